package coregenexample.library.simadder;

import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.base.Port;

/**
 * The Sim of the sample library's parametric core: an adder of two Width-bit inputs A and B with
 * the Width-bit sum S and the carry out CO. Its rule: Width is a whole number from 2 to 32.
 */
public class SimAdder extends ParametricSim {

    public SimAdder() {
        addParam("Width", "8");
    }

    protected void paramsChanged() {
        int width;
        try {
            width = Integer.parseInt(getParam("Width"));
        } catch (NumberFormatException e) {
            return;
        }
        clearPorts();
        addPort(new Port("A", Port.INPUT, width - 1, 0, true));
        addPort(new Port("B", Port.INPUT, width - 1, 0, true));
        addPort(new Port("S", Port.OUTPUT, width - 1, 0, true));
        addPort(new Port("CO", Port.OUTPUT, true));
    }

    public String checkParams() {
        String value = getParam("Width");
        try {
            int width = Integer.parseInt(value);
            if (width >= 2 && width <= 32) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        return "Width must be a whole number from 2 to 32, not " + value + ".";
    }
}
