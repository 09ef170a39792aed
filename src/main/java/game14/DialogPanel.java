/*
 * Runs a chat panel whose rows are RecentEntry objects in the inherited items list. configure
 * wraps each message into rows: a head row whose lineCount counts the message's rows plus one,
 * then continuation rows, then a time row. drawOverlay paints only the rows near the scroll
 * position. Key and pointer selection always settles on a head row, and a mode 1 head fills
 * selectedItem for the View, Accept and Reject flow in onPress. clearState runs every frame; every
 * 500 frames it refreshes elapsed times and, while the view sits at the bottom, trims the list to
 * the newest 31 messages.
 */
package game14;

public final class DialogPanel extends SpeechBubble2 {

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    
    /**
     * 当前选中的 item.
     */
    private ChatMessage selectedItem;
    
    /**
     * 当前选中的消息行, 用来计算滚动位置.
     */
    private RecentEntry selectedRow;

    /**
     * 显示第一个 item 在框内可见区域的 index.
     */
    private int firstVisibleRow;

    /**
     * 显示最后一个 item 在框内的可见区域的 index.
     */
    private int lastVisibleRow;

    public DialogPanel(String title) {
        super(title, (byte) 3);
    }

    public final void setBounds(int left, int top, int w, int h, int gap, int count) {
        x = left;
        y = top;
        width = w;
        height = h;
        margin = gap;
        textHeight = count;
        // The input bar starts 60 pixels right of the panel's left edge and runs along the bottom;
        // drawOverlay paints the icon box into that 60-pixel gap at the same height.
        input = new Scrollbar(left + 60, top + h - Scrollbar.getBarHeight(), w - 60);
        input.setHint(TextResources.Conversation);
        input.setActive(true);
        updateScroll(0, (byte) 0);

        // The action numbers 0 to 3 given to these buttons are the cases that onPress switches on.
        firstButton = new Button(TextResources.View, 0, this);
        secondButton = new Button(TextResources.Accept, 1, this);
        thirdButton = new Button(TextResources.Reject, 2, this);
        
        // 非触摸屏时, 发送按钮放到底部.
        fourthButton = new Button(TextResources.Chat, 3, this);
        if (GameCanvas.touchScreen) {
            return;
        }
        bottomTab = fourthButton;
    }

    public final void onPress(int action, int arg) {
        switch (action) {
            case 0:
                // selectedItem is only filled by activateSlot or handleSlotClicks from a mode 1
                // head row, so View does nothing until such a row has been picked.
                if (selectedItem == null) {
                    return;
                }
                ObjectList menu1;
                (menu1 = new ObjectList()).add(secondButton);
                menu1.add(thirdButton);
                GameCanvas.showDialog(new StringBuffer(String.valueOf(selectedItem.name)).append(TextResources.WantToJoinCrewMessage).toString(), menu1, true);
                return;
            case 1:
                // The popup is closed before the null check, so it goes away even when no item is
                // set.
                GameCanvas.closePopups();
                if (selectedItem == null) {
                    return;
                }
                PacketSender2.getInstance().sendSudoCmd((byte) 18, selectedItem.name, selectedItem.size);
                return;
            case 2:
                GameCanvas.closePopups();
                if (selectedItem == null) {
                    return;
                }
                PacketSender2.getInstance().sendSudoCmd((byte) 20, selectedItem.name, selectedItem.size);
                return;
            case 3:
                flushInput();
                return;
            default:
                return;
        }
    }
    
    public final void reset() {
        // Selection falls back to the last row, then the backward scan moves it to the newest head
        // row; with no head rows it stays at the last index, or -1 when the list is empty.
        selectedIndex = items.size() - 1;
        for (int i = selectedIndex; i >= 0; i--) {
            if (((RecentEntry) items.get(i)).lineCount > 0) {
                selectedIndex = i;
                break;
            }
        }
        trimMessages();
        updateScroll();
        updateTimers();
    }

    public final void drawOverlay(Painter g) {
        if (input != null) {
            input.drawInput(g);
        }
        WidgetRenderer.drawBorderedBox(g, x, y + height - Scrollbar.getBarHeight(), 60 - margin, Scrollbar.getBarHeight() + 1, (byte) 0, 1);
        if (GameCanvas.touchScreen) {
            g.drawImage(WidgetRenderer.iconImage, x + 30 - margin / 2, y + height - Scrollbar.getBarHeight() + 2 + 7, 3);
            if (InfoPanel.cacheE.count <= 0) {
                Fonts.smallFont.drawText(g, TextResources.Gift, x + 30 - margin / 2, y + height - Scrollbar.getBarHeight() + 17, 2);
            } else {
                InfoPanel.cacheE.drawCount(g, Fonts.smallFont, x + 18 - margin / 2, y + height - Scrollbar.getBarHeight() + 17);
            }
        } else {
            if (InfoPanel.cacheE.count <= 0) {
                g.drawImage(WidgetRenderer.iconImage, x + 10 - margin / 2, y + height - Scrollbar.getBarHeight() + 2 + 10, 3);
                Fonts.smallFont.drawText(g, TextResources.Gift, x + 37 - margin / 2, y + height - Scrollbar.getBarHeight() + 17 - 12, 2);
            } else {
                g.drawImage(WidgetRenderer.iconImage, x + 16 - margin / 2, y + height - Scrollbar.getBarHeight() + 2 + 10, 3);
                InfoPanel.cacheE.drawCount(g, Fonts.smallFont, x + 39 - margin / 2, y + height - Scrollbar.getBarHeight() + 17 - 11);
            }
        }
        // With an input bar the clip height drops by its size so rows never paint over it; without
        // one the clip grows by margin.
        g.setClip(x - margin, y - 2, width + (margin << 1), height - (input != null ? input.size : -margin) + 2);
        // After this translate, rows are drawn at content coordinates y + i * lineHeight and the
        // scroll offset moves them all at once.
        g.translate(0, -scroller.target);
        
        // The range starts four rows above the top so the backgrounds of multi-row messages whose
        // head has scrolled off are still drawn. Example: target 100 and lineHeight 20 give rows 1
        // through 5 + textHeight.
        firstVisibleRow = scroller.target / GameCanvas.lineHeight - 4;
        if (firstVisibleRow < 0) {
            firstVisibleRow = 0;
        }
        lastVisibleRow = scroller.target / GameCanvas.lineHeight + textHeight;

        for (int i = firstVisibleRow; i <= lastVisibleRow; i++) {
            if (i >= items.size() || i < 0) {
                continue;
            }
            RecentEntry entry;
            if ((entry = (RecentEntry) items.get(i)).lineCount > 0) {
                // A head row draws one background tall enough for all of its message's rows, which
                // is why continuation rows draw no background.
                drawButton(g, entry.kind, entry.colorIndex, margin, GameCanvas.lineHeight * entry.lineCount - 2, y + i * GameCanvas.lineHeight, i == selectedIndex);
                if (entry.kind == 2) {
                    WidgetRenderer.getFontByWeight(entry.style).drawText(g, entry.name, x + margin + 2, y + i * GameCanvas.lineHeight, 0);
                } else {
                    WidgetRenderer.drawOutlinedText(g, entry.name, x + margin + 2, y + i * GameCanvas.lineHeight + 1, 0, entry.style, 7);
                }
                if ((entry.mode >= 0) && SpriteInfo.isValidMode()) {
                    // The View box sits on the head's last row, lineCount - 1 rows down, which is
                    // the time row added by configure. Example: a two-line message has lineCount
                    // 3, so the box is drawn two rows below the head.
                    WidgetRenderer.drawBorderedBox(g, x + margin + 2, y + i * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 30, GameCanvas.lineHeight - 5, (byte) 3, 1);
                    Fonts.smallFont.drawText(g, TextResources.View, x + margin + 2 + 15, y + i * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 2);
                }
            } else {
                // Rows whose timestamp is above -1 are drawn as right-aligned elapsed time; the
                // other non-head rows carry wrapped message text in name.
                if (entry.timestamp > -1L) {
                    Fonts.FontRenderer.drawText(g, entry.elapsedText, x - margin + width, y + i * GameCanvas.lineHeight - 2, 1);
                } else {
                    WidgetRenderer.getFontByWeight(entry.style).drawText(g, entry.name, x + margin + 2, y + i * GameCanvas.lineHeight, 0);
                }
            }
            if (entry.text.length() > 0) {
                Fonts.smallFont.drawText(g, entry.text, x + width - margin, y + i * GameCanvas.lineHeight + 1, 1);
            }
        }
        
        super.drawOverlay(g);
    }

    public final void clearState() {
        scroller.applyInertia();
        if (input != null) {
            input.tick();
        }

        // Elapsed texts are refreshed only every 500 frames, not every frame.
        if (GameCanvas.frameCount % 500 == 0) {
            updateTimers();

            // Trimming runs only while scrolled to maxPosition, so rows are never removed while
            // the user is scrolled back through older messages.
            if (scroller.target == scroller.maxPosition) {
                trimMessages();
            }

        }
    }

    private void updateTimers() {
        for (int i = 0; i < items.size(); i++) {
            RecentEntry entry;
            // Rows with a timestamp of 0 or less, which includes every message row without a time,
            // are skipped.
            if ((entry = (RecentEntry) items.get(i)).timestamp > 0L) {
                entry.updateElapsed();
            }
        }
    }

    public final void activateSlot() {
        int index = selectedIndex;
        // Key states 2 and 8 move one step toward older or newer rows and are cleared so a held
        // key is read once per tick.
        if (GameCanvas.keyHeldStates[2]) {
            GameCanvas.clearKeyState(2);
            if (index > 0) {
                index--;
            }
        } else if (GameCanvas.keyHeldStates[8]) {
            GameCanvas.clearKeyState(8);
            if (index < items.size() - 1) {
                index++;
            }
        }
        
        if (index != selectedIndex) {
            RecentEntry row = null;
            // After the one-step move, the scan goes on in the same direction until it reaches a
            // head row. Example: heads at 0 and 4, selected 4, moving up goes to index 3 and then
            // scans back to head 0.
            if (index < selectedIndex) {
                for (; index >= 0; index--) {
                    if ((row = (RecentEntry) items.get(index)).lineCount > 0) {
                        selectedIndex = index;
                        break;
                    }
                }
            } else {
                for (; index < items.size(); index++) {
                    if ((row = (RecentEntry) items.get(index)).lineCount > 0) {
                        selectedIndex = index;
                        break;
                    }
                }
            }
            
            /**
             * 用户按方向按钮后, 更新 selectedRow.
             */
            selectedRow = row;
            // leftTab is cleared first, so View is offered only when the selected message's head
            // is mode 1.
            leftTab = null;
            
            if (SpriteInfo.isValidMode()) {
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    // The scan starts at selectedIndex, which is already a head row after the
                    // loops above, so it normally stops at once; only mode 1 sets up selectedItem
                    // and offers the View tab.
                    for (int j = selectedIndex; j >= 0; j--) {
                        RecentEntry entry;
                        if ((entry = (RecentEntry) items.get(j)).lineCount > 0) {
                            if (entry.mode < 0) {
                                break;
                            }
                            if (entry.mode == 1) {
                                selectedItem = new ChatMessage(entry.iconIndex);
                                selectedItem.name = entry.sender;
                                selectedItem.size = entry.channel;
                                leftTab = firstButton;
                            }
                            break;
                        }
                    }
                }
            }
            updateScroll();
        }
        super.activateSlot();
    }

    private void updateScroll() {
        int itemIndex = selectedIndex;
        if (selectedRow != null) {
            // Adding lineCount aims at the row just after the selected message, so the whole
            // message stays in view.
            itemIndex += selectedRow.lineCount;
        }
        // The target row is placed a quarter of the panel height below the top. Example:
        // selectedIndex 4, lineCount 3, lineHeight 20 and height 200 give 7 * 20 - 50 = 90.
        scroller.setPosition(itemIndex * GameCanvas.lineHeight - height / 4);
    }

    public final void handleSlotClicks() {
        scroller.updateDrag();
        if (input != null) {
            input.handleClicks();
        }

        if (GameCanvas.pointerMoved && items.size() > 0 && GameCanvas.isPointerIn(x, y, width, height)) {
            GameCanvas.pointerMoved = false;
            int itemIndex;
            // The pointer's content row is its offset from the panel top plus the scroll target,
            // divided by lineHeight. Example: pointerY - y = 45, target 100, lineHeight 20 gives
            // row 7.
            if ((itemIndex = (GameCanvas.pointerY - y + scroller.target) / GameCanvas.lineHeight) >= 0 && itemIndex < items.size()) {
                selectedIndex = itemIndex;
                if (selectedIndex < 0 || selectedIndex >= items.size()) {
                    return;
                }

                // A tap on a continuation or time row walks back to the head row of that message
                // and selects it.
                for (int ii = selectedIndex; ii >= 0; ii--) {
                    RecentEntry item;
                    if ((item = (RecentEntry) items.get(ii)).lineCount > 0) {
                        selectedIndex = ii;
                        
                        if (item.mode < 0) {
                            return;
                        }
                        if (item.mode == 1 && SpriteInfo.isValidMode()) {
                            // A tap opens View only when speedStep is 0, 1 or 2 and the head is
                            // mode 1; other taps just move the selection.
                            if (LocalPlayer.speedStep == 0 || LocalPlayer.speedStep == 1 || LocalPlayer.speedStep == 2) {
                                selectedItem = new ChatMessage(item.iconIndex);
                                selectedItem.name = item.sender;
                                selectedItem.size = item.channel;
                                firstButton.activate();
                            }
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加一条消息: 按宽度折行后加入列表, 最后追加一条显示时间的行.
     */
    public final void configure(short channel, String body, String header, String tag, byte kind, byte mode, short iconIndex, long timestamp) {

        if (body.length() > 0) {
            String contentString = null;
            // kind 为 2 时发送者和内容在同一行, 否则换行隔开.
            if (kind != 2) {
                // Other kinds place the body below the header, so the header takes at least the
                // first wrapped line of its own.
                contentString = new StringBuffer(String.valueOf(header)).append("\n").append(body).toString();
            } else {
                contentString = new StringBuffer(String.valueOf(header)).append(" ").append(body).toString();
            }
            String[] wrappedLines = Fonts.wrapFont.wrapText(contentString, GameCanvas.loginScreen.contentWidth - 12);
            RecentEntry[] entries;
            // When createLines returns null nothing is added, but the scroll range is still
            // recomputed below.
            if ((entries = SpeechBubble2.createLines(wrappedLines, (byte) 0)) != null) {
                for (int ii = 0; ii < entries.length; ii++) {
                    if (ii == 0) {
                        if (kind != 2) {
                            entries[0].text = tag;
                            if (kind == 1) {
                                entries[0].colorIndex = 1;
                            } else {
                                if (kind == 0) {
                                    entries[0].colorIndex = 2;
                                }
                            }
                        }
                        // The extra one counts the time row added after the loop, so a head's
                        // lineCount covers every row of its message.
                        entries[0].lineCount = (byte) (entries.length + 1);
                        entries[0].kind = kind;
                        entries[0].mode = mode;
                        entries[0].sender = header;
                        entries[0].iconIndex = iconIndex;
                        // When the first row's text equals the local player's name, it is shown as
                        // TextResources.You in style 4.
                        if (entries[0].name.compareTo(GameScene2.session.name) == 0) {
                            entries[0].name = TextResources.You;
                            entries[0].style = 4;
                        }
                    }
                    // Every row, including the time row below, gets the message's channel.
                    entries[ii].channel = channel;
                    items.add(entries[ii]);
                }
                RecentEntry timeEntry;
                (timeEntry = new RecentEntry("", (byte) 0)).timestamp = timestamp;
                timeEntry.updateElapsed();
                timeEntry.channel = channel;
                items.add(timeEntry);
            }

            updateScrollRange();
            if (scrollRange > 0) {
                updateScroll(wrappedLines.length, (byte) 1);
            }

        }
    }
    
    private void trimMessages() {
        int count = 0;
        int items2 = items.size();
        // Walking from newest to oldest, head rows are counted until the count passes 30; from
        // then on every older row is removed. Since the test comes before the increment, the
        // newest 31 messages are kept. Null rows are removed wherever they occur.
        for (int i = items2 - 1; i >= 0; i--) {
            RecentEntry entry;
            if ((entry = (RecentEntry) items.get(i)) == null || count > 30) {
            	items.removeAt(i);
                // Removing a row below the selection shifts the selected row down by one, so the
                // index is reduced to keep pointing at it.
                if (i < selectedIndex) {
                    selectedIndex--;
                }
                continue;
            }
            if (entry.lineCount > 0) {
                count++;
            }
        }
        // Scroll values are recomputed only when rows were actually cut.
        if (count > 30) {
            updateScrollRange();
            if (scrollRange > 0) {
                updateScroll(0, (byte) 0);
            }
            updateScroll();
        }
    }

    public final void flushInput() {
        // Nothing is sent when the bar is empty or kind is not 3, the kind this class passes to
        // the superclass constructor.
        if (input == null || input.getText().length() <= 0 || kind != 3) {
            return;
        }
        String message = input.getText();
        PacketSender2.getInstance().sendSudoCmd((byte) 15, message, 0);
        // The bar is cleared only after the send call has returned.
        input.setText("");
    }
}
