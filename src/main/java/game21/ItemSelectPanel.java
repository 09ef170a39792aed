/*
 * Shows a dialog with a grid of item cells, four per row, plus a confirm button and a close
 * button. setup sizes the grid from the item count and adds a scroll bar for long lists. The gap
 * value given to setup picks the behaviour. With 0, the confirm button sends its own argument
 * straight to MessageSender. When gap equals the static selectMode, the player picks a cell by key
 * or pointer and confirms in a second dialog, and the chosen index is sent with the owner's id and
 * type. extraHeight holds the selected cell index, -1 meaning none, and paint, handleKeyPress and
 * handleHover all share it.
 */
package game21;

public final class ItemSelectPanel extends Dialog
{

    private Projectile[] items;
    private int headerHeight;
    private Item owner;
    /**
     * Compared with gap throughout the class; initStatics sets it to 1 and clears sets it to 0.
     */
    private static byte selectMode;

    /**
     * Must run before paint or tick, since both index items and use the geometry set here.
     */
    public void setup(byte gapValue, String titleText, Projectile[] itemArray, String confirmText, Item ownerItem)
    {
        gap = gapValue;
        items = itemArray;
        title = titleText;
        owner = ownerItem;
        rowHeight = 46;
        headerHeight = 22;
        width = 212;
        if (width > GameCanvas.screenWidth)
            width = GameCanvas.screenWidth;
        // With fewer than four items the width shrinks to fit a single row, e.g. 3 items give 3 *
        // 46 + 28 = 166.
        if (itemArray.length < 4)
            width = itemArray.length * rowHeight + 28;
        // Adds one row for the header and one row per four items, e.g. 6 items give (5 / 4 + 2) *
        // 46 + 5 = 143, capped at 200.
        height = ((itemArray.length - 1) / 4 + 2) * rowHeight + 5;
        if (height > 200)
            height = 200;
        targetWidth = width;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2 - 5;
        // Twelve or more items get a scroll bar. Its last argument is the total row height minus
        // the visible box height less 5, e.g. 16 items give a box of 200 - 22 - 11 - 10 = 157 and
        // rows of 4 * 46 = 184, so 184 - 152 = 32.
        if (itemArray.length / 4 >= 3)
        {
            int i = height - headerHeight - headerHeight / 2 - 10;
            scrollBar = new SliderState(x, headerHeight + 10, width, i, ((itemArray.length - 1) / 4 + 1) * rowHeight - (i - 5), false);
        }
        Widget widget = new Widget(confirmText, 14, 0, this);
        components.add(widget);
        lastButton = new Widget(TextResources.CloseLabel, 10, this);
        // In select mode the close button is built with id -1 instead of 10.
        if (gapValue == selectMode)
            lastButton = new Widget(TextResources.CloseLabel, -1, this);
        components.add(lastButton);
        // With virtual keys the two buttons become the confirm and cancel buttons, and lastButton
        // is replaced by the positioned widget that positionComponent returns.
        if (MainCanvas.isVirtualKeysAllowed())
        {
            confirmButton = widget;
            cancelButton = lastButton;
            lastButton = PanelRenderer.positionComponent(lastButton, 2);
        }
        // With pointer input the close button moves to the panel's top-right corner with empty
        // text.
        if (MainCanvas.hasPointerEvents)
            lastButton.configure(x + width - 20, y + 19, CardPanel.titleFont, "");
        PanelRenderer.positionComponent(widget, 0);
        currentWidth = width;
        // Starts with no cell selected.
        extraHeight = -1;
    }

    /**
     * Id 14 is the confirm button and id 16 is the button of the confirmation dialog opened here;
     * any other id goes to Dialog.
     */
    public void onRelease(int buttonId, int arg)
    {
        switch(buttonId)
        {
        case 14: // '\016'
            if (gap == 0)
            {
                MessageSender.getInstance().sendByteCode60((byte)arg);
                return;
            }
            if (gap == selectMode)
            {
                // Only an index inside items opens the confirmation. Its prompt is filled with the
                // item's name and the owner's name, and its button routes id 16 back to this
                // panel.
                if (extraHeight >= 0 && extraHeight <= items.length - 1)
                {
                    String as[] = {
                        items[extraHeight].name, owner.name
                    };
                    ObjectList ai = new ObjectList();
                    ai.add(new Widget(TextResources.ConfirmLabel, 16, this));
                    MainCanvas.showDialog(TextUtil.format(TextResources.ChooseTakeFromPrompt, as), ai, true);
                } else
                {
                    MainCanvas.showMessage(TextResources.NoGiftItemChosenMessage);
                }
            }
            break;

        case 16: // '\020'
            if (owner != null)
                MessageSender.getInstance().sendShortTwoBytesAlt(owner.id, owner.type, (byte)extraHeight);
            MainCanvas.closeAllDialogs();
            break;

        default:
            super.onRelease(buttonId, arg);
            break;
        }
    }

    static 
    {
        Static.regClass(8);
        cinitclone();
    }
    public static void initStatics()
    {
        selectMode = 1;
    }
    public static void cinitclone()
    {
        Loader.load(117);
        initStatics();
    }

    public ItemSelectPanel()
    {
        headerHeight = 22;
    }

    public void paint(Painter g)
    {
        PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
        MainCanvas.resetClip(g);
        int l = y + headerHeight + 10;
        g.setColor(-805042);
        g.fillRoundRect(x + 20, y + 12, width - 40, 16);
        PanelRenderer.drawOutlinedText(g, title, x + width / 2, y + 15, 2, 6, 5);
        PanelRenderer.drawThemedBox(g, x + 10, l, width - 20, height - headerHeight - headerHeight / 2 - 10, (byte)0, 4);
        // Clips to the inner box so that scrolled rows stay out of the header and the buttons.
        g.setClip(GameCanvas.centerX - currentWidth / 2, l + 2, currentWidth, height - headerHeight - headerHeight / 2 - 14);
        if (scrollBar != null)
            g.translate(0, -scrollBar.target);
        for (int i = 0; i < items.length; i++)
            if (scrollBar == null || i / 4 >= scrollBar.target / rowHeight && i / 4 < (scrollBar.target + rowHeight / 2) / rowHeight + 4)
            {
                // Cell centre at column i % 4 and row i / 4, 46 pixels apart; handleHover tests
                // the same boxes.
                int j = x + 14 + rowHeight / 2 + (i % 4) * rowHeight + 2;
                int k = l + rowHeight / 2 + (i / 4) * rowHeight + 5;
                Projectile item = items[i];
                int i1 = 1;
                int j1 = -8628420;
                // Items of kind 1, and the selected cell in select mode, get box style 2 and the
                // other name-strip colour.
                if (item.kind == 1 || gap == selectMode && extraHeight == i)
                {
                    i1 = 2;
                    j1 = -14689466;
                }
                PanelRenderer.drawIconBox(g, j - rowHeight / 2, k - rowHeight / 2, rowHeight - 4, rowHeight - 4, i1);
                // A negative quantity leaves only the empty box.
                if (item.quantity >= 0)
                {
                    item.drawAt(g, j + 3, k - 8);
                    // Kind 2 items show a sprite frame where other items show their level number.
                    if (item.kind == 2)
                        cursorSprite.draw(4, j - 9, k - 8, 0, 3, g);
                    else
                        Fonts.levelFont.drawString(g, (new StringBuffer()).append(item.level).toString(), j - 13, k - 12, 2);
                    g.setColor(j1);
                    g.fillRoundRect((j - rowHeight / 2) + 2, (k + rowHeight / 2) - 15, rowHeight - 8, 10);
                    Fonts.nameFont.drawString(g, item.name, j - 2, (k + rowHeight / 2) - 16, 2);
                }
            }

        MainCanvas.resetClip(g);
        for (int i = 0; i < components.size(); i++)
        {
            Widget widget = (Widget)components.get(i);
            widget.draw(g, widget.posX, widget.posY);
        }

    }

    public void tick()
    {
        // Velocity is applied before the closing check, so scrolling continues while the panel
        // shrinks.
        if (scrollBar != null)
            scrollBar.applyVelocity();
        if (closing)
        {
            shrink();
            return;
        }
        grow();
        if (MainCanvas.isVirtualKeysAllowed())
            handleKeyPress();
        handleHover();
    }

    public void handleKeyPress()
    {
        // Groups 1 and 3 scroll by MainCanvas.rowHeight, and groups 0 and 2 move the selection.
        if (scrollBar != null)
            if (MainCanvas.isGroupPressed(1))
            {
                MainCanvas.clearGroup(1);
                scrollBar.setPosition(scrollBar.position - MainCanvas.rowHeight);
            } else
            if (MainCanvas.isGroupPressed(3))
            {
                MainCanvas.clearGroup(3);
                scrollBar.setPosition(scrollBar.position + MainCanvas.rowHeight);
            }
        if (gap == selectMode)
            if (MainCanvas.isGroupPressed(0))
            {
                MainCanvas.clearGroup(0);
                // Stepping back from no selection (-1) lands on cell 0; stepping forward stops at
                // the last item.
                if (extraHeight > 0)
                    extraHeight--;
                if (extraHeight == -1)
                    extraHeight = 0;
            } else
            if (MainCanvas.isGroupPressed(2))
            {
                MainCanvas.clearGroup(2);
                if (extraHeight < items.length - 1)
                    extraHeight++;
            }
        updateBase();
    }

    public void handleHover()
    {
        if (scrollBar != null)
            scrollBar.sampleMain();
        if (gap == selectMode)
        {
            int i = y + headerHeight + 10;
            if (scrollBar != null)
                i -= scrollBar.target;
            // Every cell is tested against the pointer and the last hit wins. The boxes are
            // shifted by the scroll offset, as in paint.
            for (int j = 0; j < items.length; j++)
                if (MainCanvas.isClickInArea(x + 14 + (j % 4) * rowHeight + 2, i + (j / 4) * rowHeight + 5, rowHeight, rowHeight))
                    extraHeight = j;

        }
        super.handleHover();
    }

    public static void clears()
    {
        selectMode = 0;
    }

}
