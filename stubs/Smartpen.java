// Stand-in for the Livescribe smartpen, not its SDK: a short example that does the pen's part and no more.
// It loads the penlet named by its argument, hands it the pen events typed on standard input,
// one a line (see README.md), and asks for its data as the desktop does.
import com.livescribe.afp.PageInstance;
import com.livescribe.event.MenuEvent;
import com.livescribe.event.MenuEventListener;
import com.livescribe.geom.Stroke;
import com.livescribe.penlet.DataSender;
import com.livescribe.penlet.Penlet;
import com.livescribe.penlet.PenletContext;
import com.livescribe.penlet.Region;
import com.livescribe.penlet.Remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Smartpen
{
    public static void main(String[] args) throws Exception
    {
        Penlet penlet = (Penlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        PenletContext context = new PenletContext(new File("penlet-storage"), System.out);
        penlet.context = context;
        penlet.initApp();
        penlet.activateApp(0, new Object[0]);

        Map<Integer, PageInstance> pages = new HashMap<Integer, PageInstance>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w[0].equals("stroke") || w[0].equals("down")) {
                    long time = Long.parseLong(w[1]);
                    Region region = new Region(Integer.parseInt(w[2]));
                    PageInstance page = pages.computeIfAbsent(Integer.parseInt(w[3]), PageInstance::new);
                    if (w[0].equals("down")) {
                        context.penDown(time, region, page);
                    } else {
                        long[] times = new long[w.length - 4];
                        for (int i = 0; i < times.length; ++i) times[i] = Long.parseLong(w[4 + i]);
                        page.strokes.put(time, new Stroke(times));
                        context.strokeCreated(time, region, page);
                    }
                } else if (w[0].equals("menu")) {
                    MenuEvent e = new MenuEvent();
                    ((MenuEventListener) penlet).handleMenuEvent(e);
                    System.out.println("menu event consumed: " + e.isConsumed());
                } else if (w[0].equals("send")) {
                    Remote remote = (Remote) penlet;
                    remote.getAppData(remote.getDataLastModifiedTime(), null, new DataSender(System.out));
                    System.out.println();
                } else if (!w[0].isEmpty()) {
                    System.err.println("unknown event: " + line);
                }
            } catch (Exception e) {
                System.err.println(line + ": " + e);
            }
        }
        penlet.deactivateApp(0);
        penlet.destroyApp();
    }
}
