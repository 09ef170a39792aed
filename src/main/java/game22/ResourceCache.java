/*
 * Keeps a map from integer keys (stored as strings) to SlotGroup entries and asks PacketSender3
 * for any entry it lacks. getEntry creates and requests an entry on its first lookup and stamps
 * the second it was last used. purgeStale compares that stamp with the current second to drop idle
 * entries. loadVersion reads a version-tagged block, passes it to Frame.load, and records the
 * version. clears nulls the map, so setDefaults must run again before the next getEntry.
 */
package game22;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class ResourceCache {

   public static ObjectMap cache;

   static {
      Static.regClass(66);
      cinitclone();
   }

   public static void setDefaults() {
      cache = new ObjectMap();
   }

   public static void cinitclone() {
      IntList.add(45);
      setDefaults();
   }

   /**
    * Reads a short version, an int length and that many bytes; a length of zero or less passes
    * null to Frame.load. A failure while reading or loading the payload is ignored, so the stream
    * is still closed and the version still stored and logged. A failure while reading the two
    * header values skips all of this.
    */
   public static void loadVersion(DataInputStream in) {
      try {
         short version = in.readShort();
         int length = in.readInt();
         try {
            byte[] data = null;
            if(length > 0) {
               data = readBytes(in, length);
            }
            Frame.load(data);
         } catch (Exception e) {
         }
         in.close();
         PacketSender3.value9 = version;
         Logger.log(version, "VerdataCharPart");
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * Loops until length bytes are gathered or the stream ends, reading at most 4096 bytes each
    * time. An early end returns fewer bytes: asking for 6000 from a stream holding 5000 yields
    * 5000.
    */
   private static byte[] readBytes(DataInputStream in, int length) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      while(out.size() < length) {
         int n = in.read(buffer, 0, Math.min(buffer.length, length - out.size()));
         if(n <= 0) {
            break;
         }
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }

   public static SlotGroup getEntry(int key) {
      SlotGroup group;
      if((group = (SlotGroup)cache.get(String.valueOf(key))) == null) {
         group = new SlotGroup();
         cache.put(String.valueOf(key), group);
         PacketSender3.getInstance().sendShort9((short)key);
      }

      // The stamp is in whole seconds, the unit purgeStale compares against.
      group.lastUsedTime = MainCanvas.lastTimeMillis / 1000L;
      // re-request the data every 200 lookups while it is still missing
      if(group.slots == null) {
         ++group.index;
         if(group.index >= 200) {
            PacketSender3.getInstance().sendShort9((short)key);
            group.index = 0;
         }
      }

      return group;
   }

   /**
    * Collects stale keys first and removes them after the walk, so the map is not changed while
    * its keys are being enumerated. An entry last used at second 1000 is dropped once the current
    * second reaches 1241.
    */
   public static void purgeStale(ObjectMap map) {
      ObjectList staleKeys = new ObjectList();
      Enumeration keys = map.keys();

      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         SlotGroup group = (SlotGroup)map.get(key);
         long now = MainCanvas.lastTimeMillis;
         if(now / 1000L - group.lastUsedTime > 240L) {
            staleKeys.add(key);
         }
      }

      for(int i = 0; i < staleKeys.size(); ++i) {
         map.remove((String)staleKeys.get(i));
      }

   }

   public static void clears() {
      cache = null;
   }
}
