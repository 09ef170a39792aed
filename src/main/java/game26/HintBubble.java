/*
 * Builds and runs one tutorial hint. The constructor picks a message from Strings.tutorialMessages
 * by step number (kind) and variant, places it near a screen element, derives the bubble's frame
 * from an anchor code and may start an animated hand pointer. Each update() reveals the text
 * through a TextPager and moves the pointer. When no dialog or tutorial overlay is open, a held
 * key or a pointer release calls advance(), which calls GameScene2.requestAction and sets
 * finished. Progress is shared through the static GameScene2.selectedIndex, followed by
 * CloneTarget190.save(); the static applyState() acts on that index and removeKind() drops queued
 * bubbles.
 */
package game26;

public final class HintBubble extends InterfaceDrawer {

    /**
     * Tutorial step number. It selects the branch in the constructor, activateSelected,
     * updateHover and advance, and removeKind matches on it.
     */
    private int kind;
    /**
     * Sub-step within a kind; advance() returns without finishing for any variant its kind does
     * not list.
     */
    private int variant;
    /**
     * Text wrapped to width. While it is null, render draws no frame.
     */
    private String[] lines;
    private String text;
    /**
     * Bubble width in pixels, used for wrapping, frame placement and the frame itself; 100 unless
     * a branch sets 140.
     */
    private int width;
    /**
     * Top-left corner of the frame, derived from posX/posY and the anchor code after the switch.
     */
    private int drawX;
    private int drawY;
    /**
     * Tells which point of the bubble sits at posX/posY; stays 0 (top-left) when a branch sets
     * none.
     */
    private int anchor;
    public boolean visible;
    private TextPager typewriter = new TextPager();
    /**
     * Anchor point on screen that the bubble is placed against.
     */
    private int posX;
    private int posY;
    /**
     * Animated hand; null unless startPointer ran, and render and update skip it while null.
     */
    private Particle pointer;
    private Fonts font;
    /**
     * Set only by kind 8, and only when a matching entity exists.
     */
    public boolean found;
    /**
     * Marks the step as done. Kinds 0, 17 and 18, and some kind 16 variants, set it in the
     * constructor so no input is needed.
     */
    public boolean finished;
    /**
     * Number of wrapped lines times PirateGame.lineHeight.
     */
    private int textHeight;
    /**
     * Close button of the kind 0 dialog; it is built with 2, the id that onRelease case 2 handles.
     */
    private ActionButton button;

    /**
     * Each case sets text, the anchor point and code, and optionally a pointer. Most also store a
     * step in GameScene2.selectedIndex and call CloneTarget190.save(). Wrapping, frame placement
     * and typewriter setup then run for every kind that set text.
     */
    public HintBubble(int state, int v) {
        kind = state;   //aka GameScene2.selectedIndex
        variant = v;
        visible = true;
        width = 100;
        font = Fonts.defaultFont;

        switch (state) {

        // Shows no bubble of its own: it opens a dialog with a close button and is finished at
        // once.
        case 0: {
            button = new ActionButton(Strings.closeLabel, 2, this);
            PirateGame.openDialog(Strings.tutorialMessages[0], button, false);
            finished = true;
        }
        break;
        // Offers a guide/skip choice. The buttons' numbers (1 for guide, 0 for skip) arrive as
        // index in onRelease case 1.
        case 18: {
            ObjectList panel = new ObjectList();
            panel.add(new ActionButton(Strings.guideLabel, 1, 1, this));
            panel.add(new ActionButton(Strings.skipLabel, 1, 0, this));
            PirateGame.openDialog(Strings.tutorialMessages[1], panel, false);
            finished = true;
        }
        break;
        case 1: {
            text = Strings.tutorialMessages[2];
            posX = 100;
            posY = 5;
            anchor = 0;
            // Pointer starts 20 px below the anchor point and slides left (direction 0).
            startPointer(posX, posY + 20, 0);
            GameScene2.selectedIndex = state;
            CloneTarget190.save();
        }
        break;
        case 2: {
            // Variant 1 picks between two messages by whether pointer events exist; any other
            // variant leaves text unset.
            if (v == 0) {
                text = Strings.tutorialMessages[3];
            } else if (variant == 1) {
                if (PirateGame.hasPointerEvents) {
                    text = Strings.tutorialMessages[5];
                } else {
                    text = Strings.tutorialMessages[4];
                }
            }
            // Wrapped here as well as after the switch, because the right-anchored pointer below
            // is placed at posY + textHeight, the bubble's bottom edge.
            lines = font.wrapText(text, width);
            textHeight = lines.length * PirateGame.lineHeight;

            // With pointer events outside mode 1, the bubble's top-right corner sits 30 px above
            // player position 1. Otherwise its bottom centre sits 30 px above player position 2
            // and the pointer points down from there.
            if (PirateGame.hasPointerEvents && PlayScreen.mode != 1) {
                posX = PlayScreen.playerPositions[1][0];
                posY = PlayScreen.playerPositions[1][1] - 30;
                anchor = 1;
                //right
                startPointer(posX, posY + textHeight, 5);
            } else {
                posX = PlayScreen.playerPositions[2][0];
                posY = PlayScreen.playerPositions[2][1] - 30;
                anchor = 33;
                //bottom
                startPointer(posX, posY, 5);
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 3: {
            if (PirateGame.hasPointerEvents) {
                if (PlayScreen.mode == 1) {
                    text = Strings.tutorialMessages[8];
                    posX = LoopCanvas.centerX;
                    // Shared bottom-centre placement: centred on screen, bottom edge two top-bar
                    // heights above the screen bottom. Example: screenHeight 320 and topBarHeight
                    // 20 give posY 280, and anchor 33 rests the frame's bottom on row 280.
                    posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                    anchor = 33;
                } else {
                    text = Strings.tutorialMessages[7];
                    posX = PlayScreen.targetX + 15;
                    posY = PlayScreen.targetY - 45;
                    anchor = 0;
                    // Wrapped early for the same reason as kind 2: the pointer goes at the
                    // bubble's bottom edge.
                    lines = font.wrapText(text, width);
                    textHeight = lines.length * PirateGame.lineHeight;
                    startPointer(posX, posY + textHeight, 3);
                }
            } else {
                text = Strings.tutorialMessages[6];
                posX = LoopCanvas.centerX;
                posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                anchor = 33;
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 4: {
            if (PirateGame.hasPointerEvents) {
                if (PlayScreen.mode == 1) {
                    text = Strings.tutorialMessages[8];
                    posX = LoopCanvas.centerX;
                    posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                    anchor = 33;
                } else {
                    text = Strings.tutorialMessages[10];
                    // The point is 15 px left of menu entry 3, and anchor 1 makes the bubble end
                    // there at its right edge; the pointer slides right.
                    posX = PlayScreen.menuPositions[3][0] - 15;
                    posY = PlayScreen.menuPositions[3][1];
                    anchor = 1;
                    //right
                    startPointer(posX, posY + 20, 1);
                }
            } else {
                text = Strings.tutorialMessages[9];
                posX = LoopCanvas.centerX;
                posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                anchor = 33;
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 5: {
            if (PirateGame.hasPointerEvents) {
                text = Strings.tutorialMessages[18];
                posX = PlayScreen.menuPositions[2][0] - 15;
                posY = PlayScreen.menuPositions[2][1] + 20;
                // Anchor -1 puts the bubble's bottom-right corner 20 px below menu entry 2. The
                // pointer starts 5 px above that point, so 15 px below the entry.
                anchor = -1;
                //bottom-right
                startPointer(posX, posY - 5, 1);
            } else {
                text = Strings.tutorialMessages[17];
                posX = LoopCanvas.centerX;
                posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                anchor = 33;
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 6: {
            if (PirateGame.hasPointerEvents) {
                text = Strings.tutorialMessages[13];
                posX = PlayScreen.menuPositions[1][0] + 35;
                posY = PlayScreen.menuPositions[1][1];
                anchor = 0;
                startPointer(posX, posY + 15, 0);
            } else {
                text = Strings.tutorialMessages[12];
                posX = LoopCanvas.centerX;
                posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
                anchor = 33;
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 7: {
            // Both branches use the same position and pointer; only the message differs.
            if (PirateGame.hasPointerEvents) {
                text = Strings.tutorialMessages[15];
                posX = PlayScreen.buttonRowX + 35;
                posY = PlayScreen.buttonRowY;
                anchor = 0;
                startPointer(posX, posY + 15, 0);
            } else {
                text = Strings.tutorialMessages[14];
                posX = PlayScreen.buttonRowX + 35;
                posY = PlayScreen.buttonRowY;
                anchor = 0;
                startPointer(posX, posY + 15, 0);
            }
            GameScene2.selectedIndex = kind;
            CloneTarget190.save();
        }
        break;
        case 8: {
            if (PirateGame.hasPointerEvents) {
                text = Strings.tutorialMessages[20];
            } else {
                text = Strings.tutorialMessages[19];
            }
            // Targets the first entity of type 3, 4 or 7, 40 px above it. If there is none, found
            // stays false, no pointer is made and posX/posY stay 0, so the anchor 0 bubble sits at
            // the screen's top-left.
            Character2 c;
            for (int i = 0; i < GameScene2.entities.size(); i++) {
                c = (Character2) GameScene2.entities.get(i);
                if (c.type == 3 || c.type == 4 || c.type == 7) {
                    posX = c.x;
                    posY = c.y - 40;
                    anchor = 33;
                    //bottom
                    startPointer(posX, posY, 3);
                    found = true;
                    break;
                }
            }
            // Stores 9 rather than this kind's 8. Kind 9 likewise stores 10, and kind 16 stores
            // 17.
            GameScene2.selectedIndex = 9;
            CloneTarget190.save();
        }
        break;
        case 9: {
            if (PirateGame.hasPointerEvents) {
                text = Strings.tutorialMessages[22];
                posX = 100;
                posY = 5;
                anchor = 0;
                startPointer(posX, posY + 20, 0);
            } else {
                // Without pointer events, anchor 2 puts the bubble's bottom-left corner 20 px from
                // the left edge and 30 px above the screen bottom, with the pointer pointing down.
                text = Strings.tutorialMessages[21];
                posX = 20;
                posY = LoopCanvas.screenHeight - 30;
                anchor = 2;
                //bottom
                startPointer(posX, posY, 3);
            }
            GameScene2.selectedIndex = 10;
            CloneTarget190.save();
        }
        break;
        case 10: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            if (variant == 0) {
                width = 140;
                text = Strings.tutorialMessages[23];
                GameScene2.selectedIndex = 10;
                CloneTarget190.save();
                // Points at menu row 0, at areaX + 42, areaY + 36. Kinds 11, 12, 14, 15 and 16 use
                // the same x and add rowHeight times rows 1, 2, 4, 3 and 5, which match the
                // mainMenuBar.selectedItem values set for those steps.
                startPointer(GameScreen.areaX + 20 + 2 + 20, (GameScreen.areaY + 32 + 4), 0);
            } else if (variant == 1) {
                text = Strings.tutorialMessages[24];
                // Left edge of the item grid: area centre minus half the grid width (columns ×
                // panelGapX), plus 10.
                int ix = GameScreen.areaX + GameScreen.areaWidth / 2 - GameScreen.panelGapX * ItemGrid.columns / 2 + 10;
                int iy = GameScreen.areaY + 32;

                InventoryItem item;
                // Targets the first unit of type 4 at index j. Its column is j % columns and its
                // row is j / columns, with cells panelGapX apart both ways, plus half a cell to
                // centre and 14 px to the right. Example: with 4 columns, j = 5 is column 1, row
                // 1. If no unit has type 4, no pointer is made.
                for (int j = 0; j < Player.units.size(); j++) {
                    item = (InventoryItem) Player.units.get(j);
                    if (item.type == 4) {
                        startPointer((ix + (j % ItemGrid.columns) * GameScreen.panelGapX) + GameScreen.panelGapX / 2 + 14,
                                (iy + (j / ItemGrid.columns) * GameScreen.panelGapX) + GameScreen.panelGapX / 2, 10);
                        break;
                    }
                }
            }
        }
        break;
        case 11: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            width = 140;
            if (variant == 0) {
                // Only when the main menu bar is the current screen: selects entry 1, refreshes
                // and opens its submenu, the row the pointer below points at.
                if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                    PirateGame.mainMenuBar.selectedItem = 1;
                    PirateGame.mainMenuBar.refresh();
                    PirateGame.mainMenuBar.submenu.open();
                }
                text = Strings.tutorialMessages[25];
                startPointer(GameScreen.areaX + 20 + 2 + 20, GameScreen.areaY + 32 + 4 + GameScreen.rowHeight, 0);
            } else if (variant == 1) {
                text = Strings.tutorialMessages[26];
                // Points at quick-dial slot 1; direction 10 slides left starting at 3 px per
                // frame.
                startPointer(QuickDialScreen.slotPositions[1][0] + 20 + 12, QuickDialScreen.slotPositions[1][1] + 12, 10);
            } else if (variant == 2) {
                text = Strings.tutorialMessages[27];
            }
        }
        break;
        case 12: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            if (variant == 0) {
                width = 140;
                text = Strings.tutorialMessages[36];
                startPointer(GameScreen.areaX + 20 + 2 + 20, GameScreen.areaY + 32 + 4 + (GameScreen.rowHeight << 1), 0);
                if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                    PirateGame.mainMenuBar.selectedItem = 2;
                    PirateGame.mainMenuBar.refresh();
                    PirateGame.mainMenuBar.submenu.open();
                }
            } else if (variant == 1) {
                width = 140;
                text = Strings.tutorialMessages[37];
                // Example x for areaWidth 200: 100 − 65 + 10 + 178/4 = 89, so areaX + 89. Variant
                // 2 uses 44 × 3 = 132, so areaX + 177; the division truncates before the multiply.
                startPointer(GameScreen.areaX + GameScreen.areaWidth / 2 - (GameScreen.areaWidth - 70) / 2 + 10 + (GameScreen.areaWidth - 20 - 2) / 4, GameScreen.areaY + 20, 0);
            } else if (variant == 2) {
                width = 140;
                text = Strings.tutorialMessages[38];
                startPointer(GameScreen.areaX + GameScreen.areaWidth / 2 - (GameScreen.areaWidth - 70) / 2 + 10 + (GameScreen.areaWidth - 20 - 2) / 4 * 3, GameScreen.areaY + 20, 0);
                if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                    // Here the submenu is only refreshed, not reopened or reselected.
                    PirateGame.mainMenuBar.submenu.refresh();
                }
            } else if (variant == 3) {
                width = 140;
                text = Strings.tutorialMessages[39];
            }
        }
        break;
        case 13: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            width = 140;
            text = Strings.tutorialMessages[32];
        }
        break;
        case 14: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            if (variant == 0) {
                width = 140;
                text = Strings.tutorialMessages[28];
                GameScene2.selectedIndex = 14;
                CloneTarget190.save();
            } else if (variant == 1) {
                text = Strings.tutorialMessages[29];
                posX = 100;
                posY = 5;
                anchor = 0;
                startPointer(posX, posY + 20, 0);
            } else if (variant == 2) {
                text = Strings.tutorialMessages[30];
                startPointer(GameScreen.areaX + 20 + 2 + 20, GameScreen.areaY + 32 + 4 + (GameScreen.rowHeight << 2), 0);
            } else if (variant == 3) {
                text = Strings.tutorialMessages[31];
            }
        }
        break;
        case 15: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            if (variant == 0) {
                width = 140;
                text = Strings.tutorialMessages[33];
                startPointer(GameScreen.areaX + 20 + 2 + 20, GameScreen.areaY + 32 + 4 + (GameScreen.rowHeight * 3), 0);
                if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                    PirateGame.mainMenuBar.selectedItem = 3;
                    PirateGame.mainMenuBar.refresh();
                    PirateGame.mainMenuBar.submenu.open();
                }
            } else if (variant == 1) {
                width = 140;
                text = Strings.tutorialMessages[34];
                // The x reduces to areaX + areaWidth/2 − (areaWidth − 70)/2 + 70, and the y is 56
                // px below the area top.
                startPointer(GameScreen.areaX + GameScreen.areaWidth / 2 - (GameScreen.areaWidth - 70) / 2 + 10 + 40 + 20, GameScreen.areaY + 32 + 24, 0);
            }
        }
        break;
        case 16: {
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            // Stores 17 before the variant check, so even the branches that finish at once leave
            // 17 stored.
            GameScene2.selectedIndex = 17;
            CloneTarget190.save();
            if (variant == 0) {
                // Variant 0 shows text only without pointer events, and variant 1 only with them.
                // The other pairing finishes at once with no text and no pointer.
                if (!PirateGame.hasPointerEvents) {
                    width = 140;
                    text = Strings.tutorialMessages[40];
                    startPointer(GameScreen.areaX + 20 + 2 + 20, GameScreen.areaY + 32 + 4 + (GameScreen.rowHeight * 5), 0);
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                        PirateGame.mainMenuBar.selectedItem = 5;
                        PirateGame.mainMenuBar.refresh();
                        PirateGame.mainMenuBar.submenu.open();
                    }
                } else {
                    finished = true;
                }
            } else if (variant == 1) {
                if (!PirateGame.hasPointerEvents) {
                    finished = true;
                } else {
                    width = 140;
                    text = Strings.tutorialMessages[41];
                    anchor = 0;
                    posX = PlayScreen.menuPositions[4][0] + 35;
                    posY = PlayScreen.menuPositions[4][1] + 35;
                    startPointer(posX, posY, 0);
                }
            }
        }
        break;
        case 17: {
            // Has no bubble and is finished at once.
            finished = true;
        }
        break;
        case 19: {
            width = 140;
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            text = Strings.tutorialMessages[42];
        }
        break;
        case 20: {
            width = 140;
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            text = Strings.tutorialMessages[43];
        }
        break;
        case 21: {
            width = 140;
            posX = LoopCanvas.centerX;
            posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
            anchor = 33;
            text = Strings.tutorialMessages[44];
        }
        break;
        }

        // Kinds that set no text (0, 17, 18 and some variants) keep lines null, so render draws no
        // frame for them.
        if (text != null) {
            lines = font.wrapText(text, width);
            textHeight = lines.length * PirateGame.lineHeight;
        }

        // Anchor codes: 0 puts the top-left corner at the point, 1 the top-right, 33 the bottom
        // centre, 3 the centre, -1 the bottom-right and 2 the bottom-left. Example: width 140,
        // textHeight 36 and anchor 33 give drawX = posX − 70 and drawY = posY − 36. Any other code
        // leaves drawX/drawY at 0.
        if (anchor == 0) {
            drawX = posX;
            drawY = posY;
        } else if (anchor == 1) {
            drawX = posX - width;
            drawY = posY;
        } else if (anchor == 33) {
            drawX = posX - (width >> 1);
            drawY = posY - textHeight;
        } else if (anchor == 3) {
            drawX = posX - (width >> 1);
            drawY = posY - (textHeight >> 1);
        } else if (anchor == -1) {
            drawX = posX - width;
            drawY = posY - textHeight;
        } else if (anchor == 2) {
            drawX = posX;
            drawY = posY - (textHeight);
        }
        if (text != null) {
            // Text starts 3 px inside the frame, matching the frame's extra 3 px of width in
            // render.
            typewriter.setup(text, drawX + 3, drawY + 3, width, font);
        }
        // Clears input state before the first update(), so activateSelected and updateHover do not
        // read a key or release recorded before the bubble existed.
        PirateGame.clearAllInput();
    }

    /**
     * Handles the dialog buttons built in kinds 0 and 18, then always passes the event on to the
     * superclass.
     */
    public final void onRelease(int id, int index) {
        switch (id) {
        case 0: {
            // Reopens the same guide/skip dialog that kind 18 builds.
            ObjectList panel = new ObjectList();
            panel.add(new ActionButton(Strings.guideLabel, 1, 1, this));
            panel.add(new ActionButton(Strings.skipLabel, 1, 0, this));
            PirateGame.openDialog(Strings.tutorialMessages[1], panel, false);
        }
        break;
        case 1: {
            PirateGame.closeAllDialogs();
            // Guide (index 1) stores step 2 and requests action 1. Skip stores -1, which makes
            // applyState return without acting.
            if (index == 1) {
                GameScene2.selectedIndex = 2;
                GameScene2.requestAction(1, 0);
            } else {
                GameScene2.selectedIndex = -1;
            }
            CloneTarget190.save();
        }
        break;
        case 2: {
            PirateGame.closeAllDialogs();
            // The kind 0 close button stores 18, the step whose constructor branch shows the
            // guide/skip dialog.
            GameScene2.selectedIndex = 18;
            CloneTarget190.save();
            // Sends a bodiless packet with command byte 0xBF.
            PacketHolder packet = PacketSender2.getInstance();
            packet.initBuffer((byte) 0xBF);
            packet.flush();
        }
        break;
        }
        super.onRelease(id, index);
    }


    /**
     * The frame is drawn 3 px wider than the wrapped text width.
     */
    public final void render(GraphicsWrapper g) {
        if (lines != null) {
            InterfaceDrawer.drawFrame(g, drawX, drawY, width + 3, textHeight, (byte) 1, 4);
            if (typewriter != null) {
                typewriter.paint(g, 0);
            }
        }
        if (pointer != null) {
            // On the first frame with a pointer, the hand image is only loaded; drawing starts on
            // the next frame.
            if (InterfaceDrawer.uiSprite24 == null) {
                InterfaceDrawer.uiSprite24 = ImageHolder.loadFromResource("/interface/hand.png");
            } else {
                // Draws a 14×16 region of the hand image at the pointer position; pointer.sprite,
                // set per direction in startPointer, is passed with it.
                g.drawRegion(InterfaceDrawer.uiSprite24, 0, 0, 14, 16, pointer.sprite, pointer.x, pointer.y, 3);
            }
        }
    }

    /**
     * Input is read only while no dialog, overlay or tutorial screen is up, but text reveal and
     * pointer motion always continue.
     */
    public final void update() {
        if (PirateGame.currentDialog == null && PirateGame.overlayDialog == null
                && !PirateGame.tutorial.active) {
            activateSelected();
            updateHover();
        }
        if (typewriter != null) {
            typewriter.revealNext();
        }
        // Each animation cycle lasts 15 updates. Frames 1–9 move by the velocity, which shrinks by
        // 1 toward 0 each step; frames 10–14 hold; frame 15 jumps back to the start. Example:
        // velocityX −5 moves −5, −4, −3, −2, −1, then 0, so 15 px left before the reset.
        if (pointer != null) {
            pointer.frame++;
            if (pointer.frame < 10) {
                pointer.x += pointer.velocityX;
                pointer.y += pointer.velocityY;
                if (pointer.velocityX > 0) {
                    pointer.velocityX--;
                }
                if (pointer.velocityX < 0) {
                    pointer.velocityX++;
                }
                if (pointer.velocityY > 0) {
                    pointer.velocityY--;
                }
                if (pointer.velocityY < 0) {
                    pointer.velocityY++;
                }
            } else if (pointer.frame == 15) {
                pointer.x = pointer.startX;
                pointer.y = pointer.startY;
                pointer.velocityX = pointer.resetVelocityX;
                pointer.velocityY = pointer.resetVelocityY;
                pointer.frame = 0;
            }
        }
    }

    /**
     * Kinds 0, 8, 17, 18 and 22 ignore keys. Every other kind listed calls advance() while any key
     * is held, and unlisted kinds do nothing.
     */
    public final void activateSelected() {
        switch (kind) {
        case 0:
        case 8:
        case 17:
        case 18:
        case 22: {

        }
        break;

        case 21:
        case 20:
        case 19:
        case 16:
        case 15:
        case 14:
        case 11:
        case 10:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 12:
        case 13: {
            if (PirateGame.anyKeyHeld()) {
                advance();
            }
        }
        break;
        }
    }

    /**
     * Same kind split as activateSelected, but triggered by a pointer release.
     */
    public final void updateHover() {
        switch (kind) {
        case 0:
        case 8:
        case 17:
        case 18:
        case 22: {

        }
        break;

        case 21:
        case 20:
        case 19:
        case 16:
        case 15:
        case 14:
        case 11:
        case 10:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 12:
        case 13: {
            if (PirateGame.pointerReleased) {
                advance();
            }
        }
        break;
        }
    }

    /**
     * While the typewriter is still revealing, input is cleared and nothing else happens, so a
     * press only counts once the whole text is shown. Otherwise the kind's branch requests the
     * next action and falls through to finished = true; branches that return early leave the
     * bubble unfinished.
     */
    private void advance() {
        if (typewriter != null && !typewriter.isFinished()) {
            PirateGame.clearAllInput();
            return;
        }
        switch (kind) {
        case 1: {
            GameScene2.requestAction(3, 0);
        }
        break;
        case 2: {
            // Variant 0 requests the next action, variant 1 only finishes, and any other variant
            // stays open.
            if (variant == 0) {
                GameScene2.requestAction(2, 1);
            } else if (variant == 1) {
                // only finishes below
            } else {
                return;
            }
        }
        break;
        case 3: {
            GameScene2.requestAction(2, 0);
        }
        break;
        case 4:
            GameScene2.requestAction(5, 0);
            break;

        case 5:
            GameScene2.requestAction(6, 0);
            break;

        case 6: {
            GameScene2.requestAction(7, 0);
            PirateGame.messageBox.show(Strings.pirateLabel, "", Strings.goodLuckMessage, (byte) 0, false);
        }
        break;

        case 7: {
            // Finishes, stores step 8 and returns before the shared finish line.
            finished = true;
            GameScene2.selectedIndex = 8;
            CloneTarget190.save();
            return;
        }

        // Finishes without requesting an action.
        case 9:
            finished = true;
            break;
            
        case 10: {
            if (variant == 0) {
                GameScene2.requestAction(10, 1);
            } else if (variant == 1) {
                GameScene2.requestAction(11, 0);
            } else {
                return;
            }
        }
        break;
        case 11: {
            if (variant == 0) {
                GameScene2.requestAction(11, 1);
            } else if (variant == 1) {
                GameScene2.requestAction(11, 2);
            } else if (variant == 2) {
                // The last variant stores the next step to resume at instead of requesting an
                // action.
                GameScene2.selectedIndex = 14;
                CloneTarget190.save();
            } else {
                return;
            }
        }
        break;
        case 12: {
            if (variant == 0) {
                GameScene2.requestAction(12, 1);
            } else if (variant == 1) {
                GameScene2.requestAction(12, 2);
            } else if (variant == 2) {
                GameScene2.requestAction(12, 3);
            } else if (variant == 3) {
                GameScene2.selectedIndex = 16;
                CloneTarget190.save();
            } else {
                return;
            }
        }
        break;
        case 15: {
            if (variant == 0) {
                GameScene2.requestAction(15, 1);
            } else if (variant == 1) {
                GameScene2.requestAction(12, 0);
            }
            else
                return;
        }
        break;
        case 14: {
            // Variants 0 and 1 only finish; variant 3 stores 13 as the step to resume at.
            if (variant == 0 || variant == 1) {
                // only finishes below
            } else if (variant == 2) {
                GameScene2.requestAction(14, 3);
            } else if (variant == 3) {
                GameScene2.selectedIndex = 13;
                CloneTarget190.save();
            } else {
                return;
            }
        }
        break;
        case 16: {
            if (variant == 0 || variant == 1) {
                // only finishes below
            } else
                return;
        }
        break;
        // These steps only finish.
        case 19:
        case 20:
        case 21: {

        }
        break;
        case 13: {
            // Only variant 0 finishes, storing 15 as the step to resume at.
            if (variant == 0) {
                GameScene2.selectedIndex = 15;
                CloneTarget190.save();
            }
            else 
                return;
        }
        break;
        // Kinds with no branch here, such as 0, 8, 17 and 18, are never finished by advance().
        default:
            return;
        }
        finished = true;
    }
    
    /**
     * Direction codes: 0 slides left at 5, 1 right at 5 (sprite 2), 2 up (sprite 5), 3 and 5 down
     * (sprites 6 and 7), and 10 left at 3. Codes 0 and 10 keep Particle's own sprite, and other
     * codes keep its own velocities. The start point and the first velocities are stored so
     * update() can restart each cycle from the same state.
     */
    private void startPointer(int start_x, int start_y, int direction) {
        pointer = new Particle(start_x, start_y);
        pointer.startX = pointer.x;
        pointer.startY = pointer.y;
        if (direction == 0) {
            pointer.velocityX = -5;
            pointer.velocityY = 0;
        } else if (direction == 1) {
            pointer.velocityX = 5;
            pointer.velocityY = 0;
            pointer.sprite = 2;
        } else if (direction == 2) {
            pointer.velocityX = 0;
            pointer.velocityY = -5;
            pointer.sprite = 5;
        } else if (direction == 3 || direction == 5) {
            pointer.velocityX = 0;
            pointer.velocityY = 5;
            if (direction == 3) {
                pointer.sprite = 6;
            } else {
                pointer.sprite = 7;
            }
        } else if (direction == 10) {
            pointer.velocityX = -3;
            pointer.velocityY = 0;
        }
        pointer.resetVelocityX = pointer.velocityX;
        pointer.resetVelocityY = pointer.velocityY;
    }

    /**
     * Walks the queue backwards so that removing an entry does not shift entries still to be
     * visited. It does nothing if the queue is null, and it casts every entry to HintBubble.
     */
    public static void removeKind(int kind) {
        if (GameScene2.messageQueue == null) {
            return;
        }
        HintBubble bubble;
        for (int i = GameScene2.messageQueue.size() - 1; i >= 0; i--) {
            bubble = (HintBubble) GameScene2.messageQueue.get(i);
            if (bubble.kind == kind) {
                GameScene2.messageQueue.remove(bubble);
            }
        }
    }

    /**
     * Acts on the stored step: a negative index (such as -1 after skip) does nothing. The flag
     * gates steps 10, 14, 15 and 16, and the default passes the index itself as the action with 0.
     */
    public static void applyState(boolean kind) {
        if (GameScene2.selectedIndex < 0) {
            return;
        }
        switch (GameScene2.selectedIndex) {
        case 2: {
            // Step 2 requests action 4 and also drops every queued kind 2 bubble.
            GameScene2.requestAction(4, 0);
            HintBubble.removeKind(2);
        }
        break;
        case 9: {
            GameScene2.requestAction(9, 0);
        }
        break;
        case 8: {
            GameScene2.requestAction(8, 0);
        }
        break;
        case 15:
            if (kind) {
                GameScene2.requestAction(15, 0);
            }
            break;
        case 10: {
            if (kind) {
                GameScene2.requestAction(10, 0);
            }
        }
        break;
        case 14: {
            if (kind) {
                // Acts only when at least one formation exists. It requests action 14 with 2 and,
                // on the menu bar, opens entry 4, the row that kind 14 variant 2 points at.
                if (Player.formations.size() > 0) {
                    GameScene2.requestAction(14, 2);
                    if (PirateGame.mainScreen == PirateGame.mainMenuBar) {
                        PirateGame.mainMenuBar.selectedItem = 4;
                        PirateGame.mainMenuBar.refresh();
                        PirateGame.mainMenuBar.submenu.open();
                    }
                }
            }
        }
        break;
        case 16: {
            // Requests action 16 only with the flag set and no pointer events; otherwise step 16
            // does nothing.
            if (kind && !PirateGame.hasPointerEvents) {
                GameScene2.requestAction(16, 0);
                break;
            }
        }
        break;
        default: {
            GameScene2.requestAction(GameScene2.selectedIndex, 0);
        }
        break;
        }
    }

}
