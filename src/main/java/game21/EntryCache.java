/*
 * Keeps a table of SlotCache entries keyed by the decimal string of an id. On first lookup it
 * creates an empty entry and sends a request for it. Each lookup stamps the entry, and removeStale
 * drops entries left unused too long. readVersionData separately reads a version and a
 * length-prefixed block and hands the block to FrameTable.loadFrames. Class loading creates the
 * table, and clears sets it to null.
 */
package game21;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class EntryCache {

   public static KeyValueTable entries;

   /**
    * Reads a short version, then an int length; a length of zero or less passes null to
    * loadFrames. A failure while reading or loading the block is ignored, so the version is still
    * recorded. A failure reading the header skips everything.
    */
   public static void readVersionData(DataInputStream in) {
      try {
         short version = in.readShort();
         byte[] data = null;
         int length = in.readInt();
         DataInputStream source = in;

         try {
            if(length > 0) {
               data = readBytes(source, length);
            }

            FrameTable.loadFrames(data);
         } catch (Exception e) {
         }

         in.close();
         MessageSender.counter9 = version;
         Logger.saveVersion(version, "VerdataCharPart");
      } catch (Exception e) {
         ;
      }
   }

   private static byte[] readBytes(DataInputStream in, int length) throws IOException {
      // Copies in chunks of at most 4096 bytes, so a length of 10000 is read as 4096, 4096 and
      // 1808. At end of stream it stops early and returns fewer bytes than asked.
      byte[] buf = new byte[Math.min(length, 4096)];
      ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
      int remaining = length;
      while(remaining > 0) {
         int n = in.read(buf, 0, Math.min(remaining, buf.length));
         if(n < 0) {
            break;
         }
         out.write(buf, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
   }

   public static SlotCache getEntry(int id) {
      SlotCache entry;
      if((entry = (SlotCache)entries.get(String.valueOf(id))) == null) {
         entry = new SlotCache();
         entries.put(String.valueOf(id), entry);
         // The id is cast to short, so ids outside the short range are sent wrapped.
         MessageSender.getInstance().sendShortCode82((short)id);
      }

      // The stamp is lastTickTime divided by 1000, the same units removeStale compares against
      // 240.
      entry.lastUsed = MainCanvas.lastTickTime / 1000L;
      if(entry.slots == null) {
         // re-request every 200 lookups while the data has not arrived
         ++entry.count;
         if(entry.count >= 200) {
            MessageSender.getInstance().sendShortCode82((short)id);
            entry.count = 0;
         }
      }

      return entry;
   }

   public static void removeStale(KeyValueTable table) {
      ObjectList staleKeys = new ObjectList();
      // Keys are gathered first and removed afterwards, so the table is never changed while it is
      // being enumerated.
      Enumeration keys = table.keys();

      while(keys.hasMoreElements()) {
         String key;
         SlotCache entry = (SlotCache)table.get(key = (String)keys.nextElement());
         if(MainCanvas.lastTickTime / 1000L - entry.lastUsed > 240L) {
            staleKeys.add(key);
         }
      }

      for(int i = 0; i < staleKeys.size(); ++i) {
         table.remove((String)staleKeys.get(i));
      }

   }

   public static void clears() {
      entries = null;
   }

   static {
      Static.regClass(66);
      cinitclone();
   }

   public static void initEntries() {
      entries = new KeyValueTable();
   }

   public static void cinitclone() {
      InitTracker.mark(45);
      initEntries();
   }

}
