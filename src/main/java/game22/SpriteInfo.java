package game22;

/**
 * Lưu thông tin của sprite
 */
public final class SpriteInfo {
    public short typeId;
    public byte flag;

    public int left;
    public int top;
    public int width;

    public int[] frames = new int[0];
    public int[] durations = new int[0];
    public int[] extras = new int[0];

    public SpriteInfo(short typeId, byte flag) {
        this.typeId = typeId;
        this.flag = flag;
    }

    /**
     * Load Sprite Info into left, top, width
     */
    public final void setValues(int vLeft, int vTop, int vWidth) {
        this.left = vLeft;
        this.top = vTop;
        this.width = vWidth;
    }

}
