package in.peldatra.competitive_exams_preparation_textbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of starting the app (README: the start command): Robolectric launches MainActivity, each screen
 * that a screen starts is launched in turn, and the screen reached is printed with its visible texts.
 * The tests use {@link #follow} to run the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    /** Runs what is posted, then launches every screen started from the given one; returns the last. */
    public static Activity follow(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
