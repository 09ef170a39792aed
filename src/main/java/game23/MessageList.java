/*
 * Keeps a scrollable log of TimedEntry rows, one row per lineHeight, with an optional text field
 * drawn first. Each event passed to onEvent is wrapped into lines, and the first line carries the
 * block's span and button style. A timestamp row is appended after each block, and reset, and
 * onShow on a periodic frame, refresh its age label. Key input moves a selected row and scrolls to
 * it.
 */
package game23;

public final class MessageList extends ChatPanel {
    /**
     * Range of rows drawn in the last render, worked out from the scroll position.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    
    public MessageList(String label) {
        super(label, (byte) 5);
    }
    
    public final void setBounds(int i, int j, int k, int l, int i1, int j1) {
        x = i;
        y = j;
        width = k;
        height = l;
        padding = i1;
        spacing = j1;
        refreshScroller(0, (byte) 0);
    }
    
    public final void reset() {
        scroller.target = 0;
        scroller.position = 0;
        selectedIndex = 0;
        updateTimers();
    }
    
    public final void renderIfVisible(ScaledGraphics canvas) {
        if (textField != null) {
            textField.renderIfVisible(canvas);
        }
        canvas.setClip(x - padding, y - 2, width + (padding << 1), height - (textField != null ? textField.width : -padding) + 2);
        canvas.translate(0, -scroller.target);
        // Drawing starts 8 rows above the row at the scroll target and ends spacing + 10 rows
        // later. With target 320 and lineHeight 16 that is rows 12 to 22 + spacing; rows outside
        // items are skipped.
        firstVisibleIndex = scroller.target / GameCanvas.lineHeight - 8;
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
        lastVisibleIndex = firstVisibleIndex + spacing + 10;
        for (int k = firstVisibleIndex; k <= lastVisibleIndex; k++) {
            if (k >= items.size() || k < 0) {
                continue;
            }
            final TimedEntry entry;
            // A first line with a span draws a background button over the whole block plus
            // outlined text; a timestamp row draws its age right-aligned; other lines use the
            // title font.
            if ((entry = (TimedEntry) items.get(k)).lineSpan > 0) {
                drawButton(canvas, entry.buttonStyle, (byte) -1, 0, entry.lineSpan * GameCanvas.lineHeight - 3, y + k * GameCanvas.lineHeight, false);
                PanelRenderer.drawOutlinedText(canvas, entry.name, x + padding + 2, y + k * GameCanvas.lineHeight + 1, 0, entry.kind, 7);
            } else if (entry.timestamp > -1L) {
                Fonts.fontRenderer.drawText(canvas, entry.ageLabel, x - padding + width, y + k * GameCanvas.lineHeight - 2, 1);
            } else {
                Fonts.titleFont.drawText(canvas, entry.name, x + padding + 2, y + k * GameCanvas.lineHeight, 0);
            }
            if (entry.note.length() > 0) {
                Fonts.labelFont.drawText(canvas, entry.note, x + width - padding, y + k * GameCanvas.lineHeight + 1, 1);
            }
        }
    }
    
    public final void updateSlots() {
        scroller.updateDrag();
        if (textField != null) {
            textField.updateSlots();
        }
    }
    
    public final void onShow() {
        scroller.applyMomentum();
        if (textField != null) {
            textField.onShow();
        }
        // Age labels refresh only on a frame divisible by 500 during which onShow runs.
        if (GameCanvas.frameCount % 500 == 0) {
            updateTimers();
        }
    }
    
    private void updateTimers() {
        for (int i = 0; i < items.size(); i++) {
            final TimedEntry entry;
            // Only entries with a positive timestamp get their age label updated.
            if ((entry = (TimedEntry) items.get(i)).timestamp > 0L) {
                entry.updateAgeLabel();
            }
        }
    }
    
    public final void onEvent(short type, String text, String title, String extra, byte style, byte flags, short code, long time) {
        if (text.length() > 0) {
            final String s4;
            final String[] as;
            final TimedEntry[] linkSpan;
            // Title and text are joined with a newline and wrapped to friendList.items minus 12.
            if ((linkSpan = ChatPanel.toLines((as = Fonts.valueFont.wrapText(s4 = new StringBuffer(String.valueOf(title)).append("\n").append(text).toString(), GameCanvas.friendList.items - 12)), (byte) 0)) != null) {
                for (int j1 = 0; j1 < linkSpan.length; j1++) {
                    if (j1 == 0) {
                        // The span is the line count plus one, so the first line's button also
                        // covers the timestamp row added after the block.
                        linkSpan[0].lineSpan = (byte) (linkSpan.length + 1);
                        linkSpan[0].buttonStyle = style;
                    }
                    items.add(linkSpan[j1]);
                }
                
                final TimedEntry timedEntry;
                (timedEntry = new TimedEntry("", (byte) 0)).timestamp = time;
                timedEntry.updateAgeLabel();
                items.add(timedEntry);
            }
            updateMaxScroll();
            // The scroller is refreshed with the wrapped line count only when content is taller
            // than the view.
            if (maxScroll > 0) {
                refreshScroller(as.length, (byte) 1);
            }
        }
    }
    
    public final void activateSlot() {
        final int j = selectedIndex;
        if (GameCanvas.keyDown[2]) {
            GameCanvas.clearKeyDown(2);
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (GameCanvas.keyDown[8]) {
            GameCanvas.clearKeyDown(8);
            if (selectedIndex < items.size() - 1) {
                selectedIndex++;
            }
        }
        if (j != selectedIndex) {
            int i1;
            // Scrolls to the selected row's offset. When that offset lies past maxPosition,
            // selectedIndex is set to maxPosition / lineHeight + 1, while the scroller still gets
            // the offset computed first.
            if ((i1 = this.selectedIndex * GameCanvas.lineHeight) > this.scroller.maxPosition) {
                this.selectedIndex = this.scroller.maxPosition / GameCanvas.lineHeight + 1;
            }
            this.scroller.setPosition(i1);
        }
        super.activateSlot();
    }
}
