/*
 * Shows a 260×215 lucky-roll window centred on the screen, built on the shared LuckyWheel base.
 * The constructor derives the wheel centre and a label column from that size, loads the image
 * strips, and places two lucky buttons and a close button. Placement differs for pointer and key
 * input. Button releases are turned into network sends or a return to the previous panel. Each
 * draw retries loading the bonus image into slot 5, then adds a "QUAY" caption and the roll count
 * under the base drawing.
 */
package game19;

public final class LuckyRollPanel extends LuckyWheel {

    public static LuckyRollPanel instance;
    /**
     * Sprite-cache id for images[5]; while it stays -1, loadBonusImage does nothing.
     */
    public short imageId;
    public short rollCount;
    public short rewardAmount;

    static {
        Static.regClass(135);
        cinitclone();
    }

    public LuckyRollPanel() {
        imageId = -1;
        rollCount = 0;
        rewardAmount = 0;
        state = 0;
        width = 260;
        height = 215;
        originX = MainCanvas.centerX - width / 2;
        originY = MainCanvas.centerY - height / 2;
        centerX = originX + 100;
        centerY = originY + height / 2 + 12;
        // For height 215 this is (215 - 25) / 5 + 5 = 43, so the lucky6 button sits 86 and the
        // lucky7 button 129 pixels below labelY.
        rowHeight = (height - 25) / 5 + 5;
        labelX = originX + width - 40;
        labelY = originY + 15 + rowHeight;
        images = null;
        loadImages();
        loadBonusImage();
        exitButton = new MenuItem(GameStrings.closeLabel, -1, this);
        lucky6Button = new MenuItem("", 2, 1, this);
        lucky7Button = new MenuItem("", 2, 2, this);
        lucky6Button.setLayout(labelX, labelY + (rowHeight << 1), lucky6Image, "");
        lucky7Button.setLayout(labelX, labelY + rowHeight * 3, lucky7Image, "");
        buttons = new ObjectList();
        buttons.add(lucky6Button);
        buttons.add(lucky7Button);
        buttons.add(exitButton);
        if (GameMain.hasPointer) {
            int closeX;
            // Keeps the close button at least 9 pixels from the right screen edge when the window
            // is wider than the screen.
            if ((closeX = originX + width - 13) > MainCanvas.screenWidth - 9) {
                closeX = MainCanvas.screenWidth - 9;
            }
            exitButton.setLayout(closeX, originY + 13, HudScreen.fontRegular, "");
        } else {
            UiRenderer.positionSlot(exitButton, 2);
            defaultButton = exitButton;
            selectedIndex = 1;
            lucky6Button.autoFrame = true;
        }
        checkItems();
        prizes = null;
    }

    @Override
    public final void onRelease(int command, int type) {

        switch (command) {
            case 2: {
                // Sends the button's second value as a byte, so the two lucky buttons send their
                // values 1 and 2 through the same call.
                PacketSender2.getInstance().sendByteOp13((byte) type);
                break;
            }
            case 1: {
                PacketSender2.getInstance().sendByteOp13((byte) 4);
                break;
            }
            case -1: {
                if (previous != null) {
                    // Returns to the panel this one was opened from and passes that panel's own
                    // predecessor along, so the back chain is kept.
                    previous.enterFrom(previous.previous);
                    break;
                }
                GameMain.hud.updateInput();
                break;
            }
        }
    }

    @Override
    public final void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            final Item cx = (Item) wheelItems.get(i);
            // The /1000 treats the MathUtil results as thousandths, which gives a radius of 66
            // pixels at angles 0, 45, …, 315.
            if (i < 8) {
                // outer ring of 8 slots
                cx.x = centerX + (MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000;
                cx.y = centerY + (MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66) / 1000;
            } else if (i % 2 == 0) {
                cx.x = centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
                cx.y = centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
            } else {
                cx.x = centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
                cx.y = centerY + (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            }
        }
    }

    @Override
    public final void loadImages() {
        // The array is built once; later calls only reload the sprite strips if lucky8Image is
        // still null.
        if (images == null) {
            images = new GameImage[6];
            for (int i = 0; i < images.length; ++i) {
                // slot 5 is filled from the sprite cache
                if (i != 5) {
                    images[i] = GameImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
                }
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new SpriteFrames(GameImage.loadResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new SpriteFrames(GameImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new SpriteFrames(GameImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadBonusImage() {
        // Runs on every draw until the cache returns a sprite, so images[5] fills in whenever
        // imageId is set and the sprite becomes available.
        if (images[5] == null && imageId != -1) {
            final SpriteSlot sprite;
            if ((sprite = SpriteCache.getSprite(imageId, SpriteCache.spriteStore, (short) 23000)) != null) {
                images[5] = sprite.sprite;
            }
        }
    }

    @Override
    public final void drawPanel(final ScreenGraphics screenGraphics) {
        loadBonusImage();
        super.drawPanel(screenGraphics);
        Fonts.textFont.drawText(screenGraphics, "QUAY", labelX, labelY + rowHeight + 5 - 12, 2);
        // rollCount is drawn one row below labelY, and the caption sits 12 pixels above it.
        UiRenderer.drawTextBorder(screenGraphics, new StringBuffer().append(rollCount).toString(), labelX, labelY + rowHeight + 5, 2, 4);
    }

    @Override
    public final int getLuckyValue() {
        return this.rewardAmount;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntRegistry.addValue(84); initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
