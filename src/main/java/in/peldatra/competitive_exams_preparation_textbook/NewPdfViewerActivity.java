/*
 * Displays a PDF saved earlier in the app's cache directory, inside a full-screen window kept out
 * of screenshots, with a banner ad and an optional interstitial ad. onCreate sets up the window,
 * starts the ads SDK and requests both ads, then reads the intent extras. Only when playType is
 * "downloaded" and the file exists is the document rendered, and every page change then refreshes
 * the page counter. The interstitial arrives asynchronously through its load callback, and
 * onBackPressed shows it only if that callback has already stored an ad.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import in.peldatra.competitive_exams_preparation_textbook.databinding.ActivityNewPdfViewerBinding;

import java.io.File;

public class NewPdfViewerActivity extends AppCompatActivity {
    private ActivityNewPdfViewerBinding binding;
    private Bundle extras;
    private String playType;
    private String filePath;
    private String pdfUrl;
    private PDFView pdfView;
    private TextView tvPageNo;
    /**
     * Zero-based page index last reported by the page-change listener; starts at 0, matching
     * defaultPage(0).
     */
    Integer pageNumber=0;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_pdf_viewer);
        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
        // non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams. FLAG_SECURE ,WindowManager.LayoutParams. FLAG_SECURE);
        // Hides the status bar while the document is open.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams. FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams. FLAG_HARDWARE_ACCELERATED);
        pdfView = findViewById(R.id.pdfView);
        tvPageNo = findViewById(R.id.tvPageNo);
        ActionBar actionBar = getSupportActionBar(); // or getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Ads for pdf viewer
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored; the banner and interstitial requests below are
            // sent without waiting for this callback.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //Adview for pdf viewer
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads on its own; nothing else in this class depends on whether it succeeds.
        mAdView.loadAd(adRequest);

        //Interstitial Advertisement
        AdRequest interadRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource, and the result arrives in one of the two
        // callbacks after onCreate has returned.
        InterstitialAd.load(this,getString(R.string.interstitial_ad), interadRequest,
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

                        // Keeping the field null makes onBackPressed skip the interstitial.
                        mInterstitialAd = null;

                    }

                });
        // With no extras at all, neither the document nor the error toast is shown.
        extras = getIntent().getExtras();
        if (extras != null) {
            pdfUrl = extras.getString("pdflink");
            // Concatenating with "" turns a missing extra into the text "null", so trim() cannot
            // throw; a missing playType then fails the "downloaded" check and takes the toast
            // branch.
            playType=""+extras.getString("playType");
            filePath=""+extras.getString("filePath");

            if (playType.trim().equals("downloaded")) {
                // The path is built by plain concatenation: filePath "book1.pdf" gives
                // <cacheDir>/book1.pdf, and a missing filePath gives <cacheDir>/null.
                File pdfFile=new File(getApplicationContext().getCacheDir()+"/"+filePath);
                // If the file is absent the view stays as the layout left it and no toast appears.
                if(pdfFile.exists()){
                    binding.pdfView.setVisibility(View.VISIBLE);
                    // Vertical scrolling, double-tap zoom, annotations drawn, no password and no
                    // scroll handle; loading starts at the first page.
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
                                    pageNumber = page;
                                    // The listener's index is zero-based, so page 0 of a 12-page
                                    // file shows "1 / 12".
                                    tvPageNo.setText(String.format("%s / %s", page + 1, pageCount));
                                }
                            })

                            .load();
                }
            }else
            {
                Toast.makeText(this, "Unable to View the file...", Toast.LENGTH_SHORT).show();
            }



        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Null until onAdLoaded has run, and stays null after a failed load, so early or failed
        // loads show no ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(NewPdfViewerActivity.this);
        }
    }
}
