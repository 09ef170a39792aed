/*
 * Shows a bottom-anchored modal popup that asks for text: either one line under a wrapped message,
 * or one entry per labelled choice. showMessage and showChoices compute the frame geometry and
 * build ScrollBar3 input rows. paint, update, onSelect and useQuickItem then read those labels,
 * fields and the multiChoice flag each frame. A press with id 0 collects the field texts into a
 * string array and hands it to PacketSender3 under actionId, then closes all popups and shows a
 * wait toast; id -1 dismisses the popup. Touch and key-driven layouts differ in where buttons sit
 * and which widget slots they fill.
 */
package game17;

public final class PopupPrompt extends MenuLayout {
    /**
     * One input row per choice, in choice order; set by showChoices and read by onMouseDown
     * whenever non-null.
     */
    public ScrollBar3[] choiceFields;

    /**
     * Non-null only when showChoices content is taller than the screen allows; its target is the
     * vertical scroll offset used by paint and updateWidgets.
     */
    private ScrollState scrollBar;
    public ScrollBar3 inputField;

    private Widget closeButton;
    private String title;
    private String[] hintLines;

    /**
     * Shared by all instances: room reserved below the fields for touch buttons, left at 0 without
     * touch input; set by the constructor and zeroed by resetCounters and clears.
     */
    private static int topPadding;
    /**
     * Height reserved for the title bar, 15 after construction; layout and paint offset every row
     * by it.
     */
    private static int titleHeight;
    private Fonts font = Fonts.baseFont;
    /**
     * Fallback done button for showChoices; static, so each new PopupPrompt replaces it.
     */
    private static Widget defaultButton;
    /**
     * Sent with the entered strings on submit; only showChoices sets it, and showMessage leaves it
     * unchanged.
     */
    private short actionId;
    /**
     * Selects choice mode in layout, paint, update and key routing; false means single-field
     * message mode.
     */
    private boolean multiChoice = false;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void resetCounters() {
        topPadding = 0;
        titleHeight = 0;
    }

    public static void cinitclone() {
        Loader.addValue(113);
        resetCounters();
    }

    public PopupPrompt() {
        super();
        // Built with ids -1 and 0, the two values onMouseDown handles.
        closeButton = new Widget(UiStrings.closeLabel, -1);
        defaultButton = new Widget(UiStrings.doneLabel, 0);
        titleHeight = 15;
        // Touch layouts reserve one widget height plus 5 px for a button row below the fields.
        if (GameCanvas2.touchEnabled) {
            topPadding = Widget.defaultHeight + 5;
        }
    }

    public final void onMouseDown(int _a, int _b) {
        switch (_a) {
            case -1:
                // Dismisses only the topmost layer: the overlay popup if one is open, otherwise
                // the sub popup.
                if (GameCanvas2.overlayPopup != null) {
                    GameCanvas2.overlayPopup = null;
                } else {
                    GameCanvas2.subPopup = null;
                }
                break;
            case 0:
                String[] _values;
                // Choice fields take precedence over the single input field; with neither present
                // nothing is sent and the base handler is skipped too.
                if (choiceFields != null) {
                    _values = new String[choiceFields.length];
                    for (int _i = 0; _i < choiceFields.length; _i++) {
                        _values[_i] = choiceFields[_i].getText();
                    }
                } else {
                    if (inputField == null) {
                        return;
                    }
                    _values = new String[1];
                    _values[0] = inputField.getText();
                }
                // The array keeps field order, so index i carries the text typed under choice i.
                PacketSender3.getInstance().sendStringArray(actionId, _values);
                GameCanvas2.closeAllPopups();
                GameCanvas2.showToast(UiStrings.pleaseWaitMessage, true);
                break;
            default:
                break;
        }
        super.onMouseDown(_a, _b);
    }

    public final void showMessage(String _text, Widget _submitWidget, boolean _numericOnly, String _title) {
        scrollBar = null;
        multiChoice = false;
        moveImages = null;
        fireImages = null;
        otherImages = null;
        // A message with no submit widget also drops any overlay popup.
        if (_submitWidget == null) {
            GameCanvas2.overlayPopup = null;
        }

        // Width is the screen width minus 30, capped at 200: a 176 px screen gives 146, and a 240
        // px screen gives 200.
        itemWidth = TouchGameCanvas.screenWidth - 30;
        if (itemWidth > 200) {
            itemWidth = 200;
        }

        // Text wraps 20 px narrower than the frame, leaving 10 px on each side.
        labels = font.wrap(_text, itemWidth - 20);
        title = _title;

        // Height is 15 px per wrapped line, plus 10, one input row and the margin, then touch
        // padding and title height; for example, 3 lines contribute 45.
        itemHeight = 15 * labels.length + 10 + ScrollBar3.getRowHeight() + GameCanvas2.screenMargin;
        itemHeight += topPadding;
        itemHeight += titleHeight;
        itemX = TouchGameCanvas.centerX - itemWidth / 2;
        // Anchors the frame's bottom edge two margins minus 15 px above the screen bottom, so
        // taller content grows upward.
        itemY = TouchGameCanvas.screenHeight - 2 * GameCanvas2.screenMargin - itemHeight + 15;

        // The input row sits one row height plus 8 px above the touch padding.
        inputField = new ScrollBar3(itemX + 10, itemY + itemHeight - topPadding - (ScrollBar3.getRowHeight() + 8), itemWidth - 20);
        inputField.setMaxLength(100);
        if (_numericOnly) {
            inputField.setInputType(1);
        }
        inputField.setText("");
        if (GameCanvas2.touchEnabled) {
            // Touch layout centres the submit widget at the bottom and places the close button 13
            // px inside the top-right corner; _submitWidget is set up directly here, so it must be
            // non-null.
            _submitWidget.setup(itemX + itemWidth / 2, itemY + itemHeight - Widget.defaultHeight / 2 - 5, null, _submitWidget.label);
            closeButton.setup(itemX + itemWidth - 13, itemY + 13, HudPanel.frameTop, "");
            fireImages = closeButton;
            moveImages = _submitWidget;
            inputField.prompt = _text;

            if (GameCanvas2.isTouchControlOn()) {
                inputField.setFocused(true);
            }

            // Touch mode mirrors the two buttons into pvpIcons and savedWidget, then returns
            // before the key-mode slot assignment below.
            pvpIcons = fireImages;
            savedWidget = moveImages;
            return;
        }
        // Key layout puts the submit widget in otherImages, the close button in moveImages and the
        // input's own widget in fireImages, and update keeps it pointing there.
        otherImages = _submitWidget;
        moveImages = closeButton;
        inputField.setFocused(true);
        fireImages = inputField.widget;
    }

    public final void showChoices(String[] _choices, String _title, short _actionId, Widget _doneWidget, String _hint) {
        // A null done widget falls back to the shared static defaultButton.
        if (_doneWidget == null) {
            _doneWidget = defaultButton;
        }
        scrollBar = null;
        hintLines = null;
        actionId = _actionId;
        multiChoice = true;
        moveImages = null;
        fireImages = null;
        otherImages = null;
        itemWidth = TouchGameCanvas.screenWidth - 30;
        if (itemWidth > 160) {
            itemWidth = 160;
        }

        // Each choice string becomes the label above its own input row, so there are exactly
        // _choices.length rows.
        choiceFields = new ScrollBar3[_choices.length];
        labels = _choices;
        title = _title;

        // Each row takes its row height plus 18 px for the label; with a 20 px row and 3 choices
        // that is 114, plus 6, the margin, touch padding and title height.
        itemHeight = 3 + 3 + (ScrollBar3.getRowHeight() + 18) * labels.length + GameCanvas2.screenMargin;
        itemHeight += topPadding + titleHeight;
        // Hint text wraps 10 px narrower than the frame and adds one lineHeight per wrapped line.
        if (_hint != null && _hint.length() > 0) {
            hintLines = Fonts.hintFont.wrap(_hint, itemWidth - 10);
            itemHeight += GameCanvas2.lineHeight * hintLines.length;
        }

        // Content taller than the screen is clipped and made scrollable
        int _scrollableHeight = 0;
        if (GameCanvas2.touchEnabled) {
            // Touch screens allow the frame up to one margin less than the screen height, and key
            // screens two margins less.
            if (itemHeight > TouchGameCanvas.screenHeight - GameCanvas2.screenMargin) {
                _scrollableHeight = itemHeight;
                itemHeight = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin;
            }
        } else if (itemHeight > TouchGameCanvas.screenHeight - 2 * GameCanvas2.screenMargin) {
            _scrollableHeight = itemHeight;
            itemHeight = TouchGameCanvas.screenHeight - 2 * GameCanvas2.screenMargin;
        }

        itemX = TouchGameCanvas.centerX - itemWidth / 2;
        itemY = TouchGameCanvas.screenHeight - 2 * GameCanvas2.screenMargin - itemHeight + 15;

        // The scroll range is the overflow: 400 px of content on a 320 px touch screen with a 10
        // px margin is cut to 310, giving a range of 90 and itemY = 320 - 10 - 310 + 15 = 15.
        if (_scrollableHeight > 0) {
            if (GameCanvas2.touchEnabled) {
                itemY = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - itemHeight + 15;
            } else {
                itemY = TouchGameCanvas.screenHeight - 2 * GameCanvas2.screenMargin - itemHeight + 15;
            }
            scrollBar = new ScrollState(itemX, itemY, itemWidth, itemHeight, _scrollableHeight - itemHeight, true);
        }

        for (int _i = 0; _i < choiceFields.length; _i++) {
            // Rows start 8 px below the title area and step by row height plus 18 px, matching
            // label positions in paint and scroll targets in useQuickItem.
            choiceFields[_i] = new ScrollBar3(itemX + 10, itemY + 8 + (ScrollBar3.getRowHeight() + 18) * _i + titleHeight + GameCanvas2.screenMargin, itemWidth - 20);
            choiceFields[_i].setText("");
        }

        if (GameCanvas2.touchEnabled) {
            closeButton.setup(itemX + itemWidth - 13, itemY + 13, HudPanel.frameTop, "");
            fireImages = closeButton;
            _doneWidget.setup(itemX + itemWidth / 2, itemY + itemHeight - Widget.defaultHeight / 2 - 3, null, _doneWidget.label);
            moveImages = _doneWidget;
            // This branch and the key branch below both focus choiceFields[0], so at least one
            // choice is needed.
            if (GameCanvas2.isTouchControlOn()) {
                choiceFields[0].setFocused(true);
                pvpIcons = fireImages;
                savedWidget = moveImages;
            }
        } else {
            otherImages = _doneWidget;
            moveImages = closeButton;
        }

        // Key mode always focuses the first row and routes fireImages to its widget.
        if (!GameCanvas2.touchEnabled) {
            choiceFields[0].setFocused(true);
            fireImages = choiceFields[0].widget;
        }
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawSlotFrame(g, itemX, itemY, itemWidth, itemHeight, (byte) 2, 4);
        g.setColor(-805042);
        g.fillRoundRect(itemX + 15, itemY + 5, itemWidth - 25, 16);
        Fonts.titleFont.drawText(g, title, itemX + itemWidth / 2, itemY + 7, 2);

        // Content top below the title; labels are drawn 5 px above each row from here.
        int _top = itemY + titleHeight + GameCanvas2.screenMargin;

        // When scrolling, the clip is set to the content area, with extra bottom margin on touch
        // screens for the done button, and drawing is shifted up by the scroll target.
        if (scrollBar != null) {
            if (GameCanvas2.touchEnabled) {
                g.setClipArea(itemX, _top - GameCanvas2.screenMargin / 2, itemWidth, itemHeight - 2 * GameCanvas2.screenMargin - GameCanvas2.screenMargin / 2);
            } else {
                g.setClipArea(itemX, _top - GameCanvas2.screenMargin / 2, itemWidth, itemHeight - GameCanvas2.screenMargin - GameCanvas2.screenMargin / 2);
            }
            g.translate(0, -scrollBar.target);
        }

        if (multiChoice) {
            for (int _i = 0; _i < choiceFields.length; _i++) {
                font.drawText(g, labels[_i], TouchGameCanvas.screenWidth / 2, _top - 5 + _i * (ScrollBar3.getRowHeight() + 18), 2);
                choiceFields[_i].drawRow(g);
            }
            if (hintLines != null) {
                // Hint lines start right after the last row and are left-aligned 5 px inside the
                // frame.
                int _hintY = _top - 5 + choiceFields.length * (ScrollBar3.getRowHeight() + 18);
                for (int _h = 0; _h < hintLines.length; _h++) {
                    Fonts.detailFont.drawText(g, hintLines[_h], itemX + 5, _hintY + _h * GameCanvas2.lineHeight, 0);
                }
            }
        } else {
            for (int _i2 = 0; _i2 < labels.length; _i2++) {
                font.drawText(g, labels[_i2], TouchGameCanvas.screenWidth / 2, _top + _i2 * 15 - 5, 2);
            }
            inputField.draw(g);
        }

        // The scroll shift is undone so the frame buttons drawn by paintControls stay fixed.
        if (scrollBar != null) {
            GameCanvas2.resetTranslation(g);
        }
        super.paintControls(g);
    }

    public final void onSelect(int _c) {
        // Keys go only to the first focused row; if no row is focused the key is dropped.
        if (multiChoice) {
            for (int _i = 0; _i < choiceFields.length; _i++) {
                if (choiceFields[_i].isFocused()) {
                    choiceFields[_i].handleKey(_c);
                    return;
                }
            }
        } else {
            inputField.handleKey(_c);
        }
    }

    /**
     * Key navigation runs first, then widget hit-testing, then per-field updates, then the base
     * class.
     */
    public final void update() {
        useQuickItem();
        updateWidgets();
        if (multiChoice) {
            if (scrollBar != null) {
                scrollBar.updateSecondary();
            }
            for (int _i = 0; _i < choiceFields.length; _i++) {
                choiceFields[_i].update();
            }
        } else if (inputField != null) {
            inputField.update();
            if (!GameCanvas2.touchEnabled && fireImages != inputField.widget) {
                fireImages = inputField.widget;
            }
        }
        super.update();
    }

    public final void useQuickItem() {
        if (multiChoice) {
            int _i;
            // Key flag 8 moves focus to the next row, wrapping from last to first; flag 2 below
            // moves back, wrapping to the last.
            if (GameCanvas2.keyJustPressed[8]) {
                for (_i = 0; _i < choiceFields.length; _i++) {
                    if (choiceFields[_i].isFocused()) {
                        choiceFields[_i].setFocused(false);
                        if (_i < choiceFields.length - 1) {
                            choiceFields[_i + 1].setFocused(true);
                            if (!GameCanvas2.touchEnabled) {
                                fireImages = choiceFields[_i + 1].widget;
                            }
                            if (scrollBar != null) {
                                // Scrolls so the new row sits about a quarter of the frame height
                                // from the top: with 38 px per row, row 3 and itemHeight 200 give
                                // 114 - 50 = 64.
                                scrollBar.setPosition((_i + 1) * (ScrollBar3.getRowHeight() + 18) - itemHeight / 4);
                            }
                        } else {
                            choiceFields[0].setFocused(true);
                            if (!GameCanvas2.touchEnabled) {
                                fireImages = choiceFields[0].widget;
                            }
                            if (scrollBar != null) {
                                scrollBar.setPosition(0);
                            }
                        }
                        break;
                    }
                }
                // The flag is cleared even when no row was focused, so the press is consumed here.
                GameCanvas2.clearKeyJustPressed(8);
            } else if (GameCanvas2.keyJustPressed[2]) {
                for (_i = 0; _i < choiceFields.length; _i++) {
                    if (choiceFields[_i].isFocused()) {
                        choiceFields[_i].setFocused(false);
                        if (_i > 0) {
                            choiceFields[_i - 1].setFocused(true);
                            if (!GameCanvas2.touchEnabled) {
                                fireImages = choiceFields[_i - 1].widget;
                            }
                            if (scrollBar != null) {
                                scrollBar.setPosition((_i - 1) * (ScrollBar3.getRowHeight() + 18) - itemHeight / 4);
                            }
                        } else {
                            choiceFields[choiceFields.length - 1].setFocused(true);
                            if (!GameCanvas2.touchEnabled) {
                                fireImages = choiceFields[choiceFields.length - 1].widget;
                            }
                            if (scrollBar != null) {
                                // Wrapping to the last row jumps to the end of the scroll range.
                                scrollBar.setPosition(scrollBar.maxPosition);
                            }
                        }
                        break;
                    }
                }
                GameCanvas2.clearKeyJustPressed(2);
            }
        }

        super.useQuickItem();
        refreshSelection();
    }

    public final void updateWidgets() {
        if (multiChoice) {
            if (scrollBar == null) {
                for (int _i = 0; _i < choiceFields.length; _i++) {
                    choiceFields[_i].updateSelf();
                }
            } else {
                // With scrolling, rows get the current scroll offset only while the pointer is
                // inside the content area.
                scrollBar.updatePrimary();
                int _top = itemY + titleHeight + GameCanvas2.screenMargin / 2;
                if (GameCanvas2.isPointerIn(itemX, _top, itemWidth, itemHeight - 2 * GameCanvas2.screenMargin)) {
                    for (int _i = 0; _i < choiceFields.length; _i++) {
                        choiceFields[_i].setOffset(scrollBar.target);
                    }
                }
            }
        } else if (inputField != null) {
            inputField.updateSelf();
        }
        super.updateWidgets();
    }

    /**
     * Resets the shared statics and drops defaultButton until the next constructor creates a new
     * one.
     */
    public static void clears() {
        topPadding = 0;
        titleHeight = 0;
        defaultButton = null;
    }
}
