/*
 * A named color animation: an ordered list of stops added through chainable addStop calls.
 * hasSound is set at construction if index.mp3 already exists in activity.cacheDir, which must be
 * set beforehand. Sounds downloaded later count only for themes built afterwards.
 */
package de.obvonor.android.becka.blink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Theme {
    final String name;
     boolean hasSound;
    final List<ColorStop> stops;
     FullscreenActivity activity;

    public Theme(FullscreenActivity activity, String name, int index) {
        this.activity = activity;
        this.name = name;
        this.hasSound = false;
        stops = new ArrayList<>();
        File sound = new File(activity.cacheDir + "/" + index + ".mp3");
        if (sound.exists()) hasSound = true;
    }

    public Theme addStop(int color, double time) {
        return addStop(new ColorStop(activity, color, time));
    }

    public Theme addStop(ColorStop stop) {
        stops.add(stop);
        return this;
    }
}
