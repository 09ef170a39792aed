/*
 * Parses a counted list of records from a stream into UpgradePanel2.recipes, keeping only each
 * record's frame parts, plus an optional trailing data version.
 */
package game21;

import java.io.DataInputStream;

public final class SaveSlot {

	public short[][] frameParts;

	/**
	 * A null stream sends byte 12 instead; any read error returns quietly, leaving the stream open
	 * and recipes possibly part-filled.
	 */
	public static void load(DataInputStream in, boolean keepConn) {
		if (in == null) {
			MessageSender.getInstance().sendByte((byte) 12);
		} else {
			try {
				byte numRecords = in.readByte();
				UpgradePanel2.recipes = new SaveSlot[numRecords];
				for (int i = 0; i < numRecords; i++) {
					UpgradePanel2.recipes[i] = new SaveSlot();
					// record header fields are read but not kept
					in.readByte();
					in.readShort();
					in.readByte();
					in.readInt();
					in.readInt();
					in.readShort();
					in.readShort();
					byte numParts = in.readByte();
					UpgradePanel2.recipes[i].frameParts = new short[numParts][];
					for (int j = 0; j < numParts; j++) {
						UpgradePanel2.recipes[i].frameParts[j] = new short[3];
						// Each part is read as byte, byte, short but stored into slots 2, 0, 1.
						UpgradePanel2.recipes[i].frameParts[j][2] = in.readByte();
						UpgradePanel2.recipes[i].frameParts[j][0] = in.readByte();
						UpgradePanel2.recipes[i].frameParts[j][1] = in.readShort();
					}
				}
				if (keepConn) {
					Logger.log(MessageSender.dataVersion = in.readShort(), "VerdataUpgradeSave");
				}
				in.close();
			} catch (Exception e) {
				return;
			}
		}
	}
}
