/*
 * Typed list of FBInstance objects built on Vector, whose wrappers cast on read and give null
 * rather than throwing for an index outside the list.
 */
import java.util.Vector;

class FBInstanceArray extends Vector {

   public FBInstanceArray(){
      super();
   }
   public FBInstanceArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(FBInstance fb, int pos){
      if( pos < 0 ) return;
      // A pos at or past the end first grows the list with null slots, which RetElementAt then
      // returns as null.
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(fb,pos);
   }

   public void Push(FBInstance fb){
      addElement(fb);
   }

   /**
    * Duplicates are judged by identity, not equals.
    */
   public void PushIfNew(FBInstance fb){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == fb) return;
      }
      addElement(fb);
   }

   public int RetSize(){
      return size();
   }

   public FBInstance RetElementAt(int pos){
      try{
         return (FBInstance) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   public boolean Remove(FBInstance fb){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == fb){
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
