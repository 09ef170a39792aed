package game12;

import lib.RecordStore;

/**
 * 自定义的 {@link RecordStore} 操作类，用前缀字符区分存储空间。
 * <p>和 RMS 记录对应的含义：<br>
 * a - 应用程序存储空间
 */
public class RecordStoreHelper {

	private static void deleteStore(char space, String name) {
		// A char plus a String concatenates, so 'a' and "save" become "asave".
		RecordStore.deleteRecordStore(space + name);
	}

	private static javax.microedition.rms.RecordStore openStore(char space, String name, boolean createIfNecessary) {
		return RecordStore.openRecordStore(space + name, createIfNecessary);
	}

	private static String[] listStores(char space) {
		String[] records = RecordStore.listRecordStores();
		String[] newRecords = new String[records.length];
		int count = 0;
		// Scanning runs backwards, so results come out in reverse of the platform's listing order.
		for (int i = records.length - 1; i >= 0; i--) {
			if ((records[i]).charAt(0) == space) {
				newRecords[count++] = (records[i]).substring(1);
			}
		}
		String[] result;
		if (count == 0) {
			// Returns null rather than an empty array when nothing matches.
			result = null;
		} else if (count == newRecords.length) {
			// The array is reused without copying when every store has this prefix.
			result = newRecords;
		} else {
			result = new String[count];
			System.arraycopy(newRecords, 0, result, 0, count);
		}
		return result;
	}

	/**
	 * 该方法可删除一个存储区，记录区名为 'a' + name。
	 * @param name 存储区名称
	 */
	public static void deleteAppStore(String name) {
		deleteStore('a', name);
	}

	/**
	 * 该方法可打开一个存储区，记录区名为 'a' + name。
	 * @param name 存储区名称
	 * @param createIfNecessary 不存在时是否创建
	 */
	public static javax.microedition.rms.RecordStore openAppStore(String name, boolean createIfNecessary) {
		return openStore('a', name, createIfNecessary);
	}

	/**
	 * 该方法列出所有以 'a' 开头的存储区，返回去掉前缀后的名称。
	 * @return 存储区名称列表，没有时返回 null
	 */
	public static String[] listAppStores() {
		return listStores('a');
	}
}
