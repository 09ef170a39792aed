/*
 * Parses a count-prefixed list of records into ItemGridPanel2.recipes. Only each record's part
 * triples are kept; the other header fields are read and dropped. Optionally a trailing short is
 * stored as a version. A null stream sends command 12 instead of parsing.
 */
package game13;

import java.io.DataInputStream;

public final class SaveRecord {

    public short[][] parts;

    public static void loadRecords(DataInputStream stream, boolean storeVersion) {
        // With no stream, nothing is parsed and recipes keeps its previous value.
        if (stream == null) {
            MessageSender.getInstance().sendByteCommand((byte) 12);
            return;
        }
        try {
            // readByte is signed, so a count above 127 comes back negative, the array allocation
            // throws, and the catch below swallows it; partCount behaves the same way.
            byte count = stream.readByte();
            ItemGridPanel2.recipes = new SaveRecord[count];
            for (int i = 0; i < count; i++) {
                ItemGridPanel2.recipes[i] = new SaveRecord();
                stream.readByte();
                stream.readShort();
                stream.readByte();
                stream.readInt();
                stream.readInt();
                stream.readShort();
                stream.readShort();
                byte partCount = stream.readByte();
                ItemGridPanel2.recipes[i].parts = new short[partCount][];
                for (int j = 0; j < partCount; j++) {
                    ItemGridPanel2.recipes[i].parts[j] = new short[3];
                    // Wire order is byte, byte, short, but they are stored at indices 2, 0 and 1
                    // of each part.
                    ItemGridPanel2.recipes[i].parts[j][2] = stream.readByte();
                    ItemGridPanel2.recipes[i].parts[j][0] = stream.readByte();
                    ItemGridPanel2.recipes[i].parts[j][1] = stream.readShort();
                }
            }
            if (storeVersion) {
                MessageSender.timerI = stream.readShort();
                SaveStore.writeTagged(MessageSender.timerI, "VerdataUpgradeSave");
            }
            stream.close();
        } catch (Exception e) {
            return;
        }
    }
}
