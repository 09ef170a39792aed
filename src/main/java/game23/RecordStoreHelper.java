/*
 * Wraps lib.RecordStore so that every store name gets the prefix 'a'. Open and delete add the
 * prefix, and listing returns only prefixed stores with the prefix removed. Callers therefore work
 * inside that namespace and never see other stores.
 */
package game23;

import lib.RecordStore;

public class RecordStoreHelper {
    private static void deleteRecord(char prefix, String name) {
        RecordStore.deleteRecordStore(new StringBuffer().append(prefix).append(name).toString());
    }

    private static javax.microedition.rms.RecordStore openRecord(char prefix, String name, boolean create) {
        return RecordStore.openRecordStore(new StringBuffer().append(prefix).append(name).toString(), create);
    }

    /**
     * Walks the list from the end, so results come in reverse order. Example: ["ax","b","ay"]
     * gives ["y","x"]. Returns null, not an empty array, when nothing matches.
     */
    private static String[] listRecords(char prefix) {
        String[] items = RecordStore.listRecordStores();
        String[] buffer = new String[items.length];
        
        int count = 0;
        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i].charAt(0) == prefix) {
                buffer[count++] = items[i].substring(1);
            }
        }
        if (count == 0) {
            return null;
        }
        // The buffer is reused only when every store matched; otherwise the matches are copied
        // into an array of exact size.
        String[] result = count == buffer.length? buffer : new String[count];
        if (result != buffer) {
            System.arraycopy(buffer, 0, result, 0, count);
        }
        return result;
    }
    
    public static void deleteRecord(String name) {
        deleteRecord('a', name);
    }
    
    public static javax.microedition.rms.RecordStore openRecord(String name, boolean create) {
        return openRecord('a', name, create);
    }
    
    public static String[] listRecords() {
        return listRecords('a');
    }
}
