/*
 * Draws and runs one dice betting round (tai/xiu) in a centered 260x215 panel. The panel shows two
 * side totals, the player's stake and chosen side, a countdown and three dice. Every button built
 * in the constructor reports to onDrag with a numeric action code; those codes open nested list
 * menus or an input dialog and end in MessageSender.sendTaiXiu. reset counts the countdown down,
 * asks for the result after it hits zero and polls the server every five seconds. setResult starts
 * the animation in advanceState (state 1 spin, 3 slow down, 4 result, then 0 idle), and
 * drawWidgets reads the same state, dice and rollIndex fields to choose what to draw.
 */
package game24;

/**
 * 骰子面板（摇骰子界面）
 */

public final class DicePanel extends SlotScreen {

    /**
     * Static slot that clears() sets back to null; nothing in this class assigns it.
     */
    public static DicePanel instance103;

    static {
        // Runs once, when the class is first initialized and before any panel is built.
        Static.regClass(137);
        cinitclone();
    }

    /**
     * bettedAmount becomes limitBet, shown as the player's stake; playerChoice is -1 for no side,
     * otherwise 0 or 1; countDown is the number of one-second steps that reset counts down.
     */
    public DicePanel(String panelTitle, int taiBet, int xiuBet, int bettedAmount, byte playerChoice, short countDown) {
        this.title = panelTitle;
        this.taiBet = taiBet;
        this.xiuBet = xiuBet;
        this.limitBet = bettedAmount;
        this.selectedSide = playerChoice;
        this.countdown = countDown;
        this.width = 260;
        this.height = 215;
        // Centers the panel on the screen: with centerX 160 and centerY 120, left is 160-130 = 30
        // and top is 120-107 = 12.
        this.left = GameScreen.centerX - this.width / 2;
        this.top = GameScreen.centerY - this.height / 2;
        // The codes given here are what onDrag switches on: -1 closes the panel, and 1 and 2 open
        // the two side menus.
        this.closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
        this.taiButton = new ActionButton(GameTexts.bettingLabel, 1, this);
        this.xiuButton = new ActionButton(GameTexts.allInLabel, 2, this);
        // The main buttons sit at one quarter and three quarters of the panel width, 190 px below
        // its top, under the side images drawn in drawWidgets.
        this.taiButton.setLabel(this.left + this.width / 4, this.top + 190, null, GameTexts.bettingLabel);
        this.xiuButton.setLabel(this.left + this.width / 4 * 3, this.top + 190, null, GameTexts.allInLabel);
        // Only these three buttons are drawn and get input each frame; the menu buttons built
        // below are shown only through Game.listMenu or the input dialog.
        this.widgets = new ObjectList();
        this.widgets.add(this.taiButton);
        this.widgets.add(this.xiuButton);
        this.widgets.add(this.closeButton);
        // In compact layout the close button sits beside the title bar with the InfoPanel.skinLeft
        // image; otherwise it is handed over as rightWidget and gets no position here.
        if (Game.compactLayout) {
            this.closeButton.setLabel(this.left + this.width / 2 + 60, this.top + 10 + 8, InfoPanel.skinLeft, "");
        } else {
            this.rightWidget = this.closeButton;
        } // end of if else
        // The result sheet is drawn with frames 0 and 2 as plain side images and frames 1 and 3 as
        // highlights over them; the dice sheet has one frame per face, indexed 0 to 5.
        this.resultImages = new SpriteSheet(LoadedImage.loadResource("/interface/taixiu.png"), 4);
        this.diceImages = new SpriteSheet(LoadedImage.loadResource("/interface/xucxac.png"), 6);
        // Codes 11/12 lead to custom amounts, 21/22 to preset menus, 31-35 and 41-45 send preset
        // bets, and 111/121 confirm a typed amount; a tai label suffix matches side byte 1 in
        // onDrag and a xiu suffix matches side byte 0.
        this.taiOptionSmall = new ActionButton((new StringBuffer()).append(GameTexts.bettingLabel).append(" ").append(GameTexts.taiLabel).toString(), 11, this);
        this.taiOptionLarge = new ActionButton((new StringBuffer()).append(GameTexts.bettingLabel).append(" ").append(GameTexts.xiuLabel).toString(), 12, this);
        this.taiCustomFirst = new ActionButton(GameTexts.bettingLabel, 111, this);
        this.taiCustomSecond = new ActionButton(GameTexts.bettingLabel, 121, this);
        this.xiuOptionSmall = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).toString(), 21, this);
        this.xiuPreset1Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).append(" 1M").toString(), 31, this);
        this.xiuPreset2Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).append(" 2M").toString(), 32, this);
        this.xiuPreset3Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).append(" 3M").toString(), 33, this);
        this.xiuPreset4Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).append(" 4M").toString(), 34, this);
        this.xiuPreset5Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).append(" 5M").toString(), 35, this);
        this.xiuOptionLarge = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).toString(), 22, this);
        this.taiPreset1Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).append(" 1M").toString(), 41, this);
        this.taiPreset2Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).append(" 2M").toString(), 42, this);
        this.taiPreset3Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).append(" 3M").toString(), 43, this);
        this.taiPreset4Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).append(" 4M").toString(), 44, this);
        this.taiPreset5Million = new ActionButton((new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).append(" 5M").toString(), 45, this);
        // Both timers start here; reset measures elapsed time against Game.currentTime.
        this.lastCountdownTime = System.currentTimeMillis();
        this.lastRefreshTime = System.currentTimeMillis();
        // Dice show random faces until a result arrives; rollIndex -1 means no side is
        // highlighted, and state 0 means no animation.
        this.shownDice1 = MathUtil.randomBelow(6);
        this.shownDice2 = MathUtil.randomBelow(6);
        this.shownDice3 = MathUtil.randomBelow(6);
        this.rollIndex = -1;
        this.state = 0;
    }

    public static void onStaticInit() {}

    public static void cinitclone() {
        InitTracker.record(52);
        onStaticInit();
    }

    public static void clears() {
        instance103 = null;
    }

    public final void drawWidgets(Painter painter) {
        // The parent screen and game layer are drawn first, so the panel overlays them.
        if (this.parent != null) {
            this.parent.drawWidgets(painter);
        } // end of if
        Game.drawWidgets(painter);
        InfoPanel.drawStatsMenu(painter, GameScreen.screenWidth - 78, 4 + GameScene.panelOffsetY, false);
        InterfaceDrawer.drawPanel(painter, this.left, this.top, this.width, this.height, 0);
        painter.setColor(-2573687);
        painter.fillRoundRect(this.left + this.width / 2 - 60, this.top + 10, 120, 16);
        InterfaceDrawer.drawOutlinedText(painter, this.title, this.left + this.width / 2, this.top + 12, 2, 6, 5);
        // The remaining countdown is drawn as a number centered under the title.
        InterfaceDrawer.drawOutlinedText(painter, (new StringBuffer()).append(this.countdown).toString(), GameScreen.centerX, this.top + 35, 2, 1, 7);
        int xPos = this.left + this.width / 4 - 15;
        int yPos = this.top + 60;
        this.resultImages.drawFrame(0, xPos, yPos, 0, 3, painter);
        InterfaceDrawer.drawSlotFrame(painter, xPos - 30, yPos + 40, 60, 15, (byte) 1, 4);
        String betDisplay;
        // Amounts below one million use formatFraction and larger ones use formatCount, e.g. the
        // default xiuBet 160000 and taiBet 1600000 take different paths.
        if (this.taiBet < 1000000) {
            betDisplay = InterfaceDrawer.formatFraction(this.taiBet);
        } else {
            betDisplay = InterfaceDrawer.formatCount(this.taiBet);
        } // end of if else
        Fonts.amountFont.drawText(painter, betDisplay, xPos, yPos + 40 + 2, 2);
        xPos = this.left + this.width / 4 * 3 + 15;
        this.resultImages.drawFrame(2, xPos, yPos, 0, 3, painter);
        InterfaceDrawer.drawSlotFrame(painter, xPos - 30, yPos + 40, 60, 15, (byte) 1, 4);
        String xiuDisplay;
        if (this.xiuBet < 1000000) {
            xiuDisplay = InterfaceDrawer.formatFraction(this.xiuBet);
        } else {
            xiuDisplay = InterfaceDrawer.formatCount(this.xiuBet);
        } // end of if else
        Fonts.amountFont.drawText(painter, xiuDisplay, xPos, yPos + 40 + 2, 2);
        xPos = GameScreen.centerX + 2;
        yPos = this.top + 150;
        Fonts.FontRenderer.drawText(painter, GameTexts.bettedLabel, xPos, yPos, 1);
        Fonts.valueFont.drawText(painter, InterfaceDrawer.formatFraction(this.limitBet), xPos + 2, yPos, 0);
        Fonts.FontRenderer.drawText(painter, GameTexts.doorLabel, xPos, yPos + 15, 1);
        // -1 shows "...", 0 shows the xiu label, and any other value shows the tai label.
        if (this.selectedSide == -1) {
            Fonts.valueFont.drawText(painter, "...", xPos + 2, yPos + 15, 0);
        } else if (this.selectedSide == 0) {
            Fonts.valueFont.drawText(painter, GameTexts.xiuLabel, xPos + 2, yPos + 15, 0);
        } else {
            Fonts.valueFont.drawText(painter, GameTexts.taiLabel, xPos + 2, yPos + 15, 0);
        } // end of if else
        xPos = GameScreen.centerX;
        // In state 4 the dice show the server result: the stored faces 1-6 are shifted to frames
        // 0-5, so dice 3, 5, 6 draw frames 2, 4, 5. resultSide 1 highlights the left image and 0
        // the right one.
        if (this.state == 4) {
            yPos = this.top + 100;
            this.diceImages.drawFrame(this.resultDice1 - 1, xPos - 18, yPos - 5, 0, 3, painter);
            this.diceImages.drawFrame(this.resultDice2 - 1, xPos + 20, yPos + 5, 0, 3, painter);
            this.diceImages.drawFrame(this.resultDice3 - 1, xPos - 5, yPos + 20, 0, 3, painter);
            if (this.resultSide != -1) {
                yPos = this.top + 60;
                switch (this.resultSide) {
                    case 1:
                        this.resultImages.drawFrame(1, this.left + this.width / 4 - 15, yPos, 0, 3, painter);
                        break;
                    case 0:
                        this.resultImages.drawFrame(3, this.left + this.width / 4 * 3 + 15, yPos, 0, 3, painter);
                        break;
                } // end of switch
            } // end of if
        } else if (this.state != 4) {
            yPos = this.top + 100;
            this.diceImages.drawFrame(this.shownDice1, xPos - 18, yPos - 5, 0, 3, painter);
            this.diceImages.drawFrame(this.shownDice2, xPos + 20, yPos + 5, 0, 3, painter);
            this.diceImages.drawFrame(this.shownDice3, xPos - 5, yPos + 20, 0, 3, painter);
            if (this.rollIndex != -1) {
                yPos = this.top + 60;
                switch (this.rollIndex) {
                    case 1:
                        this.resultImages.drawFrame(1, this.left + this.width / 4 - 15, yPos, 0, 3, painter);
                        break;
                    case 0:
                        this.resultImages.drawFrame(3, this.left + this.width / 4 * 3 + 15, yPos, 0, 3, painter);
                        break;
                } // end of switch
            } // end of if
        } // end of if else
        // Each widget is cast to ActionButton, so this list and drawArrows accept only that type.
        for (int idx = 0; idx < this.widgets.size(); ++idx) {
            ActionButton btn = (ActionButton) this.widgets.get(idx);
            btn.drawAt(painter, btn.posX, btn.posY);
        } // end of for
        // Effects are drawn last so the chip animations appear on top of the panel.
        this.drawEffects(painter);
    }

    /**
     * Dispatches the action codes of the buttons built in the constructor; the menus opened by
     * cases 1, 2, 21 and 22 hold buttons whose codes come back here.
     */
    public final void onDrag(int actionIdx, int unused) {
        switch (actionIdx) {
            // Closing returns to the parent's parent when the panel was opened from another
            // screen, otherwise to the main menu.
            case -1:
                if (this.parent != null) {
                    this.parent.returnTo(this.parent.parent);
                } else {
                    Game.mainMenu.activate();
                } // end of if else
                break;
            case 1:
                ObjectList taiMenu = new ObjectList();
                taiMenu.add(this.taiOptionSmall);
                taiMenu.add(this.taiOptionLarge);
                Game.listMenu.show(taiMenu, 2, GameTexts.bettingLabel);
                break;
            case 2:
                ObjectList xiuMenu = new ObjectList();
                xiuMenu.add(this.xiuOptionSmall);
                xiuMenu.add(this.xiuOptionLarge);
                Game.listMenu.show(xiuMenu, 2, GameTexts.allInLabel);
                break;
            case 11:
                // Opens an amount dialog whose confirm button, taiCustomFirst, comes back as
                // action 111, which reads customBetInput; case 12 does the same with action 121.
                this.customBetInput = Game.showInputDialog(GameTexts.enterBetPrompt, this.taiCustomFirst, (new StringBuffer()).append(GameTexts.bettingLabel).append(" ").append(GameTexts.taiLabel).toString());
                Game.activeDialog = this.customBetInput;
                break;
            case 12:
                this.customBetInput = Game.showInputDialog(GameTexts.enterBetPrompt, this.taiCustomSecond, (new StringBuffer()).append(GameTexts.bettingLabel).append(" ").append(GameTexts.xiuLabel).toString());
                Game.activeDialog = this.customBetInput;
                break;
            case 21:
                ObjectList xiuBetMenu = new ObjectList();
                xiuBetMenu.add(this.xiuPreset1Million);
                xiuBetMenu.add(this.xiuPreset2Million);
                xiuBetMenu.add(this.xiuPreset3Million);
                xiuBetMenu.add(this.xiuPreset4Million);
                xiuBetMenu.add(this.xiuPreset5Million);
                Game.listMenu.show(xiuBetMenu, 2, (new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.taiLabel).toString());
                break;
            case 22:
                ObjectList taiBetMenu = new ObjectList();
                taiBetMenu.add(this.taiPreset1Million);
                taiBetMenu.add(this.taiPreset2Million);
                taiBetMenu.add(this.taiPreset3Million);
                taiBetMenu.add(this.taiPreset4Million);
                taiBetMenu.add(this.taiPreset5Million);
                Game.listMenu.show(taiBetMenu, 2, (new StringBuffer()).append(GameTexts.allInLabel).append(" ").append(GameTexts.xiuLabel).toString());
                break;
            case 31:
                // Presets send the amount, side byte 1 and a final byte 1, while typed amounts
                // send final byte 0; cases 41-45 repeat this with side byte 0.
                MessageSender.getInstance().sendTaiXiu(1000000, (byte) 1, (byte) 1);
                break;
            case 32:
                MessageSender.getInstance().sendTaiXiu(2000000, (byte) 1, (byte) 1);
                break;
            case 33:
                MessageSender.getInstance().sendTaiXiu(3000000, (byte) 1, (byte) 1);
                break;
            case 34:
                MessageSender.getInstance().sendTaiXiu(4000000, (byte) 1, (byte) 1);
                break;
            case 35:
                MessageSender.getInstance().sendTaiXiu(5000000, (byte) 1, (byte) 1);
                break;
            case 41:
                MessageSender.getInstance().sendTaiXiu(1000000, (byte) 0, (byte) 1);
                break;
            case 42:
                MessageSender.getInstance().sendTaiXiu(2000000, (byte) 0, (byte) 1);
                break;
            case 43:
                MessageSender.getInstance().sendTaiXiu(3000000, (byte) 0, (byte) 1);
                break;
            case 44:
                MessageSender.getInstance().sendTaiXiu(4000000, (byte) 0, (byte) 1);
                break;
            case 45:
                MessageSender.getInstance().sendTaiXiu(5000000, (byte) 0, (byte) 1);
                break;
            case 111: {
                int customAmount;
                try {
                    // Text that fails to parse, and any negative amount, becomes 0, which then
                    // fails the range check below.
                    customAmount = Integer.parseInt(this.customBetInput.inputField.getText());
                    if (customAmount < 0) {
                        customAmount = 0;
                    } // end of if
                } catch (Exception ex) {
                    customAmount = 0;
                } // end of try-catch
                // The dialog is closed whether or not the amount is accepted.
                Game.closeDialog();
                // Only whole multiples of 1000 from 1000 to 500000 are sent: 25000 passes, while
                // 0, 1500 and 600000 show betRangeMessage.
                if (customAmount / 1000 > 0 && customAmount % 1000 == 0 && customAmount <= 500000) {
                    MessageSender.getInstance().sendTaiXiu(customAmount, (byte) 1, (byte) 0);
                } else {
                    Game.showMessage(GameTexts.betRangeMessage);
                } // end of if else
                break;
            }
            case 121: {
                int customAmount;
                try {
                    customAmount = Integer.parseInt(this.customBetInput.inputField.getText());
                    if (customAmount < 0) {
                        customAmount = 0;
                    } // end of if
                } catch (Exception ex) {
                    customAmount = 0;
                } // end of try-catch
                Game.closeDialog();
                // Same check as action 111, but sends side byte 0.
                if (customAmount / 1000 > 0 && customAmount % 1000 == 0 && customAmount <= 500000) {
                    MessageSender.getInstance().sendTaiXiu(customAmount, (byte) 0, (byte) 0);
                } else {
                    Game.showMessage(GameTexts.betRangeMessage);
                } // end of if else
                break;
            }
        } // end of switch
    }

    public final void reset() {
        super.reset();
        // Decrements at most once per call, so a delayed call loses time instead of catching up;
        // counting stops at 0.
        if (Game.currentTime - this.lastCountdownTime >= 1000L && this.countdown > 0) {
            this.lastCountdownTime = Game.currentTime;
            --this.countdown;
            // lastCountdownTime is no longer updated after this point, so the 3000 ms wait below
            // is measured from the moment the count reached zero.
            if (this.countdown == 0) {
                this.resultPending = true;
            } // end of if
        } // end of if
        // Request code 2 is sent once, three seconds after zero; clearing resultPending keeps it
        // from repeating.
        if (this.resultPending && Game.currentTime - this.lastCountdownTime >= 3000L) {
            MessageSender.getInstance().sendTaiXiuRequest((byte) 2);
            this.resultPending = false;
        } // end of if
        // Independent of the countdown, request code 3 goes out every 5000 ms while this keeps
        // being called.
        if (Game.currentTime - this.lastRefreshTime >= 5000L) {
            this.lastRefreshTime = Game.currentTime;
            MessageSender.getInstance().sendTaiXiuRequest((byte) 3);
        } // end of if
    }

    public final void drawArrows() {
        // Lets the three main buttons take input before the base class handling runs.
        if (this.widgets != null) {
            for (int widgetIdx = 0; widgetIdx < this.widgets.size(); ++widgetIdx) {
                ActionButton btn = (ActionButton) this.widgets.get(widgetIdx);
                btn.updateInput();
            } // end of for
        } // end of if
        super.drawArrows();
    }

    private void rollDice() {
        // rollIndex cycles -1, 0, 1, 0, 1, so the first roll of a round highlights side 0; each
        // roll also draws a new random frame index for each die from MathUtil.randomBelow(6).
        this.rollIndex++;
        if (this.rollIndex > 1) {
            this.rollIndex = 0;
        } // end of if
        this.shownDice1 = MathUtil.randomBelow(6);
        this.shownDice2 = MathUtil.randomBelow(6);
        this.shownDice3 = MathUtil.randomBelow(6);
    }

    public final void advanceState() {
        // tick is incremented before any test, so a fresh state 1 rolls first at tick 6, then at
        // 12 and 16, then at every third tick (21, 24, and so on).
        ++this.tick;
        if (this.state == 1) {
            if (this.tick >= 0) {
                if (this.tick < 12) {
                    if (this.tick % 6 == 0) {
                        rollDice();
                    } // end of if
                } else if (this.tick < 20) {
                    if (this.tick % 4 == 0) {
                        rollDice();
                    } // end of if
                } else if (this.tick % 3 == 0) {
                    rollDice();
                } // end of if else
            } // end of if
            // After 100 ticks of fast rolling, the slower state 3 starts from tick 0.
            if (this.tick >= 100) {
                this.state = 3;
                this.tick = 0;
            } // end of if
        } else if (this.state == 3) {
            if (this.tick >= 0) {
                // In state 3 rolls come every 4 ticks up to tick 19, then every 6 ticks.
                if (this.tick < 20) {
                    if (this.tick % 4 == 0) {
                        rollDice();
                    } // end of if
                } else if (this.tick % 6 == 0) {
                    rollDice();
                } // end of if else
            } // end of if
            // Past tick 50 the panel waits for the alternating highlight to land on resultSide.
            // rollIndex changes only on rolls, so this stops on the first tick where the two
            // match; e.g. resultSide 1 with rollIndex already 1 ends at tick 51.
            if (this.tick > 50 && this.rollIndex == this.resultSide) {
                this.state = 4;
                this.tick = 0;
            } // end of if
        } else if (this.state == 4) {
            // After 200 ticks in state 4 the panel goes idle, clears the highlight and sends
            // request code 0.
            if (this.tick == 200) {
                this.state = 0;
                this.tick = 0;
                this.rollIndex = -1;
                MessageSender.getInstance().sendTaiXiuRequest((byte) 0);
            } // end of if
            // On the first tick of state 4, when the player chose a side, sprite 177 with
            // direction 0 plus 76 is added for a match, or 177 with direction 1 plus 77 otherwise;
            // with no side chosen, nothing is added.
            if (this.tick == 1 && this.selectedSide != -1) {
                if (this.resultSide == this.selectedSide) {
                                       this.addChipAnimation((short) 177, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addChipAnimation((short) 76, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                } else if (this.resultSide != this.selectedSide) {
                                       this.addChipAnimation((short) 177, 1, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addChipAnimation((short) 77, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                } // end of if else
            } // end of if
        } // end of if else
    }

    public final void setResult(byte resultType, byte dice1, byte dice2, byte dice3, boolean triggerAnimation) {
        // The dice are stored as 1-based faces; drawWidgets subtracts 1 when drawing them.
        this.resultSide = resultType;
        this.resultDice1 = dice1;
        this.resultDice2 = dice2;
        this.resultDice3 = dice3;
        // true restarts the animation at state 1, tick 0; false only updates the stored values and
        // leaves the state as it is.
        if (triggerAnimation) {
            this.state = 1;
            this.tick = 0;
        } // end of if
        // The idle face frames are set to the result too, so the last result stays visible once
        // the panel returns to state 0.
        this.shownDice1 = dice1 - 1;
        this.shownDice2 = dice2 - 1;
        this.shownDice3 = dice3 - 1;
    }

    public final void setBets(int taiAmount, int xiuAmount, int totalBet, byte playerSide) {
        // Replaces the totals, the stake and the chosen side together; setBetAmounts below changes
        // only the two totals.
        this.taiBet = taiAmount;
        this.xiuBet = xiuAmount;
        this.limitBet = totalBet;
        this.selectedSide = playerSide;
    }

    public final void setBetAmounts(int taiAmount, int xiuAmount) {
        this.taiBet = taiAmount;
        this.xiuBet = xiuAmount;
    }

    private void addChipAnimation(short spriteId, int direction, int posX, int posY, int targetX, int targetY) {
                // The effect starts at the given position with the given target (the same point in
                // every call here); drawEffects draws the effects list.
                BossBehavior effectObj = new BossBehavior(spriteId, (byte) direction, posX, posY, targetX, targetY, (byte) 0, null);
        this.effects.add(effectObj);
    }

    /**
     * These defaults are replaced by the constructor before first use.
     */
    private int taiBet = 1600000;
    private int xiuBet = 160000;
    private int limitBet = 600000;
    private short countdown = 60;
    private byte selectedSide = -1;
    /**
     * Read by drawWidgets in state 4 and by advanceState; these defaults stand until setResult is
     * called.
     */
    private byte resultSide = 1;
    private byte resultDice1 = 1;
    private byte resultDice2 = 2;
    private byte resultDice3 = 3;
    /**
     * Panel rectangle, computed once in the constructor and used for all layout.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private String title = "";
    private ActionButton closeButton;
    private ActionButton taiButton;
    private ActionButton xiuButton;
    private ActionButton taiOptionSmall;
    private ActionButton taiOptionLarge;
    private ActionButton taiCustomFirst;
    private ActionButton taiCustomSecond;
    private ActionButton xiuOptionSmall;
    private ActionButton xiuOptionLarge;
    private ActionButton xiuPreset1Million;
    private ActionButton xiuPreset2Million;
    private ActionButton xiuPreset3Million;
    private ActionButton xiuPreset4Million;
    private ActionButton xiuPreset5Million;
    private ActionButton taiPreset1Million;
    private ActionButton taiPreset2Million;
    private ActionButton taiPreset3Million;
    private ActionButton taiPreset4Million;
    private ActionButton taiPreset5Million;
    private SpriteSheet resultImages;
    private SpriteSheet diceImages;
    /**
     * Set by cases 11 and 12 of onDrag and read when 111 or 121 confirm the typed amount.
     */
    private InputDialog customBetInput;
    private long lastCountdownTime;
    private long lastRefreshTime;
    /**
     * Set when the countdown reaches zero and cleared once request code 2 has been sent.
     */
    private boolean resultPending = false;
    /**
     * -1 for no highlight; otherwise 0 or 1, as cycled by rollDice.
     */
    private int rollIndex = -1;
    /**
     * Frame indexes, not faces, for the dice drawn outside state 4.
     */
    private int shownDice1 = 0;
    private int shownDice2 = 1;
    private int shownDice3 = 2;
}

// end of DicePanel
