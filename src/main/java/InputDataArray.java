/*
 * Typed list of InputData objects built on Vector, with cast-on-read wrappers, an insert that
 * keeps names in compareTo order, and an identity lookup of position.
 */
import java.util.Vector;

class InputDataArray extends Vector {

   public InputDataArray(){
      super();
   }
   public InputDataArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(InputData data, int pos){
      if( pos < 0 ) return;
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(data,pos);
   }

   public void Push(InputData data){
      addElement(data);
   }

   public void PushIfNew(InputData data){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == data) return;
      }
      addElement(data);
   }

   public int RetSize(){
      return size();
   }

   public InputData RetElementAt(int pos){
      try{
         return (InputData) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   public boolean Remove(InputData data){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == data){
            removeElementAt(i);
            return true;
         }
      }
      return false;
   }

   public void RemoveAll(){
      removeAllElements();
   }

   // insert in alphabetical order
   public int InsertSort(InputData data){
      if(!IsEmpty()){
         String name = data.RetName();
         for(int i = 0; i < size(); i++){
            // Inserts before the first name that compares greater, so a name equal to existing
            // ones goes after them; "b" into ["a","c"] lands at 1.
            if(((InputData)elementAt(i)).RetName().compareTo(name) > 0){
               InsertAt(data, i);
               return i;
            }
         }
         addElement(data);
      }else{
         addElement(data);
      }
      // After an append the result is size(), one past the new last index; appending "d" to
      // ["a","b"] returns 3.
      return size();
   }

   public int RetPosition(InputData data){
      for(int i = 0; i < size(); i++){
         // Matches by identity; -1 when data is not in the list.
         if(data == (InputData)elementAt(i)) return i;
      }
      return -1;
   }

}
