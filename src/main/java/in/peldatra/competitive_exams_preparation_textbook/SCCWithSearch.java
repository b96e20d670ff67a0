/*
 * Shows the active content items of one course, read from a Firebase Realtime Database node, and
 * lets the user filter them by name and open, stream, download, replay or delete each one.
 * onCreate reads the course identity from the launching intent, records the subscription state and
 * loads the ads, then calls GetContentsFromFirebase, which attaches a live listener that rebuilds
 * contentsArrayList and the adapter and also wires the search box. The row click listener built
 * there calls checkFileDownloadStatus to match each row's icons to whether a cached .mp4 or .pdf
 * copy exists. It then routes actions to startCourse, downloadFile, playDownloadedFile or
 * deleteDownloadedFile. Every cached copy is named "courseName - itemName" plus its extension
 * inside the cache directory, so all of these methods must build that name the same way.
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
import java.util.Iterator;

//Single Course Contents With Search
public class SCCWithSearch extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    TextView tvCourseName;
    RecyclerView recyclerViewCourseContents;
    /**
     * Full, unfiltered item list for the course; filter builds subsets from it, and
     * ClearContentList replaces it with a new object, so never keep a reference to it across
     * reloads.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private DatabaseReference myref;
    // The contents listener, removed when the screen is destroyed.
    private ValueEventListener contentsListener;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    private ProgressBar pb;
    private Bundle extras;
    private EditText etSearch;
    /**
     * Defaults used only when the activity is started without extras.
     */
    private String courseName = "Course Name";
    private String courseId = "course1", database_root;
    private ProgressDialog mProgressDialog;
    /**
     * Created inside onDataChange before the first adapter; filter hands this same object to every
     * filtered adapter, so it stays null until the first data arrives.
     */
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;
    private int tempFlowers;
    /**
     * Holds the text "Yes" or "No" and is compared with equals in the download branch, which uses
     * it as the gate for saving files.
     */
    private String SubscriptionActivated, SubscriptionActivatedId;
    /**
     * Middle level of the database path, between database_root and courseId.
     */
    private String courseRoot = "";
    private RewardedAd rewardedAd;
    private FirebaseUser user;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_c_c_with_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Read once here; the rest of the screen does not check the user again.
        user = FirebaseAuth.getInstance().getCurrentUser();

        // With no signed-in user, every activity in this task is asked to finish.
        if (user == null)
            finishAffinity();

        extras = getIntent().getExtras();
        tvCourseName = findViewById(R.id.tvCourseName1);

        // The "" + prefix turns a missing key into the text "null" instead of a null reference, so
        // later trim and setText calls always get a string.
        if (extras != null) {
            courseName = "" + extras.getString("courseName");
            courseId = "" + extras.getString("courseId");
            courseRoot = "" + extras.getString("courseRoot");
        }
        tvCourseName.setText(courseName);

        IsSubscriptionAvailable SubAvailableInstance = new IsSubscriptionAvailable();

        // The result decides whether the download icon saves the file or opens the subscription
        // screen.
        if (SubAvailableInstance.Check(getApplicationContext(), courseId, "premium")) {
            SubscriptionActivated = "Yes";
        } else {
            SubscriptionActivated = "No";
        }

        etSearch = findViewById(R.id.CCSearch);
        // Top-level node of the query path built in GetContentsFromFirebase.
        database_root = getString(R.string.dbMainScreen);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous; until onAdLoaded runs, mInterstitialAd is null and
        // onBackPressed skips showing an ad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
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
                // Resetting to null keeps onBackPressed from showing an ad that failed to load.
                mInterstitialAd = null;
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);

        // A single dialog reused by every download; downloadFile reconfigures it each time.
        mProgressDialog = new ProgressDialog(this);

        pb = findViewById(R.id.pbSingleCourse);
        // Stays visible until the first onDataChange hides it.
        pb.setVisibility(View.VISIBLE);

        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        recyclerViewCourseContents.setLayoutManager(new LinearLayoutManager(this));

        myref = FirebaseDatabase.getInstance().getReference();

        contentsArrayList = new ArrayList<>();

        // Runs before any adapter exists, so it only swaps in a fresh list; the listener attached
        // next fills it.
        ClearContentList();
        GetContentsFromFirebase();
    }


    private void GetContentsFromFirebase() {
        // Reads database_root/courseRoot/courseId, with courseId trimmed, ordered by each child's
        // displayOrder; addValueEventListener fires once now and again on every later change until
        // onDestroy, and each call rebuilds the whole list.
        contentsListener = myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Clearing first keeps a later update from appending a second copy of every item.
                ClearContentList();
                Iterator myiterator = dataSnapshot.getChildren().iterator();

                while (myiterator.hasNext()) {
                    DataSnapshot mysnapshot = (DataSnapshot) myiterator.next();
                    // Only children whose Active value parses to a whole number above zero are
                    // listed, e.g. 1 is shown while 0, -2 or a missing value is skipped.
                    if (mysnapshot.child("Active").getValue() != null && Integer.parseInt("" + mysnapshot.child("Active").getValue()) > 0) {
                        retriveContentsFromFirebase eachcontent = new retriveContentsFromFirebase();

                        // Every field is stored as text; an absent child becomes the string "null"
                        // through the "" + concatenation.
                        eachcontent.setName("" + mysnapshot.child("name").getValue());
                        eachcontent.setActive("" + mysnapshot.child("Active").getValue());
                        eachcontent.setcType("" + mysnapshot.child("cType").getValue());
                        eachcontent.setFlowers("" + mysnapshot.child("flowers").getValue());
                        eachcontent.setLink("" + mysnapshot.child("Link").getValue());
                        eachcontent.setDuration("" + mysnapshot.child("duration").getValue());
                        eachcontent.setTotQuestions("" + mysnapshot.child("totQuestions").getValue());
                        eachcontent.setMaxQuestions("" + mysnapshot.child("maxQuestions").getValue());

                        contentsArrayList.add(eachcontent);
                    }
                }

                // The listener must exist before the adapter is built, because the adapter
                // receives it in its constructor.
                setOnContentClickListener();
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList, listener);

                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();
                // Hidden after each load, including the first, which ends the spinner shown in
                // onCreate.
                pb.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            // Builds the one click listener shared by the full and filtered adapters; callbacks
            // receive the adapter's own list, so position always indexes tempContentsArrayList,
            // not contentsArrayList.
            private void setOnContentClickListener() {

                listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {
                    @Override
                    public void onClickTextView(TextView textView, View view, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

                        // checkFileDownloadStatus also reveals the row's icons, so a video or
                        // newpdf tap only shows play/download or play/delete choices; any other
                        // type opens straight through startCourse.
                        if (checkFileDownloadStatus(view, position, tempContentsArrayList).equals("notDownloadableFile")) {
                            startCourse(position, tempContentsArrayList);
                        }
                    }


                    @Override
                    public void onCLickImageView(ImageView imageView, View view, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

                        // The icon tag picks the action; the four tag checks are separate ifs, and
                        // only one tag matches a given image.
                        if (imageView.getTag().equals("ivPlayOnline")) {

                            // Hiding all four icons returns the row to its collapsed state after
                            // the action.
                            view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            // Streams from the link: video goes to the player, and newpdf goes to
                            // the online viewer with playType "online".
                            if (tempContentsArrayList.get(position).getcType().equals("video")) {
                                Intent openIntent = new Intent(SCCWithSearch.this, VideoPlayerActivity.class);
                                openIntent.putExtra("videolink", "" + tempContentsArrayList.get(position).getLink().trim());
                                startActivity(openIntent);

                            } else if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {
                                Intent openPdfIntent = new Intent(SCCWithSearch.this, OnlinePdfViewerActivity.class);
                                openPdfIntent.putExtra("pdflink", "" + tempContentsArrayList.get(position).getLink());
                                openPdfIntent.putExtra("playType", "online");
                                startActivity(openPdfIntent);
                            } else {
                                Toast.makeText(SCCWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (imageView.getTag().equals("ivDownload")) {
                            // A non-empty result means the item is a video or PDF that is not
                            // cached yet; a cached item yields "" and skips this branch.
                            String downloadExtension = checkFileDownloadStatus(view, position, tempContentsArrayList);

                            if (downloadExtension.trim().length() > 0) {
                                Log.i("SUBSCRIPTION", SubscriptionActivated);
                                if (SubscriptionActivated.equals("Yes")) {


                                    String downloadLink = "" + tempContentsArrayList.get(position).getLink().trim();

                                    // UrlCanBeOpened runs in the background, and the download
                                    // starts when it answers true. The target name must match the
                                    // one checkFileDownloadStatus, playDownloadedFile and
                                    // deleteDownloadedFile build, or the cached copy will not be
                                    // found later.
                                    UrlCanBeOpened checkIsUrlWorking = new UrlCanBeOpened(() ->
                                            downloadFile(downloadLink, courseName + " - " + tempContentsArrayList
                                                    .get(position).getName().trim(), downloadExtension));
                                    checkIsUrlWorking.execute(downloadLink);


                                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                                } else {
                                    // Non-subscribers go to the subscription screen with the
                                    // course identity and a message explaining why.
                                    Intent intent = new Intent(SCCWithSearch.this, getCourseSubscriptionActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseName", courseName);
                                    intent.putExtra("courseRoot", database_root);
                                    intent.putExtra("message", "To save this or any other video and PDF files of this application and watch without internet, Please purchse a Premium Subscription.");
                                    startActivity(intent);
                                }
                            }
                        }

                        if (imageView.getTag().equals("ivPlayDownloaded")) {
                            view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            // Same cType-to-extension mapping as checkFileDownloadStatus: video
                            // gives .mp4, newpdf gives .pdf, any other type gives "".
                            String extension = "";

                            if (tempContentsArrayList.get(position).getcType().equals("video"))
                                extension = ".mp4";
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf"))
                                extension = ".pdf";
                            if (extension.trim().length() > 0)
                                playDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), extension);
                            else
                                Toast.makeText(SCCWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                        }

                        if (imageView.getTag().equals("ivDeleteDownloaded")) {
                            // Extension may stay "" for other types; deleteDownloadedFile then
                            // looks for a file with no extension.
                            String extension = "";

                            if (tempContentsArrayList.get(position).getcType().equals("video"))
                                extension = ".mp4";
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf"))
                                extension = ".pdf";

                            view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            // Deletion happens only after the user confirms in the dialog that
                            // deleteDownloadedFile shows.
                            deleteDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), extension);
                        }
                    }
                };
            }
        });


        // Every edit re-runs filter on the full list, so clearing the box restores every item.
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
     * Toggles the play-online and download icons independently: each visible one is hidden and
     * each hidden one is shown.
     */
    private void showPlayAndDownloadButton(View view) {
        if (view.findViewById(R.id.ivPlayOnline).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
        }
        if (view.findViewById(R.id.ivDownload).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the current list and notifies the current adapter so the RecyclerView drops its
     * stale rows, then installs a new list object; adapters built earlier keep pointing at the
     * old, now empty list.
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
     * Dispatches on the trimmed cType: video and newpdf go to their download pages, ytb and chr
     * open the link with ACTION_VIEW, quiz and quizold go to the two quiz screens, and any other
     * type but sectionbreak opens the link in WebViewActivity. Because checkFileDownloadStatus compares untrimmed
     * text, a cType such as "video " with a trailing space reaches here and still matches "video".
     */
    private void startCourse(int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

        if (tempContentsArrayList.get(position).getcType().trim().equals("video")) {
            Intent intent = new Intent(SCCWithSearch.this, VideoDownloadPageActivity.class);
            intent.putExtra("videolink", "" + tempContentsArrayList.get(position).getLink().trim());
            intent.putExtra("name", "" + tempContentsArrayList.get(position).getName().trim());
            intent.putExtra("courseName", courseName);
            // The extension extra lets the download page build the same cached name used on this
            // screen.
            intent.putExtra("extension", ".mp4");
            startActivity(intent);
        } else if (tempContentsArrayList.get(position).getcType().trim().equals("newpdf")) {
            Intent intent = new Intent(SCCWithSearch.this, PdfDownloadPageActivity.class);
            intent.putExtra("pdflink", "" + tempContentsArrayList.get(position).getLink().trim());
            intent.putExtra("name", "" + tempContentsArrayList.get(position).getName().trim());
            intent.putExtra("courseName", courseName);
            intent.putExtra("extension", ".pdf");
            startActivity(intent);
        } else if (tempContentsArrayList.get(position).getcType().trim().equals("ytb")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempContentsArrayList.get(position).getLink().trim()));
            startActivity(browserIntent);
        } else if (tempContentsArrayList.get(position).getcType().trim().equals("chr")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempContentsArrayList.get(position).getLink().trim()));
            startActivity(browserIntent);
        } else if (tempContentsArrayList.get(position).getcType().trim().equals("quiz")) {
            Intent intent = new Intent(SCCWithSearch.this, NonTimerQuizActivityNew.class);
            // For quizzes the Link field carries the quiz id, and both question counts are passed
            // as text.
            intent.putExtra("quizId", "" + tempContentsArrayList.get(position).getLink().trim());
            intent.putExtra("quizName", "" + tempContentsArrayList.get(position).getName().trim());

            intent.putExtra("maxQuestions", "" + tempContentsArrayList.get(position).getMaxQuestions().trim());
            intent.putExtra("totQuestions", "" + tempContentsArrayList.get(position).getTotQuestions().trim());

            startActivity(intent);
        } else if (tempContentsArrayList.get(position).getcType().trim().equals("quizold")) {
            Intent intent = new Intent(SCCWithSearch.this, NewQuizActivity.class);
            intent.putExtra("quizId", "" + tempContentsArrayList.get(position).getLink().trim());
            intent.putExtra("quizName", "" + tempContentsArrayList.get(position).getName().trim());

            intent.putExtra("maxQuestions", "" + tempContentsArrayList.get(position).getMaxQuestions().trim());
            intent.putExtra("totQuestions", "" + tempContentsArrayList.get(position).getTotQuestions().trim());

            startActivity(intent);
        } else if (!tempContentsArrayList.get(position).getcType().trim().equals("sectionbreak")) {
            // Fallback for every other cType but a section break, so a new type still opens its link.
            Intent intent = new Intent(SCCWithSearch.this, WebViewActivity.class);
            intent.putExtra("Link", "" + tempContentsArrayList.get(position).getLink().trim());
            startActivity(intent);
        }
    }


    /**
     * Sets up the shared progress dialog, starts the background copy and adds a stop button; the
     * dialog is indeterminate until the first progress update arrives.
     */
    private void downloadFile(String url, final String fileTokenName, final String extension) {

        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so only the stop button or a finished task closes it.
        mProgressDialog.setCancelable(false);

        // The leading "/" is needed because GetTask joins the cache directory path and this name
        // with no separator.
        final DownloadFileTask downloadTask = new DownloadFileTask(getApplicationContext(), url, "/" + fileTokenName.trim(), extension);
        downloadTask.startTask();

        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stopping cancels the copy, removes the partly written file and closes the
                // dialog.
                downloadTask.endTask();
                File f = new File(getApplicationContext().getCacheDir() + "/" + fileTokenName + extension);
                if (f.exists()) {
                    f.delete();
                }
                mProgressDialog.dismiss();
            }
        });

        // show it
        mProgressDialog.show();

    }


    /**
     * Wraps one background download; startTask must run before endTask, because contentTask is
     * only created in doRequest.
     */
    public class DownloadFileTask {

        public static final String TAG = "DownloadFileTask";

        private String url, fileName, ext;
        private Context context;
        private GetTask contentTask;

        /**
         * Holds the source URL, the target name starting with "/", and the extension appended to
         * it.
         */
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
         * Resets the bar to 0 and then requests cancellation with interruption; AsyncTask skips
         * onPostExecute for a cancelled task, so the stop button closes the dialog itself.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);
        }

        /**
         * doInBackground ignores its arguments and reads the URL from the enclosing
         * DownloadFileTask.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {

            @Override
            protected String doInBackground(String... aurl) {

                try {
                    // Opens the URL twice: the connection supplies the content length, and
                    // openStream supplies the bytes.
                    URL url = new URL(DownloadFileTask.this.url);

                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int lenghtOfFile = connection.getContentLength();
                    // Running byte count used for the percentage.
                    long total = 0;

                    String fileExtension = DownloadFileTask.this.url.substring(
                            DownloadFileTask.this.url.lastIndexOf('.') + 1).trim();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir()
                            + DownloadFileTask.this.fileName + DownloadFileTask.this.ext);

                    // Copies in 1 KB reads through an 8 KB buffered stream; for example, after
                    // 512000 of 1024000 bytes the published progress is 512000*100/1024000 = 50.
                    byte data[] = new byte[1024];

                    int count;
                    // When the content length is unknown or zero, no progress is published and the
                    // dialog stays indeterminate.
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0)
                            publishProgress((int) (total * 100 / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();

                } catch (Exception e) {
                    // Any failure, such as a bad URL or a failed read, removes the partial file,
                    // is logged, and is returned so onPostExecute tells the user.
                    new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }


                // null means the download finished.
                return null;

            }

            /**
             * Runs on the main thread after publishProgress and switches the dialog to a
             * determinate bar.
             */
            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // setting progress percentage
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);
            }


            /**
             * Closes the dialog once the copy ends without being cancelled.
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
     * Gives three outcomes and sets the row's icons to match: the extension when a video or newpdf
     * item is not cached yet, "" when its copy exists, and "notDownloadableFile" for any other
     * type. For example, a video item "Lesson 1" in course "Maths" is checked at cacheDir/Maths -
     * Lesson 1.mp4.
     */
    public String checkFileDownloadStatus(View view, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {
        String extension = "";

        if (tempContentsArrayList.get(position).getcType().equals("video"))
            extension = ".mp4";
        if (tempContentsArrayList.get(position).getcType().equals("newpdf"))
            extension = ".pdf";
        if (extension.trim().length() > 0) {// The extension is anyone of .mp4 or .pdf only
            // Cache directory plus a separator; downloadFile writes to the same place.
            String appRoot = getApplicationContext().getCacheDir() + "/";

            File file = new File(appRoot + courseName + " - " + tempContentsArrayList.get(position).getName().trim() + extension);
            if (file.exists()) {
                view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                return "";//Indicating the file was downloaded as above checks are satisfied
            } else {
                view.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                return extension;//Indicating the file was not downloaded and but downloadable as the extension is anyone of .pdf or .mp4
            }
        } else {
            return "notDownloadableFile";//Indicating the file was not downloaded and ALSO not downloadable as the extension is NONE of .pdf or .mp4
        }
    }

    /**
     * Passes only the relative name plus extension; the viewer activity resolves it. Any extension
     * other than .mp4 or .pdf does nothing.
     */
    public void playDownloadedFile(String filetoPlay, String extension) {

        if (extension.equals(".mp4")) {
            Intent intent = new Intent(SCCWithSearch.this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", filetoPlay + extension);
            startActivity(intent);
        }

        if (extension.equals(".pdf")) {
            Intent intent = new Intent(SCCWithSearch.this, NewPdfViewerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", filetoPlay + extension);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first and deletes only on "Yes"; a toast reports whether the file was
     * found.
     */
    public void deleteDownloadedFile(final String filetodelete, final String extension) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Path built the same way as in checkFileDownloadStatus, so the file it
                        // reported as cached is the one removed here.
                        File f = new File(getApplicationContext().getCacheDir() + "/" + filetodelete.trim() + extension);
                        if (f.exists()) {
                            f.delete();
                            Toast.makeText(SCCWithSearch.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SCCWithSearch.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves the file in place; the row's icons were already hidden
                        // by the caller.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inflates a custom layout into a non-cancelable dialog, where both buttons only dismiss it.
     */
    private void showPremiumMemberDialog() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Button cancel = dialogView.findViewById(R.id.buttonCancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button ok = dialogView.findViewById(R.id.buttonOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Case-insensitive substring match on item names, so "ch" matches "Chapter 2" and empty text
     * matches everything.
     */
    void filter(String text) {
        ArrayList<retriveContentsFromFirebase> temp = new ArrayList();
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
     * Shows the interstitial only if one loaded, then performs normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null)
            mInterstitialAd.show(SCCWithSearch.this);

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
