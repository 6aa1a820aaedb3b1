/*
 * Keeps an ordered list of Instance objects in a Vector, with typed wrappers for insertion, lookup
 * and removal. PushIfNew, Remove and RetPositionOf compare by reference, not equals.
 */
import java.util.Vector;

class InstanceArray extends Vector
  {
  public InstanceArray()
    {
    super();
    }

  public InstanceArray(int size)
    {
    super(size);
    }

  public boolean IsEmpty()
    {
    return(isEmpty());
    }

  public void InsertAt(Instance n, int position)
    {
    // Negative positions are ignored.
    if (position<0)
      return;
    // A position past the end first pads with nulls up to it. With size 2 and position 4, the
    // result is [a,b,null,null,n].
    if (position >=size())
      setSize(position);

    insertElementAt(n, position);
    }

  public void Push(Instance n)
    {
    addElement(n);
    }

  public void PushIfNew(Instance n)
    {
    Instance p;

    for (int i=0; i<size(); i++) 
      {
      p=(Instance)(elementAt(i));

      if (p==n) return;
      }

    addElement(n);
    }

  public int RetSize()
    {
    return(size());
    }

  /**
   * Any index out of range returns null rather than throwing, so a null may mean that or a padding
   * slot left by InsertAt.
   */
  public Instance RetElementAt(int position)
    {
    try 
      {
      return((Instance)elementAt(position));
      }
    catch (ArrayIndexOutOfBoundsException e)
      {
      return(null);
      }
    }

  /**
   * Removes only the first identical entry and reports whether one was found.
   */
  public boolean Remove(Instance n)
    {
    for (int i=0; i<size(); i++) 
      {
      if ((Instance)elementAt(i)==n)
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

  public int RetPositionOf(Instance n)
    {
    // The first identical match wins; -1 means absent.
    for (int i=0; i<size(); i++)
      { 
      if (elementAt(i)==n)
        return(i);
      }

    return(-1);
    }
  }
