/*
 * Models one function block: its input, output and macrocell instances, an attribute bit set, and
 * the order in which routed nodes enter it. Callers pick a list with the Instance.INPUT, OUTPUT or
 * MACROCELL type code; an unknown code gives null or is ignored. Routed inputs are stored as
 * InputNode entries at fixed slot positions, so unset lower slots stay null, and Dump writes all
 * of this out as text records. RetFBNumber maps a block label to its index.
 */
import java.io.DataOutputStream;
import java.io.IOException;

class FBInstance {

   private String m_name;
   private BitFlag m_attr;
   /**
    * These lists are package-private, so code in the same package can change them without going
    * through these methods.
    */
   InstanceArray m_inputs;
   InstanceArray m_outputs;
   InstanceArray m_macrocells;
   InputNodeArray m_orderedInputs;

   FBInstance(String name){
      m_name = name;
      m_attr = new BitFlag();
      m_inputs = new InstanceArray();
      m_outputs = new InstanceArray();
      m_macrocells = new InstanceArray();
      m_orderedInputs = new InputNodeArray();
   }

   public String RetName(){
      return m_name;
   }
   public BitFlag RetAttr(){
      return m_attr;
   }

   public boolean TestAttr(int state){
      return m_attr.Test(state);
   }
   public void ClearAttr(){
      m_attr.Clear();
   }
   /**
    * ORs attr into the existing bits, so earlier attributes stay set until ClearAttr.
    */
   public void SetAttr(long attr){
      m_attr.Or(attr);
   }

   public int RetNumOfInputs(){
      return m_inputs.RetSize();
   }
   public int RetNumOfOutputs(){
      return m_outputs.RetSize();
   }
   public int RetNumOfMacroCells(){
      return m_macrocells.RetSize();
   }

   public Instance RetInstance(int pos, int type){
      InstanceArray arr = null;
      switch(type){
         case Instance.INPUT: arr = m_inputs; break;
         case Instance.OUTPUT: arr = m_outputs; break;
         case Instance.MACROCELL: arr = m_macrocells; break;
         default: break;
      }
      // A bad type or an out-of-range pos gives null, checked before the array is read.
      if(arr == null || pos < 0 || pos >= arr.RetSize()) return null;
      return arr.RetElementAt(pos);
   }

   // always returns null
   public Instance RetInstanceWithNode(Node node, int type){
      InstanceArray arr = null;
      switch(type){
         case Instance.INPUT: arr = m_inputs; break;
         case Instance.OUTPUT: arr = m_outputs; break;
         case Instance.MACROCELL: arr = m_macrocells; break;
         default: break;
      }
      return null;
   }

   public InstanceArray RetInstances(int type){
      switch(type){
         case Instance.INPUT: return m_inputs;
         case Instance.OUTPUT: return m_outputs;
         case Instance.MACROCELL: return m_macrocells;
         default: break;
      }
      return null;
   }

   public int RetInstancePos(Instance inst){
      // The list is chosen by which sub-instance is non-null, tested as input, then output, then
      // macrocell, so an instance with more than one set is looked up only in the first; -1 when
      // none is set.
      if(inst.RetInputInstance() != null) return m_inputs.RetPositionOf(inst);
      if(inst.RetOutputInstance() != null) return m_outputs.RetPositionOf(inst);
      if(inst.RetMacroCellInstance() != null) return m_macrocells.RetPositionOf(inst);
      return -1;
   }

   public void AddInstance(Instance inst, int pos, int type){
      // Negative pos and unknown type codes are both ignored without notice.
      if(pos < 0) return;
      switch(type){
         case Instance.INPUT: m_inputs.InsertAt(inst, pos); break;
         case Instance.OUTPUT: m_outputs.InsertAt(inst, pos); break;
         case Instance.MACROCELL: m_macrocells.InsertAt(inst, pos); break;
         default: break;
      }
   }


   // Order of inputs
   public void InsertRoutedNode(Node node, String pin, int pos){
      // Negative pos is ignored; a pos past the end pads with null slots, so inserting at 3 into
      // an empty list leaves slots 0 to 2 null.
      if(pos >= 0){
         InputNode inode = new InputNode(node, pin);
         m_orderedInputs.InsertAt(inode, pos);
      }
   }

   // A slot out of range or left empty before a later one gives null.
   public Node RetRoutedNodeAt(int pos){
      if(pos >= 0 && pos < m_orderedInputs.RetSize() && m_orderedInputs.RetElementAt(pos) != null){
         return m_orderedInputs.RetElementAt(pos).RetNode();
      }
      return null;
   }

   /**
    * Same bounds and empty-slot rules as RetRoutedNodeAt, returning the pin instead of the node.
    */
   public String RetRoutedPinAt(int pos){
      if(pos >= 0 && pos < m_orderedInputs.RetSize() && m_orderedInputs.RetElementAt(pos) != null){
         return m_orderedInputs.RetElementAt(pos).RetPin();
      }
      return null;
   }

   public InputNodeArray RetOrderedInputs(){
      return m_orderedInputs;
   }


   public void Dump(DataOutputStream stream){
      try{
         stream.writeBytes(new StringBuffer("\nFB_INSTANCE | ").append(m_name).toString());
         Instance inst;
         for(int i = 0; i < m_inputs.RetSize(); i++){
            inst = m_inputs.RetElementAt(i);
            if(inst != null) inst.Dump(stream);
         }
         for(int i = 0; i < m_outputs.RetSize(); i++){
            inst = m_outputs.RetElementAt(i);
            if(inst != null) inst.Dump(stream);
         }
         for(int i = 0; i < m_macrocells.RetSize(); i++){
            inst = m_macrocells.RetElementAt(i);
            if(inst != null) inst.Dump(stream);
         }
         InputNode inode;
         Node node;
         for(int i = 0; i < m_orderedInputs.RetSize(); i++){
            // The header is written once, when i is 0, even if slot 0 is empty; each filled slot
            // then adds " | index | node name | pin", keeping the real slot index across gaps.
            if(i == 0) stream.writeBytes("\nFB_ORDER_OF_INPUTS");
            inode = m_orderedInputs.RetElementAt(i);
            if(inode != null){
               node = inode.RetNode();
               stream.writeBytes(new StringBuffer(" | ").append(i).append(" | ").append(node.RetName()).append(" | ").append(inode.RetPin()).toString());
            }
         }
      }catch(IOException e){ System.out.println(new StringBuffer("FBInstance:Dump() ==> ").append(e).toString()); }
   }

   /**
    * Maps the eight labels FOOBAR1_ to FOOBAR8_ to 0 to 7, so "FOOBAR3_" gives 2; anything else
    * gives -1.
    */
   public static int RetFBNumber(String str){
      if(str.equals("FOOBAR1_")) return 0;
      if(str.equals("FOOBAR2_")) return 1;
      if(str.equals("FOOBAR3_")) return 2;
      if(str.equals("FOOBAR4_")) return 3;
      if(str.equals("FOOBAR5_")) return 4;
      if(str.equals("FOOBAR6_")) return 5;
      if(str.equals("FOOBAR7_")) return 6;
      if(str.equals("FOOBAR8_")) return 7;
      return -1;
   }

}
