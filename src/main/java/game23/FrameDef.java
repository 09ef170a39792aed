/*
 * Parses a recipe table from a data stream into CraftPanel.recipes and keeps only each recipe's
 * list of parts, three values per part. The other header fields are read and discarded. When
 * saveVersion is set, a trailing short is also recorded in GameMessageSender.lastSkinId and stored
 * under a fixed key through ResourceLoader. A null stream sends a one-byte message through
 * GameMessageSender instead.
 */
package game23;

import java.io.DataInputStream;

public final class FrameDef {
    public short[][] parts;

    public static void load(DataInputStream stream, boolean saveVersion) {
        if (stream == null) {
            // Without a stream nothing is parsed, and CraftPanel.recipes keeps its previous table.
            GameMessageSender.getInstance().sendByteTarget((byte) 12);
        } else {
            try {
                byte count;
                // The count is a signed byte, so there are at most 127 recipes, and the old table
                // is replaced before any entry is read.
                CraftPanel.recipes = new FrameDef[count = stream.readByte()];

                for (int index = 0; index < count; index++) {
                    CraftPanel.recipes[index] = new FrameDef();
                    // These seven reads skip a 16-byte header (byte, short, byte, two ints, two
                    // shorts) for each recipe, and they must stay in place so the part fields that
                    // follow line up.
                    stream.readByte();
                    stream.readShort();
                    stream.readByte();
                    stream.readInt();
                    stream.readInt();
                    stream.readShort();
                    stream.readShort();

                    byte partCount = stream.readByte();
                    CraftPanel.recipes[index].parts = new short[partCount][];

                    for (int part = 0; part < partCount; part++) {
                        // Values are stored out of stream order: the first byte goes to slot 2,
                        // the second byte to slot 0 and the short to slot 1.
                        CraftPanel.recipes[index].parts[part] = new short[3];
                        CraftPanel.recipes[index].parts[part][2] = stream.readByte();
                        CraftPanel.recipes[index].parts[part][0] = stream.readByte();
                        CraftPanel.recipes[index].parts[part][1] = stream.readShort();
                    }
                }

                if (saveVersion) {
                    ResourceLoader.store(
                            GameMessageSender.lastSkinId = stream.readShort(),
                            "VerdataUpgradeSave");
                }

                stream.close();

            } catch (Exception e) {
            }
        }
    }
}
