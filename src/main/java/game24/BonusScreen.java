/*
 * Shows a bonus panel on top of SlotScreen. It has a ring of eight reel items around a centre
 * point, smaller paired items inside the ring, two action buttons stacked on the right and a close
 * button. A button press reaches onDrag, which either leaves the screen or asks MessageSender for
 * a bonus spin. The constructor rebuilds the images array shared through SlotScreen but leaves
 * slot 5 empty; loadBonusImage fills it from the sprite set once imageId is known, and drawWidgets
 * retries this on every draw. spins is drawn as a count under the QUAY label, and prize is
 * reported as the win amount.
 */
package game24;

public final class BonusScreen
extends SlotScreen {
    /**
     * Static slot for the current bonus screen; clears() sets it back to null.
     */
    public static BonusScreen instance;
    /**
     * Sprite id for the picture kept in images[5]. While it is -1, loadBonusImage does nothing.
     */
    public short imageId = -1;
    public short spins = 0;
    public short prize = 0;

    static {
        Static.regClass(135);
        BonusScreen.cinitclone();
    }

    public BonusScreen() {
        this.state = 0;
        this.panelWidth = 260;
        this.panelHeight = 215;
        this.panelX = GameScreen.centerX - this.panelWidth / 2;
        this.panelY = GameScreen.centerY - this.panelHeight / 2;
        this.centerX = this.panelX + 100;
        this.centerY = this.panelY + this.panelHeight / 2 + 12;
        // With panelHeight 215 this gives (215 - 25) / 5 + 5 = 43, the vertical step between the
        // right-hand rows. The two action buttons sit two and three steps (86 and 129 pixels)
        // below labelY.
        this.rowHeight = (this.panelHeight - 25) / 5 + 5;
        this.labelX = this.panelX + this.panelWidth - 40;
        this.labelY = this.panelY + 15 + this.rowHeight;
        SlotScreen.images = null;
        this.loadImages();
        this.loadBonusImage();
        this.spinButton = new ActionButton(GameTexts.closeLabel, -1, this);
        this.betButton = new ActionButton("", 2, 1, this);
        this.autoButton = new ActionButton("", 2, 2, this);
        this.betButton.setLabel(this.labelX, this.labelY + (this.rowHeight << 1), lucky6Image, "");
        this.autoButton.setLabel(this.labelX, this.labelY + this.rowHeight * 3, lucky7Image, "");
        this.widgets = new ObjectList();
        this.widgets.add(this.betButton);
        this.widgets.add(this.autoButton);
        this.widgets.add(this.spinButton);
        if (Game.touchLayout) {
            int n;
            // Keeps the close button on screen. For example, if panelX + 260 - 13 came to 247 on a
            // 240-wide screen, it is clamped to 231.
            if ((n = this.panelX + this.panelWidth - 13) > GameScreen.screenWidth - 9) {
                n = GameScreen.screenWidth - 9;
            }
            this.spinButton.setLabel(n, this.panelY + 13, InfoPanel.skinLeft, "");
        } else {
            InterfaceDrawer.placeWidget(this.spinButton, 2);
            this.fireImages = this.spinButton;
            this.selectedIndex = 1;
            this.betButton.autoAnim = true;
        }
        SlotScreen.checkSpecialItem();
        SlotScreen.items = null;
    }

    public final void onDrag(int n, int n2) {
        // Action codes: -1 closes the screen, returning to the parent's own parent when a parent
        // exists and to the main menu otherwise. Code 1 requests a bonus spin with a fixed
        // argument of 4, and code 2 passes n2 through.
        switch (n) {
            case -1: {
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                    break;
                }
                Game.mainMenu.activate();
                break;
            }
            case 1: {
                MessageSender.getInstance().sendBonusSpin((byte)4);
                break;
            }
            case 2: {
                MessageSender.getInstance().sendBonusSpin((byte)n2);
                break;
            }
        }
    }

    public final void layoutReels() {
        for (int i = 0; i < SlotScreen.reels.size(); ++i) {
            Item item = (Item)SlotScreen.reels.get(i);
            if (i < 8) {
                // The first eight items sit on a circle of radius 66 at 45-degree steps. The cos
                // and sin results are divided by 1000, so they are used as thousandths.
                item.posX = this.centerX + 66 * MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) / 1000;
                item.posY = this.centerY + 66 * MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) / 1000;
                continue;
            }
            // Later items come in pairs. i / 2 picks a 60-degree step, and the even member starts
            // from 30 degrees while the odd one starts from 210, so the pair sits opposite each
            // other on a radius of 32 (the shift by 5). For i = 8 and 9 the angles are 270 and
            // 450.
            if (i % 2 == 0) {
                item.posX = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
                item.posY = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
                continue;
            }
            item.posX = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            item.posY = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
        }
    }

    public final void loadImages() {
        if (SlotScreen.images == null) {
            SlotScreen.images = new LoadedImage[6];
            for (int i = 0; i < SlotScreen.images.length; ++i) {
                // Index 5 is not loaded from a file; loadBonusImage fills it from the sprite set.
                if (i == 5) continue;
                SlotScreen.images[i] = LoadedImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        // The three sprite sheets are static and loaded together, so one null check on lucky8Image
        // guards all three.
        if (lucky8Image == null) {
            lucky8Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky8.png"), 37, 27);
            lucky6Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky6.png"), 40, 42);
            lucky7Image = new SpriteSheet(LoadedImage.loadResource("/interface/lucky7.png"), 40, 42);
        }
    }

    private void loadBonusImage() {
        SpriteFrame spriteFrame;
        // Fills images[5] only while it is empty, an id is set and the frame is available, so once
        // loaded each later call costs a single check.
        if (SlotScreen.images[5] == null && this.imageId != -1 && (spriteFrame = Sprites.getFrame(this.imageId, Sprites.imageSet, (short)23000)) != null) {
            SlotScreen.images[5] = spriteFrame.image;
        }
    }

    public final void drawWidgets(Painter painter) {
        // Runs before drawing so that a bonus picture that was not ready at construction appears
        // as soon as its frame can be fetched.
        this.loadBonusImage();
        super.drawWidgets(painter);
        Fonts.font.drawText(painter, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
        InterfaceDrawer.drawTextGlow(painter, new StringBuffer().append(this.spins).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
    }

    public final int getWinAmount() {
        return this.prize;
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(84);
        BonusScreen.initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
