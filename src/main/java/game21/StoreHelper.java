/*
 * Keeps this program's record stores in their own namespace by prefixing every store name with 'a'
 * before calling lib.RecordStore, and strips the prefix when listing.
 */
package game21;

import lib.RecordStore;

public class StoreHelper {

    private static void deleteStore(char prefix, String name) {
        RecordStore.deleteRecordStore(prefix + name);
    }

    private static javax.microedition.rms.RecordStore openStore(char prefix, String name, boolean create) {
        return RecordStore.openRecordStore(prefix + name, create);
    }

    /**
     * Walks names from last to first, so matches come back in reverse order; e.g. "aScores",
     * "xOther", "aSave" gives {"Save", "Scores"}. Returns null, not an empty array, when nothing
     * matches.
     */
    private static String[] listStores(char prefix) {
        String[] all;
        all = RecordStore.listRecordStores();
        String[] matches = new String[all.length];
        int count = 0;

        for (int i = all.length - 1; i >= 0; --i) {
            if (all[i].charAt(0) == prefix) {
                matches[count++] = all[i].substring(1);
            }
        }

        Object result;
        if (count == 0) {
            result = null;
        } else if (count == matches.length) {
            result = matches;
        } else {
            result = new String[count];
            System.arraycopy(matches, 0, result, 0, count);
        }

        return (String[]) result;
    }

    public static void deleteStore(String name) {
        deleteStore('a', name);
    }

    public static javax.microedition.rms.RecordStore openStore(String name, boolean create) {
        return openStore('a', name, create);
    }


    public static String[] listStores() {
        return listStores('a');
    }
}
