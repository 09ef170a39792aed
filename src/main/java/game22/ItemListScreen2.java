/*
 * Fixed-size panel that draws a stack of layered sprites, each showing one frame chosen by
 * server-supplied values, plus close, exchange and decoration buttons. layout sizes and centres
 * the panel, builds the sprite table and places buttons either as on-screen touch buttons or as
 * soft-key slots. setValues must run after layout, since it writes into the per-row frame array
 * layout creates; it also decides whether the last, animated sprite is shown. The exchange and
 * decoration buttons send a single byte through PacketSender3; close shuts all screens.
 */
package game22;

public final class ItemListScreen2 extends PopupPanel {
    /**
     * Positioned sprite rows drawn in order, later rows over earlier ones.
     */
    private int[][] spriteLayout;
    /**
     * Current frame per sprite row; row 0 is never written by setValues and stays at frame 0.
     */
    private int[] frameIndices;
    private ButtonWidget decorationButton;
    private ButtonWidget exchangeButton;
    /**
     * Shown only when the last setValues call had no zero value.
     */
    private boolean lastFrameVisible = false;

    @Override
    public final void layout() {
        width = 160;
        height = 150;
        x = GameCanvas.centerX - width / 2;
        // Shifted up by half a button height to leave room for the buttons placed below the panel.
        y = (GameCanvas.centerY - (height / 2)) - (ButtonWidget.defaultHeight / 2);
        // Rows: {sprite id, frame count, x offset, y offset, anchor, extra}
        spriteLayout = new int[][]{new int[]{50, 1, 0, -8, 33, -1}, new int[]{51, 2, 0, -103, 3, 0}, new int[]{52, 2, -12, -74, 3, 0}, new int[]{53, 2, 4, -58, 3, 0}, new int[]{54, 2, -30, -28, 3, 0}, new int[]{55, 2, 30, -28, 3, 0}, new int[]{56, 2, 10, -83, 3, 1}, new int[]{57, 2, 22, -53, 3, 1}, new int[]{58, 2, -19, -47, 3, 1}, new int[]{59, 2, 0, -25, 3, 1}, new int[]{60, 2, -18, -8, 3, 2}, new int[]{61, 2, 21, -12, 3, 2}, new int[]{62, 2, 0, -120, 3, 3}, new int[]{63, 3, 0, -8, 33, -1}};
        items.clear();
        frameIndices = new int[spriteLayout.length];
        decorationButton = new ButtonWidget(GameTextTable.decorationLabel, 0, this);
        exchangeButton = new ButtonWidget(GameTextTable.exchangeLabel, 1, this);
        button = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        // Touch devices get the close button at the top-right corner and the other two buttons
        // side by side under the panel; otherwise they fill the left, centre and right soft-key
        // slots.
        if (MainCanvas.hasPointerEvents) {
            button.configure(x + width + -13, y + 13, GamePanel.buttonA, "");
            items.add(button);
            if (exchangeButton != null) {
                exchangeButton.configure((x + (width / 2)) - (ButtonWidget.defaultWidth / 2) + -2, y + height + ButtonWidget.defaultHeight, null, exchangeButton.label);
                items.add(exchangeButton);
            }
            if (decorationButton != null) {
                decorationButton.configure((x + (width / 2)) + (ButtonWidget.defaultWidth / 2) + 2, y + height + ButtonWidget.defaultHeight, null, decorationButton.label);
                items.add(decorationButton);
            }
            lowerLeftWidget = button;
            topWidget = exchangeButton;
            lowerRightWidget = decorationButton;
            return;
        }
        leftWidget = decorationButton;
        centerWidget = exchangeButton;
        rightWidget = button;
    }

    @Override
    public final void handleDrag(int action, int value) {
        switch (action) {
            case -1:
                MainCanvas.closeAllScreens();
                return;
            // Actions 0 and 1 are the ids given to the decoration and exchange buttons, forwarded
            // as the byte sent.
            case 0:
                PacketSender3.getInstance().sendByte10((byte) 0);
                return;
            case 1:
                PacketSender3.getInstance().sendByte10((byte) 1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void drawInfo(Painter painter) {
        MainCanvas.resetClip(painter);
        // Sprite offsets are relative to the horizontal centre and a baseline 140 px below the
        // panel top.
        int baseY = y + 140;
        int midX = x + (width / 2);
        // Frame uses frameWidth plus 5 px on each side rather than the panel width.
        drawScrollFrame(painter, x - 5, y, frameWidth + 10, height);
        for (int index = 0; index < spriteLayout.length; index++) {
            SpriteFrame frame = ImageCache.getFrame((short) spriteLayout[index][0], ImageCache.spriteSheet, (short) 9000);
            if (index == spriteLayout.length - 1) {
                if (frame != null && frame.image != null && lastFrameVisible) {
                    // Sprite sheets stack frames vertically: a 60 px tall image with 2 frames
                    // gives 30 px frames, frame 1 starting at y 30.
                    int frameHeight = frame.height / spriteLayout[index][1];
                    // Last row cycles through its frames with the global frame tick instead of a
                    // stored index.
                    painter.drawRegion(frame.image, 0, (MainCanvas.frameTick % spriteLayout[index][1]) * frameHeight, frame.width, frameHeight, 0, midX + spriteLayout[index][2], baseY + spriteLayout[index][3], spriteLayout[index][4]);
                }
            } else if (frame != null && frame.image != null) {
                int frameHeight = frame.height / spriteLayout[index][1];
                painter.drawRegion(frame.image, 0, frameIndices[index] * frameHeight, frame.width, frameHeight, 0, midX + spriteLayout[index][2], baseY + spriteLayout[index][3], spriteLayout[index][4]);
            }
        }
        MainCanvas.resetClip(painter);
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                ButtonWidget widget = (ButtonWidget) items.get(index);
                widget.drawButton(painter, widget.posX, widget.posY);
            }
        }
        super.drawWidgets(painter);
    }

    @Override
    public final void reset() {
        super.reset();
    }

    /**
     * Empty input returns before touching lastFrameVisible, so the previous visibility stays.
     */
    public final void setValues(byte[] values) {
        boolean allNonZero = true;
        if (values.length == 0) {
            return;
        }
        for (int index = 0; index < values.length; index++) {
            // values[i] sets row i+1; values past the table are ignored for frames but still
            // counted in the zero check. Example: {1,0,1} sets rows 1-3 to 1,0,1 and hides the
            // last sprite.
            if (index + 1 < frameIndices.length) {
                frameIndices[index + 1] = values[index];
            }
            if (values[index] == 0) {
                allNonZero = false;
            }
        }
        lastFrameVisible = allNonZero;
    }
}
