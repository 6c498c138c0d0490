/*
 * One animation frame: it paints the background for the running theme and reposts itself every 50
 * ms until the theme ends or loops.
 */
package de.obvonor.android.becka.blink;

import android.view.View;

class ColorCycleTask implements Runnable {
     FullscreenActivity activity;

    ColorCycleTask(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View contentView = activity.findViewById(R.id.fullscreen_content);
        if (activity.themeIndex < 0 || activity.themeIndex >= activity.themes.size() || activity.themes.get(activity.themeIndex) == null) {
            activity.applyTheme(-1);
        } else {
            // Seconds since applyTheme set startTime.
            double time = System.currentTimeMillis() * 0.001 - activity.startTime;
            int curIndex;
            // Finds the first stop still ahead. A negative stop time is never ahead, so it acts as
            // an end marker once all earlier stops have passed: below -1.5 it turns the theme off,
            // otherwise it restarts the theme.
            for (curIndex = 0; curIndex < activity.themes.get(activity.themeIndex).stops.size(); curIndex++) {
                if (time < activity.themes.get(activity.themeIndex).stops.get(curIndex).time) {
                    break;
                }
                if (activity.themes.get(activity.themeIndex).stops.get(curIndex).time < -1.5) {
                    // The stop was time<-1; stop the loop.
                    activity.applyTheme(-1);
                    return;
                }
                if (activity.themes.get(activity.themeIndex).stops.get(curIndex).time < -0.5) {
                    // The stop was time < 0; restart animation
                    activity.applyTheme(activity.themeIndex);
                    return;
                }
            }
            // If the stops run out without an end marker, nothing is reposted and the last color
            // stays.
            if (curIndex < activity.themes.get(activity.themeIndex).stops.size()) {
                double endTime = activity.themes.get(activity.themeIndex).stops.get(curIndex).time;
                double startTime = curIndex > 0 ? activity.themes.get(activity.themeIndex).stops.get(curIndex - 1).time : 0;
                // The frame blends from this stop's color to the next one's, over the span from
                // the previous stop's time to this stop's time. For Red Flash at 0.5 s, curIndex
                // is 1 and fraction is (0.5-0.1)/(1.2-0.1) ≈ 0.36, between 550000 and black.
                float fraction = (float) ((time - startTime) / (endTime - startTime));
                if (fraction < 0) fraction = 0;
                else if (fraction > 1) fraction = 1;
                contentView.setBackgroundColor((int) FullscreenActivity.evaluator.evaluate(fraction, activity.themes.get(activity.themeIndex).stops.get(curIndex).color, activity.themes.get(activity.themeIndex).stops.get(Math.min(curIndex + 1, activity.themes.get(activity.themeIndex).stops.size() - 1)).color));

                activity.handler.postDelayed(this, 50);
            }
        }
    }
}
