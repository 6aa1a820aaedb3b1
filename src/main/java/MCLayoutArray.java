/*
 * Stores an ordered list of MCLayoutGUI objects in a Vector, with typed insert, lookup, removal
 * and index-search wrappers; every membership test compares references rather than calling equals.
 */
import java.util.Vector;

/*
** MCLayoutArray.java
**
** List of macrocell layout
*/

class MCLayoutArray extends Vector
  {
  public MCLayoutArray()
    {
    super();
    }

  public MCLayoutArray(int size)
    {
    super(size);
    }

  public boolean IsEmpty()
    {
    return(isEmpty());
    }

  public void InsertAt(MCLayoutGUI n, int position)
    {
    // Negative positions are silently ignored.
    if (position<0)
      return;
    // A position past the end first pads with nulls up to it. With size 0 and position 2, the
    // result is [null,null,n].
    if (position >=size())
      setSize(position);

    insertElementAt(n, position);
    }

  public void Push(MCLayoutGUI n)
    {
    addElement(n);
    }

  public void PushIfNew(MCLayoutGUI n)
    {
    MCLayoutGUI p;

    for (int i=0; i<size(); i++)
      {
      p=(MCLayoutGUI)(elementAt(i));

      if (p==n) return;
      }

    addElement(n);
    }

  public int RetSize()
    {
    return(size());
    }

  /**
   * Out-of-range indexes give null instead of an exception; a null may also be padding left by
   * InsertAt.
   */
  public MCLayoutGUI RetElementAt(int position)
    {
    try
      {
      return((MCLayoutGUI)elementAt(position));
      }
    catch (ArrayIndexOutOfBoundsException e)
      {
      return(null);
      }
    }

  /**
   * Removes just the first entry identical to n and returns whether it existed.
   */
  public boolean Remove(MCLayoutGUI n)
    {
    for (int i=0; i<size(); i++)
      {
      if ((MCLayoutGUI)elementAt(i)==n)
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

  /**
   * Gives the index of the first identical entry, or -1 when n is not in the list.
   */
  public int RetPositionOf(MCLayoutGUI n)
    {
    for (int i=0; i<size(); i++)
      {
      if (elementAt(i)==n)
        return(i);
      }

    return(-1);
    }
  }
