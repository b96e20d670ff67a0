package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Launcher with no screen of its own: makes sure there is a signed-in user (anonymous when nobody
 * has signed in yet) and hands on to the sign-in screen, which sends registered users on.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (!task.isSuccessful()) {
                        Toast.makeText(MainActivity.this, "Unable to connect! Try again later.", Toast.LENGTH_SHORT).show();
                    }
                    gotoSignIn();
                }
            });
        } else {
            gotoSignIn();
        }
    }

    private void gotoSignIn() {
        startActivity(new Intent(MainActivity.this, NewSignInActivity.class));
        finish();
    }
}
