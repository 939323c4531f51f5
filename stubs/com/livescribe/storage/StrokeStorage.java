// Stand-in for the Livescribe smartpen, not its SDK: the strokes stored for one page copy.
package com.livescribe.storage;

import com.livescribe.afp.PageInstance;
import com.livescribe.geom.Stroke;

public class StrokeStorage
{
    private final PageInstance page;

    public StrokeStorage(PageInstance page) {
        this.page = page;
    }

    // the stroke that began at time
    public Stroke getStroke(long time) {
        return page.strokes.get(time);
    }
}
