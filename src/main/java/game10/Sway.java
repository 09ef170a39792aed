package game10;

/**
 * Animacion de balanceo (sway) con impulsos aleatorios.
 */
public final class Sway {

    /**
     * Desplazamiento actual en pixeles.
     */
    public int offset;
    private int velocity;
    private boolean moving = false;

    // -------------------------------------------------------------------------
    // Metodos de instancia
    // -------------------------------------------------------------------------

    public final void update() {
        // At rest there is a 1 in 50 chance per call of starting an upward swing.
        if (this.offset == 0) {
            if (MathUtil.randomBelow(50) == 0) {
                this.velocity = -MathUtil.randomRange(2, 4);
                this.moving = true;
            }
        } else if (this.offset > 0) {
            this.moving = false;
            this.velocity = 0;
            this.offset = 0;
        }
        if (this.moving || this.offset != 0) {
            this.offset += this.velocity;
        }
        // Velocity grows by one each call, giving an arc. Starting at -3, the offsets are -3, -5,
        // -6, -6, -5, -3, 0. A positive overshoot is reset to 0 on the next call.
        this.velocity++;
    }


}
