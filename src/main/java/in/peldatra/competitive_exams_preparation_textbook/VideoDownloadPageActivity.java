package in.peldatra.competitive_exams_preparation_textbook;

/**
 * The video twin of PdfDownloadPageActivity: the same page (play online, download into the cache,
 * play or delete the downloaded copy), reading the link from "videolink" and playing both the
 * online and the downloaded video in VideoPlayerActivity.
 */
public class VideoDownloadPageActivity extends PdfDownloadPageActivity {

    @Override
    protected String linkExtra() {
        return "videolink";
    }

    @Override
    protected Class<?> playerClass(boolean downloaded) {
        return VideoPlayerActivity.class;
    }
}
