/*
 * Reads a count of records from a stream into UpgradePanel.recipes, keeping only each record's
 * frame triples and reading past its other fields. A null stream sends message byte 12 through
 * Network instead. Any exception ends reading quietly, leaving recipes filled only as far as it
 * got.
 */
package game20;

import java.io.DataInputStream;

public final class SaveRecord {
   public short[][] frames;

   public static void readAll(DataInputStream stream, boolean saveVersion) {
      if(stream == null) {
         Network.getInstance().sendByte((byte)12);
      } else {
         try {
            byte count;
            // The count is a signed byte; a negative value throws when the array is created and is
            // caught below.
            UpgradePanel.recipes = new SaveRecord[count = stream.readByte()];

            for(int i = 0; i < count; ++i) {
               UpgradePanel.recipes[i] = new SaveRecord();
               // Reads past a 16-byte header per record: a byte, a short, a byte, two ints and two
               // shorts.
               stream.readByte();
               stream.readShort();
               stream.readByte();
               stream.readInt();
               stream.readInt();
               stream.readShort();
               stream.readShort();
               byte frameCount = stream.readByte();
               UpgradePanel.recipes[i].frames = new short[frameCount][];

               for(int j = 0; j < frameCount; ++j) {
                  UpgradePanel.recipes[i].frames[j] = new short[3];
                  // Each frame takes 4 bytes, stored in the order index 2, index 0, index 1; a
                  // record with 3 frames therefore takes 16 + 1 + 12 = 29 bytes.
                  UpgradePanel.recipes[i].frames[j][2] = stream.readByte();
                  UpgradePanel.recipes[i].frames[j][0] = stream.readByte();
                  UpgradePanel.recipes[i].frames[j][1] = stream.readShort();
               }
            }

            if(saveVersion) {
               // Only when saveVersion is set, a trailing short is read, stored in
               // Network.counterI and registered under that name.
               ConfigLoader.register(Network.counterI = stream.readShort(), "VerdataUpgradeSave");
            }

            stream.close();
         } catch (Exception e) {
            return;
         }
      }

   }
}
