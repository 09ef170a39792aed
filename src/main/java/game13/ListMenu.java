/*
 * Runs a menu of CardPanel items next to a close/back widget. A keyboard user first moves through
 * the list (phase 0) and then passes input to the selected panel (phase 1); pointer users tap rows
 * directly. Each frame, reset steps the screen underneath, the selected panel and a static list of
 * overlays, and drawPanel paints the same layers plus the hand list. linkPrevious relies on
 * setItems having supplied items, since syncSelection reads items at selectedIndex. addOverlay and
 * needsRefresh let other code add overlays or request one onPrepare of the selected panel.
 */
package game13;

public final class ListMenu extends Screen {
    public ObjectList items = new ObjectList((byte) 0);
    /**
     * The item at selectedIndex, kept in step by syncSelection.
     */
    public CardPanel selected = null;
    private Widget title;
    public byte phase = 0;  /* 0 = select menu item, 1 = cursor in menu */
    private byte layoutMode;
    public int selectedIndex = 0;
    public boolean highlight = false;
    public int baseY = 0;
    /**
     * Consumed once by reset, which then calls selected.onPrepare().
     */
    public static boolean needsRefresh;
    /**
     * Shared by every ListMenu. Entries that are null, hit or done are skipped when drawing and
     * ticking, but never removed.
     */
    private static ObjectList overlays;

    // registers the class and sets up its static state
    static {
        Static.regClass(106);
        cinitclone();
    }

    public static void initStatics() {
        needsRefresh = false;
        overlays = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        ClassInit.enter(38);
        initStatics();
    }

    public ListMenu(int baseY0) {
        this.baseY = baseY0;
        this.layoutMode = 0;

        this.title = new Widget(GameStrings.close, 0, this);

        // With panelWidth8 88, this is baseY + 22 + 33 - 33 + 66 = baseY + 88. The widget is
        // positioned only for pointer input.
        int btnX = this.baseY + 22 + (CardPanel.panelWidth8 - 22) / 2 - CardPanel.panelWidth8 / 4 * 3 / 2 + CardPanel.panelWidth8 / 4 * 3;
        if (GameScreen3.hasPointerEvents) {
            this.title.configure(btnX, CardPanel.panelTop + 7 + 8, CardPanel.smallSprite, "");
        }

        // The title widget doubles as fireImages and pvpIcons on the base screen.
        this.fireImages = this.title;
        this.pvpIcons = this.title;
    }

    @Override
    public final void linkPrevious(Screen prev) {
        // Keyboard users start in list selection; pointer users go straight into the selected
        // panel, which is started at once.
        if (!GameScreen3.hasPointerEvents) {
            this.phase = 0;  /* close button selected */
            this.syncSelection();
            this.resetLayout();
        } else {
            this.phase = 1;
            this.syncSelection();
            this.selected.startBattle();
        }

        super.linkPrevious(prev);
    }

    @Override
    public final void setModeTwo() {
        GameScreen3.scrollOffset = 2;
    }

    /**
     * Only id 0, the title widget, is handled. With a pointer it always re-links the previous
     * screen to its own previous, and adds hazard 16 when that menu is pending. With keys, phase 0
     * leaves and phase 1 steps back to list selection, matching the close and back texts that
     * reset sets.
     */
    @Override
    public final void onDrag(int touchY, int direction) {
        switch (touchY) {
            case 0:
                if (GameScreen3.hasPointerEvents) {
                    this.previous.linkPrevious(this.previous.previous);
                    if (GameWorld.pendingMenu == 16) {
                        GameWorld.addHazard(16, 1);
                    }
                } else {
                    if (this.phase == 0) {
                        this.previous.linkPrevious(this.previous.previous);
                        return;
                    }

                    if (this.phase == 1) {
                        this.phase = 0;
                    }
                }
            default:
        }
    }

    /**
     * Picks the first item only when nothing is selected yet. A later call keeps the current
     * selected panel and selectedIndex.
     */
    public final void setItems(ObjectList items) {
        this.items = items;
        if (this.selected == null && this.items.size() > 0) {
            this.selected = (CardPanel) this.items.get(0);
            this.selectedIndex = 0;
        }

    }

    @Override
    public final void drawPanel(GfxContext g) {
        if (this.previous != null) {
            this.previous.drawPanel(g);
        }

        GameScreen3.setupViewport(g);

        CardPanel.drawPanel(g, this.baseY, this.highlight, (byte) 0);
        CardPanel.drawHand(g, this.baseY, this.items, this.selectedIndex);

        BattleScreen.drawTopButton(g, -BattleScreen.topBarWidth + 8, 0);

        super.drawPanel(g);
        if (this.selected != null) {
            this.selected.drawPanel(g);
            // The title widget is drawn only for kind 2 panels with pointer input.
            if ((this.selected.kind == 2) && GameScreen3.hasPointerEvents) {
                this.title.render(g, this.title.posX, this.title.posY);
            }
        }

        for (int i = 0; i < overlays.size(); ++i) {
            Seeker s;
            if ((s = (Seeker) overlays.get(i)) != null && (!s.hit) && (!s.done)) {
                s.draw(g);
            }
        }

    }

    @Override
    public final void reset() {
        // Counts frames; activateSlot sets it back to 0 when the selection changes.
        ++CardPanel.blinkTimer;
        if (this.previous != null) {
            this.previous.reset();
        }

        if (!GameScreen3.hasPointerEvents) {
            if (this.phase == 0) {
                // Texts are compared by reference and assigned only when they differ.
                if (this.title.text != GameStrings.close) {
                    this.title.text = GameStrings.close;
                }
            } else if ((this.phase == 1) &&
                    (this.title.text != GameStrings.back)) {
                this.title.text = GameStrings.back;
            }
        }

        if (this.selected != null) {
            this.selected.reset();
            if (needsRefresh) {
                needsRefresh = false;
                this.selected.onPrepare();
            }
        }

        Seeker s;
        for (int i = 0; i < overlays.size(); ++i) {
            if ((s = (Seeker) overlays.get(i)) != null && (!s.hit) && (!s.done)) {
                s.tick();
            }
        }

    }

    @Override
    public final void activateSlot() {
        int old;
        // Keys 1 and 3 step the list; key 0 or 2 passes control to the selected panel. The change
        // check uses the unclamped index, so the clamp, resync, layout reset and start run only
        // after a step.
        if (this.phase == 0) {
            old = this.selectedIndex;
            if (GameScreen3.isMoveKeyHeld(1)) {
                --this.selectedIndex;
                GameScreen3.clearMoveKeys(1);
            } else if (GameScreen3.isMoveKeyHeld(3)) {
                ++this.selectedIndex;
                GameScreen3.clearMoveKeys(3);
            }

            if ((GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2))) {
                this.phase = 1;
                this.selected.startBattle();
                GameScreen3.clearMoveKeys(0);
                GameScreen3.clearMoveKeys(2);
            }

            if (old != this.selectedIndex) {
                CardPanel.blinkTimer = 0;
                this.selectedIndex = PanelPainter.clampIndex(this.selectedIndex, this.items.size() - 1, true);
                this.syncSelection();
                this.resetLayout();
                this.selected.startBattle();
            }
        } else {
            if (this.selected != null) {
                this.selected.activateSlot();
            }

            // Checked after the delegated input, so a return to phase 0 restores this menu's own
            // layout.
            if (this.phase == 0) {
                this.resetLayout();
            }
        }

        super.activateSlot();
        this.updateInputState();
    }

    @Override
    public final void drawSlotIcons() {
        // The tap area is a column one rowHeight wide. If the rows would overflow panelHeight7,
        // they are centred on the panel instead. With rowHeight 40, cardY 100 and pointerY 185,
        // the tapped row is (185 - 100) / 40 = 2.
        int cardX = this.baseY + 0x16 - CardPanel.rowHeight / 2;
        int cardY = CardPanel.panelTop + 0x24 - CardPanel.rowHeight / 2;
        if (cardY + (this.items.size() * CardPanel.rowHeight) > CardPanel.panelTop + CardPanel.panelHeight7) {
            cardY = CardPanel.panelTop + CardPanel.panelHeight7 / 2 - this.items.size() * CardPanel.rowHeight / 2;
        }

        if (GameScreen3.isTappedIn(cardX, cardY, CardPanel.rowHeight, CardPanel.rowHeight * this.items.size())) {
            int idx = (GameScreen3.pointerY - cardY) / CardPanel.rowHeight;
            int size = this.items.size();
            if (idx >= 0 && idx < size) {
                // Clearing pointerTap consumes the tap.
                GameScreen3.pointerTap = false;
                if (idx != this.selectedIndex) {
                    this.selectedIndex = idx;
                    this.syncSelection();
                    this.selected.startBattle();
                }

                if (!Screen.isFlagged()) {
                    Screen.setStateByte((byte) 1);
                }
            }
        }

        if (this.selected != null) {
            this.selected.drawSlotIcons();
        }

        super.drawSlotIcons();
    }

    public final void syncSelection() {
        this.selected = (CardPanel) this.items.get(this.selectedIndex);
    }

    /**
     * Sets the base screen's image slots: moveImages from the selected panel's sub-screen,
     * otherImages cleared, and fireImages back to the title.
     */
    private void resetLayout() {
        this.moveImages = null;
        this.otherImages = null;
        this.fireImages = this.title;
        if (this.selected != null) {
            this.moveImages = this.selected.getSubScreen();
        }

    }

    public static void addOverlay(String text, int imgX, int imgY, Animation image, int type) {
        ItemSprite obj = new ItemSprite(text, imgX, imgY, 0xa, image, type);
        int insertAt;
        // Inserts at the index GameWorld.firstBlockedIndex returns, appending when that equals the
        // size.
        if ((insertAt = GameWorld.firstBlockedIndex(overlays)) == overlays.size()) {
            overlays.add(obj);
        } else {
            overlays.add(obj, insertAt);
        }

    }

    public final void updateItem(byte cardIndex, ObjectList cards) {
        // cardIndex is range-checked against the list size but matched against each panel's own
        // selectedIndex. Only the first match receives the cards.
        if (cardIndex >= 0 && cardIndex < this.items.size()) {
            for (int i = 0; i < this.items.size(); ++i) {
                CardPanel p;
                if ((p = (CardPanel) this.items.get(i)).selectedIndex == cardIndex) {
                    p.onCardsChanged(cards);
                    return;
                }
            }

        }
    }

    /**
     * Leaves overlays null, so drawPanel, reset and addOverlay need initStatics to run again
     * first.
     */
    public static void clears() {
        needsRefresh = false;
        overlays = null;
    }
}
