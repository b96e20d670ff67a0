package in.peldatra.competitive_exams_preparation_textbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Helpers of the entry, accounts, home and profile tests. */
public abstract class AccountsAndHomeSupport extends AppTestBase {

    /** The server's general app details, which every start reads. */
    @Before
    public void serverHoldsAppDetails() {
        root().child("appdetails").child("general").setValue(map("notification", "Mock exams every Sunday", "adminemail", ADMIN_EMAIL));
    }

    /** An account as registration leaves it (profile under myusers), signed out again. */
    static String registerAccount(String name, String email, String phone) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        auth.createUserWithEmailAndPassword(email, "secret1");
        Map<String, Object> profile = map("fullname", name,
                "email", email,
                "phone", phone,
                "flowers", "0");
        String uid = uid();
        root().child("myusers").child(uid).setValue(profile);
        auth.signOut();
        return uid;
    }

    /** A first start: sign-in screen, then Back, which goes on to the home screen as a guest. */
    static Activity startAsGuest() {
        return back(startApp());
    }

    static Activity back(Activity screen) {
        screen.onBackPressed();
        return StartApp.follow(screen);
    }

    static void tapDrawer(Activity home, int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps a drawer item and follows the screens it starts. */
    static Activity drawer(Activity home, int itemId) {
        tapDrawer(home, itemId);
        return StartApp.follow(home);
    }

    static Activity click(Activity screen, View view) {
        view.performClick();
        return StartApp.follow(screen);
    }

    static Intent next(Activity screen) {
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Measures and lays out the screen, as the first frame would (recycler rows appear). */
    static void layout(Activity screen) {
        layout(screen, 1920);
    }

    static void layout(Activity screen, int height) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void answer(int which) {
        dialog().getButton(which == 1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }
}
