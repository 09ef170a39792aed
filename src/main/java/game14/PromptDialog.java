/*
 * Shows a modal prompt that either collects one line of text or fills several labelled fields,
 * then submits or closes through onMove. initTextPrompt or initChoicePrompt must run first: they
 * size and place the box, build the input fields, choose which buttons and fields hold focus, and
 * set isChoice, which every later method branches on. Each frame clearState runs key navigation in
 * activateSlot, pointer and scroll handling in handleSlotClicks, then ticks the fields, while
 * drawOverlay paints with the same geometry. The spacing values extra and extraBottom are static,
 * so they are shared by all instances and set by the constructor.
 */
package game14;

public final class PromptDialog extends BoundsWidget
{

    /**
     * Chooses between the multi-field choice layout and the single text field layout; set by the
     * two init methods and read by every per-frame method.
     */
    private boolean isChoice;
    public Scrollbar inputField;
    private Button okButton;
    /**
     * One field per label in choice mode, in label order; the index matches labels and the order
     * of the strings sent on submit.
     */
    public Scrollbar[] optionFields;
    private String title;
    private String wrappedNote[];
    /**
     * Height reserved below the input for the bottom button; zero unless the screen is touch,
     * where the constructor sets it to button height plus 5.
     */
    private static int extra;
    private static int extraBottom;
    /**
     * Tag sent with the submitted strings; only initChoicePrompt sets it.
     */
    private short choiceType;
    private Fonts font;
    /**
     * Fallback bottom button for initChoicePrompt; static, so each new dialog replaces it.
     */
    private static Button defaultButton;
    /**
     * Non-null only when the choice content is taller than the visible box.
     */
    private Scroller scrollBar;

    static
    {
        // Runs at class load: registers the class, then zeroes the shared spacing through
        // cinitclone.
        Static.regClass(9);
        cinitclone();
    }

    public static void resetSpacing()
    {
        extra = 0;
        extraBottom = 0;
    }

    public static void cinitclone()
    {
        Loader.add(113);
        resetSpacing();
    }

    /**
     * The -1 and 0 given to the two buttons match the cases onMove handles: -1 closes and 0
     * submits.
     */
    public PromptDialog()
    {
        isChoice = false;
        font = Fonts.regular;
        okButton = new Button(TextResources.Close, -1);
        defaultButton = new Button(TextResources.Done, 0);
        extraBottom = 15;
        if (GameCanvas.touchScreen)
            extra = Button.defaultHeight + 5;
    }

    public final void onMove(int i, int j)
    {
        switch (i)
        {
        default:
            break;

        // Clears the top popup if one is shown, else the sub-popup, so one press closes one layer.
        case -1: 
            if (GameCanvas.popup != null)
                GameCanvas.popup = null;
            else
                GameCanvas.subPopup = null;
            break;

        // Gathers every option field's text in order, or the single input's text; with neither
        // built it returns without calling super.onMove.
        case 0:
            String as[];
            if (optionFields != null)
            {
                as = new String[optionFields.length];
                for (int k = 0; k < optionFields.length; k++)
                    as[k] = optionFields[k].getText();

            } else
            if (inputField != null)
            {
                as = new String[1];
                as[0] = inputField.getText();
            } else
            {
                return;
            }
            PacketSender2.getInstance().sendStringArray(choiceType, as);
            GameCanvas.closePopups();
            GameCanvas.showNotice(TextResources.PleaseWait, true);
            break;
        }
        super.onMove(i, j);
    }

    /**
     * s is the message, wrapped into labels and on touch screens reused as the input hint; i
     * switches the input to type 1; t is the title; x is the optional bottom button, and a null x
     * also clears GameCanvas.popup.
     */
    public final void initTextPrompt(String s, Button x, boolean i, String t)
    {
        scrollBar = null;
        isChoice = false;
        activeButton = null;
        activeField = null;
        centerItem = null;
        if (x == null)
            GameCanvas.popup = null;
        // Width is screen width minus 30, capped at 200: a 320 wide screen gives 290, clamped to
        // 200, leaving 180 for wrapped text.
        width = GameLoopCanvas.screenWidth - 30;
        if (width > 200)
            width = 200;
        labels = font.wrapText(s, width - 20);
        title = t;
        // Each wrapped line takes 15 pixels, the same step drawOverlay uses. With 2 lines, a 20
        // pixel top bar and 20 pixel rows: 10+30+20+20 = 80, then extraBottom and extra are added.
        height = 10 + labels.length * 15 + GameCanvas.topBarHeight + Scrollbar.getRowHeight();
        height += extra + extraBottom;
        x0 = GameLoopCanvas.centerX - width / 2;
        // The bottom edge sits two top-bar heights above the screen bottom, moved 15 pixels down.
        y0 = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height + 15;
        // The input sits just above the reserved extra area, with 8 pixels of padding over its row
        // height.
        inputField = new Scrollbar(x0 + 10, (y0 + height) - extra - (Scrollbar.getRowHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (i)
            inputField.setInputType(1);
        inputField.setText("");
        // On touch screens the ok button becomes an icon in the top-right corner and the given
        // button is centred at the bottom; the pair is copied into savedField and savedButton.
        if (GameCanvas.touchScreen)
        {
            if (x != null)
                x.setLayout(x0 + width / 2, (y0 + height) - Button.defaultHeight / 2 - 5, null, x.label);
            okButton.setLayout(x0 + width - 13, y0 + 13, InfoPanel.buttonA, "");
            activeField = okButton;
            activeButton = x;
            inputField.hint = s;
            if (GameCanvas.canUseTouch())
                inputField.setFocused(true);
            savedField = activeField;
            savedButton = activeButton;
        } else
        {
            // With keys, the given button is the centre item, the ok button the active one, and
            // focus goes straight to the input's caret.
            centerItem = x;
            activeButton = okButton;
            inputField.setFocused(true);
            activeField = inputField.caret;
        }
    }

    /**
     * as supplies one label per field and must hold at least one entry, since field 0 receives
     * focus; s is the title, word0 the submit tag, y the bottom button (defaultButton when null)
     * and s1 an optional note drawn under the fields.
     */
    public final void initChoicePrompt(String as[], String s, short word0, Button y, String s1)
    {
        if (y == null)
            y = defaultButton;
        scrollBar = null;
        wrappedNote = null;
        choiceType = word0;
        isChoice = true;
        activeButton = null;
        activeField = null;
        centerItem = null;
        width = GameLoopCanvas.screenWidth - 30;
        if (width > 160)
            width = 160;
        optionFields = new Scrollbar[as.length];
        labels = as;
        title = s;
        int i = 0;
        // Each field takes 18 pixels for its label plus one row: with 3 fields, 20 pixel rows and
        // a 20 pixel top bar, 6 + 3*38 + 20 = 140 before spacing.
        height = 6 + labels.length * (18 + Scrollbar.getRowHeight()) + GameCanvas.topBarHeight;
        height += extra + extraBottom;
        if (s1 != null && s1.length() > 0)
        {
            wrappedNote = Fonts.small.wrapText(s1, width - 10);
            height += wrappedNote.length * GameCanvas.lineHeight;
        }
        // too tall for the screen: keep the full height for scrolling and clamp the visible one
        if (GameCanvas.touchScreen)
        {
            // Touch screens allow the box up to one top bar short of the screen height; key
            // screens two.
            if (height > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight)
            {
                i = height;
                height = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight;
            }
        } else
        if (height > GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1))
        {
            i = height;
            height = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
        }
        x0 = GameLoopCanvas.centerX - width / 2;
        y0 = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height + 15;
        // i keeps the unclamped height, so the scroller's range is the hidden part, i - height.
        if (i > 0)
        {
            if (GameCanvas.touchScreen)
                y0 = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - height + 15;
            else
                y0 = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height + 15;
            scrollBar = new Scroller(x0, y0, width, height, i - height, true);
        }
        int j = 0;
        // Fields are placed at their unscrolled positions, one step of 18 plus row height apart;
        // scrolling reaches them later through the scroller's target.
        for (int k = 0; j < optionFields.length; k += 18 + Scrollbar.getRowHeight())
        {
            optionFields[j] = new Scrollbar(x0 + 10, y0 + 8 + k + extraBottom + GameCanvas.topBarHeight, width - 20);
            optionFields[j].setText("");
            j++;
        }

        if (GameCanvas.touchScreen)
        {
            okButton.setLayout(x0 + width - 13, y0 + 13, InfoPanel.buttonA, "");
            activeField = okButton;
            y.setLayout(x0 + width / 2, (y0 + height) - Button.defaultHeight / 2 - 3, null, y.label);
            activeButton = y;
            // Focus on the first field and the saved pair are only set when touch input can be
            // used.
            if (GameCanvas.canUseTouch())
            {
                optionFields[0].setFocused(true);
                savedField = activeField;
                savedButton = activeButton;
            }
        } else
        {
            centerItem = y;
            activeButton = okButton;
        }
        // On key screens the first field always gets focus and its caret becomes the active field.
        if (!GameCanvas.touchScreen)
        {
            optionFields[0].setFocused(true);
            activeField = optionFields[0].caret;
        }
    }

    public final void drawOverlay(Painter g)
    {
        GameCanvas.applyCamera(g);
        WidgetRenderer.drawBorderedBox(g, x0, y0, width, height, (byte)2, 4);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(x0 + 15, y0 + 5, width - 25, 16);
        Fonts.title.drawText(g, title, x0 + width / 2, y0 + 7, 2);
        // i is the content top, the same base initChoicePrompt placed the fields from.
        int i = y0 + extraBottom + GameCanvas.topBarHeight;
        int j;
        // While scrolling, content is clipped to the box minus the title area and shifted up by
        // the scroller target; with a 20 pixel bar and height 160 the clip is 110 high on touch
        // screens and 130 otherwise.
        if (scrollBar != null)
        {
            j = GameCanvas.topBarHeight;
            if (GameCanvas.touchScreen)
            {
                g.setClip(x0, i - GameCanvas.topBarHeight / 2, width, (height - (j << 1)) - j / 2);
            } else
            {
                g.setClip(x0, i - GameCanvas.topBarHeight / 2, width, (height - j) - j / 2);
            }
            g.translate(0, -scrollBar.target);
        }        
        int k;
        if (isChoice)
        {
            for (j = 0; j < optionFields.length; j++)
            {
                int i1 = j * (18 + Scrollbar.getRowHeight());
                // Labels are centred on the screen midline, 5 pixels above their field's step.
                font.drawText(g, labels[j], GameLoopCanvas.screenWidth / 2, -5 + i + i1, 2);
                optionFields[j].drawLabel(g);
            }

            if (wrappedNote != null)
            {
                // The note starts one step below the last field.
                j = -5 + i + optionFields.length * (18 + Scrollbar.getRowHeight());
                for (k = 0; k < wrappedNote.length; k++)
                    Fonts.option.drawText(g, wrappedNote[k], x0 + 5, j + k * GameCanvas.lineHeight, 0);

            }
        } else
        {
            for (j = 0; j < labels.length; j++)
            {
                k = j * 15;
                font.drawText(g, labels[j], GameLoopCanvas.screenWidth / 2, i + k - 5, 2);
            }

            inputField.draw(g);
        }
        if (scrollBar != null)
            GameCanvas.applyCamera(g);
        super.drawBounds(g);
    }

    /**
     * In choice mode key input goes only to the first selected field and is dropped if none is
     * selected; text mode forwards it to the single input.
     */
    public final void onEvent(int j)
    {
        if (isChoice)
        {
            for (int i = 0; i < optionFields.length; i++)
            {
                if (!optionFields[i].isSelected())
                    continue;
                optionFields[i].onEvent(j);
                return;
            }

        } else
        {
            inputField.onEvent(j);
        }
    }

    /**
     * Navigation runs before pointer handling, and both before the fields tick, so the ticks see
     * the focus chosen this frame.
     */
    public final void clearState()
    {
        activateSlot();
        handleSlotClicks();
        if (isChoice)
        {
            if (scrollBar != null)
                scrollBar.applyInertia();
            for (int i = 0; i < optionFields.length; i++)
                optionFields[i].tick();

        } else
        if (inputField != null)
        {
            inputField.tick();
            // Key-driven text mode points the active field back to the caret each frame whenever
            // it differs.
            if (!GameCanvas.touchScreen && activeField != inputField.caret)
                activeField = inputField.caret;
        }
        super.clearState();
    }

    /**
     * In choice mode key state 8 moves focus from the selected field to the next and key state 2
     * to the previous, wrapping at either end; each key state is cleared after use so one press
     * moves one field.
     */
    public final void activateSlot()
    {
        int i;
        int j;
        if (isChoice)
        {
            if (GameCanvas.keyHeldStates[8])
            {
                for (i = 0; i < optionFields.length; i++)
                {
                    if (!optionFields[i].isSelected())
                        continue;
                    optionFields[i].setFocused(false);
                    // The scroller is set so the new field sits about a quarter of the box height
                    // from the top: i=2, step 38, height 160 gives 76+38-40 = 74.
                    j = i * (18 + Scrollbar.getRowHeight());
                    if (i < optionFields.length - 1)
                    {
                        optionFields[i + 1].setFocused(true);
                        if (!GameCanvas.touchScreen)
                            activeField = optionFields[i + 1].caret;
                        if (scrollBar != null)
                            scrollBar.setPosition(j + (18 + Scrollbar.getRowHeight()) - height / 4);
                    } else
                    {
                        optionFields[0].setFocused(true);
                        if (!GameCanvas.touchScreen)
                            activeField = optionFields[0].caret;
                        if (scrollBar != null)
                            scrollBar.setPosition(0);
                    }
                    break;
                }

                GameCanvas.clearKeyState(8);
            } else
            if (GameCanvas.keyHeldStates[2])
            {
                for (i = 0; i < optionFields.length; i++)
                {
                    if (!optionFields[i].isSelected())
                        continue;
                    optionFields[i].setFocused(false);
                    j = i * (18 + Scrollbar.getRowHeight());
                    if (i > 0)
                    {
                        optionFields[i - 1].setFocused(true);
                        if (!GameCanvas.touchScreen)
                            activeField = optionFields[i - 1].caret;
                        if (scrollBar != null)
                            scrollBar.setPosition(j - (18 + Scrollbar.getRowHeight()) - height / 4);
                    } else
                    {
                        optionFields[optionFields.length - 1].setFocused(true);
                        if (!GameCanvas.touchScreen)
                            activeField = optionFields[optionFields.length - 1].caret;
                        if (scrollBar != null)
                            scrollBar.setPosition(scrollBar.maxPosition);
                    }
                    break;
                }

                GameCanvas.clearKeyState(2);
            }
        }
        super.activateSlot();
        refreshSelection();
    }

    /**
     * Without a scroller each field handles its own pointer state. With one, the drag updates
     * first, and only while the pointer is inside the list area do the fields receive the scroller
     * target, the offset drawOverlay translates by.
     */
    public final void handleSlotClicks() 
    {
        int i;
        if (isChoice)
        {
            if (scrollBar == null)
            {
                for (int j = 0; j < optionFields.length; j++)
                    optionFields[j].updateState();

            } else
            {
                scrollBar.updateDrag();
                i = y0 + extraBottom;
                i += GameCanvas.topBarHeight / 2;
                if (GameCanvas.isPointerIn(x0, i, width, height - (GameCanvas.topBarHeight << 1)))
                {
                    for (int j = 0; j < optionFields.length; j++)
                        optionFields[j].setScrollOffset(scrollBar.target);

                }
            }
        } else
        if (inputField != null)
            inputField.updateState();
        super.handleSlotClicks();
    }

    /**
     * Like resetSpacing, but also drops the shared default button, which the next constructor
     * creates again.
     */
    public static void clears()
    {
        extra = 0;
        extraBottom = 0;
        defaultButton = null;
    }

}
