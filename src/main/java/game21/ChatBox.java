/*
 * Keeps a scrolling chat log as a list of FriendEntry rows, where each message is stored as one
 * header row, its wrapped continuation rows and a trailing timestamp row, all tagged with the
 * sender id. Selection by keys or pointer only ever settles on header rows (level above zero).
 * When a selected header has flagB 1, a SocialEntry target is built from it, and the buttons made
 * in setBounds then act on that target through onRelease. paint draws only the rows near the
 * scroll offset, and tick refreshes the time-ago texts and trims old messages every 500 frames.
 */
package game21;

public final class ChatBox extends MenuEntry {
    private Button allTab;
    private Button publicTab;
    private Button privateTab;
    private Button clanTab;

    /**
     * Built from the selected header's world, memo and sender id, and read by onRelease cases 0 to
     * 2; it stays null until a header with flagB 1 is selected.
     */
    private SocialEntry target;
    private FriendEntry selectedLine;
    /**
     * Recomputed on every paint from the scroll offset, so values kept from an earlier frame are
     * only those of the last paint.
     */
    private int firstLine;
    private int lastLine;

    public ChatBox(String bubbleText) {
        super(bubbleText, (byte) 3);
    }

    /**
     * Both setBounds arguments are kept as given, and the layout is fixed at a 60 pixel slot on
     * the left for the gift box drawn in paint. The bubble takes the remaining width and sits
     * flush with the bottom edge. Button ids 0 to 3 match the cases handled in onRelease, so
     * changing an id here changes which action a button triggers.
     */
    public final void setBounds(int bx, int by, int bw, int bh, int pad, int caretSpeed) {
        x = bx;
        y = by;
        width = bw;
        height = bh;
        margin = pad;
        fontHeight = caretSpeed;
        bubble = new Config(bx + 60, by + bh - Config.getHeight(), bw - 60);
        bubble.setTitle(TextResources.ChatTabLabel);
        bubble.setVisible(true);
        updateScroll(0, (byte) 0);
        allTab = new Button(TextResources.ViewLabel, 0, this);
        publicTab = new Button(TextResources.AcceptLabel, 1, this);
        privateTab = new Button(TextResources.RejectLabel, 2, this);
        clanTab = new Button(TextResources.ChatLabel, 3, this);
        if (!MainCanvas.hasPointerEvents) {
            otherImages = clanTab;
        }
    }

    /**
     * Case 0 asks for confirmation through a dialog holding the accept and reject buttons, whose
     * ids 1 and 2 come back here. Cases 1 and 2 close every dialog first and send payload type 7
     * or 16 with the target's name and count. Each case does nothing further when no target has
     * been chosen.
     */
    public final void onRelease(int buttonIdx, int caretSpeed) {
        switch (buttonIdx) {
            default:
                return;
            case 0: {
                if (target != null) {
                    ObjectList buttons = new ObjectList();
                    buttons.add(publicTab);
                    buttons.add(privateTab);
                    MainCanvas.showDialog(target.name + TextResources.JoinRequestMessage, buttons, true);
                    return;
                }
                return;
            }
            case 1: {
                MainCanvas.closeAllDialogs();
                if (target != null) {
                    MessageSender.getInstance().sendTypedPayload((byte) 7, target.name, (short) target.count, (byte) 0);
                    return;
                }
                return;
            }
            case 2: {
                MainCanvas.closeAllDialogs();
                if (target != null) {
                    MessageSender.getInstance().sendTypedPayload((byte) 16, target.name, (short) target.count, (byte) 0);
                    return;
                }
                return;
            }
            case 3: {
                clearBubble();
                return;
            }
        }
    }

    /**
     * Searches back from the newest row for the last header; if none exists, selectedIndex stays
     * at size minus one, which is -1 for an empty list.
     */
    public final void resetCounters() {
        selectedIndex = items.size() - 1;
        int idx = selectedIndex;
        while (idx >= 0) {
            FriendEntry c = (FriendEntry) items.get(idx);
            if (c.level > 0) {
                selectedIndex = idx;
                break;
            }
            --idx;
        }
        trimMessages();
        scrollToSelection();
        updateTimers();
    }

    @Override
    public final void paint(Painter g) {
        if (bubble != null) {
            bubble.paint(g);
        }
        int slotY = y + height - Config.getHeight();
        PanelRenderer.drawThemedBox(g, x, slotY, 60 - margin, Config.getHeight() + 1, (byte) 0, 1);
        if (MainCanvas.hasPointerEvents) {
            g.drawImage(PanelRenderer.spareSprite35, x + 60 / 2 - margin / 2, slotY + 2 + 7, 3);
            if (CardPanel.shadowPalette.remaining > 0) {
                CardPanel.shadowPalette.drawWithFont(g, Fonts.smallFont, x + 18 - margin / 2, slotY + 17);
            } else {
                Fonts.smallFont.drawText(g, TextResources.GiftLabel, x + 30 - margin / 2, slotY + 17, 2);
            }
        } else if (CardPanel.shadowPalette.remaining <= 0) {
            g.drawImage(PanelRenderer.spareSprite35, x + 10 - margin / 2, slotY + 2 + 10, 3);
            Fonts.smallFont.drawText(g, TextResources.GiftLabel, x + 10 + 27 - margin / 2, slotY + 17 - 12, 2);
        } else {
            g.drawImage(PanelRenderer.spareSprite35, x + 16 - margin / 2, slotY + 2 + 10, 3);
            CardPanel.shadowPalette.drawWithFont(g, Fonts.smallFont, x + 16 + 23 - margin / 2, slotY + 17 - 11);
        }

        // With a bubble, the clip loses bubble.width; without one, it grows by margin.
        int clipH = height - (bubble != null ? bubble.width : -margin);
        g.setClip(x - margin, y - 2, width + (margin << 1), clipH + 2);
        g.translate(0, -scroll.offset);
        // Four extra rows above the view are drawn so partly scrolled rows still paint. For
        // example, offset 200 and rowHeight 20 give rows 6 to 10 plus fontHeight.
        firstLine = scroll.offset / MainCanvas.rowHeight - 4;
        if (firstLine < 0) {
            firstLine = 0;
        }
        // fontHeight holds the last setBounds argument and is used here as the number of rows
        // drawn after the first row in view.
        lastLine = scroll.offset / MainCanvas.rowHeight + fontHeight;
        int li = firstLine;
        while (li <= lastLine) {
            if (li < items.size() && li >= 0) {
                FriendEntry item = (FriendEntry) items.get(li);
                if (item.level > 0) {
                    // The background height is level rows minus 2, so it spans the header, its
                    // continuation rows and the timestamp row below them.
                    drawRowBackground(
                            g, item.flagA, item.slot, margin,
                            MainCanvas.rowHeight * item.level - 2,
                            y + li * MainCanvas.rowHeight, li == selectedIndex);
                    if (item.flagA == 2) {
                        PanelRenderer.getShadowFont(item.type).drawText(g, item.name, x + margin + 2, y + li * MainCanvas.rowHeight, 0);
                    } else {
                        PanelRenderer.drawOutlinedText(g, item.name, x + margin + 2, y + li * MainCanvas.rowHeight + 1, 0, item.type, 7);
                    }

                    if (item.flagB >= 0 && ActorData.isStateValid()) {
                        // The View button sits level minus 1 rows below the header, which is the
                        // message's timestamp row.
                        int btnY = y + li * MainCanvas.rowHeight + (item.level - 1) * MainCanvas.rowHeight - 2;
                        PanelRenderer.drawThemedBox(g, x + margin + 2, btnY, 30, MainCanvas.rowHeight - 5, (byte) 3, 1);
                        Fonts.smallFont.drawText(g, TextResources.ViewLabel, x + margin + 2 + 15, btnY, 2);
                    }
                } else if (item.lastSeenTime > -1L) {
                    Fonts.FontRenderer.drawText(g, item.timeAgoText, x - margin + width, y + li * MainCanvas.rowHeight - 2, 1);
                } else {
                    PanelRenderer.getShadowFont(item.type).drawText(g, item.name, x + margin + 2, y + li * MainCanvas.rowHeight, 0);
                }
                if (item.note.length() > 0) {
                    Fonts.smallFont.drawText(g, item.note, x + width - margin, y + li * MainCanvas.rowHeight + 1, 1);
                }
            }
            ++li;
        }
        super.paint(g);
    }

    public final void tick() {
        scroll.update();
        if (bubble != null) {
            bubble.tick();
        }
        // Trimming runs only while the view rests at the end of the content, so rows above the
        // reader are not removed while older lines are being viewed.
        if (MainCanvas.frameCounter % 500 == 0) {
            updateTimers();
            if (scroll.offset == scroll.extent) {
                trimMessages();
            }
        }
    }

    private void updateTimers() {
        int i = 0;
        while (i < items.size()) {
            FriendEntry item = (FriendEntry) items.get(i);
            // Only rows with a positive time are refreshed, even though paint shows the text for
            // values from -1 upward.
            if (item.lastSeenTime > 0L) {
                item.updateTimeAgoText();
            }
            ++i;
        }
    }

    @Override
    public final void handleKeyPress() {
        // Key 2 moves one row toward the start and key 8 one row toward the end. The search below
        // then continues in that direction until it reaches a header row.
        int newIdx = selectedIndex;
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (newIdx > 0) {
                --newIdx;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            if (newIdx < items.size() - 1) {
                ++newIdx;
            }
        }
        if (newIdx != selectedIndex) {
            FriendEntry candidate = null;
            // If no header exists in the search direction, selectedIndex keeps its old value and
            // candidate is the last row examined.
            if (newIdx < selectedIndex) {
                int k = newIdx;
                while (k >= 0) {
                    candidate = (FriendEntry) items.get(k);
                    if (candidate.level > 0) {
                        selectedIndex = k;
                        break;
                    }
                    --k;
                }
            } else {
                int m = newIdx;
                while (m < items.size()) {
                    candidate = (FriendEntry) items.get(m);
                    if (candidate.level > 0) {
                        selectedIndex = m;
                        break;
                    }
                    ++m;
                }
            }
            selectedLine = candidate;
            // Cleared on every move, so the View action is offered only while the new selection's
            // header has flagB 1.
            moveImages = null;
            if (ActorData.isStateValid()) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    // Walks back to the selection's own header and stops there. A flagB 1 header
                    // sets target and shows allTab.
                    for (int j = selectedIndex; j >= 0; j--) {
                        FriendEntry line = (FriendEntry) items.get(j);
                        if (line.level > 0) {
                            if (line.flagB < 0) {
                                break;
                            }
                            if (line.flagB == 1) {
                                target = new SocialEntry(line.world);
                                target.name = line.memo;
                                target.count = line.extra;
                                moveImages = allTab;
                            }
                            break;
                        }
                    }
                }
            }
            scrollToSelection();
        }
        super.handleKeyPress();
    }

    // Scrolls so the selected line sits about a quarter down the view.
    private void scrollToSelection() {
        int offset = selectedIndex;
        if (selectedLine != null) {
            offset += selectedLine.level;
        }

        // Example: selectedIndex 10, a selected line of level 3, rowHeight 20 and height 200 give
        // (10 + 3) × 20 − 50 = 210.
        int finalOffset = offset * MainCanvas.rowHeight - height / 4;
        scroll.setPosition(finalOffset);
    }

    @Override
    public final void handleHover() {
        scroll.release();
        if (bubble != null) {
            bubble.handleHover();
        }
        if (MainCanvas.pointerTapped && items.size() > 0 && MainCanvas.isPointerInArea(x, y, width, height)) {
            MainCanvas.pointerTapped = false;
            // Converts the tap into a row of the scrolled content. For example, a tap 45 pixels
            // below y with offset 100 and rowHeight 20 picks row 145 / 20 = 7.
            int clickedIdx = (MainCanvas.pointerY - y + scroll.offset) / MainCanvas.rowHeight;
            if (clickedIdx >= 0 && clickedIdx < items.size()) {
                selectedIndex = clickedIdx;
                checkActionMenu();
            }
        }
    }

    /**
     * Moves the selection back from the tapped row to its header. Unlike key navigation, this
     * activates allTab directly when the header has flagB 1, the state is valid and
     * PlayerUnit.unusedByteB is 0, 1 or 2.
     */
    private void checkActionMenu() {
        int i = selectedIndex;
        while (i >= 0 && i < items.size()) {
            FriendEntry s = (FriendEntry) items.get(i);
            if (s.level > 0) {
                selectedIndex = i;
                if (s.flagB >= 0 && (s.flagB == 1) && ActorData.isStateValid() && (PlayerUnit.unusedByteB == 0 || PlayerUnit.unusedByteB == 1 || PlayerUnit.unusedByteB == 2)) {
                    target = new SocialEntry(s.world);
                    target.name = s.memo;
                    target.count = s.extra;
                    allTab.activate();
                }
                break;
            }
            --i;
        }
    }

    /**
     * Slot 2 joins the sender and the text with a space so they share a line, while other slots
     * begin the text on a new line. All rows added here take senderId in extra, which is what
     * removeMessages matches on.
     */
    public final void setup(short senderId, String text, String scrollText, String note, byte slot, byte type, short world, long lastSeenTime) {
        if (text.length() > 0) {
            String jesus;
            if (slot != 2) {
                jesus = scrollText + "\n" + text;
            } else {
                jesus = scrollText + " " + text;
            }
            String[] parts = Fonts.wrapper.wrapText(jesus, MainCanvas.chatBox.width - 12);
            FriendEntry[] h = MenuEntry.toMessages(parts, (byte) 0);
            if (h != null) {
                int n;
                for (n = 0; n < h.length; ++n) {
                    if (n == 0) {
                        if (slot != 2) {
                            h[0].note = note;
                            if (slot == 1) {
                                h[0].slot = 1;
                            } else if (slot == 0) {
                                h[0].slot = 2;
                            }
                        }
                        // A level of line count plus one makes the header span its wrapped lines
                        // and the timestamp row added after them. For example, two wrapped lines
                        // give level 3 over three rows.
                        h[0].level = (byte) (h.length + 1);
                        h[0].flagA = slot;
                        h[0].flagB = type;
                        h[0].memo = scrollText;
                        h[0].world = world;
                        // Messages from the local player are shown with the localized "you" label
                        // and colour type 4 instead of the player's name.
                        if (h[0].name.compareTo(BattleScreen.localPlayer.name) == 0) {
                            h[0].name = TextResources.YouLabel;
                            h[0].type = 4;
                        }
                    }
                    h[n].extra = senderId;
                    items.add(h[n]);
                }
                FriendEntry border = new FriendEntry("", (byte) 0);
                border.lastSeenTime = lastSeenTime;
                border.updateTimeAgoText();
                border.extra = senderId;
                items.add(border);
            }
            updateContentHeight();
            if (contentHeight > 0) {
                updateScroll(parts.length, (byte) 1);
            }
        }
    }

    /**
     * Removes only the first run of consecutive rows carrying senderId and stops at the first
     * non-matching row after it. The index is stepped back after each removal because the
     * following row shifts into the current index.
     */
    public final void removeMessages(short senderId) {
        boolean found = false;
        int i = 0;
        while (i < items.size()) {
            FriendEntry s = (FriendEntry) items.get(i);
            if (s.extra == senderId) {
                items.removeAt(i);
                --i;
                found = true;
            } else if (found) {
                break;
            }
            ++i;
        }

        int viewHeight = height;
        if (bubble != null) {
            viewHeight -= bubble.width;
        }

        // The extent is updated only when content is taller than the view, so after a removal that
        // makes everything fit, the old extent is kept.
        contentHeight = items.size() * MainCanvas.rowHeight - viewHeight;
        if (contentHeight > 0 && contentHeight != scroll.extent) {
            scroll.extent = contentHeight;
        }
    }

    /**
     * Walks from the end toward the start and counts header rows. Once 31 headers have been
     * counted, every row before the 31st header is removed, so the newest 31 messages stay whole.
     * Null rows are removed as well.
     */
    private void trimMessages() {
        int visibleCount = 0;
        int i = items.size();
        while (i >= 0) {
            FriendEntry item = (FriendEntry) items.get(i);
            if (item != null && visibleCount <= 30) {
                if (item.level > 0) {
                    ++visibleCount;
                }
            } else {
                items.removeAt(i);
            }
            --i;
        }

        if (visibleCount > 30) {
            updateContentHeight();
            if (contentHeight > 0) {
                updateScroll(0, (byte) 0);
            }
            scrollToSelection();
        }
    }
}
