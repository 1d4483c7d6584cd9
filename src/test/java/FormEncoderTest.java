/*
 * Checks FormEncoder output by decoding the bytes from toBytes as UTF-8: pairs joined with & in
 * the order added, percent-escaping of space, ampersand and double quote while the unreserved
 * marks stay as they are, rejection of null keys and values, and failure of an unknown charset. It
 * also checks that TagWriter writes urlParams entries with a TAG_URL_ prefix and msgParams entries
 * with TAG_MSG_, skipping a null table.
 */
import static org.junit.Assert.*;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.junit.Test;

public class FormEncoderTest {

  private static String encoded(FormEncoder pEncoder) throws Exception {
    return new String(pEncoder.toBytes(), "UTF-8");
  }

  @Test
  public void encodesPairsAndKeepsRepeatedValuesInOrder() throws Exception {
    FormEncoder encoder = new FormEncoder(FormEncoder.detectCharset());
    encoder.addParam("q", "a b&c");
    encoder.addParam("q", "x-_.!~*'()");
    assertEquals("q=a%20b%26c&q=x-_.!~*'()", encoded(encoder));
  }

  @Test
  public void doubleQuoteIsEscaped() throws Exception {
    FormEncoder encoder = new FormEncoder("UTF-8");
    encoder.addParam("q", "say \"hi\"");
    assertEquals("q=say%20%22hi%22", encoded(encoder));
  }

  @Test
  public void refusesNullAndFailsOnAnUnknownCharset() throws Exception {
    FormEncoder encoder = new FormEncoder("no-such-charset");
    try {
      encoder.addParam(null, "v");
      fail();
    } catch (IllegalArgumentException e) {
    }
    try {
      encoder.addParam("k", null);
      fail();
    } catch (IllegalArgumentException e) {
    }
    // The unknown charset is accepted by the constructor and by addParam; the failure shows only
    // once toBytes encodes.
    encoder.addParam("k", "v");
    try {
      encoder.toBytes();
      fail();
    } catch (UnsupportedEncodingException e) {
    }
  }

  @Test
  public void tagWriterPrefixesEntriesAndSkipsANullTable() throws Exception {
    TagWriter writer = new TagWriter();
    writer.urlParams = new Hashtable();
    writer.urlParams.put("id", "7");
    FormEncoder encoder = new FormEncoder("UTF-8");
    writer.writeTo(encoder);
    assertEquals("TAG_URL_id=7", encoded(encoder));
    writer.msgParams = new Hashtable();
    writer.msgParams.put("m", "x");
    writer.urlParams = null;
    encoder = new FormEncoder("UTF-8");
    writer.writeTo(encoder);
    assertEquals("TAG_MSG_m=x", encoded(encoder));
  }
}
