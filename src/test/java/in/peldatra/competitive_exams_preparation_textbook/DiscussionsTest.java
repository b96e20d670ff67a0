/*
 * Robolectric tests of the discussion screens, driven through taps on the app's own views. Topics
 * and replies are seeded straight into one Firestore collection with put(), read back with
 * stored(), and shown through DiscussionsDashboardActivity, which openDiscussions() starts from
 * the home screen's icon. post() drives CreateDiscussionActivity and brings the stopped list back.
 * rows(), summaries() and row() read the RecyclerView's laid-out children. The tests cover search,
 * opening and Back, posting and replying, refused letters, the guest prompt, editing, deleting
 * with replies, likes, and admin posts reaching FcmServer.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscussionsTest extends AppTestBase {

    /**
     * Runs before each test so every test starts with no documents; exact list contents and
     * getDocuments().get(0) in the posting test rely on that.
     */
    @Before
    public void emptyFirestore() {
        FirebaseFirestore.getInstance().resetForTests();
    }

    /**
     * Topics and replies share this one collection under the root named by firestore_root; only
     * their topicId field tells them apart.
     */
    private static CollectionReference topics() {
        return FirebaseFirestore.getInstance()
                .collection(RuntimeEnvironment.getApplication().getString(R.string.firestore_root))
                .document("discussions").collection("topics");
    }

    /** A topic (parentId "") or a reply to parentId, as CreateDiscussionActivity writes it. */
    private static void put(String id, String parentId, String summary, String text, String userId, String userName) {
        // topicId holds the parent's id, and "" marks a topic; the counters start at 0 so the
        // tests can assert exact increments, and the fixed dates give each row a known date text.
        Map<String, Object> d = map("topic", text,
                "topicSummary", summary,
                "userName", userName,
                "topicId", parentId,
                "creationDate", "01/12/2026 10:5:0",
                "replies", 0,
                "likes", 0,
                "dateKey", "2026120110050",
                "userId", userId,
                "topicViews", 0);
        topics().document(id).set(d);
    }

    private static Map<String, Object> stored(String id) {
        // getResult() is read without waiting, so the task must already be complete; getData() is
        // null for a missing document, which the delete test checks with assertNull.
        return topics().document(id).get().getResult().getData();
    }

    /** Taps the home screen's discussion icon and starts the discussion list it opens. */
    private static ActivityController<DiscussionsDashboardActivity> openDiscussions(Activity home) {
        // The click only records an intent; the dashboard is then built from that intent and taken
        // through create, start and resume by setup().
        home.findViewById(R.id.ivDiscussion).performClick();
        ActivityController<DiscussionsDashboardActivity> c = Robolectric.buildActivity(
                DiscussionsDashboardActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Returns only after idle(), so callers assert on the list once its pending work has run.
        idle();
        return c;
    }

    /** Starts the screen the list started, enters heading and body and posts; then the list is shown again. */
    private static CreateDiscussionActivity post(ActivityController<DiscussionsDashboardActivity> list,
                                                 String heading, String body) {
        // button2 is the list's post button; in the guest test the same tap brings up the register
        // prompt instead.
        list.get().findViewById(R.id.button2).performClick();
        // Pausing and stopping the list matches it going behind the new screen, so
        // restart().resume() later runs its return path.
        list.pause().stop();
        CreateDiscussionActivity create = (CreateDiscussionActivity) StartApp.follow(list.get());
        ((EditText) create.findViewById(R.id.etTopicSummary)).setText(heading);
        ((EditText) create.findViewById(R.id.editTextTextMultiLine)).setText(body);
        create.findViewById(R.id.button).performClick();
        idle();
        // The create screen finishes only when the post is accepted; on a refusal the list stays
        // stopped and the caller inspects the still-open screen.
        if (create.isFinishing()) {
            list.restart().resume();
            idle();
        }
        return create;
    }

    /** The rows the list shows now. */
    private static List<View> rows(Activity list) {
        // Measures and lays out the RecyclerView at a fixed size so its rows become child views;
        // only rows that fit in the 5000-pixel height are children, so a very long list would be
        // read short.
        RecyclerView rv = list.findViewById(R.id.rvDiscussionTopicSummaries);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static List<String> summaries(Activity list) {
        List<String> s = new ArrayList<>();
        for (View row : rows(list)) s.add(text(row, R.id.tvDiscussionSummary));
        return s;
    }

    private static View row(Activity list, String summary) {
        // Returns the first row whose summary matches, or null, after which a caller's
        // findViewById fails with a NullPointerException.
        for (View row : rows(list)) if (text(row, R.id.tvDiscussionSummary).equals(summary)) return row;
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Two topics and one reply to t1 are seeded by another author, then the list is opened by a
     * registered user.
     */
    @Test
    public void theListSearchesSummariesOpensATopicWithItsRepliesCountsAViewAndBackReturns() {
        put("t1", "", "Algebra basics", "What is a group?", "u-other", "Ravi");
        put("t2", "", "Physics doubt", "Why is the sky blue?", "u-other", "Ravi");
        put("r1", "t1", "Re: groups", "A set with an operation.", "u-other", "Meena");
        ActivityController<DiscussionsDashboardActivity> c =
                openDiscussions(startAsRegisteredUser("Asha", "asha@example.com", "9800000001"));
        DiscussionsDashboardActivity list = c.get();
        // The reply is left out because its topicId is not "", so the list shows only the two
        // topics.
        assertEquals(List.of("Algebra basics", "Physics doubt"), summaries(list));
        View first = row(list, "Algebra basics");
        assertEquals("By : Ravi", text(first, R.id.tvDiscussionBy));
        assertEquals("Date : 01/12/2026 10:5:0", text(first, R.id.tvDiscussionDate));

        ((EditText) list.findViewById(R.id.editTextTextPersonName)).setText("PHYS");
        assertEquals(List.of("Physics doubt"), summaries(list));
        ((EditText) list.findViewById(R.id.editTextTextPersonName)).setText("");

        // Opening a topic shows its body, counts one view in the row and in the store, and swaps
        // the list for that topic's replies.
        row(list, "Algebra basics").findViewById(R.id.tvDiscussionSummary).performClick();
        idle();
        assertEquals("What is a group?", ((TextView) list.findViewById(R.id.tvTopicDetails)).getText().toString());
        assertEquals("1 Views", ((TextView) list.findViewById(R.id.tvViews)).getText().toString());
        assertEquals(List.of("Re: groups"), summaries(list));
        // Stored numbers come back as Long, hence 1L; replies becomes 1 though it was seeded as 0,
        // so the count follows the replies found.
        assertEquals(1L, stored("t1").get("topicViews"));
        assertEquals(1L, stored("t1").get("replies"));

        row(list, "Re: groups").findViewById(R.id.tvDiscussionSummary).performClick();
        idle();
        assertEquals("A set with an operation.", ((TextView) list.findViewById(R.id.tvTopicDetails)).getText().toString());
        // Back leaves one level at a time: from the reply to the topic, then to the full list with
        // the detail pane gone, then it finishes the screen.
        list.onBackPressed();
        idle();
        assertEquals("What is a group?", ((TextView) list.findViewById(R.id.tvTopicDetails)).getText().toString());
        list.onBackPressed();
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.llSingleTopicDetails).getVisibility());
        assertEquals(List.of("Algebra basics", "Physics doubt"), summaries(list));
        list.onBackPressed();
        idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void backBeforeTheOpenedTopicHasLoadedReturnsToTheList() {
        put("t1", "", "Algebra basics", "What is a group?", "u-other", "Ravi");
        put("t2", "", "Physics doubt", "Why is the sky blue?", "u-other", "Ravi");
        DiscussionsDashboardActivity list =
                openDiscussions(startAsRegisteredUser("Asha", "asha@example.com", "9800000001")).get();
        row(list, "Algebra basics").findViewById(R.id.tvDiscussionSummary).performClick();
        list.onBackPressed();
        idle();
        assertEquals(List.of("Algebra basics", "Physics doubt"), summaries(list));
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPostedTopicAndAReplyAreSavedWithAuthorAndDateAndListed() throws Exception {
        morning();
        ActivityController<DiscussionsDashboardActivity> c =
                openDiscussions(startAsRegisteredUser("Asha", "asha@example.com", "9800000001"));
        // The heading's parentheses and the body's currency sign and @ are accepted, unlike the
        // accented letter refused in the letters test.
        assertTrue(post(c, "Trig identities (class 10)", "Is sin^2 + cos^2 = 1? ₹5 @home").isFinishing());
        View topic = row(c.get(), "Trig identities (class 10)");
        assertEquals("By : Asha", text(topic, R.id.tvDiscussionBy));
        // The real clock is used, so only the format is checked; hour, minute and second are not
        // zero-padded, as the seeded date text shows.
        assertTrue(text(topic, R.id.tvDiscussionDate).matches("Date : \\d\\d/\\d\\d/\\d{4} \\d+:\\d+:\\d+"));
        // Index 0 is this topic because the store was emptied and nothing else was posted.
        String topicId = topics().get().getResult().getDocuments().get(0).getId();
        assertEquals(uid(), stored(topicId).get("userId"));
        assertEquals("", stored(topicId).get("topicId"));
        // dateKey must equal keyOf applied to the stored creationDate, so the sort key and the
        // shown date stay consistent.
        assertEquals(keyOf(stored(topicId).get("creationDate")), stored(topicId).get("dateKey"));

        // Posting while a topic is open makes a reply: the create screen is titled for a reply,
        // the list then shows only that reply, and the parent's replies counter goes to 1.
        topic.findViewById(R.id.tvDiscussionSummary).performClick();
        idle();
        // The body ends with a character written as a surrogate pair, which is accepted.
        CreateDiscussionActivity reply = post(c, "Yes", "On the unit circle \uD83D\uDC4D");
        assertEquals("Reply to Topic", ((TextView) reply.findViewById(R.id.textView30)).getText().toString());
        assertTrue(reply.isFinishing());
        assertEquals(List.of("Yes"), summaries(c.get()));
        assertEquals(1L, stored(topicId).get("replies"));
        List<com.google.firebase.firestore.DocumentSnapshot> replies =
                topics().whereEqualTo("topicId", topicId).get().getResult().getDocuments();
        assertEquals(1, replies.size());
        assertEquals("Asha", replies.get(0).get("userName"));
    }

    @Test
    public void lettersOutsideTheAllowedSetAreRefusedAndAGuestIsAskedToRegisterFirst() {
        ActivityController<DiscussionsDashboardActivity> c =
                openDiscussions(startAsRegisteredUser("Asha", "asha@example.com", "9800000001"));
        // The accented letter in the heading is refused with a toast, the create screen stays open
        // and nothing is written.
        assertFalse(post(c, "Caf\u00e9 talk", "Plain body").isFinishing());
        assertEquals("Some Letters are not allowed!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, topics().get().getResult().size());

        // Back on the screen shown when nobody is signed in starts the next screen, which serves
        // as the home for opening the list as a guest.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        Activity signIn = startApp();
        signIn.onBackPressed();
        DiscussionsDashboardActivity list = openDiscussions(StartApp.follow(signIn)).get();
        // A guest's tap on post shows a dialog instead of the create screen; its positive button
        // starts sign-up.
        list.findViewById(R.id.button2).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have not registered !\n Do you want to register and post a discussion?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(NewSignUpActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerEditsHisTopicFromItsRowWithTheSavedTextLoaded() {
        // The user signs in first so uid() is known when the owned topic is seeded.
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        put("mine", "", "Old heading", "Old body", uid(), "Asha");
        put("theirs", "", "Their heading", "Their body", "u-other", "Ravi");
        ActivityController<DiscussionsDashboardActivity> c = openDiscussions(home);
        // Edit and delete buttons are hidden on rows the user does not own.
        assertEquals(View.GONE, row(c.get(), "Their heading").findViewById(R.id.btnRepost).getVisibility());
        assertEquals(View.GONE, row(c.get(), "Their heading").findViewById(R.id.btnDelete).getVisibility());

        // The owner's edit opens the create screen with the stored heading and body already filled
        // in.
        row(c.get(), "Old heading").findViewById(R.id.btnRepost).performClick();
        c.pause().stop();
        CreateDiscussionActivity edit = (CreateDiscussionActivity) StartApp.follow(c.get());
        EditText heading = edit.findViewById(R.id.etTopicSummary);
        EditText body = edit.findViewById(R.id.editTextTextMultiLine);
        assertEquals("Old heading", heading.getText().toString());
        assertEquals("Old body", body.getText().toString());
        heading.setText("New heading");
        body.setText("New body");
        edit.findViewById(R.id.button).performClick();
        idle();
        assertTrue(edit.isFinishing());
        c.restart().resume();
        idle();
        // The same document id is updated and userId is kept, so the edit replaces the topic
        // instead of adding one.
        assertEquals("New body", stored("mine").get("topic"));
        assertEquals(uid(), stored("mine").get("userId"));
        assertEquals(List.of("New heading", "Their heading"), summaries(c.get()));
    }

    /**
     * Taps the row's delete button, then confirms with the dialog's positive button.
     */
    private static void deleteFromRow(Activity list, String summary) {
        row(list, summary).findViewById(R.id.btnDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theOwnerAndTheAdminDeleteATopicWithItsReplies() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        put("mine", "", "My topic", "Body", uid(), "Asha");
        put("r1", "mine", "Reply one", "Body", "u-other", "Ravi");
        put("theirs", "", "Their topic", "Body", "u-other", "Ravi");
        put("r2", "theirs", "Reply two", "Body", uid(), "Asha");
        DiscussionsDashboardActivity list = openDiscussions(home).get();
        deleteFromRow(list, "My topic");
        assertEquals("Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(stored("mine"));
        assertNull(stored("r1"));
        assertEquals(List.of("Their topic"), summaries(list));

        // A second sign-in as ADMIN_EMAIL can delete another user's topic, along with the reply
        // the first user wrote to it.
        list = openDiscussions(startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009")).get();
        deleteFromRow(list, "Their topic");
        assertNull(stored("theirs"));
        assertNull(stored("r2"));
        assertEquals(List.of(), summaries(list));
    }

    @Test
    public void aUserLikesATopicOnlyOnce() {
        put("t1", "", "Algebra basics", "What is a group?", "u-other", "Ravi");
        DiscussionsDashboardActivity list =
                openDiscussions(startAsRegisteredUser("Asha", "asha@example.com", "9800000001")).get();
        row(list, "Algebra basics").findViewById(R.id.tvLikes).performClick();
        idle();
        assertEquals("Liked Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Likes", text(row(list, "Algebra basics"), R.id.tvLikes));
        row(list, "Algebra basics").findViewById(R.id.tvLikes).performClick();
        idle();
        assertEquals("You already liked it.", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, stored("t1").get("likes"));
        // With a single liker, likedIds holds just that user's id.
        assertEquals(uid(), stored("t1").get("likedIds"));
    }

    @Test
    public void aPostByTheAdminIsSentToAllUsers() throws Exception {
        // FcmServer points the app's send URL at a local server for this block and resets it on
        // close.
        try (FcmServer fcm = new FcmServer()) {
            post(openDiscussions(startAsRegisteredUser("Meena", "meena@example.com", "9800000002")), "Hi", "Hello");
            // Nothing arrives within one second of an ordinary user's post; this bounds the wait
            // and does not prove that nothing is ever sent.
            assertNull(fcm.next(1));
            ActivityController<DiscussionsDashboardActivity> admin = openDiscussions(startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009"));
            post(admin, "Mock test", "On Sunday");
            JSONObject message = fcm.next(10);
            assertEquals("/topics/all", message.getString("to"));
            assertEquals("Admin Created Updated or Replied to a Discussion : ",
                    message.getJSONObject("notification").getString("title"));
            // The body joins heading and text as "Heading : ...\nBody : ...", and the message goes
            // to the all-users topic.
            assertEquals("Heading : Mock test\nBody : On Sunday", message.getJSONObject("notification").getString("body"));

            // The admin's edit from the topic's row is sent too.
            row(admin.get(), "Mock test").findViewById(R.id.btnRepost).performClick();
            // Only the body is changed, so the second message keeps the old heading.
            admin.pause().stop();
            CreateDiscussionActivity edit = (CreateDiscussionActivity) StartApp.follow(admin.get());
            ((EditText) edit.findViewById(R.id.editTextTextMultiLine)).setText("On Saturday");
            edit.findViewById(R.id.button).performClick();
            idle();
            assertEquals("Heading : Mock test\nBody : On Saturday", fcm.next(10).getJSONObject("notification").getString("body"));
        }
    }
}
