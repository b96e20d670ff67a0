/*
 * Shows one course's content list, read live from the Firebase Realtime Database, and lets the
 * user open, stream, download, play offline or delete each item. onCreate reads the course
 * identity from the launch intent, starts the ad loads and attaches a value listener. Each
 * onDataChange rebuilds the list of active items and gives it, with a fresh click listener, to a
 * new RecyclerCourseContentAdapter. Row taps go through checkFileDownloadStatus, which uses cType
 * to decide whether an item is a downloadable video or PDF and whether a copy already sits in the
 * cache directory as "courseName - name.ext". Downloads run in DownloadFileTask's background task
 * behind a shared progress dialog, and onDestroy detaches the listener from the same ordered
 * query.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.annotation.SuppressLint;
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
 * onCreate must set the course name, id and root before GetContentsFromFirebase runs, because they
 * form both the database path and the names of cached files.
 */
public class SingleComputerCourseFree extends AppCompatActivity {
    private Context context;
    /**
     * Besides the title text, courseName is the prefix of every cached file name, so a download
     * made under one course name is not found under another.
     */
    private String courseName = "Course Name";
    private String courseId = "course1";
    private String courseRoot = "";
    TextView tvCourseName;
    private Bundle extras;
    RecyclerView recyclerViewCourseContents;
    /**
     * The field is replaced, not only emptied, on each snapshot. Click handlers look up rows by
     * position in whichever list the field holds at that moment.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private InterstitialAd mInterstitialAd;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    /**
     * This listener is rebuilt in setOnContentClickListener just before each new adapter is
     * constructed.
     */
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;
    private AdView mAdView;
    private DatabaseReference myref;
    // The contents listener, removed when the screen is destroyed.
    private ValueEventListener contentsListener;

    /**
     * SubscriptionActivated holds "Yes" or "No" from the premium check in onCreate. In the code
     * here it is read only by a log call in the download branch.
     */
    private String SubscriptionActivated, SubscriptionActivatedId;
    private int tempFlowers;
    /**
     * One dialog, created in onCreate, is reused for every download. downloadFile configures it,
     * and the GetTask callbacks update and dismiss it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The top-level database node, taken from a string resource.
     */
    private String database_root;
    private FirebaseUser user;

    private RewardedAd rewardedAd;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_computer_course);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // With no signed-in user, finishAffinity is requested for this activity and the ones below
        // it in the task.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        if (user==null) {
            finishAffinity();
        }

        extras = getIntent().getExtras();
        tvCourseName = findViewById(R.id.tvCourseName1);
        if (extras != null) {
            // The ""+ concatenation turns a missing extra into the text "null" instead of a null
            // reference. For example, an intent without courseRoot makes the database path segment
            // "null", and later trim calls never meet a null.
            courseName = ""+extras.getString("courseName");
            courseId = ""+extras.getString("courseId");
            courseRoot = ""+extras.getString("courseRoot");
        }
        tvCourseName.setText(courseName);

        // The check is made once, against the courseId just read and the "premium" tier, and is
        // stored as a "Yes"/"No" string.
        IsSubscriptionAvailable checkSubscription = new IsSubscriptionAvailable();
        if(checkSubscription.Check(getApplicationContext(), courseId, "premium")) {
            SubscriptionActivated = "Yes";
        }
        else {
            SubscriptionActivated = "No";
        }

        database_root = getString(R.string.dbMainScreen);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The interstitial loads asynchronously. mInterstitialAd stays null until onAdLoaded runs,
        // so onBackPressed shows an ad only if loading has already succeeded.
        InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("AdLoading", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("AdLoading", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });

        // The banner ad uses a separate request from the interstitial.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        mProgressDialog = new ProgressDialog(this);

        // The spinner stays visible until the first onDataChange hides it. onCancelled does
        // nothing, so a failed read leaves it showing.
        pb = findViewById(R.id.pbSingleCourse);
        pb.setVisibility(View.VISIBLE);

        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(layoutManager);

        // The root reference is kept so that onDestroy can rebuild the same query path to remove
        // the listener.
        myref = FirebaseDatabase.getInstance().getReference();
        contentsArrayList = new ArrayList<retriveContentsFromFirebase>();
        ClearContentList();
        GetContentsFromFirebase();
    }

    /**
     * The query path is database_root/courseRoot/courseId, with courseId trimmed. onDestroy must
     * build exactly the same ordered query to detach this listener.
     */
    private void GetContentsFromFirebase() {
        // Children are requested sorted by displayOrder, and the list keeps that order. The
        // listener stays attached until onDestroy, so every server-side change re-runs
        // onDataChange and rebuilds the whole list and adapter.
        contentsListener = myref.child(database_root).child(courseRoot).child(courseId.trim())
                .orderByChild("displayOrder")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Before the list is replaced, the previous adapter is told about the
                        // emptied list, so it does not keep drawing rows from the old snapshot.
                        ClearContentList();
                        for (DataSnapshot snap: snapshot.getChildren()) {
                            // Only children whose "Active" value parses to a number above 0 are
                            // shown; a child without one is skipped.
                            if(snap.child("Active").getValue() != null && Integer.parseInt(""+ snap.child("Active").getValue()) > 0) {
                                // Every field is built with ""+, so a missing child becomes the
                                // string "null". For example, a quiz without maxQuestions passes
                                // "null" to the quiz screen.
                                retriveContentsFromFirebase contents = new retriveContentsFromFirebase();
                                contents.setName(""+ snap.child("name").getValue());
                                contents.setActive(""+ snap.child("Active").getValue());
                                contents.setcType(""+ snap.child("cType").getValue());
                                contents.setFlowers(""+ snap.child("flowers").getValue());
                                contents.setLink(""+ snap.child("Link").getValue());
                                contents.setDuration(""+ snap.child("duration").getValue());
                                contents.setTotQuestions(""+ snap.child("totQuestions").getValue());
                                contents.setMaxQuestions(""+ snap.child("maxQuestions").getValue());
                                contentsArrayList.add(contents);
                            }
                        }

                        // The listener has to exist before the adapter is built, because the
                        // adapter receives the listener's current value in its constructor.
                        setOnContentClickListener();
                        // A new adapter replaces the previous one on the RecyclerView for every
                        // snapshot, so rows always reflect the latest data.
                        recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList, listener);
                        recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                        recyclerCourseContentAdapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);
                    }

                    // The handlers ignore the list passed to them. They read the activity's own
                    // contentsArrayList, so a position always indexes the latest snapshot.
                    private void setOnContentClickListener() {
                        listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {
                            // For a video or newpdf row, tapping the text only refreshes which
                            // icons show, through checkFileDownloadStatus. Only a type that
                            // returns "notDownloadableFile" reaches startCourse. For example, a
                            // "quiz" row opens NonTimerQuizActivityNew.
                            @Override
                            public void onClickTextView(TextView v, View view, int position, ArrayList<retriveContentsFromFirebase> contentsArrayList) {
                                String fileExt = checkFileDownloadStatus(view, position);
                                if (fileExt.equals("notDownloadableFile")) {
                                    startCourse(position);
                                }
                            }

                            // Each branch is chosen by the tapped icon's tag string. Each branch
                            // hides all four icons, so the row returns to its collapsed state
                            // after the action.
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onCLickImageView(ImageView iv, View view, int position, ArrayList<retriveContentsFromFirebase> contentsArrayList) {
                                if(iv.getTag().equals("ivPlayOnline")) {
                                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                    // "freevideo" and "video" both stream through
                                    // VideoPlayerActivity with the trimmed link. "newpdf" opens
                                    // the online PDF viewer with the untrimmed link. Any other
                                    // type only gets a toast.
                                    if(SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("freevideo")) {
                                        Intent intent = new Intent(SingleComputerCourseFree.this, VideoPlayerActivity.class);
                                        intent.putExtra("videolink", ""+SingleComputerCourseFree.this.contentsArrayList.get(position).getLink().trim());
                                        startActivity(intent);
                                    }
                                    else if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("video")) {
                                        Intent intent = new Intent(SingleComputerCourseFree.this, VideoPlayerActivity.class);
                                        intent.putExtra("videolink", ""+SingleComputerCourseFree.this.contentsArrayList.get(position).getLink().trim());
                                        startActivity(intent);
                                    }
                                    else if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("newpdf")) {
                                        Intent intent = new Intent(SingleComputerCourseFree.this, OnlinePdfViewerActivity.class);
                                        intent.putExtra("pdflink", ""+SingleComputerCourseFree.this.contentsArrayList.get(position).getLink());
                                        intent.putExtra("playType", "online");
                                        startActivity(intent);
                                    }
                                    else {
                                        Toast.makeText(SingleComputerCourseFree.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // checkFileDownloadStatus also resets the icons. It returns ""
                                // when a cached copy exists, so the length test fails and an
                                // existing file is not downloaded again. It returns ".mp4" or
                                // ".pdf" when no copy exists, and then the test passes.
                                if(iv.getTag().equals("ivDownload")) {
                                    String fileExt = checkFileDownloadStatus(view, position);
                                    if(fileExt.trim().length() > 0) {
                                        Log.i("SUBSCRIPTION", SubscriptionActivated);
                                        // The link is held in a local so the lambda can capture
                                        // it. The target name is courseName + " - " + trimmed item
                                        // name, which matches what checkFileDownloadStatus and the
                                        // delete and play branches look for. For example, course
                                        // "Maths" and item "Intro" as a video give "Maths -
                                        // Intro.mp4".
                                        String Link = ""+SingleComputerCourseFree.this.contentsArrayList.get(position).getLink().trim();
                                        // The download only starts when UrlCanBeOpened's
                                        // background check has judged the link openable.
                                        UrlCanBeOpened task1 = new UrlCanBeOpened(() ->
                                                downloadFile(Link, courseName+" - "+SingleComputerCourseFree.this.contentsArrayList.get(position).getName().trim(), fileExt));
                                        task1.execute(Link);
                                        view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                        view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                        view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                        view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                    }
                                }
                                if(iv.getTag().equals("ivPlayDownloaded")) {
                                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                    // The extension is derived again from cType. A "freevideo" row
                                    // gets "" here and only sees the toast, because only "video"
                                    // and "newpdf" have offline files.
                                    String fileExt = "";
                                    if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("video")) fileExt=".mp4";
                                    if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("newpdf")) fileExt=".pdf";
                                    if(fileExt.trim().length() > 0) {
                                        playDownloadedFile(courseName+" - "+SingleComputerCourseFree.this.contentsArrayList.get(position).getName().trim(), fileExt);
                                    }
                                    else {
                                        Toast.makeText(SingleComputerCourseFree.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if(iv.getTag().equals("ivDeleteDownloaded")) {
                                    // For a cType other than "video" or "newpdf", the extension
                                    // stays "", and the confirmation dialog then looks for a file
                                    // name with no extension.
                                    String fileExt = "";
                                    if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("video")) fileExt=".mp4";
                                    if (SingleComputerCourseFree.this.contentsArrayList.get(position).getcType().equals("newpdf")) fileExt=".pdf";
                                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                    // The file is not removed here. deleteDownloadedFile removes
                                    // it only after the user confirms in its dialog.
                                    deleteDownloadedFile(courseName+" - "+SingleComputerCourseFree.this.contentsArrayList.get(position).getName().trim(), fileExt);
                                }
                            }
                        };
                    }

                    // Read errors are not handled, so the current list and the spinner stay as
                    // they are.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Each of the two icons is flipped independently. A VISIBLE icon becomes GONE, and a GONE or
     * INVISIBLE one becomes VISIBLE.
     */
    private void showPlayAndDownloadButton(View view) {
        if(view.findViewById(R.id.ivPlayOnline).getVisibility() == View.VISIBLE)
            view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
        else
            view.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
        if(view.findViewById(R.id.ivDownload).getVisibility() == View.VISIBLE)
            view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
        else
            view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
    }

    /**
     * After clearing, the adapter is notified while it still holds the old list object. The field
     * then gets a new empty list, which the next adapter will receive.
     */
    private void ClearContentList() {
        if(contentsArrayList!=null) {
            contentsArrayList.clear();
            if(recyclerCourseContentAdapter!=null) {
                recyclerCourseContentAdapter.notifyDataSetChanged();
            }
        }
        contentsArrayList = new ArrayList<>();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or by pressing back, so it closes only
     * through one of its two buttons, and both only dismiss it.
     */
    private void showPremiumMemberDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The branch is chosen by trimmed cType. "sectionbreak" does nothing, "ytb" and "chr" hand the
     * link to any app that can view it, and "quiz" and "quizold" pass the Link field as the quiz
     * id. Any unmatched type falls back to WebViewActivity.
     */
    private void startCourse(int position) {
        if(contentsArrayList.get(position).getcType().trim().equals("sectionbreak")) {
            // do nothing
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("video")) {
            Intent nextActivity = new Intent(SingleComputerCourseFree.this, VideoDownloadPageActivity.class);
            nextActivity.putExtra("videolink",""+contentsArrayList.get(position).getLink().trim());
            nextActivity.putExtra("name",""+contentsArrayList.get(position).getName().trim());
            nextActivity.putExtra("courseName",""+courseName);
            nextActivity.putExtra("extension", ".mp4");
            startActivity(nextActivity);
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("newpdf")) {
            Intent nextActivity = new Intent(SingleComputerCourseFree.this, PdfDownloadPageActivity.class);
            nextActivity.putExtra("pdflink",""+contentsArrayList.get(position).getLink().trim());
            nextActivity.putExtra("name",""+contentsArrayList.get(position).getName().trim());
            nextActivity.putExtra("courseName",""+courseName);
            nextActivity.putExtra("extension", ".pdf");
            startActivity(nextActivity);
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("ytb")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim()));
            startActivity(intent);
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("chr")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentsArrayList.get(position).getLink().trim()));
            startActivity(intent);
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("quiz")) {
            Intent intent = new Intent(SingleComputerCourseFree.this, NonTimerQuizActivityNew.class);
            intent.putExtra("quizId",""+contentsArrayList.get(position).getLink().trim());
            intent.putExtra("quizName",""+contentsArrayList.get(position).getName().trim());
            intent.putExtra("maxQuestions",""+contentsArrayList.get(position).getMaxQuestions().trim());
            intent.putExtra("totQuestions",""+contentsArrayList.get(position).getTotQuestions().trim());
            startActivity(intent);
        }
        else if(contentsArrayList.get(position).getcType().trim().equals("quizold")) {
            Intent intent = new Intent(SingleComputerCourseFree.this, NewQuizActivity.class);
            intent.putExtra("quizId",""+contentsArrayList.get(position).getLink().trim());
            intent.putExtra("quizName",""+contentsArrayList.get(position).getName().trim());
            intent.putExtra("maxQuestions",""+contentsArrayList.get(position).getMaxQuestions().trim());
            intent.putExtra("totQuestions",""+contentsArrayList.get(position).getTotQuestions().trim());
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(SingleComputerCourseFree.this, WebViewActivity.class);
            intent.putExtra("Link",""+contentsArrayList.get(position).getLink().trim());
            startActivity(intent);
        }
    }

    /**
     * The task starts before the dialog is shown. The dialog's negative button is the only way for
     * the user to stop the download, because the dialog is not cancelable.
     */
    private void downloadFile(String url, final String tokenName, final String extension) {
        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // The name is trimmed and prefixed with "/", because GetTask joins getCacheDir() +
        // fileName + ext directly. For example, this gives <cache>/Maths - Intro.pdf.
        final DownloadFileTask task = new DownloadFileTask(getApplicationContext(), url, "/"+tokenName.trim(), extension);
        task.startTask();
        // handle cancellation of the process.
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Stop Downloading", new DialogInterface.OnClickListener() {

            // Stopping cancels the task and deletes whatever part of the file has been written, so
            // no partial copy is later taken for a finished download.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                task.endTask();
                // This path uses tokenName untrimmed, while the writer used the trimmed form. The
                // two match only when the name has no leading or trailing spaces.
                File downloadedFile = new File(getApplicationContext().getCacheDir()+"/"+tokenName+extension);
                if(downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                mProgressDialog.dismiss();
            }
        });

        // show the progress dialog
        mProgressDialog.show();
    }

    /**
     * Each instance drives one GetTask. startTask must run before endTask, because endTask uses
     * the contentTask that doRequest creates.
     */
    public class DownloadFileTask {

        private Context context;
        private String url;
        private String fileName;
        private String ext;
        public static final String TAG = "DownloadFileTask";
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
         * Progress is reset to 0, and then cancel(true) interrupts the worker. The copy loop also
         * checks isCancelled on each pass.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);

        }


        /**
         * The URL and target file come from the enclosing DownloadFileTask fields, so execute is
         * called with no arguments.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {
            // returns null, or the error of a failed download
            @Override
            protected String doInBackground(String... arg0) {

                try {
                    // The first connection is used only to read the content length, which is -1
                    // when the server does not send one. openStream opens a second connection for
                    // the bytes themselves.
                    URL downloadUrl = new URL(url);
                    URLConnection connection = downloadUrl.openConnection();
                    connection.connect();

                    // getting file length
                    int lengthOfFile = connection.getContentLength();

                    String extension = url.substring(url.lastIndexOf('.')+1);
                    extension = extension.trim();

                    // total is a long, so total * 100 cannot overflow int for files larger than
                    // about 21 MB.
                    long total = 0;

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + fileName+ext);

                    byte data[] = new byte[1024];

                    int count;
                    // The loop stops at end of stream or on cancellation. For example, 3,000,000
                    // of 12,000,000 bytes publishes 25. With an unknown length, nothing is
                    // published and the dialog stays indeterminate.
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;

                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if(lengthOfFile > 0)
                            publishProgress((int) (total * 100 / lengthOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir() + fileName+ext).delete();

                } catch (Exception e) {
                    // Any exception removes the partial file and returns the exception text, which
                    // onPostExecute turns into a failure toast.
                    new File(getApplicationContext().getCacheDir() + fileName+ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }
                return null;
            }

            /**
             * This runs on the UI thread. The first update switches the dialog from indeterminate
             * to a percentage bar.
             */
            @SuppressWarnings("deprecation")
            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // setting progress percentage
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);
            }

            @Override
            protected void onPostExecute(String error) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (error != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();
                // dismiss the dialog after the file was downloaded
                if(mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        }
    }

    /**
     * There are three outcomes. "" means a cached copy exists and the play/delete icons are shown.
     * ".mp4" or ".pdf" means a downloadable item is not cached and the stream/download icons are
     * shown. "notDownloadableFile" means any other cType, and the icons are left alone.
     */
    public String checkFileDownloadStatus(View view, int position) {
        String fileExt = "";
        // These cType comparisons are not trimmed, unlike the ones in startCourse, so "video "
        // with a trailing space counts as not downloadable here.
        if (contentsArrayList.get(position).getcType().equals("video")) fileExt=".mp4";
        if (contentsArrayList.get(position).getcType().equals("newpdf")) fileExt=".pdf";
        if(fileExt.trim().length() > 0) {
            // The path is <cache>/courseName - trimmed name + ext, the same name the download
            // branch writes to.
            File downloadedFile = new File(getApplicationContext().getCacheDir() + "/"+courseName+" - "+contentsArrayList.get(position).getName().trim()+fileExt);
            if (downloadedFile.exists()) {
                view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                return "";
            }
            else {
                view.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                return fileExt;
            }
        }
        else {
            return "notDownloadableFile";
        }
    }

    /**
     * Only the bare file name and extension are sent, not the cache path. Any extension other than
     * ".mp4" or ".pdf" opens nothing.
     */
    public void playDownloadedFile(String fileName, String extension) {
        if(extension.equals(".mp4")) {
            Intent intent = new Intent(SingleComputerCourseFree.this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", fileName+extension);
            startActivity(intent);
        }
        if(extension.equals(".pdf")) {
            Intent intent = new Intent(SingleComputerCourseFree.this, NewPdfViewerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", fileName+extension);
            startActivity(intent);
        }
    }

    public void deleteDownloadedFile(final String filetodelete, final String extension) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The name is trimmed here, matching the trimmed name used when the file
                        // was written. The toast reports only whether the file existed before
                        // deletion.
                        File file = new File(getApplicationContext().getCacheDir()+"/"+filetodelete.trim()+extension);
                        if (file.exists()) {
                            file.delete();
                            Toast.makeText(SingleComputerCourseFree.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(SingleComputerCourseFree.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onBackPressed() {
        // The interstitial is shown, if one has loaded, before the normal back handling finishes
        // this activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(SingleComputerCourseFree.this);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (contentsListener != null) {
            // The listener is removed from a query built the same way as in
            // GetContentsFromFirebase, the same path with the same orderByChild. A different query
            // would leave the listener attached.
            myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").removeEventListener(contentsListener);
        }
        super.onDestroy();
    }
}
