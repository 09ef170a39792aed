/*
 * Gives this program its own namespace of record stores by prefixing every store name with the
 * character 'a'. Callers pass and receive names without the prefix.
 */
package game13;

import lib.RecordStore;

public class RecordStores
{

    public RecordStores()
    {
    }

    private static void deleteRecordWithPrefix(char prefix, String record)
    {
        RecordStore.deleteRecordStore(prefix + record);
    }

    private static javax.microedition.rms.RecordStore openRecordWithPrefix(char prefix, String record, boolean canCreate)
    {
        return RecordStore.openRecordStore(prefix + record, canCreate);
    }

    /**
     * Returns matching names with the first character removed, in the reverse of the platform's
     * listing order because the loop runs backward. If nothing matches, the result is null rather
     * than an empty array.
     */
    private static String[] listRecordsWithPrefix(char prefix)
    {
        String[] names = RecordStore.listRecordStores();
        String[] prefix_names = new String[names.length];
        int count = 0;
        for (int i = names.length - 1; i >= 0; i--)
        {
            if (names[i].charAt(0) == prefix)
                prefix_names[count++] = names[i].substring(1);
        }

        if (count == 0)
            return null;
        String[] result;
        // When every store matched, the working array is already full, so it is returned without
        // copying.
        if (count == prefix_names.length)
        {
            result = prefix_names;
        }
        else
        {
            result = new String[count];
            System.arraycopy(prefix_names, 0, result, 0, count);
        }
        return result;
    }

    public static void deleteRecord(String record)
    {
        deleteRecordWithPrefix('a', record);
    }

    public static javax.microedition.rms.RecordStore openRecord(String record, boolean canCreate)
    {
        return openRecordWithPrefix('a', record, canCreate);
    }

    public static String[] listRecords()
    {
        return listRecordsWithPrefix('a');
    }
}
