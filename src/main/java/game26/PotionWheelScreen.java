/*
 * Shows a spin-the-wheel popup over the previous screen for one potion item, laid out around a
 * fixed 280x230 panel centred on the canvas. The constructor computes the panel geometry, loads
 * the shared wheel images and builds the spin and close buttons. onRelease closes the popup or
 * sends a spin request carrying the potion id. advanceState, called once per tick, steps a phase
 * counter from 0 to 4 using stateTimer and queues visual effects. renderState draws the wheel with
 * frames chosen from that phase, and wheelImages is a static cache shared by every instance until
 * clears() drops it.
 */
package game26;

public final class PotionWheelScreen extends LuckyWheelScreen {
    public static PotionWheelScreen instance118;
    private Animation badgeSprite;
    private static ImageHolder[] wheelImages;
    public InventoryItem potion;
    public Item potionData;
    public boolean rewardPending = false;
    private ModelRef reward;
    private Animation rewardIcon;
    private int iconFrame = 0;

    static {
        Static.regClass(136);
        cinitclone();
    }

    /**
     * Worked layout for the default height 230: lineHeight = (230 - 25) / 5 + 5 = 46, textX =
     * panelX + 230 and textY = panelY + 68, so the spin button sits 115 pixels below textY.
     */
    public PotionWheelScreen() {
        this.phase = 0;
        this.panelWidth50 = 280;
        this.panelHeight47 = 230;
        // On screens shorter than 230 the panel is clamped to the screen height, which also
        // shrinks lineHeight and every position derived from it.
        if (this.panelHeight47 > LoopCanvas.screenHeight) {
            this.panelHeight47 = LoopCanvas.screenHeight;
        }
        this.panelX = LoopCanvas.centerX - this.panelWidth50 / 2;
        this.panelY = LoopCanvas.centerY - this.panelHeight47 / 2;
        this.centerX = this.panelX + 110;
        this.centerY = this.panelY + this.panelHeight47 / 2 + 6;
        this.lineHeight = (this.panelHeight47 - 25) / 5 + 5;
        this.textX = this.panelX + this.panelWidth50 - 50;
        this.textY = this.panelY + 22 + this.lineHeight;
        this.loadImages();

        this.closeButton = new ActionButton(Strings.closeLabel, -1, this);
        this.spinButton = new ActionButton("", 1, this);
        this.spinButton.setLayout(this.textX + 1, this.textY + this.lineHeight * 5 / 2, luckySixImage, "");
        this.buttons = new ObjectList();
        this.buttons.add((Object)this.spinButton);
        this.buttons.add((Object)this.closeButton);
        // With pointer input the close button is a small corner target kept at least 9 pixels
        // inside the right screen edge. Without it the button is placed by the shared widget
        // layout and made the default.
        if (PirateGame.hasPointerEvents) {
            int i;
            if ((i = this.panelX + this.panelWidth50 - 13) > LoopCanvas.screenWidth - 9) {
                i = LoopCanvas.screenWidth - 9;
            }
            this.closeButton.setLayout(i, this.panelY + 13, GameScreen.fontSmall, "");
        } else {
            InterfaceDrawer.positionWidget(this.closeButton, 2);
            this.defaultButton = this.closeButton;
            // Index 1 is closeButton's position in the buttons list, so key focus starts on close.
            this.selectedIndex = 1;
            this.spinButton.autoToggle = true;
        }
    }
    
    /**
     * Action -1 comes from closeButton and 1 from spinButton, matching the ids given in the
     * constructor. The spin branch reads potion.id, so potion must be set before a spin is
     * pressed.
     */
    public final void onRelease(final int action, final int extra) {
        switch (action) {
            case -1: {
                // Returning re-enters the previous screen with its own previous screen, so the
                // chain of back targets is kept. With no previous screen the main screen is
                // activated instead.
                if (this.previousScreen != null) {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    return;
                }
                PirateGame.mainScreen.activate();
                return;
            }
            case 1: {
                PacketSender2.getInstance().sendByteByteShort((byte)3, (byte)1, this.potion.id);
                break;
            }
        }
    }
    
    @Override
    public final void loadImages() {
        if (wheelImages == null) {
            wheelImages = new ImageHolder[3];
            for (int i = 0; i < wheelImages.length; ++i) {
                wheelImages[i] = ImageHolder.loadFromResource(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        this.luckySixImage = new Animation(ImageHolder.loadFromResource("/interface/lucky6.png"), 40, 42);
        this.badgeSprite = new Animation(ImageHolder.loadFromResource("/interface/huyhieu3.png"), 12);
    }
    
    public final void render(final GraphicsWrapper g) {
        // The previous screen is drawn first so the popup appears layered over it.
        if (this.previousScreen != null) {
            this.previousScreen.render(g);
        }
        PirateGame.translateGraphics(g);
        InterfaceDrawer.drawLargePanel(g, this.panelX, this.panelY, this.panelWidth50, this.panelHeight47, 0);
        InterfaceDrawer.drawOutlinedText(g, Strings.heroRecruitmentLabel, LoopCanvas.centerX, this.panelY - 20, 2, 6, 5);
        this.renderState(g);
        // The 32x32 item frame is centred one and a half lines below textY, which is 69 pixels
        // with the default lineHeight of 46.
        final int frameY = this.textY + this.lineHeight * 3 / 2;
        InterfaceDrawer.drawFrame(g, this.textX - 16, frameY - 16, 32, 32, (byte)1, 4);
        if (this.potion != null) {
            this.potion.draw(g, this.textX, frameY);
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            final ActionButton b = (ActionButton)this.buttons.get(i);
            b.draw(g, b.x, b.y);
        }
        GameScreen.drawStatusPanel(g, LoopCanvas.screenWidth - 78, 4 + GameScene2.panelOffset, false);
        this.renderEffects(g);
    }
    
    @Override
    public final void renderState(final GraphicsWrapper g) {
        // When the cache was cleared, this frame only reloads the images and draws no wheel.
        if (PotionWheelScreen.wheelImages == null) {
            this.loadImages();
            return;
        }
        g.drawImage(PotionWheelScreen.wheelImages[2], this.textX, this.textY, 3);
        new StringBuffer("numpotion quay ").append(this.potion.quantity);
        InterfaceDrawer.drawOutlinedTextBasic(g, String.valueOf(new StringBuffer().append(this.potion.quantity)), this.textX + 1, this.textY + 13, 2, 5);
        Fonts.counterFont.drawString(g, "0", this.textX + 1, this.textY + 23, 2);
        int spinFrame = 0;
        int flashFrame = 0;
        // Outside phase 3 both frame numbers stay 0, so the wheel shows its first strip and
        // overlay frame.
        if (this.phase == 3) {
            spinFrame = LuckyWheelScreen.spinFrames[this.frameIndex];
            flashFrame = LuckyWheelScreen.flashFrames[this.frameIndex];
        }
        // The wheel is drawn as two 90x180 halves taken from the same column spinFrame * 90. The
        // second draw uses transform 2 at centerX for the right half.
        g.drawRegion(PotionWheelScreen.wheelImages[0], spinFrame * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
        g.drawRegion(PotionWheelScreen.wheelImages[0], spinFrame * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
        g.drawRegion(PotionWheelScreen.wheelImages[1], 0, flashFrame * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.badgeSprite.drawFrame(this.iconFrame, this.centerX + 3, this.centerY - 8, 0, 3, g);
    }
    
    @Override
    public final void advanceState() {
        if (this.potionData != null) {
            this.reward = Item.findSprite(this.potionData.spriteId);
        }
        if (this.reward != null && this.reward.model != null) {
            final int scaledWidth = ImageHolder.scaledWidth(this.reward.model.image);
            if (ImageHolder.scaledHeight(this.reward.model.image) / 2 >= scaledWidth) {
                this.rewardIcon = new Animation(this.reward.model, scaledWidth, scaledWidth);
            }
        }
        ++this.stateTimer;
        if (this.phase == 0) {
            // Phase 0 is idle: the badge cycles through six frames, changing every four ticks.
            this.iconFrame = this.stateTimer / 4 % 6;
            return;
        }
        if (this.phase == 1) {
            this.iconFrame = 0;
            // At tick 5 a flight effect runs from whichever button started the spin (spin for
            // variant 0, otherwise stop) to the wheel centre.
            if (this.stateTimer == 5) {
                if (this.variant == 0) {
                    this.effects.add((Object)GameScene2.createPacket((short)78, 1, this.spinButton.x, this.spinButton.y, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add((Object)GameScene2.createPacket((short)78, 2, this.stopButton.x, this.stopButton.y, this.centerX - 5, this.centerY - 5));
                }
            }
            // The switch to phase 2 happens at tick 33. The >= 100 branch repeats it as a
            // fallback.
            if (this.stateTimer == 33) {
                this.phase = 2;
                // Starting at -10 gives a ten-tick pause before frameIndex and litCount start
                // advancing.
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add((Object)GameScene2.createPacket((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.litCount = 0;
            }
            if (this.stateTimer >= 100) {
                this.phase = 2;
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add((Object)GameScene2.createPacket((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.litCount = 0;
            }
            return;
        }
        if (this.phase == 2) {
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= LuckyWheelScreen.stepFrames.length) {
                this.frameIndex = LuckyWheelScreen.stepFrames.length - 1;
            }
            // After ten counted ticks phase 3 begins with a five-tick delay. Because stateTimer is
            // then -5, the litCount block below is skipped on that tick.
            if (this.stateTimer >= 10) {
                this.phase = 3;
                this.stateTimer = -5;
                this.frameIndex = 0;
            }
            // During phase 2, stateTimer only reaches 0 to 9 here, so litCount rises at ticks 0, 5
            // and 9 for three steps in total.
            if (this.stateTimer >= 0) {
                final int litCount = this.litCount;
                if (this.stateTimer < 6) {
                    if (this.stateTimer % 5 == 0) {
                        ++this.litCount;
                    }
                } else if (this.stateTimer < 16) {
                    if (this.stateTimer % 3 == 0) {
                        ++this.litCount;
                    }
                } else if (this.stateTimer % 2 == 0) {
                    ++this.litCount;
                }
                if (this.litCount != litCount) {
                    return;
                }
            }
        }
        else if (this.phase == 3) {
            // wheelOffset advances every other global frame and wraps to 0 at the wheelItems size,
            // which cycles the displayed items.
            if (PirateGame.frameCounter % 2 == 0) {
                ++this.wheelOffset;
            }
            if (LuckyWheelScreen.wheelItems != null && this.wheelOffset >= LuckyWheelScreen.wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= LuckyWheelScreen.spinFrames.length) {
                this.frameIndex = LuckyWheelScreen.spinFrames.length - 1;
            }
            // Phase 3 ends after 100 ticks regardless of when frameIndex reached the last entry of
            // spinFrames.
            if (this.stateTimer >= 100) {
                this.phase = 4;
                this.stateTimer = 0;
            }
        }
        else if (this.phase == 4) {
            this.litCount = 0;
            // Ticks 0 to 35 map to badge frames 0 to 11, three ticks each.
            if (this.stateTimer < 36) {
                this.iconFrame = this.stateTimer / 3;
            }
            if (this.stateTimer == 36) {
                PlayScreen.rewardShown = true;
                // Without a pending reward, two plain effects play, and effect variant 3 is used
                // instead of 1 on the alternate server. With a pending reward, effect 53 plays
                // along with an effect carrying rewardIcon, and rewardPending is cleared so the
                // reward shows once.
                if (!this.rewardPending) {
                    int effectType = 1;
                    if (PirateGame.isAltServer == 1) {
                        effectType = 3;
                    }
                    this.sendPacket((short)79, effectType, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.sendPacket((short)77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    return;
                }
                new StringBuffer("potionNhan cat ").append(this.potionData.type).append(" icon ").append(this.potionData.spriteId);
                this.sendPacket((short)53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
                this.addEffect("", this.centerX + 3, this.centerY - 15, (byte)3, this.rewardIcon, 0);
                this.rewardPending = false;
            }
            // At tick 100 the wheel returns to idle, ready for another spin.
            if (this.stateTimer == 100) {
                this.phase = 0;
                this.stateTimer = 0;
            }
        }
    }
    
    /**
     * Despite its name, this sends nothing: it only queues a Boss effect moving from the start to
     * the end point into the effects list drawn by the screen.
     */
    private void sendPacket(final short packetID, final int packetVersion, final int startX, final int startY, final int endX, final int endY) {
        final Boss effect = new Boss(packetID, (byte)packetVersion, startX, startY, endX, endY, (byte)0, null);
        this.effects.add((Object)effect);
    }
    
    public static void initStatics() {
    }
    
    public static void cinitclone() {
        Loader.addValue(55);
        initStatics();
    }
    
    /**
     * Dropping wheelImages forces the next loadImages or renderState call to reload them.
     */
    public static void clears() {
        PotionWheelScreen.instance118 = null;
        PotionWheelScreen.wheelImages = null;
    }
}
