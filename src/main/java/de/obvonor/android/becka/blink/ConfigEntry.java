/*
 * One entry of the remote theme list: key forms the download file names, and title is shown in the
 * chooser.
 */
package de.obvonor.android.becka.blink;

class ConfigEntry {
    final String key;
    final String title;
     FullscreenActivity activity;

    public ConfigEntry(FullscreenActivity activity, String key, String title) {
        this.activity = activity;
        this.key = key;
        this.title = title;
    }
}
