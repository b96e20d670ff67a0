/*
 * Shows a signed-in user's subscription state and lets them activate it on this device, deactivate
 * it locally, or open the plans screen. It does one read of the appdetails/subscriptions records
 * under the root node and looks for a record with the user's email. For an active record, it
 * compares the activation id in the "subscriptionData" preferences with the one stored under
 * myusers/<uid>, which tells whether the subscription is active on this device, on another device,
 * or not yet activated. Activating writes one new random id to both places. The two status-check
 * activities read this same preferences file.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

public class ActivateSubscriptionActivity extends AppCompatActivity {
    /**
     * Root node name, read from the dbMainScreen string resource.
     */
    private String database_root;
    private FirebaseUser user;
    private TextView tvStatus;
    private TextView tvStatus1;
    private TextView tvStatus2;
    private Button activateSubscription;
    private Button deactivateSubscription;
    /**
     * Starts empty and is filled from the "courses" field of the matching active record; the
     * Activate button copies it into the preferences.
     */
    private String SubscribedCourses;
    /**
     * Assigned only in the signed-in branch of onCreate; the Activate click handler reads it.
     */
    private FirebaseDatabase dbInstance;
    private Button btnShowPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_subscription);

        database_root = getString(R.string.dbMainScreen);
        tvStatus = findViewById(R.id.tvStatus);
        tvStatus1 = findViewById(R.id.tvStatus1);
        tvStatus1.setText(getString(R.string.pmt_message));
        tvStatus2 = findViewById(R.id.tvStatus2);
        activateSubscription = findViewById(R.id.buttonOk);
        deactivateSubscription = findViewById(R.id.buttonCancel);
        btnShowPlans = findViewById(R.id.buttonShowPlans);
        // Plans stay visible unless an active subscription record is found for this user.
        btnShowPlans.setVisibility(View.VISIBLE);
        SubscribedCourses = "";

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // To check if guest is logged in or not
        user = auth.getCurrentUser();
        // A missing or anonymous user skips the lookup, so the status texts keep their defaults
        // and SubscribedCourses stays empty; the click listeners are still attached below.
        if ((user != null) && (!user.isAnonymous())) {
            tvStatus.setText(user.getEmail());
            // To check if user has enabled subscription or not
            dbInstance = FirebaseDatabase.getInstance();
            DatabaseReference myRef;
            myRef = dbInstance.getReference().child(database_root).child("appdetails").child("subscriptions");
            if (myRef != null) {
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Every record is checked, so if several match the email, the last one
                        // processed sets the final text and courses.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            // A record counts as active only if "active" is non-null and equals
                            // "Y" and "email" equals the user's email as a string.
                            if ((ds.child("active").getValue() != null) && (ds.child("email").getValue().equals("" + user.getEmail())) &&
                                    (ds.child("active").getValue().equals("Y"))) {
                                tvStatus.setText("You have an Active Subscription\nValid Upto : " + ds.child("date").getValue());
                                SubscribedCourses = ds.child("courses").getValue(String.class);
                                // Activate is offered first; the nested lookup below may switch to
                                // Deactivate once it finds this device's id on the server.
                                activateSubscription.setVisibility(View.VISIBLE);
                                deactivateSubscription.setVisibility(View.GONE);
                                btnShowPlans.setVisibility(View.GONE);
                                // Context.getColor(int) needs API 23 (M), so older devices keep
                                // the default text colour.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    tvStatus.setTextColor(getColor(R.color.ColorSuccess));
                                }
                                SharedPreferences pref = getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
                                String SubscriptionActivated = pref.getString("SubscriptionActivated", "");
                                String SubscriptionActivatedId = pref.getString("SubscriptionActivatedId", "");
                                // The server id is compared only when this device has activated
                                // before; otherwise the user is simply asked to activate.
                                if (SubscriptionActivated.equals("Yes")) {
                                    //Retrive myusers / userid / subscription activatedid
                                    DatabaseReference myRef = dbInstance.getReference().child(database_root).child("myusers").child(user.getUid());
                                    if (myRef != null) {
                                        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.hasChild("SubscriptionActivatedId")) {
                                                    // A stored id of "0" means the field exists but no
                                                    // activation is recorded.
                                                    if (Integer.parseInt(dataSnapshot.child("SubscriptionActivatedId").getValue(String.class)) == 0) {
                                                        tvStatus1.setText("Subscription Not Activated!" + SubscriptionActivatedId);
                                                    } else {
                                                        // Equal ids mean this device made the latest
                                                        // activation, so Deactivate replaces Activate.
                                                        if (dataSnapshot.child("SubscriptionActivatedId").getValue(String.class).equals(SubscriptionActivatedId)) {
                                                            tvStatus1.setText("Subscription Already Activated! On Same Device. Enjoy!!!" + SubscriptionActivatedId);
                                                            activateSubscription.setVisibility(View.GONE);
                                                            deactivateSubscription.setVisibility(View.VISIBLE);
                                                            btnShowPlans.setVisibility(View.GONE);
                                                        } else {
                                                            // A different id means another device wrote last;
                                                            // activating here writes a new id that the other
                                                            // device's stored id will no longer match.
                                                            tvStatus1.setText("Subscription Already Activated! On another Device. \n\nIf you activate on this device, The other device will be deactivated!!!" + SubscriptionActivatedId);
                                                        }
                                                    }
                                                } else {
                                                    tvStatus1.setText("Subscription Not Activated!" + SubscriptionActivatedId);
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                            }
                                        });
                                    }
                                } else {
                                    tvStatus1.setText("Subscription Not Activated!\nClick on Activate Button to Activate it.");
                                }
                                tvStatus2.setVisibility(View.GONE);
                            } else if ((ds.child("active").getValue() == null || ds.child("active").getValue().equals("N")) &&
                                    (ds.child("email").getValue().equals("" + user.getEmail()))) {
                                tvStatus.setText("Your Subscription Expired!\nIt was Valid Upto : " + ds.child("date").getValue());
                                activateSubscription.setVisibility(View.GONE);
                                deactivateSubscription.setVisibility(View.GONE);
                                btnShowPlans.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }
        activateSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rn = new Random();
                SharedPreferences pref = getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Generate Unique ID for every activation and store in both locations
                int RandomNo = rn.nextInt(1000000000);
                editor.putString("SubscriptionActivated", "Yes");
                editor.putString("SubscriptionActivatedId", RandomNo + "");
                editor.putString("SubscribedCourses", SubscribedCourses);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                //Retrive myusers / userid / subscription activatedid
                DatabaseReference myRef = dbInstance.getReference().child(database_root).child("myusers").child(user.getUid());
                if(myRef!=null) {
                    // This server copy is what other devices compare their stored id against.
                    myRef.child("SubscriptionActivatedId").setValue(RandomNo + "");
                }

                // The dialog cannot be dismissed by back or outside touch; its Ok button closes it
                // and finishes this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivateSubscriptionActivity.this);
                builder.setMessage("Activated Successfully!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        deactivateSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local preferences are cleared; the id under myusers/<uid> on the server
                // stays as it was.
                SharedPreferences pref = getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Set Blank
                editor.putString("SubscriptionActivated", "");
                editor.putString("SubscriptionActivatedId", "");
                editor.putString("SubscribedCourses", "");
                editor.apply();

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivateSubscriptionActivity.this);
                builder.setMessage("De-Activated Successfully!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        btnShowPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the plans screen with empty course id, name and message, passing only the
                // root node.
                Intent mainIntent = new Intent(ActivateSubscriptionActivity.this, getCourseSubscriptionActivity.class);
                mainIntent.putExtra("courseId", "");
                mainIntent.putExtra("courseName", "");
                mainIntent.putExtra("courseRoot", database_root);
                mainIntent.putExtra("message", "");
                startActivity(mainIntent);
            }
        });
    } //onCreate()
}
