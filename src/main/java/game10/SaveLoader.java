/*
 * Parses a stream of upgrade records into UpgradePanel.recipes, one SaveLoader per record, keeping
 * only each record's table of three-value tile rows and, optionally, the trailing data version.
 */
package game10;

import java.io.DataInputStream;

public final class SaveLoader {
    public short[][] tiles;

    /**
     * A null stream only triggers request 12. On any read failure the stream is closed and the
     * version is not saved.
     */
    public static void load(DataInputStream stream, boolean storeVersion) {
        if(stream == null) {
            PacketSender.getInstance().sendRequest((byte)12);
        } else {
            try {
                byte count;
                // The record count is a signed byte, so there are at most 127 records; a negative
                // count makes the array allocation throw, which the catch below turns into a quiet
                // close.
                UpgradePanel.recipes = new SaveLoader[count = stream.readByte()];

                for(int i = 0; i < count; ++i) {
                    UpgradePanel.recipes[i] = new SaveLoader();
                    // header fields that are not kept
                    stream.readByte();
                    stream.readShort();
                    stream.readByte();
                    stream.readInt();
                    stream.readInt();
                    stream.readShort();
                    stream.readShort();
                    // Each record has 16 header bytes before this count: byte, short, byte, int,
                    // int, short, short.
                    byte tileCount = stream.readByte();
                    UpgradePanel.recipes[i].tiles = new short[tileCount][];

                    for(int t = 0; t < tileCount; ++t) {
                        UpgradePanel.recipes[i].tiles[t] = new short[3];
                        // Each tile row takes 4 bytes in the stream but is stored out of order, so
                        // bytes 05 03 00 64 give {3, 100, 5}; bytes are sign-extended, so 0x85
                        // becomes -123.
                        UpgradePanel.recipes[i].tiles[t][2] = stream.readByte();
                        UpgradePanel.recipes[i].tiles[t][0] = stream.readByte();
                        UpgradePanel.recipes[i].tiles[t][1] = stream.readShort();
                    }
                }

                // The version short follows the last record and is read only when asked for; it is
                // both kept in PacketSender.upgradeDataVersion and passed to Account.saveVersion.
                if(storeVersion) {
                    Account.saveVersion(PacketSender.upgradeDataVersion = stream.readShort(), "VerdataUpgradeSave");
                }

                stream.close();
                return;
            } catch (Exception e) {
                try {
                    stream.close();
                } catch (Exception closeError) {
                }
            }

        }
    }
}
