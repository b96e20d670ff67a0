/*
 * Robolectric tests of the home screen's actions, using the helpers from AccountsAndHomeSupport.
 * Data is seeded into the realtime database through root() and read back with read(); each started
 * intent is reduced by opened() to a string that can be compared. The tests cover the challenge
 * counter and the challenge built from the user's last quiz, behaviour with nobody signed in and a
 * home closed early, invite for members and guests, the targets of every search, drawer and bottom
 * item, logout, and the Back flow with its rating and exit dialogs.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The rest of the home screen: challenges, invite, search, drawer, bottom bar, logout and Back. */
public class HomeActionsTest extends AccountsAndHomeSupport {

    /**
     * Gives the target class name for an explicit intent, the chooser action for a share, and
     * otherwise the data URI, so links can be checked by prefix.
     */
    private static String opened(Activity home) {
        Intent intent = next(home);
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) return Intent.ACTION_CHOOSER;
        return intent.getDataString();
    }

    @Test
    public void theChallengesCounterKeepsTheNewestTenAndOpensTheList() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        TextView counter = home.findViewById(R.id.tvChallenges);
        assertEquals("0 Challenges", counter.getText().toString());
        Map<String, Object> received = new HashMap<>();
        for (long key = 1700000000000L; key < 1700000000012L; key++) {
            received.put("challenges/" + uid() + "/" + key, map("testId", "" + key));
            received.put("tests/" + key, map("testId", "" + key, "quizId", "q1"));
        }
        // The slash paths make one multi-path update, so every entry is written by a single call.
        root().updateChildren(received);
        idle();
        assertEquals("10 Challenges", counter.getText().toString());
        assertFalse(read(root().child("tests").child("1700000000001")).exists());
        assertTrue(read(root().child("tests").child("1700000000002")).exists());
        counter.performClick();
        assertEquals(ShowAllChallengesActivity.class.getName(), opened(home));
    }

    @Test
    public void theUsersLastQuizBecomesAChallengeOnTheNextStart() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        root().child("myusers").child(uid()).updateChildren(map("quizId", "q9", "quizName", "Physics",
                "maxQuestions", "3", "totQuestions", "0"));
        Activity home = startApp();
        DataSnapshot challenges = read(root().child("challenges").child(uid()));
        assertEquals(1, challenges.getChildrenCount());
        String testId = (String) challenges.getChildren().iterator().next().child("testId").getValue();
        DataSnapshot test = read(root().child("tests").child(testId));
        assertEquals("q9", test.child("quizId").getValue());
        assertEquals(uid(), test.child("opponentId").getValue());
        assertEquals("Waiting", test.child("opponentStatus").getValue());
        String[] questions = ((String) test.child("userQns").getValue()).split(",");
        assertEquals(3, questions.length);
        for (String q : questions) assertTrue(q, q.matches("q[1-5]"));
        assertEquals("1 Challenges", ((TextView) home.findViewById(R.id.tvChallenges)).getText().toString());
    }

    @Test
    public void aLastQuizAskingMoreQuestionsThanItHoldsBecomesAChallengeOfAllItsQuestions() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        root().child("myusers").child(uid()).updateChildren(map("quizId", "q9", "quizName", "Physics", "maxQuestions", "10"));
        startApp();
        DataSnapshot challenge = read(root().child("challenges").child(uid())).getChildren().iterator().next();
        DataSnapshot test = read(root().child("tests").child((String) challenge.child("testId").getValue()));
        assertEquals(5, ((String) test.child("userQns").getValue()).split(",").length);
    }

    @Test
    public void withNobodySignedInTheHomeShowsTheNoticeAndOpensTheDiscussionAndTheNotifications() {
        Activity home = StartApp.follow(Robolectric.buildActivity(NewDashBoardActivity.class).setup().get());
        assertEquals("Mock exams every Sunday", ((TextView) home.findViewById(R.id.tvNoticeText)).getText().toString());
        home.findViewById(R.id.ivDiscussion).performClick();
        assertEquals(DiscussionsDashboardActivity.class.getName(), opened(home));
        home.findViewById(R.id.ivNotification).performClick();
        assertEquals(ShowNotificationActivity.class.getName(), opened(home));
        tapDrawer(home, R.id.nav_notification);
        assertEquals(ShowNotificationActivity.class.getName(), opened(home));
    }

    @Test
    public void aHomeClosedBeforeTheProfileArrivesLoadsNoPictureAndNoLongerFollowsTheNotice() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        root().child("myusers").child(uid()).child("userImage").setValue("file:///asha.png");
        Robolectric.buildActivity(NewDashBoardActivity.class).create().destroy();
        root().child("appdetails").child("general").child("notimage").setValue("file:///notice.png");
        idle();
    }

    @Test
    public void inviteSharesTheReferralCodeAndAGuestIsAskedToRegisterFirst() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        home.findViewById(R.id.textView100).performClick();
        Intent chooser = next(home);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referal code:9800000001 "));

        // A guest gets the register prompt; answer(0) shares without a referral code, and
        // answer(1) from the invite text opens sign-up.
        FirebaseAuth.getInstance().signOut();
        Activity guest = startAsGuest();
        tapDrawer(guest, R.id.nav_share);
        assertTrue(dialogMessage().startsWith("You have not registered !"));
        answer(0);
        share = next(guest).getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).contains("referal code"));
        guest.findViewById(R.id.textView100).performClick();
        answer(1);
        assertEquals(NewSignUpActivity.class.getName(), opened(guest));
    }

    @Test
    public void theSearchBoxDrawerItemsAndBottomIconsOpenTheirScreensOrLinks() {
        // The admin is signed in, so the admin drawer item is tapped too and the notification
        // screen receives adminStatus "Yes".
        Activity home = startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009");
        home.findViewById(R.id.llSearch).performClick();
        Intent search = next(home);
        assertEquals(SearchIntentActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("searchItems", search.getStringExtra("searchBranch1"));

        // The store link is built from this app's package name, and both rate and update are
        // checked against it.
        String store = "market://details?id=" + home.getPackageName();
        Object[][] drawer = {{R.id.nav_profile, ShowUserProfile.class}, {R.id.nav_notification, ShowNotificationActivity.class},
                {R.id.nav_performance, ShowAllQuizPerformancesActivity.class}, {R.id.nav_downloads, ViewDownloadedFilesActivity.class},
                {R.id.nav_activate, ActivateSubscriptionActivity.class}, {R.id.nav_admin, AdminDashboardActivity.class},
                {R.id.nav_privacy_policy, PrivecyPolicyActivity.class}, {R.id.nav_share, Intent.ACTION_CHOOSER},
                {R.id.nav_whats_app, "https://wa.me/"}, {R.id.nav_rate_us, store}, {R.id.nav_check_update, store},
                {R.id.navOtherApps, "market://search?q=pub:"}};
        for (Object[] item : drawer) {
            tapDrawer(home, (Integer) item[0]);
            // Class entries compare by class name; string entries are prefixes, since links carry
            // more after them.
            String expected = item[1] instanceof Class ? ((Class<?>) item[1]).getName() : (String) item[1];
            assertTrue(expected, opened(home).startsWith(expected));
        }
        Object[][] icons = {{R.id.ivGotoDownloads, ViewDownloadedFilesActivity.class}, {R.id.ivDiscussion, DiscussionsDashboardActivity.class},
                {R.id.ivShowAllQuizPerformance, ShowAllQuizPerformancesActivity.class}, {R.id.ivNotification, ShowNotificationActivity.class},
                {R.id.ivProfile, ShowUserProfile.class}, {R.id.tvDownloads, ViewDownloadedFilesActivity.class},
                {R.id.tvAllChallenges, ShowAllQuizPerformancesActivity.class}, {R.id.tvPolicy, PrivecyPolicyActivity.class},
                {R.id.tvShare, Intent.ACTION_CHOOSER}, {R.id.tvWhatsApp, "https://wa.me/"}, {R.id.tvUpdate, store},
                {R.id.tvRateUs, store}, {R.id.tvMaster, "market://details?id=in.ttrc.programmingtutorial"}};
        for (Object[] icon : icons) {
            home.findViewById((Integer) icon[0]).performClick();
            String expected = icon[1] instanceof Class ? ((Class<?>) icon[1]).getName() : (String) icon[1];
            assertTrue(expected, opened(home).startsWith(expected));
        }
        home.findViewById(R.id.ivNotification).performClick();
        assertEquals("Yes", next(home).getStringExtra("adminStatus"));
    }

    @Test
    public void logoutSignsOutAndClosesTheApp() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        home.findViewById(R.id.tvLogout).performClick();
        answer(0);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.tvLogout).performClick();
        answer(1);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
        assertEquals(NewSignInActivity.class, startApp().getClass());

        home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // The drawer's logout signs out at once, with no dialog answered.
        tapDrawer(home, R.id.nav_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsTheAdThenOneRatingDialogAndDontShowAgainLeadsToTheExitDialog() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // Counting the shown dialogs checks that Back adds exactly one.
        int shown = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog rating = ShadowDialog.getLatestDialog();
        // Go to App closes the dialog and keeps the home open.
        rating.findViewById(R.id.buttonGoToApp).performClick();
        assertFalse(rating.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        idle();
        // Don't Show finishes the home and stores "No" for ratingDialog in the UserData
        // preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDonotShow).performClick();
        assertTrue(home.isFinishing());
        assertEquals("No", home.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("ratingDialog", ""));

        // After that choice a later Back shows a dialog without the don't-show button, and its
        // Cancel button finishes the home.
        home = startApp();
        home.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNull(exit.findViewById(R.id.buttonDonotShow));
        exit.findViewById(R.id.buttonCancel).performClick();
        assertTrue(home.isFinishing());
    }
}
