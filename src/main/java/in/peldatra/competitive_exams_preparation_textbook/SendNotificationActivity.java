/*
 * Lets a user compose a push notification and send it to every device subscribed to the "all"
 * topic. A click on the send view trims and checks both fields. Text made only of allowed
 * characters is first written under the notification node of the database, and the notification
 * goes out through FcmNotificationsSender only if that write succeeds. Text with other characters
 * can still be sent, unsaved, after the user confirms a dialog. Both paths report success in
 * tvError, and the trimmed text is kept in fields for saving while sendNotification rereads the
 * raw EditText contents.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SendNotificationActivity extends AppCompatActivity {
    /**
     * Intent extras; when present they prefill the title and body, so a caller can open this
     * screen with a draft already filled in.
     */
    private Bundle extras;
    EditText etNotificationTitle, etNotificationBody;
    String notificationTitle, notificationBody;
    TextView tvSendNotification, tvError;
    DatabaseReference databaseReference;
    /**
     * matchString holds the allowed-character pattern assigned in onCreate; database_root is the
     * top-level database node, read from a string resource.
     */
    String matchString, database_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_send_notification);

        etNotificationTitle = findViewById(R.id.etNotificationTitle);
        etNotificationBody = findViewById(R.id.etNotificationBody);
        tvSendNotification = findViewById(R.id.tvSendNotification);
        tvError = findViewById(R.id.textView29);

        database_root = getString(R.string.database_root);
        databaseReference = FirebaseDatabase.getInstance().getReference();

        extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key makes getString return null, and concatenating with the empty string
            // turns that into the literal text "null" in the field.
            etNotificationTitle.setText(extras.getString("notificationTitle") + "");
            etNotificationBody.setText(extras.getString("notificationBody") + "");
        }

        // characters allowed in the notification title and body
        matchString = "^([\\w\\s+\\-/\\(\\)\\{\\}\\[\\]\\\\\u20B9\\.\\\"\\'\\,\\\uD83D\uDE4F\\\uD83D\uDC4D\\\uD83D\uDE00\\~\\!\\@\\#\\%\\$\\^\\&\\*\\:\\;\\<\\>\\|\\?\\=\\_\\\uD83D\uDD25\\\uD83D\uDC49\\\uD83C\uDDEE\uD83C\uDDF3\\\uD83D\uDDA5\uFE0F])*$";
        // Subscribes this device to the same "all" topic that sendNotification targets, so this
        // device is among the recipients of the broadcast.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        tvSendNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationTitle = etNotificationTitle.getText().toString().trim();
                notificationBody = etNotificationBody.getText().toString().trim();
                // Both fields must be non-empty after trimming; whitespace-only input falls
                // through to the prompt toast.
                if (!notificationTitle.isEmpty() && !notificationBody.isEmpty()) {
                    // String.matches requires the whole string to fit the pattern, so one
                    // disallowed character anywhere sends control to the confirmation dialog
                    // instead of saving.
                    if (notificationTitle.matches(matchString) && notificationBody.matches(matchString)) {
                        // The toast appears right away; the actual outcome of the save is written
                        // to tvError later by the completion callback in saveNotification.
                        Toast.makeText(SendNotificationActivity.this, "Notification sent Successfully!", Toast.LENGTH_SHORT).show();
                        saveNotification();
                    } else {
                        tvError.setText("Your text contains other characters then allowed!");
                        AlertDialog.Builder builder = new AlertDialog.Builder(SendNotificationActivity.this);
                        builder.setMessage("Your text contains other characters then allowed!\nSo it can't be saved! Do you want to proceed?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming sends the raw text without creating any
                                        // database record, as the dialog wording warns.
                                        sendNotification();
                                        // DONUT is API level 4, so the getResources().getColor
                                        // branch runs only on that level or below; every other
                                        // device uses ContextCompat.
                                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT) {
                                            tvError.setTextColor(getResources().getColor(R.color.ColorSuccess));
                                        } else {
                                            tvError.setTextColor(ContextCompat.getColor(SendNotificationActivity.this, R.color.ColorSuccess));
                                        }
                                        tvError.setText("Notification Sent Successfully! Press Back button to close this page.");
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else
                    Toast.makeText(SendNotificationActivity.this, "Please Enter Title and Body!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the trimmed title and body under database_root/notification/<time key> and then sends
     * the notification only if the write succeeds, so every broadcast from this path has a stored
     * record.
     */
    private void saveNotification() {
        Calendar calendar = Calendar.getInstance();
        // k is the hour in the range 1-24 and m and s are unpadded, so a moment at 00:05:03 is
        // stored as "24:5:3" after the day part.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy k:m:s");
        // The key is the current time down to the second as 14 digits, so keys sort
        // chronologically as strings; two saves within the same second share a key, and
        // updateChildren merges the later values over the earlier entry.
        SimpleDateFormat ndformat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The same Calendar instant feeds both the key and the stored date, so the two always
        // agree.
        String notificationId = ndformat.format(calendar.getTime());
        Map<String, Object> notificationEntry = new HashMap<>();

        notificationEntry.put("notificationTitle", notificationTitle);
        notificationEntry.put("notificationBody", notificationBody);
        notificationEntry.put("notificationDate", mdformat.format(calendar.getTime()));
        // sentBy is written as an empty string on every save.
        notificationEntry.put("sentBy", "");

        databaseReference.child(database_root).child("notification").child("" + notificationId)
                .updateChildren(notificationEntry).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    sendNotification();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT) {
                        tvError.setTextColor(getResources().getColor(R.color.ColorSuccess));
                    } else {
                        tvError.setTextColor(ContextCompat.getColor(SendNotificationActivity.this, R.color.ColorSuccess));
                    }
                    tvError.setText("Notification Sent Successfully! Press Back button to close this page.");
                } else {
                    // On a failed write nothing is sent.
                    tvError.setText("Unable to Save Notification so can't send it. Please try later.");
                }
            }
        });

    }

    /**
     * Builds a sender for "/topics/all" from the current EditText contents, untrimmed, and fires
     * it; it does no saving or character check of its own.
     */
    private void sendNotification() {
        FcmNotificationsSender sendNotifications = new FcmNotificationsSender("/topics/all",
                etNotificationTitle.getText().toString(),
                etNotificationBody.getText().toString(),
                getApplicationContext(),
                SendNotificationActivity.this);
        sendNotifications.SendNotifications();
    }

}
