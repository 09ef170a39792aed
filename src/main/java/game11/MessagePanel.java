/*
 * Shows a scrolling chat log above a text input. configure turns each message into a block of
 * rows: a head row whose state counts the rows in its block, the wrapped lines, and a trailing
 * timestamp row. Drawing, key selection and taps act on head rows, found by walking back to the
 * nearest row with state above 0. A head with level 1 fills selectedEntry, and the view action
 * then offers accept (command 18) or reject (command 20) for it. onUpdate refreshes the timestamps
 * now and then and trims the log to its newest 31 heads.
 */
package game11;

public final class MessagePanel extends PanelBase {
  private Button button0;
  private Button button1;
  private Button button2;
  private Button button3;
  /**
   * Built from the selected level-1 head's index, label and count. Actions 0 to 2 use its name and
   * lastLogin.
   */
  private SocialEntry selectedEntry;
  /**
   * The last row the key scan examined. updateScrollPosition adds its state so the view follows
   * the end of that block.
   */
  private TimeLabel highlightedLine;
  /**
   * Row range recomputed by draw from the scroll offset on every frame.
   */
  private int firstVisibleLine;
  private int lastVisibleLine;

  public MessagePanel(String name) {
    super(name, (byte)3);
  }

  public final void setBounds(int x, int y, int width, int height, int depth, int margin) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.margin = margin;
    // The input field starts 60 px right of x along the bottom edge, leaving room for the 60 px
    // gift tab that draw paints there.
    this.inputField = new Settings(x + 60, y + height - Settings.getHeight(), width - 60);
    this.inputField.setHint(GameText.chatTalkLabel);
    this.inputField.setVisible(true);
    this.updateScrollBar(0, (byte)0);
    this.button0 = new Button(GameText.viewLabel, 0, this);
    this.button1 = new Button(GameText.acceptLabel, 1, this);
    this.button2 = new Button(GameText.rejectLabel, 2, this);
    this.button3 = new Button(GameText.chatLabel, 3, this);
    // Without pointer input, the chat action, which sends the typed text, is bound to otherImages.
    if (!MainCanvas.hasPointerEvents) {
      this.otherImages = this.button3;
    }
  }

  public final void onClick(int action, int value) {
    switch(action) {
      case 0:
        // Action 0 offers an accept or reject choice for the selected request. Actions 1 and 2
        // close screens first, then send command 18 or 20 with the entry's name and lastLogin.
        // When no entry is selected they do nothing more.
        if (this.selectedEntry != null) {
          ObjectList options;
          (options = new ObjectList()).add(this.button1);
          options.add(this.button2);
          MainCanvas.openChoices(new StringBuffer(String.valueOf(this.selectedEntry.name)).append(GameText.crewJoinRequestText).toString(), options, true);
        }
        break;
      case 1:
        MainCanvas.closeAllScreens();
        if (this.selectedEntry != null) {
          CommandSender.getInstance().sendSudoCommand((byte)18, this.selectedEntry.name, this.selectedEntry.lastLogin);
        }
        break;
      case 2:
        MainCanvas.closeAllScreens();
        if (this.selectedEntry != null) {
          CommandSender.getInstance().sendSudoCommand((byte)20, this.selectedEntry.name, this.selectedEntry.lastLogin);
        }
        break;
      case 3:
        this.sendPending();
    }
  }

  public final void resetTimer() {
    int i;
    // Trim runs before the selection and the scroll update so both are computed on the final list.
    this.trimLines();
    // Selects the newest head by scanning back from the last row. An empty list leaves the
    // selection at -1.
    this.selectedIndex = this.lines.size() - 1;
    for(i = this.selectedIndex; i >= 0; --i) {
      if(((TimeLabel)this.lines.get(i)).state > 0) {
        this.selectedIndex = i;
        break;
      }
    }

    this.updateScrollPosition();
    this.tickLines();
  }

  public final void draw(Painter painter) {
    if (this.inputField != null) {
      this.inputField.draw(painter);
    }

    InterfaceDrawer.drawTab(painter, this.x, this.y + this.height - Settings.getHeight(), 60 - this.depth, Settings.getHeight() + 1, (byte)0, 1);
    if (MainCanvas.hasPointerEvents) {
      painter.drawImage(InterfaceDrawer.tabIconE, this.x + 30 - this.depth / 2, this.y + this.height - Settings.getHeight() + 2 + 7, 3);
      // A count of zero or less draws the gift label; otherwise imageSet5 draws itself with the
      // chat font. The pointer and key layouts differ only in their offsets.
      if (InfoPanel.imageSet5.count <= 0) {
        Fonts.chatFont.drawText(painter, GameText.giftLabel, this.x + 30 - this.depth / 2, this.y + this.height - Settings.getHeight() + 17, 2);
      } else {
        InfoPanel.imageSet5.drawWithFont(painter, Fonts.chatFont, this.x + 18 - this.depth / 2, this.y + this.height - Settings.getHeight() + 17);
      }
    } else if (InfoPanel.imageSet5.count <= 0) {
      painter.drawImage(InterfaceDrawer.tabIconE, this.x + 10 - this.depth / 2, this.y + this.height - Settings.getHeight() + 2 + 10, 3);
      Fonts.chatFont.drawText(painter, GameText.giftLabel, this.x + 37 - this.depth / 2, this.y + this.height - Settings.getHeight() + 17 - 12, 2);
    } else {
      painter.drawImage(InterfaceDrawer.tabIconE, this.x + 16 - this.depth / 2, this.y + this.height - Settings.getHeight() + 2 + 10, 3);
      InfoPanel.imageSet5.drawWithFont(painter, Fonts.chatFont, this.x + 39 - this.depth / 2, this.y + this.height - Settings.getHeight() + 17 - 11);
    }

    painter.setClip(this.x - this.depth, this.y - 2, this.width + (this.depth << 1), this.height - (this.inputField != null ? this.inputField.width : -this.depth) + 2);
    painter.translate(0, -this.scrollBar.target);
    // Starts four rows above the view, clamped to 0, so a head just above the view whose
    // background reaches down into it is still drawn. For example, target 130 and lineHeight 20
    // give 130/20 - 4 = 2.
    this.firstVisibleLine = this.scrollBar.target / MainCanvas.lineHeight - 4;
    if (this.firstVisibleLine < 0) {
      this.firstVisibleLine = 0;
    }

    // margin is used as the number of rows drawn after the first row in view.
    this.lastVisibleLine = this.scrollBar.target / MainCanvas.lineHeight + this.margin;

    for(int i = this.firstVisibleLine; i <= this.lastVisibleLine; ++i) {
      if (i < this.lines.size() && i >= 0) {
        TimeLabel label;
        // A head paints a background lineHeight*state - 2 high over its whole block. A message
        // wrapped to 2 lines has state 3, so with lineHeight 20 it gets 58 px.
        if ((label = (TimeLabel)this.lines.get(i)).state > 0) {
          this.drawEntryRow(painter, label.rank, label.slot, this.depth, MainCanvas.lineHeight * label.state - 2, this.y + i * MainCanvas.lineHeight, i == this.selectedIndex);
          if (label.rank == 2) {
            InterfaceDrawer.fontForSize(label.kind).drawText(painter, label.name, this.x + this.depth + 2, this.y + i * MainCanvas.lineHeight, 0);
          } else {
            InterfaceDrawer.drawOutlinedText(painter, label.name, this.x + this.depth + 2, this.y + i * MainCanvas.lineHeight + 1, 0, label.kind, 7);
          }

          // The view tab sits on the block's last row, (state - 1) rows below the head, which is
          // the timestamp row.
          if (label.level >= 0 && Unit.isValidState()) {
            InterfaceDrawer.drawTab(painter, this.x + this.depth + 2, this.y + i * MainCanvas.lineHeight + (label.state - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte)3, 1);
            Fonts.chatFont.drawText(painter, GameText.viewLabel, this.x + this.depth + 2 + 15, this.y + i * MainCanvas.lineHeight + (label.state - 1) * MainCanvas.lineHeight - 2, 2);
          }
        } else if (label.startTime > -1L) {
          Fonts.timeFont.drawText(painter, label.elapsedText, this.x - this.depth + this.width, this.y + i * MainCanvas.lineHeight - 2, 1);
        } else {
          InterfaceDrawer.fontForSize(label.kind).drawText(painter, label.name, this.x + this.depth + 2, this.y + i * MainCanvas.lineHeight, 0);
        }

        if (label.detail.length() > 0) {
          Fonts.chatFont.drawText(painter, label.detail, this.x + this.width - this.depth, this.y + i * MainCanvas.lineHeight + 1, 1);
        }
      }
    }

    super.draw(painter);
  }

  public final void onUpdate() {
    this.scrollBar.step();
    if (this.inputField != null) {
      this.inputField.onUpdate();
    }

    // Every 500th frame the elapsed times are refreshed. Trimming, and the scroll reset it can
    // cause, runs only while the view sits at maxPosition.
    if (MainCanvas.frameCounter % 500 == 0) {
      this.tickLines();
      if (this.scrollBar.target == this.scrollBar.maxPosition) {
        this.trimLines();
      }
    }

  }

  private void tickLines() {
    for(int i = 0; i < this.lines.size(); ++i) {
      TimeLabel label;
      // Only rows with a positive startTime have elapsed text to refresh.
      if ((label = (TimeLabel)this.lines.get(i)).startTime > 0L) {
        label.updateElapsedText();
      }
    }

  }

  /**
   * Key slot 2 moves one row up and slot 8 one row down, clamped to the list. The scan then goes
   * on in that direction to the nearest head. If it finds none, selectedIndex keeps its old value.
   */
  public final void triggerOption() {
    int i = this.selectedIndex;
    if (MainCanvas.keyDown[2]) {
      MainCanvas.releaseKeyDown(2);
      if(i > 0) {
        --i;
      }
    } else if (MainCanvas.keyDown[8]) {
      MainCanvas.releaseKeyDown(8);
      if(i < this.lines.size() - 1) {
        ++i;
      }
    }

    if (i != this.selectedIndex) {
      TimeLabel label = null;
      int j;
      if (i < this.selectedIndex) {
        for(; i >= 0; --i) {
          if ((label = (TimeLabel)this.lines.get(i)).state > 0) {
            this.selectedIndex = i;
            break;
          }
        }
      } else {
        while(i < this.lines.size()) {
          if ((label = (TimeLabel)this.lines.get(i)).state > 0) {
            this.selectedIndex = i;
            break;
          }

          ++i;
        }
      }

      this.highlightedLine = label;
      // The view button is unbound here and bound again only if the selected message's head,
      // found below, is level 1.
      this.moveImages = null;
      if (Unit.isValidState()) {
        if(this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
          // Walks back from the selection to its head. A head with a negative level ends the
          // search without binding the view button.
          for(j = this.selectedIndex; j >= 0; --j) {
            TimeLabel entry;
            if ((entry = (TimeLabel)this.lines.get(j)).state > 0) {
              if(entry.level < 0) {
                break;
              }

              if(entry.level == 1) {
                this.selectedEntry = new SocialEntry(entry.index);
                this.selectedEntry.name = entry.label;
                this.selectedEntry.lastLogin = entry.count;
                this.moveImages = this.button0;
              }
              break;
            }
          }
        }
      }

      this.updateScrollPosition();
    }

    super.triggerOption();
  }

  /**
   * Puts the end of the highlighted block a quarter of the height below the top. For example,
   * selectedIndex 10, state 3, lineHeight 20 and height 200 give 13*20 - 50 = 210.
   */
  private void updateScrollPosition() {
    int i = this.selectedIndex;
    if (this.highlightedLine != null) {
      i += this.highlightedLine.state;
    }

    int i1 = i * MainCanvas.lineHeight - this.height / 4;
    this.scrollBar.setPosition(i1);
  }

  public final void updateHover() {
    this.scrollBar.updatePrimary();
    if (this.inputField != null) {
      this.inputField.updateHover();
    }

    // A tap maps to row (pointerY - y + target) / lineHeight; 45 px down with target 100 and
    // lineHeight 20 is row 7. It then walks back to that row's head. A level-1 head activates the
    // view button at once, but only when Unit.isValidState() holds and actionMode is 0, 1 or 2.
    if (MainCanvas.pointerClicked && this.lines.size() > 0 && MainCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
      MainCanvas.pointerClicked = false;
      int i;
      if ((i = (MainCanvas.pointerY - this.y + this.scrollBar.target) / MainCanvas.lineHeight) >= 0 && i < this.lines.size()) {
        this.selectedIndex = i;
        if(this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
          for(int i1 = this.selectedIndex; i1 >= 0; --i1) {
            TimeLabel entry;
            if ((entry = (TimeLabel)this.lines.get(i1)).state > 0) {
              this.selectedIndex = i1;
              if(entry.level >= 0 && entry.level == 1 && Unit.isValidState() && (Hero2.actionMode == 0 || Hero2.actionMode == 1 || Hero2.actionMode == 2)) {
                this.selectedEntry = new SocialEntry(entry.index);
                this.selectedEntry.name = entry.label;
                this.selectedEntry.lastLogin = entry.count;
                this.button0.activate();
              }
              break;
            }
          }
        }
      }
    }

  }

  /**
   * Label and text are joined by a newline, or by a space for rank 2, then wrapped to the
   * background width minus 12. The first row becomes the head with state equal to the row count
   * plus one, to cover the timestamp row added after; 2 wrapped rows give state 3. Every row, the
   * timestamp included, gets count. Empty text adds nothing.
   */
  public final void configure(short count, String text, String label, String detail, byte rank, byte level, short index, long time) {
    if (text.length() > 0) {
      String message;
      if (rank != 2) {
        message = new StringBuffer(String.valueOf(label)).append("\n").append(text).toString();
      } else {
        message = new StringBuffer(String.valueOf(label)).append(" ").append(text).toString();
      }

      String[] wrapped;
      TimeLabel[] labels;
      if ((labels = PanelBase.toLines(wrapped = Fonts.tinyFont.wrap(message, MainCanvas.background.width - 12), (byte)0)) != null) {
        for(int i = 0; i < labels.length; ++i) {
          if (i == 0) {
            // Rank 1 picks slot 1 and rank 0 picks slot 2 for the row background. Rank 2 sets
            // neither detail nor slot.
            if (rank != 2) {
              labels[0].detail = detail;
              if (rank == 1) {
                labels[0].slot = 1;
              } else if (rank == 0) {
                labels[0].slot = 2;
              }
            }

            labels[0].state = (byte)(labels.length + 1);
            labels[0].rank = rank;
            labels[0].level = level;
            labels[0].label = label;
            labels[0].index = index;
            // A head whose first row equals the local player's name is shown as youLabel with kind
            // 4.
            if (labels[0].name.compareTo(GameScene.localPlayer.name) == 0) {
              labels[0].name = GameText.youLabel;
              labels[0].kind = 4;
            }
          }

          labels[i].count = count;
          this.lines.add(labels[i]);
        }

        TimeLabel timeLabel;
        (timeLabel = new TimeLabel("", (byte)0)).startTime = time;
        timeLabel.updateElapsedText();
        timeLabel.count = count;
        this.lines.add(timeLabel);
      }

      // The scroll bar is recounted first and then updated only if the content overflows.
      this.updateScrollBar2();
      if (this.maxScroll > 0) {
        this.updateScrollBar(wrapped.length, (byte)1);
      }
    }

  }

  /**
   * Walks from the end, counting heads. Once 31 heads are counted, every earlier row is removed,
   * so the newest 31 messages remain; null rows are removed as well. When that limit is reached,
   * the scroll bar and the scroll position are recomputed.
   */
  private void trimLines() {
    int i = 0;

    int i1;
    for(i1 = this.lines.size(); i1 >= 0; --i1) {
      TimeLabel label;
      if ((label = (TimeLabel)this.lines.get(i1)) == null || i > 30) {
        this.lines.removeAt(i1);
      } else if(label.state > 0) {
        ++i;
      }
    }

    if (i > 30) {
      this.updateScrollBar2();
      if (this.maxScroll > 0) {
        this.updateScrollBar(0, (byte)0);
      }

      this.updateScrollPosition();
    }
  }

  public final void sendPending() {
    // Sends only non-empty input, and only while mode is 3, as command 15. The field is cleared
    // only after a send.
    if (this.inputField != null && this.inputField.getText().length() > 0 && mode == 3) {
      CommandSender.getInstance().sendSudoCommand((byte)15, this.inputField.getText(), 0);
      this.inputField.setText("");
    }

  }
}
