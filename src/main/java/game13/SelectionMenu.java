/*
 * Runs one on-screen menu at a time in one of three shapes: a vertical list of widgets, a
 * horizontal strip of fixed-size cells (layout -1), or a text dialog with a row of buttons (kind
 * 1). Each open method calls resetMenu, adopts the caller's widget list, sizes and places the
 * panel, then sets ready, clears gesture state and registers itself as GameScreen3's touch pad.
 * Each frame update reads keys and pointer samples to move the selection, drag the scroll and
 * schedule an activation. animate then eases the scroll, decays flings, slides the panel and fires
 * the scheduled activation, and draw paints the current state. The enabled, ready and kind flags
 * are static, so every instance shares them. Activated widgets come back through activateItem to a
 * handler's onDrag, which here closes the menu or sends the chosen index.
 */
package game13;

/**
 * The list body spans left, top, width and height. The title band sits lineSpacing pixels above
 * top, and both draw and the outside-tap test in update account for it.
 */
public class SelectionMenu extends PanelPainter
{

    /**
     * update does nothing while false. close clears it only when this menu is the current touch
     * pad, and onDrag cases 2 and 3 clear it directly.
     */
    public boolean active;
    /**
     * The open methods store the caller's list object itself, so appending the close widget and
     * resetMenu's clear() both change that list.
     */
    public ObjectList items;
    /**
     * A value of -1 means no row is selected. Each open method starts at 0 only when
     * GameScreen3.isLayoutVisible() is true. Dragging resets it to -1.
     */
    public int selectedIndex;
    public int left;
    public int top;
    /**
     * Pixel height of one row in list layouts, or the pixel width of one cell in the strip layout.
     */
    public int rowHeight;
    public int height;
    /**
     * The panel top that draw uses. animate closes the gap from targetTop down to top by half each
     * frame, and every open method starts with targetTop equal to top.
     */
    public int targetTop;
    /**
     * Height of the title band drawn above top. Every open method sets it to headerHeight except
     * the strip, which uses 0.
     */
    private int lineSpacing;
    /**
     * The scroll target in pixels. Every write clamps it to 0..maxScroll.
     */
    public int scrollOffset;
    /**
     * The scroll actually drawn. It eases toward scrollOffset and may leave 0..maxScroll while a
     * drag overshoots.
     */
    public int displayScroll;
    /**
     * Content length minus the visible length, never below 0. It is 0 when everything fits.
     */
    private int maxScroll;
    /**
     * Set to 50 by the strip and halved on each animate: 50, 25, 12, 6, 3, 1, 0.
     */
    private int animTimer;
    /**
     * -1 selects the horizontal strip. 0 to 4 pick a screen position in layoutMenu, and draw uses
     * the value to choose the label alignment.
     */
    private int layout;
    public int visibleRows;
    private String title;
    /**
     * Only the line count of the wrapped title is used, to size the dialog height.
     */
    private String textLines[];
    public TypewriterText textBlock;
    /**
     * enabled gates update and draw. ready gates draw and most of animate. kind is 0 for lists and
     * 1 for text dialogs, and update and animate also branch on 2.
     */
    private static boolean enabled;
    private static boolean ready;
    private static byte kind;
    /**
     * Counts down once per update. It is set to 5 after an activation and while the pointer holds
     * a selected row.
     */
    public byte cooldown;
    /**
     * A new close widget is built on every reset. It is appended as the last row or button, or
     * placed as the right button on pointer devices.
     */
    public Widget selfItem;
    /**
     * actionId and menuId are sent as the short and first byte of the outgoing message in onDrag
     * cases 2 and 3.
     */
    public int actionId;
    public int menuId;
    private byte sprite;
    /**
     * A positive value slides swipeOffset up to width. A negative value slides it down to 0 and
     * then closes the menu.
     */
    private byte swipeState;
    private int swipeOffset;
    private int textStyle;
    /**
     * Half the total width of the button row in openText, used to centre the row.
     */
    private int iconWidth;
    public int width;
    /**
     * Frames since the current press began, compared against the hold threshold.
     */
    private int idleFrames;
    /**
     * The coordinate where the press began. -1000 marks it as used, so the hold-select and release
     * tests cannot match it again.
     */
    private int lastTouch;
    /**
     * The last three pointer coordinates, newest at index 0. They are shifted each frame and give
     * both the drag delta and the fling estimate.
     */
    private int touchHistory[];
    private boolean touching;
    /**
     * True when the press stopped a fling that was still moving. Such a press never selects a row.
     */
    private boolean wasFlick;
    /**
     * A countdown of frames until animate activates the selected item. Setting it to 1 activates
     * on the next animate.
     */
    private int pendingMove;
    /**
     * Scroll speed in hundredths of a pixel per frame. animate adds flingVelocity / 100 each
     * frame.
     */
    private int flingVelocity;
    /**
     * Frames the pointer must stay still in the vertical list before the row under it is selected.
     * The strip uses a fixed 5.
     */
    private int holdFrames;
    /**
     * springDelta and springVelocity carry the easing of displayScroll. springVelocity keeps the
     * sub-pixel remainder in sixteenths between frames.
     */
    private int springDelta;
    private int springVelocity;
    private int padding;

    public SelectionMenu()
    {
        items = new ObjectList((byte)0);
        title = "";
        cooldown = 0;
        swipeState = 0;
        // Three samples are enough for the drag delta and the two-frame fling sum.
        touchHistory = new int[3];
        holdFrames = 2;
        padding = 10;
    }

    public static void enableStatics()
    {
        enabled = true;
        ready = true;
    }

    public static void initStatics()
    {
        // Registers a value with IntValueHolder, then turns on the shared flags.
        game13.IntValueHolder.addValue(23);
        enableStatics();
    }

    /**
     * ready goes false here, so draw paints nothing until an open method finishes and sets it
     * again. The clear() empties whatever list the previous open adopted.
     */
    public final void resetMenu()
    {
        selfItem = new Widget(UiText.close, 1, this);
        ready = false;
        pendingMove = 0;
        textBlock = null;
        rightButton = null;
        selectedIndex = 0;
        items.clear();
        // The new close widget also becomes the lower-left button.
        lowerLeftButton = selfItem;
    }

    public final void openList(ObjectList items1, int layout, String title)
    {
        resetMenu();
        kind = 0;
        this.title = title;
        this.layout = layout;
        // On null or empty input only the reset happens: active is not set and ready stays false.
        if(items1 != null && items1.size() != 0)
        {
            this.items = items1;
            active = true;
            // The strip appends the close widget as its last cell, so the keys can reach it.
            if(layout == -1)
            {
                // horizontal strip of fixed-size cells
                this.items.add(selfItem);
                lineSpacing = 0;
                rowHeight = 60;
                height = 60;
                for(int i = 0; i < items1.size(); i++)
                {
                    Widget m = (Widget)items1.get(i);
                    // A label wider than the cell minus an 8-pixel margin is wrapped into lines
                    // with the small font.
                    if(Fonts.iconFont.stringWidth(m.text) > rowHeight - 8)
                    {
                        m.lines = Fonts.smallFont.wrapText(m.text, rowHeight - 8);
                    }
                }

                // For example, 5 cells of 60 give 299. On a 240-wide screen this is clamped to 238
                // and centred, and left is clamped to at least 1.
                width = items1.size() * rowHeight - 1;
                if(width > GameScreen2.screenWidth - 2)
                {
                    width = GameScreen2.screenWidth - 2;
                }
                left = GameScreen2.centerX - width / 2;
                if(left <= 0)
                {
                    left = 1;
                }
                // Places the strip above the bottom header, 3 pixels higher with pointer events,
                // then 27 pixels lower.
                top = GameScreen2.screenHeight - height - (GameScreen3.headerHeight + 1);
                if(GameScreen3.hasPointerEvents)
                {
                    top -= 3;
                }
                top += 27;
                targetTop = top;
                // For example, 6 cells of 60 on a 240-wide screen give 360 - 240 = 120 pixels of
                // horizontal scroll.
                maxScroll = this.items.size() * rowHeight - GameScreen2.screenWidth;
                if(maxScroll < 0)
                {
                    maxScroll = 0;
                }
                scrollOffset = 0;
                displayScroll = 0;
                animTimer = 50;
            } else
            {
                rowHeight = GameScreen3.headerHeight;
                if(GameScreen3.hasPointerEvents)
                {
                    rowHeight = 32;
                }
                // Three quarters of the screen height in rows, minus one. For a 320-high screen
                // with 32-pixel rows: 320 / 4 * 3 = 240, 240 / 32 = 7, so 6 rows.
                visibleRows = GameScreen2.screenHeight / 4 * 3 / rowHeight - 1;
                // The width becomes the largest of a third of the screen, the title plus 30, 120,
                // and each label plus 30 (plus extraWidth). It is then capped at the screen width.
                width = GameScreen2.screenWidth / 3;
                if(width < Fonts.measureFont.stringWidth(title) + 30)
                {
                    width = Fonts.measureFont.stringWidth(title) + 30;
                }
                lineSpacing = GameScreen3.headerHeight;
                int j = 120;
                for(int i = 0; i < items1.size(); i++)
                {
                    Widget w = (Widget)items1.get(i);
                    int k;
                    if((k = Fonts.measureFont.stringWidth(w.text) + 30) > j)
                    {
                        j = k;
                    }
                    // k is this item's label width plus 30, so extraWidth is added on top of that,
                    // not on top of the running maximum.
                    if(w.extraWidth > 0 && k + w.extraWidth > j)
                    {
                        j = k + w.extraWidth;
                    }
                }

                if(width < j)
                {
                    width = j;
                }
                if(width > GameScreen2.screenWidth)
                {
                    width = GameScreen2.screenWidth;
                }
                scrollOffset = 0;
                displayScroll = 0;
                Widget m = null;
                // With pointer events the close widget becomes the right button in the title band.
                // Otherwise it is appended as the last row so the keys can reach it.
                if(GameScreen3.hasPointerEvents)
                {
                    m = selfItem;
                } else
                {
                    this.items.add(selfItem);
                }
                // For example, 10 rows with 6 visible at 32 pixels give a height of 6 * 32 + 8 =
                // 200 and a maxScroll of 4 * 32 = 128. The 8 pixels are the border.
                if(this.items.size() > visibleRows)
                {
                    height = visibleRows * rowHeight + 8;
                    maxScroll = (this.items.size() - visibleRows) * rowHeight;
                } else
                {
                    height = this.items.size() * rowHeight + 8;
                    maxScroll = 0;
                }
                // Must run after width and height are final, because the positions in layoutMenu
                // depend on them.
                layoutMenu();
                targetTop = top;
                if(m != null)
                {
                    m.configure(left + width - 11, (top - lineSpacing) + GameScreen3.headerHeight / 2 + 1 + 3, CardPanel.smallSprite, "");
                    rightButton = m;
                }
            }
            // Key-driven layouts start with the first row highlighted. Pointer layouts start with
            // nothing selected.
            if(GameScreen3.isLayoutVisible())
            {
                selectedIndex = 0;
            } else
            {
                selectedIndex = -1;
            }
            ready = true;
            // Drops any leftover press or fling state from the previous menu, then registers this
            // menu as the touch pad, which close checks.
            clearInput();
            GameScreen3.setTouchPad(GameScreen3.touchPadAlt);
        }
    }

    /**
     * items1 must be non-null because its size is read at once. Every item is given kind 2 and
     * this menu as handler, so choosing one reaches onDrag case 2, which sends actionId, menuId
     * and selectedIndex.
     */
    public final void openListAt(ObjectList items1, int layout, int menuId, int actionId, String title)
    {
        resetMenu();
        this.title = title;
        kind = 0;
        this.menuId = menuId;
        this.actionId = actionId;
        this.layout = layout;
        active = true;
        items = new ObjectList();
        rowHeight = GameScreen3.headerHeight;
        if(GameScreen3.hasPointerEvents)
        {
            rowHeight = 32;
        }
        visibleRows = GameScreen2.screenHeight / 4 * 3 / rowHeight - 1;
        width = GameScreen2.screenWidth / 3;
        lineSpacing = GameScreen3.headerHeight;
        int j = 120;
        // The minimum width here is the title plus 45, rather than the title plus 30 used in
        // openList.
        if(j < Fonts.measureFont.stringWidth(title) + 45)
        {
            j = Fonts.measureFont.stringWidth(title) + 45;
        }
        for(int i = 0; i < items1.size(); i++)
        {
            Widget m;
            (m = (Widget)items1.get(i)).kind = 2;
            m.handler = this;
            int k = Fonts.measureFont.stringWidth(m.text) + 30;
            // Sprite width and 20 pixels for an image are added to the label width before it
            // competes for the maximum.
            if(m.sprite != null)
            {
                k += m.sprite.width;
            }
            if(m.image != null)
            {
                k += 20;
            }
            if(k > j)
            {
                j = k;
            }
        }

        items = items1;
        Widget m = null;
        // As in openList, pointer devices get the close widget in the title band and other devices
        // get it as the last row.
        if(GameScreen3.hasPointerEvents)
        {
            m = selfItem;
        } else
        {
            items.add(selfItem);
        }
        width = j;
        if(width > GameScreen2.screenWidth)
        {
            width = GameScreen2.screenWidth;
        }
        if(items.size() > visibleRows)
        {
            height = visibleRows * rowHeight + 8;
            maxScroll = (items.size() - visibleRows) * rowHeight;
        } else
        {
            height = items.size() * rowHeight + 8;
            maxScroll = 0;
        }
        scrollOffset = 0;
        displayScroll = 0;
        layoutMenu();
        targetTop = top;
        if(m != null)
        {
            m.configure(left + width - 8, (top - lineSpacing) + GameScreen3.headerHeight / 2 + 1 + 3, CardPanel.smallSprite, "");
            rightButton = m;
        }
        if(GameScreen3.isLayoutVisible())
        {
            selectedIndex = 0;
        } else
        {
            selectedIndex = -1;
        }
        ready = true;
        clearInput();
        GameScreen3.setTouchPad(GameScreen3.touchPadAlt);
    }

    /**
     * Opens a dialog with wrapped title text typed out by textBlock and a centred row of buttons.
     * reuseLines skips reloading each widget's lines. selectable makes button i reach onDrag case
     * 3 with subKind i.
     */
    public final void openText(ObjectList items1, String title, int actionId, byte sprite, boolean reuseLines, int textStyle, boolean selectable)
    {
        resetMenu();
        kind = 1;
        this.title = title;
        this.actionId = actionId;
        this.sprite = sprite;
        this.textStyle = textStyle;
        if(items1 == null || items1.size() == 0)
        {
            items = new ObjectList();
        } else
        {
            items = items1;
        }
        for(int i = 0; i < items.size(); i++)
        {
            Widget m;
            // loadLines is called on every button, including the close widget below, unless the
            // caller says the lines are already loaded.
            if(!reuseLines)
            {
                (m = (Widget)items.get(i)).loadLines();
            } else
            {
                m = (Widget)items.get(i);
            }
            if(selectable)
            {
                m.kind = 3;
                m.subKind = i;
                m.handler = this;
            }
            // Without pointer events the first button starts highlighted.
            if(i == 0 && !GameScreen3.hasPointerEvents)
            {
                m.isHovered = true;
            }
        }

        active = true;
        rowHeight = GameScreen3.headerHeight;
        if(GameScreen3.hasPointerEvents)
        {
            rowHeight = 32;
        }
        visibleRows = 0;
        // The dialog is the screen width minus 10, at most 300, and the text wraps 10 pixels
        // inside each side.
        width = GameScreen2.screenWidth - 10;
        if(width > 300)
        {
            width = 300;
        }
        textLines = Fonts.dialogFont.wrapText(title, width - 20);
        lineSpacing = GameScreen3.headerHeight;
        scrollOffset = 0;
        displayScroll = 0;
        int j = textLines.length;
        Widget m = selfItem;
        if(!reuseLines)
        {
            m.loadLines();
        }
        int i;
        // The close widget always becomes the last button, even when the caller passed no buttons.
        items.add(m);
        // The height has room for the text lines plus two rows, plus one button line and 5 pixels.
        // For example, 3 lines with rowHeight 14 and lineHeight 20 give 5 * 14 + 20 + 5 = 95.
        height = (j + 2) * GameScreen3.rowHeight + Widget.lineHeight + 5;
        maxScroll = 0;
        left = GameScreen2.centerX - width / 2;
        top = GameScreen2.screenHeight - height - 10;
        targetTop = top;
        textBlock = new TypewriterText();
        // The text starts one row below the top padding, leaving room for the speaker name that
        // draw writes at top + 8.
        textBlock.start(title, left + 10, top + 10 + GameScreen3.rowHeight, width - 20, Fonts.textFont);
        i = Widget.lineHeight;
        j = items.size();
        // buttons are laid out in a row centred along the bottom edge
        iconWidth = j * ((Widget.defaultWidth + 6) / 2) - 3;
        // With defaultWidth 60 and three buttons, iconWidth = 3 * 33 - 3 = 96. The centres then
        // fall at -66, 0 and +66 from the panel centre, spaced by 66 pixels.
        for(int k = 0; k < j; k++)
        {
            Widget m1;
            (m1 = (Widget)items.get(k)).configure((left + Widget.defaultWidth / 2 + width / 2 - iconWidth) + k * (Widget.defaultWidth + 6), top + height - i / 2 - 5, null, m1.text);
            if(GameScreen3.isLayoutVisible() && k == 0)
            {
                m1.isHovered = true;
            }
        }

        if(GameScreen3.isLayoutVisible())
        {
            selectedIndex = 0;
        } else
        {
            selectedIndex = -1;
        }
        ready = true;
        clearInput();
        GameScreen3.setTouchPad(GameScreen3.touchPadAlt);
    }

    /**
     * A lighter dialog. items1 must be non-null, no close widget is added, and the text height is
     * at least 3 lines.
     */
    public final void openTextSimple(ObjectList items1, String title, int actionId, byte sprite)
    {
        resetMenu();
        kind = 1;
        this.title = title;
        this.actionId = actionId;
        this.sprite = sprite;
        textStyle = 0;
        if(items1.size() == 0)
        {
            items = new ObjectList();
        } else
        {
            items = items1;
        }
        active = true;
        rowHeight = GameScreen3.headerHeight;
        if(GameScreen3.hasPointerEvents)
        {
            rowHeight = 32;
        }
        visibleRows = 0;
        width = GameScreen2.screenWidth - 10;
        if(width > 300)
        {
            width = 300;
        }
        textLines = Fonts.dialogFont.wrapText(title, width - 20);
        lineSpacing = GameScreen3.headerHeight;
        scrollOffset = 0;
        displayScroll = 0;
        int l = textLines.length;
        if(l < 3)
        {
            l = 3;
        }
        height = (l + 2) * GameScreen3.rowHeight + Widget.defaultHeight / 2;
        maxScroll = 0;
        left = GameScreen2.centerX - width / 2;
        top = GameScreen2.screenHeight - height - 10;
        targetTop = top;
        textBlock = new TypewriterText();
        textBlock.start(title, left + 10, top + 10 + GameScreen3.rowHeight, width - 20, Fonts.textFont);
        for(int k = 0; k < items1.size(); k++)
        {
            // Every button is placed at the bottom-right corner, given the whole panel as its
            // area, and then hidden.
            Widget m;
            (m = (Widget)items1.get(k)).configure(left + width - Widget.defaultWidth / 2, top + height - Widget.defaultHeight / 2, null, m.text);
            m.setArea(left, top, width, height);
            m.hide();
        }

        if(GameScreen3.isLayoutVisible())
        {
            selectedIndex = 0;
        } else
        {
            selectedIndex = -1;
        }
        ready = true;
        clearInput();
        GameScreen3.setTouchPad(GameScreen3.touchPadAlt);
    }

    /**
     * Swaps in new items while keeping the geometry of the previous open. rowHeight must already
     * be nonzero, and the touch pad is not changed.
     */
    public final void setItems(ObjectList items1)
    {
        resetMenu();
        kind = 0;
        selectedIndex = 0;
        items = items1;
        active = true;
        lineSpacing = GameScreen3.headerHeight;
        visibleRows = height / rowHeight;
        scrollOffset = 0;
        displayScroll = 0;
        // For example, with a height of 200, a rowHeight of 32 and 10 items, visibleRows is 6 and
        // maxScroll is 320 - 200 = 120.
        if(visibleRows - 1 < items1.size())
        {
            maxScroll = items1.size() * rowHeight - height;
        } else
        {
            maxScroll = 0;
        }
        if(maxScroll < 0)
        {
            maxScroll = 0;
        }
        if(GameScreen3.isLayoutVisible())
        {
            selectedIndex = 0;
        } else
        {
            selectedIndex = -1;
        }
        ready = true;
        clearInput();
    }

    /**
     * Resets all press, drag and fling state without touching the selection, and resets the local
     * player's world if one exists.
     */
    public final void clearInput()
    {
        for(int i = 0; i < touchHistory.length; i++)
        {
            touchHistory[i] = 0;
        }

        idleFrames = 0;
        lastTouch = 0;
        touching = false;
        wasFlick = false;
        pendingMove = 0;
        flingVelocity = 0;
        swipeState = 0;
        if(GameState.localPlayer != null)
        {
            GameState.localPlayer.resetWorld();
        }
    }

    /**
     * Sets left and top from the layout: 0 is bottom-left, 1 is bottom-right, 3 is top-left, and 2
     * and 4 are centred. Any other value keeps the previous position.
     */
    private void layoutMenu()
    {
        switch(layout)
        {
        case 0:
            left = 2;
            top = (GameScreen2.screenHeight - GameScreen3.headerHeight) - height - 2;
            // With pointer events the bottom layouts sit headerHeight pixels lower.
            if(GameScreen3.hasPointerEvents)
            {
                top += GameScreen3.headerHeight;
            }
            break;

        case 3:
            left = 2;
            top = 2;
            break;

        case 2:
        case 4:
            left = GameScreen2.centerX - width / 2;
            // The box is centred vertically, then shifted by half a row plus 6 and up by half the
            // header. For example, a 320-high screen with height 200, rowHeight 32 and
            // headerHeight 20 gives 160 - 100 - 2 + 16 + 6 - 10 = 70.
            top = (GameScreen2.screenHeight / 2 - height / 2 - 2) + rowHeight / 2 + 6 - GameScreen3.headerHeight / 2;
            break;

        case 1:
            left = (GameScreen2.screenWidth - width) - 2;
            top = (GameScreen2.screenHeight - GameScreen3.headerHeight) - height - 2;
            if(GameScreen3.hasPointerEvents)
            {
                top += GameScreen3.headerHeight;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Called back by activateItem for widgets whose handler is this menu. kind1 picks the action,
     * and the base class handler runs afterwards in every case.
     */
    public void onDrag(int kind1, int subKind)
    {
        switch(kind1)
        {
        case 0:
            Widget m;
            // Case 0 indexes items with selectedIndex directly, so the selection must be in range
            // when it is reached.
            if(!(m = (Widget)items.get(selectedIndex)).enabled)
            {
                active = false;
            }
            activateItem(m);
            break;

        case 1:
            close();
            break;

        case 2:
            // The casts keep only the low 16 bits of actionId and the low 8 bits of the ids, so
            // the values must fit those ranges to arrive intact.
            MessageSender.getInstance().sendShortByteByte((short)actionId, (byte)menuId, (byte)selectedIndex);
            active = false;
            GameScreen3.pointerTap = false;
            break;

        case 3:
            MessageSender.getInstance().sendShortByteByte((short)actionId, (byte)menuId, (byte)subKind);
            active = false;
            GameScreen3.pointerTap = false;
            break;
        }
        super.onDrag(kind1, subKind);
    }

    public void update()
    {
        // Nothing is handled while the shared flags are off or this menu is closed.
        if(!enabled)
        {
            return;
        }
        if(!active)
        {
            return;
        }
        if(cooldown > 0)
        {
            cooldown--;
        }
        int sel = 0;
        if(kind == 1)
        {
            // Text dialogs move the selection by one with either pair of keys, clamped by
            // clampIndex. Hover flags are rewritten only when the layout is visible and the index
            // changed.
            int prevSel = selectedIndex;
            if(GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(1))
            {
                selectedIndex--;
                GameScreen3.clearMoveKeys(0);
                GameScreen3.clearMoveKeys(1);
            } else
                if(GameScreen3.isMoveKeyHeld(2) || GameScreen3.isMoveKeyHeld(3))
                {
                    selectedIndex++;
                    GameScreen3.clearMoveKeys(2);
                    GameScreen3.clearMoveKeys(3);
                }
            selectedIndex = PanelPainter.clampIndex(selectedIndex, items.size() - 1, false);
            if(prevSel != selectedIndex && GameScreen3.isLayoutVisible())
            {
                for(int i = 0; i < items.size(); i++)
                {
                    Widget w;
                    if(i == selectedIndex)
                    {
                        (w = (Widget)items.get(i)).isHovered = true;
                    } else
                    {
                        (w = (Widget)items.get(i)).isHovered = false;
                    }
                }

            }
            // In text dialogs key 5 activates the widget itself through activate(), not through
            // activateItem.
            if(GameScreen3.keyHeld[5])
            {
                GameScreen3.clearKeyHold(5);
                if(selectedIndex < items.size() && selectedIndex >= 0)
                {
                    ((Widget)items.get(selectedIndex)).activate();
                }
            }
        } else
            if(kind == 0)
            {
                // The strip uses move keys 0 and 2 and vertical lists use 1 and 3. Both wrap from
                // one end of the list to the other.
                if(layout == -1)
                {
                    if(GameScreen3.isMoveKeyHeld(0))
                    {
                        sel = 1;
                        selectedIndex--;
                        if(selectedIndex < 0)
                        {
                            selectedIndex = items.size() - 1;
                        }
                        GameScreen3.clearMoveKeys(0);
                    } else
                        if(GameScreen3.isMoveKeyHeld(2))
                        {
                            sel = 1;
                            selectedIndex++;
                            if(selectedIndex > items.size() - 1)
                            {
                                selectedIndex = 0;
                            }
                            GameScreen3.clearMoveKeys(2);
                        }
                } else
                {
                    if(GameScreen3.isMoveKeyHeld(1))
                    {
                        sel = 1;
                        selectedIndex--;
                        if(selectedIndex < 0)
                        {
                            selectedIndex = items.size() - 1;
                        }
                        GameScreen3.clearMoveKeys(1);
                    } else
                        if(GameScreen3.isMoveKeyHeld(3))
                        {
                            sel = 1;
                            selectedIndex++;
                            if(selectedIndex > items.size() - 1)
                            {
                                selectedIndex = 0;
                            }
                            GameScreen3.clearMoveKeys(3);
                        }
                }
            }
        if(sel != 0)
        {
            if(layout == -1)
            {
                // Centres the selected cell. For example, with index 4, 60-pixel cells and a
                // 240-wide screen: 300 - 120 = 180, which is clamped to a maxScroll of 120.
                scrollOffset = selectedIndex * rowHeight + rowHeight - GameScreen2.screenWidth / 2;
            } else
            {
                scrollOffset = (selectedIndex + 1) * rowHeight - height / 2;
            }
            if(scrollOffset > maxScroll)
            {
                scrollOffset = maxScroll;
            }
            if(scrollOffset < 0)
            {
                scrollOffset = 0;
            }
            // At either end the drawn scroll jumps to the target, so a wrap from last to first
            // does not ease across the whole list.
            if(selectedIndex == items.size() - 1 || selectedIndex == 0)
            {
                displayScroll = scrollOffset;
            }
        }
        if(kind != 0)
        {
            // Kind 2 swipes horizontally, and a tap outside a 5-pixel margin starts the slide-out,
            // which closes the menu once swipeOffset reaches 0.
            if(kind == 2)
            {
                updateSwipe();
                if(GameScreen3.pointerTap && !GameScreen3.isPointerAt(left - 5, top - 5, width + 10, height + 10))
                {
                    swipeState = -1;
                }
            }
        } else
        {
            if(layout == -1)
            {
                updateSwipe();
            } else
            {
                // Keys 5 and 12 confirm the same way. Key state is cleared first so the same press
                // is not seen on the next frame.
                if(GameScreen3.keyPressed[5])
                {
                    GameScreen3.clearKeyHolds();
                    GameScreen3.clearKeyPresses();
                    Widget m;
                    if(selectedIndex >= 0 && selectedIndex < items.size())
                    {
                        if(!(m = (Widget)items.get(selectedIndex)).enabled)
                        {
                            close();
                        }
                        activateItem(m);
                    }
                } else
                if(GameScreen3.keyPressed[12])
                {
                    GameScreen3.clearKeyHolds();
                    GameScreen3.clearKeyPresses();
                    Widget m;
                    if(selectedIndex >= 0 && selectedIndex < items.size())
                    {
                        if(!(m = (Widget)items.get(selectedIndex)).enabled)
                        {
                            close();
                        }
                        activateItem(m);
                    }
                }
                if(GameScreen3.pointerDown)
                {
                    // A new press inside the body seeds every history slot with the current y, so
                    // the first delta is zero. It also records whether the press stopped a fling.
                    if(!touching && GameScreen3.isPointerDownIn(left, top, width, height))
                    {
                        for(int i = 0; i < touchHistory.length; i++)
                        {
                            touchHistory[i] = GameScreen3.pointerY;
                        }

                        lastTouch = GameScreen3.pointerY;
                        touching = true;
                        wasFlick = flingVelocity != 0;
                        flingVelocity = 0;
                    } else
                    if(touching)
                    {
                        idleFrames++;
                        // pointer held still long enough: select the row under it
                        if(idleFrames > holdFrames && lastTouch == GameScreen3.pointerY && !wasFlick)
                        {
                            lastTouch = -1000;
                            // Converts the screen y to a row. For example, with scrollOffset 64, y
                            // = top + 70 and 32-pixel rows, (64 + 70) / 32 = 4.
                            selectedIndex = (scrollOffset + GameScreen3.pointerY - top) / rowHeight;
                        }
                        int delta;
                        // Any movement since the last sample drops the selection, so a drag never
                        // activates a row.
                        if((delta = GameScreen3.pointerY - touchHistory[0]) != 0 && selectedIndex != -1)
                        {
                            selectedIndex = -1;
                        }
                        for(int i = touchHistory.length - 1; i > 0; i--)
                        {
                            touchHistory[i] = touchHistory[i - 1];
                        }

                        touchHistory[0] = GameScreen3.pointerY;
                        scrollOffset -= delta;
                        if(scrollOffset < 0)
                        {
                            scrollOffset = 0;
                        }
                        if(scrollOffset > maxScroll)
                        {
                            scrollOffset = maxScroll;
                        }
                        // While the drawn scroll is outside the range it follows the finger at
                        // half speed, giving a rubber-band feel. scrollOffset itself stays
                        // clamped.
                        if(displayScroll < 0 || displayScroll > maxScroll)
                        {
                            delta /= 2;
                        }
                        displayScroll -= delta;
                    }
                }
                // When GameScreen3.needsRedraw is set during a touch, the gesture is resolved in
                // one of three ways. A tap within 20 pixels of both the press point and the last
                // sample schedules the row under it. A row selected by holding is scheduled.
                // Otherwise a plain release either snaps back from an overshoot or starts a fling.
                if(GameScreen3.needsRedraw && touching)
                {
                    int initialTap = GameScreen3.pointerY - touchHistory[0];
                    GameScreen3.needsRedraw = false;
                    if(MathUtil.abs(initialTap) < 20 && MathUtil.abs(GameScreen3.pointerY - lastTouch) < 20 && !wasFlick && GameScreen3.pointerTap)
                    {
                        flingVelocity = 0;
                        scrollOffset = displayScroll;
                        lastTouch = -1000;
                        selectedIndex = (scrollOffset + GameScreen3.pointerY - top) / rowHeight;
                        idleFrames = 0;
                        pendingMove = 1;
                    } else
                    if(selectedIndex != -1 && idleFrames > holdFrames)
                    {
                        idleFrames = 0;
                        pendingMove = 1;
                    } else
                    if(selectedIndex == -1 && !wasFlick)
                    {
                        cooldown = 0;
                        if(displayScroll < 0)
                        {
                            scrollOffset = 0;
                        } else
                        if(displayScroll > maxScroll)
                        {
                            scrollOffset = maxScroll;
                        } else
                        {
                            int flingVel;
                            // The three differences add up to pointerY - touchHistory[2]. Anything
                            // beyond ±10 becomes ±10 and anything smaller becomes 0. For example,
                            // a 25-pixel upward flick gives -10, so flingVelocity is 1000, or 10
                            // pixels on the first frame.
                            if((flingVel = GameScreen3.pointerY - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2])) > 10)
                            {
                                flingVel = 10;
                            } else
                            if(flingVel < -10)
                            {
                                flingVel = -10;
                            } else
                            {
                                flingVel = 0;
                            }
                            flingVelocity = -flingVel * 100;
                        }
                    }
                    touching = false;
                    idleFrames = 0;
                }
                // Holding a selected row without starting a drag keeps the cooldown at 5.
                if(selectedIndex != -1 && GameScreen3.pointerDown && !GameScreen3.dragStarted)
                {
                    cooldown = 5;
                }
                if(GameScreen3.pointerDrag && touching)
                {
                    touching = false;
                }
            }
            // A tap outside the panel closes it only while this menu is the touch pad. The test
            // area includes the title band and a 5-pixel margin around it.
            if(GameScreen3.pointerTap && GameScreen3.touchPad == this && !GameScreen3.isPointerAt((left - 5), (targetTop - 5) - lineSpacing, width + 10, height + 10 + lineSpacing))
            {
                close();
            }
        }
        super.activateSlot();
        activateSideSlot();
    }

    /**
     * Horizontal counterpart of the vertical drag in update, working on x. It selects after more
     * than 5 still frames and accepts a release tap without requiring pointerTap.
     */
    private void updateSwipe()
    {
        if(GameScreen3.pointerDown)
        {
            if(!touching && GameScreen3.isPointerDownIn(left, top, width, height))
            {
                for(int i = 0; i < touchHistory.length; i++)
                {
                    touchHistory[i] = GameScreen3.pointerX;
                }

                lastTouch = GameScreen3.pointerX;
                touching = true;
                wasFlick = flingVelocity != 0;
                flingVelocity = 0;
            } else
            if(touching)
            {
                idleFrames++;
                if(idleFrames > 5 && lastTouch == GameScreen3.pointerX && !wasFlick)
                {
                    lastTouch = -1000;
                    // The column is (scrollOffset + x - left) / rowHeight. For example, with
                    // scroll 30, x = left + 100 and 60-pixel cells, 130 / 60 = 1.
                    selectedIndex = (scrollOffset + GameScreen3.pointerX - left) / rowHeight;
                }
                int delta;
                if((delta = GameScreen3.pointerX - touchHistory[0]) != 0 && selectedIndex != -1)
                {
                    selectedIndex = -1;
                }
                for(int i = touchHistory.length - 1; i > 0; i--)
                {
                    touchHistory[i] = touchHistory[i - 1];
                }

                touchHistory[0] = GameScreen3.pointerX;
                scrollOffset -= delta;
                if(scrollOffset < 0)
                {
                    scrollOffset = 0;
                }
                if(scrollOffset > maxScroll)
                {
                    scrollOffset = maxScroll;
                }
                if(displayScroll < 0 || displayScroll > maxScroll)
                {
                    delta /= 2;
                }
                displayScroll -= delta;
            }
        }
        if(GameScreen3.needsRedraw && touching)
        {
            int initialTap = GameScreen3.pointerX - touchHistory[0];
            GameScreen3.needsRedraw = false;
            if(MathUtil.abs(initialTap) < 20 && MathUtil.abs(GameScreen3.pointerX - lastTouch) < 20 && !wasFlick)
            {
                flingVelocity = 0;
                scrollOffset = displayScroll;
                lastTouch = -1000;
                selectedIndex = (scrollOffset + GameScreen3.pointerX - left) / rowHeight;
                idleFrames = 0;
                pendingMove = 1;
            } else
            if(selectedIndex != -1 && idleFrames > 5)
            {
                idleFrames = 0;
                pendingMove = 1;
            } else
            if(selectedIndex == -1 && !wasFlick)
            {
                if(displayScroll < 0)
                {
                    scrollOffset = 0;
                } else
                if(displayScroll > maxScroll)
                {
                    scrollOffset = maxScroll;
                } else
                {
                    int flingVel;
                    // The same telescoped estimate as the vertical list: pointerX -
                    // touchHistory[2], reduced to -10, 0 or 10 and scaled by -100.
                    if((flingVel = GameScreen3.pointerX - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2])) > 10)
                    {
                        flingVel = 10;
                    } else
                    if(flingVel < -10)
                    {
                        flingVel = -10;
                    } else
                    {
                        flingVel = 0;
                    }
                    flingVelocity = -flingVel * 100;
                }
            }
            touching = false;
            idleFrames = 0;
            GameScreen3.needsRedraw = false;
        }
        if(GameScreen3.pointerDrag && touching)
        {
            touching = false;
        }
    }

    public void draw(GfxContext g)
    {
        GameScreen3.setupViewport(g);
        if(!ready)
        {
            return;
        }
        // Dialogs draw their box at targetTop. The name, the typed text and the buttons appear
        // only when an actor matching actionId and sprite is found.
        if(kind == 1)
        {
            int left = this.left + 6;
            int top = this.top + 8;
            drawTwoToneBox(g, this.left, targetTop, width, height, (byte)2, 4);
            Actor3 cd;
            if((cd = Actor3.findActor(actionId, sprite)) != null)
            {
                drawShadowText(g, cd.displayName, left + 10, top, 0);
                if(textBlock != null)
                {
                    textBlock.draw(g, textStyle);
                }
                // Resets the viewport after the text block and before the buttons are drawn at
                // their own positions.
                GameScreen3.setupViewport(g);
                for(int i = 0; i < items.size(); i++)
                {
                    Widget m;
                    (m = (Widget)items.get(i)).render(g, m.posX, m.posY);
                }

            }
            return;
        }
        if(kind == 0)
        {
            // The frame extends padding pixels past each side, headerHeight above the body and
            // padding below it, with a 16-pixel title strip inset by padding.
            int pl = left - padding;
            int pt = targetTop - GameScreen3.headerHeight;
            int pw = width + (padding << 1);
            int ph = height + GameScreen3.headerHeight + padding;
            drawLawPanel(g, pl, pt, pw, ph);
            g.setColor(-805042);
            g.fillRoundRect(left + padding, (targetTop - GameScreen3.headerHeight) + padding / 2 + 3, width - (padding << 1), 16);
            drawOutlinedText(g, title, left + width / 2, (targetTop - lineSpacing) + GameScreen3.headerHeight / 4 + 1 + 3, 2, 6, 5);
        } else
        {
            return;
        }
        if(!enabled)
        {
            return;
        }
        // For the strip layout only the frame and title are drawn here.
        if(layout != -1)
        {
            // The clip keeps rows inside the 3-pixel border. Translating by -displayScroll lets
            // rows be drawn at their unscrolled positions.
            g.setClip(left + 3, top + 3, width - 6, height - 6);
            g.translate(0, -displayScroll);
            g.setColor(fillColors[4]);
            if(layout == 2 || layout == 4 || layout == 0)
            {
                // separators between rows
                for(int i = 0; i < items.size() - 1; i++)
                {
                    g.setColor(fillColors[4]);
                    g.fillRect(left + 8, (top + 3 + rowHeight) + i * rowHeight - 1, width - 16, 2);
                    g.fillRect(left + 8 + 1, (top + 3 + rowHeight) + i * rowHeight - 2, width - 16 - 2, 4);
                }

            }
            int px0;
            // Draws from one row above the scroll position through visibleRows + 2 rows. Past the
            // end, the window shifts back. For example, 10 items, 6 visible, scroll 128 and
            // 32-pixel rows give rows 3..11, which become 2..10.
            if((px0 = displayScroll / rowHeight - 1) < 0)
            {
                px0 = 0;
            }
            int i;
            if((i = px0 + visibleRows + 2) > items.size() && (px0 = (i = items.size()) - visibleRows - 2) < 0)
            {
                px0 = 0;
            }
            // The highlight box is painted before the labels so the text sits on top of it.
            if(selectedIndex >= 0)
            {
                drawInfoBox(g, left + 10, top + 7 + selectedIndex * rowHeight, width - 20, rowHeight - 8);
            }
            for(; px0 < i; px0++)
            {
                Widget m = (Widget)items.get(px0);
                boolean flag = false;
                if(selectedIndex == px0)
                {
                    flag = true;
                }
                // Layout 2 anchors labels at the centre, 0, 3 and 4 at left + 12, and 1 at the
                // right edge minus 6, passing anchors 2, 0 and 1.
                if(layout == 2)
                {
                    m.drawLabel(g, left + width / 2, top + 6 + rowHeight / 4 + px0 * rowHeight, 2, flag);
                } else
                if(layout == 0 || layout == 3)
                {
                    m.drawLabel(g, left + 12, top + 6 + rowHeight / 4 + px0 * rowHeight, 0, flag);
                } else
                if(layout == 1)
                {
                    m.drawLabel(g, left + width - 6, top + 6 + rowHeight / 4 + px0 * rowHeight, 1, flag);
                } else
                if(layout == 4)
                {
                    m.drawLabel(g, left + 12, top + 6 + rowHeight / 4 + px0 * rowHeight, 0, flag);
                }
            }

            // Removes the scroll translation and clip before the slots are drawn in screen
            // coordinates.
            GameScreen3.setupViewport(g);
            drawSlots(g);
        }
    }

    /**
     * The menu is deactivated only when it is the touch pad, but the tap and redraw flags are
     * always cleared and the pointer is marked cancelled.
     */
    public final void close()
    {
        if(this == GameScreen3.touchPad)
        {
            active = false;
        }
        GameScreen3.pointerTap = false;
        GameScreen3.needsRedraw = false;
        GameScreen3.pointerCancelled = true;
    }

    public void animate()
    {
        // The slide moves by height pixels each frame. For example, width 200 and height 60 give
        // 60, 120, 180, then 200, where it stops.
        if(swipeState > 0)
        {
            swipeState++;
            if(swipeOffset < width)
            {
                swipeOffset += height;
                if(swipeOffset >= width)
                {
                    swipeOffset = width;
                    swipeState = 0;
                }
            }
        } else
        if(swipeState < 0)
        {
            swipeState--;
            if(swipeOffset > 0)
            {
                swipeOffset -= height;
                if(swipeOffset <= 0)
                {
                    swipeOffset = 0;
                    swipeState = 0;
                    close();
                }
            }
        }
        if(!ready)
        {
            return;
        }
        // Each frame the fling moves the target by velocity / 100 and keeps 9/10 of the speed,
        // stopping below 1 pixel per frame: 1000, 900, 810, and so on. When an edge is hit, the
        // spring below carries the drawn scroll there.
        if(flingVelocity != 0 && !touching)
        {
            scrollOffset += flingVelocity / 100;
            if(scrollOffset < 0)
            {
                scrollOffset = 0;
            } else
            if(scrollOffset > maxScroll)
            {
                scrollOffset = maxScroll;
            } else
            {
                displayScroll = scrollOffset;
            }
            flingVelocity = flingVelocity * 9 / 10;
            if(flingVelocity < 100 && flingVelocity > -100)
            {
                flingVelocity = 0;
            }
        }
        // ease the displayed scroll towards the target, keeping the fractional remainder
        if(displayScroll != scrollOffset && !touching)
        {
            // Adds four times the gap in sixteenths and moves by whole pixels, keeping the 0..15
            // remainder; >> 4 rounds down and & 0xf stays non-negative for negative values too.
            // For example, a gap of 40 moves 10 pixels and leaves 0, while a gap of 30 moves 7 and
            // keeps 8.
            springDelta = (scrollOffset - displayScroll) << 2;
            springVelocity += springDelta;
            displayScroll += springVelocity >> 4;
            springVelocity &= 0xf;
        }
        // Dialogs advance the typing effect and tick each button. Kind 2 pushes the drawn scroll
        // to its widgets when no drag or slide is in progress.
        if(kind == 1)
        {
            if(textBlock != null)
            {
                textBlock.step();
            }
            for(int i = 0; i < items.size(); i++)
            {
                ((Widget)items.get(i)).tick();
            }

        } else
        if(kind == 2 && !GameScreen3.dragStarted && swipeState == 0)
        {
            for(int i = 0; i < items.size(); i++)
            {
                ((Widget)items.get(i)).applyScroll(displayScroll);
            }

        }
        if(targetTop > top)
        {
            int offset;
            // Halves the gap each frame, moving at least 1 pixel. For example, a gap of 40 goes to
            // 20, 10, 5, 3, 2, 1, 0.
            if((offset = targetTop - top >> 1) <= 0)
            {
                offset = 1;
            }
            targetTop -= offset;
        }
        if(animTimer != 0)
        {
            animTimer >>= 1;
            if(animTimer < 0)
            {
                animTimer = 0;
            }
        }
        // Activation is deferred here from update. An out-of-range selection closes the menu
        // instead, and after an activation all key and pointer input is cleared so the same tap
        // cannot fire again.
        if(pendingMove > 0)
        {
            pendingMove--;
            if(pendingMove == 0)
            {
                if(selectedIndex >= 0 && selectedIndex < items.size())
                {
                    Widget m;
                    if(!(m = (Widget)items.get(selectedIndex)).enabled)
                    {
                        if(this == GameScreen3.touchPad)
                        {
                            active = false;
                        } else
                        {
                            close();
                        }
                    }
                    activateItem(m);
                    cooldown = 5;
                    GameScreen3.clearKeyHolds();
                    GameScreen3.clearKeyPresses();
                    GameScreen3.pointerCancelled = true;
                    GameScreen3.pointerTap = false;
                } else
                if(this == GameScreen3.touchPad)
                {
                    active = false;
                } else
                {
                    close();
                }
            }
        }
        super.drawSlotIcons();
    }

    /**
     * Only widgets with no action but a handler are dispatched, passing their kind and subKind to
     * onDrag. pointerTap is cleared for any non-null widget.
     */
    private static void activateItem(Widget m)
    {
        if(m != null)
        {
            if(m.action == null && m.handler != null)
            {
                m.handler.onDrag(m.kind, m.subKind);
            }
            GameScreen3.pointerTap = false;
        }
    }

    /**
     * Turns off the shared flags, so update and draw do nothing until enableStatics runs again.
     */
    public static void clears()
    {
        enabled = false;
        ready = false;
        kind = 0;
    }

    /**
     * Registers the class with Static and turns the shared flags on when the class loads.
     */
    static 
    {
        game13.Static.regClass(117);
        initStatics();
    }
}
