/*
 * Keeps a scrolling list of chat-style entries, one ChatEntry per wrapped line, each message
 * followed by a timestamp row. configure adds messages and grows the scroll range. drawWidgets
 * draws only a window of rows around the scroll position, and reset refreshes the relative times
 * every 500 frames. Selection keys move the scroll target one line height per row.
 */
package game24;

public final class MessageBox2 extends MenuEntry2 {
    /**
     * Row range drawn in the latest drawWidgets call, recomputed every frame from the scroll
     * offset.
     */
    private int firstVisibleLine;
    private int lastVisibleLine;

    public MessageBox2(String str) {
        super(str, (byte) 5);
    }

    public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shadowOffset = shadowOffset;
        this.padding = padding;
        updateScrollbar(0, (byte) 0);
    }

    /**
     * Jumps straight to the top with no scroll animation and refreshes all time labels.
     */
    public final void resetDelay() {
        this.scrollBar.targetOffset = 0;
        this.scrollBar.offset = 0;
        this.selectedIndex = 0;
        tickLines();
    }

    public final void drawWidgets(Painter painter) {
        if (this.ownerLabel != null) {
            this.ownerLabel.drawWidgets(painter);
        }
        // When an owner label exists, the clip height is reduced by its width; otherwise it is
        // enlarged by shadowOffset.
        painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height - (this.ownerLabel != null ? this.ownerLabel.width : -this.shadowOffset) + 2);
        painter.translate(0, -this.scrollBar.targetOffset);
        // Starts 8 rows above the first visible row and draws padding + 10 rows from there, so a
        // few rows beyond both edges are drawn.
        this.firstVisibleLine = (this.scrollBar.targetOffset / Game.lineHeight) - 8;
        if (this.firstVisibleLine < 0) {
            this.firstVisibleLine = 0;
        }
        this.lastVisibleLine = (this.firstVisibleLine + this.padding) + 10;
        for (int i = this.firstVisibleLine; i <= this.lastVisibleLine; i++) {
            if (i < this.items.size() && i >= 0) {
                ChatEntry chatEntry = (ChatEntry) this.items.elementAt(i);
                // A positive state marks the first line of a message: its box spans state lines.
                // Lines with a timestamp of -1 or less and no state are drawn in the title font.
                if (chatEntry.state > 0) {
                    // For example, a message wrapped to 2 lines has state 3, so the box is 3 *
                    // lineHeight - 3 pixels tall and covers both lines and the timestamp row.
                    drawButton(painter, chatEntry.tier, (byte) -1, 0, (chatEntry.state * Game.lineHeight) - 3, this.y + (Game.lineHeight * i), false);
                    InterfaceDrawer.drawOutlinedText(painter, chatEntry.name, this.x + this.shadowOffset + 2, (this.y + (i * Game.lineHeight)) + 1, 0, chatEntry.kind, 7);
                } else if (chatEntry.timestamp > -1) {
                    Fonts.FontRenderer.drawString(painter, chatEntry.timeAgo, (this.x - this.shadowOffset) + this.width, (this.y + (Game.lineHeight * i)) - 2, 1);
                } else {
                    Fonts.titleFont.drawString(painter, chatEntry.name, this.x + this.shadowOffset + 2, this.y + (Game.lineHeight * i), 0);
                }
                // Any extra text is drawn right-aligned at the inner right edge.
                if (chatEntry.text.length() > 0) {
                    Fonts.smallFont.drawString(painter, chatEntry.text, (this.x + this.width) - this.shadowOffset, (this.y + (Game.lineHeight * i)) + 1, 1);
                }
            }
        }
    }

    public final void reset() {
        this.scrollBar.step();
        if (this.ownerLabel != null) {
            this.ownerLabel.reset();
        }
        // Time labels are refreshed every 500 game frames rather than on every frame.
        if (Game.frameCount % 500 == 0) {
            tickLines();
        }
    }

    private void tickLines() {
        for (int i = 0; i < this.items.size(); i++) {
            ChatEntry chatEntry = (ChatEntry) this.items.elementAt(i);
            // Only entries with a timestamp above 0 are refreshed.
            if (chatEntry.timestamp > 0) {
                chatEntry.updateTimeAgo();
            }
        }
    }

    public final void drawArrows() {
        this.scrollBar.updateX();
        if (this.ownerLabel != null) {
            this.ownerLabel.drawArrows();
        }
    }

    /**
     * Only message and sender are used: the sender goes on its own line before the message, and
     * the whole is wrapped to the chat window's inner width minus 12. An empty message adds
     * nothing.
     */
    public final void configure(short screen, String message, String sender, String target, byte tier, byte flags, short code, long timestamp) {
        if (message.length() > 0) {
            sender = new StringBuffer(String.valueOf(sender)).append("\n").append(message).toString();
            String[] lines = Fonts.bodyFont.wrap(sender, Game.chatWindow.innerWidth - 12);
            ChatEntry[] entries = MenuEntry2.toItems(lines, (byte) 0);
            if (entries != null) {
                for (int idx = 0; idx < entries.length; idx++) {
                    if (idx == 0) {
                        // The first line stores the line count plus 1, so the box drawn in
                        // drawWidgets also covers the timestamp row added below.
                        entries[0].state = (byte) (entries.length + 1);
                        entries[0].tier = tier;
                    }
                    this.items.addElement(entries[idx]);
                }
                ChatEntry newOne = new ChatEntry("", (byte) 0);
                newOne.timestamp = timestamp;
                newOne.updateTimeAgo();
                this.items.addElement(newOne);
            }
            updateScrollLimit();
            // The scrollbar is updated only when the content is taller than the view.
            if (this.maxScroll > 0) {
                updateScrollbar(lines.length, (byte) 1);
            }
        }
    }

    public final void activateSlot() {
        int previous = this.selectedIndex;
        if (Game.keyStates[2]) {
            Game.releaseKey(2);
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        } else if (Game.keyStates[8]) {
            Game.releaseKey(8);
            if (this.selectedIndex < this.items.size() - 1) {
                this.selectedIndex++;
            }
        }
        if (previous != this.selectedIndex) {
            // Each row is one line height, so the scroll target is the row index times lineHeight.
            // If that passes the scroll range, selectedIndex is set to one row past the last full
            // scroll position, while the target computed before that step is still the one
            // applied.
            int selectOffset = this.selectedIndex * Game.lineHeight;
            if (selectOffset > this.scrollBar.maxOffset) {
                this.selectedIndex = (this.scrollBar.maxOffset / Game.lineHeight) + 1;
            }
            this.scrollBar.setOffset(selectOffset);
        }
        super.activateSlot();
    }
}
