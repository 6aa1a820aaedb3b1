package com.ellarel.encore.coremgr.main;

import com.ellarel.encore.coremgr.exception.GetClassFileException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPLibrary;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.FileManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A core of a library: the properties of its description and the files below its folder
 * (XCDROOT) in the library.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.main.IPCoreMgrCore</code>
 * <p>
 * <b>Description: </b>
 * The description names the core's class in <code>coreClass</code>, and lists the files of each
 * output product under the product's name (e.g. <code>ImpNetlist=fixedreg.edn</code>, names
 * separated by spaces or commas, relative to the core's folder).
 */
public class IPCoreMgrCore extends IPProperty implements IPCore {

    private IPCoreMgrLibrary library;
    private Object designObject;
    private Class coreClass;

    IPCoreMgrCore(IPCoreMgrLibrary library) {
        this.library = library;
    }

    public Vector getFileList(String product, boolean check) throws EncoreException, IOException {
        String list = getValue(product);
        if (list == null) {
            throw new InvalidPropertyException();
        }
        Vector files = new Vector();
        for (StringTokenizer st = new StringTokenizer(list, " ,"); st.hasMoreTokens();) {
            String name = st.nextToken();
            if (check) {
                read(name);
            }
            files.addElement(name);
        }
        return files;
    }

    public InputStream getFile(String name) throws EncoreException, IOException {
        return new ByteArrayInputStream(read(name));
    }

    public File getFileObj(String name) throws EncoreException, IOException {
        byte[] b = read(name);
        File file = FileManager.getTempFile(getLibraryPath(name));
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(b);
        fos.close();
        return file;
    }

    public File getFileObjByProperty(String property) throws EncoreException, IOException {
        String name = getValue(property);
        if ((name == null) || name.equals("")) {
            throw new InvalidPropertyException();
        }
        return getFileObj(name);
    }

    public Class getCoreClass() throws EncoreException {
        if (coreClass != null) {
            return coreClass;
        }
        String name = getValue("coreClass");
        if ((name == null) || name.equals("")) {
            throw new InvalidPropertyException();
        }
        try {
            CoreClassLoader loader = new CoreClassLoader();
            byte[] b = loader.getClassBytes(name);
            if (b != null) {
                coreClass = loader.define(name, b);
            } else {
                coreClass = Class.forName(name);
            }
        } catch (IOException e) {
            throw new GetClassFileException();
        } catch (ClassNotFoundException e) {
            throw new GetClassFileException();
        } catch (LinkageError e) {
            throw new GetClassFileException();
        }
        return coreClass;
    }

    public Object getDesignObject() {
        return designObject;
    }

    public void setDesignObject(Object designObject) {
        this.designObject = designObject;
    }

    /**
     * Returns the name of the library entry of a file of this core.
     */
    private String getLibraryPath(String name) {
        String root = getValue(XCDROOT);
        return library.getValue(IPLibrary.LIBROOT) + File.separator + (root == null ? "" : root)
            + FileManager.replaceFileSeparator(name);
    }

    /**
     * Reads a file of this core from the library.
     * 
     * @throws FileNotFoundException
     *            <br>if the library does not hold it.
     */
    private byte[] read(String name) throws IOException {
        String path = getLibraryPath(name);
        byte[] b = library.getResource().getResource(path);
        if (b == null) {
            throw new FileNotFoundException(path);
        }
        return b;
    }

    /**
     * Defines the classes of this core from its library; the others come from the class path.
     */
    private class CoreClassLoader extends ClassLoader {

        CoreClassLoader() {
            super(IPCoreMgrCore.class.getClassLoader());
        }

        byte[] getClassBytes(String name) throws IOException {
            String path = getLibraryPath(name.replace('.', '/') + ".class");
            return library.getResource().getResource(path);
        }

        Class define(String name, byte[] b) {
            return defineClass(name, b, 0, b.length);
        }

        protected Class findClass(String name) throws ClassNotFoundException {
            byte[] b = null;
            try {
                b = getClassBytes(name);
            } catch (IOException e) {
                throw new ClassNotFoundException(name);
            }
            if (b == null) {
                throw new ClassNotFoundException(name);
            }
            return define(name, b);
        }
    }
}
