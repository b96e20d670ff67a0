/*
 * Shows a finished quiz for review, one question at a time, from a list of QuestionAndAnswers
 * passed in the launching intent. onCreate wires the views and listeners, then
 * ReadDataFromDatabase builds a grid of numbered buttons coloured by whether each stored user
 * answer matches the correct one. It then groups the questions by category and displays the first
 * one. printQuestion renders whatever entry currentQuestion points at, and that index is moved by
 * the next and previous buttons, the grid buttons and the two category spinners. The correct
 * option, explanation and related video appear only after a rewarded ad grants its reward. Leaving
 * asks for confirmation and may show an interstitial before the dashboard opens.
 */
package in.peldatra.competitive_exams_preparation_textbook;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class CompetitiveExamViewSolutions extends AppCompatActivity {
    Bundle extras;
    GridLayout glLeftPannel;
    /**
     * Five radio buttons where index i stands for option number i+1, so a stored answer such as
     * "3" maps to index 2.
     */
    RadioButton[] rdOptionBtn;
    /**
     * One grid button per question, created in ReadDataFromDatabase; each button's tag holds its
     * index as a string.
     */
    private Button[] revBtn;
    Button btnCloseLeftPannel;
    LinearLayout leftPannel;
    ImageView viewLeftPannel;
    ImageView viewLeftPannel1;
    MathView mathViewquestionPart1;
    MathView mathViewquestionPart2;
    ImageView questionImagePart;
    MathView mathViewoption1;
    MathView mathViewoption2;
    MathView mathViewoption3;
    MathView mathViewoption4;
    MathView mathViewoption5;
    MathView mathviewExplanation;
    LinearLayout questionPlatform;
    Button btnShowAnswer;
    Button btnPrevQuestion;
    Button btnNextQuestion;
    Button btnRelatedVideo;
    ProgressBar pbCompetitiveExam;
    String database_root;
    Spinner Quizcategories;
    Spinner Quizcategories1;
    /**
     * Question count from the intent extras, kept as text and parsed with Integer.parseInt
     * wherever it is used, so it must hold a whole number.
     */
    String maxQuestions;
    /**
     * The five clickable option rows; their backgrounds mark the picked or revealed answer and are
     * reset by ClearResponse.
     */
    LinearLayout[] llOptions;
    /**
     * Replaced in onCreate by the intent's list and later reordered in place by
     * AssignQuizCategories, so every index into it refers to the reordered order.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private ArrayList<Integer> qNo=new ArrayList<>();
    /**
     * Index of the displayed question; every method that reads or marks a question uses it, and
     * navigation keeps it within 0..size-1.
     */
    int currentQuestion;
    private DatabaseReference myref;
    FirebaseUser user;
    /**
     * Null until the load callback delivers an ad, and set back to null once the ad has been
     * shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Null until loaded; cleared once shown and reloaded after the ad is dismissed, so a reward
     * can be offered again.
     */
    private RewardedAd mRewardedAd;
    String quizId;
    String quizName;
    String questionId;
    private AdView mAdView;
    String totQuestions;
    TemplateView nativeAdTemplateView;
    /**
     * Read from the extras, with "No" as the default; only the exact value "Yes" skips the
     * interstitial on exit.
     */
    String SubscriptionActivated;




    /**
     * Sets the window flags and portrait layout, starts the three ad loads, finds the views and
     * attaches listeners, then reads the extras and builds the review screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Disable Screenshot Sort-----------------------
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        //End Disable----------------------------------
        // Hide the status bar.---------------------------
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //------------------------------------------------
        setContentView(R.layout.activity_competitive_exam_view_solutions);
        // Locks the screen to portrait so the layout is always built for that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Admob CODE
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Native AD
        nativeAdTemplateView = findViewById(R.id.id_ad_template_view);
        // The native ad area stays hidden until LoadNativeAd receives an ad and makes it visible.
        nativeAdTemplateView.setVisibility(View.GONE);
        LoadNativeAd();

        // Loading early gives ShowAnswer a ready rewarded ad by the time the user asks for one.
        loadRewardedAd();
        //Load Interstitial Ad
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // Loads asynchronously; mInterstitialAd stays null until onAdLoaded runs, and
        // onBackPressed checks for that null.
        InterstitialAd.load(CompetitiveExamViewSolutions.this,getString(R.string.interstitial_ad), interstitialAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded( InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("AdLoading", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad( LoadAdError loadAdError) {
                // Handle the error
                Log.i("AdLoading", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });

        myref = FirebaseDatabase.getInstance().getReference();
        database_root=getString(R.string.database_root);
        user = FirebaseAuth.getInstance().getCurrentUser();
        Quizcategories = findViewById(R.id.Quizcategories);
        Quizcategories1 = findViewById(R.id.Quizcategories1);
        pbCompetitiveExam = findViewById(R.id.pbCompetitiveExam);
        pbCompetitiveExam.setVisibility(View.GONE);
        // Picking a category jumps to that category's first question. printQuestion also sets the
        // selection, which can fire this listener, but gotoQuestion then finds the current
        // question already in that category and does nothing.
        Quizcategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Category",Quizcategories.getSelectedItem().toString());
                gotoQuestion(Quizcategories.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same behaviour as the first spinner; both use one adapter and are kept on the same
        // category by printQuestion.
        Quizcategories1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Category",Quizcategories1.getSelectedItem().toString());
                gotoQuestion(Quizcategories1.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        questionAndAnswers= new ArrayList<>();
        mathViewquestionPart1=findViewById(R.id.questionPart1);
        mathViewquestionPart2=findViewById(R.id.questionPart2);
        questionImagePart = findViewById(R.id.questionImagePart);
        mathViewoption1 = findViewById(R.id.mathviewOption1);
        mathViewoption2 = findViewById(R.id.mathviewOption2);
        mathViewoption3 = findViewById(R.id.mathviewOption3);
        mathViewoption4 = findViewById(R.id.mathviewOption4);
        mathViewoption5 = findViewById(R.id.mathviewOption5);
        btnShowAnswer = findViewById(R.id.btnShowAnswer);
        btnPrevQuestion = findViewById(R.id.btnPrevQuestion);
        btnNextQuestion = findViewById(R.id.btnNextQuestion);
        questionPlatform =findViewById(R.id.questionPlatform);
        btnRelatedVideo = findViewById(R.id.btnRelatedVideo);
        // Hidden for every question until showCorrectAnswerInGreen reveals it.
        btnRelatedVideo.setVisibility(View.GONE);
        mathviewExplanation = findViewById(R.id.mathviewExplanation);
        mathviewExplanation.setVisibility(View.GONE);
        btnRelatedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newintent = new Intent(CompetitiveExamViewSolutions.this,VideoPlayerActivity.class);
                // Passes the trimmed video link of the displayed question to the player under the
                // key "videolink".
                newintent.putExtra("videolink",""+questionAndAnswers.get(currentQuestion).getRelatedVideo().trim());
                startActivity(newintent);
            }
        });
        //BUTTON CLICKS
        btnShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAnswer();
            }
        });
        btnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextQuestion();
            }
        });
        btnPrevQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrevQuestion();
            }
        });
        //LEFT PANNEL BUTTONS
        glLeftPannel=findViewById(R.id.glLeftPannel);
        leftPannel = findViewById(R.id.leftPannel);
        leftPannel.setVisibility(View.VISIBLE);
        btnCloseLeftPannel = findViewById(R.id.btnCloseLeftPannel);
        btnCloseLeftPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideLeftPannel();
            }
        });
        viewLeftPannel = findViewById(R.id.viewLeftPannel);
        viewLeftPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLeftPannel();
            }
        });
        viewLeftPannel1 = findViewById(R.id.viewLeftPannel1);
        viewLeftPannel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLeftPannel();
            }
        });
        // Must run before ReadDataFromDatabase, because printQuestion and ClearResponse index into
        // llOptions and rdOptionBtn, which are filled here.
        OptionButtonsFunction();
        extras = getIntent().getExtras();
        if (extras != null) {
            // The list comes back through Java serialization, so QuestionAndAnswers must be
            // Serializable; maxQuestions gives the number of grid buttons to build.
            questionAndAnswers = (ArrayList<QuestionAndAnswers>) getIntent().getSerializableExtra("questionAndAnswers");
            maxQuestions=extras.getString("maxQuestions");
        }else {
            questionAndAnswers= new ArrayList<>();
            maxQuestions="";
        }
        // Builds the grid and shows the first question only when the list holds at least
        // maxQuestions entries.
        ReadDataFromDatabase();
        if(extras.containsKey("SubscriptionActivated")){
            SubscriptionActivated = extras.getString("SubscriptionActivated");
        }else {
            SubscriptionActivated = "No";
        }

    }

    /**
     * Toggles the panel with a one-second slide. When visible, it slides left by its own width and
     * becomes GONE. Otherwise it becomes VISIBLE before the slide-in starts, so the panel is drawn
     * while it moves. setFillAfter keeps the final slide position.
     */
    private void ViewLeftPannel() {
        if(leftPannel.getVisibility()==View.VISIBLE){
            Animation animate = new TranslateAnimation(
                    0,                 // fromXDelta
                    -leftPannel.getWidth(), // toXDelta
                    0,  // fromYDelta
                    0);                // toYDelta
            animate.setDuration(1000);
            animate.setFillAfter(true);
            leftPannel.startAnimation(animate);
            leftPannel.setVisibility(View.GONE);
            glLeftPannel.setVisibility(View.GONE);
        }else{
            Animation animate = new TranslateAnimation(
                    -leftPannel.getWidth(),                 // fromXDelta
                    0, // toXDelta
                    0,  // fromYDelta
                    0);                // toYDelta
            animate.setDuration(1000);
            animate.setFillAfter(true);
            leftPannel.setVisibility(View.VISIBLE);
            glLeftPannel.setVisibility(View.VISIBLE);
            leftPannel.startAnimation(animate);
        }
    }
    //Native AD LOADING CODE
    public void LoadNativeAd(){
        // Initialises the Mobile Ads SDK and requests one native ad. On arrival, the template
        // becomes visible, gets a style with a plain ColorDrawable background, and is bound to the
        // ad.
        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this,getString(R.string.native_ad))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        nativeAdTemplateView.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable()).build();
                        nativeAdTemplateView.setStyles(styles);
                        nativeAdTemplateView.setNativeAd(nativeAd);
                    }
                })
                .build();
        AdRequest adRequest =new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }
    // When a user presses an option button
    private void OptionButtonsFunction() {

        // Caches the five option rows and radio buttons in matching index order and makes each row
        // toggle its own radio button.
        llOptions= new LinearLayout[5];
        rdOptionBtn= new RadioButton[5];
        //option
        llOptions[0] = findViewById(R.id.llOption1);
        llOptions[1] = findViewById(R.id.llOption2);
        llOptions[2] = findViewById(R.id.llOption3);
        llOptions[3] = findViewById(R.id.llOption4);
        llOptions[4] = findViewById(R.id.llOption5);

        //Radio Button For Every Option
        rdOptionBtn[0] = findViewById(R.id.option1);
        rdOptionBtn[1] = findViewById(R.id.option2);
        rdOptionBtn[2] = findViewById(R.id.option3);
        rdOptionBtn[3] = findViewById(R.id.option4);
        rdOptionBtn[4] = findViewById(R.id.option5);
        //Enable Disable OPTION BUTTON ON CLICK functionality
        for (int i = 0; i < 5; i++) {
            // The click listener needs a final copy of the loop index to know which row it belongs
            // to.
            final int finalI = i;
            llOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on a checked row unchecks it. Otherwise ClearResponse unchecks all
                    // rows first, so at most one option is ever checked. This also clears any
                    // answer or correct-answer highlight on the rows.
                    if(rdOptionBtn[finalI].isChecked()){
                        rdOptionBtn[finalI].setChecked(false);
                    }else{
                        ClearResponse();
                        rdOptionBtn[finalI].setChecked(true);
                    }
                    // The toast shows the 1-based option number, for example "Clicked Option 3"
                    // for index 2.
                    Toast.makeText(CompetitiveExamViewSolutions.this, "Clicked Option "+(finalI+1), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // BUILD THE REVIEW BUTTONS FROM THE PASSED QUESTIONS AND SHOW THE FIRST ONE
    private void ReadDataFromDatabase() {
        // Proceeds only when size > maxQuestions - 1, that is size >= maxQuestions. With "10",
        // nine questions show nothing and ten or more build the grid.
        if(questionAndAnswers.size()>Integer.parseInt(maxQuestions)-1){
            // convert dp to Pixel
            float density = this.getResources().getDisplayMetrics().density;// Converting the dp to pixel
            // Converts dp to pixels, rounding to the nearest pixel. At density 1.5, 50dp gives
            // 75.5, so 75 px, and 5dp gives 8.0, so 8 px.
            int px = (int) (50 * density + 0.5f);
            int px5 = (int) (5 * density + 0.5f);
            // One params object is shared by every grid button, so all of them get the same 50dp
            // square size and 5dp margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px,px);
            params.setMargins(px5, px5, px5, px5);
            // Assign questions numbers according to their status

            revBtn = new Button[Integer.parseInt(maxQuestions)];
            //MARK EACH QUESTION BUTTON AS CORRECT OR NOT
            for (int i=0; i<Integer.parseInt(maxQuestions); i++) {
                revBtn[i] = new Button(this);
                // Answers are compared as trimmed strings. A matching answer gets btn_answered;
                // anything else, including the unanswered value "0", gets btn_not_answered.
                if(questionAndAnswers.get(i).getUserAnswer().trim().equals(questionAndAnswers.get(i).getCorrect().trim())) {
                    revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
                    revBtn[i].setTextColor(Color.parseColor("WHITE"));
                }else {
                    revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
                    revBtn[i].setTextColor(Color.parseColor("WHITE"));
                }
                revBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                revBtn[i].setText(""+(i+1));
                revBtn[i].setPadding(0, 0, 0, px5);
                revBtn[i].setLayoutParams(params);
                // The tag keeps the index as text, and the click handler parses it back into
                // currentQuestion.
                revBtn[i].setTag(""+i);
                glLeftPannel.addView(revBtn[i]);
                revBtn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("Clicked Rev Btn", view.getTag()+"");
                        // Jumps straight to the tapped question, redraws it, and slides the panel
                        // away.
                        currentQuestion=Integer.parseInt(view.getTag()+"");
                        printQuestion();
                        HideLeftPannel();
                    }
                });
            }
            // Set Quiz Category
            Log.d("QuestionsAndAnswers", ""+questionAndAnswers.size());
            // Starts at the first question before AssignQuizCategories regroups the list and
            // prints it.
            currentQuestion=0;
            AssignQuizCategories();
            printQuestion();
        }
    }
    //DISPLAY THE CURRENT QUESTION
    public void printQuestion() {
        // Each question change spins the question area a full turn in half a second, from upright
        // even when the last turn is still running.
        questionPlatform.setRotation(0);
        // printQuestion then renders the entry at currentQuestion. It shows text or an image by
        // qType, shows only the options that exist, restores the user's pick and its right or
        // wrong highlight, prepares the hidden explanation and video, and syncs both spinners.
        questionPlatform.animate().rotationBy(360).setDuration(500);
        //QUESTION TEXT
        if(questionAndAnswers.get(currentQuestion).getqType().equals("text")){
            // The question number is 1-based and wrapped in HTML for the MathView, so index 0 is
            // shown as "Q1)".
            String questionText = "<b>Q"+(currentQuestion+1)+")</b><br>"+questionAndAnswers.get(currentQuestion).getQuestion()+"<br>";
            mathViewquestionPart2.setText(questionText);
            mathViewquestionPart2.setVisibility(View.VISIBLE);
            mathViewquestionPart1.setVisibility(View.GONE);
            questionImagePart.setVisibility(View.GONE);
        }
        //QUESTION IMAGE
        if(questionAndAnswers.get(currentQuestion).getqType().equals("image")){
            // The progress bar stays up until Glide reports success or failure. Both listeners
            // return false, so Glide still applies the result to the image view itself.
            pbCompetitiveExam.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(""+questionAndAnswers.get(currentQuestion).getQuestion())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pbCompetitiveExam.setVisibility(View.GONE);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pbCompetitiveExam.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(questionImagePart);
            mathViewquestionPart2.setVisibility(View.GONE);
            mathViewquestionPart1.setVisibility(View.GONE);
            questionImagePart.setVisibility(View.VISIBLE);
        }
        // IF OPTION IS NULL -> HIDE ELSE SET OPTION
        if(questionAndAnswers.get(currentQuestion).getOption1().equals("null")){
            llOptions[0].setVisibility(View.GONE);
        }else {
            mathViewoption1.setText(questionAndAnswers.get(currentQuestion).getOption1() + "");
            llOptions[0].setVisibility(View.VISIBLE);
        }
        if(questionAndAnswers.get(currentQuestion).getOption2().equals("null")){
            llOptions[1].setVisibility(View.GONE);
        }else {
            mathViewoption2.setText(questionAndAnswers.get(currentQuestion).getOption2() + "");
            llOptions[1].setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption3().equals("null")){
            llOptions[2].setVisibility(View.GONE);
        }else {
            mathViewoption3.setText(questionAndAnswers.get(currentQuestion).getOption3() + "");
            llOptions[2].setVisibility(View.VISIBLE);
        }
        if(questionAndAnswers.get(currentQuestion).getOption4().equals("null")){
            llOptions[3].setVisibility(View.GONE);
        }else {
            mathViewoption4.setText(questionAndAnswers.get(currentQuestion).getOption4() + "");
            llOptions[3].setVisibility(View.VISIBLE);
        }
        if (questionAndAnswers.get(currentQuestion).getOption5().equals("null")){
            llOptions[4].setVisibility(View.GONE);
        }else {
            mathViewoption5.setText(questionAndAnswers.get(currentQuestion).getOption5() + "");
            llOptions[4].setVisibility(View.VISIBLE);
        }

        //CHECK FOR USER RESPONSE
        ClearResponse();
        // "0" means unanswered; any other value is a 1-based option number. For example, "3"
        // checks rdOptionBtn[2] and colours llOptions[2] as answered when it equals the correct
        // value, or as not answered otherwise. A value outside 1..5 throws
        // ArrayIndexOutOfBoundsException.
        if(!questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals("0")){
            rdOptionBtn[Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim())-1].setChecked(true);
            if(questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals(questionAndAnswers.get(currentQuestion).getCorrect().trim())){
                llOptions[Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim())-1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
            }else {
                llOptions[Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim())-1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
            }

        }
        // The button is hidden for each new question; its tag records whether
        // showCorrectAnswerInGreen may reveal it later.
        btnRelatedVideo.setVisibility(View.GONE);
        if(!questionAndAnswers.get(currentQuestion).getRelatedVideo().trim().equals("null")){
            btnRelatedVideo.setTag("Yes");
        }else {
            btnRelatedVideo.setTag("No");
        }

        // The explanation text is loaded now but stays hidden; the "Yes" or "No" tag tells
        // showCorrectAnswerInGreen whether to reveal it.
        mathviewExplanation.setVisibility(View.GONE);
        if(!questionAndAnswers.get(currentQuestion).getExplanation().trim().equals("null")){
            mathviewExplanation.setText(questionAndAnswers.get(currentQuestion).getExplanation());
            mathviewExplanation.setTag("Yes");
        }else {
            mathviewExplanation.setText("");
            mathviewExplanation.setTag("No");
        }
        //ASSIGN QUIZ CATEGORY
        if(!questionAndAnswers.get(currentQuestion).getCategory().equals("null")){
            Quizcategories.setSelection(getSpinnerIndex(Quizcategories,questionAndAnswers.get(currentQuestion).getCategory()));
            Quizcategories1.setSelection(getSpinnerIndex(Quizcategories1,questionAndAnswers.get(currentQuestion).getCategory()));
        }

    }

    //CLEAR RESPONSE
    private void ClearResponse() {
        // Unchecks all five radio buttons and resets every option row to the btn_not_visited
        // background.
        for(int i=0; i<5;i++){
            rdOptionBtn[i].setChecked(false);
        }
        llOptions[0].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
        llOptions[1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
        llOptions[2].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
        llOptions[3].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
        llOptions[4].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
    }

    //ON Mark for Review
    private void MarkForReview() {
        // 9 serves as the "nothing checked" value, since valid indices are 0 to 4. A checked
        // option is stored as its 1-based number. Status "3" with btn_answer_review marks an
        // answered question for review, and "4" with btn_review an unanswered one. The method then
        // advances. It requires revBtn to have been built.
        int tOption = 9;
        for(int i=0; i < 5; i++) {
            if(rdOptionBtn[i].isChecked()){tOption = i; questionAndAnswers.get(currentQuestion).setUserAnswer(""+(i+1));}
        }
        if(tOption != 9) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answer_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("3");
        }else{
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("4");
        }
        NextQuestion();
    }
    //IN CASE OF NOT ANSWERED YET
    private void NotAnswered() {
        // Recolours the current question's grid button as not answered; it changes no stored
        // answer data.
        revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
        revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
    }
    //GOTO NEXT QUESTION
    private void NextQuestion() {
        // Wraps forward: with 10 questions, index 9 becomes 10, which exceeds 9, so the index
        // returns to 0.
        ++currentQuestion;
        if(currentQuestion > (questionAndAnswers.size()-1)) {
            currentQuestion = 0;
        }
        printQuestion();
    }
    //GOTO PREVIOUS QUESTION
    private void PrevQuestion() {
        // Wraps backward: with 10 questions, index 0 becomes -1, which is below 0, so the index
        // moves to 9.
        --currentQuestion;
        if(currentQuestion < 0) {
            currentQuestion = questionAndAnswers.size()-1;
        }
        printQuestion();
    }
    //Hide Left Pannel
    private void HideLeftPannel(){
        // Slides the panel off to the left by its own width in half a second. Visibility stays
        // unchanged, so ShowLeftPannel can slide it back.
        leftPannel.animate().translationX(-leftPannel.getWidth()).setDuration(500);
    }

    //Show Left Pannel
    private void ShowLeftPannel() {
        // Returns the panel to its normal position in half a second.
        leftPannel.animate().translationX(0).setDuration(500);
    }

    // User Pressed Save And Next BUTTON
    private void SaveAndNext() {
        // Stores the checked option as a 1-based answer, marks the grid button answered, sets
        // status "3" and moves on. With nothing checked, it only shows a toast and stays on the
        // question.
        int tOption = 9;
        for(int i=0; i < 5; i++) {
            if(rdOptionBtn[i].isChecked()){tOption = i; questionAndAnswers.get(currentQuestion).setUserAnswer(""+(i+1));}
        }
        if(tOption != 9) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("3");
            NextQuestion();
        }else {
            Toast.makeText(this, "Please Select an Option.", Toast.LENGTH_SHORT).show();
        }
    }
    // Assign Quiz Categories
    private void AssignQuizCategories() {
        //FILL SPINNERS WITH CATEGORIES
        String categories="";
        // Builds a comma-joined list of distinct trimmed categories, skipping "null". That list
        // fills both spinners, and then the questions are reordered by category and the first one
        // is shown.
        for(QuestionAndAnswers q:questionAndAnswers){
            if(!q.getCategory().trim().equals("null")){
                // Each category is added once, so the spinners list every category a single time
                // in first-seen order; whole entries are compared, not parts of names.
                if(!(","+categories+",").contains(","+q.getCategory().trim()+",")){
                    if(categories.trim().length()==0){
                        categories=categories+q.getCategory().trim();
                    }else {
                        categories=categories+","+q.getCategory().trim();
                    }
                }
            }
        }
        // Create an ArrayAdapter using a simple spinner layout and the categories array
        String[] items=categories.split(",");
        // Both spinners share this adapter, so they always offer the same items at the same
        // positions.
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,items);
        // Set layout to use when the list of choices appear
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Quizcategories.setAdapter(aa);
        Quizcategories1.setAdapter(aa);
        //REARRANGE QUESTIONS IN ACCORDANCE WITH CATEGORIEIS
        ArrayList<QuestionAndAnswers> tQuestion = new ArrayList<>();
        // Questions are regrouped so each category's questions sit together, with categories in
        // first-seen order; categories A, B, A in the list become A, A, B. Questions without a
        // category follow at the end.
        for(String category:items){
            for(QuestionAndAnswers q:questionAndAnswers){
                if(q.getCategory().trim().equals(category.trim())){
                    tQuestion.add(q);
                }
            }
        }
        // Questions whose trimmed category is "null" are appended after all categorised questions,
        // keeping their relative order.
        for(QuestionAndAnswers q:questionAndAnswers){
            if(q.getCategory().trim().equals("null")){
                tQuestion.add(q);
            }
        }
        // The list is replaced only when at least one category was found; otherwise the original
        // order stays. clear and addAll keep the same list object.
        if(categories.trim().length()>0){
            questionAndAnswers.clear();
            questionAndAnswers.addAll(tQuestion);
        }
        // After regrouping, the old index no longer points to the same question, so the view
        // restarts at the first one.
        currentQuestion=0;
        printQuestion();
    }
    // Position of the item matching the given text, or 0 if none matches
    private int getSpinnerIndex(Spinner spinner, String myString)
    {
        // Searches linearly and ignores case. When nothing matches, it returns 0, which selects
        // the first item.
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                return i;
            }
        }
        return 0;
    }

    //CREATE A FUNCTION FOR CATEGORIES CLICK
    private void gotoQuestion(String category) {
        // Does nothing when the current question already belongs to the chosen category, ignoring
        // case. Otherwise it shows the first question whose trimmed category equals the choice
        // exactly, and with no such question the view stays put.
        if(!questionAndAnswers.get(currentQuestion).getCategory().toUpperCase().trim().equals(category.toUpperCase().trim())){
            for (int i = 0; i < questionAndAnswers.size(); i++) {
                if(questionAndAnswers.get(i).getCategory().trim().equals(category.trim())){
                    currentQuestion=i;
                    Log.d("RevBtnCLick", "Goto Question");
                    printQuestion();
                    break;
                }
            }
        }
    }

    //BACK PRESS
    @Override
    public void onBackPressed() {
        // Asks for confirmation in a dialog that cannot be cancelled by tapping outside. Yes
        // either shows the interstitial and opens the dashboard when it is dismissed or fails, or
        // opens the dashboard at once. No only closes the dialog. super.onBackPressed is not
        // called, so this activity is not finished here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure\nYou want to close this ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Ads
                        if (mInterstitialAd != null && !SubscriptionActivated.equals("Yes")) {
                            mInterstitialAd.show(CompetitiveExamViewSolutions.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("VIDEO_AD", "The ad was dismissed.");
                                    GotoNewDashBoard();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("VIDEO_AD", "The ad failed to show.");
                                    GotoNewDashBoard();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("VIDEO_AD", "The ad was shown.");
                                }
                            });
                        } else {
                            Log.d("VIDEO_AD", "Video AD Null");
                            GotoNewDashBoard();
                        }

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
    //Goto New Dash Board
    private void GotoNewDashBoard() {
        // Starts the dashboard activity without finishing this one.
        Intent newDashBoard = new Intent(CompetitiveExamViewSolutions.this, NewDashBoardActivity.class);
        startActivity(newDashBoard);
    }

    //SHOW ANSWER AFTER A REWARDED AD
    private void ShowAnswer() {
        // Shows an uncancellable dialog inflated from g_g_hint_layout. Its OK button plays the
        // rewarded ad if one is loaded, or shows a toast if not. Either button then closes the
        // dialog.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(CompetitiveExamViewSolutions.this).inflate(R.layout.g_g_hint_layout, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(CompetitiveExamViewSolutions.this);
        //Now we need an AlertDialog.Builder object
        builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);
        alertDialog.show();
        //finally creating the alert dialog and displaying it
        TextView tvMsg = dialogView.findViewById(R.id.msg);
        tvMsg.setText("Want to see the answer! Please watch the advertisement.");
        Button btnYes = dialogView.findViewById(R.id.buttonOk);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRewardedAd!=null){
                    // The callback is attached before show, so the shown and dismissed handlers
                    // can clear the reference and load the next ad.
                    rewardedAdSetFullScreenContentCallback();
                    mRewardedAd.show(CompetitiveExamViewSolutions.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            showCorrectAnswerInGreen();
                        }
                    });
                }else {
                    Toast.makeText(CompetitiveExamViewSolutions.this, "Ad Not Ready! Please Try again Later...", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });
        Button btnNo = dialogView.findViewById(R.id.buttonCancel);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    //LOAD REWARDED AD
    private void loadRewardedAd() {
        // Requests a rewarded ad asynchronously; mRewardedAd is set only when loading succeeds and
        // is null after a failure.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.flower_ad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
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
    //Set Rewarded Ad Callback
    private void rewardedAdSetFullScreenContentCallback() {
        // Clears the reference once the ad is shown, so the same ad is not shown twice, and loads
        // a fresh one after it is dismissed. A failure to show keeps the current reference.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.i("REWARDED", "Ad was shown.");
                mRewardedAd = null;
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.i("REWARDED", "Ad failed to show." + adError);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.i("REWARDED", "Ad Dismissed.");
                mRewardedAd = null;
                loadRewardedAd();
            }
        });
    }
    //Show Correct Answer behind buttons
    private void showCorrectAnswerInGreen(){
        //GET CORRECT ANSWER
        llOptions[Integer.parseInt(questionAndAnswers.get(currentQuestion).getCorrect().trim())-1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
        // The correct answer is a 1-based string; for example, "2" gives llOptions[1] the
        // btn_answered background. The explanation and video then appear only if printQuestion
        // tagged them "Yes".
        if(mathviewExplanation.getTag().toString().trim().equals("Yes")){
            mathviewExplanation.setVisibility(View.VISIBLE);
        }
        if(btnRelatedVideo.getTag().toString().trim().equals("Yes")){
            btnRelatedVideo.setVisibility(View.VISIBLE);
        }
    }

    private void SubmitTest() {
    }
}
