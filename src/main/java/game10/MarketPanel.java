/*
 * Lazily created singleton dialog over Player2.pendingDrops, showing each entry's name, slot, info
 * bar and region. onSelect and onConfirm build popup menus. The state of the entry whose key
 * equals GameScene.emptyText.rosterList decides whether the code 3 and code 8 buttons appear.
 * onMove turns codes 3 and 7 to 10 into packets, a chat dialog or a stats popup, and passes other
 * codes to the superclass. Every 100 ticks onTick copies colours from matching scene entities onto
 * the list entries.
 */
package game10;

/**
 * Lists group members with their location, plus the group actions.
 */
public final class MarketPanel extends ListDialog {

    /**
     * Code 3 sends the selected entry's key; codes 7 and 8 send the rosterList key with sub-codes
     * 2 and 3.
     */
    private MenuItem2 buyButton = new MenuItem2(GameTexts.kickFromGroupLabel, 3, 0, this);
    private MenuItem2 sellButton = new MenuItem2(GameTexts.leaveGroupLabel + " " +
            GameTexts.groupLabel, 7, 0, this);
    private MenuItem2 goButton = new MenuItem2(GameTexts.cancelLabel + " " +
            GameTexts.groupLabel, 8, 0, this);
    private MenuItem2 viewButton = new MenuItem2(GameTexts.chatTalkLabel + " " +
            GameTexts.groupLabel, 9, 0, this);
    private MenuItem2 cancelButton = new MenuItem2(GameTexts.groupInnerPointsLabel, 10, 0, this);

    public static MarketPanel instance;

    /**
     * Builds the instance over Player2.pendingDrops on first use; after clears() the next call
     * builds a new one.
     */
    public static MarketPanel getInstance() {
        if (instance == null) {
            return instance = new MarketPanel(Player2.pendingDrops);
        }
        return instance;
    }

    private MarketPanel(ObjectList items) {
        // Kind -1 with a 180 by 180 frame; the inherited input, help and back buttons fill the
        // panel's named slots.
        super((byte) -1, items, GameTexts.groupInfoLabel, 180, 180);
        pvpIcons = inputField;
        helpSlot = helpButton;
        pvpBars = backButton;
    }

    @Override
    public void onActivated() {
        // Touch input puts focus back on the first button each time the panel is activated.
        if (GameCanvas.isTouchAllowed()) focusIndex = 0;
        layoutItemsAt(0, buttons);
    }

    @Override
    public void onMove(int code, int value) {
        // Only unhandled codes reach super.onMove here.
        switch (code) {
            case 3:
                // Kicking needs a selected entry; without one code 3 does nothing.
                if (selected != null) {
                    PacketSender.getInstance().sendByteShortConditional((byte) 2,
                            (short) selected.key);
                }
                break;
            case 7:
                PacketSender.getInstance().sendByteShortConditional((byte) 2,
                        GameScene.emptyText.rosterList);
                break;
            case 8:
                PacketSender.getInstance().sendByteShortConditional((byte) 3,
                        GameScene.emptyText.rosterList);
                break;
            case 9: {
                GameCanvas.hudScreen.openDialog(GameTexts.groupLabel, "", "",
                        (byte) 0, true);
                // Opens the group dialog and shows this same singleton inside it.
                GameCanvas.hudScreen.showPanel(MarketPanel.getInstance());
                break;
            }
            case 10: {
                PopupDialog c = new PopupDialog();
                c.openStats(GameScene.emptyText.stats);
                GameCanvas.setOverlay(c);
                break;
            }
            default:
                super.onMove(code, value);
                break;
        }
    }

    @Override
    public void onSelect() {
        if (items.size() == 0) return;
        selected = (SocialEntry) items.get(selectedRow);
        // The entry keyed by rosterList gets no popup. state defaults to 1 when that key is not in
        // the list, so buyButton is then offered.
        if (selected != null && selected.key != GameScene.emptyText.rosterList) {
            ObjectList c = new ObjectList();
            SocialEntry entry = SocialEntry.findByKey(GameScene.emptyText.rosterList,
                    Player2.pendingDrops);
            byte state = 1;
            if (entry != null) state = entry.state;
            c.add(selectButton);
            c.add(actionButton);
            c.add(extraButton);
            if (state == 1) c.add(buyButton);
            GameCanvas.menuOverlay.showPopup(c, 2, selected.name);
        }
    }

    @Override
    public void onConfirm() {
        if (items.size() == 0) return;
        selected = (SocialEntry) items.get(selectedRow);
        if (selected != null) {
            ObjectList c;
            (c = new ObjectList()).add(sellButton);
            c.add(viewButton);
            c.add(cancelButton);
            SocialEntry entry = SocialEntry.findByKey(GameScene.emptyText.rosterList,
                    Player2.pendingDrops);
            byte state = 1;
            if (entry != null) state = entry.state;
            if (state == 1) {
                c.add(goButton);
                if (!GameCanvas.touchEnabled) c.add(buyButton);
            }
            if (!GameCanvas.touchEnabled) {
                c.add(selectButton);
                c.add(actionButton);
                c.add(extraButton);
            }
            GameCanvas.menuOverlay.showPopup(c, 2, selected.name);
        }
    }

    @Override
    public void drawEntry(ScreenGraphics g, SocialEntry entry, int x, int y, int index, int w) {
        String label = entry.name;
        // A slot of 0 or more is appended, giving "Name - 2".
        if (entry.slot >= 0) label = label + " - " + entry.slot;
        // The first row's name is drawn with a shadow and the rest in the small font.
        if (index == 0) {
            BoardPainter.drawShadowTextDefault(g, label, x, y);
        } else {
            Fonts.smallFont.drawText(g, label, x, y, 0);
        }
        BattleView.drawInfoBar(g, (byte) 1, entry.x, entry.y,
                x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
        // The region line sits 19 pixels down and holds the region name, zone label and the value
        // incrementByte returns for the entry's levelType.
        Fonts.FontRenderer.drawText(g, MapRegion.getName(entry.levelId) + " " +
                        GameTexts.zoneLabel + " " +
                        MapRegion.incrementByte((byte) entry.levelType),
                x + padding, y + 19, 0);
    }

    @Override
    public void onTick() {
        super.onTick();
        // Runs every 100th tick and checks each entity against each entry, so its cost grows with
        // both counts.
        if (GameCanvas.tickCounter % 100 == 0) {
            for (int i = 0; i < GameScene.entities.size(); i++) {
                Player3 c = (Player3) GameScene.entities.get(i);
                for (int index = 0; index < Player2.pendingDrops.size(); index++) {
                    SocialEntry entry;
                    // Only entities of kind 0 whose id equals an entry's key update that entry's
                    // colour.
                    if ((entry = (SocialEntry) Player2.pendingDrops.get(index)).key ==
                            c.id && c.kind == 0) {
                        entry.setRgb(c.red, c.green, c.blue);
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
        IntList.addValue(63);
        init();
    }

    public static void clears() {
        instance = null;
    }
}
