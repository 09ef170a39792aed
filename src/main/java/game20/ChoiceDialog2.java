/*
 * Runs a modal combine panel drawn over the previous screen. open lays out a title, the wrapped
 * message and the item slots, with slot 0 on the right for the chosen item and the other slots
 * stacked on the left as ingredients. The player can set a quantity through a prompt and then send
 * the combine request over the network. chooseOption fills slot 0, scales the ingredient counts
 * and starts a timed animation in tick. That animation flies each ingredient into slot 0 and then
 * swaps the buttons for continue and close. State 0 accepts input, state 1 animates and ignores
 * input, and state 2 shows the result.
 */
package game20;

public final class ChoiceDialog2 extends ScreenState {
    /**
     * Index 0 holds the chosen or resulting item, and indexes 1 and up hold ingredients. Drawing
     * skips null entries and items flagged isSelected.
     */
    private Item[] options;
    private int rowSpacing;
    /**
     * Top-left corner of each slot, with [i][0] as x and [i][1] as y. Slot centres are these
     * values plus optionSize / 2.
     */
    private int[][] optionPositions;
    private PromptDialog inputDialog;
    private ObjectList controls;
    private ObjectList effects = new ObjectList((byte) 0);
    /**
     * Each button carries the action code that onMouseUp receives: cancel 0, yes 1, ok 3 and retry
     * 4. The quantity prompt's confirm button sends 2.
     */
    private ActionButton cancelButton;
    private ActionButton yesButton;
    private ActionButton okButton;
    private ActionButton retryButton;
    private int panelWidth34;
    private int optionSize;
    private int panelHeight33;
    private int panelX;
    private int panelY;
    private int selectedIndex;
    private String[] messageLines;
    /**
     * Quantity entered in the prompt, kept in 1..32767 by the parser. Each shown count is the item
     * count times this value, cast to short.
     */
    private short multiplier = 1;
    public static ChoiceDialog2 instance;
    /**
     * 0 waits for input, 1 runs the combine animation with input ignored, and 2 shows the result
     * with continue and close buttons.
     */
    private int state = 0;
    private int tick = 0;
    /**
     * Frame at which the fly-in ends. A value of 0 means the fly-in effects are not spawned yet,
     * which works because any value that is set is above 11.
     */
    private int phaseEnd = 0;

    /**
     * Builds the panel and resets to state 0 with multiplier 1. An empty item array returns at
     * once and leaves every field as it was. The retry button is created here but is only added to
     * controls after the animation.
     */
    public final void open(String message, Item[] items) {
        if (items.length == 0) {
            return;
        }
        this.options = items;
        this.controls = new ObjectList();
        this.okButton = new ActionButton(GameText.quantityLabel, 3, this);
        this.controls.add(this.okButton);
        this.yesButton = new ActionButton(GameText.combineLabel, 1, this);
        this.controls.add(this.yesButton);
        this.cancelButton = new ActionButton(GameText.closeLabel, 0, this);
        this.controls.add(this.cancelButton);
        this.retryButton = new ActionButton(GameText.combineContinueLabel, 4, this);
        // Panel width follows the screen but is clamped to 190..210. Only the full 210 gets
        // 28-pixel slots; anything narrower gets 20.
        this.panelWidth34 = GameCanvas.screenWidth;
        if (this.panelWidth34 > 210) {
            this.panelWidth34 = 210;
        }
        if (this.panelWidth34 < 190) {
            this.panelWidth34 = 190;
        }
        this.rowSpacing = 40;
        this.optionSize = 28;
        if (this.panelWidth34 < 210) {
            this.optionSize = 20;
        }
        this.messageLines = Fonts.bodyFont.wrap(message, this.panelWidth34 - 20);
        // Height stacks the title and message lines, the ingredient column of n - 1 gaps of
        // rowSpacing, one button row and 40 pixels of margin. Pointer input adds a second button
        // row.
        this.panelHeight33 = (this.messageLines.length + 1) * MainCanvas.lineHeight + (items.length - 1) * this.rowSpacing + ActionButton.defaultHeight + 40;
        if (MainCanvas.usesPointerInput()) {
            this.panelHeight33 += ActionButton.defaultHeight;
        }
        this.panelX = GameCanvas.centerX - this.panelWidth34 / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight33 / 2 - 5;
        int midX = this.panelX + this.panelWidth34 / 2;
        int rowTop = this.panelY + (this.messageLines.length + 1) * MainCanvas.lineHeight + 15;
        int count;
        this.optionPositions = new int[count = items.length][2];
        // Slot 0 sits a quarter-width right of centre, vertically centred on the ingredient
        // column. Example with width 210, size 28 and three items: slot 0 is at panelX + 143, y
        // rowTop + 40. Slots 1 and 2 are at panelX + 39 with y rowTop + 20 and rowTop + 60.
        this.optionPositions[0][0] = midX + this.panelWidth34 / 4 - this.optionSize / 2;
        this.optionPositions[0][1] = rowTop + (items.length - 1) * this.rowSpacing / 2;

        for (int i = 1; i < items.length; i++) {
            this.optionPositions[i][0] = midX - this.panelWidth34 / 4 - this.optionSize / 2;
            this.optionPositions[i][1] = rowTop + (i - 1) * this.rowSpacing + this.rowSpacing / 2;
        }

        this.selectedIndex = 0;
        if (!MainCanvas.usesPointerInput()) {
            // Without pointer input, ok and yes share the bottom row and cancel becomes an
            // unlabeled icon at the top-right. activateShortcut tests for that empty label.
            this.okButton.setup(this.panelX + this.panelWidth34 / 2 - ActionButton.defaultWidth / 2 - 10, this.panelY + this.panelHeight33 - ActionButton.defaultHeight / 2 - 5, null, this.okButton.label);
            this.yesButton.setup(this.panelX + this.panelWidth34 / 2 + ActionButton.defaultWidth / 2 + 10, this.panelY + this.panelHeight33 - ActionButton.defaultHeight / 2 - 5, null, this.yesButton.label);
            this.cancelButton.setup(this.panelX + this.panelWidth34 - 10, this.panelY + 20, BattlePanel.defaultIcon, "");
        } else {
            // With pointer input, ok and yes move up one row and cancel takes the extra bottom
            // row, centred. ok starts hovered while focusButton points at cancel.
            this.okButton.setup(this.panelX + this.panelWidth34 / 2 - ActionButton.defaultWidth / 2 - 10, this.panelY + this.panelHeight33 - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, this.okButton.label);
            this.okButton.hovered = true;
            this.yesButton.setup(this.panelX + this.panelWidth34 / 2 + ActionButton.defaultWidth / 2 + 10, this.panelY + this.panelHeight33 - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, this.yesButton.label);
            this.cancelButton.setup(this.panelX + this.panelWidth34 / 2, this.panelY + this.panelHeight33 + ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, this.cancelButton.label);
            this.okButton.hovered = true;
            this.focusButton = this.cancelButton;
        }

        this.state = 0;
        this.multiplier = 1;
    }

    /**
     * Puts the chosen item in slot 0 and hides its icon by flagging it isSelected. It then scales
     * every ingredient count: mode 0 multiplies by the chosen item's count, and any other mode by
     * the multiplier. The product is cast to short, so large results wrap. Each slot from 1 on
     * must hold an item. State 1 is set even when there are no options.
     */
    public final void chooseOption(Item chosen, byte mode) {
        if (this.options != null && this.options.length > 0) {
            this.options[0] = chosen;
            this.options[0].isSelected = true;

            for (int i = 1; i < this.options.length; ++i) {
                if (mode == 0) {
                    this.options[i].count = (short) (this.options[i].count * this.options[0].count);
                } else {
                    this.options[i].count = (short) (this.options[i].count * this.multiplier);
                }
            }
        }

        this.state = 1;
    }

    public final void onMouseUp(int action, int param) {
        switch (action) {
            case 0:
                // Closing returns to the screen this panel covers, passing that screen its own
                // predecessor, or to the main screen when there is none.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    MainCanvas.mainScreen.activate();
                }
                break;
            case 1: {
                // A non-positive quantity is refused with a message. Otherwise popups are cleared,
                // a wait message is shown, and the request carries slot 0's id and category plus
                // the multiplier.
                if (this.multiplier <= 0) {
                    MainCanvas.showMessage(GameText.noCombineQuantityMessage);
                    return;
                }

                MainCanvas.clearPopups();
                MainCanvas.showMessage(GameText.pleaseWaitMessage, true);
                Network.getInstance().sendItemCommand((byte)1, (byte)1, this.options[0].itemId, this.options[0].category, this.multiplier);
                break;
            }
            case 2: {
                // Confirm from the quantity prompt; nothing is read while slot 0 is empty.
                if (this.options[0] == null) {
                    return;
                }

                short value;
                try {
                    // The check comes before the cast. Values outside 1..32767 fall back to 1.
                    int parsed = Integer.parseInt(this.inputDialog.input.getText());
                    if (parsed <= 0 || parsed > Short.MAX_VALUE) {
                        value = 1;
                    } else {
                        value = (short) parsed;
                    }
                } catch (Exception e) {
                    value = 1;
                }

                this.multiplier = value;
                // Clearing the prompt returns key handling to this panel, because tick only
                // handles input while no popup is set.
                MainCanvas.clearPopups();
                break;
            }
            case 3:
                // The prompt's confirm button sends action 2 back here, and that case reads
                // inputDialog.
                this.inputDialog = MainCanvas.showDialog(GameText.combineQuantityPrompt, new ActionButton(GameText.confirmLabel, 2, 0, this), GameText.combineMaterialLabel);
                MainCanvas.popupScreen = this.inputDialog;
                break;
            case 4:
                MainCanvas.clearPopups();
                // Continue after a result sends a request with all item fields zero.
                Network.getInstance().sendItemCommand((byte)1, (byte)4, (short)0, (byte)0, (short)0);
                break;
            default:
                super.onMouseUp(action, param);
        }

    }

    /**
     * Paints the previous screen first so the panel lies over it. It then draws the canvas layer,
     * the panel, the slots, the buttons, a second canvas layer pass and the effects.
     */
    public final void drawAll(Painter g) {
        if (this.previous != null) {
            this.previous.drawAll(g);
        }

        MainCanvas.drawAll(g);
        int y = this.panelY;
        PanelRenderer.drawPanel(g, GameCanvas.centerX - this.panelWidth34 / 2, y, this.panelWidth34, this.panelHeight33, 0);
        BattleScreen.drawHudButton(g, 8 - BattleScreen.screenButtonX, 3 - BattleScreen.buttonY);
        // Clips to the panel's column over the full screen height.
        g.setClipRect(GameCanvas.centerX - this.panelWidth34 / 2, 0, this.panelWidth34, GameCanvas.screenHeight);
        y += 12;
        g.setColor(-2573687);
        g.fillRoundRect(this.panelX + 10, y, this.panelWidth34 - 20, 16);
        y += 3;
        Fonts.titleFont.draw(g, GameText.combineMaterialLabel, this.panelX + this.panelWidth34 / 2, y, 2);
        y += MainCanvas.lineHeight;

        for (int line = 0; line < this.messageLines.length; ++line) {
            Fonts.bodyFont.draw(g, this.messageLines[line], GameCanvas.screenWidth / 2, y + 10, 2);
            y += MainCanvas.lineHeight;
        }

        if (this.state == 0) {
            // The arrow between the columns shows only in state 0 and is loaded lazily. The frame
            // that loads it draws nothing, and later frames draw it at slot 0's middle height.
            if (PanelRenderer.sprite16 == null) {
                PanelRenderer.sprite16 = Picture.loadResource("/interface/muiten.png");
            } else {
                g.drawImage(PanelRenderer.sprite16, this.panelX + this.panelWidth34 / 2, this.optionPositions[0][1] + this.optionSize / 2, 3);
            }
        }

        int i;
        for (i = 0; i < this.optionPositions.length; ++i) {
            PanelRenderer.drawSlotFrame(g, this.optionPositions[i][0], this.optionPositions[i][1], this.optionSize, this.optionSize, (byte)1, 3);
            // Frames are always drawn, but icons and counts only for present items not flagged
            // isSelected, so hidden ingredients and a chosen slot 0 appear empty.
            if (this.options[i] != null && !this.options[i].isSelected) {
                this.options[i].drawIcon(g, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionSize - 1);
                this.options[i].drawFrame(g, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionSize, this.options[i].subtype, (short)(this.options[i].count * this.multiplier));
            }
        }

        if (this.controls != null) {
            for (i = 0; i < this.controls.size(); ++i) {
                ActionButton button;
                (button = (ActionButton)this.controls.get(i)).draw(g, button.anchorX, button.anchorY);
            }
        }

        MainCanvas.drawAll(g);
        SteeringBehaviour effect = null;

        for (i = 0; i < this.effects.size(); ++i) {
            // Only effects whose delay is zero or more are drawn.
            if ((effect = (SteeringBehaviour)this.effects.get(i)).delay >= 0) {
                effect.draw(g);
            }
        }

    }

    /**
     * Advances the previous screen, handles input only while no popup is open, runs the state 1
     * animation and advances the effects.
     */
    public final void tick() {
        if (this.previous != null) {
            this.previous.tick();
        }

        if (MainCanvas.popupScreen == null) {
            this.activateShortcut();
            this.updateHover();
        }

        // Combine animation: ingredients fly into the first slot, then the result buttons appear.
        if (this.state == 1) {
            ++this.tick;
            // The first phase clears the controls and forces multiplier to 1. This keeps counts
            // already scaled by chooseOption from being multiplied again in drawAll.
            if (this.phaseEnd == 0) {
                this.controls.clear();
                this.multiplier = 1;
                // With tick at 0 on entry, the fly-in spawns at tick 10, and each ingredient gets
                // effect 78 toward slot 0 and is hidden. Example: width 210 gives 105 / 8 = 13, so
                // phaseEnd = 10 + 11 + 13 = 34; width 190 gives 32.
                if (this.tick % 10 == 0) {
                    for (int i = 1; i < this.optionPositions.length; ++i) {
                        this.effects.add(Scene.createEffect((short)78, 0, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                        this.options[i].isSelected = true;
                    }

                    this.phaseEnd = this.tick + 11 + this.panelWidth34 / 2 / 8;
                }
            } else if (this.tick >= this.phaseEnd) {
                // At phaseEnd, effect 53 plays on slot 0 and state moves to 2. The counters reset,
                // and slot 0 is shown again.
                this.effects.add(Scene.createEffect((short)53, 0, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                this.state = 2;
                this.tick = 0;
                this.phaseEnd = 0;
                this.multiplier = 1;
                if (this.options != null && this.options.length > 0) {
                    this.options[0].isSelected = false;
                }

                // Without pointer input, retry is centred at the bottom and cancel keeps its icon
                // position. With pointer input, they split the bottom row.
                this.controls.clear();
                this.controls.add(this.retryButton);
                this.controls.add(this.cancelButton);
                this.selectedIndex = 0;
                if (!MainCanvas.usesPointerInput()) {
                    this.retryButton.setup(this.panelX + this.panelWidth34 / 2, this.panelY + this.panelHeight33 - ActionButton.defaultHeight / 2 - 5, null, this.retryButton.label);
                } else {
                    this.retryButton.setup(this.panelX + this.panelWidth34 / 2 - ActionButton.defaultWidth / 2 - 10, this.panelY + this.panelHeight33 - 10 - ActionButton.defaultHeight, null, this.retryButton.label);
                    this.retryButton.hovered = true;
                    this.cancelButton.setup(this.panelX + this.panelWidth34 / 2 + ActionButton.defaultWidth / 2 + 10, this.panelY + this.panelHeight33 - 10 - ActionButton.defaultHeight, null, this.cancelButton.label);
                }
            }
        }

        SteeringBehaviour effect = null;

        // After a removal, i is decremented so the same index is checked again.
        for (int i = 0; i < this.effects.size(); ++i) {
            (effect = (SteeringBehaviour)this.effects.get(i)).advance();
            if (effect.hidden) {
                this.effects.remove(effect);
                --i;
            }
        }

    }

    /**
     * Skipped in state 1. Only under usesPointerInput(), keys 0 and 2 move the selection, which
     * clampOrWrap keeps inside 0..count - 1. Key 5 then activates the selected button.
     */
    public final void activateShortcut() {
        int count;
        if (this.state != 1) {
            if (this.controls != null && (count = this.controls.size()) > 0 && MainCanvas.usesPointerInput()) {
                int oldIdx = this.selectedIndex;
                if (MainCanvas.isKeyDown(0)) {
                    --this.selectedIndex;
                    MainCanvas.consumeKey(0);
                } else if (MainCanvas.isKeyDown(2)) {
                    ++this.selectedIndex;
                    MainCanvas.consumeKey(2);
                }

                this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, count - 1, false);
                // A button with an empty label cannot stay selected, so the selection falls back
                // to 0.
                if (((ActionButton)this.controls.get(this.selectedIndex)).label.length() == 0) {
                    this.selectedIndex = 0;
                }

                // hovered is rewritten only when the selection changes, leaving exactly the
                // selected button highlighted.
                if (oldIdx != this.selectedIndex && MainCanvas.usesPointerInput()) {
                    for (int i = 0; i < count; ++i) {
                        ActionButton button;
                        if (i == this.selectedIndex) {
                            (button = (ActionButton)this.controls.get(i)).hovered = true;
                        } else {
                            (button = (ActionButton)this.controls.get(i)).hovered = false;
                        }
                    }
                }
            }

            if (MainCanvas.keyPressed[5]) {
                MainCanvas.consumePressed(5);
                // Activation is skipped when the selection lies beyond the current list.
                if (this.controls != null && this.selectedIndex < this.controls.size()) {
                    ((ActionButton)this.controls.get(this.selectedIndex)).activate();
                }
            }

            this.updatePointer();
        }
    }

    /**
     * Lets each current button process its own input, except during the animation.
     */
    public final void updateHover() {
        int idx;
        if (this.state != 1) {
            if (this.controls != null) {
                for (idx = 0; idx < this.controls.size(); ++idx) {
                    ((ActionButton)this.controls.get(idx)).handleInput();
                }

            }
        }
    }

    static {
        // Registration runs once, when the class loads.
        Static.regClass(100);
        cinitclone();
    }

    public static void initStatics() {}

    public static void cinitclone() {
        IdRegistry.register(46);
        initStatics();
    }

    /**
     * Drops the shared instance reference; no other state is reset.
     */
    public static void clears() {
        instance = null;
    }
}
