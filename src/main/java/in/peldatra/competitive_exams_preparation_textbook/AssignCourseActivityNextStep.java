/*
 * Assigns a course to a user by charging the admin wallet, through a chain of database callbacks
 * where each step starts only when the one before succeeds. checkWalletAmt reads the balance,
 * checkUserCoursePurchase finds the user's subscription entry or a new key for it and merges the
 * new course into its comma-separated lists, updateWalletAmt deducts the fee, updateWalletTranOut
 * logs the charge under a timestamp key, and assignCourse writes the subscription. The fields
 * courseId, coursePeriod, joinDate and userKey are rewritten along the way and read by the later
 * steps. Each outcome is reported as text in tvMessage.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AssignCourseActivityNextStep extends AppCompatActivity {
    Bundle extras;
    /**
     * Starts as the single course to assign; checkUserCoursePurchase turns it into the user's
     * whole comma-separated course list, or empties it when the course is already owned.
     */
    String courseId;
    String courseName;
    /**
     * Keeps the single course id from the same extra, because courseId is rewritten; the
     * transaction record uses this value.
     */
    String course;
    String userEmail;
    String userName;
    String courseFees;
    String actualFees;
    /**
     * Today's date in day/month/year form, later prefixed with the user's stored joinDate list
     * when one exists.
     */
    String joinDate;
    DatabaseReference databaseReference;
    String database_root;
    /**
     * Balance read from appdetails/wallet; it stays 0 until that read succeeds.
     */
    Integer walletAmt;
    String coursePeriod;
    /**
     * Key of the user's child under subscriptions; either the existing key found by email or a new
     * "l" plus a number.
     */
    String userKey;
    String tempKey;
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_assign_course_next_step);
        extras = getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getString("courseId");
            courseName = extras.getString("courseName");
            course = extras.getString("courseId");
            userEmail = extras.getString("userEmail");
            userName=extras.getString("userName");
            courseFees = extras.getString("courseFees");
            actualFees = extras.getString("actualFees");
            coursePeriod = extras.getString("coursePeriod");
        } else {
            courseId = "";
            courseFees = "";
            userEmail = "";
            course = "";
        }
        walletAmt = 0;
        database_root = getString(R.string.database_root);
        tvMessage = findViewById(R.id.textView21);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        joinDate = sdf.format(calendar.getTime());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // Starts the chain; nothing is charged or written until the wallet balance has been read.
        checkWalletAmt();
    }

    private void checkUserCoursePurchase() {
        Log.d("WALLET", "checkUserCoursePurchase()");
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // This local reference shadows the field and already points at database_root, so the paths
        // below start at "appdetails".
        DatabaseReference databaseReference = firebaseDatabase.getReference().child(database_root);
        databaseReference.child("appdetails").child("subscriptions").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Highest numeric key suffix seen, used to make a new key when the user has no
                // entry.
                int lastNumber = 0;
                for (DataSnapshot data : snapshot.getChildren()) {
                    // The stored email is trimmed before the comparison; userEmail is compared as
                    // it was passed in.
                    if (data.hasChild("email") && data.child("email").getValue(String.class).trim().equals(userEmail)) {
                        // The stored course list is split on commas and checked for an exact
                        // entry; with "c1,c2" stored and courseId "c2" the course counts as
                        // already bought.
                        if (Arrays.asList(data.child("courses").getValue(String.class).trim().split(",")).contains(courseId)) {
                            // Emptying courseId makes the length check below skip the charge and
                            // every later step.
                            courseId = "";
                            tvMessage.setText("User has already purchased this course.");
                        } else {
                            // Appends the new course, so "c1,c2" plus "c3" gives "c1,c2,c3"; the
                            // stored period and joinDate lists gain the new value at their ends
                            // the same way.
                            courseId = data.child("courses").getValue(String.class).trim() + "," + courseId;
                            coursePeriod = data.child("date").getValue(String.class).trim() + "," + coursePeriod;
                            if (data.hasChild("joinDate")) {
                                joinDate = data.child("joinDate").getValue(String.class).trim() + "," + joinDate;
                            }
                            userKey = data.getKey();
                        }
                    }
                    // Every key, not only the matching one, counts toward lastNumber; the first
                    // character is dropped and the rest parsed, so "l7" gives 7.
                    tempKey = data.getKey();
                    lastNumber = Math.max(lastNumber, Integer.parseInt(tempKey.substring(1)));
                }
                // No entry matched the email, so a new key one above the highest is used: keys l1
                // to l7 give "l8", and no children at all give "l1".
                if (userKey == null) {
                    userKey = "l" + (lastNumber + 1);
                }
                if (courseId.trim().length() > 0) {
                    // The fee is parsed as an integer; a balance of 0 is refused even when the fee
                    // would fit.
                    if (walletAmt > 0 && walletAmt >= Integer.parseInt(courseFees)) {
                        updateWalletAmt(walletAmt, courseFees);
                    } else {
                        tvMessage.setText("You don't have sufficient ballance!\n Your wallet ballance is : " + walletAmt);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Writes the balance minus the fee, so a balance of 500 with fees "200" stores 300; the
     * walletAmt parameter shadows the field. Only a successful write moves on to logging the
     * transaction.
     */
    public void updateWalletAmt(int walletAmt, String courseFees) {
        int fees = Integer.parseInt(courseFees);
        Log.d("WALLET", "updateWalletAmt()");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("walletAmt", walletAmt - fees);
        //-------updating values in the firebase wallet----------------
        databaseReference.child(database_root).child("appdetails").child("wallet").updateChildren(postValues)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            updateWalletTranOut();
                        } else {
                            tvMessage.setText("Unable to update Wallet!\nPlease try again later.");
                        }
                    }
                });
    }

    /**
     * Records the charge under walletTranOut; only after this write succeeds is the course
     * assigned.
     */
    private void updateWalletTranOut() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        // "k" gives hours 1 to 24, and single "m" and "s" leave minutes and seconds unpadded; this
        // text is only stored as vcrDate.
        sdf = new SimpleDateFormat("dd/MM/yyyy k:m:s");
        // Zero-padded year-to-second digits make the record key, so keys sort in time order and
        // there is one key per second.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String vcrNumber = sdf1.format(calendar.getTime());
        Log.d("WALLET", "updateWalletTranOut()");
        Map postValues1 = new HashMap();
        postValues1.put("course", course);
        postValues1.put("courseName", courseName);
        postValues1.put("vcrDate", sdf.format(calendar.getTime()));
        postValues1.put("amount", courseFees);
        postValues1.put("actualAmount", actualFees);
        // Records the email of the signed-in account that made the assignment.
        postValues1.put("admin", "" + FirebaseAuth.getInstance().getCurrentUser().getEmail());
        postValues1.put("userEmail", userEmail);
        postValues1.put("userName", userName);

        databaseReference.child(database_root).child("appdetails").child("walletTranOut")
                .child("" + vcrNumber)
                .updateChildren(postValues1).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    assignCourse();
                } else {
                    tvMessage.setText("Update Wallet Tran Out Error!");
                }
            }
        });
    }

    /**
     * First step of the chain: only a wallet node with a "walletAmt" child lets the purchase check
     * run.
     */
    private void checkWalletAmt() {
        Log.d("WALLET", "checkWalletAmt()");
        databaseReference.child(database_root).child("appdetails").child("wallet").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild("walletAmt")) {
                    walletAmt = snapshot.child("walletAmt").getValue(Integer.class);
                    checkUserCoursePurchase();
                    Log.d("WALLET", "checkWalletAmt()-has child");
                } else {
                    tvMessage.setText("Can't access your wallet Amount! Try again later.");
                    walletAmt = 0;
                    Log.d("WALLET", "checkWalletAmt()-No child");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Last step: marks the entry active and writes the merged course, period and joinDate lists
     * under userKey; updateChildren leaves the entry's other fields as they are.
     */
    public void assignCourse() {
        Log.d("WALLET", "assignCourse()");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("active", "Y");
        postValues.put("courses", courseId);
        postValues.put("date", coursePeriod);
        postValues.put("joinDate", joinDate);
        postValues.put("email", userEmail);
        FirebaseDatabase.getInstance()
                .getReference().child(database_root).child("appdetails").child("subscriptions")
                .child(userKey).updateChildren(postValues)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            tvMessage.setText(" " + courseName + " Successfully Assigned to the user : "
                                    + userName + " with email Id : " + userEmail);
                        } else {
                            tvMessage.setText("Course Assign Error!");
                        }
                    }
                });
    }

}
