/*
 * Sets up the smaller lucky-wheel screen. The constructor sizes and centres the panel, loads the
 * shared wheel images, and builds play, auto and close buttons. onDrag turns their presses into
 * outgoing packets or closes the screen. layoutWheelItems places items on an outer ring of eight
 * and an inner ring. loadExtraIcon fills the sixth image slot from the sprite cache once iconId is
 * set. draw adds the spin count beside the base wheel, and getLuckyValue reports level.
 */
package game18;

public final class BonusWheelScreen extends LuckyWheel {
    public static BonusWheelScreen instance63;
    /**
     * Nothing in this class changes it; loadExtraIcon does nothing while it is -1.
     */
    public short iconId = -1;
    public short spinCount = 0;
    public short level = 0;

    public BonusWheelScreen() {
        this.state = 0;
        this.width = 260;
        this.height = 215;
        this.wheelX = GameCanvas.centerX - this.width / 2;
        this.wheelY = GameCanvas.centerY - this.height / 2;
        this.centerX = this.wheelX + 100;
        this.centerY = this.wheelY + this.height / 2 + 12;
        // With height 215, rowHeight is (215 - 25) / 5 + 5 = 43, the step used to stack the label
        // and buttons below infoY.
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.infoX = this.wheelX + this.width - 40;
        this.infoY = this.wheelY + 15 + this.rowHeight;
        // Clearing the shared array makes loadImages reload it for this screen, with slot 5 left
        // empty.
        images = null;
        this.loadImages();
        // iconId is still -1 here, so nothing loads yet; draw repeats this call each frame.
        this.loadExtraIcon();
        this.closeButton = new Button(UiText.closeLabel, -1, this);
        this.playButton = new Button("", 2, 1, this);
        this.autoButton = new Button("", 2, 2, this);
        this.playButton.configure(this.infoX, this.infoY + (this.rowHeight << 1), lucky6Image, "");
        this.autoButton.configure(this.infoX, this.infoY + this.rowHeight * 3, lucky7Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.playButton);
        this.buttons.add(this.autoButton);
        this.buttons.add(this.closeButton);
        if (MainCanvas.hasPointerEvents) {
            int bx = this.wheelX + this.width - 13;
            if (bx > GameCanvas.screenWidth - 9) {
                bx = GameCanvas.screenWidth - 9;
            }
            this.closeButton.configure(bx, this.wheelY + 13, InfoPanel.fontSmall, "");
        } else {
            PanelRenderer.positionWidget(this.closeButton, 2);
            this.rightWidget = this.closeButton;
            this.selectedButton = 1;
            this.playButton.animInLobby = true;
        }
        LuckyWheel.scanLuckyItems();
        prizes = null;
    }

    public void onDrag(int index, int dir) {
        // Index -1 is the id given to the close button, and it returns to the parent's parent or
        // to the game state. Index 2 sends dir only while state is 0.
        switch (index) {
            case -1: {
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                } else {
                    MainCanvas.gameState.activate();
                }
                return;
            }
            case 1: {
                OutgoingPackets.getInstance().sendByteThirteen((byte)4);
                return;
            }
            case 2: {
                if (this.state == 0) {
                    OutgoingPackets.getInstance().sendByteThirteen((byte)dir);
                }
                return;
            }
        }
    }

    public void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            Item it = (Item)wheelItems.get(i);
            if (i < 8) {
                // Trig values are scaled by 1000, so i = 2 gives angle 90 and a point 66 pixels
                // below the centre.
                it.rank = this.centerX + (Trig.cos(Trig.normalizeAngle(i * 360 / 8)) * 66 / 1000);
                it.power = this.centerY + (Trig.sin(Trig.normalizeAngle(i * 360 / 8)) * 66 / 1000);
                continue;
            }
            // Later items sit in opposite pairs on a 32-pixel ring: i = 8 lands at 30 + 4 * 60 =
            // 270 degrees and i = 9 at 210 + 240 = 450.
            if (i % 2 == 0) {
                it.rank = this.centerX + 1 + (Trig.cos(Trig.normalizeAngle(30 + i / 2 * 360 / 6)) * 32 / 1000);
                it.power = this.centerY + (Trig.sin(Trig.normalizeAngle(30 + i / 2 * 360 / 6)) * 32 / 1000);
                continue;
            }
            it.rank = this.centerX + 1 + (Trig.cos(Trig.normalizeAngle(210 + i / 2 * 360 / 6)) * 32 / 1000);
            it.power = this.centerY + (Trig.sin(Trig.normalizeAngle(210 + i / 2 * 360 / 6)) * 32 / 1000);
        }
    }

    public void loadImages() {
        if (images == null) {
            images = new ScalableImage[6];
            for (int i = 0; i < images.length; ++i) {
                // Slot 5 is not read from a resource.
                if (i == 5) continue;
                BonusWheelScreen.images[i] = ScalableImage.loadResource("/interface/lucky" + i + ".png");
            }
        }
        // The three sequences are built together, so testing lucky8Image alone guards all of them.
        if (lucky8Image == null) {
            lucky8Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadExtraIcon() {
        SpriteFrame sf;
        if (images[5] == null && this.iconId != -1 && (sf = SpriteCache.getSprite(this.iconId, SpriteCache.sprites23000, (short)23000)) != null) {
            images[5] = sf.image;
        }
    }

    public void draw(Canvas2D g) {
        this.loadExtraIcon();
        super.draw(g);
        // The label sits 12 pixels above the spin count.
        Fonts.statusFont.drawText(g, "QUAY", this.infoX, this.infoY + this.rowHeight + 5 - 12, 2);
        PanelRenderer.drawStringWithBorder(g, "" + this.spinCount, this.infoX, this.infoY + this.rowHeight + 5, 2, 4);
    }

    @Override
    public int getLuckyValue() {
        return this.level;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Class229.add(84);
        initStatics();
    }

    public static void clears() {
        instance63 = null;
    }

    static {
        Static.regClass(135);
        cinitclone();
    }
}
