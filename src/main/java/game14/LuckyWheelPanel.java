/*
 * Runs a badge lucky-wheel dialog: the constructor lays out a centered panel with a close button
 * (id -1) and an action button (id 1), drawOverlay paints it each frame over its parent screen,
 * and advanceState drives the wheel as a state machine over the inherited state and timer fields.
 * Pressing the action button sends a badge request for the held potion's type; advanceState itself
 * never leaves state 0, so the spin starts only when state is set elsewhere. States run 1 beam, 2
 * and 3 spin frames, 4 reward effects, then back to 0. Wheel artwork sits in a static cache shared
 * by all panels.
 */
package game14;

public final class LuckyWheelPanel extends LuckyWheel {
    /**
     * Loaded once by loadImages and nulled by clears, so the next load reads the three indexed
     * resources again.
     */
    private static SpriteImage[] images3;
    /**
     * Badge animation frame: cycles in state 0, held at 0 in state 1 and stepped through in state
     * 4.
     */
    private int frame;
    private Animation badge;
    public Item potion;
    private SpriteFrame rewardInfo;
    private Animation rewardImage;
    /**
     * Picks the branch at tick 36 of state 4: true plays the reward item's animation and resets
     * this to false; false queues events 79 and 77 instead.
     */
    public boolean claimed = false;
    /**
     * Read every tick by advanceState, which looks up its itemId to rebuild rewardInfo and
     * rewardImage.
     */
    public ShopItem result;
    public static LuckyWheelPanel instance34;

    static {
        // Registers the class and runs the static hook before any instance exists.
        Static.regClass(136);
        cinitclone();
    }

    public LuckyWheelPanel() {
        this.frame = 0;
        this.state = 0; // Trạng thái xoay
        this.panelWidth16 = 280;
        this.panelHeight16 = 230;
        // The 280x230 panel is shortened to the screen height when the screen is smaller.
        if (this.panelHeight16 > GameLoopCanvas.screenHeight) this.panelHeight16 = GameLoopCanvas.screenHeight;
        this.panelX = GameLoopCanvas.centerX - this.panelWidth16 / 2;
        this.panelY = GameLoopCanvas.centerY - this.panelHeight16 / 2;
        this.centerX = this.panelX + 110;
        this.centerY = this.panelY + this.panelHeight16 / 2 + 6;
        // With height 230 this is (230-25)/5+5 = 46, so labelY is panelY+68 and the action button
        // sits 115 pixels below it.
        this.buttonGap = (this.panelHeight16 - 25) / 5 + 5;
        this.labelX = this.panelX + panelWidth16 - 50;
        this.labelY = this.panelY + 22 + this.buttonGap;
        // Must run before the action button is laid out, since that layout uses lucky6Image
        // created here.
        this.loadImages();
        this.spinButton = new Button(TextResources.Close, -1, this);
        this.leftButton = new Button("", 1, this);
        this.leftButton.setLayout(this.labelX + 1, this.labelY + this.buttonGap * 5 / 2, lucky6Image, "");
        (this.buttons = new ObjectList()).add(this.leftButton);
        this.buttons.add(this.spinButton);
        if (GameCanvas.touchScreen) {
            int screenX = GameLoopCanvas.screenWidth;
            // On touch screens the close button goes to the panel's top-right corner, kept at
            // least 9 pixels inside the screen's right edge.
            int x = this.panelX + this.panelWidth16 - 13;
            if (x > screenX - 9) x = screenX - 9;
            this.spinButton.setLayout(x, this.panelY + 13, InfoPanel.buttonA, "");
        } else {
            // Without touch the close button takes tab slot 2 and starts focused.
            WidgetRenderer.positionTab(this.spinButton, 2);
            this.focusButton = this.spinButton;
            this.selectedButton = 1;
            this.leftButton.animated = true;
        }
    }

    /**
     * Button -1 returns to the parent's own parent, or re-enters the game state when there is no
     * parent; button 1 needs potion set, as it reads potion.typeId.
     */
    public void onPress(int button, int currentTab) {
        switch (button) {
            case -1: {
                if (this.parent != null) {
                    this.parent.show(this.parent.parent);
                    return;
                }
                GameCanvas.gameState.enter();
                return;
            }
            case 1: {
                PacketSender2.getInstance().sendBadgeRequest((byte) 3, (byte) 1, this.potion.typeId);
                break;
            }
        }
    }

    public void loadImages() {
        if (images3 == null) {
            images3 = new SpriteImage[3];
            for (int i = 0; i < images3.length; ++i) {
                images3[i] = SpriteImage.loadResource(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        // Unlike the cached array, these two animations are rebuilt on every call.
        lucky6Image = new Animation(SpriteImage.loadResource("/interface/lucky6.png"), 40, 42);
        this.badge = new Animation(SpriteImage.loadResource("/interface/huyhieu3.png"), 12);
    }

    public void drawOverlay(Painter g) {
        if (this.parent != null) {
            this.parent.drawOverlay(g);
        }
        // The parent is drawn first so this dialog is painted on top of it.
        GameCanvas.applyCamera(g);
        WidgetRenderer.drawDialogFrame(g, panelX, panelY, panelWidth16, panelHeight16, 0);
        WidgetRenderer.drawOutlinedText(g, TextResources.JourneyBadge, GameLoopCanvas.centerX, this.panelY - 20, 2, 6, 5);
        this.drawPanel(g);
        int offsetY = 0;
        // A 32x32 slot centered on labelX, labelY + buttonGap*3/2 (69 pixels below labelY at
        // default height), the same point where the potion icon is painted.
        WidgetRenderer.drawBorderedBox(g, labelX - 16, labelY + buttonGap * 3/2 - 16, 32, 32, (byte) 1, 4);
        if (potion != null) {
            this.potion.paintBackground(g, labelX, labelY + buttonGap * 3/2);
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            final int x = (button = (Button) this.buttons.get(i)).x;
            final int y = button.y;
            button.draw(g, x, y);
        }
        // Stats panel anchored 78 pixels from the right screen edge, below the HUD offset.
        InfoPanel.drawStatsPanel(g, GameLoopCanvas.screenWidth - 78, offsetY + 4 + GameScene2.hudOffset, false);
        this.drawEffects(g);
    }

    @Override
    public void drawPanel(Painter g) {
        // After clears the cache is reloaded and this frame's wheel is skipped.
        if (images3 == null) {
            loadImages();
            return;
        }
        g.drawImage(images3[2], labelX, labelY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.count);
        WidgetRenderer.drawHaloText(g, new StringBuffer().append(this.potion.count).toString(), labelX + 1, 13+labelY, 2, 5);
        Fonts.numberFont.drawShadowedText(g, "0", labelX + 1, 23+labelY, 2);
        int row = 0;
        int col = 0;
        // Outside state 3 both strips show their first cell; in state 3 the tables map frameIndex
        // to a cell.
        if (this.state == 3) {
            row = spriteRows[this.frameIndex];
            col = spriteCols[this.frameIndex];
        }
        // A 90-pixel column at row*90 fills the left half; the next call draws the same column
        // with transform 2 starting at centerX to fill the right half.
        g.drawRegion(images3[0], row * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0); ///thanh treoo vòng quay máy
        g.drawRegion(images3[0], row * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0); ///thanh treoo vòng quay máy
        // A 105x105 cell at col*105, anchored on the wheel center.
        g.drawRegion(images3[1], 0, col * 105, 105, 105, 0, this.centerX, this.centerY, 3); ///vẽ vòng quay máy  x, y
        this.badge.draw(this.frame, this.centerX+3, this.centerY - 8 , 0, 3, g); ///Vẽ cục vàng vòng quay
    }

    public void advanceState() {
        if (this.result != null) {
            this.rewardInfo = ShopItem.findRecord(result.itemId);
        }
        if (this.rewardInfo != null && this.rewardInfo.image != null) {
            int width;
            // A tall strip becomes square frames of its width: a 20x60 image gives 30 >= 20, so
            // 20x20 frames; a wider image leaves rewardImage unchanged.
            if (SpriteImage.unscaledHeight(this.rewardInfo.image.image) / 2 >= (width = SpriteImage.unscaledWidth(this.rewardInfo.image.image))) {
                this.rewardImage = new Animation(this.rewardInfo.image, width, width);
            }
        }
        ++this.timer;
        if (this.state == 0) {
            // Changes every 4 ticks and wraps at 6, e.g. timer 9 gives frame 2.
            this.frame = this.timer / 4 % 6;
            return;
        }
        if (this.state == 1) {
            this.frame = 0;
            if (this.timer == 5) {
                if (this.variant == 0) {
                    this.effects.add((Object) GameScene2.createEvent((short) 78, 1, this.leftButton.x, this.leftButton.y, this.centerX - 5, this.centerY - 5));  //tia sáng
                } else {
                    this.effects.add((Object) GameScene2.createEvent((short) 78, 2, this.rightButton.x, this.rightButton.y, this.centerX - 5, this.centerY - 5));
                }
            }
            // Spin frames wait 10 ticks because the timer restarts at -10; event 53 bursts at the
            // wheel center.
            if (this.timer == 33) {
                this.state = 2;
                this.timer = -10;
                this.frameIndex = 0;
                this.effects.add((Object) GameScene2.createEvent((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
            if (this.timer >= 100) {
                this.state = 2;
                this.timer = -10;
                this.frameIndex = 0;
                this.effects.add((Object) GameScene2.createEvent((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
        } else if (this.state == 2) {
            if (this.timer >= 0) {
                ++this.frameIndex;
            }
            // Held on the last spin frame if the timer outruns the table.
            if (this.frameIndex >= spinFrames.length) {
                this.frameIndex = spinFrames.length - 1;
            }
            // Checked before the reveal count, so the switching tick already reads -5 and is not
            // counted; revealCount rises at ticks 0, 5, 6 and 9.
            if (this.timer >= 10) {
                this.state = 3;
                this.timer = -5;
                this.frameIndex = 0;
            }
            if (this.timer >= 0) {
                final int previousCount = this.revealCount;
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
                if (this.revealCount != previousCount) {
                    return;
                }
            }
        } else if (this.state == 3) {
            // Scrolls the item list every other global frame and wraps at its size.
            if (GameCanvas.frameCount % 2 == 0) {
                ++this.wheelOffset;
            }
            if (this.luckyItems != null && this.wheelOffset >= this.luckyItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.timer >= 0) {
                ++this.frameIndex;
            }
            // drawPanel indexes spriteRows and spriteCols with frameIndex, so it stops at the last
            // entry.
            if (this.frameIndex >= spriteRows.length) {
                this.frameIndex = spriteRows.length - 1;
            }
            if (this.timer >= 100) {
                this.state = 4;
                this.timer = 0;
                return;
            }
        } else if (this.state == 4) {
            this.revealCount = 0;
            // Steps the badge through frames 0 to 11 over 36 ticks.
            if (this.timer < 36) {
                this.frame = this.timer / 3;
            }
            if (this.timer == 36) {
                GameScreen.noticesVisible = true;
                if (!this.claimed) {
                    int eventType = 1;
                    // World type 1 uses variant 3 of event 79; all others use 1.
                    if (GameCanvas.worldType == 1) {
                        eventType = 3;
                    }
                    this.queueEvent((short) 79, eventType, this.centerX + 3
                            , this.centerY + (-15 + 10), this.centerX + 3, this.centerY + (-15+10));  //vang bac dong
                    this.queueEvent((short) 77, 0, this.centerX + 3,this.centerY + (-15 + 10), this.centerX + 3, this.centerY + (-15+10));   //khoi den
                    
                } else {
                    new StringBuffer("potionNhan cat ").append(this.result.category).append(" icon ").append(this.result.itemId);
                    this.queueEvent((short) 53, 0, this.centerX + 3, this.centerY -15
                            , this.centerX + 3, this.centerY -15);   //keo
                    addAnimation("", this.centerX + 3, this.centerY -15, (byte) 3, rewardImage, 0);
                    this.claimed = false;
                }
            }
            // The panel rests 64 ticks after the reward before returning to idle.
            if (this.timer == 100) {
                this.state = 0;
                this.timer = 0;
            }
        }
    }

    /**
     * Start and end points are passed through unchanged to one effect added to the shared effects
     * list.
     */
    private void queueEvent(final short type, final int variant, final int startX, final int startY, final int endX, final int endY) {
        BossPatternController event = new BossPatternController(type, (byte) variant, startX, startY, endX, endY, (byte) 0, null);
        this.effects.add((Object) event);
    }

    public static void initStatics() {}

    public static void cinitclone() {
        InitTracker.mark(55);
        initStatics();
    }

    /**
     * Resets the static singleton and the image cache so a later panel loads fresh artwork.
     */
    public static void clears() {
        instance34 = null;
        images3 = null;
    }
}
