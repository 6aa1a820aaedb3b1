/*
 * Stand-in for com.ellarel.sim.base.Sim of the outside simulation library that parametric cores
 * are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A simulation object with ports. A core adds its ports with addPort.
 */
public abstract class Sim extends BaseSim
{
    private Vector ports = new Vector();

    protected void addPort(Port port)
    {
        ports.addElement(port);
    }

    /**
     * Drops every port, so a core can build them again after a change.
     */
    protected void clearPorts()
    {
        ports.removeAllElements();
    }

    /**
     * @return the ports in the order they were added.
     */
    public Enumeration portElements()
    {
        return ports.elements();
    }

    /**
     * @return the port of that name, or null.
     */
    public Port getPortByName(String name)
    {
        for (int i = 0; i < ports.size(); i++)
        {
            Port p = (Port) ports.elementAt(i);
            if (p.getName().equals(name))
            {
                return p;
            }
        }
        return null;
    }
}
