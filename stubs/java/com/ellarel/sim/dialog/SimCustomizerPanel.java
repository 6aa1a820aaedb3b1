/*
 * Stand-in for com.ellarel.sim.dialog.SimCustomizerPanel of the outside simulation library that
 * parametric cores are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.dialog;

import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.base.Port;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The panel a customizer shows for the parameters of a sim, with a symbol of the sim beside it.
 */
public abstract class SimCustomizerPanel extends Panel
{
    protected ParametricSim sim;

    protected SimCustomizerPanel(ParametricSim sim)
    {
        this.sim = sim;
    }

    /**
     * Checks the entered values and hands them to the sim.
     *
     * @return null when they are legal, else the error text.
     */
    public abstract String doPRC();

    /**
     * @return the entered values by name (the customizer commands).
     */
    public abstract Properties getCsetList();

    /**
     * Reads a coefficient file; a panel without coefficients does nothing.
     */
    public void readCoe()
    {
    }

    /**
     * @return a panel that draws the sim as a box: input ports on the left, the others on the
     *         right, buses with their range.
     */
    public Panel getSymbolPanel()
    {
        return new Panel()
        {
            public void paint(Graphics g)
            {
                int left = 0;
                int right = 0;
                g.setColor(Color.black);
                g.drawRect(60, 10, 100, 20 + 16 * rows());
                for (Enumeration e = sim.portElements(); e.hasMoreElements();)
                {
                    Port port = (Port) e.nextElement();
                    String text = port.getName();
                    if (port.isBus())
                    {
                        int[] r = port.getBusRanges()[0];
                        text += "[" + r[0] + ":" + r[1] + "]";
                    }
                    if (port.getPortType() == Port.INPUT)
                    {
                        g.drawLine(40, 26 + 16 * left, 60, 26 + 16 * left);
                        g.drawString(text, 64, 30 + 16 * left++);
                    } else
                    {
                        g.drawLine(160, 26 + 16 * right, 180, 26 + 16 * right);
                        g.drawString(text, 164 - g.getFontMetrics().stringWidth(text) - 8,
                            30 + 16 * right++);
                    }
                }
            }

            public Dimension getPreferredSize()
            {
                return new Dimension(220, 40 + 16 * rows());
            }
        };
    }

    private int rows()
    {
        int in = 0;
        int out = 0;
        for (Enumeration e = sim.portElements(); e.hasMoreElements();)
        {
            if (((Port) e.nextElement()).getPortType() == Port.INPUT) in++; else out++;
        }
        return Math.max(in, out);
    }
}
