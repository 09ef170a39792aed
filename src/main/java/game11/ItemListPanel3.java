/*
 * Shows the group member list from Hero2.socialList as a lazily created singleton, with name, stat
 * box and map location per row. onSelect opens a per-member menu and onConfirm a group-wide one.
 * Menu contents depend on the local player's own listType (1 when the player is not in the list)
 * and on whether pointer events exist. onClick sends group commands through CommandSender or opens
 * other panels for the menu actions, passing other ids to the superclass. onUpdate copies
 * coordinates from visible actors into matching entries every 100 frames.
 */
package game11;

public final class ItemListPanel3
        extends SelectionDialog {

    /**
     * Action ids 3 and 7 to 10 are dispatched in onClick; the labels, not the field names, show
     * each button's role.
     */
    private Button upgradeButton = new Button(GameText.kickFromGroupLabel, 3, 0, this);
    private Button buildButton = new Button(GameText.leaveLabel + " " + GameText.groupLabel, 7, 0, this);
    private Button sellButton = new Button(GameText.cancelLabel + " " + GameText.groupLabel, 8, 0, this);
    private Button repairButton = new Button(GameText.chatTalkLabel + " " + GameText.groupLabel, 9, 0, this);
    private Button closeButton4 = new Button(GameText.groupInternalPointsLabel, 10, 0, this);

    public static ItemListPanel3 instance;

    static {
        Static.regClass(120);
        cinitclone();
    }

    /**
     * Creates the panel on first use; after clears() the next call builds a fresh one.
     */
    public static ItemListPanel3 getInstance() {
        if (instance == null) {
            instance = new ItemListPanel3(Hero2.socialList);
        }

        return instance;
    }

    private ItemListPanel3(ObjectList list) {
        super((byte) -1, list, GameText.groupInfoLabel, 180, 180);
        this.bottomLeftButton = this.inputField;
        this.bottomRightButton = this.cancelButton;
        this.bottomCenterButton = this.confirmButton;
    }

    public final void onRefresh() {
        // With the touch UI, focus returns to the first row before the list is rebuilt.
        if ((MainCanvas.canShowTouchUi())) focusRow = 0;

        populate(0, widgets);
    }

    public final void onClick(int id, int param) {
        switch (id) {
            case 3:
                // Command 2 with the selected member's uid, narrowed to short; nothing is sent
                // when no entry is selected.
                if (selectedEntry != null) CommandSender.getInstance().sendByteShortConditional((byte) 2, (short) selectedEntry.uid);
                return;
            case 7:
                CommandSender.getInstance().sendByteShortConditional((byte) 2, GameScene.localPlayer.playerId);
                return;
            case 8:
                CommandSender.getInstance().sendByteShortConditional((byte) 3, GameScene.localPlayer.playerId);
                return;
            case 9:
                MainCanvas.background.showDialog(GameText.groupLabel, "", "", (byte) 0, true);
                // Opens a group dialog on the background screen and adds this singleton panel to
                // it.
                MainCanvas.background.addPanel(getInstance());
                return;
            case 10:
                MessagePanel2 panel;
                (panel = new MessagePanel2()).openList(GameScene.localPlayer.menuItems);
                MainCanvas.showPanel(panel);
                return;
        }

        super.onClick(id, param);
    }

    public final void onSelect() {
        if (entries.size() == 0) return;

        selectedEntry = (SocialEntry) entries.get(selectedRow);
        // No member menu is shown for the local player's own row.
        if ((selectedEntry == null) || (selectedEntry.uid == GameScene.localPlayer.playerId)) return;

        {
            byte listType = 1;
            ObjectList menu = new ObjectList();
            // Only listType 1 adds the action-3 button, sending command 2 for that member.
            SocialEntry ownEntry = SocialEntry.findById(GameScene.localPlayer.playerId, Hero2.socialList);
            if (ownEntry != null) {
                listType = ownEntry.listType;
            }
            menu.add(this.selectButton);
            menu.add(this.deleteButton);
            menu.add(this.backButton);
            if (listType == 1) {
                menu.add(this.upgradeButton);
            }
            MainCanvas.tutorialPanel.openMenu(menu, 2, this.selectedEntry.name);
        }
    }

    public final void onConfirm() {
        if (this.entries.size() == 0) {
            return;
        }
        this.selectedEntry = ((SocialEntry) this.entries.get(this.selectedRow));
        if (this.selectedEntry != null) {
            byte listType = 1;
            ObjectList menu;
            (menu = new ObjectList()).add(this.buildButton);
            menu.add(this.repairButton);
            menu.add(this.closeButton4);

            SocialEntry ownEntry = SocialEntry.findById(GameScene.localPlayer.playerId, Hero2.socialList);
            if (ownEntry != null) {
                listType = ownEntry.listType;
            }
            if (listType == 1) {
                menu.add(this.sellButton);
                if (!MainCanvas.hasPointerEvents) {
                    menu.add(this.upgradeButton);
                }
            }
            // Key devices lack the tap path to member menus, so the member actions are added here
            // too.
            if (!MainCanvas.hasPointerEvents) {
                menu.add(this.selectButton);
                menu.add(this.deleteButton);
                menu.add(this.backButton);
            }
            MainCanvas.tutorialPanel.openMenu(menu, 2, this.selectedEntry.name);
        }
    }

    public final void drawEntry(Painter painter, SocialEntry entry, int x, int y, int idx, int rowHeight) {
        String label;
        label = entry.name;
        // A non-negative posZ is appended, e.g. "Name - 12".
        if (entry.posZ >= 0) {
            label = label + " - " + entry.posZ;
        }
        // Row 0 uses InterfaceDrawer.drawText; later rows use the small font.
        if (idx == 0) {
            InterfaceDrawer.drawText(painter, label, x, y);
        } else {
            Fonts.smallFont.draw(painter, label, x, y, 0);
        }
        GameHud.paintStatBox(painter, (byte) 1, entry.posX, entry.posY, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
        Fonts.FontRenderer.draw(painter, MapRegion.getName(entry.world) + " " + GameText.zoneLabel + " " + MapRegion.nextByte((byte) entry.worldFlag), x + this.padding, y + 19, 0);
    }

    public final void onUpdate() {
        super.onUpdate();
        // Copy the positions of visible players into the group list every 100 frames
        if (MainCanvas.frameCounter % 100 == 0) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Actor actor = (Actor) GameScene.entities.get(i);
                for (int j = 0; j < Hero2.socialList.size(); j++) {
                    SocialEntry entry = (SocialEntry) Hero2.socialList.get(j);
                    // Only actors with actorType 0 are matched; every entry is checked against
                    // every actor.
                    if ((entry.uid == actor.playerId) && (actor.actorType == 0)) {
                        entry.setCoords(actor.baseLevel, actor.levelTarget, actor.level);
                    }
                }
            }
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        ClassInit.ensure(63);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

}
