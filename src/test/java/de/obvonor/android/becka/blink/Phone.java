package de.obvonor.android.becka.blink;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import themeserver.ThemeServer;

/**
 * The start: plays the phone's part for the app under Robolectric. It starts FullscreenActivity,
 * performs the comma-separated touches of system property "touch" (tap N, hold N, pick N, wait S)
 * and prints the screen after the start and after each touch, with the dialog that is open.
 * It restarts the app when the app asks for that, and registers media info for the app's sound
 * files, as a phone's decoder would.
 * The theme server stand-in serves the folder of system property "themes" as the app's address,
 * through the JVM's proxy setting:
 * mvn -q test -Dtest=Phone -Dtouch="tap 3, wait 0.5, tap 1, wait 1"
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    static ThemeServer server;
    ActivityController<FullscreenActivity> controller;
    FullscreenActivity activity;
    MediaPlayer player;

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
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.player = player);
        for (int n = 0; n < 8; n++) {
            String sound = RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/" + n + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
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
        // The app has finished and started its launch intent: start it anew, as the phone does.
        Intent intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        if (intent != null) {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
            activity = controller.get();
            System.out.println("restarted");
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
        line.append(" sound ").append(player != null && player.isPlaying());
        return line.toString();
    }
}
