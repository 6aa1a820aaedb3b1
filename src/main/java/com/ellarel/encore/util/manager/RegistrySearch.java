package com.ellarel.encore.util.manager;

import com.ellarel.coreutil.message.MessageManager;

/**
 * This class contains calls to the Windows Registry. If the Environment
 * in which the Foundation software runs is on Windows, uses those settings.
 * Otherwise the preferences are read.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.manager.RegistrySearch;</code>
 * <p>
 * <b>Description: </b>
 * This class contains calls to the Windows Registry. If the Environment
 * in which the Foundation software runs is on Windows, uses those settings.
 * Otherwise the preferences are read.
 */

public class RegistrySearch {

    /** Values used for errors/ warnings. */
    public static final String mikp = "message.encore.util.manager.RegistrySearch.";

    private static final String libName = "registrysearch";
    /**
     * Predefined Win32 registry root handles, passed as is to the native getValue and setValue.
     */
    public static final int HKEY_CLASSES_ROOT = 0x80000000;
    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
 
    public static final String BROWSER="http\\shell\\open\\command";
    public static final String VIEWER="AcroExch.Document\\shell\\open\\command";
    public static final String ENCORE="SOFTWARE\\Ellarel\\Encore";
    public static final String FNDTN="SOFTWARE\\Ellarel\\Foundation";
    
    // a private method that determines if the OS is Unix or not
    private static boolean isUnix()
    {
        // Any OS name that does not start with "Windows" counts as Unix.
        String osName = System.getProperty("os.name");
        osName.toLowerCase();
        boolean isWindows = osName.startsWith("Windows");
        if(!isWindows) return true;
        return false;
    }
    
    public RegistrySearch() {
        
       // Needless to try loading Windows native methods on Unix
       // It avoids poping up error messages
       boolean isUnix=isUnix();
       // A load failure is logged only as debug output; later native calls then throw, and the
       // getters catch that as "no value".
       if(!isUnix) {
          try {
             System.loadLibrary(libName);
          } catch (Throwable t) {
             MessageManager.debugMsg("Error loading Registry search library " + libName);
          }
       }
    }

    public String getBrowser() {
        Object o = null;
        
        boolean isUnix = isUnix();
        if(!isUnix) {
           try {
               if (o == null)
                 o = (String) getValue(HKEY_CLASSES_ROOT,new String(BROWSER),new String(""));
           } catch (Throwable t) {
               //That's OK; most of the time it's not here
           }
    	   if (o != null) {
              String result = (String) o;

              // indexExe+5 keeps ".exe" and one more character, usually the closing quote:
              // "\"C:\\b\\x.exe\" -url \"%1\"" becomes "\"C:\\b\\x.exe\""; a command that ends with
              // ".exe" is kept whole. The case variants are tried in order and the first found wins.
              int indexExe = result.indexOf(".exe");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".eXe");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".eXE");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".exE");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".EXE");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".EXe");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".Exe");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".exE");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }

              indexExe = result.indexOf(".ExE");
              if (indexExe != -1){
                 result = result.substring(0, Math.min(indexExe+5, result.length()));
                 return result;
              }
              // With no recognized extension the registry value is returned unchanged.
              return result;
           }
        }
        
        // The preference is consulted only when the registry gave nothing, or always on Unix.
        String browser = PreferenceManager.getPreference("Browser");
        if(browser != null) {
            return browser;
        }
        
        // no preference available
        // Use the default value, depending on OS type
        if(isUnix) {
        	browser = new String("netscape");
        }
        return browser;
     }

     public String getViewer() {
        Object o = null;
        boolean isUnix = isUnix();
        if(!isUnix)
        {
            try {
                if (o == null)
                      o = (String) getValue(HKEY_CLASSES_ROOT,new String(VIEWER),new String(""));
            } catch (Throwable t) {
                //That's OK; most of the time it's not here
            }
    	    if (o != null) {
    		   String result = (String) o;
    		   // Drops everything after the last space, usually an argument such as "%1":
    		   // "C:\\R\\v.exe \"%1\"" becomes "C:\\R\\v.exe". A path that ends with ".exe" has no
    		   // argument and is kept whole, spaces and all.
    		   int indexSpace = result.lastIndexOf(" ");
    		   if (indexSpace != -1 && !result.toLowerCase().endsWith(".exe")){
    		       result = result.substring(0, indexSpace);
    		   }
    		   return result;
    	    }
         }
        
        String viewer = PreferenceManager.getPreference("Viewer");
        if(viewer != null) {
            return viewer;
        }
        
        // no preference available
        // Use the default value, depending on OS type
        if(isUnix) {
        	viewer = new String("acroread");
        }
        return viewer;
    }

    // Writes the browser to the Windows Registry (not on Unix)
    public void setBrowser(String browser)
    {    
        boolean isUnix = isUnix();
        if(!isUnix) {
            // getBrowser reads the shell command key rather than this one, so the preference
            // written below is what it can fall back on.
            try {
                setValue(HKEY_LOCAL_MACHINE,new String(ENCORE),"Browser",browser);
            } catch (UnsatisfiedLinkError e) {
                // The native library did not load; the preference below still keeps the choice.
            }
        }
        
        // the browser chosen by the user in the Preferences panel
        // must be written in the preferences
        PreferenceManager.addPreference("Browser", browser);
    }
    
    // Writes the viewer to the Windows Registry (not on Unix)
    public void setViewer(String viewer)
    {    
        boolean isUnix = isUnix();
        if(!isUnix) {
           try {
              setValue(HKEY_LOCAL_MACHINE,new String(ENCORE),"Viewer",viewer);
           } catch (UnsatisfiedLinkError e) {
              // The native library did not load; the preference below still keeps the choice.
           }
        }
        
        // the viewer chosen by the user in the Preferences panel
        // must be written in the preferences
        PreferenceManager.addPreference("Viewer", viewer);
    }

    // Reads the Foundation location from the Windows Registry
    // Does not work on Unix, thus returns null
    public String getFoundationPath()
    {
        Object o = null;
        String fPath = null;
        String foundationKeyName = new String(FNDTN);
        try {
            // No Unix check here: on Unix the library is never loaded, the call throws, and null
            // is returned.
            o = (String) getValue(HKEY_LOCAL_MACHINE,foundationKeyName,"current location");
        } catch (Throwable t)
        {
        }
        if (o != null)
        {
            fPath = (String) o;
        }
        return fPath;
    }

    // native call to get a given Key Value
    public native Object getValue(int hkey,String subkey,String valueName);
    
    // native call to set a given Key Value
    public native void setValue(int hkey,String subkey,String valueName,Object data);
}
