/*
 * Describes one launchable screen parsed from a comma-separated definition: a display name, an
 * icon scaled to iconWidth×iconHeight, a form class and a resource path. createForm instantiates
 * the behavior and form classes by name. It sets BaseForm.defaultResource first, so the new form
 * loads this entry's properties. The default icon and icon size are static; cinitclone sets them
 * and clears resets them.
 */
package game22;

import javax.microedition.lcdui.Image;

public class ScreenEntry
{
  /**
   * Fallback icon used when a definition's image cannot be created: "/mid.png", or a blank 20×20
   * image if that fails.
   */
  private static Image defaultImage;
  private String resourcePath;
  private String formClass;
  private String behaviorClass;
  public String name;
  public Image image;
  protected static int iconWidth;
  protected static int iconHeight;
  
  public void attachForm(BaseForm form)
  {
  }
  
  /**
   * Expects four comma-separated fields. Tracing "Game, /g.png, game.Main, /g.txt" gives name
   * "Game", an icon from "/g.png", formClass "game.Main" and resourcePath "/g.txt". The text
   * before the first dot, "game", has more than one character, so behaviorClass becomes
   * "Class229"; a one-character prefix "a" would give "a.Static".
   */
  public static ScreenEntry parse(String definition)
  {
    ScreenEntry entry = new ScreenEntry();
    int nameEnd = definition.indexOf(',');
    entry.name = definition.substring(0, nameEnd++).trim();
    int imagePathEnd = definition.indexOf(',', nameEnd);
    Image loadedImage;
    try
    {
      String imagePath = definition.substring(nameEnd, imagePathEnd++).trim();
      loadedImage = Image.createImage(imagePath);
    }
    catch (Exception e)
    {
      // Any exception while taking the path out or creating the image falls back to defaultImage.
      loadedImage = defaultImage;
    }
    scaleInto(loadedImage, entry);
    
    int formClassEnd = definition.indexOf(',', imagePathEnd);
    entry.formClass = definition.substring(imagePathEnd, formClassEnd++).trim();

    int lastDotIndex = entry.formClass.indexOf(".");
    String className;
    if (lastDotIndex != -1) className = entry.formClass.substring(0, lastDotIndex);
    else {
    className = entry.formClass;
    }
    if (className.length() > 1) entry.behaviorClass = "Class229";
    else entry.behaviorClass = new StringBuffer().append(className).append(".Static").toString();
    
    entry.resourcePath = definition.substring(formClassEnd).trim();
    return entry;
  }
  
  public BaseForm createForm()
  {
    BaseForm form;
    // This must come before newInstance because the BaseForm constructor reads it. If the behavior
    // class fails, behavior is set to null with no report; if the form class fails, the error is
    // reported and null is returned.
    BaseForm.defaultResource = resourcePath;
    try
    {
      VectorBase behavior;
      try
      {
        behavior = (VectorBase)lib.Class.forName(behaviorClass).newInstance();
      }
      catch (Throwable e) {
    behavior = null;
    }
      form = (BaseForm)lib.Class.forName(formClass).newInstance();
      form.behavior = behavior;
    
    }
    catch (Throwable exception)
    {
      form = null;
      ScreenManager.errorHandler.handleError(exception, this);
    }
    return form;
  }
  
  /**
   * Nearest-neighbour resize in two passes: rows first, then columns, each sampling the source at
   * index × ratio. With a 30×30 source and a 15×15 target the ratio is 2, so output pixel (3,4)
   * comes from source (6,8). Images already at the target size, and targets of 1 pixel or less in
   * either dimension, are kept unscaled.
   */
  private static void scaleInto(Image sourceImage, ScreenEntry entry)
  {
    int targetWidth = iconWidth;
    int targetHeight = iconHeight;
    int sourceWidth = sourceImage.getWidth();
    int sourceHeight = sourceImage.getHeight();
    if (targetWidth == sourceWidth && targetHeight == sourceHeight) {
    entry.image = sourceImage;
    return;
    }
    if (targetWidth <= 1 || targetHeight <= 1) {
    entry.image = sourceImage;
    return;
    }
    int[] sourcePixels = new int[sourceWidth * sourceHeight];
    sourceImage.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    float verticalScale = (float)sourceHeight / targetHeight;
    float scaleFactor = verticalScale;
    if (targetWidth != 0) scaleFactor = sourceWidth / (float)targetWidth;
    int scaledWidth = targetWidth == 0 ? (int)(sourceWidth / scaleFactor) : targetWidth;
    int[] horizontalScaled = new int[sourceHeight * scaledWidth];

    for (int row = 0; row < sourceHeight; row++)
      for (int col = 0; col < scaledWidth; col++)
        horizontalScaled[row * scaledWidth + col] = sourcePixels[row * sourceWidth + (int)(col * scaleFactor)];
    int[] verticalScaled = new int[scaledWidth * targetHeight];
    for (int col = 0; col < scaledWidth; col++)
      for (int row = 0; row < targetHeight; row++)
        verticalScaled[row * scaledWidth + col] = horizontalScaled[((int)(row * verticalScale)) * scaledWidth + col];
    entry.image = Image.createRGBImage(verticalScaled, scaledWidth, targetHeight, true);
  }
  
  // Paints a green arrow-shaped marker into the lower right part of the image.
  public static Image drawMarkers(Image image)
  {
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    int[] pixels = new int[imageWidth * imageHeight];
    image.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    int markerSize = imageWidth / 3;
    int markerHeight = imageHeight / 3;
    int currentLineWidth = 1;
    int markerColor = -16711936;
    int topOfMarker = imageHeight - markerHeight;
    
    // Rows start at the top of the lower third, and each spans currentLineWidth pixels from the
    // left edge of the right third. For a 30×30 image the first loop draws widths 1, 3, 5, 7 on
    // rows 20–23 and leaves the width at 9. The second loop then draws 9, 7, 5, 3, 1 on rows
    // 24–28, making a shape that points right.
    for (; currentLineWidth < markerHeight - 2; currentLineWidth += 2)
    {
      for (int x = imageWidth - markerSize; x < currentLineWidth + imageWidth - markerSize; x++)
      {
        pixels[topOfMarker * imageWidth + x] = markerColor;
      }
      
      topOfMarker++;
    }
    
    for (; currentLineWidth > 0; currentLineWidth -= 2)
    {
      for (int x = imageWidth - markerSize; x < currentLineWidth + imageWidth - markerSize; x++)
      {
        pixels[topOfMarker * imageWidth + x] = markerColor;
      }
      
      topOfMarker++;
    }
    
    return Image.createRGBImage(pixels, imageWidth, imageHeight, true);
  }
  
  /**
   * Resamples this entry's current image to the current static icon size and stores the result in
   * image.
   */
  protected void rescale()
  {
    scaleInto(image, this);
  }
  
  public ScreenEntry()
  {
  }
  
  public static void cinitclone()
  {
    // Icons default to 15×15.
    int scaleFactor = 15;
    iconWidth = scaleFactor;
    int markerSize = 15;
    iconHeight = markerSize;
    try {
    defaultImage = Image.createImage("/mid.png");
    return;
    } catch (Throwable t) {}
    defaultImage = Image.createImage(20, 20);
  }
  
  public static void clears()
  {
    defaultImage = null;
    iconWidth = 0;
    int o = 0;
    iconHeight = o;
  }
  
  static
  {
    Static.regClass(68);
    cinitclone();
  }
}
