/*
 * One keyframe of a theme: an ARGB color and a time in seconds. Negative times end or loop the
 * animation.
 */
package de.obvonor.android.becka.blink;

class ColorStop {
    public final Integer color;
    public final double time;
     FullscreenActivity activity;
    public ColorStop(FullscreenActivity activity, int color, double time) {
        this.activity = activity;
        this.color = color;
        this.time = time;
    }
}
