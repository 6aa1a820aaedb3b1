import java.io.File;

/**
 * Holds the supported parts read from model6.chp, with one DeviceStat per device and package pair.
 */
class DeviceList {

   private DeviceStatArray m_devices;

   DeviceList(){
      m_devices = null;
   }

   public DeviceStatArray RetDevices(){
      return m_devices;
   }

   /**
    * Requires a Read that added at least one device, since m_devices stays null until then. Names
    * come back as device-package, without speed.
    */
   public String[] RetDevList(){
      String [] list = new String [ m_devices.RetSize() ];
      DeviceStat stat;
      for(int i = 0; i < m_devices.RetSize(); i++){
         stat = m_devices.RetElementAt(i);
         list[i] = stat.RetFullName();
      }
      return list;
   }

   private boolean IsSupportDevice(String name){
      // only XC95 parts with a speed/package suffix are recognized
      if(name.startsWith("XC95") && name.indexOf("-") != -1) return true;
      return false;
   }

   private void AddDevice(String name, String link_image_file){
      DeviceStat stat;
      String dev, spd, pkg;
      boolean found;
      // parse the name, such as: XC95108-10-PC84
      int pos = name.indexOf("-");
      dev = name.substring(0, pos);
      name = name.substring(pos+1);
      pos = name.indexOf("-");
      // Names with only one dash are skipped. XC95108-10-PC84 gives device XC95108, speed 10 and
      // package PC84. A later speed for the same pair joins the existing entry.
      if(pos == -1) return;
      spd = name.substring(0, pos);
      pkg = name.substring(pos+1);
      if(m_devices == null) m_devices = new DeviceStatArray();
      found = false;
      for(int i = 0; i < m_devices.RetSize(); i++){
         stat = m_devices.RetElementAt(i);
         if(dev.equals(stat.RetDevice()) && pkg.equals(stat.RetPackage())){
            stat.AddSpeed(spd);
            found = true;
            break;
         }
      }
      if(!found){
         stat = new DeviceStat(dev, pkg, link_image_file);
         stat.AddSpeed(spd);
         m_devices.Push(stat);
      }
   }

   // always succeeds
   private boolean ReadDeviceInfo(){
      return true;
   }

   /**
    * Returns false if the file is absent or ends before a CHIP EPLD line or before the END after
    * it. After that line, entries run until the word END. Each entry gives a part name and then its link image file.
    */
   public boolean Read(){
      File f = Utils.OpenDataFile(Utils.DEVICE_INFO_FILE);
      if(f == null || !f.exists()) return false;
      TokenStream stream = new TokenStream(f);
      String tok;
      boolean flag = true;
      while(flag){
         boolean more = stream.GetLine();  // skip to next line
         tok = stream.GetWord();
         if(!more){ stream.Close(); return false; }
         if(tok.equals("CHIP") && ((tok=stream.GetWord()).equals("EPLD"))){
            flag = false;
         }
      }
      tok = stream.GetWord();
      if(tok == null) return false;
      while(!tok.equals("END")){
         if(IsSupportDevice(tok)) AddDevice(tok, stream.GetWord());
         boolean more = stream.GetLine();  // to next line
         tok = stream.GetWord();
         if(!more){ stream.Close(); return false; }
      }
      stream.Close();
      return ReadDeviceInfo();
   }

}
