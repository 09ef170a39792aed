/*
 * Runs a modal prompt in one of two modes: a single text entry (setupInput) or a column of
 * labelled entry fields (setupChoices). Each setup method sizes and places the box from the screen
 * size and header height, then wires the buttons one way for pointer devices and another for key
 * devices. Each frame, onTick moves key focus between fields, updates buttons and scrolling, and
 * ticks the fields, while drawDialog clips and shifts the content when it overflowed. Action 0
 * gathers the field texts and sends them with messageType through PacketSender3. The paddings are
 * static, so every instance shares them: the constructor sets them and resetPadding or clears
 * zeroes them.
 */
package game25;

public final class PromptDialog extends ItemBox
{
    static {
        // Registers the class, then cinitclone zeroes the shared paddings, so they stay 0 until
        // the first constructor runs.
        Static.regClass(9);
        cinitclone();
    }

    /**
     * Zeroes both shared paddings but leaves dummyButton alone, unlike clears.
     */
    public static void resetPadding() { PromptDialog.topPadding = 0; headerSpace = 0; }
    public static void cinitclone() {
        IntRegistry.add(113);
        resetPadding();
    }

    public ScrollBar textField;
    private Widget cancelButton;
    public ScrollBar[] optionFields;
    /**
     * Picks the branch in drawDialog, select, onTick, pressKeyButton and updateButtons; setupInput
     * sets it false and setupChoices sets it true.
     */
    private boolean choiceMode = false;
    private String title;
    private String[] noteLines;
    /**
     * Extra height kept at the bottom for the primary button row; it is nonzero only after
     * construction on a pointer device.
     */
    private static int topPadding = 0;
    /**
     * Space above the first content row, 15 after any construction and 0 after a reset.
     */
    private static int headerSpace = 0;
    /**
     * Sent with the field texts on submit; only setupChoices assigns it.
     */
    private short messageType;
    private Fonts bodyFont = Fonts.messageFont;
    /**
     * Fallback primary button for setupChoices when the caller passes none; being static, each new
     * instance replaces it.
     */
    private static Widget dummyButton;
    /**
     * Non-null only when choice content was taller than the allowed height; its range is the
     * overflow in pixels.
     */
    private Scrollbar scrollBar;
    
    /**
     * The cancel button carries action -1 and the dummy button action 0, which are the two cases
     * onPress handles.
     */
    public PromptDialog() {
        this.cancelButton = new Widget(GameText.closeLabel, -1);
        PromptDialog.dummyButton = new Widget(GameText.doneLabel, 0);
        PromptDialog.headerSpace = 15;
        if (GameMain.hasPointerEvents) {
            // For example, with defaultHeight 20 the bottom padding becomes 25.
            PromptDialog.topPadding = Widget.defaultHeight + 5;
        }
    }
    
    /**
     * Action -1 closes activeDialog if one is set, otherwise overlayDialog; action 0 submits. Both
     * then pass on to super.onPress.
     */
    public final void onPress(final int action, final int index) {
        switch (action) {
            case -1: {
                if (GameMain.activeDialog != null) {
                    GameMain.activeDialog = null;
                    break;
                }
                GameMain.overlayDialog = null;
                break;
            }
            case 0: {
                String[] array;
                // When optionFields is non-null, their texts are sent in field order, and
                // textField is ignored.
                if (this.optionFields != null) {
                    array = new String[this.optionFields.length];
                    for (int i = 0; i < this.optionFields.length; ++i) {
                        array[i] = this.optionFields[i].getText();
                    }
                }
                else {
                    if (this.textField == null) {
                        // With no field at all, nothing is sent, and super.onPress is skipped.
                        return;
                    }
                    array = new String[1];
                    array[0] = this.textField.getText();
                }
                // Send first, then close every dialog, then show a wait notice until a reply
                // arrives.
                PacketSender3.getInstance().sendStringArray(this.messageType, array);
                GameMain.closeAllDialogs();
                GameMain.showNotice(GameText.pleaseWaitMessage, true);
                break;
            }
        }
        super.onPress(action, index);
    }
    
    /**
     * Resets the button slots and scroll state, then builds one text field under the wrapped body
     * text. Width is screenWidth-30 capped at 200. Height example: 3 lines, row height 20, header
     * 20, topPadding 25, headerSpace 15 gives 45+10+20+20+25+15 = 135.
     */
    public final void setupInput(final String noticeBody, final Widget primaryButton, final boolean password, final String title) {
        this.scrollBar = null;
        this.choiceMode = false;
        this.primaryButton = null;
        this.focusedButton = null;
        this.secondaryButton = null;
        // A null primary button also clears activeDialog.
        if (primaryButton == null) {
            GameMain.activeDialog = null;
        }
        this.width = LoopCanvas.screenWidth - 30;
        if (this.width > 200) {
            this.width = 200;
        }
        this.textLines = this.bodyFont.wrapText(noticeBody, this.width - 20);
        this.title = title;
        this.height = 15 * this.textLines.length + 10 + ScrollBar.getRowHeight() + GameMain.headerHeight;
        this.height += PromptDialog.topPadding + PromptDialog.headerSpace;
        this.x = LoopCanvas.centerX - this.width / 2;
        // Anchors the bottom edge 2*headerHeight-15 above the screen bottom, so taller boxes grow
        // upward.
        this.y = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - this.height + 15;
        // The field sits row height plus 8 above the bottom padding.
        this.textField = new ScrollBar(this.x + 10, this.y + this.height - PromptDialog.topPadding - (ScrollBar.getRowHeight() + 8), this.width - 20);
        this.textField.setMaxLength(100);
        if (password) {
            // Flag 1 is applied only when a password is requested.
            this.textField.setFlags(1);
        }
        this.textField.setText("");
        // Pointer devices put the primary button at the bottom centre and the close button 13px
        // inside the top-right corner, saving both slots. Key devices put the close button in the
        // primary slot, the given button in the secondary slot, and focus on the field.
        if (GameMain.hasPointerEvents) {
            primaryButton.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight / 2 - 5, null, primaryButton.text);
            this.cancelButton.configure(this.x + this.width - 13, this.y + 13, FontSet.normalFont, "");
            this.focusedButton = this.cancelButton;
            this.primaryButton = primaryButton;
            this.textField.prompt = noticeBody;
            if (GameMain.canShowTouchUi()) {
                this.textField.setFocused(true);
            }
            this.savedFocused = this.focusedButton;
            this.savedPrimary = this.primaryButton;
        }
        else {
            this.secondaryButton = primaryButton;
            this.primaryButton = this.cancelButton;
            this.textField.setFocused(true);
            this.focusedButton = this.textField.focusTarget;
        }
    }
    
    /**
     * Builds one empty field per label, with rows spaced row height plus 18 apart and a width
     * capped at 160. Example: 3 labels, row height 20, header 20, paddings 25 and 15 give
     * 38*3+6+20+40 = 180. A non-empty note string s adds lineHeight per wrapped line.
     */
    public final void setupChoices(final String[] textLines, final String title, final short messageType, final Widget primaryButton, final String s) {
        Widget primaryButton_ = primaryButton;
        if (primaryButton_ == null) {
            primaryButton_ = PromptDialog.dummyButton;
        }
        this.scrollBar = null;
        this.noteLines = null;
        this.messageType = messageType;
        this.choiceMode = true;
        this.primaryButton = null;
        this.focusedButton = null;
        this.secondaryButton = null;
        this.width = LoopCanvas.screenWidth - 30;
        if (this.width > 160) {
            this.width = 160;
        }
        this.optionFields = new ScrollBar[textLines.length];
        this.textLines = textLines;
        this.title = title;
        this.height = (ScrollBar.getRowHeight() + 18) * this.textLines.length + 6 + GameMain.headerHeight;
        this.height += PromptDialog.topPadding + PromptDialog.headerSpace;
        if (s != null && s.length() > 0) {
            this.noteLines = Fonts.noteWrapFont.wrapText(s, this.width - 10);
            this.height += GameMain.lineHeight * this.noteLines.length;
        }
        // Stays 0 if the content fits; otherwise it keeps the full content height while height is
        // cut to the limit, screenHeight-headerHeight for pointer devices and
        // screenHeight-2*headerHeight for key devices.
        int viewportHeight = 0;
        if (GameMain.hasPointerEvents) {
            if (this.height > LoopCanvas.screenHeight - GameMain.headerHeight) {
                viewportHeight = this.height;
                this.height = LoopCanvas.screenHeight - GameMain.headerHeight;
            }
        }
        else {
            if (this.height > LoopCanvas.screenHeight - (GameMain.headerHeight << 1)) {
                viewportHeight = this.height;
                this.height = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
            }
        }
        this.x = LoopCanvas.centerX - this.width / 2;
        this.y = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - this.height + 15;
        // A clipped box is re-anchored with the same limit used for clipping, and its scroll range
        // is the cut-off part, viewportHeight-height.
        if (viewportHeight > 0) {
            if (GameMain.hasPointerEvents) {
                this.y = LoopCanvas.screenHeight - GameMain.headerHeight - this.height + 15;
            }
            else {
                this.y = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - this.height + 15;
            }
            this.scrollBar = new Scrollbar(this.x, this.y, this.width, this.height, viewportHeight - this.height, true);
        }
        for (int i = 0; i < this.optionFields.length; ++i) {
            // Fields are placed in unscrolled coordinates; scrolling reaches them later through
            // setScrollOffset in updateButtons.
            this.optionFields[i] = new ScrollBar(this.x + 10, this.y + 8 + (ScrollBar.getRowHeight() + 18) * i + PromptDialog.headerSpace + GameMain.headerHeight, this.width - 20);
            this.optionFields[i].setText("");
        }
        if (GameMain.hasPointerEvents) {
            this.cancelButton.configure(this.x + this.width - 13, this.y + 13, FontSet.normalFont, "");
            this.focusedButton = this.cancelButton;
            primaryButton_.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight / 2 - 3, null, primaryButton_.text);
            this.primaryButton = primaryButton_;
            // Only when the touch UI can show does the first field take focus and the button slots
            // get saved.
            if (GameMain.canShowTouchUi()) {
                this.optionFields[0].setFocused(true);
                this.savedFocused = this.focusedButton;
                this.savedPrimary = this.primaryButton;
            }
        }
        else {
            this.secondaryButton = primaryButton_;
            this.primaryButton = this.cancelButton;
        }
        // Key devices always focus optionFields[0], so textLines must be non-empty here.
        if (!GameMain.hasPointerEvents) {
            this.optionFields[0].setFocused(true);
            this.focusedButton = this.optionFields[0].focusTarget;
        }
    }
    
    /**
     * Draws the frame and title bar, then the content starting at headerSpace+headerHeight below
     * the top.
     */
    public final void drawDialog(final Painter c) {
        GameMain.applyCameraOffset(c);
        InterfacePanel.drawFrame(c, this.x, this.y, this.width, this.height, (byte)2, 4);
        c.setColor(-805042);
        c.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
        Fonts.titleFont.drawText(c, this.title, this.x + this.width / 2, this.y + 7, 2);
        int y = this.y + PromptDialog.headerSpace + GameMain.headerHeight;
        // When scrolling, content is clipped to the area between title and buttons and shifted up
        // by the scroll target.
        if (this.scrollBar != null) {
            if (GameMain.hasPointerEvents) {
                c.setClip(this.x, y - GameMain.headerHeight / 2, this.width, this.height - (GameMain.headerHeight << 1) - GameMain.headerHeight / 2);
            }
            else {
                c.setClip(this.x, y - GameMain.headerHeight / 2, this.width, this.height - GameMain.headerHeight - GameMain.headerHeight / 2);
            }
            c.translate(0, -this.scrollBar.targetPosition);
        }
        if (this.choiceMode) {
            for (int i = 0; i < this.optionFields.length; ++i) {
                // Each label is centred on the screen 5px above its field row, using the same row
                // spacing as setupChoices.
                this.bodyFont.drawText(c, this.textLines[i], LoopCanvas.screenWidth / 2, y - 5 + i * (ScrollBar.getRowHeight() + 18), 2);
                this.optionFields[i].drawOption(c);
            }
            if (this.noteLines != null) {
                // Note lines begin just below the last field row.
                final int n = y - 5 + this.optionFields.length * (ScrollBar.getRowHeight() + 18);
                for (int j = 0; j < this.noteLines.length; ++j) {
                    Fonts.noteFont.drawText(c, this.noteLines[j], this.x + 5, n + j * GameMain.lineHeight, 0);
                }
            }
        }
        else {
            for (int k = 0; k < this.textLines.length; ++k) {
                // Body lines are 15px apart, which matches the 15 per line in the setupInput
                // height.
                this.bodyFont.drawText(c, this.textLines[k], LoopCanvas.screenWidth / 2, y + k * 15 - 5, 2);
            }
            this.textField.draw(c);
        }
        // applyCameraOffset runs again here only when the scroll translation was applied, before
        // the base buttons are drawn.
        if (this.scrollBar != null) {
            GameMain.applyCameraOffset(c);
        }
        super.drawBase(c);
    }
    
    /**
     * Sends key n to the first selected option field only, or to the text field in input mode.
     */
    public final void select(final int n) {
        if (this.choiceMode) {
            for (int i = 0; i < this.optionFields.length; ++i) {
                if (this.optionFields[i].isSelected()) {
                    this.optionFields[i].handleKey(n);
                    return;
                }
            }
        }
        else {
            this.textField.handleKey(n);
        }
    }
    
    /**
     * Order per frame: key navigation, then button and scroll updates, then field ticks, then the
     * base tick.
     */
    public final void onTick() {
        this.pressKeyButton();
        this.updateButtons();
        if (this.choiceMode) {
            if (this.scrollBar != null) {
                this.scrollBar.updateOnTick();
            }
            for (int i = 0; i < this.optionFields.length; ++i) {
                this.optionFields[i].tick();
            }
        }
        else if (this.textField != null) {
            this.textField.tick();
            // A text field tick can change its focus target, so key devices copy it back into
            // focusedButton each frame.
            if (!GameMain.hasPointerEvents && this.focusedButton != this.textField.focusTarget) {
                this.focusedButton = this.textField.focusTarget;
            }
        }
        super.onTick();
    }
    
    /**
     * Key slot 8 moves focus to the next selected field, wrapping to the first with scroll 0. Slot
     * 2 moves back, wrapping to the last with scroll at maxPosition. Only one of the two is
     * handled per tick, and the key is cleared even if no field was selected.
     */
    public final void pressKeyButton() {
        if (this.choiceMode) {
            if (GameMain.keyTapped[8]) {
                for (int i = 0; i < this.optionFields.length; ++i) {
                    if (this.optionFields[i].isSelected()) {
                        this.optionFields[i].setFocused(false);
                        if (i < this.optionFields.length - 1) {
                            this.optionFields[i + 1].setFocused(true);
                            if (!GameMain.hasPointerEvents) {
                                this.focusedButton = this.optionFields[i + 1].focusTarget;
                            }
                            if (this.scrollBar != null) {
                                // Puts the new row about a quarter of the box height below the
                                // top, for example row 2 with spacing 38 and height 200 gives
                                // 76-50 = 26.
                                this.scrollBar.setPosition((i + 1) * (ScrollBar.getRowHeight() + 18) - this.height / 4);
                            }
                        }
                        else {
                            this.optionFields[0].setFocused(true);
                            if (!GameMain.hasPointerEvents) {
                                this.focusedButton = this.optionFields[0].focusTarget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setPosition(0);
                            }
                        }
                        break;
                    }
                }
                GameMain.clearKeyTapped(8);
            }
            else if (GameMain.keyTapped[2]) {
                for (int j = 0; j < this.optionFields.length; ++j) {
                    if (this.optionFields[j].isSelected()) {
                        this.optionFields[j].setFocused(false);
                        if (j > 0) {
                            this.optionFields[j - 1].setFocused(true);
                            if (!GameMain.hasPointerEvents) {
                                this.focusedButton = this.optionFields[j - 1].focusTarget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setPosition((j - 1) * (ScrollBar.getRowHeight() + 18) - this.height / 4);
                            }
                        }
                        else {
                            this.optionFields[this.optionFields.length - 1].setFocused(true);
                            if (!GameMain.hasPointerEvents) {
                                this.focusedButton = this.optionFields[this.optionFields.length - 1].focusTarget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setPosition(this.scrollBar.maxPosition);
                            }
                        }
                        break;
                    }
                }
                GameMain.clearKeyTapped(2);
            }
        }
        super.pressKeyButton();
        this.updateSelection();
    }
    
    /**
     * Without scrolling, each field updates itself. With scrolling, the scroll bar updates, and
     * the scroll offset goes to every field only while the pointer is inside the content area.
     */
    public final void updateButtons() {
        if (this.choiceMode) {
            if (this.scrollBar == null) {
                for (int i = 0; i < this.optionFields.length; ++i) {
                    this.optionFields[i].update();
                }
            }
            else {
                this.scrollBar.update();
                final int n = this.y + PromptDialog.headerSpace + GameMain.headerHeight / 2;
                if (GameMain.isPointerInside(this.x, n, this.width, this.height - (GameMain.headerHeight << 1))) {
                    for (int j = 0; j < this.optionFields.length; ++j) {
                        this.optionFields[j].setScrollOffset(this.scrollBar.targetPosition);
                    }
                }
            }
        }
        else if (this.textField != null) {
            this.textField.update();
        }
        super.updateButtons();
    }
    
    /**
     * Zeroes the shared paddings and drops the shared fallback button; setupChoices then needs a
     * non-null primary button or a new instance.
     */
    public static void clears() {
        PromptDialog.topPadding = 0;
        PromptDialog.headerSpace = 0;
        PromptDialog.dummyButton = null;
    }
}
