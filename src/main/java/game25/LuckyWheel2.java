/*
 * Runs a lucky-wheel dialog: a fixed-size panel centred on screen shows a wheel, a potion count
 * and a spin button, and releasing that button sends the potion's item id in a packet. render
 * draws the parent panel, the frame and the widgets, and drawContents draws the wheel using state
 * and frameIndex. advanceState drives a timed state machine: idle badge animation (0), a launch
 * effect (1), settling (2), spinning (3) and a result effect (4), then back to 0. The wheel images
 * are static, loaded lazily and shared by every instance, and clears drops them.
 */
package game25;

public final class LuckyWheel2 extends LuckyWheel {
    public static LuckyWheel2 instance110;

    private SpriteSheet badgeIcon;
    /**
     * Shared by all instances and loaded only while null, so a clears call makes the next
     * loadImages or drawContents reload them.
     */
    private static GameImage[] wheelImages;
    public Item potion;
    public ItemDefinition reward;
    /**
     * Chooses which result effect state 4 plays at timer 36, and is reset to false there.
     */
    public boolean claimed = false;
    private SpriteFrame prize;
    private SpriteSheet prizeIcon;
    /**
     * Badge frame index: state 0 cycles it through 0 to 5 and state 4 steps it through 0 to 11.
     */
    private int frame = 0;


    static {
        // Registers the class and then runs cinitclone once, when the class is initialised.
        Static.regClass(136);
        cinitclone();
    }

    public LuckyWheel2() {
        state = 0;
        panelWidth = 280;
        panelHeight = 230;
        // Caps the panel height at the screen height, so on a 200-pixel screen panelHeight becomes
        // 200.
        int adjH;
        if ((adjH = panelHeight) > LoopCanvas.screenHeight) {
            adjH = LoopCanvas.screenHeight;
        }
        panelHeight = adjH;
        panelX = LoopCanvas.centerX - panelWidth / 2;
        panelY = LoopCanvas.centerY - panelHeight / 2;
        wheelX = panelX + 110;
        wheelY = panelY + panelHeight / 2 + 6;
        // At the full height of 230 this gives (230 - 25) / 5 + 5 = 46.
        buttonSpacing = (panelHeight - 25) / 5 + 5;

        buttonX = panelX + panelWidth - 50;
        buttonY = panelY + 22 + buttonSpacing;
        loadImages();
        exitButton = new Widget(GameText.closeLabel, -1, this);
        button2 = new Widget("", 1, this);
        // Places the spin button two and a half spacings below buttonY, which is 115 pixels at the
        // full height.
        button2.configure(buttonX + 1, buttonY + buttonSpacing * 5 / 2, lucky6Sprite, "");
        buttons = new ObjectList();
        buttons.add(button2);
        buttons.add(exitButton);
        // With pointer input the close button sits at the panel's top-right corner, kept at least
        // 9 pixels from the screen's right edge. Otherwise focus starts on it, and selectedIndex 1
        // matches its position in buttons.
        if (GameMain.hasPointerEvents) {
            int adjX;
            if ((adjX = panelX + panelWidth - 13) > LoopCanvas.screenWidth - 9) {
                adjX = LoopCanvas.screenWidth - 9;
            }
            exitButton.configure(adjX, panelY + 13, HudPanel.normalFont, "");
        } else {
            InterfacePanel.styleButton(exitButton, 2);
            focus = exitButton;
            selectedIndex = 1;
            button2.highlighted = true;
        }
    }

    /**
     * x is matched against the ids given to the widgets in the constructor: -1 for close and 1 for
     * spin.
     */
    public final void onRelease(int x, int y) {
        switch (x) {
            case -1: {
                if (parent != null) {
                    // Closing shows the parent panel with that panel's own parent, or activates
                    // the chat panel when no parent is set.
                    parent.show(parent.parent);
                } else {
                    GameMain.chatPanel.activate();
                }
                return;
            }
            case 1: {
                // Requires potion to be set.
                PacketSender3.getInstance().sendByteByteShort((byte) 3, (byte) 1, potion.itemId);
                return;
            }
        }
    }

    public final void loadImages() {
        if (wheelImages == null) {
            wheelImages = new GameImage[3];
            for (int i = 0; i < wheelImages.length; i++) {
                // Loads huyhieu0 to huyhieu2; index 0 holds the wheel halves, 1 the centre strip
                // and 2 the counter background.
                wheelImages[i] = GameImage.loadScaled(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        // Unlike wheelImages, the button and badge sheets are rebuilt on every call.
        lucky6Sprite = new SpriteSheet(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
        badgeIcon = new SpriteSheet(GameImage.loadScaled("/interface/huyhieu3.png"), 12);
    }


    public final void render(Painter g) {
        // The parent is drawn first so that this panel is painted over it.
        if (parent != null) {
            parent.render(g);
        }
        GameMain.applyCameraOffset(g);
        InterfacePanel.drawPanel(g, panelX, panelY, panelWidth, panelHeight, 0);
        InterfacePanel.drawTitle(g, GameText.hugeHealLabel, LoopCanvas.centerX, panelY - 20, 2, 6, 5);
        drawContents(g);
        // The potion slot is a 32-pixel box centred on buttonX, one and a half spacings below the
        // wheel centre.
        int y = wheelY + buttonSpacing * 3 / 2;
        InterfacePanel.drawBox(g, buttonX - 16, y - 16, 32, 32, ((byte) 1), 4);
        if (potion != null) {
            potion.paintOverlay(g, buttonX, y);
        }

        for (int i = 0; i < buttons.size(); i++) {
            Widget button = (Widget) buttons.get(i);
            button.drawAtOrigin(g, button.originX, button.originY);
        }
        HudPanel.drawHeader(g, LoopCanvas.screenWidth - 78, 4 + GameScreen.panelOffset, false);
        renderEffects(g);
    }

    public final void drawContents(Painter g) {
        // If the images were cleared, reloads them and skips drawing for this frame.
        if (wheelImages == null) {
            loadImages();
            return;
        }
        // Requires potion to be set, because potion.count is read with no null check.
        g.drawSprite(wheelImages[2], buttonX, buttonY, 3);
        new StringBuffer("numpotion quay ").append(potion.count);
        InterfacePanel.drawLabel(g, new StringBuffer().append(potion.count).toString(), buttonX + 1, buttonY + 13, 2, 5);
        Fonts.smallFont.drawString(g, "0", buttonX + 1, buttonY + 11 + 12, 2);
        int highlightFrame = 0;
        int wheelFrame = 0;
        // Only the spin state takes frames from spinFrames and stopFrames; every other state draws
        // frame 0 of each strip.
        if (state == 3) {
            highlightFrame = spinFrames[frameIndex];
            wheelFrame = stopFrames[frameIndex];
        }
        // the wheel is drawn as two mirrored halves
        g.drawRegion(wheelImages[0], highlightFrame * 90, 0, 90, 180, 0, wheelX - 89, wheelY - 89, 0);
        g.drawRegion(wheelImages[0], highlightFrame * 90, 0, 90, 180, 2, wheelX, wheelY - 89, 0);
        // Selects a 105-pixel row of the centre strip by wheelFrame.
        g.drawRegion(wheelImages[1], 0, wheelFrame * 105, 105, 105, 0, wheelX, wheelY, 3);
        badgeIcon.drawFrame(frame, wheelX + 3, wheelY - 8, 0, 3, g);
    }

    public final void advanceState() {
        if (reward != null) {
            prize = ItemDefinition.getIconFrame(reward.icon);
        }
        // A prize icon is cut into square frames only when the image is at least twice as tall as
        // it is wide, so a 20x40 image gives 20x20 frames.
        if (prize != null && prize.image != null) {
            int imgSize = GameImage.scaledWidth(prize.image.image);
            if (GameImage.scaledHeight(prize.image.image) / 2 >= imgSize) {
                prizeIcon = new SpriteSheet(prize.image, imgSize, imgSize);
            }
        }
        timer++;
        if (state == 0) {
            // Advances the badge frame every 4 ticks, so timer 13 gives frame 3.
            frame = (timer / 4) % 6;
            return;
        }
        if (state == 1) {
            frame = 0;
            // On the fifth tick an effect travels from button2 or button3, depending on
            // winnerSide, to the wheel centre.
            if (timer == 5) {
                if (winnerSide == (byte) 0) {
                    effects.add(GameScreen.createSprite((short) 78, 1, button2.originX, button2.originY, wheelX - 5, wheelY - 5));
                } else {
                    effects.add(GameScreen.createSprite((short) 78, 2, button3.originX, button3.originY, wheelX - 5, wheelY - 5));
                }
            }
            if (timer == 33) {
                state = 2;
                timer = -10;
                frameIndex = 0;
                effects.add(GameScreen.createSprite((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                settledCount = 0;
            }
            // Repeats the move to state 2 when the timer is already at or past 100, which covers
            // state 1 being entered with a timer past 33.
            if (timer >= 100) {
                state = 2;
                timer = -10;
                frameIndex = 0;
                effects.add(GameScreen.createSprite((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                settledCount = 0;
                return;
            }
        } else if (state == 2) {
            // The negative timer set on entry holds frameIndex for 10 ticks, and frameIndex is
            // then capped at the last framePattern index.
            if (timer >= 0) {
                frameIndex++;
            }
            if (frameIndex >= framePattern.length) {
                frameIndex = framePattern.length - 1;
            }
            if (timer >= 10) {
                state = 3;
                timer = -5;
                frameIndex = 0;
            }
            // The timer runs from 0 to 9 here, so settledCount rises at ticks 0 and 5 (multiples
            // of 5) and at ticks 6 and 9 (multiples of 3), four times in all.
            if (timer >= 0) {
                int prev = settledCount;
                if (timer < 6) {
                    if (timer % 5 == 0) {
                        settledCount++;
                    }
                } else if (timer < 16) {
                    if (timer % 3 == 0) {
                        settledCount++;
                    }
                } else if (timer % 2 == 0) {
                    settledCount++;
                }
                if (settledCount != prev) {
                    return;
                }
            }
        } else if (state == 3) {
            // spinOffset advances on every other global frame and wraps to 0 at the size of the
            // wheel item list.
            if (GameMain.frameCounter % 2 == 0) {
                spinOffset++;
            }
            if (LuckyWheel.wheelItems != null && spinOffset >= LuckyWheel.wheelItems.size()) {
                spinOffset = 0;
            }
            if (timer >= 0) {
                frameIndex++;
            }
            if (frameIndex >= spinFrames.length) {
                frameIndex = spinFrames.length - 1;
            }
            if (timer >= 100) {
                state = 4;
                timer = 0;
                return;
            }
        } else if (state == 4) {
            settledCount = 0;
            // Dividing the timer by 3 steps the badge through frames 0 to 11 over ticks 0 to 35.
            if (timer < 36) {
                frame = timer / 3;
            }
            if (timer == 36) {
                BattleScreen.noticeEnabled = true;
                if (claimed) {
                    new StringBuffer("potionNhan cat ").append(reward.category).append(" icon ").append(reward.icon);
                    sendEffect((short) 53, 0, wheelX + 3, wheelY - 15, wheelX + 3, wheelY - 15);
                    addEffect("", wheelX + 3, wheelY - 15, (byte) 3, prizeIcon, 0);
                    claimed = false;
                } else {
                    int type = 1;
                    if (GameMain.serverVariant == 1) {
                        type = 3;
                    }
                    // With no claim, two effects play 10 pixels lower, and the first uses variant
                    // 3 when serverVariant is 1 and variant 1 otherwise.
                    sendEffect((short) 79, type, wheelX + 3, wheelY - 15 + 10, wheelX + 3, wheelY - 15 + 10);
                    sendEffect((short) 77, 0, wheelX + 3, wheelY - 15 + 10, wheelX + 3, wheelY - 15 + 10);
                }
            }
            // After 100 ticks the wheel returns to the idle state.
            if (timer == 100) {
                state = 0;
                timer = 0;
            }
        }

    }

    /**
     * Adds a BossController built from the arguments to the effects list; nothing is sent from
     * here.
     */
    private void sendEffect(short effectId, int variant, int fromX, int fromY, int toX, int toY) {
        BossController effect = new BossController(effectId, (byte) variant, fromX, fromY, toX, toY, (byte) 0, null);
        effects.add(effect);
    }

    public static void prepare() {
    }

    /**
     * Adds 55 to IntRegistry and then calls prepare, which is empty.
     */
    public static void cinitclone() {
        IntRegistry.add(55);
        prepare();
    }

    /**
     * Drops the static references, so a later instance loads the wheel images again.
     */
    public static void clears() {
        instance110 = null;
        wheelImages = null;
    }


}
