/*
 * Checks the older dashboard under Robolectric. It covers the launch toasts, greeting and notice,
 * the computer-course list and course page built from the computer and topics nodes, and logout
 * back to the main screen. It also checks the handover when nobody is signed in, that a destroyed
 * screen ignores later database edits, and that rate and update fall back to the web store page
 * when no store app can take the link.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older home screen, DashBoardActivity, and its course lists. */
public class OldDashBoardTest extends AccountsAndHomeSupport {

    /**
     * A view with this id that is not a TextView fails here with a ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void itGreetsShowsTheNoticeOpensTheCoursesAndLogsOut() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // The heading is written after sign-in and before the old home starts. The notice body it
        // must show was already in the database.
        root().child("appdetails").child("general").child("nothead").setValue("Notice");
        root().child("computer").child("java").setValue(map("name", "Java", "level", "Beginner", "language", "English",
                "courseId", "java", "image", "null", "feature1", "Classes and objects"));
        // Active 1 and displayOrder 1 give exactly one lesson, which the course page's contents
        // list must count.
        root().child("topics").child("java").child("l1").setValue(map("name", "Lesson 1", "Active", "1", "cType", "video",
                "Link", "file:///lesson1.mp4", "displayOrder", 1));
        // The tmpNotHead and tmpNotice extras must appear as launch toasts. The image extra is an
        // empty string.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class)
                .putExtra("tmpNotHead", "Exam dates").putExtra("tmpNotImg", "").putExtra("tmpNotice", "From 1 March");
        Activity old = StartApp.follow(Robolectric.buildActivity(DashBoardActivity.class, start).setup().get());

        assertTrue(ShadowToast.showedToast("Exam dates") && ShadowToast.showedToast("From 1 March"));
        assertTrue(text(old, R.id.tvdashBoard1).startsWith("Hello Asha. "));
        assertEquals("Notice", text(old, R.id.tvNoticeHead));
        assertEquals("Mock exams every Sunday", text(old, R.id.tvNoticeText));

        Activity courses = click(old, old.findViewById(R.id.btnEnglishCourses));
        assertEquals(ComputerCourseDisplay.class, courses.getClass());
        assertEquals("Computer Courses", text(courses, R.id.tvTitle));
        layout(courses);
        RecyclerView list = courses.findViewById(R.id.rvCourses);
        assertEquals("Java", ((TextView) list.getChildAt(0).findViewById(R.id.tvLessonName)).getText().toString());
        Activity course = click(courses, list.getChildAt(0));
        assertEquals(SingleComputerCourse1.class, course.getClass());
        assertEquals("Java", text(course, R.id.tvCourseName1));
        assertEquals("Classes and objects", text(course, R.id.tvCourseFeature1));
        assertEquals(1, ((RecyclerView) course.findViewById(R.id.recyclerViewCourseContents)).getAdapter().getItemCount());

        // The tap alone does not sign out: only after the dialog is answered with choice 1 must
        // the Firebase user be gone and the main screen started.
        old.findViewById(R.id.btnLogout).performClick();
        answer(1);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), next(old).getComponent().getClassName());
    }

    @Test
    public void withNobodySignedInItHandsOverToTheStartAndCloses() {
        // No one is signed in, so the old home must start the main screen and finish itself.
        Activity old = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(old).getComponent().getClassName());
        assertTrue(old.isFinishing());
    }

    @Test
    public void aClosedOldHomeNoLongerFollowsTheNoticeOrTheGreeting() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        ActivityController<DashBoardActivity> old = Robolectric.buildActivity(DashBoardActivity.class).setup();
        idle();
        // Destroyed before the notice image and full name change, so the greeting must still begin
        // with the first name.
        old.pause().stop().destroy();
        root().child("appdetails").child("general").child("notimage").setValue("file:///notice.png");
        root().child("myusers").child(uid()).child("fullname").setValue("Asha Rao");
        idle();
        assertTrue(text(old.get(), R.id.tvdashBoard1).startsWith("Hello Asha. "));
    }

    @Test
    public void withoutTheStoreAppRateAndUpdateOpenThisAppsPageInTheBrowser() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        Activity old = StartApp.follow(Robolectric.buildActivity(DashBoardActivity.class).setup().get());
        // With checkActivities on, Robolectric refuses to start an intent that no registered
        // activity handles, so the store app link cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A made-up browser that accepts only VIEW intents with an https scheme, so the web store
        // page resolves while other schemes do not.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(old.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(old.getPackageManager()).addIntentFilterForActivity(browser, web);
        for (int button : new int[]{R.id.btnMasterApp, R.id.btnUpdate}) {
            old.findViewById(button).performClick();
            // Both buttons must end at the https details page for this app's own package name.
            assertEquals("https://play.google.com/store/apps/details?id=" + old.getPackageName(), next(old).getDataString());
        }
    }
}
