/*
 * Loads a versioned data table from a stream and keeps a per-id cache of SlotTable entries,
 * sending a request through PacketSender2 for ids not yet cached. loadVersion reads a short
 * version, an int length and that many bytes, hands the bytes to Rect.loadTable, then records the
 * version in PacketSender2.counterE and ConfigLoader. getEntry stamps each lookup in seconds,
 * which pruneStale uses to drop entries. initCache must run before getEntry, and clears nulls the
 * cache.
 */
package game20;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Reads the character part data version and keeps a cache of part
 * tables by id, requesting missing ones through PacketSender2.
 */
public final class EffectDataLoader {


    public static ObjectMap cache;

     public static void cinitclone() {
    	Mem.register(45);
        initCache();

    } public static void initCache() {
        cache = new ObjectMap();
    }

    public static void loadVersion(DataInputStream dataInputStream) {
        try {
            short version = dataInputStream.readShort();
            int size = dataInputStream.readInt();
            byte[] data = null;
            try {
                // A length of zero or less leaves data null, and that null is still passed to
                // Rect.loadTable.
                if (size > 0) {
                    data = readBytes(dataInputStream, size);
                }
                Rect.loadTable(data);
            }
            catch (Exception ex) {
            }
            dataInputStream.close();
            // The version is stored even if the table failed to load, because the inner catch
            // swallows that error.
            PacketSender2.counterE = version;
            ConfigLoader.load(version, "VerdataCharPart");
        }
        catch (Exception ex) { }
    }
    /**
     * Reads up to size bytes in chunks of at most 8192 and stops early at end of stream, returning
     * the shorter array; for example size 10000 reads 8192 and then 1808.
     */
    private static byte[] readBytes(DataInputStream in, int size) throws IOException {
        int chunk = Math.min(size, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int left = size;
        while (left > 0) {
            int n = in.read(buf, 0, Math.min(left, buf.length));
            if (n < 0) { break; }
            out.write(buf, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }
    public static SlotTable getEntry(int id) { 
        SlotTable effect = (SlotTable)cache.get(String.valueOf(id));
        if (effect == null) {
            effect = new SlotTable();
            cache.put(String.valueOf(id), effect);
            PacketSender2.getInstance().sendShortG((short)id);
        }
        // lastAccess is in whole seconds, matching the 240-second test in pruneStale.
        effect.lastAccess = MainCanvas.lastTimeMillis / 1000;
        // capacity counts lookups while slots are still null: every 200th such call sends the
        // request again and restarts the count.
        if (effect.slots == null && ++effect.capacity >= 200) {
            PacketSender2.getInstance().sendShortG((short)id);
            effect.capacity = 0;
        }
        return effect;
    }
    public static void pruneStale(ObjectMap tiles) {
        ObjectList dead = new ObjectList();
        Enumeration effectList = tiles.keys();
        while (effectList.hasMoreElements()) {
            String key = (String)effectList.nextElement();
            SlotTable entry = (SlotTable)tiles.get(key);
            if (MainCanvas.lastTimeMillis / 1000 - entry.lastAccess > 240) { dead.add((String)key); }
        }
        // Keys are collected first and removed afterwards, so the map is not changed while its key
        // enumeration runs.
        for (int i = 0; i < dead.size(); i++) {
            tiles.remove((String)dead.get(i));
        }
    }
    public static void clears() {
        cache = null;
    }
    static { Static.regClass(66); cinitclone(); }
}
