/*
 * Applies server packets that change the local player's item lists, character states and counters,
 * reading each field in the exact order it sits in the packet stream. processInventoryUpdate is
 * the shared path for three lists, tagged 100 (PlayerUnit.allEntities), 99
 * (PlayerUnit.allEntitiesSecond) and 110 (PlayerUnit.pickupList). It branches on an action byte,
 * and an item-type byte chooses which read* helper decodes each entry. The helpers build item
 * objects and catch their own exceptions, returning null or a partly built object. Results land in
 * shared static state (BattleScreen.localPlayer, PlayerUnit fields, GridMenu and SelectionMenu
 * flags) that screens read later.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {

   /**
    * Acts only when MapRegion.pathMode is 7, and returns before reading anything otherwise. It
    * reads a short id, a slot byte and a side byte. A dead PlayerCharacter found by
    * Character.findById is given the first HUD fighter on that side, or is marked promoted when no
    * fighter matches.
    */
   public static void updateItemSlot(PacketBuffer packet) {
      try {
         if(MapRegion.pathMode != 7) {
            return;
         }

         short itemId = packet.getInput().readShort();
         byte slotType = packet.getInput().readByte();
         byte direction = packet.getInput().readByte();
         Character ch = null;
         // A result that is not a PlayerCharacter makes the cast throw ClassCastException, which
         // the empty catch swallows, so nothing changes.
         if((ch = (PlayerCharacter)Character.findById(itemId, slotType)) != null && !ch.isAlive()) {
            Fighter fighter = null;

            // Linear scan of the HUD panels; the break keeps the first fighter whose side equals
            // the direction byte.
            for(int i = 0; i < BattleScreen.hudPanels.size(); ++i) {
               Fighter candidate;
               if((candidate = (Fighter)BattleScreen.hudPanels.get(i)).side == direction) {
                  fighter = candidate;
                  break;
               }
            }

            if(fighter != null) {
               ch.fighter = fighter;
            } else {
               ch.promoted = true;
            }
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * The local player is never changed here. The !promoted guard makes a repeated packet for the
    * same character a no-op, so status is set to 2 only once.
    */
   public static void removeItem(PacketBuffer packet) {
      try {
         short type = packet.getInput().readShort();
         byte fighter = packet.getInput().readByte();
         Character ch = null;
         if((ch = Character.findById(type, fighter)) == BattleScreen.localPlayer) {
            return;
         }

         if(ch != null && !ch.promoted) {
            ch.promoted = true;
            ch.status = 2;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * chestType tags the list passed in. Only 100 drives the weapon-slot, stat and outOfMoney side
    * effects, and the action 6 branch acts only on 100 or 99. The packet layout after the action
    * byte depends on both the action and the item type.
    */
   private static void processInventoryUpdate(PacketBuffer packet, ObjectList items, byte chestType) {
      try {
         byte actionType = packet.getInput().readByte();
         byte itemType = packet.getInput().readByte();
         // debug text, built but never shown
         StringBuffer count = new StringBuffer("typeAction=");
         count.append(actionType).append(" typeInven");
         count.append(itemType).append("  typechest=");
         count.append(chestType);
         if(actionType == 0) {
            // full list: drop the old entries of this type, then read the new ones
            Item.removeByType(itemType, items);
            byte itemCount = packet.getInput().readByte();
            // Types 4 and 8 share readItemNode, 3 is equipment, 5 consumables and 7 pets. Any
            // other type reads nothing past the count byte, so the list keeps only the removal.
            if(itemType == 4 || itemType == 8) {
               for(int i = 0; i < itemCount; ++i) {
                  Item2 node;
                  if((node = readItemNode(packet, false, itemType)) != null) {
                     items.add(node);
                  }
               }
            } else if(itemType == 3) {
               for(int i = 0; i < itemCount; ++i) {
                  Activity equip;
                  if((equip = readEquipItem(packet)) != null) {
                     items.add(equip);
                  }
               }
            } else if(itemType == 5) {
               for(int i = 0; i < itemCount; ++i) {
                  MessageSprite consumable;
                  if((consumable = readConsumableItem(packet)) != null) {
                     items.add(consumable);
                  }
               }
            } else if(itemType == 7) {
               for(int i = 0; i < itemCount; ++i) {
                  Spell pet;
                  if((pet = readPetItem(packet, false)) != null) {
                     items.add(pet);
                  }
               }
            }
         } else if(actionType == 1) {
            // single entry: replace the existing one or append it
            if(itemType != 4 && itemType != 8) {
               // Each branch upserts by id and keeps list position. If the list holds [A id 5, B
               // id 9], an update for id 9 replaces B at index 1, while id 12 is appended at index
               // 2. Note that ObjectList.set takes the value before the index.
               if(itemType == 3) {
                  Item equip;
                  if((equip = readEquipItem(packet)) == null) {
                     return;
                  }

                  Item existing;
                  if((existing = Item.findByTypeAndId(itemType, equip.id, items)) == null) {
                     items.add(equip);
                  } else {
                     int index = items.indexOf(existing);
                     items.set(equip, index);
                  }
               } else if(itemType == 5) {
                  Item consumable;
                  if((consumable = readConsumableItem(packet)) == null) {
                     return;
                  }

                  Item existing;
                  if((existing = Item.findByTypeAndId(itemType, consumable.id, items)) == null) {
                     items.add(consumable);
                  } else {
                     int index = items.indexOf(existing);
                     items.set(consumable, index);
                  }
               } else if(itemType == 7) {
                  Item pet;
                  if((pet = readPetItem(packet, false)) == null) {
                     return;
                  }

                  Item existing;
                  if((existing = Item.findByTypeAndId(itemType, pet.id, items)) == null) {
                     items.add(pet);
                  } else {
                     int index = items.indexOf(existing);
                     items.set(pet, index);
                  }
               }
            } else {
               Item item = readItemNode(packet, false, itemType);
               if(item == null) {
                  return;
               }

               Item item2;
               if((item2 = Item.findByTypeAndId(itemType, item.id, items)) == null) {
                  items.add(item);
               } else {
                  int index = items.indexOf(item2);
                  items.set(item, index);
               }
            }

            // Only action 1 sets this flag; the end of the method uses it to decide whether to
            // re-sort.
            GridMenu.refreshPending = true;
         } else if(actionType == 2) {
            // Count is zeroed and visible set on the object before it leaves the list, so any
            // other holder of the reference sees the emptied state.
            short itemId = packet.getInput().readShort();
            Item removed;
            if((removed = Item.findByTypeAndId(itemType, itemId, items)) != null) {
               removed.count = 0;
               removed.visible = true;
               items.remove(removed);
            }

            // For type-4 removals from the main inventory, every weapon slot whose mob has the
            // removed id is emptied, so no slot keeps referring to it.
            if(chestType == 100 && itemType == 4) {
               for(int i = 0; i < PlayerUnit.weaponSlots.length; ++i) {
                  for(int j = 0; j < PlayerUnit.weaponSlots[i].length; ++j) {
                     ActorSlot slot;
                     if((slot = PlayerUnit.weaponSlots[i][j]).mob != null && slot.mob.id == itemId) {
                        slot.mob = null;
                     }
                  }
               }
            }

            if(MainCanvas.baseScreen == MainCanvas.mainMenu) {
               MainCanvas.inventoryButton.scrollToSelection();
            }
         } else if(actionType == 3) {
            // Every chest type reads experience and coins, then three ints at the end. Only
            // chestType 100 also reads the short and four bytes in between, so the sender's layout
            // must match the tag.
            long experience = packet.getInput().readLong();
            int coins = packet.getInput().readInt();
            String text;
            if(chestType == 100) {
               int changed = 0;
               short newStatC = packet.getInput().readShort();
               // The change is shown as a signed difference against the stored value. With 1500
               // stored and 1200 received, the text is "-300".
               if(BattleScreen.localPlayer.experience != experience) {
                  if(BattleScreen.localPlayer.experience > experience) {
                     text = new StringBuffer("-").append(BattleScreen.localPlayer.experience - experience).toString();
                  } else {
                     text = new StringBuffer("+").append(experience - BattleScreen.localPlayer.experience).toString();
                  }

                  // Main or sub menu shows the text in the SelectionMenu list; the game screen
                  // floats it above the player's head; any other screen shows nothing.
                  if(MainCanvas.baseScreen != MainCanvas.mainMenu && MainCanvas.baseScreen != MainCanvas.subMenu) {
                     if(MainCanvas.baseScreen == MainCanvas.gameState) {
                        BattleScreen.showFloatingText(text, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY - BattleScreen.localPlayer.spriteHeight, (byte)10, PanelRenderer.spareTexture80, 0);
                     }
                  } else {
                     SelectionMenu.addItem(text, CardPanel.screenOffset - 20, CardPanel.margin + 10, PanelRenderer.spareTexture80, 0);
                  }
               }

               if(BattleScreen.localPlayer.coins != coins) {
                  if(BattleScreen.localPlayer.coins > coins) {
                     text = new StringBuffer("-").append(BattleScreen.localPlayer.coins - coins).toString();
                  } else {
                     text = new StringBuffer("+").append(coins - BattleScreen.localPlayer.coins).toString();
                  }

                  if(MainCanvas.baseScreen != MainCanvas.mainMenu && MainCanvas.baseScreen != MainCanvas.subMenu) {
                     if(MainCanvas.baseScreen == MainCanvas.gameState) {
                        BattleScreen.showFloatingText(text, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY - BattleScreen.localPlayer.spriteHeight, (byte)10, PanelRenderer.spareTexture80, 1);
                        // A coin change on the game screen also starts a 40-tick shake of kind 0.
                        // A later stat change in this call can overwrite that with kind 1.
                        MainGameScreen.shakeTimer = 40;
                        MainGameScreen.shakeKind = 0;
                     } else if(MainCanvas.baseScreen == WheelScreen.instance84) {
                        WheelScreen.instance84.showFloatingText(text, CardPanel.screenOffset - 10, CardPanel.margin + 36, (byte)10, PanelRenderer.spareTexture80, 1);
                     }
                  } else {
                     SelectionMenu.addItem(text, CardPanel.screenOffset - 20, CardPanel.margin + 23, PanelRenderer.spareTexture80, 1);
                  }
               }

               // Only a drop in this value gets floating text; a rise is stored silently.
               if(PlayerUnit.unusedShortC > newStatC && MainCanvas.baseScreen == MainCanvas.gameState) {
                  BattleScreen.showFloatingText(new StringBuffer("-").append(PlayerUnit.unusedShortC - newStatC).toString(), BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY - BattleScreen.localPlayer.spriteHeight, (byte)10, PanelRenderer.spareTexture80, 2);
                  MainGameScreen.shakeTimer = 40;
                  MainGameScreen.shakeKind = 1;
               }

               // New values are stored only after every comparison above, because the differences
               // are computed from the old values.
               BattleScreen.localPlayer.experience = experience;
               BattleScreen.localPlayer.coins = coins;
               PlayerUnit.unusedShortC = newStatC;
               PlayerUnit.unusedShortF = packet.getInput().readShort();
               byte statValue;
               // E and D are compared before being overwritten. The H byte is read between them
               // because that is its place in the stream.
               if((statValue = packet.getInput().readByte()) != PlayerUnit.unusedShortE) {
                  changed = 1;
               }

               PlayerUnit.unusedShortH = packet.getInput().readByte();
               PlayerUnit.unusedShortE = statValue;
               if((statValue = packet.getInput().readByte()) != PlayerUnit.unusedShortD) {
                  changed = 1;
               }

               PlayerUnit.unusedShortD = statValue;
               PlayerUnit.unusedShortG = packet.getInput().readByte();
               if(changed != 0) {
                  MainGameScreen.shakeTimer = 40;
                  MainGameScreen.shakeKind = 1;
               }
            }

            int points;
            // The null check keeps a null subMenuAlt from matching a null baseScreen. Token
            // changes are shown only while that screen is current.
            if((points = packet.getInput().readInt()) != BattleScreen.localPlayer.tokens && MainCanvas.subMenuAlt != null && MainCanvas.baseScreen == MainCanvas.subMenuAlt) {
               if(BattleScreen.localPlayer.tokens > points) {
                  text = new StringBuffer("-").append(BattleScreen.localPlayer.tokens - points).toString();
               } else {
                  text = new StringBuffer("+").append(points - BattleScreen.localPlayer.tokens).toString();
               }

               SelectionMenu.addItem(text, CardPanel.screenOffset - 20, CardPanel.margin + 36, PanelRenderer.spareTexture80, 7);
            }

            // Stored whether or not the difference was displayed.
            BattleScreen.localPlayer.tokens = points;
            // crewPoints changes go to AuctionListPanel.addEffect, and pvpPoints changes below go
            // to the SelectionMenu list, both only while the auction panel is current.
            if((points = packet.getInput().readInt()) != BattleScreen.localPlayer.crewPoints && MainCanvas.baseScreen == AuctionListPanel.sharedInstance) {
               if(BattleScreen.localPlayer.crewPoints > points) {
                  text = new StringBuffer("-").append(BattleScreen.localPlayer.crewPoints - points).toString();
               } else {
                  text = new StringBuffer("+").append(points - BattleScreen.localPlayer.crewPoints).toString();
               }

               AuctionListPanel.addEffect(text, CardPanel.screenOffset - 10, CardPanel.margin + 36, PanelRenderer.spareTexture80);
            }

            BattleScreen.localPlayer.crewPoints = points;
            if((points = packet.getInput().readInt()) != BattleScreen.localPlayer.pvpPoints && MainCanvas.baseScreen == AuctionListPanel.sharedInstance) {
               if(BattleScreen.localPlayer.pvpPoints > points) {
                  text = new StringBuffer("-").append(BattleScreen.localPlayer.pvpPoints - points).toString();
               } else {
                  text = new StringBuffer("+").append(points - BattleScreen.localPlayer.pvpPoints).toString();
               }

               SelectionMenu.addItem(text, CardPanel.screenOffset - 20, CardPanel.margin + 36, PanelRenderer.spareTexture80, 9);
            }

            BattleScreen.localPlayer.pvpPoints = points;
         } else if(actionType == 6) {
            // One short is read for tag 100 or 99; tag 110 reads nothing. The 99 value is copied
            // into every kind-7 CardPanel, but only if the sub menu is showing.
            if(chestType == 100) {
               PlayerUnit.maxHealthBase = packet.getInput().readShort();
               MainCanvas.mainMenu.selectedItem.onScroll(PlayerUnit.maxHealthBase);
            } else if(chestType == 99) {
               PlayerUnit.healthRegen = packet.getInput().readShort();
               if(MainCanvas.baseScreen == MainCanvas.subMenu) {
                  for(int i = 0; i < MainCanvas.subMenu.items.size(); ++i) {
                     CardPanel panel;
                     if((panel = (CardPanel)MainCanvas.subMenu.items.get(i)).kind == 7) {
                        panel.count = PlayerUnit.healthRegen;
                     }
                  }
               }
            }
         }

         // Set after every action, known or not, as long as no exception occurred.
         SelectionMenu.needsRefresh = true;
         // The flag is cleared once the main inventory has room. With maxHealthBase 20, 19 entries
         // clear it and 20 keep it.
         if(chestType == 100 && PlayerUnit.outOfMoney && PlayerUnit.allEntities.size() < PlayerUnit.maxHealthBase) {
            PlayerUnit.outOfMoney = false;
         }

         // Sorting happens only while a menu screen is showing. Otherwise refreshPending stays
         // true, so a later update made with the menu open does the sort.
         if(!GridMenu.refreshPending || MainCanvas.baseScreen != MainCanvas.mainMenu && MainCanvas.baseScreen != MainCanvas.subMenu) {
            return;
         }

         Item.sortItems(items);
         GridMenu.refreshPending = false;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads id and amount shorts. Type 4 takes its template from Item2.getOrCreate, and type 8
    * looks it up in titleCache by the id's decimal string. Any other type leaves the template
    * null, which throws at template.loaded, so the method returns null.
    */
   private static Item2 readItemNode(PacketBuffer packet, boolean hideQuantity, byte type) {
      Item2 node = null;

      try {
         short itemId = packet.getInput().readShort();
         short amount = packet.getInput().readShort();
         Item2 template = null;
         if(type == 4) {
            template = Item2.getOrCreate(itemId);
         }

         if(type == 8) {
            template = (Item2)Item.titleCache.get(String.valueOf(itemId));
         }

         node = null;
         // With a loaded template the node copies its stats, and type 8 also copies the
         // description. Without one, a bare node keeps only type, id, amount and the flag, and is
         // queued in entries11.
         if(template.loaded) {
            (node = new Item2(type, itemId, template.templateId, template.name, template.category)).setStats(template.rarity, template.damage, template.subId, template.bonus4, template.bonus, template.linkType, template.tooltip);
            node.count = amount;
            node.hideQuantity = hideQuantity;
            if(type == 8) {
               node.description = template.description;
            }

            // Nodes whose setPosition call returns false are also queued, in Item2.pending.
            if(!node.setPosition(template.textId)) {
               Item2.pending.add(node);
            }
         } else {
            // template not loaded yet: keep a placeholder until it arrives
            node = new Item2(type, itemId, amount, hideQuantity);
            Item2.entries11.add(node);
         }

         // Ids 232 and 441 mark the lucky wheel prize dirty, whether the node is full or a
         // placeholder.
         if(itemId == 232) {
            LuckyWheelScreen.prizeDirty = true;
         }

         if(itemId == 441) {
            LuckyWheelScreen.prizeDirty = true;
         }

         // Runs for placeholders too, so slots are updated before the template arrives.
         ActorSlot.replaceMob(node);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return node;
   }

   /**
    * Wire order is byte id, UTF name, byte kind, short, short, and the constructor takes the
    * second short before the first.
    */
   private static EffectSprite readNpcEntry(PacketBuffer packet) {
      EffectSprite entry = null;

      try {
         byte id = packet.getInput().readByte();
         String name = packet.getInput().readUTF();
         byte kind = packet.getInput().readByte();
         short first = packet.getInput().readShort();
         short second = packet.getInput().readShort();
         entry = new EffectSprite(id, second, first, name, kind);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * The byte after the name and the trailing short are read and dropped, only to keep the stream
    * aligned with the next entry.
    */
   private static StaticSprite readSkillEntry(PacketBuffer packet, byte type) {
      StaticSprite entry = null;

      try {
         byte id = packet.getInput().readByte();
         String name = packet.getInput().readUTF();
         packet.getInput().readByte();
         short value = packet.getInput().readShort();
         packet.getInput().readShort();
         entry = new StaticSprite(id, value, name, type);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * The short array is prefixed by a signed byte count, so a negative count throws
    * NegativeArraySizeException. That is caught, and null is returned.
    */
   private static Resource readSpecialItem(PacketBuffer packet) {
      Resource resource = null;

      try {
         byte id = packet.getInput().readByte();
         String name = packet.getInput().readUTF();
         String text = packet.getInput().readUTF();
         short value = packet.getInput().readShort();
         short[] values = new short[packet.getInput().readByte()];

         for(int i = 0; i < values.length; ++i) {
            values[i] = packet.getInput().readShort();
         }

         resource = new Resource(id, value, name, text, values);
         resource.hideQuantity = true;
         resource.addDescription(resource.description);
         return resource;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return resource;
   }

   /**
    * The template is looked up in largeIconCache by the id's decimal string. A missing template
    * throws inside the try, so the method returns null and callers skip the entry.
    */
   private static Spell readPetItem(PacketBuffer packet, boolean hideQuantity) {
      Spell pet = null;

      try {
         byte petId = packet.getInput().readByte();
         short amount = packet.getInput().readShort();
         Item template = (Spell)Item.largeIconCache.get(String.valueOf(petId));
         (pet = new Spell(petId, template.name, template.effectValue, (byte)template.templateId, amount, template.rarity, template.damage, template.category)).hideQuantity = hideQuantity;
         pet.addDescription(template.description);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return pet;
   }

   /**
    * Decodes a fixed run of fields, a base token list, an extra token list and a short array, in
    * that order. Any failure before construction returns null; a failure after it returns the
    * partly filled object.
    */
   private static Activity readEquipItem(PacketBuffer packet) {
      Activity equip = null;

      try {
         short itemId = packet.getInput().readShort();
         String name = packet.getInput().readUTF();
         byte boundType = packet.getInput().readByte();
         byte baseId = packet.getInput().readByte();
         short typeId = packet.getInput().readShort();
         short defense = packet.getInput().readShort();
         byte level = packet.getInput().readByte();
         byte variant = packet.getInput().readByte();
         byte activityType = packet.getInput().readByte();
         byte hasIcon = packet.getInput().readByte();
         byte cooldown = packet.getInput().readByte();
         int position = packet.getInput().readInt();
         short speed = packet.getInput().readShort();
         byte isNew = packet.getInput().readByte();
         byte state = packet.getInput().readByte();
         byte baseCount;
         // Base tokens all get the slot MenuItem.rangeHigh.
         Token[] baseTokens = new Token[baseCount = packet.getInput().readByte()];

         for(int i = 0; i < baseCount; ++i) {
            byte kind = packet.getInput().readByte();
            short amount = packet.getInput().readShort();
            baseTokens[i] = new Token(kind, amount);
            baseTokens[i].slot = MenuItem.rangeHigh;
         }

         byte extraCount = packet.getInput().readByte();
         // Base tokens come first and extras follow. With 2 base and 3 extra, the array has 5
         // entries and the extras sit at indices 2 to 4. baseCount is passed to renderDetails with
         // the array.
         Token[] tokens = new Token[baseCount + extraCount];

         for(int i = 0; i < baseCount; ++i) {
            tokens[i] = new Token(baseTokens[i].kind, baseTokens[i].count, baseTokens[i].slot);
         }

         for(int i = 0; i < extraCount; ++i) {
            byte kind = packet.getInput().readByte();
            short amount = packet.getInput().readShort();
            tokens[i + baseCount] = new Token(kind, amount);
            // An extra token takes its slot from its item definition, or slot 4 when that is 0. A
            // negative kind byte throws ArrayIndexOutOfBoundsException before equip is built, so
            // the method returns null.
            if(Item.itemDefs[kind].slot != 0) {
               tokens[i + baseCount].slot = Item.itemDefs[kind].slot;
            } else {
               tokens[i + baseCount].slot = 4;
            }
         }

         byte hasBadge = packet.getInput().readByte();
         byte effectCount;
         short[] effectIds = new short[effectCount = packet.getInput().readByte()];

         for(int i = 0; i < effectCount; ++i) {
            effectIds[i] = packet.getInput().readShort();
         }

         equip = new Activity(itemId, typeId, name, activityType);
         equip.defense = defense;
         equip.boundType = boundType;
         equip.variant = variant;
         equip.position = position;
         equip.baseId = baseId;
         equip.level = level;
         // Name "Sword" with level 3 gives "Sword +3"; level 0 or below keeps the plain name.
         if(equip.level > 0) {
            equip.displayName = new StringBuffer(String.valueOf(equip.name)).append(" +").append(equip.level).toString();
         } else {
            equip.displayName = equip.name;
         }

         equip.hasBadge = hasBadge;
         equip.effectIds = effectIds;
         equip.speed = speed;
         equip.isNew = isNew;
         equip.state = state;
         // For template 242 with variant 0, the variant comes from the level in tens: level 25
         // gives variant 2, with display mode 1.
         if(equip.templateId == 242 && variant == 0) {
            equip.variant = (byte)(equip.level / 10);
            equip.displayMode = 1;
         }

         equip.luck = itemId;
         equip.hasIcon = hasIcon;
         // A hasIcon byte of 1 forces category 1; other values leave the constructor's category.
         if(equip.hasIcon == 1) {
            equip.category = 1;
         }

         equip.cooldown = cooldown;
         equip.renderDetails(tokens, baseCount);
         return equip;
      } catch (Exception e) {
         e.printStackTrace();
         return equip;
      }
   }

   /**
    * Reads short id, UTF name and short amount, and always attaches the quest-items label as
    * description. The empty catch returns null, or the built object if addDescription threw.
    */
   private static MessageSprite readConsumableItem(PacketBuffer packet) {
      MessageSprite consumable = null;

      try {
         short itemId = packet.getInput().readShort();
         String name = packet.getInput().readUTF();
         short amount = packet.getInput().readShort();
         (consumable = new MessageSprite(itemId, name)).count = amount;
         consumable.addDescription(TextResources.QuestItemsLabel);
      } catch (Exception e) {
         ;
      }

      return consumable;
   }

   /**
    * Main inventory list, tagged 100 so the stat, slot and capacity side effects apply.
    */
   public final void handleInventory2(PacketBuffer data) {
      processInventoryUpdate(data, PlayerUnit.allEntities, (byte)100);
   }

   /**
    * Second list, tagged 99, which enables the regen branch of action 6.
    */
   public final void handleChest(PacketBuffer data) {
      processInventoryUpdate(data, PlayerUnit.allEntitiesSecond, (byte)99);
      StringBuffer sizeText = new StringBuffer("update_Chest size vec = ");
      sizeText.append(PlayerUnit.allEntitiesSecond.size());
   }

   /**
    * Pickup list, tagged 110, which gets none of the tag-specific side effects.
    */
   private void handleStore(PacketBuffer data) {
      processInventoryUpdate(data, PlayerUnit.pickupList, (byte)110);
   }

   /**
    * Only looks in the main inventory for a type-4 item. The count short is read only when the
    * item is found. Linked items of type 1 or 2 are used on each count update, before any removal.
    */
   public static void handleItemDelete(PacketBuffer data) {
      try {
         short itemId = data.getInput().readShort();
         Item item;
         if((item = Item.findByTypeAndId((byte)4, itemId, PlayerUnit.allEntities)) != null) {
            short i = data.getInput().readShort();
            item.count = i;
            if(item.linkType == 1 || item.linkType == 2) {
               MainGameScreen.useItem(item);
            }

            // At zero or below, the item is removed: player sfx references are cleared, outOfMoney
            // is rechecked against capacity, and matching weapon slots are emptied, as in action 2
            // above.
            if(i <= 0) {
               BattleScreen.localPlayer.sfxA = null;
               BattleScreen.localPlayer.sfxB = null;
               PlayerUnit.allEntities.remove(item);
               if(PlayerUnit.outOfMoney && PlayerUnit.allEntities.size() < PlayerUnit.maxHealthBase) {
                  PlayerUnit.outOfMoney = false;
               }

               for(int row = 0; row < PlayerUnit.weaponSlots.length; ++row) {
                  for(int col = 0; col < PlayerUnit.weaponSlots[row].length; ++col) {
                     ActorSlot slot;
                     if((slot = PlayerUnit.weaponSlots[row][col]).mob != null && slot.mob.id == itemId) {
                        slot.mob = null;
                     }
                  }
               }

               if(MainCanvas.baseScreen == MainCanvas.mainMenu) {
                  MainCanvas.inventoryButton.scrollToSelection();
                  return;
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
