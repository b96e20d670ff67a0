package in.peldatra.competitive_exams_preparation_textbook;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Checks in the background whether a URL can be opened and read: the result is true when the
 * connection opens, an HTTP server answers OK, and at least one byte can be read.
 */
public class UrlCanBeOpened extends AsyncTask<String, Void, Boolean> {
    /** Runs on the main thread once the check has found the link openable. */
    private final Runnable whenOpenable;

    public UrlCanBeOpened(Runnable whenOpenable) {
        this.whenOpenable = whenOpenable;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            URLConnection connection = new URL(urls[0]).openConnection();
            // A dead server must not hold the serial task queue that the downloads share.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                return false;
            }
            InputStream in = connection.getInputStream();
            boolean read = in.read() != -1;
            in.close();
            return read;
        } catch (IOException e) {
            // Malformed or unreachable URLs count as not openable.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean openable) {
        if (openable) whenOpenable.run();
    }
}
