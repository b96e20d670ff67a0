/*
 * Lists up to ten challenges received by the signed-in user and lets the user accept or reject
 * each one. A live listener on the user's challenges node rebuilds the list on every change: for
 * each challenge it reads the matching tests/<testId> record once and adds a filled item when that
 * read returns. Tapping a row opens an accept dialog that leads to AcceptQuizChallengeActivity, or
 * a second dialog whose confirmation calls rejectChallenge. rejectChallenge deletes the challenge
 * entry and marks the test as rejected, and the deletion in turn fires the live listener and
 * rebuilds the list. The live listener is removed in onDestroy.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.ShowAllQuizPerformancesAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnQuizPerformanceClick;
import in.peldatra.competitive_exams_preparation_textbook.Model.AllQuizPerformances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowAllChallengesActivity extends AppCompatActivity {

    /**
     * Root node name, read from the dbMainScreen string resource, that prefixes every database
     * path in this class.
     */
    private String database_root;
    private DatabaseReference myref;
    private RecyclerView rvChallenges;
    /**
     * Shared between the adapter and the click handler; it is cleared and refilled on every change
     * of the challenges node, so a position refers to its current contents.
     */
    private ArrayList<AllQuizPerformances> challengesList;
    private OnQuizPerformanceClick onChallengeClick;
    private AdView mAdView;
    /**
     * Kept together with challengesListener so onDestroy can detach the same listener from the
     * same query.
     */
    private Query challengesQuery;
    private ValueEventListener challengesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_challenges);

        database_root = getString(R.string.dbMainScreen);
        rvChallenges = findViewById(R.id.rvChallenges);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvChallenges.setLayoutManager(linearLayoutManager);
        rvChallenges.setHasFixedSize(true);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        setTitle("Received Challenges");
        myref = FirebaseDatabase.getInstance().getReference();

        challengesList = new ArrayList<>();
        // The handler reads the tapped row from challengesList by position rather than from the
        // list passed in.
        onChallengeClick = new OnQuizPerformanceClick() {
            @Override
            public void onClickContent(View view, final int position, ArrayList<AllQuizPerformances> allQuizPerformancesArrayList) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowAllChallengesActivity.this);
                builder.setMessage("Want to Accept ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(ShowAllChallengesActivity.this, AcceptQuizChallengeActivity.class);
                                intent.putExtra("testId", "" + challengesList.get(position).getTestId());
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ShowAllChallengesActivity.this);
                                builder.setMessage("Want to Reject the challenge ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // With fewer than two rows the rejected challenge is
                                                // the last one shown, so the screen closes after
                                                // starting the rejection; otherwise it stays open
                                                // and the live listener drops the row once the entry
                                                // is deleted.
                                                if (challengesList.size() < 2) {
                                                    String testId = challengesList.get(position).getTestId();
                                                    rejectChallenge(testId);
                                                    onBackPressed();
                                                } else {
                                                    String testId = challengesList.get(position).getTestId();
                                                    rejectChallenge(testId);
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };

        // getCurrentUser is null when nobody is signed in, so this screen expects a signed-in
        // user. Under orderByChild, limitToLast(10) keeps the ten children with the highest testId
        // values.
        challengesQuery = myref.child(database_root).child("challenges").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .orderByChild("testId")
                .limitToLast(10);
        challengesListener = challengesQuery
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Clearing the list and attaching an adapter over it first removes stale
                        // rows at once, before any of the per-test reads return.
                        challengesList.clear();
                        rvChallenges.setAdapter(new ShowAllQuizPerformancesAdapter(getApplicationContext(), challengesList, onChallengeClick));
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Only children with nested fields are treated as challenges; their
                            // testId names the full record under tests.
                            if (snapshot.hasChildren()) {
                                String testId = "" + snapshot.getValue(AllQuizPerformances.class).getTestId();
                                // Each read is asynchronous, so rows are appended in the order the
                                // reads complete, not in query order.
                                myref.child(database_root).child("tests").child(testId).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.hasChildren()) {
                                            AllQuizPerformances challenge = new AllQuizPerformances();
                                            // Each field is copied through string concatenation,
                                            // so a missing value shows as the text "null".
                                            challenge.setScore("" + snapshot.getValue(AllQuizPerformances.class).getScore());
                                            challenge.setMaxQuestions("" + snapshot.getValue(AllQuizPerformances.class).getMaxQuestions());
                                            challenge.setOpponentStatus("" + snapshot.getValue(AllQuizPerformances.class).getOpponentStatus());
                                            challenge.setOpponentId("" + snapshot.getValue(AllQuizPerformances.class).getOpponentId());
                                            challenge.setOpponentName("" + snapshot.getValue(AllQuizPerformances.class).getOpponentName());
                                            challenge.setOpponentScore("" + snapshot.getValue(AllQuizPerformances.class).getOpponentScore());
                                            challenge.setTestId("" + snapshot.getValue(AllQuizPerformances.class).getTestId());
                                            challenge.setUserId("" + snapshot.getValue(AllQuizPerformances.class).getUserId());
                                            challenge.setUserName("" + snapshot.getValue(AllQuizPerformances.class).getUserName());
                                            challenge.setQuizId("" + snapshot.getValue(AllQuizPerformances.class).getQuizId());
                                            challenge.setQuizName("" + snapshot.getValue(AllQuizPerformances.class).getQuizName());
                                            challengesList.add(challenge);
                                        }
                                        // A new adapter is attached after every completed read,
                                        // including reads that found no test record, so the list
                                        // shown reflects all reads finished so far.
                                        ShowAllQuizPerformancesAdapter adapter = new ShowAllQuizPerformancesAdapter(
                                                getApplicationContext(),
                                                challengesList,
                                                onChallengeClick
                                        );
                                        rvChallenges.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener so later database changes no longer reach this destroyed
        // activity.
        challengesQuery.removeEventListener(challengesListener);
    }

    /**
     * Removes the challenge from the current user's challenges node and sets opponentStatus to
     * "Rejected" on tests/<testId>. The two writes start independently and are not ordered with
     * respect to each other; the toast reports only the outcome of the status update.
     */
    public void rejectChallenge(String testId) {

        myref.child(database_root).child("challenges").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child(testId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The entry is deleted only if it still exists with fields, so rejecting
                        // it again does nothing here.
                        if (snapshot.hasChildren()) {
                            snapshot.getRef().removeValue();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        Map<String, Object> rejectionUpdate = new HashMap<>();
        rejectionUpdate.put("opponentStatus", "Rejected");
        // updateChildren touches only opponentStatus and leaves the rest of the test record
        // unchanged.
        myref.child(database_root).child("tests").child(testId)
                .updateChildren(rejectionUpdate)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        if (task.isSuccessful()) {
                            Toast.makeText(ShowAllChallengesActivity.this, "Test Successfully Rejected.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShowAllChallengesActivity.this, "Unable to Reject test!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
