/*
 * Reads a table of records from a stream into CraftPanel.recipes, keeping only each record's entry
 * list, optionally followed by a data version, and closes the stream afterwards. A null stream
 * sends a request byte instead of reading.
 */
package game12;

import java.io.DataInputStream;

// Holds the entry table of one record read by loadRecords.
public final class SaveRecord {
    public short[][] entries;

    public static void loadRecords(DataInputStream stream, boolean readVersion) {
        if (stream == null) {
            MessageSender.getInstance().sendByteValue((byte) 12);
        } else {
            try {
                byte count;
                // The count is a signed byte, so a byte above 127 is negative and the allocation
                // throws before recipes is replaced.
                CraftPanel.recipes = new SaveRecord[count = stream.readByte()];
                int i;
                byte entryCount;
                for (i = 0; i < count; ++i) {
                    CraftPanel.recipes[i] = new SaveRecord();
                    // Skips 16 header bytes per record: a byte, a short, a byte, two ints and two
                    // shorts.
                    stream.readByte();
                    stream.readShort();
                    stream.readByte();
                    stream.readInt();
                    stream.readInt();
                    stream.readShort();
                    stream.readShort();
                    CraftPanel.recipes[i].entries = new short[entryCount = stream.readByte()][];

                    for (int j = 0; j < entryCount; ++j) {
                        CraftPanel.recipes[i].entries[j] = new short[3];
                        // Each entry is 4 bytes stored out of order: the first byte goes to slot
                        // 2, the second to slot 0, and then a short to slot 1.
                        CraftPanel.recipes[i].entries[j][2] = stream.readByte();
                        CraftPanel.recipes[i].entries[j][0] = stream.readByte();
                        CraftPanel.recipes[i].entries[j][1] = stream.readShort();
                    }
                }

                if (readVersion) {
                    MessageSender.dataVersion = stream.readShort();
                    Account.setVersion(MessageSender.dataVersion, "VerdataUpgradeSave");
                }

                stream.close();
                return;
            } catch (Exception e) {
                // read errors are ignored
                try {
                    // On failure, the records read so far stay in recipes and any later slots
                    // remain null.
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
