/*
 * Keeps these record stores apart from others by putting 'a' in front of each store name when
 * opening or deleting, and stripping it when listing. Callers pass and receive the bare names.
 */
package game26;

import lib.RecordStore;

public class RecordStoreHelper {
    private final static char PREFIX_TYPESTORE = 'a';

    private static void deleteNamed(final char prefix, final String name) {
        RecordStore.deleteRecordStore(new StringBuffer().append(prefix).append(name).toString());
    }

    private static javax.microedition.rms.RecordStore openNamed(final char prefix, final String name, final boolean writable) {
        javax.microedition.rms.RecordStore rs = RecordStore.openRecordStore(new StringBuffer().append(prefix).append(name).toString(), writable);
        return rs;
    }

    private static String[] listPrefixed(final char prefix) {
        final String[] allNames = RecordStore.listRecordStores();

        final String[] allRecordStores = new String[allNames.length];
        int valid = 0;
        // Walks backwards, so matches come out in the reverse of listRecordStores order; aScores,
        // bX, aSave gives Save, Scores.
        for (int i = allNames.length - 1; i >= 0; i--) {
            // Cut the first character and check if prefix matches
            if (allNames[i].charAt(0) == prefix) {
                allRecordStores[valid++] = allNames[i].substring(1);
            }
        }
        // Returns null, not an empty array, when no store has the prefix.
        if (valid == 0) {
            return null;
        }
        final String[] targetRS;
        // When every store matches, the full-size array is returned without copying.
        if (valid == allRecordStores.length) {
            targetRS = allRecordStores;
        } else {
            // Create an array with valid length and copy the long one to the
            // smaller one
            targetRS = new String[valid];
            System.arraycopy(allRecordStores, 0, targetRS, 0, valid);
        }
        return targetRS;
    }

    public static void deleteStore(String record) {
        deleteNamed(PREFIX_TYPESTORE, record);
    }

    public static javax.microedition.rms.RecordStore openStore(String name, boolean writable) {
        return openNamed(PREFIX_TYPESTORE, name, writable);
    }

    public static String[] listStores() {
        return listPrefixed(PREFIX_TYPESTORE);
    }

}
