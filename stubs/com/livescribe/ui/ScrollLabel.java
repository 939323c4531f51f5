// Stand-in for the Livescribe smartpen, not its SDK: a line of text on the pen's screen.
package com.livescribe.ui;

import java.io.PrintStream;

public class ScrollLabel
{
    public PrintStream screen;	// set when the label is made current on a display

    public void draw(String text, boolean scroll) {
        if (screen != null) screen.println("[display] " + text);
    }
}
