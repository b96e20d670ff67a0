/*
 * Works the same way as the other status check, but it also keeps the "SubscribedCourses"
 * preference in step with the flag and skips the server read when nobody is signed in. The
 * subscriptions listener records both the active status and the courses of a matching record. The
 * myusers/<uid> read then writes "Yes" plus those courses when the server id is non-zero, equals
 * the locally stored id, and subStatus is "Y". Otherwise it writes "No" and clears the courses.
 * The dashboard opens immediately without waiting for either callback.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ActivityCheckSubscriptionStatus1 extends AppCompatActivity {
    private String database_root;
    private FirebaseUser user;
    private String SubscriptionActivated;
    private String SubscriptionActivatedId;
    private FirebaseDatabase dbInstance;
    private String subStatus;
    /**
     * Starts from the stored preference value and is replaced by the "courses" field of a matching
     * active record.
     */
    private String SubscribedCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_subscription_status);

        SharedPreferences pref = getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
        SubscriptionActivated = pref.getString("SubscriptionActivated", "");
        SubscriptionActivatedId = pref.getString("SubscriptionActivatedId", "");
        SubscribedCourses = pref.getString("SubscribedCourses", "");

        FirebaseAuth auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        database_root = getString(R.string.database_root);

        subStatus = "N";
        dbInstance = FirebaseDatabase.getInstance();
        DatabaseReference myRef1;

        myRef1 = dbInstance.getReference().child(database_root).child("appdetails").child("subscriptions");
        if (myRef1 != null) {
            // This listener stays attached and runs again on every later change to the
            // subscriptions records.
            myRef1.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Only records that have an "active" child are considered.
                        if (ds.hasChild("active") ) {
                            if (ds.child("active").getValue() != null) {
                                if ((ds.child("email").getValue().equals("" + user.getEmail())) && (ds.child("active").getValue().equals("Y"))) {
                                    subStatus = "Y";
                                    // If several records match, the last one processed sets the
                                    // courses.
                                    SubscribedCourses = ds.child("courses").getValue(String.class);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        // Without a signed-in user, the server read is skipped and the stored flag and courses
        // stay as they were.
        if (user != null) {
            //Retrive myusers / userid / subscription activatedid
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child(database_root).child("myusers").child(user.getUid());
            if (myRef != null) {
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        SharedPreferences pref = getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        if (dataSnapshot.hasChild("SubscriptionActivatedId")) {
                            // An id of "0" marks no activation, so the flag is set to "No" and the
                            // courses are cleared together.
                            if (Integer.parseInt(dataSnapshot.child("SubscriptionActivatedId").getValue(String.class)) == 0) {
                                //has Field but not activated
                                Log.i("SUBSCTIPTION", "has Field");
                                editor.putString("SubscriptionActivated", "No");
                                editor.putString("SubscribedCourses", "");
                                editor.apply();
                            } else {
                                // Because subStatus is "Y" here, the subscriptions listener has
                                // already run, so the courses saved come from the matching active
                                // record.
                                if (dataSnapshot.child("SubscriptionActivatedId").getValue(String.class).equals(SubscriptionActivatedId) && subStatus.equals("Y")) {
                                    Log.i("SUBSCTIPTION", "Equal");
                                    editor.putString("SubscriptionActivated", "Yes");
                                    editor.putString("SubscribedCourses", SubscribedCourses);
                                    editor.apply();
                                } else {
                                    // An id from another device, a missing local id, or no active
                                    // record all lead to the flag "No" with the courses cleared.
                                    Log.i("SUBSCTIPTION", "Not Equal");
                                    editor.putString("SubscriptionActivated", "No");
                                    editor.putString("SubscribedCourses", "");
                                    editor.apply();
                                }
                            }
                        } else {
                            Log.i("SUBSCTIPTION", "No Field");
                            editor.putString("SubscriptionActivated", "No");
                            editor.putString("SubscribedCourses", "");
                            editor.apply();
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }
        // The dashboard starts at once; the flag and courses are written later when the database
        // callbacks arrive.
        Intent intent = new Intent(ActivityCheckSubscriptionStatus1.this, NewDashBoardActivity.class);
        finish();
        startActivity(intent);
    }
}
