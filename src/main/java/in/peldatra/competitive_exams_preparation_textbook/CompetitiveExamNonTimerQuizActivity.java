/*
 * Runs an untimed multiple-choice quiz. It reads a random subset of a topic's questions from
 * Firebase Realtime Database, shows them one at a time with up to five options, and records each
 * answer and review status in the shared questionAndAnswers list. onCreate checks the Intent
 * extras and starts ReadDataFromDatabase. Once every requested question has arrived, the read
 * callback builds the numbered palette buttons in revBtn, regroups the questions by category and
 * calls printQuestion. Navigation, saving, review marking and the category spinners all change
 * currentQuestion and then call printQuestion, which redraws from the list. Submitting or leaving
 * goes through a confirmation dialog and, unless the subscription flag is "Yes", a loaded
 * interstitial ad before the next screen opens.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each question's answerStatus is a string code: "1" is set on load, "3" means a saved answer, "4"
 * means marked for review without an answer, and "5" means an answer marked for review;
 * printQuestion gives "2" the same look as "1". userAnswer holds "0" for no answer, or otherwise
 * the 1-based option number.
 */
public class CompetitiveExamNonTimerQuizActivity extends AppCompatActivity {

    /**
     * Question and option text is passed to these views as HTML strings. Part1 carries only the
     * bold question number for image questions, while Part2 carries the number plus the full text
     * for text questions.
     */
    MathView mathViewquestionPart1, mathViewquestionPart2, mathViewoption1, mathViewoption2, mathViewoption3, mathViewoption4, mathViewoption5;
    Button btnClearResponse, btnMarkForReview, btnSaveAndNext, btnPrevQuestion, btnNextQuestion, btnSubmitTest, btnCloseLeftPannel;
    /**
     * First path segment under which the "topics" node is read, taken from a string resource.
     */
    String database_root;
    private DatabaseReference myref;
    FirebaseUser user;
    LinearLayout questionPlatform;
    /**
     * Questions in display order. An index here is the same index used by currentQuestion and
     * revBtn, so reordering this list must happen before the palette buttons are used.
     */
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    /**
     * Question numbers 1..totQuestions, shuffled so that the first maxQuestions entries pick a
     * random subset.
     */
    private ArrayList<Integer> qNo = new ArrayList<Integer>();
    /**
     * Both spinners share one adapter, and picking an entry in either one jumps to the first
     * question of that category.
     */
    Spinner Quizcategories, Quizcategories1;
    GridLayout glLeftPannel;
    LinearLayout leftPannel;
    /**
     * Both image views open the palette panel; questionImagePart shows the picture for "image"
     * questions.
     */
    ImageView viewLeftPannel, viewLeftPannel1, questionImagePart;
    /**
     * Index of the question on screen. NextQuestion and PrevQuestion keep it inside 0..size-1 by
     * wrapping.
     */
    int currentQuestion;
    /**
     * Index 0..4 of rdOptionBtn and llOptions stands for options 1..5, matching the 1-based number
     * stored in userAnswer.
     */
    RadioButton[] rdOptionBtn;
    private Button[] revBtn;
    LinearLayout[] llOptions;
    Bundle extras;
    /**
     * Intent extras held as strings. maxQuestions and totQuestions are parsed as integers wherever
     * they are used.
     */
    String quizId, quizName, maxQuestions, totQuestions, questionId, SubscriptionActivated;
    private AdView mAdView;
    /**
     * Null until an interstitial loads, and set back to null once it has been shown, so each
     * loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    ProgressBar pbCompetitiveExam;
    /**
     * Stays hidden unless a native ad arrives in LoadNativeAd.
     */
    TemplateView nativeAdTemplateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_competitive_exam_non_timer_quiz);
        // Locking to portrait stops rotation from recreating the activity, which would discard the
        // questions and answers that live only in these fields.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner ad request, independent of the quiz data.
        mAdView.loadAd(adRequest);

        nativeAdTemplateView = findViewById(R.id.id_ad_template_view);
        // Hidden until onNativeAdLoaded reveals it, so no empty ad frame shows while loading or
        // after a failed load.
        nativeAdTemplateView.setVisibility(View.GONE);

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        // The loaded interstitial is only read later, in SubmitTest and onBackPressed.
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
                        // Clearing the reference makes submit and back go straight to the next
                        // screen without an ad.
                        mInterstitialAd = null;
                    }
                });

        LoadNativeAd();

        // Code to Initialize Database and variables
        myref = FirebaseDatabase.getInstance().getReference();
        database_root = getString(R.string.database_root);
        user = FirebaseAuth.getInstance().getCurrentUser();
        Quizcategories = findViewById(R.id.Quizcategories);
        Quizcategories1 = findViewById(R.id.Quizcategories1);
        btnSubmitTest = findViewById(R.id.btnSubmitTest);
        pbCompetitiveExam = findViewById(R.id.pbCompetitiveExam);
        pbCompetitiveExam.setVisibility(View.GONE);

        btnSubmitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitTest();
            }
        });

        // printQuestion calls setSelection on both spinners, which can fire this listener.
        // gotoQuestion then finds that the current question already has that category and does not
        // move.
        Quizcategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Log.d("Category", Quizcategories.getSelectedItem().toString());
                gotoQuestion(Quizcategories.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        Quizcategories1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Log.d("Category", Quizcategories1.getSelectedItem().toString());
                gotoQuestion(Quizcategories1.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Created empty here, then filled one question at a time by the database callbacks.
        questionAndAnswers = new ArrayList<QuestionAndAnswers>();

        mathViewquestionPart1 = findViewById(R.id.questionPart1);
        mathViewquestionPart2 = findViewById(R.id.questionPart2);
        questionImagePart = findViewById(R.id.questionImagePart);

        mathViewoption1 = findViewById(R.id.mathviewOption1);
        mathViewoption2 = findViewById(R.id.mathviewOption2);
        mathViewoption3 = findViewById(R.id.mathviewOption3);
        mathViewoption4 = findViewById(R.id.mathviewOption4);
        mathViewoption5 = findViewById(R.id.mathviewOption5);
        btnClearResponse = findViewById(R.id.btnClearResponse);
        btnMarkForReview = findViewById(R.id.btnMarkForReview);
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnPrevQuestion = findViewById(R.id.btnPrevQuestion);
        btnNextQuestion = findViewById(R.id.btnNextQuestion);
        questionPlatform = findViewById(R.id.questionPlatform);

        btnSaveAndNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAndNext();
            }
        });
        btnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextQuestion();
            }
        });

        btnPrevQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrevQuestion();
            }
        });

        btnClearResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearResponse();
                // The saved answer goes too, so it is neither shown again nor scored; a review
                // mark stays.
                questionAndAnswers.get(currentQuestion).setUserAnswer("0");
                // Status "1" and "4" carry no saved answer, so they keep their status and look.
                if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("3")) {
                    questionAndAnswers.get(currentQuestion).setAnswerStatus("1");
                    NotAnswered();
                } else if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("5")) {
                    questionAndAnswers.get(currentQuestion).setAnswerStatus("4");
                    revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_review));
                }
            }
        });

        btnMarkForReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkForReview();
            }
        });

        glLeftPannel = findViewById(R.id.glLeftPannel);

        leftPannel = findViewById(R.id.leftPannel);
        // The panel starts open. It slides away when a palette button or the close button is used.
        leftPannel.setVisibility(View.VISIBLE);
        btnCloseLeftPannel = findViewById(R.id.btnCloseLeftPannel);
        btnCloseLeftPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideLeftPannel();
            }
        });

        viewLeftPannel = findViewById(R.id.viewLeftPannel);
        viewLeftPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLeftPannel();
            }
        });

        viewLeftPannel1 = findViewById(R.id.viewLeftPannel1);
        viewLeftPannel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLeftPannel();
            }
        });

        // Must run before any printQuestion call, since printQuestion reads llOptions and
        // rdOptionBtn.
        OptionButtonsFunction();

        // Getting data from Intent
        extras = getIntent().getExtras();
        if (extras != null) {
            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");
        } else {
            quizId = "";
            quizName = "";
            maxQuestions = "";
            totQuestions = "";
        }
        // Defaults to "No", so the interstitial is shown on submit and exit unless the caller
        // passes exactly "Yes".
        if (extras != null && extras.containsKey("SubscriptionActivated")) {
            SubscriptionActivated = extras.getString("SubscriptionActivated");
        } else {
            SubscriptionActivated = "No";
        }
        // Validating Data
        if (quizId.trim().length() > 0 && quizName.trim().length() > 0 && maxQuestions.trim().length() > 0 && totQuestions.trim().length() > 0) {
            if (Integer.parseInt(totQuestions) >= Integer.parseInt(maxQuestions)) {
                // Calling Function to Read Data from Database
                ReadDataFromDatabase();
            }
        }
    }

    /**
     * Initializes the Mobile Ads SDK and requests one native ad. On success, the template is shown
     * with a ColorDrawable of default color 0, which is fully transparent. No failure listener is
     * set, so on failure the template simply stays hidden.
     */
    public void LoadNativeAd(){
        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_ad))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeAdTemplateView.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable()).build();
                        nativeAdTemplateView.setStyles(styles);
                        nativeAdTemplateView.setNativeAd(nativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the five option rows to their radio buttons. Tapping anywhere on a row toggles that
     * row's option.
     */
    private void OptionButtonsFunction() {
        llOptions = new LinearLayout[5];
        rdOptionBtn = new RadioButton[5];
        llOptions[0] = findViewById(R.id.llOption1);
        llOptions[1] = findViewById(R.id.llOption2);
        llOptions[2] = findViewById(R.id.llOption3);
        llOptions[3] = findViewById(R.id.llOption4);
        llOptions[4] = findViewById(R.id.llOption5);
        rdOptionBtn[0] = findViewById(R.id.option1);
        rdOptionBtn[1] = findViewById(R.id.option2);
        rdOptionBtn[2] = findViewById(R.id.option3);
        rdOptionBtn[3] = findViewById(R.id.option4);
        rdOptionBtn[4] = findViewById(R.id.option5);
        // Tapping a checked row unchecks it and leaves nothing selected. Tapping another row
        // clears all five first and then checks it, so at most one option is checked. A choice is
        // only stored when SaveAndNext or MarkForReview reads these buttons.
        for (int i = 0; i < 5; i++) {
            final int finalI = i;
            llOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rdOptionBtn[finalI].isChecked()) {
                        rdOptionBtn[finalI].setChecked(false);
                    } else {
                        ClearResponse();
                        rdOptionBtn[finalI].setChecked(true);
                    }
                    Toast.makeText(CompetitiveExamNonTimerQuizActivity.this, "Clicked Option " + (finalI + 1), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Picks maxQuestions random question ids and issues one single-value read for each. Each
     * callback appends its question, and the callback that brings the list to maxQuestions builds
     * the palette and shows the first question.
     */
    private void ReadDataFromDatabase() {
        // For example, with totQuestions "50" and maxQuestions "10", qNo becomes 1..50 in random
        // order, and the first ten numbers (such as 37, 4, …) become ids "q37", "q4", and so on.
        for (int i = 1; i <= Integer.parseInt(totQuestions); i++) {
            qNo.add(i);
        }
        Collections.shuffle(qNo);
        for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
            questionId = "q" + Integer.toString(qNo.get(i - 1));
            // Reads database_root/topics/<quizId>/<questionId>. The reads complete asynchronously,
            // so the list fills in arrival order, not shuffled order. The questionId field is
            // overwritten on every pass, and the callbacks do not read it.
            myref.child(database_root).child("topics").child(quizId).child(questionId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A snapshot without children adds nothing. The list then stays below
                    // maxQuestions, and the palette and first question are never shown.
                    if (dataSnapshot.hasChildren()) {
                        QuestionAndAnswers questionAndAnswers1 = new QuestionAndAnswers();
                        // Copies the stored fields into a new object.
                        questionAndAnswers1.setQuestion(dataSnapshot.getValue(QuestionAndAnswers.class).getQuestion());
                        questionAndAnswers1.setqType(dataSnapshot.getValue(QuestionAndAnswers.class).getqType());
                        questionAndAnswers1.setCorrect(dataSnapshot.getValue(QuestionAndAnswers.class).getCorrect());
                        questionAndAnswers1.setOption1(dataSnapshot.getValue(QuestionAndAnswers.class).getOption1());
                        questionAndAnswers1.setOption2(dataSnapshot.getValue(QuestionAndAnswers.class).getOption2());
                        questionAndAnswers1.setOption3(dataSnapshot.getValue(QuestionAndAnswers.class).getOption3());
                        questionAndAnswers1.setOption4(dataSnapshot.getValue(QuestionAndAnswers.class).getOption4());
                        questionAndAnswers1.setOption5(dataSnapshot.getValue(QuestionAndAnswers.class).getOption5());
                        questionAndAnswers1.setTime(dataSnapshot.getValue(QuestionAndAnswers.class).getTime());
                        questionAndAnswers1.setqId(dataSnapshot.getValue(QuestionAndAnswers.class).getqId());
                        questionAndAnswers1.setRelatedVideo(dataSnapshot.getValue(QuestionAndAnswers.class).getRelatedVideo());
                        questionAndAnswers1.setCategory(dataSnapshot.getValue(QuestionAndAnswers.class).getCategory());
                        questionAndAnswers1.setExplanation(dataSnapshot.getValue(QuestionAndAnswers.class).getExplanation());
                        // Every question starts with no answer ("0") and status "1", whatever the
                        // stored record holds.
                        questionAndAnswers1.setUserAnswer("0");
                        questionAndAnswers1.setAnswerStatus("1");
                        questionAndAnswers.add(questionAndAnswers1);
                        // Runs once, in the callback that adds the last question. With
                        // maxQuestions 10, that is when size reaches 10.
                        if (questionAndAnswers.size() > Integer.parseInt(maxQuestions) - 1) {
                            // Converts dp to pixels with rounding. At density 2.0, a 50 dp side
                            // gives (int)(100 + 0.5) = 100 px, and a 5 dp margin gives 10 px.
                            final float scale = getResources().getDisplayMetrics().density;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((50 * scale) + 0.5f), (int) ((50 * scale) + 0.5f));
                            int padding = (int) ((5 * scale) + 0.5f);
                            params.setMargins(padding, padding, padding, padding);
                            // One palette button per question, labelled 1..maxQuestions, all
                            // starting with the not-visited background.
                            revBtn = new Button[Integer.parseInt(maxQuestions)];
                            for (int i = 0; i < Integer.parseInt(maxQuestions); i++) {
                                revBtn[i] = new Button(CompetitiveExamNonTimerQuizActivity.this);
                                revBtn[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_visited));
                                revBtn[i].setTextColor(Color.parseColor("BLACK"));
                                revBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                                revBtn[i].setText("" + (i + 1));
                                // The tag stores the zero-based index as text, and the click
                                // handler parses it back into currentQuestion.
                                revBtn[i].setTag("" + i);
                                Log.d("RevBtnCLick", "Rev Btn Tag : " + i);
                                revBtn[i].setPadding(0, 0, 0, padding);
                                revBtn[i].setLayoutParams(params);
                                glLeftPannel.addView(revBtn[i]);
                                revBtn[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("RevBtnCLick", v.getTag() + "");
                                        currentQuestion = Integer.parseInt("" + v.getTag());
                                        printQuestion();
                                        HideLeftPannel();
                                    }
                                });
                            }
                            Log.d("QuestionsAndAnswers", questionAndAnswers.size() + "");
                            // Starts at the first question. AssignQuizCategories may reorder the
                            // list and show it again before the printQuestion call below.
                            currentQuestion = 0;
                            AssignQuizCategories();
                            printQuestion();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }


    /**
     * Redraws everything for currentQuestion from questionAndAnswers: the palette colour, the
     * question text or image, the option rows, the restored selection and the category spinners.
     * Every navigation path ends here.
     */
    public void printQuestion() {
        Log.d("RevBtnCLick", "At Print Question starting " + currentQuestion);

        // A turn still running is restarted from upright, so the question area ends upright.
        questionPlatform.setRotation(0);
        questionPlatform.animate().rotationBy(360).setDuration(500);

        // Recolours only the current palette button. A first visit turns status "1" from the
        // not-visited look to the not-answered look, so the not-visited look remains only on
        // questions never shown.
        if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("1")) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
        } else if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("2")) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
        } else if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("3")) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
        } else if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("4")) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
        } else if (questionAndAnswers.get(currentQuestion).getAnswerStatus().trim().equals("5")) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answer_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
        }
        // For "text" questions, the question field is the text itself, shown under a bold "Qn)"
        // heading.
        if(questionAndAnswers.get(currentQuestion).getqType().equals("text")) {
            mathViewquestionPart2.setText("<b>" + "Q" + (currentQuestion + 1) + ")" + "</b>" + "<br>" + questionAndAnswers.get(currentQuestion).getQuestion() + "<br>");
            mathViewquestionPart2.setVisibility(View.VISIBLE);
            mathViewquestionPart1.setVisibility(View.GONE);
            questionImagePart.setVisibility(View.GONE);
        }
        // For "image" questions, the question field is handed to Glide as the image source. The
        // progress bar shows until the load succeeds or fails. Both listener methods return false,
        // so Glide still handles display or error itself.
        if(questionAndAnswers.get(currentQuestion).getqType().equals("image")) {
            mathViewquestionPart1.setText("<b>" + "Q" + (currentQuestion + 1) + ")" + "</b>" + "<br>");
            pbCompetitiveExam.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load("" + questionAndAnswers.get(currentQuestion).getQuestion())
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
            mathViewquestionPart1.setVisibility(View.VISIBLE);
            mathViewquestionPart2.setVisibility(View.GONE);
            questionImagePart.setVisibility(View.VISIBLE);
        }
        // An option stored as the literal text "null" hides its row. For example, a four-option
        // question sets option5 to "null" and only four rows show.
        if (questionAndAnswers.get(currentQuestion).getOption1().equals("null")) {
            llOptions[0].setVisibility(View.GONE);
        } else {
            mathViewoption1.setText("" + questionAndAnswers.get(currentQuestion).getOption1());
            llOptions[0].setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption2().equals("null")) {
            llOptions[1].setVisibility(View.GONE);
        } else {
            mathViewoption2.setText("" + questionAndAnswers.get(currentQuestion).getOption2());
            llOptions[1].setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption3().equals("null")) {
            llOptions[2].setVisibility(View.GONE);
        } else {
            mathViewoption3.setText("" + questionAndAnswers.get(currentQuestion).getOption3());
            llOptions[2].setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption4().equals("null")) {
            llOptions[3].setVisibility(View.GONE);
        } else {
            mathViewoption4.setText("" + questionAndAnswers.get(currentQuestion).getOption4());
            llOptions[3].setVisibility(View.VISIBLE);
        }

        if (questionAndAnswers.get(currentQuestion).getOption5().equals("null")) {
            llOptions[4].setVisibility(View.GONE);
        } else {
            mathViewoption5.setText("" + questionAndAnswers.get(currentQuestion).getOption5());
            llOptions[4].setVisibility(View.VISIBLE);
        }

        // Clears the previous question's checks before restoring this question's saved choice.
        ClearResponse();

        // userAnswer is 1-based: a stored "3" checks rdOptionBtn[2]. "0" leaves every option
        // unchecked.
        if (!questionAndAnswers.get(currentQuestion).getUserAnswer().trim().equals("0")) {
            int ansUserId = Integer.parseInt(questionAndAnswers.get(currentQuestion).getUserAnswer().trim());
            rdOptionBtn[ansUserId - 1].setChecked(true);
        }

        // Keeps both spinners on the current question's category, matched case-insensitively. A
        // category of "null" leaves the spinners unchanged.
        if (!questionAndAnswers.get(currentQuestion).getCategory().equals("null")) {
            Quizcategories.setSelection(getSpinnerIndex(Quizcategories, questionAndAnswers.get(currentQuestion).getCategory()));
            Quizcategories1.setSelection(getSpinnerIndex(Quizcategories1, questionAndAnswers.get(currentQuestion).getCategory()));
        }
        Log.d("RevBtnCLick", "At Print Question Ending " + currentQuestion);

    }

    /**
     * Only unchecks the five radio buttons. The stored userAnswer and status are left unchanged.
     */
    private void ClearResponse() {
        for (int i = 0; i < 5; i++) {
            rdOptionBtn[i].setChecked(false);
        }
    }

    /**
     * The value 9 marks that no option was checked. A checked option's number is stored in
     * userAnswer before the status is chosen.
     */
    private void MarkForReview() {
        int ansUserId = 9;
        for (int i = 0; i < 5; i++) {
            if (rdOptionBtn[i].isChecked()) {
                questionAndAnswers.get(currentQuestion).setUserAnswer("" + (i + 1));
                ansUserId = i;
            }
        }
        // With an answer this stores "5" with the answer-and-review look. Without an answer it
        // stores "4" with the review look.
        if (ansUserId != 9) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answer_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("5");
        } else {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_review));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("4");
        }
        NextQuestion();
    }

    /**
     * Gives the current palette button the not-answered look without changing any stored value.
     */
    private void NotAnswered() {
        revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_not_answered));
        revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
    }

    /**
     * Wraps past the end: with 10 questions, moving on from index 9 returns to index 0.
     */
    private void NextQuestion() {
        currentQuestion++;
        if (currentQuestion > questionAndAnswers.size() - 1) {
            currentQuestion = 0;
        }
        Log.d("RevBtnCLick", "Next Question");
        printQuestion();
    }

    /**
     * Wraps before the start: with 10 questions, moving back from index 0 goes to index 9.
     */
    private void PrevQuestion() {
        currentQuestion--;
        if (currentQuestion < 0) {
            currentQuestion = questionAndAnswers.size() - 1;
        }
        Log.d("RevBtnCLick", "Prev Question");
        printQuestion();
    }

    /**
     * Slides the panel left by its own width over 500 ms, moving it off screen without changing
     * its visibility.
     */
    private void HideLeftPannel() {
        leftPannel.animate().translationX(-leftPannel.getWidth()).setDuration(500);
    }

    /**
     * Moves the panel back to its laid-out position.
     */
    private void ShowLeftPannel() {
        leftPannel.animate().translationX(0).setDuration(500);
    }

    /**
     * Stores the checked option as the answer, sets status "3" with the answered look, and moves
     * on. With nothing checked, it only shows a toast, and the question and its status stay as
     * they are.
     */
    private void SaveAndNext() {
        int ansUserId = 9;
        for (int i = 0; i < 5; i++) {
            if (rdOptionBtn[i].isChecked()) {
                questionAndAnswers.get(currentQuestion).setUserAnswer("" + (i + 1));
                ansUserId = i;
            }
        }
        if (ansUserId != 9) {
            revBtn[currentQuestion].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_answered));
            revBtn[currentQuestion].setTextColor(Color.parseColor("WHITE"));
            questionAndAnswers.get(currentQuestion).setAnswerStatus("3");
            NextQuestion();
        } else {
            Toast.makeText(this, "Please Select an Option.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills both spinners with the distinct categories and reorders questionAndAnswers so that
     * each category's questions are next to each other. This runs before the first questions are
     * navigated, since revBtn indexes follow the list order.
     */
    private void AssignQuizCategories() {
        String quizCategories = "";
        // Builds a comma-joined list of distinct categories. Entries whose category is the literal
        // text "null" are skipped. The contains test matches whole entries, so "Math" is still
        // added when "Mathematics" is already present.
        for (QuestionAndAnswers qna : questionAndAnswers) {
            if (!qna.getCategory().trim().equals("null")) {
                if (!("," + quizCategories + ",").contains("," + qna.getCategory().trim() + ",")) {
                    if (quizCategories.trim().length() == 0) {
                        quizCategories += qna.getCategory().trim();
                    } else {
                        quizCategories += "," + qna.getCategory().trim();
                    }
                }
            }
        }
        // For example, categories Physics, Chemistry, Physics, "null" give "Physics,Chemistry".
        // The questions are reordered as both Physics questions, then Chemistry, then the "null"
        // one.
        String[] arrayQuizCategories = quizCategories.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, arrayQuizCategories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Quizcategories.setAdapter(adapter);
        Quizcategories1.setAdapter(adapter);
        // Groups questions by category, in the order each category first appeared. Questions with
        // category "null" match no spinner entry and follow at the end.
        ArrayList<QuestionAndAnswers> newQuestionAndAnswers = new ArrayList<QuestionAndAnswers>();
        for (String category : arrayQuizCategories) {
            for (QuestionAndAnswers qna : questionAndAnswers) {
                if (qna.getCategory().trim().equals(category.trim())) {
                    newQuestionAndAnswers.add(qna);
                }
            }
        }
        for (QuestionAndAnswers qna : questionAndAnswers) {
            if (qna.getCategory().trim().equals("null")) {
                newQuestionAndAnswers.add(qna);
            }
        }
        // If every question has category "null", the string stays empty. split then yields one
        // empty entry for the spinners, and the original order is kept.
        if (quizCategories.trim().length() > 0) {
            questionAndAnswers.clear();
            questionAndAnswers.addAll(newQuestionAndAnswers);
            currentQuestion = 0;
            Log.d("RevBtnCLick", "Assign Quiz Categories");
            printQuestion();
        }
    }

    /**
     * Returns the first entry equal to the text, ignoring case, or 0 when none matches.
     */
    private int getSpinnerIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString))
                return i;
        }
        return 0;
    }

    /**
     * Moves to the first question of the chosen category, unless the current question already
     * belongs to it. The guard compares ignoring case, while the search below compares exactly,
     * both after trimming.
     */
    private void gotoQuestion(String category) {
        if (!questionAndAnswers.get(currentQuestion).getCategory().toUpperCase().trim().equals(category.toUpperCase().trim())) {
            for (int i = 0; i < questionAndAnswers.size(); i++) {
                if (questionAndAnswers.get(i).getCategory().trim().equals(category.trim())) {
                    currentQuestion = i;
                    Log.d("RevBtnCLick", "Goto Question");
                    printQuestion();
                    break;
                }
            }
        }
    }

    /**
     * Asks for confirmation. On "Yes", it shows the interstitial first when one is loaded and the
     * subscription flag is not "Yes"; either way, the results screen opens. "No" just closes the
     * dialog.
     */
    private void SubmitTest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CompetitiveExamNonTimerQuizActivity.this);
        builder.setMessage("Are you sure\nYou want to finish and Submit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mInterstitialAd != null && !SubscriptionActivated.equals("Yes")) {
                            mInterstitialAd.show(CompetitiveExamNonTimerQuizActivity.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("VIDEO_AD", "The ad was dismissed.");
                                    // The results screen opens only after the ad closes, so the ad
                                    // is never left over it.
                                    GotoCompetitiveExamNonTimerQuizResult();
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("VIDEO_AD", "The ad failed to show.");
                                    // The user still reaches the results screen even when the ad
                                    // cannot be shown.
                                    GotoCompetitiveExamNonTimerQuizResult();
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
                            GotoCompetitiveExamNonTimerQuizResult();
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

    /**
     * Passes the whole list, with each question's userAnswer and answerStatus, plus maxQuestions
     * as the original string. finish() is not called, so this activity stays on the back stack.
     */
    private void GotoCompetitiveExamNonTimerQuizResult() {
        Intent intent = new Intent(CompetitiveExamNonTimerQuizActivity.this, CompetitiveExamDisplayResultActivity.class);
        intent.putExtra("questionAndAnswers", questionAndAnswers);
        intent.putExtra("maxQuestions", maxQuestions);
        startActivity(intent);
    }

    /**
     * super.onBackPressed() is not called, so the back key only opens this dialog. The activity is
     * left only through "Yes", which opens the dashboard after an optional interstitial.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CompetitiveExamNonTimerQuizActivity.this);
        builder.setMessage("Are you sure\nYou want to close this ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mInterstitialAd != null && !SubscriptionActivated.equals("Yes")) {
                            mInterstitialAd.show(CompetitiveExamNonTimerQuizActivity.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("VIDEO_AD", "The ad was dismissed.");
                                    // The dashboard opens only after the ad closes.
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

    /**
     * Starts the dashboard without finishing this activity.
     */
    private void GotoNewDashBoard() {
        startActivity(new Intent(CompetitiveExamNonTimerQuizActivity.this, NewDashBoardActivity.class));
    }
}
