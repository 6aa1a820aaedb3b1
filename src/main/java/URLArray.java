/*
 * Wraps Vector as an untyped list of URLs, with the same helpers as StringArray plus removal of an
 * index range. PushIfNew and Remove match by identity (==), not equals.
 */
import java.net.URL;
import java.util.Vector;

class URLArray extends Vector
{
  /*************************** Constructor Functions **********************************/

  public URLArray ()
    {
    }

  public URLArray (int size)
    {
      super (size);
    }

  /******************************* Functions ******************************************/

  public boolean IsEmpty()
    {
      return (isEmpty());
    }
    
  public void InsertAt (URL url, int index)
    {
      if (index >= 0)
      {
        // As in StringArray, an index past the end pads with nulls and leaves one null after the
        // inserted URL.
        if (index < size())
           insertElementAt (url, index);
        else
        {
          setSize (index + 1);
          insertElementAt (url, index);
        }
      }
    }

  public void Push (URL url)
    {
      addElement (url);
    }

  public void PushIfNew (URL url)
    {
      for (int i = 0; i < size(); i++)
        if (elementAt (i) == url)
          return; 
      addElement (url);
    }

  public int RetSize()
    {
      return (size());
    }

  public URL RetElementAt  (int index)
    {
      try
      {
        return ((((URL) elementAt (index))));
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        if (index < size())
          return ((((URL) elementAt (index))));
        else
          return (null);
      }
    }

  public boolean Remove  (URL url)
    {
      for (int i = 0; i < size(); i++)
        if (elementAt (i) == url)
        {
          removeElementAt (i);
          return (true);
        }
      return (false);
    }

  public void RemoveAll  ()
    {
      removeAllElements();
    }

  /**
   * Removes end_idx - start_idx + 1 elements at start_idx, so Remove(1, 3) on [a, b, c, d, e]
   * leaves [a, e].
   */
  public void Remove (int start_idx, int end_idx)
    {
      // later elements shift down after each removal
      for (int i = start_idx; i <= end_idx; i++)
        removeElementAt (start_idx);
    }

}      /////////////////// End of URLArray Class /////////////////////
