package com.ellarel.encore;

import com.ellarel.encore.coregen.gui.customization.dialog.CoreCustomizationDialog;
import com.ellarel.encore.coremgr.library.JarResource;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;

import coregenexample.CoregenExample;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Shared steps of the coregen tests: the sample library and the customization dialog. */
public class CoregenTestSupport {

    /** Zips the example's sample library into dir and opens it with its cores loaded. */
    public static IPCoreMgrLibrary openSampleLibrary(File dir) throws Exception {
        File zip = new File(dir, "samplelib.zip");
        CoregenExample.buildLibrary(new File(CoregenExample.LIBRARY_SOURCES), zip);
        JarResource resource = new JarResource(zip.getPath());
        IPCoreMgrLibrary library = new IPCoreMgrLibrary(resource);
        resource.loadCoreDescFiles(library);
        return library;
    }

    /**
     * Opens the library "loud lib" in dir, of one foreign core Loud: its customizer and elaborator
     * is a script that writes more than a pipe holds to its output and its error, then runs line.
     */
    public static IPCoreMgrCore loudCore(File dir, String line) throws Exception {
        File zip = new File(dir, "loud lib.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("loud lib/loud/loud.xcd"));
        out.write(("module=Loud\nmoduleType=Foreign\nforeignCustomizationExe=run.sh|SOLARIS\n"
            + "foreignElaborationExe=run.sh|SOLARIS\n").getBytes());
        out.putNextEntry(new ZipEntry("loud lib/loud/run.sh"));
        out.write(("#!/bin/sh\nyes | head -c 100000\nyes | head -c 100000 >&2\n" + line + "\n").getBytes());
        out.close();
        JarResource resource = new JarResource(zip.getPath());
        IPCoreMgrLibrary library = new IPCoreMgrLibrary(resource);
        resource.loadCoreDescFiles(library);
        return library.getCore("Loud");
    }

    /**
     * Returns the number of files under the temporary folder (the tests' libraries and projects,
     * the exes and their files) this process holds open. Descriptors the JDK or the toolkit open
     * elsewhere, now and then, are not counted.
     */
    public static int openFiles() throws Exception {
        String temp = new File(System.getProperty("java.io.tmpdir")).getCanonicalPath();
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(temp)) count++;
            } catch (IOException e) {
                // closed since the folder was listed
            }
        }
        return count;
    }

    /** Writes a program that records its argument in out; returns the program. */
    public static File recorder(File dir, File out) throws Exception {
        File script = new File(dir, out.getName() + ".sh");
        FileWriter w = new FileWriter(script);
        w.write("#!/bin/sh\necho \"$1\" > '" + out.getPath() + "'\n");
        w.close();
        script.setExecutable(true);
        return script;
    }

    /** Waits up to 10 s for a file to hold a line; returns its text. */
    public static String waitForText(File file) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists() && file.length() > 0) {
                return new String(Files.readAllBytes(file.toPath())).trim();
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits up to 10 s for a customization dialog to show. */
    public static CoreCustomizationDialog waitForDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof CoreCustomizationDialog && w.isShowing()) {
                    return (CoreCustomizationDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no customization dialog");
    }

    /** Closes the customization dialogs a failed test left open. */
    public static void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof CoreCustomizationDialog) {
                        w.dispose();
                    }
                }
            }
        });
    }

    /** Enters the values into the dialog's text fields, in their order. */
    public static void enter(final Container dialog, final String... values) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List<Component> fields = find(dialog, JTextField.class);
                fields.addAll(find(dialog, TextField.class));
                for (int i = 0; i < values.length; i++) {
                    if (fields.get(i) instanceof TextField) {
                        ((TextField) fields.get(i)).setText(values[i]);
                    } else {
                        ((JTextField) fields.get(i)).setText(values[i]);
                    }
                }
            }
        });
    }

    /** Presses the dialog's button of that label. */
    public static void press(final Container dialog, final String label) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Component c : find(dialog, AbstractButton.class)) {
                    if (label.equals(((AbstractButton) c).getText())) {
                        ((AbstractButton) c).doClick();
                        return;
                    }
                }
                throw new AssertionError("no button " + label);
            }
        });
    }

    /** Returns the texts of the dialog's labels, joined. */
    public static String labels(Container dialog) {
        StringBuilder sb = new StringBuilder();
        for (Component c : find(dialog, JLabel.class)) {
            sb.append(((JLabel) c).getText()).append('\n');
        }
        return sb.toString();
    }

    public static List<Component> find(Container root, Class<?> type) {
        List<Component> found = new ArrayList<Component>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(c);
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
