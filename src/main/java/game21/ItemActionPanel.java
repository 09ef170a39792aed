/*
 * Shows a dialog that lists social entries and turns button releases into server requests about
 * the selected entry. The constructor builds Widgets for action ids 15 to 26 with this panel as
 * owner. onRelease dispatches on that id and reads selectedItem, which onSelect and case 15 fill
 * from selectedIndex. Most actions send a MessageSender request keyed by the entry's uid, drop the
 * entry from items, call refresh and close the dialogs. Rows are drawn by drawItem and cards by
 * the static drawCard, and both need the static itemIcon assigned first; removeItem also keeps the
 * chat tabs and their index in step.
 */
package game21;

public final class ItemActionPanel extends MenuDialog {
    /**
     * Opens the selected entry. It is the default button, the only keypad soft key besides the
     * input field, and the first item of every context menu that onSelect opens; onUse activates
     * it.
     */
    private Widget primaryButton;
    public Widget equipButton;
    public Widget unequipButton;
    public Widget dropButton5;
    public Widget inspectButton;
    public Widget tradeButton;
    public Widget linkButton;
    public Widget stackButton;
    public Widget renameButton;
    public Widget lockButton;
    public Widget unlockButton;
    public Widget mailButton;
    /**
     * This field is static, so each new panel replaces it; clears sets it back to null.
     */
    public static Widget sharedButton;
    public static AnimatedSprite itemIcon;
    public static SpriteImage marker;
    /**
     * Card size in pixels: initStatics sets it to 120 by 40, clears resets it to zero, and
     * drawCard reads both values.
     */
    public static int cardWidth;
    public static int cardHeight;

    static {
        // Registration and loading run once, when the class is first initialised, before any panel
        // is built.
        Static.regClass(116);
        cinitclone();
    }

    public static void initStatics() {
        cardWidth = 120;
        cardHeight = 40;
    }

    public static void cinitclone() {
        // Loads first, then sets the card size; calling it again restores the values that clears
        // wiped.
        Loader.load(79);
        initStatics();
    }

    /**
     * The list area is the dialog height less the header and a 10 pixel margin; without pointer
     * input, one more box height is kept free for the soft-key row.
     */
    public ItemActionPanel(ObjectList entries) {
        super((byte)-3, entries, TextResources.EventsLabel, 180, 180);
        this.innerHeight = this.height - MainCanvas.headerHeight - 10;
        if (!MainCanvas.hasPointerEvents) {
            this.innerHeight -= Widget.defaultBoxHeight;
        }

        this.layoutList();
        this.primaryButton = new Widget(TextResources.ViewLabel, 15, this);
        this.equipButton = new Widget(TextResources.AddFriendLabel, 16, this);
        this.unequipButton = new Widget(TextResources.AcceptLabel, 17, this);
        this.dropButton5 = new Widget(TextResources.DeleteLabel, 18, this);
        sharedButton = new Widget(TextResources.AcceptLabel, 19, this);
        this.inspectButton = new Widget(TextResources.AcceptLabel, 20, this);
        this.tradeButton = new Widget(TextResources.AcceptLabel, 21, this);
        this.linkButton = new Widget(TextResources.InfoLabel, 22, this);
        this.stackButton = new Widget(TextResources.ViewLabel, 23, this);
        this.renameButton = new Widget(TextResources.AcceptLabel, 24, this);
        // Lock and unlock share action 25; the trailing 0 or 1 arrives as param in onRelease and
        // picks the request code sent there.
        this.lockButton = new Widget(TextResources.AcceptLabel, 25, 0, this);
        this.unlockButton = new Widget(TextResources.CancelLabel, 25, 1, this);
        this.mailButton = new Widget(TextResources.AcceptLabel, 26, this);
        // Buttons added by the base class are dropped. On keypad devices primaryButton and the
        // input field become the soft keys, while on pointer devices the input field is shown as a
        // separate corner widget through fireImages.
        this.buttons.clear();
        if (!MainCanvas.hasPointerEvents) {
            this.buttons.add(this.primaryButton);
        }

        if (MainCanvas.hasPointerEvents) {
            this.fireImages = this.inputField;
        } else {
            this.buttons.add(this.inputField);
        }

        this.pvpIcons = this.inputField;
        this.defaultButton = this.primaryButton;
        this.focusIndex = 0;
        this.holdToSelect = true;
        this.layoutButtons(0, this.buttons);
    }

    /**
     * Each time the panel opens, the buttons are laid out again; keypad focus returns to the first
     * soft key, while focus is kept on pointer devices.
     */
    public final void onOpened() {
        if (!MainCanvas.hasPointerEvents) {
            this.focusIndex = 0;
        }

        this.layoutButtons(0, this.buttons);
    }

    /**
     * Cases that end in return consume the action and skip MenuDialog.onRelease. Cases 22, 24, 25,
     * 26 and any other action break or fall out of the switch and still reach the base handler.
     */
    public final void onRelease(int action, int param) {
        switch(action) {
            // Action 2 backs out: it counts the selected entities, then returns to the screen
            // under this panel, or reactivates the game state when there is none.
            case 2:
                BattleScreen.countSelectedEntities();
                if (this.previous != null) {
                    this.previous.enter(this.previous.previous);
                } else {
                    MainCanvas.gameState.activate();
                }
                return;
            case 15:
                // Re-reads the entry under the cursor before opening it; an out-of-range index
                // keeps whatever selectedItem was set before.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
                }

                if (this.selectedItem != null) {
                    this.selectedItem.activate();
                }
                return;
            case 16:
                if (this.selectedItem != null) {
                    // The uid goes out as an int here, while most of the requests below cast it to
                    // short.
                    MessageSender.getInstance().sendByteInt((byte)3, this.selectedItem.uid);
                    // Removes the entry from the local list right after sending, redraws through
                    // refresh, then closeAllDialogs dismisses this panel as well.
                    this.items.remove(this.selectedItem);
                    this.refresh();
                    MainCanvas.closeAllDialogs();
                }
                return;
            case 17:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortIfEven((byte)4, (short)this.selectedItem.uid);
                    this.items.remove(this.selectedItem);
                    this.refresh();
                    MainCanvas.closeAllDialogs();
                }
                return;
            case 18:
                // removeItem ignores a null entry, but the dialogs are closed either way.
                this.removeItem(this.selectedItem);
                MainCanvas.closeAllDialogs();
                return;
            case 19:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortByteCooldown((byte)1, (short)this.selectedItem.uid, this.selectedItem.subtype);
                    this.items.remove(this.selectedItem);
                    this.refresh();
                    MainCanvas.closeAllDialogs();
                }
                return;
            case 20:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendItemString((byte)6, (short)this.selectedItem.uid, (byte)0, 1, "");
                    this.items.remove(this.selectedItem);
                    this.refresh();
                    MainCanvas.closeAllDialogs();
                }
                return;
            case 21:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendByteShortIfEven((byte)6, (short)this.selectedItem.uid);
                    this.items.remove(this.selectedItem);
                    this.refresh();
                    MainCanvas.closeAllDialogs();
                }
                return;
            case 22:
                if (this.selectedItem != null) {
                    // Sends the entry's name to chat and records the entry as UpgradePanel3's
                    // pending upgrade; the panel stays open and the base handler still runs.
                    BattleScreen.sendChat(this.selectedItem.name);
                    UpgradePanel3.pendingUpgrade = this.selectedItem;
                }
                break;
            case 23:
                // Skipped when the chat box is already the base screen; otherwise a line carrying
                // the entry name is added and the chat box is entered over the current base
                // screen.
                if (this.selectedItem != null && MainCanvas.baseScreen != MainCanvas.chatBox) {
                    MainCanvas.chatBox.addMessage(this.selectedItem.name, "", "", (byte)0, true);
                    MainCanvas.chatBox.enter(MainCanvas.baseScreen);
                }
                return;
            case 24:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendStringShortByte((byte)12, "", (short)this.selectedItem.uid, (byte)0);
                }
                break;
            case 25:
                if (this.selectedItem != null) {
                    // param 0 from the lock button sends code 1 and param 1 from the unlock button
                    // sends 2, together with the entry's uid and subtype.
                    MessageSender.getInstance().sendByteShortByteCode101(param == 0 ? (byte)1 : 2, (short)this.selectedItem.uid, this.selectedItem.subtype);
                    MainCanvas.closeAllDialogs();
                }
                break;
            case 26:
                if (this.selectedItem != null) {
                    MessageSender.getInstance().sendStringShort((byte)18, this.selectedItem.name, (short)this.selectedItem.uid);
                }
        }

        super.onRelease(action, param);
    }

    public final void onUse() {
        this.primaryButton.activate();
    }

    /**
     * Opens a context menu for the entry under the cursor, titled with its name. Nothing opens for
     * an empty list, an out-of-range index or the local player's own entry. The first row gets
     * only primaryButton; any later row also gets dropButton5.
     */
    public final void onSelect() {
        if (this.items.size() == 0) {
        } else {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
                if (this.selectedItem != null && this.selectedItem.uid != BattleScreen.localPlayer.playerUid) {
                    ObjectList menu;
                    (menu = new ObjectList()).add(this.primaryButton);
                    if (this.selectedIndex != 0) {
                        menu.add(this.dropButton5);
                    }

                    MainCanvas.rightPanel.openMenu(menu, 2, this.selectedItem.name);
                }

            }
        }
    }

    /**
     * Draws one entry as a box centred on centerX: with the 120 pixel width, centerX 100 puts the
     * left edge at 40, the icon centre at x 55 and the name at x 70, with the label 35 in and one
     * and a half rows down. A null entry draws nothing.
     */
    public static void drawCard(Painter g, int centerX, int top, SocialEntry entry) {
        if (entry == null) {
        } else {
            int left = centerX - cardWidth / 2;
            PanelRenderer.drawThemedBox(g, left, top, cardWidth, cardHeight, (byte)1, 2);
            itemIcon.draw(entry.category, left + 15, top + cardHeight / 2, 0, 3, g);
            Fonts.bodyFont.drawText(g, entry.name, left + 30, top + MainCanvas.rowHeight / 2, 0);
            Fonts.fontRenderer.drawText(g, entry.label, left + 35, top + MainCanvas.rowHeight / 2 * 3, 0);
        }
    }

    /**
     * Draws one list row: the name at left+25, the label one row lower and 5 further in, and the
     * category icon centred at left+10. An active entry gets marker drawn over the icon, 8 pixels
     * right and 8 up.
     */
    public final void drawItem(Painter g, SocialEntry entry, int left, int top, int index, int rowWidth) {
        if (entry == null) {
        } else {
            String name = entry.name;
            Fonts.bodyFont.drawText(g, name, left + 25, top, 0);
            Fonts.fontRenderer.drawText(g, entry.label, left + 30, top + MainCanvas.rowHeight, 0);
            itemIcon.draw(entry.category, left + 10, top + this.rowHeight / 2, 0, 3, g);
            if (entry.active) {
                g.drawImage(marker, left + 10 + 8, top + this.rowHeight / 2 - 8, 3);
            }

            // Every row but the last gets a divider. With dividerY at top-6, the 2 pixel strip
            // starts at top+rowHeight-4 and the 4 pixel strip at top+rowHeight-5, so a rowHeight
            // of 30 places them at top+26 and top+25.
            if (index < this.items.size() - 1) {
                // divider line below the row
                int dividerY = top - 6;
                g.setColor(PanelRenderer.accentColors[4]);
                g.fillRect(left + 4, dividerY + 3 + this.rowHeight - 1, rowWidth - 8, 2);
                g.fillRect(left + 4 + 1, dividerY + 3 + this.rowHeight - 2, rowWidth - 8 - 2, 4);
            }

            // On pointer devices, spareSprite10 is drawn at the right edge of every row after the
            // first, the same rows for which onSelect adds dropButton5.
            if (index != 0 && MainCanvas.hasPointerEvents) {
                g.drawImage(PanelRenderer.spareSprite10, left + rowWidth, top + this.rowHeight / 2, 3);
            }

        }
    }

    /**
     * Clears the entry's active flag. For type 2 entries, it also closes the first chat tab whose
     * name matches exactly and rechecks chat.tabIndex against the new last tab index through
     * PanelRenderer.clamp. The entry then leaves items and the list is refreshed. selectedIndex is
     * rechecked the same way only when virtual keys are allowed, and the selected-entity count is
     * updated last. A null entry changes nothing.
     */
    public final void removeItem(SocialEntry entry) {
        if (entry != null) {
            if (entry.active) {
                entry.active = false;
            }

            if (entry.type == 2) {
                ChatPanel2 chat = MainCanvas.chatBox;
                String name = entry.name;

                for(int i = 0; i < chat.tabs.size(); ++i) {
                    if (((ChatTab)chat.tabs.get(i)).name.compareTo(name) == 0) {
                        chat.tabs.removeAt(i);
                        break;
                    }
                }

                chat.tabIndex = PanelRenderer.clamp(chat.tabIndex, chat.tabs.size() - 1, false);
            }

            this.items.remove(entry);
            this.refresh();
            if (MainCanvas.isVirtualKeysAllowed()) {
                this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
            }

            BattleScreen.countSelectedEntities();
        }
    }

    /**
     * Drops the static sprites and the shared button and zeroes the card size; drawCard needs
     * initStatics and assigned sprites again before its next use.
     */
    public static void clears() {
        sharedButton = null;
        itemIcon = null;
        marker = null;
        cardWidth = 0;
        cardHeight = 0;
    }
}
