/*
 * Inventory panel whose button actions are handled in one switch on an action code. Most actions
 * read the selected item and send a request through `PacketSender2` with an opcode, item id,
 * category and amount. Some actions chain into others: discard opens a confirmation carrying
 * action 3, and the take-out choice offers "all" (12) or "quantity" (5). The quantity dialog's
 * button then carries action 6. The selected item and its cost list come from `Hero.alliedItems`
 * at the current index.
 */
package game20;

public final class ItemActionPanel extends InventoryPanel {
 public static ActionButton equipButton, dropButton, examineButton, withdrawButton, depositButton, destroyButton;

 static {
   Static.regClass(81);
   registerAndInit();
 }

 public ItemActionPanel(String title, ObjectList list, int mode) {
	  // Uses `Hero.spawnLimit` as the slot count and passes `mode` as the horizontal base
	  // position. Each construction replaces the shared static `withdrawButton`, which is bound to
	  // action 8 on this instance.
	  super(title, list, Hero.spawnLimit, mode);
	  unitType = 7;
	  withdrawButton = new ActionButton(GameText.expandLabel,
	      8, this);
  }

  public final void onMouseUp(int action, int flag) {
	  switch (action) {
	  // Actions that need a selected item return early without effect when none is set.
	  case 13:
	    Hero.notifyTrackedSkillItems();
	    break;
	  case 2:
	    if (selectedItem == null) {
	      return;
	    }
	    MainCanvas.openPrompt(FileStore.formatMessage(
	        GameText.discardConfirmFormat, new String[] {
	            "" + selectedItem.count,
	            selectedItem.baseName
	        }),
	        new ActionButton(GameText.discardLabel, 3, 1, this),
	        true);
	    break;
	  case 3:
	    if (selectedItem == null) {
	      return;
	    }
	    PacketSender2.getInstance().sendByteShortByteInt(
	        (byte) 4,
	        selectedItem.itemId, selectedItem.category, 1);
	    break;
	  case 4:
	    if (selectedItem == null) {
	      return;
	    }
	    PacketSender2.getInstance().sendByteShortByteInt(
	        (byte) 2,
	        selectedItem.itemId, selectedItem.category, 1);
	    break;
	  case 5:
	    MainCanvas.clearPopups();
	    if (selectedItem == null) {
	      return;
	    }
	    // A single item is taken out directly, without asking for a quantity.
	    if (selectedItem.count == 1) {
	      // only 1 item
	      PacketSender2.getInstance().sendByteShortByteInt(
	          (byte) 2,
	          selectedItem.itemId, selectedItem.category, 1);
	      return;
	    } else {
	      quantityDialog = MainCanvas.openInputDialog(
	          GameText.enterQuantityMessage,
	          new ActionButton(GameText.takeOutLabel, 6, 0, this),
	          selectedItem.displayName);
	    }
	    // `quantityDialog` is kept because action 6 later reads its typed text.
	    MainCanvas.secondPopup = quantityDialog;
	    break;
	  case 12:
	    if (selectedItem == null) {
	      return;
	    }
	    // Only flag 0 sends the full count. Popups are closed for any flag.
	    if (flag == 0) {
        PacketSender2.getInstance().sendByteShortByteInt((byte) 2,
            selectedItem.itemId,
            selectedItem.category, selectedItem.count);
	    }
	    MainCanvas.clearPopups();
	    break;
	  case 6:
	    int amount;
	    if (selectedItem == null) {
	      return;
	    }
	    Item itemInStock;
	    // invalid or negative input falls back to 1
	    try {
	      // Zero is not rejected here and is sent as is. Larger amounts are cut to the stock
	      // count, so typing 50 with 12 in stock sends 12.
	      if ((amount = Integer.parseInt(
	          quantityDialog.input.getText())) < 0) {
	        amount = 1;
	      }
	    } catch (Exception e) {
	      amount = 1;
	    }
	    // If the item is no longer in `Hero.alliedItems`, nothing is sent and the dialog stays
	    // open.
	    if ((itemInStock = Item.findByCategoryAndId(
	        selectedItem.category,
	        selectedItem.itemId,
	        Hero.alliedItems)) != null) {
	      if (amount > itemInStock.count) {
	        amount = itemInStock.count;
	      }
	      MainCanvas.clearPopups();
        PacketSender2.getInstance().sendByteShortByteInt((byte) 2,
            selectedItem.itemId,
            selectedItem.category, amount);
	    }
	    break;
	  case 7:
	    Hero.notifyTrackedEffects();
	    break;
	  case 8:
	    PacketSender2.getInstance().sendByteShortByteInt(
	        (byte) 5,
	        (short) 0, (byte) 0,
	        0);
	    break;
    case 9:
      ObjectList debugMenu;
      (debugMenu = new ObjectList()).add(withdrawButton);
      debugMenu.add(examineButton);
      debugMenu.add(destroyButton);
      MainCanvas.contextMenu.showMenu(
          debugMenu, 2,
          GameText.menuLabel);
      break;
	  case 10:
	    ObjectList debugMenu2;
	    if ((debugMenu2 = getSelectedItems()) != null) {
        MainCanvas.contextMenu.showMenu(
            debugMenu2, 2,
            GameText.menuLabel);
	    }
	    break;
	  case 11:
	    if (selectedItem == null) {
	      return;
	    }
	    if (selectedItem.count == 1) {
	      PacketSender2.getInstance().sendByteShortByteInt(
	          (byte) 2,
	          selectedItem.itemId, selectedItem.category, 1);
	    } else {
        ObjectList menu = new ObjectList();
	      menu.add(new ActionButton(
	          GameText.allLabel, 12, 0, this));
        menu.add(new ActionButton(
	          GameText.quantityLabel, 5, 0, this));
	      MainCanvas.openChoices(GameText.takeOutAmountPrompt +
	          selectedItem.displayName,
	          menu,
	          selectedItem.baseName);
	    }
	    break;
	  default:
	    break;
	  }
  }

	/**
	 * Reads from `Hero.alliedItems` rather than the panel's own list. It also sets `selectedItem`
	 * as a side effect, and returns null when the slot is empty.
	 */
	public final ObjectList getSelectedItems() {
    ObjectList list = null;
	  Item itemInInventory;
    if ((itemInInventory = (Item) Hero.alliedItems.get(state)) != null) {
      selectedItem = itemInInventory;
      list = selectedItem.getCosts();
    }
    return list;
	}

	public final ActionButton getWithdrawButton() {
	  return withdrawButton;
	}

  public static void initDefaults() {
  }
  public static void registerAndInit() {
	  IdRegistry.register(83);
    ItemActionPanel.initDefaults();
  }
  public static void clears() {
    equipButton = null;
    dropButton = null;
    examineButton = null;
    withdrawButton = null;
    depositButton = null;
    destroyButton = null;
  }
}
