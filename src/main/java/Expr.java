import java.io.DataOutputStream;
import java.util.Vector;

/**
 * A sum of product terms, the expression that drives a node.
 */
class Expr
  {
  /* Private data member */
  private Vector m_pterms;

  /*********
   * Constructor
   *********/
  Expr()
    {
    m_pterms=new Vector();
    }

  /*********
   * Public Access Methods
   *********/
  public void AddPterm(Pterm pterm)
    {
    m_pterms.addElement(pterm);
    }

  public Pterm RetElementAt(int position)
    {
    return((Pterm)m_pterms.elementAt(position));
    }

  /**
   * The expression as text, its terms joined by " + ", e.g. "A * /B + C".
   */
  public String RetEquation()
    {
    StringBuffer eq=new StringBuffer();

    for (int i=0; i<m_pterms.size(); i++)
      {
      if (i>0)
        eq.append(" + ");
      eq.append(RetElementAt(i).RetEquation());
      }

    return(eq.toString());
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    for (int i=0; i<m_pterms.size(); i++)
      RetElementAt(i).Dump(fp);
    }
  }
