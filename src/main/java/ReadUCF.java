/*
 * Reads a UCF constraint file and applies the constraints it understands to the device's pads,
 * copying every other line verbatim to a temporary file in the working directory. Read tests each
 * line with IsSupported. CONFIG PROHIBIT lines attach the caller's data to the listed pads. NET
 * lines with LOC attach the net's data, found through ngd, and collect it in m_dataArray. NET
 * lines with FAST or SLOW set that net's slew rate.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ReadUCF
{
  public static final String UCFEXT        = ".ucf";
  public static final String CONFIG_STR    = "CONFIG";
  public static final String PROHIBIT_STR  = "PROHIBIT";
  public static final String NET_STR       = "NET";
  public static final String UCF_TEMP_FILE    = "temp0000.xxx";
  public static final String PIN_STR       = "PIN";  
  public static final String LOC_STR       = "LOC";  
  public static final String FAST_STR      = "FAST";
  public static final String SLOW_STR      = "SLOW";
  private PadArray             m_pads;
  private InputDataArray     m_dataArray;

////////////////////////////////////////////////////////////////////////////////////
///////////////////////////// Support Functions ///////////////////////////////////

  private boolean ProcessPin  (String str, InputData data, boolean flag)
    {
      boolean    ret;
      Pad        pad;
      int        index;

      ret = true;
      // A trailing semicolon ends the constraint, so the token is cut there and false is returned
      // to stop the caller's loop.
      if (str.endsWith (";"))
      {
        str = str.substring (0, str.indexOf (";"));
        ret = false;
      }
      // Drops a leading PIN, or else exactly one leading character, then everything from the first
      // colon. "P12;" becomes "12" and returns false, and "PIN7:a" becomes "7".
      if (str.startsWith (PIN_STR))
        str = str.substring (3, str.length());      
      else
        str = str.substring (1, str.length());      
      index = str.indexOf (":");
      if (index != -1)
        str = str.substring (0, index);     
      pad = m_pads.RetPadWithPin (str);
      if (pad != null)
      {
        pad.SetData (data);
        // With flag set, the data is pushed once per matched pin, so it can appear several times
        // in the result; unmatched names are ignored.
        if (flag)
          m_dataArray.Push (data); 
      }
      return (ret);
    }

  private boolean ProcessProhibitConstraint  (String constraint, InputData data, TokenStream stream)
    {
      String     str;
      int        notended;
      boolean    ret;

      ret     = true; 
      notended = 1;       // 0 when the first pin is already part of the constraint word
      str     = constraint.substring (PROHIBIT_STR.length(), constraint.length());
      // A word such as "=P12" carries the first pin itself, so it is handled before any further
      // word is read; a bare "=" is not.
      if (str.startsWith ("=") && !str.endsWith ("="))
      {
        str = str.substring (1, str.length());
        notended = 0;
      }
      // Loops until a token ending in ';' makes ProcessPin return false, skipping stray "=" words.
      // "CONFIG PROHIBIT=P12, P13;" marks the pads for "12" and "13" with the caller's data and
      // adds nothing to m_dataArray.
      while (ret)
      {
        if (notended != 0)
          str = stream.GetWord();
        else
          notended = 1; 
        if (str != null)   
        {
          if (str.startsWith ("="))
          {
            if (!str.endsWith ("="))
              ret = ProcessPin (str.substring (1, str.length()), data, false);   
          }
          else
            ret = ProcessPin (str, data, false);   
        }
        else
          ret = false;
      }
      return (true);
    }

  private boolean ProcessLocConstraint  (String constraint, InputData data, TokenStream stream)
    {
      String     str;
      int        notended;
      boolean    ret;

      ret     = true; 
      notended = 1;       // 0 when the first pin is already part of the constraint word
      str     = constraint.substring (LOC_STR.length(), constraint.length());
      // Same parsing as PROHIBIT, but each matched pad takes the net's data and the data is also
      // collected for the result.
      if (str.startsWith ("=") && !str.endsWith ("="))
      {
        str = str.substring (1, str.length());
        notended = 0;
      }
      while (ret)
      {
        if (notended != 0)
          str = stream.GetWord();
        else
          notended = 1; 
        if (str != null)   
        {
          if (str.startsWith ("="))
          {
            if (!str.endsWith ("="))
              ret = ProcessPin (str.substring (1, str.length()), data, true);   
          }
          else
            ret = ProcessPin (str, data, true);   
        }
        else
          ret = false;
      }
      return (true);
    }

  private void ProcessSlewConstraint  (String constraint, InputData data, TokenStream stream)
    {
      String     str;

      // slew rate is only set on data of type 2; FAST may follow other constraints on the line
      if (data.RetType() == 2)
      {
        str = constraint; 
        // Reads on until a word starting with FAST, or the empty word at end of line. FAST sets
        // FAST and anything else sets SLOW, so "NET clk SLOW;" stops at the empty word and gets
        // SLOW.
        while ((str.length() > 0) && (str.indexOf (FAST_STR) != 0))
          str = stream.GetWord();
        if (str.indexOf (FAST_STR) == 0)
          data.SetSlewRate (FAST_STR);
        else
          data.SetSlewRate (SLOW_STR);
      } 
     }

  /*
  @Function:        IsSupported()
  @Description      Checks whether we support the UCF constraint.
  @Input            str - pointer to the string.
  @Return           true if supported, false otherwise.
  */
  private boolean IsSupported  (String str)
    {
      // Matches substrings of the raw line, so spacing matters: "LOC = P1" or "PROHIBIT =P1" is
      // not supported and is copied out. A line containing "CONFIG " is never checked for NET
      // keywords.
      if (str.indexOf (CONFIG_STR + " ") != -1)
      {
        if (str.indexOf (" " + PROHIBIT_STR + "=") != -1)
          return (true);
      }
      else if (str.indexOf (NET_STR + " ") != -1)
      {
        if (str.indexOf (" " + LOC_STR + "=") != -1)
          return (true);
        else if (str.indexOf (" " + FAST_STR) != -1)
          return (true);
        else if (str.indexOf (" " + SLOW_STR) != -1)
          return (true);
      }
      return (false);
    }

////////////////////////////////////////////////////////////////////////////////
///////////////////////////// Data Functions ///////////////////////////////////

  public InputDataArray Read  (String name, PadArray pads, ReadNGD ngd, InputData data, String ucfname)
    {
      TokenStream          stream;
      String               str, ucf_str;
      InputData            db;
      File                 file;
      DataOutputStream     fout = null;

      m_pads = pads;

      // Without an explicit name, the file is the design name plus ".ucf"; a missing file gives
      // null.
      if (ucfname == null)
        file = new File (name + UCFEXT);
      else
        file = new File (ucfname);
      if (!(file.exists()))
        return (null);
      else
      {
        try
        {
          // If the temporary file cannot be opened, fout stays null and each later write fails
          // inside its empty catch, so unsupported lines are dropped.
          fout = new DataOutputStream (new FileOutputStream (Utils.GetWorkingDir() + "/" + UCF_TEMP_FILE));
        }
        catch (Exception e)
        {
          Utils.ErrorDialog (null, "Unable to write " + Utils.GetWorkingDir() + "/" + UCF_TEMP_FILE
                             + ": unsupported constraints will not be saved");
        }
        stream  = new TokenStream (file);
        m_dataArray = new InputDataArray();
        while (stream.GetLine())
        {
          // IsSupported sees the whole raw line; GetWord then starts at its first word because
          // GetLine reset the position.
          str = stream.RetString();          
          if (!IsSupported (str))
          {
            // unsupported lines are copied to the temporary file
            try
            {
              fout.writeBytes (str + "\n");
            }
            catch (Exception e)
            {
            }
          }
          else
          {
            str = stream.GetWord();
            if (str != null)
            {
              // A supported line starting with neither CONFIG nor NET, a CONFIG word not starting
              // with PROHIBIT, or a net unknown to ngd is neither applied nor copied.
              if (str.equals (CONFIG_STR))
              {
                ucf_str = stream.GetWord();
                if (ucf_str.startsWith (PROHIBIT_STR))
                  ProcessProhibitConstraint (ucf_str, data, stream);
              }
              else if (str.equals (NET_STR))
              {
                str = stream.GetWord();
                db  = ngd.RetDataWithName (str);
                if (db != null)
                {
                  ucf_str = stream.GetWord();
                  if (ucf_str.startsWith (LOC_STR))
                    ProcessLocConstraint (ucf_str, db, stream);
                  else 
                    ProcessSlewConstraint (ucf_str, db, stream);
                }     
              }  
            }
          } 
        }     
         stream.Close();
        try
        {
          fout.close();
        }
        catch (Exception e)
        {
        }
      }
      return (m_dataArray);
    }

}             ////////////// End of ReadUCF Class /////////////////////////////
