/*
 * Keeps a per-id cache of SlotPool entries. It asks the server for an id the first time it is
 * looked up, and again every 200 lookups while that entry's slots are still null. purgeStale drops
 * entries unused for more than 240 seconds. loadVersionData reads a version block, passes its
 * payload to FramePart.loadFrames and records the version. The static block builds the cache and
 * clearStatics nulls it, so getEntry depends on initCache having run.
 */
package game11;

import java.io.DataInputStream;
import java.util.Enumeration;

public final class EffectLoader {
    public static KeyValueTable entryCache;

    static {
        Static.regClass(66);
        initStatics();
    }

    public static void initCache() {
        entryCache = new KeyValueTable();
    }

    public static void initStatics() {
        IntList.add(45);
        initCache();
    }

    public static void loadVersionData(DataInputStream stream) {
        try {
            // Layout: a short version, an int payload length, then that many bytes; a length of
            // zero or less passes null on.
            short readShort = stream.readShort();
            int readInt = stream.readInt();
            DataInputStream stream1 = stream;
            try {
                byte[] bs = null;
                if (readInt > 0) {
                    bs = new byte[readInt];
                    stream1.readFully(bs);
                }
                FramePart.loadFrames(bs);
            } catch (Exception e) {
                throw e;
            }
            // The version is recorded only after the frames load; any exception skips the
            // recording and just closes the stream.
            stream.close();
            CommandSender.slot9 = readShort;
            Account.setVersion(readShort, "VerdataCharPart");
        } catch (Exception e) {
            try {
                stream.close();
            } catch (Exception e2) {
            }
        }
    }

    public static SlotPool getEntry(int i) {
        SlotPool entry;
        if ((entry = (SlotPool) entryCache.get(String.valueOf(i))) == null) {
            entry = new SlotPool();
            entryCache.put(String.valueOf(i), entry);
            CommandSender.getInstance().sendShortNine((short) i);
        }
        // Stored in whole seconds, the same unit purgeStale compares against.
        entry.lastUsed = MainCanvas.lastFrameMillis / 1000L;
        if (entry.slots == null) {
            entry.index++;
            // Re-sends the request each 200th lookup while no slots have arrived, then restarts
            // the count.
            if (entry.index >= 200) {
                CommandSender.getInstance().sendShortNine((short) i);
                entry.index = 0;
            }
        }
        return entry;
    }

    public static void purgeStale(KeyValueTable table) {
        // Keys are gathered first and removed after the walk, so the table is not changed while it
        // is being enumerated.
        ObjectList stale = new ObjectList();
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            SlotPool entry = (SlotPool) table.get(key);
            if (MainCanvas.lastFrameMillis / 1000L - entry.lastUsed > 240L) {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); i++) {
            table.remove((String) stale.get(i));
        }
    }

    public static void clearStatics() {
        entryCache = null;
    }
}
