/*
 * Shows a combine dialog with a result slot on the right and ingredient slots stacked on the left,
 * plus buttons to set an amount, combine, or close. setup must run first: it sizes the panel from
 * the screen and the message, places slots and buttons, and resets state and quantity. Button
 * presses come back through onDrag as action codes, and combining sends a request packet.
 * selectOption puts an item into the result slot and starts state 1, which onReset plays out tick
 * by tick before switching to state 2 with new buttons. draw paints the parent screen, then the
 * panel, slots, buttons and live effects.
 */
package game18;

public final class ChoiceDialog2 extends Screen {

    /**
     * Slot 0 holds the result and slots 1 and onward hold the ingredients.
     */
    private Item[] options;
    private Button cancelButton;
    private Button resultButton;
    private Button secondButton;
    private Button firstButton;
    private String[] messageLines;
    /**
     * Full panel height in pixels, derived in setup from the message lines, the ingredient rows
     * and one or two button rows.
     */
    private int panelHeight24;
    private int rowHeight;
    /**
     * Top-left corner of each slot, indexed like options, with [i][0] as x and [i][1] as y.
     */
    private int[][] optionPositions;
    private int panelWidth24;
    /**
     * Index into widgets for keyboard navigation.
     */
    private int selectedIndex;
    private int panelX;
    private int panelY;
    /**
     * Amount popup opened by action 3; action 2 reads its text field back.
     */
    private ChoiceDialog quantityInput;
    /**
     * Buttons drawn and polled: the set-amount, combine and close buttons in state 0, and the
     * result and close buttons in state 2.
     */
    private ObjectList widgets;
    private int optionSize;
    /**
     * Effects added by onReset, stepped every tick and dropped once blocked.
     */
    private ObjectList animations = new ObjectList((byte) 0);
    /**
     * Multiplier for every drawn slot count and the amount sent with a combine request; action 2
     * keeps it within 1..32767.
     */
    private short quantity = 1;
    public static ChoiceDialog2 instance;
    /**
     * 0 while choosing, 1 while the combine animation plays (all button input ignored), 2 once the
     * result is shown.
     */
    private int state = 0;
    /**
     * Counts onReset calls while in state 1.
     */
    private int tickCounter = 0;
    /**
     * 0 means the fly-in effects have not started; otherwise this is the tick on which state 1
     * ends.
     */
    private int animEndTick = 0;

    static {
        Static.regClass(100);
        cinitclone();
    }

    /**
     * Returns without touching any field on an empty array, so a reused dialog keeps its previous
     * slots and buttons.
     */
    public final void setup(String message, Item[] items) {
        if (items.length == 0)
            return;

        options = items;
        widgets = new ObjectList();
        firstButton = new Button(UiText.quantityLabel, 3, this);
        widgets.add(firstButton);
        secondButton = new Button(UiText.combineLabel, 1, this);
        widgets.add(secondButton);
        cancelButton = new Button(UiText.closeLabel, 0, this);
        widgets.add(cancelButton);
        resultButton = new Button(UiText.combineNextLabel, 4, this);
        // A 240-pixel screen gives width 210 and 28-pixel slots; a 200-pixel screen gives width
        // 200 and 20-pixel slots.
        panelWidth24 = GameCanvas.screenWidth;
        if (panelWidth24 > 210)
            panelWidth24 = 210;
        if (panelWidth24 < 190)
            panelWidth24 = 190;
        rowHeight = 40;
        optionSize = 28;
        if (panelWidth24 < 210)
            optionSize = 20;
        messageLines = Fonts.textFont.wrapText(message, panelWidth24 - 20);
        // With 2 message lines and 3 items this is 3 line heights + 80 + one button height + 40; a
        // keyboard adds a second button row for the close button.
        panelHeight24 = (messageLines.length + 1) * MainCanvas.lineHeight + (items.length - 1) * rowHeight + Button.BUTTON_HEIGHT + 40;
        if (MainCanvas.keyboardAvailable())
            panelHeight24 += Button.BUTTON_HEIGHT;
        panelX = GameCanvas.centerX - panelWidth24 / 2;
        panelY = GameCanvas.centerY - panelHeight24 / 2 - 5;
        int centerX = panelX + panelWidth24 / 2;
        // The first slot row starts below the title and message lines, plus a 15-pixel gap.
        int topY = panelY + (messageLines.length + 1) * MainCanvas.lineHeight + 15;
        optionPositions = new int[items.length][2];
        // the result slot sits on the right, the ingredient slots are stacked on the left
        optionPositions[0][0] = centerX + panelWidth24 / 4 - optionSize / 2;
        // The result is centred between the first and last ingredient rows: with 3 items the
        // ingredients sit at topY+20 and topY+60, and the result sits at topY+40.
        optionPositions[0][1] = topY + (items.length - 1) * rowHeight / 2;

        for (int i = 1; i < items.length; i++) {
            // Ingredients sit a quarter panel width left of centre, mirroring the result a quarter
            // width to the right.
            optionPositions[i][0] = centerX - panelWidth24 / 4 - optionSize / 2;
            optionPositions[i][1] = topY + (i - 1) * rowHeight + rowHeight / 2;
        }

        selectedIndex = 0;
        // Without a keyboard, the close button becomes a small label-less button near the
        // top-right corner; with one, the button pair moves up a row and the close button is
        // centred below it.
        if (!MainCanvas.keyboardAvailable()) {
            firstButton.configure(panelX + panelWidth24 / 2 - Button.BUTTON_WIDTH / 2 - 10, panelY + panelHeight24 - Button.BUTTON_HEIGHT / 2 - 5, null, firstButton.label);
            secondButton.configure(panelX + panelWidth24 / 2 + Button.BUTTON_WIDTH / 2 + 10, panelY + panelHeight24 - Button.BUTTON_HEIGHT / 2 - 5, null, secondButton.label);
            cancelButton.configure(panelX + panelWidth24 - 10, panelY + 20, InfoPanel.fontSmall, "");
        } else {
            firstButton.configure(panelX + panelWidth24 / 2 - Button.BUTTON_WIDTH / 2 - 10, panelY + panelHeight24 - Button.BUTTON_HEIGHT / 2 - 10 - Button.BUTTON_HEIGHT, null, firstButton.label);
            // The first button starts hovered to match selectedIndex 0.
            firstButton.hovered = true;
            secondButton.configure(panelX + panelWidth24 / 2 + Button.BUTTON_WIDTH / 2 + 10, panelY + panelHeight24 - Button.BUTTON_HEIGHT / 2 - 10 - Button.BUTTON_HEIGHT, null, secondButton.label);
            cancelButton.configure(panelX + panelWidth24 / 2, panelY + panelHeight24 + Button.BUTTON_HEIGHT / 2 - 10 - Button.BUTTON_HEIGHT, null, cancelButton.label);
            firstButton.hovered = true;
            lowerWidget = cancelButton;
        }
        // Resetting here makes a reused instance start in the choosing state with amount 1.
        state = 0;
        quantity = 1;
    }

    /**
     * Puts selectedItem in the result slot, hidden until the animation ends, and scales each
     * ingredient stack: by the new result's stack in mode 0, otherwise by quantity. For example,
     * stack 3 with a result stack of 5 in mode 0 becomes 15, and products above 32767 wrap when
     * cast to short.
     */
    public final void selectOption(Item selectedItem, byte mode)
    {
        if (options != null && options.length > 0) {

            options[0] = selectedItem;
            options[0].dirty = true;
            for (int i = 1; i < options.length; i++) {
                if (mode == 0)
                    options[i].stack = (short) (options[i].stack * options[0].stack);
                else
                    options[i].stack = (short) (options[i].stack * quantity);
            }
        }
        // Moves to state 1 even when no slot was filled, which blocks button input until onReset
        // ends the animation.
        state = 1;
    }

    /**
     * Action codes match those given to the buttons: 0 close, 3 open the amount input, 1 combine,
     * 4 next, 2 confirm the amount; any other code goes to the superclass.
     */
    public final void onDrag(int buttonAction, int arg) {
        switch (buttonAction) {
            case 0:
                // Reopens the parent screen from its own parent, or returns to the game state when
                // there is no parent.
                if (parent != null)
                    parent.openFrom(parent.parent);
                else
                    MainCanvas.gameState.activate();
                return;

            case 3:
                // The confirm button carries action 2, so its press returns here to read the typed
                // amount.
                quantityInput = MainCanvas.showChoice(UiText.combineAmountPrompt, new Button(UiText.confirmLabel, 2, 0, this), UiText.combineMaterialLabel); MainCanvas.popup = quantityInput;
                return;

            case 1:
                if (quantity <= 0) {
                    MainCanvas.showMessage(UiText.noCombineAmountMessage);
                    return;
                } else {

                    // Every popup is closed and the wait message is up before the request goes out
                    // with the result item's code, category and the amount.
                    MainCanvas.closeAll();
                    MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
                    OutgoingPackets.getInstance().sendFiveFields((byte) 1, (byte) 1, options[0].code, options[0].category, quantity);
                    return;
                }

            case 4:
                MainCanvas.closeAll();
                // The next request sends action 4 with every other field zeroed.
                OutgoingPackets.getInstance().sendFiveFields((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;

            case 2:
                // Without a result item the typed text is discarded and the amount popup stays
                // open.
                if (options[0] == null) {
                    return;
                }
                short newQuantity;
                try {
                    // A value outside 1..32767, or non-numeric text, gives 1.
                    final int typed = Integer.parseInt(quantityInput.inputField.getText());
                    // For example, "250" gives 250, while "0", "-3", "40000" and "abc" all give 1.
                    newQuantity = typed <= 0 || typed > Short.MAX_VALUE ? 1 : (short) typed;
                } catch (Exception exception1) {
                    newQuantity = 1;
                }
                quantity = newQuantity;
                MainCanvas.closeAll();
                return;
        }
        super.onDrag(buttonAction, arg);
    }

    @Override
    public final void draw(Canvas2D g) {
        // The parent is painted first so the dialog overlays the screen beneath it.
        if (parent != null) {
            parent.draw(g);
        }
        MainCanvas.resetClipToScreen(g);
        int topY = panelY;
        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - panelWidth24 / 2, topY, panelWidth24, panelHeight24, 0);
        MapScreen.drawMenuButtons(g, -MapScreen.controlX + 8, -MapScreen.controlY + 3);
        // The clip limits the panel's contents to its own columns, cutting off text wider than the
        // panel.
        g.setClip(GameCanvas.centerX - panelWidth24 / 2, 0, panelWidth24, GameCanvas.screenHeight);
        topY += 12;
        g.setColor(-2573687);
        g.fillRoundRect(panelX + 10, topY, panelWidth24 - 20, 16);
        topY += 3;
        Fonts.titleFont.drawText(g, UiText.combineMaterialLabel, panelX + panelWidth24 / 2, topY, 2);
        int rowY = topY + MainCanvas.lineHeight;
        for (int i = 0; i < messageLines.length; i++) {
            // Message lines are centred on the screen, which is also where the panel is centred.
            Fonts.textFont.drawText(g, messageLines[i], GameCanvas.screenWidth / 2, rowY + 10, 2);
            rowY += MainCanvas.lineHeight;
        }

        // In state 0 an icon is drawn between the two columns at the result's height; the first
        // frame only loads it, so it appears from the next frame on.
        if (state == 0) {
            if (PanelRenderer.iconSprite16 == null) {
                PanelRenderer.iconSprite16 = ScalableImage.loadResource("/interface/muiten.png");
            } else {
                g.drawImage(PanelRenderer.iconSprite16, panelX + panelWidth24 / 2, optionPositions[0][1] + optionSize / 2, 3);
            }
        }
        for (int i = 0; i < optionPositions.length; i++) {
            PanelRenderer.drawFramedBox(g, optionPositions[i][0], optionPositions[i][1], optionSize, optionSize, (byte) 1, 3);
            // Dirty slots draw as empty frames, which hides each ingredient once its effect
            // launches and hides the result until the effects land.
            if (options[i] != null && !options[i].dirty) {
                options[i].drawFrame(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize - 1);
                // The count shown is stack times quantity, so a stack of 2 with an amount of 5
                // shows 10.
                options[i].drawItem(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize, options[i].variant, (short) (options[i].stack * quantity));
            }
        }

        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Button widget;
                (widget = (Button) widgets.get(i)).draw(g, widget.posX, widget.posY);
            }
        }
        // Resetting the clip lets effects be painted outside the panel's columns.
        MainCanvas.resetClipToScreen(g);
        for (int i = 0; i < animations.size(); i++) {
            SteeringAgent animation;
            // Effects with negative pauseTicks are still stepped in onReset but are not painted.
            if ((animation = (SteeringAgent) animations.get(i)).pauseTicks >= 0) {
                animation.paint(g);
            }
        }
    }

    @Override
    public final void onReset() {
        // The parent ticks first; buttons are polled only when no popup is open, so keys go to the
        // amount popup while it is showing.
        if (parent != null)
            parent.onReset();
        if (MainCanvas.popup == null) {
            activateSelected();
            updateWidgets();
        }
        // state 1: ingredients fly into the result slot, then the dialog switches to state 2
        if (state == 1) {
            this.tickCounter++;

            // The counter is incremented before this check, so starting from 0 the effects launch
            // on tick 10; with width 210, animEndTick is 10 + 11 + 105/8 = 34.
            if (this.animEndTick == 0) {

                // Buttons are removed for the animation, and the amount is reset so slots draw at
                // their base stack.
                this.widgets.clear();
                this.quantity = 1;
                if (this.tickCounter % 10 == 0) {
                    for (int i = 1; i < this.optionPositions.length; i++) {

                        // Effect 78 flies from each ingredient's centre to the result's centre,
                        // and the ingredient is hidden as its effect leaves.
                        this.animations.add(GameScene.createEffect((short) 78, 0, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                        this.options[i].dirty = true;
                    }

                    this.animEndTick = this.tickCounter + 11 + this.panelWidth24 / 2 / 8;
                }
            } else if (this.tickCounter >= this.animEndTick) {

                // Effect 53 plays in place at the result slot, with the same start and end point.
                this.animations.add(GameScene.createEffect((short) 53, 0, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                this.state = 2;
                this.tickCounter = 0;
                this.animEndTick = 0;
                this.quantity = 1;
                if (this.options != null && this.options.length > 0) {
                    this.options[0].dirty = false;
                }

                // Only the result and close buttons remain; without a keyboard the close button
                // keeps its top-right spot from setup while the result button is centred at the
                // bottom.
                this.widgets.clear();
                this.widgets.add(this.resultButton);
                this.widgets.add(this.cancelButton);
                this.selectedIndex = 0;
                if (!MainCanvas.keyboardAvailable()) {
                    this.resultButton.configure(this.panelX + this.panelWidth24 / 2, this.panelY + this.panelHeight24 - Button.BUTTON_HEIGHT / 2 - 5, null, this.resultButton.label);
                } else {
                    this.resultButton.configure(this.panelX + this.panelWidth24 / 2 - Button.BUTTON_WIDTH / 2 - 10, this.panelY + this.panelHeight24 - 10 - Button.BUTTON_HEIGHT, null, this.resultButton.label);
                    this.resultButton.hovered = true;
                    this.cancelButton.configure(this.panelX + this.panelWidth24 / 2 + Button.BUTTON_WIDTH / 2 + 10, this.panelY + this.panelHeight24 - 10 - Button.BUTTON_HEIGHT, null, this.cancelButton.label);
                }
            }
        }

        // Effects step in every state, so those still flying finish after the switch to state 2;
        // the i-- keeps the next effect from being skipped after a removal.
        for (int i = 0; i < animations.size(); i++) {
            SteeringAgent animationData;
            (animationData = (SteeringAgent) animations.get(i)).step();
            if (animationData.blocked) {
                animations.remove(animationData);
                i--;
            }
        }
    }

    @Override
    public final void activateSelected() {
        if (state == 1)
            return;
        if (widgets != null) {
            int widgetCount = widgets.size();
            if (MainCanvas.keyboardAvailable() && widgetCount > 0) {
                int prevIndex = selectedIndex;
                if (MainCanvas.isActionHeld(0)) {
                    selectedIndex--;
                    MainCanvas.releaseAction(0);
                } else if (MainCanvas.isActionHeld(2)) {
                    selectedIndex++;
                    MainCanvas.releaseAction(2);
                }

                selectedIndex = PanelRenderer.clamp(selectedIndex, widgetCount - 1, false);
                if (((Button) widgets.get(selectedIndex)).label.length() == 0)
                    selectedIndex = 0;
                // Hover is updated only when the selection changed, so exactly the selected button
                // shows as hovered.
                if (prevIndex != selectedIndex && MainCanvas.keyboardAvailable()) {
                    for (int i = 0; i < widgetCount; i++) {
                        Button widget = (Button) widgets.get(i);
                        if (i == selectedIndex) {
                            widget.hovered = true;
                        } else widget.hovered = false;
                    }
                }
            }
        }
        // Key 5 is consumed and fires the selected button, provided the index is still within the
        // current widget list.
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (widgets != null) {
                if (selectedIndex < widgets.size())
                    ((Button) widgets.get(selectedIndex)).performAction();
            }
        }
        activateKeyed();
    }

    @Override
    public final void updateWidgets() {
        if (state == 1)
            return;
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((Button) widgets.get(i)).handleInput();
            }
            return;
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        Class229.add(46);
        initStatics();
    }

    public static void clears() {
        // Drops the shared instance so a later use starts from a fresh dialog.
        instance = null;
    }
}
