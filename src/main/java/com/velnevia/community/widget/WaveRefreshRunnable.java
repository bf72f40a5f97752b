/*
 * Runs a redraw loop for a WaveView about 60 times a second. Each run recomputes the filled width
 * from progress, advances the wave only when progress is positive, invalidates the view, and posts
 * itself again.
 */
package com.velnevia.community.widget;

class WaveRefreshRunnable implements Runnable {

    final WaveView view;

    WaveRefreshRunnable(WaveView container) {
        this.view = container;
    }

    @Override
    public void run() {
        synchronized (view) {
            // Progress is a percentage of the view's width; for example, a width of 300 and a
            // progress of 40 give 300 * 0.4 = 120 pixels.
            view.progressWidth = (int) (view.getWidth() * (view.progress / 100f));
            if (view.progress > 0) {
                view.updateWave();
            }
            view.invalidate();
            view.postDelayed(this, 16);
        }
    }
}
