/*
 * Runs a combine panel with a result slot on the right and ingredient slots stacked on the left,
 * plus quantity, combine and close buttons. open must run first because it sets the options, slot
 * positions, panel size and buttons that every other method reads. The per-frame reset handles
 * keyboard focus and button input. After chooseOption sets state 1, reset also plays an animation
 * that flies effects from each ingredient slot into the result slot, then switches to state 2 with
 * retry and close buttons. onDrag handles the action codes 0 to 4 given to the widgets. drawPanel
 * draws the screen underneath, then this panel and its effects.
 */
package game13;

public final class ChoiceDialog extends Screen {

    /**
     * Slot 0 holds the result and indices 1 and up hold the ingredients; chooseOption replaces
     * slot 0.
     */
    private Item[] options;
    private int rowSpacing;
    /**
     * Holds the top-left x and y of each slot, indexed the same way as options.
     */
    private int[][] optionPositions;
    private PromptDialog inputField;
    private ObjectList buttons;
    /**
     * Holds the seekers spawned by the combine animation; reset ticks them and removes each one
     * once done.
     */
    private ObjectList effects = new ObjectList((byte) 0);
    private Widget cornerButton;
    private Widget rightButton2;
    private Widget leftButton2;
    private Widget retryButton;
    private int width;
    private int optionSize;
    private int height;
    private int originX;
    private int originY;
    /**
     * Index into buttons of the keyboard-highlighted button, used only when the keyboard layout is
     * visible.
     */
    private int selectedIndex;
    private String[] textLines;
    /**
     * Quantity entered through the prompt; it scales the displayed ingredient charges and is sent
     * with the combine request.
     */
    private short multiplier = 1;
    public static ChoiceDialog instance;
    /**
     * 0 means choosing (the arrow is drawn), 1 means animating (all input is ignored), 2 means the
     * result is shown.
     */
    private int state = 0;
    /**
     * Counts reset calls while in state 1; phaseEnd is the tick at which the animation ends, and 0
     * means it is not yet scheduled.
     */
    private int timer = 0;
    private int phaseEnd = 0;

    public final void open(String text, Item[] items) {
        // With an empty array the slot-0 writes below would fail, so the method returns and keeps
        // the previous layout.
        if (items.length == 0) {
            return;
        }

        options = items;
        buttons = new ObjectList();
        leftButton2 = new Widget(GameStrings.quantity, 3, this);
        buttons.add(leftButton2);
        rightButton2 = new Widget(GameStrings.combine, 1, this);
        buttons.add(rightButton2);
        cornerButton = new Widget(GameStrings.close, 0, this);
        buttons.add(cornerButton);
        retryButton = new Widget(GameStrings.combineNext, 4, this);
        // Clamps the width to 190..210; for example, a 240 px screen gives 210 with 28 px slots,
        // and a 176 px screen gives 190 with 20 px slots.
        width = GameScreen2.screenWidth;
        if (width > 210) {
            width = 210;
        }

        if (width < 190) {
            width = 190;
        }

        rowSpacing = 40;
        optionSize = 28;
        if (width < 210) {
            optionSize = 20;
        }

        textLines = Fonts.FontRenderer.wrapText(text, width - 20);
        // Height covers the title row and text lines, the gaps between ingredient rows, one button
        // row and 40 px padding; for example, 2 lines at rowHeight 14, 3 items and a button height
        // of 20 give 3*14+2*40+20+40 = 182.
        height = (textLines.length + 1) * GameScreen3.rowHeight + (items.length - 1) * rowSpacing + Widget.defaultHeight + 40;
        if (GameScreen3.isLayoutVisible()) {
            height += Widget.defaultHeight;
        }

        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2 - 5;
        int centerX = originX + width / 2;
        int rowsTop = originY + (textLines.length + 1) * GameScreen3.rowHeight + 15;
        optionPositions = new int[items.length][2];
        // the result slot sits on the right, the ingredients are stacked on the left
        optionPositions[0][0] = centerX + width / 4 - optionSize / 2;
        // Centers the result slot on the ingredient column; with 3 items, the ingredients sit at
        // rowsTop+20 and rowsTop+60 and the result at rowsTop+40.
        optionPositions[0][1] = rowsTop + (items.length - 1) * rowSpacing / 2;

        for (int i = 1; i < items.length; ++i) {
            optionPositions[i][0] = centerX - width / 4 - optionSize / 2;
            optionPositions[i][1] = rowsTop + (i - 1) * rowSpacing + rowSpacing / 2;
        }

        selectedIndex = 0;
        // With no keyboard layout, close is a small sprite with no label in the top-right corner;
        // otherwise close sits one row below the quantity and combine buttons and takes focus.
        if (!GameScreen3.isLayoutVisible()) {
            leftButton2.configure(originX + width / 2 - Widget.defaultWidth / 2 - 10, originY + height - Widget.defaultHeight / 2 - 5, null, leftButton2.text);
            rightButton2.configure(originX + width / 2 + Widget.defaultWidth / 2 + 10, originY + height - Widget.defaultHeight / 2 - 5, null, rightButton2.text);
            cornerButton.configure(originX + width - 10, originY + 20, Sprites.smallSprite, "");
        } else {
            leftButton2.configure(originX + width / 2 - Widget.defaultWidth / 2 - 10, originY + height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, leftButton2.text);
            leftButton2.hovered = true;
            rightButton2.configure(originX + width / 2 + Widget.defaultWidth / 2 + 10, originY + height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, rightButton2.text);
            cornerButton.configure(originX + width / 2, originY + height + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, cornerButton.text);
            leftButton2.hovered = true;
            focusedWidget = cornerButton;
        }

        // Resetting state and multiplier makes a reopened panel start in the choosing phase with
        // quantity 1.
        state = 0;
        multiplier = 1;
    }

    /**
     * Puts the chosen item in slot 0 and marks it selected, which keeps it hidden until the
     * animation ends. Mode 0 multiplies each ingredient's charges by the chosen item's charges (3
     * and 4 give 12); any other mode uses multiplier. Either way, state becomes 1.
     */
    public final void chooseOption(Item chosen, byte mode) {
        if (options != null && options.length > 0) {
            options[0] = chosen;
            options[0].selected = true;
            for (int i = 1; i < options.length; ++i) {
                if (mode == 0) {
                    options[i].charges = (short) (options[i].charges * options[0].charges);
                } else {
                    options[i].charges = (short) (options[i].charges * multiplier);
                }
            }
        }

        state = 1;
    }

    public final void onDrag(int action, int param) {
        switch (action) {
            case 0:
                // Close action: if a screen lies underneath, it is relinked through linkPrevious;
                // otherwise the client state is entered.
                if (previous != null) {
                    previous.linkPrevious(previous.previous);
                } else {
                    GameScreen3.clientState.enter();
                }
                return;
            case 1:
                // Case 2 stores at least 1, so with a positive multiplier this goes straight to
                // the request.
                if (multiplier <= 0) {
                    GameScreen3.showMessage(GameStrings.combineQuantityMissing);
                    return;
                } else {
                    GameScreen3.clearDialogs();
                    GameScreen3.showNotice(GameStrings.pleaseWait, true);
                    // Clears dialogs and shows a wait notice before sending the result item's id,
                    // type and the multiplier.
                    MessageSender.getInstance().sendByteByteShortByteShort((byte) 1, (byte) 1, options[0].itemId, options[0].type, multiplier);
                }
                return;
            case 3:
                // The prompt's confirm widget carries action 2 back to this screen, and inputField
                // is kept so case 2 can read its text.
                inputField = GameScreen3.createChoiceDialog(GameStrings.combineQuantityPrompt, new Widget(GameStrings.confirm, 2, 0, this), GameStrings.combineMaterial);
                GameScreen3.activeDialog = inputField;
                return;
            case 2:
                // Returns without reading the input when slot 0 is empty.
                if (options[0] == null) {
                    return;
                } else {
                    short quantity;
                    try {
                        // The parsed int is cast to short before the check: "5" gives 5, "abc"
                        // gives 1, "40000" wraps to -25536 and becomes 1, and "70000" wraps to
                        // 4464 and is kept.
                        if ((quantity = (short) Integer.parseInt(inputField.inputBox.getText())) <= 0) {
                            quantity = 1;
                        }
                    } catch (Exception e) {
                        quantity = 1;
                    }
                    multiplier = quantity;
                    GameScreen3.clearDialogs();
                }
                return;
            case 4:
                GameScreen3.clearDialogs();
                // Sends a request with action byte 4 and zero item fields.
                MessageSender.getInstance().sendByteByteShortByteShort((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
                return;
            default:
                // Any other code goes to the base Screen handling.
                super.onDrag(action, param);
                return;
        }
    }

    public final void drawPanel(Graphics2 g) {
        // Draws the screen underneath first so this panel overlays it.
        if (previous != null) {
            previous.drawPanel(g);
        }

        GameScreen3.setupViewport(g);
        int y = originY;
        PanelPainter.drawPaperPanel(g, GameScreen2.centerX - width / 2, y, width, height, 0);
        BattleScreen.drawTopButton(g, -BattleScreen.menuButtonX + 8, -BattleScreen.menuButtonY + 3);
        // Clips drawing to the panel's horizontal span for the title, text, slots and buttons.
        g.setClip(GameScreen2.centerX - width / 2, 0, width, GameScreen2.screenHeight);
        y += 12;
        g.setColor(-2573687);
        g.fillRoundRect(originX + 10, y, width - 20, 16);
        y += 3;
        Fonts.titleFont.drawText(g, GameStrings.combineMaterial, originX + width / 2, y, 2);
        y += GameScreen3.rowHeight;

        for (int row = 0; row < textLines.length; ++row) {
            Fonts.FontRenderer.drawText(g, textLines[row], GameScreen2.screenWidth / 2, y + 10, 2);
            y += GameScreen3.rowHeight;
        }

        if (state == 0) {
            // The arrow image loads lazily, so the first frame in state 0 only loads it and later
            // frames draw it.
            if (PanelPainter.cachedSprite16 == null) {
                PanelPainter.cachedSprite16 = SizedImage.loadScaled("/interface/muiten.png");
            } else {
                g.drawImage(PanelPainter.cachedSprite16, originX + width / 2, optionPositions[0][1] + optionSize / 2, 3);
            }
        }

        for (int row = 0; row < optionPositions.length; ++row) {
            int x = optionPositions[row][0];
            y = optionPositions[row][1];
            PanelPainter.drawTwoToneBox(g, x, y, optionSize, optionSize, (byte) 1, 3);
            // Selected items leave an empty box: the result during the animation and each
            // ingredient once its seeker is spawned. The shown count is charges times multiplier,
            // so an entered quantity previews the scaled amounts.
            if (options[row] != null && !options[row].selected) {
                options[row].drawSprite(g, x + optionSize / 2, y + optionSize / 2, optionSize - 1);
                options[row].drawFull(g, x + optionSize / 2, y + optionSize / 2, optionSize, options[row].subType, (short) (options[row].charges * multiplier));
            }
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget) buttons.get(i);
                button.render(g, button.posX, button.posY);
            }
        }

        // Resetting the viewport before the effects lets seekers draw outside the panel's clip.
        GameScreen3.setupViewport(g);

        for (int row = 0; row < effects.size(); ++row) {
            Seeker seeker = (Seeker) effects.get(row);
            if (seeker.frameIndex >= 0) {
                seeker.draw(g);
            }
        }

    }

    public final void reset() {
        if (previous != null) {
            previous.reset();
        }

        // Input is processed only when no dialog, such as the quantity prompt, is active.
        if (GameScreen3.activeDialog == null) {
            activateSlot();
            drawSlotIcons();
        }
        // state 1 plays the combine animation, then switches to the result buttons (state 2)
        if (state == 1) {
            ++this.timer;
            // Buttons are cleared so nothing can be pressed. At timer 10, one seeker is spawned
            // per ingredient and phaseEnd is set, so this branch runs once; width 210 gives
            // 10+11+13 = 34 and width 190 gives 32.
            if (this.phaseEnd == 0) {
                this.buttons.clear();
                this.multiplier = 1;
                if (this.timer % 10 == 0) {
                    for (int i = 1; i < this.optionPositions.length; ++i) {
                        this.effects.add(EffectFactory.createSeeker((short) 78, 0, this.optionPositions[i][0] + this.optionSize / 2, this.optionPositions[i][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                        this.options[i].selected = true;
                    }

                    this.phaseEnd = this.timer + 11 + this.width / 2 / 8;
                }
            } else if (this.timer >= this.phaseEnd) {
                // At phaseEnd, an effect whose start and end are both the result slot is spawned,
                // the result is revealed and the buttons become retry and close.
                this.effects.add(EffectFactory.createSeeker((short) 53, 0, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2, this.optionPositions[0][0] + this.optionSize / 2, this.optionPositions[0][1] + this.optionSize / 2));
                this.state = 2;
                this.timer = 0;
                this.phaseEnd = 0;
                this.multiplier = 1;
                if (this.options != null && this.options.length > 0) {
                    this.options[0].selected = false;
                }

                this.buttons.clear();
                this.buttons.add(this.retryButton);
                this.buttons.add(this.cornerButton);
                this.selectedIndex = 0;
                // Without the keyboard layout, retry is centered at the bottom and close keeps its
                // corner spot from open; otherwise the two sit side by side.
                if (!GameScreen3.isLayoutVisible()) {
                    this.retryButton.configure(this.originX + this.width / 2, this.originY + this.height - Widget.defaultHeight / 2 - 5, null, this.retryButton.text);
                } else {
                    this.retryButton.configure(this.originX + this.width / 2 - Widget.defaultWidth / 2 - 10, this.originY + this.height - 10 - Widget.defaultHeight, null, this.retryButton.text);
                    this.retryButton.hovered = true;
                    this.cornerButton.configure(this.originX + this.width / 2 + Widget.defaultWidth / 2 + 10, this.originY + this.height - 10 - Widget.defaultHeight, null, this.cornerButton.text);
                }
            }
        }

        for (int i = 0; i < effects.size(); i++) {
            Seeker seeker = (Seeker) effects.get(i);
            seeker.tick();
            if (seeker.done) {
                effects.remove(seeker);
                // Steps the index back after a removal so the element that shifted into place is
                // not skipped.
                --i;
            }
        }

    }

    public final void activateSlot() {
        // All keyboard and button input is ignored during the animation.
        if (state == 1) {
            return;
        } else {
            int count;
            // Keyboard navigation works only with the layout visible; move key 0 steps the
            // selection back and key 2 steps it forward.
            if (buttons != null && (count = buttons.size()) > 0 && GameScreen3.isLayoutVisible()) {
                int previousIndex = selectedIndex;
                if (GameScreen3.isMoveKeyHeld(0)) {
                    --selectedIndex;
                    GameScreen3.clearMoveKeys(0);
                } else if (GameScreen3.isMoveKeyHeld(2)) {
                    ++selectedIndex;
                    GameScreen3.clearMoveKeys(2);
                }

                // The index is passed through clampIndex with count-1 as the limit before it
                // indexes buttons.
                selectedIndex = PanelPainter.clampIndex(selectedIndex, count - 1, false);
                // A button with an empty label cannot hold focus, so the selection falls back to
                // 0.
                if (((Widget) buttons.get(selectedIndex)).text.length() == 0) {
                    selectedIndex = 0;
                }

                // Hover flags are rewritten only when the selection changed, leaving exactly the
                // selected button hovered.
                if (previousIndex != selectedIndex && GameScreen3.isLayoutVisible()) {
                    for (int i = 0; i < count; ++i) {
                        Widget button = (Widget) buttons.get(i);
                        if (i == selectedIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }

            // Clearing the hold makes one press of key 5 activate the selected button once.
            if (GameScreen3.keyHeld[5]) {
                GameScreen3.clearKeyHold(5);
                if (buttons != null && selectedIndex < buttons.size()) {
                    Widget button = (Widget) buttons.get(selectedIndex);
                    button.activate();
                }
            }

            updateInput();
        }
    }

    /**
     * Lets every current button process its own input, except during the animation.
     */
    public final void drawSlotIcons() {
        if (state == 1) {
            return;
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget) buttons.get(i);
                button.updateInput();
            }
        }
    }

    public static void doNothing() {}

    public static void cinitclone() {
        IntValueHolder.addValue(46);
        doNothing();
    }

    public static void clears() {
        // Drops the static reference to the shared dialog.
        instance = null;
    }

    static {
        Static.regClass(100);
        cinitclone();
    }
}
