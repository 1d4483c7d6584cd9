import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class holds the URL parameters and message parameters
 * of a request and writes them into a form encoder.
 */
public final class TagWriter {

  /** <p>the parameter map for the URL</p> */
  public Hashtable urlParams = null;
  
  /** <p>the message parameter map for the body of a request message</p> */
  public Hashtable msgParams = null;

  /** 
   * Creates a new instance of this class.
   * 
   */
  public TagWriter() {
  }
  
  /**
   * Adds all entries to a given form encoder.
   * @param pFormEncoder a form encoder
   */
  public final void writeTo(FormEncoder pFormEncoder) {
    // Message parameters go to the encoder first, then URL ones; the prefixes keep equal keys from
    // the two tables apart.
    TagWriter.writeEntries(pFormEncoder, "TAG_MSG_", this.msgParams);
    writeEntries(pFormEncoder, "TAG_URL_", this.urlParams);
  }
  
  /**
   * Writes the entries of a hash table to a form encoder.
   * @param pFormEncoder a form encoder
   * @param pPrefix a prefix to add to each hash key
   * @param pHashTable a hash table to write
   */
  private static void writeEntries(FormEncoder pFormEncoder,
                                   String pPrefix, 
                                   Hashtable pHashTable) {
    // A null table or a null encoder writes nothing instead of failing.
    if (pHashTable == null || pFormEncoder == null) {
      return;
    }
    
    // fill the value map
    // Hashtable key order is not defined, so the order of the added parameters can vary.
    for(Enumeration e = pHashTable.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      if (key == null) {
        continue;
      }
      
      String paramName = pPrefix + key.toString();
      Object value = pHashTable.get(key);
      if (value != null) {
        pFormEncoder.addParam(paramName, value.toString());
      }
    }
  }
}
