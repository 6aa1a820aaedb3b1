/*
 * Typed list of InputNode objects built on Vector, whose wrappers cast on read; FBInstance keeps
 * its routed-input slots in one, so slots may hold null.
 */
import java.util.Vector;

class InputNodeArray extends Vector {

   public InputNodeArray(){
      super();
   }
   public InputNodeArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   /**
    * A pos past the end pads with nulls to pos entries, so pos 1 on an empty list gives [null,
    * in].
    */
   public void InsertAt(InputNode in, int pos){
      if( pos < 0 ) return;
      if( pos >= size() ) setSize(pos);
      insertElementAt(in,pos);
   }

   public void Push(InputNode in){
      addElement(in);
   }

   /**
    * Duplicates are judged by identity, not equals.
    */
   public void PushIfNew(InputNode in){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == in) return;
      }
      addElement(in);
   }

   public int RetSize(){
      return size();
   }

   /**
    * An index outside the list returns null, the same as an empty padded slot, so callers cannot
    * tell the two apart.
    */
   public InputNode RetElementAt(int pos){
      try{
         return (InputNode) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   /**
    * Only the first identical entry is removed; the result says whether one was found.
    */
   public boolean Remove(InputNode in){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == in){
            removeElementAt(i);
            return true;
         }
      }
      return false;
   }

   public void RemoveAll(){
      removeAllElements();
   }

}
