/*
 * Parses the recipe table from a stream into CraftPanel.recipes, keeping only each recipe's list
 * of three-value entries.
 */
package game26;

import java.io.DataInputStream;

public final class SaveSlot {

    public short[][] cache1;

    // Reads the recipe table; the data version follows when flag is set.
    public static void load(DataInputStream in, boolean flag) {
        // With no stream, byte 12 is sent and nothing is parsed.
        if (in == null) {
            PacketSender2.getInstance().sendByte((byte) 12);
            return;
        }
        // Any failure inside is swallowed: recipes keeps the entries built so far, and close is
        // skipped.
        try {
            CraftPanel.recipes = new SaveSlot[in.readByte()];
            for (int i = 0; i < CraftPanel.recipes.length; i++) {
                CraftPanel.recipes[i] = new SaveSlot();
                // These header fields are read only to move past them.
                in.readByte();
                in.readShort();
                in.readByte();
                in.readInt();
                in.readInt();
                in.readShort();
                in.readShort();
                int l = in.readByte();
                CraftPanel.recipes[i].cache1 = new short[l][];
                for (int i1 = 0; i1 < l; i1++) {
                    CraftPanel.recipes[i].cache1[i1] = new short[3];
                    // The stream order is byte, byte, short, stored in slots 2, 0 and 1.
                    CraftPanel.recipes[i].cache1[i1][2] = in.readByte();
                    CraftPanel.recipes[i].cache1[i1][0] = in.readByte();
                    CraftPanel.recipes[i].cache1[i1][1] = in.readShort();
                }
            }
            if (flag) {
                PacketSender2.cachedShort13 = in.readShort();
                // The version is also saved under the key VerdataUpgradeSave.
                DataStore.saveShort(PacketSender2.cachedShort13,
                        "VerdataUpgradeSave");
            }
            in.close();
        } catch (Exception _ex) {
        }
    }
}
