/*
 * Reads the children of <database_root>/<courseRoot> once. Each child is mapped to
 * retriveComputerCourses, and its raw snapshot is kept in a parallel list at the same index. A tap
 * uses that index to take the id and name from the model and the subscription and feature1 to
 * feature5 from the snapshot. These go as extras to SingleComputerCourse1, with courseRoot fixed
 * to "topics". The progress bar is hidden once the read succeeds or fails.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the courses stored under database_root/courseRoot (both extras from the dashboard, with
 * the screen title); tapping a course opens its contents in SingleComputerCourse1.
 */
public class ComputerCourseDisplay extends AppCompatActivity implements ComputerCoursesAdapter.RecyclerViewClickListener {
    private TextView tvTitle;
    private ProgressBar pb;
    private RecyclerView rvCourses;
    private ArrayList<retriveComputerCourses> coursesArrayList;
    // The course records themselves, in the same order, for the fields the model does not hold.
    private ArrayList<DataSnapshot> courseSnapshots;
    /**
     * courseRoot starts as an empty string, so it is never null. When extras exist but lack
     * courseRoot, the concatenation makes the path segment the text "null".
     */
    private String database_root, courseRoot = "";
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_course_display);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        tvTitle = findViewById(R.id.tvTitle);
        pb = findViewById(R.id.pbCourses);
        rvCourses = findViewById(R.id.rvCourses);
        rvCourses.setLayoutManager(new LinearLayoutManager(this));

        extras = getIntent().getExtras();
        if (extras != null) {
            tvTitle.setText("" + extras.getString("title"));
            courseRoot = "" + extras.getString("courseRoot");
        }
        database_root = getString(R.string.database_root);
        coursesArrayList = new ArrayList<>();
        courseSnapshots = new ArrayList<>();
        // This activity is also the click listener, so taps arrive in onCourseClick with the
        // adapter position.
        rvCourses.setAdapter(new ComputerCoursesAdapter(this, coursesArrayList, this));

        DatabaseReference myref = FirebaseDatabase.getInstance().getReference();
        // Single read: later database changes are not shown until the activity is created again.
        myref.child(database_root).child(courseRoot).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Both lists are appended in the same loop, so index i refers to the same
                    // course in each. onCourseClick relies on this pairing.
                    coursesArrayList.add(child.getValue(retriveComputerCourses.class));
                    courseSnapshots.add(child);
                }
                rvCourses.getAdapter().notifyDataSetChanged();
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCourseClick(View view, int position) {
        // NO_POSITION is -1. Returning here avoids get(-1) throwing on both lists.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        DataSnapshot course = courseSnapshots.get(position);
        Intent intent = new Intent(ComputerCourseDisplay.this, SingleComputerCourse1.class);
        intent.putExtra("courseRoot", "topics");
        intent.putExtra("courseId", coursesArrayList.get(position).getCourseId());
        intent.putExtra("courseName", coursesArrayList.get(position).getName());
        // A missing field goes as the text "null", which the course screen shows as blank.
        intent.putExtra("courseSubscription", "" + course.child("courseSubscription").getValue());
        // Exactly five feature extras, feature1 to feature5, each read from the course field of
        // the same name.
        for (int i = 1; i <= 5; i++) {
            intent.putExtra("feature" + i, "" + course.child("feature" + i).getValue());
        }
        startActivity(intent);
    }
}
