package com.ellarel.encore.coregen.gui.customization.customizers;

import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.library.IPCore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Base of the customizers: a customizer lets the user set the parameters of a core and hands them
 * back as the customizer commands.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.gui.customization.customizers.Customizer</code>
 */
public abstract class Customizer {

    /**
     * Lets the user customize the core.
     * 
     * @param ipCore IPCore.
     *            <br>The core to customize.
     * @param frame JFrame.
     *            <br>The parent of the customizer's windows.
     * @return boolean
     *            <br>true when the user chose to generate the core.
     */
    public abstract boolean doCustomize(IPCore ipCore, JFrame frame) throws EncoreException;

    /**
     * Returns the parameters the user set (the customizer commands).
     */
    public abstract Properties getCustomizerCommands();

    /**
     * Handles a button of the customization dialog.
     * 
     * @param label String.
     *            <br>The label of the button.
     * @return String
     *            <br>null, or an error text that keeps the dialog open.
     */
    public String buttonPressed(String label) {
        return null;
    }

    /**
     * Returns the icon of the core's type: a box with the first letter of its moduleType.
     */
    public Icon getCoreTypeIcon(IPCore ipCore) {
        String type = ipCore.getValue("moduleType");
        final String letter = ((type == null) || type.equals("")) ? "?" : type.substring(0, 1).toUpperCase();
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(Color.blue);
                g.fillRect(x, y, 31, 31);
                g.setColor(Color.white);
                g.setFont(new Font("Dialog", Font.BOLD, 20));
                g.drawString(letter, x + 9, y + 24);
            }

            public int getIconWidth() {
                return 32;
            }

            public int getIconHeight() {
                return 32;
            }
        };
    }
}
