/*
 * Keeps a shared cache of SlotCache entries keyed by id as a string, requests missing entries from
 * the server, and drops entries unused for over 240 seconds. It also reads a version packet whose
 * bytes feed FrameTable.
 */
package game23;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class CacheLoader {
    public static KeyValueStore cache;

    public static void initCache() {
        cache = new KeyValueStore();
    }

    static { Static.regClass(66); cinitclone(); }

    public static void cinitclone() {
        IntCollector.add(45);

        initCache();
    }

    /**
     * Reads a short id and an int length, then that many bytes (null when length is 0 or less) for
     * FrameTable.loadTable. A failing table load is ignored; the stream is still closed and the id
     * recorded.
     */
    public static void loadVersion(DataInputStream stream) {
        try {
            short id = stream.readShort();
            int length = stream.readInt();
            DataInputStream buffer = stream;
            try {
                byte[] data = null;
                if (length > 0) {
                    data = readBytes(buffer, length);
                }
                FrameTable.loadTable(data);
            } catch (Exception exception) {
            }
            stream.close();
            GameMessageSender.lastSlotId = id;
            ResourceLoader.storePart(id, "VerdataCharPart");
        } catch (Exception exception) {
        }
    }

    /**
     * Copies up to length bytes in 4096-byte chunks and stops early at end of stream, so the
     * result may be shorter than length.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        byte[] chunk = new byte[4096];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * A miss stores a new entry and sends a request. While slots is still null, every call counts
     * up slotIndex and resends the request on every 200th call, then restarts the count.
     */
    public static SlotCache getEntry(int id) {
        SlotCache entry;
        if ((entry = (SlotCache) cache.get(String.valueOf(id))) == null) {
            entry = new SlotCache();
            cache.put(String.valueOf(id), entry);
            GameMessageSender.getInstance().sendShortId2((short) id);
        }
        // Refreshes the last-use time in seconds that removeStale compares against.
        entry.lastUsed = GameCanvas.lastTimeMillis / 1000L;
        if (entry.slots == null) {
            entry.slotIndex++;
            if (entry.slotIndex >= 200) {
                GameMessageSender.getInstance().sendShortId2((short) id);
                entry.slotIndex = 0;
            }
        }
        return entry;
    }

    /**
     * Keys are gathered first and removed after the walk, so the store is not changed during
     * enumeration; every value must be a SlotCache.
     */
    public static void removeStale(KeyValueStore store) {
        ObjectList stale = new ObjectList();
        Enumeration enumeration = store.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            SlotCache entry = (SlotCache) store.get(key);
            if (GameCanvas.lastTimeMillis / 1000L - entry.lastUsed > 240L) {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); ++i) {
            store.remove((String) stale.get(i));
        }
    }

    public static void clears() {
        cache = null;
    }
}
