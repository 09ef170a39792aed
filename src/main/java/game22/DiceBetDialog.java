/*
 * Runs a three-dice betting dialog with two sides, drawn over the previous scene, and sends bet
 * and action packets through PacketSender3. The constructor lays out the panel and buttons and
 * seeds random dice faces. handleDrag turns button ids into sub-menus, an amount input dialog or
 * bet packets. reset keeps wall-clock timing: a one-second countdown, a delayed action once it
 * reaches zero, and a periodic action every five seconds. setResult stores an outcome and can
 * start a roll, which advanceState then steps through states 1, 3 and 4 per tick while drawInfo
 * shows either the shuffling faces or the final dice.
 */
package game22;

public final class DiceBetDialog extends LuckyWheelScene {

    private String title;
    public static DiceBetDialog instance;
    private int left, top, width, height;

    private ButtonWidget backButton12;
    private ButtonWidget taiButton;
    private ButtonWidget xiuButton;
    private ButtonWidget taiOption1Button;
    private ButtonWidget taiOption2Button;
    private ButtonWidget taiCustomButton;
    private ButtonWidget taiCustomAltButton;
    private ButtonWidget xiuOption1Button;
    private ButtonWidget xiuOption2Button;
    private ButtonWidget xiuAmount1MButton;
    private ButtonWidget xiuAmount2MButton;
    private ButtonWidget xiuAmount3MButton;
    private ButtonWidget xiuAmount4MButton;
    private ButtonWidget xiuAmount5MButton;
    private ButtonWidget xiuAltAmount1MButton;
    private ButtonWidget xiuAltAmount2MButton;
    private ButtonWidget xiuAltAmount3MButton;
    private ButtonWidget xiuAltAmount4MButton;
    private ButtonWidget xiuAltAmount5MButton;

    private FrameSequence headerSprite;
    private FrameSequence diceSprite;

    /**
     * Totals drawn under each side's column; replaced by the constructor, setPlayerState and
     * setBetAmounts.
     */
    private int taiBet = 1600000;
    private int xiuBet = 160000;
    private int jackpot = 600000;
    /**
     * Seconds drawn at the top of the panel; reset lowers it by one per elapsed second and stops
     * at zero.
     */
    private short countdown = 60;
    /**
     * -1 means no side chosen; otherwise 1 or 0, the same side codes compared against resultSide
     * and sent as the side argument of sendTaiXiuBet.
     */
    private byte playerChoice = -1;
    private byte resultSide = 1;
    /**
     * Result faces are 1-based; drawInfo subtracts one to get a diceSprite frame.
     */
    private byte resultDie1 = 1;
    private byte resultDie2 = 2;
    private byte resultDie3 = 3;
    private DialogBox inputField;
    private long lastCountdownTick;
    private long lastBroadcastTick;
    /**
     * Set when the countdown reaches zero and cleared once reset has sent the delayed action, so
     * that action goes out only once per countdown.
     */
    private boolean resultPending;
    /**
     * -1 means no column highlighted; during a roll it alternates 0 and 1 and picks which side's
     * header is highlighted.
     */
    private int rollStep;
    /**
     * 0-based diceSprite frame indices drawn in every state except 4.
     */
    private int shownDice1;
    private int shownDice2;
    private int shownDice3;

    public static void staticNoop() {
    }

    public static void initStaticFields() {
        IntList.add(52);
        staticNoop();
    }

    public static void clears() {
        instance = null;
    }

    /**
     * Takes the title, the two side totals, the jackpot, the player's side and the countdown
     * seconds, and centres a 260x215 panel; for example centerX 160 gives left = 160 - 130 = 30.
     */
    public DiceBetDialog(String s, int i, int j, int k, byte choice, short seconds) {
        title = "";
        resultPending = false;
        rollStep = -1;
        shownDice1 = 0;
        shownDice2 = 1;
        shownDice3 = 2;
        title = s;
        taiBet = i;
        xiuBet = j;
        jackpot = k;
        playerChoice = choice;
        countdown = seconds;
        height = 215;
        width = 260;
        left = GameCanvas.centerX - width / 2;
        top = GameCanvas.centerY - height / 2;
        // Each id given here (-1, 1, 2, 11, 12, 21, 22, 31–35, 41–45, 111, 121) has a matching
        // case in handleDrag; only the two side buttons and the close button join the scene's own
        // buttons list.
        backButton12 = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        taiButton = new ButtonWidget(GameTextTable.taiLabel, 1, this);
        xiuButton = new ButtonWidget(GameTextTable.xiuLabel, 2, this);
        taiButton.configure(left + width / 4, top + 190, null, GameTextTable.taiLabel);
        xiuButton.configure(left + width / 4 * 3, top + 190, null, GameTextTable.xiuLabel);
        buttons = new ObjectList();
        buttons.add(taiButton);
        buttons.add(xiuButton);
        buttons.add(backButton12);
        // With pointer input the close button is placed near the title bar; without it the button
        // is not positioned and is stored in the inherited fireImages field instead.
        if (MainCanvas.hasPointerEvents) {
            backButton12.configure(left + (width / 2 + 60), (top + 10 + 8), GamePanel.buttonA, "");
        } else {
            fireImages = backButton12;
        }
        headerSprite = new FrameSequence(Picture.loadFromResource("/interface/taixiu.png"), 4);
        diceSprite = new FrameSequence(Picture.loadFromResource("/interface/xucxac.png"), 6);
        taiOption1Button = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.taiLabel)).append(" ").append(GameTextTable.option1Label).toString(), 11, this);
        taiOption2Button = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.taiLabel)).append(" ").append(GameTextTable.option2Label).toString(), 12, this);
        // These two are not drawn by the dialog; cases 11 and 12 hand them to createInputDialog,
        // and their ids 111 and 121 select the amount-parsing branches in handleDrag.
        taiCustomButton = new ButtonWidget(GameTextTable.taiLabel, 111, this);
        taiCustomAltButton = new ButtonWidget(GameTextTable.taiLabel, 121, this);
        xiuOption1Button = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).toString(), 21, this);
        // Five fixed-amount buttons per option; ids 31–35 and 41–45 map to 1,000,000 through
        // 5,000,000 in handleDrag.
        xiuAmount1MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).append(" 1M").toString(), 31, this);
        xiuAmount2MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).append(" 2M").toString(), 32, this);
        xiuAmount3MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).append(" 3M").toString(), 33, this);
        xiuAmount4MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).append(" 4M").toString(), 34, this);
        xiuAmount5MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).append(" 5M").toString(), 35, this);
        xiuOption2Button = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).toString(), 22, this);
        xiuAltAmount1MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).append(" 1M").toString(), 41, this);
        xiuAltAmount2MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).append(" 2M").toString(), 42, this);
        xiuAltAmount3MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).append(" 3M").toString(), 43, this);
        xiuAltAmount4MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).append(" 4M").toString(), 44, this);
        xiuAltAmount5MButton = new ButtonWidget(new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).append(" 5M").toString(), 45, this);
        // Both timers start at construction, so the first countdown step and the first periodic
        // action each come a full interval later.
        lastCountdownTick = System.currentTimeMillis();
        lastBroadcastTick = System.currentTimeMillis();
        shownDice1 = MathUtils.randomBelow(6);
        shownDice2 = MathUtils.randomBelow(6);
        shownDice3 = MathUtils.randomBelow(6);
        rollStep = -1;
        // State 0 is idle: advanceState only counts ticks until setResult starts a roll.
        state = 0;
    }

    /**
     * Renders the whole dialog each frame; which dice and highlight are shown depends on state and
     * rollStep.
     */
    public final void drawInfo(Painter g) {
        // The previous scene is painted first so this panel appears on top of it.
        if (previous != null) {
            previous.drawInfo(g);
        }
        MainCanvas.resetClip(g);
        GamePanel.drawInfoBox(g, GameCanvas.screenWidth - 78, 4 + WorldScreen.infoOffsetY, false);
        InterfaceDrawer.drawPanelFrame(g, left, top, width, height, 0);
        g.setColor(-2573687);
        g.fillRoundRect(left + width / 2 - 60, top + 10, 120, 16);
        InterfaceDrawer.drawTextShadow8(g, title, left + width / 2, top + 12, 2, 6, 5);
        InterfaceDrawer.drawTextShadow8(g, new StringBuffer(String.valueOf(countdown)).toString(), GameCanvas.centerX, top + 35, 2, 1, 7);
        // i is the left column's x; its header uses frame 0 and the right column's frame 2, and
        // frames 1 and 3 replace them when a side is highlighted.
        int i = left + width / 4 - 15;
        int j = top + 60;
        headerSprite.drawFrame(0, i, j, 0, 3, g);
        InterfaceDrawer.drawSlotFrame(g, i - 30, j + 40, 60, 15, (byte) 1, 4);
        String s;
        // Amounts below 1,000,000 use formatAmount and larger ones formatCompact; the defaults
        // 160000 and 1600000 take one branch each.
        if (taiBet < 1000000) {
            s = InterfaceDrawer.formatAmount((long) taiBet);
        } else {
            s = InterfaceDrawer.formatCompact((long) taiBet);
        }
        Fonts.amountFont.drawText(g, s, i, j + 40 + 2, 2);
        int xiuX = left + width / 4 * 3 + 15;
        headerSprite.drawFrame(2, xiuX, j, 0, 3, g);
        InterfaceDrawer.drawSlotFrame(g, xiuX - 30, j + 40, 60, 15, (byte) 1, 4);
        String s1;
        if (xiuBet < 1000000) {
            s1 = InterfaceDrawer.formatAmount((long) xiuBet);
        } else {
            s1 = InterfaceDrawer.formatCompact((long) xiuBet);
        }
        Fonts.amountFont.drawText(g, s1, xiuX, j + 40 + 2, 2);
        // Labels and their values share labelX, with each value 2 px to the right of it.
        int labelX = GameCanvas.centerX + 2;
        int labelY = top + 150;
        Fonts.FontRenderer.drawText(g, GameTextTable.jackpotLabel, labelX, labelY, 1);
        Fonts.valueFont.drawText(g, InterfaceDrawer.formatAmount((long) jackpot), labelX + 2, labelY, 0);
        Fonts.FontRenderer.drawText(g, GameTextTable.countdownLabel, labelX, labelY + 15, 1);
        // The second value line shows "..." before a side is chosen, option2Label for side 0 and
        // option1Label for side 1.
        if (playerChoice == -1) {
            Fonts.valueFont.drawText(g, "...", labelX + 2, labelY + 15, 0);
        } else if (playerChoice == 0) {
            Fonts.valueFont.drawText(g, GameTextTable.option2Label, labelX + 2, labelY + 15, 0);
        } else {
            Fonts.valueFont.drawText(g, GameTextTable.option1Label, labelX + 2, labelY + 15, 0);
        }
        int k = GameCanvas.centerX;
        if (state == 4) {
            // final result: show the real dice and mark the winning side
            int l = top + 100;
            // resultSide 1 highlights the left column and 0 the right; any other value, including
            // -1, highlights neither.
            diceSprite.drawFrame(resultDie1 - 1, k - 18, l - 5, 0, 3, g);
            diceSprite.drawFrame(resultDie2 - 1, k + 20, l + 5, 0, 3, g);
            diceSprite.drawFrame(resultDie3 - 1, k - 5, l + 20, 0, 3, g);
            if (resultSide != -1) {
                j = top + 60;
                if (resultSide == 1) {
                    headerSprite.drawFrame(1, i, j, 0, 3, g);
                } else if (resultSide == 0) {
                    headerSprite.drawFrame(3, xiuX, j, 0, 3, g);
                }
            }
        } else if (state != 4) {
            // While idle or rolling, the shuffling faces are drawn and rollStep picks the
            // highlight, the same value advanceState waits to match against resultSide.
            int i1 = top + 100;
            diceSprite.drawFrame(shownDice1, k - 18, i1 - 5, 0, 3, g);
            diceSprite.drawFrame(shownDice2, k + 20, i1 + 5, 0, 3, g);
            diceSprite.drawFrame(shownDice3, k - 5, i1 + 20, 0, 3, g);
            if (rollStep != -1) {
                j = top + 60;
                if (rollStep == 1) {
                    headerSprite.drawFrame(1, i, j, 0, 3, g);
                } else if (rollStep == 0) {
                    headerSprite.drawFrame(3, xiuX, j, 0, 3, g);
                }
            }
        }
        // Buttons draw at their stored positions, so the close button only sits on the panel when
        // it was configured for pointer input.
        for (int j1 = 0; j1 < buttons.size(); j1++) {
            ButtonWidget l2;
            j = (l2 = (ButtonWidget) buttons.get(j1)).posX;
            k = l2.posY;
            l2.drawButton(g, j, k);
        }

        // Draws the effects that queueEffect adds once a result is shown.
        drawEffects(g);
    }

    public final void handleDrag(int i, int j) {
        switch (i) {
            // Closing returns to the previous scene, entered with its own predecessor, or closes
            // the chat box when there is none.
            case -1:
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    MainCanvas.chatBox.close();
                }
                return;
            // Each side button opens a two-entry sub-menu with that side's option buttons.
            case 1:
                ObjectList objectList;
                (objectList = new ObjectList()).add(taiOption1Button);
                objectList.add(taiOption2Button);
                MainCanvas.popupMenuSub.showSubMenu(objectList, 2, GameTextTable.taiLabel);
                return;
            case 2:
                (objectList = new ObjectList()).add(xiuOption1Button);
                objectList.add(xiuOption2Button);
                MainCanvas.popupMenuSub.showSubMenu(objectList, 2, GameTextTable.xiuLabel);
                return;
            // inputField is kept so that cases 111 and 121 can read the typed text when the hidden
            // confirm button's id comes back.
            case 11:
                inputField = MainCanvas.createInputDialog(GameTextTable.enterAmountTitle, taiCustomButton, new StringBuffer(String.valueOf(GameTextTable.taiLabel)).append((" ")).append(GameTextTable.option1Label).toString());
                MainCanvas.overlayScreen = inputField;
                return;
            case 12:
                inputField = MainCanvas.createInputDialog(GameTextTable.enterAmountTitle, taiCustomAltButton, new StringBuffer(String.valueOf(GameTextTable.taiLabel)).append((" ")).append(GameTextTable.option2Label).toString());
                MainCanvas.overlayScreen = inputField;
                return;
            // Options 21 and 22 open five-entry menus of fixed amounts.
            case 21:
                (objectList = new ObjectList()).add(xiuAmount1MButton);
                objectList.add(xiuAmount2MButton);
                objectList.add(xiuAmount3MButton);
                objectList.add(xiuAmount4MButton);
                objectList.add(xiuAmount5MButton);
                MainCanvas.popupMenuSub.showSubMenu(objectList, 2, new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option1Label).toString());
                return;
            case 22:
                (objectList = new ObjectList()).add(xiuAltAmount1MButton);
                objectList.add(xiuAltAmount2MButton);
                objectList.add(xiuAltAmount3MButton);
                objectList.add(xiuAltAmount4MButton);
                objectList.add(xiuAltAmount5MButton);
                MainCanvas.popupMenuSub.showSubMenu(objectList, 2, new StringBuffer(String.valueOf(GameTextTable.xiuLabel)).append(" ").append(GameTextTable.option2Label).toString());
                return;
            // Fixed bets send the amount, side 1 for ids 31–35 or side 0 for ids 41–45, and 1 as
            // the third argument; custom amounts send 0 there.
            case 31:
                PacketSender3.getInstance().sendTaiXiuBet(1000000, (byte) 1, (byte) 1);
                return;
            case 32:
                PacketSender3.getInstance().sendTaiXiuBet(2000000, (byte) 1, (byte) 1);
                return;
            case 33:
                PacketSender3.getInstance().sendTaiXiuBet(3000000, (byte) 1, (byte) 1);
                return;
            case 34:
                PacketSender3.getInstance().sendTaiXiuBet(4000000, (byte) 1, (byte) 1);
                return;
            case 35:
                PacketSender3.getInstance().sendTaiXiuBet(5000000, (byte) 1, (byte) 1);
                return;
            case 41:
                PacketSender3.getInstance().sendTaiXiuBet(1000000, (byte) 0, (byte) 1);
                return;
            case 42:
                PacketSender3.getInstance().sendTaiXiuBet(2000000, (byte) 0, (byte) 1);
                return;
            case 43:
                PacketSender3.getInstance().sendTaiXiuBet(3000000, (byte) 0, (byte) 1);
                return;
            case 44:
                PacketSender3.getInstance().sendTaiXiuBet(4000000, (byte) 0, (byte) 1);
                return;
            case 45:
                PacketSender3.getInstance().sendTaiXiuBet(5000000, (byte) 0, (byte) 1);
                return;
            case 111:
                int amount;
                try {
                    // Negative or unparsable input becomes 0, which then fails the amount check
                    // below.
                    if ((amount = Integer.parseInt(inputField.inputField.getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }

                // All screens are closed before the check, so the input dialog goes away whether
                // the bet is sent or the alert is shown.
                MainCanvas.closeAllScreens();

                // custom bets must be whole thousands, at most 500000
                if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
                    PacketSender3.getInstance().sendTaiXiuBet(amount, (byte) 1, (byte) 0);
                    return;
                }

                MainCanvas.showAlert(GameTextTable.invalidAmountMessage);
                return;
            // Same parsing and limits as case 111, but the bet goes to side 0.
            case 121:
                try {
                    if ((amount = Integer.parseInt(inputField.inputField.getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }

                MainCanvas.closeAllScreens();

                if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
                    PacketSender3.getInstance().sendTaiXiuBet(amount, (byte) 0, (byte) 0);
                    return;
                } else {
                    MainCanvas.showAlert(GameTextTable.invalidAmountMessage);
                    return;
                }
        }
    }

    /**
     * Per-frame timing based on MainCanvas.lastTimeMillis, run after the parent's reset.
     */
    public final void reset() {
        super.reset();
        // At most one step per call, so after a long stall the countdown drops by one, not by the
        // number of seconds missed.
        if (MainCanvas.lastTimeMillis - lastCountdownTick >= 1000L && countdown > 0) {
            lastCountdownTick = MainCanvas.lastTimeMillis;
            countdown--;
            // Once the countdown hits zero, the countdown > 0 guard stops further updates, so
            // lastCountdownTick stays at that moment and anchors the 3-second delay below.
            if (countdown == 0) {
                resultPending = true;
            }
        }
        // Action 2 goes out once, three seconds after the countdown reached zero; clearing the
        // flag prevents a repeat.
        if (resultPending && MainCanvas.lastTimeMillis - lastCountdownTick >= 3000L) {
            PacketSender3.getInstance().sendZeroByteAction((byte) 2);
            resultPending = false;
        }
        // Action 3 is sent every five seconds whatever the state or countdown.
        if (MainCanvas.lastTimeMillis - lastBroadcastTick >= 5000L) {
            lastBroadcastTick = MainCanvas.lastTimeMillis;
            PacketSender3.getInstance().sendZeroByteAction((byte) 3);
        }
    }

    /**
     * Each button's input is updated before the parent's widget update.
     */
    public final void updateWidgets() {
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((ButtonWidget) this.buttons.get(i)).updateInput();
            }
        }
        super.updateWidgets();
    }

    // alternates the highlighted side and shows random dice faces while rolling
    private void rerollDice() {
        // rollStep moves -1 → 0 → 1 → 0 → 1, so the first reroll after an idle period highlights
        // side 0.
        rollStep++;
        if (rollStep > 1) {
            rollStep = 0;
        }
        shownDice1 = MathUtils.randomBelow(6);
        shownDice2 = MathUtils.randomBelow(6);
        shownDice3 = MathUtils.randomBelow(6);
    }

    /**
     * Called once per tick; stateTimer counts ticks within the current state, and each transition
     * resets it to 0.
     */
    public final void advanceState() {
        stateTimer++;
        // State 1 rerolls faster over time: at tick 6, then at 12 and 16, then every third tick
        // from 21 to 99, and at tick 100 it hands over to state 3.
        if (state == 1) {
            if (stateTimer >= 0) {
                if (stateTimer < 12) {
                    if (stateTimer % 6 == 0) {
                        rerollDice();
                    }
                } else if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        rerollDice();
                    }
                } else if (stateTimer % 3 == 0) {
                    rerollDice();
                }
            }
            if (stateTimer >= 100) {
                state = 3;
                stateTimer = 0;
                return;
            }
        } else if (state == 3) {
            if (stateTimer >= 0) {
                if (stateTimer < 20) {
                    if (stateTimer % 4 == 0) {
                        rerollDice();
                    }
                } else if (stateTimer % 6 == 0) {
                    rerollDice();
                }
            }
            // After tick 50 it waits for the highlight to land on resultSide; with rollStep 0 at
            // tick 51 and resultSide 1, the reroll at tick 54 flips it to 1 and state 4 begins.
            if (stateTimer > 50 && rollStep == resultSide) {
                state = 4;
                stateTimer = 0;
                return;
            }
        } else if (state == 4) {
            // The result stays up for 200 ticks; then the dialog goes idle, the highlight clears
            // and action 0 is sent.
            if (stateTimer == 200) {
                state = 0;
                stateTimer = 0;
                rollStep = -1;
                PacketSender3.getInstance().sendZeroByteAction((byte) 0);
            }
            // Only on the first tick of state 4 and only if a side was chosen: a matching result
            // queues effect 177 with variant 0 plus 76, a different one queues 177 with variant 1
            // plus 77, all centred 10 px below the panel centre.
            if (stateTimer == 1 && playerChoice != -1) {
                if (resultSide == playerChoice) {
                    queueEffect((short) 177, 0, left + width / 2, top + height / 2 + 10, left
                            + width / 2, top + height / 2 + 10);
                    queueEffect((short) 76, 0, left + width / 2, top + height / 2 + 10, left
                            + width / 2, top + height / 2 + 10);
                    return;
                }
                if (resultSide != playerChoice) {
                    queueEffect((short) 177, 1, left + width / 2, top + height / 2 + 10, left
                            + width / 2, top + height / 2 + 10);
                    queueEffect((short) 77, 0, left + width / 2, top + height / 2 + 10, left
                            + width / 2, top + height / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the outcome; startRoll restarts the roll from state 1 at tick 0.
     */
    public final void setResult(byte side, byte die1, byte die2, byte die3,
            boolean startRoll) {
        resultSide = side;
        resultDie1 = die1;
        resultDie2 = die2;
        resultDie3 = die3;
        if (startRoll) {
            state = 1;
            stateTimer = 0;
        }
        // The shown faces are set to the outcome so they are right even without a roll, though
        // rerolls during a roll overwrite them.
        shownDice1 = die1 - 1;
        shownDice2 = die2 - 1;
        shownDice3 = die3 - 1;
    }

    /**
     * Replaces both totals, the jackpot and the player's side; drawInfo shows them on the next
     * frame.
     */
    public final void setPlayerState(int i, int j, int k, byte choice) {
        taiBet = i;
        xiuBet = j;
        jackpot = k;
        playerChoice = choice;
    }

    public final void setBetAmounts(int i, int j) {
        taiBet = i;
        xiuBet = j;
    }

    /**
     * i is cast to a byte; callers pass 0 or 1 and give the same point as both coordinate pairs,
     * and the new BoardView is appended to the inherited effects list.
     */
    private void queueEffect(short effectId, int i, int j, int k, int l, int i1) {
        BoardView c = new BoardView(effectId, (byte) i, j, k, l, i1,
                (byte) 0, null);
        effects.add(c);
    }

    static {
        Static.regClass(137);
        initStaticFields();
    }

}
