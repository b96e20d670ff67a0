package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AppStartTest extends AppTestBase {

    @Test
    public void withNoUserTheStartSignsInAnonymouslyAndShowsSignIn() {
        assertEquals(NewSignInActivity.class, startApp().getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void aSignedInUserGoesOnThroughTheSubscriptionCheckToTheDashboard() {
        Map<String, Object> general = new HashMap<>();
        general.put("notification", "Mock exams every Sunday");
        general.put("adminemail", "admin@example.com");
        root().child("appdetails").child("general").setValue(general);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret1");

        assertEquals(NewDashBoardActivity.class, startApp().getClass());
    }
}
