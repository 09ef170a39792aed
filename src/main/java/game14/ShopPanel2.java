/*
 * Lists the entries of LocalPlayer.inventory in a single lazily created panel and turns menu
 * choices into PacketSender2 requests or further screens. onSelect builds a per-entry menu for any
 * row except the one whose key matches the session typeId, while onConfirm builds the list-wide
 * menu. Both menus add the KickFromGroup button only when that own entry's memberRank is 1, or
 * when no own entry is found. clearState copies positions from matching scene characters every 100
 * frames.
 */
package game14;

public final class ShopPanel2 extends ListDialog {

    private Button useButton6 = new Button(TextResources.KickFromGroup, 3, 0, this);
    private Button loginButton = new Button(TextResources.LeaveGroup + " " + TextResources.Group, 7, 0, this);
    private Button cancelButton2 = new Button(TextResources.Cancel + " " + TextResources.Group, 8, 0, this);
    private Button actionButton2 = new Button(TextResources.Conversation + " " + TextResources.Group, 9, 0, this);
    private Button useButton3 = new Button(TextResources.GroupInternalPoints, 10, 0, this);
    public static ShopPanel2 instance;

    /**
     * Creates the instance on first call; clears() resets it, so the next call builds a new one.
     */
    public static ShopPanel2 getInstance() {
        if (instance == null) {
            return instance = new ShopPanel2(LocalPlayer.inventory);
        }
        return instance;
    }

    private ShopPanel2(ObjectList characters) {
        super((byte) -1, characters, TextResources.GroupInfo, 180, 180);
        // Reuses the base dialog's shared buttons as the top, side and bottom buttons.
        this.topButton = inputField;
        this.sideButton = menuButton;
        this.bottomButton = closeButton;
    }

    @Override
    public final void setupLayout() {
        // With touch available, focus starts at the first button.
        if (GameCanvas.canUseTouch()) {
            this.focusIndex = 0;
        }
        this.layoutButtons(0, this.buttons);
    }

    @Override
    public final void onPress(int verb, int side) {
        // Only unlisted verbs reach super.onPress. Codes 3, 7 and 8 send a sub-code with a key: 2
        // with the selected key, 2 with the session typeId, and 3 with the session typeId.
        switch (verb) {
            case 3:
                // With no selection, nothing is sent.
                if (this.selectedCreature != null) {
                    PacketSender2.getInstance().sendByteShortOpt((byte) 2, (short) this.selectedCreature.key);
                }
                return;
            case 7:
                PacketSender2.getInstance().sendByteShortOpt((byte) 2, GameScene2.session.typeId);
                return;
            case 8:
                PacketSender2.getInstance().sendByteShortOpt((byte) 3, GameScene2.session.typeId);
                return;
            case 9:
                // Opens a text entry on loginScreen titled Group and hands it this panel through
                // show.
                GameCanvas.loginScreen.open(TextResources.Group, "", "", (byte) 0, true);
                GameCanvas.loginScreen.show(getInstance());
                return;
            case 10:
                MessageBox box;
                (box = new MessageBox()).openShop(GameScene2.session.shopData);
                GameCanvas.setPopup(box);
                return;
            default:
                super.onPress(verb, side);
                return;
        }
    }

    @Override
    public final void onSelect() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
        if (this.selectedCreature != null && this.selectedCreature.key != GameScene2.session.typeId) {
            ObjectList actions = new ObjectList();
            ChatMessage self;
            byte rank;
            // The rank comes from the entry whose key is the session typeId; if none is found it
            // counts as 1, so the kick option still appears.
            rank = (self = ChatMessage.findByKey(GameScene2.session.typeId, LocalPlayer.inventory)) != null
                    ? self.memberRank : (byte) 1;
            actions.add(this.useButton);
            actions.add(this.dropButton);
            actions.add(this.dismissButton);
            if (rank == 1) {
                actions.add(this.useButton6);
            }
            GameCanvas.menuControllerAlt.openMenu(actions, 2, this.selectedCreature.name);
        }
    }

    @Override
    public final void onConfirm() {
        if (this.items.size() == 0) {
            return;
        }
        this.selectedCreature = (ChatMessage) this.items.get(this.selectedRow);
        if (this.selectedCreature != null) {
            ObjectList actions;
            (actions = new ObjectList()).add(this.loginButton);
            actions.add(this.actionButton2);
            actions.add(this.useButton3);
            ChatMessage self;
            byte rank;
            rank = (self = ChatMessage.findByKey(GameScene2.session.typeId, LocalPlayer.inventory)) != null ? self.memberRank : (byte) 1;
            // Rank 1 adds the cancel option and, without touch, the kick option; non-touch screens
            // also get the per-entry actions in this menu.
            if (rank == 1) {
                actions.add(this.cancelButton2);
                if (!GameCanvas.touchScreen) {
                    actions.add(this.useButton6);
                }
            }
            if (!GameCanvas.touchScreen) {
                actions.add(this.useButton);
                actions.add(this.dropButton);
                actions.add(this.dismissButton);
            }
            GameCanvas.menuControllerAlt.openMenu(actions, 2, this.selectedCreature.name);
        }
    }

    @Override
    public final void paintEntry(Painter g, ChatMessage entry, int x, int y, int index, int panelWidth) {
        String label = entry.name;
        // A negative slot shows the name alone; slot 3 shows "name - 3".
        if (entry.slot >= 0) {
            label = label + " - " + entry.slot;
        }
        // The first row gets shadowed text and the others bold text.
        if (index == 0) {
            WidgetRenderer.drawTextShadowed(g, label, x, y);
        } else {
            Fonts.boldFont.drawText(g, label, x, y, 0);
        }
        // The bar is drawn from posX and posY just below the name.
        GameScreen.paintBar(g, (byte) 1, entry.posX, entry.posY, x, y + 12, 0,
                6, 66, -1, false, 0, false, 0);
        // The third line joins the name looked up from iconIndex, the Zone label and displayMode
        // passed through incrementByte.
        Fonts.FontRenderer.drawText(g,
                TileMap.getVerdataName(entry.iconIndex) + " " + TextResources.Zone + " " + TileMap.incrementByte((byte) entry.displayMode),
                x + gap3, y + 19, 0);
    }

    @Override
    public final void clearState() {
        super.clearState();
        // refresh member positions from the visible characters every 100 frames
        if (GameCanvas.frameCount % 100 == 0) {
            for (int i = 0; i < GameScene2.entities.size(); i++) {
                Character player = (Character) GameScene2.entities.get(i);

                for (int j = 0; j < LocalPlayer.inventory.size(); j++) {
                    ChatMessage member;
                    if ((member = (ChatMessage) LocalPlayer.inventory.get(j)).key == player.typeId && player.kind == 0) {
                        member.setBounds(player.boundX, player.boundY, player.boundZ);
                    }
                }
            }
        }
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Loader.add(63);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(120);
        cinitclone();
    }
}
