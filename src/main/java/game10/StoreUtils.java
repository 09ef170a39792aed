/*
 * Namespaces record stores by prefixing each name with a type character. The public methods all
 * use 'a', so listStores returns only those stores, with the prefix removed.
 */
package game10;

import lib.RecordStore;

public class StoreUtils 
{
	private static void deleteRecord(char type, String name)
    {
		RecordStore.deleteRecordStore(type + name);
    }

	private static javax.microedition.rms.RecordStore openRecord(char type,String name, boolean create) 
	{
		return RecordStore.openRecordStore(type + name, create);
	}

	private static String[] listRecords(char type) 
	{
		String[] result;
		String[] names = RecordStore.listRecordStores();
		String[] output = new String[names.length];
		int count = 0;
		// Walks the names from last to first, so {"aSave","bX","aCfg"} yields {"Cfg","Save"}.
		for (int i = names.length-1; i >= 0; i--) {
			if (names[i].charAt(0) == type) {
				output[count++] = names[i].substring(1);
			}
		}
		// No match gives null rather than an empty array; when every name matches, the work array
		// is returned without copying.
		if (count == 0) {
			result = null;
		} else if (count == output.length) {
			result = output;
		} else {
			result = new String[count];
			System.arraycopy(output, 0, result, 0, count);
		}
		return result;
	}
	
	public static void deleteStore(String name) 
	{
		deleteRecord('a', name);
	}

	public static javax.microedition.rms.RecordStore openStore(String name,boolean create) {
		return openRecord('a', name, create);
	}

	public static String[] listStores() {
		return listRecords('a');
	}
}
