/*
 * Shows a two-page hero panel. One page lists the player's pending moves, each with a summed
 * bonus. The other lists every entry of Player2.trapArray with its level, bonus and description
 * rows, and lets the player spend attackCount points on one entry, up to level 80. The inherited
 * state field picks the page: 0 is the move list and 1 is the stat list. Switching pages by key,
 * by tapping the tab header or through onReset starts a horizontal slide that reset() advances
 * each tick. activate() builds both scrollers from the panel geometry, and unitScroller exists
 * only after it runs. onRelease sends the chosen stat index and amount through MessageSender.
 */
package game12;

/**
 * Hero stats panel of the game.
 */
public final class UnitPanel extends ItemSlotPanel {
  /**
   * Points-spending entry; createMenu installs it as the top widget only on the stat page in touch
   * mode, and tickWidgets opens it after a row tap.
   */
  private MenuEntry menu;
  private ScrollPhysics teamScroller;
  private ScrollPhysics unitScroller;
  /**
   * Remembered move-list scroll target, written by key scrolling so activate() can restore the
   * list at the same position.
   */
  private int scrollOffset = 0;
  private ScrollBar teamBackdrop = new ScrollBar();
  private ScrollBar unitBackdrop = new ScrollBar();
  /**
   * The slide goal: innerWidth when heading to the stat page, 0 when heading to the move list.
   */
  private int targetOffset;
  /**
   * Horizontal translation applied before drawing the active page; reset() steps it toward
   * targetOffset.
   */
  private int currentOffset;
  /**
   * Per-tick slide step, grown by 10 after each step so the slide accelerates; every page switch
   * resets it to 20.
   */
  private int scrollSpeed = 20;
  /**
   * Height of one stat row, set in activate() to four text lines.
   */
  private int rowHeight15;
  /**
   * Ticks left for the tapped-row icon highlight; set to 5 on a tap and counted down in reset().
   */
  private int flashTimer;
  /**
   * Point amounts offered in the spending menu before capping.
   */
  private int[] purchaseSteps = { 1, 2, 10 };
  /**
   * renderWidgets draws the stat rows only while this is true.
   */
  private static boolean dataReady;

  static {
    Static.regClass(85);
    cinitclone();
  }

  public static void setDataReady() {
    dataReady = true;
  }

  public static void cinitclone() {
    Loader.addValue(101);
    setDataReady();
  }

  public UnitPanel(String l) {
    label = l;
    createMenu();
    teamScroller = new ScrollPhysics();
    kind = 2;
  }

  /**
   * Both scroll limits are content height minus view height plus padding. For example, 10 moves
   * with lineHeight 12, innerHeight 100 and scrollStep 4 give 120 - 100 + 8 = 28.
   */
  public final void activate() {
    int maxOffset = GameScene2.player.pendingMoves.size() * MainCanvas.lineHeight
        - innerHeight + (scrollStep << 1);
    teamScroller = new ScrollPhysics(titleX, contentY, innerWidth, innerHeight,
        maxOffset, true);
    teamBackdrop.setBounds(titleX + innerWidth + scrollStep,
        contentY + scrollStep / 2, innerHeight - (scrollStep << 1));
    // Restoring both target and offset puts the move list back where it was, with no scroll
    // motion.
    teamScroller.target = scrollOffset;
    teamScroller.offset = scrollOffset;
    rowHeight15 = MainCanvas.lineHeight << 2;
    // Stat content is one header line and a half-line gap (1.5 lines) above the rows. For example,
    // 6 entries at rowHeight15 48 give 288 - 100 + 8 + 18 = 214.
    int maxOffset2 = Player2.trapArray.length * rowHeight15 - innerHeight
        + (scrollStep << 1) + MainCanvas.lineHeight * 3 / 2;
    unitScroller = new ScrollPhysics(titleX, contentY, innerWidth, innerHeight,
        maxOffset2, true);
    unitBackdrop.setBounds(titleX + innerWidth + scrollStep,
        contentY + scrollStep / 2, innerHeight - (scrollStep << 1));
  }

  /**
   * Result code 2 carries an amount chosen from the points menu, and code 0 comes from the "add
   * points" entry.
   */
  public final void onRelease(int resultCode, int amount) {
    switch (resultCode) {
      case 2:
        MessageSender.getInstance().sendByteShortAlt((byte) selectedIndex,
            (short) amount);
        MainCanvas.hideDialog();
        break;
      case 0:
        // Nothing is offered for an invalid selection or an entry already at the level cap of 80.
        if (selectedIndex < 0 || selectedIndex >= Player2.trapArray.length
            || Player2.trapArray[selectedIndex].level >= 80) {
          break;
        }
        if (Player2.attackCount > 1) {
          ObjectList options = new ObjectList();
          int lastAmount = 0;
          // Each step is capped by the points available and by the room left below 80. Equal
          // consecutive amounts are added once. For example, 5 points at level 77 give +1, +2, +3,
          // and the loop stops because 10 >= 5.
          for (int i = 0; i < purchaseSteps.length; i++) {
            int n = purchaseSteps[i];
            if (n > Player2.attackCount) {
              n = Player2.attackCount;
            }
            if (n > 80 - Player2.trapArray[selectedIndex].level) {
              n = 80 - Player2.trapArray[selectedIndex].level;
            }
            // Each option is built with 2 and its amount n, the values the case 2 branch above
            // receives.
            MenuEntry opt = new MenuEntry("+" + n, 2, n, this);
            if (MainCanvas.touchEnabled) {
              opt.sizeReduction = 3;
            }
            if (lastAmount != n) {
              lastAmount = n;
              options.add(opt);
            }
            // Steps larger than the points held would all cap to the same amount, so the loop ends
            // at the first one that reaches attackCount.
            if (purchaseSteps[i] >= Player2.attackCount) {
              break;
            }
          }
          MainCanvas.showMenuDialog(GameStrings.addPointsIntoPrompt
              + GameStrings.statNames[selectedIndex] + "?", options,
              GameStrings.potentialLabel);
        } else if (Player2.attackCount == 1) {
          MessageSender.getInstance().sendByteShortAlt((byte) selectedIndex,
              (short) 1);
        } else {
          MainCanvas.showMessage(GameStrings.noPotentialMsg);
        }
        break;
      case 1:
        int amount2;
        try {
          amount2 = Integer.parseInt(((InputDialog) null).inputField.getText());
          if (amount2 < 0) {
            amount2 = 1;
          }
        } catch (Exception e) {
          amount2 = 1;
        }
        MessageSender.getInstance().sendByteShortAlt((byte) selectedIndex,
            (short) amount2);
        MainCanvas.hideDialog();
        break;
    }
  }

  /**
   * The menu is rebuilt on every page switch. It is exposed as otherImages and topWidget only on
   * the stat page and only in touch mode.
   */
  private void createMenu() {
    menu = new MenuEntry(GameStrings.addPointsLabel, 0, this);
    menu.configure(GameScreen.centerX,
        GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2, null, menu.label);
    if (state == 1) {
      if (MainCanvas.isTouchMode()) {
        otherImages = menu;
        topWidget = otherImages;
      }
    } else {
      otherImages = null;
      topWidget = null;
    }
  }

  /**
   * Draws the tab header and blinking badge, then the active page clipped to the framed content
   * area and shifted by the slide and scroll offsets.
   */
  public final void renderWidgets(CanvasPainter g) {
    g.setColor(0xffd8ba89);
    int unitX;
    int unitY;
    // When Screen2.isAnyOn(), a rounded rectangle marks the active tab and the other tab's title
    // is outlined. unitX holds the tab icon frame here: 2 for the stat page, 1 for the move list,
    // 0 otherwise.
    if (Screen2.isAnyOn()) {
      if (state == 1) {
        g.fillRoundRect(panelX + 22 + (panelWidth3 - 22) / 2
            - panelWidth3 / 4 * 3 / 2, panelY + 7,
            panelWidth3 / 4 * 3 / 2, 16);
        unitX = 2;
        InterfaceRenderer.drawTextOutlined(g, GameStrings.potentialLabel,
            panelX + 22 + (panelWidth3 - 22) / 2 + 15, panelY + 9, 0, 6, 5);
        Fonts.titleFont.drawText(g, GameStrings.infoTitle,
            panelX + 22 + (panelWidth3 - 22) / 2 - 15, panelY + 9, 1);
      } else if (state == 0) {
        g.fillRoundRect(panelX + 22 + (panelWidth3 - 22) / 2, panelY + 7,
            panelWidth3 / 4 * 3 / 2, 16);
        unitX = 1;
        Fonts.titleFont.drawText(g, GameStrings.potentialLabel,
            panelX + 22 + (panelWidth3 - 22) / 2 + 15, panelY + 9, 0);
        InterfaceRenderer.drawTextOutlined(g, GameStrings.infoTitle,
            panelX + 22 + (panelWidth3 - 22) / 2 - 15, panelY + 9, 1, 6, 5);
      } else {
        unitX = 0;
      }
    } else {
      Fonts.titleFont.drawText(g, GameStrings.potentialLabel,
          panelX + 22 + (panelWidth3 - 22) / 2 + 15, panelY + 9, 0);
      Fonts.titleFont.drawText(g, GameStrings.infoTitle,
          panelX + 22 + (panelWidth3 - 22) / 2 - 15, panelY + 9, 1);
      unitX = 0;
    }
    InterfaceRenderer.spareTexture79.drawIcon(unitX,
        panelX + 22 + (panelWidth3 - 22) / 2, panelY + 9 + 6, 0, 3, g);
    // The badge shows on 8 of every 10 ticks while unspent points remain, which makes it blink.
    if (Player2.attackCount > 0
        && (MainCanvas.tickCounter % 10) < 8) {
      g.drawImage(InventoryPanel3.newBadge, panelX + 22
          + (panelWidth3 - 22) / 2 + 9, panelY + 9, 3);
    }
    MainCanvas.renderOverlay(g);
    InterfaceRenderer.drawLevelBox(g, titleX, contentY, innerWidth,
        innerHeight - scrollStep, (byte) 0, 4);
    g.setClip(titleX - 1, contentY + 1, innerWidth + 2, innerHeight - 1
        - scrollStep - 1);
    g.translate(titleX, contentY);
    if (state == 1) {
      // Stat content is drawn starting at x = innerWidth, so it sits flush at the left only once
      // currentOffset reaches innerWidth.
      g.translate(-currentOffset, -unitScroller.offset);
      if (MainCanvas.isTouchMode()) {
        // highlight frame around the selected row
        g.setColor(0xfffaf3d4);
        unitY = scrollStep / 2
            + MainCanvas.lineHeight * 3 / 2;
        unitX = innerWidth;
        g.fillRect(unitX + scrollStep / 2, unitY + selectedIndex
            * rowHeight15, 1, rowHeight15);
        g.fillRect(unitX + innerWidth - scrollStep / 2 - 1, unitY
            + selectedIndex * rowHeight15, 1, rowHeight15);
        g.fillRect(unitX + scrollStep / 2 + 1, unitY + selectedIndex
            * rowHeight15 - 1, innerWidth - scrollStep - 1, 1);
        g.fillRect(unitX + scrollStep / 2 + 1, unitY + selectedIndex
            * rowHeight15 + rowHeight15, innerWidth - scrollStep - 1, 1);
      }
      int labelY = scrollStep;
      unitX = innerWidth;
      Fonts.headerFont.drawText(g, GameStrings.potentialPointsLabel
          + ": " + Player2.attackCount, unitX + scrollStep, labelY, 0);
      labelY += MainCanvas.lineHeight
          + MainCanvas.lineHeight / 2;
      if (dataReady) {
        for (int i = 0; i < Player2.trapArray.length; i++) {
          AssetLoader trap = Player2.trapArray[i];
          Fonts.labelFont.drawText(g, trap.name + ": " + trap.level, unitX
              + scrollStep, labelY, 0);
          if (trap.bonus > 0) {
            int strw = Fonts.labelFont.measureText(trap.name + ": "
                + trap.level + " ");
            Fonts.smallFont.drawText(g, "+" + trap.bonus, unitX + scrollStep
                + strw, labelY, 0);
          }
          int j = 0;
          while (j < trap.descriptionCodes.length) {
            String text = Card.loadDescription(trap.descriptionCodes[j]);
            Fonts.valueFont.drawText(g, text, unitX + (scrollStep << 1), labelY
                + (MainCanvas.lineHeight - 2) * (j + 1), 0);
            j++;
          }
          // Icon frame per row: 1 flashes on the row just tapped, 0 marks a row that can still
          // take points, and 2 marks a row with no points available or at level 80.
          if (!MainCanvas.smallScreen && !MainCanvas.lowGraphic) {
            j = 0;
            if (Player2.attackCount > 0
                && Player2.trapArray[i].level < 80) {
              if (flashTimer > 0 && i == selectedIndex) {
                j = 1;
              }
            } else {
              j = 2;
            }
            InterfaceRenderer.spareTexture78.drawIcon(j,
                unitX + innerWidth - InterfaceRenderer.spareTexture78.width / 2
                    - ((MainCanvas.lineHeight * 3) - InterfaceRenderer.spareTexture78.height / 2) / 2,
                labelY + MainCanvas.lineHeight * 3 / 2
                    - scrollStep / 2, 0, 3, g);
          }
          // Each entry takes a fixed rowHeight15, whatever its number of description lines, which
          // matches the row index math in tickWidgets.
          labelY += rowHeight15;
        }
      }
      if (Screen2.isAnyOn()) {
        super.renderWidgets(g);
        if (unitScroller.maxOffset > 0) {
          unitBackdrop.draw(g);
        }
      }
    } else if (state == 0) {
      // The move list starts shifted left by innerWidth when returning to it and slides right as
      // currentOffset falls to 0.
      g.translate(-currentOffset, -teamScroller.offset);
      drawTeamList(g);
    }
  }

  private void drawTeamList(CanvasPainter g) {
    for (int i = 0; i < GameScene2.player.pendingMoves.size(); i++) {
      CommandRecord record = (CommandRecord) GameScene2.player.pendingMoves
          .get(i);
      String text = Card.describe(record);
      Fonts.statFont.drawText(g, text, scrollStep, scrollStep
          + i * MainCanvas.lineHeight, 0);
      // A bonus is summed when overlays or queued moves exist. Each overlay adds the value of its
      // first pending command of this kind, and the move queue adds its first match too.
      if (GameScene2.player.overlays.size() > 0 || GameScene2.player.moveQueue.size() > 0) {
        byte kind = record.kind;
        int y = scrollStep + i * MainCanvas.lineHeight;
        byte kindCopy = kind;
        String text2 = text;
        CanvasPainter g2 = g;
        int value = 0;
        for (int i2 = 0; i2 < GameScene2.player.overlays
            .size(); i2++) {
          Effect2 effect = (Effect2) GameScene2.player.overlays
              .get(i2);
          if (effect.pending.size() > 0) {
            for (int j = 0; j < effect.pending.size(); j++) {
              CommandRecord command = (CommandRecord) effect.pending
                  .get(j);
              if (command.kind == kindCopy) {
                value += command.value;
                break;
              }
            }
          }
        }
        for (int i2 = 0; i2 < GameScene2.player.moveQueue
            .size(); i2++) {
          CommandRecord q = (CommandRecord) GameScene2.player.moveQueue
              .get(i2);
          if (q.kind == kindCopy) {
            value += q.value;
            break;
          }
        }
        // A zero sum draws nothing. A positive sum gets a "+" prefix in valueFont and a negative
        // sum is drawn in dimFont, after the row text plus two scrollStep of padding. Both are
        // formatted with the exp of the record kind's Card type.
        if (value != 0) {
          int strw = Fonts.statFont.measureText(text2);
          String valueText;
          valueText = String.valueOf(Card.formatValue(value,
              Card.types[kindCopy].exp));
          if (value > 0) {
            valueText = "+"
                + Card.formatValue(value, Card.types[kindCopy].exp);
            Fonts.valueFont.drawText(g2, valueText, strw
                + (scrollStep << 1), y, 0);
          } else {
            Fonts.dimFont.drawText(g2, valueText, strw
                + (scrollStep << 1), y, 0);
          }
        }
      }
    }
    if (Screen2.isAnyOn()) {
      super.renderWidgets(g);
      if (teamScroller.maxOffset > 0) {
        teamBackdrop.draw(g);
      }
    }
  }

  /**
   * Runs once per tick. It applies inertia only to the scroller of the visible page, keeps its
   * scrollbar in step, counts down the flash and advances the slide.
   */
  public final void reset() {
    if (state == 0) {
      teamScroller.applyInertia();
      teamBackdrop.updateScroll(teamScroller.offset,
          teamScroller.maxOffset);
    } else if (state == 1) {
      unitScroller.applyInertia();
      unitBackdrop.updateScroll(unitScroller.offset,
          unitScroller.maxOffset);
    }
    if (flashTimer > 0) {
      flashTimer--;
    }
    // For example, with innerWidth 100 the slide to the stat page passes through 20, 50, 90 and is
    // then clamped to 100.
    if (currentOffset < targetOffset && state == 1) {
      currentOffset += scrollSpeed;
      scrollSpeed += 10;
      if (currentOffset > targetOffset) {
        currentOffset = targetOffset;
      }
    }
    // Each direction moves only in its matching state, so a leftover offset from the other page
    // does not animate.
    if (currentOffset > targetOffset && state == 0) {
      currentOffset -= scrollSpeed;
      scrollSpeed += 10;
      if (currentOffset < targetOffset) {
        currentOffset = targetOffset;
      }
    }
  }

  public final void handleKeyPrimary() {
    if (state == 0) {
      if (MainCanvas.isKeyPressed(1)) {
        MainCanvas.consumeKey(1);
        // Up and down keys shift the move-list target by margin, and the new target is saved into
        // scrollOffset.
        teamScroller.setOffset(teamScroller.target
            - margin);
        scrollOffset = teamScroller.target;
      } else if (MainCanvas.isKeyPressed(3)) {
        teamScroller.setOffset(teamScroller.target
            + margin);
        scrollOffset = teamScroller.target;
        MainCanvas.consumeKey(3);
      } else if (MainCanvas.isKeyPressed(0)) {
        Screen2.setCurrentValue((byte) 0);
        MainCanvas.consumeKey(0);
      } else if (MainCanvas.isKeyPressed(2)) {
        MainCanvas.consumeKey(2);
        state = 1;
        targetOffset = innerWidth;
        scrollSpeed = 20;
        currentOffset = 0;
        createMenu();
      }
    } else if (state == 1) {
      boolean moved = false;
      if (MainCanvas.isKeyPressed(1)) {
        MainCanvas.consumeKey(1);
        selectedIndex--;
        moved = true;
      } else if (MainCanvas.isKeyPressed(3)) {
        MainCanvas.consumeKey(3);
        selectedIndex++;
        moved = true;
      } else if (MainCanvas.isKeyPressed(0)) {
        MainCanvas.consumeKey(0);
        targetOffset = 0;
        scrollSpeed = 20;
        currentOffset = innerWidth;
        state = 0;
        createMenu();
      }
      if (moved) {
        // Keeps the selection inside the entry range after an up or down move.
        selectedIndex = InterfaceRenderer.clampValue(selectedIndex,
            Player2.trapArray.length - 1, true);
        if (MainCanvas.isTouchMode()) {
          // Centres the selected row in the view. For example, selection 2 with rowHeight15 48 and
          // innerHeight 100 targets 144 - 50 = 94.
          unitScroller.setOffset((selectedIndex + 1) * rowHeight15
              - innerHeight / 2);
        }
      }
    }
    super.handleKeyPrimary();
    refreshState();
  }

  public final void tickWidgets() {
    // A tap on the tab header toggles the page and clears pointerClicked, so the same tap is not
    // also read as a row tap.
    if (MainCanvas.isPointerInRect(panelX + 22 + (panelWidth3 - 22) / 2
        - panelWidth3 / 4 * 3 / 2 - 6, panelY + 7,
        panelWidth3 / 4 * 3 - 20, 28)) {
      MainCanvas.pointerClicked = false;
      if (state == 0) {
        state = 1;
        targetOffset = innerWidth;
        currentOffset = 0;
      } else if (state == 1) {
        state = 0;
        targetOffset = 0;
        currentOffset = innerWidth;
      }
      scrollSpeed = 20;
      createMenu();
    }
    if (state == 0) {
      teamScroller.updateVertical();
    } else if (state == 1) {
      unitScroller.updateVertical();
      if (MainCanvas.pointerClicked
          && MainCanvas.isPointerInRegion(titleX, contentY,
              innerWidth, innerHeight)) {
        // Converts the tap to a row index below the 1.5-line header, adjusted for scrolling. For
        // example, with contentY 40, scrollStep 4, lineHeight 12, pointerY 150 and offset 30: 150
        // - 62 + 30 = 118, and 118 / 48 = 2.
        int idx = MainCanvas.pointerY
            - (contentY + scrollStep + MainCanvas.lineHeight * 3 / 2) + unitScroller.offset;
        // Taps above the first row map to -1 and are ignored.
        idx = idx < 0 ? -1 : idx / rowHeight15;
        if (idx >= 0 && idx < Player2.trapArray.length) {
          selectedIndex = idx;
          flashTimer = 5;
          if (Player2.attackCount > 0) {
            menu.activate();
          }
        }
        MainCanvas.pointerClicked = false;
      }
    }
    super.tickWidgets();
  }

  /**
   * The flag is false while the array is swapped, and renderWidgets skips the stat rows whenever
   * it is false.
   */
  public static void setUnits(AssetLoader[] cards) {
    dataReady = false;
    Player2.trapArray = cards;
    dataReady = true;
  }

  /**
   * Flips the page and starts the slide from 0 toward innerWidth.
   */
  public final void onReset() {
    if (state == 0) {
      state = 1;
    } else {
      state = 0;
    }
    targetOffset = innerWidth;
    scrollSpeed = 20;
    currentOffset = 0;
    createMenu();
  }

  public static void clears() {
    dataReady = false;
  }
}
