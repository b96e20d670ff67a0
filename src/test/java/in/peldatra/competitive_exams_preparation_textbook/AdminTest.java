/*
 * Drives the admin screens end to end under Robolectric against the test database. Each test seeds
 * records through root(), signs in through startAsRegisteredUser, walks the screens with clicks
 * and StartApp.follow, and then reads the stored nodes back. The static helpers chain in a fixed
 * order: adminDashboard signs in as the admin and opens the dashboard, pickUser goes from a
 * dashboard button to the user list and taps the first match, and assign carries on through the
 * price list to the outcome text. Wallet and plan rows are always written before the admin
 * dashboard opens. Tests that compare stored keys with times first set a one-digit hour with
 * morning().
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.drawer;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.list;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.message;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.latestDialog;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.nextStarted;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.plan;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.row;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.subscription;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.subscriptionPrefs;
import static in.peldatra.competitive_exams_preparation_textbook.SubscriptionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** The admin dashboard, assigning a course with the wallet, WhatsApp, sending notifications and the notification list. */
public class AdminTest extends AppTestBase {

    /**
     * Sets the balance that assignments charge. It is written as an int, but the database reads it
     * back as a Long, so the tests compare it with values like 250L.
     */
    static void wallet(int amount) {
        root().child("appdetails").child("wallet").child("walletAmt").setValue(amount);
    }

    static Activity adminDashboard() {
        // The email matches the adminemail that startAsRegisteredUser writes into the general app
        // details, which makes this user the admin. The drawer entry is checked for visibility
        // before drawer opens it.
        Activity dash = startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009");
        assertTrue(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_admin).isVisible());
        return drawer(dash, R.id.nav_admin);
    }

    /** AssignCourseActivity from the admin dashboard, the user found by the search. */
    static Activity pickUser(Activity admin, int button, String search) {
        admin.findViewById(button).performClick();
        // follow returns the screen that the click started, which here is the user list.
        Activity users = StartApp.follow(admin);
        ((EditText) users.findViewById(R.id.etSearch)).setText(search);
        // The search filters the list first, so row 0 is the match. The user list is returned
        // because the next screen starts from it, and that screen can either be followed or read
        // with nextStarted.
        row(users, R.id.rvAllRegisteredUsers, 0).performClick();
        return users;
    }

    /** The admin assigns the plan at planRow of the price list to the user found by the search. */
    static String assign(Activity admin, String search, int planRow) {
        // An empty plan search leaves the price list unfiltered.
        return assign(admin, search, "", planRow);
    }

    /** The same, with the price list first searched for planSearch. */
    static String assign(Activity admin, String search, String planSearch, int planRow) {
        // The price list is started by the tap on the user row inside pickUser.
        Activity prices = StartApp.follow(pickUser(admin, R.id.btnAssignCourse, search));
        assertEquals("Please choose the course you want to assign!", text(prices.getWindow().getDecorView(), R.id.tvMessage));
        // planRow counts the rows as shown, so after a search it indexes the filtered list.
        if (!planSearch.isEmpty()) ((EditText) prices.findViewById(R.id.etSearch)).setText(planSearch);
        row(prices, R.id.rvCourseFees, planRow).findViewById(R.id.btnEnroll).performClick();
        Activity next = StartApp.follow(prices);
        // The next-step screen opens whatever the outcome. textView21 holds the success line, the
        // already-purchased refusal or the low-balance refusal, which is why callers compare its
        // text.
        assertEquals(AssignCourseActivityNextStep.class, next.getClass());
        return text(next.getWindow().getDecorView(), R.id.textView21);
    }

    static String today() {
        // Formats the current time in the default zone, in the format used by joinDate. It follows
        // any zone that morning() has set, so it matches what the app stamps during the same test.
        return new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> node(String... path) {
        // Walks the path one child at a time from the app root and returns the map stored there.
        // It returns null when nothing is stored, which the notification test relies on.
        com.google.firebase.database.DatabaseReference ref = root();
        for (String p : path) ref = ref.child(p);
        return (Map<String, Object>) valueAt(ref);
    }

    // ---- 5. admin dashboard ----

    @Test
    public void theAdminDashboardIsForTheAdminAndShowsTheWalletAndTheWaysIn() {
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // A user whose email is not the admin address sees no admin entry in the drawer.
        assertFalse(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_admin).isVisible());

        wallet(500);
        // One outgoing wallet transaction in the shape an assignment writes, so the dashboard's
        // list has a row to show.
        Map<String, Object> tran = map("course", "c2",
                "courseName", "Geometry",
                "vcrDate", "01/12/2026 10:5:7",
                "amount", "250",
                "actualAmount", "300",
                "admin", ADMIN_EMAIL,
                "userEmail", "asha@example.com",
                "userName", "Asha");
        root().child("appdetails").child("walletTranOut").child("2026120110507").setValue(tran);

        Activity admin = adminDashboard();
        assertEquals(AdminDashboardActivity.class, admin.getClass());
        // The balance line shows the seeded 500, and the transaction row shows the name, the
        // charged amount and the admin who assigned the course.
        assertEquals("Wallet Balance : 500", text(admin.getWindow().getDecorView(), R.id.tvWalletAmt));
        View tranRow = row(admin, R.id.rvWalletTranOut, 0);
        assertEquals("Name : Asha", text(tranRow, R.id.tvUserName));
        assertEquals("Amount : 250", text(tranRow, R.id.tvAmount));
        assertEquals("Assigned By : " + ADMIN_EMAIL, text(tranRow, R.id.tvAdmin));

        admin.findViewById(R.id.btnAssignCourse).performClick();
        // nextStarted reads the intent that the click started without following it, so the same
        // dashboard can be clicked three times.
        Intent assign = nextStarted(admin);
        assertEquals(AssignCourseActivity.class.getName(), assign.getComponent().getClassName());
        // Assigning and chatting open the same user-list screen, told apart only by the form_type
        // extra.
        assertEquals("ASSIGN", assign.getStringExtra("form_type"));
        admin.findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("WHATSAPP", nextStarted(admin).getStringExtra("form_type"));
        admin.findViewById(R.id.btnSendNotification).performClick();
        assertEquals(SendNotificationActivity.class.getName(), nextStarted(admin).getComponent().getClassName());
    }

    // ---- 6. assign a course with the wallet ----

    @Test
    public void anAssignedCourseIsPaidFromTheWalletAndTheUserCanActivateIt() {
        startAsRegisteredUser("Ravi", "ravi@example.com", "9800000002");
        // Record l1 already exists for another address, so the new record for this user must be
        // numbered l2.
        subscription("l1", "asha@example.com", "c9", "31/12/2027", "01/01/2026", "Y");
        plan("1", "c2", "Geometry", "300", "250", "N", "default", "");
        wallet(500);

        Activity admin = adminDashboard();
        // The wallet's 500 minus the charged 250 leaves 250. The plan's two amounts come back on
        // the transaction as amount 250 and actualAmount 300.
        assertEquals(" Geometry Successfully Assigned to the user : Ravi with email Id : ravi@example.com", assign(admin, "ravi", 0));
        assertEquals(250L, valueAt(root().child("appdetails").child("wallet").child("walletAmt")));
        // Only one transaction exists, so the first value in the map is that transaction.
        Map<String, Object> tran = (Map<String, Object>) node("appdetails", "walletTranOut").values().iterator().next();
        assertEquals("250", tran.get("amount"));
        assertEquals("300", tran.get("actualAmount"));
        assertEquals("ravi@example.com", tran.get("userEmail"));
        assertEquals(ADMIN_EMAIL, tran.get("admin"));
        Map<String, Object> record = node("appdetails", "subscriptions", "l2");
        // courses, date and joinDate are comma lists kept in step with one another. Here each list
        // holds one item, and the join date is today.
        assertEquals("Y", record.get("active"));
        assertEquals("c2", record.get("courses"));
        assertEquals("31/12/2027", record.get("date"));
        assertEquals(today(), record.get("joinDate"));

        // Starting again as the same user lets the activate screen read the new record. Confirming
        // it stores the course id in the subscription preferences.
        Activity dash = startAsRegisteredUser("Ravi", "ravi@example.com", "9800000002");
        Activity activate = drawer(dash, R.id.nav_activate);
        assertTrue(text(activate.getWindow().getDecorView(), R.id.tvStatus).contains("Valid Upto : 31/12/2027"));
        activate.findViewById(R.id.buttonOk).performClick();
        assertEquals("c2", subscriptionPrefs().getString("SubscribedCourses", ""));
    }

    @Test
    public void aNewRecordTakesTheNumberAfterTheLargestAndTheNameSurvivesAPriceSearch() throws Exception {
        startAsRegisteredUser("Ravi", "ravi@example.com", "9800000002");
        startAsRegisteredUser("Meena", "meena@example.com", "9800000003");
        plan("1", "c1", "Algebra", "200", "150", "N", "default", "");
        plan("2", "c2", "Geometry", "300", "250", "N", "default", "");
        wallet(1000);
        Activity admin = adminDashboard();

        // morning() makes the hour a single digit, so vcrDate is written unpadded as k:m:s. The
        // transaction key must be the padded sortable form, and keyOf checks that the two agree.
        morning();
        assign(admin, "ravi", 0);
        // With no records yet, the first record is l1.
        assertEquals("ravi@example.com", node("appdetails", "subscriptions", "l1").get("email"));
        Map.Entry<String, Object> tran = node("appdetails", "walletTranOut").entrySet().iterator().next();
        assertEquals(keyOf(((Map<String, Object>) tran.getValue()).get("vcrDate")), tran.getKey());

        // Records l2 to l10 make 10 the largest number. Compared as text, l9 sorts after l10, so
        // taking a text maximum would yield l10 again and overwrite it. The new record must be
        // l11, and l10 must still hold user10.
        for (int i = 2; i <= 10; i++) subscription("l" + i, "user" + i + "@example.com", "c9", "31/12/2027", "01/01/2026", "Y");
        // The price search geo leaves Geometry at row 0. The assignment must still carry the user
        // who was picked before the search.
        assertEquals(" Geometry Successfully Assigned to the user : Meena with email Id : meena@example.com", assign(admin, "meena", "geo", 0));
        assertEquals("meena@example.com", node("appdetails", "subscriptions", "l11").get("email"));
        assertEquals("user10@example.com", node("appdetails", "subscriptions", "l10").get("email"));
        boolean named = false;
        // Transactions are keyed by time, so the second one is found by scanning every value for
        // the user's name.
        for (Object t : node("appdetails", "walletTranOut").values()) named |= "Meena".equals(((Map<String, Object>) t).get("userName"));
        assertTrue(named);
    }

    @Test
    public void anotherCourseExtendsTheRecordWhileABoughtCourseOrTooLittleBalanceIsRefused() {
        startAsRegisteredUser("Ravi", "ravi@example.com", "9800000002");
        // The record already holds c1 and c2-prep with matching date and joinDate lists. c2-prep
        // must not count as c2, so assigning c2 appends a third item to each list.
        subscription("l1", "ravi@example.com", "c1,c2-prep", "31/12/2026,31/12/2026", "01/01/2026,01/01/2026", "Y");
        plan("1", "c1", "Algebra", "200", "150", "N", "default", "");
        plan("2", "c2", "Geometry", "300", "250", "N", "default", "");
        plan("3", "c3", "Physics", "900", "800", "N", "default", "");
        // A balance of 400 covers c2 at 250, but the 150 left afterwards does not cover c3 at 800.
        wallet(400);
        Activity admin = adminDashboard();

        // Row 1 of the price list is c2, the second plan written.
        assign(admin, "ravi", 1);
        Map<String, Object> record = node("appdetails", "subscriptions", "l1");
        assertEquals("c1,c2-prep,c2", record.get("courses"));
        // The new item's validity and today's join date are appended at the same position in their
        // lists, and no ActivationDate field is written.
        assertEquals("31/12/2026,31/12/2026,31/12/2027", record.get("date"));
        assertEquals("01/01/2026,01/01/2026," + today(), record.get("joinDate"));
        assertFalse(record.containsKey("ActivationDate"));
        // 400 − 250 = 150.
        assertEquals(150L, valueAt(root().child("appdetails").child("wallet").child("walletAmt")));

        // Row 0 is c1, which is already in the record, so the course is refused.
        assertEquals("User has already purchased this course.", assign(admin, "ravi", 0));
        assertEquals("You don't have sufficient ballance!\n Your wallet ballance is : 150", assign(admin, "ravi", 2));
        // Both refusals leave the wallet at 150, a single transaction, and the course list
        // unchanged.
        assertEquals(150L, valueAt(root().child("appdetails").child("wallet").child("walletAmt")));
        assertEquals(1, node("appdetails", "walletTranOut").size());
        assertEquals("c1,c2-prep,c2", node("appdetails", "subscriptions", "l1").get("courses"));
    }

    // ---- 7. WhatsApp a user ----

    @Test
    public void aTapOnAUserOpensWhatsAppWithTheirNumber() {
        startAsRegisteredUser("Ravi", "ravi@example.com", "9800000002");
        // The second number already starts with the country code 91, and the link must carry it
        // only once. The first number gets +91 added in front.
        startAsRegisteredUser("Meena", "meena@example.com", "919800000003");
        Activity admin = adminDashboard();

        // A tap in the chat user list starts a view intent for the chat link rather than another
        // screen of the app.
        Intent chat = nextStarted(pickUser(admin, R.id.btnWhatsApp, "ravi"));
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The link carries the number with its plus sign and a greeting, encoded and addressed to
        // the user by name.
        assertEquals("https://wa.me/+919800000002?text=Hello%20Ravi,\n", chat.getDataString());
        assertEquals("https://wa.me/+919800000003?text=Hello%20Meena,\n",
                nextStarted(pickUser(admin, R.id.btnWhatsApp, "meena")).getDataString());
    }

    // ---- 8. send a notification ----

    private static Activity sendScreen(String title, String body) {
        // Opens the send screen from a fresh admin dashboard, fills both fields and taps send. The
        // screen is returned so that its dialogs and status text can be read afterwards.
        Activity admin = adminDashboard();
        admin.findViewById(R.id.btnSendNotification).performClick();
        Activity send = StartApp.follow(admin);
        ((EditText) send.findViewById(R.id.etNotificationTitle)).setText(title);
        ((EditText) send.findViewById(R.id.etNotificationBody)).setText(body);
        send.findViewById(R.id.tvSendNotification).performClick();
        return send;
    }

    @Test
    public void aNotificationIsSavedAndHandedToTheSender() throws Exception {
        // FcmServer is closed by try-with-resources when the test ends. Its next method returns
        // the next message it received, or null when none arrives within the given wait.
        try (FcmServer fcm = new FcmServer()) {
            // The one-digit hour makes notificationDate unpadded, and keyOf turns it into the
            // padded key the record must be stored under.
            morning();
            Activity send = sendScreen("Mock test", "Sunday 10 am: full syllabus!");
            // The toast appears at once. Idling the main looper afterwards lets the database write
            // and the send run before they are read.
            assertEquals("Notification sent Successfully!", ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper();
            Map.Entry<String, Object> entry = node("notification").entrySet().iterator().next();
            Map<String, Object> saved = (Map<String, Object>) entry.getValue();
            assertEquals(keyOf(saved.get("notificationDate")), entry.getKey());
            assertEquals("Mock test", saved.get("notificationTitle"));
            assertEquals("Sunday 10 am: full syllabus!", saved.get("notificationBody"));
            assertEquals("", saved.get("sentBy"));
            assertEquals("Notification Sent Successfully! Press Back button to close this page.",
                    text(send.getWindow().getDecorView(), R.id.textView29));
            // The message body sent to the server carries the title and body under notification.
            JSONObject message = fcm.next(10).getJSONObject("notification");
            assertEquals("Mock test", message.getString("title"));
            assertEquals("Sunday 10 am: full syllabus!", message.getString("body"));
        }
    }

    @Test
    public void otherLettersAskBeforeSendingUnsavedAndAnEmptyFieldIsRefused() throws Exception {
        try (FcmServer fcm = new FcmServer()) {
            sendScreen("Mock test", "");
            // An empty body is refused with a toast and nothing is sent, which the final null from
            // next confirms.
            assertEquals("Please Enter Title and Body!", ShadowToast.getTextOfLatestToast());

            // A body with letters outside the allowed set brings up a confirmation dialog instead
            // of sending.
            Activity send = sendScreen("Mock test", "रविवार को परीक्षा");
            androidx.appcompat.app.AlertDialog ask = latestDialog();
            assertTrue(message(ask).startsWith("Your text contains other characters then allowed!"));
            // The negative button cancels without sending, so the send button must be tapped
            // again.
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            send.findViewById(R.id.tvSendNotification).performClick();
            // Confirming sends the text exactly as typed.
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("रविवार को परीक्षा", fcm.next(10).getJSONObject("notification").getString("body"));
            // Exactly one message went out, and this path stores no notification record.
            assertNull(fcm.next(1));
            assertNull(node("notification"));
        }
    }

    // ---- 9. notifications list ----

    static void notification(String key, String title, String body, String date) {
        // Writes a notification record under the given key. The keys the tests pass sort in the
        // same order as their dates, so the list order can be checked.
        Map<String, Object> n = map("notificationTitle", title,
                "notificationBody", body,
                "notificationDate", date,
                "sentBy", "");
        root().child("notification").child(key).setValue(n);
    }

    @Test
    public void theListShowsTheNewestFirstFiltersAndLetsTheAdminSendAgain() {
        // The second key is the larger one, so the list must show that notification first.
        notification("20261201103015", "Results", "Mock 1 results are out", "01/12/2026 10:30:15");
        notification("20261202113015", "Holiday", "No class on Friday", "02/12/2026 11:30:15");
        Activity dash = startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009");
        // The admin opens the list from the dashboard icon rather than from the drawer.
        dash.findViewById(R.id.ivNotification).performClick();
        Activity notes = StartApp.follow(dash);
        assertEquals(ShowNotificationActivity.class, notes.getClass());
        assertEquals("Holiday", text(row(notes, R.id.rvNotifications, 0), R.id.tvNotificationTitle));
        assertEquals("Results", text(row(notes, R.id.rvNotifications, 1), R.id.tvNotificationTitle));

        ((EditText) notes.findViewById(R.id.etSearch25)).setText("mock");
        // The search matches mock against the body, ignoring case, and leaves one row.
        assertEquals(1, list(notes, R.id.rvNotifications).getAdapter().getItemCount());
        View first = row(notes, R.id.rvNotifications, 0);
        assertEquals("Results", text(first, R.id.tvNotificationTitle));
        // Send again opens the send screen with the row's title and body already filled in.
        first.findViewById(R.id.btnSendAgain).performClick();
        Activity again = StartApp.follow(notes);
        assertEquals(SendNotificationActivity.class, again.getClass());
        assertEquals("Results", text(again.getWindow().getDecorView(), R.id.etNotificationTitle));
        assertEquals("Mock 1 results are out", text(again.getWindow().getDecorView(), R.id.etNotificationBody));
    }

    @Test
    public void aUserSeesTheListFromTheDrawerWithoutTheSendAgainButton() {
        notification("20261201103015", "Results", "Mock 1 results are out", "01/12/2026 10:30:15");
        Activity dash = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // A non-admin user opens the list from the drawer, and each row's send-again button is
        // GONE.
        Activity notes = drawer(dash, R.id.nav_notification);
        assertEquals(ShowNotificationActivity.class, notes.getClass());
        assertEquals(View.GONE, row(notes, R.id.rvNotifications, 0).findViewById(R.id.btnSendAgain).getVisibility());
    }

    @Test
    public void aClosedListNoLongerFollowsNewNotifications() {
        notification("20261201103015", "Results", "Mock 1 results are out", "01/12/2026 10:30:15");
        // setup() runs the screen through create to resume, and idle lets the list load its one
        // record.
        ActivityController<ShowNotificationActivity> notes = Robolectric.buildActivity(ShowNotificationActivity.class).setup();
        idle();
        // After destroy a second record arrives, and the list must stay at one row. This shows
        // that no database listener still updates the closed screen.
        notes.pause().stop().destroy();
        notification("20261202113015", "Holiday", "No class on Friday", "02/12/2026 11:30:15");
        idle();
        assertEquals(1, list(notes.get(), R.id.rvNotifications).getAdapter().getItemCount());
    }
}
