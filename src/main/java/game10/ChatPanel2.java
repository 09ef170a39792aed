/*
 * Shows a scrolling chat log in which each message becomes a block of rows: a header row (flagC
 * above zero) holding sender, preview, kind and player data, its wrapped continuation lines, and a
 * trailing row showing how long ago it arrived. configure appends blocks, removeMessages drops a
 * block by its shared count, and trimHistory prunes older blocks. Key moves in activateSlot and
 * taps in updateSlotTimers both search for a header row to select. Selecting a header whose flagB
 * is 1 records its sender as selectedPlayer, and the menu items built in setLayout route through
 * onMove to an accept/refuse dialog and player commands. setLayout must run before drawing or
 * ticking, because it creates the input bar and the menu items.
 */
package game10;

public final class ChatPanel2 extends TextPanel {
    private MenuItem2 replyButton;
    private MenuItem2 copyButton;
    private MenuItem2 deleteButton;
    private MenuItem2 reportButton;
    /**
     * Sender taken from the last selected header with flagB 1; onMove reads it for the dialog
     * prompt and the name and score it sends. Shown code replaces it but never clears it, so it
     * can outlast the selection.
     */
    private SocialEntry selectedPlayer;
    /**
     * Last row examined by activateSlot's search; updateScroll adds its flagC to the selected
     * index.
     */
    private MessageEntry selectedMessage;
    private int firstVisible;
    private int lastVisible;

    public ChatPanel2(String title) {
        super(title, (byte)3);
    }

    public final void setLayout(int x, int y, int w, int h, int shadow, int pad) {
        left = x;
        top = y;
        width = w;
        height = h;
        shadowOffset = shadow;
        padding = pad;
        // The input bar fills the bottom strip from 60 px right of the left edge, leaving that
        // corner for the icon and countdown box drawn in drawAllSlots.
        titleLabel = new Scrollbar(x + 60, y + h - Scrollbar.scrollbarWidth(), w - 60);
        titleLabel.setLabel(GameTexts.chatTalkLabel);
        titleLabel.setVisible(true);
        updateScroll(0, (byte)0);
        // The ids 0 to 3 given here are the row values onMove switches on, so reordering them
        // changes which action each item fires.
        replyButton = new MenuItem2(GameTexts.viewLabel, 0, this);
        copyButton = new MenuItem2(GameTexts.acceptLabel, 1, this);
        deleteButton = new MenuItem2(GameTexts.refuseLabel, 2, this);
        reportButton = new MenuItem2(GameTexts.chatLabel, 3, this);
        // Without touch input, the fourth item, which flushes typed speech, becomes the default
        // action.
        if (!GameCanvas.touchEnabled) {
            defaultButton = reportButton;
        }
    }

    public final void onMove(int row, int col) {
        switch (row) {
            default:
                break;
            case 0:
                // With no sender selected, the reply item does nothing.
                if (selectedPlayer != null) {
                    ObjectList q;
                    (q = new ObjectList()).add(copyButton);
                    q.add(deleteButton);
                    GameCanvas.showDialog(String.valueOf(selectedPlayer.name) + GameTexts.crewApplyPrompt, q, true);
                    break;
                }
                break;
            case 1:
                // Both answers close the dialog first, then send the sender's name and score, with
                // the score narrowed to short; only the command byte, 7 or 16, differs.
                GameCanvas.closeDialogs();
                if (selectedPlayer != null) {
                    PacketSender.getInstance().sendPlayerCommand((byte)7, selectedPlayer.name, (short)selectedPlayer.score, (byte)0);
                    break;
                }
                break;
            case 2:
                GameCanvas.closeDialogs();
                if (selectedPlayer != null) {
                    PacketSender.getInstance().sendPlayerCommand((byte)16, selectedPlayer.name, (short)selectedPlayer.score, (byte)0);
                    break;
                }
                break;
            case 3:
                flushSpeech();
                break;
        }
    }

    public final void reset() {
        // Starts at the last row and walks back to the newest header row; if no row has flagC
        // above zero, selectedIndex stays at size minus 1, which is -1 on an empty list.
        selectedIndex = entries.size() - 1;
        for (int i = selectedIndex; i >= 0; --i) {
            if (((MessageEntry)entries.get(i)).flagC > 0) {
                selectedIndex = i;
                break;
            }
        }
        // Pruning runs before scrolling and the timer refresh, so both work on the trimmed list.
        trimHistory();
        updateScroll();
        updateTimers();
    }

    public final void drawAllSlots(ScreenGraphics g) {
        if (titleLabel != null) {
            titleLabel.draw(g);
        }
        // Corner box left of the input bar: touch layouts put the icon above either the gift label
        // or the penShadow countdown, while key layouts put them side by side, moving the icon
        // from 10 to 16 px when the countdown shows.
        BoardPainter.drawCardFrame(g, left, top + height - Scrollbar.scrollbarWidth(), 60 - shadowOffset, Scrollbar.scrollbarWidth() + 1, (byte)0, 1);
        if (GameCanvas.touchEnabled) {
            g.drawImage(BoardPainter.image35, left + 30 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 2 + 7, 3);
            if (InfoPanel2.penShadow.remaining <= 0) {
                Fonts.labelFont.drawString(g, GameTexts.giftGiveLabel, left + 30 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 17, 2);
            } else {
                InfoPanel2.penShadow.drawWithShadow(g, Fonts.labelFont, left + 18 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 17);
            }
        } else if (InfoPanel2.penShadow.remaining <= 0) {
            g.drawImage(BoardPainter.image35, left + 10 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 2 + 10, 3);
            Fonts.labelFont.drawString(g, GameTexts.giftGiveLabel, left + 37 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 17 - 12, 2);
        } else {
            g.drawImage(BoardPainter.image35, left + 16 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 2 + 10, 3);
            InfoPanel2.penShadow.drawWithShadow(g, Fonts.labelFont, left + 39 - shadowOffset / 2, top + height - Scrollbar.scrollbarWidth() + 17 - 11);
        }

        // Clips to the list area above the input bar; with no bar, the clip reaches shadowOffset
        // further down instead.
        g.setClip(left - shadowOffset, top - 2, width + (shadowOffset << 1), height - (titleLabel != null ? titleLabel.width : -shadowOffset) + 2);
        g.translate(0, -scrollBar.position);
        // Rows from four above the first visible one to padding rows past it are drawn; position
        // 100 and lineHeight 20 give rows 1 to 5 plus padding, and rows outside the list are
        // skipped below.
        firstVisible = scrollBar.position / GameCanvas.lineHeight - 4;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        lastVisible = scrollBar.position / GameCanvas.lineHeight + padding;

        for (int i = firstVisible; i <= lastVisible; ++i) {
            if (i >= entries.size() || i < 0) continue;
            MessageEntry message;
            MessageEntry entry;
            // Header rows paint the block background across flagC lines, highlighted when
            // selected; kind 2 messages draw the name in the plain font for their kind, all others
            // as outlined text.
            if ((entry = (message = (MessageEntry)entries.get(i)).flagC > 0 ? message : null) != null) {
                this.drawButton(g, entry.flagA, entry.rank, shadowOffset, GameCanvas.lineHeight * entry.flagC - 2, top + i * GameCanvas.lineHeight, i == selectedIndex);
                if (entry.flagA == 2) {
                    BoardPainter.fontForIndex(entry.kind).drawString(g, entry.name, left + shadowOffset + 2, top + i * GameCanvas.lineHeight, 0);
                } else {
                    BoardPainter.drawOutlinedText(g, entry.name, left + shadowOffset + 2, top + i * GameCanvas.lineHeight + 1, 0, entry.kind, 7);
                }
                // In valid mode, headers with flagB zero or above get a small view button on the
                // last line of their block.
                if (entry.flagB >= 0 && UnitStats.isValidMode()) {
                    BoardPainter.drawCardFrame(g, left + shadowOffset + 2, top + i * GameCanvas.lineHeight + (entry.flagC - 1) * GameCanvas.lineHeight - 2, 30, GameCanvas.lineHeight - 5, (byte)3, 1);
                    Fonts.labelFont.drawString(g, GameTexts.viewLabel, left + shadowOffset + 2 + 15, top + i * GameCanvas.lineHeight + (entry.flagC - 1) * GameCanvas.lineHeight - 2, 2);
                }
            } else if (message.timestamp > -1L) {
                Fonts.fontRenderer.drawString(g, message.timeAgo, left - shadowOffset + width, top + i * GameCanvas.lineHeight - 2, 1);
            } else {
                BoardPainter.fontForIndex(message.kind).drawString(g, message.name, left + shadowOffset + 2, top + i * GameCanvas.lineHeight, 0);
            }
            if (message.text.length() > 0) {
                Fonts.labelFont.drawString(g, message.text, left + width - shadowOffset, top + i * GameCanvas.lineHeight + 1, 1);
            }
        }

        super.drawAllSlots(g);
    }

    public final void onTick() {
        scrollBar.update();
        if (titleLabel != null) {
            titleLabel.onTick();
        }
        // Every 500 ticks the time labels are refreshed, and pruning happens only while the view
        // sits at the bottom, where position equals extent.
        if (GameCanvas.tickCounter % 500 == 0) {
            updateTimers();
            if (scrollBar.position == scrollBar.extent) {
                this.trimHistory();
            }
        }
    }

    private void updateTimers() {
        for (int i = 0; i < entries.size(); ++i) {
            MessageEntry message;
            MessageEntry entry;
            // Only rows with a positive timestamp are refreshed, such as the trailing row
            // configure adds with the message's time.
            if ((entry = (message = (MessageEntry)entries.get(i)).timestamp > 0L ? message : null) != null) {
                entry.updateTimeAgo();
            }
        }
    }

    public final void activateSlot() {
        int i;
        // Key 2 moves up and wins over key 8, which moves down; each key is cleared so one press
        // moves one row, and the candidate is clamped at both ends of the list.
        if (GameCanvas.keyState[2]) {
            GameCanvas.clearKey(2);
            i = selectedIndex > 0 ? selectedIndex - 1 : selectedIndex;
        } else {
            i = selectedIndex;
            if (GameCanvas.keyState[8]) {
                GameCanvas.clearKey(8);
                i = i < entries.size() - 1 ? i + 1 : i;
            }
        }

        if (i != selectedIndex) {
            MessageEntry entry = null;
            // From the candidate, the search runs in the direction of travel for the nearest
            // header row; if none is found, selectedIndex is unchanged but selectedMessage still
            // takes the last row examined.
            if (i < selectedIndex) {
                for (; i >= 0; --i) {
                    entry = (MessageEntry)entries.get(i);
                    if (entry.flagC > 0) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                for (; i < entries.size(); ++i) {
                    entry = (MessageEntry)entries.get(i);
                    if (entry.flagC > 0) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            selectedMessage = entry;
            focusedButton = null;
            // Walks back from the selection to its header; a header with flagB 1 yields a
            // selectedPlayer (slot, raw sender name, message count as score) and focuses the reply
            // item, and any other header ends the walk leaving selectedPlayer as it was.
            if (UnitStats.isValidMode()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                    for (int j = this.selectedIndex; j >= 0; --j) {
                        MessageEntry q;
                        if ((q = (MessageEntry)this.entries.get(j)).flagC > 0) {
                            if (q.flagB < 0) break;
                            if (q.flagB == 1) {
                                this.selectedPlayer = new SocialEntry(q.slot);
                                this.selectedPlayer.name = q.note;
                                this.selectedPlayer.score = q.count;
                                this.focusedButton = this.replyButton;
                            }
                            break;
                        }
                    }
                }
            }
            this.updateScroll();
        }
        super.activateSlot();
    }

    private void updateScroll() {
        // Targets the row just past the selected block and places it a quarter of the panel down:
        // selectedIndex 10, flagC 3, lineHeight 20, height 200 give 13 * 20 - 50 = 210.
        int lineNum = selectedIndex;
        if (selectedMessage != null) {
            lineNum += selectedMessage.flagC;
        }
        int pos = lineNum * GameCanvas.lineHeight - height / 4;
        scrollBar.scrollTo(pos);
    }

    public final void updateSlotTimers() {
        scrollBar.handleInput();
        if (titleLabel != null) {
            titleLabel.handleInput();
        }
        // A release inside the panel is consumed here, so later handlers in the frame do not see
        // it.
        if (GameCanvas.pointerReleased && this.entries.size() > 0 && GameCanvas.isPointerAt(left, top, width, height)) {
            GameCanvas.pointerReleased = false;
            int dy;
            // The pointer is turned into a row by removing the panel offset and adding the scroll:
            // pointerY 150, top 50, position 40, lineHeight 20 give row 7.
            if ((dy = (GameCanvas.pointerY - this.top + this.scrollBar.position) / GameCanvas.lineHeight) >= 0 && dy < this.entries.size()) {
                this.selectedIndex = dy;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                    // A tap on a continuation or time row selects the header above it; a flagB 1
                    // sender activates the reply item at once only in valid mode with
                    // Player2.maxHealth 0, 1 or 2.
                    for (int j = this.selectedIndex; j >= 0; --j) {
                        MessageEntry q;
                        if ((q = (MessageEntry)this.entries.get(j)).flagC > 0) {
                            this.selectedIndex = j;
                            if (q.flagB >= 0 && q.flagB == 1 && UnitStats.isValidMode() && (Player2.maxHealth == 0 || Player2.maxHealth == 1 || Player2.maxHealth == 2)) {
                                this.selectedPlayer = new SocialEntry(q.slot);
                                this.selectedPlayer.name = q.note;
                                this.selectedPlayer.score = q.count;
                                this.replyButton.activate();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void configure(short count, String text, String name, String preview, byte kind, byte unit, short slot, long timestamp) {
        // Empty text adds no rows and leaves scrolling alone.
        if (text.length() > 0) {
            // Except for kind 2, the name gets its own line, so the first wrapped row holds only
            // the name; kind 2 runs name and text together.
            String temp = kind != 2 ? new StringBuffer(String.valueOf(name)).append("\n").append(text).toString() : new StringBuffer(String.valueOf(name)).append(" ").append(text).toString();
            String[] lines;
            MessageEntry row1;
            MessageEntry[] messages = toEntries(lines = Fonts.textWrapper.wrap(temp, GameCanvas.hudScreen.boxWidth - 12), (byte)0);
            if (messages != null) {
                for (int rank = 0; rank < messages.length; ++rank) {
                    MessageEntry msg = messages[rank];
                    if (rank == 0) {
                        if (kind != 2) {
                            // The header's right-aligned text becomes the preview; kind 1 and kind
                            // 0 also set rank 1 and 2, which drawAllSlots passes to drawButton.
                            messages[0].text = preview;
                            if (kind == 1) {
                                messages[0].rank = 1;
                            } else if (kind == 0) {
                                messages[0].rank = 2;
                            }
                        }
                        // flagC counts the wrapped lines plus the time row appended below, so it
                        // spans the whole block; note keeps the raw name because name may be
                        // replaced just after.
                        messages[0].flagC = (byte)(messages.length + 1);
                        messages[0].flagA = kind;
                        messages[0].flagB = unit;
                        messages[0].note = name;
                        messages[0].slot = slot;
                        if (messages[0].name.compareTo(GameScene.localPlayer.name) == 0) {
                            messages[0].name = GameTexts.youLabel;
                            messages[0].kind = 4;
                        }
                    }
                    // Every row of the block, including the time row, shares count, which
                    // removeMessages uses to delete the block as one.
                    msg.count = count;
                    this.entries.add(msg);
                }
                row1 = new MessageEntry("", (byte)0);
                (row1).timestamp = timestamp;
                row1.updateTimeAgo();
                (row1).count = count;
                this.entries.add(row1);
            }
            this.updateExtent();
            // Scrolls by the number of new lines only when the list is taller than the view.
            if (this.overflow > 0) this.updateScroll(lines.length, (byte)1);
        }
    }

    public final void removeMessages(short count) {
        boolean flag = false;
        // Removes the first contiguous run of rows with this count and stops at the first
        // non-matching row after it; i steps back so the row that shifts into place is checked.
        for (int i = 0; i < entries.size(); ++i) {
            if (((MessageEntry)entries.get(i)).count == count) {
                entries.removeAt(i);
                --i;
                flag = true;
            } else if (flag) break;
        }
        int extent = height;
        if (titleLabel != null) {
            extent -= titleLabel.width;
        }
        // Overflow is list height beyond the visible area, e.g. 20 rows of 20 px against 250 px
        // visible gives 150; the scrollbar extent changes only when overflow is positive.
        overflow = entries.size() * GameCanvas.lineHeight - extent;
        if (overflow > 0 && overflow != scrollBar.extent) scrollBar.extent = overflow;
    }

    // Keeps the newest 30 messages and drops everything older.
    private void trimHistory() {
        MessageEntry root;
        int messageCount = 0;
        // Walks from the end counting header rows; once 30 are counted, every earlier row is
        // removed, as are null rows, so the 30 newest blocks stay whole.
        for (int i = entries.size(); i >= 0; --i) {
            root = ((root = (MessageEntry)entries.get(i)) != null && messageCount < 30 ? root : null);
            if (root != null) {
                if (root.flagC > 0) ++messageCount;
            } else entries.removeAt(i);
        }
        // Scrolling is recomputed only when the count reached 30.
        if (messageCount >= 30) {
            updateExtent();
            if (overflow > 0) {
                this.updateScroll(0, (byte)0);
            }
            this.updateScroll();
        }
    }
}
