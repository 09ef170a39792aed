/*
 * Decodes server packets for the crafting and upgrade panels, the shop, item trades and reward
 * choices, and writes the results into shared static UI state. Each handler reads a leading action
 * byte and then that action's fields in a fixed order from the packet's data input, so every field
 * must be read even when its value goes unused, or later reads shift. Results land in
 * CraftPanel.instance and CraftPanel.slots, Shop.instance and its lists, SlotScreen.instance58 and
 * ChoiceDialog2.instance, and later packets work on whatever earlier ones left there. Failures are
 * caught inside each handler, which then drops the rest of the packet.
 */
package game18;

/**
 * Extends PanelRenderer, which lets it pass itself to the Buttons it builds and use
 * PanelRenderer.textureSlot80 for the price buttons.
 */
public final class PacketHandlers extends PanelRenderer {
   /**
    * Holds the id read by the latest prompt packet (action 1 in the two panel handlers, action 4
    * in onShopData); each new prompt overwrites it.
    */
   private static short itemId;

   /**
    * Drives the type-15 CraftPanel: action 7 opens a fresh, attached panel; 0 shows a message; 1
    * shows a price prompt; 2 and 3 set a result; 4 fills slot 0 and material slots 4 and 5; 5, 6
    * and 14 set slots 1, 2 and 3 and then call selectItem.
    */
   public final void onPlayerInfo(Packet packet) {
      try {
         byte action;
         // Sub-command 7 opens a fresh panel itself, every other one needs an instance to work on.
         if ((action = packet.getDataInput().readByte()) != 7 && CraftPanel.instance == null) {
            // Unlike action 7, this path does not call setChildren, so the panel only holds state
            // for the actions that follow.
            CraftPanel.instance = new CraftPanel((byte)15, -1);
         }

         // Action 0 carries a single UTF string and nothing else.
         if (action == 0) {
            MainCanvas.showMessage(packet.getDataInput().readUTF());
            return;
         }

         // Layout is UTF message, int first price, short second price, short item id; for example
         // prices 500 and 0 give a popup with a "500" button and the close button only.
         if (action == 1) {
            String message = packet.getDataInput().readUTF();
            int firstPrice = packet.getDataInput().readInt();
            short secondPrice = packet.getDataInput().readShort();
            itemId = packet.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            // A price button appears only for a positive price; both use command 12, and their
            // third argument (1 or 2) tells the two prices apart.
            if (firstPrice > 0) {
               Button button;
               (button = new Button((new StringBuffer(String.valueOf(firstPrice))).toString(), 12, 1, this)).setRegion(PanelRenderer.textureSlot80, 1, 0, 0);
               buttons.add(button);
            }

            if (secondPrice > 0) {
               Button button;
               (button = new Button((new StringBuffer(String.valueOf(secondPrice))).toString(), 12, 2, this)).setRegion(PanelRenderer.textureSlot80, 1, 1, 0);
               buttons.add(button);
            }

            // The close button is always added, so the popup has at least one button even when
            // both prices are zero or negative.
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
            return;
         }

         // Actions 2 and 3 share a layout and differ only in the state they set: 1 for action 2, 2
         // for action 3.
         if (action == 2) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 1;
            return;
         }

         if (action == 3) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 2;
            return;
         }

         // Layout is a short code for a category-3 item owned in HeroUnit.playerUnits, then two
         // (short code, short stack) material pairs; if the lookup fails, slot 0 keeps its old
         // value but the pairs are still read.
         if (action == 4) {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)3, packet.getDataInput().readShort(), HeroUnit.playerUnits)) != null) {
               // A new Item with amount 1 goes into the slot, copying the owned item's code, id,
               // variant and enchant.
               Item slotItem = new Item((byte)3, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[0] = slotItem;
            }

            short firstCode = packet.getDataInput().readShort();
            short firstStack = packet.getDataInput().readShort();
            // Material templates come from Item.cache2 keyed by the code as a decimal string, for
            // example code 12 looks up "12"; the new category-7 item takes the template id and the
            // server-sent stack.
            Item firstTemplate = (Mount2)Item.cache2.get(String.valueOf(firstCode));
            Item firstMaterial;
            (firstMaterial = new Item((byte)7, firstTemplate.id, firstCode)).stack = firstStack;
            CraftPanel.slots[4] = firstMaterial;
            short secondCode = packet.getDataInput().readShort();
            short secondStack = packet.getDataInput().readShort();
            Item secondTemplate = (Mount2)Item.cache2.get(String.valueOf(secondCode));
            Item secondMaterial;
            (secondMaterial = new Item((byte)7, secondTemplate.id, secondCode)).stack = secondStack;
            CraftPanel.slots[5] = secondMaterial;
            return;
         }

         // Layout is a presence byte and a short code; presence 0 empties slot 1 and resets the
         // multiplier to 1.
         if (action == 5) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            if (present == 0) {
               CraftPanel.slots[1] = null;
               CraftPanel.multiplier = 1;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  // Tier 4 sets the multiplier to 10 and tier 2 to 20; any other tier leaves
                  // whatever value an earlier packet set.
                  if (found.tier == 4) {
                     CraftPanel.multiplier = 10;
                  } else if (found.tier == 2) {
                     CraftPanel.multiplier = 20;
                  }

                  Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
                  CraftPanel.slots[1] = slotItem;
               }
            }

            // selectItem runs on every path, including when the code matched no owned item.
            CraftPanel.instance.selectItem();
            return;
         }

         // Like action 5 but for slot 2, with an extra stack byte that is read in both branches
         // and copied onto the slot item; the multiplier is not touched.
         if (action == 6) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[2] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[2] = slotItem;
               }
            }

            CraftPanel.instance.selectItem();
            return;
         }

         // Same as action 5 for slot 3, without a stack byte or multiplier.
         if (action == 14) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            if (present == 0) {
               CraftPanel.slots[3] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
                  CraftPanel.slots[3] = slotItem;
               }
            }

            CraftPanel.instance.selectItem();
            return;
         }

         // Any action not matched above ends here, possibly after the empty panel was created at
         // the top.
         if (action != 7) {
            return;
         }

         (CraftPanel.instance = new CraftPanel((byte)15, -1)).setChildren(MainCanvas.gameState);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Drives the type-18 CraftPanel with the same action codes as onPlayerInfo, except that action
    * 4 carries a variable material count and stats, action 1 offers accept and close, and actions
    * 5 and 6 end with a byte stored as extraBonus or levelBonus.
    */
   public final void onPlayerUpdate(Packet packet) {
      try {
         byte action = packet.getDataInput().readByte();
         // As in onPlayerInfo, every action except 7 needs a panel, so an unattached one is
         // created if none exists.
         if (action != 7 && CraftPanel.instance == null) {
            CraftPanel.instance = new CraftPanel((byte)18, -1);
         }

         if (action == 0) {
            MainCanvas.showMessage(packet.getDataInput().readUTF());
            return;
         }

         // Action 7 replaces the panel with a new attached one before any other action is checked.
         if (action == 7) {
            (CraftPanel.instance = new CraftPanel((byte)18, -1)).setChildren(MainCanvas.gameState);
            return;
         }

         if (action == 4) {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)3, packet.getDataInput().readShort(), HeroUnit.playerUnits)) != null) {
               Item slotItem = new Item((byte)3, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[0] = slotItem;
            }

            // A count of zero or less skips the loop, leaving the material slots as they were.
            byte materialCount = packet.getDataInput().readByte();
            // Materials fill the slots from the last one backwards.
            for (int i = 1; i <= materialCount; i++) {
               short code = packet.getDataInput().readShort();
               short stack = packet.getDataInput().readShort();
               Item template = (Mount2)Item.cache2.get(String.valueOf(code));
               Item material;
               (material = new Item((byte)7, template.id, code)).stack = stack;
               Item[] slots = CraftPanel.slots;
               slots[slots.length - i] = material;
            }

            // After the materials come three ints and a bonus byte; levelBonus and extraBonus are
            // reset to 0 before setStats, dropping values set by earlier action 5 and 6 packets.
            int firstStat = packet.getDataInput().readInt();
            int secondStat = packet.getDataInput().readInt();
            int thirdStat = packet.getDataInput().readInt();
            byte bonusLevel = packet.getDataInput().readByte();
            CraftPanel.instance.bonusLevel = bonusLevel;
            CraftPanel.instance.levelBonus = 0;
            CraftPanel.instance.extraBonus = 0;
            CraftPanel.setStats(bonusLevel, firstStat, secondStat, thirdStat);
            CraftPanel.instance.selectItem();
            return;
         }

         // Layout is a UTF message and a short item id; the accept button uses command 18 and the
         // close button command 1, both handled by this object.
         if (action == 1) {
            String message = packet.getDataInput().readUTF();
            itemId = packet.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            buttons.add(new Button(UiText.acceptLabel, 18, 0, this));
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
            return;
         }

         if (action == 2) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 1;
            return;
         }

         if (action == 3) {
            String text = packet.getDataInput().readUTF();
            CraftPanel.instance.soundName = text;
            CraftPanel.instance.state = 2;
            return;
         }

         // Unlike onPlayerInfo, this action carries a stack byte and sets no tier multiplier, only
         // resetting it to 1 when the slot is emptied.
         if (action == 5) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[1] = null;
               CraftPanel.multiplier = 1;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[1] = slotItem;
               }
            }

            // This trailing byte is read after the slot update on every path, so it must come last
            // in the packet.
            CraftPanel.instance.extraBonus = packet.getDataInput().readByte();
            CraftPanel.instance.selectItem();
            return;
         }

         if (action == 6) {
            byte present = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte stack = packet.getDataInput().readByte();
            if (present == 0) {
               CraftPanel.slots[2] = null;
            } else {
               Item found;
               if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
                  Item slotItem;
                  (slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant)).stack = stack;
                  CraftPanel.slots[2] = slotItem;
               }
            }

            // The trailing byte of action 6 goes into levelBonus, mirroring extraBonus for action
            // 5.
            CraftPanel.instance.levelBonus = packet.getDataInput().readByte();
            CraftPanel.instance.selectItem();
            new StringBuffer(" valueBaoHiem = ").append(CraftPanel.instance.levelBonus);
            return;
         }

         // Action 14 is checked last; other codes end the handler with no change beyond the panel
         // created at the top.
         if (action != 14) {
            return;
         }

         // Action 14 matches onPlayerInfo: presence byte and code, filling or emptying slot 3.
         byte present = packet.getDataInput().readByte();
         short code = packet.getDataInput().readShort();
         if (present == 0) {
            CraftPanel.slots[3] = null;
         } else {
            Item found;
            if ((found = Item.findByCategoryAndCode((byte)7, code, HeroUnit.playerUnits)) != null) {
               Item slotItem = new Item((byte)7, found.code, found.id, (short)1, found.variant, found.enchant);
               CraftPanel.slots[3] = slotItem;
            }
         }

         CraftPanel.instance.selectItem();
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Handles shop packets: 0 builds both lists and opens a new Shop; 5 rebuilds the same lists but
    * only swaps Shop.teleporters and Shop.items; 1 updates an upgrade slot and the money; 4 asks
    * for confirmation; 3 reports a result; 6 stores one byte.
    */
   public final void onShopData(Packet packet) {
      try {
         byte action = packet.getDataInput().readByte();
         if (action == 0) {
            // The first byte after the action is read and discarded.
            packet.getDataInput().readByte();
            // Each teleporter entry is short code, UTF title, UTF detail, short value and byte
            // level, with the level stored in enchant.
            byte teleporterCount = packet.getDataInput().readByte();
            ObjectList teleporters = new ObjectList();
            for (int i = 0; i < teleporterCount; i++) {
               short code = packet.getDataInput().readShort();
               String title = packet.getDataInput().readUTF();
               String detail = packet.getDataInput().readUTF();
               short value = packet.getDataInput().readShort();
               byte level = packet.getDataInput().readByte();
               new StringBuffer(String.valueOf(code)).append(" ").append(title).append(" ").append(value)
                     .append(" ").append(level);
               Item teleporter;
               (teleporter = new Teleporter(code, value, title, detail, null)).selected = false;
               teleporter.enchant = level;
               teleporter.addDescription(teleporter.description);
               // An entry whose code equals HeroUnit.lastTarget gets the equipped label and
               // variant 4; every other entry gets the owned label and variant 1.
               if (teleporter.code == HeroUnit.lastTarget) {
                  teleporter.insertLine(UiText.equippedLabel, (byte)4);
                  teleporter.variant = 4;
               } else {
                  teleporter.insertLine(UiText.ownedLabel, (byte)1);
                  teleporter.variant = 1;
               }

               teleporters.add(teleporter);
            }

            // Each item entry is byte kind, short code, short stack, UTF name and short price; all
            // five are read for every entry, but only kinds 4 and 7 are kept.
            byte itemCount = packet.getDataInput().readByte();
            ObjectList items = new ObjectList();
            for (int i = 0; i < itemCount; i++) {
               byte kind = packet.getDataInput().readByte();
               short code = packet.getDataInput().readShort();
               short stack = packet.getDataInput().readShort();
               String name = packet.getDataInput().readUTF();
               short price = packet.getDataInput().readShort();
               new StringBuffer(String.valueOf(kind)).append(" ").append(code).append(" ")
                     .append(stack).append(" ").append(name).append(" ").append(price);
               if (kind == 4) {
                  GameItem gameItem;
                  (gameItem = new GameItem(kind, code, price, name, (byte)0)).stack = stack;
                  items.add(gameItem);
               } else if (kind == 7) {
                  // For kind 7 the name, tier, id, cost, rarity and kind come from the cached
                  // template, so the packet's name and price are not used.
                  Item template = (Mount2)Item.cache2.get(String.valueOf(code));
                  items.add(new Mount2((byte)code, template.name, template.tier, (byte)template.id, stack,
                        template.cost, template.rarity, template.kind));
               }
            }

            (Shop.instance = new Shop(teleporters, items)).setChildren(MainCanvas.gameState);
            return;
         }

         // Layout is category byte, short code, upgrade level byte, slot byte and presence byte,
         // followed by the money fields, which are read whether or not the slot is filled.
         if (action == 1) {
            byte category = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte upgradeLevel = packet.getDataInput().readByte();
            byte slot = packet.getDataInput().readByte();
            byte present = packet.getDataInput().readByte();
            new StringBuffer("nhan upgrade skin ").append(category).append(" ").append(code).append(" ")
                  .append(upgradeLevel).append(" posItem ").append(slot).append(" ").append(present);
            if (present == 0) {
               CraftPanel.slots[slot] = null;
            } else {
               Item found;
               // Category 105 is looked up among the shop teleporters and any other category among
               // the shop items, both lists coming from the last action 0 or 5.
               if (category == 105) {
                  found = Item.findByCategoryAndCode(category, code, Shop.teleporters);
               } else {
                  found = Item.findByCategoryAndCode(category, code, Shop.items);
               }

               if (found != null) {
                  Item upgraded;
                  (upgraded = new Item(category, found.code, found.id, (short)1, found.variant, found.enchant)).reserved = upgradeLevel;
                  // The copy has amount 1 and carries the upgrade level in reserved.
                  CraftPanel.slots[slot] = upgraded;
               }
            }

            // Money is an int, gold a short and balance an int; setMoney runs before selectItem
            // and refresh, so the refreshed view shows the new values.
            int money = packet.getDataInput().readInt();
            short gold = packet.getDataInput().readShort();
            int balance = packet.getDataInput().readInt();
            new StringBuffer("set money ").append(money).append(" ").append(gold).append(" ")
                  .append(balance);
            Shop.setMoney(money, gold, balance);
            Shop.instance.selectItem();
            Shop.instance.refresh();
         } else if (action == 4) {
            String message = packet.getDataInput().readUTF();
            itemId = packet.getDataInput().readShort();
            new StringBuffer(String.valueOf(itemId)).append(" ").append(message);
            ObjectList buttons = new ObjectList();
            buttons.add(new Button(UiText.acceptLabel, 15, 0, Shop.instance));
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(message, buttons, false);
         } else if (action == 3) {
            byte result = packet.getDataInput().readByte();
            short code = packet.getDataInput().readShort();
            byte level = packet.getDataInput().readByte();
            String text = packet.getDataInput().readUTF();
            new StringBuffer("ACTION_SUCC ").append(result).append(" ").append(code).append(" ")
                  .append(level).append(" ").append(text);
            Shop.instance.soundName = text;
            if (result == 0) {
               Shop.instance.state = 1;
            } else {
               Shop.instance.state = 2;
            }
         } else {
            // Action 5 reuses the action 0 layout but keeps the current Shop instance and replaces
            // only its static lists, so the next lookup in action 1 uses the new entries.
            if (action == 5) {
               packet.getDataInput().readByte();
               byte teleporterCount = packet.getDataInput().readByte();
               ObjectList teleporters = new ObjectList();
               for (int i = 0; i < teleporterCount; i++) {
                  short code = packet.getDataInput().readShort();
                  String title = packet.getDataInput().readUTF();
                  String detail = packet.getDataInput().readUTF();
                  short value = packet.getDataInput().readShort();
                  byte level = packet.getDataInput().readByte();
                  new StringBuffer(String.valueOf(code)).append(" ").append(title).append(" ").append(value)
                        .append(" ").append(level);
                  Item teleporter;
                  (teleporter = new Teleporter(code, value, title, detail, null)).selected = false;
                  teleporter.enchant = level;
                  teleporter.addDescription(teleporter.description);
                  if (teleporter.code == HeroUnit.lastTarget) {
                     teleporter.insertLine(UiText.equippedLabel, (byte)4);
                     teleporter.variant = 4;
                  } else {
                     teleporter.insertLine(UiText.ownedLabel, (byte)1);
                     teleporter.variant = 1;
                  }

                  teleporters.add(teleporter);
               }

               byte itemCount = packet.getDataInput().readByte();
               ObjectList items = new ObjectList();
               for (int i = 0; i < itemCount; i++) {
                  byte kind = packet.getDataInput().readByte();
                  short code = packet.getDataInput().readShort();
                  short stack = packet.getDataInput().readShort();
                  String name = packet.getDataInput().readUTF();
                  short price = packet.getDataInput().readShort();
                  new StringBuffer(String.valueOf(code)).append(" ").append(stack).append(" ").append(name)
                        .append(" ").append(price);
                  if (kind == 4) {
                     GameItem gameItem;
                     (gameItem = new GameItem(kind, code, price, name, (byte)0)).stack = stack;
                     items.add(gameItem);
                  } else if (kind == 7) {
                     Item template = (Mount2)Item.cache2.get(String.valueOf(code));
                     items.add(new Mount2((byte)code, template.name, template.tier, (byte)template.id,
                           stack, template.cost, template.rarity, template.kind));
                  }
               }

               Shop.teleporters = teleporters;
               Shop.items = items;
               return;
            }

            // Action 6 stores one byte on the open Shop.
            if (action == 6) {
               Shop.instance.valueMayMan = packet.getDataInput().readByte();
               new StringBuffer("valueMayMan ").append(Shop.instance.valueMayMan);
            }
         }

         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Static handler keyed by a section byte: section 0 drives SlotScreen.instance58 and CraftPanel
    * slots 0 and 1 for a trade, section 1 drives ChoiceDialog2 for a reward pick, and other
    * sections are ignored.
    */
   public static void onTradeData(Packet packet) {
      try {
         byte section;
         if ((section = packet.getDataInput().readByte()) == 0) {
            try {
               byte action;
               // Action 3 creates and attaches a new screen itself; any other action needs one, so
               // an unattached screen is made if none exists.
               if ((action = packet.getDataInput().readByte()) != 3 && SlotScreen.instance58 == null) {
                  SlotScreen.instance58 = new SlotScreen((byte)0);
               }

               // Layout is short code, category byte and short amount; the offered item goes into
               // slot 0 with the given amount and slot 1 is emptied, or nothing changes if the
               // owned item isn't found.
               if (action == 0) {
                  short code = packet.getDataInput().readShort();
                  byte category = packet.getDataInput().readByte();
                  short amount = packet.getDataInput().readShort();
                  Item found;
                  if ((found = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits)) != null) {
                     byte variant = found.variant;
                     // Only category 3 keeps the owned item's variant; any other category gets
                     // variant 5, for example a category-7 item with variant 2 is shown with 5.
                     if (category != 3) {
                        variant = 5;
                     }

                     Item offered = new Item(category, found.code, found.id, amount, variant, found.enchant);
                     CraftPanel.slots[0] = offered;
                     CraftPanel.slots[1] = null;
                     return;
                  }

                  return;
               }

               // A UTF text comes first, then code, category and amount; the item lands in slot 1,
               // is locked and puts the screen in state 1.
               if (action == 1) {
                  String text = packet.getDataInput().readUTF();
                  SlotScreen.instance58.soundName = text;
                  short code = packet.getDataInput().readShort();
                  byte category = packet.getDataInput().readByte();
                  short amount = packet.getDataInput().readShort();
                  Item found;
                  if ((found = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits)) != null) {
                     byte variant = found.variant;
                     if (category != 3) {
                        variant = 5;
                     }

                     Item received = new Item(found.category, found.code, found.id, amount, variant, found.enchant);
                     CraftPanel.slots[1] = received;
                     CraftPanel.slots[1].locked = true;
                     SlotScreen.instance58.state = 1;
                     return;
                  }

                  return;
               }

               if (action == 3) {
                  (SlotScreen.instance58 = new SlotScreen((byte)0)).setChildren(MainCanvas.gameState);
                  return;
               }

               // Action 2 only shows a message; other codes are ignored.
               if (action != 2) {
                  return;
               }

               MainCanvas.showMessage(packet.getDataInput().readUTF());
               return;
            } catch (Exception e) {
               return;
            }
         }

         if (section == 1) {
            try {
               byte action;
               // Layout is a UTF title, a count byte and count entries of short code, category
               // byte and short amount.
               if ((action = packet.getDataInput().readByte()) == 0) {
                  String title = packet.getDataInput().readUTF();
                  byte count;
                  Item[] choices = new Item[count = packet.getDataInput().readByte()];
                  for (int i = 0; i < count; i++) {
                     // Each slot starts as an empty Item, so the array always holds count entries
                     // even when an entry has no cached category-7 template.
                     choices[i] = new Item();
                     short code = packet.getDataInput().readShort();
                     byte category = packet.getDataInput().readByte();
                     short amount = packet.getDataInput().readShort();
                     Item template = null;
                     if (category == 7) {
                        template = (Mount2)Item.cache2.get(String.valueOf(code));
                     }

                     if (template != null) {
                        byte variant = template.variant;
                        if (category != 3) {
                           variant = 5;
                        }

                        choices[i] = new Item(category, template.code, template.id, amount, variant, template.enchant);
                     }
                  }

                  // The dialog is created once and reused; setup then setChildren refill and
                  // reattach it for each packet.
                  if (ChoiceDialog2.instance == null) {
                     ChoiceDialog2.instance = new ChoiceDialog2();
                  }

                  ChoiceDialog2.instance.setup(title, choices);
                  ChoiceDialog2.instance.setChildren(MainCanvas.gameState);
                  return;
               }

               // All open screens close first; the leading UTF string is read and discarded.
               if (action == 1) {
                  MainCanvas.closeAll();
                  int special = 0;
                  packet.getDataInput().readUTF();
                  short code = packet.getDataInput().readShort();
                  byte category;
                  // The special flag is 1 only for category 7 with code 8, and it is passed to
                  // showResult as a byte.
                  if ((category = packet.getDataInput().readByte()) == 7 && code == 8) {
                     special = 1;
                  }

                  short amount = packet.getDataInput().readShort();
                  Item template = null;
                  Item reward = null;
                  if (category == 7) {
                     template = (Mount2)Item.cache2.get(String.valueOf(code));
                  }

                  if (template != null) {
                     byte variant = template.variant;
                     if (category != 3) {
                        variant = 5;
                     }

                     reward = new Item(category, template.code, template.id, amount, variant, template.enchant);
                  }

                  if (ChoiceDialog2.instance == null) {
                     ChoiceDialog2.instance = new ChoiceDialog2();
                  }

                  // When no category-7 template is found, no result is shown, although the dialog
                  // may have been created.
                  if (reward != null) {
                     ChoiceDialog2.instance.showResult(reward, (byte)special);
                     return;
                  }

                  return;
               }

               // Action 2 only shows a message; other codes are ignored.
               if (action != 2) {
                  return;
               }

               MainCanvas.showMessage(packet.getDataInput().readUTF());
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         // Sections other than 0 and 1 leave the rest of the packet unread.
         return;
      } catch (Exception e) {
         return;
      }
   }
}
