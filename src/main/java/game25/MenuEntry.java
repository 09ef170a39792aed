/*
 * Builds menu entries from comma-separated lines holding a name, an icon resource path, a screen
 * class name and a resource path, then creates the screen by reflection when asked. parse picks a
 * handler class from the first segment of the screen class name and scales the icon to the shared
 * iconWidth by iconHeight. createScreen sets Screen.resourcePath before it builds the screen, so
 * the Screen constructor loads that resource. initStatics must set the default icon and size
 * before parse runs, and the static block does this once at class load.
 */
package game25;

import javax.microedition.lcdui.Image;

public class MenuEntry
{
  /**
   * Used when the named icon can't be loaded; initStatics sets it and clearStatics clears it.
   */
  private static Image defaultIcon;
  private String handlerClass;
  private String params;
  /**
   * Target icon size shared by all entries; a value of 1 or less on either side leaves icons
   * unscaled.
   */
  protected static int iconWidth;
  protected static int iconHeight;
  public Image icon;
  public String screenClass;
  public String name;

  public void onSelected(Screen parent)
  {
  }

  public static MenuEntry parse(String line)
  {
    MenuEntry item = new MenuEntry();

    // Parse component parts of line
    int nameEnd = line.indexOf(',');
    // nameEnd++ takes the name up to the first comma, then moves past it; a line with no comma
    // makes indexOf return -1 and substring throw.
    item.name = line.substring(0, nameEnd++).trim();
    int iconEnd = line.indexOf(',', nameEnd);
    Image icon;
    try {
      // Any exception here, whether from a missing resource or from a missing second comma, falls
      // back to defaultIcon.
      icon = Image.createImage(line.substring(nameEnd, iconEnd++).trim());
    }
    catch (Exception e) {
      icon = defaultIcon;
    }
    applyIcon(icon, item);
    int classEnd = line.indexOf(',', iconEnd);
    item.screenClass = line.substring(iconEnd, classEnd++).trim();
    
    // Get the package name from fully qualified class name
    int firstDot = item.screenClass.indexOf(".");
    String packageName;
    if (firstDot != -1) {
      packageName = item.screenClass.substring(0, firstDot);
    }
    else {
      packageName = item.screenClass;
    }
    
    // Package names of two chars or more use the Class229 handler
    if (packageName.length() > 1) {
      item.handlerClass = "Class229";
    }
    else {
      // Otherwise the handler is the package's own Static class
      item.handlerClass = packageName + ".Static";
    }

    // Get the resource path for the screen's properties
    item.params = line.substring(classEnd).trim();
    
    return item;
  }

  public Screen createScreen()
  {
    Screen screen;
    // Set the resource path for Screen's resource loading
    Screen.resourcePath = params;
    try {
      // Try to load the handler for this screen; a failure leaves it null
      RegistryBase handler = null;
      try {
        handler = (RegistryBase)lib.Class.forName(handlerClass).newInstance();
      }
      catch (Throwable e) { }
      
      // Create the screen and set the handler
      screen = (Screen)lib.Class.forName(screenClass).newInstance();
      screen.handler = handler;
    }
    catch (Throwable t) {
      screen = null;
      // Any failure building the screen, including a class that isn't a Screen failing the cast,
      // is reported and null is returned.
      ScreenController.errorHandler.handleError(t, this);
    }
    return screen;
  }

  private static void applyIcon(Image source, MenuEntry item)
  {
    // Sets normal resolution icon, scales if necessary
    
    int width = iconWidth;
    int height = iconHeight;

    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();

    boolean fitted =
      (width == sourceWidth && height == sourceHeight);
    
    // A source already at the target size, or a target of 1 pixel or less on either side, is used
    // as is.
    if (fitted || width <= 1 || height <= 1) {
      item.icon = source;
    }
    else {
      // Scaling is nearest-neighbour in two passes: first each row is resampled to newWidth, then
      // each column is resampled to height.
      int[] rgb = new int[sourceWidth * sourceHeight];
      source.getRGB(rgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
      float yStep = (float)sourceHeight / (float)height;
      float xStep = (width == 0)
        ? yStep
        : (float)sourceWidth / (float)width;

      int newWidth = (int)(width == 0
                           ? sourceWidth / xStep
                           : width);

      int[] scaledRows = new int[sourceHeight * newWidth];
      for (int y=0; y < sourceHeight; y++) {
        for (int x=0; x < newWidth; x++) {
          int scaledIndex = y * newWidth + x;
          // Example: a source 30 pixels wide scaled to 15 gives xStep 2.0, so output column 7
          // reads source column 14.
          int sourceIndex = y * sourceWidth + (int)(x * xStep);
          scaledRows[scaledIndex] = rgb[sourceIndex];
        }
      }

      int[] scaledColumns = new int[newWidth * height];
      for (int x=0; x < newWidth; x++) {
        for (int y=0; y < height; y++) {
          int scaledIndex = x + y * newWidth;
          // Output row y reads scaled row (int)(y * yStep); with a source 30 pixels tall and
          // height 15, output row 14 reads row 28.
          int sourceIndex = x + (int)(y * yStep) * newWidth;
          scaledColumns[scaledIndex] = scaledRows[sourceIndex];
        }
      }
      // true keeps each pixel's alpha channel.
      item.icon = Image.createRGBImage(scaledColumns, newWidth, height, true);
    }
  }

  /**
   * Returns a new image with a right-pointing triangle drawn in the lower-right third; the source
   * image itself isn't written.
   */
  public static Image addMarker(Image source) {
    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();
    int[] rgb = new int[sourceWidth * sourceHeight];
    source.getRGB(rgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    // Add green triangle into picture.
    int marginWidth = sourceWidth / 3;
    int marginHeight = sourceHeight / 3;
    int top = sourceHeight - marginHeight;
    int height;
    // Upper
    for (height = 1; height < marginHeight - 2; height += 2) {
      for (int i = sourceWidth - marginWidth; i < sourceWidth - marginWidth + height; i++) {
        // 0xFF00FF00 is opaque green in ARGB.
        rgb[i + sourceWidth * top] = 0xFF00FF00;
      }
      top++;
    }
    // Lower
    for (; height > 0; height -= 2) {
      for (int i = sourceWidth - marginWidth; i < sourceWidth - marginWidth + height; i++) {
        rgb[i + sourceWidth * top] = 0xFF00FF00;
      }
      top++;
    }
    return Image.createRGBImage(rgb, sourceWidth, sourceHeight, true);
  }
  
  /**
   * Re-scales the current icon to the present iconWidth and iconHeight, using the already-assigned
   * icon rather than reloading the resource.
   */
  protected void rescaleIcon()
  {
    // Rebuilds scaled icon
    applyIcon(icon, this);
  }

  public static void initStatics()
  {
    iconWidth = 15;
    iconHeight = 15;
    try {
      defaultIcon = Image.createImage("/mid.png");
    }
    catch (Throwable t) {
      // If /mid.png can't be loaded, a blank 20x20 image is used, which applyIcon then scales to
      // 15x15.
      defaultIcon = Image.createImage(20, 20);
    }
  }

  public static void clearStatics()
  {
    defaultIcon = null;
    // A size of zero makes applyIcon keep icons unscaled until initStatics runs again.
    iconWidth = iconHeight = 0;
  }

  static { Static.regClass(68); initStatics(); }
}
