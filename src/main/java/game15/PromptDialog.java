/*
 * Shows a popup that asks either for one line of text or for a list of labelled text fields, and
 * sends the entered strings through PacketSender2 when the confirm action arrives. showPrompt or
 * showChoices sets the size and position, builds the input rows and picks the default, focused and
 * alternate widgets, with different button placement and focus for touch and key builds. Each
 * frame, reset runs handleKeys and updateHover before updating the rows, and paint draws the
 * frame, title and rows, shifted by ScrollPhysics when a choice list is taller than the screen.
 * The static spacing values and default button are shared by every instance.
 */
package game15;

public final class PromptDialog extends Widget2 {
    /**
     * Space kept below the input rows for the touch confirm button; it stays 0 unless touch was
     * enabled when an instance was built.
     */
    private static int extraTopSpace;
    /**
     * Vertical band for the title; the constructor sets it to 15 and both layouts add it to their
     * height and row offsets.
     */
    private static int titleSpace;
    /**
     * Set only by showChoices when the list is taller than the allowed height; null means no
     * clipping or translation in paint.
     */
    private ScrollPhysics scrollBar;
    private boolean listMode = false;
    private Widget closeButton;
    private String title;
    /**
     * Tag sent with the strings; only showChoices assigns it, so a submit after showPrompt sends
     * whatever value was stored last.
     */
    private short choiceKind;
    /**
     * Static and replaced on every construction; showChoices falls back to it when called with a
     * null button.
     */
    private static Widget defaultButton;
    private String[] hintLines;
    public Scrollbar textField;
    /**
     * onPress checks this array before textField, so whichever is non-null first decides what gets
     * sent.
     */
    public Scrollbar[] optionFields;
    private Fonts messageFont = Fonts.defaultFont;

    /**
     * Zeros the spacing only and keeps defaultButton, unlike clears.
     */
    public static void resetSpacing() {
        extraTopSpace = 0;
        titleSpace = 0;
    }

    public static void cinitclone() {
        IntList.add(113);
        resetSpacing();
    }

    static {
        // Class loading zeroes the spacing; the real values come from the constructor.
        Static.regClass(9);
        cinitclone();
    }

    public PromptDialog() {
        // The second arguments, -1 and 0, are the action codes that onPress switches on.
        this.closeButton = new Widget(GameStrings.closeLabel, -1);
        defaultButton = new Widget(GameStrings.doneLabel, 0);
        titleSpace = 15;
        if (GameMain.touchEnabled) {
            extraTopSpace = Widget.defaultHeight + 5;
        }
    }

    /**
     * Action -1 closes the top popup, or the sub-popup if no popup is open; action 0 submits;
     * every other action goes straight to super.
     */
    public final void onPress(int action, int extra) {
        switch (action) {
            case -1:
                if (GameMain.popup != null) {
                    GameMain.popup = null;
                    break;
                } else {
                    GameMain.subPopup = null;
                    break;
                }
            case 0:
                String[] texts;
                if (this.optionFields != null) {
                    texts = new String[this.optionFields.length];
                    for (int j = 0; j < this.optionFields.length; j++) {
                        texts[j] = this.optionFields[j].getText();
                    }
                } else if (this.textField == null) {
                    // Returning here also skips super.onPress, so a submit with no fields does
                    // nothing at all.
                    return;
                } else {
                    texts = new String[1];
                    texts[0] = this.textField.getText();
                }
                PacketSender2.getInstance().sendStringArray(this.choiceKind, texts);
                // Popups are closed before the loading message is shown, so the message is not
                // dropped along with them.
                GameMain.closeAllPopups();
                GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
                break;
        }
        super.onPress(action, extra);
    }

    /**
     * On touch builds button must be non-null, because configure is called on it; passMode
     * switches the field to mode 1.
     */
    public final void showPrompt(String message, Widget button, boolean passMode, String title) {
        this.scrollBar = null;
        this.listMode = false;
        this.defaultWidget = null;
        this.focusedWidget = null;
        this.altWidget = null;
        if (button == null) {
            GameMain.popup = null;
        }
        // The width is the screen less 30, capped at 200; for example 176 gives 146 and 240 gives
        // 200.
        this.width = GameScreen2.screenWidth - 30;
        if (this.width > 200) {
            this.width = 200;
        }
        // Wrapping at width-20 leaves the same 10 pixel margin on each side that the text field
        // uses at x+10.
        this.labels = this.messageFont.wrap(message, this.width - 20);
        this.title = title;
        // Each wrapped line takes 15 pixels; three lines give 55 before the field row, menu bar
        // and spacing are added.
        this.height = (15 * this.labels.length) + 10;
        this.height += Scrollbar.getRowHeight() + GameMain.menuBarHeight;
        this.height += extraTopSpace + titleSpace;
        this.x = GameScreen2.centerX - (this.width / 2);
        // Bottom-aligned above two menu-bar heights, then moved down by 15.
        this.y = ((GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) - this.height) + 15;
        // The field sits one row height plus 8 above the bottom edge, lifted further by
        // extraTopSpace to clear the touch button.
        this.textField = new Scrollbar((this.x + 10), (((this.y + this.height) - extraTopSpace) - (Scrollbar.getRowHeight() + 8)), this.width - 20);
        this.textField.setMaxLength(100);
        if (passMode) {
            this.textField.setMode(1);
        }
        this.textField.setText("");
        // On touch builds the button is centred near the bottom and close goes in the top-right
        // corner; the saved copies keep that focus pair.
        if (GameMain.touchEnabled) {
            button.configure(this.x + (this.width / 2), ((this.y + this.height) - (Widget.defaultHeight / 2)) - 5, null, button.text);
            this.closeButton.configure((this.x + this.width) - 13, this.y + 13, ItemPanel.headerFont, "");
            this.focusedWidget = this.closeButton;
            this.defaultWidget = button;
            this.textField.hint = message;
            if (GameMain.canUseTouch()) {
                this.textField.setFocused(true);
            }
            this.savedFocused = this.focusedWidget;
            this.savedDefault = this.defaultWidget;
            return;
        }
        // On key builds the given button becomes the alternate action and close becomes the
        // default.
        this.altWidget = button;
        this.defaultWidget = this.closeButton;
        this.textField.setFocused(true);
        this.focusedWidget = this.textField.inputWidget;
    }

    public final void showChoices(String[] choices, String title, short choiceKind, Widget button, String hint) {
        if (button == null) {
            button = defaultButton;
        }
        this.scrollBar = null;
        this.hintLines = null;
        this.choiceKind = choiceKind;
        this.listMode = true;
        this.defaultWidget = null;
        this.focusedWidget = null;
        this.altWidget = null;
        this.width = GameScreen2.screenWidth - 30;
        if (this.width > 160) {
            this.width = 160;
        }
        this.optionFields = new Scrollbar[choices.length];
        this.labels = choices;
        this.title = title;
        // Each row takes row height plus 18; with a row height of 20, three choices give 38*3+6 =
        // 120.
        this.height = ((Scrollbar.getRowHeight() + 18) * this.labels.length) + 6;
        this.height += GameMain.menuBarHeight;
        this.height += extraTopSpace + titleSpace;
        if (!(hint == null || hint.length() <= 0)) {
            this.hintLines = Fonts.wrapFont.wrap(hint, this.width - 10);
            this.height += GameMain.lineHeight * this.hintLines.length;
        }
        // Holds the unclamped height when clamping happens; the scroll range is that height minus
        // the clamped one.
        int scrollAmount = 0;
        if (GameMain.touchEnabled) {
            // Touch builds lose one menu-bar height to the limit; key builds lose two.
            if (this.height > GameScreen2.screenHeight - GameMain.menuBarHeight) {
                scrollAmount = this.height;
                this.height = GameScreen2.screenHeight - GameMain.menuBarHeight;
            }
        } else if (this.height > GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) {
            scrollAmount = this.height;
            this.height = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
        }
        this.x = GameScreen2.centerX - (this.width / 2);
        this.y = ((GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) - this.height) + 15;
        // For key builds the recomputed y is the same as the line above; touch builds anchor
        // against one menu bar only.
        if (scrollAmount > 0) {
            if (GameMain.touchEnabled) {
                this.y = ((GameScreen2.screenHeight - GameMain.menuBarHeight) - this.height) + 15;
            } else {
                this.y = ((GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) - this.height) + 15;
            }
            this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, this.height, scrollAmount - this.height, true);
        }
        for (int i = 0; i < this.optionFields.length; i++) {
            // Row i sits 8 pixels below the top plus i row steps, past the title band and the menu
            // bar.
            this.optionFields[i] = new Scrollbar(this.x + 10, (this.y + 8) + ((Scrollbar.getRowHeight() + 18) * i) + titleSpace + GameMain.menuBarHeight, this.width - 20);
            this.optionFields[i].setText("");
        }
        if (GameMain.touchEnabled) {
            this.closeButton.configure((this.x + this.width) - 13, this.y + 13, ItemPanel.headerFont, "");
            this.focusedWidget = this.closeButton;
            button.configure(this.x + (this.width / 2), ((this.y + this.height) - (Widget.defaultHeight / 2)) - 3, null, button.text);
            this.defaultWidget = button;
            // optionFields[0] is indexed here and for key builds below, so choices needs at least
            // one entry on those paths.
            if (GameMain.canUseTouch()) {
                this.optionFields[0].setFocused(true);
                this.savedFocused = this.focusedWidget;
                this.savedDefault = this.defaultWidget;
            }
        } else {
            this.altWidget = button;
            this.defaultWidget = this.closeButton;
        }
        if (!GameMain.touchEnabled) {
            this.optionFields[0].setFocused(true);
            this.focusedWidget = this.optionFields[0].inputWidget;
        }
    }

    /**
     * Draws the frame, the title bar and the rows; the rows are clipped and shifted by the scroll
     * target when scrolling is active.
     */
    public final void paint(Painter g) {
        GameMain.applyCamera(g);
        PanelRenderer.drawFrame(g, this.x, this.y, this.width, this.height, (byte) 2, 4);
        g.setColor(-805042);
        g.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
        Fonts.titleFont.drawText(g, this.title, this.x + (this.width / 2), this.y + 7, 2);
        // Top of the content area, below the title band and menu bar; labels are drawn 5 pixels
        // above it.
        int cky = (this.y + titleSpace) + GameMain.menuBarHeight;
        if (this.scrollBar != null) {
            if (GameMain.touchEnabled) {
                // The clip height leaves out two menu bars plus half of one on touch builds, and
                // one and a half on key builds.
                g.setClip(this.x, cky - (GameMain.menuBarHeight / 2), this.width, (this.height - (GameMain.menuBarHeight << 1)) - (GameMain.menuBarHeight / 2));
            } else {
                g.setClip(this.x, cky - (GameMain.menuBarHeight / 2), this.width, (this.height - GameMain.menuBarHeight) - (GameMain.menuBarHeight / 2));
            }
            g.translate(0, -this.scrollBar.target);
        }
        if (this.listMode) {
            for (int i = 0; i < this.optionFields.length; i++) {
                // Labels are centred on the screen width, not on the dialog's x.
                this.messageFont.drawText(g, this.labels[i], GameScreen2.screenWidth / 2, (cky - 5) + ((Scrollbar.getRowHeight() + 18) * i), 2);
                this.optionFields[i].paintRow(g);
            }
            // hint text below the list
            if (this.hintLines != null) {
                // The hint starts right after the last row step.
                int hy = (cky - 5) + (Scrollbar.getRowHeight() + 18) * this.optionFields.length;
                for (int hi = 0; hi < this.hintLines.length; hi++) {
                    Fonts.hintFont.drawText(g, this.hintLines[hi], this.x + 5, hy + (GameMain.lineHeight * hi), 0);
                }
            }
        } else {
            for (int i2 = 0; i2 < this.labels.length; i2++) {
                this.messageFont.drawText(g, this.labels[i2], GameScreen2.screenWidth / 2, ((15 * i2) + cky) - 5, 2);
            }
            this.textField.paint(g);
        }
        if (this.scrollBar != null) {
            // Reapplying the camera undoes the scroll translation so the controls are drawn
            // unshifted.
            GameMain.applyCamera(g);
        }
        super.paintControls(g);
    }

    /**
     * Keys go only to the first focused row; if no row has focus in list mode, the key is dropped.
     */
    public final void onEvent(int key) {
        if (this.listMode) {
            for (int i = 0; i < this.optionFields.length; i++) {
                if (this.optionFields[i].isFocused()) {
                    this.optionFields[i].handleKey(key);
                    return;
                }
            }
            return;
        }
        this.textField.handleKey(key);
    }

    /**
     * Input and hover run before the rows update, so each row sees this frame's focus and scroll
     * offset.
     */
    public final void reset() {
        int i;
        handleKeys();
        updateHover();
        if (this.listMode) {
            if (this.scrollBar != null) {
                this.scrollBar.step();
            }
            for (i = 0; i < this.optionFields.length; i++) {
                this.optionFields[i].update();
            }
        } else if (this.textField != null) {
            this.textField.update();
            // Key builds pull focus back to the text field's input widget every frame.
            if (!GameMain.touchEnabled && this.focusedWidget != this.textField.inputWidget) {
                this.focusedWidget = this.textField.inputWidget;
            }
        }
        super.reset();
    }

    /**
     * Key 8 moves focus to the next row and key 2 to the previous one, wrapping at both ends; only
     * the first focused row found is moved.
     */
    public final void handleKeys() {
        int i;
        if (this.listMode) {
            if (GameMain.keyState[8]) {
                for (i = 0; i < this.optionFields.length; i++) {
                    if (this.optionFields[i].isFocused()) {
                        this.optionFields[i].setFocused(false);
                        if (i < this.optionFields.length - 1) {
                            this.optionFields[i + 1].setFocused(true);
                            if (!GameMain.touchEnabled) {
                                this.focusedWidget = this.optionFields[i + 1].inputWidget;
                            }
                            if (this.scrollBar != null) {
                                // Scrolls the new row to about a quarter of the way down; row 3
                                // with a step of 38 and height 160 gives 114-40 = 74.
                                this.scrollBar.setOffset(((Scrollbar.getRowHeight() + 18) * (i + 1)) - (this.height / 4));
                            }
                        } else {
                            this.optionFields[0].setFocused(true);
                            if (!GameMain.touchEnabled) {
                                this.focusedWidget = this.optionFields[0].inputWidget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setOffset(0);
                            }
                        }
                        break;
                    }
                }
                // Clearing the key consumes the press, so holding it does not step through rows
                // every frame.
                GameMain.clearKeyStateAt(8);
            } else if (GameMain.keyState[2]) {
                for (i = 0; i < this.optionFields.length; i++) {
                    if (this.optionFields[i].isFocused()) {
                        this.optionFields[i].setFocused(false);
                        if (i > 0) {
                            this.optionFields[i - 1].setFocused(true);
                            if (!GameMain.touchEnabled) {
                                this.focusedWidget = this.optionFields[i - 1].inputWidget;
                            }
                            if (this.scrollBar != null) {
                                this.scrollBar.setOffset(((Scrollbar.getRowHeight() + 18) * (i - 1)) - (this.height / 4));
                            }
                        } else {
                            this.optionFields[this.optionFields.length - 1].setFocused(true);
                            if (!GameMain.touchEnabled) {
                                this.focusedWidget = this.optionFields[this.optionFields.length - 1].inputWidget;
                            }
                            if (this.scrollBar != null) {
                                // Wrapping from the first row to the last scrolls to the end of
                                // the range.
                                this.scrollBar.setOffset(this.scrollBar.maxOffset);
                            }
                        }
                        break;
                    }
                }
                GameMain.clearKeyStateAt(2);
            }
        }
        super.handleKeys();
        handleMouse();
    }

    /**
     * Without scrolling each row tracks hover itself; with scrolling the physics update first, and
     * rows receive the new offset only while the pointer is inside the list area.
     */
    public final void updateHover() {
        int i;
        if (this.listMode) {
            if (this.scrollBar == null) {
                for (i = 0; i < this.optionFields.length; i++) {
                    this.optionFields[i].updateHover();
                }
            } else {
                this.scrollBar.updateVertical();
                if (GameMain.isPointerAt(this.x, (this.y + titleSpace) + (GameMain.menuBarHeight / 2), this.width, this.height - (GameMain.menuBarHeight << 1))) {
                    for (i = 0; i < this.optionFields.length; i++) {
                        this.optionFields[i].setScrollOffset(this.scrollBar.target);
                    }
                }
            }
        } else if (this.textField != null) {
            this.textField.updateHover();
        }
        super.updateHover();
    }

    /**
     * Unlike resetSpacing this also drops defaultButton, so showChoices needs an explicit button
     * until a new instance is constructed.
     */
    public static void clears() {
        extraTopSpace = 0;
        titleSpace = 0;
        defaultButton = null;
    }
}
