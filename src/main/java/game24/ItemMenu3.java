/*
 * Shows a scrollable list of SocialEntry rows held in the static itemEntries list, which every
 * instance shares; each 48-pixel row draws a label, a name, a character model, a state icon and a
 * slot number. setBounds builds the scroll physics and two buttons whose ids 0 and 1 come back
 * through onDrag: 0 opens a member screen for the selected row, and 1 sends a one-byte request and
 * starts a 40-tick wait. While the wait runs, drawWidgets shows only an animated icon, and reset
 * counts the wait down each tick. Keys (activateSlot) and pointer input (drawArrows) move
 * selectedIndex.
 */
package game24;

public final class ItemMenu3 extends MenuEntry2
{
    private ActionButton selectButton;
    private ActionButton scrollButton;
    public static ObjectList itemEntries;
    /**
     * Ticks left of the wait animation. Action 1 sets it to 40, reset lowers it by one per call,
     * and resetDelay, createItemEntries and clears set it to zero. While it is positive, the rows
     * are not drawn and a left swipe does not trigger a refresh.
     */
    private static int flashTimer;
    
    public static void createItemEntries() {
        ItemMenu3.itemEntries = new ObjectList();
        ItemMenu3.flashTimer = 0;
    }
    
    static {
        Static.regClass(92);
        initStatics();
    }
    
    public static void initStatics() {
        IntegerRegistry.register(133);
        createItemEntries();
    }
    
    public ItemMenu3(final String s) {
        super(s, (byte)4);
    }
    
    public final void setBounds(final int x, final int y, final int width, final int height, final int shadowOffset, final int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shadowOffset = shadowOffset;
        this.padding = padding;
        this.rowHeight = 48;
        // The scroll range is the total row height minus the visible height, so 5 entries in a
        // 150-pixel box give 5 * 48 - 150 = 90. It is fixed here, so the range only follows later
        // list changes when setBounds runs again.
        this.scrollBar = new ScrollPhysics(x, y, width, height, ItemMenu3.itemEntries.size() * this.rowHeight - height, true);
        this.selectButton = new ActionButton(GameTexts.viewLabel, 0, this);
        this.scrollButton = new ActionButton(GameTexts.updateLabel, 1, this);
        // Without side tabs, the view and update buttons fill the centre and left slots. Slot 5
        // gets the view button in both layouts.
        if (!Game.hasSideTabs) {
            this.centerWidget = this.selectButton;
            this.leftWidget = this.scrollButton;
        }
        this.slot5Widget = this.selectButton;
    }
    
    public final void resetDelay() {
        ItemMenu3.flashTimer = 0;
    }
    
    /**
     * Receives the id given to an ActionButton in setBounds.
     */
    public final void onDrag(final int n, final int n2) {
        switch (n) {
            case 1: {
                MessageSender.getInstance().sendByte19((byte)2);
                ItemMenu3.flashTimer = 40;
                break;
            }
            case 0: {
                // Checking the range keeps a stale selection from indexing past the end of a list
                // that was replaced or emptied.
                if (this.selectedIndex >= 0 && this.selectedIndex < ItemMenu3.itemEntries.size()) {
                    Game.showMemberMenu(new MemberMenuScreen((SocialEntry)ItemMenu3.itemEntries.get(this.selectedIndex)));
                }
                return;
            }
            default: {
                break;
            }
        }
    }
    
    public final void drawWidgets(final Painter painter) {
        // The clip reaches shadowOffset past both sides and 2 pixels above the box, so row frames
        // drawn from x - 2 are not cut. The translation then shifts the content up by the scroll
        // offset.
        painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.targetOffset);
        if (ItemMenu3.itemEntries != null) {
            ItemMenu3.itemEntries.size();
        }
        if (ItemMenu3.flashTimer > 0) {
            // The frame advances every 6 animation ticks and wraps at frameCount. Returning here
            // skips the rows and the parent's widgets for this frame.
            Dialog.iconSprite.drawFrame(Game.animTick / 6 % Dialog.iconSprite.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, painter);
            return;
        }
        for (int i = 0; i < ItemMenu3.itemEntries.size(); ++i) {
            final int n = this.y + i * this.rowHeight;
            final int n2 = this.x - 2;
            final int n3 = this.width + 4;
            final SocialEntry entry = (SocialEntry)ItemMenu3.itemEntries.get(i);
            if (entry != null) {
                InterfaceDrawer.drawSlotFrame(painter, n2, n, n3 - 1, 40, (byte)1, 3);
                // With width 200, n3 is 204, so the text band starts 45 pixels in and is 204 - 52
                // = 152 wide. Both text lines are centred at n2 + 45 + 76.
                InterfaceDrawer.drawSlotFrame(painter, n2 + 45, n + 2, n3 - 42 - 10, 14, (byte)1, 1);
                Fonts.headerFont.drawText(painter, entry.label, n2 + 45 + (n3 - 52) / 2, n + 3, 2);
                Fonts.valueFont.drawText(painter, entry.name, n2 + 45 + (n3 - 52) / 2, n + 22, 2);
                painter.drawImage(InterfaceDrawer.sprite41, n2 + 4 + 16, n + 4 + 16, 3);
                Character.drawModel(painter, entry.posX, entry.posY, entry.posZ, n2 + 2 + 16, n + 54, 0);
                InterfaceDrawer.icon77.drawFrame(entry.state, n2 + 45 + (n3 - 52) / 10, n + 22 + 6, 0, 3, painter);
                // (152 / 5) << 2 = 120, so the sprite and the slot number sit about four fifths of
                // the way along the band, and the state icon sits at one tenth of it.
                painter.drawImage(InterfaceDrawer.sprite36, n2 + 45 + ((n3 - 52) / 5 << 2) + 5, n + 22 - 5, 0);
                Fonts.valueFont.drawText(painter, new StringBuffer(String.valueOf(entry.slot)).toString(), n2 + 45 + ((n3 - 52) / 5 << 2) + 18, n + 22 + 2, 2);
            }
        }
        super.drawWidgets(painter);
    }
    
    public final void reset() {
        this.scrollBar.step();
        if (ItemMenu3.flashTimer > 0) {
            --ItemMenu3.flashTimer;
        }
    }
    
    /**
     * Key 2 moves up and key 8 moves down, and each key is consumed. The index stays within 0 to
     * size - 1. Scrolling happens only when the index changes, and it puts the row a quarter
     * height below the top: index 3 with height 200 gives 144 - 50 = 94.
     */
    public final void activateSlot() {
        final int selectedIndex = this.selectedIndex;
        if (Game.keysDown[2]) {
            Game.consumeKey(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (Game.keysDown[8]) {
            Game.consumeKey(8);
            if (this.selectedIndex < ItemMenu3.itemEntries.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            this.scrollBar.setOffset(this.selectedIndex * this.rowHeight - this.height / 4);
        }
        super.activateSlot();
        this.refreshSelection();
    }
    
    public final void drawArrows() {
        this.scrollBar.updateX();
        // A click inside the box is consumed even when it lands below the last row.
        if (Game.clickPending && ItemMenu3.itemEntries.size() > 0 && Game.isPointerInBounds(this.x, this.y, this.width, this.height)) {
            Game.clickPending = false;
            final int n;
            // The row is found in content space: mouseY - y = 30 with targetOffset 100 gives 130 /
            // 48 = 2. That row becomes the selection and the view button is activated.
            if ((n = (Game.mouseY - this.y + this.scrollBar.targetOffset) / this.rowHeight) >= 0 && n < ItemMenu3.itemEntries.size()) {
                this.selectedIndex = n;
                this.selectButton.activate();
            }
        }
        // Only a pull more than one row above the top (targetOffset below -48) counts, and only
        // while no wait is running.
        if (Game.swipeLeft && this.scrollBar.targetOffset < -this.rowHeight && ItemMenu3.flashTimer <= 0) {
            this.scrollButton.activate();
            Game.swipeLeft = false;
        }
    }
    
    /**
     * After this, createItemEntries must run before setBounds, drawWidgets, activateSlot or
     * drawArrows, since each of them calls size() on the list.
     */
    public static void clears() {
        ItemMenu3.itemEntries = null;
        ItemMenu3.flashTimer = 0;
    }
}
