/*
 * A centered dialog that lists the entries of Player2.itemListD, scrolls them and lets the player
 * pick one, either with direction keys and a confirm key or with a pointer tap. Picking a row
 * sends that entry's x value through PacketSender3. One shared instance comes from getInstance,
 * and clears drops it. scrollRegion is created only in rebuildScrollRegion, and paint, update,
 * useQuickItem and updateWidgets all read it, so rebuildScrollRegion must run before any of them.
 */
package game17;

public final class ItemListPanel3 extends Screen {
    private int width = TouchGameCanvas.screenWidth - 10;
    private int height = TouchGameCanvas.screenHeight - 10;
    private int x;
    private int y;
    private int rowHeight;
    private int selectedIndex;
    private static ItemListPanel3 instance;
    private ScrollState scrollRegion;
    private Widget header;

    public static ItemListPanel3 getInstance() {
    	if(ItemListPanel3.instance == null) {
    		ItemListPanel3.instance = new ItemListPanel3();
    	}
        return ItemListPanel3.instance;
    }

    public ItemListPanel3() {
        // The size starts at the screen minus 10 and is capped at 180x240, so on a 320x480 screen
        // the panel is 180x240.
        if(this.width > 180) {
            this.width = 180;
        }
        if(this.height > 240) {
            this.height = 240;
        }
        this.x = TouchGameCanvas.centerX - this.width / 2;
        this.y = TouchGameCanvas.centerY - this.height / 2;
        this.rowHeight = 24;
        // Touch layouts use taller rows (24 px instead of 20) so each row is a larger tap target.
        if(!GameCanvas2.touchEnabled) {
            this.rowHeight = 20;
        }
        this.header = new Widget(UiStrings.closeLabel, 0, this);
        // Only touch layouts position the close widget, 14 px inside the top-right corner; key
        // layouts draw it through paintWidgets.
        if(GameCanvas2.touchEnabled) {
            this.header.setup(this.x - 14 + this.width, this.y + 14, HudPanel.frameBottom, "");
        }
        this.firstWidget = this.header;
        this.secondWidget = this.header;
    }

    public final void onMouseUp(final int action, final int action2) {
        switch (action) {
            case 0:
                GameCanvas2.gameState.connectToServerAlt();
                break;
        }
    }

    public final void rebuildScrollRegion() {
        // The height only ever shrinks here, to two extra rows plus a quarter row beyond the list.
        // With 3 entries and 24 px rows, that is 5*24+6 = 126.
        if (this.height > (Player2.itemListD.size() + 5 - 3 + 0) * this.rowHeight + this.rowHeight / 4) {
            this.height = (Player2.itemListD.size() + 5 - 3 + 0) * this.rowHeight + this.rowHeight / 4;
        }
        // The last argument is the content height minus the visible height. When the list fits, it
        // is zero or negative, and the maxPosition checks elsewhere skip scrolling.
        this.scrollRegion = new ScrollState(this.x, this.y + (GameCanvas2.screenMargin << 1), this.width, this.height - (GameCanvas2.screenMargin << 1), Player2.itemListD.size() * this.rowHeight - (this.height - (GameCanvas2.screenMargin << 1)), true);
    }

    public final void paint(final GraphicsWrapper graphics) {
        // The screen beneath is painted first so this dialog appears over it.
        if (this.parent != null) {
            this.parent.paint(graphics);
        }
        GameCanvas2.resetTranslation(graphics);
        PanelRenderer.drawDialogFrame(graphics, this.x, this.y, this.width, this.height);
        final int n2 = this.y + this.rowHeight;
        // In low-graphics mode no sprite width is available, so a fixed half-width of 25 places
        // the two numbers.
        int n4 = 25;
        if (!GameCanvas2.lowGraphic) {
            n4 = PanelRenderer.toggleSprite.width / 2;
            PanelRenderer.arrowSprite.drawArrow(0, this.x + this.width / 2 - n4 - 12, n2, 0, 3, graphics);
            PanelRenderer.arrowSprite.drawArrow(1, this.x + this.width / 2 + n4 + 12, n2, 0, 3, graphics);
            PanelRenderer.toggleSprite.drawToggle((GameCanvas2.worldServerMode == 0 ? 0 : 1), this.x + this.width / 2, n2, 0, 3, graphics);
        } else {
            Fonts.labelFont.drawText(graphics, UiStrings.proficiencyLabel, this.x + this.width / 2, n2, 2);
        }
        Fonts.levelFont.drawText(graphics, new StringBuffer().append(GameScreen.gameState.viewMode).toString(), this.x + this.width / 2 - n4 - 12 + 1, n2 - 5, 2);
        Fonts.coinFont.drawText(graphics, new StringBuffer().append(Player2.coinCount).toString(), this.x + this.width / 2 + n4 + 12 + 1, n2 - 5, 2);
        int n5 = n2 + (this.rowHeight + this.rowHeight / 4);
        if (Player2.itemListD != null) {
            // The clip keeps scrolled rows inside the panel body, and the translation by -target
            // shifts the rows up as the list scrolls.
            graphics.setClipArea(this.x, n5 - this.rowHeight / 4, this.width, this.height - (GameCanvas2.screenMargin << 1) - this.rowHeight / 4);
            if (this.scrollRegion.maxPosition != 0) {
                graphics.translate(0, -this.scrollRegion.target);
            }
            // Only the visible rows are drawn, with a two-row margin above. With target 100 and 24
            // px rows, i = 4-2 = 2, and with height 240, j = 10+1+2 = 13, capped at the list size.
            int i = this.scrollRegion.target / this.rowHeight - 2;
            if (i < 0) {
                i = 0;
            }
            n5 += i * this.rowHeight;
            int j;
            if ((j = this.height / this.rowHeight + 1 + i) >= Player2.itemListD.size()) {
                j = Player2.itemListD.size();
            }
            while (i < j) {
                final Point3D n6 = (Point3D)Player2.itemListD.get(i);
                Fonts.labelFont.drawText(graphics, new StringBuffer().append(Card.types[n6.x].health).append(": ").toString(), this.x + 80, n5 - 4, 1);
                boolean b = false;
                // The highlight shows only when touch control is on.
                if (i == this.selectedIndex && GameCanvas2.isTouchControlOn()) {
                    b = true;
                }
                PvpScreen.drawPlayerEntry(graphics, this.x + 80, n5 - 4, this.width - 90, n6.y, n6.z, b);
                n5 += this.rowHeight;
                i++;
            }
        }
        // The translation is reset so the corner image and the close widget are not shifted by the
        // scroll.
        GameCanvas2.resetTranslation(graphics);
        if (!GameCanvas2.lowGraphic && PanelRenderer.bgbImages != null) {
            graphics.drawImage(PanelRenderer.bgbImages[8], this.x + this.width - 36, this.y + this.height - 36, 0);
        }
        if (GameCanvas2.touchEnabled) {
            this.header.drawAt(graphics, this.header.anchorX, this.header.anchorY);
            return;
        }
        super.paintWidgets(graphics);
    }

    public final void update() {
        if (this.scrollRegion.maxPosition > 0) {
            this.scrollRegion.step();
        }
        if (this.parent != null) {
            this.parent.update();
        }
    }

    public final void useQuickItem() {
        boolean b = false;
        if (GameCanvas2.isDirectionPressed(1)) {
            --this.selectedIndex;
            GameCanvas2.clearDirection(1);
            b = true;
        } else if (GameCanvas2.isDirectionPressed(3)) {
            ++this.selectedIndex;
            GameCanvas2.clearDirection(3);
            b = true;
        } else if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            selectItem(this.selectedIndex);
        }
        if (b) {
            // After a move, the index is clamped to the list. The view then scrolls so the
            // selected row sits near the middle. For index 6 with 24 px rows, the target is 144
            // minus half of areaWidth.
            this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, Player2.itemListD.size() - 1, false);
            if (this.scrollRegion.maxPosition > 0) {
                this.scrollRegion.setPosition(this.selectedIndex * this.rowHeight - this.scrollRegion.areaWidth / 2);
            }
        }
        super.useQuickItem();
    }

    public final void updateWidgets() {
        if (this.scrollRegion.maxPosition > 0) {
            this.scrollRegion.updatePrimary();
        }
        super.updateWidgets();
        if (GameCanvas2.pointerTapped) {
            // n is the top of the first list row on screen, one and a half rows below the panel
            // top.
            final int n = this.y + (this.rowHeight << 1) - this.rowHeight / 2;
            if (GameCanvas2.isPointerIn(this.x, this.y, this.width, this.height)) {
                // row under the pointer, taking the scroll offset into account
                final int n2;
                // With y=40 and 24 px rows, n is 76. A tap at pointerY 130 with no scroll gives
                // (130-76)/24 = 2. Integer division rounds toward zero, so a tap above n is
                // rejected before dividing.
                if (GameCanvas2.pointerY >= n - this.scrollRegion.target && (n2 = (GameCanvas2.pointerY - (n - this.scrollRegion.target)) / this.rowHeight) >= 0 && n2 < Player2.itemListD.size()) {
                    this.selectedIndex = n2;
                    // A tap always moves the selection, but it sends the choice only while
                    // coinCount is positive.
                    if (Player2.coinCount > 0) {
                        selectItem(this.selectedIndex);
                    }
                }
                // The tap is consumed only when it lands inside the panel. A tap outside stays
                // set.
                GameCanvas2.pointerTapped = false;
            }
        }
    }

    /**
     * Out-of-range indexes, such as -1 or the list size, send nothing.
     */
    private static void selectItem(final int n) {
        if (n >= 0 && n < Player2.itemListD.size()) {
            final Point3D point3D = (Point3D)Player2.itemListD.get(n);
            PacketSender3.getInstance().sendZeroShortB((short)point3D.x);
        }
    }

    public static void onClassInit() {
    }

    public static void cinitclone() {
        Loader.addValue(50);
        onClassInit();
    }
    
    public static void clears() {
    	ItemListPanel3.instance=null;
    }
    
    static {
        // This runs once, when the class loads, before any instance is created.
        Static.regClass(124);
        cinitclone();
    }
}
