// Stand-in for the Livescribe smartpen, not its SDK: the penlet's log, on standard error.
package com.livescribe.penlet;

public class Logger
{
    public void error(String msg) {
        System.err.println("[error] " + msg);
    }

    public void debug(String msg) {
        System.err.println("[debug] " + msg);
    }
}
