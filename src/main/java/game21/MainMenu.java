/*
 * Menu screen with a text field, a column of five preview entries and one large preview Npc. The
 * large preview's type, from 1 to 5, can be changed by the keys, by tapping a row or by event 2.
 * After each change configureItem copies that type's appearance values onto the Npc. Event 0 sends
 * the field text with the chosen type and icon values, and event 1 returns to the previous screen.
 * One instance is kept by getInstance and dropped by clears.
 */
package game21;

public final class MainMenu extends BaseScreen {

    /**
     * Created lazily by getInstance and reset to null by clears.
     */
    public static MainMenu instance;
    private Config config;
    private Widget firstButton;
    private Widget secondButton;
    /**
     * Y position of the text field, 55 pixels above the screen bottom; enter places the large
     * preview 10 pixels above it.
     */
    private int listTop;
    /**
     * The large preview whose type is the current choice; the constructor also uses it as the loop
     * variable, and enter replaces it with a new Npc.
     */
    private Npc selected;
    private ObjectList items;
    /**
     * Row height of the preview column, used both for drawing and for the tap hit test.
     */
    private int itemHeight;
    private static short[][] indexTable;

    static {
        Static.regClass(96);
        cinitclone();
    }

    public MainMenu() {
        this.items = new ObjectList((byte) 0);
        this.itemHeight = 30;
        this.listTop = GameCanvas.screenHeight - 55;
        // The field is 80 wide and starts 40 left of centre, so it sits centred.
        this.config = new Config(GameCanvas.centerX - 40, this.listTop, 80);
        this.config.setLabel(TextResources.LoginLabel);
        this.firstButton = new Widget(TextResources.CreateLabel, 0, this);
        this.secondButton = new Widget(TextResources.RetryLabel, 1, this);
        // With no pointer, the event-1 button becomes the left soft key, the event-0 button is
        // used for the centre key, and the field's own action button takes the right key.
        if (!MainCanvas.hasPointerEvents) {
            this.secondButton = PanelRenderer.positionComponent(this.secondButton, 1);
            this.firstButton = PanelRenderer.positionComponent(this.firstButton, 2);
            this.centerButton = this.firstButton;
            this.firstButton = PanelRenderer.positionComponent(this.firstButton, 0);
            this.rightButton = this.config.actionButton;
            this.leftButton = this.secondButton;
        } else {
            // With a pointer, the event-0 button is left and upper, and the event-1 button is
            // right and lower.
            this.secondButton = PanelRenderer.positionComponent(this.secondButton, 2);
            this.firstButton = PanelRenderer.positionComponent(this.firstButton, 1);
            this.leftButton = this.firstButton;
            this.rightButton = this.secondButton;
            this.lowerButton = this.secondButton;
            this.upperButton = this.firstButton;
        }
        if (MainCanvas.isVirtualKeysAllowed()) {
            this.config.setUseVirtualKeys(true);
        }
        // One preview entry per selectable type (1..5)
        if (this.items.size() == 0) {
            for (int i = 1; i < 6; i++) {
                // List entries are created at 0,0 because paint places each by its row index, not
                // by its position.
                this.selected = new Npc((short) 0, (byte) 0, "", 0, 0);
                this.selected.type = (byte) i;
                this.selected = configureItem(this.selected, false);
                this.items.add(this.selected);
            }
        }
    }

    public static void buildTable() {
        indexTable = new short[][]{new short[]{1, 41}, new short[]{-1, 2, 42}, new short[]{3, 43}, new short[]{44, 4}, new short[]{45, 24}, new short[]{-1, 46, 25}, new short[]{47, 26}, new short[]{48, 27}, new short[]{49, 28}, new short[]{-1, 29, 50}, new short[]{30, 51}, new short[]{31, 52}, new short[]{32, 53}, new short[]{-1, 33, 58}, new short[]{34, 55}, new short[]{35, 56}, new short[]{36, 57}, new short[]{-1, 37}, new short[]{38, 59}, new short[]{39, 60}};
    }

    public static void cinitclone() {
        Loader.load(74);
        buildTable();
    }

    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    public final void enter(BaseScreen prev) {
        super.enter(prev);
        // A new Npc is centred on screen with a type taken from MathUtil.randomRange(1, 6);
        // clearing the text makes each visit start empty.
        this.selected = new Npc((short) 0, (byte) 0, "", GameCanvas.centerX, this.listTop - 10);
        this.selected.type = (byte) MathUtil.randomRange(1, 6);
        this.selected = configureItem(this.selected, false);
        this.config.setText("");
    }

    public final void resetMode() {
        MainCanvas.drawY = 2;
    }

    public final void onRelease(int eventId, int i2) {
        switch (eventId) {
            case 0: {
                // Event 0 sends the name only when it is not empty, together with the type and two
                // icon values of the large preview; empty text only shows a message.
                if (this.config.getText().length() > 0) {
                    MessageSender.getInstance().sendChat(this.config.getText(), this.selected.type, this.selected.iconBase, this.selected.iconFront);
                    break;
                }
                MainCanvas.showMessage(TextResources.EmptyCharNameMessage);
                break;
            }
            case 1: {
                // Passing the previous screen's own previous keeps its back chain intact; with no
                // previous, the world screen is activated instead.
                if (this.previous != null) {
                    this.previous.enter(this.previous.previous);
                    break;
                }
                MainCanvas.worldScreen.activate();
                break;
            }
            case 2: {
                // Event 2 steps to the next type, so 5 becomes 6 and then wraps to 1.
                this.selected.type = (byte) (this.selected.type + 1);
                if (this.selected.type > 5) {
                    this.selected.type = (byte) 1;
                }
                this.selected = configureItem(this.selected, false);
            }
        }
        // Every event is also passed to the base handler after the local handling.
        super.onRelease(eventId, i2);
    }

    public final void paint(Painter g) {
        if (MainCanvas.backdrop != null) {
            MainCanvas.backdrop.paintBackground(g);
            MainCanvas.backdrop.paintEntities(g);
            MainCanvas.backdrop.paintForeground(g);
        }
        // Row i is centred at y = itemHeight/2 + i*itemHeight + hudOffset, so with height 30, row
        // 2 sits at 75 plus the offset; its icon is drawn 37 lower at x 17.
        for (int i = 0; i < this.items.size(); i++) {
            Character character = (Npc) this.items.get(i);
            boolean selet = false;
            // Types are compared rather than objects, because the large preview is a separate Npc
            // from the list entries.
            if (character.type == this.selected.type) {
                selet = true;
            }
            // The border sprite is loaded lazily; nothing is drawn on the frame it gets loaded
            if (PanelRenderer.borderSprite == null) {
                PanelRenderer.borderSprite = new AnimatedSprite(SpriteImage.loadFromResource("/interface/border.png"), 26, 26);
            } else {
                PanelRenderer.borderSprite.draw(selet ? 1 : 0, this.itemHeight / 2, this.itemHeight / 2 + i * this.itemHeight + BattleScreen.hudOffset, 0, 3, g);
            }
            Character.drawIcon(g, character.iconBase, character.iconFront, character.iconBack, this.itemHeight / 2 + 2, this.itemHeight / 2 + i * this.itemHeight + 37 + BattleScreen.hudOffset, 2);
        }
        // The clip is reset before the field and preview are drawn.
        MainCanvas.resetClip(g);
        this.config.paint(g);
        this.selected.paintShadow(g, this.selected.posX);
        this.selected.paintBody(g, this.selected.posX, this.selected.posY, true);
        if (this.selected.speechBubble != null) {
            this.selected.speechBubble.paint(g);
        }
        super.paint(g);
    }

    public final void tick() {
        this.config.update();
        this.selected.animate(10);
        if (MainCanvas.backdrop != null) {
            MainCanvas.backdrop.update();
        }
    }

    public final void handleKeyPress() {
        // Starting from the current type means no key press leaves num unchanged, so configureItem
        // is skipped.
        int num = this.selected.type;
        super.handleKeyPress();
        if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            ++num;
        } else if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            --num;
        }
        // Wrap around between types 1 and 5
        if (num != this.selected.type) {
            // Example: at type 1, key index 2 gives num 0, which wraps to 5.
            if (num > 5) {
                this.selected.type = (byte) 1;
            } else if (num <= 0) {
                this.selected.type = (byte) 5;
            } else {
                this.selected.type = (byte) num;
            }
            this.selected = configureItem(this.selected, false);
        }
    }

    public final void handleHover() {
        this.config.handlePointer();
        // The column is one row wide and five rows tall. The row is (pointerY - hudOffset) /
        // itemHeight, clamped to 4, so an offset of 149 gives row 4 and type 5.
        if (MainCanvas.isClickInArea(0, 0 + BattleScreen.hudOffset, this.itemHeight, this.itemHeight * 5)) {
            int i;
            if ((i = (MainCanvas.pointerY - BattleScreen.hudOffset) / this.itemHeight) > 4) {
                i = 4;
            }
            this.selected.type = (byte) (i + 1);
            this.selected = configureItem(this.selected, false);
            // Clearing the tap stops the base handler from acting on it as well.
            MainCanvas.pointerTapped = false;
        }
        super.handleHover();
    }

    public final void onScroll(int n) {
        // Scroll input only moves the text field.
        this.config.scroll(n);
    }

    // Sets the appearance values that belong to the entry's type
    private static Npc configureItem(Npc character, boolean used) {
        // Type 6 gets its own appearance with a base icon, a back icon and no front icon; any
        // other type keeps its previous values.
        switch (character.type) {
            case 1: {
                character.iconBase = 0;
                character.iconFront = 1;
                character.iconBack = -1;
                character.labelA = 3;
                character.labelB = 4;
                character.labelC = -1;
                character.animIndex = 33;
                break;
            }
            case 2: {
                character.iconBase = 0;
                character.iconFront = 24;
                character.iconBack = -1;
                character.labelA = 26;
                character.labelB = 27;
                character.labelC = 5;
                character.animIndex = 15;
                break;
            }
            case 3: {
                character.iconBase = 0;
                character.iconFront = 28;
                character.iconBack = -1;
                character.labelA = 30;
                character.labelB = 31;
                character.labelC = 180;
                character.animIndex = 44;
                break;
            }
            case 4: {
                character.iconBase = 0;
                character.iconFront = 32;
                character.iconBack = -1;
                character.labelA = 34;
                character.labelB = 35;
                character.labelC = 6;
                character.animIndex = 51;
                break;
            }
            case 5: {
                character.iconBase = 0;
                character.iconFront = 36;
                character.iconBack = -1;
                character.labelA = 38;
                character.labelB = 39;
                character.labelC = 7;
                character.animIndex = 7;
                break;
            }
            case 6: {
                character.iconBase = 8;
                character.iconFront = -1;
                character.iconBack = 11;
                character.labelA = 9;
                character.labelB = 10;
                character.labelC = -1;
                character.animIndex = 7;
            }
        }
        // The description is set only when the type is a valid index into RoleDescriptions;
        // otherwise the old one stays.
        if (character.type < TextResources.RoleDescriptions.length) {
            character.description = TextResources.RoleDescriptions[character.type];
        }
        return character;
    }

    /**
     * After this, getInstance builds a fresh screen, but indexTable is filled only by buildTable.
     */
    public static void clears() {
        instance = null;
        indexTable = null;
    }
}
