/*
 * Holds one device and package pairing, the speed grades seen for it and its pad list, and counts
 * pads by type. Speeds and pads both start null: AddSpeed creates the speed list on first use and
 * SetPads supplies the pads. The pad counters and Dump read both lists, so they need SetPads and
 * at least one AddSpeed to have been called first.
 */
import java.io.DataOutputStream;
import java.io.IOException;

class DeviceStat {

   private String m_device;
   private String m_pkg;
   private String m_link;
   /**
    * Distinct speed strings in the order first added.
    */
   private StringArray m_speeds;
   private PadArray m_pads;

   DeviceStat(String dev, String pkg, String link){
      m_device = dev;
      m_pkg = pkg;
      m_link = link;
      m_speeds = null;
      m_pads = null;
   }

   public String RetDevice(){
      return m_device;
   }
   public StringArray RetSpeed(){
      return m_speeds;
   }
   public String RetPackage(){
      return m_pkg;
   }
   /**
    * The speed is left out, so device "XC95108" with package "PC84" gives "XC95108-PC84".
    */
   public String RetFullName(){
      return new StringBuffer(String.valueOf(m_device)).append("-").append(m_pkg).toString();
   }
   public String RetLink(){
      return m_link;
   }

   public void AddSpeed(String speed){
      if(m_speeds == null) m_speeds = new StringArray();
      // Matches by equals, so adding "10" twice keeps a single entry.
      for(int i = 0; i < m_speeds.RetSize(); i++){
         if(speed.equals(m_speeds.RetElementAt(i))) return;
      }
      m_speeds.Push(speed);
   }

   public void SetPads(PadArray pads){
      m_pads = pads;
   }
   public PadArray RetPads(){
      return m_pads;
   }

   public int RetNumOfCLKs(){
      int count = 0;
      Pad pad;
      for(int i = 0; i < m_pads.RetSize(); i++){
         pad = m_pads.RetElementAt(i);
         // A pad counts once even if it carries more than one of the four clock types; null slots
         // are skipped.
         if(pad != null && (pad.TestType(Pad.Fclk0) ||
                            pad.TestType(Pad.Fclk1) ||
                            pad.TestType(Pad.Fclk2) ||
                            pad.TestType(Pad.Fclk3))) count++;
      }
      return count;
   }

   public int RetNumOfOEs(){
      int count = 0;
      Pad pad;
      for(int i = 0; i < m_pads.RetSize(); i++){
         pad = m_pads.RetElementAt(i);
         if(pad != null && (pad.TestType(Pad.Foe0) ||
                            pad.TestType(Pad.Foe1) ||
                            pad.TestType(Pad.Foe2) ||
                            pad.TestType(Pad.Foe3))) count++;
      }
      return count;
   }

   public int RetNumOfSRs(){
      int count = 0;
      Pad pad;
      for(int i = 0; i < m_pads.RetSize(); i++){
         pad = m_pads.RetElementAt(i);
         if(pad != null && pad.TestType(Pad.FRS)) count++;
      }
      return count;
   }

   public int RetNumOfInputs(){
      int count = 0;
      Pad pad;
      for(int i = 0; i < m_pads.RetSize(); i++){
         pad = m_pads.RetElementAt(i);
         if(pad != null && pad.TestType(Pad.I)) count++;
      }
      return count;
   }

   public int RetNumOfOutputs(){
      int count = 0;
      Pad pad;
      for(int i = 0; i < m_pads.RetSize(); i++){
         pad = m_pads.RetElementAt(i);
         if(pad != null && pad.TestType(Pad.O)) count++;
      }
      return count;
   }

   /**
    * Writes one DEVICE record of name, package and link, appends each speed as " | speed", then
    * writes every non-null pad's own Dump. An IOException is printed and ends the rest of the
    * output instead of propagating.
    */
   public void Dump(DataOutputStream stream){
      try{
         stream.writeBytes(new StringBuffer("\nDEVICE | ").append(m_device).append("-").append(m_pkg)
            .append(" | ").append(m_link).toString());
         for(int i = 0; i < m_speeds.RetSize(); i++){
            stream.writeBytes(new StringBuffer(" | ").append(m_speeds.RetElementAt(i)).toString());
         }
         Pad pad;
         for(int i = 0; i < m_pads.RetSize(); i++){
            pad = m_pads.RetElementAt(i);
            if(pad != null) pad.Dump(stream);
         }
      }catch(IOException e){ System.out.println(new StringBuffer("DeviceStat:Dump() ==> ").append(e).toString()); }
   }

}
