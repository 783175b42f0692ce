package com.bralerex.master.data;

/**
 * EventBus event carrying one flag.
 * Posted by the game monitor: whether the game runs.
 */
public class GameRunningEvent {
    public final boolean running;

    public GameRunningEvent(boolean running) {
        this.running = running;
    }
}
