/*
 * Builds list entries from comma-separated lines. parse loads the icon, scales it to the static
 * target size (15 by 15 after cinitclone), picks an adapter class name, and keeps the page class
 * name and the resource path. createScreen later creates both classes by name through lib.Class
 * and passes the path on through AbstractPage.resourcePath. markImage separately draws a green
 * triangle into an image.
 */
package game14;

import javax.microedition.lcdui.Image;

/**
 * 定义了列表页面中
 * 代表一个列表项的类。可以通过这个类设置列
 * 表项的文字、图片、操作和图标标志。
 */
public class ItemDescriptor {

  /**
   * 标题文字
   */
  public String name;
  
  /**
   * 用于显示本项为有效项的小图标
   */
  public Image image;
  
  /**
   * 本列表项被选中后转向的AbstractPage类的名称
   */
  public String screenClassName;
  
  /**
   * AbstractPage.resourcePath;
   */
  private String resourcePath;
  
  private static Image defaultImage;
  
  /**
   * 本列表项被选中后转向的适配器的名称
   */
  private String adapterClassName;
  
  protected static int targetWidth;
  
  protected static int targetHeight;

  static {
    Static.regClass(68);
    cinitclone();
  }

  /**
   * 在将本项添加到列表页面中后调用的方法，默认不做任何事。
   * @param page 当前页面对象
   */
  public void onAttach(AbstractPage page) {
  }
  
  //格式 "标签,图标,页面类名,相对地址" 
  //例:"user,/bar/user.png,baz/ModifyUser,"
  public static ItemDescriptor parse(String line) {
    ItemDescriptor itemDescriptor = new ItemDescriptor();
    int startIndex = 0;
    // Fields are cut between successive commas, with stopIndex++ stepping past each comma, and the
    // last field is everything after the third comma. The example above gives name "user", page
    // "baz/ModifyUser" and an empty path. A line with fewer than three commas makes substring
    // throw.
    int stopIndex = line.indexOf(',');
    itemDescriptor.name = line.substring(startIndex, stopIndex++).trim();
    startIndex = stopIndex;
    stopIndex = line.indexOf(',', startIndex);
    
    Image img;
    try {
      img = Image.createImage(line.substring(startIndex, stopIndex++).trim());
    } catch (Exception e) {//图标加载失败时使用默认图标
      img = defaultImage;
    }
    scaleInto(img, itemDescriptor);
    
    startIndex = stopIndex;
    stopIndex = line.indexOf(',', startIndex);
    itemDescriptor.screenClassName = line.substring(startIndex, stopIndex++).trim();
    String pageName;
    int pos = itemDescriptor.screenClassName.indexOf(".");
    if (pos != -1) {
      pageName = itemDescriptor.screenClassName.substring(0, pos);
    } else {
      pageName = itemDescriptor.screenClassName;
    }
    // Only the text before the first dot counts. "baz/ModifyUser" is longer than one character and
    // gets Class229, while "x.Page" gives "x.Static".
    if (pageName.length() > 1) {
      itemDescriptor.adapterClassName = "Class229";
    } else {
      itemDescriptor.adapterClassName = pageName + ".Static";
    }
    itemDescriptor.resourcePath = line.substring(stopIndex).trim();
    
    return itemDescriptor;
  }
  
  /**
   * 根据本列表项中的标签属性创建相应的页面对象
   */
  public AbstractPage createScreen() {
    AbstractPage.resourcePath = resourcePath;
    AbstractPage screen;
    try {
      ListBase adapter;
      try {
        // A failed adapter lookup only leaves the adapter null. A failed page lookup is reported
        // to errorHandler and makes the method return null.
        adapter = (ListBase) lib.Class.forName(adapterClassName).newInstance();
      } catch (Throwable e) {
        adapter = null;
      }
      screen = (AbstractPage) lib.Class.forName(screenClassName).newInstance();
      screen.adapter = adapter;
    } catch (Throwable e) {
      screen = null;
      ScreenHolder.errorHandler.onError(e, this);
    }
    return screen;
  }
  
    /**
     * 实现了图片的最近邻缩放算法
     *
     * @param img 输入图像
     * @param item 用于输出缩放后的图像的列表项
     */
    private static void scaleInto (Image img, ItemDescriptor item) {
        int target_width = targetWidth;
        int target_height = targetHeight;
        int width_src = img.getWidth ();
        int height_src = img.getHeight ();

        // Images already at the target size are kept unscaled, and so are all images when a target
        // is one pixel or less.
        if ( ( (target_width == width_src) && (height_src == target_height))
             || (target_width <= 1) || (target_height <= 1)) {
            item.image = img;
            return;
        }

        // 取出原始的像素矩阵
        int[] src = new int[width_src * height_src];
        img.getRGB (src, 0, width_src, 0, 0, width_src, height_src);

        // 计算缩放的比例
        float height_ratio = (float) height_src / target_height;
        float width_ratio = target_width == 0 ? height_ratio : (float) width_src / target_width;

        // 创建水平缩放的矩阵数据
        int width_stage = (int) (target_width == 0 ? width_src / width_ratio : target_width);
        int[] dst1 = new int[width_stage * height_src];

        // 将src数组的数据进行水平缩放放到dst数组中
        for (int y = 0; y < height_src; y++) {
            for (int x = 0; x < width_stage; x++) {
                int idx = y * width_stage + x;
                int idx_src = y * width_src + (int) (x * width_ratio);
                dst1[idx] = src[idx_src];
            }
        }

        int [] dst2 = new int[width_stage * target_height];
        // 对dst数组中的数据进行垂直缩放
        for (int x = 0; x < width_stage; x++) {
          for (int y = 0; y < target_height; y++) {
              dst2[y * width_stage + x] = dst1[(int) (y * height_ratio)
                                          * width_stage + x];
          }
        }
        // Alpha processing is on, so transparent source pixels stay transparent.
        item.image = Image.createRGBImage (dst2, width_stage, target_height, true);

    }

    /**
     * 在输入图像的右下区域画上绿色三角标记，返回标记后的图像.
     *
     * @param src Image
     * @return Image
     */
    public static Image markImage (Image src) {
        int width = src.getWidth ();
        int height = src.getHeight ();
        int[] RgbData = new int[width * height];
        src.getRGB (RgbData, 0, width, 0, 0, width, height);

        // The triangle starts at row height - height/3 and column width - width/3. Rows widen by
        // two pixels while y is below height3 - 2, then narrow by two down to one. For a 15 by 15
        // icon height3 is 5, which gives rows of 1, 3 and 1 pixels from row 10, column 10.
        int width3 = width / 3;
        int height3 = height / 3;

        //三角的上半部分，逐行加宽
        int index = height - height3;
        int y = 1;
        for (; y < height3 - 2; y += 2) {
            int offset = (width - width3);
            for (int x = offset; x < y + offset; x++) {
                RgbData[x + index * width] = 0xff00ff00;
            }
            index++;
        }

        //三角的下半部分，逐行收窄
        for (; y > 0; y -= 2) {
            int offset = (width - width3);
            for (int x = offset; x < y + offset; x++) {
                RgbData[x + index * width] = 0xff00ff00;
            }
            index++;
        }
        
        return Image.createRGBImage (RgbData, width, height, true);
    }

    protected void rescale () {
        // Scales the current image to whatever targetWidth and targetHeight hold at the time of
        // the call.
        scaleInto (image, this);
    }

  public static void cinitclone() {
    targetHeight = targetWidth = 15;
    
    try {
      defaultImage = Image.createImage("/mid.png");
    } catch (Throwable e) {
      //加载失败时使用空白图像
      defaultImage = Image.createImage(20, 20);
    }
  }

  public static void clears() {
    defaultImage = null;
    targetWidth = 0;
    targetHeight = 0;
  }
}
