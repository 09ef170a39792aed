/*
 * Runs a modal panel in which several cards are combined into one result slot. setup lays out a
 * wrapped message, a result slot on the right, the other cards stacked on the left, and the action
 * buttons. Button releases reach onRelease as action codes, which close the panel, prompt for an
 * amount and store it in multiplier, or send a request through MessageSender. chooseOption stores
 * the returned card and enters state 1; reset then spawns fly-in animations, waits a computed
 * number of ticks and switches to state 2 with repeat and close buttons. setup must run with a
 * non-empty array before rendering or ticking, because it builds the layout arrays and the button
 * list.
 */
package game12;

public final class ChoiceDialog extends Screen2 {

    /**
     * Cards shown in the slots: index 0 is the result slot and the rest are the inputs in the left
     * column; chooseOption overwrites index 0.
     */
    private Card[] options;
    private int rowGap;
    /**
     * Top-left corner of each slot box as an {x, y} pair, one per card.
     */
    private int[][] optionPositions;
    private InputDialog inputPanel;
    private ObjectList buttons;
    private ObjectList animations;
    private MenuEntry closeButton;
    private MenuEntry cancelButton;
    private MenuEntry confirmButton;
    private MenuEntry repeatButton;
    private int width;
    private int optionSize;
    private int height;
    private int left;
    private int top;
    /**
     * Index into buttons of the key-selected entry; set back to 0 whenever the button list is
     * rebuilt.
     */
    private int selectedButton;
    private String[] lines;
    /**
     * Amount entered through the input dialog; drawn quantities are each card's quantity times
     * this value, and action 1 sends it with its request.
     */
    private short multiplier;
    public static ChoiceDialog instance;


    /**
     * 0 while choosing, 1 while the combine animation plays and input is ignored, 2 while the
     * result is shown with the repeat and close buttons.
     */
    private int state = 0;
    /**
     * tick counts updates within state 1; endTick stays 0 until the fly-in animations start, then
     * holds the tick at which the result appears.
     */
    private int tick = 0;
    private int endTick = 0;

    public ChoiceDialog() {
        animations = new ObjectList((byte) 0);
        multiplier = (short) 1;
    }

    /**
     * An empty array returns at once and leaves every field as an earlier call left it.
     */
    public final void setup(String text, Card[] cards) {
        if (cards.length == 0) {
            return;
        }
        options = cards;
        buttons = new ObjectList();
        confirmButton = new MenuEntry(GameStrings.quantityLabel, 3, this);
        buttons.add(confirmButton);
        cancelButton = new MenuEntry(GameStrings.mergeLabel, 1, this);
        buttons.add(cancelButton);
        closeButton = new MenuEntry(GameStrings.closeLabel, 0, this);
        buttons.add(closeButton);
        // The repeat button is built here but only joins buttons in state 2.
        repeatButton = new MenuEntry(GameStrings.mergeContinueLabel, 4, this);
        // Width is the screen width clamped to 190..210; only the full 210 gets 28-pixel slots,
        // and anything narrower gets 20.
        width = GameScreen.screenWidth;
        if (width > 210) {
            width = 210;
        }
        if (width < 190) {
            width = 190;
        }
        rowGap = 40;
        optionSize = 28;
        if (width < 210) {
            optionSize = 20;
        }
        lines = Fonts.FontRenderer.wrapText(text, width - 20);
        // Height covers the wrapped text plus a title line, the gaps between input rows, one
        // button row and 40 pixels of padding; touch mode adds a second button row.
        height = (lines.length + 1) * MainCanvas.lineHeight + (cards.length - 1) * rowGap + MenuEntry.defaultBoxHeight + 40;
        if (MainCanvas.isTouchMode()) {
            height += MenuEntry.defaultBoxHeight;
        }
        left = GameScreen.centerX - width / 2;
        top = GameScreen.centerY - height / 2 - 5;
        int midX = left + width / 2;
        int rowY = top + (lines.length + 1) * MainCanvas.lineHeight + 15;
        int count;
        optionPositions = new int[count = cards.length][2];
        // With width 210 and optionSize 28, slot 0 sits at midX + 52 - 14 = midX + 38, and with
        // three cards its y is rowY + 40.
        optionPositions[0][0] = midX + width / 4 - optionSize / 2;
        optionPositions[0][1] = rowY + (cards.length - 1) * rowGap / 2;
        // Inputs sit at midX - 66 for width 210; with three cards they are at rowY + 20 and rowY +
        // 60, so slot 0 lies halfway between them.
        for (int i = 1; i < cards.length; i++) {
            optionPositions[i][0] = midX - width / 4 - optionSize / 2;
            optionPositions[i][1] = rowY + (i - 1) * rowGap + rowGap / 2;
        }
        selectedButton = 0;
        if (!MainCanvas.isTouchMode()) {
            // Without touch mode, confirm and cancel sit side by side on the bottom edge, and
            // close becomes an empty-label entry in the top-right corner.
            confirmButton.configure(left + width / 2 - MenuEntry.defaultBoxWidth / 2 - 10, top + height - MenuEntry.defaultBoxHeight / 2 - 5, null, confirmButton.label);
            cancelButton.configure(left + width / 2 + MenuEntry.defaultBoxWidth / 2 + 10, top + height - MenuEntry.defaultBoxHeight / 2 - 5, null, cancelButton.label);
            closeButton.configure(left + width - 10, top + 20, ItemSlotPanel.fontSmall, "");
        } else {
            // In touch mode the pair is raised by one box height, close is centered beneath them,
            // and close gets focus.
            confirmButton.configure(left + width / 2 - MenuEntry.defaultBoxWidth / 2 - 10, top + height - MenuEntry.defaultBoxHeight / 2 - 10 - MenuEntry.defaultBoxHeight, null, confirmButton.label);
            confirmButton.hovered = true;
            cancelButton.configure(left + width / 2 + MenuEntry.defaultBoxWidth / 2 + 10, top + height - MenuEntry.defaultBoxHeight / 2 - 10 - MenuEntry.defaultBoxHeight, null, cancelButton.label);
            closeButton.configure(left + width / 2, top + height + MenuEntry.defaultBoxHeight / 2 - 10 - MenuEntry.defaultBoxHeight, null, closeButton.label);
            confirmButton.hovered = true;
            focusButton = closeButton;
        }
        state = 0;
        multiplier = 1;
    }

    /**
     * The new card stays hidden until the animation ends. Mode 0 scales each input's quantity by
     * the new card's quantity; any other mode scales it by multiplier. The cast to short wraps
     * products above 32767. Example: quantity 3 with card quantity 4 becomes 12.
     */
    public final void chooseOption(Card card, byte mode) {
        if (options != null && options.length > 0) {
            options[0] = card;
            options[0].isHidden = true;
            for (int index = 1; index < options.length; index++) {
                if (mode == 0) {
                    options[index].quantity = (short) (options[index].quantity * options[0].quantity);
                } else {
                    options[index].quantity = (short) (options[index].quantity * multiplier);
                }
            }
        }
        state = 1;
    }

    /**
     * x carries the action code given to a MenuEntry; y is used only when an unknown code is
     * passed to super.
     */
    public final void onRelease(int x, int y) {
        switch (x) {
            case 0:
                // Code 0 re-attaches the parent screen to its own parent when there is one,
                // otherwise reactivates the player state.
                if (parent != null) {
                    parent.attachTo(parent.parent);
                    return;
                } else {
                    MainCanvas.playerState.activate();
                    return;
                }
            case 1:
                // Code 1 clears the dialog, shows a wait message and sends slot 0's index and kind
                // with the current multiplier.
                if (multiplier <= 0) {
                    MainCanvas.showMessage(GameStrings.noMergeAmountMsg);
                    return;
                } else {
                    MainCanvas.clearDialog();
                    MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
                    MessageSender.getInstance().sendComplexFive((byte) 1, (byte) 1, options[0].index, options[0].kind, multiplier);
                    return;
                }
            case 2:
                if (options[0] == null) {
                    return;
                } else {
                    try {
                        // Code 2 comes from the input dialog's confirm entry. The cast to short
                        // wraps, so 40000 becomes -25536 and is then replaced by 1, as is
                        // unparsable text or any value of 0 or less.
                        if ((multiplier = (short) Integer.parseInt(inputPanel.inputField.getText())) <= 0) {
                            multiplier = 1;
                        }
                    } catch (Exception e) {
                        multiplier = 1;
                    }
                    MainCanvas.clearDialog();
                    return;
                }
            case 3:
                // Code 3 opens the amount prompt, whose confirm entry reports back as code 2;
                // inputPanel is kept so code 2 can read the typed text.
                inputPanel = MainCanvas.showInputDialog(GameStrings.mergeAmountPrompt, new MenuEntry(GameStrings.confirmLabel, 2, 0, this), GameStrings.mergeMaterialLabel);
                MainCanvas.activeDialog = inputPanel;
                return;
            case 4:
                // Code 4 closes the dialog and sends a request whose index, kind and amount are
                // all zero.
                MainCanvas.clearDialog();
                MessageSender.getInstance().sendComplexFive((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
            default:
                super.onRelease(x, y);
                return;
        }
    }

    public final void renderWidgets(CanvasPainter painter) {
        // The parent is drawn first so this panel overlays it.
        if (parent != null) {
            parent.renderWidgets(painter);
        }
        MainCanvas.renderFrame(painter);
        final int top = this.top;
        InterfaceRenderer.drawPanel(painter, GameScreen.centerX - width / 2, top, width, height, 0);
        BattleScreen.paintBadge(painter, -BattleScreen.buttonX + 8, -BattleScreen.buttonY + 3);
        // The clip limits drawing to the panel's columns over the full screen height.
        painter.setClip(GameScreen.centerX - width / 2, 0, width, GameScreen.screenHeight);
        int y = top + 12;
        painter.setColor(-2573687);
        painter.fillRoundRect(left + 10, y, width - 20, 16);
        y += 3;
        Fonts.titleFont.drawCentered(painter, GameStrings.mergeMaterialLabel, left + width / 2, y, 2);
        int lineY = y + MainCanvas.lineHeight;
        final int length = lines.length;
        for (int i = 0; i < length; ++i) {
            Fonts.FontRenderer.drawText(painter, lines[i], GameScreen.screenWidth / 2, lineY + 10, 2);
            lineY += MainCanvas.lineHeight;
        }
        if (state == 0) {
            // The arrow image is loaded lazily, so the update that loads it draws no arrow; later
            // ones draw it between the columns at slot 0's vertical center.
            if (InterfaceRenderer.spareSprite16 == null) {
                InterfaceRenderer.spareSprite16 = GameImage.loadResource("/interface/muiten.png");
            } else {
                painter.drawImage(InterfaceRenderer.spareSprite16, left + width / 2, optionPositions[0][1] + optionSize / 2, 3);
            }
        }
        for (int i = 0; i < optionPositions.length; ++i) {
            InterfaceRenderer.drawLevelBox(painter, optionPositions[i][0], optionPositions[i][1], optionSize, optionSize, (byte) 1, 3);
            // Null or hidden cards leave an empty box; the shown quantity is the stored quantity
            // times multiplier.
            if (options[i] != null && !options[i].isHidden) {
                options[i].drawIcon(painter, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize - 1);
                options[i].drawCardFace(painter, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize, options[i].variant, (short) (options[i].quantity * multiplier));
            }
        }
        if (buttons != null) {
            MenuEntry button;
            for (int i = 0; i < buttons.size(); ++i) {
                button = (MenuEntry) buttons.get(i);
                button.draw(painter, button.x, button.y);
            }
        }
        MainCanvas.renderFrame(painter);
        final int animationCount = animations.size();
        NPCEntity badgeWidget;
        for (int i = 0; i < animationCount; ++i) {
            badgeWidget = (NPCEntity) animations.get(i);
            // Animations with a negative lockState are still ticked in reset but not painted.
            if (badgeWidget.lockState >= 0) {
                badgeWidget.paint(painter);
            }
        }
    }

    public final void reset() {
        if (parent != null) {
            parent.reset();
        }
        // Input and button updates are skipped while another dialog is active.
        if (MainCanvas.activeDialog == null) {
            handleKeyPrimary();
            tickWidgets();
        }
        // state 1: options fly into the first slot, then the result buttons appear
        if (state == 1) {
            this.tick++;
            // Until the first batch starts, the button list is emptied so nothing can be pressed,
            // and multiplier goes back to 1 so quantities are drawn unscaled.
            if (this.endTick == 0) {
                this.buttons.clear();
                this.multiplier = 1;
                // The first batch fires at tick 10: one action 78 flies from each input slot's
                // center to slot 0's center, and the inputs are hidden.
                if (this.tick % 10 == 0) {
                    for (int i = 1; i < this.optionPositions.length; i++) {
                        this.animations.add(GameScene2.createAction((short) 78, 0, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                        this.options[i].isHidden = true;
                    }
                    // The wait grows with width: width 210 gives 11 + 105 / 8 = 24 ticks, so the
                    // result appears at tick 34.
                    this.endTick = this.tick + 11 + this.width / 2 / 8;
                }
            } else if (this.tick >= this.endTick) {
                // At endTick an action 53 plays on slot 0, the counters are cleared so a later
                // state 1 starts from zero, the result card is shown and the buttons are rebuilt.
                this.animations.add(GameScene2.createAction((short) 53, 0, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                this.state = 2;
                this.tick = 0;
                this.endTick = 0;
                this.multiplier = 1;
                if (this.options != null && this.options.length > 0) {
                    this.options[0].isHidden = false;
                }
                this.buttons.clear();
                this.buttons.add(this.repeatButton);
                this.buttons.add(this.closeButton);
                this.selectedButton = 0;
                if (!MainCanvas.isTouchMode()) {
                    this.repeatButton.configure(this.left + this.width / 2, this.top + this.height - MenuEntry.defaultBoxHeight / 2 - 5, null, this.repeatButton.label);
                } else {
                    this.repeatButton.configure(this.left + this.width / 2 - MenuEntry.defaultBoxWidth / 2 - 10, this.top + this.height - 10 - MenuEntry.defaultBoxHeight, null, this.repeatButton.label);
                    this.repeatButton.hovered = true;
                    this.closeButton.configure(this.left + this.width / 2 + MenuEntry.defaultBoxWidth / 2 + 10, this.top + this.height - 10 - MenuEntry.defaultBoxHeight, null, this.closeButton.label);
                }
            }
        }
        // Each animation is ticked and paused ones are dropped; i-- stops the entry that shifts
        // into the removed index from being skipped.
        for (int i = 0; i < animations.size(); i++) {
            NPCEntity agent;
            (agent = (NPCEntity) animations.get(i)).tick();
            if (agent.paused) {
                animations.remove(agent);
                i--;
            }
        }
    }

    public final void handleKeyPrimary() {
        // No navigation or activation happens during the animation.
        if (state == 1) {
            return;
        }
        int count;
        // Selection only steps when isTouchMode is true and there is at least one button; keys 0
        // and 2 move it down and up by one.
        if (buttons != null && ((count = buttons.size()) > 0 && MainCanvas.isTouchMode())) {
            MenuEntry button;
            int previousSelection = selectedButton;
            if (MainCanvas.isKeyPressed(0)) {
                selectedButton--;
                MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyPressed(2)) {
                selectedButton++;
                MainCanvas.consumeKey(2);
            }
            selectedButton = InterfaceRenderer.clampValue(selectedButton, count - 1, false);
            // An entry with an empty label cannot stay selected; selection snaps back to 0.
            if (((MenuEntry) buttons.get(selectedButton)).label.length() == 0) {
                selectedButton = 0;
            }
            // Hover flags are rewritten only when the selection moved, so hover set elsewhere
            // otherwise persists.
            if (previousSelection != selectedButton && MainCanvas.isTouchMode()) {
                for (int i = 0; i < count; i++) {
                    button = (MenuEntry) buttons.get(i);
                    if (i == selectedButton) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
        }
        // Key 5 is cleared before activation so one press fires once; this runs whether or not
        // touch mode is on.
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (buttons != null && selectedButton < buttons.size()) {
                ((MenuEntry) buttons.get(selectedButton)).activate();
            }
        }
        handleKeySecondary();
    }

    public final void tickWidgets() {
        // Outside state 1, every button in the current list is updated.
        if (state == 1) {
            return;
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((MenuEntry) buttons.get(i)).update();
            }
            return;
        }
    }

    static {
        // Runs once when the class loads, before any instance exists.
        Static.regClass(100);
        cinitclone();
    }

    public static void clears() {
        // Releases the shared static reference.
        instance = null;
    }

    public static void placeholder() {
    }

    public static void cinitclone() {
        Loader.addValue(46);
        placeholder();
    }
}
