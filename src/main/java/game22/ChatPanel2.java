/*
 * Keeps a scrolling chat log in which each message is a group of rows: a leader row with the
 * sender and a row count, its wrapped text rows, and a closing time row that shows how long ago
 * the message arrived. configure appends groups and trimRows drops the oldest ones. Selection by
 * keys (activateCurrent) or by tap (updateWidgets) is moved onto a leader, and a kind 1 leader
 * becomes the target of an accept/reject dialog. The four buttons built in setBounds carry the
 * indices that handleDrag switches on, to open that dialog, send the reply commands or send the
 * typed line. reset advances the scroller and, on every 500th frame counter value, refreshes age
 * texts and may trim.
 */
package game22;

public final class ChatPanel2 extends ChatLine {

    private ButtonWidget firstButton;
    private ButtonWidget secondButton;
    private ButtonWidget thirdButton;
    private ButtonWidget fourthButton;
    /**
     * Name and group id of the kind 1 message picked last. handleDrag sends these with the accept
     * or reject command, and they stay set when the selection later moves to a message without a
     * target.
     */
    private Message selectedTarget;
    /**
     * Row where the last key move ended its search; scrollToSelected adds its count so the whole
     * group comes into view.
     */
    private FriendEntry hoveredRow;
    /**
     * Both bounds are recomputed on every drawInfo call from the scroll offset.
     */
    private int firstVisibleRow;
    private int lastVisibleRow;

    public ChatPanel2(String name) {
        // sendPending only sends while kind equals 3, the same value given here.
        super(name, (byte)3);
    }

    public final void setBounds(int x, int y, int width, int height, int shadowWidth, int margin) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.shadowWidth = shadowWidth; this.margin = margin;
        // The input box starts 60 pixels right of the panel's left edge and spans the remaining
        // width; drawInfo fills that 60-pixel gap with the gift slot.
        inputBox = new Scrollbar(x + 60, y + height - Scrollbar.defaultHeight(),
            width - 60);
        inputBox.setPrompt(GameTextTable.chatTabLabel);
        inputBox.setFocused(true);
        updateScroll(0, (byte)0);
        // The indices 0 to 3 given here are the cases handleDrag switches on.
        this.firstButton  = new ButtonWidget(GameTextTable.viewLabel,   0, this);
        this.secondButton = new ButtonWidget(GameTextTable.acceptLabel, 1, this);
        this.thirdButton  = new ButtonWidget(GameTextTable.rejectLabel, 2, this);
        this.fourthButton = new ButtonWidget(GameTextTable.chatLabel,   3, this);
        // Without pointer events the chat button becomes the centre widget.
        if (!MainCanvas.hasPointerEvents) centerWidget = this.fourthButton;
    }

    public final void handleDrag(int index, int itemIndex) {
        // Cases 1 and 2 still close every screen when no target was ever selected, but send
        // nothing then.
        switch (index) {
            case 0:
                if (this.selectedTarget != null) {
                    ObjectList c = new ObjectList();
                    c.add(secondButton);
                    c.add(thirdButton);
                    // The dialog offers only the accept (case 1) and reject (case 2) buttons.
                    MainCanvas.showDialog(new StringBuffer(String.valueOf(selectedTarget.name))
                        .append(GameTextTable.requestJoinBangSuffix).toString(),
                        c, true);
                }
                break;
            case 1:
                MainCanvas.closeAllScreens();
                if (this.selectedTarget != null) {
                    // The command carries the sender name and the group id copied into the
                    // target's count.
                    PacketSender3.getInstance().sendSudoCmd((byte)18, this.selectedTarget.name,
                        this.selectedTarget.count);
                }
                break;
            case 2:
                MainCanvas.closeAllScreens();
                if (this.selectedTarget != null)
                    PacketSender3.getInstance().sendSudoCmd((byte)20, this.selectedTarget.name,
                        this.selectedTarget.count);
                break;
            case 3:
                sendPending();
                break;
        }
    }

    // select the last group, then trim, scroll and refresh the age texts
    public final void reset24() {
        // Starts at the last row and walks back to the nearest leader (count > 0). Example:
        // leaders at rows 0 and 4 of eight rows select row 4. With no leader the last index stays,
        // which is -1 on an empty list.
        this.selectedIndex = lines.size() - 1;
        for (int i = this.selectedIndex; i >= 0; i--) {
            if (((FriendEntry)lines.get(i)).count > 0) {
                this.selectedIndex = i;
                break;
            }
        }
        // Trimming runs before the scroll so the scroll uses the index that trimRows has already
        // shifted.
        trimRows();
        scrollToSelected();
        tickRowTimers();
    }

    public final void drawInfo(Painter c) {
        FriendEntry c2;

        // draw the chat input box
        if (inputBox != null) inputBox.draw(c);
        // draw the main slot button (bottom-left)
        InterfaceDrawer.drawSlotFrame(c, x, y + height - Scrollbar.defaultHeight(),
            60 - shadowWidth, Scrollbar.defaultHeight() + 1, (byte)0, 1);
        // draw the icon slot inside
        if (MainCanvas.hasPointerEvents) {
            // Pointer device: icon on top, label below
            c.drawImage(InterfaceDrawer.spriteSlot35,
                x + 30 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 2 + 7, 3);
            // With no brushE count the gift label is drawn; otherwise brushE draws its own content
            // at the same height.
            if (GamePanel.brushE.count <= 0) {
                Fonts.smallFont.drawText(c, GameTextTable.giftLabel,
                    x + 30 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 17, 2);
            } else {
                GamePanel.brushE.drawWith(c, Fonts.smallFont,
                    x + 18 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 17);
            }
        } else {
            // No pointer: icon and label side by side
            if (GamePanel.brushE.count <= 0) {
                c.drawImage(InterfaceDrawer.spriteSlot35,
                    x + 10 -shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 2 + 10, 3);
                Fonts.smallFont.drawText(c, GameTextTable.giftLabel,
                    x + 37 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 17 - 12, 2);
            } else {
                c.drawImage(InterfaceDrawer.spriteSlot35,
                    x + 16 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 2 + 10, 3);
                GamePanel.brushE.drawWith(c, Fonts.smallFont,
                    x + 39 - shadowWidth / 2, y + height - Scrollbar.defaultHeight() + 17 - 11);
            }
        }

        // draw the chat panel area
        c.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1),
            height - (inputBox != null ? Scrollbar.defaultHeight() : -shadowWidth) + 2);
        // The clip above leaves out the input box row when there is one, or reaches shadowWidth
        // lower without it. Translating by the scroll offset lets rows draw at their unscrolled y.
        c.translate(0, -scrollBar.targetOffset);
        // Drawing starts four rows above the first row in view, so a leader scrolled just past the
        // top still paints its frame, which spans count rows downwards. Example: offset 130 and
        // row height 20 give 6 - 4 = 2.
        this.firstVisibleRow = scrollBar.targetOffset / MainCanvas.rowHeight - 4;
        if (this.firstVisibleRow < 0) this.firstVisibleRow = 0;
        // margin is the number of rows drawn after the first row in view.
        this.lastVisibleRow = scrollBar.targetOffset / MainCanvas.rowHeight + margin;

        for (int i = this.firstVisibleRow; i <= this.lastVisibleRow; i++) {
            if (i >= lines.size() || i < 0) continue;
            c2 = (FriendEntry)lines.get(i);
            // Leader frames are count rows tall. Because configure sets count to the wrapped line
            // count plus one, a frame covers the text rows and the time row.
            if (c2.count > 0) {
                drawButton(c, c2.style, c2.iconKind, shadowWidth, MainCanvas.rowHeight * c2.count - 2, y + i * MainCanvas.rowHeight, i == selectedIndex);
                // Style 2 leaders use a plain font; the other styles get shadowed text.
                if (c2.style == 2) {
                    InterfaceDrawer.fontForIndex((c2.fontIndex)).drawText(
                        c, c2.name, x + shadowWidth + 2, y + i * MainCanvas.rowHeight, 0);
                } else {
                    InterfaceDrawer.drawTextShadow8(c, c2.name, x + shadowWidth+ 2, y + i * MainCanvas.rowHeight + 1, 0,
                        c2.fontIndex, 7);
                }
                // draw the "view" button on the group's last line
                if (c2.kind >= 0) {
                    // The label sits count - 1 rows below the leader. Example: a leader at row 4
                    // with count 3 puts it on row 6, the group's time row.
                    if (CharacterData.isKnownKind()) {
                        // draw the frame
                        InterfaceDrawer.drawSlotFrame(c, x + shadowWidth + 2, y + i * MainCanvas.rowHeight + (c2.count - 1) * MainCanvas.rowHeight - 2,
                            30, MainCanvas.rowHeight - 5, (byte)3, 1);
                        // draw the label
                        Fonts.smallFont.drawText(c, GameTextTable.viewLabel,
                            x + shadowWidth + 2 + 15, y + i * MainCanvas.rowHeight + (c2.count - 1) * MainCanvas.rowHeight - 2, 2);
                    }
                }
            } else if (c2.lastSeen > -1L) {
                // Rows whose lastSeen is zero or more are time rows, which configure creates with
                // the server time.
                Fonts.timeFont.drawText(c, c2.ageText, x - shadowWidth + width, y + i * MainCanvas.rowHeight - 2, 1);
            } else {
                // The remaining rows are wrapped text lines and draw their own text.
                InterfaceDrawer.fontForIndex((c2.fontIndex)).drawText(
                    c, c2.name, x + shadowWidth + 2, y + i * MainCanvas.rowHeight, 0);
            }

            // Any row with right text draws it; configure gives right text only to leaders of
            // messages whose style is not 2.
            if (c2.rightText.length() > 0) {
                Fonts.smallFont.drawText(c, c2.rightText, x + width - shadowWidth,
                    y + i * MainCanvas.rowHeight + 1, 1);
            }
        }

        super.drawInfo(c);
    }

    public final void reset() {
        scrollBar.applyMomentum();
        if (inputBox != null) inputBox.tick();
        // Age texts refresh on every 500th frame counter value. Trimming only happens on those
        // frames when the view sits at maxOffset, the end where new rows are appended.
        if (MainCanvas.frameCounter % 500 == 0) {
            tickRowTimers();
            // trim old rows when scrolled to the end
            if (scrollBar.targetOffset == scrollBar.maxOffset) {
                trimRows();
            }
        }
    }

    /**
     * Refreshes the age text of each row with a positive lastSeen; called from reset24 and
     * periodically from reset.
     */
    private void tickRowTimers() {
        FriendEntry c;
        for (int i = 0; i < lines.size(); i++) {
            c = (FriendEntry)lines.get(i);
            if (c.lastSeen > 0L) {
                c.updateAgeText();
            }
        }
    }

    public final void activateCurrent() {
        int i = this.selectedIndex;
        // Key 2 moves one row back and key 8 one row forward. Each press is cleared so it acts
        // once, and the bounds keep i inside the list.
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyPressedAt(2);
            if (i > 0) i--;
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyPressedAt(8);
            if (i < lines.size() - 1) i++;
        }
        if (i != this.selectedIndex) {
            // needs to jump together with the previous group
            FriendEntry c = null;
            // The search runs from the moved index toward the move for the nearest leader. Moving
            // back from a leader reaches the previous group's leader, and moving forward skips the
            // current group's text rows. If no leader lies that way, selectedIndex stays and c
            // ends as the last row checked.
            if (i < this.selectedIndex) {
                for (; i >= 0; i--) {
                    c = (FriendEntry)lines.get(i);
                    if (c.count > 0) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            } else {
                for (; i < lines.size(); i++) {
                    c = (FriendEntry)lines.get(i);
                    if (c.count > 0) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
            this.hoveredRow = c;
            // The view button is dropped first and only comes back when a kind 1 leader is found
            // below.
            this.leftWidget = null;
            if (CharacterData.isKnownKind()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    FriendEntry c1;
                    // The walk goes back from the selection and stops at the first leader. Only a
                    // kind 1 leader becomes the target.
                    for (int j1 = this.selectedIndex; j1 >= 0; j1--) {
                        c1 = (FriendEntry)lines.get(j1);
                        if (c1.count > 0) {
                            if (c1.kind < 0) break;
                            // kind 1 rows offer the view button
                            if (c1.kind == 1) {
                                // Message is built from the leader's priority; name and count then
                                // carry the sender and group id that handleDrag sends.
                                this.selectedTarget = new Message(c1.priority);
                                this.selectedTarget.name  = c1.sender;
                                this.selectedTarget.count = c1.groupId;
                                this.leftWidget = firstButton;
                            }
                            break;
                        }
                    }
                }
            }
            // The view only scrolls when the selection actually changed.
            scrollToSelected();
        }
        super.activateCurrent();
    }

    /**
     * Places the row just after the hovered group a quarter of the panel height below the top:
     * (selectedIndex + hoveredRow.count) * rowHeight - height / 4. Example: index 10, count 3, row
     * height 20 and height 160 give 260 - 40 = 220.
     */
    private void scrollToSelected() {
        int selY = this.selectedIndex;
        if (this.hoveredRow != null) selY += this.hoveredRow.count;
        selY *= MainCanvas.rowHeight;
        int scrollTo = selY - height / 4;
        scrollBar.setOffset(scrollTo);
    }

    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (inputBox != null) inputBox.updateWidgets();
        // A tap inside the panel is consumed and turned into a row index from the scrolled y.
        // Example: pointerY 150, y 50, offset 40 and row height 20 give 140 / 20 = 7.
        if (MainCanvas.pointerClicked && lines.size() > 0 && MainCanvas.pointerIn(x, y, width, height)) {
            MainCanvas.pointerClicked = false;
            int i = (MainCanvas.pointerY - y + scrollBar.targetOffset) / MainCanvas.rowHeight;
            if (i >= 0 && i < lines.size()) {
                this.selectedIndex = i;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    for (int i1 = this.selectedIndex; i1 >= 0; i1--) {  // select the first message in the consecutive group
                        FriendEntry c = (FriendEntry)lines.get(i1);
                        if (c.count > 0) {
                            this.selectedIndex = i1;
                            if (c.kind >= 0) {
                                if (c.kind == 1) {  // kind 1 rows open the view button
                                    // The target is set and the view button fired only while
                                    // isKnownKind holds and Hero.lives is 0, 1 or 2; otherwise the
                                    // tap just selects the leader.
                                    if (CharacterData.isKnownKind()
                                        && (Hero.lives == 0 ||
                                        Hero.lives == 1 ||
                                        Hero.lives == 2)) {
                                        this.selectedTarget = new Message(c.priority);
                                        this.selectedTarget.name = c.sender;
                                        this.selectedTarget.count = c.groupId;
                                        this.firstButton.activate();
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one message as a group whose rows all share groupId. Empty text adds nothing.
     */
    public final void configure(short groupId, String text, String sender, String rightText, byte style,
                          byte kind, short priority, long serverTime) {
        if (text.length() > 0) {
            String message;
            // When style is not 2, the sender goes on its own first line; style 2 runs the sender
            // and the text together on one line.
            if (style != 2) {
                message = new StringBuffer().append(sender).append("\n").
                    append(text).toString();
            } else {
                message = new StringBuffer().append(sender).append(" ").
                    append(text).toString();
            }
            // Lines are wrapped to the login screen's labels value minus 12.
            String[] wrapped = Fonts.wrapFont.wrap(message, MainCanvas.loginScreen.labels - 12);
            FriendEntry[] chatEntries = ChatLine.wrapLines(wrapped, (byte)0);
            // When wrapLines gives null, no rows are added, but overflow is still updated.
            if (chatEntries != null) {
                for (int j = 0; j < chatEntries.length; j++) {
                    if (j == 0) {
                        if (style != 2) {
                            chatEntries[0].rightText = rightText;
                                // Style 1 leaders get icon kind 1 and style 0 leaders icon kind 2;
                                // other styles keep the default.
                                if (style == 1)
                                    chatEntries[0].iconKind = 1;
                                else if (style == 0)
                                    chatEntries[0].iconKind = 2;
                        }
                        // The count covers the wrapped rows plus the time row added after the
                        // loop. Example: 3 wrapped lines give count 4.
                        chatEntries[0].count = (byte)(chatEntries.length + 1);
                        chatEntries[0].style = style;
                        chatEntries[0].kind = kind;
                        chatEntries[0].sender = sender;
                        chatEntries[0].priority = priority;
                        // When the first wrapped line equals the player's name, it is replaced by
                        // youLabel in font 4.
                        if (chatEntries[0].name.compareTo(WorldScreen.player.name) == 0) {
                            chatEntries[0].name = GameTextTable.youLabel;
                            chatEntries[0].fontIndex = 4;
                        }
                    }
                    chatEntries[j].groupId = groupId;
                    lines.add(chatEntries[j]);
                }
                // The time row has an empty name and takes the server time as lastSeen, so
                // tickRowTimers can age it.
                FriendEntry c1 = new FriendEntry("", (byte)0);
                c1.lastSeen = serverTime;
                c1.updateAgeText();
                c1.groupId = groupId;
                lines.add(c1);
            }
            updateOverflow();
            // The view only scrolls, by the number of wrapped lines, when the content overflows.
            if (overflow > 0) updateScroll(wrapped.length, (byte)1);
        }
    }

    /**
     * Walks from the end backwards counting leaders. Once more than 30 have been counted, each
     * earlier row is removed, as is any null entry. selectedIndex drops by one for each removal
     * below it, so it keeps pointing at the same row.
     */
    private void trimRows() {
        FriendEntry c;
        int entryCount = 0;
        for (int i = lines.size(); i >= 0; i--) {
            c = (FriendEntry)lines.get(i);
            if (c == null || entryCount > 30) {
                lines.removeAt(i);
                if (i < this.selectedIndex) this.selectedIndex--;
            } else if (c.count > 0) {
                entryCount++;  // only count the group leader entry
            }
        }
        // Overflow, scroll and selection view are refreshed only when more than 30 leaders were
        // counted.
        if (entryCount > 30) {  // rows were trimmed
            updateOverflow();
            if (overflow > 0) updateScroll(0, (byte)0);
            scrollToSelected();
        }
    }

    /**
     * Sends command 15 with the typed text and clears the box. With no box, an empty box or a kind
     * other than 3, nothing is sent.
     */
    public final void sendPending() {
        if (inputBox != null && inputBox.getText().length() > 0 && kind == 3) {
            PacketSender3.getInstance().sendSudoCmd((byte)15, inputBox.getText(), 0);
            inputBox.setText("");
        }
    }
}
