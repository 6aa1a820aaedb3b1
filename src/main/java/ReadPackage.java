/*
 * Builds the graphical package layout for one device by scanning a shared package layout file for
 * the PACKAGE entry whose name matches the device's package. Read stores the device's pad table in
 * m_pads, finds the entry and hands the stream to ReadPackage, which sends the ID, FRONT and BACK
 * sections to ReadID and ReadSide. ReadSide reads a side's outline and then, by side type, its
 * name lines through ReadSideName and its pin lines through ReadSidePin or ReadRowPin. The pin
 * readers look each pin name up in m_pads, so they only work after Read has set it.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;

class ReadPackage
{
  /********************* Constants *****************************/
  private static final String PACKAGE_STR  = "PACKAGE";
  private static final String ID_STR       = "ID";
  private static final String FRONT_STR    = "FRONT";
  private static final String BACK_STR     = "BACK";
  private static final String TOP_STR      = "TOP";
  private static final String BOTTOM_STR   = "BOTTOM";
  private static final String LEFT_STR     = "LEFT";
  private static final String RIGHT_STR    = "RIGHT";
  private static final String ROW_STR      = "ROW";
  private static final String END_STR      = "END";
  private static final String NULL_STR     = "NULL";
  private static final String TOP_NAME_STR = "TOP_NAME";
  private static final String RIGHT_NAME_STR = "RIGHT_NAME";
  private static final String LOC_NAME_STR   = "LOC_NAME";

  /**
   * Pad table of the device being read, set by Read and used by the pin readers to map each pin
   * name to its pad.
   */
  private PadArray     m_pads = null;

///////////////////////////////////////////////////////////////////////////////
  /************************* Support Functions *************************/
  /*********************************************************************/
  /*************************** Package Functions ************************/

  /*
  ---------------------------------------------------------------
  |                   | x1 | y1 | x2 | y2 |
  ---------------------------------------------------------------
  */
  private PackageGUIID ReadID (TokenStream stream)
    {
      // Java evaluates constructor arguments left to right, so the four GetInt calls take x1, y1,
      // x2, y2 in file order; "ID 2 3 10 8" gives a box from (2,3) to (10,8).
      return new PackageGUIID (new BoxGUI (new Point (stream.GetInt(), stream.GetInt()),
                                           new Point (stream.GetInt(), stream.GetInt())));
    }

  /*
  ---------------------------------------------------------------
  | ---pins--- | x      | y       | pin_width | pin_height |
  | pin        |        |         |           |            |
  ---------------------------------------------------------------
  */
  private void ReadSidePin (PackageGUISide side, int direction, TokenStream stream)
    {
      int  count, x, y, pin_width, pin_height;
      BoxGUI    box;
      Pad       pad;

      // The count, origin and pin size come from the rest of the keyword line. The names come from
      // the next line after its first word is skipped, and all count names must be on that one
      // line because GetWord never reads ahead.
      count  = stream.GetInt();
      x      = stream.GetInt();
      y      = stream.GetInt();
      pin_width  = stream.GetInt();
      pin_height = stream.GetInt();
      stream.GetLine();
      stream.GetWord();    // pin_str

      for (int i = 0; i < count; i++)
      {
        // Each pin gets a pin_width by pin_height box at the running position, and the step to the
        // next pin is 2 units whatever the pin size. Count 3 at (10,5), size 1 by 3, direction 0
        // gives boxes (10,5)-(11,8), (12,5)-(13,8) and (14,5)-(15,8).
        box = new BoxGUI (new Point (x,       y), 
                          new Point (x + pin_width, y + pin_height));
        // A name with no pad in m_pads still makes a pin with a null pad, so its slot is kept.
        pad = m_pads.RetPadWithPin (stream.GetWord());
        if (pad != null)
          side.AddPin (new PackageGUIPin (pad, box, direction));
        else   // NC pin
          side.AddPin (new PackageGUIPin (null, box, direction));
        // 0, 1: top and bottom pins advance in x; 2, 3: left and right pins advance in y
        switch (direction)
        {
          case 0:
            x += 2;
            break;
          case 1:
            x += 2;
            break;
          case 2:
            y += 2;
            break;
          case 3:
            y += 2;
            break;
        }
      }
    }

  /*
  ---------------------------------------------------------------
  | ROW  | count | x      | y       | pin_width | pin_height |
  | pad  | (NULL for an empty position)
  ---------------------------------------------------------------
  */
  private void ReadRowPin (PackageGUISide side, TokenStream stream)
    {
      int  count, x, y, pin_width, pin_height;
      BoxGUI    box;
      Pad       pad;
      String    str;

      // A row takes two new lines: the ROW header and the pad line. The first word of each is
      // skipped without being checked.
      stream.GetLine();
      stream.GetWord();    // row_str
      count  = stream.GetInt();
      x      = stream.GetInt();
      y      = stream.GetInt();
      pin_width  = stream.GetInt();
      pin_height = stream.GetInt();
      stream.GetLine();
      stream.GetWord();    // pad_str

      for (int i = 0; i < count; i++)
      {
        str = stream.GetWord();
        // A NULL entry makes no pin, but x still advances by 2 and leaves a gap. Row pins carry
        // direction -1 and always step along x.
        if (!str.equals (NULL_STR))
        {
          box = new BoxGUI (new Point (x,       y), 
                            new Point (x + pin_width, y + pin_height));
          pad = m_pads.RetPadWithPin (str);
          if (pad != null)
            side.AddPin (new PackageGUIPin (pad, box, -1));
          else   // NC pin
            side.AddPin (new PackageGUIPin (null, box, -1));
        }
        x += 2;
      }
    }

  /*
  ---------------------------------------------------------------
  | ---names--- | x      | y       | dx | dy | name ... |
  ---------------------------------------------------------------
  */
  private void ReadSideName (PackageGUISide side, int direction, TokenStream stream)
    {
      int     count, x, y, dx, dy;

      count = stream.GetInt();
      x     = stream.GetInt();
      y     = stream.GetInt();
      dx    = stream.GetInt();
      dy    = stream.GetInt();
      
      for (int i = 0; i < count; i++)
      {
        // Names are read from the keyword's own line, and the position moves by (dx, dy) per name.
        // "TOP_NAME 3 0 0 4 0 A B C" places A at (0,0), B at (4,0) and C at (8,0).
        side.AddName (new PackageGUIName (stream.GetWord(), new Point (x, y)), 
                      direction);
        x += dx;
        y += dy;
      }
    }

  /*
  ---------------------------------------------------------------
  | type | count | x | y | ... | negative value |
  ---------------------------------------------------------------
  type 0: on the BACK side only, up to two lines of
          TOP_NAME / RIGHT_NAME, followed by count rows of pins.
  type 1: count lines of TOP / BOTTOM / LEFT / RIGHT pins.
  ---------------------------------------------------------------
  */
  private PackageGUISide ReadSide (String keyword, TokenStream stream)
    {
      PackageGUISide  side;
      PointArray    array;
      Point         point;
      int           type, count, x;
      boolean       flag;
      String        str;

      // Type and count come first, then x, y pairs until a negative x ends the outline. "1 2 0 0
      // 40 0 40 20 -1" gives type 1, count 2 and outline points (0,0), (40,0) and (40,20).
      type  = stream.GetInt();
      count = stream.GetInt();

      array = new PointArray();
      flag  = true;

      while (flag)
      {
        x = stream.GetInt();
        if (x < 0)
          flag = false;
        else
        {
          point = new Point (x, stream.GetInt());
          array.Push (point);
        }
      }

      side = new PackageGUISide (array, type);

      switch (type)
      {
        case 0:
          // Names and rows are read only for a BACK side of type 0. A FRONT side of type 0, or a
          // side of any type other than 0 or 1, keeps just its outline.
          if (keyword.equals (BACK_STR))
          {
            // Exactly two lines are used up here whatever they hold. Only TOP_NAME (direction 0)
            // and RIGHT_NAME (direction 1) add names. Then count ROW blocks follow, two lines
            // each.
            for (int i = 0; i < 2; i++)
            {
              stream.GetLine();
              str = stream.GetWord();
              if (str == null)
                break;
              if (str.equals (TOP_NAME_STR))
                ReadSideName (side, 0, stream);
              else if (str.equals (RIGHT_NAME_STR))
                ReadSideName (side, 1, stream);
            }
            for (int i = 0; i < count; i++)
              ReadRowPin (side, stream);
          }
          break;
        case 1:
          // Each of the count lines names one edge: TOP maps to direction 0, BOTTOM to 1, LEFT to
          // 2 and RIGHT to 3. A line with another first word uses up a slot without adding pins.
          for (int i = 0; i < count; i++)
          {
            stream.GetLine();
            str = stream.GetWord();
            if (str == null)
              break;
            if (str.equals (TOP_STR))
              ReadSidePin (side, 0, stream);
            else if (str.equals (BOTTOM_STR))
              ReadSidePin (side, 1, stream);
            else if (str.equals (LEFT_STR))
              ReadSidePin (side, 2, stream);
            else if (str.equals (RIGHT_STR))
              ReadSidePin (side, 3, stream);
          }
          break;
      }
      return (side);
    }

  /*
  ---------------------------------------------------------------
  | PACKAGE   | name          | width | height |
  | ID, FRONT and BACK sections
  | END
  ---------------------------------------------------------------
  */
  private void ReadPackage (PackageGUI pkg, TokenStream stream)
    {
      boolean  flag;
      String   str;

      flag = true;
      // Reads one line per pass after the PACKAGE header until a line starting with END. Other
      // unknown words are skipped, and the sections may come in any order.
      while (flag)
      {
        stream.GetLine();
        str = stream.GetWord();
        if (str == null)
          flag = false;
        else if (str.equals (END_STR))
          flag = false;
        else if (str.equals (ID_STR))
          pkg.SetID (ReadID (stream));
        else if (str.equals (FRONT_STR))
          pkg.SetFrontSide (ReadSide (str, stream));
        else if (str.equals (BACK_STR))
          pkg.SetBackSide (ReadSide (str, stream));
      }
    }

  /*
  @Function:        Read()  - PackageGUI
  @Description      Reads the package information from the package file.
  @Input            stat - pointer to the device statistics.
  @Return           pointer to the created package info. structure.
  */
  public PackageGUI Read (DeviceStat stat)
    {
      PackageGUI  pkg;
      TokenStream stream;
      int         width, height;
      String      package_name, keyword;
      File        file;
      boolean     more;

      pkg = null;
      if (stat == null)
        return (null);
      package_name = stat.RetPackage();
      if (package_name == null)
        return (null);
      else
        m_pads = stat.RetPads();
      // If the layout file is missing or does not exist, pkg stays null and null is returned.
      file = Utils.OpenDataFile (Utils.PACKAGE_LAYOUT_FILE);

      if ((file != null) && (file.exists()))
      {
        stream = new TokenStream (file);
        more   = true;
        // Stops after the first PACKAGE line whose second word equals the package name, so
        // "PACKAGE name 40 30" gives a 40 by 30 package. If no line matches, the loop ends at end
        // of file with pkg still null.
        while (more)
        {
          if (!stream.GetLine())
            more = false;
          else
          {
            keyword = stream.GetWord();
            if (keyword == null)
              return (null);
            else if (keyword.equals (PACKAGE_STR))
              if ((stream.GetWord()).equals (package_name))   // Target found.
              {
                width  = stream.GetInt();
                height = stream.GetInt();
                pkg    = new PackageGUI (package_name, new Dimension (width, height));
                ReadPackage (pkg, stream);
                more   = false;
              }
          }
        }
        stream.Close();
      }
      return (pkg);
    }
}                   ////////////// End of ReadPackage Class /////////////////////
