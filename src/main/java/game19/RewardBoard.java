/*
 * Shows a fixed board of sprite pieces whose frames come from setValues, with two choice buttons
 * and a close button. layout must run first, because it builds the sprite table, allocates values
 * and places the buttons: on screen for pointer devices, or as soft-key panels otherwise.
 * setValues fills frame indices for every row but the first, and enables the animated last row
 * only when every value is non-zero. Choosing either button sends its action number through
 * PacketSender2, and close clears the screens.
 */
package game19;

public final class RewardBoard extends DialogWidget {
    private int[][] rows;
    private int[] values;
    private MenuItem leftArrow;
    private MenuItem rightArrow;
    private boolean hasValues = false;

    public final void layout() {
        this.width = 160;
        this.height = 150;
        this.x = MainCanvas.centerX - this.width / 2;
        // The board is centred, then lifted by half a button height to leave room for the buttons
        // below it.
        this.y = MainCanvas.centerY - this.height / 2 - MenuItem.defaultHeight / 2;
        // each row: sprite id, frame count, x offset, y offset, anchor, extra value
        this.rows = new int[][]{{50, 1, 0, -8, 33, -1},
                                {51, 2, 0, -103, 3, 0},
                                {52, 2, -12, -74, 3, 0},
                                {53, 2, 4, -58, 3, 0},
                                {54, 2, -30, -28, 3, 0},
                                {55, 2, 30, -28, 3, 0},
                                {56, 2, 10, -83, 3, 1},
                                {57, 2, 22, -53, 3, 1},
                                {58, 2, -19, -47, 3, 1},
                                {59, 2, 0, -25, 3, 1},
                                {60, 2, -18, -8, 3, 2},
                                {61, 2, 21, -12, 3, 2},
                                {62, 2, 0, -120, 3, 3},
                                {63, 3, 0, -8, 33, -1}};
        // Clearing children first keeps repeated layout calls from adding the buttons twice.
        this.children.clear();
        this.values = new int[this.rows.length];
        this.leftArrow = new MenuItem(GameStrings.firstChoiceLabel, 0, this);
        this.rightArrow = new MenuItem(GameStrings.secondChoiceLabel, 1, this);
        this.mainButton = new MenuItem(GameStrings.closeLabel, -1, this);

        if(GameMain.hasPointer) {
            // With a pointer, the close button sits 13 px in from the top-right corner, and the
            // two choices sit side by side just below the board, rightArrow left of centre and
            // leftArrow right of it.
            this.mainButton.setLayout(this.x + this.width - 13, this.y + 13, HudScreen.fontRegular, "");
            this.children.add(this.mainButton);


            if(this.rightArrow != null) {
                this.rightArrow.setLayout(this.x + this.width / 2 - MenuItem.defaultWidth / 2 - 2, this.y + this.height + MenuItem.defaultHeight, null, this.rightArrow.label);
                this.children.add(this.rightArrow);
            }

            if(this.leftArrow != null) {
                this.leftArrow.setLayout(this.x + this.width / 2 + MenuItem.defaultWidth / 2 + 2, this.y + this.height + MenuItem.defaultHeight, null, this.leftArrow.label);
                this.children.add(this.leftArrow);
            }

            this.lowerPanel = this.mainButton;
            this.upperPanel = this.rightArrow;
            this.lowerAltPanel = this.leftArrow;
        } else {
            this.leftPanel = this.leftArrow;
            this.edgePanel = this.rightArrow;
            this.rightPanel = this.mainButton;
        }

    }

    public final void onRelease(int action, int param) {
        switch(action) {
            case -1:
                GameMain.clearScreens();
                break;
            case 0:
            case 1:
                // Sends the action, 0 or 1, as the byte for the chosen option.
                PacketSender2.getInstance().sendByteOp10((byte)action);
        }

    }

    public final void drawPanel(ScreenGraphics graphics) {
        GameMain.drawOverlays(graphics);
        // Row offsets are measured from the board's horizontal centre and from a baseline 140 px
        // below its top.
        int baseY = this.y + 140;
        int midX = this.x + this.width / 2;
        drawVerticalScroll(graphics, this.x - 5, this.y, this.maxWidth + 10, this.height);

        for(int row = 0; row < this.rows.length; ++row) {
            SpriteSlot sprite = SpriteCache.getSprite((short)this.rows[row][0], SpriteCache.slots, (short)9000);
            int mode;

            if(row == this.rows.length - 1) {
                if(sprite != null && sprite.sprite != null && this.hasValues) {
                    // Each sprite sheet is split vertically into frames of spriteHeight / frame
                    // count; the last row cycles its three frames with the global animation
                    // counter.
                    mode = sprite.spriteHeight / this.rows[row][1];
                    graphics.drawRegion(sprite.sprite, 0, GameMain.animFrame % this.rows[row][1] * mode, sprite.spriteWidth, mode, 0, midX + this.rows[row][2], baseY + this.rows[row][3], this.rows[row][4]);
                }
            } else if(sprite != null && sprite.sprite != null) {
                mode = sprite.spriteHeight / this.rows[row][1];
                // Other rows pick the frame given by values: a 40 px sheet with 2 frames and value
                // 1 draws the lower 20 px. setValues never writes row 0, so it stays on frame 0.
                graphics.drawRegion(sprite.sprite, 0, this.values[row] * mode, sprite.spriteWidth, mode, 0, midX + this.rows[row][2], baseY + this.rows[row][3], this.rows[row][4]);
            }
        }

        GameMain.drawOverlays(graphics);

        // The buttons are drawn after the second overlay pass, so they appear on top of it.
        if(this.children != null)
            for(int index = 0;index < this.children.size();index++) {
                MenuItem item = (MenuItem)this.children.get(index);
                item.drawAt(graphics, item.posX, item.posY);
            }

        super.drawSlots(graphics);
    }

    public final void reset() {
        super.reset();
    }

    public final void setValues(byte[] data) {
        boolean allSet = true;

        // Empty data leaves values and hasValues unchanged.
        if(data.length == 0) {
            return;
        }

        for(int i = 0; i < data.length; ++i) {
            // data[i] goes to row i + 1; bytes beyond the table are not stored, but they still
            // count in the all-non-zero check.
            if(i + 1 < this.values.length) {
                this.values[i + 1] = data[i];
            }

            if(data[i] == 0) {
                allSet = false;
            }
        }

        // True only when every received byte is non-zero, which enables the last, animated row.
        this.hasValues = allSet;
    }
}
