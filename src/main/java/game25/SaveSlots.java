package game25;

import lib.RecordStore;

public class SaveSlots
{
  /**
   * The prefix char is concatenated, so 'a' and "save" give "asave".
   */
  private static void deleteWithPrefix(char prefix, String name)
  {
    // Delete a record store with the named prefix
    RecordStore.deleteRecordStore(prefix + name);
  }

  private static javax.microedition.rms.RecordStore openWithPrefix(char prefix,
                                                                   String name,
                                                                   boolean writable)
  {
    // Open a lib.RecordStore with the named prefix
    return RecordStore.openRecordStore(prefix + name, writable);
  }

  /**
   * Returns null, not an empty array, when no name matches. Names come out in reverse of the order
   * qistRecordStores() gives.
   */
  private static String[] listWithPrefix(char prefix)
  {
    // Collect all matching RecordStore names with their prefixes stripped
    String[] names = RecordStore.listRecordStores();
    String[] output = new String[names.length];
    int offset = 0;
    for (int i = names.length -1; i >= 0; --i) {
      if (names[i].charAt(0) == prefix) {
        output[offset++] = names[i].substring(1);
      }
    }
    
    if (offset == 0) {
      return null;
    }
    else if (offset == output.length) {
      return output;
    }
    else {
      // Trims the array down to just the matching RecordStores
      String[] final_ = new String[offset];
      System.arraycopy(output, 0, final_, 0, offset);
      return final_;
    }
  }
  
  // The public methods use record store names beginning with 'a'.
  
  public static void delete(String name)
  {
    deleteWithPrefix('a', name);
  }

  public static javax.microedition.rms.RecordStore open(String name,
                                                        boolean writable)
  {
    return openWithPrefix('a', name, writable);
  }

  /**
   * Only stores whose names begin with 'a' are listed, with the 'a' removed.
   */
  public static String[] list()
  {
    return listWithPrefix('a');
  }
}
