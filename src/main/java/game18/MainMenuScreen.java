/*
 * Implements a slide-in side menu, kept as a singleton, with a settings tab followed by one button
 * per row of buttonIds that passes the filter in initGame; each button's action id comes back to
 * onDrag. initGame builds the rows and scroller and makes this the active panel; animate slides it
 * in by slideSpeed per call and, once closing is set, slides it out and hides it. Taps inside the
 * column activate the row under the pointer, taps outside start closing, and keys move the
 * selection with key 5 activating it. Activating a row hides the menu at once instead of sliding
 * it out.
 */
package game18;

public final class MainMenuScreen extends ListMenu2 {
    /**
     * Created on first getInstance call; clears sets it back to null.
     */
    private static MainMenuScreen instance;
    public static FrameSequence[] buttonImages;
    public static ScalableImage tiles;
    public static ScalableImage sprite;
    private DragScroller scrollBar;
    /**
     * When set, animate slides the panel out instead of processing input.
     */
    private boolean closing = false;
    private int slideSpeed = 10;
    /**
     * Horizontal offset of the panel: initGame starts it at -40 and animate brings it up to 0.
     */
    private int slideOffset;
    // Each row: menu action id (also the label index), frame index.
    public static int[][] buttonIds;
    /**
     * Two colors per state: indices 0 and 1 while fully open, 2 and 3 while sliding.
     */
    private int[] borderColors2;

    static {
        Static.regClass(128);
        cinitclone();
    }

    public static void initLayoutTable() {
        // Every action id here needs a case in onDrag, and every frame index must be a valid
        // index into frames. Rows {9, 8} and {8, 9} deliberately cross their frame indices.
        buttonIds = new int[][] { { 0, 0 }, { 12, 12 }, { 7, 7 }, { 2, 2 }, { 14, 14 }, { 15, 15 },
                { 13, 13 }, { 3, 3 }, { 5, 5 }, { 6, 6 }, { 9, 8 }, { 11, 11 }, { 8, 9 } };
    }

    public static void cinitclone() {
        // The table has to exist before initGame, which iterates over it.
        Class229.add(30);
        initLayoutTable();
    }

    public static MainMenuScreen getInstance() {
        if (instance == null)
            return instance = new MainMenuScreen();
        return instance;
    }

    public MainMenuScreen() {
        this.borderColors2 = new int[] { -7387904, -1, -1, -5360 };
    }

    public final void initGame() {
        reset();
        // Cleared so a menu reopened after closing does not slide straight out again.
        this.closing = false;
        this.backButton = new Button("", -1, this);
        // With a keyboard the first row is preselected; pointer-only devices start with no
        // selection.
        if (MainCanvas.keyboardAvailable()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = -1;
        }
        this.items = new ObjectList();
        // The settings tab takes row 0, so button rows are one index below their buttonIds
        // positions.
        this.items.add(HudOverlay.createSettingsTab());
        for (int i = 0; i < buttonIds.length; i++) {
            // With the current table every row passes except action 6, which needs at least one
            // player unit; the action 10 condition matches no row of the table.
            if (buttonIds[i][0] <= 5
                    || (buttonIds[i][0] == 6 && HeroUnit.playerUnits.size() > 0)
                    || buttonIds[i][0] == 7
                    || buttonIds[i][0] == 8
                    || buttonIds[i][0] == 9 ||
                    buttonIds[i][0] == 12
                    || buttonIds[i][0] == 11
                    || (buttonIds[i][0] == 10 && GameScene.localPlayer.displayItem != null)
                    || buttonIds[i][0] == 13 ||
                    buttonIds[i][0] == 14
                    || buttonIds[i][0] == 15) {
                // Label is looked up by action id, with selectLabel as the fallback when the id is
                // outside menuLabels.
                Button button = new Button(
                        (buttonIds[i][0] >= 0 && buttonIds[i][0] < UiText.menuLabels.length)
                                ? UiText.menuLabels[buttonIds[i][0]]
                                : UiText.selectLabel,
                        buttonIds[i][0], this);
                // The second column picks the button's frame.
                button.setSprite(buttonImages[buttonIds[i][1]]);
                this.items.add(button);
            }
        }
        // The 60 px width also serves as the vertical step of the background tiles in paint.
        this.width = 60;
        this.slideOffset = -40;
        this.rowHeight = 50;
        this.x = 0;
        if (MainCanvas.fullScreenBg) {
            this.x = 30;
        }
        this.y = 0;
        // Scroll range is total row height minus screen height: 14 rows on a 320 px screen give
        // 700 - 320 = 380.
        this.scrollBar = new DragScroller(this.x, this.y, this.rowHeight, GameCanvas.screenHeight,
                this.items.size() * this.rowHeight - GameCanvas.screenHeight, true);
        resetInput();
        this.visible = true;
        MainCanvas.setPanel(getInstance());
        // Back button has action -1, which starts the slide-out in onDrag.
        this.lowerWidget = this.backButton;
    }

    public final void onDrag(int action, int param) {
        ObjectList objectList;
        switch (action) {
            case -1:
                // Starts the slide-out; animate hides the panel once it is off screen.
                this.closing = true;
                return;
            case 0:
                // Opens a secondary list with two entries instead of acting directly.
                objectList = new ObjectList();
                objectList.add(MainCanvas.gameState.teamCommand);
                objectList.add(MainCanvas.gameState.menuMusic);
                MainCanvas.secondaryListMenu.openMenu(objectList, 2, UiText.listLabel);
                return;
            case 1:
                MainCanvas.gameState.backCommand.performAction();
                return;
            case 2:
                MainCanvas.gameState.menuClan.performAction();
                return;
            case 3:
                objectList = new ObjectList();
                objectList.add(MainCanvas.gameState.menuInventory);
                objectList.add(MainCanvas.gameState.menuEquipment);
                MainCanvas.secondaryListMenu.openMenu(objectList, 2, UiText.chooseBannerLabel);
                return;
            case 4:
                MainCanvas.gameState.menuEquipment.performAction();
                return;
            case 5:
                MainCanvas.gameState.menuTouch.performAction();
                return;
            case 6:
                MainCanvas.gameState.menuPrayer.performAction();
                return;
            case 7:
                MainCanvas.gameState.menuQuests.performAction();
                return;
            case 8:
                MainCanvas.gameState.menuChat.performAction();
                return;
            case 9:
                MainCanvas.gameState.menuBank.performAction();
                return;
            case 10:
                MainCanvas.gameState.menuCancelTarget.performAction();
                return;
            case 11:
                MainCanvas.isTrialMode();
                MainCanvas.gameState.menuTarget.performAction();
                return;
            case 12:
                MainCanvas.gameState.menuMap.performAction();
                return;
            case 13:
                MainCanvas.gameState.menuToggleEffects.performAction();
                return;
            case 14:
                MainCanvas.gameState.menuMinimap.performAction();
                return;
            case 15:
                MainCanvas.gameState.menuHotkeys.performAction();

            default:
                break;
        }
    }

    public final void paint(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int i = this.x + this.slideOffset;
        // The loop runs to the quotient inclusive so the last partial tile is covered: on a 320 px
        // screen tiles are drawn at y 0 through 300.
        for (int j = 0; j <= GameCanvas.screenHeight / this.width; j++) {
            g.drawImage(tiles, i, j * this.width, 0);
        }
        if (MainCanvas.fullScreenBg) {
            for (int j = 0; j <= GameCanvas.screenHeight / this.width; j++) {
                // A second column 60 px to the left fills the space opened by the 30 px shift used
                // with fullScreenBg.
                g.drawImage(tiles, i - 60, j * this.width, 0);
            }
        }
        int k = 0;
        // k is 1 while the panel is sliding and 0 when fully open; it selects the tab frame (24 px
        // rows) and the border color pair.
        if (this.slideOffset != 0)
            k = 1;
        g.drawRegion(sprite, 0, k * 24, 13, 24, 0, i + this.width,
                GameCanvas.screenHeight / 2 - 12, 0);
        g.setColor(this.borderColors2[k << 1]);
        // Border lines run above and below the 24 px tab, leaving a gap where the tab is drawn.
        g.fillRect(i + this.width + 1, 0, 1, GameCanvas.screenHeight / 2 - 12);
        g.fillRect(i + this.width + 1, GameCanvas.screenHeight / 2 + 12, 1,
                GameCanvas.screenHeight / 2 - 12);
        g.setColor(this.borderColors2[(k << 1) + 1]);
        g.fillRect(i + this.width,
                0, 1, GameCanvas.screenHeight / 2 - 11);
        g.fillRect(i + this.width,
                GameCanvas.screenHeight / 2 + 11, 1, GameCanvas.screenHeight / 2 - 11);
        // Shifts the rows by the scroll; the edge and tab above stay fixed because they were drawn
        // first.
        g.translate(0, -this.scrollBar.target);
        for (int row = 0; row < this.items.size(); row++) {
            Button button = (Button) this.items.get(row);
            int m = 0;
            if (this.selectedIndex == row) {
                m = 1;
            }
            // Passes 1 as the state for the selected row and 0 for the others.
            button.draw(g, i + this.width / 2, this.y + this.rowHeight / 2 +
                    row * this.rowHeight - 5, (byte) m);
            Fonts.labelFont.drawText(g, button.label, i + this.width /
                    2, this.y + this.rowHeight / 2 + 7 + row * this.rowHeight, 2);
        }
    }

    public final void animate() {
        if (!this.closing) {
            // Sliding in from -40 at 10 per call reaches 0 after four calls; input is handled only
            // while not closing.
            if (this.slideOffset < 0)
                this.slideOffset += this.slideSpeed;
            this.scrollBar.settle();
            updateWidgets();
        } else {
            this.slideOffset -= this.slideSpeed;
            // From 0 the panel hides after seven calls, when the offset reaches -70 and passes
            // -60.
            if (this.slideOffset < -this.width)
                this.visible = false;
        }
    }

    public final void updateWidgets() {
        // A tap outside the panel column starts closing; a tap inside picks a row.
        if (MainCanvas.pointerTapped)
            if (!MainCanvas.isPointerIn(this.x, this.y, this.width,
                    GameCanvas.screenHeight)) {
                this.closing = true;
            } else {
                // Row from the pointer plus the scroll: target 100 and pointerY 30 give 130 / 50 =
                // row 2.
                int i = (this.scrollBar.target + MainCanvas.pointerY) / this.rowHeight;
                if (i >= 0 && i < this.items.size()) {
                    ((Button) this.items.get(i)).performAction();
                    // The menu hides at once after the action instead of sliding out.
                    this.visible = false;
                }
            }
        this.scrollBar.trackDragPrimary();
        super.updateWidgets();
    }

    public final void processInput() {
        int i = this.selectedIndex;
        // Actions 0 and 1 move up, 2 and 3 down; all are released so one press moves one row.
        if (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(1)) {
            this.selectedIndex--;
            MainCanvas.releaseAction(0);
            MainCanvas.releaseAction(1);
        } else if (MainCanvas.isActionHeld(2) || MainCanvas.isActionHeld(3)) {
            this.selectedIndex++;
            MainCanvas.releaseAction(2);
            MainCanvas.releaseAction(3);
        }
        // Keeps the index within size - 1.
        this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1,
                false);
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
                ((Button) this.items.get(this.selectedIndex)).performAction();
                this.visible = false;
            }
        }
        // When the selection moved, scrolls to keep it near mid-screen: index 3 on a 320 px screen
        // gives 200 - 160 = 40.
        if (i != this.selectedIndex && MainCanvas.keyboardAvailable()) {
            this.scrollBar.setValue((this.selectedIndex + 1) * this.rowHeight -
                    GameCanvas.screenHeight / 2);
        }
        activateKeyed();
    }

    /**
     * Also drops the layout table and images, so cinitclone must run again before the next
     * initGame.
     */
    public static void clears() {
        instance = null;
        buttonImages = null;
        tiles = null;
        sprite = null;
        buttonIds = null;
    }
}
