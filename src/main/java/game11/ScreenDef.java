/*
 * Parses a comma-separated screen definition of name, image path, screen class name and property
 * resource path, and later instantiates the screen from it. The image is scaled into a shared
 * target size by nearest-neighbour sampling, falling back to a default image when loading fails.
 * create() looks up the helper and screen classes by name and reports failures to the
 * ScreenManager error listener.
 */
package game11;

import javax.microedition.lcdui.Image;

public class ScreenDef
{
  public String name;
  public Image image;
  public String className;

  private String data;
  private static Image defaultImage;
  private String helperClassName;
  
  protected static int targetWidth;
  protected static int targetHeight;



  static
  {
    Static.regClass(68);
    cinitclone();
  }


  /**
   * Subclasses may override this method to perform additional
   * initialization of a screen. Does nothing by default.
   */
  public void attach(BaseScreen screen)
  {
  }



  /**
   * Expects at least three commas; for "Main, /m.png, x.Y, /main.txt" the fields are "Main",
   * "/m.png", "x.Y" and "/main.txt", with everything after the third comma kept as the resource
   * path.
   */
  public static ScreenDef parse(String data)
  {
    ScreenDef def = new ScreenDef();

    int beginPos = 0;
    int endPos = 0;

    // strip out name (required)
    endPos = data.indexOf(',');
    def.name = data.substring(beginPos, endPos++).trim();

    // strip out image (falls back to the default image)
    beginPos = endPos;
    endPos = data.indexOf(',', beginPos);
    Image image;
    try
    {
      image = Image.createImage(data.substring(beginPos, endPos++).trim());
    }
    catch (Exception e)
    {
      image = defaultImage;
    }
    scaleInto(image, def);

    // strip out class name (required)
    beginPos = endPos;
    endPos = data.indexOf(',', beginPos);
    def.className = data.substring(beginPos, endPos++).trim();
    // Only the text before the first dot is used, so "x.Y" yields "x" and a name without a dot is
    // used whole.
    int idx = def.className.indexOf(".");
    String helperName;
    if (idx != -1)
    {
      helperName = def.className.substring(0, idx);
    }
    else
    {
      helperName = def.className;
    }
    
    // A one-character prefix such as "x" gives helper "x.Static"; any longer prefix, such as
    // "game11", maps to Class229.
    if (helperName.length() > 1){
    	def.helperClassName = "Class229";
    }
    else{
    	def.helperClassName = helperName + ".Static";
    }
    
    // resource file path for the screen's properties
    def.data = data.substring(endPos).trim();

    return def;
  }

  public BaseScreen create()
  {
    // Must be set before instantiation, because the BaseScreen constructor loads its properties
    // from this static path.
    BaseScreen.resourcePath = this.data;
    BaseScreen screen = null;
    try
    {    	
      ListBase listItems = null;
      try
      {
    	  listItems = (ListBase) lib.Class.forName(helperClassName).newInstance();
      }
      catch (Throwable th)
      {
        // the helper is optional
        listItems = null;
      }
      screen = (BaseScreen)lib.Class.forName(className).newInstance();
      screen.helper = listItems;
    }
    catch (Throwable th)
    {
      screen = null;
      ScreenManager.errorListener.handleError(th, this);
    }
    return screen;
  }

  private static void scaleInto(Image image, ScreenDef def)
  {
    int width = targetWidth;
    int height = targetHeight;
    
    int newWidth;
    int newHeight;
    
    int originWidth = image.getWidth();
    int originHeight = image.getHeight();
   
    // Images already at the target size, or targets of one pixel or less (as after clears()), are
    // kept unscaled.
    if ((width == originWidth && originHeight == height) || width <= 1 || height <= 1){
    	def.image = image;
    }
    else{
    	int[] rgb = new int[originWidth * originHeight];
        image.getRGB(rgb, 0, originWidth, 0, 0, originWidth, originHeight);

        // select scaling values
        float vstep = (float)originHeight / height;
        float hstep = width == 0 ? vstep : (float)originWidth / width;
        // calculate new dimensions
        newWidth = (int)(width == 0 ? originWidth / hstep : width);
        newHeight = (int)(height == 0 ? originHeight / vstep : height);

        // perform horizontal scaling
        int[] tmp = new int[originHeight * newWidth];
        for (int y = 0 ; y < originHeight ; y++)
        {
          for (int x = 0 ; x < newWidth ; x++)
          {
            // Nearest-neighbour sampling: scaling 30x30 to 15x15 gives a step of 2, so columns 0,
            // 2, ..., 28 are kept; rows are reduced the same way in the next pass.
            int src = (originWidth * y) + (int)(x * hstep);
            tmp[newWidth * y + x] = rgb[src];
          }
        }

        // perform vertical scaling
        rgb =  new int[newWidth * newHeight];
        for (int x = 0 ; x < newWidth ; x++)
        {
          for (int y = 0 ; y < newHeight ; y++)
          {
            int src = (int)(y * vstep) * newWidth + x;
            rgb[newWidth * y + x] = tmp[src];
          }
        }
        def.image = Image.createRGBImage(rgb, newWidth, newHeight, true);
    }
  }

  public static Image paintGreenMarker(Image image)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] rgb = new int[width * height];
    image.getRGB(rgb, 0, width, 0, 0, width, height);
    
    int i = 1;
    int boxWidth = width/3;
    int boxHeight = height/3;
    int x = width - boxWidth;
    int y = height - boxHeight;
    // With a 15x15 image the box starts at (10,10) and rows of 1, 3 and 1 green pixels are drawn,
    // forming a right-pointing triangle in the lower-right third.
    while (i < boxHeight - 2)
    {
      for (int j = x; j < i + x; ++j)
      {
        rgb[width * y + j] = 0xFF00FF00;
      }
      i += 2;
      y++;
    }
    while (i > 0)
    {
      for (int j = x; j < i + x; ++j)
      {
        rgb[width * y + j] = 0xFF00FF00;
      }
      i -= 2;
      y++;
    }
    return Image.createRGBImage(rgb, width, height, true);
  }

  protected void rescale()
  {
    scaleInto(image, this);
  }



  public static void cinitclone()
  {
    targetWidth = 15;
    targetHeight = 15;
    
    try
    {
      // If the resource cannot be loaded, a blank mutable 20x20 image is used instead.
      defaultImage = Image.createImage("/mid.png");
    }
    catch (Throwable th)
    {
      defaultImage = Image.createImage(20, 20);
    }
  }
  public static void clears()
  {
    defaultImage = null;
    targetWidth = 0;
    targetHeight = 0;
  }
}
