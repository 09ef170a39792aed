/*
 * Parses a binary sprite description into keyed records, groups of positioned parts and a short
 * index table, and makes a Picture from separate image bytes. A shared static cache table is
 * created on class load and dropped by clears.
 */
package game17;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {
   public static Hashtable cache;
   public Hashtable records;
   public FrameParts[] groups;
   public short[] indices;
   public Picture extra;

   public static void initTable() {
      cache = new Hashtable();
   }

   static {
      Static.regClass(43);
      initStatics();
   }

   public static void initStatics() {
      Loader.addValue(72);
      initTable();
   }

   public SpriteData() {
      this.records = new Hashtable();
   }

   public SpriteData(DataInputStream stream, byte[] imageData) {
      this.records = new Hashtable();
      this.readData(stream);
      this.extra = Picture.fromBytes(imageData);
   }

   private void readData(DataInputStream stream) {
      try {
         // Counts are signed bytes, so a record count above 127 reads negative and no records are
         // read.
         byte count = stream.readByte();

         int i;
         for(i = 0; i < count; ++i) {
            Palette palette = new Palette(stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte());
            // Each record is keyed by the decimal text of its red byte, e.g. -3 gives "-3"; a
            // repeated red value replaces the earlier record.
            this.records.put(new StringBuffer().append(palette.red).toString(), palette);
         }

         short total = stream.readShort();
         this.groups = new FrameParts[total];

         int j;
         for(i = 0; i < total; ++i) {
            count = stream.readByte();
            this.groups[i] = new FrameParts();
            this.groups[i].parts = new SpawnPoint[count];

            // Each part takes five bytes: x and y as shorts, then a kind byte.
            for(j = 0; j < count; ++j) {
               this.groups[i].parts[j] = new SpawnPoint();
               this.groups[i].parts[j].posX = stream.readShort();
               this.groups[i].parts[j].posY = stream.readShort();
               this.groups[i].parts[j].kind = stream.readByte();
            }
         }

         total = stream.readShort();
         this.indices = new short[total];

         for(j = 0; j < total; ++j) {
            this.indices[j] = stream.readShort();
         }

         // Two trailing bytes are read and discarded.
         stream.readByte();
         stream.readByte();
      } catch (Exception e) {
         // Failures are only printed, so values read before the error stay set and unfilled groups
         // slots remain null.
         e.printStackTrace();
      }

   }

   public static void clears() {
      cache = null;
   }
}
