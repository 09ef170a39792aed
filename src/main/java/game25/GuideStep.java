/*
 * Runs one step of an on-screen guide. The constructor picks a hint string from
 * GameText.tutorialHints by step number and variant, chooses a point and an anchor code near a
 * screen element, wraps the text and places a framed box, and for many steps starts a sliding hand
 * pointer. On each tick, onTick advances the TextPager reveal and animates the pointer; while no
 * dialog or tip blocks input, a key or a click calls complete, which calls GameScreen.addHitSplat
 * with step-specific pairs and sets showHand. Progress goes into the shared static
 * GameScreen.lastCursor, usually followed by Logger.flush, and the static continueFlow reads it
 * back to pick the next addHitSplat call, while clearStep drops queued steps from
 * GameScreen.messageQueue.
 */
package game25;

public final class GuideStep extends InterfacePanel {
    /**
     * Reference point for the text box, read by the anchor block at the end of the constructor;
     * stays 0 in steps that never set it.
     */
    private int textX;
    private int textY;
    /**
     * Wrap width in pixels for font.start and the pager; starts at 100 and many steps raise it to
     * 140, and draw makes the frame 3 pixels wider than this.
     */
    private int wrapWidth;
    /**
     * Height of the wrapped text: line count times GameMain.lineHeight, so 3 lines at a line
     * height of 12 give 36.
     */
    private int textHeight;
    /**
     * Step number given to the constructor; pressKeyButton, updateButtons, complete and clearStep
     * all switch on or match this value.
     */
    private int cursor;
    /**
     * Sub-case within a step; a variant that none of a step's branches handle leaves text unset,
     * or makes complete return early.
     */
    private int variant;
    /**
     * Top-left corner of the framed box, worked out from textX/textY, wrapWidth and textHeight
     * according to anchor.
     */
    private int panelX;
    private int panelY;
    /**
     * Placement code for the box relative to textX/textY: one of 0, 1, 33, 3, -1 or 2; any other
     * value leaves panelX/panelY at 0.
     */
    private int anchor;
    private String text;
    /**
     * Wrapped lines from font.start; stays null when a step sets no text, and draw then skips the
     * frame.
     */
    private String[] messages;
    /**
     * Set to true in the constructor; nothing in this class changes it afterwards.
     */
    public boolean waitingForChat;
    /**
     * Public flag set to true by several steps and by complete; this class never reads it.
     */
    public boolean showHand;
    /**
     * Set to true only in step 8, and only when a matching entity is found.
     */
    public boolean flashBuildMenu;
    private Widget guideWidget;
    private Fonts font;
    /**
     * Hand pointer; null for steps that never call startParticle, and then draw and onTick skip
     * it.
     */
    private Particle particle;
    /**
     * Reveals the text; start is called only when text is non-null, but onTick and draw use the
     * pager on every step.
     */
    private TextPager pager = new TextPager();

    /**
     * The switch sets text, textX/textY, anchor, wrapWidth and the pointer for each step and
     * variant. The shared tail then wraps the text, places the box and starts the pager. Steps
     * missing from the switch keep all defaults.
     */
    public GuideStep(int step, int var) {
        cursor = step;
        variant = var;
        waitingForChat = true;
        wrapWidth = 100;
        font = Fonts.defaultFont;

        switch (step) {
            case 0:
                // Step 0 shows a dialog with one button widget built with the value 2 and this
                // panel; it sets no hint text of its own.
                guideWidget = new Widget(GameText.closeLabel, 2, this);
                GameMain.showDialogWithButton(GameText.tutorialHints[0], guideWidget, false);
                showHand = true;
                break;

            case 1:
                text = GameText.tutorialHints[2];
                textX = 100;
                textY = 5;
                anchor = 0;
                // Direction 0 makes the pointer slide left, starting 20 px below the text point.
                startParticle(textX, textY + 20, 0);
                // Records the step in the shared GameScreen.lastCursor and then calls
                // Logger.flush; most steps repeat this pair.
                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 2:
                if (variant == 0) {
                    text = GameText.tutorialHints[3];
                } else if (variant == 1) {
                    if (GameMain.hasPointerEvents) {
                        text = GameText.tutorialHints[5];
                    } else {
                        text = GameText.tutorialHints[4];
                    }
                }

                // Wrapped early because the right-hand layout below needs textHeight to put the
                // pointer at the box's bottom edge; the constructor's tail wraps it again with the
                // same width.
                messages = font.start(text, wrapWidth);
                textHeight = messages.length * GameMain.lineHeight;

                // Without pointer events, or when BattleScreen.formation is 1, the box is centred
                // above slot 2 (anchor 33). Otherwise anchor 1 puts the box's top-right corner at
                // a point 30 px above slot 1, and the pointer sits at its bottom edge.
                if (!GameMain.hasPointerEvents || BattleScreen.formation == 1) {
                    textX = BattleScreen.slotPositions[2][0];
                    textY = BattleScreen.slotPositions[2][1] - 30;
                    anchor = 33;
                    startParticle(textX, textY, 5);
                } else {
                    textX = BattleScreen.slotPositions[1][0];
                    textY = BattleScreen.slotPositions[1][1] - 30;
                    anchor = 1;
                    startParticle(textX, textY + textHeight, 5);
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 3:
                // Pointer devices with formation 1 get a bottom-centred box and no pointer; other
                // pointer devices get a box and pointer beside the move button; key-only devices
                // get a different bottom-centred hint.
                if (GameMain.hasPointerEvents) {
                    if (BattleScreen.formation == 1) {
                        text = GameText.tutorialHints[8];
                        textX = LoopCanvas.centerX;
                        // Bottom-centred spot shared by many steps: horizontally centred, two
                        // header heights above the screen bottom, with anchor 33 putting the box's
                        // bottom edge there.
                        textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                        anchor = 33;
                    } else {
                        text = GameText.tutorialHints[7];
                        textX = BattleScreen.moveButtonX + 15;
                        textY = BattleScreen.moveButtonY - 45;
                        anchor = 0;
                        // Wrapped early so the pointer can start just below the box's last line.
                        messages = font.start(text, wrapWidth);
                        textHeight = messages.length * GameMain.lineHeight;
                        startParticle(textX, textY + textHeight, 3);
                    }
                } else {
                    text = GameText.tutorialHints[6];
                    textX = LoopCanvas.centerX;
                    textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                    anchor = 33;
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 4:
                if (GameMain.hasPointerEvents) {
                    if (BattleScreen.formation == 1) {
                        text = GameText.tutorialHints[8];
                        textX = LoopCanvas.centerX;
                        textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                        anchor = 33;
                    } else {
                        text = GameText.tutorialHints[10];
                        textX = BattleScreen.menuButtonPositions[3][0] - 15;
                        textY = BattleScreen.menuButtonPositions[3][1];
                        anchor = 1;
                        startParticle(textX, textY + 20, 1);
                    }
                } else {
                    text = GameText.tutorialHints[9];
                    textX = LoopCanvas.centerX;
                    textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                    anchor = 33;
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 5:
                if (GameMain.hasPointerEvents) {
                    text = GameText.tutorialHints[18];
                    textX = BattleScreen.menuButtonPositions[2][0] - 15;
                    textY = BattleScreen.menuButtonPositions[2][1] + 20;
                    // Anchor -1 puts the box's bottom-right corner at the point, 15 px left of and
                    // 20 px below the menu button; the pointer starts 5 px above that point and
                    // slides right.
                    anchor = -1;
                    startParticle(textX, textY - 5, 1);
                } else {
                    text = GameText.tutorialHints[17];
                    textX = LoopCanvas.centerX;
                    textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                    anchor = 33;
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 6:
                if (GameMain.hasPointerEvents) {
                    text = GameText.tutorialHints[13];
                    textX = BattleScreen.menuButtonPositions[1][0] + 35;
                    textY = BattleScreen.menuButtonPositions[1][1];
                    anchor = 0;
                    startParticle(textX, textY + 15, 0);
                } else {
                    text = GameText.tutorialHints[12];
                    textX = LoopCanvas.centerX;
                    textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                    anchor = 33;
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            // Both branches place the box and the pointer in the same way; only the hint index
            // differs.
            case 7:
                if (GameMain.hasPointerEvents) {
                    text = GameText.tutorialHints[15];
                    textX = BattleScreen.menuLeftX + 35;
                    textY = BattleScreen.menuTopY;
                    anchor = 0;
                    startParticle(textX, textY + 15, 0);
                } else {
                    text = GameText.tutorialHints[14];
                    textX = BattleScreen.menuLeftX + 35;
                    textY = BattleScreen.menuTopY;
                    anchor = 0;
                    startParticle(textX, textY + 15, 0);
                }

                GameScreen.lastCursor = cursor;
                Logger.flush();
                break;

            case 8:
                if (GameMain.hasPointerEvents) {
                    text = GameText.tutorialHints[20];
                } else {
                    text = GameText.tutorialHints[19];
                }

                // Uses the first entity whose kind is 3, 4 or 7. If none matches, textX/textY stay
                // 0, no pointer starts and flashBuildMenu stays false. Each entry is cast to Mob.
                for (int i = 0; i < GameScreen.entities.size(); ++i) {
                    Mob mob = (Mob) GameScreen.entities.get(i);
                    if (mob.kind == 3 || mob.kind == 4 || mob.kind == 7) {
                        textX = mob.posX;
                        textY = mob.posY - 40;
                        anchor = 33;
                        startParticle(textX, textY, 3);
                        flashBuildMenu = true;
                        break;
                    }
                }

                // Step 8 records 9 rather than its own number, and step 9 records 10; continueFlow
                // has a separate case for each.
                GameScreen.lastCursor = 9;
                Logger.flush();
                break;

            case 9:
                if (GameMain.hasPointerEvents) {
                    text = GameText.tutorialHints[22];
                    textX = 100;
                    textY = 5;
                    anchor = 0;
                    startParticle(textX, textY + 20, 0);
                } else {
                    text = GameText.tutorialHints[21];
                    textX = 20;
                    textY = LoopCanvas.screenHeight - 30;
                    // Anchor 2 puts the box's bottom-left corner at (20, screenHeight - 30), and
                    // the pointer slides down from there.
                    anchor = 2;
                    startParticle(textX, textY, 3);
                }

                GameScreen.lastCursor = 10;
                Logger.flush();
                break;

            case 10:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;

                if (variant == 0) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[23];
                    GameScreen.lastCursor = 10;
                    Logger.flush();
                    startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36, 0);
                } else if (variant == 1) {
                    text = GameText.tutorialHints[24];
                    // li is the left edge of the centred item grid plus 10; lj is 32 px below the
                    // HUD origin.
                    int li = HudPanel.originX + HudPanel.width / 2 - HudPanel.cellSize * ItemMenu.columns / 2 + 10;
                    int lj = HudPanel.originY + 32;

                    for (int i = 0; i < Player.items.size(); ++i) {
                        Item it = (Item) Player.items.get(i);
                        if (it.kind == 4) {
                            // Targets the first item of kind 4, at column i % columns and row i /
                            // columns, centred in its cell and shifted 14 px right. For example,
                            // with 4 columns and i = 5 the item is in column 1, row 1, so x = li +
                            // cellSize + cellSize/2 + 14. Direction 10 slides left at 3 px.
                            startParticle(li + i % ItemMenu.columns * HudPanel.cellSize + HudPanel.cellSize / 2 + 14,
                                    lj + i / ItemMenu.columns * HudPanel.cellSize + HudPanel.cellSize / 2, 10);
                            break;
                        }
                    }
                }
                break;

            case 11:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                wrapWidth = 140;

                if (variant == 0) {
                    // The main menu's state is changed and its panel reactivated only when it is
                    // the current screen manager.
                    if (GameMain.screenManager == GameMain.mainMenu) {
                        GameMain.mainMenu.state = 1;
                        GameMain.mainMenu.refresh();
                        GameMain.mainMenu.menuPanel.activate();
                    }

                    text = GameText.tutorialHints[25];
                    startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight, 0);
                } else if (variant == 1) {
                    text = GameText.tutorialHints[26];
                    startParticle(SpeedDialScreen.slotPositions[1][0] + 20 + 12, SpeedDialScreen.slotPositions[1][1] + 12, 10);
                } else if (variant == 2) {
                    text = GameText.tutorialHints[27];
                }
                break;

            case 12:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;

                if (variant == 0) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[36];
                    // The HUD pointer moves down one rowHeight per menu row: row 0 in step 10, row
                    // 1 in step 11, row 2 here, row 3 in step 15, row 4 in step 14 and row 5 in
                    // step 16.
                    startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + (HudPanel.rowHeight << 1), 0);
                    if (GameMain.screenManager == GameMain.mainMenu) {
                        GameMain.mainMenu.state = 2;
                        GameMain.mainMenu.refresh();
                        GameMain.mainMenu.menuPanel.activate();
                    }
                } else if (variant == 1) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[37];
                    // x is the HUD centre minus half of (width - 70), plus 10, plus a quarter of
                    // (width - 22). For width 200 that gives 100 - 65 + 10 + 44 = 89 past originX;
                    // variant 2 uses three quarters instead, giving 45 + 132 = 177.
                    startParticle(HudPanel.originX + HudPanel.width / 2 - (HudPanel.width - 70) / 2 + 10
                                    + ((HudPanel.width - 22) / 4),
                            HudPanel.originY + 20, 0);
                } else if (variant == 2) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[38];
                    startParticle(HudPanel.originX + HudPanel.width / 2 - (HudPanel.width - 70) / 2 + 10
                                    + ((HudPanel.width - 22) / 4) * 3,
                            HudPanel.originY + 20, 0);
                    if (GameMain.screenManager == GameMain.mainMenu) {
                        // onOpen is called on the menu panel only when the main menu is the
                        // current screen manager.
                        GameMain.mainMenu.menuPanel.onOpen();
                    }
                } else if (variant == 3) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[39];
                }
                break;

            case 13:
                // Step 13 shows bottom-centred text only, with no pointer and no progress record.
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                wrapWidth = 140;
                text = GameText.tutorialHints[32];
                break;

            case 14:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;

                if (variant == 0) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[28];
                    GameScreen.lastCursor = 14;
                    Logger.flush();
                } else if (variant == 1) {
                    text = GameText.tutorialHints[29];
                    textX = 100;
                    textY = 5;
                    anchor = 0;
                    startParticle(textX, textY + 20, 0);
                } else if (variant == 2) {
                    text = GameText.tutorialHints[30];
                    startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + (HudPanel.rowHeight << 2), 0);
                } else if (variant == 3) {
                    text = GameText.tutorialHints[31];
                }
                break;

            case 15:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;

                if (variant == 0) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[33];
                    startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight * 3, 0);
                    if (GameMain.screenManager == GameMain.mainMenu) {
                        GameMain.mainMenu.state = 3;
                        GameMain.mainMenu.refresh();
                        GameMain.mainMenu.menuPanel.activate();
                    }
                } else if (variant == 1) {
                    wrapWidth = 140;
                    text = GameText.tutorialHints[34];
                    // For width 200, x works out to 100 - 65 + 10 + 60 = 105 past originX.
                    startParticle(HudPanel.originX + HudPanel.width / 2 - (HudPanel.width - 70) / 2 + 10 + 40 + 20,
                            HudPanel.originY + 32 + 24, 0);
                }
                break;

            case 16:
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                // Records 17 before branching, so every variant of step 16 leaves lastCursor at
                // 17.
                GameScreen.lastCursor = 17;
                Logger.flush();

                if (variant == 0) {
                    if (!GameMain.hasPointerEvents) {
                        wrapWidth = 140;
                        text = GameText.tutorialHints[40];
                        startParticle(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight * 5, 0);
                        if (GameMain.screenManager == GameMain.mainMenu) {
                            GameMain.mainMenu.state = 5;
                            GameMain.mainMenu.refresh();
                            GameMain.mainMenu.menuPanel.activate();
                        }
                    } else {
                        // Pointer devices in variant 0 get no text, so no box is drawn; only
                        // showHand is set.
                        showHand = true;
                    }
                } else if (variant == 1) {
                    if (GameMain.hasPointerEvents) {
                        wrapWidth = 140;
                        text = GameText.tutorialHints[41];
                        anchor = 0;
                        textX = BattleScreen.menuButtonPositions[4][0] + 35;
                        textY = BattleScreen.menuButtonPositions[4][1] + 35;
                        startParticle(textX, textY, 0);
                    } else {
                        showHand = true;
                    }
                }
                break;

            case 17:
                showHand = true;
                break;

            case 18:
                // Puts two widgets, built with the value pairs (1, 1) and (1, 0), into a dialog;
                // onRelease case 0 builds the same dialog.
                ObjectList options;
                (options = new ObjectList())
                        .add(new Widget(GameText.guideLabel, 1, 1, this));
                options.add(new Widget(GameText.skipLabel, 1, 0, this));
                GameMain.showDialog(GameText.tutorialHints[1], options, false);
                showHand = true;
                break;

            case 19:
                // Steps 19 to 21 differ only in hint index: bottom-centred text at width 140, with
                // no pointer.
                wrapWidth = 140;
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                text = GameText.tutorialHints[42];
                break;

            case 20:
                wrapWidth = 140;
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                text = GameText.tutorialHints[43];
                break;

            case 21:
                wrapWidth = 140;
                textX = LoopCanvas.centerX;
                textY = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
                anchor = 33;
                text = GameText.tutorialHints[44];
                break;
        }

        // Wraps once for every step that has text; otherwise messages stays null, which draw
        // checks.
        if (text != null) {
            messages = font.start(text, wrapWidth);
            textHeight = messages.length * GameMain.lineHeight;
        }

        // Place the text box relative to the anchor point.
        if (anchor == 0) {
            // Anchor 0 makes the point the box's top-left corner.
            panelX = textX;
            panelY = textY;
        } else if (anchor == 1) {
            panelX = textX - wrapWidth;
            panelY = textY;
        } else if (anchor == 33) {
            // Centres the box above the point. With textX 120, wrapWidth 140 and textHeight 36,
            // the box spans x 50 to 190 and its bottom edge sits at textY.
            panelX = textX - wrapWidth / 2;
            panelY = textY - textHeight;
        } else if (anchor == 3) {
            panelX = textX - wrapWidth / 2;
            panelY = textY - textHeight / 2;
        } else if (anchor == -1) {
            panelX = textX - wrapWidth;
            panelY = textY - textHeight;
        } else if (anchor == 2) {
            panelX = textX;
            panelY = textY - textHeight;
        }

        if (text != null) {
            // Text starts 3 px inside the box's corner, matching the 3 extra pixels of frame width
            // in draw.
            pager.start(text, panelX + 3, panelY + 3, wrapWidth, font);
        }

        GameMain.resetInput();
    }

    /**
     * a selects the action and b the choice; every path ends by calling InterfacePanel's
     * onRelease.
     */
    public final void onRelease(int a, int b) {
        switch (a) {
            case 0:
                ObjectList options;
                (options = new ObjectList()).add(new Widget(GameText.guideLabel, 1, 1, this));
                options.add(new Widget(GameText.skipLabel, 1, 0, this));
                GameMain.showDialog(GameText.tutorialHints[1], options, false);
                break;
            case 1:
                GameMain.closeActiveDialog();
                // When b is 1, records 2 and calls addHitSplat(1, 0); any other b records -1,
                // which makes continueFlow do nothing.
                if (b == 1) {
                    GameScreen.lastCursor = 2;
                    GameScreen.addHitSplat(1, 0);
                } else {
                    GameScreen.lastCursor = -1;
                }

                Logger.flush();
                break;
            case 2:
                GameMain.closeActiveDialog();
                GameScreen.lastCursor = 18;
                Logger.flush();
                PacketSender2 packet;
                (packet = PacketSender3.getInstance()).newPacket((byte) -65);
                packet.send();
        }

        super.onRelease(a, b);
    }

    /**
     * Draws the frame and the pager text when there are wrapped lines, then the 14x16 hand at the
     * particle's position.
     */
    public final void draw(Painter g) {
        if (messages != null) {
            InterfacePanel.drawFrame(g, panelX, panelY, wrapWidth + 3, textHeight, (byte) 1, 4);
            if (pager != null) {
                pager.paint(g, 0);
            }
        }

        if (particle != null) {
            // The hand image loads lazily into the shared InterfacePanel.handImage; the frame that
            // loads it returns without drawing the hand, so the hand appears from the next draw.
            if (InterfacePanel.handImage == null) {
                InterfacePanel.handImage = GameImage.loadScaled("/interface/hand.png");
                return;
            }

            // particle.startX, set per direction in startParticle, is passed in the argument slot
            // after the source region; directions 0 and 10 leave it at its initial value.
            g.drawRegion(InterfacePanel.handImage, 0, 0, 14, 16, particle.startX, particle.positionX, particle.positionY, 3);
        }

    }

    public final void onTick() {
        // Key and click handling is skipped while any dialog, overlay or tip label is up, but the
        // pager and the pointer still advance.
        if (GameMain.activeDialog == null && GameMain.overlayDialog == null && !GameMain.tipPanel.label) {
            pressKeyButton();
            updateButtons();
        }

        if (pager != null) {
            pager.advanceChar();
        }

        // The pointer moves on ticks 1 to 9, with its speed easing by 1 per tick toward 0; it
        // holds still on ticks 10 to 14 and snaps back on tick 15. Starting at velocityX -5 it
        // moves -5, -4, -3, -2, -1 and then 0, so it slides 15 px once every 15 ticks.
        if (particle != null) {
            ++particle.ticks;
            if (particle.ticks < 10) {
                particle.positionX += particle.velocityX;
                particle.positionY += particle.velocityY;
                if (particle.velocityX > 0) {
                    --particle.velocityX;
                }

                if (particle.velocityX < 0) {
                    ++particle.velocityX;
                }

                if (particle.velocityY > 0) {
                    --particle.velocityY;
                }

                if (particle.velocityY < 0) {
                    ++particle.velocityY;
                }
            } else if (particle.ticks == 15) {
                // width/height hold the start position and offsetX/offsetY the initial velocity,
                // both saved by startParticle.
                particle.positionX = particle.width;
                particle.positionY = particle.height;
                particle.velocityX = particle.offsetX;
                particle.velocityY = particle.offsetY;
                particle.ticks = 0;
            }
        }

    }

    /**
     * Calls complete when no dialog is open, for every step except 0, 8, 17 and 18; onTick calls
     * this and updateButtons one after the other, so one tick can reach complete twice.
     */
    public final void pressKeyButton() {
        switch (cursor) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
                if (GameMain.isNoDialogOpen()) {
                    complete();
                }
                break;
            default:
        }
    }

    /**
     * Same step set as pressKeyButton, but triggered by GameMain.pointerClicked.
     */
    public final void updateButtons() {
        switch (cursor) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
                if (GameMain.pointerClicked) {
                    complete();
                }
                break;
            default:
        }
    }

    /**
     * The step logic runs only while the pager reports more lines; otherwise input is just reset.
     * Most steps call addHitSplat with a fixed pair and fall through to showHand = true. Steps 7
     * and 9, and step 14 in variants 0 and 1, set showHand and return early; unhandled steps or
     * variants return without setting it.
     */
    private void complete() {
        if (pager != null && !pager.hasMoreLines()) {
            GameMain.resetInput();
        } else {
            switch (cursor) {
                case 1:
                    GameScreen.addHitSplat(3, 0);
                    break;
                case 2:
                    if (variant == 0) {
                        GameScreen.addHitSplat(2, 1);
                    } else if (variant != 1) {
                        return;
                    }
                    break;
                case 3:
                    GameScreen.addHitSplat(2, 0);
                    break;
                case 4:
                    GameScreen.addHitSplat(5, 0);
                    break;
                case 5:
                    GameScreen.addHitSplat(6, 0);
                    break;
                case 6:
                    GameScreen.addHitSplat(7, 0);
                    GameMain.gameMap.showMessage(GameText.pirateLabel, "", GameText.happyPlayMessage, (byte) 0, false);
                    break;
                case 7:
                    showHand = true;
                    GameScreen.lastCursor = 8;
                    Logger.flush();
                    return;
                case 9:
                    showHand = true;
                    return;
                case 10:
                    if (variant == 0) {
                        GameScreen.addHitSplat(10, 1);
                    } else if (variant == 1) {
                        GameScreen.addHitSplat(11, 0);
                    } else {
                        return;
                    }
                    break;
                case 11:
                    if (variant == 0) {
                        GameScreen.addHitSplat(11, 1);
                    } else if (variant == 1) {
                        GameScreen.addHitSplat(11, 2);
                    } else {
                        if (variant != 2) {
                            return;
                        }

                        // Variant 2 records 14, which continueFlow uses to check pending loot.
                        GameScreen.lastCursor = 14;
                        Logger.flush();
                    }
                    break;
                case 12:
                    if (variant == 0) {
                        GameScreen.addHitSplat(12, 1);
                    } else if (variant == 1) {
                        GameScreen.addHitSplat(12, 2);
                    } else if (variant == 2) {
                        GameScreen.addHitSplat(12, 3);
                    } else {
                        if (variant != 3) {
                            return;
                        }

                        GameScreen.lastCursor = 16;
                        Logger.flush();
                    }
                    break;
                case 13:
                    if (variant != 0) {
                        return;
                    }

                    GameScreen.lastCursor = 15;
                    Logger.flush();
                    break;
                case 14:
                    if (variant == 0 || variant == 1) {
                        showHand = true;
                        return;
                    }

                    if (variant == 2) {
                        GameScreen.addHitSplat(14, 3);
                    } else {
                        if (variant != 3) {
                            return;
                        }

                        // Records 13, which continueFlow sends to its default branch as
                        // addHitSplat(13, 0).
                        GameScreen.lastCursor = 13;
                        Logger.flush();
                    }
                    break;
                case 15:
                    if (variant == 0) {
                        GameScreen.addHitSplat(15, 1);
                    } else {
                        if (variant != 1) {
                            return;
                        }

                        GameScreen.addHitSplat(12, 0);
                    }
                    break;
                case 16:
                    if (variant != 0 && variant != 1) {
                        return;
                    }
                    break;
                case 19:
                case 20:
                case 21:
                    break;
                default:
                    return;
            }

            showHand = true;
        }
    }

    /**
     * Creates the pointer at (x, y) and saves its start position and initial velocity for the loop
     * in onTick. Direction 0 moves left at 5, 1 right at 5, 2 up at 5, 3 and 5 down at 5, and 10
     * left at 3; any other value keeps the Particle's initial velocity.
     */
    private void startParticle(int x, int y, int direction) {
        particle = new Particle(x, y);
        particle.width = particle.positionX;
        particle.height = particle.positionY;
        if (direction == 0) {
            particle.velocityX = -5;
            particle.velocityY = 0;
        } else if (direction == 1) {
            particle.velocityX = 5;
            particle.velocityY = 0;
            particle.startX = 2;
        } else if (direction == 2) {
            particle.velocityX = 0;
            particle.velocityY = -5;
            particle.startX = 5;
        } else if (direction == 3 || direction == 5) {
            particle.velocityX = 0;
            particle.velocityY = 5;
            if (direction == 3) {
                particle.startX = 6;
            } else {
                particle.startX = 7;
            }
        } else if (direction == 10) {
            particle.velocityX = -3;
            particle.velocityY = 0;
        }

        particle.offsetX = particle.velocityX;
        particle.offsetY = particle.velocityY;
    }

    /**
     * Removes every queued guide whose cursor equals step; each queue entry is cast to GuideStep.
     */
    public static void clearStep(int step) {
        if (GameScreen.messageQueue != null) {
            for (int i = 0; i < GameScreen.messageQueue.size(); ++i) {
                GuideStep guide;
                if ((guide = (GuideStep) GameScreen.messageQueue.get(i)).cursor == step) {
                    GameScreen.messageQueue.remove(guide);
                    // Steps i back so the entry that shifts into the removed slot is still
                    // checked: for a queue of steps [2, 2, 5], both 2s are removed and the 5
                    // stays.
                    --i;
                }
            }
        }
    }

    /**
     * Acts on the stored lastCursor; a negative value, such as the -1 onRelease sets when b is not
     * 1, does nothing.
     */
    public static void continueFlow(boolean confirmed) {
        if (GameScreen.lastCursor >= 0) {
            switch (GameScreen.lastCursor) {
                // Steps 2, 8 and 9 act whether or not confirmed is true; step 2 also drops queued
                // step-2 guides.
                case 2:
                    GameScreen.addHitSplat(4, 0);
                    clearStep(2);
                    return;
                case 8:
                    GameScreen.addHitSplat(8, 0);
                    return;
                case 9:
                    GameScreen.addHitSplat(9, 0);
                    return;
                case 10:
                    // Steps 10, 14, 15 and 16 act only when confirmed is true.
                    if (!confirmed) {
                        break;
                    }

                    GameScreen.addHitSplat(10, 0);
                    break;
                case 14:
                    if (!confirmed) {
                        break;
                    }

                    // Step 14 goes on only when pendingLoot has entries; it then switches the main
                    // menu to state 4 if the main menu is the current screen manager.
                    if (Player.pendingLoot.size() > 0) {
                        GameScreen.addHitSplat(14, 2);
                        if (GameMain.screenManager == GameMain.mainMenu) {
                            GameMain.mainMenu.state = 4;
                            GameMain.mainMenu.refresh();
                            GameMain.mainMenu.menuPanel.activate();
                        }
                    }
                    break;
                case 15:
                    if (!confirmed) {
                        break;
                    }

                    GameScreen.addHitSplat(15, 0);
                    break;
                case 16:
                    if (!confirmed) {
                        break;
                    }

                    if (!GameMain.hasPointerEvents) {
                        GameScreen.addHitSplat(16, 0);
                    }
                    break;
                default:
                    // Any other non-negative value, such as 13 or 17, is passed directly to
                    // addHitSplat with 0.
                    GameScreen.addHitSplat(GameScreen.lastCursor, 0);
            }
        }
    }
}
