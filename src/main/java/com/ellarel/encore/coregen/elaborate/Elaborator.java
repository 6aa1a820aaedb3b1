package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;
import com.ellarel.encore.coregen.exception.OverwriteFileException;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elaborates a customized core into the user's project folder: it chooses the generators for the
 * products the user selected and runs them.
 */
public abstract class Elaborator
{
    public static final String mikp = "message.encore.coregen.elaborate.Elaborator.";
    /**
     * Component name used when the core gives none.
     */
    public static final String DEFAULTCOMPNAME = "core";

    protected IPCore ipCore;
    /**
     * The project folder the files are written to (project property ExpandedProjectPath).
     */
    protected String destDir;
    protected String compName;
    protected Vector generators = new Vector();

    /**
     * A bus range at the end of an EDIF rename string: "D<7:0>", "D[7:0]", "D(7:0)" or "D7:0".
     */
    private static final Pattern BUSRANGE = Pattern.compile("^(.*?)[<\\[(]?(\\d+):(\\d+)[>\\])]?$");

    /**
     * Sets the core, the component name and the generators, refuses when a file to write exists
     * and the OverwriteFiles preference is not true, then runs each generator.
     */
    public void doElaborate(IPCore core) throws ElaborateException, OverwriteFileException
    {
        ipCore = core;
        try
        {
            destDir = PropertyManager.getProjectProperty("ExpandedProjectPath");
        } catch (InvalidPropertyException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId0",
                1,
                "Failure to get path to user project.");
            throw new ElaborateException();
        }
        setCompName();
        generators.removeAllElements();
        addGenerators();

        Vector files = new Vector();
        try
        {
            for (int i = 0; i < generators.size(); i++)
            {
                ((Generator) generators.elementAt(i)).getFilesToGenerate(files);
            }
        } catch (GenerateException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId1",
                1,
                "Failure to get the files to generate for core {0}.",
                compName);
            throw new ElaborateException();
        }

        if (!"true".equalsIgnoreCase(PreferenceManager.getPreference("OverwriteFiles")))
        {
            for (int i = 0; i < files.size(); i++)
            {
                if (new File((String) files.elementAt(i)).exists())
                {
                    MessageManager.displayMessage(
                        mikp + "msgId2",
                        1,
                        "File {0} already exists and overwriting files is not enabled.",
                        files.elementAt(i));
                    throw new OverwriteFileException();
                }
            }
        }

        try
        {
            for (int i = 0; i < generators.size(); i++)
            {
                ((Generator) generators.elementAt(i)).generate();
            }
        } catch (GenerateException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId3",
                1,
                "Failure to generate the output products of core {0}.",
                compName);
            throw new ElaborateException();
        }
    }

    /**
     * Sets compName for this run.
     */
    protected abstract void setCompName();

    /**
     * Adds the generators of the user's products to generators. An elaborator whose files are
     * written by the core's own program adds none.
     */
    public void addGenerators() throws ElaborateException
    {
    }

    public String getCompName()
    {
        return compName;
    }

    public boolean isFixedElaboration()
    {
        return false;
    }

    /**
     * @return the output products in the order their generators run.
     */
    public Vector getOrderedProducts()
    {
        Vector v = new Vector();
        v.addElement("ImpNetlist");
        v.addElement("VHDLSim");
        v.addElement("VerilogSim");
        v.addElement("FoundationSym");
        v.addElement("ViewSym");
        return v;
    }

    /**
     * @return the products the user selected (project property OutputProducts, a list separated
     *         by commas or spaces), in lower case; empty when none is set.
     */
    public Vector getUserOutputProducts()
    {
        Vector v = new Vector();
        try
        {
            StringTokenizer st = new StringTokenizer(
                PropertyManager.getProjectProperty("OutputProducts"), ", ");
            while (st.hasMoreTokens())
            {
                v.addElement(st.nextToken().toLowerCase());
            }
        } catch (InvalidPropertyException e)
        {
            MessageManager.debugMsg("No OutputProducts project property set.");
        }
        return v;
    }

    /**
     * @return the project property FlowVendor in lower case, or null when it is not set.
     */
    public String getUserFlowVendor()
    {
        try
        {
            return PropertyManager.getProjectProperty("FlowVendor").toLowerCase();
        } catch (InvalidPropertyException e)
        {
            return null;
        }
    }

    /**
     * Reads the ports from the interface of the top cell of the implementation netlist
     * destDir/compName.edn.
     *
     * @return a PortDef for each port, in the order of the netlist.
     */
    public Vector getPortDimensions() throws ElaborateException
    {
        String path = destDir + File.separator + compName + ".edn";
        Vector edif;
        try
        {
            Reader in = new FileReader(path);
            try
            {
                StreamTokenizer st = new StreamTokenizer(in);
                st.resetSyntax();
                st.wordChars(33, 255);
                st.whitespaceChars(0, 32);
                st.ordinaryChar('(');
                st.ordinaryChar(')');
                st.quoteChar('"');
                st.nextToken();
                edif = readList(st);
            } finally
            {
                in.close();
            }
        } catch (IOException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId4",
                1,
                "Failure to read the ports of core {0} from netlist {1}.",
                compName, path);
            throw new ElaborateException();
        }

        // The design names the top cell; without a design the last cell is the top one.
        Vector design = find(edif, "design", null);
        Vector cellRef = (design == null) ? null : find(design, "cellRef", null);
        String top = (cellRef == null) ? null : idOf(cellRef.elementAt(1));
        Vector cell = find(edif, "cell", top);
        Vector iface = (cell == null) ? null : find(cell, "interface", null);
        Vector ports = new Vector();
        for (int i = 1; (iface != null) && (i < iface.size()); i++)
        {
            Object o = iface.elementAt(i);
            if (!(o instanceof Vector) || !"port".equalsIgnoreCase(head(o)))
            {
                continue;
            }
            Vector port = (Vector) o;
            Vector dir = find(port, "direction", null);
            String direction = "I";
            if (dir != null && "OUTPUT".equalsIgnoreCase((String) dir.elementAt(1))) direction = "O";
            if (dir != null && "INOUT".equalsIgnoreCase((String) dir.elementAt(1))) direction = "B";
            Object id = port.elementAt(1);
            if ("array".equalsIgnoreCase(head(id)))
            {
                Vector array = (Vector) id;
                String name = nameOf(array.elementAt(1));
                int upper = Integer.parseInt((String) array.elementAt(2)) - 1;
                int lower = 0;
                // The identifier that starts the text is the bus name: "D13:0" renaming D1 is D1 3:0.
                String busName = name.startsWith(idOf(array.elementAt(1))) ? idOf(array.elementAt(1)) : "";
                Matcher m = BUSRANGE.matcher(name.substring(busName.length()));
                if (m.matches())
                {
                    name = busName + m.group(1);
                    upper = Integer.parseInt(m.group(2));
                    lower = Integer.parseInt(m.group(3));
                }
                PortDef p = new PortDef(name, Integer.valueOf(upper), Integer.valueOf(lower));
                p.setDirection(direction);
                ports.addElement(p);
            } else
            {
                ports.addElement(new PortDef(nameOf(id), direction));
            }
        }
        if (ports.isEmpty())
        {
            MessageManager.displayMessage(
                mikp + "msgId5",
                1,
                "No ports found for core {0} in netlist {1}.",
                compName, path);
            throw new ElaborateException();
        }
        return ports;
    }

    /**
     * Reads one element; the tokenizer stands on its first token. A list becomes a Vector of its
     * elements, anything else a String.
     */
    private static Vector readList(StreamTokenizer st) throws IOException
    {
        if (st.ttype != '(')
        {
            throw new IOException("EDIF list expected at line " + st.lineno());
        }
        Vector list = new Vector();
        while (st.nextToken() != ')')
        {
            if (st.ttype == StreamTokenizer.TT_EOF)
            {
                throw new IOException("EDIF list not closed");
            }
            list.addElement(st.ttype == '(' ? readList(st) : st.sval);
        }
        return list;
    }

    private static String head(Object o)
    {
        return (o instanceof Vector && !((Vector) o).isEmpty()) ? (String) ((Vector) o).elementAt(0) : null;
    }

    /**
     * @return the name of an EDIF name: the identifier, or the text of a rename.
     */
    private static String nameOf(Object o)
    {
        if ("rename".equalsIgnoreCase(head(o)))
        {
            return (String) ((Vector) o).elementAt(2);
        }
        return (String) o;
    }

    /**
     * @return the identifier of an EDIF name, renamed or not.
     */
    private static String idOf(Object o)
    {
        return "rename".equalsIgnoreCase(head(o)) ? (String) ((Vector) o).elementAt(1) : (String) o;
    }

    /**
     * Searches the tree depth first for a list headed by key (and named name, when given).
     *
     * @return the last match, or null.
     */
    private static Vector find(Vector list, String key, String name)
    {
        Vector found = null;
        for (int i = 1; i < list.size(); i++)
        {
            Object o = list.elementAt(i);
            if (!(o instanceof Vector))
            {
                continue;
            }
            Vector v = (Vector) o;
            if (key.equalsIgnoreCase(head(v)) && v.size() > 1
                && ((name == null) || name.equals(idOf(v.elementAt(1)))))
            {
                found = v;
            } else
            {
                Vector sub = find(v, key, name);
                if (sub != null) found = sub;
            }
        }
        return found;
    }
}
