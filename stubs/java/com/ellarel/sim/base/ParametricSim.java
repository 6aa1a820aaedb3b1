/*
 * Stand-in for com.ellarel.sim.base.ParametricSim of the outside simulation library that
 * parametric cores are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.base;

import com.ellarel.sim.dialog.DefaultSimCustomizerPanel;
import com.ellarel.sim.dialog.SimCustomizerPanel;

import java.util.Vector;

/**
 * A Sim with named parameters. A core declares its parameters with addParam, builds its ports in
 * paramsChanged (run after each change of a value) and states its rules in checkParams.
 */
public abstract class ParametricSim extends Sim
{
    /**
     * One parameter: its name and its current value.
     */
    public static class Param
    {
        String name;
        String value;

        Param(String name, String value)
        {
            this.name = name;
            this.value = value;
        }

        public String getName()
        {
            return name;
        }

        public String getValue()
        {
            return value;
        }

        public String toString()
        {
            return name + "=" + value;
        }
    }

    private Vector params = new Vector();

    protected void addParam(String name, String defaultValue)
    {
        params.addElement(new Param(name, defaultValue));
        paramsChanged();
    }

    /**
     * @return the parameters (Param) in the order they were declared.
     */
    public Vector getParams()
    {
        return params;
    }

    /**
     * @return the value of the parameter, or null when there is none of that name.
     */
    public String getParam(String name)
    {
        Param p = findParam(name);
        return (p == null) ? null : p.value;
    }

    /**
     * Sets a declared parameter; a name the core does not declare is ignored.
     */
    public void setParam(String name, String value)
    {
        Param p = findParam(name);
        if (p != null)
        {
            p.value = value;
            paramsChanged();
        }
    }

    private Param findParam(String name)
    {
        for (int i = 0; i < params.size(); i++)
        {
            Param p = (Param) params.elementAt(i);
            if (p.name.equals(name))
            {
                return p;
            }
        }
        return null;
    }

    /**
     * Runs after a parameter is declared or changed; a core rebuilds its ports here.
     */
    protected void paramsChanged()
    {
    }

    /**
     * @return null when the parameters keep the core's rules, else the text of the violation.
     */
    public String checkParams()
    {
        return null;
    }

    /**
     * @return the customizer panel: the library's default one, which a core may replace with its own.
     */
    public SimCustomizerPanel getCustomizerPanel()
    {
        return new DefaultSimCustomizerPanel(this);
    }
}
