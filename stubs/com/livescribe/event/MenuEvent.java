// Stand-in for the Livescribe smartpen, not its SDK: a menu event, which a penlet may consume.
package com.livescribe.event;

public class MenuEvent
{
    private boolean consumed;

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
