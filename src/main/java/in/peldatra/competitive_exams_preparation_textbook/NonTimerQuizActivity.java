/*
 * Runs an untimed multiple-choice quiz: it reads the quiz parameters from the launching intent,
 * records them on the signed-in user's database node, picks maxQuestions question ids at random
 * from totQuestions, and fetches each one from the realtime database. Once every fetch has
 * returned, printQuestion renders the question at currentQuestion as text, an image or a web page.
 * The radio group and the Next button write the chosen option's tag into that question's
 * userAnswer. Finish builds comma-separated id and answer strings, counts the score and looks up
 * the user's stored full name. Show Result saves the attempt through storeTest, which sets the
 * testId that Challenge Friend passes on, and interstitial ads are shown on result, challenge and
 * back navigation when one has loaded.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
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

public class NonTimerQuizActivity extends AppCompatActivity {
    /**
     * Root database reference; every path this activity reads or writes starts under the child
     * named by database_root.
     */
    private DatabaseReference myref;

    private FirebaseUser user;
    /**
     * Questions in the order their fetch callbacks arrived, indexed by currentQuestion; each
     * element's userAnswer holds the tag of the chosen radio button, or "0" when nothing is
     * checked.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private RadioGroup rgOptions;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;
    /**
     * Zero-based index of the question on screen; Next advances it, and the radio-group listener
     * writes the answer into the element at this index.
     */
    private int currentQuestion;
    private Button btnNext, btnShowAnswer, btnFinish, btnChallangeFriend, btnAllQuizPerformances;
    /**
     * Set by printQuestion from the question's time value, or to 30 when that value is the string
     * "null"; the timer view stays hidden in this activity.
     */
    private int time;
    private TextView tvTimer, tvQuestionNumber, tvQuesion, tvUserName;
    private Bundle extras;
    /**
     * maxQuestions and totQuestions arrive as strings and are parsed with Integer.parseInt at each
     * use, so a non-numeric extra throws NumberFormatException.
     */
    private String quizId, maxQuestions, questionId, qType, question,  totQuestions, quizName,database_root;
    private WebView wvQuestion;
    private ImageView ivQuestion;
    private int q1, q2, q3, q4, q5;
    /**
     * Holds 1..totQuestions after a shuffle; only the first maxQuestions entries are turned into
     * question ids.
     */
    private ArrayList<Integer> qNo = new ArrayList<Integer>();
    /**
     * Id of the checked radio button, where -1 means nothing is checked, matching RadioGroup's
     * convention.
     */
    private Integer selectedOption;
    /**
     * userQns and userAns start empty and are filled once by the Finish handler; testId stays null
     * until storeTest runs.
     */
    private String userQns = "", userAns = "", userName, testId;
    /**
     * Counts questions whose userAnswer string equals the stored correct string.
     */
    private Integer score = 0;
    private AdView mAdView;
    /**
     * Stays null until the load callback delivers an ad, and is set back to null when loading
     * fails or the ad is shown from the back-press path, so every show call is guarded by a null
     * check.
     */
    private InterstitialAd mInterstitialAd;
    private Button btnShowResult;
    private LinearLayout llQuestionAnswer;
    private RewardedAd rewardedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and screen recording of the quiz and blanks the window in
        // the recent-apps preview.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);



        setContentView(R.layout.activity_non_timer_quiz);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();

        }
        // Locked to portrait, so rotation does not recreate the activity and repeat the question
        // fetches.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        database_root = getString(R.string.database_root);

        tvTimer = findViewById(R.id.tvTimer);
        // This quiz has no countdown, so the timer view is hidden for the whole session.
        tvTimer.setVisibility(View.GONE);
        tvUserName = findViewById(R.id.tvUserName);
        btnShowResult = findViewById(R.id.btnShowResult);
        btnChallangeFriend = findViewById(R.id.btnChallengeFriend);

        llQuestionAnswer=findViewById(R.id.llQuestionAnswer);
        // The question area stays hidden until a question is rendered; for web questions it
        // appears only when the page finishes loading.
        llQuestionAnswer.setVisibility(View.GONE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Interstitial Ad
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The load runs asynchronously; the ad is shown only if this callback has filled
        // mInterstitialAd before one of the show points is reached.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading","onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("AdLoading",adError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        myref = FirebaseDatabase.getInstance().getReference();

        questionAndAnswers = new ArrayList<QuestionAndAnswers>();
        time = 60;
        userAns = "";
        userQns = "";
        score = 0;
        userName = "";

        // getCurrentUser returns null when no one is signed in, and the quiz-details write below
        // calls user.getUid() directly, so this screen expects a signed-in user.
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
        // Giving the view a WebViewClient keeps page loads inside it; onPageFinished reveals the
        // answer block, because printQuestion does not make it visible for the webview question
        // type.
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
        // Clearing the cache, disk files included, makes each question URL load fresh rather than
        // from a cached copy.
        wvQuestion.clearCache(true);

        currentQuestion = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        q4 = 0;
        q5 = 0;
        btnNext = findViewById(R.id.btnNext);
        btnShowAnswer = findViewById(R.id.btnAnswer);
        btnFinish = findViewById(R.id.btnFinish);

        btnAllQuizPerformances = findViewById(R.id.btnShowAllQuizPerformances);
        btnAllQuizPerformances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                startActivity(intent);
            }
        });

        // With no extras none of the buttons below get handlers and no questions are fetched, so
        // the screen stays empty.
        extras = getIntent().getExtras();

        if (extras != null) {

            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");

            // updateChildren merges only these four keys into the user's node, so other children
            // such as fullname and the test list are left in place.
            if (quizId.trim().length() > 0) {
                HashMap<String, Object> quizDetails = new HashMap<String, Object>();
                quizDetails.put("quizId", quizId);
                quizDetails.put("quizName", quizName);
                quizDetails.put("maxQuestions", maxQuestions);
                quizDetails.put("totQuestions", totQuestions);
                myref.child(database_root).child("myusers").child(user.getUid()).updateChildren(quizDetails);

            }
            // Example: totQuestions "10" and maxQuestions "3" give qNo as 1..10 shuffled, say [7,
            // 2, 9, ...], and the ids q7, q2 and q9 are fetched. maxQuestions must not exceed
            // totQuestions, or qNo.get runs past the end of the list and throws.
            for (int i = 1; i <= Integer.parseInt(totQuestions); i++) {
                qNo.add(i);
            }
            Collections.shuffle(qNo);
            for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {

                questionId = "q" + Integer.toString(qNo.get(i - 1));
                // Each id is read once with a single-value listener; the callbacks run on the main
                // thread in whatever order the answers arrive.
                myref.child(database_root).child("topics").child(quizId).child(questionId).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Exists
                                if (snapshot.hasChildren()) {
                                    // Each field is copied from a fresh deserialization of the
                                    // snapshot. An id with no data is skipped and never added, so
                                    // the size check below is never met and no question appears.
                                    QuestionAndAnswers qa = new QuestionAndAnswers();
                                    qa.setQuestion(snapshot.getValue(QuestionAndAnswers.class).getQuestion());
                                    qa.setqType(snapshot.getValue(QuestionAndAnswers.class).getqType());
                                    qa.setCorrect(snapshot.getValue(QuestionAndAnswers.class).getCorrect());
                                    qa.setOption1(snapshot.getValue(QuestionAndAnswers.class).getOption1());
                                    qa.setOption2(snapshot.getValue(QuestionAndAnswers.class).getOption2());
                                    qa.setOption3(snapshot.getValue(QuestionAndAnswers.class).getOption3());
                                    qa.setOption4(snapshot.getValue(QuestionAndAnswers.class).getOption4());
                                    qa.setOption5(snapshot.getValue(QuestionAndAnswers.class).getOption5());
                                    qa.setTime(snapshot.getValue(QuestionAndAnswers.class).getTime());
                                    qa.setqId(snapshot.getValue(QuestionAndAnswers.class).getqId());
                                    qa.setRelatedVideo(snapshot.getValue(QuestionAndAnswers.class).getRelatedVideo());
                                    questionAndAnswers.add(qa);
                                    // Display starts once all maxQuestions questions have arrived,
                                    // and it always shows index 0. The list fills in the order the
                                    // listeners fire, not in the shuffled qNo order, so question
                                    // order can differ from the request order.
                                    if (questionAndAnswers.size() > (Integer.parseInt(maxQuestions) - 1)) {
                                        currentQuestion = 0;
                                        printQuestion(currentQuestion);
                                        // Next and Show Answer become visible only after the full
                                        // set has loaded, so navigation cannot index past the
                                        // fetched questions.
                                        btnNext.setVisibility(View.VISIBLE);
                                        btnShowAnswer.setVisibility(View.VISIBLE);

                                    }
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

            }

            // The Next handler must be attached before any question loads, because the buttons are
            // revealed from the fetch callbacks.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Every index before maxQuestions - 1 advances to the next question; that one
                    // is the last.
                    if (currentQuestion < (Integer.parseInt(maxQuestions) - 1)) {

                        // The answer is re-read from the radio group just before moving on, so the
                        // stored value matches what is checked at that moment.
                        int selectedId = rgOptions.getCheckedRadioButtonId();
                        if (selectedId == -1) {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        } else {


                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(selectedId).getTag());
                        }
                        // Pre-increment updates the field before printQuestion runs, so the
                        // listener fired by its clearCheck writes "0" into the new question and
                        // not into the one just answered.
                        printQuestion(++currentQuestion);

                    } else {

                        // The last question records its answer the same way; Finish then replaces
                        // Next and Show Answer, so the index never moves past maxQuestions - 1.
                        int selectedId = rgOptions.getCheckedRadioButtonId();
                        if (selectedId == -1) {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        } else {
                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(selectedId).getTag());

                        }
                        btnFinish.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        btnShowAnswer.setVisibility(View.GONE);

                        Toast.makeText(NonTimerQuizActivity.this, "Last Question", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disabling and hiding Finish makes the scoring loop run once; a second pass
                    // would append to userQns and userAns again and add to score again.
                    btnFinish.setClickable(false);
                    btnFinish.setVisibility(View.GONE);

                    // Example with three questions whose ids are a, b and c and answers 2, 0 and
                    // 4: userQns becomes "a,b,c" and userAns "2,0,4". An unanswered question
                    // stores "0" and adds a point only if its correct value is also "0".
                    for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                        if (i > 1) {
                            userQns = userQns + ",";
                            userAns = userAns + ",";
                        }
                        userQns = userQns + questionAndAnswers.get(i - 1).getqId();
                        userAns = userAns + questionAndAnswers.get(i - 1).getUserAnswer();
                        if (questionAndAnswers.get(i - 1).getCorrect().equals(questionAndAnswers.get(i - 1).getUserAnswer())) {
                            score++;
                        }

                    }


                    // The score text goes into the question view, which is hidden right away and
                    // shown again when Show Result is pressed.
                    tvQuesion.setText("Scored : " + Integer.toString(score) + " out of " + maxQuestions);
                    ivQuestion.setVisibility(View.GONE);
                    wvQuestion.setVisibility(View.GONE);
                    tvQuesion.setVisibility(View.GONE);
                    rgOptions.setVisibility(View.GONE);



                    // The user's node is read once to decide whether a full name must be asked for
                    // before the result is saved.
                    myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                    if(snapshot.hasChildren()){
                                        // A full name stored as the literal string "null" counts
                                        // as unset, so the name field is shown in the same way as
                                        // when the node is missing.
                                        if(snapshot.getValue(retriveFromFirebaseDatabase.class).getFullname().equals("null")){
                                            askUserFullName();
                                        }else{
                                            userName=""+snapshot.getValue(retriveFromFirebaseDatabase.class).getFullname();
                                            btnShowResult.setVisibility(View.VISIBLE);
                                        }

                                    }else {
                                        // A user with no node at all is asked for a name as well.
                                        askUserFullName();
                                        Toast.makeText(NonTimerQuizActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                    }


                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            }
                    );

                }
            });

            // Show Result is made visible by either branch of the name lookup above, so it can
            // only be pressed after Finish.
            btnShowResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd != null) {

                        mInterstitialAd.show(NonTimerQuizActivity.this);
                    }
                    // The name field is visible only after askUserFullName ran. A blank entry
                    // shows a toast and returns before storeTest, which leaves the challenge
                    // buttons hidden so the user can try again; a valid name is saved to fullname
                    // first and then used in the stored result.
                    if(tvUserName.getVisibility()==View.VISIBLE){
                       if(tvUserName.getText().toString().trim().length()>0){
                           myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("fullname").setValue(tvUserName.getText().toString().trim());
                           userName=tvUserName.getText().toString().trim();
                           storeTest();
                           tvQuesion.setVisibility(View.VISIBLE);
                           // In this branch Show Result stays on screen but can no longer be
                           // clicked, so the result is stored once.
                           btnShowResult.setClickable(false);



                       }else{
                           Toast.makeText(NonTimerQuizActivity.this, "Please Enter Your Name!", Toast.LENGTH_SHORT).show();
                           return;
                       }
                    }else{
                        storeTest();
                        tvQuesion.setVisibility(View.VISIBLE);
                        btnShowResult.setClickable(false);
                        btnShowResult.setVisibility(View.GONE);


                    }

                    // These buttons appear once storeTest has run, so Challenge Friend has its
                    // testId.
                    btnChallangeFriend.setVisibility(View.VISIBLE);
                    btnAllQuizPerformances.setVisibility(View.VISIBLE);

                }
            });

            // Passes the testId set by storeTest, letting the next screen load this attempt's
            // record under tests.
            btnChallangeFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInterstitialAd != null) {

                        mInterstitialAd.show(NonTimerQuizActivity.this);
                    }

                    Intent intent = new Intent(getApplicationContext(), ChallengeFriendQuizActivity.class);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                }
            });
        }

        // Fires both when the user picks an option and when printQuestion calls clearCheck,
        // writing the checked button's tag, or "0" for none, into the question at currentQuestion.
        rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                selectedOption = rgOptions.getCheckedRadioButtonId();


                if (selectedOption == -1) {
                    questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                } else {
                    questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(selectedOption).getTag());
                }
            }
        });
    }

    /**
     * Shows the name entry together with Show Result; the result handler then takes the name from
     * tvUserName.
     */
    private void askUserFullName() {
        tvUserName.setVisibility(View.VISIBLE);
        btnShowResult.setVisibility(View.VISIBLE);
    }


    /**
     * The parameter shadows the field of the same name; callers pass the field's current value.
     */
    private void printQuestion(int currentQuestion) {

        // Clearing the check fires the group listener with -1, which resets this question's stored
        // answer to "0" before it is displayed.
        selectedOption = -1;
        rgOptions.clearCheck();

        // An option stored as the string "null" hides its button, so a four-option question whose
        // option5 is "null" shows four choices; all other values are shown as the button's text.
        if (questionAndAnswers.get(currentQuestion).getOption1().equals("null")) {
            rbOption1.setVisibility(View.GONE);
        } else {
            rbOption1.setText(""+questionAndAnswers.get(currentQuestion).getOption1());
            rbOption1.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption2().equals("null")) {
            rbOption2.setVisibility(View.GONE);
        } else {
            rbOption2.setText(""+questionAndAnswers.get(currentQuestion).getOption2());
            rbOption2.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption3().equals("null")) {
            rbOption3.setVisibility(View.GONE);
        } else {
            rbOption3.setText(""+questionAndAnswers.get(currentQuestion).getOption3());
            rbOption3.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption4().equals("null")) {
            rbOption4.setVisibility(View.GONE);
        } else {
            rbOption4.setText(""+questionAndAnswers.get(currentQuestion).getOption4());
            rbOption4.setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption5().equals("null")) {
            rbOption5.setVisibility(View.GONE);
        } else {
            rbOption5.setText(""+questionAndAnswers.get(currentQuestion).getOption5());
            rbOption5.setVisibility(View.VISIBLE);
        }

        // Example: index 0 of a five-question quiz shows "Q.1/5".
        tvQuestionNumber.setText("Q." + Integer.toString(currentQuestion + 1) + "/" + maxQuestions);

        // A missing time is stored as the string "null" and falls back to 30; any other value must
        // be a number or parseInt throws.
        if (questionAndAnswers.get(currentQuestion).getTime().equals("null")) {
            time = 30;
        } else {
            time = Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime());
        }


        // qType chooses the view: "text" fills the text view, "image" has Glide load the question
        // string into the image view, and "webview" loads it as a URL. Any other type leaves all
        // three views in their previous state.
        if (questionAndAnswers.get(currentQuestion).getqType().equals("text")) {
            tvQuesion.setText(questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.VISIBLE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
            llQuestionAnswer.setVisibility(View.VISIBLE);
        } else if (questionAndAnswers.get(currentQuestion).getqType().equals("image")) {
           Glide.with(getApplicationContext())
                    .load(""+questionAndAnswers.get(currentQuestion).getQuestion())
                    .into(ivQuestion);
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.VISIBLE);
            llQuestionAnswer.setVisibility(View.VISIBLE);
        } else if (questionAndAnswers.get(currentQuestion).getqType().equals("webview")) {
            wvQuestion.loadUrl(""+questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.GONE);
        }

        // Every option is made clickable again and given the white bordered background; the cast
        // requires every child of the group to be a RadioButton.
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            ((RadioButton) rgOptions.getChildAt(i)).setClickable(true);
            ((RadioButton) rgOptions.getChildAt(i)).setBackgroundResource(R.drawable.button_border_white_background);
        }


    }


    /**
     * Pads to two digits: 7 gives "07", 9 gives "09" and 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Writes the attempt under two paths keyed by the same testId: a full record under tests and a
     * stub holding only testId under the user's test list. It must run after Finish has built
     * userQns, userAns and score.
     */
    public void storeTest() {

        Map<String, Object> storeMyTest = new HashMap<>();
        Map<String, Object> storeMyTestList = new HashMap<>();

        // The current time in milliseconds becomes the key for both writes and the value later
        // handed to Challenge Friend.
        testId = String.valueOf(System.currentTimeMillis());


        storeMyTest.put("userId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        storeMyTest.put("userName", userName);
        storeMyTest.put("quizId", quizId);
        storeMyTest.put("quizName", quizName);
        // The opponent fields start empty, with opponentStatus set to "NIL", for a friend who has
        // not yet taken this test.
        storeMyTest.put("opponentId", "");
        storeMyTest.put("opponentName", "");
        storeMyTest.put("opponentScore", "");
        storeMyTest.put("opponentStatus", "NIL");
        storeMyTest.put("userQns", userQns);
        storeMyTest.put("userAns", userAns);
        // The score is stored as a string, the same way maxQuestions is.
        storeMyTest.put("score", "" + score);
        storeMyTest.put("maxQuestions", maxQuestions);
        storeMyTest.put("testId", testId);
        storeMyTestList.put("testId", testId);

        myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("test").child(testId).updateChildren(storeMyTestList).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });


        // A failure of this write shows a toast, so the user learns that the result was not saved.
        myref.child(database_root).child("tests").child(testId).updateChildren(storeMyTest).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(NonTimerQuizActivity.this, "Unable to store test!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The dismissal callback is attached after show is called; both the dismissed and the
        // failed-to-show paths call finish.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d("TAG", "The ad failed to show.");
                    finish();
                }

                // Setting the field to null once the ad is shown keeps an already displayed ad
                // object from being shown again.
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            finish();
        }


    }

}
