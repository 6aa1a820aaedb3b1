/*
 * Static helpers shared by a viewer application. They locate data, help, image and executable
 * files by trying two environment-variable roots in a fixed order and then a fallback, derive a
 * working directory from a file path, wrap Swing option dialogs, and hand out cursors created
 * once. The class also holds two pieces of shared mutable state. One is a single equation output
 * file: OpenEquationFile must open it before WriteEquation does anything, and CloseEquationFile
 * releases it. The other is a lazily created list of internal option strings queried by
 * IsOptionOn. Environment values are read through Environment.RetEnv each time they are needed.
 */
import javax.swing.Icon;
import javax.swing.JOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class Utils {

    /**
     * Device data file names; InitailizeDataFile requires the first two to exist somewhere on the
     * search path.
     */
    public static final String DEVICE_INFO_FILE = "model6.chp";
    public static final String DEVICE_LAYOUT_FILE = "model6.dat";
    public static final String PACKAGE_LAYOUT_FILE = "model6.pkg";

    /**
     * Appended to each environment root, so a data file is looked for at <root>/epld/data/<name>.
     */
    private static final String EPLD_DATA_DIR = "/epld/data";
    private static final String IMAGE_DATA_DIR = "/chipviewer/lib/com/ellarel/chipviewer/images";
    private static final String HELP_FILE = "Content.htm";
    private static final String HELP_DATA_DIR = "/help/data/chipviewer";
    /**
     * Cursors are created once at class load and the accessor methods return the same instances.
     */
    private static Cursor m_waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static Cursor m_handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static Cursor m_defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    /**
     * Stays null until SetWorkingDir runs, so GetWorkingDir returns null before then.
     */
    private static String m_workingDir = null;
    /**
     * Equation output state: OpenEquationFile sets both fields together and CloseEquationFile
     * clears them together; null means no file is open and writes are silently dropped.
     */
    private static FileOutputStream m_outFile = null; 
    private static DataOutputStream m_os = null;
    /**
     * Created on the first AddInternalOption call; while it is null, IsOptionOn answers false for
     * every string.
     */
    private static StringArray m_intOption = null;
    private static Runtime m_runTime = Runtime.getRuntime();    

    //
    // Support functions
    //
    public static void SetWorkingDir(String 	fName)
   {
        // Keeps everything before the last '/' of fName as the working directory. ind accumulates
        // the absolute position of each '/' found in the shrinking tail, e.g. for "a/b/c.txt" ind
        // goes -1, 1, 3, giving "a/b". A name with no '/' gives "."; a name whose only '/' is its
        // first character gives an empty string.
        String  		tempStr = fName;
        int     		index 	= -1;
		int				ind		= -1;
		boolean			isNt	= true;
		boolean			done	= false;
		
		// An unset PLATFORM variable is treated the same as "nt".
		if(Environment.RetEnv("PLATFORM") != null) {
			if(Environment.RetEnv("PLATFORM").equals("nt"))
				isNt = true;
			else
				isNt = false;
		}
		else
			isNt = true;

		if(isNt == false)
			index = tempStr.indexOf("/");
		else
			index	= tempStr.indexOf("/");
			
		if(index == -1) {
			m_workingDir = ".";
			return;
		}    	
    	
    	done = true;
    	while(done == true) {
    		// index is relative to the current tail, so adding index + 1 turns it into an absolute
    		// position in fName; starting ind at -1 makes the first step land exactly on the first
    		// '/'.
    		ind	+= (index + 1);
    		tempStr	= tempStr.substring(index + 1, tempStr.length());
    		if(isNt == false)
    			index = tempStr.indexOf("/");
			else
				index	= tempStr.indexOf("/");    				

			if(index == -1)
				done = false;
		}
		m_workingDir = fName.substring(0, ind);
    }
    
    /**
     * -1 serves as the failure value for unparsable text and for values outside the int range, and
     * it is also what "-1" itself parses to. A null argument throws NullPointerException from
     * toString, which is not caught.
     */
    public static long ToNum(String tempStr) {
        int     tempNum 	= -1;                
        
        try {
            tempNum = Integer.parseInt(tempStr.toString());
        }
        catch(NumberFormatException  ex) {;}
        return tempNum;
    }
    
    /**
     * Quotes the string only when it contains '/', e.g. a/b comes back wrapped in double quotes
     * while ab is returned unchanged.
     */
    public static String QuoteString(String tempStr) {
        if(tempStr.indexOf("/") != -1)
            return "\"" + tempStr + "\"";
        else
            return tempStr;
    }

    public static void ErrorDialog(Component frame, String message) {
        JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    public static void InfoDialog(Component frame, String message) {
        JOptionPane.showMessageDialog(frame, message, "Info", JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Returns the chosen option cast to String, or null when the dialog is cancelled or closed; a
     * selected option of any other type makes the cast throw ClassCastException.
     */
    public static String InputDialog(Component frame, Object message, String title, Object[] options, Object defindex) {
        return (String )JOptionPane.showInputDialog(frame, message, title, JOptionPane.PLAIN_MESSAGE, null, options, defindex);
    }
    
    public static void AboutDialog(Component frame, Object message, String title, Icon icon) {
     JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE, icon); 
    }
    
    /**
     * Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION if the dialog is dismissed
     * without a choice.
     */
    public static int QuestionDialog(Component frame, String message) {
        return JOptionPane.showConfirmDialog(frame, message, "Question", JOptionPane.YES_NO_OPTION);
    }

	/**
	 * When neither root holds the file, fileName is returned as a File relative to the current
	 * directory without an existence check, so callers must still test exists().
	 */
	public static File OpenDataFile(String fileName) {
		// The MYXILINX tree takes precedence over ELLAREL.
		if(Environment.RetEnv("MYXILINX") != null) {
			File   aFile = new File(Environment.RetEnv("MYXILINX") + EPLD_DATA_DIR + "/" + fileName);
			if(aFile.exists() == true)
				return aFile;
		}
		if(Environment.RetEnv("ELLAREL") != null) {
			File   aFile = new File(Environment.RetEnv("ELLAREL") + EPLD_DATA_DIR + "/" + fileName);
			if(aFile.exists() == true)
				return aFile;
		}
		return new File(fileName);
	}
	
    public static String GetWorkingDir() {
        return m_workingDir;
    }
	
	/**
	 * Same root order as OpenDataFile; the fallback path under user.dir is built without checking
	 * that it exists.
	 */
	public static String RetHelpFile() {		
		if(Environment.RetEnv("MYXILINX") != null) {
			String	aFile = Environment.RetEnv("MYXILINX") + HELP_DATA_DIR + "/" + HELP_FILE;
			if((new File(aFile)).exists() == true) return aFile;
		}
		if(Environment.RetEnv("ELLAREL") != null) {
			String	aFile = Environment.RetEnv("ELLAREL") + HELP_DATA_DIR + "/" + HELP_FILE;
			if((new File(aFile)).exists() == true) return aFile;
		}
		return System.getProperty("user.dir") + System.getProperty("file.separator") + HELP_DATA_DIR
				+ "/" + HELP_FILE;
	}
	
	/**
	 * The fallback uses an images directory under user.dir rather than IMAGE_DATA_DIR, and it is
	 * not checked for existence.
	 */
	public static String GetImageFile(String fileName) {
		if(Environment.RetEnv("MYXILINX") != null) {
			String	aFile = Environment.RetEnv("MYXILINX") + IMAGE_DATA_DIR + "/" + fileName;
			if((new File(aFile)).exists() == true) return aFile;
		}
		if(Environment.RetEnv("ELLAREL") != null) {
			String	aFile = Environment.RetEnv("ELLAREL") + IMAGE_DATA_DIR + "/" + fileName;
			if((new File(aFile)).exists() == true) return aFile;
		}
		return System.getProperty("user.dir") + System.getProperty("file.separator") 
					+ "images" + "/" + fileName;
	}
	
	/**
	 * Resolves an executable under <root>/bin/<PLATFORM>/ and adds .exe only when PLATFORM is
	 * "nt". With PLATFORM unset, or when neither root holds the file, the bare fileName is
	 * returned unchanged, e.g. "tool" stays "tool".
	 */
	public static String GetExecute(String fileName) {
		String	tempStr = Environment.RetEnv("PLATFORM");
		
		if(tempStr == null) return fileName;
		if(Environment.RetEnv("MYXILINX") != null) {
			String	aFile;
			if(tempStr.equals("nt"))
				aFile = Environment.RetEnv("MYXILINX") + "/bin/" 
						+ Environment.RetEnv("PLATFORM") + "/" + fileName + ".exe";
			else	
				aFile = Environment.RetEnv("MYXILINX") + "/bin/" 
						+ Environment.RetEnv("PLATFORM") + "/" + fileName;
			if((new File(aFile)).exists() == true) return aFile;
		}
		if(Environment.RetEnv("ELLAREL") != null) {
			String	aFile;
			if(tempStr.equals("nt"))
				aFile = Environment.RetEnv("ELLAREL") + "/bin/" 
						+ Environment.RetEnv("PLATFORM") + "/" + fileName + ".exe";
			else
				aFile = Environment.RetEnv("ELLAREL") + "/bin/" 
						+ Environment.RetEnv("PLATFORM") + "/" + fileName;
			if((new File(aFile)).exists() == true) return aFile;
		}		
		return fileName;
	}		
	
	/**
	 * Succeeds only when both the device info file and the device layout file exist, each searched
	 * in the same order as OpenDataFile; the two may be found under different roots.
	 */
	public static boolean InitailizeDataFile() {
        boolean	chpFound = false;
        boolean	datFound = false;
        
        // Search chp file
        if(Environment.RetEnv("MYXILINX") != null)
        	if((new File(Environment.RetEnv("MYXILINX") + EPLD_DATA_DIR + "/" + DEVICE_INFO_FILE)).exists() == true)
	        	chpFound = true;
		// The chpFound == false test skips the second root once the first has matched.
		if(chpFound == false && Environment.RetEnv("ELLAREL") != null)
			if((new File(Environment.RetEnv("ELLAREL") + EPLD_DATA_DIR + "/" + DEVICE_INFO_FILE)).exists() == true)
	        	chpFound = true;
	    if(chpFound == false)
	    	if(new File(DEVICE_INFO_FILE).exists() == true) chpFound = true;

		// Search dat file
        if(Environment.RetEnv("MYXILINX") != null)
        	if((new File(Environment.RetEnv("MYXILINX") + EPLD_DATA_DIR + "/" + DEVICE_LAYOUT_FILE)).exists() == true)
	        	datFound = true;
		if(datFound == false && Environment.RetEnv("ELLAREL") != null)
			if((new File(Environment.RetEnv("ELLAREL") + EPLD_DATA_DIR + "/" + DEVICE_LAYOUT_FILE)).exists() == true)
	        	datFound = true;
	    if(datFound == false)
	    	if(new File(DEVICE_LAYOUT_FILE).exists() == true) datFound = true;

	    if(chpFound == false || datFound == false)
	    	return false;
        return true;
    }    
    
    /**
     * Strips a trailing "+\n\t" of three characters, e.g. "a+b+\n\t" becomes "a+b"; null and other
     * strings pass through unchanged.
     */
    public static String Format(String tempStr) {
        if(tempStr == null) return tempStr;
        if(tempStr.endsWith("+\n\t") == true)
            return tempStr.substring(0, tempStr.length() - 3);
        return tempStr;
    }

    public static Cursor WaitCursor() {
        return m_waitCursor;
    }
    
    public static Cursor HandCursor() {
        return m_handCursor;
    }

    public static Cursor DefaultCursor() {
        return m_defaultCursor;
    }
    
    /**
     * Creates or truncates fileName. On failure it returns false and leaves the previous fields as
     * they were.
     */
    public static boolean OpenEquationFile(String fileName) {
        try{
            m_outFile = new FileOutputStream(fileName);
            m_os = new DataOutputStream(m_outFile);
        }
        catch(Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Errors while closing are ignored; the fields are cleared regardless, so later WriteEquation
     * calls become no-ops.
     */
    public static void CloseEquationFile() {
        if(m_outFile == null) return;
        try{
            m_outFile.close();
            m_os.close();
        }
        catch(Exception ex) {;}
        m_outFile = null;
        m_os = null;
    }
    
    /**
     * Each equation is followed by a blank line. writeBytes keeps only the low eight bits of each
     * char, and write errors are swallowed.
     */
    public static void WriteEquation(String theEq) {
        if(m_os == null) return;
        try{
            m_os.writeBytes(theEq + "\n\n");
        }
        catch(Exception ex) {;}
    }
    
    public static void AddInternalOption(String tempStr) {

        if(m_intOption == null)
            m_intOption = new StringArray(); 
        m_intOption.PushIfNew(tempStr);
    }

    /**
     * Compares with equals, so matching is exact and case-sensitive; every stored option is
     * scanned before the answer is returned.
     */
    public static boolean IsOptionOn(String tempStr) {
        boolean     found = false;
        
        if(m_intOption != null) {
            for(int cou = 0; cou < m_intOption.RetSize(); ++cou)
                if(tempStr.equals(m_intOption.RetElementAt(cou)) == true)
                    found = true;
            return found;
        }
        return false;
    }
    
    public static void FreeMemory() {
        // Runtime.gc only requests a collection; the JVM may ignore it.
        m_runTime.gc();
    }
}
