/*
 * Drives a dice betting round panel. It shows a countdown, two per-side limits, a total and the
 * outcome of the previous round. The side buttons open option menus, and those lead either to
 * preset bets of 1M to 5M or to a typed amount; every bet is sent through
 * PacketSender2.sendTaiXiuBet. reset() counts the seconds down and sends periodic requests.
 * setResult stores the dice from outside and can start the animation, which updateSpin moves
 * through states 1, 3 and 4 and then back to 0. paint switches between the rolling faces and the
 * real faces depending on the state.
 */
package game15;

/**
 * Uses state, stateTimer, controls, effects, fireImages and next, all inherited from
 * LuckyWheelScreen. The states used here are 0 (idle), 1 (fast roll), 3 (slow roll) and 4 (result
 * shown).
 */
public final class TaiXiuPanel extends LuckyWheelScreen {

    private int panelX;
    private int panelY;
    /**
     * Fixed at 260 by the constructor, and the panel is centred on it; panelHeight20 is likewise
     * fixed at 215.
     */
    private int panelWidth20;
    private int panelHeight20;
    private String title = "";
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
    private TileSprite taiXiuImage;
    private TileSprite diceImage;
    /**
     * These three limits are overwritten by the constructor and later by setBets or setBetAmounts.
     */
    private int maxBetTai = 1600000;
    private int maxBetXiu = 160000;
    private int maxBetTotal = 600000;
    /**
     * Counted in seconds. reset() lowers it by one when at least 1000 ms have passed, and it stops
     * at 0.
     */
    private short countdown = 60;
    /**
     * -1 means no value: paint then shows "...", and updateSpin skips the win or loss effects.
     */
    private byte lastResultChoice = -1;
    /**
     * Expected to be 0 or 1. State 3 keeps rolling until rollStep equals this value.
     */
    private byte resultChoice = 1;
    /**
     * The real faces run from 1 to 6, so paint subtracts 1 to get the tile index; a 6 draws tile
     * 5.
     */
    private byte dice1 = 1;
    private byte dice2 = 2;
    private byte dice3 = 3;
    public static TaiXiuPanel instance42;
    private PromptDialog customBetField;
    /**
     * Besides pacing the countdown, this value stops changing once the countdown reaches 0. It
     * therefore also marks the start of the 3000 ms delay in reset().
     */
    private long lastCountdownTime;
    private long lastRefreshTime;
    /**
     * Set only when the countdown reaches zero, and cleared once the byte-2 request has gone out.
     */
    private boolean resultPending = false;
    /**
     * -1 means no side is highlighted. During rolling, rollDice alternates it between 0 and 1.
     */
    private int rollStep = -1;
    /**
     * Holds 0-based tile indices, 0 to 5, drawn whenever state is not 4.
     */
    private int shownDice1 = 0;
    private int shownDice2 = 1;
    private int shownDice3 = 2;

    /**
     * The number passed to each Widget matches a case in onRelease.
     */
    public TaiXiuPanel(String title, int maxTai, int maxXiu, int maxTotal, byte lastChoice, short countdownSeconds) {
        this.title = title;
        this.maxBetTai = maxTai;
        this.maxBetXiu = maxXiu;
        this.maxBetTotal = maxTotal;
        this.lastResultChoice = lastChoice;
        this.countdown = countdownSeconds;
        this.panelWidth20 = 260;
        this.panelHeight20 = 215;
        // Centres the panel on the screen. For example, with centerX 320 the panel starts at 320 -
        // 130 = 190.
        this.panelX = GameScreen2.centerX - (this.panelWidth20 / 2);
        this.panelY = GameScreen2.centerY - (this.panelHeight20 / 2);
        this.closeButton = new Widget(GameStrings.closeLabel, -1, this);
        this.taiButton = new Widget(GameStrings.bidLabel, 1, this);
        this.xiuButton = new Widget(GameStrings.quickSellLabel, 2, this);
        // The two side buttons sit at one quarter and three quarters of the panel width, 190 px
        // below its top.
        this.taiButton.configure(this.panelX + (this.panelWidth20 / 4), this.panelY + 190, (ButtonState) null, GameStrings.bidLabel);
        this.xiuButton.configure(this.panelX + ((this.panelWidth20 / 4) * 3), this.panelY + 190, (ButtonState) null, GameStrings.quickSellLabel);
        this.controls = new ObjectList();
        this.controls.add(this.taiButton);
        this.controls.add(this.xiuButton);
        this.controls.add(this.closeButton);
        // On touch devices the close button is placed at the right edge of the 120 px title bar,
        // since the bar spans the centre ±60. Otherwise it is assigned to fireImages and is not
        // positioned here.
        if (GameMain.touchEnabled) {
            this.closeButton.configure(this.panelX + (this.panelWidth20 / 2) + 60, this.panelY + 10 + 8, ItemPanel.closeButtonState, "");
        } else {
            this.fireImages = this.closeButton;
        }
        // paint uses tiles 0 to 3 of this sprite and tiles 0 to 5 of the dice sprite.
        this.taiXiuImage = new TileSprite(ScaledImage.loadResource("/interface/taixiu.png"), 4);
        this.diceImage = new TileSprite(ScaledImage.loadResource("/interface/xucxac.png"), 6);
        // These option buttons are never added to controls. They appear only inside the menus
        // opened in onRelease, so paint does not draw them.
        this.taiSmallBetButton = new Widget(new StringBuffer(String.valueOf(GameStrings.bidLabel)).append(" ").append(GameStrings.winLabel).toString(), 11, this);
        this.taiLargeBetButton = new Widget(new StringBuffer(String.valueOf(GameStrings.bidLabel)).append(" ").append(GameStrings.loseLabel).toString(), 12, this);
        // Handed to createInputBox by cases 11 and 12, so confirming the typed amount comes back
        // as case 111 or 121.
        this.taiCustomBetButton = new Widget(GameStrings.bidLabel, 111, this);
        this.taiCustomBetButton2 = new Widget(GameStrings.bidLabel, 121, this);
        this.xiuSmallBetButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).toString(), 21, this);
        this.xiuBet1MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).append(" 1M").toString(), 31, this);
        this.xiuBet2MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).append(" 2M").toString(), 32, this);
        this.xiuBet3MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).append(" 3M").toString(), 33, this);
        this.xiuBet4MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).append(" 4M").toString(), 34, this);
        this.xiuBet5MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).append(" 5M").toString(), 35, this);
        this.xiuLargeBetButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).toString(), 22, this);
        this.taiBet1MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).append(" 1M").toString(), 41, this);
        this.taiBet2MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).append(" 2M").toString(), 42, this);
        this.taiBet3MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).append(" 3M").toString(), 43, this);
        this.taiBet4MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).append(" 4M").toString(), 44, this);
        this.taiBet5MButton = new Widget(new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).append(" 5M").toString(), 45, this);
        // Both timers start at construction, so the first countdown tick and the first refresh
        // come a full interval after the panel opens.
        this.lastCountdownTime = System.currentTimeMillis();
        this.lastRefreshTime = System.currentTimeMillis();
        // Random faces from 0 to 5 are shown until setResult supplies real ones.
        this.shownDice1 = MathUtil.nextBelow(6);
        this.shownDice2 = MathUtil.nextBelow(6);
        this.shownDice3 = MathUtil.nextBelow(6);
        this.rollStep = -1;
        this.state = 0;
    }

    public final void paint(Painter g) {
        // Whatever screen is linked as next is painted first, so this panel draws on top of it.
        if (this.next != null) {
            this.next.paint(g);
        }
        GameMain.applyCamera(g);
        ItemPanel.drawStatRows(g, GameScreen2.screenWidth - 78, 4 + GameScreen3.topMargin, false);
        PanelRenderer.drawPaperPanel(g, this.panelX, this.panelY, this.panelWidth20, this.panelHeight20, 0);
        g.setColor(-2573687);
        // Fills the 120 px title bar centred on the panel; the title text is drawn inside it.
        g.fillRoundRect(this.panelX + (this.panelWidth20 / 2) - 60, this.panelY + 10, 120, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.panelX + (this.panelWidth20 / 2), this.panelY + 12, 2, 6, 5);
        StringBuffer sb = new StringBuffer();
        sb.append(countdown);
        PanelRenderer.drawOutlinedText(g, sb.toString(), GameScreen2.centerX, this.panelY + 35, 2, 1, 7);
        // The left column sits 15 px inside the quarter mark. With panelX 190 this gives 190 + 65
        // - 15 = 240, and the 60 px frame below it starts 30 px further left.
        int leftColumnX = (this.panelX + (this.panelWidth20 / 4)) - 15;
        int iconsY = this.panelY + 60;
        this.taiXiuImage.drawTile(0, leftColumnX, iconsY, 0, 3, g);
        int framewidth = 60;
        int frameX = leftColumnX - 30;
        int frameY = iconsY + 40;
        int frameheight = 15;
        PanelRenderer.drawFrame(g, frameX, frameY, framewidth, frameheight, (byte) 1, 4);
        // Limits below 1,000,000 use the fixed format and larger ones use the compact format. For
        // example, 1,600,000 goes through formatCompact.
        Fonts.numberFont.drawText(g, maxBetTai < 1000000 ? PanelRenderer.formatFixed((long) maxBetTai) : PanelRenderer.formatCompact((long) maxBetTai), leftColumnX, frameY + 2, 2);
        int rightColumnX = ((this.panelX + ((this.panelWidth20 / 4) * 3)) + 15);
        this.taiXiuImage.drawTile(2, rightColumnX, iconsY, 0, 3, g);
        int framewidth2 = 60;
        int frameX2 = rightColumnX - 30;
        int frameY2 = iconsY + 40;
        int frameheight2 = 15;
        PanelRenderer.drawFrame(g, frameX2, frameY2, framewidth2, frameheight2, (byte) 1, 4);
        Fonts.numberFont.drawText(g, maxBetXiu < 1000000 ? PanelRenderer.formatFixed((long) maxBetXiu) : PanelRenderer.formatCompact((long) maxBetXiu), rightColumnX, frameY2 + 2, 2);
        int textBaseX = GameScreen2.centerX + 2;
        int textBaseY = this.panelY + 150;
        Fonts.FontRenderer.drawText(g, GameStrings.bidMadeLabel, textBaseX, textBaseY, 1);
        Fonts.textFont.drawText(g, PanelRenderer.formatFixed((long) maxBetTotal), textBaseX + 2, textBaseY, 0);
        Fonts.FontRenderer.drawText(g, GameStrings.gateLabel, textBaseX, textBaseY + 15, 1);
        // lastResultChoice selects the text: -1 gives "...", 0 gives loseLabel, and any other
        // value gives winLabel.
        if (this.lastResultChoice == -1) {
            Fonts.textFont.drawText(g, "...", textBaseX + 2, textBaseY + 15, 0);
        } else if (this.lastResultChoice == 0) {
            Fonts.textFont.drawText(g, GameStrings.loseLabel, textBaseX + 2, textBaseY + 15, 0);
        } else {
            Fonts.textFont.drawText(g, GameStrings.winLabel, textBaseX + 2, textBaseY + 15, 0);
        }
        int diceRowX = GameScreen2.centerX;
        // In state 4 the real faces are drawn. In every other state the random faces from rollDice
        // are drawn.
        if (this.state == 4) {
            int mainY = this.panelY + 100;
            this.diceImage.drawTile(this.dice1 - 1, diceRowX - 18, mainY - 5, 0, 3, g);
            this.diceImage.drawTile(this.dice2 - 1, diceRowX + 20, mainY + 5, 0, 3, g);
            this.diceImage.drawTile(this.dice3 - 1, diceRowX - 5, mainY + 20, 0, 3, g);
            // A resultChoice of 1 overlays tile 1 on the left icon, and 0 overlays tile 3 on the
            // right one.
            if (this.resultChoice != -1) {
                int resultY = this.panelY + 60;
                if (this.resultChoice == 1) {
                    this.taiXiuImage.drawTile(1, leftColumnX, resultY, 0, 3, g);
                } else if (this.resultChoice == 0) {
                    this.taiXiuImage.drawTile(3, rightColumnX, resultY, 0, 3, g);
                }
            }
        } else if (this.state != 4) {
            int baseY = this.panelY + 100;
            this.diceImage.drawTile(this.shownDice1, diceRowX - 18, baseY - 5, 0, 3, g);
            this.diceImage.drawTile(this.shownDice2, diceRowX + 20, baseY + 5, 0, 3, g);
            this.diceImage.drawTile(this.shownDice3, diceRowX - 5, baseY + 20, 0, 3, g);
            // While rolling, the same overlay follows rollStep, so the highlight flips sides on
            // each roll.
            if (this.rollStep != -1) {
                int portraitY = this.panelY + 60;
                if (this.rollStep == 1) {
                    this.taiXiuImage.drawTile(1, leftColumnX, portraitY, 0, 3, g);
                } else if (this.rollStep == 0) {
                    this.taiXiuImage.drawTile(3, rightColumnX, portraitY, 0, 3, g);
                }
            }
        }
        // Draws only the members of controls: the two side buttons and the close button.
        for (int i = 0; i < controls.size(); i++) {
            Widget b = (Widget) controls.get(i);
            b.drawAt(g, b.posX, b.posY);
        }
        // The overlay is painted last, so it covers the panel and its buttons.
        paintOverlay(g);
    }

    /**
     * k is the id given to the Widget that was released; x is not read.
     */
    public final void onRelease(int k, int x) {
        switch (k) {
            case -1:
                // When another screen is linked as next, linkTo is called with that screen's own
                // next. Otherwise control is handed to hud.handleBack.
                if (this.next != null) {
                    this.next.linkTo(this.next.next);
                } else {
                    GameMain.hud.handleBack();
                }
                return;
            // Cases 1 and 2 each open a two-entry menu for one side: 11/12 or 21/22.
            case 1:
                ObjectList objectList = new ObjectList();
                objectList.add(this.taiSmallBetButton);
                objectList.add(this.taiLargeBetButton);
                GameMain.miniMap.showOptions(objectList, 2, GameStrings.bidLabel);
                return;
            case 2:
                ObjectList objectList2 = new ObjectList();
                objectList2.add(this.xiuSmallBetButton);
                objectList2.add(this.xiuLargeBetButton);
                GameMain.miniMap.showOptions(objectList2, 2, GameStrings.quickSellLabel);
                return;
            // Cases 11 and 12 open an input box tied to button 111 or 121. The box is kept in
            // customBetField so that the confirm case can read its text.
            case 11:
                this.customBetField = GameMain.createInputBox(GameStrings.enterAmountPrompt, this.taiCustomBetButton, new StringBuffer(String.valueOf(GameStrings.bidLabel)).append(" ").append(GameStrings.winLabel).toString());
                GameMain.subPopup = this.customBetField;
                return;
            case 12:
                this.customBetField = GameMain.createInputBox(GameStrings.enterAmountPrompt, this.taiCustomBetButton2, new StringBuffer(String.valueOf(GameStrings.bidLabel)).append(" ").append(GameStrings.loseLabel).toString());
                GameMain.subPopup = this.customBetField;
                return;
            // Cases 21 and 22 open menus of five preset amounts, ids 31 to 35 and 41 to 45.
            case 21:
                ObjectList objectList3 = new ObjectList();
                objectList3.add(this.xiuBet1MButton);
                objectList3.add(this.xiuBet2MButton);
                objectList3.add(this.xiuBet3MButton);
                objectList3.add(this.xiuBet4MButton);
                objectList3.add(this.xiuBet5MButton);
                GameMain.miniMap.showOptions(objectList3, 2, new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.winLabel).toString());
                return;
            case 22:
                ObjectList objectList4 = new ObjectList();
                objectList4.add(this.taiBet1MButton);
                objectList4.add(this.taiBet2MButton);
                objectList4.add(this.taiBet3MButton);
                objectList4.add(this.taiBet4MButton);
                objectList4.add(this.taiBet5MButton);
                GameMain.miniMap.showOptions(objectList4, 2, new StringBuffer(String.valueOf(GameStrings.quickSellLabel)).append(" ").append(GameStrings.loseLabel).toString());
                return;
            // Preset bets send the amount with side 1 for ids 31 to 35 and side 0 for ids 41 to
            // 45, always with a final argument of 1. Typed bets send 0 in that place.
            case 31:
                PacketSender2.getInstance().sendTaiXiuBet(1000000, (byte) 1, (byte) 1);
                return;
            case 32:
                PacketSender2.getInstance().sendTaiXiuBet(2000000, (byte) 1, (byte) 1);
                return;
            case 33:
                PacketSender2.getInstance().sendTaiXiuBet(3000000, (byte) 1, (byte) 1);
                return;
            case 34:
                PacketSender2.getInstance().sendTaiXiuBet(4000000, (byte) 1, (byte) 1);
                return;
            case 35:
                PacketSender2.getInstance().sendTaiXiuBet(5000000, (byte) 1, (byte) 1);
                return;
            case 41:
                PacketSender2.getInstance().sendTaiXiuBet(1000000, (byte) 0, (byte) 1);
                return;
            case 42:
                PacketSender2.getInstance().sendTaiXiuBet(2000000, (byte) 0, (byte) 1);
                return;
            case 43:
                PacketSender2.getInstance().sendTaiXiuBet(3000000, (byte) 0, (byte) 1);
                return;
            case 44:
                PacketSender2.getInstance().sendTaiXiuBet(4000000, (byte) 0, (byte) 1);
                return;
            case 45:
                PacketSender2.getInstance().sendTaiXiuBet(5000000, (byte) 0, (byte) 1);
                return;
            case 111:
                int amount = 0;
                try {
                    // Empty or non-numeric text throws, and the catch sets the amount to 0.
                    // Negative numbers are also clamped to 0, so all of these fail the range check
                    // below.
                    amount = Integer.parseInt(this.customBetField.textField.getText());
                    if (amount < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                // Popups are closed before the check, so an invalid entry leaves only the message
                // on screen.
                GameMain.closeAllPopups();
                // Accepts only positive multiples of 1000 up to 500000. For example, 25000 passes;
                // 999 fails because 999/1000 is 0; 1500 leaves remainder 500; 501000 is too large.
                if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
                    PacketSender2.getInstance().sendTaiXiuBet(amount, (byte) 1, (byte) 0);
                    return;
                } else {
                    GameMain.showMessage(GameStrings.amountRangeMessage);
                    return;
                }
            case 121:
                int amount2 = 0;
                try {
                    int prefix = Integer.parseInt(this.customBetField.textField.getText());
                    amount2 = prefix;
                    if (prefix < 0) {
                        amount2 = 0;
                    }
                } catch (Exception e2) {
                    amount2 = 0;
                }
                GameMain.closeAllPopups();
                // The same rule as case 111, written as its negation; a valid amount goes out with
                // side 0.
                if (amount2 / 1000 <= 0 || amount2 % 1000 != 0 || amount2 > 500000) {
                    GameMain.showMessage(GameStrings.amountRangeMessage);
                    return;
                } else {
                    PacketSender2.getInstance().sendTaiXiuBet(amount2, (byte) 0, (byte) 0);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Runs once per tick and measures time by GameMain.lastTickMillis.
     */
    public final void reset() {
        super.reset();
        // At most one second is subtracted per call, even after a long gap. A 2500 ms stall
        // therefore lowers the countdown by only 1.
        if (GameMain.lastTickMillis - this.lastCountdownTime >= 1000L && this.countdown > 0) {
            this.lastCountdownTime = GameMain.lastTickMillis;
            this.countdown = (short) (this.countdown - 1);
            // resultPending is raised only on the step from 1 to 0, so the request below fires
            // once per countdown.
            if (this.countdown == 0) {
                this.resultPending = true;
            }
        }
        // lastCountdownTime no longer moves after zero, so byte 2 is sent about 3000 ms after the
        // final decrement.
        if (this.resultPending && GameMain.lastTickMillis - this.lastCountdownTime >= 3000L) {
            PacketSender2.getInstance().sendZeroByteFifteen((byte) 2);
            this.resultPending = false;
        }
        // Sends byte 3 every 5000 ms whatever state the panel is in.
        if (GameMain.lastTickMillis - this.lastRefreshTime >= 5000L) {
            this.lastRefreshTime = GameMain.lastTickMillis;
            PacketSender2.getInstance().sendZeroByteFifteen((byte) 3);
        }
    }

    /**
     * Polls the panel's own widgets before the inherited hover handling runs.
     */
    public final void updateHover() {
        if (this.controls != null) {
            for (int i = 0; i < this.controls.size(); i++) {
                ((Widget) this.controls.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    /**
     * rollStep cycles through -1, 0, 1, 0, 1, and the value 2 wraps back to 0. Each call also
     * draws three new random faces.
     */
    private void rollDice() {
        this.rollStep++;
        if (this.rollStep > 1) {
            this.rollStep = 0;
        }
        this.shownDice1 = MathUtil.nextBelow(6);
        this.shownDice2 = MathUtil.nextBelow(6);
        this.shownDice3 = MathUtil.nextBelow(6);
    }

    /**
     * stateTimer counts calls and is incremented before any check, so the first tick it sees is 1,
     * never 0.
     */
    public final void updateSpin() {
        this.stateTimer++;
        if (this.state == 1) {
            if (this.stateTimer >= 0) {
                // State 1 speeds up the roll: every 6 ticks below 12, every 4 below 20, then every
                // 3. Rolls land on ticks 6, 12, 16, 21, 24 and so on, up to 99.
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        rollDice();
                    }
                } else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        rollDice();
                    }
                } else if (this.stateTimer % 3 == 0) {
                    rollDice();
                }
            }
            // After 100 ticks the fast roll gives way to the slow roll, with the timer restarted.
            if (this.stateTimer >= 100) {
                this.state = 3;
                this.stateTimer = 0;
            }
        } else if (this.state == 3) {
            // State 3 slows the roll down: every 4 ticks below 20, then every 6.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        rollDice();
                    }
                } else if (this.stateTimer % 6 == 0) {
                    rollDice();
                }
            }
            // keep rolling until the shown side matches the server result
            if (this.stateTimer > 50 && this.rollStep == this.resultChoice) {
                this.state = 4;
                this.stateTimer = 0;
            }
        } else if (this.state == 4) {
            // After 200 ticks of showing the result, the panel returns to idle, clears the
            // highlight and sends byte 0.
            if (this.stateTimer == 200) {
                this.state = 0;
                this.stateTimer = 0;
                this.rollStep = -1;
                PacketSender2.getInstance().sendZeroByteFifteen((byte) 0);
            }
            // Runs only on the first tick of state 4, so each pair of effects is added once. A
            // match adds effect 177 side 0 plus 76, and a mismatch adds 177 side 1 plus 77.
            if (this.stateTimer == 1 && this.lastResultChoice != -1) {
                if (this.resultChoice == this.lastResultChoice) {
                    addEffect((short) 177, 0, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10);
                    addEffect((short) 76, 0, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10);
                } else if (this.resultChoice != this.lastResultChoice) {
                    addEffect((short) 177, 1, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10);
                    addEffect((short) 77, 0, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10, this.panelX + (this.panelWidth20 / 2), this.panelY + (this.panelHeight20 / 2) + 10);
                }
            }
        }
    }

    /**
     * A call with animate set to false stores the dice without changing the state. Setting
     * shownDice to the real faces minus 1 shows them at once; with animation, rollDice replaces
     * them from tick 6.
     */
    public final void setResult(byte result, byte d1, byte d2, byte d3, boolean animate) {
        this.resultChoice = result;
        this.dice1 = d1;
        this.dice2 = d2;
        this.dice3 = d3;
        if (animate) {
            this.state = 1;
            this.stateTimer = 0;
        }
        this.shownDice1 = d1 - 1;
        this.shownDice2 = d2 - 1;
        this.shownDice3 = d3 - 1;
    }

    /**
     * Replaces all three limits and lastResultChoice. setBetAmounts below changes only the two
     * side limits.
     */
    public final void setBets(int maxTai, int maxXiu, int maxTotal, byte lastChoice) {
        this.maxBetTai = maxTai;
        this.maxBetXiu = maxXiu;
        this.maxBetTotal = maxTotal;
        this.lastResultChoice = lastChoice;
    }

    public final void setBetAmounts(int maxTai, int maxXiu) {
        this.maxBetTai = maxTai;
        this.maxBetXiu = maxXiu;
    }

    /**
     * Both the start and target passed in by updateSpin are the panel centre plus 10 px. Each
     * effect joins the inherited effects list.
     */
    private void addEffect(short type, int side, int x, int y, int targetX, int targetY) {
        ActorStateMachine ring = new ActorStateMachine(type, (byte) side, x, y, targetX, targetY, (byte) 0, null);
        this.effects.add(ring);
    }

    public static void emptyHook() {
    }

    /**
     * Adds 52 to IntList and then calls the empty hook. Runs from the static initializer when the
     * class loads.
     */
    public static void cinitclone() {
        IntList.add(52);
        emptyHook();
    }

    /**
     * Resets the static instance42 to null.
     */
    public static void clears() {
        instance42 = null;
    }

    static {
        // Registers the class with id 137 on load, then runs cinitclone.
        Static.regClass(137);
        cinitclone();
    }
}
