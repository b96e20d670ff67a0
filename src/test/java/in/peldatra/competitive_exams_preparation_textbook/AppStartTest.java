package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void clear() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().resetForTests();
    }

    @Test
    public void withNoUserTheStartSignsInAnonymouslyAndShowsSignIn() {
        Activity screen = StartApp.follow(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(NewSignInActivity.class, screen.getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void aSignedInUserGoesOnThroughTheSubscriptionCheckToTheDashboard() {
        Map<String, Object> general = new HashMap<>();
        general.put("notification", "Mock exams every Sunday");
        general.put("adminemail", "admin@example.com");
        FirebaseDatabase.getInstance().getReference()
                .child(RuntimeEnvironment.getApplication().getString(R.string.database_root))
                .child("appdetails").child("general").setValue(general);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret1");

        Activity screen = StartApp.follow(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(NewDashBoardActivity.class, screen.getClass());
    }
}
