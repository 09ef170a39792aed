package game24;

/**
 * An object with a type id, flags, a position with facing,
 * and three waypoint arrays.
 */
public final class MapObject {

    /** Object type ID */
    public short typeId;

    /** Flags */
    public byte flags;

    /** World position and facing direction */
    public int posX, posY, facing;

    /** Movement path waypoints */
    public int pathXs[] = new int[0];
    /**
     * The waypoint arrays start empty rather than null, so their length can be read without a null
     * check.
     */
    public int pathYs[] = new int[0];
    public int pathFlags[] = new int[0];

    /**
     * Position and facing stay 0 until setPositionAndFacing is called.
     */
    public MapObject(short tid, byte flg)
    {
        this.typeId = tid;
        this.flags = flg;
    }

    /** Set the object's position and facing direction */
    public final void setPositionAndFacing(int px, int py, int face)
    {
        posX = px;
        posY = py;
        facing = face;
    }

}
