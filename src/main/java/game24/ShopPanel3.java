/*
 * Shows a character's profile dialog: a title bar with the name, an animated badge, HP and MP
 * bars, a level and percentage bar, an equipment grid and the character's overhead and status
 * drawing. The inherited rowGap field holds the selected slot index, or -1 for none. Key moves
 * (activateSlot) and taps (drawArrows) change the selection, and reset counts ticks until the
 * selected item's tooltip appears. The static selectedUnit decides whether an accept button is
 * added, and accepting sends a message and removes that unit from the social panel's entries.
 */
package game24;

public final class ShopPanel3 extends Dialog {

  private Character player;
  /**
   * Width of the rounded title bar behind the name; it also places the close button in the mobile
   * layout.
   */
  private int titleWidth = 120;
  /**
   * Counts reset calls since the selection last changed; the tooltip appears when it reaches 10.
   */
  private int tipTicks;
  /**
   * Top-left x and y of each equipment slot, computed once in the constructor and used for
   * drawing, hit tests and tooltip placement.
   */
  private int[][] slotPositions;
  /**
   * Item in the selected slot, or null when that slot is empty or nothing is selected.
   */
  private Item hoverTip;
  private int tipX, tipY;
  private int bonusRows;
  /**
   * Extra vertical pixels that push the overhead and status drawing down; the constructor sets it,
   * and reset may raise it.
   */
  private int extraHeight7 = 0;
  private boolean tipShown = false;
  private boolean bonusApplied = false;
  /**
   * Shared between instances; the accept button is only created when this unit's name equals the
   * shown character's name.
   */
  public static SocialEntry selectedUnit;
  private ActionButton extraButton;
  /**
   * Time of the last badge animation step, compared with Game.currentTime to pace the frames.
   */
  private int lastFrameTime = 0;
  private int frame = 0;

  public static void clearSelection() {
    selectedUnit = null;
  }

  static {
    Static.regClass(144);
    cinitclone();
  }

  public static void cinitclone() {
    IntegerRegistry.register(109);
    clearSelection();
  }

  public ShopPanel3(Character character) {
    player = character;
    extraButton = null;
    items.clear();
    button = new ActionButton(GameTexts.closeLabel, 1, this);
    button = InterfaceDrawer.placeWidget(button, 2);
    if (selectedUnit != null) {
      // compareTo returning 0 means the two names are equal strings.
      if (selectedUnit.name.compareTo(player.name) == 0) {
        extraButton = new ActionButton(GameTexts.acceptLabel, 2, this);
        extraButton = InterfaceDrawer.placeWidget(extraButton, 0);
        extraButton = InterfaceDrawer.placeWidget(extraButton, 1);
        moveImages = extraButton;
      }
    }
    fireImages = button;

    width = 160;
    extraHeight7 = 0;
    // The extra height starts at the pixels above 52 in the character's height, plus 15 if it has
    // extra lines; for example, height 60 with one extra line gives 8 + 15 = 23, so the dialog
    // height becomes 140 + 8 = 148.
    if (character.height > 52) {
      extraHeight7 += character.height - 52;
    }
    if (character.extraLines > 0) {
      extraHeight7 += 15;
    }
    height = 140;
    if (extraHeight7 > 15) {
      height += extraHeight7 - 15;
    }

    x = GameScreen.centerX - width / 2;
    y = GameScreen.centerY - height / 2;
    itemHeight = 27;
    slotPositions = new int[NumberPadScreen.buttonCount][];
    // With width 160 and itemHeight 27, colX is x + 26 - 13 = x + 13 and the second column is
    // offset by 53*2 + 2 = 108 pixels, at x + 121.
    int rowY = y + itemHeight - 7 + 15;
    int colX = x + width / 6 - itemHeight / 2;
    for (int slot = 0; slot < slotPositions.length; ++slot) {
      slotPositions[slot] = new int[2];
      // slots 8 and 9 are moved inwards and up from the regular two-column grid
      if (slot == 8) { 
        // Slot 8 lands at x + 13 + 33 = x + 46 and slot 9 at x + 121 - 33 = x + 88, both at rowY +
        // 74, which is one row higher than row 4's rowY + 95, then 6 pixels down.
        slotPositions[slot][0] = colX + (slot % 2) * ((width / 3) * 2 + 2) + itemHeight * 5 / 4;
        slotPositions[slot][1] = rowY - itemHeight / 2 + (slot / 2) * itemHeight - itemHeight + itemHeight / 4;
      } else if (slot == 9) { 
        slotPositions[slot][0] = colX + (slot % 2) * ((width / 3) * 2 + 2) - itemHeight * 5 / 4;
        slotPositions[slot][1] = rowY - itemHeight / 2 + (slot / 2) * itemHeight - itemHeight + itemHeight / 4;
      } else {
        slotPositions[slot][0] = colX + (slot % 2) * ((width / 3) * 2 + 2);
        slotPositions[slot][1] = rowY - itemHeight / 2 + (slot / 2) * itemHeight;
      }
    }
    if (Game.mobileLayout) {
      // In the mobile layout the dialog opens with no slot selected, and its buttons go into items
      // so drawArrows and drawWidgets handle them.
      rowGap = -1;
      button.setLabel(x + targetWidth / 2 + titleWidth / 2, y - 20 + 8, InfoPanel.skinLeft, "");
      items.add(button);
      if (extraButton != null) {
        extraButton = InterfaceDrawer.placeWidget(extraButton, 0);
        items.add(extraButton);
      }
    } else {
      height += 10;
      tipShown = false;
      // The tooltip item is taken from whatever slot rowGap already holds.
      hoverTip = (Item) player.equipped.get("" + rowGap);
    }
    pvpIcons = button;
    bonusApplied = false;
  }

  public final void onDrag(int action, int param) {
    switch (action) {
      case 0:
        selectedUnit = null;
        break;
      case 1:
        Game.closeCurrent();
        selectedUnit = null;
        break;
      // Accept sends the unit's key, cast to short, and removes the first social entry that is the
      // same object as selectedUnit. It returns before super.onDrag and leaves selectedUnit set.
      case 2:
        if (selectedUnit != null) {
          MessageSender.getInstance().sendByteShortByte((byte) 1, (short) selectedUnit.key, (byte) 0);
          if (Game.socialPanel.entries != null) {
            for (int index = 0; index < Game.socialPanel.entries.size(); ++index) {
              SocialEntry entry;
              if ((entry = (SocialEntry) Game.socialPanel.entries.get(index)) == selectedUnit) {
                Game.socialPanel.entries.remove(entry);
                break;
              }
            }
          }
        }
        return;
    }
    super.onDrag(action, param);
  }

  public final void drawWidgets(Painter painter) {
    Game.drawOverlay(painter);
    int rowY = y + 4;
    int centerX = x + width / 2;
    drawBackdrop(painter, x - 5, y - 32, targetWidth + 10, height + 44);
    painter.setColor(0xFFF3B74E);
    painter.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20, titleWidth, 16);
    InterfaceDrawer.drawOutlinedText(painter, player.name, x + targetWidth / 2, y - 18, 2, 6, 5);
    painter.setClip(GameScreen.centerX - targetWidth / 2, y, targetWidth, height);
    rowY += 4;
    SpriteFrame icon;
    // The badge is drawn only when the badge, its small icon and the icon's image all exist.
    if (player.badge != null && (icon = Item2.getSmallIcon(player.badge.iconId)) != null && icon.image != null) {
      int nameOffset = -Fonts.nameFont.width(player.badge.label) / 2;
      // A ratio of -1 means the frame count has not been worked out yet, so it is refreshed before
      // use.
      if (icon.ratio == -1) {
        icon.refreshSizeAndRatio();
      }
      // One frame is drawn whole. Otherwise the image is a vertical strip of square frames,
      // icon.width tall each, and frame picks which one.
      if (icon.ratio <= 1) {
        painter.drawImage(icon.image, centerX + nameOffset, rowY, 3); 
      } else {
        int threshold;
        // The last frame waits for more than 15 time units and the others for more than 3, so the
        // animation pauses on its last frame before it wraps to 0.
        if (frame >= icon.ratio - 1) {
          threshold = 15;
        } else {
          threshold = 3;
        }
        if (MathUtil.abs(Game.currentTime - lastFrameTime) > threshold) {
          ++frame;
          if (frame >= icon.ratio) {
            frame = 0;
          }
          lastFrameTime = Game.currentTime;
        }
        painter.drawRegion(icon.image, 0, frame * icon.width, icon.width, icon.width, 0, centerX + nameOffset, rowY, 3);
      }
      Fonts.nameFont.draw(painter, player.badge.label, centerX + 9, rowY - 6, 2);
    }
    rowY += 15;
    LoadedImage frameImage;
    // A level of 100 switches to the full frame and shows bonusValue and bonusTenths instead of
    // the level and baseTenths.
    if (player.upgradeLevel == 100) {
      frameImage = MapScreen.fullFrame;
    } else {
      frameImage = MapScreen.emptyFrame;
    }
    painter.drawImage(frameImage, centerX - 47 + 7, rowY, 0);
    MapScreen.renderPlayerCard(painter, (byte) 1, player.hpValue, player.hpMax, centerX - 47 + 18, rowY, 0, 9, 66, 0, false, 0, false, player.hpBonus);
    rowY += 11;
    MapScreen.renderPlayerCard(painter, (byte) 2, player.mpValue, player.mpMax, centerX - 47 + 18, rowY, 0, 9, 66, 0, false, 0, false, 0);
    rowY += 9;
    int barWidth;
    if (player.upgradeLevel == 100) {
      // Tenths are shown with a comma: 456 prints as "45,6%".
      Fonts.FontRenderer.draw(painter, player.bonusValue + " + " + player.bonusTenths / 10 + "," + player.bonusTenths % 10 + "%", centerX - 47 + 20, rowY, 0);
      rowY += 10;
      // The tenths are dropped before scaling, so 456 gives 45*65/100 = 29 pixels.
      barWidth = player.bonusTenths / 10 * 65 / 100;
    } else {
      Fonts.FontRenderer.draw(painter, player.upgradeLevel + " + " + player.baseTenths / 10 + "," + player.baseTenths % 10 + "%", centerX - 47 + 20, rowY, 0);
      rowY += 10;
      barWidth = player.baseTenths / 10 * 65 / 100;
    }
    painter.setColor(0xFF133213);
    painter.fillRect(centerX - 47 + 18, rowY, 65, 2);
    if (barWidth > 0) {
      painter.setColor(0xFF359F2E);
      painter.fillRect(centerX - 47 + 18, rowY, barWidth, 2);
    }
    // Four white ticks at 13, 26, 39 and 52 pixels split the 65-pixel bar into five equal parts.
    for (int seg = 1; seg < 5; ++seg) {
      painter.setColor(0xFFFFFFFF);
      painter.fillRect(centerX - 47 + 18 + seg * 13, rowY, 1, 2);
    }

    for (int slot = 0; slot < NumberPadScreen.buttonCount; ++slot) {
      // Slots 8 and 9 get no frame; only their items are drawn.
      if (slot < 8) {
        InterfaceDrawer.drawSlotFrame(painter, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, itemHeight - 2, itemHeight - 2, (byte) 0, 3);
      }
      Item item;
      if ((item = (Item) player.equipped.get(String.valueOf(slot))) != null) {
        item.drawIcon(painter, slotPositions[slot][0] + itemHeight / 2 - 1, slotPositions[slot][1] + itemHeight / 2 - 1, itemHeight - 3);
        item.drawSelected(painter, slotPositions[slot][0] + itemHeight / 2 - 1, slotPositions[slot][1] + itemHeight / 2 - 1, itemHeight);
      }
      // The selected slot is outlined by two nested white rectangles.
      if (rowGap == slot) {
        painter.setColor(0xFFFFFFFF);
        painter.drawRect(slotPositions[slot][0], slotPositions[slot][1], itemHeight - 4, itemHeight - 4);
        painter.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, itemHeight - 6, itemHeight - 6);
      }
    }
    // Overhead and status drawing shift down by extraHeight7, so a larger bonus height from reset
    // moves them lower.
    player.drawOverhead(painter, rowY + 26 + extraHeight7, centerX);
    int textY = rowY + (50 + extraHeight7);
    player.drawStatus(painter, x + width / 2, textY, true);

    Game.drawOverlay(painter);
    if (items != null) {
      for (int i = 0; i < items.size(); ++i) {
        ActionButton btn;
        (btn = (ActionButton) items.get(i)).drawAt(painter, btn.posX, btn.posY);
      }
    }
    super.drawBase(painter);
    // The tooltip is drawn last so it lies over the slots and buttons.
    if (tipShown && hoverTip != null) {
      InfoPanel.drawItemTooltip(painter, hoverTip, null, (byte) 0, tipX, tipY, hoverTip.width, hoverTip.height, false, player, 0);
    }
  }

  public final void reset() {
    if (hoverTip != null) {
      if (!tipShown) {
        ++tipTicks;
        // After 10 ticks on one selection, the tooltip is centred under the selected slot and
        // clamped to 8 pixels inside the screen. The bottom bar counts as off-screen, so a slot
        // centre at x = 50 with width 100 gives tipX = 0, which is raised to 8.
        if (tipTicks >= 10) {
          tipShown = true;

          Item item = hoverTip;
          int px = slotPositions[rowGap][0] + itemHeight / 2;
          int py = slotPositions[rowGap][1] + itemHeight;
          int w = 100;
          int h = 40;
          if (item != null) {
            w = item.width;
            h = item.height;
          }
          tipX = px - w / 2;
          if ((tipX + w) > (GameScreen.screenWidth - 8)) {
            tipX = GameScreen.screenWidth - w - 8;
          }
          if (tipX < 8) {
            tipX = 8;
          }
          tipY = py;
          if ((tipY + h) > (GameScreen.screenHeight - Game.bottomBarHeight - 8)) {
            tipY = GameScreen.screenHeight - Game.bottomBarHeight - h - 8;
          }
          if (tipY < 8) {
            tipY = 8;
          }
        }
      }
    }
    // Runs once. It finds the first living kind-0 entity with the same name and copies its effect
    // values. Each value that is not negative adds 15 pixels of room, and extraHeight7 is raised
    // to that total if it is larger. Finding a match returns before super.reset on that tick.
    if (!bonusApplied) {
      bonusApplied = true;
      for (int k = 0; k < GameScene.entities.size(); ++k) {
        Character other;
        if ((other = ((Character) GameScene.entities.get(k))) != null) {
          if (!other.isDead && other.kind == 0) {
            if (other.name.compareTo(player.name) == 0) {
              player.effectTicks = other.effectTicks;
              player.effectLevel = other.effectLevel;
              if (player.effectTicks >= 0) {
                bonusRows += 15;
              }
              if (player.effectLevel >= 0) {
                bonusRows += 15;
              }
              if (bonusRows > extraHeight7) {
                extraHeight7 = bonusRows;
              }
              return;
            }
          }
        }
      }
    }
    super.reset();
  }

  public final void activateSlot() {
    int moved = 0;
    int previous = rowGap;
    // With no selection, pressing any of the four directions first selects slot 0 and clears held
    // keys before the move checks below.
    if (rowGap == -1 && (Game.isHeld(0) || Game.isHeld(2) || Game.isHeld(1) || Game.isHeld(3))) {
      rowGap = 0;
      Game.clearKeyHeld();
      moved = 1;
    }
    // Keys 0 and 2 step by one slot with no bounds check, so leaving the range deselects below.
    // Keys 1 and 3 step a whole row of two and only move while a row exists in that direction.
    if (Game.isHeld(0)) {
      --rowGap;
      Game.consume(0);
      moved = 1;
    } else if (Game.isHeld(2)) {
      ++rowGap;
      Game.consume(2);
      moved = 1;
    } else if (Game.isHeld(1)) {
      if (rowGap >= 2) {
        rowGap -= 2;
      }
      Game.consume(1);
      moved = 1;
    } else if (Game.isHeld(3)) {
      if (rowGap < (NumberPadScreen.buttonCount - 2)) {
        rowGap += 2;
      }
      Game.consume(3);
      moved = 1;
    }
    if (moved != 0) {
      // Landing on an empty slot 8 or 9 jumps to its neighbour if that one holds an item. For
      // example, stepping from 7 to an empty 8 with 9 filled selects 9. If both are empty, the old
      // selection is restored and super.activateSlot is skipped.
      if (rowGap == 8) {
        if ((Item) player.equipped.get("" + rowGap) == null) {
          if ((Item) player.equipped.get("9") == null) {
            rowGap = previous;
            return;
          } else {
            rowGap = 9;
          }
        }
      } else if (rowGap == 9) {
        if ((Item) player.equipped.get("" + rowGap) == null) {
          if ((Item) player.equipped.get("8") == null) {
            rowGap = previous;
            return;
          } else {
            rowGap = 8;
          }
        }
      }
      if (rowGap < 0 || rowGap >= NumberPadScreen.buttonCount) {
        rowGap = -1;
        tipShown = false;
        hoverTip = null;
      } else if (previous != rowGap) {
        tipShown = false;
        tipTicks = 0;
        hoverTip = (Item) player.equipped.get("" + rowGap);
      }
    }
    super.activateSlot();
  }

  public final void drawArrows() {
    if (items != null) {
      for (int i = 0; i < items.size(); ++i) {
        ((ActionButton) items.get(i)).updateInput();
      }
    }
    // A tap is consumed only when it hits a slot. A tap anywhere else leaves pendingTap set and
    // clears the selection and tooltip.
    if (Game.pendingTap) {
      int found = 1;
      int slot = 0;

      while (slot < NumberPadScreen.buttonCount) {
        // An empty slot 8 or 9 is skipped.
        if (slot == 8 || slot == 9) {
          if ((((Item) player.equipped.get(String.valueOf(slot))) == null)) {
            ++slot;
            continue;
          }
        }
        // The hit box starts 2 pixels up and left of the slot and is itemHeight square.
        if (!Game.isPointIn(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, itemHeight, itemHeight)) {
          ++slot;
          continue;
        }
        found = 0;
        // Tapping the already selected slot keeps the tooltip timer and shown state unchanged.
        if (slot != rowGap) {
          rowGap = slot;
          hoverTip = (Item) player.equipped.get("" + rowGap);
          tipShown = false;
          tipTicks = 0;
        }
        Game.pendingTap = false;
        break;
      }
      if (found != 0) {
        hoverTip = null;
        tipShown = false;
        rowGap = -1;
      }
    }
    super.drawArrows();
  }

  public static void clears() {
    selectedUnit = null;
  }
}
