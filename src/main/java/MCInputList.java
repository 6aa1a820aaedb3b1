/* 
** MCInputList.java
**
** Class to provide macrocell inputs
**
*/

public class MCInputList
  {
  /* Private data member */
  private StringArray m_nodes;

  /**********
   * Constructor
   *
   * Used to get a list of inputs for a macrocell
   **********/
  public MCInputList(Network n, MacroCellInstance mc)
    {
    Node outN;
    String term;
    InputInstance mcIn;
    UimInstance uim;
    OutputInstance mcQ;

    /* Get the macrocell input nodes */
    NodeArray mcInN=mc.RetInputs();
    m_nodes=new StringArray();

    /* Investigate each node */
    for (int i=0; i<mcInN.RetSize(); i++)
      {
      /* Get the connected instance and re-used nodes */
      term=null;
      Node inN=mcInN.RetElementAt(i);
      // Each input node and its output type are assumed non-null here.
      InstanceOutputType iot=inN.RetOutput(); 
      // Export-type inputs are skipped, as are feedback inputs and inputs that no instance in the
      // network shares.
      if (iot.RetIndex()==SignalInstance.MC_SI_EXPORT.RetIndex())
        continue;
      InstanceArray inI=n.RetInstancesWithNode(inN);
      if (inI==null)
        continue;

      /* Follow the Q or UIM macro node */
      if (iot.IsEqual(MacroCellInstance.MC_Q))
        {
        for (int j=0; j<inI.RetSize(); j++)
          {
          Instance inst=inI.RetElementAt(j);
          mcQ=(OutputInstance)inst.RetOutputInstance();
          if (mcQ!=null)
            {
            /* Get node name for connected Q */
            NodeArray mcQOuts=mcQ.RetOutputs();
            if (mcQOuts.RetSize()>0 && (mcQOuts.RetElementAt(0).RetType() & Node.PrimaryOutputNodeType)>0)
              term=mcQOuts.RetElementAt(0).RetName();
            break;
            }
          }
        }
      else if (iot.IsEqual(UimInstance.UIM_OUT))
        {
        /* Get node name for connected UIM */
        for (int j=0; j<inI.RetSize(); j++)
          {
          Instance inst=inI.RetElementAt(j);
          uim=(UimInstance)inst.RetUimInstance();
          if (uim!=null)
            {
            term=uim.RetName();
            break;
            }
          }
        }
      else if (iot.IsEqual(MacroCellInstance.MC_UIM))
        {
        /* Find the specific macrocell input which is driven by UIM */
        for (int j=0; j<inI.RetSize(); j++)
          {
          Instance inst=inI.RetElementAt(j);
          MacroCellInstance driverMC=(MacroCellInstance)inst.RetMacroCellInstance();
          if (driverMC!=null)
            {
            boolean same=false;
            NodeArray outNodes=driverMC.RetOutputs(); 
            for (int k=0; k<outNodes.RetSize(); k++)
              {
              outN=outNodes.RetElementAt(k);
              if (outN==inN)
                {
                same=true;
                break;
                }
              }
            if (same==false)
              continue;

            term=driverMC.RetName();
            if (term.endsWith("_MC"))
              {
              term=term.substring(0, term.lastIndexOf("_MC"));
              }
            else if (term.endsWith("_Q"))  
              {
              Instance qInst=n.RetInstanceWithName(term.substring(0, term.lastIndexOf("_Q")));
              if (qInst!=null && qInst.RetOutputInstance()!=null)
                {
                term=qInst.RetOutputs().RetElementAt(0).RetName();
                }
              } 
            break;
            }
          } 
        }
      else if (iot.RetIndex()==MacroCellInstance.MC_FBK.RetIndex())
        {
        continue;
        } 
      else
        {
        /* Get the pin name for the input to this node */
        for (int j=0; j<inI.RetSize(); j++)
          {
          Instance inst=inI.RetElementAt(j);
          mcIn=(InputInstance)inst.RetInputInstance();
          if (mcIn!=null)
            {
            NodeArray mcInInN=mcIn.RetInputs();
            term=mcInInN.RetElementAt(0).RetName();
            if ((mcInInN.RetElementAt(0).RetType() & Node.PrimaryOutputNodeType)>0)
              term+=".PIN";
            break;
            } 
          }
        }

      /* Insert into array */
      if (term!=null)
        m_nodes.InsertSort(Utils.QuoteString(term));
      }
    }

  /**********
   * Public Access Methods 
   **********/
  /** 
   * Return the node at a position
   *
   * @param position position of node
   * @return name of node at given position
   */
  public String RetNode(int position)
    {
    return(m_nodes.RetElementAt(position));
    }

  /**
   * Return list of nodes
   *
   * @return list of nodes
   */
  public StringArray RetNodes()
    {
    return(m_nodes);
    }
  }
