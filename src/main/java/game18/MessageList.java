/*
 * Keeps a scrolling chat log of NameEntry rows. onEvent turns each message into a header row
 * carrying the sender, wrapped body rows and a trailing row holding its time, and draw renders
 * only a window of rows around the scroll position. The relative time labels are refreshed by
 * resetState and periodically from onReset, while activateSelected moves a row selection with the
 * up and down keys and scrolls to it.
 */
package game18;

public final class MessageList extends MessagePanel {
    /**
     * Bounds of the row window draw renders, recomputed on every draw.
     */
    private int firstVisibleRow;
    private int lastVisibleRow;

    public MessageList(String name) {
        super(name, (byte) 5);
    }

    public final void layout(int x, int y, int width, int height, int padding, int gap) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.gap = gap;
        updateScrollBar(0, (byte) 0);
    }

    /**
     * Jumps to the top at once by setting both the target and the current scroll value, selects
     * row 0 and refreshes the time labels.
     */
    public final void resetState() {
        this.scrollBar.target = 0;
        this.scrollBar.value = 0;
        this.selectedIndex = 0;
        updateItems();
    }

    public final void draw(Canvas2D graphics) {
        // The input box is drawn before this method's clip and scroll translation are applied.
        if (this.input != null) {
            this.input.draw(graphics);
        }
        // Without an input box the clip grows by the padding instead of shrinking by the box
        // height.
        graphics.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1),
                (this.height - (this.input != null ? Flags.fieldHeight() : -this.padding)) + 2);
        graphics.translate(0, -this.scrollBar.target);
        // Renders rows from eight above the first visible line to gap plus ten past that start;
        // with target 320, line height 16 and gap 10 that is rows 12 to 32. Indices past the list
        // end are skipped.
        this.firstVisibleRow = (this.scrollBar.target / MainCanvas.lineHeight) - 8;
        if (this.firstVisibleRow < 0) {
            this.firstVisibleRow = 0;
        }
        this.lastVisibleRow = (this.firstVisibleRow + this.gap) + 10;
        int i = this.firstVisibleRow;
        while (i <= this.lastVisibleRow) {
            if (i < this.lines.size() && i >= 0) {
                NameEntry nameEntry = (NameEntry) this.lines.get(i);
                // A header row with rank above zero draws a tab background rank lines tall,
                // covering its wrapped rows and the time row, with the sender in glow text. Rows
                // with a timestamp show the relative time right-aligned; the rest use the title
                // font.
                if (nameEntry.rank > 0) {
                    drawTab(graphics, nameEntry.visible, (byte) -1, 0, (nameEntry.rank * MainCanvas.lineHeight) - 3,
                            this.top + (i * MainCanvas.lineHeight), false);
                    PanelRenderer.drawGlowText(graphics, nameEntry.name, this.left + this.padding + 2,
                            (this.top + (i * MainCanvas.lineHeight)) + 1, 0, nameEntry.kind, 7);
                } else if (nameEntry.timestamp > -1) {
                    Fonts.FontRenderer.drawText(graphics, nameEntry.timeAgo,
                            (this.left - this.padding) + this.width, (this.top + (i * MainCanvas.lineHeight)) - 2, 1);
                } else {
                    Fonts.titleFont.drawText(graphics, nameEntry.name, this.left + this.padding + 2,
                            this.top + (i * MainCanvas.lineHeight), 0);
                }
                if (nameEntry.note.length() > 0) {
                    Fonts.labelFont.drawText(graphics, nameEntry.note, (this.left + this.width) - this.padding,
                            (this.top + (i * MainCanvas.lineHeight)) + 1, 1);
                }
            }
            i++;
        }
    }

    public final void onReset() {
        this.scrollBar.settle();
        if (this.input != null) {
            this.input.onReset();
        }
        // Time labels refresh only when this runs on a tick that is a multiple of 500.
        if (MainCanvas.tickCounter % 500 == 0) {
            updateItems();
        }
    }

    private void updateItems() {
        for (int i = 0; i < this.lines.size(); i++) {
            NameEntry nameEntry = (NameEntry) this.lines.get(i);
            if (nameEntry.timestamp > 0) {
                nameEntry.updateTimeAgo();
            }
        }
    }

    public final void updateWidgets() {
        this.scrollBar.trackDragPrimary();
        if (this.input != null) {
            this.input.update();
        }
    }

    public final void onEvent(short messageType, String messageBody, String senderName, String channelLabel, byte kindTag, byte messageFlags,
            short unused, long timestampSeconds) {
        // Empty bodies add nothing. Sender and body are wrapped together to the chat panel width
        // minus 12, so the sender becomes the first line.
        if (messageBody.length() > 0) {
            String compositeText = new StringBuffer(String.valueOf(senderName)).append("\n")
                    .append(messageBody).toString();
            String[] wrappedLines = Fonts.smallFont.wrapText(compositeText,
                    MainCanvas.chatPanel.contentWidth - 12);
            NameEntry[] nameEntries = MessagePanel.toEntries(wrappedLines, (byte) 0);
            if (nameEntries != null) {
                for (int i = 0; i < nameEntries.length; i++) {
                    if (i == 0) {
                        // The first row's rank is the entry count plus one for the time row, so 3
                        // entries give rank 4; visible carries the kind tag for the tab style.
                        nameEntries[0].rank = (byte) (nameEntries.length + 1);
                        nameEntries[0].visible = kindTag;
                    }
                    this.lines.add(nameEntries[i]);
                }
                // trailing row that shows the message time
                NameEntry nameEntry = new NameEntry("", (byte) 0);
                nameEntry.timestamp = timestampSeconds;
                nameEntry.updateTimeAgo();
                this.lines.add(nameEntry);
            }
            updateScrollRange();
            // The scroller is updated with the new line count only when the scroll range is
            // positive.
            if (this.scrollRange > 0) {
                updateScrollBar(wrappedLines.length, (byte) 1);
            }
        }
    }

    /**
     * Keys 2 and 8 move the selection one row, clamped to the list, and scroll to the selected
     * row's offset.
     */
    public final void activateSelected() {
        int previous = this.selectedIndex;
        if (MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        } else if (MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);
            if (this.selectedIndex < this.lines.size() - 1) {
                this.selectedIndex++;
            }
        }
        if (previous != this.selectedIndex) {
            int offset = this.selectedIndex * MainCanvas.lineHeight;
            // Past the scroll limit the index is pulled back to the last row the scroll reaches,
            // maxValue / lineHeight. With maxValue 100 and lineHeight 16 that is row 6.
            if (offset > this.scrollBar.maxValue) {
                this.selectedIndex = this.scrollBar.maxValue / MainCanvas.lineHeight;
            }
            this.scrollBar.setValue(offset);
        }
        super.activateSelected();
    }
}
