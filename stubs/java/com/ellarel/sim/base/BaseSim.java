/*
 * Stand-in for com.ellarel.sim.base.BaseSim of the outside simulation library that parametric
 * cores are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.base;

/**
 * Root of every simulation object.
 */
public abstract class BaseSim
{
    /**
     * Sets the library up for a new implementation run. This stand-in keeps no state from one
     * run to the next, so there is nothing to reset.
     */
    public static void initForImplement()
    {
    }
}
