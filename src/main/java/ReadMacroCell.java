/*
 * Reads the MACROCELL_INFO section of the layout file into a MacroCellInfoGUI. Read finds the
 * marker line, creates m_mc, then calls the section readers in a fixed order. Each reader consumes
 * whole lines from the shared TokenStream and fills fields of m_mc, so the call order must match
 * the line order in the file. UpdateWLoc runs once every section has been read.
 */
import java.awt.Point;
import java.io.File;

class ReadMacroCell {

	/**
	 * Null until Read creates it, so the section readers may only run from Read after that point.
	 */
	private MacroCellInfoGUI m_mc;

	ReadMacroCell () { m_mc = null; }

	/**
	 * Does not call GetLine: the macrocell box is the four integers left on the MACROCELL_INFO
	 * marker line itself.
	 */
	private void ReadMacroCell (TokenStream tk) {
		m_mc.m_macrocell = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
			new Point(tk.GetInt(), tk.GetInt()));
	}

	/**
	 * Every later reader begins by moving to a new line and skipping its leading keyword, so each
	 * section starts on its own line.
	 */
	private void ReadSignal (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // SIGNAL
		m_mc.m_signal = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
			new Point(tk.GetInt(), tk.GetInt()));
	}

	private void ReadDT (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // DT
		m_mc.m_dtLoc = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_dtToInput = new Point(tk.GetInt(), tk.GetInt());
	}

	private void ReadCE (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // CE
		m_mc.m_ceLoc = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To
		m_mc.m_ceToInput = new Point(tk.GetInt(), tk.GetInt());
	}

	/**
	 * Reads three lines: the CLK line holding a location and three points, a line with one input
	 * point, and a line with two global points.
	 */
	private void ReadCLK (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // CLK
		m_mc.m_clkLoc = new Point(tk.GetInt(), tk.GetInt());
		m_mc.m_clk.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_clk.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_clk.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_clkToInput = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_clkToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_clkToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
	}

	/**
	 * Same shape as ReadSET: a location line, a line of two input points, and a line with a single
	 * global point.
	 */
	private void ReadRST (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // RST
		m_mc.m_rstLoc = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To
		m_mc.m_rstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_rstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To
		m_mc.m_rstToGlobal = new Point(tk.GetInt(), tk.GetInt());
	}

	private void ReadSET (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // SET
		m_mc.m_setLoc = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To
		m_mc.m_setToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_setToInput.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To
		m_mc.m_setToGlobal = new Point(tk.GetInt(), tk.GetInt());
	}

	private void ReadQ (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // Q
		m_mc.m_qLoc = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_qToOutput = new Point(tk.GetInt(), tk.GetInt());
	}

	/**
	 * The TRST line carries three points and no separate location, followed by lines of one, three
	 * and two points.
	 */
	private void ReadTRST (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // TRST
		m_mc.m_trst.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_trst.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_trst.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_trstToOutput = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_trstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_trstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_trstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_trstToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_trstToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
	}

	/**
	 * Export, like Import below, has no keyword line of its own: each reads two lines of three
	 * points, up first and then down.
	 */
	private void ReadExport (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_expUp.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_expUp.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_expUp.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_expDown.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_expDown.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_expDown.Push(new Point(tk.GetInt(), tk.GetInt()));
	}

	private void ReadImport (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_impUp.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_impUp.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_impUp.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_impDown.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_impDown.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_impDown.Push(new Point(tk.GetInt(), tk.GetInt()));
	}

	/**
	 * Consumes seven lines holding 3, 2, 1, 3, 1, 3 and 2 points in that order, filling the buffer
	 * fields and then the bufTrst fields.
	 */
	private void ReadBuffer (TokenStream tk) {
		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_buffer.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_buffer.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_buffer.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufferToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufferToInput.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufferToOutput = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufTrst.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufTrst.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufTrst.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufTrstToOutput = new Point(tk.GetInt(), tk.GetInt());

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufTrstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufTrstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufTrstToInput.Push(new Point(tk.GetInt(), tk.GetInt()));

		tk.GetLine(); // line
		tk.GetWord(); // To 
		m_mc.m_bufTrstToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
		m_mc.m_bufTrstToGlobal.Push(new Point(tk.GetInt(), tk.GetInt()));
	}

	/**
	 * Returns null when the file is missing or the marker is not reached; the scan ends early only
	 * if GetWord returns null, not on the result of GetLine.
	 */
	public MacroCellInfoGUI Read () {
		File dataFile = Utils.OpenDataFile(Utils.DEVICE_LAYOUT_FILE);

		if (dataFile == null || !dataFile.exists())
			return null;

		TokenStream tk = new TokenStream(dataFile);

		// read until find proper Macrocell info
		boolean searching = true;

		while (searching) {
			tk.GetLine();
			String token = tk.GetWord();

			if (token == null) return null;

			if (token.equals("MACROCELL_INFO"))
				searching = false;
		}

		// go on to read macrocell info

		m_mc = new MacroCellInfoGUI();

		// The order must follow the file: swapping two calls would feed one section's integers
		// into another section's fields.
		ReadMacroCell(tk);		
		ReadSignal(tk);
		ReadDT(tk);
		ReadCE(tk);
		ReadCLK(tk);
		ReadRST(tk);
		ReadSET(tk);
		ReadQ(tk);
		ReadTRST(tk);
		ReadExport(tk);
		ReadImport(tk);
		ReadBuffer(tk);

		m_mc.UpdateWLoc();

		tk.Close();

		return m_mc;
	}
}
