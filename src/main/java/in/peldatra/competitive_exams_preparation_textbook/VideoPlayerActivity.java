package in.peldatra.competitive_exams_preparation_textbook;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays a video with media controls: the "videolink" URL, or, when playType is "downloaded", the
 * file named by "filePath" in the app cache directory.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    private VideoView videoView;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        extras = getIntent().getExtras();
        if (extras != null) {
            // playType is tested first: a downloaded file may come with an empty videolink.
            Uri uri;
            if ("downloaded".equals(extras.getString("playType"))) {
                uri = Uri.fromFile(new File(getCacheDir(), "" + extras.getString("filePath")));
            } else {
                uri = Uri.parse("" + extras.getString("videolink"));
            }
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }
}
