/*
 * Runs a singleton side menu that slides in from the left edge and lists a settings tab followed
 * by one icon button for each enabled itemTypes entry. It passes the chosen entry on to HUD
 * buttons. Each call to init rebuilds the rows and the scroller and registers the instance as
 * GameMain's mini map. animate drives the slide-in, scrolling and pointer input each frame until
 * leaving is set, then slides the strip out and clears active. update handles keys, and paint2
 * draws the strip at the current slide offset.
 */
package game15;

public final class MenuScreen2 extends ListMenu {
    private static MenuScreen2 instance;
    public static TileSprite[] images;
    public static ScaledImage tileImage;
    public static ScaledImage spriteSheet;
    private ScrollPhysics scroller;
    private boolean leaving = false;
    /**
     * Pixels moved per animate call, whether sliding in or out.
     */
    private int slideSpeed = 10;
    /**
     * Negative while the strip is partly off screen; 0 means fully shown.
     */
    private int slideOffset;
    public static int[][] itemTypes;
    /**
     * Two colors for each bgState: index 2*bgState for the outer edge line and 2*bgState + 1 for
     * the inner edge line.
     */
    private int[] frameColors = { -7387904, -1, -1, -5360 };

    public static void initItemTypes() {
        // In each pair, the first value is the action id and label index and the second is the
        // sprite index into images; ids 9 and 8 use each other's sprites.
        itemTypes = new int[][] { new int[2], { 12, 12 }, { 7, 7 }, { 2, 2 }, { 14, 14 }, { 15, 15 }, { 13, 13 },
                { 3, 3 }, { 5, 5 }, { 6, 6 }, { 9, 8 }, { 11, 11 }, { 8, 9 } };
    }

    public static void setupStatics() {
        IntList.add(30);
        initItemTypes();
    }

    public static MenuScreen2 getInstance() {
        // The instance is created on first request and kept until clearStatics.
        if (instance == null) {
            return instance = new MenuScreen2();
        }
        return instance;
    }

    public final void init() {
        reset14();
        leaving = false;
        cancelItem = new Widget("", -1, this);
        // Touch-capable builds start with row 0 highlighted; otherwise no row is highlighted until
        // a key moves the cursor.
        if (GameMain.canUseTouch()) {
            cursor = 0;
        } else {
            cursor = -1;
        }
        items = new ObjectList();
        // The settings tab is always row 0, so a row index in items runs one ahead of the matching
        // itemTypes entry when no entries are skipped.
        items.add(GameHelper.createSettingTab());
        for (int i = 0; i < itemTypes.length; i++) {
            // Id 6 is shown only when Player.upgrades is non-empty and id 10 only when the local
            // player has a pending prompt; every other id in itemTypes passes.
            if (itemTypes[i][0] <= 5 || (itemTypes[i][0] == 6 && Player.upgrades.size() > 0)
                    || itemTypes[i][0] == 7 || itemTypes[i][0] == 8 || itemTypes[i][0] == 9 || itemTypes[i][0] == 12
                    || itemTypes[i][0] == 11 || (itemTypes[i][0] == 10 && GameScreen3.localPlayer.pendingPrompt != null)
                    || itemTypes[i][0] == 13 || itemTypes[i][0] == 14 || itemTypes[i][0] == 15) {
                // Ids outside the label table fall back to selectLabel.
                Widget widget = new Widget((itemTypes[i][0] >= 0 && itemTypes[i][0] < GameStrings.mainMenuLabels.length)
                        ? GameStrings.mainMenuLabels[itemTypes[i][0]]
                        : GameStrings.selectLabel, itemTypes[i][0], this);
                widget.setSprite(images[itemTypes[i][1]]);
                items.add(widget);
            }
        }
        width = 60;
        // Starting at -40, the strip reaches 0 after four animate calls of 10 pixels.
        slideOffset = -40;
        rowHeight = 50;
        left = 0;
        if (GameMain.clearScreen) {
            // In clearScreen mode the strip is shifted 30 pixels right, and paint2 fills the gap
            // with an extra tile column.
            left = 30;
        }
        top = 0;
        // The scroll range is the total row height beyond one screen height.
        scroller = new ScrollPhysics(left, top, rowHeight,
                GameScreen2.screenHeight, items.size() * rowHeight - GameScreen2.screenHeight, true);
        resetState();
        active = true;
        GameMain.setMiniMap(getInstance());
        slotWidget3 = cancelItem;
    }

    public final void onRelease(int itemId, int index) {
        switch (itemId) {
            case -1:
                // Setting leaving hands the exit to animate, which slides the strip out before
                // clearing active.
                leaving = true;
                break;
            case 0:
                // Ids 0 and 3 open a two-button choice on the mini map; the other ids activate one
                // HUD button directly.
                ObjectList confirmMenu = new ObjectList();
                confirmMenu.add(GameMain.hud.listButtonA);
                confirmMenu.add(GameMain.hud.listButtonB);
                GameMain.miniMap.openMenu(confirmMenu, 2, GameStrings.listLabel);
                return;
            case 1:
                GameMain.hud.listButtonB.activate();
                return;
            case 2:
                GameMain.hud.menuButton2.activate();
                return;
            case 3:
                ObjectList confirmMenu4 = new ObjectList();
                confirmMenu4.add(GameMain.hud.bannerButtonA);
                confirmMenu4.add(GameMain.hud.bannerButtonB);
                GameMain.miniMap.openMenu(confirmMenu4, 2, GameStrings.chooseBannerLabel);
                return;
            case 4:
                GameMain.hud.bannerButtonB.activate();
                return;
            case 5:
                GameMain.hud.menuButton5.activate();
                return;
            case 6:
                GameMain.hud.menuButton6.activate();
                return;
            case 7:
                GameMain.hud.menuButton7.activate();
                return;
            case 8:
                GameMain.hud.menuButton8.activate();
                return;
            case 9:
                GameMain.hud.menuButton9.activate();
                return;
            case 10:
                GameMain.hud.menuButton10.activate();
                return;
            case 11:
                GameMain.isDebugMode();
                GameMain.hud.menuButton11.activate();
                return;
            case 12:
                GameMain.hud.menuButton12.activate();
                return;
            case 13:
                GameMain.hud.menuButton13.activate();
                return;
            case 14:
                GameMain.hud.menuButton14.activate();
                return;
            case 15:
                GameMain.hud.menuButton15.activate();
                return;
        }
    }

    public final void paint2(Painter g) {
        GameMain.applyCamera(g);
        int menuX = left + slideOffset;
        // The loop bound is inclusive, so a partial last tile covers the bottom of the screen.
        for (int y = 0; y <= GameScreen2.screenHeight / width; y++) {
            g.drawImage(tileImage, menuX, y * width, 0);
        }
        if (GameMain.clearScreen) {
            for (int y = 0; y <= GameScreen2.screenHeight / width; y++) {
                g.drawImage(tileImage, menuX - 60, y * width, 0);
            }
        }
        int bgState = 0;
        // bgState 1 selects the second tab image and color pair while the strip is still sliding.
        if (slideOffset != 0) {
            bgState = 1;
        }
        // The 13 by 24 tab is drawn just right of the strip, centered vertically, with its source
        // row chosen by bgState.
        g.drawRegion(spriteSheet, 0, bgState * 24, 13, 24, 0, menuX + width, GameScreen2.screenHeight / 2 - 12, 0);
        g.setColor(frameColors[bgState << 1]);
        // Edge lines leave a gap around the tab: 12 pixels above and below center for the outer
        // line, 11 for the inner one.
        g.fillRect(menuX + width + 1, 0, 1, GameScreen2.screenHeight / 2 - 12);
        g.fillRect(menuX + width + 1, GameScreen2.screenHeight / 2 + 12, 1, GameScreen2.screenHeight / 2 - 12);
        g.setColor(frameColors[(bgState << 1) + 1]);
        g.fillRect(menuX + width, 0, 1, GameScreen2.screenHeight / 2 - 11);
        g.fillRect(menuX + width, GameScreen2.screenHeight / 2 + 11, 1, GameScreen2.screenHeight / 2 - 11);
        // Rows are shifted up by the scroll target; the background and tab above stay fixed.
        g.translate(0, -scroller.target);
        for (int i = 0; i < items.size(); i++) {
            Widget item = (Widget) items.get(i);
            int state = 0;
            if (cursor == i) {
                state = 1;
            }
            // Icons sit 5 pixels above row center, and labels 7 pixels below it.
            item.drawSprite(g, menuX + width / 2, top + rowHeight / 2 + i * rowHeight - 5, (byte) state);
            Fonts.shadowFont.drawText(g, item.text, menuX + width / 2, top + rowHeight / 2 + 7 + i * rowHeight, 2);
        }
    }

    public final void animate() {
        if (!leaving) {
            // While shown, the strip slides in and input is processed; once leaving, both stop.
            if (slideOffset < 0) {
                slideOffset += slideSpeed;
            }
            scroller.step();
            updateHover();
            return;
        }
        slideOffset -= slideSpeed;
        // From 0 it takes seven calls (down to -70) before the strip passes -width and the menu
        // deactivates.
        if (slideOffset < -width) {
            active = false;
        }
    }

    public final void updateHover() {
        if (GameMain.pointerReleased) {
            // A release outside the strip starts the slide-out.
            if (!GameMain.isPointerAt(left, top, width, GameScreen2.screenHeight)) {
                leaving = true;
            } else {
                // Row index includes the scroll: with target 50 and pointerY 120, (50 + 120)/50 =
                // 3.
                int selected = (scroller.target + GameMain.pointerY) / rowHeight;
                if (selected >= 0 && selected < items.size()) {
                    ((Widget) items.get(selected)).activate();
                    // Activating a row closes the menu at once, without the slide-out.
                    active = false;
                }
            }
        }
        scroller.updateVertical();
        super.updateHover();
    }

    public final void update() {
        int oldCursor = cursor;
        // Directions 0 and 1 both move up and 2 and 3 both move down; each held key is released so
        // one press moves one row.
        if (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(1)) {
            cursor--;
            GameMain.releaseDirection(0);
            GameMain.releaseDirection(1);
        } else if (GameMain.isDirectionHeld(2) || GameMain.isDirectionHeld(3)) {
            cursor++;
            GameMain.releaseDirection(2);
            GameMain.releaseDirection(3);
        }
        cursor = PanelRenderer.clampIndex(cursor, items.size() - 1, false);
        // Key 5 activates the highlighted row and closes the menu; a cursor of -1 is skipped by
        // the range check.
        if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (cursor < items.size() && cursor >= 0) {
                ((Widget) items.get(cursor)).activate();
                active = false;
            }
        }
        if (oldCursor != cursor && GameMain.canUseTouch()) {
            // The view is recentred around the row below the cursor: cursor 4 on a 320-pixel
            // screen gives 5*50 - 160 = 90.
            scroller.setOffset((cursor + 1) * rowHeight - GameScreen2.screenHeight / 2);
        }
        updateLayout();
    }

    public static void clearStatics() {
        // Drops the singleton and shared images and tables so that they can be rebuilt.
        instance = null;
        images = null;
        tileImage = null;
        spriteSheet = null;
        itemTypes = null;
    }

    static {
        // Registration and the itemTypes table are set up once, when the class loads.
        Static.regClass(128);
        setupStatics();
    }
}
