/*
 * Screen for writing a discussion topic, a reply, or an edit of an existing topic in Firestore,
 * with the mode chosen from the launching intent's extras. onCreate reads the extras, picks the
 * mode and, for edits, preloads the stored text. The button then checks both text fields against a
 * character whitelist and calls either CreateOrReplyTopic or UpdateTopic. Each successful write
 * ends in onBackPressed, which shows the interstitial ad if one has loaded and closes the screen.
 * Admin users also push a notification to the all topic.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CreateDiscussionActivity extends AppCompatActivity {

    String matchString;
    EditText discussionTopic, etTopicSummary;
    FirebaseUser user;
    Button postDiscussion;
    FirebaseFirestore db;
    private AdView mAdView;
    /**
     * Stays null until the asynchronous load in onCreate succeeds, and is set back to null on
     * failure; onBackPressed only shows the ad when it is set.
     */
    private InterstitialAd mInterstitialAd ;
    String userName;
    String topicId;
    String taskType, adminStatus;
    Bundle extras;
    TextView tvHeading;
    String firestore_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_create_discussion);

        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest2, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                mInterstitialAd = ad;
                Log.i("AdLoading", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("AdLoading", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });


        // Subscribes this device to the same topic that sendNotification targets as /topics/all.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // Each missing extra falls back to a default: empty strings for userName, topicId and
        // taskType, and No for adminStatus. This way later trim and equals calls never see null
        // from absent keys.
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("userName")) {
            userName = extras.getString("userName");
        } else {
            userName = "";
        }
        if (extras != null && extras.containsKey("topicId")) {
            topicId = extras.getString("topicId");
        } else {
            topicId = "";
        }

        if (extras != null && extras.containsKey("taskType")) {
            taskType = extras.getString("taskType");
        } else {
            taskType = "";
        }

        if (extras != null && extras.containsKey("adminStatus")) {
            adminStatus = extras.getString("adminStatus");
        } else {
            adminStatus = "No";
        }

        user = FirebaseAuth.getInstance().getCurrentUser();
        firestore_root = getString(R.string.firestore_root);
        db = FirebaseFirestore.getInstance();
        discussionTopic = findViewById(R.id.editTextTextMultiLine);
        etTopicSummary = findViewById(R.id.etTopicSummary);
        postDiscussion = findViewById(R.id.button);
        tvHeading = findViewById(R.id.textView30);
        // Mode selection: topicId and taskType both non-blank means editing that topic, and
        // topicId alone means replying to it. With neither, the layout's new-topic text stays. For
        // example, topicId abc with an empty taskType gives Reply to Topic.
        if (topicId.trim().length() > 0 && taskType.trim().length() > 0){
            tvHeading.setText("Update Topic");
            postDiscussion.setText("Update Topic");
            UpdateFieldValues();

        }else if (topicId.trim().length() > 0){
            tvHeading.setText("Reply to Topic");
            postDiscussion.setText("Post Reply");
        }


        postDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no signed-in user the tap does nothing, which also keeps CreateOrReplyTopic
                // from calling getUid on null.
                if (user != null) {
                    // Whitelist applied to the whole string: word characters, whitespace, the
                    // listed punctuation and a few escaped Unicode characters, repeated any number
                    // of times. Because of the star, an empty field passes. Java's \w only covers
                    // ASCII letters, digits and underscore, so other letters are rejected.
                    matchString = "^([\\w\\s+\\-/\\(\\)\\{\\}\\[\\]\\\\₹\\.\\\"\\'\\,\\\uD83D\uDE4F\\\uD83D\uDC4D\\\uD83D\uDE00\\~\\!\\@\\#\\%\\$" +
                            "\\^\\&\\*\\:\\;\\<\\>\\|\\?\\=\\_\\\uD83D\uDD25\\\uD83D\uDC49\\\uD83C\uDDEE\uD83C\uDDF3\\\uD83D\uDDA5\uFE0F])*$";

                    if (discussionTopic.getText().toString().matches(matchString) && etTopicSummary.getText().toString().matches(matchString)){
                        // Only taskType decides between adding a new document and merging into the
                        // existing one; topicId is not checked here.
                        if (taskType.trim().length() == 0){
                            CreateOrReplyTopic();
                        }else{
                            UpdateTopic();
                        }

                        // The notification is sent as soon as the write has been started, without
                        // waiting for its result.
                        if (adminStatus.trim().equals("Yes")){
                            sendNotification(userName+
                                    " Created Updated or Replied to a Discussion : ");
                        }
                    }else{
                        Toast.makeText(CreateDiscussionActivity.this,"Some Letters are not allowed!",
                                Toast.LENGTH_LONG).show();
                    }


                }
            }
        });
    }

    /**
     * Used only in edit mode, to prefill both fields from the stored topic document. The fetch is
     * asynchronous, so the fields keep their current text until it returns, and a failure leaves
     * them as they are.
     */
    private void UpdateFieldValues() {
        DocumentReference docRef1 = db.collection(firestore_root).document("discussions").
                collection("topics").document(topicId);

        docRef1.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                discussionTopic.setText(""+documentSnapshot.getString("topic"));
                etTopicSummary.setText(""+documentSnapshot.getString("topicSummary"));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    private void UpdateTopic() {

        Calendar cal = Calendar.getInstance();
        // Pattern k gives hours 1 to 24, and single m and s do not pad, so 09:05:07 is written as
        // 9:5:7.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy k:m:s");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkms");

            DocumentReference docRef1 = db.collection(firestore_root).document("discussions").
                    collection("topics").document(topicId);

                Map<String, Object> commentData = new HashMap<>();
                commentData.put("topic", ""+discussionTopic.getText());
                commentData.put("topicSummary", ""+etTopicSummary.getText());
                commentData.put("creationDate", df.format(cal.getTime()));

                // Merge overwrites only topic, topicSummary and creationDate, keeping any other
                // stored fields such as replies, likes and userId.
                docRef1.set(commentData, SetOptions.merge())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("FireStore", "Updated Successfully.");
                                // Leaving through onBackPressed shows the interstitial ad, if
                                // loaded, before the screen closes.
                                onBackPressed();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d("FireStore", "Error adding document", e);
                            }
                        });

    }

    public void CreateOrReplyTopic() {

        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy k:m:s");
        // Zero-padded 24-hour digits make dateKey 14 characters long, so sorting these strings
        // matches time order; 14:05:09 ends in 140509.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime = sdf.format(cal.getTime());
        Map<String, Object> commentData = new HashMap<>();
        commentData.put("topic", ""+discussionTopic.getText());
        commentData.put("topicSummary", ""+etTopicSummary.getText());
        commentData.put("userName",userName);
        // Replies and new topics go into the same topics collection. A reply carries its parent's
        // id here, while a new topic stores an empty string.
        commentData.put("topicId",topicId);
        commentData.put("creationDate", df.format(cal.getTime()));
        commentData.put("replies",0);
        commentData.put("likes",0);
        commentData.put("dateKey", currentDateandTime);
        commentData.put("userId", user.getUid());
        commentData.put("topicViews", 0);

        // add lets Firestore generate the document id, so this path never targets an existing
        // document.
        db.collection(firestore_root).document("discussions").
                collection("topics").add(commentData).addOnSuccessListener
                (new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                Log.d("FireStore", "DocumentSnapshot added with ID: " + documentReference.getId());
                onBackPressed();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("FireStore", "Error adding document", e);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The ad is shown before super.onBackPressed finishes the activity; with no loaded ad the
        // screen simply closes.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(CreateDiscussionActivity.this);
        }

        super.onBackPressed();
    }

    private void sendNotification(String title) {
        // Sent to every device subscribed to the all topic, with the summary as heading and the
        // topic text as body. The title passed in already holds the user name.
        String combinedText = "Heading : "+ etTopicSummary.getText().toString() + "\nBody : "+
                discussionTopic.getText().toString();
        FcmNotificationsSender notificationsSender = new FcmNotificationsSender("/topics/all", title,
                combinedText, getApplicationContext(), CreateDiscussionActivity.this);
        notificationsSender.SendNotifications();
    }
}
