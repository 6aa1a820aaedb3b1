/*
 * Holds an ordered list of MCInternalWindowGUI objects in a Vector; lookups and removals match
 * entries by reference, so each window object is tracked as itself.
 */
import java.util.Vector;

/* 
** MCInternalWindowGUIArray.java
**
** Array of internal windows
*/

class MCInternalWindowGUIArray extends Vector
  {
  public MCInternalWindowGUIArray()
    {
    super();
    }

  public MCInternalWindowGUIArray(int size)
    {
    super(size);
    }

  public boolean IsEmpty()
    {
    return(isEmpty());
    }

  public void InsertAt(MCInternalWindowGUI n, int position)
    {
    // A negative position leaves the list unchanged.
    if (position<0)
      return;
    // A position past the end first pads with nulls up to it. With size 1 and position 3, the
    // result is [a,null,null,n].
    if (position >=size())
      setSize(position);

    insertElementAt(n, position);
    }

  public void Push(MCInternalWindowGUI n)
    {
    addElement(n);
    }

  /**
   * Skips the add when this same object is already present, found by a linear scan.
   */
  public void PushIfNew(MCInternalWindowGUI n)
    {
    MCInternalWindowGUI p;

    for (int i=0; i<size(); i++)
      {
      p=(MCInternalWindowGUI)(elementAt(i));

      if (p==n) return;
      }

    addElement(n);
    }

  public int RetSize()
    {
    return(size());
    }

  /**
   * Returns null for any index outside the list, including negative ones, instead of throwing.
   */
  public MCInternalWindowGUI RetElementAt(int position)
    {
    try
      {
      return((MCInternalWindowGUI)elementAt(position));
      }
    catch (ArrayIndexOutOfBoundsException e)
      {
      return(null);
      }
    }

  /**
   * Only the first matching entry is removed; false means it was not found.
   */
  public boolean Remove(MCInternalWindowGUI n)
    {
    for (int i=0; i<size(); i++)
      {
      if ((MCInternalWindowGUI)elementAt(i)==n)
        {
        removeElementAt(i);
        return(true);
        }
      }

    return(false);
    }

  public void RemoveAll()
    {
    removeAllElements();
    }
  }
