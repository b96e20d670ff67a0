/*
 * Robolectric tests that play the app's quiz screens end to end. Each test seeds question records
 * under topics/<quizId> and one home-screen row that points at that quiz. It then signs in a
 * registered user, taps the row and follows the screens it starts with StartApp.follow. Answers
 * are picked by radio-button tag and the quiz is driven with Next, Prev, Finish and Show Result.
 * The tests then read back what was written under tests/ and myusers/<uid>. The database reached
 * through root() and the latest toast or dialog are shared state, so questions must be seeded
 * before dashboardWith opens the dashboard.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class QuizTest extends AppTestBase {

    /**
     * Polls up to 200 rounds, running idle() and sleeping 50 ms each round, which is about 10
     * seconds of real time. The final assertTrue fails the test if the condition never became
     * true.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** A question as the server holds it, all fields strings. */
    static void question(String quizId, int n, String qType, String text, String correct) {
        // Every field is a string, including the 20-second time limit that the timed test sees as
        // "0:19" one second in. The option texts are A/B/C plus n, and "correct" is the option
        // number that choose() uses as a radio-button tag.
        Map<String, Object> q = map("qId", "q" + n,
                "qType", qType,
                "question", text,
                "option1", "A" + n,
                "option2", "B" + n,
                "option3", "C" + n,
                "correct", correct,
                "time", "20");
        root().child("topics").child(quizId).child("q" + n).setValue(q);
    }

    /** A file: URL of a copy of one of the app's pictures, or of a small web page. */
    static String fileUrl(String name) throws Exception {
        // The name is passed as the temp-file suffix, so the ".png" or ".html" ending survives and
        // picks the branch below.
        File f = File.createTempFile("question", name);
        f.deleteOnExit();
        if (name.endsWith(".png")) {
            // Copies one of the app's own drawables, so the image question has a real picture to
            // decode.
            Files.copy(Paths.get("src/main/res/drawable/pass.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.write(f.toPath(), "<html><body>Which is right?</body></html>".getBytes());
        }
        // The question text for image and webview questions is this file: URI rather than plain
        // text.
        return f.toURI().toString();
    }

    /** One home-screen row whose topic is the quiz; returns the dashboard reached by a registered user. */
    static Activity dashboardWith(String type, String quizId, String max, String tot) {
        // maxQuestions may be smaller than totQuestions; with "3" and "4" the quiz counts Q.x/3
        // even though four questions exist.
        Map<String, Object> row = map("categoryName", "Quiz " + quizId,
                "categoryId", "c1",
                "topicType", type,
                "topicId", quizId,
                "topicName", "Quiz " + quizId,
                "maxQuestions", max,
                "totQuestions", tot,
                "displayOrder", "1");
        // Only one row, under key c1, is written, so openRow's getChildAt(0) is always this quiz's
        // row.
        root().child("homescreen").child("c1").setValue(row);
        return startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
    }

    /** Taps the home-screen row's name and follows to the screen it opens. */
    static Activity openRow(Activity dashboard) {
        // rows() lays the list out first; a RecyclerView that has not been laid out has no child
        // views to click.
        rows(dashboard, R.id.recyclerViewNew).getChildAt(0).findViewById(R.id.category_name).performClick();
        // Returns the last screen in the chain of started activities, such as the quiz or the
        // purchase screen.
        return StartApp.follow(dashboard);
    }

    /** The list laid out on a phone-sized screen, its rows made. */
    static RecyclerView rows(Activity a, int id) {
        idle();
        RecyclerView rv = a.findViewById(id);
        // An exact 1080x1920 measure and layout makes the adapter create and bind the visible
        // rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Lets the shown question finish loading: the web page reports it loaded, the picture is decoded. */
    static void loaded(Activity quiz, int progressId) {
        WebView wv = quiz.findViewById(R.id.wvQuestion);
        // Robolectric's WebView never loads a page by itself, so for web-page questions the
        // client's onPageFinished is called with the last URL the screen asked it to load.
        if (wv.getVisibility() == View.VISIBLE) {
            shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        }
        View progress = quiz.findViewById(progressId);
        // The progress bar going GONE is taken as the sign that the question is ready. The
        // question-and-answer area must then be visible.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.llQuestionAnswer).getVisibility());
    }

    static void choose(Activity quiz, String tag) {
        RadioGroup group = quiz.findViewById(R.id.radioGroup);
        // The option buttons carry tags "1" to "3"; the button whose tag matches is checked.
        group.check(group.findViewWithTag(tag).getId());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void timedQuizCountsDownEachQuestionScoresAndStoresTheTest() throws Exception {
        // All four questions have "2" as the right answer, but only three are asked because
        // maxQuestions is "3".
        question("qz", 1, "text", "Question 1", "2");
        question("qz", 2, "image", fileUrl(".png"), "2");
        question("qz", 3, "webview", fileUrl(".html"), "2");
        question("qz", 4, "text", "Question 4", "2");
        Activity quiz = openRow(dashboardWith("quizintent", "qz", "3", "4"));
        assertEquals(NewQuizActivity.class, quiz.getClass());
        // The name is removed after the quiz opens, so the result step has to ask for one.
        root().child("myusers").child(uid()).child("fullname").removeValue();

        loaded(quiz, R.id.pbTimerQuiz);
        assertEquals("Q.1/3", text(quiz, R.id.tvQuestionNumber));
        // Advancing the main looper's clock by 1 s moves the 20-second timer to 0:19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:19", text(quiz, R.id.tvTimer));
        choose(quiz, "2");
        quiz.findViewById(R.id.btnNext).performClick();

        loaded(quiz, R.id.pbTimerQuiz);
        assertEquals("Q.2/3", text(quiz, R.id.tvQuestionNumber));
        choose(quiz, "3");
        // 21 s passes the 20 s limit, so the timer moves on by itself with "3" still chosen for
        // question 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // time over: Next is pressed

        loaded(quiz, R.id.pbTimerQuiz);
        assertEquals("Q.3/3", text(quiz, R.id.tvQuestionNumber));
        // Next on the last question does not advance and only shows a toast.
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Last Question", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.btnFinish).performClick();
        idle();
        // Recorded answers are 2, 3 and none (0) against "2" each time, so only the first counts:
        // 1 out of 3.
        assertEquals("Scored : 1 out of 3", text(quiz, R.id.tvQuestion));

        TextView name = quiz.findViewById(R.id.tvUserName);
        assertEquals(View.VISIBLE, name.getVisibility()); // the profile has no name: asked for one
        quiz.findViewById(R.id.btnShowResult).performClick();
        assertEquals("Please Enter Your Name!", ShadowToast.getTextOfLatestToast());
        // Nothing is written under tests while the name is missing.
        assertEquals(null, valueAt(root().child("tests")));
        assertEquals(View.GONE, quiz.findViewById(R.id.btnChallengeFriend).getVisibility()); // no test to challenge with yet
        // Padded on purpose: the stored profile name and test name are expected trimmed, as "Asha
        // K".
        name.setText(" Asha K ");
        quiz.findViewById(R.id.btnShowResult).performClick();
        idle();
        assertEquals("Asha K", valueAt(root().child("myusers").child(uid()).child("fullname")));
        Map<?, ?> tests = (Map<?, ?>) valueAt(root().child("tests"));
        assertEquals(1, tests.size());
        // The test record's key is generated, so it is read back from the only entry.
        String testId = (String) tests.keySet().iterator().next();
        Map<?, ?> test = (Map<?, ?>) tests.get(testId);
        assertEquals("1", test.get("score"));
        assertEquals("2,3,0", test.get("userAns"));
        assertEquals("Asha K", test.get("userName"));
        assertEquals("NIL", test.get("opponentStatus"));
        // userQns lists one question id per asked question: three here, not the four stored.
        assertEquals(3, ((String) test.get("userQns")).split(",").length);
        // The user's own test list is keyed by the same id, and that entry holds the id again.
        assertEquals(testId, valueAt(root().child("myusers").child(uid()).child("test").child(testId).child("testId")));
        for (int id : new int[]{R.id.btnChallengeFriend, R.id.btnReviewAnswers, R.id.btnShowAllQuizPerformances}) {
            assertEquals(View.VISIBLE, quiz.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aWebPageQuestionKeepsOneTimerWhenItsPageFinishesTwice() throws Exception {
        for (int i = 1; i <= 3; i++) question("qz", i, "webview", fileUrl(".html"), "1");
        Activity quiz = openRow(dashboardWith("quizintent", "qz", "3", "3"));
        // Next is pressed before the first page reports loaded, and the quiz still moves to
        // question 2.
        quiz.findViewById(R.id.btnNext).performClick(); // before the page has loaded
        assertEquals("Q.2/3", text(quiz, R.id.tvQuestionNumber));
        WebView page = quiz.findViewById(R.id.wvQuestion);
        // The two 5 s idles take 10 s. A second timer for question 2, started at either report,
        // would run out at 20 s or 25 s, inside the 16 s idled later, and act on question 3. The
        // assertions below expect nothing to have moved.
        for (int i = 0; i < 2; i++) { // the page reports finishing twice, 5 s apart
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        quiz.findViewById(R.id.btnNext).performClick();
        loaded(quiz, R.id.pbTimerQuiz);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Q.3/3", text(quiz, R.id.tvQuestionNumber));
        assertEquals(View.GONE, quiz.findViewById(R.id.btnFinish).getVisibility());
    }

    static boolean hasBackground(View v, int drawable) {
        // Compares constant states, because each getDrawable call returns a new Drawable object
        // even for the same resource.
        return v.getBackground().getConstantState()
                .equals(ContextCompat.getDrawable(v.getContext(), drawable).getConstantState());
    }

    static void answerDialog(boolean yes) {
        // Takes the most recently shown dialog, which is the Finish confirmation in playUntimed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static boolean checked(Activity a, String tag) {
        RadioGroup group = a.findViewById(R.id.radioGroup);
        // True only if the checked button's id is the id of the button carrying this tag.
        return group.getCheckedRadioButtonId() == group.findViewWithTag(tag).getId();
    }

    /** Plays the untimed quiz of three text questions (correct "1"): the first answered right, the second wrong. */
    static Activity playUntimed() {
        for (int i = 1; i <= 3; i++) question("qz", i, "text", "Question " + i, "1");
        // Only q2 gets a related video, so the review test expects exactly one video button.
        root().child("topics").child("qz").child("q2").child("relatedVideo").setValue("https://example.com/v.mp4");
        Activity quiz = openRow(dashboardWith("nontimerquizintent", "qz", "3", "3"));
        assertEquals(NonTimerQuizActivityNew.class, quiz.getClass());
        ViewGroup panel = quiz.findViewById(R.id.upperLayout);
        // The untimed quiz adds one panel button per asked question, three here.
        assertEquals(3, panel.getChildCount());
        assertEquals("Q.1/3", text(quiz, R.id.tvQuestionNumber));
        choose(quiz, "1");
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Q.2/3", text(quiz, R.id.tvQuestionNumber));
        choose(quiz, "2");
        // Going back keeps both answers: question 1 still shows "1" and question 2 shows "2" when
        // reached through the panel.
        quiz.findViewById(R.id.btnPrev).performClick();
        assertEquals("Q.1/3", text(quiz, R.id.tvQuestionNumber));
        assertTrue(checked(quiz, "1"));
        // Panel child i jumps straight to question i+1.
        panel.getChildAt(1).performClick();
        assertTrue(checked(quiz, "2"));
        panel.getChildAt(2).performClick();
        assertEquals("Q.3/3", text(quiz, R.id.tvQuestionNumber));
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Last Question", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.btnFinish).performClick();
        // Answering No to the confirmation keeps the quiz open with Finish still shown; only Yes
        // scores it.
        answerDialog(false);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnFinish).getVisibility());
        quiz.findViewById(R.id.btnFinish).performClick();
        answerDialog(true);
        // The answers are 1, 2 and none against "1", which gives 1 out of 3.
        assertEquals("Scored : 1 out of 3", text(quiz, R.id.tvQuestion));
        quiz.findViewById(R.id.btnShowResult).performClick();
        idle();
        return quiz;
    }

    @Test
    public void untimedQuizKeepsAnswersAcrossThePanelAndPreviousAndStoresTheTest() {
        playUntimed();
        Map<?, ?> tests = (Map<?, ?>) valueAt(root().child("tests"));
        Map<?, ?> test = (Map<?, ?>) tests.values().iterator().next();
        assertEquals("1", test.get("score"));
        // Unanswered question 3 is stored as 0.
        assertEquals("1,2,0", test.get("userAns"));
        assertEquals("3", test.get("maxQuestions"));
    }

    @Test
    public void reviewAnswersMarksEachAnswerAndShowsTheCorrectOneAfterTheAd() {
        Activity quiz = playUntimed();
        quiz.findViewById(R.id.btnReviewAnswers).performClick();
        Activity review = StartApp.follow(quiz);
        assertEquals(ReviewAnswersActivity.class, review.getClass());
        ViewGroup panel = review.findViewById(R.id.upperLayout);
        // Question 1 was right and shows success. Question 2 was wrong and question 3 unanswered,
        // and both show danger.
        assertTrue(hasBackground(panel.getChildAt(0), R.drawable.button_border_success_background));
        assertTrue(hasBackground(panel.getChildAt(1), R.drawable.button_border_danger_background));
        assertTrue(hasBackground(panel.getChildAt(2), R.drawable.button_border_danger_background));
        assertTrue(checked(review, "1"));

        review.findViewById(R.id.btnNext).performClick();
        assertEquals("Q.2/3", text(review, R.id.tvQuestionNumber));
        RadioGroup options = review.findViewById(R.id.radioGroup);
        // Option index 1 holds the chosen "2" and is marked danger. After the answer dialog's OK,
        // option index 0, the right "1", is marked success.
        assertTrue(hasBackground(options.getChildAt(1), R.drawable.button_border_danger_background));
        review.findViewById(R.id.btnAnswer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
        assertTrue(hasBackground(options.getChildAt(0), R.drawable.button_border_success_background));

        // Visits each question through the panel and counts those with a visible related-video
        // button. Only q2 should show one, opening VideoPlayerActivity with the link in
        // "videolink".
        int videos = 0;
        for (int i = 0; i < 3; i++) {
            panel.getChildAt(i).performClick();
            if (review.findViewById(R.id.btnRelatedVideo).getVisibility() == View.VISIBLE) {
                videos++;
                review.findViewById(R.id.btnRelatedVideo).performClick();
                Intent video = shadowOf(review).getNextStartedActivity();
                assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
                assertEquals("https://example.com/v.mp4", video.getStringExtra("videolink"));
            }
        }
        assertEquals(1, videos);
    }

    @Test
    public void olderUntimedQuizStepsThroughMaxQuestions() {
        // Four questions with the right answer "3" and maxQuestions 3. Answering only the first
        // gives "3,0,0" and a score of 1.
        for (int i = 1; i <= 4; i++) question("qz", i, "text", "Question " + i, "3");
        Activity quiz = openRow(dashboardWith("nontimerquizintentold", "qz", "3", "4"));
        assertEquals(NonTimerQuizActivity.class, quiz.getClass());
        assertEquals("Q.1/3", text(quiz, R.id.tvQuestionNumber));
        choose(quiz, "3");
        quiz.findViewById(R.id.btnNext).performClick();
        // Two Next presses with no choice made leave questions 2 and 3 unanswered.
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Q.3/3", text(quiz, R.id.tvQuestionNumber));
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Last Question", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.btnFinish).performClick();
        idle();
        quiz.findViewById(R.id.btnShowResult).performClick();
        idle();
        Map<?, ?> test = (Map<?, ?>) ((Map<?, ?>) valueAt(root().child("tests"))).values().iterator().next();
        assertEquals("1", test.get("score"));
        assertEquals("3,0,0", test.get("userAns"));
        // Here the name is still in the profile, so the result is stored at once and the challenge
        // button appears.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnChallengeFriend).getVisibility());
    }

    @Test
    public void olderUntimedQuizOffersNoChallengeBeforeTheResultIsStored() {
        for (int i = 1; i <= 2; i++) question("qz", i, "text", "Question " + i, "1");
        // maxQuestions is "1", so the first question is also the last one.
        Activity quiz = openRow(dashboardWith("nontimerquizintentold", "qz", "1", "2"));
        // With the name gone and none typed, Show Result refuses with a toast and nothing is
        // stored, so challenging stays hidden.
        root().child("myusers").child(uid()).child("fullname").removeValue();
        quiz.findViewById(R.id.btnNext).performClick();
        quiz.findViewById(R.id.btnFinish).performClick();
        idle();
        quiz.findViewById(R.id.btnShowResult).performClick(); // no name typed
        assertEquals("Please Enter Your Name!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, quiz.findViewById(R.id.btnChallengeFriend).getVisibility());
    }

    @Test
    public void aPaidQuizWithoutASubscriptionOpensThePurchaseScreenNotTheQuiz() {
        for (int i = 1; i <= 3; i++) question("qz", i, "text", "Question " + i, "1");
        // A paid quiz type with no activated subscription goes to the purchase screen. The topic
        // id is passed as "courseId".
        Activity next = openRow(dashboardWith("quizintentpaid", "qz", "3", "3"));
        assertEquals(getCourseSubscriptionActivity.class, next.getClass());
        assertEquals("qz", next.getIntent().getStringExtra("courseId"));
    }
}
