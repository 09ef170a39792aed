/*
 * Handles server packets for the upgrade menus, the crafting panel, the shop or trade session and
 * the item selection dialog. Each handler reads an action byte from the packet's input stream,
 * then reads the fields that action carries in a fixed order. It writes them into shared static
 * state: UpgradeMenu.instance and UpgradeMenu.slots, TradeSession's instance and item lists,
 * CraftPanel.instance104 and SelectionDialog.instance. Slots get new Item copies built from
 * matches in Player.inventory or the TradeSession lists, and after a slot changes the owning
 * screen's prepareSelection or refresh runs. Each handler catches its own exceptions, so a short
 * or malformed packet keeps whatever was set before the failing read.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {
   /**
    * Overwritten with a short that each confirmation-dialog packet carries, in onPlayerUpdate
    * action 1, onPlayerDataUpdate action 1 and onShopUpdate action 4; the short comes right after
    * the dialog's other fields.
    */
   private static short bonusValue;

   /**
    * Drives the upgrade menu built with type 15. Action 7 builds a fresh menu and attaches it to
    * the chat panel. Action 0 shows a message and 1 opens a price dialog. Actions 2 and 3 set the
    * result text and state. Action 4 fills the main item and two material slots, and actions 5, 6
    * and 14 set or clear slots 1, 2 and 3. Any other action value returns once the menu exists.
    */
   public final void onPlayerUpdate(PacketBuffer packet) {
      try {
         byte action;
         // Every action but 7 may dereference UpgradeMenu.instance, so it is created on demand
         // here; action 7 is left out because it replaces the instance anyway.
         if ((action = packet.getInputStream().readByte()) != 7 && UpgradeMenu.instance == null) {
            UpgradeMenu.instance = new UpgradeMenu((byte)15, -1);
         }

         if (action == 0) {
            GameMain.showMessage(packet.getInputStream().readUTF());
            return;
         } else if (action == 1) {
            String message = packet.getInputStream().readUTF();
            int firstAmount = packet.getInputStream().readInt();
            short secondAmount = packet.getInputStream().readShort();
            // The fields must be read in this order: message, int amount, short amount, then the
            // bonus short, or later reads would be misaligned.
            bonusValue = packet.getInputStream().readShort();
            ObjectList options = new ObjectList();
            // A widget appears only for a positive amount. For example, amounts 0 and 50 give a
            // dialog with one widget labelled "50" (id 2) followed by the close widget; widget ids
            // 1 and 2 tell the two amounts apart.
            if (firstAmount > 0) {
               Widget firstWidget;
               (firstWidget = new Widget((new StringBuffer(String.valueOf(firstAmount))).toString(), 12, 1, this)).setSpriteWithOffsets(icon80, 1, 0, 0);
               options.add(firstWidget);
            }

            if (secondAmount > 0) {
               Widget secondWidget;
               (secondWidget = new Widget((new StringBuffer(String.valueOf(secondAmount))).toString(), 12, 2, this)).setSpriteWithOffsets(icon80, 1, 1, 0);
               options.add(secondWidget);
            }

            options.add(new Widget(GameText.closeLabel, 1, 0, this));
            GameMain.showDialog(message, options, false);
            return;
         } else if (action == 2) {
            String message = packet.getInputStream().readUTF();
            // Actions 2 and 3 differ only in the state they set, 1 or 2; the message text goes
            // into soundName either way.
            UpgradeMenu.instance.soundName = message;
            UpgradeMenu.instance.state = 1;
            return;
         } else if (action == 3) {
            String message = packet.getInputStream().readUTF();
            UpgradeMenu.instance.soundName = message;
            UpgradeMenu.instance.state = 2;
            return;
         } else {
            Item found;
            if (action == 4) {
               // The item id short is read inside the lookup call, so it is consumed even when no
               // kind 3 inventory item matches, and slot 0 then keeps its old value.
               if ((found = Item.findByKindAndId((byte)3, packet.getInputStream().readShort(), Player.inventory)) != null) {
                  // The copy has count 1, so the menu shows a single piece of the item rather than
                  // the whole inventory stack.
                  Item mainItem = new Item((byte)3, found.itemId, found.subId, (short)1, found.slot, found.level);
                  UpgradeMenu.slots[0] = mainItem;
               }

               short materialId = packet.getInputStream().readShort();
               short materialCount = packet.getInputStream().readShort();
               // Material templates come from spriteCache2, keyed by the id as a string. If an id
               // is not cached, the template is null and the next line throws; the exception is
               // caught below and the remaining reads and slot writes are skipped.
               Item template = (MaterialItem)Item.spriteCache2.get(String.valueOf(materialId));
               Item material;
               (material = new Item((byte)7, template.subId, materialId)).counter1 = materialCount;
               UpgradeMenu.slots[4] = material;
               materialId = packet.getInputStream().readShort();
               materialCount = packet.getInputStream().readShort();
               template = (MaterialItem)Item.spriteCache2.get(String.valueOf(materialId));
               (material = new Item((byte)7, template.subId, materialId)).counter1 = materialCount;
               UpgradeMenu.slots[5] = material;
               return;
            }

            // Slot 1 also sets UpgradeMenu.divisor from the found item's flags: flags 4 give 10
            // and flags 2 give 20. Any other flags leave the divisor as it was, and clearing the
            // slot resets it to 1.
            if (action == 5) {
               byte present = packet.getInputStream().readByte();
               short itemId = packet.getInputStream().readShort();
               if (present == 0) {
                  UpgradeMenu.slots[1] = null;
                  UpgradeMenu.divisor = 1;
               } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
                  if (found.flags == 4) {
                     UpgradeMenu.divisor = 10;
                  } else if (found.flags == 2) {
                     UpgradeMenu.divisor = 20;
                  }

                  Item copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level);
                  UpgradeMenu.slots[1] = copy;
               }

               // Runs even when the item was not found, so the menu recomputes from whatever the
               // slots now hold.
               UpgradeMenu.instance.prepareSelection();
               return;
            }

            if (action == 6) {
               byte present = packet.getInputStream().readByte();
               short itemId = packet.getInputStream().readShort();
               // The count byte is read before the present check, so the stream stays aligned when
               // the slot is cleared or no item matches.
               byte count = packet.getInputStream().readByte();
               Item copy;
               if (present == 0) {
                  UpgradeMenu.slots[2] = null;
               } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
                  (copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level)).counter1 = count;
                  UpgradeMenu.slots[2] = copy;
               }

               UpgradeMenu.instance.prepareSelection();
               return;
            }

            if (action == 14) {
               byte present = packet.getInputStream().readByte();
               short itemId = packet.getInputStream().readShort();
               if (present == 0) {
                  UpgradeMenu.slots[3] = null;
               } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
                  Item copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level);
                  UpgradeMenu.slots[3] = copy;
               }

               UpgradeMenu.instance.prepareSelection();
               return;
            }

            // Only action 7 gets past this point; any other unmatched action returns here, and the
            // menu created above stays in place.
            if (action != 7) {
               return;
            }

            (UpgradeMenu.instance = new UpgradeMenu((byte)15, -1)).setWidgets(GameMain.chatPanel);
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Drives the upgrade menu built with type 18. Compared with onPlayerUpdate, action 4 reads a
    * variable number of materials plus three stats and a maximum, action 1 offers an accept widget
    * with id 18, and actions 5 and 6 also set extraValue and baseValue. Action 7 rebuilds the menu
    * and returns before any other action is checked.
    */
   public final void onPlayerDataUpdate(PacketBuffer packet) {
      try {
         byte action;
         if ((action = packet.getInputStream().readByte()) != 7 && UpgradeMenu.instance == null) {
            UpgradeMenu.instance = new UpgradeMenu((byte)18, -1);
         }

         if (action == 0) {
            GameMain.showMessage(packet.getInputStream().readUTF());
            return;
         }

         if (action == 7) {
            (UpgradeMenu.instance = new UpgradeMenu((byte)18, -1)).setWidgets(GameMain.chatPanel);
            return;
         }

         Item found;
         if (action == 4) {
            if ((found = Item.findByKindAndId((byte)3, packet.getInputStream().readShort(), Player.inventory)) != null) {
               Item mainItem = new Item((byte)3, found.itemId, found.subId, (short)1, found.slot, found.level);
               UpgradeMenu.slots[0] = mainItem;
            }

            // The total is a signed byte, so a negative value skips the loop.
            int materialTotal = packet.getInputStream().readByte();

            // materials fill the slots from the end backwards
            for(int i = 1; i <= materialTotal; ++i) {
               short materialId = packet.getInputStream().readShort();
               short materialCount = packet.getInputStream().readShort();
               Item template = (MaterialItem)Item.spriteCache2.get(String.valueOf(materialId));
               Item material;
               (material = new Item((byte)7, template.subId, materialId)).counter1 = materialCount;
               Item[] slots = UpgradeMenu.slots;
               // For example, with a total of 2, i=1 writes slots[length-1] and i=2 writes
               // slots[length-2]. A total larger than the array throws an index exception; it is
               // caught, so the stat reads below never happen.
               slots[slots.length - i] = material;
            }

            int firstStat = packet.getInputStream().readInt();
            int secondStat = packet.getInputStream().readInt();
            int thirdStat = packet.getInputStream().readInt();
            byte maxValue = packet.getInputStream().readByte();
            UpgradeMenu.instance.maxValue = maxValue;
            // baseValue and extraValue are zeroed here because later action 6 and action 5 packets
            // set them one at a time.
            UpgradeMenu.instance.baseValue = 0;
            UpgradeMenu.instance.extraValue = 0;
            UpgradeMenu.setStats(maxValue, firstStat, secondStat, thirdStat);
            UpgradeMenu.instance.prepareSelection();
            return;
         }

         String message;
         if (action == 1) {
            message = packet.getInputStream().readUTF();
            bonusValue = packet.getInputStream().readShort();
            ObjectList options = new ObjectList();
            options.add(new Widget(GameText.acceptLabel, 18, 0, this));
            options.add(new Widget(GameText.closeLabel, 1, 0, this));
            GameMain.showDialog(message, options, false);
            return;
         }

         if (action == 2) {
            message = packet.getInputStream().readUTF();
            UpgradeMenu.instance.soundName = message;
            UpgradeMenu.instance.state = 1;
            return;
         }

         if (action == 3) {
            message = packet.getInputStream().readUTF();
            UpgradeMenu.instance.soundName = message;
            UpgradeMenu.instance.state = 2;
            return;
         }

         if (action == 5) {
            byte present = packet.getInputStream().readByte();
            short itemId = packet.getInputStream().readShort();
            // The count byte is read even when the slot is cleared, because the extraValue byte
            // follows it in the stream.
            byte count = packet.getInputStream().readByte();
            if (present == 0) {
               UpgradeMenu.slots[1] = null;
               UpgradeMenu.divisor = 1;
            } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
               Item copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level);
               UpgradeMenu.slots[1] = copy;
               UpgradeMenu.slots[1].counter1 = count;
            }

            // extraValue is read whether or not the item was found, and before prepareSelection,
            // so the recomputation sees the new value.
            UpgradeMenu.instance.extraValue = packet.getInputStream().readByte();
            UpgradeMenu.instance.prepareSelection();
            return;
         }

         if (action == 6) {
            byte present = packet.getInputStream().readByte();
            short itemId = packet.getInputStream().readShort();
            byte count = packet.getInputStream().readByte();
            if (present == 0) {
               UpgradeMenu.slots[2] = null;
            } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
               Item copy;
               (copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level)).counter1 = count;
               UpgradeMenu.slots[2] = copy;
            }

            // baseValue follows the slot fields for every action 6 packet, including the cleared
            // case, and is set before prepareSelection.
            UpgradeMenu.instance.baseValue = packet.getInputStream().readByte();
            UpgradeMenu.instance.prepareSelection();
            (new StringBuffer(" valueBaoHiem = ")).append(UpgradeMenu.instance.baseValue);
            return;
         }

         // Only action 14 reaches the code below, which sets or clears slot 3.
         if (action != 14) {
            return;
         }

         byte present = packet.getInputStream().readByte();
         short itemId = packet.getInputStream().readShort();
         if (present == 0) {
            UpgradeMenu.slots[3] = null;
         } else if ((found = Item.findByKindAndId((byte)7, itemId, Player.inventory)) != null) {
            Item copy = new Item((byte)7, found.itemId, found.subId, (short)1, found.slot, found.level);
            UpgradeMenu.slots[3] = copy;
         }

         UpgradeMenu.instance.prepareSelection();
         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Drives the trade session. Action 0 reads decor and material lists and opens a new
    * TradeSession with them. Action 5 reads the same layout but only replaces
    * TradeSession.sellItems and buyItems. Action 1 puts an item into an UpgradeMenu slot and
    * updates the three money values. Action 4 opens a confirm dialog, action 3 records a result,
    * and action 6 stores one byte on the session.
    */
   public final void onShopUpdate(PacketBuffer packet) {
      try {
         byte action;
         if ((action = packet.getInputStream().readByte()) == 0) {
            // One leading byte is read and discarded so the decor count is read from the right
            // position.
            packet.getInputStream().readByte();
            byte decorTotal = packet.getInputStream().readByte();
            ObjectList decorList = new ObjectList();

            for(int i = 0; i < decorTotal; ++i) {
               short decorId = packet.getInputStream().readShort();
               String name = packet.getInputStream().readUTF();
               String description = packet.getInputStream().readUTF();
               short decorSubId = packet.getInputStream().readShort();
               byte level = packet.getInputStream().readByte();
               (new StringBuffer(String.valueOf(decorId))).append(" ").append(name).append(" ").append(decorSubId).append(" ").append(level);
               Item decor;
               (decor = new DecorObject(decorId, decorSubId, name, description, null)).temp1 = false;
               decor.level = level;
               decor.addWrappedText(decor.text);
               // A decor whose itemId equals Player.ownerId gets the equipped row and slot 4.
               // Every other decor gets the owned row and slot 1.
               if (decor.itemId == Player.ownerId) {
                  decor.addTextRow(GameText.equippedLabel, (byte)4);
                  decor.slot = 4;
               } else {
                  decor.addTextRow(GameText.ownedLabel, (byte)1);
                  decor.slot = 1;
               }

               decorList.add(decor);
            }

            byte materialTotal = packet.getInputStream().readByte();
            ObjectList materialList = new ObjectList();

            for(int i = 0; i < materialTotal; ++i) {
               byte kind = packet.getInputStream().readByte();
               short materialId = packet.getInputStream().readShort();
               short count = packet.getInputStream().readShort();
               String name = packet.getInputStream().readUTF();
               short extra = packet.getInputStream().readShort();
               (new StringBuffer(String.valueOf(kind))).append(" ").append(materialId).append(" ").append(count).append(" ").append(name).append(" ").append(extra);
               // Only kinds 4 and 7 produce list entries. Any other kind still has all its fields
               // read above, so the loop stays aligned, but it is dropped.
               if (kind == 4) {
                  ItemDefinition definition;
                  (definition = new ItemDefinition(kind, materialId, extra, name, (byte)0)).counter1 = count;
                  materialList.add(definition);
               } else if (kind == 7) {
                  Item template = (MaterialItem)Item.spriteCache2.get(String.valueOf(materialId));
                  // The new MaterialItem copies the cached template's attributes, takes the count
                  // from the packet and gets the id narrowed to a byte; for example, id 200 is
                  // passed as -56.
                  materialList.add(new MaterialItem((byte)materialId, template.prototype, template.flags, (byte)template.subId, count, template.quality, template.intValue1, template.boolFlag));
               }
            }

            (TradeSession.instance = new TradeSession(decorList, materialList)).setWidgets(GameMain.chatPanel);
            return;
         }

         if (action == 1) {
            byte kind = packet.getInputStream().readByte();
            short itemId = packet.getInputStream().readShort();
            byte upgradeLevel = packet.getInputStream().readByte();
            byte slotIndex = packet.getInputStream().readByte();
            byte present = packet.getInputStream().readByte();
            (new StringBuffer("nhan upgrade skin ")).append(kind).append(" ").append(itemId).append(" ").append(upgradeLevel).append(" posItem ").append(slotIndex).append(" ").append(present);
            if (present == 0) {
               // slotIndex comes straight from the packet and indexes UpgradeMenu.slots. An index
               // outside the array throws, the exception is caught, and the money reads below are
               // skipped.
               UpgradeMenu.slots[slotIndex] = null;
            } else {
               Item found;
               // Kind 105 is looked up in TradeSession.sellItems; every other kind is looked up in
               // buyItems.
               if (kind == 105) {
                  found = Item.findByKindAndId(kind, itemId, TradeSession.sellItems);
               } else {
                  found = Item.findByKindAndId(kind, itemId, TradeSession.buyItems);
               }

               if (found != null) {
                  Item copy;
                  (copy = new Item(kind, found.itemId, found.subId, (short)1, found.slot, found.level)).upgradeLevel = upgradeLevel;
                  UpgradeMenu.slots[slotIndex] = copy;
               }
            }

            // The three money values follow the slot fields in every action 1 packet, so they are
            // read whether or not a slot changed.
            int firstMoney = packet.getInputStream().readInt();
            short secondMoney = packet.getInputStream().readShort();
            int thirdMoney = packet.getInputStream().readInt();
            (new StringBuffer("set money ")).append(firstMoney).append(" ").append(secondMoney).append(" ").append(thirdMoney);
            TradeSession.setMoney(firstMoney, secondMoney, thirdMoney);
            // The session is refreshed after the money is set, and its buttons are updated after
            // that.
            TradeSession.instance.refresh();
            TradeSession.instance.updateButtons();
         } else {
            if (action == 4) {
               String message = packet.getInputStream().readUTF();
               bonusValue = packet.getInputStream().readShort();
               (new StringBuffer(String.valueOf(bonusValue))).append(" ").append(message);
               ObjectList options = new ObjectList();
               // The accept widget (id 15) targets TradeSession.instance, while the close widget
               // targets this panel.
               options.add(new Widget(GameText.acceptLabel, 15, 0, TradeSession.instance));
               options.add(new Widget(GameText.closeLabel, 1, 0, this));
               GameMain.showDialog(message, options, false);
            } else if (action == 3) {
               byte result = packet.getInputStream().readByte();
               short itemId = packet.getInputStream().readShort();
               byte level = packet.getInputStream().readByte();
               String message = packet.getInputStream().readUTF();
               (new StringBuffer("ACTION_SUCC ")).append(result).append(" ").append(itemId).append(" ").append(level).append(" ").append(message);
               TradeSession.instance.soundName = message;
               // A result byte of 0 sets state 1; any other value sets state 2. The item id and
               // level are read only to advance the stream.
               if (result == 0) {
                  TradeSession.instance.state = 1;
               } else {
                  TradeSession.instance.state = 2;
               }
            } else {
               if (action == 5) {
                  // Same layout as action 0: a discarded byte, then decors, then materials.
                  packet.getInputStream().readByte();
                  byte decorTotal = packet.getInputStream().readByte();
                  ObjectList decorList = new ObjectList();

                  for(int i = 0; i < decorTotal; ++i) {
                     short decorId = packet.getInputStream().readShort();
                     String name = packet.getInputStream().readUTF();
                     String description = packet.getInputStream().readUTF();
                     short decorSubId = packet.getInputStream().readShort();
                     byte level = packet.getInputStream().readByte();
                     (new StringBuffer(String.valueOf(decorId))).append(" ").append(name).append(" ").append(decorSubId).append(" ").append(level);
                     Item decor;
                     (decor = new DecorObject(decorId, decorSubId, name, description, null)).temp1 = false;
                     decor.level = level;
                     decor.addWrappedText(decor.text);
                     if (decor.itemId == Player.ownerId) {
                        decor.addTextRow(GameText.equippedLabel, (byte)4);
                        decor.slot = 4;
                     } else {
                        decor.addTextRow(GameText.ownedLabel, (byte)1);
                        decor.slot = 1;
                     }

                     decorList.add(decor);
                  }

                  byte materialTotal = packet.getInputStream().readByte();
                  ObjectList materialList = new ObjectList();

                  for(int i = 0; i < materialTotal; ++i) {
                     byte kind = packet.getInputStream().readByte();
                     short materialId = packet.getInputStream().readShort();
                     short count = packet.getInputStream().readShort();
                     String name = packet.getInputStream().readUTF();
                     short extra = packet.getInputStream().readShort();
                     (new StringBuffer(String.valueOf(materialId))).append(" ").append(count).append(" ").append(name).append(" ").append(extra);
                     if (kind == 4) {
                        ItemDefinition definition;
                        (definition = new ItemDefinition(kind, materialId, extra, name, (byte)0)).counter1 = count;
                        materialList.add(definition);
                     } else if (kind == 7) {
                        Item template = (MaterialItem)Item.spriteCache2.get(String.valueOf(materialId));
                        materialList.add(new MaterialItem((byte)materialId, template.prototype, template.flags, (byte)template.subId, count, template.quality, template.intValue1, template.boolFlag));
                     }
                  }

                  // No new TradeSession is built here; only the static lists are swapped, so an
                  // open session keeps its widgets.
                  TradeSession.sellItems = decorList;
                  TradeSession.buyItems = materialList;
                  return;
               }

               if (action == 6) {
                  // Stores a single byte on the current session; if no session exists, the
                  // exception is caught below.
                  TradeSession.instance.valueMayMan = packet.getInputStream().readByte();
                  (new StringBuffer("valueMayMan ")).append(TradeSession.instance.valueMayMan);
               }
            }
         }

         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Static handler with two groups. Action 0 drives the crafting panel CraftPanel.instance104 and
    * UpgradeMenu slots 0 and 1; its inner exceptions are dropped silently. Action 1 fills and
    * updates the SelectionDialog; its inner exceptions are printed. Other action values read
    * nothing more.
    */
   public static void onItemUpdate(PacketBuffer packet) {
      try {
         byte action;
         if ((action = packet.getInputStream().readByte()) == 0) {
            try {
               byte subAction;
               // Sub-action 3 builds its own panel, so on-demand creation covers only the
               // sub-actions that dereference an existing one.
               if ((subAction = packet.getInputStream().readByte()) != 3 && CraftPanel.instance104 == null) {
                  CraftPanel.instance104 = new CraftPanel((byte)0);
               }

               if (subAction == 0) {
                  short itemId = packet.getInputStream().readShort();
                  byte kind = packet.getInputStream().readByte();
                  short count = packet.getInputStream().readShort();
                  Item found;
                  if ((found = Item.findByKindAndId(kind, itemId, Player.inventory)) != null) {
                     byte slot = found.slot;
                     // Only kind 3 items keep their inventory slot; any other kind is moved to
                     // slot 5. For example, a kind 7 item found in slot 2 is copied with slot 5.
                     if (kind != 3) {
                        slot = 5;
                     }

                     // The copy takes its count from the packet rather than from the inventory
                     // item. Slot 1 is cleared so an earlier crafting result is no longer shown.
                     Item copy = new Item(kind, found.itemId, found.subId, count, slot, found.level);
                     UpgradeMenu.slots[0] = copy;
                     UpgradeMenu.slots[1] = null;
                     return;
                  }

                  return;
               }

               if (subAction == 1) {
                  String message = packet.getInputStream().readUTF();
                  // soundName is set before the lookup, so it holds the message even when no item
                  // matches and the state stays unchanged.
                  CraftPanel.instance104.soundName = message;
                  short itemId = packet.getInputStream().readShort();
                  byte kind = packet.getInputStream().readByte();
                  short count = packet.getInputStream().readShort();
                  Item found;
                  if ((found = Item.findByKindAndId(kind, itemId, Player.inventory)) != null) {
                     byte slot = found.slot;
                     if (kind != 3) {
                        slot = 5;
                     }

                     Item copy = new Item(found.kind, found.itemId, found.subId, count, slot, found.level);
                     UpgradeMenu.slots[1] = copy;
                     // The result in slot 1 is marked locked, and the panel moves to state 1 only
                     // when the item was found.
                     UpgradeMenu.slots[1].locked = true;
                     CraftPanel.instance104.state = 1;
                     return;
                  }

                  return;
               }

               if (subAction == 3) {
                  (CraftPanel.instance104 = new CraftPanel((byte)0)).setWidgets(GameMain.chatPanel);
                  return;
               }

               if (subAction != 2) {
                  return;
               }

               GameMain.showMessage(packet.getInputStream().readUTF());
               return;
            } catch (Exception e) {
               return;
            }
         }

         if (action == 1) {
            try {
               byte subAction;
               if ((subAction = packet.getInputStream().readByte()) == 0) {
                  String title = packet.getInputStream().readUTF();
                  byte itemTotal;
                  // The array size is a signed byte; a negative count throws here, and the
                  // exception is caught and printed before the dialog is touched.
                  Item[] items = new Item[itemTotal = packet.getInputStream().readByte()];

                  for(int i = 0; i < itemTotal; ++i) {
                     // Each entry starts as an empty Item, so every array element is non-null even
                     // when it cannot be resolved.
                     items[i] = new Item();
                     short itemId = packet.getInputStream().readShort();
                     byte kind = packet.getInputStream().readByte();
                     short count = packet.getInputStream().readShort();
                     Item template = null;
                     // Only kind 7 ids are resolved, through the material template cache. Since
                     // template is set only for kind 7, every built item gets slot 5.
                     if (kind == 7) {
                        template = (MaterialItem)Item.spriteCache2.get(String.valueOf(itemId));
                     }

                     if (template != null) {
                        byte slot = template.slot;
                        if (kind != 3) {
                           slot = 5;
                        }

                        // The item id and level come from the cached template, and the count comes
                        // from the packet.
                        items[i] = new Item(kind, template.itemId, template.subId, count, slot, template.level);
                     }
                  }

                  // The dialog is created on first use and reused afterwards; show and setWidgets
                  // run for every list packet.
                  if (SelectionDialog.instance == null) {
                     SelectionDialog.instance = new SelectionDialog();
                  }

                  SelectionDialog.instance.show(title, items);
                  SelectionDialog.instance.setWidgets(GameMain.chatPanel);
                  return;
               }

               if (subAction == 1) {
                  // Open dialogs are closed before the chosen result is processed. Option 1 is
                  // sent only for a kind 7 item with id 8; every other item sends option 0.
                  GameMain.closeAllDialogs();
                  int option = 0;
                  // The leading string is read only to advance the stream.
                  packet.getInputStream().readUTF();
                  short itemId = packet.getInputStream().readShort();
                  byte kind;
                  if ((kind = packet.getInputStream().readByte()) == 7 && itemId == 8) {
                     option = 1;
                  }

                  short count = packet.getInputStream().readShort();
                  Item template = null;
                  Item result = null;
                  if (kind == 7) {
                     template = (MaterialItem)Item.spriteCache2.get(String.valueOf(itemId));
                  }

                  if (template != null) {
                     byte slot = template.slot;
                     if (kind != 3) {
                        slot = 5;
                     }

                     result = new Item(kind, template.itemId, template.subId, count, slot, template.level);
                  }

                  if (SelectionDialog.instance == null) {
                     SelectionDialog.instance = new SelectionDialog();
                  }

                  // selectOption runs only when the item resolved through the material cache;
                  // otherwise the packet ends with no visible change beyond the closed dialogs.
                  if (result != null) {
                     SelectionDialog.instance.selectOption(result, (byte)option);
                     return;
                  }

                  return;
               }

               if (subAction != 2) {
                  return;
               }

               // Sub-action 2 shows the server's message text; any other unmatched sub-action
               // returns above without further reads.
               GameMain.showMessage(packet.getInputStream().readUTF());
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         return;
      } catch (Exception e) {
         return;
      }
   }
}
