/*
** FBLayoutGUI.java
**
** One function block of the chip view: its box and its macrocells
*/

class FBLayoutGUI
  {
  /* Private data members */
  private BoxGUI m_fbPos;
  private MCLayoutArray m_mcs;

  /**********
   * Constructor
   **********/
  FBLayoutGUI()
    {
    m_fbPos=null;
    m_mcs=new MCLayoutArray();
    }

  /**********
   * Public Access Methods
   **********/
  public void SetFBPos(BoxGUI box)
    {
    m_fbPos=box;
    }

  public BoxGUI RetFBPos()
    {
    return(m_fbPos);
    }

  public void Add(MCLayoutGUI mc)
    {
    m_mcs.Push(mc);
    }

  public MCLayoutArray RetMCLayouts()
    {
    return(m_mcs);
    }

  public void UpdateWLoc(double scale)
    {
    m_fbPos.UpdateWLoc(scale);
    for (int i=0; i<m_mcs.RetSize(); i++)
      m_mcs.RetElementAt(i).UpdateWLoc(scale);
    }
  }
