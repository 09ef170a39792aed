/*
 * A dice-betting panel for a two-sided game. The constructor builds a centered 260x215 box holding
 * two choice buttons and a close button, and creates pop-up bet widgets; handleCommand opens those
 * pop-ups or turns their ids into sendDiceBet calls. tick counts timeLeft down once per second,
 * sends command byte 3 every 5 seconds, and sends command byte 2 once, 3 seconds after the
 * countdown reaches zero. setResult stores the outcome and can start a spin; advanceSpin then
 * moves state 1, 3, 4 and back to 0, shuffling the shown dice until the highlight matches the
 * result, and paint draws whichever dice set the state selects.
 */
package game16;

public final class TaiXiuPanel extends LuckyScreen
{
    /**
     * Static slot that clears() resets to null.
     */
    public static TaiXiuPanel instance50;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private Widget closeButton;
    private Widget taiButton;
    private Widget xiuButton;
    private Widget taiSmallBetButton;
    private Widget taiLargeBetButton;
    private Widget taiCustomBetButton;
    private Widget taiCustomBetButton2;
    private Widget xiuSmallBetButton;
    private Widget xiuLargeBetButton;
    private Widget xiuBet1MButton;
    private Widget xiuBet2MButton;
    private Widget xiuBet3MButton;
    private Widget xiuBet4MButton;
    private Widget xiuBet5MButton;
    private Widget taiBet1MButton;
    private Widget taiBet2MButton;
    private Widget taiBet3MButton;
    private Widget taiBet4MButton;
    private Widget taiBet5MButton;
    private SpriteFrames resultIcons;
    private SpriteFrames diceFaces;
    private int taiPot;
    private int xiuPot;
    private int maxBet;
    /**
     * Seconds shown at the top of the panel; tick lowers it by one per elapsed second and never
     * below zero.
     */
    private short timeLeft;
    /**
     * -1 means no pick, which paint shows as "..."; 0 shows OddWord, and any other value shows
     * EvenWord. In state 4 it is compared with result to choose the win or loss effects.
     */
    private byte playerChoice;
    /**
     * Outcome set by setResult. In state 4, 1 highlights the left icon and 0 the right one, and
     * state 3 only ends once resultIndex equals it.
     */
    private byte result;
    /**
     * dice1 to dice3 are 1-based faces, which is why paint and setResult subtract 1 before using
     * them as frame indices.
     */
    private byte dice1;
    private byte dice2;
    private byte dice3;
    /**
     * Prompt shared by cases 11 and 12 and read by cases 111 and 121, so one of the first pair
     * must have run before either of the second.
     */
    private MessageDialog amountInput;
    /**
     * Time of the last countdown step; it also marks the start of the 3-second wait after time
     * runs out, because it stops moving once timeLeft is 0.
     */
    private long lastTickTime;
    private long lastPollTime;
    /**
     * Set when the countdown hits zero and cleared once the follow-up command is sent, so that
     * command goes out only once per countdown.
     */
    private boolean timeUp;
    /**
     * Highlight toggled by rollDice during a spin (0 or 1); -1 shows no highlight.
     */
    private int resultIndex;
    /**
     * shownDice1 to shownDice3 are 0-based frame indices into diceFaces, used whenever the state
     * is not 4.
     */
    private int shownDice1;
    private int shownDice2;
    private int shownDice3;

    private String title = "";
    
    /**
     * Runs cinitclone once, when the class is loaded.
     */
    static
    {
        Static.regClass(137);
        cinitclone();
    }
    
    /**
     * The field defaults set first are overwritten right away by the arguments; b becomes
     * playerChoice.
     */
    public TaiXiuPanel(final String s, final int taiPot, final int xiuPot, final int maxBet, final byte b, final short timeLeft) {
        this.taiPot = 1600000;
        this.xiuPot = 160000;
        this.maxBet = 600000;
        this.timeLeft = 60;
        this.playerChoice = -1;
        this.result = 1;
        this.dice1 = 1;
        this.dice2 = 2;
        this.dice3 = 3;
        this.timeUp = false;
        this.resultIndex = -1;
        this.shownDice1 = 0;
        this.shownDice2 = 1;
        this.shownDice3 = 2;
        this.title = s;
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
        this.maxBet = maxBet;
        this.playerChoice = b;
        this.timeLeft = timeLeft;
        this.panelWidth = 260;
        this.panelHeight = 215;
        // Centers the box on the canvas. For example, with centerX 120, panelX = 120 - 130 = -10.
        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight / 2;
        this.closeButton = new Widget(UiText.CloseButton, -1, this);
        this.taiButton = new Widget(UiText.TaiWord, 1, this);
        this.xiuButton = new Widget(UiText.XiuWord, 2, this);
        // The two choice buttons sit 190 px down, at one quarter and three quarters of the panel
        // width.
        this.taiButton.configure((this.panelX + this.panelWidth / 4), this.panelY + 190, null, UiText.TaiWord);
        this.xiuButton.configure((this.panelX + this.panelWidth / 4 * 3), this.panelY + 190, null, UiText.XiuWord);
        this.widgets = new ItemList();
        this.widgets.add(this.taiButton);
        this.widgets.add(this.xiuButton);
        this.widgets.add(this.closeButton);
        // On pointer devices the close button is placed at the top right; otherwise it is assigned
        // to fireImages and is not positioned.
        if (GameCanvas2.hasPointerEvents) {
            this.closeButton.configure((this.panelX + this.panelWidth / 2 + 60), this.panelY + 10 + 8, MenuPanel.fontNormal, "");
        }
        else {
            this.fireImages = this.closeButton;
        }
        // Four result-icon frames: paint draws 0 and 2 as the left and right icons, and 1 and 3 as
        // their highlighted forms in the same spots.
        this.resultIcons = new SpriteFrames(ScaledImage.loadScaled("/interface/taixiu.png"), 4);
        this.diceFaces = new SpriteFrames(ScaledImage.loadScaled("/interface/xucxac.png"), 6);
        // These bet widgets are never added to widgets. handleCommand hands them to tooltips and
        // prompts, and each id matches a case in its switch.
        this.taiSmallBetButton = new Widget(UiText.TaiWord + " " + UiText.EvenWord, 11, this);
        this.taiLargeBetButton = new Widget(UiText.TaiWord + " " + UiText.OddWord, 12, this);
        this.taiCustomBetButton = new Widget(UiText.TaiWord, 111, this);
        this.taiCustomBetButton2 = new Widget(UiText.TaiWord, 121, this);
        this.xiuSmallBetButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord, 21, this);
        this.xiuBet1MButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord + " 1M", 31, this);
        this.xiuBet2MButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord + " 2M", 32, this);
        this.xiuBet3MButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord + " 3M", 33, this);
        this.xiuBet4MButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord + " 4M", 34, this);
        this.xiuBet5MButton = new Widget(UiText.XiuWord + " " + UiText.EvenWord + " 5M", 35, this);
        this.xiuLargeBetButton = new Widget(UiText.XiuWord + " " + UiText.OddWord, 22, this);
        this.taiBet1MButton = new Widget(UiText.XiuWord + " " + UiText.OddWord + " 1M", 41, this);
        this.taiBet2MButton = new Widget(UiText.XiuWord + " " + UiText.OddWord + " 2M", 42, this);
        this.taiBet3MButton = new Widget(UiText.XiuWord + " " + UiText.OddWord + " 3M", 43, this);
        this.taiBet4MButton = new Widget(UiText.XiuWord + " " + UiText.OddWord + " 4M", 44, this);
        this.taiBet5MButton = new Widget(UiText.XiuWord + " " + UiText.OddWord + " 5M", 45, this);
        this.lastTickTime = System.currentTimeMillis();
        this.lastPollTime = System.currentTimeMillis();
        // Random starting faces, so the idle panel doesn't show a fixed set of dice.
        this.shownDice1 = MathUtil.nextInt(6);
        this.shownDice2 = MathUtil.nextInt(6);
        this.shownDice3 = MathUtil.nextInt(6);
        this.resultIndex = -1;
        // State 0 is idle. setResult with its flag set moves it to 1.
        this.state = 0;
    }
    
    public final void paint(final Painter c) {
        // The parent screen is drawn first so this panel overlays it.
        if (this.parent != null) {
            this.parent.paint(c);
        }
        GameCanvas2.setClipToScreen(c);
        MenuPanel.drawStatusPanel(c, GameCanvas.screenWidth - 78, 4 + GameScene2.hudOffset, false);
        Draw.drawPanel(c, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        c.setColor(-2573687);
        c.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
        Draw.drawLabel(c, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);
        Draw.drawLabel(c, new StringBuffer().append(this.timeLeft).toString(), GameCanvas.centerX, this.panelY + 35, 2, 1, 7);
        // Left column x is panelX + 65 - 15 = panelX + 50; the right column at the later line is
        // panelX + 195 + 15 = panelX + 210.
        final int n = this.panelX + this.panelWidth / 4 - 15;
        final int n2 = this.panelY + 60;
        this.resultIcons.draw(0, n, n2, 0, 3, c);
        Draw.drawBox(c, n - 30, n2 + 40, 60, 15, (byte)1, 4);
        String text;
        // Pots below 1,000,000 use formatNumber and larger ones use formatLarge. For example,
        // 999999 takes the first branch and 1000000 the second.
        if (this.taiPot < 1000000) {
            text = Draw.formatNumber(this.taiPot);
        }
        else {
            text = Draw.formatLarge(this.taiPot);
        }
        Fonts.FontRight.drawText(c, text, n, n2 + 40 + 2, 2);
        final int n3 = this.panelX + this.panelWidth / 4 * 3 + 15;
        this.resultIcons.draw(2, n3, n2, 0, 3, c);
        Draw.drawBox(c, n3 - 30, n2 + 40, 60, 15, (byte)1, 4);
        String text2;
        if (this.xiuPot < 1000000) {
            text2 = Draw.formatNumber(this.xiuPot);
        }
        else {
            text2 = Draw.formatLarge(this.xiuPot);
        }
        Fonts.FontRight.drawText(c, text2, n3, n2 + 40 + 2, 2);
        final int n4 = GameCanvas.centerX + 2;
        final int n5 = this.panelY + 150;
        Fonts.FontRenderer.drawText(c, UiText.MaxBetLabel, n4, n5, 1);
        Fonts.FontLeft.drawText(c, Draw.formatNumber(this.maxBet), n4 + 2, n5, 0);
        Fonts.FontRenderer.drawText(c, UiText.TimeLabel, n4, n5 + 15, 1);
        if (this.playerChoice == -1) {
            Fonts.FontLeft.drawText(c, "...", n4 + 2, n5 + 15, 0);
        }
        else if (this.playerChoice == 0) {
            Fonts.FontLeft.drawText(c, UiText.OddWord, n4 + 2, n5 + 15, 0);
        }
        else {
            Fonts.FontLeft.drawText(c, UiText.EvenWord, n4 + 2, n5 + 15, 0);
        }
        final int centerX = GameCanvas.centerX;
        // In state 4 the stored dice are drawn at the 1-based faces minus one, and the highlight
        // follows result. In every other state the shuffled shownDice and resultIndex are drawn at
        // the same three spots.
        if (this.state == 4) {
            final int n6 = this.panelY + 100;
            this.diceFaces.draw(this.dice1 - 1, centerX - 18, n6 - 5, 0, 3, c);
            this.diceFaces.draw(this.dice2 - 1, centerX + 20, n6 + 5, 0, 3, c);
            this.diceFaces.draw(this.dice3 - 1, centerX - 5, n6 + 20, 0, 3, c);
            // A result of -1, or any value other than 0 or 1, draws no highlight.
            if (this.result != -1) {
                final int n7 = this.panelY + 60;
                if (this.result == 1) {
                    this.resultIcons.draw(1, n, n7, 0, 3, c);
                }
                else if (this.result == 0) {
                    this.resultIcons.draw(3, n3, n7, 0, 3, c);
                }
            }
        }
        else if (this.state != 4) {
            final int n8 = this.panelY + 100;
            this.diceFaces.draw(this.shownDice1, centerX - 18, n8 - 5, 0, 3, c);
            this.diceFaces.draw(this.shownDice2, centerX + 20, n8 + 5, 0, 3, c);
            this.diceFaces.draw(this.shownDice3, centerX - 5, n8 + 20, 0, 3, c);
            if (this.resultIndex != -1) {
                final int n9 = this.panelY + 60;
                if (this.resultIndex == 1) {
                    this.resultIcons.draw(1, n, n9, 0, 3, c);
                }
                else if (this.resultIndex == 0) {
                    this.resultIcons.draw(3, n3, n9, 0, 3, c);
                }
            }
        }
        // Only the three widgets in the list are drawn here; the bet widgets show up through
        // tooltips instead.
        for (int i = 0; i < this.widgets.size(); ++i) {
            Widget c2;
            (c2 = (Widget)this.widgets.get(i)).draw(c, c2.posX, c2.posY);
        }
        this.renderEffects(c);
    }
    
    /**
     * n is the id of the widget that fired; n2 is not read.
     */
    public final void handleCommand(final int n, final int n2) {
        switch (n) {
            case -1: {
                if (this.parent != null) {
                    // With a parent, control goes back to it through onSelect with the parent's
                    // own parent; otherwise the shared message box is closed.
                    this.parent.onSelect(this.parent.parent);
                    return;
                }
                GameCanvas2.messageBox.close();
                return;
            }
            case 1: {
                final ItemList list;
                (list = new ItemList()).add(this.taiSmallBetButton);
                list.add(this.taiLargeBetButton);
                // Ids 1 and 2 each open a two-entry menu; picking an entry returns here with id
                // 11/12 or 21/22.
                GameCanvas2.tooltip.openTooltip(list, 2, UiText.TaiWord);
                return;
            }
            case 2: {
                final ItemList list2;
                (list2 = new ItemList()).add(this.xiuSmallBetButton);
                list2.add(this.xiuLargeBetButton);
                GameCanvas2.tooltip.openTooltip(list2, 2, UiText.XiuWord);
                return;
            }
            case 11: {
                // The prompt is given the custom widget, so confirming it returns id 111 (here) or
                // 121 (case 12).
                this.amountInput = GameCanvas2.createPrompt(UiText.EnterAmountTitle, this.taiCustomBetButton, UiText.TaiWord + " " + UiText.EvenWord);
                GameCanvas2.secondaryDialog = this.amountInput;
                return;
            }
            case 12: {
                this.amountInput = GameCanvas2.createPrompt(UiText.EnterAmountTitle, this.taiCustomBetButton2, UiText.TaiWord + " " + UiText.OddWord);
                GameCanvas2.secondaryDialog = this.amountInput;
                return;
            }
            case 21: {
                final ItemList list3;
                (list3 = new ItemList()).add(this.xiuBet1MButton);
                list3.add(this.xiuBet2MButton);
                list3.add(this.xiuBet3MButton);
                list3.add(this.xiuBet4MButton);
                list3.add(this.xiuBet5MButton);
                // Id 21 lists fixed amounts 31 to 35, and id 22 lists 41 to 45.
                GameCanvas2.tooltip.openTooltip(list3, 2, UiText.XiuWord + " " + UiText.EvenWord);
                return;
            }
            case 22: {
                final ItemList list4;
                (list4 = new ItemList()).add(this.taiBet1MButton);
                list4.add(this.taiBet2MButton);
                list4.add(this.taiBet3MButton);
                list4.add(this.taiBet4MButton);
                list4.add(this.taiBet5MButton);
                GameCanvas2.tooltip.openTooltip(list4, 2, UiText.XiuWord + " " + UiText.OddWord);
                return;
            }
            case 31: {
                // Ids 31 to 35 send 1M to 5M with second argument 1, and ids 41 to 45 send the
                // same amounts with 0; all fixed bets pass 1 as the third argument, while custom
                // bets pass 0.
                PacketSender.getInstance().sendDiceBet(1000000, (byte)1, (byte)1);
                return;
            }
            case 32: {
                PacketSender.getInstance().sendDiceBet(2000000, (byte)1, (byte)1);
                return;
            }
            case 33: {
                PacketSender.getInstance().sendDiceBet(3000000, (byte)1, (byte)1);
                return;
            }
            case 34: {
                PacketSender.getInstance().sendDiceBet(4000000, (byte)1, (byte)1);
                return;
            }
            case 35: {
                PacketSender.getInstance().sendDiceBet(5000000, (byte)1, (byte)1);
                return;
            }
            case 41: {
                PacketSender.getInstance().sendDiceBet(1000000, (byte)0, (byte)1);
                return;
            }
            case 42: {
                PacketSender.getInstance().sendDiceBet(2000000, (byte)0, (byte)1);
                return;
            }
            case 43: {
                PacketSender.getInstance().sendDiceBet(3000000, (byte)0, (byte)1);
                return;
            }
            case 44: {
                PacketSender.getInstance().sendDiceBet(4000000, (byte)0, (byte)1);
                return;
            }
            case 45: {
                PacketSender.getInstance().sendDiceBet(5000000, (byte)0, (byte)1);
                return;
            }
            case 111: {
                int n3;
                try {
                    // Text that fails to parse and negative numbers both become 0, which the check
                    // below rejects because 0 / 1000 is 0.
                    n3 = Integer.parseInt(this.amountInput.inputField.getText());
                    if (n3 < 0) {
                        n3 = 0;
                    }
                }
                catch (Exception ex) {
                    n3 = 0;
                }
                // Dialogs close before the check, so the prompt goes away whether the amount is
                // accepted or a notice follows.
                GameCanvas2.closeAllDialogs();
                // custom bets must be whole thousands, at most 500000
                if (n3 / 1000 > 0 && n3 % 1000 == 0 && n3 <= 500000) {
                    PacketSender.getInstance().sendDiceBet(n3, (byte)1, (byte)0);
                    return;
                }
                GameCanvas2.showNotice(UiText.InvalidAmountMsg);
                return;
            }
            case 121: {
                int n4;
                try {
                    n4 = Integer.parseInt(this.amountInput.inputField.getText());
                    if (n4 < 0) {
                        n4 = 0;
                    }
                }
                catch (Exception ex2) {
                    n4 = 0;
                }
                GameCanvas2.closeAllDialogs();
                // Same check as case 111; the only difference is second argument 0 instead of 1.
                if (n4 / 1000 > 0 && n4 % 1000 == 0 && n4 <= 500000) {
                    PacketSender.getInstance().sendDiceBet(n4, (byte)0, (byte)0);
                    return;
                }
                GameCanvas2.showNotice(UiText.InvalidAmountMsg);
                return;
            }
        }
    }
    
    public final void tick() {
        super.tick();
        // At most one decrement per call, even after a long gap, because lastTickTime jumps to the
        // current time rather than advancing by 1000.
        if (GameCanvas2.lastTimeMillis - this.lastTickTime >= 1000L && this.timeLeft > 0) {
            this.lastTickTime = GameCanvas2.lastTimeMillis;
            --this.timeLeft;
            if (this.timeLeft == 0) {
                this.timeUp = true;
            }
        }
        // lastTickTime holds the moment of the final decrement, so this fires about 3 s after the
        // countdown reached zero.
        if (this.timeUp && GameCanvas2.lastTimeMillis - this.lastTickTime >= 3000L) {
            PacketSender.getInstance().sendByteCmdJ((byte)2);
            this.timeUp = false;
        }
        // This runs every 5 s whatever the countdown or spin state.
        if (GameCanvas2.lastTimeMillis - this.lastPollTime >= 5000L) {
            this.lastPollTime = GameCanvas2.lastTimeMillis;
            PacketSender.getInstance().sendByteCmdJ((byte)3);
        }
    }
    
    /**
     * handleInput is called on each listed widget before the inherited release runs.
     */
    public final void releaseWidgets() {
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((Widget)this.widgets.get(i)).handleInput();
            }
        }
        super.releaseWidgets();
    }
    
    private void rollDice() {
        // Cycles -1 to 0, 0 to 1 and 1 to 0, so after the first roll the highlight only alternates
        // between the two sides.
        ++this.resultIndex;
        if (this.resultIndex > 1) {
            this.resultIndex = 0;
        }
        this.shownDice1 = MathUtil.nextInt(6);
        this.shownDice2 = MathUtil.nextInt(6);
        this.shownDice3 = MathUtil.nextInt(6);
    }
    
    /**
     * timer is incremented before it is checked, so after setResult resets it to 0 the first call
     * sees 1. In state 1, rolls land at 6, then 12 and 16, then every multiple of 3 from 21; at
     * 100 the state switches to 3 and timer restarts.
     */
    public final void advanceSpin() {
        ++this.timer;
        if (this.state == 1) {
            if (this.timer >= 0) {
                if (this.timer < 12) {
                    if (this.timer % 6 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.timer % 3 == 0) {
                    this.rollDice();
                }
            }
            if (this.timer >= 100) {
                this.state = 3;
                this.timer = 0;
            }
        }
        else if (this.state == 3) {
            // In state 3 rolls land at 4, 8, 12 and 16, then every multiple of 6 from 24, so the
            // shuffle slows before stopping.
            if (this.timer >= 0) {
                if (this.timer < 20) {
                    if (this.timer % 4 == 0) {
                        this.rollDice();
                    }
                }
                else if (this.timer % 6 == 0) {
                    this.rollDice();
                }
            }
            // Past tick 50 the spin stops on the first call where the toggled highlight equals
            // result, so the final highlight always matches the stored outcome.
            if (this.timer > 50 && this.resultIndex == this.result) {
                this.state = 4;
                this.timer = 0;
            }
        }
        else if (this.state == 4) {
            // State 4 holds the result for 200 calls, then clears the highlight, returns to idle
            // and sends command byte 0.
            if (this.timer == 200) {
                this.state = 0;
                this.timer = 0;
                this.resultIndex = -1;
                PacketSender.getInstance().sendByteCmdJ((byte)0);
            }
            // Effects are queued once, on the first call in state 4, and only if the player picked
            // a side. A match queues 177 with variant 0 plus 76; a mismatch queues 177 with
            // variant 1 plus 77.
            if (this.timer == 1 && this.playerChoice != -1) {
                if (this.result == this.playerChoice) {
                    this.queueEffect((short)177, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.queueEffect((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
                else if (this.result != this.playerChoice) {
                    this.queueEffect((short)177, 1, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.queueEffect((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
            }
        }
    }
    
    /**
     * The last flag starts a spin from timer 0. Without it, the data is stored but the state
     * doesn't change.
     */
    public final void setResult(final byte result, final byte dice1, final byte dice2, final byte dice3, final boolean b) {
        this.result = result;
        this.dice1 = dice1;
        this.dice2 = dice2;
        this.dice3 = dice3;
        if (b) {
            this.state = 1;
            this.timer = 0;
        }
        // Shown dice are set to the result faces straight away, so a panel that doesn't spin still
        // shows the outcome; a spin overwrites them with random faces until state 4.
        this.shownDice1 = dice1 - 1;
        this.shownDice2 = dice2 - 1;
        this.shownDice3 = dice3 - 1;
    }
    
    /**
     * Refreshes every value shown in the betting area; setPots updates just the two pots and
     * leaves maxBet and playerChoice alone.
     */
    public final void setBets(final int taiPot, final int xiuPot, final int maxBet, final byte playerChoice) {
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
        this.maxBet = maxBet;
        this.playerChoice = playerChoice;
    }
    
    public final void setPots(final int taiPot, final int xiuPot) {
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
    }
    
    /**
     * Appends a sprite to the inherited effects list, which paint renders through renderEffects;
     * n2 is narrowed to a byte, and start and end points are passed through unchanged.
     */
    private void queueEffect(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        ((LuckyScreen)this).effects.add(new AnimatedSprite2(n, (byte)n2, n3, n4, n5, n6, (byte)0, null));
    }

    public static void initHook()
    {

    }
    
    /**
     * Called from the static block when the class loads; it registers a value with Loader and then
     * runs initHook.
     */
    public static void cinitclone()
    {
        Loader.addValue(52);
        initHook();
    }
    
    public static void clears()
    {
        TaiXiuPanel.instance50 = null;
    }
}
