/*
 * A modal dialog that asks the user either for one line of text (showInput) or for a list of
 * labelled text fields (showChoices), chosen by listMode. One of the show methods must run first,
 * because it builds the fields, positions the dialog and assigns the soft keys that tick, paint
 * and the input handlers then use. Each tick runs handleKeyPress (focus cycling with scroll
 * tracking), then handleHover (pointer routing), then the field updates. Pressing the button with
 * action 0 sends the entered texts under choiceId through MessageSender and closes every dialog.
 * The static headerHeight and topPadding are shared layout offsets that the constructor sets and
 * the static reset methods zero.
 */
package game21;

public final class PromptDialog extends Menu
{
    private boolean listMode = false;
    public Config inputField;
    public Config[] optionFields;
    private SliderState scrollBar;
    private String title;
    private String[] messageLines;
    private Fonts font = Fonts.normalFont;
    private Widget closeButton;
    /**
     * Vertical offset reserved for the title strip; it is set to 15 by the constructor and zeroed
     * by resetStatics, so layout done before any instance exists gets 0.
     */
    private static int headerHeight;
    /**
     * Extra space at the bottom for the on-screen button; it is set only on pointer devices, so on
     * key-only devices it stays at the 0 left by resetStatics.
     */
    private static int topPadding;
    /**
     * Sent with the entered values so the receiver can tell which choice list they answer; only
     * showChoices assigns it.
     */
    private short choiceId;
    /**
     * Static, so each new instance replaces the shared fallback button that showChoices uses when
     * it gets no close button.
     */
    private static Widget defaultButton;

    public PromptDialog()
    {
        super();
        // The action ids -1 and 0 given here are the cases that onPress handles.
        this.closeButton = new Widget(TextResources.CloseLabel, -1);
        defaultButton = new Widget(TextResources.DoneLabel, 0);
        PromptDialog.headerHeight = 15;

        if (MainCanvas.hasPointerEvents)
            PromptDialog.topPadding = Widget.defaultBoxHeight + 5;
    }

    public final void onPress(final int actionId, int x)
    {
        switch (actionId)
        {
        case 0: // Done button
            String[] workaround;
            int i;

            // Option fields take precedence: when they exist their texts are sent in array order,
            // otherwise the single input text is sent as a one-element array; with neither,
            // nothing is sent and super.onPress is skipped.
            if (this.optionFields != null)
            {
                workaround = new String[this.optionFields.length];

                for (i = 0; i < this.optionFields.length; i++)
                    workaround[i] = this.optionFields[i].getText();
            }
            else
            {
                if (this.inputField == null)
                    return;

                workaround = new String[1];
                workaround[0] = this.inputField.getText();
            }

            // Send the entered values then reset dialog:
            MessageSender.getInstance().sendShortStringArray((short) this.choiceId, workaround);
            MainCanvas.closeAllDialogs();
            MainCanvas.showNotice(TextResources.PleaseWaitMessage, true);
            break;

        case -1: // Close button
            // Only the top-level dialog is dropped when one is open; a sub-dialog is cleared only
            // when no main dialog remains.
            if (MainCanvas.dialog != null)
                MainCanvas.dialog = null;
            else
                MainCanvas.subDialog = null;

            break;
        }
        
        super.onPress(actionId, x);
    }

    public final void showInput(final String promptText, Widget okLabel, final boolean selectedPrompt, final String inputText)
    {
        this.scrollBar = null;
        this.listMode = false;
        this.leftSoftKey = null;
        this.rightSoftKey = null;
        this.centerSoftKey = null;

        // A null label clears the canvas's main dialog slot; the pointer branch below still
        // dereferences okLabel.
        if (okLabel == null)
            MainCanvas.dialog = null;
        
        // Width is 30 pixels under the screen width, capped at 200; a 240-pixel screen gives 210,
        // capped to 200.
        this.width = GameCanvas.screenWidth - 30;

        if (this.width > 200)
            this.width = 200;

        this.labels = this.font.wrap(promptText, this.width - 20);
        this.title = inputText;
        // Height stacks a 10-pixel margin, 15 pixels per wrapped prompt line, one field and the
        // canvas header, then the padding and title strip; the y below anchors the dialog's bottom
        // edge at twice the header height minus 15 above the screen's bottom edge.
        this.height = 10 + 15 * this.labels.length + Config.fieldHeight() + MainCanvas.headerHeight;
        this.height += PromptDialog.topPadding + PromptDialog.headerHeight;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1) - this.height + 15;
        // The field sits at the bottom of the dialog, above topPadding and 8 pixels of margin,
        // inset 10 pixels on each side.
        this.inputField = new Config(this.x + 10, this.y + this.height - PromptDialog.topPadding - (Config.fieldHeight() + 8), this.width - 20);
        this.inputField.setMaxLength(100);

        if (selectedPrompt)
            this.inputField.setInputMode(1);

        this.inputField.setText("");

        // Pointer devices get a centred OK button and a close icon in the top-right corner, saved
        // so the base menu can restore them; key-only devices use the centre key for OK, the left
        // key for close and the field's own soft key on the right.
        if (MainCanvas.hasPointerEvents)
        {
            okLabel.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultBoxHeight / 2 - 5, null, okLabel.text);
            this.closeButton.configure(this.x + this.width - 13, this.y + 13, Icons.closeIcon, "");
            this.rightSoftKey = this.closeButton;
            this.leftSoftKey = okLabel;
            this.inputField.label = promptText;

            if (MainCanvas.isVirtualKeysAllowed())
                this.inputField.setFocused(true);

            this.savedRightSoftKey = this.rightSoftKey;
            this.savedLeftSoftKey = this.leftSoftKey;
        }
        else
        {
            this.centerSoftKey = okLabel;
            this.leftSoftKey = this.closeButton;
            this.inputField.setFocused(true);
            this.rightSoftKey = this.inputField.softKey;
        }
    }

    public final void showChoices(final String[] choiceList, final String choiceTitle, final short choiceId, Widget closeButton, final String title)
    {
        int maxHeight;

        if (closeButton == null)
            closeButton = defaultButton;

        this.scrollBar = null;
        this.messageLines = null;
        this.choiceId = choiceId;
        this.listMode = true;
        this.leftSoftKey = null;
        this.rightSoftKey = null;
        this.centerSoftKey = null;
        this.width = GameCanvas.screenWidth - 30;

        // Same width rule as showInput but capped at 160; a 176-pixel screen gives 146.
        if (this.width > 160)
            this.width = 160;

        this.optionFields = new Config[choiceList.length];
        this.labels = choiceList;
        this.title = choiceTitle;
        // Each option row takes a field plus 18 pixels; with fieldHeight 20, three options and a
        // 20-pixel header this is 38*3+6+20 = 140 before padding and title.
        this.height = (Config.fieldHeight() + 18) * this.labels.length + 6 + MainCanvas.headerHeight;
        this.height += PromptDialog.topPadding + PromptDialog.headerHeight;
        maxHeight = 0;

        // A non-empty title is wrapped in the small font and adds one rowHeight per line; null or
        // empty adds nothing.
        if (title != null && title.length() > 0)
        {
            this.messageLines = Fonts.smallFont.wrap(title, this.width - 10);
            this.height += MainCanvas.rowHeight * this.messageLines.length;
        }

        // If the content exceeds the available height (one header less on pointer devices, two
        // otherwise), the full height is kept in maxHeight and the visible height is clamped; a
        // non-zero maxHeight then turns on scrolling.
        if (MainCanvas.hasPointerEvents)
        {
            if (this.height > GameCanvas.screenHeight - MainCanvas.headerHeight)
            {
                maxHeight = this.height;
                this.height = GameCanvas.screenHeight - MainCanvas.headerHeight;
            }
        }
        else if (this.height > GameCanvas.screenHeight - (MainCanvas.headerHeight << 1))
        {
            maxHeight = this.height;
            this.height = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
        }

        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1) - this.height + 15;

        if (maxHeight > 0)
        {
            if (MainCanvas.hasPointerEvents)
                this.y = GameCanvas.screenHeight - MainCanvas.headerHeight - this.height + 15;
            else
                this.y = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1) - this.height + 15;

            // The scroll range is the hidden part, maxHeight minus the visible height.
            this.scrollBar = new SliderState(this.x, this.y, this.width, this.height, maxHeight - this.height, true);
        }

        for (int m = 0; m < this.optionFields.length; m++)
        {
            // Fields are laid out in unscrolled coordinates; scrolling is applied later by
            // translation in paint and by the offset passed in handleHover.
            this.optionFields[m] = new Config(this.x + 10, this.y + 8 + (Config.fieldHeight() + 18) * m + PromptDialog.headerHeight + MainCanvas.headerHeight, this.width - 20);
            this.optionFields[m].setText("");
        }

        if (MainCanvas.hasPointerEvents)
        {
            this.closeButton.configure(this.x + this.width - 13, this.y + 13, Icons.closeIcon, "");
            this.rightSoftKey = this.closeButton;
            closeButton.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultBoxHeight / 2 - 3, null, closeButton.text);
            this.leftSoftKey = closeButton;

            if (MainCanvas.isVirtualKeysAllowed())
            {
                // On pointer devices the first field is focused only when virtual keys are
                // allowed, and the soft keys are saved only in that case too.
                this.optionFields[0].setFocused(true);
                this.savedRightSoftKey = this.rightSoftKey;
                this.savedLeftSoftKey = this.leftSoftKey;
            }
        }
        else
        {
            this.centerSoftKey = closeButton;
            this.leftSoftKey = this.closeButton;
        }

        // Key-only devices always start on the first field, with its soft key shown on the right;
        // an empty choice list would fail here.
        if (!MainCanvas.hasPointerEvents)
        {
            this.optionFields[0].setFocused(true);
            this.rightSoftKey = this.optionFields[0].softKey;
        }
    }

    public final void paint(Painter painter)
    {
        MainCanvas.resetClip(painter);
        PanelRenderer.drawPanel(painter, this.x, this.y, this.width, this.height, (byte) 2, 4);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
        Fonts.titleFont.draw(painter, this.title, this.x + this.width / 2, this.y + 7, 2);
        // Top of the content area, below the title strip and the header; all rows are drawn
        // relative to it.
        final int topPos = this.y + PromptDialog.headerHeight + MainCanvas.headerHeight;

        // When scrolling, drawing is clipped to the area between the title and the button strip,
        // and the canvas is shifted up by the current scroll target.
        if (this.scrollBar != null)
        {
            if (MainCanvas.hasPointerEvents)
                painter.setClip(this.x, topPos - MainCanvas.headerHeight / 2, this.width, this.height - (MainCanvas.headerHeight << 1) - MainCanvas.headerHeight / 2);
            else
                painter.setClip(this.x, topPos - MainCanvas.headerHeight / 2, this.width, this.height - MainCanvas.headerHeight - MainCanvas.headerHeight / 2);

            painter.translate(0, -this.scrollBar.target);
        }

        int n;

        if (this.listMode)
        {
            for (int n3 = 0; n3 < this.optionFields.length; n3++)
            {
                this.font.draw(painter, this.labels[n3], GameCanvas.screenWidth / 2, topPos - 5 + n3 * (Config.fieldHeight() + 18), 2);
                this.optionFields[n3].paintOption(painter);
            }

            if (this.messageLines != null)
            {
                // The message lines start one row step below the last option, matching the height
                // added for them in showChoices.
                n = topPos - 5 + this.optionFields.length * (Config.fieldHeight() + 18);

                for (int n4 = 0; n4 < this.messageLines.length; n4++)
                    Fonts.messageFont.draw(painter, this.messageLines[n4], this.x + 5, n + n4 * MainCanvas.rowHeight, 0);
            }
        }
        else
        {
            for (int n2 = 0; n2 < this.labels.length; n2++)
                this.font.draw(painter, this.labels[n2], GameCanvas.screenWidth / 2, topPos + n2 * 15 - 5, 2);

            this.inputField.paint(painter);
        }

        if (this.scrollBar != null)
            MainCanvas.resetClip(painter);

        super.paintButtons(painter);
    }

    public final void onSelect(final int keyCode)
    {
        if (this.listMode)
        {
            // The key goes only to the first focused field; if none is focused it is dropped.
            for (int i = 0; i < this.optionFields.length; i++)
            {
                if (this.optionFields[i].isFocused())
                {
                    this.optionFields[i].onKey(keyCode);
                    return;
                }
            }
        }
        else
        {
            this.inputField.onKey(keyCode);
        }
    }

    public final void tick()
    {
        this.handleKeyPress();
        this.handleHover();

        if (this.listMode)
        {
            if (this.scrollBar != null)
                this.scrollBar.sampleMain();

            for (int i = 0; i < this.optionFields.length; i++)
                this.optionFields[i].update();
        }
        else if (this.inputField != null)
        {
            this.inputField.update();

            // The input field can change its soft key while it updates, so on key-only devices the
            // right soft key is resynced every tick.
            if (!MainCanvas.hasPointerEvents && this.rightSoftKey != this.inputField.softKey)
                this.rightSoftKey = this.inputField.softKey;
        }

        super.tick();
    }

    public final void handleKeyPress()
    {
        int i;
        int n;

        if (this.listMode)
        {
            // Key index 8 moves focus forward and index 2 backward, each wrapping at the ends; the
            // key is cleared afterwards so it acts once per press.
            if (MainCanvas.keyPressed[8])
            {
                for (i = 0; i < this.optionFields.length; i++)
                {
                    if (this.optionFields[i].isFocused())
                    {
                        this.optionFields[i].setFocused(false);

                        if (i < this.optionFields.length - 1)
                        {
                            this.optionFields[i + 1].setFocused(true);

                            if (!MainCanvas.hasPointerEvents)
                                this.rightSoftKey = this.optionFields[i + 1].softKey;

                            if (this.scrollBar != null)
                                this.scrollBar.setPosition((i + 1) * (Config.fieldHeight() + 18) - this.height / 4);
                        }
                        else
                        {
                            this.optionFields[0].setFocused(true);

                            if (!MainCanvas.hasPointerEvents)
                                this.rightSoftKey = this.optionFields[0].softKey;

                            if (this.scrollBar != null)
                                this.scrollBar.setPosition(0);
                        }

                        break;
                    }
                }

                MainCanvas.clearKeyAt(8);
            }
            else if (MainCanvas.keyPressed[2])
            {
                for (n = 0; n < this.optionFields.length; n++)
                {
                    if (this.optionFields[n].isFocused())
                    {
                        this.optionFields[n].setFocused(false);

                        if (n > 0)
                        {
                            this.optionFields[n - 1].setFocused(true);

                            if (!MainCanvas.hasPointerEvents)
                                this.rightSoftKey = this.optionFields[n - 1].softKey;

                            if (this.scrollBar != null)
                                this.scrollBar.setPosition((n - 1) * (Config.fieldHeight() + 18) - this.height / 4);
                        }
                        else
                        {
                            this.optionFields[this.optionFields.length - 1].setFocused(true);

                            if (!MainCanvas.hasPointerEvents)
                                this.rightSoftKey = this.optionFields[this.optionFields.length - 1].softKey;

                            if (this.scrollBar != null)
                                this.scrollBar.setPosition(this.scrollBar.maxPosition);
                        }

                        break;
                    }
                }

                MainCanvas.clearKeyAt(2);
            }
        }

        super.handleKeyPress();
        // Runs after the base key handling so the soft keys reflect any focus change made above.
        this.updateSoftKeys();
    }

    public final void handleHover()
    {
        if (this.listMode)
        {
            if (this.scrollBar == null)
            {
                for (int i = 0; i < this.optionFields.length; i++)
                    this.optionFields[i].handlePointer();
            }
            else
            {
                // With scrolling, momentum is applied first, and fields see the pointer only
                // inside the content region, getting the scroll target so their hit tests match
                // the shifted drawing.
                this.scrollBar.applyVelocity();
                final int regionY = this.y + PromptDialog.headerHeight + MainCanvas.headerHeight / 2;

                if (MainCanvas.isPointerInArea(this.x, regionY, this.width, this.height - (MainCanvas.headerHeight << 1)))
                {
                    for (int n = 0; n < this.optionFields.length; n++)
                        this.optionFields[n].handleScrolledPointer(this.scrollBar.target);
                }
            }
        }
        else if (this.inputField != null)
        {
            this.inputField.handlePointer();
        }

        super.handleHover();
    }

    /**
     * Like resetStatics, but also drops the shared fallback button, so showChoices then has no
     * default until another instance is built.
     */
    public static void clears()
    {
        PromptDialog.topPadding = 0;
        PromptDialog.headerHeight = 0;
        PromptDialog.defaultButton = null;
    }

    public static void resetStatics()
    {
        PromptDialog.topPadding = 0;
        PromptDialog.headerHeight = 0;
    }

    /**
     * Runs from the static initializer, so both offsets start at 0 until an instance is
     * constructed.
     */
    public static void cinitclone()
    {
        ClassInit.register(113);
        resetStatics();
    }

    static {
        Static.regClass(9);
        cinitclone();
    }
}
