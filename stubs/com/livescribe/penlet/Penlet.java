// Stand-in for the Livescribe smartpen, not its SDK: the base of a penlet, whose lifecycle the pen calls.
package com.livescribe.penlet;

public abstract class Penlet
{
    public PenletContext context;
    protected Logger logger = new Logger();

    public abstract void initApp();

    public abstract void activateApp(int reason, Object[] args);

    public abstract void deactivateApp(int reason);

    public abstract void destroyApp();
}
