/*
 * Shows a scrollable list of ChatEntry rows, each paired with an action widget whose label, action
 * code and alignment depend on the row target's kind. The constructor sets the geometry and builds
 * one widget per row. Each frame, updateHover advances scrolling and routes pointer input: a first
 * tap on a row selects it and a second opens an info menu through onSelect. paint draws the header
 * and only the rows near the visible window, or an animation while showingPreview is set.
 * Releasing a code-8 widget sends that row's target id through PacketSender2, and setValueById
 * updates a target's value in place.
 */
package game15;

public final class ItemListPanel4
extends ListPanel
{

    /**
     * One Widget per row, in row order, so onConfirm and paintRow can look a row's widget up by
     * its index.
     */
    private ObjectList itemViews;
    public static ItemListPanel4 instance;
    /**
     * Taken from the first row's widget only and used when centring the target drawing on touch
     * screens.
     */
    private int itemWidth;
    private HpBar sliderBar;
    /**
     * Width of the area the target is centred in and clipped to when its row is selected.
     */
    private int labelWidth;

    public ItemListPanel4(ObjectList entries)
    {
        super((byte)0, entries, GameStrings.accumulateLabel, 200, 180);
        itemViews = new ObjectList();
        itemWidth = 0;
        sliderBar = new HpBar();
        labelWidth = 93;
        // On non-touch screens the panel is narrowed to at most 160 and centred again, e.g. a
        // width of 200 becomes 160 with originX = centerX - 80.
        if(!GameMain.touchEnabled)
        {
            if(width > 160)
            {
                width = 160;
            }
            originX = GameScreen2.centerX - width / 2;
        }
        rowOffsetY = 35;
        rowHeight = 53;
        // The visible list area runs from the header offset to 10 pixels above the bottom, e.g. a
        // height of 180 gives 180 - 35 - 10 = 135.
        listHeight = (height - rowOffsetY) - 10;
        buttons.clear();
        // On touch screens the button list stays empty and the close button sits in the header's
        // top-right corner; paint draws it separately.
        if(!GameMain.touchEnabled)
        {
            buttons.add(okButton);
        }
        if(GameMain.touchEnabled)
        {
            closeButton.configure(originX + 20 + width - 36, originY + 16 + 8, ItemPanel.headerFont, "");
        } else
        {
            buttons.add(closeButton);
        }
        // The info button is the single option shown by onSelect.
        infoButton.actionCode = 7;
        infoButton.actionParam = -1;
        Widget infoWidget;
        for(int i = 0; i < items.size(); i++)
        {
            ChatEntry entry = (ChatEntry)items.get(i);

            // Kind 0 gets action code 7, kind 1 gets code 8 and centred text, and any other kind
            // gets code 9 and right-aligned text; the row index is the widget's parameter.
            if(entry.target.kind == 0)
            {
                infoWidget = new Widget(GameStrings.viewLabel, 7, i, this);
            } else if(entry.target.kind == 1)
            {
                infoWidget = new Widget(GameStrings.receiveLabel, 8, i, this);
                infoWidget.setModeCenter();
            } else
            {
                infoWidget = new Widget(GameStrings.characterLockedMessage, 9, i, this);
                infoWidget.setModeRight();
            }
            infoWidget.configure(originX + 150, originY + rowOffsetY + rowHeight * i + 28 + 11, PanelRenderer.smallFont, infoWidget.text);
            itemViews.add(infoWidget);
            // Only the first widget sets itemWidth, because later rows never see it as zero.
            if(itemWidth == 0)
            {
                itemWidth = infoWidget.boxWidth;
            }
        }

        setButtons(buttons);
        // The slider sits at the right edge of the list, level with its top.
        sliderBar.setup(originX + width - 20 + rowPadding, (originY + rowOffsetY) - 1, listHeight - rowPadding);
    }

    public final void onRelease(int widgetId, int rowIndex)
    {
        switch(widgetId)
        {
        // Only code 8 sends a request, with the target id narrowed to short; every code then also
        // reaches the superclass handler.
        case 8:
            selectedRow = rowIndex;
            ChatEntry entry = (ChatEntry)items.get(selectedRow);
            PacketSender2.getInstance().onItemListConfirm4((short)entry.target.id);
            break;
        }
        super.onRelease(widgetId, rowIndex);
    }

    public final void onSelect()
    {
        // With no rows nothing is shown; otherwise a menu holding only the info button opens for
        // the selected row.
        if(items.size() == 0)
        {
            return;
        }
        selectedItem = (ChatEntry)items.get(selectedRow);
        if(selectedItem == null)
        {
            return;
        }
        ObjectList options = new ObjectList();
        options.add(infoButton);
        GameMain.miniMap.showOptions(options, 2, GameStrings.infoLabel);
    }

    public final void onConfirm()
    {
        ObjectList options = new ObjectList();
        String title = GameStrings.menuLabel;

        // On touch screens the option list stays empty, but the menu is still shown with the menu
        // title.
        if(items.size() > 0)
        {
            selectedItem = (ChatEntry)items.get(selectedRow);
            if(selectedItem != null && !GameMain.touchEnabled)
            {
                options.add((Widget)itemViews.get(selectedRow));
            }
        }

        GameMain.miniMap.showOptions(options, 2, title);
    }

    public final void paint(Painter painter)
    {
        // The next panel is painted first so this one draws over it; in the login scene nothing of
        // this panel is drawn.
        if(next != null)
        {
            next.paint(painter);
        }
        if(GameMain.mainScene == GameMain.loginScene)
        {
            return;
        }
        GameMain.applyCamera(painter);
        paintTitle(painter);
        closeButton.drawAt(painter, closeButton.posX, closeButton.posY);
        int contentX = originX + 20;
        int contentY = originY + rowOffsetY;

        paintSelection(painter);
        if(!showingPreview)
        {
            if(selectedRow >= 0)
            {
                paintRowBackground(painter, contentX, contentY - 1, width - 40);
            }
            for(int i = 0; i < items.size(); i++)
            {
                // A row is drawn only if it falls within the list window widened by one rowHeight
                // on each side, after the scroll offset is taken off.
                if(contentY - scrollBar.target + rowHeight >= rowOffsetY + originY && contentY - scrollBar.target - rowHeight <= rowOffsetY + listHeight + originY)
                {
                    paintRow(painter, (ChatEntry)items.get(i), contentX, contentY, i, width - 40);
                }
                contentY += rowHeight;
            }
        } else
        {
            // The animation advances one frame every 6 game frames and wraps at its frame count.
            Animations.animation.drawFrame((GameMain.frameCounter / 6) % Animations.animation.frameCount, originX + width / 2, contentY + rowHeight, 0, 3, painter);
        }
        GameMain.applyCamera(painter);
        // The slider is drawn only when the content is taller than the list window.
        if(scrollBar.maxOffset > 0)
        {
            sliderBar.draw(painter);
        }
        Widget currentWidget;
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                currentWidget = (Widget)buttons.get(i);
                currentWidget.drawAt(painter, currentWidget.posX, currentWidget.posY);
            }
        }
        if(secondaryWidget != null)
        {
            secondaryWidget.drawAt(painter, secondaryWidget.posX, secondaryWidget.posY);
        }
    }

    public final void paintRow(Painter painter, ChatEntry entry, int posX, int posY, int index, int rowWidth)
    {
        if(entry == null)
        {
            return;
        }
        painter.setColor(0xffd8ba89);
        // The row box is 59 pixels tall while rows are 53 apart, so neighbouring boxes overlap by
        // 6 pixels.
        painter.fillRect(posX, posY, rowWidth, 59);
        painter.setColor(0xffaf9169);
        painter.fillRect(posX + 2, posY + 2, rowWidth - 4, 22);
        // Label and value meet at the panel centre: the label is placed 2 pixels left of it and
        // the value 2 pixels right.
        PanelRenderer.drawOutlinedText(painter, (new StringBuffer()).append(GameStrings.extolLabel).append(" :").toString(), originX + width / 2 - 2, posY + 2, 1, 1, 7);
        Fonts.font.drawText(painter, (new StringBuffer()).append(GameScreen.formatNumber(entry.target.value)).append("K").toString(), originX + width / 2 + 2, posY + 2, 0);
        // The rest of the row is drawn 11 pixels lower, below the header strip.
        posY += 11;

        PanelRenderer.drawTextStyled(painter, (new StringBuffer()).append(GameStrings.skillMaxLevelMessage).append(" ").append(GameScreen.formatNumber(entry.target.id)).append("K ").append(GameStrings.extolLabel).toString(), posX + rowWidth / 2, posY + 2, 2, (byte)5);
        Widget itemWidget;
        if(GameMain.touchEnabled)
        {
            itemWidget = (Widget)itemViews.get(index);
            itemWidget.drawAt(painter);
        }

        int offsetX = 0;
        if(GameMain.touchEnabled)
        {
            // On touch screens room is kept for the row widget plus a 5-pixel gap, e.g. rowWidth
            // 160 and itemWidth 40 give (160 - 93 - 40 - 5) / 2 = 11; without touch, rowWidth 120
            // gives (120 - 93) / 2 = 13. Negative results are clamped to 0.
            offsetX = (rowWidth - labelWidth - itemWidth - 5) / 2;
        } else
        {
            offsetX = (rowWidth - labelWidth) / 2;
        }
        if(offsetX < 0)
        {
            offsetX = 0;
        }
        // The selected row is drawn as hovered and clipped to the label area only while its
        // scrolled position lies fully inside the list window; otherwise it is drawn like any
        // other row.
        if(selectedRow == index && posY - scrollBar.target + 16 > originY + rowOffsetY && ((posY - scrollBar.target + 16) + 13) + 16 < originY + rowOffsetY + listHeight - rowPadding)
        {
            painter.setClip(posX + offsetX, posY, labelWidth + 1, rowHeight);
            entry.target.hovered = true;
            entry.target.draw(painter, posX + offsetX, posY + 2 + 14);
            paintSelection(painter);
        } else
        {
            entry.target.hovered = false;
            entry.target.draw(painter, posX + offsetX, posY + 2 + 14);
        }
    }

    public final void paintRowBackground(Painter painter, int posX, int posY, int rowWidth)
    {
        painter.setColor(0xffb62222);
        // The outline is offset by the selected row's position and is one pixel larger than the
        // 59-pixel row box.
        painter.drawRect(posX - 1, posY + selectedRow * rowHeight, rowWidth + 1, 59 + 1);
    }

    public final void paintTitle(Painter painter)
    {
        PanelRenderer.drawPaperPanel(painter, originX, originY, width, height, 0);
        painter.setColor(0xfff3b74e);
        painter.fillRoundRect(originX + 20, originY + 16, width - 40, 16);
        PanelRenderer.drawOutlinedText(painter, title, originX + width / 2, originY + 18, 2, 6, 5);
    }

    public final void reset()
    {
        // Each row's target is refreshed and the slider fill is matched to the current scroll
        // offset.
        super.reset();
        for(int i = 0; i < items.size(); i++)
        {
            ((ChatEntry)items.get(i)).target.refresh();
        }

        sliderBar.updateFill(scrollBar.target, scrollBar.maxOffset);
    }

    public final void updateHover()
    {
        // Scrolling is updated first so the hover positions below use this frame's offset.
        scrollBar.updateVertical();
        if(GameMain.touchEnabled)
        {
            if(primaryWidget != null)
            {
                if(primaryWidget.isPositioned())
                {
                    primaryWidget.updateInput();
                } else
                if(GameMain.isPointerHeldInRect(0, (GameScreen2.screenHeight - GameMain.menuBarHeight) - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10))
                {
                    primaryWidget.activate();
                }
            }
            if(secondaryWidget != null)
            {
                if(secondaryWidget.isPositioned())
                {
                    secondaryWidget.updateInput();
                } else
                if(GameMain.isPointerHeldInRect(GameScreen2.screenWidth - (GameMain.itemRowHeight << 1), (GameScreen2.screenHeight - GameMain.menuBarHeight) - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10))
                {
                    secondaryWidget.activate();
                }
            }
            if(tertiaryWidget != null)
            {
                if(tertiaryWidget.isPositioned())
                {
                    tertiaryWidget.updateInput();
                } else
                if(GameMain.isPointerHeldInRect(GameScreen2.centerX - GameMain.itemRowHeight, (GameScreen2.screenHeight - GameMain.menuBarHeight) - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10))
                {
                    tertiaryWidget.activate();
                }
            }
        }
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ((Widget)buttons.get(i)).updateInput();
            }
        }
        for(int i = 0; i < itemViews.size(); i++)
        {
            int itemX = originX + 150;
            // Widget hover positions follow the scrolled row position.
            int itemY = originY + rowOffsetY + rowHeight * i + 28 - scrollBar.target;
            ((Widget)itemViews.get(i)).updateHoverAt(itemX, itemY);
        }

        if(GameMain.pointerReleased && items.size() > 0 && GameMain.isPointerAt(originX, originY + rowOffsetY, width, listHeight))
        {
            // The release is consumed so that later handlers in the frame ignore it.
            GameMain.pointerReleased = false;
            // The row is found from the scrolled pointer position, e.g. 50 pixels below the list
            // top with a scroll of 80 gives (50 + 80) / 53 = 2.
            int clickRow = (GameMain.pointerY - (originY + rowOffsetY) + scrollBar.target) / rowHeight;
            if(clickRow >= 0 && clickRow < items.size())
            {
                // A first tap selects a row; tapping the already selected row opens its options.
                if(selectedRow != clickRow)
                {
                    selectedRow = clickRow;
                } else
                {
                    onSelect();
                }
            }
        }
    }

    public final void createScrollBar()
    {
        // The scroll range is the total row height minus the visible height plus 2, e.g. 5 rows
        // and listHeight 135 give 265 - 135 + 2 = 132.
        int contentHeight = (items.size() * rowHeight - listHeight) + 2;
        scrollBar = new ScrollPhysics(originX + 20, originY + GameMain.menuBarHeight, width - 40, listHeight, contentHeight, true);
        // The start offset brings the selected row to mid-window, e.g. selectedRow 2 gives 3 * 53
        // - 135 / 2 = 159 - 67 = 92.
        scrollBar.setOffset(((selectedRow + 1) * rowHeight - listHeight / 2));
    }

    public final void setValueById(short targetId, int newValue)
    {
        ChatEntry entry;

        // Only the first matching target is updated; if no id matches, nothing changes.
        for(int i = 0; i < items.size(); i++)
        {
            entry = (ChatEntry)items.get(i);
            if(entry.target.id == targetId)
            {
                entry.target.value = newValue;
                return;
            }
        }
    }

    public static void staticInit()
    {
    }

    public static void cinitclone()
    {
        // Adds 66 to IntList, then runs the empty staticInit.
        IntList.add(66);
        staticInit();
    }

    public static void clears()
    {
        // Drops the shared instance reference.
        instance = null;
    }

    static
    {
        // The class registers itself with id 121 on load, then runs cinitclone.
        Static.regClass(121);
        cinitclone();
    }
}
