package game15;

public class EntityState {

    public byte type;
    public short posX;
    public short posY;
    public short posZ;
    public boolean visible;

    public EntityState() {
    }

    public EntityState(final byte type, final short posX, final short posY, final short posZ) {
        this.visible = false;
        this.type = type;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }
}
