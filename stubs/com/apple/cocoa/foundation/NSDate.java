// Stand-in for Cocoa's Foundation NSDate: a moment in seconds since 1 January 2001 UTC, from the system clock.
package com.apple.cocoa.foundation;

public class NSDate {
    private static final double ReferenceEpoch = 978307200.0; // 2001-01-01 in Unix seconds

    private final double time;

    public NSDate() {
        time = currentTimeIntervalSinceReferenceDate();
    }

    public NSDate(double seconds, NSDate since) {
        time = since.time + seconds;
    }

    private NSDate(double time, boolean absolute) {
        this.time = time;
    }

    static NSDate atTimeIntervalSinceReferenceDate(double time) {
        return new NSDate(time, true);
    }

    public static double currentTimeIntervalSinceReferenceDate() {
        // Resolution is only milliseconds here, from System.currentTimeMillis, where Cocoa's clock
        // is finer.
        return System.currentTimeMillis() / 1000.0 - ReferenceEpoch;
    }

    public double timeIntervalSinceReferenceDate() {
        return time;
    }

    long javaMillis() {
        return Math.round((time + ReferenceEpoch) * 1000.0);
    }

    public boolean equals(Object o) {
        return o instanceof NSDate && ((NSDate) o).time == time;
    }

    public int hashCode() {
        return Double.valueOf(time).hashCode();
    }
}
