/*
 * A grid panel of Card entries whose buttons and actions depend on a tab type. initButtons builds
 * MenuEntry buttons, each holding an action code. onRelease dispatches on that code to send server
 * messages, open menus or prompts, or chain to the next step: for example 26 asks for an amount, 8
 * confirms it and 9 sends it. The shared statics carry state between steps: quantity goes from
 * step 8 to step 9, and selectedItems goes from the bulk-select actions 14 and 15 to the bulk sell
 * in 16. getItems and selectItem keep selectedItem in line with selectedIndex.
 */
package game12;

public final class ShopMenu2 extends GridPanel {

 /**
  * Chooses the button set in initButtons and the action list in getItems. In selectItem it also
  * decides whether cards are matched by index (tab 7) or by ownerId.
  */
 private byte tabType;
 public MenuEntry firstButton;
 public MenuEntry secondButton;
 public MenuEntry thirdButton;
 public MenuEntry sellButton;
 public MenuEntry upgradeButton;
 public MenuEntry buyButton;
 public MenuEntry repairButton;
 public MenuEntry closeButton;
 private MenuEntry cancelButton;
 private MenuEntry confirmButton;
 public MenuEntry backButton;
 public MenuEntry nextButton;
 public MenuEntry prevButton;
 public MenuEntry useButton;
 private MenuEntry dropButton;
 private MenuEntry equipButton;
 public MenuEntry discardButton;
 public static MenuEntry lootButton;
 public static MenuEntry lootAllButton;
 private static MenuEntry confirmSellButton;
 /**
  * priceStep, maxPrice and unitPrice are only read here, in the sell price shown by action 8;
  * clears sets them to zero.
  */
 public static short priceStep;
 public static short maxPrice;
 public static short unitPrice;
 /**
  * Set by action 8 and read by action 9, so the confirmed message sends the amount that was
  * prompted.
  */
 private static short quantity;
 /**
  * Filled by showSellableItems or showUpgradeableItems and sent by sellAllSelected; clears sets it
  * to null, so resetStatics must run before those are used again.
  */
 private static ObjectList selectedItems;
 public static int selectedPrice;
 
 static {
  Static.regClass(83);
  cinitclone();
 }
 
 public static void resetStatics() {
  quantity = (short)1;
  selectedItems = new ObjectList((byte)0);
  selectedPrice = 0;
 }
 
 public static void cinitclone() {
  Loader.addValue(34);
  resetStatics();
 }
 
 public ShopMenu2
 (String title, ObjectList items, byte tabType, int size) {
  super(title, items, Player2.maxItems, size);
  this.tabType = tabType;
  this.emptyText = 0;
 }
 
 /**
  * Only stores the value; initButtons has to run again for the buttons to match the new tab.
  */
 public final void setTabType(byte tabType) {
  this.tabType = tabType;
 }
 
 /**
  * The second argument of each MenuEntry is the action code that onRelease receives, and the
  * optional third is its param. The default branch also overwrites the shared static loot and
  * sell-confirm buttons, so they point at the panel that built them last.
  */
 public final void initButtons() {
  // Debug text, never printed.
  StringBuffer log = new StringBuffer();
  log.append("init tab type ").append(this.tabType);
  if (this.tabType == 7) {
   this.firstButton
    = new MenuEntry(GameStrings.useLabel, 34, this);
   this.discardButton
    = new MenuEntry(GameStrings.unequipLabel, 35, this);
   this.primaryButton
    = new MenuEntry(GameStrings.selectLabel, 10, this);
  } else if (this.tabType == 6) {
   this.firstButton
    = new MenuEntry(GameStrings.useLabel, 32, this);
   this.discardButton
    = new MenuEntry(GameStrings.unequipLabel, 33, this);
   this.primaryButton
    = new MenuEntry(GameStrings.selectLabel, 10, this);
  } else if (this.tabType == 4) {
   this.firstButton = new MenuEntry(GameStrings.useLabel, 0, this);
   this.primaryButton
    = new MenuEntry(GameStrings.selectLabel, 10, this);
  } else if (this.tabType == 5) {
   this.useButton
    = new MenuEntry(GameStrings.sellLabel, 27, this);
   this.primaryButton
    = new MenuEntry(GameStrings.selectLabel, 10, this);
   this.equipButton
    = new MenuEntry(GameStrings.sellBeryLabel, 29, this);
  } else {
   this.firstButton = new MenuEntry(GameStrings.useLabel, 0, this);
   this.secondButton
    = new MenuEntry(GameStrings.shortcutsLabel, 1, this);
   this.thirdButton = new MenuEntry(GameStrings.useLabel, 7, this);
   this.upgradeButton
    = new MenuEntry(GameStrings.sellLabel, 26, 0, this);
   this.sellButton
    = new MenuEntry(GameStrings.discardLabel, 26, 1, this);
   this.closeButton
    = new MenuEntry(GameStrings.emptyText, 17, this);
   this.buyButton = new MenuEntry(GameStrings.cutIntoLabel, 11, 0, this);
   this.repairButton
    = new MenuEntry(GameStrings.cutIntoLabel, 21, 0, this);
   this.primaryButton
    = new MenuEntry(GameStrings.selectLabel, 10, this);
   new MenuEntry(GameStrings.upgradeLabel, 18, this);
   this.cancelButton = new MenuEntry(GameStrings.autoCutLabel, 19, this);
   this.confirmButton
    = new MenuEntry(GameStrings.cutAllMaterialLabel, 28, 0, this);
   this.dropButton
    = new MenuEntry(GameStrings.cutAllGemLabel, 28, 1, this);
   this.backButton = new MenuEntry(GameStrings.functionsLabel, 23, this);
   this.nextButton = new MenuEntry(GameStrings.selectLabel, 24, this);
   this.prevButton = new MenuEntry(GameStrings.selectLabel, 25, this);
   lootButton = new MenuEntry(GameStrings.whiteLabel, 14, this);
   lootAllButton = new MenuEntry(GameStrings.whiteGreenLabel, 15, this);
   confirmSellButton
    = new MenuEntry(GameStrings.sellLabel, 16, this);
   this.secondaryButton
    = new MenuEntry(GameStrings.addPrefix, 31, this);
  }
 }
 
 /**
  * action selects the case and param chooses a variant within it, such as 0 for sell and 1 for
  * discard.
  */
 public final void onRelease(int action, int param) {
  ObjectList menu = null;
  MessageSender sender = null;
  switch (action) {
   // Cases 32 and 33 send the card's ownerId with flag 1 or 0. Cases 34 and 35 send the card's
   // index through sendPet with the same flags.
   case 32:
    Card card = (Card) this.items.get(this.selectedIndex);
    MessageSender.getInstance().sendByteByteShort
     ((byte)2, (byte)1, card.ownerId);
    break;
   case 33:
    card = (Card) this.items.get(this.selectedIndex);
    MessageSender.getInstance().sendByteByteShort
     ((byte)2, (byte)0, card.ownerId);
    break;
   case 34:
    card = (Card) this.items.get(this.selectedIndex);
    MessageSender.getInstance().sendPet((byte)1, card.index);
    break;
   case 35:
    card = (Card) this.items.get(this.selectedIndex);
    MessageSender.getInstance().sendPet((byte)0, card.index);
    break;
   case 18:
    if (this.selectedItem == null) {
     break;
    }
    MessageSender.getInstance().sendByteShortByteAlt
     ((byte)1, this.selectedItem.index, (byte)0);
    break;
   // Opens a choice whose four entries all lead to action 20, with params 1 to 4.
   case 19:
    menu = new ObjectList();
    menu.add(new MenuEntry(GameStrings.materialLabel, 20, 1, this));
    menu.add(new MenuEntry(GameStrings.gemLabel, 20, 2, this));
    menu.add(new MenuEntry(GameStrings.bothLabel, 20, 3, this));
    menu.add(new MenuEntry(GameStrings.offPrefix, 20, 4, this));
    MainCanvas.showMenu(GameStrings.autoPutMsg, menu, false);
    break;
   case 28:
    if (param == 0) {
     Player2.syncNearbyA();
    }
    if (param == 1) {
     Player2.syncSpawnsA();
    }
    break;
   // Param 4 stores 0 and closes the dialog. Params 1 to 3 are stored and then trigger syncing: 1
   // syncs nearby, 2 syncs spawns, 3 does both. Account.refresh runs before the sync in every
   // case.
   case 20:
    if (param == 4) {
     Player2.byteA4 = (byte)0;
     Account.refresh();
     MainCanvas.closeDialog();
    } else {
     Player2.byteA4 = (byte)param;
     Account.refresh();
     if (Player2.byteA4 == 1 || Player2.byteA4 == 3) {
      Player2.syncNearbyA();
     }
     if (Player2.byteA4 == 2 || Player2.byteA4 == 3) {
      Player2.syncSpawnsA();
     }
     MainCanvas.closeDialog();
    }
    break;
   // On first use it shows a message once and saves a one-byte marker file. The in-memory flag is
   // set even if saving fails.
   case 31:
    if (MainCanvas.ssItemFlag == 0) {
     MainCanvas.showMessage(GameStrings.compareFeatureMsg);
     try {
      MathUtil.saveFile("SUB_SSITEM", new byte[] {(byte)1});
     } catch (Exception e) {
      e.printStackTrace();
     }
     MainCanvas.ssItemFlag = (byte)1;
    }
    if (this.selectedItem != null) {
     Card baseCard =
      (Card) GameScene2.player.clipWidth.get(
       (new StringBuffer()).append(this.selectedItem.baseId).toString()
      );
     // Acts as a toggle: param 0 shows the stat difference at the base card's buffLevel and flips
     // the button to param 1, labelled with the item's own level. Param 1 clears selectedPrice and
     // goes back.
     if (param == 0) {
      selectedPrice = baseCard.buffLevel;
      this.secondaryItems = Card.getStatDiffAt(
       this.selectedItem, selectedPrice
      );
      this.secondaryButton.label =
       "  +" + this.selectedItem.buffLevel;
      this.secondaryButton.actionParam = (byte)1;
     } else if (param == 1) {
      selectedPrice = 0;
      this.secondaryItems
       = Card.getStatDiff(this.selectedItem);
      this.secondaryButton.label = "  +" + baseCard.buffLevel;
      this.secondaryButton.actionParam = (byte)0;
     }
    }
    break;
   // The prompt's confirm entry fires action 30 with param 0.
   case 29:
    amountInput = MainCanvas.showAmountInput(
     GameStrings.sellBeriAmountPrompt,
     new MenuEntry(GameStrings.sellLabel, 30, 0, this),
     GameStrings.beriCurrency
    );
    MainCanvas.subDialog = amountInput;
    break;
   // Kind 3 items are sent at once with quantity 1. Other kinds prompt for an amount that comes
   // back as action 30 with param 1.
   case 27:
    if (this.selectedItem == null) {
     break;
    }
    if (this.selectedItem.kind == (byte)3) {
     MessageSender.getInstance().sendComplexFiveB(
      (byte)10, this.targetId, this.selectedItem.index,
      this.selectedItem.kind, (short)1
     );
     break;
    }
    amountInput = MainCanvas.showAmountInput(
     GameStrings.enterAmountMsg,
     new MenuEntry(GameStrings.sellLabel, 30, 1, this),
     this.selectedItem.text
    );
    MainCanvas.subDialog = amountInput;
    break;
   // Text that cannot be parsed, and negative numbers, become 1, so "abc" or "-5" send 1, while
   // "0" is sent as 0.
   case 30:
    int amount = 1;
    try {
     if ((amount = Integer.parseInt(amountInput.input.getText())) < 0) {
      amount = 1;
     }
    } catch (Exception ignored) {
     amount = 1;
    }
    // Param 0 came from action 29 and sends the amount with index 0 and kind 4 instead of the
    // selected item.
    if (param == 0) {
     MessageSender.getInstance().sendComplexFiveB(
      (byte)10, this.targetId, (short)0, (byte)4, (short)amount
     );
     break;
    }
    if (this.selectedItem == null) {
     break;
    }
    MessageSender.getInstance().sendComplexFiveB(
     (byte)10, this.targetId, this.selectedItem.index,
     this.selectedItem.kind, (short)amount
    );
    break;
   case 26:
    // Kind 3 skips the amount prompt and goes straight to the confirm step.
    if (this.selectedItem.kind == (byte)3) {
     this.onRelease(8, param);
     break;
    }
    // The amount prompt returns as action 8 and keeps the sell (0) or discard (1) param.
    if (param == 0) {
     amountInput = MainCanvas.showAmountInput(
      GameStrings.enterAmountMsg,
      new MenuEntry(GameStrings.sellLabel, 8, 0, this),
      this.selectedItem.text
     );
    } else {
     amountInput = MainCanvas.showAmountInput(
      GameStrings.enterAmountMsg,
      new MenuEntry(GameStrings.discardLabel, 8, 1, this),
      this.selectedItem.text
     );
    }
    MainCanvas.subDialog = amountInput;
    break;
   case 8:
    if (this.selectedItem == null) {
     break;
    }
    // Kind 3 always uses quantity 1. If no amount prompt exists, quantity also stays 1.
    quantity = (short)1;
    if (this.selectedItem.kind != (byte)3) {
     if (amountInput != null) {
      try {
       if ((quantity = (short)Integer.parseInt(amountInput.input.getText())) < 0) {
        quantity = (short)1;
       }
      } catch (Exception ignored) {
       quantity = (short)1;
      }
      // Capped at the stack size, so typing 50 for a stack of 12 gives 12.
      if (quantity > this.selectedItem.quantity) {
       quantity = this.selectedItem.quantity;
      }
     }
    }
    if (param == 0) {
     String priceText;
     if (this.selectedItem.kind == (byte)3) {
      // Worked example: variant 1, price 25 and priceStep 10 give 30 + (2 + 2 + 1) * 10 = 80,
      // since 25 / 10 is 2 in integer division. The result is then capped at maxPrice.
      amount = 30
              + ((this.selectedItem.variant << 1) + this.selectedItem.price / 10 + 1)
              * priceStep;
      if (amount > maxPrice) {
       amount = maxPrice;
      }
      priceText = "" + amount;
     } else {
      // Other kinds show quantity times unitPrice, so 3 at 15 shows 45.
      priceText = "" + quantity * unitPrice;
     }
     MainCanvas.showConfirm(
      TextUtil.format(
       GameStrings.sellPromptFormat,
       new String[] {
        (new StringBuffer()).append(quantity).toString(),
        this.selectedItem.name, (new StringBuffer())
                                 .append(priceText)
                                 .toString(),
        GameStrings.beriCurrency
       }
      ), new MenuEntry(GameStrings.sellLabel, 9, 0, this), true
     );
     break;
    }
    MainCanvas.showConfirm(
     TextUtil.format(
      GameStrings.discardPromptFormat,
      new String[] {
       (new StringBuffer())
        .append(quantity)
        .toString(),
       this.selectedItem.name
      }
     ), new MenuEntry(GameStrings.discardLabel, 9, 1, this), true
    );
    break;
   // param becomes the first byte of the message (0 sell, 1 discard), and the static quantity from
   // action 8 is the amount.
   case 9:
    if (this.selectedItem == null) {
     break;
    }
    MessageSender.getInstance().sendFourFields(
     (byte)param, this.selectedItem.index, this.selectedItem.kind,
     quantity
    );
    MainCanvas.closeDialog();
    break;
   case 1:
    menu = new ObjectList();
    // Only slots 3 and 4 are offered. Their labels follow the input mode: touch shows 4 and 5,
    // keyboard mode uses keyboardKeys, and otherwise (slot << 1) + 1 shows 7 and 9.
    for (int slot = 3; slot < 5; ++slot) {
     MenuEntry entry;
     if (MainCanvas.touchEnabled) {
      entry = new MenuEntry(
       (new StringBuffer())
        .append(GameStrings.keyPrefix)
        .append(" ")
        .append(slot + 1)
        .toString(), 2, slot, this
      );
     } else if (TextField2.keyboardMode) {
      entry = new MenuEntry(
       (new StringBuffer())
        .append(GameStrings.keyPrefix)
        .append(" ")
        .append(GameStrings.keyboardKeys[slot])
        .toString(), 2, slot, this
      );
     } else {
      entry = new MenuEntry(
       (new StringBuffer())
        .append(GameStrings.keyPrefix)
        .append(" ")
        .append((slot << 1) + 1)
        .toString(), 2, slot, this
      );
     }
     menu.add(entry);
    }
    MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.shortcutsLabel);
    break;
   case 2:
    // Only kind 4 items can be bound to a slot; binding starts the battle hint countdown at 100.
    if (this.selectedItem == null || this.selectedItem.kind != 4) {
     break;
    }
    Player2.setSlot(param, null, this.selectedItem);
    BattleScreen.hintCountdown = 100;
    break;
   case 0:
    if (this.selectedItem != null && (this.selectedItem.kind == 4 || this.selectedItem.kind == 8)) {
     this.selectedItem.update();
    }
    break;
   case 10:
    // getItems also resets selectedItem from selectedIndex before the menu opens.
    if ((menu = this.getItems()) != null) {
     MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.menuLabel);
    }
    break;
   case 7:
    if (this.selectedItem == null) {
     break;
    }
    MessageSender.getInstance().sendShortByteAck(
     this.selectedItem.index, this.selectedItem.kind
    );
    break;
   case 21:
    if (this.selectedItem == null) {
     break;
    }
    // A stack of one is sent at once. Larger stacks offer All (action 22) or Quantity (action 12).
    if (this.selectedItem.quantity == (short)1) {
     MessageSender.getInstance().sendChestItem(
      (byte)1, this.selectedItem.index, this.selectedItem.kind, 1
     );
     break;
    }
    menu = new ObjectList();
    menu.add(new MenuEntry(GameStrings.allLabel, 22, 0, this));
    menu.add(new MenuEntry(GameStrings.quantityLabel, 12, 0, this));
    MainCanvas.showMenu(
     (new StringBuffer())
      .append(GameStrings.cutAmountPrompt)
      .append(this.selectedItem.text)
      .toString(), menu, this.selectedItem.name
    );
    break;
   case 22:
    if (this.selectedItem == null) {
     break;
    }
    if (param == 0) {
     // Sends the whole stack with first byte 1; any other param only closes the dialog.
     MessageSender.getInstance().sendFourFields(
      (byte)1, this.selectedItem.index, this.selectedItem.kind,
      this.selectedItem.quantity
     );
    }
    MainCanvas.closeDialog();
    break;
   case 11:
    if (this.selectedItem == null) {
     break;
    }
    sender = MessageSender.getInstance();
    card = this.selectedItem;
    sender.sendChestItem(
     (byte)1, card.index, card.kind, 1
    );
    break;
   case 12:
    // The dialog closes first, so the amount prompt below replaces it.
    MainCanvas.closeDialog();
    if (this.selectedItem == null) {
     break;
    }
    if (this.selectedItem.quantity == (short)1) {
     MessageSender.getInstance().sendChestItem(
      (byte)1, this.selectedItem.index, this.selectedItem.kind, 1
     );
    } else {
     amountInput = MainCanvas.showAmountInput(
      GameStrings.enterAmountMsg,
      new MenuEntry(GameStrings.cutIntoLabel, 13, 0, this),
      this.selectedItem.text
     );
     MainCanvas.subDialog = amountInput;
    }
    break;
   case 13:
    if (this.selectedItem == null) {
     break;
    }
    amount = 1;
    try {
     if ((amount = Integer.parseInt(amountInput.input.getText())) < 0) {
      amount = 1;
     }
    } catch (Exception ignored) {
     amount = 1;
    }
    // The amount is capped at the matching card in Player2.itemsA. If none is found, nothing is
    // sent and the dialog stays open.
    Card stored = Card.findCard(
     this.selectedItem.kind, this.selectedItem.index, Player2.itemsA
    );
    if (stored == null) {
     break;
    }
    if (amount > stored.quantity) {
     amount = stored.quantity;
    }
    MainCanvas.closeDialog();
    MessageSender.getInstance().sendChestItem(
     (byte)1, this.selectedItem.index, this.selectedItem.kind,
     amount
    );
    break;
   case 14:
    showSellableItems(this.items);
    break;
   case 15:
    showUpgradeableItems(this.items);
    break;
   case 16:
    sellAllSelected();
    break;
   // The two static loot buttons lead to actions 14 and 15, which fill selectedItems.
   case 17:
    menu = new ObjectList();
    menu.add(lootButton);
    menu.add(lootAllButton);
    MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.emptyText);
    break;
   // Cases 23, 24 and 25 open submenus that reuse buttons built in initButtons.
   case 23:
    menu = new ObjectList();
    menu.add(this.confirmButton);
    menu.add(this.dropButton);
    menu.add(this.cancelButton);
    MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.menuLabel);
    break;
   case 24:
    menu = new ObjectList();
    menu.add(this.sellButton);
    MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.menuLabel);
    break;
   case 25:
    menu = new ObjectList();
    menu.add(this.upgradeButton);
    MainCanvas.menuPanelAlt.openMenu(menu, 2, GameStrings.menuLabel);
    break;
  }
 }
 
 /**
  * Sends one message per card with first byte 0 and quantity 1, like a single sell confirmation.
  * An empty list only closes the dialog.
  */
 private static void sellAllSelected() {
  for (int i = 0; i < selectedItems.size(); ++i) {
   Card card = (Card) selectedItems.get(i);
   MessageSender.getInstance().sendFourFields(
    (byte)0, card.index, card.kind, (short)1
   );
  }
  MainCanvas.closeDialog();
 }
 
 /**
  * Collects kind 3 cards with variant 0 and baseId 0 to 5; the confirm button leads to action 16.
  * A card marked by selectItem has variant 1 and is left out.
  */
 private static void showSellableItems(ObjectList cards) {
  selectedItems.clear();
  for (int i = 0; i < cards.size(); ++i) {
   Card card = (Card) cards.get(i);
   if (card.kind == (byte)3 && card.variant == 0 && card.baseId >= 0 && card.baseId <= 5) {
    selectedItems.add(card);
   }
  }
  String prompt;
  if (selectedItems.size() > 0) {
   prompt =
    GameStrings.sellManyLabel
     + selectedItems.size()
     + " "
     + GameStrings.itemWord
     + " "
     + GameStrings.whiteLabel
     + "?";
   MainCanvas.showConfirm(prompt, confirmSellButton, true);
  } else {
   MainCanvas.showMessage(GameStrings.noWhiteItemMsg);
  }
 }
 
 /**
  * Same as showSellableItems but also takes variant 1.
  */
 private static void showUpgradeableItems(ObjectList cards) {
  selectedItems.clear();
  for (int i = 0; i < cards.size(); ++i) {
   Card card = (Card) cards.get(i);
   if (card.kind == (byte)3 && (card.variant == 0 || card.variant == 1) && card.baseId >= 0 && card.baseId <= 5) {
    selectedItems.add(card);
   }
  }
  String prompt;
  if (selectedItems.size() > 0) {
   prompt =
    GameStrings.sellManyLabel
     + selectedItems.size()
     + " "
     + GameStrings.itemWord
     + " "
     + GameStrings.whiteGreenLabel
     + "?";
   MainCanvas.showConfirm(prompt, confirmSellButton, true);
  } else {
   MainCanvas.showMessage(GameStrings.noWhiteGreenItemMsg);
  }
 }
 
 /**
  * Returns null when no card is at selectedIndex, and then leaves selectedItem as it was. Tab 0
  * recomputes the stat difference, and tab 5 appends equipButton, which opens the sell-amount
  * prompt of action 29.
  */
 public final ObjectList getItems() {
  ObjectList actions = null;
  Card card = (Card) this.items.get(this.selectedIndex);
  if (card != null) {
   this.selectedItem = card;
   actions = card.getRewards(this.tabType);
   if (this.tabType == (byte)0) {
    this.secondaryItems = Card.getStatDiff(this.selectedItem);
   }
   if (this.tabType == (byte)5) {
    if (actions == null) {
     actions = new ObjectList();
    }
    actions.add(this.equipButton);
   }
  }
  return actions;
 }
 
 /**
  * Clears selectedPrice on every call. The +level button is shown only for a kind 3 card whose
  * serverId equals the player's idleTicks or is 0 or less, and whose buffLevel differs from its
  * base card's. In every other case an existing button is moved to (-50, -50) with an empty label,
  * out of sight.
  */
 public final void paintExtra() {
  selectedPrice = 0;
  if (this.selectedItem != null && this.selectedItem.kind == 3 && (this.selectedItem.serverId == GameScene2.player.idleTicks || this.selectedItem.serverId <= 0)) {
   Card baseCard =
    (Card) GameScene2.player.clipWidth.get(
     (new StringBuffer()).append(this.selectedItem.baseId).toString()
    );
   if (this.selectedItem != null && baseCard != null) {
    if (this.selectedItem.buffLevel != baseCard.buffLevel) {
     this.secondaryButton = new MenuEntry(GameStrings.addPrefix, 31, 0, this);
     // The button sits 10 pixels left of and above the card's right edge and visible bottom, using
     // anchorX + lineWidth and anchorY + height - overflow.
     int offsetY = this.selectedItem.height - this.selectedItem.overflow;
     this.secondaryButton.configure(
      anchorX + this.selectedItem.lineWidth - 10, anchorY + offsetY - 10,
      InterfaceRenderer.spareTexture116,
      "  +" + baseCard.buffLevel
     );
    } else if (this.secondaryButton != null) {
     this.secondaryButton.configure(
      -50, -50, InterfaceRenderer.spareTexture116, ""
     );
    }
   } else if (this.secondaryButton != null) {
    this.secondaryButton.configure(
     -50, -50, InterfaceRenderer.spareTexture116, ""
    );
   }
  } else if (this.secondaryButton != null) {
   this.secondaryButton.configure(
    -50, -50, InterfaceRenderer.spareTexture116, ""
   );
  }
 }
 
 /**
  * pageIndex is used as the item count for the rows. Example: 7 items in 3 columns give (6 / 3 +
  * 1) = 3 rows; with margin 40, areaHeight 100 and scrollStep 10 the scroll range is 120 - 100 +
  * 10 = 30. A count of 0 still counts as one row, because -1 / 3 is 0 in Java.
  */
 public final void onPress(int pageIndex) {
  this.pageIndex = pageIndex;
  int contentHeight =
   ((this.pageIndex - 1) / GridPanel.columns + 1) * ItemSlotPanel.margin - this.areaHeight + this.scrollStep;
  this.scroller = new ScrollPhysics(
   this.areaX, this.areaY, this.areaWidth, this.areaHeight, contentHeight, true
  );
  // The hint bar sits just right of the area, inset by half a scrollStep at the top, and is two
  // scrollSteps shorter than the area.
  this.hint.setBounds(
   this.areaX + this.areaWidth + this.scrollStep,
   this.areaY + this.scrollStep / 2,
   this.areaHeight - (this.scrollStep << 1)
  );
 }
 
 public final void selectItem(short id) {
  // Debug text, never printed.
  StringBuffer log = new StringBuffer();
  log.append("Use ").append(id).append(" size Shop ").append(this.items.size());
  // Marks the matching card with variant 1 and all others with 0. If several match, the last one
  // wins; if none match, selectedIndex keeps its old value.
  for (int i = 0; i < this.items.size(); ++i) {
   Card card = (Card) this.items.get(i);
   if (this.tabType == 7) {
    if (card.index == id) {
     this.selectedIndex = i;
     card.variant = (byte)1;
    } else {
     card.variant = (byte)0;
    }
   } else if (card.ownerId == id) {
    this.selectedIndex = i;
    card.variant = (byte)1;
   } else {
    card.variant = (byte)0;
   }
  }
  this.pendingRefresh = false;
  this.setItemMenu(this.getItems());
 }
 
 /**
  * Unlike resetStatics this leaves selectedItems null and quantity 0, so resetStatics must run
  * before the bulk actions work again.
  */
 public static void clears() {
  lootButton = null;
  lootAllButton = null;
  confirmSellButton = null;
  priceStep = (short)0;
  maxPrice = (short)0;
  unitPrice = (short)0;
  quantity = (short)0;
  selectedItems = null;
  selectedPrice = 0;
 }
}
