/*
 * Copies the files of one output product from an IP core into a destination directory, optionally
 * rewriting the bus bracket characters of EDIF netlists to match the project's BusFormat property.
 * The constructor fixes the source list and reads the bus format once. getFilesToGenerate reports
 * destination paths and, if no source list was given, fetches it from the core; generate needs
 * that list, since it reads srcFileList without a null check. generate streams each source file in
 * 4K chunks, replacing or removing '<' and '>' when tailoring applies and the first six bytes
 * match none of the encryption markers. Each failure is reported through MessageManager and
 * signalled with GenerateException.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.GenerateException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class FileCopyGenerator extends Generator {

    /**
     * Prefix for message ids; each call appends a suffix such as msgId0.
     */
    public static final String mikp = "message.encore.coregen.elaborate.FileCopyGenerator.";
	
	/**
	 * Source paths as passed to IPCore.getFile; may be null until getFilesToGenerate loads it.
	 */
	Vector srcFileList;
	/**
	 * Built on the first getFilesToGenerate call and reused unchanged on later calls.
	 */
	Vector destFileList;
	
	/**
	 * Bus bracket tailoring flag; the constructor clears it when the BusFormat property lookup
	 * throws.
	 */
	private boolean tailorBusBrackets;
	private String busFormat;
	
    /**
     * Six-character markers compared against the first six bytes of an EDIF file; a match turns
     * bracket conversion off for that file.
     */
    public static final String XILENCRYPTV0 = "XlxV30";
    public static final String XILENCRYPTV1 = "XlxV31";
    public static final String XILENCRYPTV2 = "XlxV32";		

    public FileCopyGenerator(Elaborator elab, String outputProduct,
			     Vector srcFileList, boolean tailorBusBrackets) {
    	super(elab);

	MessageManager.debugMsg("FileCopy ctor SRC: " + 
				outputProduct + "::" + srcFileList);
	super.outputProduct = outputProduct;
	this.srcFileList = srcFileList;

	// A null list is only reported here; getFilesToGenerate can later load the list from the core.
	if (this.srcFileList == null) {
	    MessageManager.displayMessage(mikp + "msgId0", 1, 
		"NULL file list passed to FileCopyGenerator for output product: {0}.",
		outputProduct);
	}

	this.tailorBusBrackets = tailorBusBrackets;
	if (this.tailorBusBrackets) {
	    try {
		busFormat = PropertyManager.getProjectProperty("BusFormat");
	    } catch (InvalidPropertyException ipex) {
		MessageManager.displayMessage(mikp + "msgId101", 1, 
		  "Unable to get bus format for selected vendor." +
		  " Fixed core implementation netlist file may have" +
		  " the incorrect bus bracket symbols.");
		// With tailoring off, EDIF files are copied unchanged.
		this.tailorBusBrackets = false;
	    }
	}
    }

    /**
     * Appends one destination path per source file to files. The first call derives destFileList
     * as destDir + fileSep + the name getBaseFileName returns for each source; later calls append
     * that same list again. A null or empty destDir is only logged and does not stop the paths
     * being built.
     */
    public void getFilesToGenerate(Vector files)
	throws GenerateException {
	IPCore ipc = super.myElab.ipCore;
	String destDir = super.myElab.destDir;

	if (super.myElab.ipCore == null) {
	    MessageManager.displayMessage(mikp + "msgId1", 1, 
		 "getFilesToGenerate: IPCore has not been set!");
	    throw new GenerateException();
	}

	if (files == null) {
	    MessageManager.displayMessage(mikp + "msgId2", 1, 
		"getFilesToGenerate: File Vector argument is NULL!");
	    throw new GenerateException();
	}

	// srcFileList is normally set by FixedElaborator.addGenerators()
	if (srcFileList == null) {
	    MessageManager.debugMsg("getFilesToGenerate: srcFileList is NULL." +
		 "  Should have been set in FixedElaborator.addGenerators().");
	    try {
		// Fills the source list that generate depends on; any failure to fetch it aborts with
		// GenerateException.
		srcFileList = ipc.getFileList(super.outputProduct, true);
	    } catch (EncoreException ee) {
	    	MessageManager.displayMessage(mikp + "msgId3", 1,
		"getFilesToGenerate - EE: Cannot retrieve Stream(s) associated with user selected output product {0} for FixedPoint Core {1}.",
		super.outputProduct, ((IPProperty)ipc).getValue("module"));
		throw new GenerateException();
	    } catch (IOException ioe) {
	    	MessageManager.displayMessage(mikp + "msgId4", 1,
		"getFilesToGenerate - IO: Cannot retrieve Stream(s) associated with user selected output product {0} for FixedPoint Core {1}.",
		super.outputProduct, ((IPProperty)ipc).getValue("module"));
		throw new GenerateException();
	    }
	}

	if (destFileList==null) {
	    destFileList = new Vector();
	}

	if ((destDir == null) || (destDir.equals(""))) {
	    MessageManager.debugMsg("getFilesToGenerate: destDir is NULL or empty.");
	}

	// If the destFileList is empty...
	if (destFileList.isEmpty()) {

	    // generate the destination files from Core file list
	    for (int i = 0; i < srcFileList.size(); i++) {
		String destFile;

		// A GenerateException from getBaseFileName propagates to the caller unchanged.
		String srcFileName = getBaseFileName((String)srcFileList.elementAt(i));
		destFile = destDir + fileSep + srcFileName;

		destFileList.addElement(destFile);
		files.addElement(destFile);
	    }
	}

	// use the already-set destFileList files
	else {
	    for (int i = 0; i < destFileList.size(); i++) {
		files.addElement(destFileList.elementAt(i));
	    }
	}

	MessageManager.debugMsg("getFilesToGenerate: SOURCE files: " +
				 srcFileList.toString());
	MessageManager.debugMsg("getFilesToGenerate: DESTINATION files: " +
				 destFileList.toString());
    }

    /**
     * For each non-empty source path: open the core stream, choose the bracket mode, open the
     * destination file, copy chunk by chunk, then close all three streams. A file counts as
     * complete only when read returns -1; otherwise a GenerateException follows the closing, and
     * files copied earlier stay written.
     */
    public void generate() throws GenerateException {
	IPCore ipc = super.myElab.ipCore;
	String destDir=super.myElab.destDir;
	String srcFilePath=null;
	String destFilePath = null;
	String destFileName = null;

	//
	// Read each file from source, via the IPCore, and
	// write it out to the destination file.
	//
	int coreStreamBytes;
	int coreBufSize; 
	byte[] buf = null;
	InputStream coreStream = null;
	BufferedInputStream bufCoreInputStream = null;
	BufferedOutputStream bufOutputStream = null;
	//
	int i;
	boolean isFirstRead;

	// ============================================
	// Loop thru each of the source files desired 
	// for a specific Output Product.
	for (i=0; i<srcFileList.size(); i++) {

	    srcFilePath = (String)srcFileList.elementAt(i);
	    // Skipped entries still advance i, so they count toward the final i == 0 test.
	    if (srcFilePath == null || srcFilePath.equals("")) {
		MessageManager.debugMsg("generate: BOGUS SOURCE FILENAME." );
		continue;
	    }

	    //
	    // Open the InputStream from the IPCore.
	    //

	    try {
		coreStream = ipc.getFile(srcFilePath);
	    } catch (EncoreException ee) {
	    	MessageManager.displayMessage(mikp + "msgId5", 1,
		"generate - EE: Cannot retrieve Stream(s) associated with user selected output product {0} for FixedPoint Core {1}.",
		super.outputProduct, ((IPProperty)ipc).getValue("module"));
		MessageManager.debugMsg(".... srcFilePath: " + srcFilePath);
		throw new GenerateException();
	    } catch (IOException ioe) {
	    	MessageManager.displayMessage(mikp + "msgId6", 1,
		"generate - IO: Cannot retrieve Stream(s) associated with user selected output product {0} for FixedPoint Core {1}.",
		super.outputProduct, ((IPProperty)ipc).getValue("module"));
		MessageManager.debugMsg(".... srcFilePath: " + srcFilePath);
		throw new GenerateException();
	    }
	    // A null stream is treated like a retrieval failure and aborts the whole run.
	    if (coreStream == null) {
	    	MessageManager.displayMessage(mikp + "msgId7", 1,
				"FileCopyGenerator: IPCore returned a NULL InputStream for product {0}.",
                      super.outputProduct);
		MessageManager.debugMsg(".... srcFilePath: " + srcFilePath);
		throw new GenerateException();
	    }

	    //
	    // Open up an OutputStream to a file created in
	    // the destination directory.
	    //
	    try {
		destFileName = getBaseFileName(srcFilePath);
	    } catch (GenerateException e) {
	    	MessageManager.displayMessage(mikp + "msgId8", 1,
		   "FileCopyGenerator: Cannot get base file name for outputproduct {0}.",
		   super.outputProduct);
		throw new GenerateException();
	    }

	    // The defaults describe a plain copy; '<' and '>' are the characters searched for, and the
	    // bracket variables hold their replacements.
	    boolean convert = false;
	    boolean edifFile = isEdifFile(destFileName);
	    boolean filterOnly = false;
	    int openBracket = '<';
	    int closeBracket = '>';

	    // Only EDIF files are tailored, and only when the constructor kept tailoring enabled.
	    if (tailorBusBrackets && edifFile) {
		MessageManager.debugMsg("Tailoring Edif Netlist: "+destFileName+
					 "  with brackets: "+busFormat);
		// The replacements would again be angle brackets, so convert stays false and the file is
		// copied as is.
		if (busFormat.equals("BusFormatAngleBracket")) {
		   // do nothing (no change);
		}
		else {
		    if (busFormat.equals("BusFormatSquareBracket")) {
			openBracket = '[';
			closeBracket = ']';
			convert = true;
		    } else if (busFormat.equals("BusFormatParen")) {
			openBracket = '(';
			closeBracket = ')';
			convert = true;
		    } else if (busFormat.equals("BusFormatNoDelimiter")) {
			// Stripping mode drops both bracket characters, and openBracket and closeBracket go
			// unused.
			filterOnly = true;
			convert = true;
		    } else {
			// Unknown formats leave convert false, so the file is still copied, just unchanged.
			MessageManager.displayMessage(mikp + "msgId102", 
			   1,	"Illegal bus format string <" +
			   busFormat + "> detected.  No tailoring of edif " +
			   "file will occur.");
		    }
		}
	    }
		
	    bufCoreInputStream = new BufferedInputStream(coreStream);
	    if (bufCoreInputStream == null) {
		MessageManager.displayMessage(mikp + "msgId9", 1,
			"FileCopyGenerator: Unable to open BufferedInputStream.");
		throw new GenerateException();
	    }
	    destFilePath = destDir + fileSep + destFileName;
	    bufOutputStream = null;
	    try {
		// If opening fails, bufOutputStream stays null and the check below closes the input before
		// throwing.
		bufOutputStream = new BufferedOutputStream(new FileOutputStream(destFilePath));
	    } catch (IOException ioe) {
		MessageManager.displayMessage(mikp + "msgId10", 1,
				"FileCopyGenerator: Failure to open BufferedOutputStream"+
				"for output product {0}.  {1}", destFilePath, ioe.getMessage());
	    }
	    if (bufOutputStream == null) {
		MessageManager.displayMessage(mikp + "msgId11", 1, 
			"FileCopyGenerator: Unable to open BufferedOutputStream.");
		try {
		    bufCoreInputStream.close();
		} catch (IOException ioe) {
		}
		throw new GenerateException();
	    }

	    //
	    // Read the bytes from the IPCore file, one buffer at a time,
	    // and write them to the local file associated with the Destination
	    //
	    boolean eofFlg = false;

	    isFirstRead = true;
	    // The buffer size bounds each read; filteredBuf gets the same size because filtering can
	    // only shorten a chunk.
	    coreBufSize = 4 * 1024;  // 4K buffer
	    buf = new byte[coreBufSize];

	    byte[] filteredBuf = null;

	    /* Loop til no bytes read - ok end-of-file condition */
	    while (!eofFlg) {
		try {
		    coreStreamBytes = bufCoreInputStream.read(buf, 0, coreBufSize);
		    if (coreStreamBytes == -1) {
			/* EOF */
			eofFlg = true;
			break;
		    } else {  // Go round again...
			// The encryption test runs on the first chunk only; if that read returned fewer than
			// six bytes, the zero bytes of the fresh buffer take part in the comparison.
			if (isFirstRead == true) {
			    if (convert == true) {
				String encrypt = new String(buf, 0, 6);
				if(encrypt != null) {
				    if(encrypt.equals(XILENCRYPTV0) == true
					|| encrypt.equals(XILENCRYPTV1) == true
					    || encrypt.equals(XILENCRYPTV2) == true) {
					// Encrypted content is copied verbatim; with convert now false, filteredBuf is
					// never allocated or used.
					convert = false;
					MessageManager.displayMessage(mikp + "msgId103", 
					  0, "Encrypted edif file detected. " +
					  "No bus bracket substitution will be attempted.");
				    }
				    else if (filterOnly == true) {
					// filteredBuf exists only when convert and filterOnly are both still true,
					// which are exactly the cases that write from it.
					filteredBuf = new byte[coreBufSize];
				    }
				}
			    }
			}
			isFirstRead = false;
			int filterCount = 0;
			if (convert) {
			    // Example: the chunk bytes a<3> become a[3] under BusFormatSquareBracket, or a3
			    // with filterCount 2 under BusFormatNoDelimiter.
			    for (int ii=0; ii<coreStreamBytes; ii++) {
				byte nextByte = buf[ii];
				if (filterOnly) {
				    if ((char) nextByte == '<' || (char) nextByte == '>') {
					// remove bracket
				    } else {
					filteredBuf[filterCount] = buf[ii];
					filterCount += 1;
				    }
				} else {
				    // Replacement is one byte for one byte, so buf can be changed in place.
				    // Filtering shortens the data and needs filteredBuf.
				    if ((char) nextByte == '<') {
					buf[ii] = (byte) openBracket;
				    } else if ((char) nextByte == '>') {
					buf[ii] = (byte) closeBracket;
				    }
				}
			    }
			}
			try {
			    // Filtered output writes only filterCount bytes; otherwise the full chunk,
			    // possibly changed in place, is written.
			    if (convert && filterOnly) {
				bufOutputStream.write(filteredBuf, 0, filterCount);
			    } else {
				bufOutputStream.write(buf, 0, coreStreamBytes);
			    }
			} catch (IOException ioe) {
			    MessageManager.displayMessage(mikp + "coreStreamWriteFailure", 
							   1, 
					  "FileCopyGenerator: Failure to write part of Core stream for output product {0}.  {1}",
					  		  destFilePath, ioe.getMessage());
			    // A read or write failure ends this file's copy with eofFlg unset; generate throws
			    // once the streams are closed, as the destination is partial.
			    break;
			}
		    }
		} catch (IOException ioe) {
	    	    MessageManager.displayMessage(mikp + "coreStreamReadFailure", 
							1, 
			   "FileCopyGenerator: Failure to read part of Core stream for output product {0}.  {1}",
			   		  destFilePath, ioe.getMessage());
			// Leaves eofFlg false, so the check after closing throws for this file.
			break;
		}
	    } /* end while */
	  
	    // close and clean up
	    try {
		// Each close is attempted even if an earlier one fails; input close errors are only
		// reported, as the copied bytes are already handed to the output stream.
		bufCoreInputStream.close();
	    } catch (IOException ioe) {
	    	MessageManager.displayMessage(mikp + "bufInStreamCloseFailure", 
		      1, 
		      "FileCopyGenerator: Error closing buffered input stream for for output product {0}.  {1}",
					 destFilePath, ioe.getMessage());
	    }
	    try {
		coreStream.close();
	    } catch (IOException ioe) {
	    	MessageManager.displayMessage(mikp + "msgId14", 
					1, 
			      "FileCopyGenerator: Error closing product stream for for output product {0}.  {1}",
					  destFilePath, ioe.getMessage());
	    }
	    try {
		bufOutputStream.close();
	    } catch (IOException ioe) {
	    	MessageManager.displayMessage(mikp + "bufOutStreamCloseFailure", 
				    1, 
		      "FileCopyGenerator: Error closing buffered output stream for for output product {0}.  {1}",
						destFilePath, ioe.getMessage());
		// Closing writes out the buffered rest, so the destination is partial.
		throw new GenerateException();
	    }
	    if (!eofFlg) {
		throw new GenerateException();
	    }
	}  /* end for */

	// at least one source file must exist
	if (i == 0) {
	    throw new GenerateException();
	}
    }
				
    /**
     * Case-insensitive suffix test: names ending in edn or edif count as EDIF, e.g. x.edn and
     * net.EDIF both give true. Names shorter than five characters are rejected first, which also
     * keeps substring(len-4) in range.
     */
    private boolean isEdifFile(String fname) {
	if (fname == null) {
	    return false;
	}
	int len = fname.length();
	if (len < 5) {
	    return false;
	}
	String suffix = fname.substring(len-3);
	if (suffix != null &&
	    (suffix.equalsIgnoreCase("edn") || fname.substring(len-4).equalsIgnoreCase("edif"))) {
	    return true;
	}
	return false;
    }
}
