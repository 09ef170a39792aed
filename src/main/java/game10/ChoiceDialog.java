/*
 * Provides a modal dialog that collects either one line of text (set up by setupInput) or several
 * labelled text fields (set up by setupChoices), and sizes and places itself from the current
 * screen and bar metrics. The multiChoice flag picks which of the two field sets draw, tick, take
 * keys and are read. Confirming (action 0 in onResize) gathers the field texts in order and sends
 * them with choiceType through PacketSender, then closes the dialogs and shows a wait prompt.
 * Instances share the static header and padding heights and defaultButton, which the constructor
 * sets. A setup method must run after construction and before drawing or ticking.
 */
package game10;

public final class ChoiceDialog extends OptionItem
{
    public Scrollbar inputField;
    /**
     * Only setupChoices assigns this, so a dialog built with setupInput sends whatever value is
     * already here (0 on a fresh instance).
     */
    private short choiceType;
    private boolean multiChoice = false;
    /**
     * Static, so every construction replaces the one shared button; setupChoices falls back to it
     * when no button is passed.
     */
    private static MenuItem2 defaultButton;
    private MenuItem2 closeButton;
    private String title;
    private Fonts font = Fonts.defaultFont;
    public Scrollbar[] optionFields;
    private Scroller2 scrollBar;
    private String[] hintLines;
    /**
     * Stays 0 unless the constructor runs on a touch device, so non-touch layouts add no header
     * strip.
     */
    private static int headerHeight;
    private static int paddingHeight;
    
    static {
        Static.regClass(9);
        cinitclone();
    }

    /**
     * Zeroes only the layout heights; clears below also drops the shared default button.
     */
    public static void resetStatics() {
        headerHeight = 0;
        paddingHeight = 0;
    }


    public static void clears() {
        headerHeight = 0;
        paddingHeight = 0;
        defaultButton = null;
    }

    /**
     * Runs from the static initializer, so the heights start at 0 until a constructor sets them.
     */
    public static void cinitclone() {
        IntList.addValue(113);
        resetStatics();
    }
    
    public ChoiceDialog() {
        this.closeButton = new MenuItem2(GameTexts.closeLabel, -1);
        ChoiceDialog.defaultButton = new MenuItem2(GameTexts.doneLabel, 0);
        ChoiceDialog.paddingHeight = 15;
        // headerHeight leaves room for a touch button row under the input, one default button
        // height plus 5 pixels.
        if (GameCanvas.touchEnabled) {
            ChoiceDialog.headerHeight = MenuItem2.defaultHeight + 5;
        }
    }
    
    @Override
    public final void onResize(final int action, final int index) {
        switch (action) {
            // Close: removes the main dialog if one is open, otherwise the sub-dialog, then falls
            // through to the superclass handling.
            case -1: {
                if (GameCanvas.dialog != null) {
                    GameCanvas.dialog = null;
                }
                else {
                    GameCanvas.subDialog = null;
                }
                break;
            }
            case 0: {
                String[] choices;
                // Multi-field mode sends one string per field, in field order.
                if (this.optionFields != null) {
                    choices = new String[this.optionFields.length];
                    for (int i = 0; i < this.optionFields.length; ++i) {
                        choices[i] = this.optionFields[i].getText();
                    }
                }
                else {
                    if (this.inputField == null) {
                        // With neither field set up there is nothing to send, and the superclass
                        // handler is skipped as well.
                        return;
                    }
                    choices = new String[] { this.inputField.getText() };
                }
                PacketSender.getInstance().sendStringArray(this.choiceType, choices);
                GameCanvas.closeDialogs();
                GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
                break;
            }
        }
        super.onResize(action, index);
    }
    
    /**
     * Width is the screen width less 30, capped at 200; for example a 176-pixel screen gives 146,
     * with labels wrapped to 126 pixels.
     */
    public final void setupInput(final String desc, final MenuItem2 button, final boolean numeric, final String prefix) {
        this.scrollBar = null;
        this.multiChoice = false;
        this.optionFields = null;
        OptionItem.focusedButton = null;
        this.focusedWidget = null;
        OptionItem.pendingButton = null;
        // Without a confirm button the main dialog slot is cleared.
        if (button == null) {
            GameCanvas.dialog = null;
        }
        this.width = FrameCanvas.screenWidth - 30;
        if (this.width > 200) {
            this.width = 200;
        }
        this.labels = this.font.wrapText(desc, this.width - 20);
        this.title = prefix;
        // Height is 15 per wrapped line, plus 10, one field line and a bottom bar, plus header and
        // padding; for example 3 lines, line height 20, bar 20, header 0 and padding 15 give
        // 45+10+20+20+15 = 110.
        this.height = 15 * this.labels.length + 10 + Scrollbar.getLineHeight() + GameCanvas.bottomBarHeight;
        this.height += ChoiceDialog.headerHeight + ChoiceDialog.paddingHeight;
        this.left = FrameCanvas.centerX - this.width / 2;
        // Anchors the bottom edge, so top + height is always screen height minus two bars plus 15,
        // whatever the text length.
        this.top = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1) - this.height + 15;
        // The field sits just above the header strip, 8 pixels of slack plus its line height from
        // the bottom.
        this.inputField = new Scrollbar(this.left + 10, this.top + this.height - ChoiceDialog.headerHeight - (Scrollbar.getLineHeight() + 8), this.width - 20);
        this.inputField.setMaxLength(100);
        if (numeric) {
            this.inputField.setInputMode(1);
        }
        this.inputField.setText("");
        // Touch layouts place the confirm button centred at the bottom and a close button in the
        // top-right corner, and save both as the focus to restore. Key layouts keep the confirm
        // button pending and put text focus in the field.
        if (GameCanvas.touchEnabled) {
            if (button != null) {
                button.setContent(this.left + this.width / 2, this.top + this.height - MenuItem2.defaultHeight / 2 - 5, null, button.text);
            }
            this.closeButton.setContent(this.left + this.width - 13, this.top + 13, InfoPanel2.headerPanel, "");
            this.focusedWidget = this.closeButton;
            OptionItem.focusedButton = button;
            this.inputField.hint = desc;
            if (GameCanvas.isTouchAllowed()) {
                this.inputField.setFocused(true);
            }
            OptionItem.savedFocusWidget = this.focusedWidget;
            OptionItem.savedFocusButton = OptionItem.focusedButton;
        }
        else {
            OptionItem.pendingButton = button;
            OptionItem.focusedButton = this.closeButton;
            this.inputField.setFocused(true);
            this.focusedWidget = this.inputField.focusWidget;
        }
    }
    
    /**
     * choiceList needs at least one entry, because the first field is always given focus below.
     */
    public final void setupChoices(final String[] choiceList, final String prefix, final short responseType, MenuItem2 button, final String desc) {
        if (button == null) {
            button = ChoiceDialog.defaultButton;
        }
        this.scrollBar = null;
        this.hintLines = null;
        this.choiceType = responseType;
        this.multiChoice = true;
        OptionItem.focusedButton = null;
        this.focusedWidget = null;
        OptionItem.pendingButton = null;
        this.width = FrameCanvas.screenWidth - 30;
        if (this.width > 160) {
            this.width = 160;
        }
        this.optionFields = new Scrollbar[choiceList.length];
        this.labels = choiceList;
        this.title = prefix;
        // Each field row takes 18 pixels plus one line height, with 6 more, a bottom bar, header
        // and padding, and the wrapped hint text adds one line height per line.
        this.height = 18 * this.labels.length + 6 + Scrollbar.getLineHeight() * this.labels.length + GameCanvas.bottomBarHeight;
        this.height += ChoiceDialog.headerHeight + ChoiceDialog.paddingHeight;
        if (desc != null && desc.length() > 0) {
            this.hintLines = Fonts.hintFont.wrapText(desc, this.width - 10);
            this.height += GameCanvas.lineHeight * this.hintLines.length;
        }
        // y keeps the full content height when it must be clipped; it stays 0 when everything
        // fits.
        int y = 0;
        if (GameCanvas.touchEnabled) {
            // Touch screens allow height up to the screen less one bar, key layouts up to the
            // screen less two bars.
            if (this.height > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight) {
                y = this.height;
                this.height = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight;
            }
        }
        else if (this.height > FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) {
            y = this.height;
            this.height = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1);
        }
        this.left = FrameCanvas.centerX - this.width / 2;
        this.top = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1) - this.height + 15;
        // When clipped, the scroller gets the overflow as its range; a full height of 400 cut to
        // 280 scrolls over 120 pixels. On touch, top is recomputed so the bottom edge sits one bar
        // lower.
        if (y > 0) {
            if (GameCanvas.touchEnabled) {
                this.top = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - this.height + 15;
            }
            else {
                this.top = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1) - this.height + 15;
            }
            this.scrollBar = new Scroller2(this.left, this.top, this.width, this.height, y - this.height, true);
        }
        for (int i = 0; i < this.optionFields.length; ++i) {
            // Rows start below the padding and one bar and step by one line height plus 18, the
            // same pitch draw and activateSlot use.
            this.optionFields[i] = new Scrollbar(this.left + 10, this.top + 8 + (Scrollbar.getLineHeight() + 18) * i + ChoiceDialog.paddingHeight + GameCanvas.bottomBarHeight, this.width - 20);
            this.optionFields[i].setText("");
        }
        if (GameCanvas.touchEnabled) {
            this.closeButton.setContent(this.left + this.width - 13, this.top + 13, InfoPanel2.headerPanel, "");
            this.focusedWidget = this.closeButton;
            button.setContent(this.left + this.width / 2, this.top + this.height - MenuItem2.defaultHeight / 2 - 3, null, button.text);
            OptionItem.focusedButton = button;
            if (GameCanvas.isTouchAllowed()) {
                this.optionFields[0].setFocused(true);
                OptionItem.savedFocusWidget = this.focusedWidget;
                OptionItem.savedFocusButton = OptionItem.focusedButton;
            }
        }
        else {
            OptionItem.pendingButton = button;
            OptionItem.focusedButton = this.closeButton;
        }
        // Key input always starts in the first field; touch does so only when isTouchAllowed
        // reports true.
        if (!GameCanvas.touchEnabled) {
            this.optionFields[0].setFocused(true);
            this.focusedWidget = this.optionFields[0].focusWidget;
        }
    }
    
    @Override
    public final void draw(final ScreenGraphics g) {
        // Drawing is relative to the camera, and the same call below undoes the scroll
        // translation.
        GameCanvas.translateCamera(g);
        BoardPainter.drawCardFrame(g, this.left, this.top, this.width, this.height, (byte)2, 4);
        g.setColor(-805042);
        g.fillRoundRect(this.left + 15, this.top + 5, this.width - 25, 16);
        Fonts.titleFont.drawString(g, this.title, this.left + this.width / 2, this.top + 7, 2);
        int topEdge = this.top + ChoiceDialog.paddingHeight + GameCanvas.bottomBarHeight;
        // When scrolling, drawing is clipped to the content band below the title, and the content
        // is shifted up by the scroller's target position.
        if (this.scrollBar != null) {
            if (GameCanvas.touchEnabled) {
                g.setClip(this.left, topEdge - GameCanvas.bottomBarHeight / 2, this.width, this.height - (GameCanvas.bottomBarHeight << 1) - GameCanvas.bottomBarHeight / 2);
            }
            else {
                g.setClip(this.left, topEdge - GameCanvas.bottomBarHeight / 2, this.width, this.height - GameCanvas.bottomBarHeight - GameCanvas.bottomBarHeight / 2);
            }
            g.translate(0, -this.scrollBar.targetPosition);
        }
        if (this.multiChoice) {
            for (int i = 0; i < this.optionFields.length; ++i) {
                // Each label sits 5 pixels above its field row, centred on the screen's horizontal
                // middle.
                this.font.drawString(g, this.labels[i], FrameCanvas.screenWidth / 2, topEdge - 5 + i * (Scrollbar.getLineHeight() + 18), 2);
                this.optionFields[i].drawItem(g);
            }
            if (this.hintLines != null) {
                // Hint text starts where a next field row would begin, one line height per line.
                int textY = topEdge - 5 + this.optionFields.length * (Scrollbar.getLineHeight() + 18);
                for (int j = 0; j < this.hintLines.length; ++j) {
                    Fonts.smallFont.drawString(g, this.hintLines[j], this.left + 5, textY + j * GameCanvas.lineHeight, 0);
                }
            }
        }
        else {
            for (int i = 0; i < this.labels.length; ++i) {
                // In single-input mode the labels are the wrapped description lines, 15 pixels
                // apart.
                this.font.drawString(g, this.labels[i], FrameCanvas.screenWidth / 2, topEdge + i * 15 - 5, 2);
            }
            this.inputField.draw(g);
        }
        if (this.scrollBar != null) {
            GameCanvas.translateCamera(g);
        }
        super.drawControls(g);
    }
    
    @Override
    public final void onSelect(final int cmd) {
        // Only the first focused field gets the command, and with none focused it is dropped.
        if (this.multiChoice) {
            for (int i = 0; i < this.optionFields.length; ++i) {
                if (this.optionFields[i].isFocused()) {
                    this.optionFields[i].onKey(cmd);
                    return;
                }
            }
            return;
        }
        this.inputField.onKey(cmd);
    }
    
    @Override
    public final void onTick() {
        // Key focus moves first, then field and scroller updates, then the per-field ticks, and
        // the superclass tick last.
        activateSlot();
        updateSlotTimers();
        if (this.multiChoice) {
            if (this.scrollBar != null) {
                this.scrollBar.settle();
            }
            for (int i = 0; i < this.optionFields.length; ++i) {
                this.optionFields[i].onTick();
            }
        }
        else if (this.inputField != null) {
            this.inputField.onTick();
            // The field's focus widget can change while editing, so key layouts re-sync
            // focusedWidget each tick.
            if (!GameCanvas.touchEnabled && this.focusedWidget != this.inputField.focusWidget) {
                this.focusedWidget = this.inputField.focusWidget;
            }
        }
        super.onTick();
    }
    
    @Override
    public final void activateSlot() {
        if (this.multiChoice) {
            // Key 8 moves focus to the next field, wrapping from the last to the first. Key 2
            // moves it back, wrapping from the first to the last. Each key is cleared so one press
            // moves focus once, even when no field has focus.
            if (GameCanvas.keyState[8]) {
                for (int i = 0; i < this.optionFields.length; ++i) {
                    if (this.optionFields[i].isFocused()) {
                        this.optionFields[i].setFocused(false);
                        if (i < this.optionFields.length - 1) {
                            this.optionFields[i + 1].setFocused(true);
                            if (!GameCanvas.touchEnabled) {
                                this.focusedWidget = this.optionFields[i + 1].focusWidget;
                            }
                            if (this.scrollBar != null) {
                                // Scrolls so the new row sits a quarter of the dialog height below
                                // the top; row 3 with line height 20 and height 200 gives 3*38 -
                                // 50 = 64.
                                this.scrollBar.setPosition((i + 1) * (Scrollbar.getLineHeight() + 18) - this.height / 4);
                            }
                            break;
                        }
                        this.optionFields[0].setFocused(true);
                        if (!GameCanvas.touchEnabled) {
                            this.focusedWidget = this.optionFields[0].focusWidget;
                        }
                        if (this.scrollBar != null) {
                            this.scrollBar.setPosition(0);
                            break;
                        }
                        break;
                    }
                }
                GameCanvas.clearKey(8);
            }
            else if (GameCanvas.keyState[2]) {
                for (int i = 0; i < this.optionFields.length; ++i) {
                    if (this.optionFields[i].isFocused()) {
                        this.optionFields[i].setFocused(false);
                        if (i > 0) {
                            this.optionFields[i - 1].setFocused(true);
                            if (!GameCanvas.touchEnabled) {
                                this.focusedWidget = this.optionFields[i - 1].focusWidget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setPosition((i - 1) * (Scrollbar.getLineHeight() + 18) - this.height / 4);
                            }
                            break;
                        }
                        this.optionFields[this.optionFields.length - 1].setFocused(true);
                        if (!GameCanvas.touchEnabled) {
                            this.focusedWidget = this.optionFields[this.optionFields.length - 1].focusWidget;
                        }
                        if (this.scrollBar != null) {
                            // Wrapping to the last field scrolls fully down, as wrapping to the
                            // first scrolls to 0.
                            this.scrollBar.setPosition(this.scrollBar.maxPosition);
                            break;
                        }
                        break;
                    }
                }
                GameCanvas.clearKey(2);
            }
        }
        super.activateSlot();
        // The selection is refreshed after the superclass handles its slots, so it reflects the
        // focus set above.
        this.refreshSelection();
    }
    
    @Override
    public final void updateSlotTimers() {
        if (this.multiChoice) {
            // Without a scroller each field updates itself; with one, the scroller updates and its
            // position is copied into every field only while the pointer is inside the content
            // band.
            if (this.scrollBar == null) {
                for (int i = 0; i < this.optionFields.length; ++i) {
                    this.optionFields[i].update();
                }
            }
            else {
                this.scrollBar.update();
                // This band starts half a bar higher than the one draw uses, and its height
                // excludes two bars.
                final int topEdge = this.top + ChoiceDialog.paddingHeight + GameCanvas.bottomBarHeight / 2;
                if (GameCanvas.isPointerAt(this.left, topEdge, this.width, this.height - (GameCanvas.bottomBarHeight << 1))) {
                    for (int j = 0; j < this.optionFields.length; ++j) {
                        this.optionFields[j].scrollTo(this.scrollBar.targetPosition);
                    }
                }
            }
        }
        else if (this.inputField != null) {
            this.inputField.update();
        }
        super.updateSlotTimers();
    }
}
