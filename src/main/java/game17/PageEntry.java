/*
 * Describes one page parsed from a comma-separated line: a label, an icon scaled to a static
 * target size, a Page class name and a resource path. createPage instantiates the Page by name
 * through lib.Class, after setting Page.basePath so that the new page loads its properties from
 * that path. It also attaches an ItemBase handler chosen from the class name. cinitclone sets the
 * target size and fallback icon, and clears zeroes the size, which turns scaling off.
 */
package game17;

import javax.microedition.lcdui.Image;

public class PageEntry {
  protected static int targetWidth;
  protected static int targetHeight;
  public String label;
  public Image image;
  public String pageClassName;
  private String handlerClassName;
  private String resourcePath;
  private static Image defaultImage;

  static {
    Static.regClass(68);
    cinitclone();
  }


  public static PageEntry parse(String loaderData)
  {
    // fragment: label,image,pageClass,resourcePath

    // 1/ parse label
    PageEntry entry = new PageEntry();
    // With no comma, indexOf gives -1 and substring throws StringIndexOutOfBoundsException, which
    // parse does not catch.
    int labelEnd = loaderData.indexOf(',');
    entry.label = loaderData.substring(0, labelEnd).trim();
    int imageStart = labelEnd+1;

    // 2/ parse image
    int imageEnd = loaderData.indexOf(',', imageStart);
    int pageStart = imageEnd+1;
    // Any failure while loading the icon, including a missing second comma, leaves the default
    // image.
    Image image = defaultImage;
    try {
      String imagePath = loaderData.substring(imageStart, imageEnd).trim();
      image = Image.createImage( imagePath );
    } catch ( Exception ex ) { }
    scaleTo( image, entry );

    // 3/ parse pageClassName
    int pageEnd = loaderData.indexOf(',', pageStart);
    entry.pageClassName = loaderData.substring(pageStart, pageEnd).trim();
    int resourceStart = pageEnd+1;
    String handlerPackage = entry.pageClassName;
    int pos = handlerPackage.indexOf( "." );
    if (pos != -1)
      handlerPackage = handlerPackage.substring( 0, pos );
    // For example, "menu.Game" gives package "menu" and handler "Class229", "a.Game" gives
    // "a.Static", and a name with no dot uses the whole name.
    if ( handlerPackage.length() > 1 )
      entry.handlerClassName = "Class229";
    else
      entry.handlerClassName = handlerPackage + ".Static";

    // 4/ set resourcePath
    entry.resourcePath = loaderData.substring(resourceStart).trim();
    return entry;
  }


  public void attach( Page page ) { }


  public Page createPage()
  {
    // This must come before newInstance because the Page constructor reads basePath to load its
    // properties.
    Page.basePath = resourcePath;
    try
    {
      Page page;
      ItemBase handler = null;
      // A handler that fails to load leaves page.handler null; only a failure to create the page
      // itself is reported, and then createPage returns null.
      try { handler = (ItemBase) lib.Class.forName( this.handlerClassName ).newInstance(); } catch ( Throwable t ) { }
      page = (Page) lib.Class.forName( this.pageClassName ).newInstance();
      page.handler = handler;
      return page;
    }
    catch ( Throwable t )
    {
      Navigator.errorHandler.handleError( t, this );
      return null;
    }
  }

  
  // image transformation

  private static void scaleTo(Image image, PageEntry entry)
  {
    // Target sizes of 1 or less, such as the zeros left by clears, or an exact size match keep the
    // image as it is.
    if ( targetWidth <= 1 || targetHeight <= 1 || (image.getWidth() == targetWidth && image.getHeight() == targetHeight) )
    {
      entry.image = image;
      return;
    }
    // Nearest-neighbour scaling in two passes: columns are sampled first at the original height,
    // then rows. For a 30x30 image and a 15x15 target both scales are 2.0, so output pixel (7,3)
    // comes from source pixel (14,6).
    int[] rgb = new int[ image.getWidth() * image.getHeight() ];
    image.getRGB( rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );
    float yscale = ((float) image.getHeight()) / ((float) targetHeight);
    float xscale = targetWidth == 0 ? yscale : (float) image.getWidth() / (float) targetWidth;
    int width = (int) ( targetWidth == 0 ? image.getWidth() / xscale : targetWidth );
    int[] newRGB = new int[ image.getHeight() * width ];
    for ( int y = 0; y < image.getHeight(); y++ )
      for ( int x = 0; x < width; x++ )
        newRGB[ y * width + x ] = rgb[ (int) (xscale * x) + image.getWidth() * y ];
    int[] newNewRGB = new int[ width * targetHeight ];
    for ( int x = 0; x < width; x++ )
      for ( int y = 0; y < targetHeight; y++ )
        newNewRGB[ y * width + x ] = newRGB[ x + width * (int) (yscale * y) ];
    entry.image = Image.createRGBImage( newNewRGB, width, targetHeight, true );
  }


  public static Image markGreen( Image image )
  {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] result = new int[ width * height ];
    image.getRGB( result, 0, width, 0, 0, width, height );
    // draw a green right-pointing triangle in the lower right corner:
    // rows first widen, then narrow again
    int barWidth = width/3;
    int barHeight = height/3;
    int xstart = width - barWidth;
    int y = height - barHeight;
    // For height 30, barHeight is 10, so the rows starting at y 20 get widths 1,3,5,7,9,7,5,3,1,
    // each starting at column width minus width/3.
    int offset = 1;
    while ( offset < barHeight - 2 )
    {
      for ( int x = xstart; x < xstart + offset ; x++ )
        result[ y * width + x ] = 0xff00ff00;
      offset += 2;
      y++;
    }
    while ( offset > 0 )
    {
      for ( int x = xstart; x < xstart + offset ; x++ )
        result[ y * width + x ] = 0xff00ff00;
      offset -= 2;
      y++;
    }
    return Image.createRGBImage( result, width, height, true );
  }

  
  /**
   * Rescales the entry's current image back into this entry, using whatever target size is set at
   * the time of the call.
   */
  protected void rescale()
  {
    scaleTo( image, this );
  }

  public static void cinitclone()
  {
    targetWidth = 15;
    targetHeight = 15;
    // If /mid.png cannot be loaded, a blank mutable 20x20 image becomes the fallback icon.
    try { defaultImage = Image.createImage( "/mid.png" ); } catch ( Throwable t ) { defaultImage = Image.createImage( 20, 20 ); }
  }

  public static void clears()
  {
    defaultImage = null;
    targetWidth = 0;
    targetHeight = 0;
  }

}
