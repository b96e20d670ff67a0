/*
 * Runs one timed multiple-choice quiz chosen through intent extras: it records the quiz under the
 * signed-in user, shuffles the question numbers, fetches the first maxQuestions of them from
 * Firebase Realtime Database, and shows them one at a time, each with its own countdown. The
 * question list, currentQuestion, the active countDownTimer, score and the userQns/userAns strings
 * are shared by the button handlers and timer callbacks. The order is fixed: printQuestion runs
 * only after every fetch has arrived, Next (pressed or fired on timeout) stores an answer and
 * advances, Finish scores, Show Result stores the test, and only then can Challenge Friend use
 * testId. Banner, native and interstitial ads load alongside.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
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
 * Screen for taking one quiz; nearly all of its behaviour is wired in onCreate, and the helpers
 * below are called from those listeners.
 */
public class NewQuizActivity extends AppCompatActivity {
    /**
     * Holds the numbers 1..totQuestions, shuffled; the first maxQuestions entries choose which
     * questions are fetched, so with totQuestions "10" and maxQuestions "3" a shuffle starting [7,
     * 2, 9] fetches q7, q2 and q9.
     */
    private final ArrayList<Integer> qNo = new ArrayList<Integer>();
    /**
     * userQns and userAns are comma-joined strings built only by the Finish handler; testId is set
     * by storeTest and read by Challenge Friend.
     */
    private String
            quizId, quizName, question, questionId, database_root, maxQuestions, totQuestions,qType,
            userQns = "", userAns = "", userName, testId;
    private Integer selectedOption;
    private Bundle extras;
    private FirebaseUser user;
    private RadioGroup rgOptions;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;
    private DatabaseReference myref;
    /**
     * time is the number of seconds for the current question: printQuestion sets it,
     * newCountDownTimer reads it for the duration, and each tick decrements it for the label.
     */
    private int time, currentQuestion, q1, q2, q3, q4, q5;
    /**
     * Filled by the fetch callbacks in the order their answers arrive; index currentQuestion is
     * the question on screen, and each entry also collects the user's answer.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private Button btnNext, btnFinish, btnAllQuizPerformances, btnShowResult, btnReviewAnswers, btnChallangeFriend;
    private Integer score = 0;
    private TextView tvQuesion, tvTimer, tvQuestionNumber, tvUserName;
    private ImageView ivQuestion;
    private WebView wvQuestion;
    TemplateView nativeAdTemplateView;
    /**
     * One timer per question, replaced by newCountDownTimer; Next, Finish and back all cancel it
     * so a stale timer cannot fire Next later.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout llQuestionAnswer;
    ProgressBar pbTimerQuiz;
    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and display on non-secure screens while questions are
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_new_quiz);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Resource string that prefixes every database path this screen reads or writes.
        database_root = getString(R.string.database_root);

        pbTimerQuiz = findViewById(R.id.pbTimerQuiz);
        // Progress bar stays hidden except while an image question loads.
        pbTimerQuiz.setVisibility(View.GONE);

        tvTimer = findViewById(R.id.tvTimer);
        tvUserName = findViewById(R.id.tvUserName);
        btnShowResult = findViewById(R.id.btnShowResult);
        btnChallangeFriend = findViewById(R.id.btnChallengeFriend);
        btnReviewAnswers = findViewById(R.id.btnReviewAnswers);

        llQuestionAnswer = findViewById(R.id.llQuestionAnswer);
        // The question and options area stays hidden until printQuestion has something to show.
        llQuestionAnswer.setVisibility(View.GONE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        nativeAdTemplateView = findViewById(R.id.id_ad_template_view);
        // Hidden until a native ad actually loads; LoadNativeAd makes it visible.
        nativeAdTemplateView.setVisibility(View.GONE);
        LoadNativeAd();

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The interstitial is requested once per screen; Show Result, Challenge Friend and back
        // show it only if this load has succeeded.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("AdLoading", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        myref = FirebaseDatabase.getInstance().getReference();
        questionAndAnswers = new ArrayList<>();

        // Placeholder values; printQuestion sets time per question before any timer is created.
        time = 60;
        userAns = "";
        userQns = "";
        score = 0;
        userName = "";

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
                // Web questions start their timer only when the page finishes loading, so load
                // time does not count against the answer time. A page may report finishing more
                // than once; the timer it replaces is cancelled so that only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                newCountDownTimer();
                countDownTimer.start();
                llQuestionAnswer.setVisibility(View.VISIBLE);
            }
        });
        // JavaScript is enabled for web questions, with pinch zoom but no on-screen zoom buttons.
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setBuiltInZoomControls(true);
        wvQuestion.getSettings().setDisplayZoomControls(false);
        // Passing true also clears disk-cached files, so each question page is fetched again.
        wvQuestion.clearCache(true);
        currentQuestion = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        q4 = 0;
        q5 = 0;

        btnNext = findViewById(R.id.btnNext);
        btnFinish = findViewById(R.id.btnFinish);
        btnAllQuizPerformances = findViewById(R.id.btnShowAllQuizPerformances);
        btnAllQuizPerformances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                startActivity(intent);
            }
        });


        // Without extras no questions are fetched and none of the quiz buttons below receive
        // listeners.
        extras = getIntent().getExtras();
        if (extras != null) {
            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");

            // A blank quizId skips recording the current quiz under the user's node; the fetch
            // below still runs with it.
            if (quizId.trim().length() > 0) {
                HashMap<String, Object> updateQuizDetails = new HashMap<>();
                updateQuizDetails.put("quizId", quizId);
                updateQuizDetails.put("quizName", quizName);
                updateQuizDetails.put("maxQuestions", maxQuestions);
                updateQuizDetails.put("totQuestions", totQuestions);

                myref.child(database_root).child("myusers").child(user.getUid()).updateChildren(updateQuizDetails);
            }

            // totQuestions and maxQuestions arrive as decimal strings; maxQuestions must not
            // exceed totQuestions or qNo.get below runs past the list.
            for (int i = 1; i <= Integer.parseInt(totQuestions); i++) {
                qNo.add(i);
            }

            Collections.shuffle(qNo);

            // One asynchronous single read per chosen question; questionId is overwritten each
            // pass, but each request keeps the path built when it was issued.
            for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                questionId = "q" + Integer.toString(qNo.get(i - 1));

                //Retrieve data from firebase
                myref.child(database_root).child("topics").child(quizId).child(questionId).addListenerForSingleValueEvent(new ValueEventListener() {
                    // Results come back on the main thread after onCreate returns, in no order
                    // this code controls.
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A question node with no children adds nothing, so the list then never
                        // reaches maxQuestions and the quiz never starts.
                        if (dataSnapshot.hasChildren()) {
                            QuestionAndAnswers qNa = new QuestionAndAnswers();
                            qNa.setQuestion(dataSnapshot.getValue(QuestionAndAnswers.class).getQuestion());
                            qNa.setqType(dataSnapshot.getValue(QuestionAndAnswers.class).getqType());
                            qNa.setCorrect(dataSnapshot.getValue(QuestionAndAnswers.class).getCorrect());
                            qNa.setOption1(dataSnapshot.getValue(QuestionAndAnswers.class).getOption1());
                            qNa.setOption2(dataSnapshot.getValue(QuestionAndAnswers.class).getOption2());
                            qNa.setOption3(dataSnapshot.getValue(QuestionAndAnswers.class).getOption3());
                            qNa.setOption4(dataSnapshot.getValue(QuestionAndAnswers.class).getOption4());
                            qNa.setOption5(dataSnapshot.getValue(QuestionAndAnswers.class).getOption5());
                            qNa.setTime(dataSnapshot.getValue(QuestionAndAnswers.class).getTime());
                            qNa.setqId(dataSnapshot.getValue(QuestionAndAnswers.class).getqId());
                            qNa.setRelatedVideo(dataSnapshot.getValue(QuestionAndAnswers.class).getRelatedVideo());

                            questionAndAnswers.add(qNa);
                            // True once the list holds maxQuestions entries, that is, when the
                            // last expected fetch lands; with maxQuestions "5" it shows the first
                            // question on the fifth add.
                            if (questionAndAnswers.size() > (Integer.parseInt(maxQuestions) - 1)) {
                                currentQuestion = 0;
                                printQuestion(currentQuestion);
                                btnNext.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Read errors are ignored, which likewise leaves the quiz hidden.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }

            // Stores the current answer and moves on; newCountDownTimer's onFinish also calls
            // this, so a timeout acts like pressing Next with whatever is selected.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With maxQuestions "5", indexes 0 to 3 advance to the next question; index 4
                    // takes the last-question branch.
                    if (currentQuestion < (Integer.parseInt(maxQuestions) - 1)) {
                        int checkedId = rgOptions.getCheckedRadioButtonId();
                        if (checkedId == -1) {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        } else {
                            // The stored answer is the checked button's tag as text, and Finish
                            // compares it with getCorrect, so tags must use the same form as the
                            // correct answers; no selection stores "0".
                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(checkedId).getTag());
                        }
                        // The old timer must stop before printQuestion builds a new one, or its
                        // onFinish would press Next a second time.
                        countDownTimer.cancel();
                        printQuestion(++currentQuestion);
                    } else {
                        int checkedId = rgOptions.getCheckedRadioButtonId();
                        if (checkedId == -1) {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        } else {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(checkedId).getTag());
                        }
                        countDownTimer.cancel();
                        // No timer is started after the last question, so from here only Finish
                        // moves the screen on.
                        btnFinish.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        Toast.makeText(NewQuizActivity.this, "Last Question", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Scores the quiz once, then asks the database for the user's name to decide whether
            // to prompt for it.
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Get your submitted answers here
                    countDownTimer.cancel();
                    // Disabling and hiding the button matters because a second run would append to
                    // userQns/userAns again and add to score again.
                    btnFinish.setClickable(false);
                    btnFinish.setVisibility(View.GONE);
                    for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                        // A comma goes before every entry after the first, so ids a, b, c with
                        // answers 2, 0, 4 give "a,b,c" and "2,0,4".
                        if (i > 1) {
                            userQns = userQns + ",";
                            userAns = userAns + ",";
                        }
                        userQns = userQns + questionAndAnswers.get(i - 1).getqId();
                        userAns = userAns + questionAndAnswers.get(i - 1).getUserAnswer();

                        // Exact string match; an unanswered question stored as "0" counts only if
                        // its correct value is also "0".
                        if (questionAndAnswers.get(i - 1).getCorrect().equals(questionAndAnswers.get(i - 1).getUserAnswer())) {
                            score++;
                        }
                    }
                    tvQuesion.setText("Scored : " + Integer.toString(score) + " out of " + maxQuestions);
                    tvQuesion.setText("Scored : " + Integer.toString(score) + " out of " + maxQuestions);
                    // Integer percentage picks the image: 4 of 5 gives 80 (pass), 3 of 5 gives 60
                    // and exactly 70 still gives practicemore, 1 of 5 gives 20 (fail), and a score
                    // of 0 goes straight to fail.
                    if (score != 0 && ((score * 100) / Integer.parseInt(maxQuestions) >= 40)) {
                        if ((score * 100) / Integer.parseInt(maxQuestions) > 70) {
                            Glide.with(NewQuizActivity.this)
                                    .load(R.drawable.pass)
                                    .centerCrop()
                                    .into((ivQuestion));
                        } else {
                            Glide.with(NewQuizActivity.this)
                                    .load(R.drawable.practicemore)
                                    .centerCrop()
                                    .into((ivQuestion));
                        }
                    } else {
                        Glide.with(NewQuizActivity.this)
                                .load(R.drawable.fail)
                                .centerCrop()
                                .into((ivQuestion));
                    }
                    // The result text and image are loaded but kept hidden together with the
                    // question views; Show Result makes them visible.
                    ivQuestion.setMaxHeight(600);
                    ivQuestion.setVisibility(View.GONE);
                    wvQuestion.setVisibility(View.GONE);
                    tvQuesion.setVisibility(View.GONE);
                    rgOptions.setVisibility(View.GONE);

                    // A user node whose fullname is the literal string "null", or a missing node,
                    // leads to the name prompt; otherwise the stored name is used and Show Result
                    // appears.
                    myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.hasChildren()) {
                                retriveFromFirebaseDatabase usrDetail = dataSnapshot.getValue(retriveFromFirebaseDatabase.class);
                                if (usrDetail.getFullname().equals("null")) {
                                    //Ask for user's full name
                                    askUserFullName();
                                } else {
                                    userName = "" + usrDetail.getFullname();
                                    btnShowResult.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //Ask for user's full name
                                askUserFullName();
                                Toast.makeText(NewQuizActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Read errors are ignored, so neither the prompt nor Show Result appears.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            });

            // The visibility of the name field tells which path led here: if askUserFullName
            // showed it, a non-blank name is required and saved as fullname before the test is
            // stored.
            btnShowResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NewQuizActivity.this);
                    }
                    if (tvUserName.getVisibility() == View.VISIBLE) {
                        if (tvUserName.getText().toString().trim().length() > 0) {
                            myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("fullname").setValue(tvUserName.getText().toString().trim());
                            userName = tvUserName.getText().toString().trim();
                            //Store test
                            storeTest();
                            tvQuesion.setVisibility(View.VISIBLE);
                            ivQuestion.setVisibility(View.VISIBLE);
                            btnShowResult.setClickable(false);

                        } else {
                            Toast.makeText(NewQuizActivity.this, "Please Enter Your Name!", Toast.LENGTH_SHORT).show();
                            // Returning here keeps Challenge Friend, All Performances and Review
                            // hidden until a name is given.
                            return;
                        }
                    } else {
                        storeTest();
                        tvQuesion.setVisibility(View.VISIBLE);
                        ivQuestion.setVisibility(View.VISIBLE);
                        btnShowResult.setClickable(false);
                        btnShowResult.setVisibility(View.GONE);
                    }
                    // These three buttons appear once the test is stored, so Challenge Friend
                    // has its testId.
                    btnChallangeFriend.setVisibility(View.VISIBLE);
                    btnAllQuizPerformances.setVisibility(View.VISIBLE);
                    btnReviewAnswers.setVisibility(View.VISIBLE);
                }
            });

            // testId comes from storeTest, which always runs before this button becomes visible.
            btnChallangeFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(NewQuizActivity.this);
                    }
                    Intent intent = new Intent(getApplicationContext(), ChallengeFriendQuizActivity.class);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                }
            });

            // Sends the answered list and the count to the review screen; this overload passes the
            // list as a Serializable, so its elements must be serializable.
            btnReviewAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewQuizActivity.this,ReviewAnswersActivity.class);
                    intent.putExtra("questionAndAnswers",questionAndAnswers);
                    intent.putExtra("maxQuestions",maxQuestions);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the name field and Show Result; the Show Result handler checks this field's visibility
     * to decide whether to save a name.
     */
    private void askUserFullName() {
        tvUserName.setVisibility(View.VISIBLE);
        btnShowResult.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen for question index qno: options whose text is the literal string "null" are
     * hidden, the time limit is set, and the question is shown as text, image or web page
     * depending on qType, each starting its timer at a different moment.
     */
    private void printQuestion(int qno) {
        selectedOption = -1;
        // Clearing the group ensures the previous question's choice is not read as this one's
        // answer.
        rgOptions.clearCheck();

        if (questionAndAnswers.get(qno).getOption1().equals("null")) {
            rbOption1.setVisibility(View.GONE);
        } else {
            rbOption1.setText("" + questionAndAnswers.get(qno).getOption1());
            rbOption1.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(qno).getOption2().equals("null")) {
            rbOption2.setVisibility(View.GONE);
        } else {
            rbOption2.setText("" + questionAndAnswers.get(qno).getOption2());
            rbOption2.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(qno).getOption3().equals("null")) {
            rbOption3.setVisibility(View.GONE);
        } else {
            rbOption3.setText("" + questionAndAnswers.get(qno).getOption3());
            rbOption3.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(qno).getOption4().equals("null")) {
            rbOption4.setVisibility(View.GONE);
        } else {
            rbOption4.setText("" + questionAndAnswers.get(qno).getOption4());
            rbOption4.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(qno).getOption5().equals("null")) {
            rbOption5.setVisibility(View.GONE);
        } else {
            rbOption5.setText("" + questionAndAnswers.get(qno).getOption5());
            rbOption5.setVisibility(View.VISIBLE);
        }

        // Shows a one-based position, so qno 2 with maxQuestions "10" reads "Q.3/10".
        tvQuestionNumber.setText("Q." + Integer.toString(qno + 1) + "/" + maxQuestions);
        // A time of "null" defaults to 30 seconds; otherwise the string is parsed as seconds, so
        // "45" gives a 45-second timer.
        if (questionAndAnswers.get(qno).getTime().equals("null")) {
            time = 30;
        } else {
            time = Integer.parseInt(questionAndAnswers.get(qno).getTime());
        }

        // Text questions are visible at once, so their timer starts immediately.
        if (questionAndAnswers.get(qno).getqType().equals("text")) {
            tvQuesion.setText(questionAndAnswers.get(qno).getQuestion());
            tvQuesion.setVisibility(View.VISIBLE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
            newCountDownTimer();
            countDownTimer.start();
            llQuestionAnswer.setVisibility(View.VISIBLE);
        } else if (questionAndAnswers.get(qno).getqType().equals("image")) {
            // The timer is built here but started by the Glide listener, on success or failure, so
            // image download time is not counted.
            pbTimerQuiz.setVisibility(View.VISIBLE);
            newCountDownTimer();
            Glide.with(getApplicationContext())
                    .load("" + questionAndAnswers.get(qno).getQuestion())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pbTimerQuiz.setVisibility(View.GONE);
                            countDownTimer.start();
                            // Returning false lets Glide still deliver the loaded drawable, or its
                            // failure handling, to ivQuestion.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pbTimerQuiz.setVisibility(View.GONE);
                            countDownTimer.start();
                            return false;
                        }
                    })
                    .into(ivQuestion);

            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.VISIBLE);
            llQuestionAnswer.setVisibility(View.VISIBLE);
        } else if (questionAndAnswers.get(qno).getqType().equals("webview")) {
            // The timer for this type starts in onPageFinished of the WebViewClient set up in
            // onCreate.
            wvQuestion.loadUrl("" + questionAndAnswers.get(qno).getQuestion());
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.GONE);
            // Created now, so that Next pressed before the page loads has a timer to cancel.
            newCountDownTimer();
        }

        // Every option is made clickable again with the plain background; this cast requires that
        // the group contains only RadioButtons.
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            ((RadioButton) rgOptions.getChildAt(i)).setClickable(true);
            ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_white_background);
        }
    }

    /**
     * Pads to two digits for the timer label: 5 gives "05", 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Builds but does not start a timer of time seconds ticking once per second; callers decide
     * when to start it.
     */
    public void newCountDownTimer() {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows the remaining seconds from the time field, then decrements it; with time
                // 30 the labels run 0:30, 0:29 and so on.
                tvTimer.setText("0:" + checkDigit(time--));
            }

            @SuppressLint("SetTextI18n")
            public void onFinish() {
                tvTimer.setText("time Over!");
                // Expiry reuses the Next handler, so recording the answer and advancing follow
                // exactly the same path as a button press.
                btnNext.callOnClick();
            }
        };
    }

    /**
     * Saves the finished test: a short index entry under the user's test list and the full record
     * under tests, both keyed by the same new testId.
     */
    public void storeTest() {
        Map<String, Object> updateUserDetails = new HashMap<>();

        Map<String, Object> updateUserTestId = new HashMap<>();
        // The current millisecond clock value names both records and is kept in the field for
        // Challenge Friend.
        testId = String.valueOf(System.currentTimeMillis());
        updateUserDetails.put("userId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        updateUserDetails.put("userName", userName);
        updateUserDetails.put("quizId", quizId);
        updateUserDetails.put("quizName", quizName);
        updateUserDetails.put("opponentId", "");
        updateUserDetails.put("opponentName", "");
        updateUserDetails.put("opponentScore", "");
        // Opponent fields start empty with status "NIL", giving a test that a challenge can fill
        // in later.
        updateUserDetails.put("opponentStatus", "NIL");
        updateUserDetails.put("userQns", userQns);
        updateUserDetails.put("userAns", userAns);
        updateUserDetails.put("score", "" + score);
        updateUserDetails.put("maxQuestions", maxQuestions);
        updateUserDetails.put("testId", testId);

        updateUserTestId.put("testId", testId);
        // Only the user's index entry is written here; the outcome of this write is not acted on.
        myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("test").child(testId).updateChildren(updateUserTestId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });

        // The full record, including answers and score as strings; only a failure of this write is
        // reported to the user.
        myref.child(database_root).child("tests").child(testId).updateChildren(updateUserDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(NewQuizActivity.this, "Unable to store test!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Every path cancels the running timer before the screen closes, so its onFinish cannot press
     * Next afterwards.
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
                    // Each ad outcome, whether dismissed, failed or shown, ends the same way: stop
                    // the timer and finish.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }
            });
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
    }

    /**
     * Initializes the Mobile Ads SDK, requests one native ad for the unit id in resources, and on
     * arrival reveals the template view and binds the ad to it.
     */
    private void LoadNativeAd() {

        MobileAds.initialize(this);

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad));

        AdLoader adLoader = builder.forNativeAd


                (new NativeAd.OnNativeAdLoadedListener() {
                     @Override
                     public void onNativeAdLoaded(NativeAd nativeAd) {
                         nativeAdTemplateView.setVisibility(View.VISIBLE);
                         // The ColorDrawable built with no color is transparent, so the template's
                         // main background shows nothing behind the ad.
                         NativeTemplateStyle styles = new
                                 NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable()).build();

                         nativeAdTemplateView.setStyles(styles);
                         nativeAdTemplateView.setNativeAd(nativeAd);

                     }
                 }

                ).build();

        // The request is asynchronous; if no ad arrives the template view stays hidden.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
