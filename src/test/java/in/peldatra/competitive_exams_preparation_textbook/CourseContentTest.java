/*
 * Robolectric tests that drive the app from a signed-in dashboard through course lists, search,
 * sub-content screens, PDF and video viewers, download pages and the downloads list. Each test
 * writes its data under root() and signs in through dashboardWith. It then moves between screens
 * by tapping shown text or views and checks the screen reached, the intent started, toasts,
 * dialogs or files in the app's cache directory. Network content comes from a local HttpServer
 * built by serve(), which answers from the files map. The slowRest latch and the held semaphore
 * let a test stall a response mid-body or before it starts. stopServer releases the latch and
 * stops the server after every test.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Course contents, search, PDFs, videos, downloads and web pages, each reached from the app's start. */
@Config(qualifiers = "h1200dp")
public class CourseContentTest extends AppTestBase {
    /**
     * Set only by serve(), so it stays null in tests that never call it; stopServer checks for
     * that.
     */
    private HttpServer server;
    /**
     * Maps a request path such as "/notes.pdf" to its response body. Each test fills it before
     * calling serve(), and after that the handler threads only read it.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "/slow.pdf" sends its first bytes, then waits for this before the rest. */
    private final CountDownLatch slowRest = new CountDownLatch(1);
    /** Each request for "/held..." waits for a permit (at most 10 s) before it is answered. */
    private final Semaphore held = new Semaphore(0);

    /**
     * Runs after every test. It counts the latch down before stopping, so a handler thread parked
     * in slowRest.await() can finish instead of waiting for ever.
     */
    @After
    public void stopServer() {
        slowRest.countDown();
        if (server != null) server.stop(0);
    }

    /** Serves the test's files on 127.0.0.1; other paths answer 404. Returns the base URL. */
    private String serve() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        // A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread. A request stalled on the semaphore or
        // the latch therefore does not hold up the others; for example, a "/broken.pdf" request
        // can still be answered while "/held.pdf" waits.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = files.get(path);
            try {
                // The hold comes before the 404 check, so even an unknown "/held" path waits. If
                // no permit arrives within 10 s, tryAcquire returns false and the request is
                // answered anyway.
                if (path.startsWith("/held")) held.tryAcquire(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            if (body == null) {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // A length of 0 makes the server use chunked encoding, so the client cannot know
                // the total size while bytes are still arriving. Every other path declares the
                // exact body length. For "/slow.pdf" the body is written once now and again once
                // the latch opens.
                exchange.sendResponseHeaders(200, path.startsWith("/slow") || path.startsWith("/broken") ? 0 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.flush();
                // "/broken.pdf" loses its connection after the first bytes.
                if (path.startsWith("/broken")) throw new IllegalStateException("connection lost");
                if (path.startsWith("/slow")) {
                    try {
                        // In these tests only stopServer counts the latch down. A "/slow.pdf"
                        // download therefore stays unfinished for the rest of the test.
                        slowRest.await();
                        // The second write repeats the whole body rather than sending a remainder.
                        out.write(body);
                    } catch (InterruptedException | IOException ignored) {
                    }
                }
            }
            // For a chunked response, closing is what ends the body; for a fixed-length one, it
            // only releases the exchange.
            exchange.close();
        });
        server.start();
        // The base URL has no trailing slash, because tests append paths such as "/notes.pdf" to
        // it.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Builds a small text PDF whose page-tree object holds /Count pages, followed by one page
     * object per page, numbered from 2. For example, pdf(2) yields objects 1 (Count 2), 2 and 3,
     * then "%%EOF". Tests expect a viewer showing such a file to label its first page "1 / N".
     * ISO-8859-1 turns each character into exactly one byte.
     */
    private static byte[] pdf(int pages) {
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) text.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        return text.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Builds a topic entry. feature1 comes from the name, so topic("contentintent", "c1",
     * "Algebra", "") carries "Algebra in short". courseSubscription repeats the id, and topicImage
     * is the string "null", not a null value.
     */
    private static Map<String, Object> topic(String type, String id, String name, String url) {
        return map("topicType", type, "topicId", id, "topicName", name, "topicUrl", url, "topicImage", "null",
                "feature1", name + " in short", "courseSubscription", id);
    }

    /** A category row as the home screen and the sub-content lists hold it, with its topics. */
    @SafeVarargs
    private static Map<String, Object> category(String id, String name, Map<String, Object>... topics) {
        // Topics are stored as a keyed map, as the database holds children, rather than as a list.
        Map<String, Object> byKey = new HashMap<>();
        // Keys follow argument order: three topics become "t0", "t1" and "t2".
        for (int i = 0; i < topics.length; i++) byKey.put("t" + i, topics[i]);
        // The category row itself carries topicType "blankintent", a Grid layout and displayOrder
        // 1.
        return map("categoryId", id, "categoryName", name, "topicType", "blankintent", "topicImage", "null",
                "layout", "Grid", "displayOrder", 1, "topics", byKey);
    }

    /** A row of a course's contents under topics/<courseId>. */
    private static Map<String, Object> row(int order, String name, String type, String link) {
        // "Active" 1 marks an ordinary row. Tests build rows that leave it out or set 0 or 2 to
        // check how lists treat them. Counts such as "flowers" and "maxQuestions" are strings, not
        // numbers.
        return map("name", name, "cType", type, "Link", link, "Active", 1, "displayOrder", order,
                "duration", "5 min", "flowers", "2", "maxQuestions", "5", "totQuestions", "10");
    }

    /** Signs in, puts the home topics in place and returns the dashboard. */
    @SafeVarargs
    private static Activity dashboardWith(Map<String, Object>... homeTopics) {
        // The home topics are written before signing in. A call with no topics still writes an
        // empty "cat1" category.
        root().child("homescreen").child("cat1").setValue(category("cat1", "Courses", homeTopics));
        Activity dashboard = startAsRegisteredUser("Asha", "asha@example.com", "9000000001");
        // Lets the main looper deliver the work posted while the dashboard started.
        settle();
        return dashboard;
    }

    private static void settle() {
        // Advances the main looper's clock by 50 ms and runs each task that falls due in that
        // time, including results that background threads have posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The condition is checked before any sleep, so one that already holds returns at once.
     * Otherwise the method polls every 20 ms and idles the main looper between checks, so
     * background results reach the views. After 10 s it fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            settle();
        }
    }

    /** The shown text view with exactly this text, or null. */
    private static TextView text(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text inside a gone layout never
        // matches. The search is depth-first, and the first match in child order wins.
        if (!view.isShown()) return null;
        // The match is exact and case-sensitive on the whole text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView text(Activity screen, String text) {
        // Starting at the decor view covers everything in the window, including the toolbar.
        return text(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view (or the nearest parent that takes taps) and returns the screen it leads to. */
    private static Activity tap(Activity screen, View view) {
        // A text that is not shown makes the test fail here with a clear assertion, not a null
        // pointer. The loop below climbs to the nearest ancestor with a click listener, so tapping
        // a label inside a row clicks the row.
        assertNotNull(view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        return StartApp.follow(screen);
    }

    private static Activity tap(Activity screen, String text) {
        return tap(screen, text(screen, text));
    }

    /** The course row showing this name: the view its icons sit in. */
    private static View courseRow(Activity screen, String name) {
        // This relies on the label sitting exactly two levels below the row layout that holds the
        // icons.
        return (View) text(screen, name).getParent().getParent();
    }

    /** Presses a dialog button; dialogs hand the press on through the main looper. */
    private static void press(View button) {
        button.performClick();
        settle();
    }

    private static Intent started(Activity screen) {
        // Idling first lets startActivity calls posted to the looper run. getNextStartedActivity
        // removes the intent it returns, so calling it again gives the next one, or null when none
        // is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String loadedUrl(Activity web) {
        // Checking the screen type first makes a wrong screen fail clearly instead of through a
        // missing view.
        assertTrue(web instanceof WebViewActivity);
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static File cached(String name) {
        // Downloads are expected in the cache directory under "<course name> - <row name>.<ext>",
        // for example "Biology - Notes.pdf".
        return new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    @Test
    public void subContentListsNestAndOpenTheirTopicsByType() {
        // sub1 holds a topic that opens sub2, and sub2 holds a web topic, so two levels of nesting
        // are exercised.
        root().child("subcontent").child("sub1").child("catA").setValue(category("catA", "Chapters",
                topic("subcontentintent", "sub2", "Deeper", "")));
        root().child("subcontent").child("sub2").child("catB").setValue(category("catB", "Reading",
                topic("webviewintent", "w1", "Guide", "file:///guide.html")));
        Activity dashboard = dashboardWith(topic("subcontentintent", "sub1", "More topics", ""));

        Activity sub = tap(dashboard, "More topics");
        assertTrue(sub instanceof SubContentActivity);
        assertNotNull(text(sub, "Chapters"));
        Activity deeper = tap(sub, "Deeper");
        // The second level must be a new screen instance, not the first one reused.
        assertTrue(deeper instanceof SubContentActivity && deeper != sub);
        assertNotNull(text(deeper, "Reading"));
        assertEquals("file:///guide.html", loadedUrl(tap(deeper, "Guide")));
    }

    @Test
    public void searchFiltersAsTheUserTypesAndOpensCoursesWithTheirFeatures() {
        // Only s1 has a feature1; s2 has none, which later shows as empty text on the paid screen.
        root().child("searchItems").child("all").child("s1").setValue(map("categoryId", "s1", "categoryName", "Algebra",
                "topicType", "contentintent", "topicId", "c1", "topicName", "Algebra course", "feature1", "40 videos",
                "topicImage", "null"));
        root().child("searchItems").child("all").child("s2").setValue(map("categoryId", "s2", "categoryName", "Physics",
                "topicType", "paidcontent", "topicId", "c2", "topicName", "Physics course", "topicImage", "null"));
        Activity dashboard = dashboardWith();

        Activity search = tap(dashboard, dashboard.findViewById(R.id.llSearch));
        assertTrue(search instanceof SearchIntentActivity);
        ((EditText) search.findViewById(R.id.siSearch)).setText("phy");
        settle();
        // "phy" matched "Physics" while "Algebra" was dropped, so the filter ignores case and
        // matches on the category name.
        assertNull(text(search, "Algebra"));
        Activity paid = tap(search, "Physics");
        assertTrue(paid instanceof SingleComputerCoursePaid);
        assertEquals("Physics course", ((TextView) paid.findViewById(R.id.tvCourseName1)).getText().toString());
        // With no feature1 in the search item, the field stays empty rather than showing "null".
        assertEquals("", ((TextView) paid.findViewById(R.id.tvCourseFeature1)).getText().toString());

        ((EditText) search.findViewById(R.id.siSearch)).setText("");
        // Clearing the query brings back the full list, so "Algebra" can be tapped again.
        settle();
        Activity course = tap(search, "Algebra");
        assertTrue(course instanceof SingleComputerCourse);
        assertEquals("40 videos", ((TextView) course.findViewById(R.id.tvCourseFeature1)).getText().toString());
    }

    @Test
    public void courseRowsShowTheirTypeAndOpenTheirContent() {
        // r5 has Active 0 and no Link, so it must not appear. Links on port 1 are only compared,
        // never fetched.
        root().child("topics").child("c1").setValue(map(
                "r1", row(1, "Intro video", "video", "http://127.0.0.1:1/intro.mp4"),
                "r2", row(2, "Notes", "newpdf", "http://127.0.0.1:1/notes.pdf"),
                "r3", row(3, "Practice", "quiz", "q1"),
                "r4", row(4, "Reference", "web", "file:///reference.html"),
                "r5", map("name", "Hidden", "cType", "video", "Active", 0, "displayOrder", 5)));
        Activity course = tap(dashboardWith(topic("contentintent", "c1", "Algebra", "")), "Algebra");
        assertTrue(course instanceof SingleComputerCourse);

        // The Active 0 row is left out of the list.
        assertNull(text(course, "Hidden"));
        assertEquals(View.VISIBLE, courseRow(course, "Intro video").findViewById(R.id.ivVideoPlayer).getVisibility());
        assertEquals(View.VISIBLE, courseRow(course, "Notes").findViewById(R.id.ivPdfViewer).getVisibility());
        assertEquals(View.VISIBLE, courseRow(course, "Practice").findViewById(R.id.ivQnaViewer).getVisibility());

        // The quiz row starts its screen directly. started() reads the intent without following it
        // to a screen.
        text(course, "Practice").performClick();
        Intent quiz = started(course);
        assertEquals(NonTimerQuizActivityNew.class.getName(), quiz.getComponent().getClassName());
        assertEquals("q1", quiz.getStringExtra("quizId"));
        assertEquals("file:///reference.html", loadedUrl(tap(course, "Reference")));

        // A file row shows its actions; a video streams from its link.
        View video = courseRow(course, "Intro video");
        // Each action on a file row starts with a fresh tap on its label, and the icons are
        // checked after that tap.
        text(course, "Intro video").performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivDownload).getVisibility());
        // Only the URI handed to the VideoView is compared; nothing is streamed.
        Activity player = tap(course, video.findViewById(R.id.ivPlayOnline));
        assertEquals("http://127.0.0.1:1/intro.mp4",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        // Without a subscription, downloading a video leads to the price list.
        text(course, "Intro video").performClick();
        // No subscription was written in this test, so downloading is refused and the price list
        // opens.
        video.findViewById(R.id.ivDownload).performClick();
        assertEquals(getCourseSubscriptionActivity.class.getName(), started(course).getComponent().getClassName());
    }

    @Test
    public void paidCourseSendsNonSubscribersToThePremiumNoticeOrThePriceList() throws IOException {
        // r4 is a "freevideo" row; the paid rows are plain "video" and "quiz".
        root().child("topics").child("c2").setValue(map(
                "r1", row(1, "Lecture", "video", "http://127.0.0.1:1/lecture.mp4"),
                "r2", row(2, "Test", "quiz", "q2"),
                "r3", row(3, "Saved lecture", "video", "http://127.0.0.1:1/saved.mp4"),
                "r4", row(4, "Sample", "freevideo", "http://127.0.0.1:1/sample.mp4")));
        // Empty files placed in the cache make these rows count as downloaded. createNewFile
        // returns false if a file already exists, which would fail this assertion.
        assertTrue(cached("Physics - Saved lecture.mp4").createNewFile() && cached("Physics - Sample.mp4").createNewFile());
        // The plan for c2 has a web button; tapping "Details" on the price list should load
        // btnUrl.
        root().child("courseFees").child("plans").child("p1").setValue(map("courseId", "c2", "courseName", "Physics plan",
                "price", "499", "period", "1 year", "btnText", "Details", "btnType", "web",
                "btnUrl", "file:///plan.html", "displayOrder", 1));
        Activity course = tap(dashboardWith(topic("paidcontent", "c2", "Physics", "")), "Physics");
        assertTrue(course instanceof SingleComputerCoursePaid);

        // A quiz in a paid course shows a notice to non-subscribers instead of starting. OK must
        // dismiss it.
        text(course, "Test").performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.buttonOk).performClick();
        assertFalse(notice.isShowing());

        text(course, "Lecture").performClick();
        // Playing a paid video online without a subscription leads to the price list.
        Activity prices = tap(course, courseRow(course, "Lecture").findViewById(R.id.ivPlayOnline));
        assertTrue(prices instanceof getCourseSubscriptionActivity);
        assertEquals("file:///plan.html", loadedUrl(tap(prices, "Details")));

        // A downloaded paid video needs the subscription too; a downloaded free one plays.
        text(course, "Saved lecture").performClick();
        // Even a file already in the cache needs the subscription when its row is a paid "video".
        courseRow(course, "Saved lecture").findViewById(R.id.ivPlayDownloaded).performClick();
        assertEquals(getCourseSubscriptionActivity.class.getName(), started(course).getComponent().getClassName());
        text(course, "Sample").performClick();
        // A "freevideo" row plays its cached file without a subscription check.
        courseRow(course, "Sample").findViewById(R.id.ivPlayDownloaded).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), started(course).getComponent().getClassName());
    }

    @Test
    public void courseListsWithSearchOpenTheTappedRowOfTheFilteredList() {
        // r3 is a "sectionbreak" with an empty link, so tapping it must start nothing.
        root().child("topics").child("c3").setValue(map(
                "r1", row(1, "Lesson one", "web", "file:///one.html"),
                "r2", row(2, "Lesson two", "web", "file:///two.html"),
                "r3", row(3, "Part B", "sectionbreak", "")));
        Activity dashboard = dashboardWith(topic("contentintentsearch", "c3", "Searchable", ""),
                topic("freecontentsearch", "c3", "Free searchable", ""),
                topic("paidcontentsearch", "c3", "Paid searchable", ""));
        // The same course c3 is opened through each of the three searchable topic types.
        for (String name : new String[]{"Searchable", "Free searchable", "Paid searchable"}) {
            Activity course = tap(dashboard, name);
            text(course, "Part B").performClick();
            assertNull(name, started(course));
            ((EditText) course.findViewById(R.id.CCSearch)).setText("TWO");
            settle();
            assertNull(name, text(course, "Lesson one"));
            // After filtering, "Lesson two" sits at position 0, where the unfiltered list has
            // "Lesson one". If the tap used the original row, it would load one.html.
            assertEquals(name, "file:///two.html", loadedUrl(tap(course, "Lesson two")));
        }
    }

    @Test
    public void onlinePdfIsFetchedAndShownWithItsPageLabel() throws Exception {
        // Only notes.pdf is registered, so "/lost.pdf" answers 404.
        files.put("/notes.pdf", pdf(3));
        String base = serve();
        Activity dashboard = dashboardWith(topic("newpdfintent", "p1", "Notes", base + "/notes.pdf"),
                topic("newpdfintent", "p2", "Lost notes", base + "/lost.pdf"));

        Activity viewer = tap(dashboard, "Notes");
        assertTrue(viewer instanceof OnlinePdfViewerActivity);
        TextView label = viewer.findViewById(R.id.tvPageNo);
        // The PDF is fetched in the background, so the page label fills in only later.
        waitUntil(() -> label.getText().length() > 0);
        assertEquals("1 / 3", label.getText().toString());

        tap(dashboard, "Lost notes");
        // The second topic is tapped from the dashboard. Its 404 must end in the toast, not a
        // viewer page.
        waitUntil(() -> "Unable to View the file...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void courseRowDownloadsAnOpenableFileOpensItAndDeletesIt() throws Exception {
        files.put("/notes.pdf", pdf(2));
        String base = serve();
        root().child("topics").child("c4").setValue(map(
                "r1", row(1, "Notes", "newpdf", base + "/notes.pdf"),
                "r2", row(2, "Lost", "newpdf", base + "/lost.pdf")));
        // A "freecontent" topic opens the free course screen. Its rows are served from the local
        // server.
        Activity course = tap(dashboardWith(topic("freecontent", "c4", "Biology", "")), "Biology");
        assertTrue(course instanceof SingleComputerCourseFree);
        File copy = cached("Biology - Notes.pdf");

        text(course, "Lost").performClick();
        courseRow(course, "Lost").findViewById(R.id.ivDownload).performClick();
        // The 404 download is run to the end before checking that no progress dialog stayed up and
        // no file was left.
        downloadsDone();
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(cached("Biology - Lost.pdf").exists());

        View row = courseRow(course, "Notes");
        text(course, "Notes").performClick();
        row.findViewById(R.id.ivDownload).performClick();
        // The progress dialog appears only after the background check of the link.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closes when the download finishes, and by then the copy must exist.
        waitUntil(() -> !progress.isShowing());
        assertTrue(copy.exists());

        text(course, "Notes").performClick();
        Activity reader = tap(course, row.findViewById(R.id.ivPlayDownloaded));
        assertTrue(reader instanceof NewPdfViewerActivity);
        // pdf(2) has two pages, so the cached copy opens with "1 / 2".
        assertEquals("1 / 2", ((TextView) reader.findViewById(R.id.tvPageNo)).getText().toString());

        text(course, "Notes").performClick();
        row.findViewById(R.id.ivDeleteDownloaded).performClick();
        // The positive button confirms the deletion; press then lets the looper deliver the click.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(copy.exists());
        assertEquals("File Deleted Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppingADownloadClosesItsDialogAndLeavesNoFile() throws Exception {
        // The body of "/slow.pdf" is sent once and the rest is held until teardown, so this
        // download stays unfinished.
        files.put("/slow.pdf", pdf(1));
        String base = serve();
        root().child("topics").child("c5").setValue(map("r1", row(1, "Big", "newpdf", base + "/slow.pdf")));
        Activity course = tap(dashboardWith(topic("freecontent", "c5", "Chemistry", "")), "Chemistry");
        File copy = cached("Chemistry - Big.pdf");

        text(course, "Big").performClick();
        courseRow(course, "Big").findViewById(R.id.ivDownload).performClick();
        // Once the file exists, the download has begun writing and its progress dialog is the
        // latest one.
        waitUntil(copy::exists);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The negative button stops the download. It must close the dialog and remove the partial
        // file.
        press(progress.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(progress.isShowing());
        assertFalse(copy.exists());
    }

    /** A course screen with the extras that the home screens hand it. */
    private static <T extends Activity> ActivityController<T> course(Class<T> type, String courseId, String name) {
        // These extras copy what the home screens pass: the "topics" root, the id as
        // courseSubscription, and the string "null" for feature1 to feature5.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
                .putExtra("courseRoot", "topics").putExtra("courseId", courseId).putExtra("courseName", name)
                .putExtra("courseSubscription", courseId);
        for (int i = 1; i <= 5; i++) intent.putExtra("feature" + i, "null");
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until the downloads' serial task queue has run what it holds. */
    private static void downloadsDone() throws InterruptedException {
        // The serial executor runs tasks one at a time in order. This countDown therefore runs
        // only after every task queued before it has finished. If it has not run within 10 s, the
        // assertion fails.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void courseDownloadsCheckTheLinkInTheBackgroundAndKeepNoStoppedOrBrokenFile() throws Exception {
        // held.pdf waits for a semaphore permit before it is answered, and broken.pdf loses its
        // connection after the first bytes.
        files.put("/held.pdf", pdf(1));
        files.put("/broken.pdf", pdf(1));
        String base = serve();
        root().child("topics").child("c7").setValue(map(
                "r1", row(1, "Held", "newpdf", base + "/held.pdf"),
                "r2", row(2, "Broken", "newpdf", base + "/broken.pdf"),
                "r3", row(3, "Broken page", "newpdf ", base + "/broken.pdf")));
        // A subscription for this email covering c7 lets the paid screens download too.
        root().child("appdetails").child("subscriptions").child("s1").setValue(map("email", "asha@example.com",
                "active", "Y", "courses", "c7", "date", "2027-12-31"));
        String[] names = {"Course", "Free course", "Paid course", "Searchable", "Free searchable", "Paid searchable"};
        Activity dashboard = dashboardWith(topic("contentintent", "c7", names[0], ""),
                topic("freecontent", "c7", names[1], ""), topic("paidcontent", "c7", names[2], ""),
                topic("contentintentsearch", "c7", names[3], ""), topic("freecontentsearch", "c7", names[4], ""),
                topic("paidcontentsearch", "c7", names[5], ""));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_activate, 0);
        // The activation screen is opened from the navigation menu, and OK activates the
        // subscription above.
        StartApp.follow(dashboard).findViewById(R.id.buttonOk).performClick();

        // The loop runs names.length + 1 times, so seven passes for six names. The last pass
        // builds SingleComputerCourse1 directly as "Old course", because no home topic opens it.
        for (int i = 0; i <= names.length; i++) {
            String name = i < names.length ? names[i] : "Old course";
            Activity course = i < names.length ? tap(dashboard, name) : course(SingleComputerCourse1.class, "c7", name).get();
            // Each pass releases three permits in all. Any left over would let this pass's "/held"
            // request through at once, so they are drained first.
            held.drainPermits();
            text(course, "Held").performClick();
            long start = System.currentTimeMillis();
            courseRow(course, "Held").findViewById(R.id.ivDownload).performClick();
            // The server holds the request for up to 10 s. Returning within 3 s shows the link
            // check does not block the main thread.
            assertTrue(name, System.currentTimeMillis() - start < 3000);
            // One permit lets the held check through, so the progress dialog can appear.
            held.release();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            // Stopped before the file is opened: the download ends and leaves no file.
            press(((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
            // These two permits free any further "/held" requests the stopped download still
            // makes, so none waits out the 10 s.
            held.release(2);
            downloadsDone();
            // With the course name as prefix, the file checked is, for example, "Free course -
            // Held.pdf".
            assertFalse(name, cached(name + " - Held.pdf").exists());

            // A connection lost midway leaves no file and tells the user.
            ShadowToast.reset();
            text(course, "Broken").performClick();
            courseRow(course, "Broken").findViewById(R.id.ivDownload).performClick();
            // Waiting for the toast shows the failure was reported. After that, no partial file
            // may be left.
            waitUntil(() -> "Download Failed! Please try again...".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(name, cached(name + " - Broken.pdf").exists());
        }

        ShadowToast.reset();
        // The download page is reached through the first course screen, because "newpdf " rows
        // open it.
        Activity page = tap(tap(dashboard, names[0]), "Broken page");
        page.findViewById(R.id.tvDownloadPlay).performClick();
        waitUntil(() -> "Download Failed! Please try again...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached("Course - Broken page.pdf").exists());
        // After the failure, the download button is still offered.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvDownloadPlay).getVisibility());
    }

    @Test
    public void courseListsSkipARowWithoutActiveHideAnInactiveOneAndStopFollowingTheCourseWhenClosed() {
        // r2 has no Active field and r3 has Active 2; only r1 is an ordinary row.
        root().child("topics").child("c8").setValue(map("r1", row(1, "Lesson", "web", "file:///lesson.html"),
                "r2", map("name", "Draft", "cType", "web", "displayOrder", 2),
                "r3", map("name", "Extra", "cType", "web", "Active", 2, "displayOrder", 3)));
        String[] names = {"Free course", "Paid course", "Searchable", "Free searchable", "Paid searchable"};
        Activity dashboard = dashboardWith(topic("freecontent", "c8", names[0], ""),
                topic("paidcontent", "c8", names[1], ""), topic("contentintentsearch", "c8", names[2], ""),
                topic("freecontentsearch", "c8", names[3], ""), topic("paidcontentsearch", "c8", names[4], ""));
        for (String name : names) {
            Activity course = tap(dashboard, name);
            assertNotNull(name, text(course, "Lesson"));
            // A row without Active does not appear on any of the five screens.
            assertNull(name, text(course, "Draft"));
        }
        // Only "Lesson" shows a row; the inactive "Extra" shows none.
        RecyclerView list = tap(dashboard, names[0]).findViewById(R.id.recyclerViewCourseContents);
        // Counts only the shown children, because the list holds views for more rows than it
        // shows.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).isShown()) shown++;
        assertEquals(1, shown);

        // A closed course screen no longer follows the course.
        Map<RecyclerView, Integer> closed = new HashMap<>();
        // Each screen type is built directly with the same course, read once, then closed.
        for (Class<? extends Activity> type : Arrays.asList(SingleComputerCourse1.class, SingleComputerCourseFree.class,
                SCCWithSearch.class, SCCFreeWithSearch.class, SCCPaidWithSearch.class)) {
            ActivityController<? extends Activity> screen = course(type, "c8", "Closed");
            settle();
            RecyclerView rows = screen.get().findViewById(R.id.recyclerViewCourseContents);
            // The item count is recorded while the screen is alive, to compare after closing.
            closed.put(rows, rows.getAdapter().getItemCount());
            // The screen goes through pause, stop and destroy, as when the user leaves it.
            screen.pause().stop().destroy();
        }
        // A row added after every screen has closed must not reach any of their adapters.
        root().child("topics").child("c8").child("r4").setValue(row(4, "Later", "web", "file:///later.html"));
        settle();
        for (Map.Entry<RecyclerView, Integer> rows : closed.entrySet()) {
            // The message names the screen class, so a failure shows which screen still follows
            // the course.
            assertEquals(rows.getKey().getContext().getClass().getName(), rows.getValue(), (Integer) rows.getKey().getAdapter().getItemCount());
        }
    }

    @Test
    public void downloadPagesDownloadOpenAndDeleteTheirFile() throws Exception {
        files.put("/guide.pdf", pdf(4));
        // The video body is just these eight bytes, enough for a file to be written and played
        // back by URI.
        files.put("/talk.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String base = serve();
        root().child("topics").child("c6").setValue(map(
                "r1", row(1, "Guide", "newpdf ", base + "/guide.pdf"),
                "r2", row(2, "Talk", "video ", base + "/talk.mp4")));
        Activity course = tap(dashboardWith(topic("contentintent", "c6", "History", "")), "History");

        Activity page = tap(course, "Guide");
        assertTrue(page instanceof PdfDownloadPageActivity);
        // The page names the file as "<course> - <row>", the same name later found in the cache.
        assertEquals("History - Guide", ((TextView) page.findViewById(R.id.tvFileName)).getText().toString());
        page.findViewById(R.id.tvDownloadPlay).performClick();
        // The download runs in the background. The play button appears only once the file is
        // saved.
        waitUntil(() -> page.findViewById(R.id.tvPlayDownloadedFile).getVisibility() == View.VISIBLE);
        Activity reader = tap(page, page.findViewById(R.id.tvPlayDownloadedFile));
        // pdf(4) opens on its first of four pages.
        assertEquals("1 / 4", ((TextView) reader.findViewById(R.id.tvPageNo)).getText().toString());
        page.findViewById(R.id.tvDeleteDownloadedFile).performClick();
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(cached("History - Guide.pdf").exists());
        // After the deletion, the page offers the download again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvDownloadPlay).getVisibility());

        Activity videoPage = tap(course, "Talk");
        assertTrue(videoPage instanceof VideoDownloadPageActivity);
        Activity online = tap(videoPage, videoPage.findViewById(R.id.tvPlayOnline));
        assertEquals(base + "/talk.mp4", shadowOf((VideoView) online.findViewById(R.id.videoView)).getVideoURIString());
        videoPage.findViewById(R.id.tvDownloadPlay).performClick();
        waitUntil(() -> videoPage.findViewById(R.id.tvPlayDownloadedFile).getVisibility() == View.VISIBLE);
        Activity player = tap(videoPage, videoPage.findViewById(R.id.tvPlayDownloadedFile));
        // The cached file's name has spaces, which appear as %20 in the URI. Only the end is
        // compared, because the cache path varies.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString()
                .endsWith("/History%20-%20Talk.mp4"));
    }

    @Test
    public void downloadedFilesAreListedForAnActivatedSubscriptionOpenedAndDeleted() throws Exception {
        // The subscription row exists, but the downloads list shows files only after the
        // activation below.
        root().child("appdetails").child("subscriptions").child("s1").setValue(map("email", "asha@example.com",
                "active", "Y", "courses", "c1", "date", "2027-12-31"));
        Files.write(cached("Maths - Notes.pdf").toPath(), pdf(2));
        // The files are written straight into the cache as if downloaded earlier.
        Files.write(cached("Maths - Talk.mp4").toPath(), new byte[]{0, 0, 0, 24});
        Activity dashboard = dashboardWith();

        Activity list = tap(dashboard, dashboard.findViewById(R.id.ivGotoDownloads));
        assertTrue(list instanceof ViewDownloadedFilesActivity);
        assertNull(text(list, "Maths - Notes.pdf"));
        // Before activation the list hides the files and shows a notice instead.
        assertTrue(((TextView) list.findViewById(R.id.textView2)).getText().toString()
                .startsWith("You don't have an active Subscription"));

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_activate, 0);
        Activity activate = StartApp.follow(dashboard);
        assertTrue(activate instanceof ActivateSubscriptionActivity);
        // OK activates the subscription, so the list opened next shows the files.
        activate.findViewById(R.id.buttonOk).performClick();

        list = tap(dashboard, dashboard.findViewById(R.id.ivGotoDownloads));
        // Tapping a name selects it, and the view button then opens that file.
        tap(list, "Maths - Notes.pdf");
        Activity reader = tap(list, list.findViewById(R.id.btn_view));
        assertTrue(reader instanceof NewPdfViewerActivity);
        assertEquals("1 / 2", ((TextView) reader.findViewById(R.id.tvPageNo)).getText().toString());

        tap(list, "Maths - Talk.mp4");
        list.findViewById(R.id.btn_delete).performClick();
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(cached("Maths - Talk.mp4").exists());
        // After the deletion, the list screen starts itself anew, so a new instance holds the
        // updated files.
        Activity relisted = StartApp.follow(list);
        assertTrue(relisted != list && relisted instanceof ViewDownloadedFilesActivity);
        assertNull(text(relisted, "Maths - Talk.mp4"));
        assertNotNull(text(relisted, "Maths - Notes.pdf"));

        // Back shows the interstitial, then opens the subscription check once.
        relisted.onBackPressed();
        settle();
        int checks = 0;
        // The loop drains every started intent and counts those for the subscription check.
        // Exactly one is allowed.
        for (Intent next; (next = shadowOf(relisted).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(ActivityCheckSubscriptionStatus1.class.getName())) checks++;
        }
        assertEquals(1, checks);
    }
}
