package in.peldatra.competitive_exams_preparation_textbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** Each test starts as a new process would: no accounts, nobody signed in and an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ADMIN_EMAIL = "admin@example.com";
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startClean() {
        FirebaseAuth.getInstance().resetForTests();
        FirebaseDatabase.getInstance().resetForTests();
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the local time in the hour 8, whose hour has one digit. */
    protected static void morning() {
        int offset = 8 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
    }

    /** The sortable key of a time written as "dd/MM/yyyy k:m:s". */
    protected static String keyOf(Object date) throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new SimpleDateFormat("dd/MM/yyyy k:m:s").parse((String) date));
    }

    /** Runs what is posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** What the server holds at ref now. */
    protected static DataSnapshot read(DatabaseReference ref) {
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    /** The value the server holds at ref now. */
    protected static Object valueAt(DatabaseReference ref) {
        return read(ref).getValue();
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
        root().child("appdetails").child("general").setValue(map("notification", "Mock exams every Sunday", "adminemail", ADMIN_EMAIL));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        auth.createUserWithEmailAndPassword(email, "secret1");
        if (auth.getCurrentUser() == null) auth.signInWithEmailAndPassword(email, "secret1");
        root().child("myusers").child(uid()).setValue(map("fullname", name, "email", email, "phone", phone, "flowers", "0", "referalCode", ""));
        return startApp();
    }

    /** Starts the app as its launcher does and returns the screen it reaches. */
    protected static Activity startApp() {
        return StartApp.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
