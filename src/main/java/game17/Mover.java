/*
 * Moves a position and its origin together by a fixed step on each step() call and counts the
 * calls in ticks. setup does not reset ticks or frameCount; looping is stored here but not read.
 */
package game17;

public final class Mover {
    public int posX;
    public int posY;
    public int originX;
    public int originY;
    private int stepX;
    private int stepY;
    public int ticks;
    public int frameCount;
    public boolean looping = false;

    public final void setup(int posX, int posY, int originX, int originY, int stepX, int stepY, boolean looping) {
        this.posX = posX;
        this.posY = posY;
        this.originX = originX;
        this.originY = originY;
        this.stepX = stepX;
        this.stepY = stepY;
        this.looping = looping;
    }

    public final void step() {
        this.posX += this.stepX;
        this.originX += this.stepX;
        this.posY += this.stepY;
        this.originY += this.stepY;
        this.ticks++;
    }
}
