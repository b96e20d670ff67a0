/*
 * Runs a quiz that another user sent as a challenge and scores the player against that user. Using
 * the testId from the launching intent, it reads the challenge's test record from Firebase to get
 * its comma-separated question ids, quiz id and the challenger's score. It then fetches each
 * question and shows the first once all have arrived. Each question gets its own countdown, and
 * expiry presses Next for the player. Finish compares the player's answers with the correct ones
 * and writes the score and answers back to the test. It then removes the pending challenge and
 * opens the result screen, while banner, native and interstitial ads load alongside.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import androidx.annotation.Nullable;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Model.AllQuizPerformances;
import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AcceptQuizChallengeActivity extends AppCompatActivity {

    /**
     * tvUserName doubles as the name entry field; it is only shown when the signed-in user has no
     * stored full name.
     */
    private TextView tvTimer, tvResult, tvQuestionNumber, tvUserName;
    private Button btnShowResult;
    private AdView mAdView;
    /**
     * testId comes from the intent and keys both the shared test record and the user's challenge
     * entry; quizId is overwritten with the quiz id stored in that test.
     */
    private String quizId, quizName, questionId, testId;

    private CountDownTimer countDownTimer;
    /**
     * opponentScore is parsed from the challenger's stored score; score is rebuilt from zero each
     * time Finish is pressed.
     */
    private Integer score, opponentScore;
    /**
     * Seconds left on the current question: printQuestion sets it, newCountDownTimer reads it to
     * size the timer, and each tick decrements it.
     */
    private int time;
    private String databaseRoot;

    private RadioGroup rgOptions;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;
    private TextView tvQuesion;
    private ImageView ivQuestion;

    private WebView wvQuestion;
    private Button btnNext, btnFinish;
    private Button btnChallangeFriend, btnAllQuizPerformances;
    private DatabaseReference myref;
    /**
     * View id of the checked radio button, or -1 when none is checked, matching what RadioGroup
     * reports.
     */
    private Integer selectedOption;
    /**
     * Filled by the per-question callbacks in the order they complete, indexed by currentQuestion;
     * each entry also carries the player's answer and the list is handed to ShowResultActivity.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private LinearLayout llQuestionAnswer;
    private Query questionQuery;
    private String question;
    private String qType;
    /**
     * Zero-based index into questionAndAnswers of the question on screen.
     */
    private int currentQuestion;
    private InterstitialAd mInterstitialAd;
    /**
     * maxQuestions is kept as text and parsed wherever it is compared; it is reset to the number
     * of ids in the challenge, so the value from the intent is replaced once the test loads.
     */
    private String maxQuestions, totQuestions;
    private int q1, q2, q3, q4, q5;
    private Bundle extras;
    ProgressBar pbAcceptQuiz;
    /**
     * The challenge's question ids after splitting userQns on commas.
     */
    private String[] questionNos;
    private ArrayList<Integer> qNo = new ArrayList<>();
    /**
     * userQns first holds the challenger's comma-separated question ids; userAns collects the
     * player's answers in the same comma-separated form.
     */
    private String userQns = "";
    private String userAns = "";
    private String userName;
    /**
     * Score line plus win, lose or draw text, shown on screen and passed to the result screen.
     */
    private String result = "";
    TemplateView nativeAdTemplateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accept_quiz_challenge);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null)
            actionBar.hide();

        // Fixing portrait keeps rotation from recreating the activity, which would rerun onCreate
        // and drop the in-memory quiz progress.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pbAcceptQuiz = findViewById(R.id.pbAcceptQuiz);
        pbAcceptQuiz.setVisibility(View.GONE);

        tvResult = findViewById(R.id.tvAqaResult);
        tvTimer = findViewById(R.id.tvAqaTimer);
        tvUserName = findViewById(R.id.tvAqaUserName);
        btnShowResult = findViewById(R.id.btnAqaShowResult);
        mAdView = findViewById(R.id.adAqaView);
        // Banner ad request; it needs nothing from the quiz state.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        nativeAdTemplateView = findViewById(R.id.id_ad_template_view);
        // The native ad view stays hidden until LoadNativeAd receives an ad.
        nativeAdTemplateView.setVisibility(View.GONE);
        LoadNativeAd();

        AdRequest  interstitialAdRequest = new AdRequest.Builder().build();

        // mInterstitialAd stays null until loading succeeds and is set back to null on failure or
        // after showing, so every show call is guarded by a null check.
        InterstitialAd.load( this,  getString(R.string.interstitial_ad), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        databaseRoot = getString(R.string.database_root);
        llQuestionAnswer = findViewById(R.id.llAqaQuestionAnswer);
        // The answer area is hidden until printQuestion has a question to show.
        llQuestionAnswer.setVisibility(View.GONE);

        myref = FirebaseDatabase.getInstance().getReference();

        questionAndAnswers = new ArrayList<>();
        score = 0;
        opponentScore = 0;
        // Default only; printQuestion replaces it from the question's own time before any timer is
        // built.
        time = 60;

        userAns = "";
        userQns = "";
        score = 0;
        userName = "";

        rgOptions = findViewById(R.id.AqaRadioGroup);

        rbOption1 = findViewById(R.id.Aqaoption1);
        rbOption2 = findViewById(R.id.Aqaoption2);
        rbOption3 = findViewById(R.id.Aqaoption3);
        rbOption4 = findViewById(R.id.Aqaoption4);
        rbOption5 = findViewById(R.id.Aqaoption5);
        tvQuesion = findViewById(R.id.tvAqaQuestion);
        ivQuestion = findViewById(R.id.ivAqaQuesion);
        wvQuestion = findViewById(R.id.wvAqaQuestion);
        tvQuestionNumber = findViewById(R.id.tvAqaQuestionNumber);

        // The chrome client lets pages run dialogs and progress that a bare WebView ignores; the
        // view client below drives the timer.
        wvQuestion.setWebChromeClient(new WebChromeClient());
        wvQuestion.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page may report finishing more than once; the timer it replaces is cancelled
                // so that only one runs.
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // The new timer takes its length from the field time, which ticks of an earlier
                // timer may already have reduced.
                newCountDownTimer(time, 1000, true);
                countDownTimer.start();
                llQuestionAnswer.setVisibility(View.VISIBLE);
            }
        });
        // Question pages may need scripts; pinch zoom is allowed without the on-screen zoom
        // buttons.
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setBuiltInZoomControls(true);
        wvQuestion.getSettings().setDisplayZoomControls(false);
        // Clears cached pages so a question page is fetched fresh rather than served from an
        // earlier load.
        wvQuestion.clearCache(true);
        currentQuestion = 0;
        q1 = 0; q2 = 0; q3 = 0; q4 = 0; q5 = 0;
        btnNext = findViewById(R.id.btnAqaNext);
        btnFinish = findViewById(R.id.btnAqaFinish);

        btnAllQuizPerformances = findViewById(R.id.btnAqaShowAllQuizPerformances);
        btnAllQuizPerformances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                startActivity(intent);
            }
        });

        // When the intent carries no extras, nothing is loaded and no button below gets a
        // listener, so the screen stays empty.
        extras = getIntent().getExtras();



        if(extras != null){
            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");
            testId = extras.getString("testId");

            // load the challenger's test and fetch the same questions it used
            myref.child(databaseRoot).child("tests").child(testId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A test record with no children leaves the quiz unloaded.
                    if(snapshot.hasChildren()){
                        // Each field is decoded from the snapshot again on every getValue call;
                        // concatenating with "" turns a missing value into the text "null".
                        userQns = "" + snapshot.getValue(AllQuizPerformances.class).getUserQns();
                        quizId = "" + snapshot.getValue(AllQuizPerformances.class).getQuizId();
                        opponentScore = Integer.parseInt("" + snapshot.getValue(AllQuizPerformances.class).getScore());

                        if(userQns.trim().length() > 0){
                            // For example "12,7,31" gives three ids, so maxQuestions becomes "3"
                            // and three question reads are issued.
                            questionNos = userQns.split(",");
                            maxQuestions = Integer.toString(questionNos.length);
                            // One independent read per id under topics/quizId; questionId is
                            // reassigned on each pass, and the callbacks do not read it.
                            for(int i = 1; i <= Integer.parseInt(maxQuestions); i++){
                                questionId = "" + questionNos[i - 1];
                                questionQuery = myref.child(databaseRoot).child("topics").child(quizId).child(questionId);
                                questionQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if(snapshot.hasChildren()){
                                            // Copies the fields the quiz uses from the stored
                                            // question into a fresh object; the user's answer is
                                            // filled in later by the Next button.
                                            QuestionAndAnswers questionAndAnswersTemp = new QuestionAndAnswers();
                                            questionAndAnswersTemp.setQuestion(snapshot.getValue(QuestionAndAnswers.class).getQuestion());
                                            questionAndAnswersTemp.setqType(snapshot.getValue(QuestionAndAnswers.class).getqType());
                                            questionAndAnswersTemp.setCorrect(snapshot.getValue(QuestionAndAnswers.class).getCorrect());
                                            questionAndAnswersTemp.setOption1(snapshot.getValue(QuestionAndAnswers.class).getOption1());
                                            questionAndAnswersTemp.setOption2(snapshot.getValue(QuestionAndAnswers.class).getOption2());
                                            questionAndAnswersTemp.setOption3(snapshot.getValue(QuestionAndAnswers.class).getOption3());
                                            questionAndAnswersTemp.setOption4(snapshot.getValue(QuestionAndAnswers.class).getOption4());
                                            questionAndAnswersTemp.setOption5(snapshot.getValue(QuestionAndAnswers.class).getOption5());
                                            questionAndAnswersTemp.setTime(snapshot.getValue(QuestionAndAnswers.class).getTime());
                                            questionAndAnswersTemp.setqId(snapshot.getValue(QuestionAndAnswers.class).getqId());
                                            questionAndAnswersTemp.setRelatedVideo(snapshot.getValue(QuestionAndAnswers.class).getRelatedVideo());

                                            // Questions are added as their reads complete, so the
                                            // list order follows callback order rather than the
                                            // order of ids in the challenge.
                                            questionAndAnswers.add(questionAndAnswersTemp);
                                            // The list is complete when its size reaches the
                                            // count; with three ids the third arrival makes size 3
                                            // > 2. If any read finds no data, the count is never
                                            // reached and no question is shown.
                                            if(questionAndAnswers.size() > (Integer.parseInt(maxQuestions) - 1)){

                                                printQuestion(currentQuestion);
                                                btnNext.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });
                            }

                        }



                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });


            // Next stores the current answer, then either moves to the following question or, on
            // the last one, switches to the Finish button.
            btnNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(currentQuestion < (Integer.parseInt(maxQuestions) - 1)){
                        // The checked button's tag is stored as the answer and later compared with
                        // the question's correct value; "0" marks an unanswered question.
                        selectedOption = rgOptions.getCheckedRadioButtonId();
                        if(selectedOption == -1){
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        }
                        else{
                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(selectedOption).getTag());
                        }

                        // The running timer must stop before printQuestion builds the next one;
                        // otherwise its onFinish would press Next again and skip a question.
                        countDownTimer.cancel();

                        // Pre-increment so the index is advanced before it is shown, and the
                        // stored index matches the question on screen.
                        printQuestion(++currentQuestion);

                    }
                    else{
                        // Last question: answer saved the same way, but no further question is
                        // printed.
                        int id = rgOptions.getCheckedRadioButtonId();
                        if(id == -1){
                            questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                        }
                        else{
                            questionAndAnswers.get(currentQuestion).setUserAnswer("" + findViewById(id).getTag());
                        }

                        countDownTimer.cancel();
                        // Nulling the timer lets the later countDownTimer != null checks skip it.
                        countDownTimer = null;
                        // Finish replaces Next, which also stops timer expiry from pressing Next
                        // again.
                        btnFinish.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(AcceptQuizChallengeActivity.this);
                            // An interstitial shows once; Back then leaves without it.
                            mInterstitialAd = null;
                        }
                        Toast.makeText(AcceptQuizChallengeActivity.this, "Last Question", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Score and answers are rebuilt from scratch, so a second press, for example
                    // after entering a name, does not double count.
                    score = 0;
                    userAns = "";
                    for(int i = 1; i <= Integer.parseInt(maxQuestions); i++){
                        if(i > 1){
                            userQns += ",";
                            userAns += ",";
                        }


                        // For answers "2", "0" and "4" on three questions, userAns becomes
                        // "2,0,4".
                        userAns +=  questionAndAnswers.get(i - 1).getUserAnswer();
                        // An unanswered question ("0") scores only if its stored correct value is
                        // also "0".
                        if(questionAndAnswers.get(i - 1).getCorrect().equals(questionAndAnswers.get(i - 1).getUserAnswer())){
                            score++;
                        }



                    }

                    // For example score 3 against opponentScore 2 gives "Your Score : 3 : 2"
                    // followed by the win line; equal scores give the draw line.
                    if(score > opponentScore){
                        result = "Your Score : " + Integer.toString(score) + " : " + Integer.toString(opponentScore) + "\n You Win!";
                    }
                    else if(score < opponentScore){
                        result = "Your Score : " + Integer.toString(score) + " : " + Integer.toString(opponentScore) + "\n You Loose!";
                    }
                    else{
                        result = "Your Score : " + Integer.toString(score) + " : " + Integer.toString(opponentScore) + "\n Its Draw!";
                    }

                    // Hides the question area so only the result text can take its place.
                    ivQuestion.setVisibility(View.GONE);
                    wvQuestion.setVisibility(View.GONE);
                    tvQuesion.setVisibility(View.GONE);
                    rgOptions.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    tvQuestionNumber.setVisibility(View.GONE);

                    // Reads the signed-in user's record by uid to find a stored full name; the
                    // code assumes a user is signed in.
                    myref.child(databaseRoot).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if(snapshot.hasChildren()){
                                // A stored full name of the text "null" counts as no name.
                                if(snapshot.getValue(retriveFromFirebaseDatabase.class).getFullname().equals("null")){
                                    // askUserFullName only reveals the name field, so on the first
                                    // press it is normally still empty and the toast asks for a
                                    // name. The player types it and presses Finish again, which
                                    // reruns scoring and this lookup.
                                    askUserFullName();
                                    if(tvUserName.getText().toString().trim().length() > 0){
                                        myref.child(databaseRoot).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                .child("fullname").setValue("" + tvUserName.getText().toString().trim());
                                        userName = "" + tvUserName.getText().toString().trim();
                                        // Writes the player's result into the shared test, then
                                        // deletes the pending challenge entry for this user.
                                        storeOpponentTest();
                                        removeChallenge(testId);
                                        tvQuesion.setVisibility(View.VISIBLE);
                                        tvQuesion.setText(result);
                                        tvUserName.setVisibility(View.GONE);
                                        Intent intent = new Intent(getApplicationContext(), ShowResultActivity.class);
                                        // Passes the whole question list, which now carries the
                                        // player's answers, together with the count and the result
                                        // text to the result screen.
                                        intent.putExtra("questionAndAnswers", questionAndAnswers);
                                        intent.putExtra("maxQuestions", maxQuestions);
                                        intent.putExtra("result", result);
                                        if(countDownTimer!=null){
                                            countDownTimer.cancel();
                                        }
                                        // Finishing before starting the result screen keeps this
                                        // quiz off the back stack.
                                        finish();
                                        startActivity(intent);
                                    }
                                    else{
                                        Toast.makeText(getApplicationContext(), "Please Enter Your Name!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else{
                                    // Name already stored: results are saved and the result screen
                                    // opens without asking.
                                    userName = "" + snapshot.getValue(retriveFromFirebaseDatabase.class).getFullname();
                                    storeOpponentTest();
                                    removeChallenge(testId);
                                    tvQuesion.setVisibility(View.VISIBLE);
                                    tvQuesion.setText(result);

                                    Intent intent = new Intent(getApplicationContext(), ShowResultActivity.class);
                                    intent.putExtra("questionAndAnswers", questionAndAnswers);
                                    intent.putExtra("maxQuestions", maxQuestions);
                                    intent.putExtra("result", result);
                                    if(countDownTimer!=null){
                                        countDownTimer.cancel();
                                    }
                                    finish();
                                    startActivity(intent);
                                }
                            }
                            else{
                                // No user record at all: handled like a missing name, with the
                                // name saved under a new uid node.
                                askUserFullName();
                                if(tvUserName.getText().toString().trim().length() > 0){
                                    myref.child(databaseRoot).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                            .child("fullname").setValue("" + tvUserName.getText().toString().trim());
                                    userName = "" + tvUserName.getText().toString().trim();
                                    storeOpponentTest();
                                    removeChallenge(testId);
                                    tvQuesion.setVisibility(View.VISIBLE);
                                    tvQuesion.setText(result);
                                    tvUserName.setVisibility(View.GONE);
                                    Intent intent = new Intent(getApplicationContext(), ShowResultActivity.class);
                                    intent.putExtra("questionAndAnswers", questionAndAnswers);
                                    intent.putExtra("maxQuestions", maxQuestions);
                                    intent.putExtra("result", result);

                                    finish();
                                    startActivity(intent);
                                }
                                else{
                                    Toast.makeText(getApplicationContext(), "Please Enter Your Name!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
            });

            // Saves a typed name if the name field is showing, and reveals the question text area
            // and the all-performances button. It does not store the quiz result.
            btnShowResult.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {

                    if(tvUserName.getVisibility() == View.VISIBLE){
                        // An empty name keeps the field open and shows a toast; the performances
                        // button is still revealed below.
                        if(tvUserName.getText().toString().trim().length() > 0){
                            myref.child(databaseRoot).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .child("fullname").setValue("" + tvUserName.getText().toString().trim());
                            userName = "" + tvUserName.getText().toString().trim();
                            tvQuesion.setVisibility(View.VISIBLE);
                            // Disabled as well as hidden so the name is written only once from
                            // here.
                            btnShowResult.setClickable(false);
                            btnShowResult.setVisibility(View.GONE);
                            tvUserName.setVisibility(View.GONE);
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Please Enter Your Name!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        tvQuesion.setVisibility(View.VISIBLE);
                        btnShowResult.setVisibility(View.GONE);
                        tvUserName.setVisibility(View.GONE);
                    }

                    btnAllQuizPerformances.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Shows the name field; reading and saving the entered text is left to the callers.
     */
    private void askUserFullName() {
        tvUserName.setVisibility(View.VISIBLE);

    }

    /**
     * Fills the option buttons, number label and time for one question, then shows it as text,
     * image or web page. Each type has its own timer start, and the text type starts its timer at
     * once.
     */
    private void printQuestion(int currentQuestion) {

        // Resets the selection so the previous question's checked button does not carry over as
        // this question's answer.
        selectedOption = -1;
        rgOptions.clearCheck();

        // Option text "null" marks an absent option, so a four-option question hides the fifth
        // button.
        if(questionAndAnswers.get(currentQuestion).getOption1().equals("null")){
            rbOption1.setVisibility(View.GONE);
        }
        else{
            rbOption1.setText("" + questionAndAnswers.get(currentQuestion).getOption1());
            rbOption1.setVisibility(View.VISIBLE);
        }

        if(questionAndAnswers.get(currentQuestion).getOption2().equals("null")){
            rbOption2.setVisibility(View.GONE);
        }
        else{
            rbOption2.setText("" + questionAndAnswers.get(currentQuestion).getOption2());
            rbOption2.setVisibility(View.VISIBLE);
        }

        if(questionAndAnswers.get(currentQuestion).getOption3().equals("null")){
            rbOption3.setVisibility(View.GONE);
        }
        else{
            rbOption3.setText("" + questionAndAnswers.get(currentQuestion).getOption3());
            rbOption3.setVisibility(View.VISIBLE);
        }
        if(questionAndAnswers.get(currentQuestion).getOption4().equals("null")){
            rbOption4.setVisibility(View.GONE);
        }
        else{
            rbOption4.setText("" + questionAndAnswers.get(currentQuestion).getOption4());
            rbOption4.setVisibility(View.VISIBLE);
        }
        if(questionAndAnswers.get(currentQuestion).getOption5().equals("null")){
            rbOption5.setVisibility(View.GONE);
        }
        else{
            rbOption5.setText("" + questionAndAnswers.get(currentQuestion).getOption5());
            rbOption5.setVisibility(View.VISIBLE);
        }

            // For example index 1 of 5 shows "Q.2/5".
            tvQuestionNumber.setText("Q." + Integer.toString(currentQuestion + 1) + "/" + maxQuestions);
        // Questions without a stored time get 30 seconds; otherwise the stored text is parsed as
        // whole seconds.
        if(questionAndAnswers.get(currentQuestion).getTime().equals("null")){
            time = 30;
        }
        else{
            time = Integer.parseInt(questionAndAnswers.get(currentQuestion).getTime());
        }


        if(questionAndAnswers.get(currentQuestion).getqType().equals("text")){
            tvQuesion.setText(questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.VISIBLE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
            newCountDownTimer(time, 1000, true);
            countDownTimer.start();
            llQuestionAnswer.setVisibility(View.VISIBLE);
        }
        else if(questionAndAnswers.get(currentQuestion).getqType().equals("image")){
            newCountDownTimer(time, 1000, true);
            pbAcceptQuiz.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load("" + questionAndAnswers.get(currentQuestion).getQuestion())
                    .fitCenter().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    pbAcceptQuiz.setVisibility(View.GONE);
                    // Returning false lets Glide go on to place the result into the view itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pbAcceptQuiz.setVisibility(View.GONE);
                    countDownTimer.start();
                    return false;
                }
            }).into(ivQuestion);

            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.VISIBLE);
            llQuestionAnswer.setVisibility(View.VISIBLE);
        }

        else if(questionAndAnswers.get(currentQuestion).getqType().equals("webview")){
            // For page questions, the timer is created now but started in onPageFinished once
            // the page loads, and the answers are shown then.
            wvQuestion.loadUrl("" + questionAndAnswers.get(currentQuestion).getQuestion());
            tvQuesion.setVisibility(View.GONE);
            wvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.GONE);
            newCountDownTimer(time, 1000, true);

        }

        // Every option is re-enabled and given the default border background; the cast expects
        // each child of the group to be a RadioButton.
        for(int i=0; i<rgOptions.getChildCount(); i++) {
            (((RadioButton)rgOptions.getChildAt(i))).setClickable(true);
            (((RadioButton)rgOptions.getChildAt(i))).setBackgroundResource(R.drawable.button_border_blue_white_background);
        }

    }
    /**
     * Pads to two digits for the timer label: 7 gives "07", 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Only the field this.time sets the duration; the time parameter is not used. The interval
     * argument is the tick length in ms. For example, time 30 with interval 1000 gives a 30000 ms
     * countdown ticking every second.
     */
    public void newCountDownTimer(int time, int interval, final boolean isQuestionTimer) {
        if (isQuestionTimer){
            // Builds but does not start the timer; callers start it when the question is actually
            // visible, and the previous timer must be cancelled first.
            countDownTimer = new CountDownTimer(this.time * interval, interval) {

                public void onTick(long millisUntilFinished) {
                    // Shows the current value, then decrements the shared field, so a 30-second
                    // question shows "0:30" first.
                    tvTimer.setText("0:" + checkDigit(AcceptQuizChallengeActivity.this.time--));
                }

                public void onFinish() {
                    if (isQuestionTimer) {
                        tvTimer.setText("time Over!");
                        // Expiry presses Next only while it is visible; on the last question this
                        // saves the answer and brings up Finish.
                        if(btnNext.getVisibility() == View.VISIBLE){
                            btnNext.callOnClick();
                        }
                    }
                     else
                        tvTimer.setText("Finish!");
                }
            };

        } else
            countDownTimer = null;}

    /**
     * Makes two separate writes: it records testId under the user's own test list, and merges the
     * player's score, answers and an Accepted status into the shared test. updateChildren leaves
     * the challenger's existing fields in place.
     */
    public void storeOpponentTest(){
        Map<String, Object> opponentResult = new HashMap<>();
        Map<String, Object> myTestEntry = new HashMap<>();
        // Scores and answers are stored as text, matching how the challenger's score is parsed
        // back with Integer.parseInt.
        opponentResult.put("opponentScore", "" + score);
        opponentResult.put("opponentAns", "" + userAns);
        opponentResult.put("opponentStatus", "Accepted");
        myTestEntry.put("testId", testId);

        myref.child(databaseRoot).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("test").child(testId).updateChildren(myTestEntry)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The completion result is read but not acted on; a failed write goes
                        // unreported.
                        task.isSuccessful();
                    }
                });

        myref.child(databaseRoot).child("tests").child(testId).updateChildren(opponentResult)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });

    }

    /**
     * Deletes this user's pending challenge entry for the test, only after a read confirms it has
     * data.
     */
    public void removeChallenge(String testId){
        myref.child(databaseRoot).child("challenges").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(testId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.hasChildren()){
                    snapshot.getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * With a loaded interstitial, leaving waits for the ad to be dismissed before the dashboard
     * opens; without one the dashboard opens at once.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(AcceptQuizChallengeActivity.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Intent intent = new Intent(getApplicationContext(), NewDashBoardActivity.class);
                    if(countDownTimer!=null){
                        countDownTimer.cancel();
                    }
                    finish();
                    startActivity(intent);
                }

                // If the ad cannot show, nothing navigates, so the player stays on this screen.
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference once shown makes a later Back press take the direct
                    // path.
                    mInterstitialAd = null;
                }
            });
        }
        else{
            Intent intent = new Intent(getApplicationContext(), NewDashBoardActivity.class);
            // Stops the running question timer so its onFinish cannot press Next after the
            // activity is gone.
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            finish();
            startActivity(intent);
        }

    }
    /**
     * Initialises the ads SDK, then requests one native ad. The template view appears only when an
     * ad arrives and gets an empty ColorDrawable as its main background.
     */
    private void LoadNativeAd() {
        MobileAds.initialize(this);

        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_ad))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                       nativeAdTemplateView.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable()).build();

                        nativeAdTemplateView.setStyles(styles);
                        nativeAdTemplateView.setNativeAd(nativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
