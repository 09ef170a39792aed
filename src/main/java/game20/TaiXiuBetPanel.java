/*
 * Runs a two-sided dice betting panel drawn over the previous screen, built from the tt and xt
 * sides, a countdown, a jackpot figure and the last result. Button action ids reach onMouseUp,
 * which opens choice lists or input popups and turns the final choice into a Network.sendTaiXiu
 * request. Server data comes in through setBetValues, setBets and setDiceResult. Calling
 * setDiceResult with animated set starts the updateState machine: states 1 and 3 show random
 * faces, and state 4 shows the server faces and spawns effects. tick counts the round down once a
 * second and polls the server every five seconds.
 */
package game20;

public final class TaiXiuBetPanel extends LuckyWheelScreen {
    
    private String panelTitle = "";
    
    /**
     * Static handle that clears() resets to null.
     */
    public static TaiXiuBetPanel instance;
    /**
     * Every drawing position and effect position is an offset from panelX and panelY, which the
     * constructor centres on the canvas.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Only these three buttons go into btns, so only they are drawn and polled each frame; the
     * others are used only as popup list entries.
     */
    private ActionButton closeBtn;
    private ActionButton betTaiButton;
    private ActionButton betXiuButton;
    /**
     * Menu entries with ids 11, 12, 21 and 22 open the next popup; enterTaiAmounts (111) and
     * enterXiuRadios (121) are the confirm actions of the typed-amount input popups.
     */
    private ActionButton betTaiAmounts;
    private ActionButton betTaiRadios;
    private ActionButton enterTaiAmounts;
    private ActionButton enterXiuRadios;
    private ActionButton betXiuAmounts;
    private ActionButton betXiuRadios;
    /**
     * Ids 31 to 35 send fixed stakes of 1M to 5M with side byte 1.
     */
    private ActionButton btnXiuAmount1;
    private ActionButton btnXiuAmount2;
    private ActionButton btnXiuAmount3;
    private ActionButton btnXiuAmount4;
    private ActionButton btnXiuAmount5;
    /**
     * Ids 41 to 45 send the same fixed stakes with side byte 0.
     */
    private ActionButton btnXiuRadio1;
    private ActionButton btnXiuRadio2;
    private ActionButton btnXiuRadio3;
    private ActionButton btnXiuRadio4;
    private ActionButton btnXiuRadio5;
    /**
     * Four frames: 0 and 2 are the two side icons, and frames 1 and 3 are drawn over them at the
     * same spot to mark a side.
     */
    private SpriteFrames iconSprite;
    /**
     * Six zero-based face frames; server faces are 1-based and are drawn as face minus one.
     */
    private SpriteFrames diceSprite;
    /**
     * Per-side totals. Values below 1,000,000 are drawn with formatFixed, larger ones with
     * formatCompact.
     */
    private int betTai;
    private int betXiu;
    private int jackpot;
    /**
     * Seconds left in the round, drawn at the top. tick lowers it until it reaches zero.
     */
    private short phienHienTai;
    /**
     * Result byte from the server. -1 means none yet, 0 selects the khoangcuoc label, and any
     * other value selects the stake label; state 4 also compares it with diceResultIndex.
     */
    private byte ketQua;
    /**
     * Side marked by the server result: 1 marks the first column and 0 the second. State 3 ends
     * only when diceSelected equals this value.
     */
    private byte diceResultIndex;
    /**
     * Server dice faces, 1-based, drawn only in state 4.
     */
    private byte da;
    private byte db;
    private byte dc;
    /**
     * Last typed-amount popup opened. Cases 111 and 121 read its text, so case 11 or 12 must have
     * opened it first.
     */
    private PromptDialog promptBetTai;
    /**
     * Time of the last countdown step; it is also the base for the three-second delay after the
     * countdown ends.
     */
    private long timeNextSecond;
    private long timeNextBetsUpdate;
    /**
     * Set when the countdown reaches zero and cleared once byte 2 has been sent, so that request
     * goes out only once per countdown.
     */
    private boolean thoattai;
    /**
     * Side marker for the animation: -1 means none, and each reroll moves it 0, 1, 0, 1 and so on.
     */
    private int diceSelected;
    /**
     * Zero-based faces shown outside state 4.
     */
    private int diceA1;
    private int diceB2;
    private int diceC3;
    
    public TaiXiuBetPanel(String tiTle, int taiBets, int taiRouds, int jackpot, byte result, short nextPhien) {
        // These literal defaults last only a few lines: the arguments replace the title, totals,
        // jackpot, result and countdown, and the dice fields are rerolled at random below.
        this.panelTitle = "";
        this.betTai = 1600000;
        this.betXiu = 160000;
        this.jackpot = 600000;
        this.phienHienTai = 60;
        this.ketQua = -1;
        this.diceResultIndex = 1;
        this.da = 1;
        this.db = 2;
        this.dc = 3;
        this.thoattai = false;
        this.diceSelected = -1;
        this.diceA1 = 0;
        this.diceB2 = 1;
        this.diceC3 = 2;
        this.panelTitle = tiTle;
        this.betTai = taiBets;
        this.betXiu = taiRouds;
        this.jackpot = jackpot;
        this.ketQua = result;
        this.phienHienTai = nextPhien;
        this.panelHeight = 215;
        this.panelWidth = 260;
        // With centerX 160 and width 260, panelX = 160 - 130 = 30.
        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight / 2;
        this.closeBtn = new ActionButton(GameText.dong, -1, this);
        this.betTaiButton = new ActionButton(GameText.tt, 1, this);
        this.betXiuButton = new ActionButton(GameText.xt, 2, this);
        // The side buttons sit at one quarter and three quarters of the width, 190 px below the
        // top; with width 260 that is panelX + 65 and panelX + 195.
        this.betTaiButton.setup(this.panelX + this.panelWidth / 4, this.panelY + 190, null, GameText.tt);
        this.betXiuButton.setup(this.panelX + this.panelWidth / 4 * 3, this.panelY + 190, null, GameText.xt);
        this.btns = new ObjectList();
        this.btns.add(this.betTaiButton);
        this.btns.add(this.betXiuButton);
        this.btns.add(this.closeBtn);
        // With pointer input the close button gets an icon near the top right. Otherwise it is not
        // positioned and goes into the inherited fireImages field instead.
        if (MainCanvas.pointerInput) {
            this.closeBtn.setup(this.panelX + this.panelWidth / 2 + 60, this.panelY + 10 + 8, BattlePanel.closeIcon, "");
        } else {
            fireImages = this.closeBtn;
        }
        this.iconSprite = new SpriteFrames(Picture.loadResource("/interface/taixiu.png"), 4);
        this.diceSprite = new SpriteFrames(Picture.loadResource("/interface/xucxac.png"), 6);
        this.betTaiAmounts = new ActionButton(new StringBuffer(String.valueOf(GameText.tt)).append(" ").append(GameText.stake).toString(), 11, this);
        this.betTaiRadios = new ActionButton(new StringBuffer(String.valueOf(GameText.tt)).append(" ").append(GameText.khoangcuoc).toString(), 12, this);
        // Both confirm actions carry the tt label; only their ids tell the two typed-bet paths
        // apart.
        this.enterTaiAmounts = new ActionButton(GameText.tt, 111, this);
        this.enterXiuRadios = new ActionButton(GameText.tt, 121, this);
        this.betXiuAmounts = new ActionButton(new StringBuffer(String.valueOf(GameText.xt)).append(" ").append(GameText.stake).toString(), 21, this);
        this.btnXiuAmount1 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.stake + " 1M", 31, this);
        this.btnXiuAmount2 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.stake + " 2M", 32, this);
        this.btnXiuAmount3 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.stake + " 3M", 33, this);
        this.btnXiuAmount4 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.stake + " 4M", 34, this);
        this.btnXiuAmount5 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.stake + " 5M", 35, this);
        this.betXiuRadios = new ActionButton(new StringBuffer(String.valueOf(GameText.xt)).append(" ").append(GameText.khoangcuoc).toString(), 22, this);
        this.btnXiuRadio1 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.khoangcuoc + " 1M", 41, this);
        this.btnXiuRadio2 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.khoangcuoc + " 2M", 42, this);
        this.btnXiuRadio3 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.khoangcuoc + " 3M", 43, this);
        this.btnXiuRadio4 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.khoangcuoc + " 4M", 44, this);
        this.btnXiuRadio5 = new ActionButton(String.valueOf(GameText.xt) + " " + GameText.khoangcuoc + " 5M", 45, this);
        // Both timers start now, so the first countdown step comes one second later and the first
        // poll five seconds later.
        this.timeNextSecond = System.currentTimeMillis();
        this.timeNextBetsUpdate = System.currentTimeMillis();
        // Random starting faces in 0..5, no side marker, and state 0, which leaves the dice still
        // until setDiceResult starts an animation.
        this.diceA1 = MathUtil.randomBelow(6);
        this.diceB2 = MathUtil.randomBelow(6);
        this.diceC3 = MathUtil.randomBelow(6);
        this.diceSelected = -1;
        this.state = 0;
    }
    
    @Override
    public final void drawAll(Painter g) {
        // The previous screen is painted first so the panel overlays it.
        if (this.pre != null) {
            this.pre.drawAll(g);
        }
        MainCanvas.paint(g);
        BattlePanel.drawHud(g, GameCanvas.gameWidth - 78, 4 + WorldScene.offShowCharInfoY, false);
        PanelRenderer.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
        PanelRenderer.drawTextWithOutline(g, this.panelTitle, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);
        PanelRenderer.drawTextWithOutline(g, new StringBuffer(String.valueOf(this.phienHienTai)).toString(), GameCanvas.centerX, this.panelY + 35, 2, 1, 7);
        // Column centres relative to panelX with width 260: col1X = 65 - 15 = 50 and col2X = 195 +
        // 15 = 210.
        final int col1X = this.panelX + this.panelWidth / 4 - 15;
        final int iconY = this.panelY + 60;
        this.iconSprite.draw(0, col1X, iconY, 0, 3, g);
        PanelRenderer.drawSlotFrame(g, col1X - 30, iconY + 40, 60, 15, (byte) 1, 4);
        String str;
        if (this.betTai < 1000000) {
            str = PanelRenderer.formatFixed((long)this.betTai);
        }
         else {
            str = PanelRenderer.formatCompact((long)this.betTai);
        }
        final String amountStr1 = str;
        // Both amount slots share the same top edge, 40 px below the icons.
        final int df = iconY + 40;
        Fonts.numberFont.drawText(g, amountStr1, col1X, df + 2, 2);
        final int col2X = this.panelX + this.panelWidth / 4 * 3 + 15;
        this.iconSprite.draw(2, col2X, iconY, 0, 3, g);
        PanelRenderer.drawSlotFrame(g, col2X - 30, iconY + 40, 60, 15, (byte) 1, 4);
        String amountStr2;
        if (this.betXiu < 1000000) {
            amountStr2 = PanelRenderer.formatFixed((long)this.betXiu);
        }
         else {
            amountStr2 = PanelRenderer.formatCompact((long)this.betXiu);
        }
        Fonts.numberFont.drawText(g, amountStr2, col2X, df + 2, 2);
        final int infoY = this.panelY + 150;
        final int infoX = GameCanvas.centerX + 2;
        Fonts.FontRenderer.drawText(g, GameText.nhanthuong, infoX, infoY, 1);
        Fonts.smallFont.drawText(g, PanelRenderer.formatFixed((long)this.jackpot), infoX + 2, infoY, 0);
        Fonts.FontRenderer.drawText(g, GameText.phickq, infoX, infoY + 15, 1);
        // Result text under the jackpot line: "..." until a result is known, otherwise one of two
        // labels chosen by ketQua.
        if (this.ketQua == -1) {
            Fonts.smallFont.drawText(g, "...", infoX + 2, infoY + 15, 0);
        }
         else if (this.ketQua == 0) {
            Fonts.smallFont.drawText(g, GameText.khoangcuoc, infoX + 2, infoY + 15, 0);
        }
         else {
            Fonts.smallFont.drawText(g, GameText.stake, infoX + 2, infoY + 15, 0);
        }
        final int centerX = GameCanvas.centerX;
        // State 4 shows the server faces and the side given by diceResultIndex. Every other state
        // shows the animated faces and the diceSelected marker, which is -1 and draws nothing when
        // idle.
        if (this.state == 4) {
            final int dy = this.panelY + 100;
            this.diceSprite.draw(this.da - 1, centerX - 18, dy - 5, 0, 3, g);
            this.diceSprite.draw(this.db - 1, centerX + 20, dy + 5, 0, 3, g);
            this.diceSprite.draw(this.dc - 1, centerX - 5, dy + 20, 0, 3, g);
            if (this.diceResultIndex != -1) {
                final int myY = this.panelY + 60;
                if (this.diceResultIndex == 1) {
                    this.iconSprite.draw(1, col1X, myY, 0, 3, g);
                }
                 else if (this.diceResultIndex == 0) {
                    this.iconSprite.draw(3, col2X, myY, 0, 3, g);
                }
            }
        }
         else if (this.state != 4) {
            final int dy = this.panelY + 100;
            this.diceSprite.draw(this.diceA1, centerX - 18, dy - 5, 0, 3, g);
            this.diceSprite.draw(this.diceB2, centerX + 20, dy + 5, 0, 3, g);
            this.diceSprite.draw(this.diceC3, centerX - 5, dy + 20, 0, 3, g);
            if (this.diceSelected != -1) {
                final int myY = this.panelY + 60;
                if (this.diceSelected == 1) {
                    this.iconSprite.draw(1, col1X, myY, 0, 3, g);
                }
                 else if (this.diceSelected == 0) {
                    this.iconSprite.draw(3, col2X, myY, 0, 3, g);
                }
            }
        }
        // Buttons are drawn at their own anchors.
        for (int i = 0; i < this.btns.size(); ++i) {
            final ActionButton btn;
            (btn = (ActionButton)this.btns.get(i)).draw(g, btn.anchorX, btn.anchorY);
        }
        // Effects are drawn last so they sit above the panel.
        this.renderEffects(g);
    }
    
    @Override
    public final void onMouseUp(final int btn, final int mSelectedItem) {
        switch (btn) {
            case -1: {
                // Close switches the previous screen to its own predecessor, or reactivates the
                // current screen when there is no previous one.
                if (this.pre != null) {
                    this.pre.switchTo(this.pre.pre);
                    return;
                }
                MainCanvas.currentScreen.activate();
                return;
            }
            // The side buttons only open a two-entry list; no bet is sent until a later choice
            // fires.
            case 1: {
                final ObjectList list;
                (list = new ObjectList()).add(this.betTaiAmounts);
                list.add(this.betTaiRadios);
                MainCanvas.choicePopup.showList(list, 2, GameText.tt);
                return;
            }
            case 2: {
                final ObjectList list;
                (list = new ObjectList()).add(this.betXiuAmounts);
                list.add(this.betXiuRadios);
                MainCanvas.choicePopup.showList(list, 2, GameText.xt);
                return;
            }
            // The popup is kept in promptBetTai for case 111 or 121 to read, and it is also set as
            // the secondary popup.
            case 11: {
                this.promptBetTai = MainCanvas.showInputPopup(GameText.bet, this.enterTaiAmounts, new StringBuffer(String.valueOf(GameText.tt)).append(" ").append(GameText.stake).toString());
                MainCanvas.secondPopup = this.promptBetTai;
                return;
            }
            // This path confirms through enterXiuRadios (121), which sends side byte 0 even though
            // the label built here uses tt.
            case 12: {
                this.promptBetTai = MainCanvas.showInputPopup(GameText.bet, this.enterXiuRadios, new StringBuffer(String.valueOf(GameText.tt)).append(" ").append(GameText.khoangcuoc).toString());
                MainCanvas.secondPopup = this.promptBetTai;
                return;
            }
            case 21: {
                final ObjectList list;
                (list = new ObjectList()).add(this.btnXiuAmount1);
                list.add(this.btnXiuAmount2);
                list.add(this.btnXiuAmount3);
                list.add(this.btnXiuAmount4);
                list.add(this.btnXiuAmount5);
                MainCanvas.choicePopup.showList(list, 2, new StringBuffer(String.valueOf(GameText.xt)).append(" ").append(GameText.stake).toString());
                return;
            }
            case 22: {
                final ObjectList list;
                (list = new ObjectList()).add(this.btnXiuRadio1);
                list.add(this.btnXiuRadio2);
                list.add(this.btnXiuRadio3);
                list.add(this.btnXiuRadio4);
                list.add(this.btnXiuRadio5);
                MainCanvas.choicePopup.showList(list, 2, new StringBuffer(String.valueOf(GameText.xt)).append(" ").append(GameText.khoangcuoc).toString());
                return;
            }
            // Third argument 1 marks a fixed-stake choice; the typed paths 111 and 121 pass 0.
            case 31: {
                Network.getInstance().sendTaiXiu(1000000, (byte) 1, (byte) 1);
                return;
            }
            case 32: {
                Network.getInstance().sendTaiXiu(2000000, (byte) 1, (byte) 1);
                return;
            }
            case 33: {
                Network.getInstance().sendTaiXiu(3000000, (byte) 1, (byte) 1);
                return;
            }
            case 34: {
                Network.getInstance().sendTaiXiu(4000000, (byte) 1, (byte) 1);
                return;
            }
            case 35: {
                Network.getInstance().sendTaiXiu(5000000, (byte) 1, (byte) 1);
                return;
            }
            case 41: {
                Network.getInstance().sendTaiXiu(1000000, (byte) 0, (byte) 1);
                return;
            }
            case 42: {
                Network.getInstance().sendTaiXiu(2000000, (byte) 0, (byte) 1);
                return;
            }
            case 43: {
                Network.getInstance().sendTaiXiu(3000000, (byte) 0, (byte) 1);
                return;
            }
            case 44: {
                Network.getInstance().sendTaiXiu(4000000, (byte) 0, (byte) 1);
                return;
            }
            case 45: {
                Network.getInstance().sendTaiXiu(5000000, (byte) 0, (byte) 1);
                return;
            }
            case 111: {
                int taxiutired;
                try {
                    // Negative or unparsable input becomes 0, which then fails the check and shows
                    // invalidAmount.
                    if ((taxiutired = Integer.parseInt(this.promptBetTai.input.getText())) < 0) {
                        taxiutired = 0;
                    }
                }
                 catch (Exception e2) {
                    taxiutired = 0;
                }
                // Popups are cleared before the check, so the input closes whether the amount is
                // sent or rejected.
                MainCanvas.clearPopups();
                // amount must be a positive multiple of 1000, at most 500000
                if (taxiutired / 1000 > 0 && taxiutired % 1000 == 0 && taxiutired <= 500000) {
                    Network.getInstance().sendTaiXiu(taxiutired, (byte) 1, (byte) 0);
                }
                 else {
                    MainCanvas.showMessage(GameText.invalidAmount);
                }
                return;
            }
            case 121: {
                int taxiutired2;
                try {
                    if ((taxiutired2 = Integer.parseInt(this.promptBetTai.input.getText())) < 0) {
                        taxiutired2 = 0;
                    }
                }
                 catch (Exception e5) {
                    taxiutired2 = 0;
                }
                MainCanvas.clearPopups();
                // Worked checks: 25000 passes; 1500 fails because 1500 % 1000 = 500; 999 fails
                // because 999 / 1000 = 0; 600000 fails the 500000 cap.
                if (taxiutired2 / 1000 > 0 && taxiutired2 % 1000 == 0 && taxiutired2 <= 500000) {
                    Network.getInstance().sendTaiXiu(taxiutired2, (byte) 0, (byte) 0);
                }
                 else {
                    MainCanvas.showMessage(GameText.invalidAmount);
                }
                return;
            }
        }
    }
    
    @Override
    public final void tick() {
        super.tick();
        // A step happens only while phienHienTai > 0, so the count stops at zero. timeNextSecond
        // is set to the frame time rather than advanced by 1000, so a frame at 1040 ms starts the
        // next second there.
        if (MainCanvas.lastTimeMillis - this.timeNextSecond >= 1000L && this.phienHienTai > 0) {
            this.timeNextSecond = MainCanvas.lastTimeMillis;
            --this.phienHienTai;
            if (this.phienHienTai == 0) {
                this.thoattai = true;
            }
        }
        // timeNextSecond stops moving once the count reaches zero, so byte 2 goes out about three
        // seconds after that step.
        if (this.thoattai && MainCanvas.lastTimeMillis - this.timeNextSecond >= 3000L) {
            Network.getInstance().sendByteM((byte)2);
            this.thoattai = false;
        }
        // Polls with byte 3 every five seconds, whatever the state.
        if (MainCanvas.lastTimeMillis - this.timeNextBetsUpdate >= 5000L) {
            this.timeNextBetsUpdate = MainCanvas.lastTimeMillis;
            Network.getInstance().sendByteM((byte)3);
        }
    }
    
    @Override
    public final void updateHover() {
        // Each button handles input before the inherited hover update runs.
        if (this.btns != null) {
            for (int i = 0; i < this.btns.size(); ++i) {
                ((ActionButton)this.btns.get(i)).handleInput();
            }
        }
        super.updateHover();
    }
    
    private void rerollDice() {
        // Moves the marker from -1 to 0 and then alternates between 0 and 1, while each face gets
        // a new value in 0..5.
        ++this.diceSelected;
        if (this.diceSelected > 1) {
            this.diceSelected = 0;
        }
        this.diceA1 = MathUtil.randomBelow(6);
        this.diceB2 = MathUtil.randomBelow(6);
        this.diceC3 = MathUtil.randomBelow(6);
    }
    
    // state 1 and 3 roll the dice, 3 ends once the highlighted side matches the result; state 4 shows the result
    @Override
    public final void updateState() {
        // The timer is raised first, so the first value checked after a state change is 1. In
        // state 1 rerolls come at tick 6, then at 12 and 16, then every third tick from 21 to 99,
        // and at 100 the state moves to 3.
        ++this.stateTimer;
        if (this.state == 1) {
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        this.rerollDice();
                    }
                }
                 else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rerollDice();
                    }
                }
                 else if (this.stateTimer % 3 == 0) {
                    this.rerollDice();
                }
            }
            if (this.stateTimer >= 100) {
                this.state = 3;
                this.stateTimer = 0;
            }
        }
         else if (this.state == 3) {
            // In state 3 rerolls come every 4 ticks below 20 and then every 6. After tick 50 the
            // first tick where the marker equals diceResultIndex moves to state 4; if
            // diceResultIndex is neither 0 nor 1, that condition cannot hold.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rerollDice();
                    }
                }
                 else if (this.stateTimer % 6 == 0) {
                    this.rerollDice();
                }
            }
            if (this.stateTimer > 50 && this.diceSelected == this.diceResultIndex) {
                this.state = 4;
                this.stateTimer = 0;
            }
        }
         else if (this.state == 4) {
            // After 200 ticks in state 4 the panel returns to idle, clears the marker and sends
            // byte 0.
            if (this.stateTimer == 200) {
                this.state = 0;
                this.stateTimer = 0;
                this.diceSelected = -1;
                Network.getInstance().sendByteM((byte)0);
            }
            // On the first tick of state 4, when a result is known, effect 177 with colour 0 plus
            // effect 76 marks a match between diceResultIndex and ketQua; a mismatch uses colour 1
            // plus effect 77.
            if (this.stateTimer == 1 && this.ketQua != -1) {
                if (this.diceResultIndex == this.ketQua) {
                    final int betNumber1 = this.panelX + this.panelWidth / 2;
                    final int betNumber2 = this.panelY + this.panelHeight / 2 + 10;
                    this.spawnEffect((short)177, 0, betNumber1, betNumber2, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.spawnEffect((short)76, 0, betNumber1, betNumber2, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
                 else if (this.diceResultIndex != this.ketQua) {
                    final int betNumber1 = this.panelX + this.panelWidth / 2;
                    final int betNumber2 = this.panelY + this.panelHeight / 2 + 10;
                    this.spawnEffect((short)177, 1, betNumber1, betNumber2, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                    this.spawnEffect((short)77, 0, betNumber1, betNumber2, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
                }
            }
        }
    }
    
    /**
     * Stores the server result and faces. The faces are also copied zero-based into the animation
     * fields, so without animation the idle view shows them at once. With animation, state 1
     * starts from tick 0 and rerolls replace those faces.
     */
    public final void setDiceResult(final byte result, final byte a, final byte b, final byte c, final boolean animated) {
        this.diceResultIndex = result;
        this.da = a;
        this.db = b;
        this.dc = c;
        if (animated) {
            this.state = 1;
            this.stateTimer = 0;
        }
        this.diceA1 = a - 1;
        this.diceB2 = b - 1;
        this.diceC3 = c - 1;
    }
    
    /**
     * Replaces the totals, jackpot and result byte. The result byte feeds the info text and the
     * state 4 comparison.
     */
    public final void setBetValues(final int tallyT, final int tallyX, final int jk, final byte tx) {
        this.betTai = tallyT;
        this.betXiu = tallyX;
        this.jackpot = jk;
        this.ketQua = tx;
    }
    
    /**
     * Updates only the two totals, leaving the jackpot and the result byte as they were.
     */
    public final void setBets(final int tallyT, final int tallyX) {
        this.betTai = tallyT;
        this.betXiu = tallyX;
    }
    
    /**
     * Adds a BossPattern with start and target coordinates to the inherited effects list, which
     * renderEffects draws.
     */
    private void spawnEffect(final short iconId, final int colorType, final int x, final int y, final int targetX, final int targetY) {
        final BossPattern effect = new BossPattern(iconId, (byte)colorType, x, y, targetX, targetY, (byte)0, null);
        this.effects.add(effect);
    }
    
    public static void placeholder() {
    }
    
    /**
     * Registers id 52 with IdRegistry, then calls the empty placeholder.
     */
    public static void initClass() {
        IdRegistry.register(52);
        placeholder();
    }
    
    public static void clears() {
        // Drops the static handle.
        TaiXiuBetPanel.instance = null;
    }
    
    static {
        // Runs once when the class loads: registers class 137, then runs initClass, so both
        // registrations happen before any panel is built.
        Static.regClass(137);
        initClass();
    }
}
