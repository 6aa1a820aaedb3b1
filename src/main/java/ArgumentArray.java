/*
 * Typed list of Argument objects built on Vector, whose wrappers cast on read and give null rather
 * than throwing for an index outside the list.
 */
import java.util.Vector;

class ArgumentArray extends Vector {

   public ArgumentArray(){
      super();
   }
   public ArgumentArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(Argument arg, int pos){
      if( pos < 0 ) return;
      // A pos at or past the end first grows the list with null slots, and RetElementAt later
      // returns those slots as null.
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(arg,pos);
   }

   public void Push(Argument arg){
      addElement(arg);
   }

   /**
    * Duplicates are judged by identity, not equals, so an equal but distinct Argument is still
    * added.
    */
   public void PushIfNew(Argument arg){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == arg) return;
      }
      addElement(arg);
   }

   public int RetSize(){
      return size();
   }

   public Argument RetElementAt(int pos){
      try{
         return (Argument) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   /**
    * Only the first identical entry is removed; the result says whether one was found.
    */
   public boolean Remove(Argument arg){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == arg){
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
