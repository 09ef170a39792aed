/*
 * Reads a count-prefixed table of records into CraftPanel.recipes. Of each record it keeps only
 * the per-frame triples and skips the other header fields. With the flag set, a trailing short is
 * read, cached in OutgoingPackets and saved. A null stream instead sends byte 12 and loads
 * nothing.
 */
package game18;

import java.io.DataInputStream;

public final class AnimationData
{
    public short[][] frames;
    /**
     * Each record is read as a byte, a short, a byte, two ints and two shorts, all discarded. Then
     * come a byte frame count and, for each frame, a byte, a byte and a short.
     */
    public static void load(final DataInputStream in, final boolean b) {
        if (in == null) {
            OutgoingPackets.getInstance().sendByte((byte)12);
            return;
        }
        try {
            // The count is a signed byte, so a value above 127 reads as negative. The array
            // allocation then throws, and the catch ends the load.
            final byte readByte = in.readByte();
            CraftPanel.recipes = new AnimationData[readByte];
            for (int i = 0; i < readByte; ++i) {
                CraftPanel.recipes[i] = new AnimationData();
                in.readByte();
                in.readShort();
                in.readByte();
                in.readInt();
                in.readInt();
                in.readShort();
                in.readShort();
                final byte readByte2;
                final short[][] array = new short[readByte2 = in.readByte()][];
                CraftPanel.recipes[i].frames = array;
                for (int j = 0; j < readByte2; ++j) {
                    CraftPanel.recipes[i].frames[j] = new short[3];
                    // The stream order fills the triple as slot 2, slot 0, slot 1. For example,
                    // bytes 4 and 9 and short 300 give {9, 300, 4}.
                    CraftPanel.recipes[i].frames[j][2] = in.readByte();
                    CraftPanel.recipes[i].frames[j][0] = in.readByte();
                    CraftPanel.recipes[i].frames[j][1] = in.readShort();
                }
            }
            if (b) {
                OutgoingPackets.cachedShort13 = in.readShort();
                Credentials.saveVersion(OutgoingPackets.cachedShort13, "VerdataUpgradeSave");
            }
            in.close();
        }
        catch (Exception ex) {}
    }
}
