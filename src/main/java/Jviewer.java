/*
 * Runs as the MIDlet: the constructor stores the running object in instance, and startApp measures
 * a blank full-screen canvas and records its width in DeviceInfo.screenWidth for other code to
 * read.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * This is the MIDlet of the application, the class that the host starts.
 */
public final class Jviewer extends MIDlet {

  /** the running MIDlet, set when the host creates it */
  public static Jviewer instance = null;

  /**
   * Creates the MIDlet; called by the host.
   */
  public Jviewer() {
    instance = this;
  }

  /**
   * Reads the screen width of the device into DeviceInfo.
   */
  protected void startApp() {
    Canvas canvas = new Canvas() {
      protected void paint(Graphics pGraphics) {
      }
    };
    // Full-screen mode is switched on before the width is read, so getWidth reports the
    // full-screen canvas area.
    canvas.setFullScreenMode(true);
    DeviceInfo.screenWidth = canvas.getWidth();
  }

  /**
   * Nothing to do when the host pauses the MIDlet.
   */
  protected void pauseApp() {
  }

  /**
   * Nothing to release when the host ends the MIDlet.
   * @param pUnconditional whether the MIDlet must end
   */
  protected void destroyApp(boolean pUnconditional) {
  }
}
