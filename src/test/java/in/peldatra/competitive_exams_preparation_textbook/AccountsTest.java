/*
 * Drives the real screens from a fresh start: signing in through the sign-in form, going on as an
 * anonymous guest with Back, and registering from the guest drawer. Accounts are seeded by
 * registerAccount. Each check reads the screen reached, the latest toast or dialog, the next
 * started activity, or the records the app wrote under myusers and myusersextradata.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in and registration, from the app's start. */
public class AccountsTest extends AccountsAndHomeSupport {

    /**
     * Starts the app anew on each call, so a second call does not reuse the screen of the first.
     */
    private static Activity signIn(String email, String password) {
        Activity screen = startApp();
        ((EditText) screen.findViewById(R.id.editSignInEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.editSignInPassword)).setText(password);
        return click(screen, screen.findViewById(R.id.btnSignIn));
    }

    @Test
    public void aRegisteredEmailAndPasswordSignInAndGoOnToTheDashboardAlsoWithSpacesAroundTheEmail() {
        registerAccount("Ravi", "ravi@example.com", "9811111111");
        Activity home = signIn("ravi@example.com", "secret1");
        assertEquals(NewDashBoardActivity.class, home.getClass());
        assertEquals("ravi@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // registerAccount leaves everyone signed out; signing out again here makes the second
        // attempt start like the first.
        FirebaseAuth.getInstance().signOut();
        // The padded email still reaches the dashboard, so the form must trim the email before
        // signing in.
        assertEquals(NewDashBoardActivity.class, signIn(" ravi@example.com ", "secret1").getClass());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnSignIn() {
        registerAccount("Ravi", "ravi2@example.com", "9811111112");
        Activity screen = signIn("ravi2@example.com", "wrong");
        assertEquals(NewSignInActivity.class, screen.getClass());
        assertEquals("Not successful", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A blank email gives a different toast from a failed sign-in.
        screen = signIn(" ", "secret1");
        assertEquals(NewSignInActivity.class, screen.getClass());
        assertEquals("Unable to Signin! Invalid Values", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnSignInGoesOnAsTheGuest() {
        Activity home = startAsGuest();
        assertEquals(NewDashBoardActivity.class, home.getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_register).isVisible());
    }

    /**
     * Unlike signIn, this does not follow the next screen. It returns the sign-up screen so tests
     * can answer its dialog and inspect what it started.
     */
    private static Activity registration(String name, String email, String phone, String code) {
        Activity screen = drawer(startAsGuest(), R.id.nav_register);
        assertEquals(NewSignUpActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.editTextSignUpName)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextSignUpEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextSignUpPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.editTextSignUpPassword)).setText("secret1");
        ((EditText) screen.findViewById(R.id.editTextReferalCode)).setText(code);
        screen.findViewById(R.id.btnSignUp).performClick();
        idle();
        return screen;
    }

    @Test
    public void aReferralCodeLinksTheNewUserUnderTheFriendAndTheProfileOpensOnce() {
        String friend = registerAccount("Mina", "mina@example.com", "9822222222");
        // The referral code is the friend's phone number, which is how the new user is linked
        // under Mina.
        Activity screen = registration("Kiran", "kiran@example.com", "9833333333", "9822222222");

        assertEquals(ShowUserProfile.class.getName(), next(screen).getComponent().getClassName());
        // Asking again gives null, so the profile screen was started only once.
        assertNull(next(screen));
        String uid = uid();
        DataSnapshot me = read(root().child("myusers").child(uid));
        assertEquals("Kiran", me.child("fullname").getValue());
        assertEquals("9833333333", me.child("phone").getValue());
        // referalUid holds the friend's uid, and the friend's invitedfriends list is keyed by the
        // new user's uid.
        assertEquals(friend, me.child("referalUid").getValue());
        DataSnapshot invited = read(root().child("myusersextradata").child(friend).child("invitedfriends").child(uid));
        assertEquals("kiran@example.com", invited.child("email").getValue());
    }

    @Test
    public void anUnknownCodeAsksFirstAndARegisteredEmailOrPhoneIsRefused() {
        registerAccount("Mina", "mina2@example.com", "9844444444");

        // The email differs from Mina's only in letter case and is still refused, so the duplicate
        // check ignores case. The empty code first raises the question dialog.
        Activity screen = registration("Kiran", "MINA2@example.com", "9855555555", "");
        answer(1); // go on without a code
        assertEquals("Email ID already Registered!", ((TextView) screen.findViewById(R.id.signupError)).getText().toString());

        screen = registration("Kiran", "kiran2@example.com", "9844444444", "12345");
        answer(1);
        assertEquals("Phone Number Already Registered!", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));

        screen = registration("Kiran", "kiran2@example.com", "9866666666", "12345");
        answer(0); // No: nothing is created
        assertNull(next(screen));
        // A second tap raises the dialog again; answering Yes then registers without a referrer,
        // leaving referalUid empty.
        screen.findViewById(R.id.btnSignUp).performClick();
        idle();
        answer(1);
        assertEquals(ShowUserProfile.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("", read(root().child("myusers").child(uid())).child("referalUid").getValue());
    }
}
