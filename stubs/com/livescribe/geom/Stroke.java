// Stand-in for the Livescribe smartpen, not its SDK: a stroke, kept as the times of its vertices after it began.
package com.livescribe.geom;

public class Stroke
{
    private final long[] times;

    public Stroke(long[] times) {
        this.times = times;
    }

    public int getNumberOfVertices() {
        return times.length;
    }

    // absolute time of the last vertex
    public long getEndTime(long startTime) {
        return startTime + times[times.length - 1];
    }

    // absolute time of vertex i, reckoned back from the absolute end time
    public long getRelativeCoordinateTime(long endTime, int i) {
        return endTime - (times[times.length - 1] - times[i]);
    }
}
