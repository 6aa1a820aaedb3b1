/*
 * Loads pad assignments for the device named in a DeviceStat from the device info file. It finds a
 * matching CHIP record and reads its PadNo header to locate the link, PinName and PinType columns.
 * It then reads rows until END into a PadArray set on the DeviceStat.
 */
import java.io.File;

class ReadDevice {

	/**
	 * size is the header's column count; a "." in the link column means no pin, and a pin name
	 * such as MC0312 splits into FB "03" and MC "12" before conversion; returns null when the
	 * first row is already END.
	 */
	private PadArray ReadPad (TokenStream tk, int size, int iLinkIdx, int iPinIdx, int iTypeIdx) {
		PadArray padArray = null;

		tk.GetLine();

		String token = tk.GetWord();

		while (!(token.equals("END"))) {
			String pads[] = new String[size];
			pads[0] = token;

			for (int iIdx = 1; iIdx < size; iIdx++) {
				pads[iIdx] = tk.GetWord();
			}

			Pad pad = new Pad((int)Utils.ToNum(pads[0]));

			if (!(pads[iLinkIdx].equals(".")))
				pad.SetPin(pads[iLinkIdx]);

			if (pads[iPinIdx].startsWith("MC")) {
				pad.SetFB((int)Utils.ToNum(pads[iPinIdx].substring(2,4)));
				pad.SetMC((int)Utils.ToNum(pads[iPinIdx].substring(4,6)));
			}

			pad.SetType(Pad.StringToType(pads[iTypeIdx]));

			if (padArray == null)
				padArray = new PadArray();

			padArray.Push(pad);

			tk.GetLine(); token = tk.GetWord();
		}

		return padArray;
	}

	public boolean Read (DeviceStat deviceStat) {
		File dataFile = Utils.OpenDataFile(Utils.DEVICE_INFO_FILE);

		if (dataFile == null || !dataFile.exists())
			return false;

		if (deviceStat == null)
			return false;

		String device = deviceStat.RetDevice();
		String link = deviceStat.RetLink();
		boolean done = false;

		TokenStream tk = new TokenStream(dataFile);

		while (!done) { 
			// read until find proper CHIP
			boolean searching = true;

			while (searching) {
				boolean more = tk.GetLine();
				String token = tk.GetWord();

				if (!more) { tk.Close(); return false; }

				if (token.equals("CHIP")) {
					tk.GetWord();

					// The word after the skipped one only has to occur somewhere inside the device
					// string for the chip to match.
					if ((device.indexOf(tk.GetWord())) != -1)
						searching = false;
				}
			}

			// go on to link check
			boolean more = tk.GetLine();

			String token = tk.GetWord();

			if (!more) { tk.Close(); return false; }

			while (!(token.equals("PadNo"))) {
				more = tk.GetLine();
				token = tk.GetWord();

				if (!more) { tk.Close(); return false; }
			}

			// search link, pinno, pintype
			int linkIdx = -1;
			int pinNoIdx = -1;
			int pinTypeIdx = -1;

			int iIdx = 0;

			// Column indices are zero-based and iIdx ends as the column count, e.g. "PadNo X
			// PinName PinType" with link X gives link 1, pin 2, type 3 and row size 4.
			while (token.length() > 0) { // read column headers to the end of line
				iIdx++;

				if (token.equals(link))
					linkIdx = iIdx - 1;
				else if (token.equals("PinName"))
					pinNoIdx = iIdx - 1;
				else if (token.equals("PinType"))
					pinTypeIdx = iIdx - 1;

				token = tk.GetWord();
			}

			// A matching chip whose header lacks the link column sends the outer loop on to search
			// for the next matching CHIP.
			if (linkIdx != -1) {
				deviceStat.SetPads(ReadPad(tk, iIdx, linkIdx, pinNoIdx, pinTypeIdx));
				done = true;
			}
		}

		tk.Close();

		return true;
	}
}
