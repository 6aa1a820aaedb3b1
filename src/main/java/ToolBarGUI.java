/*
 * Builds the viewer's toolbar from three parallel 13-entry tables of icon, action command and
 * tooltip, where a null icon marks a 5-pixel gap. Every button reports to the one listener passed
 * in and is told apart by its action command. SetToolBar enables or disables buttons for the open
 * or closed state, and RetToolBarButton finds a button by its command.
 */
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;

public class ToolBarGUI extends JToolBar 
{
  public final static int   CLOSE       = 0; 
  public final static int   OPEN        = 1; 
  private final static int  TOOLBAR_SIZE = 13;      

  private final static String[] imageFile = {"images/open.gif", "images/save.gif", null, 
                                             "images/print.gif", "images/about.gif",
                                             "images/help.gif", null, 
                                             "images/zoomin.gif", "images/zoomout.gif", "images/zoomfull.gif", null,
                                             "images/topview.gif", "images/botview.gif"};

  private final static String[] imageAction = {"open-design", "save-design", null, 
                                               "print-design", "about-chip-viewer",
                                               "help-topics", null, 
                                               "zoom-in", "zoom-out", "zoom-full-view", null, 
                                               "top-view", "bottom-view"};

  private final static String[] imageTip = {"Open", "Save", null, 
                                            "Print","About",
                                            "Help",null, 
                                            "Zoom In", "Zoom Out", "Zoom Full View", null,
                                            "Top View", "Bottom View"};

  ToolBarGUI (ActionListener listener)
    {
      JButton   button;

      for (int i = 0; i < TOOLBAR_SIZE; i++)
      {
        if (imageFile[i] != null)
        {
          // Resolved relative to this class, which has no package, so the paths start at the
          // classpath root. An entry whose image is not found adds no component.
          URL url = this.getClass().getResource (imageFile[i]);
          if (url != null)
          {
            button = new JButton (new ImageIcon (url))
              {
              };
            button.setRequestFocusEnabled (false);
            button.setMargin (new Insets (1, 1, 1, 1)); 
            if (imageAction[i] != null) 
            {
              button.setActionCommand (imageAction[i]);
              button.addActionListener (listener);
            }
            if (imageTip[i] != null) 
              button.setToolTipText (imageTip[i]);
            this.add (button);
          } 
        }
        else
          this.add (Box.createHorizontalStrut (5));
      }
    }

  public void SetToolBar (int status)
    {
      JButton    button;

      for (int i = 0; i < TOOLBAR_SIZE; i++)
      {
        // Open, About and Help are left as they are; every other button is disabled for CLOSE and
        // enabled for any other status. Component i is taken to be table entry i, which holds when
        // each entry added exactly one component.
        if ((imageAction[i] != null) && (!imageAction[i].equals ("open-design")) && (!imageAction[i].equals ("about-chip-viewer")) 
	    && (!imageAction[i].equals ("help-topics")))
        {
          button = (JButton) getComponentAtIndex (i);
          if (status == CLOSE)
            button.setEnabled (false);
          else
            button.setEnabled (true);
        }   
      }
    }

  public JButton RetToolBarButton (String str)
    {
      for (int i = 0; i < TOOLBAR_SIZE; i++)
      {
        // Returns null for a command not in the table.
        if ((imageAction[i] != null) && str.equals (imageAction[i]))
           return ((JButton) getComponentAtIndex (i));
      }
      return (null);
    }
}
