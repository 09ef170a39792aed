/*
 * Shows a scrollable grid of items for one tab type and turns the player's picks into menus,
 * quantity dialogs and requests sent through MessageSender. buildButtons creates the tab's
 * Widgets, and the numbers they carry match the action codes that onDrag switches on, so menus and
 * dialogs feed back into onDrag with an action and a value. loadItems sets selectedItem, which
 * most actions read. inputDialog must be open before actions 8, 13 and 30 parse its text. The
 * static quantity, selection list and price are shared by all instances; resetState sets them and
 * clears drops them.
 */
package game13;

public final class ShopPanel extends ItemGridPanel {

  /**
   * Decides which buttons buildButtons makes, which options loadItems asks the item for, and
   * whether selectItem matches by itemId (tab 7) or by modelId.
   */
  private byte tabType;
  public Widget primaryButton;
  public Widget secondaryButton;
  public Widget thirdButton;
  public Widget quantityButton;
  public Widget maxQuantityButton;
  public Widget sellButton;
  public Widget buyButton;
  public Widget repairButton;
  private Widget upgradeButton;
  private Widget upgradeLevelButton;
  public Widget recycleButton;
  public Widget equipButton;
  public Widget unequipButton;
  public Widget rentButton;
  private Widget upgradeCostButton;
  private Widget useButton;
  public Widget extraButton;
  public static Widget sellAllButton;
  public static Widget disposeAllButton;
  private static Widget confirmButton;
  public static short priceMultiplier;
  public static short priceCap;
  public static short unitPrice;
  /**
   * Set by action 8 and sent by action 9, so the confirm step uses the quantity chosen in the
   * preceding step.
   */
  private static short selectedQuantity;
  /**
   * Filled by selectSellable or selectDisposable and then sent in bulk by useAll.
   */
  private static ObjectList selectedItems;
  /**
   * Reset to 0 whenever a menu is shown; action 31 sets it to the equipped item's upgrade level to
   * switch the stat comparison.
   */
  public static int selectedPrice;

  static {
    Static.regClass(83);
    ShopPanel.initStatics();
  }

  /**
   * Must run before selectSellable, selectDisposable or useAll, which dereference selectedItems;
   * clears sets it to null.
   */
  public static void resetState() {
    selectedQuantity = 1;
    selectedItems = new ObjectList((byte) 0);
    selectedPrice = 0;
  }

  public static void initStatics() {
    IntValueHolder.addValue(34);
    ShopPanel.resetState();
  }

  public ShopPanel(
      String title, ObjectList items, byte tab, int columns) {
    super(title, items, Player2.defaultTitle, columns);
    this.tabType = tab;
    this.emptyText = 0;
  }

  public final void setTabType(byte tab) {
    this.tabType = tab;
  }

  /**
   * Tabs 7 and 6 get on/off pairs that send pet (34/35) or mount (32/33) requests. Tab 4 gets only
   * use and the menu. Tab 5 gets a sell button and a beri sell button. Every other tab gets the
   * full set, including the static bulk-sell widgets. Fields not built for the current tab stay
   * null.
   */
  public final void buildButtons() {
    // Debug text is built but never used.
    StringBuffer debugText = new StringBuffer();
    debugText.append("init tab type ");
    debugText.append(this.tabType);
    if (this.tabType == 7) {
      this.primaryButton = new Widget(GameStrings.use, 34, this);
      this.extraButton = new Widget(GameStrings.unequip, 35, this);
      this.menuButton = new Widget(GameStrings.select, 10, this);
    } else if (this.tabType == 6) {
      this.primaryButton = new Widget(GameStrings.use, 32, this);
      this.extraButton = new Widget(GameStrings.unequip, 33, this);
      this.menuButton = new Widget(GameStrings.select, 10, this);
    } else if (this.tabType == 4) {
      this.primaryButton = new Widget(GameStrings.use, 0, this);
      this.menuButton = new Widget(GameStrings.select, 10, this);
    } else if (this.tabType == 5) {
      this.rentButton = new Widget(GameStrings.sell, 27, this);
      this.menuButton =
          new Widget(GameStrings.select, 10, this);
      this.useButton = new Widget(GameStrings.sellBery, 29, this);
    } else {
      this.primaryButton = new Widget(GameStrings.use, 0, this);
      this.secondaryButton =
          new Widget(GameStrings.shortcutKeys, 1, this);
      this.thirdButton = new Widget(GameStrings.use, 7, this);
      this.maxQuantityButton = new Widget(GameStrings.sell, 26, 0, this);
      this.quantityButton =
          new Widget(GameStrings.discard, 26, 1, this);
      this.repairButton = new Widget(GameStrings.emptyText, 17, this);
      this.sellButton = new Widget(GameStrings.putIn, 11, 0, this);
      this.buyButton = new Widget(GameStrings.putIn, 21, 0, this);
      this.menuButton =
          new Widget(GameStrings.select, 10, this);
      new Widget(GameStrings.upgrade, 18, this);
      this.upgradeButton = new Widget(GameStrings.autoStore, 19, this);
      this.upgradeLevelButton =
          new Widget(GameStrings.storeAllMaterials, 28, 0, this);
      this.upgradeCostButton =
          new Widget(GameStrings.storeAllGems, 28, 1, this);
      this.recycleButton = new Widget(GameStrings.guide, 23, this);
      this.equipButton = new Widget(GameStrings.select, 24, this);
      this.unequipButton = new Widget(GameStrings.select, 25, this);
      ShopPanel.sellAllButton = new Widget(GameStrings.white, 14, this);
      ShopPanel.disposeAllButton = new Widget(GameStrings.whiteGreen, 15, this);
      ShopPanel.confirmButton = new Widget(GameStrings.sell, 16, this);
      this.hoverButton = new Widget(GameStrings.plus, 31, this);
    }
  }

  /**
   * Dispatches one action code with its value. Most item actions return silently when nothing is
   * selected, and the rest either open a menu or dialog whose widgets call back here or send a
   * request built from the selected item.
   */
  public final void onDrag(int action, int value) {
    ObjectList menu;
    switch (action) {
      case 0:
        // Only items of type 4 or 8 can be used directly; any other type falls through without
        // effect.
        if (this.selectedItem == null
            || this.selectedItem.type != 4
            && this.selectedItem.type != 8) {
          break;
        }
        this.selectedItem.onUse();
        break;
      case 1:
        menu = new ObjectList();
        // Builds entries for shortcut slots 3 and 4 only. Each entry calls action 2 with its slot
        // index as the value.
        for (int i = 3; i < 5; i++) {
          Widget w;
          if (GameScreen3.hasPointerEvents) {
            w =
                new Widget(new StringBuffer()
                    .append(GameStrings.shortcutSlot)
                    .append(" ")
                    .append(i + 1)
                    .toString(), 2, i, this);
          } else if (Menu.useKeyLabels) {
            w =
                new Widget(new StringBuffer()
                    .append(GameStrings.shortcutSlot)
                    .append(" ")
                    .append(GameStrings.keyLabels[i])
                    .toString(), 2, i, this);
          } else {
            // Without pointer or key labels the slot is named (i << 1) + 1, so slots 3 and 4 read
            // as 7 and 9. With pointer events they read as 4 and 5.
            w =
                new Widget(new StringBuffer()
                    .append(GameStrings.shortcutSlot)
                    .append(" ")
                    .append((i << 1) + 1)
                    .toString(), 2, i, this);
          }
          menu.add(w);
        }
        GameScreen3.touchPadAlt.openMenu(menu, 2, GameStrings.shortcutKeys);
        break;
      case 2:
        // Only type 4 items can be bound to a skill slot.
        if (this.selectedItem != null && this.selectedItem.type == 4) {
          Player2.setSkillSlot(value, null, this.selectedItem);
          BattleScreen.waitTimer = 100;
        }
        break;
      case 3:
      case 4:
      case 5:
      case 6:
      default:
        break;
      case 7:
        if (this.selectedItem == null) {
          break;
        }
        MessageSender.getInstance().sendShortByteAction(this.selectedItem.itemId, this.selectedItem.type);
        break;
      case 8:
        if (this.selectedItem == null) {
          break;
        }
        // Equipment (type 3) always keeps quantity 1, and so does any item when no input dialog
        // exists.
        ShopPanel.selectedQuantity = 1;
        if (this.selectedItem.type != 3 && this.inputDialog != null) {
          try {
            // The parsed int is cut to a short before the checks, so 70000 becomes 4464. Negative
            // or unparsable text falls back to 1, but 0 passes through.
            selectedQuantity =
                (short) Integer.parseInt(this.inputDialog.inputField.getText());
            if (selectedQuantity < 0) {
              selectedQuantity = 1;
            }
          } catch (Exception e) {
            selectedQuantity = 1;
          }
          // Caps the quantity at the item's charges, so typing 50 for an item with 12 charges
          // sends 12.
          if (selectedQuantity > this.selectedItem.charges) {
            selectedQuantity = this.selectedItem.charges;
          }
        }
        int price = 0;
        if (value == 0) {
          // Equipment price is 30 + (subType * 2 + level / 10 + 1) * priceMultiplier, capped at
          // priceCap. For subType 1, level 25 and multiplier 10 that is 30 + (2 + 2 + 1) * 10 =
          // 80.
          if (this.selectedItem.type == 3) {
            price =
                30 + ((this.selectedItem.subType << 1) + this.selectedItem.level / 10 + 1)
                    * priceMultiplier;
            if (price > priceCap) {
              price = priceCap;
            }
          } else {
            price = selectedQuantity * unitPrice;
          }
          // The confirm widget calls action 9 with value 0 for sell or 1 for discard, and that
          // value becomes the request's leading byte.
          GameScreen3.createChoiceDialogNoFlag(
              Cache.format(
                  GameStrings.sellPrompt,
                  new String[] {
                    new StringBuffer().append(selectedQuantity).toString(),
                    this.selectedItem.baseName,
                    new StringBuffer().append(price).toString(),
                    GameStrings.beri
                  }),
              new Widget(GameStrings.sell, 9, 0, this), true);
        } else {
          GameScreen3.createChoiceDialogNoFlag(
              Cache.format(
                  GameStrings.discardPrompt,
                  new String[] {
                    new StringBuffer().append(selectedQuantity).toString(), this.selectedItem.baseName
                  }),
              new Widget(GameStrings.discard, 9, 1, this), true);
        }
        break;
      case 9:
        if (this.selectedItem == null) {
          break;
        }
        // Sends the quantity stored by action 8, so action 8 must run first; after clears it would
        // be 0.
        MessageSender.getInstance().sendByteShortByteShort((byte) value,
            this.selectedItem.itemId,
            this.selectedItem.type,
            selectedQuantity);
        GameScreen3.clearDialogs();
        break;
      case 10:
        // loadItems returns null when the selected slot is empty, and then no menu opens.
        if ((menu = this.loadItems()) != null) {
          GameScreen3.touchPadAlt.openMenu(
              menu, 2, GameStrings.menu);
        }
        break;
      case 11:
        if (this.selectedItem == null) {
          break;
        }
        MessageSender.getInstance().sendByteShortByteInt((byte) 1,
            this.selectedItem.itemId,
            this.selectedItem.type,
            1);
        break;
      case 12:
        // Dialogs are cleared before the null check, so even without a selection the previous
        // dialog closes.
        GameScreen3.clearDialogs();
        if (this.selectedItem == null) {
          break;
        }
        // A single charge needs no quantity prompt and is sent at once. Otherwise the prompt's
        // confirm button leads to action 13.
        if (this.selectedItem.charges == 1) {
          MessageSender.getInstance().sendByteShortByteInt((byte) 1,
              this.selectedItem.itemId,
              this.selectedItem.type,
              1);
        } else {
          this.inputDialog =
              GameScreen3.createChoiceDialog(
                  GameStrings.quantityPrompt,
                  new Widget(GameStrings.putIn, 13, 0, this),
                  this.selectedItem.displayName);
          GameScreen3.activePopup = this.inputDialog;
        }
        break;
      case 13:
        if (this.selectedItem == null) {
          break;
        }
        // Same fallback to 1 as action 8. The cap here comes from the matching entry in
        // Player2.allyUnits, not from the selected item's charges.
        int count = 1;
        try {
          count = Integer.parseInt(this.inputDialog.inputField.getText());
          if (count < 0) {
            count = 1;
          }
        } catch (Exception e) {
          count = 1;
        }
        Item entry = Item.findByTypeAndId(this.selectedItem.type, this.selectedItem.itemId, Player2.allyUnits);
        // When no matching entry exists, nothing is sent and the dialog stays open.
        if (entry != null) {
          if (count > entry.charges) {
            count = entry.charges;
          }
          GameScreen3.clearDialogs();
          MessageSender.getInstance().sendByteShortByteInt((byte) 1,
              this.selectedItem.itemId,
              this.selectedItem.type,
              count);
        }
        break;
      case 14:
        selectSellable(this.items);
        break;
      case 15:
        selectDisposable(this.items);
        break;
      case 16:
        ShopPanel.useAll();
        break;
      case 17:
        menu = new ObjectList();
        menu.add(ShopPanel.sellAllButton);
        menu.add(ShopPanel.disposeAllButton);
        GameScreen3.touchPadAlt.openMenu(
            menu, 2, GameStrings.emptyText);
        break;
      case 18:
        if (this.selectedItem == null) {
          break;
        }
        MessageSender.getInstance().sendByteShortByteAlt((byte) 1,
            this.selectedItem.itemId,
            (byte) 0);
        break;
      case 19:
        menu = new ObjectList();
        menu.add(new Widget(GameStrings.materials, 20, 1, this));
        menu.add(new Widget(GameStrings.gemStones, 20, 2, this));
        menu.add(new Widget(GameStrings.both, 20, 3, this));
        menu.add(new Widget(GameStrings.off, 20, 4, this));
        GameScreen3.openDialog(
            GameStrings.autoStoreAsk, menu, false);
        break;
      case 20:
        // Value 4 switches the mode off. Values 1 to 3 store the mode: 1 and 3 spawn prizes, 2 and
        // 3 spawn monsters, so 3 does both.
        if (value == 4) {
          Player2.allyMode = 0;
          ClanScreen.refresh();
          GameScreen3.clearDialogs();
        } else {
          Player2.allyMode = (byte) value;
          ClanScreen.refresh();
          if (Player2.allyMode == 1 || Player2.allyMode == 3) {
            Player2.spawnAllyPrizes();
          }
          if (Player2.allyMode == 2 || Player2.allyMode == 3) {
            Player2.spawnAllyMonsters();
          }
          GameScreen3.clearDialogs();
        }
        break;
      case 21:
        if (this.selectedItem == null) {
          break;
        }
        // One charge is sent directly. Otherwise the player picks "all" (action 22) or a typed
        // quantity (action 12).
        if (this.selectedItem.charges == 1) {
          MessageSender.getInstance().sendByteShortByteInt((byte) 1,
              this.selectedItem.itemId,
              this.selectedItem.type,
              1);
        } else {
          menu = new ObjectList();
          menu.add(new Widget(GameStrings.all, 22, 0, this));
          menu.add(new Widget(GameStrings.quantity, 12, 0, this));
          GameScreen3.openDialogWithButton(
              new StringBuffer()
                  .append(GameStrings.putInPrompt)
                  .append(this.selectedItem.displayName)
                  .toString(), menu, this.selectedItem.baseName);
        }
        break;
      case 22:
        if (this.selectedItem == null) {
          break;
        }
        // Only value 0 sends, using the full charge count; any other value just closes the
        // dialogs.
        if (value == 0) {
          MessageSender.getInstance().sendByteShortByteShort((byte) 1,
              this.selectedItem.itemId,
              this.selectedItem.type,
              this.selectedItem.charges);
        }
        GameScreen3.clearDialogs();
        break;
      case 23:
        // Reuses the widgets from the full button set, which buildButtons creates only for tabs
        // other than 4 to 7.
        menu = new ObjectList();
        menu.add(this.upgradeLevelButton);
        menu.add(this.upgradeCostButton);
        menu.add(this.upgradeButton);
        GameScreen3.touchPadAlt.openMenu(
            menu, 2, GameStrings.menu);
        break;
      case 24:
        menu = new ObjectList();
        menu.add(this.quantityButton);
        GameScreen3.touchPadAlt.openMenu(
            menu, 2, GameStrings.menu);
        break;
      case 25:
        menu = new ObjectList();
        menu.add(this.maxQuantityButton);
        GameScreen3.touchPadAlt.openMenu(
            menu, 2, GameStrings.menu);
        break;
      // Has no null check on selectedItem, so it expects a selection to already exist.
      case 26:
        // Equipment is handled like action 8 with the same value.
        if (this.selectedItem.type == 3) {
          this.onDrag(8, value);
          break;
        }
        // The quantity dialog confirms into action 8, which parses the text and builds the sell or
        // discard prompt.
        if (value == 0) {
          this.inputDialog =
              GameScreen3.createChoiceDialog(
                  GameStrings.quantityPrompt,
                  new Widget(GameStrings.sell, 8, 0, this),
                  this.selectedItem.displayName);
        } else {
          this.inputDialog =
              GameScreen3.createChoiceDialog(
                  GameStrings.quantityPrompt,
                  new Widget(GameStrings.discard, 8, 1, this),
                  this.selectedItem.displayName);
        }
        GameScreen3.activePopup = this.inputDialog;
        break;
      case 27:
        if (this.selectedItem == null) {
          break;
        }
        // Equipment is rented at quantity 1 without a prompt. Other items go through the quantity
        // dialog into action 30 with value 1.
        if (this.selectedItem.type == 3) {
          MessageSender.getInstance().sendByteByteShortByteShortB((byte) 10,
              this.selectedId,
              this.selectedItem.itemId,
              this.selectedItem.type,
              (short) 1);
          break;
        } else {
          this.inputDialog =
              GameScreen3.createChoiceDialog(
                  GameStrings.quantityPrompt,
                  new Widget(GameStrings.sell, 30, 1, this),
                  this.selectedItem.displayName);
        }
        GameScreen3.activePopup = this.inputDialog;
        break;
      case 28:
        if (value == 0) {
          Player2.spawnAllyPrizes();
        }
        if (value == 1) {
          Player2.spawnAllyMonsters();
        }
        break;
      case 29:
        this.inputDialog =
            GameScreen3.createChoiceDialog(
                GameStrings.sellBeriPrompt,
                new Widget(GameStrings.sell, 30, 0, this),
                GameStrings.beri);
        GameScreen3.activePopup = this.inputDialog;
        break;
      case 30:
        int amount;
        try {
          // Negative or unparsable input becomes 1. The amount is later cut to a short, so values
          // above 32767 wrap.
          amount =
              Integer.parseInt(this.inputDialog.inputField.getText());
          if (amount < 0) {
            amount = 1;
          }
        } catch (Exception e) {
          amount = 1;
        }
        // Value 0 sells beri and sends item id 0 with type 4 in place of a real item. Value 1
        // sends the selected item.
        if (value == 0) {
          MessageSender.getInstance().sendByteByteShortByteShortB((byte) 10,
              this.selectedId,
              (short) 0,
              (byte) 4,
              (short) amount);
        } else {
          if (this.selectedItem == null) {
            break;
          }
          MessageSender.getInstance().sendByteByteShortByteShortB((byte) 10,
              this.selectedId,
              this.selectedItem.itemId,
              this.selectedItem.type,
              (short) amount);
        }
        break;
      case 31:
        // The comparison notice shows only once: the setting is stored and set to 1 even when
        // writing the record fails.
        if (GameScreen3.ssItemSetting == 0) {
          GameScreen3.showMessage(GameStrings.compareFeature);
          try {
            MathUtil.writeRecord("SUB_SSITEM", new byte[] {1});
          } catch (Exception e) {
            e.printStackTrace();
          }
          GameScreen3.ssItemSetting = 1;
        }
        if (this.selectedItem == null) {
          break;
        }
        Item hoverItem = null;
        // The equipped item is looked up by the selected item's lookupKey written as a decimal
        // string.
        hoverItem = (Item) GameWorld.localPlayer.stats.get(new StringBuffer().append(this.selectedItem.lookupKey).toString());
        // Value 0 compares against the equipped item's upgrade level and labels the badge with the
        // selected item's level. Value 1 resets the price to 0 and labels it with the equipped
        // level. subKind records which of the two views is showing.
        if (value == 0) {
          ShopPanel.selectedPrice = hoverItem.upgradeLevel;
          this.sideItems = Item.compareStats(this.selectedItem, ShopPanel.selectedPrice);
          this.hoverButton.text = new StringBuffer().append("  +").append(this.selectedItem.upgradeLevel).toString();
          this.hoverButton.subKind = 1;
        } else if (value == 1) {
          ShopPanel.selectedPrice = 0;
          this.sideItems = Item.compareStats(this.selectedItem);
          this.hoverButton.text = new StringBuffer().append("  +").append(hoverItem.upgradeLevel).toString();
          this.hoverButton.subKind = 0;
        }
        break;
      case 32:
        // Actions 32 to 35 read the item at selectedIndex directly rather than selectedItem. The
        // leading byte is 1 for on and 0 for off.
        Item mounted = (Item) this.items.get(this.selectedIndex);
        MessageSender.getInstance().sendByteByteShort((byte) 2, (byte) 1, mounted.modelId);
        break;
      case 33:
        Item unmounted = (Item) this.items.get(this.selectedIndex);
        MessageSender.getInstance().sendByteByteShort((byte) 2, (byte) 0, unmounted.modelId);
        break;
      case 34:
        Item pet = (Item) this.items.get(this.selectedIndex);
        MessageSender.getInstance().sendPetAction((byte) 1, pet.itemId);
        break;
      case 35:
        Item petOff = (Item) this.items.get(this.selectedIndex);
        MessageSender.getInstance().sendPetAction((byte) 0, petOff.itemId);
    }
  }

  /**
   * Sends every collected item with action byte 0 and quantity 1, then closes the dialogs;
   * confirmButton leads here.
   */
  private static void useAll() {
    for (int i = 0; i < ShopPanel.selectedItems.size(); i++) {
      Item item = (Item) ShopPanel.selectedItems.get(i);
      MessageSender.getInstance().sendByteShortByteShort((byte) 0,
          item.itemId, item.type, (short) 1);
    }
    GameScreen3.clearDialogs();
  }

  /**
   * Clears the list first, so repeated calls never duplicate entries. Only equipment with subType
   * 0 and lookupKey 0 to 5 is collected. When none qualify, a message is shown instead of the
   * prompt.
   */
  private static void selectSellable(ObjectList itemList) {
    ShopPanel.selectedItems.clear();
    for (int i = 0; i < itemList.size(); i++) {
      Item item = (Item) itemList.get(i);
      if (item.type == 3 && item.subType == 0 && item.lookupKey >= 0
          && item.lookupKey <= 5) {
        ShopPanel.selectedItems.add(item);
      }
    }
    if (ShopPanel.selectedItems.size() > 0) {
      GameScreen3.createChoiceDialogNoFlag(
          new StringBuffer()
              .append(GameStrings.sellItemPrompt)
              .append(ShopPanel.selectedItems.size())
              .append(" ")
              .append(GameStrings.item)
              .append(" ")
              .append(GameStrings.white)
              .append("?")
              .toString(), ShopPanel.confirmButton, true);
    } else {
      GameScreen3.showMessage(GameStrings.noWhiteItems);
    }
  }

  private static void selectDisposable(ObjectList itemList) {
    ShopPanel.selectedItems.clear();
    for (int i = 0; i < itemList.size(); i++) {
      Item item = (Item) itemList.get(i);
      // Same selection as selectSellable but also accepts subType 1.
      if (item.type == 3
          && (item.subType == 0 || item.subType == 1)
          && item.lookupKey >= 0
          && item.lookupKey <= 5) {
        ShopPanel.selectedItems.add(item);
      }
    }
    if (ShopPanel.selectedItems.size() > 0) {
      GameScreen3.createChoiceDialogNoFlag(
          new StringBuffer()
              .append(GameStrings.sellItemPrompt)
              .append(ShopPanel.selectedItems.size())
              .append(" ")
              .append(GameStrings.item)
              .append(" ")
              .append(GameStrings.whiteGreen)
              .append("?")
              .toString(), ShopPanel.confirmButton, true);
    } else {
      GameScreen3.showMessage(GameStrings.noWhiteGreenItems);
    }
  }

  /**
   * Returns null when the slot at selectedIndex holds no item. In that case selectedItem keeps its
   * previous value.
   */
  public final ObjectList loadItems() {
    ObjectList menuWidgets = null;
    Item item = (Item) this.items.get(this.selectedIndex);
    if (item != null) {
      this.selectedItem = item;
      menuWidgets = this.selectedItem.getOptions(this.tabType);
      // Tab 0 also refreshes the side stat comparison for the newly selected item.
      if (this.tabType == 0) {
        this.sideItems = Item.compareStats(this.selectedItem);
      }
      if (this.tabType == 5) {
        // Tab 5 always appends the beri sell button, so a list is created when the item offers no
        // options.
        if (menuWidgets == null) {
          menuWidgets = new ObjectList();
        }
        menuWidgets.add(this.useButton);
      }
    }
    return menuWidgets;
  }

  /**
   * Shows an upgrade badge only for equipment owned by the local player (quality equal to
   * ownerToken, or 0 or less) whose upgrade level differs from the item equipped in the same slot.
   * In every other case any existing badge is moved off screen with empty text.
   */
  public final void onMenuShown() {
    ShopPanel.selectedPrice = 0;
    if (this.selectedItem != null
        && this.selectedItem.type == 3
        && (this.selectedItem.quality == GameWorld.localPlayer.ownerToken || this.selectedItem.quality <= 0)) {
      Item equipped =
          (Item) GameWorld.localPlayer.stats.get(new StringBuffer().append(this.selectedItem.lookupKey).toString());
      if (this.selectedItem != null
          && equipped != null
          && this.selectedItem.upgradeLevel != equipped.upgradeLevel) {
        this.hoverButton = new Widget(GameStrings.plus, 31, 0, this);
        // The badge sits 10 pixels inside the popup's top-right corner, with ty taking away the
        // item's scroll overflow from its height.
        int ty = this.selectedItem.height - this.selectedItem.scrollOverflow;
        this.hoverButton.configure(
            this.popupX + this.selectedItem.maxWidth - 10, this.popupY + ty - 10,
            PanelPainter.badgeStyle,
            new StringBuffer().append("  +").append(equipped.upgradeLevel).toString());
      } else {
        if (this.hoverButton != null) {
          this.hoverButton.configure(-50, -50, PanelPainter.badgeStyle, "");
        }
      }
    } else {
      if (this.hoverButton != null) {
        this.hoverButton.configure(-50, -50, PanelPainter.badgeStyle, "");
      }
    }
  }

  public final void onTick(int tick) {
    this.tickCount = tick;
    // The first factor is the row count: 7 items in 3 columns gives (6 / 3 + 1) = 3 rows. With 0
    // items, -1 / 3 truncates to 0, so it still counts one row.
    int sbWidth = ((this.tickCount - 1) / ItemGridPanel.columns + 1) * CardPanel.panelLeftMargin - this.innerHeight + this.padding;
    this.scrollbar = new ScrollBar(this.buttonX, this.buttonY, this.innerWidth, this.innerHeight, sbWidth, true);
    this.scrollHint.setBounds(
        this.buttonX + this.innerWidth + this.padding, this.buttonY + this.padding / 2,
        this.innerHeight - (this.padding << 1));
  }

  public final void selectItem(short modelId) {
    // Debug text is built but never used.
    StringBuffer debugText = new StringBuffer();
    debugText.append("Use ");
    debugText.append(modelId);
    debugText.append(" size Shop ");
    debugText.append(this.items.size());
    // Marks the matching item with subType 1 and clears the mark on all others. The last match
    // sets selectedIndex; with no match, selectedIndex keeps its old value.
    for (int i = 0; i < this.items.size(); i++) {
      Item item = (Item) this.items.get(i);
      if (this.tabType == 7) {
        if (item.itemId == modelId) {
          this.selectedIndex = i;
          item.subType = 1;
        } else {
          item.subType = 0;
        }
      } else if (item.modelId == modelId) {
        this.selectedIndex = i;
        item.subType = 1;
      } else {
        item.subType = 0;
      }
    }
    this.idle = false;
    // Rebuilds the option list for the new selection through loadItems.
    this.setItems(this.loadItems());
  }

  public static void clears() {
    sellAllButton = null;
    disposeAllButton = null;
    confirmButton = null;
    priceMultiplier = 0;
    priceCap = 0;
    unitPrice = 0;
    selectedQuantity = 0;
    // After this, selectSellable, selectDisposable and useAll need resetState before they can run.
    selectedItems = null;
    selectedPrice = 0;
  }
}
