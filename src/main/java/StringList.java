/*
 * Extends Vector for two uses: a list of strings filled by split and joined by join, and one level
 * of an XML tree filled through setNode and setProperty. setNode must place a node at an index
 * before setProperty addresses it, because setProperty casts the element there to XmlNode.
 */
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a list of strings or of XML nodes: it splits text into pieces and joins them back, and
 * it holds the nodes of one level of an XML tree.
 */
public final class StringList extends Vector {

  /**
   * Fills this list with the pieces of a text between the separators, empty ones kept.
   * @param pText the text to split
   * @param pSeparator the separator string
   * @see TextUtil#split(java.lang.String, java.lang.String)
   */
  public final void split(String pText, String pSeparator) {
    String[] pieces = TextUtil.split(pText, pSeparator);
    // Clears only after splitting; splitting "a,,b," on "," leaves four elements, the second and
    // last empty.
    removeAllElements();
    for(int i = 0 ; i < pieces.length ; i++) {
      addElement(pieces[i]);
    }
  }

  /**
   * Joins the elements of this list.
   * @param pSeparator the string put between two elements
   * @return the joined text
   */
  public final String join(String pSeparator) {
    StringBuffer retVal = new StringBuffer();
    for(int i = 0 ; i < size() ; i++) {
      // The separator goes only between elements, so an empty list gives an empty string.
      if (i > 0) {
        retVal.append(pSeparator);
      }
      retVal.append(elementAt(i));
    }
    return retVal.toString();
  }

  /**
   * Puts a node at the given index.
   * @param pNode the node
   * @param pIndex the index, at most the size of this list
   */
  public final void setNode(XmlNode pNode, int pIndex) {
    // Pads the list with nulls so setElementAt cannot go out of range; setting index 3 on a list
    // of size 1 leaves nulls at 1 and 2.
    if (pIndex >= size()) {
      setSize(pIndex + 1);
    }
    setElementAt(pNode, pIndex);
  }

  /**
   * Sets a property of the node at the given index.
   * @param pValue the value: a String for "name" and "value", a Hashtable for "attributes" and
   *        a StringList of child nodes for "contents"
   * @param pIndex the index of the node
   * @param pName the name of the property
   */
  public final void setProperty(Object pValue, int pIndex, String pName) {
    XmlNode node = (XmlNode) elementAt(pIndex);
    // A property name outside these four changes nothing.
    if (pName.equals("name")) {
      node.name = (String) pValue;
    } else if (pName.equals("value")) {
      node.value = (String) pValue;
    } else if (pName.equals("attributes")) {
      node.attributes = (Hashtable) pValue;
    } else if (pName.equals("contents")) {
      node.children = (StringList) pValue;
    }
  }
}
