/*
 * Tests friend challenges on a quiz from both sides: sending one after a finished quiz, then
 * receiving, rejecting or accepting it, and playing it to a result with sounds. It also covers how
 * web-page questions are timed and how the performance list labels each test. Data is seeded
 * straight into the database: user writes a bare profile, test writes a three-question record on
 * quiz qz, and entries under challenges/<uid> and myusers/<uid>/test point at test ids. Screens
 * are driven with clicks and StartApp.follow, using quiz helpers statically imported from
 * QuizTest. The main looper is idled, or advanced by set durations, wherever a listener or timer
 * must run first.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static in.peldatra.competitive_exams_preparation_textbook.QuizTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChallengeTest extends AppTestBase {

    static void user(String uid, String name) {
        // Only a name and an email built from the uid, which is enough for the user to be listed
        // and named.
        Map<String, Object> profile = map("fullname", name,
                "email", uid + "@example.com");
        root().child("myusers").child(uid).setValue(profile);
    }

    /** A stored test as the quiz screens write it. */
    static void test(String testId, String userId, String userName, String score, String opponentId,
                     String opponentName, String status, String opponentScore) {
        // Fixed to quiz qz, with three questions asked in the order q3, q1, q2 and each answered
        // 1, so a player choosing 1 every time scores 3. Scores are strings, and an empty
        // opponentScore shows as 0.
        Map<String, Object> t = map("testId", testId,
                "userId", userId,
                "userName", userName,
                "quizId", "qz",
                "quizName", "Quiz qz",
                "score", score,
                "maxQuestions", "3",
                "userQns", "q3,q1,q2",
                "userAns", "1,1,1",
                "opponentId", opponentId,
                "opponentName", opponentName,
                "opponentStatus", status,
                "opponentScore", opponentScore);
        root().child("tests").child(testId).setValue(t);
    }

    static String rowText(RecyclerView rv, int row, int id) {
        // getChildAt indexes the views laid out now rather than adapter positions, so after
        // scrolling, index 0 is the first visible row.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void challengeAFriendFoundBySearchWritesTheChallenge() {
        user("friend1", "Ravi Kumar");
        user("friend2", "Meena");
        Activity quiz = playUntimed();
        // playUntimed leaves one stored test, and its id is the only key under tests.
        String testId = (String) ((Map<?, ?>) valueAt(root().child("tests"))).keySet().iterator().next();
        quiz.findViewById(R.id.btnChallengeFriend).performClick();
        Activity friends = StartApp.follow(quiz);
        assertEquals(ChallengeFriendQuizActivity.class, friends.getClass());
        // Three users are listed before the search, and typing rav leaves only the matching
        // friend.
        assertEquals(3, rows(friends, R.id.rvAllUsers).getChildCount());
        ((EditText) friends.findViewById(R.id.etSearch)).setText("rav");
        RecyclerView rv = rows(friends, R.id.rvAllUsers);
        assertEquals(1, rv.getChildCount());
        assertEquals("Ravi Kumar", rowText(rv, 0, R.id.tvOponentName));
        // Tapping the friend writes the test id under that friend's challenges and fills the
        // test's opponent fields with status Waiting. The performance list then opens and labels
        // the test Waiting!.
        rv.getChildAt(0).performClick();
        Activity performances = StartApp.follow(friends);

        assertEquals(testId, valueAt(root().child("challenges").child("friend1").child(testId).child("testId")));
        Map<?, ?> test = (Map<?, ?>) valueAt(root().child("tests").child(testId));
        assertEquals("friend1", test.get("opponentId"));
        assertEquals("Ravi Kumar", test.get("opponentName"));
        assertEquals("Waiting", test.get("opponentStatus"));
        assertEquals(ShowAllQuizPerformancesActivity.class, performances.getClass());
        assertEquals("Waiting!", rowText(rows(performances, R.id.rvQuizPerformances), 0, R.id.tvQuizResult));
    }

    /** Asha, on the dashboard, has received two challenges from Ravi (scored 2 of 3) on the quiz qz. */
    static Activity challengesReceived() {
        // Three text questions whose right answer is option 1.
        for (int i = 1; i <= 3; i++) question("qz", i, "text", "Question " + i, "1");
        user("friend1", "Ravi");
        Activity dashboard = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        for (String t : new String[]{"1700000000000", "1700000001000"}) {
            // Each test is by the friend, who scored 2, with the signed-in user as the opponent
            // and status Waiting. Each is linked from the user's challenges.
            test(t, "friend1", "Ravi", "2", uid(), "Asha", "Waiting", "");
            root().child("challenges").child(uid()).child(t).child("testId").setValue(t);
        }
        // idle lets the dashboard's listener count the two challenges before the label is read.
        idle();
        TextView challenges = dashboard.findViewById(R.id.tvChallenges);
        assertEquals("2 Challenges", challenges.getText().toString());
        challenges.performClick();
        Activity list = StartApp.follow(dashboard);
        assertEquals(ShowAllChallengesActivity.class, list.getClass());
        return list;
    }

    @Test
    public void aReceivedChallengeIsRejectedOrAccepted() {
        Activity list = challengesReceived();
        RecyclerView rv = rows(list, R.id.rvChallenges);
        assertEquals(2, rv.getChildCount());
        assertEquals("Ravi", rowText(rv, 1, R.id.tvOponentName));
        // Row 1 is the second test. Its score puts the challenger's 2 before the user's unplayed
        // 0.
        assertEquals("Score : 2 : 0", rowText(rv, 1, R.id.tvScore));
        rv.getChildAt(1).performClick();
        answerDialog(false); // not accepted: asked to reject
        answerDialog(true);
        // Rejecting marks the test Rejected, removes the challenge entry, and drops the list to
        // one row.
        assertEquals("Test Successfully Rejected.", ShadowToast.getTextOfLatestToast());
        assertEquals("Rejected", valueAt(root().child("tests").child("1700000001000").child("opponentStatus")));
        assertNull(valueAt(root().child("challenges").child(uid()).child("1700000001000")));
        rv = rows(list, R.id.rvChallenges);
        assertEquals(1, rv.getChildCount());

        rv.getChildAt(0).performClick();
        answerDialog(true);
        Activity play = StartApp.follow(list);
        assertEquals(AcceptQuizChallengeActivity.class, play.getClass());
        // Accepting opens the play screen with the remaining test's id in the testId extra.
        assertEquals("1700000000000", play.getIntent().getStringExtra("testId"));
    }

    /** Accepts the first received challenge and plays it choosing the given option each time. */
    static Activity play(Activity list, String option) {
        // This always accepts the first row. Each played challenge is removed, so the next call
        // reaches the other one.
        rows(list, R.id.rvChallenges).getChildAt(0).performClick();
        answerDialog(true);
        Activity play = StartApp.follow(list);
        RadioGroup options = play.findViewById(R.id.AqaRadioGroup);
        // Questions come in the stored order q3, q1, q2, and the option is picked by its tag on
        // each question.
        for (String expected : new String[]{"Question 3", "Question 1", "Question 2"}) {
            assertEquals(expected, text(play, R.id.tvAqaQuestion));
            options.check(options.findViewWithTag(option).getId());
            play.findViewById(R.id.btnAqaNext).performClick();
        }
        play.findViewById(R.id.btnAqaFinish).performClick();
        return StartApp.follow(play);
    }

    /**
     * The resource URI form used both to register sounds with ShadowMediaPlayer and to compare a
     * player's data source.
     */
    static DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    @Test
    public void playingAChallengeComparesTheScoresAndStoresTheResult() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // ShadowMediaPlayer needs media info for each data source it plays. Both sounds get a 500
        // ms duration with no preparation delay, and the create listener records each player in
        // the order they are made.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.correct), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.wrong), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        Activity list = challengesReceived();

        Activity result = play(list, "1");
        assertEquals(ShowResultActivity.class, result.getClass());
        // Option 1 answers all three questions right: 3 against the challenger's 2 is a win, and
        // the first player made plays the correct sound.
        assertEquals("Your Score : 3 : 2\n You Win!", text(result, R.id.tvResult));
        assertEquals(sound(R.raw.correct), played.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
        // Comparing the toast count before and after 30 s of idling detects any round that was
        // started again.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the result's own write starts no new round
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The played challenge leaves the list. The test stores 3, the answers and Accepted, the
        // test joins the user's own list, and the challenge entry is removed.
        assertEquals(1, rows(list, R.id.rvChallenges).getChildCount());
        Map<?, ?> test = (Map<?, ?>) valueAt(root().child("tests").child("1700000000000"));
        assertEquals("3", test.get("opponentScore"));
        assertEquals("1,1,1", test.get("opponentAns"));
        assertEquals("Accepted", test.get("opponentStatus"));
        assertEquals("1700000000000", valueAt(root().child("myusers").child(uid()).child("test").child("1700000000000").child("testId")));
        assertNull(valueAt(root().child("challenges").child(uid()).child("1700000000000")));
        result.findViewById(R.id.btnReview1).performClick();
        Activity review = StartApp.follow(result);
        assertEquals(ReviewAnswersActivity.class, review.getClass());
        // Review starts at the first of the three questions.
        assertEquals("Q.1/3", text(review, R.id.tvQuestionNumber));

        result = play(list, "2"); // the other challenge, all wrong
        // 0 against 2 loses, the second player plays the wrong sound, and no challenges are left.
        assertEquals("Your Score : 0 : 2\n You Loose!", text(result, R.id.tvResult));
        assertEquals(sound(R.raw.wrong), played.get(1).getDataSource());
        assertEquals(0, rows(list, R.id.rvChallenges).getChildCount());
    }

    /** Accepts the first received challenge, whose first question is a web page. */
    static Activity playWebPageFirst() throws Exception {
        Activity list = challengesReceived();
        // Question 3 is asked first, so turning it into a web-page question makes the first screen
        // a web page.
        question("qz", 3, "webview", fileUrl(".html"), "1");
        rows(list, R.id.rvChallenges).getChildAt(0).performClick();
        answerDialog(true);
        return StartApp.follow(list);
    }

    @Test
    public void aWebPageQuestionIsTimedFromItsLoadOnly() throws Exception {
        Activity play = playWebPageFirst();
        WebView page = play.findViewById(R.id.wvAqaQuestion);
        // Five seconds pass before the page reports finishing, and one more second before Next.
        // Sixteen seconds later the play must still be on the second question, so no timer left
        // from before the load has moved it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        play.findViewById(R.id.btnAqaNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Question 1", text(play, R.id.tvAqaQuestion));
    }

    @Test
    public void aWebPageThatFinishesTwiceShowsTheAnswersAndKeepsOneTimer() throws Exception {
        Activity play = playWebPageFirst();
        WebView page = play.findViewById(R.id.wvAqaQuestion);
        for (int i = 0; i < 2; i++) { // the page reports finishing twice, 5 s apart
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // Two finish reports must still show the answer area and start only one timer. After Next
        // and 16 seconds, the second question must still be shown.
        assertEquals(View.VISIBLE, play.findViewById(R.id.llAqaQuestionAnswer).getVisibility());
        play.findViewById(R.id.btnAqaNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Question 1", text(play, R.id.tvAqaQuestion));
    }

    @Test
    public void closedListsNoLongerFollowTheDatabase() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        List<ActivityController<?>> screens = List.of(Robolectric.buildActivity(ShowAllChallengesActivity.class).setup(),
                Robolectric.buildActivity(ShowAllQuizPerformancesActivity.class).setup());
        // Both list screens are built straight from their classes and idled so that their
        // listeners attach before destroy.
        idle();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        String t = "1700000000000";
        test(t, "friend1", "Ravi", "2", uid(), "Asha", "Waiting", "");
        root().child("challenges").child(uid()).child(t).child("testId").setValue(t);
        root().child("myusers").child(uid()).child("test").child(t).child("testId").setValue(t);
        idle();
        // After destroy, a challenge and an own test are written, and both adapters must stay
        // empty.
        assertEquals(0, ((RecyclerView) screens.get(0).get().findViewById(R.id.rvChallenges)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) screens.get(1).get().findViewById(R.id.rvQuizPerformances)).getAdapter().getItemCount());
    }

    @Test
    public void aSoloTestWithNoRightAnswerShowsNoVerdictOnAReusedRow() {
        Activity dashboard = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        for (int i = 0; i < 60; i++) { // thirty of five right, then thirty of none
            String t = "" + (1700000000000L + i * 1000);
            // NIL marks a solo test with no opponent: thirty score 5 and the rest score 0.
            test(t, uid(), "Asha", i < 30 ? "5" : "0", "", "", "NIL", "");
            root().child("myusers").child(uid()).child("test").child(t).child("testId").setValue(t);
        }
        dashboard.findViewById(R.id.ivShowAllQuizPerformance).performClick();
        RecyclerView rv = rows(StartApp.follow(dashboard), R.id.rvQuizPerformances);
        // Scrolling far down reuses row views that showed the first thirty tests.
        for (int i = 0; i < 100; i++) rv.scrollBy(0, 100);
        assertEquals("Score : 0", rowText(rv, 0, R.id.tvScore));
        // The first visible row is now a score-0 test, and every visible row must show an empty
        // verdict rather than one left over on the reused view.
        for (int i = 0; i < rv.getChildCount(); i++) assertEquals("", rowText(rv, i, R.id.tvQuizResult));
    }

    @Test
    public void myPerformancesLabelEachTestByItsOutcome() {
        user("friend1", "Ravi");
        Activity dashboard = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // One test for each case: solo, an own challenge waiting, an own challenge won 3 to 1, a
        // received challenge lost 1 to 3, and an own challenge rejected.
        test("1700000000000", uid(), "Asha", "5", "", "", "NIL", "");
        test("1700000001000", uid(), "Asha", "2", "friend1", "Ravi", "Waiting", "");
        test("1700000002000", uid(), "Asha", "3", "friend1", "Ravi", "Accepted", "1");
        test("1700000003000", "friend1", "Ravi", "3", uid(), "Asha", "Accepted", "1");
        test("1700000004000", uid(), "Asha", "2", "friend1", "Ravi", "Rejected", "");
        for (String t : new String[]{"1700000000000", "1700000001000", "1700000002000", "1700000003000", "1700000004000"}) {
            root().child("myusers").child(uid()).child("test").child(t).child("testId").setValue(t);
        }
        dashboard.findViewById(R.id.ivShowAllQuizPerformance).performClick();
        Activity performances = StartApp.follow(dashboard);
        assertEquals(ShowAllQuizPerformancesActivity.class, performances.getClass());
        idle();
        root().child("tests").child("1700000001000").child("userAns").setValue("1,2,1"); // a test changes while shown
        RecyclerView rv = rows(performances, R.id.rvQuizPerformances);
        // Even after the change, the list must hold exactly five rows.
        assertEquals(5, rv.getChildCount());
        // Scores put the other player first and the user second. An empty opponentScore shows as
        // 0, and a solo test shows only the user's score with Self as the opponent.
        String[][] expected = {
                {"Excellent", "Self", "Score : 5"},
                {"Waiting!", "Ravi", "Score : 0 : 2"},
                {"You Win", "Ravi", "Score : 1 : 3"},
                {"You Loose", "Ravi", "Score : 3 : 1"},
                {"Rejected!", "Ravi", "Score : 0 : 2"}};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i][0], rowText(rv, i, R.id.tvQuizResult));
            assertEquals(expected[i][1], rowText(rv, i, R.id.tvOponentName));
            assertEquals(expected[i][2], rowText(rv, i, R.id.tvScore));
            assertEquals("Quiz qz", rowText(rv, i, R.id.tvQuizName));
        }
        // The date is the first test's id read as milliseconds and formatted in the default zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.US).format(new Date(1700000000000L)),
                rowText(rv, 0, R.id.tvQuizDate));
    }
}
