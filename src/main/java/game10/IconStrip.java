package game10;

/**
 * Tira de iconos con animacion de scroll horizontal.
 * Se salta el desplazamiento si los iconos caben en el espacio disponible.
 */
public class IconStrip {

    public int left;
    public int top;
    public byte kind;
    public short count;

    public ObjectList icons;
    private int scroll;
    public boolean overflow;
    private boolean movingBack;
    private int tick;
    private int speed;
    private int range;
    private int iconSize;
    private int maxWidth;
    private int pauseTicks;
    private boolean paused;
    private int pauseUntil;

    public IconStrip() {
    }

    public IconStrip(int x, byte kind, short count) {
        this.icons = new ObjectList();
        this.overflow = false;
        this.movingBack = false;
        this.speed = 1;
        this.range = 0;
        this.iconSize = 29;
        this.maxWidth = 93;
        this.pauseTicks = 20;
        this.paused = false;
        this.top = x;
        this.kind = kind;
        this.count = count;
        this.scroll = 0;
        this.tick = 0;
        this.movingBack = false;
        // Icons are 29 px wide with 3 px gaps, and there is no gap after the last one. With 4
        // icons, 32 * 4 - 3 = 125, which exceeds 93, so range is 32.
        int totalWidth = (iconSize + 3) * this.count - 3;
        if (totalWidth > maxWidth) {
            this.range = totalWidth - maxWidth;
            this.overflow = true;
        } else {
            this.overflow = false;
        }
    }

    public void drawIcons(ScreenGraphics console, int x, int y) {
        TextSprite icon;
        // Overflow already implies at least 4 icons, because 3 icons measure exactly 93. Otherwise
        // only the first three slots are drawn and empty ones are skipped.
        if (this.overflow && this.count > 3) {
            for (int i = 0; i < this.count; i++) {
                icon = (TextSprite) this.icons.get(i);
                icon.drawIcon(console, x - this.scroll + (this.iconSize + 3) * i + this.iconSize / 2, y + this.iconSize / 2, this.iconSize);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if ((icon = (TextSprite) this.icons.get(i)) == null) continue;
                icon.drawIcon(console, x + (this.iconSize + 3) * i + this.iconSize / 2, y + this.iconSize / 2, this.iconSize);
            }
        }
    }

    public void updateScroll() {
        if (!this.overflow) {
            this.scroll = 0;
            this.tick = 0;
            this.paused = false;
            return;
        }
        this.tick++;
        if (this.paused) {
            if (this.tick <= this.pauseUntil) return;
            this.paused = false;
        }
        // The strip stays still for the first 10 ticks. tick is only reset while there is no
        // overflow.
        if (this.tick > 10) {
            if (!this.movingBack) {
                this.scroll += this.speed;
            } else {
                this.scroll -= this.speed;
            }
        }
        // al salir del rango se invierte el sentido y se hace una pausa
        if (this.scroll > this.range || this.scroll < 0) {
            this.movingBack = !this.movingBack;
            this.paused = true;
            this.pauseUntil = this.tick + this.pauseTicks;
        }
    }

    public static void resetDefaults() {
    }

    public static void cinitclone() {
        InitHook.onInit(14);
        resetDefaults();
    }

    public static void clears() {
    }

    static {
        Static.regClass(14);
        cinitclone();
    }
}
