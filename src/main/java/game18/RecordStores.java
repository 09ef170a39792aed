/*
 * Gives record stores their own namespace by putting the character 'a' in front of each name.
 * Callers use bare names, and listStores returns only matching stores with the prefix removed.
 */
package game18;

import lib.RecordStore;

public class RecordStores {
   private static void deleteStore(char prefix, String name) {
      // Adding a char to a String concatenates them, so the name "save" becomes the store "asave".
      RecordStore.deleteRecordStore(prefix + name);
   }

   private static javax.microedition.rms.RecordStore openStore(char prefix, String name, boolean create) {
      return RecordStore.openRecordStore(prefix + name, create);
   }

   private static String[] listStores(char prefix) {
      String[] all = RecordStore.listRecordStores();
      String[] matches = new String[all.length];
      int count = 0;

      // Scanning from the end reverses the platform's listing order. No match returns null rather
      // than an empty array, and the array is trimmed only when some names were skipped.
      for(int i = all.length - 1; i >= 0; --i) {
         if(all[i].charAt(0) == prefix) {
            matches[count++] = all[i].substring(1);
         }
      }

      if(count == 0) {
         return null;
      } else {
         String[] result;
         if(count == matches.length) {
            result = matches;
         } else {
            result = new String[count];
            System.arraycopy(matches, 0, result, 0, count);
         }

         return result;
      }
   }

   public static void deleteStore(String name) {
      deleteStore('a', name);
   }

   public static javax.microedition.rms.RecordStore openStore(String name, boolean create) {
      return openStore('a', name, create);
   }

   public static String[] listStores() {
      return listStores('a');
   }
}
