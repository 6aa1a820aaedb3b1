package com.ellarel.encore.coremgr.library;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.coreutil.toolkit.XilzipFile;
import com.ellarel.encore.coremgr.exception.LoadLibraryException;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPLibrary;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.FileManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The JarResource deals with the Resource which is used to link the Library. The JarResource gets 
 * the file from the Library and then returns the file in a physical way for other classes. The file
 * could be a xcd file, gif, etc.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.library.JarResource</code>
 */
public final class JarResource extends IPResource {

    /** Values used for errors/alerts. */
    public static final String mikp = "message.encore.coremgr.library.JarResource.";

    /** Hastable that contains the size of each element of the library. */
    private Hashtable htSizes = new Hashtable();

    /** Hastable that contains the contents of each element of the library. */
    private Hashtable htJarContents = new Hashtable();

    /** Decoder for encrypted description files. */
    XilzipFile zip;

    /**
     * Creates a JarResource with given pathname.
     * 
     * @param pathName String.
     *            <br>Name of the library.
     * @throws FileNotFoundException
     *             <br>if the library cannot be found.
     * @throws IOException
     *             <br>if the library cannot be read.
     */
    public JarResource(String pathName) throws FileNotFoundException, IOException {
        // Must be set before init(), which opens the archive named by super.pathName.
        super.pathName = pathName;
        this.init();
        try
        {
            // Created after init(); if this throws, zip stays null and only the message below is
            // shown.
            zip = new XilzipFile ();
        } catch (Exception e)
        {
            MessageManager.displayMessage(mikp+"msgId0", 1,"Unable to load encryption library");
        }
    }

    
    /**
     * Loads the description file for a library.
     * 
     * @param library IPCoreMgrLibrary.
     *            <br>Library that will be load to the system.
     */
    public void loadCoreDescFiles(IPCoreMgrLibrary library) throws LoadLibraryException {
        String key = null;

        try {
            // Walks only the entries that init() cached (.xcd, .xld and .xcd.enc); the suffix test
            // below skips .xld entries.
            for (Enumeration e = htJarContents.keys(); e.hasMoreElements();) {
                key = (String)e.nextElement();

                if(key.endsWith(".xcd") || key.endsWith(".xcd.enc")) {
                	byte [] buf = (byte [])htJarContents.get(key);
                	
                    byte[] sDescriptionFile = null;

                	if (key.endsWith(".enc")) {
                       // decrypt the file
                       int bufSize = buf.length * 5;
                       sDescriptionFile = new byte[bufSize];
                       zip.decodeMemN (sDescriptionFile, bufSize, buf, buf.length);
                
                	} else sDescriptionFile = buf;

                	if(sDescriptionFile != null) {
                		InputStream input = new ByteArrayInputStream(sDescriptionFile);
                		IPProperty core = library.loadCore(input);
                		input.close();
	                
		                //Get the root location of the core
		                String path = key.substring(library.getProperty(IPLibrary.LIBROOT).length()+1, key.length());
	
		                // Stays empty for a file directly under the root; otherwise it ends with a
		                // separator, e.g. "a/".
		                String root = "";
		                int index = -1;
		                if( (index = path.lastIndexOf(File.separator)) != -1 ) {
		                    root = path.substring(0, index); 
		                    root = root + File.separator;
		                }           
	
		                core.setPropertyValue(IPCore.XCDROOT, root);
		                core.setPropertyValue(IPCore.XCDFILE, key);
                	}
                }
            }
        } catch (IOException e) {
            // Any IOException aborts the whole load and is reported against the last key read.
            MessageManager.displayMessage(mikp+"msgId0", 1, "File {0} not found in library {1}.", key, library.getValue(IPLibrary.LIBRARYNAME));
            throw new LoadLibraryException();
        }
    }

    /**
     * Reads in the given file from this library then returns it as a byte array.
     * 
     * @param filename String.
     *            <br>The filename of the file being read.
     * @return byte[]
     *            <br>The given file as a byte array.
     * @throws FileNotFoundException
     *            <br>If the given filename could not be found.
     * @throws IOException
     *            <br>If the given filename was found, but could not be written to.
     */
    public byte[] getResource(String filename) throws FileNotFoundException, IOException {
        //Searches in the resource of the given name and returns a byte[] containing 
        //solely the resource
        for (Enumeration e = htJarContents.keys(); e.hasMoreElements();) {
            // Matching is by suffix, so if several cached names end with filename, Hashtable
            // enumeration order decides which one is returned.
            String key = (String)e.nextElement();
            if (key.endsWith(filename)) {
                return (byte[])htJarContents.get(key);
            }
        }
        //not cached yet: read it from the library file
        try {
            // Cache miss: the archive is scanned again and the match is cached at the end, so a
            // later call finds it in the loop above.
            FileInputStream fis = new FileInputStream(super.pathName);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry ze = null;
            while((ze = zis.getNextEntry()) != null) {
                String name = FileManager.replaceFileSeparator(ze.getName());
                if (name.endsWith(filename)) {
                    // A streamed entry may report -1 here; the size recorded from the central
                    // directory in init() is used instead.
                    int size = (int)ze.getSize();
                    if (size == -1) size = ((Integer)(htSizes.get(name))).intValue(); 
                    byte[] b = new byte[size];
                    int offset=0;
                    int n;
                    // read() may return fewer bytes than asked, so this loops until the buffer is
                    // full or the stream ends; on an early end the rest stays zero.
                    while (true){
                        if (size-offset <= 0) break;
                        n = zis.read(b, offset, size-offset);
                        if (n == -1) break;
                        offset += n;
                    }
                    htJarContents.put(name, b);
                    zis.close();
                    return b;
                }
            }
            zis.close();
        } catch (NullPointerException e) {
            MessageManager.displayMessage(mikp+"msgId1", 1, "Library {0} not found.", super.pathName);
        }
        // Reached when no entry name ends with filename.
        return null;
    }

    /**
     * Reads the given filename from this library, creates a temporary file to store 
     * the data, and then returns the temporary file.
     * 
     * @param filename String.
     *            <br>The filename of the file being read.
     * @return File
     *            <br>The given file.
     * @throws FileNotFoundException
     *            <br>If the given filename could not be found.
     */
    public File getFileObj(String filename) throws FileNotFoundException {
        byte[] b = null;
        try {
            b = getResource(filename);
        } catch (IOException e) {
            throw new FileNotFoundException();
        }
        if (b == null) {
            throw new FileNotFoundException();
        }
        
        //The file is created in the temporary directory.

        //Creat the name of the file
        //the xcd can be located not directly at the root of the lib 
        String path = filename;
        int index;

        // Only the last path component names the temp file, e.g. "a/b/c.xcd" becomes "c.xcd".
        if( (index = path.lastIndexOf(File.separator)) != -1 ) {
            path = path.substring(index+1, path.length()); 
        }    

        //Creat the new file in tmp directory
        File file = FileManager.getTempFile(path);
      
        //Start to write data in it
        //write the full byte array
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(b);
            fos.close();
        } catch (IOException e) {
            MessageManager.displayMessage(mikp+"msgId2", 1, "Error writing temporary file {0}.", file.getAbsolutePath());
            throw new FileNotFoundException();
        }

        return file;
    }

    /**
     * Reads the Jar file to get the size and contents of each element.
     * 
     * @throws FileNotFoundException
     *            <br>if the library cannot be found.
     * @throws IOException
     *            <br>if the library cannot be read.
     */
    protected void init() throws FileNotFoundException, IOException {
        //get the jar entries one time to initialize the jar size table 
        try {
            // First pass over the central directory records each entry's size, because
            // ZipInputStream can report -1 for an entry. Names are normalized the same way in both
            // passes and in getResource, so lookups by name agree.
            ZipFile zfTest = new ZipFile(super.pathName);
            for (Enumeration e = zfTest.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry)e.nextElement();
                String name = FileManager.replaceFileSeparator(entry.getName());
                htSizes.put(name, new Integer((int)entry.getSize()));
            }
            zfTest.close();
            
            FileInputStream fis = null; 
            fis = new FileInputStream(super.pathName);    
    
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null) {
                //get only the xcd, xld and encrypted xcd files from this library
                String name = FileManager.replaceFileSeparator(entry.getName());
                // Only description files are read up front; any other entry is read on demand by
                // getResource().
                if ((name.endsWith(".xcd")) || 
                    (name.endsWith(".xld")) ||
                    (name.endsWith(".xcd.enc"))) {
                    int size = (int)entry.getSize();
                    if (size == -1) size = ((Integer)(htSizes.get(name))).intValue(); 
                    byte[] b = new byte[size];
                    int offset=0;
                    int n;
                    while (true){
                        if (size-offset <= 0) break;
                        n = zis.read(b, offset, size-offset);
                        if (n == -1) break;
                        offset += n;
                    }
                    htJarContents.put(name, b);
                }
            }
            zis.close();
        } catch (NullPointerException e) {
            MessageManager.displayMessage(mikp+"msgId3", 1, "Error initializing library {0}.", super.pathName);
        }
    }

    /**
     * Frees memory used in this instance.
     */
    public void Unload() {
        for (Enumeration e = htJarContents.elements() ; e.hasMoreElements() ;) {
            byte[] b = (byte[]) e.nextElement();
            b = null;
        }
        // htSizes is kept, so getResource() can still reload entries from disk;
        // loadCoreDescFiles() finds nothing until init() runs again.
        htJarContents.clear();
    }

    /**
     * Prints a zip entry. 
     * Currently not used.
     *
     * @param entry ZipEntry.
     *            <br>Entry to be printed.
     * @return String.
     *            <br>Type, method, name and size of the entry.
     */
    private String dumpZipEntry(ZipEntry entry)
    {
        // Output looks like "f defalted a/b.xcd\t2000/812"; the "/compressed" part is only added
        // for deflated entries.
        StringBuffer   sb = new StringBuffer();
        
        if(entry.isDirectory()) {
            sb.append("d ");
        } else {
            sb.append("f ");
        }

        if(entry.getMethod() == ZipEntry.STORED) {
            sb.append("stored   ");
        } else {
            sb.append("defalted ");
        }

        sb.append(entry.getName());
        sb.append("\t");
        sb.append(String.valueOf(entry.getSize()));

        if(entry.getMethod() == ZipEntry.DEFLATED) {
            sb.append("/").append(entry.getCompressedSize());
        }

        return (sb.toString());
    }

}//end class
