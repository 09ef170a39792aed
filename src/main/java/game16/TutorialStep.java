/*
 * Builds and runs one tutorial hint. The constructor uses the (type, index) pair to pick a text,
 * an anchor point, an alignment and, for some steps, an animated hand pointer, then wraps the text
 * and works out where to draw it. Each tick, update lets a key press or click page through the
 * text. Once paging allows it, advanceStep hands a follow-up (type, index) pair to
 * GameScene2.addPopup, writes GameScene2.lastOption, or both, and marks the step done.
 * GameScene2.lastOption is the state shared between steps: constructors and advanceStep write it,
 * and the static sendPendingAction later reads it to pass the matching pair to addPopup. Types 0
 * and 18 open dialogs instead, and handleOption reacts to their buttons.
 */
package game16;

/**
 * Extends Draw; handleOption hands every option to Draw's handleOption after its own switch.
 */
public final class TutorialStep extends Draw
{
    /**
     * Reference point for the hint; drawX and drawY are derived from it at the end of the
     * constructor according to alignment.
     */
    private int anchorX, anchorY;
    private int width, textHeight;
    /**
     * stepType selects the hint in the constructor and the follow-up in advanceStep; stepIndex
     * picks among variants of the same type.
     */
    private int stepType, stepIndex;
    private int drawX, drawY;
    /**
     * One of 0, 1, 2, 3, 33 or -1; each code places a different corner or centre of the text box
     * on the anchor, and any other value leaves drawX and drawY at 0.
     */
    private int alignment;
    private String text,  lines[];
    /**
     * done is set once the step has finished, either on construction or in advanceStep;
     * highlighted is set only by type 8 when it finds a matching actor.
     */
    public boolean active, done, highlighted;
    private Widget actionButton;
    private Fonts font;
    /**
     * Hand animation state; startPointer reuses accelX/accelY to store the start position and
     * angle/size to store the initial velocity, so update can restart each cycle.
     */
    private MovingObject pointer;
    private TextScroller textRenderer = new TextScroller();

    /**
     * Everything is decided once, here: the switch fills text, width, anchor and alignment and may
     * start the pointer; the shared tail then wraps the text, derives the draw corner and primes
     * the text renderer. Some steps only open a dialog or end at once: types 0, 17 and 18, and
     * type 16 when it has nothing to show. These set done and leave text null, so draw paints no
     * text box for them.
     */
    public TutorialStep(int type, int index)
    {
        stepType = type;
        stepIndex = index;
        active = true;
        // Default wrap width; many cases raise it to 140 before the shared wrap at the end of the
        // constructor reads it.
        width = 100;
        font = Fonts.smallFont;

        switch (type)
        {
            case 0:
                // This widget is built with the value 2. In handleOption, optionIndex 2 closes all
                // dialogs and sets lastOption to 18, which sendPendingAction's default branch
                // turns into addPopup(18, 0).
                actionButton = new Widget(UiText.CloseButton, 2, this);
                GameCanvas2.showDialogWithButton(UiText.TutorialHints[0], actionButton, false);
                done = true;
                break;
            case 1:
                text = UiText.TutorialHints[2];
                anchorX = 100; anchorY = 5;
                alignment = 0;
                startPointer(anchorX, anchorY + 20, 0);
                // Storing the step's own type lets sendPendingAction's default branch later pass
                // (1, 0) to addPopup; every lastOption write in this file is followed by
                // ClientUtils.refresh.
                GameScene2.lastOption = type;
                ClientUtils.refresh();
                break;
            case 2:
            {
                // Only indices 0 and 1 choose a text; for index 1 the choice depends on whether
                // pointer events are available.
                if (this.stepIndex == 0)
                    this.text = UiText.TutorialHints[3];
                else if (this.stepIndex == 1)
                {
                    if (GameCanvas2.hasPointerEvents)
                        this.text = UiText.TutorialHints[5];
                    else
                        this.text = UiText.TutorialHints[4];
                }
                // Wrapped here, before the anchor is set, because the pointer-event branch below
                // needs textHeight to place the pointer under the text; the constructor's tail
                // wraps again with the same width.
                this.lines = this.font.wrapText(this.text, this.width);
                this.textHeight = this.lines.length * GameCanvas2.lineHeight;
                // Without pointer events, or in mode 1, the text is centred above slot 2 with its
                // bottom on the anchor (alignment 33). Otherwise it is right-aligned to slot 1
                // (alignment 1), and the pointer is pushed down past the text. Both anchors sit 30
                // pixels above their slot.
                if (!GameCanvas2.hasPointerEvents || GameScreen2.modeType == 1)
                {
                    this.anchorX = GameScreen2.slotPositions[2][0];
                    this.anchorY = GameScreen2.slotPositions[2][1] - 30;
                    this.alignment = 33;
                    this.startPointer(this.anchorX, this.anchorY, 5);
                }
                else
                {
                    this.anchorX = GameScreen2.slotPositions[1][0];
                    this.anchorY = GameScreen2.slotPositions[1][1] - 30;
                    this.alignment = 1;
                    this.startPointer(this.anchorX, this.anchorY + this.textHeight, 5);
                }
                GameScene2.lastOption = this.stepType;
                ClientUtils.refresh();
            }
            break;
            case 3:
            {
                if (GameCanvas2.hasPointerEvents)
                {
                    if (GameScreen2.modeType == 1)
                    {
                        this.text = UiText.TutorialHints[8];
                        this.anchorX = GameCanvas.centerX;
                        // The shared bottom-centre anchor: the screen's horizontal centre, two
                        // header heights above the bottom edge. With alignment 33 the text's
                        // bottom edge rests on it.
                        this.anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                        this.alignment = 33;
                    }
                    else
                    {
                        this.text = UiText.TutorialHints[7];
                        this.anchorX = GameScreen2.pivotX + 15;
                        this.anchorY = GameScreen2.pivotY - 45;
                        this.alignment = 0;
                        // Early wrap for the same reason as in type 2: the pointer starts
                        // textHeight below the anchor, just under the text.
                        this.lines = this.font.wrapText(this.text, this.width);
                        this.textHeight = this.lines.length * GameCanvas2.lineHeight;
                        this.startPointer(this.anchorX, this.anchorY + this.textHeight, 3);
                    }
                }
                else
                {
                    this.text = UiText.TutorialHints[6];
                    this.anchorX = GameCanvas.centerX;
                    this.anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                    this.alignment = 33;
                }
                GameScene2.lastOption = this.stepType;
                ClientUtils.refresh();
            }
            break;
            case 4:
                if (GameCanvas2.hasPointerEvents)
                {
                    if (GameScreen2.modeType == 1)
                    {
                        text = UiText.TutorialHints[8];
                        anchorX = GameCanvas.centerX;
                        anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                        alignment = 33;
                    }
                    else
                    {
                        text = UiText.TutorialHints[10];
                        // Alignment 1 puts the text's right edge 15 pixels left of button 3, and
                        // the pointer starts 20 pixels lower.
                        anchorX = GameScreen2.buttonPositions[3][0] - 15;
                        anchorY = GameScreen2.buttonPositions[3][1];
                        alignment = 1;
                        startPointer(anchorX, anchorY + 20, 1);
                    }
                }
                else
                {
                    text = UiText.TutorialHints[9];
                    anchorX = GameCanvas.centerX;
                    anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                    alignment = 33;
                }
                GameScene2.lastOption = type;
                ClientUtils.refresh();
                break;
            case 5:
                if (GameCanvas2.hasPointerEvents)
                {
                    text = UiText.TutorialHints[18];
                    anchorX = GameScreen2.buttonPositions[2][0] - 15;
                    anchorY = GameScreen2.buttonPositions[2][1] + 20;
                    // Alignment -1 puts the text's bottom-right corner on the anchor, 15 pixels
                    // left of and 20 pixels below button 2, so the text sits above it; the pointer
                    // starts 5 pixels higher.
                    alignment = -1;
                    startPointer(anchorX, anchorY - 5, 1);
                }
                else
                {
                    text = UiText.TutorialHints[17];
                    anchorX = GameCanvas.centerX;
                    anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                    alignment = 33;
                }
                GameScene2.lastOption = type;
                ClientUtils.refresh();
                break;
            case 6:
                if (GameCanvas2.hasPointerEvents)
                {
                    text = UiText.TutorialHints[13];
                    anchorX = GameScreen2.buttonPositions[1][0] + 35;
                    anchorY = GameScreen2.buttonPositions[1][1];
                    alignment = 0;
                    startPointer(anchorX, anchorY + 15, 0);
                }
                else
                {
                    text = UiText.TutorialHints[12];
                    anchorX = GameCanvas.centerX;
                    anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                    alignment = 33;
                }
                GameScene2.lastOption = type;
                ClientUtils.refresh();
                break;
            case 7:
                // Both branches use the same layout and pointer; only the hint text depends on
                // pointer events.
                if (GameCanvas2.hasPointerEvents)
                {
                    text = UiText.TutorialHints[15];
                    anchorX = GameScreen2.buttonX + 35;
                    anchorY = GameScreen2.buttonBaseY;
                    alignment = 0;
                    startPointer(anchorX, anchorY + 15, 0);
                }
                else
                {
                    text = UiText.TutorialHints[14];
                    anchorX = GameScreen2.buttonX + 35;
                    anchorY = GameScreen2.buttonBaseY;
                    alignment = 0;
                    startPointer(anchorX, anchorY + 15, 0);
                }
                GameScene2.lastOption = type;
                ClientUtils.refresh();
                break;
            case 8:
            {
                if (GameCanvas2.hasPointerEvents)
                    text = UiText.TutorialHints[20];
                else
                    text = UiText.TutorialHints[19];
                
                // Point at the first actor of type 3, 4 or 7
                Character2 c;
                // If no actor has type 3, 4 or 7, anchor and alignment stay 0. The text is then
                // drawn from (0, 0), no pointer starts, and highlighted stays false.
                for (int i = 0; i < GameScene2.actors.size(); i++)
                {
                    c = (Character2) GameScene2.actors.get(i);
                    if (c.type == 3 || c.type == 4 || c.type == 7)
                    {
                        anchorX = c.posX;
                        anchorY = c.posY - 40;
                        alignment = 33;
                        startPointer(anchorX, anchorY, 3);
                        highlighted = true;
                        break;
                    }
                }
                // Writes 9 rather than its own type 8; sendPendingAction maps 9 to addPopup(9, 0).
                GameScene2.lastOption = 9;
                ClientUtils.refresh();
            }
            break;
            case 9:
                if (GameCanvas2.hasPointerEvents)
                {
                    text = UiText.TutorialHints[22];
                    anchorX = 100; anchorY = 5;
                    alignment = 0;
                    startPointer(anchorX, anchorY + 20, 0);
                }
                else
                {
                    text = UiText.TutorialHints[21];
                    // Without pointer events the text is bottom-left aligned (2), 20 pixels from
                    // the left edge and 30 above the bottom, with a downward pointer.
                    anchorX = 20;
                    anchorY = GameCanvas.screenHeight - 30;
                    alignment = 2;
                    startPointer(anchorX, anchorY, 3);
                }
                // sendPendingAction only acts on 10 when its allowStep argument is true.
                GameScene2.lastOption = 10;
                ClientUtils.refresh();
                break;
            case 10:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                if (index == 0)
                {
                    // Index 0 writes lastOption 10, and its pointer targets the first menu row, 42
                    // pixels right of screenX and 36 below panelY. Index 1 leaves lastOption as it
                    // was.
                    width = 140;
                    text = UiText.TutorialHints[23];
                    GameScene2.lastOption = 10;
                    ClientUtils.refresh();
                    startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36, 0);
                }
                else if (index == 1)
                {
                    // Point at the first entry of category 4
                    text = UiText.TutorialHints[24];
                    // Grid origin: the columns of panelX-wide cells are centred in the panel, plus
                    // 10 pixels. For example, with columns 4 and panelX 30, entry i = 5 lies in
                    // column 1 and row 1, so the pointer goes to startX + 30 + 15 + 14 and startY
                    // + 30 + 15. If no entry has category 4, no pointer starts.
                    int startX = MenuPanel.screenX + MenuPanel.panelWidth / 2 - MenuPanel.panelX * ItemMenu2.columns / 2 + 10;
                    int startY = MenuPanel.panelY + 32;
                    for (int i = 0; i < Player2.enemies.size(); i++)
                    {
                        Item it = (Item) Player2.enemies.get(i);
                        if (it.category == 4)
                        {
                            startPointer(startX + (i % ItemMenu2.columns) * MenuPanel.panelX + MenuPanel.panelX / 2 + 14, startY + (i / ItemMenu2.columns) * MenuPanel.panelX + MenuPanel.panelX / 2, 10);
                            break;
                        }
                    }
                }
                break;
            case 11:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                width = 140;
                // The menu group is switched to tab 1 and its panel opened only when that group is
                // the main screen; the pointer then targets the second row, one rowHeight below
                // type 10's row.
                if (index == 0)
                {
                    if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                    {
                        GameCanvas2.menuGroup.tab = 1;
                        GameCanvas2.menuGroup.refresh();
                        GameCanvas2.menuGroup.panel.open();
                    }
                    text = UiText.TutorialHints[25];
                    startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight, 0);
                }
                else if (index == 1)
                {
                    text = UiText.TutorialHints[26];
                    // Points at DialScreen's slot 1, offset 32 pixels right and 12 down; index 2
                    // has text only.
                    startPointer(DialScreen.slotPositions[1][0] + 20 + 12, DialScreen.slotPositions[1][1] + 12, 10);
                }
                else if (index == 2)
                {
                    text = UiText.TutorialHints[27];
                }
                break;
            case 12:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                if (index == 0)
                {
                    width = 140;
                    text = UiText.TutorialHints[36];
                    // Same row scheme, one row further down: rowHeight << 1 reaches the third row,
                    // and the group switches to tab 2.
                    startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36 + (MenuPanel.rowHeight << 1), 0);
                    if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                    {
                        GameCanvas2.menuGroup.tab = 2;
                        GameCanvas2.menuGroup.refresh();
                        GameCanvas2.menuGroup.panel.open();
                    }
                }
                else if (index == 1)
                {
                    width = 140;
                    text = UiText.TutorialHints[37];
                    int hotbarY = MenuPanel.panelY + 20;
                    // Four equal spacings across the panel less 22 pixels. For example, with
                    // panelWidth 200: spacing is 178 / 4 = 44, and the x is screenX + 100 - 65 +
                    // 10 + 44 = screenX + 89. Index 2 uses three spacings instead, giving screenX
                    // + 177.
                    int skillSpacing = (MenuPanel.panelWidth - 22) / 4;
                    startPointer(MenuPanel.screenX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + skillSpacing, hotbarY, 0);
                }
                else if (index == 2)
                {
                    width = 140;
                    text = UiText.TutorialHints[38];
                    int hotbarY = MenuPanel.panelY + 20;
                    int skillSpacing = (MenuPanel.panelWidth - 22) / 4;
                    startPointer(MenuPanel.screenX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + skillSpacing * 3, hotbarY, 0);
                    // Index 2 only refreshes the already open panel; it does not switch tabs.
                    if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                        GameCanvas2.menuGroup.panel.refresh();
                }
                else if (index == 3)
                {
                    // Text only, no pointer
                    width = 140;
                    text = UiText.TutorialHints[39];
                }
                break;
            case 13:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                width = 140;
                // Text only; type 13 never starts a pointer.
                text = UiText.TutorialHints[32];
                break;
            case 14:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                if (index == 0)
                {
                    width = 140;
                    text = UiText.TutorialHints[28];
                    // sendPendingAction acts on 14 only when allowStep is true and
                    // Player2.equipmentSets is not empty; it then passes (14, 2) and opens tab 4.
                    GameScene2.lastOption = 14;
                    ClientUtils.refresh();
                }
                else if (index == 1)
                {
                    text = UiText.TutorialHints[29];
                    anchorX = 100; anchorY = 5;
                    alignment = 0;
                    startPointer(anchorX, anchorY + 20, 0);
                }
                else if (index == 2)
                {
                    text = UiText.TutorialHints[30];
                    // rowHeight << 2 reaches the fifth row.
                    startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36 + (MenuPanel.rowHeight << 2), 0);
                }
                else if (index == 3)
                {
                    text = UiText.TutorialHints[31];
                }
                break;
            case 15:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                if (index == 0)
                {
                    width = 140;
                    text = UiText.TutorialHints[33];
                    // rowHeight * 3 targets the fourth row; the group switches to tab 3 when it is
                    // the main screen.
                    startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight * 3, 0);
                    if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                    {
                        GameCanvas2.menuGroup.tab = 3;
                        GameCanvas2.menuGroup.refresh();
                        GameCanvas2.menuGroup.panel.open();
                    }
                }
                else if (index == 1)
                {
                    width = 140;
                    text = UiText.TutorialHints[34];
                    // Uses the same hotbar origin as type 12 shifted 60 pixels right, at a fixed
                    // 24 pixels below panelY + 32.
                    startPointer(MenuPanel.screenX + MenuPanel.panelWidth / 2 - (MenuPanel.panelWidth - 70) / 2 + 10 + 40 + 20, MenuPanel.panelY + 32 + 24, 0);
                }
                break;
            case 16:
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                // Written before the index check, so even a type 16 step that ends at once leaves
                // 17. sendPendingAction's default branch then passes (17, 0), and a type 17 step
                // is done on construction.
                GameScene2.lastOption = 17;
                ClientUtils.refresh();
                if (index == 0)
                {
                    if (!GameCanvas2.hasPointerEvents)
                    {
                        width = 140;
                        text = UiText.TutorialHints[40];
                        // Keyboard-only path: the sixth row (rowHeight * 5) and tab 5.
                        startPointer(MenuPanel.screenX + 22 + 20, MenuPanel.panelY + 36 + MenuPanel.rowHeight * 5, 0);
                        if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                        {
                            GameCanvas2.menuGroup.tab = 5;
                            GameCanvas2.menuGroup.refresh();
                            GameCanvas2.menuGroup.panel.open();
                        }
                    }
                    else
                    {
                        // This break leaves only the switch; the shared tail still runs with text
                        // null, so nothing is wrapped or set up for drawing.
                        done = true;
                        break;
                    }
                }
                else if (index == 1)
                {
                    if (GameCanvas2.hasPointerEvents)
                    {
                        width = 140;
                        text = UiText.TutorialHints[41];
                        alignment = 0;
                        // Top-left aligned, 35 pixels right of and below button 4, with the
                        // pointer starting exactly on the anchor.
                        anchorX = GameScreen2.buttonPositions[4][0] + 35;
                        anchorY = GameScreen2.buttonPositions[4][1] + 35;
                        startPointer(anchorX, anchorY, 0);
                    }
                    else { done = true; }
                }
                break;
            case 17:
                done = true;
                break;
            case 18:
                ItemList c;
                c = new ItemList();
                // Guide is built with 1, 1 and Skip with 1, 0. In handleOption, optionIndex 1 with
                // optionId 1 starts the guide, and any other id clears lastOption to -1.
                c.add(new Widget(UiText.GuideButton, 1, 1, this));
                c.add(new Widget(UiText.SkipButton, 1, 0, this));
                GameCanvas2.showDialog(UiText.TutorialHints[1], c, false);
                done = true;
                break;
            case 19:
                width = 140;
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                text = UiText.TutorialHints[42];
                break;
            case 20:
                width = 140;
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                text = UiText.TutorialHints[43];
                break;
            case 21:
                width = 140;
                anchorX = GameCanvas.centerX;
                anchorY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
                alignment = 33;
                text = UiText.TutorialHints[44];
                break;
        }

        // Every case that leaves a text gets its lines and height here, from its final width.
        if (text != null)
        {
            lines = font.wrapText(text, width);
            textHeight = lines.length * GameCanvas2.lineHeight;
        }

        // Maps the alignment code to the text box's top-left corner: 0 top-left, 1 top-right, 2
        // bottom-left, 3 centre, 33 bottom-centre, -1 bottom-right on the anchor.
        if (alignment == 0)
        {
            drawX = anchorX;
            drawY = anchorY;
        }
        else if (alignment == 1)
        {
            drawX = anchorX - width;
            drawY = anchorY;
        }
        else if (alignment == 33)
        {
            // For example, with width 140, anchorX 120, three lines of height 12 and anchorY 280:
            // drawX = 120 - 70 = 50 and drawY = 280 - 36 = 244.
            drawX = anchorX - width / 2;
            drawY = anchorY - textHeight;
        }
        else if (alignment == 3)
        {
            drawX = anchorX - width / 2;
            drawY = anchorY - textHeight / 2;
        }
        else if (alignment == -1)
        {
            drawX = anchorX - width;
            drawY = anchorY - textHeight;
        }
        else if (alignment == 2)
        {
            drawX = anchorX;
            drawY = anchorY - textHeight;
        }

        // The text starts 3 pixels inside the panel corner that draw uses.
        if (text != null) textRenderer.setup(text, drawX + 3, drawY + 3, width, font);

        GameCanvas2.resetInput();
    }

    /**
     * Handles the dialog buttons from types 0 and 18: 0 reopens the guide/skip dialog, 1 answers
     * it, and 2 closes the welcome dialog.
     */
    public final void handleOption(int optionIndex, int optionId)
    {
        switch (optionIndex)
        {
            case 0:
            {
                // Reopens the same guide/skip dialog that type 18 shows.
                ItemList c = new ItemList();
                c.add(new Widget(UiText.GuideButton, 1, 1, this));
                c.add(new Widget(UiText.SkipButton, 1, 0, this));
                GameCanvas2.showDialog(UiText.TutorialHints[1], c, false);
            }
            break;
            case 1:
                GameCanvas2.closeAllDialogs();
                // Guide sets lastOption 2 and queues (1, 0). Skip sets -1, which makes
                // sendPendingAction return at once.
                if (optionId == 1)
                {
                    GameScene2.lastOption = 2;
                    GameScene2.addPopup(1, 0);
                }
                else
                    GameScene2.lastOption = -1;
                ClientUtils.refresh();
                break;
            case 2:
            {
                GameCanvas2.closeAllDialogs();
                GameScene2.lastOption = 18;
                ClientUtils.refresh();
                Effect c = PacketSender.getInstance();
                c.setModel((byte) 191);
                c.render();
            }
            break;
        }
        // Runs for every option index, including those handled above.
        super.handleOption(optionIndex, optionId);
    }

    public final void draw(Painter g)
    {
        if (lines != null)
        {
            // The panel is 3 pixels wider than the wrap width, so it covers the text's 3-pixel
            // inset.
            drawPanel(g, drawX, drawY, width + 3, textHeight, (byte) 1, 4);
            if (textRenderer != null) textRenderer.paint(g, 0);
        }

        if (pointer != null)
        {
            // The hand image is loaded on first use, and that frame returns without drawing the
            // pointer.
            if (handImage == null)
            {
                handImage = ScaledImage.loadScaled("/interface/hand.png");
                return;
            }
            // pointer.startX holds the per-kind value set in startPointer, and the image is drawn
            // from a 14 by 16 region.
            g.drawImage(handImage, 0, 0, 14, 16, pointer.startX, pointer.x, pointer.y, 3);
        }
    }

    public final void update()
    {
        // Input only advances the step while no dialog, secondary dialog or tooltip is showing;
        // text and pointer animation keep running regardless.
        if (GameCanvas2.activeDialog == null && GameCanvas2.secondaryDialog == null && !GameCanvas2.tooltip.active)
        {
            checkAdvance();
            checkAdvanceInput();
        }
        if (textRenderer != null)
            textRenderer.advanceChar();
        if (pointer != null)
        {
            // One cycle lasts 15 ticks. On ticks 1 to 9 the pointer moves by a velocity that
            // decays by 1 toward 0. For example, dx -5 moves -5, -4, -3, -2, -1, for 15 pixels in
            // total. It then stays still until tick 15 restores the start position and initial
            // velocity.
            pointer.frame++;
            if (pointer.frame < 10)
            {
                pointer.x += pointer.dx;
                pointer.y += pointer.dy;
                if (pointer.dx > 0) pointer.dx--;
                if (pointer.dx < 0) pointer.dx++;
                if (pointer.dy > 0) pointer.dy--;
                if (pointer.dy < 0) pointer.dy++;
            }
            else if (pointer.frame == 15)
            {
                pointer.x = pointer.accelX;
                pointer.y = pointer.accelY;
                pointer.dx = pointer.angle;
                pointer.dy = pointer.size;
                pointer.frame = 0;
            }
        }
    }

    // Advances the step on key input
    public final void checkAdvance()
    {
        switch (stepType)
        {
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
                if (GameCanvas2.isAnyKeyHeld())
                    advanceStep();
                break;
        }
    }

    // Advances the step on a pointer click
    public final void checkAdvanceInput()
    {
        switch (stepType)
        {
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
                if (GameCanvas2.pointerClicked)
                    advanceStep();
                break;
        }
    }

    /**
     * First turns the text page. While nextPage returns false, input is reset and the step stays.
     * Afterwards most cases hand a follow-up pair to addPopup and fall to the shared done at the
     * end, while cases that must not end return early.
     */
    private void advanceStep()
    {
        if (textRenderer != null && !textRenderer.nextPage())
        {
            GameCanvas2.resetInput();
            return;
        }

        switch (stepType)
        {
            case 1:
                GameScene2.addPopup(3, 0);
                break;
            case 2:
                if (stepIndex == 0)
                    GameScene2.addPopup(2, 1);
                else if (stepIndex != 1) return;
                break;
            case 3:
                GameScene2.addPopup(2, 0);
                break;
            case 4:
                GameScene2.addPopup(5, 0);
                break;
            case 5:
                GameScene2.addPopup(6, 0);
                break;
            case 6:
                GameScene2.addPopup(7, 0);
                // Type 6 also shows a prompt on the world map besides queuing (7, 0).
                GameCanvas2.worldMap.showPrompt(UiText.PirateWord, "", UiText.WishFunGameMsg, (byte) 0, false);
                break;
            case 7:
                // Ends without a follow-up popup; lastOption 8 makes sendPendingAction pass (8, 0)
                // later.
                done = true;
                GameScene2.lastOption = 8;
                ClientUtils.refresh();
                return;
            case 9:
                done = true;
                return;
            case 10:
                if (stepIndex == 0)
                    GameScene2.addPopup(10, 1);
                else if (stepIndex == 1)
                    GameScene2.addPopup(11, 0);
                else return;
                break;
            case 11:
                if (stepIndex == 0)
                    GameScene2.addPopup(11, 1);
                else if (stepIndex == 1)
                    GameScene2.addPopup(11, 2);
                else if (stepIndex == 2)
                {
                    // Index 2 hands over through lastOption 14 instead of a popup.
                    GameScene2.lastOption = 14;
                    ClientUtils.refresh();
                }
                else return;
                break;
            case 12:
                if (stepIndex == 0)
                    GameScene2.addPopup(12, 1);
                else if (stepIndex == 1)
                    GameScene2.addPopup(12, 2);
                else if (stepIndex == 2)
                    GameScene2.addPopup(12, 3);
                else if (stepIndex == 3)
                {
                    // Index 3 writes lastOption 16; sendPendingAction acts on it only with
                    // allowStep and without pointer events.
                    GameScene2.lastOption = 16;
                    ClientUtils.refresh();
                }
                else return;
                break;
            case 13:
                if (stepIndex == 0)
                {
                    // Only index 0 ends; it hands over through lastOption 15.
                    GameScene2.lastOption = 15;
                    ClientUtils.refresh();
                }
                else return;
                break;
            case 14:
                // Indices 0 and 1 end without queuing anything.
                if (stepIndex == 0 || stepIndex == 1)
                {
                    // Nothing to queue
                }
                else if (stepIndex == 2)
                {
                    GameScene2.addPopup(14, 3);
                }
                else if (stepIndex == 3)
                {
                    GameScene2.lastOption = 13;
                    ClientUtils.refresh();
                }
                else return;
                break;
            case 15:
                if (stepIndex == 0)
                    GameScene2.addPopup(15, 1);
                else if (stepIndex == 1)
                    GameScene2.addPopup(12, 0);
                else return;
                break;
            case 16:
                // Indices 0 and 1 simply end; the constructor has already written lastOption 17.
                if (stepIndex == 0 || stepIndex == 1) {}
                else return;
                break;
            case 19:
            case 20:
            case 21:
                done = true;
                return;
            // Unlisted types, such as 0, 8, 17 and 18, are never ended here.
            default:
                return;
        }
        // Reached only by cases that break, so every return above leaves done unchanged.
        done = true;
    }

    /**
     * Kinds set the slide direction and startX: 0 slides left by 5, 1 right by 5, 2 up by 5, 3 and
     * 5 down by 5, and 10 left by 3. Any other kind leaves dx and dy at 0.
     */
    private void startPointer(int x, int y, int kind)
    {
        pointer = new MovingObject(x, y);
        pointer.accelX = pointer.x;
        pointer.accelY = pointer.y;

        if (kind == 0)
        {
            pointer.dx = -5; pointer.dy = 0;
        }
        else if (kind == 1)
        {
            pointer.dx = 5; pointer.dy = 0;
            pointer.startX = 2;
        }
        else if (kind == 2)
        {
            pointer.dx = 0; pointer.dy = -5;
            pointer.startX = 5;
        }
        else if (kind == 3 || kind == 5)
        {
            pointer.dx = 0; pointer.dy = 5;
            if (kind == 3)
                pointer.startX = 6;
            else
                pointer.startX = 7;
        }
        else if (kind == 10)
        {
            pointer.dx = -3; pointer.dy = 0;
        }

        // The initial velocity is saved so update can restore it at the start of each cycle.
        pointer.angle = pointer.dx;
        pointer.size = pointer.dy;
    }

    /**
     * Removes from GameScene2.popupQueue every entry whose stepType matches; entries are cast to
     * TutorialStep. A null queue is left alone.
     */
    public static void removeStepsOfType(int type)
    {
        if (GameScene2.popupQueue == null) return;
        // Walks from the end, so removing an entry does not shift the entries still to be checked.
        for (int i = GameScene2.popupQueue.size() - 1; i >= 0; i--)
        {
            TutorialStep step = (TutorialStep) GameScene2.popupQueue.get(i);
            if (step.stepType == type)
                GameScene2.popupQueue.remove(step);
        }
    }

    /**
     * Turns the last recorded lastOption into a queued step. It never writes lastOption itself, so
     * the same value is acted on again by each later call until someone changes it.
     */
    public static void sendPendingAction(boolean allowStep)
    {
        // A negative value, as set by Skip, means nothing is pending.
        if (GameScene2.lastOption < 0) return;
        switch (GameScene2.lastOption)
        {
            case 2:
                GameScene2.addPopup(4, 0);
                // Queues (4, 0) and then drops any type 2 steps still waiting.
                removeStepsOfType(2);
                break;
            case 8:
                GameScene2.addPopup(8, 0);
                break;
            case 9:
                GameScene2.addPopup(9, 0);
                break;
            // Cases 10, 14, 15 and 16 queue only when allowStep is true; otherwise they do
            // nothing.
            case 10:
                if (allowStep)
                    GameScene2.addPopup(10, 0);
                else
                    break;
                return;
            case 14:
                // Also requires at least one equipment set, and switches the menu group to tab 4
                // when that group is the main screen.
                if (allowStep && Player2.equipmentSets.size() > 0)
                {
                    GameScene2.addPopup(14, 2);
                    if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
                    {
                        GameCanvas2.menuGroup.tab = 4;
                        GameCanvas2.menuGroup.refresh();
                        GameCanvas2.menuGroup.panel.open();
                    }
                }
                else
                    break;
                return;
            case 15:
                if (allowStep)
                    GameScene2.addPopup(15, 0);
                else
                    break;
                return;
            case 16:
                // Queues (16, 0) only on devices without pointer events.
                if (allowStep && !GameCanvas2.hasPointerEvents)
                    GameScene2.addPopup(16, 0);
                else
                    break;
                return;
            default:
                // Any other value, such as 1, 17 or 18, is passed straight on as (lastOption, 0).
                GameScene2.addPopup(GameScene2.lastOption, 0);
                break;
        }
    }
}
