/*
 * Wraps record store calls so that every store name used here carries the prefix 'a', which list
 * strips off again.
 */
package game19;

import lib.RecordStore;

public class RecordStoreUtil {
    public static void delete(String s) {
        deleteRecord('a', s);
    }

    public static javax.microedition.rms.RecordStore open(String s,
            boolean createIfNecessary) {
        return openRecord('a', s, createIfNecessary);
    }

    public static String[] list() {
        return listRecords('a');
    }

    private static void deleteRecord(char k, String s) {
        RecordStore.deleteRecordStore(k + s);
    }

    private static javax.microedition.rms.RecordStore openRecord(char k, String s, boolean b) {
        return RecordStore.openRecordStore(k + s, b);
    }

    private static String[] listRecords(char k) {
        final String all[] = RecordStore.listRecordStores();
        final String[] temp = new String[all.length];

        int count = 0;
        // Scans from the end, so results come in the reverse of listRecordStores order. Example:
        // stores 'afoo', 'bx', 'abar' give ['bar', 'foo'].
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].charAt(0) != k)
                continue;

            temp[count++] = all[i].substring(1);
        }
        // Returns null rather than an empty array when no store has the prefix. When every store
        // matches, the scratch array is returned as it is.
        if (count == 0)
            return null;
        final String ret[];
        if (count == temp.length) {
            ret = temp;
        } else {
            ret = new String[count];
            System.arraycopy(temp, 0, ret, 0, count);
        }
        return ret;
    }
}
