// Stand-in for the Livescribe smartpen, not its SDK.
package com.livescribe.event;

public interface MenuEventListener
{
    boolean handleMenuEvent(MenuEvent e);
}
