/*
 * Chat log panel that keeps incoming messages as TimedEntry rows under a text input bar. onCommand
 * wraps each message into rows; the first row of a message has lineCount > 0 and carries its kind,
 * flags, group and channel, and a timestamp row follows it. Key moves and pointer clicks snap the
 * selection back to a message-start row. A flags-1 message selected this way becomes a ChatItem,
 * which the view, accept and reject buttons act on through onRelease. draw renders only rows near
 * the scroll position. onTick refreshes ages every 500 frames and trims old messages when scrolled
 * to the end.
 */
package game25;

public final class MessageLog extends ChatBubble2 {

    /**
     * The four buttons are built in setBounds with action codes 0 to 3, which onRelease switches
     * on.
     */
    private Widget primaryButton;
    private Widget secondaryButton;
    private Widget tertiaryButton;
    private Widget closeButton;
    /**
     * Built from the selected flags-1 message; its unreadCount holds that message's commandId,
     * which the accept and reject commands send.
     */
    private ChatItem selectedItem;
    /**
     * Entry last examined by a key move; updateScrollOffset adds its lineCount to the row it
     * scrolls to.
     */
    private TimedEntry pendingEntry;
    private int firstVisibleIndex;
    private int lastVisibleIndex;

    public MessageLog(String title) {
        super(title, (byte) 3);
    }

    /**
     * The input bar starts 60 pixels in from x and spans the rest of the width, leaving room for
     * the gift panel that draw puts at the bottom left. Without pointer events, the right soft key
     * is the button that sends typed text.
     */
    public final void setBounds(int x, int y, int width, int height, int edge, int visibleRows) {
        left = x;
        top = y;
        boxWidth = width;
        boxHeight = height;
        margin = edge;
        rowsShown = visibleRows;
        inputBar = new ScrollBar(x + 60, y + height - ScrollBar.getWidth(),
                width - 60);
        inputBar.setLabel(GameText.conversationLabel);
        inputBar.setFocused(true);
        layoutLines(0, (byte) 0);
        primaryButton = new Widget(GameText.viewLabel, 0, this);
        secondaryButton = new Widget(GameText.acceptLabel, 1, this);
        tertiaryButton = new Widget(GameText.rejectLabel, 2, this);
        closeButton = new Widget(GameText.chatLabel, 3, this);

        if (!GameMain.hasPointerEvents) {
            rightButton = closeButton;
        }
    }

    /**
     * Code 0 asks for confirmation with the accept and reject buttons, code 1 sends command 18 and
     * code 2 sends command 20, both for selectedItem. Code 3 sends the typed text. Codes 0 to 2 do
     * nothing further when no item is selected.
     */
    public final void onRelease(int index, int code) {
        switch (index) {
            case 0:
                if (selectedItem != null) {
                    ObjectList buttons = new ObjectList();
                    buttons.add(secondaryButton);
                    buttons.add(tertiaryButton);
                    GameMain.showDialog(
                            (new StringBuffer(String.valueOf(selectedItem.name))).
                                    append(GameText.applyBangQuestion).toString(),
                            buttons, true);
                    return;
                }
                break;

            case 1:
                GameMain.closeAllDialogs();
                if (selectedItem != null) {
                    PacketSender3.getInstance().sendSudoCmd(
                            (byte) 18, selectedItem.name, selectedItem.unreadCount);
                    return;
                }
                break;

            case 2:
                GameMain.closeAllDialogs();
                if (selectedItem != null) {
                    PacketSender3.getInstance().sendSudoCmd(
                            (byte) 20, selectedItem.name, selectedItem.unreadCount);
                    return;
                }
                break;

            case 3: // send the typed text
                submitInput();
                return;

            default:
                return;
        }
    }

    /**
     * Scans from the end for the newest message-start row. If none is found, selectedRow stays at
     * size - 1. Trimming, scrolling and age refresh then run in that order, so the scroll target
     * is computed after old rows are gone.
     */
    public final void measureHeight() {
        // Find the last entry with actual text
        selectedRow = lines.size() - 1;
        for (int i = selectedRow; i >= 0; i--) {
            TimedEntry entry = (TimedEntry) lines.get(i);
            if (entry.lineCount > 0) {
                selectedRow = i;
                break;
            }
        }

        trimEntries();
        updateScrollOffset();
        tickEntries();
    }

    public final void draw(Painter g) {
        if (inputBar != null) {
            inputBar.draw(g);
        }

        // Panel at the bottom left, beside the input bar
        InterfacePanel.drawPanel(g, left,
                top + boxHeight - ScrollBar.getWidth(),
                60 - margin, ScrollBar.getWidth() + 1, (byte) 0, 1);

        if (GameMain.hasPointerEvents) {
            g.drawSprite(InterfacePanel.slotImage,
                    left + 30 - margin / 2,
                    top + boxHeight - ScrollBar.getWidth() + 2 + 7, 3);
            // With a zero or negative brush count the gift label is drawn in place of the count;
            // pointer and non-pointer layouts use different offsets.
            if (HudPanel.brushE.count <= 0) {
                Fonts.textFont.drawText(g, GameText.giftLabel,
                        left + 30 - margin / 2,
                        top + boxHeight - ScrollBar.getWidth() + 17, 2);
            } else {
                HudPanel.brushE.drawCount(g, Fonts.textFont,
                        left + 18 - margin / 2,
                        top + boxHeight - ScrollBar.getWidth() + 17);
            }
        } else if (HudPanel.brushE.count <= 0) {
            g.drawSprite(InterfacePanel.slotImage,
                    left + 10 - margin / 2,
                    top + boxHeight - ScrollBar.getWidth() + 2 + 10, 3);
            Fonts.textFont.drawText(g, GameText.giftLabel,
                    left + 37 - margin / 2,
                    top + boxHeight - ScrollBar.getWidth() + 17 - 12, 2);
        } else {
            g.drawSprite(InterfacePanel.slotImage,
                    left + 16 - margin / 2,
                    top + boxHeight - ScrollBar.getWidth() + 2 + 10, 3);
            HudPanel.brushE.drawCount(g, Fonts.textFont,
                    left + 39 - margin / 2,
                    top + boxHeight - ScrollBar.getWidth() + 17 - 11);
        }

        // With an input bar the clip stops above it; without one, subtracting -margin extends the
        // clip by margin. For example, boxHeight 200 and a bar 20 high give a clip 182 high.
        g.setClip(left - margin,
                top - 2,
                boxWidth + (margin << 1),
                boxHeight - (inputBar != null ? inputBar.height : -margin) + 2);
        // Rows are drawn at top + i * lineHeight, so shifting by the scroll position brings the
        // right rows into the clip.
        g.translate(0, -scrollBar.targetPosition);

        // Calculate visible range
        firstVisibleIndex = scrollBar.targetPosition / GameMain.lineHeight - 4;
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
        // The loop is inclusive and runs to rowsShown rows past the first row in view. Indices
        // past the end are skipped by the bounds check below.
        lastVisibleIndex = scrollBar.targetPosition / GameMain.lineHeight + rowsShown;

        for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
            if (i < lines.size() && i >= 0) {
                TimedEntry entry = (TimedEntry) lines.get(i);

                // There are three row kinds. A message start gets a bubble lineCount rows tall. A
                // row with timestamp > -1 shows its age at the right edge. Any other row is plain
                // text in its type's colour.
                if (entry.lineCount > 0) {
                    // Render text entry
                    int yPos = top + i * GameMain.lineHeight;
                    int bubbleH = entry.lineCount * GameMain.lineHeight - 2;
                    // The bubble spans lineCount rows less 2 pixels and is highlighted when it
                    // holds the selection.
                    drawBubble(g, entry.kind, entry.bubbleStyle, margin, bubbleH, yPos, i == selectedRow);

                    // Speaker label
                    if (entry.kind == 2) {
                        InterfacePanel.fontByColor(entry.type).drawText(
                                g, entry.speaker,
                                left + margin + 2,
                                top + i * GameMain.lineHeight, 0);
                    } else {
                        InterfacePanel.drawLabel(g, entry.speaker,
                                left + margin + 2,
                                top + i * GameMain.lineHeight + 1,
                                0, entry.type, 7);
                    }

                    // View button for entries with non-negative flags
                    if (entry.flags >= 0 && EntityDef.isValidMode()) {
                        InterfacePanel.drawPanel(g,
                                left + margin + 2,
                                top + i * GameMain.lineHeight + (entry.lineCount - 1) * GameMain.lineHeight - 2,
                                30, GameMain.lineHeight - 5, (byte) 3, 1);
                        Fonts.textFont.drawText(g, GameText.viewLabel,
                                left + margin + 2 + 15,
                                top + i * GameMain.lineHeight + (entry.lineCount - 1) * GameMain.lineHeight - 2,
                                2);
                    }
                } else if (entry.timestamp > -1L) {
                    // Render timestamp entry
                    Fonts.FontRenderer.drawText(g, entry.ageText,
                            left - margin + boxWidth,
                            top + i * GameMain.lineHeight - 2, 1);
                } else {
                    // Render header entry
                    InterfacePanel.fontByColor(entry.type).drawText(
                            g, entry.speaker,
                            left + margin + 2,
                            top + i * GameMain.lineHeight, 0);
                }

                // A comment is drawn right-aligned on whatever row carries one.
                if (entry.comment.length() > 0) {
                    Fonts.textFont.drawText(g, entry.comment,
                            left + boxWidth - margin,
                            top + i * GameMain.lineHeight + 1, 1);
                }
            }
        }

        super.draw(g);
    }

    /**
     * Ages refresh every 500th frame. Rows are trimmed only while the view sits at maxPosition, so
     * nothing is removed from under an older part of the log in view.
     */
    public final void onTick() {
        scrollBar.applyMomentum();
        if (inputBar != null) {
            inputBar.tick();
        }
        if (GameMain.frameCounter % 500 == 0) {
            tickEntries();
            if (scrollBar.targetPosition == scrollBar.maxPosition) {
                trimEntries();
            }
        }
    }

    /**
     * Only entries with a positive timestamp have an age to refresh.
     */
    private void tickEntries() {
        for (int i = 0; i < lines.size(); i++) {
            TimedEntry entry = (TimedEntry) lines.get(i);
            if (entry.timestamp > 0L) {
                entry.updateAge();
            }
        }
    }

    /**
     * Keys 2 and 8 step one row up or down, then the scan keeps going the same way to the nearest
     * message-start row. Example: from row 5, pressing up checks 4, then 3, then 2. If only row 2
     * has lineCount > 0, selectedRow becomes 2.
     */
    public final void pressKeyButton() {
        int newSelected = selectedRow;
        if (GameMain.keyTapped[2]) {
            GameMain.clearKeyTapped(2);
            if (newSelected > 0) {
                newSelected--;
            }
        } else if (GameMain.keyTapped[8]) {
            GameMain.clearKeyTapped(8);
            if (newSelected < lines.size() - 1) {
                newSelected++;
            }
        }
        if (newSelected != selectedRow) {
            TimedEntry foundEntry = null;
            if (newSelected < selectedRow) {
                for (; newSelected >= 0; newSelected--) {
                    foundEntry = (TimedEntry) lines.get(newSelected);
                    if (foundEntry.lineCount > 0) {
                        selectedRow = newSelected;
                        break;
                    }
                }
            } else {
                for (; newSelected < lines.size(); newSelected++) {
                    foundEntry = (TimedEntry) lines.get(newSelected);
                    if (foundEntry.lineCount > 0) {
                        selectedRow = newSelected;
                        break;
                    }
                }
            }
            pendingEntry = foundEntry;
            // The left soft key is cleared on every move and is only set again when the scan below
            // finds a flags-1 message.
            leftButton = null;
            // The scan stops at the first message start; only a flags-1 message sets
            // selectedItem. leftButton is set only when one is found.
            if (EntityDef.isValidMode()) {
                // Scan backward from selected entry for item
                if (this.selectedRow >= 0 && this.selectedRow < this.lines.size()) {
                    for (int i = this.selectedRow; i >= 0; i--) {
                        TimedEntry entry = (TimedEntry) this.lines.get(i);
                        if (entry.lineCount > 0) {
                            if (entry.flags < 0) {
                                break;
                            }
                            if (entry.flags == 1) {
                                // The message's group becomes the item name, and its commandId is
                                // kept as unreadCount for commands 18 and 20.
                                this.selectedItem = new ChatItem(entry.channel);
                                this.selectedItem.name = entry.group;
                                this.selectedItem.unreadCount = entry.commandId;
                                this.leftButton = this.primaryButton;
                            }
                            break;
                        }
                    }
                }
            }
            updateScrollOffset();
        }
        super.pressKeyButton();
    }

    /**
     * Puts the selected message's lower part a quarter of the box down. Example: selectedRow 10,
     * pendingEntry.lineCount 3, lineHeight 15 and boxHeight 200 give 13 * 15 - 50 = 145.
     */
    private void updateScrollOffset() {
        int effectiveRow = selectedRow;
        if (pendingEntry != null) {
            effectiveRow += pendingEntry.lineCount;
        }
        int selectedTop = effectiveRow * GameMain.lineHeight;
        int offset = selectedTop - boxHeight / 4;
        scrollBar.setPosition(offset);
    }

    /**
     * A click inside the box is consumed and turned into a row index from pointerY plus the scroll
     * position. For example, pointerY - top = 40 with targetPosition 100 and lineHeight 15 gives
     * row 9. The selection then moves back to that message's start row.
     */
    public final void updateButtons() {
        scrollBar.updateOnTick();
        if (inputBar != null) {
            inputBar.update();
        }
        if (GameMain.pointerClicked && lines.size() > 0
                && GameMain.isPointerInside(left, top, boxWidth, boxHeight)) {
            GameMain.pointerClicked = false;
            int clickedRow = (GameMain.pointerY - top + scrollBar.targetPosition) / GameMain.lineHeight;
            if (clickedRow >= 0 && clickedRow < lines.size()) {
                selectedRow = clickedRow;
                // Scan backward from selected entry
                if (this.selectedRow >= 0 && this.selectedRow < this.lines.size()) {
                    for (int i = this.selectedRow; i >= 0; i--) {
                        TimedEntry entry = (TimedEntry) this.lines.get(i);
                        if (entry.lineCount > 0) {
                            this.selectedRow = i;
                            if (entry.flags >= 0 && entry.flags == 1
                                    && EntityDef.isValidMode()
                                    && (Player.equipMode == 0 || Player.equipMode == 1 || Player.equipMode == 2)) {
                                // Only a flags-1 message in a valid mode, with equipMode 0, 1 or
                                // 2, opens the view confirmation. Any other message start just
                                // stays selected.
                                this.selectedItem = new ChatItem(entry.channel);
                                this.selectedItem.name = entry.group;
                                this.selectedItem.unreadCount = entry.commandId;
                                this.primaryButton.activate();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * text1 is the body and text2 the sender. For types other than 2 the sender sits on its own
     * line above the body; otherwise the two are joined by a space. An empty body adds nothing.
     * Every row gets commandId data, and a timestamp row closes the message.
     */
    public final void onCommand(short data, String text1, String text2, String text3, byte type, byte flags, short channel, long timestamp) {
        if (text1.length() > 0) {
            String msg;
            if (type != 2) {
                msg = (new StringBuffer(String.valueOf(text2))).append("\n").append(text1).toString();
            } else {
                msg = (new StringBuffer(String.valueOf(text2))).append(" ").append(text1).toString();
            }
            String[] wrapped = Fonts.bodyFont.wrap(msg, GameMain.chatArea.width - 12);
            TimedEntry[] result = ChatBubble2.toChatLines(wrapped, (byte) 0);
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    if (i == 0) {
                        if (type != 2) {
                            result[0].comment = text3;
                            if (flags == 1) {
                                result[0].bubbleStyle = 1;
                            } else if (flags == 0) {
                                result[0].bubbleStyle = 2;
                            }
                        }
                        // The count is one more than the wrapped rows, so the bubble also covers
                        // the timestamp row added below. If toChatLines returns 3 rows, lineCount
                        // is 4.
                        result[0].lineCount = (byte) (result.length + 1);
                        result[0].kind = type;
                        result[0].flags = flags;
                        result[0].group = text2;
                        result[0].channel = channel;
                        // A message from the session's own name is shown under the "you" label
                        // with type 4.
                        if (result[0].speaker.compareTo(GameScreen.session.name) == 0) {
                            result[0].speaker = GameText.youLabel;
                            result[0].type = 4;
                        }
                    }
                    result[i].commandId = data;
                    lines.add(result[i]);
                }
                TimedEntry header = new TimedEntry("", (byte) 0);
                header.timestamp = timestamp;
                header.updateAge();
                header.commandId = data;
                lines.add(header);
            }
            updateBase();
            if (maxScroll > 0) {
                layoutLines(wrapped.length, (byte) 1);
            }
        }
    }

    /**
     * Walks from the end, counting message starts. Once the 31st newest start has been counted,
     * every earlier entry is removed, so the newest 31 messages stay. Null entries are dropped
     * wherever they appear.
     */
    private void trimEntries() {
        int count = 0;
        for (int i = lines.size(); i >= 0; i--) {
            TimedEntry entry = (TimedEntry) lines.get(i);
            if (entry == null || count > 30) {
                lines.removeAt(i);
            } else if (entry.lineCount > 0) {
                count++;
            }
        }
        // Layout and scroll are redone only when something was cut.
        if (count > 30) {
            updateBase();
            if (maxScroll > 0) {
                layoutLines(0, (byte) 0);
            }
            updateScrollOffset();
        }
    }

    /**
     * Sends only when the bar holds text and kind is 3; command 15 carries the text, and the bar
     * is emptied afterwards.
     */
    public final void submitInput() {
        if (inputBar != null && inputBar.getText().length() > 0
                && kind == 3) {
            PacketSender3.getInstance().sendSudoCmd(
                    (byte) 15, inputBar.getText(), 0);
            inputBar.setText("");
        }
    }
}
