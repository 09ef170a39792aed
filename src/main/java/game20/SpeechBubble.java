/*
 * Holds one line of text shown in a bar BattleScreen.barWidth wide: layout() sizes and places it,
 * and tick() then advances it until finished is set.
 */
package game20;

public final class SpeechBubble {
    private int textWidth;
    private int duration;
    private int speed;
    public boolean finished = false;
    public boolean scrolling = true;
    public short lifetime = -1;
    public Fonts font = Fonts.regularFont;
    public byte kind;
    public int elapsed = 0;
    public int x;
    public int y;
    public String text;

    public SpeechBubble(String text, byte kind) {
        this.text = text;
        this.kind = kind;
    }

    /**
     * Null or empty text finishes at once. Kind 10 sits at half the bar width for 70 ticks. Other
     * text narrower than the bar stays still for 150 ticks; wider text scrolls 2 per tick for up
     * to 500.
     */
    public final void layout(Fonts font) {
        if (this.text == null || this.text.length() == 0) {
            this.finished = true;
        } else {
            this.elapsed = 0;
            this.finished = false;
            this.chooseFont(font);
            if (this.kind == 10) {
                this.speed = 0;
                int barWidth = BattleScreen.barWidth;
                this.duration = 70;
                this.x = barWidth / 2;
            } else {
                this.textWidth = this.font.stringWidth(this.text);
                if (this.lifetime >= 0) {
                    // A non-negative lifetime adds 30 to the measured width.
                    this.textWidth += 30;
                }

                this.x = 0;
                this.duration = 500;
                this.y = 25;
                if (this.textWidth < BattleScreen.barWidth) {
                    this.speed = 0;
                    this.duration = 150;
                    this.x = BattleScreen.barWidth / 2 + this.textWidth / 2;
                } else {
                    this.speed = 2;
                }
            }
        }
    }

    /**
     * A supplied font wins. Otherwise kinds 0 and 10 get regular, 1 and 5 small, 2 bold, and any
     * other kind keeps the current font.
     */
    public final void chooseFont(Fonts font) {
        if (font != null) {
            this.font = font;
        } else {
            switch (this.kind) {
                case 0:
                    this.font = Fonts.regularFont;
                    break;
                case 1:
                case 5:
                    this.font = Fonts.smallFont;
                    break;
                case 10:
                    this.font = Fonts.regularFont;
                    return;
                case 2:
                    this.font = Fonts.boldFont;
            }

        }
    }

    /**
     * elapsed and x only advance while scrolling. It finishes when elapsed exceeds duration or x
     * passes textWidth + barWidth: text 300 wide in a 200 bar finishes after 251 ticks. Until then
     * y drops by 10 toward 0, from 25 to 15, 5 and 0.
     */
    public final void tick() {
        if (this.scrolling) {
            ++this.elapsed;
            this.x += this.speed;
        }

        if (this.elapsed > this.duration || this.x > this.textWidth + BattleScreen.barWidth) {
            this.finished = true;
        } else if (this.y > 0) {
            this.y -= 10;
            if (this.y < 0) {
                this.y = 0;
            }
        }

    }
}
