/*
 * Reads a record table from a binary stream into UpgradePanel2.recipeTable and keeps only each
 * record's rows of three values. A null stream skips reading and sends one action byte through
 * MessageSender instead. When storeVersion is set, a short after the last record goes to
 * MessageSender.stateShort13 and is saved through Account. Any exception ends the load silently,
 * which can leave the table partly filled.
 */
package game24;

import java.io.DataInputStream;

public final class MapData {

    public short[][] tileData;

    public static void load(DataInputStream stream, boolean storeVersion) {
        if (stream == null) {
            MessageSender.getInstance().sendActionByte((byte) 12);
        } else {
            try {
                byte count;
                // The count is a signed byte, so only counts from 0 to 127 give a usable table.
                UpgradePanel2.recipeTable = new MapData[count = stream.readByte()];
                int i = 0;
                while (true) {
                    if (i >= count) {
                        if (storeVersion) {
                            Account.saveVersion(MessageSender.stateShort13 = stream.readShort(), "VerdataUpgradeSave");
                        }
                        stream.close();
                        break;
                    }
                    UpgradePanel2.recipeTable[i] = new MapData();
                    // These reads only move the stream past fields that come before the row count.
                    // Their values are dropped.
                    stream.readByte();
                    stream.readShort();
                    stream.readByte();
                    stream.readInt();
                    stream.readInt();
                    stream.readShort();
                    stream.readShort();
                    byte rowCount = stream.readByte();
                    UpgradePanel2.recipeTable[i].tileData = new short[rowCount][];
                    for (int row = 0; row < rowCount; row++) {
                        // The file order is byte, byte, short. They are stored as [2], [0] and
                        // [1], so a row read as 4, 7, 300 becomes {7, 300, 4}.
                        UpgradePanel2.recipeTable[i].tileData[row] = new short[3];
                        UpgradePanel2.recipeTable[i].tileData[row][2] = stream.readByte();
                        UpgradePanel2.recipeTable[i].tileData[row][0] = stream.readByte();
                        UpgradePanel2.recipeTable[i].tileData[row][1] = stream.readShort();
                    }
                    i++;
                }
            } catch (Exception e) {
            }
        }
    }
}
