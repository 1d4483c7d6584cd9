/*
 * Parses small documents and checks the tree through child, which casts an entry of a node's
 * children list to XmlNode. Every result has a root element named ROOT holding the top-level
 * nodes, and the tests fix how markup at the very end of the input, plain text without markup, and
 * a closing tag with whitespace before its bracket are handled.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class XmlParserTest {

  private static XmlNode child(XmlNode pNode, int pIndex) {
    return (XmlNode) pNode.children.elementAt(pIndex);
  }

  @Test
  public void parseBuildsTheTree() {
    XmlNode root = new XmlParser().parse("<?xml version=\"1.0\"?>\r\n"
        + "<!DOCTYPE r [<!ENTITY e \"x\">]>\r\n"
        + "<r a=\"1 &amp; 2\"><!--c--><?pi d?>t &lt;\r\nu\rv<![CDATA[&lt;]]><e/></r>");
    assertEquals("ROOT", root.name);
    assertEquals(2, root.children.size());
    assertEquals(XmlNode.TEXT, child(root, 0).type);
    // The declaration and DOCTYPE leave no node, and one line break before the element r remains
    // as a text node, with \r\n turned into \n.
    assertEquals("\n", child(root, 0).value);
    XmlNode r = child(root, 1);
    assertEquals(XmlNode.ELEMENT, r.type);
    assertEquals("r", r.name);
    assertEquals("1 & 2", r.attributes.get("a"));
    assertEquals(5, r.children.size());
    assertEquals(XmlNode.COMMENT, child(r, 0).type);
    assertEquals("c", child(r, 0).value);
    assertEquals(XmlNode.INSTRUCTION, child(r, 1).type);
    assertEquals("pi d", child(r, 1).value);
    assertEquals("t <\nu\nv", child(r, 2).value);
    assertEquals(XmlNode.TEXT, child(r, 3).type);
    // CDATA content is kept as text without decoding its entity.
    assertEquals("&lt;", child(r, 3).value);
    assertEquals("e", child(r, 4).name);
    // A self-closing element gets no children list, not an empty one.
    assertNull(child(r, 4).children);
  }

  @Test
  public void tagsAndInstructionsAtTheEndOfTheText() {
    XmlNode root = new XmlParser().parse("<a>t</a>\n");
    assertEquals(2, root.children.size());
    assertEquals(1, child(root, 0).children.size());
    assertEquals("t", child(child(root, 0), 0).value);
    assertEquals("\n", child(root, 1).value);
    assertEquals("b", child(new XmlParser().parse("<b/>"), 0).name);
    assertEquals("pi x", child(new XmlParser().parse("<?pi x?>"), 0).value);
  }

  @Test
  public void textWithoutMarkupGivesATree() {
    assertEquals(0, new XmlParser().parse("").children.size());
    assertEquals("plain", child(new XmlParser().parse("plain"), 0).value);
  }

  @Test
  public void closingTagWithWhitespaceIsDroppedThroughItsBracket() {
    XmlNode root = new XmlParser().parse("<p>x</p >\n");
    assertEquals(2, root.children.size());
    assertEquals("\n", child(root, 1).value);
  }
}
