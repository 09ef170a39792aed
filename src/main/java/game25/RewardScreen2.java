/*
 * Draws a picture built from layered sprite frames whose positions come from a fixed table, with
 * each layer's frame picked by a value set through setRewards. setup must run before setRewards or
 * draw, because it creates the table and the value array. Two buttons send byte 0 or 1 through
 * PacketSender3 and leave the dialog open, while the close button closes all dialogs. The last
 * layer animates only once every received value is non-zero.
 */
package game25;

public final class RewardScreen2 extends Dialog {
    private int[][] rewardTable;
    private int[] rewardValues;
    private Widget okButton;
    private Widget cancelButton;
    private boolean hasRewards;

    @Override
    public final void setup() {
        this.width = 160;
        this.height = 150;
        this.left = LoopCanvas.centerX - this.width / 2;
        // The panel is raised by half a button height, which leaves room for the buttons placed
        // below it.
        this.top = LoopCanvas.centerY - this.height / 2 - Widget.defaultHeight / 2;
        // Each row holds a sprite id, a count of frames stacked vertically, x and y offsets from
        // the panel's centre and baseline, and the anchor passed to drawRegion.
        this.rewardTable = new int[][]{{50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0}, {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0}, {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1}, {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2}, {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}};
        this.children.clear();
        // There is one value per table row, all starting at 0, so each layer first shows its top
        // frame.
        this.rewardValues = new int[this.rewardTable.length];
        this.okButton = new Widget(GameText.decorLabel, 0, this);
        this.cancelButton = new Widget(GameText.exchangeLabel, 1, this);
        this.confirmButton = new Widget(GameText.closeLabel, -1, this);
        // Pointer devices get on-screen placement: close at the top-right corner, then exchange
        // and decor side by side below the panel. Keypad devices map the same buttons to the soft
        // keys instead.
        if(GameMain.hasPointerEvents) {
            this.confirmButton.layout(this.left + this.width - 13, this.top + 13, HudPanel.normalFont, "");
            this.children.add(this.confirmButton);
            if(this.cancelButton != null) {
                this.cancelButton.layout(this.left + this.width / 2 - Widget.defaultWidth / 2 - 2, this.top + this.height + Widget.defaultHeight, null, this.cancelButton.text);
                this.children.add(this.cancelButton);
            }
            if(this.okButton != null) {
                this.okButton.layout(this.left + this.width / 2 + Widget.defaultWidth / 2 + 2, this.top + this.height + Widget.defaultHeight, null, this.okButton.text);
                this.children.add(this.okButton);
            }
            this.upperButton = this.confirmButton;
            this.topButton = this.cancelButton;
            this.lowerButton = this.okButton;
        } else {
            this.leftButton = this.okButton;
            this.bottomButton = this.cancelButton;
            this.rightButton = this.confirmButton;
        }
    }

    @Override
    public final void onRelease(final int code, final int arg) {
        switch(code) {
            case 0:
                // Codes 0 and 1 come from the decor and exchange buttons and only send a byte.
                // Only code -1 closes the dialog.
                PacketSender3.getInstance().sendByteG((byte)0);
                break;
            case 1:
                PacketSender3.getInstance().sendByteG((byte)1);
                break;
            case -1:
                GameMain.closeAllDialogs();
                break;
        }
    }

    @Override
    public final void draw(final Painter graphics) {
        GameMain.applyCameraOffset(graphics);
        final int baseY = this.top + 140;
        final int midX = this.left + this.width / 2;
        drawFrame(graphics, this.left - 5, this.top, this.maxWidth + 10, this.height);
        // Frame height is the sprite height divided by the row's frame count. For example, a
        // 40-pixel sprite in a two-frame row gives 20-pixel frames, and a value of 1 reads from y
        // 20. The last row cycles animFrame % 3 instead of using a stored value.
        for(int i = 0; i < this.rewardTable.length; ++i) {
            final SpriteFrame spriteFrame = ImageCache.getSprite((short)this.rewardTable[i][0], ImageCache.cache, (short)9000);
            if(i == this.rewardTable.length - 1) {
                if(spriteFrame != null && spriteFrame.image != null && this.hasRewards) {
                    final int frameHeight = spriteFrame.height / this.rewardTable[i][1];
                    graphics.drawRegion(spriteFrame.image, 0, GameMain.animFrame % this.rewardTable[i][1] * frameHeight, spriteFrame.width, frameHeight, 0, midX + this.rewardTable[i][2], baseY + this.rewardTable[i][3], this.rewardTable[i][4]);
                }
            } else if(spriteFrame != null && spriteFrame.image != null) {
                final int frameHeight = spriteFrame.height / this.rewardTable[i][1];
                graphics.drawRegion(spriteFrame.image, 0, this.rewardValues[i] * frameHeight, spriteFrame.width, frameHeight, 0, midX + this.rewardTable[i][2], baseY + this.rewardTable[i][3], this.rewardTable[i][4]);
            }
        }
        GameMain.applyCameraOffset(graphics);
        if(this.children != null) {
            for(int i = 0; i < this.children.size(); ++i) {
                final Widget widget = (Widget)this.children.get(i);
                widget.drawAt(graphics, widget.originX, widget.originY);
            }
        }
        super.drawControls(graphics);
    }

    @Override
    public final void update() {
        super.update();
    }

    /**
     * Byte i is stored at layer i + 1, so row 0 is never changed, and with 14 rows at most 13
     * bytes are kept. hasRewards becomes false if any byte is zero, including bytes beyond that
     * limit. An empty array returns before hasRewards is touched. For example, {1, 0, 2} sets rows
     * 1 to 3 to 1, 0 and 2 and clears hasRewards.
     */
    public final void setRewards(final byte[] array) {
        boolean hasRewards = true;
        if(array.length == 0) return;
        for(int i = 0; i < array.length; ++i) {
            if(i + 1 < this.rewardValues.length) this.rewardValues[i + 1] = array[i];
            if(array[i] == 0) hasRewards = false;
        }
        this.hasRewards = hasRewards;
    }
}
