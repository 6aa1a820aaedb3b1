/*
 * Wraps Vector so it holds PackageGUIName objects, with typed push, insert, lookup and removal;
 * duplicate checks and Remove match the exact same object, not an equal one.
 */
import java.util.Vector;

class PackageGUINameArray extends Vector
{
  public PackageGUINameArray() {super();}
  public PackageGUINameArray(int initialSize) {super(initialSize);}

  public boolean IsEmpty() { return(isEmpty()); }
  
  public void InsertAt(PackageGUIName guiPackage, int i)
  {
    if (i < 0) return;
    // For i at or beyond the size, setSize fills the gap with nulls before inserting, so the list
    // grows by one more than i+1 and ends with a null.
    if (i >= size()) setSize(i + 1);
    insertElementAt(guiPackage, i);
  }
  
  public void Push(PackageGUIName guiPackage) { addElement(guiPackage); }
  
  public void PushIfNew(PackageGUIName guiPackage)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == guiPackage) return;
    addElement(guiPackage);
  }
  
  public int RetSize() { return(size()); }
  
  public PackageGUIName RetElementAt(int i)
  {
    // An index outside the list is caught and turned into a null result.
    try { return((PackageGUIName) elementAt(i)); }
    catch (ArrayIndexOutOfBoundsException e) { return(null); }
  }
  
  public boolean Remove(PackageGUIName guiPackage)
  {
    for (int i = 0; i < size(); i++)
      { if (elementAt(i) == guiPackage)
	{
	  removeElementAt(i);
	  return(true);
	} }
    return(false);
  }
  
  public void RemoveAll() { removeAllElements(); }
}
