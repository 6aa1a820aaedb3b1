/*
 * Stand-in for com.ellarel.sim.dialog.DefaultSimCustomizerPanel of the outside simulation library
 * that parametric cores are written in (it cannot be had). Only the members the project calls are
 * here.
 */
package com.ellarel.sim.dialog;

import com.ellarel.sim.base.GuiSimMapInterface;
import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.exception.SimPRCException;

import java.awt.GridLayout;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The panel for a sim without its own: a field for the component name and one for each
 * parameter, filled with the parameter's value. Its fields are Swing ones, so a batch run without
 * a display can make it for the mapping.
 */
public class DefaultSimCustomizerPanel extends SimCustomizerPanel implements GuiSimMapInterface
{
    public static final String COMPONENT_NAME = "Component_Name";

    private JTextField nameField = new JTextField(20);
    private JTextField[] fields;

    public DefaultSimCustomizerPanel(ParametricSim sim)
    {
        super(sim);
        Vector params = sim.getParams();
        fields = new JTextField[params.size()];
        setLayout(new GridLayout(params.size() + 1, 2, 4, 4));
        add(new JLabel(COMPONENT_NAME.replace('_', ' ')));
        add(nameField);
        for (int i = 0; i < fields.length; i++)
        {
            ParametricSim.Param p = (ParametricSim.Param) params.elementAt(i);
            fields[i] = new JTextField(p.getValue(), 20);
            add(new JLabel(p.getName()));
            add(fields[i]);
        }
    }

    public String doPRC()
    {
        try
        {
            mapGuiParamToSim(getCsetList());
        } catch (SimPRCException e)
        {
            return e.getErrorMsg();
        }
        return sim.checkParams();
    }

    public Properties getCsetList()
    {
        Properties p = new Properties();
        p.setProperty(COMPONENT_NAME, nameField.getText().trim());
        Vector params = sim.getParams();
        for (int i = 0; i < fields.length; i++)
        {
            p.setProperty(((ParametricSim.Param) params.elementAt(i)).getName(),
                fields[i].getText().trim());
        }
        return p;
    }

    /**
     * Sets each parameter named in the properties to its value; a parameter they do not name
     * keeps its value, one they leave empty fails the check.
     */
    public Properties mapGuiParamToSim(Properties guiProps) throws SimPRCException
    {
        Vector params = sim.getParams();
        Properties simProps = new Properties();
        for (int i = 0; i < params.size(); i++)
        {
            String name = ((ParametricSim.Param) params.elementAt(i)).getName();
            String value = guiProps.getProperty(name);
            if (value != null)
            {
                if (value.trim().length() == 0)
                {
                    throw new SimPRCException("No value given for parameter " + name + ".");
                }
                sim.setParam(name, value.trim());
            }
            simProps.setProperty(name, sim.getParam(name));
        }
        return simProps;
    }
}
