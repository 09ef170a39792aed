/*
 * Menu entry built from one comma separated line. parse loads the icon and scales it to iconWidth
 * by iconHeight, then picks a controller class from the package of the page class. createPage
 * later instantiates both classes by name.
 */
package game18;

import javax.microedition.lcdui.Image;

public class PageEntry {
   protected static int iconWidth;
   protected static int iconHeight;
   private String argument;
   public String pageClass;
   public String name;
   private String controllerClass;
   public Image icon;
   private static Image defaultIcon;

   static {
      Static.regClass(68);
      cinitclone();
   }

   // Parses a comma separated entry: name, icon path, page class, argument.
   public static PageEntry parse(String line) {
      int start = 0;
      PageEntry entry = new PageEntry();
      // With fewer than three commas, indexOf returns -1 and substring throws. Text after the
      // third comma, commas included, becomes the argument.
      int comma = line.indexOf(44, start);
      entry.name = line.substring(start, comma++).trim();
      start = line.indexOf(44, comma);

      Image image;
      try {
         image = Image.createImage(line.substring(comma, start++).trim());
      } catch (Exception e) {
         image = defaultIcon;
      }

      scaleIcon(image, entry);
      comma = line.indexOf(44, start);
      entry.pageClass = line.substring(start, comma++).trim();
      // For example, "Chat, /c.png, a.Page, /chat.txt" gives package "a", controller "a.Static"
      // and argument "/chat.txt", while a page class "ui.Page" would get Class229.
      int dot = entry.pageClass.indexOf(".");
      String packageName;
      if(dot != -1) {
         packageName = entry.pageClass.substring(0, dot);
      } else {
         packageName = entry.pageClass;
      }

      // Single-letter packages provide their own Static controller class.
      if(packageName.length() > 1) {
         entry.controllerClass = "Class229";
      } else {
         entry.controllerClass = packageName + ".Static";
      }

      entry.argument = line.substring(comma).trim();
      return entry;
   }

   public void attachPage(AbstractPage page) {
   }

   public AbstractPage createPage() {
      // The AbstractPage constructor reads this static, so it is set before the page is
      // instantiated.
      AbstractPage.resourcePath = this.argument;

      AbstractPage page;
      try {
         ItemHolder controller;
         try {
            controller = (ItemHolder)lib.Class.forName(this.controllerClass).newInstance();
         } catch (Throwable e) {
            // A missing or failing controller is tolerated and leaves the page's controller null;
            // only a page failure is reported, and then null is returned.
            controller = null;
         }

         page = (AbstractPage)lib.Class.forName(this.pageClass).newInstance();
         page.controller = controller;
      } catch (Throwable e) {
         page = null;
         ScreenManager.errorHandler.onError(e, this);
      }

      return page;
   }

   private static void scaleIcon(Image image, PageEntry entry) {
      int targetWidth = iconWidth;
      int targetHeight = iconHeight;
      int width = image.getWidth();
      int height = image.getHeight();
      // Scales by nearest neighbour in two passes, columns within each row first and then rows
      // within each column. An image already at the target size, or a target of 1 or less, is kept
      // as is. For example, 30x30 to 15x15 gives scaleX = scaleY = 2, so target column 4 copies
      // source column 8.
      if((targetWidth != width || targetHeight != height) && targetWidth > 1 && targetHeight > 1) {
         int[] pixels = new int[width * height];
         image.getRGB(pixels, 0, width, 0, 0, width, height);
         float scaleY = (float)height / (float)targetHeight;
         float scaleX = targetWidth == 0?scaleY:(float)width / (float)targetWidth;
         float newWidth = targetWidth == 0?(float)width / scaleX:(float)targetWidth;
         int[] scaledRows = new int[(int)newWidth * height];

         int row;
         int col;
         for(row = 0; row < height; ++row) {
            for(col = 0; col < (int)newWidth; ++col) {
               scaledRows[row * (int)newWidth + col] = pixels[row * width + (int)((float)col * scaleX)];
            }
         }

         pixels = new int[(int)newWidth * targetHeight];

         for(col = 0; col < (int)newWidth; ++col) {
            for(row = 0; row < targetHeight; ++row) {
               pixels[row * (int)newWidth + col] = scaledRows[(int)((float)row * scaleY) * (int)newWidth + col];
            }
         }

         entry.icon = Image.createRGBImage(pixels, (int)newWidth, targetHeight, true);
      } else {
         entry.icon = image;
      }

   }

   // Draws a green triangle marker in the lower right third of the image.
   public static Image markImage(Image image) {
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[width * height];
      image.getRGB(pixels, 0, width, 0, 0, width, height);
      int thirdWidth = width / 3;
      int thirdHeight = height / 3;
      int span = 1;

      int row;
      // The left edge stays at width - thirdWidth while the rows widen by two. For a 30x30 image,
      // spans 1, 3, 5 and 7 fill rows 20 to 23, and the loop stops at span 9.
      for(row = height - thirdHeight; span < thirdHeight - 2; ++row) {
         for(int x = width - thirdWidth; x < width - thirdWidth + span; ++x) {
            pixels[width * row + x] = -16711936;
         }

         span += 2;
      }

      // Spans 9, 7, 5, 3 and 1 then fill rows 24 to 28, which gives a left-aligned triangle
      // pointing right.
      while(span > 0) {
         for(int x = width - thirdWidth; x < width - thirdWidth + span; ++x) {
            pixels[width * row + x] = -16711936;
         }

         span -= 2;
         ++row;
      }

      return Image.createRGBImage(pixels, width, height, true);
   }

   protected void updateIcon() {
      // Rescales the current icon, for use after iconWidth or iconHeight changes.
      scaleIcon(this.icon, this);
   }

   public static void cinitclone() {
      iconWidth = 15;
      iconHeight = 15;

      try {
         defaultIcon = Image.createImage("/mid.png");
      } catch (Throwable e) {
         // The fallback is a blank 20x20 image, which parse then scales to the 15x15 target.
         defaultIcon = Image.createImage(20, 20);
      }

   }

   public static void clears() {
      defaultIcon = null;
      iconWidth = iconHeight = 0;
   }
}
