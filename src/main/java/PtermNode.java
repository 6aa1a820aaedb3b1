/*
 * Pairs a Node with one of four input-value codes, converting each code to and from its token
 * spelling and writing it out as text.
 */
import java.io.DataOutputStream;
import java.io.IOException;

class PtermNode  {

	public static final int IV_FALSE	= 0x00;
	public static final int IV_TRUE		= 0x01;
	public static final int IV_ZERO		= 0x02;
	public static final int IV_DC		= 0x04;

	/**
	 * Exact, case-sensitive match; an unknown token yields -1, for which IsGnd, IsVcc and IsNegate
	 * all return false.
	 */
	public static int ToVal (String token) {
		if (token.equals("IV_FALSE"))
			return IV_FALSE;
		else if (token.equals("IV_TRUE"))
			return IV_TRUE;
		else if (token.equals("IV_ZERO"))
			return IV_ZERO;
		else if (token.equals("IV_DC"))
			return IV_DC;
		else
			return -1;
	}
	/**
	 * Inverse of ToVal; a value that is not one of the four codes gives null.
	 */
	public static String ToStr (int value) {
		String token = null;

		switch (value) {
			case IV_FALSE:	token = new String("IV_FALSE"); break;
			case IV_TRUE:	token = new String("IV_TRUE"); break;
			case IV_ZERO:	token = new String("IV_ZERO"); break;
			case IV_DC:	token = new String("IV_DC"); break;
		}

		return token;
	}

	private Node	m_node;
	private int 	m_value;

	PtermNode (Node node, int value) {
		m_node = node;
		m_value = value;
	}

	public Node RetNode () { return m_node; }
	public int RetValue () { return m_value; }

	public boolean IsGnd () {
		if (m_value == IV_ZERO) 
			return true;
		else 
			return false;
	}

	public boolean IsVcc () {
		if (m_value == IV_DC) 
			return true;
		else 
			return false;
	}

	public boolean IsNegate () {
		if (m_value == IV_FALSE) 
			return true;
		else 
			return false;
	}

	/**
	 * Writes the token, then " | " and the node name, e.g. IV_TRUE on a node named A gives
	 * "IV_TRUE | A"; an unknown value writes no token, a null node stops after the token, and an
	 * IOException is printed rather than passed to the caller.
	 */
	public void Dump (DataOutputStream dataOut) {
		try { 
			switch (m_value) {
				case IV_FALSE:	dataOut.writeBytes("IV_FALSE"); break;
				case IV_TRUE:	dataOut.writeBytes("IV_TRUE"); break;
				case IV_ZERO:	dataOut.writeBytes("IV_ZERO"); break;
				case IV_DC:	dataOut.writeBytes("IV_DC"); break;
			}

			if (m_node == null)
				return;

			dataOut.writeBytes(new StringBuffer(" | ")
				.append(m_node.RetName()).toString());
		} catch (IOException e) {
			System.out.println(new StringBuffer("PtermNode::Dump() ==> ")
				.append(e).toString());
		}
	}
}
