package game24;

public class AnimFrame
{
    public byte   kind;
    public short  offsetX;
    public short  offsetY;
    public short  count;
    public boolean done = false;

    public AnimFrame() {}

    public AnimFrame(byte kind, short offsetX, short offsetY,
                     short count)
    {
        this.kind = kind;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.count = count;
    }
}
