package game15;

import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * 资源加载器 — reads the version data table and keeps a per-id entry cache.
 */
public final class ResourceLoader {

    static {
        Static.regClass(66);
        cinitclone();
    }

    /**
     * Load the version data table (sprite frame metadata) from the already-read
     * DataInputStream.
     */
    public static void loadVersionData(DataInputStream data) {
        try {
            short version = data.readShort();
            int i = data.readInt();    // data size int32

            byte[] tableData = null;
            try {
                // The table is read only when its declared size is positive and fits in what
                // remains; otherwise loadTable receives null.
                if (i > 0 && i <= data.available()) {
                    tableData = new byte[i];
                    data.read(tableData);
                }
                Frame2.loadTable(tableData);
            } catch (Exception e) {
            }
            // Closes the caller's stream, so nothing more can be read from it.
            data.close();
            // Skipped if reading the version or size throws; a failure inside the table read does
            // not stop it.
            PacketSender2.stateShort9 = version;
            AssetManager.load(version, "VerdataCharPart");
        } catch (Exception e) {
        }
    }

    /**
     * Static entry cache — keyed by id.
     */
    public static KeyedTable entryCache;

    public static void initCache() {
        entryCache = new KeyedTable();
    }

    public static void cinitclone() {
        InitTrace.mark(45);
        initCache();
    }

    /**
     * Get or create the SlotTable entry for this id.
     *
     * A request is sent when the entry is created; while it has no slots,
     * every 200th call sends the request again.
     */
    public static SlotTable getEntry(int id) {
        SlotTable pair = (SlotTable) entryCache.get(String.valueOf(id));
        if (pair == null) {
            pair = new SlotTable();
            entryCache.put(String.valueOf(id), pair);
            // Sent only when the entry is created. The id is cast to short.
            PacketSender2.getInstance().sendShortNine((short) id);
        }
        // Stamped in seconds on every call, so an entry in use is not purged.
        pair.expiryTime = GameMain.lastTickMillis / 1000L;
        if (pair.slots == null) {
            pair.count += 1;
            // While slots is still null, the request is resent every 200 calls.
            if (pair.count >= 200) {
                PacketSender2.getInstance().sendShortNine((short) id);
                pair.count = 0;
            }
        }
        return pair;
    }

    // ===== static cache purge =====
    public static void purgeStale(KeyedTable c) {
        // Keys are collected first and removed after the loop, so the table is not changed while
        // it is being enumerated.
        ObjectList stale = new ObjectList();
        Enumeration keys = c.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            SlotTable pair = (SlotTable) c.get(key);
            // Removes entries not touched for more than 240 seconds. Every value in the table must
            // be a SlotTable.
            if (GameMain.lastTickMillis / 1000L - pair.expiryTime > 240L) {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); i++) {
            c.remove((String) stale.get(i));
        }
    }

    public static void clears() {
        entryCache = null;
    }
}
