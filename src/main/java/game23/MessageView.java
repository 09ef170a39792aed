/*
 * Shows a scrolling list of chat messages. Each message is stored as a header row, its wrapped
 * continuation rows and a trailing age row, all tagged with the message id. onEvent appends these
 * rows, removeItems drops one message's rows, trimItems keeps only the newest messages, and
 * renderIfVisible draws only the rows near the scroll position. Key presses in activateSlot and
 * pointer taps in updateSlots move selectedIndex onto header rows, and a header with action 1
 * fills selectedNotice. onRelease uses that notice to open the options dialog or to send one of
 * two requests built from its title and message id.
 */
package game23;

public final class MessageView extends ChatPanel {
  /**
   * Created in setBounds with id 0; it becomes the active widget, or is triggered by a tap, when
   * the selected header carries action 1.
   */
  private Widget optionsButton;
  /**
   * Ids 1 and 2 are offered together in the options dialog and pick which request code onRelease
   * sends.
   */
  private Widget firstActionButton;
  private Widget secondActionButton;
  /**
   * Id 3 commits the input; on non-touch devices it is also the right-hand widget.
   */
  private Widget backButton;
  /**
   * Holds the target id, sender title and message id of the last header with action 1; nothing in
   * this class resets it to null.
   */
  private Notice selectedNotice;
  /**
   * Row last examined by the keyboard scan; scrollToSelection adds its lineCount so the end of the
   * selected message is scrolled into view.
   */
  private TimedEntry selectedEntry;
  /**
   * Row range drawn by the latest render, recomputed from the scroll position each time.
   */
  private int firstVisibleRow;
  private int lastVisibleRow;

  public MessageView(String title) {
    super(title, (byte)3);
  }

  /**
   * Stores the panel geometry, builds the input bar and creates the four buttons that the tap and
   * release handlers rely on, so it must run before input is handled.
   */
  public final void setBounds(int x, int y, int w, int h, int marker, int rows) {
    this.left = x;
    this.top = y;
    this.width = w;
    this.height = h;
    this.markerWidth = marker;
    this.visibleRows = rows;
    // input bar along the bottom edge, right of the corner frame
    this.titleBar = new Config(x + 60, y + h - Config.defaultHeight(), w - 60);
    this.titleBar.setText(texts.inputHint);
    this.titleBar.setActive(true);
    this.refreshScroller(0, (byte)0);
    this.optionsButton = new Widget(texts.menuLabel, 0, this);
    this.firstActionButton = new Widget(texts.firstActionLabel, 1, this);
    this.secondActionButton = new Widget(texts.secondActionLabel, 2, this);
    this.backButton = new Widget(texts.backLabel, 3, this);
    if(!GameCanvas.touchEnabled) {
      this.rightWidget = this.backButton;
    }
  }

  /**
   * Dispatches on the button id given at creation: 0 opens the options dialog, 1 and 2 send a
   * request for the selected notice, 3 commits the input.
   */
  public final void onRelease(int action, int unused) {
    switch(action) {
    case 0:
      if(this.selectedNotice != null) {
        ObjectList choices;
        (choices = new ObjectList()).add(this.firstActionButton);
        choices.add(this.secondActionButton);
        // The dialog title is the notice title followed by a fixed suffix, and it lists only the
        // two action buttons.
        GameCanvas.showDialog((new StringBuffer(String.valueOf(this.selectedNotice.title))).append(texts.dialogTitleSuffix).toString(), choices, true);
        return;
      }
      break;
    case 1:
      GameCanvas.closeAllDialogs();
      if(this.selectedNotice != null) {
        // Request code 7 carries the notice title and the header's message id; the second action
        // differs only in using code 16.
        messages.getInstance().sendText((byte)7, this.selectedNotice.title, (short)this.selectedNotice.offset, (byte)0);
        return;
      }
      break;
    case 2:
      GameCanvas.closeAllDialogs();
      if(this.selectedNotice != null) {
        messages.getInstance().sendText((byte)16, this.selectedNotice.title, (short)this.selectedNotice.offset, (byte)0);
        return;
      }
      break;
    case 3:
      this.commitInput();
    }

  }

  /**
   * Selects the newest message, trims old ones, scrolls to the selection and refreshes every age
   * label.
   */
  public final void reset() {
    this.selectedIndex = this.items.size() - 1;

    int index;
    // Starts at the last row, normally an age row, and walks back to the newest header; with no
    // header the index stays at size - 1, which is -1 for an empty list.
    for(index = this.selectedIndex; index >= 0; --index) {
      if(((TimedEntry)this.items.get(index)).lineCount > 0) {
        this.selectedIndex = index;
        break;
      }
    }

    // Trimming runs before scrolling because removing rows above the selection shifts
    // selectedIndex.
    this.trimItems();
    this.scrollToSelection();
    this.refreshTimers();
  }

  public final void renderIfVisible(ScaledGraphics g) {
    if(this.titleBar != null) {
      this.titleBar.draw(g);
    }

    // The frame is 60 - markerWidth wide, filling the space left of the input bar, which starts 60
    // pixels in.
    PanelRenderer.drawCornerFrame(g, this.left, this.top + this.height - Config.defaultHeight(), 60 - this.markerWidth, Config.defaultHeight() + 1, (byte)0, 1);
    if(GameCanvas.touchEnabled) {
      g.drawImage(PanelRenderer.chatIcon, this.left + 30 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 2 + 7, 3);
      if(Resources.tileCache.count <= 0) {
        Fonts.smallFont.draw(g, texts.emptyHint, this.left + 30 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 17, 2);
      } else {
        Resources.tileCache.render(g, Fonts.smallFont, this.left + 18 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 17);
      }
    } else if(Resources.tileCache.count <= 0) {
      g.drawImage(PanelRenderer.chatIcon, this.left + 10 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 2 + 10, 3);
      Fonts.smallFont.draw(g, texts.emptyHint, this.left + 37 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 17 - 12, 2);
    } else {
      g.drawImage(PanelRenderer.chatIcon, this.left + 16 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 2 + 10, 3);
      Resources.tileCache.render(g, Fonts.smallFont, this.left + 39 - this.markerWidth / 2, this.top + this.height - Config.defaultHeight() + 17 - 11);
    }

    // Without an input bar the clip extends markerWidth below the panel instead of stopping above
    // the bar.
    g.setClip(this.left - this.markerWidth, this.top - 2, this.width + (this.markerWidth << 1), this.height - (this.titleBar != null? this.titleBar.height:-this.markerWidth) + 2);
    g.translate(0, -this.scrollBar.position);
    // only rows around the scrolled viewport are drawn
    this.firstVisibleRow = this.scrollBar.position / GameCanvas.lineHeight - 4;
    // Drawing starts four rows above the viewport, so a header just above it still draws its
    // button, which is lineCount rows tall and reaches into view.
    if(this.firstVisibleRow < 0) {
      this.firstVisibleRow = 0;
    }

    // For example, position 120 and lineHeight 12 give row 10, so rows 6 through 10 + visibleRows
    // are drawn.
    this.lastVisibleRow = this.scrollBar.position / GameCanvas.lineHeight + this.visibleRows;

    for(int row = this.firstVisibleRow; row <= this.lastVisibleRow; ++row) {
      if(row < this.items.size() && row >= 0) {
        TimedEntry entry;
        if((entry = (TimedEntry)this.items.get(row)).lineCount > 0) {
          // The button spans all of the message's rows, including the age row, minus 2 pixels of
          // gap.
          this.drawButton(g, entry.messageType, entry.style, this.markerWidth, GameCanvas.lineHeight * entry.lineCount - 2, this.top + row * GameCanvas.lineHeight, row == this.selectedIndex);
          // Type 2 messages draw the sender in a plain font; other types use an outlined label one
          // pixel lower.
          if(entry.messageType == 2) {
            PanelRenderer.fontFor(entry.kind).draw(g, entry.name, this.left + this.markerWidth + 2, this.top + row * GameCanvas.lineHeight, 0);
          } else {
            PanelRenderer.drawOutlinedText(g, entry.name, this.left + this.markerWidth + 2, this.top + row * GameCanvas.lineHeight + 1, 0, entry.kind, 7);
          }

          // The menu tag sits on the message's last row, which is the age row, because lineCount
          // counts that row too.
          if(entry.action >= 0 && PlayerInfo.isValidMode()) {
            PanelRenderer.drawCornerFrame(g, this.left + this.markerWidth + 2, this.top + row * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 30, GameCanvas.lineHeight - 5, (byte)3, 1);
            Fonts.smallFont.draw(g, texts.menuLabel, this.left + this.markerWidth + 2 + 15, this.top + row * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 2);
          }
        } else if(entry.timestamp > -1L) {
          Fonts.labelFont.draw(g, entry.ageLabel, this.left - this.markerWidth + this.width, this.top + row * GameCanvas.lineHeight - 2, 1);
        } else {
          PanelRenderer.fontFor(entry.kind).draw(g, entry.name, this.left + this.markerWidth + 2, this.top + row * GameCanvas.lineHeight, 0);
        }

        if(entry.note.length() > 0) {
          Fonts.smallFont.draw(g, entry.note, this.left + this.width - this.markerWidth, this.top + row * GameCanvas.lineHeight + 1, 1);
        }
      }
    }

    super.renderIfVisible(g);
  }

  public final void onShow() {
    this.scrollBar.update();
    if(this.titleBar != null) {
      this.titleBar.tick();
    }

    // Age labels are refreshed only once every 500 frames.
    if(GameCanvas.frameCount % 500 == 0) {
      this.refreshTimers();
      // Trimming is held back while the view is scrolled up from the bottom.
      if(this.scrollBar.position == this.scrollBar.maxPosition) {
        this.trimItems();
      }
    }

  }

  /**
   * Only rows with a positive timestamp are refreshed, although render shows the age label of any
   * row whose timestamp is above -1.
   */
  private void refreshTimers() {
    for(int index = 0; index < this.items.size(); ++index) {
      TimedEntry entry;
      if((entry = (TimedEntry)this.items.get(index)).timestamp > 0L) {
        entry.updateAgeLabel();
      }
    }

  }

  /**
   * Moves the selection one step up or down by key, then slides it onto the nearest header in that
   * direction before updating the notice and scroll.
   */
  public final void activateSlot() {
    int index = this.selectedIndex;
    if(GameCanvas.keyStates[2]) {
      GameCanvas.clearKey(2);
      if(index > 0) {
        --index;
      }
    } else if(GameCanvas.keyStates[8]) {
      GameCanvas.clearKey(8);
      if(index < this.items.size() - 1) {
        ++index;
      }
    }

    // Moving up from a header first lands on the previous message's age row, so the upward scan
    // reaches that message's header; moving down skips the current message's continuation rows.
    if(index != this.selectedIndex) {
      TimedEntry entry = null;
      if(index < this.selectedIndex) {
        for(; index >= 0; --index) {
          if((entry = (TimedEntry)this.items.get(index)).lineCount > 0) {
            this.selectedIndex = index;
            break;
          }
        }
      } else {
        for(; index < this.items.size(); ++index) {
          if((entry = (TimedEntry)this.items.get(index)).lineCount > 0) {
            this.selectedIndex = index;
            break;
          }
        }
      }

      // If no header is found, selectedIndex keeps its old value, but entry still holds the last
      // row checked, or null if no row was checked.
      this.selectedEntry = entry;
      this.activeWidget = null;
      if(PlayerInfo.isValidMode()) {
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
          // Scans upward from the selection to the nearest header. A header with a negative
          // action ends the scan. A header with action 1 sets the notice and routes the options
          // widget.
          for(int row = this.selectedIndex; row >= 0; --row) {
            TimedEntry header;
            if((header = (TimedEntry)this.items.get(row)).lineCount > 0) {
              if(header.action < 0) {
                break;
              }

              if(header.action == 1) {
                this.selectedNotice = new Notice(header.targetId);
                this.selectedNotice.title = header.detail;
                this.selectedNotice.offset = header.messageId;
                this.activeWidget = this.optionsButton;
              }
              break;
            }
          }
        }
      }

      this.scrollToSelection();
    }

    super.activateSlot();
  }

  /**
   * Example: selectedIndex 10, lineCount 3, lineHeight 12 and height 200 give 13 * 12 - 50 = 106,
   * which leaves the message's end a quarter of the height below the top.
   */
  private void scrollToSelection() {
    int offset = this.selectedIndex;
    if(this.selectedEntry != null) {
      offset += this.selectedEntry.lineCount;
    }

    offset = offset * GameCanvas.lineHeight - this.height / 4;
    this.scrollBar.scrollTo(offset);
  }

  /**
   * Advances scrolling and maps a pointer release inside the panel to the header of the tapped
   * message.
   */
  public final void updateSlots() {
    this.scrollBar.advance();
    if(this.titleBar != null) {
      this.titleBar.refresh();
    }

    if(GameCanvas.releaseActive && this.items.size() > 0 && GameCanvas.isPointerInside(this.left, this.top, this.width, this.height)) {
      // The release is consumed here so that other handlers do not act on it.
      GameCanvas.releaseActive = false;
      int index;
      // Example: pointerY 150, top 40, position 30 and lineHeight 12 give row 140 / 12 = 11.
      if((index = (GameCanvas.pointerY - this.top + this.scrollBar.position) / GameCanvas.lineHeight) >= 0 && index < this.items.size()) {
        this.selectedIndex = index;
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
          index = this.selectedIndex;

          // walk up to the header row of the tapped message
          TimedEntry entry;
          while(true) {
            // With no header above, the tapped row stays selected as it is.
            if(index < 0) {
              return;
            }

            if((entry = (TimedEntry)this.items.get(index)).lineCount > 0) {
              break;
            }

            --index;
          }

          this.selectedIndex = index;
          if(entry.action >= 0) {
            // Only action 1 in valid mode with enhanceLevel 0, 1 or 2 opens the options; any other
            // header with a non-negative action just stays selected.
            if(entry.action != 1 || !PlayerInfo.isValidMode() || Settings.enhanceLevel != 0 && Settings.enhanceLevel != 1 && Settings.enhanceLevel != 2) {
              return;
            }

            this.selectedNotice = new Notice(entry.targetId);
            this.selectedNotice.title = entry.detail;
            this.selectedNotice.offset = entry.messageId;
            this.optionsButton.trigger();
            return;
          }
        }
      }
    }

  }

  /**
   * Appends one message as wrapped rows plus an age row; empty text adds nothing.
   */
  public final void onEvent(short messageId, String text, String sender, String note, byte type, byte action, short targetId, long timestamp) {
    if(text.length() > 0) {
      String fullText;
      // Type 2 puts the sender on the same line as the text; other types give the sender its own
      // line.
      if(type != 2) {
        fullText = (new StringBuffer(String.valueOf(sender))).append("\n").append(text).toString();
      } else {
        fullText = (new StringBuffer(String.valueOf(sender))).append(" ").append(text).toString();
      }

      String[] wrapped;
      // The wrap width follows the friend list panel, less 12 pixels of margin.
      int wrappedCount = (wrapped = Fonts.textWrapper.wrap(fullText, GameCanvas.friendList.panelWidth - 12)).length;
      TimedEntry[] lines;
      // When no rows come back, nothing is added, but the scroll range is still recomputed.
      if((lines = ChatPanel.toLines(wrapped, (byte)0)) != null) {
        for(int index = 0; index < lines.length; ++index) {
          if(index == 0) {
            if(type != 2) {
              lines[0].note = note;
              if(type == 1) {
                lines[0].style = 1;
              } else if(type == 0) {
                lines[0].style = 2;
              }
            }

            // lineCount is the number of wrapped rows plus one for the trailing age row; for
            // example, 3 wrapped rows give 4.
            lines[0].lineCount = (byte)(lines.length + 1);
            lines[0].messageType = type;
            lines[0].action = action;
            lines[0].detail = sender;
            lines[0].targetId = targetId;
            // The local player's own messages are relabelled with the self name and drawn with
            // kind 4.
            if(lines[0].name.compareTo(GameScreen2.localPlayer.playerName) == 0) {
              lines[0].name = texts.selfName;
              lines[0].kind = 4;
            }
          }

          // Every row carries the message id, which lets removeItems find them all.
          lines[index].messageId = messageId;
          this.items.add(lines[index]);
        }

        // trailing row that shows the message age
        TimedEntry ageRow;
        (ageRow = new TimedEntry("", (byte)0)).timestamp = timestamp;
        ageRow.updateAgeLabel();
        ageRow.messageId = messageId;
        this.items.add(ageRow);
      }

      this.updateMaxScroll();
      if(this.scrollRange > 0) {
        this.refreshScroller(wrappedCount, (byte)1);
      }

    }
  }

  /**
   * Removes the first contiguous run of rows with this message id, then shrinks the scroll range.
   */
  public final void removeItems(short messageId) {
    int removed = 0;

    int visibleHeight;
    for(int index = 0; index < this.items.size(); ++index) {
      if(((TimedEntry)this.items.get(index)).messageId == messageId) {
        this.items.removeAt(index);
        --index;
        removed = 1;
      } else if(removed != 0) {
        // Rows of one message are contiguous, so the scan stops at the first row after the run.
        break;
      }
    }

    visibleHeight = this.height;
    if(this.titleBar != null) {
      visibleHeight -= this.titleBar.height;
    }

    // Example: 10 rows of 12 pixels, a height of 100 and a 20-pixel bar give 120 - 80 = 40.
    this.scrollRange = this.items.size() * GameCanvas.lineHeight - visibleHeight;
    if(this.scrollRange > 0 && this.scrollRange != this.scrollBar.maxPosition) {
      this.scrollBar.maxPosition = this.scrollRange;
    }
  }

  /**
   * Walks from the end toward the start, counting headers; once more than 30 are counted, each
   * earlier row is removed, so the newest 31 messages remain.
   */
  private void trimItems() {
    int headers = 0;

    int index;
    for(index = this.items.size(); index >= 0; --index) {
      TimedEntry entry;
      // Null rows are removed wherever they appear.
      if((entry = (TimedEntry)this.items.get(index)) == null || headers > 30) {
        this.items.removeAt(index);
        // Each removal above the selection shifts it down by one to stay on the same row.
        if(index < this.selectedIndex) {
          --this.selectedIndex;
        }
      } else if(entry.lineCount > 0) {
        ++headers;
      }
    }

    // This also runs when exactly 31 messages exist and no row was removed.
    if(headers > 30) {
      this.updateMaxScroll();
      if(this.scrollRange > 0) {
        this.refreshScroller(0, (byte)0);
      }

      this.scrollToSelection();
    }

  }
}
