/*
 * Builds a lucky-spin panel on top of LuckyPanel. The constructor sizes and centres a 260 by 215
 * box, reloads the shared images and creates three buttons. Presses on those buttons reach
 * onRelease, which either leaves the screen or sends a single byte through GameMessageSender.
 * layoutItems places the shared wheelItems on an outer ring of eight and on inner pairs. Each
 * render retries loading the end image and then draws the spin counter beside the wheel.
 */
package game23;

public final class LuckySpinMenu extends LuckyPanel {

    public static LuckySpinMenu instance;
    /**
     * While imageId is -1, loadEndImage does nothing; it loads only once imageId holds another
     * value.
     */
    public short imageId = -1;
    public short spinCount = 0;
    /**
     * bonusCount is the value getWinAmount reports.
     */
    public short bonusCount = 0;

    static {
        Static.regClass(135);
        cinitclone();
    }

    public LuckySpinMenu() {
        this.state = 0;
        this.width = 260;
        this.height = 215;
        // The box is centred on the screen midpoint. rowHeight works out to (215 - 25) / 5 + 5 =
        // 43, so textX sits 220 px right of left and textY sits 58 px below top.
        this.left = GameScreen.centerX - this.width / 2;
        this.top = GameScreen.centerY - this.height / 2;
        this.centerX = this.left + 100;
        this.centerY = this.top + this.height / 2 + 12;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.textX = this.left + this.width - 40;
        this.textY = this.top + 15 + this.rowHeight;
        // Clearing the static array makes loadImages load a fresh set, since it loads only when
        // the array is null. Images shared with other LuckyPanel screens are replaced.
        LuckyPanel.images = null;
        loadImages();
        // imageId is still -1 here, so this call loads nothing; renderIfVisible retries it each
        // frame.
        loadEndImage();
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.button6 = new Widget("", 2, 1, this);
        this.button7 = new Widget("", 2, 2, this);
        this.button6.place(this.textX, this.textY + (this.rowHeight << 1), image6, "");
        this.button7.place(this.textX, this.textY + this.rowHeight * 3, image7, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.button6);
        this.buttons.add(this.button7);
        this.buttons.add(this.backButton);
        // With touch, the close button goes to the panel's top-right corner, kept at least 9 px
        // inside the right screen edge. Otherwise it goes to a fixed slot and gets the initial key
        // focus.
        if (GameCanvas.touchEnabled) {
            int x = this.left + this.width - 13;
            if (x > GameScreen.screenWidth - 9) {
                x = GameScreen.screenWidth - 9;
            }
            this.backButton.place(x, this.top + 13, ItemPanel.headerFont, "");
        } else {
            PanelRenderer.positionSlot(this.backButton, 2);
            this.focusWidget = this.backButton;
            this.selected = 1;
            this.button6.animated = true;
        }
        LuckyPanel.checkFreeSpin();
        pendingData = null;
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticInit.require(84);
        initStatics();
    }

    public static void clears() {
        LuckySpinMenu.instance = null;
    }

    @Override
    public void onRelease(int buttonId, int param) {
        switch (buttonId) {
            case -1:
                // Returns to the screen this one came from and passes that screen's own
                // predecessor, so its back chain is kept. With no predecessor, the state manager
                // is reset.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    GameCanvas.stateManager.reset();
                }
                break;
            case 1:
                GameMessageSender.getInstance().sendByteOnlyG((byte) 4);
                break;
            case 2:
                // param is narrowed to a byte, so only its low eight bits are sent.
                GameMessageSender.getInstance().sendByteOnlyG((byte) param);
                break;
        }
    }

    @Override
    public void layoutItems() {
        for (int i = 0; i < LuckyPanel.wheelItems.size(); ++i) {
            final Gear e = LuckyPanel.wheelItems.get(i);
            // The first eight items sit on the outer ring at 45-degree steps (i * 360 / 8). Each
            // is offset from the wheel centre by the trig value * 66 / 1000; for example, i = 2
            // gives angle 90.
            if (i < 8) {
                e.bonus = this.centerX + TrigMath.cos(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                e.baseValue = this.centerY + TrigMath.sin(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            } else if (i % 2 == 0) {
                e.bonus = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
                e.baseValue = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
            } else {
                e.bonus = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
                e.baseValue = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public void loadImages() {
        if (LuckyPanel.images == null) {
            LuckyPanel.images = new LoadedImage[6];
            for (int i = 0; i < LuckyPanel.images.length; ++i) {
                // Slot 5 is left empty here; loadEndImage fills it from the sprite cache.
                if (i != 5) {
                    LuckyPanel.images[i] = LoadedImage.loadResource("/interface/lucky" + i + ".png");
                }
            }
        }
        // The three sprite sheets are created together, so a non-null image8 means all three
        // exist.
        if (this.image8 == null) {
            this.image8 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky8.png"), 37, 27);
            this.image6 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
            this.image7 = new SpriteSheet(LoadedImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadEndImage() {
        // Nothing happens once images[5] is set or while imageId is -1. A null result from
        // SpriteCache leaves the slot empty, so a later frame tries again.
        if (LuckyPanel.images[5] == null && this.imageId != -1) {
            final SpriteInfo loadedSprite = SpriteCache.load(this.imageId, SpriteCache.group, (short) 23000);
            if (loadedSprite != null) {
                LuckyPanel.images[5] = loadedSprite.image;
            }
        }
    }

    public void renderIfVisible(final ScaledGraphics buffer) {
        this.loadEndImage();
        super.renderIfVisible(buffer);
        // The label sits 12 px above the boxed spinCount value, and both are one row below textY.
        Fonts.bigFont.drawText(buffer, "QUAY", this.textX, this.textY + this.rowHeight + 5 - 12, 2);
        PanelRenderer.drawBoxedText(buffer, this.spinCount + "", this.textX, this.textY + this.rowHeight + 5, 2, 4);
    }

    public int getWinAmount() {
        return this.bonusCount;
    }
}
