/*
 * Shows a fixed-size prize panel built on the wheel base class. The constructor centres the panel
 * on the canvas, loads sprites and builds two sprite buttons and a close button. onRelease turns
 * each press into an outgoing byte message or a return to the previous screen. The background slot
 * is filled lazily: paint retries loadBackground every frame until imageId is set and the sprite
 * cache returns that image.
 */
package game21;

public final class PrizeBoardScreen extends LuckyWheelScreen {
    public static PrizeBoardScreen instance85;
    public short imageId = -1;
    public short ticketCount = 0;
    public short bonus = 0;

    public PrizeBoardScreen() {
        state = 0;
        panelWidth43 = 260;
        panelHeight41 = 215;
        panelX = GameCanvas.centerX - panelWidth43 / 2;
        panelY = GameCanvas.centerY - panelHeight41 / 2;
        wheelX = panelX + 100;
        wheelY = panelY + panelHeight41 / 2 + 12;
        // Five rows share the panel height less 25, plus 5 px each; with 215 this gives 190/5+5 =
        // 43.
        rowHeight = (panelHeight41 - 25) / 5 + 5;
        labelX = panelX + panelWidth43 - 40;
        labelY = panelY + 15 + rowHeight;
        images = null;
        loadImages();
        loadBackground();
        exitButton = new Widget(TextResources.CloseLabel, -1, this);
        centerButton3 = new Widget("", 2, 1, this);
        rightButton6 = new Widget("", 2, 2, this);
        centerButton3.configure(labelX, labelY + (rowHeight << 1), lucky6Image, "");
        rightButton6.configure(labelX, labelY + rowHeight * 3, lucky7Image, "");
        buttons = new ObjectList();
        buttons.add(centerButton3);
        buttons.add(rightButton6);
        buttons.add(exitButton);
        // With pointer input the close button sits at the panel's top-right corner, pulled left to
        // at most screenWidth-9 so it stays on screen; otherwise the panel renderer places it and
        // key focus starts on it.
        if (MainCanvas.hasPointerEvents) {
            int exitX = panelX + panelWidth43 - 13;
            int maxExitX = GameCanvas.screenWidth - 9;
            if (exitX > maxExitX) {
                exitX = maxExitX;
            }
            exitButton.configure(exitX, panelY + 13, CardPanel.titleFont, "");
        } else {
            PanelRenderer.positionComponent(exitButton, 2);
            focusWidget = exitButton;
            selectedButton = 1;
            centerButton3.autoFrame = true;
        }
        checkFreeSpin();
        items = null;
    }

    public final void onRelease(int action, int data) {
        switch (action) {
            // The close action goes back to the previous screen, handing it its own predecessor,
            // or reactivates the game state when there is none.
            case -1:
                if (previous != null) {
                    previous.enter(previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            // Action 1 always sends 4; action 2 forwards the press's data value narrowed to a
            // byte.
            case 1:
                MessageSender.getInstance().sendByteCode82((byte) 4);
                break;
            case 2:
                MessageSender.getInstance().sendByteCode82((byte) data);
                break;
        }
    }

    public final void layoutWheelItems() {
        for (int i = 0; i < wheelItems.size(); i++) {
            Item item = (Item) wheelItems.get(i);
            // The first eight items sit on an outer ring of radius 66 at 45-degree steps; cos and
            // sin results are divided by 1000, so they are read as thousandths, and index and rank
            // receive the computed x and y.
            if (i < 8) {
                item.index = wheelX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                item.rank = wheelY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            } else if (i % 2 == 0) {
                item.index = wheelX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
                item.rank = wheelY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
            } else {
                item.index = wheelX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
                item.rank = wheelY + (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public final void loadImages() {
        if (images == null) {
            images = new SpriteImage[6];
            for (int i = 0; i < images.length; i++) {
                // Slot 5 is left empty here because loadBackground fills it from the sprite cache.
                if (i != 5) {
                    images[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
                }
            }
        }
        // The three animated sprites are created together, so testing lucky8Image alone shows
        // whether all are loaded.
        if (lucky8Image == null) {
            lucky8Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadBackground() {
        ImageRef imageRef;
        // Fills the slot once, and only after imageId leaves -1 and the cache returns the image;
        // until then the slot stays null.
        if (images[5] == null && imageId != -1 && (imageRef = SpriteCache.getImage(imageId, SpriteCache.group, (short) 23000)) != null) {
            images[5] = imageRef.image;
        }
    }

    public final void paint(Painter painter) {
        loadBackground();
        super.paint(painter);
        // The label and the ticket count are stacked in the second row, 12 px apart.
        FontRenderer.defaultFont.drawString(painter, "QUAY", labelX, labelY + rowHeight + 5 - 12, 2);
        PanelRenderer.drawEmbossedText(painter, new StringBuffer().append(ticketCount).toString(), labelX, labelY + rowHeight + 5, 2, 4);
    }

    public final int getPrizeValue() {
        return bonus;
    }

    public static void initHook() {}

    static {
        Static.regClass(135);cinitclone();
    }

    public static void cinitclone() {
        Loader.loadClass(84);
        initHook();
    }

    public static void clears() {
        instance85 = null;
    }
}
