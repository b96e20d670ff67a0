/*
 * Tests the subscription flows, seeding records under appdetails/subscriptions, courseFees/plans
 * and homescreen. Each test signs in a registered user and opens the activation screen from the
 * navigation drawer or taps dashboard and price-list rows. It then checks the "subscriptionData"
 * SharedPreferences, the user's SubscriptionActivatedId in myusers, dialog messages and the
 * intents started. Preferences and database values persist across startApp() calls within one
 * test. The gate tests rely on that: they activate first, then start a fresh dashboard that reads
 * the stored state.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** Activating a subscription, the paid-content gate, the price list and the payment details. */
public class SubscriptionTest extends AppTestBase {

    // ---- helpers shared with AdminTest ----

    /** A subscription record as the admin flow (AssignCourseActivityNextStep) writes it. */
    static void subscription(String key, String email, String courses, String date, String joinDate, String active) {
        // All values are strings. "active" is "Y" or "N", "date" is the expiry shown as "Valid
        // Upto", and "courses" holds course ids such as c1 or "premium".
        Map<String, Object> r = map("active", active,
                "courses", courses,
                "date", date,
                "joinDate", joinDate,
                "email", email);
        // Writing again under the same key replaces the record; the expiry test uses this to
        // switch l1 from "Y" to "N".
        root().child("appdetails").child("subscriptions").child(key).setValue(r);
    }

    /** A price-list entry under courseFees/plans. */
    static void plan(String key, String id, String name, String price, String price1, String featured, String btnType, String btnUrl) {
        // The period is fixed and displayOrder reuses the key, so entries are listed in key order.
        Map<String, Object> p = map("courseId", id,
                "courseName", name,
                "price", price,
                "price1", price1,
                "period", "31/12/2027",
                "featured", featured,
                "btnText", "Buy",
                "btnType", btnType,
                "btnUrl", btnUrl,
                "displayOrder", key);
        root().child("courseFees").child("plans").child(key).setValue(p);
    }

    /**
     * Runs the drawer menu item as a tap would, then follows whatever screen it starts.
     */
    static Activity drawer(Activity dash, int item) {
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return StartApp.follow(dash);
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The 20000-pixel height lays out every row, so findViewHolderForAdapterPosition finds a
        // holder at each position; rows not laid out have none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static View row(Activity a, int listId, int position) {
        // The row's view as bound by the adapter at that position.
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static SharedPreferences subscriptionPrefs() {
        // The preferences file in which activation state is kept under keys SubscriptionActivated,
        // SubscribedCourses and SubscriptionActivatedId.
        return RuntimeEnvironment.getApplication().getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
    }

    static Intent nextStarted(Activity a) {
        // Runs posted work first, so a start made from a posted task is also seen. Each call takes
        // the next started intent off the queue, which lets theRowButtonActsByItsType read one
        // intent per tap.
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // android.R.id.message is the standard text view of an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A dashboard category that opens the given topic. */
    static void homeTopic(String key, String topicId, String topicName, String topicType) {
        // The key serves as both categoryId and displayOrder, so topics appear on the dashboard in
        // key order. topicUrl is derived from the topic id.
        Map<String, Object> c = map("categoryName", topicName,
                "categoryId", key,
                "topicId", topicId,
                "topicName", topicName,
                "topicType", topicType,
                "topicUrl", "file:///sdcard/" + topicId + ".pdf",
                "displayOrder", key);
        root().child("homescreen").child(key).setValue(c);
    }

    static Intent tapHomeTopic(Activity dash, int position) {
        // Returns the intent the tap started instead of launching it, so the gate's choice can be
        // checked before the target screen exists.
        row(dash, R.id.recyclerViewNew, position).findViewById(R.id.category_name).performClick();
        return nextStarted(dash);
    }

    // ---- 1. activate a subscription ----

    @Test
    public void anActiveRecordIsShownAndActivatedOnThisDevice() {
        // The record's email matches the signed-in user, so the activation screen finds it.
        subscription("l1", "asha@example.com", "c1", "31/12/2027", "01/01/2026", "Y");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        Activity screen = drawer(dash, R.id.nav_activate);
        assertEquals(ActivateSubscriptionActivity.class, screen.getClass());
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tvStatus).contains("Valid Upto : 31/12/2027"));

        screen.findViewById(R.id.buttonOk).performClick();
        // The generated activation id is read from the preferences and must match the one stored
        // on the user's database record.
        String id = subscriptionPrefs().getString("SubscriptionActivatedId", "");
        assertEquals("Yes", subscriptionPrefs().getString("SubscriptionActivated", ""));
        assertEquals("c1", subscriptionPrefs().getString("SubscribedCourses", ""));
        assertEquals(id, valueAt(root().child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("SubscriptionActivatedId")));
        assertEquals("Activated Successfully!", message(latestDialog()));
    }

    @Test
    public void onTheSameDeviceItOffersToDeactivateAndAnExpiredRecordOffersThePlans() {
        subscription("l1", "asha@example.com", "c1", "31/12/2027", "01/01/2026", "Y");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        drawer(dash, R.id.nav_activate).findViewById(R.id.buttonOk).performClick();

        Activity again = drawer(dash, R.id.nav_activate);
        assertTrue(text(again.getWindow().getDecorView(), R.id.tvStatus1).startsWith("Subscription Already Activated! On Same Device"));
        assertEquals(View.GONE, again.findViewById(R.id.buttonOk).getVisibility());
        again.findViewById(R.id.buttonCancel).performClick();
        // Deactivation leaves the keys set to empty strings; the "-" default tells an empty value
        // from a missing one.
        assertEquals("", subscriptionPrefs().getString("SubscriptionActivated", "-"));
        assertEquals("", subscriptionPrefs().getString("SubscribedCourses", "-"));
        assertEquals("De-Activated Successfully!", message(latestDialog()));

        // The same record rewritten as inactive makes the screen report it expired and hide
        // activation.
        subscription("l1", "asha@example.com", "c1", "31/12/2027", "01/01/2026", "N");
        Activity expired = drawer(dash, R.id.nav_activate);
        assertTrue(text(expired.getWindow().getDecorView(), R.id.tvStatus).startsWith("Your Subscription Expired!"));
        assertEquals(View.GONE, expired.findViewById(R.id.buttonOk).getVisibility());
        expired.findViewById(R.id.buttonShowPlans).performClick();
        assertEquals(getCourseSubscriptionActivity.class, StartApp.follow(expired).getClass());
    }

    // ---- 2. the paid-content gate ----

    @Test
    public void paidTopicsOpenOnlyForTheCoursesOfTheActivatedSubscription() {
        subscription("l1", "asha@example.com", "c1", "31/12/2027", "01/01/2026", "Y");
        homeTopic("1", "c1", "Algebra Quiz", "quizintentpaid");
        // The subscription covers c1 only, so the c2 PDF topic must stay blocked.
        homeTopic("2", "c2", "Geometry Notes", "paidpdf");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        drawer(dash, R.id.nav_activate).findViewById(R.id.buttonOk).performClick();

        // A fresh dashboard is started after activation before the topics are tapped.
        dash = startApp();
        assertEquals(NewQuizActivity.class.getName(), tapHomeTopic(dash, 0).getComponent().getClassName());
        Intent buy = tapHomeTopic(dash, 1);
        assertEquals(getCourseSubscriptionActivity.class.getName(), buy.getComponent().getClassName());
        // For a paidpdf topic the message says "PDF course" and names the topic.
        assertEquals("Please purchase the subscription of the PDF course : Geometry Notes", buy.getStringExtra("message"));
    }

    @Test
    public void premiumOpensEveryPaidTopicUntilAnotherDeviceTakesTheActivation() {
        // "premium" in courses opens n1 even though n1 is not listed.
        subscription("l1", "asha@example.com", "premium", "31/12/2027", "01/01/2026", "Y");
        homeTopic("1", "n1", "Reasoning", "nontimerquizintentpaid");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        drawer(dash, R.id.nav_activate).findViewById(R.id.buttonOk).performClick();
        dash = startApp();
        assertEquals(NonTimerQuizActivityNew.class.getName(), tapHomeTopic(dash, 0).getComponent().getClassName());

        // A different activation id on the user record stands for activation on another device.
        // After a restart the local flag reads "No" and the topic is blocked again.
        root().child("myusers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("SubscriptionActivatedId").setValue("12345");
        dash = startApp();
        assertEquals("No", subscriptionPrefs().getString("SubscriptionActivated", ""));
        Intent buy = tapHomeTopic(dash, 0);
        assertEquals(getCourseSubscriptionActivity.class.getName(), buy.getComponent().getClassName());
        // For a quiz topic the message has no "PDF".
        assertEquals("Please purchase the subscription of the course : Reasoning", buy.getStringExtra("message"));
    }

    // ---- 3. price list, 4. payment details ----

    /** A signed-in user without a subscription taps the paid topic c2 and reaches its price list. */
    static Activity priceListForPaidTopic() {
        // Three plans: c2 is the course asked for and f1 is featured, so both are listed, while c3
        // is neither and stays out (2 rows).
        plan("1", "c2", "Geometry", "300", "250", "N", "default", "");
        plan("2", "f1", "All Courses", "900", "800", "Y", "video", "file:///sdcard/intro.mp4");
        plan("3", "c3", "Physics", "400", "350", "N", "default", "");
        homeTopic("1", "c2", "Geometry Notes", "paidpdf");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        row(dash, R.id.recyclerViewNew, 0).findViewById(R.id.category_name).performClick();
        return StartApp.follow(dash);
    }

    @Test
    public void thePriceListShowsTheAskedCourseAndTheFeaturedOnesAndTheSearchFiltersThem() {
        Activity prices = priceListForPaidTopic();
        assertEquals(getCourseSubscriptionActivity.class, prices.getClass());
        assertEquals("Please purchase the subscription of the PDF course : Geometry Notes", text(prices.getWindow().getDecorView(), R.id.tvMessage));
        assertEquals(2, list(prices, R.id.rvCourseFees).getAdapter().getItemCount());
        assertEquals("Geometry", text(row(prices, R.id.rvCourseFees, 0), R.id.tvCourseFeesTitle));
        assertEquals("All Courses", text(row(prices, R.id.rvCourseFees, 1), R.id.tvCourseFeesTitle));

        ((EditText) prices.findViewById(R.id.etSearch)).setText("all");
        assertEquals(1, list(prices, R.id.rvCourseFees).getAdapter().getItemCount());
        assertEquals("All Courses", text(row(prices, R.id.rvCourseFees, 0), R.id.tvCourseFeesTitle));
    }

    @Test
    public void theRowButtonActsByItsType() {
        // Each plan has a different btnType. video opens the player with btnUrl, newpdf the PDF
        // viewer, and quiz the timed quiz with btnUrl as quizId. ytb sends an ACTION_VIEW intent,
        // and other opens WebViewActivity with the url in "Link".
        plan("1", "f1", "Intro", "0", "0", "Y", "video", "file:///sdcard/intro.mp4");
        plan("2", "f2", "Sample", "0", "0", "Y", "newpdf", "file:///sdcard/sample.pdf");
        plan("3", "f3", "Mock", "0", "0", "Y", "quiz", "q7");
        plan("4", "f4", "Channel", "0", "0", "Y", "ytb", "https://example.com/channel");
        plan("5", "f5", "Blog", "0", "0", "Y", "other", "https://example.com/blog");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        Activity activate = drawer(dash, R.id.nav_activate);
        // Reached from the activation screen with no course asked for; all five plans are featured
        // and are expected in order.
        activate.findViewById(R.id.buttonShowPlans).performClick();
        Activity prices = StartApp.follow(activate);

        Intent[] opened = new Intent[5];
        for (int i = 0; i < 5; i++) {
            row(prices, R.id.rvCourseFees, i).findViewById(R.id.btnEnroll).performClick();
            opened[i] = nextStarted(prices);
        }
        assertEquals(VideoPlayerActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("file:///sdcard/intro.mp4", opened[0].getStringExtra("videolink"));
        assertEquals(OnlinePdfViewerActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("file:///sdcard/sample.pdf", opened[1].getStringExtra("pdflink"));
        assertEquals(NewQuizActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("q7", opened[2].getStringExtra("quizId"));
        assertEquals(Intent.ACTION_VIEW, opened[3].getAction());
        assertEquals("https://example.com/channel", opened[3].getDataString());
        assertEquals(WebViewActivity.class.getName(), opened[4].getComponent().getClassName());
        assertEquals("https://example.com/blog", opened[4].getStringExtra("Link"));
    }

    @Test
    public void theDefaultButtonShowsThePaymentDetails() {
        Activity prices = priceListForPaidTopic();
        // The "default" button opens the payment details with the plan's name and its "price"
        // value, 300 rather than price1.
        row(prices, R.id.rvCourseFees, 0).findViewById(R.id.btnEnroll).performClick();
        Activity details = StartApp.follow(prices);
        assertEquals(ShowPaymentDetailsActivity.class, details.getClass());
        View v = details.getWindow().getDecorView();
        assertEquals("Geometry", text(v, R.id.tvCourseName));
        assertEquals("300", text(v, R.id.tvSubHeading));
        assertEquals(details.getString(R.string.show_pmt_details_text), text(v, R.id.tvContent));
    }
}
