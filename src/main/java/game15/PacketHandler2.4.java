/*
 * Decodes server packets that change world characters and the local player's item lists, then
 * writes the results into shared static state that the screens read. Character packets find a
 * Character2 by type and id, then either attach it to a fighter or flag it as removed. Packets for
 * the inventory, the stash and the pending list all go through readInventoryPacket. That method
 * reads an action byte and an inventory type byte, then hands each entry to a per-type reader such
 * as readItem or readEquipItem. Every reader takes its fields in exact wire order, so changing one
 * read shifts every later field.
 */
package game15;

/**
 * Holds static packet readers plus three instance entry points; each entry point picks the target
 * list and the chest code that readInventoryPacket branches on.
 */
public final class PacketHandler2 extends PanelRenderer {

   /**
    * Reassigns a character to the fighter on a given side, but only while TileMap.zoneType is 7;
    * in other zones it returns before reading anything. The read order is a short type, a byte id,
    * then a byte side.
    */
   public static void updateItemState(PacketBuffer p) {
      try {
         if (TileMap.zoneType != 7) {
            return;
         }

         short charType = p.getInputStream().readShort();
         byte charId = p.getInputStream().readByte();
         byte side = p.getInputStream().readByte();
         Character2 character;
         // The character must be found and must report canMove() false; a character that can still
         // move keeps its current fighter.
         if ((character = (Projectile)Character2.findByType(charType, charId)) != null && !character.canMove()) {
            Fighter found = null;

            // Takes the first fighter whose side matches; when none matches, the character is
            // flagged as removed rather than left without a fighter.
            for(int i = 0; i < GameScreen3.fighters.size(); ++i) {
               Fighter fighter = (Fighter)GameScreen3.fighters.get(i);
               if (fighter.side == side) {
                  found = fighter;
                  break;
               }
            }

            if (found != null) {
               character.fighter = found;
            } else {
               character.removed = true;
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Flags the character named by a short type and a byte id as removed and sets its state to 2.
    */
   public static void markItemDeleted(PacketBuffer p) {
      try {
         short charType = p.getInputStream().readShort();
         byte charId = p.getInputStream().readByte();
         Character2 character = Character2.findByType(charType, charId);
         // The local player is never flagged, even when the server names it.
         if (character == GameScreen3.localPlayer) {
            return;
         }

         // A character that is already removed is skipped, so its state is not set to 2 a second
         // time.
         if (character == null || character.removed) {
            return;
         }

         character.removed = true;
         character.state = 2;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Applies one update to items. chestType is 100 for Player.inventory, 99 for Player.stash and
    * 110 for Player.pending, as the entry points below set it, and it gates the player-only side
    * effects. Action 0 replaces a whole type, 1 inserts or replaces one entry, 2 removes one, 3
    * refreshes currency and stats, and 6 sets a capacity.
    */
   private static void readInventoryPacket(PacketBuffer p, ObjectList items, byte chestType) {
      try {
         byte action = p.getInputStream().readByte();
         byte invType = p.getInputStream().readByte();
         (new StringBuffer("typeAction=")).append(action).append(" typeInven").append(invType).append("  typechest=").append(chestType);
         byte count;
         int index;
         if (action == 0) {
            // replace every entry of this type with the received list
            ItemTemplate.removeType(invType, items);
            // Entries whose reader returns null are skipped, so the list can end up with fewer
            // than count entries of this type.
            count = p.getInputStream().readByte();
            if (invType == 4 || invType == 8) {
               ItemDef itemDef;
               // Types 4 and 8 share readItem; invType is passed along so that readItem can pick
               // the template table.
               for(index = 0; index < count; ++index) {
                  if ((itemDef = readItem(p, false, invType)) != null) {
                     items.add(itemDef);
                  }
               }
            } else if (invType == 3) {
               TimedItem timedItem;
               for(index = 0; index < count; ++index) {
                  if ((timedItem = readEquipItem(p)) != null) {
                     items.add(timedItem);
                  }
               }
            } else if (invType == 5) {
               TextMessage message;
               for(index = 0; index < count; ++index) {
                  if ((message = readSkillEntry(p)) != null) {
                     items.add(message);
                  }
               }
            } else if (invType == 7) {
               Prop prop;
               for(index = 0; index < count; ++index) {
                  if ((prop = readSpecialItem(p, false)) != null) {
                     items.add(prop);
                  }
               }
            }
         } else {
            ItemTemplate existing;
            ItemTemplate item;
            // Each branch reads one entry, then looks for an existing entry with the same
            // inventory type and type id. A match is replaced at the same index, so list order is
            // kept; otherwise the entry is appended. A null read returns at once and skips the
            // refresh flag and the trailing updates.
            if (action == 1) {
               // a single entry: replace the one with the same type id or append it
               if (invType != 4 && invType != 8) {
                  if (invType == 3) {
                     if ((item = readEquipItem(p)) == null) {
                        return;
                     }

                     if ((existing = ItemTemplate.findByType(invType, item.typeId, items)) == null) {
                        items.add(item);
                     } else {
                        index = items.indexOf(existing);
                        items.set(item, index);
                     }
                  } else if (invType == 5) {
                     if ((item = readSkillEntry(p)) == null) {
                        return;
                     }

                     if ((existing = ItemTemplate.findByType(invType, item.typeId, items)) == null) {
                        items.add(item);
                     } else {
                        index = items.indexOf(existing);
                        items.set(item, index);
                     }
                  } else if (invType == 7) {
                     if ((item = readSpecialItem(p, false)) == null) {
                        return;
                     }

                     if ((existing = ItemTemplate.findByType(invType, item.typeId, items)) == null) {
                        items.add(item);
                     } else {
                        index = items.indexOf(existing);
                        items.set(item, index);
                     }
                  }
               } else {
                  if ((item = readItem(p, false, invType)) == null) {
                     return;
                  }

                  if ((existing = ItemTemplate.findByType(invType, item.typeId, items)) == null) {
                     items.add(item);
                  } else {
                     index = items.indexOf(existing);
                     items.set(item, index);
                  }
               }

               // Marks the list for a re-sort, which runs at the end only while a menu screen is
               // shown; otherwise the flag stays set for a later packet.
               ItemGridPanel2.refreshPending = true;
            } else if (action == 2) {
               // The target is matched on both inventory type and type id; for example, invType 4
               // with id 17 matches only a type-4 entry whose typeId is 17.
               short itemType = p.getInputStream().readShort();
               if ((item = ItemTemplate.findByType(invType, itemType, items)) != null) {
                  // The count is zeroed and selected is set before removal, so anything still
                  // holding the object sees it as emptied.
                  item.currentCount = 0;
                  item.selected = true;
                  items.remove(item);
               }

               // drop the removed item from the skill bar as well
               if (chestType == 100 && invType == 4) {
                  // Scans every row and column and clears every slot holding this type id, not
                  // just the first one found.
                  for(int row = 0; row < Player.skillBar.length; ++row) {
                     for(int col = 0; col < Player.skillBar[row].length; ++col) {
                        SlotHolder slot;
                        if ((slot = Player.skillBar[row][col]).item != null && slot.item.typeId == itemType) {
                           slot.item = null;
                        }
                     }
                  }
               }

               // Only the main menu's inventory button is rescrolled; other screens are left as
               // they are.
               if (GameMain.currentScreen == GameMain.mainMenu) {
                  GameMain.inventoryButton.scrollToSelection();
               }
            } else {
               long experience;
               int gold;
               int value;
               boolean statsChanged;
               byte stat;
               if (action == 3) {
                  // Experience and gold are read for every chest code so the stream stays aligned,
                  // but they are applied only when chestType is 100.
                  experience = p.getInputStream().readLong();
                  gold = p.getInputStream().readInt();
                  String text;
                  if (chestType == 100) {
                     statsChanged = false;
                     short atk = p.getInputStream().readShort();
                     // The delta text is built before the new value is stored, so the assignments
                     // further down must stay after these checks. For example, a stored experience
                     // of 1200 and a received 1000 gives "-200".
                     if (GameScreen3.localPlayer.experience != experience) {
                        if (GameScreen3.localPlayer.experience > experience) {
                           text = (new StringBuffer("-")).append(GameScreen3.localPlayer.experience - experience).toString();
                        } else {
                           text = (new StringBuffer("+")).append(experience - GameScreen3.localPlayer.experience).toString();
                        }

                        // On the main menu or the sub menu the text goes to a menu overlay.
                        // Otherwise it floats over the player only on the HUD, and any other
                        // screen shows nothing.
                        if (GameMain.currentScreen != GameMain.mainMenu && GameMain.currentScreen != GameMain.subMenu) {
                           if (GameMain.currentScreen == GameMain.hud) {
                              GameScreen3.addEffect(text, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y - GameScreen3.localPlayer.heightOffset, (byte)10, PanelRenderer.icon80, 0);
                           }
                        } else {
                           MenuScreen.addOverlay(text, ItemPanel.rightEdge - 20, ItemPanel.spacing + 10, PanelRenderer.icon80, 0);
                        }
                     }

                     // Gold follows the same pattern; for example, a stored 500 and a received 350
                     // give "-150". On the HUD it also starts a 40-tick notice of kind 0, and the
                     // wheel screen gets its own effect.
                     if (GameScreen3.localPlayer.gold != gold) {
                        if (GameScreen3.localPlayer.gold > gold) {
                           text = (new StringBuffer("-")).append(GameScreen3.localPlayer.gold - gold).toString();
                        } else {
                           text = (new StringBuffer("+")).append(gold - GameScreen3.localPlayer.gold).toString();
                        }

                        if (GameMain.currentScreen != GameMain.mainMenu && GameMain.currentScreen != GameMain.subMenu) {
                           if (GameMain.currentScreen == GameMain.hud) {
                              GameScreen3.addEffect(text, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y - GameScreen3.localPlayer.heightOffset, (byte)10, PanelRenderer.icon80, 1);
                              GameScreen.noticeTimer = 40;
                              GameScreen.noticeKind = 0;
                           } else if (GameMain.currentScreen == WheelScreen.instance39) {
                              WheelScreen.instance39.addEffect(text, ItemPanel.rightEdge - 10, ItemPanel.spacing + 36, (byte)10, PanelRenderer.icon80, 1);
                           }
                        } else {
                           MenuScreen.addOverlay(text, ItemPanel.rightEdge - 20, ItemPanel.spacing + 23, PanelRenderer.icon80, 1);
                        }
                     }

                     // Only a drop in attack is shown, and only on the HUD; a rise is stored
                     // without any effect.
                     if (Player.statAtk > atk && GameMain.currentScreen == GameMain.hud) {
                        GameScreen3.addEffect((new StringBuffer("-")).append(Player.statAtk - atk).toString(), GameScreen3.localPlayer.x, GameScreen3.localPlayer.y - GameScreen3.localPlayer.heightOffset, (byte)10, PanelRenderer.icon80, 2);
                        GameScreen.noticeTimer = 40;
                        GameScreen.noticeKind = 1;
                     }

                     GameScreen3.localPlayer.experience = experience;
                     GameScreen3.localPlayer.gold = gold;
                     Player.statAtk = atk;
                     // After attack, the wire order is luck (short), speed, magic, defence and
                     // regen (one byte each). Speed and defence are compared with their old values
                     // before being stored, and a change in either starts a kind-1 notice.
                     Player.statLuck = p.getInputStream().readShort();
                     if ((stat = p.getInputStream().readByte()) != Player.statSpeed) {
                        statsChanged = true;
                     }

                     // Magic is read between the speed comparison and the speed assignment, so
                     // stat still holds the speed value on the next line.
                     Player.statMagic = p.getInputStream().readByte();
                     Player.statSpeed = stat;
                     if ((stat = p.getInputStream().readByte()) != Player.statDef) {
                        statsChanged = true;
                     }

                     Player.statDef = stat;
                     Player.statRegen = p.getInputStream().readByte();
                     if (statsChanged) {
                        GameScreen.noticeTimer = 40;
                        GameScreen.noticeKind = 1;
                     }
                  }

                  // Gems, pvp points and honor are read and stored for every chest code; each
                  // delta text appears only on the screen named in its own condition.
                  if ((value = p.getInputStream().readInt()) != GameScreen3.localPlayer.gems && GameMain.tabMenu != null && GameMain.currentScreen == GameMain.tabMenu) {
                     if (GameScreen3.localPlayer.gems > value) {
                        text = (new StringBuffer("-")).append(GameScreen3.localPlayer.gems - value).toString();
                     } else {
                        text = (new StringBuffer("+")).append(value - GameScreen3.localPlayer.gems).toString();
                     }

                     MenuScreen.addOverlay(text, ItemPanel.rightEdge - 20, ItemPanel.spacing + 36, PanelRenderer.icon80, 7);
                  }

                  GameScreen3.localPlayer.gems = value;
                  // The pvp and honor deltas show only while AuctionListPanel.instance is current;
                  // pvp uses the ticker and honor uses the menu overlay.
                  if ((value = p.getInputStream().readInt()) != GameScreen3.localPlayer.pvpPoints && GameMain.currentScreen == AuctionListPanel.instance) {
                     if (GameScreen3.localPlayer.pvpPoints > value) {
                        text = (new StringBuffer("-")).append(GameScreen3.localPlayer.pvpPoints - value).toString();
                     } else {
                        text = (new StringBuffer("+")).append(value - GameScreen3.localPlayer.pvpPoints).toString();
                     }

                     AuctionListPanel.addTicker(text, ItemPanel.rightEdge - 10, ItemPanel.spacing + 36, PanelRenderer.icon80);
                  }

                  GameScreen3.localPlayer.pvpPoints = value;
                  if ((value = p.getInputStream().readInt()) != GameScreen3.localPlayer.honor && GameMain.currentScreen == AuctionListPanel.instance) {
                     if (GameScreen3.localPlayer.honor > value) {
                        text = (new StringBuffer("-")).append(GameScreen3.localPlayer.honor - value).toString();
                     } else {
                        text = (new StringBuffer("+")).append(value - GameScreen3.localPlayer.honor).toString();
                     }

                     MenuScreen.addOverlay(text, ItemPanel.rightEdge - 20, ItemPanel.spacing + 36, PanelRenderer.icon80, 9);
                  }

                  GameScreen3.localPlayer.honor = value;
               } else if (action == 6) {
                  // capacity of the inventory or the stash
                  if (chestType == 100) {
                     // The new inventory capacity is passed to the main menu's selected item
                     // through onKey.
                     Player.maxInventory = p.getInputStream().readShort();
                     GameMain.mainMenu.selectedItem.onKey(Player.maxInventory);
                  } else if (chestType == 99) {
                     // The stash capacity is also copied into every sub menu panel of kind 7 while
                     // the sub menu is shown, so an open view shows the new size at once.
                     Player.maxStash = p.getInputStream().readShort();
                     if (GameMain.currentScreen == GameMain.subMenu) {
                        ItemPanel panel;
                        for(index = 0; index < GameMain.subMenu.items.size(); ++index) {
                           if ((panel = (ItemPanel)GameMain.subMenu.items.get(index)).kind == 7) {
                              panel.timer = Player.maxStash;
                           }
                        }
                     }
                  }
               }
            }
         }

         // Reached after every action that does not return early, including action codes not
         // handled above.
         MenuScreen.actionPending = true;
         // Clears the overloaded flag once the player inventory has room again, for example 29
         // entries against a maximum of 30.
         if (chestType == 100 && Player.overloaded && Player.inventory.size() < Player.maxInventory) {
            Player.overloaded = false;
         }

         if (ItemGridPanel2.refreshPending && (GameMain.currentScreen == GameMain.mainMenu || GameMain.currentScreen == GameMain.subMenu)) {
            // Sorting happens here, once per packet, after all additions and replacements.
            ItemTemplate.sortItems(items);
            ItemGridPanel2.refreshPending = false;
         }
      } catch (Exception e) {
         // A read failure ends the update at the point reached; entries already added stay in the
         // list.
         e.printStackTrace();
         return;
      }
   }

   /**
    * Reads one stackable entry as a short type id and a short count, and builds it from a
    * template. For invType 4 the template comes from ItemDef.getOrCreate; for invType 8 it comes
    * from ItemTemplate.lookupC, keyed by the id as a decimal string.
    */
   private static ItemDef readItem(PacketBuffer p, boolean compact, byte invType) {
      ItemDef item = null;

      try {
         short itemType = p.getInputStream().readShort();
         short itemCount = p.getInputStream().readShort();
         ItemDef template = null;
         if (invType == 4) {
            template = ItemDef.getOrCreate(itemType);
         }

         if (invType == 8) {
            template = (ItemDef)ItemTemplate.lookupC.get(String.valueOf(itemType));
         }

         item = null;
         // A loaded template is copied field by field into a new ItemDef, so each list entry is
         // its own object with its own count and compact flag.
         if (template.loaded) {
            item = new ItemDef(invType, itemType, template.itemId, template.baseName, template.category);
            item.configure(template.extra, template.minLevel, template.slotIndex, template.extra4, template.rarity, template.owner, template.description);
            item.currentCount = itemCount;
            item.compact = compact;
            if (invType == 8) {
               item.text = template.text;
            }

            // When the description cannot be loaded yet, the entry is added to ItemDef.pending.
            if (!item.loadDescription(template.stringId)) {
               ItemDef.pending.add(item);
            }
         } else {
            // template not loaded yet: keep a placeholder until it arrives
            item = new ItemDef(invType, itemType, itemCount, compact);
            // The placeholder is recorded in ItemDef.items and is also returned to the caller for
            // its list.
            ItemDef.items.add(item);
         }

         // Type ids 232 and 441 both set LuckyWheelScreen.tokenDirty.
         if (itemType == 232) {
            LuckyWheelScreen.tokenDirty = true;
         }

         if (itemType == 441) {
            LuckyWheelScreen.tokenDirty = true;
         }

         // Every entry built here, loaded or placeholder, goes through SlotHolder.replaceItem
         // before it is returned.
         SlotHolder.replaceItem(item);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return item;
   }

   /**
    * Reads a type byte, a UTF name, a flag byte and two shorts. The constructor takes the second
    * short before the first, so that order is part of the mapping.
    */
   private static ItemSprite readListEntry(PacketBuffer p) {
      ItemSprite entry = null;

      try {
         byte entryType = p.getInputStream().readByte();
         String name = p.getInputStream().readUTF();
         byte flag = p.getInputStream().readByte();
         short first = p.getInputStream().readShort();
         short second = p.getInputStream().readShort();
         entry = new ItemSprite(entryType, second, first, name, flag);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * Reads the same layout as readListEntry but keeps only the type, the name and the first short.
    * The flag byte and the second short are read and dropped so the stream stays aligned, and kind
    * comes from the caller.
    */
   private static StatusIcon readSimpleEntry(PacketBuffer p, byte kind) {
      StatusIcon entry = null;

      try {
         byte entryType = p.getInputStream().readByte();
         String name = p.getInputStream().readUTF();
         p.getInputStream().readByte();
         short value = p.getInputStream().readShort();
         p.getInputStream().readShort();
         entry = new StatusIcon(entryType, value, name, kind);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * Reads a type byte, a name, a text, a short value and a byte-counted list of shorts; for
    * example, a count byte of 3 is followed by three shorts. The result is always marked compact
    * and gets its own text added.
    */
   private static Door readCompositeItem(PacketBuffer p) {
      Door door = null;

      try {
         byte doorType = p.getInputStream().readByte();
         String name = p.getInputStream().readUTF();
         String text = p.getInputStream().readUTF();
         short value = p.getInputStream().readShort();
         short[] parts = new short[p.getInputStream().readByte()];

         for(int i = 0; i < parts.length; ++i) {
            parts[i] = p.getInputStream().readShort();
         }

         door = new Door(doorType, value, name, text, parts);
         door.compact = true;
         door.addText(door.text);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return door;
   }

   /**
    * Reads a type byte and a short count; every other field comes from the template in
    * ItemTemplate.lookupB, keyed by the type as a decimal string. The template's itemId is
    * narrowed to a byte.
    */
   private static Prop readSpecialItem(PacketBuffer p, boolean compact) {
      Prop prop = null;

      try {
         byte propType = p.getInputStream().readByte();
         short count = p.getInputStream().readShort();
         Prop template = (Prop)ItemTemplate.lookupB.get(String.valueOf(propType));
         prop = new Prop(propType, template.baseName, template.flags, (byte)template.itemId, count, template.extra, template.minLevel, template.category);
         prop.compact = compact;
         prop.addText(template.text);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return prop;
   }

   /**
    * Reads one equipment entry field by field in wire order. Then come two lists of stat pairs,
    * each pair a type byte and a value short, and finally a byte-counted list of effect shorts.
    */
   private static TimedItem readEquipItem(PacketBuffer p) {
      TimedItem item = null;

      try {
         short bonusHp = p.getInputStream().readShort();
         String name = p.getInputStream().readUTF();
         byte expiry = p.getInputStream().readByte();
         byte templateId = p.getInputStream().readByte();
         short itemType = p.getInputStream().readShort();
         short maxLevel = p.getInputStream().readShort();
         byte level = p.getInputStream().readByte();
         byte variant = p.getInputStream().readByte();
         byte kind = p.getInputStream().readByte();
         byte marked = p.getInputStream().readByte();
         byte padding = p.getInputStream().readByte();
         int slot = p.getInputStream().readInt();
         short bonus = p.getInputStream().readShort();
         byte wideFlag = p.getInputStream().readByte();
         byte mode = p.getInputStream().readByte();
         byte baseCount = p.getInputStream().readByte();
         ItemStack[] baseStacks = new ItemStack[baseCount];

         // Base stats are all given StatEntry.tierTop as their slot.
         for(int i = 0; i < baseCount; ++i) {
            byte statType = p.getInputStream().readByte();
            short statValue = p.getInputStream().readShort();
            baseStacks[i] = new ItemStack(statType, statValue);
            baseStacks[i].slot = StatEntry.tierTop;
         }

         byte extraCount = p.getInputStream().readByte();
         // The combined array holds base stats first and extras after them; for example, baseCount
         // 2 and extraCount 3 give five stacks, with the extras at indexes 2 to 4.
         ItemStack[] stacks = new ItemStack[baseCount + extraCount];

         // The base stats are copied into new ItemStack objects that keep the slot set above.
         for(int i = 0; i < baseCount; ++i) {
            stacks[i] = new ItemStack(baseStacks[i].type, baseStacks[i].count, baseStacks[i].slot);
         }

         for(int i = 0; i < extraCount; ++i) {
            byte statType = p.getInputStream().readByte();
            short statValue = p.getInputStream().readShort();
            stacks[i + baseCount] = new ItemStack(statType, statValue);
            // An extra stat's slot comes from the template's defaultStyle for that stat type,
            // falling back to 4 when defaultStyle is 0.
            if (ItemTemplate.templates[statType].defaultStyle != 0) {
               stacks[i + baseCount].slot = ItemTemplate.templates[statType].defaultStyle;
            } else {
               stacks[i + baseCount].slot = 4;
            }
         }

         byte extraHeight = p.getInputStream().readByte();
         short[] effects = new short[p.getInputStream().readByte()];

         for(int i = 0; i < effects.length; ++i) {
            effects[i] = p.getInputStream().readShort();
         }

         item = new TimedItem(bonusHp, itemType, name, kind);
         item.maxLevel = maxLevel;
         item.expiry = expiry;
         item.variant = variant;
         item.slot = slot;
         item.templateId = templateId;
         item.level = level;
         // A level above zero is appended to the base name; for example, base name "Blade" at
         // level 3 becomes "Blade +3".
         if (item.level > 0) {
            item.displayName = (new StringBuffer(String.valueOf(item.baseName))).append(" +").append(item.level).toString();
         } else {
            item.displayName = item.baseName;
         }

         item.extraHeight = extraHeight;
         item.effects = effects;
         item.bonus = bonus;
         item.wideFlag = wideFlag;
         item.mode = mode;
         // For item id 242 with no variant sent, the variant is derived from the level, so level
         // 25 gives 2, and displayMode becomes 1.
         if (item.itemId == 242 && variant == 0) {
            item.variant = (byte)(item.level / 10);
            item.displayMode = 1;
         }

         item.bonusHp = bonusHp;
         item.marked = marked;
         // A marked value of 1 forces the category to 1.
         if (item.marked == 1) {
            item.category = 1;
         }

         item.padding = padding;
         // baseCount tells addLines where the base stats end and the extras begin.
         item.addLines(stacks, baseCount);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return item;
   }

   /**
    * Reads a short type, a UTF text and a short count. Any read failure returns null without a
    * trace, and the callers treat null as nothing to add.
    */
   private static TextMessage readSkillEntry(PacketBuffer p) {
      TextMessage message = null;

      try {
         short messageType = p.getInputStream().readShort();
         String text = p.getInputStream().readUTF();
         short count = p.getInputStream().readShort();
         message = new TextMessage(messageType, text);
         message.currentCount = count;
         message.addText(GameStrings.questItemsLabel);
      } catch (Exception e) {
      }

      return message;
   }

   /**
    * Routes the player inventory packet with chest code 100, which enables the stat block, the
    * skill bar cleanup and the overload check.
    */
   public final void onPlayerInventory(PacketBuffer p) {
      readInventoryPacket(p, Player.inventory, (byte)100);
   }

   /**
    * Routes the stash packet with chest code 99, which selects the stash capacity branch of action
    * 6.
    */
   public final void onChestUpdate(PacketBuffer p) {
      readInventoryPacket(p, Player.stash, (byte)99);
      (new StringBuffer("update_Chest size vec = ")).append(Player.stash.size());
   }

   /**
    * Routes to the pending list with chest code 110, so neither the stat block nor either capacity
    * branch applies.
    */
   private void onShopUpdate(PacketBuffer p) {
      readInventoryPacket(p, Player.pending, (byte)110);
   }

   /**
    * Sets the count of a type-4 entry in the player inventory; the count short is read only when
    * that entry is found.
    */
   public static void removeInventoryItem(PacketBuffer p) {
      try {
         short itemType = p.getInputStream().readShort();
         ItemTemplate item;
         if ((item = ItemTemplate.findByType((byte)4, itemType, Player.inventory)) != null) {
            short count = p.getInputStream().readShort();
            item.currentCount = count;
            // Entries whose owner is 1 or 2 also refresh the on-screen notice through
            // GameScreen.updateItemNotice.
            if (item.owner == 1 || item.owner == 2) {
               GameScreen.updateItemNotice(item);
            }

            // A count of zero or less removes the entry, clears both summon references on the
            // local player, lifts the overloaded flag once there is room and empties every skill
            // bar slot holding this type.
            if (count <= 0) {
               GameScreen3.localPlayer.summonA = null;
               GameScreen3.localPlayer.summonB = null;
               Player.inventory.remove(item);
               if (Player.overloaded && Player.inventory.size() < Player.maxInventory) {
                  Player.overloaded = false;
               }

               for(int row = 0; row < Player.skillBar.length; ++row) {
                  for(int col = 0; col < Player.skillBar[row].length; ++col) {
                     SlotHolder slot;
                     if ((slot = Player.skillBar[row][col]).item != null && slot.item.typeId == itemType) {
                        slot.item = null;
                     }
                  }
               }

               if (GameMain.currentScreen == GameMain.mainMenu) {
                  GameMain.inventoryButton.scrollToSelection();
               }
            }
         }

      } catch (Exception e) {
         return;
      }
   }
}
