package game20;

public class MoveData {
    public byte kind;
    public short first;
    public short second;
    public short third;
    public boolean enabled;

    public MoveData(byte kind, short first, short second, short third) {
        this.enabled = false;
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MoveData() {}
}
