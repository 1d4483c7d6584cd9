/*
 * Runs against the emulated host: startHost launches Jviewer headless only if no instance exists
 * yet, and the tests then check the recorded screen width, line wrapping with a real font, and
 * loading of images and resources from the classpath.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts Jviewer in MicroEmulator once, then runs the jobs that need the host.
 */
public class JviewerTest {

  @BeforeClass
  public static void startHost() {
    if (Jviewer.instance == null) {
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "Jviewer"});
    }
  }

  @Test
  public void hostStartsTheMidletAndSetsTheScreenWidth() {
    assertNotNull(Jviewer.instance);
    assertEquals(176, DeviceInfo.screenWidth);
  }

  @Test
  public void wrapTextFitsTheWidthKeepsEmptyLinesAndCutsTheDropCharacter() {
    Font font = Font.getDefaultFont();
    String text = "the quick brown fox jumps over the lazy dog";
    // The empty string after the text comes back as the last, empty line; the loop leaves it out
    // and checks that the other lines fit 60 pixels, end without a space and rejoin with single
    // spaces into the text.
    String[] lines = TextUtil.wrapText(new String[] {text, ""}, 60, font, "", " ", " ");
    assertTrue(lines.length > 2);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length - 1; i++) {
      assertTrue(lines[i], font.stringWidth(lines[i]) <= 60);
      assertFalse(lines[i], lines[i].endsWith(" "));
      joined.append(i > 0 ? " " : "").append(lines[i]);
    }
    assertEquals(text, joined.toString());
    assertEquals("", lines[lines.length - 1]);
  }

  @Test
  public void loadImageTakesTheScreenFolderThenCommonElseNull() {
    Image sized = TextUtil.loadImage("a.png");
    assertEquals(2, sized.getWidth());
    assertEquals(3, TextUtil.loadImage("b.png").getWidth());
    assertNull(TextUtil.loadImage("none.png"));
  }

  @Test
  public void readResourceGivesTheBytesOrNull() throws Exception {
    byte[] bytes = TextUtil.readResource("/res/common/b.png");
    assertEquals(73, bytes.length);
    assertEquals('P', bytes[1]);
    assertNull(TextUtil.readResource("/res/none.txt"));
  }
}
