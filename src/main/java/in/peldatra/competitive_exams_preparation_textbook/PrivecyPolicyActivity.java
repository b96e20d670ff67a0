/*
 * Hides the action bar and puts the privacy_policy_text string resource into the single text view;
 * it reads no extras and keeps no other state.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy text from the string resources.
 */
public class PrivecyPolicyActivity extends AppCompatActivity {
    private TextView tvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privecy_policy);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        // Setting the text by resource id lets it follow the device's language resources.
        tvPrivacyPolicy.setText(R.string.privacy_policy_text);
    }
}
