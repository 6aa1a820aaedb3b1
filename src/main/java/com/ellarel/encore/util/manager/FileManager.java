package com.ellarel.encore.util.manager;

import com.ellarel.coreutil.message.MessageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File names and temporary files.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.manager.FileManager</code>
 */
public class FileManager {

    /** Values used for errors/alerts. */
    public static final String mikp = "message.encore.util.manager.FileManager.";

    /** The temporary folder of this run, made on first use and removed at exit. */
    private static File tempDir;

    /**
     * Returns the path with each '/' and '\' replaced by the separator of this system.
     */
    public static String replaceFileSeparator(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Creates a new, empty file of the given name (which may hold folders) in the temporary
     * folder of this run. The file may be run, as a foreign customizer or elaborator is.
     * 
     * @param name String.
     *            <br>Name of the file.
     * @return File
     *            <br>The new file.
     */
    public static synchronized File getTempFile(String name) {
        File file = null;
        try {
            if (tempDir == null) {
                tempDir = Files.createTempDirectory("coregen").toFile();
                final File dir = tempDir;
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    public void run() {
                        delete(dir);
                    }
                });
            }
            file = new File(tempDir, replaceFileSeparator(name));
            file.getParentFile().mkdirs();
            file.delete();
            file.createNewFile();
            file.setExecutable(true);
        } catch (IOException e) {
            MessageManager.displayMessage(mikp + "msgId0", 1, "Unable to create temporary file {0}.", name);
            if (file == null) {
                file = new File(System.getProperty("java.io.tmpdir"), replaceFileSeparator(name));
            }
        }
        return file;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }
}
