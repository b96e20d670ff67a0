/*
 * Loads every user record under "myusers" in the configured database root once, lists them, and
 * narrows the list as the admin types in the search box. The search watcher filters the shared
 * allRegisteredUserModels list by full name or email, ignoring case, and swaps in a new adapter
 * over the matches. The load callback and the watcher both pass form_type to each adapter they
 * create; it comes from the "form_type" extra and falls back to "ASSIGN".
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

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

import in.peldatra.competitive_exams_preparation_textbook.Adapter.AllRegisteredUserListAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.AllRegisteredUserModel;

import java.util.ArrayList;

public class AssignCourseActivity extends AppCompatActivity {
    DatabaseReference databaseReference;
    String database_root;
    RecyclerView rvUsers;
    /**
     * Full user list, filled once by the database callback; the search watcher only reads it, so
     * clearing the search box brings every user back.
     */
    ArrayList<AllRegisteredUserModel> allRegisteredUserModels;
    AllRegisteredUserListAdapter allRegisteredUserListAdapter;
    Bundle extras;
    /**
     * Mode handed to every adapter this screen creates, so a filtered list behaves the same as the
     * full one.
     */
    String form_type;
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_assign_course);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Window w = getWindow();
        // From API level R, content is laid out behind the system bars; older versions rely on the
        // fullscreen flag instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            w.setDecorFitsSystemWindows(false);
        }else {
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        extras = getIntent().getExtras();
        // A missing "form_type" key means the screen is used in its default "ASSIGN" mode.
        if (extras.containsKey("form_type")){
            form_type = extras.getString("form_type");
        }else {
            form_type = "ASSIGN";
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
                // An empty string is contained in every name and email, so an empty search box
                // matches all users.
                String text = s.toString();
                ArrayList<AllRegisteredUserModel> filteredList = new ArrayList<>();
                for (AllRegisteredUserModel userModel : allRegisteredUserModels) {
                    // Both sides are upper-cased before the substring test, so typing "ab" matches
                    // a name "Zabc" because "ZABC" contains "AB"; a match on either the name or
                    // the email is enough.
                    if (userModel.getFullname().toUpperCase().contains(text.toUpperCase()) ||
                            userModel.getEmail().toUpperCase().contains(text.toUpperCase())) {
                        filteredList.add(userModel);
                    }
                }
                // The filter builds a new adapter over the filtered copy rather than changing the
                // old one, so the form type must be set again on each new adapter.
                allRegisteredUserListAdapter = new AllRegisteredUserListAdapter(AssignCourseActivity.this, filteredList);
                rvUsers.setAdapter(allRegisteredUserListAdapter);
                allRegisteredUserListAdapter.setFormType(form_type);
                allRegisteredUserListAdapter.notifyDataSetChanged();
            }
        });
        database_root = getString(R.string.dbMainScreen);
        databaseReference = FirebaseDatabase.getInstance().getReference().child(database_root);
        allRegisteredUserModels = new ArrayList<>();
        rvUsers = findViewById(R.id.rvAllRegisteredUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AssignCourseActivity.this);
        rvUsers.setLayoutManager(layoutManager);
        // A single-value read, so the list shows the users present when the screen opens; later
        // changes under "myusers" do not reach it.
        databaseReference.child("myusers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Children with no "email" field are skipped; the other fields are read as
                    // strings and are null when absent.
                    if (child != null && child.hasChild("email")) {
                        AllRegisteredUserModel allRegisteredUserModel = new AllRegisteredUserModel();
                        allRegisteredUserModel.setEmail(child.child("email").getValue(String.class));
                        allRegisteredUserModel.setFullname(child.child("fullname").getValue(String.class));
                        allRegisteredUserModel.setPhone(child.child("phone").getValue(String.class));
                        allRegisteredUserModel.setJoiningDate(child.child("joiningDate").getValue(String.class));
                        allRegisteredUserModel.setReferalCode(child.child("referalCode").getValue(String.class));
                        allRegisteredUserModel.setUserImage(child.child("userImage").getValue(String.class));
                        allRegisteredUserModels.add(allRegisteredUserModel);
                    }
                }
                // The adapter is built only after the loop, once every user is in the shared list.
                allRegisteredUserListAdapter = new AllRegisteredUserListAdapter(AssignCourseActivity.this, allRegisteredUserModels);
                rvUsers.setAdapter(allRegisteredUserListAdapter);
                allRegisteredUserListAdapter.setFormType(form_type);
                allRegisteredUserListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
