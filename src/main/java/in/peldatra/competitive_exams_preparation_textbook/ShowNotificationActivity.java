/*
 * Shows notifications read from the Firebase Realtime Database under the configured root's
 * "notification" node as a searchable list, with banner and native ads. onCreate sets up the
 * views, starts a first batch of native ads and attaches a value listener; each time the data
 * changes, the listener rebuilds the list, newest last child first, and installs a new adapter.
 * Each edit in the search box filters the list into searchNotifications, installs an adapter over
 * that subset and starts another ad batch through createNativeAd1. Once a batch finishes loading,
 * it builds a mixed list of ads and notifications in `objects` and hands it to whichever adapter
 * is current. onDestroy detaches the database listener.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.NotificationsAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.AdClass;
import in.peldatra.competitive_exams_preparation_textbook.Model.NotificationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowNotificationActivity extends AppCompatActivity {
    RecyclerView rvNotifications;
    /**
     * Filled by the database listener. createNativeAd later replaces its contents with a copy that
     * has empty models added around the ads.
     */
    private ArrayList<NotificationModel> notifications;
    /**
     * The subset of notifications that matches the current search text. It is rebuilt on every
     * edit.
     */
    ArrayList<NotificationModel> searchNotifications;

    NotificationsAdapter notificationsAdapter;
    private Bundle extras;
    private EditText etSearch;

    DatabaseReference dbreference;
    private ValueEventListener notificationListener;
    String database_root;

    /**
     * Taken from the "adminStatus" extra, or "No" when the activity has no extras. It is passed to
     * every adapter built here.
     */
    String adminStatus;

    private AdView mAdView;
    /**
     * Mixed list of NativeAd and NotificationModel items passed to the adapter's setObject. Each
     * ad batch replaces it with a new list.
     */
    private ArrayList<Object> objects;
    /**
     * Ads of the current batch. Its identity also marks which batch is current, because each load
     * call assigns a new list.
     */
    private List<NativeAd> nativeAdList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_show_notification);

        mAdView = findViewById(R.id.notificationsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rvNotifications = findViewById(R.id.rvNotifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNotifications.setLayoutManager(layoutManager);
        rvNotifications.setHasFixedSize(true);
        notifications = new ArrayList<>();
        searchNotifications = new ArrayList<>();

        extras = getIntent().getExtras();

        etSearch = findViewById(R.id.etSearch25);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-insensitive substring test on title, body or date. An empty
                // or all-space query trims to "", which every string contains, so every entry that
                // has all three fields matches.
                String searchLetters=s.toString().trim();
                // Cleared first so results from earlier keystrokes do not pile up.
                searchNotifications.clear();
                for(NotificationModel notification : notifications){
                    // Entries with any of the three fields null are skipped, which also prevents a
                    // NullPointerException from toUpperCase.
                    if(notification!=null && notification.getNotificationTitle()!=null && notification.getNotificationBody()!=null && notification.getNotificationDate()!=null && (notification.getNotificationTitle().toUpperCase().contains(searchLetters.toUpperCase()) || notification.getNotificationBody().toUpperCase().contains(searchLetters.toUpperCase()) || notification.getNotificationDate().toUpperCase().contains(searchLetters.toUpperCase()))){
                        searchNotifications.add(notification);
                    }
                }
                // A new adapter is built on each edit. It gets adminStatus and database_root just
                // as the database listener's adapter does.
                notificationsAdapter = new NotificationsAdapter(ShowNotificationActivity.this, searchNotifications);
                notificationsAdapter.setAdminStatus(adminStatus);
                notificationsAdapter.setDatabaseroot(database_root);
                rvNotifications.setAdapter(notificationsAdapter);
                notificationsAdapter.notifyDataSetChanged();
                // Each edit starts a new ad batch. Reassigning nativeAdList makes any ads still
                // arriving from an older batch get destroyed instead of shown.
                createNativeAd1();
                Log.d("Search", "createNativeAd1 Called.. ");

            }
        });

        // Ad loading is asynchronous, so this batch usually finishes after the listener below has
        // delivered data, but that order is not guaranteed.
        createNativeAd();

        if(extras!=null)
            adminStatus = extras.getString("adminStatus");
        else
            adminStatus = "No";

        database_root = getString(R.string.database_root);

        dbreference = FirebaseDatabase.getInstance().getReference().child(database_root);
        // addValueEventListener runs again on every change under "notification" until onDestroy
        // removes it, and each run rebuilds the list and replaces the adapter.
        notificationListener = dbreference.child("notification").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing here also drops any empty models that createNativeAd inserted, so every
                // data change starts from the plain list.
                notifications.clear();
                for (DataSnapshot noteSnapshot : snapshot.getChildren()) {
                    // Children with no sub-nodes are skipped, so a bare value under "notification"
                    // never becomes an entry.
                    if (noteSnapshot.hasChildren()) {
                        NotificationModel notification = new NotificationModel();
                        // The "" + prefix turns a missing value into the text "null". These fields
                        // are therefore never null and always pass the search's null checks.
                        notification.setNotificationTitle(""+noteSnapshot.child("notificationTitle").getValue(String.class));
                        notification.setNotificationBody(""+noteSnapshot.child("notificationBody").getValue(String.class));
                        notification.setNotificationDate(""+noteSnapshot.child("notificationDate").getValue(String.class));
                        notification.setSentBy(""+noteSnapshot.child("sentBy").getValue(String.class));
                        notifications.add(notification);
                    }
                }
                // Reversing the snapshot's child order puts the last child at position 0.
                Collections.reverse(notifications);
                notificationsAdapter = new NotificationsAdapter(ShowNotificationActivity.this, notifications);
                notificationsAdapter.setAdminStatus(adminStatus);
                notificationsAdapter.setDatabaseroot(database_root);
                rvNotifications.setAdapter(notificationsAdapter);
                notificationsAdapter.notifyDataSetChanged();
            }

            // Database errors are ignored, and the list keeps whatever it last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here stops later database changes from rebuilding adapters for a
        // destroyed activity.
        dbreference.child("notification").removeEventListener(notificationListener);
        super.onDestroy();
    }


    /**
     * Runs once from onCreate. It loads up to five native ads after the SDK initialises, then lays
     * out the full list with ad 0 at the top and the other ads spread between notifications.
     */
    private void createNativeAd() {
        objects = new ArrayList<>();
        nativeAdList = new ArrayList<>();
        // Captured so the load callback can compare it with the nativeAdList field and detect
        // whether a newer batch has replaced this one.
        List<NativeAd> ads = nativeAdList;
        // The callback is created before the loader exists, so the loader is stored in AdClass to
        // let the callback ask it later whether loading is still in progress.
        AdClass adClass = new AdClass();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("TAG", "Google SDK Initialized");
                AdLoader adLoader = new AdLoader.Builder(ShowNotificationActivity.this, getString(R.string.native_ad))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                Log.d("TAG", "onNativeAdLoaded() - Native Ad Loaded");
                                // A newer batch replaces nativeAdList; this older batch's ads are not shown.
                                if(isDestroyed() || ads != nativeAdList){
                                    nativeAd.destroy();
                                    Log.d("TAG", "Native Ad Destroyed");
                                }else {
                                    nativeAdList.add(nativeAd);
                                    // isLoading is false only once the batch has finished, so the
                                    // layout is built on that final callback rather than once per
                                    // ad.
                                    if(!adClass.getAdLoader().isLoading()){
                                        objects.add(nativeAdList.get(0));
                                        ArrayList<NotificationModel> notes = new ArrayList<>();

                                        if (notifications.size() > 0) {

                                            objects.add(notifications.get(0));

                                            // Notifications go between ads at intervals of
                                            // notifications.size() / 5 items, with a floor of 7.
                                            // For example, 20 notifications give 20 / 5 = 4, so 7
                                            // is used and ads follow i = 7 and 14; 50
                                            // notifications give 10, so ads follow i = 10, 20, 30
                                            // and 40.
                                            int offset = (notifications.size() / 5) > 7 ? (notifications.size() / 5) : 7;

                                            // empty models keep the list positions in step with the inserted ads
                                            notes.add(notifications.get(0));
                                            notes.add(new NotificationModel());
                                            int index = 1;
                                            for (int i = 1; i < notifications.size(); i++) {
                                                objects.add(notifications.get(i));
                                                notes.add(notifications.get(i));
                                                // At most four ads go between items, since ad 0 is
                                                // already at the top and at most five are loaded.
                                                if (i % offset == 0 && index < nativeAdList.size()) {
                                                    objects.add(nativeAdList.get(index++));
                                                    notes.add(new NotificationModel());
                                                }
                                            }
                                        }
                                        // This uses whatever adapter the database listener last
                                        // set. There is none if ads finish before the first data
                                        // arrives, and then the ads are not shown.
                                        if (notificationsAdapter != null) {
                                            notificationsAdapter.setObject(objects);
                                        }
                                        // The padded copy stays in notifications until the next
                                        // onDataChange clears it. Searches made before then
                                        // iterate over it, including the empty models.
                                        if (notifications.size() > 0) {
                                            notifications.clear();
                                            notifications.addAll(notes);
                                        }
                                    }
                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("TAG", "withAdListener() - Native Ad Failed To Load");
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
                adClass.setAdLoader(adLoader);
            }
        });
    }

    /**
     * Works like createNativeAd but over searchNotifications, and searchNotifications itself is
     * left unpadded.
     */
    private void createNativeAd1() {
        objects = new ArrayList<>();
        nativeAdList = new ArrayList<>();
        List<NativeAd> ads = nativeAdList;
        AdClass adClass = new AdClass();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("TAG", "Google SDK Initialized");
                AdLoader adLoader = new AdLoader.Builder(ShowNotificationActivity.this, getString(R.string.native_ad))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                Log.d("TAG", "Native Ad Loaded");
                                // A newer batch replaces nativeAdList; this older batch's ads are not shown.
                                if(isDestroyed() || ads != nativeAdList){
                                    nativeAd.destroy();
                                    Log.d("TAG", "Native Ad Destroyed");
                                }else {
                                    nativeAdList.add(nativeAd);
                                    if(!adClass.getAdLoader().isLoading()){
                                        // Clearing matters because this list object is the one the
                                        // latest edit assigned; only the batch that owns it
                                        // reaches this point.
                                        objects.clear();

                                        int offset;
                                        int index = 1;

                                        Log.d("Search", "Search Notification Size : " + searchNotifications.size());
                                        Log.d("Search", "Object Size Before: " + objects.size());

                                        if (searchNotifications.size() > 0) {
                                            // Unlike createNativeAd, the first match comes before
                                            // ad 0. With no matches, objects holds only ad 0.
                                            objects.add(searchNotifications.get(0));
                                        }
                                        objects.add(nativeAdList.get(0));

                                        Log.d("Search", "Search Notification Size : " + searchNotifications.size());
                                        Log.d("Search", "Object Size After: " + objects.size());

                                        // For example, 12 matches give 12 / 5 = 2, so 7 is used
                                        // and a single ad follows i = 7; 40 matches give 8, with
                                        // ads after i = 8, 16, 24 and 32, up to the four ads left
                                        // after ad 0.
                                        offset = (searchNotifications.size()/5)>7 ? (searchNotifications.size()/5) : 7;

                                        for(int i=1; i< searchNotifications.size(); i++){

                                            objects.add(searchNotifications.get(i));

                                            if(i%offset == 0){
                                                if(index < nativeAdList.size()){
                                                    objects.add(nativeAdList.get(index++));
                                                }
                                            }
                                        }

                                        Log.d("Search", "Search Notification Size : " + searchNotifications.size());
                                        Log.d("Search", "Object Size After 2: " + objects.size());

                                        // afterTextChanged sets notificationsAdapter before
                                        // starting this batch, but a database change in the
                                        // meantime may have replaced it with the full-list
                                        // adapter. The objects go to whichever adapter is current.
                                        notificationsAdapter.setObject(objects);
                                    }
                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("TAG", "Native Ad Failed To Load");
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
                adClass.setAdLoader(adLoader);
            }
        });
    }
}
