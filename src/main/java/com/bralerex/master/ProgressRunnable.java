/*
 * Animates MainActivity's service button, adding 3 to its progress every 10 ms on the activity
 * handler. At 100 or more it signals the switch, resets progress to 0 and re-enables the button.
 */
package com.bralerex.master;

class ProgressRunnable implements Runnable {
    final MainActivity mainActivity;

    ProgressRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        int progress = mainActivity.serviceButton.getProgress();
        // Starting from 0, the value climbs 0, 3, …, 99, 102 over 34 reposts (about 340 ms), and
        // the next run takes the else branch.
        if (progress < 100) {
            progress += 3;
            mainActivity.serviceButton.setProgress(progress, false);
            mainActivity.handler.postDelayed(this, 10);
        } else {
            mainActivity.serviceSwitch.onProgressComplete();
            mainActivity.serviceButton.setProgress(0, false);
            mainActivity.serviceButton.setEnabled(true);
            mainActivity.handler.removeCallbacksAndMessages(this);
        }
    }
}
