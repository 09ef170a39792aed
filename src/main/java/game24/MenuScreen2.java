/*
 * A side panel that lists Widgets and shows the selected one. In state 0, keys 1 and 3 move
 * through the list and keys 0 or 2 enter state 1, which starts the current widget. In state 1,
 * input goes to that widget. The close button (id 0) leaves the screen from state 0 or in
 * backMode, and returns state 1 to 0. A static overlays list of Steering objects, filled by
 * addOverlay, is advanced in reset() and drawn in drawWidgets.
 */
package game24;

public final class MenuScreen2
extends MenuScreen {
    public ObjectList items = new ObjectList((byte)0);
    public Widget currentItem = null;
    private ActionButton closeButton;
    public byte state = 0;
    private byte layoutMode;
    public int selectedIndex = 0;
    /**
     * Set from outside; the next reset() clears it and calls currentItem.onOpen() once.
     */
    public static boolean refreshPending;
    public boolean redrawNeeded = false;
    public int originX = 0;
    /**
     * Shared by every instance. Null, reached and blocked entries are skipped when drawing and
     * advancing.
     */
    private static ObjectList overlays;

    public MenuScreen2(int n2) {
        this.originX = n2;
        this.layoutMode = 0;
        this.closeButton = new ActionButton(GameTexts.closeLabel, 0, this);
        n2 = this.originX;
        // E.g. panelWidth 120 and originX 0 give 98 / 2 + 22 - 90 / 2 = 26, and adding 90 puts the
        // button at x 116.
        n2 = (Widget.panelWidth - 22) / 2 + (n2 + 22) - Widget.panelWidth / 4 * 3 / 2;
        n2 += Widget.panelWidth / 4 * 3;
        // The close button is given a position only in backMode, the only mode in which
        // drawWidgets draws it.
        if (Game.backMode) {
            this.closeButton.setLabel(n2, Widget.panelTop + 7 + 8, Widget.skinLeft, "");
        }
        this.rightWidget = this.closeButton;
        this.defaultWidget = this.closeButton;
    }

    /**
     * selectCurrent reads items at selectedIndex, so the list must be set before opening. In
     * backMode the screen opens straight into state 1 with the current widget started; otherwise
     * it opens in state 0 and the left soft key comes from the widget's createView.
     */
    public final void openFrom(MenuScreen menuScreen) {
        if (!Game.backMode) {
            this.state = 0;
            this.selectCurrent();
            this.resetFocus();
        } else {
            this.state = 1;
            this.selectCurrent();
            this.currentItem.start();
        }
        super.openFrom(menuScreen);
    }

    public final void setMode() {
        Game.pendingState = 2;
    }

    public final void reset(int n2, int n3) {
        switch (n2) {
            case 0: {
                if (Game.backMode) {
                    this.parent.openFrom(this.parent.parent);
                    // When GameScene.currentMode is 16, message (16, 1) is also queued.
                    if (GameScene.currentMode == 16) {
                        GameScene.queueMessage(16, 1);
                        return;
                    }
                    break;
                }
                if (this.state == 0) {
                    this.parent.openFrom(this.parent.parent);
                    break;
                }
                // Leaving state 1 only returns to the list; the next reset() switches the close
                // label back.
                if (this.state != 1) break;
                this.state = 0;
                break;
            }
        }
    }

    public final void setItems(ObjectList objectList) {
        this.items = objectList;
        // The first item is chosen only when nothing is current yet, so a later list keeps the old
        // currentItem and selectedIndex.
        if (this.currentItem == null && this.items.size() > 0) {
            this.currentItem = (Widget)this.items.get(0);
            this.selectedIndex = 0;
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        if (this.parent != null) {
            this.parent.drawWidgets(painter);
        }
        Game.drawBackground(painter);
        Widget.drawPanel(painter, this.originX, this.redrawNeeded, (byte)0);
        Widget.drawPlayerList(painter, this.originX, this.items, this.selectedIndex);
        MapScreen.renderBadge(painter, -MapScreen.sideBarWidth + 8, 0);
        super.drawWidgets(painter);
        if (this.currentItem != null) {
            this.currentItem.drawWidgets(painter);
            // The close button is drawn here only for widgets of kind 2 in backMode.
            if (this.currentItem.kind == 2 && Game.backMode) {
                this.closeButton.drawAt(painter, this.closeButton.posX, this.closeButton.posY);
            }
        }
        int n2 = 0;
        while (n2 < overlays.size()) {
            Steering steering;
            if ((steering = (Steering)overlays.get(n2)) != null && !steering.reached && !steering.blocked) {
                steering.draw(painter);
            }
            ++n2;
        }
    }

    public final void reset() {
        // blinkTick rises by one each tick and is zeroed in activateSlot when the selection
        // changes.
        ++Widget.blinkTick;
        if (this.parent != null) {
            this.parent.reset();
        }
        if (!Game.backMode) {
            if (this.state == 0) {
                // Labels are compared by reference and replaced only when different.
                if (this.closeButton.label != GameTexts.closeLabel) {
                    this.closeButton.label = GameTexts.closeLabel;
                }
            } else if (this.state == 1 && this.closeButton.label != GameTexts.backLabel) {
                this.closeButton.label = GameTexts.backLabel;
            }
        }
        if (this.currentItem != null) {
            this.currentItem.reset();
            if (refreshPending) {
                refreshPending = false;
                this.currentItem.onOpen();
            }
        }
        int n2 = 0;
        while (n2 < overlays.size()) {
            Steering steering;
            if ((steering = (Steering)overlays.get(n2)) != null && !steering.reached && !steering.blocked) {
                steering.advance();
            }
            ++n2;
        }
    }

    @Override
    public final void activateSlot() {
        if (this.state == 0) {
            int n2 = this.selectedIndex;
            if (Game.wasPressed(1)) {
                --this.selectedIndex;
                Game.consumeKey(1);
            } else if (Game.wasPressed(3)) {
                ++this.selectedIndex;
                Game.consumeKey(3);
            }
            // Keys 0 and 2 are both consumed, whichever was pressed.
            if (Game.wasPressed(0) || Game.wasPressed(2)) {
                this.state = 1;
                this.currentItem.start();
                Game.consumeKey(0);
                Game.consumeKey(2);
            }
            // A changed index is clamped by items.size() - 1 with the wrap flag true. The new
            // widget is selected, soft keys rebuilt, and the widget restarted; this also runs when
            // the same press changed the state.
            if (n2 != this.selectedIndex) {
                Widget.blinkTick = 0;
                this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, this.items.size() - 1, true);
                this.selectCurrent();
                this.resetFocus();
                this.currentItem.start();
            }
        } else {
            if (this.currentItem != null) {
                this.currentItem.activateSlot();
            }
            // If the state is 0 once the widget has handled input, the soft keys are rebuilt for
            // list browsing.
            if (this.state == 0) {
                this.resetFocus();
            }
        }
        super.activateSlot();
        this.updateScroll();
    }

    @Override
    public final void drawArrows() {
        int n2;
        // The hit area is one row-height wide column at originX + 22. If the rows would overflow
        // the panel they are centred on it. E.g. rowHeight 20, panelTop 10, panelHeight 100 and 6
        // items: 36 + 120 = 156 > 110, so the top becomes 10 + 50 - 60 = 0.
        int n3 = this.originX + 22 - Widget.rowHeight / 2;
        int n4 = n2 = Widget.panelTop + 36 - Widget.rowHeight / 2;
        if (n2 + Widget.rowHeight * this.items.size() > Widget.panelTop + Widget.panelHeight) {
            n4 = Widget.panelTop + Widget.panelHeight / 2 - Widget.rowHeight * this.items.size() / 2;
        }
        if (Game.isPointerInRect(n3, n4, Widget.rowHeight, Widget.rowHeight * this.items.size())) {
            n3 = (Game.pointerY - n4) / Widget.rowHeight;
            n2 = this.items.size();
            if (n3 >= 0 && n3 < n2) {
                // The press is cleared so super.drawArrows() doesn't handle it again.
                Game.pointerPressed = false;
                if (n3 != this.selectedIndex) {
                    this.selectedIndex = n3;
                    this.selectCurrent();
                    this.currentItem.start();
                }
                if (!MenuScreen.hasActiveFlag()) {
                    MenuScreen.setActiveValue((byte)1);
                }
            }
        }
        if (this.currentItem != null) {
            this.currentItem.drawArrows();
        }
        super.drawArrows();
    }

    public final void selectCurrent() {
        this.currentItem = (Widget)this.items.get(this.selectedIndex);
    }

    private void resetFocus() {
        this.leftWidget = null;
        this.centerWidget = null;
        this.rightWidget = this.closeButton;
        if (this.currentItem != null) {
            this.leftWidget = this.currentItem.createView();
        }
    }

    public static void addOverlay(String string, int n2, int n3, SpriteSheet spriteSheet, int n4) {
        // The 10 is passed unchanged to every FallingItem.
        FallingItem fallingItem = new FallingItem(string, n2, n3, 10, spriteSheet, n4);
        // When findFreeSlot returns the list size, the item is appended; otherwise it overwrites
        // that index.
        if ((n2 = GameScene.findFreeSlot(overlays)) == overlays.size()) {
            overlays.add(fallingItem);
            return;
        }
        overlays.set(fallingItem, n2);
    }

    public final void setGroupItems(byte by, ObjectList objectList) {
        // by is bounds-checked against the list size but matched against each widget's
        // selectedIndex; only the first match is updated.
        if (by < 0 || by >= this.items.size()) {
            return;
        }
        int n2 = 0;
        while (n2 < this.items.size()) {
            Widget widget;
            if ((widget = (Widget)this.items.get(n2)).selectedIndex == by) {
                widget.onItemsChanged(objectList);
                return;
            }
            ++n2;
        }
    }

    public static void clears() {
        // overlays is read by drawWidgets, reset() and addOverlay, so resetStatics must run again
        // before any of them is used.
        refreshPending = false;
        overlays = null;
    }

    static {
        Static.regClass(106);
        MenuScreen2.cinitclone();
    }

    public static void resetStatics() {
        refreshPending = false;
        // Gives the overlays list a fresh empty start.
        overlays = new ObjectList((byte)0);
    }

    public static void cinitclone() {
        IntegerRegistry.register(38);
        MenuScreen2.resetStatics();
    }
}
