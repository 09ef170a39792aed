/*
 * Shows a dice betting panel with two bet totals, a jackpot, a countdown and three dice, and turns
 * button presses into bet requests. Button releases arrive in onRelease by action id: the top
 * buttons open option lists, fixed-amount buttons send a bet at once, and custom amounts go
 * through a prompt and a range check. Incoming data reaches the panel through setBets,
 * setTaiXiuBets and setResult. setResult with startAnimation set moves phase to 1, and
 * advanceState then steps phases 1, 3 and 4 before returning to 0. Meanwhile update runs the
 * countdown and sends periodic requests through PacketSender2.
 */
package game26;

public final class TaiXiuPanel extends LuckyWheelScreen
{
    private String title = "";
    public static TaiXiuPanel instance;
    private int left;
    private int top;
    private int width;
    private int height;
    private ActionButton backButton;
    private ActionButton taiButton;
    private ActionButton xiuButton;
    private ActionButton taiSmallButton;
    private ActionButton taiLargeButton;
    private ActionButton customTaiSmallButton;
    private ActionButton customTaiLargeButton;
    private ActionButton xiuSmallButton;
    private ActionButton xiuLargeButton;
    private ActionButton xiuSmall1MButton;
    private ActionButton xiuSmall2MButton;
    private ActionButton xiuSmall3MButton;
    private ActionButton xiuSmall4MButton;
    private ActionButton xiuSmall5MButton;
    private ActionButton xiuLarge1MButton;
    private ActionButton xiuLarge2MButton;
    private ActionButton xiuLarge3MButton;
    private ActionButton xiuLarge4MButton;
    private ActionButton xiuLarge5MButton;
    private Animation taixiuImage;
    private Animation diceImage;
    private int taiBetAmount = 1600000;
    private int xiuBetAmount = 160000;
    private int jackpot = 600000;
    private short timeLeft = 60;
    /**
     * Side shown under gateLabel: -1 shows "...", 0 shows ruinLabel and any other value shows
     * winLabel.
     */
    private byte pendingChoice = -1;
    /**
     * Winning side from setResult; 1 lights the left image and 0 the right image, both during
     * phase 4.
     */
    private byte resultChoice = 1;
    /**
     * Real die values as sent to setResult; render draws frame value - 1, so values 1 to 6 use the
     * six frames of diceImage.
     */
    private byte dice1 = 1;
    private byte dice2 = 2;
    private byte dice3 = 3;
    /**
     * Prompt opened by actions 11 and 12; actions 111 and 121 later read its text field, so they
     * depend on one of those prompts having been opened first.
     */
    private PromptDialog amountInput;
    private long lastTimeoutTick;
    private long lastSyncTick;
    private boolean timedOut = false;
    /**
     * -1 until the first shake; after that shakeDice flips it between 0 and 1, and outside phase 4
     * it chooses which side image is lit.
     */
    private int shakeCount = -1;
    /**
     * Zero-based frame indices shown outside phase 4; they are random while shaking and set to die
     * - 1 by setResult.
     */
    private int face1 = 0;
    private int face2 = 1;
    private int face3 = 2;

    /**
     * Runs both registrations when the class is first loaded, Static.regClass first and then the
     * one inside cinitclone.
     */
    static
    {
        Static.regClass(137);
        cinitclone();
    }

    /**
     * Builds a 260 by 215 panel centred on LoopCanvas.centerX and centerY, so left and top are the
     * centre minus half the size. Only the two top buttons and the back button go into the live
     * button list. The sub-menu buttons are built here but only shown later through option
     * dialogs. Both timers start at the current time, so the first countdown tick and the first
     * sync come one and five seconds after construction. phase 0 means no animation is running.
     */
    public TaiXiuPanel(String title, int taiBetAmount, int xiuBetAmount, int jackpotAmount, byte pendingChoice, short seconds)
    {
        this.title = title;
        this.taiBetAmount = taiBetAmount;
        this.xiuBetAmount = xiuBetAmount;
        this.jackpot = jackpotAmount;
        this.pendingChoice = pendingChoice;
        this.timeLeft = seconds;
        this.height = 215;
        this.width = 260;
        this.left = LoopCanvas.centerX - this.width / 2;
        this.top = LoopCanvas.centerY - this.height / 2;
        this.backButton = new ActionButton(Strings.closeLabel, -1, this);
        this.taiButton = new ActionButton(Strings.bidLabel, 1, this);
        this.xiuButton = new ActionButton(Strings.takeOffHandLabel, 2, this);
        this.taiButton.setLayout(this.left + this.width / 4, this.top + 190, null, Strings.bidLabel);
        this.xiuButton.setLayout(this.left + this.width / 4 * 3, this.top + 190, null, Strings.takeOffHandLabel);
        this.buttons = new ObjectList();
        this.buttons.add(this.taiButton);
        this.buttons.add(this.xiuButton);
        this.buttons.add(this.backButton);

        // With pointer events the back button sits near the top right of the title bar; otherwise
        // it is handed to the inherited fireImages field and is not given a position.
        if (PirateGame.hasPointerEvents)
        {
            this.backButton.setLayout(this.left + this.width / 2 + 60, this.top + 10 + 8, GameScreen.fontSmall, "");
        }
        else
        {
            this.fireImages = this.backButton;
        }

        this.taixiuImage = new Animation(ImageHolder.loadFromResource("/interface/taixiu.png"), 4);
        this.diceImage = new Animation(ImageHolder.loadFromResource("/interface/xucxac.png"), 6);
        this.taiSmallButton = new ActionButton(Strings.bidLabel + " " + Strings.winLabel, 11, this);
        this.taiLargeButton = new ActionButton(Strings.bidLabel + " " + Strings.ruinLabel, 12, this);
        this.customTaiSmallButton = new ActionButton(Strings.bidLabel, 111, this);
        this.customTaiLargeButton = new ActionButton(Strings.bidLabel, 121, this);
        this.xiuSmallButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel, 21, this);
        this.xiuSmall1MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel + " 1M", 31, this);
        this.xiuSmall2MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel + " 2M", 32, this);
        this.xiuSmall3MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel + " 3M", 33, this);
        this.xiuSmall4MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel + " 4M", 34, this);
        this.xiuSmall5MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.winLabel + " 5M", 35, this);
        this.xiuLargeButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel, 22, this);
        this.xiuLarge1MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel + " 1M", 41, this);
        this.xiuLarge2MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel + " 2M", 42, this);
        this.xiuLarge3MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel + " 3M", 43, this);
        this.xiuLarge4MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel + " 4M", 44, this);
        this.xiuLarge5MButton = new ActionButton(Strings.takeOffHandLabel + " " + Strings.ruinLabel + " 5M", 45, this);
        this.lastTimeoutTick = System.currentTimeMillis();
        this.lastSyncTick = System.currentTimeMillis();
        this.face1 = MathUtil.nextIntBelow(6);
        this.face2 = MathUtil.nextIntBelow(6);
        this.face3 = MathUtil.nextIntBelow(6);
        this.shakeCount = -1;
        this.phase = 0;
    }

    /**
     * Draws the previous screen first so this panel appears on top of it, then the frame, title,
     * countdown, both bet totals, the jackpot, the chosen side, the dice and the buttons, with
     * effects last.
     */
    public final void render(GraphicsWrapper g)
    {
        if (this.previousScreen != null)
        {
            this.previousScreen.render(g);
        }

        PirateGame.translateGraphics(g);
        GameScreen.drawStatusPanel(g, LoopCanvas.screenWidth - 78, 4 + GameScene2.panelOffset, false);
        InterfaceDrawer.drawFramedPanel(g, this.left, this.top, this.width, this.height, 0);
        g.setColor(-2573687);
        g.fillRoundRect(this.left + this.width / 2 - 60, this.top + 10, 120, 16);
        InterfaceDrawer.drawOutlinedText(g, this.title, this.left + this.width / 2, this.top + 12, 2, 6, 5);
        // Casting the short to Object boxes it, so toString gives the plain decimal number of
        // seconds.
        InterfaceDrawer.drawOutlinedText(g, ((Object)this.timeLeft).toString(), LoopCanvas.centerX, this.top + 35, 2, 1, 7);
        int i = this.left + this.width / 4 - 15;
        int j = this.top + 60;
        this.taixiuImage.drawFrame(0, i, j, 0, 3, g);
        InterfaceDrawer.drawFrame(g, i - 30, j + 40, 60, 15, (byte)1, 4);
        // Totals below 1,000,000 use formatDecimal and larger ones formatCount; for example 160000
        // takes the first branch and 1600000 the second.
        String s = this.taiBetAmount < 1000000 ? InterfaceDrawer.formatDecimal((long)this.taiBetAmount) : InterfaceDrawer.formatCount((long)this.taiBetAmount);
        Fonts.fontNumber.drawText(g, s, i, j + 40 + 2, 2);
        int k = this.left + this.width / 4 * 3 + 15;
        this.taixiuImage.drawFrame(2, k, j, 0, 3, g);
        InterfaceDrawer.drawFrame(g, k - 30, j + 40, 60, 15, (byte)1, 4);
        String s1 = this.xiuBetAmount < 1000000 ? InterfaceDrawer.formatDecimal((long)this.xiuBetAmount) : InterfaceDrawer.formatCount((long)this.xiuBetAmount);
        Fonts.fontNumber.drawText(g, s1, k, j + 40 + 2, 2);
        int l = LoopCanvas.centerX + 2;
        int i1 = this.top + 150;
        Fonts.FontRenderer.drawText(g, Strings.bidDoneLabel, l, i1, 1);
        Fonts.fontValue.drawText(g, InterfaceDrawer.formatDecimal((long)this.jackpot), l + 2, i1, 0);
        Fonts.FontRenderer.drawText(g, Strings.gateLabel, l, i1 + 15, 1);

        if (this.pendingChoice == -1)
        {
            Fonts.fontValue.drawText(g, "...", l + 2, i1 + 15, 0);
        }
        else if (this.pendingChoice == 0)
        {
            Fonts.fontValue.drawText(g, Strings.ruinLabel, l + 2, i1 + 15, 0);
        }
        else
        {
            Fonts.fontValue.drawText(g, Strings.winLabel, l + 2, i1 + 15, 0);
        }

        int j1 = LoopCanvas.centerX;

        // In phase 4 the dice show the real result, and the lit side comes from resultChoice
        // rather than from the shake counter.
        if (this.phase == 4)
        {
            int k1 = this.top + 100;
            this.diceImage.drawFrame(this.dice1 - 1, j1 - 18, k1 - 5, 0, 3, g);
            this.diceImage.drawFrame(this.dice2 - 1, j1 + 20, k1 + 5, 0, 3, g);
            this.diceImage.drawFrame(this.dice3 - 1, j1 - 5, k1 + 20, 0, 3, g);

            if (this.resultChoice != -1)
            {
                int l1 = this.top + 60;

                if (this.resultChoice == 1)
                {
                    this.taixiuImage.drawFrame(1, i, l1, 0, 3, g);
                }
                else if (this.resultChoice == 0)
                {
                    this.taixiuImage.drawFrame(3, k, l1, 0, 3, g);
                }
            }
        }
        else if (this.phase != 4)
        {
            // Outside phase 4 the faces are the shaking or last-set frames, and the lit side
            // alternates with shakeCount, so the highlight flickers between sides while shaking.
            int i2 = this.top + 100;
            this.diceImage.drawFrame(this.face1, j1 - 18, i2 - 5, 0, 3, g);
            this.diceImage.drawFrame(this.face2, j1 + 20, i2 + 5, 0, 3, g);
            this.diceImage.drawFrame(this.face3, j1 - 5, i2 + 20, 0, 3, g);

            if (this.shakeCount != -1)
            {
                int j2 = this.top + 60;

                if (this.shakeCount == 1)
                {
                    this.taixiuImage.drawFrame(1, i, j2, 0, 3, g);
                }
                else if (this.shakeCount == 0)
                {
                    this.taixiuImage.drawFrame(3, k, j2, 0, 3, g);
                }
            }
        }

        for (int k2 = 0; k2 < this.buttons.size(); ++k2)
        {
            ActionButton b2;
            (b2 = (ActionButton)this.buttons.get(k2)).draw(g, b2.x, b2.y);
        }

        this.renderEffects(g);
    }

    /**
     * Sends bets by action id. Case -1 closes the panel; 1 and 2 open the two-choice lists, and 11
     * and 12 open the amount prompt. Cases 21 and 22 open the million lists, 31 to 45 send fixed
     * bets, and 111 and 121 validate and send a custom amount. The second byte of sendTaiXiuBet is
     * 1 for the winLabel buttons and 0 for the ruinLabel buttons. The third byte is 1 for fixed
     * million amounts and 0 for custom ones.
     */
    public final void onRelease(int actionId, int param)
    {
        switch (actionId)
        {
            case -1:
                // Re-entering the previous screen with its own previous screen keeps the back
                // chain intact; with no previous screen the current screen is just reactivated.
                if (this.previousScreen != null)
                {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    return;
                }
                else
                {
                    PirateGame.currentScreen.activate();
                    return;
                }

            case 1:
                ObjectList b1;
                (b1 = new ObjectList()).add(this.taiSmallButton);
                b1.add(this.taiLargeButton);
                PirateGame.optionDialog.show(b1, 2, Strings.bidLabel);
                return;

            case 2:
                ObjectList b4;
                (b4 = new ObjectList()).add(this.xiuSmallButton);
                b4.add(this.xiuLargeButton);
                PirateGame.optionDialog.show(b4, 2, Strings.takeOffHandLabel);
                return;

            case 11:
                this.amountInput = PirateGame.openPromptDialog(Strings.enterAmountPrompt, this.customTaiSmallButton, Strings.bidLabel + " " + Strings.winLabel);
                PirateGame.overlayDialog = this.amountInput;
                return;

            case 12:
                this.amountInput = PirateGame.openPromptDialog(Strings.enterAmountPrompt, this.customTaiLargeButton, Strings.bidLabel + " " + Strings.ruinLabel);
                PirateGame.overlayDialog = this.amountInput;
                return;

            case 21:
                ObjectList b5;
                (b5 = new ObjectList()).add(this.xiuSmall1MButton);
                b5.add(this.xiuSmall2MButton);
                b5.add(this.xiuSmall3MButton);
                b5.add(this.xiuSmall4MButton);
                b5.add(this.xiuSmall5MButton);
                PirateGame.optionDialog.show(b5, 2, Strings.takeOffHandLabel + " " + Strings.winLabel);
                return;

            case 22:
                ObjectList b6;
                (b6 = new ObjectList()).add(this.xiuLarge1MButton);
                b6.add(this.xiuLarge2MButton);
                b6.add(this.xiuLarge3MButton);
                b6.add(this.xiuLarge4MButton);
                b6.add(this.xiuLarge5MButton);
                PirateGame.optionDialog.show(b6, 2, Strings.takeOffHandLabel + " " + Strings.ruinLabel);
                return;

            // Cases 31 to 35 send n million on side 1, where n is the last digit of the id; cases
            // 41 to 45 do the same on side 0.
            case 31:
                PacketSender2.getInstance().sendTaiXiuBet(1000000, (byte)1, (byte)1);
                return;

            case 32:
                PacketSender2.getInstance().sendTaiXiuBet(2000000, (byte)1, (byte)1);
                return;

            case 33:
                PacketSender2.getInstance().sendTaiXiuBet(3000000, (byte)1, (byte)1);
                return;

            case 34:
                PacketSender2.getInstance().sendTaiXiuBet(4000000, (byte)1, (byte)1);
                return;

            case 35:
                PacketSender2.getInstance().sendTaiXiuBet(5000000, (byte)1, (byte)1);
                return;

            case 41:
                PacketSender2.getInstance().sendTaiXiuBet(1000000, (byte)0, (byte)1);
                return;

            case 42:
                PacketSender2.getInstance().sendTaiXiuBet(2000000, (byte)0, (byte)1);
                return;

            case 43:
                PacketSender2.getInstance().sendTaiXiuBet(3000000, (byte)0, (byte)1);
                return;

            case 44:
                PacketSender2.getInstance().sendTaiXiuBet(4000000, (byte)0, (byte)1);
                return;

            case 45:
                PacketSender2.getInstance().sendTaiXiuBet(5000000, (byte)0, (byte)1);
                return;

            case 111:
                int i1;

                try
                {
                    // Negative input and any parse failure both become 0, and 0 then fails the
                    // range check below, so bad input always ends in amountRangeMessage.
                    if ((i1 = Integer.parseInt(this.amountInput.inputField.getText())) < 0)
                    {
                        i1 = 0;
                    }
                }
                catch (Exception localErr)
                {
                    i1 = 0;
                }

                // Dialogs are closed before the check, so the prompt is gone whether the bet is
                // sent or the message is shown.
                PirateGame.closeAllDialogs();

                // custom amount must be a positive multiple of 1000, at most 500000
                if (i1 / 1000 > 0 && i1 % 1000 == 0 && i1 <= 500000)
                {
                    PacketSender2.getInstance().sendTaiXiuBet(i1, (byte)1, (byte)0);
                    return;
                }

                PirateGame.showMessage(Strings.amountRangeMessage);
                return;

            case 121:
                try
                {
                    if ((i1 = Integer.parseInt(this.amountInput.inputField.getText())) < 0)
                    {
                        i1 = 0;
                    }
                }
                catch (Exception localErr2)
                {
                    i1 = 0;
                }

                PirateGame.closeAllDialogs();

                // Same rule as case 111 but on side 0. For example 250000 passes (250 > 0,
                // remainder 0, below the cap), while 1500 fails on the remainder, 999 fails
                // because 999 / 1000 is 0, and 600000 fails the cap.
                if (i1 / 1000 > 0 && i1 % 1000 == 0 && i1 <= 500000)
                {
                    PacketSender2.getInstance().sendTaiXiuBet(i1, (byte)0, (byte)0);
                    return;
                }

                PirateGame.showMessage(Strings.amountRangeMessage);
        }
    }

    /**
     * Runs the countdown, a delayed timeout request and a periodic sync, all timed against
     * PirateGame.lastTimeMillis.
     */
    public final void update()
    {
        super.update();

        // At most one second is taken off per call, so late calls slow the countdown instead of
        // skipping seconds. The timeLeft > 0 guard stops it at 0.
        if (PirateGame.lastTimeMillis - this.lastTimeoutTick >= 1000L && this.timeLeft > 0)
        {
            this.lastTimeoutTick = PirateGame.lastTimeMillis;
            --this.timeLeft;

            if (this.timeLeft == 0)
            {
                this.timedOut = true;
            }
        }

        // Fires once, 3000 ms after the tick that reached zero, because lastTimeoutTick stops
        // moving once timeLeft is 0. Clearing timedOut stops it from being sent again.
        if (this.timedOut && PirateGame.lastTimeMillis - this.lastTimeoutTick >= 3000L)
        {
            PacketSender2.getInstance().sendByteZero((byte)2);
            this.timedOut = false;
        }

        // Every 5000 ms the panel sends request byte 3, whatever the phase or countdown.
        if (PirateGame.lastTimeMillis - this.lastSyncTick >= 5000L)
        {
            this.lastSyncTick = PirateGame.lastTimeMillis;
            PacketSender2.getInstance().sendByteZero((byte)3);
        }
    }

    /**
     * Refreshes each live button before the inherited hover handling; the null check covers calls
     * made while buttons is unset.
     */
    public final void updateHover()
    {
        if (this.buttons != null)
        {
            for (int i = 0; i < this.buttons.size(); ++i)
            {
                ((ActionButton)this.buttons.get(i)).update();
            }
        }

        super.updateHover();
    }

    /**
     * Each call moves the lit side (-1 to 0 on the first call, then alternating 1, 0, 1, ...) and
     * rolls three new random face frames.
     */
    private void shakeDice()
    {
        ++this.shakeCount;

        if (this.shakeCount > 1)
        {
            this.shakeCount = 0;
        }

        this.face1 = MathUtil.nextIntBelow(6);
        this.face2 = MathUtil.nextIntBelow(6);
        this.face3 = MathUtil.nextIntBelow(6);
    }

    /**
     * Each call adds one to stateTimer before checking it, so the first call after a reset sees 1.
     */
    public final void advanceState()
    {
        ++this.stateTimer;

        // Shaking speeds up over time. The first shake comes at tick 6, then shakes come at 12 and
        // 16, then every third tick from 21 to 99, which makes 30 shakes. At tick 100 the panel
        // moves to phase 3 with the timer reset.
        if (this.phase == 1)
        {
            if (this.stateTimer >= 0)
            {
                if (this.stateTimer < 12)
                {
                    if (this.stateTimer % 6 == 0)
                    {
                        this.shakeDice();
                    }
                }
                else if (this.stateTimer < 20)
                {
                    if (this.stateTimer % 4 == 0)
                    {
                        this.shakeDice();
                    }
                }
                else if (this.stateTimer % 3 == 0)
                {
                    this.shakeDice();
                }
            }

            if (this.stateTimer >= 100)
            {
                this.phase = 3;
                this.stateTimer = 0;
                return;
            }
        }
        else if (this.phase == 3)
        {
            if (this.stateTimer >= 0)
            {
                if (this.stateTimer < 20)
                {
                    if (this.stateTimer % 4 == 0)
                    {
                        this.shakeDice();
                    }
                }
                else if (this.stateTimer % 6 == 0)
                {
                    this.shakeDice();
                }
            }

            // keep shaking until the highlighted side matches the result
            if (this.stateTimer > 50 && this.shakeCount == this.resultChoice)
            {
                this.phase = 4;
                this.stateTimer = 0;
                return;
            }
        }
        else if (this.phase == 4)
        {
            if (this.stateTimer == 200)
            {
                this.phase = 0;
                this.stateTimer = 0;
                this.shakeCount = -1;
                PacketSender2.getInstance().sendByteZero((byte)0);
            }

            // Effects only play when the player picked a side. Matching and non-matching results
            // each add two effects; they share effect 177 on different layers but differ in the
            // second effect id.
            if (this.stateTimer == 1 && this.pendingChoice != -1)
            {
                if (this.resultChoice == this.pendingChoice)
                {
                    this.addEffect((short)177, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addEffect((short)76, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    return;
                }

                if (this.resultChoice != this.pendingChoice)
                {
                    this.addEffect((short)177, 1, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addEffect((short)77, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the result and the real dice. Both are stored whether or not the animation starts.
     * Setting the faces to die - 1 makes the dice show the result even outside phase 4. When
     * startAnimation is false, phase and stateTimer are left as they were.
     */
    public final void setResult(byte result, byte die1, byte die2, byte die3, boolean startAnimation)
    {
        this.resultChoice = result;
        this.dice1 = die1;
        this.dice2 = die2;
        this.dice3 = die3;

        if (startAnimation)
        {
            this.phase = 1;
            this.stateTimer = 0;
        }

        this.face1 = die1 - 1;
        this.face2 = die2 - 1;
        this.face3 = die3 - 1;
    }

    /**
     * Replaces the totals, the jackpot and the chosen side together; setTaiXiuBets below updates
     * only the two totals and leaves the jackpot and the chosen side as they are.
     */
    public final void setBets(int taiAmount, int xiuAmount, int jackpotAmount, byte choice)
    {
        this.taiBetAmount = taiAmount;
        this.xiuBetAmount = xiuAmount;
        this.jackpot = jackpotAmount;
        this.pendingChoice = choice;
    }

    public final void setTaiXiuBets(int taiAmount, int xiuAmount)
    {
        this.taiBetAmount = taiAmount;
        this.xiuBetAmount = xiuAmount;
    }

    /**
     * Creates one effect at x, y with the given start point and layer, and appends it to the
     * inherited effects list.
     */
    private void addEffect(short effectId, int layer, int x, int y, int startX, int startY)
    {
        Boss target = new Boss(effectId, (byte)layer, x, y, startX, startY, (byte)0, null);
        this.effects.add(target);
    }

    public static void initStatics()
    {
    }

    /**
     * Registers with ClassInitRegistry and then runs initStatics, which does nothing here.
     */
    public static void cinitclone()
    {
        ClassInitRegistry.register(52);
        initStatics();
    }

    /**
     * Clears the shared static instance reference.
     */
    public static void clears()
    {
        instance = null;
    }

}
