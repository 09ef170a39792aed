/*
 * A character-creation screen with a name text field, create and back buttons, a column of five
 * preview figures, and one larger selected figure. The figure's type, from 1 to 5, picks its icons
 * and cost through applyItemStyle. The shared instance comes from getInstance. Input arrives along
 * three paths. onDrag dispatches on an action id: 0 sends the name and the chosen icons, 1 goes
 * back, and 2 cycles the type. activateSlot steps the type with keys 8 and 2, and drawArrows
 * selects it from the mouse position over the preview column.
 */
package game24;

public final class TitleMenu extends MenuScreen {
    /**
     * Lazily created by getInstance and set to null by clearStatics, so the next call builds a
     * fresh screen.
     */
    public static TitleMenu instance;
    private TextField2 panel;
    private ActionButton startButton;
    private ActionButton exitButton;
    private int panelHeight;
    private RemotePlayer selectedItem;
    private ObjectList items = new ObjectList((byte)0);
    private int itemSize = 30;
    private static short[][] mapTable;
    static {
        Static.regClass(96);
        initStatics();
    }
    public static void initMapTable() {
        mapTable = new short[][]{{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27},
            {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56},
            {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
    }
    public static void initStatics() {
        IntegerRegistry.register(74);
        initMapTable();
    }
    public static TitleMenu getInstance() {
        if(instance == null) {
            return instance = new TitleMenu();
        }
        return instance;
    }
    /**
     * Each opening builds a new selected figure centred just above the text field. Its type comes
     * from MathUtil.randomRange(1, 6), and applyItemStyle then sets its icons and cost. The name
     * field is emptied each time.
     */
    public final void openFrom(MenuScreen c) {
        super.openFrom(c);
        selectedItem = new RemotePlayer((short)0, (byte)0, "", GameScreen.centerX, panelHeight - 10);
        selectedItem.type = (byte)MathUtil.randomRange(1, 6);
        selectedItem = applyItemStyle(selectedItem, false);
        panel.setText("");
    }
    public final void setMode() {
        Game.mode = 2;
    }
    public TitleMenu() {
        // The field sits 55 px above the bottom edge. It is 80 px wide and centred, because its x
        // is centerX - 40.
        panelHeight = GameScreen.screenHeight-55;
        panel = new TextField2(GameScreen.centerX-40, panelHeight, 80);
        panel.setTitle(GameTexts.characterNameLabel);
        startButton = new ActionButton(GameTexts.createLabel, 0, this);
        exitButton = new ActionButton(GameTexts.backLabel, 1, this);
        if(!Game.useAltLayout) {
            // placeWidget returns the placed button, which replaces the stored reference.
            exitButton = placeWidget(exitButton, 1);
            startButton = placeWidget(startButton, 2);
            this.centerWidget = startButton;
            startButton = placeWidget(startButton, 0);
            this.rightWidget = panel.textBox;
            this.leftWidget = exitButton;
        } else {
            // In the alternate layout the buttons also act as the confirm and cancel widgets.
            exitButton = placeWidget(exitButton, 2);
            startButton = placeWidget(startButton, 1);
            this.leftWidget = startButton;
            this.rightWidget = exitButton;
            this.cancelWidget = exitButton;
            this.confirmWidget = startButton;
        }
        if(Game.isFollowEnabled()) {
            panel.setEnabled(true);
        }
        if(items.size() == 0) {
            // i runs from 1 to 5, giving one preview figure for each selectable type. Their
            // positions stay 0 because drawWidgets places them by index.
            for(int i = 1; i < 6; i++) {
                selectedItem = new RemotePlayer((short)0, (byte)0, "", 0, 0);
                selectedItem.type = (byte)i;
                selectedItem = applyItemStyle(selectedItem, false);
                items.add(selectedItem);
            }
            return;
        }
    }
    /**
     * i is the action id. super.onDrag runs after every case, including ids with no case here.
     */
    public final void onDrag(int i, int i1) {
        switch(i) {
            case 0:
                // With an empty name a message is shown and nothing is sent.
                if(panel.getText().length() > 0) {
                    MessageSender.getInstance().sendChat(panel.getText(), selectedItem.type, selectedItem.icon, selectedItem.bodyIcon);
                }
                else {
                    Game.showMessage(GameTexts.nameEmptyMessage);
                }
                break;
            case 1:
                // Reopening the parent with its own parent keeps that screen's back link. Without
                // a parent, the fallback menu is activated instead.
                if(parent != null) {
                    parent.openFrom(parent.parent);
                }
                else {
                    Game.fallbackMenu.activate();
                }
                break;
            case 2:
                // Type 5 steps to 6 and then wraps to 1, so cycling stays within 1 to 5.
                selectedItem.type++;
                if(selectedItem.type > 5) {
                    selectedItem.type = 1;
                }
                selectedItem = applyItemStyle(selectedItem, false);
                break;
        }
        super.onDrag(i, i1);
    }
    public final void drawWidgets(Painter c) {
        if(Game.scrollFrame != null) {
            Game.scrollFrame.drawBorders(c);
            Game.scrollFrame.drawCorners(c);
            Game.scrollFrame.drawFill(c);
        }
        // Each row is itemSize (30) px tall. For example, at i = 2 the border is drawn at y = 15 +
        // 60 + panelOffsetY and the icon at 37 px below the row's start. The preview whose type
        // matches the selection uses border frame 1, and the others use frame 0.
        for(int i = 0; i < items.size(); i++) {
            Character c1 = (RemotePlayer)items.get(i);
            int i1 = 0;
            if(c1.type == selectedItem.type) {
                i1 = 1;
            }
            // The sheet of 26x26 frames is loaded lazily. On the pass that loads it, no border is
            // drawn for that row.
            if(borderSheet == null) {
                borderSheet = new SpriteSheet(LoadedImage.loadResource("/interface/border.png"), 26, 26);
            }
            else {
                borderSheet.drawFrame(i1, itemSize / 2, itemSize / 2 + i * itemSize + GameScene.panelOffsetY, 0, 3, c);
            }
            Character.drawIcon(c, c1.icon, c1.bodyIcon, c1.overlayIcon, itemSize / 2 + 2, itemSize / 2 + i * itemSize + 37 + GameScene.panelOffsetY, 2);
        }
        Game.drawWidgets(c);
        panel.drawWidgets(c);
        selectedItem.drawAt(c, selectedItem.posX);
        selectedItem.drawAtXY(c, selectedItem.posX, selectedItem.posY, true);
        if(selectedItem.extraSprite != null) {
            selectedItem.extraSprite.drawWidgets(c);
        }
        super.drawWidgets(c);
    }
    public final void reset() {
        panel.reset();
        selectedItem.updateOffset(10);
        if(Game.scrollFrame != null) {
            Game.scrollFrame.updateFrame();
        }
    }
    /**
     * The type is read before super.activateSlot runs. Key 8 steps it up and key 2 steps it down,
     * and it wraps at both ends. For example, 5 plus key 8 gives i = 6, which becomes 1, and 1
     * plus key 2 gives 0, which becomes 5.
     */
    public final void activateSlot() {
        int i = selectedItem.type;
        super.activateSlot();
        if(Game.keyPressed[8]) {
            Game.consumeKey(8);
            i++;
        }
        else if(Game.keyPressed[2]) {
            Game.consumeKey(2);
            i--;
        }
        if(i != selectedItem.type) {
            if(i > 5) {
                selectedItem.type = 1;
            }
            else if(i <= 0) {
                selectedItem.type = 5;
            }
            else {
                selectedItem.type = (byte)i;
            }
            selectedItem = applyItemStyle(selectedItem, false);
        }
    }
    public final void drawArrows() {
        panel.drawArrows();
        int i;
        // The area is the preview column: itemSize wide and five rows tall. The row is (mouseY -
        // panelOffsetY) / 30, capped at 4. For example, an offset-adjusted y of 95 gives row 3,
        // which selects type 4. mousePressed is cleared before super.drawArrows runs.
        if(Game.isMouseIn(0, 0+GameScene.panelOffsetY, itemSize, itemSize*5)) {
            if((i = (Game.mouseY-GameScene.panelOffsetY) / itemSize) > 4) {
                i = 4;
            }
            selectedItem.type = (byte)(i+1);
            selectedItem = applyItemStyle(selectedItem, false);
            Game.mousePressed = false;
        }
        super.drawArrows();
    }
    public final void scroll(int i) {
        panel.scroll(i);
    }
    /**
     * Changes c in place and returns the same object. A type outside 1 to 6 keeps its old icons
     * and cost. The description is copied only when the type is a valid index into
     * skillDescriptions.
     */
    private static RemotePlayer applyItemStyle(RemotePlayer c, boolean z) {
        switch(c.type) {
            case 1:
                c.icon = 0;
                c.bodyIcon = 1;
                c.overlayIcon = -1;
                c.iconHover = 3;
                c.iconPressed = 4;
                c.iconSmall = -1;
                c.cost = 33;
                break;
            case 2:
                c.icon = 0;
                c.bodyIcon = 24;
                c.overlayIcon = -1;
                c.iconHover = 26;
                c.iconPressed = 27;
                c.iconSmall = 5;
                c.cost = 15;
                break;
            case 3:
                c.icon = 0;
                c.bodyIcon = 28;
                c.overlayIcon = -1;
                c.iconHover = 30;
                c.iconPressed = 31;
                c.iconSmall = 180;
                c.cost = 44;
                break;
            case 4:
                c.icon = 0;
                c.bodyIcon = 32;
                c.overlayIcon = -1;
                c.iconHover = 34;
                c.iconPressed = 35;
                c.iconSmall = 6;
                c.cost = 51;
                break;
            case 5:
                c.icon = 0;
                c.bodyIcon = 36;
                c.overlayIcon = -1;
                c.iconHover = 38;
                c.iconPressed = 39;
                c.iconSmall = 7;
                c.cost = 7;
                break;
            case 6:
                // Type 6 draws with icon and overlayIcon, and it has no body icon.
                c.icon = 8;
                c.bodyIcon = -1;
                c.overlayIcon = 11;
                c.iconHover = 9;
                c.iconPressed = 10;
                c.iconSmall = -1;
                c.cost = 7;
                break;
        }
        if(c.type < GameTexts.skillDescriptions.length) {
            c.description = GameTexts.skillDescriptions[c.type];
        }
        return c;
    }
    /**
     * Dropping both statics lets initStatics and getInstance rebuild them from scratch.
     */
    public static void clearStatics() {
        instance = null;
        mapTable = null;
    }
}
