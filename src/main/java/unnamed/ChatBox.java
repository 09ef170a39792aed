/*
 * Shows a scrolling list of chat lines. Each message is stored as a run of wrapped-line entries
 * followed by one entry that holds its elapsed-time text. configure appends messages,
 * triggerWidget moves the selection with keys 2 and 8 and steers the scroll bar, and drawWidgets
 * paints only the lines near the current scroll position. The scroll bar's displayValue is shared
 * by drawing and selection. The time texts are refreshed on reset, every 500 frames in update, and
 * when each time entry is created.
 */
package unnamed;

public final class ChatBox extends ChatRow {

    private int firstVisibleLine;

    private int lastVisibleLine;

    public ChatBox(String title) {
        super(title, (byte) 5);
    }

    public final void layout(int x, int y, int w, int h, int iconOffset, int padding) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.iconOffset = iconOffset;
        this.padding = padding;
        updateScroll(0, (byte) 0);
    }

    public final void resetTimer() {
        // Setting both scroll values to 0 jumps straight to the top rather than letting
        // applySpring ease there; the time texts are then refreshed.
        this.scrollBar.displayValue = 0;
        this.scrollBar.value = 0;
        this.selectedIndex = 0;
        layoutItems();
    }

    public final void drawWidgets(Painter painter) {
        if (this.textField != null) {
            this.textField.draw(painter);
        }
        // The clip spans iconOffset on each side and leaves room for the text field at the bottom;
        // with no field the clip grows by iconOffset instead.
        painter.setClip(this.posX - this.iconOffset, this.posY - 2, this.width + (this.iconOffset << 1),
                this.height - (this.textField != null ? this.textField.height : -iconOffset) + 2);
        painter.translate(0, -this.scrollBar.displayValue);
        // Starts eight lines above the first line in view and clamps at 0: displayValue 200 with
        // lineHeight 20 gives 10 - 8 = 2.
        this.firstVisibleLine = this.scrollBar.displayValue / MainCanvas.lineHeight - 8;
        if (this.firstVisibleLine < 0) {
            this.firstVisibleLine = 0;
        }
        // The range runs padding + 10 lines past the start, and the bounds check below skips
        // indexes past the end of the list.
        this.lastVisibleLine = this.firstVisibleLine + padding + 10;
        for (int i = this.firstVisibleLine; i <= this.lastVisibleLine; i++) {
            if (i < this.entries.size() && i >= 0) {
                MessageEntry2 entry;
                // An entry with status > 0 opens a message: its frame is status * lineHeight - 3
                // pixels tall and covers all its lines, and the name is drawn outlined at posX +
                // iconOffset + 2. Timestamped entries draw their time text right-aligned, and the
                // rest draw plain text.
                if ((entry = (MessageEntry2) this.entries.get(i)).status > 0) {
                    drawFrame(painter, entry.flags, (byte) -1, 0, entry.status * MainCanvas.lineHeight - 3,
                            this.posY + i * MainCanvas.lineHeight, false);
                    InterfaceRenderer.drawOutlinedText(painter, entry.name, this.posX + this.iconOffset + this.width - this.width + this.iconOffset + 2 - this.iconOffset,
                            this.posY + i * MainCanvas.lineHeight + 1, 0, entry.type, 7);
                } else if (entry.timestamp > -1L) {
                    Fonts.timeFont.draw(painter, entry.timeAgo, this.posX - this.iconOffset + this.width,
                            this.posY + i * MainCanvas.lineHeight - 2, 1);
                } else {
                    Fonts.plainFont.draw(painter, entry.name, this.posX + this.iconOffset + 2,
                            this.posY + i * MainCanvas.lineHeight, 0);
                }

                if (entry.message.length() > 0) {
                    Fonts.labelFont.draw(painter, entry.message, this.posX + this.width - this.iconOffset,
                            this.posY + i * MainCanvas.lineHeight + 1, 1);
                }
            }
        }
    }

    public final void update() {
        this.scrollBar.applySpring();
        if (this.textField != null) {
            this.textField.update();
        }
        if (MainCanvas.frameCounter % 500 == 0) {
            layoutItems();
        }

    }

    // refreshes the elapsed-time text of every timestamped entry
    private void layoutItems() {
        for (int i = 0; i < this.entries.size(); i++) {
            MessageEntry2 entry;
            if ((entry = (MessageEntry2) this.entries.get(i)).timestamp > 0L) {
                entry.updateTimeAgo();
            }
        }
    }

    public final void updateHover() {
        this.scrollBar.update();
        if (this.textField != null) {
            this.textField.updateHover();
        }
    }

    public final void configure(short index, String message, String name, String time, byte color, byte flags, short size, long timestamp) {
        if (message.length() > 0) {
            // The sender name becomes the first line before wrapping to the register screen's
            // width less 12.
            message = new StringBuffer(String.valueOf(name)).append("\n").append(message).toString();
            String[] data;
            MessageEntry2[] parts;
            if ((parts = makeEntries(data = Fonts.textFont.wrap(message, MainCanvas.registerScreen.width - 12), (byte) 0)) != null) {
                for (int i = 0; i < parts.length; i++) {
                    // the first line carries the block's line count and colour
                    if (i == 0) {
                        // If makeEntries returns 3 entries, status becomes 4, so the frame in
                        // drawWidgets also covers the trailing time entry.
                        parts[0].status = (byte) (parts.length + 1);
                        parts[0].flags = color;
                    }

                    this.entries.add(parts[i]);
                }

                // trailing entry showing the message time
                MessageEntry2 entry;
                (entry = new MessageEntry2("", (byte) 0)).timestamp = timestamp;
                entry.updateTimeAgo();
                this.entries.add(entry);
            }

            updateOverflow();
            // Scrolling happens only once content overflows, and it passes the number of wrapped
            // lines.
            if (this.overflow > 0) {
                updateScroll(data.length, (byte) 1);
            }
        }

    }

    public final void triggerWidget() {
        int previous = this.selectedIndex;
        if (MainCanvas.keyActive[2]) {
            MainCanvas.clearKeyActive(2);
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        } else if (MainCanvas.keyActive[8]) {
            MainCanvas.clearKeyActive(8);
            if (this.selectedIndex < this.entries.size() - 1) {
                this.selectedIndex++;
            }
        }
        // Keys 2 and 8 are cleared as they are read, so each press moves the selection once.
        if (previous != this.selectedIndex) {
            int offset;
            // The target is the selected line's pixel offset. Past the scroll limit, the selection
            // is reset to the limit's line plus one, while the offset is still passed to setValue.
            if ((offset = selectedIndex * MainCanvas.lineHeight) > this.scrollBar.maxValue) {
                this.selectedIndex = this.scrollBar.maxValue / MainCanvas.lineHeight + 1;
            }
            this.scrollBar.setValue(offset);
        }


        super.triggerWidget();
    }
}
