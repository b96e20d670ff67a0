/*
 * Checks where the app's start leads: with nobody signed in it signs in anonymously and shows
 * sign-in, and a registered user reaches the dashboard.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void withNoUserTheStartSignsInAnonymouslyAndShowsSignIn() {
        assertEquals(NewSignInActivity.class, startApp().getClass());
        // The current user exists only because the start created an anonymous session.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void aSignedInUserGoesOnThroughTheSubscriptionCheckToTheDashboard() {
        assertEquals(NewDashBoardActivity.class,
                startAsRegisteredUser("Asha", "asha@example.com", "9800000001").getClass());
    }
}
