/*
 * Shows a list of entries read live from Firebase Realtime Database and sends a tap on any entry
 * to the screen that matches its topic type. onCreate sets up the window, a banner ad and a
 * RecyclerView, then attaches a value listener. On every data change, that listener rebuilds
 * categoryList and installs a new Ver7CategoryAdapter. Both click interfaces given to the adapter
 * end in proceedFurther. It compares the chosen item's topic type to fixed strings and starts the
 * matching activity with extras; the paid types first check the subscription through
 * IsSubscriptionAvailable. onDestroy removes the listener using the same path and ordering built
 * in onCreate, so the three path fields must not change in between.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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

/**
 * Screens can nest: a "subcontentintent" entry starts another instance of this activity with the
 * root "subcontent" and that entry's topic id, so each level reads its own child node.
 */
public class SubContentActivity extends AppCompatActivity {

    //AD
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    //TopicId
    private String subContentTopicId;
    private Bundle extras;
    /**
     * Second segment of the database path, taken from the "subContentCourseRoot" extra; nested
     * screens opened from this one always pass "subcontent".
     */
    private String subContentCourseRoot;
    /**
     * Replaced by a new list, not cleared, at the start of each onDataChange, so entries from an
     * earlier snapshot never pile up.
     */
    private ArrayList<ver7mainscreen> categoryList;
    /**
     * Root reference of the default database; both onCreate and onDestroy build the same child
     * path from it.
     */
    private DatabaseReference myref;
    private RecyclerView recyclerViewNew;
    /**
     * First path segment, read from a string resource; proceedFurther also passes it as
     * "courseRoot" to the subscription screen.
     */
    private String database_root;
    /**
     * Both values fall back to the empty string when the preference keys were never stored.
     */
    private String SubscriptionActivated,SubscriptionActivatedId;
    // The list's live listener, removed in onDestroy
    private ValueEventListener subContentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window, and is set before the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Must run before any findViewById call below, or those lookups find no views.
        setContentView(R.layout.activity_sub_content);

        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before hiding it.
        androidx.appcompat.app.ActionBar ActionBar = getSupportActionBar();
        if (ActionBar != null) {
            ActionBar.hide();
        }

        //Subscription Data
        SharedPreferences prefs = getSharedPreferences("subscriptionData", MODE_PRIVATE);
        SubscriptionActivated = prefs.getString("SubscriptionActivated", "");
        SubscriptionActivatedId = prefs.getString("SubscriptionActivatedId", "");

        //---------------------------------------------------------------
        mAdView = findViewById(R.id.adView);
        // A plain request with no extra targeting, loaded into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //--------------------------------------------------------------

        //--------------------------------------------------------------
        recyclerViewNew = findViewById(R.id.recyclerViewSubContent);
        // Lays the rows out as a single vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewNew.setLayoutManager(layoutManager);

        //--------------------------------------------------------------
        myref = FirebaseDatabase.getInstance().getReference();
        database_root = getString(R.string.database_root);
        // getExtras returns null when the launching intent carried no extras; the topic id then
        // keeps its empty-string default.
        extras = getIntent().getExtras();
        subContentTopicId = "";
        categoryList = new ArrayList<ver7mainscreen>();

        if (extras != null) {
            subContentTopicId = extras.getString("subContentTopicId");
            subContentCourseRoot = extras.getString("subContentCourseRoot");
        }

        // The listener stays attached until onDestroy, so onDataChange runs once with the current
        // data and again on every later change under
        // database_root/subContentCourseRoot/subContentTopicId.
        // Children arrive sorted by their displayOrder value, and the list keeps that order.
        subContentListener = myref.child(database_root).child(subContentCourseRoot).child(subContentTopicId).orderByChild("displayOrder").addValueEventListener(new ValueEventListener() {
            // Runs on the main thread, once with the current data and then after each change, so
            // every remote edit rebuilds the list and the adapter.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                categoryList = new ArrayList<ver7mainscreen>();
                // When the node is missing or empty, nothing is rebuilt, and any adapter set by an
                // earlier call stays on screen.
                if(snapshot.hasChildren()){
                    for (DataSnapshot dataSnapshot:snapshot.getChildren()) {
                        // Each field is copied by deserializing the child again and appending "".
                        // Java string concatenation turns a missing field into the literal text
                        // "null", so a child without topicUrl yields topicUrl "null", not null or
                        // "".
                        ver7mainscreen category=new ver7mainscreen();
                        category.setCategoryName(dataSnapshot.getValue(ver7mainscreen.class).getCategoryName()+"");
                        category.setCategoryId(dataSnapshot.getValue(ver7mainscreen.class).getCategoryId()+"");
                        category.setTopicImage(dataSnapshot.getValue(ver7mainscreen.class).getTopicImage()+"");
                        category.setTopicType(dataSnapshot.getValue(ver7mainscreen.class).getTopicType()+"");
                        category.setTopicId(dataSnapshot.getValue(ver7mainscreen.class).getTopicId()+"");
                        category.setTopicName(dataSnapshot.getValue(ver7mainscreen.class).getTopicName()+"");
                        category.setTopicUrl(dataSnapshot.getValue(ver7mainscreen.class).getTopicUrl()+"");
                        category.setMaxQuestions(dataSnapshot.getValue(ver7mainscreen.class).getMaxQuestions()+"");
                        category.setTotQuestions(dataSnapshot.getValue(ver7mainscreen.class).getTotQuestions()+"");
                        category.setFeature1(dataSnapshot.getValue(ver7mainscreen.class).getFeature1()+"");
                        category.setFeature2(dataSnapshot.getValue(ver7mainscreen.class).getFeature2()+"");
                        category.setFeature3(dataSnapshot.getValue(ver7mainscreen.class).getFeature3()+"");
                        category.setFeature4(dataSnapshot.getValue(ver7mainscreen.class).getFeature4()+"");
                        category.setFeature5(dataSnapshot.getValue(ver7mainscreen.class).getFeature5()+"");
                        category.setCourseSubscription(dataSnapshot.getValue(ver7mainscreen.class).getCourseSubscription()+"");
                        category.setLayout(dataSnapshot.getValue(ver7mainscreen.class).getLayout()+"");
                        category.setExamInformation(dataSnapshot.getValue(ver7mainscreen.class).getExamInformation()+"");
                        // Insertion follows the displayOrder ordering of the snapshot; for
                        // example, values 1, 2 and 10 stay in that order because they compare as
                        // numbers.
                        categoryList.add(category);
                    }

                    //Recycler View OnClick - For Every Item
                    OnClickInterface onClickInterface = new OnClickInterface() {
                        @Override
                        public void onClickContent(View view, int position, ArrayList<Ver7Topic> listItems)
                        {
                            proceedFurther(listItems, position);
                        }
                    };

                    //Recycler View OnClick - For Every Category
                    OnCategoryClickInterface onCategoryClickInterface = new OnCategoryClickInterface() {
                        @Override
                        public void onClickContent(View view, int position, ArrayList<ver7mainscreen> listItems)
                        {
                            ArrayList<Ver7Topic> TempList=new ArrayList<Ver7Topic>();
                            Ver7Topic TempListObject=null;
                            // Argument order matters: topic id, name, type and url come first,
                            // then totQuestions before maxQuestions, then feature1 to feature5,
                            // courseSubscription and examInformation. The category name, id, image
                            // and layout are not carried over.
                            TempListObject=new Ver7Topic(listItems.get(position).getTopicId(), listItems.get(position).getTopicName(), listItems.get(position).getTopicType(), listItems.get(position).getTopicUrl(), listItems.get(position).getTotQuestions(), listItems.get(position).getMaxQuestions(),listItems.get(position).getFeature1(),listItems.get(position).getFeature2(),listItems.get(position).getFeature3(),listItems.get(position).getFeature4(),listItems.get(position).getFeature5(),listItems.get(position).getCourseSubscription(),listItems.get(position).getExamInformation());
                            // Index 0 on the new empty list is the same as appending, which is why
                            // proceedFurther is then called with position 0.
                            TempList.add(0,TempListObject);
                            proceedFurther(TempList, 0);
                        }
                    };

                    //Recycler View Adapter
                    Ver7CategoryAdapter version7cAdapter = new Ver7CategoryAdapter(getApplicationContext(),database_root, subContentCourseRoot, subContentTopicId, categoryList, onCategoryClickInterface, onClickInterface);
                    recyclerViewNew.setAdapter(version7cAdapter);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Picks the item at position and compares its topic type against each string in turn with
     * case-sensitive equals; the first match decides the target. For example, "quizintentpaid"
     * without a premium subscription opens the subscription screen instead of the quiz. Any
     * unmatched type falls through to the final branch, which asks the user to update the app.
     */
    public void proceedFurther(ArrayList<Ver7Topic> listItems, int position){

        //Intent
        Intent moveTo = null;
        // Used only by the three paid types ("quizintentpaid", "nontimerquizintentpaid",
        // "paidpdf"); each checks the topic id against the "premium" level.
        IsSubscriptionAvailable isSubscriptionAvailable = new IsSubscriptionAvailable();
        boolean isSubscriptionAvailableForCourse;

        if (listItems.get(position).getTopicType().equals("quizintentpaid")){
            // Appending "" guarantees a non-null string id for the check, even when the topic id
            // is null.
            isSubscriptionAvailableForCourse = isSubscriptionAvailable.Check(getApplicationContext(),listItems.get(position).getTopicId()+"","premium");
            if(!isSubscriptionAvailableForCourse){
                // Without a subscription, the user is sent to the purchase screen with the course
                // id, name, subscription value, database root and a message naming the course.
                moveTo = new Intent(SubContentActivity.this, getCourseSubscriptionActivity.class);
                moveTo.putExtra("courseId", listItems.get(position).getTopicId());
                moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
                moveTo.putExtra("courseName", listItems.get(position).getTopicName());
                moveTo.putExtra("courseRoot", database_root);
                moveTo.putExtra("message","Please purchase the subscription of the course : "+listItems.get(position).getTopicName());
                startActivity(moveTo);
            }else {
                // With a subscription, the extras match the free "quizintent" branch exactly, so
                // paid and free quizzes reach the same screen once access is granted.
                moveTo = new Intent(SubContentActivity.this, NewQuizActivity.class);
                moveTo.putExtra("quizId", listItems.get(position).getTopicId());
                moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
                moveTo.putExtra("quizName", listItems.get(position).getTopicName());
                moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
                moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
                startActivity(moveTo);
            }
        } else if (listItems.get(position).getTopicType().equals("quizintent")){
            moveTo = new Intent(SubContentActivity.this, NewQuizActivity.class);
            moveTo.putExtra("quizId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("quizName", listItems.get(position).getTopicName());
            moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
            moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("competitiveexamintent")){
            // Same quiz extras as the quiz branches, plus examInformation for the exam details
            // screen.
            moveTo = new Intent(SubContentActivity.this, CompetitiveExamDisplayExamInformationActivity.class);
            moveTo.putExtra("quizId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("quizName", listItems.get(position).getTopicName());
            moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
            moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
            moveTo.putExtra("examInformation", listItems.get(position).getExamInformation());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("nontimerquizintentpaid")){
            isSubscriptionAvailableForCourse = isSubscriptionAvailable.Check(getApplicationContext(),listItems.get(position).getTopicId()+"","premium");
            if(!isSubscriptionAvailableForCourse){
                moveTo = new Intent(SubContentActivity.this, getCourseSubscriptionActivity.class);
                moveTo.putExtra("courseId", listItems.get(position).getTopicId());
                moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
                moveTo.putExtra("courseName", listItems.get(position).getTopicName());
                moveTo.putExtra("courseRoot", database_root);
                moveTo.putExtra("message","Please purchase the subscription of the course : "+listItems.get(position).getTopicName());
                startActivity(moveTo);
            }else {
                moveTo = new Intent(SubContentActivity.this, NonTimerQuizActivityNew.class);
                moveTo.putExtra("quizId", listItems.get(position).getTopicId());
                moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
                moveTo.putExtra("quizName", listItems.get(position).getTopicName());
                moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
                moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
                startActivity(moveTo);
            }
        }else if (listItems.get(position).getTopicType().equals("nontimerquizintent")){
            moveTo = new Intent(SubContentActivity.this, NonTimerQuizActivityNew.class);
            moveTo.putExtra("quizId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("quizName", listItems.get(position).getTopicName());
            moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
            moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("nontimerquizintentold")){
            // The "old" type goes to NonTimerQuizActivity rather than NonTimerQuizActivityNew; the
            // extras are identical.
            moveTo = new Intent(SubContentActivity.this, NonTimerQuizActivity.class);
            moveTo.putExtra("quizId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("quizName", listItems.get(position).getTopicName());
            moveTo.putExtra("maxQuestions", listItems.get(position).getMaxQuestions());
            moveTo.putExtra("totQuestions", listItems.get(position).getTotQuestions());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("browserintent")){
            //To open any link in browser
            try {
                // Any exception here, such as no installed app being able to handle the parsed
                // URI, is caught and shown as a toast instead of closing the screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listItems.get(position).getTopicUrl())));
            }catch(Exception e){
                e.printStackTrace();
                Toast.makeText(SubContentActivity.this,"Invalid URL! Try again later...", Toast.LENGTH_SHORT).show();
            }
        }else if (listItems.get(position).getTopicType().equals("freecontent")){
            // The content branches pass the fixed root "topics" as courseRoot, not database_root,
            // so the opened screen reads from a different part of the database.
            moveTo = new Intent(SubContentActivity.this, SingleComputerCourseFree.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("freecontentsearch")){
            moveTo = new Intent(SubContentActivity.this, SCCFreeWithSearch.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("paidcontentsearch")){
            // Like "freecontentsearch", but it opens the paid search screen; the subscription
            // check is not done here.
            moveTo = new Intent(SubContentActivity.this, SCCPaidWithSearch.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("paidcontent")){
            // "paidcontent" and "contentintent" are the only types that forward feature1 to
            // feature5.
            moveTo = new Intent(SubContentActivity.this, SingleComputerCoursePaid.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("feature1", listItems.get(position).getFeature1());
            moveTo.putExtra("feature2", listItems.get(position).getFeature2());
            moveTo.putExtra("feature3", listItems.get(position).getFeature3());
            moveTo.putExtra("feature4", listItems.get(position).getFeature4());
            moveTo.putExtra("feature5", listItems.get(position).getFeature5());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("contentintentsearch")){
            // The only content type that sends no courseSubscription extra.
            moveTo = new Intent(SubContentActivity.this, SCCWithSearch.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("contentintent")){
            moveTo = new Intent(SubContentActivity.this, SingleComputerCourse.class);
            moveTo.putExtra("courseRoot", "topics");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("courseId", listItems.get(position).getTopicId());
            moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
            moveTo.putExtra("feature1", listItems.get(position).getFeature1());
            moveTo.putExtra("feature2", listItems.get(position).getFeature2());
            moveTo.putExtra("feature3", listItems.get(position).getFeature3());
            moveTo.putExtra("feature4", listItems.get(position).getFeature4());
            moveTo.putExtra("feature5", listItems.get(position).getFeature5());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("subcontentintent")){
            // Restarts this activity one level down: the new instance reads
            // database_root/subcontent/<this topic id>, and its back press returns here.
            moveTo = new Intent(SubContentActivity.this, SubContentActivity.class);
            moveTo.putExtra("subContentCourseRoot", "subcontent");
            moveTo.putExtra("courseName", listItems.get(position).getTopicName());
            moveTo.putExtra("subContentTopicId", listItems.get(position).getTopicId());
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("blankintent")){
            // Blank entries have no action
        }else if (listItems.get(position).getTopicType().equals("paidpdf")){
            // Same gate as the paid quiz types, with a message that names it a PDF course.
            isSubscriptionAvailableForCourse = isSubscriptionAvailable.Check(getApplicationContext(),listItems.get(position).getTopicId()+"","premium");
            if(!isSubscriptionAvailableForCourse) {
                moveTo = new Intent(SubContentActivity.this, getCourseSubscriptionActivity.class);
                moveTo.putExtra("courseId", listItems.get(position).getTopicId());
                moveTo.putExtra("courseSubscription", listItems.get(position).getCourseSubscription());
                moveTo.putExtra("courseName", listItems.get(position).getTopicName());
                moveTo.putExtra("courseRoot", database_root);
                moveTo.putExtra("message","Please purchase the subscription of the PDF course : "+listItems.get(position).getTopicName());
                startActivity(moveTo);
            }else {
                moveTo = new Intent(SubContentActivity.this, OnlinePdfViewerActivity.class);
                // The viewer gets the topic URL as "pdflink"; appending "" means a missing URL
                // arrives as the text "null".
                moveTo.putExtra("pdflink", listItems.get(position).getTopicUrl() + "");
                moveTo.putExtra("playType", "online");
                startActivity(moveTo);
            }
        }else if (listItems.get(position).getTopicType().equals("newpdfintent")){
            // Same viewer and extras as a subscribed "paidpdf", but with no check.
            moveTo = new Intent(SubContentActivity.this, OnlinePdfViewerActivity.class);
            moveTo.putExtra("pdflink", listItems.get(position).getTopicUrl()+"");
            moveTo.putExtra("playType", "online");
            startActivity(moveTo);

        }else if (listItems.get(position).getTopicType().equals("videointent")){
            moveTo = new Intent(SubContentActivity.this, VideoPlayerActivity.class);
            // The topic URL is passed as "videolink"; the player decides how to open it.
            moveTo.putExtra("videolink", listItems.get(position).getTopicUrl()+"");
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("webviewintent")){
            moveTo = new Intent(SubContentActivity.this, WebViewActivity.class);
            moveTo.putExtra("Link", listItems.get(position).getTopicUrl()+"");
            startActivity(moveTo);
        }else if (listItems.get(position).getTopicType().equals("sliderintent")){
            // Slider entries only show a toast, with no navigation.
            Toast.makeText(SubContentActivity.this, "Slider", Toast.LENGTH_SHORT).show();
        }else if (listItems.get(position).getTopicType().equals("externalintent")) {
            // For this type, the topic URL field holds an app package name rather than a web
            // address.
            String packageName = listItems.get(position).getTopicUrl();
            if (appInstalledOrNot(packageName)) {
                // Launches the installed app through its launcher entry point.
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                startActivity(LaunchIntent);
            } else {
                try {
                    // The market: scheme opens the store app's listing for the package. If no app
                    // handles it, ActivityNotFoundException switches to the web listing of the
                    // same public store.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        } else {
            // Reached for any topic type not listed above, which this build treats as content that
            // needs a newer app version; it then opens the store listing of this app's own
            // package.
            Toast.makeText(SubContentActivity.this, "Please Update Version.", Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }
    /**
     * Reports whether the package is known to the package manager: getPackageInfo throws
     * NameNotFoundException for an unknown name, which maps to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Builds a dialog from the premium_member_notification layout. Inflating with the content root
     * but attachToRoot false gives the view correct layout params without adding it twice.
     */
    private void showPremiumMemberDialog() {
        ViewGroup root = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(SubContentActivity.this).inflate(R.layout.premium_member_notification, root, false);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubContentActivity.this);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        // Not cancelable, so back presses and outside taps are ignored; only the two buttons close
        // it.
        dialog.setCancelable(false);
        dialog.show();

        // Both buttons only dismiss the dialog.
        final Button okButton = dialogView.findViewById(R.id.buttonOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final Button cancelButton = dialogView.findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rebuilds the same path and displayOrder ordering as onCreate so the query matches, then
        // detaches the stored listener. Otherwise it would keep firing and setting adapters on a
        // destroyed activity.
        myref.child(database_root).child(subContentCourseRoot).child(subContentTopicId).orderByChild("displayOrder").removeEventListener(subContentListener);
    }
}
