/*
 * Drives the new dashboard under Robolectric against database contents that each test writes, then
 * checks what the home screen draws and which screen a tap starts. Most tests seed categories
 * under homescreen with category() and start a registered user from the shared support class. They
 * then call home(), which forces repeated layout passes so nested topic rows exist before their
 * children are read. Other tests bind adapters and holders by hand to check view reuse, or call
 * proceedFurther with a one-topic list to check each topic type's target. The last test edits the
 * general app details after start to see the notice follow.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.InnerRecyclerAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Adapter.Ver7CategoryAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The home screen's categories, topics, notice board and admin item. */
public class HomeTest extends AccountsAndHomeSupport {

    /** A category of the home screen with one topic, as the server holds it under homescreen/<id>. */
    private static void category(String id, String name, int order, String layout, String topicName, String topicType) {
        // Each topic id is the category id plus t, so category c7 yields topic c7t, which later
        // shows up as the quizId extra. Its topicImage is the literal text null, not an absent
        // value.
        Map<String, Object> topic = map("topicId", id + "t", "topicName", topicName, "topicType", topicType,
                "topicImage", "null", "maxQuestions", "5", "totQuestions", "10", "displayOrder", 1);
        // The category's displayOrder sets its row position. It also carries its own topicImage
        // and topicType, which tests overwrite after this call when they need other values. Its
        // topics map holds a single entry under the key t1.
        Map<String, Object> category = map("categoryId", id, "categoryName", name, "displayOrder", order,
                "topicImage", "null", "topicType", "quizintent", "topics", map("t1", topic));
        // A null layout leaves the key out entirely; the first test expects such a row to become a
        // three-column vertical grid.
        if (layout != null) category.put("layout", layout);
        // setValue replaces the whole node, so calling this again with the same id overwrites the
        // category and its topic rather than adding to them.
        root().child("homescreen").child(id).setValue(category);
    }

    /**
     * row is an index among the outer list's attached child views, not an adapter position, so it
     * only reaches rows that are currently laid out.
     */
    private static RecyclerView inner(Activity home, int row) {
        RecyclerView rows = home.findViewById(R.id.recyclerViewNew);
        return rows.getChildAt(row).findViewById(R.id.recyclerView);
    }

    /**
     * Starts a registered user and settles the screen so every category row and its topic tiles
     * are attached before a test reads them.
     */
    private static Activity home() {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        for (int pass = 0; pass < 3; pass++) { // rows grow as their topics arrive, and more are laid out
            // The 6000 height matches the h6000dp qualifier the first test sets, leaving room for
            // all eight rows.
            layout(home, 6000);
            idle();
        }
        RecyclerView rows = home.findViewById(R.id.recyclerViewNew);
        // Each inner list is measured at an exact 1080 width with unbounded height, then laid out
        // at its own measured height, so its tiles are created at the configured screen width.
        for (int row = 0; row < rows.getChildCount(); row++) {
            inner(home, row).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            inner(home, row).layout(0, 0, 1080, inner(home, row).getMeasuredHeight());
        }
        return home;
    }

    /**
     * Eight categories, one for each layout name plus one with none, get displayOrder 8 down to 1.
     * Category i therefore lands in row 7 - i: c7, with no layout, is row 0 and c0 is row 7.
     */
    @Test
    @Config(qualifiers = "w1080dp-h6000dp-mdpi")
    public void categoriesComeInDisplayOrderWithTheirTopicsInEachLayoutAndATapOpensTheTopic() {
        String[] layouts = {"LinearHorizontal", "LinearHorizontal1", "LinearHorizontal2", "LinearHorizontalNoScroll",
                "LinearHorizontal1NoScroll", "LinearHorizontal2NoScroll", "GridHorizontal", null};
        for (int i = 0; i < layouts.length; i++) {
            category("c" + i, "Category " + i, layouts.length - i, layouts[i], "Topic " + i, "quizintent");
        }
        Activity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.llSplashScreen).getVisibility());
        RecyclerView rows = home.findViewById(R.id.recyclerViewNew);
        assertEquals(layouts.length, rows.getChildCount());
        for (int row = 0; row < layouts.length; row++) {
            int i = layouts.length - 1 - row;
            View item = rows.getChildAt(row);
            assertEquals("Category " + i, ((TextView) item.findViewById(R.id.category_name)).getText().toString());
            RecyclerView.LayoutManager manager = inner(home, row).getLayoutManager();
            // Indexes 0 to 5 are the six linear names, all expected to be horizontal and not a
            // grid. Index 6, GridHorizontal, is expected to be a one-span horizontal grid, and
            // index 7, with no layout, a three-span vertical grid.
            if (i < 6) {
                assertFalse(manager instanceof GridLayoutManager);
                assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) manager).getOrientation());
            } else {
                assertEquals(i == 6 ? 1 : 3, ((GridLayoutManager) manager).getSpanCount());
                assertEquals(i == 6 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL,
                        ((GridLayoutManager) manager).getOrientation());
            }
            // Each row's first tile must show the name of that category's single topic.
            assertEquals("Topic " + i, ((TextView) inner(home, row).getChildAt(0).findViewById(R.id.tvLessonName)).getText().toString());
        }

        // Position 7 holds c0. The extra layout and idle let the rebind settle before the tap
        // below.
        rows.getAdapter().notifyItemChanged(layouts.length - 1, "again"); // a LinearHorizontal row bound again
        layout(home, 6000);
        idle();

        // Row 0 is c7, so its first tile must start the quiz screen for topic c7t under its own
        // name.
        inner(home, 0).getChildAt(0).performClick();
        Intent quiz = next(home);
        assertEquals(NewQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("c7t", quiz.getStringExtra("quizId"));
        assertEquals("Topic 7", quiz.getStringExtra("quizName"));
    }

    /**
     * One holder is bound first to an empty-named tile and then to a full one, under a named
     * layout and under the literal text null. The second bind must show again the views the first
     * bind hid, so a recycled tile never stays blank.
     */
    @Test
    public void aReusedTileShowsTheNameAndImageItHidesForAnEmptyOne() {
        Ver7Topic empty = new Ver7Topic();
        empty.setTopicName("");
        empty.setTopicImage("null");
        Ver7Topic full = new Ver7Topic();
        full.setTopicName("Algebra");
        full.setTopicImage("file:///algebra.png");
        for (String layout : new String[]{"LinearHorizontal", "null"}) {
            InnerRecyclerAdapter adapter = new InnerRecyclerAdapter(RuntimeEnvironment.getApplication(),
                    new ArrayList<>(Arrays.asList(empty, full)), null);
            adapter.setLayout(layout);
            // A bare FrameLayout parent and view type 0 are enough to inflate a tile outside any
            // RecyclerView.
            RecyclerView.ViewHolder tile = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder((InnerRecyclerAdapter.InnerContentViewHolder) tile, 0);
            assertEquals(View.GONE, tile.itemView.findViewById(R.id.tvLessonName).getVisibility());
            assertEquals(View.GONE, tile.itemView.findViewById(R.id.ivLessonImage).getVisibility());
            adapter.bindViewHolder((InnerRecyclerAdapter.InnerContentViewHolder) tile, 1);
            assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.tvLessonName).getVisibility());
            assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.ivLessonImage).getVisibility());
        }
    }

    @Test
    public void aRowReusedForASliderKeepsNoImageOfTheRowBefore() {
        // c1 has displayOrder 1 and so is position 0; c2, with order 2, is position 1.
        category("c1", "Maths", 1, "LinearHorizontalNoScroll", "Algebra", "quizintent");
        // These are written after category() because that helper sets the category's topicImage to
        // the text null and its topicType to quizintent.
        root().child("homescreen").child("c1").child("topicImage").setValue("file:///maths.png");
        category("c2", "Offers", 2, null, "Offer", "quizintent");
        root().child("homescreen").child("c2").child("topicType").setValue("sliderintent");
        RecyclerView list = startAsRegisteredUser("Asha", "asha@example.com", "9800000001").findViewById(R.id.recyclerViewNew);
        Ver7CategoryAdapter rows = (Ver7CategoryAdapter) list.getAdapter();
        // The holder is made by hand rather than taken from the list, so binding it twice copies
        // what recycling does without depending on layout.
        Ver7CategoryAdapter.Ver7CategoryViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ivCategoryImage).getVisibility());
        rows.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ivCategoryImage).getVisibility());
    }

    @Test
    public void aClosedSubContentScreenNoLongerFollowsItsList() {
        DatabaseReference parts = root().child("subcontent").child("s1");
        parts.child("p1").setValue(map("categoryId", "p1", "categoryName", "Part 1", "displayOrder", 1, "topicImage", "null", "topicType", "quizintent"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubContentActivity.class)
                .putExtra("subContentCourseRoot", "subcontent").putExtra("subContentTopicId", "s1");
        // setup() runs the create, start, resume and visible steps, so the screen starts following
        // subcontent/s1 before the first idle.
        ActivityController<SubContentActivity> screen = Robolectric.buildActivity(SubContentActivity.class, open).setup();
        idle();
        RecyclerView list = screen.get().findViewById(R.id.recyclerViewSubContent);
        // Kept so the adapter can be compared by identity after the second part is written.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // The screen is destroyed before p2 is added, so any new adapter after the next idle would
        // come from a listener that outlived the screen.
        screen.pause().stop().destroy();
        parts.child("p2").setValue(map("categoryId", "p2", "categoryName", "Part 2", "displayOrder", 2, "topicImage", "null", "topicType", "quizintent"));
        idle();
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void aPaidTopicOpensOnlyWithTheSubscriptionTheAdminWrote() {
        category("c1", "Premium", 1, "LinearHorizontalNoScroll", "Mock Test", "quizintentpaid");
        // The subscription is active, names course c1t and uses the signed-in email, and it is in
        // the database before the screen starts. The first tap must still go to the subscription
        // screen until the activate dialog is confirmed.
        root().child("appdetails").child("subscriptions").child("s1")
                .setValue(map("email", "asha@example.com", "active", "Y", "courses", "c1t", "date", "31/12/2027"));
        Activity home = home();
        inner(home, 0).getChildAt(0).performClick();
        Intent gate = next(home);
        assertEquals(getCourseSubscriptionActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("c1t", gate.getStringExtra("courseId"));

        // Confirming the activate dialog from the drawer is what lets the same tile open the quiz
        // on the second tap.
        Activity activate = drawer(home, R.id.nav_activate);
        activate.findViewById(R.id.buttonOk).performClick();
        idle();
        inner(home, 0).getChildAt(0).performClick();
        assertEquals(NewQuizActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void eachTopicTypeOpensItsScreen() {
        // Each row pairs a topicType with the screen class it must start, or with the prefix of
        // the data URI for types that open a link instead of a screen.
        Object[][] types = {
                {"quizintent", NewQuizActivity.class}, {"competitiveexamintent", CompetitiveExamDisplayExamInformationActivity.class},
                {"nontimerquizintentpaid", getCourseSubscriptionActivity.class}, {"nontimerquizintent", NonTimerQuizActivityNew.class},
                {"nontimerquizintentold", NonTimerQuizActivity.class}, {"freecontent", SingleComputerCourseFree.class},
                {"freecontentsearch", SCCFreeWithSearch.class}, {"paidcontentsearch", SCCPaidWithSearch.class},
                {"paidcontent", SingleComputerCoursePaid.class}, {"contentintentsearch", SCCWithSearch.class},
                {"contentintent", SingleComputerCourse.class}, {"subcontentintent", SubContentActivity.class},
                {"discussionintent", DiscussionsDashboardActivity.class}, {"paidpdf", getCourseSubscriptionActivity.class},
                {"newpdfintent", OnlinePdfViewerActivity.class}, {"videointent", VideoPlayerActivity.class},
                {"webviewintent", WebViewActivity.class}, {"browserintent", "https://example.org/t"},
                {"externalintent", "market://details?id=https://example.org/t"}, {"comingsoon", "market://details?id="}};
        // The cast is needed because proceedFurther belongs to the dashboard class, not to
        // Activity.
        NewDashBoardActivity home = (NewDashBoardActivity) startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        for (Object[] type : types) {
            Ver7Topic topic = new Ver7Topic();
            topic.setTopicId("x1");
            topic.setTopicType((String) type[0]);
            // Every topic gets the same URL. The browserintent row expects it as the data, and
            // externalintent expects it after a store details query.
            topic.setTopicUrl("https://example.org/t");
            // proceedFurther takes the topic list and the index to open, here always 0.
            home.proceedFurther(new ArrayList<>(Arrays.asList(topic)), 0);
            Intent opened = next(home);
            if (type[1] instanceof Class) {
                // The type name is the failure message, so a mismatch reports which type went to
                // the wrong screen.
                assertEquals(type[0].toString(), ((Class<?>) type[1]).getName(), opened.getComponent().getClassName());
            } else {
                assertTrue(type[0].toString(), opened.getDataString().startsWith((String) type[1]));
            }
        }
        // Read once after the loop: the latest toast must be the update prompt, and comingsoon is
        // the last type run.
        assertEquals("Please Update Version.", ShadowToast.getTextOfLatestToast());
        Ver7Topic blank = new Ver7Topic();
        blank.setTopicType("blankintent");
        home.proceedFurther(new ArrayList<>(Arrays.asList(blank)), 0);
        // An unknown type such as blankintent must start nothing at all.
        assertNull(next(home));
    }

    @Test
    public void theNoticeAndAboutMeFollowTheServerAndOnlyTheAdminSeesTheAdminItem() {
        Activity home = startAsRegisteredUser("Admin", ADMIN_EMAIL, "9800000009");
        assertEquals("Mock exams every Sunday", ((TextView) home.findViewById(R.id.tvNoticeText)).getText().toString());
        // updateChildren merges only these keys into the general details. The empty notification
        // must hide the notice view, and feature1 must replace the about text while the screen
        // stays open.
        root().child("appdetails").child("general").updateChildren(map("nothead", "Notice", "featureHeading", "About Me",
                "feature1", "Teacher since 2001", "notification", ""));
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.tvNoticeText).getVisibility());
        assertEquals("Teacher since 2001", ((TextView) home.findViewById(R.id.textView55)).getText().toString());
        assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_admin).isVisible());

        // A second, non-admin user must not see the admin menu item.
        Activity other = startAsRegisteredUser("Min", "min@example.com", "9800000008");
        assertFalse(((NavigationView) other.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_admin).isVisible());
    }
}
