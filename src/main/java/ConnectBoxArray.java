/*
 * Typed list of ConnectBox objects built on Vector, whose wrappers cast on read and give null
 * rather than throwing for an index outside the list.
 */
import java.util.Vector;

class ConnectBoxArray extends Vector {

   public ConnectBoxArray(){
      super();
   }
   public ConnectBoxArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(ConnectBox cb,int pos){
      if( pos < 0 ) return;
      // A pos at or past the end first grows the list with null slots, which RetElementAt then
      // returns as null.
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(cb,pos);
   }

   public void Push(ConnectBox cb){
      addElement(cb);
   }

   public void PushIfNew(ConnectBox cb){
      for(int i = 0; i < size(); i++){
         // Unlike Remove, which matches by identity, this skips cb when IsEqual reports it equal
         // to any stored box.
         if(cb.IsEqual((ConnectBox)elementAt(i))) return;
      }
      addElement(cb);
   }

   public int RetSize(){
      return size();
   }

   public ConnectBox RetElementAt(int pos){
      try{
         return (ConnectBox) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   public boolean Remove(ConnectBox cb){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == cb){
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
