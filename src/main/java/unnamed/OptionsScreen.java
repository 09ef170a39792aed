/*
 * Shows a popup where the player picks an auto-move mode, enables or disables each eligible
 * equipment item and flips one on/off setting, then copies these into Hero when confirmed. setUp
 * builds the item list from Hero.shopList and loads the local state from Hero. After that, update
 * runs each frame: key input goes through triggerWidget and moveSelection, and pointer taps go
 * through updateHover. drawWidgets paints from that same state. itemSelections is static and
 * shared, and nothing reaches Hero until the OK widget (id 0x9) fires onRelease, which maps
 * modeIndex back to Hero's auto-move fields and calls ConfigSaver.save.
 */
package unnamed;

/**
 * Options popup. Lets the player choose the auto-move mode, pick which
 * equipment items are enabled for auto-targeting and switch a toggle that
 * is stored in Hero.rageMode.
 * When touch controls are enabled the cursor runs in row 0 (mode selector),
 * row 1 (item list), row 2 (toggle) or row 3 (OK button).
 * Pressing OK writes the settings into Hero and saves them via ConfigSaver.
 */
public final class OptionsScreen extends PopupWindow
{

    // index into TextResources.arraySkillRules of the selected mode
    private int modeIndex = 0;

    // toggle state (0 = off, 1 = on)
    private int toggleState = 0;

    /**
     * Runs once when the class loads: registers with Static and runs cinitclone.
     */
    static
    {
        Static.regClass(2);
        cinitclone();
    }

    // one entry per item: {item id, enabled flag (0 = off, 1 = on)}
    public static short[][] itemSelections;

    /**
     * Vertical step between rows in pixels, set to 28 in setUp; drawing and pointer hit boxes both
     * use it, so changing it moves both together.
     */
    private int rowHeight74;
    /**
     * Pixel width of the textAttackColon label, so the mode name is drawn right after it.
     */
    private int labelOffset;
    /**
     * Pixel width of the textSupportColon label; item icons and the no-items message start this
     * far right of the left margin.
     */
    private int checkOffset;
    /**
     * Index into itemSelections of the keyboard cursor; moveSelection keeps it within the array
     * bounds and setUp resets it to 0.
     */
    private int itemCursor = 0;

    private Widget focusButton; // this is the ok button

    /**
     * Handles a widget click. The only Widget is the OK button which
     * closes the panel, writes the settings into Hero and saves them via
     * ConfigSaver.
     */
    public final void onRelease(int widgetId, int data0)
    {
        // Only id 0x9 is handled, the id given to focusButton in setUp; any other id is ignored.
        switch (widgetId)
        {
            case 0x9 :
                // finished makes update collapse the panel instead of handling input from the next
                // frame on.
                finished = true;
                // Mode 0 sets the default to 1 and turns a current mode of 2 into 1; a current
                // mode of -1 is left unchanged.
                if (modeIndex == 0)
                {
                    Hero.autoMoveDefault = 1;
                    if (Hero.autoMoveMode == 2)
                    {
                        Hero.autoMoveMode = 1;
                    }
                }
                else if (modeIndex == 1)
                {
                    Hero.autoMoveDefault = 2;
                    if (Hero.autoMoveMode == 1)
                    {
                        Hero.autoMoveMode = 2;
                    }
                }
                else
                {
                    // Any other index switches both the default and the current mode to -1.
                    Hero.autoMoveDefault = -1;
                    Hero.autoMoveMode = -1;
                }
                // autoTarget ends as 1 if at least one entry is enabled and 0 if none is, e.g.
                // {{a,0},{b,1}} gives 1; with a null list Hero.autoTarget keeps its old value.
                if (itemSelections != null)
                {
                    Hero.autoTarget = 0;
                    for (int i = 0; i < itemSelections.length; i++)
                    {
                        if (itemSelections[i][1] == 1)
                        {
                            Hero.autoTarget = 1;
                        }
                    }
                }
                // toggleState only ever holds 0 or 1, so the byte cast loses nothing.
                Hero.rageMode = (byte) toggleState;
                // Saving comes after every Hero field above is written, so the stored settings
                // match this screen.
                ConfigSaver.save();
                break;
            default :
                break;
        }
    }

    /**
     * Builds the panel. Every Equipment in the hero's list with
     * maxDurability >= 0 and type 2 gets an entry in the item list,
     * initially enabled.
     */
    public final void setUp()
    {
        font = Fonts.defaultFont;
        reset();
        controls = new ObjectList();
        // The OK widget gets id 0x9, the id onRelease reacts to.
        focusButton = new Widget(TextResources.textDone, 0x9, this);
        controls.add(focusButton);
        // Panel width is the screen width capped at 180 pixels, e.g. a 240-wide screen gives 180
        // and a 128-wide screen gives 128.
        panelWidth52 = GameLoop.screenWidth;
        if (panelWidth52 > 180)
        {
            panelWidth52 = 180;
        }
        listWidth = panelWidth52;
        scrollbarWidth = 5;
        rowHeight74 = 28;
        itemSize = 24;
        panelHeight49 = 160;
        // n counts the qualifying items while array collects their ids in shop-list order.
        int n = 0;
        short[] array = new short[10];
        for (int i = 0; i < Hero.shopList.size(); i++)
        {
            Equipment equipment;
            if ((equipment = (Equipment) Hero.shopList.get(i)).maxDurability >= 0 && equipment.type == 2)
            {
                array[n] = equipment.itemId;
                n++;
            }
        }
        // Each new entry pairs an item id with flag 1, so every listed item starts enabled.
        if (n > 0)
        {
            itemSelections = new short[n][];
            for (int i = 0; i < itemSelections.length; i++)
            {
                itemSelections[i] = new short[2];
                itemSelections[i][0] = array[i];
                itemSelections[i][1] = (short) 1;
            }
        }
        // More than three items need a second icon row, so the panel grows by one row, e.g. four
        // items give a height of 160 + 28 = 188.
        if (n > 3)
        {
            panelHeight49 += rowHeight74;
        }
        // Centers the panel on screen, with the vertical position raised 5 pixels.
        panelX = GameLoop.centerX - panelWidth52 / 2;
        panelY = GameLoop.centerY - panelHeight49 / 2 - 5;
        itemCursor = 0;
        toggleState = Hero.rageMode;
        // Inverse of the mapping in onRelease: default 2 gives index 1, -1 gives index 2, and
        // anything else, including 1, gives index 0.
        modeIndex = Hero.autoMoveDefault == 2 ? 1 : (Hero.autoMoveDefault == -1 ? 2 : 0);
        // Label widths are measured once here so drawing and hit testing can reuse them.
        labelOffset = font.stringWidth(TextResources.textAttackColon);
        checkOffset = font.stringWidth(TextResources.textSupportColon);
        layoutChildren(-2, false);
    }

    /**
     * Paints the options panel: background, mode selector, item list,
     * toggle and the OK button.
     */
    public final void drawWidgets(Painter screen)
    {
        MainCanvas.translateView(screen);
        int n = panelX;
        int n2 = panelY;
        // n becomes the left text margin, 15 pixels inside the panel.
        n += 15;
        InterfaceRenderer.drawScrollBar(screen, GameLoop.centerX - scrollbarWidth / 2, n2, scrollbarWidth, panelHeight49, 0);
        screen.setClip(GameLoop.centerX - scrollbarWidth / 2, 0, scrollbarWidth, GameLoop.screenHeight);
        n2 += 12;
        // Title strip: a rounded rectangle 16 pixels tall starting 12 pixels below the panel top,
        // with the title centered 3 pixels lower.
        screen.setColor(-805042);
        screen.fillRoundRect(panelX + 10, n2, panelWidth52 - 20, 16);
        n2 += 3;
        InterfaceRenderer.drawOutlinedText(screen, TextResources.textSettings, panelX + panelWidth52 / 2, n2, 2, 6, 5);
        // length is the number of icon rows minus one, at three icons per row, e.g. five items
        // give (5 - 1) / 3 = 1, meaning two rows; no items give 0.
        int length = itemSelections == null ? 0 : (itemSelections.length - 1) / 3;
        n2 += rowHeight74;
        // The focus box is drawn only when isTouchUiReady is true and the focus is on rows 0 to 2;
        // row 3 is shown through the OK widget's hover state instead.
        if (MainCanvas.isTouchUiReady() && focusRow < 3)
        {
            int boxHeight = rowHeight74;
            // The box top sits a quarter row plus one pixel above the row's text, e.g. 28 / 4 + 1
            // = 8 pixels with the default row height.
            int n3 = n2 - rowHeight74 / 4 - 1 + focusRow * rowHeight74;
            if (focusRow == 1)
            {
                // The item row box covers every icon row.
                boxHeight = rowHeight74 * (length + 1);
            }
            if (focusRow == 2)
            {
                // The toggle row comes after the extra icon rows, e.g. with length 1 its box
                // starts three rows below the mode row.
                n3 = n2 - rowHeight74 / 4 - 1 + (focusRow + length) * rowHeight74;
            }
            drawBox(screen, panelX, n3, panelWidth52, boxHeight);
        }
        Fonts.labelFont.drawString(screen, TextResources.textAttackColon, n, n2, 0);
        InterfaceRenderer.drawShadowText(screen, " " + TextResources.arraySkillRules[modeIndex], n + labelOffset, n2);
        n2 += rowHeight74;
        Fonts.labelFont.drawString(screen, TextResources.textSupportColon, n, n2, 0);
        if (itemSelections != null)
        {
            for (int i = 0; i < itemSelections.length; i++)
            {
                Item equipment = Equipment.findById(itemSelections[i][0]);
                // Icons sit in columns 32 pixels apart (itemSize + 8) and rows rowHeight74 apart;
                // e.g. i = 4 falls in column 1, row 1.
                int n5 = n + checkOffset + itemSize / 2 + (itemSize + 8) * (i % 3);
                int n3 = n2 + itemSize / 4 + i / 3 * rowHeight74;
                // The item under the cursor gets a two-pixel frame, white outside and black
                // inside, but only while the item row has focus.
                if (focusRow == 1 && itemCursor == i)
                {
                    screen.setColor(-1);
                    screen.drawRect(n5 - rowHeight74 / 2 - 1, n3 - rowHeight74 / 2 - 1, rowHeight74 + 1, rowHeight74);
                    screen.setColor(0);
                    screen.drawRect(n5 - rowHeight74 / 2, n3 - rowHeight74 / 2, rowHeight74 - 2 + 1, rowHeight74 - 2);
                }
                Equipment.drawIcon(screen, n5, n3, equipment.typeId, equipment.subCategory);
                // Disabled items get an overlay glyph drawn on top of their icon.
                if (itemSelections[i][1] == 0)
                {
                    InterfaceRenderer.glyphSet84.draw(0, n5, n3, 0, 3, screen);
                }
            }
        }
        else
        {
            Fonts.messageFont.drawString(screen, " " + TextResources.msgNoSupportSkill, n + checkOffset, n2, 0);
        }
        // Moves past every icon row to the toggle row.
        n2 += rowHeight74 * (length + 1);
        screen.drawLine(InterfaceRenderer.uiSprite23, n + 5, n2 + 5, 3);
        // The check glyph inside the box appears only when the toggle is on.
        if (toggleState == 1)
        {
            InterfaceRenderer.glyphSet74.draw(2, n + 5, n2 + 5, 0, 3, screen);
        }
        Fonts.labelFont.drawString(screen, TextResources.textAutoRevive, n + 15, n2, 0);
        drawToast(screen);
        // Widgets are painted last, on top of the panel and the toast.
        if (controls != null)
        {
            for (int i = 0; i < controls.size(); i++)
            {
                Widget manager;
                (manager = (Widget) controls.get(i)).draw(screen, manager.x, manager.y);
            }
            return;
        }
    }

    /**
     * Fills a horizontally inset rectangle marking the focused row.
     *
     * @param screen the Painter to draw with
     * @param x      box x coordinate in screen pixels
     * @param y      box y coordinate in screen pixels
     * @param w      box width in pixels
     * @param h      box height in pixels
     */
    public final void drawBox(Painter screen, int x, int y, int w, int h)
    {
        // The box is inset by padding on both sides, so its width shrinks by twice the padding.
        screen.setColor(-2458);
        screen.fillRect(x + padding, y, w - (padding << 1), h);
    }

    /**
     * Per-frame update: ticks the toast, collapses the panel once finished
     * or expands it otherwise, handles keyboard and pointer input and
     * highlights the OK button when its row is focused.
     */
    public final void update()
    {
        updateToast();
        // Once finished, only the collapse runs and no input is handled.
        if (finished)
        {
            collapse();
            return;
        }
        expand();
        // Key navigation and the OK hover state run only when isTouchUiReady is true; updateHover
        // runs on every unfinished frame.
        if (MainCanvas.isTouchUiReady())
        {
            triggerWidget();
        }
        updateHover();
        if (MainCanvas.isTouchUiReady())
        {
            // The OK widget shows as hovered exactly while focus is on row 3.
            if (focusRow == 3)
            {
                focusButton.hovered = true;
                return;
            }
            focusButton.hovered = false;
        }
    }

    /**
     * Handles key navigation. Up and down move the focused row, left and
     * right change the value of the focused row, fire toggles the selected
     * item or activates the selected button.
     */
    public final void triggerWidget()
    {
        // Keys are checked in a fixed order (up, down, left, right, fire), and only the first held
        // one is acted on per call.
        if (MainCanvas.isSkillKeyHeld(1))
        {
            // focusRow stays within 0 to 3, the mode, item, toggle and OK rows.
            if (focusRow > 0)
            {
                focusRow--;
            }
            MainCanvas.clearSkillKeys(1);
        }
        else if (MainCanvas.isSkillKeyHeld(3))
        {
            if (focusRow < 3)
            {
                focusRow++;
            }
            MainCanvas.clearSkillKeys(3);
        }
        else if (MainCanvas.isSkillKeyHeld(0))
        {
            moveSelection(-1);
            MainCanvas.clearSkillKeys(0);
        }
        else if (MainCanvas.isSkillKeyHeld(2))
        {
            moveSelection(1);
            MainCanvas.clearSkillKeys(2);
        }
        else if (MainCanvas.keyActive[5])
        {
            MainCanvas.clearKeyActive(5);
            // Fire on the item row flips the cursor item's flag and shows a toast from
            // arrayAutoAttackRules at 3 + flag, which is index 4 when enabled and 3 when disabled,
            // followed by the item name.
            if (focusRow == 1)
            {
                if (itemSelections != null)
                {
                    if (itemSelections[itemCursor][1] == 0)
                    {
                        itemSelections[itemCursor][1] = (short) 1;
                    }
                    else
                    {
                        itemSelections[itemCursor][1] = (short) 0;
                    }
                    Item equipment = Equipment.findById(itemSelections[itemCursor][0]);
                    if (equipment != null)
                    {
                        setToast("" + TextResources.arrayAutoAttackRules[3 + itemSelections[itemCursor][1]] + equipment.baseName);
                    }
                }
            }
            else if (focusRow == 3 && controls != null && selectedControl < controls.size())
            {
                ((Widget) controls.get(selectedControl)).activate();
            }
        }
        // refreshSelection runs after every branch, including calls where no key was held.
        refreshSelection();
    }

    /**
     * Changes the value of the focused row.
     *
     * @param dir direction of the change (-1 or 1)
     */
    private void moveSelection(int dir)
    {
        // Row 0 clamps at both ends rather than wrapping, e.g. index 0 with dir -1 stays 0.
        if (focusRow == 0)
        {
            modeIndex += dir;
            if (modeIndex < 0)
            {
                modeIndex = 0;
            }
            if (modeIndex >= TextResources.arraySkillRules.length)
            {
                modeIndex = TextResources.arraySkillRules.length - 1;
            }
            // The toast text comes from arrayAutoAttackRules at the new index; for mode 1 the name
            // of the first shop-list item is appended.
            String string = TextResources.arrayAutoAttackRules[modeIndex];
            if (modeIndex == 1)
            {
                Item equipment;
                if ((equipment = (Equipment) Hero.shopList.get(0)) != null)
                {
                    string = string + equipment.baseName;
                }
            }
            setToast(string);
        }
        else if (focusRow == 1)
        {
            // With no items, left and right on the item row change nothing.
            if (itemSelections != null)
            {
                itemCursor += dir;
                if (itemCursor < 0)
                {
                    itemCursor = 0;
                }
                if (itemCursor >= itemSelections.length)
                {
                    itemCursor = itemSelections.length - 1;
                }
            }
        }
        else if (focusRow == 2)
        {
            // On the toggle row either direction flips the setting.
            if (toggleState == 0)
            {
                toggleState = 1;
            }
            else
            {
                toggleState = 0;
            }
            setToast(TextResources.msgUseReviveItem);
        }
    }

    /**
     * Handles pointer taps on the mode row, the item icons and the toggle
     * row, with the same effects as the keyboard path.
     */
    public final void updateHover()
    {
        int n = panelX;
        int clicked = panelY;
        n += 15;
        // clicked is the top of the mode row hit box: panelY + 15 + 24 - 6 = panelY + 33 with the
        // sizes from setUp.
        clicked += 15 + itemSize - itemSize / 4;
        if (MainCanvas.pointerClicked)
        {
            // Tapping the mode row steps forward and wraps from the last mode back to 0, unlike
            // the keys, which clamp.
            if (MainCanvas.isPointerWithin(n + 10, clicked, panelWidth52, rowHeight74))
            {
                modeIndex++;
                if (modeIndex >= TextResources.arraySkillRules.length)
                {
                    modeIndex = 0;
                }
                String string = TextResources.arrayAutoAttackRules[modeIndex];
                // Marks the tap as handled; the remaining checks in this call still run because
                // the outer test has already passed.
                MainCanvas.pointerClicked = false;
                if (modeIndex == 1)
                {
                    Item equipment;
                    if ((equipment = (Equipment) Hero.shopList.get(0)) != null)
                    {
                        string = string + equipment.baseName;
                    }
                }
                setToast(string);
            }
            // Same row count as in drawWidgets; n2 here is the height of the whole icon area.
            int length = itemSelections == null ? 0 : (itemSelections.length - 1) / 3;
            int n2 = (length + 1) * rowHeight74;
            Item equipment;
            int i;
            if (MainCanvas.isPointerWithin(n + 10, clicked + rowHeight74, panelWidth52, n2) && itemSelections != null)
            {
                if (itemSelections != null)
                {
                    for (i = 0; i < itemSelections.length; i++)
                    {
                        // Each icon's hit box starts 4 pixels left of its column and is
                        // rowHeight74 + 8 = 36 pixels wide, so a tap on an icon toggles it as fire
                        // does on the keyboard path.
                        int n3 = n + checkOffset + (itemSize + 8) * (i % 3);
                        int n4 = clicked + rowHeight74 - itemSize / 4 + i / 3 * rowHeight74;
                        if (MainCanvas.isPointerWithin(n3 - 4, n4, rowHeight74 + 8, rowHeight74))
                        {
                            if (itemSelections[i][1] == 0)
                            {
                                itemSelections[i][1] = (short) 1;
                            }
                            else
                            {
                                itemSelections[i][1] = (short) 0;
                            }
                            equipment = Equipment.findById(itemSelections[i][0]);
                            if (equipment != null)
                            {
                                setToast("" + TextResources.arrayAutoAttackRules[3 + itemSelections[i][1]] + equipment.baseName);
                            }
                        }
                    }
                }
                MainCanvas.pointerClicked = false;
            }
            // The toggle row's hit box is one row tall and sits directly below the icon area.
            if (MainCanvas.isPointerWithin(n, n2 + clicked + rowHeight74, panelWidth52, rowHeight74))
            {
                if (toggleState == 0)
                {
                    toggleState = 1;
                }
                else
                {
                    toggleState = 0;
                }
                setToast(TextResources.msgUseReviveItem);
                MainCanvas.pointerClicked = false;
            }
        }
        // The base class's hover handling runs after this panel's own tap checks.
        super.updateHover();
    }

    public static void onStaticInit()
    {
    }

    public static void cinitclone()
    {
        Loader.addValue(100);
        onStaticInit();
    }

    /**
     * Releases the static item list; a later setUp that finds qualifying items builds it again.
     */
    public static void clears()
    {
        itemSelections = null;
    }

}
