/*
 * Runs one step of an on-screen tutorial. The constructor uses kind and variant to pick a hint
 * string, where the text bubble sits, and an optional animated hand pointer. Many cases also set
 * GameScreen.currentMode and call Resources.refresh. On each update, key or pointer input is
 * polled only while no popup is open and the control panel is not busy. A press goes to advance,
 * which either lets the TextScroller bubble consume it or queues the next step with
 * GameScreen.queueRequest and marks this one done. Kinds 0 and 18 show a message popup instead,
 * whose Widgets lead back to onMouseUp, and the static onSceneChanged queues a step chosen from
 * GameScreen.currentMode.
 */
package game17;

public final class TutorialStep extends PanelRenderer
{
    /**
     * Anchor point in screen coordinates; align turns it into the bubble's top-left corner
     * drawX/drawY at the end of the constructor.
     */
    private int posX;
    private int posY;
    /**
     * Wrap width for the hint text, 100 unless a case raises it to 140. height is the wrapped line
     * count times GameCanvas2.lineHeight and stays 0 when no text is set.
     */
    private int width;
    private int height;
    /**
     * kind picks the branch in the constructor, both input checks and advance, and is the key
     * removeByKind matches on; variant picks a sub-step within a kind.
     */
    private int kind;
    private int variant;
    /**
     * Top-left corner of the bubble frame. The text is drawn 3 px inside it. Any align value
     * outside the ones handled leaves both at 0.
     */
    private int drawX;
    private int drawY;
    private int align;
    private String text;
    /**
     * Non-null only once text has been wrapped; paint draws the frame and bubble only in that
     * case.
     */
    private String[] lines;
    public boolean active;
    /**
     * Set when the step has finished. Kinds 0, 17 and 18, and touch-dependent variants of kind 16,
     * set it in the constructor, so they never show a bubble of their own.
     */
    public boolean done;
    /**
     * Set only by kind 8, and only when a player of type 3, 4 or 7 was found to point at.
     */
    public boolean hasTarget;
    /**
     * Close button of the kind 0 popup; the 2 given to it is the same number onMouseUp switches on
     * for its close branch.
     */
    private Widget option;
    private Fonts font;
    /**
     * Hand animation; null unless startPointer ran, and then paint and update skip it. Its
     * Particle fields are reused: minX/minY hold the rest position, maxY/angle the starting
     * velocities, startX the drawing value passed to drawRegion.
     */
    private Particle pointer;
    /**
     * Created before the switch, so it is never null in this class; it is started only when text
     * ends up non-null.
     */
    private TextScroller bubble;
    
    /**
     * Most kinds from 1 to 7 set currentMode to their own number, so onSceneChanged's default
     * branch later queues the same kind again with variant 0. Kind 8 sets mode 9 and kind 9 sets
     * mode 10, which links them into a chain through onSceneChanged.
     */
    public TutorialStep(final int n, final int variant) {
        this.bubble = new TextScroller();
        this.kind = n;
        this.variant = variant;
        this.active = true;
        this.width = 100;
        // The same font is used both for wrapping here and for drawing in the bubble, so line
        // counts match what is shown.
        this.font = Fonts.defaultFont;
        switch (n) {
            case 0: {
                this.option = new Widget(UiStrings.closeLabel, 2, this);
                GameCanvas2.showMessage(UiStrings.tutorialHints[0], this.option, false);
                // Nothing else is set for this kind: text and pointer stay null, so the step draws
                // nothing and the popup does the interaction.
                this.done = true;
                break;
            }
            case 1: {
                this.text = UiStrings.tutorialHints[2];
                this.posX = 100;
                this.posY = 5;
                this.align = 0;
                // Pointer sits 20 px below the anchor and swings left (direction 0).
                this.startPointer(this.posX, this.posY + 20, 0);
                GameScreen.currentMode = n;
                // Every change to GameScreen.currentMode in this class is followed by
                // Resources.refresh.
                Resources.refresh();
                break;
            }
            case 2: {
                // A variant other than 0 or 1 leaves text unset.
                if (variant == 0) {
                    this.text = UiStrings.tutorialHints[3];
                }
                else if (variant == 1) {
                    if (GameCanvas2.touchEnabled) {
                        this.text = UiStrings.tutorialHints[5];
                    }
                    else {
                        this.text = UiStrings.tutorialHints[4];
                    }
                }
                this.lines = this.font.wrapText(this.text, this.width);
                this.height = this.lines.length * GameCanvas2.lineHeight;
                // Touch layout (when PvpScreen.screenMode is not 1): anchored at slot 1 with align
                // 1, so the bubble extends left of the anchor and the pointer (direction 5) sits
                // under its bottom edge. Otherwise it is anchored at slot 2 with align 33, so the
                // bubble sits centred above the anchor and the pointer is at the anchor itself.
                if (GameCanvas2.touchEnabled && PvpScreen.screenMode != 1) {
                    this.posX = PvpScreen.slotPositions[1][0];
                    this.posY = PvpScreen.slotPositions[1][1] - 30;
                    this.align = 1;
                    this.startPointer(this.posX, this.posY + this.height, 5);
                }
                else {
                    this.posX = PvpScreen.slotPositions[2][0];
                    this.posY = PvpScreen.slotPositions[2][1] - 30;
                    this.align = 33;
                    this.startPointer(this.posX, this.posY, 5);
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 3: {
                if (GameCanvas2.touchEnabled) {
                    if (PvpScreen.screenMode == 1) {
                        this.text = UiStrings.tutorialHints[8];
                        this.posX = TouchGameCanvas.centerX;
                        // Bottom-centre placement used by many cases: with align 33 the bubble's
                        // bottom edge lands on screenHeight minus twice the margin. Example:
                        // screenHeight 320, margin 10, three lines of 12 px: posY = 300, height =
                        // 36, drawY = 264, drawX = centerX - 50.
                        this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                        this.align = 33;
                    }
                    else {
                        this.text = UiStrings.tutorialHints[7];
                        this.posX = PvpScreen.moveBaseX + 15;
                        this.posY = PvpScreen.moveBaseY - 45;
                        this.align = 0;
                        // Wrapped here as well, because the pointer is placed height pixels below
                        // the anchor, under the bubble.
                        this.lines = this.font.wrapText(this.text, this.width);
                        this.height = this.lines.length * GameCanvas2.lineHeight;
                        this.startPointer(this.posX, this.posY + this.height, 3);
                    }
                }
                else {
                    this.text = UiStrings.tutorialHints[6];
                    this.posX = TouchGameCanvas.centerX;
                    this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                    this.align = 33;
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 4: {
                if (GameCanvas2.touchEnabled) {
                    if (PvpScreen.screenMode == 1) {
                        this.text = UiStrings.tutorialHints[8];
                        this.posX = TouchGameCanvas.centerX;
                        this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                        this.align = 33;
                    }
                    else {
                        this.text = UiStrings.tutorialHints[10];
                        this.posX = PvpScreen.buttonPositions[3][0] - 15;
                        this.posY = PvpScreen.buttonPositions[3][1];
                        // align 1 right-aligns the bubble to the anchor, which is 15 px left of
                        // button 3; the pointer 20 px lower swings right.
                        this.align = 1;
                        this.startPointer(this.posX, this.posY + 20, 1);
                    }
                }
                else {
                    this.text = UiStrings.tutorialHints[9];
                    this.posX = TouchGameCanvas.centerX;
                    this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                    this.align = 33;
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 5: {
                if (GameCanvas2.touchEnabled) {
                    this.text = UiStrings.tutorialHints[18];
                    this.posX = PvpScreen.buttonPositions[2][0] - 15;
                    this.posY = PvpScreen.buttonPositions[2][1] + 20;
                    // align -1 puts the anchor at the bubble's bottom-right corner, 20 px below
                    // button 2, and the pointer 5 px above the anchor swings right.
                    this.align = -1;
                    this.startPointer(this.posX, this.posY - 5, 1);
                }
                else {
                    this.text = UiStrings.tutorialHints[17];
                    this.posX = TouchGameCanvas.centerX;
                    this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                    this.align = 33;
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 6: {
                if (GameCanvas2.touchEnabled) {
                    this.text = UiStrings.tutorialHints[13];
                    this.posX = PvpScreen.buttonPositions[1][0] + 35;
                    this.posY = PvpScreen.buttonPositions[1][1];
                    this.align = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                else {
                    this.text = UiStrings.tutorialHints[12];
                    this.posX = TouchGameCanvas.centerX;
                    this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                    this.align = 33;
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 7: {
                // Both branches place the bubble and pointer the same way; only the hint index
                // differs.
                if (GameCanvas2.touchEnabled) {
                    this.text = UiStrings.tutorialHints[15];
                    this.posX = PvpScreen.buttonX + 35;
                    this.posY = PvpScreen.buttonY;
                    this.align = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                else {
                    this.text = UiStrings.tutorialHints[14];
                    this.posX = PvpScreen.buttonX + 35;
                    this.posY = PvpScreen.buttonY;
                    this.align = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                GameScreen.currentMode = n;
                Resources.refresh();
                break;
            }
            case 8: {
                if (GameCanvas2.touchEnabled) {
                    this.text = UiStrings.tutorialHints[20];
                }
                else {
                    this.text = UiStrings.tutorialHints[19];
                }
                // Players are scanned in list order and the first of type 3, 4 or 7 is used. If
                // none matches, the position stays at 0,0 with align 0, there is no pointer, and
                // hasTarget stays false.
                for (int i = 0; i < GameScreen.players.size(); ++i) {
                    final Player3 obj;
                    if ((obj = (Player3) GameScreen.players.get(i)).type == 3 || obj.type == 4 || obj.type == 7) {
                        this.posX = obj.x;
                        this.posY = obj.y - 40;
                        this.align = 33;
                        this.startPointer(this.posX, this.posY, 3);
                        this.hasTarget = true;
                        break;
                    }
                }
                // Sets mode 9, not 8, so the next scene change queues kind 9 through
                // onSceneChanged.
                GameScreen.currentMode = 9;
                Resources.refresh();
                break;
            }
            case 9: {
                if (GameCanvas2.touchEnabled) {
                    this.text = UiStrings.tutorialHints[22];
                    this.posX = 100;
                    this.posY = 5;
                    this.align = 0;
                    this.startPointer(this.posX, this.posY + 20, 0);
                }
                else {
                    this.text = UiStrings.tutorialHints[21];
                    this.posX = 20;
                    this.posY = TouchGameCanvas.screenHeight - 30;
                    this.align = 2;
                    this.startPointer(this.posX, this.posY, 3);
                }
                GameScreen.currentMode = 10;
                Resources.refresh();
                break;
            }
            case 10: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                if (variant == 0) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[23];
                    GameScreen.currentMode = 10;
                    Resources.refresh();
                    // Pointer at the first row of the HudPanel list. The later steps that point
                    // into it add rowHeight times 1 (kind 11), 2 (kind 12), 3 (kind 15), 4 (kind
                    // 14 variant 2) and 5 (kind 16).
                    this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36, 0);
                    break;
                }
                if (variant == 1) {
                    this.text = UiStrings.tutorialHints[24];
                    // n2/n3 is the top-left corner of an item grid centred in the panel,
                    // ItemMenu.columns wide with slotSpacing cells. Item j is at column j %
                    // columns and row j / columns. Example: 4 columns, spacing 30, j = 5: x = n2 +
                    // 30 + 15 + 14 = n2 + 59, y = n3 + 30 + 15 = n3 + 45.
                    final int n2 = HudPanel.originX + HudPanel.panelWidth / 2 - HudPanel.slotSpacing * ItemMenu.columns / 2 + 10;
                    final int n3 = HudPanel.originY + 32;
                    // Only the first item of type 4 gets the pointer; with none, no pointer is
                    // started.
                    for (int j = 0; j < Player2.itemList.size(); ++j) {
                        if (((InventoryItem) Player2.itemList.get(j)).type == 4) {
                            this.startPointer(n2 + j % ItemMenu.columns * HudPanel.slotSpacing + HudPanel.slotSpacing / 2 + 14, n3 + j / ItemMenu.columns * HudPanel.slotSpacing + HudPanel.slotSpacing / 2, 10);
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case 11: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                this.width = 140;
                if (variant == 0) {
                    // The main menu is switched only when it is the current screen: its state is
                    // set, then reset, then its menu is activated, in that order, so the entry
                    // being pointed at is showing.
                    if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                        GameCanvas2.mainMenu.menuState = 1;
                        GameCanvas2.mainMenu.onReset();
                        GameCanvas2.mainMenu.menu.activate();
                    }
                    this.text = UiStrings.tutorialHints[25];
                    this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight, 0);
                    break;
                }
                if (variant == 1) {
                    this.text = UiStrings.tutorialHints[26];
                    this.startPointer(DialerScreen.cellPositions[1][0] + 20 + 12, DialerScreen.cellPositions[1][1] + 12, 10);
                    break;
                }
                if (variant == 2) {
                    this.text = UiStrings.tutorialHints[27];
                    break;
                }
                break;
            }
            case 12: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                if (variant == 0) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[36];
                    this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + (HudPanel.rowHeight << 1), 0);
                    if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                        GameCanvas2.mainMenu.menuState = 2;
                        GameCanvas2.mainMenu.onReset();
                        GameCanvas2.mainMenu.menu.activate();
                        break;
                    }
                    break;
                }
                else if (variant == 1) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[37];
                    // x is the left edge of a centred region (panelWidth - 70 wide) plus 10 plus a
                    // quarter of panelWidth - 22. Example, panelWidth 200: 100 - 65 + 10 + 44 =
                    // originX + 89. Variant 2 uses three quarters, with the quarter rounded down
                    // before multiplying: 45 + 132 = originX + 177.
                    this.startPointer(HudPanel.originX + HudPanel.panelWidth / 2 - (HudPanel.panelWidth - 70) / 2 + 10 + (HudPanel.panelWidth - 22) / 4, HudPanel.originY + 20, 0);
                    break;
                }
                else if (variant == 2) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[38];
                    this.startPointer(HudPanel.originX + HudPanel.panelWidth / 2 - (HudPanel.panelWidth - 70) / 2 + 10 + (HudPanel.panelWidth - 22) / 4 * 3, HudPanel.originY + 20, 0);
                    if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                        // Here only the menu is reset; menuState keeps the value set by variant 0.
                        GameCanvas2.mainMenu.menu.onReset();
                        break;
                    }
                    break;
                }
                else {
                    if (variant == 3) {
                        this.width = 140;
                        this.text = UiStrings.tutorialHints[39];
                        break;
                    }
                    break;
                }
            }
            case 13: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                this.width = 140;
                this.text = UiStrings.tutorialHints[32];
                break;
            }
            case 14: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                if (variant == 0) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[28];
                    GameScreen.currentMode = 14;
                    Resources.refresh();
                    break;
                }
                if (variant == 1) {
                    this.text = UiStrings.tutorialHints[29];
                    this.posX = 100;
                    this.posY = 5;
                    this.align = 0;
                    this.startPointer(this.posX, this.posY + 20, 0);
                    break;
                }
                if (variant == 2) {
                    this.text = UiStrings.tutorialHints[30];
                    this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + (HudPanel.rowHeight << 2), 0);
                    break;
                }
                if (variant == 3) {
                    this.text = UiStrings.tutorialHints[31];
                    break;
                }
                break;
            }
            case 15: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                if (variant == 0) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[33];
                    this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight * 3, 0);
                    if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                        GameCanvas2.mainMenu.menuState = 3;
                        GameCanvas2.mainMenu.onReset();
                        GameCanvas2.mainMenu.menu.activate();
                        break;
                    }
                    break;
                }
                else if (variant == 1) {
                    this.width = 140;
                    this.text = UiStrings.tutorialHints[34];
                    // Same region start as kind 12, then a fixed 70 px across and 56 px down from
                    // the panel origin.
                    this.startPointer(HudPanel.originX + HudPanel.panelWidth / 2 - (HudPanel.panelWidth - 70) / 2 + 10 + 40 + 20, HudPanel.originY + 32 + 24, 0);
                    break;
                }
                else {
                    break;
                }
            }
            case 16: {
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                // The mode is set before the variant check, so it also applies when the step
                // finishes at once.
                GameScreen.currentMode = 17;
                Resources.refresh();
                if (variant == 0) {
                    // Variant 0 shows a bubble only without touch, and variant 1 only with touch;
                    // in each other case the step is marked done and has no text.
                    if (!GameCanvas2.touchEnabled) {
                        this.width = 140;
                        this.text = UiStrings.tutorialHints[40];
                        this.startPointer(HudPanel.originX + 22 + 20, HudPanel.originY + 36 + HudPanel.rowHeight * 5, 0);
                        if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                            GameCanvas2.mainMenu.menuState = 5;
                            GameCanvas2.mainMenu.onReset();
                            GameCanvas2.mainMenu.menu.activate();
                            break;
                        }
                        break;
                    }
                    else {
                        this.done = true;
                        break;
                    }
                }
                else if (variant == 1) {
                    if (GameCanvas2.touchEnabled) {
                        this.width = 140;
                        this.text = UiStrings.tutorialHints[41];
                        this.align = 0;
                        this.posX = PvpScreen.buttonPositions[4][0] + 35;
                        this.posY = PvpScreen.buttonPositions[4][1] + 35;
                        this.startPointer(this.posX, this.posY, 0);
                        break;
                    }
                    this.done = true;
                    break;
                }
                else {
                    break;
                }
            }
            case 17: {
                this.done = true;
                break;
            }
            case 18: {
                // Same guide/skip prompt that onMouseUp case 0 builds. The Widgets' second and
                // third numbers match onMouseUp's n of 1 and its n2 of 1 (guide) or 0 (skip).
                final ObjectList obj2 = new ObjectList();
                obj2.add(new Widget(UiStrings.guideLabel, 1, 1, this));
                obj2.add(new Widget(UiStrings.skipLabel, 1, 0, this));
                GameCanvas2.showMessage(UiStrings.tutorialHints[1], obj2, false);
                this.done = true;
                break;
            }
            case 19: {
                this.width = 140;
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                this.text = UiStrings.tutorialHints[42];
                break;
            }
            case 20: {
                this.width = 140;
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                this.text = UiStrings.tutorialHints[43];
                break;
            }
            case 21: {
                this.width = 140;
                this.posX = TouchGameCanvas.centerX;
                this.posY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
                this.align = 33;
                this.text = UiStrings.tutorialHints[44];
                break;
            }
        }
        // text is still null for kinds 0, 17, 18 and for any variant that no case handles, so
        // lines stays null and paint draws no frame.
        if (this.text != null) {
            this.lines = this.font.wrapText(this.text, this.width);
            this.height = this.lines.length * GameCanvas2.lineHeight;
        }
        // align picks which corner or edge of the bubble sits at (posX, posY)
        if (this.align == 0) {
            this.drawX = this.posX;
            this.drawY = this.posY;
        }
        else if (this.align == 1) {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY;
        }
        else if (this.align == 33) {
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.height;
        }
        else if (this.align == 3) {
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.height / 2;
        }
        else if (this.align == -1) {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY - this.height;
        }
        else if (this.align == 2) {
            this.drawX = this.posX;
            this.drawY = this.posY - this.height;
        }
        if (this.text != null) {
            // Text starts 3 px inside the frame; paint widens the frame by 3 to match.
            this.bubble.start(this.text, this.drawX + 3, this.drawY + 3, this.width, this.font);
        }
        // Clears input so the press that led to this step is not taken by the first update as a
        // request to advance.
        GameCanvas2.resetInput();
    }
    
    /**
     * Popup callback: n is the action number and n2 the choice. Action 0 opens the guide/skip
     * prompt. Action 1 closes popups, then either starts the guided path (mode 2, and kind 1
     * queued) or sets mode -1, which makes onSceneChanged do nothing. Action 2 is the close button
     * of kind 0.
     */
    public final void onMouseUp(final int n, final int n2) {
        switch (n) {
            case 0: {
                final ObjectList obj = new ObjectList();
                obj.add(new Widget(UiStrings.guideLabel, 1, 1, this));
                obj.add(new Widget(UiStrings.skipLabel, 1, 0, this));
                GameCanvas2.showMessage(UiStrings.tutorialHints[1], obj, false);
                break;
            }
            case 1: {
                GameCanvas2.closeAllPopups();
                if (n2 == 1) {
                    GameScreen.currentMode = 2;
                    GameScreen.queueRequest(1, 0);
                }
                else {
                    GameScreen.currentMode = -1;
                }
                Resources.refresh();
                break;
            }
            case 2: {
                GameCanvas2.closeAllPopups();
                // Mode 18 makes the next onSceneChanged fall to the default branch and queue kind
                // 18, which shows the guide/skip prompt again.
                GameScreen.currentMode = 18;
                Resources.refresh();
                final PacketSender2 packet;
                (packet = PacketSender3.getInstance()).createPacket((byte)(-65));
                packet.sendPacket();
                break;
            }
        }
        // Every action, including unmatched ones, is also passed to PanelRenderer.
        super.onMouseUp(n, n2);
    }
    
    public final void paint(final Graphics2 graphics2) {
        if (this.lines != null) {
            // Frame first, then the scrolling text over it, then the hand last, so the pointer
            // stays on top.
            PanelRenderer.drawSlotFrame(graphics2, this.drawX, this.drawY, this.width + 3, this.height, (byte)1, 4);
            if (this.bubble != null) {
                this.bubble.paint(graphics2, 0);
            }
        }
        if (this.pointer != null) {
            if (PanelRenderer.handImage == null) {
                // The hand image is loaded lazily into a static field shared by all panels. The
                // paint call that loads it returns without drawing the hand, so it first shows on
                // the next paint.
                PanelRenderer.handImage = Picture.loadFromResource("/interface/hand.png");
                return;
            }
            // A 14x16 region is drawn at the pointer's current position, using the startX value
            // that startPointer set for the direction.
            graphics2.drawRegion(PanelRenderer.handImage, 0, 0, 14, 16, this.pointer.startX, this.pointer.positionX, this.pointer.positionY, 3);
        }
    }
    
    public final void update() {
        // Input is ignored while any popup is open or the alternate control panel is busy, so
        // presses meant for those do not advance the tutorial. Text reveal and animation keep
        // running.
        if (GameCanvas2.overlayPopup == null && GameCanvas2.subPopup == null && !GameCanvas2.controlPanelAlt.busy) {
            this.checkKeyInput();
            this.checkPointerInput();
        }
        if (this.bubble != null) {
            this.bubble.revealNext();
        }
        if (this.pointer != null) {
            // Animation cycle after each reset: for ages 1 to 9 the pointer moves by its velocity,
            // which then shrinks by 1 toward zero. Ages 10 to 14 hold still, and at 15 it jumps
            // back to rest with the starting velocity. Example, velocity -5: moves -5, -4, -3, -2,
            // -1, then 0, ending 15 px left of rest.
            ++this.pointer.age;
            if (this.pointer.age < 10) {
                final Particle particle = this.pointer;
                particle.positionX += this.pointer.velocityX;
                final Particle particle2 = this.pointer;
                particle2.positionY += this.pointer.velocityY;
                if (this.pointer.velocityX > 0) {
                    final Particle particle3 = this.pointer;
                    --particle3.velocityX;
                }
                if (this.pointer.velocityX < 0) {
                    final Particle particle4 = this.pointer;
                    ++particle4.velocityX;
                }
                if (this.pointer.velocityY > 0) {
                    final Particle particle5 = this.pointer;
                    --particle5.velocityY;
                }
                if (this.pointer.velocityY < 0) {
                    final Particle particle6 = this.pointer;
                    ++particle6.velocityY;
                }
            }
            else if (this.pointer.age == 15) {
                this.pointer.positionX = this.pointer.minX;
                this.pointer.positionY = this.pointer.minY;
                this.pointer.velocityX = this.pointer.maxY;
                this.pointer.velocityY = this.pointer.angle;
                this.pointer.age = 0;
            }
        }
    }
    
    public final void checkKeyInput() {
        // Every kind except 0, 8, 17 and 18 advances on any active key; those four ignore keys
        // here.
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
                if (GameCanvas2.hasAnyKeyActive()) {
                    this.advance();
                    break;
                }
                break;
            }
        }
    }
    
    public final void checkPointerInput() {
        // Same set of kinds as checkKeyInput, but triggered by a pointer tap instead of a key.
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
                if (GameCanvas2.pointerTapped) {
                    this.advance();
                    break;
                }
                break;
            }
        }
    }
    
    private void advance() {
        // While the bubble's advance returns false, the press goes to the bubble alone: input is
        // cleared so it is not seen twice, and the step does not move on.
        if (this.bubble != null && !this.bubble.advance()) {
            GameCanvas2.resetInput();
            return;
        }
        // Each break falls through to done = true at the end, usually after queuing the next
        // (kind, variant) step. Each return skips it, so a variant that no case handles keeps the
        // step on screen.
        switch (this.kind) {
            case 1: {
                GameScreen.queueRequest(3, 0);
                break;
            }
            case 2: {
                if (this.variant == 0) {
                    GameScreen.queueRequest(2, 1);
                    break;
                }
                if (this.variant == 1) {
                    // Variant 1 queues nothing but still finishes.
                    break;
                }
                return;
            }
            case 3: {
                GameScreen.queueRequest(2, 0);
                break;
            }
            case 4: {
                GameScreen.queueRequest(5, 0);
                break;
            }
            case 5: {
                GameScreen.queueRequest(6, 0);
                break;
            }
            case 6: {
                GameScreen.queueRequest(7, 0);
                // Queues kind 7, then opens the login screen with the given labels, an empty
                // second argument and byte 0.
                GameCanvas2.loginScreen.show(UiStrings.pirateLabel, "", UiStrings.wishFunMessage, (byte)0, false);
                break;
            }
            case 7: {
                this.done = true;
                // Finishes and sets mode 8, so the next scene change queues kind 8 through
                // onSceneChanged.
                GameScreen.currentMode = 8;
                Resources.refresh();
                return;
            }
            case 9: {
                this.done = true;
                return;
            }
            case 10: {
                if (this.variant == 0) {
                    GameScreen.queueRequest(10, 1);
                    break;
                }
                if (this.variant == 1) {
                    GameScreen.queueRequest(11, 0);
                    break;
                }
                return;
            }
            case 11: {
                if (this.variant == 0) {
                    GameScreen.queueRequest(11, 1);
                    break;
                }
                if (this.variant == 1) {
                    GameScreen.queueRequest(11, 2);
                    break;
                }
                if (this.variant == 2) {
                    GameScreen.currentMode = 14;
                    Resources.refresh();
                    break;
                }
                return;
            }
            case 12: {
                if (this.variant == 0) {
                    GameScreen.queueRequest(12, 1);
                    break;
                }
                if (this.variant == 1) {
                    GameScreen.queueRequest(12, 2);
                    break;
                }
                if (this.variant == 2) {
                    GameScreen.queueRequest(12, 3);
                    break;
                }
                if (this.variant == 3) {
                    GameScreen.currentMode = 16;
                    Resources.refresh();
                    break;
                }
                return;
            }
            case 13: {
                if (this.variant == 0) {
                    GameScreen.currentMode = 15;
                    Resources.refresh();
                    break;
                }
                return;
            }
            case 14: {
                // Variants 0 and 1 finish without queuing anything. In this class, variant 2 is
                // queued only by onSceneChanged when the mode is 14.
                if (this.variant != 0 && this.variant != 1) {
                    if (this.variant == 2) {
                        GameScreen.queueRequest(14, 3);
                        break;
                    }
                    if (this.variant == 3) {
                        GameScreen.currentMode = 13;
                        Resources.refresh();
                        break;
                    }
                    return;
                }
                break;
            }
            case 15: {
                if (this.variant == 0) {
                    GameScreen.queueRequest(15, 1);
                    break;
                }
                if (this.variant == 1) {
                    // Passes from the kind 15 sequence into kind 12, variant 0.
                    GameScreen.queueRequest(12, 0);
                    break;
                }
                return;
            }
            case 16: {
                // Variants 0 and 1 finish without queuing a follow-up; any other variant stays
                // active.
                if (this.variant != 0 && this.variant != 1) {
                    return;
                }
                break;
            }
            case 19:
            case 20:
            case 21: {
                break;
            }
            default: {
                return;
            }
        }
        this.done = true;
    }
    
    // direction selects the initial push of the pointer and its sprite frame
    private void startPointer(final int minX, final int minY, final int n) {
        (this.pointer = new Particle(minX, minY)).minX = this.pointer.positionX;
        // The rest position is stored so update can return the hand there at age 15.
        this.pointer.minY = this.pointer.positionY;
        // Direction values: 0 left 5, 1 right 5, 2 up 5, 3 and 5 down 5, 10 left 3. Directions 1,
        // 2, 3 and 5 also set startX to 2, 5, 6 and 7. Any other value leaves the velocity and
        // startX as the Particle constructor set them.
        if (n == 0) {
            this.pointer.velocityX = -5;
            this.pointer.velocityY = 0;
        }
        else if (n == 1) {
            this.pointer.velocityX = 5;
            this.pointer.velocityY = 0;
            this.pointer.startX = 2;
        }
        else if (n == 2) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = -5;
            this.pointer.startX = 5;
        }
        else if (n == 3 || n == 5) {
            this.pointer.velocityX = 0;
            this.pointer.velocityY = 5;
            if (n == 3) {
                this.pointer.startX = 6;
            }
            else {
                this.pointer.startX = 7;
            }
        }
        else if (n == 10) {
            this.pointer.velocityX = -3;
            this.pointer.velocityY = 0;
        }
        // The starting velocity is saved in maxY/angle, because update decays velocityX/velocityY
        // to zero in each cycle and restores them from here.
        this.pointer.maxY = this.pointer.velocityX;
        this.pointer.angle = this.pointer.velocityY;
    }
    
    /**
     * Removes every queued step of the given kind; a null queue is left alone. Each entry is cast
     * to TutorialStep.
     */
    public static void removeByKind(final int n) {
        if (GameScreen.pendingRequests == null) {
            return;
        }
        for (int i = 0; i < GameScreen.pendingRequests.size(); ++i) {
            final TutorialStep obj;
            if ((obj = (TutorialStep) GameScreen.pendingRequests.get(i)).kind == n) {
                GameScreen.pendingRequests.remove(obj);
                // The index steps back after a removal so that the entry shifted into slot i is
                // checked too.
                --i;
            }
        }
    }
    
    public static void onSceneChanged(final boolean b) {
        // A negative mode (set by skip) means the tutorial is off.
        if (GameScreen.currentMode < 0) {
            return;
        }
        switch (GameScreen.currentMode) {
            case 2: {
                // Leaving mode 2 queues kind 4 and drops any still-queued kind 2 steps.
                GameScreen.queueRequest(4, 0);
                removeByKind(2);
                break;
            }
            case 8: {
                GameScreen.queueRequest(8, 0);
                break;
            }
            case 9: {
                GameScreen.queueRequest(9, 0);
                break;
            }
            case 10: {
                // Modes 10, 15 and 16 queue their step only when the flag is set. Mode 16 also
                // requires no touch, since kind 16 variant 0 finishes at once on touch devices.
                if (b) {
                    GameScreen.queueRequest(10, 0);
                    break;
                }
                break;
            }
            case 14: {
                // Needs the flag and at least one entry in Player2.trapListB. The main menu is
                // switched to state 4 only if it is the current screen.
                if (b && Player2.trapListB.size() > 0) {
                    GameScreen.queueRequest(14, 2);
                    if (GameCanvas2.currentScreen == GameCanvas2.mainMenu) {
                        GameCanvas2.mainMenu.menuState = 4;
                        GameCanvas2.mainMenu.onReset();
                        GameCanvas2.mainMenu.menu.activate();
                        break;
                    }
                    break;
                }
                break;
            }
            case 15: {
                if (b) {
                    GameScreen.queueRequest(15, 0);
                    break;
                }
                break;
            }
            case 16: {
                if (b && !GameCanvas2.touchEnabled) {
                    GameScreen.queueRequest(16, 0);
                    break;
                }
                break;
            }
            default: {
                // Queues the current mode as a kind with variant 0. Example: mode 3 queues kind 3.
                // Mode 17 queues kind 17, which finishes at once. Mode 18 queues the guide/skip
                // prompt.
                GameScreen.queueRequest(GameScreen.currentMode, 0);
                break;
            }
        }
    }
}
