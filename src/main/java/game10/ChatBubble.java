package game10;

/**
 * Desplazamiento de ida y vuelta para un texto mas ancho que maxWidth.
 */
public final class ChatBubble {

    public int bubbleHeight = 0;
    public int maxWidth;
    public int speed = 2;
    public int offsetY;
    public int ticks;
    public boolean visible = false;
    private boolean rising = false;

    public ChatBubble(int maxWidth) {
        this.maxWidth = maxWidth;
    }


    public final void show(String text, Fonts console) {
        // The measured width of the text. Text no wider than maxWidth does not scroll.
        int fontHeight = console.stringWidth(text);
        this.offsetY = 0;
        this.ticks = 0;
        this.rising = false;
        if (fontHeight > this.maxWidth) {
            // Travel equals the excess width plus 20. For example, text 150 px wide in a 100 px
            // box travels 70 px.
            this.bubbleHeight = (fontHeight - this.maxWidth) + 20;
            this.visible = true;
        } else {
            this.visible = false;
        }
    }

    public final void update() {
        if (!this.visible) {
            this.offsetY = 0;
            this.ticks = 0;
            return;
        }
        this.ticks++;
        // Each show waits 10 ticks before moving.
        if (this.ticks > 10) {
            if (!this.rising) {
                this.offsetY += this.speed;
            } else {
                this.offsetY -= this.speed;
            }
        }
        // The offset bounces between -10 and bubbleHeight. It can pass either bound by up to speed
        // before reversing.
        if (this.offsetY <= this.bubbleHeight && this.offsetY >= -10) return;
        this.rising = !this.rising;
    }
}
