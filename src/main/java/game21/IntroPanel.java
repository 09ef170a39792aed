/*
 * Dialog that draws a picture built from a table of sprite rows, each at one frame chosen by a
 * per-row counter, with three buttons. initLayout must run first because it builds the table and
 * the counters. setData then fills the counters and decides whether the last row animates, and
 * paint reads both to pick frames. Releasing a button either closes every dialog or sends one of
 * two byte codes.
 */
package game21;

public final class IntroPanel extends Dialog {
    /**
     * In each row, column 1 splits a sheet's height into frames, and columns 2 and 3 are offsets
     * from the dialog's centre x and from y + 140.
     */
    private int[][] entries12;

    /**
     * Frame index per table row, filled by setData from row 1 on; row 0 stays at frame 0, and
     * paint never reads the last row's value.
     */
    private int[] counts;

    private Widget rightArrow;

    private Widget leftArrow;

    /**
     * While false, the last table row is not drawn at all.
     */
    private boolean allValid = false;

    public void initLayout() {
        this.width = 160;
        this.height = 150;
        this.x = GameCanvas.centerX - this.width / 2;
        // Raised by half a button height to leave room for the buttons placed below the panel at y
        // + height + defaultBoxHeight.
        this.y = GameCanvas.centerY - this.height / 2 - Widget.defaultBoxHeight / 2;
        // Each row: sprite id, frame count, x offset, y offset, anchor, extra value
        int[][] layout = new int[][]{
            {50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0},
            {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0},
            {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1},
            {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2},
            {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}
        };
        this.entries12 = layout;
        this.components.clear();
        this.counts = new int[this.entries12.length];
        this.rightArrow = new Widget(TextResources.DecorationLabel, 0, this);
        this.leftArrow = new Widget(TextResources.ExchangeGiftLabel, 1, this);
        this.lastButton = new Widget(TextResources.CloseLabel, -1, this);
        if (MainCanvas.hasPointerEvents) {
            // The close button sits 13 pixels in from the top-right corner; the other two flank
            // the panel's centre below it, with a 2-pixel gap on each side.
            this.lastButton.configure(this.x + this.width - 13, this.y + 13, CardPanel.titleFont,
                "");
            this.components.add(this.lastButton);
            if (this.leftArrow != null) {
                this.leftArrow.configure(this.x + this.width / 2 -
                    Widget.defaultBoxWidth / 2 - 2, this.y + this.height +
                    Widget.defaultBoxHeight,
                    (SpriteRef)null, this.leftArrow.text);
                this.components.add(this.leftArrow);
            }
            if (this.rightArrow != null) {
                this.rightArrow.configure(this.x + this.width / 2 +
                    Widget.defaultBoxWidth / 2 + 2, this.y + this.height +
                    Widget.defaultBoxHeight,
                    (SpriteRef)null, this.rightArrow.text);
                this.components.add(this.rightArrow);
            }
            this.lowerButton = this.lastButton;
            this.upperButton = this.leftArrow;
            this.lowerSideButton = this.rightArrow;
        } else {
            // Without pointer input the buttons stay out of components and fill the left, centre
            // and right soft-key slots.
            this.leftButton = this.rightArrow;
            this.centerButton = this.leftArrow;
            this.rightButton = this.lastButton;
        }
    }

    public void onRelease(int buttonId, int param) {
        switch(buttonId) {
            case -1:
                MainCanvas.closeAllDialogs();
                return;
            case 0:
                // Ids 0 and 1 send byte 0 and byte 1; any other id does nothing.
                MessageSender.getInstance().sendUsernamePassword((byte)0);
                return;
            case 1:
                MessageSender.getInstance().sendUsernamePassword((byte)1);
                break;
            default:
                break;
        }
    }

    public void paint(Painter painter) {
        MainCanvas.resetClip(painter);
        int baseY = this.y + 140;
        int midX = this.x + this.width / 2;
        drawScrollFrame(painter, this.x - 5, this.y, this.targetWidth + 10, this.height);
        for (int entry = 0; entry < this.entries12.length; ++entry) {
            ImageRef sprite = SpriteCache.get((short)this.entries12[entry][0],
                SpriteCache.spriteGroup, (short)9000);
            if (entry == this.entries12.length - 1) {
                // The last entry animates only when every slot is filled
                if (sprite != null && sprite.image != null && this.allValid) {
                    // Three-frame sheet cycled by the global frame counter: a height of 60 gives
                    // frameHeight 20, and frameStep 7 gives source y 7 % 3 * 20 = 20.
                    int frameHeight = sprite.height / this.entries12[entry][1];
                    painter.drawRegion(sprite.image, 0, MainCanvas.frameStep %
                        this.entries12[entry][1] * frameHeight, sprite.width, frameHeight,
                        0, midX + this.entries12[entry][2], baseY +
                        this.entries12[entry][3], this.entries12[entry][4]);
                }
            } else if (sprite != null && sprite.image != null) {
                int frameHeight = sprite.height / this.entries12[entry][1];
                // Source y is counter times frame height, so a 40-pixel two-frame sheet with
                // counter 1 draws its lower 20 pixels.
                painter.drawRegion(sprite.image, 0, this.counts[entry] * frameHeight, sprite.width, frameHeight, 0,
                    midX + this.entries12[entry][2], baseY + this.entries12[entry][3],
                    this.entries12[entry][4]);
            }
        }
        MainCanvas.resetClip(painter);
        if (this.components != null) {
            for (int i = 0; i < this.components.size(); ++i) {
                Widget widget = (Widget)this.components.get(i);
                widget.draw(painter, widget.posX, widget.posY);
            }
        }
        super.drawButtons(painter);
    }

    public void tick() {
        super.tick();
    }

    public void setData(byte[] data) {
        boolean complete = true;
        // Empty input leaves the counters and allValid unchanged.
        if (data.length == 0) {
            return;
        }

        // Byte i goes to counter i + 1, so {1, 0, 1} sets counters 1 to 3 and leaves allValid
        // false; bytes past the last counter are dropped but still take part in the zero check.
        for (int i = 0; i < data.length; ++i) {
            if (i + 1 < this.counts.length) {
                this.counts[i + 1] = data[i];
            }

            if (data[i] == 0) {
                complete = false;
            }
        }

        this.allValid = complete;
    }
}
