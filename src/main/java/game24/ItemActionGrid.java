/*
 * Backs the chest grid. onDrag takes an action id and turns it into chest requests through
 * MessageSender.sendChestAction, opening menus or dialogs on the way. Taking out more than one
 * item goes through several steps: id 11 offers "all" (12) or "quantity" (5), id 5 opens an input
 * dialog, and id 6 reads, clamps and sends the typed count. loadItems sets selectedItem from
 * Player.chestItems at the current status, and ItemGrid.setItems turns the returned list into
 * buttons.
 */
package game24;

// 物品网格与操作
public final class ItemActionGrid extends ItemGrid {
  /**
   * These are static, so every instance shares them. In this class only menuButton is assigned, in
   * the constructor, and clears sets all six back to null.
   */
  public static ActionButton sellButton, useButton, dropButton, menuButton, infoButton, equipButton;

  static {
    Static.regClass(81);
    cinitclone();
  }

  public static void resetState() {
  }

  public static void cinitclone() {
    IntegerRegistry.register(83);
    resetState();
  }

  public ItemActionGrid(String n, ObjectList il, int tick) {
    // The grid gets one cell per chest slot, and tick becomes ItemGrid's x offset, which shifts
    // titleX.
    super(n, il, Player.chestCapacity, tick);
    // Kind 7 differs from 0, so ItemGrid.drawWidgets skips the extra icon it draws for kind-4
    // items in kind-0 grids.
    this.kind = 7;
    // Each new grid overwrites the shared static menuButton, so createView returns the button of
    // the grid built last.
    menuButton = new ActionButton(GameTexts.expandLabel, 8, this);
  }

  @Override
  public final void onDrag(int id, int arg) {
    switch (id) {
      default:
        break;
      case 13:
        Player.applyEnemyHeal();
        break;
      case 7:
        Player.applyEnemyBuffs();
        break;
      case 2:
        if (this.selectedItem == null)
          break;
        // The confirm button is built with 3 and arg 1, matching the case 3 branch that sends
        // action code 4.
        Game.openDialog(DeviceInfo.formatMessage(GameTexts.discardConfirmPrompt,
            new String[] { new StringBuffer().append(this.selectedItem.count).toString(), this.selectedItem.baseName
            }), new ActionButton(GameTexts.discardLabel, 3, 1, this), true);
        break;
      case 3:
        if (this.selectedItem == null)
          break;
        MessageSender.getInstance().sendChestAction((byte) 4, this.selectedItem.itemId, this.selectedItem.kind, 1);
        break;
      case 4:
        if (this.selectedItem == null)
          break;
        MessageSender.getInstance().sendChestAction((byte) 2, this.selectedItem.itemId, this.selectedItem.kind, 1);
        break;
      case 9:
        // The menu lists the three shared static buttons in a fixed order.
        ObjectList lst = new ObjectList();
        lst.add(menuButton);
        lst.add(dropButton);
        lst.add(equipButton);
        Game.popupMenu.openMenu(lst, 2, GameTexts.menuLabel);
        break;
      case 10:
        // The result is null when no chest item sits at status, and then no menu opens.
        lst = loadItems();
        if (lst != null)
          Game.popupMenu.openMenu(lst, 2, GameTexts.menuLabel);
        break;
      case 5:
        // Pending input is cleared before the null check, so an older dialog is dismissed even
        // when nothing is selected.
        Game.clearPending();
        if (this.selectedItem == null)
          break;
        // A single item needs no quantity prompt and is sent straight away with count 1.
        if (this.selectedItem.count == 1) {
          MessageSender.getInstance().sendChestAction((byte) 2, this.selectedItem.itemId, this.selectedItem.kind, 1);
          break;
        } else {
          this.inputField = Game.openDialog(
              GameTexts.enterQuantityMessage, new ActionButton(
                GameTexts.takeOutLabel, 6, 0, this),
              this.selectedItem.displayName);
        }
        // Storing the dialog as pending lets the later Game.clearPending in case 6 or 12 close it.
        Game.pendingDialog = this.inputField;
        break;
      case 11:
        if (this.selectedItem == null)
          break;
        if (this.selectedItem.count == 1) {
          MessageSender.getInstance().sendChestAction((byte) 2, this.selectedItem.itemId, this.selectedItem.kind, 1);
          break;
        }
        // With more than one item, a two-button dialog offers "all" (id 12, arg 0) or a typed
        // quantity (id 5).
        ObjectList bl2 = new ObjectList();
        bl2.add(new ActionButton(GameTexts.allLabel,
            12, 0, this));
        bl2.add(new ActionButton(GameTexts.quantityLabel,
            5, 0, this));
        Game.openDialog(new StringBuffer(String.valueOf(GameTexts.takeOutCountPrompt))
            .append(this.selectedItem.displayName).toString(), bl2,
            this.selectedItem.baseName);
        break;
      case 8:
        // This action uses zero id, kind and count and does not depend on the selection, unlike
        // the other chest actions.
        MessageSender.getInstance().sendChestAction((byte) 5, (short) 0, (byte) 0, 0);
        break;
      case 6:
        if (this.selectedItem == null)
          break;
        int cnt;
        try {
          // A negative or non-numeric entry becomes 1, while 0 is kept. For example, "-3" gives 1,
          // "abc" gives 1 and "0" gives 0.
          cnt = Integer.parseInt(this.inputField.inputField.getText());
          if (cnt < 0)
            cnt = 1;
        } catch (Exception ex) {
          cnt = 1;
        }
        // The item is looked up again by kind and id, so the clamp below uses the current count.
        // If it is gone, nothing is sent and the dialog stays open.
        Item selected = Item.findByKindAndId(this.selectedItem.kind, this.selectedItem
            .itemId, Player.chestItems);
        if (selected == null)
          break;
        // The count is capped at what the chest holds. Typing 50 when 12 are stored sends 12.
        if (cnt > selected.count)
          cnt = selected.count;
        Game.clearPending();
        MessageSender.getInstance().sendChestAction((byte) 2, this.selectedItem.itemId, this.selectedItem.kind, cnt);
        break;
      case 12:
        if (this.selectedItem == null)
          break;
        // Only arg 0 sends the full count, but the pending dialog is cleared for any arg.
        if (arg == 0)
          MessageSender.getInstance().sendChestAction((byte) 2, this.selectedItem.itemId, this.selectedItem.kind, this.selectedItem.count);
        Game.clearPending();
        break;
    }
  }

  @Override
  public final ObjectList loadItems() {
    ObjectList lst = null;
    // status indexes Player.chestItems directly rather than this.items.
    Item item = (Item) Player.chestItems.get(this.status);
    if (item != null) {
      this.selectedItem = item;
      lst = this.selectedItem.getSubItems();
    }
    return lst;
  }

  public final ActionButton createView() {
    return menuButton;
  }

  public static void clears() {
    sellButton = null;
    useButton = null;
    dropButton = null;
    menuButton = null;
    infoButton = null;
    equipButton = null;
  }
}
