/*
 * Builds and runs a side menu that slides in from the left edge, listing a settings tab followed
 * by one icon button per allowed row of menuTable. enter fills the item list, creates the scroller
 * and registers the singleton through PirateGame.setSideMenu. animate slides the strip in by
 * slideSpeed per tick, applies the scroller spring and handles pointer input, while handleKeys
 * moves the keyboard selection. Releasing a button calls onRelease with its action id, which
 * activates the matching game-scene button or opens a sub-list. Id -1 and taps outside the strip
 * set closing, after which animate slides the strip out and clears active.
 */
package game26;

public final class MenuScreen2 extends ListMenu
{
    /**
     * Set by the cancel button or a tap outside the strip; while true, animate slides the strip
     * left and stops calling updateHover.
     */
    private boolean closing;
    /**
     * Pixels the strip moves per animate tick, in either direction.
     */
    private int slideSpeed;

    private Scroller2 scroller;

    /**
     * Horizontal shift of the whole strip: enter starts it at -40 and animate adds 10 per tick,
     * reaching 0 in four ticks; while closing it drops 10 per tick and the menu deactivates once
     * it passes -width, seven ticks from 0 (-70 < -60).
     */
    private int slideOffset;
    /**
     * Two colour pairs for the edge lines drawn in paint: indices 0 and 1 while the strip rests, 2
     * and 3 while it is sliding.
     */
    private int[] colors;

    /**
     * Built by initMenuTable and read by enter; clears sets it to null, so initMenuTable must run
     * again before enter is used.
     */
    public static int[][] menuTable;
    /**
     * Icons indexed by the second column of menuTable.
     */
    public static Animation[] sprites;
    public static ImageHolder background;
    public static ImageHolder frame;
    private static MenuScreen2 instance;

    static
    {
        // Registration and table setup run once when the class loads, through cinitclone.
        Static.regClass(128);
        cinitclone();
    }

    public MenuScreen2()
    {
        closing = false;
        slideSpeed = 10;
        colors = new int[]
        {
            -7387904, -1, -1, -5360
        };
    }

    /**
     * Most rows use the same number in both columns; the rows for ids 9 and 8 swap their icons,
     * and the first row {0, 0} is the entry for action 0.
     */
    public static void initMenuTable()
    {
        // menuTable entries: [0] = action id, [1] = sprite index
        MenuScreen2.menuTable = new int[][]
        {
            new int[2],
            {
                12, 12
            },
            {
                7, 7
            },
            {
                2, 2
            },
            {
                14, 14
            },
            {
                15, 15
            },
            {
                13, 13
            },
            {
                3, 3
            },
            {
                5, 5
            },
            {
                6, 6
            },
            {
                9, 8
            },
            {
                11, 11
            },
            {
                8, 9
            }
        };
    }

    public static void cinitclone()
    {
        Loader.addValue(30);
        initMenuTable();
    }

    /**
     * Lazily creates the one shared menu; enter passes it to PirateGame.setSideMenu, and clears
     * drops it so the next call builds a new one.
     */
    public static MenuScreen2 getInstance()
    {
        if (instance == null)
        {
            instance = new MenuScreen2();
        }
        return instance;
    }

    public final void enter()
    {
        reset();
        closing = false;
        // The cancel button carries id -1, so releasing it reaches the closing case of onRelease;
        // enter also exposes it as closeButtonWide at the end.
        cancelItem = new ActionButton("", -1, this);
        // Key users start on the first item; pointer users start with nothing highlighted (-1).
        if (PirateGame.usesKeyNavigation())
        {
            selectedIndex = 0;
        }
        else
        {
            selectedIndex = -1;
        }
        items = new ObjectList();
        // The settings tab occupies index 0, so the menuTable buttons start at index 1, both in
        // items and in the row arithmetic of updateHover and paint.
        items.add(HudOverlay.createSettingTab());
        int i = 0;
        do
        {
            if (i >= MenuScreen2.menuTable.length)
            {
                break;
            }
            // Ids up to 5, plus 7, 8, 9 and 11 to 15, are always listed; id 6 needs at least one
            // player upgrade and id 10 needs pending session data. With the current table, every
            // row passes except id 6 when Player.upgrades is empty.
            if (MenuScreen2.menuTable[i][0] <= 5 || MenuScreen2.menuTable[i][0] == 6 && Player.upgrades.size() > 0
                    || MenuScreen2.menuTable[i][0] == 7 || MenuScreen2.menuTable[i][0] == 8
                    || MenuScreen2.menuTable[i][0] == 9 || MenuScreen2.menuTable[i][0] == 12
                    || MenuScreen2.menuTable[i][0] == 11 || MenuScreen2.menuTable[i][0] == 10
                    && GameScene2.session.pendingData != null || MenuScreen2.menuTable[i][0] == 13
                    || MenuScreen2.menuTable[i][0] == 14 || MenuScreen2.menuTable[i][0] == 15)
            {
                int j;
                // Ids outside Strings.menuItemNames fall back to Strings.chooseLabel as the
                // caption.
                ActionButton actionbutton1 = new ActionButton(
                        (j = MenuScreen2.menuTable[i][0]) >= 0 && j < Strings.menuItemNames.length
                                ? Strings.menuItemNames[j]
                                : Strings.chooseLabel, MenuScreen2.menuTable[i][0], this);
                actionbutton1.setIcon(MenuScreen2.sprites[MenuScreen2.menuTable[i][1]]);
                items.add(actionbutton1);
            }
            i++;
        }
        while (true);
        // The strip is 60 pixels wide with 50-pixel rows; when PirateGame.showTaiTho is set, the
        // strip starts 30 pixels further right and paint fills the gap with a second background
        // column.
        width = 60;
        slideOffset = -40;
        rowHeight = 50;
        originX = 0;
        if (PirateGame.showTaiTho)
        {
            originX = 30;
        }
        originY = 0;
        // The fifth argument is the total list height minus the screen height; for example, 14
        // items on a 320-pixel screen give 14*50-320 = 380.
        scroller = new Scroller2(originX, originY, rowHeight, LoopCanvas.screenHeight,
                items.size() * rowHeight - LoopCanvas.screenHeight, true);
        resetInput();
        active = true;
        PirateGame.setSideMenu(getInstance());
        closeButtonWide = cancelItem;
    }

    public final void onRelease(int id, int x)
    {
        switch (id)
        {
            case -1:
                closing = true;
                break;

            // Opens a two-entry sub-list of the follow and trade buttons instead of acting
            // directly.
            case 0: // '\0'
            {
                ObjectList objectlist;
                (objectlist = new ObjectList()).add(PirateGame.gameScene.buttonFollow);
                objectlist.add(PirateGame.gameScene.buttonTrade2);
                PirateGame.listMenu.openList(objectlist, 2, Strings.listLabel);
                break;
            }

            case 1: // '\001'
                PirateGame.gameScene.buttonTrade2.activate();
                break;

            case 2: // '\002'
                PirateGame.gameScene.buttonCombat.activate();
                break;

            case 3: // '\003'
            {
                ObjectList objectlist1;
                (objectlist1 = new ObjectList()).add(PirateGame.gameScene.buttonUse);
                objectlist1.add(PirateGame.gameScene.buttonExamine);
                PirateGame.listMenu.openList(objectlist1, 2, Strings.chooseFlagLabel);
                break;
            }

            case 4: // '\004'
                PirateGame.gameScene.buttonExamine.activate();
                break;

            case 5: // '\005'
                PirateGame.gameScene.buttonTouch.activate();
                break;

            case 6: // '\006'
                PirateGame.gameScene.buttonDrop.activate();
                break;

            case 7: // '\007'
                PirateGame.gameScene.buttonInfo.activate();
                break;

            case 8: // '\b'
                PirateGame.gameScene.buttonPrayer.activate();
                break;

            case 9: // '\t'
                PirateGame.gameScene.buttonChat.activate();
                break;

            case 10: // '\n'
                PirateGame.gameScene.buttonPlayers.activate();
                break;

            case 11: // '\013'
                PirateGame.prepareWorldView();
                PirateGame.gameScene.buttonWorld.activate();
                break;

            case 12: // '\f'
                PirateGame.gameScene.buttonStats.activate();
                break;

            case 13: // '\r'
                PirateGame.gameScene.buttonMinimap.activate();
                break;

            case 14: // '\016'
                PirateGame.gameScene.buttonBank.activate();
                break;

            case 15: // '\017'
                PirateGame.gameScene.buttonExit.activate();
                break;

            default:
                break;
        }
    }

    public final void paint(GraphicsWrapper g)
    {
        PirateGame.translateGraphics(g);
        // Every x position below is relative to k1, so the strip, its edge and its rows move
        // together as slideOffset changes.
        int k1 = originX + slideOffset;
        // Background tiles are stacked every width (60) pixels, one more than screenHeight/60, so
        // a partial last tile still covers the bottom edge.
        for (int i = 0; i <= LoopCanvas.screenHeight / width; i++)
        {
            g.drawImage(MenuScreen2.background, k1, i * width, 0);
        }
        if (PirateGame.showTaiTho)
        {
            for (int j = 0; j <= LoopCanvas.screenHeight / width; j++)
            {
                g.drawImage(MenuScreen2.background, k1 - 60, j * width, 0);
            }
        }
        // l1 is 1 while the strip slides and 0 at rest; it picks the row of the frame image and
        // the colour pair.
        int l1 = 0;
        if (slideOffset != 0)
        {
            l1 = 1;
        }
        // The 13x24 handle is drawn just right of the strip at mid-height; the line pairs below
        // stop 12 and 11 pixels short of the middle so they meet the handle.
        g.drawRegion(MenuScreen2.frame, 0, l1 * 24, 13, 24, 0, k1 + width, LoopCanvas.screenHeight / 2 - 12, 0);
        g.setColor(colors[l1 << 1]);
        g.fillRect(k1 + width + 1, 0, 1, LoopCanvas.screenHeight / 2 - 12);
        g.fillRect(k1 + width + 1, LoopCanvas.screenHeight / 2 + 12, 1, LoopCanvas.screenHeight / 2 - 12);
        g.setColor(colors[(l1 << 1) + 1]);
        g.fillRect(k1 + width, 0, 1, LoopCanvas.screenHeight / 2 - 11);
        g.fillRect(k1 + width, LoopCanvas.screenHeight / 2 + 11, 1, LoopCanvas.screenHeight / 2 - 11);
        // Shifting by targetOffset scrolls all rows together.
        g.translate(0, -scroller.targetOffset);
        for (int k = 0; k < items.size(); k++)
        {
            ActionButton actionbutton = (ActionButton) items.get(k);
            int i1 = 0;
            if (selectedIndex == k)
            {
                i1 = 1;
            }
            // Each row's icon sits 5 pixels above the row centre and its label 7 pixels below it;
            // for example, row 2 centres at 25+100 = 125.
            actionbutton.draw(g, k1 + width / 2, originY + rowHeight / 2 + k * rowHeight - 5, (byte) i1);
            Fonts.labelFont.drawString(g, actionbutton.label, k1 + width / 2, originY + rowHeight / 2 + 7
                    + k * rowHeight, 2);
        }
    }

    public final void animate()
    {
        if (!closing)
        {
            if (slideOffset < 0)
            {
                slideOffset += slideSpeed;
            }
            scroller.applySpring();
            updateHover();
        }
        else
        {
            slideOffset -= slideSpeed;
            if (slideOffset < -width)
            {
                active = false;
            }
        }
    }

    public final void updateHover()
    {
        if (PirateGame.pointerReleased)
        {
            label0:
            {
                // Any release outside the strip closes the menu with the slide-out animation.
                if (!PirateGame.isPointerAt(originX, originY, width, LoopCanvas.screenHeight))
                {
                    closing = true;
                    break label0;
                }
                int i;
                // The row under the pointer is (scroll + pointerY) / rowHeight; for example,
                // offset 100 and pointerY 130 give 230/50 = row 4. Activating hides the menu at
                // once, without the slide-out, because active is cleared directly.
                if ((i = (scroller.targetOffset + PirateGame.pointerY) / rowHeight) >= 0
                        && i < items.size())
                {
                    ((ActionButton) items.get(i)).activate();
                    active = false;
                }
            }
        }
        // Scroller tracking and the base hover handling run on every call, with or without a
        // release.
        scroller.updateTrackingPrimary();
        super.updateHover();
    }

    public final void handleKeys()
    {
        int i = selectedIndex;
        // Move groups 0 and 1 step up, and groups 2 and 3 step down; each group is released, so
        // one press moves one row.
        if (PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(1))
        {
            selectedIndex--;
            PirateGame.releaseMoveGroup(0);
            PirateGame.releaseMoveGroup(1);
        }
        else if (PirateGame.isMoveGroupHeld(2) || PirateGame.isMoveGroupHeld(3))
        {
            selectedIndex++;
            PirateGame.releaseMoveGroup(2);
            PirateGame.releaseMoveGroup(3);
        }
        // The selection is clamped against the last item index before use.
        selectedIndex = InterfaceDrawer.clamp(selectedIndex, items.size() - 1, false);
        // Key 5 confirms: the flag is cleared so it fires once, then the item activates and the
        // menu hides immediately.
        if (PirateGame.keyHit[5])
        {
            PirateGame.clearKeyHit(5);
            if (selectedIndex < items.size() && selectedIndex >= 0)
            {
                ((ActionButton) items.get(selectedIndex)).activate();
                active = false;
            }
        }
        // Only a changed selection rescrolls, putting the bottom edge of the selected row at
        // mid-screen; for example, selection 5 on a 320-pixel screen gives 6*50-160 = 140.
        if (i != selectedIndex && PirateGame.usesKeyNavigation())
        {
            scroller.setOffset((selectedIndex + 1) * rowHeight - LoopCanvas.screenHeight / 2);
        }
        updateStats();
    }

    /**
     * Releases the singleton and all static resources; initMenuTable and the sprite and image
     * fields must be set again before enter and paint are used.
     */
    public static void clears()
    {
        instance = null;
        MenuScreen2.sprites = null;
        MenuScreen2.background = null;
        MenuScreen2.frame = null;
        MenuScreen2.menuTable = null;
    }
}
