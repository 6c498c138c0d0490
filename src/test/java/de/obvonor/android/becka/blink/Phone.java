package de.obvonor.android.becka.blink;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import themeserver.ThemeServer;

/**
 * The start: plays the phone's part for the app under Robolectric. It starts FullscreenActivity,
 * performs the comma-separated touches of system property "touch" (tap N, hold N, pick N, wait S)
 * and prints the screen after the start and after each touch, with the dialog that is open.
 * The theme server stand-in serves the folder of system property "themes" as the app's address,
 * through the JVM's proxy setting:
 * mvn -q test -Dtest=Phone -Dtouch="tap 3, wait 0.5, tap 1, wait 1"
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    static ThemeServer server;
    ActivityController<FullscreenActivity> controller;
    FullscreenActivity activity;

    @Test
    public void run() throws Exception {
        start();
        System.out.println("start: " + screen());
        for (String touch : System.getProperty("touch", "").split(",")) {
            if (!touch.isBlank()) {
                touch(touch.trim());
                System.out.println(touch.trim() + ": " + screen());
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + String.join(" | ", shadowOf(dialog).getItems()));
                }
            }
        }
    }

    FullscreenActivity start() throws IOException {
        if (server == null) {
            server = new ThemeServer(new File(System.getProperty("themes", "stubs/server/themes")), 0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        return activity = controller.get();
    }

    void touch(String touch) throws InterruptedException {
        String[] words = touch.split("\\s+");
        switch (words[0]) {
            case "tap" -> button(Integer.parseInt(words[1])).performClick();
            case "hold" -> button(Integer.parseInt(words[1])).performLongClick();
            case "pick" -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(words[1]) - 1);
            case "wait" -> waitFor(Double.parseDouble(words[1]));
            default -> throw new IllegalArgumentException("unknown touch: " + touch);
        }
    }

    Button button(int n) {
        return activity.findViewById(activity.buttonIds[n - 1]);
    }

    /** Waits real time, idling the main looper in steps of 10 ms with its clock advanced as much. */
    static void waitFor(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    String screen() {
        StringBuilder line = new StringBuilder("[");
        for (int n = 1; n <= 8; n++) {
            line.append(n > 1 ? ", " : "").append(button(n).getText().toString().replace("\n", " / "));
        }
        View content = activity.findViewById(R.id.fullscreen_content);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        line.append("] background ").append(content.getBackground() instanceof ColorDrawable
                ? String.format("%08x", ((ColorDrawable) content.getBackground()).getColor()) : "none");
        line.append(" brightness ").append(lp.screenBrightness);
        line.append(" keepScreenOn ").append((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        return line.toString();
    }
}
