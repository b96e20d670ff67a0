/*
 * Shows the signed-in user's quiz tests in a full-screen, portrait list with the action bar
 * hidden. A live listener on myusers/<uid>/test rebuilds the list on every change. It reads each
 * referenced tests/<testId> record once and adds a filled item when that read returns. Tapping a
 * row only shows a toast, the live listener is detached in onDestroy, and pressing back finishes
 * the screen and opens NewDashBoardActivity.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.ShowAllQuizPerformancesAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnQuizPerformanceClick;
import in.peldatra.competitive_exams_preparation_textbook.Model.AllQuizPerformances;

import java.util.ArrayList;

public class ShowAllQuizPerformancesActivity extends AppCompatActivity {
    private String database_root;
    private DatabaseReference myref;
    private RecyclerView rvQuizPerformances;
    /**
     * Created at declaration and reused for every rebuild; each adapter is handed this same list.
     */
    private ArrayList<AllQuizPerformances> quizPerformanceList=new ArrayList<>();
    private OnQuizPerformanceClick onQuizPerformanceClick;
    private AdView mAdView;
    /**
     * Held together with myTestsListener so onDestroy removes exactly the listener added in
     * onCreate.
     */
    private DatabaseReference myTestsRef;
    private ValueEventListener myTestsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_show_all_quiz_performances);
        database_root = getString(R.string.dbMainScreen);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ActionBar actionBar=getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, hence the check
        // before hiding it.
        if (actionBar!=null) actionBar.hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        rvQuizPerformances=findViewById(R.id.rvQuizPerformances);
        myref= FirebaseDatabase.getInstance().getReference();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rvQuizPerformances.setLayoutManager(linearLayoutManager);
        rvQuizPerformances.setHasFixedSize(true);

        onQuizPerformanceClick=new OnQuizPerformanceClick() {
            @Override
            public void onClickContent(View view, int position, ArrayList<AllQuizPerformances> allQuizPerformancesArrayList) {
                Toast.makeText(ShowAllQuizPerformancesActivity.this, "Clicked...", Toast.LENGTH_SHORT).show();}
        };

        // Requires a signed-in user; getCurrentUser returns null otherwise, and the getUid call
        // would throw.
        myTestsRef = myref.child(database_root).child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("test");
        myTestsListener = myTestsRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Clearing the list and attaching an empty adapter first wipes old rows
                        // before any per-test read completes, so a node with no tests ends as an
                        // empty list.
                        quizPerformanceList.clear();
                        rvQuizPerformances.setAdapter(new ShowAllQuizPerformancesAdapter(getApplicationContext(), quizPerformanceList, onQuizPerformanceClick));
                        for (DataSnapshot dataSnapshot: snapshot.getChildren()){

                            // Only children with nested fields count; a plain value under test is
                            // skipped.
                            if (dataSnapshot.hasChildren()){
                                String testId="" + dataSnapshot.getValue(AllQuizPerformances.class).getTestId();

                                // Reads complete asynchronously, so rows appear in completion
                                // order rather than child order.
                                myref.child(database_root).child("tests").child(testId).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        if (snapshot.hasChildren()){
                                            AllQuizPerformances quizPerformance=new AllQuizPerformances();
                                            // Concatenating with the empty string turns a missing
                                            // field into the text "null".
                                            quizPerformance.setScore(""+snapshot.getValue(AllQuizPerformances.class).getScore());
                                            quizPerformance.setMaxQuestions(""+snapshot.getValue(AllQuizPerformances.class).getMaxQuestions());
                                            quizPerformance.setOpponentStatus(""+snapshot.getValue(AllQuizPerformances.class).getOpponentStatus());
                                            quizPerformance.setOpponentId(""+snapshot.getValue(AllQuizPerformances.class).getOpponentId());
                                            quizPerformance.setOpponentName(""+snapshot.getValue(AllQuizPerformances.class).getOpponentName());
                                            quizPerformance.setOpponentScore(""+snapshot.getValue(AllQuizPerformances.class).getOpponentScore());
                                            quizPerformance.setTestId(""+snapshot.getValue(AllQuizPerformances.class).getTestId());
                                            quizPerformance.setUserId(""+snapshot.getValue(AllQuizPerformances.class).getUserId());
                                            quizPerformance.setUserName(""+snapshot.getValue(AllQuizPerformances.class).getUserName());
                                            quizPerformance.setQuizId(""+snapshot.getValue(AllQuizPerformances.class).getQuizId());
                                            quizPerformance.setQuizName(""+snapshot.getValue(AllQuizPerformances.class).getQuizName());
                                            quizPerformanceList.add(quizPerformance);

                                            // The adapter is recreated only when an item was
                                            // added, so a missing test record leaves the current
                                            // adapter in place.
                                            ShowAllQuizPerformancesAdapter adapter=new ShowAllQuizPerformancesAdapter(
                                                    getApplicationContext(),
                                                    quizPerformanceList,
                                                    onQuizPerformanceClick);
                                            rvQuizPerformances.setAdapter(adapter);

                                        }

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
        // Stops database updates from reaching this activity after it is destroyed.
        myTestsRef.removeEventListener(myTestsListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoardActivity.class);
        startActivity(intent);
    }
}
