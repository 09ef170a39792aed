/*
 * Shows a dice betting table panel and passes the player's choices to MessageSender. The
 * constructor centres a 260 by 215 panel and builds menu entries whose integer codes drive
 * onRelease. Top buttons open submenus, and submenu entries either send a fixed amount or open an
 * amount dialog that is checked before sending. reset runs the once-per-second countdown and the
 * periodic commands. advanceState animates the dice through states 1, 3 and 4 until the
 * highlighted side matches the result stored by setDiceTargets, and renderWidgets draws whichever
 * faces the current state calls for.
 */
package game12;

public final class TaiXiuTable extends SlotMachine {
    /**
     * Title drawn in the rounded header box; it stays empty unless the constructor receives one.
     */
    private String tableName = "";
    public static TaiXiuTable instance;
    private int left;
    private int top;
    private int width;
    private int height;
    private MenuEntry closeButton;
    private MenuEntry taiButton;
    private MenuEntry xiuButton;
    private MenuEntry taiBetSmall;
    private MenuEntry taiBetMedium;
    private MenuEntry taiCustomBet;
    private MenuEntry taiCustomAltBet;
    private MenuEntry xiuBetSmall;
    private MenuEntry xiuBetMedium;
    private MenuEntry xiuBet1M;
    private MenuEntry xiuBet2M;
    private MenuEntry xiuBet3M;
    private MenuEntry xiuBet4M;
    private MenuEntry xiuBet5M;
    private MenuEntry xiuAltBet1M;
    private MenuEntry xiuAltBet2M;
    private MenuEntry xiuAltBet3M;
    private MenuEntry xiuAltBet4M;
    private MenuEntry xiuAltBet5M;
    private SpriteAnimation resultIcon;
    private SpriteAnimation diceImage;
    /**
     * Amounts shown under the two side icons. Values below 1000000 render with formatDecimal and
     * larger ones with formatAmount; setBets and setPlayerBets replace them.
     */
    private int taiBet = 1600000;
    private int xiuBet = 160000;
    /**
     * Drawn beside bettedLabel; only the constructor and setBets change it.
     */
    private int maxBet = 600000;
    /**
     * Seconds drawn above the dice; reset lowers it by one per elapsed second and stops at 0.
     */
    private short timeLeft = 60;
    /**
     * -1 draws "...", 0 draws xiuLabel and any other value draws taiLabel. In state 4 it is
     * compared with winningSide to pick the win or loss effects, and -1 gets no effect.
     */
    private byte selectedSide = -1;
    /**
     * Side the current round ends on; state 3 only hands over to state 4 once rollIndex holds this
     * same value.
     */
    private byte winningSide = 1;
    /**
     * One-based faces from setDiceTargets; state 4 draws each value minus one, so 1 to 6 map onto
     * the six frames diceImage was created with.
     */
    private byte diceTarget1 = 1;
    private byte diceTarget2 = 2;
    private byte diceTarget3 = 3;
    private InputDialog customBetField;
    /**
     * Time of the last countdown step. It stops moving once timeLeft reaches 0, which lets reset
     * measure the three-second wait from that moment.
     */
    private long lastTimerTick;
    private long lastBroadcastTick;
    /**
     * Set when the countdown reaches 0 and cleared after command 2 is sent, so that command goes
     * out once per expiry.
     */
    private boolean countdownExpired = false;
    /**
     * Side highlighted during the roll animation: -1 means none, and rollDice cycles it 0, 1, 0,
     * 1.
     */
    private int rollIndex = -1;
    /**
     * Zero-based frames drawn outside state 4; setDiceTargets sets them to the targets minus one.
     */
    private int dieFace1 = 0;
    private int dieFace2 = 1;
    private int dieFace3 = 2;

    public static void initStatic() {
    }

    /**
     * Copies the starting values, centres the panel on GameScreen and builds every menu entry,
     * each tagged with the action code that onRelease switches on. Example: with centerX 160 the
     * panel's left edge is 160 - 260 / 2 = 30.
     */
    public TaiXiuTable(String tableName, int taiBet, int xiuBet, int maxBet, byte selectedSide, short timeLeft) {
        this.tableName = tableName;
        this.taiBet = taiBet;
        this.xiuBet = xiuBet;
        this.maxBet = maxBet;
        this.selectedSide = selectedSide;
        this.timeLeft = timeLeft;
        this.width = 260;
        this.height = 215;
        this.left = GameScreen.centerX - this.width / 2;
        this.top = GameScreen.centerY - this.height / 2;
        this.closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
        this.xiuButton = new MenuEntry(GameStrings.betLabel, 1, this);
        this.taiButton = new MenuEntry(GameStrings.allInLabel, 2, this);
        // Bottom buttons sit at a quarter and three quarters of the width, 190 below the top; with
        // width 260 that is 65 and 195 past left.
        this.xiuButton.configure(this.left + this.width / 4, this.top + 190, null, GameStrings.betLabel);
        this.taiButton.configure(this.left + this.width / 4 * 3, this.top + 190, null, GameStrings.allInLabel);
        this.widgets = new ObjectList();
        this.widgets.add(this.xiuButton);
        this.widgets.add(this.taiButton);
        this.widgets.add(this.closeButton);
        // On touch screens the close entry gets its own spot beside the title; otherwise it is
        // stored in fireImages instead of being placed.
        if (MainCanvas.touchEnabled) {
            this.closeButton.configure(this.left + this.width / 2 + 60, this.top + 10 + 8, ItemSlotPanel.fontSmall, "");
        } else {
            this.fireImages = this.closeButton;
        }
        this.resultIcon = new SpriteAnimation(GameImage.loadResource("/interface/taixiu.png"), 4);
        this.diceImage = new SpriteAnimation(GameImage.loadResource("/interface/xucxac.png"), 6);
        // Second-level entries are built once here and reused each time onRelease opens a submenu;
        // their codes 11, 12, 21, 22, 31 to 35, 41 to 45, 111 and 121 are the cases onRelease
        // handles.
        this.taiBetSmall = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.betLabel)).append(" ").append(GameStrings.taiLabel).toString(), 11, this);
        this.taiBetMedium = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.betLabel)).append(" ").append(GameStrings.xiuLabel).toString(), 12, this);
        this.taiCustomBet = new MenuEntry(GameStrings.betLabel, 111, this);
        this.taiCustomAltBet = new MenuEntry(GameStrings.betLabel, 121, this);
        this.xiuBetSmall = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).toString(), 21, this);
        this.xiuBet1M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).append(" 1M").toString(), 31, this);
        this.xiuBet2M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).append(" 2M").toString(), 32, this);
        this.xiuBet3M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).append(" 3M").toString(), 33, this);
        this.xiuBet4M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).append(" 4M").toString(), 34, this);
        this.xiuBet5M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).append(" 5M").toString(), 35, this);
        this.xiuBetMedium = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).toString(), 22, this);
        this.xiuAltBet1M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).append(" 1M").toString(), 41, this);
        this.xiuAltBet2M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).append(" 2M").toString(), 42, this);
        this.xiuAltBet3M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).append(" 3M").toString(), 43, this);
        this.xiuAltBet4M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).append(" 4M").toString(), 44, this);
        this.xiuAltBet5M = new MenuEntry(new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).append(" 5M").toString(), 45, this);
        // Both timers start now, so the first countdown step comes one second and the first
        // command 3 five seconds after construction.
        this.lastTimerTick = System.currentTimeMillis();
        this.lastBroadcastTick = System.currentTimeMillis();
        // Random starting faces give the idle dice something to show before any result arrives.
        this.dieFace1 = MathUtil.nextInt(6);
        this.dieFace2 = MathUtil.nextInt(6);
        this.dieFace3 = MathUtil.nextInt(6);
        this.rollIndex = -1;
        // State 0 is idle: advanceState changes nothing in it until setDiceTargets with restart
        // switches to state 1.
        this.state = 0;
    }

    @Override
    public final void renderWidgets(CanvasPainter graphics2D) {
        if (super.parent != null) {
            super.parent.renderWidgets(graphics2D);
        }
        MainCanvas.renderFrame(graphics2D);
        ItemSlotPanel.drawStatusPanel(graphics2D, GameScreen.screenWidth - 78, 4 + GameScene2.menuOffsetY, false);
        InterfaceRenderer.drawPanel(graphics2D, this.left, this.top, this.width, this.height, 0);
        graphics2D.setColor(-2573687);
        graphics2D.fillRoundRect((this.left + this.width / 2) - 60, this.top + 10, 120, 16);
        InterfaceRenderer.drawTextOutlined(graphics2D, this.tableName, this.left + this.width / 2, this.top + 12, 2, 6, 5);
        InterfaceRenderer.drawTextOutlined(graphics2D, new StringBuffer(String.valueOf(this.timeLeft)).toString(), GameScreen.centerX, this.top + 35, 2, 1, 7);
        int taiX = (this.left + this.width / 4) - 15;
        int rowY = this.top + 60;
        // Frames 0 and 2 are the plain side icons; frames 1 and 3, drawn at the same spot further
        // down, mark the highlighted side.
        this.resultIcon.drawFrame(0, taiX, rowY, 0, 3, graphics2D);
        InterfaceRenderer.drawLevelBox(graphics2D, taiX - 30, rowY + 40, 60, 15, (byte) 1, 4);
        String taiText;
        // Example: 950000 is drawn with formatDecimal, while 1000000 and above switch to
        // formatAmount.
        if (this.taiBet < 1000000) {
            taiText = InterfaceRenderer.formatDecimal((long) this.taiBet);
        } else {
            taiText = InterfaceRenderer.formatAmount((long) this.taiBet);
        }

        Fonts.numberFont.drawText(graphics2D, taiText, taiX, (rowY + 40) + 2, 2);
        int xiuX = this.left + (this.width / 4) * 3 + 15;
        this.resultIcon.drawFrame(2, xiuX, rowY, 0, 3, graphics2D);
        InterfaceRenderer.drawLevelBox(graphics2D, xiuX - 30, rowY + 40, 60, 15, (byte) 1, 4);
        String xiuText;
        if (this.xiuBet < 1000000) {
            xiuText = InterfaceRenderer.formatDecimal((long) this.xiuBet);
        } else {
            xiuText = InterfaceRenderer.formatAmount((long) this.xiuBet);
        }

        Fonts.numberFont.drawText(graphics2D, xiuText, xiuX, rowY + 40 + 2, 2);
        int textX = GameScreen.centerX + 2;
        int textY = this.top + 150;
        Fonts.FontRenderer.drawText(graphics2D, GameStrings.bettedLabel, textX, textY, 1);
        Fonts.labelFont.drawText(graphics2D, InterfaceRenderer.formatDecimal((long) this.maxBet), textX + 2, textY, 0);
        Fonts.FontRenderer.drawText(graphics2D, GameStrings.doorLabel, textX, textY + 15, 1);
        if (this.selectedSide == -1) {
            Fonts.labelFont.drawText(graphics2D, "...", textX + 2, textY + 15, 0);
        } else if (this.selectedSide == 0) {
            Fonts.labelFont.drawText(graphics2D, GameStrings.xiuLabel, textX + 2, textY + 15, 0);
        } else {
            Fonts.labelFont.drawText(graphics2D, GameStrings.taiLabel, textX + 2, textY + 15, 0);
        }

        int centerX = GameScreen.centerX;
        // State 4 shows the final result, with the target faces and the winningSide highlight. Any
        // other state shows the animated faces and the rollIndex highlight, which is absent while
        // rollIndex is -1.
        if (this.state == 4) {
            int diceY = this.top + 100;
            this.diceImage.drawFrame(this.diceTarget1 - 1, centerX - 18, diceY - 5, 0, 3, graphics2D);
            this.diceImage.drawFrame(this.diceTarget2 - 1, centerX + 20, diceY + 5, 0, 3, graphics2D);
            this.diceImage.drawFrame(this.diceTarget3 - 1, centerX - 5, diceY + 20, 0, 3, graphics2D);
            if (this.winningSide != -1) {
                int resultY = this.top + 60;
                if (this.winningSide == 1) {
                    this.resultIcon.drawFrame(1, taiX, resultY, 0, 3, graphics2D);
                } else if (this.winningSide == 0) {
                    this.resultIcon.drawFrame(3, xiuX, resultY, 0, 3, graphics2D);
                }
            }
        } else if (this.state != 4) {
            int diceY = this.top + 100;
            this.diceImage.drawFrame(this.dieFace1, centerX - 18, diceY - 5, 0, 3, graphics2D);
            this.diceImage.drawFrame(this.dieFace2, centerX + 20, diceY + 5, 0, 3, graphics2D);
            this.diceImage.drawFrame(this.dieFace3, centerX - 5, diceY + 20, 0, 3, graphics2D);
            if (this.rollIndex != -1) {
                int resultY = this.top + 60;
                if (this.rollIndex == 1) {
                    this.resultIcon.drawFrame(1, taiX, resultY, 0, 3, graphics2D);
                } else if (this.rollIndex == 0) {
                    this.resultIcon.drawFrame(3, xiuX, resultY, 0, 3, graphics2D);
                }
            }
        }

        // Each entry draws at the coordinates stored in it by configure.
        for (int index = 0; index < this.widgets.size(); ++index) {
            MenuEntry entry;
            (entry = (MenuEntry) this.widgets.get(index)).draw(graphics2D, entry.x, entry.y);
        }

        super.paintEffects(graphics2D);
    }

    @Override
    public final void onRelease(int action, int param) {
        switch (action) {
            case -1:
                // Closing returns to the parent screen when there is one, reopening it with the
                // parent's own parent; otherwise the player state takes over.
                if (super.parent != null) {
                    super.parent.open(super.parent.parent);
                    return;
                }

                MainCanvas.playerState.activate();
                return;
            // Codes 1 and 2 come from the two bottom buttons and only open a two-item submenu.
            case 1:
                ObjectList items;
                (items = new ObjectList()).add(this.taiBetSmall);
                items.add(this.taiBetMedium);
                MainCanvas.menuPanelAlt.openMenu(items, 2, GameStrings.betLabel);
                return;
            case 2:
                (items = new ObjectList()).add(this.xiuBetSmall);
                items.add(this.xiuBetMedium);
                MainCanvas.menuPanelAlt.openMenu(items, 2, GameStrings.allInLabel);
                return;
            // The dialog is kept in customBetField because codes 111 and 121 read its text back
            // when the dialog's entry fires.
            case 11:
                this.customBetField = MainCanvas.openInput(GameStrings.betAmountPrompt, this.taiCustomBet, new StringBuffer(String.valueOf(GameStrings.betLabel)).append(" ").append(GameStrings.taiLabel).toString());
                MainCanvas.subDialog = this.customBetField;
                return;
            case 12:
                this.customBetField = MainCanvas.openInput(GameStrings.betAmountPrompt, this.taiCustomAltBet, new StringBuffer(String.valueOf(GameStrings.betLabel)).append(" ").append(GameStrings.xiuLabel).toString());
                MainCanvas.subDialog = this.customBetField;
                return;
            case 21:
                (items = new ObjectList()).add(this.xiuBet1M);
                items.add(this.xiuBet2M);
                items.add(this.xiuBet3M);
                items.add(this.xiuBet4M);
                items.add(this.xiuBet5M);
                MainCanvas.menuPanelAlt.openMenu(items, 2, new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.taiLabel).toString());
                return;
            case 22:
                (items = new ObjectList()).add(this.xiuAltBet1M);
                items.add(this.xiuAltBet2M);
                items.add(this.xiuAltBet3M);
                items.add(this.xiuAltBet4M);
                items.add(this.xiuAltBet5M);
                MainCanvas.menuPanelAlt.openMenu(items, 2, new StringBuffer(String.valueOf(GameStrings.allInLabel)).append(" ").append(GameStrings.xiuLabel).toString());
                return;
            // Fixed amounts: 31 to 35 send 1000000 to 5000000 with side byte 1, and 41 to 45 send
            // the same amounts with side byte 0. The third byte is 1 here and 0 for typed amounts.
            case 31:
                MessageSender.getInstance().sendTaiXiu(1000000, (byte) 1, (byte) 1);
                return;
            case 32:
                MessageSender.getInstance().sendTaiXiu(2000000, (byte) 1, (byte) 1);
                return;
            case 33:
                MessageSender.getInstance().sendTaiXiu(3000000, (byte) 1, (byte) 1);
                return;
            case 34:
                MessageSender.getInstance().sendTaiXiu(4000000, (byte) 1, (byte) 1);
                return;
            case 35:
                MessageSender.getInstance().sendTaiXiu(5000000, (byte) 1, (byte) 1);
                return;
            case 41:
                MessageSender.getInstance().sendTaiXiu(1000000, (byte) 0, (byte) 1);
                return;
            case 42:
                MessageSender.getInstance().sendTaiXiu(2000000, (byte) 0, (byte) 1);
                return;
            case 43:
                MessageSender.getInstance().sendTaiXiu(3000000, (byte) 0, (byte) 1);
                return;
            case 44:
                MessageSender.getInstance().sendTaiXiu(4000000, (byte) 0, (byte) 1);
                return;
            case 45:
                MessageSender.getInstance().sendTaiXiu(5000000, (byte) 0, (byte) 1);
                return;

            case 111: {
                int bet;
                try {
                    // A negative number or text that does not parse becomes 0, which the check
                    // below then rejects.
                    if ((bet = Integer.parseInt(this.customBetField.inputField.getText())) < 0) {
                        bet = 0;
                    }
                } catch (Exception ex) {
                    bet = 0;
                }

                // The dialog closes before validation, so a rejected amount also dismisses it and
                // leaves only the message.
                MainCanvas.closeDialog();
                // Custom bets must be a positive multiple of 1000, at most 500000.
                if (bet / 1000 <= 0 || bet % 1000 != 0 || bet > 500000) {
                    MainCanvas.showMessage(GameStrings.betAmountRuleMsg);
                    return;
                }
                // Example: 25000 reaches this send. 500 fails because 500 / 1000 is 0, 25500 fails
                // on the remainder of 500, and 501000 fails on the cap.
                MessageSender.getInstance().sendTaiXiu(bet, (byte) 1, (byte) 0);
                return;
            }
            case 121: {
                int bet;
                try {
                    if ((bet = Integer.parseInt(this.customBetField.inputField.getText())) < 0) {
                        bet = 0;
                    }
                } catch (Exception ex) {
                    bet = 0;
                }

                MainCanvas.closeDialog();
                // Same parsing and limits as case 111; only the side byte sent differs, 0 instead
                // of 1.
                if (bet / 1000 <= 0 || bet % 1000 != 0 || bet > 500000) {
                    MainCanvas.showMessage(GameStrings.betAmountRuleMsg);
                    return;
                }
                MessageSender.getInstance().sendTaiXiu(bet, (byte) 0, (byte) 0);
                return;
            }

            default:
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // At most one second is taken off per call, and the step time becomes the current tick, so
        // a late call does not catch up: a 2500 ms gap still lowers timeLeft by only 1.
        if (MainCanvas.lastTickTime - this.lastTimerTick >= 1000L && this.timeLeft > 0) {
            this.lastTimerTick = MainCanvas.lastTickTime;
            --this.timeLeft;
            if (this.timeLeft == 0) {
                this.countdownExpired = true;
            }
        }

        // Because lastTimerTick stopped moving at 0, command 2 goes out on the first call at least
        // 3000 ms after the countdown reached 0.
        if (this.countdownExpired && MainCanvas.lastTickTime - this.lastTimerTick >= 3000L) {
            MessageSender.getInstance().sendTaiXiuCommand((byte) 2);
            this.countdownExpired = false;
        }

        // Independent of the countdown, command 3 repeats every 5000 ms for as long as reset keeps
        // being called.
        if (MainCanvas.lastTickTime - this.lastBroadcastTick >= 5000L) {
            this.lastBroadcastTick = MainCanvas.lastTickTime;
            MessageSender.getInstance().sendTaiXiuCommand((byte) 3);
        }
    }

    @Override
    public final void tickWidgets() {
        if (this.widgets != null) {
            for (int index = 0; index < this.widgets.size(); ++index) {
                ((MenuEntry) this.widgets.get(index)).update();
            }
        }

        super.tickWidgets();
    }

    /**
     * Moves the highlight to the other side, starting at 0 after -1, and picks three new random
     * faces.
     */
    private void rollDice() {
        ++this.rollIndex;
        if (this.rollIndex > 1) {
            this.rollIndex = 0;
        }

        this.dieFace1 = MathUtil.nextInt(6);
        this.dieFace2 = MathUtil.nextInt(6);
        this.dieFace3 = MathUtil.nextInt(6);
    }

    @Override
    public final void advanceState() {
        ++this.stateTimer;
        if (this.state == 1) {
            // State 1 rolls at shrinking intervals: tick 6 below 12, then ticks 12 and 16, then
            // every third tick from 21 up to 99. At tick 100 it moves to state 3 without rolling.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        this.rollDice();
                    }
                } else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rollDice();
                    }
                } else if (this.stateTimer % 3 == 0) {
                    this.rollDice();
                }
            }

            if (this.stateTimer >= 100) {
                this.state = 3;
                this.stateTimer = 0;
            }
        } else if (this.state == 3) {
            // State 3 rolls on ticks 4, 8, 12 and 16, then every sixth tick from 24. From tick 51
            // it stops as soon as rollIndex equals winningSide, which may take further rolls.
            if (this.stateTimer >= 0) {
                if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rollDice();
                    }
                } else if (this.stateTimer % 6 == 0) {
                    this.rollDice();
                }
            }

            if (this.stateTimer > 50 && this.rollIndex == this.winningSide) {
                this.state = 4;
                this.stateTimer = 0;
            }
        } else if (this.state == 4) {
            // After 200 ticks of showing the result, the table goes idle, clears the highlight and
            // sends command 0.
            if (this.stateTimer == 200) {
                this.state = 0;
                this.stateTimer = 0;
                this.rollIndex = -1;
                MessageSender.getInstance().sendTaiXiuCommand((byte) 0);
            }

            // On the first tick of state 4, a player who chose a side gets effect 177 with kind 0
            // plus 76 on a match, or 177 with kind 1 plus 77 otherwise. All are placed 10 below
            // the panel's middle.
            if (this.stateTimer == 1 && this.selectedSide != -1) {
                if (this.winningSide == this.selectedSide) {
                    this.addEffect((short) 177, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addEffect((short) 76, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                } else if (this.winningSide != this.selectedSide) {
                    this.addEffect((short) 177, 1, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                    this.addEffect((short) 77, 0, this.left + this.width / 2, this.top + this.height / 2 + 10, this.left + this.width / 2, this.top + this.height / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the result; only with restart true does the animation start again from state 1. The
     * visible faces become the targets minus one either way, so die values 6, 1 and 3 become
     * frames 5, 0 and 2.
     */
    public final void setDiceTargets(byte winner, byte die1, byte die2, byte die3, boolean restart) {
        this.winningSide = winner;
        this.diceTarget1 = die1;
        this.diceTarget2 = die2;
        this.diceTarget3 = die3;
        if (restart) {
            this.state = 1;
            this.stateTimer = 0;
        }

        this.dieFace1 = die1 - 1;
        this.dieFace2 = die2 - 1;
        this.dieFace3 = die3 - 1;
    }

    /**
     * Replaces all shown amounts and the chosen side; renderWidgets picks them up on the next
     * draw.
     */
    public final void setBets(int taiBet, int xiuBet, int maxBet, byte selectedSide) {
        this.taiBet = taiBet;
        this.xiuBet = xiuBet;
        this.maxBet = maxBet;
        this.selectedSide = selectedSide;
    }

    /**
     * Changes only the two side amounts, leaving maxBet and selectedSide as they were.
     */
    public final void setPlayerBets(int taiBet, int xiuBet) {
        this.taiBet = taiBet;
        this.xiuBet = xiuBet;
    }

    /**
     * Both callers pass the same point as start and end; the new Animation is appended to the
     * inherited effects list.
     */
    private void addEffect(short effectId, int kind, int x1, int y1, int x2, int y2) {
        Animation effect = new Animation(effectId, (byte) kind, x1, y1, x2, y2, (byte) 0, null);
        this.effects.add(effect);
    }

    /**
     * Drops the static instance reference.
     */
    public static void clearInstance() {
        instance = null;
    }

    static {
        // Runs once when the class loads, registering it and then calling initClassState.
        Static.regClass(137);
        initClassState();
    }

    /**
     * Can also be called directly; initStatic has an empty body.
     */
    public static void initClassState() {
        Loader.addValue(52);
        initStatic();
    }
}
