import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is for encoding HTML form data for a request.
 */
public final class FormEncoder {

  /** the name of the encoding, as registered at IANA */
  private String charset = null;
  
  /** 
   * Safe characters allowed to appear in a form 
   * encoded a URI
   */
  private static String safeChars = "-_.!~*'()";
  
  /** 
   * the parameter map 
   * (key = name (String), value = (vector of String)  allows multiple entries).
   */
  private Hashtable params = new Hashtable();
  
  /**
   * Constructs a new instance of this class with the
   * given charset encoding. If this is not supported
   * it will throw a exception at query time.
   * @param pCharset the charset to use for encoding
   */
  public FormEncoder(String pCharset) {
    charset = pCharset;
  }

  /**
   * Detect the id for UTF-8 encoding.
   * @return the id or <code>null</code> if 
   * nothing could be detected
   */
  public static String detectCharset() {
    String retVal = null;
    String test = new String("Foobar");
    String[] candidates = { "UTF-8", "UTF8" };
    
    for(int i = 0; i < candidates.length; i++) {
      try {
        // getBytes throws for an unknown encoding name; the first name that works is returned, or
        // null if neither does.
        test.getBytes(candidates[i]);
        retVal = candidates[i];
        break;
      } catch(UnsupportedEncodingException e) {
        // not supported, try the next candidate
      }
    }
    
    return retVal;
  }
  
  /**
   * Adds a parameter; a key may be added several times
   * with different values.
   * @param pKey the key of the parameter
   * @param pValue the value of the parameter
   * @throws IllegalArgumentException if the input is null
   */
  public final void addParam(String pKey, String pValue)
  throws IllegalArgumentException {
    // Null is rejected before the map changes, so a failed call adds nothing.
    if (pKey == null || pValue == null) {
      throw new IllegalArgumentException();
    }
    
    // add the parameter to the map
    Vector paramVector = (Vector)params.get(pKey);
    // The first value of a key creates its vector and later values are appended, so a repeated key
    // keeps every value in call order.
    if (paramVector == null) {
      paramVector = new Vector(5);
      params.put(pKey, paramVector);
    }
    paramVector.addElement(pValue);
  }

  /**
   * Return a String containing a URI-safe (form encoded)
   * representation of the set parameters.
   * @return the query string (form encoded) as an array of bytes
   * @throws UnsupportedEncodingException if the charset is not supported
   */
  public final byte[] toBytes() throws UnsupportedEncodingException {
    
    // walk through all parameters
    StringBuffer query = new StringBuffer();

    // Names come in Hashtable order, which is not defined; the values of one name stay together
    // and in the order they were added.
    for(Enumeration allNames = params.keys(); allNames.hasMoreElements();) {
      Object paramName = allNames.nextElement();
      // get all values
      Vector all = (Vector)params.get(paramName);
      for(Enumeration e = all.elements(); e.hasMoreElements();) {
        // get the value
        String value = (String) e.nextElement();
        // append
        if (query.length() > 0) {
          // '&' goes only between pairs, so an empty map yields an empty array.
          query.append('&');
        }
        
        // encode as x-www-urlencoded
        query.append(FormEncoder.encode((String)paramName)).
          append('=').append(FormEncoder.encode(value));
      } // end for (multiple values)
    } // end for (all parameters)

    // convert to byte array using the specified charset
    byte[] retVal = null;
    if (charset != null) {
      retVal = query.toString().getBytes(charset);      
    } else {
      // Without a charset, the platform default encoding is used.
      retVal = query.toString().getBytes();
    }
    
    return retVal;
  }

  // helper

  /**
   * Converts an integer to a hex digit.
   * @param i the number between 0 and 15
   * @return the hex digit character
   */
  private static char toHexDigit(int i) {
    char retVal = '-';
    // This expects 0 to 15; 10 gives 'A' and 15 gives 'F'.
    if (i < 10) {
      retVal = (char)('0' + i);
    } else {
      retVal = (char)('A' + i - 10);
    }
    return retVal;
  }
  
  /**
   * Encode a string to x-www-form-urlencoded form,
   * escaping unsafe characters as <code>%<i>XX</i></code> 
   * from the lower 8 bits of each character.
   * @param pString the string to be encoded
   * @return a form encoded String
   */
  private static String encode(String pString) {
    StringBuffer retVal = new StringBuffer();
    int len = pString.length();
    
    // walk through the chars
    for(int i = 0; i < len; i++) {
      // Letters, digits and safeChars pass through. Everything
      // else, including space, becomes %XX, so a space is "%20" rather than '+'.
      char ch = pString.charAt(i);
      if ((ch >= '0' && ch <= '9')  || (ch >= 'a' && ch <= 'z') 
          || (ch >= 'A' && ch <= 'Z')) {
        retVal.append(ch);
      } else if (safeChars.indexOf(ch) >= 0) {
        // URI safe character
        retVal.append(ch);
      } else {
        // escape this character
        retVal.append('%');
        
        // append upper 4 bit
        retVal.append(toHexDigit((ch & 0xF0) >> 4));
        
        // append lower 4 bit
        retVal.append(toHexDigit(ch & 0x0F));
      }
    }
    
    
    return retVal.toString();
  }
}
