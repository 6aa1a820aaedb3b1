package com.ellarel.encore.coremgr.main;

import com.ellarel.encore.coremgr.library.IPResource;
import com.ellarel.encore.util.library.IPLibrary;
import com.ellarel.encore.util.library.IPProperty;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A core library: its properties, the resource it is read from and the cores loaded from it.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.main.IPCoreMgrLibrary</code>
 * <p>
 * <b>Description: </b>
 * The library root (LIBROOT) and name (LIBRARYNAME) are the archive's name without its extension,
 * unless the library description (.xld, Java properties format) of the archive sets them.
 */
public class IPCoreMgrLibrary extends IPLibrary {

    private IPResource resource;

    /** The cores loaded from this library (IPCoreMgrCore). */
    private Vector cores = new Vector();

    /**
     * Creates the library read from the given resource.
     * 
     * @param resource IPResource.
     *            <br>The opened library.
     * @throws IOException
     *            <br>if the library description cannot be read.
     */
    public IPCoreMgrLibrary(IPResource resource) throws IOException {
        this.resource = resource;
        String name = new File(resource.getPathName()).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        setPropertyValue(LIBROOT, name);
        setPropertyValue(LIBRARYNAME, name);
        byte[] xld = resource.getResource(".xld");
        if (xld != null) {
            load(new ByteArrayInputStream(xld));
        }
    }

    /**
     * Reads one core description into a new core of this library and keeps it.
     * 
     * @param input InputStream.
     *            <br>The core description, Java properties format.
     * @return IPProperty
     *            <br>The new core.
     */
    public IPProperty loadCore(InputStream input) throws IOException {
        IPCoreMgrCore core = new IPCoreMgrCore(this);
        core.load(input);
        cores.addElement(core);
        return core;
    }

    /**
     * Returns the cores loaded so far (IPCoreMgrCore).
     */
    public Vector getCores() {
        return cores;
    }

    /**
     * Returns the core whose module property is given, or null.
     */
    public IPCoreMgrCore getCore(String module) {
        for (int i = 0; i < cores.size(); i++) {
            IPCoreMgrCore core = (IPCoreMgrCore) cores.elementAt(i);
            if (module.equals(core.getValue("module"))) {
                return core;
            }
        }
        return null;
    }

    public IPResource getResource() {
        return resource;
    }
}
