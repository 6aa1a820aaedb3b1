/*
 * Typed list of FBLayoutGUI objects built on Vector, whose wrappers cast on read and give null
 * rather than throwing for an index outside the list.
 */
import java.util.Vector;

class FBLayoutArray extends Vector {

   public FBLayoutArray(){
      super();
   }
   public FBLayoutArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(FBLayoutGUI gui, int pos){
      if( pos < 0 ) return;
      // A pos at or past the end first grows the list with null slots, which RetElementAt then
      // returns as null.
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(gui,pos);
   }

   public void Push(FBLayoutGUI gui){
      addElement(gui);
   }

   /**
    * Duplicates are judged by identity, so an equal but distinct object is still added.
    */
   public void PushIfNew(FBLayoutGUI gui){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == gui) return;
      }
      addElement(gui);
   }

   public int RetSize(){
      return size();
   }

   public FBLayoutGUI RetElementAt(int pos){
      try{
         return (FBLayoutGUI) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   public boolean Remove(FBLayoutGUI fb){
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
