package game11;

import lib.RecordStore;

public class RecordStoreUtil
{
  /**
   * Callers pass names without this prefix; it is added to mark this class's stores.
   */
  private static final char STORE_PREFIX = 'a';

  private static void deleteWithPrefix(char prefix, String name)
  {
    // char plus String concatenates, so "scores" becomes "ascores".
    RecordStore.deleteRecordStore(prefix + name);
  }

  private static javax.microedition.rms.RecordStore openWithPrefix(char prefix, String name, boolean create)
  {
    return RecordStore.openRecordStore(prefix + name, create);
  }

  private static String[] listWithPrefix(char prefix)
  {
    String[] stores = RecordStore.listRecordStores();
    if (stores == null)
    {
      return null;
    }
    String[] prefixed = new String[stores.length];
    int numPrefixed = 0;
    // Scanning from the end reverses the order of the stores in the result.
    for (int i = stores.length - 1 ; i >= 0 ; --i)
    {
      if (stores[i].charAt(0) == prefix)
      {
        prefixed[numPrefixed++] = stores[i].substring(1);
      }
    }
    // Returns null rather than an empty array when no store has the prefix.
    if (numPrefixed == 0)
    {
      return null;
    }
    else if (numPrefixed == prefixed.length)
    {
      // When every store matches, the working array is returned; otherwise a trimmed copy is made.
      return prefixed;
    }
    else
    {
      String[] owned = new String[numPrefixed];
      System.arraycopy(prefixed, 0, owned, 0, numPrefixed);
      return owned;
    }
  }

  /**
   * This method deletes the record store with the specified
   * name, with the {@link #STORE_PREFIX} prefix.
   */
  public static void deleteStore(String name)
  {
    deleteWithPrefix(STORE_PREFIX, name);
  }

  /**
   * This method opens a record store with the specified name,
   * with the {@link #STORE_PREFIX} prefix.
   */
  public static javax.microedition.rms.RecordStore openStore(String name, boolean create)
  {
    return openWithPrefix(STORE_PREFIX, name, create);
  }

  /**
   * This method lists the names of all record stores with the
   * {@link #STORE_PREFIX} prefix, without the prefix, or null
   * if there are none.
   */
  public static String[] listStores()
  {
    return listWithPrefix(STORE_PREFIX);
  }
}
