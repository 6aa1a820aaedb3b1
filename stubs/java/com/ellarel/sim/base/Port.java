/*
 * Stand-in for com.ellarel.sim.base.Port of the outside simulation library that parametric cores
 * are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.base;

/**
 * One port of a Sim: a name, a type (INPUT, OUTPUT, INOUT, BUFFER), a scalar or a bus with its
 * range, and whether the symbol must show it.
 */
public class Port
{
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;
    public static final int INOUT = 2;
    public static final int BUFFER = 3;

    private String name;
    private int portType;
    private boolean bus;
    private int[][] busRanges;
    private boolean required;

    /**
     * A scalar port.
     */
    public Port(String name, int portType, boolean required)
    {
        this.name = name;
        this.portType = portType;
        this.required = required;
        this.busRanges = new int[0][];
    }

    /**
     * A bus port from bit upper to bit lower, e.g. (7, 0) for an eight bit bus.
     */
    public Port(String name, int portType, int upper, int lower, boolean required)
    {
        this(name, portType, required);
        this.bus = true;
        this.busRanges = new int[][] { { upper, lower } };
    }

    public String getName()
    {
        return name;
    }

    public int getPortType()
    {
        return portType;
    }

    public boolean isBus()
    {
        return bus;
    }

    public boolean isRequired()
    {
        return required;
    }

    /**
     * @return the number of bits: 1 for a scalar, the size of the range for a bus.
     */
    public int getWidth()
    {
        if (!bus)
        {
            return 1;
        }
        return Math.abs(busRanges[0][0] - busRanges[0][1]) + 1;
    }

    /**
     * @return the ranges of the bus, each {upper, lower}; none for a scalar.
     */
    public int[][] getBusRanges()
    {
        return busRanges;
    }
}
