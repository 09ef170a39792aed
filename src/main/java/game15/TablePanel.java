/*
 * A 160x150 popup that draws a picture built from stacked sprite layers described by rows. Every
 * row except the last shows the frame given by counts. setData fills counts from a byte array,
 * shifted by one so the first row stays on frame 0. The last row cycles through its frames with
 * animFrame, but only once every byte received was nonzero. Two buttons send byte 0 or 1 through
 * PacketSender2, and the close button closes all popups. init must run before paint or setData,
 * because it creates rows and counts.
 */
package game15;

public final class TablePanel extends Popup {
    // per row: sprite id, frame count, x and y offset from the panel center, draw anchor;
    // the last row is drawn only when hasData is set
    private int[][] rows;

    private Widget rightButton;

    private Widget leftButton;

    private int[] counts;

    private boolean hasData = false;

    @Override
    public final void init() {
        this.width = 160;
        this.height = 150;
        this.x = GameScreen2.centerX - this.width / 2;
        // The panel is centered, then raised by half a widget height so the buttons below it stay
        // centered as a group.
        this.y = GameScreen2.centerY - this.height / 2 - Widget.defaultHeight / 2;

        this.rows = new int[][] {
            { 50, 1, 0, -8, 33, -1 },
            { 51, 2, 0, -103, 3, 0 },
            { 52, 2, -12, -74, 3, 0 },
            { 53, 2, 4, -58, 3, 0 },
            { 54, 2, -30, -28, 3, 0 },
            { 55, 2, 30, -28, 3, 0 },
            { 56, 2, 10, -83, 3, 1 },
            { 57, 2, 22, -53, 3, 1 },
            { 58, 2, -19, -47, 3, 1 },
            { 59, 2, 0, -25, 3, 1 },
            { 60, 2, -18, -8, 3, 2 },
            { 61, 2, 21, -12, 3, 2 },
            { 62, 2, 0, -120, 3, 3 },
            { 63, 3, 0, -8, 33, -1 } };

        components.clear();
        // counts is created anew on each init, so every layer starts on frame 0 until setData
        // runs.
        counts = new int[rows.length];

        this.rightButton = new Widget(GameStrings.decorationLabel, 0, this);
        this.leftButton = new Widget(GameStrings.exchangeGiftLabel, 1, this);
        this.okButton = new Widget(GameStrings.closeLabel, -1, this);

        // For touch, the close button sits 13 pixels in from the top-right corner. The two buttons
        // sit one widget height below the panel, 2 pixels either side of center. Without touch,
        // the buttons are handed to the primary, tertiary and secondary slots instead.
        if (GameMain.touchEnabled) {

            this.okButton.configure(x + width - 13, y + 13, ItemPanel.headerFont, "");
            components.add(okButton);

            if (leftButton != null) {
                leftButton.configure(x + width / 2 - Widget.defaultWidth / 2 - 2, y + height + Widget.defaultHeight, null, leftButton.text);
                components.add(leftButton);
            }
            if (rightButton != null) {
                rightButton.configure(x + width / 2 + Widget.defaultWidth / 2 + 2, y + height + Widget.defaultHeight, null, rightButton.text);
                components.add(rightButton);
            }

            this.slotWidget3 = okButton;
            this.slotWidget5 = leftButton;
            this.slotWidget4 = rightButton;
        } else {
            this.primaryWidget = rightButton;
            this.tertiaryWidget = leftButton;
            this.secondaryWidget = okButton;
        }
    }

    @Override
    public final void onRelease(int id, int arg) {
        switch (id) {
            case -1:
                GameMain.closeAllPopups();
                break;
            case 0:
                PacketSender2.getInstance().sendByteTen((byte) 0);
                break;
            case 1:
                PacketSender2.getInstance().sendByteTen((byte) 1);
                break;
        }
    }

    @Override
    public final void paint(Painter c) {
        GameMain.applyCamera(c);

        // Layers are positioned from a point 140 pixels below the top. Their offsets are negative,
        // so they rise from there: row 62, with an offset of -120, lands at y+20.
        int elementY = y + 140;
        int centerX = x + width / 2;

        // The frame is 10 pixels wider than maxWidth and shifted left 5, so it extends equally on
        // both sides.
        drawFramedPanel(c, x - 10 / 2, y, maxWidth + 10, height);

        for (int i = 0; i < rows.length; ++i) {
            SpriteHandle sprite = ImageLoader
                    .getSprite((short) (rows[i])[0], ImageLoader.sprites, (short) 9000);

            int index;

            if (i == rows.length - 1) {
                if (!(sprite == null || sprite.image == null) && hasData) {
                    // Frame size is the sprite height divided by the row's frame count: a 40-high
                    // sprite with 2 frames gives 20, so frame 1 starts at offset 20.
                    index = sprite.height / (rows[i])[1];
                    c.drawRegion(
                            sprite.image,
                            0,
                            index * (GameMain.animFrame % (rows[i])[1]),
                            sprite.width,
                            index,
                            0,
                            centerX + (rows[i])[2],
                            elementY + (rows[i])[3],
                            (rows[i])[4]);
                }
            } else {
                if (!(sprite == null || sprite.image == null)) {
                    // Each frame is the sprite height divided by the row's frame count, and
                    // counts[i] picks the frame. A sprite that is missing or has no image skips
                    // its layer without stopping the rest.
                    index = sprite.height / (rows[i])[1];
                    c.drawRegion(
                            sprite.image,
                            0,
                            index * counts[i],
                            sprite.width,
                            index,
                            0,
                            centerX + (rows[i])[2],
                            elementY + (rows[i])[3],
                            (rows[i])[4]);
                }
            }
        }
        GameMain.applyCamera(c);
        if (this.components != null) {
            for (int i = 0; i < this.components.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.components.get(i))
                        .drawAt(c, widget.posX, widget.posY);
            }
        }

        super.paintWidgets(c);
    }

    @Override
    public final void reset() {
        super.reset();
    }

    public final void setData(byte[] data) {
        // An empty array changes nothing, so hasData keeps its earlier value.
        if (data.length == 0) {
            return;
        }
        boolean complete = true;

        // Byte i sets counts[i+1], and bytes beyond the last slot are only checked for zero. For
        // example, {1,0,2} sets counts[1..3] to 1, 0 and 2, and hasData becomes false.
        for (int i = 0; i < data.length; ++i) {
            if (i + 1 < counts.length) {
                counts[i + 1] = data[i];
            }
            if (data[i] == 0) {
                complete = false;
            }
        }

        this.hasData = complete;
    }
}
