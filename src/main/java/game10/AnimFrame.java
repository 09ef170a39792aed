package game10;

/**
 * Datos con tipo, nivel, posicion y angulo, mas tres tablas de enteros.
 */
public final class AnimFrame {



    public short kind;
    public byte level;
    public int screenX;
    public int screenY;
    public int angle;
    public int[] pathX;
    public int[] pathY;
    public int[] pathTime;

    public AnimFrame(short kind, byte level) {
        // The three tables start empty rather than null. Position and angle stay 0 until
        // setPosition is called.
        this.pathX = new int[0];
        this.pathY = new int[0];
        this.pathTime = new int[0];
        this.kind = kind;
        this.level = level;
    }

    public final void setPosition(int screenX, int screenY, int angle) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.angle = angle;
    }


}
