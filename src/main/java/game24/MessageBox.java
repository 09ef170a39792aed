/*
 * A modal dialog widget that collects one text entry (open) or several labelled entries
 * (openChoices). It sizes and places itself from the screen size, draws itself and routes keys to
 * the focused field. On confirm it sends the entered strings with menuId, then closes the overlay
 * and shows a busy message. One of the two open methods must run before draw, reset or onCommand,
 * since they build the fields and labels. hasChoices picks which of the two paths every later
 * method follows. The padding statics and defaultButton are shared by all instances, and each
 * constructor rewrites them.
 */
package game24;

public final class MessageBox extends BaseWidget {
    public TextField2 inputField;
    private ActionButton closeButton;
    public TextField2[] choiceFields;
    private boolean hasChoices = false;
    private String title;
    private String[] detailLines;
    /**
     * Height reserved at the bottom of the box. In compact layout it is the button height plus 5,
     * so the input field sits above the action button.
     */
    private static int topPadding;
    /**
     * Gap between the top of the box and the first content row, used both in layout and in draw.
     */
    private static int bottomPadding;
    private short menuId;
    private Fonts messageFont = Fonts.defaultFont;
    private static ActionButton defaultButton;
    /**
     * Non-null only when openChoices content is taller than the space on screen.
     */
    private ScrollPhysics scrollBar;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void resetStatics() {
        topPadding = 0;
        bottomPadding = 0;
    }

    public static void cinitclone() {
        IntegerRegistry.register(113);
        resetStatics();
    }

    /**
     * Each construction replaces the shared defaultButton and sets bottomPadding to 15. topPadding
     * changes only in compact layout, so otherwise it keeps its last value.
     */
    public MessageBox() {
        this.closeButton = new ActionButton(GameTexts.closeLabel, -1);
        defaultButton = new ActionButton(GameTexts.doneLabel, 0);
        bottomPadding = 15;
        if (Game.compactLayout) {
            topPadding = ActionButton.defaultHeight + 5;
        }
    }

    /**
     * The action codes match the buttons: closeButton was built with -1 and defaultButton with 0.
     */
    public final void onMove(int i, int i1) {
        Object obj;
        int j;
        switch (i) {
            default:
                break;

            case 0:
                if (this.choiceFields != null) {
                    String as[] = new String[this.choiceFields.length];
                    for (int k = 0; k < this.choiceFields.length; k++)
                        as[k] = this.choiceFields[k].getText();

                    obj = as;
                } else {
                    // With neither choice fields nor an input field, it returns without reaching
                    // super.onMove.
                    if (this.inputField == null)
                        return;
                    j = 1;
                    String as1[] = new String[j];
                    as1[0] = this.inputField.getText();
                    obj = as1;
                }
                // Strings go out in field order, so index k of the array is the answer to label k.
                MessageSender.getInstance().sendStringArray(this.menuId, ((String[]) (obj)));
                Game.closeOverlay();
                Game.showBusy(GameTexts.pleaseWaitMessage, true);
                break;

            // Clears activeDialog if one is set, otherwise secondaryDialog. Both paths then reach
            // super.onMove.
            case -1:
                if (Game.activeDialog != null) {
                    Game.activeDialog = null;
                } else {
                    Game.secondaryDialog = null;
                    break;
                }
                break;
        }
        super.onMove(i, i1);
    }

    /**
     * s is the wrapped message, flag switches the field to style 1 and s1 is the title. menuId is
     * not assigned here.
     */
    public final void open(String s, ActionButton actionbutton, boolean flag, String s1) {
        scrollBar = null;
        hasChoices = false;
        moveImages = null;
        fireImages = null;
        otherImages = null;
        if (actionbutton == null) {
            Game.activeDialog = null;
        }
        // Width is the screen width minus 30, capped at 200. For example, a 176-wide screen gives
        // 146, and a 320-wide screen gives 200.
        width = GameScreen.screenWidth - 30;
        if (width > 200)
            width = 200;
        labels = messageFont.wrap(s, width - 20);
        title = s1;
        // For example, with 3 wrapped lines the height is 10+45+rowHeight+gap, before the paddings
        // are added.
        height = 10 + 15 * labels.length + TextField2.getRowHeight() + Game.gap;
        height += topPadding + bottomPadding;
        x = GameScreen.centerX - width / 2;
        // The box's bottom edge always lands at screenHeight - 2*gap + 15, whatever its height.
        y = (GameScreen.screenHeight - (Game.gap << 1)) - height + 15;
        // The field sits rowHeight+8 above the bottom edge, raised further by topPadding.
        inputField = new TextField2(x + 10, (y + height) - topPadding - (TextField2.getRowHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (flag)
            inputField.setStyle(1);
        inputField.setText("");
        // In compact layout, the action button is centred at the bottom and the close button goes
        // in the top-right corner, mirrored into pvpIcons/pvpButton. Otherwise the field takes
        // focus and fireImages tracks its focus target.
        if (Game.compactLayout) {
            actionbutton.setLabel(x + width / 2, (y + height) - (ActionButton.defaultHeight / 2) - 5, null, actionbutton.label);
            closeButton.setLabel(x + width - 13, y + 13, InfoPanel.skinLeft, "");
            fireImages = closeButton;
            moveImages = actionbutton;
            inputField.hint = s;
            if (Game.isCompactMode())
                inputField.setFocused(true);
            pvpIcons = fireImages;
            pvpButton = moveImages;
        } else {
            otherImages = actionbutton;
            moveImages = closeButton;
            inputField.setFocused(true);
            fireImages = inputField.focusTarget;
        }
    }

    /**
     * One field is made per label. word0 becomes the menu id sent on confirm. A null button falls
     * back to the shared defaultButton, and s1 is optional detail text drawn under the fields. At
     * least one label is needed, since field 0 gets focus.
     */
    public final void openChoices(String as[], String s, short word0, ActionButton actionbutton1, String s1) {
        ActionButton actionbutton = actionbutton1;
        if (actionbutton == null) {
            actionbutton = defaultButton;
        }
        scrollBar = null;
        detailLines = null;
        menuId = word0;
        hasChoices = true;
        moveImages = null;
        fireImages = null;
        otherImages = null;
        width = GameScreen.screenWidth - 30;
        if (width > 160)
            width = 160;
        choiceFields = new TextField2[as.length];
        labels = as;
        title = s;
        // Each row takes rowHeight+18. For example, with rowHeight 20, 3 labels and gap 10, the
        // height is 6+114+10=130 before the paddings.
        height = 6 + (TextField2.getRowHeight() + 18) * labels.length + Game.gap;
        height += topPadding + bottomPadding;
        if (s1 != null && s1.length() > 0) {
            detailLines = Fonts.wrapFont.wrap(s1, width - 10);
            height += Game.lineHeight * detailLines.length;
        }
        // full content height when it does not fit on screen
        int i = 0;
        // The limit is screenHeight - gap in compact layout and screenHeight - 2*gap otherwise.
        // When it is exceeded, i keeps the full height, and i - height becomes the scroll range.
        if (Game.compactLayout) {
            if (height > GameScreen.screenHeight - Game.gap) {
                i = height;
                height = GameScreen.screenHeight - Game.gap;
            }
        } else if (height > GameScreen.screenHeight - (Game.gap << 1)) {
            i = height;
            height = GameScreen.screenHeight - (Game.gap << 1);
        }
        x = GameScreen.centerX - width / 2;
        y = (GameScreen.screenHeight - (Game.gap << 1)) - height + 15;
        // When scrolling, compact layout uses a single gap, so the box reaches lower than the
        // default placement.
        if (i > 0) {
            if (Game.compactLayout) {
                y = (GameScreen.screenHeight - Game.gap) - height + 15;
            } else {
                y = (GameScreen.screenHeight - (Game.gap << 1)) - height + 15;
            }
            scrollBar = new ScrollPhysics(x, y, width, height, i - height, true);
        }
        for (int j = 0; j < choiceFields.length; j++) {
            // Field positions start at y + bottomPadding + gap, matching the content start that
            // draw computes.
            choiceFields[j] = new TextField2(x + 10, y + 8 + (TextField2.getRowHeight() + 18) * j + bottomPadding + Game.gap, width - 20);
            choiceFields[j].setText("");
        }

        if (Game.compactLayout) {
            closeButton.setLabel(x + width - 13, y + 13, InfoPanel.skinLeft, "");
            fireImages = closeButton;
            actionbutton.setLabel(x + width / 2, (y + height) - (ActionButton.defaultHeight / 2) - 3, null, actionbutton.label);
            moveImages = actionbutton;
            if (Game.isCompactMode()) {
                choiceFields[0].setFocused(true);
                pvpIcons = fireImages;
                pvpButton = moveImages;
            }
        } else {
            otherImages = actionbutton;
            moveImages = closeButton;
        }
        // Outside compact layout, focus always starts on field 0, and the focus target goes into
        // fireImages.
        if (!Game.compactLayout) {
            choiceFields[0].setFocused(true);
            fireImages = choiceFields[0].focusTarget;
        }
    }

    public final void draw(Painter g) {
        Game.drawBackground(g);
        // The title bar is a filled rounded strip with the title centred on it.
        InterfaceDrawer.drawSlotFrame(g, x, y, width, height, (byte) 2, 4);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(x + 15, y + 5, width - 25, 16);
        Fonts.bodyFont.drawText(g, title, x + width / 2, y + 7, 2);
        // i is the first content row. Both branches below offset their text from it.
        int i = (y + bottomPadding) + Game.gap;
        // The clip leaves out the title and bottom margins. The translate then moves all content
        // up by the scroll offset.
        if (scrollBar != null) {
            if (Game.compactLayout) {
                g.setClip(x, i - Game.gap / 2, width, (height - (Game.gap << 1)) - Game.gap / 2);
            } else {
                g.setClip(x, i - Game.gap / 2, width, (height - Game.gap) - Game.gap / 2);
            }
            g.translate(0, -scrollBar.targetOffset);
        }
        if (hasChoices) {
            for (int j = 0; j < choiceFields.length; j++) {
                messageFont.drawText(g, labels[j], GameScreen.screenWidth / 2, i - 5 + j * (TextField2.getRowHeight() + 18), 2);
                choiceFields[j].drawChoice(g);
            }

            if (detailLines != null) {
                int k = i - 5 + choiceFields.length * (TextField2.getRowHeight() + 18);
                for (int i1 = 0; i1 < detailLines.length; i1++)
                    Fonts.smallFont.drawText(g, detailLines[i1], x + 5, k + i1 * Game.lineHeight, 0);

            }
        } else {
            for (int l = 0; l < labels.length; l++)
                messageFont.drawText(g, labels[l], GameScreen.screenWidth / 2, i + l * 15 - 5, 2);

            inputField.draw(g);
        }
        if (scrollBar != null) {
            Game.drawBackground(g);
        }
        // Buttons are drawn last so they stay on top of the content and unscrolled.
        super.drawButtons(g);
    }

    /**
     * A key goes only to the first focused choice field. If none is focused, the key is dropped.
     */
    public final void onCommand(int i) {
        if (hasChoices) {
            for (int j = 0; j < choiceFields.length; j++) {
                if (choiceFields[j].isFocused()) {
                    choiceFields[j].handleKey(i);
                    return;
                }
            }

        } else {
            inputField.handleKey(i);
        }
    }

    /**
     * Runs once per update, in this order: focus navigation, then arrows and scroll input, then
     * scrolling and field updates, then the base widget.
     */
    public final void reset() {
        activateSlot();
        drawArrows();
        if (hasChoices) {
            if (scrollBar != null)
                scrollBar.step();
            for (int i = 0; i < choiceFields.length; i++)
                choiceFields[i].update();

        } else
        if (inputField != null) {
            inputField.update();
            // The field's focus target can change while it updates, so fireImages is re-synced
            // outside compact layout.
            if (!Game.compactLayout)
                if (fireImages != inputField.focusTarget) {
                    fireImages = inputField.focusTarget;
                }
        }
        super.reset();
    }

    /**
     * Key 8 moves focus to the next field and wraps to the first. Key 2 moves to the previous
     * field and wraps to the last. Each scrolls so the new row sits about a quarter of the height
     * from the top.
     */
    public final void activateSlot() {
        if (hasChoices) {
            if (Game.keyStates[8]) {
                for (int i = 0; i < choiceFields.length; i++) {
                    if (choiceFields[i].isFocused()) {
                        choiceFields[i].setFocused(false);
                        if (i < choiceFields.length - 1) {
                            choiceFields[i + 1].setFocused(true);
                            if (!Game.compactLayout) {
                                fireImages = choiceFields[i + 1].focusTarget;
                            }
                            if (scrollBar != null)
                                scrollBar.setOffset((i + 1) * (TextField2.getRowHeight() + 18) - height / 4);
                        } else {
                            choiceFields[0].setFocused(true);
                            if (!Game.compactLayout) {
                                fireImages = choiceFields[0].focusTarget;
                            }
                            if (scrollBar != null)
                                scrollBar.setOffset(0);
                        }
                        break;
                    }
                }

                // The key is consumed even when no field had focus, so it is not handled twice.
                Game.consumeKey(8);
            } else if (Game.keyStates[2]) {
                for (int j = 0; j < choiceFields.length; j++) {
                    if (choiceFields[j].isFocused()) {
                        choiceFields[j].setFocused(false);
                        if (j > 0) {
                            choiceFields[j - 1].setFocused(true);
                            if (!Game.compactLayout) {
                                fireImages = choiceFields[j - 1].focusTarget;
                            }
                            if (scrollBar != null)
                                scrollBar.setOffset((j - 1) * (TextField2.getRowHeight() + 18) - height / 4);
                        } else {
                            choiceFields[choiceFields.length - 1].setFocused(true);
                            if (!Game.compactLayout) {
                                fireImages = choiceFields[choiceFields.length - 1].focusTarget;
                            }
                            if (scrollBar != null)
                                scrollBar.setOffset(scrollBar.maxOffset);
                        }
                        break;
                    }
                }

                Game.consumeKey(2);
            }
        }
        super.activateSlot();
        refresh();
    }

    public final void drawArrows() {
        if (hasChoices) {
            if (scrollBar == null) {
                for (int i = 0; i < choiceFields.length; i++)
                    choiceFields[i].drawArrows();

            } else {
                // With scrolling, the offset is pushed to every field only while the hit test
                // falls inside the content area, so each field can align its own position.
                scrollBar.updateX();
                int j = y + bottomPadding + Game.gap / 2;
                int k = height - (Game.gap << 1);
                if (Game.hitTest(x, j, width, k)) {
                    for (int l = 0; l < choiceFields.length; l++)
                        choiceFields[l].setScrollOffset(scrollBar.targetOffset);

                }
            }
        } else if (inputField != null)
            inputField.drawArrows();
        super.drawArrows();
    }

    /**
     * Resets the shared paddings and drops the shared default button. The next constructor
     * recreates it.
     */
    public static void clears() {
        topPadding = bottomPadding = 0;
        defaultButton = null;
    }
}
