/*
 * Fetches the stroke matching a given time from the page's stroke storage and keeps the time,
 * storage and stroke together.
 */
package unnamed;

import com.livescribe.afp.PageInstance;
import com.livescribe.geom.Stroke;
import com.livescribe.storage.StrokeStorage;

public class StrokeEntry
{
public StrokeStorage storage;
public Stroke stroke;
public long time;

public StrokeEntry(long time, PageInstance pageInst)
{
 storage = new StrokeStorage(pageInst);
 this.time = time;
 stroke = storage.getStroke(this.time);
}
}
