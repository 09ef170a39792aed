/*
 * Reads a count of recipe records into BuildingPanel.recipes. For each one it keeps only the item
 * triples and skips the other header fields, then stores an optional trailing short when data is
 * true. A null stream sends byte 12 instead. Any read failure returns quietly.
 */
package game14;

import java.io.DataInputStream;

public final class SaveRecord {
	public short[][] entries;
	
	public static void readSaveData(DataInputStream dis, boolean data) {
		if (dis == null) {
			Network.getInstance().sendByte((byte) 12);
			return;
		}

		try {
			int len;
			// The count is a signed byte, so at most 127 records are read.
			BuildingPanel.recipes = new SaveRecord[len = dis.readByte()];
			for (int i = 0; i < len; i++) {
				BuildingPanel.recipes[i] = new SaveRecord();

				dis.readByte();
				dis.readShort();

				dis.readByte();
				dis.readInt();
				dis.readInt();
				dis.readShort();
				dis.readShort();
				int itemslen = dis.readByte();
				BuildingPanel.recipes[i].entries = new short[itemslen][];
				for (int j = 0; j < itemslen; j++) {
					BuildingPanel.recipes[i].entries[j] = new short[3];

					// Each entry holds {second byte, short, first byte}, filled out of stream
					// order.
					BuildingPanel.recipes[i].entries[j][2] = dis.readByte();

					BuildingPanel.recipes[i].entries[j][0] = dis.readByte();
					BuildingPanel.recipes[i].entries[j][1] = dis.readShort();
				}
			}

			if (data) {
				Storage.store(Network.shortValue13 = dis.readShort(), "VerdataUpgradeSave");
			}

			dis.close();
		} catch (Exception e) {
			return;
		}

	}
}
