package game15;

import lib.RecordStore;

/**
 * Special RecordStore helper.
 * <p/>
 * All the application specific default stores has prefix 'a'.
 */
public class RecordStoreUtil {
    /**
     * Delete the record store with specified name and prefix.
     *
     * @param y     the prefix for the name
     * @param store the name of the record store
     */
    private static void deleteStore(char y, String store) {
        // The store name is the prefix char plus the name, so 'a' and "scores" give "ascores".
        RecordStore.deleteRecordStore(new StringBuffer().append(y).append(store).toString());
    }

    /**
     * Opens a record store with the specified name.
     * <p/>
     * This method opens the store using:
     * prefix + name
     *
     * @param y      the prefix of the name
     * @param name   - the record store's name
     * @param create - if true, the record store will be created if necessary
     * @return the RecordStore instance
     */
    private static javax.microedition.rms.RecordStore openStore(char y, String name, boolean create) {
        return RecordStore.openRecordStore(new StringBuffer().append(y).append(name).toString(), create);
    }

    /**
     * Return an array of the names of the record stores with the specified prefix,
     * with the prefix removed.
     * <p/>
     * If no such record stores exist, this method will return null.
     *
     * @param start the prefix character.
     * @return an array of record store names or null if there are no matching record stores.
     */
    private static String[] listStores(char start) {
        // Every store name needs at least one character, because charAt(0) throws on an empty
        // name.
        String[] temp = RecordStore.listRecordStores();
        String[] split = new String[temp.length];
        int length = 0;
        int i = temp.length - 1;
        // Scanning from the end returns matches in reverse order of the platform list.
        while (i >= 0) {
            if (temp[i].charAt(0) == start) {
                split[length++] = temp[i].substring(1);
            }
            i--;
        }
        // The result is null rather than an empty array when nothing matches.
        if (length == 0) {
            return null;
        }
        // The working array is reused when every store matched; otherwise it is trimmed to the
        // match count.
        String[] result = length == split.length ? split : new String[length];
        if (split != result) {
            System.arraycopy(split, 0, result, 0, length);
        }
        return result;
    }

    /**
     * Delete the record store with specified name.
     *
     * @param store the name of the record store
     */
    public static void deleteDefaultStore(String store) {
        // Only prefixed names are touched, so stores without the 'a' prefix are never deleted
        // here.
        RecordStoreUtil.deleteStore('a', store);
    }

    /**
     * Opens a default record store with the specified name.
     * <p/>
     * Default record stores are stored under names prefixed with 'a'.
     *
     * @param name   - the record store's name
     * @param create - if true, the record store will be created if necessary
     * @return the RecordStore instance
     */
    public static javax.microedition.rms.RecordStore openDefaultStore(String name, boolean create) {
        // The caller passes the name without the prefix; 'a' is added here.
        return RecordStoreUtil.openStore('a', name, create);
    }

    /**
     * Return an array of the names of the default record stores.
     *
     * @return an array of default record store names.
     * @see #openDefaultStore(String, boolean)
     */
    public static String[] listDefaultStores() {
        return RecordStoreUtil.listStores('a');
    }
}
