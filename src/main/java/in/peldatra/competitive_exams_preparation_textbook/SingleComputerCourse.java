/*
 * Shows one course's active content items in a list, read once from the Firebase Realtime Database
 * under database_root/courseRoot/courseId and ordered by displayOrder, above a collapsible header
 * filled from the launching intent. Tapping an item's text either opens it through startCourse or,
 * for video and pdf types, sets the row's icons according to whether a cached copy named
 * "courseName - itemName.ext" exists. The icons then play online, download, play the cached copy
 * or delete it. Downloads pass a URL check, then DownloadFileTask streams the file into the cache
 * directory while driving the shared progress dialog. Native ads loaded after SDK start-up are
 * placed between the items, and an interstitial is shown on back.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Model.AdClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class SingleComputerCourse extends AppCompatActivity {

    /**
     * Used in every cached file name, as the prefix of "courseName - itemName.ext", so downloads
     * from different courses with the same item name do not collide.
     */
    private String courseName = "Course Name";
    /**
     * Trimmed and used as the last key of the database path; also the key given to the
     * subscription check.
     */
    private String courseId = "course1";
    /**
     * Passed to IsSubscriptionAvailable.Check and forwarded unchanged to the subscription screen.
     */
    private String courseSubscription = "";
    /**
     * Middle segment of the database path database_root/courseRoot/courseId.
     */
    private String courseRoot = "";
    /**
     * First segment of the database path. It is also the value sent as the "courseRoot" extra to
     * the subscription screen.
     */
    private String database_root;
    private LinearLayout llCourseDetails;
    private TextView tvCourseName;
    private TextView tvCourseName2;
    private TextView tvCourseFeature1;
    private TextView tvCourseFeature2;
    private TextView tvCourseFeature3;
    private TextView tvCourseFeature4;
    private TextView tvCourseFeature5;
    private InterstitialAd mInterstitialAd;
    private ImageView ivGiDown;
    private ImageView ivGiUp;
    private int tempFlowers;
    private ProgressDialog mProgressDialog;
    private Bundle extras;
    private DatabaseReference myref;
    private FirebaseUser user;
    /**
     * Holds "Yes" or "No". It is decided once in onCreate and gates video downloads in the image
     * click handler.
     */
    private String SubscriptionActivated;
    private String SubscriptionActivatedId;
    /**
     * List shared with the adapter. ClearContentList replaces it on each load, and createNativeAd
     * later rewrites its contents in place so its positions line up with the mixed ad list.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private Context context;
    RecyclerView recyclerViewCourseContents;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    private ProgressBar pb;
    /**
     * Built in setOnContentClickListener, which must run before the adapter is constructed,
     * because the adapter receives this reference.
     */
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;

    private AdView mAdView;


    //ADS
    private List<NativeAd> nativeAdList;
    /**
     * Mixed list of NativeAd and content entries in display order, handed to the adapter through
     * setObject.
     */
    private ArrayList<Object> objects;
    private RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_computer_course);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // finishAffinity closes this task's activities but does not return from onCreate, so the
        // rest of the setup below still runs when no user is signed in.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            finishAffinity();
        }
        // Root key from a string resource. It prefixes every content read.
        database_root = getString(R.string.dbMainScreen);

        tvCourseName = findViewById(R.id.tvCourseName1);
        tvCourseName2 = findViewById(R.id.tvCourseName2);

        tvCourseFeature1 = findViewById(R.id.tvCourseFeature1);
        tvCourseFeature2 = findViewById(R.id.tvCourseFeature2);
        tvCourseFeature3 = findViewById(R.id.tvCourseFeature3);
        tvCourseFeature4 = findViewById(R.id.tvCourseFeature4);
        tvCourseFeature5 = findViewById(R.id.tvCourseFeature5);

        // Extras are turned into text with "" + value, so a missing key becomes the literal text
        // "null" rather than a null reference.
        extras = getIntent().getExtras();
        if (extras != null) {
            courseName = "" + extras.getString("courseName");
            courseId = "" + extras.getString("courseId");
            courseSubscription = "" + extras.getString("courseSubscription");
            courseRoot = "" + extras.getString("courseRoot");
            tvCourseName.setText(courseName);
            tvCourseName2.setText(courseName);
            // A feature extra holding the text "null" stands for an unused feature line. For
            // example, with feature3 = "null", tvCourseFeature3 shows empty text, and any other
            // value is shown as given.
            if (!extras.getString("feature1").equals("null")) {
                tvCourseFeature1.setText("" + extras.getString("feature1"));
            } else {
                tvCourseFeature1.setText("");
            }
            if (!extras.getString("feature2").equals("null")) {
                tvCourseFeature2.setText("" + extras.getString("feature2"));
            } else {
                tvCourseFeature2.setText("");
            }
            if (!extras.getString("feature3").equals("null")) {
                tvCourseFeature3.setText("" + extras.getString("feature3"));
            } else {
                tvCourseFeature3.setText("");
            }
            if (!extras.getString("feature4").equals("null")) {
                tvCourseFeature4.setText("" + extras.getString("feature4"));
            } else {
                tvCourseFeature4.setText("");
            }
            if (!extras.getString("feature5").equals("null")) {
                tvCourseFeature5.setText("" + extras.getString("feature5"));
            } else {
                tvCourseFeature5.setText("");
            }
        } else {
            // Without extras, the labels are blanked, but courseName, courseId and the other
            // strings keep their defaults ("Course Name", "course1"). The database read and cached
            // file names therefore use those defaults.
            tvCourseName.setText("");
            tvCourseName2.setText("");
            tvCourseFeature1.setText("");
            tvCourseFeature2.setText("");
            tvCourseFeature3.setText("");
            tvCourseFeature4.setText("");
            tvCourseFeature5.setText("");
        }

        //ADS
        nativeAdList = new ArrayList<>();
        // Started before the contents are read. The ad callback and the Firebase callback can
        // finish in either order, and the ad code handles the case where the adapter does not
        // exist yet.
        createNativeAd();

        ivGiDown = findViewById(R.id.ivGiDown);
        ivGiUp = findViewById(R.id.ivGiUp);
        llCourseDetails = findViewById(R.id.view33);

        // The up arrow collapses the details panel and shows the second name label in its place,
        // then swaps itself for the down arrow. The down arrow's handler below undoes each of
        // these four steps.
        ivGiUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(View.GONE);
                tvCourseName2.setVisibility(View.VISIBLE);
                ivGiUp.setVisibility(View.GONE);
                ivGiDown.setVisibility(View.VISIBLE);
            }
        });
        ivGiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(View.VISIBLE);
                tvCourseName2.setVisibility(View.INVISIBLE);
                ivGiUp.setVisibility(View.VISIBLE);
                ivGiDown.setVisibility(View.GONE);
            }
        });

        // Checked only once when the activity is created. A subscription bought later is not seen
        // here until the activity is created again.
        IsSubscriptionAvailable isSubscriptionAvailable = new IsSubscriptionAvailable();
        if (isSubscriptionAvailable.Check(getApplicationContext(), courseId, courseSubscription)) {
            SubscriptionActivated = "Yes";
        } else {
            SubscriptionActivated = "No";
        }

        //AUTO ROTATION SETTINGS
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //ADS SETTINGS
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loaded in the background. mInterstitialAd is set only on success, and onBackPressed
        // shows it only when it is non-null.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest,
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
                        mInterstitialAd = null;
                    }
                });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        // One dialog is reused by every download. DownloadFileTask's progress and completion
        // callbacks update and dismiss this same instance.
        mProgressDialog = new ProgressDialog(this);
        //LOAD ONLY ACTIVE COURSES CONTENTS
        pb = findViewById(R.id.pbSingleCourse);
        // The spinner stays visible until onDataChange hides it after filling the list.
        pb.setVisibility(View.VISIBLE);
        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(llm);

        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        myref = mFirebaseDatabase.getReference();
        // Created here, then replaced by a fresh empty list in ClearContentList.
        // GetContentsFromFirebase clears it again when the data arrives.
        contentsArrayList = new ArrayList<>();
        ClearContentList();
        GetContentsFromFirebase();
    }

    /**
     * Reads the course node once, with no live updates, and builds a new adapter from the children
     * whose Active value is above zero.
     */
    private void GetContentsFromFirebase() {
        // courseId is trimmed before being used as a key, so an id with surrounding spaces still
        // matches its node. Children come back in displayOrder order, and the loop keeps that
        // order.
        myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first empties the list the old adapter shows and starts a new list, so
                // a repeated call does not append a second copy of the items.
                ClearContentList();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Children without an Active value are skipped. Active must read as an
                    // integer: 1 keeps the item, while 0 or a negative number hides it.
                    if (data.child("Active").getValue() != null) {
                        if (Integer.parseInt("" + data.child("Active").getValue()) > 0) {
                            retriveContentsFromFirebase content = new retriveContentsFromFirebase();
                            // Each field is built with "" + value, so a missing child such as
                            // maxQuestions is stored as the text "null" rather than null.
                            content.setName("" + data.child("name").getValue());
                            content.setActive("" + data.child("Active").getValue());
                            content.setcType("" + data.child("cType").getValue());
                            content.setFlowers("" + data.child("flowers").getValue());
                            content.setLink("" + data.child("Link").getValue());
                            content.setDuration("" + data.child("duration").getValue());
                            content.setTotQuestions("" + data.child("totQuestions").getValue());
                            content.setMaxQuestions("" + data.child("maxQuestions").getValue());
                            contentsArrayList.add(content);
                        }
                    }
                }
                // Must come before the adapter is created, because the adapter receives the
                // listener reference at construction.
                setOnContentClickListener();
                // A new adapter is built on each load with the application context. The ad code
                // later calls setObject on this instance if it exists by then.
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList, listener);
                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();

                pb.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }

            // Builds the row click handlers. The contentsArrayList parameters of the handlers are
            // the list the adapter passes in, which shadows the activity field inside them.
            private void setOnContentClickListener() {
                //Now, implement your interface:
                listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {
                    // checkFileDownloadStatus both updates the row's icons and reports the type.
                    // Only "notDownloadableFile" opens the item right away. A video or pdf tap
                    // only reveals the icons for that row.
                    @Override
                    public void onClickTextView(TextView view, View v, int position, ArrayList<retriveContentsFromFirebase> contentsArrayList) {
                        if (checkFileDownloadStatus(v, position).equals("notDownloadableFile")) {
                            startCourse(position);
                        }
                    }

                    // Dispatches on the tapped icon's tag string. Every branch except the download
                    // branch (when it redirects to the subscription screen or skips) hides all
                    // four of the row's icons before acting.
                    @Override
                    public void onCLickImageView(ImageView view, View v, int position, ArrayList<retriveContentsFromFirebase> contents) {
                        Toast.makeText(SingleComputerCourse.this, "Please Wait...", Toast.LENGTH_SHORT).show();
                        // Online playback: video and freevideo go to VideoPlayerActivity with a
                        // trimmed link, while newpdf and freenewpdf go to OnlinePdfViewerActivity
                        // with the untrimmed link and playType "online".
                        if (view.getTag().equals("ivPlayOnline")) {
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                Intent i = new Intent(SingleComputerCourse.this, VideoPlayerActivity.class);
                                i.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                                startActivity(i);
                            } else if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                Intent i = new Intent(SingleComputerCourse.this, VideoPlayerActivity.class);
                                i.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                                startActivity(i);
                            } else if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                Intent intent = new Intent(SingleComputerCourse.this, OnlinePdfViewerActivity.class);
                                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink());
                                intent.putExtra("playType", "online");
                                startActivity(intent);
                            } else if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                Intent intent = new Intent(SingleComputerCourse.this, OnlinePdfViewerActivity.class);
                                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink());
                                intent.putExtra("playType", "online");
                                startActivity(intent);
                            } else {
                                Toast.makeText(SingleComputerCourse.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The download branch uses the row's current cache state as its guard.
                        if (view.getTag().equals("ivDownload")) {
                            // Returns "" when the file is already cached, which skips the
                            // download, and ".mp4" or ".pdf" when it still has to be fetched.
                            String fileType = checkFileDownloadStatus(v, position);
                            if (fileType.trim().length() > 0) {
                                Log.i("SUBSCRIPTION", SubscriptionActivated);
                                // Without a subscription, only video and freevideo downloads are
                                // redirected to the subscription screen. pdf downloads go ahead
                                // either way.
                                if (!SubscriptionActivated.equals("Yes") && (contentsArrayList.get(position).getcType().equals("video") || contentsArrayList.get(position).getcType().equals("freevideo"))) {
                                    Intent intent = new Intent(SingleComputerCourse.this, getCourseSubscriptionActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseSubscription", courseSubscription);
                                    intent.putExtra("courseName", courseName);
                                    intent.putExtra("courseRoot", database_root);
                                    intent.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                    startActivity(intent);
                                } else {
                                    // The target name is courseName + " - " + trimmed item name.
                                    // It must match the name built in checkFileDownloadStatus,
                                    // playDownloadedFile and deleteDownloadedFile. For example,
                                    // course "Basics" with pdf item "Intro" becomes
                                    // cacheDir/Basics - Intro.pdf.
                                    String url = "" + contentsArrayList.get(position).getLink().trim();
                                    // The download starts once the URL check, run in the
                                    // background, has found the link openable.
                                    UrlCanBeOpened task = new UrlCanBeOpened(() ->
                                            downloadFile(url, "" + courseName + " - " + contentsArrayList.get(position).getName().trim(), fileType));
                                    task.execute(url);
                                    v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                }
                            }
                        }
                        // Maps the content type to the same extension checkFileDownloadStatus
                        // used, so the cached file is looked up under the name it was saved with.
                        if (view.getTag().equals("ivPlayDownloaded")) {
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            // Stays "" for any type other than the four downloadable ones, which
                            // leads to the unsupported-type toast.
                            String ft = "";
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                ft = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                ft = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                ft = ".pdf";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                ft = ".pdf";
                            }
                            if (ft.trim().length() > 0) {
                                playDownloadedFile("" + courseName + " - " + contentsArrayList.get(position).getName().trim(), ft);
                            } else {
                                Toast.makeText(SingleComputerCourse.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Builds the extension the same way as the play branch. For other types ft
                        // stays "", and the dialog then looks for a file with no extension.
                        if (view.getTag().equals("ivDeleteDownloaded")) {
                            String ft = "";
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                ft = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                ft = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                ft = ".pdf";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                ft = ".pdf";
                            }
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            // The file is only removed after the user confirms in the dialog
                            // opened by deleteDownloadedFile.
                            deleteDownloadedFile("" + courseName + " - " + contentsArrayList.get(position).getName().trim(), ft);
                        }
                    }
                };
            }
        });
    }

    /**
     * Flips each of the two icons on its own: VISIBLE becomes GONE, and anything else, INVISIBLE
     * included, becomes VISIBLE.
     */
    private void showPlayAndDownloadButton(View v) {
        if (v.findViewById(R.id.ivPlayOnline).getVisibility() == View.VISIBLE) {
            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
        }
        if (v.findViewById(R.id.ivDownload).getVisibility() == View.VISIBLE) {
            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the current list in place so the adapter holding it shows no rows, then assigns a
     * new list that the old adapter does not see.
     */
    private void ClearContentList() {
        if (contentsArrayList != null) {
            contentsArrayList.clear();
            if (recyclerCourseContentAdapter != null) {
                recyclerCourseContentAdapter.notifyDataSetChanged();
            }
        }
        // Runs even when the field was null, so the field is non-null after any call.
        contentsArrayList = new ArrayList<>();
    }

    /**
     * Opens an item by its trimmed content type. Free and paid variants of a type open the same
     * screen, and section breaks do nothing.
     */
    private void startCourse(int position) {
        if (!contentsArrayList.get(position).getcType().trim().equals("sectionbreak")) {
            if (contentsArrayList.get(position).getcType().trim().equals("freevideo")) {
                Intent intent = new Intent(SingleComputerCourse.this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", "" + courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("video")) {
                Intent intent = new Intent(SingleComputerCourse.this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", "" + courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("newpdf")) {
                Intent intent = new Intent(SingleComputerCourse.this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", "" + courseName);
                intent.putExtra("extension", ".pdf");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("freenewpdf")) {
                Intent intent = new Intent(SingleComputerCourse.this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", "" + courseName);
                intent.putExtra("extension", ".pdf");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("ytb")) {
                // ytb and chr links are opened with ACTION_VIEW, letting the system pick an app
                // that handles the link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim()));
                startActivity(browserIntent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("chr")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim()));
                startActivity(browserIntent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("quiz")) {
                // For quizzes, the Link field carries the quiz id. maxQuestions and totQuestions
                // are passed as trimmed text and hold "null" when absent in the database.
                Intent intent = new Intent(SingleComputerCourse.this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("freequiz")) {
                Intent intent = new Intent(SingleComputerCourse.this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            }else if (contentsArrayList.get(position).getcType().trim().equals("quizold")) {
                Intent intent = new Intent(SingleComputerCourse.this, NewQuizActivity.class);
                intent.putExtra("quizId", contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("freequizold")) {
                Intent intent = new Intent(SingleComputerCourse.this, NewQuizActivity.class);
                intent.putExtra("quizId", contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            } else {
                // Any type not matched above, including unknown ones, is opened as a web page from
                // its Link.
                Intent intent = new Intent(SingleComputerCourse.this, WebViewActivity.class);
                intent.putExtra("Link", contentsArrayList.get(position).getLink().trim());
                startActivity(intent);
            }
        }
    }

    /**
     * Starts the download, then shows a dialog whose only exit is the Stop button or completion,
     * because setCancelable(false) blocks back and outside taps.
     */
    private void downloadFile(String url, final String filename, final String fileType) {
        mProgressDialog.setMessage("Downloading File... Please wait!");
        // Indeterminate until the first progress update arrives. It stays that way for the whole
        // download when the server reports no length.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        // The leading "/" is required because the task joins the cache directory path and fileName
        // with no separator. For example, "/data/…/cache" + "/Basics - Intro" + ".pdf".
        final DownloadFileTask task = new DownloadFileTask(getApplicationContext(), url, "/" + filename.trim(), fileType);
        task.startTask();
        // The Stop button cancels the task, removes any partial file and closes the dialog. A
        // cancelled AsyncTask does not run onPostExecute, so the dismiss here is what closes the
        // dialog in that case.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The background loop also deletes its own file once it sees the cancellation.
                task.endTask();
                File file = new File(getApplicationContext().getCacheDir() + "/" + filename + fileType);
                if (file.exists()) file.delete();
                mProgressDialog.dismiss();
            }
        });

        mProgressDialog.show();

    }

    /**
     * Maps the content type to an extension and sets the row's four icons. It returns "" when a
     * cached copy exists, the extension when it does not, and "notDownloadableFile" for every
     * other type, leaving the icons unchanged.
     */
    public String checkFileDownloadStatus(View v, int position) {
        // The comparisons below are exact and untrimmed, unlike the trimmed ones in startCourse.
        String ft = "";
        if (contentsArrayList.get(position).getcType().equals("video")) {
            ft = ".mp4";
        }
        if (contentsArrayList.get(position).getcType().equals("freevideo")) {
            ft = ".mp4";
        }
        if (contentsArrayList.get(position).getcType().equals("newpdf")) {
            ft = ".pdf";
        }
        if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
            ft = ".pdf";
        }
        if (ft.trim().length() > 0) {
            //DOWNLOAD or PLAY ONLINE or PLAY DOWNLOADED or DELETE DOWNLOADED
            File file = new File(getApplicationContext().getCacheDir() + "/" + courseName + " - " + contentsArrayList.get(position).getName().trim() + ft);
            // A cached copy exists: only play-downloaded and delete are shown. The empty return
            // also tells the download branch to skip.
            if (file.exists()) {
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                return "";
            }

            // pdf rows get no play-online icon from this method. video rows show play online and
            // download together.
            if (ft.equals(".pdf")) {
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
            }
            v.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
            return ft;
        }
        // Example: cType "quiz" reaches here, and onClickTextView then calls startCourse for it.
        return "notDownloadableFile";
    }

    /**
     * The filePath extra holds only the name plus extension, without the cache directory.
     * Extensions other than .mp4 and .pdf start nothing.
     */
    public void playDownloadedFile(String filename, String fileType) {
        if (fileType.equals(".mp4")) {
            Intent intent = new Intent(SingleComputerCourse.this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", "" + filename + fileType);
            startActivity(intent);
        }
        if (fileType.equals(".pdf")) {
            Intent intent = new Intent(SingleComputerCourse.this, NewPdfViewerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", "" + filename + fileType);
            startActivity(intent);
        }
    }

    /**
     * Deletes a cached file after a Yes/No confirmation. The dialog cannot be dismissed by back or
     * outside taps.
     */
    public void deleteDownloadedFile(final String filetodelete, final String fileType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleComputerCourse.this);
        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Same name rule as the download: cacheDir/name + extension. If no such file
                // exists, the user is told and nothing is removed.
                File file = new File(getApplicationContext().getCacheDir() + "/" + filetodelete.trim() + fileType);
                if (file.exists()) {
                    file.delete();
                    Toast.makeText(SingleComputerCourse.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SingleComputerCourse.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both buttons only dismiss the dialog. Because it is not cancelable, they are the only way to
     * close it.
     */
    private void showPremiumMemberDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        btnOk.setOnClickListener((view) -> {
            alertDialog.dismiss();
        });
        Button btnCancel = dialogView.findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener((view) -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Inner class so the task can reach the activity's mProgressDialog and getApplicationContext.
     * One instance runs one GetTask, created by startTask.
     */
    public class DownloadFileTask {
        public static final String TAG = "DownloadFileTask";

        private Context context;
        private String url;
        private String fileName;
        private String ext;
        /**
         * Set only by startTask, which downloadFile calls before the Stop button can be pressed.
         */
        private GetTask contentTask;

        /**
         * fileName is expected to begin with "/" and ext with ".", because the output path is
         * built by plain concatenation.
         */
        public DownloadFileTask(Context context, String urlPath, String fileName, String ext) {
            this.context = context;
            this.url = urlPath;
            this.fileName = fileName;
            this.ext = ext;
        }

        public void startTask() {
            doRequest();
        }

        private void doRequest() {
            contentTask = new GetTask();
            contentTask.execute();
        }

        public void endTask() {
            // Called directly on the calling thread, the Stop button's UI thread, to reset the bar
            // to 0 and leave indeterminate mode before cancelling.
            contentTask.onProgressUpdate(0);
            // Passing true interrupts the background thread. The read loop also checks isCancelled
            // after every chunk.
            contentTask.cancel(true);
        }

        private class GetTask extends AsyncTask<String, Integer, String> {

            /**
             * Returns null on success and the exception text on failure. onPostExecute relies on
             * that difference.
             */
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(DownloadFileTask.this.url);
                    // This connection is used for the content length. The bytes are read from a
                    // separate stream opened with url.openStream below.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // Detect the file lenghth
                    int fileLength = connection.getContentLength();
                    int lastdotpos = DownloadFileTask.this.url.lastIndexOf('.');
                    String ext = DownloadFileTask.this.url.substring(lastdotpos + 1).trim();
                    // Download the File
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // Save the File
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext);
                    // Bytes are copied 1 KB at a time. getContentLength gives -1 when the length
                    // is unknown, so no progress is published and the bar stays indeterminate.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // Publish the progress
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        // Progress is computed on the long total, so total * 100 cannot overflow
                        // an int. For example, 512000 of 1024000 bytes gives 50.
                        total += count;
                        if (fileLength > 0)
                            // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        // Each chunk is written after the progress update. The loop ends at end of
                        // stream (-1) or on cancellation.
                        output.write(data, 0, count);
                    }
                    // Close the streams
                    output.flush();
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                } catch (Exception e) {
                    // Any failure, from connecting to writing, removes the partial file before
                    // reporting the error.
                    new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // The first real progress value turns the dialog from indeterminate to a 0–100
                // bar.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (result != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();
                // The Stop button may already have dismissed it, so it is only dismissed here if
                // still showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    //ADS
    private void createNativeAd() {
        // Reset on each call, so the mixed list is rebuilt from scratch.
        objects = new ArrayList<>();
        // Holds the AdLoader so the load callback, defined before the loader exists, can ask
        // whether loading has finished.
        AdClass adClass = new AdClass();
        MobileAds.initialize(SingleComputerCourse.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.d("TAG", "Google SDK Initialized");

                // Up to five native ads are requested. This callback runs once per ad delivered.
                AdLoader adLoader = new AdLoader.Builder(SingleComputerCourse.this, getString(R.string.native_ad))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {

                                Log.d("TAG", "Native Ad Loaded");

                                // An ad arriving after the activity is destroyed is released
                                // instead of stored.
                                if (isDestroyed()) {
                                    nativeAd.destroy();
                                    Log.d("TAG", "Native Ad Destroyed");
                                    return;
                                }

                                nativeAdList.add(nativeAd);

                                // Only runs once the loader has finished all requested ads. The
                                // ads are placed from nativeAdList, indexes 0 to 4, as far as
                                // they arrived.
                                if (!adClass.getAdLoader().isLoading()) {
                                    // Index 0 of nativeAdList is placed at the top.
                                    objects.add(nativeAdList.get(0));
                                    ArrayList<retriveContentsFromFirebase> newContentArrayList = new ArrayList<>();
                                    // With no content items, the mixed list holds only the top ad.
                                    if (contentsArrayList.size() > 0) {
                                        objects.add(contentsArrayList.get(0));
                                        // Spacing between later ads: size / 5, but never below 7.
                                        // With 20 items, 4 is raised to 7, giving ads after items
                                        // 7 and 14. With 50 items, the spacing is 10, giving ads
                                        // after items 10, 20, 30 and 40.
                                        int adMod = (contentsArrayList.size() / 5);
                                        if (adMod <= 7) {
                                            adMod = 7;
                                        } else {
                                            adMod = (contentsArrayList.size() / 5);
                                        }

                                        // newContentArrayList mirrors objects position by
                                        // position, with an empty content entry in each ad slot,
                                        // so a list position indexes the matching content entry.
                                        newContentArrayList.add(new retriveContentsFromFirebase());
                                        newContentArrayList.add(contentsArrayList.get(0));

                                        int p = 1;
                                        // Starts at 1 because item 0 was added above, right after
                                        // the top ad.
                                        for (int i = 1; i < contentsArrayList.size(); i++) {
                                            objects.add(contentsArrayList.get(i));
                                            newContentArrayList.add(contentsArrayList.get(i));
                                            // p starts at 1 because ad 0 is already used at the
                                            // top. Capping p below the loaded ads' count allows at
                                            // most four more ads and keeps the index inside the list.
                                            if (i % adMod == 0 && p < nativeAdList.size()) {
                                                objects.add(nativeAdList.get(p));
                                                newContentArrayList.add(new retriveContentsFromFirebase());
                                                p += 1;
                                            }
                                        }
                                    }
                                    // recyclerCourseContentAdapter is set in the Firebase
                                    // callback. If the ads finish before the course contents load,
                                    // there is no list to place them in yet.
                                    if (recyclerCourseContentAdapter != null) recyclerCourseContentAdapter.setObject(objects);
                                    // The content list is replaced in place, so the adapter keeps
                                    // the same list object and sees the new, ad-aligned positions.
                                    if (contentsArrayList.size() > 0) {
                                        contentsArrayList.clear();
                                        contentsArrayList.addAll(newContentArrayList);
                                    }
                                }
                            }
                        })
                        .withAdListener(
                                new AdListener() { //Ads Loaded Failed
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        // Handle the failure by logging, altering the UI, and so on.
                                        Log.d("TAG", "Native Ad Failed To Load");
                                    }
                                })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                // Methods in the NativeAdOptions.Builder class can be
                                // used here to specify individual options settings.
                                .build())
                        .build();

                // The second argument is the maximum number of ads to load.
                adLoader.loadAds(new AdRequest.Builder().build(), 5);

                // Stored after loadAds so the callback's isLoading check reads this loader.
                adClass.setAdLoader(adLoader);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if one finished loading. The activity finishes in the
        // same call either way.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(SingleComputerCourse.this);
        }
        super.onBackPressed();
        finish();
    }
}
