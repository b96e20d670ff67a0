/*
 * Lets the user pick another user to challenge on the quiz whose testId arrives in the extras. A
 * live listener on "myusers" rebuilds the shared allUsers list on every change, and the search box
 * filters that list by full name. Tapping a user writes the testId under challenges for that user
 * and sets the opponent fields on the test with status "Waiting"; when that second write succeeds
 * the screen opens ShowAllQuizPerformancesActivity. The screen also loads a banner ad and locks
 * itself to portrait.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.ShowAllUsersAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnUserClickInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChallengeFriendQuizActivity extends AppCompatActivity {
    private RecyclerView rvAllUsers;
    private EditText etSearch;
    private DatabaseReference myref;
    private Bundle extras;
    /**
     * Shared by the database listener, which refills it, and filter, which reads it; each entry
     * holds only a full name and the user id taken from the database key.
     */
    private ArrayList<retriveFromFirebaseDatabase> allUsers;
    private OnUserClickInterface onUserClickInterface;
    /**
     * Stays null when the activity starts without extras.
     */
    private String testId;
    private String database_root;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_friend_quiz);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rvAllUsers = findViewById(R.id.rvAllUsers);
        etSearch = findViewById(R.id.etSearch);
        myref = FirebaseDatabase.getInstance().getReference();
        extras = getIntent().getExtras();
        database_root = getString(R.string.dbMainScreen);
        if (extras != null) {
            testId = extras.getString("testId");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvAllUsers.setLayoutManager(layoutManager);
        rvAllUsers.setHasFixedSize(true);
        // Runs for a tapped row; position indexes the users list passed back through the
        // interface.
        onUserClickInterface = new OnUserClickInterface() {
            @Override
            public void onClickContent(View v, int position, ArrayList<retriveFromFirebaseDatabase> users) {
                Map postValues = new HashMap();
                postValues.put("testId", testId);
                // This write has an empty completion handler, so navigation does not wait on it;
                // only the write to the test below decides what happens next.
                myref.child(database_root).child("challenges").child(users.get(position).getUserId())
                        .child(testId)
                        .updateChildren(postValues)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });

                Map postValues1 = new HashMap();
                postValues1.put("opponentId", users.get(position).getUserId());
                postValues1.put("opponentName", users.get(position).getFullname());
                postValues1.put("opponentStatus", "Waiting");
                // Marks the test as challenged: the opponent's id and name are stored with status
                // "Waiting".
                myref.child(database_root).child("tests").child(testId)
                        .updateChildren(postValues1)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    //navigating the page
                                    Intent i = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(ChallengeFriendQuizActivity.this, "Unable to Challenge!\nTry again later...", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        };
        allUsers = new ArrayList<>();
        // addValueEventListener keeps this callback attached, so it runs on the first load and
        // again after every change under "myusers".
        myref.child(database_root).child("myusers").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()) {
                    // the listener fires again on every change, so rebuild the list
                    allUsers.clear();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        retriveFromFirebaseDatabase dbRetrieve = new retriveFromFirebaseDatabase();
                        // Only the full name is taken from the mapped record; the user id comes
                        // from the child's key.
                        dbRetrieve.setFullname(child.getValue(retriveFromFirebaseDatabase.class).getFullname());
                        dbRetrieve.setUserId(child.getKey());
                        allUsers.add(dbRetrieve);
                        // A new adapter is set for each child, so after the loop the last one
                        // covers the whole list.
                        ShowAllUsersAdapter adapter = new ShowAllUsersAdapter(getApplicationContext(), allUsers, onUserClickInterface);
                        rvAllUsers.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    /**
     * Case-insensitive substring match on full name only; an empty string keeps every user.
     */
    void filter(String text) {
        ArrayList<retriveFromFirebaseDatabase> filteredList = new ArrayList<>();
        for (retriveFromFirebaseDatabase user : allUsers) {
            if (user.getFullname().toUpperCase().contains(text.toUpperCase())) {
                filteredList.add(user);
            }
        }
        // A new adapter over the filtered copy replaces the old one, and allUsers itself is left
        // unchanged.
        ShowAllUsersAdapter adapter = new ShowAllUsersAdapter(getApplicationContext(), filteredList, onUserClickInterface);
        rvAllUsers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
