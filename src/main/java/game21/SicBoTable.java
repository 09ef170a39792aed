/*
 * Shows a betting table as an overlay on the previous screen: a panel with two pooled amounts, a
 * countdown, the player's placed bet and side, three dice and side icons. Button releases reach
 * onRelease as numeric ids. Ids 1 and 2 open side lists in the right panel, 11 and 12 open an
 * amount prompt whose confirm widget reports back as 111 or 121, and 21 and 22 open fixed-amount
 * lists whose entries 31–35 and 41–45 send bets at once. tick counts seconds down and sends
 * periodic messages, while setResult, setBets and setAmounts take values from outside. updateState
 * walks the roll animation through states 1, 3 and 4 and back to 0, and paint reads that state to
 * choose between randomly shown dice and the real result.
 */
package game21;

public final class SicBoTable extends LuckyWheelScreen {
    /**
     * Text drawn centred in the banner at the top of the panel.
     */
    private String title = "";
    /**
     * Static handle that clears() sets to null; nothing in this class assigns it.
     */
    public static SicBoTable instance;
    /**
     * Top-left corner of the panel, computed once in the constructor so the 260 by 215 panel is
     * centred on the canvas.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Close control with id -1; onRelease leaves the table when it is released.
     */
    private Widget cancelButton;
    /**
     * Bottom-row button with id 1, which opens the list holding taiBetButton and taiBetButtonAlt.
     */
    private Widget taiButton;
    /**
     * Bottom-row button with id 2, which opens the list holding sicboTotalButton and
     * sicboTotalButtonAlt.
     */
    private Widget xiuButton;
    /**
     * List entries with ids 11 and 12; each opens the amount prompt for side 1 or side 0.
     */
    private Widget taiBetButton;
    private Widget taiBetButtonAlt;
    /**
     * Ids 111 and 121, handed to the amount prompt so a confirmed amount comes back to onRelease
     * as a bet for side 1 or side 0.
     */
    private Widget taiPresetButton;
    private Widget xiuPresetButton;
    /**
     * Ids 21 and 22, each opening a list of five fixed amounts for one side.
     */
    private Widget sicboTotalButton;
    private Widget sicboTotalButtonAlt;
    /**
     * Ids 31 to 35 send fixed bets of 1 to 5 million on side 1; the Alt buttons below, ids 41 to
     * 45, do the same for side 0.
     */
    private Widget sicbo1MButton;
    private Widget sicbo2MButton;
    private Widget sicbo3MButton;
    private Widget sicbo4MButton;
    private Widget sicbo5MButton;
    private Widget sicbo1MAltButton;
    private Widget sicbo2MAltButton;
    private Widget sicbo3MAltButton;
    private Widget sicbo4MAltButton;
    private Widget sicbo5MAltButton;
    /**
     * Side icons. Frames 0 and 2 are always drawn in the left and right columns, and frames 1 and
     * 3 are drawn over them to mark side 1 or side 0.
     */
    private AnimatedSprite resultIcon;
    /**
     * Dice faces, drawn with a 0-based frame index.
     */
    private AnimatedSprite diceSprite;
    /**
     * Pool amounts drawn under the left and right icons.
     */
    private int taiAmount = 1_600_000;
    private int xiuAmount = 160_000;
    /**
     * Value shown next to BetPlacedLabel.
     */
    private int minAmount = 600_000;
    /**
     * Seconds left on the countdown; tick stops decrementing at 0.
     */
    private short timeLeft = 60;
    /**
     * -1 means no bet has been placed, 0 is shown as UnderLabel, and any other value as OverLabel.
     */
    private byte lastBetSide = -1;
    /**
     * Result side from setResult: 1 highlights the left column and 0 the right one.
     */
    private byte resultSide = 1;
    /**
     * Real dice faces, 1-based; paint subtracts one to get the frame.
     */
    private byte dice1 = 1;
    private byte dice2 = 2;
    private byte dice3 = 3;
    /**
     * Prompt from the last case 11 or 12; cases 111 and 121 read its text, so they depend on one
     * of those having run first.
     */
    private PromptDialog amountInput;
    /**
     * Time of the last countdown decrement, also the base of the 3-second delay after the
     * countdown hits zero.
     */
    private long lastTimeTick;
    /**
     * Time of the last 5-second poll message.
     */
    private long lastPollTick;
    /**
     * Set when the countdown reaches zero and cleared once the delayed message is sent.
     */
    private boolean timeoutPending = false;
    /**
     * Side shown during the roll: -1 shows none, and rollShownDice moves it to 0 and then
     * alternates 0 and 1. The shown dice that follow are 0-based frame indexes.
     */
    private int shownSide = -1;
    private int shownDice1 = 0;
    private int shownDice2 = 1;
    private int shownDice3 = 2;

    static {
        Static.regClass(137);
        // Runs the class's static setup once, when the class is first initialised.
        cinitclone();
    }

    /**
     * Stores the starting values, lays out the panel and creates every button, but only three of
     * them go into the drawn button list. The fixed-amount and prompt buttons appear only through
     * right-panel lists and dialogs.
     */
    public SicBoTable(String title, int taiAmount, int xiuAmount, int minAmount, byte lastBetSide, short timeLeft) {
        this.title = title;
        this.taiAmount = taiAmount;
        this.xiuAmount = xiuAmount;
        this.minAmount = minAmount;
        this.lastBetSide = lastBetSide;
        this.timeLeft = timeLeft;
        this.height = 215;
        this.width = 260;
        // With width 260 and height 215, a centre of (160, 120) gives a corner of (30, 13).
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.cancelButton = new Widget(TextResources.CloseLabel, -1, this);
        this.taiButton = new Widget(TextResources.BetLabel, 1, this);
        this.xiuButton = new Widget(TextResources.AllInLabel, 2, this);
        // The two bottom buttons sit at a quarter and three quarters of the width, so at x+65 and
        // x+195, and 190 pixels below the top.
        this.taiButton.configure(this.x + this.width / 4, this.y + 190, null,
                TextResources.BetLabel);
        this.xiuButton.configure(this.x + this.width / 4 * 3, this.y + 190, null,
                TextResources.AllInLabel);
        // Only these three buttons are drawn by paint and updated by handleHover.
        this.buttons = new ObjectList();
        this.buttons.add(this.taiButton);
        this.buttons.add(this.xiuButton);
        this.buttons.add(this.cancelButton);
        // With pointer input, the close control sits at the right end of the title banner (x+190,
        // y+18) with an empty label. Otherwise it becomes the default button, and its position is
        // never configured here.
        if (MainCanvas.hasPointerEvents) {
            this.cancelButton.configure(this.x + this.width / 2 + 60, this.y + 10 + 8, CardPanel.titleFont, "");
        } else {
            this.defaultButton = this.cancelButton;
        }
        this.resultIcon = new AnimatedSprite(
                SpriteImage.loadFromResource("/interface/taixiu.png"), 4);
        this.diceSprite = new AnimatedSprite(
                SpriteImage.loadFromResource("/interface/xucxac.png"), 6);
        // Labels join BetLabel or AllInLabel with OverLabel or UnderLabel, plus the fixed amount
        // where one applies.
        this.taiBetButton = new Widget(new StringBuffer(String.valueOf(TextResources.BetLabel)).append(" ")
                .append(TextResources.OverLabel).toString(), 11, this);
        this.taiBetButtonAlt = new Widget(new StringBuffer(String.valueOf(TextResources.BetLabel)).append(" ")
                .append(TextResources.UnderLabel).toString(), 12, this);
        this.taiPresetButton = new Widget(TextResources.BetLabel, 111, this);
        this.xiuPresetButton = new Widget(TextResources.BetLabel, 121, this);
        this.sicboTotalButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).toString(), 21, this);
        this.sicbo1MButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).append(" 1M").toString(), 31, this);
        this.sicbo2MButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).append(" 2M").toString(), 32, this);
        this.sicbo3MButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).append(" 3M").toString(), 33, this);
        this.sicbo4MButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).append(" 4M").toString(), 34, this);
        this.sicbo5MButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.OverLabel).append(" 5M").toString(), 35, this);
        this.sicboTotalButtonAlt = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).toString(), 22, this);
        this.sicbo1MAltButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).append(" 1M").toString(), 41, this);
        this.sicbo2MAltButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).append(" 2M").toString(), 42, this);
        this.sicbo3MAltButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).append(" 3M").toString(), 43, this);
        this.sicbo4MAltButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).append(" 4M").toString(), 44, this);
        this.sicbo5MAltButton = new Widget(new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                .append(TextResources.UnderLabel).append(" 5M").toString(), 45, this);
        // Both timers start now, so the first decrement comes one second after creation and the
        // first poll five seconds after.
        this.lastTimeTick = System.currentTimeMillis();
        this.lastPollTick = System.currentTimeMillis();
        // The shown dice start on results of RandomUtil.randomInt(6), used directly as frame
        // indexes.
        this.shownDice1 = RandomUtil.randomInt(6);
        this.shownDice2 = RandomUtil.randomInt(6);
        this.shownDice3 = RandomUtil.randomInt(6);
        this.shownSide = -1;
        // State 0 is idle: paint shows the shown dice, and updateState only advances the timer.
        this.state = 0;
    }

    @Override
	public final void paint(Painter g) {
        if (this.previous != null) {
            this.previous.paint(g);
        }
        MainCanvas.resetClip(g);
        CardPanel.drawSidebar(g, GameCanvas.screenWidth - 78,
                4 + BattleScreen.hudOffset, false);
        PanelRenderer.drawPaperPanel(g, this.x, this.y, this.width, this.height,
                0);
        g.setColor(-2573687);
        // A 120-pixel banner centred on the panel, with the title centred inside it.
        g.fillRoundRect(this.x + this.width / 2 - 60, this.y + 10, 120, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2,
                this.y + 12, 2, 6, 5);
        PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(this.timeLeft)).toString(),
                GameCanvas.centerX, this.y + 35, 2, 1, 7);
        // Column centres: with width 260, leftX is x+65-15 = x+50 and rightX is x+195+15 = x+210.
        // Each amount box is 60 wide and centred on its column.
        int leftX = this.x + this.width / 4 - 15;
        int pos = this.y + 60;
        this.resultIcon.draw(0, leftX, pos, 0, 3, g);
        PanelRenderer.drawThemedBox(g, leftX - 30, pos + 40, 60,
                15, (byte) 1, 4);
        // Amounts of a million or more use the compact format
        String amountText = this.taiAmount < 1_000_000
                ? PanelRenderer.formatDecimal(this.taiAmount)
                : PanelRenderer.formatCompact(this.taiAmount);
        Fonts.amountFont.drawText(g, amountText, leftX, pos + 40 + 2, 2);
        int rightX = this.x + this.width / 4 * 3 + 15;
        this.resultIcon.draw(2, rightX, pos, 0, 3, g);
        PanelRenderer.drawThemedBox(g, rightX - 30, pos + 40, 60,
                15, (byte) 1, 4);
        // Same rule as the left pool: 999999 is drawn with formatDecimal, and 1600000 with
        // formatCompact.
        amountText = this.xiuAmount < 1_000_000
                ? PanelRenderer.formatDecimal(this.xiuAmount)
                : PanelRenderer
                        .formatCompact(this.xiuAmount);
        Fonts.amountFont.drawText(g, amountText, rightX, pos + 40 + 2, 2);
        int labelX = GameCanvas.centerX + 2;
        pos = this.y + 150;
        Fonts.FontRenderer.drawText(g, TextResources.BetPlacedLabel,
                labelX, pos, 1);
        Fonts.valueFont.drawText(g,
                PanelRenderer.formatDecimal(this.minAmount), labelX + 2, pos, 0);
        Fonts.FontRenderer.drawText(g, TextResources.DoorLabel, labelX,
                pos + 15, 1);
        // Side text follows lastBetSide: -1 shows "...", 0 shows UnderLabel, and any other value
        // shows OverLabel.
        if (this.lastBetSide == -1) {
            Fonts.valueFont.drawText(g, "...", labelX + 2, pos + 15, 0);
        } else if (this.lastBetSide == 0) {
            Fonts.valueFont.drawText(g, TextResources.UnderLabel, labelX + 2,
                    pos + 15, 0);
        } else {
            Fonts.valueFont.drawText(g, TextResources.OverLabel, labelX + 2,
                    pos + 15, 0);
        }
        // pos is reused as the horizontal centre of the dice.
        pos = GameCanvas.centerX;
        if (this.state == 4) {
            // Final result: draw the real dice values
            int diceY;
            // The three dice sit at offsets (-18,-5), (+20,+5) and (-5,+20) from (centerX, y+100),
            // forming a triangle.
            int topDiceY = (diceY = this.y + 100) - 5;
            // Converts the 1-based face into a frame, so a face of 1 draws frame 0.
            this.diceSprite.draw(this.dice1 - 1, pos - 18, topDiceY, 0, 3,
                    g);
            this.diceSprite.draw(this.dice2 - 1, pos + 20, diceY + 5, 0, 3, g);
            this.diceSprite.draw(this.dice3 - 1, pos - 5, diceY + 20, 0, 3,
                    g);
            // Only resultSide values 1 and 0 add a highlight; any other value leaves both icons
            // plain.
            if (this.resultSide != -1) {
                int iconY = this.y + 60;
                if (this.resultSide == 1) {
                    this.resultIcon.draw(1, leftX, iconY, 0, 3, g);
                } else if (this.resultSide == 0) {
                    this.resultIcon.draw(3, rightX, iconY, 0, 3, g);
                }
            }
        } else if (this.state != 4) {
            // Rolling or idle: draw the currently shown random dice
            int diceY;
            int topDiceY = (diceY = this.y + 100) - 5;
            this.diceSprite.draw(this.shownDice1, pos - 18, topDiceY, 0, 3,
                    g);
            this.diceSprite.draw(this.shownDice2, pos + 20, diceY + 5, 0, 3,
                    g);
            this.diceSprite.draw(this.shownDice3, pos - 5, diceY + 20, 0, 3,
                    g);
            // During the roll the highlight follows the shown side, so it flips between the
            // columns each time rollShownDice runs.
            if (this.shownSide != -1) {
                int iconY = this.y + 60;
                if (this.shownSide == 1) {
                    this.resultIcon.draw(1, leftX, iconY, 0, 3, g);
                } else if (this.shownSide == 0) {
                    this.resultIcon.draw(3, rightX, iconY, 0, 3, g);
                }
            }
        }
        // Each button is drawn at its own configured position.
        for (int i = 0; i < this.buttons.size(); i++) {
            Widget button;
            (button = (Widget) this.buttons.get(i)).draw(g, button.posX,
                    button.posY);
        }
        // Drawn last so the overlay sits above the table.
        this.paintOverlay(g);
    }

    @Override
	public final void onRelease(int what, int x) {
        switch (what) {
            // Closing re-enters the previous screen with its own predecessor, or activates the
            // game state when there is no previous screen.
            case -1:
                ObjectList panelItems;
                if (this.previous != null) {
                    this.previous.enter(this.previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                return;
            // The two entries come back here as ids 11 and 12 when picked.
            case 1:
                panelItems = new ObjectList();
                panelItems.add(this.taiBetButton);
                panelItems.add(this.taiBetButtonAlt);
                MainCanvas.rightPanel.showList(panelItems, 2,
                        TextResources.BetLabel);
                return;
            case 2:
                panelItems = new ObjectList();
                panelItems.add(this.sicboTotalButton);
                panelItems.add(this.sicboTotalButtonAlt);
                MainCanvas.rightPanel.showList(panelItems, 2,
                        TextResources.AllInLabel);
                return;
            // Passes taiPresetButton (id 111) to the prompt and keeps the prompt, so case 111 can
            // read the typed amount.
            case 11:
                this.amountInput = MainCanvas.createInputDialog(TextResources.BetAmountPrompt,
                        this.taiPresetButton,
                        new StringBuffer(String.valueOf(TextResources.BetLabel)).append(" ")
                                .append(TextResources.OverLabel).toString());
                // The prompt is stored as MainCanvas.subDialog.
                MainCanvas.subDialog = this.amountInput;
                return;
            case 12:
                this.amountInput = MainCanvas.createInputDialog(TextResources.BetAmountPrompt,
                        this.xiuPresetButton,
                        new StringBuffer(String.valueOf(TextResources.BetLabel)).append(" ")
                                .append(TextResources.UnderLabel).toString());
                MainCanvas.subDialog = this.amountInput;
                return;
            // Five fixed amounts for side 1, which come back as ids 31 to 35.
            case 21:
                panelItems = new ObjectList();
                panelItems.add(this.sicbo1MButton);
                panelItems.add(this.sicbo2MButton);
                panelItems.add(this.sicbo3MButton);
                panelItems.add(this.sicbo4MButton);
                panelItems.add(this.sicbo5MButton);
                MainCanvas.rightPanel.showList(panelItems, 2,
                        new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                                .append(TextResources.OverLabel).toString());
                return;
            case 22:
                panelItems = new ObjectList();
                panelItems.add(this.sicbo1MAltButton);
                panelItems.add(this.sicbo2MAltButton);
                panelItems.add(this.sicbo3MAltButton);
                panelItems.add(this.sicbo4MAltButton);
                panelItems.add(this.sicbo5MAltButton);
                MainCanvas.rightPanel.showList(panelItems, 2,
                        new StringBuffer(String.valueOf(TextResources.AllInLabel)).append(" ")
                                .append(TextResources.UnderLabel).toString());
                return;
            // Fixed bets send the amount, the side byte (1 here, 0 for ids 41 to 45) and a final
            // byte of 1. Custom bets from the prompt send 0 there instead.
            case 31:
                MessageSender.getInstance().sendTaiXiuBet(1_000_000,
                        (byte) 1, (byte) 1);
                return;
            case 32:
                MessageSender.getInstance().sendTaiXiuBet(2_000_000,
                        (byte) 1, (byte) 1);
                return;
            case 33:
                MessageSender.getInstance().sendTaiXiuBet(3_000_000,
                        (byte) 1, (byte) 1);
                return;
            case 34:
                MessageSender.getInstance().sendTaiXiuBet(4_000_000,
                        (byte) 1, (byte) 1);
                return;
            case 35:
                MessageSender.getInstance().sendTaiXiuBet(5_000_000,
                        (byte) 1, (byte) 1);
                return;
            case 41:
                MessageSender.getInstance().sendTaiXiuBet(1_000_000,
                        (byte) 0, (byte) 1);
                return;
            case 42:
                MessageSender.getInstance().sendTaiXiuBet(2_000_000,
                        (byte) 0, (byte) 1);
                return;
            case 43:
                MessageSender.getInstance().sendTaiXiuBet(3_000_000,
                        (byte) 0, (byte) 1);
                return;
            case 44:
                MessageSender.getInstance().sendTaiXiuBet(4_000_000,
                        (byte) 0, (byte) 1);
                return;
            case 45:
                MessageSender.getInstance().sendTaiXiuBet(5_000_000,
                        (byte) 0, (byte) 1);
                break;
            // Text that is not a number or is negative becomes 0, which then fails the rule below.
            // amountInput must already be set by case 11.
            case 111:
                int amount;
                try {
                    if ((amount = Integer.parseInt(this.amountInput.inputField
                            .getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                // Dialogs are closed before validation, so a rejected amount has to be entered
                // again through case 11 or 12.
                MainCanvas.closeAllDialogs();
                // Custom bets must be a positive multiple of 1000, at most 500000
                if (amount / 1000 <= 0 || amount % 1000 != 0
                        || amount > 500_000) {
                    MainCanvas.showMessage(
                            TextResources.BetAmountRuleMessage);
                    return;
                }
                // A valid custom bet goes to side 1 with a final byte of 0.
                MessageSender.getInstance().sendTaiXiuBet(amount,
                        (byte) 1, (byte) 0);
                return;
            // Same parsing and rule as case 111, but the bet goes to side 0.
            case 121:
                try {
                    if ((amount = Integer.parseInt(this.amountInput.inputField
                            .getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                MainCanvas.closeAllDialogs();
                if (amount / 1000 <= 0 || amount % 1000 != 0
                        || amount > 500_000) {
                    MainCanvas.showMessage(
                            TextResources.BetAmountRuleMessage);
                    return;
                }
                MessageSender.getInstance().sendTaiXiuBet(amount,
                        (byte) 0, (byte) 0);
                return;
            default:
        }
    }

    @Override
	public final void tick() {
        // Runs the inherited tick first, then the countdown, the delayed timeout message and the
        // poll.
        super.tick();
        // Decrements at most once per tick. Because lastTimeTick is set to the current tick time
        // rather than advanced by 1000, a late tick pushes the following second later instead of
        // catching up.
        if (MainCanvas.lastTickTime - this.lastTimeTick >= 1000L
                && this.timeLeft > 0) {
            this.lastTimeTick = MainCanvas.lastTickTime;
            this.timeLeft--;
            // Once the count is zero, lastTimeTick stops moving, which serves as the base for the
            // 3-second delay below.
            if (this.timeLeft == 0) {
                this.timeoutPending = true;
            }
        }
        // If the countdown hit zero at time 60000, code 2 is sent on the first tick at or after
        // 63000, and only once.
        if (this.timeoutPending
                && MainCanvas.lastTickTime - this.lastTimeTick >= 3000L) {
            MessageSender.getInstance().sendByteCode80((byte) 2);
            this.timeoutPending = false;
        }
        // Sends code 3 roughly every 5 seconds, whatever the countdown or roll state.
        if (MainCanvas.lastTickTime - this.lastPollTick >= 5000L) {
            this.lastPollTick = MainCanvas.lastTickTime;
            MessageSender.getInstance().sendByteCode80((byte) 3);
        }
    }

    @Override
	public final void handleHover() {
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }
        super.handleHover();
    }

    private void rollShownDice() {
        // Starting from -1, the shown side goes to 0 and then alternates 1, 0, 1, and so on. The
        // dice get new random frames each call.
        this.shownSide++;
        if (this.shownSide > 1) {
            this.shownSide = 0;
        }
        this.shownDice1 = RandomUtil.randomInt(6);
        this.shownDice2 = RandomUtil.randomInt(6);
        this.shownDice3 = RandomUtil.randomInt(6);
    }

    // States: 1 fast roll, 3 slowing roll until the shown side matches, 4 result shown
    @Override
	public final void updateState() {
        // The timer is incremented before any check, so the first call after a reset sees 1.
        this.stateTimer++;
        // State 1 rolls every 6 ticks below 12 (at 6), every 4 ticks from 12 to 19 (12 and 16),
        // and every 3 ticks from 20 on (21, 24, and so on). At tick 100 it hands over to state 3.
        if (this.state == 1) {
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        this.rollShownDice();
                    }
                } else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rollShownDice();
                    }
                } else if (this.stateTimer % 3 == 0) {
                    this.rollShownDice();
                }
            }
            if (this.stateTimer >= 100) {
                this.state = 3;
                this.stateTimer = 0;
                return;
            }
        } else if (this.state == 3) {
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rollShownDice();
                    }
                } else if (this.stateTimer % 6 == 0) {
                    this.rollShownDice();
                }
            }
            // Ends after tick 50 on the first tick where the last roll left the shown side equal
            // to resultSide. shownSide only takes 0 or 1 here, so this needs resultSide to be 0 or
            // 1.
            if (this.stateTimer > 50
                    && this.shownSide == this.resultSide) {
                this.state = 4;
                this.stateTimer = 0;
                return;
            }
        } else if (this.state == 4) {
            // After 200 ticks of showing the result, the table returns to idle with no side
            // highlighted and sends code 0.
            if (this.stateTimer == 200) {
                this.state = 0;
                this.stateTimer = 0;
                this.shownSide = -1;
                MessageSender.getInstance().sendByteCode80((byte) 0);
            }
            // On the first tick of state 4, and only if a bet was placed, plays effect 177 with
            // type 0 plus effect 76 when the result matches the bet side. Otherwise it plays 177
            // with type 1 plus effect 77.
            if (this.stateTimer == 1
                    && this.lastBetSide != -1) {
                if (this.resultSide == this.lastBetSide) {
                    this.playEffect((short) 177,
                            0, this.x + this.width / 2,
                            this.y + this.height / 2 + 10,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + 10);
                    this.playEffect((short) 76,
                            0, this.x + this.width / 2,
                            this.y + this.height / 2 + 10,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + 10);
                    return;
                }
                if (this.resultSide != this.lastBetSide) {
                    this.playEffect((short) 177,
                            1, this.x + this.width / 2,
                            this.y + this.height / 2 + 10,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + 10);
                    this.playEffect((short) 77,
                            0, this.x + this.width / 2,
                            this.y + this.height / 2 + 10,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the result and real dice. With startRoll set, it restarts the animation from state 1
     * at timer 0. The shown dice always take the real faces minus one, so dice 4, 1, 6 become
     * frames 3, 0, 5 even when no roll starts.
     */
    public final void setResult(byte resultSide, byte dice1, byte dice2, byte dice3,
            boolean startRoll) {
        this.resultSide = resultSide;
        this.dice1 = dice1;
        this.dice2 = dice2;
        this.dice3 = dice3;
        if (startRoll) {
            this.state = 1;
            this.stateTimer = 0;
        }
        this.shownDice1 = dice1 - 1;
        this.shownDice2 = dice2 - 1;
        this.shownDice3 = dice3 - 1;
    }

    /**
     * Replaces both pools, the placed amount and the bet side together; paint picks them up on the
     * next frame.
     */
    public final void setBets(int taiAmount, int xiuAmount, int minAmount, byte lastBetSide) {
        this.taiAmount = taiAmount;
        this.xiuAmount = xiuAmount;
        this.minAmount = minAmount;
        this.lastBetSide = lastBetSide;
    }

    /**
     * Updates only the two pool amounts, leaving the placed amount and side unchanged.
     */
    public final void setAmounts(int taiAmount, int xiuAmount) {
        this.taiAmount = taiAmount;
        this.xiuAmount = xiuAmount;
    }

    /**
     * Wraps the effect in a BossAttacks and adds it to the inherited effects list. The callers
     * pass the same start and end point, the panel centre shifted down 10 pixels, so (x+130,
     * y+117) for this panel.
     */
    private void playEffect(short effectNum, int effType, int fromX, int fromY, int toX, int toY) {
        BossAttacks effect = new BossAttacks(effectNum, (byte) effType, fromX,
                fromY, toX, toY, (byte) 0, null);
        super.effects.add(effect);
    }

    /**
     * Empty; cinitclone calls it during static setup.
     */
    public static void reset() {
    }

    public static void cinitclone() {
        Loader.load(52);
        reset();
    }

    /**
     * Drops the static instance reference.
     */
    public static void clears() {
        instance = null;
    }

}
