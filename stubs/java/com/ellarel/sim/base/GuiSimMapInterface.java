/*
 * Stand-in for com.ellarel.sim.base.GuiSimMapInterface of the outside simulation library that
 * parametric cores are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.base;

import com.ellarel.sim.exception.SimPRCException;

import java.util.Properties;

/**
 * Maps the properties a customizer gathered onto the parameters of a sim.
 */
public interface GuiSimMapInterface
{
    /**
     * Sets the sim's parameters from the given properties.
     *
     * @return the sim's parameters (name and value) after the mapping.
     * @throws SimPRCException when the properties give no legal value for a parameter.
     */
    Properties mapGuiParamToSim(Properties guiProps) throws SimPRCException;
}
