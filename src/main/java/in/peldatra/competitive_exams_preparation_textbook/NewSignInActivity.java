/*
 * Signs a user in with email and password through Firebase Authentication and sends each
 * successful or already signed-in user on to ActivityCheckSubscriptionStatus1. onCreate builds a
 * portrait, full-screen form and leaves at once if a non-anonymous user is already signed in.
 * Otherwise the button runs SignIn, which validates the fields, shows a progress dialog and waits
 * for the asynchronous result. Pressing back also opens the subscription check screen.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class NewSignInActivity extends AppCompatActivity {

    Button btnSignin;
    private FirebaseAuth mAuth;
    private EditText emailSignin, passwordSignin;

    ProgressDialog pd;

    ImageView ivSignin;
    TextView tvSignIn;
    FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_sign_in);
        ActionBar actionBar = getSupportActionBar(); // or getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAuth = FirebaseAuth.getInstance();
        // Read once at creation and used only for the skip-the-form check below.
        user = mAuth.getCurrentUser();
        emailSignin = findViewById(R.id.editSignInEmailAddress);
        passwordSignin = findViewById(R.id.editSignInPassword);

        btnSignin = findViewById(R.id.btnSignIn);
        ivSignin = findViewById(R.id.ivSignIn);
        tvSignIn = findViewById(R.id.textView);
        Glide.with(this).load(R.drawable.signuplogo).into(ivSignin);
        tvSignIn.setText(R.string.signintext);
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignIn();
            }
        });
        // An anonymous session counts as not signed in, so such a user stays on the form.
        if (user != null && !user.isAnonymous()) {
            Toast.makeText(this, "Login Screen", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(NewSignInActivity.this, ActivityCheckSubscriptionStatus1.class);
            // Finishing first takes this screen off the back stack, so back from the next screen
            // does not return here; both calls only queue work, so the start still happens.
            finish();
            startActivity(i);
        }
    }

    private void SignIn() {
        // Invalid input makes no network call and shows only the long toast below.
        if (validateSignin()) {
            pd = new ProgressDialog(this);
            pd.setMessage("Signing In! Please Wait...");
            // Held in the pd field so the completion callback can dismiss it whichever way sign-in
            // ends.
            pd.show();
            // Passing this activity ties the listener to its lifecycle, so the listener is removed
            // when the activity stops.
            mAuth.signInWithEmailAndPassword(emailSignin.getText().toString().trim(),
                            passwordSignin.getText().toString().trim())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(NewSignInActivity.this, "Task is successful", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(NewSignInActivity.this, ActivityCheckSubscriptionStatus1.class);
                                finish();
                                startActivity(i);
                            } else {
                                // The failure reason is not shown, and the form stays filled in
                                // for another try.
                                Toast.makeText(NewSignInActivity.this, "Not successful", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both outcomes, so the dialog never outlives a finished
                            // request.
                            pd.dismiss();
                        }
                    });
        } else {
            Toast.makeText(NewSignInActivity.this, "Unable to Signin! Invalid Values", Toast.LENGTH_LONG).show();
        }


    }

    private boolean validateSignin() {
        // Both trimmed fields must be 1 to 79 characters long; the trimmed text is what gets
        // sent, as sign-up stores it.
        return (emailSignin.getText().toString().trim().length() > 0 && emailSignin.getText().toString().trim().length() < 80) && (passwordSignin.getText().toString().trim().length() > 0 && passwordSignin.getText().toString().trim().length() < 80);
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen; the subscription check screen is then opened
        // whether or not anyone is signed in.
        super.onBackPressed();
        Intent i = new Intent(NewSignInActivity.this, ActivityCheckSubscriptionStatus1.class);
        finish();
        startActivity(i);
    }
}
