package game26;

public class FrameData
{
    
    public byte kind;
    public short x;
    public short y;
    public short z;
    public boolean active;
    
    public FrameData()
    {
    }

    public FrameData(byte kind, short x, short y, short z)
    {
        active = false;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
