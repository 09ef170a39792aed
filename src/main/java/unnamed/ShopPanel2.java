/*
 * A singleton list panel over Hero.equipList that shows each entry with its slot, a map value box
 * and its area, and offers group actions through popup menus. getInstance builds the panel on
 * first use. onSelect and onMenu choose their actions from the kind of the local player's own
 * entry, and onRelease turns action ids 3 and 7 to 10 into MessageSender calls, a register screen
 * or a waypoint dialog. update also copies live player tile positions onto the matching entries
 * whenever frameCounter is a multiple of 100.
 */
package unnamed;

public final class ShopPanel2 extends ListPanel {
    private Widget backButton;
    private Widget buyButton;
    private Widget sellButton;
    private Widget useButton;
    private Widget infoButton;
    public static ShopPanel2 instance;
    
    static {
        Static.regClass(120);
        initClassData();
    }
    
    /**
     * Built on the first call. After clearStatics the next call builds a fresh panel.
     */
    public static ShopPanel2 getInstance() {
        if (ShopPanel2.instance == null) {
            return ShopPanel2.instance = new ShopPanel2(Hero.equipList);
        }
        return ShopPanel2.instance;
    }
    
    private ShopPanel2(final ObjectList entries) {
        // Kind -1. The five buttons carry action ids 3, 7, 8, 9 and 10 for onRelease, and the
        // alias fields point at the inherited close, more and ok buttons.
        super((byte)(-1), entries, TextResources.textGroupInfo, 180, 180);
        this.backButton = new Widget(TextResources.textKickGroup, 3, 0, this);
        this.buyButton = new Widget(String.valueOf(TextResources.textLeave) + " " + TextResources.textGroup, 7, 0, this);
        this.sellButton = new Widget(String.valueOf(TextResources.textCancel) + " " + TextResources.textGroup, 8, 0, this);
        this.useButton = new Widget(String.valueOf(TextResources.textChatDialog) + " " + TextResources.textGroup, 9, 0, this);
        this.infoButton = new Widget(TextResources.textInternalGroupPoints, 10, 0, this);
        super.closeAlias = super.closeButton;
        super.moreAlias = super.moreButton;
        super.okAlias = super.okButton;
    }
    
    @Override
    public final void onPrepare() {
        // When the touch UI is ready, focus starts at index 0 before the buttons are laid out at
        // offset 0.
        if (MainCanvas.isTouchUiReady()) {
            super.focusIndex = 0;
        }
        this.layoutButtonsAt(0, super.widgets);
    }
    
    @Override
    public final void onRelease(final int actionId, final int actionArg) {
        // Only unmatched ids reach ListPanel.onRelease; ids 3 and 7 to 10 stop here.
        switch (actionId) {
            case 3: {
                if (super.selectedItem != null) {
                    // Message code 2 carrying another member's key. Action 7 sends the same code
                    // with the local player's own id.
                    MessageSender.getInstance().sendOptionalShort((byte)2, (short)super.selectedItem.key);
                    break;
                }
                break;
            }
            case 7: {
                MessageSender.getInstance().sendOptionalShort((byte)2, GameWorld.localPlayer.id);
                break;
            }
            case 8: {
                MessageSender.getInstance().sendOptionalShort((byte)3, GameWorld.localPlayer.id);
                break;
            }
            case 9: {
                MainCanvas.registerScreen.openRegister(TextResources.textGroup, "", "", (byte)0, true);
                MainCanvas.registerScreen.showPanel(getInstance());
                break;
            }
            case 10: {
                final PopupWindow dialog = new PopupWindow();
                // Shows the local player's visited waypoints in a new popup, then returns.
                dialog.openOptions(GameWorld.localPlayer.visitedWaypoints);
                MainCanvas.setDialog(dialog);
                return;
            }
            default: {
                super.onRelease(actionId, actionArg);
                break;
            }
        }
    }
    
    @Override
    public final void onSelect() {
        if (super.items.size() == 0) {
            return;
        }
        super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
        // The local player's own row gets no menu. Status is the kind of the local player's entry,
        // or 1 when that entry is missing, and only status 1 adds backButton.
        if (super.selectedItem != null && super.selectedItem.key != GameWorld.localPlayer.id) {
            final ObjectList actions = new ObjectList();
            final MessageEntry mainMember = MessageEntry.findByKey(GameWorld.localPlayer.id, Hero.equipList);
            byte status = 1;
            if (mainMember != null) {
                status = mainMember.kind;
            }
            actions.add(super.selectButton);
            actions.add(super.cancelButton);
            actions.add(super.viewButton);
            if (status == 1) {
                actions.add(this.backButton);
            }
            MainCanvas.partyMenu.openMenu(actions, 2, super.selectedItem.name);
        }
    }
    
    @Override
    public final void onMenu() {
        // Unlike onSelect, this menu also opens on the local player's own row.
        if (super.items.size() == 0) {
            return;
        }
        super.selectedItem = (MessageEntry)super.items.get(super.selectedIndex);
        if (super.selectedItem != null) {
            final ObjectList actions = new ObjectList();
            actions.add(this.buyButton);
            actions.add(this.useButton);
            actions.add(this.infoButton);
            final MessageEntry mainMember = MessageEntry.findByKey(GameWorld.localPlayer.id, Hero.equipList);
            byte status = 1;
            if (mainMember != null) {
                status = mainMember.kind;
            }
            // Status 1 adds sellButton. Without pointer events it also adds backButton, and such
            // devices additionally get the select, cancel and view actions.
            if (status == 1) {
                actions.add(this.sellButton);
                if (!MainCanvas.hasPointerEvents) {
                    actions.add(this.backButton);
                }
            }
            if (!MainCanvas.hasPointerEvents) {
                actions.add(super.selectButton);
                actions.add(super.cancelButton);
                actions.add(super.viewButton);
            }
            MainCanvas.partyMenu.openMenu(actions, 2, super.selectedItem.name);
        }
    }
    
    @Override
    public final void drawItem(final Painter g, final MessageEntry item, final int x, final int y, final int index, final int w) {
        final String name = item.name;
        String displayName;
        // A non-negative slot is appended, so slot 2 gives "name - 2"; a negative slot leaves the
        // name alone. Row 0 is drawn with shadow text and the other rows in the small font.
        if (item.slot >= 0) {
            displayName = new StringBuffer(String.valueOf(name)).append(" - ").append(item.slot).toString();
        }
        else {
            displayName = name;
        }
        if (index == 0) {
            InterfaceRenderer.drawShadowText(g, displayName, x, y);
        }
        else {
            Fonts.smallFont.draw(g, displayName, x, y, 0);
        }
        // Below the name come a value box from mapX and mapY, then a line with the map name for
        // rank, the area text and GameMap.increment of flags.
        GameScreen.drawValueBox(g, (byte)1, item.mapX, item.mapY, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
        Fonts.FontRenderer.draw(g, new StringBuffer(String.valueOf(GameMap.getName(item.rank))).append(" ").append(TextResources.textArea).append(" ").append(GameMap.increment((byte)item.flags)).toString(), x + super.rowPadding, y + 19, 0);
    }
    
    @Override
    public final void update() {
        super.update();
        // refresh member positions periodically
        if (MainCanvas.frameCounter % 100 == 0) {
            // Each kind 0 player is matched against every entry by key, so the cost grows with
            // players times entries. It is only paid on frames that are multiples of 100.
            for (int i = 0; i < GameWorld.players.size(); ++i) {
                final Character c = (Character)GameWorld.players.get(i);
                for (int j = 0; j < Hero.equipList.size(); ++j) {
                    final MessageEntry item = (MessageEntry)Hero.equipList.get(j);
                    if (item.key == c.id && c.kind == 0) {
                        item.setPosition(c.tileX, c.tileY, c.tileZ);
                    }
                }
            }
        }
    }

    public static void initStatics() {
    }
    
    public static void initClassData() {
        Loader.addValue(63);
        initStatics();
    }

    /**
     * Lets getInstance build a new panel on its next call.
     */
    public static void clearStatics() {
        ShopPanel2.instance = null;
    }
}
