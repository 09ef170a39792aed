/*
 * Keeps a scrolling list of TimedEntry lines in the inherited messages list. Each appended message
 * becomes wrapped text lines followed by one entry that shows its age. configure appends entries,
 * renderWidgets draws only a window of rows near the scroll target, and reset4 and reset refresh
 * the age texts. setLayout must run first so the scroll bar exists.
 */
package game12;

public final class MessageList extends ChatTab {
    private int firstVisible;
    private int lastVisible;

    public MessageList(String title) {
        super(title, (byte) 5);
    }

    public final void setLayout(int x, int y, int w, int h, int pad, int mrg) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        padding = pad;
        margin = mrg;

        updateScrollBar(0, (byte) 0);
    }

    /**
     * Resets scroll position to top and refreshes the age texts of timed entries.
     */
    public final void reset4() {
        scrollBar.target = 0;
        scrollBar.offset = 0;
        selectedIndex = 0;
        tickTimers();
    }

    /**
     * Renders entry list with scrolling and viewport clipping.
     */
    public final void renderWidgets(CanvasPainter g) {
        if (label != null) {
            label.renderWidgets(g);
        }

        // Set clip rect for scrolling list
        g.setClip(x - padding, y - 2, width + (padding << 1),
                height - (label != null ? label.height : -padding) + 2);
        g.translate(0, -scrollBar.target);

        // Calculate visible range
        firstVisible = scrollBar.target / MainCanvas.lineHeight - 8;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        lastVisible = firstVisible + margin + 10;

        // Render visible entries
        for (int i = firstVisible; i <= lastVisible; i++) {
            // Skips indexes past the end of messages.
            if (i < messages.size() && i >= 0) {
                TimedEntry entry;

                // A positive status marks a message's first line: its frame spans status lines
                // minus 3 pixels, and the line is drawn outlined.
                if ((entry = (TimedEntry) messages.get(i)).status > 0) {
                    drawFrame(g, entry.flags, (byte) -1, 0,
                            entry.status * MainCanvas.lineHeight - 3, y + i * MainCanvas.lineHeight, false);
                    InterfaceRenderer.drawTextOutlined(g, entry.name, x + padding + 2, y + i * MainCanvas.lineHeight + 1, 0, entry.rank, 7);
                } else {
                    // Entries whose lastSeen is above -1 draw their age text at the right edge;
                    // other lines use the heading font at the left.
                    if (entry.lastSeen > -1L) {
                        Fonts.FontRenderer.drawText(g, entry.ageText, x - padding + width, y + i * MainCanvas.lineHeight - 2, 1);
                    } else {
                        Fonts.headingFont.drawText(g, entry.name, x + padding + 2, y + i * MainCanvas.lineHeight, 0);
                    }
                }

                if (entry.text.length() > 0) {
                    Fonts.labelFont.drawText(g, entry.text, x + width - padding, y + i * MainCanvas.lineHeight + 1, 1);
                }
            }
        }
    }

    /**
     * Updates scrolling and the label; refreshes age texts every 500 ticks.
     */
    public final void reset() {
        scrollBar.updateHorizontal();
        if (label != null) {
            label.reset();
        }

        // Refresh all age texts
        if (MainCanvas.tickCounter % 500 == 0) {
            tickTimers();
        }
    }

    /**
     * Refreshes the age text of every timed entry.
     */
    private void tickTimers() {
        for (int i = 0; i < messages.size(); i++) {
            TimedEntry entry;

            // Only entries with a positive lastSeen get their text refreshed.
            if ((entry = (TimedEntry) messages.get(i)).lastSeen > 0L) {
                entry.updateAgeText();
            }
        }
    }

    public final void tickWidgets() {
        scrollBar.updateVertical();

        if (label != null) {
            label.tickWidgets();
        }
    }

    /**
     * Appends a message: header and body are wrapped into entries, followed by a timed entry.
     */
    public final void configure(short type, String body, String header, String footer,
                                byte flag, byte style, short rank, long time) {
        // An empty body adds nothing, not even the header or the age entry.
        if (body.length() > 0) {
            // Header line, then the body
            String fullText = new StringBuffer(String.valueOf(header)).append("\n").append(body).toString();

            String[] lines;
            TimedEntry[] entries;
            // Wrapped to 12 pixels less than the world scene panel width. If createItems returns
            // null, no entries are added, but the layout and scroll steps below still run.
            if ((entries = ChatTab.createItems(lines = Fonts.valueFont.wrapText(fullText, MainCanvas.worldScene.panelWidth - 12), (byte) 0)) != null) {
                // The first entry carries the frame for the whole message
                for (int i = 0; i < entries.length; i++) {
                    if (i == 0) {
                        // Counts the message lines plus the trailing age entry, e.g. 3 lines give
                        // 4; renderWidgets uses it to size the frame.
                        entries[0].status = (byte) (entries.length + 1);
                        entries[0].flags = flag;
                    }
                    messages.add(entries[i]);
                }

                // Trailing entry showing the message age
                TimedEntry entry;
                (entry = new TimedEntry("", (byte) 0)).lastSeen = time;
                entry.updateAgeText();
                messages.add(entry);
            }

            sendChatMessageLayout();

            // The scroll bar is updated with the new line count only while scrollRange is
            // positive.
            if (scrollRange > 0) {
                updateScrollBar(lines.length, (byte) 1);
            }
        }
    }

    /**
     * Key 2 and key 8 step selectedIndex within the list, and the scroll target is that line's
     * pixel offset. When the offset passes maxOffset, the selection moves to maxOffset /
     * lineHeight + 1 while the uncapped offset is still requested; e.g. maxOffset 100 and
     * lineHeight 16 give index 7.
     */
    public final void handleKeyPrimary() {
        int oldIndex = selectedIndex;

        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);

            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);

            if (selectedIndex < messages.size() - 1) {
                selectedIndex++;
            }
        }

        if (oldIndex != selectedIndex) {
            int scrollPos;
            if ((scrollPos = selectedIndex * MainCanvas.lineHeight) > this.scrollBar.maxOffset) {
                this.selectedIndex = this.scrollBar.maxOffset / MainCanvas.lineHeight + 1;
            }
            this.scrollBar.setOffset(scrollPos);
        }

        super.handleKeyPrimary();
    }
}
