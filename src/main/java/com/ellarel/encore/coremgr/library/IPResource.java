package com.ellarel.encore.coremgr.library;

import com.ellarel.encore.coremgr.exception.LoadLibraryException;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The resource a library is read from, e.g. an archive (JarResource).
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.library.IPResource</code>
 */
public abstract class IPResource {

    /** Path name of the library. */
    protected String pathName;

    /**
     * Returns the path name of the library.
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Opens the library named by pathName.
     */
    protected abstract void init() throws FileNotFoundException, IOException;

    /**
     * Returns the contents of the library entry whose name ends with filename, or null.
     */
    public abstract byte[] getResource(String filename) throws FileNotFoundException, IOException;

    /**
     * Returns the library entry whose name ends with filename copied to a temporary file.
     */
    public abstract File getFileObj(String filename) throws FileNotFoundException;

    /**
     * Loads every core description of the library into the given library.
     */
    public abstract void loadCoreDescFiles(IPCoreMgrLibrary library) throws LoadLibraryException;

    /**
     * Frees the memory used by this resource.
     */
    public abstract void Unload();
}
