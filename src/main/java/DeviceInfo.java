/**
 * This holds what the application knows about the device it runs on.
 */
public final class DeviceInfo {

  /** the screen width in pixels, set by Jviewer.startApp */
  public static int screenWidth = 0;
}
