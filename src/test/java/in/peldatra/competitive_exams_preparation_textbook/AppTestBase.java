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

import java.util.HashMap;
import java.util.Map;

/** Each test starts as a new process would: no accounts, nobody signed in and an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ADMIN_EMAIL = "admin@example.com";

    @Before
    public void startClean() {
        FirebaseAuth.getInstance().resetForTests();
        FirebaseDatabase.getInstance().resetForTests();
    }

    /** The app's root in the Realtime Database. */
    protected static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference()
                .child(RuntimeEnvironment.getApplication().getString(R.string.database_root));
    }

    /**
     * Signs in a registered user with the profile that registration writes, over the server's general app details,
     * and starts the app: it reaches the dashboard.
     */
    protected static Activity startAsRegisteredUser(String name, String email, String phone) {
        Map<String, Object> general = new HashMap<>();
        general.put("notification", "Mock exams every Sunday");
        general.put("adminemail", ADMIN_EMAIL);
        root().child("appdetails").child("general").setValue(general);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        auth.createUserWithEmailAndPassword(email, "secret1");
        if (auth.getCurrentUser() == null) auth.signInWithEmailAndPassword(email, "secret1");
        Map<String, Object> profile = new HashMap<>();
        profile.put("fullname", name);
        profile.put("email", email);
        profile.put("phone", phone);
        profile.put("flowers", "0");
        profile.put("referalCode", "");
        root().child("myusers").child(auth.getCurrentUser().getUid()).setValue(profile);
        return startApp();
    }

    /** Starts the app as its launcher does and returns the screen it reaches. */
    protected static Activity startApp() {
        return StartApp.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
