package lib;

import javax.microedition.rms.RecordStoreException;

/**
 * The container's record stores, without checked exceptions: a failure is thrown as an unchecked
 * exception with the store's message.
 */
public class RecordStore {
   public static javax.microedition.rms.RecordStore openRecordStore(String name, boolean create) {
      try {
         return javax.microedition.rms.RecordStore.openRecordStore(name, create);
      } catch (RecordStoreException e) {
         throw new RuntimeException(e.toString());
      }
   }

   public static void deleteRecordStore(String name) {
      try {
         javax.microedition.rms.RecordStore.deleteRecordStore(name);
      } catch (RecordStoreException e) {
         throw new RuntimeException(e.toString());
      }
   }

   // Never null: no store gives an empty list.
   public static String[] listRecordStores() {
      String[] names = javax.microedition.rms.RecordStore.listRecordStores();
      return names == null ? new String[0] : names;
   }
}
