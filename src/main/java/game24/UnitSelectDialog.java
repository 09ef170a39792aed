/*
 * Runs a combine dialog in which units[0] is the result slot, drawn on the right, and the
 * remaining items are material slots stacked on the left. open lays out the slots and buttons, and
 * onDrag handles button ids: 3 asks for an amount, 2 stores it in quantity, 1 sends the combine
 * request, 0 leaves, and 4 sends a continue request. selectUnit moves state from 0 to 1. reset,
 * called each frame, then plays a flying-effect animation and switches to state 2, where only the
 * continue and close buttons remain. Input handling and the hint image are skipped while state is
 * 1.
 */
package game24;

public final class UnitSelectDialog extends MenuScreen {

    private Item[] units;
    private int rowHeight;
    /**
     * Top-left x and y of each slot, indexed like units, so buttonPositions[k] belongs to
     * units[k].
     */
    private int[][] buttonPositions;
    private MessageBox textInput;
    private ObjectList buttonList;
    private ObjectList effects;
    private ActionButton cancelButton;
    private ActionButton okButton;
    private ActionButton confirmButton;
    private ActionButton closeButton;
    private int width;
    private int buttonSize;
    private int height;
    private int left;
    private int top;
    private int selectedIndex;
    private String[] lines;
    /**
     * Multiplier applied to material counts when drawing and sent with the combine request; it is
     * reset to 1 on open and when the animation ends.
     */
    private short quantity;
    public static UnitSelectDialog instance;
    /**
     * 0 means waiting for a choice, 1 means the combine animation is running, and 2 means the
     * animation has finished.
     */
    private int state;
    private int tick;
    /**
     * Tick at which the animation ends; 0 means the effects have not been spawned yet.
     */
    private int deadline;

    static {
        Static.regClass(100);
        initStatics();
    }

    public UnitSelectDialog() {
        quantity = 1;
        state = 0;
        tick = 0;
        deadline = 0;
        effects = new ObjectList((byte) 0);
    }

    public final void open(String s, Item[] cs) {
        // An empty array returns before anything is assigned, so a dialog that was already open
        // keeps its old layout and units.
        if (cs.length == 0) {
            return;
        }
        // The array is stored by reference, so selectUnit writes into the caller's array.
        units = cs;
        buttonList = new ObjectList();
        confirmButton = new ActionButton(GameTexts.quantityLabel, 3, this);
        buttonList.add(confirmButton);
        okButton = new ActionButton(GameTexts.combineLabel, 1, this);
        buttonList.add(okButton);
        cancelButton = new ActionButton(GameTexts.closeLabel, 0, this);
        buttonList.add(cancelButton);
        // Created here but only added to buttonList when the animation ends.
        closeButton = new ActionButton(GameTexts.combineContinueLabel, 4, this);
        width = GameScreen.screenWidth;
        // Width is clamped to 190..210, and buttonSize shrinks to 20 below 210. A 240-pixel screen
        // gives width 210 and size 28; a 176-pixel screen gives 190 and 20.
        if (width > 210) {
            width = 210;
        }
        if (width < 190) {
            width = 190;
        }
        rowHeight = 40;
        buttonSize = 28;
        if (width < 210) {
            buttonSize = 20;
        }
        lines = Fonts.FontRenderer.wrapText(s, width - 20);
        // Height covers the title plus the wrapped lines, one row gap per extra material, a button
        // row and 40 pixels of padding; landscape adds a second button row.
        height = (lines.length + 1) * Game.textHeight + (cs.length - 1) * rowHeight + ActionButton.defaultHeight + 40;
        if (Game.isLandscape()) {
            height += ActionButton.defaultHeight;
        }
        left = GameScreen.centerX - width / 2;
        top = GameScreen.centerY - height / 2 - 5;
        int i = left + width / 2;
        int i1 = top + (lines.length + 1) * Game.textHeight + 15;
        int i2 = cs.length;
        buttonPositions = new int[i2][2];
        buttonPositions[0][0] = i + width / 4 - buttonSize / 2;
        // The result slot sits halfway down the material column. With 3 units it gets i1 + 2*40/2
        // = i1+40, while the materials get i1+20 and i1+60.
        buttonPositions[0][1] = i1 + (cs.length - 1) * rowHeight / 2;
        for (int i3 = 1; i3 < cs.length; i3++) {
            buttonPositions[i3][0] = i - width / 4 - buttonSize / 2;
            buttonPositions[i3][1] = i1 + (i3 - 1) * rowHeight + rowHeight / 2;
        }
        selectedIndex = 0;
        if (!Game.isLandscape()) {
            confirmButton.setLabel(left + width / 2 - ActionButton.defaultWidth / 2 - 10, top + height - ActionButton.defaultHeight / 2 - 5, null, confirmButton.label);
            okButton.setLabel(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - ActionButton.defaultHeight / 2 - 5, null, okButton.label);
            // In portrait, cancel becomes an unlabelled skin button in the top-right corner.
            cancelButton.setLabel(left + width - 10, top + 20, Widget.skinLeft, "");
        } else {
            confirmButton.setLabel(left + width / 2 - ActionButton.defaultWidth / 2 - 10, top + height - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, confirmButton.label);
            // selectedIndex starts at 0, which is confirmButton, the first button added, so it
            // starts highlighted for key navigation.
            confirmButton.hovered = true;
            okButton.setLabel(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, okButton.label);
            cancelButton.setLabel(left + width / 2, top + height + ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, cancelButton.label);
            confirmButton.hovered = true;
            defaultButton = cancelButton;
        }
        state = 0;
        quantity = 1;
    }

    /**
     * With byte0 0 each material count is multiplied by the chosen unit's count, otherwise by
     * quantity. The product is truncated to a short. state becomes 1 even when units is null.
     */
    public final void selectUnit(Item unit, byte byte0) {
        if (units != null && units.length > 0) {
            units[0] = unit;
            // A selected unit is skipped by drawWidgets, so the result slot looks empty until the
            // animation clears this flag.
            units[0].selected = true;
            for (int i = 1; i < units.length; i++) {
                if (byte0 == 0) {
                    units[i].count = (short) (units[i].count * units[0].count);
                } else {
                    units[i].count = (short) (units[i].count * quantity);
                }
            }
        }
        state = 1;
    }

    @Override
    public final void onDrag(int i, int j) {
        // i is the id given to the ActionButton that fired; any id not handled here goes to the
        // superclass.
        switch (i) {
            case 0:
                if (parent != null) {
                    // Returns to the parent's own parent, or to the main menu if this dialog has
                    // no parent.
                    parent.openFrom(parent.parent);
                } else {
                    Game.mainMenu.activate();
                }
                return;

            case 1:
                if (quantity <= 0) {
                    Game.showMessage(GameTexts.noCombineAmountMessage);
                    return;
                }
                Game.closeMenu();
                Game.showMessage(GameTexts.pleaseWaitMessage, true);
                // Sends the result item's id and kind together with the current quantity.
                MessageSender.getInstance().sendComplex((byte) 1, (byte) 1, units[0].itemId, units[0].kind, quantity);
                return;

            case 3:
                // The confirm button in the prompt carries id 2, so its press comes back to case 2
                // of this method.
                textInput = Game.showDialog(GameTexts.combineAmountPrompt, new ActionButton(GameTexts.confirmLabel, 2, 0, this), GameTexts.combineMaterialLabel);
                Game.activeDialog = textInput;
                return;

            case 2:
                // No amount is read unless a result item is present.
                if (units[0] == null) {
                    return;
                }
                short quantityInput = 1;
                try {
                    int i1 = Integer.parseInt(textInput.inputField.getText());
                    // The value is checked before the short cast: entries outside 1..32767, or
                    // text that does not parse, give 1.
                    if (i1 > 0 && i1 <= Short.MAX_VALUE) {
                        quantityInput = (short) i1;
                    }
                } catch (Exception exception) {
                    quantityInput = 1;
                }
                quantity = quantityInput;
                Game.closeMenu();
                return;

            case 4:
                Game.closeMenu();
                // Continue request with every other argument zero.
                MessageSender.getInstance().sendComplex((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
        }
        super.onDrag(i, j);
    }

    @Override
    public final void drawWidgets(Painter painter) {
        if (parent != null) {
            parent.drawWidgets(painter);
        }
        Game.draw(painter);
        int i = top;
        // Draw order is the parent screen, the panel, the title bar, the wrapped text, the slots,
        // the buttons and then the effects, so effects appear on top.
        InterfaceDrawer.drawPanel(painter, GameScreen.centerX - width / 2, i, width, height, 0);
        MapScreen.renderBadge(painter, -MapScreen.badgeOffsetX + 8, -MapScreen.badgeOffsetY + 3);
        // Clipping to the panel's column keeps the text and effects inside the dialog
        // horizontally.
        painter.setClip(GameScreen.centerX - width / 2, 0, width, GameScreen.screenHeight);
        i += 12;
        painter.setColor(0xffd8ba89);
        painter.fillRoundRect(left + 10, i, width - 20, 16);
        i += 3;
        Fonts.titleFont.drawString(painter, GameTexts.combineMaterialLabel, left + width / 2, i, 2);
        i += Game.textHeight;
        for (int j = 0; j < lines.length; j++) {
            Fonts.FontRenderer.drawText(painter, lines[j], GameScreen.screenWidth / 2, i + 10, 2);
            i += Game.textHeight;
        }

        if (state == 0) // draw an arrow toward the material slot while nothing is chosen yet
        {
            if (InterfaceDrawer.sprite16 == null) {
                // The image is loaded on the first frame it is needed and drawn from the next
                // frame on.
                InterfaceDrawer.sprite16 = LoadedImage.loadResource("/interface/muiten.png");
            } else {
                painter.drawImage(InterfaceDrawer.sprite16, left + width / 2, buttonPositions[0][1] + buttonSize / 2, 3);
            }
        }

        for (int k = 0; k < buttonPositions.length; k++) {
            InterfaceDrawer.drawSlotFrame(painter, buttonPositions[k][0], buttonPositions[k][1], buttonSize, buttonSize, (byte) 1, 3);
            if (units[k] != null && !units[k].selected) {
                units[k].drawIcon(painter, buttonPositions[k][0] + buttonSize / 2, buttonPositions[k][1] + buttonSize / 2, buttonSize - 1);
                // The shown count is count * quantity, so changing the amount updates the preview
                // without changing the stored counts.
                units[k].drawWithLevel(painter, buttonPositions[k][0] + buttonSize / 2, buttonPositions[k][1] + buttonSize / 2, buttonSize, units[k].level, (short) (units[k].count * quantity));
            }
        }

        if (buttonList != null) {
            for (int l = 0; l < buttonList.size(); l++) {
                ActionButton actionbutton;
                (actionbutton = (ActionButton) buttonList.get(l)).drawAt(painter, actionbutton.posX, actionbutton.posY);
            }
        }
        Game.draw(painter);
        for (int i1 = 0; i1 < effects.size(); i1++) {
            Steering steering;
            // Only effects with a non-negative offsetAngle are drawn; the rest stay in the list
            // until advance marks them blocked.
            if ((steering = (Steering) effects.get(i1)).offsetAngle >= 0) {
                steering.draw(painter);
            }
        }
    }

    @Override
    public final void reset() {
        if (parent != null) {
            parent.reset();
        }
        // Key and button input is processed only while no other dialog, such as the amount prompt,
        // is active.
        if (Game.activeDialog == null) {
            activateSlot();
            drawArrows();
        }
        if (state == 1) {
            // tick starts at 0 when state becomes 1 after open, so effects first spawn at tick 10.
            tick++;
            if (deadline == 0) {
                buttonList.reset();
                quantity = 1;
                if (tick % 10 == 0) {
                    for (int i = 1; i < buttonPositions.length; i++) {
                        // One effect flies from each material slot to the result slot, and each
                        // material is then hidden by marking it selected.
                        effects.add(GameScene.createSizedEffect((short) 78, 0, buttonPositions[i][0] + buttonSize / 2, buttonPositions[i][1] + buttonSize / 2, buttonPositions[0][0] + buttonSize / 2, buttonPositions[0][1] + buttonSize / 2));
                        units[i].selected = true;
                    }

                    // The end tick depends on width. For width 210, 105/8 = 13, so effects spawned
                    // at tick 10 give a deadline of 34.
                    deadline = tick + 11 + width / 2 / 8;
                }
            } else if (tick >= deadline) {
                // A single effect is played at the result slot, and then the state and counters
                // are cleared for the finished screen.
                effects.add(GameScene.createSizedEffect((short) 53, 0, buttonPositions[0][0] + buttonSize / 2, buttonPositions[0][1] + buttonSize / 2, buttonPositions[0][0] + buttonSize / 2, buttonPositions[0][1] + buttonSize / 2));
                state = 2;
                tick = 0;
                deadline = 0;
                quantity = 1;
                if (units != null && units.length > 0) {
                    units[0].selected = false;
                }
                // Once buttonList is reset, closeButton and cancelButton are added, and
                // selectedIndex returns to 0 so key navigation starts on closeButton.
                buttonList.reset();
                buttonList.add(closeButton);
                buttonList.add(cancelButton);
                selectedIndex = 0;
                if (!Game.isLandscape()) {
                    closeButton.setLabel(left + width / 2, top + height - ActionButton.defaultHeight / 2 - 5, null, closeButton.label);
                } else {
                    closeButton.setLabel(left + width / 2 - ActionButton.defaultWidth / 2 - 10, top + height - 10 - ActionButton.defaultHeight, null, closeButton.label);
                    closeButton.hovered = true;
                    cancelButton.setLabel(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - 10 - ActionButton.defaultHeight, null, cancelButton.label);

                }
            }
        }
        for (int j = 0; j < effects.size(); j++) {
            Steering steering;
            (steering = (Steering) effects.get(j)).advance();
            if (steering.blocked) {
                effects.remove(steering);
                // Stepping back after a removal keeps the element that moved into index j from
                // being skipped.
                j--;
            }
        }
    }

    public final void activateSlot() {
        // Keys are ignored while the animation runs.
        if (state == 1) {
            return;
        }
        if (buttonList != null) {
            int i = buttonList.size();
            if (Game.isLandscape() && i > 0) {
                int j = selectedIndex;
                // Keys 0 and 2 move the highlight backward and forward through buttonList. Each
                // key is consumed so that one press moves the highlight by one button.
                if (Game.isKeyDown(0)) {
                    selectedIndex--;
                    Game.consumeKey(0);
                } else if (Game.isKeyDown(2)) {
                    selectedIndex++;
                    Game.consumeKey(2);
                }
                selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, i - 1, false);
                // A button with an empty label is not allowed to keep the selection, which falls
                // back to the first button.
                if (((ActionButton) buttonList.get(selectedIndex)).label.length() == 0) {
                    selectedIndex = 0;
                }
                if (j != selectedIndex && Game.isLandscape()) {
                    for (int k = 0; k < i; k++) {
                        ActionButton actionbutton = (ActionButton) buttonList.get(k);
                        if (k == selectedIndex) {
                            actionbutton.hovered = true;
                        } else {
                            actionbutton.hovered = false;
                        }
                    }

                }
            }
        }
        // Key 5 presses the highlighted button. The index is checked against the list size because
        // buttonList may have been rebuilt with fewer buttons.
        if (Game.keysDown[5]) {
            Game.releaseKey(5);
            if (buttonList != null && (selectedIndex < buttonList.size())) {
                ActionButton actionbutton1;
                (actionbutton1 = (ActionButton) buttonList.get(selectedIndex)).activate();
            }
        }
        updateInput();
    }

    public final void drawArrows() {
        // Button input is ignored while the animation runs, in the same way as key input in
        // activateSlot.
        if (state == 1) {
            return;
        }
        if (buttonList != null) {
            for (int i = 0; i < buttonList.size(); i++) {
                ActionButton actionbutton;
                (actionbutton = (ActionButton) buttonList.get(i)).updateInput();
            }

        }
    }

    public static void doNothing() {
    }

    public static void initStatics() {
        IntegerRegistry.register(46);
        doNothing();
    }

    public static void resetStatics() {
        // Clears the shared static reference.
        instance = null;
    }
}
