/*
 * Builds the home screen shown after sign-in. It checks for a signed-in Firebase user, fills a
 * notice area from the intent extras, and then keeps that notice and a greeting up to date through
 * two Realtime Database listeners. onCreate must look up every view before the extras block and
 * the listeners run, because both write straight into the view fields. Each topic can be opened
 * from an icon, its label and a button, and all three call the same private handler, so changing
 * one handler changes every entry point. The course handlers differ only in the title and
 * courseRoot extras they pass to ComputerCourseDisplay, while logout and back both go through
 * confirmation dialogs.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class DashBoardActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseUser user;

    private Bundle extras;

    /**
     * Last notice body, image address and heading read from the appdetails node; only the
     * showNotice listener writes them, and they are read back within that same callback.
     */
    private String tmpNotice, tmpNotImg, tmpNotHead;

    /** The greeting's and the notice's live listeners, removed in onDestroy. */
    private ValueEventListener greetingListener, noticeListener;

    private ImageView ivProfile, ivFlower, ivComputer, ivMath, ivExit, ivPolicy, ivHindi, ivOdia, ivNotice;
    private TextView tvProfile, tvFlower, tvComputer, tvMath, tvExit, tvPolicy, tvHindi, tvOdia, tvdashboard, tvNoticeHead, tvNoticeText;
    private Button btnCont, btnEngComp, btnEngMath, btnHindi, btnOdia, btnBlog, btnPolicy, btnRating, btnLogout, btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        // Null when the launching intent carried no extras; the notice block below is then
        // skipped, and the layout's own visibility applies until the database listener fires.
        extras = getIntent().getExtras();

        mAuth = FirebaseAuth.getInstance();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These three lookups run before anything touches the views; moving them later would leave
        // the view fields null when the extras block and the listeners use them.
        initialiseImageViews();
        initialiseTextViews();
        initialiseButtons();

        // With no signed-in user the extras are ignored, MainActivity is started and this screen
        // finishes; displayGreetingDashboard then does nothing because it checks for null, while
        // showNotice still attaches its listener until onDestroy.
        user = mAuth.getCurrentUser();
        if (user != null) {
            if (extras != null) {
                // The three toasts echo the received heading, image address and body on screen
                // before the notice views are filled.
                Toast.makeText(this, "" + extras.getString("tmpNotHead"), Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "" + extras.getString("tmpNotImg"), Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "" + extras.getString("tmpNotice"), Toast.LENGTH_SHORT).show();

                // The heading alone decides whether both heading and body are shown, so a body
                // without a heading stays hidden; for example, heading "Exam dates" with an empty
                // body shows the heading and an empty body line.
                if (extras.getString("tmpNotHead").trim().length() > 0) {
                    tvNoticeHead.setText("" + extras.getString("tmpNotHead"));
                    tvNoticeText.setText(""+extras.getString("tmpNotice"));
                    tvNoticeHead.setVisibility(View.VISIBLE);
                    tvNoticeText.setVisibility(View.VISIBLE);
                } else {
                    tvNoticeHead.setVisibility(View.GONE);
                    tvNoticeText.setVisibility(View.GONE);
                }
                // Glide loads the trimmed address into ivNotice, cropped to fill its bounds; a
                // blank address hides the image view entirely instead of leaving an empty frame.
                if (extras.getString("tmpNotImg").trim().length()>0) {
                    Glide.with(DashBoardActivity.this).load(""+extras.getString("tmpNotImg").trim()).centerCrop().into(ivNotice);
                    ivNotice.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivNotice.setVisibility(View.GONE);
                }
            }
        } else {
            gotoMainActivity();
            finish();
        }
        // Both listeners run asynchronously, so whatever the extras put in the notice views is
        // overwritten as soon as showNotice receives the appdetails data.
        displayGreetingDashboard(user);
        showNotice();
        onClickListenersImageandTextView();

    }

    /**
     * Wires every clickable view to its handler; the image and label of each tile share one
     * handler, and several buttons reuse the same ones, e.g. btnEngComp calls computerClicked just
     * like ivComputer and tvComputer.
     */
    private void onClickListenersImageandTextView() {
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileClicked();

            }
        });
        tvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileClicked();

            }
        });
        ivFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flowerClicked();

            }
        });
        tvFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flowerClicked();

            }
        });
        ivComputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computerClicked();

            }
        });
        tvComputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computerClicked();

            }
        });

        tvMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mathClicked();

            }
        });
        ivMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mathClicked();

            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitClicked();

            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitClicked();

            }
        });
        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyClicked();

            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyClicked();

            }
        });
        tvOdia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                odiaClicked();
            }
        });
        ivOdia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                odiaClicked();
            }
        });
        tvHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hindiClicked();

            }
        });
        ivHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hindiClicked();

            }
        });
        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market scheme first; if no installed app handles it,
                // startActivity throws ActivityNotFoundException and the catch opens the store's
                // web page in a browser instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "in.peldatra.competitive_exams_preparation_textbook")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.peldatra.competitive_exams_preparation_textbook")));
                }
            }
        });
        // Uses the same two-step store lookup as the rating button, so both buttons lead to a
        // store listing page.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "in.peldatra.competitive_exams_preparation_textbook")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.peldatra.competitive_exams_preparation_textbook")));
                }
            }
        });
        btnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyClicked();

            }
        });
        btnBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blogClicked();

            }
        });
        btnEngComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computerClicked();

            }
        });
        btnEngMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mathClicked();

            }
        });
        btnHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hindiClicked();

            }
        });
        btnOdia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                odiaClicked();

            }
        });
        // Reads no saved progress; this button only shows a fixed toast.
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoardActivity.this, "No History", Toast.LENGTH_SHORT).show();

            }
        });
        // Logout from this button goes through the same confirmation dialog as the exit icon and
        // label.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitClicked();

            }
        });
    }

    private void profileClicked() {
        Toast.makeText(this, "Profile is Under Construction!", Toast.LENGTH_SHORT).show();
    }

    private void flowerClicked() {
        Toast.makeText(this, "Collect Flowers", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a loading toast, then opens ComputerCourseDisplay with the screen title and the
     * courseRoot key "computer"; the math, Odia, Hindi and blog handlers follow the same pattern
     * with other values, so every course list opens the same activity.
     */
    private void computerClicked() {
        Toast.makeText(DashBoardActivity.this, "Loading Computer Courses from Server! Please Wait...", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(DashBoardActivity.this, ComputerCourseDisplay.class);
        intent.putExtra("title", "Computer Courses");
        intent.putExtra("courseRoot", "computer");
        startActivity(intent);
    }

    /**
     * courseRoot is passed exactly as written, "mathe" here, so the receiving screen sees this
     * spelling and not "math".
     */
    private void mathClicked() {
        Toast.makeText(DashBoardActivity.this, "Loading Math Tutorials from server!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(DashBoardActivity.this, ComputerCourseDisplay.class);
        intent.putExtra("title", "Mathematics Courses");
        intent.putExtra("courseRoot", "mathe");
        startActivity(intent);
    }

    private void odiaClicked() {
        Toast.makeText(DashBoardActivity.this, "Loading Math Tutorials from server!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(DashBoardActivity.this, ComputerCourseDisplay.class);
        intent.putExtra("title", "Odia Courses");
        intent.putExtra("courseRoot", "odia");
        startActivity(intent);
    }

    private void hindiClicked() {
        Toast.makeText(DashBoardActivity.this, "Loading Math Tutorials from server!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(DashBoardActivity.this, ComputerCourseDisplay.class);
        intent.putExtra("title", "Hindi Courses");
        intent.putExtra("courseRoot", "hindi");
        startActivity(intent);
    }
    /**
     * Opens the same course screen with courseRoot "blog", so blog content opens the same way as a
     * course list.
     */
    private void blogClicked() {
        Toast.makeText(DashBoardActivity.this, "Loading Blog Content from server!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(DashBoardActivity.this, ComputerCourseDisplay.class);
        intent.putExtra("title", "Arun Sir's Blog");
        intent.putExtra("courseRoot", "blog");
        startActivity(intent);
    }

    /**
     * Asks for confirmation before signing out; setCancelable(false) means back or a touch outside
     * cannot dismiss the dialog, so one of its two buttons must be chosen.
     */
    private void exitClicked() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Want to LogOut ? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Signs out first so MainActivity finds no current user, and finishes the
                        // dashboard so pressing back from MainActivity does not return here.
                        mAuth.signOut();
                        finish();
                        gotoMainActivity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shared by the policy icon, its label and the policy button.
     */
    private void policyClicked() {
        Toast.makeText(this, "Privecy Policy Clicked!", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), PrivecyPolicyActivity.class));
    }

    private void initialiseImageViews() {
        ivProfile = findViewById(R.id.ivprofile);
        ivFlower = findViewById(R.id.ivflower);
        ivComputer = findViewById(R.id.ivComputer);
        ivMath = findViewById(R.id.ivMath);
        ivExit = findViewById(R.id.ivExit);
        ivPolicy = findViewById(R.id.ivPolicy);
        ivHindi = findViewById(R.id.ivHindi);
        ivOdia = findViewById(R.id.ivOdia);
        ivNotice = findViewById(R.id.ivNoticeImage);
    }

    private void initialiseTextViews() {
        tvProfile = findViewById(R.id.tvProfile);
        tvFlower = findViewById(R.id.tvCollectFlower);
        tvComputer = findViewById(R.id.tvComputer);
        tvMath = findViewById(R.id.tvMath);
        tvExit = findViewById(R.id.tvExit);
        tvPolicy = findViewById(R.id.tvPolicy);
        tvHindi = findViewById(R.id.tvHindi);
        tvOdia = findViewById(R.id.tvOdia);
        tvdashboard = findViewById(R.id.tvdashBoard1);
        tvNoticeHead = findViewById(R.id.tvNoticeHead);
        tvNoticeText = findViewById(R.id.tvNoticeText);
    }

    private void initialiseButtons() {
        btnCont = findViewById(R.id.btnContLearning);
        btnEngComp = findViewById(R.id.btnEnglishCourses);
        btnEngMath = findViewById(R.id.btnMathCourses);
        btnHindi = findViewById(R.id.btnHindiCourse);
        btnOdia = findViewById(R.id.btnOdiaCourses);
        btnBlog = findViewById(R.id.btnBlog);
        btnPolicy = findViewById(R.id.btnPrivacyPolicy);
        btnRating = findViewById(R.id.btnMasterApp);
        btnLogout = findViewById(R.id.btnLogout);
        btnUpdate = findViewById(R.id.btnUpdate);
    }

    /**
     * Replaces the default back behaviour with an exit confirmation; choosing No leaves the
     * dashboard open.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Want to Exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and every activity below it in the
                        // task with the same affinity, so the whole app stack is left, not just
                        // this screen.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Attaches a listener to myusers/<uid>; with no user nothing is attached and the greeting
     * keeps the text set by the layout.
     */
    private void displayGreetingDashboard(FirebaseUser user) {
        if (user != null) {
            // addValueEventListener fires once with the current data and again on every later
            // change at that path, so the greeting follows edits for as long as the listener stays
            // attached.
            greetingListener = FirebaseDatabase.getInstance().getReference().child(getString(R.string.database_root)).child("myusers").child(user.getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // The snapshot is mapped onto retriveFromFirebaseDatabase, and only its full
                    // name is used, placed before a fixed welcome text.
                    tvdashboard.setText("Hello "+ dataSnapshot.getValue(retriveFromFirebaseDatabase.class)
                            .getFullname() + ". \nWelcome to edu-portal.example. Keep Learning Keeep Growing.\n\n" +
                            "We are trying to update the course regularly so visit regularly and read the notifications to get recent updates.\n\n" +
                            "Want to tell something! contact us on support@edu-portal.example");
                }

                // Read errors are ignored, so after a failed or denied read the greeting keeps its
                // previous text.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference().child(getString(R.string.database_root)).child("appdetails").child("general").removeEventListener(noticeListener);
        if (greetingListener != null) {
            FirebaseDatabase.getInstance().getReference().child(getString(R.string.database_root)).child("myusers").child(user.getUid()).removeEventListener(greetingListener);
        }
    }

    /**
     * Starts MainActivity without finishing this one; a caller that wants the dashboard gone calls
     * finish itself, as the logout path does.
     */
    private void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Listens on the appdetails/general node, which holds one record with the notification text, image
     * address and heading, and applies that record to the notice area each time it changes.
     */
    private void showNotice() {
        noticeListener = FirebaseDatabase.getInstance().getReference().child(getString(R.string.database_root)).child("appdetails").child("general").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The snapshot is converted three times, once per field, and all three reads come
                // from the same appdetails record.
                tmpNotice = ""+ dataSnapshot.getValue(retriveAppInformation.class).getNotification();
                tmpNotImg = ""+ dataSnapshot.getValue(retriveAppInformation.class).getNotimage();
                tmpNotHead = ""+ dataSnapshot.getValue(retriveAppInformation.class).getNothead();

                // Here the body, not the heading, decides visibility, so a notice with a body and
                // a blank heading still shows both views; this is the reverse of the check applied
                // to the intent extras in onCreate.
                if (tmpNotice.trim().length() > 0) {
                    tvNoticeHead.setText(tmpNotHead);
                    tvNoticeText.setText(tmpNotice);
                    tvNoticeText.setVisibility(View.VISIBLE);
                    tvNoticeHead.setVisibility(View.VISIBLE);
                } else {
                    tvNoticeText.setVisibility(View.GONE);
                    tvNoticeHead.setVisibility(View.GONE);
                }
                // Follows the same image rule as the extras path, but the address reaches Glide
                // untrimmed; only the emptiness test trims it.
                if (tmpNotImg.trim().length()>0) {
                    Glide.with(DashBoardActivity.this).load(tmpNotImg).centerCrop().into(ivNotice);
                    ivNotice.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivNotice.setVisibility(View.GONE);
                }
            }

            // Read errors are ignored, so the notice keeps whatever the extras or an earlier
            // update put there.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }
}
