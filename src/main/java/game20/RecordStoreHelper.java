/*
 * Places this program's record stores in their own namespace by prefixing every store name with
 * the character 'a'. The public methods add the prefix when opening or deleting a store and strip
 * it when listing.
 */
package game20;

import lib.RecordStore;

public class RecordStoreHelper {
    private static void deleteRecordStore(char prefix, String name) {
        RecordStore.deleteRecordStore(String.valueOf(prefix) + name);
    }

    private static javax.microedition.rms.RecordStore openNamedStore(char prefix, String name, boolean create) {
        return RecordStore.openRecordStore(String.valueOf(prefix) + name, create);
    }

    /**
     * Walks the store list from its end, so names come back in the reverse of listRecordStores
     * order. It returns null instead of an empty array when no name carries the prefix, and it
     * returns the scratch array itself when every name matches.
     */
    private static String[] listNamed(char prefix) {
        String[] stores = RecordStore.listRecordStores();
        String[] result = new String[stores.length];
        int count = 0;
        for (int i = stores.length - 1; i >= 0; --i) {
            if (stores[i].charAt(0) != prefix) continue;
            result[count++] = stores[i].substring(1);
        }
        if (count == 0) {
            return null;
        }
        String[] trimmed;
        if (count == result.length) {
            trimmed = result;
        } else {
            trimmed = new String[count];
            System.arraycopy(result, 0, trimmed, 0, count);
        }
        return trimmed;
    }

    public static void deleteStore(String name) {
        RecordStoreHelper.deleteRecordStore('a', name);
    }

    public static javax.microedition.rms.RecordStore openStore(String name, boolean create) {
        return RecordStoreHelper.openNamedStore('a', name, create);
    }

    public static String[] listStores() {
        return RecordStoreHelper.listNamed('a');
    }
    
}
