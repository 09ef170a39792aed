/*
 * Shows a two-sided dice betting panel with a countdown, a running total for each side, the
 * player's own bet and three dice. Button releases arrive in onRelease as action ids and lead
 * through option lists and input dialogs to MessageSender.sendBet calls. update() runs on
 * wall-clock time: it counts the timer down and sends periodic sendMarker calls. tick() runs on
 * frame counts: it animates a roll through active_tick phases 1, 3 and 4 and then back to 0.
 * setDiceResult starts that roll, and drawWidgets reads the shared state to choose between the
 * shuffling faces and the final dice.
 */
package unnamed;

/**
 * The buttons, parentMenu, defaultButton, effects, active_tick and tickCount fields used below are
 * inherited rather than declared here.
 */
public final class SicBoPanel extends LuckyWheel {

    private String title = "";

    public static SicBoPanel instance;

    private int panelX;

    private int panelY;

    private int panelWidth;

    private int panelHeight;

    private Widget closeButton;

    private Widget taiButton;

    private Widget xiuButton;

    private Widget taiAmountButton;

    private Widget taiTimesButton;

    private Widget taiCustomAmountButton;

    private Widget taiCustomTimesButton;

    private Widget xiuAmountButton;

    private Widget xiuTimesButton;

    private Widget xiuAmount1MButton;

    private Widget xiuAmount2MButton;

    private Widget xiuAmount3MButton;

    private Widget xiuAmount4MButton;

    private Widget xiuAmount5MButton;

    private Widget xiuTimes1MButton;

    private Widget xiuTimes2MButton;

    private Widget xiuTimes3MButton;

    private Widget xiuTimes4MButton;

    private Widget xiuTimes5MButton;

    private Animation resultSprite;

    private Animation diceSprite;

    private int taiTotal = 1600000;

    private int xiuTotal = 160000;

    private int betTotal = 600000;

    /**
     * Countdown shown above the dice, lowered by one for each 1000 ms that update() sees; it stops
     * at 0.
     */
    private short timer = 60;

    /**
     * Side label for the player: -1 draws "...", 0 draws textXiuBet and any other value draws
     * textTaiBet; at reveal it is compared with resultWin to pick the effect.
     */
    private byte countYLL = -1;

    /**
     * Winning side: 1 marks the left sprite and 0 the right one; phase 3 of tick() waits until
     * diceIndex equals it.
     */
    private byte resultWin = 1;

    /**
     * Dice values are 1-based; they are drawn as sprite frame die - 1.
     */
    private byte die1 = 1;

    private byte die2 = 2;

    private byte die3 = 3;

    /**
     * Dialog opened by action 11 or 12; actions 111 and 121 read its text, so one of those must
     * have run first.
     */
    private PromptDialog input;

    /**
     * Time of the last countdown step; it stops moving once timer reaches 0, so the 3000 ms wait
     * in update() is measured from that moment.
     */
    private long moveTime;

    /**
     * Time of the last periodic marker 3 sent by update().
     */
    private long playTime;

    /**
     * Set when the countdown reaches 0 and cleared once marker 2 has been sent, so that marker
     * goes out only once per countdown.
     */
    private boolean interpolating = false;

    /**
     * Side highlighted while the dice shuffle: -1 shows no highlight, and rollDice flips it
     * between 0 and 1.
     */
    private int diceIndex = -1;

    /**
     * 0-based dice frames drawn in every phase except 4.
     */
    private int faceIndex1 = 0;

    private int faceIndex2 = 1;

    private int faceIndex3 = 2;

    public SicBoPanel(final String title, final int taiTotal, final int xiuTotal, final int betTotal, final byte yll, final short countdown) {
        this.title = title;
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
        this.betTotal = betTotal;
        this.countYLL = yll;
        this.timer = countdown;
        this.panelWidth = 260;
        this.panelHeight = 215;
        // Centres the 260 x 215 panel on screen, so panelX and panelY are fixed for the life of
        // the panel and all later drawing offsets are relative to them.
        this.panelX = GameLoop.centerX - this.panelWidth / 2;
        this.panelY = GameLoop.centerY - this.panelHeight / 2;
        this.closeButton = new Widget(TextResources.textClose, -1, this);
        this.taiButton = new Widget(TextResources.textBet, 1, this);
        this.xiuButton = new Widget(TextResources.textAllIn, 2, this);
        // Left button sits at a quarter of the width and right button at three quarters, both 190
        // px below the panel top.
        this.taiButton.configure(this.panelX + this.panelWidth / 4, this.panelY + 190, null, TextResources.textBet);
        this.xiuButton.configure(this.panelX + this.panelWidth / 4 * 3, this.panelY + 190, null, TextResources.textAllIn);
        (this.buttons = new ObjectList()).add(this.taiButton);
        this.buttons.add(this.xiuButton);
        this.buttons.add(this.closeButton);
        // With pointer input the close button is placed beside the title bar; without it, the
        // close button becomes the default action instead of getting a position.
        if (MainCanvas.hasPointerEvents) {
            this.closeButton.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY + 10 + 8, MenuPanel.imageSetA, "");
        }
        else {
            this.defaultButton = this.closeButton;
        }
        this.resultSprite = new Animation(GameImage.loadScaled("/interface/taixiu.png"), 4);
        this.diceSprite = new Animation(GameImage.loadScaled("/interface/xucxac.png"), 6);
        // These widgets are never added to buttons; they only appear in option lists from
        // onRelease, and their ids (11, 12, 111, 121, 21, 22, 31-35, 41-45) select the cases
        // there.
        this.taiAmountButton = new Widget(TextResources.textBet + " " + TextResources.textTaiBet, 11, this);
        this.taiTimesButton = new Widget(TextResources.textBet + " " + TextResources.textXiuBet, 12, this);
        this.taiCustomAmountButton = new Widget(TextResources.textBet, 111, this);
        this.taiCustomTimesButton = new Widget(TextResources.textBet, 121, this);
        this.xiuAmountButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet, 21, this);
        this.xiuAmount1MButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet + " 1M", 31, this);
        this.xiuAmount2MButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet + " 2M", 32, this);
        this.xiuAmount3MButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet + " 3M", 33, this);
        this.xiuAmount4MButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet + " 4M", 34, this);
        this.xiuAmount5MButton = new Widget(TextResources.textAllIn + " " + TextResources.textTaiBet + " 5M", 35, this);
        this.xiuTimesButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet, 22, this);
        this.xiuTimes1MButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet + " 1M", 41, this);
        this.xiuTimes2MButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet + " 2M", 42, this);
        this.xiuTimes3MButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet + " 3M", 43, this);
        this.xiuTimes4MButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet + " 4M", 44, this);
        this.xiuTimes5MButton = new Widget(TextResources.textAllIn + " " + TextResources.textXiuBet + " 5M", 45, this);
        // Both timers start now, so the first countdown step and the first marker 3 come 1 s and 5
        // s after construction.
        this.moveTime = System.currentTimeMillis();
        this.playTime = System.currentTimeMillis();
        this.faceIndex1 = MathUtil.randomBelow(6);
        this.faceIndex2 = MathUtil.randomBelow(6);
        this.faceIndex3 = MathUtil.randomBelow(6);
        this.diceIndex = -1;
        // Phase 0 is idle: tick() only counts frames and drawWidgets shows the random faces chosen
        // just above.
        this.active_tick = 0;
    }
    public final void drawWidgets(final Painter painter) {
        // The parent menu is drawn first so this panel appears on top of it.
        if (this.parentMenu != null) {
            this.parentMenu.drawWidgets(painter);
        }
        MainCanvas.translateView(painter);
        MenuPanel.drawHeader(painter, GameLoop.screenWidth - 78, 4 + GameWorld.statusOffset, false);
        InterfaceRenderer.drawScrollBar(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        painter.setColor(-2573687);
        painter.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
        InterfaceRenderer.drawOutlinedText(painter, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);
        InterfaceRenderer.drawOutlinedText(painter, new StringBuffer().append(this.timer).toString(), GameLoop.centerX, this.panelY + 35, 2, 1, 7);
        // With a 260 px panel, taiX = panelX + 50 and xiuX (below) = panelX + 210, so each side
        // sits 15 px outside its quarter line.
        final int taiX = this.panelX + this.panelWidth / 4 - 15;
        final int spriteY = this.panelY + 60;
        this.resultSprite.draw(0, taiX, spriteY, 0, 3, painter);
        InterfaceRenderer.drawSlotFrame(painter, taiX - 30, spriteY + 40, 60, 15, (byte)1, 4);
        // Totals below 1,000,000 use formatAmount; larger ones use formatCompact so they fit the
        // 60 px frame.
        Fonts.amountFont.drawText(painter, (this.taiTotal < 1000000) ? InterfaceRenderer.formatAmount((long) this.taiTotal) : InterfaceRenderer.formatCompact((long) this.taiTotal), taiX, spriteY + 40 + 2, 2);
        final int xiuX = this.panelX + this.panelWidth / 4 * 3 + 15;
        this.resultSprite.draw(2, xiuX, spriteY, 0, 3, painter);
        InterfaceRenderer.drawSlotFrame(painter, xiuX - 30, spriteY + 40, 60, 15, (byte)1, 4);
        Fonts.amountFont.drawText(painter, (this.xiuTotal < 1000000) ? InterfaceRenderer.formatAmount((long) this.xiuTotal) : InterfaceRenderer.formatCompact((long) this.xiuTotal), xiuX, spriteY + 40 + 2, 2);
        final int labelX = GameLoop.centerX + 2;
        int labelY = this.panelY + 150;
        String s = TextResources.textBetPlaced;
        Fonts.FontRenderer.drawText(painter, s, labelX, labelY, 1);
        Fonts.labelFont.drawText(painter, InterfaceRenderer.formatAmount((long) this.betTotal), labelX + 2, labelY, 0);
        labelY += 15;
        s = TextResources.textDoor;
        Fonts.FontRenderer.drawText(painter, s, labelX, labelY, 1);
        if (this.countYLL == -1) {
            s = "...";
        }
        else if (this.countYLL == 0) {
            s = TextResources.textXiuBet;
        }
        else {
            s = TextResources.textTaiBet;
        }
        Fonts.labelFont.drawText(painter, s, labelX + 2, labelY, 0);
        final int diceX = GameLoop.centerX;
        // Phase 4 shows the server's dice and highlights the winning side; every other phase shows
        // the shuffling faces with the alternating diceIndex highlight.
        if (this.active_tick == 4) {
            final int diceY = this.panelY + 100;
            this.diceSprite.draw(this.die1 - 1, diceX - 18, diceY - 5, 0, 3, painter);
            this.diceSprite.draw(this.die2 - 1, diceX + 20, diceY + 5, 0, 3, painter);
            this.diceSprite.draw(this.die3 - 1, diceX - 5, diceY + 20, 0, 3, painter);
            if (this.resultWin != -1) {
                final int markY = this.panelY + 60;
                if (this.resultWin == 1) {
                    this.resultSprite.draw(1, taiX, markY, 0, 3, painter);
                }
                else if (this.resultWin == 0) {
                    this.resultSprite.draw(3, xiuX, markY, 0, 3, painter);
                }
            }
        }
        else if (this.active_tick != 4) {
            final int diceY = this.panelY + 100;
            this.diceSprite.draw(this.faceIndex1, diceX - 18, diceY - 5, 0, 3, painter);
            this.diceSprite.draw(this.faceIndex2, diceX + 20, diceY + 5, 0, 3, painter);
            this.diceSprite.draw(this.faceIndex3, diceX - 5, diceY + 20, 0, 3, painter);
            if (this.diceIndex != -1) {
                final int markY = this.panelY + 60;
                if (this.diceIndex == 1) {
                    this.resultSprite.draw(1, taiX, markY, 0, 3, painter);
                }
                else if (this.diceIndex == 0) {
                    this.resultSprite.draw(3, xiuX, markY, 0, 3, painter);
                }
            }
        }
        // Buttons and effects are drawn last so they stay above the dice and sprites.
        for (int i = 0; i < this.buttons.size(); ++i) {
            final Widget widget;
            (widget = (Widget) this.buttons.get(i)).draw(painter, widget.x, widget.y);
        }
        this.paintEffects(painter);
    }
    /**
     * Dispatches on the ids given to the widgets in the constructor. Ids 1 and 2 open second-level
     * lists; 11 and 12 open an input dialog; 21 and 22 open preset lists. Ids 31-35 and 41-45 send
     * fixed bets of 1M to 5M, with side byte 1 and 0 respectively. Ids 111 and 121 validate typed
     * input and send it with side 1 and 0.
     */
    public final void onRelease(final int actionId, final int param) {
        switch (actionId) {
            case -1: {
                // Close returns to the parent menu when there is one, activating it from its own
                // parent; otherwise it falls back to the chat panel.
                if (this.parentMenu != null) {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                    break;
                }
                MainCanvas.chatPanel.enter();
                break;
            }
            case 1: {
                final ObjectList list;
                (list = new ObjectList()).add(this.taiAmountButton);
                list.add(this.taiTimesButton);
                MainCanvas.partyMenu.showOptions(list, 2, TextResources.textBet);
                break;
            }
            case 2: {
                final ObjectList list2;
                (list2 = new ObjectList()).add(this.xiuAmountButton);
                list2.add(this.xiuTimesButton);
                MainCanvas.partyMenu.showOptions(list2, 2, TextResources.textAllIn);
                break;
            }
            case 11: {
                // The dialog's confirm widget carries id 111, so confirming it comes back to this
                // method with case 111.
                this.input = MainCanvas.createInputBox(TextResources.msgEnterBetAmount, this.taiCustomAmountButton, TextResources.textBet + " " + TextResources.textTaiBet);
                MainCanvas.popupDialog = this.input;
                break;
            }
            case 12: {
                this.input = MainCanvas.createInputBox(TextResources.msgEnterBetAmount, this.taiCustomTimesButton, TextResources.textBet + " " + TextResources.textXiuBet);
                MainCanvas.popupDialog = this.input;
                break;
            }
            case 21: {
                final ObjectList list3;
                (list3 = new ObjectList()).add(this.xiuAmount1MButton);
                list3.add(this.xiuAmount2MButton);
                list3.add(this.xiuAmount3MButton);
                list3.add(this.xiuAmount4MButton);
                list3.add(this.xiuAmount5MButton);
                MainCanvas.partyMenu.showOptions(list3, 2, TextResources.textAllIn + " " + TextResources.textTaiBet);
                break;
            }
            case 22: {
                final ObjectList list4;
                (list4 = new ObjectList()).add(this.xiuTimes1MButton);
                list4.add(this.xiuTimes2MButton);
                list4.add(this.xiuTimes3MButton);
                list4.add(this.xiuTimes4MButton);
                list4.add(this.xiuTimes5MButton);
                MainCanvas.partyMenu.showOptions(list4, 2, TextResources.textAllIn + " " + TextResources.textXiuBet);
                break;
            }
            case 31: {
                // Preset bets pass 1 as the third argument, while typed bets in cases 111 and 121
                // pass 0.
                MessageSender.getInstance().sendBet(1000000, (byte)1, (byte)1);
                break;
            }
            case 32: {
                MessageSender.getInstance().sendBet(2000000, (byte)1, (byte)1);
                break;
            }
            case 33: {
                MessageSender.getInstance().sendBet(3000000, (byte)1, (byte)1);
                break;
            }
            case 34: {
                MessageSender.getInstance().sendBet(4000000, (byte)1, (byte)1);
                break;
            }
            case 35: {
                MessageSender.getInstance().sendBet(5000000, (byte)1, (byte)1);
                break;
            }
            case 41: {
                MessageSender.getInstance().sendBet(1000000, (byte)0, (byte)1);
                break;
            }
            case 42: {
                MessageSender.getInstance().sendBet(2000000, (byte)0, (byte)1);
                break;
            }
            case 43: {
                MessageSender.getInstance().sendBet(3000000, (byte)0, (byte)1);
                break;
            }
            case 44: {
                MessageSender.getInstance().sendBet(4000000, (byte)0, (byte)1);
                break;
            }
            case 45: {
                MessageSender.getInstance().sendBet(5000000, (byte)0, (byte)1);
                break;
            }
            case 111: {
                int betValue;
                try {
                    // Negative numbers and text that does not parse both become 0, and the check
                    // below always rejects 0.
                    if ((betValue = Integer.parseInt(this.input.inputField.getText())) < 0) {
                        betValue = 0;
                    }
                }
                catch (Exception ex) {
                    betValue = 0;
                }
                MainCanvas.closeDialogs();
                // custom bets must be whole thousands, at most 500000
                if (betValue / 1000 > 0 && betValue % 1000 == 0 && betValue <= 500000) {
                    MessageSender.getInstance().sendBet(betValue, (byte)1, (byte)0);
                    return;
                }
                MainCanvas.showMessage(TextResources.msgBetRange);
                return;
            }
            case 121: {
                int betValue2;
                try {
                    if ((betValue2 = Integer.parseInt(this.input.inputField.getText())) < 0) {
                        betValue2 = 0;
                    }
                }
                catch (Exception ex2) {
                    betValue2 = 0;
                }
                // Same checks as case 111, but the bet goes to side 0.
                MainCanvas.closeDialogs();
                if (betValue2 / 1000 > 0 && betValue2 % 1000 == 0 && betValue2 <= 500000) {
                    MessageSender.getInstance().sendBet(betValue2, (byte)0, (byte)0);
                    return;
                }
                MainCanvas.showMessage(TextResources.msgBetRange);
                return;
            }
            default:
                break;
        }
    }
    public final void update() {
        super.update();
        // At most one step per frame, and moveTime jumps to the current frame time. A stall of
        // several seconds therefore costs only one count, not several.
        if (MainCanvas.lastFrameTime - this.moveTime >= 1000L && this.timer > 0) {
            this.moveTime = MainCanvas.lastFrameTime;
            --this.timer;
            if (this.timer == 0) {
                this.interpolating = true;
            }
        }
        // Marker 2 follows 3000 ms after the timer hits 0. If it reached 0 at time T, the marker
        // goes out on the first frame at or after T + 3000.
        if (this.interpolating && MainCanvas.lastFrameTime - this.moveTime >= 3000L) {
            MessageSender.getInstance().sendMarker((byte)2);
            this.interpolating = false;
        }
        // Marker 3 repeats every 5000 ms, whatever the countdown or animation state.
        if (MainCanvas.lastFrameTime - this.playTime >= 5000L) {
            this.playTime = MainCanvas.lastFrameTime;
            MessageSender.getInstance().sendMarker((byte)3);
        }
    }
    /**
     * Each panel button updates before the inherited hover handling runs.
     */
    public final void updateHover() {
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).update();
            }
        }
        super.updateHover();
    }
    /**
     * Starting from -1 the highlight goes 0, 1, 0, 1 and so on. Each call also picks three new
     * faces with randomBelow(6), matching the 6-frame dice sprite.
     */
    private void rollDice() {
        ++this.diceIndex;
        if (this.diceIndex > 1) {
            this.diceIndex = 0;
        }
        this.faceIndex1 = MathUtil.randomBelow(6);
        this.faceIndex2 = MathUtil.randomBelow(6);
        this.faceIndex3 = MathUtil.randomBelow(6);
    }
    /**
     * tickCount is raised before any test, so the first frame of a phase sees 1, not 0.
     */
    public final void tick() {
        ++this.tickCount;
        // Phase 1 speeds up the shuffle. It rolls at tick 6, then at 12 and 16, then every 3 ticks
        // from 21 to 99, and moves to phase 3 at tick 100.
        if (this.active_tick == 1) {
            if (this.tickCount >= 0) {
                if (this.tickCount < 12) {
                    if (this.tickCount % 6 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.tickCount < 20) {
                    if (this.tickCount % 4 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.tickCount % 3 == 0) {
                    this.rollDice();
                }
            }
            if (this.tickCount >= 100) {
                this.active_tick = 3;
                this.tickCount = 0;
            }
        }
        else if (this.active_tick == 3) {
            if (this.tickCount >= 0) {
                if (this.tickCount < 20) {
                    if (this.tickCount % 4 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.tickCount % 6 == 0) {
                    this.rollDice();
                }
            }
            // This exit can only be taken when resultWin is 0 or 1, the only values rollDice gives
            // diceIndex.
            if (this.tickCount > 50 && this.diceIndex == this.resultWin) {
                this.active_tick = 4;
                this.tickCount = 0;
            }
        }
        else if (this.active_tick == 4) {
            // The result stays shown for 200 ticks. The panel then returns to idle, clears the
            // highlight and reports with marker 0.
            if (this.tickCount == 200) {
                this.active_tick = 0;
                this.tickCount = 0;
                this.diceIndex = -1;
                MessageSender.getInstance().sendMarker((byte)0);
            }
            // Runs once, on the first frame of phase 4, and only if the player has a side. A
            // matching side adds effect 177 variant 0 with 76; otherwise it adds 177 variant 1
            // with 77. Both are centred 10 px below the panel centre.
            if (this.tickCount == 1 && this.countYLL != -1) {
                if (this.resultWin == this.countYLL) {
                    this.addEffect((short)177, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.addEffect((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
                else if (this.resultWin != this.countYLL) {
                    this.addEffect((short)177, 1, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.addEffect((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
            }
        }
    }
    /**
     * Stores the result in every case, but only restarts the roll from phase 1 when kiemTra is
     * true. Without the flag the idle faces still show the new dice, because they are converted to
     * 0-based frames below.
     */
    public final void setDiceResult(final byte resultWin, final byte die1, final byte die2, final byte die3, final boolean kiemTra) {
        this.resultWin = resultWin;
        this.die1 = die1;
        this.die2 = die2;
        this.die3 = die3;
        if (kiemTra) {
            this.active_tick = 1;
            this.tickCount = 0;
        }
        this.faceIndex1 = die1 - 1;
        this.faceIndex2 = die2 - 1;
        this.faceIndex3 = die3 - 1;
    }
    /**
     * Replaces all four values shown under the sprites and in the labels.
     */
    public final void setBets(final int taiTotal, final int xiuTotal, final int betTotal, final byte countYLL) {
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
        this.betTotal = betTotal;
        this.countYLL = countYLL;
    }
    /**
     * Updates only the two side totals; the player's bet and side label are kept.
     */
    public final void setBetAmounts(final int taiTotal, final int xiuTotal) {
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
    }
    /**
     * The effect starts and ends at the same point in every call here. It is appended to the
     * inherited effects list, which paintEffects draws at the end of drawWidgets.
     */
    private void addEffect(final short effectId, final int variant, final int x1, final int y1, final int x2, final int y2) {
        final ActorBehavior fx = new ActorBehavior(effectId, (byte)variant, x1, y1, x2, y2, (byte)0, null);
        this.effects.add(fx);
    }
    public static void noop() {
    }
    /**
     * Called from the static initializer below after Loader.addValue(52).
     */
    public static void initStatics() {
        Loader.addValue(52);
        noop();
    }

    /**
     * Drops the shared instance reference; any open panel object itself is not touched.
     */
    public static void clears() {
        SicBoPanel.instance = null;
    }
    static {
        // Registers the class with Static.regClass(137) and runs initStatics when the class is
        // first loaded.
        Static.regClass(137);
        initStatics();
    }
}
