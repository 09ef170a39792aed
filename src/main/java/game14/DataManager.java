/*
 * Keeps a static cache of SlotCache entries keyed by id, requests missing entries from the server,
 * and evicts entries unused for over four minutes. It also loads the versioned character-part
 * table into SpriteTable.
 */
package game14;

import java.io.DataInputStream;
import java.util.Enumeration;

public final class DataManager {
    public static KeyedTable cache;

    static {
        Static.regClass(66);
        cinitclone();
    }

    public static void initCache() {
        cache = new KeyedTable();
    }

    public static void cinitclone() {
        ClassInit.mark(45);
        initCache();
    }

    /**
     * Reads a short version, an int length and that many bytes, passing null to
     * SpriteTable.loadTable when the length is 0 or less. A failure while loading is ignored, and
     * the version is still recorded in PacketSender2 and storage; a failure reading the header
     * records nothing.
     */
    public static void loadVersion(final DataInputStream resource) {
        try {
            final short version = resource.readShort();
            final int length = resource.readInt();
            try {
                final DataInputStream dis = resource;
                byte[] data = null;
                if (length > 0) {
                    data = new byte[length];
                    dis.readFully(data);
                }
                SpriteTable.loadTable(data);
            } catch (final Exception ex) {
            }
            resource.close();
            PacketSender2.charPartVersion = version;
            Storage.save(version, "VerdataCharPart");
        } catch (final Exception ex2) {
        }
    }

    /**
     * A miss creates the entry and requests it; every call stamps lastUsedTime in seconds.
     */
    public static SlotCache getEntry(int id) {
        SlotCache entry = (SlotCache) cache.get(String.valueOf(id));
        if (entry == null) {
            entry = new SlotCache();
            DataManager.cache.put(String.valueOf(id), entry);
            PacketSender2.getInstance().sendPetCount((short) id);
        }
        entry.lastUsedTime = GameCanvas.lastFrameTime / 1000L;
        // count tallies only the lookups made while slots is still null.
        if(entry.slots == null) {
            entry.count++;
            // re-request the data after too many misses
            if(entry.count >= 200) {
                PacketSender2.getInstance().sendPetCount((short) id);
                entry.count = 0;
            }
        }
        return entry;
    }

    /**
     * Removes entries whose lastUsedTime is more than 240 seconds behind the current frame time.
     * Keys are gathered first and removed after the enumeration ends, so the table is not changed
     * while it is being walked; every value must be a SlotCache.
     */
    public static void evictStale(final KeyedTable ht) {
        final ObjectList al = new ObjectList();
        for (Enumeration<?> en = ht.keys(); en.hasMoreElements();) {
            final String id = (String) en.nextElement();
            final SlotCache entry = (SlotCache) ht.get(id);
            if (GameCanvas.lastFrameTime / 1000L - entry.lastUsedTime > 240L) {
                al.add(id);
            }
        }
        for (int i = 0; i < al.size(); i++)
            ht.remove((String) al.get(i));
    }

    public static void clears() {
        cache = null;
    }
}
