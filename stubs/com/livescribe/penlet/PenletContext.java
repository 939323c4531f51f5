// Stand-in for the Livescribe smartpen, not its SDK: what the pen gives a penlet, and the listeners
// that the penlet registered, to which the pen hands its events.
package com.livescribe.penlet;

import com.livescribe.afp.PageInstance;
import com.livescribe.display.Display;
import com.livescribe.event.PenTipListener;
import com.livescribe.event.StrokeListener;
import com.livescribe.storage.PenletStorage;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class PenletContext
{
    private final Display display;
    private final PenletStorage storage;
    private final List<StrokeListener> strokeListeners = new ArrayList<StrokeListener>();
    private final List<PenTipListener> penTipListeners = new ArrayList<PenTipListener>();

    public PenletContext(File storageFolder, PrintStream screen) {
        display = new Display(screen);
        storage = new PenletStorage(storageFolder);
    }

    public Display getDisplay() {
        return display;
    }

    public PenletStorage getInternalPenletStorage() {
        return storage;
    }

    public void addStrokeListener(StrokeListener l) {
        strokeListeners.add(l);
    }

    public void removeStrokeListener(StrokeListener l) {
        strokeListeners.remove(l);
    }

    public void addPenTipListener(PenTipListener l) {
        penTipListeners.add(l);
    }

    public void removePenTipListener(PenTipListener l) {
        penTipListeners.remove(l);
    }

    // the pen hands a stroke, already stored with the page's strokes, to the registered listeners
    public void strokeCreated(long time, Region region, PageInstance page) {
        for (StrokeListener l : new ArrayList<StrokeListener>(strokeListeners)) l.strokeCreated(time, region, page);
    }

    public void penDown(long time, Region region, PageInstance page) {
        for (PenTipListener l : new ArrayList<PenTipListener>(penTipListeners)) l.penDown(time, region, page);
    }
}
