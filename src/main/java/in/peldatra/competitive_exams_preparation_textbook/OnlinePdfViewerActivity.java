/*
 * Sets up a secure full-screen page with a banner and a preloaded interstitial. Only when the
 * extras say playType "online" does it hand the trimmed pdflink to FetchPdfTask. The task
 * downloads in the background, then back on the UI thread either shows a failure toast or loads
 * the file into the PDF view, whose page changes update the label. mInterstitialAd is filled by
 * the load callback at any time and read by onBackPressed.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import in.peldatra.competitive_exams_preparation_textbook.databinding.ActivityOnlinePdfViewerBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows a PDF from its link: the file is fetched in the background into a temporary cache file
 * (not named .pdf, so it is not listed as a download), then shown with the page label "n / total".
 */
public class OnlinePdfViewerActivity extends AppCompatActivity {
    private ActivityOnlinePdfViewerBinding binding;
    private Bundle extras;
    private String playType;
    private String pdfUrl;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_online_pdf_viewer);
        // FLAG_SECURE keeps the page out of screenshots and screen recordings.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        binding.adView.loadAd(new AdRequest.Builder().build());
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and is set
        // back to null if loading fails.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        extras = getIntent().getExtras();
        if (extras != null) {
            // "" + turns a missing extra into the text "null". A missing playType then fails the
            // check below and shows the toast. A missing pdflink with playType online becomes the
            // URL "null", which fails in the task and also ends in the toast.
            pdfUrl = "" + extras.getString("pdflink");
            playType = "" + extras.getString("playType");
            if (playType.trim().equals("online")) {
                new FetchPdfTask().execute(pdfUrl.trim());
            } else {
                Toast.makeText(this, "Unable to View the file...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the link's content into the cache file off the UI thread; gives null on failure.
     */
    private class FetchPdfTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... urls) {
            // The same cache file is used on every fetch, so each fetch overwrites the previous
            // one.
            File pdfFile = new File(getCacheDir(), "online_pdf.tmp");
            // try-with-resources closes both streams whether the copy ends normally or by an
            // exception.
            try (InputStream input = new URL(urls[0]).openStream();
                 OutputStream output = new FileOutputStream(pdfFile)) {
                byte[] data = new byte[8192];
                int count;
                // read returns -1 at the end of the stream and may fill only part of the buffer,
                // so only count bytes are written; e.g. a 10000-byte file is copied as 8192 bytes,
                // then 1808.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                return pdfFile;
            } catch (Exception e) {
                // Any failure, a bad URL included, is logged and reported as null; the "" + guards
                // against a null message.
                Log.e("OnlinePdfViewer", "" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File pdfFile) {
            // Runs on the UI thread, so the toast and the view changes below are allowed here.
            if (pdfFile == null) {
                Toast.makeText(OnlinePdfViewerActivity.this, "Unable to View the file...", Toast.LENGTH_SHORT).show();
                return;
            }
            binding.pdfView.setVisibility(View.VISIBLE);
            // Scrolls vertically from the first page, with no password and no scroll handle; the
            // empty load listener does nothing.
            binding.pdfView.fromFile(pdfFile)
                    .enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(true)
                    .password(null)
                    .scrollHandle(null)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // Pages are counted from zero; the label counts from one.
                            binding.tvPageNo.setText(String.format("%s / %s", page + 1, pageCount));
                        }
                    })
                    .load();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without a loaded ad, back only does the default handling.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(OnlinePdfViewerActivity.this);
        }
    }
}
