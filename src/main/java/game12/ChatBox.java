/*
 * Shows a scrolling conversation log with a text field underneath for sending new lines. configure
 * turns each incoming message into a header row, wrapped body rows and a trailing age row, all
 * appended to the inherited messages list. Rendering, key moves and taps treat the header (status
 * > 0) as the selectable unit, and its status counts the rows of its block. Selecting a level-1
 * header stores a ChatMessage in selectedItem, and the view, accept and refuse entries then prompt
 * the user and send a sudo command through onRelease. reset applies scroll inertia, and when
 * tickCounter is a multiple of 500 it also refreshes ages and caps the log.
 */
package game12;

public final class ChatBox extends ChatTab {

    /**
     * Four entries share this tab as their callback, with commands 0 (view), 1 (accept), 2
     * (refuse) and 3 (send) dispatched in onRelease.
     */
    private MenuEntry firstButton;
    private MenuEntry secondButton;
    private MenuEntry thirdButton;
    private MenuEntry fourthButton;
    /**
     * Join request taken from a level-1 header: sender holds the header's message and sequence its
     * iconId; while it is null, commands 0 to 2 send nothing.
     */
    private ChatMessage selectedItem;
    /**
     * Row last reached by the key search in handleKeyPrimary; updateScroll adds its status to the
     * row it scrolls to.
     */
    private TimedEntry selectedLine;
    /**
     * Row range drawn in the last render, recomputed from the scroll target on each render.
     */
    private int firstVisible;
    private int lastVisible;

    public ChatBox(String s) {
        super(s, (byte) 3);
    }

    public void setLayout(int i, int i1, int i2, int i3, int i4, int i5) {
        x = i;
        y = i1;
        width = i2;
        height = i3;
        padding = i4;
        margin = i5;
        // The field runs along the bottom edge and starts 60 px in, so the gift box drawn by
        // renderWidgets fits to its left.
        label = new TextField2(i + 60, (i1 + i3) - TextField2.getHeight(), i2 - 60);
        label.setHint(GameStrings.conversationLabel);
        label.setFocusable(true);
        updateScrollBar(0, (byte) 0);
        firstButton = new MenuEntry(GameStrings.viewLabel, 0, this);
        secondButton = new MenuEntry(GameStrings.acceptLabel, 1, this);
        thirdButton = new MenuEntry(GameStrings.refuseLabel, 2, this);
        fourthButton = new MenuEntry(GameStrings.chatLabel, 3, this);
        // Without touch input, the send entry is bound to the inherited otherImages soft key
        // instead.
        if (!MainCanvas.touchEnabled) {
            otherImages = fourthButton;
        }
    }

    @Override
    public void onRelease(int i, int i1) {
        // Command 0 only opens the prompt; accepting or refusing there comes back here as command
        // 1 or 2, since both listed entries use this tab as callback.
        switch (i) {
            case 0:
                if (selectedItem != null) {
                    ObjectList list = new ObjectList();
                    list.add(secondButton);
                    list.add(thirdButton);
                    MainCanvas.openPrompt((new StringBuffer()).append(selectedItem.sender).append(GameStrings.wantsToJoinGuildMsg).toString(), list, true);
                }
                break;
            case 1:
                MainCanvas.closeDialog();
                if (selectedItem != null) {
                    // Accept and refuse send different sudo codes, 18 and 20, with the same sender
                    // and sequence pair.
                    MessageSender.getInstance().sendSudoCommand((byte) 18, selectedItem.sender, selectedItem.sequence);
                }
                break;
            case 2:
                MainCanvas.closeDialog();
                if (selectedItem != null) {
                    MessageSender.getInstance().sendSudoCommand((byte) 20, selectedItem.sender, selectedItem.sequence);
                }
                break;
            case 3:
                submitLabel();
                break;
        }
    }

    public void refreshTab() {
        // Selection starts at the last row and walks back to the newest header; with no header it
        // stays at size - 1, which is -1 for an empty log.
        int i = selectedIndex = messages.size() - 1;
        do {
            if (i < 0) {
                break;
            }
            if (((TimedEntry) messages.get(i)).status > 0) {
                selectedIndex = i;
                break;
            }
            i--;
        } while (true);
        // Trimming runs first so the scroll offset and age texts are computed against the
        // shortened list.
        trimLines();
        updateScroll();
        updateLines();
    }

    public void renderWidgets(CanvasPainter g) {
        if (label != null) {
            label.draw(g);
        }
        // The box to the left of the text field, 60 - padding wide, frames either the gift label
        // or the current menuBuffer text.
        InterfaceRenderer.drawLevelBox(g, x, (y + height) - TextField2.getHeight(), 60 - padding, TextField2.getHeight() + 1, (byte) 0, 1);
        if (MainCanvas.touchEnabled) {
            g.drawImage(InterfaceRenderer.iconFrame, (x + 30) - padding / 2, (y + height) - TextField2.getHeight() + 2 + 7, 3);
            // menuBuffer size decides between the plain gift label and the buffer's own text;
            // touch and key layouts differ only in offsets.
            if (ItemSlotPanel.menuBuffer.size <= 0) {
                Fonts.labelFont.drawText(g, GameStrings.giftLabel, (x + 30) - padding / 2, (y + height) - TextField2.getHeight() + 17, 2);
            } else {
                ItemSlotPanel.menuBuffer.drawWith(g, Fonts.labelFont, (x + 30) - 12 - padding / 2, (y + height) - TextField2.getHeight() + 17);
            }
        }
        else if(ItemSlotPanel.menuBuffer.size <= 0){

            g.drawImage(InterfaceRenderer.iconFrame, (x + 10) - padding / 2, (y + height) - TextField2.getHeight() + 2 + 10, 3);
            Fonts.labelFont.drawText(g, GameStrings.giftLabel, (x + 37) - padding / 2, (y + height) - TextField2.getHeight() + 17 - 12, 2);


        }else
        {
            g.drawImage(InterfaceRenderer.iconFrame, (x + 16) - padding / 2, (y + height) - TextField2.getHeight() + 2 + 10, 3);

            ItemSlotPanel.menuBuffer.drawWith(g, Fonts.labelFont, (x + 39) - padding / 2, (y + height) - TextField2.getHeight() + 17 - 11);
        }
        // Clipping stops at the text field so scrolled rows never draw over it; without a label
        // the area grows by padding instead.
        g.setClip(x - padding, y - 2, width + (padding << 1), height - (label != null ? label.height : -padding) + 2);
        g.translate(0, -scrollBar.target);
        // Starting four rows above the first visible row lets a header whose frame is taller than
        // one row still draw the part of that frame that reaches into view.
        firstVisible = scrollBar.target / MainCanvas.lineHeight - 4;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        // margin acts as the number of rows past the first visible one that get drawn.
        lastVisible = scrollBar.target / MainCanvas.lineHeight + margin;
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i >= messages.size() || i < 0) {
                continue;
            }
            TimedEntry candidate = (TimedEntry) messages.get(i);
            if (candidate.status > 0) {
                // Header row: the frame spans all status rows of its message (wrapped lines plus
                // the age row) and is highlighted when this header is the selection.
                drawFrame(g, candidate.flags, candidate.slot, padding, MainCanvas.lineHeight * candidate.status - 2, y + i * MainCanvas.lineHeight, i == selectedIndex);
                if (candidate.flags == 2) {
                    OutlineFont rankFont = InterfaceRenderer.getOutlineFont(candidate.rank);
                    rankFont.drawIcon(g, candidate.name, x + padding + 2, y + i * MainCanvas.lineHeight, 0);
                } else {
                    InterfaceRenderer.drawTextOutlined(g, candidate.name, x + padding + 2, y + i * MainCanvas.lineHeight + 1, 0, candidate.rank, 7);
                }
                // The view box sits status - 1 rows under the header, which is the message's age
                // row.
                if (candidate.level >= 0 && GameObject.isSupportedMode()) {
                    InterfaceRenderer.drawLevelBox(g, x + padding + 2, y + i * MainCanvas.lineHeight + (candidate.status - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
                    Fonts.labelFont.drawText(g, GameStrings.viewLabel, x + padding + 2 + 15, y + i * MainCanvas.lineHeight + (candidate.status - 1) * MainCanvas.lineHeight - 2, 2);
                }
            } else if (candidate.lastSeen > -1L) {
                Fonts.FontRenderer.drawText(g, candidate.ageText, (x - padding + width), y + i * MainCanvas.lineHeight - 2, 1);
            } else {
                OutlineFont outlineFont = InterfaceRenderer.getOutlineFont(candidate.rank);
                outlineFont.drawIcon(g, candidate.name, x + padding + 2, y + i * MainCanvas.lineHeight, 0);
            }
            if (candidate.text.length() > 0) {
                Fonts.labelFont.drawText(g, candidate.text, (x + width) - padding, y + i * MainCanvas.lineHeight + 1, 1);
            }
        }
        super.renderWidgets(g);
    }

    public void reset() {
        // Inertia and field updates run on every call; the timestamp refresh is limited to calls
        // where tickCounter is a multiple of 500.
        scrollBar.applyInertia();
        if (label != null) {
            label.update();
        }
        if (MainCanvas.tickCounter % 500 == 0) {
            updateLines();
            // Trimming only while the view rests at the bottom keeps rows from shifting under
            // someone reading older messages.
            if (scrollBar.target == scrollBar.maxOffset) {
                trimLines();
            }
        }
    }

    private void updateLines() {
        for (int i = 0; i < messages.size(); i++) {
            TimedEntry candidate = (TimedEntry) messages.get(i);
            // Rows whose lastSeen is 0 or less keep their current text.
            if (candidate.lastSeen > 0L) {
                candidate.updateAgeText();
            }
        }
    }

    public void handleKeyPrimary() {
        int i = selectedIndex;
        // Key 2 moves up and key 8 moves down by one row, clamped to the list; each key is cleared
        // so one press moves once.
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (i > 0) {
                i--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            if (i < messages.size() - 1) {
                i++;
            }
        }
        if (i != selectedIndex) {
            TimedEntry candidate = null;
            // The new row may lie inside a message, so the search goes on in the travel direction
            // to the next header; if none exists, selectedIndex stays put while candidate holds
            // the last row examined. Example: a header at 5 with two lines fills rows 5 to 7, so
            // pressing down tries 6 and 7 (status 0) and stops at the header at 8.
            if (i < selectedIndex) {
                do {
                    if (i < 0) {
                        break;
                    }
                    candidate = (TimedEntry) messages.get(i);
                    if (candidate.status > 0) {
                        selectedIndex = i;
                        break;
                    }
                    i--;
                } while (true);
            } else {
                for (; i < messages.size(); i++) {
                    candidate = (TimedEntry) messages.get(i);
                    if (candidate.status > 0) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            selectedLine = candidate;
            // The view soft key is cleared first, so it only reappears when the selected message's
            // header, found walking back from the selection, is a join request (level 1).
            moveImages = null;
            // In supported mode only, the walk goes back from the selection to its header; a
            // header with negative level ends the search without arming the view entry.
            if (GameObject.isSupportedMode()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
                    for (int i1 = this.selectedIndex; i1 >= 0; i1--) {
                        TimedEntry candidate2 = (TimedEntry) this.messages.get(i1);
                        if (candidate2.status > 0) {
                            if (candidate2.level < 0) {
                                break;
                            }
                            if (candidate2.level == 1) {
                                this.selectedItem = new ChatMessage(candidate2.worldId);
                                // sender comes from the header's message, which configure fills
                                // with its s2 prefix, and sequence from iconId, which configure
                                // stamps on every row of the message.
                                this.selectedItem.sender = candidate2.message;
                                this.selectedItem.sequence = candidate2.iconId;
                                this.moveImages = this.firstButton;
                            }
                            break;
                        }
                    }
                }
            }
            updateScroll();
        }
        super.handleKeyPrimary();
    }

    private void updateScroll() {
        // Scrolls to the row after the selected block, placed a quarter of the height from the
        // top: selectedIndex 8, status 3, lineHeight 20 and height 200 give 11 * 20 - 50 = 170.
        // selectedLine is only set by key moves, so after a tap or refreshTab it may belong to an
        // earlier selection.
        int i = selectedIndex;
        if (selectedLine != null) {
            i += selectedLine.status;
        }
        int j = i * MainCanvas.lineHeight - height / 4;
        scrollBar.setOffset(j);
    }

    public void tickWidgets() {
        scrollBar.updateVertical();
        if (label != null) {
            label.handleInput();
        }
        // The click is consumed only when it lands inside a non-empty log; otherwise
        // pointerClicked stays set.
        if (MainCanvas.pointerClicked && messages.size() > 0 && MainCanvas.isInside(x, y, width, height)) {
            MainCanvas.pointerClicked = false;
            // Screen y becomes a row by adding the scroll target: pointerY 150, y 50, target 40
            // and lineHeight 20 give (150 - 50 + 40) / 20 = 7.
            int i = (MainCanvas.pointerY - y + scrollBar.target) / MainCanvas.lineHeight;
            if (i >= 0 && i < messages.size()) {
                selectedIndex = i;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
                    // Whichever row was tapped, the selection moves back to that message's header.
                    for (int i1 = this.selectedIndex; i1 >= 0; i1--) {
                        TimedEntry candidate = (TimedEntry) this.messages.get(i1);
                        if (candidate.status > 0) {
                            this.selectedIndex = i1;
                            if (candidate.level >= 0) {
                                // The join prompt also needs playerStatus 0, 1 or 2; any other
                                // header just becomes the selection.
                                if (candidate.level == 1 && GameObject.isSupportedMode() && (Player2.playerStatus == 0 || Player2.playerStatus == 1 || Player2.playerStatus == 2)) {
                                    this.selectedItem = new ChatMessage(candidate.worldId);
                                    this.selectedItem.sender = candidate.message;
                                    this.selectedItem.sequence = candidate.iconId;
                                    this.firstButton.activate();
                                } else {
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public void configure(short s, String s1, String s2, String s3, byte byte0, byte byte1, short word0, long l) {
        // Empty message text adds nothing, not even an age row.
        if (s1.length() > 0) {
            String s4 = null;
            // Flag 2 keeps the prefix and the text on one line; other flags put the text on its
            // own line under the prefix.
            if (byte0 != 2) {
                s4 = (new StringBuffer()).append(s2).append("\n").append(s1).toString();
            } else {
                s4 = (new StringBuffer()).append(s2).append(" ").append(s1).toString();
            }
            // Wrapping leaves 12 px of the world scene's wrap width unused.
            String lines[] = Fonts.valueFont.wrap(s4, MainCanvas.worldScene.wrapWidth - 12);
            TimedEntry entry[] = ChatTab.createItems(lines, (byte) 0);
            if (entry != null) {
                for (int i = 0; i < entry.length; i++) {
                    if (i == 0) {
                        if (byte0 != 2) {
                            entry[0].text = s3;
                            if (byte0 == 1) {
                                entry[0].slot = 1;
                            } else if (byte0 == 0) {
                                entry[0].slot = 2;
                            }
                        }
                        // status counts the wrapped rows plus the age row appended below, which
                        // rendering and scrolling use as the block height; three lines give status
                        // 4.
                        entry[0].status = (byte) (entry.length + 1);
                        entry[0].flags = byte0;
                        entry[0].level = byte1;
                        entry[0].message = s2;
                        entry[0].worldId = word0;
                        // A header naming the local player is relabeled with the you label and
                        // rank 4.
                        if (entry[0].name.compareTo(GameScene2.player.name) == 0) {
                            entry[0].name = GameStrings.youLabel;
                            entry[0].rank = 4;
                        }
                    }
                    // Every row carries s as iconId, later read back as the join request sequence.
                    entry[i].iconId = s;
                    messages.add(entry[i]);
                }

                // The age row has empty text and lastSeen set to l, so rendering draws only its
                // age text.
                TimedEntry entry2 = new TimedEntry("", (byte) 0);
                entry2.lastSeen = l;
                entry2.updateAgeText();
                entry2.iconId = s;
                messages.add(entry2);
            }
            // The scroll bar is extended by the number of wrapped lines only when the content
            // overflows.
            updateScrollRange();
            if (scrollRange > 0) {
                updateScrollBar(lines.length, (byte) 1);
            }
        }
    }

    // Walks the list from the end and drops everything once 30 messages have been counted.
    private void trimLines() {
        // i counts headers (status > 0) from the newest end; rows are kept while the count is at
        // most 30, so the header that lifts it to 31 survives, and everything older, plus any null
        // row, is removed.
        int i = 0;
        int i1 = messages.size();
        do {
            if (i1 < 0) {
                break;
            }
            TimedEntry candidate = (TimedEntry) messages.get(i1);
            if (candidate != null && i <= 30) {
                if (candidate.status > 0) {
                    i++;
                }
            } else {
                messages.removeAt(i1);
            }
            i1--;
        } while (true);
        // Scroll range and position are rebuilt only when the count passed 30.
        if (i > 30) {
            updateScrollRange();
            if (scrollRange > 0) {
                updateScrollBar(0, (byte) 0);
            }
            updateScroll();
        }
    }

    public void submitLabel() {
        // Sends only for this tab's kind 3 with non-empty text, as sudo code 15, then empties the
        // field so the same text is not sent again.
        if (label != null && label.getText().length() > 0 && kind == 3) {
            MessageSender.getInstance().sendSudoCommand((byte) 15, label.getText(), 0);
            label.setText("");
        }
    }
}
