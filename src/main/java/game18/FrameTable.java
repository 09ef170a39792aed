/*
 * Parses a binary table of five-int rows into one static array, and draws whole sprite frames from
 * the 10000 sprite cache. Instances only hold a short rectangle given as offset and size.
 * loadTable fills the array and clears() drops it.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class FrameTable {
   public static void init() {
   }

   public static void cinitclone() {
      Class229.add(111);
      init();
   }

   static {
      Static.regClass(33);
      cinitclone();
   }
   private static int[][] table;
   public short offsetX;
   public short offsetY;
   public short width;
   public short height;

   public FrameTable(int sheetX, int sheetY, int width, int height) {
      this.offsetX = (short)sheetX;
      this.offsetY = (short)sheetY;
      this.width = (short)width;
      this.height = (short)height;
   }

   public FrameTable() {
   }

   public static void loadTable(byte[] data) {
      try {
         // Values are read big-endian, as DataInputStream defines: the count as a signed short,
         // then for each row one unsigned byte and four signed shorts.
         DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
         // at most 600 rows are read
         short count;
         if((count = stream.readShort()) > 600) {
            count = 600;
         }

         // The array is allocated before any row is read. If the data ends early, the EOFException
         // is caught and the later rows stay null. A negative count throws before the assignment,
         // so the previous table is kept.
         table = new int[count][];

         for(int index = 0; index < count; ++index) {
            table[index] = new int[5];
            table[index][0] = stream.readUnsignedByte();
            table[index][1] = stream.readShort();
            table[index][2] = stream.readShort();
            table[index][3] = stream.readShort();
            table[index][4] = stream.readShort();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void draw(Canvas2D painter, int frameId, int x, int y, int transform, int anchor) {
      SpriteFrame frame;
      // The frame is drawn from its top-left corner at frameWidth by height, with the caller's
      // transform and anchor. Frames without an image are skipped.
      if((frame = SpriteCache.getSprite((short)frameId, SpriteCache.sprites10000, (short)10000)).image != null) {
         painter.drawRegion(frame.image, 0, 0, frame.frameWidth, frame.height, transform, x, y, anchor);
      }

   }

   public static void clears() {
      table = null;
   }
}
