/*
 * Shows one entry of a list at a time in a centered frame drawn over its parent screen. The player
 * steps through entries with direction keys or by tapping the left or right half of the screen.
 * The constructor fixes the frame size and position and adds a close button whose command -1 makes
 * onCommand show the parent again. paint and tick call the parent first, so the screen underneath
 * keeps drawing and updating. pageIndex is the only page state, and the key and pointer handlers
 * keep it between zero and the last index.
 */
package game16;

public final class PagedMenu extends Screen2
{
    private int originX;
    private int originY;
    private int pageHeight;
    private int pageWidth;
    /**
     * Index of the entry shown; starts at zero and moves one step at a time, never below zero and
     * never past pages.size() - 1.
     */
    private int pageIndex;
    private Widget pageButton;
    private ItemList pages;

    public PagedMenu()
    {
        pages = new ItemList();
    }

    public PagedMenu(ItemList pageList)
    {
        pages = new ItemList();
        pages = pageList;
        pageWidth = Draw.pageFrameWidth;
        pageHeight = Draw.pageFrameHeight;
        // Centers the frame by taking half its size off the canvas center on each axis.
        originX = GameCanvas.centerX - pageWidth / 2;
        originY = GameCanvas.centerY - pageHeight / 2;
        pageButton = new Widget(UiText.CloseButton, -1, this);
        pageButton = Draw.placeButton(pageButton, 2);
        // The close button becomes the screen's slot button; its command -1 arrives in onCommand.
        slotButton = pageButton;
    }

    public final void onCommand(int command, int arg)
    {
        switch (command)
        {
            case -1:
                // Returns to the parent screen, passing the parent's own parent along.
                if (parent != null)
                    parent.show(parent.parent);
                break;
        }
    }

    public final void paint(Painter g)
    {
        if (parent != null)
            parent.paint(g);
        GameCanvas2.setClipToScreen(g);

        // frame style depends on whether there are pages before and after the current one
        int frame = 2;

        // A single page takes priority over first or last. With four pages, index 0 gives 1, index
        // 3 gives 0, and indexes 1 and 2 keep 2; with one page it is 3. An empty list leaves index
        // 0 and so gives 1.
        if (pages.size() == 1)
        {
            frame = 3;
        }
        else if (pageIndex == 0) {
            frame = 1;
        } else if (pageIndex == pages.size() - 1) {
            frame = 0;
        }

        Draw.drawPageFrame(g, originX, originY, pageWidth, pageHeight, frame);
        // The range check keeps an empty list from being read, while the frame is still drawn.
        if ((pageIndex >= 0) && (pageIndex < pages.size()))
            drawPage(g, (ChatEntry)pages.get(pageIndex), originX, originY, pageWidth);
        super.paintSoftKeys(g);
    }

    /**
     * Draws an entry's name centered 102 below the frame top. When the entry has an owner, it also
     * draws the owner 80 below and the owner's gold 130 below, shifted 4 right of center. A null
     * entry draws nothing.
     */
    public static void drawPage(Painter g, ChatEntry entry, int x, int y, int width)
    {
        if (entry == null)
            return;
        Draw.drawColoredText(g, entry.name, x + width / 2, y + 102, 2, 0, 8);
        if (entry.owner == null)
            return;
        entry.owner.drawAt(g, x + width / 2, y + 80, false);
        ItemDefinition.drawGoldAmount(g, entry.owner.goldAmount, x + width / 2 + 4, y + 130);
    }

    public final void tick()
    {
        // The parent keeps ticking while this menu covers it.
        if (parent != null)
            parent.tick();
        super.tick();
    }

    public final void handleKeys()
    {
        if (GameCanvas2.isDirectionKeyHeld(0))
        {
            if (pageIndex > 0)
                pageIndex -= 1;
            GameCanvas2.clearDirectionKeys(0);
        }
        else if (GameCanvas2.isDirectionKeyHeld(2))
        {
            if (pageIndex < pages.size() - 1)
                pageIndex += 1;
            GameCanvas2.clearDirectionKeys(2);
        }
        super.handleKeys();
    }

    public final void handlePointer()
    {
        // Base handling runs first; if it clears pointerClicked, no page turn happens.
        super.handlePointer();
        if ((GameCanvas2.pointerClicked) && (GameCanvas2.isPointerInside(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)))
        {
            // Clearing the flag consumes the click, so the right-half test below cannot also fire
            // for it; one click moves at most one page.
            GameCanvas2.pointerClicked = false;
            if (pageIndex > 0)
                pageIndex -= 1;
        }
        if ((GameCanvas2.pointerClicked) && (GameCanvas2.isPointerInside(GameCanvas.centerX, 0, GameCanvas.centerX, GameCanvas.screenHeight)))
        {
            GameCanvas2.pointerClicked = false;
            if (pageIndex < pages.size() - 1)
                pageIndex += 1;
        }
    }

    public static void initialize()
    {
    }

    public static void cinitclone()
    {
        Loader.addValue(37);
        initialize();
    }

    public static void clears()
    {
    }

    static
    {
        // Runs once when the class is initialized: it registers the class, then cinitclone adds a
        // loader value and calls the empty initialize.
        Static.regClass(142);
        cinitclone();
    }
}
