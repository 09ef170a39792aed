/*
 * A singleton panel that lists the Point3 entries of WorldData.neutrals and sends a chosen entry's
 * x value to the server as a short. The constructor sizes and centres the panel.
 * updateScrollBounds then fits the height to the list and builds the ScrollArea, which render,
 * update, activateSelected and updateHover all dereference, so it must run before them. Up and
 * down keys move selectedIndex and scroll it toward the middle of the view, while a pointer press
 * selects the row under it. The panel draws over previousScreen and forwards update to it.
 */
package game26;

public final class ItemListPanel5 extends BasePanel {

    private int x;
    private int y;
    private int width;
    private int height;
    private int rowHeight;
    private int selectedIndex;
    private static ItemListPanel5 instance;
    private ScrollArea scrollArea;
    private UiButton titleLabel;

    static {
        Static.regClass(124);
        cinitclone();
    }

    public static ItemListPanel5 getInstance() {
        if (instance == null) {
            instance = new ItemListPanel5();
        }

        return instance;
    }

    public ItemListPanel5() {
        // The panel is the screen less a 10-pixel margin, capped at 180 by 240; on a 240x320
        // screen that gives 180 by 240, centred by the next lines.
        width = ScreenMetrics.width - 10;
        height = ScreenMetrics.height - 10;
        if (width > 180) {
            width = 180;
        }
        if (height > 240) {
            height = 240;
        }
        x = ScreenMetrics.centerX - width / 2;
        y = ScreenMetrics.centerY - height / 2;
        // Rows are 24 pixels tall with touch input and 20 without.
        rowHeight = 24;
        if (!GameCanvas.touchEnabled) {
            rowHeight = 20;
        }
        titleLabel = new UiButton(Texts.titleText, 0, this);
        if (GameCanvas.touchEnabled) {
            // On touch screens the title button sits 14 pixels in from the top-right corner,
            // carrying the close icon.
            titleLabel.setLayout(x - 14 + width, y + 14, UiConstants.closeIcon, "");
        }
        firstControl = titleLabel;
        focusedControl = titleLabel;
    }

    public final void onRelease(int direction, int data) {
        switch (direction) {
            case 0:
                GameCanvas.defaultAction.activate();
                break;
            default:
                break;
        }
    }

    public final void updateScrollBounds() {
        // The height shrinks to two header rows plus a quarter row plus one row per entry; with 3
        // entries and 24-pixel rows that is 5*24+6=126.
        if (height > (WorldData.neutrals.size() + 2) * rowHeight + rowHeight / 4) {
            height = (WorldData.neutrals.size() + 2) * rowHeight + rowHeight / 4;
        }
        WorldData.neutrals.size();
        // The scroll range is the full list height minus the visible height below the doubled
        // border, so it is zero or negative when the list fits.
        scrollArea = new ScrollArea(x, y + (GameCanvas.borderSize << 1), width, height - (GameCanvas.borderSize << 1), WorldData.neutrals.size() * rowHeight - (height - (GameCanvas.borderSize << 1)), true);
    }

    public final void render(GraphicsContext graphics) {
        if (previousScreen != null) {
            previousScreen.render(graphics);
        }
        GameCanvas.translateGraphics(graphics);
        Ui.drawPanelB(graphics, x, y, width, height);
        int i = y + rowHeight;
        int j = 25;
        if (!GameCanvas.simpleUi) {
            j = Ui.font102.width / 2;
            Ui.font104.draw(0, x + width / 2 - j - 12, i, 0, 3, graphics);
            Ui.font104.draw(1, x + width / 2 + j + 12, i, 0, 3, graphics);
            Ui.font102.draw(GameCanvas.softKeyState == 0 ? 0 : 1, x + width / 2, i, 0, 3, graphics);
        } else {
            Fonts.fontLabel.draw(graphics, Texts.headerText, x + width / 2, i, 2);
        }
        Fonts.fontValueLeft.draw(graphics, (new StringBuffer()).append(GameState.session.viewMode).toString(), x + width / 2 - j - 12 + 1, i - 5, 2);
        Fonts.fontValueRight.draw(graphics, (new StringBuffer()).append(WorldData.unusedC).toString(), x + width / 2 + j + 12 + 1, i - 5, 2);
        i += rowHeight + rowHeight / 4;
        if (WorldData.neutrals != null) {
            graphics.setClip(x, i - rowHeight / 4, width, height - (GameCanvas.borderSize << 1) - rowHeight / 4);
            if (scrollArea.scrollRange != 0) {
                graphics.translate(0, -scrollArea.scrollOffset);
            }
            // only draw the rows that can be visible at the current scroll offset
            int k = scrollArea.scrollOffset / rowHeight - 2;
            if (k < 0) {
                k = 0;
            }
            // With offset 100 and 24-pixel rows, k is 100/24-2=2, and a 240-pixel panel draws up
            // to 240/24+1=11 rows from there, ending before the list size.
            int l = k + (height / rowHeight + 1);
            if (l >= WorldData.neutrals.size()) {
                l = WorldData.neutrals.size();
            }
            // Moves the drawing position down to row k, because the skipped rows are never drawn.
            i += k * rowHeight;
            for (int i1 = k; i1 < l; i1++) {
                Point3 point3 = (Point3) WorldData.neutrals.get(i1);
                Fonts.fontLabel.draw(graphics, (new StringBuffer()).append(ItemCatalog.itemTypes[point3.x].dropChance).append(": ").toString(), x + 80, i - 4, 1);
                boolean flag = false;
                // A row is highlighted only while it is selected and select is held.
                if (i1 == selectedIndex && GameCanvas.isSelectPressed()) {
                    flag = true;
                }
                PlayScreen.drawTargetRow(graphics, x + 80, i - 4, width - 90, point3.y, point3.z, flag);
                i += rowHeight;
            }

        }
        GameCanvas.translateGraphics(graphics);
        if (!GameCanvas.simpleUi) {
            if (Ui.bgbSprites != null) {
                graphics.drawImage(Ui.bgbSprites[8], x + width - 36, y + height - 36, 0);
            }
        }
        if (GameCanvas.touchEnabled) {
            titleLabel.draw(graphics, titleLabel.x, titleLabel.y);
        } else {
            super.renderBackground(graphics);
        }
    }

    public final void update() {
        if (scrollArea.scrollRange > 0) {
            scrollArea.applySpring();
        }
        if (previousScreen != null) {
            previousScreen.update();
        }
    }

    public final void activateSelected() {
        boolean flag = false;
        if (GameCanvas.isMoveGroupHeld(1)) {
            selectedIndex--;
            flag = true;
            GameCanvas.releaseMoveGroup(1);
        } else if (GameCanvas.isMoveGroupHeld(3)) {
            selectedIndex++;
            flag = true;
            GameCanvas.releaseMoveGroup(3);
        } else if (GameCanvas.keyHit[5]) {
            GameCanvas.clearKeyHit(5);
            useItem(selectedIndex);
        }
        if (flag) {
            // After a key move, the index is passed to Ui.clamp with the last list index. When the
            // list scrolls, the offset asks for the selected row in mid-view; index 5 with
            // 24-pixel rows and a 120-pixel view gives 5*24-60=60.
            selectedIndex = Ui.clamp(selectedIndex, WorldData.neutrals.size() - 1, false);
            if (scrollArea.scrollRange > 0) {
                scrollArea.setOffset(selectedIndex * rowHeight - scrollArea.viewHeight / 2);
            }
        }
        super.activateSelected();
    }

    public final void updateHover() {
        if (scrollArea.scrollRange > 0) {
            scrollArea.updateTrackingPrimary();
        }
        super.updateHover();
        if (GameCanvas.pointerPressed) {
            // The top of row 0's hit area is y plus one and a half rows; with y=40 and 24-pixel
            // rows that is 76, so a pointer at 110 with no scroll picks row (110-76)/24=1.
            int i = y + (rowHeight << 1) - rowHeight / 2;
            if (GameCanvas.isPointerAt(x, y, width, height)) {
                // map the pointer position to a row index
                int j;
                // Java division truncates toward zero, so a pointer above the first row is
                // rejected before dividing.
                if (GameCanvas.pointerY - (i - scrollArea.scrollOffset) >= 0 && (j = (GameCanvas.pointerY - (i - scrollArea.scrollOffset)) / rowHeight) >= 0 && j < WorldData.neutrals.size()) {
                    selectedIndex = j;
                    // A tap sends the item only while WorldData.unusedC is positive; otherwise it
                    // just selects the row.
                    if (WorldData.unusedC > 0) {
                        useItem(selectedIndex);
                    }
                }
                // The press is consumed only when it lands inside the panel.
                GameCanvas.pointerPressed = false;
            }
        }
    }

    private static void useItem(int selectedIndex) {
        // An out-of-range index sends nothing, which covers an empty list and the unclamped index
        // on a select key.
        if (selectedIndex >= 0 && selectedIndex < WorldData.neutrals.size()) {
            Point3 card = (Point3) WorldData.neutrals.get(selectedIndex);
            GameClient.getInstance().sendTypedShort((short) card.x);
        }

    }

    public static void init() {
    }

    public static void cinitclone() {
        // Called from the static initialiser when the class loads, adding 50 to load progress.
        LoadProgress.addValue(50);
        init();
    }

    public static void clears() {
        // Dropping the instance makes the next getInstance build a fresh panel from the current
        // screen metrics.
        instance = null;
    }
}
