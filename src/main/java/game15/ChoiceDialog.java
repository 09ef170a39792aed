/*
 * A modal combine panel. open sizes the panel from the wrapped title and item count, puts slot 0
 * on the right and the other items in a column on the left, and sets up quantity, combine and
 * close buttons. onRelease sends each button id to an action: the quantity input sets count, and
 * combine sends options[0] with count in a packet. selectOption then fills slot 0 and sets state
 * 1, and each reset call drives the animation from state 1 into state 2. open must run before
 * paint or reset, since they read the arrays and buttons it creates.
 */
package game15;

public final class ChoiceDialog extends BaseScreen {

    /**
     * Panel geometry in pixels, set by open and read by paint and reset; optionSpacing is the
     * vertical gap between left-column slots.
     */
    private int width, optionSize, height, left, top, optionSpacing;
    private ItemTemplate[] options;
    /**
     * Top-left x and y of each item slot, indexed like options.
     */
    private int[][] optionPositions;
    private String lines[];
    private ObjectList buttons;
    // 0: choosing, 1: combining animation, 2: finished
    private int state = 0;
    /**
     * timer counts reset calls while state is 1; deadline stays 0 until the flying effects are
     * spawned, then holds the timer value at which state 2 begins.
     */
    private int timer = 0, deadline = 0, selectedButton;
    private Widget cancelButton, confirmButton, okButton, closeButton;
    public static ChoiceDialog instance;
    /**
     * Quantity multiplier, set by the input box and put back to 1 by open and by each animation
     * phase.
     */
    private short count = 1;
    /**
     * Steering effects that reset advances each call and removes once blocked.
     */
    private ObjectList effects = new ObjectList((byte) 0);
    private PromptDialog inputPanel;

    public final void open(String title, ItemTemplate items[]) {
        // Slot 0 is indexed without further checks below, so an empty array leaves the dialog
        // unchanged.
        if (items.length == 0) {
            return;
        }
        options = items;
        buttons = new ObjectList();
        // The ids 3, 1, 0 and 4 choose the onRelease cases; closeButton is only added to buttons
        // when state 2 begins.
        okButton = new Widget(GameStrings.quantityLabel, 3, this);
        buttons.add(okButton);
        confirmButton = new Widget(GameStrings.combineLabel, 1, this);
        buttons.add(confirmButton);
        cancelButton = new Widget(GameStrings.closeLabel, 0, this);
        buttons.add(cancelButton);
        closeButton = new Widget(GameStrings.continueCombineLabel, 4, this);

        // Width is clamped to 190..210, so the larger 28-pixel slots are used only at exactly 210.
        width = GameScreen2.screenWidth;
        if (width > 210) {
            width = 210;
        }
        if (width < 190) {
            width = 190;
        }
        optionSpacing = 40;
        optionSize = 28;
        if (width < 210) {
            optionSize = 20;
        }
        lines = Fonts.normalFont.wrapText(title, width - 20);
        // Height holds (lines+1) text rows for the header and title, one spacing per item after
        // the first, one button row and 40 pixels of padding; touch screens get an extra button
        // row.
        height = (lines.length + 1) * GameMain.lineHeight + (items.length - 1) * optionSpacing + Widget.defaultHeight + 40;
        if (GameMain.canUseTouch()) {
            height += Widget.defaultHeight;
        }

        left = GameScreen2.centerX - width / 2;
        top = GameScreen2.centerY - height / 2 - 5;
        int yPos, xPos = left + width / 2;
        yPos = top + (lines.length + 1) * GameMain.lineHeight + 15;
        optionPositions = new int[items.length][2];
        // Slot 0 is centred vertically on the left column: with 3 items and spacing 40, slots 1
        // and 2 sit at yPos+20 and yPos+60, and slot 0 sits at yPos+40.
        optionPositions[0][0] = xPos + width / 4 - optionSize / 2;
        optionPositions[0][1] = yPos + (items.length - 1) * optionSpacing / 2;
        for (int i = 1; i < items.length; i++) {
            optionPositions[i][0] = xPos - width / 4 - optionSize / 2;
            optionPositions[i][1] = yPos + (i - 1) * optionSpacing + optionSpacing / 2;
        }
        selectedButton = 0;
        // Without touch, cancel becomes an empty-text corner button; with touch, the buttons move
        // up a row, cancel sits below them and takes focus.
        if (!GameMain.canUseTouch()) {
            okButton.configure(left + width / 2 - Widget.defaultWidth / 2 - 10, top + height - Widget.defaultHeight / 2 - 5, null, okButton.text);
            confirmButton.configure(left + width / 2 + Widget.defaultWidth / 2 + 10, top + height - Widget.defaultHeight / 2 - 5, null, confirmButton.text);
            cancelButton.configure(left + width - 10, top + 20, ItemPanel.headerFont, "");

        } else {
            okButton.configure(left + width / 2 - Widget.defaultWidth / 2 - 10, top + height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, okButton.text);
            okButton.hovered = true;
            confirmButton.configure(left + width / 2 + Widget.defaultWidth / 2 + 10, top + height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, confirmButton.text);

            cancelButton.configure(left + width / 2, top + height + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, cancelButton.text);
            focus = cancelButton;
        }
        state = 0;
        count = 1;
    }

    /**
     * Mode 0 multiplies every other item's count by the new result's count; any other mode
     * multiplies by count. Marking the result selected hides it in paint until the animation ends,
     * and state 1 blocks input.
     */
    public final void selectOption(ItemTemplate option, byte mode) {

        if (options != null && options.length > 0) {
            options[0] = option;
            option.selected = true;
            for (int i = 1; i < options.length; i++) {
                if (mode == 0) {
                    options[i].currentCount *= options[0].currentCount;
                } else {
                    options[i].currentCount *= count;
                }
            }

        }
        state = 1;

    }

    /**
     * button is the widget id given in open or in case 3.
     */
    public final void onRelease(int button, int state) {
        switch (button) {
            case 2: {
                if (options[0] == null) {
                    return;
                }
                short amount;
                try {
                    // The cast keeps only the low 16 bits, so 40000 becomes -25536 and then falls
                    // back to 1, as do zero, negative and unparsable input.
                    amount = (short) Integer.parseInt(inputPanel.textField.getText());
                    if (amount <= 0) {
                        amount = 1;
                    }
                } catch (Exception e) {
                    amount = 1;
                }
                count = amount;
                GameMain.closeAllPopups();
            }
            return;
            case 3: {
                // The confirm widget gets id 2, so its release comes back into case 2 above.
                inputPanel = GameMain.createInputBox(GameStrings.combineQuantityPrompt, new Widget(GameStrings.confirmLabel, 2, 0, this), GameStrings.combineMaterialLabel);
                GameMain.popup = inputPanel;
            }
            return;
            case 1: {
                // Case 2 never sets count below 1, so this guard matters only if count was changed
                // by other means.
                if (count <= 0) {
                    GameMain.showMessage(GameStrings.noCombineQuantityMessage);
                    return;
                }
                GameMain.closeAllPopups();
                GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
                // Sends action 1 with the slot-0 item's typeId and type and the chosen quantity.
                PacketSender2.getInstance().sendFiveFields((byte) 1, (byte) 1, options[0].typeId, options[0].type, count);
            }
            return;
            case 4: {
                GameMain.closeAllPopups();
                // The continue button sends action 4 with all other fields zero.
                PacketSender2.getInstance().sendFiveFields((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
            }
            return;
            case 0: {
                // With a screen beneath, it is relinked to its own next screen; otherwise the HUD
                // target is repainted.
                if (next != null) {
                    next.linkTo(next.next);
                } else {
                    GameMain.hud.paintTarget();
                }
            }
            return;
        }
        // Ids not handled above go to the base screen.
        super.onRelease(button, state);
    }

    @Override
    public final void paint(Painter g) {
        // The underlying screen is painted first so this panel draws over it.
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);
        int yPos = top;

        PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - width / 2, yPos, width, height, 0);
        GameScreen.layoutForScreen(g, -GameScreen.translateX + 8, -GameScreen.translateY + 3);
        g.setClip(GameScreen2.centerX - width / 2, 0, width, GameScreen2.screenHeight);
        yPos += 12;
        g.setColor(0xffd8ba89);
        g.fillRoundRect(left + 10, yPos, width - 20, 16);
        yPos += 3;
        Fonts.titleFont.drawText(g, GameStrings.combineMaterialLabel, left + width / 2, yPos, 2);
        yPos += GameMain.lineHeight;
        for (int i = 0; i < lines.length; i++) {
            Fonts.normalFont.drawText(g, lines[i], GameScreen2.screenWidth / 2, yPos + 10, 2);
            yPos += GameMain.lineHeight;
        }

        // The arrow image is loaded lazily, so the first frame that loads it draws no arrow.
        if (state == 0) {
            if (PanelRenderer.panelImage16 == null) {
                PanelRenderer.panelImage16 = ScaledImage.loadResource("/interface/muiten.png");
            } else {

                g.drawImage(PanelRenderer.panelImage16, left + width / 2, optionPositions[0][1] + optionSize / 2, 3);
            }
        }
        for (int i = 0; i < optionPositions.length; i++) {
            PanelRenderer.drawFrame(g, optionPositions[i][0], optionPositions[i][1], optionSize, optionSize, (byte) 1, 3);
            // Selected items are hidden: slot 0 during the animation, and the other slots once
            // their effects are spawned.
            if (options[i] == null || options[i].selected) {
                continue;
            }
            options[i].drawTile(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize - 1);
            // The displayed amount is the item's count times the chosen quantity, truncated to a
            // short.
            options[i].drawSprite(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize, options[i].variant,(short) (options[i].currentCount *  count));
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget) buttons.get(i);
                button.drawAt(g, button.posX, button.posY);
            }
        }

        GameMain.applyCamera(g);
        for (int i = 0; i < effects.size(); i++) {
            Steering effect;
            effect = (Steering) effects.get(i);
            // Effects with a negative offsetX are skipped when drawing but still advanced in
            // reset.
            if (effect.offsetX < 0) {
                continue;
            }

            effect.draw(g);
        }
    }

    /**
     * Per-frame update: input runs only when no popup is open, then the animation and effects
     * advance.
     */
    public final void reset() {
        if (next != null) {
            next.reset();
        }
        if (GameMain.popup == null) {
            handleKeys();
            updateHover();
        }
        if (state == 1) {
            timer++;
            // Until effects exist, it waits for a timer multiple of 10, spawns effect 78 from each
            // left slot to slot 0 and sets the deadline. Example: width 210 at timer 10 gives
            // 10+11+210/2/8 = 10+11+13 = 34.
            if (deadline == 0) {
                buttons.clear();
                count = 1;
                if (timer % 10 == 0) {
                    for (int i = 1; i < optionPositions.length; i++) {
                        effects.add(GameScreen3.createEffect((short) 78, 0, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionPositions[0][0] + optionSize / 2, optionPositions[0][1] + optionSize / 2));
                        options[i].selected = true;
                    }
                    deadline = timer + 11 + width / 2 / 8;
                }
            } else {
                // At the deadline it spawns effect 53 on slot 0, reveals the result and swaps in
                // the continue and close buttons.
                if (timer >= deadline) {
                    effects.add(GameScreen3.createEffect((short) 53, 0, optionPositions[0][0] + optionSize / 2, optionPositions[0][1] + optionSize / 2, optionPositions[0][0] + optionSize / 2, optionPositions[0][1] + optionSize / 2));
                    state = 2;
                    timer = deadline = 0;
                    count = 1;
                    if (options != null && options.length > 0) {
                        options[0].selected = false;
                    }

                    buttons.clear();
                    buttons.add(closeButton);
                    buttons.add(cancelButton);
                    selectedButton = 0;
                    if (!GameMain.canUseTouch()) {
                        closeButton.configure(left + width / 2, top + height - Widget.defaultHeight / 2 - 5, null, closeButton.text);
                    } else {
                        closeButton.configure(left + width / 2 - Widget.defaultWidth / 2 - 10, top + height - 10 - Widget.defaultHeight, null, closeButton.text);
                        closeButton.hovered = true;
                        cancelButton.configure(left + width / 2 + Widget.defaultWidth / 2 + 10, top + height - 10 - Widget.defaultHeight, null, cancelButton.text);
                    }

                }
            }
        }

        // Blocked effects are removed; i-- keeps the loop on the element that shifted into the
        // removed index.
        for (int i = 0; i < effects.size(); i++) {
            Steering effect;
            effect = (Steering) effects.get(i);
            effect.advance();
            if (effect.blocked) {
                effects.remove(effect);
                i--;
            }

        }

    }

    /**
     * Key handling is ignored while the animation runs.
     */
    public final void handleKeys() {
        if (state == 1) {
            return;
        }


        if (buttons != null) {
            int count = buttons.size();
            // On touch screens, directions 0 and 2 step the selection down or up, and it is passed
            // through clampIndex with the last index.
            if (GameMain.canUseTouch() && count > 0) {
                int oldSelectedButton = selectedButton;
                if (GameMain.isDirectionHeld(0)) {
                    selectedButton--;
                    GameMain.releaseDirection(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    selectedButton++;
                    GameMain.releaseDirection(2);
                }
                selectedButton = PanelRenderer.clampIndex(selectedButton, count - 1, false);
                // A button with empty text cannot stay selected; the selection goes back to 0.
                if (((Widget) buttons.get(selectedButton)).text.length() == 0) {
                    selectedButton = 0;
                }
                if (oldSelectedButton != selectedButton) {
                    // Only the selected button is marked hovered, so one highlight shows.
                    if (GameMain.canUseTouch()) {
                        for (int i = 0; i < count; i++) {
                            Widget button = (Widget) buttons.get(i);
                            if (i == selectedButton) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }
        // Key 5 is cleared first so one press activates the selected button only once.
        if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (buttons != null && selectedButton < buttons.size()) {
                ((Widget) buttons.get(selectedButton)).activate();
            }

        }
        // After the dialog's own keys, the base class input handling runs.
        processInput();
    }

    /**
     * Each button processes its own pointer input, except during the animation.
     */
    public final void updateHover() {
        if (state == 1) {
            return;
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateInput();

            }
            return;
        }
    }

    public static void onStaticInit() {}

    /**
     * Adds 46 to IntList and then calls the empty hook above.
     */
    public static void cinitclone() {
        IntList.add(46);
        onStaticInit();
    }

    /**
     * Clears the static instance reference.
     */
    public static void clears() {
        instance = null;
    }

    static {
        // The class registers id 100 with Static when it loads.
        Static.regClass(100);
        cinitclone();
    }
}
