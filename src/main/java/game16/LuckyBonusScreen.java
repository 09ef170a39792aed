/*
 * Builds a 260 by 215 bonus panel centred on the canvas, loads images and button sprites into
 * static fields shared with LuckyScreen, and puts two image buttons and a close button into one
 * widget list. Button commands become one-byte packets through PacketSender, and closing goes back
 * to the parent screen or opens the message box. layoutWheelItems stores each wheel item's screen
 * position in its minLevel and maxLevel fields, with eight items on an outer ring and the rest on
 * an inner one.
 */
package game16;

public final class LuckyBonusScreen extends LuckyScreen {
    public static LuckyBonusScreen instance;

    public LuckyBonusScreen() {
        this.imageId = -1;
        this.count = 0;
        this.bonus = 0;
        state = 0;
        width = 260;
        height = 215;
        x = GameCanvas.centerX - (width / 2);
        y = GameCanvas.centerY - (height / 2);
        centerWheelX = x + 100;
        centerWheelY = y + (height / 2) + 12;
        // With height 215 this gives ((215 - 25) / 5) + 5 = 43, so the two image buttons sit 86
        // and 129 pixels below labelY.
        rowHeight = ((height - 25) / 5) + 5;
        labelX = x + width - 40;
        labelY = y + 15 + rowHeight;
        // Clearing the shared array makes loadImages build it anew; slot 5 stays empty there and
        // is filled only by loadBonusImage.
        LuckyScreen.images = null;
        loadImages();
        // imageId is still -1 here, so this call returns at once; paint calls it again on every
        // frame, so the image shows up once imageId is set.
        loadBonusImage();
        spinBtn = new Widget(UiText.CloseButton, -1, this);
        spinBtn1 = new Widget("", 2, 1, this);
        secondSpinBtn = new Widget("", 2, 2, this);
        spinBtn1.configure(labelX, labelY + (rowHeight << 1), lucky6Sprite, "");
        secondSpinBtn.configure(labelX, labelY + rowHeight * 3, lucky7Sprite, "");
        widgets = new ItemList();
        widgets.add(spinBtn1);
        widgets.add(secondSpinBtn);
        widgets.add(spinBtn);
        // With pointer input the close button goes near the top-right corner, kept at least 9
        // pixels from the screen's right edge; otherwise key navigation starts with focus on it.
        if (GameCanvas2.hasPointerEvents) {
            int btnX = x + width - 13;
            if (btnX > GameCanvas.screenWidth - 9) {
                btnX = GameCanvas.screenWidth - 9;
            }
            spinBtn.configureText(btnX, y + 13, MenuPanel.fontNormal, "");
        } else {
            Draw.setNavigation(spinBtn, 2);
            focusWidget = spinBtn;
            focusIndex = 1;
            spinBtn1.animated = true;
        }
        initEffects();
        prizes = null;
    }

    public final void handleCommand(int commandId, int width1) {
        switch (commandId) {
            case -1: // Closing
                if (parent != null) {
                    parent.openFrom(parent.parent);
                } else {
                    GameCanvas2.messageBox.open();
                }
                break;
            case 1:
                // Sends the fixed byte 4, whereas command 2 forwards its second argument as the
                // byte.
                PacketSender.getInstance().sendByteCmdH((byte) 4);
                break;
            case 2:
                PacketSender.getInstance().sendByteCmdH((byte) width1);
                break;
        }
    }

    public final void layoutWheelItems() {
        // The first 8 slots form the outer ring, the rest alternate on the inner ring
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item) wheelItems.get(i);
            if (i < 8) {
                // Outer items sit 45 degrees apart at radius 66, with the trigonometric value
                // times the radius divided by 1000; i = 2 gives angle 90.
                int angle = MathUtil.normalizeAngle((360 * i) / 8);
                int radius = (66 * 1000) / 1000;
                int yy = radius;
                item.minLevel = centerWheelX + ((MathUtil.cos(angle) * radius) / 1000);
                item.maxLevel = centerWheelY + ((MathUtil.sin(angle) * yy) / 1000);
            } else {
                int angle;
                int radius;
                if (i % 2 == 0) {
                    // Inner items step 60 degrees by i / 2, with odd indices 180 degrees from even
                    // ones: i = 8 gives 30 + 240 = 270, and i = 9 gives 210 + 240 = 450 before
                    // normalizeAngle.
                    angle = MathUtil.normalizeAngle(30 + (360 * (i / 2)) / 6);
                } else {
                    angle = MathUtil.normalizeAngle(210 + (360 * (i / 2)) / 6);
                }
                radius = (32 * 1000) / 1000;
                int yy = radius;
                item.minLevel = centerWheelX + 1 + ((MathUtil.cos(angle) * radius) / 1000);
                item.maxLevel = centerWheelY + ((MathUtil.sin(angle) * yy) / 1000);
            }
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new ScaledImage[6];
            for (int i = 0; i < images.length; i++) {
                if (i != 5) {
                    images[i] = ScaledImage.loadScaled("/interface/lucky" + i + ".png");
                }
            }
        }
        if (lucky8Sprite == null) {
            ScaledImage buttonImg2 = ScaledImage.loadScaled("/interface/lucky8.png");
            lucky8Sprite = new SpriteFrames(buttonImg2, 37, 27);
            ScaledImage buttonImg1 = ScaledImage.loadScaled("/interface/lucky6.png");
            lucky6Sprite = new SpriteFrames(buttonImg1, 40, 42);
            ScaledImage buttonImg3 = ScaledImage.loadScaled("/interface/lucky7.png");
            lucky7Sprite = new SpriteFrames(buttonImg3, 40, 42);
        }
    }

    private void loadBonusImage() {
        // Skips loading when the image is already cached or no id is set yet; a failed load leaves
        // the slot empty so the next paint tries again.
        if (LuckyBonusScreen.images[5] != null || this.imageId == -1) {
            return;
        }
        Sprite s = ImageLoader.loadSprite(this.imageId, ImageLoader.archiveId, (short) 23000);
        if (s != null) {
            LuckyBonusScreen.images[5] = s.image;
        }
    }

    public final void paint(Painter g) {
        loadBonusImage();
        super.paint(g);
        String desc = "QUAY";
        Fonts.labelFont.drawString(g, desc, labelX, labelY + rowHeight + 5 - 12, 2);
        Draw.drawString(g, (this.count + ""), labelX, labelY + rowHeight + 5, 2, 4);
    }

    public final int getLuckyValue() {
        return this.bonus;
    }

    public short imageId;
    public short count;
    public short bonus;

    public static void clearStatics() {
        LuckyBonusScreen.instance = null;
    }

    static {
        Static.regClass(135);
        initClassData();
    }

    public static void prepareStatics() {
    }

    public static void initClassData() {
        ClassTracker.track(84);
        prepareStatics();
    }
}
