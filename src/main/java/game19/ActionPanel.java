/*
 * Shows a scrollable list of Contact entries and turns button presses into per-entry commands. The
 * constructor sizes the list, builds the scroll area and creates one MenuItem per command, each
 * tagged with an action code from 15 to 26. onRelease switches on that code. Most cases send a
 * packet keyed by selectedEntry.key, then remove the entry locally, refresh the selection and
 * clear screens. onConfirm opens an options menu for the row under the cursor, and onEntryClicked
 * removes an entry together with any chat tab of the same name. The static image and size fields
 * are shared by both draw methods; they are set up in the static initializer and reset by clears.
 */
package game19;

public final class ActionPanel
        extends ListDialog {

    public ActionPanel(ObjectList entries) {
        super((byte) -3, entries, GameStrings.eventsLabel, 180, 180);


        // The list fills the dialog below the top bar, with a 10 px margin at the bottom.
        this.listHeight = this.height - GameMain.topBarHeight - 10;


        // Keypad devices lose one more button height at the bottom for the button row that
        // follows.
        if (!GameMain.hasPointer) {
            this.listHeight -= MenuItem.defaultHeight;
        }


        // Called only after listHeight is final, so anything derived from the list height sees the
        // reduced value.
        rebuildScrollArea();


        // The second argument is the action code that onRelease dispatches on. kickButton and
        // rankButton share code 25 and differ only by the param 0 or 1.
        this.editButton = new MenuItem(GameStrings.viewLabel, 15, this);
        this.discardButton = new MenuItem(GameStrings.addFriendLabel, 16, this);
        this.ignoreButton = new MenuItem(GameStrings.acceptLabel, 17, this);
        this.removeButton = new MenuItem(GameStrings.deleteLabel, 18, this);
        this.renameButton = new MenuItem(GameStrings.acceptLabel, 19, this);
        this.blockButton = new MenuItem(GameStrings.acceptLabel, 20, this);
        this.reportButton = new MenuItem(GameStrings.acceptLabel, 21, this);
        this.selectButton4 = new MenuItem(GameStrings.infoLabel, 22, this);
        this.messageButton = new MenuItem(GameStrings.viewLabel, 23, this);
        this.inviteButton = new MenuItem(GameStrings.acceptLabel, 24, this);
        this.kickButton = new MenuItem(GameStrings.acceptLabel, 25, 0, this);
        this.rankButton = new MenuItem(GameStrings.cancelLabel, 25, 1, this);
        this.notifyButton = new MenuItem(GameStrings.acceptLabel, 26, this);


        // Keypad devices get a row of edit then close. On pointer devices the row stays empty and
        // close becomes the right soft key.
        this.buttons.clear();
        if (!GameMain.hasPointer) {
            this.buttons.add(this.editButton);
        }
        if (GameMain.hasPointer) {
            this.rightButton = this.closeButton;
        } else {
            this.buttons.add(this.closeButton);
        }


        this.focusButton = this.closeButton;
        this.defaultButton = this.editButton;
        this.focusIndex = 0;
        this.pressPending = true;


        // Positions must be recomputed whenever the contents of buttons change.
        layoutButtonsAt(0, this.buttons);
    }

    /**
     * Called before reuse: puts keypad focus back on the first button and lays the row out again.
     */
    public final void prepare() {
        if (!GameMain.hasPointer)
            this.focusIndex = 0;
        layoutButtonsAt(0, this.buttons);
    }

    private MenuItem editButton;
    public MenuItem discardButton;
    public MenuItem ignoreButton;
    public MenuItem removeButton;
    public MenuItem blockButton;
    public MenuItem reportButton;
    public MenuItem selectButton4;
    public MenuItem messageButton;
    public MenuItem inviteButton;
    public MenuItem kickButton;
    public MenuItem rankButton;
    public MenuItem notifyButton;

    /**
     * Static, yet assigned by each constructor, so it holds the button of the most recently built
     * panel until clears nulls it.
     */
    public static MenuItem renameButton;
    /**
     * Read by drawContactCard and drawEntry without a null check, so they must be assigned before
     * anything is drawn.
     */
    public static SpriteFrames avatarIcon;
    public static GameImage badgeImage;
    public static int entryWidth;
    public static int entryHeight;

    /**
     * Cases that return skip super.onRelease. Cases 22, 24, 25, 26 and any unlisted code break out
     * and also reach ListDialog's handling.
     */
    public final void onRelease(int action, int param) {
        switch (action) {
            case 2:

                GameView.countSelected();
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    return;
                }
                GameMain.hud.initResources();

                return;

            case 15:

                // selectedEntry is refreshed only when selectedRow is in range; otherwise the
                // previously selected entry is reused.
                if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
                    this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
                }
                if (this.selectedEntry != null)
                    this.selectedEntry.showDialog();
                return;

            case 16:

                if (this.selectedEntry != null) {
                    // The entry is dropped locally right after the send, so the list no longer
                    // shows it even before any reply.
                    PacketSender2.getInstance().sendByteInt((byte) 3, this.selectedEntry.key);
                    this.entries.remove(this.selectedEntry);
                    refreshSelection();


                    GameMain.clearScreens();
                }
                return;

            case 17:

                if (this.selectedEntry != null) {


                    // The key is narrowed to short; a key of 40000 would go out as -25536.
                    PacketSender2.getInstance().sendByteShortOp3((byte) 4, (short) this.selectedEntry.key);


                    this.entries.remove(this.selectedEntry);
                    refreshSelection();


                    GameMain.clearScreens();
                }
                return;

            case 18:

                // onEntryClicked ignores a null entry, so no check is needed here.
                onEntryClicked(this.selectedEntry);


                GameMain.clearScreens();
                return;

            case 19:

                if (this.selectedEntry != null) {


                    // Like case 17, but the entry's subtype byte is sent as well.
                    PacketSender2.getInstance().sendByteShortByte((byte) 1, (short) this.selectedEntry.key, this.selectedEntry.subtype);


                    this.entries.remove(this.selectedEntry);
                    refreshSelection();


                    GameMain.clearScreens();
                }
                return;

            case 20:

                if (this.selectedEntry != null) {


                    PacketSender2.getInstance().sendTypedItemData((byte) 6, (short) this.selectedEntry.key, (byte) 0, 1, "");


                    this.entries.remove(this.selectedEntry);
                    refreshSelection();


                    GameMain.clearScreens();
                }
                return;

            case 21:

                if (this.selectedEntry != null) {


                    PacketSender2.getInstance().sendByteShortOp3((byte) 6, (short) this.selectedEntry.key);


                    this.entries.remove(this.selectedEntry);
                    refreshSelection();


                    GameMain.clearScreens();
                }
                return;

            case 22:

                if (this.selectedEntry != null) {


                    // Sends the entry's name as chat text and remembers the entry in
                    // SlotSelectDialog.selectedUnit.
                    GameView.sendChatText(this.selectedEntry.name);


                    SlotSelectDialog.selectedUnit = this.selectedEntry;
                }
                break;

            case 23:

                // Skipped when the login screen is already the main screen. Otherwise it adds a
                // tab named after the entry and switches to it from the current screen.
                if (this.selectedEntry != null && GameMain.mainScreen != GameMain.loginScreen) {


                    GameMain.loginScreen.appendTabMessage(this.selectedEntry.name, "", "", (byte) 0, true);


                    GameMain.loginScreen.enterFrom(GameMain.mainScreen);
                }
                return;

            case 24:

                if (this.selectedEntry != null) {


                    PacketSender2.getInstance().sendMixedTyped((byte) 12, "", (short) this.selectedEntry.key, (byte) 0);

                }


                break;
            case 25:

                if (this.selectedEntry != null) {


                    // param 0, from kickButton, sends byte 1; param 1, from rankButton, sends byte
                    // 2. Unlike the other cases, the entry stays in the list.
                    PacketSender2.getInstance().sendByteShortByteOp3((param == 0) ? (byte) 1 : (byte) 2, (short) this.selectedEntry.key, this.selectedEntry.subtype);


                    GameMain.clearScreens();
                }
                break;

            case 26:

                if (this.selectedEntry != null) {


                    PacketSender2.getInstance().sendSudoCommand((byte) 18, this.selectedEntry.name, (short) this.selectedEntry.key);

                }


                break;
        }


        // Unlisted codes such as the close button's are handled here by the base dialog.
        super.onRelease(action, param);
    }

    /**
     * Selecting a row acts like pressing the view button.
     */
    public final void onSelect() {
        this.editButton.activate();
    }

    /**
     * Does nothing on an empty list or an out-of-range row. The menu always offers edit; remove is
     * offered only for rows after the first, so with selectedRow 0 the menu has just edit.
     */
    public final void onConfirm() {
        if (this.entries.size() == 0)
            return;
        if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
            this.selectedEntry = (Contact) this.entries.get(this.selectedRow);
            if (this.selectedEntry != null) {

                // no options menu for the local player's own entry
                if (this.selectedEntry.key == GameView.localPlayer.entityId)
                    return;
                ObjectList menuButtons = new ObjectList();
                menuButtons.add(this.editButton);

                if (this.selectedRow != 0) {
                    menuButtons.add(this.removeButton);
                }


                // The menu is titled with the entry's name.
                GameMain.backupMenu.openOptions(menuButtons, 2, this.selectedEntry.name);
            }
        }
    }

    /**
     * x is the card's horizontal centre: with x = 100 and entryWidth 120, cardX is 40. The icon is
     * centred 15 px in and halfway down the 40 px card.
     */
    public static void drawContactCard(ScreenGraphics g, int x, int y, Contact entry) {
        if (entry == null)
            return;
        int cardX = x - entryWidth / 2;


        UiRenderer.drawBorderedBox(g, cardX, y, entryWidth, entryHeight, (byte) 1, 2);


        avatarIcon.draw(entry.category, cardX + 15, y + entryHeight / 2, 0, 3, g);


        Fonts.textFont.drawText(g, entry.name, cardX + 30, y + GameMain.rowHeight / 2, 0);


        // rowHeight / 2 is divided first, so a rowHeight of 15 places the note 21 px down, not 22.
        Fonts.FontRenderer.drawText(g, entry.note, cardX + 35, y + GameMain.rowHeight / 2 * 3, 0);
    }

    /**
     * The name is drawn on the row's first line and the note one rowHeight lower; the icon is
     * centred vertically in the row.
     */
    public final void drawEntry(ScreenGraphics g, Contact entry, int x, int y, int idx, int width) {
        if (entry == null)
            return;


        String status = entry.name;
        Fonts.textFont.drawText(g, status, x + 25, y, 0);
        Fonts.FontRenderer.drawText(g, entry.note, x + 30, y + GameMain.rowHeight, 0);


        avatarIcon.draw(entry.category, x + 10, y + this.spacing / 2, 0, 3, g);


        if (entry.unread) {
            // The unread badge sits 8 px right of and 8 px above the icon's centre.
            int bx = x + 10 + 8;
            int by = y + this.spacing / 2 - 8;
            g.drawImage(badgeImage, bx, by, 3);
        }


        // separator line below every row except the last
        if (idx < this.entries.size() - 1) {
            // The offsets come to y + spacing - 4; with y 100 and spacing 40 the line is at 136.
            // The two fills, the second 1 px narrower on each side and 2 px taller, give the
            // separator softened ends.
            int lineY = y + 3 - 6 + this.spacing - 1;
            g.setColor(UiRenderer.plainColors[4]);
            g.fillRect(x + 4, lineY, width - 8, 2);
            g.fillRect(x + 4 + 1, lineY - 1, width - 8 - 2, 4);
        }


        // The row arrow appears only on pointer devices and never on the first row, drawn centred
        // on the right edge.
        if (idx != 0)
            if (GameMain.hasPointer) {
                g.drawImage(UiRenderer.rowArrow, x + width, y + this.spacing / 2, 3);
            }
    }

    /**
     * Clears the unread flag, closes a matching chat tab, removes the entry and recounts the
     * selection.
     */
    public final void onEntryClicked(Contact entry) {
        if (entry != null) {

            if (entry.unread) {
                entry.unread = false;
            }

            // type 2 entries also have a chat tab that is closed with them
            if (entry.type == 2) {


                ChatPanel3 chatScreen3 = GameMain.loginScreen;
                String tabName = entry.name;

                // Only the first tab whose title exactly equals the entry name is removed.
                for (int i = 0; i < chatScreen3.tabs.size(); i++) {
                    if (((ChatPanel) chatScreen3.tabs.get(i)).title.compareTo(tabName) == 0) {
                        chatScreen3.tabs.removeAt(i);
                        break;
                    }
                }
                // The active tab index is clamped again, since the tab count may have just
                // dropped.
                chatScreen3.activeIndex = UiRenderer.clampIndex(chatScreen3.activeIndex, chatScreen3.tabs.size() - 1, false);
            }


            this.entries.remove(entry);
            refreshSelection();
            if (GameMain.usesVirtualKeys()) {
                // With virtual keys, selectedRow is kept within the shortened list.
                this.selectedRow = UiRenderer.clampIndex(this.selectedRow, this.entries.size() - 1, false);
            }


            GameView.countSelected();
        }
    }

    /**
     * Card size used by drawContactCard; clears sets both back to 0.
     */
    public static void initStaticFields() {
        entryWidth = 120;
        entryHeight = 40;
    }

    /**
     * Runs from the static initializer before the class is used.
     */
    public static void cinitclone() {
        IntRegistry.addValue(79);
        initStaticFields();
    }

    /**
     * Drops every static reference and size, so the statics need to be set up again before
     * drawing.
     */
    public static void clears() {
        renameButton = null;
        avatarIcon = null;
        badgeImage = null;
        entryWidth = 0;
        entryHeight = 0;
    }

    static {
        // Registers the class and then runs cinitclone to set the static defaults.
        Static.regClass(116);
        cinitclone();
    }
}
