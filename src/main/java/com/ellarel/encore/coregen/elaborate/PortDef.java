package com.ellarel.encore.coregen.elaborate;

/**
 * The dimensions and the direction of one port of a core, as the symbol and HDL generators
 * write it: a scalar, or a bus from upper to lower.
 */
public class PortDef
{
    private String name;
    private int upper;
    private int lower;
    private boolean bus;
    /**
     * "I" input, "O" output, "B" bidirectional.
     */
    String direction = "I";

    /**
     * A bus port from bit upper to bit lower.
     */
    public PortDef(String name, Integer upper, Integer lower)
    {
        this.name = name;
        this.upper = upper.intValue();
        this.lower = lower.intValue();
        this.bus = true;
    }

    /**
     * A scalar port.
     */
    public PortDef(String name, String direction)
    {
        this.name = name;
        this.direction = direction;
    }

    public String getName()
    {
        return name;
    }

    public int getUpper()
    {
        return upper;
    }

    public int getLower()
    {
        return lower;
    }

    public boolean isBus()
    {
        return bus;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public String toString()
    {
        return name + (bus ? "<" + upper + ":" + lower + ">" : "") + " " + direction;
    }
}
