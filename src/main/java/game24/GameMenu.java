/*
 * Builds and runs a slide-in vertical icon menu. setup fills the items from the static itemTypes
 * table. animate slides the column in or out and reads the pointer, update handles key navigation,
 * and draw paints the column scrolled by a ScrollPhysics. A click or the confirm key activates an
 * item's ActionButton and closes the menu at once, and onDrag turns each action code into a scene
 * entry call or a two-entry submenu. The menu is a lazily created singleton, and setup must run
 * before the per-frame methods because it creates the scroller and the item list they read.
 */
package game24;

// Main in-game menu with feature icons
public final class GameMenu extends Menu
{
    /**
     * Shared instance returned by getInstance; clearStatics nulls it so the next call builds a new
     * one.
     */
    private static GameMenu instance;

    /**
     * Indexed by the second number of each itemTypes row, which goes up to 15, so setup needs at
     * least 16 sheets here.
     */
    public static SpriteSheet[] icons;
    public static LoadedImage background;
    public static LoadedImage frame;

    /**
     * Created in setup; draw translates by its targetOffset and drawArrows maps clicks through the
     * same offset.
     */
    private ScrollPhysics scroller;
    /**
     * Set by the cancel action and by clicks outside the column; animate reads it to switch from
     * sliding in to sliding out.
     */
    private boolean closing = false;
    private int slideSpeed = 10;
    /**
     * Horizontal slide offset added to left: setup sets it to -40, and it rises by slideSpeed to 0
     * while opening, e.g. -40 reaches 0 after four animate calls.
     */
    private int offsetY;

    /**
     * Each row is {action code, icon index}; the code also picks the label from
     * GameTexts.menuItemNames and is the value onDrag switches on.
     */
    public static int[][] itemTypes;

    // Two border line colors per state (outer, inner); state 1 is used while the menu slides
    private int[] borderColors = {
        0xff8f4500,
        0xffffffff,
        0xffffffff,
        0xffffeb10
    };

    /**
     * Runs once when the class loads, so itemTypes exists before any setup call.
     */
    static
    {
        Static.regClass(128);
        initStaticData();
    }

    public static void initItemTypes()
    {
        // The first row, new int[2], is {0, 0}: action code 0 with icon 0.
        itemTypes = new int[][] {
            new int[2],
            new int[]{12, 12},
            new int[]{7, 7},
            new int[]{2, 2},
            new int[]{14, 14},
            new int[]{15, 15},
            new int[]{13, 13},
            new int[]{3, 3},
            new int[]{5, 5},
            new int[]{6, 6},
            new int[]{9, 8},
            new int[]{11, 11},
            new int[]{8, 9},
        };
    }

    public static void initStaticData()
    {
        IntegerRegistry.register(30);
        initItemTypes();
    }

    /**
     * Creates the menu on the first request only; later calls return the same object until
     * clearStatics runs.
     */
    public static GameMenu getInstance()
    {
        if (instance == null)
        {
            instance = new GameMenu();
            return instance;
        }
        return instance;
    }

    public final void setup()
    {
        resetState();
        // Cleared so a menu that was closed earlier slides in again rather than out.
        closing = false;
        cancelItem = new ActionButton("", -1, this);

        // Large layouts start with the first item highlighted for key navigation; otherwise
        // nothing is selected (-1).
        if (Game.isLargeLayout())
            selectedIndex = 0;
        else
            selectedIndex = -1;

        // Build item list
        items = new ObjectList();
        // The setting tab always comes first, so list index i+1 holds the i-th kept itemTypes row.
        items.add(AutoBot.createSettingTab());

        for (int i = 0; i < itemTypes.length; i++)
        {
            // Skip items not applicable
            if (itemTypes[i][0] > 5 &&
                !(itemTypes[i][0] == 6 && Player.deadList.size() > 0) &&
                itemTypes[i][0] != 7 &&
                itemTypes[i][0] != 8 &&
                itemTypes[i][0] != 9 &&
                itemTypes[i][0] != 12 &&
                itemTypes[i][0] != 11 &&
                !(itemTypes[i][0] == 10 && GameScene.session.pendingTransfer != null) &&
                itemTypes[i][0] != 13 &&
                itemTypes[i][0] != 14 &&
                itemTypes[i][0] != 15)
            {
                continue;
            }

            // Codes outside the name table fall back to GameTexts.selectLabel instead of indexing
            // past the array.
            ActionButton item = new ActionButton(
                itemTypes[i][0] >= 0 && itemTypes[i][0] < GameTexts.menuItemNames.length
                    ? GameTexts.menuItemNames[itemTypes[i][0]]
                    : GameTexts.selectLabel,
                itemTypes[i][0], this);
            item.setIcon(icons[itemTypes[i][1]]);
            items.add(item);
        }

        width = 60;
        offsetY = -40;
        itemHeight = 50;
        left = 0;

        if (Game.showBanner)
            left = 30;

        top = 0;
        // The scroll range is total content height minus screen height; e.g. 14 items of 50 on a
        // 320-high screen give 700 - 320 = 380.
        scroller = new ScrollPhysics(left, top, itemHeight, GameScreen.screenHeight,
            items.size() * itemHeight - GameScreen.screenHeight, true);
        resetFlags();
        active = true;
        Game.setMenu(getInstance());
        firstButton = cancelItem;
    }

    public final void onDrag(int actionCode, int p2)
    {
        // Code -1 only starts the slide-out. Codes 0 and 3 open a two-option list through
        // Game.menu, and each other code activates one scene entry.
        switch (actionCode)
        {
            case -1:
                closing = true;
                break;

            case 0:
                ObjectList tradeOptions = new ObjectList();
                tradeOptions.add(Game.scene.tradeEntry);
                tradeOptions.add(Game.scene.duelEntry);
                Game.menu.open(tradeOptions, 2, GameTexts.listLabel);
                break;

            case 1:
                Game.scene.duelEntry.activate();
                break;

            case 2:
                Game.scene.settingsEntry.activate();
                break;

            case 3:
                ObjectList equipOptions = new ObjectList();
                equipOptions.add(Game.scene.equipEntry);
                equipOptions.add(Game.scene.dropEntry);
                Game.menu.open(equipOptions, 2, GameTexts.chooseBannerLabel);
                break;

            case 4:
                Game.scene.dropEntry.activate();
                break;

            case 5:
                Game.scene.typeTouchEntry.activate();
                break;

            case 6:
                Game.scene.sayEntry.activate();
                break;

            case 7:
                Game.scene.spellEntry.activate();
                break;

            case 8:
                Game.scene.logoutEntry.activate();
                break;

            case 9:
                Game.scene.clanEntry.activate();
                break;

            case 10:
                Game.scene.loginEntry.activate();
                break;

            case 11:
                // The only case that calls Game.releaseAll before activating its entry.
                Game.releaseAll();
                Game.scene.statusEntry.activate();
                break;

            case 12:
                Game.scene.activateEntry.activate();
                break;

            case 13:
                Game.scene.emoteEntry.activate();
                break;

            case 14:
                Game.scene.worldMapEntry.activate();
                break;

            case 15:
                Game.scene.exitEntry.activate();
                break;
        }
    }

    public final void draw(Painter gfx)
    {
        Game.drawUi(gfx);
        // The column's left edge, moved by offsetY during the slide. Tiles are stacked every width
        // (60) pixels, and the <= adds one row, so a 320-high screen gets rows at y 0 to 300.
        int x = left + offsetY;

        // Draw background tiles
        for (int row = 0; row <= GameScreen.screenHeight / width; row++)
            gfx.drawImage(background, x, row * width, 0);

        // Draw banner background if enabled
        if (Game.showBanner)
        {
            // The same tiling shifted 60 pixels left covers the 30-pixel margin that setup adds
            // when the banner is shown.
            for (int row = 0; row <= GameScreen.screenHeight / width; row++)
                gfx.drawImage(background, x - 60, row * width, 0);
        }

        // Draw frame
        int borderIndex = 0;
        // Border style 1 is used on every frame where the column is not yet at rest.
        if (offsetY != 0)
            borderIndex = 1;

        // Takes the 13x24 source strip at y = borderIndex * 24 and centres it vertically on the
        // column's right edge.
        gfx.drawRegion(frame, 0, borderIndex * 24, 13, 24, 0, x + width, GameScreen.screenHeight / 2 - 12, 0);

        // Draw colored borders
        gfx.setColor(borderColors[borderIndex << 1]);
        // The outer line at x+width+1 skips a 24-pixel band around the vertical centre where the
        // frame piece sits.
        gfx.fillRect(x + width + 1, 0, 1, GameScreen.screenHeight / 2 - 12);
        gfx.fillRect(x + width + 1, GameScreen.screenHeight / 2 + 12, 1, GameScreen.screenHeight / 2 - 12);
        gfx.setColor(borderColors[(borderIndex << 1) + 1]);
        // The inner line at x+width leaves a narrower 22-pixel gap.
        gfx.fillRect(x + width, 0, 1, GameScreen.screenHeight / 2 - 11);
        gfx.fillRect(x + width, GameScreen.screenHeight / 2 + 11, 1, GameScreen.screenHeight / 2 - 11);

        // Items are drawn in content coordinates, so item i appears at i * itemHeight -
        // targetOffset on screen.
        gfx.translate(0, -scroller.targetOffset);

        for (int i = 0; i < items.size(); i++)
        {
            ActionButton item = (ActionButton)items.get(i);
            int state = 0;

            if (selectedIndex == i)
                state = 1;

            // The sprite is centred 5 pixels above the row centre and its label 7 below it; the
            // selected row passes sprite state 1.
            item.drawSprite(gfx, x + width / 2, top + itemHeight / 2 + i * itemHeight - 5, (byte)state);
            Fonts.itemFont.draw(gfx, item.label, x + width / 2, top + itemHeight / 2 + 7 + i * itemHeight, 2);
        }
    }

    public final void animate()
    {
        // While open, scrolling and pointer input run every frame. While closing, neither runs,
        // and the menu deactivates once offsetY passes -width, e.g. after seven steps of 10 from 0
        // to -70.
        if (closing == false)
        {
            if (offsetY < 0)
                offsetY += slideSpeed;
            scroller.step();
            drawArrows();
        }
        else
        {
            offsetY -= slideSpeed;
            if (offsetY < -width)
                active = false;
        }
    }

    public final void drawArrows()
    {
        if (Game.mousePressed == true)
        {
            // A press anywhere outside the column closes the menu instead of selecting an item.
            if (!Game.isInArea(left, top, width, GameScreen.screenHeight))
            {
                closing = true;
            }
            else
            {
                // Because top is 0, the row is the pointer's content-space y divided by 50; e.g.
                // offset 100 and mouseY 130 give row 4.
                int clickedIndex = (scroller.targetOffset + Game.mouseY) / itemHeight;
                if (clickedIndex >= 0 && clickedIndex < items.size())
                {
                    ((ActionButton)items.get(clickedIndex)).activate();
                    // Activation clears active directly, so the menu vanishes without the
                    // slide-out.
                    active = false;
                }
            }
        }
        scroller.updateX();
        super.drawArrows();
    }

    public final void update()
    {
        int prevSelection = selectedIndex;

        // Keys 0 and 1 move up and keys 2 and 3 move down, one step per call; both keys of the
        // pair are consumed.
        if (Game.isHeld(0) || Game.isHeld(1))
        {
            selectedIndex--;
            Game.consume(0);
            Game.consume(1);
        }
        else if (Game.isHeld(2) || Game.isHeld(3))
        {
            selectedIndex++;
            Game.consume(2);
            Game.consume(3);
        }

        selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, items.size() - 1, false);

        // Key 5 is cleared before use and activates the highlighted item only when the index is in
        // range, closing the menu like a click.
        if (Game.keys[5] == true)
        {
            Game.clearKey(5);
            if (selectedIndex < items.size() && selectedIndex >= 0)
            {
                ((ActionButton)items.get(selectedIndex)).activate();
                active = false;
            }
        }

        // On large layouts a changed selection scrolls its row toward mid-screen; e.g. index 4 on
        // a 320-high screen gives 5 * 50 - 160 = 90.
        if (prevSelection != selectedIndex && Game.isLargeLayout())
            scroller.setOffset((selectedIndex + 1) * itemHeight - GameScreen.screenHeight / 2);

        refreshLayout();
    }

    public static void clearStatics()
    {
        // setup indexes both itemTypes and icons, so both must be rebuilt before it runs again.
        instance = null;
        icons = null;
        background = null;
        frame = null;
        itemTypes = null;
    }
}
