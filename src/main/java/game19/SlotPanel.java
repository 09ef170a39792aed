/*
 * Scrollable list of Contact cards from the shared static slots list, one 48-pixel row each.
 * Tapping a card or choosing select opens a MemberMenu for the selected card. The refresh item
 * sends a byte request and shows a spinner for 40 reset calls. Pulling the list more than one row
 * down past the top also triggers refresh. setBounds must run before drawing, because it builds
 * the scroller and the menu items from the current slot count.
 */
package game19;

public final class SlotPanel extends ChatPanel
{
    private MenuItem selectButton;
    private MenuItem scrollButton;
    public static ObjectList slots;
    private static int messageTimer;

    public static void initEntries()
    {
        slots = new ObjectList();
        messageTimer = 0;
    }

    public static void cinitclone()
    {
        IntRegistry.addValue(133);
        initEntries();
    }

    public SlotPanel(String title)
    {
        super(title, (byte)4);
    }

    public final void setBounds(int left, int top, int width, int height, int inset, int gap)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.gap = gap;
        // Cards are 40 pixels tall, which leaves an 8-pixel gap in each 48-pixel row.
        rowHeight = 48;
        scrollBar = new DragScroller(left, top, width, height, slots.size() * rowHeight - height, true);
        selectButton = new MenuItem(GameStrings.viewLabel, 0, this);
        scrollButton = new MenuItem(GameStrings.updateLabel, 1, this);
        // Without pointer input the items also go into edgePanel and leftPanel; upperPanel gets
        // select in either case.
        if(!GameMain.hasPointer)
        {
            edgePanel = selectButton;
            leftPanel = scrollButton;
        }
        upperPanel = selectButton;
    }

    public final void resetPause()
    {
        messageTimer = 0;
    }

    public final void onRelease(int option, int value)
    {
        switch(option)
        {
        case 0: // '\0'
            // A selection outside the list does nothing.
            if (selectedIndex >= 0 && this.selectedIndex < slots.size()) {
                Contact c = (Contact) slots.get(this.selectedIndex);
                GameMain.showMemberMenu(new MemberMenu(c));
            }
            break;

        case 1: // '\001'
            PacketSender2.getInstance().sendByteRequest((byte)2);
            // The spinner shows for 40 reset calls and blocks drag-triggered refresh until then.
            messageTimer = 40;
            break;
        }
    }

    public final void drawPanel(ScreenGraphics g)
    {
        g.setClip(left - inset, top - 2, width + (inset << 1), height + 2);
        g.translate(0, -scrollBar.target);
        if(slots != null)
        {
            slots.size();
        }
        // While waiting, the spinner replaces the list, and the early return skips the base
        // drawing.
        if(messageTimer > 0)
        {
            // The spinner frame advances every 6 frames and wraps at frameCount.
            LoadingView.spinner.drawSprite(GameMain.frameCounter / 6 % LoadingView.spinner.frameCount, left + width / 2, top + height / 2, 0, 3, g);
            return;
        }
        for(int i = 0; i < slots.size(); i++) {
            int y = top + i * rowHeight;
            int x = left - 2;
            int w = width + 4;
            Contact member = (Contact) slots.get(i);
            // Null entries leave their row empty.
            if (member != null) {
                UiRenderer.drawBorderedBox(g, x, y, w - 1, 40, (byte) 1, 3);
                UiRenderer.drawBorderedBox(g, x + 45, y + 2, w - 42 - 10, 14, (byte) 1, 1);
                Fonts.titleFont.drawText(g, member.title, x + 45 + (w - 52) / 2, y + 3, 2);
                Fonts.bodyFont.drawText(g, member.name, x + 45 + (w - 52) / 2, y + 22, 2);
                g.drawImage(UiRenderer.avatarFrame, x + 4 + 16, y + 4 + 16, 3);
                Character.drawColorSwatch(g, member.colorR, member.colorG, member.colorB, x + 2 + 16, y + 54, 0);
                UiRenderer.priorityIcons.drawSprite(member.priority, x + 45 + (w - 52) / 10, y + 22 + 6, 0, 3, g);
                // The count icon and the slot number sit four fifths of the way across the text
                // area.
                g.drawImage(UiRenderer.countIcon, x + 45 + ((w - 52) / 5 << 2) + 5, y + 22 - 5, 0);
                Fonts.bodyFont.drawText(g, new StringBuffer(String.valueOf(member.slot)).toString(), x + 45 + ((w - 52) / 5 << 2) + 18, y + 22 + 2, 2);
            }
        }
        super.drawPanel(g);
    }

    public final void reset()
    {
        scrollBar.applyMomentum();
        if(messageTimer > 0)
        {
            messageTimer--;
        }
    }

    public final void activateSlot()
    {
        int prev = selectedIndex;
        if(GameMain.keyPressed[2])
        {
            GameMain.clearKey(2);

            if(selectedIndex > 0)
            {
                selectedIndex--;
            }
        } else
        if(GameMain.keyPressed[8])
        {
            GameMain.clearKey(8);
            // The selection stays within the list; with no slots, key 8 leaves it unchanged.
            if(selectedIndex < slots.size() - 1)
            {
                selectedIndex++;
            }
        }
        if(prev != selectedIndex)
        {
            // Scrolls so the selected row sits a quarter panel below the top.
            this.scrollBar.setPosition(selectedIndex * this.rowHeight - this.height / 4);
        }
        super.activateSlot();
        activateExtraSlot();
    }

    public final void updateSlots()
    {
        scrollBar.updateY();
        if(GameMain.pointerReleased && slots.size() > 0 && GameMain.isPointerInside(left, top, width, height))
        {
            GameMain.pointerReleased = false;
            int statIdx;
            // Row from pointer y plus scroll target: with rowHeight 48, a tap 100 pixels below the
            // top with target 20 gives 120/48 = 2.
            if((statIdx = (GameMain.pointerY - top + scrollBar.target) / rowHeight) >= 0 && statIdx < slots.size())
            {
                selectedIndex = statIdx;
                selectButton.activate();
            }
        }
        // Dragging more than one row past the top refreshes, but not while a refresh is pending.
        if(GameMain.pointerDragged && scrollBar.target < -rowHeight && messageTimer <= 0)
        {
            scrollButton.activate();
            GameMain.pointerDragged = false;
        }
    }

    public static void clears()
    {
        slots = null;
        messageTimer = 0;
    }

    /**
     * Registers class number 92 and creates an empty slots list.
     */
    static
    {
        Static.regClass(92);
        cinitclone();
    }
}
