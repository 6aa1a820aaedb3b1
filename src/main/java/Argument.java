/**
 * One command line argument of the chip viewer: an option name such as "-ucf" with its value, or
 * the design file, which has a null name.
 */
class Argument {

   private String m_name;
   private String m_value;

   Argument(String name, String value){
      m_name = name;
      m_value = value;
   }

   public String RetName(){
      return m_name;
   }

   public String RetValue(){
      return m_value;
   }

}
