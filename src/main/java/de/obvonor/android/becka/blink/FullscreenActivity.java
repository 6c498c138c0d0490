/*
 * Full-screen activity whose eight buttons each start a background color animation, optionally
 * with a sound, described by a config file in the cache directory. onCreate parses that file into
 * themes and labels the buttons. applyTheme starts or stops a theme and schedules ColorCycleTask.
 * The helper classes share these package-private fields. Downloads run on background threads,
 * write the config and sounds here, then post back through handler so dialogs and restarts run on
 * the UI thread.
 */
package de.obvonor.android.becka.blink;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FullscreenActivity extends Activity {
    /**
     * Index of the running theme, or -1 when none runs. ColorCycleTask checks it every frame.
     */
    int themeIndex = -1;
    String cacheDir;
    private String configFile;
    private MediaPlayer player = null;
    /**
     * True only after a successful start, so stop is called only on a started player.
     */
    private boolean playing = false;
    final List<Theme> themes = new ArrayList<>();
    /**
     * The no-argument constructor binds it to the thread creating the activity, the main thread,
     * which lets background threads post UI work through it.
     */
    final Handler handler = new Handler();
    final static ArgbEvaluator evaluator = new ArgbEvaluator();
    double startTime;
    private final Runnable animatorTask = new ColorCycleTask(this);

    /**
     * Position i ties button i to theme i and to the sound file i.mp3.
     */
    final int[] buttonIds = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8};
    private final View.OnClickListener clickListener = new ButtonClickListener(this);
    private final View.OnLongClickListener longClickListener = new ButtonLongClickListener(this);
    InterstitialAd ad;
    /**
     * Null until ConfigListLoader fills it. Later long presses then open the chooser without
     * downloading again.
     */
    ConfigEntry[] configs = null;
    final Runnable configDialogTask = new ConfigDialogTask(this);
    final Runnable restartTask = new AdOrRestartTask(this);

    /**
     * Stops any sound, then starts the given theme: it keeps the screen on, plays the cached sound
     * if present and schedules the first frame. An index outside themes, including -1, clears the
     * background and lets the screen turn off.
     */
    void applyTheme(int theme) {
        Window wnd = getWindow();
        WindowManager.LayoutParams lp = wnd.getAttributes();
        // stop background sound
        if (player != null) {
            // reset returns the player to idle, which setDataSource requires before the next
            // sound.
            if (playing) {
                player.stop();
                player.reset();
                playing = false;
            }
        }
        if (theme >= 0 && theme < themes.size()) {
            themeIndex = theme;
            // Brightness to max
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Start soundfile if present and theme has that sound
            if (themes.get(theme).hasSound && player != null) {
                try {
                    player.reset();
                    // Theme 2 plays cacheDir/2.mp3, the name ConfigDownloader saves for button 2.
                    // If any step throws, playing stays false and the animation still starts.
                    player.setDataSource(this, Uri.parse(cacheDir + '/' + theme + ".mp3"));
                    player.prepare();
                    player.start();
                    playing = true;
                } catch (IOException e) {
                }
            }
            // start animation
            startTime = System.currentTimeMillis() * 0.001;
            // startTime is set first so ColorCycleTask measures from here. The first frame comes
            // after 10 ms.
            handler.postDelayed(animatorTask, 10);
        } else {
            themeIndex = -1;
            findViewById(R.id.fullscreen_content).setBackgroundColor(Color.TRANSPARENT);
            // Restore brightness
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Creates the cache directory if missing and overwrites configFile. It returns true only when
     * the write succeeded, and ignores errors on close.
     */
    boolean writeConfig(String content) {
        boolean rc = false;
        OutputStreamWriter outputStream = null;
        File dir = new File(cacheDir);
        if (dir.exists() || dir.mkdirs()) {
            try {
                File file = new File(configFile);
                outputStream = new OutputStreamWriter(new FileOutputStream(file));
                outputStream.write(content, 0, content.length());
                rc = true;
            } catch (IOException e) {
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return rc;
    }

    /**
     * Writes the built-in themes in readConfig's format. Each theme is a name line, then one
     * "hexRGB seconds" stop per line, then a blank line. A time of -2.0 ends the animation and
     * -1.0 loops it.
     */
    private boolean saveDefaultConfig() {
        String content = "";
        content += "Black\n";
        content += "000000 -2.0\n\n";
        content += "Flash\n";
        content += "ffffff 0.3\n";
        content += "000000 -2.0\n\n";
        content += "Red Flash\n";
        content += "ff0000 0.1\n";
        content += "550000 1.2\n";
        content += "000000 -2.0\n\n";
        content += "Blue lights\n";
        content += "4444ff 0.15\n";
        content += "000000 0.3\n";
        content += "4444ff -1.0\n\n";
        content += "SOS\n";
        content += "ffffff 0.1\n000000 0.2\n";
        content += "ffffff 0.3\n000000 0.4\n";
        content += "ffffff 0.5\n000000 1.1\n";
        content += "000000 1.4\neeeeff 1.7\n000000 2.0\neeeeff 2.3\n";
        content += "000000 2.6\neeeeff 2.9\n000000 3.4\n";
        content += "000000 3.5\nffeeee 3.6\n000000 3.7\nffeeee 3.8\n000000 3.9\nffeeee 4.0\n000000 6.0\n000000 -1.0\n\n";

        content += "Rainbow\n";
        content += "ff0000 0.5\n";
        content += "ffff00 1.0\n";
        content += "00ff00 1.5\n";
        content += "00ffff 2.0\n";
        content += "0000ff 2.5\n";
        content += "ff00ff 3.0\n";
        content += "ff0000 -1.0\n\n";

        content += "Danger\n";
        content += "ffcc00 0.1\n";
        content += "ffcc00 0.11\n";
        content += "000000 1.0\n";
        content += "000000 -1.0\n\n";

        // readConfig turns this tab into a line break on the button label.
        content += "LongPress to\tget themes\n";
        content += "00ff00 0.3\n";
        content += "000000 -2.0\n\n";


        return writeConfig(content);
    }

    /**
     * Deletes cacheDir/file first, then streams the download into it in 8 KB chunks. A null link
     * therefore only removes the file and returns true. An IOException is logged and returns
     * false.
     */
    final boolean downloadFile(String link, String file) {
        boolean rc = false;
        InputStream is = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            new File(cacheDir + "/" + file).delete();
            if (link != null) {
                URL url = new URL(link);
                URLConnection ucon = url.openConnection();
                is = ucon.getInputStream();
                outputStream = new FileOutputStream(cacheDir + "/" + file);
                BufferedInputStream bis = new BufferedInputStream(is);
                int current = 0;
                while ((current = bis.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, current);
                }
                // close streams
                outputStream.flush();
                outputStream.close();
                is.close();
                Log.d("DownloadManager", "ok");
            }
            rc = true;
        } catch (IOException e) {
            Log.d("DownloadManager", "Error " + e.toString());
        } finally {
            try {
                if (outputStream != null) outputStream.close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
        return rc;
    }

    /**
     * Reads the whole response into memory as UTF-8 text. It returns null on any IOException,
     * including a malformed link, so callers must check for null.
     */
    final String downloadText(String link) {
        String rc = "";
        InputStream is = null;
        try {
            byte[] buffer = new byte[8192];
            URL url = new URL(link);
            URLConnection ucon = url.openConnection();
            is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int current = 0;
            while ((current = bis.read(buffer)) != -1) {
                bytes.write(buffer, 0, current);
            }
            rc = new String(bytes.toByteArray(), "UTF-8");
            Log.d("DownloadManager", "rc is: " + rc);
            is.close();
        } catch (IOException e) {
            Log.d("DownloadManager", "Error " + e.toString());
            rc = null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
        return rc;
    }

    /**
     * Appends the themes parsed from configFile. A stop line must split into exactly two fields on
     * single spaces or tabs: "ff0000  0.5" with two spaces gives three fields and is skipped. It
     * returns false only when the file cannot be opened or read.
     */
    private boolean readConfig() {
        boolean rc = true;
        BufferedReader inputReader = null;
        try {
            File file = new File(configFile);
            inputReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = inputReader.readLine()) != null) {
                // themes.size() is the index this theme will get, which Theme uses to find its
                // sound file.
                Theme theme = new Theme(this, line.replace('\t', '\n'), themes.size());
                while ((line = inputReader.readLine()) != null) {
                    if (line.compareTo("") == 0) break;
                    String[] values = line.split("[ \t]");
                    if (values.length == 2) {
                        int color;
                        double time;
                        // A bad color falls back to 0x00ffff, and a bad time falls back to -2.0,
                        // which ends the animation.
                        try {
                            color = Integer.parseInt(values[0], 16);
                        } catch (NumberFormatException nfe) {
                            color = 0x00ffff;
                        }
                        try {
                            time = Double.parseDouble(values[1]);
                        } catch (NumberFormatException nfe) {
                            time = -2.0;
                        }

                        // Forces opaque alpha: "ff0000" becomes 0xFFFF0000.
                        theme.addStop(0xFF000000 | color, time);
                    }
                }
                themes.add(theme);
            }
        } catch (IOException e) {
            rc = false;
        } finally {
            try {
                if (inputReader != null) inputReader.close();
            } catch (IOException e) {
            }
        }
        return rc;
    }

    /**
     * Returns false when no ad has loaded, so AdOrRestartTask restarts at once.
     */
    final boolean showAd() {
        boolean rc = false;
        if (ad.isLoaded()) {
            ad.show();
            rc = true;
        }
        return rc;
    }

    /**
     * Finishes this activity and launches the app's launch intent, so a fresh onCreate reads the
     * new config and relabels the buttons.
     */
    final void restartApp() {
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = new InterstitialAd(this);
        ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Must be set before readConfig, since configFile and each Theme's sound lookup are built
        // from it.
        cacheDir = getCacheDir().getPath();
        configFile = cacheDir + "config.txt";
        player = new MediaPlayer();
        playing = false;
        setContentView(R.layout.activity_fullscreen);
        // If reading fails, it writes the defaults and parses again. If that fails too, three
        // hard-coded themes keep the buttons working.
        if (!readConfig()) {
            saveDefaultConfig();
            if (!readConfig()) {
                themes.add(new Theme(this, "Black", 0).addStop(0, -2.0));
                themes.add(new Theme(this, "Flash", 1).addStop(0xFFFFFFFF, 0.3).addStop(0x00000000, -2.0));
                themes.add(new Theme(this, "Config File Broken", 2).addStop(0xFF4444FF, 0.15).addStop(0xFF000000, 0.3).addStop(0xFF4444FF, -1.0));
            }
        }
        // Add click & longclick listeners
        for (int i = 0; i < buttonIds.length; i++) {
            // A button without a theme reads "Unused". Tapping it passes an index past themes,
            // which turns the animation off.
            Button btn = findViewById(buttonIds[i]);
            btn.setOnClickListener(clickListener);
            btn.setOnLongClickListener(longClickListener);
            btn.setAlpha(0.5f);
            if (i < themes.size() && themes.get(i) != null) {
                btn.setText(themes.get(i).name);
            } else {
                btn.setText("Unused");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player only if started, then releases it. Setting it to null makes later
        // applyTheme calls skip sound.
        if (player != null) {
            if (playing) player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
