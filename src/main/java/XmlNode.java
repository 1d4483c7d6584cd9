/*
 * Holds one node of the parsed tree as plain public fields: a type code, a name, a text value, an
 * attribute table and a child StringList. The factory methods differ only in the type they set,
 * with create() and elementNode() keeping the default ELEMENT.
 */
import java.util.Hashtable;

/**
 * This is one node of the tree that the XmlParser builds: an element, a text, a comment or a
 * processing instruction.
 */
public final class XmlNode {

  /** the type of an element node, and of the root */
  public static final int ELEMENT = 0;
  /** the type of a text node, CDATA included */
  public static final int TEXT = 1;
  /** the type of a processing instruction node */
  public static final int INSTRUCTION = 2;
  /** the type of a comment node */
  public static final int COMMENT = 3;

  /** the kind of this node, one of the constants above */
  public int type = ELEMENT;

  /** the tag name of an element */
  public String name = null;

  /** the text of a text, comment or instruction node */
  public String value = null;

  /** the attributes of an element (key = name, value = decoded value), or null if none */
  public Hashtable attributes = null;

  /** the child nodes of an element or of the root, or null if none were parsed */
  public StringList children = null;

  /**
   * Creates a new element node.
   * @return the node
   */
  public static XmlNode create() {
    // Leaves type at its default, ELEMENT, so no explicit setting is needed here.
    return new XmlNode();
  }

  /**
   * Creates a new element node.
   * @return the node
   */
  public static XmlNode elementNode() {
    return create();
  }

  /**
   * Creates a new text node.
   * @return the node
   */
  public static XmlNode textNode() {
    return create(TEXT);
  }

  /**
   * Creates a new processing instruction node.
   * @return the node
   */
  public static XmlNode instructionNode() {
    return create(INSTRUCTION);
  }

  /**
   * Creates a new comment node.
   * @return the node
   */
  public static XmlNode commentNode() {
    return create(COMMENT);
  }

  /** creates a node of the given type */
  private static XmlNode create(int pType) {
    XmlNode node = new XmlNode();
    // Only the type is set; name, value, attributes and children stay null until the caller fills
    // them.
    node.type = pType;
    return node;
  }
}
