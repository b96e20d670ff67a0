/*
 * Shows one course's list of contents, read from Firebase Realtime Database, and lets the user
 * open, stream, download, replay or delete each item. The course name and up to five feature lines
 * come from the launching intent's extras. A persistent database listener rebuilds
 * contentsArrayList and a new RecyclerCourseContentAdapter on every snapshot, and the row click
 * listener must be assigned before that adapter is built. Taps are routed by the item's cType to
 * viewer, quiz or web activities. Downloads go into the app cache directory as "courseName -
 * itemName" plus ".mp4" or ".pdf", and checkFileDownloadStatus, playDownloadedFile and
 * deleteDownloadedFile all rebuild that same name.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Activity for a single course; banner and interstitial ads, the content list and the shared
 * progress dialog all belong to this instance.
 */
public class SingleComputerCourse1 extends AppCompatActivity {
    RecyclerView recyclerViewCourseContents;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private ProgressBar pb;
    /**
     * Rows built from the latest snapshot, in database order; ClearContentList swaps in a new
     * list, so any older adapter keeps pointing at the previous, emptied one.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private TextView tvCourseName,tvCourseName2,tvCourseFeature1,tvCourseFeature2,tvCourseFeature3,tvCourseFeature4,tvCourseFeature5;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    /**
     * These defaults remain when the intent has no extras, so courseId "course1" then becomes part
     * of the database path.
     */
    private String courseName = "Course Name", courseId = "course1", courseSubscription = "", courseRoot = "";
    private Context context;
    private Bundle extras;

    //----databse root---
    private String database_root;
    private ImageView ivGiUp,ivGiDown;
    private LinearLayout llCourseDetails;

    private DatabaseReference myref;
    // The contents listener, removed when the screen is destroyed.
    private ValueEventListener contentsListener;
    private int  tempFlowers;

    private FirebaseUser user;
    /**
     * Holds "Yes" or "No", set only in onCreate, so download permission reflects the subscription
     * state at the moment the activity was created.
     */
    private String SubscriptionActivated;
    private String SubscriptionActivatedId;

    /**
     * One dialog shared by downloadFile and the DownloadFileTask callbacks, which update its
     * progress and dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.activity_single_computer_course);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //----Check FirebaseAuthentication is Ok?---
        user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, finishAffinity closes the activities in this task, but the rest
        // of this onCreate call still runs.
        if (user == null) {
            //Means user is null or not authenticated
            finishAffinity();
        }

        // First segment of the database path used by GetContentsFromFirebase; it is also sent as
        // "courseRoot" when the subscription screen is opened.
        database_root=getString(R.string.dbMainScreen);


        tvCourseName=findViewById(R.id.tvCourseName1);
        tvCourseName2=findViewById(R.id.tvCourseName2);

        tvCourseFeature1=findViewById(R.id.tvCourseFeature1);
        tvCourseFeature2=findViewById(R.id.tvCourseFeature2);
        tvCourseFeature3=findViewById(R.id.tvCourseFeature3);
        tvCourseFeature4=findViewById(R.id.tvCourseFeature4);
        tvCourseFeature5=findViewById(R.id.tvCourseFeature5);

        extras = getIntent().getExtras();
        if (extras != null) {
            // Concatenating with "" turns a missing extra into the text "null" instead of a null
            // reference, so courseId becomes "null" in the database path if the key is absent.
            courseName="" + extras.getString("courseName");
            courseId="" + extras.getString("courseId");
            courseSubscription="" + extras.getString("courseSubscription");
            //---getting the root of course and savind in the course Root----
            courseRoot="" + extras.getString("courseRoot");
            //---Show data into the textviews---
            tvCourseName.setText(courseName);
            tvCourseName2.setText(courseName);

            // A feature extra holding the literal text "null" is treated as no feature and shows
            // as blank; the same rule applies to features two to five.
            if (!extras.getString("feature1").equals("null")) {
                tvCourseFeature1.setText("" + extras.getString("feature1"));
            }else{
                tvCourseFeature1.setText("");
            }

            if (!extras.getString("feature2").equals("null")) {
                tvCourseFeature2.setText("" + extras.getString("feature2"));
            }else{
                tvCourseFeature2.setText("");
            }

            if (!extras.getString("feature3").equals("null")) {
                tvCourseFeature3.setText("" + extras.getString("feature3"));
            }else{
                tvCourseFeature3.setText("");
            }

            if (!extras.getString("feature4").equals("null")) {
                tvCourseFeature4.setText("" + extras.getString("feature4"));
            }else{
                tvCourseFeature4.setText("");
            }

            if (!extras.getString("feature5").equals("null")) {
                tvCourseFeature5.setText("" + extras.getString("feature5"));
            }else{
                tvCourseFeature5.setText("");
            }
        }else{
            // Without extras every label is cleared, while courseName, courseId and the other
            // strings keep their field defaults.
            tvCourseName.setText("");
            tvCourseName2.setText("");

            tvCourseFeature1.setText("");
            tvCourseFeature2.setText("");
            tvCourseFeature3.setText("");
            tvCourseFeature4.setText("");
            tvCourseFeature5.setText("");
        }
        // The two arrows act as a single toggle for the course details panel; after each click
        // exactly one of them is visible.
        ivGiDown=findViewById(R.id.ivGiDown);
        ivGiUp=findViewById(R.id.ivGiUp);
        llCourseDetails=findViewById(R.id.view33);

        //=======MAKE CLICKABLE TO TEXTVIEW AND IMAGEVIEW-----
        ivGiUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(LinearLayout.GONE);
                tvCourseName2.setVisibility(TextView.VISIBLE);
                ivGiUp.setVisibility(View.GONE);
                ivGiDown.setVisibility(View.VISIBLE);
            }
        });
        // Expanding reverses the collapse; the second name label becomes INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        ivGiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(LinearLayout.VISIBLE);
                tvCourseName2.setVisibility(TextView.INVISIBLE);
                ivGiUp.setVisibility(View.VISIBLE);
                ivGiDown.setVisibility(View.GONE);

            }
        });

        // The subscription check runs once here; its result decides whether tapping the download
        // icon starts a download or opens the subscription screen.
        IsSubscriptionAvailable subscriptionAvailable=new IsSubscriptionAvailable();
        if(subscriptionAvailable.Check(getApplicationContext(),courseId,courseSubscription)){
            SubscriptionActivated="Yes";
        }else{
            SubscriptionActivated="No";
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial loads asynchronously; mInterstitialAd stays null until onAdLoaded, and
        // onBackPressed shows the ad only if it is no longer null.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("AdLoading", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        //-----Progres bar---
        mProgressDialog = new ProgressDialog(SingleComputerCourse1.this);

        pb = findViewById(R.id.pbSingleCourse);
        // The spinner stays visible until the first snapshot arrives in onDataChange.
        pb.setVisibility(View.VISIBLE);

        //---Building courses lists into Recycler view---
        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(layoutManager);

        //---Initializing Firebase Database----
        myref = FirebaseDatabase.getInstance().getReference();

        //----Making Object of ArrayList---
        contentsArrayList = new ArrayList<>();
        // The adapter is still null here, so ClearContentList only replaces the list;
        // GetContentsFromFirebase then attaches the listener that fills it.
        ClearContentList();
        GetContentsFromFirebase();
    }

    private void GetContentsFromFirebase() {
        // Reads from database_root/courseRoot/courseId, with courseId trimmed so " c2 " becomes
        // "c2", ordered by displayOrder. Because addValueEventListener stays attached until
        // onDestroy, onDataChange runs again after every later change and rebuilds the whole list.
        contentsListener = myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                //---Clear Content List for refetching new data---
                ClearContentList();

                retriveContentsFromFirebase retriveContentsFromFirebase;
                // Children with no Active value are skipped. Active is parsed as an integer and
                // only values above zero are kept, so "0" hides a row, and a non-numeric value
                // makes parseInt throw.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    if (ds.child("Active").getValue()!=null)
                    if (Integer.parseInt(""+ds.child("Active").getValue())>0) {

                        retriveContentsFromFirebase = new retriveContentsFromFirebase();
                        //-----Setting up all the details to the Object of retriveContentsFromFirebase Class-----
                        retriveContentsFromFirebase.setName("" + ds.child("name").getValue());
                        retriveContentsFromFirebase.setActive("" + ds.child("Active").getValue());
                        retriveContentsFromFirebase.setcType("" + ds.child("cType").getValue());
                        retriveContentsFromFirebase.setFlowers("" + ds.child("flowers").getValue());
                        retriveContentsFromFirebase.setLink("" + ds.child("Link").getValue());
                        retriveContentsFromFirebase.setDuration("" + ds.child("duration").getValue());
                        retriveContentsFromFirebase.setTotQuestions("" + ds.child("totQuestions").getValue());
                        retriveContentsFromFirebase.setMaxQuestions("" + ds.child("maxQuestions").getValue());

                        //----Adding Object into the arrayList----
                        contentsArrayList.add(retriveContentsFromFirebase);
                    }
                }

                // The listener is created before the adapter so that the adapter receives a
                // non-null click listener.
                setOnContentClickListener();

                // A new adapter is built from the freshly filled list on every snapshot and
                // replaces the previous one on the RecyclerView.
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList,listener);

                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();
                //----close the progress bar--
                pb.setVisibility(View.GONE);
            }

            //---A method for controlling recyclerView click listener---
            private void setOnContentClickListener() {
                listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {
                    @Override
                    public void onClickTextView(TextView tv, View v, int position, ArrayList<retriveContentsFromFirebase> contentsArrayList) {

                        // checkFileDownloadStatus also sets the row's icons. Only types other than
                        // video and newpdf open immediately through startCourse; for those two
                        // types, a tap only reveals either play and download, or play-downloaded
                        // and delete.
                        if (checkFileDownloadStatus(v,position).equals("notDownloadableFile")) {
                            //-----Opening a new Activity depending upon cType----
                            startCourse(position);
                        }
                    }

                    @Override
                    public void onCLickImageView(ImageView iv, View v, int position, ArrayList<retriveContentsFromFirebase> contentsList) {
                        // The tag of the tapped icon selects the action. Each branch hides all
                        // four row icons, so the row returns to its plain state until it is tapped
                        // again.
                        if (iv.getTag().equals("ivPlayOnline")) {
                            //==hide textvies for play  online
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            // Paid and free variants go to the same screens: video types stream in
                            // VideoPlayerActivity, and PDF types open OnlinePdfViewerActivity with
                            // playType "online".
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                Intent intent = new Intent(SingleComputerCourse1.this, VideoPlayerActivity.class);
                                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                                startActivity(intent);
                            } else if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                Intent intent = new Intent(SingleComputerCourse1.this, VideoPlayerActivity.class);
                                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                                startActivity(intent);
                            } else if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                Intent intent = new Intent(SingleComputerCourse1.this, OnlinePdfViewerActivity.class);
                                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink());
                                intent.putExtra("playType","online");
                                startActivity(intent);
                            } else if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                Intent intent = new Intent(SingleComputerCourse1.this, OnlinePdfViewerActivity.class);
                                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink());
                                intent.putExtra("playType","online");
                                startActivity(intent);
                            } else {
                                Toast.makeText(SingleComputerCourse1.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // downloadable is the extension returned by checkFileDownloadStatus; it is
                        // empty when the file is already in the cache, so the length check stops a
                        // second download.
                        if (iv.getTag().equals("ivDownload")) {
                            String downloadable=checkFileDownloadStatus(v,position);
                            if (downloadable.trim().length()>0) {
                                Log.i("SUBSCRIPTION",SubscriptionActivated);
                                // Without a subscription the download is refused and the
                                // subscription screen opens instead; note that the "courseRoot"
                                // extra carries database_root, not courseRoot.
                                if (!SubscriptionActivated.equals("Yes")) {
                                    Intent intent = new Intent(SingleComputerCourse1.this, getCourseSubscriptionActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseSubscription", courseSubscription);
                                    intent.putExtra("courseName", courseName);
                                    intent.putExtra("courseRoot", database_root);
                                    intent.putExtra("message", "To save this or any other video and PDF files of this application and watch without internet, Please purchse a Premium Subscription.");
                                    startActivity(intent);
                                } else {
                                    // UrlCanBeOpened runs as an AsyncTask, and the download starts
                                    // when it answers true. The file name must match the one
                                    // checkFileDownloadStatus looks for: course "Java" and item
                                    // "Intro" with ".mp4" become cacheDir/Java - Intro.mp4.
                                    String webAddress = "" + contentsArrayList.get(position).getLink().trim();
                                    UrlCanBeOpened url_opener = new UrlCanBeOpened(() ->
                                            downloadFile(webAddress,
                                                    courseName + " - "
                                                            + contentsArrayList.get(position).getName().trim(),
                                                    downloadable));
                                    url_opener.execute(webAddress);
                                    //==hide textvies for play  online
                                    v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                }
                            }
                        }
                        // The extension is derived from cType the same way as the download name,
                        // so the cached file is found again; an unknown type leaves it empty and
                        // only shows a toast.
                        if (iv.getTag().equals("ivPlayDownloaded")) {
                            //==hide textvies for play  online
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            String extension = "";
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                extension = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                extension = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                extension = ".pdf";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                extension = ".pdf";
                            }
                            if (extension.trim().length() > 0) {
                                playDownloadedFile(courseName + " - " +
                                        "" + contentsArrayList.get(position).getName().trim(), extension);
                            }else {
                                Toast.makeText(SingleComputerCourse1.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Uses the same cType-to-extension mapping as playback. The actual
                        // deletion waits for the user's answer in the confirmation dialog opened
                        // by deleteDownloadedFile.
                        if (iv.getTag().equals("ivDeleteDownloaded")) {
                            String extension = "";
                            if (contentsArrayList.get(position).getcType().equals("video")) {
                                extension = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                                extension = ".mp4";
                            }
                            if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                                extension = ".pdf";
                            }
                            if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                                extension = ".pdf";
                            }
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            deleteDownloadedFile(courseName + " - " +
                                    "" + contentsArrayList.get(position).getName().trim(), extension);

                        }
                    }

                };
            }

            // A cancelled read is ignored, so the progress bar stays visible and the list stays
            // empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    //----A method for making ttwo textview clickable for playonline and download---
    private void showPlayAndDownloadButton(View v) {
        // Toggles the play and download icons independently of each other, so each one flips
        // relative to its current visibility.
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
     * Clears the old list and notifies the adapter bound to it so stale rows disappear, then
     * assigns a new list that the next adapter will use.
     */
    private void ClearContentList() {
        if (contentsArrayList != null) {
            contentsArrayList.clear();
            if (recyclerCourseContentAdapter != null) {
                recyclerCourseContentAdapter.notifyDataSetChanged();
            }
        }
        contentsArrayList = new ArrayList<>();
    }

    private void startCourse(int position) {
        // Section-break rows are headings only and do nothing when tapped.
        if (!contentsArrayList.get(position).getcType().trim().equals("sectionbreak")){

            // Free and paid videos both open VideoDownloadPageActivity with the same extras;
            // extension ".mp4" tells that screen which cached file name to use.
            if (contentsArrayList.get(position).getcType().trim().equals("freevideo")){
                Intent intent = new Intent(SingleComputerCourse1.this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);
            }else

                if (contentsArrayList.get(position).getcType().trim().equals("video")) {
                Intent intent = new Intent(SingleComputerCourse1.this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("newpdf")) {
                Intent intent = new Intent(SingleComputerCourse1.this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name","" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension",".pdf");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("freenewpdf")) {
                Intent intent = new Intent(SingleComputerCourse1.this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name","" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension",".pdf");
                startActivity(intent);
            } else if (contentsArrayList.get(position).getcType().trim().equals("ytb")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim())));
            } else if (contentsArrayList.get(position).getcType().trim().equals("chr")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim())));
            } else if (contentsArrayList.get(position).getcType().trim().equals("quiz")) {
                //new Version of Quiz---
                Intent intent = new Intent(SingleComputerCourse1.this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            }else if (contentsArrayList.get(position).getcType().trim().equals("freequiz")) {
                //new Version of Quiz---
                Intent intent = new Intent(SingleComputerCourse1.this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            }else if (contentsArrayList.get(position).getcType().trim().equals("quizold")) {
                Intent intent = new Intent(SingleComputerCourse1.this, NewQuizActivity.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            }else if (contentsArrayList.get(position).getcType().trim().equals("freequizold")) {
                Intent intent = new Intent(SingleComputerCourse1.this, NewQuizActivity.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            } else {
                Intent intent = new Intent(SingleComputerCourse1.this, WebViewActivity.class);
                intent.putExtra("Link", "" + contentsArrayList.get(position).getLink().trim());
                startActivity(intent);
            }
        }
    }

    //----Making object for RecyclerViewClickListener from interface---
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;

    /**
     * Prepares the shared dialog and starts the background download. The dialog stays
     * indeterminate until the first progress update arrives, and because it is not cancelable,
     * only the Stop button or the task's completion closes it.
     */
    private void downloadFile(String fileUrl,final String tokenName , final String extension) {
        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        // The name is passed with a leading "/" because DownloadFileTask appends it directly to
        // the cache directory path.
        final DownloadFileTask task = new DownloadFileTask(getApplicationContext(), fileUrl,
                "/" + tokenName.trim(),
                extension);
        task.startTask();

        // Stopping cancels the task and then deletes whatever partial file already exists at
        // cacheDir/tokenName plus extension.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading",
                new DialogInterface.OnClickListener() { //Set a Cancel Download Button
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) { //If User click cancel button
                        task.endTask();
                        //delete the partly downloaded cache file
                        File fdelete = new File(getApplicationContext().getCacheDir() + "/" + tokenName + extension);
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                        mProgressDialog.dismiss(); //dismiss progress dialog
                    }
                });
        // Shown after the task has started; onPostExecute dismisses it only if it is still
        // showing.
        mProgressDialog.show();
    }


    /**
     * Wraps one download of url into cacheDir + fileName + ext, run by an inner AsyncTask that
     * reports percent progress to mProgressDialog.
     */
    public class DownloadFileTask {

        public final static String TAG = "DownloadFileTask";

        private Context context;
        private String url;
        private String fileName;
        private String ext;
        /**
         * Set in doRequest, so startTask must be called before endTask.
         */
        private GetTask contentTask;

        public DownloadFileTask(Context context, String url, String fileName, String ext) {
            this.context = context;
            this.url = url;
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

        /**
         * The direct onProgressUpdate call resets the dialog bar to 0 on the calling thread before
         * cancel(true) interrupts the background read.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);

        }
        private class GetTask extends
                AsyncTask<String, Integer, String> {

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    // connect() is used to read the content length; the data itself is then read
                    // through a second stream from url.openStream().
                    URL url = new URL(DownloadFileTask.this.url);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a typical 0-100% progress bar
                    int fileLength = connection.getContentLength();

                    // download the file
                    String filetype = DownloadFileTask.this.url.substring(DownloadFileTask.this.url.lastIndexOf(".") + 1).trim();

                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // fileName already starts with "/", so this resolves to a file directly inside
                    // the cache directory.
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + fileName + ext);

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    // read returns -1 at end of stream. Progress is a percentage: with fileLength
                    // 2,000,000 and total 500,000, it gives 25. total is a long, so total * 100
                    // cannot overflow for large files.
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));

                        output.write(data, 0, count);
                    }

                    // Flushing and closing on success leaves a complete file that
                    // checkFileDownloadStatus will report as downloaded.
                    output.flush();
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir() + fileName + ext).delete();
                } catch (Exception e) {
                    // A failure removes the partial file and is returned, so onPostExecute tells
                    // the user and closes the dialog.
                    new File(getApplicationContext().getCacheDir() + fileName + ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);

            }

            @Override
            protected void onPostExecute(String error) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (error != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();
                // After cancel(true), AsyncTask calls onCancelled instead of this method, so the
                // Stop button dismisses the dialog itself.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }

    }

    // A method to chekc file downloaded or not in the Cache directory---
    public String  checkFileDownloadStatus(View v,int position){
        // Has three outcomes. "notDownloadableFile" means cType is neither "video" nor "newpdf".
        // "" means the cached file exists, and the row shows play-downloaded and delete. ".mp4" or
        // ".pdf" means the file is absent, and the row shows play-online and download.
        String extension="";
        if (contentsArrayList.get(position).getcType().equals("video"))
            extension=".mp4";
        if (contentsArrayList.get(position).getcType().equals("newpdf"))
            extension=".pdf";
        if (extension.trim().length()>0){
            // The path must match the one built in downloadFile: cacheDir + "/" + "courseName -
            // itemName" + extension.
            File file=new File(getApplicationContext().getCacheDir() + "/" + courseName + " - "
                    + contentsArrayList.get(position).getName().trim()+ extension);
            if (file.exists()){
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                return "";
            }
            else{
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                return extension;
            }
        }else return "notDownloadableFile";
    }

    //------A method play Deownloaded files---------
    public void  playDownloadedFile(String filename,String extension){
        // Passes only the file name, not the full cache path; any extension other than ".mp4" or
        // ".pdf" opens nothing.
        if(extension.equals(".mp4")) {
            Intent intent = new Intent(SingleComputerCourse1.this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", filename + extension);
            startActivity(intent);
        }
        if (extension.equals(".pdf")){
            Intent intent=new Intent(SingleComputerCourse1.this, NewPdfViewerActivity.class);
            intent.putExtra("playType","downloaded");
            intent.putExtra("filePath",filename+extension);
            startActivity(intent);
        }
    }

    //-------A method to delete a downloaded file------
    public void deleteDownloadedFile(final String filetodelete,final String extension){

        // Deleting needs a confirmation, and the dialog cannot be dismissed by tapping outside it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(SingleComputerCourse1.this);
        builder.setMessage("Are you sure!" + "\n" + " You want to delete the downloaded file ?").setCancelable(
                false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //--code should be executed while deletig a downloaded file---
                File fdelete = new File(getApplicationContext().getCacheDir() + "/" + filetodelete.trim()+ extension);
                if (fdelete.exists()) {
                    fdelete.delete();
                    Toast.makeText(SingleComputerCourse1.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SingleComputerCourse1.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    //---Shows the premium membership notification dialog---
    private void showPremiumMemberDialog(){
        // Inflating with the content view as parent and attachToRoot false lets the layout params
        // apply without adding the view to the screen.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //----then we will inflate the custom alert dialog xml that we created-----
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);

        //----Now we will create the alert dialog----
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //----Initializing the AlertDialog Builder View----
        builder.setView(dialogView);

        //----finally creating the alert dialog and displaying the custom dialog----
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so only the OK or Cancel button closes the dialog; both simply dismiss
        // it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        //----if the positive button is clicked, we are hiding the alert dialog---
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        //---if the cancel button is clicked, we are canceling the dialog-----
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it has finished loading; back navigation and finish()
        // then proceed whether or not an ad was shown.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(SingleComputerCourse1.this);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (contentsListener != null) {
            myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").removeEventListener(contentsListener);
        }
        super.onDestroy();
    }
}
