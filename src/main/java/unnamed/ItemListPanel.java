/*
 * Draws a centered, scrollable list with one row per entry in Hero.items, each showing a label
 * from Item.itemTypes and a gauge built from the entry's y and z, under a header with the local
 * player's gold and Hero.killCount. updateLayout must run before drawWidgets, update,
 * triggerWidget or updateHover, because they all read the scroller it creates. Up and down keys
 * move selectedIndex and recentre the scroller. The fire key, or a pointer release over a row
 * while killCount is positive, sends that entry's x as a gift id. One lazily built instance is
 * shared until clears drops it.
 */
package unnamed;

public final class ItemListPanel
extends MenuPanel2 {
    /**
     * Starts at screen size minus 10, then the constructor caps it at 180x240; for example, a
     * 240x320 screen gives 230x310, which is capped to 180x240.
     */
    private int width = Screen.width - 10;
    private int height = Screen.height - 10;
    private int x;
    private int y;
    /**
     * All row positions, hit tests and scroll sizes are multiples of this value: 24 on touch
     * screens, 20 otherwise.
     */
    private int rowHeight;
    private int selectedIndex;
    private static ItemListPanel instance;
    private Scroller scroller;
    private Widget titleBar;

    public static ItemListPanel getInstance() {
        if (instance == null) {
            instance = new ItemListPanel();
        }
        return instance;
    }

    public ItemListPanel() {
        if (this.width > 180) {
            this.width = 180;
        }
        if (this.height > 240) {
            this.height = 240;
        }
        this.x = Screen.centerX - this.width / 2;
        this.y = Screen.centerY - this.height / 2;
        this.rowHeight = 24;
        if (!Engine.isTouchScreen) {
            this.rowHeight = 20;
        }
        this.titleBar = new Widget(TextResources.closeText, 0, this);
        if (Engine.isTouchScreen) {
            // On touch screens the close widget sits 14 px inside the top-right corner.
            this.titleBar.setLocation(this.x - 14 + this.width, this.y + 14, MenuPanel.closeIcon, "");
        }
        this.fireImages = this.titleBar;
        this.pvpIcons = this.titleBar;
    }

    @Override
    public final void onRelease(int n, int n2) {
        // Only widget id 0, the close widget, is handled.
        switch (n) {
            case 0: {
                Engine.menuManager.closeTopMenu();
            }
        }
    }

    @Override
    public final void updateLayout() {
        // Only shrinks the panel to fit the items plus two header rows and a quarter row, so it
        // never grows back later; with 3 items and rowHeight 20 that is 5*20+5=105.
        if (this.height > (Hero.items.size() + 2) * this.rowHeight + this.rowHeight / 4) {
            this.height = (Hero.items.size() + 2) * this.rowHeight + this.rowHeight / 4;
        }
        int n = this.x;
        int n2 = this.y + (Engine.padding << 1);
        int n3 = this.width;
        int n4 = this.height - (Engine.padding << 1);
        Hero.items.size();
        // The scroll range is the full list height minus the visible area, so it is zero or
        // negative when every row fits.
        this.scroller = new Scroller(n, n2, n3, n4, Hero.items.size() * this.rowHeight - (this.height - (Engine.padding << 1)), true);
    }

    @Override
    public final void drawWidgets(Painter graphics) {
        if (this.parentMenu != null) {
            this.parentMenu.drawWidgets(graphics);
        }
        Engine.translateView(graphics);
        InterfaceRenderer.drawBorderedBox(graphics, this.x, this.y, this.width, this.height);
        int n2 = this.y + this.rowHeight;
        int n3 = 25;
        if (!Engine.simpleGraphics) {
            // Half the glyph width spaces gold and kill count either side of centre; the fallback
            // 25 puts them 37 px out.
            n3 = InterfaceRenderer.glyphSet102.frameWidth / 2;
            InterfaceRenderer.glyphSet104.drawFrame(0, this.x + this.width / 2 - n3 - 12, n2, 0, 3, graphics);
            InterfaceRenderer.glyphSet104.drawFrame(1, this.x + this.width / 2 + n3 + 12, n2, 0, 3, graphics);
            InterfaceRenderer.glyphSet102.drawFrame(Engine.styleIndex == 0 ? 0 : 1, this.x + this.width / 2, n2, 0, 3, graphics);
        } else {
            Fonts.regular.drawString(graphics, TextResources.itemListTitle, this.x + this.width / 2, n2, 2);
        }
        Fonts.gold.drawString(graphics, new StringBuffer(String.valueOf(GameWorld.localPlayer.gold)).toString(), this.x + this.width / 2 - n3 - 12 + 1, n2 - 5, 2);
        Fonts.highlight.drawString(graphics, new StringBuffer(String.valueOf(Hero.killCount)).toString(), this.x + this.width / 2 + n3 + 12 + 1, n2 - 5, 2);
        int n4 = n2 + (this.rowHeight + this.rowHeight / 4);
        if (Hero.items != null) {
            int n5;
            int n6;
            // The clip keeps rows scrolled upward from drawing over the header.
            graphics.setClip(this.x, n4 - this.rowHeight / 4, this.width, this.height - (Engine.padding << 1) - this.rowHeight / 4);
            if (this.scroller.maxValue != 0) {
                graphics.translate(0, -this.scroller.displayValue);
            }
            // Drawing starts two rows above the first visible one, floored at 0; displayValue 100
            // with rowHeight 20 gives row 3.
            if ((n5 = this.scroller.displayValue / this.rowHeight - 2) < 0) {
                n5 = 0;
            }
            // Moves y to the first drawn row, since the translate above already covers the scroll
            // offset.
            n4 += n5 * this.rowHeight;
            // The end index is exclusive: enough rows to fill the height plus one, capped at the
            // list size; continuing the example, 240/20+1+3=16.
            if ((n6 = this.height / this.rowHeight + 1 + n5) >= Hero.items.size()) {
                n6 = Hero.items.size();
            }
            while (n5 < n6) {
                Point3 entry = (Point3)Hero.items.get(n5);
                Fonts.regular.drawString(graphics, new StringBuffer(String.valueOf(Item.itemTypes[entry.x].value)).append(": ").toString(), this.x + 80, n4 - 4, 1);
                boolean bl = false;
                // The highlight appears only while key focus is active.
                if (n5 == this.selectedIndex && Engine.hasKeyFocus()) {
                    bl = true;
                }
                GameScreen.drawGauge(graphics, this.x + 80, n4 - 4, this.width - 90, entry.y, entry.z, bl);
                n4 += this.rowHeight;
                ++n5;
            }
        }
        Engine.translateView(graphics);
        if (!Engine.simpleGraphics && InterfaceRenderer.bgbSprites != null) {
            graphics.drawImage(InterfaceRenderer.bgbSprites[8], this.x + this.width - 36, this.y + this.height - 36, 0);
        }
        if (Engine.isTouchScreen) {
            this.titleBar.draw(graphics, this.titleBar.x, this.titleBar.y);
        } else {
            super.drawDefault(graphics);
        }
    }

    @Override
    public final void update() {
        if (this.scroller.maxValue > 0) {
            this.scroller.applySpring();
        }
        if (this.parentMenu != null) {
            this.parentMenu.update();
        }
    }

    @Override
    public final void triggerWidget() {
        boolean bl = false;
        // Each key is released after it is read, so one press moves the selection by one row.
        if (Engine.isKeyPressed(1)) {
            --this.selectedIndex;
            Engine.releaseKey(1);
            bl = true;
        } else if (Engine.isKeyPressed(3)) {
            ++this.selectedIndex;
            Engine.releaseKey(3);
            bl = true;
        } else if (Engine.keyStates[5]) {
            Engine.clearKeyState(5);
            ItemListPanel.selectItem(this.selectedIndex);
        }
        if (bl) {
            this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, Hero.items.size() - 1, false);
            if (this.scroller.maxValue > 0) {
                // Scrolls so the selected row sits mid-area.
                this.scroller.setValue(this.selectedIndex * this.rowHeight - this.scroller.areaHeight / 2);
            }
        }
        super.triggerWidget();
    }

    @Override
    public final void updateHover() {
        if (this.scroller.maxValue > 0) {
            this.scroller.update();
        }
        super.updateHover();
        if (Engine.pointerReleased) {
            // The first row's hit area starts 1.5 rows below the top; with y 40 and rowHeight 20
            // that is 70, so a tap at 115 with no scroll hits row (115-70)/20=2.
            int n = this.y + (this.rowHeight << 1) - this.rowHeight / 2;
            if (Engine.isPointerInside(this.x, this.y, this.width, this.height)) {
                int n2;
                if (Engine.pointerY >= n - this.scroller.displayValue && (n2 = (Engine.pointerY - (n - this.scroller.displayValue)) / this.rowHeight) >= 0 && n2 < Hero.items.size()) {
                    this.selectedIndex = n2;
                    if (Hero.killCount > 0) {
                        ItemListPanel.selectItem(this.selectedIndex);
                    }
                }
                // The release is consumed only when it lands inside the panel.
                Engine.pointerReleased = false;
            }
        }
    }

    private static void selectItem(int n) {
        // An out-of-range index, such as 0 on an empty list, sends nothing.
        if (n >= 0 && n < Hero.items.size()) {
            Point3 entry = (Point3)Hero.items.get(n);
            MessageSender.getInstance().sendGiftId((short)entry.x);
        }
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        StaticRegistry.register(50);
        ItemListPanel.initStatics();
    }

    /**
     * The next getInstance call builds a fresh panel.
     */
    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(124);
        ItemListPanel.cinitclone();
    }
}
