package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.GenerateException;

import java.io.File;
import java.util.Vector;

/**
 * Writes the files of one output product for an elaborator. The elaborator first gathers the
 * files of every generator (getFilesToGenerate), then runs each generate.
 */
public abstract class Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.Generator.";
    protected Elaborator myElab;
    /**
     * The output product this generator writes, e.g. "ImpNetlist".
     */
    protected String outputProduct;
    protected String fileSep = File.separator;

    public Generator(Elaborator elab)
    {
        myElab = elab;
    }

    /**
     * Adds the paths of the files generate will write to the vector.
     */
    public abstract void getFilesToGenerate(Vector v) throws GenerateException;

    /**
     * Writes the files.
     */
    public abstract void generate() throws GenerateException;

    /**
     * @return the file name of the path, without its folders ("a/b\c.edn" gives "c.edn").
     */
    public String getBaseFileName(String path) throws GenerateException
    {
        if ((path == null) || path.equals(""))
        {
            MessageManager.displayMessage(
                mikp + "msgId0",
                1,
                "No file name given for output product {0}.",
                outputProduct);
            throw new GenerateException();
        }
        int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(cut + 1);
    }
}
