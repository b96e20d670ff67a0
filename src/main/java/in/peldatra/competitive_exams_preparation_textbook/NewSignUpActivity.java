/*
 * Lets a new user register with email, password, name and phone, and greets a user who already has
 * a profile. A button click runs a chain of asynchronous checks against the myusers node under the
 * configured database root. First the referral code is matched against stored phone numbers, then
 * the email and then the phone must not already be stored, and only after that is the Firebase
 * account created and its profile written. The referrer's UID found in the first check is kept in
 * a field and read later, when the new profile and the referrer's invited-friends entry are
 * written. Each step reports its progress through toasts and the status text view.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Interface.OnReferalCodeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that hosts the sign-up form. Every Firebase read and write here goes under the path named
 * by database_root, which onCreate loads before any of them can run.
 */
public class NewSignUpActivity extends AppCompatActivity {

    /**
     * Signed-in user, captured once in onCreate. It is null when nobody is signed in, and then
     * displayGreetingDashboard skips the profile lookup.
     */
    private FirebaseUser user;
    private EditText edtemail, edtphone, edtname, edtpassword, edtReferalCode;
    private Button btnsignup;
    private FirebaseAuth mAuth;
    /**
     * database_root is the first path segment of every database reference in this class.
     * referalFriendsUID holds the key of the user whose phone matched the referral code, or an
     * empty string when there is no referrer. signUp reads it after all checks finish.
     */
    private String database_root, referalFriendsUID, rewardedFlowerNo;
    /**
     * Progress dialog created anew on each signUp call and dismissed when account creation
     * completes.
     */
    ProgressDialog pd;
    /**
     * tvSignupError carries status as well as errors, and each step overwrites the text set by the
     * one before.
     */
    private TextView tvSignupError, tvDashBoard, tvSignUp;
    private ImageView ivSignupLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_new_sign_up);
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAuth = FirebaseAuth.getInstance();
        // Read before the click handler is set, because displayGreetingDashboard uses it to decide
        // whether the form stays on screen.
        user = mAuth.getCurrentUser();
        // Must be set before any database call below, since every path starts with it.
        database_root = getString(R.string.database_root);

        edtemail = findViewById(R.id.editTextSignUpEmail);
        edtphone = findViewById(R.id.editTextSignUpPhone);
        edtname = findViewById(R.id.editTextSignUpName);
        edtpassword = findViewById(R.id.editTextSignUpPassword);
        edtReferalCode = findViewById(R.id.editTextReferalCode);

        tvDashBoard = findViewById(R.id.tvdashBoard2);
        btnsignup = findViewById(R.id.btnSignUp);
        tvSignupError = findViewById(R.id.signupError);
        ivSignupLogo = findViewById(R.id.ivSignupLogo);
        tvSignUp = findViewById(R.id.textView);

        // Starts with no referrer. validateReferalCode overwrites it only on a match, and the
        // invalid-code path clears it again before continuing.
        referalFriendsUID = "";
        Glide.with(this)
                .load(R.drawable.signuplogo)
                .into(ivSignupLogo);
        tvSignUp.setText(R.string.signintext);

        // Hides the form when displayGreetingDashboard returns true. The lookup's own listener
        // also hides the fields, including the referral field, when the profile snapshot arrives,
        // and it sets the greeting in both cases.
        if(displayGreetingDashboard(user)){
            edtname.setVisibility(View.GONE);
            edtemail.setVisibility(View.GONE);
            edtpassword.setVisibility(View.GONE);
            edtphone.setVisibility(View.GONE);
            btnsignup.setVisibility(View.GONE);
        }
        else {
            // The click handler is installed only on this branch, so the form has a handler only
            // when the greeting check did not hide it.
            btnsignup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Validate the referal code, email and phone number, then sign up the user.
                    if (validateSignUp()) {
                        // Each check is asynchronous and reports through onSuccess, so the next
                        // check starts inside the callback of the one before. The order is
                        // referral code, then email, then phone, then signUp.
                        validateReferalCode(edtReferalCode.getText().toString().trim(), new OnReferalCodeListener() {
                            @Override
                            public void onSuccess(boolean result) {
                                // true means some stored user has a phone equal to the entered
                                // code, and referalFriendsUID already holds that user's key.
                                if (result) {
                                    // The toast and the status text show the same message, so the
                                    // message stays visible after the toast fades.
                                    Toast.makeText(NewSignUpActivity.this, "NewUser Creation Started. Pease Wait!", Toast.LENGTH_SHORT).show();
                                    tvSignupError.setText("NewUser Creation Started. Pease Wait!");
                                    validateEmail(edtemail.getText().toString().trim(), new OnReferalCodeListener() {
                                        @Override
                                        public void onSuccess(boolean result) {
                                            // true here means no stored email matches, ignoring
                                            // letter case.
                                            if (result) {
                                                Toast.makeText(NewSignUpActivity.this, "NewUser Creation Started. Pease Wait!", Toast.LENGTH_SHORT).show();
                                                tvSignupError.setText("NewUser Creation Started. Pease Wait!");
                                                validatePhone(edtphone.getText().toString().trim(), new OnReferalCodeListener() {
                                                    @Override
                                                    public void onSuccess(boolean result) {
                                                        Toast.makeText(NewSignUpActivity.this, "NewUser Creation Started. Pease Wait!", Toast.LENGTH_SHORT).show();
                                                        tvSignupError.setText("NewUser Creation Started. Pease Wait!");
                                                        // result is true when no stored phone equals the
                                                        // entered one.
                                                        if(result){
                                                            // Signs out whoever is currently signed in before
                                                            // the new account is created. A successful
                                                            // createUserWithEmailAndPassword then signs the new
                                                            // account in.
                                                            mAuth.signOut();
                                                            signUp();

                                                        }
                                                        else{
                                                            Toast.makeText(NewSignUpActivity.this, "Phone Number Already Registered!", Toast.LENGTH_LONG).show();
                                                            tvSignupError.setText("Phone Number Already Registered!");
                                                        }
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        Toast.makeText(NewSignUpActivity.this, "Phone Number Validation Started", Toast.LENGTH_SHORT).show();
                                                        tvSignupError.setText("Phone Number Validation Started");
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(NewSignUpActivity.this, "Email ID already Registered!", Toast.LENGTH_LONG).show();
                                                tvSignupError.setText("Email ID already Registered!");
                                            }

                                        }

                                        @Override
                                        public void onStart() {
                                            Toast.makeText(NewSignUpActivity.this, "Email Id Validation Started", Toast.LENGTH_SHORT).show();
                                            tvSignupError.setText("Email Id Validation Started");

                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                } else {
                                    // Clears any referrer, so the profile is written without one
                                    // and no invited-friends entry is made.
                                    referalFriendsUID = "";
                                    Toast.makeText(NewSignUpActivity.this, "Invalid Referal Code!", Toast.LENGTH_LONG).show();
                                    tvSignupError.setText("Invalid Referal Code! Please use referal code to get bonus!");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NewSignUpActivity.this);
                                    // The dialog can't be dismissed by tapping outside it, so the
                                    // user must pick Yes or No.
                                    builder.setMessage("Your referal code is invalid! You will not get any bonus!\nStill you want to proceed with user creation ?")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                // Yes runs the same email, phone and signUp chain as
                                                // the valid-code path, with referalFriendsUID left
                                                // empty.
                                                public void onClick(DialogInterface dialog, int id) {
                                                    //Protocol to be run if user wants to continue.

                                                    validateEmail(edtemail.getText().toString().trim(), new OnReferalCodeListener() {
                                                        @Override
                                                        public void onSuccess(boolean result) {
                                                            if (result) {
                                                                Toast.makeText(NewSignUpActivity.this, "NewUser Creation Started. Pease Wait!", Toast.LENGTH_SHORT).show();
                                                                tvSignupError.setText("NewUser Creation Started. Pease Wait!");
                                                                validatePhone(edtphone.getText().toString().trim(), new OnReferalCodeListener() {
                                                                    @Override
                                                                    public void onSuccess(boolean result) {
                                                                        Toast.makeText(NewSignUpActivity.this, "NewUser Creation Started. Pease Wait!", Toast.LENGTH_SHORT).show();
                                                                        tvSignupError.setText("NewUser Creation Started. Pease Wait!");
                                                                        if(result){
                                                                            mAuth.signOut();
                                                                            signUp();

                                                                        }
                                                                        else{
                                                                            Toast.makeText(NewSignUpActivity.this, "Phone Number Already Registered!", Toast.LENGTH_LONG).show();
                                                                            tvSignupError.setText("Phone Number Already Registered!");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onStart() {
                                                                        Toast.makeText(NewSignUpActivity.this, "Phone Number Validation Started", Toast.LENGTH_SHORT).show();
                                                                        tvSignupError.setText("Phone Number Validation Started");
                                                                    }

                                                                    @Override
                                                                    public void onFailure() {

                                                                    }
                                                                });
                                                            } else {
                                                                Toast.makeText(NewSignUpActivity.this, "Email ID already Registered!", Toast.LENGTH_LONG).show();
                                                                tvSignupError.setText("Email ID already Registered!");
                                                            }

                                                        }

                                                        @Override
                                                        public void onStart() {
                                                            Toast.makeText(NewSignUpActivity.this, "Email Id Validation Started", Toast.LENGTH_SHORT).show();
                                                            tvSignupError.setText("Email Id Validation Started");

                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                // No leaves the form as it is, so the user can
                                                // correct the code and tap again.
                                                public void onClick(DialogInterface dialog, int id) {
                                                    //  Action for 'NO' Button
                                                    dialog.cancel();
                                                }
                                            });

                                    //Creating dialog box
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                }
                            }

                            // Called synchronously by validateReferalCode before its database read
                            // is registered.
                            @Override
                            public void onStart() {
                                Toast.makeText(NewSignUpActivity.this, "Referal Code Validation Started", Toast.LENGTH_SHORT).show();
                                tvSignupError.setText("Referal Code Validation Started");
                            }

                            @Override
                            public void onFailure() {

                            }
                        });


                    } else {
                        // Shown when any field fails the length checks in validateSignUp; no
                        // database call is made.
                        Toast.makeText(NewSignUpActivity.this, "Please Check the entered data!", Toast.LENGTH_SHORT).show();
                        tvSignupError.setText("Please Check the entered data!");
                    }
                }
            });
        }
    }

    /**
     * Reads the form again at the time of the call, so any edits made while the checks ran are
     * what get saved. It creates the auth account, then writes the profile under myusers keyed by
     * the new UID. When there is a referrer it also adds the new user under that referrer's
     * invitedfriends, and finally it opens the profile screen.
     */
    private void signUp(){
        String strEmail = edtemail.getText().toString().trim();
        // The password is trimmed like the other fields, so leading or trailing spaces are not
        // part of the saved password.
        String strPassword = edtpassword.getText().toString().trim();
        String strMobile  = edtphone.getText().toString().trim();
        String strFullname = edtname.getText().toString().trim();
        // The raw referral code is stored even when it matched no user.
        String strReferalCode = edtReferalCode.getText().toString().trim();

        pd = new ProgressDialog(this);
        pd.setMessage("Creating User Please Wait!!!");
        pd.show();
        // Because the listener is bound to this activity, it is removed if the activity stops
        // before the task completes.
        mAuth.createUserWithEmailAndPassword(strEmail, strPassword)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Calendar cal = Calendar.getInstance();
                            // Joining date as a two-digit day, a two-digit month and a four-digit
                            // year separated by slashes, in the device's default time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            String joiningDate = sdf.format(cal.getTime());

                            // Fields of the new profile record; every value, the counters
                            // included, is stored as a string.
                            Map<String, Object> data = new HashMap<>();
                            data.put("fullname", strFullname);
                            data.put("email", strEmail);
                            data.put("phone", strMobile);
                            data.put("flowers", "0");
                            data.put("totalflowers", "0");
                            data.put("writer", "0");
                            data.put("referalCode", strReferalCode);
                            // Empty when no referrer was found or when the user chose to proceed
                            // without one.
                            data.put("referalUid", referalFriendsUID);
                            data.put("joiningDate", joiningDate);
                            // Key of the new profile. The task succeeded, so the result carries
                            // the created user.
                            String UID = task.getResult().getUser().getUid();
                            FirebaseDatabase.getInstance().getReference()
                                    .child(database_root).child("myusers")
                                    .child(UID)
                                    .updateChildren(data)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Toast.makeText(NewSignUpActivity.this, "Successfully Registered!", Toast.LENGTH_SHORT).show();
                                                // A non-blank UID means a referrer was matched. Only
                                                // then is the extra invited-friends write made
                                                // before leaving the screen.
                                                if(referalFriendsUID.trim().length()>0){

                                                    //Update User Data to referal friends portal
                                                    Map<String, Object> dataReferalFriendProfile = new HashMap<>();
                                                    dataReferalFriendProfile.put("fullname", strFullname);
                                                    dataReferalFriendProfile.put("joiningDate", joiningDate);
                                                    // The image starts empty in the referrer's view of
                                                    // this friend.
                                                    dataReferalFriendProfile.put("userImage", "");
                                                    dataReferalFriendProfile.put("email", strEmail);

                                                    FirebaseDatabase.getInstance().getReference()
                                                            .child(database_root).child("myusersextradata")
                                                            .child(referalFriendsUID)
                                                            .child("invitedfriends")
                                                            .child(UID)
                                                            .updateChildren(dataReferalFriendProfile)
                                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {

                                                                    // Navigation to the profile screen happens here only
                                                                    // when the invited-friends write succeeds.
                                                                    if (task.isSuccessful()) {
                                                                        Intent intent = new Intent(NewSignUpActivity.this, ShowUserProfile.class);
                                                                        tvSignupError.setText("Successfully Registered!");
                                                                        // finish() only schedules this activity's removal,
                                                                        // so starting the next activity after it still
                                                                        // works.
                                                                        finish();
                                                                        startActivity(intent);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                // Without a referrer, the profile write alone is
                                                // enough to move on to the profile screen.
                                                Intent intent = new Intent(NewSignUpActivity.this, ShowUserProfile.class);
                                                tvSignupError.setText("Successfully Registered!");
                                                finish();
                                                startActivity(intent);
                                                }
                                            }
                                            else{
                                                // The auth account already exists at this point;
                                                // only the profile write failed.
                                                tvSignupError.setText("Unable to update user data! Please try again Later.");
                                            }
                                        }
                                    });

                        }else {
                            Toast.makeText(NewSignUpActivity.this, "Unable to Create User! Please try again Later.",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Runs whether creation succeeded or not. It runs right after the profile
                        // write has been started, so the dialog closes before that write
                        // completes.
                        pd.dismiss();
                    }
                });

    }

    /**
     * Accepts an email, name and phone whose trimmed length is 1 to 79, and a password of 2 to 79.
     * For example, a one-character password has length 1, fails the greater-than-1 test, and the
     * method returns false. Only lengths are checked, not format.
     */
    private boolean validateSignUp(){
        if(edtemail.getText().toString().trim().length()>0 && edtemail.getText().toString().trim().length()<80){
            if(edtname.getText().toString().trim().length()>0 && edtname.getText().toString().trim().length()<80){
                if(edtphone.getText().toString().trim().length()>0 && edtphone.getText().toString().trim().length()<80){
                    if(edtpassword.getText().toString().trim().length()>1 && edtpassword.getText().toString().trim().length()<80){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Treats the referral code as the phone number of an existing user. It reads the whole myusers
     * node once and compares the trimmed stored phone of each child that has one with the code. On
     * a match, the child's key becomes referalFriendsUID; if several children match, the last one
     * in iteration order wins. The result goes to onSuccess only after the loop ends.
     */
    private void validateReferalCode(String referalCode, OnReferalCodeListener referalCodeListener){
        referalCodeListener.onStart();
        // One-element array, so the anonymous listener can change it; inner classes may capture
        // only effectively final locals.
        boolean[] result = {false};
        FirebaseDatabase.getInstance().getReference().child(database_root).child("myusers")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The loop keeps going after a match, so every user is scanned.
                        for(DataSnapshot ds : dataSnapshot.getChildren()){
                            if(ds.hasChild("phone")){
                                retriveFromFirebaseDatabase rtv = ds.getValue(retriveFromFirebaseDatabase.class);
                                String retrivedPhoneNo = rtv.getPhone();
                                // The caller already trimmed the code, and the stored phone is
                                // trimmed here, so the comparison is exact. A code of 12345
                                // matches a stored " 12345 " but not "+12345".
                                if(retrivedPhoneNo.trim().equals(referalCode)){
                                    referalFriendsUID = "" + ds.getKey();
                                    Log.d("ReferalFriendsUID", referalFriendsUID);
                                    result[0] = true;
                                }
                            }
                        }
                        referalCodeListener.onSuccess(result[0]);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Reports true through onSuccess when no stored email equals emailId, ignoring letter case,
     * and false when one does. It reads all of myusers once.
     */
    private void validateEmail(String emailId, OnReferalCodeListener referalCodeListener){
        referalCodeListener.onStart();
        // Starts true, so with no users stored the email counts as available.
        boolean[] result = {true};
        FirebaseDatabase.getInstance().getReference().child(database_root).child("myusers")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for(DataSnapshot ds : dataSnapshot.getChildren()){
                            if(ds.hasChild("email")){
                                retriveFromFirebaseDatabase rtv = ds.getValue(retriveFromFirebaseDatabase.class);
                                String retrivedEmailId = rtv.getEmail();
                                if(retrivedEmailId.trim().toUpperCase().equals(emailId.toUpperCase())){
                                    result[0] = false;
                                }
                            }
                        }
                        // Called once, after the full scan, not from inside the loop.
                        referalCodeListener.onSuccess(result[0]);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Same scan as validateEmail, but on the phone field, compared exactly after trimming the
     * stored value. true means the number is not yet used.
     */
    private void validatePhone(String phoneNo, OnReferalCodeListener referalCodeListener){
        referalCodeListener.onStart();
        // Starts true: an empty myusers node means the phone is unused.
        boolean[] result = {true};
        FirebaseDatabase.getInstance().getReference().child(database_root).child("myusers")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for(DataSnapshot ds : dataSnapshot.getChildren()){
                            if(ds.hasChild("phone")){
                                retriveFromFirebaseDatabase rtv = ds.getValue(retriveFromFirebaseDatabase.class);
                                String retrivedPhoneNo = rtv.getPhone();
                                if(retrivedPhoneNo.trim().equals(phoneNo)){
                                    result[0] = false;
                                }
                            }
                        }
                        referalCodeListener.onSuccess(result[0]);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Starts a one-time read of this user's profile and returns the flag as it stands when the
     * method returns. The listener sets the flag and updates the views once the snapshot is
     * delivered. A profile with an email child counts as registered: the form, including the
     * referral field, is hidden and the stored full name is greeted. Otherwise a guest greeting is
     * shown.
     */
    private boolean displayGreetingDashboard(FirebaseUser user) {
        // Array wrapper so the listener can write the flag that the method reads.
        final boolean[] Return = {false};
        if(user!=null){
            FirebaseDatabase.getInstance().getReference().child(database_root)
                    .child("myusers").child(user.getUid())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            if(dataSnapshot.hasChild("email")){
                                edtname.setVisibility(View.GONE);
                                edtemail.setVisibility(View.GONE);
                                edtpassword.setVisibility(View.GONE);
                                edtphone.setVisibility(View.GONE);
                                edtReferalCode.setVisibility(View.GONE);
                                btnsignup.setVisibility(View.GONE);
                                retriveFromFirebaseDatabase rtv = dataSnapshot.getValue(retriveFromFirebaseDatabase.class);
                                tvDashBoard.setText("Hello " + rtv.getFullname() + ". \n" + getString(R.string.signup_screen_message));
                                Return[0] = true;
                            }
                            else{
                                Return[0] = false;
                                tvDashBoard.setText("Hello Guest User,\n" + getString(R.string.signup_screen_guest_message));
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
        }
        else{
            // No signed-in user: no lookup is made and no greeting text is set.
            Return[0] = false;
        }
        return Return[0];
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the dashboard is opened in place of this screen.
        super.onBackPressed();
        Intent intent = new Intent(NewSignUpActivity.this, NewDashBoardActivity.class);
        finish();
        startActivity(intent);
    }
}
