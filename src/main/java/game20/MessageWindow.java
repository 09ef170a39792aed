/*
 * Shows a scrolling chat log with a text input along the bottom bar and a gift sprite or count
 * badge at its left. handleEvent turns each message into a block of rows: a head row whose state
 * holds the block's row count, its wrapped text rows, and a trailing age row with a timestamp.
 * Drawing, key and pointer selection, and scrolling all find heads by looking for rows with state
 * above zero. tick refreshes age text every 500 frames and trims old blocks while the view is at
 * the bottom. Selecting a level 1 head builds a SocialEntry whose accept and reject buttons send
 * commands through PacketSender2, and the chat button sends the typed text.
 */
package game20;

public final class MessageWindow extends Tile {
    private Button selectButton;
    private Button infoButton;
    private Button dropButton;
    private Button exitButton;
    /**
     * Built from the selected head's label, count and index; the accept and reject actions read
     * its name and lastSeen.
     */
    private SocialEntry selectedItem;
    private TimedEntry selectedEntry;
    /**
     * Row range drawn in the last frame, computed in drawAll from the scroll position.
     */
    private int firstVisible;
    private int lastVisible;

    public MessageWindow(String title) {
        super(title, (byte) 3);
    }

    /**
     * The input box fills the bottom bar from 60 pixels in, leaving room for the gift area that
     * drawAll paints beside it. Button ids 0 to 3 route back to onMouseUp. On a non-mobile layout
     * the chat button is the default, so confirming sends the typed text.
     */
    public final void setBounds(int posX, int posY, int w, int h, int padding, int lineHeight) {
        this.x = posX;
        this.y = posY;
        this.width = w;
        this.height = h;
        this.padding = padding;
        this.fontHeight = lineHeight;
        this.caption = new MainScreen(posX + 60, posY + h - MainScreen.barHeight(), w - 60);
        this.caption.setHint(GameText.talkLabel);
        this.caption.setMultiline(true);
        updateScroll(0, (byte) 0);
        this.selectButton = new Button(GameText.viewLabel, 0, this);
        this.infoButton = new Button(GameText.acceptLabel, 1, this);
        this.dropButton = new Button(GameText.rejectLabel, 2, this);
        this.exitButton = new Button(GameText.chatLabel, 3, this);
        if (!MainCanvas.mobileLayout) {
            this.defaultButton = this.exitButton;
        }
    }

    public final void onMouseUp(int buttonId, int mode) {
        switch (buttonId) {
            // Opens the accept/reject popup for the selected request; its buttons come back as ids
            // 1 and 2.
            case 0:
                if (this.selectedItem != null) {
                    ObjectList opts;
                    (opts = new ObjectList()).add(this.infoButton);
                    opts.add(this.dropButton);
                    MainCanvas.showOptionsPopup(new StringBuffer(String.valueOf(this.selectedItem.name)).append(GameText.joinRequestSuffix).toString(), opts, true);
                    return;
                }
                return;
            case 1:
                MainCanvas.closePopup();
                if (this.selectedItem != null) {
                    // Accept sends command 18 and reject sends command 20, each with the
                    // requester's name and lastSeen, which holds the sender copied from the head
                    // row's count.
                    PacketSender2.getInstance().sendSudoCmd((byte) 18, this.selectedItem.name, this.selectedItem.lastSeen);
                    return;
                }
                return;
            case 2:
                MainCanvas.closePopup();
                if (this.selectedItem != null) {
                    PacketSender2.getInstance().sendSudoCmd((byte) 20, this.selectedItem.name, this.selectedItem.lastSeen);
                    return;
                }
                return;
            case 3:
                sendAndClear();
                return;
            default:
                return;
        }
    }

    /**
     * Selects the newest head row by searching back from the last entry. If there is no head, the
     * selection stays on the last row, or -1 when the list is empty. It then trims, scrolls to the
     * selection and refreshes the ages.
     */
    public final void reset() {
        this.selectedRow = this.entries.size() - 1;
        int i = this.selectedRow;
        while (true) {
            int index = i;
            if (index < 0) {
                break;
            } else if (((TimedEntry) this.entries.get(index)).state > 0) {
                this.selectedRow = index;
                break;
            } else {
                i = index - 1;
            }
        }
        trimEntries();
        scrollToSelected();
        tickEntries();
    }

    public final void drawAll(Painter g) {
        if (this.caption != null) {
            this.caption.drawAll(g);
        }
        // The left part of the bottom bar shows the gift sprite with its label, or with the count
        // badge when countBadge.value is positive. Mobile and desktop layouts use different
        // offsets.
        PanelRenderer.drawSlotFrame(g, this.x, this.y + this.height - MainScreen.barHeight(), 60 - this.padding, MainScreen.barHeight() + 1, (byte) 0, 1);
        if (MainCanvas.mobileLayout) {
            g.drawImage(PanelRenderer.sprite35, (this.x + 30) - (this.padding / 2), this.y + this.height + -MainScreen.barHeight() + 2 + 7, 3);
            if (BattlePanel.countBadge.value <= 0) {
                Fonts.boldFont.draw(g, GameText.giftLabel, (this.x + 30) - (this.padding / 2), (this.y + this.height + -MainScreen.barHeight() + 2) + 15, 2);
            } else {
                BattlePanel.countBadge.drawBadge(g, Fonts.boldFont, (this.x + 18) - (this.padding / 2), (this.y + this.height + -MainScreen.barHeight() + 2) + 15);
            }
        } else if (BattlePanel.countBadge.value <= 0) {
            g.drawImage(PanelRenderer.sprite35, (this.x + 10) - (this.padding / 2), this.y + this.height + -MainScreen.barHeight() + 2 + 10, 3);
            Fonts.boldFont.draw(g, GameText.giftLabel, (this.x + 37) - (this.padding / 2), ((this.y + this.height + -MainScreen.barHeight() + 2) + 15) - 12, 2);
        } else {
            g.drawImage(PanelRenderer.sprite35, (this.x + 16) - (this.padding / 2), this.y + this.height + -MainScreen.barHeight() + 2 + 10, 3);
            BattlePanel.countBadge.drawBadge(g, Fonts.boldFont, (this.x + 39) - (this.padding / 2), ((this.y + this.height + -MainScreen.barHeight() + 2) + 15) - 11);
        }
        // The clip stops above the input box, or reaches padding further down when there is no
        // input box, so rows never draw over the input.
        g.setClipRect(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), (this.height - (this.caption != null ? this.caption.height : -this.padding)) + 2);
        g.translate(0, -this.scroll.targetPosition);
        // Starts four rows above the top row in view, so a tall block whose head is just above the
        // view still draws its box. For example, targetPosition 100 with lineHeight 20 gives row 5
        // - 4 = 1.
        this.firstVisible = (this.scroll.targetPosition / MainCanvas.lineHeight) - 4;
        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }
        // fontHeight holds the lineHeight argument of setBounds and is used here as the number of
        // rows to draw past the first row in view.
        this.lastVisible = (this.scroll.targetPosition / MainCanvas.lineHeight) + this.fontHeight;
        for (int i = this.firstVisible; i <= this.lastVisible; i++) {
            if (i < this.entries.size() && i >= 0) {
                TimedEntry entry = (TimedEntry) this.entries.get(i);
                // A head row draws the block's box, state rows tall minus 2 pixels, so one box
                // covers both the text rows and the age row below them.
                if (entry.state > 0) {
                    drawBox(g, entry.flags, entry.slot, this.padding, (MainCanvas.lineHeight * entry.state) - 2, this.y + (MainCanvas.lineHeight * i), i == this.selectedRow);
                    if (entry.flags == 2) {
                        PanelRenderer.getOutlineFont(entry.type).draw(g, entry.name, this.x + this.padding + 2, this.y + (MainCanvas.lineHeight * i), 0);
                    } else {
                        PanelRenderer.drawTextWithOutline(g, entry.name, this.x + this.padding + 2, this.y + (MainCanvas.lineHeight * i) + 1, 0, entry.type, 7);
                    }
                    // A head with a level of zero or more, in valid mode, gets a small view frame
                    // on the block's last row, state - 1 rows below the head.
                    if (entry.level >= 0 && ActorInfo.isValidMode()) {
                        PanelRenderer.drawSlotFrame(g, this.x + this.padding + 2, (this.y + (MainCanvas.lineHeight * i)) + (MainCanvas.lineHeight * (entry.state - 1)) + -2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
                        Fonts.boldFont.draw(g, GameText.viewLabel, this.x + this.padding + 2 + 15, ((this.y + (MainCanvas.lineHeight * i)) + (MainCanvas.lineHeight * (entry.state - 1))) - 2, 2);
                    }
                } else if (entry.timestamp > -1) {
                    Fonts.FontRenderer.draw(g, entry.ageText, this.x + -this.padding + this.width, (this.y + (MainCanvas.lineHeight * i)) - 2, 1);
                } else {
                    PanelRenderer.getOutlineFont(entry.type).draw(g, entry.name, this.x + this.padding + 2, this.y + (MainCanvas.lineHeight * i), 0);
                }
                // The target name stored in a chat head's tag is drawn right-aligned on the same
                // row.
                if (entry.tag.length() > 0) {
                    Fonts.boldFont.draw(g, entry.tag, ((this.x + this.width) - this.padding) + 0, (this.y + (MainCanvas.lineHeight * i)) + 1, 1);
                }
            }
        }
        super.drawAll(g);
    }

    public final void tick() {
        this.scroll.stepPhysics();
        if (this.caption != null) {
            this.caption.tick();
        }
        // Age text and trimming run once every 500 frames. Trimming waits until the view rests at
        // the bottom, so removing top rows does not shift the rows being read.
        if (MainCanvas.frameCounter % 500 == 0) {
            tickEntries();
            if (this.scroll.targetPosition == this.scroll.maxPosition) {
                trimEntries();
            }
        }
    }

    /**
     * Only rows with a positive timestamp have their age text recomputed; an age row given
     * timestamp 0 keeps its first text.
     */
    private void tickEntries() {
        for (int i = 0; i < this.entries.size(); i++) {
            TimedEntry entry = (TimedEntry) this.entries.get(i);
            if (entry.timestamp > 0) {
                entry.formatAge();
            }
        }
    }

    /**
     * Up (key 2) and down (key 8) move one row, and the search then continues in that direction to
     * the nearest head. If no head lies that way, selectedRow does not move.
     */
    public final void activateShortcut() {
        int next = this.selectedRow;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.consumeKey(2);
            if (next > 0) {
                next--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.consumeKey(8);
            if (next < this.entries.size() - 1) {
                next++;
            }
        }
        if (next != this.selectedRow) {
            TimedEntry t = null;
            if (next < this.selectedRow) {
                for (int i = next; i >= 0; i--) {
                    t = (TimedEntry) this.entries.get(i);
                    if (t.state > 0) {
                        this.selectedRow = i;
                        break;
                    }
                }
            } else {
                for (int i2 = next; i2 < this.entries.size(); i2++) {
                    t = (TimedEntry) this.entries.get(i2);
                    if (t.state > 0) {
                        this.selectedRow = i2;
                        break;
                    }
                }
            }
            this.selectedEntry = t;
            // The select button is re-armed below only when the new selection resolves to a level
            // 1 head in valid mode.
            this.activeButton = null;
            // Rebuilds selectedItem from the nearest head at or above the selection, if it has
            // level 1.
            if (ActorInfo.isValidMode()) {
                if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
                    for (int i3 = this.selectedRow; i3 >= 0; i3--) {
                        TimedEntry e = (TimedEntry) this.entries.get(i3);
                        if (e.state > 0) {
                            if (e.level == 1) {
                                this.selectedItem = new SocialEntry(e.index);
                                this.selectedItem.name = e.label;
                                this.selectedItem.lastSeen = e.count;
                                this.activeButton = this.selectButton;
                            }
                            break;
                        }
                    }
                }
            }
            scrollToSelected();
        }
        super.activateShortcut();
    }

    /**
     * Adds the selected entry's state to the row, then places that row a quarter of the height
     * below the top. For example, row 10 with state 3, lineHeight 20 and height 200 gives 13 * 20
     * - 50 = 210.
     */
    private void scrollToSelected() {
        int p = this.selectedRow;
        if (this.selectedEntry != null) {
            p += this.selectedEntry.state;
        }
        this.scroll.setPosition((MainCanvas.lineHeight * p) - (this.height / 4));
    }

    /**
     * A release inside the list maps the pointer to a row and walks up to its head. A level 1
     * head, in valid mode and with regenRate 0 to 2, becomes selectedItem and opens the
     * accept/reject popup at once.
     */
    public final void updateHover() {
        this.scroll.handleInput();
        if (this.caption != null) {
            this.caption.updateHover();
        }
        if (MainCanvas.pointerReleased && this.entries.size() > 0 && MainCanvas.inBounds(this.x, this.y, this.width, this.height)) {
            MainCanvas.pointerReleased = false;
            int p = MainCanvas.pointerY - this.y;
            // For example, pointerY 150, y 50, targetPosition 200 and lineHeight 20 give row (200
            // + 100) / 20 = 15.
            int i = (this.scroll.targetPosition + p) / MainCanvas.lineHeight;
            if (i >= 0 && i < this.entries.size()) {
                this.selectedRow = i;
                if (this.selectedRow >= 0 && this.selectedRow < this.entries.size()) {
                    for (int i2 = this.selectedRow; i2 >= 0; i2--) {
                        TimedEntry t = (TimedEntry) this.entries.get(i2);
                        if (t.state > 0) {
                            this.selectedRow = i2;
                            if (t.level >= 0 && t.level == 1 && ActorInfo.isValidMode() && (Hero.regenRate == 0 || Hero.regenRate == 1 || Hero.regenRate == 2)) {
                                this.selectedItem = new SocialEntry(t.index);
                                this.selectedItem.name = t.label;
                                this.selectedItem.lastSeen = t.count;
                                this.selectButton.activate();
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chat kind 2 puts the name and the message on one line, while other kinds put the name on its
     * own row before the text. Wrapping uses the game view width less 12 pixels. An empty message
     * adds nothing.
     */
    public final void handleEvent(short sender, String msg, String username, String targetName, byte chat, byte level, short cmd, long timer) {
        if (msg.length() > 0) {
            String str = "";
            if (chat != 2) {
                str = new StringBuffer(String.valueOf(username)).append("\n").append(msg).toString();
            } else if (chat == 2) {
                str = new StringBuffer(String.valueOf(username)).append(" ").append(msg).toString();
            }
            String[] wrapped = Fonts.regularFont.wrap(str, MainCanvas.gameView.width - 12);
            TimedEntry e = null;
            TimedEntry[] newEntries = Tile.toEntries(wrapped, (byte) 0);
            if (newEntries != null) {
                for (int i = 0; i < newEntries.length; i++) {
                    if (i == 0) {
                        if (chat != 2) {
                            newEntries[0].tag = targetName;
                            if (chat == 1) {
                                newEntries[0].slot = 1;
                            } else if (chat == 0) {
                                newEntries[0].slot = 2;
                            }
                        }
                        // The head's state is the number of wrapped rows plus one for the age row
                        // appended below them; for example, 2 wrapped rows give state 3.
                        newEntries[0].state = (byte) (newEntries.length + 1);
                        newEntries[0].flags = chat;
                        newEntries[0].level = level;
                        newEntries[0].label = username;
                        newEntries[0].index = cmd;
                        // A head row showing the local player's own name is relabelled with
                        // youLabel and drawn in style 4.
                        if (newEntries[0].name.compareTo(WorldScene.localPlayer.name) == 0) {
                            newEntries[0].name = GameText.youLabel;
                            newEntries[0].type = 4;
                        }
                    }
                    newEntries[i].count = sender;
                    this.entries.add(newEntries[i]);
                }
                // The age row closes the block and carries the same sender in count as the rows
                // above it.
                e = new TimedEntry("", (byte) 0);
                e.timestamp = timer;
                e.formatAge();
                e.count = sender;
                this.entries.add(e);
            }
            // The view scrolls by the number of new rows only when the content overflows.
            updateMaxScroll();
            if (this.maxScroll > 0) {
                updateScroll(wrapped.length, (byte) 1);
            }
        }
    }

    // Drops entries from the top once more than 30 message blocks are kept
    private void trimEntries() {
        // Walks from the end toward index 0, so a removal never shifts rows that are still to be
        // visited. The limit is checked before a head is counted, so the newest 31 heads and all
        // rows below them are kept and every older row is removed. For example, with 33 heads the
        // two oldest blocks go.
        int activeCount = 0;
        int i = this.entries.size();
        while (true) {
            TimedEntry e = (TimedEntry) this.entries.get(i);
            if (e != null && activeCount <= 30) {
                if (e.state > 0) {
                    activeCount++;
                }
            } else {
                this.entries.removeAt(i);
            }
            i--;
            if (i < 0) {
                break;
            }
        }
        // Scroll limits and position are recomputed only when the limit was reached.
        if (activeCount > 30) {
            updateMaxScroll();
            if (this.maxScroll > 0) {
                updateScroll(0, (byte) 0);
            }
            scrollToSelected();
        }
    }

    /**
     * Sends only from a kind 3 window and only non-empty text, as command 15, then empties the
     * input.
     */
    public final void sendAndClear() {
        if (this.caption != null && this.caption.getText().length() > 0 && this.kind == 3) {
            PacketSender2.getInstance().sendSudoCmd((byte) 15, this.caption.getText(), 0);
            this.caption.setText("");
        }
    }
}
