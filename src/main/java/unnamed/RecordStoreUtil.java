/*
 * Gives application record stores their own namespace by prefixing each store name with the
 * character 'a'; listing filters by that prefix and strips it again.
 */
package unnamed;

import lib.RecordStore;

public class RecordStoreUtil {
    private static void deleteStoreWithPrefix(final char prefix,
            final String name) {
        // char plus String concatenates, so name "save" becomes store "asave".
        RecordStore.deleteRecordStore(prefix + name);
    }

    private static javax.microedition.rms.RecordStore openStoreWithPrefix(final char prefix,
            final String name, final boolean create) {
        return RecordStore.openRecordStore(prefix + name, create);
    }

    private static String[] listStoresWithPrefix(final char prefix) {
        final String[] storeNames = RecordStore.listRecordStores();
        final String[] tmpStoreNames = new String[storeNames.length];
        int len = 0;
        // Scans from the end, so matching names come out in reverse of the platform's listing
        // order.
        for (int i = storeNames.length - 1; i >= 0; i--) {
            if (storeNames[i].charAt(0) == prefix) {
                tmpStoreNames[len++] = storeNames[i].substring(1);
            }
        }

        // No match yields null, not an empty array; when every store matched, the scratch array is
        // returned without copying.
        if (len == 0) {
            return null;
        } else if (len == tmpStoreNames.length) {
            return tmpStoreNames;
        }

        final String[] ret = new String[len];
        System.arraycopy(tmpStoreNames, 0, ret, 0, len);

        return ret;
    }

    public static void deleteAppStore(final String name) {
        deleteStoreWithPrefix('a', name);
    }

    public static javax.microedition.rms.RecordStore openAppStore(final String name,
            final boolean create) {
        return openStoreWithPrefix('a', name, create);
    }

    public static String[] listAppStores() {
        return listStoresWithPrefix('a');
    }
}
