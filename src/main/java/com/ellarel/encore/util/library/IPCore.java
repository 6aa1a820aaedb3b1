package com.ellarel.encore.util.library;

import com.ellarel.encore.encore.exception.EncoreException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A core of a library: its description and the files it holds.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.library.IPCore</code>
 */
public interface IPCore {

    /** Property holding the folder of the core inside its library, empty or ending with a separator. */
    public static final String XCDROOT = "xcdRoot";

    /** Property holding the library entry of the core description. */
    public static final String XCDFILE = "xcdFile";

    /**
     * Returns the value of a property of the core description, or null.
     */
    public String getValue(String name);

    /**
     * Returns the names of the files the description lists for an output product.
     * 
     * @param product String.
     *            <br>The output product, e.g. ImpNetlist.
     * @param check boolean.
     *            <br>If true, each file must be in the library.
     * @throws EncoreException
     *            <br>if the description lists no files for the product.
     * @throws IOException
     *            <br>if a listed file is checked and not found.
     */
    public Vector getFileList(String product, boolean check) throws EncoreException, IOException;

    /**
     * Returns a stream on a file of the core.
     * 
     * @param name String.
     *            <br>The name of the file below the core's folder.
     */
    public InputStream getFile(String name) throws EncoreException, IOException;

    /**
     * Returns a file of the core copied to the temporary folder; its path ends with the given name.
     */
    public File getFileObj(String name) throws EncoreException, IOException;

    /**
     * Returns the file of the core named by a property of its description.
     */
    public File getFileObjByProperty(String property) throws EncoreException, IOException;

    /**
     * Returns the class named by the description, read from the core's library, else from the
     * class path.
     */
    public Class getCoreClass() throws EncoreException;

    public Object getDesignObject();

    public void setDesignObject(Object designObject);
}
