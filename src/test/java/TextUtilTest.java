/*
 * Checks replace of every occurrence, split keeping empty pieces, and CRLF-separated lines read by
 * index, with null past the last line.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TextUtilTest {

  @Test
  public void replaceAndSplit() {
    assertEquals("a::b::c", TextUtil.replace("a.b.c", ".", "::"));
    assertArrayEquals(new String[] {"a", "", "b", ""}, TextUtil.split("a,,b,", ","));
  }

  @Test
  public void getLineAndCountLines() {
    byte[] text = "ab\r\ncd\r\n".getBytes();
    assertEquals("cd", new String(TextUtil.getLine(1, text)));
    assertNull(TextUtil.getLine(2, text));
    assertEquals(2, TextUtil.countLines(text));
  }
}
