/*
 * Shows a centred list panel that draws the screen beneath it, then a header with the local
 * player's prestige and HeroUnit.kills, then one percent bar per entry of HeroUnit.projectiles.
 * The panel is a lazily created singleton. rebuildScroller must run before draw, onReset,
 * activateSelected or updateWidgets, since each of these reads the DragScroller it creates.
 * Entries are chosen by keyboard actions or by pointer taps, and a chosen entry's posX goes out
 * through OutgoingPackets.
 */
package game18;

public final class ItemListPanel3 extends Screen
{
    static {
        Static.regClass(124);
        initStaticState();
    }

    public static void initStaticState() {
        Class229.add(50);
        init();
    }

    public static void init() {
    }

    /**
     * Lets the next getInstance call build a fresh panel sized to the current screen.
     */
    public static void clearInstance() {
        instance = null;
    }

    private int width;

    private int height;

    private int x;

    private int y;

    private int rowHeight;

    private int selectedIndex;

    private static ItemListPanel3 instance;

    private DragScroller scroller;

    private Button header;

    public static ItemListPanel3 getInstance() {
        if (instance == null) {
            instance = new ItemListPanel3();
        }
        return instance;
    }

    public ItemListPanel3() {
        // Keeps a 5 px margin per side, capped at 180x240, and is then centred on the canvas.
        width = GameCanvas.screenWidth - 10;
        height = GameCanvas.screenHeight - 10;
        if (width > 180) width = 180;
        if (height > 240) height = 240;

        x = GameCanvas.centerX - (width / 2);
        y = GameCanvas.centerY - (height / 2);
        rowHeight = 24;

        // Without pointer input rows shrink to 20 px.
        if (!MainCanvas.hasPointerEvents) {
            rowHeight = 20;
        }

        this.header = new Button(UiText.closeLabel, 0, this);

        if (MainCanvas.hasPointerEvents) {
            // On pointer devices the button sits in the panel's top-right corner, 14 px in from
            // both edges.
            this.header.configure(((x - 14) + width), (y + 14), InfoPanel.fontLarge, "");
        }

        // The same button serves as both right and lower widget, so either navigation direction
        // reaches it.
        super.rightWidget = this.header;
        super.lowerWidget = this.header;
    }

    /**
     * Only a first argument of 0 does anything, handing control to MainCanvas.gameState; the
     * header button is built with 0 as its second argument.
     */
    public final void onDrag(int x, int y) {
        switch (x) {
        case 0:
            MainCanvas.gameState.activate();
            return;
        }
    }

    public final void rebuildScroller() {

        // Height only shrinks, to fit two header rows plus a quarter row. For example, 3 entries
        // at rowHeight 24 give 5*24+6 = 126.
        if (height > ((HeroUnit.projectiles.size() + 2) * this.rowHeight) + this.rowHeight / 4) {
            height = ((HeroUnit.projectiles.size() + 2) * this.rowHeight) + this.rowHeight / 4;
        }

        // The scroll range is the list height minus the visible area and is negative when
        // everything fits. With topBarHeight 10, 126 gives offset 106 and a max of 72-106 = -34.
        int offset = this.height - (MainCanvas.topBarHeight << 1);
        this.scroller = new DragScroller(this.x, this.y + (MainCanvas.topBarHeight << 1), this.width, this.height - (MainCanvas.topBarHeight << 1), ((HeroUnit.projectiles.size() * this.rowHeight) - offset), true);
    }

    public final void draw(Canvas2D g) {
        // The parent is painted first so this panel overlays it.
        if (super.parent != null) {
            super.parent.draw(g);
        }

        MainCanvas.resetClipToScreen(g);
        PanelRenderer.drawFrameBgB(g, this.x, this.y, this.width, this.height);
        int offsetY = this.y + this.rowHeight;
        int idx = 25;

        if (!MainCanvas.lowGraphic) {
            // In low-graphics mode idx stays 25, so the two numbers sit 37 px either side of
            // centre.
            idx = PanelRenderer.textureSlot102.frameWidth / 2;
            PanelRenderer.textureSlot104.drawFrame(0, (this.x + this.width / 2 - idx - 12), offsetY, 0, 3, g);
            PanelRenderer.textureSlot104.drawFrame(1, (this.x + this.width / 2 + idx + 12), offsetY, 0, 3, g);
            PanelRenderer.textureSlot102.drawFrame((MainCanvas.serverVariant == 0) ? 0 : 1, this.x + this.width / 2, offsetY, 0, 3, g);
        } else {
            Fonts.labelFont.drawText(g, UiText.proficiencyLabel, this.x + this.width / 2, offsetY, 2);
        }

        Fonts.smallFont.drawText(g, "" + GameScene.localPlayer.prestige, this.x + this.width / 2 - idx - 12 + 1, offsetY - 5, 2);
        Fonts.smallFont.drawText(g, "" + HeroUnit.kills, this.x + this.width / 2 + idx + 12 + 1, offsetY - 5, 2);

        // The list starts a quarter row below the second row.
        offsetY += this.rowHeight + this.rowHeight / 4;

        // optimize by only drawing  items in view
        if (HeroUnit.projectiles != null) {
            g.setClip(this.x, offsetY - this.rowHeight / 4, this.width, this.height - (MainCanvas.topBarHeight << 1) - this.rowHeight / 4);

            // Content moves by the scroll target only when the scroller can move.
            if (this.scroller.maxValue != 0) {
                g.translate(0, -this.scroller.target);
            }
            // Starts two rows above the first visible one so partly scrolled rows are still drawn.
            // For example, target 100 at rowHeight 24 gives start 2. end counts from the first
            // visible row.
            int start = (this.scroller.target / this.rowHeight) - 2;
            if (start < 0) start = 0;
            offsetY += start * this.rowHeight;
            // One row past a screenful beyond the first visible row, clipped to the list size.
            int end = this.height / this.rowHeight + 1 + this.scroller.target / this.rowHeight;

            if (end >= HeroUnit.projectiles.size()) end = HeroUnit.projectiles.size();

            for (int i = start; i < end; i++) {
                Position3D item = (Position3D)HeroUnit.projectiles.get(i);
                Fonts.labelFont.drawText(g, "" + (Item.itemTypes[item.posX].key) + ": ", this.x + 80, offsetY - 4, 1);
                boolean selected = false;

                // The highlight is shown only when a keyboard exists, since pointer users have no
                // cursor.
                if (i == this.selectedIndex && MainCanvas.keyboardAvailable()) {
                    selected = true;
                }

                MapScreen.drawPercentBar(g, this.x + 80, offsetY - 4, this.width - 90, item.posY, item.posZ, selected);
                offsetY += this.rowHeight;
            }
        }

        MainCanvas.resetClipToScreen(g);

        if (!MainCanvas.lowGraphic && PanelRenderer.bgbSprites != null) {
            g.drawImage(PanelRenderer.bgbSprites[8], this.x + this.width - 36, this.y + this.height - 36, 0);
        }
        if (MainCanvas.hasPointerEvents) {
            this.header.draw(g, this.header.posX, this.header.posY);
        } else {
            super.drawWidgets(g);
        }
    }

    public final void onReset() {
        // Settling is skipped when all content fits.
        if (this.scroller.maxValue > 0) {
            this.scroller.settle();
        }
        if (super.parent != null) {
            super.parent.onReset();
        }
    }

    private static void useItemAt(int idx) {
        if (idx < 0 || idx >= HeroUnit.projectiles.size())
            return;
        Position3D item = (Position3D) HeroUnit.projectiles.get(idx);
        // The entry's posX, which draw also uses as an index into Item.itemTypes, is sent as a
        // short.
        OutgoingPackets.getInstance().sendShortTwelve((short) item.posX);
    }

    public final void activateSelected() {
        boolean hasScrolled = false;

        // Each step releases the held input, so one press moves the selection by one row.
        if (MainCanvas.isActionHeld(1)) {
            this.selectedIndex--;
            MainCanvas.releaseAction(1);
            hasScrolled = true;
        } else if (MainCanvas.isActionHeld(3)) {
            this.selectedIndex++;
            MainCanvas.releaseAction(3);
            hasScrolled = true;
        } else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            useItemAt(this.selectedIndex);
        }

        if (hasScrolled) {
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, HeroUnit.projectiles.size() - 1, false);

            if (this.scroller.maxValue > 0) {
                // This centres the selected row in the view. For example, index 6 at rowHeight 24
                // with areaH 100 gives 144-50 = 94.
                this.scroller.setValue(this.selectedIndex * this.rowHeight - this.scroller.areaH / 2);
            }
        }
        super.activateSelected();
    }

    public final void updateWidgets() {
        if (this.scroller.maxValue > 0) {
            this.scroller.trackDragPrimary();
        }
        super.updateWidgets();

        if (MainCanvas.pointerTapped) {
            // The first list row starts 1.5 rows below the panel top.
            int offsetY = this.y + (this.rowHeight << 1) - this.rowHeight / 2;

            if (MainCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
                // With y 20, rowHeight 24 and target 0, offsetY is 56 and a tap at pointerY 90
                // gives row (90-56)/24 = 1.
                int row = (MainCanvas.pointerY - (offsetY - this.scroller.target)) / this.rowHeight;

                // The pointerY test is needed because integer division truncates toward zero. A
                // tap at 50 would otherwise give row 0.
                if (MainCanvas.pointerY >= offsetY - this.scroller.target && row >= 0 && row < HeroUnit.projectiles.size()) {
                    this.selectedIndex = row;
                    // A tap always moves the selection, but it uses the entry only while
                    // HeroUnit.kills is positive.
                    if (HeroUnit.kills > 0) {
                        useItemAt(this.selectedIndex);
                    }
                }
                // The tap is consumed only when it lands inside the panel.
                MainCanvas.pointerTapped = false;
            }
        }
    }
}
