/*
 * Shows a scrollable list of chat contacts (ChatEntry items) and turns each contact button into a
 * request sent through MessageSender. The constructor builds buttons whose second argument is one
 * of the action codes 15 to 26 that onDrag switches on. Most of those cases send the selected
 * entry's key, remove the entry from items, call refresh and clear dialogs. onConfirm opens the
 * per-row menu, paintRow and the static drawCard render entries, and removeEntry also prunes the
 * matching chat tab from GameScreen3.hudLayer.
 */
package game13;

public final class FriendPanel extends SelectionWindow {
    private Widget primaryButton;
    public Widget removeButton;
    public Widget blockButton;
    public Widget moveUpButton;
    public Widget muteButton;
    public Widget unmuteButton;
    public Widget viewButton;
    public Widget tradeButton;
    public Widget inviteButton;
    public Widget acceptButton;
    public Widget declineButton;
    public Widget reportButton;
    public static Widget renameButton;
    public static Animation avatarRenderer;
    public static SizedImage statusIcon;
    /**
     * Card size used only by drawCard; initStatics sets it to 120 by 40, clears zeroes it.
     */
    public static int rowWidth;
    public static int rowHeight;

    static { Static.regClass(116); cinitclone(); }

    public static void initStatics() {
        rowWidth = 120;
        rowHeight = 40;
    }

    public static void cinitclone() { IntValueHolder.addValue(79); initStatics(); }

    public FriendPanel(ObjectList items) {
        super((byte)-3, items, GameStrings.events, 180, 180);
        // The list fills the window below the header with a 10 pixel margin, and keypad devices
        // also give up one Widget.defaultHeight; both happen before layoutList is called.
        super.listHeight = this.height - GameScreen3.headerHeight - 10;
        if (!GameScreen3.hasPointerEvents) super.listHeight -= Widget.defaultHeight;
        this.layoutList();
        this.primaryButton = new Widget(GameStrings.view, 15, this);
        this.removeButton  = new Widget(GameStrings.addFriend, 16, this);
        this.blockButton   = new Widget(GameStrings.accept, 17, this);
        this.moveUpButton  = new Widget(GameStrings.delete, 18, this);
        renameButton       = new Widget(GameStrings.accept, 19, this);
        this.muteButton    = new Widget(GameStrings.accept, 20, this);
        this.unmuteButton  = new Widget(GameStrings.accept, 21, this);
        this.viewButton    = new Widget(GameStrings.info,   22, this);
        this.tradeButton   = new Widget(GameStrings.view,   23, this);
        this.inviteButton  = new Widget(GameStrings.accept, 24, this);
        // Accept and decline share code 25 and differ only by the extra 0 or 1; case 25 sends byte
        // 1 when index is 0 and 2 otherwise.
        this.acceptButton  = new Widget(GameStrings.accept, 25, 0, this);
        this.declineButton = new Widget(GameStrings.cancel, 25, 1, this);
        this.reportButton  = new Widget(GameStrings.accept, 26, this);
        // Controls are rebuilt: keypad devices focus primaryButton and the input box, while
        // pointer devices get the input box as the right soft button instead. It is the lower-left
        // button either way.
        this.controls.clear();
        if (!GameScreen3.hasPointerEvents) this.controls.add((Object)this.primaryButton);
        if (GameScreen3.hasPointerEvents) super.rightButton = super.inputBox;
        else this.controls.add((Object)super.inputBox);
        super.lowerLeftButton = super.inputBox;
        super.upperButton  = this.primaryButton;
        super.selectedIndex = 0;
        super.pendingScroll = true;
        this.layoutItems(0, this.controls);
    }

    public final void onLayout() {
        if (!GameScreen3.hasPointerEvents) super.selectedIndex = 0;
        this.layoutItems(0, this.controls);
    }

    /**
     * Cases ending in return skip super.onDrag; cases 22, 24, 25, 26 and any unlisted action reach
     * it.
     */
    public final void onDrag(int action, int index) {
        switch (action) {
            // Closing: after countSelected, the chain is relinked past the previous window when
            // there is one, otherwise the client state is re-entered.
            case 2:
                GameWorld.countSelected();
                if (super.previous != null) super.previous.linkPrevious(super.previous.previous);
                else GameScreen3.clientState.enter();
                return;
            // An out-of-range selectedRow leaves the earlier selectedItem in place, and that one
            // is displayed.
            case 15:
                if (super.selectedRow >= 0 && super.selectedRow < this.items.size())
                    super.selectedItem = (ChatEntry)this.items.get(super.selectedRow);
                if (super.selectedItem != null) super.selectedItem.display();
                return;
            case 16:
                if (super.selectedItem != null) {
                    // Sends the full int key, while cases 17, 19, 20, 21 and 25 cast it to short,
                    // which keeps the low 16 bits: a key of 70000 goes out as 4464.
                    MessageSender.getInstance().sendByteInt((byte)3, super.selectedItem.key);
                    this.items.remove((Object)super.selectedItem);
                    this.refresh();
                    GameScreen3.clearDialogs();
                }
                return;
            case 17:
                if (super.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortConditional((byte)4, (short)super.selectedItem.key);
                    this.items.remove((Object)super.selectedItem);
                    this.refresh();
                    GameScreen3.clearDialogs();
                }
                return;
            case 18:
                this.removeEntry(super.selectedItem);
                GameScreen3.clearDialogs();
                return;
            case 19:
                if (super.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortByte((byte)1, (short)super.selectedItem.key, super.selectedItem.variant);
                    this.items.remove((Object)super.selectedItem);
                    this.refresh();
                    GameScreen3.clearDialogs();
                }
                return;
            case 20:
                if (super.selectedItem != null) {
                    MessageSender.getInstance().sendItemAction((byte)6, (short)super.selectedItem.key, (byte)0, 1, "");
                    this.items.remove((Object)super.selectedItem);
                    this.refresh();
                    GameScreen3.clearDialogs();
                }
                return;
            case 21:
                if (super.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortConditional((byte)6, (short)super.selectedItem.key);
                    this.items.remove((Object)super.selectedItem);
                    this.refresh();
                    GameScreen3.clearDialogs();
                }
                return;
            case 22:
                if (super.selectedItem != null) {
                    // Keeps the entry in the list, stores it in SlotPanel.selectedCard and falls
                    // through to super.onDrag.
                    GameWorld.sendChat(super.selectedItem.name);
                    SlotPanel.selectedCard = super.selectedItem;
                }
                break;
            case 23:
                // Skipped when hudLayer is already the main scene; otherwise a line for the
                // contact is added and hudLayer is linked above the current scene.
                if (super.selectedItem != null && GameScreen3.mainScene != GameScreen3.hudLayer) {
                    GameScreen3.hudLayer.addMessage(super.selectedItem.name, "", "", (byte)0, true);
                    GameScreen3.hudLayer.linkPrevious(GameScreen3.mainScene);
                }
                return;
            case 24:
                if (super.selectedItem != null)
                    MessageSender.getInstance().sendTypedRequest((byte)12, "", (short)super.selectedItem.key, (byte)0);
                break;
            case 25:
                if (super.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortByteC(
                        index == 0 ? (byte)1 : (byte)2, (short)super.selectedItem.key, super.selectedItem.variant);
                    GameScreen3.clearDialogs();
                }
                break;
            case 26:
                if (super.selectedItem != null)
                    MessageSender.getInstance().sendAdminCommand((byte)18, super.selectedItem.name, (short)super.selectedItem.key);
                break;
        }
        super.onDrag(action, index);
    }

    public final void onSelect() {
        this.primaryButton.activate();
    }

    public final void onConfirm() {
        // A menu opens only for a valid row whose key differs from the local player's id, so the
        // player's own entry gets none. moveUpButton is omitted for row 0, the same row paintRow
        // draws no arrow for.
        if (this.items.size() == 0) return;
        if (super.selectedRow >= 0 && super.selectedRow < this.items.size()) {
            super.selectedItem = (ChatEntry)this.items.get(super.selectedRow);
            if (super.selectedItem != null && super.selectedItem.key != GameWorld.localPlayer.id) {
                ObjectList c;
                (c = new ObjectList()).add((Object)this.primaryButton);
                if (super.selectedRow != 0) c.add((Object)this.moveUpButton);
                GameScreen3.touchPadAlt.showMenu(c, 2, super.selectedItem.name);
            }
        }
    }

    public static void drawCard(GfxContext g, int x, int y, ChatEntry entry) {
        if (entry == null) return;
        // Cards are centred on x: with rowWidth 120 and x 100 the box spans 40 to 160, and the
        // avatar sits 15 pixels in at y + 20 for rowHeight 40.
        int cardX = x - FriendPanel.rowWidth / 2;
        PanelPainter.drawTwoToneBox(g, cardX, y, FriendPanel.rowWidth, FriendPanel.rowHeight, (byte)1, 2);
        FriendPanel.avatarRenderer.drawFrame(entry.icon, cardX + 15,
            y + FriendPanel.rowHeight / 2, 0, 3, g);
        // Text uses GameScreen3.rowHeight, halved before multiplying, so a row height of 15 puts
        // the alias at y + 21 rather than 22.
        Fonts.smallFont.drawText(g, entry.name, cardX + 30, y + GameScreen3.rowHeight / 2, 0);
        Fonts.fontRenderer.drawText(g, entry.alias, cardX + 35,
            y + GameScreen3.rowHeight / 2 * 3, 0);
    }

    public final void paintRow(GfxContext g, ChatEntry entry, int x, int y, int index, int width) {
        if (entry == null) return;
        String name = entry.name;
        Fonts.smallFont.drawText(g, name, x + 25, y, 0);
        Fonts.fontRenderer.drawText(g, entry.alias, x + 30, y + GameScreen3.rowHeight, 0);
        FriendPanel.avatarRenderer.drawFrame(entry.icon, x + 10, y + super.spacing / 2, 0, 3, g);
        if (entry.hasStatus)
            g.drawImage(FriendPanel.statusIcon, x + 10 + 8, y + super.spacing / 2 - 8, 3);
        // The last row gets no separator. The bar is a 2-pixel fill at y + spacing - 4 plus a
        // 4-pixel fill one pixel higher and one pixel narrower on each side, giving rounded ends.
        if (index < this.items.size() - 1) {
            // separator line below the row
            int lineY = y - 6;
            g.setColor(PanelPainter.palette[4]);
            g.fillRect(x + 4, lineY + 3 + super.spacing - 1, width - 8, 2);
            g.fillRect(x + 4 + 1, lineY + 3 + super.spacing - 2, width - 8 - 2, 4);
        }
        if (index != 0 && GameScreen3.hasPointerEvents)
            g.drawImage(PanelPainter.rowArrowSprite, x + width, y + super.spacing / 2, 3);
    }

    public final void removeEntry(ChatEntry entry) {
        if (entry != null) {
            if (entry.hasStatus) entry.hasStatus = false;
            // Type-2 entries also own a hudLayer tab: the first tab whose label equals the name is
            // removed, then the tab selection is clamped against the new last index.
            if (entry.type == 2) {
                ChatWindow panel = GameScreen3.hudLayer;
                String name = entry.name;
                ChatWindow cp = panel;
                for (int i = 0; i < cp.tabs.size(); i++) {
                    if (((ChatLine)cp.tabs.get(i)).label.compareTo(name) == 0) { cp.tabs.remove(i); break; }
                }
                cp.selectedIndex = PanelPainter.clampIndex(cp.selectedIndex, cp.tabs.size() - 1, false);
            }
            this.items.remove((Object)entry);
            this.refresh();
            // The row is clamped only when no dialog is open; with 3 items left and selectedRow 3,
            // clampIndex gets the maximum 2.
            if (GameScreen3.noDialogOpen()) super.selectedRow = PanelPainter.clampIndex(super.selectedRow, this.items.size() - 1, false);
            GameWorld.countSelected();
        }
    }

    /**
     * Calling cinitclone afterwards restores the 120 by 40 card size but not renameButton,
     * avatarRenderer or statusIcon.
     */
    public static void clears() {
        FriendPanel.renameButton = null;
        FriendPanel.avatarRenderer = null;
        FriendPanel.statusIcon = null;
        FriendPanel.rowWidth = 0;
        FriendPanel.rowHeight = 0;
    }
}
