/*
 * Keeps a cache of SlotSet entries keyed by id string and requests missing ones through
 * OutgoingPackets. It also reads a versioned data block into FrameTable and evicts cache entries
 * idle for more than 240 seconds.
 */
package game18;

import java.io.DataInputStream;
import java.util.Enumeration;

public final class DataLoader {
    public static ObjectMap cache;

    static {
        Static.regClass(66);
        initStatics();
    }

    /**
     * Drops every cached entry.
     */
    public static void resetCache() {
        cache = new ObjectMap();
    }

    public static void initStatics() {
        Class229.add(45);
        resetCache();
    }

    /**
     * Header is a short version id and an int length. A length of 0 or less hands null to
     * FrameTable.loadTable. A read, parse, header or close failure closes the stream and records no
     * version, so the data is asked for again.
     */
    public static void loadVersionData(DataInputStream stream) {
        try {
            short id = stream.readShort();
            int length = stream.readInt();
            byte[] data = null;
            if (length > 0) {
                data = new byte[length];
                stream.readFully(data);
            }
            FrameTable.loadTable(data);
            stream.close();
            OutgoingPackets.cachedShort9 = id;
            Credentials.saveVersion(id, "VerdataCharPart");
        } catch (Exception e) {
            try {
                stream.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Always returns an entry, possibly still empty. A new id is requested at once, and lastAccess
     * is refreshed in seconds on each call. While entries stays null, each call bumps count, and
     * when it reaches 200 the request is resent and the count restarts.
     */
    public static SlotSet getEntry(int id) {
        SlotSet entry;
        if ((entry = (SlotSet) cache.get(String.valueOf(id))) == null) {
            entry = new SlotSet();
            cache.put(String.valueOf(id), entry);
            OutgoingPackets.getInstance().sendShortNine((short) id);
        }
        entry.lastAccess = MainCanvas.lastTickMillis / 1000L;
        if (entry.entries == null) {
            ++entry.count;
            if (entry.count >= 200) {
                OutgoingPackets.getInstance().sendShortNine((short) id);
                entry.count = 0;
            }
        }
        return entry;
    }

    /**
     * Keys are collected first and removed afterwards, so the map is not changed while its
     * enumeration runs. An entry whose last access is 241 or more tick-clock seconds ago is
     * dropped.
     */
    public static void purgeStaleEntries(ObjectMap map) {
        ObjectList stale = new ObjectList();
        Enumeration keys = map.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            SlotSet entry = (SlotSet) map.get(key);
            if (MainCanvas.lastTickMillis / 1000L - entry.lastAccess > 240L) {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); ++i) {
            map.remove((String) stale.get(i));
        }
    }

    /**
     * getEntry fails until resetCache runs again.
     */
    public static void clearStatics() {
        cache = null;
    }
}
