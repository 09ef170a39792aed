package game12;

public class MoveData {
    public MoveData(){
        
    }
    
    public MoveData(final byte kind, final short posX, final short posY, final short radius) {
        active = false;
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        this.radius = radius;
    }

    public byte kind;
    public short posX;
    public short posY;
    public short radius;
    public boolean active;
}
