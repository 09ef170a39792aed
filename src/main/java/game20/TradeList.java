/*
 * Shows a list of SocialEntry rows, 30 pixels each, with a view action and a refresh action.
 * Refresh sends request 17 and sets the shared static timer to 40. tick counts that timer down,
 * and while it is above zero drawAll shows a spinning icon instead of the rows and pull-to-refresh
 * is blocked. Viewing the selected row, chosen by key or tap, opens a UnitMenuScreen for its
 * entry. setBounds reads the entry count only once for the scroll range, and updateScrollRange
 * recomputes the range from the current count.
 */
package game20;

public final class TradeList extends Tile {
    private Button primaryButton4;
    private Button secondaryButton4;
    private int itemCount;
    /**
     * Static, so every TradeList shares one countdown, measured in ticks, for the loading icon.
     */
    public static int timer;

    public static void initTimer() {
        timer = 0;
    }

    /**
     * Registers id 91 and clears the timer. The static initializer runs it after registering id
     * 94.
     */
    public static void cinitclone() {
        ClassRegistry.register(91);
        initTimer();
    }

    public TradeList(String title) {
        super(title, (byte) 4);
    }

    public final void setBounds(int posX, int posY, int w, int h, int padding2, int lineHeight) {
        this.x = posX;
        this.y = posY;
        this.width = w;
        this.height = h;
        this.padding = padding2;
        this.fontHeight = lineHeight;
        this.rowHeight = 30;
        // The starting range is negative when the rows fit in the view; updateScrollRange clamps
        // that case to zero.
        this.scroll = new Scroller(posX, posY, w, h, (this.entries.size() * this.rowHeight) - h, true);
        this.primaryButton4 = new Button(GameText.viewLabel, 0, this);
        this.secondaryButton4 = new Button(GameText.updateLabel, 1, this);
        if (!MainCanvas.mobileLayout) {
            this.defaultButton = this.primaryButton4;
            this.activeButton = this.secondaryButton4;
        }
        // The view button takes focus on every layout, but it is the default only on non-mobile
        // layouts.
        this.focusButton = this.primaryButton4;
    }

    public final void reset() {
        timer = 0;
    }

    public final void onMouseUp(int buttonId, int mode) {
        switch (buttonId) {
            case 0:
                if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
                    SocialEntry item = (SocialEntry) this.entries.get(this.selectedRow);
                    MainCanvas.openScreen(new UnitMenuScreen(item));
                    return;
                }
                return;
            case 1:
                // Refresh sends command 17 with empty arguments and shows the loading icon for 40
                // ticks.
                PacketSender2.getInstance().sendTypedCommand((byte) 17, "", 0, (byte) 0);
                timer = 40;
                return;
            default:
                return;
        }
    }

    public final void drawAll(Painter g) {
        g.setClipRect(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
        g.translate(0, -this.scroll.targetPosition);
        this.itemCount = 0;
        if (this.entries != null) {
            this.itemCount = this.entries.size();
        }
        // During the countdown the icon replaces the list, and super.drawAll is skipped.
        if (timer > 0) {
            Dialog.animatedIcon.draw((MainCanvas.frameCounter / 6) % Dialog.animatedIcon.frameCount, this.x + (this.width / 2), this.y + (this.height / 2), 0, 3, g);
            return;
        }
        for (int i = 0; i <= this.itemCount; i++) {
            if (i < this.entries.size() && i >= 0) {
                SocialEntry rc = (SocialEntry) this.entries.get(i);
                int p = this.y + (this.rowHeight * i);
                // The local player's own row uses box style 5 and the second fill colour; every
                // other row uses style 4 and the first colour.
                int w = rc.name.compareTo(WorldScene.localPlayer.name) == 0 ? 5 : 4;
                drawBox(g, (byte) w, (byte) -1, 0, this.rowHeight - 2, p, i == this.selectedRow);
                int x1 = this.x - 2;
                int nw = this.width + 4;
                g.drawImage(PanelRenderer.sprite35, (x1 + nw) - 47, (p - 1) + 2, 0);
                int color;
                switch (w) {
                    case 4:
                        color = -6790581;
                        break;
                    default:
                        color = -12537804;
                        break;
                }
                g.setColor(color);
                g.fillRect((x1 + nw) - 51, (p - 1) + 17, 22, 9);
                g.drawImage(PanelRenderer.sprite36, x1 + nw + -28, (p - 1) + 1, 0);
                PanelRenderer.drawTextWithOutline(g, rc.name, this.x + (this.padding << 1) + 16, p + (this.padding / 2), 0, 0, 7);
                Fonts.smallFont.draw(g, SocialEntry.typeName(rc.flags), this.x + (this.padding << 1) + 16 + 6, p + MainCanvas.lineHeight + -1, 0);
                Fonts.boldFont.draw(g, new StringBuffer(String.valueOf(rc.rank)).toString(), (this.x + -2 + this.width + 4) - 40, p + 15, 2);
                Fonts.regularFont.draw(g, new StringBuffer(String.valueOf(rc.score)).toString(), (this.x + -2 + this.width + 4) - 15, p + 7, 2);
                Character.drawPortrait(g, rc.colorA, rc.colorB, rc.colorC, this.x + (this.padding << 1) + 2, p + this.padding + 45, 2);
                PanelRenderer.texture77.draw(rc.pendingState, this.x + (this.padding << 1) + 16 + 1, p + this.padding + MainCanvas.lineHeight, 0, 3, g);
            }
        }
        super.drawAll(g);
    }

    public final void tick() {
        this.scroll.stepPhysics();
        if (timer > 0) {
            timer--;
        }
    }

    public final void activateShortcut() {
        int lastRow = this.selectedRow;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.consumeKey(2);
            if (this.selectedRow > 0) {
                this.selectedRow--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.consumeKey(8);
            if (this.selectedRow < this.entries.size() - 1) {
                this.selectedRow++;
            }
        }
        if (lastRow != this.selectedRow) {
            // Keeps the selected row a quarter of the height below the top. For example, row 5 in
            // a 200 pixel view gives 150 - 50 = 100.
            int offset = (this.selectedRow * this.rowHeight) - (this.height / 4);
            this.scroll.setPosition(offset);
        }
        super.activateShortcut();
        refreshSelection();
    }

    public final void updateHover() {
        this.scroll.handleInput();
        if (MainCanvas.pointerReleased && this.entries.size() > 0 && MainCanvas.inBounds(this.x, this.y, this.width, this.height)) {
            MainCanvas.pointerReleased = false;
            int i = ((MainCanvas.pointerY - this.y) + this.scroll.targetPosition) / this.rowHeight;
            if (i >= 0 && i < this.entries.size()) {
                this.selectedRow = i;
                this.primaryButton4.activate();
            }
        }
        // Pulling the list down more than one row past its top triggers a refresh unless a refresh
        // is still counting down. For example, targetPosition -31 with rowHeight 30 triggers it.
        // The drag flag is cleared so the refresh fires once per drag.
        if (MainCanvas.pointerDragged && this.scroll.targetPosition < -this.rowHeight && timer <= 0) {
            this.secondaryButton4.activate();
            MainCanvas.pointerDragged = false;
        }
    }

    public final void updateScrollRange() {
        int count = this.entries.size();
        // For example, 12 rows of 30 in a 300 pixel view give a maximum of 60; 8 rows give -60,
        // which is stored as 0.
        int pixels = (count * this.rowHeight) - this.height;
        // The range is set when the rows overflow the view. Otherwise the maximum is zero.
        if (pixels > 0) {
            this.scroll.maxPosition = pixels;
        } else {
            this.scroll.maxPosition = 0;
        }
    }

    public static void clears() {
        timer = 0;
    }

    static {
        // Registers id 94 and then runs cinitclone, which registers id 91 and clears the timer.
        Static.regClass(94);
        cinitclone();
    }
}
