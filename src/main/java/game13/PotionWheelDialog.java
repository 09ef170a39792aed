/*
 * A dialog built on LuckyWheel that shows a wheel, a potion slot with its charge count, a spin
 * widget and a close widget, and animates a spin through a tick-driven state machine. The
 * constructor lays out all geometry around the screen centre. drawPanel paints any previous panel
 * first, then this panel, the wheel, the buttons and the queued effects. advanceState is called
 * once per tick and moves state 0 (idle) to 1 (effect flight), 2 (reveal), 3 (spin) and 4
 * (result), then back to 0, resetting timer at each hand-off. The wheel images are cached in a
 * static array that all instances share, and clears() releases that array.
 */
package game13;

public final class PotionWheelDialog extends LuckyWheel
{
    /**
     * Holds three images indexed 0 to 2 and is loaded once by loadImages; after clears() sets it
     * to null, paintWheel reloads it on the next draw.
     */
    private static SizedImage[] wheelImages;
    /**
     * Chooses which branch state 4 takes at tick 36; the potion branch sets it back to false after
     * queuing its effects.
     */
    public boolean potionReady;
    public Consumable potionInfo;
    public Item potion;
    private Animation badge;
    private ImageHandle potionIcon;
    private Animation potionSprite;
    /**
     * Frame of the badge animation: it cycles 0 to 5 in state 0, is held at 0 in state 1 and steps
     * 0 to 11 in state 4.
     */
    private int frame4;
    public static PotionWheelDialog instance30;
    
    public PotionWheelDialog() {
        this.potionReady = false;
        this.frame4 = 0;
        this.state = 0;
        this.panelWidth12 = 280;
        this.panelHeight12 = 230;
        // The height is clamped before anything else is derived, so centerY, lineHeight and textY
        // all follow the clamped value on short screens.
        if (this.panelHeight12 > GameScreen2.screenHeight) {
            this.panelHeight12 = GameScreen2.screenHeight;
        }
        this.panelX = GameScreen2.centerX - this.panelWidth12 / 2;
        this.panelY = GameScreen2.centerY - this.panelHeight12 / 2;
        this.centerX = this.panelX + 110;
        this.centerY = this.panelY + this.panelHeight12 / 2 + 6;
        // With the full height of 230 this gives (230 - 25) / 5 + 5 = 46, so textY is panelY + 68.
        this.lineHeight = (this.panelHeight12 - 25) / 5 + 5;
        this.textX = this.panelX + this.panelWidth12 - 50;
        this.textY = this.panelY + 22 + this.lineHeight;
        this.loadImages();
        // The widget ids route clicks in onDrag: -1 closes the dialog and 1 sends the spin
        // request.
        this.spinButton = new Widget(GameStrings.closeText, -1, this);
        (this.leftButton3 = new Widget("", 1, this)).configure(this.textX + 1, this.textY + this.lineHeight * 5 / 2, this.lucky6Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.leftButton3);
        this.buttons.add(this.spinButton);
        // On pointer devices the close widget sits in the top-right corner but is kept at least 9
        // pixels inside the right screen edge; otherwise it is bound to slot 2 and the spin widget
        // is animated for key focus.
        if (GameScreen3.hasPointerEvents) {
            int x = this.panelX + this.panelWidth12 - 13;
            if (x > GameScreen2.screenWidth - 9) {
                x = GameScreen2.screenWidth - 9;
            }
            this.spinButton.configure(x, this.panelY + 13, CardPanel.smallSprite, "");
        }
        else {
            PanelPainter.attachSlot(this.spinButton, 2);
            this.fireImages = this.spinButton;
            this.frameCounter = 1;
            this.leftButton3.animated = true;
        }
    }
    
    @Override
    public final void onDrag(final int n, final int n2) {
        // Dispatches on the widget id. Id -1 links back to the previous panel if there is one and
        // otherwise calls connectToBackupServer. Id 1 needs potion to be set, because it reads
        // potion.itemId.
        switch (n) {
            case -1: {
                if (this.previous != null) {
                    this.previous.linkPrevious(this.previous.previous);
                    return;
                }
                GameScreen3.clientState.connectToBackupServer();
                return;
            }
            case 1:
                Client.getInstance().sendByteByteShort((byte)3, (byte)1, this.potion.itemId);
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void loadImages() {
        // Only the shared wheel images are cached; the spin-widget and badge animations are
        // rebuilt on every call.
        if (PotionWheelDialog.wheelImages == null) {
            PotionWheelDialog.wheelImages = new SizedImage[3];
            for (int i = 0; i < PotionWheelDialog.wheelImages.length; ++i) {
                PotionWheelDialog.wheelImages[i] = SizedImage.loadScaled(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        this.lucky6Image = new Animation(SizedImage.loadScaled("/interface/lucky6.png"), 40, 42);
        this.badge = new Animation(SizedImage.loadScaled("/interface/huyhieu3.png"), 12);
    }
    
    @Override
    public final void drawPanel(final GfxContext gfxContext) {
        // The underlying panel is drawn first so that this dialog overlays it.
        if (this.previous != null) {
            this.previous.drawPanel(gfxContext);
        }
        GameScreen3.setupViewport(gfxContext);
        PanelPainter.drawTiledPanel(gfxContext, this.panelX, this.panelY, this.panelWidth12, this.panelHeight12, 0);
        PanelPainter.drawOutlinedText(gfxContext, GameStrings.titleText, GameScreen2.centerX, this.panelY - 20, 2, 6, 5);
        this.paintWheel(gfxContext);
        // The potion slot is a 32x32 box centred at (textX, n), one and a half line heights below
        // textY.
        final int n = this.textY + this.lineHeight * 3 / 2;
        PanelPainter.drawTwoToneBox(gfxContext, this.textX - 16, n - 16, 32, 32, (byte)1, 4);
        if (this.potion != null) {
            this.potion.drawBackground(gfxContext, this.textX, n);
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            final Widget widget = (Widget)this.buttons.get(i);
            widget.render(gfxContext, widget.posX, widget.posY);
        }
        CardPanel.drawMenu(gfxContext, GameScreen2.screenWidth - 78, 4 + GameWorld.scrollOffset, false);
        this.paintEffects(gfxContext);
    }
    
    @Override
    public final void paintWheel(final GfxContext gfxContext) {
        // If the cache has been cleared, this reloads it and skips the wheel for this frame only.
        if (PotionWheelDialog.wheelImages == null) {
            this.loadImages();
            return;
        }
        gfxContext.drawImage(PotionWheelDialog.wheelImages[2], this.textX, this.textY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.charges);
        PanelPainter.drawBoldText(gfxContext, new StringBuffer().append(this.potion.charges).toString(), this.textX + 1, this.textY + 13, 2, 5);
        Fonts.smallFont.drawString(gfxContext, "0", this.textX + 1, this.textY + 23, 2);
        int n = 0;
        int n2 = 0;
        // Outside state 3 both offsets stay 0, so the wheel shows its first column and row.
        if (this.state == 3) {
            n = PotionWheelDialog.cycleColumns[this.frame];
            n2 = PotionWheelDialog.cycleRowSteps[this.frame];
        }
        // The left half of the wheel comes from a 90x180 column chosen by n, and the same region
        // is drawn again with transform 2 starting at centerX for the right half; n2 selects a
        // 105-pixel row of the second image for the centre.
        gfxContext.drawRegion(PotionWheelDialog.wheelImages[0], n * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
        gfxContext.drawRegion(PotionWheelDialog.wheelImages[0], n * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
        gfxContext.drawRegion(PotionWheelDialog.wheelImages[1], 0, n2 * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.badge.draw(this.frame4, this.centerX + 3, this.centerY - 8, 0, 3, gfxContext);
    }
    
    @Override
    public final void advanceState() {
        // The icon is looked up again each tick, and a sprite with square measure-by-measure
        // frames is built only when half the scaled height reaches measure; for example, a measure
        // of 24 with a height of 48 qualifies.
        if (this.potionInfo != null) {
            this.potionIcon = Consumable.getIconInfo(this.potionInfo.iconId);
        }
        if (this.potionIcon != null && this.potionIcon.image != null) {
            final int measure = SizedImage.measure(this.potionIcon.image.image);
            if (SizedImage.scaledHeight(this.potionIcon.image.image) / 2 >= measure) {
                this.potionSprite = new Animation(this.potionIcon.image, measure, measure);
            }
        }
        ++this.timer;
        if (this.state == 0) {
            // Advances every 4 ticks and wraps after 6 frames: ticks 0 to 3 give 0, and tick 24
            // gives 0 again.
            this.frame4 = this.timer / 4 % 6;
            return;
        }
        if (this.state == 1) {
            this.frame4 = 0;
            if (this.timer == 5) {
                // At tick 5 an effect flies from the left widget when bonusFlag is 0, or from the
                // right widget otherwise, toward a point 5 pixels up and left of the centre.
                if (this.bonusFlag == 0) {
                    this.effects.add(GameWorld.createEffect((short)78, 1, this.leftButton3.posX, this.leftButton3.posY, this.centerX - 5, this.centerY - 5));
                }
                else {
                    this.effects.add(GameWorld.createEffect((short)78, 2, this.rightButton3.posX, this.rightButton3.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            if (this.timer == 33) {
                this.state = 2;
                // Setting timer to -10 gives a ten-tick pause before the reveal frames start
                // counting.
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameWorld.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealedCount = 0;
            }
            // This catches a timer that was already past 33 when state 1 began, which the exact
            // check above would never match.
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameWorld.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealedCount = 0;
                return;
            }
        }
        else if (this.state == 2) {
            // Frames advance only once the timer is non-negative, and they are clamped to the last
            // cycleRows index.
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= PotionWheelDialog.cycleRows.length) {
                this.frame = PotionWheelDialog.cycleRows.length - 1;
            }
            // At tick 10 the dialog switches to spinning with a five-tick lead-in, and the reveal
            // counting below then sees the new timer of -5 and is skipped.
            if (this.timer >= 10) {
                this.state = 3;
                this.timer = -5;
                this.frame = 0;
            }
            // Between ticks 0 and 9 the count goes up at ticks 0, 5, 6 and 9.
            if (this.timer >= 0) {
                final int revealedCount = this.revealedCount;
                if (this.timer < 6) {
                    if (this.timer % 5 == 0) {
                        ++this.revealedCount;
                    }
                }
                else if (this.timer < 16) {
                    if (this.timer % 3 == 0) {
                        ++this.revealedCount;
                    }
                }
                else if (this.timer % 2 == 0) {
                    ++this.revealedCount;
                }
                if (this.revealedCount != revealedCount) {
                    return;
                }
            }
        }
        else if (this.state == 3) {
            // spinIndex steps on every other global frame and wraps to 0 at the size of
            // wheelItems.
            if (GameScreen3.frameCounter % 2 == 0) {
                ++this.spinIndex;
            }
            if (LuckyWheel.wheelItems != null && this.spinIndex >= LuckyWheel.wheelItems.size()) {
                this.spinIndex = 0;
            }
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= PotionWheelDialog.cycleColumns.length) {
                this.frame = PotionWheelDialog.cycleColumns.length - 1;
            }
            // The spin lasts from timer -5 to 100, which is 105 ticks.
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
                return;
            }
        }
        else if (this.state == 4) {
            this.revealedCount = 0;
            if (this.timer < 36) {
                // timer / 3 runs the badge through frames 0 to 11 over ticks 0 to 35.
                this.frame4 = this.timer / 3;
            }
            if (this.timer == 36) {
                BattleScreen.showPanel3 = true;
                if (!this.potionReady) {
                    int n = 1;
                    // Event 79 gets parameter 3 in server mode 1 and 1 in every other mode.
                    if (GameScreen3.serverMode == 1) {
                        n = 3;
                    }
                    this.sendEvent((short)79, n, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.sendEvent((short)77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                }
                else {
                    new StringBuffer("potionNhan cat ").append(this.potionInfo.type).append(" icon ").append(this.potionInfo.iconId);
                    this.sendEvent((short)53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
                    this.addEffect("", this.centerX + 3, this.centerY - 15, (byte)3, this.potionSprite, 0);
                    this.potionReady = false;
                }
            }
            // At tick 100 the dialog returns to idle so that another spin can start.
            if (this.timer == 100) {
                this.state = 0;
                this.timer = 0;
            }
        }
    }
    
    /**
     * Wraps the arguments in an ActorAction and queues it on the effects list; n2 is cast to a
     * byte, so values above 127 wrap.
     */
    private void sendEvent(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final ActorAction actorAction = new ActorAction(n, (byte)n2, n3, n4, n5, n6, (byte)0, null);
        this.effects.add(actorAction);
    }
    
    public static void warmUp() {
    }
    
    /**
     * Drops the shared instance and the cached images; the next loadImages or paintWheel call
     * loads the images again.
     */
    public static void clears() {
        PotionWheelDialog.instance30 = null;
        PotionWheelDialog.wheelImages = null;
    }
    
    public static void cinitclone() {
        IntValueHolder.addValue(55);
        warmUp();
    }
    
    static {
        // The static initializer runs once when the class loads.
        Static.regClass(136);
        cinitclone();
    }
}
