/*
 * Builds a ChipLayoutGUI tree from the layout file for a device: the chip box, then each function
 * block box with its macrocells. Each macrocell is given the pad whose FB and MC numbers equal its
 * position.
 */
import java.awt.Point;
import java.io.File;

class ReadLayout {

	private Pad FindPad (PadArray padArray, int fbNo, int macrocellNo) {
		for (int iIdx = 0; iIdx < padArray.RetSize(); iIdx++) {
			Pad pad = padArray.RetElementAt(iIdx);
		
			if (fbNo == pad.RetFB() && macrocellNo == pad.RetMC())
				return pad;
		}

		return null;
	}

	public ChipLayoutGUI Read (String device, PadArray padArray) {
		File dataFile = Utils.OpenDataFile(Utils.DEVICE_LAYOUT_FILE);

		if (dataFile == null || !dataFile.exists())
			return null;

		TokenStream tk = new TokenStream(dataFile);

		// read until find proper CHIP
		boolean searching = true;

		while (searching) {
			boolean more = tk.GetLine();
			String token = tk.GetWord();

			if (!more) { tk.Close(); return null; }

			if (token.equals("CHIP")) {
				// Unlike the device info file, the word compared follows CHIP directly; any word
				// contained in the device string matches.
				if ((device.indexOf(tk.GetWord())) != -1)
					searching = false;
			}
		}

		// go on to read FB count and chip position
		tk.GetLine();

		ChipLayoutGUI chipLayout = new ChipLayoutGUI();
		BoxGUI box;

		// Java evaluates arguments left to right, so each box reads four integers as x and y of
		// the first point, then x and y of the second.
		tk.GetWord(); int fbCount = tk.GetInt();
		box = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
			new Point(tk.GetInt(), tk.GetInt()));
		chipLayout.SetChipPos(box);

		// read each function block
		for (int iIdx = 0; iIdx < fbCount; iIdx++) {
			tk.GetLine(); tk.GetWord(); // FB

			int mcCount = tk.GetInt();

			FBLayoutGUI fbLayout = new FBLayoutGUI();
			box = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
				new Point(tk.GetInt(), tk.GetInt()));
			fbLayout.SetFBPos(box);

			// read each macrocell
			for (int jIdx = 0; jIdx < mcCount; jIdx++) {
				tk.GetLine(); tk.GetWord(); // MC

				MCLayoutGUI mcLayout = new MCLayoutGUI();
			
				box = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
					new Point(tk.GetInt(), tk.GetInt()));
				mcLayout.SetMCPos(box);

				box = new BoxGUI(new Point(tk.GetInt(), tk.GetInt()),
					new Point(tk.GetInt(), tk.GetInt()));
				mcLayout.SetPinPos(box);

				int orientation = tk.GetInt();

				if (orientation == 0)
					mcLayout.SetOrientation(false);
				else
					mcLayout.SetOrientation(true);

				// The loop indices are the lookup keys, so pads need zero-based FB and MC numbers
				// in layout order, e.g. the third MC of the second FB matches FB 1, MC 2; no match
				// gives the macrocell a null pad.
				Pad pad = FindPad(padArray, iIdx, jIdx);
				mcLayout.SetPad(pad);

				fbLayout.Add(mcLayout);
			}

			chipLayout.Add(fbLayout);
		}

		tk.Close();

		return chipLayout;
	}
}
