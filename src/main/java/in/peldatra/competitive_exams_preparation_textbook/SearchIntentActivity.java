/*
 * Shows a searchable list of topics read from a Firebase Realtime Database path and opens the
 * right screen for whichever topic is tapped. The path is a string resource followed by two
 * segments from the launching intent, and results are ordered by displayOrder. onCreate reads
 * subscription flags from shared preferences, finishes at once if the intent carries no extras,
 * loads a banner ad, then registers a value listener. That listener rebuilds searchList, the two
 * click listeners and the adapter. Typing calls filter, which builds a fresh adapter over matching
 * rows and reuses those listeners. Both click paths end in proceedFurther, which dispatches on the
 * topic type string.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.Ver7CategoryAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnCategoryClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;
import in.peldatra.competitive_exams_preparation_textbook.Model.ver7mainscreen;

import java.util.ArrayList;

public class SearchIntentActivity extends AppCompatActivity {
    /**
     * Root reference of the default database, set in onCreate and then narrowed to the search
     * path.
     */
    private DatabaseReference myref;
    /**
     * database_root comes from a string resource. The two subscription values come from the
     * "subscriptionData" preferences and default to "" when the keys are absent, so a device that
     * never stored them fails proceedFurther's "Yes" check.
     */
    private String database_root, SubscriptionActivated, SubscriptionActivatedId;
    private Bundle extras;
    private RecyclerView rvSearch;
    private EditText siSearch;
    /**
     * Path segments below database_root, taken from the intent extras and also handed to every
     * adapter built here.
     */
    private String searchBranch1, searchBranch2;
    /**
     * Full, unfiltered result set. It stays null until the first onDataChange, and filter checks
     * for that before touching it. Each delivery replaces it with a new list.
     */
    private ArrayList<ver7mainscreen> searchList;
    private AdView mAdView;
    /**
     * Both listeners are created inside onDataChange and then shared by every adapter that filter
     * builds later.
     */
    private OnClickInterface topicClickListener;
    private OnCategoryClickInterface onCategoryClickInterface;

    /**
     * Sets the window up as fullscreen and hardware accelerated, binds the views, reads
     * preferences and extras, then starts the database query and the search-as-you-type watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so they apply when the layout is first
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_search_intent);

        rvSearch = findViewById(R.id.rvSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvSearch.setLayoutManager(layoutManager);

        siSearch = findViewById(R.id.siSearch);

        database_root = getString(R.string.database_root);

        // MODE_PRIVATE keeps the file readable only by this app; the same name must be used
        // wherever the flags are written.
        SharedPreferences prefs = this.getSharedPreferences("subscriptionData", MODE_PRIVATE);
        SubscriptionActivated = prefs.getString("SubscriptionActivated", "");
        SubscriptionActivatedId = prefs.getString("SubscriptionActivatedId", "");

        // The query below needs both path segments. Without extras the activity is closed, and the
        // return stops the rest of onCreate from running on a finishing activity.
        extras = getIntent().getExtras();
        if(extras != null){
            searchBranch1 = extras.getString("searchBranch1");
            searchBranch2 = extras.getString("searchBranch2");
        } else {
            finish();
            return;
        }

        // The ad is requested only after the extras check, so a screen that finishes early never
        // loads one.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        myref = FirebaseDatabase.getInstance().getReference();
        // orderByChild("displayOrder") makes the children arrive sorted by that field.
        // addValueEventListener delivers the current data once and again after every change under
        // this path, so the whole list below is rebuilt on each delivery.
        myref.child(database_root).child(searchBranch1).child(searchBranch2).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list is made on every delivery so rows deleted from the database
                // disappear. filter always reads whichever list was assigned last.
                searchList = new ArrayList<>();
                if(dataSnapshot.hasChildren()){
                    for(DataSnapshot d : dataSnapshot.getChildren()){
                        // Each child is copied field by field into a new object. The "" + prefix
                        // turns an absent field into the text "null" rather than passing null to
                        // the setters, which keeps the later toUpperCase calls in filter working
                        // on strings.
                        ver7mainscreen topicContainer = new ver7mainscreen();
                        topicContainer.setCategoryName(""+d.getValue(ver7mainscreen.class).getCategoryName());
                        topicContainer.setCategoryId(""+d.getValue(ver7mainscreen.class).getCategoryId());
                        topicContainer.setTopicImage(""+d.getValue(ver7mainscreen.class).getTopicImage());
                        topicContainer.setTopicType(""+d.getValue(ver7mainscreen.class).getTopicType());
                        topicContainer.setTopicId(""+d.getValue(ver7mainscreen.class).getTopicId());
                        topicContainer.setTopicName(""+d.getValue(ver7mainscreen.class).getTopicName());
                        topicContainer.setTopicUrl(""+d.getValue(ver7mainscreen.class).getTopicUrl());
                        topicContainer.setMaxQuestions(""+d.getValue(ver7mainscreen.class).getMaxQuestions());
                        topicContainer.setTotQuestions(""+d.getValue(ver7mainscreen.class).getTotQuestions());
                        topicContainer.setFeature1(""+d.getValue(ver7mainscreen.class).getFeature1());
                        topicContainer.setFeature2(""+d.getValue(ver7mainscreen.class).getFeature2());
                        topicContainer.setFeature3(""+d.getValue(ver7mainscreen.class).getFeature3());
                        topicContainer.setFeature4(""+d.getValue(ver7mainscreen.class).getFeature4());
                        topicContainer.setFeature5(""+d.getValue(ver7mainscreen.class).getFeature5());
                        topicContainer.setCourseSubscription(""+d.getValue(ver7mainscreen.class).getCourseSubscription());
                        searchList.add(topicContainer);
                    }
                    // Forwards the topic list and index supplied by the adapter to proceedFurther
                    // unchanged.
                    topicClickListener = new OnClickInterface() {
                        @Override
                        public void onClickContent(View view, int position, ArrayList<Ver7Topic> ver7Topic) {
                            proceedFurther(ver7Topic, position);
                        }
                    };

                    // A category row is a ver7mainscreen, but proceedFurther works on Ver7Topic
                    // lists. The chosen row is wrapped in a one-element list and dispatched at
                    // index 0. For example, tapping position 3 copies row 3's fields into tempList
                    // and calls proceedFurther(tempList, 0).
                    onCategoryClickInterface = new OnCategoryClickInterface() {
                        @Override
                        public void onClickContent(View view, int position, ArrayList<ver7mainscreen> list) {
                            ArrayList<Ver7Topic> tempList = new ArrayList<>();
                            tempList.add(0, new Ver7Topic(list.get(position).getTopicId(), list.get(position).getTopicName(), list.get(position).getTopicType(), list.get(position).getTopicUrl(), list.get(position).getTotQuestions(), list.get(position).getMaxQuestions(), list.get(position).getFeature1(), list.get(position).getFeature2(), list.get(position).getFeature3(), list.get(position).getFeature4(), list.get(position).getFeature5(), list.get(position).getCourseSubscription(), list.get(position).getExamInformation()));
                            proceedFurther(tempList, 0);
                        }
                    };

                    // The adapter is built only when the snapshot has children. An empty result
                    // therefore leaves whatever adapter was set before in place, while searchList
                    // becomes empty.
                    Ver7CategoryAdapter ver7CategoryAdapter = new Ver7CategoryAdapter(getApplicationContext(), database_root, searchBranch1, searchBranch2, searchList, onCategoryClickInterface, topicClickListener);
                    rvSearch.setAdapter(ver7CategoryAdapter);
                    ver7CategoryAdapter.notifyDataSetChanged();
                }
            }
            // Errors are ignored, so a failed or denied read leaves the list as it was.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Only afterTextChanged acts. Every edit reruns filter with the complete current text, not
        // just the changed characters.
        siSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
    }

    /**
     * Keeps rows whose category name or topic name contains the input, ignoring case by
     * upper-casing both sides. Matching always starts from the full searchList, so deleting
     * characters widens the results again. Example: input "alg" becomes "ALG" and keeps a row
     * whose topic name is "Algebra". Empty input matches every row, because contains("") is true.
     * Nothing happens until the first database delivery has set searchList.
     */
    void filter(String inputString){
        if(searchList != null) {
            ArrayList<ver7mainscreen> temp = new ArrayList();
            for (ver7mainscreen ver7mainscreenData : searchList) {
                if (ver7mainscreenData.getCategoryName().toUpperCase().contains(inputString.toUpperCase()) || ver7mainscreenData.getTopicName().toUpperCase().contains(inputString.toUpperCase())) {
                    temp.add(ver7mainscreenData);
                }
            }
            //update recyclerview
            Ver7CategoryAdapter ver7CategoryAdapter = new Ver7CategoryAdapter(getApplicationContext(), database_root, searchBranch1, searchBranch2, temp, onCategoryClickInterface, topicClickListener);
            // A new adapter is installed on each keystroke over temp; searchList itself is never
            // changed by filtering.
            rvSearch.setAdapter(ver7CategoryAdapter);
            ver7CategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses what to open from the exact, case-sensitive topic type of the item at position. Quiz
     * types go to a quiz screen with id, name and question counts. Content types pass courseRoot
     * "topics" with the course id and name. Media types pass the URL. externalintent treats the
     * URL as a package name. Only paidquiz and paidpdf consult SubscriptionActivated, and they
     * show the premium dialog instead of opening when it is not "Yes". blankintent does nothing,
     * and any unrecognised type sends the user to this app's store listing.
     */
    public void proceedFurther(ArrayList<Ver7Topic> ver7Topic, int position){
        // Apart from the subscription gate, this sends the same extras to the same screen as
        // quizintent.
        if (ver7Topic.get(position).getTopicType().equals("paidquiz")) {
            if(!SubscriptionActivated.equals("Yes"))
                showPremiumMemberDialog();
            else {
                Intent intent = new Intent(SearchIntentActivity.this, NewQuizActivity.class);
                intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
                intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
                intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
                intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
                intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
                startActivity(intent);
            }
        } else if (ver7Topic.get(position).getTopicType().equals("quizintent")) {
            Intent intent = new Intent(SearchIntentActivity.this, NewQuizActivity.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("nontimerquizintent")) {
            // Uses the same extra keys as the timed quiz, so the two quiz screens can read their
            // input the same way.
            Intent intent = new Intent(SearchIntentActivity.this, NonTimerQuizActivity.class);
            intent.putExtra("quizId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("quizName", ver7Topic.get(position).getTopicName());
            intent.putExtra("maxQuestions", ver7Topic.get(position).getMaxQuestions());
            intent.putExtra("totQuestions", ver7Topic.get(position).getTotQuestions());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("browserintent")) {
            // Parsing and starting the view intent share one try block. A missing handler, which
            // raises ActivityNotFoundException, ends in the same toast as a bad URL.
            try{
                Uri uri = Uri.parse(ver7Topic.get(position).getTopicUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(SearchIntentActivity.this, "Invalid URL! Try again later...", Toast.LENGTH_SHORT).show();
            }
        } else if (ver7Topic.get(position).getTopicType().equals("freecontent")) {
            Intent intent = new Intent(SearchIntentActivity.this, SingleComputerCourseFree.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("freecontentsearch")) {
            Intent intent = new Intent(SearchIntentActivity.this, SCCFreeWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("paidcontentsearch")) {
            Intent intent = new Intent(SearchIntentActivity.this, SCCPaidWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("paidcontent")) {
            // paidcontent and contentintent are the only content types that also pass the five
            // feature strings.
            Intent intent = new Intent(SearchIntentActivity.this, SingleComputerCoursePaid.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("feature1", ver7Topic.get(position).getFeature1());
            intent.putExtra("feature2", ver7Topic.get(position).getFeature2());
            intent.putExtra("feature3", ver7Topic.get(position).getFeature3());
            intent.putExtra("feature4", ver7Topic.get(position).getFeature4());
            intent.putExtra("feature5", ver7Topic.get(position).getFeature5());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("contentintentsearch")) {
            Intent intent = new Intent(SearchIntentActivity.this, SCCWithSearch.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("contentintent")) {
            Intent intent = new Intent(SearchIntentActivity.this, SingleComputerCourse.class);
            intent.putExtra("courseRoot", "topics");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("courseId", ver7Topic.get(position).getTopicId());
            intent.putExtra("courseSubscription", ver7Topic.get(position).getCourseSubscription());
            intent.putExtra("feature1", ver7Topic.get(position).getFeature1());
            intent.putExtra("feature2", ver7Topic.get(position).getFeature2());
            intent.putExtra("feature3", ver7Topic.get(position).getFeature3());
            intent.putExtra("feature4", ver7Topic.get(position).getFeature4());
            intent.putExtra("feature5", ver7Topic.get(position).getFeature5());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("subcontentintent")) {
            // This branch uses its own key names, subContentCourseRoot and subContentTopicId, and
            // a "subcontent" root instead of "topics".
            Intent intent = new Intent(SearchIntentActivity.this, SubContentActivity.class);
            intent.putExtra("subContentCourseRoot", "subcontent");
            intent.putExtra("courseName", ver7Topic.get(position).getTopicName());
            intent.putExtra("subContentTopicId", ver7Topic.get(position).getTopicId());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("blankintent")) {
        } else if (ver7Topic.get(position).getTopicType().equals("paidpdf")) {
            if(!SubscriptionActivated.equals("Yes"))
                showPremiumMemberDialog();
            else {
                Intent intent = new Intent(SearchIntentActivity.this, OnlinePdfViewerActivity.class);
                // The "" + prefix makes the extra a String even when the URL is null, in which
                // case it carries the text "null".
                intent.putExtra("pdflink", "" + ver7Topic.get(position).getTopicUrl());
                intent.putExtra("playType", "online");
                startActivity(intent);
            }
        } else if (ver7Topic.get(position).getTopicType().equals("newpdfintent")) {
            Intent intent = new Intent(SearchIntentActivity.this, OnlinePdfViewerActivity.class);
            intent.putExtra("pdflink","" + ver7Topic.get(position).getTopicUrl());
            intent.putExtra("playType","online");
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("videointent")) {
            Intent intent = new Intent(SearchIntentActivity.this, VideoPlayerActivity.class);
            intent.putExtra("videolink","" + ver7Topic.get(position).getTopicUrl());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("webviewintent")) {
            Intent intent = new Intent(SearchIntentActivity.this, WebViewActivity.class);
            intent.putExtra("Link","" + ver7Topic.get(position).getTopicUrl());
            startActivity(intent);
        } else if (ver7Topic.get(position).getTopicType().equals("sliderintent")) {
            // Sliders only show a toast here; nothing is opened.
            Toast.makeText(this, "Slider", Toast.LENGTH_SHORT).show();
        } else if (ver7Topic.get(position).getTopicType().equals("externalintent")) {
            // Here the topic URL holds an Android package name. An installed app is launched
            // directly; otherwise the store opens at that package's page.
            if(appInstalledOrNot(ver7Topic.get(position).getTopicUrl())){
                Intent intent;
                intent = getPackageManager().getLaunchIntentForPackage(ver7Topic.get(position).getTopicUrl());
                startActivity(intent);
            } else {
                try {
                    // The market: scheme needs a store app. If none handles it, the catch retries
                    // with the equivalent https page, which a browser can open.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ver7Topic.get(position).getTopicUrl())));
                }catch (android.content.ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ver7Topic.get(position).getTopicUrl())));
                }
            }
        } else {
            // Reached for any topic type this build does not recognise. The user is pointed at
            // this app's own store listing, using the same market:/https fallback as
            // externalintent.
            Toast.makeText(this, "Please Update Version.", Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }catch (ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is unknown to the package
     * manager. That exception is the only signal used for "not installed", and any other outcome
     * counts as installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Inflates the premium layout against the content view with attachToRoot false. This lets the
     * layout parameters resolve without adding the view to the activity. setCancelable(false)
     * means back presses and outside touches do not close the dialog, so only the two buttons do.
     * Both buttons simply dismiss it, and neither one starts anything.
     */
    private void showPremiumMemberDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.premium_member_notification, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

}
