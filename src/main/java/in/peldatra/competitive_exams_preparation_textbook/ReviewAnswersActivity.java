/*
 * Shows a finished quiz question by question for review, marking each stored user answer green
 * when it matches the correct option and red otherwise. onCreate reads the answered question list
 * and the question count from the launching intent, renders the first question, and builds a
 * numbered grid of jump buttons colored the same way. The next, previous and grid buttons each
 * change currentQuestion and then call printQuestion, which redraws the whole question from the
 * list. Revealing the correct answer needs a rewarded ad: the ad is loaded up front, shown from
 * the hint dialog and reloaded after it is dismissed, and the reward handler recolors the options.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import java.util.ArrayList;

public class ReviewAnswersActivity extends AppCompatActivity {
    private AdView mBannerAd;
    private TextView tvQuestionNumber;
    private RadioGroup rgOptions;
    private RadioButton rbOption1;
    private RadioButton rbOption2;
    private RadioButton rbOption3;
    private RadioButton rbOption4;
    private RadioButton rbOption5;
    private TextView tvQuesion;
    private TextView tvTimer;
    private TextView tvUserName;
    private ImageView ivQuestion;
    private WebView wvQuestion;
    private Button btnFinish;
    private Button btnShowAnswer;
    private Button btnPrev;
    private Button btnNext;
    private Button btnRelatedVideo;
    private Bundle extras;
    /**
     * Question count as a string from the intent, parsed with Integer.parseInt wherever a bound is
     * needed. It should be no larger than the list size, because printQuestion indexes the list
     * with values up to maxQuestions - 1.
     */
    private String maxQuestions;
    private String userName;
    private String question;
    private String qType;
    /**
     * Set to -1 by printQuestion. showCorrectAnswerInGreen later stores the checked radio button's
     * view id here, not the option number.
     */
    private Integer selectedOption;
    private Integer time;
    /**
     * Answered questions passed in by the launching activity. Each entry's user answer and correct
     * answer are option numbers held as strings and compared after trimming; "0" means no option
     * was chosen.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    /**
     * Zero-based index of the question on screen; the navigation handlers keep it between 0 and
     * maxQuestions - 1.
     */
    private Integer currentQuestion;
    private Button btnReview;
    private Button btnReviewAnswers;
    private LinearLayout llQuestionAnswer;
    private GridLayout glReview;
    private Button btnReviewClose;
    private LinearLayout llReview;
    /**
     * One jump button per question, with index i labeled i + 1. The array is created only when the
     * list holds at least maxQuestions entries.
     */
    private Button[] revBtn;
    private Button btnShowResult;
    private Button btnChallangeFriend;
    private String quizId;
    private String quizName;
    private String totQuestions;
    private String questionId;
    private String testId;

    /**
     * Rewarded ad ready to show, or null while none is loaded and again after one has been shown;
     * the show-answer handler tests it before use.
     */
    private RewardedAd mRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_answers);

        // Loading starts here so an ad can be ready by the time the show-answer button is used.
        // The result arrives asynchronously in mRewardedAd.
        loadRewardedAd();

        mBannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);

        // Both extras are required: printQuestion and the size check below use questionAndAnswers
        // and maxQuestions without null checks.
        extras = getIntent().getExtras();
        if (extras != null) {
            questionAndAnswers = (ArrayList<QuestionAndAnswers>) getIntent().getSerializableExtra("questionAndAnswers");
            maxQuestions = extras.getString("maxQuestions");

        }
        rgOptions = findViewById(R.id.radioGroup);
        rbOption1 = findViewById(R.id.option1);
        rbOption2 = findViewById(R.id.option2);
        rbOption3 = findViewById(R.id.option3);
        rbOption4 = findViewById(R.id.option4);
        rbOption5 = findViewById(R.id.option5);
        tvQuesion = findViewById(R.id.tvQuestion);
        ivQuestion = findViewById(R.id.ivQuesion);
        wvQuestion = findViewById(R.id.wvQuestion);
        tvQuestionNumber = findViewById(R.id.tvQuestionNumber);
        tvTimer = findViewById(R.id.tvTimer);
        // The timer view is hidden, so review mode shows no countdown.
        tvTimer.setVisibility(View.GONE);
        tvUserName = findViewById(R.id.tvUserName);
        btnShowResult = findViewById(R.id.btnShowResult);
        btnChallangeFriend = findViewById(R.id.btnChallengeFriend);
        btnReviewAnswers = findViewById(R.id.btnReviewAnswers);
        glReview = findViewById(R.id.upperLayout);
        llQuestionAnswer = findViewById(R.id.llQuestionAnswer);
        btnReview = findViewById(R.id.btnReview);
        btnReviewClose = findViewById(R.id.btnReviewClose);
        llReview = findViewById(R.id.llReview);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        btnShowAnswer = findViewById(R.id.btnAnswer);
        btnFinish = findViewById(R.id.btnFinish);
        btnRelatedVideo = findViewById(R.id.btnRelatedVideo);
        wvQuestion.setWebChromeClient(new WebChromeClient());
        // For webview questions the question area becomes visible only once the page has finished
        // loading, because printQuestion does not show it in that case.
        wvQuestion.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                llQuestionAnswer.setVisibility(View.VISIBLE);
            }
        });
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setBuiltInZoomControls(true);
        wvQuestion.getSettings().setDisplayZoomControls(false);
        wvQuestion.clearCache(true);

        // The first question is drawn before the review grid exists. If the grid is built, the
        // same question is drawn again below.
        currentQuestion = 0;
        printQuestion();
        // With maxQuestions 10, the grid is built only when the list has at least 10 entries, so
        // get(i) for i up to 9 stays in range.
        if (questionAndAnswers.size() > (Integer.parseInt(maxQuestions) - 1)) {
            // Converts dp to pixels with rounding. At density 2.0 the button side is (int)(50 *
            // 2.0 + 0.5) = 100 px and the margin is (int)(5 * 2.0 + 0.5) = 10 px.
            final float scale = getResources().getDisplayMetrics().density;
            int pixel = (int) (50 * scale + 0.5f);
            // One LayoutParams object is shared by all grid buttons, so they all get the same size
            // and margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixel, pixel);
            int margin = (int) (5 * scale + 0.5f);
            layoutParams.setMargins(margin, margin, margin, margin);
            revBtn = new Button[Integer.parseInt(maxQuestions)];
            for (int i = 0; i < Integer.parseInt(maxQuestions); i++) {
                revBtn[i] = new Button(this);
                // The grid color uses the stored answer as it was at launch. Later changes made by
                // showCorrectAnswerInGreen do not recolor these buttons.
                if (questionAndAnswers.get(i).getUserAnswer().trim().equals(questionAndAnswers.get(i).getCorrect().trim())) {
                    revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_success_background));
                } else {
                    revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_danger_background));
                }
                revBtn[i].setTextColor(Color.parseColor("BLACK"));
                revBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                revBtn[i].setText("" + (i + 1));
                revBtn[i].setPadding(0, 0, 0, margin);
                revBtn[i].setLayoutParams(layoutParams);
                glReview.addView(revBtn[i]);
                // Copied into a final local so each listener captures its own index instead of the
                // loop variable.
                final int finalI = i;
                revBtn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeQuestion(finalI);
                    }
                });
            }

            currentQuestion = 0;
            printQuestion();
            // Only this branch shows the navigation and show-answer buttons and hides finish. With
            // a shorter list they keep whatever visibility the layout gives them.
            btnPrev.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            btnShowAnswer.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.GONE);

        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is maxQuestions - 1, not the list size, and a tap on the last
                // question does nothing.
                if (currentQuestion < Integer.parseInt(maxQuestions) - 1) {
                    currentQuestion = currentQuestion + 1;
                    printQuestion();
                }
            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestion > 0) {
                    currentQuestion = currentQuestion - 1;
                    printQuestion();
                }
            }
        });
        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the review panel back to its layout position (translation 0) over two
                // seconds.
                llReview.animate()
                        .translationY(0)
                        .setDuration(2000);
            }
        });
        btnReviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the panel down by its own height plus 200 px, which places it below its
                // layout position.
                llReview.animate()
                        .translationY(llReview.getHeight() + 200)
                        .setDuration(2000);
            }
        });
        btnRelatedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewAnswersActivity.this, VideoPlayerActivity.class);
                // Passes the current question's link, trimmed, under the key videolink.
                // printQuestion shows this button only when the link is not blank and not "null".
                intent.putExtra("videolink", "" + questionAndAnswers.get(currentQuestion).getRelatedVideo().trim());
                startActivity(intent);
            }
        });
        btnShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(ReviewAnswersActivity.this).inflate(R.layout.g_g_hint_layout, viewGroup, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(ReviewAnswersActivity.this);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // Not cancelable, so the dialog closes only through its OK or Cancel button.
                alertDialog.setCancelable(false);
                alertDialog.show();
                TextView msg = dialogView.findViewById(R.id.msg);
                msg.setText("Want to see the answer! Please watch the advertisement.");
                Button btn_ok = dialogView.findViewById(R.id.buttonOk);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mRewardedAd is null until a load succeeds and again once an ad has been
                        // shown. A request made before the next load finishes gets the toast
                        // instead.
                        if (mRewardedAd != null) {
                            // The callback is attached before show so the shown and dismissed
                            // events can clear the reference and start the next load.
                            rewardedAdSetFullScreenContentCallback();
                            Activity activityContext = ReviewAnswersActivity.this;
                            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // Handle the reward.
                                    showCorrectAnswerInGreen();
                                }
                            });
                        } else {
                            Toast.makeText(ReviewAnswersActivity.this, "Ad Not Ready! Please Try again Later...", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed in both branches, whether or not an ad was
                        // shown.
                        alertDialog.dismiss();
                    }
                });
                Button btn_cancel = dialogView.findViewById(R.id.buttonCancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Redraws everything for currentQuestion from the list. Clearing the selection first stops the
     * previous question's choice from carrying over.
     */
    private void printQuestion() {
        selectedOption = -1;
        rgOptions.clearCheck();
        String relatedVideo = questionAndAnswers.get(currentQuestion).getRelatedVideo();

        // The related video button is hidden when the stored value is the literal string "null" or
        // is blank.
        if (relatedVideo.equals("null") || questionAndAnswers.get(currentQuestion).getRelatedVideo().trim().length() == 0) {
            btnRelatedVideo.setVisibility(View.GONE);
        } else {
            btnRelatedVideo.setVisibility(View.VISIBLE);
        }
        String answer = questionAndAnswers.get(currentQuestion).getUserAnswer();
        // A value above 0 checks the radio button whose tag equals the answer string, so option
        // tags must be the option numbers, with tag n at child n - 1. An answer of "0" leaves
        // nothing checked.
        if (Integer.parseInt(answer) > 0) {
            rgOptions.check(rgOptions.findViewWithTag(answer).getId());
        }
        // An option whose text is the literal "null" is hidden, so a question can have fewer than
        // five options.
        if (questionAndAnswers.get(currentQuestion).getOption1().equals("null")) {
            rbOption1.setVisibility(View.GONE);
        } else {
            rbOption1.setText("" + questionAndAnswers.get(currentQuestion).getOption1());
            rbOption1.setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption2().equals("null")) {
            rbOption2.setVisibility(View.GONE);
        } else {
            rbOption2.setText("" + questionAndAnswers.get(currentQuestion).getOption2());
            rbOption2.setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption3().equals("null")) {
            rbOption3.setVisibility(View.GONE);
        } else {
            rbOption3.setText("" + questionAndAnswers.get(currentQuestion).getOption3());
            rbOption3.setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption4().equals("null")) {
            rbOption4.setVisibility(View.GONE);
        } else {
            rbOption4.setText("" + questionAndAnswers.get(currentQuestion).getOption4());
            rbOption4.setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption5().equals("null")) {
            rbOption5.setVisibility(View.GONE);
        } else {
            rbOption5.setText("" + questionAndAnswers.get(currentQuestion).getOption5());
            rbOption5.setVisibility(View.VISIBLE);
        }
        // Shown one-based: index 2 of 10 prints Q.3/10.
        tvQuestionNumber.setText("Q." + Integer.toString(currentQuestion + 1) + "/" + maxQuestions);
        // A "null" or zero time falls back to 30. Here the value is only stored in the time field.
        if (questionAndAnswers.get(currentQuestion).getTime().equals("null") || Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime()) == 0) {
            time = 30;
        } else {
            time = Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime());
        }
        // qType picks one of three renderers, and each branch shows exactly one of the text, image
        // and web views.
        if (questionAndAnswers.get(currentQuestion).getqType().equals("text")) {
            tvQuesion.setText(questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.VISIBLE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
            llQuestionAnswer.setVisibility(View.VISIBLE);
        } else if (questionAndAnswers.get(currentQuestion).getqType().equals("image")) {
            Glide.with(getApplicationContext())
                    .load("" + questionAndAnswers.get(currentQuestion).getQuestion())
                    .into(ivQuestion);
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.VISIBLE);
            llQuestionAnswer.setVisibility(View.VISIBLE);

        } else if (questionAndAnswers.get(currentQuestion).getqType().equals("webview")) {
            // The question area is not made visible in this branch; the WebViewClient's
            // onPageFinished shows it.
            wvQuestion.loadUrl("" + questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.GONE);
        }
        // Every child of the radio group is cast to RadioButton, so the group must hold only radio
        // buttons. All children get the neutral background first, then the child at index answer -
        // 1 is colored. With answer "3" and correct "2", child 2 turns red; with answer "0" no
        // index matches and nothing is colored.
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            ((RadioButton) rgOptions.getChildAt(i)).setClickable(true);
            ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_blue_white_background);
            if (i == (Integer.parseInt(answer) - 1)) {
                if (questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals(questionAndAnswers.get(currentQuestion).getCorrect().trim())) {
                    ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_success_background);
                } else {
                    ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_danger_background);
                }
            }
        }
    }

    /**
     * Jump target for the review grid; any index outside 0 to maxQuestions - 1 is ignored.
     */
    private void changeQuestion(int questionNumber) {
        if (questionNumber >= 0 && questionNumber < Integer.parseInt(maxQuestions)) {
            currentQuestion = questionNumber;
            printQuestion();
        }
    }

    /**
     * Loads one rewarded ad asynchronously, using the ad unit id from string resources. The
     * callback stores the ad in mRewardedAd, or sets it to null when the load fails.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.flower_ad), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("REWARDED", loadAdError.getMessage());
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                Log.i("REWARDED", "REWARDED AD LOADED...");
            }
        });
    }

    /**
     * Must be called while mRewardedAd is not null, before show. Clearing the reference as soon as
     * the ad appears stops it from being shown twice, and the next load starts when the ad is
     * dismissed.
     */
    private void rewardedAdSetFullScreenContentCallback() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.i("REWARDED", "Ad was shown.");
                // Called when ad is shown.
                mRewardedAd = null;
            }

            // A failure to show only logs: the reference is kept and no new load starts.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.i("REWARDED", "Ad failed to show." + adError);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("REWARDED", "Ad Dismissed.");
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                mRewardedAd = null;

                loadRewardedAd();
                // Preload the next video ad.
            }
        });
    }

    /**
     * Runs from the reward callback. It reads the checked option (printQuestion set it from the
     * stored answer, and the user may have changed it), saves it as the user answer and colors the
     * options. With correct "4" and checked tag "2", child 3 turns green and child 1 red; with
     * nothing checked, the answer becomes "0" and only the correct option turns green.
     */
    private void showCorrectAnswerInGreen() {
        // getCheckedRadioButtonId returns a view id, or -1 when nothing is checked.
        selectedOption = rgOptions.getCheckedRadioButtonId();
        if (selectedOption == -1) {
            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
            rgOptions.getChildAt((Integer.parseInt(questionAndAnswers.get(currentQuestion).getCorrect().trim()) - 1)).setBackgroundResource(R.drawable.button_border_success_background);
        } else {
            // The checked button's tag is the option number that is stored as the answer.
            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(selectedOption).getTag());
            if (questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals(questionAndAnswers.get(currentQuestion).getCorrect().trim())) {
                rgOptions.getChildAt((Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim()) - 1)).setBackgroundResource(R.drawable.button_border_success_background);
            } else {
                rgOptions.getChildAt((Integer.parseInt(questionAndAnswers.get(currentQuestion).getCorrect().trim()) - 1)).setBackgroundResource(R.drawable.button_border_success_background);
                rgOptions.getChildAt((Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim()) - 1)).setBackgroundResource(R.drawable.button_border_danger_background);
            }
        }
    }
}
