/*
 * Shows a modal prompt in one of two modes: a single text field under a wrapped message
 * (setupTextPrompt), or a form with one labelled field per entry and an optional description
 * (setupChoices). A setup method must run before drawWidgets, update or onAction, because it
 * builds the fields, fixes size and position from the screen size, and assigns the soft keys.
 * Touch devices get an OK button and a close button. Key devices get a left soft key for close, a
 * right one for OK, and the focused field's focusTarget as the centre key. Confirming (index 0 in
 * onTouch) collects every field's text, sends it with requestId, closes the dialogs and shows a
 * wait message.
 */
package unnamed;

public final class PromptDialog extends Dialog3 {

    public TextField2 inputField;
    /**
     * Chooses the branch that drawWidgets, onAction, update, triggerWidget and updateHover take:
     * true after setupChoices, false after setupTextPrompt.
     */
    private boolean isMultiChoice = false;
    private String title;
    private Widget closeBtn;
    /**
     * Static, so it is shared by all instances and replaced each time any instance is constructed;
     * setupChoices uses it when no OK button is passed.
     */
    private static Widget saveButton;
    /**
     * onTouch checks this before inputField when gathering results, so any non-null array here
     * decides what is sent.
     */
    public TextField2[] choiceFields;
    private String[] descriptionLines;
    /**
     * Static layout values shared by every instance; buttonAreaHeight stays 0 on devices without
     * pointer events unless set earlier.
     */
    private static int buttonAreaHeight;
    private static int topPadding;
    /**
     * Id passed to sendStringArray on confirm; only setupChoices assigns it.
     */
    private short requestId;
    private Fonts bodyFont = Fonts.defaultFont;
    private Scroller scroller;

    public static void resetPadding() {
        buttonAreaHeight = 0;
        topPadding = 0;
    }

    /**
     * Does what resetPadding does and also drops the shared default OK button.
     */
    public static void clears() {
        buttonAreaHeight = 0;
        topPadding = 0;
        saveButton = null;
    }

    /**
     * Writes the shared statics, so constructing any instance changes the layout of the next setup
     * call on every instance: topPadding becomes 15, and with pointer events buttonAreaHeight
     * becomes Widget.defaultHeight + 5.
     */
    public PromptDialog() {
        closeBtn = new Widget(TextResources.textClose, -1);
        saveButton = new Widget(TextResources.textDone, 0);
        topPadding = 15;
        if (MainCanvas.hasPointerEvents) {
            buttonAreaHeight = Widget.defaultHeight + 5;
        }
    }

    @Override
    public final void onTouch(int index, int xPos) {
        switch (index) {
            case -1: {
                // Closes whichever slot is occupied, checking the main dialog first, then the
                // popup.
                if (MainCanvas.dialog != null) {
                    MainCanvas.dialog = null;
                } else {
                    MainCanvas.popupDialog = null;
                }
                break;
            }
            case 0: {
                String[] inputResult;
                if (choiceFields != null) {
                    inputResult = new String[choiceFields.length];
                    for (int i = 0; i < choiceFields.length; ++i) {
                        inputResult[i] = choiceFields[i].getText();
                    }
                } else {
                    if (inputField == null) {
                        return;
                    }
                    inputResult = new String[1];
                    inputResult[0] = inputField.getText();
                }
                // The texts are sent before the dialogs close, and the wait message is shown last
                // so it is not removed by closeDialogs.
                MessageSender.getInstance().sendStringArray(requestId, inputResult);
                MainCanvas.closeDialogs();
                MainCanvas.showInfo(TextResources.msgPleaseWait, true);
                break;
            }
        }
        super.onTouch(index, xPos);
    }

    /**
     * Width is the screen width minus 30, capped at 200, so a 176-pixel screen gives 146 and a
     * 240-pixel screen gives 200. Height stacks the wrapped message lines at 15 pixels each, 10
     * pixels of spacing, one field line, the top bar, the button area and the top padding.
     */
    public final void setupTextPrompt(String titleText, Widget okButton, boolean multiLine, String screenLabel) {
        scroller = null;
        isMultiChoice = false;
        leftSoftKey = null;
        centerSoftKey = null;
        rightSoftKey = null;
        // A null OK button clears MainCanvas.dialog.
        if (okButton == null) {
            MainCanvas.dialog = null;
        }
        width = GameLoop.screenWidth - 30;
        if (width > 200) {
            width = 200;
        }
        labels = bodyFont.wrapText(titleText, width - 20);
        title = screenLabel;
        height = 15 * labels.length + 10 + TextField2.getLineHeight() + MainCanvas.topBarHeight;
        height += buttonAreaHeight + topPadding;
        x = GameLoop.centerX - width / 2;
        // Anchors the bottom edge: with topBarHeight 20 and screen height 320, the dialog ends at
        // y + height = 295.
        y = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1) - height + 15;
        // Places the field 8 pixels above its line height, just over the button area, and inset 10
        // pixels on each side.
        inputField = new TextField2(x + 10, y + height - buttonAreaHeight - (TextField2.getLineHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (multiLine) {
            inputField.setMultiline(1);
        }
        inputField.setText("");
        if (MainCanvas.hasPointerEvents) {
            // The OK button is centred near the bottom and the close button sits 13 pixels in from
            // the top-right corner; the message also becomes the field's hint, and the chosen soft
            // keys are copied into the saved slots.
            okButton.configure(x + width / 2, y + height - Widget.defaultHeight / 2 - 5, null, okButton.label);
            closeBtn.configure(x + width - 13, y + 13, MenuPanel.imageSetA, "");
            centerSoftKey = closeBtn;
            leftSoftKey = okButton;
            inputField.hint = titleText;
            if (MainCanvas.isTouchUiReady()) {
                inputField.setActive(true);
            }
            savedCenterSoftKey = centerSoftKey;
            savedLeftSoftKey = leftSoftKey;
        } else {
            // On key devices the field is always focused, and its focusTarget becomes the centre
            // key; update keeps that key in sync later.
            rightSoftKey = okButton;
            leftSoftKey = closeBtn;
            inputField.setActive(true);
            centerSoftKey = inputField.focusTarget;
        }
    }

    /**
     * choiceLabels must not be empty, because the code later indexes choiceFields[0]. The width is
     * capped at 160, and each row takes TextField2.getLineHeight() + 18 pixels: with a line height
     * of 20 and three labels that is 114 + 6 + topBarHeight, before the padding and description
     * lines are added.
     */
    public final void setupChoices(String[] choiceLabels, String screenLabel, short menuId, Widget okButton, String description) {
        if (okButton == null) {
            okButton = saveButton;
        }
        scroller = null;
        descriptionLines = null;
        requestId = menuId;
        isMultiChoice = true;
        leftSoftKey = null;
        centerSoftKey = null;
        rightSoftKey = null;
        width = GameLoop.screenWidth - 30;
        if (width > 160) {
            width = 160;
        }
        choiceFields = new TextField2[choiceLabels.length];
        labels = choiceLabels;
        title = screenLabel;
        height = (TextField2.getLineHeight() + 18) * labels.length + 6 + MainCanvas.topBarHeight;
        height += buttonAreaHeight + topPadding;
        if (description != null && description.length() > 0) {
            descriptionLines = Fonts.wrapFont.wrapText(description, width - 10);
            height += MainCanvas.lineHeight * descriptionLines.length;
        }
        // content taller than the screen is clamped and made scrollable
        int fullHeight = 0;
        // Touch devices may use all of the screen below one top bar, while key devices reserve
        // two. fullHeight keeps the unclamped height, so the scroll range is fullHeight - height.
        if (MainCanvas.hasPointerEvents) {
            if (height > GameLoop.screenHeight - MainCanvas.topBarHeight) {
                fullHeight = height;
                height = GameLoop.screenHeight - MainCanvas.topBarHeight;
            }
        } else if (height > GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) {
            fullHeight = height;
            height = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        x = GameLoop.centerX - width / 2;
        y = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1) - height + 15;
        // When clamped, the touch layout moves down by one top bar to match its larger limit; the
        // key layout keeps the value from the line above.
        if (fullHeight > 0) {
            if (MainCanvas.hasPointerEvents) {
                y = GameLoop.screenHeight - MainCanvas.topBarHeight - height + 15;
            } else {
                y = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1) - height + 15;
            }
            scroller = new Scroller(x, y, width, height, fullHeight - height, true);
        }
        for (int i = 0; i < choiceFields.length; ++i) {
            // Rows start 8 pixels below the title area (topPadding + topBarHeight) and step by one
            // row height, matching the label rows drawn in drawWidgets.
            choiceFields[i] = new TextField2(x + 10, y + 8 + (TextField2.getLineHeight() + 18) * i + topPadding + MainCanvas.topBarHeight, width - 20);
            choiceFields[i].setText("");
        }
        if (MainCanvas.hasPointerEvents) {
            closeBtn.configure(x + width - 13, y + 13, MenuPanel.imageSetA, "");
            centerSoftKey = closeBtn;
            okButton.configure(x + width / 2, y + height - Widget.defaultHeight / 2 - 3, null, okButton.label);
            leftSoftKey = okButton;
            // On touch devices the first field gets focus, and the soft keys are saved, only when
            // the touch UI reports ready.
            if (MainCanvas.isTouchUiReady()) {
                choiceFields[0].setActive(true);
                savedCenterSoftKey = centerSoftKey;
                savedLeftSoftKey = leftSoftKey;
            }
        } else {
            rightSoftKey = okButton;
            leftSoftKey = closeBtn;
        }
        if (!MainCanvas.hasPointerEvents) {
            // Key devices always start with the first field focused and its focusTarget as the
            // centre key.
            choiceFields[0].setActive(true);
            centerSoftKey = choiceFields[0].focusTarget;
        }
    }

    @Override
    public final void drawWidgets(Painter g) {
        MainCanvas.translateView(g);
        InterfaceRenderer.drawSlotFrame(g, x, y, width, height, (byte) 2, 4);
        g.setColor(-805042);
        g.fillRoundRect(x + 15, y + 5, width - 25, 16);
        Fonts.titleFont.drawText(g, title, x + width / 2, y + 7, 2);
        int baseY = y + topPadding + MainCanvas.topBarHeight;
        if (scroller != null) {
            if (MainCanvas.hasPointerEvents) {
                // The touch clip leaves out one more top bar than the key clip does, for the OK
                // button row.
                g.setClip(x, baseY - MainCanvas.topBarHeight / 2, width, height - (MainCanvas.topBarHeight << 1) - MainCanvas.topBarHeight / 2);
            } else {
                g.setClip(x, baseY - MainCanvas.topBarHeight / 2, width, height - MainCanvas.topBarHeight - MainCanvas.topBarHeight / 2);
            }
            g.translate(0, -scroller.displayValue);
        }
        if (isMultiChoice) {
            for (int i = 0; i < choiceFields.length; ++i) {
                bodyFont.drawText(g, labels[i], GameLoop.screenWidth / 2, baseY - 5 + i * (TextField2.getLineHeight() + 18), 2);
                choiceFields[i].drawField(g);
            }
            if (descriptionLines != null) {
                // The description starts one row below the last field, in the space setupChoices
                // added to the height.
                int descY = baseY - 5 + choiceFields.length * (TextField2.getLineHeight() + 18);
                for (int j = 0; j < descriptionLines.length; ++j) {
                    Fonts.lineFont.drawText(g, descriptionLines[j], x + 5, descY + j * MainCanvas.lineHeight, 0);
                }
            }
        } else {
            for (int i = 0; i < labels.length; ++i) {
                bodyFont.drawText(g, labels[i], GameLoop.screenWidth / 2, baseY + i * 15 - 5, 2);
            }
            inputField.draw(g);
        }
        if (scroller != null) {
            MainCanvas.translateView(g);
        }
        super.drawPanel(g);
    }

    @Override
    public final void onAction(int action) {
        if (isMultiChoice) {
            for (int i = 0; i < choiceFields.length; ++i) {
                if (choiceFields[i].isFocused()) {
                    choiceFields[i].onKey(action);
                    return;
                }
            }
        } else {
            inputField.onKey(action);
        }
    }

    /**
     * Key navigation runs first, then pointer and hover handling, then the field ticks, so the
     * focus moves before any field animates.
     */
    public final void update() {
        triggerWidget();
        updateHover();
        if (isMultiChoice) {
            if (scroller != null) {
                scroller.update();
            }
            for (int i = 0; i < choiceFields.length; ++i) {
                choiceFields[i].tick();
            }
        } else if (inputField != null) {
            inputField.tick();
            // On key devices the centre soft key is reassigned each frame whenever the field's
            // focusTarget changes.
            if (!MainCanvas.hasPointerEvents && centerSoftKey != inputField.focusTarget) {
                centerSoftKey = inputField.focusTarget;
            }
        }
        super.update();
    }

    @Override
    public final void triggerWidget() {
        if (isMultiChoice) {
            if (MainCanvas.keyActive[8]) {
                for (int i = 0; i < choiceFields.length; ++i) {
                    if (!choiceFields[i].isFocused()) continue;
                    choiceFields[i].setActive(false);
                    if (i < choiceFields.length - 1) {
                        choiceFields[i + 1].setActive(true);
                        if (!MainCanvas.hasPointerEvents) {
                            centerSoftKey = choiceFields[i + 1].focusTarget;
                        }
                        if (scroller != null) {
                            scroller.setValue((i + 1) * (TextField2.getLineHeight() + 18) - height / 4);
                        }
                    } else {
                        choiceFields[0].setActive(true);
                        if (!MainCanvas.hasPointerEvents) {
                            centerSoftKey = choiceFields[0].focusTarget;
                        }
                        if (scroller != null) {
                            scroller.setValue(0);
                        }
                    }
                    break;
                }
                MainCanvas.clearKeyActive(8);
            } else if (MainCanvas.keyActive[2]) {
                for (int i = 0; i < choiceFields.length; ++i) {
                    if (!choiceFields[i].isFocused()) continue;
                    choiceFields[i].setActive(false);
                    if (i > 0) {
                        choiceFields[i - 1].setActive(true);
                        if (!MainCanvas.hasPointerEvents) {
                            centerSoftKey = choiceFields[i - 1].focusTarget;
                        }
                        if (scroller != null) {
                            scroller.setValue((i - 1) * (TextField2.getLineHeight() + 18) - height / 4);
                        }
                    } else {
                        choiceFields[choiceFields.length - 1].setActive(true);
                        if (!MainCanvas.hasPointerEvents) {
                            centerSoftKey = choiceFields[choiceFields.length - 1].focusTarget;
                        }
                        if (scroller != null) {
                            scroller.setValue(scroller.maxValue);
                        }
                    }
                    break;
                }
                MainCanvas.clearKeyActive(2);
            }
        }
        super.triggerWidget();
        refreshSelection();
    }

    @Override
    public final void updateHover() {
        if (isMultiChoice) {
            if (scroller == null) {
                for (int i = 0; i < choiceFields.length; ++i) {
                    choiceFields[i].update();
                }
            } else {
                scroller.handleInput();
                int baseY = y + topPadding + MainCanvas.topBarHeight / 2;
                if (MainCanvas.isPointerWithin(x, baseY, width, height - (MainCanvas.topBarHeight << 1))) {
                    for (int j = 0; j < choiceFields.length; ++j) {
                        choiceFields[j].setOffset(scroller.displayValue);
                    }
                }
            }
        } else if (inputField != null) {
            inputField.update();
        }
        super.updateHover();
    }

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(113);
	    resetPadding();
    }

}
