/*
 * Checks what happens when a theme set is picked from the long-press dialog. The app downloads the
 * set's config and sounds into its cache directory, finishes itself, and Phone.touch builds a new
 * activity from the launch intent. If the server is gone at the moment of the pick, the old config
 * stays in place and the same activity remains.
 */
package de.obvonor.android.becka.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Picking a theme set downloads it and restarts the app with it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSetTest {
    Phone phone = new Phone();

    @Before
    public void start() throws IOException {
        phone.start();
    }

    @Test
    public void pickDownloadsTheSetAndRestartsWithItsThemesAndSounds() throws Exception {
        String cache = phone.activity.cacheDir;
        // A stale sound file is planted so the test can check that a pick deletes sounds the new
        // set lacks.
        Files.writeString(Path.of(cache, "1.mp3"), "old sound");
        FullscreenActivity first = phone.activity;
        phone.touch("hold 8");
        Phone.waitFor(1);
        // Item 1 of the dialog is "Party". The following wait gives the download time to finish
        // and the restart time to happen.
        phone.touch("pick 1");
        phone.touch("wait 1");

        assertNotSame(first, phone.activity);
        // The cached config must match the served party.cfg byte for byte.
        assertEquals(Files.readString(Path.of("stubs/server/themes/party.cfg")), Files.readString(Path.of(cache + "config.txt")));
        assertEquals("ID3 horn\n", Files.readString(Path.of(cache, "0.mp3")));
        // Sound 1 is gone while sounds 0 and 2 were downloaded, so only the set's own sounds
        // remain.
        assertFalse(new File(cache, "1.mp3").exists());
        assertEquals("ID3 bell\n", Files.readString(Path.of(cache, "2.mp3")));
        assertEquals("Disco", phone.button(1).getText().toString());
        assertEquals("Fade out", phone.button(3).getText().toString());
        // Button 4 reads "Unused", so the set has three themes.
        assertEquals("Unused", phone.button(4).getText().toString());

        phone.touch("tap 1");
        assertTrue(phone.player.isPlaying());
        // Tapping a second theme stops the first theme's sound.
        phone.touch("tap 2");
        assertFalse(phone.player.isPlaying());
    }

    @Test
    public void aFailedDownloadKeepsTheConfigAndDoesNotRestart() throws Exception {
        String config = Files.readString(Path.of(phone.activity.cacheDir + "config.txt"));
        FullscreenActivity first = phone.activity;
        phone.touch("hold 8");
        Phone.waitFor(1);
        // The server is lost only after the dialog is open, so just the download fails.
        ConfigDialogTest.loseTheServer();
        phone.touch("pick 1");
        phone.touch("wait 1");

        assertSame(first, phone.activity);
        assertEquals(config, Files.readString(Path.of(phone.activity.cacheDir + "config.txt")));
    }
}
