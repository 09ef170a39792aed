/*
 * Shows a scrollable chat log in which each message is stored as a header line, its wrapped
 * continuation lines and a trailing age line, all sharing one command code. onCommand appends
 * messages, removeMessages drops them by code, and trimEntries caps the log at its newest headers.
 * Key presses and taps move the selection to a header, and headers of kind 1 fill selectedItem.
 * The view, accept and reject tabs then act on selectedItem through onRelease, with accept and
 * reject sending its name and code in a typed packet. A timer in onTick refreshes the age lines.
 */
package game25;

public final class ChatBox extends ChatBubble2 {

    public ChatBox(String text) {
        super(text, (byte) 3);
    }

    /**
     * Must run before draw or onTick use bottomBar. The bottom bar starts 60 pixels right of x,
     * leaving a 60-wide strip at its left for the gift box drawn in draw. Each tab gets this panel
     * as listener and an id from 0 to 3, which onRelease switches on. Without pointer events the
     * chat tab is stored in otherImages.
     */
    public final void setBounds(int x, int y, int width, int height, int space, int row) {
        posX = x;
        posY = y;
        areaWidth = width;
        areaHeight = height;
        padding = space;
        visibleRows = row;
        bottomBar = new ScrollBar(x + 60, y + height - ScrollBar.getBarHeight(), width - 60);
        bottomBar.setTitle(GameText.conversationLabel);
        bottomBar.setVisible(true);
        layoutLines(0, (byte) 0);
        firstTab = new Widget(GameText.viewLabel, 0, this);
        secondTab = new Widget(GameText.acceptLabel, 1, this);
        thirdTab = new Widget(GameText.rejectLabel, 2, this);
        fourthTab = new Widget(GameText.chatLabel, 3, this);
        if (!GameMain.hasPointerEvents) {
            otherImages = fourthTab;
        }
    }

    /**
     * Id 0 opens a dialog offering the accept and reject tabs for the selected item. Ids 1 and 2
     * close every dialog and send packet type 7 or 16 with the item's name and code. Id 3 submits
     * the typed input, and any other id does nothing.
     */
    public final void onRelease(int type, int index) {
        switch (type) {
            case 0: {
                if (selectedItem != null) {
                    ObjectList targetImages;
                    (targetImages = new ObjectList()).add(secondTab);
                    targetImages.add(thirdTab);
                    GameMain.showDialog(new StringBuffer(String.valueOf(selectedItem.name)).append(GameText.applyBangQuestion).toString(), targetImages, true);
                }
                return;
            }
            case 1: {
                GameMain.closeAllDialogs();
                if (selectedItem != null) {
                    PacketSender3.getInstance().sendTypedData((byte) 7, selectedItem.name, (short) selectedItem.unreadCount, (byte) 0);
                }
                return;
            }
            case 2: {
                GameMain.closeAllDialogs();
                if (selectedItem != null) {
                    PacketSender3.getInstance().sendTypedData((byte) 16, selectedItem.name, (short) selectedItem.unreadCount, (byte) 0);
                }
                return;
            }
            case 3: {
                submitInput();
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Selects the newest header by scanning back from the last line. If no line has a positive
     * lineCount, selectedRow stays at size minus one, which is -1 for an empty log.
     */
    public final void measureHeight() {
        selectedRow = lines.size() - 1;
        for (int i = selectedRow; i >= 0; i--) {
            if (((TimedEntry) lines.get(i)).lineCount > 0) {
                selectedRow = i;
                break;
            }
        }
        trimEntries();
        scrollToSelection();
        tickEntries();
    }

    public final void draw(Painter gGraphics) {
        if (bottomBar != null) {
            bottomBar.draw(gGraphics);
        }
        // Frame behind the gift strip to the left of the bottom bar; the gift count is drawn
        // instead of the label once it is positive.
        InterfacePanel.drawFrame(gGraphics, posX, posY + areaHeight - ScrollBar.getBarHeight(), 60 - padding, ScrollBar.getBarHeight() + 1, (byte) 0, 1);
        if (GameMain.hasPointerEvents) {
            gGraphics.drawSprite(InterfacePanel.slotImage35, posX + 30 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 2 + 7, 3);
            if (HudPanel.brushE.count <= 0) {
                Fonts.textFont.drawText(gGraphics, GameText.giftLabel, posX + 30 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 17, 2);
            } else {
                HudPanel.brushE.drawCounter(gGraphics, Fonts.textFont, posX + 18 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 17);
            }
        } else if (HudPanel.brushE.count <= 0) {
            gGraphics.drawSprite(InterfacePanel.slotImage35, posX + 10 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 2 + 10, 3);
            Fonts.textFont.drawText(gGraphics, GameText.giftLabel, posX + 37 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 17 - 12, 2);
        } else {
            gGraphics.drawSprite(InterfacePanel.slotImage35, posX + 16 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 2 + 10, 3);
            HudPanel.brushE.drawCounter(gGraphics, Fonts.textFont, posX + 39 - padding / 2, posY + areaHeight - ScrollBar.getBarHeight() + 17 - 11);
        }
        // When there is no bottom bar the subtraction becomes an addition, so the clip grows by
        // padding instead of shrinking by the bar height.
        gGraphics.setClip(posX - padding, posY - 2, areaWidth + (padding << 1), areaHeight - (bottomBar != null ? bottomBar.height : -padding) + 2);
        gGraphics.translate(0, -scrollBar.offset);
        // start a few rows above the first visible one
        firstVisible = scrollBar.offset / GameMain.lineHeight - 4;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        // Example: with offset 100 and lineHeight 20, rows 1 through 5 plus visibleRows are
        // visited; indexes past the list end are skipped below.
        lastVisible = scrollBar.offset / GameMain.lineHeight + visibleRows;
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i < lines.size() && i >= 0) {
                TimedEntry chatMessage;
                if ((chatMessage = (TimedEntry) lines.get(i)).lineCount > 0) {
                    // A header draws one bubble spanning all its lines, since lineCount includes
                    // the continuation and age lines.
                    drawBubble(gGraphics, chatMessage.mode, chatMessage.style, padding, GameMain.lineHeight * chatMessage.lineCount - 2, posY + i * GameMain.lineHeight, i == selectedRow);
                    if (chatMessage.mode == 2) {
                        InterfacePanel.fontByColor(chatMessage.type).drawIcon(gGraphics, chatMessage.sender, posX + padding + 2, posY + i * GameMain.lineHeight, 0);
                    } else {
                        InterfacePanel.drawIconFrame(gGraphics, chatMessage.sender, posX + padding + 2, posY + i * GameMain.lineHeight + 1, 0, chatMessage.type, 7);
                    }
                    // Headers with a non-negative kind get a view button on the last line of their
                    // bubble.
                    if (chatMessage.kind >= 0 && EntityDef.isValidMode()) {
                        InterfacePanel.drawFrame(gGraphics, posX + padding + 2, posY + i * GameMain.lineHeight + (chatMessage.lineCount - 1) * GameMain.lineHeight - 2, 30, GameMain.lineHeight - 5, (byte) 3, 1);
                        Fonts.textFont.drawText(gGraphics, GameText.viewLabel, posX + padding + 2 + 15, posY + i * GameMain.lineHeight + (chatMessage.lineCount - 1) * GameMain.lineHeight - 2, 2);
                    }
                } else if (chatMessage.timestamp > -1L) {
                    Fonts.FontRenderer.drawText(gGraphics, chatMessage.ageText, posX - padding + areaWidth, posY + i * GameMain.lineHeight - 2, 1);
                } else {
                    InterfacePanel.fontByColor(chatMessage.type).drawIcon(gGraphics, chatMessage.sender, posX + padding + 2, posY + i * GameMain.lineHeight, 0);
                }
                if (chatMessage.comment.length() > 0) {
                    Fonts.textFont.drawText(gGraphics, chatMessage.comment, posX + areaWidth - padding, posY + i * GameMain.lineHeight + 1, 1);
                }
            }
        }
        super.draw(gGraphics);
    }

    public final void onTick() {
        scrollBar.tick();
        if (bottomBar != null) {
            bottomBar.onTick();
        }
        // Ages refresh once every 500 frames. Trimming runs only when the scroll offset sits at
        // its range.
        if (GameMain.frameCounter % 500 == 0) {
            tickEntries();
            if (scrollBar.offset == scrollBar.range) {
                trimEntries();
            }
        }
    }

    /**
     * Only lines with a positive timestamp, which in practice are the age lines, recompute their
     * age text.
     */
    private void tickEntries() {
        for (int i = 0; i < lines.size(); i++) {
            TimedEntry chatMessage;
            if ((chatMessage = (TimedEntry) lines.get(i)).timestamp > 0L) {
                chatMessage.updateAge();
            }
        }
    }

    /**
     * Key 2 moves the selection up and key 8 moves it down, each by one row. The loop then keeps
     * going in that direction until it reaches a header. selectedEntry holds the last line
     * inspected. moveImages is cleared and is set to the view tab only when the selected message's
     * header has kind 1.
     */
    public final void pressKeyButton() {
        int i;
        TimedEntry chatMessage = null;
        i = selectedRow;
        if (GameMain.keyTapped[2]) {
            GameMain.clearKeyTapped(2);
            if (i > 0) {
                --i;
            }
        } else if (GameMain.keyTapped[8]) {
            GameMain.clearKeyTapped(8);
            if (i < lines.size() - 1) {
                ++i;
            }
        }
        if (i != selectedRow) {
            if (i < selectedRow) {
                for (; i >= 0; i--) {
                    if ((chatMessage = (TimedEntry) lines.get(i)).lineCount > 0) {
                        selectedRow = i;
                        break;
                    }
                }
            } else {
                for (; i < lines.size(); i++) {
                    if ((chatMessage = (TimedEntry) lines.get(i)).lineCount > 0) {
                        selectedRow = i;
                        break;
                    }
                }
            }
            // If the loop found no header, selectedRow keeps its old value, while chatMessage
            // still holds the last line inspected.
            selectedEntry = chatMessage;
            moveImages = null;
            if (EntityDef.isValidMode()) {
                if (selectedRow >= 0 && selectedRow < this.lines.size()) {
                    // Walks back from the selection to its header. A header with negative kind ends
                    // the search.
                    for (i = selectedRow; i >= 0; --i) {
                        TimedEntry chatMessage2;
                        if ((chatMessage2 = (TimedEntry) this.lines.get(i)).lineCount > 0) {
                            if (chatMessage2.kind < 0) {
                                break;
                            }
                            if (chatMessage2.kind == 1) {
                                this.selectedItem = new ChatItem(chatMessage2.channel);
                                this.selectedItem.name = chatMessage2.group;
                                this.selectedItem.unreadCount = chatMessage2.index;
                                this.moveImages = this.firstTab;
                            }
                            break;
                        }
                    }
                }
            }
            scrollToSelection();
        }
        super.pressKeyButton();
    }

    /**
     * Scrolls so the end of the selected message sits a quarter of the area below the top.
     * Example: row 10 with lineCount 3, lineHeight 20 and areaHeight 200 gives (10 + 3) * 20 - 50
     * = 210.
     */
    private void scrollToSelection() {
        int n;
        n = selectedRow;
        if (selectedEntry != null) {
            n += selectedEntry.lineCount;
        }
        n = n * GameMain.lineHeight - areaHeight / 4;
        scrollBar.setOffset(n);
    }

    /**
     * A tap turns its y position into a row through the scroll offset. Example: pointerY 150, posY
     * 50, offset 40 and lineHeight 20 give row 7. The click flag is cleared so no other widget
     * also handles the tap.
     */
    public final void updateButtons() {
        int n;
        scrollBar.update();
        if (bottomBar != null) {
            bottomBar.updateButtons();
        }
        if (GameMain.pointerClicked && lines.size() > 0 && GameMain.isPointerInside(posX, posY, areaWidth, areaHeight)) {
            GameMain.pointerClicked = false;
            if ((n = (GameMain.pointerY - posY + scrollBar.offset) / GameMain.lineHeight) >= 0 && n < lines.size()) {
                selectedRow = n;
                if (selectedRow >= 0 && selectedRow < this.lines.size()) {
                    // select the message header at or above the tapped row
                    for (n = selectedRow; n >= 0; --n) {
                        TimedEntry chatMessage;
                        if ((chatMessage = (TimedEntry) this.lines.get(n)).lineCount > 0) {
                            this.selectedRow = n;
                            // Kind 1 headers fill selectedItem and activate the view tab, but only
                            // in valid mode with strengthenMode 0, 1 or 2. Otherwise selectedItem
                            // keeps its previous value.
                            if (chatMessage.kind >= 0 && chatMessage.kind == 1 && EntityDef.isValidMode() && (Player.strengthenMode == 0 || Player.strengthenMode == 1 || Player.strengthenMode == 2)) {
                                this.selectedItem = new ChatItem(chatMessage.channel);
                                this.selectedItem.name = chatMessage.group;
                                this.selectedItem.unreadCount = chatMessage.index;
                                this.firstTab.activate();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when data is empty. In mode 2 the sender and the text share the first line. In
     * other modes the text starts on a new line, and the comment and bubble style are used: style
     * 1 for mode 1 and style 2 for mode 0. Lines are wrapped to the map width minus 12.
     */
    public final void onCommand(short commandCode, String data, String sender, String comment, byte mode, byte kind, short channel, long timestamp) {
        if (data.length() > 0) {
            String suggestedTitle;
            if (mode != 2) {
                suggestedTitle = new StringBuffer(String.valueOf(sender)).append("\n").append(data).toString();
            } else {
                suggestedTitle = new StringBuffer(String.valueOf(sender)).append(" ").append(data).toString();
            }
            String[] strArray;
            TimedEntry[] chatMessages;
            if ((chatMessages = ChatBubble2.toChatLines(strArray = Fonts.wrapFont.wrapText(suggestedTitle, GameMain.gameMap.width - 12), (byte) 0)) != null) {
                for (int i = 0; i < chatMessages.length; i++) {
                    if (i == 0) {
                        if (mode != 2) {
                            chatMessages[0].comment = comment;
                            if (mode == 1) {
                                chatMessages[0].style = 1;
                            } else if (mode == 0) {
                                chatMessages[0].style = 2;
                            }
                        }
                        // The extra one counts the age line appended after the loop.
                        chatMessages[0].lineCount = (byte) (chatMessages.length + 1);
                        chatMessages[0].mode = mode;
                        chatMessages[0].kind = kind;
                        // group keeps the raw sender name before it may be replaced below, so
                        // selectedItem.name gets the real name.
                        chatMessages[0].group = sender;
                        chatMessages[0].channel = channel;
                        // Messages from the session's own player show the "you" label with colour
                        // type 4.
                        if (chatMessages[0].sender.compareTo(GameScreen.session.name) == 0) {
                            chatMessages[0].sender = GameText.youLabel;
                            chatMessages[0].type = 4;
                        }
                    }
                    // Every line of the message gets the command code, so removeMessages can find
                    // all of them.
                    chatMessages[i].index = commandCode;
                    lines.add(chatMessages[i]);
                }
                // trailing line that shows the message age
                TimedEntry chatMessage;
                (chatMessage = new TimedEntry("", (byte) 0)).timestamp = timestamp;
                chatMessage.updateAge();
                chatMessage.index = commandCode;
                lines.add(chatMessage);
            }
            // Scroll layout is redone only when the log is taller than the area.
            updateMaxScroll();
            if (maxScroll > 0) {
                layoutLines(strArray.length, (byte) 1);
            }
        }
    }

    /**
     * Drops the first run of lines carrying the given code. It stops at the first non-matching
     * line after a removal, since a message's lines sit together. The i-- step re-checks the line
     * that shifts into the freed index.
     */
    public final void removeMessages(short commandCode) {
        boolean removed = false;
        for (int i = 0; i < lines.size(); i++) {
            if (((TimedEntry) lines.get(i)).index == commandCode) {
                lines.removeAt(i);
                i--;
                removed = true;
            } else if (removed) {
                break;
            }
        }
        int height = areaHeight;
        if (bottomBar != null) {
            height -= bottomBar.height;
        }
        // Example: 40 lines of height 20 in a 200-high area with a 20-high bar give 800 - 180 =
        // 620. The scroll range is updated only when this is positive.
        maxScroll = lines.size() * GameMain.lineHeight - height;
        if (maxScroll > 0 && maxScroll != scrollBar.range) {
            scrollBar.range = maxScroll;
        }
    }

    /**
     * Walks from the end toward the start, counting headers. Because the check comes before the
     * increment, the 31st message is kept in full. Every older line, and any null entry, is
     * removed. Re-layout and re-scroll happen only when at least 31 headers were counted.
     */
    private void trimEntries() {
        int count = 0;
        for (int i = lines.size(); i >= 0; i--) {
            TimedEntry chatMessage;
            if ((chatMessage = (TimedEntry) lines.get(i)) != null && count <= 30) {
                if (chatMessage.lineCount > 0) {
                    count++;
                }
            } else {
                lines.removeAt(i);
            }
        }
        if (count > 30) {
            updateMaxScroll();
            if (maxScroll > 0) {
                layoutLines(0, (byte) 0);
            }
            scrollToSelection();
        }
    }
    /**
     * Tabs with ids 0 to 3, which handle view, accept, reject and chat in onRelease.
     */
    private Widget firstTab;
    private Widget secondTab;
    private Widget thirdTab;
    private Widget fourthTab;
    /**
     * Built from a kind 1 header's channel, group and command code; accept and reject send its
     * name and code.
     */
    private ChatItem selectedItem;
    /**
     * Selected line whose lineCount scrollToSelection adds to the row.
     */
    private TimedEntry selectedEntry;
    /**
     * Row range scanned by the last draw: four rows above the scroll position, clamped at zero,
     * through visibleRows rows past it.
     */
    private int firstVisible;
    private int lastVisible;
}
