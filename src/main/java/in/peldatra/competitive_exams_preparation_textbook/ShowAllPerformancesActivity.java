/*
 * Shows the activity_show_all_performances layout and does nothing else; it binds no views, data
 * or listeners.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShowAllPerformancesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_performances);
    }
}
