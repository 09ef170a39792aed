/*
 * Keeps a scrolling list of ListEntry rows that shows messages. configure wraps each message into
 * lines: a user name line followed by the text. The first entry is marked to frame the whole
 * message, and a trailing entry shows its age. drawPanel draws only a window of rows around the
 * scroll position. reset advances scrolling and the optional input, and refreshes age texts every
 * 500 ticks. activateSlot moves the selection with the up and down keys and scrolls to it.
 */
package game13;

public final class MessageListPanel extends ChatLine {

    private int firstLine;

    private int lastLine;


    public MessageListPanel(String title) {
        super(title, (byte) 5);
    }

    public final void layout(int x, int y, int x1, int y1, int x2, int x3) {
        this.posX = x;
        this.posY = y;
        this.boxWidth = x1;
        this.boxHeight = y1;
        this.inset = x2;
        this.gap = x3;
        syncScroll(0, (byte) 0);
    }

    /**
     * Sets both target and value, so the list jumps to the top at once instead of easing there.
     */
    public final void resetScroll() {
        this.scrollBar.target = 0;
        this.scrollBar.value = 0;
        this.selectedIndex = 0;
        refreshItems();
    }

    public final void drawPanel(GfxContext gfx) {
        if (this.input != null) {
            this.input.drawPanel(gfx);
        }
        // Clip height subtracts the input's height when an input exists; otherwise it grows by
        // inset. A 200 px box with inset 4 and no input clips 206 px.
        gfx.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset << 1), (this.boxHeight - (this.input != null ? this.input.height : -this.inset)) + 2);
        gfx.translate(0, -this.scrollBar.target);
        // Draws from 8 rows above the scroll position (never below 0) to gap + 10 rows after that.
        // Target 300, 15 px rows and gap 6 give rows 12 to 28; rows past the list end are skipped.
        this.firstLine = (this.scrollBar.target / GameScreen3.rowHeight) - 8;
        if (this.firstLine < 0) {
            this.firstLine = 0;
        }
        this.lastLine = this.firstLine + this.gap + 10;
        for (int i = this.firstLine; i <= this.lastLine; i++) {
            if (i < this.items.size() && i >= 0) {
                ListEntry entry;
                // A positive mode starts a message: a frame mode rows tall minus 3 px, plus the
                // outlined name line. An entry with lastSeen above -1 shows its age text
                // right-aligned. Anything else is a plain text line.
                if ((entry = (ListEntry) this.items.get(i)).mode > 0) {
                    drawFrame(gfx, entry.members, (byte) -1, 0, (entry.mode * GameScreen3.rowHeight) - 3, this.posY + (i * GameScreen3.rowHeight), false);
                    PanelPainter.drawOutlinedText(gfx, entry.name, this.posX + this.inset + 2, this.posY + (i * GameScreen3.rowHeight) + 1, 0, entry.kind, 7);
                } else if (entry.lastSeen > -1) {
                    Fonts.FontRenderer.drawText(gfx, entry.ageText, (this.posX - this.inset) + this.boxWidth, ((this.posY + (i * GameScreen3.rowHeight)) - 2), 1);
                } else {
                    Fonts.plainFont.drawText(gfx, entry.name, this.posX + this.inset + 2, this.posY + (i * GameScreen3.rowHeight), 0);
                }

                if (entry.previousName.length() > 0) {
                    Fonts.labelFont.drawText(gfx, entry.previousName, (this.posX + this.boxWidth) - this.inset, this.posY + (i * GameScreen3.rowHeight) + 1, 1);
                }
            }
        }
    }

    public final void reset() { // tick
        this.scrollBar.smooth();

        if (this.input != null) {
            this.input.reset();
        }

        // Ages are refreshed only on ticks where frameCounter is a multiple of 500.
        if (GameScreen3.frameCounter % 500 == 0) {
            refreshItems();
        }
    }

    private void refreshItems() {
        for (int i = 0; i < this.items.size(); i++) {
            ListEntry entry;
            // Only entries with a positive lastSeen hold an age to update.
            if ((entry = (ListEntry) this.items.get(i)).lastSeen > 0) {
                entry.updateAgeText();
            }
        }
    }

    public final void drawSlotIcons() {
        this.scrollBar.updateFast();

        if (this.input != null) {
            this.input.drawSlotIcons();
        }
    }

    /**
     * Empty text adds nothing. The first wrapped entry gets mode = line count + 1, so its frame
     * covers every line plus the age row. Three wrapped lines give mode 4. The age entry is
     * appended after the lines.
     */
    public final void configure(short kind, String text, String userName, String extra, byte visited, byte flags, short countB, long lastSeen) {
        if (text.length() > 0) {
            String[] lines = Fonts.valueFont.wrapText(userName + "\n" + text, GameScreen3.hudLayer.items - 12);
            ListEntry[] entries;
            if ((entries = ChatLine.toEntries(lines, (byte) 0)) != null) {
                        for (int i = 0; i < entries.length; i++) {
                            if (i == 0) {
                                entries[0].mode = (byte) (entries.length + 1);
                                entries[0].members = visited;
                            }
                            this.items.add(entries[i]);
                        }
                        ListEntry it;
                        (it = new ListEntry("", (byte) 0)).lastSeen = lastSeen;
                        it.updateAgeText();
                        this.items.add(it);
            }
            // Layout is recalculated after appending, and the list is scrolled by the added line
            // count only when content overflows.
            recalcLayout();
            if (overflowHeight > 0) {
                syncScroll(lines.length, (byte) 1);
            }
        }
    }

    public final void activateSlot() {
        int previous = this.selectedIndex;
        if (GameScreen3.keyHeld[2]) {
            GameScreen3.clearKeyHold(2);
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (GameScreen3.keyHeld[8]) {
            GameScreen3.clearKeyHold(8);
            if (selectedIndex < this.items.size() - 1) {
                selectedIndex++;
            }
        }
        if (previous != selectedIndex) {
            int offset;
            // The offset is taken before any clamp. When it passes maxValue, the selection becomes
            // maxValue / rowHeight + 1, but the scroll still receives the original offset. With
            // maxValue 100, 15 px rows and selection 8, the offset is 120 and the selection
            // becomes 7.
            if ((offset = selectedIndex * GameScreen3.rowHeight) > this.scrollBar.maxValue) {
                this.selectedIndex = (this.scrollBar.maxValue / GameScreen3.rowHeight) + 1;
            }
            this.scrollBar.setValue(offset);
        }
        super.activateSlot();
    }
}
