/*
 * Checks the launcher step alone. After SplashActivity's delay has passed on the main looper, the
 * splash must have started MainActivity with the default URL in the "url" extra and must be
 * finishing.
 */
package co.rentenor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.rentenor.shell.lionmall.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityWithTheDefaultUrlAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No real time passes; only the looper's clock moves by the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(splash.getString(R.string.defaulturl), next.getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }
}
