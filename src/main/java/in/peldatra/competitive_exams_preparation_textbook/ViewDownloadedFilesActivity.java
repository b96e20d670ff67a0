/*
 * Lists the downloaded PDF and MP4 files kept in the app's cache directory and lets a subscribed
 * user open or delete them. The list of names is always built in onCreate, but the RecyclerView
 * only gets an adapter when the stored subscription flag is "Yes". The adapter shares that same
 * list instance with viewFile and the delete dialog, so a row's adapter position is also its index
 * there. Tapping a row stores that position and toggles the Delete and View buttons, which then
 * act on it. Pressing back while online shows a loaded interstitial ad before opening the
 * subscription check screen, and offline it closes the task's activities.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewDownloadedFilesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ViewDownloadFilesContentClickListener listener;
    /**
     * Index into listOfFiles of the row tapped last, written by the row listener and read by both
     * buttons; it stays 0 until a row is tapped.
     */
    private int itemClickedPosition;

    private Button btnDelete, btnView;
    private TextView textView2;

    /**
     * The same instance is handed to the adapter, so row positions and the indexes used by
     * viewFile and the delete dialog always refer to the same names.
     */
    private List<String> listOfFiles = new ArrayList<>();

    private CountDownTimer countDownTimer;
    Integer[] sliderImages;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Read from the "subscriptionData" preferences in onCreate; only the first one decides what is
     * shown here.
     */
    private String SubscriptionActivated, SubscriptionActivatedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_downloaded_files);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Window window = getWindow();

        // performing some dynamic window changes on Android 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the content is laid out behind the system bars; older versions
            // get the full-screen window flag instead.
            window.setDecorFitsSystemWindows(false);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //Subscription
        SharedPreferences pref = getSharedPreferences("subscriptionData", MODE_PRIVATE);
        // A missing key yields "", which fails the later equals("Yes") check, so the user is
        // treated as not subscribed.
        SubscriptionActivated = pref.getString("SubscriptionActivated", "");
        SubscriptionActivatedId = pref.getString("SubscriptionActivatedId", "");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Load Interstital ad
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs; a back
        // press before then goes straight to the next screen without an ad.
        InterstitialAd.load(ViewDownloadedFilesActivity.this, getString(R.string.interstitial_ad), adRequest1, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        textView2 = findViewById(R.id.textView2);

        //Check Internet connectivity
        if (isNetworkAvailable()){
            //Internet connectivity status
            textView2.setVisibility(View.GONE);
        }else{
            //Internet connectivity status
            textView2.setText("Please connect to internet to enjoy app content. Or enjoy downloaded contents without internet. Keep Learning Keep Growing.");
            textView2.setVisibility(View.VISIBLE);
        }


        // Only names longer than four characters that end in exactly ".pdf" or ".mp4" are kept, in
        // the order listFiles returns them. For example "a.pdf" (five characters) is listed, while
        // ".pdf" alone and "NOTES.PDF" are skipped because the check is length-based and
        // case-sensitive.
        File[] files = getApplicationContext().getCacheDir().listFiles();
        for (int i = 0; i < files.length; i++) {
            if(files[i].getName().length() > 4){
                if (files[i].getName().substring(files[i].getName().length() - 4).equals(".pdf") || files[i].getName().substring(files[i].getName().length() - 4).equals(".mp4")) {
                    listOfFiles.add("" + files[i].getName());
                }
            }
        }


        btnDelete = findViewById(R.id.btn_delete);
        btnView = findViewById(R.id.btn_view);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewDownloadedFilesActivity.this);
                builder.setMessage("Are you sure!\n" +
                        " You want to delete the downloaded file ?").setCancelable(false).setPositiveButton(
                        "Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The path is rebuilt from the cache directory and the name at the
                                // last tapped position.
                                File file = new File(getApplicationContext().getCacheDir() + "/" + listOfFiles.get(itemClickedPosition));
                                if (file.exists()) {
                                    file.delete();
                                    // Finishing and restarting with the same intent reruns
                                    // onCreate, so the list is re-read from disk without the
                                    // deleted name.
                                    finish();
                                    startActivity(getIntent());
                                } else {
                                    Toast.makeText(ViewDownloadedFilesActivity.this, "Unable to delete! Try again later.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are hidden after the viewer starts, so a new row tap is needed
                // before they act again.
                viewFile(itemClickedPosition);
                btnDelete.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
            }
        });


        recyclerView = findViewById(R.id.recyclerView);

        // The match is exact and case-sensitive; any other value leaves the list without an
        // adapter and replaces any offline notice with the renewal message.
        if (SubscriptionActivated.equals("Yes")){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            getContentsFromDownload();
        }else{
            textView2.setText("You don't have an active Subscription or Your subscription expired!\n\nPlease renew it to view all the downloaded files.");
            textView2.setVisibility(View.VISIBLE);
        }

    }

    private void getContentsFromDownload() {
        // The listener must exist before the adapter is constructed, because the adapter keeps the
        // reference it receives; building the adapter first would give it null.
        setOnContentClickListener();
        DownloadFilesAdapter downloadFilesAdapter = new DownloadFilesAdapter(getApplicationContext(), listOfFiles, listener);
        recyclerView.setAdapter(downloadFilesAdapter);

    }

    private void setOnContentClickListener() {
        // Every tap records the position, but the buttons flip between shown and hidden. So
        // tapping a second row while they are visible hides them even though the position now
        // points at the new row.
        listener = new ViewDownloadFilesContentClickListener() {
            @Override
            public void onClickContent(View v, int position) {

                itemClickedPosition = position;

                if (btnDelete.getVisibility() == View.VISIBLE) {
                    btnDelete.setVisibility(View.GONE);
                    btnView.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    btnView.setVisibility(View.VISIBLE);
                }

            }
        };
    }

    /**
     * Callback that each row holder uses to report a tap, with its adapter position, back to the
     * activity.
     */
    public interface ViewDownloadFilesContentClickListener {
        void onClickContent(View v, int position);
    }

    /**
     * Binds each file name to a row and picks which type icon that row shows.
     */
    public class DownloadFilesAdapter extends RecyclerView.Adapter<DownloadFilesAdapter.ContentViewHolder>
    {
        private Context context;
        private List<String> strings;
        private ViewDownloadFilesContentClickListener listener;

        public DownloadFilesAdapter(Context context, List<String> strings, ViewDownloadFilesContentClickListener listener) {
            this.context = context;
            this.strings = strings;
            this.listener= listener;
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view ;

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_content_item,parent,false);

            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position)
        {
            // Every branch below sets all six icons explicitly because holders are recycled. A row
            // reused from a ".mp4" entry would otherwise keep its video icon when rebound to a
            // ".pdf" name.
            holder.tvLessonName.setText(strings.get(position));
            if(strings.get(position).length() > 4){
                // The last four characters choose the icon: "lesson.pdf" yields ".pdf", so only
                // the PDF icon is visible; any other suffix shows the unknown icon.
                String viewerType = strings.get(position).substring(strings.get(position).length() - 4);
                if (viewerType.equals(".pdf")) {//PDF viewer
                    holder.ivVideoPlayer.setVisibility(View.GONE);
                    holder.ivChromeViewer.setVisibility(View.GONE);
                    holder.ivQnaViewer.setVisibility(View.GONE);
                    holder.ivPdfViewer.setVisibility(View.VISIBLE);
                    holder.ivYoutubeViewer.setVisibility(View.GONE);
                    holder.ivUnknown.setVisibility(View.GONE);

                } else if (viewerType.equals(".mp4")) {//Media player viewer
                    holder.ivVideoPlayer.setVisibility(View.VISIBLE);
                    holder.ivChromeViewer.setVisibility(View.GONE);
                    holder.ivQnaViewer.setVisibility(View.GONE);
                    holder.ivPdfViewer.setVisibility(View.GONE);
                    holder.ivYoutubeViewer.setVisibility(View.GONE);
                    holder.ivUnknown.setVisibility(View.GONE);

                } else {
                    holder.ivVideoPlayer.setVisibility(View.GONE);
                    holder.ivChromeViewer.setVisibility(View.GONE);
                    holder.ivQnaViewer.setVisibility(View.GONE);
                    holder.ivPdfViewer.setVisibility(View.GONE);
                    holder.ivYoutubeViewer.setVisibility(View.GONE);
                    holder.ivUnknown.setVisibility(View.VISIBLE);
                }
            }else{
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount()
        {
            return strings.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView tvLessonName;
            ImageView ivVideoPlayer, ivPdfViewer, ivQnaViewer, ivYoutubeViewer, ivChromeViewer, ivUnknown;

            public ContentViewHolder(View itemView)
            {
                super(itemView);
                tvLessonName = itemView.findViewById(R.id.tvLessonName);
                ivVideoPlayer = itemView.findViewById(R.id.ivVideoPlayer);
                ivPdfViewer = itemView.findViewById(R.id.ivPdfViewer);
                ivQnaViewer = itemView.findViewById(R.id.ivQnaViewer);
                ivYoutubeViewer = itemView.findViewById(R.id.ivYoutubeViewer);
                ivChromeViewer = itemView.findViewById(R.id.ivChromeViewer);
                ivUnknown = itemView.findViewById(R.id.ivUnknown);

                // The whole row is the click target, and the holder itself forwards the tap.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // The position is read at click time rather than at bind time, so it reflects the
                // holder's current place in the list.
                listener.onClickContent(itemView,getAdapterPosition());

            }
        }
    }


    /**
     * Starts the viewer that matches the file's suffix. Each intent carries an empty link,
     * playType "downloaded" and the bare file name as filePath, not a full path.
     */
    private void viewFile(int position) {

        String viewerType = listOfFiles.get(position).substring(listOfFiles.get(position).length() - 4);
        if (viewerType.equals(".pdf")) {//PDF viewer

            Intent intent = new Intent(ViewDownloadedFilesActivity.this, NewPdfViewerActivity.class);
            intent.putExtra("pdflink","");
            intent.putExtra("playType","downloaded");
            intent.putExtra("filePath", ""+listOfFiles.get(position));
            startActivity(intent);

        } else if (viewerType.equals(".mp4")) {//Media player viewer

            Intent intent = new Intent(ViewDownloadedFilesActivity.this, VideoPlayerActivity.class);
            intent.putExtra("videolink","");
            intent.putExtra("playType","downloaded");
            intent.putExtra("filePath", ""+listOfFiles.get(position));
            startActivity(intent);

        } else {
            Toast.makeText(ViewDownloadedFilesActivity.this, "Unable to play file : "+listOfFiles.get(position), Toast.LENGTH_LONG).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed(){

        if (isNetworkAvailable()){
            //Go to ActivityCheckSubscriptionStatus when interstital ad is available
            if (mInterstitialAd != null) {
                mInterstitialAd.show(ViewDownloadedFilesActivity.this);
                // The callback is attached after show(); the screen is started once, when the ad
                // is dismissed or fails to show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Intent intent = new Intent(ViewDownloadedFilesActivity.this, ActivityCheckSubscriptionStatus1.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Intent intent = new Intent(ViewDownloadedFilesActivity.this, ActivityCheckSubscriptionStatus1.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped once the ad has been shown, so a later back
                        // press skips the ad and starts the next screen directly.
                        mInterstitialAd = null;
                    }
                });

            } else {
                startActivity(new Intent(ViewDownloadedFilesActivity.this, ActivityCheckSubscriptionStatus1.class));
            }
        }else{
            finishAffinity();
        }
    }


}
