// Stand-in for the Livescribe smartpen, not its SDK: a desktop command (only a type here).
package com.livescribe.penlet;

public class Command
{
}
