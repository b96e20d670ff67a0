/*
 * Shows one course's contents and lets the user open, stream, download, replay or delete each
 * item. The rows come from a single Firebase Realtime Database read under
 * database_root/courseRoot/courseId, ordered by displayOrder, and are handed to a
 * RecyclerCourseContentAdapter. onCreate decides the "Yes"/"No" SubscriptionActivated flag once,
 * and every click handler checks that flag before opening paid items. Downloads go into the app
 * cache directory as "courseName - itemName" plus ".mp4" or ".pdf", and the play, download and
 * delete icons on each row are derived from whether that file exists. Non-subscribers also get
 * native ads mixed into the list, and an interstitial ad when they leave.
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

/**
 * Activity state is filled in three stages: intent extras in onCreate, content rows when the
 * database read returns, and native ads when the ad loader finishes.
 */
public class SingleComputerCoursePaid extends AppCompatActivity {
    private Context context;
    private FirebaseUser user;
    private ProgressBar pb;
    private InterstitialAd mInterstitialAd;
    private String courseRoot = "";
    /**
     * SubscriptionActivated holds the literal "Yes" or "No" set in onCreate. The click listener,
     * startCourse and onBackPressed all compare against these exact strings.
     */
    private String courseId, courseName, courseSubscription, SubscriptionActivated;
    private Bundle extras;
    private int tempFlowers;
    private DatabaseReference myref;
    RecyclerView recyclerViewCourseContents;
    /**
     * Holds only the active rows of the course, in displayOrder. When native ads are shown, it is
     * rewritten with empty placeholder rows at the ad positions, so its indexes line up with the
     * adapter's mixed object list.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    /**
     * Created once in onCreate and reused for every download. GetTask updates it from the
     * background download and closes it when done.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Top-level database node name, read from a string resource. It is the first path segment of
     * the content query and is also passed as "courseRoot" to the subscription screen.
     */
    private String database_root;
    private TextView tvCourseFeature1, tvCourseFeature2, tvCourseFeature3, tvCourseFeature4, tvCourseFeature5, tvCourseName, tvCourseName2;
    private ImageView ivGiDown, ivGiUp;
    private LinearLayout llCourseDetails;
    /**
     * Built inside onDataChange just before the adapter is created, because the adapter receives
     * it through its constructor.
     */
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;

    private AdView mAdView;
    private RewardedAd rewardedAd;
    /**
     * Native ads in the order they finished loading. Index 0 goes at the top of the list and
     * indexes 1 to 4 are placed between content rows.
     */
    private List<NativeAd> nativeAdList;
    /**
     * Mixed list of NativeAd and content objects that is passed to the adapter through setObject.
     */
    private ArrayList<Object> objects;
    /**
     * Streams one URL into the app cache directory while reporting percent progress to
     * mProgressDialog. The stored fileName already starts with "/", so cache dir + fileName + ext
     * forms a valid path.
     */
    public class DownloadFileTask {
        public static final String TAG = "DownloadFileTask";
        private Context context;
        private String url;
        private String fileName;
        private String ext;
        /**
         * Kept as a field so that endTask can cancel the same task that startTask launched.
         */
        private GetTask contentTask;

        public DownloadFileTask(Context applicationContext, String url, String fileName, String ext) {
            this.context = applicationContext;
            this.url = url;
            this.fileName = fileName;
            this.ext = ext;
        }

        /**
         * Each start builds a fresh GetTask, because a single AsyncTask instance can only be
         * executed once.
         */
        public void startTask() {
            doRequest();
        }

        private void doRequest() {
            contentTask = new GetTask();
            contentTask.execute();
        }

        /**
         * Resets the dialog bar to 0, then asks the task to cancel and interrupt its thread. After
         * a cancel, AsyncTask calls onCancelled instead of onPostExecute, so whoever calls this
         * must dismiss the dialog itself, as the stop button in downloadFile does.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);
        }

        /**
         * The String params are not used; the URL and target name come from the enclosing
         * DownloadFileTask. The result is null, or the error of a failed download.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // The first connection is used only to read the content length, and the bytes
                    // are then read through a second stream from url.openStream().
                    URL url = new URL(DownloadFileTask.this.url);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();
                    // The byte total is a long, so total * 100 cannot overflow for large files.
                    long total = 0;
                    String type = DownloadFileTask.this.url.substring(DownloadFileTask.this.url.lastIndexOf('.') + 1).trim();
                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    // Target path example: cache dir "/data/user/0/app/cache" + "/Maths - Lesson
                    // 1" + ".mp4". checkFileDownloadStatus later looks for exactly this name.
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext);
                    // Bytes are copied in 1 KB chunks, and progress is reported after each chunk.
                    byte data[] = new byte[1024];

                    int count;
                    // Progress is published only when the server reported a length, because
                    // getContentLength returns -1 when the length is unknown. For example, a
                    // 2,000,000-byte file with 500,000 bytes read reports 500,000 * 100 /
                    // 2,000,000 = 25.
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0)
                            publishProgress((int) ((total * 100) / lenghtOfFile));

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
                    // Any failure while connecting, reading or writing removes the partial file
                    // and is returned, so onPostExecute tells the user and closes the dialog.
                    new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // Runs on the main thread for each published value.
                super.onProgressUpdate(progress);
                // setting progress percentage
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress(progress[0]);
            }

            @Override
            protected void onPostExecute(String error) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (error != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();
                // The dialog is dismissed only if it is still showing when the download ends.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_computer_course);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        user = FirebaseAuth.getInstance().getCurrentUser();
        // finishAffinity closes the task's activities but does not stop this method, so the rest
        // of onCreate still runs.
        if (user == null) {
            finishAffinity();
        }
        database_root = getString(R.string.dbMainScreen);

        tvCourseName = findViewById(R.id.tvCourseName1);
        tvCourseName2 = findViewById(R.id.tvCourseName2);
        tvCourseFeature1 = findViewById(R.id.tvCourseFeature1);
        tvCourseFeature2 = findViewById(R.id.tvCourseFeature2);
        tvCourseFeature3 = findViewById(R.id.tvCourseFeature3);
        tvCourseFeature4 = findViewById(R.id.tvCourseFeature4);
        tvCourseFeature5 = findViewById(R.id.tvCourseFeature5);

        // Prefixing "" turns a missing extra into the text "null" instead of a null reference, so
        // courseId and courseRoot are always non-null strings.
        extras = getIntent().getExtras();
        if (extras != null) {
            courseName = "" + extras.getString("courseName");
            courseId = "" + extras.getString("courseId");
            courseSubscription = "" + extras.getString("courseSubscription");
            courseRoot = "" + extras.getString("courseRoot");

            tvCourseName.setText(courseName);
            tvCourseName2.setText(courseName);
            // A feature equal to the text "null" is the value produced by concatenating "" with a
            // null, so it is shown as an empty label.
            if(!extras.getString("feature1").equals("null")){
                tvCourseFeature1.setText("" + extras.getString("feature1"));
            }else{
                tvCourseFeature1.setText("");
            }
            if(!extras.getString("feature2").equals("null")){
                tvCourseFeature2.setText("" + extras.getString("feature2"));
            }else{
                tvCourseFeature2.setText("");
            }
            if(!extras.getString("feature3").equals("null")){
                tvCourseFeature3.setText("" + extras.getString("feature3"));
            }else{
                tvCourseFeature3.setText("");
            }
            if(!extras.getString("feature4").equals("null")){
                tvCourseFeature4.setText("" + extras.getString("feature4"));
            }else{
                tvCourseFeature4.setText("");
            }
            if(!extras.getString("feature5").equals("null")){
                tvCourseFeature5.setText("" + extras.getString("feature5"));
            }else{
                tvCourseFeature5.setText("");
            }
        } else {
            // Without extras every label is blanked. courseId and courseRoot stay at their initial
            // values.
            tvCourseName.setText("");
            tvCourseName2.setText("");
            tvCourseFeature1.setText("");
            tvCourseFeature2.setText("");
            tvCourseFeature3.setText("");
            tvCourseFeature4.setText("");
            tvCourseFeature5.setText("");
        }

        nativeAdList = new ArrayList<>();
        ivGiDown = findViewById(R.id.ivGiDown);
        ivGiUp = findViewById(R.id.ivGiUp);
        llCourseDetails = findViewById(R.id.view33);
        // Collapses the details panel and shows the second name label in its place. The two arrows
        // swap visibility, so only one of them is ever visible.
        ivGiUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(View.GONE);
                tvCourseName2.setVisibility(View.VISIBLE);
                ivGiUp.setVisibility(View.GONE);
                ivGiDown.setVisibility(View.VISIBLE);
            }
        });
        // Expands the details panel. tvCourseName2 becomes INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        ivGiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCourseDetails.setVisibility(View.VISIBLE);
                tvCourseName2.setVisibility(View.INVISIBLE);
                ivGiUp.setVisibility(View.VISIBLE);
                ivGiDown.setVisibility(View.GONE);
            }
        });

        // The subscription check runs once, and its result decides both the access rules and
        // whether native ads are loaded. Subscribers never get native ads.
        IsSubscriptionAvailable checkSub = new IsSubscriptionAvailable();
        if(checkSub.Check(getApplicationContext(),courseId,courseSubscription)){
            SubscriptionActivated = "Yes";
        }else{
            SubscriptionActivated = "No";
            createNativeAd();
        }

        // Locks this screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the interstitial asynchronously. onBackPressed shows it only if this callback has
        // already stored it.
        InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest,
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

        // The banner ad is requested for every user, whether or not they subscribe.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        mProgressDialog = new ProgressDialog(this);
        // The spinner stays visible until onDataChange fills the list.
        pb = findViewById(R.id.pbSingleCourse);
        pb.setVisibility(View.VISIBLE);

        recyclerViewCourseContents = findViewById(R.id.recyclerViewCourseContents);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(linearLayoutManager);

        myref = FirebaseDatabase.getInstance().getReference();
        contentsArrayList = new ArrayList<>();
        // Starts from an empty list, then requests the rows. The list is filled later by the
        // asynchronous callback.
        ClearContentList();
        GetContentsFromFirebase();
    }

    private void GetContentsFromFirebase() {
        // addListenerForSingleValueEvent reads the node once; later database changes do not
        // refresh the screen. Children come back ordered by their displayOrder value.
        myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Drops any rows from a previous load before refilling the list.
                ClearContentList();

                for (DataSnapshot dsp : snapshot.getChildren()) {
                    // Only rows whose Active value parses to a positive integer are kept. For
                    // example, "1" is listed and "0" or a missing value is skipped.
                    if (dsp.child("Active").getValue() != null && Integer.parseInt("" + dsp.child("Active").getValue()) > 0) {
                        retriveContentsFromFirebase rc = new retriveContentsFromFirebase();

                        // Every field is stored as a string through "" + value, so a missing child
                        // becomes the text "null".
                        rc.setName("" + dsp.child("name").getValue());
                        rc.setActive("" + dsp.child("Active").getValue());
                        rc.setcType("" + dsp.child("cType").getValue());
                        rc.setFlowers("" + dsp.child("flowers").getValue());
                        rc.setLink("" + dsp.child("Link").getValue());
                        rc.setDuration("" + dsp.child("duration").getValue());
                        rc.setTotQuestions("" + dsp.child("totQuestions").getValue());
                        rc.setMaxQuestions("" + dsp.child("maxQuestions").getValue());

                        contentsArrayList.add(rc);
                    }
                }

                // The listener must exist before the adapter is constructed, because the adapter
                // takes it as an argument.
                setOnContentClickListener();
                // A new adapter is built on every load, because ClearContentList replaces
                // contentsArrayList with a new list object.
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList, listener);
                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
            }

            // One listener handles every row. The row view and position it receives index into
            // this activity's contentsArrayList.
            private void setOnContentClickListener() {
                listener = new RecyclerCourseContentAdapter.RecyclerViewContentClickListener() {

                    @Override
                    public void onClickTextView(TextView v, View itemView, int i, ArrayList<retriveContentsFromFirebase> contentsArrayList) {
                        Log.d("FileDownloadStatus", "" + i);
                        String fileExtension = checkFileDownloadStatus(itemView, i);
                        if(fileExtension.equals("notDownloadableFile")){
                            startCourse(i);
                        }

                    }

                    @Override
                    public void onCLickImageView(ImageView v, View itemView, int i, ArrayList<retriveContentsFromFirebase> contentsArrayList) {

                        // Without a subscription, only "freevideo" can be streamed. Any other type
                        // sends the user to the subscription screen with the course details.
                        if (v.getTag().equals("ivPlayOnline")) {
                            if (SubscriptionActivated == "No") {
                                if(SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freevideo")){

                                    Intent intent = new Intent(SingleComputerCoursePaid.this, VideoPlayerActivity.class);
                                    intent.putExtra("videolink", "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink().trim());
                                    intent.putExtra("SubscriptionActivated", SubscriptionActivated);
                                    startActivity(intent);

                                }else{
                                    Intent intent = new Intent(SingleComputerCoursePaid.this, getCourseSubscriptionActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseSubscription", courseSubscription);
                                    intent.putExtra("courseName", courseName);
                                    intent.putExtra("courseRoot", database_root);
                                    intent.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                    startActivity(intent);
                                }
                            } else {
                                // Subscribers get all four row icons hidden before the viewer
                                // opens. They reappear on the next checkFileDownloadStatus call
                                // for that row.
                                itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                                if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("video")) {

                                    Intent intent = new Intent(SingleComputerCoursePaid.this, VideoPlayerActivity.class);
                                    intent.putExtra("videolink", "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink().trim());
                                    intent.putExtra("SubscriptionActivated", SubscriptionActivated);
                                    startActivity(intent);

                                } else if(SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freevideo")) {

                                    Intent intent = new Intent(SingleComputerCoursePaid.this, VideoPlayerActivity.class);
                                    intent.putExtra("videolink", "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink().trim());
                                    intent.putExtra("SubscriptionActivated", SubscriptionActivated);
                                    startActivity(intent);

                                }  else if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("newpdf")) {

                                    // PDF types open the online viewer with playType "online". The
                                    // link is passed untrimmed here, while video links are
                                    // trimmed.
                                    Intent intent = new Intent(SingleComputerCoursePaid.this, OnlinePdfViewerActivity.class);
                                    intent.putExtra("pdflink", "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink());
                                    intent.putExtra("playType", "online");
                                    startActivity(intent);

                                } else if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freenewpdf")) {

                                    Intent intent = new Intent(SingleComputerCoursePaid.this, OnlinePdfViewerActivity.class);
                                    intent.putExtra("pdflink", "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink());
                                    intent.putExtra("playType", "online");
                                    startActivity(intent);

                                } else {
                                    // Types other than the four file types cannot be streamed from
                                    // this icon.
                                    Toast.makeText(SingleComputerCoursePaid.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        if (v.getTag().equals("ivDownload")) {

                            // A download is allowed when the user subscribes, or when the type is
                            // anything other than "video", "freevideo" or "newpdf". For example, a
                            // non-subscriber may download "freenewpdf" but not "freevideo".
                            if (SubscriptionActivated.equals("Yes") || !(SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("video") || SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freevideo") || SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("newpdf"))) {
                                // Returns the extension only when the file is not cached yet, and
                                // "" when it is, in which case the download is skipped.
                                String fileExtension = checkFileDownloadStatus(itemView, i);

                                if (fileExtension.trim().length() > 0) {
                                    String url = "" + SingleComputerCoursePaid.this.contentsArrayList.get(i).getLink().trim();
                                    // UrlCanBeOpened runs in the background; the download starts
                                    // only if its result is true. The file name "courseName -
                                    // itemName" plus extension matches the path that
                                    // checkFileDownloadStatus and deleteDownloadedFile build.
                                    UrlCanBeOpened urlCanBeOpened = new UrlCanBeOpened(() ->
                                            downloadFile(url, courseName + " - " + SingleComputerCoursePaid.this.contentsArrayList.get(i).getName().trim(), fileExtension));
                                    urlCanBeOpened.execute(url);


                                    // All four icons are hidden while the download runs. They are
                                    // not restored here.
                                    itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                    itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                    itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                    itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                                }

                            } else {
                                Intent intent = new Intent(SingleComputerCoursePaid.this, getCourseSubscriptionActivity.class);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("courseSubscription", courseSubscription);
                                intent.putExtra("courseName", courseName);
                                intent.putExtra("courseRoot", database_root);
                                intent.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                startActivity(intent);
                            }

                        }


                        if (v.getTag().equals("ivPlayDownloaded")) {
                            String fileExtension = "";
                            // For non-subscribers, downloaded "video" and "newpdf" files are
                            // blocked and redirect to the subscription screen. Other types fall
                            // through to playback.
                            if (SubscriptionActivated == "No" && (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("video") || SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("newpdf"))) {

                                Intent intent = new Intent(SingleComputerCoursePaid.this, getCourseSubscriptionActivity.class);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("courseSubscription", courseSubscription);
                                intent.putExtra("courseName", courseName);
                                intent.putExtra("courseRoot", database_root);
                                intent.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                startActivity(intent);

                            } else {

                                itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                                // Maps the content type to the extension it was saved with, the
                                // same mapping checkFileDownloadStatus uses.
                                if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("video")) {
                                    fileExtension = ".mp4";
                                }
                                if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freevideo")) {
                                    fileExtension = ".mp4";
                                }
                                if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("newpdf")) {
                                    fileExtension = ".pdf";
                                }
                                if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freenewpdf")) {
                                    fileExtension = ".pdf";
                                }

                                // An empty extension means the type was never a downloadable file,
                                // so there is nothing to play.
                                if (fileExtension.trim().length() > 0) {
                                    playDownloadedFile(courseName + " - " + SingleComputerCoursePaid.this.contentsArrayList.get(i).getName().trim(), fileExtension);
                                } else {
                                    Toast.makeText(SingleComputerCoursePaid.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        // Deletion is not gated by the subscription. The name and extension are
                        // rebuilt the same way as for playback.
                        if (v.getTag().equals("ivDeleteDownloaded")) {

                            String fileExtension = "";
                            if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("video")) {
                                fileExtension = ".mp4";
                            }
                            if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freevideo")) {
                                fileExtension = ".mp4";
                            }
                            if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("newpdf")) {
                                fileExtension = ".pdf";
                            }
                            if (SingleComputerCoursePaid.this.contentsArrayList.get(i).getcType().equals("freenewpdf")) {
                                fileExtension = ".pdf";
                            }

                            // Icons are hidden before the confirmation dialog appears, and neither
                            // "Yes" nor "No" restores them.
                            itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            // For types outside the four file types the extension stays empty, so
                            // the dialog targets a file with no extension.
                            deleteDownloadedFile(courseName + " - " + SingleComputerCoursePaid.this.contentsArrayList.get(i).getName().trim(), fileExtension);

                        }


                    }
                };
            }

            // A failed read leaves the spinner visible and the list empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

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
     * Clears the old list and notifies any adapter still bound to it, then replaces the field with
     * a new empty list. The old adapter keeps the old list object, which is why onDataChange
     * builds a new adapter.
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
     * Opens one item by its type. "sectionbreak" rows do nothing. Free types open directly, while
     * "video", "newpdf", "quiz" and "quizold" need SubscriptionActivated to be "Yes" and otherwise
     * show the premium dialog.
     */
    private void startCourse(int position) {

        if (!contentsArrayList.get(position).getcType().trim().equals("sectionbreak")) {

            if(contentsArrayList.get(position).getcType().trim().equals("freevideo")){

                // Video items open a download page, passing the item name, course name and ".mp4"
                // so that page can use the same cache file name.
                Intent intent = new Intent(this, VideoDownloadPageActivity.class);
                intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".mp4");
                startActivity(intent);

            } else if (contentsArrayList.get(position).getcType().trim().equals("video")) {

                if (!SubscriptionActivated.equals("Yes")) {

                    showPremiumMemberDialog();

                } else {

                    Intent intent = new Intent(this, VideoDownloadPageActivity.class);
                    intent.putExtra("videolink", "" + contentsArrayList.get(position).getLink().trim());
                    intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("extension", ".mp4");
                    startActivity(intent);

                }
            } else if(contentsArrayList.get(position).getcType().trim().equals("newpdf")){

                if (!SubscriptionActivated.equals("Yes")) {

                    showPremiumMemberDialog();

                } else {

                    Intent intent = new Intent(this, PdfDownloadPageActivity.class);
                    intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                    intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("extension", ".pdf");
                    startActivity(intent);

                }
            } else if(contentsArrayList.get(position).getcType().trim().equals("freenewpdf")){

                Intent intent = new Intent(this, PdfDownloadPageActivity.class);
                intent.putExtra("pdflink", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("name", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("courseName", courseName);
                intent.putExtra("extension", ".pdf");
                startActivity(intent);

            } else if (contentsArrayList.get(position).getcType().trim().equals("ytb")) {

                // ACTION_VIEW lets the system pick an app for the link. If no app can handle it,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + contentsArrayList.get(position).getLink().trim()));
                startActivity(intent);

            } else if (contentsArrayList.get(position).getcType().trim().equals("chr")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + contentsArrayList.get(position).getLink().trim()));
                startActivity(intent);

            } else if(contentsArrayList.get(position).getcType().trim().equals("freequiz")){

                // Quiz rows reuse the Link field as the quiz id. The question counts are passed as
                // strings, so they are "null" when absent.
                Intent intent = new Intent(this, NonTimerQuizActivityNew.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);

            } else if(contentsArrayList.get(position).getcType().trim().equals("freequizold")){

                Intent intent = new Intent(this, NewQuizActivity.class);
                intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                startActivity(intent);

            } else if (contentsArrayList.get(position).getcType().trim().equals("quizold")) {

                if (!SubscriptionActivated.equals("Yes")) {

                    showPremiumMemberDialog();

                } else {
                    Intent intent = new Intent(this, NewQuizActivity.class);
                    intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                    intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                    intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                    intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                    startActivity(intent);
                }

            } else if (contentsArrayList.get(position).getcType().trim().equals("quiz")) {

                if (!SubscriptionActivated.equals("Yes")) {

                    showPremiumMemberDialog();

                } else {
                    Intent intent = new Intent(this, NonTimerQuizActivityNew.class);
                    intent.putExtra("quizId", "" + contentsArrayList.get(position).getLink().trim());
                    intent.putExtra("quizName", "" + contentsArrayList.get(position).getName().trim());
                    intent.putExtra("maxQuestions", "" + contentsArrayList.get(position).getMaxQuestions().trim());
                    intent.putExtra("totQuestions", "" + contentsArrayList.get(position).getTotQuestions().trim());
                    startActivity(intent);
                }

            }

            else {

                // Any unlisted type is opened as a web page from its link.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("Link", "" + contentsArrayList.get(position).getLink().trim());
                startActivity(intent);

            }
        }

    }

    /**
     * Sets the shared dialog to an indeterminate horizontal bar, which becomes determinate with
     * the first progress update. The dialog cannot be cancelled, so only the stop button or the
     * end of the download closes it.
     */
    private void downloadFile(String url, final String fileTokenName, final String extn) {
        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // The leading "/" is added here because DownloadFileTask joins the cache dir path and the
        // name directly.
        final DownloadFileTask task = new DownloadFileTask(getApplicationContext(), url, "/" + fileTokenName.trim(), extn);
        task.startTask();

        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stopping cancels the task first, then deletes the partial file so that
                // checkFileDownloadStatus no longer treats it as downloaded.
                task.endTask();
                File file = new File(getApplicationContext().getCacheDir() + "/" + fileTokenName + extn);
                if (file.exists()) file.delete();
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Updates a row's four icons to match whether its file is cached, and reports what a download
     * would need. Example: course "Maths", item "Lesson 1", type "video" checks cacheDir/"Maths -
     * Lesson 1.mp4". If the file exists, it shows play and delete and returns "". Otherwise it
     * shows play-online and download and returns ".mp4".
     */
    public String checkFileDownloadStatus(View view, int i) {
        Log.d("FileDownloadStatus"," contentArrayListSize : "+contentsArrayList.size()+" Position : "+i);
        String fileExtension = "";
        if (contentsArrayList.get(i).getcType().equals("freevideo")) {
            fileExtension = ".mp4";
        }
        if (contentsArrayList.get(i).getcType().equals("video")) {
            fileExtension = ".mp4";
        }
        if (contentsArrayList.get(i).getcType().equals("newpdf")) {
            fileExtension = ".pdf";
        }
        if (contentsArrayList.get(i).getcType().equals("freenewpdf")) {
            fileExtension = ".pdf";
        }

        // An empty extension means the type is not one of the four file types.
        if (fileExtension.trim().length() > 0) {
            File file = new File(getApplicationContext().getCacheDir() + "/" + courseName + " - " + contentsArrayList.get(i).getName().trim() + fileExtension);
            if (file.exists()) {
                view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                view.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
                return "";
            } else {
                // Uncached PDFs hide the play-online icon and offer only download.
                if(fileExtension.equals(".pdf")){
                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                }else{
                    view.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                }
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                view.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                return fileExtension;
            }
        } else {
            return "notDownloadableFile";
        }
    }

    /**
     * Passes only the file name with its extension, without the cache directory, as "filePath".
     * Any other extension opens nothing.
     */
    public void playDownloadedFile(String nameOfFileToPlay, String fileExtension) {
        if (fileExtension.equals(".mp4")) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", nameOfFileToPlay + fileExtension);
            intent.putExtra("SubscriptionActivated", SubscriptionActivated);
            startActivity(intent);
        }
        if (fileExtension.equals(".pdf")) {
            Intent intent = new Intent(this, NewPdfViewerActivity.class);
            intent.putExtra("playType", "downloaded");
            intent.putExtra("filePath", nameOfFileToPlay + fileExtension);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first. The file is removed only on "Yes", and a toast reports whether
     * it was found.
     */
    public void deleteDownloadedFile(final String filetodelete, final String fileextension) {

        //Asks for confirmation, then deletes the file if it exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleComputerCoursePaid.this);

        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // The name is trimmed before building the path, in the same way
                        // downloadFile trims it.
                        File file = new File(getApplicationContext().getCacheDir() + "/" + filetodelete.trim() + fileextension);
                        if (file.exists()) {
                            file.delete();

                            Toast.makeText(SingleComputerCoursePaid.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(SingleComputerCoursePaid.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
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

    /**
     * Shows the premium notice as a non-cancelable dialog. Both buttons only dismiss it.
     */
    private void showPremiumMemberDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content root is passed so the layout gets proper layout params, but with
        // attachToRoot false, so the view is added only by the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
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
     * Initializes the Mobile Ads SDK, then requests 5 native ads. Each ad arrives in its own
     * callback, and the list is interleaved only when the loader reports it is no longer loading.
     */
    private void createNativeAd() {
        objects = new ArrayList<>();

        // Holds the loader so the load callback can ask whether more ads are still coming.
        // setAdLoader runs after loadAds, before any asynchronous callback reads it.
        AdClass adClass = new AdClass();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("TAG","Google SDK Initialized");

                AdLoader adLoader = new AdLoader.Builder(SingleComputerCoursePaid.this, getString(R.string.native_ad))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {

                                Log.d("TAG","Native Ad Loaded");

                        // An ad that arrives after the activity is destroyed is released and not
                        // kept.
                        if(isDestroyed()){
                            nativeAd.destroy();
                            Log.d("TAG","Native Ad Destroyed");
                            return;
                        }

                                nativeAdList.add(nativeAd);

                                // Builds the mixed list once, after the last ad. The first ad goes
                                // at the top, the first content row follows, and each later row
                                // whose index is a multiple of positionNumber is followed by an
                                // ad, up to four more ads.
                                if(!adClass.getAdLoader().isLoading()){
                                    objects.add(nativeAdList.get(0));

                                    // The gap between ads is 5 rows unless the list is long.
                                    // size/5 exceeds 5 only from 30 rows up; for example, 40 rows
                                    // give a gap of 8.
                                    int positionNumber = 5;
                                    int adNumber = 1;
                                    ArrayList<retriveContentsFromFirebase> tempList = new ArrayList<>();

                                    // Interleave native ads with the contents; empty entries keep the content positions aligned
                                    if(contentsArrayList.size()>0){

                                        objects.add(contentsArrayList.get(0));

                                        if(contentsArrayList.size()/5 > 5) {
                                            positionNumber = contentsArrayList.size()/5;
                                        }

                                        // tempList mirrors the objects list, with an empty entry
                                        // wherever an ad sits. Example with 12 rows and a gap of
                                        // 5: objects is ad0, c0..c5, ad1, c6..c10, ad2, c11, and
                                        // tempList has blanks at indexes 0, 7 and 13.
                                        tempList.add(new retriveContentsFromFirebase());
                                        tempList.add(contentsArrayList.get(0));

                                        for(int i=1; i<contentsArrayList.size(); i++){
                                            objects.add(contentsArrayList.get(i));
                                            tempList.add(contentsArrayList.get(i));
                                            if(i%positionNumber==0 && adNumber<nativeAdList.size()) {
                                                objects.add(nativeAdList.get(adNumber));
                                                tempList.add(new retriveContentsFromFirebase());
                                                adNumber++;
                                            }
                                        }

                                    }

                                    // onDataChange creates recyclerCourseContentAdapter; ads that
                                    // finish first have no list to go in yet.
                                    if (recyclerCourseContentAdapter != null) recyclerCourseContentAdapter.setObject(objects);

                                    if(contentsArrayList.size()>0){

                                        // Swaps in the aligned list, so an index into objects also
                                        // points at the matching content row in contentsArrayList.
                                        contentsArrayList.clear();
                                        contentsArrayList.addAll(tempList);

                                    }

                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                Log.d("TAG","Native Ad Failed To Load");
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();

                // Asks for 5 ads, which matches the first ad plus at most four interleaved ones.
                adLoader.loadAds(new AdRequest.Builder().build(), 5);

                adClass.setAdLoader(adLoader);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only to non-subscribers, and only if it finished loading. The
        // activity then goes back and finishes in either case.
        if (mInterstitialAd != null && SubscriptionActivated =="No") {
            mInterstitialAd.show(this);
        }
        super.onBackPressed();
        finish();
    }
}
