// Stand-in for the Livescribe smartpen, not its SDK: the calls the desktop makes to a penlet.
package com.livescribe.penlet;

public interface Remote
{
    long getDataLastModifiedTime();

    void getAppData(long version, Command cmd, DataSender sender);
}
