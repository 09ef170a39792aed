package game14;

public class Slot {
    public byte kind;
    public short valueA;
    public short valueB;
    public short valueC;
    public boolean enabled = false;

    public Slot() {
    }

    public Slot(byte kind, short valueA, short valueB, short valueC) {
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
    }
}
