/*
 * Reads a recipe table from a stream into ItemGridPanel3.recipes and, if asked, also reads a
 * trailing id and stores it. A null stream sends a single byte request instead. Any read failure
 * ends the load silently.
 */
package game17;

import java.io.DataInputStream;

public final class Level {
    public short[][] cells;

    public static void load(DataInputStream in, boolean ok) {
        if (in == null) {
            PacketSender3.getInstance().sendByte((byte)12);
            return;
        }
        try {
            // Signed byte: a negative count throws before recipes is replaced, and the exception
            // is swallowed.
            int count = in.readByte();
            ItemGridPanel3.recipes = new Level[count];
            for (int i = 0; i < count; ++i) {
                ItemGridPanel3.recipes[i] = new Level();
                // Skips 16 bytes of header per record: byte, short, byte, int, int, short, short.
                in.readByte();
                in.readShort();
                in.readByte();
                in.readInt();
                in.readInt();
                in.readShort();
                in.readShort();
                int pieces = in.readByte();
                ItemGridPanel3.recipes[i].cells = new short[pieces][];
                for (int p = 0; p < pieces; ++p) {
                    // Stored out of order: the first byte goes to index 2, the second byte to
                    // index 0, and the short to index 1.
                    ItemGridPanel3.recipes[i].cells[p] = new short[3];
                    ItemGridPanel3.recipes[i].cells[p][2] = in.readByte();
                    ItemGridPanel3.recipes[i].cells[p][0] = in.readByte();
                    ItemGridPanel3.recipes[i].cells[p][1] = in.readShort();
                }
            }
            if (ok) {
                PacketSender3.lastFashionId = in.readShort();
                Resources.store(PacketSender3.lastFashionId, "VerdataUpgradeSave");
            }
            in.close();
        }
        catch (Exception e) {
            return;
        }
    }
}
