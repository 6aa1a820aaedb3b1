/*
 * Splits text into words for the file readers. A file is read one line at a time into m_str, and
 * GetWord walks a cursor over the current line, skipping runs of spaces, tabs, commas, '|', CR and
 * LF. GetInt and GetLong convert the next word through Utils.ToNum.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class TokenStream
{
  private StringBuffer    m_str;
  private BufferedReader  m_ioStr;
  /**
   * m_start is the cursor into m_str and m_end is the line length; words are taken only between
   * them.
   */
  int                     m_start;
  int                     m_end;

///////////////////////////////////////////////////////////////////////////
////////////////////////// Constructor Functions //////////////////////////
 
  public TokenStream  (File fname)
    {
      try
      {
        // On failure only an error is printed and the reader stays null. The string constructor
        // also has no reader; without one GetLine returns false and Close does nothing.
        m_ioStr = new BufferedReader (new FileReader (fname));
      }
      catch (IOException e)
      {
        System.err.println ("TokenStream::TokenStream() -> " + e);
      }
      m_start = 0;
      m_end   = -1;
    }

  public TokenStream (String str)
    {
      m_str   = new StringBuffer (str);
      m_start = 0;
      m_end   = m_str.length();
    }

  private boolean IsDelim (char ch)
    {
      if ((ch == ' ') || (ch == '|') || (ch == '\n') || 
          (ch == '\t') || (ch == ',') || (ch == ' ') ||
	  (ch == '\r'))
        return (true);
      else
        return (false);
    }

  public String RetString ()
    {
      return (m_str.toString());
    }

  public void RestoreLine ()
    {
      // Rewinding to the line's start lets the same line be tokenized again.
      m_start = 0; 
    }

  public boolean GetLine()
    {
      String    str;

      // The position is reset before the reader check, so after end of file, or on a string-built
      // stream, GetWord returns only empty words.
      m_end = 0; 
      m_start = 0;
      if (m_ioStr == null)
        return (false);
      try
      {
        str = m_ioStr.readLine();
        if (str == null)
          return (false);
        else
        {
          m_str   = new StringBuffer (str); 
          m_end   = m_str.length();
          return (true);
        }
      }
      catch (IOException e)
      {
        System.err.println ("TokenStream::GetLine() -> " + e);
      }
      return (false);
    }

  public String GetWord ()
    {
      StringBuffer   str;

      str = new StringBuffer();
      while ((m_start < m_end) && this.IsDelim (m_str.charAt (m_start)))
        m_start++;
      // At the end of the line the result is an empty string, never null. "A,,B |C" yields A, B
      // and C, then "".
      if (m_start < m_end)
      {
        while ((m_start < m_end) && !this.IsDelim (m_str.charAt (m_start)))
        {
          str.append (m_str.charAt (m_start));
          m_start++;
        }
      }
      return (str.toString());
    }

  public int GetInt()
    {
      return ((int) Utils.ToNum (GetWord()));  
    }

  public long GetLong()
    {
      return (Utils.ToNum (GetWord()));  
    }

  public void  Close()
    {
      try
      {
        if (m_ioStr != null)
          m_ioStr.close();
      }
      catch (IOException e)
      {
        System.err.println ("TokenStream::Close() -> " + e);
      }
    }
}                ///////////////////////////// End of TokenStream Class //////////////
