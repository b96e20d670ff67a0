package in.peldatra.competitive_exams_preparation_textbook;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one push message (title and body) to a topic or device through Firebase Cloud
 * Messaging's HTTP send endpoint (string fcm_send_url, or the system property fcm.send.url), authorised by the server key in string
 * fcm_server_key. A failure is shown as a toast and changes nothing else.
 */
public class FcmNotificationsSender {

    String userFcmToken;
    String title;
    String body;
    Context mContext;
    Activity mActivity;

    public FcmNotificationsSender(String userFcmToken, String title, String body, Context mContext, Activity mActivity) {
        this.userFcmToken = userFcmToken;
        this.title = title;
        this.body = body;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    /**
     * Posts {"to": ..., "notification": {"title": ..., "body": ...}} on a background thread.
     */
    public void SendNotifications() {
        // The system property fcm.send.url, where set, points the sender at another endpoint (the tests' own).
        final String sendUrl = System.getProperty("fcm.send.url", mContext.getString(R.string.fcm_send_url));
        final String serverKey = mContext.getString(R.string.fcm_server_key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("title", title);
                    notification.put("body", body);
                    JSONObject message = new JSONObject();
                    message.put("to", userFcmToken);
                    message.put("notification", notification);

                    HttpURLConnection connection = (HttpURLConnection) new URL(sendUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "key=" + serverKey);
                    OutputStream out = connection.getOutputStream();
                    out.write(message.toString().getBytes("UTF-8"));
                    out.close();
                    int responseCode = connection.getResponseCode();
                    connection.disconnect();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        showFailure("Unable to send the notification! (HTTP " + responseCode + ")");
                    }
                } catch (IOException | JSONException e) {
                    showFailure("Unable to send the notification! " + e.getMessage());
                }
            }
        }).start();
    }

    private void showFailure(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
