/*
 * Shows one downloadable file, named by the launching intent's extras, and lets the user open it
 * online, download it into the app's cache directory, open the downloaded copy or delete it. The
 * activity and its background download use the same cache path: the trimmed composed name followed
 * by the extension. onFileDownloaded checks that path to decide which pair of buttons is visible.
 * A download runs on an AsyncTask behind a non-cancelable progress dialog; when the task ends it
 * dismisses the dialog and calls onFileDownloaded again, and a successful delete does the same. A
 * banner ad loads on create, and an interstitial, if one has loaded, is shown when the user leaves
 * with back.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfDownloadPageActivity extends AppCompatActivity {
    /**
     * One dialog, made once in onCreate, is shown by downloadFile and dismissed by the task's
     * onPostExecute; a second download reuses the same dialog.
     */
    ProgressDialog mProgressDialog;
    private TextView tvFileName, tvPlayOnline, tvDownloadAndPlay,
            tvPlayDownloadedFile, tvDeleteDownloadedFile;
    /**
     * Set only when extras are present; fileName is "courseName - name", and the trimmed fileName
     * plus extension names the cache file.
     */
    private String fileName, fileLink, extension;
    private Bundle extras;
    private ProgressBar pb;

    /**
     * Stays null until the load callback delivers an ad and is set back to null if loading fails,
     * so onBackPressed shows it only when one is ready.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_download_page);
        tvFileName = findViewById(R.id.tvFileName);
        tvPlayOnline = findViewById(R.id.tvPlayOnline);
        tvDownloadAndPlay = findViewById(R.id.tvDownloadPlay);
        tvPlayDownloadedFile = findViewById(R.id.tvPlayDownloadedFile);
        tvDeleteDownloadedFile = findViewById(R.id.tvDeleteDownloadedFile);

        mProgressDialog = new ProgressDialog(this);
        extras = getIntent().getExtras();

        /*
         * No title bar on this page
         * and if none is available then don't hide it
         */
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //Adds
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Load the interstitial ad, shown when the user goes back

        AdRequest adRequestInt = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequestInt,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (extras != null) {
            // For a courseName of "Maths" and a name of "Algebra" this gives "Maths - Algebra"; a
            // missing key is read as null, and string concatenation turns it into the text "null".
            fileName = extras.getString("courseName") + " - " + extras.getString("name");
            // Prefixing "" turns a missing value into the string "null" rather than a null
            // reference, so later concatenations do not see a null link or extension.
            fileLink = "" + extras.getString(linkExtra());
            extension = "" + extras.getString("extension");
            tvFileName.setText(fileName);
        /*
         * Check if the file is downloaded or not
         */
            onFileDownloaded(fileLink, fileName, extension);
        }

        tvPlayOnline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The online screen gets fileName without the extension as its filePath, unlike
                // the downloaded case below.
                Intent intent = new Intent(PdfDownloadPageActivity.this, playerClass(false));
                intent.putExtra(linkExtra(), fileLink);
                intent.putExtra("playType", "online");
                intent.putExtra("filePath", fileName);
                startActivity(intent);
            }
        });

        tvDownloadAndPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the background download; the buttons change only when the task finishes
                // and re-checks the cache file.
                downloadFile(fileLink, fileName, extension);
            }
        });
        tvPlayDownloadedFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PdfDownloadPageActivity.this, playerClass(true));
                intent.putExtra(linkExtra(), fileLink);
                intent.putExtra("playType", "downloaded");
                // The downloaded screen gets the name plus the extension, which is the cache
                // file's name, without the cache directory in front.
                intent.putExtra("filePath", fileName + extension);
                startActivity(intent);
            }
        });

        tvDeleteDownloadedFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PdfDownloadPageActivity.this);
                builder.setMessage("Are you sure!\n You want to delete the downloaded file ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Same path rule as onFileDownloaded: with a fileName of "Maths - Algebra"
                        // and an extension of ".pdf", the file is the cache directory followed by
                        // "/Maths - Algebra.pdf".
                        File file = new File(getApplicationContext().getCacheDir() + "/" + fileName.trim() + extension);


                        if (file.exists()) {
                            file.delete();
                            // After deleting, the check finds no file and swaps back to the
                            // play-online and download buttons.
                            onFileDownloaded(fileLink, fileName, extension);
                        } else {
                            Toast.makeText(PdfDownloadPageActivity.this, "Can't Locate the File! Try again later.", Toast.LENGTH_SHORT).show();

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
        });
    }

    /** Name of the extra holding the file's link, read here and passed on to the player. */
    protected String linkExtra() {
        // Overriding this changes both the key read from the incoming extras and the key put on
        // each player intent, so the two keys always match.
        return "pdflink";
    }

    /** The screen that shows the downloaded copy (true) or the online file (false). */
    protected Class<?> playerClass(boolean downloaded) {
        // Both play buttons call this, so overriding it redirects both.
        return downloaded ? NewPdfViewerActivity.class : OnlinePdfViewerActivity.class;
    }

    /*
     * Actual Download
     */
    private void downloadFile(String fileUrl, String fileName, String extension) {
        // The dialog is not cancelable, so it stays up until onPostExecute dismisses it, whether
        // the download succeeded or failed.
        mProgressDialog.show();
        mProgressDialog.setMessage("downloading");
        mProgressDialog.setMax(100);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        // The leading "/" is needed because the task appends the name directly to the cache
        // directory path; trimming here matches the path that onFileDownloaded and the delete
        // button build.
        new DownloadFileTask(getApplicationContext(), fileUrl, "/" + fileName.trim(), extension).startTask();
    }

    /*
     * Function to change view if file is already downloaded
     */
    public void onFileDownloaded(String fileLink, String fileName, String extension) {
        // Existence of the cache file alone decides the state; a failed download deletes its
        // partial file.
        File file = new File(getApplicationContext().getCacheDir() + "/" + fileName.trim() + extension);

        // The two pairs of buttons are mutually exclusive: play-downloaded and delete when the
        // file exists, play-online and download otherwise.
        if (file.exists()) {
            tvPlayDownloadedFile.setVisibility(View.VISIBLE);
            tvDeleteDownloadedFile.setVisibility(View.VISIBLE);
            tvPlayOnline.setVisibility(View.GONE);
            tvDownloadAndPlay.setVisibility(View.GONE);

        } else {
            tvPlayOnline.setVisibility(View.VISIBLE);
            tvDownloadAndPlay.setVisibility(View.VISIBLE);
            tvPlayDownloadedFile.setVisibility(View.GONE);
            tvDeleteDownloadedFile.setVisibility(View.GONE);

        }
    }

    /*
     * Downloads the file into the cache directory using a background AsyncTask
     */
    public class DownloadFileTask {
        public static final String TAG = "DownloadFileTask";

        private Context context;
        private String url;
        private String fileName;
        private String ext;
        /**
         * Holds the current AsyncTask; each request makes a new one, because an AsyncTask instance
         * can be executed only once.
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
            // Runs with no arguments, so doInBackground's aurl is empty and the URL comes from the
            // task's url field instead.
            contentTask.execute();
        }

        private class GetTask extends AsyncTask<String, Integer, String> {
            @Override
            protected String doInBackground(String... aurl) {
                int count;

                try {
                    // A malformed URL throws here and ends in the catch below like any other
                    // failure.
                    URL url = new URL(DownloadFileTask.this.url);

                    URLConnection connection = url.openConnection();
                    connection.connect();
                    String extension = DownloadFileTask.this.url.substring(DownloadFileTask.this.url.lastIndexOf('.') + 1).trim();

                    // The data is read from url.openStream(), which opens its own stream separate
                    // from the connection above; reads are buffered 8192 bytes at a time.
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);


                    // The file is written in place; an exception partway through deletes it
                    // again. On failure the streams are not closed.
                    OutputStream output = new FileOutputStream(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext);

                    byte data[] = new byte[1024];

                    // read returns how many bytes it filled, up to 1024, or -1 at the end; writing
                    // only count bytes keeps a short final chunk from carrying stale bytes from
                    // the previous read, so a 2500-byte file could arrive as 1024, 1024 and 452.
                    while ((count = input.read(data)) != -1) {

                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    // A failure removes the partial file and is returned; onPostExecute tells the
                    // user and refreshes the view.
                    new File(getApplicationContext().getCacheDir() + DownloadFileTask.this.fileName + DownloadFileTask.this.ext).delete();
                    Log.e("Error: ", "" + e.getMessage());
                    return "" + e;
                }

                // Null tells onPostExecute that the download succeeded; a non-null value is the
                // caught exception's text.
                return null;

            }

            @Override
            protected void onPostExecute(String error) {
                // A failed download returns its error; the user is told instead of seeing success.
                if (error != null) Toast.makeText(getApplicationContext(), "Download Failed! Please try again...", Toast.LENGTH_SHORT).show();

                // The check avoids dismissing a dialog that is no longer showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // fileLink and extension are the activity's fields, but fileName is the task's,
                // with its leading "/"; the doubled separator names the same cache file, so the
                // buttons are refreshed from whether the file now exists.
                onFileDownloaded(fileLink, fileName, extension);

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial only if one has loaded; the super call runs in either case, so
        // going back does not wait for an ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        super.onBackPressed();

    }
}
