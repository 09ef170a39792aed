/*
 * Shows the shared HeroUnit.upgrades list as a group roster, with one window kept in a static
 * instance. Each row shows a name, a bar from startIndex to endIndex and a zone line, and onReset
 * refreshes the entries from matching actors every 100 ticks. The row and confirm menus offer
 * member actions; kick and cancel are offered only when the local player's own entry has kind 1 or
 * is absent. Chosen actions arrive in onDrag, which sends group requests or opens chat or stats.
 */
package game18;

public final class MarketWindow extends ListDialog {
    private Button buyButton;
    private Button sellAllButton;
    private Button sellButton;
    private Button upgradeButton;
    private Button shopButton;
    public static MarketWindow instance;

    /**
     * Creates the window on first use over HeroUnit.upgrades; later calls return the same object
     * until clears resets it.
     */
    public static MarketWindow getInstance() {
        if (instance == null) {
            instance = new MarketWindow(HeroUnit.upgrades);
            return instance;
        }
        return instance;
    }

    private MarketWindow(ObjectList list) {
        super((byte) -1, list, UiText.groupInfoLabel, 180, 180);
        // The buttons use codes 3, 7, 8, 9 and 10, the ones onDrag handles, with labels for kick,
        // leave, cancel, chat and group points.
        this.buyButton = new Button(UiText.kickFromGroupLabel, 3, 0, this);
        this.sellAllButton = new Button(UiText.leaveLabel + " " + UiText.groupLabel, 7, 0, this);
        this.sellButton = new Button(UiText.cancelLabel + " " + UiText.groupLabel, 8, 0, this);
        this.upgradeButton = new Button(UiText.chatTabLabel + " " + UiText.groupLabel, 9, 0, this);
        this.shopButton = new Button(UiText.groupInnerPointsLabel, 10, 0, this);

        this.lowerWidget = this.closeButton;
        this.topWidget = this.defaultButton;
        this.lowerAltWidget = this.okButton;
    }

    public final void onLayout() {
        // Keyboard devices start with focus on the first control.
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
        }

        layoutButtons(0, this.controls);
    }

    public final void onDrag(int action, int arg) {
        switch (action) {
            // Each handled action returns without reaching ListDialog; kick sends request type 2
            // with the selected member's id, leave sends type 2 with the player's own id, and case
            // 8 sends type 3 with the own id.
            case 3: { // kick
                if (this.selectedItem != null) {
                    OutgoingPackets.getInstance().sendByteShortIfType((byte) 2, (short) this.selectedItem.id);
                }
                return;
            }
            case 9: { // chatPanel
                MainCanvas.chatPanel.addMessage(UiText.groupLabel, "", "", (byte) 0, true);
                // The chat panel opens on top of this window.
                MainCanvas.chatPanel.openFrom(getInstance());
                return;
            }
            case 7: { // leave
                OutgoingPackets.getInstance().sendByteShortIfType((byte) 2, GameScene.localPlayer.id);
                return;
            }
            case 8: { // disband
                OutgoingPackets.getInstance().sendByteShortIfType((byte) 3, GameScene.localPlayer.id);
                return;
            }
            case 10: { // stats
                DialogPanel ts = new DialogPanel();
                ts.showStats(GameScene.localPlayer.displayItem);
                MainCanvas.setScreen(ts);
                return;
            }
        }
        super.onDrag(action, arg);
    }

    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
        if (this.selectedItem != null && this.selectedItem.id != GameScene.localPlayer.id) {
            ObjectList tolist = new ObjectList();

            // A missing own entry counts as kind 1, so kick is offered in that case too.
            MessageEntry di = MessageEntry.findById(GameScene.localPlayer.id, HeroUnit.upgrades);
            byte lk = 1;
            if (di != null) {
                lk = di.kind;
            }
            tolist.add(this.detailButton);
            tolist.add(this.deleteButton);
            tolist.add(this.renameButton);
            if (lk == 1) {
                tolist.add(this.buyButton);
            }

            MainCanvas.secondaryListMenu.openMenu(tolist, 2, this.selectedItem.name);
        }
    }

    public final void onConfirm() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedItem = (MessageEntry) this.items.get(this.selectedRow);
        if (this.selectedItem != null) {
            ObjectList tolist = new ObjectList();
            tolist.add(this.sellAllButton);

            tolist.add(this.upgradeButton);
            tolist.add(this.shopButton);

            MessageEntry di = MessageEntry.findById(GameScene.localPlayer.id, HeroUnit.upgrades);
            byte lk = 1;
            if (di != null) {
                lk = di.kind;
            }
            if (lk == 1) {
                tolist.add(this.sellButton);
                if (!MainCanvas.hasPointerEvents) {
                    tolist.add(this.buyButton);
                }
            }

            // Keyboard devices get the row actions here as well, since they have no tap menu.
            if (!MainCanvas.hasPointerEvents) {
                tolist.add(this.detailButton);
                tolist.add(this.deleteButton);
                tolist.add(this.renameButton);
            }

            MainCanvas.secondaryListMenu.openMenu(tolist, 2, this.selectedItem.name);
        }
    }

    public final void paintRow(Canvas2D device, MessageEntry di, int startx, int starty, int elx4, int num) {
        String tname = di.name;

        // A non-negative selectedIndex is appended, so a member named A with 2 shows as A - 2.
        if (di.selectedIndex >= 0) {
            tname = tname + " - " + di.selectedIndex;
        }

        // Row 0 is drawn in the label style and other rows in the small font.
        if (elx4 == 0) {
            PanelRenderer.drawLabel(device, tname, startx, starty);
        } else {
            Fonts.smallFont.drawText(device, tname, startx, starty, 0);
        }

        MapScreen.drawItemBar(device, (byte) 1, di.startIndex, di.endIndex, startx, starty + 12, 0, 6, 66, -1, false, 0, false, 0);

        Fonts.FontRenderer.drawText(device, TileMap.getName(di.level) + " " + UiText.zoneLabel + " " + TileMap.plusOne((byte) di.rank), startx + this.rowMargin, starty + 19, 0);
    }

    public final void onReset() {
        super.onReset();

        // Every 100th tick, each actor of kind 0 copies its hp, mp and level into the entry with
        // the same id, checking every entity against every entry.
        if (MainCanvas.tickCounter % 100 == 0) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor ci = (Actor) GameScene.entities.get(i);

                for (int k = 0; k < HeroUnit.upgrades.size(); k++) {
                    MessageEntry pdi = (MessageEntry) HeroUnit.upgrades.get(k);
                    if (pdi.id == ci.id && ci.kind == 0) {
                        pdi.setRange(ci.hp, ci.mp, ci.level);
                    }
                }
            }
        }
    }

    public static void init() {
    }

    static {
        Static.regClass(120);
        cinitclone();
    }

    public static void cinitclone() {
        Class229.add(63);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
