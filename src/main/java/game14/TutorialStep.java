/*
 * Runs one step of an in-game tutorial. Each instance is built from a step number and a variant,
 * and the constructor picks a hint text, places a text box on screen, and for some steps starts an
 * animated pointing hand, updates GameScene2.tutorialState and saves it. On each update,
 * clearState reads key and pointer input when no popup or menu is open, advances the typewriter
 * text and moves the hand, while drawOverlay paints the box, the text and the hand. Input reaches
 * complete, which lets the bubble show more text first and then, for most steps, queues a
 * follow-up through GameScene2.addCloud and sets finished. The static handleState chooses what to
 * queue from the saved tutorialState, removeStepsOfType drops queued steps from
 * GameScene2.tutorialSteps, and onPress handles the intro dialog's buttons.
 */
package game14;

/**
 * Extends WidgetRenderer so it can be a button listener (the Buttons built here receive this) and
 * can use the shared drawBorderedBox helper and the cached hand sprite.
 */
public final class TutorialStep extends WidgetRenderer
{
	/**
	 * Anchor point of the hint box, which the anchor field turns into drawX and drawY in the
	 * constructor.
	 */
	private int posX;
	private int posY;
	/**
	 * Wrap width of the hint text in pixels: 100 by default, and set to 140 by many later steps
	 * before the text is split.
	 */
	private int width;
	private int textHeight;
	private int step;
	/**
	 * The subStep from the constructor; steps 2 and 10 to 16 branch on it in both the constructor
	 * and complete.
	 */
	private int variant;
	/**
	 * Top-left corner of the box, derived once from posX, posY, width, textHeight and anchor; the
	 * typewriter text is placed 3 pixels inside this corner.
	 */
	private int drawX;
	private int drawY;
	/**
	 * Chooses how posX and posY map to the box: 0 puts the top-left corner there, 1 the top-right,
	 * 33 the bottom-centre, 3 the centre, -1 the bottom-right and 2 the bottom-left.
	 */
	private int anchor;
	private String message;
	private String[] lines;

	public boolean active;
	
	/**
	 * Set when this step has nothing more to do, either at once in the constructor (steps 0, 17,
	 * 18 and some step 16 cases) or by complete.
	 */
	public boolean finished;
	/**
	 * Only step 8 sets this, when it finds an entity of kind 3, 4 or 7 to point at; it stays false
	 * if none exists.
	 */
	public boolean targetFound;

	private Button button;

	private Fonts font;
	/**
	 * The pointing hand; it stays null for steps that never call startPointer, and then clearState
	 * and drawOverlay skip it.
	 */
	private Particle hand;
	
	private TypewriterText bubble;

    /**
     * Every branch of the switch sets only fields and shared game state. The shared tail then
     * wraps the message, turns the anchor into a draw corner, hands the text to the typewriter and
     * resets input, so each branch just has to set message, position, anchor and width.
     */
    public TutorialStep(int step, int subStep)
    {
    	bubble = new TypewriterText();
    	
    	this.step = step;
        this.variant = subStep;
        this.active = true;

        this.width = 100;
        this.font = Fonts.defaultFont;

        switch (step)
        {
            // Step 0 shows a modal dialog with a close button instead of a bubble. The step is
            // finished straight away, and onPress handles the button.
            case 0:
                this.button = new Button(TextResources.Close, 2, this);
                GameCanvas.showDialogWithButton(TextResources.TutorialHints[0], this.button, false);
                this.finished = true;
                break;

            case 1:
                this.message = TextResources.TutorialHints[2];
                this.posX = 100;
                this.posY = 5;
                this.anchor = 0;
                // The hand is placed 20 pixels below the box's top-left corner and uses the
                // leftward nudge animation 0.
                this.startPointer(this.posX, this.posY + 20, 0);
                
                // Steps that save progress store their own number here, so handleState can queue
                // this step again if tutorialState is read back later.
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 2:
                if (this.variant == 0)
                    this.message = TextResources.TutorialHints[3];
                else if (this.variant == 1)
                {
                    if (GameCanvas.touchScreen)
                        this.message = TextResources.TutorialHints[5];
                    else
                        this.message = TextResources.TutorialHints[4];
                }

                // The text is wrapped here ahead of the shared tail, because the touch branch
                // needs textHeight to place the hand at the box's lower edge before the tail runs.
                this.lines = this.font.splitLines(this.message, this.width);
                this.textHeight = this.lines.length * GameCanvas.lineHeight;

                // On touch screens outside mode 1 the box hangs right-aligned off on-screen button
                // 1. Otherwise it sits bottom-centred over button 2, 30 pixels above that button's
                // stored position.
                if (GameCanvas.touchScreen && GameScreen.mode != 1)
                {
                    this.posX = GameScreen.buttonPos[1][0];
                    this.posY = GameScreen.buttonPos[1][1] - 30;

                    this.anchor = 1;
                    this.startPointer(this.posX, this.posY + this.textHeight, 5);
                }
                else
                {
                    this.posX = GameScreen.buttonPos[2][0];
                    this.posY = GameScreen.buttonPos[2][1] - 30;

                    this.anchor = 33;
                    this.startPointer(this.posX, this.posY, 5);
                }
                
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 3:
                if (GameCanvas.touchScreen)
                {
                    if (GameScreen.mode == 1)
                    {
                        this.message = TextResources.TutorialHints[8];
                        this.posX = GameLoopCanvas.centerX;
                        this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                        this.anchor = 33;
                    }
                    else
                    {
                        this.message = TextResources.TutorialHints[7];
                        this.posX = GameScreen.centerX + 15;
                        this.posY = GameScreen.centerY - 45;
                        this.anchor = 0;

                        // Same early wrap as in step 2: this hand is placed at posY + textHeight,
                        // so textHeight must be known now.
                        this.lines = this.font.splitLines(this.message, this.width);
                        this.textHeight = this.lines.length * GameCanvas.lineHeight;
                        this.startPointer(this.posX, this.posY + this.textHeight, 3);
                    }
                }
                else
                {
                    this.message = TextResources.TutorialHints[6];
                    this.posX = GameLoopCanvas.centerX;
                    this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                    this.anchor = 33;
                }

                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 4:
                if (GameCanvas.touchScreen)
                {
                    if (GameScreen.mode == 1)
                    {
                        this.message = TextResources.TutorialHints[8];
                        this.posX = GameLoopCanvas.centerX;
                        this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                        this.anchor = 33;
                    }
                    else
                    {
                        this.message = TextResources.TutorialHints[10];
                        // The box is right-aligned 15 pixels left of menu entry 3, and the hand
                        // uses animation 1, a rightward nudge.
                        this.posX = GameScreen.menuPos[3][0] - 15;
                        this.posY = GameScreen.menuPos[3][1];
                        this.anchor = 1;
                        this.startPointer(this.posX, this.posY + 20, 1);
                    }
                }
                else
                {
                    this.message = TextResources.TutorialHints[9];
                    this.posX = GameLoopCanvas.centerX;
                    this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                    this.anchor = 33;
                }
                
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 5:
                if (GameCanvas.touchScreen)
                {
                    this.message = TextResources.TutorialHints[18];
                    this.posX = GameScreen.menuPos[2][0] - 15;
                    this.posY = GameScreen.menuPos[2][1] + 20;
                    // Anchor -1 puts the box's bottom-right corner here, so the box sits above and
                    // to the left of menu entry 2. The hand starts 5 pixels above that corner.
                    this.anchor = -1;
                    this.startPointer(this.posX, this.posY - 5, 1);
                }
                else
                {
                    this.message = TextResources.TutorialHints[17];
                    this.posX = GameLoopCanvas.centerX;
                    this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                    this.anchor = 33;
                }
                
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 6:
                if (GameCanvas.touchScreen)
                {
                    this.message = TextResources.TutorialHints[13];
                    this.posX = GameScreen.menuPos[1][0] + 35;
                    this.posY = GameScreen.menuPos[1][1];
                    this.anchor = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                else
                {
                    this.message = TextResources.TutorialHints[12];
                    this.posX = GameLoopCanvas.centerX;
                    this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                    this.anchor = 33;
                }
                
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 7:
                if (GameCanvas.touchScreen)
                {
                    this.message = TextResources.TutorialHints[15];
                    this.posX = GameScreen.menuX + 35;
                    this.posY = GameScreen.menuY;
                    this.anchor = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                else
                {
                    this.message = TextResources.TutorialHints[14];
                    this.posX = GameScreen.menuX + 35;
                    this.posY = GameScreen.menuY;
                    this.anchor = 0;
                    this.startPointer(this.posX, this.posY + 15, 0);
                }
                
                GameScene2.tutorialState = step;
                Storage.save();
                break;

            case 8:
                if (GameCanvas.touchScreen)
                    this.message = TextResources.TutorialHints[20];
                else
                    this.message = TextResources.TutorialHints[19];

                // Scans the scene's entities in order and points at the first one whose kind is 3,
                // 4 or 7. Without a match, the box keeps its default position and there is no
                // hand.
                for (int i = 0; i < GameScene2.entities.size(); ++i)
                {
                    Character entity;

                    if ((entity = (Character)GameScene2.entities.get(i)).kind == 3 ||
                        entity.kind == 4 || entity.kind == 7)
                    {
                        this.posX = entity.posX;
                        this.posY = entity.posY - 40;
                        this.anchor = 33;
                        this.startPointer(this.posX, this.posY, 3);
                        this.targetFound = true;
                        break;
                    }
                }
                
                // Saves 9 rather than 8, so a reload resumes at the step that follows this one.
                GameScene2.tutorialState = 9;
                Storage.save();
                break;

            case 9:
                if (GameCanvas.touchScreen)
                {
                    this.message = TextResources.TutorialHints[22];
                    this.posX = 100;
                    this.posY = 5;
                    this.anchor = 0;
                    this.startPointer(this.posX, this.posY + 20, 0);
                }
                else
                {
                    this.message = TextResources.TutorialHints[21];
                    this.posX = 20;
                    this.posY = GameLoopCanvas.screenHeight - 30;
                    this.anchor = 2;
                    this.startPointer(this.posX, this.posY, 3);
                }
                
                // Likewise saves the next step's number, 10, rather than 9.
                GameScene2.tutorialState = 10;
                Storage.save();
                break;

            case 10:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;

                if (this.variant == 0)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[23];
                    GameScene2.tutorialState = 10;
                    Storage.save();

                    this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top + 36, 0);
                }
                else if (this.variant == 1)
                {
                    this.message = TextResources.TutorialHints[24];

                    // offsetX is the left edge of an item grid centred in the panel, which is
                    // ItemGrid.columns cells of InfoPanel.originX pixels each.
                    int offsetX = InfoPanel.left + InfoPanel.panelWidth14 / 2 -
                        InfoPanel.originX * ItemGrid.columns / 2 + 10;
                    int offsetY = InfoPanel.top + 32;

                    for (int i = 0; i < LocalPlayer.entities.size(); ++i)
                    {
                        if (((Item)LocalPlayer.entities.get(i)).category == 4)
                        {
                            // Points at the centre of cell i. The column is i % columns and the
                            // row is i / columns. With 5 columns and i = 7, the column is 2 and
                            // the row 1, so x = offsetX + 2*originX + originX/2 + 14 and y =
                            // offsetY + originX + originX/2.
                            this.startPointer(offsetX + i % ItemGrid.columns * InfoPanel.originX +
                                InfoPanel.originX / 2 + 14, offsetY + i /
                                ItemGrid.columns * InfoPanel.originX +
                                InfoPanel.originX / 2, 10);
                            break;
                        }
                    }
                }
                break;

            case 11:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                this.width = 140;

                if (this.variant == 0)
                {
                    // The tab is switched only when the menu group is the current screen; if it is
                    // not, only the hint and hand change.
                    if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                    {
                        GameCanvas.menuGroup.selectedTab = 1;
                        GameCanvas.menuGroup.updateTab();
                        GameCanvas.menuGroup.tabContent.reset();
                    }

                    this.message = TextResources.TutorialHints[25];
                    this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top + 36 +
                        InfoPanel.rowHeight, 0);
                }
                else if (this.variant == 1)
                {
                    this.message = TextResources.TutorialHints[26];
                    this.startPointer(NumberPadScreen.buttonPositions[1][0] + 20 +
                        12, NumberPadScreen.buttonPositions[1][1] + 12, 10);
                }
                else if (this.variant == 2)
                    this.message = TextResources.TutorialHints[27];
                break;

            case 12:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;

                if (this.variant == 0)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[36];
                    this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top +
                        36 + (InfoPanel.rowHeight << 1), 0);

                    if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                    {
                        GameCanvas.menuGroup.selectedTab = 2;
                        GameCanvas.menuGroup.updateTab();
                        GameCanvas.menuGroup.tabContent.reset();
                    }
                }
                else if (this.variant == 1)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[37];
                    // Points at a quarter of the panel's inner width. With panelWidth14 = 150, the
                    // base is left + 75 - 40 + 10 = left + 45, and (150 - 22) / 4 = 32 gives left
                    // + 77.
                    this.startPointer(InfoPanel.left + InfoPanel.panelWidth14 / 2 -
                        (InfoPanel.panelWidth14 - 70) / 2 + 10 + (InfoPanel.panelWidth14 -
                        22) / 4, InfoPanel.top + 20, 0);
                }
                else if (this.variant == 2)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[38];
                    // The same base plus three quarters. The division by 4 happens before the
                    // multiply by 3, so with panelWidth14 = 150 this is 32 * 3 = 96, giving left +
                    // 141.
                    this.startPointer(InfoPanel.left + InfoPanel.panelWidth14 / 2 -
                        (InfoPanel.panelWidth14 - 70) / 2 + 10 + (InfoPanel.panelWidth14 -
                        22) / 4 * 3, InfoPanel.top + 20, 0);

                    // Moves the selection inside the current tab to match the hint that now points
                    // further right.
                    if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                        GameCanvas.menuGroup.tabContent.selectNext();
                }
                else if (this.variant == 3)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[39];
                }
                break;

            case 13:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                this.width = 140;
                this.message = TextResources.TutorialHints[32];
                break;

            case 14:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;

                if (this.variant == 0)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[28];
                    // Only variant 0 of step 14 saves progress; the other variants run inside the
                    // flow this one began.
                    GameScene2.tutorialState = 14;
                    Storage.save();
                }
                else if (this.variant == 1)
                {
                    this.message = TextResources.TutorialHints[29];
                    this.posX = 100;
                    this.posY = 5;
                    this.anchor = 0;
                    this.startPointer(this.posX, this.posY + 20, 0);
                }
                else if (this.variant == 2)
                {
                    this.message = TextResources.TutorialHints[30];
                    this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top +
                        36 + (InfoPanel.rowHeight << 2), 0);
                }
                else if (this.variant == 3)
                    this.message = TextResources.TutorialHints[31];
                break;

            case 15:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;

                if (this.variant == 0)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[33];
                    this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top +
                        36 + InfoPanel.rowHeight * 3, 0);

                    if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                    {
                        GameCanvas.menuGroup.selectedTab = 3;
                        GameCanvas.menuGroup.updateTab();
                        GameCanvas.menuGroup.tabContent.reset();
                    }
                }
                else if (this.variant == 1)
                {
                    this.width = 140;
                    this.message = TextResources.TutorialHints[34];
                    this.startPointer(InfoPanel.left + InfoPanel.panelWidth14 / 2 -
                        (InfoPanel.panelWidth14 - 70) / 2 + 10 + 40 + 20, InfoPanel.top + 32 + 24, 0);
                }
                break;

            case 16:
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                // Saved as 17 for both variants before branching, so the tutorial moves past this
                // step even when a variant finishes at once.
                GameScene2.tutorialState = 17;
                Storage.save();

                if (this.variant == 0)
                {
                    // Each variant applies to only one input style: variant 0 to keys, variant 1
                    // to touch. The other style marks the step finished with no text, so no box is
                    // drawn.
                    if (!GameCanvas.touchScreen)
                    {
                        this.width = 140;
                        this.message = TextResources.TutorialHints[40];
                        this.startPointer(InfoPanel.left + 22 + 20, InfoPanel.top + 36 + InfoPanel.rowHeight * 5, 0);

                        if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                        {
                            GameCanvas.menuGroup.selectedTab = 5;
                            GameCanvas.menuGroup.updateTab();
                            GameCanvas.menuGroup.tabContent.reset();
                        }
                    }
                    else
                        this.finished = true;
                }
                else if (this.variant == 1)
                {
                    if (GameCanvas.touchScreen)
                    {
                        this.width = 140;
                        this.message = TextResources.TutorialHints[41];
                        this.anchor = 0;
                        this.posX = GameScreen.menuPos[4][0] + 35;
                        this.posY = GameScreen.menuPos[4][1] + 35;
                        this.startPointer(this.posX, this.posY, 0);
                    }
                    else
                        this.finished = true;
                }
                break;

            case 17:
                this.finished = true;
                break;

            case 18:
                // Step 18 shows the same two-button dialog as onPress action 0, and the buttons'
                // choice then comes back through onPress.
                ObjectList buttons = new ObjectList();
                buttons.add(new Button(TextResources.Guide, 1, 1, this));
                buttons.add(new Button(TextResources.SkipLabel, 1, 0, this));

                // Cung cap goi y cho nguoi choi moi lam quen game
                GameCanvas.showDialog(TextResources.TutorialHints[1], buttons, false);
                this.finished = true;
                break;

            case 19:
                this.width = 140;
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                this.message = TextResources.TutorialHints[42];
                break;

            case 20:
                this.width = 140;
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                this.message = TextResources.TutorialHints[43];
                break;

            case 21:
                this.width = 140;
                this.posX = GameLoopCanvas.centerX;
                this.posY = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
                this.anchor = 33;
                this.message = TextResources.TutorialHints[44];
                break;
        }

        // Steps that set no message (0, 17, 18, and variants no branch matched) leave lines null.
        // drawOverlay then draws no box, and the typewriter is given no text.
        if (this.message != null)
        {
            this.lines = this.font.splitLines(message, this.width);
            this.textHeight = lines.length * GameCanvas.lineHeight;
        }

        // An anchor value outside these six leaves drawX and drawY at 0.
        if (this.anchor == 0)
        {
            this.drawX = this.posX;
            this.drawY = this.posY;
        }
        else if (this.anchor == 1)
        {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY;
        }
        else if (this.anchor == 33)
        {
            // Bottom-centre placement. With posX 120, width 140 and textHeight 45, drawX = 120 -
            // 70 = 50 and drawY = posY - 45, so the box ends exactly at posY.
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.textHeight;
        }
        else if (this.anchor == 3)
        {
            this.drawX = this.posX - this.width / 2;
            this.drawY = this.posY - this.textHeight / 2;
        }
        else if (this.anchor == -1)
        {
            this.drawX = this.posX - this.width;
            this.drawY = this.posY - this.textHeight;
        }
        else if (this.anchor == 2)
        {
            this.drawX = this.posX;
            this.drawY = this.posY - this.textHeight;
        }
        
        // The 3-pixel offset matches the box drawn width + 3 wide, so the text sits inside the
        // border.
        if (this.message != null)
        	bubble.setText(this.message, this.drawX + 3, this.drawY + 3, this.width, font);

        // Called last, so the step starts with input reset. activateSlot and handleSlotClicks read
        // GameCanvas input on every update, and would otherwise call complete as soon as they see
        // it.
        GameCanvas.resetInput();
    }

    /**
     * The step parameter here is a button action number, not this object's step. Each action is
     * handled, and then the press is passed on to WidgetRenderer.
     */
    public final void onPress(int step /* Hanh dong */, int data /* Du lieu kem */)
    {
        switch (step)
        {
            // Action 0 reopens the dialog with the Guide and Skip buttons, the same dialog step 18
            // shows.
            case 0:
                ObjectList buttons = new ObjectList();
                buttons.add(new Button(TextResources.Guide, 1, 1, this));
                buttons.add(new Button(TextResources.SkipLabel, 1, 0, this));
                GameCanvas.showDialog(TextResources.TutorialHints[1], buttons, false);
                break;

            case 1:
                GameCanvas.closePopups();

                // Data 1 starts the tutorial at state 2 and queues cloud (1, 0). Any other value
                // stores -1, which makes handleState return without doing anything.
                if (data == 1)
                {
                    GameScene2.tutorialState = 2;
                    GameScene2.addCloud(1, 0);
                } else {
                	GameScene2.tutorialState = -1;
                }
                
                Storage.save();
                break;

            case 2:
                GameCanvas.closePopups();
                
                // Action 2 sets state 18 and saves it before the sound request, so the new state
                // is stored even if loading the sound fails.
                GameScene2.tutorialState = 18;
                Storage.save();
                SoundSlot request;

                (request = PacketSender2.getInstance()).loadSound((byte)-65);
                request.play();
                break;

            default:
                break;
        }

        // Runs after the tutorial handling, so WidgetRenderer sees the press once state and popups
        // are already updated.
        super.onPress(step, data);
    }

    /**
     * Paints the bordered box under the typewriter text, then the hand on top. Each part is
     * skipped when its field is null.
     */
    public final void drawOverlay(Painter painter)
    {
    	if (lines != null) {
            WidgetRenderer.drawBorderedBox(painter, drawX, drawY,
                    width + 3, textHeight, (byte) 1, 4);

            if (bubble != null)
            	bubble.draw(painter, 0);
    	}

        if (hand != null)
        {
            // The sprite is loaded on first use into a static cache shared through WidgetRenderer.
            // That frame returns without drawing the hand, and later frames reuse the cached
            // image.
            if (WidgetRenderer.cachedSprite24 == null)
            {
                WidgetRenderer.cachedSprite24 = SpriteImage.loadResource("/interface/hand.png");
                return;
            }

            // Draws a 14 by 16 region from the sprite's top-left corner, passing the originX value
            // that startPointer picked for the animation.
            painter.drawRegion(WidgetRenderer.cachedSprite24, 0, 0, 14, 16,
                    hand.originX, hand.positionX, hand.positionY, 3);
        }
    }

    /**
     * Per-update tick: handles input, then advances the typewriter by one character, then moves
     * the hand.
     */
    public final void clearState()
    {
        // Input is ignored while a popup, a sub-popup or the alternate menu is showing, so presses
        // aimed at them do not advance the tutorial.
        if (GameCanvas.popup == null && GameCanvas.subPopup == null &&
            !GameCanvas.menuControllerAlt.visible)
        {
            this.activateSlot();
            this.handleSlotClicks();
        }
        
        if (bubble != null)
        	bubble.advanceChar();

        if (this.hand != null)
        {
            // The hand runs a 15-tick loop. On ticks 1 to 9 it moves by its velocity, which
            // shrinks by 1 toward zero each tick. On ticks 10 to 14 it rests, and on tick 15 it
            // jumps back and restarts.
            ++this.hand.ticks;

            // Starting from velocityX -5, the moves are -5, -4, -3, -2 and -1, for a total of 15
            // pixels, and then it stops. Animation 10 (-3) moves 6 pixels.
            if (this.hand.ticks < 10)
            {
                this.hand.positionX += this.hand.velocityX;
                this.hand.positionY += this.hand.velocityY;

                if (this.hand.velocityX > 0)
                    --this.hand.velocityX;

                if (this.hand.velocityX < 0)
                    ++this.hand.velocityX;

                if (this.hand.velocityY > 0)
                    --this.hand.velocityY;

                if (this.hand.velocityY < 0)
                    ++this.hand.velocityY;
            }
            else if (this.hand.ticks == 15)
            {
                // Restores the start position and the first velocities that startPointer saved in
                // endY and delay, so every loop repeats the same path.
                this.hand.positionX = this.hand.startX;
                this.hand.positionY = this.hand.startY;
                this.hand.velocityX = this.hand.endY;
                this.hand.velocityY = this.hand.delay;
                this.hand.ticks = 0;
            }
        }
    }

    /**
     * Any held key calls complete for the steps listed. Steps 0, 8, 17 and 18 are left out, so
     * input never completes them here.
     */
    public final void activateSlot()
    {
        switch (this.step)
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
                if (GameCanvas.isAnyKeyHeld())
                    this.complete();
                break;

            default:
        }
    }

    /**
     * The pointer counterpart of activateSlot: for the same list of steps, a moved pointer calls
     * complete.
     */
    public final void handleSlotClicks()
    {
        switch (this.step)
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
                if (GameCanvas.pointerMoved)
                    this.complete();
                break;

            default:
        }
    }

    /**
     * Moves the tutorial on after input. Each case either queues a follow-up cloud or saves a
     * state and reaches the final finished = true, or returns early and leaves the step
     * unfinished.
     */
    private void complete()
    {
        // Neu the bubble van chua hien thi het noi dung
        if (bubble != null && !bubble.nextLine()) {
            // When nextLine returns false, input is cleared and the method returns, so that press
            // only moves the text on.
            GameCanvas.resetInput();
            return;
        }

        switch (this.step)
        {
        	case 1:
        		GameScene2.addCloud(3, 0);
        		break;
        		
            case 2:
                // Variant 0 queues the next hint and finishes. Variant 1 finishes without queuing.
                // Any other variant returns and stays unfinished.
                if (this.variant == 0)
                    GameScene2.addCloud(2, 1);
                else if (this.variant != 1)
                    return;
                break;

            case 3:
                GameScene2.addCloud(2, 0);
                break;

            case 4:
                GameScene2.addCloud(5, 0);
                break;

            case 5:
                GameScene2.addCloud(6, 0);
                break;

            case 6:
                GameScene2.addCloud(7, 0);
                GameCanvas.loginScreen.showMessage(TextResources.Pirate, "", TextResources.GoodLuckMessage, (byte)0, false);
                break;

            case 7:
                this.finished = true;
                // Sets finished itself because it returns early. It saves 8 so that handleState
                // queues step 8 next.
                GameScene2.tutorialState = 8;
                Storage.save();
                
                return;

            case 9:
                this.finished = true;
                return;

            case 10:
                if (this.variant == 0)
                    GameScene2.addCloud(10, 1);
                else if (this.variant == 1)
                    GameScene2.addCloud(11, 0);
                else
                    return;
                break;

            case 11:
                if (this.variant == 0)
                    GameScene2.addCloud(11, 1);
                else if (this.variant == 1)
                    GameScene2.addCloud(11, 2);
                else if (this.variant == 2)
                {
                    GameScene2.tutorialState = 14;
                    Storage.save();
                }
                else
                    return;
                break;

            case 12:
                if (this.variant == 0)
                    GameScene2.addCloud(12, 1);
                else if (this.variant == 1)
                    GameScene2.addCloud(12, 2);
                else if (this.variant == 2)
                    GameScene2.addCloud(12, 3);
                else if (this.variant == 3)
                {
                    GameScene2.tutorialState = 16;
                    Storage.save();
                }
                else
                    return;
                break;

            case 13:
                if (this.variant == 0)
                {
                    GameScene2.tutorialState = 15;
                    Storage.save();
                    // The break reaches finished = true. Other variants return and stay active.
                    break;
                }
                else
                    return;

            case 14:
                // Variants 0 and 1 finish without queuing anything. Variant 2 queues (14, 3), and
                // variant 3 saves state 13.
                if (this.variant == 0 || this.variant == 1)
                    break;
                else if (this.variant == 2)
                    GameScene2.addCloud(14, 3);
                else if (this.variant == 3)
                {
                    GameScene2.tutorialState = 13;
                    Storage.save();
                }
                else
                    return;
                break;

            case 15:
                if (this.variant == 0)
                    GameScene2.addCloud(15, 1);
                else if (this.variant == 1)
                    GameScene2.addCloud(12, 0);
                else
                    return;
                break;

            case 16:
                // For variants 0 and 1 this case falls through into the empty cases 19 to 21 and
                // reaches finished = true. Other variants return.
                if (this.variant != 0 && this.variant != 1)
                    return;
            case 19:
            case 20:
            case 21:
                break;

            default:
                // Steps 0, 8, 17 and 18 are never finished here.
                return;
        }

        this.finished = true;
    }

    /**
     * Creates a new hand at the point and stores its start, then sets the first velocity for the
     * animation. Animation 0 moves left, 1 right, 2 up, 3 and 5 down, and 10 moves left more
     * slowly. Any other value leaves the velocities as the Particle constructor set them.
     */
    private void startPointer(int posX, int posY, int animation)
    {
        this.hand = new Particle(posX, posY);
        this.hand.startX = this.hand.positionX;
        this.hand.startY = this.hand.positionY;

        if (animation == 0)
        {
            this.hand.velocityX = -5;
            this.hand.velocityY = 0;
        }
        else if (animation == 1)
        {
            this.hand.velocityX = 5;
            this.hand.velocityY = 0;
            this.hand.originX = 2;
        }
        else if (animation == 2)
        {
            this.hand.velocityX = 0;
            this.hand.velocityY = -5;
            this.hand.originX = 5;
        }
        else if (animation == 3 || animation == 5)
        {
            this.hand.velocityX = 0;
            this.hand.velocityY = 5;

            if (animation == 3)
                this.hand.originX = 6;
            else
                this.hand.originX = 7;
        }
        else if (animation == 10)
        {
            this.hand.velocityX = -3;
            this.hand.velocityY = 0;
        }

        // endY and delay hold copies of the first velocities, because clearState wears velocityX
        // and velocityY down to zero and restores them from these fields on tick 15.
        this.hand.endY = this.hand.velocityX;
        this.hand.delay = this.hand.velocityY;
    }

    /**
     * Removes every queued tutorial step whose step number matches. Nothing happens if the list
     * was never created.
     */
    public static void removeStepsOfType(int step)
    {
        if (GameScene2.tutorialSteps == null)
            return;

        // Going from the end toward the start means a removal does not shift the items still to be
        // checked.
        for (int i = GameScene2.tutorialSteps.size() - 1; i >= 0; --i)
        {
            TutorialStep tutorial;

            if ((tutorial = (TutorialStep)GameScene2.tutorialSteps.get(i)).step == step)
                GameScene2.tutorialSteps.remove(tutorial);
        }
    }

    /**
     * Queues the tutorial step that matches the saved tutorialState. Some states need inputPressed
     * to be true before they show anything.
     */
    public static void handleState(boolean inputPressed)
    {
        // A negative state, such as the -1 stored when Skip is chosen, turns the tutorial off.
        if (GameScene2.tutorialState < 0)
            return;

        switch (GameScene2.tutorialState)
        {
            case 2:
                GameScene2.addCloud(4, 0);
                // State 2 queues cloud 4 and removes any queued step-2 items first.
                TutorialStep.removeStepsOfType(2);
                break;

            case 8:
                GameScene2.addCloud(8, 0);
                break;

            case 9:
                GameScene2.addCloud(9, 0);
                break;

            case 10:
                if (inputPressed)
                    GameScene2.addCloud(10, 0);
                break;

            case 14:
                // Also requires at least one skill in the player's list. If the menu group is
                // open, it switches to tab 4 so the hint matches the tab on screen.
                if (inputPressed && LocalPlayer.skillList.size() > 0)
                {
                    GameScene2.addCloud(14, 2);

                    if (GameCanvas.currentScreen == GameCanvas.menuGroup)
                    {
                        GameCanvas.menuGroup.selectedTab = 4;
                        GameCanvas.menuGroup.updateTab();
                        GameCanvas.menuGroup.tabContent.reset();
                    }
                }
                break;

            case 15:
                if (inputPressed)
                    GameScene2.addCloud(15, 0);
                break;

            case 16:
                if (inputPressed && !GameCanvas.touchScreen)
                    GameScene2.addCloud(16, 0);
                break;

            default:
                // Any other state, including 1, 3 to 7 and 11 to 13, queues a cloud with its own
                // number and variant 0.
                GameScene2.addCloud(GameScene2.tutorialState, 0);
                break;
        }
    }
}
