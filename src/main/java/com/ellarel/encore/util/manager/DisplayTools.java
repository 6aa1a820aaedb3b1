package com.ellarel.encore.util.manager;

import com.ellarel.coreutil.message.MessageManager;

import java.awt.Frame;
import java.io.IOException;

/**
 * Opens a web page in the browser and a data sheet in the viewer that RegistrySearch names.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.manager.DisplayTools</code>
 */
public class DisplayTools {

    /** Values used for errors/alerts. */
    public static final String mikp = "message.encore.util.manager.DisplayTools.";

    /**
     * Shows a web page in the browser.
     * 
     * @param frame Frame.
     *            <br>The frame the request comes from.
     * @param url String.
     *            <br>The address of the page.
     */
    public void showBrowser(Frame frame, String url) {
        run(new RegistrySearch().getBrowser(), url, "browser");
    }

    /**
     * Shows a file (a data sheet) in the viewer.
     * 
     * @param frame Frame.
     *            <br>The frame the request comes from.
     * @param filename String.
     *            <br>The file to show.
     */
    public void showViewer(Frame frame, String filename) {
        run(new RegistrySearch().getViewer(), filename, "viewer");
    }

    // Starts the program on the argument and returns without waiting for it.
    private void run(String program, String argument, String kind) {
        if ((program == null) || program.trim().equals("")) {
            MessageManager.displayMessage(mikp + "msgId0", 1, "No {0} has been set.", kind);
            return;
        }
        // A program path from the registry may be quoted.
        program = program.trim();
        if (program.startsWith("\"") && program.endsWith("\"") && program.length() > 1) {
            program = program.substring(1, program.length() - 1);
        }
        try {
            new ProcessBuilder(program, argument).start();
        } catch (IOException e) {
            MessageManager.displayMessage(mikp + "msgId1", 1, "Unable to start the {0} {1}.", kind, program);
        }
    }
}
