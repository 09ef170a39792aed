/*
 * Manages two kinds of data. readVersionData loads a sprite-frame table from a stream and records
 * its version. getRecord and evictStale maintain a table of SlotCache records keyed by image id:
 * missing ones are requested through PacketSender, and records unused for over 240 seconds are
 * dropped.
 */
package game16;

import java.io.DataInputStream;
import java.util.Enumeration;

public final class VersionData {

    public static ObjectTable cache;

    static {
        Static.regClass(66);
        cinitclone();
    }

    public static void initStatics() {
        cache = new ObjectTable();
    }

    public static void cinitclone() {
        Loader.addValue(45);
        initStatics();
    }

    /**
     * Expects a version short, a length int and then that many bytes. A length that is zero,
     * negative or larger than what is available passes null to SpriteFrame.loadTable. The version
     * is stored and saved under VerdataCharPart only if loadTable returns normally, and the stream
     * is closed on both paths.
     */
    public static void readVersionData(DataInputStream dataInputStream) {
        try {
            short valueE = dataInputStream.readShort();
            int dataLenghOfE = dataInputStream.readInt();
            try {
                DataInputStream dis = dataInputStream;
                byte[] data = null;
                if (dataLenghOfE > 0 && dataLenghOfE <= dis.available()) {
                    data = new byte[dataLenghOfE];
                    dis.read(data);
                }
                SpriteFrame.loadTable(data);
            } catch (Exception ex) {
                dataInputStream.close();
                return;
            }
            dataInputStream.close();
            PacketSender.valueE = valueE;
            ClientUtils.saveData(valueE, "VerdataCharPart");

        } catch (Exception ex) {
        }
    }

    public static SlotCache getRecord(int imgID) {
        SlotCache ref = (SlotCache) cache.get(String.valueOf(imgID));
        if (ref == null) {
            ref = new SlotCache();
            cache.put(String.valueOf(imgID), ref);
            PacketSender.getInstance().sendShortCmdC((short) imgID);
        }
        ref.lastAccessTime = GameCanvas2.lastTimeMillis / 1000L;
        // While slots is still missing, every 200th lookup repeats the request. The creating call
        // counts as 1, so the 200th call resends and resets the count.
        if (ref.slots == null) {
            ref.count++;
            if(ref.count >= 200) {
                PacketSender.getInstance().sendShortCmdC((short) imgID);
                ref.count = 0;
            }
        }
        return ref;
    }

    /**
     * Keys are collected first and removed afterwards, so the table is not changed while its keys
     * are being enumerated.
     */
    public static void evictStale(ObjectTable cache) {
        ItemList list = new ItemList();
        Enumeration enumeration = cache.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            SlotCache ref = (SlotCache) cache.get(key);
            if (GameCanvas2.lastTimeMillis / 1000L - ref.lastAccessTime > 240L) {
                list.add(key);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            cache.remove((String) list.get(i));
        }
    }

    public static void clears() {
        cache = null;
    }

}
