/*
 * Runs a modal wheel panel that shows a potion count, a spin button that sends the current
 * potion's code in a command, and a close button. advanceState is called once per tick and drives
 * a timer-based state machine: 0 idles with a cycling badge, 1 launches a flying effect into the
 * wheel, 2 advances sprite frames while counting reveals, 3 spins the reel, and 4 shows the result
 * and emits effects before returning to 0. draw paints any parent panel first, then the frame,
 * wheel, buttons and status box. Three wheel sheets are static and shared, loaded lazily and
 * dropped by clears.
 */
package game11;

public final class PotionSpinScreen
extends LuckyScreen {
    public static PotionSpinScreen instance16;
    private Animation badgeIcon;
    /**
     * Shared by all instances; filled by loadImages only while null, so after clears sets it to
     * null the next loadImages reloads all three sheets.
     */
    private static TileSheet[] icons;
    public Item potion;
    public ShopItem selectedPotion;
    /**
     * Read at timer 36 of state 4 to choose between the reward effects and the taken-potion label;
     * reset to false after the label is shown.
     */
    public boolean potionTaken = false;
    private FrameInfo potionResult;
    private Animation potionIcon;
    /**
     * Frame index for badgeIcon: state 0 cycles 0 to 5, state 1 holds 0, state 4 counts 0 to 11.
     */
    private int iconFrame = 0;

    static {
        Static.regClass(136);
        cinitclone();
    }

    public PotionSpinScreen() {
        this.state = 0;
        this.width = 280;
        this.height = 230;
        // Height is clamped to the screen before the other values are derived from it; at 230
        // rowHeight becomes (230 - 25) / 5 + 5 = 46, so labelY = top + 68.
        if (this.height > GameView.screenHeight) {
            this.height = GameView.screenHeight;
        }
        this.left = GameView.centerX - this.width / 2;
        this.top = GameView.centerY - this.height / 2;
        this.centerX = this.left + 110;
        this.centerY = this.top + this.height / 2 + 6;
        this.rowHeight = (this.height - 25) / 5 + 5;
        this.labelX = this.left + this.width - 50;
        this.labelY = this.top + 22 + this.rowHeight;
        this.loadImages();
        // Ids -1 and 1 are the cases handled by onClick.
        this.exitButton = new Button(GameText.closeLabel, -1, this);
        this.buttonA = new Button("", 1, this);
        this.buttonA.setPosition(this.labelX + 1, this.labelY + this.rowHeight * 5 / 2, this.image6, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.buttonA);
        this.buttons.add(this.exitButton);
        if (MainCanvas.useTouch) {
            int n;
            // The close button sits 13 pixels in from the panel's right edge, but never closer
            // than 9 pixels to the screen's right edge.
            if ((n = this.left + this.width - 13) > GameView.screenWidth - 9) {
                n = GameView.screenWidth - 9;
            }
            this.exitButton.setPosition(n, this.top + 13, InfoPanel.frameTop, "");
            // Touch layouts return here, so no keyboard selection is set up and buttonA is not
            // pre-hovered.
            return;
        }
        // Keyboard layouts place the close button as an option and preselect the spin button.
        InterfaceDrawer.positionOption(this.exitButton, 2);
        this.fireImages = this.exitButton;
        this.selected = 1;
        this.buttonA.hovered = true;
    }

    @Override
    public final void onClick(int n, int n2) {
        // n is the id the button was created with.
        switch (n) {
            case -1: {
                // With a parent, that panel is reactivated and handed its own parent; without one,
                // control goes back to the game.
                if (this.parent != null) {
                    this.parent.activateFrom(this.parent.parent);
                    return;
                }
                MainCanvas.gameState.returnToGame();
                return;
            }
            case 1: {
                // Only sends the request, with bytes 3 and 1 and the potion code; no state or
                // timer is changed here.
                CommandSender.getInstance().sendByteByteShort((byte)3, (byte)1, this.potion.code);
                return;
            }
        }
    }

    public final void loadImages() {
        if (icons == null) {
            PotionSpinScreen.icons = new TileSheet[3];
            for (int i = 0; i < icons.length; ++i) {
                PotionSpinScreen.icons[i] = TileSheet.loadScaled(new StringBuffer().append("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        // Unlike the shared icons, these two animations are rebuilt on every call.
        this.image6 = new Animation(TileSheet.loadScaled("/interface/lucky6.png"), 40, 42);
        this.badgeIcon = new Animation(TileSheet.loadScaled("/interface/huyhieu3.png"), 12);
    }

    @Override
    public final void draw(Painter painter) {
        // The parent is painted first so this panel covers it.
        if (this.parent != null) {
            this.parent.draw(painter);
        }
        MainCanvas.drawScene(painter);
        InterfaceDrawer.drawPanelFrame(painter, this.left, this.top, this.width, this.height, 0);
        InterfaceDrawer.drawOutlinedText(painter, GameText.journeyBadgeLabel, GameView.centerX, this.top - 20, 2, 6, 5);
        this.paintPotion(painter);
        // Centre of the potion tab, one and a half rows below labelY; with rowHeight 46 that is
        // labelY + 69, and the 32-pixel tab is centred on it.
        int n = this.labelY + this.rowHeight * 3 / 2;
        InterfaceDrawer.drawTab(painter, this.labelX - 16, n - 16, 32, 32, (byte)1, 4);
        if (this.potion != null) {
            this.potion.draw(painter, this.labelX, n);
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            Button button = (Button)this.buttons.get(i);
            button.draw(painter, button.posX, button.posY);
        }
        InfoPanel.drawStatusBox(painter, GameView.screenWidth - 78, 4 + GameScene.statusOffset, false);
        this.paintOverlay(painter);
    }

    public final void paintPotion(Painter painter) {
        // If the shared sheets were cleared, they are reloaded and the wheel is skipped for this
        // frame.
        if (icons == null) {
            this.loadImages();
            return;
        }
        painter.drawImage(icons[2], this.labelX, this.labelY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.count);
        InterfaceDrawer.drawStyledText(painter, new StringBuffer().append(this.potion.count).toString(), this.labelX + 1, this.labelY + 13, 2, 5);
        Fonts.digitFont.drawString(painter, "0", this.labelX + 1, this.labelY + 23, 2);
        int n = 0;
        int n2 = 0;
        // Only state 3 picks a wheel column and pointer row from the reel tables; every other
        // state draws column 0 and row 0.
        if (this.state == 3) {
            n = reelColumns[this.frame];
            n2 = reelRows[this.frame];
        }
        // Left half and mirrored right half of the wheel, then the pointer on top
        painter.drawRegion(icons[0], n * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
        // Drawn with transform 2 starting at centerX; the left copy starts at centerX - 89 and is
        // 90 wide, so the two halves overlap by one pixel column.
        painter.drawRegion(icons[0], n * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
        painter.drawRegion(icons[1], 0, n2 * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.badgeIcon.draw(this.iconFrame, this.centerX + 3, this.centerY - 8, 0, 3, painter);
    }

    @Override
    public final void advanceState() {
        if (this.selectedPotion != null) {
            this.potionResult = ShopItem.findNormal(this.selectedPotion.id);
        }
        if (this.potionResult != null && this.potionResult.frame != null) {
            // n is the sheet's column count, used as both frame width and height; for example 3
            // columns and 12 rows gives 12 / 2 = 6 >= 3, so 3 by 3 frames are used.
            int n = TileSheet.tileColumns(this.potionResult.frame.image);
            // Use square frames when the sheet is at least twice as tall as wide
            if (TileSheet.tileRows(this.potionResult.frame.image) / 2 >= n) {
                this.potionIcon = new Animation(this.potionResult.frame, n, n);
            }
        }
        // The timer rises before any state check, so a state entered with timer -10 first sees -9.
        ++this.timer;
        if (this.state == 0) {
            // Changes frame every 4 ticks and wraps after 6, e.g. timer 25 gives 6 % 6 = 0.
            this.iconFrame = this.timer / 4 % 6;
            return;
        }
        if (this.state == 1) {
            this.iconFrame = 0;
            // At tick 5, effect 78 flies from buttonA (variant 0) or buttonB toward the wheel
            // centre.
            if (this.timer == 5) {
                if (this.variant == 0) {
                    this.effects.add(GameScene.createEffect((short)78, 1, this.buttonA.posX, this.buttonA.posY, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScene.createEffect((short)78, 2, this.buttonB.posX, this.buttonB.posY, this.centerX - 5, this.centerY - 5));
                }
            }
            // The negative timer gives state 2 ten ticks before frames start advancing; the block
            // at 100 repeats the same transition and returns.
            if (this.timer == 33) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frame = 0;
                this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
                return;
            }
        } else if (this.state == 2) {
            // Frames advance only once the timer reaches 0 and stop at the last spriteRows index.
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= spriteRows.length) {
                this.frame = spriteRows.length - 1;
            }
            // At timer 10 this switches to state 3 before the reveal counting below, which the new
            // timer of -5 then skips.
            if (this.timer >= 10) {
                this.state = 3;
                this.timer = -5;
                this.frame = 0;
            }
            // Counting runs only for timers 0 to 9 in this state, adding at 0 and 5 and then at 6
            // and 9, so revealCount ends at 4.
            if (this.timer >= 0) {
                int n = this.revealCount;
                if (this.timer < 6) {
                    if (this.timer % 5 == 0) {
                        ++this.revealCount;
                    }
                } else if (this.timer < 16) {
                    if (this.timer % 3 == 0) {
                        ++this.revealCount;
                    }
                } else if (this.timer % 2 == 0) {
                    ++this.revealCount;
                }
                if (this.revealCount != n) {
                    return;
                }
            }
        } else if (this.state == 3) {
            // The wheel offset steps every second global frame and wraps at the wheel item count.
            if (MainCanvas.frameCounter % 2 == 0) {
                ++this.spinOffset;
            }
            if (wheelItems != null && this.spinOffset >= wheelItems.size()) {
                this.spinOffset = 0;
            }
            if (this.timer >= 0) {
                ++this.frame;
            }
            if (this.frame >= reelColumns.length) {
                this.frame = reelColumns.length - 1;
            }
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
                return;
            }
        } else if (this.state == 4) {
            this.revealCount = 0;
            // Timer 35 gives frame 11, the last value used before the result fires.
            if (this.timer < 36) {
                this.iconFrame = this.timer / 3;
            }
            // Tick 36 enables the HUD extra button and fires either the reward effects or the
            // taken-potion label, exactly once.
            if (this.timer == 36) {
                GameHud.extraButtonEnabled = true;
                if (!this.potionTaken) {
                    int n = 1;
                    // World type 1 uses variant 3 of effect 79; every other world uses variant 1.
                    if (MainCanvas.worldType == 1) {
                        n = 3;
                    }
                    this.sendEvent((short)79, n, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.sendEvent((short)77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                } else {
                    new StringBuffer("potionNhan cat ").append(this.selectedPotion.kind).append(" icon ").append(this.selectedPotion.id);
                    this.sendEvent((short)53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
                    this.drawLabel("", this.centerX + 3, this.centerY - 15, (byte)3, this.potionIcon, 0);
                    this.potionTaken = false;
                }
            }
            if (this.timer == 100) {
                this.state = 0;
                this.timer = 0;
                return;
            }
        }
    }

    /**
     * The byte cast keeps only the low 8 bits of n; the effect is added to the list that this
     * panel's other effects also go to.
     */
    private void sendEvent(short s, int n, int n2, int n3, int n4, int n5) {
        ActorBehavior effect = new ActorBehavior(s, (byte)n, n2, n3, n4, n5, (byte)0, null);
        this.effects.add(effect);
    }

    public static void onClassInit() {
    }

    /**
     * Run from the static initializer after the class registration.
     */
    public static void cinitclone() {
        Null.init(55);
        onClassInit();
    }

    /**
     * Drops the shared sheets and the static instance; the next loadImages reloads the sheets.
     */
    public static void clears() {
        icons = null;
        instance16 = null;
    }
}
