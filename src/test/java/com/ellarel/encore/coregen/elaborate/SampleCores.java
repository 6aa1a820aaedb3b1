package com.ellarel.encore.coregen.elaborate;

import com.ellarel.encore.CoregenTestSupport;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Sets an empty project folder up as the core generator program does before it elaborates, and
 * opens a core of the example's sample library there.
 */
class SampleCores
{
    /**
     * Makes dir the project, with the given products and no core properties.
     */
    static void project(File dir, String products)
    {
        PropertyManager.setProjectProperty("ExpandedProjectPath", dir.getPath());
        PropertyManager.setProjectProperty("OutputProducts", products);
        PropertyManager.setProjectProperty("BusFormat", "BusFormatAngleBracket");
        PropertyManager.setProjectProperty("FlowVendor", "Other");
        PreferenceManager.addPreference("OverwriteFiles", "false");
        PropertyManager.clearCoreProperties();
    }

    static IPCoreMgrCore sample(String module, File dir) throws Exception
    {
        return CoregenTestSupport.openSampleLibrary(dir).getCore(module);
    }

    static String read(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }
}
