/*
 * Checks how a tap runs a theme's colour stops in time. Each test caches StartTest.CONFIG, taps a
 * button, lets real time pass with Phone.waitFor, and compares the screen state that follows the
 * button names: background, brightness, keep-screen-on and sound.
 */
package de.obvonor.android.becka.blink;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap runs a theme's colour stops, and the stops' times end or repeat it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * This is the state once a theme ends. The background is transparent, and brightness is -1.0,
     * the window default of no override.
     */
    static final String RESTORED = "background 00000000 brightness -1.0 keepScreenOn false sound false";
    Phone phone;

    @Before
    public void start() throws Exception {
        phone = StartTest.startWith(StartTest.CONFIG);
    }

    String state() {
        // The greedy match drops everything up to the last "] ", which leaves only the screen
        // state.
        return phone.screen().replaceAll(".*] ", "");
    }

    @Test
    public void tapRunsTheThemeAndAStopBelowMinus1point5EndsIt() throws Exception {
        phone.touch("tap 1");
        Phone.waitFor(0.3);
        assertEquals("background ffff0000 brightness 1.0 keepScreenOn true sound false", state());
        // At 1.5 s, "Red end" has passed its 1.0 stop. The final -2.0 is below -1.5, so the theme
        // ends.
        Phone.waitFor(1.2);
        assertEquals(RESTORED, state());
    }

    @Test
    public void aStopBelowMinusHalfStartsTheThemeOver() throws Exception {
        phone.touch("tap 2");
        // At 1.2 s, "Blue again" reaches its -1.0 stop. That is below -0.5, so the theme restarts
        // and blue shows again.
        Phone.waitFor(1.2);
        assertEquals("background ff0000ff brightness 1.0 keepScreenOn true sound false", state());
    }

    @Test
    public void aLastStopWithAPositiveTimeShowsItsOwnColour() throws Exception {
        phone = StartTest.startWith("Open end\n00ff00 0.2\nff0000 0.4\n");
        phone.touch("tap 1");
        // At 0.3 s the 0.2 stop has passed, so the last stop's red shows instead of the theme
        // ending.
        Phone.waitFor(0.3);
        assertEquals("background ffff0000 brightness 1.0 keepScreenOn true sound false", state());
    }

    @Test
    public void tapOnUnusedRestoresTheScreen() throws Exception {
        phone.touch("tap 2");
        Phone.waitFor(0.3);
        // No wait follows the tap, so tapping an unused button restores the screen at once.
        phone.touch("tap 5");
        assertEquals(RESTORED, state());
    }

    @Test
    public void aBadColourReadsAs00ffffAndABadTimeAsMinus2() throws Exception {
        phone.touch("tap 3");
        Phone.waitFor(0.3);
        // A bad colour reads as 00ffff, so the opaque colour is ff00ffff.
        assertEquals("background ff00ffff brightness 1.0 keepScreenOn true sound false", state());
        phone.touch("tap 4");
        // The "x" time reads as -2.0, so "Bad time" has already ended by 0.3 s.
        Phone.waitFor(0.3);
        assertEquals(RESTORED, state());
    }
}
