/*
 * A Vector restricted to Node elements by typed wrapper methods that cast results back to Node;
 * PushIfNew, Remove and InArray compare by reference, not by equals.
 */
import java.util.Vector;

class NodeArray extends Vector
{
  public NodeArray() {super();}
  public NodeArray(int initialSize) {super(initialSize);}

  public boolean IsEmpty() { return(isEmpty()); }
  
  public void InsertAt(Node node, int i)
  {
    if (i < 0) return;
    // An index past the end first pads with nulls to length i+1, then the insert shifts that last
    // null up: size 2 and i 4 end at size 6 with the node at 4.
    if (i >= size()) setSize(i + 1);
    insertElementAt(node, i);
  }
  
  public void Push(Node node) { addElement(node); }
  
  public void PushIfNew(Node node)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == node) return;
    addElement(node);
  }
  
  public int RetSize() { return(size()); }
  
  public Node RetElementAt(int i)
  {
    // An out-of-range index gives null instead of throwing, as does a null padding slot.
    try { return((Node) elementAt(i)); }
    catch (ArrayIndexOutOfBoundsException e) { return(null); }
  }
  
  public boolean Remove(Node node)
  {
    for (int i = 0; i < size(); i++)
    { if (elementAt(i) == node)
      {
	removeElementAt(i);
	return(true);
      } }
    return(false);
  }
  
  public void RemoveAll() { removeAllElements(); }
  
  public boolean InArray(Node node)
  {
    for (int i = 0; i < size(); i++)
      if (elementAt(i) == node) return(true);
    return(false);
  }
}
