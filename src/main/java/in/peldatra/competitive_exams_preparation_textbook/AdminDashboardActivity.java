/*
 * Admin screen that keeps two live database listeners under <database_root>/appdetails: one writes
 * wallet/walletAmt into the balance text, and the other rebuilds the transaction rows from
 * walletTranOut on every change. The two course-form buttons open the same AssignCourseActivity
 * and differ only in the form_type extra. The notification button opens SendNotificationActivity
 * with no extras. The listeners and the reference are kept in fields so that onDestroy can detach
 * the same instances from the same child paths. Any path changed in onCreate must therefore also
 * be changed in onDestroy.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import in.peldatra.competitive_exams_preparation_textbook.Adapter.WalletTranOutAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.walletTranOutModel;

import java.util.ArrayList;

/**
 * Admin hub: shows the wallet balance and the wallet transactions, and opens the admin screens
 * (assign a course, send a WhatsApp message to a user, send a notification).
 */
public class AdminDashboardActivity extends AppCompatActivity {
    private TextView tvWalletAmt;
    private RecyclerView rvWalletTranOut;
    private Button btnAssignCourse, btnWhatsApp, btnSendNotification;
    private ArrayList<walletTranOutModel> walletTranOutList;
    private WalletTranOutAdapter walletTranOutAdapter;
    private DatabaseReference databaseReference;
    private String database_root;
    /**
     * Kept as fields because removeEventListener only detaches the same listener instance that was
     * added.
     */
    private ValueEventListener walletListener, walletTranOutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        tvWalletAmt = findViewById(R.id.tvWalletAmt);
        rvWalletTranOut = findViewById(R.id.rvWalletTranOut);
        btnAssignCourse = findViewById(R.id.btnAssignCourse);
        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnSendNotification = findViewById(R.id.btnSendNotification);

        walletTranOutList = new ArrayList<>();
        // The adapter is built over this empty list, but walletTranOutList is never filled
        // afterwards; rows arrive only through setData in the transaction listener.
        walletTranOutAdapter = new WalletTranOutAdapter(this, walletTranOutList);
        rvWalletTranOut.setLayoutManager(new LinearLayoutManager(this));
        rvWalletTranOut.setAdapter(walletTranOutAdapter);

        btnAssignCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open AssignCourseActivity. Only the form_type extra differs: ASSIGN
                // here, WHATSAPP for the WhatsApp button.
                openAssignCourse("ASSIGN");
            }
        });
        btnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssignCourse("WHATSAPP");
            }
        });
        btnSendNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboardActivity.this, SendNotificationActivity.class));
            }
        });

        database_root = getString(R.string.database_root);
        // Every path read below lies under <database_root>/appdetails. The root name comes from a
        // string resource, not from code.
        databaseReference = FirebaseDatabase.getInstance().getReference().child(database_root).child("appdetails");
        walletListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An absent walletAmt shows 0. Otherwise the stored value is printed as it is,
                // whatever its type, for example "Wallet Balance : 250".
                tvWalletAmt.setText("Wallet Balance : " + (snapshot.exists() ? snapshot.getValue() : 0));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                tvWalletAmt.setText("Can't access the wallet! Try again later.");
            }
        };
        walletTranOutListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A new list is built for each event and handed to setData, so each change
                // replaces the rows instead of appending to them, and repeated events do not
                // duplicate entries.
                ArrayList<walletTranOutModel> entries = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    entries.add(child.getValue(walletTranOutModel.class));
                }
                walletTranOutAdapter.setData(entries);
                walletTranOutAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        // Both listeners fire once with the current data and then again on each change, until
        // onDestroy removes them.
        databaseReference.child("wallet").child("walletAmt").addValueEventListener(walletListener);
        databaseReference.child("walletTranOut").addValueEventListener(walletTranOutListener);
    }

    private void openAssignCourse(String formType) {
        Intent intent = new Intent(AdminDashboardActivity.this, AssignCourseActivity.class);
        intent.putExtra("form_type", formType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The paths must match the ones used in onCreate. Otherwise the listeners keep firing into
        // a destroyed activity.
        databaseReference.child("wallet").child("walletAmt").removeEventListener(walletListener);
        databaseReference.child("walletTranOut").removeEventListener(walletTranOutListener);
        super.onDestroy();
    }
}
