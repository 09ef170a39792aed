/*
 * Keeps this code's record stores apart from others by prepending the character 'a' to every store
 * name on delete and open, and by listing only names that start with it, with the prefix removed.
 */
package game16;

import lib.RecordStore;

public class RecordStoreUtil {
	private static void deleteWithPrefix(char prefix, String name) {
		RecordStore.deleteRecordStore(prefix + name);
	}

	private static javax.microedition.rms.RecordStore openWithPrefix(char prefix, String name, boolean create) {

		return RecordStore.openRecordStore(prefix + name, create);
	}

	/**
	 * Scans from the last name to the first, so results come in reverse platform order; returns
	 * null rather than an empty array when nothing matches, and copies into an exact-size array
	 * when some names were skipped.
	 */
	private static String[] listWithPrefix(char prefix) {

		String[] all = RecordStore.listRecordStores();
		String[] filtered = new String[all.length];

		int count = 0;
		for (int i = all.length - 1; i >= 0; i--) {
			if (all[i].charAt(0) == prefix) {
				filtered[count++] = all[i].substring(1);
			}
		}

		if (count == 0) {
			return null;
		}

		if (count == filtered.length) {
			return filtered;
		} else {
			String[] result = new String[count];
			System.arraycopy(filtered, 0, result, 0, count);

			return result;
		}
	}

	public static void deleteStore(String name) {
		deleteWithPrefix('a', name);
	}

	public static javax.microedition.rms.RecordStore openStore(String name, boolean create) {
		return openWithPrefix('a', name, create);
	}

	public static String[] listStores() {
		return listWithPrefix('a');
	}


}
