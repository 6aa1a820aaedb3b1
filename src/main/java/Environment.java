/**
 * Keeps three process-wide strings in static fields, keyed by the ELLAREL, MYXILINX and PLATFORM
 * constants. RetEnv returns the field whose constant equals ev, or null for any other key; each
 * setter overwrites one value, and InitializeEnv resets all three to null.
 */
class Environment {

   public static final String ELLAREL = "ELLAREL";
   public static final String MYXILINX = "MYXILINX";
   public static final String PLATFORM = "PLATFORM";

   private static String m_ELLAREL = null;
   private static String m_MYXILINX = null;
   private static String m_PLATFORM = null;

   public static String RetEnv(String ev){
      if(ev.equals(ELLAREL)) return m_ELLAREL;
      if(ev.equals(MYXILINX)) return m_MYXILINX;
      if(ev.equals(PLATFORM)) return m_PLATFORM;
      return null;
   }

   public static void SetEllarelEnv(String ev){
      m_ELLAREL = ev;
   }
   public static void SetMYEllarelEnv(String ev){
      m_MYXILINX = ev;
   }
   public static void SetPlatformEnv(String ev){
      m_PLATFORM = ev;
   }

   public static void InitializeEnv(){
      m_ELLAREL = null;
      m_MYXILINX = null;
      m_PLATFORM = null;
   }

}
