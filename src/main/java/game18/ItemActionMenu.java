/*
 * A menu over a grid of items that turns button action ids into item requests sent to the server
 * and into follow-up popups. Buttons it creates carry the id this object receives back in onDrag,
 * so choosing Take, All, Quantity, Take out or Discard chains through the matching cases. The
 * current item is looked up by the focused index in HeroUnit.enemyUnits and kept in selectedItem,
 * which most cases need before they send anything. The shared static examineButton is rebuilt by
 * each constructor and shown as the overlay.
 */
package game18;

public final class ItemActionMenu extends ItemGridMenu {

    public static Button splitButton;
    public static Button dropButton;
    public static Button useButton;
    public static Button examineButton;
    public static Button stackButton;
    public static Button destroyButton;

    public static void initActions() {
    }

    public static void cinitclone() {
        Class229.add(83);
        initActions();
    }

    /**
     * The cell count comes from HeroUnit.maxHeroes and the slot argument becomes the parent's
     * horizontal centre; examineButton is replaced for every new instance and carries action id 8.
     */
    public ItemActionMenu(String label, ObjectList items, int slot) {
        super(label, items, HeroUnit.maxHeroes, slot);
        this.kind = 7;
        examineButton = new Button(UiText.expandLabel, 8, this);
    }

    @Override
    public final void onDrag(int n, int f) {
        switch (n) {
            case 11: {
                if (this.selectedItem == null) {
                    return;
                }
                // A single item is taken at once with count 1; a larger stack first asks All (id
                // 12) or Quantity (id 5).
                if (this.selectedItem.stack == 1) {
                    OutgoingPackets.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.code, this.selectedItem.category, 1);
                    return;
                }
                final ObjectList list;
                (list = new ObjectList()).add(new Button(UiText.allLabel, 12, 0, this));
                list.add(new Button(UiText.quantityLabel, 5, 0, this));
                MainCanvas.showPopupWithTitle(UiText.takeHowManyPrompt + this.selectedItem.displayName, list, this.selectedItem.baseName);
                return;
            }
            case 8: {
                OutgoingPackets.getInstance().sendByteShortByteInt((byte) 5, (short) 0, (byte) 0, 0);
                return;
            }
            case 10: {
                final ObjectList buildItemList;
                if ((buildItemList = this.buildItemList()) != null) {
                    MainCanvas.secondaryListMenu.openMenu(buildItemList, 2, UiText.menuLabel);
                    return;
                }
                break;
            }
            case 7: {
                HeroUnit.autoCastUnitsB();
                return;
            }
            case 4: {
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.code, this.selectedItem.category, 1);
                return;
            }
            case 13: {
                HeroUnit.autoCastSpellsB();
                return;
            }
            // Popups are closed first so the number dialog opens alone; it is kept both here and
            // in MainCanvas.dialog so case 6 can read its text later.
            case 5: {
                MainCanvas.closeAll();
                if (this.selectedItem == null) {
                    return;
                }
                if (this.selectedItem.stack == 1) {
                    OutgoingPackets.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.code, this.selectedItem.category, 1);
                    return;
                } else {
                    this.numberDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.takeOutLabel, 6, 0, this), this.selectedItem.displayName);
                }
                MainCanvas.dialog = this.numberDialog;
                return;
            }
            case 2: {
                if (this.selectedItem == null) {
                    return;
                }
                // The prompt shows the whole stack size and name; confirming fires id 3, which
                // sends message type 4 with count 1.
                MainCanvas.showPopupWithButton(Screens.format(UiText.discardPromptFormat, new String[] {
                    String.valueOf(this.selectedItem.stack),
                    this.selectedItem.baseName
                }), new Button(UiText.discardLabel, 3, 1, this), true);
                return;
            }
            case 9: {
                final ObjectList list2;
                (list2 = new ObjectList()).add(ItemActionMenu.examineButton);
                list2.add(ItemActionMenu.useButton);
                list2.add(ItemActionMenu.destroyButton);
                MainCanvas.secondaryListMenu.openMenu(list2, 2, UiText.menuLabel);
                return;
            }
            case 3: {
                if (this.selectedItem == null) {
                    return;
                }
                OutgoingPackets.getInstance().sendByteShortByteInt((byte) 4, this.selectedItem.code, this.selectedItem.category, 1);
                return;
            }
            case 12: {
                if (this.selectedItem == null) {
                    return;
                }
                // Only when f is 0 is the whole stack requested; the popups close either way.
                if (f == 0) {
                    OutgoingPackets.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.code, this.selectedItem.category, this.selectedItem.stack);
                }
                MainCanvas.closeAll();
                return;
            }
            case 6: {
                if (this.selectedItem == null) {
                    return;
                }
                // A negative or unparsable entry becomes 1 and zero passes through unchanged; for
                // example "50" against a current stack of 12 is cut to 12 below. If the item is no
                // longer found, nothing is sent.
                int int1;
                try {
                    if ((int1 = Integer.parseInt(this.numberDialog.inputField.getText())) < 0) {
                        int1 = 1;
                    }
                } catch (Exception ex) {
                    int1 = 1;
                }
                final Item value;
                if ((value = Item.findByCategoryAndCode(this.selectedItem.category, this.selectedItem.code, HeroUnit.enemyUnits)) != null) {
                    // never take more than the stack holds
                    if (int1 > value.stack) {
                        int1 = value.stack;
                    }
                    MainCanvas.closeAll();
                    OutgoingPackets.getInstance().sendByteShortByteInt((byte) 2, this.selectedItem.code, this.selectedItem.category, int1);
                    return;
                }
                break;
            }
        }
    }

    @Override
    public final ObjectList buildItemList() {
        // Reads the focused entry from HeroUnit.enemyUnits rather than from items, makes it the
        // selection and returns its extra options, or null when that slot holds nothing, which
        // leaves the selection untouched.
        final Item selectedItem;
        ObjectList extraOptions = null;
        if ((selectedItem = (Item) HeroUnit.enemyUnits.get(this.focusIndex)) != null) {
            this.selectedItem = selectedItem;
            extraOptions = this.selectedItem.getExtraOptions();
        }
        return extraOptions;
    }

    @Override
    public final Button getOverlay() {
        return ItemActionMenu.examineButton;
    }

    /**
     * Drops every static button reference; getOverlay returns null until a new instance is
     * constructed.
     */
    public static void clears() {
        splitButton = null;
        dropButton = null;
        useButton = null;
        examineButton = null;
        stackButton = null;
        destroyButton = null;
    }

    static {
        // Registration and the static defaults run once, when the class is first loaded.
        Static.regClass(81);
        cinitclone();
    }
}
