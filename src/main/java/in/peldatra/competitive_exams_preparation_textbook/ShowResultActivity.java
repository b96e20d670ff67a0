/*
 * Shows a quiz result passed in the extras, then plays a pass or fail animation and sound, chosen
 * by whether the result text ends in "Win!". The review button forwards the question list and
 * maxQuestions to ReviewAnswersActivity, or shows a toast when no list was passed.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.peldatra.competitive_exams_preparation_textbook.Model.QuestionAndAnswers;

import java.util.ArrayList;

public class ShowResultActivity extends AppCompatActivity {

    private Bundle extras;

    private TextView tvResult;
    private Button btnReviewAnswers;
    private ImageView ivResultGif;

    private String result;
    private String maxQuestions;

    private ArrayList<QuestionAndAnswers> questionAndAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        extras = getIntent().getExtras();
        tvResult = findViewById(R.id.tvResult);
        btnReviewAnswers = findViewById(R.id.btnReview1);
        ivResultGif = findViewById(R.id.resultGif);

        if (extras != null) {
            tvResult.setText(extras.getString("result"));
            result = extras.getString("result");
            // getSerializableExtra returns null when no list was sent. The review button checks
            // for that case.
            questionAndAnswers = (ArrayList<QuestionAndAnswers>) getIntent().getSerializableExtra("questionAndAnswers");
            maxQuestions = extras.getString("maxQuestions");
        }

        // Compares the last four characters of result. For example, "You Win!" ends in "Win!" and
        // plays the pass media. result must be non-null and at least four characters long: a
        // missing extra throws NullPointerException, and a shorter string makes substring throw.
        if (result.substring(result.length() - 4).equals("Win!")) {
            Glide.with(this).load(R.drawable.pass).into(ivResultGif);
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.correct);
            mp.start();

        } else {
            Glide.with(this).load(R.drawable.fail).into(ivResultGif);
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
            mp.start();
        }

        btnReviewAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the activity started without extras or without a "questionAndAnswers"
                // extra. In that case only the toast is shown.
                if (questionAndAnswers != null) {
                    Intent intent = new Intent(ShowResultActivity.this, ReviewAnswersActivity.class);
                    intent.putExtra("questionAndAnswers", questionAndAnswers);
                    intent.putExtra("maxQuestions", maxQuestions);
                    startActivity(intent);
                }else{
                    Toast.makeText(ShowResultActivity.this, "Nothis to Review!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
