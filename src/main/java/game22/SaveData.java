/*
 * Reads an upgrade table from a stream into CraftPanel.upgradeTable. It reads a count byte, then
 * for each record skips a fixed header and keeps a list of three-value slots; when storeVersion is
 * set, a version short follows. A null stream sends byte 12 over the network instead.
 */
package game22;

import java.io.DataInputStream;

public final class SaveData {

	public short[][] entries;

	public static void load(DataInputStream dis, boolean storeVersion) {
		if (dis == null) {
			game22.Network.getInstance().sendByte((byte) 12);
			return;
		}
		try {
			// The table size comes from a signed byte.
			game22.CraftPanel.upgradeTable = new game22.SaveData[dis.readByte()];
			for (int index = 0; index < game22.CraftPanel.upgradeTable.length; index++) {
				game22.CraftPanel.upgradeTable[index] = new game22.SaveData();

				// These header fields are read only to move the stream past them; their values are
				// dropped.
				dis.readByte();
				dis.readShort();
				dis.readByte();

				dis.readInt();
				dis.readInt();
				dis.readShort();
				dis.readShort();
				byte slotCount = dis.readByte();

				game22.CraftPanel.upgradeTable[index].entries = new short[slotCount][];

				for (int index2 = 0; index2 < slotCount; index2++) {
					game22.CraftPanel.upgradeTable[index].entries[index2] = new short[3];
					// A slot is stored out of read order: the first byte goes to index 2, the next
					// byte to index 0 and the short to index 1.
					game22.CraftPanel.upgradeTable[index].entries[index2][2] = dis.readByte();
					game22.CraftPanel.upgradeTable[index].entries[index2][0] = dis.readByte();
					game22.CraftPanel.upgradeTable[index].entries[index2][1] = dis.readShort();
				}
			}
			if (storeVersion) {
				Network.upgradeVersion = dis.readShort();
				game22.Logger.log(game22.Network.upgradeVersion, "VerdataUpgradeSave");
			}
			// Any read error skips straight to the empty catch, leaving the records already built
			// in place.
			dis.close();
		} catch (Exception ex) {
		}
	}

}
