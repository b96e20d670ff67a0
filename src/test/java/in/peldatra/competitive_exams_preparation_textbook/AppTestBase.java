package in.peldatra.competitive_exams_preparation_textbook;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test starts as a new process would: nobody signed in and an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startClean() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().resetForTests();
    }

    /** The app's root in the Realtime Database. */
    protected static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference()
                .child(RuntimeEnvironment.getApplication().getString(R.string.database_root));
    }

    /** Starts the app as its launcher does and returns the screen it reaches. */
    protected static Activity startApp() {
        return StartApp.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
