/*
 * Parses a binary layout description from a stream into keyed five-byte records, groups of
 * positioned frame parts and a table of shorts, then builds the layout image from a separate byte
 * array. Read errors are printed, not thrown, so fields after the point of failure keep their
 * initial values.
 */
package game18;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class LayoutData {
    /**
     * Shared by all instances; initRegistry creates it during class initialization and clears sets
     * it to null.
     */
    public static Hashtable registry;

   public static void initRegistry() {
      registry = new Hashtable();
   }

   public Hashtable recordsByKey = new Hashtable();
   public FrameGroup[] frameGroups;
   public short[] offsets;
   public ScalableImage layout;

   public LayoutData() {
   }

   public LayoutData(DataInputStream stream, byte[] imageData) {
      this.readFrom(stream);
      this.layout = ScalableImage.fromBytes(imageData);
   }

   private void readFrom(DataInputStream stream) {
      try {
         // The count is a signed byte, so a stored value above 127 reads as negative and the loop
         // adds no records.
         byte recordCount = stream.readByte();

         short i;
         for(i = 0; i < recordCount; ++i) {
            ByteTuple record = new ByteTuple(stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte());
            // Keyed by the decimal text of valueA; a later record with the same key replaces the
            // earlier one.
            this.recordsByKey.put(new StringBuffer().append(record.valueA).toString(), record);
         }

         short count = stream.readShort();
         this.frameGroups = new FrameGroup[count];

         for(i = 0; i < count; ++i) {
            byte partCount = stream.readByte();
            this.frameGroups[i] = new FrameGroup();
            this.frameGroups[i].parts = new FrameInfo[partCount];

            // Each part takes five bytes (two shorts and a byte), so a group of three parts
            // consumes 1 + 3 * 5 = 16 bytes.
            for(int j = 0; j < partCount; ++j) {
               this.frameGroups[i].parts[j] = new FrameInfo();
               this.frameGroups[i].parts[j].left = stream.readShort();
               this.frameGroups[i].parts[j].top = stream.readShort();
               this.frameGroups[i].parts[j].kind = stream.readByte();
            }
         }

         count = stream.readShort();
         this.offsets = new short[count];

         for(i = 0; i < count; ++i) {
            this.offsets[i] = stream.readShort();
         }

         // two trailing bytes are read and ignored
         stream.readByte();
         stream.readByte();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void clears() {
        registry = null;
    }

    public static void cinitclone() {
        Class229.add(72);
        initRegistry();
    }
}
