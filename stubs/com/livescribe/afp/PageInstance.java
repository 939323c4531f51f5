// Stand-in for the Livescribe smartpen, not its SDK: one printed copy of a page and the strokes written on it.
package com.livescribe.afp;

import com.livescribe.geom.Stroke;

import java.util.HashMap;
import java.util.Map;

public class PageInstance
{
    private final int copy;
    public final Map<Long, Stroke> strokes = new HashMap<Long, Stroke>();	// by start time

    public PageInstance(int copy) {
        this.copy = copy;
    }

    public int getCopy() {
        return copy;
    }
}
