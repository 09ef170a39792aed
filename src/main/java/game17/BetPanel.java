/*
 * A two-tab HUD panel. Tab 0 lists queued moves from the game state, each with the summed amounts
 * of its kind. Tab 1 lists the player's effect rows and lets points be spent on the selected row.
 * scrollOffset picks the tab. Keys, header taps and onReset switch it and start a horizontal slide
 * that update advances. activate builds one ScrollState and ScrollBar2 pair per tab from the
 * layout fields; update steps them and paint translates by them. Chosen amounts go out through
 * PacketSender3 with the row index.
 */
package game17;

public final class BetPanel extends HudPanel {
  private Widget actionButton;
  private ScrollState listState;
  private ScrollState scrollStateAlt;
  /**
   * Tab-0 list position kept across activate calls; activate copies it into the freshly built
   * listState.
   */
  private int savedScroll;
  private ScrollBar2 scrollbarState;
  private ScrollBar2 scrollbar2State;
  /**
   * Horizontal slide between tabs: update moves currentPos toward targetPos by slideSpeed, which
   * grows by 10 each frame and is reset to 20 on each switch.
   */
  private int targetPos;
  private int currentPos;
  private int slideSpeed;
  /**
   * Row height of tab 1, set in activate to four line heights; used by paint, tap hit-testing and
   * keyboard centring.
   */
  private int barSaveYOffsets;
  /**
   * Frames left in the tap highlight: set to 5 on a row tap and counted down in update; while
   * above 0 the tapped row shows icon frame 1.
   */
  private int itemCounts;
  /**
   * Base increments offered in the spend prompt, before capping in onMouseUp.
   */
  private int[] betAmounts;
  /**
   * paint draws effect rows only while this is true; setItems clears it while the array is
   * replaced.
   */
  private static boolean targetPosition;

  {
    this.savedScroll = 0;
    this.scrollbarState = new ScrollBar2();
    this.scrollbar2State = new ScrollBar2();
    this.slideSpeed = 20;
    this.betAmounts = new int[]{1, 2, 10};
  }

  static {
    Static.regClass(85);
    initStatics();
  }

  public static void setDataReady() {
    targetPosition = true;
  }

  public static void initStatics() {
    Loader.addValue(101);
    setDataReady();
  }

  /**
   * The button is built before listState exists; activate later replaces listState with a sized
   * one.
   */
  public BetPanel(String title) {
    this.parent = title;
    this.createButton();
    this.listState = new ScrollState();
    this.kind = 2;
  }

  public final void activate() {
    // Scroll range is content height minus view height plus two margins, e.g. 10 moves at
    // lineHeight 12 with innerHeight 80 and visibleRows 4: 120 - 80 + 8 = 48.
    int listMax = GameSession.gameState.moveQueue.size() * GameCanvas2.lineHeight - this.innerHeight + (this.visibleRows << 1);
    this.listState = new ScrollState(this.iconX, this.iconY, this.innerWidth, this.innerHeight, listMax, true);
    // The bar sits one margin right of the content and is two margins shorter than it.
    this.scrollbarState.init(this.iconX + this.innerWidth + this.visibleRows, this.iconY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
    this.listState.target = this.savedScroll;
    this.listState.position = this.savedScroll;
    this.barSaveYOffsets = GameCanvas2.lineHeight << 2;
    // Same formula as the move list with rows of barSaveYOffsets, plus 1.5 line heights for the
    // points header drawn above the rows.
    int effectsMax = Player2.effects.length * this.barSaveYOffsets - this.innerHeight + (this.visibleRows << 1) + GameCanvas2.lineHeight * 3 / 2;
    this.scrollStateAlt = new ScrollState(this.iconX, this.iconY, this.innerWidth, this.innerHeight, effectsMax, true);
    this.scrollbar2State.init(this.iconX + this.innerWidth + this.visibleRows, this.iconY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
  }

  /**
   * Action 0 comes from actionButton, built with code 0. Action 2 comes from the option widgets,
   * built with code 2 and their amount as value. Action 1 reads typed popup text.
   */
  public final void onMouseUp(int action, int value) {
    switch(action) {
      case 0:
        // Only for a valid selected row whose value is still below the cap of 80.
        if(this.menuState >= 0 && this.menuState < Player2.effects.length && Player2.effects[this.menuState].value < 80) {
          if(Player2.maxSpeedLevel > 1) {
            ObjectList options = new ObjectList();
            int lastAmount = 0;

            // Each base amount is capped by the points left and by the room below 80. E.g. with 5
            // points and value 75 this offers +1, +2, +5. With 3 points and value 79 every amount
            // caps to 1, so only +1 is offered.
            for(int i = 0; i < this.betAmounts.length; ++i) {
              int amount;
              if((amount = this.betAmounts[i]) > Player2.maxSpeedLevel) {
                amount = Player2.maxSpeedLevel;
              }

              if(amount > 80 - Player2.effects[this.menuState].value) {
                amount = 80 - Player2.effects[this.menuState].value;
              }

              Widget option = new Widget((new StringBuilder()).append("+").append(amount).toString(), 2, amount, this);
              if(GameCanvas2.touchEnabled) {
                option.indentLevel = 3;
              }

              // capped amounts may repeat; offer each only once
              if(lastAmount != amount) {
                lastAmount = amount;
                options.add(option);
              }

              // Larger base amounts would cap to the same value, so the loop stops once the points
              // are reached.
              if(this.betAmounts[i] >= Player2.maxSpeedLevel) {
                break;
              }
            }

            GameCanvas2.showConfirm((new StringBuilder()).append(UiStrings.addPotentialToPrompt).append(UiStrings.powerNames[this.menuState]).append("?").toString(), options, UiStrings.potentialLabel);
            return;
          }

          // With exactly one point the single point is sent directly, with no prompt.
          if(Player2.maxSpeedLevel == 1) {
            PacketSender3.getInstance().sendByteShortAlt((byte)this.menuState, (short)1);
            return;
          }

          // Reached when no points are left.
          GameCanvas2.showMessage(UiStrings.noPotentialLeftMessage);
        }
        return;
      case 1: {
        int amount;
        PopupPrompt activePopup = null;

        // amount falls back to 1 when it cannot be read
        try {
          if((amount = Integer.parseInt(activePopup.inputField.getText())) < 0) {
            amount = 1;
          }
        } catch (Exception e) {
          amount = 1;
        }

        PacketSender3.getInstance().sendByteShortAlt((byte)this.menuState, (short)amount);
        GameCanvas2.closeAllPopups();
        return;
      }
      case 2:
        // value is the amount stored in the tapped option widget.
        PacketSender3.getInstance().sendByteShortAlt((byte)this.menuState, (short)value);
        GameCanvas2.closeAllPopups();
        break;
      default:
        break;
    }
  }

  /**
   * Rebuilt on every tab switch. The button becomes the focus only on tab 1 with touch control on.
   * Tab 0 clears both fields; tab 1 without touch leaves them unchanged.
   */
  private void createButton() {
    this.actionButton = new Widget(UiStrings.addPointsLabel, 0, this);
    this.actionButton.setup(TouchGameCanvas.centerX, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2, null, this.actionButton.label);
    if(this.scrollOffset == 1) {
      if(GameCanvas2.isTouchControlOn()) {
        this.otherImages = this.actionButton;
        this.focusWidget = this.otherImages;
      }

    } else {
      this.otherImages = null;
      this.focusWidget = null;
    }
  }

  public final void paint(GraphicsWrapper g) {
    // Header: when a Screen is active, a round rect marks the current tab's half of the header and
    // tabFrame selects the sprite frame. Without an active Screen, both labels are plain and frame
    // 0 is used.
    g.setColor(-2573687);
    int tabFrame = 0;
    if(Screen.isAnyActive()) {
      if(this.scrollOffset == 1) {
        g.fillRoundRect(HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 - HudPanel.panelWidth / 4 * 3 / 2, HudPanel.originY + 7, HudPanel.panelWidth / 4 * 3 / 2, 16);
        tabFrame = 2;
        PanelRenderer.drawOutlinedText(g, UiStrings.potentialLabel, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 + 15, HudPanel.originY + 9, 0, 6, 5);
        Fonts.labelFont.drawText(g, UiStrings.infoTitle, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 - 15, HudPanel.originY + 9, 1);
      } else if(this.scrollOffset == 0) {
        g.fillRoundRect(HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2, HudPanel.originY + 7, HudPanel.panelWidth / 4 * 3 / 2, 16);
        tabFrame = 1;
        Fonts.labelFont.drawText(g, UiStrings.potentialLabel, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 + 15, HudPanel.originY + 9, 0);
        PanelRenderer.drawOutlinedText(g, UiStrings.infoTitle, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 - 15, HudPanel.originY + 9, 1, 6, 5);
      }
    } else {
      Fonts.labelFont.drawText(g, UiStrings.potentialLabel, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 + 15, HudPanel.originY + 9, 0);
      Fonts.labelFont.drawText(g, UiStrings.infoTitle, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 - 15, HudPanel.originY + 9, 1);
    }

    PanelRenderer.tabSprite.drawFrame(tabFrame, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2, HudPanel.originY + 9 + 6, 0, 3, g);
    // blinking marker while points are left
    if(Player2.maxSpeedLevel > 0 && GameCanvas2.frameCounter % 10 < 8) {
      g.drawImage(ActionPanel.markerImage, HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 + 9, HudPanel.originY + 9, 3);
    }

    // Reset translation, draw the slot frame, clip to the content area above the bottom margin,
    // then move the origin to the content's top-left.
    GameCanvas2.resetTranslation(g);
    PanelRenderer.drawSlotFrame(g, this.iconX, this.iconY, this.innerWidth, this.innerHeight - this.visibleRows, (byte)0, 4);
    g.setClipArea(this.iconX - 1, this.iconY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.visibleRows - 1);
    g.translate(this.iconX, this.iconY);
    if(this.scrollOffset == 1) {
      // Tab 1 content is drawn starting at x = innerWidth, so it lines up with the view once
      // currentPos reaches innerWidth.
      g.translate(-this.currentPos, -this.scrollStateAlt.target);
      if(GameCanvas2.isTouchControlOn()) {
        // outline around the selected row
        int rowTop = this.visibleRows / 2 + GameCanvas2.lineHeight * 3 / 2;
        int left = this.innerWidth;
        g.setColor(-330796);
        g.fillRect(left + this.visibleRows / 2, rowTop + this.menuState * this.barSaveYOffsets, 1, this.barSaveYOffsets);
        g.fillRect(left + this.innerWidth - this.visibleRows / 2 - 1, rowTop + this.menuState * this.barSaveYOffsets, 1, this.barSaveYOffsets);
        g.fillRect(left + this.visibleRows / 2 + 1, rowTop + this.menuState * this.barSaveYOffsets - 1, this.innerWidth - this.visibleRows - 1, 1);
        g.fillRect(left + this.visibleRows / 2 + 1, rowTop + this.menuState * this.barSaveYOffsets + this.barSaveYOffsets, this.innerWidth - this.visibleRows - 1, 1);
      }

      int y = this.visibleRows;
      int left = this.innerWidth;
      Fonts.infoFont.drawText(g, (new StringBuilder()).append(UiStrings.potentialPointsLabel).append(": ").append(Player2.maxSpeedLevel).toString(), left + this.visibleRows, y, 0);
      int lineHeight = GameCanvas2.lineHeight;
      // The first row begins 1.5 line heights below the points header.
      int rowY = y + (lineHeight + lineHeight / 2);
      if(targetPosition) {
        for(int i = 0; i < Player2.effects.length; ++i) {
          Effect2 effect = Player2.effects[i];
          Fonts.smallFont.drawText(g, (new StringBuilder()).append(effect.label).append(": ").append(effect.value).toString(), left + this.visibleRows, rowY, 0);
          if(effect.bonus > 0) {
            // The width includes a trailing space, so the bonus is drawn one space after the
            // value.
            int labelWidth = Fonts.smallFont.measure((new StringBuilder()).append(effect.label).append(": ").append(effect.value).append(" ").toString());
            Fonts.numberFont.drawText(g, (new StringBuilder()).append("+").append(effect.bonus).toString(), left + this.visibleRows + labelWidth, rowY, 0);
          }

          // Each extra line goes below the label, stepped by lineHeight - 2 and indented by two
          // margins.
          for(int line = 0; line < effect.lines.length; ++line) {
            String text = Card.loadName(effect.lines[line]);
            Fonts.positiveFont.drawText(g, text, left + (this.visibleRows << 1), rowY + (GameCanvas2.lineHeight - 2) * (line + 1), 0);
          }

          if(!GameCanvas2.smallScreen && !GameCanvas2.lowGraphic) {
            // Icon frame 0 is normal, 1 marks a just-tapped row while points remain, and 2 marks a
            // row that cannot take points (no points left or value at 80).
            int iconFrame = 0;
            if(Player2.maxSpeedLevel > 0 && Player2.effects[i].value < 80) {
              if(this.itemCounts > 0 && i == this.menuState) {
                iconFrame = 1;
              }
            } else {
              iconFrame = 2;
            }

            PanelRenderer.rowIconSprite.drawFrame(iconFrame, left + this.innerWidth - PanelRenderer.rowIconSprite.width / 2 - (GameCanvas2.lineHeight * 3 - PanelRenderer.rowIconSprite.height / 2) / 2, rowY + GameCanvas2.lineHeight * 3 / 2 - this.visibleRows / 2, 0, 3, g);
          }

          rowY += this.barSaveYOffsets;
        }
      }

      if(Screen.isAnyActive()) {
        super.paint(g);
        if(this.scrollStateAlt.maxPosition > 0) {
          this.scrollbar2State.draw(g);
        }
      }
      return;
    }

    if(this.scrollOffset == 0) {
      g.translate(-this.currentPos, -this.listState.target);
      this.drawLeftList(g);
    }

  }

  private void drawLeftList(GraphicsWrapper g) {
    for(int i = 0; i < GameSession.gameState.moveQueue.size(); ++i) {
      Notice notice;
      // Tab 0 is drawn at x = visibleRows with no innerWidth offset, so it lines up when
      // currentPos slides back to 0.
      String text = Card.describeType(notice = (Notice)GameSession.gameState.moveQueue.get(i));
      Fonts.bodyFont.drawText(g, text, this.visibleRows, this.visibleRows + i * GameCanvas2.lineHeight, 0);
      // Totals are computed only when there are effects or spare entries to sum.
      if(GameSession.gameState.effectList.size() > 0 || GameSession.gameState.spareQueue.size() > 0) {
        byte kind = notice.kind;
        int y = this.visibleRows + i * GameCanvas2.lineHeight;
        int total = 0;

        // sum the amounts of this kind from active effects and the spare queue
        for(int j = 0; j < GameSession.gameState.effectList.size(); ++j) {
          Effect effect;
          if((effect = (Effect)GameSession.gameState.effectList.get(j)).effects.size() > 0) {
            for(int k = 0; k < effect.effects.size(); ++k) {
              Notice part;
              if((part = (Notice)effect.effects.get(k)).kind == kind) {
                total += part.amount;
                break;
              }
            }
          }
        }

        // Only the first spare entry of this kind is added.
        for(int j = 0; j < GameSession.gameState.spareQueue.size(); ++j) {
          Notice spare;
          if((spare = (Notice)GameSession.gameState.spareQueue.get(j)).kind == kind) {
            total += spare.amount;
            break;
          }
        }

        if(total != 0) {
          int textWidth = Fonts.bodyFont.measure(text);
          // Formatting depends on the card type's power.
          String valueText = (new StringBuilder()).append(Card.formatValue(total, Card.types[kind].power)).toString();
          if(total > 0) {
            String plusText = (new StringBuilder()).append("+").append(Card.formatValue(total, Card.types[kind].power)).toString();
            Fonts.positiveFont.drawText(g, plusText, (this.visibleRows << 1) + textWidth, y, 0);
            // continue skips the negative-font branch, so positive totals are drawn once, in the
            // positive font with a plus sign.
            continue;
          }

          Fonts.negativeFont.drawText(g, valueText, (this.visibleRows << 1) + textWidth, y, 0);
        }
      }
    }

    if(Screen.isAnyActive()) {
      super.paint(g);
      if(this.listState.maxPosition > 0) {
        this.scrollbarState.draw(g);
      }
    }

  }

  /**
   * Only the visible tab's scroll is stepped, and its scrollbar fill follows that scroll's target.
   */
  public final void update() {
    if(this.scrollOffset == 0) {
      this.listState.step();
      this.scrollbarState.updateFill(this.listState.target, this.listState.maxPosition);
    } else if(this.scrollOffset == 1) {
      this.scrollStateAlt.step();
      this.scrollbar2State.updateFill(this.scrollStateAlt.target, this.scrollStateAlt.maxPosition);
    }

    if(this.itemCounts > 0) {
      --this.itemCounts;
    }

    // Slides right only in tab 1, accelerating. E.g. with innerWidth 100: 20, 50, 90, then 140
    // clamped to 100.
    if(this.currentPos < this.targetPos) {
      if(this.scrollOffset == 1) {
        this.currentPos += this.slideSpeed;
        this.slideSpeed += 10;
        if(this.currentPos > this.targetPos) {
          this.currentPos = this.targetPos;
        }
      }
    }

    // Mirror of the above: slides left toward 0, only in tab 0.
    if(this.currentPos > this.targetPos && this.scrollOffset == 0) {
      this.currentPos -= this.slideSpeed;
      this.slideSpeed += 10;
      if(this.currentPos < this.targetPos) {
        this.currentPos = this.targetPos;
      }
    }

  }

  public final void useQuickItem() {
    if(this.scrollOffset == 0) {
      if(GameCanvas2.isDirectionPressed(1)) {
        GameCanvas2.clearDirection(1);
        // Scroll by one slot spacing and remember the result for the next activate.
        this.listState.setPosition(this.listState.position - HudPanel.slotSpacing);
        this.savedScroll = this.listState.position;
      } else if(GameCanvas2.isDirectionPressed(3)) {
        this.listState.setPosition(this.listState.position + HudPanel.slotSpacing);
        this.savedScroll = this.listState.position;
        GameCanvas2.clearDirection(3);
      } else if(GameCanvas2.isDirectionPressed(0)) {
        // In tab 0, direction 0 hands control back through Screen instead of switching tabs.
        Screen.setActiveValue((byte)0);
        GameCanvas2.clearDirection(0);
      } else if(GameCanvas2.isDirectionPressed(2)) {
        GameCanvas2.clearDirection(2);
        // Switch to tab 1 and slide from 0 to innerWidth.
        this.scrollOffset = 1;
        this.targetPos = this.innerWidth;
        this.slideSpeed = 20;
        this.currentPos = 0;
        this.createButton();
      }
    } else if(this.scrollOffset == 1) {
      boolean moved = false;
      if(GameCanvas2.isDirectionPressed(1)) {
        GameCanvas2.clearDirection(1);
        --this.menuState;
        moved = true;
      } else if(GameCanvas2.isDirectionPressed(3)) {
        GameCanvas2.clearDirection(3);
        ++this.menuState;
        moved = true;
      } else if(GameCanvas2.isDirectionPressed(0)) {
        GameCanvas2.clearDirection(0);
        // Back to tab 0, sliding from innerWidth down to 0.
        this.targetPos = 0;
        this.slideSpeed = 20;
        this.currentPos = this.innerWidth;
        this.scrollOffset = 0;
        this.createButton();
      }

      if(moved) {
        // Keeps the selection within 0 to effects.length - 1.
        this.menuState = PanelRenderer.clampIndex(this.menuState, Player2.effects.length - 1, true);
        if(GameCanvas2.isTouchControlOn()) {
          // Scrolls so the row sits near the view centre, e.g. row 2 with row height 48 and
          // innerHeight 100 gives 3 * 48 - 50 = 94.
          this.scrollStateAlt.setPosition((this.menuState + 1) * this.barSaveYOffsets - this.innerHeight / 2);
        }
      }
    }

    super.useQuickItem();
    // Runs after every key so layout follows any tab or selection change.
    this.updateLayout();
  }

  public final void updateWidgets() {
    // A tap on the header strip toggles the tab.
    if(GameCanvas2.wasPointerTappedIn(HudPanel.originX + 22 + (HudPanel.panelWidth - 22) / 2 - HudPanel.panelWidth / 4 * 3 / 2 - 6, HudPanel.originY + 7, HudPanel.panelWidth / 4 * 3 - 20, 28)) {
      // Consumes the tap so the row hit-test below does not also see it.
      GameCanvas2.pointerTapped = false;
      if(this.scrollOffset == 0) {
        this.scrollOffset = 1;
        this.targetPos = this.innerWidth;
        this.currentPos = 0;
      } else if(this.scrollOffset == 1) {
        this.scrollOffset = 0;
        this.targetPos = 0;
        this.currentPos = this.innerWidth;
      }

      this.slideSpeed = 20;
      this.createButton();
    }

    if(this.scrollOffset == 0) {
      this.listState.updatePrimary();
    } else if(this.scrollOffset == 1) {
      this.scrollStateAlt.updatePrimary();
      if(GameCanvas2.pointerTapped) {
        if(GameCanvas2.isPointerIn(this.iconX, this.iconY, this.innerWidth, this.innerHeight)) {
          int row;
          int offset;
          // The offset is measured from the top of the first row in content coordinates by adding
          // the scroll target. E.g. pointerY 150, iconY 40, visibleRows 4, lineHeight 12, target 0
          // gives 150 - 62 = 88, which is row 1 at row height 48.
          if((offset = GameCanvas2.pointerY - (this.iconY + this.visibleRows + GameCanvas2.lineHeight * 3 / 2) + this.scrollStateAlt.target) >= 0 && (row = offset / this.barSaveYOffsets) < Player2.effects.length) {
            this.menuState = row;
            this.itemCounts = 5;
            if(Player2.maxSpeedLevel > 0) {
              // The button is triggered on a row tap only while points remain.
              this.actionButton.activate();
            }
          }

          // Any tap inside the content area is consumed, even below the last row.
          GameCanvas2.pointerTapped = false;
        }
      }
    }

    super.updateWidgets();
  }

  /**
   * Toggles the tab and resets the slide fields and button exactly as a switch does.
   */
  public final void onReset() {
    if(this.scrollOffset == 0) {
      this.scrollOffset = 1;
    } else {
      this.scrollOffset = 0;
    }

    this.targetPos = this.innerWidth;
    this.slideSpeed = 20;
    this.currentPos = 0;
    this.createButton();
  }

  /**
   * The flag is false while the array is swapped, so paint skips the effect rows until the
   * assignment is done.
   */
  public static void setItems(Effect2[] effects) {
    targetPosition = false;
    Player2.effects = effects;
    targetPosition = true;
  }

  public static void clearDataReady() {
    targetPosition = false;
  }
}
