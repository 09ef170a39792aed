/*
 * Runs a modal lucky-wheel panel drawn over the previous screen, showing the wheel, the potion's
 * count and icon, and a center button that sends a medal request for that potion. updateState is a
 * per-tick state machine on the inherited state and stateTimer: 0 idles, 1 flies an effect to the
 * wheel, 2 and 3 run the spin animation, 4 plays the medal animation and spawns the result
 * effects, then returns to 0. paintWheel reads frameIndex and frameIndex9 as updateState sets
 * them. The wheel images are static, so instances share them until clears() drops them.
 */
package game21;

final public class LuckyWheelScreen2 extends LuckyWheelScreen {
    public static LuckyWheelScreen2 instance86;
    /**
     * Medal sprite; updateState picks its frame through frameIndex9.
     */
    private AnimatedSprite medalIcon;
    private static SpriteImage[] wheelImages;
    public Item potion;
    public Item2 potionInfo;
    /**
     * Picks the result at tick 36 of state 4: true shows the potion icon and resets the flag,
     * false plays the plain result effects.
     */
    public boolean potionTaken = false;
    private ImageRef potionItem;
    private AnimatedSprite potionIcon;
    /**
     * Medal frame: in state 0 it loops 0 to 5, one frame every 4 ticks; in state 4 it runs 0 to
     * 11, one frame every 3 ticks.
     */
    private int frameIndex9 = 0;

    public LuckyWheelScreen2() {
        state = 0;
        panelWidth43 = 280;
        panelHeight41 = 230;
        // Clamping keeps the panel on screen, but the rows below then share the smaller height.
        if (panelHeight41 > GameCanvas.screenHeight) {
            panelHeight41 = GameCanvas.screenHeight;
        }
        panelX = GameCanvas.centerX - panelWidth43 / 2;
        panelY = GameCanvas.centerY - panelHeight41 / 2;
        wheelX = panelX + 110;
        wheelY = panelY + panelHeight41 / 2 + 6;

        // Five rows fill the height below a 25-pixel header; at 230 this gives (205)/5+5 = 46.
        rowHeight = (panelHeight41 - 25) / 5 + 5;
        labelX = panelX + panelWidth43 - 50;
        labelY = panelY + 22 + rowHeight;
        loadImages();
        exitButton = new Widget(TextResources.CloseLabel, -1, this);
        centerButton3 = new Widget("", 1, this);
        // Puts the center button two and a half rows below labelY, which is 115 pixels when
        // rowHeight is 46.
        centerButton3.configure(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Image,
                "");
        buttons = new ObjectList();
        buttons.add(centerButton3);
        buttons.add(exitButton);
        if (MainCanvas.hasPointerEvents) {
            // On touch screens the close button sits at the panel's top-right corner, pulled left
            // so it stays at least 9 pixels from the screen edge.
            int x = panelX + panelWidth43 - 13;
            if (x > GameCanvas.screenWidth - 9) {
                x = GameCanvas.screenWidth - 9;
            }
            exitButton.configure(x, panelY + 13, CardPanel.CardFont, "");
        } else {
            // Without pointer input the close button gets the renderer's fixed spot and starts
            // focused.
            PanelRenderer.positionComponent(exitButton, 2);
            focusButton = exitButton;
            selectedButton = 1;
            centerButton3.autoFrame = true;
        }
    }

    public void onRelease(int mode, int extra) {
        switch (mode) {
            case -1:
                // Exit hands control back to the previous screen, keeping its own back link, or to
                // the main game state if no previous screen exists.
                if (previous != null) {
                    previous.enter(previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                break;
            case 1:
                // Reads potion.id, so potion must be set before the center button can be released.
                MessageSender.getInstance().sendMedal((byte) 3, (byte) 1, potion.id);
                break;
        }
    }

    public void loadImages() {
        // Wheel images are loaded only once per static lifetime; the two sprites below are
        // reloaded on every call.
        if (wheelImages == null) {
            wheelImages = new SpriteImage[3];

            for (int i = 0; i < wheelImages.length; ++i) {
                wheelImages[i] = SpriteImage.loadFromResource(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }

        lucky6Image = new AnimatedSprite(SpriteImage.loadFromResource("/interface/lucky6.png"), 40, 42);
        medalIcon = new AnimatedSprite(SpriteImage.loadFromResource("/interface/huyhieu3.png"), 12);
    }

    public void paint(Painter c) {
        // The previous screen is painted first so this panel appears as an overlay on it.
        if (previous != null) {
            previous.paint(c);
        }

        MainCanvas.resetClip(c);
        PanelRenderer.drawFramedPanel(c, panelX, panelY, panelWidth43, panelHeight41, 0);
        PanelRenderer.drawOutlinedText(c, TextResources.JourneyBadgeLabel, GameCanvas.centerX, panelY - 20, 2, 6, 5);
        this.paintWheel(c);
        int itemX = labelX;
        // Item box center is one and a half rows below labelY, for example labelY+69 when
        // rowHeight is 46.
        int itemY = labelY + rowHeight * 3 / 2;
        PanelRenderer.drawThemedBox(c, itemX - 16, itemY - 16, 32, 32, (byte) 1, 4);
        if (potion != null) {
            potion.drawExtra(c, itemX, itemY);
        }

        for (int i = 0; i < buttons.size(); i++) {
            Widget btn = (Widget) buttons.get(i);
            btn.draw(c, btn.posX, btn.posY);
        }

        CardPanel.drawSidebar(c, GameCanvas.screenWidth - 78, 4 + BattleScreen.hudOffset, false);
        paintEffects(c);
    }

    public void paintWheel(Painter c) {
        if (wheelImages == null) {
            // After clears() the first paint only reloads the images and skips drawing the wheel
            // for that frame.
            this.loadImages();
        } else {
            c.drawImage(wheelImages[2], labelX, labelY, 3);
            new StringBuffer("numpotion quay ").append(potion.count);
            // Dereferences potion, so painting needs potion to be non-null.
            PanelRenderer.drawEmbossedText(c, new StringBuffer().append(potion.count).toString(), labelX + 1, labelY + 13, 2, 5);
            Fonts.numberFont.drawText(c, "0", labelX + 1, labelY + 23, 2);
            int symbolX = 0;
            int symbolY = 0;
            // The symbol offsets stay at zero except while spinning, when frameIndex indexes the
            // shared symbol tables.
            if (state == 3) {
                symbolX = LuckyWheelScreen.symbolX[frameIndex];
                symbolY = LuckyWheelScreen.symbolY[frameIndex];
            }
            // The 90x180 strip at column symbolX*90 is drawn left of center and again with
            // transform 2 starting at wheelX, so the two halves meet at the wheel's center.
            c.drawRegion(wheelImages[0], symbolX * 90, 0, 90, 180,
                    0, wheelX - 89, wheelY - 89, 0);
            c.drawRegion(wheelImages[0], symbolX * 90, 0, 90, 180, 2, wheelX, wheelY - 89, 0);
            c.drawRegion(wheelImages[1], 0, symbolY * 105, 105, 105,
                    0, wheelX, wheelY, 3);
            this.medalIcon.draw(this.frameIndex9, wheelX + 3, wheelY - 8, 0, 3, c);
        }
    }

    public void updateState() {
        if (potionInfo != null) {
            // The potion icon is looked up again on every tick while potionInfo is set.
            potionItem = Item2.getIconInfo(potionInfo.iconId);
        }
        if (potionItem != null && potionItem.image != null) {
            int w = SpriteImage.scaledWidth(potionItem.image.image);
            int h = SpriteImage.scaledHeight(potionItem.image.image) / 2;
            // A sprite is built only when the scaled image is at least twice as tall as it is
            // wide, with square w by w frames; a 32x64 image gives h=32 and 32x32 frames.
            if (h >= w) {
                potionIcon = new AnimatedSprite(potionItem.image, w, w);
            }
        }

        ++stateTimer;
        if (state == 0) {
            frameIndex9 = stateTimer / 4 % 6;
        } else if (state == 1) {
            frameIndex9 = 0;
            if (stateTimer == 5) {
                if (bonusFlag == 0) {
                    // At tick 5 an effect flies to the wheel from the center button, or from
                    // rightButton6 when bonusFlag is nonzero.
                    effects.add(BattleScreen.createEffect((short) 78, 1, centerButton3.posX, centerButton3.posY, wheelX - 5, wheelY - 5));
                } else {
                    effects.add(BattleScreen.createEffect((short) 78, 2, rightButton6.posX, rightButton6.posY, wheelX - 5, wheelY - 5));
                }
            }

            if (stateTimer == 33) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                revealedCount = 0;
            }

            // Catches state 1 being entered with stateTimer already past 33, where the exact check
            // above would never match.
            if (stateTimer >= 100) {
                state = 2;
                stateTimer = -10;
                frameIndex = 0;
                effects.add(BattleScreen.createEffect((short) 53, 0, wheelX, wheelY, wheelX, wheelY));
                revealedCount = 0;
            }
        } else {
            int newRevealed;
            if (state == 2) {
                // stateTimer starts at -10, so frames hold still for ten ticks before advancing,
                // capped at the last symbolRow entry.
                if (stateTimer >= 0) {
                    ++frameIndex;
                }

                if (frameIndex >= LuckyWheelScreen.symbolRow.length) {
                    frameIndex = LuckyWheelScreen.symbolRow.length - 1;
                }

                // The switch to state 3 restarts the timer at -5, so the reveal block below is
                // skipped on this same tick.
                if (stateTimer >= 10) {
                    state = 3;
                    stateTimer = -5;
                    frameIndex = 0;
                }

                if (stateTimer >= 0) {
                    newRevealed = revealedCount;
                    // While in state 2 the timer only reaches 0 through 9, so reveals happen at
                    // ticks 0, 5, 6 and 9, giving four.
                    if (stateTimer < 6) {
                        if (stateTimer % 5 == 0) {
                            ++revealedCount;
                        }
                    } else if (stateTimer < 16) {
                        if (stateTimer % 3 == 0) {
                            ++revealedCount;
                        }
                    } else if (stateTimer % 2 == 0) {
                        ++revealedCount;
                    }

                    if (revealedCount == newRevealed) {
                        return;
                    }
                }
            } else {
                if (state == 3) {
                    // The offset advances every other global frame, not every state tick, and
                    // wraps to 0 once it reaches the wheel item count.
                    if (MainCanvas.frameCounter % 2 == 0) {
                        ++wheelOffset;
                    }

                    if (LuckyWheelScreen.wheelItems != null && wheelOffset >= LuckyWheelScreen.wheelItems.size()) {
                        wheelOffset = 0;
                    }

                    if (stateTimer >= 0) {
                        ++frameIndex;
                    }

                    // Clamping leaves the wheel resting on the final symbol until tick 100, about
                    // 105 ticks after entering state 3.
                    if (frameIndex >= LuckyWheelScreen.symbolX.length) {
                        frameIndex = LuckyWheelScreen.symbolX.length - 1;
                    }

                    if (stateTimer >= 100) {
                        state = 4;
                        stateTimer = 0;
                    }
                } else if (state == 4) {
                    revealedCount = 0;
                    if (stateTimer < 36) {
                        frameIndex9 = stateTimer / 3;
                    }

                    if (stateTimer == 36) {
                        // At tick 36, once the medal frames 0 to 11 have played, the spin is
                        // flagged done and one set of result effects is queued.
                        MainGameScreen.spinDone = true;
                        if (!this.potionTaken) {
                            int effectType = 1;
                            // World mode 1 uses effect type 3 instead of 1.
                            if (MainCanvas.worldMode == 1) {
                                effectType = 3;
                            }

                            this.sendEffect((short) 79, effectType, wheelX + 3, wheelY - 15 + 10, wheelX + 3, wheelY - 15 + 10);
                            this.sendEffect((short) 77, 0, wheelX + 3, wheelY - 15 + 10, wheelX + 3, wheelY - 15 + 10);
                        } else {
                            new StringBuffer("potionNhan cat ").append(this.potionInfo.category).append(" icon ").append(this.potionInfo.iconId);
                            this.sendEffect((short) 53, 0, wheelX + 3, wheelY - 15, wheelX + 3, wheelY - 15);
                            this.addEffect("", wheelX + 3, wheelY - 15, (byte) 3, this.potionIcon, 0);
                            this.potionTaken = false;
                        }
                    }

                    if (stateTimer == 100) {
                        state = 0;
                        stateTimer = 0;
                    }
                }
            }
        }
    }

    /**
     * Wraps a BossAttacks effect with the given id, type, source and target in the shared effects
     * list, which paintEffects draws.
     */
    private void sendEffect(short i, int type, int sx, int sy, int tx, int ty) {
        BossAttacks c = new BossAttacks(i, (byte) type, sx, sy, tx, ty, (byte) 0, null);
        effects.add(c);
    }

    static {
        // Registers class id 136, then cinitclone loads id 55 and runs initStatic.
        Static.regClass(136);
        cinitclone();
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.load(55);
        initStatic();
    }

    public static void clears() {
        // Dropping the shared images makes the next loadImages or paintWheel call load them again.
        instance86 = null;
        wheelImages = null;
    }
}
