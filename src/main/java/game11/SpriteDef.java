/*
 * Parses a binary table of records into BuildingWindow.recipes, keeping only each record's frame
 * triples; when the stream is null, it sends command byte 12 instead.
 */
package game11;

import java.io.DataInputStream;

public final class SpriteDef {

    public short[][] frames;

    public static void load(DataInputStream in, boolean prep) {
        int sc;
        if (in == null) {
            CommandSender.getInstance().sendByteAlt((byte) 12);
        } else {
            try {
                // The count is a signed byte, so a value above 127 reads as negative and the array
                // allocation throws; the catch below then returns with recipes unchanged.
                sc = in.readByte();
                BuildingWindow.recipes = new SpriteDef[sc];
                for (int n = 0; n < sc; ++n) {
                    BuildingWindow.recipes[n] = new SpriteDef();
                    // header values that are read and skipped
                    in.readByte();
                    in.readShort();
                    in.readByte();
                    in.readInt();
                    in.readInt();
                    in.readShort();
                    in.readShort();
                    // Each frame reads a byte, a byte and a short into slots 2, 0 and 1 in that
                    // order, so slot 1 holds the only 16-bit value.
                    int frameCount = in.readByte();
                    BuildingWindow.recipes[n].frames =
                            new short[frameCount][];
                    for (int i = 0; i < frameCount; ++i) {
                        BuildingWindow.recipes[n].frames[i] =
                                new short[3];
                        BuildingWindow.recipes[n].frames[i][2] =
                                in.readByte();
                        BuildingWindow.recipes[n].frames[i][0] =
                                in.readByte();
                        BuildingWindow.recipes[n].frames[i][1] =
                                in.readShort();
                    }
                }
                // With prep set, a trailing short is kept in slot13 and passed to
                // Account.checkVersion.
                if (prep) {
                    CommandSender.slot13 = in.readShort();
                    Account.checkVersion(
                            CommandSender.slot13,
                            "VerdataUpgradeSave");
                }
                in.close();
            } catch (Exception e) {
                return;
            }
        }
    }
}
