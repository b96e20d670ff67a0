/*
 * Counts matching answers in the question list passed in the "questionAndAnswers" extra and shows
 * the count against the maxQuestions text. Both values are then passed unchanged to
 * CompetitiveExamViewSolutions.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import java.util.ArrayList;

/**
 * Shows the score of a submitted competitive exam (answers equal to the correct option, out of
 * maxQuestions) and opens the solutions with the same question list.
 */
public class CompetitiveExamDisplayResultActivity extends AppCompatActivity {
    private TextView tvScore;
    private Button btnViewSolutions;
    private ArrayList<QuestionAndAnswers> questionAndAnswers;
    private String maxQuestions;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitive_exam_display_result);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        tvScore = findViewById(R.id.tvScore);
        btnViewSolutions = findViewById(R.id.btnViewSolutions);

        extras = getIntent().getExtras();
        if (extras != null) {
            // The cast to a list is unchecked, so a list holding another type would fail only when
            // the loop below reads it.
            questionAndAnswers = (ArrayList<QuestionAndAnswers>) getIntent().getSerializableExtra("questionAndAnswers");
            // The "" + prefix turns a missing extra into the text "null". When extras is null,
            // maxQuestions stays null and prints the same way, giving for example "3 / null".
            maxQuestions = "" + extras.getString("maxQuestions");
        }
        // A missing list gives a score of 0 and an empty solutions list instead of a
        // NullPointerException.
        if (questionAndAnswers == null) {
            questionAndAnswers = new ArrayList<>();
        }

        // Answers are compared as trimmed strings, as the solutions screen does.
        int score = 0;
        for (QuestionAndAnswers qa : questionAndAnswers) {
            // A null on either side counts as wrong. Trimming makes a user answer " B" match a
            // correct value "B ".
            if (qa.getUserAnswer() != null && qa.getCorrect() != null
                    && qa.getUserAnswer().trim().equals(qa.getCorrect().trim())) {
                score++;
            }
        }
        // The denominator is the maxQuestions text as received, not the list size, so the two can
        // differ.
        tvScore.setText("Your Score : " + score + " / " + maxQuestions);

        btnViewSolutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompetitiveExamDisplayResultActivity.this, CompetitiveExamViewSolutions.class);
                intent.putExtra("questionAndAnswers", questionAndAnswers);
                intent.putExtra("maxQuestions", maxQuestions);
                startActivity(intent);
            }
        });
    }
}
