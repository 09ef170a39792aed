/*
 * Reads a recipe table from a stream into BuildingPanel2.recipeTable, keeping only the slot rows
 * of each entry. When there is no stream, it sends byte 12 instead. Any exception ends reading
 * silently, leaving the entries read so far.
 */
package game16;

import java.io.DataInputStream;

public final class SaveData
{
    public short[][] slots;

    public SaveData() {
    }

    public static void load(final DataInputStream dataInputStream, final boolean b) {
        if (dataInputStream == null) {
            PacketSender.getInstance().sendByte((byte)12);
            return;
        }
        try {
            final int hasPassword;
            // A negative count throws before the assignment, so the old table is kept.
            BuildingPanel2.recipeTable = new SaveData[hasPassword = dataInputStream.readByte()];
            for (int i = 0; i < hasPassword; ++i) {
                BuildingPanel2.recipeTable[i] = new SaveData();
                // These header fields are read only to advance the stream, 16 bytes in all.
                dataInputStream.readByte();
                dataInputStream.readShort();
                dataInputStream.readByte();
                dataInputStream.readInt();
                dataInputStream.readInt();
                dataInputStream.readShort();
                dataInputStream.readShort();
                final byte b2;
                BuildingPanel2.recipeTable[i].slots = new short[b2 = dataInputStream.readByte()][];
                for (int n = 0; n < b2; ++n) {
                    BuildingPanel2.recipeTable[i].slots[n] = new short[3];
                    // Each slot is stored in the order [2], [0], [1], with the last read as a
                    // short.
                    BuildingPanel2.recipeTable[i].slots[n][2] = dataInputStream.readByte();
                    BuildingPanel2.recipeTable[i].slots[n][0] = dataInputStream.readByte();
                    BuildingPanel2.recipeTable[i].slots[n][1] = dataInputStream.readShort();
                }
            }
            // Only when the flag is set does a trailing short follow, and it is stored in
            // PacketSender.valueI.
            if (b) {
                ClientUtils.process(PacketSender.valueI = dataInputStream.readShort(), "VerdataUpgradeSave");
            }
            dataInputStream.close();
        }
        catch (Exception ex) {
        }
    }
}
