/*
 * Shows one step of an in-game guided tutorial as a text box with an optional animated hand
 * pointer. The constructor uses the stage and variant numbers to pick a message, an anchor point
 * and a pointer. It then wraps the text, places the box and starts a TypewriterText reveal. Each
 * reset call polls key or click input while no screen, overlay or popup menu is open, reveals text
 * and animates the pointer. activate then either reports the stage through
 * WorldScreen.sendTutorialAction or moves WorldScreen.tutorialStep, and marks the hint done. The
 * static helpers dismissStage and advanceTutorial work on the shared WorldScreen.hints list and
 * tutorialStep from outside any one hint.
 */
package game22;

public final class TutorialHint
extends InterfaceDrawer {
    /**
     * posX and posY form the anchor point that the box is placed against, and for most stages the
     * pointer start is derived from it too.
     */
    private int posX;
    private int posY;
    private int width;
    private int textHeight;
    /**
     * stage selects the tutorial step; variant chooses a sub-step, and only stages 2, 10, 11, 12,
     * 14, 15 and 16 read it.
     */
    private int stage;
    private int variant;
    /**
     * Top-left corner of the frame, computed at the end of the constructor from posX, posY, width,
     * textHeight and anchor.
     */
    private int drawX;
    private int drawY;
    /**
     * Placement mode read by the constructor's final if-chain: 0, 1, 2, 3, 33 and -1 each set a
     * different corner or centre of the box at posX/posY.
     */
    private int anchor;
    private String text;
    /**
     * Stays null for stages that set no text, and drawInfo then skips the frame entirely.
     */
    private String[] lines;
    /**
     * Only ever set true, by the constructor.
     */
    public boolean visible;
    /**
     * Set when the hint has finished: at once for dialog-only stages, otherwise by activate.
     */
    public boolean done;
    /**
     * Set only by stage 8, and only when a matching entity was found to point at.
     */
    public boolean highlighted;
    private ButtonWidget button;
    private Fonts font;
    /**
     * Null when the step has no hand; otherwise replaced on each setPointer call, so the last call
     * wins.
     */
    private MovingPoint pointer;
    private TypewriterText bubble = new TypewriterText();

    /**
     * Width starts at 100, and stages 10 to 21 mostly raise it to 140 before wrapping. Whatever
     * the stage, the constructor ends by clearing pending input with MainCanvas.resetInput().
     */
    public TutorialHint(int n, int n2) {
        this.stage = n;
        this.variant = n2;
        this.visible = true;
        this.width = 100;
        this.font = Fonts.textFont;
        switch (n) {
            case 0: {
                // Stage 0 shows no bubble: it opens an item dialog whose close button carries
                // action 2 back to handleDrag, and the hint is done immediately.
                this.button = new ButtonWidget(GameTextTable.closeLabel, 2, this);
                MainCanvas.showItemDialog(GameTextTable.tutorialMessages[0], this.button, false);
                this.done = true;
                break;
            }
            case 1: {
                this.text = GameTextTable.tutorialMessages[2];
                this.posX = 100;
                this.posY = 5;
                this.anchor = 0;
                // The third argument to setPointer is a slide direction; 0 makes the hand glide
                // left from 20 pixels below the anchor point.
                this.setPointer(this.posX, this.posY + 20, 0);
                WorldScreen.tutorialStep = n;
                Logger.flush();
                break;
            }
            case 2: {
                if (this.variant == 0) {
                    this.text = GameTextTable.tutorialMessages[3];
                } else if (this.variant == 1) {
                    this.text = MainCanvas.hasPointerEvents ? GameTextTable.tutorialMessages[5] : GameTextTable.tutorialMessages[4];
                }
                // Wrapped here as well as at the end because the touch branch below needs
                // textHeight to put the pointer under the box; the later wrap uses the same width
                // and gives the same lines.
                this.lines = this.font.wrap(this.text, this.width);
                this.textHeight = this.lines.length * MainCanvas.rowHeight;
                // On pointer-event devices outside game mode 1 the box hangs right-anchored from
                // anchor point 1 with the hand below it. Otherwise the box sits centred above
                // anchor point 2, both 30 pixels above the point.
                if (MainCanvas.hasPointerEvents && GameMapScreen.gameMode != 1) {
                    this.posX = GameMapScreen.anchorPoints[1][0];
                    this.posY = GameMapScreen.anchorPoints[1][1] - 30;
                    this.anchor = 1;
                    this.setPointer(this.posX, this.posY + this.textHeight, 5);
                } else {
                    this.posX = GameMapScreen.anchorPoints[2][0];
                    this.posY = GameMapScreen.anchorPoints[2][1] - 30;
                    this.anchor = 33;
                    this.setPointer(this.posX, this.posY, 5);
                }
                WorldScreen.tutorialStep = this.stage;
                Logger.flush();
                break;
            }
            case 3: {
                if (MainCanvas.hasPointerEvents) {
                    if (GameMapScreen.gameMode == 1) {
                        this.text = GameTextTable.tutorialMessages[8];
                        this.posX = GameCanvas.centerX;
                        // Bottom placement used by many stages: two footer heights above the
                        // screen bottom, e.g. screenHeight 320 and footerHeight 20 give posY 280,
                        // and anchor 33 puts the box's bottom edge there.
                        this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                        this.anchor = 33;
                    } else {
                        this.text = GameTextTable.tutorialMessages[7];
                        this.posX = GameMapScreen.centerX + 15;
                        this.posY = GameMapScreen.centerY - 45;
                        this.anchor = 0;
                        this.lines = this.font.wrap(this.text, this.width);
                        this.textHeight = this.lines.length * MainCanvas.rowHeight;
                        // Pointer starts just under the wrapped text and, with direction 3, slides
                        // downward.
                        this.setPointer(this.posX, this.posY + this.textHeight, 3);
                    }
                } else {
                    this.text = GameTextTable.tutorialMessages[6];
                    this.posX = GameCanvas.centerX;
                    this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                    this.anchor = 33;
                }
                WorldScreen.tutorialStep = this.stage;
                Logger.flush();
                break;
            }
            case 4: {
                if (MainCanvas.hasPointerEvents) {
                    if (GameMapScreen.gameMode == 1) {
                        this.text = GameTextTable.tutorialMessages[8];
                        this.posX = GameCanvas.centerX;
                        this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                        this.anchor = 33;
                    } else {
                        this.text = GameTextTable.tutorialMessages[10];
                        this.posX = GameMapScreen.buttonPoints[3][0] - 15;
                        this.posY = GameMapScreen.buttonPoints[3][1];
                        this.anchor = 1;
                        // Direction 1 slides the hand right, starting 20 pixels below the
                        // button-derived anchor point.
                        this.setPointer(this.posX, this.posY + 20, 1);
                    }
                } else {
                    this.text = GameTextTable.tutorialMessages[9];
                    this.posX = GameCanvas.centerX;
                    this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                    this.anchor = 33;
                }
                WorldScreen.tutorialStep = n;
                Logger.flush();
                break;
            }
            case 5: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = GameTextTable.tutorialMessages[18];
                    this.posX = GameMapScreen.buttonPoints[2][0] - 15;
                    this.posY = GameMapScreen.buttonPoints[2][1] + 20;
                    // Anchor -1 puts the box above and to the left of the point, and the hand
                    // starts 5 pixels above that point.
                    this.anchor = -1;
                    this.setPointer(this.posX, this.posY - 5, 1);
                } else {
                    this.text = GameTextTable.tutorialMessages[17];
                    this.posX = GameCanvas.centerX;
                    this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                    this.anchor = 33;
                }
                WorldScreen.tutorialStep = this.stage;
                Logger.flush();
                break;
            }
            case 6: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = GameTextTable.tutorialMessages[13];
                    this.posX = GameMapScreen.buttonPoints[1][0] + 35;
                    this.posY = GameMapScreen.buttonPoints[1][1];
                    this.anchor = 0;
                    this.setPointer(this.posX, this.posY + 15, 0);
                } else {
                    this.text = GameTextTable.tutorialMessages[12];
                    this.posX = GameCanvas.centerX;
                    this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                    this.anchor = 33;
                }
                WorldScreen.tutorialStep = this.stage;
                Logger.flush();
                break;
            }
            case 7: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = GameTextTable.tutorialMessages[15];
                    this.posX = GameMapScreen.hudX + 35;
                    this.posY = GameMapScreen.hudY;
                    this.anchor = 0;
                    this.setPointer(this.posX, this.posY + 15, 0);
                } else {
                    this.text = GameTextTable.tutorialMessages[14];
                    this.posX = GameMapScreen.hudX + 35;
                    this.posY = GameMapScreen.hudY;
                    this.anchor = 0;
                    this.setPointer(this.posX, this.posY + 15, 0);
                }
                WorldScreen.tutorialStep = this.stage;
                Logger.flush();
                break;
            }
            case 8: {
                Creature4 creature4;
                this.text = MainCanvas.hasPointerEvents ? GameTextTable.tutorialMessages[20] : GameTextTable.tutorialMessages[19];
                // Point at the first entity of kind 3, 4 or 7
                for (int i = 0; i < WorldScreen.entities.size(); ++i) {
                    // If no entity matches, posX and posY keep their default 0 with anchor 0, so
                    // the box is drawn at the top-left, there is no pointer and highlighted stays
                    // false.
                    creature4 = (Creature4) WorldScreen.entities.get(i);
                    if (creature4.kind != 3 && creature4.kind != 4 && creature4.kind != 7) continue;
                    this.posX = creature4.posX;
                    this.posY = creature4.posY - 40;
                    this.anchor = 33;
                    this.setPointer(this.posX, this.posY, 3);
                    this.highlighted = true;
                    break;
                }
                // tutorialStep is set one ahead of the stage, to 9, whether or not an entity was
                // found; stage 9 likewise writes 10.
                WorldScreen.tutorialStep = 9;
                Logger.flush();
                break;
            }
            case 9: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = GameTextTable.tutorialMessages[22];
                    this.posX = 100;
                    this.posY = 5;
                    this.anchor = 0;
                    this.setPointer(this.posX, this.posY + 20, 0);
                } else {
                    this.text = GameTextTable.tutorialMessages[21];
                    this.posX = 20;
                    this.posY = GameCanvas.screenHeight - 30;
                    // Anchor 2 puts the box above and to the right of a point near the bottom-left
                    // corner, with the hand sliding down from that point.
                    this.anchor = 2;
                    this.setPointer(this.posX, this.posY, 3);
                }
                WorldScreen.tutorialStep = 10;
                Logger.flush();
                break;
            }
            case 10: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[23];
                    WorldScreen.tutorialStep = 10;
                    Logger.flush();
                    // The hand points at the first menu row: panelTop + 36 plus rowHeight times 0.
                    // Later stages reuse this formula with multipliers 1 to 5.
                    this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36, 0);
                    break;
                }
                // Any variant other than 0 or 1 leaves text null, so this hint draws no box and no
                // pointer.
                if (this.variant != 1) break;
                this.text = GameTextTable.tutorialMessages[24];
                // Left edge of the item grid, centred in the panel and shifted 10 right; e.g. left
                // 0, panelWidth 200, baseX 30 and 4 columns give 100 - 60 + 10 = 50.
                int n3 = GamePanel.left + GamePanel.panelWidth / 2 - GamePanel.baseX * ItemGridPanel.columns / 2 + 10;
                int n4 = GamePanel.panelTop + 32;
                // Point at the grid cell of the first item of type 4
                for (int i = 0; i < Hero.allUnits.size(); ++i) {
                    if (((Item) Hero.allUnits.get(i)).type != 4) continue;
                    // The list index is used as the grid cell. With 4 columns, index 6 is column
                    // 2, row 1, so with baseX 30 the hand sits at x 50 + 60 + 15 + 14 = 139 and y
                    // n4 + 30 + 15.
                    this.setPointer(n3 + i % ItemGridPanel.columns * GamePanel.baseX + GamePanel.baseX / 2 + 14, n4 + i / ItemGridPanel.columns * GamePanel.baseX + GamePanel.baseX / 2, 10);
                    break;
                }
                break;
            }
            case 11: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                this.width = 140;
                if (this.variant == 0) {
                    // The menu is only switched when the main screen is uiRoot; the mode number
                    // written here (1) matches the row multiplier in the pointer y below, as modes
                    // 2, 3, 4 and 5 do elsewhere.
                    if (MainCanvas.mainScreen == MainCanvas.uiRoot) {
                        MainCanvas.uiRoot.mode = 1;
                        MainCanvas.uiRoot.refresh();
                        MainCanvas.uiRoot.panel.markVisible();
                    }
                    this.text = GameTextTable.tutorialMessages[25];
                    this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36 + GamePanel.rowHeight, 0);
                    break;
                }
                if (this.variant == 1) {
                    this.text = GameTextTable.tutorialMessages[26];
                    // Direction 10 is a shorter leftward slide aimed at slot 1 of SlotPanel,
                    // offset 32 right and 12 down from its stored corner.
                    this.setPointer(SlotPanel.slotCoords[1][0] + 20 + 12, SlotPanel.slotCoords[1][1] + 12, 10);
                    break;
                }
                // Variant 2 shows text only, centred at the bottom, with no pointer.
                if (this.variant != 2) break;
                this.text = GameTextTable.tutorialMessages[27];
                break;
            }
            case 12: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[36];
                    this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36 + (GamePanel.rowHeight << 1), 0);
                    if (MainCanvas.mainScreen != MainCanvas.uiRoot) break;
                    MainCanvas.uiRoot.mode = 2;
                    MainCanvas.uiRoot.refresh();
                    MainCanvas.uiRoot.panel.markVisible();
                    break;
                }
                if (this.variant == 1) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[37];
                    // Aims at the first quarter of the panel: with panelWidth 200 the x offset
                    // from left is 100 - 65 + 10 + 44 = 89.
                    this.setPointer(GamePanel.left + GamePanel.panelWidth / 2 - (GamePanel.panelWidth - 70) / 2 + 10 + (GamePanel.panelWidth - 22) / 4, GamePanel.panelTop + 20, 0);
                    break;
                }
                if (this.variant == 2) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[38];
                    // The quarter is divided before multiplying, so with panelWidth 200 this gives
                    // 178 / 4 = 44, times 3 = 132, for an offset of 177.
                    this.setPointer(GamePanel.left + GamePanel.panelWidth / 2 - (GamePanel.panelWidth - 70) / 2 + 10 + (GamePanel.panelWidth - 22) / 4 * 3, GamePanel.panelTop + 20, 0);
                    if (MainCanvas.mainScreen != MainCanvas.uiRoot) break;
                    MainCanvas.uiRoot.panel.refresh();
                    break;
                }
                if (this.variant != 3) break;
                this.width = 140;
                this.text = GameTextTable.tutorialMessages[39];
                break;
            }
            case 13: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                this.width = 140;
                this.text = GameTextTable.tutorialMessages[32];
                break;
            }
            case 14: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[28];
                    WorldScreen.tutorialStep = 14;
                    Logger.flush();
                    break;
                }
                if (this.variant == 1) {
                    this.text = GameTextTable.tutorialMessages[29];
                    this.posX = 100;
                    this.posY = 5;
                    this.anchor = 0;
                    this.setPointer(this.posX, this.posY + 20, 0);
                    break;
                }
                if (this.variant == 2) {
                    this.text = GameTextTable.tutorialMessages[30];
                    this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36 + (GamePanel.rowHeight << 2), 0);
                    break;
                }
                if (this.variant != 3) break;
                this.text = GameTextTable.tutorialMessages[31];
                break;
            }
            case 15: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[33];
                    this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36 + GamePanel.rowHeight * 3, 0);
                    if (MainCanvas.mainScreen != MainCanvas.uiRoot) break;
                    MainCanvas.uiRoot.mode = 3;
                    MainCanvas.uiRoot.refresh();
                    MainCanvas.uiRoot.panel.markVisible();
                    break;
                }
                if (this.variant != 1) break;
                this.width = 140;
                this.text = GameTextTable.tutorialMessages[34];
                this.setPointer(GamePanel.left + GamePanel.panelWidth / 2 - (GamePanel.panelWidth - 70) / 2 + 10 + 40 + 20, GamePanel.panelTop + 32 + 24, 0);
                break;
            }
            case 16: {
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                // tutorialStep becomes 17 for every variant of stage 16, before the variant checks
                // run.
                WorldScreen.tutorialStep = 17;
                Logger.flush();
                if (this.variant == 0) {
                    // Variant 0 is shown only without pointer events and variant 1 only with them;
                    // in the other case the hint is done at once and shows nothing.
                    if (!MainCanvas.hasPointerEvents) {
                        this.width = 140;
                        this.text = GameTextTable.tutorialMessages[40];
                        this.setPointer(GamePanel.left + 22 + 20, GamePanel.panelTop + 36 + GamePanel.rowHeight * 5, 0);
                        if (MainCanvas.mainScreen == MainCanvas.uiRoot) {
                            MainCanvas.uiRoot.mode = 5;
                            MainCanvas.uiRoot.refresh();
                            MainCanvas.uiRoot.panel.markVisible();
                        }
                        break;
                    }
                    this.done = true;
                    break;
                }
                if (this.variant != 1) break;
                if (MainCanvas.hasPointerEvents) {
                    this.width = 140;
                    this.text = GameTextTable.tutorialMessages[41];
                    this.anchor = 0;
                    this.posX = GameMapScreen.buttonPoints[4][0] + 35;
                    this.posY = GameMapScreen.buttonPoints[4][1] + 35;
                    this.setPointer(this.posX, this.posY, 0);
                    break;
                }
                this.done = true;
                break;
            }
            case 17: {
                // Stage 17 only exists to finish immediately.
                this.done = true;
                break;
            }
            case 18: {
                // Stage 18 opens the same guide-or-skip dialog as handleDrag action 0; those
                // buttons report back with action 1 and 1 or 0.
                ObjectList objectList = new ObjectList();
                objectList.add(new ButtonWidget(GameTextTable.guideLabel, 1, 1, this));
                objectList.add(new ButtonWidget(GameTextTable.skipLabel, 1, 0, this));
                MainCanvas.showDialog(GameTextTable.tutorialMessages[1], objectList, false);
                this.done = true;
                break;
            }
            case 19: {
                this.width = 140;
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                this.text = GameTextTable.tutorialMessages[42];
                break;
            }
            case 20: {
                this.width = 140;
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                this.text = GameTextTable.tutorialMessages[43];
                break;
            }
            case 21: {
                this.width = 140;
                this.posX = GameCanvas.centerX;
                this.posY = GameCanvas.screenHeight - (MainCanvas.footerHeight << 1);
                this.anchor = 33;
                this.text = GameTextTable.tutorialMessages[44];
                break;
            }
        }
        // Final wrap for every stage that set text; textHeight is the line count times the shared
        // row height, e.g. 3 lines at 15 give 45.
        if (this.text != null) {
            this.lines = this.font.wrap(this.text, this.width);
            this.textHeight = this.lines.length * MainCanvas.rowHeight;
        }
        // Place the text box relative to (posX, posY) according to the anchor
        if (this.anchor == 0) {
            this.drawX = this.posX;
            this.drawY = this.posY;
        } else if (this.anchor == 1) {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY;
        } else if (this.anchor == 33) {
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.textHeight;
        } else if (this.anchor == 3) {
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.textHeight / 2;
        } else if (this.anchor == -1) {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY - this.textHeight;
        } else if (this.anchor == 2) {
            this.drawX = this.posX;
            this.drawY = this.posY - this.textHeight;
        }
        // For an anchor value not handled above, drawX and drawY keep their default 0. The
        // typewriter text is inset 3 pixels inside the frame.
        if (this.text != null) {
            this.bubble.start(this.text, this.drawX + 3, this.drawY + 3, this.width, this.font);
        }
        MainCanvas.resetInput();
    }

    /**
     * Called repeatedly by the framework. Input is polled only while no screen, overlay or popup
     * menu is open, whereas text reveal and pointer animation run on every call.
     */
    @Override
    public final void reset() {
        if (MainCanvas.currentScreen == null && MainCanvas.overlayScreen == null && !MainCanvas.popupMenuSub.open) {
            this.activateCurrent();
            this.updateWidgets();
        }
        // Reveals the next part of the text on each call, whether or not input is being read.
        if (this.bubble != null) {
            this.bubble.revealChar();
        }
        // The pointer slides for 10 frames, then jumps back to its start at frame 15
        if (this.pointer != null) {
            // From frameIndex 0, a starting velocity of -5 moves the hand -5, -4, -3, -2, -1 over
            // five calls, then stays put (15 pixels travelled) until call 15.
            ++this.pointer.frameIndex;
            if (this.pointer.frameIndex < 10) {
                this.pointer.positionX += this.pointer.velocityX;
                this.pointer.positionY += this.pointer.velocityY;
                if (this.pointer.velocityX > 0) {
                    --this.pointer.velocityX;
                }
                if (this.pointer.velocityX < 0) {
                    ++this.pointer.velocityX;
                }
                if (this.pointer.velocityY > 0) {
                    --this.pointer.velocityY;
                }
                if (this.pointer.velocityY < 0) {
                    ++this.pointer.velocityY;
                }
            } else if (this.pointer.frameIndex == 15) {
                // Restores the start point that setPointer saved in minX/minY and the initial
                // velocities it saved in maxY/targetX, then restarts the 15-call cycle.
                this.pointer.positionX = this.pointer.minX;
                this.pointer.positionY = this.pointer.minY;
                this.pointer.velocityX = this.pointer.maxY;
                this.pointer.velocityY = this.pointer.targetX;
                this.pointer.frameIndex = 0;
            }
        }
    }

    @Override
    public final void handleDrag(int n, int n2) {
        switch (n) {
            case 0: {
                // Action 0 rebuilds the guide-or-skip dialog that stage 18 shows.
                ObjectList objectList = new ObjectList();
                objectList.add(new ButtonWidget(GameTextTable.guideLabel, 1, 1, this));
                objectList.add(new ButtonWidget(GameTextTable.skipLabel, 1, 0, this));
                MainCanvas.showDialog(GameTextTable.tutorialMessages[1], objectList, false);
                break;
            }
            case 1: {
                MainCanvas.closeAllScreens();
                // Guide (n2 1) moves tutorialStep to 2 and reports action 1. Skip sets -1, which
                // makes advanceTutorial return without doing anything.
                if (n2 == 1) {
                    WorldScreen.tutorialStep = 2;
                    WorldScreen.sendTutorialAction(1, 0);
                } else {
                    WorldScreen.tutorialStep = -1;
                }
                Logger.flush();
                break;
            }
            case 2: {
                // After the first close button, tutorialStep becomes 18 and a packet is opened
                // with the opcode byte -65 and sent with no body written here.
                MainCanvas.closeAllScreens();
                WorldScreen.tutorialStep = 18;
                Logger.flush();
                PacketSender2 packetSender2 = PacketSender3.getInstance();
                packetSender2.open((byte)-65);
                packetSender2.send();
            }
        }
        // The superclass handler runs for every action, including ones not matched above.
        super.handleDrag(n, n2);
    }

    @Override
    public final void drawInfo(Painter painter) {
        if (this.lines != null) {
            InterfaceDrawer.drawSlotFrame(painter, this.drawX, this.drawY, this.width + 3, this.textHeight, (byte)1, 4);
            if (this.bubble != null) {
                this.bubble.draw(painter, 0);
            }
        }
        if (this.pointer != null) {
            // The hand sprite is loaded on first need, and that draw returns without painting, so
            // the pointer first appears on the next frame.
            if (spriteSlot24 == null) {
                spriteSlot24 = Picture.loadFromResource("/interface/hand.png");
                return;
            }
            // Draws the 14 by 16 hand region at the animated position, passing pointer.originX,
            // which setPointer chooses per direction.
            painter.drawRegion(spriteSlot24, 0, 0, 14, 16, this.pointer.originX, this.pointer.positionX, this.pointer.positionY, 3);
        }
    }

    /**
     * Keyboard path: any key press advances the hint. Stages 0, 8, 17 and 18 are not listed, so
     * they never react here.
     */
    public final void activateCurrent() {
        switch (this.stage) {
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
            case 21: {
                // Falls out of the switch after activate; the listed stages share this single
                // body.
                if (!MainCanvas.hasAnyKey()) break;
                this.activate();
            }
        }
    }

    /**
     * Pointer path: the same stage list as activateCurrent, but triggered by a click instead of a
     * key.
     */
    public final void updateWidgets() {
        switch (this.stage) {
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
            case 21: {
                if (!MainCanvas.pointerClicked) break;
                this.activate();
            }
        }
    }

    /**
     * Runs when a listed stage gets a key or click. It first lets the bubble move on, and only
     * then reports the stage and usually marks the hint done.
     */
    private void activate() {
        // When nextLine reports false, the press is consumed here and the stage's action does not
        // run yet.
        if (this.bubble != null && !this.bubble.nextLine()) {
            MainCanvas.resetInput();
            return;
        }
        // Cases that break fall through to done = true below. Cases that return leave the hint
        // open, which is what happens for unhandled stages or unmatched variants.
        switch (this.stage) {
            default: {
                return;
            }
            case 1: {
                WorldScreen.sendTutorialAction(3, 0);
                break;
            }
            case 2: {
                if (this.variant == 0) {
                    WorldScreen.sendTutorialAction(2, 1);
                    break;
                }
                // Variant 1 sends nothing but still breaks, so the hint closes.
                if (this.variant == 1) break;
                return;
            }
            case 3: {
                WorldScreen.sendTutorialAction(2, 0);
                break;
            }
            case 4: {
                WorldScreen.sendTutorialAction(5, 0);
                break;
            }
            case 5: {
                WorldScreen.sendTutorialAction(6, 0);
                break;
            }
            case 6: {
                WorldScreen.sendTutorialAction(7, 0);
                // Besides reporting action 7, stage 6 shows a message through loginScreen with the
                // pirate label and the good-luck text.
                MainCanvas.loginScreen.show(GameTextTable.pirateLabel, "", GameTextTable.goodLuckMessage, (byte)0, false);
                break;
            }
            case 7: {
                // Stage 7 moves tutorialStep to 8 itself instead of sending an action, and returns
                // because done is already set.
                this.done = true;
                WorldScreen.tutorialStep = 8;
                Logger.flush();
                return;
            }
            case 9: {
                this.done = true;
                return;
            }
            case 14: {
                // Variants 0 and 1 close with no action, variant 2 reports (14, 3), and variant 3
                // sets tutorialStep to 13 locally.
                if (this.variant == 0) break;
                if (this.variant == 1) break;
                if (this.variant == 2) {
                    WorldScreen.sendTutorialAction(14, 3);
                    break;
                }
                if (this.variant == 3) {
                    WorldScreen.tutorialStep = 13;
                    Logger.flush();
                    break;
                }
                return;
            }
            case 10: {
                if (this.variant == 0) {
                    WorldScreen.sendTutorialAction(10, 1);
                    break;
                }
                if (this.variant == 1) {
                    WorldScreen.sendTutorialAction(11, 0);
                    break;
                }
                return;
            }
            case 11: {
                if (this.variant == 0) {
                    WorldScreen.sendTutorialAction(11, 1);
                    break;
                }
                if (this.variant == 1) {
                    WorldScreen.sendTutorialAction(11, 2);
                    break;
                }
                if (this.variant == 2) {
                    WorldScreen.tutorialStep = 14;
                    Logger.flush();
                    break;
                }
                return;
            }
            case 12: {
                if (this.variant == 0) {
                    WorldScreen.sendTutorialAction(12, 1);
                    break;
                }
                if (this.variant == 1) {
                    WorldScreen.sendTutorialAction(12, 2);
                    break;
                }
                if (this.variant == 2) {
                    WorldScreen.sendTutorialAction(12, 3);
                    break;
                }
                if (this.variant == 3) {
                    WorldScreen.tutorialStep = 16;
                    Logger.flush();
                    break;
                }
                return;
            }
            case 13: {
                if (this.variant != 0) return;
                WorldScreen.tutorialStep = 15;
                Logger.flush();
                break;
            }
            case 15: {
                if (this.variant == 0) {
                    WorldScreen.sendTutorialAction(15, 1);
                    break;
                }
                if (this.variant == 1) {
                    WorldScreen.sendTutorialAction(12, 0);
                    break;
                }
                return;
            }
            case 16: {
                if (this.variant == 0) break;
                if (this.variant == 1) break;
                return;
            }
            // Stages 19 to 21 take no action and simply reach done.
            case 19: 
            case 20: 
            case 21: 
        }
        this.done = true;
    }

    /**
     * n and n2 give the start point, and n3 the slide direction: 0 left, 1 right, 2 up, 3 or 5
     * down, 10 a short leftward slide. Any other value sets no velocity here.
     */
    private void setPointer(int n, int n2, int n3) {
        this.pointer = new MovingPoint(n, n2);
        // The start point is saved so that reset can snap back to it at the end of each cycle.
        this.pointer.minX = this.pointer.positionX;
        this.pointer.minY = this.pointer.positionY;
        if (n3 == 0) {
            this.pointer.velocityX = -5;
            this.pointer.velocityY = 0;
        } else if (n3 == 1) {
            this.pointer.velocityX = 5;
            this.pointer.velocityY = 0;
            this.pointer.originX = 2;
        } else if (n3 == 2) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = -5;
            this.pointer.originX = 5;
        } else if (n3 == 3 || n3 == 5) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = 5;
            if (n3 == 3) {
                this.pointer.originX = 6;
            } else {
                this.pointer.originX = 7;
            }
        } else if (n3 == 10) {
            // Starting at -3 the hand moves -3, -2, -1, which is 6 pixels in total against 15 for
            // the other directions.
            this.pointer.velocityX = -3;
            this.pointer.velocityY = 0;
        }
        // The starting velocities are kept in maxY and targetX because reset counts the live
        // velocity down to 0 and must restore it.
        this.pointer.maxY = this.pointer.velocityX;
        this.pointer.targetX = this.pointer.velocityY;
    }

    /**
     * Removes every hint of stage n from the shared list. It does nothing when the list has not
     * been created.
     */
    public static void dismissStage(int n) {
        if (WorldScreen.hints == null) {
            return;
        }
        for (int i = 0; i < WorldScreen.hints.size(); ++i) {
            TutorialHint tutorialHint;
            if (((TutorialHint)(tutorialHint = (TutorialHint)WorldScreen.hints.get(i))).stage != n) continue;
            WorldScreen.hints.remove(tutorialHint);
            // Stepping i back rechecks the element that shifted into the removed slot; with stages
            // [2, 2, 5] both 2s are removed and the 5 stays.
            --i;
        }
    }

    /**
     * Called from outside a hint to push the current tutorialStep on. bl gates the steps 10, 14,
     * 15 and 16, which only advance when it is true.
     */
    public static void advanceTutorial(boolean bl) {
        // A negative step, such as the -1 written on skip, turns the tutorial off.
        if (WorldScreen.tutorialStep < 0) {
            return;
        }
        switch (WorldScreen.tutorialStep) {
            default: {
                WorldScreen.sendTutorialAction(WorldScreen.tutorialStep, 0);
                return;
            }
            case 9: {
                WorldScreen.sendTutorialAction(9, 0);
                return;
            }
            case 14: {
                // Step 14 advances only with bl set and at least one entry in Hero.ghosts. It then
                // reports (14, 2) and, on uiRoot, switches the menu to mode 4, the row that stage
                // 14 variant 2 points at.
                if (!bl || Hero.ghosts.size() <= 0) break;
                WorldScreen.sendTutorialAction(14, 2);
                if (MainCanvas.mainScreen != MainCanvas.uiRoot) break;
                MainCanvas.uiRoot.mode = 4;
                MainCanvas.uiRoot.refresh();
                MainCanvas.uiRoot.panel.markVisible();
                break;
            }
            case 16: {
                // Step 16 is reported here only on devices without pointer events; otherwise the
                // break exits the switch and nothing is sent.
                if (!bl || MainCanvas.hasPointerEvents) break;
                WorldScreen.sendTutorialAction(16, 0);
                return;
            }
            case 2: {
                // Step 2 reports action 4 rather than 2, and removes any stage-2 hints still on
                // screen.
                WorldScreen.sendTutorialAction(4, 0);
                TutorialHint.dismissStage(2);
                return;
            }
            case 10: {
                // Without bl these steps break out of the switch, so nothing is sent and the
                // default case is not used.
                if (!bl) break;
                WorldScreen.sendTutorialAction(10, 0);
                return;
            }
            case 15: {
                if (!bl) break;
                WorldScreen.sendTutorialAction(15, 0);
                return;
            }
            case 8: {
                // Step 8 reports itself and then reaches the end of the switch.
                WorldScreen.sendTutorialAction(8, 0);
            }
        }
    }
}
