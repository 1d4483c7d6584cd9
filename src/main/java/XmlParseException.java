/**
 * This exceptions signals an error while parsing 
 * an XML Document.
 */
public final class XmlParseException extends Exception {
  
  /** the error code -- -1 for undefined */
  public int code = -1;
  
  /**
   * This constructor assembles the string to throw.
   * @param pLine the line where the error occurred (not stored)
   * @param pCode the error code
   * @param pMessage the message
   */
  public XmlParseException(int pLine, int pCode, String pMessage) {
    // The line number is dropped, so callers only get the message and the code.
    super(pMessage);
    code = pCode;
  }
}
