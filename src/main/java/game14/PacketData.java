/*
 * Holds a packet's bytes, extra bytes, list buffer, count, kind and label; all instances share one
 * static table, created at class load.
 */
package game14;

public final class PacketData {
public static KeyedTable store;
public byte[] data;
public byte[] extra;
public ObjectList buffer = new ObjectList((byte) 0);
public short count;
public byte kind;
public String label;

static {
 Static.regClass(37);
 cinitclone();
}

public static void initStore() {
 store = new KeyedTable();
}

public static void cinitclone() {
 InitTracker.record(137);
 initStore();
}

public static void clears() {
 // Afterwards store stays null until initStore or cinitclone runs again.
 store = null;
}

}
