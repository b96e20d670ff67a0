package in.peldatra.competitive_exams_preparation_textbook.Model;

import com.google.android.gms.ads.AdLoader;

/**
 * Holds the AdLoader of a native ad batch, so the ad callback can ask whether the batch is still
 * loading once the loader has been built.
 */
public class AdClass {

    AdLoader adLoader;

    /**
     * The loader is null until setAdLoader is called.
     */
    public AdClass() {
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
