/**
 * A routed input of a function block: the node and the name of the pin it comes in on.
 */
class InputNode
  {
  /* Private data members */
  private Node m_node;
  private String m_pin;

  /*********
   * Constructor
   *********/
  InputNode(Node node, String pin)
    {
    m_node=node;
    m_pin=pin;
    }

  /*********
   * Public Access Methods
   *********/
  public Node RetNode()
    {
    return(m_node);
    }

  public String RetPin()
    {
    return(m_pin);
    }
  }
