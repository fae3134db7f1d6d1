/*
 * Tells callers when a time reaches the next tick of a repeating schedule, either a steady beat or
 * ticks along a hold.
 */
package dev.calbenex.monimi.music;

public class TimerCounter {
    private double interval;
    private double offset;
    private double max = Double.MAX_VALUE;
    private int count = 0;
    private double next = 0;

    public TimerCounter(double interval, double offset) {
        this.interval = interval;
        this.offset = offset;
    }

    public TimerCounter() {
        this(1, 0);
    }

    /**
     * Advances one tick per true result, so with interval 500 and offset 100 it fires at 100, 600
     * and 1100; a late time fires on consecutive calls until caught up.
     */
    public boolean isNext(double time) {
        if (time >= next + offset && next <= max) {
            next = ++count * interval;
            return true;
        }
        return false;
    }

    public void beat(double interval, double offset) {
        this.interval = interval;
        this.offset = offset;
        this.count = 0;
        this.next = 0;
    }

    /**
     * With duration 40 it fires at position plus 16.7 and 33.3, then stops because the next tick,
     * 50, exceeds max.
     */
    public void note(Note note) {
        // one tick every 1/60 second for the length of the hold
        this.interval = 1000d / 60;
        this.offset = note.position();
        this.max = note.duration();
        this.count = 1;
        this.next = interval;
    }
}
