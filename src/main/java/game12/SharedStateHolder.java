/*
 * Holds per-instance send and receive buffers, a header list and small descriptive fields, plus a
 * static ObjectMap. The ObjectMap is created during class initialization, set to null by clears
 * and rebuilt by createSharedState.
 */
package game12;

public final class SharedStateHolder {
    public byte[] sendBuffer;
    public byte[] recvBuffer;
    public ObjectList header;
    public short flags;
    public byte kind;
    public String label;

    public static ObjectMap sharedState;

    public SharedStateHolder() {
        this.header = new ObjectList((byte)0);
    }

    public static void createSharedState() {
        sharedState = new ObjectMap();
    }

    public static void clears() {
        sharedState = null;
    }

    static {
        Static.regClass(37);
        cinitclone();
    }

    public static void cinitclone() {
        InitTracker.record(137);
        createSharedState();
    }
}
