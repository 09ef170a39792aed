/*
 * Screens is the app entry. onActivate records the instance, installs a full-screen MainCanvas and
 * starts a thread whose run goes through runSafely to onRun, which runs the canvas. The static
 * helpers store data in record stores, using a single record per store. cinitclone gives the
 * static strings and arrays empty values, and clears sets them all to null.
 */
package game18;

import javax.microedition.rms.RecordStore;

/**
 * The game's page: it creates the main canvas, shows it and runs its frame loop. It also holds
 * the record and text helpers the game shares.
 */
public class Screens extends AbstractPage implements Runnable {
   public static MainCanvas canvas;
   public static Screens appContext;
   public static String sessionId;
   public static String sessionToken;
   public static String[] activeLabels;
   public static String[] altLabels;
   public static String[] keys;

   static {
      Static.regClass(73);
      cinitclone();
   }

   public Screens() {
   }

   protected void onActivate(boolean first) {
      // openLink depends on this reference, so it only works after activation.
      appContext = this;
      canvas = new MainCanvas();
      ScreenManager.getInstance(this).setScreen(canvas);
      canvas.setFullScreenMode(true);
      // The frame loop runs on its own thread, so onActivate returns immediately.
      new Thread(this).start();
   }

   public void run() {
      this.runSafely();
   }

   protected void onRun() {
      canvas.run();
   }

   public static String getPlatformName() {
      String name = System.getProperty("microedition.platform");
      // When the property is missing, "j2me" is returned.
      return name == null ? "j2me" : name;
   }

   public static boolean openLink(String url) {
      return appContext.platformRequest(url);
   }

   // Each "%s" takes the next argument, in order.
   public static String format(String text, String[] args) {
      StringBuffer out = new StringBuffer();
      int start = 0;
      int at;
      // The loop stops when either the arguments or the markers run out. Leftover markers stay in
      // the text and extra arguments are ignored, so format("%s of %s", {"3"}) gives "3 of %s".
      for(int i = 0; i < args.length && (at = text.indexOf("%s", start)) >= 0; ++i) {
         out.append(text.substring(start, at)).append(args[i]);
         start = at + 2;
      }
      return out.append(text.substring(start)).toString();
   }

   public static String format(String text, String arg) {
      return format(text, new String[]{arg});
   }

   // Drops control characters other than newline; null stays null.
   public static String cleanText(String text) {
      if(text == null) {
         return null;
      }
      StringBuffer out = new StringBuffer();
      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         // Tabs and carriage returns are dropped, so "a\r\nb" becomes "a\nb".
         if(c >= ' ' || c == '\n') {
            out.append(c);
         }
      }
      return out.toString();
   }

   public static String prepareText(String text, int length) {
      // Cutting happens before cleaning, so the result can be shorter than length when removed
      // characters fall inside the cut.
      return cleanText(text.substring(0, Math.min(length, text.length())));
   }

   public static byte[] readFile(String name) {
      try {
         RecordStore store = RecordStores.openStore(name, false);
         // Only record 1 is read. An empty store gives null, and a store that does not exist makes
         // openStore fail (create is false), which also returns null.
         byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
         store.closeRecordStore();
         return data;
      } catch (Exception e) {
         return null;
      }
   }

   // The record is replaced as a whole.
   public static void writeFile(String name, byte[] data) {
      RecordStore store = null;
      try {
         store = RecordStores.openStore(name, true);
         // In a new store, addRecord gives the first record id 1, which is the id setRecord and
         // readFile use afterwards.
         if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }
      } catch (Exception e) {
      } finally {
         if(store != null) {
            try {
               store.closeRecordStore();
            } catch (Exception e) {
            }
         }
      }
   }

   // MIDP has no system clipboard; the "Clipboard" record stands in for it. null when absent.
   public static String readClipboard() {
      byte[] data = readFile("Clipboard");
      // The bytes are decoded with the platform default encoding.
      return data == null ? null : new String(data);
   }

   public static void clearStored(String name) {
      try {
         // Errors such as a missing store are ignored.
         RecordStores.deleteStore(name);
      } catch (Exception e) {
      }
   }

   // Removes the stored image data ("Data..." records), so images are fetched again.
   public static void clearCaches() {
      String[] names = RecordStores.listStores();
      // A null store list simply skips the loop.
      for(int i = 0; names != null && i < names.length; ++i) {
         if(names[i].startsWith("Data")) {
            clearStored(names[i]);
         }
      }
   }

   public static void refreshAll() {
      canvas.repaint();
   }

   public static void cinitclone() {
      sessionId = "";
      sessionToken = "";
      activeLabels = new String[0];
      altLabels = new String[0];
      keys = new String[0];
   }

   public static void clears() {
      canvas = null;
      appContext = null;
      sessionId = null;
      sessionToken = null;
      activeLabels = null;
      altLabels = null;
      keys = null;
   }
}
