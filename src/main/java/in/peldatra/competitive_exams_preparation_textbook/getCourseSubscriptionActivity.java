/*
 * Shows a list of course fee entries read once from the Firebase Realtime Database, ordered by
 * their displayOrder child. The user fields and course identifiers come from intent extras. With
 * no user email, only entries matching the requested course or subscription id, or marked as
 * featured, are listed; with an email every entry is listed and price1 is filled too. A search box
 * filters the loaded list by course name and rebuilds the adapter, passing the form type, email
 * and user name on to it each time.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.CourseFeesAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.courseFees;

import java.util.ArrayList;

public class getCourseSubscriptionActivity extends AppCompatActivity {

    private Button buyCourse;
    RecyclerView rvCourseFees;
    private ArrayList<courseFees> courseFeesArrayList;

    private CourseFeesAdapter courseFeesAdapter;

    private DatabaseReference databaseReference;
    /**
     * Path segments, taken from string resources, that locate the fee entries under the database
     * root.
     */
    private String database_root, courseFees, courseFeesSubMenu;

    private Bundle extras;
    private String userEmail, formType, userName;

    private String courseName, courseSubscription, courseId, message;
    private TextView tvMessage;

    private AdView mAdView;

    private EditText etSearch;

    /**
     * Root reference of the default database instance; the query below descends from it.
     */
    private DatabaseReference myref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_get_course_subscription);

        mAdView = findViewById(R.id.coursFeesAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        extras = getIntent().getExtras();
        if (extras != null) {
            // Missing user fields default to "" so that the later trim() check and the adapter
            // setters get non-null strings.
            if (extras.getString("userEmail") != null){
                userEmail = extras.getString("userEmail");
            }else{
                userEmail = "";
            }
            if (extras.getString("userName") != null){
                userName = extras.getString("userName");
            }else{
                userName = "";
            }
            if (extras.getString("formType") != null){
                formType = extras.getString("formType");
            }else{
                formType = "";
            }

            // String concatenation turns a missing extra into the text "null", so an absent
            // courseId only matches an entry whose courseId is literally "null".
            courseName = ""+extras.getString("courseName");
            courseSubscription = ""+extras.getString("courseSubscription");
            courseId = ""+extras.getString("courseId");
            message = ""+extras.getString("message");
        }

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are upper-cased, so matching ignores case: "math" matches "Applied
                // Mathematics". An empty box matches every entry, which brings back the full list.
                String searchText = s.toString();
                final ArrayList<courseFees> tempListOfContents = new ArrayList<>();
                // Filters the list filled by the database read; typing before that read completes
                // finds nothing to match.
                for (courseFees content : courseFeesArrayList) {
                    if (content.getCourseName().toUpperCase().contains(searchText.toUpperCase())){
                        tempListOfContents.add(content);
                    }

                }

                // A new adapter is built on every change, and the user values are set on it before
                // notifyDataSetChanged so the rows bind with them.
                courseFeesAdapter = new CourseFeesAdapter(getApplicationContext(), tempListOfContents);
                rvCourseFees.setAdapter(courseFeesAdapter);
                courseFeesAdapter.setFormType(formType);
                courseFeesAdapter.setEmail(userEmail);
                courseFeesAdapter.setUserName(userName);
                courseFeesAdapter.notifyDataSetChanged();


            }
        });

        tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        rvCourseFees = findViewById(R.id.rvCourseFees);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCourseFees.setLayoutManager(layoutManager);
        // The list's size is treated as independent of its content, which lets RecyclerView skip
        // some layout passes.
        rvCourseFees.setHasFixedSize(true);

        myref = FirebaseDatabase.getInstance().getReference();

        courseFeesArrayList = new ArrayList<>();

        database_root = getString(R.string.database_root);
        courseFees = getString(R.string.courseFees);
        courseFeesSubMenu = getString(R.string.courseFeesSubMenu);



        // A single-value listener reads the node once and does not refresh on later database
        // changes; children arrive sorted by displayOrder.
        myref.child(database_root).child(courseFees).child(courseFeesSubMenu).orderByChild("displayOrder").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    // Without an email only the requested course and featured courses are listed
                    if (userEmail.trim().length() == 0){
                        // An entry is listed when its courseId equals either the courseId or the
                        // courseSubscription extra, or when featured is "Y". For example, extras
                        // courseId "C1" and an entry with courseId "C1" and featured "N" is
                        // listed, while courseId "C2" with featured "N" is not.
                        if ((snapshot1.hasChild("courseId") && (snapshot1.child("courseId").getValue(String.class).equals(courseId) || snapshot1.child("courseId").getValue(String.class).equals(courseSubscription))) || (snapshot1.hasChild("featured") && snapshot1.child("featured").getValue(String.class).equals("Y"))){
                            courseFees courseFees1 = new courseFees();

                            courseFees1.setCourseId(snapshot1.child("courseId").getValue(String.class));
                            courseFees1.setCourseName(snapshot1.child("courseName").getValue(String.class));
                            courseFees1.setFeatured(snapshot1.child("featured").getValue(String.class));
                            courseFees1.setInstructor(snapshot1.child("instructor").getValue(String.class));
                            courseFees1.setLanguage(snapshot1.child("language").getValue(String.class));
                            courseFees1.setPeriod(snapshot1.child("period").getValue(String.class));
                            courseFees1.setPrice(snapshot1.child("price").getValue(String.class));

                            // This branch does not set price1; only the branch with an email fills
                            // it.
                            courseFees1.setNoOfVideos(snapshot1.child("noOfVideos").getValue(String.class));
                            courseFees1.setRemark(snapshot1.child("remark").getValue(String.class));
                            courseFees1.setBtnText(snapshot1.child("btnText").getValue(String.class));
                            courseFees1.setBtnUrl(snapshot1.child("btnUrl").getValue(String.class));
                            courseFees1.setBtnType(snapshot1.child("btnType").getValue(String.class));

                            courseFeesArrayList.add(courseFees1);
                        }
                    }else{
                        // With an email present, every entry is added with all fields, price1
                        // included.
                        courseFees courseFees1 = new courseFees();

                        courseFees1.setCourseId(snapshot1.child("courseId").getValue(String.class));
                        courseFees1.setCourseName(snapshot1.child("courseName").getValue(String.class));
                        courseFees1.setFeatured(snapshot1.child("featured").getValue(String.class));
                        courseFees1.setInstructor(snapshot1.child("instructor").getValue(String.class));
                        courseFees1.setLanguage(snapshot1.child("language").getValue(String.class));
                        courseFees1.setPeriod(snapshot1.child("period").getValue(String.class));
                        courseFees1.setPrice(snapshot1.child("price").getValue(String.class));
                        courseFees1.setPrice1(snapshot1.child("price1").getValue(String.class));
                        courseFees1.setNoOfVideos(snapshot1.child("noOfVideos").getValue(String.class));
                        courseFees1.setRemark(snapshot1.child("remark").getValue(String.class));
                        courseFees1.setBtnText(snapshot1.child("btnText").getValue(String.class));
                        courseFees1.setBtnUrl(snapshot1.child("btnUrl").getValue(String.class));
                        courseFees1.setBtnType(snapshot1.child("btnType").getValue(String.class));

                        courseFeesArrayList.add(courseFees1);
                    }
                }
                // The adapter holds the accumulated list, so its rows follow the displayOrder sort
                // of the query.
                courseFeesAdapter = new CourseFeesAdapter(getApplicationContext(), courseFeesArrayList);
                rvCourseFees.setAdapter(courseFeesAdapter);
                courseFeesAdapter.setFormType(formType);
                courseFeesAdapter.setEmail(userEmail);
                courseFeesAdapter.setUserName(userName);
                courseFeesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Clearing first empties the list instance a current adapter may be holding, and the notify
     * makes it drop its rows. The field then points to a fresh empty list that no adapter holds
     * yet.
     */
    private void ClearContentList() {
        if (courseFeesArrayList != null) {
            courseFeesArrayList.clear();

            if (courseFeesAdapter != null) {
                courseFeesAdapter.notifyDataSetChanged();
            }
        }
        courseFeesArrayList = new ArrayList<>();

    }
}
