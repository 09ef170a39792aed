/*
 * Loads a versioned data block from a stream into FrameTable and records the version for
 * PacketSender2 and ConfigLoader. The class also keeps a cache of ChatSlots keyed by the decimal
 * id: each entry is requested from the server on first use and again while still empty, and
 * removeStale drops entries not used for over 240 seconds.
 */
package game19;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class VersionLoader {
    public static ObjectTable cache;

    static {
        Static.regClass(66);
        initStatics();
    }

    public static void initCache() {
        cache = new ObjectTable();
    }

    public static void initStatics() {
        IntRegistry.addValue(45);
        initCache();
    }

    /**
     * Reads a short version and an int length; a length of 0 or less passes null to
     * FrameTable.load. A failure inside FrameTable.load is ignored and the version is still
     * recorded.
     */
    public static void loadVersionData(DataInputStream stream) {
        try {
            short version = stream.readShort();
            int length = stream.readInt();
            DataInputStream reader = stream;
            try {
                byte[] data = null;
                if (length > 0) {
                    data = readBytes(reader, length);
                }
                FrameTable.load(data);
            } catch (Exception e) {
            }
            stream.close();
            PacketSender2.cachedShortE = version;
            ConfigLoader.load(version, "VerdataCharPart");
        } catch (Exception e) {
        }
    }

    /**
     * Reads in chunks of at most 4096 bytes; if the stream ends early it returns only the bytes
     * actually read.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] buf = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Each call refreshes the entry's last-use time. While slots is still null every call counts
     * up, and the request is sent again on the 200th call, after which the count starts over.
     */
    public static ChatSlots getEntry(int i) {
        ChatSlots entry;
        if ((entry = (ChatSlots) cache.get(String.valueOf(i))) == null) {
            entry = new ChatSlots();
            cache.put(String.valueOf(i), entry);
            PacketSender2.getInstance().sendShortOp9((short) i);
        }
        entry.lastUsedTime = GameMain.lastTickMillis / 1000L;
        if (entry.slots == null) {
            entry.slotIndex++;
            if (entry.slotIndex >= 200) {
                PacketSender2.getInstance().sendShortOp9((short) i);
                entry.slotIndex = 0;
            }
        }
        return entry;
    }

    /**
     * The table must hold only ChatSlots. Keys are collected first and removed only after the
     * enumeration ends, so the table is not changed while its keys are being enumerated.
     */
    public static void removeStale(ObjectTable table) {
        ObjectList stale = new ObjectList();
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            ChatSlots entry = (ChatSlots) table.get(key);
            if (GameMain.lastTickMillis / 1000L - entry.lastUsedTime > 240L) {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); i++) {
            table.remove((String) stale.get(i));
        }
    }

    public static void clearStatics() {
        cache = null;
    }
}
