package coregenexample;

import com.ellarel.encore.coregen.elaborate.Elaborator;
import com.ellarel.encore.coregen.elaborate.FixedElaborator;
import com.ellarel.encore.coregen.elaborate.ForeignElaborator;
import com.ellarel.encore.coregen.elaborate.SimElaborator;
import com.ellarel.encore.coregen.gui.customization.customizers.Customizer;
import com.ellarel.encore.coregen.gui.customization.customizers.ForeignCustomizer;
import com.ellarel.encore.coregen.gui.customization.customizers.SimCustomizer;
import com.ellarel.encore.coremgr.library.JarResource;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.library.IPLibrary;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Does the part of the core generator program that drives the coregen library: it opens the
 * sample core library, sets the project properties, picks the customizer and the elaborator of
 * the chosen core, lets the user customize it and elaborates it into the project folder.
 * <p>
 * Run from the project root (the sample library's sources are read from
 * examples/coregenexample/library and zipped into the project folder first):
 * <pre>
 * java -cp target/classes coregenexample.CoregenExample [module] [-project DIR] [-products LIST]
 *      [-busformat FORMAT]
 * </pre>
 * module: Sim_Adder (default), Fixed_Register or Foreign_Fifo. LIST: output products separated by
 * commas, all five by default. FORMAT: BusFormatAngleBracket (default), BusFormatSquareBracket,
 * BusFormatParen or BusFormatNoDelimiter.
 */
public class CoregenExample {

    /** The folder of the sample library's sources. */
    public static final String LIBRARY_SOURCES = "examples/coregenexample/library";

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /**
     * Runs the example.
     * 
     * @return 0 when the core was generated, 1 when it was not.
     */
    public static int run(String[] args) {
        String module = "Sim_Adder";
        String project = "target/coregen-project";
        String products = "ImpNetlist,VHDLSim,VerilogSim,FoundationSym,ViewSym";
        String busFormat = "BusFormatAngleBracket";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-project") && i + 1 < args.length) {
                project = args[++i];
            } else if (args[i].equals("-products") && i + 1 < args.length) {
                products = args[++i];
            } else if (args[i].equals("-busformat") && i + 1 < args.length) {
                busFormat = args[++i];
            } else {
                module = args[i];
            }
        }
        File projectDir = new File(project).getAbsoluteFile();
        projectDir.mkdirs();
        try {
            // Open the library and load its core descriptions.
            File zip = new File(projectDir, "samplelib.zip");
            buildLibrary(new File(LIBRARY_SOURCES), zip);
            JarResource resource = new JarResource(zip.getPath());
            IPCoreMgrLibrary library = new IPCoreMgrLibrary(resource);
            resource.loadCoreDescFiles(library);
            System.out.println("Library " + library.getValue(IPLibrary.LIBRARYNAME) + ":");
            for (int i = 0; i < library.getCores().size(); i++) {
                System.out.println("  " + ((IPCoreMgrCore) library.getCores().elementAt(i)).getValue("module"));
            }
            IPCoreMgrCore core = library.getCore(module);
            if (core == null) {
                System.out.println("No core " + module + " in the library.");
                return 1;
            }

            // The project the core is generated into.
            PropertyManager.setProjectProperty("ExpandedProjectPath", projectDir.getPath());
            PropertyManager.setProjectProperty("OutputProducts", products);
            PropertyManager.setProjectProperty("BusFormat", busFormat);
            PropertyManager.setProjectProperty("FlowVendor", "Other");
            PropertyManager.setProjectProperty("DesignFlow", "VHDL");
            PreferenceManager.addPreference("OverwriteFiles", "true");

            // The customizer and the elaborator the core asks for.
            Customizer customizer = null;
            Elaborator elaborator = null;
            if (core.getValue("foreignCustomizationExe") != null) {
                customizer = new ForeignCustomizer();
            } else if (core.getValue("coreClass") != null) {
                customizer = new SimCustomizer();
            }
            if (core.getValue("foreignElaborationExe") != null) {
                elaborator = new ForeignElaborator();
            } else if (core.getValue("coreClass") != null) {
                elaborator = new SimElaborator();
            } else {
                elaborator = new FixedElaborator();
            }

            // Customize: the commands become the core properties.
            PropertyManager.clearCoreProperties();
            if (customizer != null) {
                if (!customizer.doCustomize(core, null)) {
                    System.out.println("Customization of " + module + " cancelled.");
                    return 1;
                }
                Properties commands = customizer.getCustomizerCommands();
                for (Enumeration e = commands.keys(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    PropertyManager.addCoreProperty(key, commands.getProperty(key));
                }
                System.out.println("Core properties: " + PropertyManager.getAllCoreProperties());
            }

            // Elaborate into the project folder.
            elaborator.doElaborate(core);
            System.out.println("Project folder " + projectDir + ":");
            String[] files = projectDir.list();
            java.util.Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                System.out.println("  " + files[i]);
            }
            return 0;
        } catch (EncoreException e) {
            System.out.println(module + " was not generated (" + e.getClass().getName() + ").");
        } catch (IOException e) {
            System.out.println("Error: " + e);
        }
        return 1;
    }

    /**
     * Zips the sample library's sources: each file goes under a top folder named as the zip
     * (without .zip); a Java source goes in as its compiled class, read from the class path, at
     * the path of its package below the core's folder.
     * 
     * @param sources the folder of the library's sources.
     * @param zip the zip to write.
     */
    public static void buildLibrary(File sources, File zip) throws IOException {
        String root = zip.getName().replaceFirst("\\.zip$", "");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            addFiles(out, sources, root + "/", "");
        } finally {
            out.close();
        }
    }

    private static void addFiles(ZipOutputStream out, File dir, String entry, String path)
        throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("No library sources in " + dir);
        }
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isDirectory()) {
                addFiles(out, files[i], entry + name + "/", path + name + "/");
            } else if (name.endsWith(".java")) {
                String cls = "coregenexample/library/" + path + name.replaceFirst("\\.java$", ".class");
                InputStream in = CoregenExample.class.getResourceAsStream("/" + cls);
                if (in == null) {
                    throw new IOException("Class " + cls + " is not on the class path");
                }
                add(out, entry + cls, in);
            } else {
                add(out, entry + name, new FileInputStream(files[i]));
            }
        }
    }

    private static void add(ZipOutputStream out, String name, InputStream in) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        out.closeEntry();
    }
}
