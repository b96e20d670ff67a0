/*
 * Shows a quiz's exam instructions in a MathView before the quiz starts, then forwards the same
 * extras to CompetitiveExamNonTimerQuizActivity when Next is tapped. Without extras every value
 * becomes an empty string.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

public class CompetitiveExamDisplayExamInformationActivity extends AppCompatActivity {
    Bundle extras;
    String quizId;
    String quizName;
    MathView mathviewExamInformation;
    String maxQuestions;
    String totQuestions;
    String courseSubscription;
    Button nextButton;
    String database_root;
    String questionId;
    String examInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitive_exam_display_exam_information);
        extras = getIntent().getExtras();
        if (extras != null) {
            quizId = extras.getString("quizId");
            quizName = extras.getString("quizName");
            maxQuestions = extras.getString("maxQuestions");
            totQuestions = extras.getString("totQuestions");
            courseSubscription = extras.getString("courseSubscription");
            examInformation = extras.getString("examInformation");
        } else {
            quizId = "";
            quizName = "";
            maxQuestions = "";
            totQuestions = "";
            courseSubscription = "";
            examInformation = "";
        }
        mathviewExamInformation = findViewById(R.id.mathviewExamInformation);
        // The text "null", after trimming, shows a good-luck heading instead; any other text, an
        // empty string included, is shown as it is.
        if(!examInformation.trim().equals("null")) {
            // The leading line break adds space above the instructions.
            mathviewExamInformation.setText("<br/>" + examInformation);
        }else{
            mathviewExamInformation.setText("<br/><br/><h1>Best of Luck for Exam!</h1><br/><br/>");
        }
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the quiz id, name, question counts, subscription and exam information
                // exactly as this screen received them.
                Intent intent = new Intent(CompetitiveExamDisplayExamInformationActivity.this,
                        CompetitiveExamNonTimerQuizActivity.class);
                intent.putExtra("quizId", quizId);
                intent.putExtra("courseSubscription", courseSubscription);
                intent.putExtra("quizName", quizName);
                intent.putExtra("maxQuestions", maxQuestions);
                intent.putExtra("totQuestions", totQuestions);
                intent.putExtra("examInformation", examInformation);
                startActivity(intent);
            }
        });
    }
}
