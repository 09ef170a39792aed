/*
 * Reads a count byte, then that many records into UpgradeMenu.recipes: each record has a fixed
 * header that is read and discarded, then a size byte and that many three-value frames. A null
 * stream instead sends mode 12 through PacketSender3. Any read error is swallowed, leaving recipes
 * filled as far as reading got.
 */
package game25;

import java.io.DataInputStream;

public final class LevelData {
	public short[][] frameData;


	public static void load(DataInputStream DataInputStream, boolean isUp) {
		if (DataInputStream == null) {
			PacketSender3.getInstance().sendMode((byte) 12);
		} else {
			try {
				byte count;
				UpgradeMenu.recipes = new LevelData[count = DataInputStream.readByte()];
				for (int i = 0; i < count; i++ ) {
					UpgradeMenu.recipes[i] = new LevelData();
					// skipped header values
					DataInputStream.readByte();
					DataInputStream.readShort();
					DataInputStream.readByte();
					DataInputStream.readInt();
					DataInputStream.readInt();
					DataInputStream.readShort();
					DataInputStream.readShort();
					byte size = DataInputStream.readByte();
					UpgradeMenu.recipes[i].frameData = new short[size][];
					for (int idx = 0; idx < size; idx++ ) {
						UpgradeMenu.recipes[i].frameData[idx] = new short[3];
						// Slot 2 comes first in the stream, then slot 0 as a byte and slot 1 as a
						// short.
						UpgradeMenu.recipes[i].frameData[idx][2] = DataInputStream.readByte();
						UpgradeMenu.recipes[i].frameData[idx][0] = DataInputStream.readByte();
						UpgradeMenu.recipes[i].frameData[idx][1] = DataInputStream.readShort();
					}
				}
				if (isUp) {
					Logger.record(PacketSender3.lastTimer = DataInputStream.readShort(), "VerdataUpgradeSave");
				}
				DataInputStream.close();
			} catch (Exception e) {
			}
		}
	}
}
