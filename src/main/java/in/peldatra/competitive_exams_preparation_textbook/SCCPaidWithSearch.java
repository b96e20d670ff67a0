/*
 * Shows the contents of one course, read from Firebase Realtime Database, and lets the user search
 * them by name and open, download, play or delete each item. onCreate reads the course extras and
 * fixes the SubscriptionActivated flag, loads the ads and prepares the RecyclerView, then
 * GetContentsFromFirebase registers a persistent value listener that rebuilds contentsArrayList,
 * the click listener and the adapter on every change. Row clicks are routed by the clicked image's
 * tag. checkFileDownloadStatus, downloadFile, playDownloadedFile and deleteDownloadedFile all use
 * one cache file name, "<courseName> - <item name><extension>", under getCacheDir(). Downloads run
 * in an AsyncTask that reports progress to the single shared mProgressDialog.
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

public class SCCPaidWithSearch extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private RewardedAd rewardedAd;
    private Bundle extras;
    /**
     * Defaults used only when the Intent has no extras bundle at all; with a bundle, each value is
     * overwritten in onCreate.
     */
    private String courseName="Course Name";
    private String courseId="course1";
    private String courseRoot="";
    /**
     * Top child of every content query, read from the dbMainScreen string resource. Most
     * subscription redirects send it as the "courseRoot" extra.
     */
    private String database_root;
    RecyclerView recyclerViewCourseContents;
    private DatabaseReference myref;
    // The contents listener, removed when the screen is destroyed.
    private ValueEventListener contentsListener;
    /**
     * Full list of active items from the latest snapshot. filter always searches this list, never
     * the filtered one. ClearContentList replaces the instance, so other holders of the old
     * reference see it emptied.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    /**
     * Recreated on every snapshot and every search edit rather than updated in place.
     */
    private RecyclerCourseContentAdapter recyclerCourseContentAdapter;
    private ProgressBar pb;
    TextView tvCourseName;
    /**
     * One dialog shared by every download; downloadFile configures it and GetTask updates and
     * dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built inside onDataChange before each adapter is created, so it is null until the first
     * snapshot arrives.
     */
    private RecyclerCourseContentAdapter.RecyclerViewContentClickListener listener;
    private int tempFlowers;
    private FirebaseUser user;
    /**
     * Holds "Yes" or "No". It is set once in onCreate and not recomputed while this activity
     * lives, so a purchase made elsewhere only shows after the activity is recreated.
     */
    private String SubscriptionActivated;
    private String SubscriptionActivatedId;
    private Context context;
    private EditText etSearch;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_c_c_paid_with_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        user= FirebaseAuth.getInstance().getCurrentUser();
        // finishAffinity does not return from onCreate, so the rest of this method still runs with
        // a null user.
        if(user==null) finishAffinity();
        extras= getIntent().getExtras();
        tvCourseName=findViewById(R.id.tvCourseName1);

        if(extras!=null){

            // Prefixing "" turns a missing key into the text "null" instead of a null reference,
            // so later trim and equals calls on these fields cannot throw.
            courseName=""+extras.getString("courseName");
            courseId=""+extras.getString("courseId");
            courseRoot=""+extras.getString("courseRoot");
        }

        tvCourseName.setText(courseName);
        etSearch=findViewById(R.id.CCSearch);

        database_root=getString(R.string.dbMainScreen);



        // Decided before the content listener is attached, so every click handler reads a settled
        // "Yes" or "No".
        if(new IsSubscriptionAvailable().Check(getApplicationContext(),courseId,"premium")){
            SubscriptionActivated="Yes";
        }else{
            SubscriptionActivated="No";
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest mRequest = new AdRequest.Builder()
                .build();
        // The interstitial loads asynchronously and mInterstitialAd stays null until onAdLoaded
        // runs. onBackPressed checks for that null.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), mRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd=interstitialAd;
                Log.i("AdLoading","onAdLoaded");
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error

                Log.i("AdLoading",loadAdError.getMessage());
                // Clearing the field on failure makes onBackPressed skip showing an ad.
                mInterstitialAd = null;
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);






        // Only created here; message, style and the Stop button are set each time downloadFile
        // runs.
        mProgressDialog= new ProgressDialog(this);


        pb=findViewById(R.id.pbSingleCourse);
        // Stays visible until the first onDataChange hides it. If the read is cancelled, nothing
        // hides it.
        pb.setVisibility(View.VISIBLE);


        recyclerViewCourseContents=findViewById(R.id.recyclerViewCourseContents);
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        recyclerViewCourseContents.setLayoutManager(layoutManager);
        myref= FirebaseDatabase.getInstance().getReference();
        // With a fresh list and no adapter yet, ClearContentList only swaps in another empty list.
        contentsArrayList= new ArrayList<>();
        ClearContentList();
        GetContentsFromFirebase();
    }


    /**
     * Queries database_root/courseRoot/courseId.trim() ordered by displayOrder and keeps the
     * listener registered, so any later change under that node reruns onDataChange and rebuilds
     * the whole list. It also attaches the search watcher, which is added once because this method
     * is called only from onCreate.
     */
    private void GetContentsFromFirebase()
    {


        // Read from the database; the listener stays attached until onDestroy.


        contentsListener = myref.child(database_root).child(courseRoot).child(courseId.trim()).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Emptying first makes each snapshot replace the list instead of appending to the
                // previous one.
                ClearContentList();
                // Children arrive in displayOrder order, and the list keeps that order.
                for(DataSnapshot item:dataSnapshot.getChildren())
                {

                    // Only items whose Active value parses to a positive integer are shown; for
                    // example Active 1 is kept and 0 or an absent value is skipped.
                    if(item.child("Active").getValue()!=null && Integer.parseInt(item.child("Active").getValue()+"")>0) {
                        retriveContentsFromFirebase content = new retriveContentsFromFirebase();
                        // Every field is stored as text; a missing child becomes the string "null"
                        // through the concatenation.
                        content.setName("" + item.child("name").getValue());
                        content.setActive("" + item.child("Active").getValue());
                        content.setcType("" + item.child("cType").getValue());
                        content.setFlowers("" + item.child("flowers").getValue());
                        content.setLink("" + item.child("Link").getValue());
                        content.setDuration("" + item.child("duration").getValue());
                        content.setTotQuestions("" + item.child("totQuestions").getValue());
                        content.setMaxQuestions("" + item.child("maxQuestions").getValue());

                        contentsArrayList.add(content);
                    }

                }
                // Must run before the adapter is created, because the adapter receives whatever
                // listener exists at construction.
                setOnContentClickListener();

                // The new adapter shows the full list, so text already in etSearch is not
                // reapplied until it is edited again.
                recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), contentsArrayList,listener);
                recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
                recyclerCourseContentAdapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);


            }

            // Every callback receives tempContentsArrayList, the list the adapter was built with.
            // That is the filtered list after a search, so position must index that list and not
            // contentsArrayList.
            private void setOnContentClickListener() {
                listener= new RecyclerCourseContentAdapter.RecyclerViewContentClickListener()
                {
                    @Override
                    public void onClickTextView(TextView clickedView, View itemView, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {
                        // For cType exactly "video" or "newpdf", the call only toggles the row's
                        // icons and nothing opens. Every other type returns "notDownloadableFile"
                        // and goes to startCourse.
                        if(checkFileDownloadStatus(itemView,position,tempContentsArrayList).equals("notDownloadableFile")){
                            startCourse(position,tempContentsArrayList);

                        }

                    }

                    @Override
                    public void onCLickImageView(ImageView clickedView, View itemView, int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {


                        // The four tag checks are separate ifs, but a view carries one tag, so at
                        // most one branch runs per click.
                        if (clickedView.getTag().equals("ivPlayOnline")) {

                            // Without a subscription, every action in this branch is replaced by
                            // the subscription screen, carrying the course id, name and
                            // database_root.
                            if (SubscriptionActivated == "No") {
                                Intent i = new Intent(SCCPaidWithSearch.this, getCourseSubscriptionActivity.class);
                                i.putExtra("courseId", courseId);
                                i.putExtra("courseName", courseName);
                                i.putExtra("courseRoot", database_root);
                                i.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                startActivity(i);

                            } else {

                                // Hiding all four icons collapses the row back to its text before
                                // the chosen content opens.
                                itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                                // Video needs "Yes" again. Online PDFs open in
                                // OnlinePdfViewerActivity with playType "online", and any other
                                // type only shows a toast.
                                if (tempContentsArrayList.get(position).getcType().equals("video")) {

                                    if(!SubscriptionActivated.equals("Yes")) {
                                        showPremiumMemberDialog();
                                    }
                                    else {


                                        Intent i = new Intent(SCCPaidWithSearch.this, VideoPlayerActivity.class);
                                        i.putExtra("videolink", "" + tempContentsArrayList.get(position).getLink().trim());
                                        startActivity(i);
                                    }
                                } else if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {

                                    Intent i = new Intent(SCCPaidWithSearch.this, OnlinePdfViewerActivity.class);
                                    i.putExtra("pdflink", "" + tempContentsArrayList.get(position).getLink());
                                    i.putExtra("playType", "online");
                                    startActivity(i);

                                }
                                else {
                                    Toast.makeText(SCCPaidWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                        // Downloads the selected item into the cache, but only after a
                        // reachability check on its link succeeds.
                        if (clickedView.getTag().equals("ivDownload")) {


                            if (SubscriptionActivated == "No") {
                                Intent i = new Intent(SCCPaidWithSearch.this, getCourseSubscriptionActivity.class);
                                i.putExtra("courseId", courseId);
                                i.putExtra("courseName", courseName);
                                i.putExtra("courseRoot", database_root);
                                i.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                startActivity(i);

                            } else {


                                // Returns the extension when no cached copy exists and "" when one
                                // does. A tap on an already downloaded row therefore downloads
                                // nothing and only shows the play and delete icons.
                                String ftype = checkFileDownloadStatus(itemView, position, tempContentsArrayList);

                                if (ftype.trim().length() > 0) {

                                    Log.i("SUBSCRIPTION",SubscriptionActivated);

                                    if(!SubscriptionActivated.equals("Yes")) {
                                        Intent i=new Intent(SCCPaidWithSearch.this,getCourseSubscriptionActivity.class);
                                        i.putExtra("courseId",courseId);
                                        i.putExtra("courseName",courseName);
                                        i.putExtra("courseRoot",courseRoot);
                                        i.putExtra("message","Please purchase the subscription of the course : "+courseName);
                                        startActivity(i);
                                    }
                                    else {
                                        String link = "" + tempContentsArrayList.get(position).getLink().trim();

                                        // The download starts only after the background check
                                        // finishes and only when it answers true. The file name
                                        // matches the one checkFileDownloadStatus looks for. For
                                        // example, course "Maths", item "Algebra" and type video
                                        // give cacheDir/Maths - Algebra.mp4.
                                        UrlCanBeOpened urlCanBeOpened = new UrlCanBeOpened(() ->
                                                downloadFile(link, courseName + " - " + tempContentsArrayList.get(position).getName().trim(), ftype));
                                        urlCanBeOpened.execute(link);

                                        itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                                        itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                                        itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                                        itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                                    }
                                }
                            }
                        }

                        // Opens a cached copy; the extension is chosen from cType the same way
                        // checkFileDownloadStatus chooses it.
                        if (clickedView.getTag().equals("ivPlayDownloaded")) {

                            if (SubscriptionActivated == "No") {
                                Intent i = new Intent(SCCPaidWithSearch.this, getCourseSubscriptionActivity.class);
                                i.putExtra("courseId", courseId);
                                i.putExtra("courseName", courseName);
                                i.putExtra("courseRoot", database_root);
                                i.putExtra("message", "Please purchase the subscription of the course : " + courseName);
                                startActivity(i);

                            } else {

                            itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            String filetype="";

                            if (tempContentsArrayList.get(position).getcType().equals("video")) {

                                filetype = ".mp4";
                            }
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {

                                filetype=".pdf";
                            }
                            if(filetype.trim().length()>0) {
                                // Passes only the cache-relative name without its extension;
                                // playDownloadedFile appends the extension.
                                playDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), filetype);
                            }
                            else
                            {
                                Toast.makeText(SCCPaidWithSearch.this, "File Type Not Supported! Can't Open File...", Toast.LENGTH_SHORT).show();
                            }
                        }

                        }
                        // Deletion has no subscription check, so a cached file can be removed even
                        // when SubscriptionActivated is "No".
                        if (clickedView.getTag().equals("ivDeleteDownloaded")) {

                            // Stays "" for any other cType, so the delete targets a path without
                            // an extension.
                            String extension="";
                            if (tempContentsArrayList.get(position).getcType().equals("video")) {

                                extension=".mp4";
                            }
                            if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {

                                extension=".pdf";
                            }
                            itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                            itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);

                            deleteDownloadedFile(courseName + " - " + tempContentsArrayList.get(position).getName().trim(), extension);
                        }
                    }
                };
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });













        // Each edit filters the full list with the whole current text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //after the change calling the method and passing the search input
                filter(s.toString());
            }
        });
    }

    /**
     * Toggles the two icons independently: a VISIBLE icon becomes GONE, and a GONE or INVISIBLE
     * one becomes VISIBLE.
     */
    private void showPlayAndDownloadButton(View itemView) {
        if (itemView.findViewById(R.id.ivPlayOnline).getVisibility() == View.VISIBLE){
            itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
        }

        if (itemView.findViewById(R.id.ivDownload).getVisibility() == View.VISIBLE){
            itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the current list in place and notifies any adapter bound to it, so that adapter shows
     * nothing. A new empty ArrayList is then always installed, so the next adapter never shares
     * the old instance.
     */
    private void ClearContentList() {
        if(contentsArrayList!=null) {
            contentsArrayList.clear();
            if(recyclerCourseContentAdapter!=null)
                recyclerCourseContentAdapter.notifyDataSetChanged();
        }
        contentsArrayList= new ArrayList<>();
    }

    /**
     * Routes a non-downloadable item by its trimmed cType. checkFileDownloadStatus compares cType
     * untrimmed, so "video " with a trailing space skips the download icons there yet still
     * matches "video" here and goes to VideoDownloadPageActivity.
     */
    private void startCourse(int position, ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {



        if(tempContentsArrayList.get(position).getcType().trim().equals("video") )
        {
            // Video always needs "Yes"; otherwise only the premium dialog appears.
            if(!SubscriptionActivated.equals("Yes")) {
                showPremiumMemberDialog();
            }
            else {

                Intent intentVideo = new Intent(SCCPaidWithSearch.this, VideoDownloadPageActivity.class);

                intentVideo.putExtra("videolink", tempContentsArrayList.get(position).getLink().trim());
                intentVideo.putExtra("name", tempContentsArrayList.get(position).getName().trim());
                intentVideo.putExtra("courseName", courseName);
                intentVideo.putExtra("extension", ".mp4");
                startActivity(intentVideo);
            }
        }
        else if(tempContentsArrayList.get(position).getcType().trim().equals("newpdf") )
        {
            // PDFs open their download page without a subscription check, passing link, name,
            // course name and ".pdf" as the extension.
            Intent intentPdf = new Intent(SCCPaidWithSearch.this, PdfDownloadPageActivity.class);
            intentPdf.putExtra("pdflink", tempContentsArrayList.get(position).getLink().trim());
            intentPdf.putExtra("name", tempContentsArrayList.get(position).getName().trim());
            intentPdf.putExtra("courseName", courseName);
            intentPdf.putExtra("extension", ".pdf");
            startActivity(intentPdf);

        }
        else if(tempContentsArrayList.get(position).getcType().trim().equals("ytb") )
        {
            // "ytb" and "chr" are handled identically: ACTION_VIEW on the link lets the system
            // pick an app for the URI.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(tempContentsArrayList.get(position).getLink().trim())));
        }
        else if(tempContentsArrayList.get(position).getcType().trim().equals("chr") )
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(tempContentsArrayList.get(position).getLink().trim())));
        }
        else if(tempContentsArrayList.get(position).getcType().trim().equals("quiz") )
        {
            // For "quiz", Link holds the quiz id, and both question counts are passed on as
            // trimmed strings from the database.
            Intent intentQuiz = new Intent(SCCPaidWithSearch.this, NonTimerQuizActivityNew.class);
            intentQuiz.putExtra("quizId", tempContentsArrayList.get(position).getLink().trim());
            intentQuiz.putExtra("quizName", tempContentsArrayList.get(position).getName().trim());
            intentQuiz.putExtra("maxQuestions",tempContentsArrayList.get(position).getMaxQuestions().trim());
            intentQuiz.putExtra("totQuestions",tempContentsArrayList.get(position).getTotQuestions().trim());
            startActivity(intentQuiz);
        }
        else if(tempContentsArrayList.get(position).getcType().trim().equals("quizold") )
        {
            Intent intentQuiz = new Intent(SCCPaidWithSearch.this, NewQuizActivity.class);
            intentQuiz.putExtra("quizId", tempContentsArrayList.get(position).getLink().trim());
            intentQuiz.putExtra("quizName", tempContentsArrayList.get(position).getName().trim());
            intentQuiz.putExtra("maxQuestions",tempContentsArrayList.get(position).getMaxQuestions().trim());
            intentQuiz.putExtra("totQuestions",tempContentsArrayList.get(position).getTotQuestions().trim());
            startActivity(intentQuiz);
        }

        else if(tempContentsArrayList.get(position).getcType().trim().equals("paidquiz") )
        {

            // "paidquiz" needs "Yes" and always sends fixed counts of "5" instead of the stored
            // ones.
            if(!SubscriptionActivated.equals("Yes")) {
                showPremiumMemberDialog();
            }
            else {
                Intent intentQuiz = new Intent(SCCPaidWithSearch.this, NewQuizActivity.class);
                intentQuiz.putExtra("quizId", tempContentsArrayList.get(position).getLink().trim());
                intentQuiz.putExtra("quizName", tempContentsArrayList.get(position).getName().trim());
                intentQuiz.putExtra("maxQuestions", "5");
                intentQuiz.putExtra("totQuestions", "5");
                startActivity(intentQuiz);
            }
        }
        else if(!tempContentsArrayList.get(position).getcType().trim().equals("sectionbreak"))
        {

            // Any other cType but a section break, including the text "null" from a missing
            // field, opens its link in WebViewActivity.
            Intent intent= new Intent(SCCPaidWithSearch.this, WebViewActivity.class);
            intent.putExtra("Link",tempContentsArrayList.get(position).getLink().trim());
            startActivity(intent);

        }






    }

    /**
     * The dialog starts indeterminate and switches to a percentage once GetTask publishes
     * progress. It is not cancelable, so only the Stop button or onPostExecute closes it. The task
     * starts before the dialog is shown.
     */
    private void downloadFile(String url,String fName,String extension) {

        mProgressDialog.setMessage("Downloading File... Please wait!");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);



       // The leading "/" is needed because GetTask joins cacheDir, fileName and ext with no
       // separator. For example, "Maths - Algebra" and ".pdf" become cacheDir/Maths - Algebra.pdf.
       final DownloadFileTask task = new DownloadFileTask(getApplicationContext(),"" + url, "/" + fName.trim(),extension);
        task.startTask();

        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop Downloading",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the transfer first, then removes whatever partial file was
                        // written under the same name.
                        task.endTask();
                        File file = new File(getApplicationContext().getCacheDir()+"/" + fName + extension);
                        if(file.exists())
                        {
                            file.delete();
                        }

                        mProgressDialog.dismiss();
                    }
                });

        mProgressDialog.show();

    }

    /**
     * Wraps one GetTask for a single URL and target. As an inner class it writes through the
     * activity's getApplicationContext() and updates the activity's mProgressDialog.
     */
    public class DownloadFileTask {
        private GetTask contentTask;
        private Context context;
        private String fileName;
        private String url;

        private String ext;

        /**
         * Log tag for this class.
         */
        public static final String TAG = "DownloadFileTask";

        public DownloadFileTask(final Context context, String url, String fileName,String ext) {
            this.context = context;
            this.url = url;
            this.fileName = fileName;

            this.ext = ext;
        }

        /**
         * Each call builds a new GetTask, because an AsyncTask instance can be executed only once.
         */
        public void startTask() {
            doRequest();
        }

        private void doRequest() {
            contentTask = new GetTask();
            contentTask.execute();
        }

        /**
         * Precondition: startTask must already have run, or contentTask is null.
         * onProgressUpdate(0) is called directly to reset the bar, then cancel(true) requests
         * interruption. A cancelled AsyncTask skips onPostExecute, so the Stop handler dismisses
         * the dialog itself.
         */
        public void endTask() {
            contentTask.onProgressUpdate(0);
            contentTask.cancel(true);


        }

        /**
         * Ignores its params; url, fileName and ext come from the enclosing DownloadFileTask.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {


            @Override
            protected String doInBackground(String... params) {
                try {
                    int count;
                    URL url_ = new URL(url);
                    // This first connection only supplies the length. The data is read later
                    // through openStream, which opens a separate connection to the same URL.
                    URLConnection conection = url_.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();


                    url.substring(url.lastIndexOf('.') + 1).trim();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url_
                            .openStream(), 8192);

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(
                            getApplicationContext().getCacheDir()+""
                                    + fileName
                                    + ext);

                    // Bytes are copied in 1 KB chunks from an 8 KB buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        total += count;
                        // progress is only known when the server reports a length
                        if (lenghtOfFile > 0) {
                            // total is a long, so total*100 cannot overflow before the division.
                            // For example, 256000 of 512000 bytes gives 50. The check skips
                            // unknown lengths, where getContentLength returns -1.
                            publishProgress((int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // A stopped download leaves no part of the file behind.
                    if (isCancelled()) new File(getApplicationContext().getCacheDir()+"" + fileName + ext).delete();

                } catch (Exception e) {
                    // A failure removes the partial file and returns the error for onPostExecute.
                    new File(getApplicationContext().getCacheDir()+"" + fileName + ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }

                // null means the download finished.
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
                // dismiss the dialog after the file was downloaded
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

            }


        }
    }

    /**
     * Has three outcomes and always updates the row's icons as a side effect.
     * "notDownloadableFile" means cType is not exactly "video" or "newpdf". "" means a cached copy
     * exists, so play and delete are shown. The extension means no copy exists, so play online and
     * download are shown.
     */
    public String checkFileDownloadStatus( View itemView,int position,ArrayList<retriveContentsFromFirebase> tempContentsArrayList) {

        String ftype="";
         if (tempContentsArrayList.get(position).getcType().equals("video")) {

            ftype = ".mp4";
        }
        if (tempContentsArrayList.get(position).getcType().equals("newpdf")) {

            ftype=".pdf";
        }


        if (ftype.trim().length() > 0)
        {
            // Built the same way as the path downloadFile writes, cacheDir + "/" + "<courseName> -
            // <name>" + extension, so the two must change together.
            File file = new File(getApplicationContext().getCacheDir() + "/" + courseName + " - " + tempContentsArrayList.get(position).getName().trim() + ftype);
            if (file.exists())
            {
                itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.GONE);
                itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
                itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.ivPlayOnline).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ivPlayDownloaded).setVisibility(View.GONE);
                itemView.findViewById(R.id.ivDeleteDownloaded).setVisibility(View.GONE);
                return ftype;
            }
            return "";

        }
        else {

            return "notDownloadableFile";
        }

    }

    /**
     * Sends the name relative to the cache directory plus the extension, with playType
     * "downloaded". Any extension other than ".mp4" or ".pdf" opens nothing.
     */
    public void playDownloadedFile(String filetoopen,String filetype)
    {
        if(filetype.equals(".mp4"))
        {
            Intent i = new Intent(SCCPaidWithSearch.this, VideoPlayerActivity.class);
            i.putExtra("playType", "downloaded");
            i.putExtra("filePath", filetoopen + filetype);
            startActivity(i);
        }
        if(filetype.equals(".pdf"))
        {
            Intent i = new Intent(SCCPaidWithSearch.this, NewPdfViewerActivity.class);
            i.putExtra("playType", "downloaded");
            i.putExtra("filePath", filetoopen + filetype);
            startActivity(i);
        }

    }

    public void deleteDownloadedFile(String filetodelete,String extension)
    {

        // Deletion happens only after the user confirms. The dialog is not cancelable, so it
        // closes only through Yes or No.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure!\n You want to delete the downloaded file ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // filetodelete is trimmed here, matching the trimmed item name the other
                        // paths use.
                        File file = new File(getApplicationContext().getCacheDir()+"/" + filetodelete.trim() + extension);
                        if(file.exists())
                        {
                            file.delete();
                            Toast.makeText(SCCPaidWithSearch.this, "File Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            Toast.makeText(SCCPaidWithSearch.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });


        final AlertDialog alert = builder.create();
        alert.show();



    }

    /**
     * Inflates against the content root only for layout parameters (attachToRoot is false).
     * setView then owns the view, and since the dialog is not cancelable, only the two buttons
     * close it.
     */
    private void showPremiumMemberDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        alertDialog.show();


        // Both buttons only dismiss; neither leads to a purchase flow.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        Button buttonCancel=dialogView.findViewById(R.id.buttonCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Case-insensitive substring match on item names; for example "alg" matches "Algebra Basics".
     * Empty text matches every item, restoring the full list. Before the first snapshot the list
     * is empty and listener is null. The new adapter gets the filtered list, so click positions
     * refer to it.
     */
    void filter(String text) {
        // creating a new array list to filter our data.
        ArrayList<retriveContentsFromFirebase> filteredlist = new ArrayList<retriveContentsFromFirebase>();

        // running a for loop to compare content name to the
        // string we are passing.
        for (retriveContentsFromFirebase item : contentsArrayList) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getName().toUpperCase().contains(text.toUpperCase())) {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        recyclerCourseContentAdapter = new RecyclerCourseContentAdapter(getApplicationContext(), filteredlist,listener);
        recyclerViewCourseContents.setAdapter(recyclerCourseContentAdapter);
        recyclerCourseContentAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {

        // The interstitial is shown only when one finished loading; otherwise going back simply
        // closes the screen.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(SCCPaidWithSearch.this);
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
