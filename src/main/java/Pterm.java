import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A product term: the AND of its PtermNodes.
 */
class Pterm
  {
  /* Private data member */
  private Vector m_nodes;

  /*********
   * Constructor
   *********/
  Pterm()
    {
    m_nodes=new Vector();
    }

  /*********
   * Public Access Methods
   *********/
  public void Add(PtermNode node)
    {
    m_nodes.addElement(node);
    }

  public PtermNode RetElementAt(int position)
    {
    return((PtermNode)m_nodes.elementAt(position));
    }

  /**
   * The term as text: "/" before a negated input, " * " between inputs. A term without a node is
   * a constant: VCC for IV_TRUE and IV_DC, GND otherwise.
   */
  public String RetEquation()
    {
    StringBuffer eq=new StringBuffer();

    for (int i=0; i<m_nodes.size(); i++)
      {
      PtermNode p=RetElementAt(i);

      if (i>0)
        eq.append(" * ");

      if (p.RetNode()==null)
        {
        if (p.IsVcc() || p.RetValue()==PtermNode.IV_TRUE)
          eq.append("VCC");
        else
          eq.append("GND");
        }
      else
        {
        if (p.IsNegate())
          eq.append("/");
        eq.append(Utils.QuoteString(p.RetNode().RetName()));
        }
      }

    return(eq.toString());
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes("\nSPPTERM");

      for (int i=0; i<m_nodes.size(); i++)
        {
        fp.writeBytes(" | ");
        RetElementAt(i).Dump(fp);
        }
      }
    catch (IOException e)
      {
      System.out.println("Pterm:Dump() ==> "+e);
      }
    }
  }
