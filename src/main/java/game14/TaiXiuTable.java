/*
 * Shows a modal betting panel for a two-sided dice game and turns presses on it into bet requests
 * through PacketSender2. The constructor lays out the panel and its buttons, and onPress routes
 * each button's action id to a side menu, an amount prompt or a bet request. clearState runs a
 * one-second countdown and sends periodic sync messages. setResult stores the dice outcome and can
 * start the shake animation. advanceState then steps that animation through states 1, 3 and 4 and
 * back to 0, and drawOverlay paints whichever state is current. setBetsAndLimit and setBets only
 * overwrite the numbers that drawOverlay shows.
 */
package game14;

/**
 * Relies on the inherited buttons, defaultButton, parent, state, timer and effects fields from
 * LuckyWheel.
 */
public final class TaiXiuTable extends LuckyWheel {
    /**
     * Static handle that clears() resets to null; no code in this class assigns it.
     */
    public static TaiXiuTable instance;

    /**
     * The panel bounds are fixed at 260 by 215 in the constructor and centred on
     * GameLoopCanvas.centerX/centerY, and every drawn position and button is offset from them.
     */
    private int left;
    private int top;
    private int width;
    private int height;

    // --- UI Widgets ---
    private Button closeButton;
    /**
     * Action id 1 opens the side menu for taiButton, and action id 2 does the same for xiuButton.
     */
    private Button taiButton;
    private Button xiuButton;

    // Bet popups
    private Button taiAmountButton;
    /**
     * The two amount buttons open a text prompt (ids 11 and 12), and the two confirm buttons (ids
     * 111 and 121) are attached to that prompt and read its text.
     */
    private Button taiSecondButton;
    private Button taiAmountConfirm;
    private Button taiSecondConfirm;
    private Button xiuAmountButton;
    private Button xiuSecondButton;
    /**
     * Preset buttons 31–35 and 41–45 send fixed bets of 1 000 000 to 5 000 000 without any prompt.
     */
    private Button xiuPreset1M;
    private Button xiuPreset2M;
    private Button xiuPreset3M;
    private Button xiuPreset4M;
    private Button xiuPreset5M;
    private Button xiuSecondPreset1M;
    private Button xiuSecondPreset2M;
    private Button xiuSecondPreset3M;
    private Button xiuSecondPreset4M;
    private Button xiuSecondPreset5M;

    // Animations
    private Animation chipImages;
    private Animation diceImages;

    // --- Table State ---
    private String title = "";
    /**
     * These defaults are always overwritten by the constructor arguments.
     */
    private int taiPot = 1600000;
    private int xiuPot = 160000;
    private int bankLimit = 600000;
    /**
     * Counted down once per second by clearState and never goes below 0.
     */
    private short secondsLeft = 60;
    /**
     * A value of -1 shows "..." under the Gate label, 0 shows LoseAction and any other value shows
     * WinAction; at the start of state 4 it is compared with winningSide to pick the win or lose
     * effect.
     */
    private byte resultSide = -1;

    /**
     * A value of 1 lights the left chip and 0 lights the right chip; state 3 ends only once
     * shakeStep equals this value.
     */
    private byte winningSide = 1;
    /**
     * Die targets are 1-based and are drawn as sprite frame target - 1, so a target of 6 uses
     * frame 5.
     */
    private byte die1Target = 1;
    private byte die2Target = 2;
    private byte die3Target = 3;

    /**
     * Holds the prompt opened by action 11 or 12, and cases 111 and 121 read it, so a confirm only
     * works after one of those actions has opened the prompt.
     */
    private PromptDialog amountInput;

    /**
     * Tracks the last countdown tick, and the 3-second delay before the time-up message is also
     * measured from it.
     */
    private long lastTickTime;
    private long lastSyncTime;

    /**
     * Set when the countdown reaches 0, then cleared once the time-up message has been sent, so
     * that message goes out only once per countdown.
     */
    private boolean timeUp = false;

    // --- Dice Animation ---
    private int shakeStep = -1;
    /**
     * Dice frames 0–5 are shown outside state 4, and shakeStep (-1 idle, otherwise 0 or 1) picks
     * which chip flashes while the dice shake.
     */
    private int die1Face = 0;
    private int die2Face = 1;
    private int die3Face = 2;

    // Registers the class when it is loaded.
    static {
        // The static block runs the registration call first and then cinitclone, which records its
        // own id and calls the empty onClassInit hook.
        Static.regClass(137);
        cinitclone();
    }

    /**
     * Builds the whole panel up front: position, buttons, sprite sheets, timers and random
     * starting dice, ending in idle state 0.
     */
    public TaiXiuTable(String title, int taiPot, int xiuPot, int bankLimit, byte resultSide, short secondsLeft) {
        this.title = title;
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
        this.bankLimit = bankLimit;
        this.resultSide = resultSide;
        this.secondsLeft = secondsLeft;

        // Centring example: with centerX 160, left = 160 - 130 = 30.
        width = 260;
        height = 215;
        left = GameLoopCanvas.centerX - width / 2;
        top = GameLoopCanvas.centerY - height / 2;

        closeButton = new Button(TextResources.Close, -1, this);
        taiButton = new Button(TextResources.BidLabel, 1, this);
        xiuButton = new Button(TextResources.AllIn, 2, this);

        // The two side buttons sit at one quarter and three quarters of the width, 190 px below
        // the top; with width 260 that is left + 65 and left + 195.
        taiButton.setLayout(left + width / 4, top + 190, null, TextResources.BidLabel);
        xiuButton.setLayout(left + width / 4 * 3, top + 190, null, TextResources.AllIn);

        buttons = new ObjectList();
        buttons.add(taiButton);
        buttons.add(xiuButton);
        buttons.add(closeButton);

        // On touch screens the close button gets a visible spot near the title. Otherwise it gets
        // no layout and becomes defaultButton instead.
        if (GameCanvas.touchScreen) {
            closeButton.setLayout(left + width / 2 + 60, top + 10 + 8, InfoPanel.buttonA, "");
        } else {
            defaultButton = closeButton;
        }

        // drawOverlay uses chip frames 0–3 and dice frames 0–5 from these sheets.
        chipImages = new Animation(SpriteImage.loadResource("/interface/taixiu.png"), 4);
        diceImages = new Animation(SpriteImage.loadResource("/interface/xucxac.png"), 6);

        taiAmountButton = new Button(new StringBuffer(String.valueOf(TextResources.BidLabel)).append(" ").append(TextResources.WinAction).toString(), 11, this);
        taiSecondButton = new Button(new StringBuffer(String.valueOf(TextResources.BidLabel)).append(" ").append(TextResources.LoseAction).toString(), 12, this);
        taiAmountConfirm = new Button(TextResources.BidLabel, 111, this);
        taiSecondConfirm = new Button(TextResources.BidLabel, 121, this);

        // Action 21 opens the 1M–5M preset menu for the WinAction variant, and action 22 opens it
        // for the LoseAction variant.
        xiuAmountButton = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).toString(), 21, this);
        xiuPreset1M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).append(" 1M").toString(), 31, this);
        xiuPreset2M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).append(" 2M").toString(), 32, this);
        xiuPreset3M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).append(" 3M").toString(), 33, this);
        xiuPreset4M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).append(" 4M").toString(), 34, this);
        xiuPreset5M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).append(" 5M").toString(), 35, this);

        xiuSecondButton = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).toString(), 22, this);
        xiuSecondPreset1M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).append(" 1M").toString(), 41, this);
        xiuSecondPreset2M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).append(" 2M").toString(), 42, this);
        xiuSecondPreset3M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).append(" 3M").toString(), 43, this);
        xiuSecondPreset4M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).append(" 4M").toString(), 44, this);
        xiuSecondPreset5M = new Button(new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).append(" 5M").toString(), 45, this);

        // Both clocks start at construction, so the first countdown tick comes about a second
        // later and the first sync about five seconds later.
        lastTickTime = System.currentTimeMillis();
        lastSyncTime = System.currentTimeMillis();

        // The dice start on random faces so the idle panel is not blank.
        die1Face = TrigMath.randomBelow(6);
        die2Face = TrigMath.randomBelow(6);
        die3Face = TrigMath.randomBelow(6);
        shakeStep = -1;

        // In state 0, advanceState only increments timer; setResult with reset = true starts the
        // animation.
        state = 0;
    }

    /**
     * Paints in layers: the parent screen, stats, the panel frame, title and countdown, both pots,
     * the limit and result labels, the dice and chip highlight, and finally the buttons.
     */
    public final void drawOverlay(Painter painter) {
        // The screen underneath is drawn first so this panel appears over it.
        if (parent != null) {
            parent.drawOverlay(painter);
        }
        GameCanvas.applyCamera(painter);

        InfoPanel.drawStatsPanel(painter, GameLoopCanvas.screenWidth - 78, 4 + GameScene2.statsY, false);

        WidgetRenderer.drawPanelBorder(painter, left, top, width, height, 0);

        // Draw Title
        painter.setColor(-2573687);
        // Fills a 120 px strip centred on the panel behind the title text.
        painter.fillRoundRect(left + width / 2 - 60, top + 10, 120, 16);
        WidgetRenderer.drawOutlinedText(painter, title, left + width / 2, top + 12, 2, 6, 5);
        // Draws the remaining seconds as plain digits under the title.
        WidgetRenderer.drawOutlinedText(painter, new StringBuffer(String.valueOf(secondsLeft)).toString(), GameLoopCanvas.centerX, top + 35, 2, 1, 7);

        // Draw Tai (Left)
        int chipX = left + width / 4 - 15;
        // With width 260 the left chip is at left + 50 and the right chip at left + 210, each with
        // a 60 px value box 40 px below it.
        int chipY = top + 60;
        chipImages.draw(0, chipX, chipY, 0, 3, painter);
        WidgetRenderer.drawBorderedBox(painter, chipX - 30, chipY + 40, 60, 15, (byte) 1, 4);
        String taiText;
        // Pots below 1 000 000 are printed with formatDecimal, and larger ones with formatCount.
        if (taiPot < 1000000) {
            taiText = WidgetRenderer.formatDecimal((long) taiPot);
        } else {
            taiText = WidgetRenderer.formatCount((long) taiPot);
        }
        Fonts.numberFont.drawString(painter, taiText, chipX, chipY + 40 + 2, 2);

        // Draw Xiu (Right)
        int xiuChipX = left + (width / 4 * 3) + 15;
        chipImages.draw(2, xiuChipX, chipY, 0, 3, painter);
        WidgetRenderer.drawBorderedBox(painter, xiuChipX - 30, chipY + 40, 60, 15, (byte) 1, 4);
        String xiuText;
        if (xiuPot < 1000000) {
            xiuText = WidgetRenderer.formatDecimal((long) xiuPot);
        } else {
            xiuText = WidgetRenderer.formatCount((long) xiuPot);
        }
        Fonts.numberFont.drawString(painter, xiuText, xiuChipX, chipY + 40 + 2, 2);

        // Draw Limits and Result
        int labelX = GameLoopCanvas.centerX + 2;
        int labelY = top + 150;
        Fonts.FontRenderer.drawString(painter, TextResources.BetMade, labelX, labelY, 1);
        Fonts.valueFont.drawString(painter, WidgetRenderer.formatDecimal((long) bankLimit), labelX + 2, labelY, 0);
        
        Fonts.FontRenderer.drawString(painter, TextResources.Gate, labelX, labelY + 15, 1);
        // Picks the label from resultSide: -1 gives "...", 0 gives LoseAction and anything else
        // gives WinAction.
        if (resultSide == -1) {
            Fonts.valueFont.drawString(painter, "...", labelX + 2, labelY + 15, 0);
        } else if (resultSide == 0) {
            Fonts.valueFont.drawString(painter, TextResources.LoseAction, labelX + 2, labelY + 15, 0);
        } else {
            Fonts.valueFont.drawString(painter, TextResources.WinAction, labelX + 2, labelY + 15, 0);
        }

        int centerX = GameLoopCanvas.centerX;
        // In state 4 the dice show the server targets instead of random faces.
        if (state == 4) {
            int diceY = top + 100;
            diceImages.draw(die1Target - 1, centerX - 18, diceY - 5, 0, 3, painter);
            diceImages.draw(die2Target - 1, centerX + 20, diceY + 5, 0, 3, painter);
            diceImages.draw(die3Target - 1, centerX - 5, diceY + 20, 0, 3, painter);

            // Frame 1 on the left chip marks winningSide 1, and frame 3 on the right chip marks 0;
            // any other value lights neither.
            if (winningSide != -1) {
                chipY = top + 60;
                if (winningSide == 1) {
                    chipImages.draw(1, chipX, chipY, 0, 3, painter);
                } else if (winningSide == 0) {
                    chipImages.draw(3, xiuChipX, chipY, 0, 3, painter);
                }
            }
        } else if (state != 4) {
            // Outside state 4 the dice show the current random faces from rollDice or setResult.
            int diceY = top + 100;
            diceImages.draw(die1Face, centerX - 18, diceY - 5, 0, 3, painter);
            diceImages.draw(die2Face, centerX + 20, diceY + 5, 0, 3, painter);
            diceImages.draw(die3Face, centerX - 5, diceY + 20, 0, 3, painter);
            
            // Because rollDice flips shakeStep between 0 and 1, the highlight jumps between the
            // two chips while the dice shake.
            if (shakeStep != -1) {
                chipY = top + 60;
                if (shakeStep == 1) {
                    chipImages.draw(1, chipX, chipY, 0, 3, painter);
                } else if (shakeStep == 0) {
                    chipImages.draw(3, xiuChipX, chipY, 0, 3, painter);
                }
            }
        }

        // Buttons are drawn last so they sit above the chips and dice.
        for (int i = 0; i < buttons.size(); i++) {
            Button button;
            (button = (Button) buttons.get(i)).draw(painter, button.x, button.y);
        }
        drawOverlayAgain(painter);
    }



    /**
     * Dispatches on the button action id. Menu ids open a submenu or prompt, preset ids send a bet
     * at once, and confirm ids validate typed input before sending.
     */
    public final void onPress(int action, int param) {
        switch (action) {
            // Close returns to the parent's parent if this panel has a parent, and otherwise steps
            // the game state back.
            case -1:
                if (parent != null) {
                    parent.show(parent.parent);
                    return;
                }
                GameCanvas.gameState.goBack();
                return;
            // Shows a two-entry menu whose entries carry action ids 11 and 12.
            case 1:
                ObjectList list;
                (list = new ObjectList()).add(taiAmountButton);
                list.add(taiSecondButton);
                GameCanvas.menuControllerAlt.showMenu(list, 2, TextResources.BidLabel);
                return;
            case 2:
                (list = new ObjectList()).add(xiuAmountButton);
                list.add(xiuSecondButton);
                GameCanvas.menuControllerAlt.showMenu(list, 2, TextResources.AllIn);
                return;
            // Opens an amount prompt whose confirm button is taiAmountConfirm, so submitting it
            // comes back here as action 111.
            case 11:
                amountInput = GameCanvas.createTextBox(TextResources.EnterAmountPrompt, taiAmountConfirm, new StringBuffer(String.valueOf(TextResources.BidLabel)).append(" ").append(TextResources.WinAction).toString());
                GameCanvas.subPopup = amountInput;
                return;
            case 12:
                amountInput = GameCanvas.createTextBox(TextResources.EnterAmountPrompt, taiSecondConfirm, new StringBuffer(String.valueOf(TextResources.BidLabel)).append(" ").append(TextResources.LoseAction).toString());
                GameCanvas.subPopup = amountInput;
                return;
            case 21:
                (list = new ObjectList()).add(xiuPreset1M);
                list.add(xiuPreset2M);
                list.add(xiuPreset3M);
                list.add(xiuPreset4M);
                list.add(xiuPreset5M);
                GameCanvas.menuControllerAlt.showMenu(list, 2, new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.WinAction).toString());
                return;
            case 22:
                (list = new ObjectList()).add(xiuSecondPreset1M);
                list.add(xiuSecondPreset2M);
                list.add(xiuSecondPreset3M);
                list.add(xiuSecondPreset4M);
                list.add(xiuSecondPreset5M);
                GameCanvas.menuControllerAlt.showMenu(list, 2, new StringBuffer(String.valueOf(TextResources.AllIn)).append(" ").append(TextResources.LoseAction).toString());
                return;
            // Presets 31–35 send side byte 1, and presets 41–45 send side byte 0; all of them pass
            // 1 as the last byte, while typed amounts pass 0.
            case 31:
                PacketSender2.getInstance().sendBetRequest(1000000, (byte) 1, (byte) 1);
                return;
            case 32:
                PacketSender2.getInstance().sendBetRequest(2000000, (byte) 1, (byte) 1);
                return;
            case 33:
                PacketSender2.getInstance().sendBetRequest(3000000, (byte) 1, (byte) 1);
                return;
            case 34:
                PacketSender2.getInstance().sendBetRequest(4000000, (byte) 1, (byte) 1);
                return;
            case 35:
                PacketSender2.getInstance().sendBetRequest(5000000, (byte) 1, (byte) 1);
                return;
            case 41:
                PacketSender2.getInstance().sendBetRequest(1000000, (byte) 0, (byte) 1);
                return;
            case 42:
                PacketSender2.getInstance().sendBetRequest(2000000, (byte) 0, (byte) 1);
                return;
            case 43:
                PacketSender2.getInstance().sendBetRequest(3000000, (byte) 0, (byte) 1);
                return;
            case 44:
                PacketSender2.getInstance().sendBetRequest(4000000, (byte) 0, (byte) 1);
                return;
            case 45:
                PacketSender2.getInstance().sendBetRequest(5000000, (byte) 0, (byte) 1);
                return;
            // Text that does not parse, and any negative number, both become 0, which the check
            // below then rejects.
            case 111:
                int amount;
                try {
                    if ((amount = Integer.parseInt(amountInput.inputField.getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                // The popups are closed before validation, so the prompt disappears whether or not
                // the amount is accepted.
                GameCanvas.closePopups();
                // The amount must be a positive multiple of 1000 and at most 500 000; for example
                // 3000 is sent, 2500 fails (2500 % 1000 = 500), and 0 fails (0 / 1000 = 0).
                if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
                    PacketSender2.getInstance().sendBetRequest(amount, (byte) 1, (byte) 0);
                    return;
                }
                GameCanvas.showInfo(TextResources.AmountRuleMessage);
                return;
            // Does the same as case 111 but sends side byte 0.
            case 121:
                try {
                    if ((amount = Integer.parseInt(amountInput.inputField.getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }
                GameCanvas.closePopups();
                if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
                    PacketSender2.getInstance().sendBetRequest(amount, (byte) 0, (byte) 0);
                    return;
                }
                GameCanvas.showInfo(TextResources.AmountRuleMessage);
                return;
            default:
        }
    }

    /**
     * Runs once per frame against GameCanvas.lastFrameTime after the superclass step, and it sends
     * no result request until the countdown has reached zero.
     */
    public final void clearState() {
        super.clearState();
        // The countdown only moves when at least 1000 ms have passed, and lastTickTime is updated
        // only here, so it stops at the tick that reaches 0.
        if (GameCanvas.lastFrameTime - lastTickTime >= 1000L && secondsLeft > 0) {
            lastTickTime = GameCanvas.lastFrameTime;
            secondsLeft--;
            if (secondsLeft == 0) {
                timeUp = true;
            }
        }

        // The time-up message is sent 3000 ms after the final tick, because lastTickTime stays
        // frozen once secondsLeft is 0.
        if (timeUp && GameCanvas.lastFrameTime - lastTickTime >= 3000L) {
            PacketSender2.getInstance().sendByteM((byte) 2);
            timeUp = false;
        }

        // Sends the periodic sync message every 5000 ms, whatever the countdown or animation
        // state.
        if (GameCanvas.lastFrameTime - lastSyncTime >= 5000L) {
            lastSyncTime = GameCanvas.lastFrameTime;
            PacketSender2.getInstance().sendByteM((byte) 3);
        }
    }

    /**
     * Buttons update their pointer state before the superclass handles clicks.
     */
    public final void handleSlotClicks() {
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Button) buttons.get(i)).updateMouse();
            }
        }
        super.handleSlotClicks();
    }

    /**
     * Advances shakeStep from -1 to 0 and then alternates it between 0 and 1, and draws three new
     * random faces in 0–5.
     */
    private void rollDice() {
        shakeStep++;
        if (shakeStep > 1) shakeStep = 0;
        die1Face = TrigMath.randomBelow(6);
        die2Face = TrigMath.randomBelow(6);
        die3Face = TrigMath.randomBelow(6);
    }

    /**
     * Runs the dice animation: state 1 shakes for 100 ticks, state 3 slows down until the
     * highlight lands on winningSide, and state 4 shows the result for 200 ticks before returning
     * to state 0.
     */
    public final void advanceState() {
        timer++;
        // The shake speeds up over time: every 6 ticks below 12, every 4 ticks below 20, then
        // every 3 ticks.
        if (state == 1) {
            if (timer >= 0) {
                if (timer < 12) {
                    if (timer % 6 == 0) rollDice();
                } else if (timer < 20) {
                    if (timer % 4 == 0) rollDice();
                } else {
                    if (timer % 3 == 0) rollDice();
                }
            }
            // After 100 ticks the animation moves to state 3 and the timer restarts.
            if (timer >= 100) {
                state = 3;
                timer = 0;
            }
        } else if (state == 3) {
            // Slowing down: the dice roll every 4 ticks for the first 20 ticks and every 6 ticks
            // after that.
            if (timer >= 0) {
                if (timer < 20) {
                    if (timer % 4 == 0) rollDice();
                } else {
                    if (timer % 6 == 0) rollDice();
                }
            }
            // The animation leaves state 3 only after 50 ticks and on a tick where shakeStep
            // already equals winningSide, so the final highlight matches the result shown in state
            // 4.
            if (timer > 50 && shakeStep == winningSide) {
                state = 4;
                timer = 0;
            }
        } else if (state == 4) {
            // After 200 ticks the panel goes back to idle, clears the highlight and sends message
            // byte 0.
            if (timer == 200) {
                state = 0;
                timer = 0;
                shakeStep = -1;
                PacketSender2.getInstance().sendByteM((byte) 0);
            }
            // The effect plays once, at tick 1 of state 4, and only when resultSide is known: a
            // match adds effects 177/0 and 76, and a mismatch adds 177/1 and 77, all at the panel
            // centre.
            if (timer == 1 && resultSide != -1) {
                if (winningSide == resultSide) {
                    addAnimation((short) 177, 0, left + width / 2, top + height / 2 + 10, left + width / 2, top + height / 2 + 10);
                    addAnimation((short) 76, 0, left + width / 2, top + height / 2 + 10, left + width / 2, top + height / 2 + 10);
                } else if (winningSide != resultSide) {
                    addAnimation((short) 177, 1, left + width / 2, top + height / 2 + 10, left + width / 2, top + height / 2 + 10);
                    addAnimation((short) 77, 0, left + width / 2, top + height / 2 + 10, left + width / 2, top + height / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the outcome and sets the idle faces to the targets (target - 1). When reset is true
     * it also restarts the animation at state 1, whose rolls replace those faces until state 4
     * draws the targets.
     */
    public final void setResult(byte winningSide, byte die1Target, byte die2Target, byte die3Target, boolean reset) {
        this.winningSide = winningSide;
        this.die1Target = die1Target;
        this.die2Target = die2Target;
        this.die3Target = die3Target;

        if (reset) {
            state = 1;
            timer = 0;
        }

        die1Face = die1Target - 1;
        die2Face = die2Target - 1;
        die3Face = die3Target - 1;
    }

    /**
     * Overwrites only the displayed pots, the limit and resultSide; the animation is left alone.
     */
    public final void setBetsAndLimit(int taiPot, int xiuPot, int bankLimit, byte resultSide) {
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
        this.bankLimit = bankLimit;
        this.resultSide = resultSide;
    }

    /**
     * Updates only the two pot values shown under the chips.
     */
    public final void setBets(int taiPot, int xiuPot) {
        this.taiPot = taiPot;
        this.xiuPot = xiuPot;
    }

    /**
     * Both points are the same in every call here, so each effect stays fixed at the panel centre,
     * 10 px below the middle.
     */
    private void addAnimation(short type, int variant, int startX, int startY, int endX, int endY) {
        BossPatternController c = new BossPatternController(type, (byte) variant, startX, startY, endX, endY, (byte) 0, null);
        effects.add(c);
    }

    /**
     * Empty hook that cinitclone calls after recording its id.
     */
    public static void onClassInit() {}

    public static void cinitclone() {
        InitTracker.record(52);
        onClassInit();
    }

    /**
     * Resets the static instance handle to null.
     */
    public static void clears() {
        instance = null;
    }
}
