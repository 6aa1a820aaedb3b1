/*
 * Vector of Pad objects with typed access, identity-based duplicate checks and removal, and a
 * search by pin string; slots may be null after InsertAt pads the list.
 */
import java.util.Vector;

class PadArray extends Vector
{
  public PadArray() {super();}
  public PadArray(int initialSize) {super(initialSize);}
  
  public boolean IsEmpty() { return(isEmpty()); }
  
  public void InsertAt(Pad pad, int i)
  {
    if (i < 0) return;
    // An index at or past the end grows the list with null slots to i+1 entries, then inserts,
    // which leaves one more null after the new pad.
    if (i >= size()) setSize(i + 1);
    insertElementAt(pad, i);
  }
  
  public void Push(Pad pad) { addElement(pad); }
  
  public void PushIfNew(Pad pad)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == pad) return;
    addElement(pad);
  }
  
  public int RetSize() { return(size()); }
  
  public Pad RetElementAt(int i)
  {
    // Bad indices give null, so callers must check the result.
    try { return((Pad) elementAt(i)); }
    catch (ArrayIndexOutOfBoundsException e) { return(null); }
  }
  
  public boolean Remove(Pad pad)
  {
    for (int i = 0; i < size(); i++)
      { if (elementAt(i) == pad)
	{
	  removeElementAt(i);
	  return(true);
	} }
    return(false);
  }
  
  public void RemoveAll() { removeAllElements(); }
  
  public Pad RetPadWithPin(String name)
  {
    for (int i = 0; i < size(); i++)
    {
      Pad pad = (Pad) elementAt(i);
      // Null slots left by InsertAt padding are skipped, as are pads with no pin; the first pad
      // whose pin equals name wins.
      if (pad != null)
      {
        String pin = pad.RetPin();
        if ((pin != null) && name.equals(pin)) 
          return(pad);
      }
    }
    return(null);
  }
}
