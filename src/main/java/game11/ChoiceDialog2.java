/*
 * Shows a combine panel with a wrapped description, a slot for choice 0 on the right and the other
 * choices stacked on the left, and runs a three-state flow over it. open sizes the panel and
 * places the slots and buttons, and onClick asks for a quantity, sends the combine command for
 * choice 0 with that quantity, or closes the panel. combineFirstChoiceWithQuantity puts in the new
 * first item and sets state 1. onUpdate then animates effects from every other slot into slot 0
 * and switches to state 2, which has next and close buttons. draw and onUpdate first pass the call
 * to the parent screen, so the panel is layered over it.
 */
package game11;

public final class ChoiceDialog2 extends BaseScreen2
{
    /**
     * gap between two choices
     */
    private int rowHeight;
    /**
     * top-left location of choices
     */
    private int[][] optionPositions;
    /**
     * width, height, top-left, size of one choice
     */
    private int width, height, optionSize, left, top;
    /**
     * support quantity input
     */
    private Dialog quantityInput = null;
    /**
     * Buttons that are drawn and polled. After open it holds accept, decline and close; it is
     * emptied during state 1 and holds next and close in state 2. selectedIndex indexes into this
     * list.
     */
    private ObjectList buttons;
    /**
     * Running SteeringBehavior effects. onUpdate steps them and drops the finished ones, and draw
     * paints those whose hitCount is not negative.
     */
    private ObjectList effects = new ObjectList((byte)0);
    /**
     * for touch devices
     */
    private int selectedIndex;

    /**
     * Description wrapped to width - 20. Its line count feeds both the panel height and the y
     * positions of the choices.
     */
    private String[] lines;
    private Item[] choices;
    /**
     * Sent with the combine command, and draw multiplies every shown count by it. Action 2 only
     * ever stores a value of 1 or more.
     */
    private short quantity = 1;

    private Button closeButton, acceptButton, declineButton, nextButton;

    public static ChoiceDialog2 instance;

    /**
     * 0 shows the choices, 1 plays the animation and ignores input, and 2 shows the next and close
     * buttons.
     */
    private int state = 0;
    private int elapsedTicks = 0;
    /**
     * Tick at which state 1 ends; 0 means the animation has not been scheduled yet.
     */
    private int stateEndTick = 0;

    static
    {
        Static.regClass(100);
        cinitclone();
    }

    /**
     * initialize this Screen
     *
     * @param description text shown above the choices
     * @param choices Items shown as choices
     */
    public final void open(String description, Item[] choices)
    {
        // With an empty array the fields left by the previous open stay as they were, including
        // state.
        if (choices.length == 0)
        {
            return;
        }

        this.choices = choices;

        buttons = new ObjectList();

        acceptButton = new Button(GameText.quantityLabel, 3, this);
        buttons.add(acceptButton);

        declineButton = new Button(GameText.combineLabel, 1, this);
        buttons.add(declineButton);

        closeButton = new Button(GameText.closeLabel, 0, this);
        buttons.add(closeButton);

        nextButton = new Button(GameText.combineContinueLabel, 4, this);

        width = GameView.screenWidth;

        // Width is clamped to 190..210. A 240-wide screen gives 210 and a 176-wide screen gives
        // 190.
        if (width > 210)
        {
            width = 210;
        }

        if (width < 190)
        {
            width = 190;
        }

        rowHeight = 40;
        optionSize = 28;

        // Only the full 210 width gets 28-pixel slots; every narrower panel uses 20.
        if (width < 210)
        {
            optionSize = 20;
        }

        lines = Fonts.FontRenderer.wrapText(description, width - 20);
        // Height adds the wrapped lines, one title line, one rowHeight for each gap in the left
        // column, the button row and 40 of padding.
        height = lines.length * MainCanvas.lineHeight + MainCanvas.lineHeight + (choices.length - 1) * rowHeight + Button.defaultHeight + 40;

        if (MainCanvas.canShowTouchUi())
        {
            // The touch layout raises the button row by one button height and puts close below it,
            // so the panel grows by that height.
            height += Button.defaultHeight;
        }

        left = GameView.centerX - width / 2;
        top = GameView.centerY - height / 2 - 5;

        int centerX = left + width / 2;
        int baseY = top + lines.length * MainCanvas.lineHeight + MainCanvas.lineHeight + 15;

        optionPositions = new int[choices.length][2];
        // Choice 0 sits a quarter width right of center and the rest a quarter width left. With
        // width 210 and optionSize 28 that is centerX+38 and centerX-66.
        optionPositions[0][0] = centerX + width / 4 - optionSize / 2;
        // Choice 0 is centered on the left column. With 3 choices it sits at baseY+40, between
        // choice 1 at baseY+20 and choice 2 at baseY+60.
        optionPositions[0][1] = baseY + (choices.length - 1) * rowHeight / 2;

        for (int i = 1; i < choices.length; i++)
        {
            optionPositions[i][0] = centerX - width / 4 - optionSize / 2;
            optionPositions[i][1] = baseY + (i - 1) * rowHeight + rowHeight / 2;
        }

        selectedIndex = 0;

        if (!MainCanvas.canShowTouchUi())
        {
            // Without touch UI, accept and decline flank the bottom center, and close becomes a
            // frame icon with no label in the top-right corner.
            acceptButton.setPosition(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - Button.defaultHeight / 2 - 5, null, acceptButton.label);
            declineButton.setPosition(left + width / 2 + Button.defaultWidth / 2 + 10, top + height - Button.defaultHeight / 2 - 5, null, declineButton.label);
            closeButton.setPosition(left + width - 10, top + 20, Widget.frameTop, "");

        }

        else
        {
            acceptButton.setPosition(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, acceptButton.label);
            // Accept is index 0 of buttons, so it starts hovered to match selectedIndex 0.
            acceptButton.hovered = true;
            declineButton.setPosition(left + width / 2 + Button.defaultWidth / 2 + 10, top + height - Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, declineButton.label);
            closeButton.setPosition(left + width / 2, top + height + Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, closeButton.label);

            acceptButton.hovered = true;
            focusButton = closeButton;
        }

        // Reset so that a reopened panel starts in the choice view with quantity 1.
        state = 0;
        quantity = 1;
    }

    public final void combineFirstChoiceWithQuantity(Item firstChoice, byte mode)
    {
        if (choices != null && choices.length > 0)
        {
            // The item passed in replaces choice 0 and is marked selected, so draw hides it until
            // state 2 clears the flag.
            choices[0] = firstChoice;
            choices[0].selected = true;

            for (int i = 1; i < choices.length; i++)
            {
                // Mode 0 scales each other count by the new first item's count, and any other mode
                // scales it by quantity. For example, count 3 with quantity 5 becomes 15. The
                // short cast wraps any product above 32767.
                if (mode == 0)
                {
                    choices[i].count = (short)(choices[i].count * choices[0].count);
                }

                else
                {
                    choices[i].count = (short)(choices[i].count * quantity);
                }
            }
        }

        // State 1 is set even when there are no choices, which starts the animation in onUpdate.
        state = 1;
    }

    public final void onClick(int actionIndex, int m)
    {
        short q = 1;
        switch (actionIndex)
        {
            case 3: // ask quantity
                // Opens a text prompt whose confirm button calls back with action 2. The prompt is
                // kept so that action 2 can read its text field.
                quantityInput = MainCanvas.createChoice(GameText.combineAmountPrompt, new Button(GameText.confirmLabel, 2, 0, this), GameText.combineMaterialLabel);
                MainCanvas.dialog = quantityInput;
                break;
            case 1: // combine
                if (quantity <= 0)
                {
                    MainCanvas.showInfo(GameText.noCombineAmountMessage);
                    return;
                }

                MainCanvas.closeAllScreens();
                MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
                // All screens close and a wait notice shows before choice 0's code and type are
                // sent with the quantity.
                CommandSender.getInstance().sendFiveFields((byte)1, (byte)1, choices[0].code, choices[0].type, quantity);
                break;
            case 2: // apply the entered quantity
                if (choices[0] == null)
                {
                    return;
                }

                try
                {
                    // Text that is not a number leaves q at 1. The short cast wraps large values,
                    // so 70000 becomes 4464, and any result of zero or below is reset to 1 just
                    // after.
                    q = (short)Integer.parseInt(quantityInput.textField.getText());
                }

                catch (Exception e)
                {
                    // silent
                }

                if (q <= 0)
                {
                    q = 1;
                }

                quantity = q;
                MainCanvas.closeAllScreens();
                return;
            case 4: // continue to combine
                MainCanvas.closeAllScreens();
                CommandSender.getInstance().sendFiveFields((byte)1, (byte)4, (short)0, (byte)0, (short)0);
                break;
            case 0: // close window
                // Closing hands control back to the parent, passing the parent's own parent. With
                // no parent the scene is reset instead.
                if (parent != null)
                {
                    parent.activateFrom(parent.parent);
                }

                else
                {
                    MainCanvas.gameState.resetScene();
                }

                break;
            default:
                super.onClick(actionIndex, m);
                break;
        }
    }

    public final void draw(Painter g)
    {
        // The parent is painted first so the panel appears on top of it.
        if (parent != null)
        {
            parent.draw(g);
        }

        MainCanvas.drawScene(g);
        
        InterfaceDrawer.drawPanelBorder(g, GameView.centerX - width / 2, top, width, height, 0);
        GameHud.paintMenuBar(g, - GameHud.menuX + 8, - GameHud.menuY + 3);
        int nextY = top + 12;
        // Clips to the panel's columns over the full screen height, so text and slots cannot paint
        // past the side edges.
        g.setClip(GameView.centerX - width / 2, 0, width, GameView.screenHeight);
        g.setColor(0xFFD8BA89);
        g.fillRoundRect(left + 10, nextY, width - 20, 16);

        // label
        nextY += 3;
        Fonts.titleFont.drawText(g, GameText.combineMaterialLabel, left + width / 2, nextY, 2);

        // description

        for (int i = 0; i < lines.length; i++)
        {

            // Lines are centered on the screen and start one line plus 10 below the title bar.
            Fonts.FontRenderer.drawText(g, lines[i], GameView.screenWidth / 2, nextY + MainCanvas.lineHeight + 10, 2);
            nextY += MainCanvas.lineHeight;
        }

        // choices
        if (state == 0)
        {
            // The arrow image loads on first use, and the frame that loads it draws nothing, so
            // the arrow appears from the next frame.
            if (InterfaceDrawer.scrollUpIcon == null)
            {
                InterfaceDrawer.scrollUpIcon = TileSheet.loadScaled("/interface/muiten.png");
            }

            else{
                g.drawImage(InterfaceDrawer.scrollUpIcon, left + width / 2, optionPositions[0][1] + optionSize / 2, 3);
            }
        }
        
        for (int i = 0; i < optionPositions.length; i++)
        {
            InterfaceDrawer.drawTab(g, optionPositions[i][0], optionPositions[i][1], optionSize, optionSize, (byte)1, 3);

            // Null and selected slots show only the empty tab; the selected flag is how choices
            // are hidden during the animation.
            if (choices[i] != null && !choices[i].selected)
            {
                choices[i].drawImage(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize - 1);
                // Shown counts are multiplied by quantity, so entering 3 triples every displayed
                // amount.
                choices[i].drawItem(g, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2, optionSize, choices[i].variant, (short)(choices[i].count * quantity));
            }
        }

        // buttons
        if (buttons != null)
        {
            Button b;
            for (int i = 0; i < buttons.size(); i++)
            {
                b = (Button)buttons.get(i);
                b.draw(g, b.posX, b.posY);
            }
        }

        MainCanvas.drawScene(g);
        
        SteeringBehavior effect;
        for (int i = 0; i < effects.size(); i++)
        {
            effect = (SteeringBehavior)effects.get(i);

            // Effects with a negative hitCount are still stepped in onUpdate but are not painted.
            if (effect.hitCount >= 0)
            {
                effect.paint(g);
            }
        }
    }

    public final void onUpdate()
    {
        if (parent != null)
        {
            parent.onUpdate();
        }

        // Input is handled only while no dialog, such as the quantity prompt, is open over the
        // panel.
        if (MainCanvas.dialog == null)
        {
            triggerOption();
            updateHover();
        }

        if (state == 1)
        {
            elapsedTicks++;

            // Until the end tick is set, the button list is emptied on every tick. The first tick
            // divisible by 10, which is tick 10, launches the effects.
            if (stateEndTick == 0)
            {
                buttons.clear();
                quantity = 1;

                if (elapsedTicks % 10 == 0)
                {
                    for (int i = 1; i < optionPositions.length; i++)
                    {
                        // Each effect runs from the center of one other slot to the center of slot
                        // 0.
                        effects.add(GameScene.createEffect((short)78, 0, optionPositions[i][0] + optionSize / 2, optionPositions[i][1] + optionSize / 2,
                                                          optionPositions[0][0] + optionSize / 2,
                                                          optionPositions[0][1] + optionSize / 2));
                        choices[i].selected = true;
                    }

                    // End tick is now + 11 + width/16. For width 210 at tick 10 this gives 10 + 11
                    // + 13 = 34.
                    stateEndTick = elapsedTicks + 10 + 1 + width / 2 / 8;
                }
            }
            else if (elapsedTicks >= stateEndTick)
            {
                // One effect is placed on slot 0 with the same start and end point.
                effects.add(GameScene.createEffect((short)53, 0, optionPositions[0][0] + optionSize / 2, optionPositions[0][1] + optionSize / 2, optionPositions[0][0] + optionSize / 2,
                                                   optionPositions[0][1] + optionSize / 2));

                state = 2;
                elapsedTicks = 0;
                stateEndTick = 0;
                quantity = 1;

                if (choices != null && choices.length > 0)
                {
                    // Clearing the flag makes draw show choice 0 again.
                    choices[0].selected = false;
                }

                buttons.clear();
                buttons.add(nextButton);
                buttons.add(closeButton);

                selectedIndex = 0;

                if (!MainCanvas.canShowTouchUi())
                {
                    nextButton.setPosition(left + width / 2, top + height - Button.defaultHeight / 2 - 5, null, nextButton.label);
                }

                else
                {
                    // In the touch layout, next and close share the bottom row and next starts
                    // hovered to match selectedIndex 0.
                    nextButton.setPosition(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - 10 - Button.defaultHeight, null, nextButton.label);
                    nextButton.hovered = true;
                    closeButton.setPosition(left + width / 2 +
                                            Button.defaultWidth / 2 +
                                            10, top + height - 10 - Button.defaultHeight, null, closeButton.label);
                }
            }
        }

        SteeringBehavior effect;
        // After a removal, i-- revisits the same index, so the effect that moves into that place
        // is still stepped on this tick.
        for (int i = 0; i < effects.size(); i++)
        {
            effect = (SteeringBehavior)effects.get(i);
            effect.step();

            if (effect.finished)
            {
                effects.remove(effect);
                i--;
            }
        }
    }

    /**
     * translate gamepad events to option click
     */
    public final void triggerOption()
    {
        // Input is ignored while the animation plays.
        if (state == 1)
        {
            return;
        }

        if (buttons != null)
        {
            int buttonsSize = buttons.size();

            // Up and down key groups move the selection only in the touch UI.
            if (MainCanvas.canShowTouchUi() && buttonsSize > 0)
            {
                int currentSelectedButton = selectedIndex;
                if (MainCanvas.isKeyGroupHeld(0))
                {
                    selectedIndex--;
                    MainCanvas.clearKeyGroup(0);
                } else if (MainCanvas.isKeyGroupHeld(2))
                {
                    selectedIndex++;
                    MainCanvas.clearKeyGroup(2);
                }

                // The index and the last valid index go to InterfaceDrawer.wrapClamp to bring the
                // index back into the list.
                selectedIndex = InterfaceDrawer.wrapClamp(selectedIndex, buttonsSize - 1, false);

                // fall back to the first button when the selected one has no label
                Button button = (Button)buttons.get(selectedIndex);
                // A button without a label, such as the icon-only close button, cannot stay
                // selected, so the selection returns to the first button.
                if (button.label.length() == 0)
                {
                    selectedIndex = 0;
                }

                // set hovered
                if (currentSelectedButton != selectedIndex)
                {
                    if (MainCanvas.canShowTouchUi())
                    {
                        for (int i = 0; i < buttonsSize; i++)
                        {
                            button = (Button)buttons.get(i);
                            if (i == selectedIndex)
                            {
                                button.hovered = true;
                            } else
                            {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }
        
        // Key 5 is released before the selected button is activated, so a held key fires only
        // once.
        if (MainCanvas.keyDown[5])
        {
            MainCanvas.releaseKeyDown(5);
            
            if ((buttons != null) && (selectedIndex < buttons.size()))
            {
                ((Button)buttons.get(selectedIndex)).activate();
            }
        }
        
        // Runs the inherited key handling after this screen's own keys.
        handleKeys();
    }

    public final void updateHover()
    {
        if (state == 1)
        {
            return;
        }

        if (buttons != null)
        {
            // Each button polls its own input for hover and presses.
            for (int i = 0; i < buttons.size(); i++)
            {
                ((Button)buttons.get(i)).updateInput();
            }
        }
    }

    public static void staticInit()
    {
    }

    public static void cinitclone()
    {
        // Registers class 46 with StaticInit and then runs the empty staticInit; the static block
        // calls this after regClass.
        StaticInit.initClass(46);
        staticInit();
    }

    public static void clears()
    {
        // Drops the shared instance so a later use must assign a new one.
        instance = null;
    }
}
