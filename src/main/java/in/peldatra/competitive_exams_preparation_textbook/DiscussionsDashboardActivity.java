/*
 * Lists discussion topics and their replies from Firestore, shows one selected topic in detail,
 * and interleaves native ads into the list. Every topic and reply is a document under
 * firestore_root/discussions/topics, and readDiscussionTopics shows those whose topicId field
 * equals singleTopicId, so a blank id gives the top-level list and a topic's id gives its replies.
 * setSingleTopicId and onBackPressed move between these levels, using backTopicId to climb back
 * up. Likes, views and reply counts are written back with merged writes, and after each reload
 * loadNativeAd rebuilds the adapter with ads placed between the topics.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.DiscussionsAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.AdClass;
import in.peldatra.competitive_exams_preparation_textbook.Model.DiscussionTopics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussionsDashboardActivity extends AppCompatActivity {
    RecyclerView rvDiscussionTopicSummaries;
    LinearLayoutCompat llSingleTopicDetails;
    TextView tvDiscussionSummary, tvTopicDetails, tvDiscussionDate, tvDiscussionBy, tvLikes, tvViews, tvAnswers, tvDiscussionsDashboardHeading;
    Button createDiscussion;
    /**
     * Holds only the DiscussionTopics built from the latest query; it is typed Object because the
     * adapter lists built from it also carry NativeAd items.
     */
    ArrayList<Object> discussionTopics;
    FirebaseFirestore db;
    /**
     * A blank singleTopicId means the top-level list; otherwise it is the id of the shown topic
     * whose replies are listed. backTopicId keeps that topic's own topicId field so back press can
     * return one level up.
     */
    String firestore_root, singleTopicId, backTopicId = "", userName, adminStatus;
    Bundle extras;
    DiscussionsAdapter discussionsAdapter;
    FirebaseUser user;
    EditText etSearch;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private ProgressBar pb;
    /**
     * Replaced with a new list on every loadNativeAd call; callbacks compare against it by
     * identity to drop ads from an older load.
     */
    private List<NativeAd> nativeAdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen and hardware-acceleration window flags are set before setContentView so
        // they apply to the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_discussions_dashboard);
        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest1 = new AdRequest.Builder().build();


        // The interstitial is loaded once per activity instance; on failure it is set to null so
        // onBackPressed skips showing it.
        InterstitialAd.load(this,getString(R.string.interstitial_ad), adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdLoading", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("AdLoading", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
        pb = findViewById(R.id.pbSingleCourse);
        pb.setVisibility(View.VISIBLE);

        etSearch=findViewById(R.id.editTextTextPersonName);
        //Get Extras
        extras = getIntent().getExtras();
        // Missing extras fall back to userName "" and adminStatus "No"; both values are passed on
        // to every adapter and to CreateDiscussionActivity.
        if(extras!=null && extras.containsKey("userName")){
            userName  = extras.getString("userName");
        } else {
            userName = "";
        }

        if(extras!=null && extras.containsKey("adminStatus")){
            adminStatus  = extras.getString("adminStatus");
        } else {
            adminStatus = "No";
        }
        llSingleTopicDetails = findViewById(R.id.llSingleTopicDetails);

        // singleTopicId is never read from the extras, so on a fresh activity it is null here and
        // becomes blank, which selects the top-level list and hides the detail panel.
        if(singleTopicId == null || singleTopicId.trim().length() == 0){
            singleTopicId = "";
            llSingleTopicDetails.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
        }
        //Firebase Authentication
        user = FirebaseAuth.getInstance().getCurrentUser();


        discussionTopics = new ArrayList<>();
        //Firestore Root
        firestore_root = getString(R.string.firestore_root);
        //Firestore Instance
        db = FirebaseFirestore.getInstance();
        //Load Discussion Topics
        readDiscussionTopics();

        //RecyclerView Object
        rvDiscussionTopicSummaries = findViewById(R.id.rvDiscussionTopicSummaries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDiscussionTopicSummaries.setLayoutManager(layoutManager);


        tvDiscussionSummary = findViewById(R.id.tvDiscussionSummary);
        tvTopicDetails = findViewById(R.id.tvTopicDetails);
        tvDiscussionDate = findViewById(R.id.tvDiscussionDate);
        tvDiscussionBy = findViewById(R.id.tvDiscussionBy);
        tvLikes = findViewById(R.id.tvLikes);
        tvViews = findViewById(R.id.tvViews);
        tvAnswers = findViewById(R.id.tvAnswers);
        tvDiscussionsDashboardHeading = findViewById(R.id.textView30);

        // The likes label sits in the single-topic panel, which is visible only while
        // singleTopicId is non-blank; the empty likedId makes updateLike use the current user's
        // uid.
        tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               updateLike(singleTopicId,"");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

              }

              @Override
              public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

              }

              @Override
              public void afterTextChanged(Editable editable) {
                  // Filtering always starts from discussionTopics, not from the ad-mixed list, so
                  // deleting characters brings earlier matches back.
                  String searchText = editable.toString();
                  Log.d("Search",searchText);
                  ArrayList<Object> temporaryTopics = new ArrayList<Object>();
                  for(Object topic : discussionTopics){
                      if(topic instanceof NativeAd){

                      } else {
                          // The match is a case-insensitive substring test, e.g. "alg" matches
                          // "Algebra basics"; NativeAd entries are skipped.
                          if (((DiscussionTopics) topic).getTopicSummary().toUpperCase().contains(searchText.toUpperCase())) {
                              temporaryTopics.add(topic);
                          }
                      }
                  }
                  discussionsAdapter = new DiscussionsAdapter(DiscussionsDashboardActivity.this, temporaryTopics);
                  discussionsAdapter.setAdminStatus(adminStatus);
                  discussionsAdapter.setFirestoreRoot(firestore_root);
                  rvDiscussionTopicSummaries.setAdapter(discussionsAdapter);
                  discussionsAdapter.notifyDataSetChanged();
                  // Starts a fresh ad load for the filtered list; any load still pending for the
                  // previous list then loses its nativeAdList identity and its ads are destroyed.
                  loadNativeAd(temporaryTopics);
              }
          });

        createDiscussion = findViewById(R.id.button2);

        createDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a signed-in, non-anonymous user with an email may create a discussion;
                // everyone else gets a dialog offering NewSignUpActivity.
                if (user!=null && user.getEmail() != null && !user.isAnonymous()) {
                    Intent createDiscussionActivity = new Intent(DiscussionsDashboardActivity.this,CreateDiscussionActivity.class);
                    // The current topic id is passed along, blank at the top level, together with
                    // the user name and admin status.
                    if(singleTopicId!=null){
                        createDiscussionActivity.putExtra("topicId",singleTopicId);
                    }
                    createDiscussionActivity.putExtra("userName",userName);
                    createDiscussionActivity.putExtra("adminStatus",DiscussionsDashboardActivity.this.adminStatus);
                    startActivity(createDiscussionActivity);

                } else {
                    Log.d("Email","" + (user != null ? user.getEmail() : null));
                    final AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionsDashboardActivity.this);
                    builder.setMessage("You have not registered !\n Do you want to register and post a discussion?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent newSignupIntent = new Intent(DiscussionsDashboardActivity.this, NewSignUpActivity.class);
                            dialog.cancel();
                            startActivity(newSignupIntent);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        });

    }


    /**
     * Queries the topics collection for documents whose topicId equals singleTopicId, turns each
     * into a DiscussionTopics, shows them at once without ads, then calls loadNativeAd to rebuild
     * the list with ads.
     */
    private void readDiscussionTopics() {
        db.collection(firestore_root).document("discussions").collection("topics")
                .whereEqualTo("topicId",singleTopicId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            discussionTopics.clear();
                            // While a topic is open, the number of matching documents is its reply
                            // count, so it is written back to the topic, e.g. three matching
                            // replies store replies = 3.
                            if(singleTopicId != null && singleTopicId.trim().length()!=0){
                                int noOfReplies = task.getResult().size();
                                updateReplies(singleTopicId,noOfReplies);

                            }
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("FireStore", document.getId() + " => " + document.getData().get("topicSummary")+ " => " + document.getString("topicSummary")+ "views =>" + document.get("topicViews",Integer.class));
                                DiscussionTopics topic = new DiscussionTopics();
                                topic.setTopicId(document.getId()+"");
                                topic.setTopicSummary(document.getString("topicSummary"));
                                topic.setCreationDate(document.getString("creationDate"));
                                topic.setUserName(document.getString("userName"));
                                topic.setUserId(document.getString("userId"));
                                // Counts are stored as Firestore longs and narrowed to int for the
                                // model.
                                topic.setLikes(document.getLong("likes").intValue());
                                topic.setTopicViews(document.getLong("topicViews").intValue());
                                Log.d("FireStore","Temp Views = >"+topic.getTopicViews());
                                topic.setReplies(document.getLong("replies").intValue());
                                // The owner flag marks topics whose userId equals the signed-in
                                // user's uid.
                                if(document.getString("userId").equals(user.getUid())){
                                    topic.setTopicOwner(true);
                                } else {
                                    topic.setTopicOwner(false);
                                }

                                discussionTopics.add(topic);
                            }
                            discussionsAdapter = new DiscussionsAdapter(DiscussionsDashboardActivity.this, discussionTopics);
                            discussionsAdapter.setAdminStatus(adminStatus);
                            discussionsAdapter.setFirestoreRoot(firestore_root);
                            rvDiscussionTopicSummaries.setAdapter(discussionsAdapter);
                            discussionsAdapter.notifyDataSetChanged();
                            // On success the progress bar is hidden; on failure the branch below
                            // only logs, so the list and progress bar stay as they were.
                            pb.setVisibility(View.GONE);
                            loadNativeAd(discussionTopics);
                        } else {
                            Log.d("FireStore", "Unable to read data from firestore.");
                        }
                    }
                });
    }

    /**
     * Fills the detail panel from one topic document, keeps its topicId field for back navigation,
     * and counts this read as a view.
     */
    private void ReadSingleData(String singletopicid) {
        final DocumentReference docRef = db.collection(firestore_root).document("discussions").collection("topics").document(singletopicid);
        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    Log.d("FireStore", "DocumentSnapshot data: " + documentSnapshot.getData());
                    backTopicId = documentSnapshot.getString("topicId");
                    tvDiscussionSummary.setText(documentSnapshot.getString("topicSummary"));
                    // The heading shows at most the first 30 characters of the trimmed summary,
                    // e.g. a 45-character summary is cut to characters 0 to 29, while a
                    // 12-character one is shown whole.
                    int subLength = documentSnapshot.getString("topicSummary").trim().length()<30?documentSnapshot.getString("topicSummary").trim().length():30;
                    tvDiscussionsDashboardHeading.setText(documentSnapshot.getString("topicSummary").trim().substring(0,subLength));
                    tvTopicDetails.setText(documentSnapshot.getString("topic"));
                    tvDiscussionDate.setText(documentSnapshot.getString("creationDate"));
                    tvDiscussionBy.setText(documentSnapshot.getString("userName"));
                    tvLikes.setText(String.valueOf(documentSnapshot.get("likes",Integer.class))+" Likes");
                    // The label shows the stored count plus one and updateViews writes that same
                    // value, so the display matches the new stored count.
                    int oldVal = documentSnapshot.get("topicViews",Integer.class);
                    tvViews.setText((oldVal+1)+" Views");
                    tvAnswers.setText(String.valueOf(documentSnapshot.get("replies",Integer.class))+" Replies");
                    updateViews(singletopicid,oldVal);
                } else {
                    Log.d("FireStore", "No such document");

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Switches the screen to a topic, showing its details and replies and hiding the search box,
     * or back to the top-level list when the id is null or blank; both paths reload the list with
     * the new filter.
     */
    public void setSingleTopicId(String singletopicId){
        this.singleTopicId = singletopicId;
        if(singleTopicId!=null && singleTopicId.trim().length()!=0){
            ReadSingleData(singleTopicId);
            llSingleTopicDetails.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);

        } else {
            llSingleTopicDetails.setVisibility(View.GONE);
            tvDiscussionsDashboardHeading.setText("Discussions Dashboard");
            etSearch.setVisibility(View.VISIBLE);
        }
        pb.setVisibility(View.VISIBLE);
        readDiscussionTopics();
    }

    /**
     * Asks for confirmation, deletes the topic document, then deletes the documents whose topicId
     * points at it and reloads the list.
     */
    public void deleteTopic(final String tobeDeleteTopicId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionsDashboardActivity.this);
        builder.setMessage("Are you sure!\nWant to delete this topic?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                db.collection(firestore_root).document("discussions").collection("topics").document(tobeDeleteTopicId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("FireStore", "DocumentSnapshot successfully deleted!");
                        Toast.makeText(DiscussionsDashboardActivity.this,"Deleted Successfully.",Toast.LENGTH_SHORT).show();
                        //Now remove replies
                        db.collection(firestore_root).document("discussions").collection("topics").whereEqualTo("topicId",tobeDeleteTopicId).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                                    db.collection(firestore_root).document("discussions").collection("topics").document(doc.getId()).delete();

                                }
                                // The list reloads once the delete calls have been issued, without
                                // waiting for them to finish.
                                pb.setVisibility(View.VISIBLE);
                                readDiscussionTopics();
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("FireStore", "DocumentSnapshot Unable to deleted!");
                        Toast.makeText(DiscussionsDashboardActivity.this,"Unable to delete ! Please try again later.",Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requests native ads for the given list and, once all requested ads have arrived, replaces
     * the adapter with a list that has one ad first and further ads spread between the topics.
     */
    private void loadNativeAd(ArrayList<Object> originalObject){
        ArrayList<Object> newObjects = new ArrayList<>();
        nativeAdList = new ArrayList<>();
        // The local copy captures which list this load owns; a later call replaces the field, and
        // the check in onNativeAdLoaded then sees the mismatch.
        List<NativeAd> ads = nativeAdList;
        AdClass adClass = new AdClass();
        // The loader is built inside the initialization callback, so ads are requested only after
        // the SDK reports it is ready.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("TAG","Google SDK Initialized");
                AdLoader adLoader = new AdLoader.Builder(DiscussionsDashboardActivity.this,getString(R.string.native_ad))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                Log.d("TAG","onNativeAdLoaded() - Native Ad Loaded");
                                // A newer load replaces nativeAdList; this older load's ads are not shown.
                                if(isDestroyed() || ads != nativeAdList){
                                    nativeAd.destroy();
                                    Log.d("TAG","Native Ad Destroyed");
                                } else {
                                    nativeAdList.add(nativeAd);
                                    // Build the list only once every requested ad has arrived
                                    if (!adClass.getAdLoader().isLoading()) {
                                        // Layout: ad 0 first, then topic 0, then every topic with
                                        // another ad after each index divisible by repeatIndex,
                                        // limited to 5 ads in total and to the ads that arrived.
                                        int noOfNativeAdToShow = 0;
                                        newObjects.add(nativeAdList.get(0));
                                        if (originalObject.size() > 0) {
                                            newObjects.add(originalObject.get(0));
                                            int noOfTopics = originalObject.size();
                                            // The spacing is 7 unless the list is long, e.g. 20
                                            // topics give 20/5 = 4 and use 7, while 50 topics give
                                            // 10 and place ads after topics 10, 20, 30 and 40.
                                            int repeatIndex = noOfTopics / 5 > 7 ? noOfTopics / 5 : 7 ;
                                            noOfNativeAdToShow = 1;
                                            for (int itr = 1; itr < originalObject.size(); itr++) {
                                                newObjects.add(originalObject.get(itr));
                                                if (itr % repeatIndex == 0 && noOfNativeAdToShow < 5 && noOfNativeAdToShow < nativeAdList.size()) {
                                                    newObjects.add(nativeAdList.get(noOfNativeAdToShow));
                                                    noOfNativeAdToShow++;
                                                }
                                            }
                                        }
                                        // A list with no topics still shows the single leading ad.
                                        discussionsAdapter = new DiscussionsAdapter(DiscussionsDashboardActivity.this, newObjects);
                                        discussionsAdapter.setAdminStatus(adminStatus);
                                        discussionsAdapter.setFirestoreRoot(firestore_root);
                                        rvDiscussionTopicSummaries.setAdapter(discussionsAdapter);
                                        discussionsAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("TAG","withAdListener() - Native Ad Failed To Load");
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                // One ad is requested per 7 items, with at least one, e.g. 20 topics request 2 ads
                // and 5 topics request 1.
                if(originalObject.size()/7>0)
                    adLoader.loadAds(new AdRequest.Builder().build(), originalObject.size()/7);
                else {
                    Log.d("ObjectSize",originalObject.size()/7+"");
                    adLoader.loadAds(new AdRequest.Builder().build(), 1);
                }
                // Stored after loadAds is called; the loaded callbacks run later on the main
                // thread, so the isLoading check finds this loader set.
                adClass.setAdLoader(adLoader);
            }
        });
    }

    /**
     * Merges only topicViews into the topic document, leaving its other fields unchanged.
     */
    private void updateViews(String singletopicid, int oldVal) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("topicViews", oldVal+1);
        db.collection(firestore_root).document("discussions").collection("topics").document(singletopicid).set(doc,SetOptions.merge()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
    }
    /**
     * Merges the counted reply total into the topic document, so a stored count is overwritten by
     * the latest query size.
     */
    private void updateReplies(String singletopicid, int noOfReplies) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("replies", noOfReplies);
        db.collection(firestore_root).document("discussions").collection("topics").document(singletopicid).set(doc,SetOptions.merge()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
    }
    /**
     * Adds a user id to the topic's comma-separated likedIds string and sets likes to the number
     * of ids in it, refusing ids already present and asking unregistered users to sign up.
     */
    public void updateLike(String singletopicid,String likedId) {
        // An empty likedId falls back to the current user's uid; a null user leaves it empty and
        // takes the sign-up branch below.
        if(likedId.trim().length()==0 && user != null) {
            likedId = user.getUid();
        }
            if (user!=null && user.getEmail() != null &&  !user.isAnonymous()) {
                final String finalLikedId = likedId;
                final String[] idsToUpdate = new String[1];
                db.collection(firestore_root).document("discussions").collection("topics").document(singletopicid).get().
                        addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if(documentSnapshot.contains("likedIds")){
                            // The test is a substring check on the whole string; a match shows a
                            // toast and leaves idsToUpdate empty, so nothing is written.
                            if(documentSnapshot.getString("likedIds").contains(finalLikedId)){
                                Toast.makeText(DiscussionsDashboardActivity.this,"You already liked it.",Toast.LENGTH_SHORT).show();
                                idsToUpdate[0] = "";
                            } else {
                                // A new id is put in front, e.g. "a,b" plus "c" becomes "c,a,b".
                                idsToUpdate[0] = finalLikedId+","+documentSnapshot.getString("likedIds");
                            }
                        } else {
                            idsToUpdate[0] = finalLikedId;
                        }
                        if(idsToUpdate[0].trim().length()!=0){
                            // The like count is the number of comma-separated parts, e.g. "c,a,b"
                            // gives 3.
                            int likes = new ArrayList<String>(Arrays.asList(idsToUpdate[0].split(","))).size();
                            Map<String, Object> doc = new HashMap<>();
                            doc.put("likedIds", idsToUpdate[0]);
                            doc.put("likes", likes);
                            db.collection(firestore_root).document("discussions").collection("topics").document(singletopicid).set(doc,SetOptions.merge()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(DiscussionsDashboardActivity.this,"Liked Successfully!",Toast.LENGTH_SHORT).show();
                                    pb.setVisibility(View.VISIBLE);
                                    readDiscussionTopics();
                                    // After a like succeeds the list is reloaded, and the detail
                                    // panel is refreshed too when a topic is open, which counts as
                                    // another view.
                                    if(singleTopicId.trim().length()>0){
                                        ReadSingleData(singleTopicId);
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(DiscussionsDashboardActivity.this,"Unable to Like! Please try later.",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                });
            }  else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionsDashboardActivity.this);
                builder.setMessage("You have not registered !\n Do you want to register and like the post?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent newSignupIntent = new Intent(DiscussionsDashboardActivity.this, NewSignUpActivity.class);
                        dialog.cancel();
                        startActivity(newSignupIntent);
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();

            }


        }

    @Override
    public void onBackPressed() {
        // At the top level, back shows the interstitial if one loaded and then leaves; inside a
        // topic it opens the parent topic stored in backTopicId, and a blank value returns to the
        // top-level list.
        if(singleTopicId.trim().length()==0){
            if(mInterstitialAd!=null)
                mInterstitialAd.show(this);
            super.onBackPressed();
        }
        else {
            setSingleTopicId(backTopicId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current level when the activity returns after being stopped, so changes made
        // elsewhere show up.
        readDiscussionTopics();
    }
}
