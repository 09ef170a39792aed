/*
 * The public methods work on record stores whose names carry the fixed prefix 'a'. They add the
 * prefix on open and delete and strip it when listing, so callers only ever use unprefixed names.
 */
package game14;

import lib.RecordStore;

/**
 * 记录存储读写帮助辅助类
 */
public class RecordStoreHelper {

  /**
   * 删除带前缀的记录存储
   *
   * @param store 存储名称
   */
  private static void deleteStoreByPrefix(char prefix, String store) {
    RecordStore.deleteRecordStore(prefix + store);
  }

  /**
   * 打开带前缀的记录存储
   *
   * @param store 存储名称
   * @param createIfNecessary 是否创建新存储
   * @return 返回打开的rms
   */
  private static javax.microedition.rms.RecordStore openStoreByPrefix(char prefix, String store, boolean createIfNecessary) {
    return RecordStore.openRecordStore(prefix + store, createIfNecessary);
  }

  /**
   * 列出带指定前缀的存储（去掉前缀），没有时返回null
   *
   * @return 存储名称
   */
  private static String[] listStoresByPrefix(char prefix) {
    String[] storeNames = RecordStore.listRecordStores();
    if (storeNames == null) {
      return null;
    }

    String[] stores = new String[storeNames.length];
    int index = 0;
    // Names are scanned from last to first, so matches come out in reverse order: stores "aone",
    // "x" and "atwo" give {"two", "one"}.
    for (int i = storeNames.length - 1; i >= 0; i--) {
      if (storeNames[i].charAt(0) == prefix) {
        stores[index++] = storeNames[i].substring(1);
      }
    }
    // No match returns null rather than an empty array, and when every store matches, the working
    // array is returned without copying.
    if (index == 0) {
      return null;
    }
    if (index == stores.length) {
      return stores;
    }
    String[] result = new String[index];
    System.arraycopy(stores, 0, result, 0, index);
    return result;
  }

  public static void deleteStore(String store) {
    deleteStoreByPrefix('a', store);
  }

  public static javax.microedition.rms.RecordStore openStore(String store, boolean createIfNecessary) {
    return openStoreByPrefix('a', store, createIfNecessary);
  }

  public static String[] listStores() {
    return listStoresByPrefix('a');
  }

}
