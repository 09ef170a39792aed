/*
 * A singleton side menu that slides in from the left, lists entries built from idTable and
 * filtered by player state, and passes the chosen id through onRelease to a menu entry held by
 * MainCanvas.playerState. onStart builds the items and scroll physics and makes this the current
 * screen. animate moves panelX toward 0 while open and back past -width while leaving, then clears
 * active. tickWidgets handles pointer taps and tick handles keys; both activate an entry and clear
 * active. The static images and idTable are shared by all uses and dropped by clears.
 */
package game12;

public final class MainScreen2 extends MenuPanel2
{
    private ScrollPhysics scrollY;
    /**
     * Set by the back entry (id -1) or by a tap outside the panel; it switches animate from
     * sliding in to sliding out and stops input handling.
     */
    private boolean leaving;
    private int scrollStep;
    private static MainScreen2 instance;
    /**
     * Horizontal slide offset added to left; onStart starts it at -40 and animate moves it by
     * scrollStep per call.
     */
    private int panelX;
    public static SpriteAnimation icons[];
    public static GameImage tileImage;
    public static GameImage spriteImage;
    /**
     * Read as two pairs of colors: frame 0 uses entries 0 and 1, frame 1 uses entries 2 and 3.
     */
    private int edgeCoords[];

    /**
     * Each row pairs a menu id (column 0, used as the label index and the onRelease id) with an
     * index into icons (column 1); ids 8 and 9 swap icons.
     */
    public static int idTable[][];

    static
    {
        Static.regClass(128);
        cinitclone();
    }

    public static void initMenuIds()
    {
        idTable = (new int[][] { new int[] {
            0, 0
        }, new int[] {
            12, 12
        }, new int[] {
            7, 7
        }, new int[] {
            2, 2
        }, new int[] {
            14, 14
        }, new int[] {
            15, 15
        }, new int[] {
            13, 13
        }, new int[] {
            3, 3
        }, new int[] {
            5, 5
        }, new int[] {
            6, 6
        }, new int[] {
            9, 8
        }, new int[] {
            11, 11
        }, new int[] {
            8, 9
        } });
    }

    public static void cinitclone()
    {
        Loader.addValue(30);
        initMenuIds();
    }

    public MainScreen2()
    {
        leaving = false;
        scrollStep = 10;

        edgeCoords = (new int[] {
            -7387904, -1, -1, -5360
        });
    }

    public static MainScreen2 getInstance()
    {
        // Built lazily; after clears resets it to null, the next call makes a fresh instance.
        if(instance == null)
            return instance = new MainScreen2();
        else
            return instance;
    }

    public final void onStart()
    {
        reset5();
        leaving = false;
        backItem = new MenuEntry("", -1, this);
        // In touch mode row 0 starts highlighted; otherwise -1 leaves no row highlighted until a
        // key moves the selection.
        if(MainCanvas.isTouchMode())
            selectedIndex = 0;
        else
            selectedIndex = -1;
        items = new ObjectList();
        // The settings entry always takes row 0, ahead of the table entries.
        items.add(AutoMoveHelper.createSettingMenu());
        for(int k = 0; k < idTable.length; k++)
        {
            // Id 6 is listed only when Player2.listF is non-empty and id 10 only when the player's
            // extraData is set; the other listed ids pass without a state check.
            if(idTable[k][0] <= 5 || idTable[k][0] == 6 && Player2.listF.size() > 0 || idTable[k][0] == 7 || idTable[k][0] == 8 || idTable[k][0] == 9 || idTable[k][0] == 12 || idTable[k][0] == 11 || idTable[k][0] == 10 && GameScene2.player.extraData != null || idTable[k][0] == 13 || idTable[k][0] == 14 || idTable[k][0] == 15)
            {
                // The label comes from menuItems[id] when id is in range, else selectLabel; the
                // icon comes from column 1.
                int index;
                MenuEntry menuEntry;
                (menuEntry = new MenuEntry((index = idTable[k][0]) < 0 || index >= GameStrings.menuItems.length ? GameStrings.selectLabel : GameStrings.menuItems[index], idTable[k][0], this)).setSprite(icons[idTable[k][1]]);
                items.add(menuEntry);
            }
        }

        // width is both the panel width and the vertical step between background tiles in draw.
        width = 60;
        // Starting at -40 with a step of 10, four animate calls bring the panel fully in.
        panelX = -40;
        rowHeight = 50;
        left = 0;
        if(MainCanvas.showBackground)
            left = 30;
        top = 0;
        // Scroll range is total row height minus screen height; for example 8 items × 50 on a
        // 320-pixel screen gives 80.
        scrollY = new ScrollPhysics(left, top, rowHeight, GameScreen.screenHeight, items.size() * rowHeight - GameScreen.screenHeight, true);
        setDefaultResetDrag();
        active = true;
        MainCanvas.setScreen(getInstance());
        pvpIcons = backItem;
    }

    public final void onRelease(int id, int aY)
    {
        // The back entry starts the slide-out instead of dispatching an action.
        if(id == -1)
        {
            leaving = true;
            return;
        }
        switch(id)
        {
        // Ids 0 and 3 open a two-choice list through menuPanelAlt; ids 1 and 4 activate the second
        // choice of those lists directly.
        case 0:
            ObjectList l2;
            (l2 = new ObjectList()).add(MainCanvas.playerState.menuEntry21);
            l2.add(MainCanvas.playerState.menuEntry22);
            MainCanvas.menuPanelAlt.showList(l2, 2, GameStrings.listLabel);
            return;

        case 1:
            MainCanvas.playerState.menuEntry22.activate();
            return;

        case 2:
            MainCanvas.playerState.menuEntry20.activate();
            return;

        case 3:
            ObjectList l1;
            (l1 = new ObjectList()).add(MainCanvas.playerState.menuEntry7);
            l1.add(MainCanvas.playerState.menuEntry8);
            MainCanvas.menuPanelAlt.showList(l1, 2, GameStrings.chooseFlagLabel);
            return;

        case 4:
            MainCanvas.playerState.menuEntry8.activate();
            return;

        case 5:
            MainCanvas.playerState.menuEntry24.activate();
            return;

        case 6:
            MainCanvas.playerState.menuEntry10.activate();
            return;

        case 7:
            MainCanvas.playerState.menuEntry49.activate();
            return;

        case 8:
            MainCanvas.playerState.menuEntry13.activate();
            return;

        case 9:
            MainCanvas.playerState.menuEntry33.activate();
            return;

        case 10:
            MainCanvas.playerState.menuEntry40.activate();
            return;

        case 11:
            MainCanvas.isFalse();
            MainCanvas.playerState.menuEntry36.activate();
            return;

        case 12:
            MainCanvas.playerState.menuEntry48.activate();
            return;

        case 13:
            MainCanvas.playerState.menuEntry59.activate();
            return;

        case 14:
            MainCanvas.playerState.menuEntry63.activate();
            return;

        case 15:
            MainCanvas.playerState.menuEntry65.activate();
            return;
        }
    }

    public final void draw(CanvasPainter g)
    {
        MainCanvas.renderFrame(g);
        int start = left + panelX;
        // One extra tile covers the remainder: 320 / 60 = 5 gives rows 0 to 5, reaching y = 360.
        for(int row = 0; row <= GameScreen.screenHeight / width; row++)
            g.drawImage(tileImage, start, row * width, 0);

        if(MainCanvas.showBackground)
        {
            for(int row = 0; row <= GameScreen.screenHeight / width; row++)
                g.drawImage(tileImage, start - 60, row * width, 0);

        }
        // frame 1 of the edge sprite is used while the panel is sliding
        int frame = 0;
        if(panelX != 0)
            frame = 1;
        // The 13×24 edge sprite sits on the panel's right edge, vertically centered; the frame
        // selects the sprite row at y 0 or 24.
        g.drawRegion(spriteImage, 0, frame * 24, 13, 24, 0, start + width, GameScreen.screenHeight / 2 - 12, 0);
        g.setColor(edgeCoords[frame << 1]);
        // The two 1-pixel edge lines leave a gap where the sprite is drawn, each using the color
        // pair chosen by the frame.
        g.fillRect(start + width + 1, 0, 1, GameScreen.screenHeight / 2 - 12);
        g.fillRect(start + width + 1, GameScreen.screenHeight / 2 + 12, 1, GameScreen.screenHeight / 2 - 12);
        g.setColor(edgeCoords[(frame << 1) + 1]);
        g.fillRect(start + width, 0, 1, GameScreen.screenHeight / 2 - 11);
        g.fillRect(start + width, GameScreen.screenHeight / 2 + 11, 1, GameScreen.screenHeight / 2 - 11);
        // Rows are then drawn in list coordinates, shifted up by the scroll target.
        g.translate(0, -scrollY.target);
        for(int k = 0; k < items.size(); k++)
        {
            MenuEntry menuEntry = (MenuEntry)items.get(k);
            int highlight = 0;
            if(selectedIndex == k)
                highlight = 1;
            // The icon is drawn 5 pixels above the row center and the label 7 below; highlight 1
            // marks the selected row.
            menuEntry.drawSprite(g, start + width / 2, top + rowHeight / 2 + k * rowHeight - 5, (byte)highlight);
            Fonts.fontTitle.drawText(g, menuEntry.label, start + width / 2, top + rowHeight / 2 + 7 + k * rowHeight, 2);
        }

    }

    public final void animate()
    {
        if(!leaving)
        {
            if(panelX < 0)
                panelX += scrollStep;
            // Inertia and input run only while the panel is not leaving.
            scrollY.applyInertia();
            tickWidgets();
            return;
        } else
        {
            panelX -= scrollStep;
            // From 0 with a step of 10, panelX reaches -70 after seven calls, which passes -60 and
            // ends the screen.
            if(panelX < -width)
                active = false;
            return;
        }
    }

    public final void tickWidgets()
    {
        if(MainCanvas.pointerClicked)
            if(!MainCanvas.isInArea(left, top, width, GameScreen.screenHeight))
            {
                leaving = true;
            } else
            {
                int index;
                // The row comes from the scroll target plus the pointer y: target 30, pointer 120
                // gives 150 / 50 = row 3.
                if((index = (scrollY.target + MainCanvas.pointerY) / rowHeight) >= 0 && index < items.size())
                {
                    ((MenuEntry)items.get(index)).activate();
                    active = false;
                }
            }
        scrollY.updateVertical();
        super.tickWidgets();
    }

    public final void tick()
    {
        int old = selectedIndex;
        // Keys 0 and 1 move up and keys 2 and 3 move down; consuming both keys of a pair limits
        // each press to one step per tick.
        if(MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(1))
        {
            selectedIndex--;
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(1);
        } else
        if(MainCanvas.isKeyHeld(2) || MainCanvas.isKeyHeld(3))
        {
            selectedIndex++;
            MainCanvas.consumeKey(2);
            MainCanvas.consumeKey(3);
        }
        selectedIndex = InterfaceRenderer.clampValue(selectedIndex, items.size() - 1, false);
        if(MainCanvas.keyPressed[5])
        {
            MainCanvas.clearKeyAt(5);
            // Fire key 5 activates the highlighted row and closes the menu; with no row
            // highlighted, nothing happens.
            if(selectedIndex < items.size() && selectedIndex >= 0)
            {
                ((MenuEntry)items.get(selectedIndex)).activate();
                active = false;
            }
        }
        if(old != selectedIndex && MainCanvas.isTouchMode())
            scrollY.setOffset((selectedIndex + 1) * rowHeight - GameScreen.screenHeight / 2);
        refreshLayout();
    }

    public static void clears()
    {
        // Because idTable is also cleared, initMenuIds must rebuild it before the next onStart
        // reads it.
        instance = null;
        icons = null;
        tileImage = null;
        spriteImage = null;
        idTable = null;
    }

}
