/*
 * A singleton menu panel that lists the entries of Hero.buffs as labelled progress bars inside a
 * centred frame, with a close item in the corner when a pointer is present. resetScrollBar fits
 * the height to the list and builds the DragScroller. drawPanel, reset, activateSlot and
 * updateSlots all read that scroller, so resetScrollBar must run before any of them. Key input
 * moves selectedIndex and recentres the scroller, and a pointer release on a row selects it. Both
 * paths can end in activateItem, which sends the entry's x value through the network singleton.
 */
package game19;

public final class ItemListPanel2 extends MenuScreen {
    private int width = MainCanvas.screenWidth - 10;
    private int height = MainCanvas.screenHeight - 10;
    private int x;
    private int y;
    private int rowHeight;
    private int selectedIndex;
    private static ItemListPanel2 instance;
    private DragScroller scrollBar;
    private MenuItem header;

    public static ItemListPanel2 getInstance() {
        if (instance == null) {
            instance = new ItemListPanel2();
        }
        return instance;
    }

    /**
     * Caps the frame at 180x240 after the 10-pixel margin, then centres it. For example, a
     * 240-wide screen gives 230, which is capped to 180, so x = centerX - 90.
     */
    public ItemListPanel2() {
        if (width > 180) {
            width = 180;
        }
        if (height > 240) {
            height = 240;
        }
        x = MainCanvas.centerX - width / 2;
        y = MainCanvas.centerY - height / 2;
        
        this.rowHeight = 24; 
        if (!GameMain.hasPointer) {
            this.rowHeight = 20; 
        }

        this.header = new MenuItem(GameStrings.closeLabel, 0, this);
        if (GameMain.hasPointer) {
            this.header.setLayout(this.x - 14 + this.width, this.y + 14, HudScreen.fontBold, "");
        }
        // The same header object is stored in both inherited fields.
        this.fireImages = this.header;
        this.pvpIcons = this.header;
    }

    /**
     * Only octant 0 is handled; every other octant is ignored.
     */
    public final void onRelease(int octant, int menuIndex) {
        switch (octant) {
            case 0:
                GameMain.hud.updateInput();
                break;
            default:
                break;
        }
    }

    public final void resetScrollBar() {

        // Shrinks the height to hold the list plus two rows and a quarter row. For example, 3
        // entries with rowHeight 24 give 5*24+6 = 126. The height is only ever lowered, so it
        // stays reduced for the life of this instance.
        if (this.height > (Hero.buffs.size() + 2) * this.rowHeight + this.rowHeight / 4) {
            this.height = (Hero.buffs.size() + 2) * this.rowHeight + this.rowHeight / 4;
        }
        // The viewport starts two top bars below y. The last argument is the content height minus
        // the viewport height, which goes negative when the list already fits.
        this.scrollBar = new DragScroller(this.x, this.y + (GameMain.topBarHeight << 1), this.width, this.height - (GameMain.topBarHeight << 1), Hero.buffs.size() * this.rowHeight - (this.height - (GameMain.topBarHeight << 1)), true);
    }

    public final void drawPanel(ScreenGraphics graphics) {
        int headerY;
        int pos;

        if (this.previous != null) {
            this.previous.drawPanel(graphics);
        }

        GameMain.paintScene(graphics);
        UiRenderer.drawFrameBackground(graphics, this.x, this.y, this.width, this.height);
        headerY = this.y + this.rowHeight;
        // Low-graphics mode uses 25 as the half-width offset for the two counters; otherwise it is
        // half the mode icon's frame width.
        pos = 25;

        if (!GameMain.lowGraphics) {

            pos = UiRenderer.modeIcons.frameWidth / 2;

            
            UiRenderer.sideIcons.drawFrame(0, this.x + this.width / 2 - pos - 12, headerY, 0, 3, graphics);
            UiRenderer.sideIcons.drawFrame(1, this.x + this.width / 2 + pos + 12, headerY, 0, 3, graphics);
            UiRenderer.modeIcons.drawFrame(GameMain.serverMode == 0 ? 0 : 1, this.x + this.width / 2, headerY, 0, 3, graphics);
        } else {

            Fonts.titleFont.drawString(graphics, GameStrings.proficiencyLabel, this.x + this.width / 2, headerY, 2);
        }

        Fonts.leftCountFont.drawString(graphics, new StringBuffer(String.valueOf(GameView.localPlayer.sceneMode)).toString(), this.x + this.width / 2 - pos - 12 + 1, headerY - 5, 2);
        Fonts.rightCountFont.drawString(graphics, new StringBuffer(String.valueOf(Hero.tickCount)).toString(), this.x + this.width / 2 + pos + 12 + 1, headerY - 5, 2);
        // Baseline of the first row: one and a quarter rows below the header.
        pos = headerY + (this.rowHeight + this.rowHeight / 4);

        if (Hero.buffs != null) {
            graphics.setClip(this.x, pos - this.rowHeight / 4, this.width, this.height - (GameMain.topBarHeight << 1) - this.rowHeight / 4);

            if (this.scrollBar.maxPosition != 0) {
                // After this shift, rows are drawn in content coordinates and the clip hides the
                // overflow.
                graphics.translate(0, -this.scrollBar.target);
            }

            int first;
            int end;

            // only rows near the visible area are drawn
            if ((first = this.scrollBar.target / this.rowHeight - 2) < 0) {
                first = 0;
            }
            // Example: with target 100 and rowHeight 24, first is 100/24-2 = 2, so drawing starts
            // 48 pixels lower.
            pos += first * this.rowHeight;

            // Draws roughly one screenful of rows past first, never beyond the list size.
            if ((end = this.height / this.rowHeight + 1 + first) >= Hero.buffs.size()) {
                end = Hero.buffs.size();
            }

            for (; first < end; ++first) {
                Point3D entry = (Point3D) Hero.buffs.get(first);
                Fonts.titleFont.drawString(graphics, new StringBuffer(String.valueOf(Item.itemTable[entry.x].y)).append(": ").toString(), this.x + 80, pos - 4, 1);
                boolean highlighted = false;

                // The highlight is shown only on the selected row and only when virtual keys are
                // in use.
                if (first == this.selectedIndex && GameMain.usesVirtualKeys()) {
                    highlighted = true;
                }

                PlayScreen.drawProgressBar(graphics, this.x + 80, pos - 4, this.width - 90, entry.y, entry.z, highlighted);
                pos += this.rowHeight;
            }

        }

        GameMain.paintScene(graphics);

        if (!GameMain.lowGraphics && UiRenderer.backgroundBSprites != null) {

            graphics.drawImage(UiRenderer.backgroundBSprites[8], this.x + this.width - 36, this.y + this.height - 36, 0);
        }

        if (GameMain.hasPointer) {
            this.header.drawAt(graphics, this.header.posX, this.header.posY);
        } else {
            super.drawControls(graphics);
        }
    }

    public final void reset() {
        // Momentum runs only when the list can scroll; the call then passes down to the panel
        // underneath.
        if (this.scrollBar.maxPosition > 0) {
            this.scrollBar.applyMomentum();
        }

        if (this.previous != null) {
            this.previous.reset();
        }

    }

    public final void activateSlot() {
        boolean moved = false;

        // Action 1 moves up, action 3 moves down, and key 5 activates. Each input is cleared as it
        // is consumed so it does not repeat on the next frame.
        if (GameMain.isActionDown(1)) {
            --this.selectedIndex;
            GameMain.clearAction(1);
            moved = true;
        } else if (GameMain.isActionDown(3)) {
            ++this.selectedIndex;
            GameMain.clearAction(3);
            moved = true;
        } else if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            activateItem(this.selectedIndex);
        }

        if (moved) {
            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, Hero.buffs.size() - 1, false);

            if (this.scrollBar.maxPosition > 0) {
                // Centres the selected row. For example, index 5, rowHeight 24 and viewport height
                // 100 give 120-50 = 70.
                this.scrollBar.setPosition(this.selectedIndex * this.rowHeight - this.scrollBar.height / 2);
            }
        }

        super.activateSlot();
    }

    public final void updateSlots() {

        if (this.scrollBar.maxPosition > 0) {
            this.scrollBar.updateY();
        }

        super.updateSlots();

        if (GameMain.pointerReleased) {

            // The first row's tap area begins one and a half rows below y.
            int listTop = this.y + (this.rowHeight << 1) - this.rowHeight / 2;

            if (GameMain.isPointerInside(this.x, this.y, this.width, this.height)) {
                int row;

                // Adding the scroll target maps screen y to list y. For example, y=40 and
                // rowHeight 24 give listTop 76, so pointerY 150 with target 0 selects row
                // (150-76)/24 = 3.
                if (GameMain.pointerY >= listTop - this.scrollBar.target && (row = (GameMain.pointerY - (listTop - this.scrollBar.target)) / this.rowHeight) >= 0 && row < Hero.buffs.size()) {
                    this.selectedIndex = row;

                    // A tap activates only while Hero.tickCount is positive; otherwise it only
                    // selects.
                    if (Hero.tickCount > 0) {
                        activateItem(this.selectedIndex);
                    }
                }

                // The release is consumed only inside the frame, so releases outside it stay
                // available to other handlers.
                GameMain.pointerReleased = false;
            }

        }
    }

    /**
     * Indexes outside the list are ignored; the entry's x is sent truncated to a short.
     */
    private static void activateItem(int slotIndex) {
        if (slotIndex >= 0 && slotIndex < Hero.buffs.size()) {

            Point3D point = (Point3D) Hero.buffs.get(slotIndex);

            Network.getInstance().sendShortWithZeroOp12((short) point.x);
        }
    }
    
    public static void onClassLoad() {
}
    public static void cinitclone() {
    InitTracker.mark(50);
    onClassLoad();
}
    public static void clears() {
    // The next getInstance call then builds a new panel with freshly computed size and position.
    instance = null;
}

    static {
        Static.regClass(124);
        cinitclone();

    }


}
