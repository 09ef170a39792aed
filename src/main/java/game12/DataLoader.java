package game12;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Caches slot tables keyed by the decimal type id, filled after a server request.
 */
public final class DataLoader
{
    public static ObjectMap cache;
    
    public DataLoader()
    {
    }
    
    static
    {
        Static.regClass(66);
        initClass();
    }
    
    public static void initCache()
    {
        cache = new ObjectMap();
    }
    
    public static void initClass()
    {
        Loader.addValue(45);
        initCache();
    }
    
    /**
     * Reads the character part data and stores its version.
     * @param in data stream
     */
    public static void readVersionData(DataInputStream in)
    {
        try
        {
            // Layout: version short, data length int, then the data. A length of 0 or less passes
            // null to Effect.loadFrames.
            short ver = in.readShort();
            int len = in.readInt();
            try
            {
                byte[] data = null;
                if (len > 0)
                {
                    data = readBytes(in, len);
                }
                Effect.loadFrames(data);
            } catch (Exception e) { in.close(); return; }
            // The caller's stream is closed here. The version is recorded only when loading the
            // frames succeeded.
            in.close();
            MessageSender.reserved9 = ver;
            Account.store(ver, "VerdataCharPart");
        } catch (Exception e) { }
    }
    
    /**
     * Reads up to len bytes, growing the buffer only as data arrives.
     * @param in data stream
     * @param len number of bytes announced
     * @return the bytes read
     */
    private static byte[] readBytes(DataInputStream in, int len) throws IOException
    {
        // Reads in chunks of at most 4096 bytes, so a large announced length allocates nothing up
        // front. At end of stream it returns fewer bytes than announced. A length of 10000 reads
        // 4096, 4096 and 1808.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int remaining = len;
        while (remaining > 0)
        {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) break;
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * Returns the slot-table record for a type, requesting it from the
     * server when missing, and again every 200 calls while it stays empty.
     * @param type type id
     * @return the slot table
     */
    public static SlotTable getEntry(int type)
    {
        SlotTable rec;
        if ((rec = (SlotTable)cache.get(
            String.valueOf(type))) == null)
        {
            // The placeholder stops repeated requests for the same type while it stays cached.
            rec = new SlotTable();
            cache.put(
                String.valueOf(type),
                rec);
            MessageSender.getInstance().sendShortD(
                (short)type);
        }
        // Refreshed in seconds on every call, which keeps purgeStale from removing a record in
        // use.
        rec.lastAccessTime = MainCanvas.lastTickTime / 1000L;
        if (rec.slots == null)
        {
            // While the slots are still missing, every 200th call re-sends the request and
            // restarts the count.
            rec.count++;
            if (rec.count >= 200)
            {
                MessageSender.getInstance()
                    .sendShortD((short)type);
                rec.count = 0;
            }
        }
        return rec;
    }
    
    /**
     * Removes slot records unused for more than 240 seconds from the map.
     * @param map target map
     */
    public static void purgeStale(ObjectMap map)
    {
        // Keys are collected first and removed after the enumeration, so the map is not changed
        // while it is being enumerated.
        ObjectList stale = new ObjectList();
        String key;
        SlotTable entry;
        for (Enumeration e = map.keys();
            e.hasMoreElements();)
        {
            key = (String)e.nextElement();
            entry = (SlotTable)map.get(key);
            // Every value must be a SlotTable. A record goes after more than 240 seconds, four
            // minutes, of tick time without access.
            if (MainCanvas.lastTickTime / 1000L
                - entry.lastAccessTime > 240L)
            {
                stale.add(key);
            }
        }
        for (int i = 0; i < stale.size(); i++)
        {
            map.remove((String)stale.get(i));
        }
    }
    
    public static void clearStatics()
    {
        cache = null;
    }
}
