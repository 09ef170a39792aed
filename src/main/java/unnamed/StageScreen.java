/*
 * Shows a singleton side menu that slides in from the left edge and lists a settings entry plus
 * one labelled icon widget for each allowed itemTypes entry. Each widget's id reaches onRelease,
 * which opens a two-button party menu or activates a chat panel button. initScreen rebuilds the
 * entries and registers the menu as the dialog. animate then runs each tick, moving slideOffset
 * toward 0 and handling pointer input, or, once closing is set, sliding out until the menu
 * deactivates. Picking an entry by tap or by key 5 clears active at once, skipping the slide-out.
 */
package unnamed;

public final class StageScreen extends ListMenu {
    private static StageScreen instance;
    public static Animation[] icons;
    public static GameImage backgroundTile;
    public static GameImage spriteSheet;
    /**
     * Vertical scroller over the entry column, rebuilt by every initScreen call.
     */
    private Scroller slider;
    /**
     * Set by the close button or by a click outside the strip; animate then switches from sliding
     * in to sliding out.
     */
    private boolean closing = false;
    private int slideSpeed = 10;
    /**
     * Horizontal shift of the whole strip; negative while partly off screen, 0 when fully shown.
     */
    private int slideOffset;
    // Pairs of {entry id, icon index}
    public static int[][] itemTypes;
    /**
     * Two color pairs for the edge lines: entries 0 and 1 when the strip is at rest, 2 and 3 while
     * it slides.
     */
    private int[] bannerColors = { -7387904, -1, -1, -5360 };

    static {
        Static.regClass(128);
        cinitclone();
    }

    public static void initItemTypes() {
        itemTypes = new int[][] {
            new int[2],
            {12, 12},
            {7, 7},
            {2, 2},
            {14, 14},
            {15, 15},
            {13, 13},
            {3, 3},
            {5, 5},
            {6, 6},
            {9, 8},
            {11, 11},
            {8, 9}
        };
    }

    public static void cinitclone() {
        Loader.addValue(30);
        initItemTypes();
    }

    public static StageScreen getInstance() {
        if(instance == null) {
            return instance = new StageScreen();
        }
        return instance;
    }

    /**
     * Must run before the menu is shown: it clears closing, rebuilds items and the scroller, and
     * registers the menu as the dialog. The touch UI starts with the first row selected; otherwise
     * nothing is selected.
     */
    public final void initScreen() {
        reset();
        closing = false;
        cursor = new Widget("", -1, this);
        if(MainCanvas.isTouchUiReady()) {
            selectedIndex = 0;
        }
        else {
            selectedIndex = -1;
        }
        items = new ObjectList();
        items.add(Game.createSettingMenu());
        for(int i = 0; i < itemTypes.length; i++) {
            // Ids up to 5 and those listed always get an entry; id 6 needs a non-empty equipment
            // list and id 10 needs a weapon in the local player's slot.
            if(itemTypes[i][0] <= 5 || itemTypes[i][0] == 6 && Hero.equipList.size() > 0 || itemTypes[i][0] == 7
                    || itemTypes[i][0] == 8 || itemTypes[i][0] == 9 || itemTypes[i][0] == 12 || itemTypes[i][0] == 11
                    || itemTypes[i][0] == 10 && GameWorld.localPlayer.weaponSlot != null || itemTypes[i][0] == 13
                    || itemTypes[i][0] == 14 || itemTypes[i][0] == 15) {
                int type = itemTypes[i][0];
                // The id picks the label when it falls inside arrayMenuLabels, otherwise the
                // generic select text is used; the second pair value picks the icon.
                Widget entry = new Widget(type >= 0 && type < TextResources.arrayMenuLabels.length ? TextResources.arrayMenuLabels[type] : TextResources.textSelect, itemTypes[i][0], this);
                entry.setSprite(icons[itemTypes[i][1]]);
                items.add(entry);
            }
        }
        width = 60;
        // Starting at -40 with slideSpeed 10, the strip is fully in after four animate ticks.
        slideOffset = -40;
        rowHeight = 50;
        left = 0;
        // With taitho enabled the strip starts 30 pixels in, and draw fills the gap with an extra
        // tile column.
        if(MainCanvas.taithoEnabled) {
            left = 30;
        }
        top = 0;
        // Scroll range is total entry height minus screen height, e.g. 10 entries on a 320-pixel
        // screen give 500 - 320 = 180.
        slider = new Scroller(left, top, rowHeight, GameLoop.screenHeight, items.size() * rowHeight - GameLoop.screenHeight, true);
        resetInput();
        active = true;
        MainCanvas.setDialog(getInstance());
        pvpIcons = cursor;
    }

    /**
     * Id -1 only starts the slide-out; ids 0 and 3 open a two-button party menu, and the other
     * listed ids activate a single chat panel button.
     */
    public final void onRelease(int id, int value) {
        switch(id) {
            case -1:
                closing = true;
                return;
            case 0:
                {
                    ObjectList buttons = new ObjectList();
                    buttons.add(MainCanvas.chatPanel.copyButton);
                    buttons.add(MainCanvas.chatPanel.pasteButton);
                    MainCanvas.partyMenu.openMenu(buttons, 2, TextResources.textList);
                    return;
                }
            case 1:
                MainCanvas.chatPanel.pasteButton.activate();
                return;
            case 2:
                MainCanvas.chatPanel.scrollDownButton.activate();
                return;
            case 3:
                {
                    ObjectList buttons = new ObjectList();
                    buttons.add(MainCanvas.chatPanel.addFriendButton);
                    buttons.add(MainCanvas.chatPanel.removeFriendButton);
                    MainCanvas.partyMenu.openMenu(buttons, 2, TextResources.textChooseFlag);
                    return;
                }
            case 4:
                MainCanvas.chatPanel.removeFriendButton.activate();
                return;
            case 5:
                MainCanvas.chatPanel.muteButton.activate();
                return;
            case 6:
                MainCanvas.chatPanel.sendButton.activate();
                return;
            case 7:
                MainCanvas.chatPanel.reportButton.activate();
                return;
            case 8:
                MainCanvas.chatPanel.privateButton.activate();
                return;
            case 9:
                MainCanvas.chatPanel.cancelButton.activate();
                return;
            case 10:
                MainCanvas.chatPanel.settingsButton.activate();
                return;
            case 11:
                MainCanvas.isLegacyMode();
                MainCanvas.chatPanel.closeButton.activate();
                return;
            case 12:
                MainCanvas.chatPanel.spamButton.activate();
                return;
            case 13:
                MainCanvas.chatPanel.spellButton.activate();
                return;
            case 14:
                MainCanvas.chatPanel.useButton.activate();
                return;
            case 15:
                MainCanvas.chatPanel.unequipButton.activate();
                break;
            default:
                break;
        }
    }

    public final void draw(Painter painter) {
        MainCanvas.translateView(painter);
        int x = left + slideOffset;
        // Stacks background tiles down the strip, stepping by width (60 pixels) until the screen
        // height is covered.
        for(int row = 0; row <= GameLoop.screenHeight / width; row++) {
            painter.drawImage(backgroundTile, x, row * width, 0);
        }
        if(MainCanvas.taithoEnabled) {
            for(int row = 0; row <= GameLoop.screenHeight / width; row++) {
                painter.drawImage(backgroundTile, x - 60, row * width, 0);
            }
        }
        // Frame 1 while sliding picks the lower 24-pixel row of the tab sprite and the second
        // color pair.
        int frame = 0;
        if(slideOffset != 0) {
            frame = 1;
        }
        painter.drawRegion(spriteSheet, 0, frame * 24, 13, 24, 0, x + width, GameLoop.screenHeight / 2 - 12, 0);
        painter.setColor(bannerColors[frame << 1]);
        // Each edge line is broken for 24 pixels around the vertically centered tab.
        painter.fillRect(x + width + 1, 0, 1, GameLoop.screenHeight / 2 - 12);
        painter.fillRect(x + width + 1, GameLoop.screenHeight / 2 + 12, 1, GameLoop.screenHeight / 2 - 12);
        painter.setColor(bannerColors[(frame << 1) + 1]);
        painter.fillRect(x + width, 0, 1, GameLoop.screenHeight / 2 - 11);
        painter.fillRect(x + width, GameLoop.screenHeight / 2 + 11, 1, GameLoop.screenHeight / 2 - 11);
        // Entries scroll; the background and edge drawn above stay fixed.
        painter.translate(0, -slider.displayValue);
        for(int i = 0; i < items.size(); i++) {
            Widget entry = (Widget) items.get(i);
            int highlighted = 0;
            if(selectedIndex == i) {
                highlighted = 1;
            }
            // Icon is drawn 5 pixels above the row center and the label 7 pixels below it,
            // centered in the strip.
            entry.draw(painter, x + width / 2, top + rowHeight / 2 + i * rowHeight - 5, (byte) highlighted);
            Fonts.titleFont.drawString(painter, entry.label, x + width / 2, top + rowHeight / 2 + 7 + i * rowHeight, 2);
        }
    }

    /**
     * While open, the strip slides in, the scroller springs back and pointer input is handled;
     * while closing, no input is read.
     */
    public final void animate() {
        if(!closing) {
            if(slideOffset < 0) {
                slideOffset = slideOffset + slideSpeed;
            }
            slider.applySpring();
            updateHover();
            return;
        }
        // From 0 the offset reaches -70 after seven ticks, the first value below -width, and only
        // then does the menu deactivate.
        slideOffset = slideOffset - slideSpeed;
        if(slideOffset < -width) {
            active = false;
        }
    }

    public final void updateHover() {
        // A click outside the strip closes it; a click inside activates the row under the pointer
        // and deactivates the menu at once.
        if(MainCanvas.pointerClicked) {
            if(!MainCanvas.isPointerWithin(left, top, width, GameLoop.screenHeight)) {
                closing = true;
            }
            else {
                // Example: displayValue 20 and pointerY 130 give (20 + 130) / 50 = row 3.
                int index = (slider.displayValue + MainCanvas.pointerY) / rowHeight;
                if(index >= 0 && index < items.size()) {
                    ((Widget) items.get(index)).activate();
                    active = false;
                }
            }
        }
        slider.update();
        super.updateHover();
    }

    public final void handleKeys() {
        int previous = selectedIndex;
        // Keys 0 and 1 move up, keys 2 and 3 move down; both keys of a pair are cleared so one
        // press moves once.
        if(MainCanvas.isSkillKeyHeld(0) || MainCanvas.isSkillKeyHeld(1)) {
            --selectedIndex;
            MainCanvas.clearSkillKeys(0);
            MainCanvas.clearSkillKeys(1);
        }
        else if(MainCanvas.isSkillKeyHeld(2) || MainCanvas.isSkillKeyHeld(3)) {
            ++selectedIndex;
            MainCanvas.clearSkillKeys(2);
            MainCanvas.clearSkillKeys(3);
        }
        selectedIndex = InterfaceRenderer.clampIndex(selectedIndex, items.size() - 1, false);
        if(MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            // Key 5 activates the selection and deactivates the menu at once, without the
            // slide-out.
            if(selectedIndex < items.size() && selectedIndex >= 0) {
                ((Widget) items.get(selectedIndex)).activate();
                active = false;
            }
        }
        if((previous != selectedIndex) && (MainCanvas.isTouchUiReady())) {
            // On touch UIs the scroll follows the selection, e.g. index 3 on a 320-pixel screen
            // gives 4*50 - 160 = 40.
            slider.setValue((selectedIndex + 1) * rowHeight - GameLoop.screenHeight / 2);
        }
        refreshLayout();
    }

    /**
     * Releases the singleton, images and the itemTypes table; getInstance builds a new menu on its
     * next call.
     */
    public static void clears() {
        instance = null;
        icons = null;
        backgroundTile = null;
        spriteSheet = null;
        itemTypes = null;
    }
}
