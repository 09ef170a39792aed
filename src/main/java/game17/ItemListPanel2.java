/*
 * Shows a scrollable list of FriendEntry rows with two actions: open the selected entry's member
 * screen, or ask the server to refresh the list. setBounds must run first, because it builds the
 * scroll state and two widgets whose ids 0 and 1 match the cases onMouseUp handles. Rows live in
 * the static items list, and the static flashTimer counts frames while a refresh is pending.
 * During that time paint shows only a spinner and another pull-to-refresh is ignored. Keys move
 * scrollIndex in useQuickItem, while taps and pull-down gestures are handled in updateWidgets.
 */
package game17;

public final class ItemListPanel2 extends SpeechBubble
{
    private Widget selectButton;
    private Widget useButton;
    /**
     * Shared by every instance; clears sets it to null, so initEntries must run again before a
     * panel sizes, paints or takes input.
     */
    public static ObjectList items;
    /**
     * Frames left in the pending-refresh spinner: set to 40 by the refresh action and lowered by
     * one per update call, so the spinner lasts 40 updates.
     */
    private static int flashTimer;

    static
    {
        Static.regClass(92);
        cinitclone();
    }

    public static void initEntries()
    {
        items = new ObjectList();
        flashTimer = 0;
    }

    public static void cinitclone()
    {
        Loader.addValue(133);
        initEntries();
    }

    /**
     * Kind 4 is neither 0 nor 2, so the base constructor builds no input label and keeps the title
     * as the display text.
     */
    public ItemListPanel2(String title)
    {
        super(title, (byte) 4);
    }

    public final void setBounds(int left, int top, int boundsWidth, int boundsHeight, int shadow, int innerPadding)
    {
        this.x = left;
        this.y = top;
        this.width = boundsWidth;
        this.height = boundsHeight;
        this.shadowOffset = shadow;
        this.padding = innerPadding;
        this.lineHeight = 48;
        // The scroll range is fixed from the row count at this moment, e.g. 10 items at 48 px in a
        // 300 px view give 480 - 300 = 180; rows added later do not extend it until setBounds runs
        // again.
        this.scrollBar = new ScrollState(left, top, boundsWidth, boundsHeight, items.size() * this.lineHeight - boundsHeight, true);
        this.selectButton = new Widget(UiStrings.viewLabel, 0, this);
        this.useButton = new Widget(UiStrings.updateLabel, 1, this);

        // Soft keys are only assigned without touch input; skillWidget gets the view action either
        // way.
        if (!GameCanvas2.touchEnabled)
        {
            this.middleWidget = this.selectButton;
            this.leftWidget = this.useButton;
        }

        this.skillWidget = this.selectButton;
    }

    public final void resetState()
    {
        flashTimer = 0;
    }

    public final void onMouseUp(int actionId, int param)
    {
        switch (actionId)
        {
            case 0:
            {

                // scrollIndex can outlive a shrunken list, so it is range-checked before the cast
                // and lookup.
                if (this.scrollIndex >= 0 && this.scrollIndex < items.size())
                {
                    FriendEntry entry = (FriendEntry) items.get(this.scrollIndex);
                    GameCanvas2.setSubPopup(new MemberScreen(entry));
                }

                return;
            }

            case 1:
                // Sends a one-byte request and starts the 40-frame spinner, which also blocks
                // repeat pull-to-refresh until it ends.
                PacketSender3.getInstance().sendByteN((byte) 2);
                flashTimer = 40;
                break;

            default:
                break;
        }
    }

    public final void paint(GraphicsWrapper g)
    {
        // The clip is widened by shadowOffset on both sides and 2 px above so frame shadows
        // survive, and the translate shifts content coordinates by the scroll target.
        g.setClipArea(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        g.translate(0, -this.scrollBar.target);

        if (items != null)
        {
            items.size();
        }

        // While a refresh is pending only the loading animation is drawn
        if (flashTimer > 0)
        {
            // Each animation frame is held for 6 ticks: frameCounter 25 with 4 frames gives 25/6 =
            // 4, and 4 % 4 = 0.
            Animations.iconAnimation.drawFrame(GameCanvas2.frameCounter / 6 % Animations.iconAnimation.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
            return;
        }

        for (int index = 0; index < items.size(); ++index)
        {
            // Rows sit 48 px apart, but frames are drawn 40 px tall, leaving an 8 px gap.
            int rowY = this.y + index * this.lineHeight;
            int left = this.x - 2;
            int rowWidth = this.width + 4;
            FriendEntry entry = (FriendEntry) items.get(index);

            if (entry != null)
            {
                drawSlotFrame(g, left, rowY, rowWidth - 1, 40, (byte) 1, 3);
                drawSlotFrame(g, left + 45, rowY + 2, rowWidth - 42 - 10, 14, (byte) 1, 1);
                // Text is centred in a column starting at left + 45 and (rowWidth - 52) wide; with
                // width 200, rowWidth is 204, the column 152, so the centre is left + 121.
                Fonts.headerFont.drawText(g, entry.tag, left + 45 + (rowWidth - 52) / 2, rowY + 3, 2);
                Fonts.smallFont.drawText(g, entry.name, left + 45 + (rowWidth - 52) / 2, rowY + 22, 2);
                g.drawImage(image41, left + 4 + 16, rowY + 4 + 16, 3);
                ItemIcons.drawItemIcon(g, entry.offsetX, entry.offsetY, entry.offsetZ, left + 2 + 16, rowY + 54, 0);
                font77.drawNumber(entry.previousType, left + 45 + (rowWidth - 52) / 10, rowY + 22 + 6, 0, 3, g);
                // The badge sits four fifths across the text column: 152 / 5 = 30, shifted left by
                // 2 to 120, so it is at left + 170.
                g.drawImage(image36, left + 45 + ((rowWidth - 52) / 5 << 2) + 5, rowY + 22 - 5, 0);
                Fonts.smallFont.drawText(g, (new StringBuffer(String.valueOf(entry.posZ))).toString(), left + 45 + ((rowWidth - 52) / 5 << 2) + 18, rowY + 22 + 2, 2);
            }
        }

        super.paint(g);
    }

    public final void update()
    {
        this.scrollBar.step();

        if (flashTimer > 0)
        {
            --flashTimer;
        }
    }

    /**
     * Key index 2 lowers scrollIndex and index 8 raises it, clamped to 0..size-1; on an empty list
     * the upper bound is -1, so no step down happens.
     */
    public final void useQuickItem()
    {
        int previousIndex = this.scrollIndex;

        if (GameCanvas2.keyJustPressed[2])
        {
            GameCanvas2.clearKeyJustPressed(2);

            if (this.scrollIndex > 0)
            {
                --this.scrollIndex;
            }
        }
        else if (GameCanvas2.keyJustPressed[8])
        {
            GameCanvas2.clearKeyJustPressed(8);

            if (this.scrollIndex < items.size() - 1)
            {
                ++this.scrollIndex;
            }
        }

        if (previousIndex != this.scrollIndex)
        {
            // Puts the selected row a quarter view below the top, e.g. index 5, height 200: 240 -
            // 50 = 190.
            int scrollTarget = this.scrollIndex * this.lineHeight - this.height / 4;
            this.scrollBar.setPosition(scrollTarget);
        }

        super.useQuickItem();
        this.handleSoftKeys();
    }

    public final void updateWidgets()
    {
        this.scrollBar.updatePrimary();

        if (GameCanvas2.pointerTapped && items.size() > 0 && GameCanvas2.isPointerIn(this.x, this.y, this.width, this.height))
        {
            GameCanvas2.pointerTapped = false;
            int row;

            // Screen y is turned into a row by adding the scroll target, e.g. pointerY 150, y 50,
            // target 96: (100 + 96) / 48 = 4.
            if ((row = (GameCanvas2.pointerY - this.y + this.scrollBar.target) / this.lineHeight) >= 0 && row < items.size())
            {
                this.scrollIndex = row;
                this.selectButton.activate();
            }
        }

        // Pulling the list down past one row triggers a refresh
        if (GameCanvas2.pointerUp && this.scrollBar.target < -this.lineHeight && flashTimer <= 0)
        {
            this.useButton.activate();
            GameCanvas2.pointerUp = false;
        }
    }

    /**
     * Leaves items null; initEntries must run before any panel method that reads the list.
     */
    public static void clears()
    {
        items = null;
        flashTimer = 0;
    }
}
