/*
 * Builds a fixed 160x150 panel that draws item images from a layout table, with buttons that send
 * a byte through PacketSender2 or close the dialogs. layout must run before render or setFrames,
 * because it creates itemLayout and the frames array they index. setFrames stores per-item frame
 * indices from incoming bytes and decides whether the last item animates. render then draws one
 * vertical slice of each image.
 */
package game26;

public final class ToolbarWidget extends Dialog {

    public final void layout() {
        this.width = 160;
        this.height = 150;
        this.posX = LoopCanvas.centerX - this.width / 2;
        this.posY = LoopCanvas.centerY - this.height / 2 - ActionButton.defaultHeight / 2;
        // Each row holds an image id, the number of frames stacked in the image, x and y offsets
        // from width/2 and posY+140, and the anchor for drawRegion; the sixth column is not read
        // here.
        this.itemLayout = new int[][]{{50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0}, {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0}, {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1}, {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2}, {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}};

        // clear existing items if any and set up empty frames for animations
        this.widgets.clear();
        this.frames = new int[this.itemLayout.length];

        // setup buttons
        this.nextButton = new ActionButton(Strings.decorateLabel, 0, this);
        this.prevButton = new ActionButton(Strings.exchangeGiftLabel, 1, this);
        this.actionButton = new ActionButton(Strings.closeLabel, -1, this);

        // lay out buttons for pointer devices
        if (PirateGame.hasPointerEvents) {
            // On pointer devices, close sits at the top-right corner and the two action buttons
            // sit side by side under the panel. The early return leaves the left, bottom and right
            // panels unset.
            this.actionButton.setLayout(this.posX + this.width - 13, this.posY + 13, GameScreen.fontSmall, "");
            this.widgets.add(this.actionButton);
            if (this.prevButton != null) {
                this.prevButton.setLayout(this.posX + this.width / 2 - ActionButton.defaultWidth / 2 - 2, this.posY + this.height + ActionButton.defaultHeight, null, this.prevButton.label);
                this.widgets.add(this.prevButton);
            }
            if (this.nextButton != null) {
                this.nextButton.setLayout(this.posX + this.width / 2 + ActionButton.defaultWidth / 2 + 2, this.posY + this.height + ActionButton.defaultHeight, null, this.nextButton.label);
                this.widgets.add(this.nextButton);
            }
            this.sidePanel = this.actionButton;
            this.topPanel = this.prevButton;
            this.secondaryPanel = this.nextButton;
            return;
        }

        // assign buttons to panels for non-pointer devices
        this.leftPanel = this.nextButton;
        this.bottomPanel = this.prevButton;
        this.rightPanel = this.actionButton;
    }

    // actions for buttons
    public final void onRelease(int action, int id) {
        switch (action) {
            // Action 0 comes from the decorate button and action 1 from the gift button; each
            // sends its own number as the byte.
            case 0:
                PacketSender2.getInstance().sendByte2((byte) 0);
                break;
            case 1:
                PacketSender2.getInstance().sendByte2((byte) 1);
                break;
            case -1:
                PirateGame.closeAllDialogs();
                break;
        }
    }

    // draw the toolbar
    public final void render(GraphicsWrapper c) {
        PirateGame.translateGraphics(c);
        int textY = this.posY + 140;
        int textX = this.posX + this.width / 2;
        // The frame is sized from targetWidth, not width, and widened by 5 pixels on each side.
        drawAltFramedPanel(c, this.posX - 5, this.posY, this.targetWidth + 10, this.height);
        for (int i = 0; i < this.itemLayout.length; i++) {
            ModelRef sprite = Cache.getImage((short) this.itemLayout[i][0], Cache.itemImages, (short) 9000);
            if (i == this.itemLayout.length - 1) {
                // the last item cycles through its frames once all frames are ready
                if (sprite != null && sprite.model != null && this.framesReady) {
                    // With image height 90 and 3 frames, each slice is 30 pixels; frame tick 7
                    // gives 7 % 3 = 1, so the source y is 30.
                    int heightSplit = sprite.height / this.itemLayout[i][1];
                    c.drawRegion(sprite.model, 0, PirateGame.frameTick % this.itemLayout[i][1] * heightSplit, sprite.width, heightSplit, 0, textX + this.itemLayout[i][2], textY + this.itemLayout[i][3], this.itemLayout[i][4]);
                }
            } else if (sprite != null && sprite.model != null) {
                int heightSplit = sprite.height / this.itemLayout[i][1];
                c.drawRegion(sprite.model, 0, this.frames[i] * heightSplit, sprite.width, heightSplit, 0, textX + this.itemLayout[i][2], textY + this.itemLayout[i][3], this.itemLayout[i][4]);
            }
        }
        PirateGame.translateGraphics(c);
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                ActionButton widget;
                (widget = (ActionButton) this.widgets.get(i)).draw(c, widget.x, widget.y);
            }
        }
        super.drawWidgets(c);
    }

    public final void update() {
        super.update();
    }

    // set item animation frames and check if all frames are ready
    public final void setFrames(byte[] b) {
        boolean ready = true;
        // An empty array leaves frames and framesReady unchanged.
        if (b.length == 0) {
            return;
        }
        for (int i = 0; i < b.length; ++i) {
            if (i + 1 < this.frames.length) {
                // Byte i goes to item i+1, so setFrames never changes item 0 and ignores bytes
                // past the table end. Any zero byte clears readiness: for {2,0,1}, items 1 to 3
                // get frames 2, 0 and 1, and framesReady becomes false.
                this.frames[i + 1] = b[i];
            }
            if (b[i] == 0) {
                ready = false;
            }
        }
        this.framesReady = ready;
    }

    private int[][] itemLayout;

    private int[] frames;

    private ActionButton nextButton;

    private ActionButton prevButton;

    private boolean framesReady = false;

}
