/*
 * Shows a scrolling list of chat messages inside a speech bubble. configure wraps each message
 * into ListEntry rows, marks the first row as a header whose frame spans the whole message, and
 * appends a row that carries the message time. paint draws only the rows near the scroll position.
 * update advances the scroll animation and refreshes the relative time labels every 500 frames,
 * while useQuickItem moves the keyboard row index and scrolls to it.
 */
package game17;

public final class ChatPanel extends SpeechBubble {

    /**
     * Range of rows drawn by the last paint, recomputed on every paint from the scroll position.
     */
    private int firstIndex;
    private int lastIndex;
    
    public ChatPanel(String title) {
        super(title, (byte)5);
    }
    
    /**
     * The fifth argument becomes the horizontal inset that paint uses, and the sixth the number of
     * extra rows paint draws past its window.
     */
    public final void setBounds(int absX, int absY, int w, int h, int lineHeight, int elasticity) {
        x = absX;
        y = absY;
        width = w;
        height = h;
        shadowOffset = lineHeight;
        padding = elasticity;
        updateScroll(0, (byte)0);
    }
    
    public final void resetState() {
        scrollBar.target = 0;
        scrollBar.position = 0;
        scrollIndex = 0;
        refreshEntries();
    }

    public final void paint(GraphicsWrapper g) {
        // The label is painted before the clip and translation are set, so it stays fixed while
        // the list scrolls.
        if(label != null) {
            label.paint(g);
        }
        g.setClipArea(x - shadowOffset, y - 2, width + (shadowOffset << 1), height - 
                      (label != null ? label.width : -shadowOffset) + 2);
        g.translate(0, -scrollBar.target);
        // Drawing starts eight rows above the first visible row and ends padding + 10 rows later;
        // with a row height of 12, a scroll target of 240 and padding 5, rows 12 through 27 are
        // drawn.
        firstIndex = scrollBar.target / GameCanvas2.lineHeight - 8;
        if(firstIndex < 0) {
            firstIndex = 0;
        }
        lastIndex = firstIndex + padding + 10;
        for(int i = firstIndex; i <= lastIndex; i++) {
            // lastIndex can run past the end of the list, so indices outside the list are skipped.
            if(i < lines.size() && i >= 0) {
                ListEntry entry;
                entry = (ListEntry)lines.get(i);
                if(entry.level > 0) {
                    // Header row: level counts the message rows plus the time row, so for a
                    // three-row message level is 4 and the frame is 4 row heights less 3 pixels
                    // tall.
                    drawFrame(g, entry.flagA, (byte)-1, 0, entry.level * GameCanvas2.lineHeight - 3, y + i * GameCanvas2.lineHeight, false);
                    UiAssets.drawOutlinedText(g, entry.name, x + shadowOffset + 2, y + i * GameCanvas2.lineHeight + 1, 0, entry.kind, 7);
                } else if(entry.lastSeen > -1L) {
                    Fonts.timeFont.drawText(g, entry.timeAgo, x - shadowOffset + width, y + i * GameCanvas2.lineHeight - 2, 1);
                } else {
                    Fonts.bodyFont.drawText(g, entry.name, x + shadowOffset + 2, y + i * GameCanvas2.lineHeight, 0);
                }
                if(entry.note.length() > 0) {
                    Fonts.labelFont.drawText(g, entry.note, x + width - shadowOffset, y + i * GameCanvas2.lineHeight + 1, 1);
                }
            }
        }
    }

    public final void update() {
        scrollBar.step();
        if(label != null) {
            label.update();
        }
        if(GameCanvas2.frameCounter % 500 == 0) {
            refreshEntries();
        }
    }

    private void refreshEntries() {
        for(int i = 0; i < lines.size(); i++) {
            ListEntry entry = (ListEntry)lines.get(i);
            // Only rows with a positive timestamp carry a time label to refresh.
            if(entry.lastSeen > 0L) {
                entry.updateTimeAgo();
            }
        }
    }

    public final void updateWidgets() {
        scrollBar.updatePrimary();
        if(label != null) {
            label.updateWidgets();
        }
    }

    public final void configure(short sourceId, String message, String payload, String flags, byte type, byte position, short duration, long timestamp) {
        // An empty message adds nothing and leaves the scroll unchanged.
        if(message.length() > 0) {
            String buffer = new StringBuffer(String.valueOf(payload)).append("\n").append(message).toString();
            String[] wrappedLines;
            wrappedLines = Fonts.valueFont.wrapText(buffer, GameCanvas2.loginScreen.lines - 12);
            ListEntry[] entries;
            if((entries = createLines(wrappedLines, (byte)0)) != null) {
                for(int i = 0; i < entries.length; i++) {
                    if(i == 0) {
                        entries[0].level = (byte)(entries.length + 1);
                        entries[0].flagA = type;
                    }
                    lines.add(entries[i]);
                }
                // trailing entry that shows the message time
                ListEntry entry;
                (entry = new ListEntry("", (byte)0)).lastSeen = timestamp;
                entry.updateTimeAgo();
                lines.add(entry);
            }
            updateContentHeight();
            if(contentHeight > 0) {
                updateScroll(wrappedLines.length, (byte)1);
            }
        }
    }

    public final void useQuickItem() {
        int previousIndex = scrollIndex;
        if(GameCanvas2.keyJustPressed[2]) {
            GameCanvas2.clearKeyJustPressed(2);
            if(scrollIndex > 0) {
                scrollIndex--;
            }
        } else if(GameCanvas2.keyJustPressed[8]) {
            GameCanvas2.clearKeyJustPressed(8);
            if(scrollIndex < lines.size() - 1) {
                scrollIndex++;
            }
        }
        int scrollTo;
        if(previousIndex != scrollIndex) {
            // Past the scrollable range, the index is pulled back to one row beyond maxPosition /
            // lineHeight, for example 9 for a maximum of 100 and rows of 12.
            if((scrollTo = scrollIndex * GameCanvas2.lineHeight) > this.scrollBar.maxPosition) {
                this.scrollIndex = this.scrollBar.maxPosition / GameCanvas2.lineHeight + 1;
            }
            this.scrollBar.setPosition(scrollTo);
        }
        super.useQuickItem();
    }
}
