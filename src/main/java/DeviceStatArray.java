/*
 * Typed list of DeviceStat entries built on Vector, with wrappers that cast on read, an ordered
 * insert and a lookup by part name.
 */
import java.util.Vector;

class DeviceStatArray extends Vector {

   public DeviceStatArray(){
      super();
   }
   public DeviceStatArray(int amount){
      super(amount);
   }

   public boolean IsEmpty(){
      return isEmpty();
   }

   public void InsertAt(DeviceStat stat, int pos){
      if( pos < 0 ) return;
      if( pos >= size() ) setSize(pos+1);
      insertElementAt(stat,pos);
   }

   public void Push(DeviceStat stat){
      addElement(stat);
   }

   public void PushIfNew(DeviceStat stat){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == stat) return;
      }
      addElement(stat);
   }

   public int RetSize(){
      return size();
   }

   public DeviceStat RetElementAt(int pos){
      try{
         return (DeviceStat) elementAt(pos);
      }catch(ArrayIndexOutOfBoundsException e){ return null; }
   }

   public boolean Remove(DeviceStat stat){
      for(int i = 0; i < size(); i++){
         if(elementAt(i) == stat){
            removeElementAt(i);
            return true;
         }
      }
      return false;
   }

   public void RemoveAll(){
      removeAllElements();
   }


   // device info insert sort
   public int InsertSort(DeviceStat stat){
      // Places stat before the first entry whose device name is longer, or that sorts after it by
      // compareTo; "XC9572" goes ahead of "XC95108" on length alone. Returns the index used, or
      // size() after an append, which is one past the new last index.
      if(!IsEmpty()){
         String dev = stat.RetDevice();
         String test;
         for(int i = 0; i < size(); i++){
            test = ((DeviceStat)elementAt(i)).RetDevice();
            if(dev.length() < test.length()){
               InsertAt(stat, i);
               return i;
            }else if(dev.compareTo(test) < 0 ){
               InsertAt(stat, i);
               return i;
            }
         }
         Push(stat);
      }else{
         Push(stat);
      }
      return size();
   }

   public DeviceStat RetDevice(String name){
      if(name == null) return null;
      // name must contain a '-', since an indexOf of -1 would make substring(0, -1) throw.
      int pos = name.indexOf("-");
      String dev = name.substring(0, pos);
      name = name.substring(pos+1);
      pos = name.indexOf("-");
      String spd, pkg;
      // "XC95108-10-PC84" and "XC95108-PC84" both give device XC95108 and package PC84; the speed
      // part is parsed but plays no part in the match.
      if(pos == -1){
         spd = null;
         pkg = name;
      }else{
         spd = name.substring(0, pos);
         pkg = name.substring(pos+1);
      }
      if(pkg == null) return null;
      // Returns the first entry with the same device and package, or null.
      for(int i = 0; i < size(); i++){
         DeviceStat stat = (DeviceStat) elementAt(i);
         if(dev.equals(stat.RetDevice()) && pkg.equals(stat.RetPackage())){
            return stat;
         }
      }
      return null;
   }

}
