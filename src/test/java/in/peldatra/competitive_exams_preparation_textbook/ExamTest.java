/*
 * Robolectric tests of a mock exam taken from the home screen to its solutions. examInformation()
 * writes a home-screen row for exam "ex" into the realtime database and opens its information
 * screen; each test first writes the questions with QuizTest's question(), with option 2 as the
 * answer. The exam screen is driven through its buttons, its panel of one button per question,
 * whose backgrounds show each question's state, and its category spinner. Submitting goes through
 * a confirm dialog to the result and solutions screens. shown(), checked() and html() read state
 * from the question WebView and the option buttons.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static in.peldatra.competitive_exams_preparation_textbook.QuizTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamTest extends AppTestBase {

    /**
     * Reads the HTML last passed to loadDataWithBaseURL through Robolectric's shadow; if the view
     * never loaded data that way, this fails with a NullPointerException.
     */
    static String html(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** The number of the question on screen, from its text "Question N". */
    static int shown(Activity a) {
        // The group takes a single digit, enough for these three-question exams; from "Question
        // 12" it would read only 1.
        Matcher m = Pattern.compile("Question (\\d)").matcher(html(a, R.id.questionPart2));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    static boolean checked(Activity a, int option) {
        return ((RadioButton) a.findViewById(option)).isChecked();
    }

    /** The mock exam "ex" of three questions on the home screen; returns its information screen. */
    static Activity examInformation() {
        // maxQuestions and totQuestions are strings; the test expects this row to open
        // CompetitiveExamDisplayExamInformationActivity.
        Map<String, Object> row = map("categoryName", "Mock exam",
                "categoryId", "c1",
                "topicType", "competitiveexamintent",
                "topicId", "ex",
                "topicName", "Mock exam",
                "maxQuestions", "3",
                "totQuestions", "3",
                "examInformation", "<h2>3 questions</h2>");
        root().child("homescreen").child("c1").setValue(row);
        return openRow(startAsRegisteredUser("Asha", "asha@example.com", "9800000001"));
    }

    @Test
    public void mockExamRunsFromItsInformationToTheSolutionsWithTheExplanation() {
        // Question 2 is the only English one, so the spinner gets two categories; each question
        // gets its own explanation and video link so the solutions screen can be matched to the
        // question shown.
        for (int i = 1; i <= 3; i++) {
            question("ex", i, "text", "Question " + i, "2");
            DatabaseReference q = root().child("topics").child("ex").child("q" + i);
            q.child("category").setValue(i == 2 ? "English" : "Maths");
            q.child("explanation").setValue("Because " + i);
            q.child("relatedVideo").setValue("https://example.com/" + i + ".mp4");
        }
        Activity info = examInformation();
        assertEquals(CompetitiveExamDisplayExamInformationActivity.class, info.getClass());
        // The stored information is shown with a "<br/>" placed before it.
        assertEquals("<br/><h2>3 questions</h2>", html(info, R.id.mathviewExamInformation));
        info.findViewById(R.id.nextButton).performClick();
        Activity exam = StartApp.follow(info);
        assertEquals(CompetitiveExamNonTimerQuizActivity.class, exam.getClass());
        ViewGroup panel = exam.findViewById(R.id.glLeftPannel);
        assertEquals(3, panel.getChildCount());
        Spinner categories = exam.findViewById(R.id.Quizcategories);
        assertEquals(2, categories.getCount());
        // The first question's number is recorded rather than assumed, and later steps compare
        // against it.
        int first = shown(exam);

        // Save and Next with no option chosen is refused with a toast and does not advance.
        exam.findViewById(R.id.btnSaveAndNext).performClick();
        assertEquals("Please Select an Option.", ShadowToast.getTextOfLatestToast());
        // Tapping the option's row selects it; saving paints panel button 0 as answered and moves
        // to the next question.
        exam.findViewById(R.id.llOption2).performClick();
        exam.findViewById(R.id.btnSaveAndNext).performClick();
        assertTrue(hasBackground(panel.getChildAt(0), R.drawable.btn_answered));
        // Mark for Review with no answer paints the second button for review and advances to the
        // third question.
        exam.findViewById(R.id.btnMarkForReview).performClick();
        assertTrue(hasBackground(panel.getChildAt(1), R.drawable.btn_review));
        // Clear Response unchecks the chosen option before option 3 is chosen and saved.
        exam.findViewById(R.id.llOption1).performClick();
        exam.findViewById(R.id.btnClearResponse).performClick();
        assertFalse(checked(exam, R.id.option1));
        exam.findViewById(R.id.llOption3).performClick();
        exam.findViewById(R.id.btnSaveAndNext).performClick();
        // Saving on the last question wraps to the first, where the saved option 2 is restored.
        assertEquals(first, shown(exam)); // past the last question: back to the first
        assertTrue(checked(exam, R.id.option2));
        exam.findViewById(R.id.btnPrevQuestion).performClick();
        assertTrue(checked(exam, R.id.option3));
        exam.findViewById(R.id.btnMarkForReview).performClick(); // answered and marked: the mark stays on a revisit
        panel.getChildAt(2).performClick();
        assertTrue(checked(exam, R.id.option3));
        assertTrue(hasBackground(panel.getChildAt(2), R.drawable.btn_answer_review));
        // The question marked without an answer shows no option checked on a revisit.
        panel.getChildAt(1).performClick();
        assertFalse(checked(exam, R.id.option1) || checked(exam, R.id.option2) || checked(exam, R.id.option3));
        // The spinner entry is found by its label rather than its position, and choosing English
        // jumps to question 2, its only question.
        for (int i = 0; i < categories.getCount(); i++) {
            if (categories.getItemAtPosition(i).equals("English")) categories.setSelection(i);
        }
        idle();
        assertEquals(2, shown(exam));

        exam.findViewById(R.id.btnSubmitTest).performClick();
        // The first submit is declined and the exam stays; the second is confirmed and opens the
        // result.
        answerDialog(false);
        exam.findViewById(R.id.btnSubmitTest).performClick();
        answerDialog(true);
        Activity result = StartApp.follow(exam);
        assertEquals(CompetitiveExamDisplayResultActivity.class, result.getClass());
        // Score 1 / 3: only the first question holds option 2; the third holds option 3 and the
        // second has no answer.
        assertEquals("Your Score : 1 / 3", text(result, R.id.tvScore));

        result.findViewById(R.id.btnViewSolutions).performClick();
        Activity solutions = StartApp.follow(result);
        assertEquals(CompetitiveExamViewSolutions.class, solutions.getClass());
        panel = solutions.findViewById(R.id.glLeftPannel);
        // In the solutions the same drawables mark right and wrong: the first question was right,
        // and the third, which was answered wrongly, shows the not-answered background.
        assertTrue(hasBackground(panel.getChildAt(0), R.drawable.btn_answered));
        assertTrue(hasBackground(panel.getChildAt(2), R.drawable.btn_not_answered));
        panel.getChildAt(2).performClick();
        int last = shown(solutions);
        assertTrue(checked(solutions, R.id.option3));
        // The chosen wrong option stays checked and its row is painted as not answered.
        assertTrue(hasBackground(solutions.findViewById(R.id.llOption3), R.drawable.btn_not_answered));
        View explanation = solutions.findViewById(R.id.mathviewExplanation);
        // The explanation stays hidden until Show Answer is confirmed with the dialog's OK button;
        // then the correct option 2 is highlighted.
        assertEquals(View.GONE, explanation.getVisibility());
        solutions.findViewById(R.id.btnShowAnswer).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.findViewById(R.id.buttonOk).performClick();
        idle();
        assertTrue(hasBackground(solutions.findViewById(R.id.llOption2), R.drawable.btn_answered));
        assertEquals(View.VISIBLE, explanation.getVisibility());
        // The explanation is shown as stored, without the "<br/>" the information screen adds.
        assertEquals("Because " + last, html(solutions, R.id.mathviewExplanation));
        solutions.findViewById(R.id.btnRelatedVideo).performClick();
        // The related video is started with the shown question's stored link in the "videolink"
        // extra.
        Intent video = shadowOf(solutions).getNextStartedActivity();
        assertEquals("https://example.com/" + last + ".mp4", video.getStringExtra("videolink"));
    }

    @Test
    public void everyQuestionStaysWhateverItsCategoryAndAClearedAnswerIsNotScored() {
        for (int i = 1; i <= 3; i++) question("ex", i, "text", "Question " + i, "2");
        root().child("topics").child("ex").child("q1").child("category").setValue("Mathematics");
        root().child("topics").child("ex").child("q2").child("category").setValue("Math"); // q3 has none
        Activity info = examInformation();
        info.findViewById(R.id.nextButton).performClick();
        Activity exam = StartApp.follow(info);
        assertEquals(2, ((Spinner) exam.findViewById(R.id.Quizcategories)).getCount());
        ViewGroup panel = exam.findViewById(R.id.glLeftPannel);
        // Tapping the panel buttons in reverse opens every question, including the one without a
        // category.
        for (int i = 2; i >= 0; i--) panel.getChildAt(i).performClick(); // each opens, the one without a category too
        exam.findViewById(R.id.llOption2).performClick();
        exam.findViewById(R.id.btnSaveAndNext).performClick();
        exam.findViewById(R.id.btnPrevQuestion).performClick();
        // The answer saved on the first question is cleared, and moving on leaves it unanswered.
        exam.findViewById(R.id.btnClearResponse).performClick(); // the saved answer cleared, then on
        exam.findViewById(R.id.btnNextQuestion).performClick();
        panel.getChildAt(0).performClick();
        assertFalse(checked(exam, R.id.option2));
        // The cleared question is painted as not answered, and the score is then 0 / 3.
        assertTrue(hasBackground(panel.getChildAt(0), R.drawable.btn_not_answered));

        exam.findViewById(R.id.btnSubmitTest).performClick();
        answerDialog(true);
        Activity result = StartApp.follow(exam);
        assertEquals("Your Score : 0 / 3", text(result, R.id.tvScore));
        result.findViewById(R.id.btnViewSolutions).performClick();
        Activity solutions = StartApp.follow(result);
        assertEquals(2, ((Spinner) solutions.findViewById(R.id.Quizcategories)).getCount());
        ((ViewGroup) solutions.findViewById(R.id.glLeftPannel)).getChildAt(2).performClick();
        assertEquals(3, shown(solutions)); // the question without a category comes last
    }
}
