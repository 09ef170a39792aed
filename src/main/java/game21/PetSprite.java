/*
 * Drives an item grid menu whose behaviour is chosen by the byte mode in lastKey: buying and
 * exchange prompts, quantity choices, equip previews and ownership labels. The constructor builds
 * a shared set of static widgets and resets the preview, and onRelease switches on the numeric
 * code of the pressed widget to show dialogs or send requests through MessageSender. loadItems
 * records the item under the cursor, updates the preview and returns its menu. onClose rewrites
 * the owned and equipped labels and then reloads. One static Character renderer is shared by every
 * instance; the static initializer creates it, and clears nulls it together with the widgets.
 */
package game21;

public final class PetSprite extends GridMenu {

    /**
     * These static widgets are reassigned by each constructor call, so they always hold the
     * widgets of the most recently built menu, each created with that menu as its owner.
     */
    public static Widget iconLeft;
    public static Widget iconRight;
    public static Widget labelAction;
    public static Widget labelSecondary;
    public static Widget labelTertiary;
    public static Widget labelQuaternary;
    public static Widget labelMain;
    public static Widget labelStatus;
    /**
     * Handed out by createButton only in modes 6 (barBottom) and 111 (barTop); every other mode
     * gets null.
     */
    private static Widget barBottom;
    private static Widget barTop;
    /**
     * Shared preview character for all instances. updateSprite and setPalette dereference it
     * directly, while onTick checks it for null, so initRenderer must have run since the last
     * clears before a menu is built.
     */
    private static Character renderer;
    public boolean active = true;
    /**
     * Quantities offered in the case 4 dialog; each becomes a code 14 widget that carries its
     * quantity.
     */
    private int[] stackSizes = {1, 5, 20};
    /**
     * Helmet id last set through updateSprite mode 7; it stays -1 until then, and onTick compares
     * it against 772.
     */
    private short currentFrame = -1;
    /**
     * Counts helmet cycling steps in onTick; only its value mod 3 is used, giving offsets 0, 1, 2
     * in turn.
     */
    private short frameCounter = 0;

    /**
     * Replaces any existing renderer, so preview state set on the old one is dropped.
     */
    public static void initRenderer() {
        PetSprite.renderer = new Character();
    }

    /**
     * Run once from the static initializer when the class loads: the load call first, then a fresh
     * renderer.
     */
    public static void cinitclone() {
        Loader.load(35);
        initRenderer();
    }

    /**
     * The item count is passed to the superclass constructor, and emptyText is 1 except in mode 6,
     * where it is 8. Modes 103 and 112 then copy the local player's look into the preview via
     * updateSprite(-1, 0). Modes 105, 113 and 114 use setPalette(-1, null), which also clears
     * GameHud.packetBuffer and applies no equipment.
     */
    public PetSprite(final String name, final ObjectList items, final byte lastKey, final int n) {
        super(name, items, items.size(), n);
        this.lastKey = lastKey;
        this.emptyText = 1;
        if (lastKey == 6) {
            this.emptyText = 8;
        }
        if (this.lastKey == 103) {
            this.updateSprite(-1, 0);
        } else if (this.lastKey == 112) {
            this.updateSprite(-1, 0);
        } else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
            setPalette(-1, null);
        }
        // Each widget gets a numeric code that onRelease switches on; for example, codes 11 and 12
        // map to the two sendByteCode53 calls, and codes 15 and 16 map to the upgrade and gem
        // actions.
        PetSprite.labelAction = new Widget(TextResources.TransportLabel, 11, this);
        PetSprite.labelSecondary = new Widget(TextResources.ExchangeGoodsLabel, 12, this);
        PetSprite.labelTertiary = new Widget(TextResources.UseLabel, 13, this);
        PetSprite.labelQuaternary = new Widget(TextResources.UnequipLabel, 13, this);
        this.primaryButton = new Widget(TextResources.SelectLabel, 10, this);
        final StringBuffer sb = new StringBuffer(String.valueOf(this.lastKey));
        sb.append(" pppppppppp");
        PetSprite.labelMain = new Widget(TextResources.SelectLabel, 3, 1, this);
        PetSprite.iconRight = new Widget(TextResources.BuyLabel, 4, this);
        PetSprite.iconLeft = new Widget(TextResources.BuyLabel, 3, 0, this);
        PetSprite.labelStatus = new Widget(TextResources.SelectLabel, 3, 2, this);
        PetSprite.barBottom = new Widget(TextResources.UpgradeLabel, 15, this);
        PetSprite.barTop = new Widget(TextResources.MenuLabel, 16, this);
        // Modes 113 and 114 swap labelMain for one built with 3 instead of 1, matching the case 3
        // branch that shows a plain choose prompt rather than a priced buy prompt.
        if (this.lastKey == 113 || this.lastKey == 114) {
            PetSprite.labelMain = new Widget(TextResources.SelectLabel, 3, 3, this);
        }
        // Runs only after every widget has been assigned, so anything activate reaches sees the
        // widgets of this menu.
        this.activate();
    }

    @Override
    public final void onRelease(final int n, final int n2) {
        // n is the code of the released widget and n2 its extra value. Cases 3 to 6 and 13 do
        // nothing when no item is selected.
        switch (n) {
            case 3: {
                if (this.selectedItem == null) {
                    break;
                }
                // Modes 116 and 118 never show a price. They show an exchange-gift prompt naming
                // the item's displayName, and the same holds in case 4.
                if (this.lastKey != 116 && this.lastKey != 118) {
                    String string = "";
                    // n2 == 1 takes the priced buy prompt in the else branch. n2 == 2 is the
                    // banner prompt, n2 == 3 the plain choose prompt, and any other value the
                    // buy-one prompt.
                    if (n2 != 1) {
                        if (n2 == 2) {
                            // The banner prompt adds a ruby price only when damage is nonzero;
                            // with damage 0 it ends at the flag suffix.
                            if (this.selectedItem.damage == 0) {
                                final StringBuffer sb3 = new StringBuffer(String.valueOf(TextResources.ChooseBannerPrefix));
                                sb3.append(this.selectedItem.name);
                                sb3.append(TextResources.BannerFlagSuffix);
                                MainCanvas.showDialogWithIcon(sb3.toString(), new Widget(TextResources.SelectLabel, 5, 1, this), true);
                            } else {
                                final StringBuffer sb4 = new StringBuffer(String.valueOf(TextResources.ChooseBannerPrefix));
                                sb4.append(this.selectedItem.name);
                                sb4.append(TextResources.BannerFlagSuffix);
                                sb4.append(" ");
                                sb4.append(TextResources.PriceLabel);
                                sb4.append(" ");
                                sb4.append(this.selectedItem.damage);
                                sb4.append(" ");
                                sb4.append(TextResources.RubyCurrencyLabel);
                                sb4.append(".");
                                MainCanvas.showDialogWithIcon(sb4.toString(), new Widget(TextResources.SelectLabel, 5, 1, this), true);
                            }
                            break;
                        }
                        if (n2 != 3) {
                            // Fallback for n2 values other than 1, 2 and 3, which offers exactly
                            // one unit of the item.
                            final StringBuffer sb5 = new StringBuffer(String.valueOf(TextResources.WantToBuyPrefix));
                            sb5.append("1 ");
                            sb5.append(this.selectedItem.name);
                            sb5.append("?");
                            MainCanvas.showDialogWithIcon(sb5.toString(), new Widget(TextResources.BuyLabel, 5, 1, this), true);
                            break;
                        }
                        final StringBuffer sb6 = new StringBuffer(String.valueOf(TextResources.ChooseBannerPrefix));
                        sb6.append(this.selectedItem.name);
                        sb6.append("?");
                        MainCanvas.showDialogWithIcon(sb6.toString(), new Widget(TextResources.SelectLabel, 5, 1, this), true);
                        break;
                    } else {
                        // Berries come from rarity. If rarity is 0 the price switches to rubies
                        // from damage, so rarity 0 with damage 50 gives the price label, 50 and
                        // the ruby label, followed by a full stop.
                        string = new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(this.selectedItem.rarity).append(" ").append(TextResources.BerryCurrencyLabel).append(".").toString();
                        if (this.selectedItem.rarity == 0) {
                            string = new StringBuffer(String.valueOf(TextResources.PriceLabel)).append(" ").append(this.selectedItem.damage).append(" ").append(TextResources.RubyCurrencyLabel).append(".").toString();
                        }
                        // the price line is left out when the item has no positive price
                        if (this.selectedItem.rarity > 0 || this.selectedItem.damage > 0) {
                            final String s = string;
                            final StringBuffer sb = new StringBuffer(String.valueOf(TextResources.WantToBuyPrefix));
                            sb.append(this.selectedItem.name);
                            sb.append("?\n");
                            MainCanvas.showDialogWithIcon(sb.append(s).toString(), new Widget(TextResources.BuyLabel, 5, 1, this), true);
                            break;
                        }
                        final String s2 = "";
                        final StringBuffer sb2 = new StringBuffer(String.valueOf(TextResources.WantToBuyPrefix));
                        sb2.append(this.selectedItem.name);
                        sb2.append("?\n");
                        MainCanvas.showDialogWithIcon(sb2.append(s2).toString(), new Widget(TextResources.BuyLabel, 5, 1, this), true);
                        break;
                    }
                } else {
                    final StringBuffer sb7 = new StringBuffer(String.valueOf(TextResources.ChooseBannerPrefix));
                    sb7.append(this.selectedItem.displayName);
                    sb7.append(".");
                    MainCanvas.showDialogWithIcon(sb7.toString(), new Widget(TextResources.ExchangeGiftLabel, 5, 1, this), true);
                    break;
                }
            }
            case 4: {
                if (this.selectedItem == null) {
                    break;
                }
                if (this.lastKey != 116 && this.lastKey != 118) {
                    String string2;
                    // Per-unit price for the quantity dialog: berries when rarity is positive,
                    // otherwise rubies from damage, even when damage is 0.
                    if (this.selectedItem.rarity > 0) {
                        final StringBuffer sb8 = new StringBuffer("(");
                        sb8.append(this.selectedItem.rarity);
                        sb8.append(" ");
                        sb8.append(TextResources.BerryCurrencyLabel);
                        sb8.append(" / 1 ");
                        sb8.append(TextResources.DishWord);
                        sb8.append(")");
                        string2 = sb8.toString();
                    } else {
                        final StringBuffer sb9 = new StringBuffer("(");
                        sb9.append(this.selectedItem.damage);
                        sb9.append(" ");
                        sb9.append(TextResources.RubyCurrencyLabel);
                        sb9.append(" / 1 ");
                        sb9.append(TextResources.DishWord);
                        sb9.append(")");
                        string2 = sb9.toString();
                    }
                    final ObjectList list = new ObjectList();
                    for (int i = 0; i < this.stackSizes.length; ++i) {
                        final StringBuffer sb10 = new StringBuffer("x");
                        sb10.append(this.stackSizes[i]);
                        final Widget button = new Widget(sb10.toString(), 14, this.stackSizes[i], this);
                        // On pointer devices each quantity button gets shrinkLevel 3.
                        if (MainCanvas.hasPointerEvents) {
                            button.shrinkLevel = 3;
                        }
                        list.add(button);
                    }
                    final StringBuffer sb11 = new StringBuffer(String.valueOf(TextResources.BuyQuantityPrompt));
                    sb11.append("\n");
                    sb11.append(string2);
                    // The dialog is titled with the item name, and each button carries code 14
                    // with one of 1, 5 or 20.
                    MainCanvas.showDialogWithTitle(sb11.toString(), list, this.selectedItem.name);
                    break;
                } else {
                    final StringBuffer sb12 = new StringBuffer(String.valueOf(TextResources.ChooseBannerPrefix));
                    sb12.append(this.selectedItem.displayName);
                    sb12.append(".");
                    MainCanvas.showDialogWithIcon(sb12.toString(), new Widget(TextResources.ExchangeGiftLabel, 5, 1, this), true);
                    break;
                }
            }
            case 5: {
                if (this.selectedItem == null) {
                    break;
                }
                // Confirms a one-unit request with the mode, item id, a fixed quantity of 1 and
                // item type, then shows a waiting notice.
                MessageSender.getInstance().sendByteTwoShortsByte(this.lastKey, this.selectedItem.id, (short) 1, this.selectedItem.type);
                MainCanvas.showNotice(TextResources.PleaseWaitMessage, true);
                break;
            }
            case 6: {
                if (this.selectedItem == null) {
                    break;
                }
                int quantity;
                try {
                    // Input that is not positive, does not fit the short cast below, or is
                    // unparsable falls back to 1.
                    quantity = Integer.parseInt(this.quantityInput.inputField.getText());
                    // For example, "12" sends 12, while "40000", "0", "-3" and "abc" all send 1.
                    if (quantity <= 0 || quantity > Short.MAX_VALUE) {
                        quantity = 1;
                    }
                } catch (Exception ex) {
                    quantity = 1;
                }
                // Existing dialogs are closed before the waiting message is shown and the request
                // is sent.
                MainCanvas.closeAllDialogs();
                MainCanvas.showMessage(TextResources.PleaseWaitMessage);
                MessageSender.getInstance().sendByteTwoShortsByte(this.lastKey, this.selectedItem.id, (short) quantity, this.selectedItem.type);
                break;
            }
            case 10: {
                final ObjectList loadItems;
                // loadItems returns null when the cursor is on no item or the menu is inactive,
                // and then no right panel opens.
                if ((loadItems = this.loadItems()) != null) {
                    MainCanvas.rightPanel.open(loadItems, 2, TextResources.MenuLabel);
                    break;
                }
                break;
            }
            case 11: {
                MessageSender.getInstance().sendByteCode53((byte) 1);
                break;
            }
            case 12: {
                MessageSender.getInstance().sendByteCode53((byte) 0);
                break;
            }
            case 13: {
                if (this.selectedItem == null) {
                    break;
                }
                // Sends the selected item's id and type, then shows a waiting message until the
                // reply arrives.
                MessageSender.getInstance().sendShortByteCode22(this.selectedItem.id, this.selectedItem.type);
                MainCanvas.showMessage(TextResources.PleaseWaitMessage);
                break;
            }
            case 14: {
                // Requests go out only when the shared GridMenu.cooldown is at most 0. It is then
                // set to 5, so presses made while it stays positive are dropped without a message.
                if (GridMenu.cooldown <= 0) {
                    MessageSender.getInstance().sendByteTwoShortsByte(this.lastKey, this.selectedItem.id, (short) n2, this.selectedItem.type);
                    GridMenu.cooldown = 5;
                    break;
                }
                break;
            }
            case 15: {
                // The same request is sent in one of three message forms, chosen by
                // UpgradePanel2.currentType: 18, 15, or anything else.
                if (UpgradePanel2.currentType == 18) {
                    MessageSender.getInstance().sendUpgradeDial((byte) 7, (short) 0, (byte) 0, (byte) 0);
                    break;
                }
                if (UpgradePanel2.currentType == 15) {
                    MessageSender.getInstance().sendByteShortTwoBytes((byte) 7, (short) 0, (byte) 0, (byte) 0);
                    break;
                }
                MessageSender.getInstance().sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0);
                break;
            }
            case 16: {
                final ObjectList list2 = new ObjectList();
                // Builds a four-entry submenu in the left panel; each entry has code 17 with 9,
                // 12, 10 or 13, which case 17 sends as the leading byte.
                list2.add(new Widget(TextResources.SocketItemLabel, 17, 9, this));
                list2.add(new Widget(TextResources.CombineGemLabel, 17, 12, this));
                list2.add(new Widget(TextResources.PunchItemLabel, 17, 10, this));
                list2.add(new Widget(TextResources.TakeGemLabel, 17, 13, this));
                MainCanvas.leftPanel.open(list2, 2, TextResources.MenuLabel);
                break;
            }
            case 17: {
                MessageSender.getInstance().sendByteShortByteAlt((byte) n2, (short) 0, (byte) 0);
                break;
            }
        }
    }

    public final ObjectList loadItems() {
        final Item selectedItem;
        // When the list yields an item, it becomes selectedItem even if the menu is inactive, but
        // the method then returns null without building a menu or touching the preview. When the
        // list yields null, the previous selectedItem is kept.
        if ((selectedItem = (Item) this.items.get(this.itemIndex)) != null) {
            this.selectedItem = selectedItem;
            if (!this.active) {
                return null;
            }
            // Mode 103 previews the item as a helmet through its templateId, mode 112 as a weapon,
            // and modes 105, 113 and 114 apply its extraCodes as equipment.
            final ObjectList buildMenu = this.selectedItem.buildMenu(this.lastKey);
            if (this.lastKey == 103) {
                this.updateSprite(7, this.selectedItem.templateId);
            } else if (this.lastKey == 112) {
                this.updateSprite(6, this.selectedItem.templateId);
            } else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
                setPalette(7, this.selectedItem.extraCodes);
            }
            return buildMenu;
        } else {
            // nothing selected: show the player's current look
            if (this.lastKey == 103) {
                this.updateSprite(7, BattleScreen.localPlayer.menuItem0);
            } else if (this.lastKey == 112) {
                this.updateSprite(6, BattleScreen.localPlayer.defaultEntity);
            } else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
                setPalette(-1, null);
            }
            return null;
        }
    }

    public final void drawItemExtras(final Painter painter, final Item item, final int n, final int n2) {
        // Draws the extra marker only in mode 101, and only for the item whose type and id both
        // match GridMenu.pendingItem.
        if (GridMenu.pendingItem != null && item.type == GridMenu.pendingItem.type && item.id == GridMenu.pendingItem.id && this.lastKey == 101) {
            painter.drawImage(PanelRenderer.spareSprite18, n, n2, 40);
        }
    }

    public final void drawOverlay(final Painter painter, final int n, final int n2) {
        // In mode 102 one effect is drawn per slot of the player's particles, with the selected
        // item's mp replacing the slot equal to its grade. For example, with three slots and a
        // selected grade of 1, slots 0 and 2 come from the player and slot 1 from the item. A
        // final effect with 0 and 100 is drawn after them, and nothing is drawn when particles is
        // null.
        if (this.lastKey == 102) {
            if (BattleScreen.localPlayer.particles != null) {
                for (int i = 0; i < BattleScreen.localPlayer.particles.length; ++i) {
                    if (this.selectedItem != null && i == this.selectedItem.grade) {
                        EffectSprite.drawEffect(painter, this.selectedItem.mp, this.selectedItem.grade, n, n2, 0, 0);
                    } else {
                        EffectSprite.drawEffect(painter, BattleScreen.localPlayer.particles[i], i, n, n2, 0, 0);
                    }
                }
                EffectSprite.drawEffect(painter, (short) 0, 100, n, n2, 0, 0);
                return;
            }
        } else if (this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) {
            // The preview modes draw the shared renderer twice at the same point, 4 pixels lower,
            // the second time with the flag set.
            PetSprite.renderer.drawLeftItem(painter, n, n2 + 4);
            PetSprite.renderer.drawLeftItemWithFlag(painter, n, n2 + 4, true);
        }
    }

    @Override
    public final void onEvent(final short n, final byte b) {
        // Only the first item matching both type b and id n is changed: its prices are zeroed, its
        // lines are rebuilt with the owned label, its quantity is hidden and its description is
        // re-added. When nothing matches, nothing changes.
        for (int i = 0; i < this.items.size(); ++i) {
            final Item item;
            if ((item = (Item) this.items.get(i)).type == b && item.id == n) {
                item.rarity = 0;
                item.damage = 0;
                item.entries.clear();
                item.insertLine(TextResources.OwnedLabel, (byte) 1);
                item.hideQuantity = true;
                if (item.description != null && item.description.length() > 0) {
                    item.addDescription(item.description);
                }
                item.variant = 1;
                return;
            }
        }
    }

    @Override
    public final void onClose() {
        // Only items with both prices at 0 are relabelled. Equipped ones get line byte 4 and
        // variant 4, and the others get 1 and 1. Mode 103 compares templateId with the player's
        // menuItem0, and mode 112 compares it with defaultEntity.
        if (this.lastKey == 103 || this.lastKey == 112) {
            short n = BattleScreen.localPlayer.menuItem0;
            if (this.lastKey == 112) {
                n = BattleScreen.localPlayer.defaultEntity;
            }
            for (int i = 0; i < this.items.size(); ++i) {
                final Item item;
                if ((item = (Item) this.items.get(i)).rarity == 0 && item.damage == 0) {
                    item.entries.clear();
                    if (item.templateId == n) {
                        item.insertLine(TextResources.EquippedLabel, (byte) 4);
                        item.variant = 4;
                    } else {
                        item.insertLine(TextResources.OwnedLabel, (byte) 1);
                        item.variant = 1;
                    }
                }
            }
        } else if (this.lastKey == 102 && BattleScreen.localPlayer.particles != null) {
            // For mode 102 an item is compared only in the particle slot equal to its grade. Items
            // whose grade lies outside the slot range keep their old lines.
            for (int j = 0; j < this.items.size(); ++j) {
                final Item item2;
                if ((item2 = (Item) this.items.get(j)).rarity == 0 && item2.damage == 0) {
                    for (int k = 0; k < BattleScreen.localPlayer.particles.length; ++k) {
                        if (item2.grade == k) {
                            item2.entries.clear();
                            if (item2.mp == BattleScreen.localPlayer.particles[k]) {
                                item2.variant = 4;
                                item2.insertLine(TextResources.EquippedLabel, (byte) 4);
                            } else {
                                item2.variant = 1;
                                item2.insertLine(TextResources.OwnedLabel, (byte) 1);
                            }
                        }
                    }
                }
            }
        } else if (this.lastKey == 105 || this.lastKey == 113) {
            // Modes 105 and 113 mark as equipped only the item whose id equals
            // GameState.equippedItemId. Mode 114 is not relabelled here.
            for (int l = 0; l < this.items.size(); ++l) {
                final Item item3;
                if ((item3 = (Item) this.items.get(l)).rarity == 0 && item3.damage == 0) {
                    item3.entries.clear();
                    if (item3.id == GameState.equippedItemId) {
                        item3.insertLine(TextResources.EquippedLabel, (byte) 4);
                        item3.variant = 4;
                        item3.hideQuantity = true;
                        if (item3.description.length() > 0) {
                            item3.addDescription(item3.description);
                        }
                    } else {
                        item3.insertLine(TextResources.OwnedLabel, (byte) 1);
                        item3.variant = 1;
                        item3.hideQuantity = true;
                        if (item3.description.length() > 0) {
                            item3.addDescription(item3.description);
                        }
                    }
                }
            }
        }
        // After relabelling, the menu is rebuilt from the current cursor item, and the preview is
        // refreshed the same way loadItems does it.
        this.setItems9(this.loadItems());
    }

    /**
     * Mode -1 copies the local player's whole look and rebuilds the body, and does nothing while
     * there is no local player. Mode 7 sets the helmet, records it in currentFrame and restarts
     * the animation. Mode 6 sets only the weapon. Any other mode does nothing.
     */
    private void updateSprite(final int n, final int currentFrame) {
        if (n == -1) {
            if (BattleScreen.localPlayer != null) {
                PetSprite.renderer.setWeapon(BattleScreen.localPlayer.defaultEntity);
                PetSprite.renderer.setHelmet(BattleScreen.localPlayer.menuItem0);
                PetSprite.renderer.offsetX = BattleScreen.localPlayer.currentLayerItem;
                PetSprite.renderer.offsetY = BattleScreen.localPlayer.defaultLayerItem;
                PetSprite.renderer.offsetZ = BattleScreen.localPlayer.hud;
                PetSprite.renderer.idleFrames = BattleScreen.localPlayer.idleFrames;
                PetSprite.renderer.frameIndex = 0;
                PetSprite.renderer.tickCount = 0;
                PetSprite.renderer.updateBody();
            }
        } else if (n == 7) {
            PetSprite.renderer.setHelmet((short) currentFrame);
            this.currentFrame = (short) currentFrame;
            PetSprite.renderer.frameIndex = 0;
            PetSprite.renderer.tickCount = 0;
        } else if (n == 6) {
            PetSprite.renderer.setWeapon((short) currentFrame);
        }
    }

    /**
     * The buffer is stored in GameHud.packetBuffer first, even when null. The renderer is then
     * reset to the player's look, and only when n is not -1 is the buffer applied as equipment and
     * the body rebuilt a second time.
     */
    private static void setPalette(final int n, final short[] packetBuffer) {
        GameHud.packetBuffer = packetBuffer;
        if (BattleScreen.localPlayer != null) {
            PetSprite.renderer.setWeapon(BattleScreen.localPlayer.defaultEntity);
            PetSprite.renderer.setHelmet(BattleScreen.localPlayer.menuItem0);
            PetSprite.renderer.offsetX = BattleScreen.localPlayer.currentLayerItem;
            PetSprite.renderer.offsetY = BattleScreen.localPlayer.defaultLayerItem;
            PetSprite.renderer.offsetZ = BattleScreen.localPlayer.hud;
            PetSprite.renderer.anchorY = BattleScreen.localPlayer.menuItem1;
            PetSprite.renderer.frameIndex = 0;
            PetSprite.renderer.tickCount = 0;
            PetSprite.renderer.idleFrames = BattleScreen.localPlayer.idleFrames;
            PetSprite.renderer.updateBody();
        }
        if (n != -1) {
            PetSprite.renderer.applyEquipment(packetBuffer);
            PetSprite.renderer.idleFrames = BattleScreen.localPlayer.idleFrames;
            PetSprite.renderer.updateBody();
        }
    }

    public final Widget createButton() {
        // Returns the shared widget for modes 6 and 111; any other mode returns null.
        if (this.lastKey == 6) {
            return PetSprite.barBottom;
        }
        if (this.lastKey == 111) {
            return PetSprite.barTop;
        }
        return null;
    }

    public final void onTick() {
        // Runs only in the preview modes and only while the shared renderer exists.
        if ((this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) && PetSprite.renderer != null) {
            // toggle the flash phase every 100 frames
            if (MainCanvas.frameCounter % 100 == 0) {
                if (PetSprite.renderer.flashPhase == 1) {
                    PetSprite.renderer.flashPhase = 0;
                } else {
                    PetSprite.renderer.flashPhase = 1;
                }
            }
            // frame 772 cycles through three helmet frames
            if (this.lastKey == 103 && this.currentFrame == 772 && MainCanvas.frameCounter % 60 == 0) {
                // At 60-frame ticks the helmet goes to 772, 773, 774, then back to 772, because
                // frameCounter % 3 steps through 0, 1 and 2.
                PetSprite.renderer.setHelmet((short) (this.currentFrame + this.frameCounter % 3));
                // The animation frame is reset at each helmet change, but the tick count is left
                // as it is.
                PetSprite.renderer.frameIndex = 0;
                ++this.frameCounter;
            }
        }
    }

    /**
     * Releases every shared widget and the renderer. Until initRenderer runs again, onTick skips
     * its work, while the preview paths that dereference the renderer cannot be used.
     */
    public static void clears() {
        PetSprite.iconLeft = null;
        PetSprite.iconRight = null;
        PetSprite.labelAction = null;
        PetSprite.labelSecondary = null;
        PetSprite.labelTertiary = null;
        PetSprite.labelQuaternary = null;
        PetSprite.labelMain = null;
        PetSprite.labelStatus = null;
        PetSprite.barBottom = null;
        PetSprite.barTop = null;
        PetSprite.renderer = null;
    }

    static {
        // Registers the class and then runs cinitclone, so the renderer is created once on class
        // load before any instance exists.
        Static.regClass(82);
        cinitclone();
    }
}
