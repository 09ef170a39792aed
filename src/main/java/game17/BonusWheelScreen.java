/*
 * Builds a centred wheel panel with two wheel-action buttons and a close button, and turns their
 * presses into single-byte packets. It lays out wheel items on an 8-slot outer ring and a smaller
 * inner ring. Paint loads a cached icon into the sixth image slot, then draws the wheel and the
 * spin counter. Constructor order matters: images are loaded before buttons use the tiled sprites,
 * and checkLuckyItem runs before prizes is cleared.
 */
package game17;

public final class BonusWheelScreen extends LuckyWheel {

    /**
     * Stays -1 until set, so loadIcon asks the cache for nothing and images[5] stays empty.
     */
    public short iconId = -1;
    public short spinCount;
    public short prizeValue;

    static {
        Static.regClass(135);
        initStatic();
    }

    /**
     * Centres the panel on the screen; lineHeight comes out as (215 - 25) / 5 + 5 = 43, and the
     * button rows are placed two and three line heights below infoY.
     */
    public BonusWheelScreen() {
        state = 0;
        width = 260;
        height = 215;
        left = TouchGameCanvas.screenCenterX - (width / 2);
        top = TouchGameCanvas.screenCenterY - (height / 2);
        centerX = left + 100;
        centerY = top + (height / 2) + 12;
        lineHeight = (height - 25) / 5 + 5;
        infoX = left + width - 40;
        infoY = top + 15 + lineHeight;
        images = null;
        loadImages();
        loadIcon();
        closeButton = new Widget(Texts.close, -1, this);
        lucky6Button = new Widget("", 2, 1, this);
        lucky7Button = new Widget("", 2, 2, this);
        lucky6Button.setup(infoX, (infoY + ((lineHeight << 1))), lucky6Image, "");
        lucky7Button.setup(infoX, (infoY + ((lineHeight * 3))), lucky7Image, "");
        buttons = new ObjectList();
        buttons.add(lucky6Button);
        buttons.add(lucky7Button);
        buttons.add(closeButton);

        if (GameCanvas2.touchEnabled) {
            int bx = left + width - 13;
            // Keeps the close button at least 9 px inside the right screen edge when the panel is
            // wider than the screen allows.
            if(bx > TouchGameCanvas.screenWidth - 9) bx = TouchGameCanvas.screenWidth - 9;
            closeButton.setup(bx, top + 13, HudPanel.frameTop, "");
        } else {
            PanelRenderer.positionWidget(closeButton, 2);
            fireImages = closeButton;
            selectedButton = 1;
            lucky6Button.autoState = true;
        }
        checkLuckyItem();
        prizes = null;
    }

    @Override
    public final void onMouseUp(int cmd, int x) {
        switch(cmd) {
            case -1:
                 // Close returns to the parent's parent when there is a parent screen, otherwise
                 // back to the main game state.
                 if (this.parent != null) {
                     parent.open(this.parent.parent);
                     return;
                }
                GameCanvas2.gameState.activate();
                return;
            case 1:
                // Command 1 always sends the byte 4 whatever x is, while command 2 forwards x
                // itself as the byte.
                PacketSender3.getInstance().sendByteK(((byte) 4));
                return;
            case 2:
                PacketSender3.getInstance().sendByteK(((byte) x));
        }
    }

    @Override
    public final void layoutItems() {
        // Items 0 to 7 sit on a 66 px ring in 45 degree steps, with the cos and sin results
        // divided by 1000; later items alternate onto a 32 px inner ring.
        for (int i = 0; i < wheelItems.size(); i++) {
             Card card = (Card ) wheelItems.get(i);
             if (i < 8) {
                 int angle = FixedMath.normalizeAngle((0 + ((i * 360)) / 8));
                 card.cost = centerX + ((FixedMath.cos(angle) * 66) / 1000);
                 card.power = centerY + ((FixedMath.sin(angle) * 66) / 1000);
             } else if (i % 2 == 0) {
                 // Even items start at 30 degrees and odd ones at 210, each adding (i / 2) * 60:
                 // item 8 gets 30 + 240 = 270, and item 9 gets 210 + 240 = 450 before
                 // normalizeAngle.
                 int angle = FixedMath.normalizeAngle((30 + ((0 + (((i / 2) * 360)) / 6))));
                 card.cost = centerX + 1 + ((FixedMath.cos(angle) << 5) / 1000);
                 card.power = centerY + ((FixedMath.sin(angle) << 5) / 1000);
             } else {
                 int angle = FixedMath.normalizeAngle((210 + ((0 + (((i / 2) * 360)) / 6))));
                 card.cost = centerX + 1 + ((FixedMath.cos(angle) << 5) / 1000);
                 card.power = centerY + ((FixedMath.sin(angle) << 5) / 1000);
             }
        }
    }

    @Override
    public final void loadImages() {
        if (images == null) {
            images = new Picture[6];
            for (int i = 0; i < images.length; i++) {
                // Slot 5 is not loaded from a resource; loadIcon fills it from the image cache.
                if (i == 5) continue;
                images[i] = Picture.loadFromResource("/interface/lucky" + i + ".png");
            }
        }
        if (lucky8Image == null) {
            lucky8Image = new TiledSprite(Picture.loadFromResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new TiledSprite(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new TiledSprite(Picture.loadFromResource("/interface/lucky7.png"), 40, 42);
         }
    }

    private void loadIcon() {
        // Does nothing once slot 5 is filled or while no icon id is set, and leaves the slot empty
        // if the cache has no frame yet.
        if (images[5] == null && iconId != -1) {
            AnimationFrame frame = ImageCache.get(iconId, ImageCache.imageSet, (short) 23000);
            if (frame != null) images[5] = frame.image;
        }
    }

    @Override
    public final void paint(GraphicsWrapper g) {
        // Called on every paint so the icon appears as soon as the cache can supply it.
        loadIcon();
        super.paint(g);
        // The label sits 12 px above the boxed spinCount value drawn just below it.
        Fonts.titleFont.draw(g, "QUAY", infoX, infoY + lineHeight + 5 - 12, 2);
        PanelRenderer.drawTextBoxed(g, spinCount + "", infoX, infoY + lineHeight + 5, 2, 4);
    }

    public final int getLuckyValue() {
        return prizeValue;
    }

    // ---- Static registration ----
    public static void prepareStatics() {
    }

    public static void initStatic() {
        Loader.addValue(84);
        prepareStatics();
    }

    public static BonusWheelScreen instance;

    public static void clearStatics() {
        instance = null;
    }

}
