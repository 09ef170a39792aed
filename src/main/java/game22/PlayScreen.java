/*
 * Runs a menu column that slides in from the left edge and holds one icon button per allowed
 * `levelTable` entry, below a settings tab. `setupScreen` builds the buttons, sets up the layout
 * and a `DragScroller`, and makes the singleton the current screen. Each tick, `animate` moves
 * `slideOffset` toward 0 while open, or past `-height` once `closing` is set, and then clears
 * `isActive`. Taps (`updateWidgets`) or key groups (`update`) activate a button. `handleDrag`
 * dispatches on the button command ids: most activate one `chatBox` button, and two open a
 * two-entry popup list.
 */
package game22;

public final class PlayScreen extends ListMenu {
    private static PlayScreen instance;
    public static FrameSequence[] icons;
    public static Picture background;
    public static Picture frameImage;
    private DragScroller scrollbar;
    private boolean closing = false;
    private int slideSpeed = 10;
    private int slideOffset;
    /** Each entry is {command id, icon index}. */
    public static int[][] levelTable;
    /**
     * Holds two colours per slide state: index `state*2` is the outer edge line and `state*2+1`
     * the inner one, where `paint` uses state 1 while `slideOffset` is non-zero.
     */
    private int[] borderColors3 = {-7387904, -1, -1, -5360};

    public static void initLevelTable() {
        // Each entry is {command id, icon index}, and the columns usually match. The first entry
        // is {0, 0}, while {9, 8} and {8, 9} swap icons 8 and 9 between commands 9 and 8.
        levelTable = new int[][]{new int[2], {12, 12}, {7, 7}, {2, 2}, {14, 14}, {15, 15}, {13, 13}, {3, 3}, {5, 5},
                {6, 6}, {9, 8}, {11, 11}, {8, 9}};
    }

    public static void staticInit() {
        IntList.add(30);
        initLevelTable();
    }

    public static PlayScreen getInstance() {
        // Built on the first request and reused until `clearStatics` drops it.
        if (instance == null) {
            return instance = new PlayScreen();
        }
        return instance;
    }

    public final void setupScreen() {
        reset26();
        closing = false;
        // Command -1 reaches `handleDrag` as the close case, so Back starts the slide-out instead
        // of hiding the menu at once.
        backItem = new ButtonWidget("", -1, this);
        // With soft keys the first row starts highlighted; otherwise -1 leaves no row highlighted
        // until a key moves the selection.
        if (MainCanvas.shouldShowSoftKeys()) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        items = new ObjectList();
        // The settings tab always takes row 0, so table entries start at row 1 in both painting
        // and tap hit-testing.
        items.add(HudManager.createSettingTab());
        for (int i = 0; i < levelTable.length; i++) {
            // Commands 0–5, 7–9 and 11–15 are always listed, 6 only when `Hero.reserve` is
            // non-empty, and 10 only when the player has a clan.
            if (levelTable[i][0] <= 5 || levelTable[i][0] == 6 && Hero.reserve.size() > 0 || levelTable[i][0] == 7
                    || levelTable[i][0] == 8 || levelTable[i][0] == 9 || levelTable[i][0] == 12 || levelTable[i][0] == 11
                    || levelTable[i][0] == 10 && WorldScreen.player.clan != null || levelTable[i][0] == 13
                    || levelTable[i][0] == 14 || levelTable[i][0] == 15) {
                // The label is `menuItemNames` indexed by command id, with `selectLabel` as the
                // fallback for ids outside the array; the icon comes from column 1.
                int labelIndex;
                ButtonWidget button;
                (button = new ButtonWidget(
                        (labelIndex = levelTable[i][0]) >= 0 && labelIndex < GameTextTable.menuItemNames.length ? GameTextTable.menuItemNames[labelIndex]
                                : GameTextTable.selectLabel, levelTable[i][0], this)).setSprite(icons[levelTable[i][1]]);
                items.add(button);
            }
        }
        // `height` (60) is both the column width and the background tile height. A start offset of
        // -40 with `slideSpeed` 10 reaches 0 after four `animate` ticks: -30, -20, -10, 0.
        height = 60;
        slideOffset = -40;
        itemHeight = 50;
        x = 0;
        // With a background shown, the column moves 30 px right, and `paint` draws a second tile
        // strip 60 px further left to fill the gap.
        if (MainCanvas.showBackground) {
            x = 30;
        }
        y = 0;
        // The scroll range is the list height minus the screen height; for example, 14 rows of 50
        // on a 320 px screen give 700 - 320 = 380.
        scrollbar = new DragScroller(x, y, itemHeight, GameCanvas.screenHeight,
                items.size() * itemHeight - GameCanvas.screenHeight, true);
        resetInput();
        isActive = true;
        MainCanvas.setScreen(getInstance());
        touchKeyBack = backItem;
    }

    /**
     * `action` is the command id of the activated button and `extra` is not read. Cases 0 and 3
     * open a two-entry popup list titled by a `GameTextTable` label; every other known id
     * activates one `chatBox` button.
     */
    public final void handleDrag(int action, int extra) {
        switch (action) {
            case -1:
                closing = true;
                return;
            case 0: {
                ObjectList list;
                (list = new ObjectList()).add(MainCanvas.chatBox.copyButton);
                list.add(MainCanvas.chatBox.pasteButton);
                MainCanvas.popupMenuSub.openList(list, 2, GameTextTable.listLabel);
                return;
            }
            case 1:
                MainCanvas.chatBox.pasteButton.activate();
                return;
            case 2:
                MainCanvas.chatBox.cutButton.activate();
                return;
            case 3: {
                ObjectList list;
                (list = new ObjectList()).add(MainCanvas.chatBox.nameButton);
                list.add(MainCanvas.chatBox.quoteButton);
                MainCanvas.popupMenuSub.openList(list, 2, GameTextTable.chooseFlagLabel);
                return;
            }
            case 4:
                MainCanvas.chatBox.quoteButton.activate();
                return;
            case 5:
                MainCanvas.chatBox.reportButton.activate();
                return;
            case 6:
                MainCanvas.chatBox.muteButton.activate();
                return;
            case 7:
                MainCanvas.chatBox.blockButton.activate();
                return;
            case 8:
                MainCanvas.chatBox.whisperButton.activate();
                return;
            case 9:
                MainCanvas.chatBox.inviteButton.activate();
                return;
            case 10:
                MainCanvas.chatBox.friendButton.activate();
                return;
            case 11: {
                MainCanvas.isTrialMode();
                MainCanvas.chatBox.clanButton.activate();
                return;
            }
            case 12:
                MainCanvas.chatBox.helpButton.activate();
                return;
            case 13:
                MainCanvas.chatBox.exitButton.activate();
                return;
            case 14:
                MainCanvas.chatBox.tradeButton.activate();
                return;
            case 15:
                MainCanvas.chatBox.mailButton.activate();
                return;
            default:
        }
    }

    public final void paint(Painter c) {
        MainCanvas.resetClip(c);
        // Every x position below includes `slideOffset`, so the background, the edge frame and the
        // buttons all move together during the slide.
        int baseX = x + slideOffset;
        // The count `screenHeight/height + 1` always covers the screen; for example, 320/60 = 5
        // gives six tiles reaching y = 360.
        for (int tile = 0; tile <= GameCanvas.screenHeight / height; tile++) {
            c.drawImage(background, baseX, tile * height, 0);
        }
        if (MainCanvas.showBackground) {
            for (int tile = 0; tile <= GameCanvas.screenHeight / height; tile++) {
                c.drawImage(background, baseX - 60, tile * height, 0);
            }
        }
        int state = 0;
        if (slideOffset != 0) {
            state = 1;
        }
        // The 13×24 edge frame sits at the column's right edge, centred vertically, and takes its
        // second row (y 24) while sliding.
        c.drawRegion(frameImage, 0, state * 24, 13, 24, 0, baseX + height, GameCanvas.screenHeight / 2 - 12, 0);
        c.setColor(borderColors3[state << 1]);
        // The edge lines stop 12 px (outer) and 11 px (inner) either side of the centre so they
        // meet the frame without drawing over it.
        c.fillRect(baseX + height + 1, 0, 1, GameCanvas.screenHeight / 2 - 12);
        c.fillRect(baseX + height + 1, GameCanvas.screenHeight / 2 + 12, 1, GameCanvas.screenHeight / 2 - 12);
        c.setColor(borderColors3[(state << 1) + 1]);
        c.fillRect(baseX + height, 0, 1, GameCanvas.screenHeight / 2 - 11);
        c.fillRect(baseX + height, GameCanvas.screenHeight / 2 + 11, 1, GameCanvas.screenHeight / 2 - 11);
        // All rows below are drawn shifted up by the scroll offset, which matches the
        // `targetOffset + pointerY` hit test in `updateWidgets`.
        c.translate(0, -scrollbar.targetOffset);
        for (int row = 0; row < items.size(); row++) {
            ButtonWidget button = (ButtonWidget) items.get(row);
            int selectedFlag = 0;
            if (selectedIndex == row) {
                selectedFlag = 1;
            }
            // The icon is centred at x `baseX + 30`, 5 px above the row centre, with the label 7
            // px below the centre.
            button.drawButton(c, baseX + height / 2, y + itemHeight / 2 + row * itemHeight - 5, (byte) selectedFlag);
            Fonts.FontRenderer.drawText(c, button.label, baseX + height / 2, y + itemHeight / 2 + 7 + row * itemHeight,
                    2);
        }
    }

    /**
     * Scrolling and widget input run only while opening or open. Once closing, the column moves 10
     * px per tick; from 0 it passes -60 at -70, which takes seven ticks.
     */
    public final void animate() {
        if (!closing) {
            if (slideOffset < 0) {
                slideOffset += slideSpeed;
            }
            scrollbar.applyMomentum();
            updateWidgets();
            return;
        }
        slideOffset -= slideSpeed;
        if (slideOffset < -height) {
            isActive = false;
        }
    }

    public final void updateWidgets() {
        if (MainCanvas.pointerClicked) {
            // A tap outside the 60 px-wide column closes the menu with the slide-out animation.
            if (!MainCanvas.pointerIn(x, y, height, GameCanvas.screenHeight)) {
                closing = true;
            } else {
                int index;
                // The row is the absolute y divided by 50, because the list starts at y 0. For
                // example, offset 100 plus tap y 130 gives 230/50, which is row 4. Activating
                // clears `isActive` directly, with no slide-out.
                if ((index = (scrollbar.targetOffset + MainCanvas.pointerY) / itemHeight) >= 0 && index < items.size()) {
                    ((ButtonWidget) items.get(index)).activate();
                    isActive = false;
                }
            }
        }
        scrollbar.updateDragPrimary();
        super.updateWidgets();
    }

    public final void update() {
        int previous = selectedIndex;
        // Groups 0/1 move up and 2/3 move down, and both groups are cleared so one press moves one
        // row.
        if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(1)) {
            selectedIndex--;
            MainCanvas.clearGroup(0);
            MainCanvas.clearGroup(1);
        } else if (MainCanvas.isGroupPressed(2) || MainCanvas.isGroupPressed(3)) {
            selectedIndex++;
            MainCanvas.clearGroup(2);
            MainCanvas.clearGroup(3);
        }
        selectedIndex = InterfaceDrawer.clamp(selectedIndex, items.size() - 1, false);
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyPressedAt(5);
            if (selectedIndex < items.size() && selectedIndex >= 0) {
                ((ButtonWidget) items.get(selectedIndex)).activate();
                isActive = false;
            }
        }
        if (previous != selectedIndex && MainCanvas.shouldShowSoftKeys()) {
            // Scrolls the selected row to about mid-screen; for example, index 5 on a 320 px
            // screen gives 6*50 - 160 = 140.
            scrollbar.setOffset((selectedIndex + 1) * itemHeight - GameCanvas.screenHeight / 2);
        }
        handleSoftKeys();
    }

    /**
     * After this, `levelTable` is null, so `initLevelTable` must run again before `setupScreen` is
     * next called.
     */
    public static void clearStatics() {
        instance = null;
        icons = null;
        background = null;
        frameImage = null;
        levelTable = null;
    }

    static {
        // Runs at class load, so `levelTable` is filled before any instance is set up.
        Static.regClass(128);
        staticInit();
    }
}
