/*
 * Runs a menu of GameScreen entries listed down the left. The selected entry is held in current,
 * which is rendered, updated and fed input. mode 0 moves the selection through the list, and mode
 * 1 passes input to current; pointer devices start in mode 1. A shared static list of Unit bubbles
 * added through addChild is painted and moved every frame, whatever entry is shown. The cursor
 * button serves as Close or Back and is published through Screen's static fields. setEntries must
 * fill entries before enter, which reads the entry at selected.
 */
package game26;

public final class MenuPanel2
extends Screen {

    /**
     * This is the entry at index selected, or null until setEntries or loadCurrent sets it.
     */
    public GameScreen current;
    /**
     * 0 while choosing an entry; 1 while the chosen entry handles input.
     */
    public byte mode;
    public int selected;
    public boolean highlighted;
    public int originX;
    public ObjectList entries;
    /**
     * The bubble list is shared across instances. addChild reuses slots, and render and update
     * skip null, hidden or removed units.
     */
    private static ObjectList children;
    /**
     * When it is true, the next update clears it and calls onPause on current.
     */
    public static boolean refreshPending;
    private ActionButton cursor;
    private byte stage;

    static {
        Static.regClass(106);
        cinitclone();
    }

    public static void resetStatics() {
        refreshPending = false;
        children = new ObjectList((byte)0);
    }

    public static void cinitclone() {
        ClassInit.run(38);
        resetStatics();
    }

    public MenuPanel2(int n) {
        this.entries = new ObjectList((byte)0);
        this.selected = 0;
        this.current = null;
        this.highlighted = false;
        this.originX = 0;
        this.mode = 0;
        int[] order = new int[6];
        order[1] = 1;
        order[2] = 2;
        order[3] = 5;
        order[4] = 3;
        order[5] = 4;
        this.originX = n;
        this.stage = 0;
        this.cursor = new ActionButton(Strings.closeLabel, 0, this);
        // Cursor x is the right end of a block three quarters of the area wide, centered in the
        // space right of the 22 px list margin.
        int n2 = n + 22 + (GameScreen.areaWidth - 22) / 2 - GameScreen.areaWidth / 4 * 3 / 2 + GameScreen.areaWidth / 4 * 3;
        // Only pointer devices give the cursor a position here.
        if (PirateGame.hasPointerEvents) {
            this.cursor.setLayout(n2, GameScreen.areaY + 7 + 8, GameScreen.fontSmall, "");
        }
        Screen.fireImages = this.cursor;
        Screen.pvpIcons = this.cursor;
    }

    @Override
    public final void enter(Screen screen) {
        if (!PirateGame.hasPointerEvents) {
            this.mode = 0;
            this.loadCurrent();
            this.updateFocus();
        } else {
            this.mode = 1;
            this.loadCurrent();
            this.current.open();
        }
        super.enter(screen);
    }

    @Override
    public final void resetMode() {
        PirateGame.nextScreenMode = 2;
    }

    @Override
    public final void onRelease(int n, int n2) {
        // Without a pointer, button 0 closes the menu from list mode and only steps back to list
        // mode from entry mode, matching the Close/Back label set in update. With a pointer it
        // always closes, and also fires GameScene2 action 16 when index 16 is selected there.
        switch (n) {
            case 0: {
                if (PirateGame.hasPointerEvents) {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    if (GameScene2.selectedIndex != 16) break;
                    GameScene2.triggerAction(16, 1);
                    return;
                }
                if (this.mode == 0) {
                    this.previousScreen.enter(this.previousScreen.previousScreen);
                    return;
                }
                if (this.mode != 1) break;
                this.mode = 0;
            }
        }
    }

    /**
     * A non-null current is kept even if the new list does not contain it. Only when current is
     * null does the first entry become selected.
     */
    public final void setEntries(ObjectList objectList) {
        this.entries = objectList;
        if (this.current == null && this.entries.size() > 0) {
            this.current = (GameScreen)this.entries.get(0);
            this.selected = 0;
        }
    }

    @Override
    public final void render(GraphicsWrapper graphicsWrapper) {
        if (this.previousScreen != null) {
            this.previousScreen.render(graphicsWrapper);
        }
        PirateGame.translateGraphics(graphicsWrapper);
        // Layers are drawn in this order: menu frame, entry list, HUD, base screen, current entry,
        // cursor, then bubbles on top.
        GameScreen.drawMenu(graphicsWrapper, this.originX, this.highlighted, (byte)0);
        GameScreen.drawPlayerList(graphicsWrapper, this.originX, this.entries, this.selected);
        PlayScreen.drawHud(graphicsWrapper, -PlayScreen.hudWidth + 8, 0);
        super.render(graphicsWrapper);
        if (this.current != null) {
            this.current.render(graphicsWrapper);
            // The cursor is drawn only for pointer devices, and only when current's kind is 2.
            if (this.current.kind == 2 && PirateGame.hasPointerEvents) {
                this.cursor.draw(graphicsWrapper, this.cursor.x, this.cursor.y);
            }
        }
        int n2 = 0;
        while (n2 < children.size()) {
            Unit unit;
            if ((unit = (Unit)children.get(n2)) != null && !unit.hidden && !unit.removed) {
                unit.paint(graphicsWrapper);
            }
            ++n2;
        }
    }

    @Override
    public final void update() {
        // frameTick counts up every frame, and activateSelected resets it to 0 on a selection
        // change.
        GameScreen.frameTick++;
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
        if (!PirateGame.hasPointerEvents) {
            if (this.mode == 0) {
                // Labels are compared by reference, so the field is rewritten only when it holds a
                // different string object.
                if (this.cursor.label != Strings.closeLabel) {
                    this.cursor.label = Strings.closeLabel;
                }
            } else if (this.mode == 1 && this.cursor.label != Strings.backLabel) {
                this.cursor.label = Strings.backLabel;
            }
        }
        if (this.current != null) {
            this.current.update();
            if (MenuPanel2.refreshPending) {
                MenuPanel2.refreshPending = false;
                this.current.onPause();
            }
        }
        int n = 0;
        while (n < children.size()) {
            Unit unit;
            if ((unit = (Unit)children.get(n)) != null && !unit.hidden && !unit.removed) {
                unit.move();
            }
            ++n;
        }
    }

    @Override
    public final void activateSelected() {
        // In list mode, group 1 moves up and group 3 moves down, while group 0 or 2 enters the
        // current entry. Both can apply in one call: the old entry is opened, then the changed
        // selection loads and opens the new one, and mode stays 1.
        if (this.mode == 0) {
            int n = this.selected;
            if (PirateGame.isMoveGroupHeld(1)) {
                --this.selected;
                PirateGame.releaseMoveGroup(1);
            } else if (PirateGame.isMoveGroupHeld(3)) {
                ++this.selected;
                PirateGame.releaseMoveGroup(3);
            }
            if (PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2)) {
                this.mode = 1;
                this.current.open();
                PirateGame.releaseMoveGroup(0);
                PirateGame.releaseMoveGroup(2);
            }
            if (n != this.selected) {
                GameScreen.frameTick = 0;
                this.selected = InterfaceDrawer.clamp(this.selected, this.entries.size() - 1, true);
                this.loadCurrent();
                this.updateFocus();
                this.current.open();
            }
        } else {
            // Entry mode delegates to current. If mode is back to 0 afterwards, the overlay focus
            // is refreshed for the list.
            if (this.current != null) {
                this.current.activateSelected();
            }
            if (this.mode == 0) {
                this.updateFocus();
            }
        }
        super.activateSelected();
        this.clearInput();
    }

    @Override
    public final void updateHover() {
        // The hit area is one column rowHeight wide at the list's x, starting rowHeight / 2 above
        // the first row center at areaY + 36. If the rows would pass the bottom of the area, the
        // list is centered instead. With rowHeight 20, areaY 0, areaHeight 100 and 6 entries, the
        // top is 26 and the end 146, which exceeds 100, so the top becomes 50 - 60 = -10.
        int n = this.originX + 22 - GameScreen.rowHeight / 2;
        int n2 = GameScreen.areaY + 36 - GameScreen.rowHeight / 2;
        if (n2 + this.entries.size() * GameScreen.rowHeight > GameScreen.areaY + GameScreen.areaHeight) {
            n2 = GameScreen.areaY + GameScreen.areaHeight / 2 - this.entries.size() * GameScreen.rowHeight / 2;
        }
        if (PirateGame.isPointerHeldIn(n, n2, GameScreen.rowHeight, GameScreen.rowHeight * this.entries.size())) {
            // The row index is the pointer's offset from the list top divided by rowHeight. The
            // range check drops offsets that fall outside the list.
            int n3 = PirateGame.pointerY - n2;
            n3 /= GameScreen.rowHeight;
            int n4 = this.entries.size();
            if (n3 >= 0 && n3 < n4) {
                PirateGame.pointerReleased = false;
                if (n3 != this.selected) {
                    this.selected = n3;
                    this.loadCurrent();
                    this.current.open();
                }
                if (!Screen.hasFlagSet()) {
                    Screen.setSelectedIndex((byte)1);
                }
            }
        }
        if (this.current != null) {
            this.current.updateHover();
        }
        super.updateHover();
    }

    public final void loadCurrent() {
        this.current = (GameScreen)this.entries.get(this.selected);
    }

    /**
     * Clears both static image fields, points fireImages back at the cursor and sets moveImages to
     * the current entry's overlay when there is one.
     */
    private void updateFocus() {
        Screen.moveImages = null;
        Screen.otherImages = null;
        Screen.fireImages = this.cursor;
        if (this.current != null) {
            Screen.moveImages = this.current.getOverlay();
        }
    }

    /**
     * Builds a StatusBubble with a fixed 10 as its fourth argument. It is stored in the slot that
     * GameScene2.findEmptySlot reports, and appended when that slot equals the list size.
     */
    public static void addChild(String string, int n, int n2, Animation animation, int n3) {
        StatusBubble statusBubble = new StatusBubble(string, n, n2, 10, animation, n3);
        int n4 = GameScene2.findEmptySlot(children);
        if (n4 == children.size()) {
            children.add(statusBubble);
        } else {
            children.set(statusBubble, n4);
        }
    }

    /**
     * by is range-checked against the entry count, but the match is on each entry's selectedIndex
     * field, not on its position. Only the first matching entry receives the items.
     */
    public final void setItems(byte by, ObjectList objectList) {
        if (by >= 0 && by < this.entries.size()) {
            int n = 0;
            while (n < this.entries.size()) {
                GameScreen gameScreen;
                if ((gameScreen = (GameScreen)this.entries.get(n)).selectedIndex == by) {
                    gameScreen.setItems(objectList);
                    return;
                }
                ++n;
            }
        }
    }

    /**
     * Drops the shared bubble list; resetStatics builds a new empty one.
     */
    public static void clears() {
        MenuPanel2.refreshPending = false;
        children = null;
    }
}
