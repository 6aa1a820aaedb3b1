/*
 * Typed list of PackageGUIPin objects over Vector; each method forwards to a Vector call, and
 * PushIfNew and Remove look for the identical object reference.
 */
import java.util.Vector;

class PackageGUIPinArray extends Vector
{
  public PackageGUIPinArray() {super();}
  public PackageGUIPinArray(int initialSize) {super(initialSize);}
  
  public boolean IsEmpty() { return(isEmpty()); }
  
  public void InsertAt(PackageGUIPin guiPin, int i)
  {
    if (i < 0) return;
    // Inserting beyond the end first null-pads up to i+1 entries, so empty slots can sit in the
    // list and read back as null.
    if (i >= size()) setSize(i + 1);
    insertElementAt(guiPin, i);
  }
  
  public void Push(PackageGUIPin guiPin) { addElement(guiPin); }
  
  public void PushIfNew(PackageGUIPin guiPin)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == guiPin) return;
    addElement(guiPin);
  }
  
  public int RetSize() { return(size()); }
  
  public PackageGUIPin RetElementAt(int i)
  {
    // Returns null for a bad index rather than letting the exception escape.
    try { return((PackageGUIPin) elementAt(i)); }
    catch (ArrayIndexOutOfBoundsException e) { return(null); }
  }
  
  public boolean Remove(PackageGUIPin guiPin)
  {
    for (int i = 0; i < size(); i++)
      { if (elementAt(i) == guiPin)
	{
	  removeElementAt(i);
	  return(true);
	} }
    return(false);
  }
  
  public void RemoveAll() { removeAllElements(); } 
}
