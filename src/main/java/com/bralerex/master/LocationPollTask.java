/*
 * Repeating task that notifies the notifier's observers, then reposts itself after INTERVAL_MS for
 * as long as the notifier's running flag stays set.
 */
package com.bralerex.master;

class LocationPollTask implements Runnable {
    final LocationNotifier owner;

    LocationPollTask(LocationNotifier owner) {
        this.owner = owner;
    }

    public void run() {
        owner.notifyObservers();
        if (owner.running) {
            owner.handler.postDelayed(this, LocationNotifier.INTERVAL_MS);
        }
    }
}
