/*
 * Pages through a list of contacts one at a time in a centred panel drawn over the previous
 * screen. Actions 0 and 2, or taps on the left and right halves of the screen, step selectedIndex
 * within the list without wrapping. drawPanel picks the panel style from where that index sits.
 * The close action returns to the previous screen, and reset passes through to that screen before
 * resetting this one.
 */
package game19;

public final class ItemPager extends MenuScreen {
    private MenuItem button;
    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;
    /**
     * Index of the page shown; it stays between 0 and the last item index, or at 0 when the list
     * is empty.
     */
    private int selectedIndex;
    private ObjectList items = new ObjectList();

    public ItemPager() {}

    /**
     * Sizes the panel from the renderer's panel size and centres it on the canvas; the close
     * button becomes the right panel.
     */
    public ItemPager(ObjectList list) {
        this.items = list;
        this.cellWidth = UiRenderer.panelWidth;
        this.cellHeight = UiRenderer.panelHeight;
        this.originX = MainCanvas.centerX - this.cellWidth / 2;
        this.originY = MainCanvas.centerY - this.cellHeight / 2;
        this.button = new MenuItem(GameStrings.closeLabel, -1, this);
        this.button = UiRenderer.positionSlot(this.button, 2);
        this.rightPanel = this.button;
    }

    public final void onRelease(int action, int param) {
        switch(action) {
            case -1:
                if(this.previous != null) {
                    // Re-enters the previous screen, with that screen's own predecessor as the one
                    // before it.
                    this.previous.enterFrom(this.previous.previous);
                }
                break;
        }

    }

    public final void drawPanel(ScreenGraphics graphics) {
        if(this.previous != null) {
            this.previous.drawPanel(graphics);
        }

        GameMain.drawOverlays(graphics);
        int mode = 2;
        int x = this.originX;
        int y = this.originY;

        // Chooses the panel style: 3 for a single item, 1 on the first page, 0 on the last and 2
        // in between; with three items, index 0 gives 1, index 1 gives 2 and index 2 gives 0.
        if(this.items.size() == 1)  {
            mode = 3;
        } else if(this.selectedIndex == 0) {
            mode = 1;
        } else if(this.selectedIndex == this.items.size() - 1) {
            mode = 0;
        }

        UiRenderer.drawScrollPanel(graphics, x, y, this.cellWidth, this.cellHeight, mode);

        // Guards the lookup and cast, since an empty list leaves index 0 out of range.
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            drawContact(graphics, (Contact)this.items.get(this.selectedIndex), this.originX, this.originY, this.cellWidth);
        }

        super.drawSlots(graphics);
    }

    /**
     * Draws the name, then the owner's label and level; a null contact draws nothing, and a
     * contact without an owner draws only the name.
     */
    public static void drawContact(ScreenGraphics graphics, Contact contact, int x, int y, int width) {
        if(contact == null) {
            return;
        }

        UiRenderer.drawTextEdged(graphics, contact.name, x + width / 2, y + 102, 2, 0, 8);

        if(contact.owner == null) {
            return;
        }

        contact.owner.drawLabel(graphics, x + width / 2, y + 80, false);
        ItemDef.drawLargeNumber(graphics, contact.owner.level, x + width / 2 + 4, y + 130);
    }

    public final void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }

        super.reset();
    }

    public final void activateSlot() {
        if(GameMain.isActionDown(0)) {
            if(this.selectedIndex > 0) {
                this.selectedIndex--;
            }

            GameMain.clearAction(0);
        } else if(GameMain.isActionDown(2)) {
            if(this.selectedIndex < this.items.size() - 1) {
                this.selectedIndex++;
            }

            GameMain.clearAction(2);
        }

        super.activateSlot();
    }

    public final void updateSlots() {
        super.updateSlots();
        // Left-half and right-half taps each consume the release, so one tap moves at most one
        // page.
        if(GameMain.pointerReleased && GameMain.isPointerInside(0, 0, MainCanvas.centerX, MainCanvas.screenHeight)) {
            GameMain.pointerReleased = false;
            if(this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        }

        if(GameMain.pointerReleased && GameMain.isPointerInside(MainCanvas.centerX, 0, MainCanvas.centerX, MainCanvas.screenHeight)) {
            GameMain.pointerReleased = false;
            if(this.selectedIndex < this.items.size() - 1) {
                this.selectedIndex++;
            }
        }

    }

    static {
        // Runs once at class load, calling the registry hooks.
        Static.regClass(142);
        cinitclone();
    }

    public static void reset19() {

    }

    public static void cinitclone() {
        InitRegistry.addValue(37);
        reset19();
    }

    public static void clears() {

    }
}
