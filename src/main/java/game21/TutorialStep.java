/*
 * Builds and runs one on-screen tutorial hint. The constructor uses the kind and variant numbers
 * to pick a message, a screen anchor point and an optional animated hand pointer, and it may also
 * open dialogs or switch the main menu's selection. Each frame, tick() passes key presses and taps
 * to trigger(), advances the text reveal and animates the pointer, while paint() draws the wrapped
 * text box and the hand sprite. trigger() decides whether the step is finished and which follow-up
 * pair to queue through BattleScreen.addEvent. BattleScreen.lastAction is the shared progress
 * marker: steps write it, and handleSceneEnd reads it to queue the next step when a scene ends.
 */
package game21;

public final class TutorialStep
extends PanelRenderer {
    /**
     * Anchor point the text box is placed against by the placement chain at the end of the
     * constructor; several kinds also use it as the pointer's position.
     */
    private int drawX;
    private int drawY;
    /**
     * Wrap width in pixels for the message. It is 100 by default and widened to 140 by the
     * menu-oriented kinds; paint() draws the box 3 pixels wider than this.
     */
    private int width;
    /**
     * Pixel height of the wrapped text, computed as line count times MainCanvas.rowHeight; used
     * for vertical anchoring and as the box height.
     */
    private int textHeight;
    /**
     * Chooses the constructor branch, decides whether handleKeyPress/handleHover react at all, and
     * selects the outcome in trigger(); closeAllOfKind matches on it.
     */
    private int kind;
    /**
     * Sub-step within a kind, copied from the constructor's extra argument; variant values a kind
     * does not list leave text null for most kinds.
     */
    private int variant;
    /**
     * Top-left corner of the text box, derived from drawX/drawY, width, textHeight and anchor.
     */
    private int left;
    private int top;
    /**
     * Placement code read by the constructor's placement chain: 0, 1, 2, 3, 33 or -1. Any other
     * value leaves left/top at 0.
     */
    private int anchor;
    private String text;
    private String[] lines;
    public boolean active;
    /**
     * Set once the step has nothing more to do. Kinds 0, 17 and 18 set it at once, as do some
     * variants of kind 16; other kinds set it later through trigger().
     */
    public boolean done;
    /**
     * True only when kind 8 found an entity of type 3, 4 or 7 to point at.
     */
    public boolean targetFound;
    private Widget button;
    private Fonts font;
    /**
     * Animated hand, or null when the step shows no pointer. showPointer stores its home position
     * in width/height and its start velocity in angle/speed, so tick() can restart the motion.
     */
    private Particle pointer;
    /**
     * Reveals the message one character per tick, and gates trigger() through advance().
     */
    private ScrollText renderer = new ScrollText();

    /**
     * The constructor has side effects beyond its own fields. It may open dialogs, write
     * lastAction and call Logger.refresh(), or switch the main menu, and it always ends by
     * resetting input. Text wrapping normally runs after the switch. Case 2, and case 3's pointer
     * branch, wrap earlier because they place the pointer at the text's lower edge and need
     * textHeight.
     */
    public TutorialStep(int kind, int extra) {
        this.kind = kind;
        this.variant = extra;
        this.active = true;
        this.width = 100;
        this.font = Fonts.defaultFont;
        switch (kind) {
            case 0: {
                // Kind 0 opens a dialog with a single close button carrying 2, which matches the
                // action 2 branch of onRelease. The step is marked done at once.
                this.button = new Widget(TextResources.CloseLabel, 2, this);
                MainCanvas.showDialogWithIcon(TextResources.TutorialMessages[0], this.button, false);
                this.done = true;
                break;
            }
            case 1: {
                this.text = TextResources.TutorialMessages[2];
                this.drawX = 100;
                this.drawY = 5;
                this.anchor = 0;
                this.showPointer(this.drawX, this.drawY + 20, 0);
                // Writes the step's kind into the progress marker that handleSceneEnd reads later.
                // Every such write in this class is followed by Logger.refresh().
                BattleScreen.lastAction = kind;
                Logger.refresh();
                break;
            }
            case 2: {
                if (this.variant == 0) {
                    this.text = TextResources.TutorialMessages[3];
                } else if (this.variant == 1) {
                    if (MainCanvas.hasPointerEvents) {
                        this.text = TextResources.TutorialMessages[5];
                    } else {
                        this.text = TextResources.TutorialMessages[4];
                    }
                }
                // Wrapped here, before the shared wrap after the switch, because the pointer-event
                // placement below puts the pointer at drawY + textHeight.
                this.lines = this.font.wrapText(this.text, this.width);
                this.textHeight = this.lines.length * MainCanvas.rowHeight;
                // Pointer layouts outside gameMode 1 hang the text right-aligned from panel 1 with
                // the pointer under it. Otherwise the text sits centred above panel 2 and the
                // pointer marks that bottom-centre point.
                if (MainCanvas.hasPointerEvents && MainGameScreen.gameMode != 1) {
                    this.drawX = MainGameScreen.panelPositions[1][0];
                    this.drawY = MainGameScreen.panelPositions[1][1] - 30;
                    this.anchor = 1;
                    this.showPointer(this.drawX, this.drawY + this.textHeight, 5);
                } else {
                    this.drawX = MainGameScreen.panelPositions[2][0];
                    this.drawY = MainGameScreen.panelPositions[2][1] - 30;
                    this.anchor = 33;
                    this.showPointer(this.drawX, this.drawY, 5);
                }
                BattleScreen.lastAction = this.kind;
                Logger.refresh();
                break;
            }
            case 3: {
                if (MainCanvas.hasPointerEvents) {
                    if (MainGameScreen.gameMode == 1) {
                        this.text = TextResources.TutorialMessages[8];
                        this.drawX = GameCanvas.centerX;
                        // Bottom-centre strip used by many kinds: twice headerHeight is the margin
                        // from the screen bottom. For example, screenHeight 320 and headerHeight
                        // 20 put the text's bottom edge at y 280.
                        this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                        this.anchor = 33;
                    } else {
                        this.text = TextResources.TutorialMessages[7];
                        this.drawX = MainGameScreen.baseX + 15;
                        this.drawY = MainGameScreen.baseY - 45;
                        this.anchor = 0;
                        // Wrapped early for the same reason as case 2: the pointer goes at the
                        // text's lower edge.
                        this.lines = this.font.wrapText(this.text, this.width);
                        this.textHeight = this.lines.length * MainCanvas.rowHeight;
                        this.showPointer(this.drawX, this.drawY + this.textHeight, 3);
                    }
                } else {
                    this.text = TextResources.TutorialMessages[6];
                    this.drawX = GameCanvas.centerX;
                    this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                    this.anchor = 33;
                }
                BattleScreen.lastAction = this.kind;
                Logger.refresh();
                break;
            }
            case 4: {
                if (MainCanvas.hasPointerEvents) {
                    if (MainGameScreen.gameMode == 1) {
                        this.text = TextResources.TutorialMessages[8];
                        this.drawX = GameCanvas.centerX;
                        this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                        this.anchor = 33;
                    } else {
                        this.text = TextResources.TutorialMessages[10];
                        this.drawX = MainGameScreen.menuPositions[3][0] - 15;
                        this.drawY = MainGameScreen.menuPositions[3][1];
                        this.anchor = 1;
                        this.showPointer(this.drawX, this.drawY + 20, 1);
                    }
                } else {
                    this.text = TextResources.TutorialMessages[9];
                    this.drawX = GameCanvas.centerX;
                    this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                    this.anchor = 33;
                }
                BattleScreen.lastAction = kind;
                Logger.refresh();
                break;
            }
            case 5: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = TextResources.TutorialMessages[18];
                    this.drawX = MainGameScreen.menuPositions[2][0] - 15;
                    this.drawY = MainGameScreen.menuPositions[2][1] + 20;
                    // Anchor -1 hangs the box up and to the left of the point, so the text ends
                    // beside menu entry 2 while the pointer sits 5 pixels above the point.
                    this.anchor = -1;
                    this.showPointer(this.drawX, this.drawY - 5, 1);
                } else {
                    this.text = TextResources.TutorialMessages[17];
                    this.drawX = GameCanvas.centerX;
                    this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                    this.anchor = 33;
                }
                BattleScreen.lastAction = kind;
                Logger.refresh();
                break;
            }
            case 6: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = TextResources.TutorialMessages[13];
                    this.drawX = MainGameScreen.menuPositions[1][0] + 35;
                    this.drawY = MainGameScreen.menuPositions[1][1];
                    this.anchor = 0;
                    this.showPointer(this.drawX, this.drawY + 15, 0);
                } else {
                    this.text = TextResources.TutorialMessages[12];
                    this.drawX = GameCanvas.centerX;
                    this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                    this.anchor = 33;
                }
                BattleScreen.lastAction = kind;
                Logger.refresh();
                break;
            }
            case 7: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = TextResources.TutorialMessages[15];
                    this.drawX = MainGameScreen.zoneX + 35;
                    this.drawY = MainGameScreen.zoneY;
                    this.anchor = 0;
                    this.showPointer(this.drawX, this.drawY + 15, 0);
                } else {
                    this.text = TextResources.TutorialMessages[14];
                    this.drawX = MainGameScreen.zoneX + 35;
                    this.drawY = MainGameScreen.zoneY;
                    this.anchor = 0;
                    this.showPointer(this.drawX, this.drawY + 15, 0);
                }
                BattleScreen.lastAction = kind;
                Logger.refresh();
                break;
            }
            case 8: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = TextResources.TutorialMessages[20];
                } else {
                    this.text = TextResources.TutorialMessages[19];
                }
                // Points at the first entity of type 3, 4 or 7. If none exists there is no
                // pointer, drawX/drawY stay 0 with anchor 0, and targetFound stays false. Kind 8
                // is not in the handleKeyPress or handleHover lists, so presses never finish it.
                int i = 0;
                while (i < BattleScreen.entities.size()) {
                    Character entity;
                    if ((entity = (Character)BattleScreen.entities.get(i)).type == 3 || entity.type == 4 || entity.type == 7) {
                        this.drawX = entity.posX;
                        this.drawY = entity.posY - 40;
                        this.anchor = 33;
                        this.showPointer(this.drawX, this.drawY, 3);
                        this.targetFound = true;
                        break;
                    }
                    ++i;
                }
                // Kind 8 records 9 rather than its own kind, so handleSceneEnd later queues (9,
                // 0).
                BattleScreen.lastAction = 9;
                Logger.refresh();
                break;
            }
            case 9: {
                if (MainCanvas.hasPointerEvents) {
                    this.text = TextResources.TutorialMessages[22];
                    this.drawX = 100;
                    this.drawY = 5;
                    this.anchor = 0;
                    this.showPointer(this.drawX, this.drawY + 20, 0);
                } else {
                    this.text = TextResources.TutorialMessages[21];
                    this.drawX = 20;
                    this.drawY = GameCanvas.screenHeight - 30;
                    this.anchor = 2;
                    this.showPointer(this.drawX, this.drawY, 3);
                }
                // Kind 9 records 10. handleSceneEnd then queues (10, 0), but only when the scene
                // ended with ok true.
                BattleScreen.lastAction = 10;
                Logger.refresh();
                break;
            }
            case 10: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[23];
                    BattleScreen.lastAction = 10;
                    Logger.refresh();
                    // Menu rows are targeted as panelY + 36 + n × rowHeight. Here n is 0; it is 1
                    // for kind 11, 2 for kind 12, 3 for kind 15, 4 for kind 14 variant 2 and 5 for
                    // kind 16. Where the main menu is switched, its selection is set to the same
                    // n.
                    this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36, 0);
                    break;
                }
                if (this.variant == 1) {
                    this.text = TextResources.TutorialMessages[24];
                    // The grid is centred in the panel with a 10-pixel shift. Index i counts every
                    // entry of allEntities, so the pointer lands on the cell at column i % columns
                    // and row i / columns. For example, columns 4, cellSize 30 and i 5 give
                    // originX + 30 + 15 + 14 and originY + 30 + 15.
                    int originX = MenuPanel.panelX + MenuPanel.panelWidth / 2 - MenuPanel.cellSize * GridMenu.columns / 2 + 10;
                    int originY = MenuPanel.panelY + 32;
                    for (int i = 0; i < PlayerUnit.allEntities.size(); ++i) {
                        if (((Item)PlayerUnit.allEntities.get(i)).type != 4) continue;
                        this.showPointer(originX + i % GridMenu.columns * MenuPanel.cellSize + MenuPanel.cellSize / 2 + 14, originY + i / GridMenu.columns * MenuPanel.cellSize + MenuPanel.cellSize / 2, 10);
                        break;
                    }
                    break;
                }
                break;
            }
            case 11: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                this.width = 140;
                if (this.variant == 0) {
                    // Only when the main menu is the base screen: selects row 1, reopens the menu
                    // and activates its sub-panel, matching the row the pointer marks.
                    if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
                        MainCanvas.mainMenu.selection = 1;
                        MainCanvas.mainMenu.onOpen();
                        MainCanvas.mainMenu.subPanel.activate();
                    }
                    this.text = TextResources.TutorialMessages[25];
                    this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight, 0);
                    break;
                }
                if (this.variant == 1) {
                    this.text = TextResources.TutorialMessages[26];
                    this.showPointer(SpeedDialScreen.buttonPositions[1][0] + 20 + 12, SpeedDialScreen.buttonPositions[1][1] + 12, 10);
                    break;
                } else {
                    // Variants other than 0, 1 and 2 leave text null, so no box is wrapped or
                    // drawn.
                    if (this.variant != 2) break;
                    this.text = TextResources.TutorialMessages[27];
                    break;
                }
            }
            case 12: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[36];
                    this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36 + (MenuPanel.rowHeight << 1), 0);
                    if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
                        MainCanvas.mainMenu.selection = 2;
                        MainCanvas.mainMenu.onOpen();
                        MainCanvas.mainMenu.subPanel.activate();
                    }
                    break;
                }
                if (this.variant == 1) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[37];
                    // Targets the first quarter of the area after centring. For example,
                    // panelWidth 200 gives 100 − 65 + 10 + 178/4 = 89 pixels right of panelX.
                    // Variant 2 multiplies the already-truncated quarter by 3, giving 100 − 65 +
                    // 10 + 132 = 177.
                    this.showPointer(MenuPanel.panelX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + (MenuPanel.panelWidth - 22) / 4, MenuPanel.panelY + 20, 0);
                    break;
                }
                if (this.variant == 2) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[38];
                    this.showPointer(MenuPanel.panelX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + (MenuPanel.panelWidth - 22) / 4 * 3, MenuPanel.panelY + 20, 0);
                    if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
                        // Reopens only the sub-panel, keeping the selection made by variant 0.
                        MainCanvas.mainMenu.subPanel.onOpen();
                    }
                    break;
                }
                if (this.variant != 3) break;
                this.width = 140;
                this.text = TextResources.TutorialMessages[39];
                break;
            }
            case 13: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                this.width = 140;
                this.text = TextResources.TutorialMessages[32];
                break;
            }
            case 14: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[28];
                    // Only variant 0 records 14. handleSceneEnd then queues (14, 2) once a scene
                    // ends with ok true and at least one buff.
                    BattleScreen.lastAction = 14;
                    Logger.refresh();
                    break;
                }
                if (this.variant == 1) {
                    this.text = TextResources.TutorialMessages[29];
                    this.drawX = 100;
                    this.drawY = 5;
                    this.anchor = 0;
                    this.showPointer(this.drawX, this.drawY + 20, 0);
                    break;
                }
                if (this.variant == 2) {
                    this.text = TextResources.TutorialMessages[30];
                    this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36 + (MenuPanel.rowHeight << 2), 0);
                    break;
                }
                if (this.variant != 3) break;
                this.text = TextResources.TutorialMessages[31];
                break;
            }
            case 15: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                if (this.variant == 0) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[33];
                    this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight * 3, 0);
                    if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
                        MainCanvas.mainMenu.selection = 3;
                        MainCanvas.mainMenu.onOpen();
                        MainCanvas.mainMenu.subPanel.activate();
                    }
                    break;
                }
                if (this.variant == 1) {
                    this.width = 140;
                    this.text = TextResources.TutorialMessages[34];
                    // Fixed offsets: after the same centring as kind 12, the target sits 10 + 40 +
                    // 20 = 70 pixels in and 32 + 24 = 56 below the panel top.
                    this.showPointer(MenuPanel.panelX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + 40 + 20, MenuPanel.panelY + 32 + 24, 0);
                    break;
                }
                break;
            }
            case 16: {
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                // Written before the variant check, so the marker is 17 even when the step
                // finishes at once. handleSceneEnd has no case for 17, so its default queues (17,
                // 0), a kind that is done on construction.
                BattleScreen.lastAction = 17;
                Logger.refresh();
                if (this.variant == 0) {
                    // Key-only devices get a pointer at menu row 5 and the menu switched to
                    // selection 5. Pointer devices finish this variant immediately.
                    if (!MainCanvas.hasPointerEvents) {
                        this.width = 140;
                        this.text = TextResources.TutorialMessages[40];
                        this.showPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight * 5, 0);
                        if (MainCanvas.baseScreen == MainCanvas.mainMenu) {
                            MainCanvas.mainMenu.selection = 5;
                            MainCanvas.mainMenu.onOpen();
                            MainCanvas.mainMenu.subPanel.activate();
                        }
                        break;
                    }
                    this.done = true;
                    break;
                }
                if (this.variant == 1) {
                    // The reverse of variant 0: pointer devices get text and a pointer beside menu
                    // entry 4, while key-only devices finish at once.
                    if (MainCanvas.hasPointerEvents) {
                        this.width = 140;
                        this.text = TextResources.TutorialMessages[41];
                        this.anchor = 0;
                        this.drawX = MainGameScreen.menuPositions[4][0] + 35;
                        this.drawY = MainGameScreen.menuPositions[4][1] + 35;
                        this.showPointer(this.drawX, this.drawY, 0);
                        break;
                    }
                    this.done = true;
                    break;
                }
                break;
            }
            case 17: {
                this.done = true;
                break;
            }
            case 18: {
                ObjectList options;
                (options = new ObjectList()).add(new Widget(TextResources.GuideLabel, 1, 1, this));
                options.add(new Widget(TextResources.SkipLabel, 1, 0, this));
                MainCanvas.showDialog(TextResources.TutorialMessages[1], options, false);
                this.done = true;
                break;
            }
            case 19: {
                this.width = 140;
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                this.text = TextResources.TutorialMessages[42];
                break;
            }
            case 20: {
                this.width = 140;
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                this.text = TextResources.TutorialMessages[43];
                break;
            }
            case 21: {
                this.width = 140;
                this.drawX = GameCanvas.centerX;
                this.drawY = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
                this.anchor = 33;
                this.text = TextResources.TutorialMessages[44];
                break;
            }
        }
        // Shared wrap for every kind that set text. In the early-wrapped branches this repeats the
        // same wrap at the same width.
        if (this.text != null) {
            this.lines = this.font.wrapText(this.text, this.width);
            this.textHeight = this.lines.length * MainCanvas.rowHeight;
        }
        // Place the text box relative to the anchor point.
        if (this.anchor == 0) {
            // 0 puts the box's top-left on the point, 1 its top-right, 33 its bottom-centre, 3 its
            // centre, -1 its bottom-right and 2 its bottom-left.
            this.left = this.drawX;
            this.top = this.drawY;
        } else if (this.anchor == 1) {
            this.left = this.drawX - this.width;
            this.top = this.drawY;
        } else if (this.anchor == 33) {
            // Worked example: width 140, drawX 120 and three lines of 12 pixels give left 50 and
            // top drawY − 36, so the box's bottom edge rests on the point.
            this.left = this.drawX - this.width / 2;
            this.top = this.drawY - this.textHeight;
        } else if (this.anchor == 3) {
            this.left = this.drawX - this.width / 2;
            this.top = this.drawY - this.textHeight / 2;
        } else if (this.anchor == -1) {
            this.left = this.drawX - this.width;
            this.top = this.drawY - this.textHeight;
        } else if (this.anchor == 2) {
            this.left = this.drawX;
            this.top = this.drawY - this.textHeight;
        }
        if (this.text != null) {
            // Text starts 3 pixels inside the box corner, matching the 3 extra pixels of width
            // paint() adds to the box.
            this.renderer.setText(this.text, this.left + 3, this.top + 3, this.width, this.font);
        }
        // Clears pending input through resetInput before the first tick() reads key and tap state.
        MainCanvas.resetInput();
    }

    /**
     * Handles button releases from the dialogs this step opens, by action id and choice, then
     * passes the same values on to PanelRenderer's handler.
     */
    public final void onRelease(int actionId, int choice) {
        switch (actionId) {
            case 0: {
                ObjectList options;
                (options = new ObjectList()).add(new Widget(TextResources.GuideLabel, 1, 1, this));
                options.add(new Widget(TextResources.SkipLabel, 1, 0, this));
                MainCanvas.showDialog(TextResources.TutorialMessages[1], options, false);
                break;
            }
            case 1: {
                MainCanvas.closeAllDialogs();
                // Choice 1 records 2 and queues (1, 0). Skipping records −1, and handleSceneEnd
                // ignores every negative marker until something writes a non-negative one.
                if (choice == 1) {
                    BattleScreen.lastAction = 2;
                    BattleScreen.addEvent(1, 0);
                } else {
                    BattleScreen.lastAction = -1;
                }
                Logger.refresh();
                break;
            }
            case 2: {
                MainCanvas.closeAllDialogs();
                // Closing kind 0's dialog records 18. handleSceneEnd's default branch would then
                // queue (18, 0), the step offering guide or skip.
                BattleScreen.lastAction = 18;
                Logger.refresh();
                SoundHolder mgr;
                (mgr = MessageSender.getInstance()).load((byte) -65);
                mgr.play();
                break;
            }
        }
        super.onRelease(actionId, choice);
    }

    /**
     * Draws the themed box and the revealed text first, then the hand on top. The hand sprite is
     * loaded lazily into a shared PanelRenderer slot. The frame that loads it returns without
     * drawing the hand; later frames draw its 14×16 region at the pointer's x and y, with startX
     * passed to drawRegion.
     */
    public final void paint(Painter painter) {
        if (this.lines != null) {
            PanelRenderer.drawThemedBox(painter, this.left, this.top, this.width + 3, this.textHeight, (byte)1, 4);
            if (this.renderer != null) {
                this.renderer.draw(painter, 0);
            }
        }
        if (this.pointer != null) {
            if (PanelRenderer.spareSprite24 == null) {
                PanelRenderer.spareSprite24 = SpriteImage.loadFromResource("/interface/hand.png");
                return;
            }
            painter.drawRegion(PanelRenderer.spareSprite24, 0, 0, 14, 16, this.pointer.startX, this.pointer.x, this.pointer.y, 3);
        }
    }

    public final void tick() {
        // Input is only read while no dialog, sub-dialog or right panel is showing. The text
        // reveal and pointer animation run either way.
        if (MainCanvas.dialog == null && MainCanvas.subDialog == null && !MainCanvas.rightPanel.visible) {
            this.handleKeyPress();
            this.handleHover();
        }
        if (this.renderer != null) {
            this.renderer.revealChar();
        }
        if (this.pointer != null) {
            ++this.pointer.age;
            // Moves for ticks 1–9 while each velocity shrinks toward zero by 1 per tick. For
            // example, a start of −5 moves −5, −4, −3, −2, −1, then 0, about 15 pixels in total.
            if (this.pointer.age < 10) {
                this.pointer.x += this.pointer.velocityX;
                this.pointer.y += this.pointer.velocityY;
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
            } else if (this.pointer.age == 15) {
                this.pointer.x = this.pointer.width;
                this.pointer.y = this.pointer.height;
                this.pointer.velocityX = this.pointer.angle;
                this.pointer.velocityY = this.pointer.speed;
                this.pointer.age = 0;
            }
        }
    }

    /**
     * Any active key advances the listed kinds; kinds 0, 8, 17 and 18 ignore keys. This list
     * mirrors the one in handleHover.
     */
    public final void handleKeyPress() {
        switch (this.kind) {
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
                if (!MainCanvas.hasAnyKeyActive()) break;
                this.trigger();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Same kind list as handleKeyPress, but it reacts to a pointer tap instead of a key.
     */
    public final void handleHover() {
        switch (this.kind) {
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
                if (!MainCanvas.pointerTapped) break;
                this.trigger();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A break in the switch reaches done = true at the end; a return leaves the step active. Kinds
     * 7 and 9 set done themselves and return early. Variants a kind does not list return, so they
     * never finish here.
     */
    private void trigger() {
        // While advance() reports false, the step stays and resetInput is called, so nothing below
        // runs for this press.
        if (this.renderer != null && !this.renderer.advance()) {
            MainCanvas.resetInput();
            return;
        }
        switch (this.kind) {
            case 1: {
                BattleScreen.addEvent(3, 0);
                break;
            }
            case 2: {
                if (this.variant == 0) {
                    BattleScreen.addEvent(2, 1);
                    break;
                }
                // Variant 1 finishes without queuing anything; other variants stay active.
                if (this.variant == 1) break;
                return;
            }
            case 3: {
                BattleScreen.addEvent(2, 0);
                break;
            }
            case 4: {
                BattleScreen.addEvent(5, 0);
                break;
            }
            case 5: {
                BattleScreen.addEvent(6, 0);
                break;
            }
            case 6: {
                BattleScreen.addEvent(7, 0);
                MainCanvas.chatBox.addMessage(TextResources.PirateLabel, "", TextResources.GoodLuckMessage, (byte)0, false);
                break;
            }
            case 7: {
                this.done = true;
                // Kind 7 records 8, so handleSceneEnd later queues (8, 0), the entity-pointing
                // step.
                BattleScreen.lastAction = 8;
                Logger.refresh();
                return;
            }
            case 9: {
                this.done = true;
                return;
            }
            case 10: {
                if (this.variant == 0) {
                    BattleScreen.addEvent(10, 1);
                    break;
                }
                if (this.variant == 1) {
                    BattleScreen.addEvent(11, 0);
                    break;
                }
                return;
            }
            case 11: {
                if (this.variant == 0) {
                    BattleScreen.addEvent(11, 1);
                    break;
                }
                if (this.variant == 1) {
                    BattleScreen.addEvent(11, 2);
                    break;
                }
                if (this.variant == 2) {
                    // The last variant queues nothing and records 14 instead, leaving the next
                    // step to handleSceneEnd.
                    BattleScreen.lastAction = 14;
                    Logger.refresh();
                    break;
                }
                return;
            }
            case 12: {
                if (this.variant == 0) {
                    BattleScreen.addEvent(12, 1);
                    break;
                }
                if (this.variant == 1) {
                    BattleScreen.addEvent(12, 2);
                    break;
                }
                if (this.variant == 2) {
                    BattleScreen.addEvent(12, 3);
                    break;
                }
                if (this.variant == 3) {
                    BattleScreen.lastAction = 16;
                    Logger.refresh();
                    break;
                }
                return;
            }
            case 13: {
                if (this.variant == 0) {
                    BattleScreen.lastAction = 15;
                    Logger.refresh();
                    break;
                }
                return;
            }
            case 14: {
                // Variants 0 and 1 finish without queuing anything.
                if (this.variant == 0 || this.variant == 1) break;
                if (this.variant == 2) {
                    BattleScreen.addEvent(14, 3);
                    break;
                }
                if (this.variant == 3) {
                    BattleScreen.lastAction = 13;
                    Logger.refresh();
                    break;
                }
                return;
            }
            case 15: {
                if (this.variant == 0) {
                    BattleScreen.addEvent(15, 1);
                    break;
                }
                if (this.variant == 1) {
                    // Variant 1 queues (12, 0), the pair that begins kind 12's sequence in this
                    // class's numbering.
                    BattleScreen.addEvent(12, 0);
                    break;
                }
                return;
            }
            case 16: {
                if (this.variant == 0 || this.variant == 1) break;
                return;
            }
            case 19: 
            case 20: 
            case 21: break;
            default: {
                return;
            }
        }
        this.done = true;
    }

    /**
     * Creates the hand at (x, y) and picks its start velocity: 0 is −5 in x, 1 is +5 in x, 2 is −5
     * in y, 3 and 5 are +5 in y, 10 is −3 in x. Other values set none here. Directions 1, 2, 3 and
     * 5 set startX to 2, 5, 6 and 7 respectively.
     */
    private void showPointer(int x, int y, int direction) {
        this.pointer = new Particle(x, y);
        // Home position kept in width/height; tick() copies it back at age 15.
        this.pointer.width = this.pointer.x;
        this.pointer.height = this.pointer.y;
        if (direction == 0) {
            this.pointer.velocityX = -5;
            this.pointer.velocityY = 0;
        } else if (direction == 1) {
            this.pointer.velocityX = 5;
            this.pointer.velocityY = 0;
            this.pointer.startX = 2;
        } else if (direction == 2) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = -5;
            this.pointer.startX = 5;
        } else if (direction == 3 || direction == 5) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = 5;
            if (direction == 3) {
                this.pointer.startX = 6;
            } else {
                this.pointer.startX = 7;
            }
        } else if (direction == 10) {
            this.pointer.velocityX = -3;
            this.pointer.velocityY = 0;
        }
        // Start velocity saved in angle/speed for the same restart.
        this.pointer.angle = this.pointer.velocityX;
        this.pointer.speed = this.pointer.velocityY;
    }

    /**
     * Removes every queued step of the given kind; a null queue does nothing. Each entry is cast
     * to TutorialStep, so the queue must hold only steps. The index steps back after a removal
     * because the next entry shifts into slot i.
     */
    public static void closeAllOfKind(int kind) {
        if (BattleScreen.eventQueue == null) {
            return;
        }
        for (int i = 0; i < BattleScreen.eventQueue.size(); ++i) {
            TutorialStep step;
            if ((step = (TutorialStep)BattleScreen.eventQueue.get(i)).kind != kind) continue;
            BattleScreen.eventQueue.remove(step);
            --i;
        }
    }

    /**
     * Queues the follow-up step after a scene ends, chosen by lastAction; ok gates the cases that
     * need a successful end. A negative marker, written when the guide is skipped, makes this do
     * nothing.
     */
    public static void handleSceneEnd(boolean ok) {
        if (BattleScreen.lastAction < 0) {
            return;
        }
        switch (BattleScreen.lastAction) {
            case 2: {
                BattleScreen.addEvent(4, 0);
                // After queuing (4, 0), any queued kind 2 steps are removed.
                TutorialStep.closeAllOfKind(2);
                break;
            }
            case 8: {
                BattleScreen.addEvent(8, 0);
                break;
            }
            case 9: {
                BattleScreen.addEvent(9, 0);
                break;
            }
            case 10: {
                if (!ok) break;
                BattleScreen.addEvent(10, 0);
                break;
            }
            case 14: {
                // Needs a successful end and a non-empty buff list. On the main menu it also
                // selects row 4, the row kind 14 variant 2 points at.
                if (!ok || PlayerUnit.buffList.size() <= 0) break;
                BattleScreen.addEvent(14, 2);
                if (MainCanvas.baseScreen != MainCanvas.mainMenu) break;
                MainCanvas.mainMenu.selection = 4;
                MainCanvas.mainMenu.onOpen();
                MainCanvas.mainMenu.subPanel.activate();
                break;
            }
            case 15: {
                if (!ok) break;
                BattleScreen.addEvent(15, 0);
                break;
            }
            case 16: {
                // Only key-only devices get (16, 0) here; with pointer events nothing is queued.
                if (!ok || MainCanvas.hasPointerEvents) break;
                BattleScreen.addEvent(16, 0);
                break;
            }
            default: {
                // Any other marker queues (marker, 0). Examples are 18 after kind 0's close
                // button, 17 written by kind 16, or a kind number recorded by the constructor.
                BattleScreen.addEvent(BattleScreen.lastAction, 0);
            }
        }
    }
}
