// Stand-in for the Livescribe smartpen, not its SDK: the pen's screen, a text stream here.
package com.livescribe.display;

import com.livescribe.ui.ScrollLabel;

import java.io.PrintStream;

public class Display
{
    private final PrintStream screen;

    public Display(PrintStream screen) {
        this.screen = screen;
    }

    public void setCurrent(ScrollLabel label) {
        label.screen = screen;
    }
}
