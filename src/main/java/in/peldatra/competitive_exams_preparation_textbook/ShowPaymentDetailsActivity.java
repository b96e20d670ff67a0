/*
 * Shows payment details for a course. The course name and price come from the intent extras and go
 * into the header views, and the body is a fixed string resource.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowPaymentDetailsActivity extends AppCompatActivity {
    private TextView tvContent;
    private TextView tvCourseName;
    private TextView tvSubHeading;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_payment_details);

        tvCourseName = findViewById(R.id.tvCourseName);
        tvSubHeading = findViewById(R.id.tvSubHeading);
        tvContent = findViewById(R.id.tvContent);

        extras= getIntent().getExtras();
        if(extras!=null){
            // The "" + prefix makes a missing courseName display as "null". The price is passed
            // without the prefix.
            tvCourseName.setText(""+extras.getString("courseName"));
            tvSubHeading.setText(extras.getString("price"));
        }
        tvContent.setText(getString(R.string.show_pmt_details_text));
    }
}
