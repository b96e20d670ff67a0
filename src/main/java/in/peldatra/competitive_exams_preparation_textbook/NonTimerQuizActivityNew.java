/*
 * Runs an untimed multiple-choice quiz backed by Firebase Realtime Database. It picks a random
 * subset of a topic's questions, lets the user move freely between them, and scores the attempt at
 * the end. onCreate reads the quiz parameters from the launching Intent and fetches each chosen
 * question asynchronously; once all have arrived it builds a numbered review grid and shows the
 * first question through printQuestion. The shared list questionAndAnswers and the index
 * currentQuestion tie the flow together: every navigation path first saves the checked option into
 * the current entry, then moves the index and redraws. Finishing computes the score and answer
 * strings, and storeTest writes the attempt once the user's name is known, while banner, native,
 * interstitial and rewarded ads load alongside.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps all quiz and ad state in fields, and onCreate rebuilds that state from the launching
 * Intent each time it runs.
 */
public class NonTimerQuizActivityNew extends AppCompatActivity {

    private TextView tvTimer, tvUserName, tvQuesion, tvQuestionNumber;
    /**
     * Question numbers 1 to totQuestions, shuffled in onCreate; the first maxQuestions entries
     * decide which questions are fetched.
     */
    private ArrayList<Integer> qNo = new ArrayList<>();
    private Button btnShowResult, btnChallangeFriend, btnAllQuizPerformances, btnNext, btnPrev, btnShowAnswer, btnFinish;
    private Button btnReview,btnReviewClose;
    private Button btnReviewAnswers;

    private Integer selectedOption;
    private RadioGroup rgOptions;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;
    /**
     * currentQuestion is the zero-based index into questionAndAnswers of the question on screen;
     * printQuestion resets time for each question.
     */
    private int time, currentQuestion, q1, q2, q3, q4, q5;


    private Bundle extras;
    private String quizId, maxQuestions, totQuestions, questionId, question, qType, testId;
    /**
     * Comma-separated question ids and answers, built in the finish handler and stored by
     * storeTest; they start empty so the first item is added without a leading comma.
     */
    private String userQns = "", userAns = "";
    private String quizName;
    /**
     * Number of questions whose saved answer string equals the correct string, computed once when
     * the quiz is finished.
     */
    private Integer score = 0;
    private String userName;
    private DatabaseReference myref;
    private FirebaseUser user;
    /**
     * Questions in the order their database reads completed, each carrying the user's answer as a
     * string in which "0" means unanswered.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private ImageView ivQuestion;
    ProgressBar pbNonTimerQuiz;
    private GridLayout glReview;
    /**
     * One numbered button per question in the review grid. Button i jumps to question i and gets
     * the gradient background once an answer is saved for that question.
     */
    private Button[] revBtn;

    private WebView wvQuestion;
    private RewardedAd rewardedAd;
    /**
     * Top-level database node read from resources; every database path in this activity is built
     * under it.
     */
    private String database_root;
    private LinearLayout llQuestionAnswer, llReview;
    /**
     * Null until the interstitial finishes loading; each place that shows it checks for null
     * first.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Rewarded ad used by the show-answer dialog. It is cleared when shown and reloaded after
     * dismissal, so it is non-null only while a fresh ad is ready.
     */
    private RewardedAd mRewardedAd;

    //Native Ad Variable Declarations
    TemplateView nativeAdTemplateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the quiz content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_non_timer_quiz_new);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        database_root = getString(R.string.database_root);
        tvTimer = findViewById(R.id.tvTimer);
        tvTimer.setVisibility(View.GONE);
        tvUserName = findViewById(R.id.tvUserName);
        btnShowResult = findViewById(R.id.btnShowResult);
        btnChallangeFriend = findViewById(R.id.btnChallengeFriend);
        btnReviewAnswers = findViewById(R.id.btnReviewAnswers);
        glReview =findViewById(R.id.upperLayout);
        llQuestionAnswer = findViewById(R.id.llQuestionAnswer);

        btnReview = findViewById(R.id.btnReview);
        btnReviewClose = findViewById(R.id.btnReviewClose);
        llReview =findViewById(R.id.llReview);
        pbNonTimerQuiz = findViewById(R.id.pbNonTimerQuiz);
        // The progress bar is shown only while an image question is loading.
        pbNonTimerQuiz.setVisibility(View.GONE);

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the review panel back to its resting position over two seconds.
                llReview.animate().translationY(0).setDuration(2000);
            }
        });
        btnReviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the panel down by its own height plus 200 px, so it sits fully below its
                // resting position.
                llReview.animate().translationY(llReview.getHeight()+200).setDuration(2000);
            }
        });
        // The question area stays hidden until the first question is drawn, or until a web
        // question finishes loading.
        llQuestionAnswer.setVisibility(View.GONE);
        nativeAdTemplateView = findViewById(R.id.id_ad_template_view);
        nativeAdTemplateView.setVisibility(View.GONE);

        // Ads load in parallel with the quiz, and none of them gate the question flow.
        LoadNativeAd();
        loadRewardedAd();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The loaded interstitial is kept in a field and shown on show-result, on challenge and on
        // back press.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("AdLoading", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


        myref = FirebaseDatabase.getInstance().getReference();
        questionAndAnswers = new ArrayList<>();

        // Per-attempt totals are reset here; score and the answer strings accumulate only in the
        // finish handler.
        time = 60;
        userAns = "";
        userQns = "";
        score = 0;
        userName = "";
        // A signed-in user is required, because its uid is dereferenced when the quiz details are
        // written below.
        user = FirebaseAuth.getInstance().getCurrentUser();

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

        wvQuestion.setWebChromeClient(new WebChromeClient());
        wvQuestion.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Web questions reveal the question area only after their page finishes loading,
                // whereas text and image questions show it at once.
                llQuestionAnswer.setVisibility(View.VISIBLE);
            }
        });
        // Question pages get JavaScript and pinch zoom, with the on-screen zoom buttons hidden.
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setBuiltInZoomControls(true);
        wvQuestion.getSettings().setDisplayZoomControls(false);
        wvQuestion.clearCache(true);



        currentQuestion = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        q4 = 0;
        q5 = 0;
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        btnShowAnswer = findViewById(R.id.btnAnswer);
        btnFinish = findViewById(R.id.btnFinish);
        btnAllQuizPerformances = findViewById(R.id.btnShowAllQuizPerformances);

        btnAllQuizPerformances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                startActivity(intent);
            }
        });

        // Navigation stays hidden until every question has arrived and the first one is drawn.
        btnPrev.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnShowAnswer.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);

        extras = getIntent().getExtras();
        // Without extras no question is fetched and none of the navigation or result handlers are
        // attached.
        if (extras != null) {
            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");
            // Records the quiz being taken on the user's own node, merging these four keys into it
            // through updateChildren.
            if (quizId.trim().length() > 0) {
                Map<String, Object> quizDetails = new HashMap<>();
                quizDetails.put("quizId", quizId);
                quizDetails.put("quizName", quizName);
                quizDetails.put("maxQuestions", maxQuestions);
                quizDetails.put("totQuestions", totQuestions);
                myref.child(database_root).child("myusers").child(user.getUid()).updateChildren(quizDetails);
            }
            // Both counts arrive as strings and are parsed here. maxQuestions must not exceed
            // totQuestions, because qNo holds exactly totQuestions numbers.
            for (int i = 1; i <= Integer.parseInt(totQuestions); i++) {
                qNo.add(i);
            }
            // Example: totQuestions "5" and maxQuestions "3" with a shuffle of [3, 1, 5, 2, 4]
            // fetch q3, q1 and q5.
            Collections.shuffle(qNo);
            for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                questionId = "q" + Integer.toString(qNo.get(i - 1));

                // Each question is read once. The callbacks may complete in any order, so
                // questions are appended as they arrive rather than in shuffle order.
                myref.child(database_root).child("topics").child(quizId).child(questionId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A snapshot without children is skipped and adds nothing, so the list
                        // grows only for questions that exist.
                        if (snapshot.hasChildren()) {
                            QuestionAndAnswers questionAndAnswers1 = new QuestionAndAnswers();
                            questionAndAnswers1.setQuestion(snapshot.getValue(QuestionAndAnswers.class).getQuestion());
                            questionAndAnswers1.setqType(snapshot.getValue(QuestionAndAnswers.class).getqType());
                            questionAndAnswers1.setCorrect(snapshot.getValue(QuestionAndAnswers.class).getCorrect());
                            questionAndAnswers1.setOption1(snapshot.getValue(QuestionAndAnswers.class).getOption1());
                            questionAndAnswers1.setOption2(snapshot.getValue(QuestionAndAnswers.class).getOption2());
                            questionAndAnswers1.setOption3(snapshot.getValue(QuestionAndAnswers.class).getOption3());
                            questionAndAnswers1.setOption4(snapshot.getValue(QuestionAndAnswers.class).getOption4());
                            questionAndAnswers1.setOption5(snapshot.getValue(QuestionAndAnswers.class).getOption5());
                            questionAndAnswers1.setTime(snapshot.getValue(QuestionAndAnswers.class).getTime());
                            questionAndAnswers1.setqId(snapshot.getValue(QuestionAndAnswers.class).getqId());
                            questionAndAnswers1.setRelatedVideo(snapshot.getValue(QuestionAndAnswers.class).getRelatedVideo());
                            // Every question starts unanswered, marked by "0".
                            questionAndAnswers1.setUserAnswer("0");
                            questionAndAnswers.add(questionAndAnswers1);
                            // Runs when the last expected question arrives and the list size
                            // reaches maxQuestions.
                            if (questionAndAnswers.size() > Integer.parseInt(maxQuestions)-1) {
                                // Converts 50 dp and 5 dp to pixels with rounding; at density 2.0
                                // a button is 100 px square with a 10 px margin.
                                float scale = getResources().getDisplayMetrics().density;
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        (int) (50 * scale + 0.5f),
                                        (int) (50 * scale + 0.5f)
                                );
                                int margin = (int) (5 * scale + 0.5f);
                                layoutParams.setMargins(margin,margin,margin,margin);
                                // All buttons share one layout params object, since their size and
                                // margins are identical.
                                revBtn = new Button[Integer.parseInt(maxQuestions)];
                                for (int i=0;i<Integer.parseInt(maxQuestions);i++){
                                    revBtn[i] = new Button(NonTimerQuizActivityNew.this);
                                    revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.up_letter_background));
                                    revBtn[i].setTextColor(Color.parseColor("BLACK"));
                                    revBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
                                    // Button labels start at 1, while their array index and the
                                    // changeQuestion argument start at 0.
                                    revBtn[i].setText(""+(i+1));
                                    revBtn[i].setPadding(0,0,0,margin);
                                    revBtn[i].setLayoutParams(layoutParams);
                                    glReview.addView(revBtn[i]);
                                    // A final copy of the loop index is captured so that each
                                    // listener jumps to its own question.
                                    final int finalI  = i;
                                    revBtn[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            changeQuestion(finalI);
                                        }
                                    });
                                }

                                // Starts at the first question, whose saved answer is still "0",
                                // so no option is pre-checked.
                                currentQuestion = 0;
                                printQuestion();

                                btnPrev.setVisibility(View.VISIBLE);
                                btnNext.setVisibility(View.VISIBLE);
                                btnShowAnswer.setVisibility(View.GONE);
                                btnFinish.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


            }

            // Saves the checked option into the current question, then advances unless this is the
            // last question, where Finish takes the place of Next.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedId = rgOptions.getCheckedRadioButtonId();
                    // Saves the checked button's tag unless nothing is checked and no answer was
                    // saved before, in which case the answer stays "0". printQuestion re-checks a
                    // saved answer, so a previously answered question normally has a checked
                    // button here.
                    if(!(selectedId==-1 && Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer())==0)) {
                        questionAndAnswers.get(currentQuestion).setUserAnswer("" + NonTimerQuizActivityNew.this.findViewById(selectedId).getTag());
                        revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.btn_gradient));
                    } else {
                        questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                    }
                    // Example with maxQuestions "10": from index 8 Next moves to index 9, and from
                    // index 9 it only reveals Finish.
                    if (currentQuestion < Integer.parseInt(maxQuestions)-1) {
                        ++currentQuestion;
                        printQuestion();
                        btnFinish.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnShowAnswer.setVisibility(View.GONE);
                        btnPrev.setVisibility(View.VISIBLE);
                    } else {
                        btnFinish.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        btnShowAnswer.setVisibility(View.GONE);
                        btnPrev.setVisibility(View.VISIBLE);
                        Toast.makeText(NonTimerQuizActivityNew.this, "Last Question", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Mirrors Next: saves the current answer, then steps back.
            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedId = rgOptions.getCheckedRadioButtonId();
                    if(!(selectedId==-1 && Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer())==0)) {
                        questionAndAnswers.get(currentQuestion).setUserAnswer("" + NonTimerQuizActivityNew.this.findViewById(selectedId).getTag());
                        revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.btn_gradient));
                    } else {
                        questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                    }
                    // At index 0 the question stays put and Prev is hidden.
                    if (currentQuestion > 0) {
                        --currentQuestion;
                        printQuestion();
                        btnFinish.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnShowAnswer.setVisibility(View.GONE);
                        btnPrev.setVisibility(View.VISIBLE);
                    } else {
                        btnFinish.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnShowAnswer.setVisibility(View.GONE);
                        btnPrev.setVisibility(View.GONE);
                        Toast.makeText(NonTimerQuizActivityNew.this, "First Question", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Asks for confirmation, then shows the rewarded ad if one is loaded; the correct
            // option is highlighted only in the earned-reward callback.
            btnShowAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(NonTimerQuizActivityNew.this).inflate(R.layout.g_g_hint_layout, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NonTimerQuizActivityNew.this);
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    TextView msg = dialogView.findViewById(R.id.msg);
                    msg.setText("Want to see the answer! Please watch the advertisement.");
                    Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRewardedAd != null) {
                                // The content callback is attached before show, so the reference
                                // is cleared on display and a new ad is requested on dismissal.
                                rewardedAdSetFullScreenContentCallback();
                                Activity activityContext = NonTimerQuizActivityNew.this;
                                mRewardedAd.show(
                                        activityContext,
                                        new OnUserEarnedRewardListener() {
                                            @Override
                                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                // Handle the reward.
                                                showCorrectAnswerInGreen();
                                            }
                                        });
                            } else {
                                Toast.makeText(NonTimerQuizActivityNew.this, "Ad Not Ready! Please Try again Later...", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes whether or not an ad was available.
                            alertDialog.dismiss();
                        }
                    });

                    Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            // After confirmation the quiz is locked and the score and answer strings are computed;
            // the result flow then waits on the user's stored name.
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NonTimerQuizActivityNew.this);
                    builder.setMessage("Are You Sure!\nWant to Finish ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Making Finish unclickable keeps a second confirmation from
                                    // appending the answers again to userQns and userAns.
                                    btnFinish.setClickable(false);
                                    btnFinish.setVisibility(View.GONE);
                                    btnPrev.setVisibility(View.GONE);
                                    btnReview.setVisibility(View.GONE);
                                    llReview.setVisibility(View.GONE);
                                    btnNext.setVisibility(View.GONE);
                                    btnShowAnswer.setVisibility(View.GONE);
                                    // Loops over exactly maxQuestions entries, so the list must be
                                    // fully loaded. Example: answers "2" and "0" for q4 and q9
                                    // give userQns "q4,q9" and userAns "2,0".
                                    for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                                        if (i > 1) {
                                            userQns += ",";
                                            userAns += ",";
                                        }
                                        userQns += questionAndAnswers.get(i - 1).getqId();
                                        userAns += questionAndAnswers.get(i - 1).getUserAnswer();
                                        // A question counts as correct only when its saved answer
                                        // string equals the correct string exactly.
                                        if (questionAndAnswers.get(i - 1).getCorrect().equals(questionAndAnswers.get(i - 1).getUserAnswer())) {
                                            score++;
                                        }
                                    }
                                    tvQuesion.setText("Scored : " + Integer.toString(score) + " out of " + maxQuestions);
                                    // Percentages use integer division: 8 of 10 gives 80 and the
                                    // pass image, 7 of 10 gives 70 and the practice image, 3 of 10
                                    // gives 30 and the fail image. A zero score always gets the
                                    // fail image.
                                    if (score != 0 && (score * 100) / Integer.parseInt(maxQuestions) >= 40) {
                                        if ((score * 100) / Integer.parseInt(maxQuestions) > 70) {
                                            Glide.with(NonTimerQuizActivityNew.this).load(R.drawable.pass).centerCrop().into(ivQuestion);
                                        } else {
                                            Glide.with(NonTimerQuizActivityNew.this).load(R.drawable.practicemore).centerCrop().into(ivQuestion);
                                        }
                                    } else {
                                        Glide.with(NonTimerQuizActivityNew.this).load(R.drawable.fail).centerCrop().into(ivQuestion);
                                    }
                                    ivQuestion.setMaxHeight(600);
                                    // The result text and image are hidden here and revealed only
                                    // in the show-result handler, after the attempt is stored.
                                    ivQuestion.setVisibility(View.GONE);
                                    wvQuestion.setVisibility(View.GONE);
                                    tvQuesion.setVisibility(View.GONE);
                                    rgOptions.setVisibility(View.GONE);
                                    // Reads the user's node once to decide whether a name must be
                                    // entered before the result is shown.
                                    myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    if (snapshot.hasChildren()) {
                                                        retriveFromFirebaseDatabase userData = snapshot.getValue(retriveFromFirebaseDatabase.class);
                                                        // The literal string "null" counts as no stored
                                                        // name, as does a missing user node.
                                                        if(userData.getFullname().equals("null")){
                                                            askUserFullName();
                                                        } else {
                                                            userName = userData.getFullname() + "";
                                                            // A stored name lets the user go straight to
                                                            // show-result without the name field.
                                                            btnShowResult.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        askUserFullName();
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            // Stores the attempt and reveals the result. When the name field is showing, a
            // non-empty trimmed name is required; it is saved as fullname and used as userName
            // before storing.
            btnShowResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NonTimerQuizActivityNew.this);
                    }
                    // If the name field is visible but blank, nothing is stored, yet the follow-up
                    // buttons below are still revealed.
                    if (tvUserName.getVisibility() == View.VISIBLE) {
                        if (tvUserName.getText().toString().trim().length() > 0) {
                            myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("fullname")
                                    .setValue(tvUserName.getText().toString().trim());
                            userName = tvUserName.getText().toString().trim();
                            storeTest();
                            tvQuesion.setVisibility(View.VISIBLE);
                            ivQuestion.setVisibility(View.VISIBLE);
                            btnShowResult.setClickable(false);
                        }
                    } else {
                        // Users with a stored name skip the name check, and the show-result button
                        // is hidden after use.
                        storeTest();
                        tvQuesion.setVisibility(View.VISIBLE);
                        ivQuestion.setVisibility(View.VISIBLE);
                        btnShowResult.setClickable(false);
                        btnShowResult.setVisibility(View.GONE);
                    }
                    btnChallangeFriend.setVisibility(View.VISIBLE);
                    btnAllQuizPerformances.setVisibility(View.VISIBLE);
                    btnReviewAnswers.setVisibility(View.VISIBLE);
                }
            });
            // Opens the challenge screen with the testId assigned by storeTest, which runs in the
            // show-result handler that also reveals this button.
            btnChallangeFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NonTimerQuizActivityNew.this);
                    }
                    Intent intent = new Intent(NonTimerQuizActivityNew.this, ChallengeFriendQuizActivity.class);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                }
            });
            // Hands the answered question list and the question count to the review screen.
            btnReviewAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NonTimerQuizActivityNew.this, ReviewAnswersActivity.class);
                    intent.putExtra("questionAndAnswers", questionAndAnswers);
                    intent.putExtra("maxQuestions", maxQuestions);
                    startActivity(intent);
                }
            });

        }
        rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
    }

    /**
     * Reached when the user has no node or has a stored name of "null"; the name field then
     * becomes required input for show-result.
     */
    private void askUserFullName() {
        tvUserName.setVisibility(View.VISIBLE);
        btnShowResult.setVisibility(View.VISIBLE);
    }

    /**
     * Handler for the review grid: saves the current answer the same way Next and Prev do, then
     * jumps to the given zero-based index if it is within range.
     */
    private void changeQuestion(int questionNumber) {
        int selectedId = rgOptions.getCheckedRadioButtonId();
        if(!(selectedId==-1 && Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer())==0)) {
            questionAndAnswers.get(currentQuestion).setUserAnswer("" + NonTimerQuizActivityNew.this.findViewById(selectedId).getTag());
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.btn_gradient));
        } else {
            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
        }
        // An out-of-range index still saves the current answer but leaves the question unchanged.
        if (questionNumber >=0 && questionNumber <Integer.parseInt(maxQuestions)) {
            currentQuestion = questionNumber;
            printQuestion();
            btnFinish.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            btnShowAnswer.setVisibility(View.GONE);
            btnPrev.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Redraws the question at currentQuestion from questionAndAnswers. It restores any saved
     * answer and chooses text, image or web display by the question's type.
     */
    private void printQuestion() {
            selectedOption = -1;
            // Clearing first keeps the previous question's selection from carrying over when this
            // one has no saved answer.
            rgOptions.clearCheck();
            String selectedAnswer = questionAndAnswers.get(currentQuestion).getUserAnswer();
            // A positive saved answer is the tag of the option chosen earlier, so the button with
            // that tag is checked again.
            if (Integer.parseInt(selectedAnswer)>0) {
                rgOptions.check(rgOptions.findViewWithTag(selectedAnswer).getId());
            }

            // Options whose text is the literal string "null" are hidden, so a question can show
            // anywhere from zero to five options.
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
            tvQuestionNumber.setText("Q." + Integer.toString(currentQuestion + 1) + "/" + maxQuestions);
            // A time of "null" or 0 falls back to 30.
            if (questionAndAnswers.get(currentQuestion).getTime().equals("null") || (Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime()) == 0)) {
                time = 30;
            } else {
                time = Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime());
            }
            // Text questions show their text directly; image and web questions treat the question
            // field as a location to load.
            if (questionAndAnswers.get(currentQuestion).getqType().equals("text")) {
                tvQuesion.setText(questionAndAnswers.get(currentQuestion).getQuestion());
                tvQuesion.setVisibility(View.VISIBLE);
                wvQuestion.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                llQuestionAnswer.setVisibility(View.VISIBLE);
            } else if (questionAndAnswers.get(currentQuestion).getqType().equals("image")) {
                // The Glide listener hides the spinner on both success and failure. Returning
                // false lets Glide still apply the drawable or its error state itself.
                pbNonTimerQuiz.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load("" + questionAndAnswers.get(currentQuestion).getQuestion())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable  GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                pbNonTimerQuiz.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                pbNonTimerQuiz.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(ivQuestion);

                tvQuesion.setVisibility(View.GONE);
                wvQuestion.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.VISIBLE);
                llQuestionAnswer.setVisibility(View.VISIBLE);
            } else if (questionAndAnswers.get(currentQuestion).getqType().equals("webview")) {
                wvQuestion.loadUrl("" + questionAndAnswers.get(currentQuestion).getQuestion());
                tvQuesion.setVisibility(View.GONE);
                wvQuestion.setVisibility(View.VISIBLE);
                ivQuestion.setVisibility(View.GONE);
            }

            // Resets every option to clickable with the plain border, clearing any green or red
            // marks left by showCorrectAnswerInGreen.
            for (int i = 0; i < rgOptions.getChildCount(); i++) {
                ((RadioButton) rgOptions.getChildAt(i)).setClickable(true);
                ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_blue_white_background);
            }
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", and 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }


    /**
     * Writes the finished attempt under tests/<testId> and a matching entry in the user's test
     * list, using the current time in milliseconds as the id.
     */
    public void storeTest(){
        Map<String, Object> mapObject = new HashMap<>();
        Map<String, Object> userTestObject = new HashMap<>();
        testId = String.valueOf(System.currentTimeMillis());
        mapObject.put("userId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        mapObject.put("userName", userName);
        mapObject.put("quizId", quizId);
        mapObject.put("quizName", quizName);
        // Opponent fields start empty, with status "NIL".
        mapObject.put("opponentId", "");
        mapObject.put("opponentName", "");
        mapObject.put("opponentScore", "");
        mapObject.put("opponentStatus", "NIL");
        mapObject.put("userQns", userQns);
        mapObject.put("userAns", userAns);
        mapObject.put("score", "" + score);
        mapObject.put("maxQuestions", maxQuestions);
        mapObject.put("testId", testId);
        userTestObject.put("testId", testId);
        // The user-side entry holds only the id, linking the user to the full record under tests.
        myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("test")
                .child(testId).updateChildren(userTestObject).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {

                }
            }
        });
        // Only a failure of this write is reported to the user.
        myref.child(database_root).child("tests").child(testId).updateChildren(mapObject).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(!task.isSuccessful()){
                    Toast.makeText(NonTimerQuizActivityNew.this, "Unable to store test!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests a rewarded ad. On success it is kept in mRewardedAd; on failure the field is
     * cleared, so the show-answer dialog reports the ad as not ready.
     */
    private void loadRewardedAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.flower_ad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("REWARDED", loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.i("REWARDED", "REWARDED AD LOADED...");
                    }
                });

    }
    /**
     * Must run before each show, since mRewardedAd is replaced after every use.
     */
    private void rewardedAdSetFullScreenContentCallback() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad isShowing.
                        Log.i("REWARDED", "Ad was shown.");
                        // Clearing at display time stops the same ad from being shown twice from
                        // the dialog.
                        mRewardedAd = null;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.i("REWARDED", "Ad failed to show." + adError );
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.i("REWARDED", "Ad Dismissed.");
                        mRewardedAd = null;
                        // Requests the next rewarded ad so show-answer can be used again.
                        loadRewardedAd();
                    }
                });

    }

    /**
     * Saves the current selection and colours options by position: the child index is the 1-based
     * option number minus one. So a correct answer of "3" with a choice of "1" marks child 2 green
     * and child 0 red.
     */
    private void showCorrectAnswerInGreen() {
        selectedOption = rgOptions.getCheckedRadioButtonId();
        // With nothing checked, only the correct option is coloured and the answer is recorded as
        // "0".
        if(selectedOption==-1) {
            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
            rgOptions.getChildAt(Integer.parseInt(questionAndAnswers.get(currentQuestion).getCorrect().trim()) - 1).setBackgroundResource(R.drawable.button_border_success_background);
        } else {
            questionAndAnswers.get(currentQuestion).setUserAnswer("" + NonTimerQuizActivityNew.this.findViewById(selectedOption).getTag());
            if (questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals(questionAndAnswers.get(currentQuestion).getCorrect().trim())) {
                rgOptions.getChildAt(Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim()) - 1).setBackgroundResource(R.drawable.button_border_success_background);
            } else {
                rgOptions.getChildAt(Integer.parseInt(questionAndAnswers.get(currentQuestion).getCorrect().trim()) - 1).setBackgroundResource(R.drawable.button_border_success_background);
                rgOptions.getChildAt(Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim()) - 1).setBackgroundResource(R.drawable.button_border_danger_background);
            }
        }
    }

    /**
     * Shows an interstitial on leaving if one is loaded and finishes when it is dismissed or fails
     * to show; otherwise finishes at once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                    finish();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference keeps the same interstitial from being shown again.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Initialises the Mobile Ads SDK and requests one native ad; the template stays hidden until
     * an ad arrives.
     */
    public void LoadNativeAd(){
        MobileAds.initialize(this);
        AdLoader.Builder builder = new AdLoader.Builder(this,getString(R.string.native_ad));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                nativeAdTemplateView.setVisibility(View.VISIBLE);
                // An empty ColorDrawable is used as the template's main background.
                ColorDrawable colorDrawable = new ColorDrawable();
                NativeTemplateStyle nativeTemplateStyle = new
                        NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(colorDrawable)
                        .build();
                nativeAdTemplateView.setStyles(nativeTemplateStyle);
                nativeAdTemplateView.setNativeAd(nativeAd);


            }
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

}
