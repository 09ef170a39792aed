/*
 * Draws a centred popup listing the TextEntry rows held in the static items10, each with an icon,
 * a name, a progress count and a status badge chosen by the entry's level. The selected index
 * lives in spacing, set by direction keys or by releasing the pointer on a row. When the selected
 * entry's level is stateOne, a button with id 13 is shown that sends the index through
 * PacketSender2; releasing the pointer on such a row sends it at once. Widget id -1 closes all
 * popups. Class load registers the class, adds 40 to IntList and starts items10 as an empty list.
 */
package game15;

public final class ItemListPanel extends Popup
{

    /**
     * items10 is replaced by the given list, so the popup shows that list directly; the size is
     * capped to the screen, keeping 26 px of height spare, and y is pushed down by half of that.
     */
    public final void open(String s, ObjectList arraylist)
    {
        items10.clear();
        items10 = arraylist;
        width = 260;
        height = 180;
        if(width > GameScreen2.screenWidth)
            width = GameScreen2.screenWidth;
        if(height > GameScreen2.screenHeight - 26)
            height = GameScreen2.screenHeight - 26;
        x = GameScreen2.screenWidth / 2 - width / 2;
        y = GameScreen2.screenHeight / 2 - height / 2 + 13;
        rowHeight = 46;
        title = s;
        // Scroll range is total row height minus the visible list, e.g. 5 entries at 46 px with
        // height 180 gives 230 - 120 = 110.
        scrollBar = new ScrollPhysics(x, y + 38, width, height - 40, arraylist.size() * rowHeight - (height - 60), false);
        backButton = new Widget(GameStrings.receiveGiftLabel, 13, this);
        backButton = PanelRenderer.placeWidget(backButton, 0);
        okButton = new Widget(GameStrings.closeLabel, -1, this);
        // Without touch the first row starts selected and the close button is the default widget;
        // with touch, selection starts at -1 (nothing highlighted) unless canUseTouch holds, and
        // the close button sits at the header's right, 19 px lower when no window frames are
        // loaded.
        if(!GameMain.touchEnabled)
        {
            spacing = 0;
            defaultWidget = okButton;
            okButton = PanelRenderer.placeWidget(okButton, 2);
            updateSelection();
        } else
        {
            if(GameMain.canUseTouch())
                spacing = 0;
            else
                spacing = -1;
            okButton.configure(x + width / 2 + 72, y - 14, ItemPanel.headerFont, "");
            if(PanelRenderer.windowFrames == null)
                okButton.posY += 19;
        }
        focusWidget = okButton;
        if(GameMain.touchEnabled)
            components.add(okButton);
    }

    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case 13:
            // The index is cast to a byte, so only its low 8 bits are sent.
            PacketSender2.getInstance().sendByteOne((byte)spacing);
            return;

        case -1: 
            GameMain.closeAllPopups();
            break;
        }
    }

    public final void paint(Painter g)
    {
        PanelRenderer.drawPanel(g, x, y, width, height, 0);
        if(PanelRenderer.windowFrames == null)
            PanelRenderer.drawOutlinedText(g, title, x + width / 2, y, 2, 0, 8);
        else
            PanelRenderer.drawOutlinedText(g, title, x + width / 2, y - 19, 2, 0, 8);
        int i = x + 30;
        int j = y + 38;
        int k = width - 60;
        clipList(g);
        for(int l = 0; l < items10.size(); l++)
        {
            g.setColor(-6124184);
            // A selected row gets an outer band 1 px larger on each side, then a lighter fill
            // drawn over it.
            if(spacing == l)
            {
                g.setColor(-4948685);
                g.fillRect(i - 1, j + 5 - 1, k + 2, rowHeight - 10 + 2);
                g.setColor(-2044008);
            }
            g.fillRect(i, j + 5, k, rowHeight - 10);
            g.drawImage(PanelRenderer.panelImage41, i + 2 + 16, j + rowHeight / 2, 3);
            short word0;
            TextEntry au;
            word0 = (au = (TextEntry)items10.get(l)).kind;
            // Entries at stateNone use icon 19 and the final-achievement label in place of their
            // own kind and name.
            if(au.level == TextEntry.stateNone)
                word0 = 19;
            SpriteHandle az;
            if((az = ImageLoader.getIcon(word0, ImageLoader.iconSet, (short)9000)).image != null)
                g.drawImage(az.image, i + 2 + 16, j + rowHeight / 2, 3);
            g.setColor(-3561096);
            if(spacing == l)
                g.setColor(-595792);
            g.fillRect(i + 40, j + 5 + 4, k - 44, 12);
            if(au.level == TextEntry.stateNone)
            {
                Fonts.smallFont.drawText(g, GameStrings.finalAchievementLabel, i + 42, j + 9, 0);
            } else
            {
                Fonts.smallFont.drawText(g, au.name, i + 42, j + 9, 0);
                // Progress is shown right-aligned as width/height.
                Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(au.width)).append("/").append(au.height).toString(), i + k - 6, j + 9, 1);
            }
            // The text line and badge are drawn only when the row's second text line, after
            // scrolling, falls inside the visible band from y + 36 over height - 70 px.
            if(-scrollBar.target + (j + 12 + 12) > y + 38 - 2 && -scrollBar.target + (j + 12 + 12) < (y + 38 - 2) + (height - 70))
                if((au.offset > 0) & (au.level == 0))
                {
                    g.setClip(i + 40, j + 5 + 12, k - 44, 20);
                    // Scrolls the label left by frameCounter % offset, so it restarts every offset
                    // frames; the clip is narrowed to that 20 px line and then restored by
                    // clipList.
                    Fonts.FontRenderer.drawText(g, au.label, (i + 55) - GameMain.frameCounter % au.offset, j + 12 + 12, 0);
                    clipList(g);
                } else
                if(au.level == TextEntry.stateOne)
                {
                    g.drawRegion(PanelRenderer.panelImage42, 0, 0, 28, 15, 0, i + k - 20, j + 30, 3);
                    Fonts.labelFont.drawText(g, GameStrings.receiveGiftLabel, i + k - 30, j + 25, 1);
                } else
                if(au.level == TextEntry.stateTwo)
                {
                    g.drawRegion(PanelRenderer.panelImage42, 0, 15, 28, 15, 0, i + k - 20, j + 30, 3);
                    Fonts.boldFont.drawText(g, GameStrings.receivedStatusLabel, i + k - 30, j + 25, 1);
                } else
                if(au.level == TextEntry.stateNone)
                {
                    g.drawRegion(PanelRenderer.panelImage42, 0, 30, 28, 15, 0, i + k - 20, j + 30, 3);
                    Fonts.boldFont.drawText(g, GameStrings.lockLabel, i + k - 30, j + 25, 1);
                } else
                {
                    Fonts.FontRenderer.drawText(g, au.label, i + 42, j + 12 + 12, 0);
                }
            j += rowHeight;
            // Separators go between rows only, not after the last.
            if(l < items10.size() - 1)
            {
                g.setColor(-2573687);
                g.fillRect(i + 6, j - 1, k - 12, 2);
            }
        }

        GameMain.applyCamera(g);
        if(components != null)
        {
            for(int i1 = 0; i1 < components.size(); i1++)
            {
                Widget uu;
                uu = (Widget)components.get(i1);
                uu.drawAt(g, uu.posX, uu.posY);
            }

        }
    }

    /**
     * Sets the clip to the list area with a 2 px margin and shifts by the scroll target, so row
     * coordinates can be given in list space.
     */
    private void clipList(Painter g)
    {
        GameMain.applyCamera(g);
        int i = x + 30;
        int j = y + 38;
        int k = width - 60;
        int l = height - 60;
        g.setClip(i - 2, j - 2, k + 4, l);
        g.translate(0, -scrollBar.target);
    }

    public final void reset()
    {
        scrollBar.step();
        updateHover();
        handleKeys();
        // On touch, dragging drops the selection to -1 so no row stays highlighted while
        // scrolling.
        if(GameMain.touchEnabled && (GameMain.dragging) && (spacing != -1))
            spacing = -1;
    }

    public final void updateHover()
    {
        scrollBar.updateVertical();
        if(GameMain.pointerReleased && items10.size() > 0)
        {
            int i = x + 30;
            int j = y + 38;
            int k = width - 60;
            int l = height - 60;
            if(GameMain.isPointerAt(i, j, k, l))
            {
                int i1;
                // Maps the release point to a row index in list space, as in paint; a stateOne row
                // sends its index immediately, and the release is cleared before Popup's hover
                // handling runs.
                if((i1 = (GameMain.pointerY - j + scrollBar.target) / rowHeight) >= 0 && i1 < items10.size())
                {
                    int j1 = i1;
                    if(((TextEntry)items10.get(j1)).level == TextEntry.stateOne)
                        PacketSender2.getInstance().sendByteOne((byte)j1);
                    spacing = i1;
                }
                GameMain.pointerReleased = false;
            }
        }
        super.updateHover();
    }

    public final void handleKeys()
    {
        boolean flag = false;
        if(GameMain.isDirectionHeld(1))
        {
            spacing--;
            GameMain.releaseDirection(1);
            flag = true;
        } else
        if(GameMain.isDirectionHeld(3))
        {
            spacing++;
            GameMain.releaseDirection(3);
            flag = true;
        }
        if(flag)
        {
            spacing = PanelRenderer.clampIndex(spacing, items10.size() - 1, false);
            updateSelection();
            // Auto-scroll to centre the selected row happens only when canUseTouch holds.
            if(GameMain.canUseTouch())
                scrollBar.setOffset((spacing + 1) * rowHeight - (height - 60) / 2);
        }
        handleMouse();
        if(!GameMain.touchEnabled)
            updateBase();
    }

    /**
     * Rebuilds the visible buttons: the receive button comes first when the selected entry is at
     * stateOne, and the close button is always added last; with no valid selection the active
     * widget and child keep their previous values.
     */
    private void updateSelection()
    {
        components.clear();
        if(spacing >= 0 && spacing < items10.size())
        {
            // only entries that can be collected get the receive button
            if(((TextEntry)items10.get(spacing)).level == TextEntry.stateOne)
            {
                activeWidget = backButton;
                activeChild = backButton;
                components.add(backButton);
            } else
            {
                activeWidget = null;
                activeChild = null;
            }
        }
        components.add(okButton);
    }

    /**
     * Drops the shared list; resetItems creates a new empty one.
     */
    public static void clears()
    {
        items10 = null;
    }

    public static ObjectList items10;
    private Widget backButton;

    static 
    {
        Static.regClass(1);
        init();
    }

    public static void resetItems()
    {
        items10 = new ObjectList((byte)0);
    }

    /**
     * Adds 40 to IntList, then starts items10 as an empty list; run once from the static
     * initializer.
     */
    public static void init()
    {
        IntList.add(40);
        resetItems();
    }
}
