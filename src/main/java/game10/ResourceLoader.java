/*
 * Loads and caches data: loadVerdata reads a versioned frame block from a stream and saves the
 * version once the frames load, getEntry returns a cached slot per id and sends a request through
 * PacketSender when one is missing, and purgeStale evicts slots left idle too long. Each getEntry
 * call stamps the slot with the frame time in seconds, which purgeStale compares against. cache
 * must be set by initStatics before getEntry runs, since clears sets it to null.
 */
package game10;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class ResourceLoader
{

    public ResourceLoader()
    {
    }

    public static void loadVerdata(DataInputStream dataStream)
    {
        try
        {
            short verdata = dataStream.readShort();
            int length = dataStream.readInt();
            try
            {
                byte temp[] = null;
                // A zero or negative length passes null to Animation.loadFrames; a length larger
                // than the remaining bytes aborts without saving the version.
                if(length > 0)
                {
                    if(length > dataStream.available())
                        throw new IOException("length " + length + " exceeds available data");
                    temp = new byte[length];
                    dataStream.read(temp);
                }
                Animation.loadFrames(temp);
            }
            catch(Exception _ex) { return; }
            // Reached only when frame loading succeeded, because the inner catch returns on a
            // failure. The version is then stored and saved.
            PacketSender.stateShortNine = verdata;
            DataStore.save(verdata, "VerdataCharPart");
        }
        catch(Exception _ex) { }
        finally
        {
            try { dataStream.close(); } catch(IOException _ex) { }
        }
    }

    public static CacheSlot getEntry(int verdata)
    {
        CacheSlot sptca;
        if((sptca = (CacheSlot)cache.get(String.valueOf(verdata))) == null)
        {
            sptca = new CacheSlot();
            cache.put(String.valueOf(verdata), sptca);
            // The request goes out once on the first miss; the id is cast to short, so ids above
            // 32767 wrap.
            PacketSender.getInstance().sendShortH((short)verdata);
        }
        sptca.timestamp = GameState2.lastFrameTime / 1000L;
        // Re-request the data every 200 calls while it has not arrived
        if(sptca.entries == null)
        {
            sptca.index++;
            if(sptca.index >= 200)
            {
                PacketSender.getInstance().sendShortH((short)verdata);
                sptca.index = 0;
            }
        }
        return sptca;
    }

    // Drops entries not used for more than 240 seconds
    public static void purgeStale(ObjectMap ifails)
    {
        // Keys are collected first and removed after the enumeration ends, so the map is not
        // changed while it is being walked.
        ObjectList deleteList = new ObjectList();
        Enumeration keys = ifails.keys();
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            CacheSlot sptca = (CacheSlot)ifails.get(key);
            if(GameState2.lastFrameTime / 1000L - sptca.timestamp > 240L)
                deleteList.add(key);
        }

        for(int index = 0; index < deleteList.size(); index++)
            ifails.remove((String)deleteList.get(index));

    }

    public static void clears(){
        cache = null;
    }

    public static ObjectMap cache;

    public static void initStatics()
    {
        cache = new ObjectMap();
    }

    public static void initClass()
    {
        InitTracker.mark(45);
        initStatics();
    }

    static
    {
        Static.regClass(66);
        initClass();
    }
}
