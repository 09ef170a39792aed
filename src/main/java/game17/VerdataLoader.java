/*
 * Loads a versioned frame table from a stream and keeps a cache of SlotCache entries keyed by
 * number. loadVerdata reads a version and a byte count, passes the bytes to TileTable.loadFrames,
 * then records and saves the version. getEntry finds or creates an entry, requesting it through
 * PacketSender3. evictStale drops entries not accessed for more than 240 seconds.
 */
package game17;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class VerdataLoader {

    public static ObjectMap cache;

    public static void loadVerdata(DataInputStream iDataInputStream) {
        try {
            // The stream holds a version short, an int length, then that many bytes.
            short s3 = iDataInputStream.readShort();
            int i2 = iDataInputStream.readInt();
            try {
                byte[] bs = null;
                // A length of zero or less passes null to loadFrames.
                if (i2 > 0) {
                    bs = readBytes(iDataInputStream, i2);
                }
                // A failure here is swallowed, so the version is still recorded and saved. A
                // failure reading the two header values skips both steps.
                TileTable.loadFrames(bs);
            } catch (Exception exception) {
            }
            // The finally block closes the stream again and ignores any IOException.
            iDataInputStream.close();
            PacketSender3.lastShopTab = s3;
            Resources.saveVersion(s3, "VerdataCharPart");
        } catch (Exception exception) {
        } finally {
            try {
                iDataInputStream.close();
            } catch (IOException exception) {
            }
        }
    }

    /**
     * Reads in chunks of up to 8192 bytes until length bytes arrive or the stream ends; an early
     * end returns a shorter array. Example: 20000 bytes arrive as 8192, 8192 and 3616.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Refreshes lastAccess on every call. While slots is still null, every 200th call resends the
     * request and resets the counter; for example, a new entry requests at once, then again on its
     * 200th later call.
     */
    public static SlotCache getEntry(int n) {
        SlotCache tab;
        if ((tab = (SlotCache) cache.get(String.valueOf(n))) == null) {
            tab = new SlotCache();
            cache.put(String.valueOf(n), tab);
            PacketSender3.getInstance().sendShortE((short) n);
        }
        tab.lastAccess = GameCanvas2.lastUpdateMillis / 1000L;
        if (tab.slots == null) {
            ++tab.count;
            if (tab.count >= 200) {
                PacketSender3.getInstance().sendShortE((short) n);
                tab.count = 0;
            }
        }
        return tab;
    }

    /**
     * Keys are collected first and removed afterwards, so the map is not changed while it is being
     * enumerated. This works on the map passed in, not on the static field.
     */
    public static void evictStale(ObjectMap cache) {
        ObjectList iVector = new ObjectList();
        Enumeration iEnumeration = cache.keys();
        while (iEnumeration.hasMoreElements()) {
            String s2 = (String) iEnumeration.nextElement();
            SlotCache entry = (SlotCache) cache.get(s2);
            // Example: an entry last accessed at second 1000 is removed at 1241 and kept at 1240.
            if (GameCanvas2.lastUpdateMillis / 1000L - entry.lastAccess > 240L) {
                iVector.add(s2);
            }
        }
        for (int i1 = 0; i1 < iVector.size(); ++i1) {
            cache.remove((String) iVector.get(i1));
        }
    }

    /**
     * getEntry dereferences cache, so it must not run between clears and resetDefaults.
     */
    public static void clears() {
        VerdataLoader.cache = null;
    }

    public static void resetDefaults() {
        VerdataLoader.cache = new ObjectMap();
    }

    public static void cinitclone() {
        Loader.addValue(45);
        resetDefaults();
    }

    static {
        Static.regClass(66);
        cinitclone();
    }
}
