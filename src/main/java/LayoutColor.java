import java.awt.Color;

/*
** LayoutColor.java
**
** Fixed colours of the layout views, one an index:
**  0 prohibited pin       1 input               2 output
**  3 bidirectional        4 global clock/OE/SR  5 selected pad
**  6 background           7 outline and text    8 function block
**  9 unused macrocell    10 used macrocell     11 chosen macrocell
** 12 connection          13 ground             14 supply and other constant pins
** 15 TDI                 16 TMS                17 TCK
** 18 TDO
*/

class LayoutColor
  {
  private static final Color[] m_colors={
    Color.darkGray, Color.green, Color.red,
    Color.orange, Color.magenta, Color.yellow,
    Color.white, Color.black, Color.blue,
    Color.lightGray, Color.cyan, Color.pink,
    Color.red, new Color(128, 64, 0), Color.gray,
    new Color(0, 128, 128), new Color(128, 0, 128), new Color(0, 0, 128),
    new Color(128, 128, 0)};

  public static Color RetColor(int i)
    {
    return(m_colors[i]);
    }
  }
