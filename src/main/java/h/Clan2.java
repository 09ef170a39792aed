/*
 * Shows the player's group as a single shared panel whose rows come from Player.shopItems. Tapping
 * another member opens a per-member options popup, and confirming opens group-wide options. Both
 * popups add the kick button only when the player's own entry has mode 1. onCommand turns the
 * button codes 3 and 7 to 10 into network messages or dialogs. Every 100 frames tick copies window
 * data from matching actors into the member items. clears drops the shared instance, so the next
 * getInstance builds a fresh panel.
 */
package h;

public final class Clan2 extends BasePanel2 {

    private Button backButton6;
    private Button filterButton;
    private Button sortButton;
    private Button searchButton;
    private Button tradeButton;
    
    public static Clan2 instance;

    /**
     * Creates the panel lazily on first use, and again after clears has set the instance to null.
     */
    public static Clan2 getInstance() {
        if (Clan2.instance == null) {
            return Clan2.instance = new Clan2(Player.shopItems);
        }
        return Clan2.instance;
    }

    private Clan2(ObjectList members) {
        // Every button below gets extra value 0 and routes its code back to this panel's
        // onCommand.
        super((byte) -1, members, Strings.GroupInfoTitle, 180, 180);
        backButton6 = new Button(Strings.KickFromGroupButton, 3, 0, this);
        filterButton = new Button(new StringBuffer(String.valueOf(Strings.LeaveButton)).append(" ").append(Strings.GroupTitle).toString(), 7, 0, this);
        sortButton = new Button(new StringBuffer(String.valueOf(Strings.CancelButton)).append(" ").append(Strings.GroupTitle).toString(), 8, 0, this);
        searchButton = new Button(new StringBuffer(String.valueOf(Strings.ConversationTab)).append(" ").append(Strings.GroupTitle).toString(), 9, 0, this);
        tradeButton = new Button(Strings.GroupInnatePointsLabel, 10, 0, this);
        // Rebinds the base class's key slots to its standard buttons.
        primaryKeyButton = primaryButton;
        backButton = exitButton;
        confirmKeyButton = confirmButton;
    }

    public void onCreate() {
        // On touch devices focus starts on the first button before the button row is laid out.
        if (GameState2.canUseTouch()) {
            focusIndex = 0;
        }
        layoutRowAt(0, buttons);
    }

    public void onCommand(int cmd, int param) {
        switch (cmd) {
            case 3: {
                if (selectedMember != null) {
                    // Code 3 sends message 2 with the selected member's key cast to a short, while
                    // code 7 sends the same message with the player's own id.
                    Network.getInstance().sendByteOptionalShort((byte) 2, (short) selectedMember.key);
                    break;
                }
                break;
            }
            case 7: {
                Network.getInstance().sendByteOptionalShort((byte) 2, GameState3.playerState.id);
                break;
            }
            case 8: {
                Network.getInstance().sendByteOptionalShort((byte) 3, GameState3.playerState.id);
                break;
            }
            case 9: {
                // Opens a dialog titled with the group name, then opens this same panel through
                // the world map.
                GameState2.worldMap.openDialog(Strings.GroupTitle, "", "", (byte) 0, true);
                GameState2.worldMap.openDialog(getInstance());
                break;
            }
            case 10: {
                Minimap stats = new Minimap();
                stats.showStats(GameState3.playerState.stats);
                GameState2.setActiveDialog(stats);
                break;
            }
            default: {
                super.onCommand(cmd, param);
                break;
            }
        }
    }

    public void onSelect() {
        if (members.size() == 0) {
            return;
        }
        selectedMember = (Item) members.get(selectedRow);
        // Nothing opens for an empty slot or for the player's own row.
        if (selectedMember != null && selectedMember.key != GameState3.playerState.id) {
            ObjectList op = new ObjectList();
            // only a member with mode 1 may kick others
            Item selF = Item.findByKey(GameState3.playerState.id, Player.shopItems);
            // If the player's own entry is not in the list, selfMode stays 1, so the kick option
            // is still offered.
            byte selfMode = 1;
            if (selF != null) {
                selfMode = selF.mode;
            }
            op.add(actionButton);
            op.add(cancelButton);
            op.add(deleteButton);
            if (selfMode == 1) {
                op.add(backButton6);
            }
            GameState2.tooltip.showOptions(op, (byte) 2, selectedMember.name);
        }
    }

    public void onConfirm() {
        if (members.size() == 0) {
            return;
        }
        selectedMember = (Item) members.get(selectedRow);
        if (selectedMember != null) {
            ObjectList op = new ObjectList();
            op.add(filterButton);
            op.add(searchButton);
            op.add(tradeButton);
            Item selF = Item.findByKey(GameState3.playerState.id, Player.shopItems);
            byte selfMode = 1;
            if (selF != null) {
                selfMode = selF.mode;
            }
            if (selfMode == 1) {
                op.add(sortButton);
                // Without pointer events this menu also carries the kick button and the three
                // per-member actions that onSelect would otherwise offer.
                if (!GameState2.hasPointerEvents) {
                    op.add(backButton6);
                }
            }
            if (!GameState2.hasPointerEvents) {
                op.add(actionButton);
                op.add(cancelButton);
                op.add(deleteButton);
            }
            GameState2.tooltip.showOptions(op, (byte) 2, selectedMember.name);
        }
    }

    public void drawMember(Graphics2 g, Item m, int x, int y, int i, int barWidth) {
        String info = m.name;
        // A non-negative slot is appended, so a member in slot 2 shows as "name - 2".
        if (m.slot >= 0) {
            info = new StringBuffer(String.valueOf(info)).append(" - ").append(m.slot).toString();
        }
        // Only the first row uses Draw.drawText; every other row uses the bold font.
        if (i == 0) {
            Draw.drawText(g, info, x, y);
        }
        else {
            Fonts.boldFont.drawText(g, info, x, y, 0);
        }
        // Draws a bar spanning the member's startTick to endTick, 12 pixels below the name.
        Hud.drawPlayerCard(g, (byte) 1, m.startTick, m.endTick, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
        Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Config.getName(m.sortKey))).append(" ").append(Strings.ZoneLabel).append(" ").append(Config.plusOne((byte) m.level)).toString(), x + rowPadding, y + 19, 0);
    }

    public void tick() {
        super.tick();
        // every 100 frames, refresh each member's data from its matching actor
        if (GameState2.frameCounter % 100 == 0) {
            for (int i = 0; i < GameState3.actors.size(); i++) {
                final Character2 chr = (Character2) GameState3.actors.get(i);
                for (int j = 0; j < Player.shopItems.size(); j++) {
                    final Item m;
                    // Only actors of type 0 whose id equals the member key update that member, and
                    // the check runs once per actor and member pair.
                    if ((m = (Item) Player.shopItems.get(j)).key == chr.id && chr.type == 0) {
                        m.setWindow(chr.windowStart, chr.windowEnd, chr.windowCount);
                    }
                }
            }
        }
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.addValue(63);
        initStatic();
    }

    public static void clears() {
        Clan2.instance = null;
    }

    static {
        // Registers the class when it loads, then runs the loader bookkeeping in cinitclone.
        Static.regClass(120);
        cinitclone();
    }
}
