/*
 * Shows a timed betting panel with two sides. The player bets through nested pick lists,
 * custom-amount prompts and fixed 1M–5M presets, and the panel animates a three-dice roll. Each
 * widget gets an id in the constructor, and onRelease receives that id back; it then opens the
 * next list or prompt, or sends a bet with PacketSender3. onTick counts timeLeft down once a
 * second and sends periodic request codes. setResult stores the rolled dice and can start the
 * animation, which advanceState steps through states 1, 3 and 4 before returning to 0, while
 * render draws the shared totals, choice, countdown and dice every frame.
 */
package game25;

public final class TaiXiuPanel extends LuckyWheel {

    /**
     * The argument values replace the field initializers, because initializers run before this
     * body; the ids passed to each Widget are the cases that onRelease switches on.
     */
    public TaiXiuPanel(String panelTitle, int taiStake, int xiuStake, int bank, byte choice, short secondsLeft) {
        title = panelTitle;
        taiBet = taiStake;
        xiuBet = xiuStake;
        bankTotal = bank;
        resultChoice = choice;
        timeLeft = secondsLeft;
        panelWidth = 260;
        panelHeight = 215;
        // Centres the fixed 260x215 panel on the canvas, so panelX = centerX - 130 and panelY =
        // centerY - 107; every later position is an offset from these two values.
        panelX = LoopCanvas.centerX - panelWidth / 2;
        panelY = LoopCanvas.centerY - panelHeight / 2;
        backButton = new Widget(GameText.closeLabel, -1, this);
        taiButton = new Widget(GameText.bettingLabel, 1, this);
        xiuButton = new Widget(GameText.allInLabel, 2, this);
        // Places the two side buttons 190 px below the panel top, at a quarter and three quarters
        // of the width: 260/4 = 65 and 65*3 = 195, since the division happens before the multiply.
        taiButton.configure(panelX + panelWidth / 4, panelY + 190, null, GameText.bettingLabel);
        xiuButton.configure(panelX + panelWidth / 4 * 3, panelY + 190, null, GameText.allInLabel);
        buttons = new ObjectList();
        buttons.add(taiButton);
        buttons.add(xiuButton);
        buttons.add(backButton);
        // With pointer input, the close widget gets a fixed spot near the title bar; otherwise it
        // is not positioned and is made singleButton instead.
        if (GameMain.hasPointerEvents) {
            backButton.configure(panelX + panelWidth / 2 + 60, panelY + 10 + 8, HudPanel.normalFont, "");
        } else {
            singleButton = backButton;
        }
        resultSprite = new Sprite(GameImage.loadScaled("/interface/taixiu.png"), 4);
        diceSprite = new Sprite(GameImage.loadScaled("/interface/xucxac.png"), 6);
        // These widgets are only ever shown inside the lists that onRelease builds, never in
        // buttons; their ids 11/12, 111/121, 21/22, 31–35 and 41–45 select the matching branches
        // there.
        taiAmountMenu = new Widget(new StringBuffer(String.valueOf(GameText.bettingLabel))
            .append(" ")
            .append(GameText.winLabel)
            .toString(), 11, this);
        taiAltAmountMenu = new Widget(new StringBuffer(String.valueOf(GameText.bettingLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .toString(), 12, this);
        taiCustomAmountButton = new Widget(GameText.bettingLabel, 111, this);
        taiCustomAltButton = new Widget(GameText.bettingLabel, 121, this);
        xiuAmountMenu = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .toString(), 21, this);
        xiuPreset1M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .append(" 1M")
            .toString(), 31, this);
        xiuPreset2M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .append(" 2M")
            .toString(), 32, this);
        xiuPreset3M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .append(" 3M")
            .toString(), 33, this);
        xiuPreset4M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .append(" 4M")
            .toString(), 34, this);
        xiuPreset5M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.winLabel)
            .append(" 5M")
            .toString(), 35, this);
        xiuAltAmountMenu = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .toString(), 22, this);
        xiuAltPreset1M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .append(" 1M")
            .toString(), 41, this);
        xiuAltPreset2M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .append(" 2M")
            .toString(), 42, this);
        xiuAltPreset3M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .append(" 3M")
            .toString(), 43, this);
        xiuAltPreset4M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .append(" 4M")
            .toString(), 44, this);
        xiuAltPreset5M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel))
            .append(" ")
            .append(GameText.loseLabel)
            .append(" 5M")
            .toString(), 45, this);
        // Both timers start now, so the first countdown step comes after one second and the first
        // periodic send after five.
        lastTick = System.currentTimeMillis();
        lastBroadcast = System.currentTimeMillis();
        // Until setResult supplies real dice, the resting display shows three random frames, and
        // no side is highlighted because shownResult is -1.
        shownDie1 = MathUtil.randomInt(6);
        shownDie2 = MathUtil.randomInt(6);
        shownDie3 = MathUtil.randomInt(6);
        shownResult = -1;
        state = 0;
    }

    /**
     * Draws the previous panel underneath first, so this panel appears as an overlay on top of it.
     */
    public final void render(Painter painter) {
        if (prevPanel != null) {
            prevPanel.render(painter);
        }
        GameMain.applyCameraOffset(painter);
        HudPanel.drawHeader(painter, LoopCanvas.screenWidth - 78, 4 + GameScreen.panelOffset, false);
        InterfacePanel.drawPanel(painter, panelX, panelY, panelWidth, panelHeight, 0);
        painter.setColor(-2573687);
        painter.fillRoundRect(panelX + panelWidth / 2 - 60, panelY + 10, 120, 16);
        InterfacePanel.drawCenteredText(painter, title, panelX + panelWidth / 2, panelY + 12, 2, 6, 5);
        // The countdown is drawn as a plain number centred under the title.
        InterfacePanel.drawCenteredText(painter, new StringBuffer(String.valueOf(timeLeft)).toString(), LoopCanvas.centerX, panelY + 35, 2, 1, 7);
        // Side icons sit 15 px outward from the quarter points: taiX = panelX + 65 - 15 = panelX +
        // 50 and xiuX = panelX + 195 + 15 = panelX + 210.
        int taiX = panelX + panelWidth / 4 - 15;
        int iconY = panelY + 60;
        resultSprite.drawFrame(0, taiX, iconY, 0, 3, painter);
        InterfacePanel.drawPanelBox(painter, taiX - 30, iconY + 40, 60, 15, (byte) 1, 4);
        String s;
        // Totals below 1,000,000 use formatDecimal, and larger ones use formatCount; with the
        // default 1600000 the first box takes the formatCount path, while 160000 in the second box
        // takes formatDecimal.
        if (taiBet < 1000000) {
            s = InterfacePanel.formatDecimal(taiBet);
        } else {
            s = InterfacePanel.formatCount(taiBet);
        }
        Fonts.fontValue.drawText(painter, s, taiX, (iconY + 40) + 2, 2);
        int xiuX = panelX + ((panelWidth / 4) * 3) + 15;
        resultSprite.drawFrame(2, xiuX, iconY, 0, 3, painter);
        InterfacePanel.drawPanelBox(painter, xiuX - 30, iconY + 40, 60, 15, (byte) 1, 4);
        String s1;
        if (xiuBet < 1000000) {
            s1 = InterfacePanel.formatDecimal(xiuBet);
        } else {
            s1 = InterfacePanel.formatCount(xiuBet);
        }
        Fonts.fontValue.drawText(painter, s1, xiuX, (iconY + 40) + 2, 2);
        int labelX = LoopCanvas.centerX + 2;
        int labelY = panelY + 150;
        Fonts.FontRenderer.drawText(painter, GameText.betPlacedLabel, labelX, labelY, 1);
        Fonts.fontText.drawText(painter, InterfacePanel.formatDecimal(bankTotal), labelX + 2, labelY, 0);
        Fonts.FontRenderer.drawText(painter, GameText.doorLabel, labelX, labelY + 15, 1);
        // resultChoice -1 means no pick and shows "...", 0 shows loseLabel, and any other value
        // shows winLabel.
        if (resultChoice == -1) {
            Fonts.fontText.drawText(painter, "...", labelX + 2, labelY + 15, 0);
        } else if (resultChoice == 0) {
            Fonts.fontText.drawText(painter, GameText.loseLabel, labelX + 2, labelY + 15, 0);
        } else {
            Fonts.fontText.drawText(painter, GameText.winLabel, labelX + 2, labelY + 15, 0);
        }
        int diceX = LoopCanvas.centerX;
        // In state 4 the stored dice are 1-based, so they are shifted down by one to get frame
        // indices; the marker over a side uses frame 1 for result 1 and frame 3 for result 0.
        if (state == 4) {
            // Final roll: show the dice sent by the server
            int diceY = panelY + 100;
            diceSprite.drawFrame(rolledDie1 - 1, diceX - 18, diceY - 5, 0, 3, painter);
            diceSprite.drawFrame(rolledDie2 - 1, diceX + 20, diceY + 5, 0, 3, painter);
            diceSprite.drawFrame(rolledDie3 - 1, diceX - 5, diceY + 20, 0, 3, painter);
            if (rolledResult != -1) {
                int markY = panelY + 60;
                if (rolledResult == 1) {
                    resultSprite.drawFrame(1, taiX, markY, 0, 3, painter);
                } else if (rolledResult == 0) {
                    resultSprite.drawFrame(3, xiuX, markY, 0, 3, painter);
                }
            }
        } else if (state != 4) {
            // Rolling animation: show the randomly shuffled dice
            int diceY = panelY + 100;
            diceSprite.drawFrame(shownDie1, diceX - 18, diceY - 5, 0, 3, painter);
            diceSprite.drawFrame(shownDie2, diceX + 20, diceY + 5, 0, 3, painter);
            diceSprite.drawFrame(shownDie3, diceX - 5, diceY + 20, 0, 3, painter);
            if (shownResult != -1) {
                int markY = panelY + 60;
                if (shownResult == 1) {
                    resultSprite.drawFrame(1, taiX, markY, 0, 3, painter);
                } else if (shownResult == 0) {
                    resultSprite.drawFrame(3, xiuX, markY, 0, 3, painter);
                }
            }
        }
        for (int index = 0; index < buttons.size(); index++) {
            Widget button = (Widget) buttons.get(index);
            button.drawAtOrigin(painter, button.originX, button.originY);
        }

        // Button input is polled here as part of drawing, so widgets respond only while the panel
        // is being rendered.
        updateButtons();
    }

    /**
     * Receives the id of the released widget, as assigned in the constructor; the second argument
     * is not used.
     */
    public final void onRelease(int i, int j) {
        switch (i) {
            case -1:
                // The close action returns to the previous panel, keeping that panel's own
                // previous link, or closes chatPanel when no panel is stacked underneath.
                if (prevPanel != null) {
                    prevPanel.show(prevPanel.prevPanel);
                } else {
                    GameMain.chatPanel.close();
                }
                return;

            case 1:
                ObjectList taiMenu = new ObjectList();
                taiMenu.add(taiAmountMenu);
                taiMenu.add(taiAltAmountMenu);
                GameMain.tipPanel.showList(taiMenu, 2, GameText.bettingLabel);
                return;

            case 2:
                ObjectList xiuMenu = new ObjectList();
                xiuMenu.add(xiuAmountMenu);
                xiuMenu.add(xiuAltAmountMenu);
                GameMain.tipPanel.showList(xiuMenu, 2, GameText.allInLabel);
                return;

            case 11:
                // The prompt is tied to taiCustomAmountButton (id 111), so confirming it arrives
                // back here as case 111; the amountInput prompt stays stored until that case reads
                // it.
                amountInput = GameMain.createTextInput(GameText.enterBetAmountPrompt, taiCustomAmountButton, new StringBuffer(String.valueOf(GameText.bettingLabel))
                    .append(" ")
                    .append(GameText.winLabel)
                    .toString());
                GameMain.overlayDialog = amountInput;
                return;

            case 12:
                amountInput = GameMain.createTextInput(GameText.enterBetAmountPrompt, taiCustomAltButton, new StringBuffer(String.valueOf(GameText.bettingLabel))
                    .append(" ")
                    .append(GameText.loseLabel)
                    .toString());
                GameMain.overlayDialog = amountInput;
                return;

            case 111:
                int k;
                try {
                    // A negative entry is clamped to 0, and text that does not parse also becomes
                    // 0, so both fail the range check below.
                    if ((k = Integer.parseInt(amountInput.textField.getText())) < 0) {
                        k = 0;
                    }
                } catch (Exception e) {
                    k = 0;
                }
                // The dialogs are closed before validation, so the prompt is gone whether or not
                // the bet is accepted.
                GameMain.closeAllDialogs();
                // Custom bets must be a positive multiple of 1000, at most 500000
                if (k / 1000 > 0 && k % 1000 == 0 && k <= 500000) {
                    PacketSender3.getInstance().sendBetting(k, (byte) 1, (byte) 0);
                    return;
                } else {
                    GameMain.showMessage(GameText.betRangeMessage);
                    return;
                }

            case 121:
                int l;
                try {
                    if ((l = Integer.parseInt(amountInput.textField.getText())) < 0) {
                        l = 0;
                    }
                } catch (Exception e1) {
                    l = 0;
                }
                GameMain.closeAllDialogs();
                // Same rule as case 111; only the side byte differs, 0 here and 1 there, and both
                // send a last byte of 0.
                if (l / 1000 > 0 && l % 1000 == 0 && l <= 500000) {
                    PacketSender3.getInstance().sendBetting(l, (byte) 0, (byte) 0);
                    return;
                } else {
                    GameMain.showMessage(GameText.betRangeMessage);
                    return;
                }

            case 21:
                // Lists the five preset widgets, whose releases arrive as cases 31–35.
                ObjectList xiuPresets = new ObjectList();
                xiuPresets.add(xiuPreset1M);
                xiuPresets.add(xiuPreset2M);
                xiuPresets.add(xiuPreset3M);
                xiuPresets.add(xiuPreset4M);
                xiuPresets.add(xiuPreset5M);
                GameMain.tipPanel.showList(xiuPresets, 2, new StringBuffer(String.valueOf(GameText.allInLabel))
                    .append(" ")
                    .append(GameText.winLabel)
                    .toString());
                return;

            case 22:
                ObjectList xiuAltPresets = new ObjectList();
                xiuAltPresets.add(xiuAltPreset1M);
                xiuAltPresets.add(xiuAltPreset2M);
                xiuAltPresets.add(xiuAltPreset3M);
                xiuAltPresets.add(xiuAltPreset4M);
                xiuAltPresets.add(xiuAltPreset5M);
                GameMain.tipPanel.showList(xiuAltPresets, 2, new StringBuffer(String.valueOf(GameText.allInLabel))
                    .append(" ")
                    .append(GameText.loseLabel)
                    .toString());
                return;

            case 31:
                // Presets bypass the amount check and send a fixed sum with a last byte of 1,
                // while custom amounts send 0. Cases 31–35 send side byte 1, and cases 41–45 send
                // side byte 0.
                PacketSender3.getInstance().sendBetting(1000000, (byte) 1, (byte) 1);
                return;

            case 32:
                PacketSender3.getInstance().sendBetting(2000000, (byte) 1, (byte) 1);
                return;

            case 33:
                PacketSender3.getInstance().sendBetting(3000000, (byte) 1, (byte) 1);
                return;

            case 34:
                PacketSender3.getInstance().sendBetting(4000000, (byte) 1, (byte) 1);
                return;

            case 35:
                PacketSender3.getInstance().sendBetting(5000000, (byte) 1, (byte) 1);
                return;

            case 41:
                PacketSender3.getInstance().sendBetting(1000000, (byte) 0, (byte) 1);
                return;

            case 42:
                PacketSender3.getInstance().sendBetting(2000000, (byte) 0, (byte) 1);
                return;

            case 43:
                PacketSender3.getInstance().sendBetting(3000000, (byte) 0, (byte) 1);
                return;

            case 44:
                PacketSender3.getInstance().sendBetting(4000000, (byte) 0, (byte) 1);
                return;

            case 45:
                PacketSender3.getInstance().sendBetting(5000000, (byte) 0, (byte) 1);
                break;

            default:
                break;
        }
    }

    /**
     * Uses GameMain.lastTimeMillis rather than the system clock, so the countdown only moves when
     * that shared time value is updated.
     */
    public final void onTick() {
        super.onTick();
        if (GameMain.lastTimeMillis - lastTick >= 1000L && timeLeft > 0) {
            lastTick = GameMain.lastTimeMillis;
            // Reaching zero arms resultPending; after that, timeLeft > 0 is false and the
            // countdown stops without going negative.
            if (--timeLeft == 0) {
                resultPending = true;
            }
        }
        // Because lastTick was set at the final decrement, code 2 is sent about 3000 ms after
        // timeLeft reached 0, and only once, since the flag is cleared.
        if (resultPending && GameMain.lastTimeMillis - lastTick >= 3000L) {
            PacketSender3.getInstance().sendByteShortL((byte) 2);
            resultPending = false;
        }
        // Independently of the countdown, code 3 is sent every 5000 ms for as long as the panel is
        // ticking.
        if (GameMain.lastTimeMillis - lastBroadcast >= 5000L) {
            lastBroadcast = GameMain.lastTimeMillis;
            PacketSender3.getInstance().sendByteShortL((byte) 3);
        }
    }

    /**
     * Polls this panel's own widgets before the base class handles its buttons.
     */
    public final void updateButtons() {
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget input = (Widget) buttons.get(i);
                input.updateInput();
            }

        }
        super.updateButtons();
    }

    /**
     * shownResult cycles -1 → 0 → 1 → 0 → 1, so once the roll has started it only takes the values
     * 0 and 1.
     */
    private void rerollShown() {
        if (++shownResult > 1) {
            shownResult = 0;
        }
        shownDie1 = MathUtil.randomInt(6);
        shownDie2 = MathUtil.randomInt(6);
        shownDie3 = MathUtil.randomInt(6);
    }

    /**
     * Works on the inherited state and timer. The timer is incremented first, so the first value
     * checked after setResult is 1.
     */
    public final void advanceState() {
        timer++;
        if (state == 1) {
            // Rerolls speed up over time: with timer%6 below 12 the first reroll is at 6, then
            // every 4 ticks (12, 16), then every 3 ticks (21, 24, …, 99), until state 3 starts at
            // 100.
            if (timer >= 0 && (timer < 12 ? timer % 6 == 0 : timer < 20 ? timer % 4 == 0 : timer % 3 == 0)) {
                rerollShown();
            }
            if (timer >= 100) {
                state = 3;
                timer = 0;
            }
        } else if (state == 3) {
            // Rerolls slow down: every 4 ticks (4, 8, 12, 16), then every 6 ticks (24, 30, …).
            if (timer >= 0 && (timer < 20 ? timer % 4 == 0 : timer % 6 == 0)) {
                rerollShown();
            }
            // After tick 50, the roll stops on the first tick where the cycling shownResult equals
            // rolledResult. If rolledResult is neither 0 nor 1, this never matches and state 3
            // continues.
            if (timer > 50 && shownResult == rolledResult) {
                state = 4;
                timer = 0;
            }
        } else if (state == 4) {
            // The result stays on screen for 200 ticks; then the panel returns to state 0, clears
            // the highlight and sends code 0.
            if (timer == 200) {
                state = 0;
                timer = 0;
                shownResult = -1;
                PacketSender3.getInstance().sendByteShortL((byte) 0);
            }
            // Effects play once, on the first tick of state 4, and only when a side was chosen.
            // The pair of effects depends on whether rolledResult matches resultChoice.
            if (timer == 1 && resultChoice != -1) {
                if (rolledResult == resultChoice) {
                    spawnEffect((short) 177, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
                    spawnEffect((short) 76, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
                } else if (rolledResult != resultChoice) {
                    spawnEffect((short) 177, 1, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
                    spawnEffect((short) 77, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
                }
            }
        }
    }

    /**
     * The dice are kept 1-based for the state 4 display and also copied 0-based into the shown
     * dice. When startRoll is false, only the data changes and the current state continues.
     */
    public final void setResult(byte result, byte die1, byte die2, byte die3, boolean startRoll) {
        rolledResult = result;
        rolledDie1 = die1;
        rolledDie2 = die2;
        rolledDie3 = die3;
        if (startRoll) {
            state = 1;
            timer = 0;
        }
        shownDie1 = die1 - 1;
        shownDie2 = die2 - 1;
        shownDie3 = die3 - 1;
    }

    /**
     * Replaces both side totals, bankTotal and the player's choice at once; setBets below changes
     * only the two totals.
     */
    public final void configure(int i, int j, int k, byte choice) {
        taiBet = i;
        xiuBet = j;
        bankTotal = k;
        resultChoice = choice;
    }

    public final void setBets(int i, int j) {
        taiBet = i;
        xiuBet = j;
    }

    /**
     * Starts and targets the effect at the same point and adds it to the inherited effects list.
     */
    private void spawnEffect(short effectId, int variant, int x, int y, int targetX, int targetY) {
        BossController effect = new BossController(effectId, (byte) variant, x, y, targetX, targetY, (byte) 0, null);
        effects.add(effect);
    }

    private String title = "";
    private Widget backButton;
    private Widget taiButton;
    private Widget xiuButton;
    private Widget taiAmountMenu;
    private Widget taiAltAmountMenu;
    private Widget taiCustomAmountButton;
    private Widget taiCustomAltButton;
    private Widget xiuAmountMenu;
    private Widget xiuAltAmountMenu;
    private Widget xiuPreset1M;
    private Widget xiuPreset2M;
    private Widget xiuPreset3M;
    private Widget xiuPreset4M;
    private Widget xiuPreset5M;
    private Widget xiuAltPreset1M;
    private Widget xiuAltPreset2M;
    private Widget xiuAltPreset3M;
    private Widget xiuAltPreset4M;
    private Widget xiuAltPreset5M;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private Sprite resultSprite;
    private Sprite diceSprite;
    /**
     * These defaults are overwritten by the constructor, and the dice bytes stay at 1, 2, 3 until
     * setResult runs.
     */
    private int taiBet = 1600000;
    private int xiuBet = 160000;
    private int bankTotal = 600000;
    private short timeLeft = 60;
    private byte resultChoice = -1;
    private byte rolledResult = 1;
    private byte rolledDie1 = 1;
    private byte rolledDie2 = 2;
    private byte rolledDie3 = 3;
    private PromptDialog amountInput;
    private long lastTick;
    private long lastBroadcast;
    /**
     * Set when the countdown reaches zero and cleared once code 2 has been sent.
     */
    private boolean resultPending = false;
    /**
     * -1 means no side is highlighted; otherwise the value is 0 or 1, as cycled by rerollShown.
     */
    private int shownResult = -1;
    private int shownDie1 = 0;
    private int shownDie2 = 1;
    private int shownDie3 = 2;

    static {
        // Registration and initStatics run once, when the class is first loaded.
        Static.regClass(137);
        initStatics();
    }

    public static void doNothing() {
    }

    public static void initStatics() {
        IntRegistry.add(52);
        doNothing();
    }

    /**
     * Drops the shared instance reference so that a later panel can replace it.
     */
    public static void clears() {
        instance = null;
    }

    public static TaiXiuPanel instance;
}
