/*
 * Parses a line-oriented network description file into a Network. Read fetches one line at a time
 * and dispatches on its first word to a reader method. It stops at end of file, or as soon as a
 * reader has cleared m_status. The readers share the TokenStream and a one-line lookahead rule: a
 * reader that peeks at a line it does not own rewinds it and returns false, and Read then skips
 * its next GetLine so that line's keyword is dispatched. Instances, function blocks and nodes all
 * live in m_network, so a NETWORK line must precede them.
 */
import java.io.File;

//
// ReadNDS
//  Reads a network description file and builds a Network from it
//
class ReadNDS {
    private final static String NETWORK_STR		= "NETWORK";
    private final static String NDS_INFO_STR		= "NDS_INFO";
    private final static String INPUT_INSTANCE_STR	= "INPUT_INSTANCE";
    private final static String OUTPUT_INSTANCE_STR	= "OUTPUT_INSTANCE";
    private final static String UIM_INSTANCE_STR	= "UIM_INSTANCE";
    private final static String MACROCELL_INSTANCE_STR	= "MACROCELL_INSTANCE";
    private final static String SIGNAL_INSTANCE_STR	= "SIGNAL_INSTANCE";
    private final static String SRFF_INSTANCE_STR	= "SRFF_INSTANCE";
    private final static String BUF_INSTANCE_STR	= "BUF_INSTANCE";
    private final static String FB_INSTANCE_STR		= "FB_INSTANCE";
    private final static String FB_ORDER_OF_INPUTS_STR	= "FB_ORDER_OF_INPUTS";
    private final static String INPUT_NODE_TYPE_STR	= "INPUT_NODE_TYPE";
    private final static String OUTPUT_NODE_TYPE_STR	= "OUTPUT_NODE_TYPE";
    private final static String NODE_STR		= "NODE";
    private final static String SPPTERM_STR		= "SPPTERM";
    private final static String FBPIN_STR		= "FBPIN";
    private final static String IV_TRUE_STR		= "IV_TRUE";
    private final static String IV_FALSE_STR		= "IV_FALSE";
    private final static String NULL_STR		= "NULL";

    /**
     * Created by ReadNetwork and reset at the start of each Read; every reader except ReadNDSInfo
     * depends on a NETWORK line having been seen first.
     */
    private Network		m_network = null;
    /**
     * Cleared by ReadNDSInfo or ReadNetwork on bad input; Read checks it after each record and
     * abandons the file when it is false.
     */
    private boolean		m_status;
    /**
     * Device looked up from the NDS_INFO line; ReadNetwork hands whatever it holds to the new
     * Network, so the device reaches the Network when NDS_INFO comes before NETWORK.
     */
    private DeviceStat		m_device;

    private boolean IsStatusOK() {
	return m_status;
    }

    //
    //  Method ReadNDSInfo
    //
    private boolean ReadNDSInfo(TokenStream stream, DeviceList deviceList) {
	stream.GetWord();	// Version

	stream.GetWord();	// Device ( e.g., 7192aQC44-15 )

	// An empty device name clears m_status; the lookup below still runs, but Read stops on the
	// cleared status either way.
	String deviceStr	= stream.GetWord();

	if ( deviceStr.length() == 0 ) {
	    m_status	= false;
	    // need error msg
	}

	// A device missing from the list, or one whose data ReadDevice cannot load, also clears
	// m_status.
	m_device = deviceList.RetDevices().RetDevice(deviceStr);
	if ( m_device != null ) {
	    ReadDevice	readDevice = new ReadDevice();
	    if ( !readDevice.Read(m_device) ) {
		m_status = false;
		// need error msg
	    }
	}
	else {
	    m_status = false;
	    // need Error msg 
	}

	// Returns true unconditionally: the record is one line, so Read fetches the next line itself.
	return true;
    }

    //
    //  Method ReadNetwork
    //
    private boolean ReadNetwork(TokenStream stream) {
	String	networkName;

	// The network name is the only field; an empty one clears m_status and leaves m_network null.
	networkName	= stream.GetWord();

	if ( networkName.length() == 0 ) {
	    m_status	= false;
	    // Need error msg
	}
	else {
	    m_network	= new Network(networkName);
	    m_network.SetDevice(m_device);
	}

	return true;
    }

    //
    //  Method ReadPterm
    //
    private Pterm ReadPterm(TokenStream stream) {
	String	termStr;
	// Reads one product term from the rest of the current line: a count, then that many pairs of
	// value word and node name, so "2 v1 X v2 Y" yields two PtermNodes for X and Y. A count of 0
	// means a single value word follows, stored as a constant with a null node.
	int	numOfTerm = stream.GetInt();

	Pterm	pterm = new Pterm();
	Node ptermNode;

	if ( numOfTerm != 0 ) {
	    for ( int i = 0; i < numOfTerm; i++ ) {
		termStr		= stream.GetWord();

		String name	= stream.GetWord();

		// We allow forward object here
		ptermNode	= m_network.RetNodeWithName(name, Network.CreateIfNew);

		pterm.Add(new PtermNode(ptermNode, PtermNode.ToVal(termStr)));
	    }
	}
	else {
	    // have to treat as constant, when one single number
	    termStr		= stream.GetWord();
	    // add the constant to the pterm
	    pterm.Add(new PtermNode(null, PtermNode.ToVal(termStr)));

	}

	return pterm;
    }

    //
    //  Method ReadNode
    //
    private boolean ReadNode(TokenStream stream, Instance instance) {
	// Reads the bit records of an instance whose input and output counts came from its header: per
	// bit, an optional skipped line, a BIT line with name, type word and from/to range, then
	// optional SPPTERM lines forming the bit's expression. Returns false when it stopped on a
	// rewound lookahead line, true when the caller should fetch a fresh line.
	String	tempStr;

	boolean	continueRead = true;
	// The header counts must match the bit records that follow, since each loop reads exactly that
	// many records regardless of content.
	int	numOfInput = instance.RetNumOfInputs();
	int	i;

	for ( i = 0; i < numOfInput; i++ ) {
	    // When the previous bit ended on a rewound lookahead line, that line stands in for the
	    // line normally skipped here, so only the second GetLine is done.
	    if ( continueRead )	stream.GetLine();
	    else		continueRead = true;

	    stream.GetLine();
						// BIT<0>
	    stream.GetWord();			// BIT
	    String bitName	= stream.GetWord();
						// <0>

	    stream.GetInt();			// 0
	    tempStr = stream.GetWord();		// PRIMARY_INPUT
	    stream.GetInt();			// 0
	    stream.GetLong();			// address of h/w instance

	    stream.GetWord();	// memelem
	    stream.GetWord();	// None
	    stream.GetWord();	stream.GetWord();
	    
						// 0 0
	    int from = stream.GetInt();
	    int to = stream.GetInt();

	    // The node is found or created by name, so a bit already named in an earlier product term
	    // gets its type and output range filled in here.
	    Node bitNode = m_network.RetNodeWithName(bitName, Network.CreateIfNew);
	    bitNode.SetType(Node.StrToType(tempStr));
	    bitNode.SetOutput(new InstanceOutputType(from, to));

	    // The line after the BIT line either starts with SPPTERM, starts with some other word, or
	    // is empty.
	    stream.GetLine();

	    tempStr = stream.GetWord();
	    // An empty first word leaves continueRead true, so the next bit skips a line as usual; any
	    // other word, SPPTERM or not, ends up rewound for the caller.
	    if ( tempStr.length() > 0 ) {		// SPPTERM ....
		if ( tempStr.equals(SPPTERM_STR) ) {
		    Expr expr = new Expr();

		    // Each SPPTERM line adds one product term; the loop ends at the first line whose first
		    // word differs, an empty line included.
		    while ( tempStr.equals(SPPTERM_STR) ) {
			Pterm pterm = ReadPterm(stream);
			expr.AddPterm(pterm);		// add a term to expression

			stream.GetLine();		// skip timing value
			tempStr = stream.GetWord();
		    }

		    bitNode.SetExpr(expr);
		}

		stream.RestoreLine();
		continueRead = false;
	    }

	    instance.AddInput(bitNode);
	}

	// Output bits use the same record layout; continueRead carries over from the last input bit so
	// its lookahead is honoured.
	numOfInput = instance.RetNumOfOutputs();

	for ( i = 0; i < numOfInput; i++ ) {
	    if ( continueRead )	stream.GetLine();
	    else		continueRead = true;

	    stream.GetLine();
						// BIT<0>
	    stream.GetWord();			// BIT
	    String bitName	= stream.GetWord();
						// <0>

	    stream.GetInt();			// 0
	    tempStr = stream.GetWord();		// PRIMARY_INPUT
	    stream.GetInt();			// 0
	    stream.GetLong();			// address of h/w instance

	    stream.GetWord();	// memelem
	    stream.GetWord();	// None
	    stream.GetWord();	stream.GetWord();

	    int from = stream.GetInt();		// 0 0
	    int to = stream.GetInt();

	    Node bitNode = m_network.RetNodeWithName(bitName, Network.CreateIfNew);
	    bitNode.SetType(Node.StrToType(tempStr));
	    bitNode.SetOutput(new InstanceOutputType(from, to));

	    stream.GetLine();

	    tempStr = stream.GetWord();
	    if ( tempStr.length() > 0 ) {		// SPPTERM ....
		if ( tempStr.equals(SPPTERM_STR) ) {
		    Expr expr = new Expr();

		    while ( tempStr.equals(SPPTERM_STR) ) {
			Pterm pterm = ReadPterm(stream);
			expr.AddPterm(pterm);		// add a term to expression

			stream.GetLine();		// skip timing value
			tempStr = stream.GetWord();
		    }

		    bitNode.SetExpr(expr);
		}

		stream.RestoreLine();
		continueRead = false;
	    }

	    instance.AddOutput(bitNode);
	}

	// Reflects only the last bit read; with no inputs and no outputs it stays true.
	return continueRead;
    }

    //
    //  Method ReadMCSignal
    //
    private boolean ReadMCSignal(TokenStream stream, 
                                 MacroCellInstance macrocell, int type) {
	// Reads one sub-instance header inside a macrocell (name, discarded output name, attribute,
	// input and output counts) and its bit records, then attaches it to the macrocell by kind. An
	// unknown type reads only the header and returns true.
	String	inputStr;
	long	attribute;

	boolean	continueRead = true;

	inputStr	= stream.GetWord();
	stream.GetWord();		// output name

	attribute	= stream.GetLong();

	int numOfInput	= stream.GetInt();
	int numOfOutput	= stream.GetInt();

	switch ( type ) {
	    case Instance.SIGNAL: {		// signal instance
		SignalInstance	signalInstance = new SignalInstance(inputStr);

		signalInstance.SetAttr(attribute);
		signalInstance.SetNumOfInputs(numOfInput);
		signalInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, signalInstance);

		macrocell.SetSignal(signalInstance);
	    }
	    break;

	    case Instance.SRFF: {		// srff instance
		SrffInstance	srffInstance = new SrffInstance(inputStr);

		srffInstance.SetAttr(attribute);
		srffInstance.SetNumOfInputs(numOfInput);
		srffInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, srffInstance);

		macrocell.SetSrff(srffInstance);
	    }
	    break;

	    case Instance.BUF: {		// buf instance
		BufInstance	bufInstance = new BufInstance(inputStr);

		bufInstance.SetAttr(attribute);
		bufInstance.SetNumOfInputs(numOfInput);
		bufInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, bufInstance);

		macrocell.SetBuf(bufInstance);
	    }

	    break;
	}

	return continueRead;
    }

    //
    //  Method ReadInstance
    //
    private boolean ReadInstance(TokenStream stream, int type) {
	// Header fields differ by kind: INPUT has negate and latched flags plus a skipped word before
	// the name, OUTPUT has only a negate flag, UIM has no prefix, and MACROCELL has one skipped
	// word. Each instance is inserted into m_network after its bits are read, and the returned
	// flag follows the lookahead rule of ReadNode.
	String	tempStr;
	boolean	continueRead = true;

	switch ( type ) {
	    case Instance.INPUT: {		// input instance
		String	inputStr;
		long	attribute;
		int	negate;
		int	latched;

		negate		= stream.GetInt();
		latched		= stream.GetInt();

		stream.GetWord();

		inputStr	= stream.GetWord();
		stream.GetWord();		// output name

		attribute	= stream.GetLong();

		int numOfInput	= stream.GetInt();
		int numOfOutput	= stream.GetInt();

		InputInstance inputInstance = new InputInstance(inputStr);

		// Any non-zero flag value counts as set.
		if ( negate != 0 )	inputInstance.SetNegate(true);
		else			inputInstance.SetNegate(false);

		if ( latched != 0 )	inputInstance.SetLatched(true);
		else			inputInstance.SetLatched(false);


		inputInstance.SetAttr(attribute);
		inputInstance.SetNumOfInputs(numOfInput);
		inputInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, inputInstance);

		// connecting inputInstance to the network
		m_network.InsertInstance(inputInstance);
	    }
	    break;

	    case Instance.OUTPUT: {		// output instance

		String	inputStr;
		long	attribute;
		int	negate;

		negate		= stream.GetInt();

		inputStr	= stream.GetWord();
		stream.GetWord();		// output name

		attribute	= stream.GetLong();

		int numOfInput	= stream.GetInt();
		int numOfOutput	= stream.GetInt();


		OutputInstance outputInstance = new OutputInstance(inputStr);

		if ( negate != 0 )	outputInstance.SetNegate(true);
		else			outputInstance.SetNegate(false);

		outputInstance.SetAttr(attribute);
		outputInstance.SetNumOfInputs(numOfInput);
		outputInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, outputInstance);

		m_network.InsertInstance(outputInstance);
	    }
	    break;

	    case Instance.UIM: {		// uim instance
		String	inputStr;
		long	attribute;

		inputStr	= stream.GetWord();
		stream.GetWord();		// output name

		attribute	= stream.GetLong();

		int numOfInput	= stream.GetInt();
		int numOfOutput	= stream.GetInt();


		Instance	uimInstance =
					new UimInstance(inputStr);

		uimInstance.SetAttr(attribute);
		uimInstance.SetNumOfInputs(numOfInput);
		uimInstance.SetNumOfOutputs(numOfOutput);

		continueRead = ReadNode(stream, uimInstance);

		m_network.InsertInstance(uimInstance);
	    }
	    break;

	    case Instance.MACROCELL: {	// macrocell instance
		String	inputStr;
		long	attribute;

		stream.GetWord();

		inputStr	= stream.GetWord();
		stream.GetWord();		// output name

		attribute	= stream.GetLong();

		int numOfInput	= stream.GetInt();
		int numOfOutput	= stream.GetInt();

		MacroCellInstance macrocell = new MacroCellInstance(inputStr);

		macrocell.SetAttr(attribute);
		macrocell.SetNumOfInputs(numOfInput);
		macrocell.SetNumOfOutputs(numOfOutput);
		
		continueRead = ReadNode(stream, macrocell);

		// If ReadNode left no lookahead, move to the next line before peeking for the optional
		// sub-instance sections.
		if ( continueRead ) {
		    stream.GetLine(); // -> skip fill in field
		}

		// Optional SIGNAL, SRFF and BUF sections are checked in that order; when one is absent its
		// peeked line is rewound and continueRead stays false, so the next check reads that same
		// word again.
		continueRead = false;
		tempStr = stream.GetWord();
		if ( tempStr.equals(SIGNAL_INSTANCE_STR) ) {
		    continueRead = ReadMCSignal(stream, macrocell, Instance.SIGNAL);
		}
		else {
		    stream.RestoreLine();
		}

		if ( continueRead ) {
		    stream.GetLine();
		}

		continueRead = false;
		tempStr = stream.GetWord();
		// One blank line is stepped over before the SRFF check; the BUF check below does the same.
		if ( tempStr.length() == 0 ) {
		    stream.GetLine();
		    tempStr = stream.GetWord();
	        }

		if ( tempStr.equals(SRFF_INSTANCE_STR) ) {
		    continueRead = ReadMCSignal(stream, macrocell, Instance.SRFF);
		}
		else {
		    stream.RestoreLine();
	        }

		if ( continueRead ) {
		    stream.GetLine();
		}

		continueRead = false;
		tempStr = stream.GetWord();
		if ( tempStr.length() == 0 ) {
		    stream.GetLine();
		    tempStr = stream.GetWord();
		}

		if ( tempStr.equals(BUF_INSTANCE_STR) ) {
		    continueRead = ReadMCSignal(stream, macrocell, Instance.BUF);
		}
		else {
		    stream.RestoreLine();
		}

		// The macrocell is inserted only after its sub-instances are attached; the returned flag
		// comes from the BUF section, or is false when there is none.
		m_network.InsertInstance(macrocell);
	    }
	    break;
	}

	return continueRead;
    }

    //
    //  Method ReadFBPin
    //
    private void ReadFBPin(TokenStream stream, FBInstance fbInstance) {
	// Reads one FBPIN line and links the named instances, which earlier records must already have
	// inserted, to the function block at that pin; names not found in m_network are ignored
	// without error.
	int	pinNum;

	// Example: pin 3 in the file is stored at index 2.
	pinNum		= stream.GetInt() - 1; // NOTE!!! in file start at 1

	// Layout is pin number and macrocell name, then three pairs of an int and a name (input,
	// output, pin name), then the pin type. NULL marks an absent name.
	String macrocellStr	= stream.GetWord();

	// The integer before each name is read and discarded.
	stream.GetInt();
	String inputStr	= stream.GetWord();

	stream.GetInt();
	String outputStr= stream.GetWord();

	stream.GetInt();
	String pin	= stream.GetWord(); // pin name

	long pinType	= stream.GetLong();

	Instance thisInstance;

	if ( !macrocellStr.equals(NULL_STR) ) {
	    thisInstance = m_network.RetInstanceWithName(macrocellStr);

	    if ( thisInstance != null ) {
		fbInstance.AddInstance(thisInstance, pinNum, Instance.MACROCELL);
	    }
	}

	if ( !inputStr.equals(NULL_STR) ) {
	    thisInstance = m_network.RetInstanceWithName(inputStr);

	    if ( thisInstance != null ) {
		// Only the input and output entries receive the pin name and type.
		thisInstance.SetPin(pin);
		thisInstance.SetType(pinType);

		fbInstance.AddInstance(thisInstance, pinNum, Instance.INPUT);
	    }
	}

	if ( !outputStr.equals(NULL_STR) ) {
	    thisInstance = m_network.RetInstanceWithName(outputStr);

	    if ( thisInstance != null ) {
		thisInstance.SetPin(pin);
		thisInstance.SetType(pinType);

		fbInstance.AddInstance(thisInstance, pinNum, Instance.OUTPUT);
	    }
	}
    }

    //
    //  Method ReadFBInstance
    //
    private boolean ReadFBInstance(TokenStream stream) {
	// Reads the block header (label, a skipped word, address stored as the attribute), then the
	// FBPIN lines that follow it until a line starting with another word, which is rewound for
	// Read.
	String	tempStr = stream.GetWord(); 	// FB label
	String	fbName	= tempStr;

	stream.GetWord();

	long	fbAddr	= stream.GetLong(); 	// address

	FBInstance fbInstance = new FBInstance(fbName);
	fbInstance.SetAttr(fbAddr);

	boolean continueRead = true;
	stream.GetLine();
	tempStr = stream.GetWord();
	// If the line after the header is blank, no pins are read and true is returned so Read moves
	// past it.
	if ( tempStr.length() > 0 ) {
	    while ( tempStr.equals(FBPIN_STR) ) {
		ReadFBPin(stream, fbInstance);
		stream.GetLine();
		tempStr = stream.GetWord();
	    }

	    stream.RestoreLine();
	    continueRead = false;
	}

	// The block is inserted after its pins, so FB_ORDER_OF_INPUTS records naming it must come
	// later in the file.
	m_network.InsertFBInstance(fbInstance);

	return continueRead;
    }

    //
    //  Method ReadFBOrderOfInputs
    //
    private boolean ReadFBOrderOfInputs(TokenStream stream) {
	// Reads the rest of one line as triples of order number, node name and pin name; "2 N5 P1"
	// passes node N5, pin P1 and order 2 to InsertRoutedNode. An unknown block returns at once,
	// and Read discards the unread rest of the line by fetching the next one.
	String	tempStr = stream.GetWord(); 	// FB label
	String	instanceName = tempStr;

	FBInstance fbInstance = m_network.RetFBInstanceWithName(instanceName);
	if ( fbInstance == null ) {
	    return true;
	}

	boolean continueRead = true;

	while ( continueRead ) {
	    tempStr = stream.GetWord(); 		// order
	    if ( tempStr.length() > 0 ) {
		String	nodeStr	= stream.GetWord();
		// ZeroIfNew looks the node up without creating it; an entry whose lookup yields null is
		// skipped, but its pin word is still consumed to keep the triples aligned.
		Node	node = m_network.RetNodeWithName(nodeStr, Network.ZeroIfNew);
		String	pinName	= stream.GetWord();

		if ( node != null ) {
		    int		order	= (int)Utils.ToNum(tempStr);

		    fbInstance.InsertRoutedNode(node, pinName, order);
		}
	    }
	    else {
		continueRead = false;
	    }
	}

	// Returns true on every path, since the whole record is one line.
	return true;
    }


    // ===============================================================
    //
    //  Method Read
    //
    //	Load in the file, create Network object and return it if
    //	successfully read in the file, otherwise null.
    //
    // ===============================================================
    public Network Read(String fileName, DeviceList deviceList) {
	File file = new File(fileName);

	if ( !file.exists() ) {
	    Utils.ErrorDialog(null, "File not found: " + fileName);
	    return null;
	}

	// prepare a token stream to read from the file

	TokenStream stream = new TokenStream(file);
	// Reset on each call so a failure or network from an earlier file does not carry over.
	m_status 	= true;
	m_network	= null;

	String	tempStr;
	boolean	continueRead = true;
	// getNewLine carries the lookahead flag of each reader into the next iteration: false means
	// the current line was rewound and its first word is read again as the next keyword.
	boolean	getNewLine = true;

	while ( continueRead ) {
	    boolean	newLine = true;

	    // GetLine returning false marks end of file, the only normal way out of the loop.
	    if ( getNewLine ) newLine = stream.GetLine();
	    else              getNewLine = true;

	    if ( newLine ) {
		tempStr	= stream.GetWord();		// keyword

		// Blank lines and unrecognised keywords are skipped.
		if ( tempStr.length() > 0 ) {
		    if ( tempStr.equals(NETWORK_STR) ) {
			getNewLine = ReadNetwork(stream);

			// A failed record closes the stream and abandons the partly built network.
			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(NDS_INFO_STR) ) {
			getNewLine = ReadNDSInfo(stream, deviceList);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(INPUT_INSTANCE_STR) ) {
			getNewLine = ReadInstance(stream, Instance.INPUT);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(OUTPUT_INSTANCE_STR) ) {
			getNewLine = ReadInstance(stream, Instance.OUTPUT);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(UIM_INSTANCE_STR) ) {
			getNewLine = ReadInstance(stream, Instance.UIM);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(MACROCELL_INSTANCE_STR) ) {
			getNewLine = ReadInstance(stream, Instance.MACROCELL);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(FB_INSTANCE_STR) ) {
			getNewLine = ReadFBInstance(stream);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		    else if ( tempStr.equals(FB_ORDER_OF_INPUTS_STR) ) {
			getNewLine = ReadFBOrderOfInputs(stream);

			if ( !IsStatusOK() ) { stream.Close(); return null; }
		    }
		}
	    }
	    else {						// reach EOF
		continueRead = false;
	    }
	}

	stream.Close();

	// Still null if the file had no NETWORK line.
	return m_network;
    }
}
