/*
 * Sets up and runs the bonus version of the lucky screen. It lays out a 260x215 panel centred on
 * the view, with a close button, two image buttons and slot positions around a centre left of the
 * middle. A side label shows quayCount. Clicks either close the screen or become server commands
 * through CommandSender. The sheets and button animations live in LuckyScreen's shared statics.
 * The header frame comes from ImageCache once imageId is set, and draw retries it each frame until
 * it loads.
 */
package game11;

public final class LuckyBonusScreen extends LuckyScreen {
    public static LuckyBonusScreen instance15;
    /**
     * Cache id of the header frame; -1 means none, so loadHeaderImage does nothing until it is
     * set.
     */
    public short imageId = -1;
    public short quayCount = 0;
    public short prizeValue = 0;

    
    static {
        Static.regClass(135);
        cinitclone();
    }

    public LuckyBonusScreen() {
        this.state = 0;
        this.width = 260;
        this.height = 215;
        this.left = GameView.centerX - this.width / 2;
        this.top = GameView.centerY - this.height / 2;
        this.centerX = this.left + 100;
        this.centerY = this.top + this.height / 2 + 12;
        // With height 215 this is (215 - 25) / 5 + 5 = 43; buttons A and B sit two and three rows
        // below labelY.
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.labelX = this.left + this.width - 40;
        this.labelY = this.top + 15 + this.rowHeight;
        // Clearing the shared sheet array makes loadImages reload it for this screen, which leaves
        // slot 5 for the cached header frame.
        LuckyScreen.images = null;
        this.loadImages();
        // imageId is still -1 here, so nothing loads yet; draw retries.
        this.loadHeaderImage();
        this.exitButton = new Button(GameText.closeLabel, -1, this);
        this.buttonA = new Button("", 2, 1, this);
        this.buttonB = new Button("", 2, 2, this);
        this.buttonA.setImage(this.labelX, this.labelY + (this.rowHeight << 1), LuckyScreen.image6, "");
        this.buttonB.setImage(this.labelX, this.labelY + this.rowHeight * 3, LuckyScreen.image7, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.buttonA);
        this.buttons.add(this.buttonB);
        this.buttons.add(this.exitButton);
        if (MainCanvas.hasPointerEvents) {
            int x;
            // Keeps the close icon at least 9 pixels inside the right screen edge.
            if ((x = this.left + this.width - 13) > GameView.screenWidth - 9) {
                x = GameView.screenWidth - 9;
            }
            this.exitButton.setImage(x, this.top + 13, InfoPanel.frameTop, "");
        } else {
            // Without pointer input the close button becomes a soft-key option and starts with
            // focus.
            InterfaceDrawer.positionOption(this.exitButton, 2);
            this.focusButton = this.exitButton;
            this.selected = 1;
            this.buttonA.animated = true;
        }
        LuckyScreen.checkLuckyItems();
        this.prizes = null;
    }

    
    /**
     * n picks the action: -1 closes, 1 sends the fixed byte 4 through sendByteThirteen, 2 forwards
     * n2 as that byte, and other values are ignored.
     */
    public final void onClick(final int n, final int n2) {
        switch (n) {
            case -1: {
                if (this.parent != null) {
                    this.parent.activateFrom(this.parent.parent);
                    return;
                }
                MainCanvas.gameState.goBack();
                return;
            }
            case 1: {
                CommandSender.getInstance().sendByteThirteen((byte)4);
                return;
            }
            case 2: {
                CommandSender.getInstance().sendByteThirteen((byte)n2);
                break;
            }
            default: {}
        }
    }

    
    /**
     * Reuses each item's bonus and cost fields as screen x and y. The first eight sit on a ring of
     * radius 66, 45 degrees apart, with cos and sin taken as scaled by 1000. Later items go on a
     * ring of radius 32: even indexes from 30 degrees, odd ones from 210, stepped 60 degrees per
     * pair, so i = 8 gives 30 + 4 * 60 = 270.
     */
    public final void layoutWheel() {
        for (int i = 0; i < LuckyScreen.wheelItems.size(); ++i) {
            final Item item;
            if (i < 8) {
                (item = (Item)LuckyScreen.wheelItems.get(i)).bonus = this.centerX + MathUtil.cos(MathUtil.angleIndex(i * 360 / 8)) * 66 / 1000;
                item.cost = this.centerY + MathUtil.sin(MathUtil.angleIndex(i * 360 / 8)) * 66 / 1000;
            }
            else if (i % 2 == 0) {
                (item = (Item)LuckyScreen.wheelItems.get(i)).bonus = this.centerX + 1 + (MathUtil.cos(MathUtil.angleIndex(30 + i / 2 * 360 / 6)) << 5) / 1000;
                item.cost = this.centerY + (MathUtil.sin(MathUtil.angleIndex(30 + i / 2 * 360 / 6)) << 5) / 1000;
            }
            else {
                (item = (Item)LuckyScreen.wheelItems.get(i)).bonus = this.centerX + 1 + (MathUtil.cos(MathUtil.angleIndex(210 + i / 2 * 360 / 6)) << 5) / 1000;
                item.cost = this.centerY + (MathUtil.sin(MathUtil.angleIndex(210 + i / 2 * 360 / 6)) << 5) / 1000;
            }
        }
    }

    
    public final void loadImages() {
        if (LuckyScreen.images == null) {
            LuckyScreen.images = new TileSheet[6];
            for (int i = 0; i < LuckyScreen.images.length; ++i) {
                // Index 5 is not loaded from a file here; loadHeaderImage fills it from the image
                // cache.
                if (i != 5) {
                    LuckyScreen.images[i] = TileSheet.loadScaled(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
                }
            }
        }
        if (LuckyScreen.image8 == null) {
            LuckyScreen.image8 = new Animation(TileSheet.loadScaled("/interface/lucky8.png"), 37, 27);
            LuckyScreen.image6 = new Animation(TileSheet.loadScaled("/interface/lucky6.png"), 40, 42);
            LuckyScreen.image7 = new Animation(TileSheet.loadScaled("/interface/lucky7.png"), 40, 42);
        }
    }

    
    private void loadHeaderImage() {
        FrameInfo frameInfo;
        // Skipped while slot 5 is filled or no imageId is set; a null cache result leaves the slot
        // empty for the next call.
        if (LuckyScreen.images[5] == null && this.imageId != -1 && (frameInfo = ImageCache.getFrame(this.imageId, ImageCache.spriteGroup, (short)23000)) != null) {
            LuckyScreen.images[5] = frameInfo.frame;
        }
    }

    
    @Override
    public final void draw(final Painter painter) {
        this.loadHeaderImage();
        super.draw(painter);
        // The label sits 12 pixels above the count, both centred on labelX one row below labelY.
        Fonts.labelFont.drawText(painter, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
        InterfaceDrawer.drawStyledText(painter, new StringBuffer().append(this.quayCount).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
    }

    
    @Override
    public final int getLuckyValue() {
        return this.prizeValue;
    }

    
    public static void initHelper() {
    }

    public static void cinitclone() {
        IntList.add(84);
        initHelper();
    }

    public static void clears() {
        LuckyBonusScreen.instance15 = null;
    }
}
