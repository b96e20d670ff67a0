/*
 * Shows one course's contents from the Firebase Realtime Database as a searchable list and opens,
 * downloads, plays or deletes each item. onCreate reads the course from the intent, loads the
 * banner and interstitial ads, then attaches a live database listener that rebuilds the item list
 * and a fresh adapter whenever the data changes. Taps on a row come back through the adapter's
 * click listener: text taps start non-file items, icon taps play online, download into the cache
 * directory, play a cached copy or delete it. Downloads run on an AsyncTask that drives the shared
 * progress dialog, and the search box re-filters the same list on every edit.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * All file work uses one naming rule: the cache directory, a slash, then "courseName - itemName"
 * and ".mp4" or ".pdf". Downloading, the cached-file check, playback and deletion all depend on
 * that rule matching.
 */
public class SCCFreeWithSearch extends AppCompatActivity {
    TextView tvCourseName;
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    RecyclerView recyclerViewCourseContents;
    /**
     * The full, unfiltered list from the last database update; filter reads from it, so search
     * results always come from the latest data.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private DatabaseReference myref;
    // The contents listener, removed when the screen is destroyed.
    private ValueEventListener contentsListener;
    /**
     * Defaults used only when the intent carries no extras; with extras present every value is
     * replaced, and a missing key becomes the text "null" because of the "" + prefix.
     */
    private String courseName = "Course Name";
    private String courseId = "course1";
    private Context context;
    private FirebaseUser user;
    private String database_root;
    private String courseRoot = "";
    private ProgressBar pb;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private EditText etSearch;
    private AdView mAdView;
    private Bundle extras;
    /**
     * Set once in onCreate to "Yes" or "No" from IsSubscriptionAvailable for this courseId and
     * "premium"; in this class it is only written to the log when a download is requested.
     */
    private String SubscriptionActivated;
    private int tempFlowers;
    /**
     * One dialog is shared by every download: downloadFile configures and shows it, GetTask
     * updates and dismisses it, and the stop button dismisses it too.
     */
    private ProgressDialog mProgressDialog;
    private String SubscriptionActivatedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_c_c_free_with_search);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        user = FirebaseAuth.getInstance().getCurrentUser();
        // finishAffinity closes this task's activities when nobody is signed in.
        if (user == null) {
            finishAffinity();
        }
        etSearch = findViewById(R.id.CCSearch);
        extras = getIntent().getExtras();
        tvCourseName = findViewById(R.id.tvCourseName1);

        // Extras must be read before the title, subscription check and database path are built,
        // since courseName, courseId and courseRoot feed all three.
        if (extras != null) {
            courseName = "" + extras.getString("courseName");
            courseId = "" + extras.getString("courseId");
            courseRoot = "" + extras.getString("courseRoot");
        }
        tvCourseName.setText(courseName);
        boolean Subscription_Not_Expired = new IsSubscriptionAvailable().Check(this.getApplicationContext(), courseId, "premium");
        if (Subscription_Not_Expired) {
            SubscriptionActivated = "Yes";
        } else {
            SubscriptionActivated = "No";
        }
        database_root = getString(R.string.dbMainScreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Loaded in the background; mInterstitialAd stays null until the load succeeds and is set
        // back to null on failure, which is what onBackPressed tests before showing it.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest1, new InterstitialAdLoadCallback() {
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
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mProgressDialog = new ProgressDialog(this);
        pb = findViewById(R.id.pbSingleCourse);
        pb.setVisibility(View.VISIBLE);
        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(layoutManager);
        myref = FirebaseDatabase.getInstance().getReference();
        contentsArrayList = new ArrayList<>();
        // Clears the list made just above and gives a fresh empty one before the listener fills
        // it.
        ClearContentList();
        GetContentsFromFirebase();

    }

    private void GetContentsFromFirebase() {
        // Reads database_root/courseRoot/courseId (trimmed) ordered by displayOrder.
        // addValueEventListener stays attached until onDestroy, so onDataChange runs once now and
        // again after every change to that node.
        contentsListener = myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each update rebuilds the list from scratch, so rows deleted in the database
                // vanish and existing rows are never duplicated.
                ClearContentList();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // A child without an Active value is skipped; otherwise only values above
                    // zero are listed, so 0 or a negative number hides an item.
                    if (ds.child("Active").getValue() != null && Integer.parseInt("" + ds.child("Active").getValue()) > 0) {
                        retriveContentsFromFirebase content = new retriveContentsFromFirebase();
                        content.setName("" + ds.child("name").getValue());
                        content.setActive("" + ds.child("Active").getValue());
                        content.setcType("" + ds.child("cType").getValue());
                        content.setFlowers("" + ds.child("flowers").getValue());
                        content.setLink("" + ds.child("Link").getValue());
                        content.setDuration("" + ds.child("duration").getValue());
                        content.setTotQuestions("" + ds.child("totQuestions").getValue());
                        content.setMaxQuestions("" + ds.child("maxQuestions").getValue());

                        contentsArrayList.add(content);
                    }

                }
                // The listener must exist before the adapter is built because it is passed into
                // the constructor. A new adapter replaces the old one, so any search filter in
                // effect is dropped until the text changes again.
                setOnContentClickListener();
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList, listener);
                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
            }

            // Builds the row click handler. Each callback gets the adapter's own list, so a
            // position refers to the filtered list when a search is active, not to
            // contentsArrayList.
            private void setOnContentClickListener() {
                listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {

                    // A text tap first sets the row's icons through checkFileDownloadStatus. Only
                    // items whose cType is exactly neither "video" nor "newpdf" return
                    // "notDownloadableFile" and open directly; video and pdf rows just show
                    // play/download or play-cached/delete icons.
                    @Override
                    public void onClickTextView(TextView textView, View v, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

                        String notDownloadFileType = checkFileDownloadStatus(v, position, tempContentsArrayList);
                        if (notDownloadFileType.equals("notDownloadableFile")) {
                            startCourse(position, tempContentsArrayList);
                        }


                    }

                    // The icon's tag picks the action. Every branch hides all four icons first, so
                    // a row returns to its plain state after any icon action.
                    @Override
                    public void onCLickImageView(ImageView imageView, View v, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

                        // Online playback: "freevideo" and "video" both go to the video player
                        // with the trimmed link, "newpdf" goes to the online pdf viewer with
                        // playType "online", and any other type only shows a toast.
                        if (imageView.getTag().equals("ivPlayOnline")) {
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            if (tempContentsArrayList.get(position).getcType().equals("freevideo")) {
                                Intent intent = new Intent(SCCFreeWithSearch.this, VideoPlayerActivity.class);
                                intent.putExtra("videolink", "" + tempContentsArrayList.get(position).getLink().trim());
                                startActivity(intent);
                            } else if (tempContentsArrayList.get(position).getcType().equals("video")) {
                                Intent intent = new Intent(SCCFreeWithSearch.this, VideoPlayerActivity.class);
                                intent.putExtra("videolink", "" + tempContentsArrayList.get(position).getLink().trim());
                                startActivity(intent);

                            } else if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {
                                Intent intent = new Intent(SCCFreeWithSearch.this, OnlinePdfViewerActivity.class);
                                intent.putExtra("pdflink", "" + tempContentsArrayList.get(position).getLink());
                                intent.putExtra("playType", "online");
                                startActivity(intent);

                            } else {
                                Toast.makeText(SCCFreeWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // The check also refreshes the icons. An empty result means the file is
                        // already cached, so nothing is fetched; otherwise the result is used as
                        // the file extension.
                        if (imageView.getTag().equals("ivDownload")) {
                            String notDownloadFileType = checkFileDownloadStatus(v, position, tempContentsArrayList);
                            if (notDownloadFileType.trim().length() > 0) {
                                Log.i("SUBSCRIPTION", SubscriptionActivated);

                                String fileNamefromLink = "" + tempContentsArrayList.get(position).getLink().trim();
                                // The download starts once UrlCanBeOpened has checked the link
                                // in the background and answered true; with false nothing is
                                // downloaded. The save name is "courseName - itemName", e.g.
                                // "Physics - Lesson 1".
                                UrlCanBeOpened urlCanBeOpened = new UrlCanBeOpened(() ->
                                        downloadFile(fileNamefromLink, courseName + " - " + tempContentsArrayList.get(position).getName().trim(), notDownloadFileType));
                                urlCanBeOpened.execute(fileNamefromLink);
                                v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            }


                        }
                        // Plays the cached copy: "video" maps to ".mp4" and "newpdf" to ".pdf";
                        // any other type leaves the extension empty and shows the not-supported
                        // toast.
                        if (imageView.getTag().equals("ivPlayDownloaded")) {
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            String extension = "";
                            if (tempContentsArrayList.get(position).getcType().equals("video")) {
                                extension = ".mp4";

                            }
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {
                                extension = ".pdf";

                            }

                            if (extension.trim().length() > 0) {
                                playDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), extension);
                            } else {
                                Toast.makeText(SCCFreeWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();

                            }
                        }
                        // Works out the same extension as for playback and hands it to
                        // deleteDownloadedFile, which asks for confirmation before removing the
                        // file.
                        if (imageView.getTag().equals("ivDeleteDownloaded")) {
                            String extension = "";
                            if (tempContentsArrayList.get(position).getcType().equals("video")) {
                                extension = ".mp4";

                            }
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {
                                extension = ".pdf";
                            }
                            v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                            deleteDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), extension);

                        }
                    }
                };
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Attached after the database listener, so every edit filters whatever contentsArrayList
        // holds at that moment, which is empty until the first data arrives.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    /**
     * Switches the play-online and download icons between visible and gone independently of each
     * other.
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
     * Clears the old list and tells the current adapter, so the visible rows empty out at once,
     * then swaps in a new list. The adapter keeps the old, now empty list until onDataChange sets
     * a new adapter.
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

    /**
     * Picks the screen for an item by its trimmed cType. "sectionbreak" rows do nothing, and any
     * type not listed falls through to the web view with the item's link.
     */
    private void startCourse(int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {
        if (!tempContentsArrayList.get(position).getcType().trim().equals("sectionbreak")) {
            if (tempContentsArrayList.get(position).getcType().trim().equals("video")) {
                Intent intent = new Intent(this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", tempContentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", tempContentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);

            } else if (tempContentsArrayList.get(position).getcType().trim().equals("newpdf")) {
                Intent intent = new Intent(this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", tempContentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", tempContentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".pdf");
                startActivity(intent);

            } else if (tempContentsArrayList.get(position).getcType().trim().equals("ytb")) {
                // "ytb" and "chr" links go to an ACTION_VIEW intent, so whichever installed app
                // handles that URI opens them.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempContentsArrayList.get(position).getLink().trim()));
                startActivity(webIntent);

            } else if (tempContentsArrayList.get(position).getcType().trim().equals("chr")) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempContentsArrayList.get(position).getLink().trim()));
                startActivity(webIntent);

            } else if (tempContentsArrayList.get(position).getcType().trim().equals("quiz")) {
                // Quiz items send their link as quizId together with the name and both question
                // counts, all as trimmed strings; "quizold" does the same for the older quiz
                // screen.
                Intent intent = new Intent(this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", tempContentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", tempContentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", tempContentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", tempContentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);

            } else if (tempContentsArrayList.get(position).getcType().trim().equals("quizold")) {
                Intent intent = new Intent(SCCFreeWithSearch.this, NewQuizActivity.class);
                intent.putExtra("quizId", tempContentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", tempContentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", tempContentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", tempContentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("Link", tempContentsArrayList.get(position).getLink().trim());
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the blocking progress dialog and starts the download. The dialog begins indeterminate
     * and becomes a percentage bar only once GetTask reports progress.
     */
    private void downloadFile(String fileUrl, String filetoken, String extension) {

        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // The leading slash is added here because GetTask joins the cache directory and this name
        // with no separator, e.g. cacheDir + "/Physics - Lesson 1" + ".mp4".
        DownloadFileTask ft = new DownloadFileTask(getApplicationContext(), fileUrl, "/" + filetoken.trim(), extension);
        ft.startTask();
        // Stopping cancels the task and deletes any partly written file, so a cut-off download is
        // not later found by checkFileDownloadStatus as a finished one.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ft.endTask();
                File file = new File(getApplicationContext().getCacheDir() + "/" + filetoken + extension);
                if (file.exists()) {
                    file.delete();
                }
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();


    }

    /**
     * Returns "notDownloadableFile" for items that are not exactly "video" or "newpdf", "" when
     * the cached file already exists, or the extension when it does not. It also sets the row
     * icons to match: play-cached and delete for a cached file, play-online and download
     * otherwise.
     */
    public String checkFileDownloadStatus(View v, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {
        String notDownloadFileType = "notDownloadableFile";
        String extension = "";
        if (tempContentsArrayList.get(position).getcType().equals("video")) {
            extension = ".mp4";

        }
        if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {
            extension = ".pdf";

        }

        if (extension.trim().length() > 0) {

            // For courseName "Physics" and item name "Lesson 1 " this checks cacheDir + "/Physics
            // - Lesson 1.mp4", the same path GetTask writes to.
            File file = new File(getApplicationContext().getCacheDir() + "/" + courseName + " - " + tempContentsArrayList.get(position).getName().trim() + extension);
            if (file.exists()) {
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                v.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                notDownloadFileType = "";

            } else {
                v.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                v.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                notDownloadFileType = extension;
            }
        }
        return notDownloadFileType;
    }

    /**
     * Passes only the file name with its extension, with no directory, in "filePath", tagged with
     * playType "downloaded"; extensions other than ".mp4" and ".pdf" start nothing.
     */
    public void playDownloadedFile(String tempFile, String extension) {
        if (extension.equals(".mp4")) {
            Intent intent = new Intent(SCCFreeWithSearch.this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", tempFile + extension);
            startActivity(intent);

        }
        if (extension.equals(".pdf")) {
            Intent intent = new Intent(SCCFreeWithSearch.this, NewPdfViewerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", tempFile + extension);
            startActivity(intent);

        }
    }

    /**
     * Deletes only after the user confirms. A missing file shows a toast instead, and the dialog
     * cannot be dismissed except with Yes or No.
     */
    public void deleteDownloadedFile(final String filetodelete, final String extension) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SCCFreeWithSearch.this);
        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File file = new File(getApplicationContext().getCacheDir() + "/" + filetodelete.trim() + extension);
                        if (file.exists()) {
                            file.delete();
                            Toast.makeText(SCCFreeWithSearch.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SCCFreeWithSearch.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();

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

    private void showPremiumMemberDialog() {

        // The content view is passed only so the inflated layout gets matching layout parameters;
        // attachToRoot is false, so the dialog view is not added to the screen.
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
        // Both buttons only close the dialog; setCancelable(false) means these buttons are the
        // only way out.
        Button btnOk = dialogView.findViewById(R.id.buttonOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button btnCancel = dialogView.findViewById(R.id.buttonCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Wraps one download: keeps the URL, the target name with its leading slash and the extension,
     * and owns the GetTask that does the copying.
     */
    public class DownloadFileTask {
        public static final String TAG = "DownloadFileTask";
        private Context context;
        private String url;
        private GetTask contentTask;
        private String fileName;
        private String ext;

        public DownloadFileTask(Context context, String url, String fileN, String ext) {
            this.context = context;
            this.url = url;
            this.fileName = fileN;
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
         * Calling onProgressUpdate directly resets the shared dialog to a 0 percent bar.
         * cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, which
         * is why the stop button dismisses the dialog itself.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);

        }

        /**
         * Copies the URL's bytes into the cache directory on a background thread and reports
         * progress on the UI thread through publishProgress.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {

            @Override
            protected String doInBackground(String... aurl) {
                try {

                    URL url = new URL(DownloadFileTask.this.url);

                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    // getContentLength returns -1 when the server sends no length; progress is
                    // then never published and the dialog stays indeterminate.
                    int lenghtOfFile = conexion.getContentLength();

                    long total = 0;
                    String ext = DownloadFileTask.this.url.substring(DownloadFileTask.this.url.lastIndexOf('.') + 1);
                    ext = ext.trim();

                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // Writes to cacheDir + fileName + ext, the same full path that
                    // checkFileDownloadStatus, playback and deletion build.
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext);

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;
                        // Percent is computed in long arithmetic before the cast, e.g. 512000 of
                        // 1024000 bytes gives 51200000 / 1024000 = 50, with no int overflow on
                        // large files.
                        if (lenghtOfFile > 0) {
                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }

                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                } catch (Exception e) {
                    new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }

                return null;

            }

            /**
             * Runs on the UI thread. The first value switches the dialog from indeterminate to a 0
             * to 100 bar.
             */
            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);

                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);
            }


            /**
             * Closes the dialog after a normal finish; the isShowing check avoids dismissing a
             * dialog the stop button has already closed.
             */
            @Override
            protected void onPostExecute(String error) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (error != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }


            }
        }
    }

    /**
     * Case-insensitive substring match on item names over the full list, e.g. "lesson" matches
     * "Lesson 1". Empty text matches every item, and a new adapter holding the matches replaces
     * the current one.
     */
    void filter(String text) {
        ArrayList<retriveContentsFromFirebase> temp = new ArrayList<>();
        for (retriveContentsFromFirebase d : contentsArrayList) {
            if (d.getName().toUpperCase().contains(text.toUpperCase())) {
                temp.add(d);
            }
        }
        //update recyclerview
        recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), temp, listener);
        recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
        recyclerCourseContentAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the interstitial if one has loaded, then lets the normal back handling close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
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
