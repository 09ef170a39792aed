/*
 * Reads a count-prefixed list of records from a stream into CraftWindow.recipes, keeping only each
 * record's frame table of short triples. When readVersion is set, it then reads a version short
 * into Network.dataVersion and passes it to ConfigLoader. A null stream instead sends a tagged
 * request over the network.
 */
package game19;

import java.io.DataInputStream;

public final class SaveRecord {
   public short[][] frames;

   public static void load(DataInputStream stream, boolean readVersion) {
      if(stream == null) {
         Network.getInstance().sendByteTagged((byte)12);
      } else {
         try {
            // The leading byte is the record count; it replaces any earlier recipes array.
            CraftWindow.recipes = new SaveRecord[stream.readByte()];

            for(int i = 0; i < CraftWindow.recipes.length; ++i) {
               CraftWindow.recipes[i] = new SaveRecord();
               // These seven header fields are read only to move the stream past them.
               stream.readByte();
               stream.readShort();
               stream.readByte();
               stream.readInt();
               stream.readInt();
               stream.readShort();
               stream.readShort();
               byte frameCount = stream.readByte();
               CraftWindow.recipes[i].frames = new short[frameCount][];

               for(int j = 0; j < frameCount; ++j) {
                  CraftWindow.recipes[i].frames[j] = new short[3];
                  // The three fields of each frame are stored out of stream order: the first byte
                  // goes to slot 2, the second byte to slot 0, and the short to slot 1.
                  CraftWindow.recipes[i].frames[j][2] = stream.readByte();
                  CraftWindow.recipes[i].frames[j][0] = stream.readByte();
                  CraftWindow.recipes[i].frames[j][1] = stream.readShort();
               }
            }

            // The version short comes after all records, so it can only be read once every record
            // has been consumed.
            if(readVersion) {
               Network.dataVersion = stream.readShort();
               ConfigLoader.load(Network.dataVersion, "VerdataUpgradeSave");
            }

            stream.close();
         } catch (Exception e) {
         }

      }
   }
}
