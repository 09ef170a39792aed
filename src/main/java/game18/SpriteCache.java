package game18;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Pools of sprites sent by the server, one pool per id range. A pool is keyed by the id minus
 * the range base as a decimal string (see PacketHandlers.handleSpawn). A sprite not yet in its
 * pool is asked for once; the pool holds an empty frame until the image arrives.
 */
public class SpriteCache {
   public static Hashtable sprites0;
   public static Hashtable sprites1000;
   public static Hashtable sprites2000;
   public static Hashtable sprites3000;
   public static Hashtable sprites4000;
   public static Hashtable sprites4500;
   public static Hashtable sprites5000;
   public static Hashtable sprites6000;
   public static Hashtable sprites6500;
   public static Hashtable sprites7000;
   public static Hashtable sprites8000;
   public static Hashtable sprites9000;
   public static Hashtable sprites10000;
   public static Hashtable sprites20000;
   public static Hashtable sprites22000;
   public static Hashtable sprites23000;
   public static Hashtable sprites24000;
   public static Hashtable sprites25000;
   // More frames than this in all pools together empties the pools on the next reset().
   private static final int LIMIT = 400;

   static {
      Static.regClass(25);
      cinitclone();
   }

   public static SpriteFrame getSprite(short id, Hashtable pool, short base) {
      String key = String.valueOf(id);
      SpriteFrame frame = (SpriteFrame)pool.get(key);
      if(frame == null) {
         pool.put(key, frame = new SpriteFrame());
         OutgoingPackets.getInstance().sendSumShorts(id, base);
      }
      return frame;
   }

   // Sprites below 1000 (for example a map's tile sheet, id + 20) are kept in sprites0.
   public static SpriteFrame getSprite(short id, short base) {
      return getSprite((short)(id + base), sprites0, (short)0);
   }

   // A file the server sent (PacketSender writes them in the background), kept in the record of
   // its name, or of its id.
   public static void write(byte[] data, String name) {
      Screens.writeFile(name, data);
   }

   public static void write(byte[] data, short id) {
      write(data, String.valueOf(id));
   }

   public static void release(Hashtable pool) {
      pool.clear();
   }

   // Drops loaded skill entries not drawn for more than 240 seconds; a sprite in use refreshes
   // lastUsed, and entries still waiting for their data stay so they are not asked for twice.
   public static void clearCache(ObjectMap cache) {
      ObjectList stale = new ObjectList();
      Enumeration keys = cache.keys();
      while(keys.hasMoreElements()) {
         Object key = keys.nextElement();
         CacheEntry entry = (CacheEntry)cache.get(key);
         if(entry.data != null && MainCanvas.lastTickMillis / 1000L - entry.lastUsed > 240L) {
            stale.add(key);
         }
      }
      for(int i = 0; i < stale.size(); ++i) {
         cache.remove(stale.get(i));
      }
   }

   public static void reset() {
      Hashtable[] pools = pools();
      int count = 0;
      for(int i = 0; i < pools.length; ++i) {
         count += pools[i].size();
      }
      if(count > LIMIT) {
         for(int i = 0; i < pools.length; ++i) {
            Enumeration keys = pools[i].keys();
            while(keys.hasMoreElements()) {
               Object key = keys.nextElement();
               // Frames still waiting for their image stay, so they are not asked for twice.
               if(((SpriteFrame)pools[i].get(key)).image != null) {
                  pools[i].remove(key);
               }
            }
         }
         System.gc();
      }
   }

   private static Hashtable[] pools() {
      return new Hashtable[]{sprites0, sprites1000, sprites2000, sprites3000, sprites4000, sprites4500, sprites5000, sprites6000, sprites6500, sprites7000, sprites8000, sprites9000, sprites10000, sprites20000, sprites22000, sprites23000, sprites24000, sprites25000};
   }

   public static void cinitclone() {
      sprites0 = new Hashtable();
      sprites1000 = new Hashtable();
      sprites2000 = new Hashtable();
      sprites3000 = new Hashtable();
      sprites4000 = new Hashtable();
      sprites4500 = new Hashtable();
      sprites5000 = new Hashtable();
      sprites6000 = new Hashtable();
      sprites6500 = new Hashtable();
      sprites7000 = new Hashtable();
      sprites8000 = new Hashtable();
      sprites9000 = new Hashtable();
      sprites10000 = new Hashtable();
      sprites20000 = new Hashtable();
      sprites22000 = new Hashtable();
      sprites23000 = new Hashtable();
      sprites24000 = new Hashtable();
      sprites25000 = new Hashtable();
   }

   public static void clears() {
      sprites0 = sprites1000 = sprites2000 = sprites3000 = sprites4000 = sprites4500 = null;
      sprites5000 = sprites6000 = sprites6500 = sprites7000 = sprites8000 = sprites9000 = null;
      sprites10000 = sprites20000 = sprites22000 = sprites23000 = sprites24000 = sprites25000 = null;
   }
}
