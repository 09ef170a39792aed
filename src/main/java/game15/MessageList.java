/*
 * Keeps a scrolling list of message rows built by onEvent: each message becomes a header row, its
 * wrapped lines, and a timestamp row. paint draws only a window of rows around the scroll
 * position. reset advances the scrolling and refreshes elapsed times every 500 frames. handleKeys
 * moves the selection one row at a time.
 */
package game15;

public final class MessageList extends ChatBox {
    /**
     * firstRow and lastRow bound the rows that paint draws, and are recomputed on each paint.
     */
    private int firstRow;
    private int lastRow;

    public MessageList(String title) {
        super(title, (byte) 5);
    }

    /**
     * The last argument is stored in padding, and paint reads it as the number of rows to draw
     * past firstRow, before the extra 10.
     */
    public final void layout(int x, int y, int width, int areaHeight, int inset, int neededHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = areaHeight;
        this.inset = inset;
        this.padding = neededHeight;
        updateScrollBar(0, (byte) 0);
    }

    /**
     * Returns to the top: both the scroll target and the offset are zeroed, the selection goes
     * back to the first row, and the elapsed times are refreshed.
     */
    public final void resetScroll() {
        this.scrollBar.target = 0;
        this.scrollBar.offset = 0;
        this.selectedIndex = 0;
        this.updateTimers();
    }

    public final void paint(Painter painter) {
        if (this.bubble != null) {
            this.bubble.paint(painter);
        }
        // With a bubble, the clip loses the bubble's width from the bottom; without one, it grows
        // by inset.
        painter.setClip(this.x - this.inset, this.y - 2, this.width + (this.inset << 1), this.height - (this.bubble != null ? this.bubble.width : -this.inset) + 2);
        painter.translate(0, -this.scrollBar.target);
        // Drawing starts 8 rows above the row at the scroll position, clamped at 0, and covers
        // padding + 10 more rows, skipping indices outside the list. Example: target 160,
        // lineHeight 16 and padding 12 draw rows 2 to 24.
        this.firstRow = this.scrollBar.target / GameMain.lineHeight - 8;
        if (this.firstRow < 0) {
            this.firstRow = 0;
        }
        this.lastRow = this.firstRow + this.padding + 10;
        for (int i = this.firstRow; i <= this.lastRow; ++i) {
            if (i >= this.items.size() || i < 0) continue;
            ChatEntry2 entry = (ChatEntry2) this.items.get(i);
            // A positive state marks a message's first row, whose framed background spans state
            // rows. Rows with a timestamp of 0 or more draw right-aligned text, and the remaining
            // rows draw plain text.
            if (entry.state > 0) {
                this.drawButton(painter, entry.rank, (byte) -1, 0, entry.state * GameMain.lineHeight - 3, this.y + i * GameMain.lineHeight, false);
                PanelRenderer.drawOutlinedText(painter, entry.name, this.x + this.inset + 2, this.y + i * GameMain.lineHeight + 1, 0, entry.kind, 7);
            } else if (entry.timestamp > -1L) {
                Fonts.FontRenderer.drawText(painter, entry.text, this.x - this.inset + this.width, this.y + i * GameMain.lineHeight - 2, 1);
            } else {
                Fonts.plainFont.drawText(painter, entry.name, this.x + this.inset + 2, this.y + i * GameMain.lineHeight, 0);
            }
            if (entry.label.length() <= 0) continue;
            Fonts.labelFont.drawText(painter, entry.label, this.x + this.width - this.inset, this.y + i * GameMain.lineHeight + 1, 1);
        }
    }

    public final void reset() {
        this.scrollBar.step();
        if (this.bubble != null) {
            this.bubble.reset();
        }
        // Elapsed times are refreshed once every 500 frames, not on every tick.
        if (GameMain.frameCounter % 500 == 0) {
            this.updateTimers();
        }
    }

    public final void updateHover() {
        this.scrollBar.updateVertical();
        if (this.bubble != null) {
            this.bubble.updateHover();
        }
    }

    public final void handleKeys() {
        int selectedIndex;
        selectedIndex = this.selectedIndex;
        if (GameMain.keyState[2]) {
            GameMain.clearKeyStateAt(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            if (this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            int offset = this.selectedIndex * GameMain.lineHeight;
            if (offset > this.scrollBar.maxOffset) {
                this.selectedIndex = this.scrollBar.maxOffset / GameMain.lineHeight + 1;
            }
            this.scrollBar.setOffset(offset);
        }
        super.handleKeys();
    }

    /**
     * Only non-empty messages are added, and the sender is wrapped together with the message so
     * that it takes the first line. Example: 3 entries give state 4 on the first row, and 4 rows
     * are added in all, counting the timestamp row.
     */
    public final void onEvent(short kind, String message, String sender, String extra, byte rank, byte style, short code, long timestamp) {
        if (message.length() > 0) {
            int i;
            String[] lines = Fonts.valueFont.wrap(String.valueOf(sender) + "\n" + message, GameMain.loginScene.width - 12);
            ChatEntry2[] entries = ChatBox.toLines(lines, (byte) 0);
            if (entries != null) {
                for (i = 0; i < entries.length; ++i) {
                    if (i == 0) {
                        entries[0].state = (byte) (entries.length + 1);
                        entries[0].rank = rank;
                    }
                    this.items.add(entries[i]);
                }
                ChatEntry2 timeEntry = new ChatEntry2("", (byte) 0);
                timeEntry.timestamp = timestamp;
                timeEntry.updateElapsedText();
                this.items.add(timeEntry);
            }
            // The scroll bar is updated only when the content is taller than the view, and is
            // passed the number of new lines.
            this.updateScrollMax();
            if (this.scrollMax > 0) {
                this.updateScrollBar(lines.length, (byte) 1);
            }
        }
    }

    private void updateTimers() {
        int i = 0;
        while (i < this.items.size()) {
            ChatEntry2 entry = (ChatEntry2) this.items.get(i);
            // Only rows with a positive timestamp get their elapsed text refreshed; message lines
            // are skipped.
            if (entry.timestamp > 0L) {
                entry.updateElapsedText();
            }
            ++i;
        }
    }
}
