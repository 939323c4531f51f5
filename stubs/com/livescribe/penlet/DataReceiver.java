// Stand-in for the Livescribe smartpen, not its SDK: data coming from the desktop (only a type here).
package com.livescribe.penlet;

public class DataReceiver
{
}
