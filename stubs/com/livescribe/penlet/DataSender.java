// Stand-in for the Livescribe smartpen, not its SDK: the desktop's end of a transfer.
// What the penlet writes to the stream reaches the stream the sender was made with, which stays open.
package com.livescribe.penlet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataSender
{
    private final OutputStream desktop;

    public DataSender(OutputStream desktop) {
        this.desktop = desktop;
    }

    public OutputStream sendDataStream(String name) {
        return new FilterOutputStream(desktop) {
            public void close() throws IOException {
                flush();
            }
        };
    }
}
