/*
 * Base for screens that load a text resource of properties when they are constructed and that run
 * subclass hooks under guard. The constructor reads whatever resourcePath holds at that moment, so
 * whoever creates a page sets that field first. Tables are cached per path and shared by every
 * page built from that path. Any Throwable from onActivate, from onRun or from a failed read is
 * reported to ScreenManager.errorHandler.
 */
package game18;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import lib.MIDlet;

public abstract class AbstractPage {
   public static MIDlet midlet;
   public static String resourcePath;
   private Hashtable properties;
   private static Hashtable propertyCache;
   private boolean started = false;
   public ItemHolder controller;
   private static byte[] lineBuffer;

   static {
      Static.regClass(72);
      cinitclone();
   }

   protected AbstractPage() {
      this.loadResource(resourcePath);
   }

   public void redisplay() {
      ScreenManager manager = ScreenManager.getInstance(this);
      manager.setScreen(manager.getScreen());
   }

   public void runSafely() {
      try {
         this.onRun();
      } catch (Throwable e) {
         ScreenManager.errorHandler.onError(e, this);
      }

   }

   protected abstract void onActivate(boolean first);

   public void start() {
      // The flag is set before onActivate, so a repeated start, even one made from inside the
      // hook, does nothing; onPageStarted still follows when the hook threw.
      if(!this.started) {
         this.started = true;

         try {
            this.onActivate(true);
         } catch (Throwable e) {
            ScreenManager.errorHandler.onError(e, this);
         }

         ScreenManager.errorHandler.onPageStarted(this);
      }

   }

   protected abstract void onRun();

   public final boolean platformRequest(String url) {
      return midlet.platformRequest(url);
   }

   // Loads "key: value" lines; lines without a key continue the previous value.
   public final void loadResource(String path) {
      this.properties = (Hashtable)propertyCache.get(path);
      if(this.properties == null) {
         this.properties = new Hashtable();
         // The table is cached before reading, so a missing resource stays cached as an empty
         // table, and a read that fails midway keeps the lines read so far.
         propertyCache.put(path, this.properties);
         InputStream stream = this.getClass().getResourceAsStream(path);
         if(stream != null) {
            String key = "";

            try {
               String line;
               while((line = readLine(stream)) != null) {
                  int colon;
                  if((colon = line.indexOf(58)) > 0) {
                     key = line.substring(0, colon);
                     this.properties.put(key, line.substring(colon + 1).trim());
                  } else {
                     // A line with no colon, or with a colon at position 0, is trimmed and
                     // appended with no separator: "title: Hello" followed by "  World" gives
                     // "HelloWorld".
                     String text;
                     if((text = line.trim()).length() > 0) {
                        this.properties.put(key, this.properties.containsKey(key) ? this.properties.get(key) + text : text);
                     }
                  }
               }

               stream.close();
            } catch (Throwable e) {
               ScreenManager.errorHandler.onError(e, this);
               try {
                  stream.close();
               } catch (IOException e2) {
               }
            }
         }
      }

   }

   private static String readLine(InputStream stream) throws IOException {
      int length = 0;

      int read;
      // One buffer is shared by every call; it starts at 4096 bytes and grows for a longer line.
      while((read = stream.read()) != 10) {
         switch(read) {
         case -1:
            // End of stream gives null only when no bytes were gathered, so a last line without a
            // terminator is still returned.
            if(length == 0) {
               return null;
            }

            return new String(lineBuffer, 0, length, "utf-8");
         case 13:
            // After a carriage return, one more byte is consumed without a check and is taken to
            // be the line feed.
            stream.read();
            return new String(lineBuffer, 0, length, "utf-8");
         default:
            if(length == lineBuffer.length) {
               byte[] grown = new byte[length * 2];
               System.arraycopy(lineBuffer, 0, grown, 0, length);
               lineBuffer = grown;
            }
            lineBuffer[length++] = (byte)read;
         }
      }

      return new String(lineBuffer, 0, length, "utf-8");
   }

   public static void cinitclone() {
      propertyCache = new Hashtable();
      lineBuffer = new byte[4096];
   }

   /**
    * After this, loadResource fails until cinitclone runs again.
    */
   public static void clears() {
      propertyCache = null;
      midlet = null;
      resourcePath = null;
      lineBuffer = null;
   }
}
