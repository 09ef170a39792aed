/*
 * Keeps this program's record stores in their own namespace: each name is prefixed with 'a' on
 * open and delete, and listing returns only names with that prefix, with the prefix stripped.
 */
package game22;

import lib.RecordStore;

public class RecordStoreUtil
{
  private static void deleteWithPrefix(char prefix, String name)
  {
    RecordStore.deleteRecordStore(new StringBuffer().append(prefix).append(name).toString());
  }
  
  private static javax.microedition.rms.RecordStore openWithPrefix(char prefix, String name, boolean createIfNotExists)
  {
    return RecordStore.openRecordStore(new StringBuffer().append(prefix).append(name).toString(), createIfNotExists);
  }
  
  /**
   * Scans from the end, so results come in the reverse order of listRecordStores; for example,
   * ["aX","bY","aZ"] yields ["Z","X"]. Returns null rather than an empty array when nothing
   * matches, and returns the scratch array itself only when every store matched.
   */
  private static String[] listWithPrefix(char prefix)
  {
    String[] allStores = RecordStore.listRecordStores();
    String[] filteredStores = new String[allStores.length];
    int count = 0;
    for (int i = allStores.length - 1; i >= 0; i--) {
    if (allStores[i].charAt(0) == prefix) {
    filteredStores[(count++)] = allStores[i].substring(1);
    }
    }
    if (count == 0) {
    return null;
    }
    if (count == filteredStores.length) {
    return filteredStores;
    }
    String[] result = new String[count];
    System.arraycopy(filteredStores, 0, result, 0, count);
    return result;
  }
  
  public static void deleteStore(String name)
  {
    deleteWithPrefix('a', name);
  }
  
  public static javax.microedition.rms.RecordStore openStore(String name, boolean createIfNotExists)
  {
    return openWithPrefix('a', name, createIfNotExists);
  }
  
  public static String[] listStores()
  {
    return listWithPrefix('a');
  }
  public RecordStoreUtil() {}
}
