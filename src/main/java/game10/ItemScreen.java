/*
 * Shows a scrollable list of ListEntry rows and turns menu actions on the selected row into
 * network packets or local list edits. Each action here is a MenuItem2 built with a numeric code
 * and this dialog as its owner, and onMove dispatches on that code. Most of the packet-sending
 * codes then drop the entry, refresh the list and close open dialogs. The row acted on is the
 * selected field, which onConfirm and code 15 set from selectedRow, so a row must be picked before
 * its actions can do anything. The static card size, avatar strip and badge image are shared by
 * drawCard and drawEntry and are reset by clearStatics.
 */
package game10;

public final class ItemScreen extends ListDialog
{
    /**
     * Used as confirmButton and, without touch input, as the first focusable button; onSelect
     * activates it, which routes through onMove code 15.
     */
    private MenuItem2 selectButton3;
    public MenuItem2 releaseButton;
    public MenuItem2 sellButton;
    public MenuItem2 upButton;
    public MenuItem2 trainButton;
    public MenuItem2 healButton;
    public MenuItem2 feedButton;
    public MenuItem2 inspectButton;
    public MenuItem2 tradeButton;
    public MenuItem2 renameButton;
    public MenuItem2 lockButton;
    public MenuItem2 unlockButton;
    /**
     * Static but reassigned in every constructor, so it always belongs to the most recently built
     * ItemScreen.
     */
    public static MenuItem2 evolveButton;
    public static TileAnimation avatars;
    public static ScaledImage badgeImage;
    /**
     * Card size for drawCard. initSizes sets it to 120 by 40 and clearStatics sets it to zero, so
     * initSizes must run again before cards are drawn.
     */
    public static int cardWidth2;
    public static int cardHeight2;
    
    static {
        // The class is registered first and initStatics runs afterwards, so the card sizes are set
        // as soon as the class loads.
        Static.regClass(116);
        initStatics();
    }
    
    public static void initSizes() {
        cardWidth2 = 120;
        cardHeight2 = 40;
    }
    
    public static void initStatics() {
        IntList.addValue(79);
        initSizes();
    }
    
    public ItemScreen(final ObjectList list) {
        super((byte)(-3), list, Labels.eventsLabel, 180, 180);
        // Keeps 10 pixels clear above the bottom bar. Without touch input, one more button height
        // is taken off to leave room for the button row.
        this.listHeight = this.height - GameCanvas.bottomBarHeight - 10;
        if (!GameCanvas.touchEnabled) {
            this.listHeight -= MenuItem2.defaultHeight;
        }
        // listHeight is settled before the scroller is created.
        this.createScrollBar();
        // Codes 15 to 26 match the cases in onMove. The two code-25 items differ only in their
        // third constructor argument.
        this.selectButton3 = new MenuItem2(Labels.viewLabel, 15, this);
        this.releaseButton = new MenuItem2(Labels.addFriendLabel, 16, this);
        this.sellButton = new MenuItem2(Labels.acceptLabel, 17, this);
        this.upButton = new MenuItem2(Labels.deleteLabel, 18, this);
        ItemScreen.evolveButton = new MenuItem2(Labels.acceptLabel, 19, this);
        this.trainButton = new MenuItem2(Labels.acceptLabel, 20, this);
        this.healButton = new MenuItem2(Labels.acceptLabel, 21, this);
        this.feedButton = new MenuItem2(Labels.infoLabel, 22, this);
        this.inspectButton = new MenuItem2(Labels.viewLabel, 23, this);
        this.tradeButton = new MenuItem2(Labels.acceptLabel, 24, this);
        this.renameButton = new MenuItem2(Labels.acceptLabel, 25, 0, this);
        this.lockButton = new MenuItem2(Labels.cancelLabel, 25, 1, this);
        this.unlockButton = new MenuItem2(Labels.acceptLabel, 26, this);
        // The inherited button list is emptied, so only the buttons added below are laid out and
        // focusable.
        this.buttons.clear();
        if (!GameCanvas.touchEnabled) {
            this.buttons.add(this.selectButton3);
        }
        // On touch screens the input field becomes the right soft button instead of a member of
        // the focus list.
        if (GameCanvas.touchEnabled) {
            this.rightButton = this.inputField;
        }
        else {
            this.buttons.add(this.inputField);
        }
        this.defaultButton = this.inputField;
        this.confirmButton = this.selectButton3;
        this.focusIndex = 0;
        this.singleClick = true;
        this.layoutItemsAt(0, this.buttons);
    }
    
    public final void onActivated() {
        // Only key-driven focus is reset to the first button; the layout is redone in both cases.
        if (!GameCanvas.touchEnabled) {
            this.focusIndex = 0;
        }
        this.layoutItemsAt(0, this.buttons);
    }
    
    public final void onMove(final int n, final int selectedRow) {
        // Cases that return skip super.onMove. Codes 22, 24, 25 and 26, and any unlisted code,
        // fall through to it.
        switch (n) {
            case 2: {
                // Code 2 recounts entries, then returns to the parent's own parent, or shows
                // playerInfo when this dialog has no parent.
                game10.GameScene.countMarkedEntries();
                if (this.parent != null) {
                    this.parent.open(this.parent.parent);
                    return;
                }
                game10.GameCanvas.playerInfo.show();
                return;
            }
            case 15: {
                // Reads the selectedRow field, not the parameter. If that row is out of range, the
                // previously selected entry is activated instead.
                if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
                    this.selected = (ListEntry)this.items.get(this.selectedRow);
                }
                if (this.selected != null) {
                    this.selected.activate();
                }
                return;
            }
            case 16: {
                if (this.selected != null) {
                    // The full int key is sent here, while codes 17, 19, 20, 21 and 25 narrow the
                    // key to a short.
                    PacketSender.getInstance().sendByteInt((byte)3, this.selected.key);
                    this.items.remove(this.selected);
                    this.refresh2();
                    game10.GameCanvas.closeDialogs();
                }
                return;
            }
            case 17: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendByteShortConditional((byte)4, (short)this.selected.key);
                    this.items.remove(this.selected);
                    this.refresh2();
                    game10.GameCanvas.closeDialogs();
                }
                return;
            }
            case 18: {
                // removeEntry returns early on null, so closeDialogs still runs when no entry is
                // selected.
                this.removeEntry(this.selected);
                game10.GameCanvas.closeDialogs();
                return;
            }
            case 19: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendByteShortByte((byte)1, (short)this.selected.key, this.selected.subtype);
                    this.items.remove(this.selected);
                    this.refresh2();
                    game10.GameCanvas.closeDialogs();
                }
                return;
            }
            case 20: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendTypedRecord((byte)6, (short)this.selected.key, (byte)0, 1, "");
                    this.items.remove(this.selected);
                    this.refresh2();
                    game10.GameCanvas.closeDialogs();
                }
                return;
            }
            case 21: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendByteShortConditional((byte)6, (short)this.selected.key);
                    this.items.remove(this.selected);
                    this.refresh2();
                    game10.GameCanvas.closeDialogs();
                }
                return;
            }
            case 22: {
                if (this.selected != null) {
                    // The entry is also stored in SlotPanel2.selectedEntry, and the list is left
                    // unchanged.
                    game10.GameScene.sendServerCommand(this.selected.name);
                    game10.SlotPanel2.selectedEntry = this.selected;
                    break;
                }
                break;
            }
            case 23: {
                // Skipped when the HUD screen is already current, so it is never opened on top of
                // itself.
                if (this.selected != null && game10.GameCanvas.currentScreen != game10.GameCanvas.hudScreen) {
                    game10.GameCanvas.hudScreen.addChatMessage(this.selected.name, "", "", (byte)0, true);
                    game10.GameCanvas.hudScreen.open(game10.GameCanvas.currentScreen);
                }
                return;
            }
            case 24: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendByteStringShortByte((byte)12, "", (short)this.selected.key, (byte)0);
                    break;
                }
                break;
            }
            case 25: {
                if (this.selected == null) {
                    break;
                }
                // A selectedRow argument of 0 sends byte 1 and any other value sends byte 2, along
                // with the key and subtype.
                PacketSender.getInstance().sendByteShortByteD((selectedRow == 0) ? (byte)1 : (byte)2, (short)this.selected.key, this.selected.subtype);
                game10.GameCanvas.closeDialogs();
                break;
            }
            case 26: {
                if (this.selected != null) {
                    PacketSender.getInstance().sendByteStringShort((byte)18, this.selected.name, (short)this.selected.key);
                    break;
                }
                break;
            }
            default: {
                break;
            }
        }
        super.onMove(n, selectedRow);
    }
    
    public final void onSelect() {
        this.selectButton3.activate();
    }
    
    public final void onConfirm() {
        // An empty list shows no menu at all.
        if (this.items.size() == 0) {
            return;
        }
        if (this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
            this.selected = (ListEntry)this.items.get(this.selectedRow);
            // The local player's own entry gets no options menu.
            if (this.selected != null && this.selected.key != game10.GameScene.localPlayer.playerId) {
                final ObjectList list = new ObjectList();
                list.add(this.selectButton3);
                // The first row gets only the view action. Every later row also gets upButton,
                // which is code 18 and removes the entry.
                if (this.selectedRow != 0) {
                    list.add(this.upButton);
                }
                game10.GameCanvas.menuOverlay.showOptions(list, (byte)2, this.selected.name);
            }
        }
    }
    
    /**
     * n is the card's horizontal centre. For example, with n at 100 the 120-wide frame spans x 40
     * to 160, the avatar is centred at 55, the name starts at 70 and the message at 75.
     */
    public static void drawCard(final ScreenGraphics screenGraphics, final int n, final int n2, final ListEntry c) {
        if (c == null) {
            return;
        }
        final int n3 = n - ItemScreen.cardWidth2 / 2;
        game10.BoardPainter.drawCardFrame(screenGraphics, n3, n2, ItemScreen.cardWidth2, ItemScreen.cardHeight2, (byte)1, (byte)2);
        ItemScreen.avatars.draw(c.category, n3 + 15, n2 + ItemScreen.cardHeight2 / 2, 0, 3, screenGraphics);
        game10.Fonts.baseFont.draw(screenGraphics, c.name, n3 + 30, n2 + GameCanvas.lineHeight / 2, 0);
        game10.Fonts.FontRenderer.draw(screenGraphics, c.message, n3 + 35, n2 + GameCanvas.lineHeight / 2 * 3, 0);
    }
    
    /**
     * n and n2 are the row's left and top, n3 is the row index and n4 is the row width.
     */
    public final void drawEntry(final ScreenGraphics screenGraphics, final ListEntry c, final int n, final int n2, final int n3, final int n4) {
        if (c == null) {
            return;
        }
        game10.Fonts.baseFont.draw(screenGraphics, c.name, n + 25, n2, 0);
        game10.Fonts.FontRenderer.draw(screenGraphics, c.message, n + 30, n2 + GameCanvas.lineHeight, 0);
        ItemScreen.avatars.draw(c.category, n + 10, n2 + this.gap / 2, 0, 3, screenGraphics);
        // A pending entry gets a badge 8 pixels right of and 8 pixels above the avatar centre.
        if (c.pending) {
            screenGraphics.drawImage(ItemScreen.badgeImage, n + 10 + 8, n2 + this.gap / 2 - 8, 3);
        }
        // The separator is drawn under every row except the last. Two overlapping bars, 2 and 4
        // pixels tall with the taller one inset by 1 pixel, give it rounded ends near n2 + gap -
        // 4.
        if (n3 < this.items.size() - 1) {
            screenGraphics.setColor(game10.BoardPainter.colorsAlt[4]);
            screenGraphics.fillRect(n + 4, n2 - 6 + 3 + this.gap - 1, n4 - 8, 2);
            screenGraphics.fillRect(n + 4 + 1, n2 - 6 + 3 + this.gap - 2, n4 - 8 - 2, 4);
        }
        // On touch screens every row except the first gets an image at its right edge.
        if (n3 != 0 && GameCanvas.touchEnabled) {
            screenGraphics.drawImage(game10.BoardPainter.image10, n + n4, n2 + this.gap / 2, 3);
        }
    }
    
    /**
     * Removes an entry locally without sending anything. The pending flag is cleared before the
     * entry leaves the list, and the recount runs last.
     */
    public final void removeEntry(final ListEntry c) {
        if (c == null) {
            return;
        }
        if (c.pending) {
            c.pending = false;
        }
        // a type 2 entry also closes the chat tab with the same name
        if (c.type == 2) {
            final game10.BaseChatPanel baseChatPanel = game10.GameCanvas.hudScreen;
            final String name = c.name;
            for (int i = 0; i < baseChatPanel.tabs.size(); ++i) {
                if (((game10.SlotPanel3)baseChatPanel.tabs.get(i)).name.compareTo(name) == 0) {
                    baseChatPanel.tabs.removeAt(i);
                    break;
                }
            }
            // The selected tab index is clamped against the new last index, since the list of tabs
            // may have shrunk.
            baseChatPanel.selectedIndex = game10.BoardPainter.clampIndex(baseChatPanel.selectedIndex, baseChatPanel.tabs.size() - 1, false);
        }
        this.items.remove(c);
        this.refresh2();
        // selectedRow is pulled back inside the shortened list only when touch input is allowed.
        if (GameCanvas.isTouchAllowed()) {
            this.selectedRow = game10.BoardPainter.clampIndex(this.selectedRow, this.items.size() - 1, false);
        }
        game10.GameScene.countMarkedEntries();
    }
    
    /**
     * Drops the shared images and button and zeroes the card size. initStatics must run again
     * before drawCard is used.
     */
    public static void clearStatics() {
        ItemScreen.evolveButton = null;
        ItemScreen.avatars = null;
        ItemScreen.badgeImage = null;
        ItemScreen.cardWidth2 = 0;
        ItemScreen.cardHeight2 = 0;
    }
}
