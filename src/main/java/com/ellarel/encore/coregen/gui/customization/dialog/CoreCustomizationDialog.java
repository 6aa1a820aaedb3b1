package com.ellarel.encore.coregen.gui.customization.dialog;

import com.ellarel.encore.coregen.gui.customization.customizers.Customizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The modal dialog a customizer shows: its panels as tabs and its buttons below them.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.gui.customization.dialog.CoreCustomizationDialog</code>
 * <p>
 * <b>Description: </b>
 * Each button is handed to the customizer's buttonPressed. An error text it returns is shown and
 * the dialog stays open; otherwise Generate closes the dialog with the generate flag set and
 * Cancel (or closing the window) closes it without.
 */
public class CoreCustomizationDialog extends JDialog {

    private Customizer customizer;
    private boolean generateFlag = false;
    private JTabbedPane tabs = new JTabbedPane();
    private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JLabel iconLabel = new JLabel();
    private JLabel errorLabel = new JLabel(" ");

    public CoreCustomizationDialog(String title, Frame owner) {
        super(owner, title, true);
        errorLabel.setForeground(Color.red);
        JPanel south = new JPanel(new BorderLayout());
        south.add(errorLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(iconLabel, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                press("Cancel");
            }
        });
    }

    public void setCustomizer(Customizer customizer) {
        this.customizer = customizer;
    }

    public void setCoreTypeIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    /**
     * Adds a tab.
     */
    public void addPanel(String title, Component panel) {
        tabs.addTab(title, panel);
    }

    /**
     * Adds a button; pressing it calls the customizer's buttonPressed.
     */
    public void addButton(final String label) {
        JButton button = new JButton(label);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                press(label);
            }
        });
        buttons.add(button);
    }

    /**
     * Returns true when the dialog was closed by Generate.
     */
    public boolean getGenerateFlag() {
        return generateFlag;
    }

    private void press(String label) {
        String error = (customizer == null) ? null : customizer.buttonPressed(label);
        if (error != null) {
            errorLabel.setText(error);
            return;
        }
        errorLabel.setText(" ");
        if (label.equals("Generate")) {
            generateFlag = true;
            dispose();
        } else if (label.equals("Cancel")) {
            dispose();
        }
    }
}
