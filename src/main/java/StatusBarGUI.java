/*
 * Keeps one shared status bar, a read-only text field beside a 0 to 100 progress bar, in static
 * fields so any code can update it through static calls. Until CreateStatusBar has run, every
 * setter does nothing because each checks its component for null.
 */
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import java.awt.Dimension;

class StatusBarGUI
{
  private static JTextField m_textArea    = null;
  private static JProgressBar m_progressBar = null;
  private static JPanel      m_panel       = null;

///////////////////////////////////////////////////////////////////////////////////////
///////////////////////// Functions ///////////////////////////////////////////////////

  public static JPanel CreateStatusBar  (int width, int height)
    {
      // Each call builds a new panel and replaces the static fields, so later updates reach only
      // the newest bar.
      m_panel = new JPanel();
      m_panel.setPreferredSize (new Dimension (width, height));
      // The border is drawn in the panel's own background colour, which gives a 1-pixel margin
      // rather than a visible line.
      m_panel.setBorder        (BorderFactory.createLineBorder (m_panel.getBackground(), 1));
      m_panel.setLayout        (new BoxLayout (m_panel, BoxLayout.X_AXIS));
      m_textArea = new JTextField();
      m_textArea.setEditable (false);
      // The text takes three quarters of the width and the progress bar one quarter, with a
      // 5-pixel strut between them; width 400 gives 300 and 100.
      m_textArea.setPreferredSize (new Dimension (3 * width / 4, height));
      m_panel.add (m_textArea);
      m_panel.add (Box.createHorizontalStrut (5));
      m_progressBar = new JProgressBar();
      m_progressBar.setMinimum (0);
      m_progressBar.setMaximum (100);
      m_progressBar.setPreferredSize (new Dimension (width / 4, height));
      m_progressBar.setValue (0);
      m_panel.add (m_progressBar);
      return (m_panel);
    }

  public static void SetText (String str)
    {
      if (m_textArea != null)
        m_textArea.setText (str);
    }

  public static void ClearText ()
    {
      if (m_textArea != null)
        m_textArea.setText (null);
    }

  public static void SetValue (int value)
    {
      if (m_progressBar != null)
        m_progressBar.setValue (value);
    }

  public static void ClearValue ()
    {
      if (m_progressBar != null)
        m_progressBar.setValue (0);
    }

  public static void Revalidate ()
    {
      if (m_panel != null)
        m_panel.revalidate();
    }

  public static void SetStatus (String str, int value)
    {
      if (m_textArea != null)
        m_textArea.setText (str);
      if (m_progressBar != null)
        m_progressBar.setValue (value);
      if (m_panel != null)
        m_panel.revalidate();
    }

  public static void ClearStatus ()
    {
      if (m_textArea != null)
        m_textArea.setText (null);
      if (m_progressBar != null)
        m_progressBar.setValue (0);
      if (m_panel != null)
        m_panel.revalidate();
    }
}
