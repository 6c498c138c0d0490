/*
 * Checks the button names that appear on start. With no cached config, the app writes its default
 * config and names the eight buttons from it. A cached config written before start() names as many
 * buttons as it has themes, and every remaining button reads "Unused".
 */
package de.obvonor.android.becka.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The start shows the themes of the cached config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each theme is a name line followed by "colour time" stop lines, with a blank line between
     * themes. The four themes here, including the bad colour and bad time ones, fill buttons 1 to
     * 4.
     */
    static final String CONFIG = "Red end\nff0000 0.5\nff0000 1.0\n000000 -2.0\n\n"
            + "Blue again\n0000ff 0.5\n0000ff 1.0\n000000 -1.0\n\n"
            + "Bad colour\nzzzzzz 0.5\nzzzzzz 1.0\n000000 -2.0\n\n"
            + "Bad time\nff0000 x\n";

    /** Puts a config into the app's cache storage before the start. */
    static Phone startWith(String config) throws IOException {
        // The file must be written before start(), because the activity reads its config during
        // setup.
        Files.writeString(Path.of(RuntimeEnvironment.getApplication().getCacheDir().getPath() + "config.txt"), config);
        Phone phone = new Phone();
        phone.start();
        return phone;
    }

    @Test
    public void firstStartWritesAndShowsTheDefaultConfig() throws IOException {
        Phone phone = new Phone();
        phone.start();
        String[] names = {"Black", "Flash", "Red Flash", "Blue lights", "SOS", "Rainbow", "Danger", "LongPress to\nget themes"};
        for (int n = 1; n <= 8; n++) {
            assertEquals(names[n - 1], phone.button(n).getText().toString());
        }
        String written = Files.readString(Path.of(phone.activity.cacheDir + "config.txt"));
        // The default config also lands in the cache, beginning with the "Black" theme's single
        // stop.
        assertTrue(written.startsWith("Black\n000000 -2.0\n\nFlash\n"));
    }

    @Test
    public void cachedConfigNamesTheButtonsAndLeavesTheRestUnused() throws IOException {
        Phone phone = startWith(CONFIG);
        assertEquals("Red end", phone.button(1).getText().toString());
        assertEquals("Bad time", phone.button(4).getText().toString());
        for (int n = 5; n <= 8; n++) {
            assertEquals("Unused", phone.button(n).getText().toString());
        }
    }
}
