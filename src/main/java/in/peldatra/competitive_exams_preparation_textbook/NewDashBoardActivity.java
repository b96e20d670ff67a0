/*
 * Runs the app's home dashboard. A splash overlay covers the screen until the "homescreen" list
 * loads from Firebase Realtime Database, and a navigation drawer plus many shortcut views open
 * other screens. onCreate registers everything. Database nodes under database_root ("homescreen",
 * "myusers", "challenges", "appdetails/general") fill the fields referalId, userName, adminemail
 * and the quiz fields, which click handlers, proceedFurther and CreateAChallenge read later.
 * Tapping a home item builds a Ver7Topic list, and proceedFurther chooses the target screen by its
 * topic type string. Back presses chain an optional interstitial ad into a rating or exit dialog,
 * and onDestroy detaches the two listeners that stay attached.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.Ver7CategoryAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnCategoryClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Model.Category;
import in.peldatra.competitive_exams_preparation_textbook.Model.CategoryTwo;
import in.peldatra.competitive_exams_preparation_textbook.Model.User;
import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;
import in.peldatra.competitive_exams_preparation_textbook.Model.ver7mainscreen;
import in.peldatra.competitive_exams_preparation_textbook.ViewHolder.CategoryTwoViewHolder;
import in.peldatra.competitive_exams_preparation_textbook.ViewHolder.CategoryViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A single Activity keeps every piece of state as instance fields, shared between onCreate, the
 * asynchronous Firebase callbacks and the click listeners. Many fields stay null until a database
 * read completes, so any handler that reads them can run before or after that read.
 */
public class NewDashBoardActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;
    ImageView iv_nav, ivGotoDownloads, ivGuessingGame, ivDiscussion, ivProfile, ivSplashLogo, ivNotice, ivNotification, ivShowAllQuizPerformance;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private LinearLayout buttomNavigationBar, llSearch;
    ConstraintLayout llSplashScreen;
    ProgressBar pb;
    ImageView ivProfilePicture;
    ScrollView svNewDashBoard;
    TextView tvNoticeText, tvNoticeHead, tvFeatureHeading, tvFeature1, tvFeature2, tvFeature3, tvFeature4, tvFeature5;
    FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;
    FirebaseRecyclerAdapter<CategoryTwo, CategoryTwoViewHolder> adapter2;
    /**
     * adminemail holds the raw admin text from "appdetails/general" and is only searched by
     * isAdminEmail. referalId and userName are set by the one-time "myusers" read; an empty
     * referalId means the user record has no phone child.
     */
    private String tmpNotice, tmpNotHead, tmpNotImg, adminemail, referalId, userName;
    /**
     * Quiz fields come as strings from the user's record and are parsed with Integer.parseInt in
     * CreateAChallenge, so they must hold digits once the "null" and zero cases are replaced.
     */
    private String quizId, quizName, maxQuestions, totQuestions;
    /**
     * Read from the "subscriptionData" preferences in onCreate and default to empty strings when
     * nothing was saved.
     */
    private String SubscriptionActivated, SubscriptionActivatedId;

    RecyclerView.LayoutManager manager;
    /**
     * Becomes true only when the user's record holds a quizId other than the text "null", which is
     * also when CreateAChallenge runs.
     */
    private  boolean createQuizStatus;

    private FirebaseDatabase database;

    private RecyclerView recyclerViewNew;
    private RecyclerView recyclerView;
    private DatabaseReference reference,myref;
    /**
     * Filled in displayOrder sequence by the homescreen read and handed to Ver7CategoryAdapter,
     * which shows it in recyclerViewNew.
     */
    private ArrayList<ver7mainscreen> categoryList;
    TextView tvChallenges,tvAllChallenges;

    Integer[] sliderImages;

    // create an object of type FirebaseAuth
    private FirebaseAuth mAuth;
    // create an object of type FirebaseUser
    private FirebaseUser user;
    /**
     * Live listeners are stored so onDestroy can pass the same objects to removeEventListener;
     * Firebase matches by listener instance.
     */
    private CountDownTimer countDownTimer;
    // The live listeners, removed in onDestroy
    private ValueEventListener challengesListener, noticeListener;

    /**
     * Both root strings come from the same resource, so every database path in this class starts
     * under that one node.
     */
    String database_root;
    String dbMainScreen;
    TextView tvDownloadedFiles,tvUpdate,tvMaster, tvRateUs,tvPolicy,tvLogOut,tvShare,tvWhatsApp;
    TextView tvInviteFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The full-screen flag hides the status bar on every API level, before the version check
        // below adds edge-to-edge drawing on newer ones.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_new_dash_board1);
        //Lock the screen to be in portrait mode only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // An empty adminemail makes isAdminEmail return false for any real email until the notice
        // listener fills it: indexOf of a non-empty email in "" is -1.
        adminemail = "";
        mAuth = FirebaseAuth.getInstance();
        // getString needs the resources loaded, and database_root must be set before showNotice,
        // which builds its path from it.
        dbMainScreen = getString(R.string.dbMainScreen);
        database_root = getString(R.string.dbMainScreen);
        // Reset here and raised only by the profile read, so a stale true never survives into a
        // new onCreate.
        createQuizStatus=false;

        // The theme's own action bar is hidden; the layout supplies its own toolbar and icons.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        final Window window = getWindow();
        // On API 30 and above setDecorFitsSystemWindows(false) lets content draw behind system
        // bars; older versions fall back to the full-screen flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Invite sharing depends on referalId, which the asynchronous "myusers" read sets later in
        // onCreate.
        tvInviteFriend = findViewById(R.id.textView100);

        tvInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constant comes first in "".equals, so this compare does not throw while
                // referalId is still null before the profile read finishes.
                if ("".equals(referalId)) {
                    // The dialog cannot be cancelled by tapping outside, so the user must answer
                    // Yes (go to sign-up) or No (share without a code).
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewDashBoardActivity.this);
                    builder.setMessage("You have not registered !\n Want to register first? ")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(NewDashBoardActivity.this,NewSignUpActivity.class);
                                    dialog.cancel();
                                    startActivity(intent);

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining registration still shares the app, just without
                                    // the referral line.
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    String shareBody ="" ;
                                    // The store link is built from the share_body2 resource plus
                                    // this app's package name and a language suffix, so it follows
                                    // the installed package.
                                    shareBody =getString(R.string.share_body1)+"\n"+getString(R.string.share_body2)+getPackageName()+"&hl=en";
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject Here");
                                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    startActivity(Intent.createChooser(intent, "Share Learnwell App Using"));
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody ="" ;
                    // With a referral code, the user's phone value is placed between the two
                    // resource strings in the share text.
                    shareBody =getString(R.string.share_body1)+"\nUse my referal code:"+referalId+" to avail special offers.\n"+getString(R.string.share_body2)+getPackageName()+"&hl=en";
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject Here");
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share Learnwell App Using"));
                }
            }
        });

        // The banner ad request is sent as soon as the view is found; loading happens
        // asynchronously.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Detect Subscription Status
        SharedPreferences subscriptionPreferences = getSharedPreferences("subscriptionData", MODE_PRIVATE);
        // Missing keys yield empty strings, not null, so later string compares on these fields
        // cannot throw.
        SubscriptionActivated=subscriptionPreferences.getString("SubscriptionActivated","");
        SubscriptionActivatedId=subscriptionPreferences.getString("SubscriptionActivatedId","");

        AdRequest adRequest1 = new AdRequest.Builder().build();

        // The interstitial loads asynchronously; mInterstitialAd stays null until onAdLoaded, and
        // onBackPressed checks for null before showing.
        InterstitialAd.load(NewDashBoardActivity.this,getString(R.string.interstitial_ad), adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("AdLoading", loadAdError.getMessage());
                        // On failure the reference is cleared, so a back press falls through
                        // straight to the rating or exit dialog.
                        mInterstitialAd = null;
                    }
                });

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        iv_nav = findViewById(R.id.iv_nav);
        ivGotoDownloads = findViewById(R.id.ivGotoDownloads);
        ivGuessingGame = findViewById(R.id.ivGotoGuessingGame);
        ivDiscussion = findViewById(R.id.ivDiscussion);
        ivShowAllQuizPerformance = findViewById(R.id.ivShowAllQuizPerformance);
        ivNotification = findViewById(R.id.ivNotification);
        buttomNavigationBar = findViewById(R.id.buttonNavigationBar);
        llSearch = findViewById(R.id.llSearch);
        ivProfile = findViewById(R.id.ivProfile);
        ivSplashLogo = findViewById(R.id.imageView1);

        // Glide loads the splash drawable shown in the overlay while the home list is fetched.
        Glide.with(this).load(R.drawable.splashlogo).into(ivSplashLogo);

        setSupportActionBar(toolbar);

        setTitle("Tutor Arun");
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashBoardActivity.this,ShowUserProfile.class);
                startActivity(intent);
            }
        });

        // getCurrentUser returns null when nobody is signed in. Every later use of user in this
        // class either checks for null or sits inside a null check.
        user = mAuth.getCurrentUser();

        Menu menu = navigationView.getMenu();
        // The admin item starts hidden. Only the notice listener turns it on, after it matches the
        // user's email against adminemail.
        menu.findItem(R.id.nav_admin).setVisible(false);

        //Now check users authentication
        if (user != null) {
            // Login and register stay visible for anonymous users and when nobody is signed in;
            // only a non-anonymous account hides them.
            if (!user.isAnonymous()) {
                MenuItem nav_login = menu.findItem(R.id.nav_login);
                nav_login.setVisible(false);
                MenuItem nav_register = menu.findItem(R.id.nav_register);
                nav_register.setVisible(false);
            }
        }


        // A one-element array lets the anonymous listener below assign a new Intent, since
        // captured local variables must be effectively final.
        final Intent[] intent = new Intent[1];

        // Bringing the drawer's view to the front lets it receive touches above the overlapping
        // dashboard views.
        navigationView.bringToFront();

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.nav_whats_app:
                                try {
                                    // The chat link opens in whatever handles the URL; if no app
                                    // can, ActivityNotFoundException is caught and a toast is
                                    // shown instead of crashing.
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("https://wa.me/+910000000000?text=Hello%20Tutor%20Arun%20,I%20am%20u" + "sing%20" + getPackageName() + "%20app.%20My%20question%20is%20:.")));
                                    startActivity(mIntent);

                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(NewDashBoardActivity.this, "Sorry! Unable to Connect.", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.nav_admin:
                                intent[0] = new Intent(NewDashBoardActivity.this, AdminDashboardActivity.class);
                                startActivity(intent[0]);
                                break;
                            case R.id.nav_privacy_policy:
                                Intent privecyIntent = new Intent(getApplicationContext(), PrivecyPolicyActivity.class);
                                startActivity(privecyIntent);
                                break;
                            case R.id.nav_performance:
                                Intent showAllQuizPerformance = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                                startActivity(showAllQuizPerformance);
                                break;
                            case R.id.nav_downloads:
                                intent[0] = new Intent(NewDashBoardActivity.this, ViewDownloadedFilesActivity.class);
                                startActivity(intent[0]);
                                break;
                            case R.id.nav_rate_us:
                                try {
                                    // The market: scheme needs a store app; without one,
                                    // startActivity throws and the catch opens the same page as a
                                    // web URL.
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                                    startActivity(mIntent);

                                } catch (ActivityNotFoundException e) {
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(mIntent);
                                }
                                break;
                            case R.id.navOtherApps:
                                try {
                                    // Same market-first, web-second fallback, but for a store
                                    // search by publisher instead of one app page.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Learnwell Studio"));
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent
                                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Learnwell Studio"));
                                    startActivity(browserIntent);
                                }
                                break;
                            case R.id.nav_check_update:
                                try {
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                                    startActivity(mIntent);

                                } catch (ActivityNotFoundException e) {
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(mIntent);
                                }
                                break;
                            case R.id.nav_logout:
                                // Signing out and then finishAffinity closes every activity in
                                // this task, so no screen stays open with the old session.
                                FirebaseAuth.getInstance().signOut();
                                finishAffinity();
                                break;
                            case R.id.nav_login:
                                intent[0] = new Intent(NewDashBoardActivity.this, NewSignInActivity.class);
                                // Finishing before starting sign-in removes the dashboard from the
                                // back stack; after signing in, a new dashboard has to be started.
                                finish();
                                startActivity(intent[0]);
                                break;
                            case R.id.nav_register:
                                intent[0] = new Intent(NewDashBoardActivity.this, NewSignUpActivity.class);
                                finish();
                                startActivity(intent[0]);
                                break;

                            case R.id.nav_activate:
                                intent[0] = new Intent(NewDashBoardActivity.this, ActivateSubscriptionActivity.class);
                                startActivity(intent[0]);
                                break;

                                case R.id.nav_share:

                                    // Same flow as the invite text view: an empty referalId asks
                                    // about registration, otherwise the code goes into the share
                                    // text.
                                    if ("".equals(referalId)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(NewDashBoardActivity.this);
                                        builder.setMessage("You have not registered !\n Want to register first? ")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Intent intent = new Intent(NewDashBoardActivity.this, NewSignUpActivity.class);
                                                        dialog.cancel();
                                                        startActivity(intent);

                                                    }
                                                })
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                                        intent.setType("text/plain");
                                                        String shareBody ="" ;
                                                        shareBody =getString(R.string.share_body1)+"\n"+getString(R.string.share_body2)+getPackageName()+"&hl=en";
                                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject Here");
                                                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                                        startActivity(Intent.createChooser(intent, "Share Learnwell App Using"));
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();

                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        String shareBody ="" ;
                                        shareBody =getString(R.string.share_body1)+"\nUse my referal code:"+referalId+" to avail special offers.\n"+getString(R.string.share_body2)+getPackageName()+"&hl=en";
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject Here");
                                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        startActivity(Intent.createChooser(intent, "Share Learnwell App Using"));
                                    }
                                    break;

                            case R.id.nav_profile:
                                intent[0] = new Intent(NewDashBoardActivity.this, ShowUserProfile.class);
                                startActivity(intent[0]);
                                break;

                            case R.id.nav_notification:
                                intent[0] = new Intent(NewDashBoardActivity.this, ShowNotificationActivity.class);
                                // The "adminStatus" extra is only added when the email matches;
                                // otherwise the extra is left out rather than set to "No".
                                String userEmail = user != null ? user.getEmail() : null;
                                if(userEmail!= null) {
                                    if (userEmail.trim().length() > 0) {
                                        if (isAdminEmail(userEmail)) {
                                            intent[0].putExtra("adminStatus","Yes");
                                        }
                                    }
                                }
                                startActivity(intent[0]);
                                break;

                        }
                        // Returning false leaves the tapped item unchecked in the drawer; the
                        // drawer itself is not closed here.
                        return false;
                    }
                });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashBoardActivity.this, SearchIntentActivity.class);
                // The two extras tell the search screen which branches to search; "searchItems"
                // and "all" are passed as fixed values.
                intent.putExtra("searchBranch1", "searchItems");
                intent.putExtra("searchBranch2", "all");
                startActivity(intent);
            }
        });

      iv_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One icon toggles the drawer from the start edge: it opens when closed and closes
                // when open.
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });

        ivGuessingGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

       //button Downloads
        ivGotoDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashBoardActivity.this, ViewDownloadedFilesActivity.class);
                startActivity(intent);

            }
        });

        //button Discussion
        ivDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userName is passed as the profile read left it; the discussions screen gets
                // whatever value the field holds at tap time.
                Intent intent = new Intent(NewDashBoardActivity.this, DiscussionsDashboardActivity.class);
                intent.putExtra("userName", userName);

                String userEmail = user != null ? user.getEmail() : null;
                // Unlike the notification paths, this always sets "adminStatus", to "Yes" on a
                // match and "No" otherwise.
                if (userEmail != null && userEmail.trim().length() > 0 && isAdminEmail(userEmail)) {
                    intent.putExtra("adminStatus","Yes");
                }else {
                    intent.putExtra("adminStatus","No");
                }

                startActivity(intent);

            }
        });
        ivShowAllQuizPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                startActivity(intent);
            }
        });
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the drawer's notification item: the admin flag is added only for a
                // matching, non-blank email.
                Intent intent = new Intent(NewDashBoardActivity.this, ShowNotificationActivity.class);

                String userEmail = user != null ? user.getEmail() : null;
                if(userEmail!= null) {
                    if (userEmail.trim().length() > 0) {
                        if (isAdminEmail(userEmail)) {
                            intent.putExtra("adminStatus","Yes");
                        }
                    }
                }
                startActivity(intent);
            }
        });
        //End Click Listeners
        tvNoticeText = findViewById(R.id.tvNoticeText);
        tvNoticeHead = findViewById(R.id.tvNoticeHead);
        tvFeatureHeading = findViewById(R.id.textView44);
        // The heading and five feature lines get placeholder values here; the notice listener
        // overwrites them when its data arrives.
        tvFeatureHeading.setText("About Me");
        tvFeature1 = findViewById(R.id.textView55);
        tvFeature1.setText("");
        tvFeature2 = findViewById(R.id.textView66);
        tvFeature2.setText("");
        tvFeature3 = findViewById(R.id.textView77);
        tvFeature3.setText("");
        tvFeature4 = findViewById(R.id.textView88);
        tvFeature4.setText("");
        tvFeature5 = findViewById(R.id.textView99);
        tvFeature5.setText("");

        ivNotice = findViewById(R.id.ivNoticeImage);
        llSplashScreen = findViewById(R.id.llSplashScreen);
        // The splash overlay stays visible until the homescreen read either succeeds with children
        // or fails.
        llSplashScreen.setVisibility(View.VISIBLE);

        pb = findViewById(R.id.pbNewDashBoard);
        ivProfilePicture = findViewById(R.id.ivProgilePicture);
        // The profile picture is shown with the splash and hidden with it once the home list is
        // ready.
        ivProfilePicture.setVisibility(View.VISIBLE);

        svNewDashBoard = findViewById(R.id.svNewDashBoard);


        // showNotice builds its path from database_root, so it must run after that field is set
        // above.
        showNotice();
        //New Recycleview
        database = FirebaseDatabase.getInstance();

        recyclerViewNew = findViewById(R.id.recyclerViewNew);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // A vertical LinearLayoutManager is set before the adapter, which is only attached once
        // the data arrives.
        recyclerViewNew.setLayoutManager(layoutManager);
        categoryList = new ArrayList<ver7mainscreen>();
        myref = database.getReference();
        tvChallenges = findViewById(R.id.tvChallenges);
        tvAllChallenges = findViewById(R.id.tvAllChallenges);
        // This is read once, sorted by displayOrder. The splash is hidden if the homescreen node
        // has children, or if the read fails.
        myref.child(database_root).child("homescreen").orderByChild("displayOrder").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        ver7mainscreen myCat = new ver7mainscreen();
                        // Each getter result is prefixed with "" so a missing field becomes the
                        // text "null" instead of a null reference; getValue deserialises the child
                        // again for every field.
                        myCat.setCategoryName("" + child.getValue(ver7mainscreen.class).getCategoryName());
                        myCat.setCategoryId("" + child.getValue(ver7mainscreen.class).getCategoryId());
                        myCat.setTopicImage("" + child.getValue(ver7mainscreen.class).getTopicImage());
                        myCat.setTopicType("" + child.getValue(ver7mainscreen.class).getTopicType());
                        myCat.setTopicId("" + child.getValue(ver7mainscreen.class).getTopicId());
                        myCat.setTopicName("" + child.getValue(ver7mainscreen.class).getTopicName());
                        myCat.setTopicUrl("" + child.getValue(ver7mainscreen.class).getTopicUrl());
                        myCat.setMaxQuestions("" + child.getValue(ver7mainscreen.class).getMaxQuestions());
                        myCat.setTotQuestions("" + child.getValue(ver7mainscreen.class).getTotQuestions());
                        myCat.setFeature1("" + child.getValue(ver7mainscreen.class).getFeature1());
                        myCat.setFeature2("" + child.getValue(ver7mainscreen.class).getFeature2());
                        myCat.setFeature3("" + child.getValue(ver7mainscreen.class).getFeature3());
                        myCat.setFeature4("" + child.getValue(ver7mainscreen.class).getFeature4());
                        myCat.setFeature5("" + child.getValue(ver7mainscreen.class).getFeature5());
                        myCat.setCourseSubscription("" + child.getValue(ver7mainscreen.class).getCourseSubscription());
                        myCat.setLayout("" + child.getValue(ver7mainscreen.class).getLayout());
                        myCat.setExamInformation("" + child.getValue(ver7mainscreen.class).getExamInformation());

                        // Items are appended in the order the query returns, which follows
                        // displayOrder.
                        categoryList.add(myCat);
                    }
                    // Topic taps inside a category pass the adapter's topic list and index
                    // straight to proceedFurther.
                    OnClickInterface onClickInterface =
                            new OnClickInterface() {
                                @Override
                                public void onClickContent(View view, int position, ArrayList<Ver7Topic> ver7Topic) {
                                    proceedFurther(ver7Topic, position);
                                }
                            };

                    // A category tap copies the category's own topic fields into a one-element
                    // list, so proceedFurther always reads index 0.
                    OnCategoryClickInterface categoryClickInterface =
                            new OnCategoryClickInterface() {
                                @Override
                                public void onClickContent(View view, int position, ArrayList<ver7mainscreen> genralCategories) {
                                    ArrayList<Ver7Topic> ver7Topics = new ArrayList<>();
                                    // The constructor takes totQuestions before maxQuestions;
                                    // swapping them would swap the quiz sizes the next screen
                                    // receives.
                                    ver7Topics.add(0, new Ver7Topic(genralCategories.get(position).getTopicId(), genralCategories.get(position).getTopicName(), genralCategories.get(position).getTopicType(), genralCategories.get(position).getTopicUrl(), genralCategories.get(position).getTotQuestions(), genralCategories.get(position).getMaxQuestions(), genralCategories.get(position).getFeature1(), genralCategories.get(position).getFeature2(), genralCategories.get(position).getFeature3(), genralCategories.get(position).getFeature4(), genralCategories.get(position).getFeature5(), genralCategories.get(position).getCourseSubscription(), genralCategories.get(position).getExamInformation()));
                                    proceedFurther(ver7Topics, 0);
                                }
                            };
                    // The adapter gets the root, the node name "homescreen" and both click
                    // interfaces, so it can route category and topic taps back into this Activity.
                    Ver7CategoryAdapter myadapter = new Ver7CategoryAdapter(getApplicationContext(), database_root, "homescreen", "", categoryList, categoryClickInterface, onClickInterface);
                    recyclerViewNew.setAdapter(myadapter);
                    recyclerView.scheduleLayoutAnimation();
                    myadapter.notifyDataSetChanged();

                    // The dashboard becomes visible only after the adapter is attached, so the
                    // user never sees an empty list behind the splash.
                    pb.setVisibility(View.GONE);
                    ivProfilePicture.setVisibility(View.GONE);
                    llSplashScreen.setVisibility(View.GONE);
                    svNewDashBoard.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the splash is still removed, so the user is not stuck on it;
                // the list stays empty.
                Toast.makeText(NewDashBoardActivity.this, "Unable to connect! Try again later.", Toast.LENGTH_SHORT).show();
                pb.setVisibility(View.GONE);
                ivProfilePicture.setVisibility(View.GONE);
                llSplashScreen.setVisibility(View.GONE);
                svNewDashBoard.setVisibility(View.VISIBLE);
            }
        });

        // The "newcourses" node sits directly under the database root, not under database_root
        // like the other paths in this class.
        reference = database.getReference("newcourses");
        manager = new LinearLayoutManager(this);
        // This RecyclerView gets a plain LinearLayoutManager and the FirebaseRecyclerOptions built
        // below are set up for Category items.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);

        FirebaseRecyclerOptions<Category> options = new FirebaseRecyclerOptions.Builder<Category>()
                .setQuery(reference, Category.class)
                .build();

        tvDownloadedFiles = findViewById(R.id.tvDownloads);

        tvDownloadedFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashBoardActivity.this,ViewDownloadedFilesActivity.class);
                startActivity(intent);
            }
        });

        tvUpdate = findViewById(R.id.tvUpdate);
        // Update and rate-us both open this app's store page, using the market: scheme with the
        // web URL as fallback.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(mIntent);
                }
            }
        });

        tvMaster = findViewById(R.id.tvMaster);
        tvMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This opens the store page of a different, fixed package id, not this app's,
                    // with the same market-first fallback.
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=in.ttrc.programmingtutorial")));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.ttrc.programmingtutorial"));
                    startActivity(mIntent);
                }
            }
        });

        tvRateUs = findViewById(R.id.tvRateUs);

        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(mIntent);
                }
            }
        });

        tvPolicy = findViewById(R.id.tvPolicy);

        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privecyIntent = new Intent(getApplicationContext(), PrivecyPolicyActivity.class);
                startActivity(privecyIntent);
            }
        });

        tvLogOut = findViewById(R.id.tvLogout);
        tvLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log-out asks first. Yes signs out and closes the task; No only cancels the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewDashBoardActivity.this);
                builder.setMessage("Want to LogOut ? ")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mAuth.signOut();
                                // finishAffinity exists from API 16; below it only this activity
                                // can be finished.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                } else {
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        tvShare = findViewById(R.id.tvShare);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "" ;
                // The share text is a fixed literal with its own store link and does not use the
                // referral code or the share_body resources.
                shareBody = "Learnwell App : \u0b13\u0b21\u0b3f\u0b36\u0b3e \u0b2c\u0b3e\u0b38\u0b40\u0b19\u0b4d\u0b15 \u0b2a\u0b3e\u0b07\u0b01 \u0b16\u0b41\u0b38\u0b3f \u0b16\u0b2c\u0b30 | \u0b0f\u0b39\u0b3f \u0b06\u0b2a\u0b4d\u0b32\u0b3f\u0b15\u0b47\u0b38\u0b28 \u0b15\u0b41 \u0b2c\u0b4d\u0b5f\u0b2c\u0b39\u0b3e\u0b30 \u0b15\u0b30\u0b3f \u0b18\u0b30\u0b47 \u0b30\u0b39\u0b3f \u0b2e\u0b3e\u0b17\u0b23\u0b3e\u0b30\u0b47 \u0b15\u0b2e\u0b4d\u0b2a\u0b41\u0b1f\u0b30 \u0b2a\u0b22\u0b28\u0b4d\u0b24\u0b41  \nhttps://play.google.com/store/apps/details?id=in.ttrc.competitive_exams_preparation_textbook&hl=en";
                intent.putExtra(Intent.EXTRA_SUBJECT, "Your Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share Learnwell App Using"));
            }
        });

        tvWhatsApp = findViewById(R.id.tvWhatsApp);

        tvWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The chat link has no prefilled message, unlike the drawer's WhatsApp item.
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("https://wa.me/+910000000000")));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(NewDashBoardActivity.this, "Sorry! Unable to Connect.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Get Referal Id and Name
        //Get the name and Id of the user from dbMyuser schema
        if (user != null) {
            // The profile is read once; edits made while the dashboard is open are not picked up
            // until the next onCreate.
            myref.child(database_root).child("myusers").child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The phone becomes the referral code. A record with no phone child, or a null
                    // phone, leaves referalId empty, and that is what triggers the registration
                    // prompts.
                    if (dataSnapshot.hasChild("phone") && dataSnapshot.getValue(User.class).getPhone() != null) {
                        referalId = dataSnapshot.getValue(User.class).getPhone() + "";
                    } else {
                        referalId = "";
                    }

                    // userName needs both an email and a fullname child; otherwise it is set to an
                    // empty string.
                    if (dataSnapshot.hasChild("email") && dataSnapshot.hasChild("fullname") && dataSnapshot.getValue(User.class).getFullname() != null) {
                        userName = dataSnapshot.getValue(User.class).getFullname() + "";
                    } else {
                        userName = "";
                    }

                    // isDestroyed guards the Glide call, because this callback can arrive after
                    // the activity is destroyed and Glide rejects destroyed activities.
                    if (dataSnapshot.hasChild("userImage") && dataSnapshot.getValue(User.class).getUserImage() != null && !isDestroyed()) {
                        String urlString = dataSnapshot.getValue(User.class).getUserImage() + "";
                        Glide.with(NewDashBoardActivity.this).load(urlString).centerCrop().into(ivProfile);
                        Log.e("ProfileImage", urlString);
                    }

                    // A stored quizId equal to the text "null" means no quiz is set; any other
                    // value fills the quiz fields and creates a challenge.
                    if (dataSnapshot.hasChild("quizId")) {
                        retriveFromFirebaseDatabase retriveFromFirebaseDatabaseMy = dataSnapshot.getValue(retriveFromFirebaseDatabase.class);
                        String myQuizId = retriveFromFirebaseDatabaseMy.getQuizId();
                        if (myQuizId.equals("null")) {
                            createQuizStatus=false;
                        } else {
                            quizId = dataSnapshot.getValue(retriveFromFirebaseDatabase.class).getQuizId();
                            quizName = dataSnapshot.getValue(retriveFromFirebaseDatabase.class).getQuizName();
                            maxQuestions = dataSnapshot.getValue(retriveFromFirebaseDatabase.class).getMaxQuestions();
                            totQuestions = dataSnapshot.getValue(retriveFromFirebaseDatabase.class).getTotQuestions();

                            // The text "null" or zero falls back to 5, for example totQuestions
                            // "0" becomes "5". Any other non-numeric text makes Integer.parseInt
                            // throw NumberFormatException inside this callback.
                            if(totQuestions.equals("null") || Integer.parseInt(totQuestions)==0) {
                                totQuestions="5";
                            }
                            if(maxQuestions.equals("null")  || Integer.parseInt(maxQuestions)==0) {
                                maxQuestions="5";
                            }
                            createQuizStatus=true;
                            // A new test and challenge are written on each onCreate where the
                            // profile holds a quiz, so every dashboard open adds one.
                            CreateAChallenge();
                        }
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        //Now read the received challenges in real time from FireBase
                challengesListener = myref.child(database_root).child("challenges").child(user.getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The count is taken before trimming, so the label can briefly show more than
                    // the kept number.
                    String myChallenges = Integer.toString((int) (dataSnapshot.getChildrenCount()));
                    if (Integer.parseInt(myChallenges) == 0) {
                        if (createQuizStatus) {
                        }
                    }

                    //Now remove the extra challenges received
                    int count = ((int) (dataSnapshot.getChildrenCount()));
                    //Only 10 Challenges can be viewed at a time
                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                        if ((count > 10)) {
                            //Now delete the oldest test instantly
                            count--;
                            // The matching record under "tests" is deleted too, using the
                            // challenge's testId, so the test does not outlive its challenge
                            // entry.
                            myref.child(database_root).child("tests").child(childDataSnapshot.child("testId").getValue(String.class)).removeValue();
                            // Deleting a child changes this node, which fires this listener again;
                            // for example the label goes from "13 Challenges" to "10 Challenges"
                            // on that next call.
                            childDataSnapshot.getRef().removeValue();
                        }
                    }

                    // The click listener is set again on every update; each new one replaces the
                    // last, so only one is active.
                    tvChallenges.setText(myChallenges + " Challenges");
                    tvChallenges.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), ShowAllChallengesActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
            }else{
            // With no signed-in user no challenge listener exists, so the label shows a fixed
            // message instead of a count.
            tvChallenges.setText(" Unable to update Quiz Challenges Received!");
            }
        // Despite the name, this view opens the quiz performance list, not the challenges list.
        tvAllChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                 startActivity(intent);

            }
        });

        //Hide the Buttom Navigation bar at the time of scrolling Down and Show at scrollUp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            svNewDashBoard.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                 // A rising scrollY means the user is scrolling down the content. The bar slides
                 // 200 px down out of view, and slides back up on any other scroll change.
                 if (scrollY > oldScrollY) {
                     // Scroll down
                     final Animation animation = new TranslateAnimation(
                             0.0f, // fromXDelta
                             0.0f, // toXDelta
                             0.0f, // fromYDelta
                             200.0f); // toYDelta
                     animation.setDuration(1000); // animation duration
                     // fillAfter keeps the bar at its end position; without it the bar would jump
                     // back into view once the one-second animation ends.
                     animation.setFillAfter(true); // keep the bar where the animation leaves it
                     buttomNavigationBar.startAnimation(animation);

                 } else {
                     // Scroll UP
                     final Animation animation = new TranslateAnimation(
                             0.0f, // fromXDelta
                             0.0f, // toXDelta
                             200.0f, // fromYDelta
                             0.0f); // toYDelta
                     animation.setDuration(1000); // animation duration
                     animation.setFillAfter(true); // keep the bar where the animation leaves it
                     buttomNavigationBar.startAnimation(animation);
                 }
            }});
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both persistent listeners must be removed here, or Firebase keeps calling into a
        // destroyed activity and its views.
        FirebaseDatabase.getInstance().getReference().child(database_root).child("appdetails").child("general").removeEventListener(noticeListener);
        // challengesListener is only set when a user was signed in during onCreate, so the null
        // check skips removal otherwise.
        if (challengesListener != null) {
            myref.child(database_root).child("challenges").child(user.getUid()).removeEventListener(challengesListener);
        }
    }

    private void gotoMainActivity() {
        // Starts MainActivity on top of this activity; the dashboard stays on the back stack.
        Intent intent = new Intent(NewDashBoardActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void showNotice()
    {
        // The returned listener is stored so onDestroy can detach this exact instance.
        noticeListener = FirebaseDatabase.getInstance().getReference().child(database_root).child("appdetails").child("general").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Unlike the homescreen read, this listener stays attached until onDestroy, so
                // notice edits show up live.
                tmpNotice = dataSnapshot.getValue(retriveAppInformation.class).getNotification() + "";
                // The notice image URL and heading are read the same way as the text, turned into
                // strings by concatenation.
                tmpNotImg = dataSnapshot.getValue(retriveAppInformation.class).getNotimage() + "";
                tmpNotHead = dataSnapshot.getValue(retriveAppInformation.class).getNothead() + "";

                // adminemail changes only when the node has that child. A match makes the admin
                // menu item visible; nothing in this listener hides it again.
                if(dataSnapshot.hasChild("adminemail")) {
                    adminemail = dataSnapshot.getValue(retriveAppInformation.class).getAdminemail() + "";
                    String myEmail = user != null ? user.getEmail() : null;
                    if (myEmail != null) {
                        if (myEmail.trim().length() > 0) {
                            if (isAdminEmail(myEmail)) {
                                navigationView.getMenu().findItem(R.id.nav_admin).setVisible(true);
                            }
                        }
                    }
                }

                // A blank or whitespace-only notice hides both the heading and the text.
                if(tmpNotice.trim().length()>0) {
                    tvNoticeHead.setText(tmpNotHead);
                    tvNoticeText.setText(tmpNotice);
                    tvNoticeText.setVisibility(View.VISIBLE);
                    tvNoticeHead.setVisibility(View.VISIBLE);
                }else {
                    tvNoticeText.setVisibility(View.GONE);
                    tvNoticeHead.setVisibility(View.GONE);
                }

                // Glide loads the notice image only when the URL text is non-blank; otherwise the
                // image view is removed from layout.
                if(tmpNotImg.trim().length()>0) {
                    Glide.with(NewDashBoardActivity.this).load(tmpNotImg).centerCrop().into(ivNotice);
                    ivNotice.setVisibility(View.VISIBLE);
                }else {
                    ivNotice.setVisibility(View.GONE);
                }

                //Feature Heading
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeatureHeading()!= null) {
                    tvFeatureHeading.setText("" + dataSnapshot.getValue(retriveAppInformation.class).getFeatureHeading());
                }else{
                    tvFeatureHeading.setText("");
                }
                //Feature 1
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeature1()!= null) {
                    tvFeature1.setText(""+dataSnapshot.getValue(retriveAppInformation.class).getFeature1());
                }else{
                    tvFeature1.setText("");
                }
                //Feature 2
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeature2()!= null) {
                    tvFeature2.setText(""+dataSnapshot.getValue(retriveAppInformation.class).getFeature2());
                }else{
                    tvFeature2.setText("");
                }
                //Feature 3
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeature3()!= null) {
                    tvFeature3.setText(""+dataSnapshot.getValue(retriveAppInformation.class).getFeature3());
                }else{
                    tvFeature3.setText("");
                }
                //Feature 4
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeature4()!= null) {
                    tvFeature4.setText(""+dataSnapshot.getValue(retriveAppInformation.class).getFeature4());
                }else{
                    tvFeature4.setText("");
                }
                //Feature 5
                if(dataSnapshot.getValue(retriveAppInformation.class).getFeature5()!= null) {
                    tvFeature5.setText(""+dataSnapshot.getValue(retriveAppInformation.class).getFeature5());
                }else{
                    tvFeature5.setText("");
                }
                //Hide the seach View
                if(dataSnapshot.getValue(retriveAppInformation.class).getSearchByName()!= null){
                    if(dataSnapshot.getValue(retriveAppInformation.class).getSearchByName().trim().equals("No")){
                        llSearch.setVisibility(View.GONE);
                    }else{
                        llSearch.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    //This method will proceed further as per topicType
    public void proceedFurther(ArrayList<Ver7Topic> ver7Topic,int position){
        // proceedFurther picks the screen by exact, case-sensitive topic type string. A type
        // matching no branch falls to the final else, which asks the user to update the app.
        IsSubscriptionAvailable isSubscriptionAvailable = new IsSubscriptionAvailable();
        if (ver7Topic.get(position).getTopicType().equals("quizintentpaid")) {
            // For paid quiz types, a false result from Check with the topic id and "premium" sends
            // the user to the subscription screen instead of the quiz.
            if (!isSubscriptionAvailable.Check(getApplicationContext(), "" + ver7Topic.get(position).getTopicId(), "premium")) {

                //Show the Course Subscription Activity
                Intent intent = new Intent(NewDashBoardActivity.this, getCourseSubscriptionActivity.class);
                intent.putExtra("courseId",ver7Topic.get(position).getTopicId());
                intent.putExtra("courseSubscription",ver7Topic.get(position).getCourseSubscription());
                intent.putExtra("courseName",ver7Topic.get(position).getTopicName());
                // Subscription screens get database_root as the course root, while content screens
                // further down get the fixed value "topics".
                intent.putExtra("courseRoot",database_root);
                intent.putExtra("message","Please purchase the subscription of the course : "+ver7Topic.get(position).getTopicName());
                startActivity(intent);

            } else {

                Intent intent = new Intent(NewDashBoardActivity.this, NewQuizActivity.class);
                intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
                intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
                intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
                intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
                intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
                startActivity(intent);

            }

        }

        else if (ver7Topic.get(position).getTopicType().equals("quizintent")) {

            Intent intent = new Intent(NewDashBoardActivity.this, NewQuizActivity.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            startActivity(intent);
        }

        else if (ver7Topic.get(position).getTopicType().equals("competitiveexamintent")) {

            Intent intent = new Intent(NewDashBoardActivity.this, CompetitiveExamDisplayExamInformationActivity.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            // Exam topics also carry examInformation, which the quiz extras of the other branches
            // lack.
            intent.putExtra("examInformation", ver7Topic.get(position).getExamInformation());
            startActivity(intent);
        }
        else if (ver7Topic.get(position).getTopicType().equals("nontimerquizintentpaid")) {
            if (!isSubscriptionAvailable.Check(getApplicationContext(), "" + ver7Topic.get(position).getTopicId(), "premium")) {

                //Show the Course Subscription Activity
                Intent intent = new Intent(NewDashBoardActivity.this, getCourseSubscriptionActivity.class);
                intent.putExtra("courseId",ver7Topic.get(position).getTopicId());
                intent.putExtra("courseSubscription",ver7Topic.get(position).getCourseSubscription());
                intent.putExtra("courseName",ver7Topic.get(position).getTopicName());
                intent.putExtra("courseRoot",database_root);
                intent.putExtra("message","Please purchase the subscription of the course : "+ver7Topic.get(position).getTopicName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewDashBoardActivity.this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
                intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
                intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
                intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
                intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
                startActivity(intent);
            }

        }

        else if (ver7Topic.get(position).getTopicType().equals("nontimerquizintent")) {

            Intent intent = new Intent(NewDashBoardActivity.this, NonTimerQuizActivityNew.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            startActivity(intent);
        }

        else if (ver7Topic.get(position).getTopicType().equals("nontimerquizintentold")) {

            // The "old" type opens NonTimerQuizActivity instead of NonTimerQuizActivityNew, with
            // identical extras.
            Intent intent = new Intent(NewDashBoardActivity.this, NonTimerQuizActivity.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            startActivity(intent);
        }
            else if (ver7Topic.get(position).getTopicType().equals("browserintent")) {

            // Any exception, including a malformed URL or no app able to open it, is caught and
            // reported with a toast.
            try {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((ver7Topic.get(position).getTopicUrl())));
                startActivity(mIntent);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(NewDashBoardActivity.this, "Invalid URL! Try again later...", Toast.LENGTH_SHORT).show();
            }
        } else if (ver7Topic.get(position).getTopicType().equals("freecontent")) {
            Intent intent = new Intent(NewDashBoardActivity.this, SingleComputerCourseFree.class);
            // Content screens receive "topics" as a fixed root, unlike the subscription screens,
            // which receive database_root.
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        }
            else if (ver7Topic.get(position).getTopicType().equals("freecontentsearch")) {
            Intent intent = new Intent(NewDashBoardActivity.this, SCCFreeWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);

        }
            else if (ver7Topic.get(position).getTopicType().equals("paidcontentsearch")) {
            Intent intent = new Intent(NewDashBoardActivity.this, SCCPaidWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());

            startActivity(intent);

        }

            else if (ver7Topic.get(position).getTopicType().equals("paidcontent")) {

            // Paid and plain content screens also receive the five feature strings; the search
            // variants receive only the course fields.
            Intent intent = new Intent(NewDashBoardActivity.this, SingleComputerCoursePaid.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("feature1", ver7Topic.get(position).getFeature1());
            intent.putExtra("feature2", ver7Topic.get(position).getFeature2());
            intent.putExtra("feature3", ver7Topic.get(position).getFeature3());
            intent.putExtra("feature4", ver7Topic.get(position).getFeature4());
            intent.putExtra("feature5", ver7Topic.get(position).getFeature5());
            startActivity(intent);
        }
            else if (ver7Topic.get(position).getTopicType().equals("contentintentsearch")) {

            Intent intent = new Intent(NewDashBoardActivity.this, SCCWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        }


            else if (ver7Topic.get(position).getTopicType().equals("contentintent")) {
            Intent intent = new Intent(NewDashBoardActivity.this, SingleComputerCourse.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("feature1", ver7Topic.get(position).getFeature1());
            intent.putExtra("feature2", ver7Topic.get(position).getFeature2());
            intent.putExtra("feature3", ver7Topic.get(position).getFeature3());
            intent.putExtra("feature4", ver7Topic.get(position).getFeature4());
            intent.putExtra("feature5", ver7Topic.get(position).getFeature5());
           startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("subcontentintent")) {
           // Sub-content uses its own extra keys ("subContentCourseRoot", "subContentTopicId"), so
           // it cannot share the course extras of the branches above.
           Intent intent = new Intent(NewDashBoardActivity.this, SubContentActivity.class);
            intent.putExtra("subContentCourseRoot", "subcontent");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("subContentTopicId", ver7Topic.get(position).getTopicId());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("blankintent")) {
            //Nothing to open for a blank entry
        } else if (ver7Topic.get(position).getTopicType().equals("discussionintent")) {
            Intent intent = new Intent(NewDashBoardActivity.this, DiscussionsDashboardActivity.class);
            intent.putExtra("userName", userName);

            String userEmail = user != null ? user.getEmail() : null;
            if (userEmail != null && userEmail.trim().length() > 0 && isAdminEmail(userEmail)) {
                intent.putExtra("adminStatus","Yes");
            }else {
                intent.putExtra("adminStatus","No");
            }

            startActivity(intent);

        } else if (ver7Topic.get(position).getTopicType().equals("paidpdf")) {
                // Paid PDFs go through the same subscription check as paid quizzes before the
                // online viewer opens.
                if (!isSubscriptionAvailable.Check(getApplicationContext(), "" + ver7Topic.get(position).getTopicId(), "premium")) {

                    //Show the Course Subscription Activity
                    Intent intent = new Intent(NewDashBoardActivity.this, getCourseSubscriptionActivity.class);
                    intent.putExtra("courseId",ver7Topic.get(position).getTopicId());
                    intent.putExtra("courseSubscription",ver7Topic.get(position).getCourseSubscription());
                    intent.putExtra("courseName",ver7Topic.get(position).getTopicName());
                    intent.putExtra("courseRoot",database_root);
                    intent.putExtra("message","Please purchase the subscription of the PDF course : "+ver7Topic.get(position).getTopicName());
                    startActivity(intent);

                } else {
                    Intent onlinePdfIntent = new Intent(NewDashBoardActivity.this, OnlinePdfViewerActivity.class);
                    // Prefixing "" turns a null URL into the text "null" before it is passed to
                    // the viewer.
                    onlinePdfIntent.putExtra("pdflink", "" + ver7Topic.get(position).getTopicUrl());
                    onlinePdfIntent.putExtra("playType", "online");
                    startActivity(onlinePdfIntent);
                }
                }
                else if (ver7Topic.get(position).getTopicType().equals("newpdfintent")) {

                Intent onlinePdfIntent = new Intent(NewDashBoardActivity.this, OnlinePdfViewerActivity.class);
                onlinePdfIntent.putExtra("pdflink", "" + ver7Topic.get(position).getTopicUrl());
                onlinePdfIntent.putExtra("playType", "online");
                startActivity(onlinePdfIntent);
                }
                else if (ver7Topic.get(position).getTopicType().equals("videointent")) {

                Intent videointent = new Intent(NewDashBoardActivity.this, VideoPlayerActivity.class);
                videointent.putExtra("videolink", "" + ver7Topic.get(position).getTopicUrl());
                startActivity(videointent);
                }
                else if (ver7Topic.get(position).getTopicType().equals("webviewintent")) {

                Intent webviewintent = new Intent(NewDashBoardActivity.this, WebViewActivity.class);
                webviewintent.putExtra("Link", "" + ver7Topic.get(position).getTopicUrl());
                startActivity(webviewintent);
            }
            else if (ver7Topic.get(position).getTopicType().equals("sliderintent")) {
                // The slider type only shows a toast and opens no screen.
                Toast.makeText(NewDashBoardActivity.this, "Slider", Toast.LENGTH_SHORT).show();

            } else if (ver7Topic.get(position).getTopicType().equals("externalintent")) {
                // For external entries the topic URL holds a package name: an installed package is
                // launched, otherwise its store page opens.
                if(appInstalledOrNot(ver7Topic.get(position).getTopicUrl())) {

                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(ver7Topic.get(position).getTopicUrl());
                    startActivity(launchIntent);

                }else{
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + ver7Topic.get(position).getTopicUrl())));
                        startActivity(mIntent);

                    } catch (ActivityNotFoundException e) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ver7Topic.get(position).getTopicUrl()));
                        startActivity(mIntent);
                    }
                }
            }
            else {
                Toast.makeText(NewDashBoardActivity.this, "Please Update Version.", Toast.LENGTH_SHORT).show();
                try {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(mIntent);
                }
            }
    }//end of proceedFurther().

    /**
     * CreateAChallenge writes a challenge whose score is random, using the quiz fields set by the
     * profile read. quizId, quizName, totQuestions and maxQuestions must be set first, and both
     * counts must be numeric strings.
     */
    public void CreateAChallenge() {
        if (user != null) {
            //Create object for list where I can store questionNo like
            ArrayList<Integer> questionNoList = new ArrayList<Integer>();

            //Like "q2,q1,q10,...,q7"
            String qnsList = "";
            //if quiz question particlular of selected model question is zero it may cause problem
            if (Integer.parseInt(totQuestions) == 0) {
                totQuestions = "5"; //Default Value
            }
            //if quiz question maximum questions at a time is zero then it may cause problem
            if (Integer.parseInt(maxQuestions) == 0) {
                maxQuestions = "5"; //Default Value
            }
            //a challenge cannot ask more questions than the quiz holds
            if (Integer.parseInt(maxQuestions) > Integer.parseInt(totQuestions)) {
                maxQuestions = totQuestions;
            }

            //Now add numbers 1 to model question to it
            for (int i = 1; i <= Integer.parseInt(totQuestions); i++) {
                questionNoList.add(i);
            }//end of for loop

            //Now shuffle the questions number
            Collections.shuffle(questionNoList);

            //Select maxQuestions question numbers and append into qnsList
            for (int i = 1; i <= Integer.parseInt(maxQuestions); i++) {
                //Doesn't Apply for the First Question Number
                if (i > 1) {
                    //Before adding q and question number add "," so that it can be easily separable while reading
                    qnsList += ",";
                }
                // With pool size 5 and max 3, a shuffle of [4,1,5,2,3] gives "q4,q1,q5", one comma
                // between entries and none at the end.
                qnsList += "q" + Integer.toString(questionNoList.get(i - 1));
            }

            //Pick a random score below maxQuestions
            Random rand = new Random();
            // nextInt(max) returns 0 to max-1, so with 3 questions the score is 0, 1 or 2; a
            // negative count would make nextInt throw IllegalArgumentException.
            int n = rand.nextInt(Integer.parseInt(maxQuestions));
            //Get the current System Time for UniqueId

            String myCurrentTime = String.valueOf(System.currentTimeMillis());

            //create two layer hash map object
            Map<String, Object> testsLayerOne = new HashMap<>();

            Map<String, Object> challengesLayerOne = new HashMap<>();

            //Store Test Id
            testsLayerOne.put("userId", "999999999999");
            testsLayerOne.put("userName", "Tutor Arun - Learnwell");
            testsLayerOne.put("quizId", quizId);
            testsLayerOne.put("quizName", quizName);
            testsLayerOne.put("opponentId", user.getUid());
            testsLayerOne.put("opponentName", "");
            testsLayerOne.put("opponentScore", "");
            testsLayerOne.put("opponentStatus", "Waiting");
            testsLayerOne.put("userQns", qnsList);
            testsLayerOne.put("userAns", "");
            testsLayerOne.put("score", "" + n);
            testsLayerOne.put("maxQuestions", maxQuestions);
            testsLayerOne.put("testId", myCurrentTime);
            //store main test id/
            challengesLayerOne.put("testId", myCurrentTime);

            //Step 1: Store the test under the tests schema
            myref.child(database_root).child("tests").child(myCurrentTime).updateChildren(testsLayerOne).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                    } else {
                    }
                }
            });

            //Step 2: Now add the tests ID to ChallengesList schema for storing activity
            myref.child(database_root).child("challenges").child(user.getUid()).child(myCurrentTime).updateChildren(challengesLayerOne).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
            });

        }
    }//end of method.

    @Override
    public void onBackPressed() {

        // When an ad is loaded it is shown first, and the rating or exit dialog waits for the
        // dismissal or failure callback; otherwise the dialogs come at once.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    //Skip the rating request if the user declined it before
                    SharedPreferences myPreference = getSharedPreferences("UserData", MODE_PRIVATE);
                    String ratingStatus = myPreference.getString("ratingDialog", "");
                    if (ratingStatus.equals("No")) {
                        showExitDialog();
                    } else {
                        askRatingDialog();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d("TAG", "The ad failed to show.");
                    //Skip the rating request if the user declined it before
                    SharedPreferences myPreference = getSharedPreferences("UserData", MODE_PRIVATE);
                    String ratingStatus = myPreference.getString("ratingDialog", "");
                    if (ratingStatus.equals("No")) {
                        showExitDialog();
                    } else {
                        askRatingDialog();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        }else{
            //Skip the rating request if the user declined it before
            SharedPreferences myPreference = getSharedPreferences("UserData", MODE_PRIVATE);
            String ratingStatus = myPreference.getString("ratingDialog", "");
            if (ratingStatus.equals("No")) {
                showExitDialog();
            } else {
                askRatingDialog();
            }
        }
    }//end of onBackPressed()


    /**
     * getPackageInfo throws NameNotFoundException when the package is not found; that exception is
     * the only way this returns false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    private boolean isAdminEmail(String email) {
        if (email == null || email.trim().length() == 0 || adminemail == null) {
            return false;
        }
        int from = adminemail.indexOf(email);
        while (from >= 0) {
            int end = from + email.length();
            if ((from == 0 || !isEmailChar(adminemail.charAt(from - 1)))
                    && (end == adminemail.length() || !isEmailChar(adminemail.charAt(end)))) {
                return true;
            }
            // The search restarts one character after the last hit, so a later complete occurrence
            // is still found after a rejected partial one.
            from = adminemail.indexOf(email, from + 1);
        }
        return false;
    }

    private static boolean isEmailChar(char c) {
        // Letters, digits and ".-_+@%" count as part of an address; any other character, such as a
        // comma or space, acts as a separator.
        return Character.isLetterOrDigit(c) || ".-_+@%".indexOf(c) >= 0;
    }

    /**
     * Shows the rating prompt reached from a back press, with four buttons: rate, exit, stay in
     * the app, or exit and never ask again.
     */
    private void askRatingDialog() {
        //access layout file from ViewGroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.ask_rating_layout, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();

        // The dialog cannot be cancelled from outside, so the back key or an outside tap cannot
        // skip the choice.
        alertDialog.setCancelable(false);

        alertDialog.show();

        //find the buttons of the alertDialog
        Button submit = dialogView.findViewById(R.id.buttonOk);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);
        Button goToApp = dialogView.findViewById(R.id.buttonGoToApp);
        Button donotshow = dialogView.findViewById(R.id.buttonDonotShow);

        // Rating opens the store page and dismisses the dialog but leaves the app running.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Open the store page so the user can rate the app
                try {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + getPackageName())));
                    startActivity(mIntent);

                } catch (ActivityNotFoundException e) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(mIntent);
                }
                alertDialog.dismiss();
            }
        });//submit.setOnClickListener

        // Cancel here means exit: finishAffinity closes every activity in the task.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the Current alertDialog
                alertDialog.dismiss();
               finishAffinity();

            }
        });//cancel.setOnClickListener
        // This button only dismisses the dialog, keeping the user on the dashboard.
        goToApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });//goToApp.setOnClickListener
        donotshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the "No" flag is stored before finishAffinity
                // closes the task; later back presses then show the exit dialog instead.
                SharedPreferences.Editor myPreferenceEditor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
                myPreferenceEditor.putString("ratingDialog", "No");
                myPreferenceEditor.commit();
                alertDialog.dismiss();
                finishAffinity();
            }
        });//donotshow.setOnClickListener

    }//private void askRatingDialog() {

    /**
     * Shows the exit dialog used after the user opted out of rating. The store button keeps the
     * app open, and the cancel button closes the task.
     */
    private void showExitDialog() {
        //access layout file from ViewGroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.app_exit_layout, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        alertDialog.show();

        //find the buttons of the alertDialog
        Button submit = dialogView.findViewById(R.id.buttonOk);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);

        // The store search opens with the market-first, web-second fallback, then the dialog is
        // dismissed and the app stays open.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Show the publisher's other apps in the store
                            try {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("market://search?q=pub:Learnwell Studio")));
                                startActivity(mIntent);

                            } catch (ActivityNotFoundException e) {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Learnwell Studio"));
                                startActivity(mIntent);
                            }
                            alertDialog.dismiss();
            }//public void onClick(View view) {
        });//submit.setOnClickListener

        // Exit dismisses the dialog and closes every activity in the task.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the Current alertDialog
                alertDialog.dismiss();
                finishAffinity();

            }
        });//cancel.setOnClickListener
    }//private void showExitDialog() {

    /**
     * Shows a non-cancelable premium notice whose two buttons both just dismiss it; no other
     * action is taken.
     */
    private void showPremiumMemberDialog() {
        //access layout file from ViewGroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        alertDialog.show();

        //find the buttons of the alertDialog
        Button submit = dialogView.findViewById(R.id.buttonOk);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }//public void onClick(View view) {
        });//submit.setOnClickListener

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the Current alertDialog
                alertDialog.dismiss();
            }
        });//cancel.setOnClickListener

    }//end of - private void showPremiumMemberDialog() {
}
