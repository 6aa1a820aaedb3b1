/*
 * A Vector of java.awt.Point values behind typed methods; membership and removal compare
 * references, and Copy appends copies of another list's points rather than sharing them.
 */
import java.awt.Point;
import java.util.Vector;

class PointArray extends Vector
{
  public PointArray() {super();}
  public PointArray(int initialSize) {super(initialSize);}

  public boolean IsEmpty() { return(isEmpty()); }

  public void InsertAt(Point pt, int i)
  {
    if (i < 0) return;
    // When i is at or past the size, null slots are added up to i+1 before inserting, so the list
    // can hold nulls.
    if (i >= size()) setSize(i + 1);
    insertElementAt(pt, i);
  }

  public void Push(Point pt) { addElement(pt); }

  public void PushIfNew(Point pt)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == pt) return;
    addElement(pt);
  }

  public int RetSize() { return(size()); }

  public Point RetElementAt(int i)
  {
    // Out-of-range indices produce null instead of an exception.
    try { return((Point) elementAt(i)); }
    catch (ArrayIndexOutOfBoundsException e) { return(null); }
  }

  public boolean Remove(Point pt)
  {
    for (int i = 0; i < size(); i++)
    { if (elementAt(i) == pt)
      {
	removeElementAt(i);
	return(true);
      } }
    return(false);
  }

  public void RemoveAll() { removeAllElements(); }
  
  /**
   * Appends to this list without clearing it; each Point is duplicated, so later edits to the
   * source points do not reach these copies.
   */
  public void Copy(PointArray pts)
  {
    for (int i = 0; i < pts.size(); i++)
      addElement(new Point(((Point) pts.elementAt(i))));
  }
}
