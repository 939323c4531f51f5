/*
 * Records pen strokes as length-prefixed text records in the internal penlet storage file
 * "data.txt", and streams those records out when app data is requested. strokeCreated writes one
 * record per stroke and then passes the stroke to onAreaStroke, while penDown sends taps on the
 * start (1005) and end (1006) areas to handlers that write summary records. The session flags and
 * areaTime are cleared whenever a stroke arrives from a different page copy. getAppData closes the
 * shared writer, copies every record body to the sender and deletes the file, so the next
 * writeRecord opens a new one.
 */
package briveVex;

import com.livescribe.afp.PageInstance;
import com.livescribe.display.Display;
import com.livescribe.event.MenuEvent;
import com.livescribe.event.MenuEventListener;
import com.livescribe.event.PenTipListener;
import com.livescribe.event.StrokeListener;
import com.livescribe.penlet.Command;
import com.livescribe.penlet.DataReceiver;
import com.livescribe.penlet.DataSender;
import com.livescribe.penlet.Penlet;
import com.livescribe.penlet.Region;
import com.livescribe.penlet.Remote;
import com.livescribe.storage.PenletStorage;
import com.livescribe.ui.ScrollLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.StrokeEntry;

public class HWS extends Penlet implements MenuEventListener, PenTipListener, StrokeListener, Remote
{
    private Display display;
    private ScrollLabel label;
    private DataOutputStream output = null;
	private PenletStorage storage = null;
	
	/**
	 * Zero means not yet filled in; getDataLastModifiedTime sets it from sendData and keeps it
	 * after that.
	 */
	private long dataModified = 0;
    
	private int mode;
	private long areaTime;
	private long endTime = 0;	// time of the last stroke, or when recording stopped
    
	/**
	 * Copy number of the page of the last recorded stroke, written into every summary; -100 until
	 * the first such stroke, which also makes that stroke differ from lastCopy and start a
	 * session.
	 */
	private int pageCopy = -100;
	private int lastCopy = -100; // page copy of the current session
	/**
	 * While true, the next record is prefixed with "\n--", so each session starts with a separator
	 * line in the file.
	 */
	private boolean firstWrite;
	/**
	 * Set once a session's first summary is written, so strokes in other areas do not write it
	 * again.
	 */
	private boolean serialized;
	/**
	 * Set by a tap on the end area; while true, strokes no longer move endTime.
	 */
	private boolean ended;
    
    
    // ================================================================================
    //                                INITIALIZE
    // ================================================================================
    
    public void initApp()
    {
		mode = -1;
		// Runs before any event arrives so the session flags start from known values.
		resetState();
		
		this.display=super.context.getDisplay();
		label=new ScrollLabel();
		storage=super.context.getInternalPenletStorage();
    }
	
	public void activateApp(int reason, Object[] args) {
		display.setCurrent(label);
		
        context.addStrokeListener(this);
        context.addPenTipListener(this);
		
		label.draw("Version 0.2.3", true);
	}
	
	public void deactivateApp(int reason) {
		context.removeStrokeListener(this);
		context.removePenTipListener(this);
	}
	
	
	public void resetState() {
		areaTime = 0;
		firstWrite = true;
		ended = false;
		serialized = false;
	}
    
    
    public void destroyApp()
    {
        // Output stays null until the first writeRecord, and again after sendData closes it.
        if (output != null)
        {
            try
            {
                output.close();
            }
            catch (Exception e)
            {
                logException(e, "Closing output stream");
            }
        }
    }
    
    
    
    // ================================================================================
    //                                STROKE EVENTS
    // ================================================================================
    
    public void strokeCreated(long time, Region region, PageInstance pageInst) {
		if (region.getAreaId() != 1006) {	// strokes on the end area are not recorded
			pageCopy = pageInst.getCopy();	// remember the page copy
		
			if (lastCopy != pageInst.getCopy())	// new page copy: start a fresh session
			{
				// Clears the flags and areaTime but not endTime; pageCopy already holds the new
				// copy, so the next summary reports it.
				resetState();
				lastCopy = pageInst.getCopy();
				label.draw("Version 0.2.3", true);
			}
			
			// After an end-area tap, later strokes on the same page copy leave endTime at the tap
			// time.
			if (!ended) endTime = time;
			
			// The stroke record is written before area handling, so on a session's first stroke
			// the stroke text comes before the summary.
			writeRecord(buildStrokeText(new StrokeEntry(time, pageInst)));
			
			//handle click action of area
			onAreaStroke(time, region, pageInst);
		}
	}
	
    // ================================================================================
    //                                EXCEPTION HANDLER
    // ================================================================================

    private void logException(Exception e, String msg)
    {
        if (msg == null)
           msg = "Unexpected exception";
        super.logger.error(msg + " got (" + e.getClass() + "): " + e.getMessage());
        e.printStackTrace();
    }
    
    
    // ================================================================================
    //                                EVENT HANDLER
    // ================================================================================
    
   public boolean canProcessOpenPaperEvents()
    {
        return true;
    }
    
    public boolean handleMenuEvent(MenuEvent e)
    {
        // Consumes every menu event, so none is passed on.
        e.consume();
        return true;
    }
    
    public String executeCommand(Command cmd, DataSender dataSender)
    {
        return null;
    }
    
    
    // ================================================================================
    //                                STROKE CAPTURE
    // ================================================================================
    
    public String buildStrokeText(StrokeEntry se) {
        // For time 1000 this starts "\n#1000\n", then adds one "value:" per vertex, each value
        // being that vertex's time from getRelativeCoordinateTime minus the stroke's time.
        String text = "\n#" + se.time + "\n";
        
        for (int i = 0; i < se.stroke.getNumberOfVertices(); ++i) {
            long ts = se.stroke.getRelativeCoordinateTime(se.stroke.getEndTime(se.time), i);
            text += (ts - se.time) + ":";
        }
        
        return text;
    }
    
    public void writeRecord(String str)
    {
	    String record = "";

        if (output == null)
        {
            try
            {
                // Opened on first use and kept open across calls; if opening fails, the error is
                // only logged and this record is dropped.
                output = new DataOutputStream(storage.openOutputStream("data.txt", true));
            }
            catch (Exception e)
            {
                super.logger.error("OpenFail: " + e.toString());
            }
        }
        
        if (output != null)
        {
            try
            {
				// Example: the first write of a session with str "\n#1000\n0:" gives record
				// "\n--\n#1000\n0:", so the int 12 is written, followed by 12 bytes.
				if (firstWrite) {
					record += "\n--";
					firstWrite = false;
				}
				record += str;

                // sendData reads this int back to learn how many bytes the record body takes.
                output.writeInt(record.length());
				output.write(record.getBytes());
				// Flushes after each record so it reaches storage before the next event.
				output.flush();
            }
            catch (IOException e)
            {
                super.logger.error("Serialize: " + e.toString());
            }
        }
    }
	
	
    public void getAppData(long version, Command cmd, DataSender sender) {
		try {
			super.logger.debug("getAppData(" + version + ", " + cmd + ")");
			OutputStream os = null;
			try {
		        os = sender.sendDataStream("data.txt");
		        sendData(os, version);
		    } finally {
		        if (os != null) {
		            os.close();
		        }
		    }
			// Only reached when the stream opened and no exception escaped the inner block.
			if (os != null) storage.delete("data.txt");	// clear the records only once they were all sent
		} catch (IOException e) {
			// Rethrow throws e itself; the throw here only satisfies the compiler, letting the
			// IOException leave a method that does not declare it.
			throw rethrow(e);
		}
	}
	
	public String buildSummary() {
		// With pageCopy 3, areaTime 5000 and endTime 7200 this gives "\n##3:5000:7200".
		return "\n##" + pageCopy + ":" + areaTime + ":" + endTime;
	}
	
	private long sendData(OutputStream os, long version) throws IOException
    {
        super.logger.debug("--> sendData("+ version+ ")");
        long latest = 0;
        
        // Start fresh to pick up any new records
        if (output != null)
        {
            // Closing the writer makes the records it wrote readable here; writeRecord opens a new
            // stream on its next call.
            output.close();
            output = null;
        }
        
 
		DataInputStream input = new DataInputStream(storage.openInputStream("data.txt"));

        try {
			while(true) {
				// Reading past the last record throws EOFException, which ends the loop.
				int totLen = input.readInt();	// 4 bytes
				byte[] buf = new byte[totLen];

				input.read(buf, 0, totLen);
				String record = new String(buf);	// convert byte[] to String

	            if (os != null)
	            {
	                // Only the body is sent, without its length prefix, so the receiver gets the
	                // records as one continuous text; with a null stream the file is just read
	                // through.
	                os.write(record.getBytes());
	            }
			}
			
		} catch (EOFException e) {
		} finally {
			if (input != null) input.close();
		}

        super.logger.debug("<-- sendData returns: " + latest);
        return latest;
    }
	
    
    public long getDataLastModifiedTime()
    {
        // Make sure the data timestamp has been computed
        if (dataModified == 0)
        {
            // Calls sendData with a null stream, which reads the records without sending them.
            try
            {
                dataModified = sendData(null, 0);
            }
            catch (IOException e)
            {
                logException(e, "getDataLastModifiedTime");
            }
        }
        
        super.logger.debug("getDataLastModifiedTime() returned " + dataModified);
        return dataModified;
    }
    
    public String putAppData(Command cmd, DataReceiver recv)
    {
        return null;
    }

	
	// ================================================================================
	//                                EVT HANDLING
	// ================================================================================
	
	public void penUp(long time, Region region, PageInstance pageInst) {
	}
	
	public void singleTap(long time, int pageNumber, int x) {
	}
	
	public void doubleTap(long time, int pageNumber, int x) {
	}
		
	public void penDown(long time, Region region, PageInstance pageInst) {
		// handle click action of area
		onAreaDown(time, region, pageInst);
	}
	
	
    protected boolean onAreaDown(long time, Region region, PageInstance pageInst) {
        boolean result = true;
        
        // Only the end (1006) and start (1005) areas act on pen down; any other area returns
        // false.
        switch (region.getAreaId()) {
			case 1006:
				result = onEndArea(time, region, pageInst);
				break;
			case 1005:
				result = onStartButton(time, region, pageInst);
				break;
			default: result = false; break;
        }
        return result;
	}
    
    protected boolean onEndArea(long time, Region region, PageInstance pageInst) {
		// The summary written next records this tap time as endTime.
		endTime = time;
		logger.error("endTime: " + endTime);	// log endTime
		writeRecord(buildSummary());

		// Stops strokeCreated from moving endTime until a new page copy resets the session.
		ended = true;
		label.draw("End", true);

		return true;
	}
	
    protected boolean onAreaStroke(long time, Region region, PageInstance pageInst) {
        boolean result = true;
        
        switch (region.getAreaId()) {
			case 1006:
				result = onNoopArea(time, region, pageInst);
				break;
			case 1007:
				result = onArea1007(time, region, pageInst);
				break;
			default:
				// The first stroke of a session in any area other than 1006 or 1007 stamps
				// areaTime and writes one summary; serialized stops repeats.
				mode = 4;	// set mode to serialize
				if (!serialized) {
					areaTime = time;
					writeRecord(buildSummary());
					serialized = true;
					label.draw("##########", true);
					logger.error("Serializing...wrtArea - "+areaTime);
				}
				break;
        }
        return result;
	}
    
    private boolean onArea1007(long time, Region region, PageInstance pageInst) {
		mode = 0;
		return true;
	}
    
    protected boolean onStartButton(long time, Region region, PageInstance pageInst) {
		// The first tap acts like the first stroke in an unlisted area, while each later tap
		// appends another summary carrying the new areaTime.
		if (!serialized) {
			mode = 4;	// set mode to update

			areaTime = time;
			writeRecord(buildSummary());
			
			serialized = true;
			logger.error("Serializing...StartButton - "+areaTime);

			label.draw("##########", true);
		} else {		// already started: write an updated summary
			areaTime = time;
			writeRecord(buildSummary());
		}
		return true;
	}
	
    protected boolean onNoopArea(long time, Region region, PageInstance pageInst) {
        return true;
	}
    
    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
