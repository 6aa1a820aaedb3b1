/*
 * Wraps Vector as an untyped list of strings, with sorted insertion and presence checks that test
 * object identity rather than equality.
 */
import java.util.Vector;

class StringArray extends Vector
{
  /*************************** Constructor Functions **********************************/

  public StringArray ()
    {
    }

  public StringArray (int size)
    {
      super (size);
    }

  /******************************* Functions ******************************************/

  public boolean IsEmpty()
    {
      return (isEmpty());
    }
    
  public void InsertAt (String str, int index)
    {
      if (index >= 0)
      {
        // Past the end, the list is first padded with nulls to index + 1 and str is then inserted
        // at index, so a null follows it. Size 2 with index 4 gives [a, b, null, null, str, null].
        if (index < size())
           insertElementAt (str, index);
        else
        {
          setSize (index + 1);
          insertElementAt (str, index);
        }
      }
    }

  public void Push (String str)
    {
      addElement (str);
    }

  public void PushIfNew (String str)
    {
      // Uses ==, so only the same String object counts as present, and an equal but distinct
      // string is added.
      for (int i = 0; i < size(); i++)
        if (elementAt (i) == str)
          return; 
      addElement (str);
    }

  public int RetSize()
    {
      return (size());
    }

  public String RetElementAt  (int index)
    {
      try
      {
        // An index out of range gives null instead of an exception.
        return ((((String) elementAt (index))));
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        return (null);
      }
    }

  public boolean Remove  (String str)
    {
      for (int i = 0; i < size(); i++)
        if (elementAt (i) == str)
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

  public int InsertSort (String str)
    {
      if (!isEmpty())
      {
        String    sea_str;
        for (int i = 0; i < size(); i++)
        {
          sea_str = (String) elementAt (i);
          // The strict comparison puts str after any equal strings. Inserting "c" into [b, d]
          // returns 1, while "e" is appended and the new size, 3, is returned.
          if (str.compareTo (sea_str) < 0)  
          {
            InsertAt (str, i);
            return (i);
          }
        }
        addElement (str);
      }
      else
        addElement (str);
      return (size());
    }

  public int InsertSortIfNew (String str)
    {
      if (!isEmpty())
      {
        // Returns -1 only when the same object is already present; an equal but distinct string is
        // still inserted.
        for (int i = 0; i < size(); i++)
          if (elementAt (i) == str)
            return (-1); 
        String    sea_str;
        for (int i = 0; i < size(); i++)
        {
          sea_str = (String) elementAt (i);
          if (str.compareTo (sea_str) < 0)  
          {
            InsertAt (str, i);
            return (i);
          }
        }
        addElement (str);
      }
      else
        addElement (str);
      return (size());
    }

}      /////////////////// End of StringArray Class /////////////////////
