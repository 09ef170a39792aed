/*
 * Builds and runs a slide-in vertical menu strip along the left edge of the screen, one row per
 * entry in itemTypes plus a leading settings entry. setup fills the row list, sizes the scroll
 * state and installs the shared instance as the canvas overlay. animate then slides the strip in
 * by moving offsetY toward 0. Taps, or up/down keys with the fire key, pick a row; the click
 * handler opens the matching game menu by its id. A tap outside the strip, or the cursor widget's
 * id -1, sets exiting, which slides the strip back out and finally clears active.
 */
package game17;

public final class GameScreen2 extends MenuWindow {
    private static GameScreen2 instance;
    public static TiledSprite[] sprites;
    public static Picture background;
    public static Picture stripe;
    /**
     * Vertical scroll for the row list; draw and the tap hit test both offset rows by its target.
     */
    private ScrollState scrollBar;
    /**
     * While true, animate slides the strip left instead of in, and no input is handled.
     */
    private boolean exiting = false;
    private int scrollSpeed = 10;
    /**
     * Horizontal slide offset added to left. It starts at -40 and steps by scrollSpeed: 4 frames
     * to reach 0 on entry and 7 frames to pass -width (-60 to -70) on exit.
     */
    private int offsetY;
    // each row: {menu id, sprite index}
    public static int[][] itemTypes;
    /**
     * Two colour pairs for the edge lines. Index outline*2 is the outer line and outline*2+1 the
     * inner one, so pair 0 is used at rest and pair 1 while sliding.
     */
    private int[] colors = {-7387904, -1, -1, -5360};
    
    public static void initTable() {
        // Row 0 is {0, 0}. Every row keeps the menu id equal to the sprite index except ids 9 and
        // 8, which swap sprites.
        itemTypes = new int[][]{new int[2], {12, 12}, {7, 7}, {2, 2}, {14, 14}, {15, 15}, {13, 13}, {3, 3}, {5, 5}, {6, 6}, {9, 8}, {11, 11}, {8, 9}};
    }

    static {
        Static.regClass(128);
        cinitclone();
    }

    public static void cinitclone() {
        ClassInit.mark(30);
        initTable();
    }
    
    /**
     * Created on the first call and reused until clears drops it.
     */
    public static GameScreen2 getInstance() {
        if (instance == null) {
            instance = new GameScreen2();
            return instance;
        } else {
            return instance;
        }
    }

    public final void setup() {
        this.reset();
        this.exiting = false;
        this.cursor = new Widget("", -1, this);
        // With touch control the first row starts highlighted; otherwise nothing is selected until
        // a key moves the cursor.
        if (GameCanvas2.isTouchControlOn()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }

        this.items = new ObjectList();
        // The settings entry is always row 0, so tapped row indexes are shifted one place against
        // itemTypes.
        this.items.add(PositionSender.createSettingsMenu());

        for (int i = 0; i < itemTypes.length; ++i) {
            // Ids 6 and 10 are added only when their feature has data: a non-empty upgradesA list
            // or a non-null shop catalog. All the other ids in the table pass unconditionally.
            if (itemTypes[i][0] <= 5 || itemTypes[i][0] == 6 && Player2.upgradesA.size() > 0 || itemTypes[i][0] == 7 || itemTypes[i][0] == 8 || itemTypes[i][0] == 9 || itemTypes[i][0] == 12 || itemTypes[i][0] == 11 || itemTypes[i][0] == 10 && GameScreen.gameState.shopCatalog != null || itemTypes[i][0] == 13 || itemTypes[i][0] == 14 || itemTypes[i][0] == 15) {
                // The label comes from menuItems indexed by the id, with selectLabel as the
                // fallback for an id outside that array.
                Widget widget = new Widget(itemTypes[i][0] >= 0 && itemTypes[i][0] < UiStrings.menuItems.length ? UiStrings.menuItems[itemTypes[i][0]] : UiStrings.selectLabel, itemTypes[i][0], this);
                widget.setIcon(sprites[itemTypes[i][1]]);
                this.items.add(widget);
            }
        }

        this.width = 60;
        this.offsetY = -40;
        this.rowHeight = 50;
        this.left = 0;
        if (GameCanvas2.taiThoEnabled) {
            // With this flag the strip sits 30px further right, and draw fills the gap with a
            // second column of tiles.
            this.left += 30;
        }

        this.top = 0;
        // The fifth argument is the total row height minus the screen height, which is negative
        // when every row fits on screen.
        this.scrollBar = new ScrollState(this.left, this.top, this.rowHeight, TouchGameCanvas.screenHeight, this.items.size() * this.rowHeight - TouchGameCanvas.screenHeight, true);
        this.resetInteraction();
        this.active = true;
        // Registers the shared instance rather than this, so setup only makes sense on the
        // singleton.
        GameCanvas2.setOverlay(getInstance());
        this.rootWidget = this.cursor;
    }

    public final void onMouseUp(int id, int x) {
        // Ids match the first column of itemTypes; -1 comes from the cursor widget created in
        // setup.
        switch(id) {
        case -1:
            this.exiting = true;
            break;
        case 0:
            ObjectList menuList = new ObjectList();
            menuList.add(GameCanvas2.gameState.menuBank);
            menuList.add(GameCanvas2.gameState.menuShop);
            // Cases 0 and 3 open a two-entry chooser in the alternate control panel instead of a
            // single menu.
            GameCanvas2.controlPanelAlt.openWithLayout(menuList, 2, UiStrings.listLabel);
            break;
        case 1:
            GameCanvas2.gameState.menuShop.activate();
            break;
        case 2:
            GameCanvas2.gameState.menuEmote.activate();
            break;
        case 3:
            ObjectList pairList = new ObjectList();
            pairList.add(GameCanvas2.gameState.menuEquipment);
            pairList.add(GameCanvas2.gameState.menuSkills);
            GameCanvas2.controlPanelAlt.openWithLayout(pairList, 2, UiStrings.chooseFlagLabel);
            break;
        case 4:
            GameCanvas2.gameState.menuSkills.activate();
            break;
        case 5:
            GameCanvas2.gameState.menuTouchToggle.activate();
            break;
        case 6:
            GameCanvas2.gameState.menuFriends.activate();
            break;
        case 7:
            GameCanvas2.gameState.menuFull.activate();
            break;
        case 8:
            GameCanvas2.gameState.menuChat.activate();
            break;
        case 9:
            GameCanvas2.gameState.menuSearch.activate();
            break;
        case 10:
            GameCanvas2.gameState.menuPlayers.activate();
            break;
        case 11:
            // The world menu is prepared before it is activated.
            GameCanvas2.prepareWorldMenu();
            GameCanvas2.gameState.menuWorld.activate();
            break;
        case 12:
            GameCanvas2.gameState.menuClose.activate();
            break;
        case 13:
            GameCanvas2.gameState.menuRecord.activate();
            break;
        case 14:
            GameCanvas2.gameState.menuLevelSet.activate();
            break;
        case 15:
            GameCanvas2.gameState.menuFinal.activate();
        }

    }

    public final void draw(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        int offsetX = this.left + this.offsetY;

        int i;
        // Tiles run down the screen at a step of width, inclusive of the last partial tile. For
        // example, a screen height of 320 gives 320/60 = 5, so six tiles cover y 0 to 359.
        for (i = 0; i <= TouchGameCanvas.screenHeight / this.width; ++i) {
            g.drawImage(background, offsetX, i * this.width, 0);
        }

        int outline;
        if (GameCanvas2.taiThoEnabled) {
            for (i = 0; i <= TouchGameCanvas.screenHeight / this.width; ++i) {
                g.drawImage(background, offsetX - 60, i * this.width, 0);
            }
        }

        outline = 0;
        // Any nonzero offset means the strip is mid-slide, which selects the second 24px band of
        // the stripe image and the second colour pair.
        if (this.offsetY != 0) {
            outline = 1;
        }

        // Draws a 13x24 handle just right of the strip, centred vertically. The edge lines below
        // leave a gap around it.
        g.drawRegion(stripe, 0, outline * 24, 13, 24, 0, offsetX + this.width, TouchGameCanvas.screenHeight / 2 - 12, 0);
        g.setColor(this.colors[outline << 1]);
        g.fillRect(offsetX + this.width + 1, 0, 1, TouchGameCanvas.screenHeight / 2 - 12);
        g.fillRect(offsetX + this.width + 1, TouchGameCanvas.screenHeight / 2 + 12, 1, TouchGameCanvas.screenHeight / 2 - 12);
        g.setColor(this.colors[1 + (outline << 1)]);
        g.fillRect(offsetX + this.width, 0, 1, TouchGameCanvas.screenHeight / 2 - 11);
        g.fillRect(offsetX + this.width, TouchGameCanvas.screenHeight / 2 + 11, 1, TouchGameCanvas.screenHeight / 2 - 11);

        // Rows after this point scroll with the list; the background and edge above stay fixed.
        g.translate(0, -scrollBar.target);
        for (i = 0; i < this.items.size(); ++i) {
            Widget widget = (Widget)this.items.get(i);
            outline = 0;
            if (this.selectedIndex == i) {
                outline = 1;
            }

            // The icon sits 5px above the row centre and the label 7px below it. The outline flag
            // marks the selected row.
            widget.drawIconAt(g, offsetX + this.width / 2, this.top + this.rowHeight / 2 + i * this.rowHeight - 5, (byte)outline);
            Fonts.iconFont.drawText(g, widget.label, offsetX + this.width / 2, this.top + this.rowHeight / 2 + 7 + i * this.rowHeight, 2);
        }

    }

    public final void animate() {
        if (!this.exiting) {
            // Stops once offsetY is no longer negative; 0 is reached exactly because -40 is a
            // multiple of the step.
            if (this.offsetY < 0) {
                this.offsetY += this.scrollSpeed;
            }

            scrollBar.step();
            updateWidgets();
        } else {
            this.offsetY -= this.scrollSpeed;
            // The strip is gone once its whole width has slid past the left edge.
            if (this.offsetY < -this.width) {
                this.active = false;
            }
        }

    }

    public final void updateWidgets() {
        if (GameCanvas2.pointerTapped) {
            // A tap outside the strip starts the slide-out. The strip's hit width is its full
            // width.
            if (!GameCanvas2.isPointerIn(this.left, this.top, this.width, TouchGameCanvas.screenHeight)) {
                this.exiting = true;
            } else {
                // top is 0, so the row is the scrolled pointer y divided by row height. For
                // example, a target of 30 and a pointerY of 95 give 125/50 = row 2.
                int rowIndex = (scrollBar.target + GameCanvas2.pointerY) / this.rowHeight;
                if (rowIndex >= 0 && rowIndex < this.items.size()) {
                    ((Widget)this.items.get(rowIndex)).activate();
                    // Choosing a row closes the strip at once rather than sliding it out.
                    this.active = false;
                }
            }
        }

        scrollBar.updatePrimary();
        super.updateWidgets();
    }

    public final void update2() {
        int prevIndex = this.selectedIndex;
        // Directions 0 and 1 move up and 2 and 3 move down. Both of each pair are cleared so that
        // one press moves the cursor only one row.
        if (GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(1)) {
            --this.selectedIndex;
            GameCanvas2.clearDirection(0);
            GameCanvas2.clearDirection(1);
        } else if (GameCanvas2.isDirectionPressed(2) || GameCanvas2.isDirectionPressed(3)) {
            ++this.selectedIndex;
            GameCanvas2.clearDirection(2);
            GameCanvas2.clearDirection(3);
        }

        // The last index is passed as the bound so the cursor stays within the row list.
        this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, false);
        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            // Key 5 activates the highlighted row; with no valid selection the press is consumed
            // and nothing happens.
            if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                ((Widget)this.items.get(this.selectedIndex)).activate();
                this.active = false;
            }
        }

        if (prevIndex != this.selectedIndex && GameCanvas2.isTouchControlOn()) {
            // Centres the row below the selection. For example, index 4 on a 320px screen gives
            // 250 - 160 = 90.
            scrollBar.setPosition((this.selectedIndex + 1) * this.rowHeight - TouchGameCanvas.screenHeight / 2);
        }

        this.updateSlide();
    }

    /**
     * setup reads itemTypes and sprites, so both must be set again before the next setup.
     */
    public static void clears() {
        instance = null;
        sprites = null;
        background = null;
        stripe = null;
        itemTypes = null;
    }
}
