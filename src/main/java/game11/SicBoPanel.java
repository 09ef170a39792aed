/*
 * Shows a dice-betting panel with two sides, their pooled amounts, a countdown and three dice, and
 * turns button taps into bet requests sent through CommandSender. The constructor lays out a
 * centered panel and its buttons, and onClick either opens sub-menu lists, opens an amount prompt,
 * or sends a bet. onUpdate runs wall-clock timers for the countdown and the periodic dice
 * commands. advanceState steps a frame-counted state machine: setResult stores the outcome and can
 * start state 1, which shuffles faces; state 3 keeps shuffling until the alternating side marker
 * lands on the result; state 4 shows the real dice and effects, then returns to state 0.
 */
package game11;

public final class SicBoPanel extends LuckyScreen {

    private String title;
    public static SicBoPanel instance;
    /**
     * Set once in the constructor; every drawn element and button position is an offset from
     * panelX and panelY.
     */
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Only the close, tai and xiu buttons go into the buttons list that this panel draws and
     * polls; the others are handed to list menus or a prompt and come back here through their tags
     * in onClick.
     */
    private Button closeButton, taiButton, xiuButton,
            taiSmallButton, taiLargeButton, taiCustomButton, taiCustomLargeButton,
            xiuSmallButton, xiuLargeButton,
            xiuSmall1MButton, xiuSmall2MButton, xiuSmall3MButton, xiuSmall4MButton, xiuSmall5MButton,
            xiuLarge1MButton, xiuLarge2MButton, xiuLarge3MButton, xiuLarge4MButton, xiuLarge5MButton;
    /**
     * sideImage has 4 frames: 0 and 2 are the plain side icons, and 1 and 3 are drawn over them to
     * mark tai and xiu. diceImage has 6 frames indexed by face minus one.
     */
    private Animation sideImage, diceImage;
    private int taiAmount = 1600000;
    private int xiuAmount = 160000;
    private int jackpot = 600000;
    private short timeLeft = 60;
    private byte selectedSide = -1; // -1: none, 1: tai, 0: xiu
    /**
     * In state 3, rollCount is compared with this value so that the rolling marker stops on the
     * result side.
     */
    private byte resultSide = 1;    // 1: tai, 0: xiu
    private byte dice1 = 1, dice2 = 2, dice3 = 3;
    /**
     * Set by tags 11 and 12 and read by tags 111 and 121, so a confirmation assumes the matching
     * prompt was opened first.
     */
    private PromptDialog amountField;
    /**
     * lastTickTime marks the last countdown step and stops moving once timeLeft reaches 0, so the
     * time-up delay is measured from the final tick.
     */
    private long lastTickTime, lastSyncTime;
    private boolean timeUpPending = false;
    // State for animation
    private int rollCount = -1;
    /**
     * rollCount of -1 means no side marker is drawn; otherwise it alternates between 0 and 1 on
     * each reroll. The rollFace values are used directly as diceImage frame indices.
     */
    private int rollFace1 = 0, rollFace2 = 1, rollFace3 = 2;

    public SicBoPanel(String title, int taiAmount, int xiuAmount, int jackpot, byte selectedSide, short timeLeft) {
        this.title = "";
        this.title = title;
        this.taiAmount = taiAmount;
        this.xiuAmount = xiuAmount;
        this.jackpot = jackpot;
        this.selectedSide = selectedSide;
        this.timeLeft = timeLeft;

        this.panelWidth = 260;
        this.panelHeight = 215;
        // The panel is centered on the view; for example, a centerX of 160 gives a panelX of 160 -
        // 130 = 30.
        this.panelX = GameView.centerX - this.panelWidth / 2;
        this.panelY = GameView.centerY - this.panelHeight / 2;

        // Initialize buttons
        this.closeButton = new Button(GameText.closeLabel, -1, this);

        // Main buttons for category selection
        this.taiButton = new Button(GameText.betLabel, 1, this);
        this.xiuButton = new Button(GameText.allInLabel, 2, this);

        // Buttons sit at a quarter and three quarters of the width, which with a width of 260 is
        // 65 and 195 px from panelX, and 190 px below the top.
        this.taiButton.place(this.panelX + this.panelWidth / 4, this.panelY + 190, null, GameText.betLabel);
        this.xiuButton.place(this.panelX + this.panelWidth / 4 * 3, this.panelY + 190, null, GameText.allInLabel);

        this.buttons = new ObjectList();
        this.buttons.add(this.taiButton);
        this.buttons.add(this.xiuButton);
        this.buttons.add(this.closeButton);

        // With pointer input the close button gets a position near the title box; otherwise it
        // becomes the defaultButton, so a key press can close the panel.
        if (MainCanvas.hasPointerEvents) {
            this.closeButton.place(this.panelX + this.panelWidth / 2 + 60, this.panelY + 10 + 8, InfoPanel.frameTop, "");
        } else {
            this.defaultButton = this.closeButton;
        }

        this.sideImage = new Animation(TileSheet.loadScaled("/interface/taixiu.png"), 4);
        this.diceImage = new Animation(TileSheet.loadScaled("/interface/xucxac.png"), 6);

        // Sub-option buttons
        this.taiSmallButton = new Button(GameText.betLabel + " " + GameText.bigBetLabel, 11, this);
        this.taiLargeButton = new Button(GameText.betLabel + " " + GameText.smallBetLabel, 12, this);
        this.taiCustomButton = new Button(GameText.betLabel, 111, this);
        this.taiCustomLargeButton = new Button(GameText.betLabel, 121, this);

        this.xiuSmallButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel, 21, this);

        this.xiuSmall1MButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel + " 1M", 31, this);
        this.xiuSmall2MButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel + " 2M", 32, this);
        this.xiuSmall3MButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel + " 3M", 33, this);
        this.xiuSmall4MButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel + " 4M", 34, this);
        this.xiuSmall5MButton = new Button(GameText.allInLabel + " " + GameText.bigBetLabel + " 5M", 35, this);

        this.xiuLargeButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel, 22, this);
        this.xiuLarge1MButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel + " 1M", 41, this);
        this.xiuLarge2MButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel + " 2M", 42, this);
        this.xiuLarge3MButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel + " 3M", 43, this);
        this.xiuLarge4MButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel + " 4M", 44, this);
        this.xiuLarge5MButton = new Button(GameText.allInLabel + " " + GameText.smallBetLabel + " 5M", 45, this);

        // Both timers start now, so the first countdown step comes about 1 s after construction
        // and the first sync command about 5 s after.
        this.lastTickTime = System.currentTimeMillis();
        this.lastSyncTime = System.currentTimeMillis();

        // Random starting faces so the idle dice show something before any result arrives.
        rollFace1 = MathUtil.nextInt(6);
        rollFace2 = MathUtil.nextInt(6);
        rollFace3 = MathUtil.nextInt(6);
        rollCount = -1;

        // State 0 is idle: draw shows the rollFace dice, and advanceState changes nothing until
        // setResult starts state 1.
        state = 0;
    }

    public final void draw(Painter g) {
        // The parent screen is painted first so this panel appears on top of it.
        if (parent != null) {
            parent.draw(g);
        }
        MainCanvas.drawOverlay(g);

        // Status info box
        InfoPanel.drawStatusBox(g, GameView.screenWidth - 78, 4 + GameScene.statusTop, false);

        // Panel background & border
        InterfaceDrawer.drawPanelBorder(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);

        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
        InterfaceDrawer.drawOutlinedText(g, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);

        InterfaceDrawer.drawOutlinedText(g, "" + this.timeLeft, GameView.centerX, this.panelY + 35, 2, 1, 7);

        // Draw Tai & Xiu Sides
        int taiX = this.panelX + this.panelWidth / 4 - 15;
        int taiY = this.panelY + 60;
        this.sideImage.drawFrame(0, taiX, taiY, 0, 3, g); // Tai icon
        InterfaceDrawer.drawTab(g, taiX - 30, taiY + 40, 60, 15, (byte) 1, 4);
        String taiStr;
        // Amounts below 1,000,000 use formatFixed and larger ones use formatCoins; for example,
        // 160000 goes through formatFixed and 1600000 through formatCoins.
        if (this.taiAmount < 1000000) {
            taiStr = InterfaceDrawer.formatFixed(this.taiAmount);
        } else {
            taiStr = InterfaceDrawer.formatCoins(this.taiAmount);
        }
        Fonts.numberFont.drawText(g, taiStr, taiX, taiY + 40 + 2, 2);

        int xiuX = this.panelX + this.panelWidth / 4 * 3 + 15;
        int xiuY = this.panelY + 60;
        this.sideImage.drawFrame(2, xiuX, xiuY, 0, 3, g); // Xiu icon
        InterfaceDrawer.drawTab(g, xiuX - 30, xiuY + 40, 60, 15, (byte) 1, 4);
        String xiuStr;
        if (this.xiuAmount < 1000000) {
            xiuStr = InterfaceDrawer.formatFixed(this.xiuAmount);
        } else {
            xiuStr = InterfaceDrawer.formatCoins(this.xiuAmount);
        }
        Fonts.numberFont.drawText(g, xiuStr, xiuX, xiuY + 40 + 2, 2);

        int yy = this.panelY + 150;
        Fonts.FontRenderer.drawText(g, GameText.betPlacedLabel, GameView.centerX + 2, yy, 1);
        Fonts.smallFont.drawText(g, InterfaceDrawer.formatFixed(this.jackpot), GameView.centerX + 2 + 2, yy, 0);

        Fonts.FontRenderer.drawText(g, GameText.doorLabel, GameView.centerX + 2, yy + 15, 1);
        // A selectedSide of -1 shows "...", 0 shows smallBetLabel, and any other value shows
        // bigBetLabel.
        if (selectedSide == -1) {
            Fonts.smallFont.drawText(g, "...", GameView.centerX + 2 + 2, yy + 15, 0);
        } else if (selectedSide == 0) {
            Fonts.smallFont.drawText(g, GameText.smallBetLabel, GameView.centerX + 2 + 2, yy + 15, 0);
        } else {
            Fonts.smallFont.drawText(g, GameText.bigBetLabel, GameView.centerX + 2 + 2, yy + 15, 0);
        }

        // In state 4 the dice show the stored result faces (frame = face - 1, so faces 1, 2, 3
        // give frames 0, 1, 2); in every other state they show the shuffled rollFace frames at the
        // same three positions.
        int rx = GameView.centerX;
        int ry = this.panelY + 100;

        // Draw 3 Dice
        if (this.state == 4) {
            // Final dice rest position
            this.diceImage.drawFrame(this.dice1 - 1, rx - 18, ry - 5, 0, 3, g);
            this.diceImage.drawFrame(this.dice2 - 1, rx + 20, ry + 5, 0, 3, g);
            this.diceImage.drawFrame(this.dice3 - 1, rx - 5, ry + 20, 0, 3, g);

            // The result marker is drawn over the plain icon: frame 1 at the tai position for
            // result 1, or frame 3 at the xiu position for result 0.
            if (this.resultSide != -1) {
                int iconY = this.panelY + 60;
                if (this.resultSide == 1) {
                    this.sideImage.drawFrame(1, taiX, iconY, 0, 3, g);
                } else if (this.resultSide == 0) {
                    this.sideImage.drawFrame(3, xiuX, iconY, 0, 3, g);
                }
            }
        } else if (this.state != 4) {
            // Animation rolling
            this.diceImage.drawFrame(this.rollFace1, rx - 18, ry - 5, 0, 3, g);
            this.diceImage.drawFrame(this.rollFace2, rx + 20, ry + 5, 0, 3, g);
            this.diceImage.drawFrame(this.rollFace3, rx - 5, ry + 20, 0, 3, g);

            // While rolling, the marker follows rollCount, so each reroll moves it between the two
            // sides.
            if (rollCount != -1) {
                int iconY = this.panelY + 60;
                if (rollCount == 1) {
                    this.sideImage.drawFrame(1, taiX, iconY, 0, 3, g);
                } else if (rollCount == 0) {
                    this.sideImage.drawFrame(3, xiuX, iconY, 0, 3, g);
                }
            }
        }

        // Draw buttons
        for (int i = 0; i < this.buttons.size(); ++i) {
            // Only the three list buttons are drawn here; effects are drawn after them so they
            // appear above everything else.
            Button b = (Button) this.buttons.get(i);
            b.draw(g, b.posX, b.posY);
        }
        drawEffects(g);
    }

    public final void onClick(int tag, int item) {
        switch (tag) {
            // Reactivates the parent screen with that screen's own parent, or returns to the game
            // state when the panel has no parent.
            case -1: { // Close
                if (this.parent != null) {
                    this.parent.activateFrom(this.parent.parent);
                } else {
                    MainCanvas.gameState.activate();
                }
                return;
            }
            // The tag 1 menu offers tags 11 and 12, and the tag 2 menu offers tags 21 and 22,
            // through tutorialPanel lists rather than this panel's own button list.
            case 1: { // Bet sub-menu
                ObjectList l = new ObjectList();
                l.add(this.taiSmallButton);
                l.add(this.taiLargeButton);
                MainCanvas.tutorialPanel.openList(l, 2, GameText.betLabel);
                return;
            }
            case 2: { // All-in sub-menu
                ObjectList l = new ObjectList();
                l.add(this.xiuSmallButton);
                l.add(this.xiuLargeButton);
                MainCanvas.tutorialPanel.openList(l, 2, GameText.allInLabel);
                return;
            }
            // The prompt's confirm button is taiCustomButton, so submitting it arrives here as tag
            // 111. The dialog is kept in amountField and set as the canvas overlay to show it.
            case 11: { // Bet on big: ask for the amount
                this.amountField = MainCanvas.showPrompt(GameText.betAmountPrompt, this.taiCustomButton, GameText.betLabel + " " + GameText.bigBetLabel);
                MainCanvas.overlay = this.amountField;
                return;
            }
            case 12: { // Bet on small: ask for the amount
                this.amountField = MainCanvas.showPrompt(GameText.betAmountPrompt, this.taiCustomLargeButton, GameText.betLabel + " " + GameText.smallBetLabel);
                MainCanvas.overlay = this.amountField;
                return;
            }
            // Text that fails to parse, and any negative value, becomes 0, which then fails the
            // rule. Only whole thousands from 1000 to 500000 pass: 25000 is sent; 1500 fails with
            // a remainder of 500; 999 fails because 999 / 1000 = 0; 600000 fails the cap.
            case 111: { // Confirm bet on big
                int amt = 0;
                try {
                    amt = Integer.parseInt(this.amountField.textField.getText());
                    if (amt < 0) amt = 0;
                } catch (Exception e) {
                    amt = 0;
                }
                // All screens are closed before either the bet is sent or the rule text is shown.
                MainCanvas.closeAllScreens();
                if (amt / 1000 > 0 && amt % 1000 == 0 && amt <= 500000) {
                    // The arguments are the amount, side 1 (the side labelled with bigBetLabel),
                    // and 0 to mark a typed amount, as opposed to 1 for the preset buttons.
                    CommandSender.getInstance().sendDiceBet(amt, (byte) 1, (byte) 0);
                } else {
                    MainCanvas.showInfo(GameText.betRuleText);
                }
                return;
            }
            case 121: { // Confirm bet on small
                int amt = 0;
                try {
                    amt = Integer.parseInt(this.amountField.textField.getText());
                    if (amt < 0) amt = 0;
                } catch (Exception e) {
                    amt = 0;
                }
                MainCanvas.closeAllScreens();
                if (amt / 1000 > 0 && amt % 1000 == 0 && amt <= 500000) {
                    // Same rule as tag 111, but it sends side 0, the side labelled with
                    // smallBetLabel.
                    CommandSender.getInstance().sendDiceBet(amt, (byte) 0, (byte) 0);
                } else {
                    MainCanvas.showInfo(GameText.betRuleText);
                }
                return;
            }
            // Opens a list of five preset buttons whose tags are 31 to 35; tag 22 does the same
            // with tags 41 to 45.
            case 21: { // All-in on big sub-menu
                ObjectList l = new ObjectList();
                l.add(this.xiuSmall1MButton);
                l.add(this.xiuSmall2MButton);
                l.add(this.xiuSmall3MButton);
                l.add(this.xiuSmall4MButton);
                l.add(this.xiuSmall5MButton);
                MainCanvas.tutorialPanel.openList(l, 2, GameText.allInLabel + " " + GameText.bigBetLabel);
                return;
            }
            case 22: { // All-in on small sub-menu
                ObjectList l = new ObjectList();
                l.add(this.xiuLarge1MButton);
                l.add(this.xiuLarge2MButton);
                l.add(this.xiuLarge3MButton);
                l.add(this.xiuLarge4MButton);
                l.add(this.xiuLarge5MButton);
                MainCanvas.tutorialPanel.openList(l, 2, GameText.allInLabel + " " + GameText.smallBetLabel);
                return;
            }

            // All-in choices on big
            case 31:
                // Tags 31 to 35 send (tag - 30) million on side 1 with the preset flag 1; for
                // example, tag 33 sends 3000000. These are sent directly, without the range check
                // applied to typed amounts.
                CommandSender.getInstance().sendDiceBet(1000000, (byte) 1, (byte) 1);
                return;
            case 32:
                CommandSender.getInstance().sendDiceBet(2000000, (byte) 1, (byte) 1);
                return;
            case 33:
                CommandSender.getInstance().sendDiceBet(3000000, (byte) 1, (byte) 1);
                return;
            case 34:
                CommandSender.getInstance().sendDiceBet(4000000, (byte) 1, (byte) 1);
                return;
            case 35:
                CommandSender.getInstance().sendDiceBet(5000000, (byte) 1, (byte) 1);
                return;

            // All-in choices on small
            case 41:
                // Tags 41 to 45 send (tag - 40) million on side 0 with the preset flag 1.
                CommandSender.getInstance().sendDiceBet(1000000, (byte) 0, (byte) 1);
                return;
            case 42:
                CommandSender.getInstance().sendDiceBet(2000000, (byte) 0, (byte) 1);
                return;
            case 43:
                CommandSender.getInstance().sendDiceBet(3000000, (byte) 0, (byte) 1);
                return;
            case 44:
                CommandSender.getInstance().sendDiceBet(4000000, (byte) 0, (byte) 1);
                return;
            case 45:
                CommandSender.getInstance().sendDiceBet(5000000, (byte) 0, (byte) 1);
                return;
        }
    }

    public final void onUpdate() {
        super.onUpdate();
        // The countdown moves at most one step per call, and lastTickTime is set to the frame time
        // rather than advanced by exactly 1000, so the countdown can run slightly slow.
        if (MainCanvas.lastFrameMillis - this.lastTickTime >= 1000L) {
            if (this.timeLeft > 0) {
                this.lastTickTime = MainCanvas.lastFrameMillis;
                this.timeLeft--;
                if (this.timeLeft == 0) {
                    this.timeUpPending = true;
                }
            }
        }
        // Fires once, 3000 ms after the tick that reached zero, because the flag is cleared right
        // after sending.
        if (this.timeUpPending && MainCanvas.lastFrameMillis - this.lastTickTime >= 3000L) {
            CommandSender.getInstance().sendDiceCommand((byte) 2);
            this.timeUpPending = false;
        }
        // Sends command 3 every 5 s in every state, independent of the countdown.
        if (MainCanvas.lastFrameMillis - this.lastSyncTime >= 5000L) {
            this.lastSyncTime = MainCanvas.lastFrameMillis;
            CommandSender.getInstance().sendDiceCommand((byte) 3);
        }
    }

    public final void updateHover() {
        if (this.buttons != null) {
            // Each button's input is polled before the base class does its own hover handling.
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button) this.buttons.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    /**
     * rollCount cycles -1, 0, 1, 0, 1, and so on, and each call also picks three new faces.
     */
    private void rerollDice() {
        rollCount++;
        if (rollCount > 1) rollCount = 0;
        rollFace1 = MathUtil.nextInt(6);
        rollFace2 = MathUtil.nextInt(6);
        rollFace3 = MathUtil.nextInt(6);
    }

    /**
     * The timer is incremented before any check, so the first call after a state change sees 1. In
     * state 1, rerolls happen at tick 6, at 12 and 16, and then at every multiple of 3 from 21 to
     * 99, which is 30 in total; at tick 100 the machine moves to state 3.
     */
    public final void advanceState() {
        this.timer++;
        if (this.state == 1) {
            if (this.timer >= 0) {
                if (this.timer < 12) {
                    if (this.timer % 6 == 0) {
                        rerollDice();
                    }
                } else if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        rerollDice();
                    }
                } else {
                    if (this.timer % 3 == 0) {
                        rerollDice();
                    }
                }
            }
            if (this.timer >= 100) {
                this.state = 3;
                this.timer = 0;
            }
        } else if (this.state == 3) {
            // Rolling & finalizing sequence
            if (this.timer >= 0) {
                // State 3 rerolls at ticks 4, 8, 12 and 16, then every 6 ticks from 24. After tick
                // 50 it ends as soon as rollCount equals resultSide; for a result of 0 or 1 this
                // happens at tick 51, or at tick 54 once that reroll flips the marker.
                if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        rerollDice();
                    }
                } else {
                    if (this.timer % 6 == 0) {
                        rerollDice();
                    }
                }
            }
            if (this.timer > 50 && this.rollCount == this.resultSide) {
                this.state = 4;
                this.timer = 0;
            }
        } else if (this.state == 4) {
            // After 200 ticks of showing the result, the panel returns to idle, clears the marker
            // and sends command 0.
            if (this.timer == 200) {
                this.state = 0;
                this.timer = 0;
                this.rollCount = -1;
                CommandSender.getInstance().sendDiceCommand((byte) 0);
            }
            // On the first tick of state 4, if the player picked a side, two effects play about 10
            // px below the panel center: 0xB1 with tile 0 plus 0x4C when the pick matches the
            // result, otherwise 0xB1 with tile 1 plus 0x4D.
            if (this.timer == 1 && this.selectedSide != -1) {
                if (this.resultSide == this.selectedSide) {
                    this.sendEffect((short) 0xB1, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.sendEffect((short) 0x4C, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                } else if (this.resultSide != this.selectedSide) {
                    this.sendEffect((short) 0xB1, 1, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.sendEffect((short) 0x4D, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
            }
        }
    }

    /**
     * When startAnimation is false, only the stored values change and the current state is kept.
     * The result faces are also copied into rollFace so the non-final view shows them until the
     * next reroll; faces 1 to 6 map to frames 0 to 5.
     */
    public final void setResult(byte result, byte dice1, byte dice2, byte dice3, boolean startAnimation) {
        this.resultSide = result;
        this.dice1 = dice1;
        this.dice2 = dice2;
        this.dice3 = dice3;

        if (startAnimation) {
            this.state = 1; // start animation state
            this.timer = 0;
        }

        rollFace1 = dice1 - 1;
        rollFace2 = dice2 - 1;
        rollFace3 = dice3 - 1;
    }

    public final void setBetAmounts(int taiAmount, int xiuAmount, int jackpot, byte selectedSide) {
        this.taiAmount = taiAmount;
        this.xiuAmount = xiuAmount;
        this.jackpot = jackpot;
        this.selectedSide = selectedSide;
    }

    /**
     * Unlike setBetAmounts, this leaves the jackpot and selectedSide unchanged.
     */
    public final void setAmounts(int tai, int xiu) {
        this.taiAmount = tai;
        this.xiuAmount = xiu;
    }

    /**
     * Builds an effect from (fx, fy) toward (tx, ty) and adds it to effects, which draw renders
     * through drawEffects. The callers here pass the same point for both ends.
     */
    private void sendEffect(short effectId, int effectTileId, int fx, int fy, int tx, int ty) {
        ActorBehavior effect = new ActorBehavior(effectId, (byte) effectTileId, fx, fy, tx, ty, (byte) 0, null);
        this.effects.add(effect);
    }

    /**
     * Has an empty body, so initStatics only calls IntList.add(52).
     */
    public static void reset() {
    }

    public static void initStatics() {
        IntList.add(52);
        reset();
    }

    /**
     * Drops the static instance reference.
     */
    public static void clearStatics() {
        instance = null;
    }

    static {
        // Runs once when the class loads: it calls Static.regClass, then initStatics.
        Static.regClass(137);
        initStatics();
    }
}
