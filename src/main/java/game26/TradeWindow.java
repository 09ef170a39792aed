/*
 * Shows the group member list held in Player.upgrades as a single shared window, with per-member
 * and group-wide popup menus. Actions 7 and 8 send commands carrying the user's own session id,
 * action 3 sends one with the selected member's id, and action 9 opens a group chat screen. Action
 * 10 opens a choice dialog from session.queueB. The user's own entry's mode acts as a rank: only
 * rank 1, which is also the default when the user is not found, sees the sell and info buttons.
 * Every 100 frames, update copies world positions from type-0 scene entities onto the matching
 * member entries.
 */
package game26;

public final class TradeWindow extends ItemListScreen {

    private ActionButton infoButton = new ActionButton(Strings.kickFromGroupLabel, 3, 0, this);
    private ActionButton buyButton = new ActionButton(Strings.leaveLabel + " " + Strings.groupLabel, 7, 0, this);
    private ActionButton sellButton = new ActionButton(Strings.destroyLabel + " " + Strings.groupLabel, 8, 0, this);
    private ActionButton dropButton = new ActionButton(Strings.chatTitleLabel + " " + Strings.groupLabel, 9, 0, this);
    private ActionButton pointsButton = new ActionButton(Strings.groupInternalPointsLabel, 10, 0, this);
    public static TradeWindow instance;

    public static TradeWindow getInstance() {
        // Created lazily from Player.upgrades on first use and reused until clears() drops it.
        if (instance == null) instance = new TradeWindow(Player.upgrades);
        return instance;
    } 
    
    private TradeWindow(ObjectList upgrades) {
        super((byte)(-1), upgrades, Strings.groupInfoLabel, 180, 180);
        primaryButton = inputField;
        tertiaryButton = backButton;
        secondaryButton = okButton;
    }

    @Override
    public void onLayoutReady() {
        // Focus returns to the first item only when no menu is open.
        if (PirateGame.isMenuClosed()) focusIndex = 0;
        layoutItems(0, buttons);
    }

    public void onRelease(int action, int arg) {
        switch (action) {
            // The handled actions return here, so none of them reaches the parent's onRelease.
            case 7: Item.getInstance().sendByteShortOptional((byte)2, GameScene2.session.id); return;
            case 8: Item.getInstance().sendByteShortOptional((byte)3, GameScene2.session.id); return;
            case 9:
                PirateGame.groupScreen.open(Strings.groupLabel, "", "", (byte)0, true);
                PirateGame.groupScreen.enter(getInstance());
                return;
            case 10:
                Dialog c;
                (c = new Dialog()).openChoices(GameScene2.session.queueB);
                PirateGame.openDialog(c);
                return;
            case 3:
                if (selectedEntry != null) {
                    // The member's id is narrowed to short before sending.
                    Item.getInstance().sendByteShortOptional((byte)2, (short)selectedEntry.messageId);
                }
                return;
        }
        super.onRelease(action, arg);
    }
    
    @Override
    public void onConfirm() {
        if (entries.size() == 0) return;
        selectedEntry = (ChatMessage)entries.get(selectedRow);
        // The user's own entry gets no menu.
        if (selectedEntry != null && selectedEntry.messageId != GameScene2.session.id) {
            ObjectList c = new ObjectList();
            ChatMessage c2 = ChatMessage.findById(GameScene2.session.id, Player.upgrades);
            // Defaults to rank 1 when the user's own entry is missing, which shows the full menu.
            byte rank = 1;
            if (c2 != null) rank = c2.mode;
            c.add(actionButton);
            c.add(cancelButton);
            c.add(helpButton);
            if (rank == 1) {
                c.add(infoButton);
            }
            PirateGame.popupMenu.open(c, 2, selectedEntry.sender);
        }
    }
	
    public void onOpen() {
        if (entries.size() == 0) return;
        selectedEntry = (ChatMessage)entries.get(selectedRow);
        if (selectedEntry != null) {
            ObjectList c = new ObjectList();
            c.add(buyButton);
            c.add(dropButton);
            c.add(pointsButton);
            ChatMessage c2 = ChatMessage.findById(GameScene2.session.id, Player.upgrades);
            byte rank = 1;
            if (c2 != null) rank = c2.mode;
            if (rank == 1) {
                c.add(sellButton);
                // Without pointer events the per-member actions are added here as well, since they
                // cannot be reached by tapping a row.
                if (!PirateGame.hasPointerEvents) {
                    c.add(infoButton);
                }
            }
            if (!PirateGame.hasPointerEvents) {
                c.add(actionButton);
                c.add(cancelButton);
                c.add(helpButton);
            }
            PirateGame.popupMenu.open(c, 2, selectedEntry.sender);
        }
    }
	

    public void drawEntry(GraphicsWrapper g, ChatMessage m, int x, int y, int style, int width) {
        String title = m.sender;
        // The position index is appended only when non-negative, so "Name - 3" shows index 3.
        if(m.posIndex >= 0) title = title + " - " + m.posIndex;
        // A style of 0 draws the title with drawText; any other value uses bodyFont.
        if (style == 0) { 
            InterfaceDrawer.drawText(g, title, x, y);
        } else {
            Fonts.bodyFont.draw(g, title, x, y, 0);
        }
        PlayScreen.drawPriceLine(g, (byte)1, m.posX, m.posY, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
        Fonts.FontRenderer.draw(g, WorldMap.getName(m.iconId) + " " + Strings.zoneLabel + " " + 
                             WorldMap.increment((byte)m.iconOffset), x + padding16, y + 19, 0);
        
    } 
	
    public void update() {
        super.update();
        // Runs on every 100th frame. Each entity is checked against each member, and only type-0
        // entities whose id matches a member's messageId move that member.
        if(PirateGame.frameCounter % 100 == 0) {
            // update positions
            for (int i = 0; i < GameScene2.entities.size(); i++) {
                Character2 c = (Character2)GameScene2.entities.get(i);
                for (int index = 0; index < Player.upgrades.size(); index++) {
                    ChatMessage m = (ChatMessage)Player.upgrades.get(index);
                    if (m.messageId == c.id && c.type == 0) {
                        m.setPosition(c.worldX, c.worldY, c.worldZ);
                    }
                }
            }

        }
    }

    public static void initStatics() {
    }
    static {
        // Runs once when the class is initialised, registering it and then calling cinitclone,
        // which registers a value and calls the empty initStatics.
        Static.regClass(120);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(63);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
