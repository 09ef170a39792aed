/*
 * Keeps a scrolling list of chat rows. Each incoming message is wrapped and stored as a run of
 * text rows followed by one row that holds only its time, and the view scrolls when the list
 * overflows. paint draws only the rows near the scroll target. onTick eases the scrollbar and
 * refreshes the time rows every 500 frames, and onUpdate moves the selection with the up and down
 * keys and scrolls to it. layout must run first so that the bounds paint uses are set.
 */
package game16;

public final class ChatList extends ChatLine {
    private int firstRow;
    private int lastRow;

    public ChatList(String title) {
        super(title, (byte) 5);
    }

    public final void layout(int left, int top, int width, int height, int padding, int margin) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        // Recomputes scrolling from the new bounds with no added rows.
        this.updateScroll(0, (byte) 0);
    }

    /**
     * Returns to the top with the first row selected, and refreshes every time row now instead of
     * waiting for the next 500-frame refresh.
     */
    public final void resetCounter() {
        this.scrollBar.target = 0;
        this.scrollBar.value = 0;
        this.selected = 0;
        this.expireMessages();
    }

    public final void paint(Painter g) {
        if (this.bubble != null) {
            this.bubble.paint(g);
        }

        // With a bubble, the clip height is shortened by the bubble's width value so rows do not
        // draw into it; without one, the clip extends padding pixels further down.
        g.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height - (this.bubble != null ? this.bubble.width : -this.padding) + 2);
        g.translate(0, -this.scrollBar.target);
        // Only the rows around the visible area are drawn.
        this.firstRow = this.scrollBar.target / GameCanvas2.lineHeight - 8;
        if (this.firstRow < 0) {
            this.firstRow = 0;
        }

        // lastRow can pass the end of the list, so the loop also checks the index; e.g. target 160
        // with lineHeight 16 gives rows 2 through 12 + margin.
        this.lastRow = this.firstRow + this.margin + 10;

        ElapsedTime line;
        for (int row = this.firstRow; row <= this.lastRow; ++row) {
            if (row < this.lines.size() && row >= 0) {
                line = (ElapsedTime) this.lines.get(row);
                // flags > 0 marks a message's first row: it draws a background section sized for
                // the whole message, then the row's name. Time rows are drawn right-aligned at the
                // right edge, and all other rows use the title font.
                if (line.flags > 0) {
                    this.drawSection(g, line.flagA, (byte) -1, 0, line.flags * GameCanvas2.lineHeight - 3, this.top + row * GameCanvas2.lineHeight, false);
                    Draw.drawTextLine(g, line.name, this.left + this.padding + 2, this.top + row * GameCanvas2.lineHeight + 1, 0, line.type, 7);
                } else if (line.timestamp > -1L) {
                    Fonts.FontRenderer.draw(g, line.text, this.left - this.padding + this.width, this.top + row * GameCanvas2.lineHeight - 2, 1);
                } else {
                    Fonts.titleFont.draw(g, line.name, this.left + this.padding + 2, this.top + row * GameCanvas2.lineHeight, 0);
                }

                if (line.prefix.length() > 0) {
                    Fonts.labelRenderer.draw(g, line.prefix, this.left + this.width - this.padding, this.top + row * GameCanvas2.lineHeight + 1, 1);
                }
            }
        }

    }

    public final void onTick() {
        this.scrollBar.applySpring();
        if (this.bubble != null) {
            this.bubble.onTick();
        }

        // Time texts refresh only on frames whose counter is a multiple of 500.
        if (GameCanvas2.frameCounter % 500 == 0) {
            this.expireMessages();
        }

    }

    private void expireMessages() {
        for (int i = 0; i < this.lines.size(); ++i) {
            ElapsedTime line;
            // Rows whose timestamp is zero or below are skipped, so only time rows are refreshed.
            if ((line = (ElapsedTime) this.lines.get(i)).timestamp > 0L) {
                line.updateText();
            }
        }

    }

    public final void onEnter() {
        this.scrollBar.updateTick();
        if (this.bubble != null) {
            this.bubble.onEnter();
        }

    }

    public final void onEvent(short kind, String text, String sender, String extra, byte style, byte channel, short code, long time) {
        if (text.length() > 0) {
            // Sender and text are joined with a newline, then wrapped to the world map width less
            // 12 pixels.
            String fullText = new StringBuffer(String.valueOf(sender)).append("\n").append(text).toString();
            String[] wrapped = Fonts.textRenderer.wrap(fullText, GameCanvas2.worldMap.width - 12);
            ElapsedTime[] newLines;
            if ((newLines = ChatLine.createLines(wrapped, (byte) 0)) != null) {
                for (int i = 0; i < newLines.length; ++i) {
                    if (i == 0) {
                        // The first row's count is the wrapped rows plus the time row added below,
                        // so paint sizes the section over the whole message; e.g. 3 rows give 4
                        // and a section 4 * lineHeight - 3 pixels tall.
                        newLines[0].flags = (byte) (newLines.length + 1);
                        newLines[0].flagA = style;
                    }

                    this.lines.add(newLines[i]);
                }

                ElapsedTime stamp;
                (stamp = new ElapsedTime("", (byte) 0)).timestamp = time;
                stamp.updateText();
                this.lines.add(stamp);
            }

            this.updateOverflow();
            // The scroll is advanced by the wrapped line count only when the list overflows;
            // nothing scrolls while everything fits.
            if (this.overflow > 0) {
                this.updateScroll(wrapped.length, (byte) 1);
            }
        }

    }

    public final void onUpdate() {
        int previous = this.selected;
        // Key index 2 moves up and 8 moves down. Each clears its held key, so one press moves one
        // row, and the selection stays between 0 and the last row.
        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            if (this.selected > 0) {
                --this.selected;
            }
        } else if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            if (this.selected < this.lines.size() - 1) {
                ++this.selected;
            }
        }

        if (previous != this.selected) {
            ChatLine list;
            int offset;
            // The scroll offset is the selected row times the line height; if it passes the scroll
            // maximum, the selection is pulled back to the last row that fits.
            if ((offset = (list = this).selected * GameCanvas2.lineHeight) > list.scrollBar.maxValue) {
                list.selected = list.scrollBar.maxValue / GameCanvas2.lineHeight;
            }

            list.scrollBar.setValue(offset);
        }

        super.onUpdate();
    }
}
