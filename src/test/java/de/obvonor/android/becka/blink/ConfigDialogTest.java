/*
 * Checks that a long press on a button fetches the theme sets' titles through the JVM's HTTP proxy
 * settings and offers them in a dialog titled "Choose config". Each test gets a fresh Phone whose
 * start() points the proxy at the shared ThemeServer, and loseTheServer() can later move the port
 * away from it. The first test shows that a fetched list is reused without the server. The second
 * shows that a failed fetch opens no dialog and is retried on the next press.
 */
package de.obvonor.android.becka.blink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;

/** A long press fetches the theme sets' list and offers it in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDialogTest {
    Phone phone = new Phone();

    @Before
    public void start() throws IOException {
        phone.start();
    }

    /** Points the app's proxy at a port where nothing listens. */
    static void loseTheServer() throws IOException {
        // Port 0 takes a free port, and the socket closes when the try ends, so nothing listens
        // there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    @Test
    public void longPressShowsTheThemeSetsAndASecondOneShowsThemAgainWithoutTheServer() throws Exception {
        phone.touch("hold 8");
        // Real time passes while the main looper idles, so the fetched list can reach the dialog.
        Phone.waitFor(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Choose config", shadowOf(dialog).getTitle().toString());
        String[] titles = {"Party", "Calm", "Broken config entry in line 2"};
        assertArrayEquals(titles, shadowOf(dialog).getItems());
        dialog.dismiss();

        loseTheServer();
        phone.touch("hold 1");
        // A tenth of a second with no server is enough only if the titles come from what the first
        // fetch kept.
        Phone.waitFor(0.1);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertArrayEquals(titles, shadowOf(again).getItems());
    }

    @Test
    public void noDialogWithoutTheServerAndTheNextLongPressAsksItAgain() throws Exception {
        loseTheServer();
        phone.touch("hold 8");
        Phone.waitFor(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Pointing the proxy back at the server shows that the earlier failure left no state
        // blocking a new fetch.
        System.setProperty("http.proxyPort", String.valueOf(Phone.server.port()));
        phone.touch("hold 8");
        Phone.waitFor(1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
