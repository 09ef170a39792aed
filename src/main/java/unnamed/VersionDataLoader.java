/*
 * Loads a versioned frame data block and keeps a shared per-id cache of SlotTable entries that are
 * requested on first use and expired by age. loadVersionData reads a version and a length, passes
 * up to that many bytes, or null, to SpriteFrame.loadFrames, and records the version. getEntry
 * creates and requests missing entries, re-requesting them while their slots are still absent.
 * removeExpired drops entries not looked up for over 240 seconds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class VersionDataLoader {
    public static ObjectTable cache;

    static {
        Static.regClass(66);
        cinitclone();
    }

    public static void setDefaults() {
        cache = new ObjectTable();
    }

    public static void cinitclone() {
        Loader.addValue(45);
        setDefaults();
    }

    /**
     * A failure while reading the data or in loadFrames is swallowed and the version is still
     * saved. Only a failure reading the header or closing the stream skips saving it.
     */
    public static void loadVersionData(DataInputStream in) {
        try {
            short version = in.readShort();
            int dataLen = in.readInt();
            try {
                byte[] data = null;
                if (dataLen > 0) {
                    data = readUpTo(in, dataLen);
                }
                SpriteFrame.loadFrames(data);
            } catch (Exception e) {}
            in.close();
            MessageSender.pendingShort9 = version;
            ConfigSaver.saveVersion(version, "VerdataCharPart");
        } catch (Exception e) {}
    }

    /**
     * Stops early at end of stream, so the result may be shorter than length. Reading in 4096-byte
     * chunks avoids allocating length bytes up front.
     */
    private static byte[] readUpTo(DataInputStream in, int length) throws IOException {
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

    public static SlotTable getEntry(int id) {
        SlotTable entry = (SlotTable) cache.get(String.valueOf(id));
        if (entry == null) {
            entry = new SlotTable();
            cache.put(String.valueOf(id), entry);
            MessageSender.getInstance().sendAmount((short) id);
        }
        // Every lookup refreshes lastTime in seconds, which removeExpired compares against.
        entry.lastTime = MainCanvas.lastFrameTime / 1000L;
        if (entry.slots == null) {
            entry.count++;
            // re-request data that has not arrived after many lookups
            if (entry.count >= 200) {
                MessageSender.getInstance().sendAmount((short) id);
                entry.count = 0;
            }
        }
        return entry;
    }

    public static void removeExpired(ObjectTable table) {
        ObjectList toRemove = new ObjectList();
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            SlotTable entry = (SlotTable) table.get(key);
            // With lastTime 1000 s and a current time of 1241 s, the age is 241 > 240, so the key
            // is removed. Keys are collected first and removed after the walk, so the table is not
            // changed while it is being enumerated.
            if (MainCanvas.lastFrameTime / 1000L - entry.lastTime > 240L) {
                toRemove.add(key);
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            table.remove((String) toRemove.get(i));
        }
    }

    public static void clears() {
        cache = null;
    }
}
