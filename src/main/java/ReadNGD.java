/*
 * Collects named pins and signals from an input file by running an external dump program that
 * writes a text copy to a temporary file in the working directory, then parsing that copy section
 * by section. Each section header selects a type code (1, 2, 4, 8, 16, 32 or 64), and the names on
 * the line after it go into a sorted InputDataArray kept in the matching field. RetData,
 * RetDataWithName and RemoveData query or edit those arrays by the same codes, so they return data
 * only after Read has run.
 */
import java.io.File;

// ===========================================================
//
// ReadNGD class
//
// ===========================================================
class ReadNGD {
    private final static String	NGD_TEMP_FILE			= "temp0000.ngd";

    private final static String	PRIMARY_INPUT_PINS_STR		= "Primary_Input_Pins:";
    private final static String	PRIMARY_OUTPUT_PINS_STR		= "Primary_Output_Pins:";
    private final static String	REGISTER_BLOCKS_STR		= "Register_Blocks:";
    private final static String	PRIMARY_BI_DIRECTIONAL_PINS_STR	= "Primary_Bi-Directional_Pins:";
    private final static String	GLOBAL_FCLK_STR			= "Global_FCLK:";
    private final static String	GLOBAL_FOE_STR			= "Global_FOE:";
    private final static String	GLOBAL_FSR_STR			= "Global_FSR:";

    /**
     * One array per section; each stays null until its section header is read, and a repeated
     * header replaces the earlier array.
     */
    private InputDataArray	m_inputs	= null;
    private InputDataArray	m_outputs	= null;
    private InputDataArray	m_bidirects	= null;
    private InputDataArray	m_registers	= null;
    private InputDataArray	m_glbFCLKs	= null;
    private InputDataArray	m_glbFOEs	= null;
    private InputDataArray	m_glbFSRs	= null;

    ReadNGD() {};

    /**
     * Returns the array for a type code, or null for an unknown code or a section not present in
     * the file.
     */
    public InputDataArray RetData(int type) {
	InputDataArray	inputDataArray = null;

	switch ( type ) {
	    case 1:				// inputs
		inputDataArray	= m_inputs;
	    break;
	    case 2:				// outputs
		inputDataArray	= m_outputs;
	    break;
	    case 4:				// bidirects
		inputDataArray	= m_bidirects;
	    break;
	    case 8:				// registers
		inputDataArray	= m_registers;
	    break;
	    case 16:				// global FCLK
		inputDataArray	= m_glbFCLKs;
	    break;
	    case 32:				// global FOE
		inputDataArray	= m_glbFOEs;
	    break;
	    case 64:				// global FSR
		inputDataArray	= m_glbFSRs;
	    break;
	}

	return inputDataArray;
    }

    /**
     * Reads names from the line after the section header until GetWord returns an empty string;
     * each becomes an InputData tagged with the section's code and is inserted in sorted position.
     */
    private InputDataArray ReadData(TokenStream stream, int type) {
	String			tempStr;
	boolean			continueRead;
	InputDataArray		inputDataArray = new InputDataArray();
	InputData		inputData;

	continueRead = true;

	stream.GetLine();

	while ( continueRead ) {
	    tempStr		= stream.GetWord();

	    if ( tempStr.length() > 0 ) {
		// global signals replace any earlier entry of the same name
		if ( type == 16 ||
		     type == 32 ||
		     type == 64 ) {

		    // The lookup covers the arrays already stored, other categories included, but not the
		    // array this call is building, which is stored only after it returns.
		    InputData duplData = RetDataWithName(tempStr);

		    if ( duplData != null ) {
			RemoveData(duplData);
		    }
		}

		inputData = new InputData(tempStr, type);

		inputDataArray.InsertSort(inputData);
	    }
	    else {
		continueRead = false;
	    }
	}

	return inputDataArray;
    }

    /**
     * Returns false when the input or the converted temporary file is missing; a failure to start
     * the converter only shows a dialog, and the temporary file check then decides.
     */
    public boolean Read(String fileName) {
	File file = new File(fileName);

	if ( !file.exists() ) {
	    Utils.ErrorDialog(null, "File not found: " + fileName);
	    return false;
	}

	String	tempDir = Utils.GetWorkingDir();

	String  tempFile = 
		    tempDir + "/" + NGD_TEMP_FILE;

	String dumpngdio = Utils.GetExecute("dumpngdio");

	String platform = Environment.RetEnv("PLATFORM");

	// Solaris or HP/UX
	if ( platform.equals("sol") ||
	     platform.equals("hp") ) {

	    // On the sol and hp platforms the converter is started through clink, with the LDLIBPATH
	    // system property as its first argument; when the property is unset, nothing is run.
	    String clink = Utils.GetExecute("clink");

	    String ldLibPath;
	    ldLibPath	= System.getProperty("LDLIBPATH", null);

	    if ( ldLibPath != null ) {
		try {
		    String[] 	cmd = { clink, ldLibPath, dumpngdio, 
						      fileName, tempFile };

		    Process p = Runtime.getRuntime().exec(cmd);
		    // waitFor blocks until the converter exits, so the temporary file is complete before
		    // it is opened.
		    p.waitFor();
		} catch ( Throwable e ) {
		    Utils.ErrorDialog(null, "Unable to execute dumpngdio!!!");
		}
	    }
	}
	else {
	    try {
		String[] 	cmd = { dumpngdio, fileName, tempFile };

		Process p = Runtime.getRuntime().exec(cmd);
		p.waitFor();
	    } catch ( Throwable e ) {
		Utils.ErrorDialog(null, "Unable to execute dumpngdio!!!");
	    }
	}

	file = new File(tempFile);

	if ( !file.exists() ) {
	    Utils.ErrorDialog(null, "File not found: " + tempFile);
	    return false;
	}

	// prepare a token stream to read from the file
	TokenStream stream = new TokenStream(file);

	String tempStr;

	// Unrecognised lines are skipped; each recognised header hands the stream to ReadData, which
	// consumes the following line.
	while ( stream.GetLine() ) {
	    tempStr		= stream.GetWord();

	    if ( tempStr.length() > 0 ) {
		if ( tempStr.equals(PRIMARY_INPUT_PINS_STR) ) {
		    m_inputs = ReadData(stream, 1);
		}
		else if ( tempStr.equals(PRIMARY_OUTPUT_PINS_STR) ) {
		    m_outputs = ReadData(stream, 2);
		}
		else if ( tempStr.equals(PRIMARY_BI_DIRECTIONAL_PINS_STR) ) {
		    m_bidirects = ReadData(stream, 4);
		}
		else if ( tempStr.equals(REGISTER_BLOCKS_STR) ) {
		    m_registers = ReadData(stream, 8);
		}
		else if ( tempStr.equals(GLOBAL_FCLK_STR) ) {
		    m_glbFCLKs = ReadData(stream, 16);
		}
		else if ( tempStr.equals(GLOBAL_FOE_STR) ) {
		    m_glbFOEs = ReadData(stream, 32);
		}
		else if ( tempStr.equals(GLOBAL_FSR_STR) ) {
		    m_glbFSRs = ReadData(stream, 64);
		}
	    }
	}

	stream.Close();

	// The temporary copy is removed once it has been parsed.
	file.delete();

	return true;
    }

    /**
     * Removes the entry from the array named by its own type code; a null entry or an unknown code
     * does nothing.
     */
    public void RemoveData(InputData inputData) {
	if ( inputData != null ) {
	    switch ( inputData.RetType() ) {
		case 1:
		    m_inputs.Remove(inputData);
		return;
		case 2:
		    m_outputs.Remove(inputData);
		return;
		case 4:
		    m_bidirects.Remove(inputData);
		return;
		case 8:
		    m_registers.Remove(inputData);
		return;
		case 16:
		    m_glbFCLKs.Remove(inputData);
		return;
		case 32:
		    m_glbFOEs.Remove(inputData);
		return;
		case 64:
		    m_glbFSRs.Remove(inputData);
		return;
	    }
	}
    }

    /**
     * Searches the arrays in a fixed order (inputs, outputs, bidirectional, registers, FCLK, FOE,
     * FSR) and returns the first entry with an equal name, or null; arrays never read are skipped.
     */
    public InputData RetDataWithName(String name) {
	InputData		inputData;

	if ( m_inputs != null ) {
	    for ( int i = 0; i < m_inputs.RetSize(); i++ ) {
		inputData = m_inputs.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	if ( m_outputs != null ) {
	    for ( int i = 0; i < m_outputs.RetSize(); i++ ) {
		inputData = m_outputs.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	if ( m_bidirects != null ) {
	    for ( int i = 0; i < m_bidirects.RetSize(); i++ ) {
		inputData = m_bidirects.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}
	if ( m_registers != null ) {
	    for ( int i = 0; i < m_registers.RetSize(); i++ ) {
		inputData = m_registers.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	if ( m_glbFCLKs != null ) {
	    for ( int i = 0; i < m_glbFCLKs.RetSize(); i++ ) {
		inputData = m_glbFCLKs.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	if ( m_glbFOEs != null ) {
	    for ( int i = 0; i < m_glbFOEs.RetSize(); i++ ) {
		inputData = m_glbFOEs.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	if ( m_glbFSRs != null ) {
	    for ( int i = 0; i < m_glbFSRs.RetSize(); i++ ) {
		inputData = m_glbFSRs.RetElementAt(i);

		if ( name.equals(inputData.RetName()) ) {
		    return inputData;
		}
	    }
	}

	return null;
    }
}
