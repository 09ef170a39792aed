/*
 * Runs a chat panel that turns each incoming message into NameEntry lines. onEvent wraps the text;
 * the first line becomes a header whose rank counts the message's rows, followed by continuation
 * lines with rank 0 and a trailing timestamp line. Selection by key or tap always settles on a
 * header, and a header with locked equal to 1 can be viewed; viewing builds selectedItem and
 * offers accept (18) or reject (20) commands. The input field at the bottom sends its text as
 * command 15 through action 3. trimLines keeps the newest 30 messages, and onReset refreshes the
 * time labels every 500 ticks and trims when the view is at the bottom.
 */
package game18;

public final class MessageBox extends MessagePanel {

    /**
     * Fires action 0, the view popup; put in the left widget only while the selected message can
     * be viewed.
     */
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    /**
     * Fires action 3, sending the typed text; it is the centre widget on devices without pointer
     * events.
     */
    private Button closeButton;
    /**
     * The viewed message's sender and sort order, rebuilt from a header each time one with locked
     * equal to 1 is selected; actions 1 and 2 send its fields.
     */
    private MessageEntry selectedItem;
    /**
     * The last line looked at during key navigation, whose rank updateScroll adds to the scroll
     * row.
     */
    private NameEntry selectedLine;
    /**
     * First row index drawn in the last frame, at least 0.
     */
    private int firstVisible;
    /**
     * Last row index drawn in the last frame; rows at or past the list size are skipped.
     */
    private int lastVisible;

    public MessageBox(String title) {
        super(title, (byte) 3);
    }

    public final void layout(int x, int y, int width, int height, int padding, int gap) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.gap = gap;
        // The input sits along the bottom edge, 60 pixels in from the left, leaving that corner
        // for the gift icon drawn in draw.
        this.input = new Flags(x + 60, y + height - Flags.fieldHeight(), width - 60);
        this.input.setLabel(UiText.chatTabLabel);
        this.input.setFocused(true);
        // Starts the scroll bar with no added lines, before any message arrives.
        this.updateScrollBar(0, (byte) 0);
        this.primaryButton = new Button(UiText.viewLabel, 0, this);
        this.secondaryButton = new Button(UiText.acceptLabel, 1, this);
        this.tertiaryButton = new Button(UiText.rejectLabel, 2, this);
        this.closeButton = new Button(UiText.chatLabel, 3, this);
        // Soft-key devices send chat through the centre widget; the view button is attached later
        // by activateSelected.
        if (!MainCanvas.hasPointerEvents) {
            this.centerWidget = this.closeButton;
        }
    }

    public final void onDrag(int action, int arg) {
        ObjectList buttons;
        switch (action) {
            case 0:
                // Without a viewed message the popup is not shown, so accept and reject can only
                // follow a view.
                if (this.selectedItem != null) {
                    (buttons = new ObjectList()).add(this.secondaryButton);
                    buttons.add(this.tertiaryButton);
                    MainCanvas.showPopup(this.selectedItem.name + UiText.applyToCrewSuffix, buttons, true);
                }
                break;
            case 1:
                MainCanvas.closeAll();
                if (this.selectedItem != null) {
                    // Accept sends command 18 with the sender and the message's sort order; reject
                    // below sends 20 with the same fields.
                    OutgoingPackets.getInstance().sendSudoCmd((byte) 18, this.selectedItem.name, this.selectedItem.sortOrder);
                }
                break;
            case 2:
                MainCanvas.closeAll();
                if (this.selectedItem != null) {
                    OutgoingPackets.getInstance().sendSudoCmd((byte) 20, this.selectedItem.name, this.selectedItem.sortOrder);
                }
                break;
            case 3:
                // The send happens only when clearInput's conditions hold.
                this.clearInput();
        }

    }

    public final void resetState() {
        // Trimming runs first, so the selection and the scroll offset are computed against the
        // shortened list.
        this.trimLines();
        // The selection starts on the last line and walks back to the nearest header, which is the
        // newest message.
        this.selectedIndex = this.lines.size() - 1;
        int index = this.selectedIndex;

        while (true) {
            if (index >= 0) {
                // Rank 0 marks continuation and timestamp lines, which cannot be selected; if no
                // header is found, selectedIndex stays at size − 1, which is −1 on an empty list.
                if (((NameEntry) this.lines.get(index)).rank <= 0) {
                    --index;
                    continue;
                }

                this.selectedIndex = index;
            }

            // Scrolls to the selection and refreshes every time label after the reset.
            this.updateScroll();
            this.updateLineTimers();
            return;
        }
    }

    public final void draw(Canvas2D canvas) {
        if (this.input != null) {
            this.input.draw(canvas);
        }

        // Draws the framed box left of the input, with the gift icon and either the gift label or
        // a countdown once shadowPalette has seconds left.
        PanelRenderer.drawFramedBox(canvas, this.left, this.top + this.height - Flags.fieldHeight(), 60 - this.padding, Flags.fieldHeight() + 1, (byte) 0, 1);
        // Pointer and soft-key layouts place the icon and text at different offsets, and on
        // soft-key devices the label moves up 12 pixels.
        if (MainCanvas.hasPointerEvents) {
            canvas.drawImage(PanelRenderer.iconSprite35, this.left + 30 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 2 + 7, 3);
            if (InfoPanel.shadowPalette.seconds <= 0) {
                Fonts.smallFont.drawText(canvas, UiText.giftLabel, this.left + 30 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 17, 2);
            } else {
                InfoPanel.shadowPalette.draw(canvas, Fonts.smallFont, this.left + 18 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 17);
            }
        } else if (InfoPanel.shadowPalette.seconds <= 0) {
            canvas.drawImage(PanelRenderer.iconSprite35, this.left + 10 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 2 + 10, 3);
            Fonts.smallFont.drawText(canvas, UiText.giftLabel, this.left + 37 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 17 - 12, 2);
        } else {
            canvas.drawImage(PanelRenderer.iconSprite35, this.left + 16 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 2 + 10, 3);
            InfoPanel.shadowPalette.draw(canvas, Fonts.smallFont, this.left + 39 - this.padding / 2, this.top + this.height - Flags.fieldHeight() + 17 - 11);
        }

        // With an input the clip stops above the field; without one it reaches padding pixels
        // further down.
        canvas.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height - (this.input != null ? Flags.fieldHeight() : - this.padding) + 2);
        canvas.translate(0, -this.scrollBar.target);
        // Starts 4 rows above the first visible row so that tabs of headers just above the view,
        // which span their whole message, still draw; for example target 100 at lineHeight 20
        // gives 5 − 4 = 1.
        this.firstVisible = this.scrollBar.target / MainCanvas.lineHeight - 4;
        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }

        // gap is the number of rows drawn past the first row in view.
        this.lastVisible = this.scrollBar.target / MainCanvas.lineHeight + this.gap;

        // The bounds check skips rows past the list end that the visible window can reach.
        for (int index = this.firstVisible; index <= this.lastVisible; ++index) {
            if (index < this.lines.size() && index >= 0) {
                NameEntry line = (NameEntry) this.lines.get(index);
                if (line.rank > 0) {
                    // A header's tab covers rank rows less 2 pixels, framing its wrapped text and
                    // timestamp as one block.
                    drawTab(canvas, line.visible, line.level, this.padding, MainCanvas.lineHeight * line.rank - 2, this.top + index * MainCanvas.lineHeight, index == this.selectedIndex);
                    // Type 2 messages, where sender and text share one line, use plain coloured
                    // text; others draw the sender in glow text.
                    if (line.visible == 2) {
                        PanelRenderer.fontForColor(line.kind).drawText(canvas, line.name, this.left + this.padding + 2, this.top + index * MainCanvas.lineHeight, 0);
                    } else {
                        PanelRenderer.drawGlowText(canvas, line.name, this.left + this.padding + 2, this.top + index * MainCanvas.lineHeight + 1, 0, line.kind, 7);
                    }

                    if (line.locked >= 0 && Unit.isValidMode()) {
                        // The small view badge sits on the block's last row, rank − 1 rows below
                        // the header.
                        PanelRenderer.drawFramedBox(canvas, this.left + this.padding + 2, this.top + index * MainCanvas.lineHeight + (line.rank - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
                        Fonts.smallFont.drawText(canvas, UiText.viewLabel, this.left + this.padding + 2 + 15, this.top + index * MainCanvas.lineHeight + (line.rank - 1) * MainCanvas.lineHeight - 2, 2);
                    }
                } else if (line.timestamp > -1L) {
                    // Timestamp lines are drawn right-aligned at the panel's right edge, inside
                    // the padding.
                    Fonts.FontRenderer.drawText(canvas, line.timeAgo, this.left - this.padding + this.width, this.top + index * MainCanvas.lineHeight - 2, 1);
                } else {
                    // Continuation lines of a wrapped message use plain text in the line's colour.
                    PanelRenderer.fontForColor(line.kind).drawText(canvas, line.name, this.left + this.padding + 2, this.top + index * MainCanvas.lineHeight, 0);
                }

                // A note, set on headers from the event's note argument, is drawn right-aligned on
                // the same row.
                if (line.note.length() > 0) {
                    Fonts.smallFont.drawText(canvas, line.note, this.left + this.width - this.padding, this.top + index * MainCanvas.lineHeight + 1, 1);
                }
            }
        }

        super.draw(canvas);
    }

    public final void onReset() {
        this.scrollBar.settle();
        if (this.input != null) {
            this.input.onReset();
        }

        // Time labels and trimming run on one tick in 500, not every frame.
        if (MainCanvas.tickCounter % 500 == 0) {
            this.updateLineTimers();
            // Trimming is held back while the reader is scrolled away from the bottom, so lines
            // under view are not removed.
            if (this.scrollBar.target == this.scrollBar.maxValue) {
                this.trimLines();
            }
        }

    }

    /**
     * Only lines with a positive timestamp recompute their text, which in practice are the stamp
     * lines added by onEvent.
     */
    private void updateLineTimers() {
        for (int index = 0; index < this.lines.size(); ++index) {
            NameEntry line;
            if ((line = (NameEntry) this.lines.get(index)).timestamp > 0L) {
                line.updateTimeAgo();
            }
        }

    }

    public final void activateSelected() {
        int target = this.selectedIndex;
        // Key 2 and key 8 propose a step of one row up or down; the loops below then move on to
        // the nearest header in that direction.
        if (MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);
            if (target > 0) {
                --target;
            }
        } else if (MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);
            if (target < this.lines.size() - 1) {
                ++target;
            }
        }

        // If no header lies in the direction of travel, selectedIndex stays put, while
        // selectedLine still holds the last line checked.
        if (target != this.selectedIndex) {
            NameEntry line = null;
            int index;
            if (target < this.selectedIndex) {
                index = target;

                while (index >= 0) {
                    if ((line = (NameEntry) this.lines.get(index)).rank > 0) {
                        this.selectedIndex = index;
                        break;
                    }

                    --index;
                }
            } else {
                for (index = target; index < this.lines.size(); ++index) {
                    if ((line = (NameEntry) this.lines.get(index)).rank > 0) {
                        this.selectedIndex = index;
                        break;
                    }
                }
            }

            this.selectedLine = line;
            // The view button is removed first and restored only when the enclosing header has
            // locked equal to 1.
            this.leftWidget = null;
            if (Unit.isValidMode()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    // Walks back from the selection and stops at the first header; only locked == 1 selects it.
                    for (index = this.selectedIndex; index >= 0; --index) {
                        NameEntry entry;
                        if ((entry = (NameEntry) this.lines.get(index)).rank > 0) {
                            if (entry.locked == 1) {
                                // The viewed message keeps the header's world id, its sender in
                                // name and its sort order, for the view popup and the commands in
                                // onDrag.
                                this.selectedItem = new MessageEntry(entry.worldId);
                                this.selectedItem.name = entry.message;
                                this.selectedItem.sortOrder = entry.sortOrder;
                                this.leftWidget = this.primaryButton;
                            }
                            break;
                        }
                    }
                }
            }

            // Only a change of selection scrolls; a key press with nothing to move to leaves the
            // view alone.
            this.updateScroll();
        }

        super.activateSelected();
    }

    /**
     * The scroll row is the selection plus selectedLine's rank when set, for example (10 + 4) × 20
     * − 200 / 4 = 230 with lineHeight 20 and height 200.
     */
    private void updateScroll() {
        int row = this.selectedIndex;
        if (this.selectedLine != null) {
            row += this.selectedLine.rank;
        }

        int offset = row * MainCanvas.lineHeight - this.height / 4;
        this.scrollBar.setValue(offset);
    }

    public final void updateWidgets() {
        NameEntry line;
        int index;
        this.scrollBar.trackDragPrimary();
        if (this.input != null) {
            this.input.update();
        }

        // A tap only counts inside the panel and when lines exist, and it is consumed so other
        // widgets ignore it.
        if (MainCanvas.pointerTapped && this.lines.size() > 0 && MainCanvas.isPointerIn(this.left, this.top, this.width, this.height)) {
            MainCanvas.pointerTapped = false;
            // Converts the tap to a row through the scroll offset, for example (150 − 30 + 40) /
            // 20 = 8.
            int row = (MainCanvas.pointerY - this.top + this.scrollBar.target) / MainCanvas.lineHeight;
            if (row >= 0 && row < this.lines.size()) {
                this.selectedIndex = row;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    // The tapped row is moved back to its message's header, so a tap anywhere in a
                    // block selects that message.
                    for (index = this.selectedIndex; index >= 0; --index) {
                        if ((line = (NameEntry) this.lines.get(index)).rank > 0) {
                            this.selectedIndex = index;
                            // A tap views the message at once only when it is viewable, the mode
                            // is valid and HeroUnit.gridY is 0, 1 or 2; otherwise it just selects.
                            if (line.locked >= 0 && line.locked == 1 && Unit.isValidMode() && (HeroUnit.gridY == 0 || HeroUnit.gridY == 1 || HeroUnit.gridY == 2)) {
                                this.selectedItem = new MessageEntry(line.worldId);
                                this.selectedItem.name = line.message;
                                this.selectedItem.sortOrder = line.sortOrder;
                                this.primaryButton.performAction();
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Messages with empty text add nothing, and the scroll range is not updated.
     */
    public final void onEvent(short sortOrder, String text, String sender, String note, byte type, byte locked, short worldId, long timestamp) {
        if (text.length() > 0) {
            // Type 2 joins sender and text on one line; other types put the sender on its own
            // line, so the header carries the sender name.
            String[] wrapped = Fonts.textFont.wrapText(type != 2 ? sender + "\n" + text : sender + " " + text, MainCanvas.chatPanel.contentWidth - 12);
            NameEntry[] entries;
            if ((entries = MessagePanel.toEntries(wrapped, (byte) 0)) != null) {
                int index;
                for (index = 0; index < entries.length; ++index) {
                    // Only the first wrapped line becomes the header; later ones stay rank 0 and
                    // share its sortOrder.
                    if (index == 0) {
                        if (type != 2) {
                            entries[0].note = note;
                            if (type == 1) {
                                // Type 1 headers get level 1 and type 0 headers level 2; type 2
                                // keeps the default.
                                entries[0].level = 1;
                            } else if (type == 0) {
                                entries[0].level = 2;
                            }
                        }

                        // Rank is the wrapped line count plus one for the timestamp line, for
                        // example 3 wrapped lines give rank 4.
                        entries[0].rank = (byte) (entries.length + 1);
                        entries[0].visible = type;
                        entries[0].locked = locked;
                        entries[0].message = sender;
                        entries[0].worldId = worldId;
                        // The local player's own messages show the you label in colour 4.
                        if (entries[0].name.compareTo(GameScene.localPlayer.name) == 0) {
                            entries[0].name = UiText.youLabel;
                            entries[0].kind = 4;
                        }
                    }

                    entries[index].sortOrder = sortOrder;
                    this.lines.add(entries[index]);
                }

                // trailing line that shows how long ago the message arrived
                NameEntry stamp;
                (stamp = new NameEntry("", (byte) 0)).timestamp = timestamp;
                // The stamp gets its time text at once and shares the message's sortOrder, and
                // rank 0 keeps it unselectable.
                stamp.updateTimeAgo();
                stamp.sortOrder = sortOrder;
                this.lines.add(stamp);
            }

            // The scroll bar is moved by the wrapped line count only when the content overflows.
            this.updateScrollRange();
            if (this.scrollRange > 0) {
                this.updateScrollBar(wrapped.length, (byte) 1);
            }

        }
    }

    /**
     * Called from resetState and, while the view is at the bottom, from onReset every 500 ticks.
     */
    private void trimLines() {
        // Counts headers seen from the newest end; lines older than the 30th header are removed.
        int count = 0;

        // walks from the newest line back and drops everything beyond 30 messages
        for (int index = this.lines.size(); index >= 0; --index) {
            NameEntry line;
            // The check comes before counting, so the 30th header itself and every line after it
            // are kept.
            if ((line = (NameEntry) this.lines.get(index)) == null || count >= 30) {
                this.lines.removeAt(index);
                // Shifting the selection when an earlier line goes keeps it on the same entry.
                if (index < this.selectedIndex) {
                    --this.selectedIndex;
                }
            } else if (line.rank > 0) {
                ++count;
            }
        }

        // count reaches 30 only once a 30th message is met, so the scroll state is redone only
        // when something may have been cut.
        if (count >= 30) {
            // Recomputes the range for the shortened list and, if it still overflows, resets the
            // scroll bar before scrolling to the selection.
            this.updateScrollRange();
            if (this.scrollRange > 0) {
                this.updateScrollBar(0, (byte) 0);
            }

            this.updateScroll();
        }

    }

    public final void clearInput() {
        // Only kind 3 panels send, and an empty input sends nothing; after sending the field is
        // cleared for the next message.
        if (this.input != null && this.input.getText().length() > 0 && this.kind == 3) {
            OutgoingPackets.getInstance().sendSudoCmd((byte) 15, this.input.getText(), 0);
            this.input.setText("");
        }

    }
}
