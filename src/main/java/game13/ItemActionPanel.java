/*
 * A grid panel whose selected cell picks an item from Player2.enemyUnits and whose option widgets
 * carry action ids that come back into onDrag. Each id either sends a byte, short, byte, int
 * message through MessageSender or opens a dialog whose own widgets route a further id back here.
 * For example, the quantity flow runs 11, then 5, then 6. The six button fields are static, so
 * every instance shares them. Constructing a panel replaces useButton, and clears() nulls all six.
 */
package game13;

import game13.Cache;
import game13.GameStrings;
import game13.GameScreen3;
import game13.IntValueHolder;
import game13.Item;
import game13.MessageSender;
import game13.ObjectList;
import game13.Player2;
import game13.Widget;

public final class ItemActionPanel extends ItemGridPanel {
    public static Widget equipButton;
    public static Widget sellButton;
    public static Widget dropButton;
    public static Widget useButton;
    public static Widget moveButton;
    public static Widget splitButton;

    static {
        Static.regClass(81);
        cinitclone();
    }

    public ItemActionPanel(final String title, final ObjectList buttons, final int x) {
        // Player2.slotCount becomes the grid's counter, which sets the drawn row count and the
        // empty-cell padding whatever the list length.
        super(title, buttons, Player2.slotCount, x);
        // Kind 7 keeps ItemGridPanel.drawPanel from drawing buff icons, which it draws only for
        // kind 0.
        this.kind = 7;
        // The shared useButton is rebuilt per instance, so the newest panel's widget is what
        // getSubScreen and the case 9 menu hand out; its id 8 matches the case that sends message
        // code 5.
        useButton = new Widget(GameStrings.expand, 8, this);
    }

    // Handles a menu command by its action id
    public final void onDrag(final int mode, final int count) {
        // Every case except 13 falls through to the return below; only case 13 breaks out of this
        // label to reach spawnEnemyMonsters.
        spawnMonsters:
        {
            switch (mode) {
                case 2: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    // The prompt is filled with the item's charges and base name; the confirm
                    // widget carries id 3, so confirming lands in case 3.
                    GameScreen3.openCommandDialog(Cache.format(GameStrings.discardPrompt, new String[]{"" + this.selectedItem.charges, this.selectedItem.baseName}), new Widget(GameStrings.discard, 3, 1, this), true);
                    break;
                }
                case 3: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    MessageSender.getInstance().sendByteShortByteInt((byte)4, this.selectedItem.itemId, this.selectedItem.type, 1);
                    break;
                }
                case 4: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    MessageSender.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.itemId, this.selectedItem.type, 1);
                    break;
                }
                case 5: {
                    // Dialogs are cleared before the null check so the all/quantity chooser from
                    // case 11 closes even when nothing is selected.
                    GameScreen3.clearDialogs();
                    if (this.selectedItem == null) {
                        break;
                    }
                    // A single charge skips the prompt and returns at once, so activePopup is left
                    // unchanged.
                    if (this.selectedItem.charges == 1) {
                        MessageSender.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.itemId, this.selectedItem.type, 1);
                        return;
                    } else {
                        this.inputDialog = GameScreen3.createChoiceDialog(GameStrings.quantityPrompt, new Widget(GameStrings.takeOut, 6, 0, this), this.selectedItem.displayName);
                    }
                    // The input dialog's widget carries id 6, so submitting it reads the typed
                    // number in case 6.
                    GameScreen3.activePopup = this.inputDialog;
                    break;
                }
                case 6: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    // Negative or non-numeric text falls back to 1 while zero passes through; "-3"
                    // and "abc" both give 1, "0" gives 0.
                    int val = 1;
                    try {
                        val = Integer.parseInt(this.inputDialog.inputBox.getText());
                        if (val < 0) {
                            val = 1;
                        }
                    }
                    catch (Exception ex2) {
                        val = 1;
                    }
                    // The item is looked up again by type and id so the cap uses its current
                    // charges; if it is gone, nothing is sent and the dialog stays open.
                    final Item c = Item.findByTypeAndId(this.selectedItem.type, this.selectedItem.itemId, Player2.enemyUnits);
                    if (c == null) {
                        break;
                    }
                    // Requests above the stack size are cut down; entering 50 for a 12-charge item
                    // sends 12.
                    if (val > c.charges) {
                        val = c.charges;
                    }
                    GameScreen3.clearDialogs();
                    MessageSender.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.itemId, this.selectedItem.type, val);
                    break;
                }
                case 7: {
                    Player2.spawnEnemyPrizes();
                    break;
                }
                case 8: {
                    MessageSender.getInstance().sendByteShortByteInt((byte)5, (short)0, (byte)0, 0);
                    break;
                }
                case 9: {
                    final ObjectList modes = new ObjectList();
                    modes.add(ItemActionPanel.useButton);
                    modes.add(ItemActionPanel.dropButton);
                    modes.add(ItemActionPanel.splitButton);
                    GameScreen3.touchPadAlt.show(modes, 2, GameStrings.menu);
                    break;
                }
                case 10: {
                    // loadItems also sets selectedItem as a side effect before the options are
                    // shown.
                    final ObjectList buttons = this.loadItems();
                    if (buttons == null) {
                        break;
                    }
                    GameScreen3.touchPadAlt.show(buttons, 2, GameStrings.menu);
                    break;
                }
                case 11: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    if (this.selectedItem.charges == 1) {
                        MessageSender.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.itemId, this.selectedItem.type, 1);
                        break;
                    }
                    final ObjectList buttons2 = new ObjectList();
                    // The "all" widget is built with 0, the value case 12 checks before sending
                    // every charge; the "quantity" widget leads to the case 5 prompt.
                    buttons2.add(new Widget(GameStrings.all, 12, 0, this));
                    buttons2.add(new Widget(GameStrings.quantity, 5, 0, this));
                    GameScreen3.openDialogWithButton(GameStrings.takeOutPrompt + this.selectedItem.displayName, buttons2, this.selectedItem.baseName);
                    break;
                }
                case 12: {
                    if (this.selectedItem == null) {
                        break;
                    }
                    // Only a count of 0 sends; any other count just closes the dialogs.
                    if (count == 0) {
                        MessageSender.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.itemId, this.selectedItem.type, this.selectedItem.charges);
                    }
                    GameScreen3.clearDialogs();
                    break;
                }
                case 13: {
                    break spawnMonsters;
                }
            }
            return;
        }
        Player2.spawnEnemyMonsters();
    }

    public final ObjectList loadItems() {
        ObjectList buttons = null;
        // turnState indexes Player2.enemyUnits; a null entry leaves the previous selectedItem in
        // place and returns null, so setItems clears the widgets.
        final Item c = (Item)Player2.enemyUnits.get(this.turnState);
        if (c != null) {
            this.selectedItem = c;
            buttons = this.selectedItem.getLeftOptions();
        }
        return buttons;
    }

    public final Widget getSubScreen() {
        return ItemActionPanel.useButton;
    }

    public static void initDefaults() {
    }

    public static void cinitclone() {
        IntValueHolder.set(83);
        initDefaults();
    }

    /**
     * Nulls the six shared buttons; a later construction recreates only useButton.
     */
    public static void clears() {
        ItemActionPanel.equipButton = null;
        ItemActionPanel.sellButton = null;
        ItemActionPanel.dropButton = null;
        ItemActionPanel.useButton = null;
        ItemActionPanel.moveButton = null;
        ItemActionPanel.splitButton = null;
    }
}
