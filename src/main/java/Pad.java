/*
 * Holds what is known about one package pad: its pad number, an optional pin string, a set of type
 * bits, the function block and macrocell it maps to, attached input data, a connected node and a
 * selection flag. Types travel as slash-separated text: StringToType turns such text into a long
 * of OR-ed bits through ToType, and RetStringType turns the stored bits back into text in a fixed
 * order. Dump writes one text line per pad, choosing a macrocell location or a type list by
 * whether both block and macrocell indices are set.
 */
import java.io.DataOutputStream;
import java.io.IOException;

class Pad
{
  //------------------------------------------------------------------------------------
  // types in the padArray of PinToPadArray
  public static final long VccInt 			= 01;
  /**
   * Each type constant is an octal literal with exactly one bit set, so a pad can carry several
   * types OR-ed into one long; VccInt and Vccint are different bits, told apart in ToType only by
   * letter case.
   */
  public static final long Vpp     			= 02;
  public static final long Vccio  			= 04;
  public static final long Vssio  			= 010;
  public static final long Vccint 			= 020;
  public static final long Vssint 			= 040;
  public static final long I      			= 0100;
  public static final long O             	= 0200;
  public static final long Foe0          	= 0400;
  public static final long Foe1          	= 01000;
  public static final long Foe2          	= 02000;
  public static final long Foe3          	= 04000;
  public static final long Fclk0         	= 010000;
  public static final long Fclk1         	= 020000;
  public static final long Fclk2         	= 040000;
  public static final long Fclk3         	= 0100000;
  public static final long FRS           	= 0200000;
  public static final long Gnd           	= 0400000;
  public static final long TDO           	= 04000000;
  public static final long TDI           	= 010000000;
  public static final long TMS           	= 020000000;
  public static final long TCK           	= 040000000;

  //------------------------------------------------------------------------------------
  // type - attributes of a pad number
  private int 	  	m_padNum; 		// pad number
  /**
   * Stays null until SetPin; Dump then prints a dot, and PadArray.RetPadWithPin passes over the
   * pad.
   */
  private String 	m_pinNum;		// pin number assigned to the pin pad number
  private BitFlag 	m_type;			// information about the pin
  /**
   * The constructor sets this and m_mc to -1, which Dump reads as no macrocell location.
   */
  private int 	  	m_fb; 		// function block associated with pad
  private int 	  	m_mc;			// macrocell associated with pad
  private InputData m_data;			// input data associated with the pad
  private Node 		m_node;			// node connected to the pad
  private boolean 	m_selected;		// whether pad highlighted in user interface or not

  //------------------------------------------------------------------------------------
  // constructor to make pads for each pad number
  Pad(int padNum)
  {
    m_padNum = padNum;
    m_pinNum = null;
    // Each pad gets its own flag object, so setting types on one pad leaves the others untouched.
    m_type   = new BitFlag();
    m_mc = -1;
    m_fb = -1;
    m_data     = null;
    m_selected = false;
    m_node 	   = null;
  }
  
  //------------------------------------------------------------------------------------
  // pin-number accessor/modifier methods
  public void SetPin(String pin) { m_pinNum = pin; }
  public String RetPin() { return(m_pinNum); }

  //------------------------------------------------------------------------------------
  // pad type accessor/modifier methods
  public BitFlag RetType() { return(m_type); }
  public boolean TestType(long type) { return(m_type.Test(type)); }
  public void ClearType() { m_type.Clear(); }
  /**
   * SetType hands the bits to m_type.Or rather than assigning a fresh value, so ClearType is the
   * separate step for resetting a pad's types.
   */
  public void SetType(long type) { m_type.Or(type); }

  //------------------------------------------------------------------------------------
  // function block accessor/modifier methods
  public void SetFB(int fb) { m_fb = fb; }
  public int RetFB() { return(m_fb); }

  //------------------------------------------------------------------------------------
  // macrocell accessor/modifier methods
  public void SetMC(int mc) { m_mc = mc; }
  public int RetMC() { return(m_mc); }

  //------------------------------------------------------------------------------------
  // input data accessor/modifier methods
  public void SetData(InputData data) { m_data = data; }
  public InputData RetData() { return(m_data); }
  public void RemoveData() { m_data = null; }

  //------------------------------------------------------------------------------------
  // pad selection methods
  public void Selected() { m_selected = true; }
  public void Unselected() { m_selected = false; }
  public boolean IsSelected() { return(m_selected); }

  //------------------------------------------------------------------------------------
  // node accessor/modifier methods
  public void SetNode(Node node) { m_node = node; }
  public Node RetNode() { return(m_node); }
	
	private static long ToType(String type)
	{
		// Matching is exact and case-sensitive; any other text, including an empty piece, yields
		// 0, which adds nothing when OR-ed.
		if (type.equals("VccInt"))   return(Pad.VccInt);
		if (type.equals("Vpp"))   	 return(Pad.Vpp);
		if (type.equals("Vccio"))    return(Pad.Vccio);
		if (type.equals("Vssio"))    return(Pad.Vssio);
		if (type.equals("Vccint"))   return(Pad.Vccint);
		if (type.equals("Vssint"))   return(Pad.Vssint);
		if (type.equals("I"))    	 return(Pad.I);
		if (type.equals("O"))    	 return(Pad.O);
		if (type.equals("Foe0"))     return(Pad.Foe0);
		if (type.equals("Foe1"))     return(Pad.Foe1);
		if (type.equals("Foe2"))     return(Pad.Foe2);
		if (type.equals("Foe3"))     return(Pad.Foe3);
		if (type.equals("Fclk0"))    return(Pad.Fclk0);
		if (type.equals("Fclk1"))    return(Pad.Fclk1);
		if (type.equals("Fclk2"))    return(Pad.Fclk2);
		if (type.equals("Fclk3"))    return(Pad.Fclk3);
		if (type.equals("FRS"))      return(Pad.FRS);
		if (type.equals("Gnd"))      return(Pad.Gnd);
		if (type.equals("TDO"))      return(Pad.TDO);
		if (type.equals("TDI"))      return(Pad.TDI);
		if (type.equals("TMS"))      return(Pad.TMS);
		if (type.equals("TCK"))      return(Pad.TCK);
		return(0L);
	}
	
	public String RetStringType()
	{
		StringBuffer typeStr = new StringBuffer();
		if (TestType(Pad.I))       typeStr.append("I/");
		if (TestType(Pad.O))       typeStr.append("O/");
		if (TestType(Pad.Foe0))    typeStr.append("Foe0/");
		if (TestType(Pad.Foe1))    typeStr.append("Foe1/");
		if (TestType(Pad.Foe2))    typeStr.append("Foe2/");
		if (TestType(Pad.Foe3))    typeStr.append("Foe3/");
		if (TestType(Pad.Fclk0))   typeStr.append("Fclk0/");
		if (TestType(Pad.Fclk1))   typeStr.append("Fclk1/");
		if (TestType(Pad.Fclk2))   typeStr.append("Fclk2/");
		if (TestType(Pad.Fclk3))   typeStr.append("Fclk3/");
		if (TestType(Pad.FRS))     typeStr.append("FRS/");
		if (TestType(Pad.Gnd))     typeStr.append("Gnd/");
		if (TestType(Pad.VccInt))    typeStr.append("VccInt/");
		if (TestType(Pad.Vpp))    typeStr.append("Vpp/");
		if (TestType(Pad.Vccio))    typeStr.append("Vccio/");
		if (TestType(Pad.Vssio))    typeStr.append("Vssio/");
		if (TestType(Pad.Vccint))   typeStr.append("Vccint/");
		if (TestType(Pad.Vssint))    typeStr.append("Vssint/");
		if (TestType(Pad.TDO))     typeStr.append("TDO/");
		if (TestType(Pad.TDI))     typeStr.append("TDI/");
		if (TestType(Pad.TMS))     typeStr.append("TMS/");
		if (TestType(Pad.TCK))     typeStr.append("TCK/");
		
		String resultStr = typeStr.toString();
		// Any non-empty buffer is at least two characters, such as I/, so this strips the trailing
		// slash whenever a bit matched.
		if (resultStr.length() > 1)
			resultStr = resultStr.substring(0,resultStr.length()-1);
		
		return resultStr;
	}

	public boolean IsConstant()
	{
    if (TestType(Pad.Gnd)  || TestType(Pad.VccInt) || TestType(Pad.Vpp) || 
        TestType(Pad.Vccio)|| TestType(Pad.Vssio)|| TestType(Pad.Vccint) ||
        TestType(Pad.Vssint)|| TestType(Pad.TDO) || TestType(Pad.TDI) ||
        TestType(Pad.TMS)|| TestType(Pad.TCK)) 
			return(true);
		else	
			return(false);
	} 
  
	public static long StringToType(String typeStr)
	{
		// Splits from the left on slashes and ORs each piece's bit: I/Fclk0 gives 0100 | 010000 =
		// 010100, and an empty piece after a trailing slash adds 0, so text from RetStringType
		// parses back to the same defined bits.
		long retType = 0L;
		boolean IsMoreTypes = true;
		while (IsMoreTypes)
		{
			int sepPos = typeStr.indexOf("/");
			// With no slash left the remainder is the last piece, so it is parsed here and the
			// loop ends.
			if (sepPos == -1)
			{
				retType |= ToType(typeStr);
				IsMoreTypes = false;
			}
			else
			{
				String type = typeStr.substring(0,sepPos);
				retType |= ToType(type);
				typeStr = typeStr.substring(sepPos+1);
			}
	  }
		return(retType);
	}
  
	//------------------------------------------------------------------------------------
  // save state
  public void Dump(DataOutputStream dos)
  {
  	// An IOException stops this pad's line part-way; it is printed to the console and not
  	// rethrown, so the caller never sees it.
  	try
    {
      dos.writeBytes("\nPAD | " + m_padNum + " | ");
      if (m_pinNum == null)
        	dos.writeBytes(".");
      else
	      dos.writeBytes(m_pinNum);
      // Either index still at -1 means the pad has no macrocell location, so no MC field is
      // written.
      if ((m_fb == -1) || (m_mc == -1))
	      dos.writeBytes(" | " + RetStringType());
      else
      {
				dos.writeBytes(" | MC");
				// Numbers under 10 get a leading zero so each index takes two digits: 3 and 12
				// give MC0312.
				if (m_fb < 10)
					dos.writeBytes("0" + m_fb);
				else
					dos.writeBytes("" + m_fb);
				if (m_mc < 10)
					dos.writeBytes("0" + m_mc);
				else
					dos.writeBytes("" + m_mc);
      }
      dos.writeBytes(" | " + RetStringType());
    }
    catch (IOException e)
    {	System.out.println("Pad:Dump() ==> " + e); }
  }
}
