/*
 * Runs the HWS penlet in a fresh storage folder with its screen captured as text, then initialises
 * and activates it before each test. The helpers send strokes and pen-downs through the context's
 * listener lists, so each event reaches whatever listeners the penlet has registered at that
 * moment. Each test then compares the screen text, or the text that getAppData writes to the
 * desktop stream, with the expected output.
 */
package briveVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.livescribe.afp.PageInstance;
import com.livescribe.event.MenuEvent;
import com.livescribe.geom.Stroke;
import com.livescribe.penlet.DataSender;
import com.livescribe.penlet.PenletContext;
import com.livescribe.penlet.Region;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the penlet as the pen does, through the smartpen stand-in.
public class HWSTest
{
    /**
     * Expected screen lines: each draw prints "[display] ", then its text, then a newline.
     */
    private static final String VERSION = "[display] Version 0.2.3\n", STARTED = "[display] ##########\n";

    /**
     * A new folder for each test, so nothing stored by one test is there for the next; the last
     * test relies on empty storage.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The PrintStream over this buffer flushes on each println, so screen.toString() already holds
     * every line drawn.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    /**
     * One page object per copy number, so strokes on the same copy collect in one map.
     */
    private final Map<Integer, PageInstance> pages = new HashMap<Integer, PageInstance>();
    private HWS pen;

    /**
     * Runs before each test; the activation draws VERSION once, which the first test checks before
     * any event.
     */
    @Before
    public void activate() throws IOException {
        pen = new HWS();
        pen.context = new PenletContext(folder.newFolder(), new PrintStream(screen, true));
        pen.initApp();
        pen.activateApp(0, new Object[0]);
    }

    /**
     * The stroke goes into the page's map under its start time before strokeCreated runs, so the
     * penlet can read it back by that time; stroke(1000, 1, 7, 0, 10, 25) later appears in the
     * output as "#1000" and "0:10:25:".
     */
    private void stroke(long time, int area, int copy, long... times) {
        PageInstance page = pages.computeIfAbsent(copy, PageInstance::new);
        page.strokes.put(time, new Stroke(times));
        pen.context.strokeCreated(time, new Region(area), page);
    }

    private void down(long time, int area, int copy) {
        pen.context.penDown(time, new Region(area), pages.computeIfAbsent(copy, PageInstance::new));
    }

    /**
     * Passes the penlet's own last-modified time as the version and returns all the text written
     * to the desktop stream.
     */
    private String send() {
        ByteArrayOutputStream desktop = new ByteArrayOutputStream();
        pen.getAppData(pen.getDataLastModifiedTime(), null, new DataSender(desktop));
        return desktop.toString();
    }

    @Test
    public void activationShowsVersionAndListensUntilDeactivated() {
        assertEquals(VERSION, screen.toString());
        stroke(1000, 1, 7, 0);
        down(2000, 1006, 7);
        pen.deactivateApp(0);
        stroke(3000, 1, 8, 0);
        down(4000, 1006, 8);
        assertEquals(VERSION + VERSION + STARTED + "[display] End\n", screen.toString());
        // The copy 8 events sent after deactivation change neither the screen nor this output.
        assertEquals("\n--\n#1000\n0:\n##7:1000:1000\n##7:1000:2000", send());
    }

    @Test
    public void strokesAreSentOnceWithTheirVertexTimes() {
        stroke(1000, 1, 7, 0, 10, 25);
        stroke(2000, 1, 7, 0, 5);
        assertEquals("\n--\n#1000\n0:10:25:\n##7:1000:1000\n#2000\n0:5:", send());
        stroke(3000, 1, 7, 0, 4);
        OutputStream lost = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("connection lost"); }
        };
        // A stream that fails on every write makes getAppData throw an IOException.
        assertThrows(IOException.class, () -> pen.getAppData(0, null, new DataSender(lost)));
        // After the failed transfer, only stroke 3000 comes back, without the "--" line, and
        // strokes 1000 and 2000 are not sent again.
        assertEquals("\n#3000\n0:4:", send());
    }

    @Test
    public void startButtonWritesSummaryEachTap() {
        stroke(1000, 1007, 7, 0);
        down(2000, 1005, 7);
        down(3000, 1005, 7);
        assertEquals(VERSION + VERSION + STARTED, screen.toString());
        assertEquals("\n--\n#1000\n0:\n##7:2000:1000\n##7:3000:1000", send());
    }

    @Test
    public void endAreaWritesSummaryWithEndTimeAndRecordsNoStroke() {
        stroke(1000, 1, 7, 0);
        // This stroke on area 1006 adds no "#2000" entry to the output.
        stroke(2000, 1006, 7, 0, 3);
        down(3000, 1006, 7);
        assertEquals(VERSION + VERSION + STARTED + "[display] End\n", screen.toString());
        assertEquals("\n--\n#1000\n0:\n##7:1000:1000\n##7:1000:3000", send());
    }

    @Test
    public void newPageCopyStartsNewSession() {
        stroke(1000, 1, 7, 0);
        down(2000, 1006, 7);
        // Clears the captured screen, so the next check sees only what the stroke on copy 8 draws.
        screen.reset();
        stroke(3000, 1, 8, 0, 5);
        assertEquals(VERSION + STARTED, screen.toString());
        assertEquals("\n--\n#1000\n0:\n##7:1000:1000\n##7:1000:2000\n--\n#3000\n0:5:\n##8:3000:3000", send());
    }

    @Test
    public void strokeOnArea1007IsRecordedWithoutSummary() {
        // Unlike the taps on area 1005 in the earlier test, this stroke adds no "##" line.
        stroke(1000, 1007, 7, 0, 2);
        assertEquals("\n--\n#1000\n0:2:", send());
    }

    @Test
    public void menuEventIsConsumed() {
        MenuEvent e = new MenuEvent();
        assertTrue(pen.handleMenuEvent(e));
        assertTrue(e.isConsumed());
    }

    @Test
    public void nothingStoredIsLoggedThenThrownToTheDesktop() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The penlet's log goes to standard error. The old stream is restored in finally, so a
        // failed assertion cannot leave it redirected for later tests.
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(0, pen.getDataLastModifiedTime());
        } finally {
            System.setErr(err);
        }
        // The storage folder is empty, so reading the stored data fails with
        // FileNotFoundException, which is logged while 0 is returned.
        assertTrue(log.toString().contains("[error] getDataLastModifiedTime got (class java.io.FileNotFoundException)"));
        assertThrows(IOException.class, () -> pen.getAppData(0, null, new DataSender(new ByteArrayOutputStream())));
    }
}
