/*
 * Reads a count of records from the stream into Workshop.recipes, keeping from each record only
 * its list of three-value parts; a null stream instead just sends byte 12 through PacketSender2.
 * With saveStatus set, a trailing short goes to PacketSender2.stateShort13 and is saved. Read
 * errors are swallowed, which can leave the new array partly filled.
 */
package game15;

import java.io.DataInputStream;

public final class Frame {
    public short[][] frameParts;

    public static void loadFrames(DataInputStream stream, boolean saveStatus) {
        if (stream == null) {
            PacketSender2.getInstance().sendByte((byte) 12);
            return;
        }
        try {
            byte recipeCount = stream.readByte();
            Workshop.recipes = new Frame[recipeCount];
            for (int i = 0; i < recipeCount; i++) {
                Workshop.recipes[i] = new Frame();
                // These sixteen header bytes per record are read only to skip them.
                stream.readByte();
                stream.readShort();
                stream.readByte();
                stream.readInt();
                stream.readInt();
                stream.readShort();
                stream.readShort();
                byte ingredientCount = stream.readByte();
                Workshop.recipes[i].frameParts = new short[ingredientCount][];
                for (int j = 0; j < ingredientCount; j++) {
                    // Each part is filled out of stream order: first byte to index 2, second byte
                    // to index 0, the short to index 1.
                    Workshop.recipes[i].frameParts[j] = new short[3];
                    Workshop.recipes[i].frameParts[j][2] = stream.readByte();
                    Workshop.recipes[i].frameParts[j][0] = stream.readByte();
                    Workshop.recipes[i].frameParts[j][1] = stream.readShort();
                }
            }
            if (saveStatus) {
                PacketSender2.stateShort13 = stream.readShort();
                AssetManager.saveData(PacketSender2.stateShort13, "VerdataUpgradeSave");
            }
            stream.close();
        } catch (Exception e) {
        }
    }
}
