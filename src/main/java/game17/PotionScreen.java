/*
 * A modal panel over a parent screen that shows a potion slot, its count and an animated wheel,
 * and sends the potion's code to the server when the wheel button is pressed. The constructor lays
 * out every position relative to the screen centre. paint draws the parent first, then the frame,
 * wheel, buttons, stat rows and effects. tick advances stateTimer and drives a state machine whose
 * timers feed the wheel frames paintWheel draws. Nothing in this class moves state from 0 to 1;
 * once in state 1, tick carries it through 2, 3 and 4 and back to 0.
 */
package game17;

public final class PotionScreen extends LuckyWheel {

    public static PotionScreen instance56;
    private static Picture[] icons;
    public Card potion;
    public Consumable potionInfo;
    private TiledSprite potionIcon;
    private AnimationFrame pendingPotion;
    /**
     * Badge tile index: state 0 cycles it through 0..5 once every 4 ticks, and state 4 ramps it
     * 0..11 once every 3 ticks.
     */
    private int frame = 0;
    /**
     * Chooses the payoff at state-4 tick 36: false queues effects 79 and 77, while true shows the
     * potion icon and then clears this flag.
     */
    public boolean showingResult = false;

    private TiledSprite badgeIcon;

    public PotionScreen() {
        this.state = 0;
        this.x1 = 280;
        this.y1 = 230;
        // The panel height is capped at the screen height, and every later value derives from it;
        // with 230, lineHeight = (230-25)/5+5 = 46 and infoY = y0+68.
        if (this.y1 > TouchGameCanvas.screenHeight) {
            this.y1 = TouchGameCanvas.screenHeight;
        }
        this.x0 = TouchGameCanvas.centerX - this.x1 / 2;
        this.y0 = TouchGameCanvas.centerY - this.y1 / 2;
        this.centerX = this.x0 + 110;
        this.centerY = this.y0 + this.y1 / 2 + 6;
        this.lineHeight = (this.y1 - 25) / 5 + 5;
        this.infoX = this.x0 + this.x1 - 50;
        this.infoY = this.y0 + 22 + this.lineHeight;

        this.loadImages();
        this.closeButton = new Widget(UiStrings.closeLabel, -1, this);
        this.lucky6Button = new Widget("", 1, this);
        // The wheel button sits 2.5 lines below infoY, 115 px for a lineHeight of 46.
        this.lucky6Button.setup(this.infoX + 1, this.infoY + this.lineHeight * 5 / 2, this.lucky6Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.lucky6Button);
        this.buttons.add(this.closeButton);
        if (GameCanvas2.touchEnabled) {
            // On touch screens the close button goes to the panel's top-right corner, kept at
            // least 9 px inside the screen edge, and the early return skips keyboard focus setup.
            int x = this.x0 + this.x1 - 13;
            if (x > TouchGameCanvas.screenWidth - 9) {
                x = TouchGameCanvas.screenWidth - 9;
            }
            this.closeButton.setup(x, this.y0 + 13, HudPanel.frameTop, "");
            return;
        }
        PanelRenderer.positionWidget(this.closeButton, 2);
        this.fireImages = this.closeButton;
        this.selectedButton = 1;
        this.lucky6Button.autoState = true;
    }

    @Override
    public void onMouseUp(int button, int value) {
        switch (button) {
            // Id -1 is the close button: it returns to the parent by handing it its own parent, or
            // reconnects when there is none.
            case -1:
                if (this.parent != null) {
                    this.parent.update(this.parent.parent);
                } else {
                    GameCanvas2.gameState.connectToServerAlt();
                }
                break;
            // Id 1 is the wheel button; it reads potion.code, so potion must be set before it is
            // pressed.
            case 1: {
                PacketSender3.getInstance().sendByteByteShort((byte) 3, (byte) 1, this.potion.code);
            }
            break;
        }

    }

    public void loadImages() {
        // The three icons are shared by all instances and load once, until clears resets them; the
        // button and badge sprites below are rebuilt on every call.
        if (icons == null) {
            icons = new Picture[3];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = Picture.loadFromResource(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        this.lucky6Image = new TiledSprite(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
        this.badgeIcon = new TiledSprite(Picture.loadFromResource("/interface/huyhieu3.png"), 12);

    }

    public void paint(GraphicsWrapper graphics) {
        // The parent is painted first so that this panel overlays it.
        if (this.parent != null) {
            this.parent.paint(graphics);
        }
        GameCanvas2.resetTranslation(graphics);

        PanelRenderer.drawPanelFrame(graphics, this.x0, this.y0, this.x1, this.y1, 0);


        PanelRenderer.drawOutlinedText(graphics, UiStrings.potionTitleLabel, TouchGameCanvas.centerX, this.y0 - 20, 2, 6, 5);

        this.paintWheel(graphics);
        // The 32x32 item slot is centred 1.5 lines below infoY.
        int wy = this.infoY + this.lineHeight * 3 / 2;
        PanelRenderer.drawSlotFrame(graphics, this.infoX - 16, wy - 16, 32, 32, (byte) 1, 4);
        if (this.potion != null) {
            this.potion.drawOverlay(graphics, this.infoX, wy);
        }



        for (int i = 0; i < this.buttons.size(); ++i) {
            Widget w = (Widget) this.buttons.get(i);
            w.draw(graphics, w.anchorX, w.anchorY);
        }
        HudPanel.drawStatRows(graphics, TouchGameCanvas.screenWidth - 78, 4 + GameScreen.scrollOffset, false);

        this.paintEffects(graphics);
    }

    public void paintWheel(GraphicsWrapper g) {
        // When the icons are not loaded yet, this call loads them and skips drawing for this
        // frame.
        if (icons == null) {
            this.loadImages();
            return;
        }
        g.drawImage(icons[2], this.infoX, this.infoY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.count);
        PanelRenderer.drawShadowText(g, new StringBuffer().append(this.potion.count).toString(), this.infoX + 1, this.infoY + 13, 2, 5);

        Fonts.smallFont.drawText(g, "0", this.infoX + 1, this.infoY + 23, 2);

        // Outside state 3 both the wheel column k and the pointer row l stay at frame 0.
        int k = 0;
        int l;
        l = 0;
        if (this.state == 3) {
            k = spinFrames[this.spinIndex];
            l = stopFrames[this.spinIndex];
        }

        // The 90x180 column k of icons[0] is drawn left of centre, then the same region is drawn
        // with transform 2 starting at the centre.
        g.drawRegion(icons[0], k * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
        g.drawRegion(icons[0], k * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
        // icons[1] holds 105x105 tiles stacked vertically; l selects the row.
        g.drawRegion(icons[1], 0, l * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.badgeIcon.draw(this.frame, this.centerX + 3, this.centerY - 8, 0, 3, g);
    }

    @Override
    public void tick() {
        if (this.potionInfo != null) {
            // The portrait is looked up again every tick, and the icon is rebuilt only when the
            // image is at least twice as tall as it is wide, cut into square size-by-size tiles.
            this.pendingPotion = Consumable.lookupPortrait(this.potionInfo.level);
        }
        if (this.pendingPotion != null && this.pendingPotion.image != null) {
            int size = Picture.getScaledWidth(this.pendingPotion.image.image);
            if (Picture.getScaledHeight(this.pendingPotion.image.image) / 2 >= size) {
                this.potionIcon = new TiledSprite(this.pendingPotion.image, size, size);
            }
        }
        // The counter rises before the branches, so every check below sees the incremented value.
        this.stateTimer++;
        if (this.state == 0) {
            this.frame = this.stateTimer / 4 % 6;
            return;
        }
        if (this.state == 1) {
            this.frame = 0;
            if (this.stateTimer == 5) {
                // At tick 5 an effect flies from the chosen button to the wheel centre: lucky6 for
                // variant 0, lucky7 otherwise.
                if (this.variant == 0) {
                    this.effects.add(GameScreen.createHitMarkAt((short) 78, 1, this.lucky6Button.anchorX, this.lucky6Button.anchorY, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScreen.createHitMarkAt((short) 78, 2, this.lucky7Button.anchorX, this.lucky7Button.anchorY, this.centerX - 5, this.centerY - 5));
                }
            }

            if (this.stateTimer == 33) {
                this.state = 2;
                // A negative timer is a delay: starting at -10, spinIndex waits 10 ticks before it
                // advances.
                this.stateTimer = -10;
                this.spinIndex = 0;
                this.effects.add(GameScreen.createHitMarkAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.highlightCount = 0;
            }
            // This repeats the tick-33 transition for a timer that was already past 33 when state
            // 1 began.
            if (this.stateTimer >= 100) {
                this.state = 2;
                this.stateTimer = -10;
                this.spinIndex = 0;
                this.effects.add(GameScreen.createHitMarkAt((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.highlightCount = 0;
            }
            return;
        }
        if (this.state == 2) {
            if (this.stateTimer >= 0) {
                this.spinIndex++;
            }
            // spinIndex stops at the last bonus frame instead of running past the array.
            if (this.spinIndex >= LuckyWheel.bonusFrames.length) {
                this.spinIndex = LuckyWheel.bonusFrames.length - 1;
            }
            // State 2 ends at timer 10, and the reset to -5 comes before the highlight block, so
            // that block runs only for timers 0..9; the count rises at 0, 5, 6 and 9.
            if (this.stateTimer >= 10) {
                this.state = 3;
                this.stateTimer = -5;
                this.spinIndex = 0;
            }
            if (this.stateTimer >= 0) {
                int prev = this.highlightCount;
                if (this.stateTimer < 6) {
                    if (this.stateTimer % 5 == 0) {
                        this.highlightCount++;
                    }
                } else if (this.stateTimer < 16) {
                    if (this.stateTimer % 3 == 0) {
                        this.highlightCount++;
                    }
                } else if (this.stateTimer % 2 == 0) {
                    this.highlightCount++;
                }
                if (this.highlightCount != prev) {
                    return;
                }
            }
            return;
        }
        if (this.state == 3) {
            // The item list scrolls one step every other global frame and wraps to 0 at the list's
            // size.
            if (GameCanvas2.frameCounter % 2 == 0) {
                this.itemOffset++;
            }
            if (LuckyWheel.wheelItems != null && this.itemOffset >= LuckyWheel.wheelItems.size()) {
                this.itemOffset = 0;
            }
            if (this.stateTimer >= 0) {
                this.spinIndex++;
            }
            if (this.spinIndex >= LuckyWheel.spinFrames.length) {
                this.spinIndex = LuckyWheel.spinFrames.length - 1;
            }
            // Counting from -5, state 3 lasts 105 ticks before the result phase.
            if (this.stateTimer >= 100) {
                this.state = 4;
                this.stateTimer = 0;
            }
            return;
        }
        if (this.state == 4) {
            this.highlightCount = 0;
            // For timers 0..35 the badge frame runs 0..11.
            if (this.stateTimer < 36) {
                this.frame = this.stateTimer / 3;
            }
            if (this.stateTimer == 36) {
                PvpScreen.hasSecondBoard = true;
                if (!this.showingResult) {
                    int effectType = 1;
                    // World-server mode 1 uses effect type 3 for the result burst; otherwise it
                    // uses type 1.
                    if (GameCanvas2.worldServerMode == 1) {
                        effectType = 3;
                    }
                    this.queueEffect((short) 79, effectType, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.queueEffect((short) 77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                } else {
                    new StringBuffer("potionNhan cat ").append(this.potionInfo.type).append(" icon ").append(this.potionInfo.level);
                    this.queueEffect((short) 53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
                    this.addEffect("", this.centerX + 3, this.centerY - 15, (byte) 3, this.potionIcon, 0);
                    this.showingResult = false;
                }
            }

            // At tick 100 the panel returns to the idle state 0.
            if (this.stateTimer == 100) {
                this.state = 0;
                this.stateTimer = 0;
            }
        }
    }

    /**
     * Each queued effect is a BoardScreen built with the given id and path and appended to the
     * shared effects list.
     */
    private void queueEffect(short effectId, int type, int startX, int startY, int endX, int endY) {
        BoardScreen effect = new BoardScreen(effectId, (byte) type, startX, startY, endX, endY, (byte) 0, null);
        this.effects.add(effect);
    }

    public static void initStatics() {
    }

    /**
     * Runs from the static initializer when the class first loads.
     */
    public static void loadStaticData() {
        Loader.addValue(55);
        initStatics();
    }

    /**
     * Clearing icons makes the next loadImages reload them from resources.
     */
    public static void clears() {
        instance56 = null;
        icons = null;
    }

    static {
        Static.regClass(136);
        loadStaticData();
    }
}
