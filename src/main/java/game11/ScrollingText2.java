/*
 * A single HUD message that is either held in place or scrolled across the panel. layout must run
 * first to set width, speed, duration and position; update then advances it once per tick until
 * finished is set.
 */
package game11;

public final class ScrollingText2 {
    public String text;
    public byte type;
    private int textWidth;
    private int scrollSpeed;
    private int duration;
    public boolean scrolling;
    public int elapsed;
    public int x;
    public int yOffset;
    public boolean finished;
    public Fonts font;
    public short iconIndex;

    public ScrollingText2(String s, byte byte0) {
        finished = false;
        scrolling = true;
        iconIndex = -1;
        font = Fonts.defaultFont;
        elapsed = 0;
        text = s;
        type = byte0;
    }

    /**
     * Null or empty text ends at once. Type 10 is held centred for 70 ticks with no scrolling and
     * keeps its yOffset. An icon adds 30 to the width. Text narrower than the panel is held for
     * 150 ticks with x at panelWidth/2 + textWidth/2, for example 170 for a panel of 240 and a
     * width of 100. Wider text scrolls 2 per tick for at most 500 ticks.
     */
    public void layout(Fonts f) {
        if (text == null || text.length() == 0) {
            finished = true;
            return;
        }
        elapsed = 0;
        finished = false;
        setFont(f);
        if (type == 10) {
            scrollSpeed = 0;
            duration = 70;
            x = GameHud.panelWidth / 2;
            return;
        }
        textWidth = font.stringWidth(text);
        if (iconIndex >= 0) {
            textWidth += 30;
        }
        x = 0;
        duration = 500;
        yOffset = 25;
        if (textWidth < GameHud.panelWidth) {
            scrollSpeed = 0;
            duration = 150;
            x = GameHud.panelWidth / 2 + textWidth / 2;
        } else {
            scrollSpeed = 2;
        }
    }

    /**
     * A given font always wins. Otherwise the type chooses one, and types 3, 4, 6 to 9 and unknown
     * types keep the current font.
     */
    public void setFont(Fonts f) {
        if (f != null) {
            font = f;
            return;
        }
        switch (type) {
        case 0:
            font = Fonts.defaultFont;
            return;

        case 1:
        case 5:
            font = Fonts.smallFont;
            return;

        case 2:
            font = Fonts.largeFont;
            return;

        case 10:
            font = Fonts.defaultFont;
            break;
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
        default:
            break;
        }
    }

    /**
     * Finishes after duration ticks or once x passes textWidth plus panelWidth. Until then yOffset
     * drops by 10 per tick and stops at 0 (25, 15, 5, 0).
     */
    public void update() {
        if (scrolling) {
            elapsed++;
            x += scrollSpeed;
        }
        if (elapsed > duration || x > textWidth + GameHud.panelWidth) {
            finished = true;
        } else if (yOffset > 0) {
            yOffset -= 10;
            if (yOffset < 0) {
                yOffset = 0;
            }
        }
    }
}
