// Stand-in for the Livescribe smartpen, not its SDK: the paper area under the pen.
package com.livescribe.penlet;

public class Region
{
    private final int areaId;

    public Region(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }
}
