/*
 * Shows chat messages as a scrollable list of lines with a text input bar underneath, and a gift
 * box to the left of that bar. configure wraps each incoming message into lines that go into the
 * inherited entries list. The first line of each message is its header: its status counts the
 * wrapped lines plus one spacer line that shows the message time. drawWidgets paints only the rows
 * near the scroll offset, while key presses and pointer clicks move selectedIndex from header to
 * header. Selecting a group 1 header fills selectedPlayer, and onRelease later sends the chosen
 * answer for that player.
 */
package unnamed;

public final class ChatPanel extends ChatRow
{
    /**
     * Action widgets with ids 0 to 3, created in layout with this panel as owner; onRelease
     * switches on the same ids.
     */
    private Widget allTab;
    private Widget publicTab;
    private Widget privateTab;
    private Widget tradeTab;
    /**
     * Player taken from the selected group 1 header: its name is the header's tag and its count is
     * the header's extra, the sender's player index.
     */
    private MessageEntry selectedPlayer;
    /**
     * Last entry examined while moving the selection with keys; updateScroll adds its status so a
     * header's whole message is scrolled into view.
     */
    private MessageEntry2 focusedLine;
    /**
     * Row range painted by drawWidgets, recomputed on every draw.
     */
    private int firstVisible;
    private int lastVisible;

    public ChatPanel(final String pPromptText)
    {
        super(pPromptText, (byte) 3);
    }

    /**
     * The input bar sits flush with the bottom edge and starts 60 pixels right of posX, leaving
     * that strip for the gift box drawn in drawWidgets.
     */
    public final void layout(int pX, int pY, int pWidth, int pHeight, int pExtraBorder, int pTextWidth)
    {
        posX = pX;
        posY = pY;
        width = pWidth;
        height = pHeight;
        iconOffset = pExtraBorder;
        padding = pTextWidth;

        textField = new TextField2(pX + 60, pY + pHeight - TextField2.getBarHeight(), pWidth - 60);
        textField.setHint(TextResources.textChatDialog);
        textField.setEnabled(true);
        updateScroll(0, (byte) 0);

        allTab = new Widget(TextResources.textView, 0, this);
        publicTab = new Widget(TextResources.textAccept, 1, this);
        privateTab = new Widget(TextResources.textRefuse, 2, this);
        tradeTab = new Widget(TextResources.textChat, 3, this);

        // With no pointer input, widget 3 becomes the default, so its action (clearPending through
        // onRelease) runs without a tap.
        if (!MainCanvas.hasPointerEvents)
        {
            defaultWidget = tradeTab;
        }
    }

    public final void onRelease(int pSelectedTab, int pUnused)
    {
        // Case 0 only opens a dialog that offers widgets 1 and 2. Cases 1 and 2 close that dialog
        // and send message code 7 or 16 with the player's name and count. Nothing is sent unless a
        // player was selected first.
        switch (pSelectedTab)
        {
            case 0:
                if (selectedPlayer != null)
                {
                    final ObjectList choices = new ObjectList();
                    choices.add(publicTab);
                    choices.add(privateTab);
                    MainCanvas.showDialog(selectedPlayer.name + TextResources.msgWantJoinCrew, choices, true);
                }
                break;

            case 1:
                MainCanvas.closeDialogs();
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendMultiField((byte) 7, selectedPlayer.name, (short) selectedPlayer.count, (byte) 0);
                }
                break;

            case 2:
                MainCanvas.closeDialogs();
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendMultiField((byte) 16, selectedPlayer.name, (short) selectedPlayer.count, (byte) 0);
                }
                break;

            case 3:
                clearPending();
                break;
        }
    }

    /**
     * Selects the newest header, or the last index when no header exists, then trims old history,
     * scrolls to the selection and refreshes the time labels.
     */
    public final void resetTimer()
    {
        selectedIndex = entries.size() - 1;

        for (int i = selectedIndex; i >= 0; i--)
        {
            final MessageEntry2 line = (MessageEntry2) entries.get(i);
            if (line.status > 0)
            {
                selectedIndex = i;
                break;
            }
        }

        trimHistory();
        updateScroll();
        tickEntries();
    }

    public final void drawWidgets(Painter g)
    {
        if (textField != null)
        {
            textField.drawWidgets(g);
        }

        // Gift box frame: it fills the 60 pixel strip left of the input bar, narrowed by
        // iconOffset, and is one pixel taller than the bar.
        InterfaceRenderer.drawSlotFrame(g, posX, posY + height - TextField2.getBarHeight(), 60 - iconOffset, TextField2.getBarHeight() + 1, (byte) 0, 1);

        if (MainCanvas.hasPointerEvents)
        {
            g.drawImage(InterfaceRenderer.uiSprite35, posX + 30 - iconOffset / 2, posY + height - TextField2.getBarHeight() + 2 + 7, 3);

            // A count of zero or less shows the plain gift label; otherwise the bitmap draws its
            // icon with its count text.
            if (MenuPanel.bitmapE.count <= 0)
            {
                Fonts.bodyFont.drawText(g, TextResources.textGift, posX + 30 - iconOffset / 2, posY + height - TextField2.getBarHeight() + 17, 2);
            }
            else
            {
                MenuPanel.bitmapE.drawIconText(g, Fonts.bodyFont, posX + 30 - iconOffset / 2 - 12, posY + height - TextField2.getBarHeight() + 17);
            }
        }
        else
        {
            if (MenuPanel.bitmapE.count <= 0)
            {
                g.drawImage(InterfaceRenderer.uiSprite35, posX + 10 - iconOffset / 2, posY + height - TextField2.getBarHeight() + 2 + 10, 3);
                Fonts.bodyFont.drawText(g, TextResources.textGift, posX + 47 - 10 - iconOffset / 2, posY + height - TextField2.getBarHeight() + 17 - 12, 2);
            }
            else
            {
                g.drawImage(InterfaceRenderer.uiSprite35, posX + 16 - iconOffset / 2, posY + height - TextField2.getBarHeight() + 2 + 10, 3);
                MenuPanel.bitmapE.drawIconText(g, Fonts.bodyFont, posX + 49 - iconOffset / 2 - 10, posY + height - TextField2.getBarHeight() + 17 - 11);
            }
        }

        // Clips to the list area above the input bar. Without an input bar the height is extended
        // by iconOffset instead, because subtracting -iconOffset adds it.
        g.setClip(posX - iconOffset, posY - 2, width + (iconOffset << 1), height - (textField != null ? textField.height : -iconOffset) + 2);
        // Shifts drawing up by the scroll offset, so each row can be placed at posY + i *
        // lineHeight in list coordinates.
        g.translate(0, -scrollBar.offset);
        // Starts four rows above the first fully scrolled row, so a message partly above the top
        // still draws. For example, offset 100 with lineHeight 20 gives rows 1 to 5 + padding.
        firstVisible = scrollBar.offset / MainCanvas.lineHeight - 4;

        if (firstVisible < 0)
        {
            firstVisible = 0;
        }

        lastVisible = scrollBar.offset / MainCanvas.lineHeight + padding;

        // Rows past the end of the list are skipped, because lastVisible is not capped to the
        // entry count.
        for (int i = firstVisible; i <= lastVisible; i++)
        {
            if (i >= entries.size() || i < 0)
            {
                continue;
            }

            final MessageEntry2 line = (MessageEntry2) entries.get(i);

            if (line.status > 0)
            {
                // The header frame spans status rows, so it covers the message's wrapped lines and
                // its time row.
                drawFrame(g, line.flags, line.rank, iconOffset, MainCanvas.lineHeight * line.status - 2, posY + i * MainCanvas.lineHeight, i == selectedIndex);

                if (line.flags == 2)
                {
                    final FontRenderer font = InterfaceRenderer.fontForIndex(line.type);
                    font.drawText(g, line.name, posX + iconOffset + 2, posY + i * MainCanvas.lineHeight, 0);
                }
                else
                {
                    InterfaceRenderer.drawOutlinedText(g, line.name, posX + iconOffset + 2, posY + i * MainCanvas.lineHeight + 1, 0, line.type, 7);
                }

                // The View button goes on the message's last row, status - 1 rows below the
                // header, which is the time row added by configure.
                if (line.group >= 0 && NpcDef.isModeValid())
                {
                    InterfaceRenderer.drawSlotFrame(g, posX + iconOffset + 2, posY + i * MainCanvas.lineHeight + (line.status - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
                    Fonts.bodyFont.drawText(g, TextResources.textView, posX + iconOffset + 2 + 15, posY + i * MainCanvas.lineHeight + (line.status - 1) * MainCanvas.lineHeight - 2, 2);
                }
            }
            else
            {
                // Only time rows carry a timestamp above -1; other continuation lines print their
                // wrapped text in the line's own font.
                if (line.timestamp > -1L)
                {
                    Fonts.timeFont.drawText(g, line.timeAgo, posX - iconOffset + width, posY + i * MainCanvas.lineHeight - 2, 1);
                }
                else
                {
                    final FontRenderer font = InterfaceRenderer.fontForIndex(line.type);
                    font.drawText(g, line.name, posX + iconOffset + 2, posY + i * MainCanvas.lineHeight, 0);
                }
            }

            if (line.message.length() > 0)
            {
                Fonts.bodyFont.drawText(g, line.message, posX + width - iconOffset, posY + i * MainCanvas.lineHeight + 1, 1);
            }
        }

        super.drawWidgets(g);
    }

    public final void update()
    {
        scrollBar.update();

        if (textField != null)
        {
            textField.update();
        }

        // Time labels refresh every 500 frames. History is trimmed only while the view is scrolled
        // to the bottom, so rows don't vanish under a reader who has scrolled up.
        if (MainCanvas.frameCounter % 500 == 0)
        {
            tickEntries();

            if (scrollBar.offset == scrollBar.max)
            {
                trimHistory();
            }
        }
    }

    private void tickEntries()
    {
        for (int i = 0; i < entries.size(); i++)
        {
            final MessageEntry2 line = (MessageEntry2) entries.get(i);

            // Lines without a positive timestamp have no time label to refresh.
            if (line.timestamp > 0L)
            {
                line.updateTimeAgo();
            }
        }
    }

    public final void triggerWidget()
    {
        int targetLine = selectedIndex;
        MessageEntry2 line = null;

        // Key 2 moves the target up one row and key 8 moves it down one, each bounded by the list
        // ends; the key flag is cleared so the press is handled once.
        if (MainCanvas.keyActive[2])
        {
            MainCanvas.clearKeyActive(2);

            if (targetLine > 0)
            {
                targetLine--;
            }
        }
        else if (MainCanvas.keyActive[8])
        {
            MainCanvas.clearKeyActive(8);

            if (targetLine < entries.size() - 1)
            {
                targetLine++;
            }
        }

        if (targetLine != selectedIndex)
        {
            // Searches from the target toward the direction of travel for the nearest header. If
            // none is found, selectedIndex stays put but line still holds the last entry examined.
            if (targetLine < selectedIndex)
            {
                for (int i = targetLine; i >= 0; i--)
                {
                    line = (MessageEntry2) entries.get(i);

                    if (line.status > 0)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            else
            {
                for (int i = targetLine; i < entries.size(); i++)
                {
                    line = (MessageEntry2) entries.get(i);

                    if (line.status > 0)
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            focusedLine = line;
            // The action widget is cleared on each move and set again only when a group 1 header
            // is found.
            activeWidget = null;

            if (NpcDef.isModeValid() && selectedIndex >= 0 && selectedIndex < entries.size())
            {
                // Walks back to the nearest header at or above the selection, where the walk stops.
                // A group 1 header sets the player the actions apply to.
                for (int i = selectedIndex; i >= 0; i--)
                {
                    final MessageEntry2 msg = (MessageEntry2) entries.get(i);

                    if (msg.status > 0)
                    {
                        if (msg.group < 0)
                        {
                            break;
                        }

                        if (msg.group == 1)
                        {
                            selectedPlayer = new MessageEntry(msg.index);
                            selectedPlayer.name = msg.tag;
                            selectedPlayer.count = msg.extra;
                            activeWidget = allTab;
                        }

                        break;
                    }
                }
            }

            updateScroll();
        }

        super.triggerWidget();
    }

    private void updateScroll()
    {
        int lineIndex = selectedIndex;

        if (focusedLine != null)
        {
            lineIndex += focusedLine.status;
        }

        // Places the end of the selected message a quarter of the panel height below the top. For
        // example, header 10 with status 4, lineHeight 20 and height 160 gives (10 + 4) * 20 - 40
        // = 240.
        final int scrollTarget = lineIndex * MainCanvas.lineHeight - height / 4;
        scrollBar.scrollTo(scrollTarget);
    }

    public final void updateHover()
    {
        scrollBar.updateHover();

        if (textField != null)
        {
            textField.updateHover();
        }

        // Only a click inside the panel on a non-empty list is handled; the click is then consumed
        // so other widgets don't also react to it.
        if (!MainCanvas.pointerClicked || entries.size() <= 0 || !MainCanvas.isPointerWithin(posX, posY, width, height))
        {
            return;
        }

        MainCanvas.pointerClicked = false;
        // Converts the click to a list row. For example, pointerY 150, posY 50, offset 40 and
        // lineHeight 20 give row 7.
        int clickedLine = (MainCanvas.pointerY - posY + scrollBar.offset) / MainCanvas.lineHeight;

        if (clickedLine < 0 || clickedLine >= entries.size())
        {
            return;
        }

        selectedIndex = clickedLine;

        if (selectedIndex >= 0 && selectedIndex < entries.size())
        {
            // A click on a continuation line selects the header of its message.
            for (int i = selectedIndex; i >= 0; i--)
            {
                final MessageEntry2 msg = (MessageEntry2) entries.get(i);

                if (msg.status > 0)
                {
                    selectedIndex = i;

                    if (msg.group >= 0)
                    {
                        // Player actions open only for group 1 messages, when the mode check
                        // passes and Hero.maxNoise is 0, 1 or 2.
                        if (msg.group == 1 && NpcDef.isModeValid() && (Hero.maxNoise == 0 || Hero.maxNoise == 1 || Hero.maxNoise == 2))
                        {
                            selectedPlayer = new MessageEntry(msg.index);
                            selectedPlayer.name = msg.tag;
                            selectedPlayer.count = msg.extra;
                            allTab.activate();
                        }
                    }

                    break;
                }
            }
        }
    }

    public final void configure(short pPlayerIndex, String pText, String pSender, String pLabel, byte pMessageType, byte pStyle, short pIndex, long pTimestamp)
    {
        if (pText.length() <= 0)
        {
            return;
        }

        // Types other than 2 put the sender on its own line above the text; type 2 keeps them on
        // one line. The header's message field then holds the label only for those other types.
        final String messageText = pMessageType != 2 ? pSender + "\n" + pText : pSender + " " + pText;
        final String[] wrappedLines = Fonts.wrapper.wrap(messageText, MainCanvas.registerScreen.width - 12);
        final MessageEntry2[] newEntries = ChatRow.makeEntries(wrappedLines, (byte) 0);

        if (newEntries != null)
        {
            for (int i = 0; i < newEntries.length; i++)
            {
                if (i == 0)
                {
                    if (pMessageType != 2)
                    {
                        newEntries[0].message = pLabel;

                        if (pMessageType == 1)
                        {
                            newEntries[0].rank = 1;
                        }
                        else if (pMessageType == 0)
                        {
                            newEntries[0].rank = 2;
                        }
                    }

                    // Status is the wrapped line count plus one for the time row appended below.
                    // For example, 3 wrapped lines give status 4.
                    newEntries[0].status = (byte) (newEntries.length + 1);
                    newEntries[0].flags = pMessageType;
                    newEntries[0].group = pStyle;
                    newEntries[0].tag = pSender;
                    newEntries[0].index = pIndex;

                    // A message whose first line name equals the local player's name shows the
                    // "you" text in font index 4 instead.
                    if (newEntries[0].name.compareTo(GameWorld.localPlayer.name) == 0)
                    {
                        newEntries[0].name = TextResources.textYou;
                        newEntries[0].type = 4;
                    }
                }

                // Every line of the message, and its time row, carry the sender's player index so
                // that removeMessages can find them.
                newEntries[i].extra = pPlayerIndex;
                entries.add(newEntries[i]);
            }

            final MessageEntry2 spacer = new MessageEntry2("", (byte) 0);
            spacer.timestamp = pTimestamp;
            spacer.updateTimeAgo();
            spacer.extra = pPlayerIndex;
            entries.add(spacer);
        }

        updateOverflow();

        // The parent scroll update runs only when the content is taller than the view.
        if (overflow > 0)
        {
            updateScroll(wrappedLines.length, (byte) 1);
        }
    }

    public final void removeMessages(short pPlayerIndex)
    {
        boolean found = false;

        // Removes only the first contiguous run of matching lines; the loop stops at the first
        // non-matching line after a match. The index is stepped back after each removal so the
        // shifted next entry isn't skipped.
        for (int i = 0; i < entries.size(); i++)
        {
            final MessageEntry2 line = (MessageEntry2) entries.get(i);

            if (line.extra == pPlayerIndex)
            {
                entries.removeAt(i);
                i--;
                found = true;
            }
            else if (found)
            {
                break;
            }
        }

        int visibleHeight = height;

        if (textField != null)
        {
            visibleHeight -= textField.height;
        }

        overflow = entries.size() * MainCanvas.lineHeight - visibleHeight;

        // The scroll maximum is updated only when content still overflows, so it is left as it was
        // once everything fits.
        if (overflow > 0 && overflow != scrollBar.max)
        {
            scrollBar.max = overflow;
        }
    }

    private void trimHistory()
    {
        int visibleCount = 0;

        // Walks from the newest entry back. After 31 headers have been counted, every earlier
        // entry is removed, so at most 31 messages stay with all their lines. A null entry is
        // dropped without being counted.
        for (int i = entries.size(); i >= 0; i--)
        {
            final MessageEntry2 line = (MessageEntry2) entries.get(i);

            if (line == null || visibleCount > 30)
            {
                entries.removeAt(i);
                continue;
            }

            if (line.status > 0)
            {
                visibleCount++;
            }
        }

        // Scroll limits are recomputed only when the walk went past 30 headers.
        if (visibleCount > 30)
        {
            updateOverflow();

            if (overflow > 0)
            {
                updateScroll(0, (byte) 0);
            }

            updateScroll();
        }
    }
}
