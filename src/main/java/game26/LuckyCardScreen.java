/*
 * Shows a card-style version of the lucky wheel. The constructor sizes a centred panel, loads the
 * wheel images and builds the spin, stop and close buttons. layoutWheel puts up to eight items on
 * an outer ring and the rest on a smaller inner ring. onRelease either leaves the screen or sends
 * a card spin request over the network. render retries loading the bonus image on each frame, then
 * draws the inherited wheel, a label and the current cardCount.
 */
package game26;

public final class LuckyCardScreen extends LuckyWheelScreen {
    public static LuckyCardScreen instance;
    public short bonusId = -1;
    public short cardCount = 0;
    public short level = 0;

    static {
        Static.regClass(135);
        cinitclone();
    }

    public LuckyCardScreen() {
        phase = 0;
        panelWidth = 260;
        panelHeight = 215;
        panelX = Server.centerX - panelWidth / 2;
        panelY = Server.centerY - panelHeight / 2;
        textX = panelX + 100;
        centerY = panelY + panelHeight / 2 + 12;
        // With panelHeight 215, lineHeight is (215 - 25) / 5 + 5 = 43, so lineSpacing below
        // becomes panelY + 58 and the two action buttons sit 86 and 129 pixels below it.
        lineHeight = (panelHeight - 25) / 5 + 5;
        centerX = panelX + panelWidth - 40;
        lineSpacing = panelY + 15 + lineHeight;
        images = null;
        loadImages();
        // At this point bonusId still holds its initial -1, so nothing loads here; render calls
        // this again until a bonus id is set and the cache returns a model.
        loadBonusImage();
        closeButton = new ActionButton(Strings.closeLabel, -1, this);
        spinButton = new ActionButton("", 2, 1, this);
        stopButton = new ActionButton("", 2, 2, this);
        spinButton.setLayout(centerX, lineSpacing + (lineHeight << 1), luckySixImage, "");
        stopButton.setLayout(centerX, lineSpacing + lineHeight * 3, luckySevenImage, "");
        buttons = new ObjectList();
        buttons.add(spinButton);
        buttons.add(stopButton);
        buttons.add(closeButton);
        if (PirateGame.hasPointerEvents) {
            int closeX;
            // Keeps the close button on screen: a computed 277 on a screen 280 pixels wide is cut
            // back to 271.
            if ((closeX = panelX + panelWidth - 13) > Server.screenWidth - 9) {
                closeX = Server.screenWidth - 9;
            }

            closeButton.setLayout(closeX, panelY + 13, StatusPanel.fontSmall, "");
        } else {
            UiDraw.positionWidget(closeButton, 2);
            defaultButton = closeButton;
            selectedIndex = 1;
            spinButton.autoToggle = true;
        }

        clearFinishedBonus();
        rewardItems = null;
    }

    public final void onRelease(int action, int value) {
        switch (action) {
            // Action -1 returns to the previous screen, passing that screen's own predecessor
            // along, or to the main screen when there is none; action 1 always sends 4, while
            // action 2 forwards the button's value.
            case -1:
                if (previousScreen != null) {
                    previousScreen.show(previousScreen.previousScreen);
                    return;
                }

                PirateGame.mainScreen.activate();
                return;
            case 1:
                Network.getInstance().sendCardSpin((byte) 4);
                return;
            case 2:
                Network.getInstance().sendCardSpin((byte) value);
            default:
        }
    }

    public final void layoutWheel() {
        for (int i = 0; i < wheelItems.size(); ++i) {
            InventoryItem item = (InventoryItem) wheelItems.get(i);
            if (i < 8) {
                // The first eight items are spaced every 45 degrees (i = 2 gives 90), with cos and
                // sin scaled by 66/1000; weight and slotIndex receive the resulting x and y.
                item.weight = textX + (MathUtil.cos(MathUtil.fixedSine2D(i * 360 / 8)) * 66 / 1000);
                item.slotIndex = centerY + (MathUtil.sin(MathUtil.fixedSine2D(i * 360 / 8)) * 66 / 1000);
            } else if (i % 2 == 0) {
                // From index 8 on, the scale is 32/1000 and i / 2 is divided first, so i = 8 and i
                // = 9 both get 4 * 60 = 240, giving angles 270 and 450, half a turn apart.
                item.weight = textX + 1 + (MathUtil.cos(MathUtil.fixedSine2D(30 + i / 2 * 360 / 6)) << 5) / 1000;
                item.slotIndex = centerY + (MathUtil.sin(MathUtil.fixedSine2D(30 + i / 2 * 360 / 6)) << 5) / 1000;
            } else {
                item.weight = textX + 1 + (MathUtil.cos(MathUtil.fixedSine2D(210 + i / 2 * 360 / 6)) << 5) / 1000;
                item.slotIndex = centerY + (MathUtil.sin(MathUtil.fixedSine2D(210 + i / 2 * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new ImageHolder[6];

            for (int i = 0; i < images.length; ++i) {
                // Slot 5 holds the bonus image, loaded from the cache instead
                if (i != 5) {
                    images[i] = ImageHolder.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
                }
            }
        }

        if (luckyEightImage == null) {
            luckyEightImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/lucky8.png"), 37, 27);
            luckySixImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/lucky6.png"), 40, 42);
            luckySevenImage = new ImageHolder2(ImageHolder.loadFromResource("/interface/lucky7.png"), 40, 42);
        }

    }

    private void loadBonusImage() {
        ModelRef bonusRef;
        // Once the slot is filled it stays filled, so the cache lookup only happens until the
        // first success.
        if (images[5] == null && bonusId != -1 && (bonusRef = ImageCache.loadModel(bonusId, ImageCache.modelCache, (short) 23000)) != null) {
            images[5] = bonusRef.model;
        }

    }

    public final void render(GraphicsWrapper g) {
        this.loadBonusImage();
        super.render(g);
        // The label sits 12 pixels above the cardCount number drawn on the next line.
        Fonts.fontMain.drawText(g, "QUAY", centerX, lineSpacing + lineHeight + 5 - 12, 2);
        UiDraw.drawOutlinedTextBasic(g, new StringBuffer().append(cardCount).toString(), centerX, lineSpacing + lineHeight + 5, 2, 4);
    }

    public final int getBonusValue() {
        return level;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        ClassTracker.mark(84);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
