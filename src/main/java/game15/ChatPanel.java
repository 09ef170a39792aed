/*
 * Shows a scrollable list of chat messages, each stored as a header row, its wrapped continuation
 * rows and a trailing elapsed-time row, all tagged with the same count value. onEvent appends
 * messages, trimEntries and removeEntries drop them, and paint draws only the rows near the scroll
 * offset. Keys and pointer taps move selectedIndex back to a header row; a header whose slot is 1
 * has its author, index and count copied into selectedSender, which onRelease sends in a byte 7 or
 * byte 16 packet after the accept/reject popup. init runs each frame and refreshes elapsed times
 * every 500 frames.
 */
package game15;

public final class ChatPanel extends ChatBox {

  public ChatPanel(String title) {
    super(title, (byte) 3);
  }

  /**
   * The padding argument is stored in inset and lines in padding; paint uses padding as the number
   * of rows drawn below the scroll row, so callers pass the visible line count there.
   */
  public final void layout(int px, int py, int width, int height, int padding, int lines) {
    x = px;
    y = py;
    this.width = width;
    this.height = height;
    this.inset = padding;
    this.padding = lines;
    // The bubble scrollbar sits on the bottom strip starting 60 pixels in, leaving the left 60
    // pixels for the gift frame drawn by paint.
    bubble = new Scrollbar(px + 60, py + height - Scrollbar.getWidth(), width - 60);
    bubble.setLabel(GameStrings.chatTabLabel);
    bubble.setVisible(true);
    updateScrollBar(0, (byte) 0);
    // The ids 0 to 3 given to the four widgets match the action values onRelease switches on: 0
    // shows the popup, 1 and 2 send packets, 3 calls open().
    copyButton = new Widget(GameStrings.viewLabel, 0, this);
    replyButton = new Widget(GameStrings.acceptLabel, 1, this);
    blockButton = new Widget(GameStrings.rejectLabel, 2, this);
    closeButton = new Widget(GameStrings.chatLabel, 3, this);
    if (!GameMain.touchEnabled) defaultWidget = closeButton;
  }

  public final void onRelease(int action, int which) {
    ObjectList items;
    switch (action) {
      default:
        break;
      // The popup appears only after handleKeys or updateHover has picked a sender; its title is
      // the sender's author name followed by the join-request suffix.
      case 0:
        if (selectedSender != null) {
          (items = new ObjectList()).add(replyButton);
          items.add(blockButton);
          GameMain.showPopup(new StringBuffer(String.valueOf(selectedSender.title)).append(GameStrings.joinRequestSuffix).toString(), items, true);
        }
        break;
      // Accept and reject send the same fields, the author name and the message count narrowed to
      // short, and differ only in the leading byte 7 or 16; popups close first even when no sender
      // is set.
      case 1:
        GameMain.closeAllPopups();
        if (selectedSender != null)
          PacketSender2.getInstance().sendByteStringShortByte((byte) 7, selectedSender.title, (short) selectedSender.sortKey, (byte) 0);
        break;
      case 2:
        GameMain.closeAllPopups();
        if (selectedSender != null)
          PacketSender2.getInstance().sendByteStringShortByte((byte) 16, selectedSender.title, (short) selectedSender.sortKey, (byte) 0);
        break;
      case 3:
        open();
        break;
    }
  }

  /**
   * Selects the newest header row (state above zero); if there is none, selectedIndex stays at the
   * last index, or -1 when the list is empty.
   */
  public final void reset13() {
    selectedIndex = items.size() - 1;
    for (int i = selectedIndex; i >= 0; i--) {
      if (((ChatEntry2) items.get(i)).state > 0) {
        selectedIndex = i;
        break;
      }
    }
    trimEntries();
    updateScroll();
    tickEntries();
  }

  public final void paint(Painter g) {
    if (bubble != null) {
      bubble.paint(g);
    }
    // The left 60 pixels of the bottom strip hold a frame with the gift image and either the gift
    // label or the slotButton5 count, placed differently for touch and key layouts.
    PanelRenderer.drawFrame(g, x, y + height - Scrollbar.getWidth(), 60 - inset, Scrollbar.getWidth() + 1, (byte) 0, 1);
    if (GameMain.touchEnabled) {
      g.drawImage(PanelRenderer.panelImage35, x + 30 - inset / 2, y + height - Scrollbar.getWidth() + 2 + 7, 3);
      if (ItemPanel.slotButton5.count <= 0)
        Fonts.smallFont.drawText(g, GameStrings.giftLabel, x + 30 - inset / 2, y + height - Scrollbar.getWidth() + 17, 2);
      else
        ItemPanel.slotButton5.drawWithFont(g, Fonts.smallFont, x + 18 - inset / 2, y + height - Scrollbar.getWidth() + 17);
    } else if (ItemPanel.slotButton5.count <= 0) {
      g.drawImage(PanelRenderer.panelImage35, x + 10 - inset / 2, y + height - Scrollbar.getWidth() + 2 + 10, 3);
      Fonts.smallFont
              .drawText(g, GameStrings.giftLabel, x + 37 - inset / 2, y + height - Scrollbar.getWidth() + 17 - 12, 2);
    } else {
      g.drawImage(PanelRenderer.panelImage35, x + 16 - inset / 2, y + height - Scrollbar.getWidth() + 2 + 10, 3);
      ItemPanel.slotButton5.drawWithFont(g, Fonts.smallFont, x + 39 - inset / 2, y + height - Scrollbar.getWidth() + 17 - 11);
    }
    // The clip leaves out the bottom strip, and the translate shifts content up by the scroll
    // offset, so rows below are drawn at their unscrolled y.
    g.setClip(x - inset, y - 2, width + (inset << 1), height - (bubble != null ? bubble.width : -inset) + 2);
    g.translate(0, -scrollBar.offset);
    // Drawing starts four rows above the scroll row so a header just above the view still paints
    // its frame, which extends state rows downward; with lineHeight 20, offset 100 and padding 8,
    // rows 1 to 13 are visited.
    firstVisibleRow = scrollBar.offset / GameMain.lineHeight - 4;
    if (firstVisibleRow < 0) {
      firstVisibleRow = 0;
    }
    lastVisibleRow = scrollBar.offset / GameMain.lineHeight + padding;
    for (int i = firstVisibleRow; i <= lastVisibleRow; i++) {
      if (i < items.size() && i >= 0) {
        ChatEntry2 entry;
        // A header's frame is lineHeight * state - 2 tall, so a message wrapped to two lines has
        // state 3 and its frame covers both text rows and its time row.
        if ((entry = (ChatEntry2) items.get(i)).state > 0) {
          drawButton(g, entry.rank, entry.level, inset, GameMain.lineHeight * entry.state - 2, y + i * GameMain.lineHeight, i == selectedIndex);
          if (entry.rank == 2)
            PanelRenderer.getOutlineFont(entry.kind)
                    .drawText(g, entry.name, x + inset + 2, y + i * GameMain.lineHeight, 0);
          else
            PanelRenderer.drawOutlinedText(g, entry.name, x + inset + 2, y + i * GameMain.lineHeight + 1, 0, entry.kind, 7);
          // The view frame is drawn state - 1 rows below the header, which is the message's time
          // row.
          if (entry.slot >= 0 && PlayerInfo.isValidSession()) {
            PanelRenderer.drawFrame(g, x + inset + 2, y + i * GameMain.lineHeight + (entry.state - 1) * GameMain.lineHeight - 2, 30, GameMain.lineHeight - 5, (byte) 3, 1);

            Fonts.smallFont.drawText(g, GameStrings.viewLabel, x + inset + 2 + 15, y + i * GameMain.lineHeight + (entry.state - 1) * GameMain.lineHeight - 2, 2);
          }
        } else if (entry.timestamp > -1L) {
          Fonts.FontRenderer.drawText(g, entry.elapsedText, x - inset + width, y + i * GameMain.lineHeight - 2, 1);
        } else {
          PanelRenderer.getOutlineFont(entry.kind).drawText(g, entry.name, x + inset + 2, y + i * GameMain.lineHeight, 0);
        }
        // text holds the message string set by onEvent for levels other than 2.
        if (entry.text.length() > 0)
          Fonts.smallFont.drawText(g, entry.text, x + width - inset, y + i * GameMain.lineHeight + 1, 1);
      }
    }
    super.paint(g);
  }

  public final void init() {
    scrollBar.update();
    if (bubble != null) {
      bubble.update();
    }
    // Trimming waits until the view is scrolled to the bottom, since removing old rows shifts
    // every remaining row upward.
    if (GameMain.frameCounter % 500 == 0) {
      tickEntries();
      if (scrollBar.offset == scrollBar.maxOffset) {
        trimEntries();
      }
    }
  }

  /**
   * Refreshes the elapsed text of every entry with a positive timestamp.
   */
  private void tickEntries() {
    for (int i = 0; i < items.size(); i++) {
      ChatEntry2 entry;
      if ((entry = (ChatEntry2) items.get(i)).timestamp > 0L)
        entry.updateElapsedText();
    }
  }

  public final void handleKeys() {
    // Key state 2 steps toward index 0 and 8 toward the end; the loops below continue in that
    // direction to the next header, and if none is found selectedIndex is unchanged while
    // hoveredEntry is still set to the last row checked.
    int i = selectedIndex;
    if (GameMain.keyState[2]) {
      GameMain.clearKeyStateAt(2);
      if (i > 0) {
        i--;
      }
    } else if (GameMain.keyState[8]) {
      GameMain.clearKeyStateAt(8);
      if (i < items.size() - 1) {
        i++;
      }
    }
    if (i != selectedIndex) {
      ChatEntry2 entry = null;
      if (i < selectedIndex) {
        for (; i >= 0; i--) {
          if ((entry = (ChatEntry2) items.get(i)).state > 0) {
            selectedIndex = i;
            break;
          }
        }
      } else {
        for (; i < items.size(); i++) {
          if ((entry = (ChatEntry2) items.get(i)).state > 0) {
            selectedIndex = i;
            break;
          }
        }
      }
      hoveredEntry = entry;
      focusedWidget = null;
      // The search walks back to the selected message's header; a negative slot stops it, and only
      // slot 1 fills selectedSender and focuses the view widget, otherwise selectedSender keeps
      // its earlier value.
      if (PlayerInfo.isValidSession()) {
        if (selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
          for (int j = this.selectedIndex; j >= 0; j--) {
            ChatEntry2 candidate;
            if ((candidate = (ChatEntry2) this.items.get(j)).state > 0) {
              if (candidate.slot < 0) {
                break;
              }
              if (candidate.slot == 1) {
                this.selectedSender = new ChatEntry(candidate.index);
                this.selectedSender.title = candidate.label;
                this.selectedSender.sortKey = candidate.count;
                this.focusedWidget = this.copyButton;
              }
              break;
            }
          }
        }
      }
      updateScroll();
    }
    super.handleKeys();
  }

  /**
   * Places the row state rows below the selection a quarter of the height from the top:
   * selectedIndex 10, state 3, lineHeight 20 and height 160 give 13 * 20 - 40 = 220.
   */
  private void updateScroll() {
    int row = selectedIndex;
    if (hoveredEntry != null) {
      row += hoveredEntry.state;
    }
    int offset = row * GameMain.lineHeight - height / 4;
    scrollBar.setOffset(offset);
  }

  public final void updateHover() {
    scrollBar.updateHover();
    if (bubble != null) {
      bubble.updateHover();
    }
    // A release inside the panel is consumed here; the tapped row is (pointerY - y + offset) /
    // lineHeight, e.g. (150 - 50 + 40) / 20 = 7.
    if (GameMain.pointerReleased && items.size() > 0 && GameMain.isPointerAt(x, y, width, height)) {
      GameMain.pointerReleased = false;
      int i;
      if ((i = (GameMain.pointerY - y + scrollBar.offset) / GameMain.lineHeight) >= 0 && i < items.size()) {
        selectedIndex = i;
        {
          if (selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            // Walks back to the tapped message's header and selects it; a slot-1 header also needs
            // a valid session and a player rank of 0, 1 or 2 before it becomes selectedSender and
            // the view widget is activated.
            for (int j = this.selectedIndex; j >= 0; j--) {
              ChatEntry2 entry;
              if ((entry = (ChatEntry2) this.items.get(j)).state > 0) {
                this.selectedIndex = j;
                if (entry.slot >= 0 && entry.slot == 1 && PlayerInfo.isValidSession() &&
                        (Player.rank == 0 || Player.rank == 1 || Player.rank == 2)) {
                  this.selectedSender = new ChatEntry(entry.index);
                  this.selectedSender.title = entry.label;
                  this.selectedSender.sortKey = entry.count;
                  this.copyButton.activate();
                }
                break;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Each message becomes its wrapped lines plus one time row, all tagged with count so
   * removeEntries can find them; level 2 keeps author and text on one line, other levels give the
   * author its own line.
   */
  public final void onEvent(short count, String text, String author, String message, byte level, byte type, short id, long millis) {
    if (text.length() > 0) {
      String combined;
      if (level != 2)
        combined = new StringBuffer(String.valueOf(author)).append("\n").append(text).toString();
      else
        combined = new StringBuffer(String.valueOf(author)).append(" ").append(text).toString();
      String[] lines;
      ChatEntry2[] entries;
      if ((entries = ChatBox.toLines(lines = Fonts.wrapFont.wrap(combined, GameMain.loginScene.width - 12), (byte) 0)) != null) {
        for (int i = 0; i < entries.length; i++) {
          if (i == 0) {
            if (level != 2) {
              entries[0].text = message;
              if (level == 1)
                entries[0].level = 1;
              else if (level == 0) {
                entries[0].level = 2;
              }
            }
            // state counts the message's rows, wrapped lines plus the time row, so three lines
            // give 4.
            entries[0].state = (byte) (entries.length + 1);
            entries[0].rank = level;
            entries[0].slot = type;
            entries[0].label = author;
            entries[0].index = id;
            // The first wrapped line is compared with the local player's name, and a match is
            // shown as youLabel in outline font kind 4.
            if (entries[0].name.compareTo(GameScreen3.localPlayer.name) == 0) {
              entries[0].name = GameStrings.youLabel;
              entries[0].kind = 4;
            }
          }
          entries[i].count = count;
          items.add(entries[i]);
        }
        ChatEntry2 entry;
        (entry = new ChatEntry2("", (byte) 0)).timestamp = millis;
        entry.updateElapsedText();
        entry.count = count;
        items.add(entry);
      }
      // The scroll bar moves only when content overflows, and is passed the number of new lines.
      updateScrollMax();
      if (scrollMax > 0) {
        updateScrollBar(lines.length, (byte) 1);
      }
    }
  }

  /**
   * Removes only the first run of consecutive entries whose count equals id and stops at the next
   * entry that does not match; i-- re-checks the index the removal shifted down.
   */
  public final void removeEntries(short id) {
    int start = 0;
    for (int i = 0; i < items.size(); i++) {
      if (((ChatEntry2) items.get(i)).count == id) {
        items.removeAt(i);
        i--;
        start = 1;
      } else if (start != 0)
        break;
    }
    int i;
    i = height;
    if (bubble != null) {
      i -= bubble.width;
    }
    // The scroll range is total row height minus the visible height, e.g. 40 rows of 20 pixels
    // with 200 visible give 600; the bar keeps its old maximum when the list fits.
    scrollMax = items.size() * GameMain.lineHeight - i;
    if (scrollMax > 0 && scrollMax != scrollBar.maxOffset)
      scrollBar.maxOffset = scrollMax;
  }

  // Removes the oldest entries once more than 30 messages are listed.
  private void trimEntries() {
    int count = 0;
    // Walking backwards from the newest entry, entries are kept while the header count is at most
    // 30, so the 31st header from the end is kept and everything older is removed; going downward
    // means removeAt never shifts an index still to be visited.
    for (int i = items.size(); i >= 0; i--) {
      ChatEntry2 entry;
      if ((entry = (ChatEntry2) items.get(i)) != null && count <= 30) {
        if (entry.state > 0) {
          count++;
        }
      } else items.removeAt(i);
    }
    // A count above 30 means the cut point was reached, so the scroll range and position are
    // recomputed.
    if (count > 30) {
      updateScrollMax();
      if (scrollMax > 0)
        updateScrollBar(0, (byte) 0);
      updateScroll();
    }
  }

  private Widget replyButton;
  private Widget blockButton;
  private Widget copyButton;
  private Widget closeButton;
  /**
   * Entry reached by the last key step; updateScroll adds its state to the target row.
   */
  private ChatEntry2 hoveredEntry;
  /**
   * Row range computed by paint from the current scroll offset.
   */
  private int firstVisibleRow;
  private int lastVisibleRow;
  /**
   * Author, index and count of a slot-1 header picked by key or pointer; onRelease uses it for the
   * popup title and both packets.
   */
  private ChatEntry selectedSender;
}
