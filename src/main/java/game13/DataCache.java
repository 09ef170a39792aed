/*
 * Keeps a static table of SlotTable entries fetched by id, requesting missing ones through
 * MessageSender and asking again every 200 lookups while slots stays null. evictStale drops
 * entries untouched for more than 240 seconds. loadVersionData reads a versioned blob into
 * TileTable.
 */
package game13;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class DataCache {

	// ====== Fields ======
	public static ObjectTable cache = null;

	static {
		Static.regClass(66);
		cinitclone();
	}
	 public static void resetCache() {
			cache = new ObjectTable();
	 }

	public static void cinitclone() {
		IntValueHolder.addValue(45);
		resetCache();
	}
	// ====== Static helpers and hooks ======

	public static void loadVersionData(DataInputStream dis) {
		try {
			short ver = dis.readShort();
			int numChars = dis.readInt();
			try {
				byte[] data = null;
				if (numChars > 0) {
					data = readBytes(dis, numChars);
				}
				TileTable.loadTable(data);
			} catch (Exception e) {
				return;
			}
			dis.close();
			// The version is stored only after loadTable has completed without an exception.
			MessageSender.timerE = ver;
			ClanScreen.saveVersion(ver, "VerdataCharPart");
		} catch (Exception e) {
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Reads up to length bytes in 4096-byte chunks and stops at end of stream, so the result can
	 * be shorter than requested.
	 */
	private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
		// Caps the initial buffer so a large declared length is not allocated up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
		byte[] buf = new byte[4096];
		int total = 0;
		while (total < length) {
			int n = dis.read(buf, 0, Math.min(buf.length, length - total));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			total += n;
		}
		return out.toByteArray();
	}

	/**
	 * Always returns an entry and refreshes its lastTime. A new id sends one request; while slots
	 * remains null, size counts lookups, and reaching 200 sends the request again and resets the
	 * count.
	 */
	public static SlotTable getEntry(int id) {
		SlotTable entry = null;
		if ((entry = (SlotTable) cache.get(String.valueOf(id))) == null) {
			entry = new SlotTable();
			cache.put(String.valueOf(id), entry);
			MessageSender.getInstance().sendShortE((short)id);			
		}
		entry.lastTime = GameScreen3.lastClockMillis / 1000L;
		if (entry.slots == null) {
			entry.size++;
			if (entry.size >= 200) {
				MessageSender.getInstance().sendShortE((short)id);
				entry.size = 0;
			}
		}
		return entry;
	}

	/**
	 * Keys are collected first and removed afterwards, so the table is not modified while its keys
	 * are enumerated. Ages are in seconds: an entry last touched 241 s ago is removed, while one
	 * at 240 s is kept.
	 */
	public static void evictStale(ObjectTable table) {
		ObjectList toRemove = new ObjectList();
		Enumeration itr = table.keys();
		while (itr.hasMoreElements()) {
			String key = (String) itr.nextElement();
			SlotTable entry = (SlotTable) table.get(key);
			if (GameScreen3.lastClockMillis / 1000L - entry.lastTime > 240L) {
				toRemove.add(key);
			}
		}

		for (int i = 0; i < toRemove.size(); ++i) {
			table.remove((String) toRemove.get(i));
		}

	}

	// ====== Cleanup (from clears) ======
	public static void clears() {
		cache = null;
	}

}
