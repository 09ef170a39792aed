/*
 * Gives the app its own record-store namespace by prefixing every store name with 'a' before
 * calling lib.RecordStore. Listing returns only stores that carry that prefix.
 */
package game24;

import lib.RecordStore;

// RecordStore wrapper — prefixed store names

public class RecordStoreUtil {
    
    // Store names are prefixed with a single character
    private static void deleteRecord(char c, String name){
        RecordStore.deleteRecordStore(c + name);
    }
    private static javax.microedition.rms.RecordStore openRecord(char cap, String name, boolean bl){
        return RecordStore.openRecordStore(cap + name, bl);
    }
    
    private static String[] listRecords(char cap){
        String[] all = RecordStore.listRecordStores(), bl=new String[all.length];
        int tong=0;
        // Walks from the end, so names come back reversed and without the prefix: stores aX, bY,
        // aZ give [Z, X].
        for (int i=all.length-1;i>=0;i--){
            if (all[i].charAt(0)==cap){
                bl[tong++]=all[i].substring(1);
            }
        }
        // Returns null, not an empty array, when no store matches.
        if (tong==0) return null;
        if (tong==bl.length) return bl;
        all=new String[tong];
        System.arraycopy(bl,0,all,0,tong);
        return all;
    }
    
    public static void deleteRecord(String name){
        deleteRecord('a', name);
    }
    public static javax.microedition.rms.RecordStore openRecord(String name, boolean bl) {
        return openRecord('a', name, bl);
    }
    public static String[] listRecords() {
        return listRecords('a');
    }
}
