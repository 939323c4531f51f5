// Stand-in for the Livescribe smartpen, not its SDK.
package com.livescribe.event;

import com.livescribe.afp.PageInstance;
import com.livescribe.penlet.Region;

public interface PenTipListener
{
    void penDown(long time, Region region, PageInstance pageInst);
}
