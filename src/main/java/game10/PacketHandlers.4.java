/*
 * Turns server packets into client state: it links or flags missile entities, marks entities as
 * removed, and updates the player's item lists and stats. applyInventoryAction does most of the
 * work. The three update wrappers each pass it a target list and a container code (100 for the
 * inventory, 99 for the bank, 110 for storage). Its first byte picks the action: replace all,
 * upsert, remove, stat sync or capacity. The private readers decode single item records in strict
 * stream order, print any exception and return whatever they built before it, which is often null.
 * Shared state lives in static fields of Player2 and GameScene and in the flags
 * GridPanel.refreshPending and SelectionScreen.refreshPending.
 */
package game10;

public final class PacketHandlers extends BoardPainter {
   /**
    * Reads an entity code, a kind and a team slot, but only when MapRegion.pathMode is 7. In any
    * other mode the payload is left unread. A failed cast, for example an entity that is not a
    * Missile, ends the method silently inside the catch.
    */
   public static void applyItemSlot(final Packet packet) {
      try {
         if (MapRegion.pathMode != 7) {
            return;
         }
         short code = packet.getInput().readShort();
         byte kind = packet.getInput().readByte();
         byte slot = packet.getInput().readByte();
         Missile missile;
         // Only a found missile that is not active is touched. A missing or active missile makes
         // the packet a no-op.
         if ((missile = (Missile)Player3.findEntity((int)code, kind)) != null && !missile.isActive()) {
            Fighter fighter = null;
            // Takes the first Fighter in GameScene.hitSplats whose team equals the slot. If no
            // entry matches, the missile is hidden (offscreen) instead of being linked.
            for (int i = 0; i < GameScene.hitSplats.size(); i++) {
               Fighter f2;
               if ((f2 = (Fighter)GameScene.hitSplats.get(i)).team == slot) {
                  fighter = f2;
                  break;
               }
            }
            if (fighter != null) {
               missile.attachedFighter = fighter;
            } else {
               missile.offscreen = true;
               return;
            }
         }
      } catch (Exception ex) {
      }
   }

   /**
    * Reads a short code and a byte kind, then flags the matching entity as offscreen with
    * exitState 2.
    */
   public static void markRemoved(final Packet packet) {
      try {
         final short entityCode = packet.getInput().readShort();
         final byte entityKind = packet.getInput().readByte();
         final Player3 appearance = Player3.findEntity((int)entityCode, entityKind);
         // The local player is never flagged. An entity that is already offscreen is skipped, so
         // exitState is set only on the first removal.
         if (appearance == GameScene.localPlayer) {
            return;
         }
         if (appearance == null || appearance.offscreen) {
            return;
         }
         appearance.offscreen = true;
         appearance.exitState = 2;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Container dispatcher. The first byte is the action (0, 1, 2, 3 or 6) and the second is the
    * item kind; n3 is the container code from the caller. Every later read depends on these two
    * bytes, so the stream layout is different for each action. Unknown actions read nothing more
    * but still fall through to the shared refresh steps at the end.
    */
   private static void applyInventoryAction(final Packet packet, final ObjectList inventory, final byte n3) {
      try {
         final byte retinoidReference = packet.getInput().readByte();
         final byte b2 = packet.getInput().readByte();
         final StringBuffer sb = new StringBuffer("typeAction=");
         sb.append(retinoidReference);
         sb.append(" typeInven");
         sb.append(b2);
         sb.append("  typechest=");
         sb.append(n3);
         // Action 0 replaces every item of this kind. Old entries are removed first, then a count
         // byte is read, then that many records. Kinds 4 and 8 are stacks, 3 is equipment, 5 is
         // skills and 7 is specials. Records that come back null are skipped. For any other kind
         // the count is read and no records follow.
         if (retinoidReference == 0) {
            Item.removeByKind(b2, inventory);
            // The count is a signed byte, so a value above 127 reads as negative and the loops
            // below run zero times.
            final byte n4 = packet.getInput().readByte();
            if (b2 == 4 || b2 == 8) {
               for (int i = 0; i < n4; ++i) {
                  final Item2 item_t;
                  if ((item_t = readItemStackAt(packet, false, b2)) != null) {
                     inventory.add(item_t);
                  }
               }
            } else if (b2 == 3) {
               for (int i = 0; i < n4; ++i) {
                  final MapItem item;
                  if ((item = readEquipItem(packet)) != null) {
                     inventory.add(item);
                  }
               }
            } else if (b2 == 5) {
               for (int i = 0; i < n4; ++i) {
                  final InfoPanel nx;
                  if ((nx = readSkillItem(packet)) != null) {
                     inventory.add(nx);
                  }
               }
            } else if (b2 == 7) {
               for (int i = 0; i < n4; ++i) {
                  final Structure item_t2;
                  if ((item_t2 = readSpecialItem(packet, false)) != null) {
                     inventory.add(item_t2);
                  }
               }
            }
         } else if (retinoidReference == 1) {
            if (b2 == 4 || b2 == 8) {
               final Item item_t3;
               if ((item_t3 = readItemStackAt(packet, false, b2)) == null) {
                  return;
               }
               final Item item_t4;
               if ((item_t4 = Item.findByKindAndCode(b2, item_t3.code, inventory)) == null) {
                  inventory.add(item_t3);
               } else {
                  inventory.set(item_t3, inventory.indexOf(item_t4));
               }
            } else if (b2 == 3) {
               final Item item_t5;
               if ((item_t5 = readEquipItem(packet)) == null) {
                  return;
               }
               final Item item_t6;
               if ((item_t6 = Item.findByKindAndCode(b2, item_t5.code, inventory)) == null) {
                  inventory.add(item_t5);
               } else {
                  inventory.set(item_t5, inventory.indexOf(item_t6));
               }
            } else if (b2 == 5) {
               final Item item_t7;
               if ((item_t7 = readSkillItem(packet)) == null) {
                  return;
               }
               final Item item_t8;
               if ((item_t8 = Item.findByKindAndCode(b2, item_t7.code, inventory)) == null) {
                  inventory.add(item_t7);
               } else {
                  inventory.set(item_t7, inventory.indexOf(item_t8));
               }
            } else if (b2 == 7) {
               final Item item_t9;
               if ((item_t9 = readSpecialItem(packet, false)) == null) {
                  return;
               }
               final Item item_t10;
               if ((item_t10 = Item.findByKindAndCode(b2, item_t9.code, inventory)) == null) {
                  inventory.add(item_t9);
               } else {
                  inventory.set(item_t9, inventory.indexOf(item_t10));
               }
            }
            // Setting this flag makes the tail sort the list, though only while the main or side
            // panel is showing.
            GridPanel.refreshPending = true;
         } else if (retinoidReference == 2) {
            short code;
            final Item item_t11;
            if ((item_t11 = Item.findByKindAndCode(b2, code = packet.getInput().readShort(), inventory)) != null) {
               item_t11.durability = 0;
               item_t11.locked = true;
               inventory.remove(item_t11);
            }
            // Shortcuts are cleared only for the player's inventory (container 100) and only for
            // kind 4. Removals from the bank or storage leave action slots alone.
            if (n3 == 100 && b2 == 4) {
               for (int i = 0; i < Player2.actionSlots.length; ++i) {
                  for (int j = 0; j < Player2.actionSlots[i].length; ++j) {
                     final SlotHolder slotHolder;
                     if ((slotHolder = Player2.actionSlots[i][j]).actor != null && slotHolder.actor.code == code) {
                        slotHolder.actor = null;
                     }
                  }
               }
            }
            if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
               GameCanvas.topMenu.refreshLayout();
            }
         } else if (retinoidReference == 3) {
            final long long1 = packet.getInput().readLong();
            final int n5 = packet.getInput().readInt();
            if (n3 == 100) {
               boolean hitBonusUpdated = false;
               final short int1 = packet.getInput().readShort();
               // Shows a signed difference against the old value, which is still stored at this
               // point. For example, gold going from 500 to 350 shows "-150". It appears as a
               // widget on the main and side panels, or as a label above the player on the
               // player-info screen.
               if (GameScene.localPlayer.gold != long1) {
                  String string;
                  if (GameScene.localPlayer.gold > long1) {
                     string = new StringBuffer("-").append(GameScene.localPlayer.gold - long1).toString();
                  } else {
                     string = new StringBuffer("+").append(long1 - GameScene.localPlayer.gold).toString();
                  }
                  if (GameCanvas.currentScreen == GameCanvas.mainPanel || GameCanvas.currentScreen == GameCanvas.sidePanel) {
                     SelectionScreen.addWidget(string, InfoPanel2.rightEdge - 20, InfoPanel2.padding + 10, BoardPainter.font80, 0);
                  } else if (GameCanvas.currentScreen == GameCanvas.playerInfo) {
                     GameScene.addLabel(string, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, BoardPainter.font80, 0);
                  }
               }
               // Experience works the same way. On the player-info screen it also restarts the
               // BattleView timer at 40 with spareCounter 0; on the wheel screen it goes through
               // WheelScreen's own effect list.
               if (GameScene.localPlayer.experience != n5) {
                  String string2;
                  if (GameScene.localPlayer.experience > n5) {
                     string2 = new StringBuffer("-").append(GameScene.localPlayer.experience - n5).toString();
                  } else {
                     string2 = new StringBuffer("+").append(n5 - GameScene.localPlayer.experience).toString();
                  }
                  if (GameCanvas.currentScreen == GameCanvas.mainPanel || GameCanvas.currentScreen == GameCanvas.sidePanel) {
                     SelectionScreen.addWidget(string2, InfoPanel2.rightEdge - 20, InfoPanel2.padding + 23, BoardPainter.font80, 1);
                  } else if (GameCanvas.currentScreen == GameCanvas.playerInfo) {
                     GameScene.addLabel(string2, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, BoardPainter.font80, 1);
                     BattleView.hideTimer = 40;
                     BattleView.spareCounter = 0;
                  } else if (GameCanvas.currentScreen == WheelScreen.instance7) {
                     WheelScreen.instance7.addEffect(string2, InfoPanel2.rightEdge - 10, InfoPanel2.padding + 36, (byte)10, BoardPainter.font80, 1);
                  }
               }
               // Only a drop in hitBonus is shown, and only on the player-info screen. A rise is
               // stored without any floating text.
               if (Player2.hitBonus > int1 && GameCanvas.currentScreen == GameCanvas.playerInfo) {
                  GameScene.addLabel(new StringBuffer("-").append(Player2.hitBonus - int1).toString(), GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)10, BoardPainter.font80, 2);
                  BattleView.hideTimer = 40;
                  BattleView.spareCounter = 1;
               }
               // These stores come after all of the comparisons above, because those need the
               // previous values.
               GameScene.localPlayer.gold = long1;
               GameScene.localPlayer.experience = n5;
               Player2.hitBonus = int1;
               // The reads must follow stream order (speed, range, prayer, defence, magic). Range
               // is kept in n22 and stored only after prayer is read, so the change check still
               // compares against the old value.
               Player2.speedBonus = packet.getInput().readShort();
               final byte n22;
               if ((n22 = packet.getInput().readByte()) != Player2.rangeBonus) {
                  hitBonusUpdated = true;
               }
               Player2.prayerBonus = packet.getInput().readByte();
               Player2.rangeBonus = n22;
               final byte n23;
               if ((n23 = packet.getInput().readByte()) != Player2.defenceBonus) {
                  hitBonusUpdated = true;
               }
               Player2.defenceBonus = n23;
               Player2.magicBonus = packet.getInput().readByte();
               // A change in range or defence restarts the BattleView timer the same way a
               // hitBonus drop does (40, spareCounter 1).
               if (hitBonusUpdated) {
                  BattleView.hideTimer = 40;
                  BattleView.spareCounter = 1;
               }
            }
            final int n24;
            // The potentialPoints difference shows only while the bottom panel is current, but the
            // new value is stored on every screen.
            if ((n24 = packet.getInput().readInt()) != GameScene.localPlayer.potentialPoints && GameCanvas.bottomPanel != null && GameCanvas.currentScreen == GameCanvas.bottomPanel) {
               String string3;
               if (GameScene.localPlayer.potentialPoints > n24) {
                  string3 = new StringBuffer("-").append(GameScene.localPlayer.potentialPoints - n24).toString();
               } else {
                  string3 = new StringBuffer("+").append(n24 - GameScene.localPlayer.potentialPoints).toString();
               }
               SelectionScreen.addWidget(string3, InfoPanel2.rightEdge - 20, InfoPanel2.padding + 36, BoardPainter.font80, 7);
            }
            GameScene.localPlayer.potentialPoints = n24;
            final int n25;
            // The fame and honor differences show only while AuctionListPanel is current. Both
            // values are always stored.
            if ((n25 = packet.getInput().readInt()) != GameScene.localPlayer.fame && GameCanvas.currentScreen == AuctionListPanel.instance) {
               String string4;
               if (GameScene.localPlayer.fame > n25) {
                  string4 = new StringBuffer("-").append(GameScene.localPlayer.fame - n25).toString();
               } else {
                  string4 = new StringBuffer("+").append(n25 - GameScene.localPlayer.fame).toString();
               }
               AuctionListPanel.addEffect(string4, InfoPanel2.rightEdge - 10, InfoPanel2.padding + 36, BoardPainter.font80);
            }
            GameScene.localPlayer.fame = n25;
            final int n26;
            if ((n26 = packet.getInput().readInt()) != GameScene.localPlayer.honor && GameCanvas.currentScreen == AuctionListPanel.instance) {
               String string5;
               if (GameScene.localPlayer.honor > n26) {
                  string5 = new StringBuffer("-").append(GameScene.localPlayer.honor - n26).toString();
               } else {
                  string5 = new StringBuffer("+").append(n26 - GameScene.localPlayer.honor).toString();
               }
               SelectionScreen.addWidget(string5, InfoPanel2.rightEdge - 20, InfoPanel2.padding + 36, BoardPainter.font80, 9);
            }
            GameScene.localPlayer.honor = n26;
         } else if (retinoidReference == 6) {
            if (n3 == 100) {
               Player2.crowdLimit = packet.getInput().readShort();
               GameCanvas.mainPanel.statusValue.setValue(Player2.crowdLimit);
            } else if (n3 == 99) {
               Player2.chaseLimit = packet.getInput().readShort();
               if (GameCanvas.currentScreen == GameCanvas.sidePanel) {
                  for (int i = 0; i < GameCanvas.sidePanel.items.size(); ++i) {
                     final InfoPanel2 infoPanel4;
                     if ((infoPanel4 = (InfoPanel2)GameCanvas.sidePanel.items.get(i)).kind == 7) {
                        infoPanel4.counter = Player2.chaseLimit;
                     }
                  }
               }
            }
         }
         // Every action that reaches this point marks SelectionScreen for redraw, including
         // unknown action bytes.
         SelectionScreen.refreshPending = true;
         // Clears Player2.failed once the inventory has room. For example, with crowdLimit 20,
         // holding 19 items clears the flag and holding 20 does not.
         if (n3 == 100 && Player2.failed && Player2.inventory.size() < Player2.crowdLimit) {
            Player2.failed = false;
         }
         // Sorting waits until the main or side panel is showing. Until then the flag stays true,
         // so a later packet sorts its own list, which may be a different container.
         if (GridPanel.refreshPending && (GameCanvas.currentScreen == GameCanvas.mainPanel || GameCanvas.currentScreen == GameCanvas.sidePanel)) {
            Item.sortItems(inventory);
            GridPanel.refreshPending = false;
         }
      } catch (Exception ex2) {
         ex2.printStackTrace();
      }
   }

   /**
    * Reads a code and a durability for a kind 4 or kind 8 stack. Kind 4 takes its template from
    * Item2.getOrCreate; kind 8 looks it up in Item.iconCache by the code as a decimal string. Any
    * other kind leaves the template null, so the fromServer check throws and null is returned.
    */
   private static Item2 readItemStackAt(final Packet packet, final boolean hideQuantity, final byte b) {
      Item2 clone = null;
      try {
         final short n = packet.getInput().readShort();
         final short durability = packet.getInput().readShort();
         Item2 item_t2 = null;
         if (b == 4) {
            item_t2 = Item2.getOrCreate(n);
         }
         if (b == 8) {
            item_t2 = (Item2)Item.iconCache.get(String.valueOf(n));
         }
         // With template data present, the stack copies its name, sprite and stats. Without it, a
         // bare entry is built and registered in Item2.allEntries.
         if (item_t2.fromServer) {
            // copy the template's data into a new stack
            (clone = new Item2(b, n, item_t2.spriteId, item_t2.baseName, item_t2.extraType)).applyData(item_t2.itemId, item_t2.level, item_t2.price, item_t2.tier2, item_t2.damage, item_t2.category, item_t2.description);
            clone.durability = durability;
            clone.hideQuantity = hideQuantity;
            if (b == 8) {
               clone.cachedText = item_t2.cachedText;
            }
            // When buildExtras returns false, the stack is queued in Item2.pendingEntries.
            if (!clone.buildExtras(item_t2.extraKind)) {
               Item2.pendingEntries.add(clone);
            }
         } else {
            clone = new Item2(b, n, durability, hideQuantity);
            Item2.allEntries.add(clone);
         }
         // Two specific codes mark the LuckyWheel data as stale.
         if (n == 232) {
            LuckyWheel.luckyStale = true;
         }
         if (n == 441) {
            LuckyWheel.luckyStale = true;
         }
         // Runs on every stack that is built, before the stack is returned.
         SlotHolder.replaceActor(clone);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return clone;
   }

   /**
    * Reads a byte, a string, a byte and two shorts. The constructor takes the second short before
    * the first.
    */
   private static ItemSprite readItemTemplate(final Packet packet) {
      ItemSprite clone = null;
      try {
         final byte b = packet.getInput().readByte();
         final String utf = packet.getInput().readUTF();
         final byte byte1 = packet.getInput().readByte();
         final short short1 = packet.getInput().readShort();
         final short short2 = packet.getInput().readShort();
         clone = new ItemSprite(b, short2, short1, utf, byte1);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return clone;
   }

   /**
    * Consumes all five fields in order but builds the Gate from only the first byte, the first
    * short, the string and the caller's b.
    */
   private static Gate readItemDetail(final Packet packet, final byte b) {
      Gate isStale = null;
      try {
         final byte byte1 = packet.getInput().readByte();
         final String utf = packet.getInput().readUTF();
         final byte byte2 = packet.getInput().readByte();
         final short short1 = packet.getInput().readShort();
         final short short2 = packet.getInput().readShort();
         isStale = new Gate(byte1, short1, utf, b);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return isStale;
   }

   /**
    * Reads an id byte, two strings, a short, and then a count byte followed by that many shorts. A
    * negative count makes the array allocation throw, and null is returned. The quantity is hidden
    * and the text comes from the object's own cachedText.
    */
   private static Resource readRecipeItem(final Packet packet) {
      Resource isStale = null;
      try {
         final byte byte1 = packet.getInput().readByte();
         final String utf = packet.getInput().readUTF();
         final String utf2 = packet.getInput().readUTF();
         short short1 = packet.getInput().readShort();
         short[] array = new short[packet.getInput().readByte()];
         for (int i = 0; i < array.length; ++i) {
            array[i] = packet.getInput().readShort();
         }
         (isStale = new Resource(byte1, short1, utf, utf2, array)).hideQuantity = true;
         isStale.applyText(isStale.cachedText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return isStale;
   }

   /**
    * Looks up the template in Item.nameCache by the id byte as a string, and only the amount comes
    * from the packet. A missing template throws, so null is returned.
    */
   private static Structure readSpecialItem(final Packet packet, final boolean hideQuantity) {
      Structure item_t2 = null;
      try {
         final byte byte1 = packet.getInput().readByte();
         final short amount = packet.getInput().readShort();
         final Item item = (Structure)Item.nameCache.get(String.valueOf(byte1));
         (item_t2 = new Structure(byte1, item.baseName, item.group, (byte)item.spriteId, amount, item.itemId, item.level, item.extraType)).hideQuantity = hideQuantity;
         item_t2.applyText(item.cachedText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return item_t2;
   }

   /**
    * Reads a long equipment record in fixed order: header fields, two binding lists, an extra-rows
    * byte and an effect-id list. It then builds the MapItem. Any exception after construction
    * still returns the partly filled item.
    */
   private static MapItem readEquipItem(final Packet packet) {
      MapItem mapItem = null;
      try {
         final short int1 = packet.getInput().readShort();
         final String utf = packet.getInput().readUTF();
         final byte byte1 = packet.getInput().readByte();
         final byte byte2 = packet.getInput().readByte();
         final short short1 = packet.getInput().readShort();
         final short short2 = packet.getInput().readShort();
         final byte byte3 = packet.getInput().readByte();
         final byte byte4 = packet.getInput().readByte();
         final byte byte5 = packet.getInput().readByte();
         final byte byte6 = packet.getInput().readByte();
         final byte byte7 = packet.getInput().readByte();

         final int int2 = packet.getInput().readInt();

         final short short3 = packet.getInput().readShort();
         final byte byte8 = packet.getInput().readByte();
         final byte byte9 = packet.getInput().readByte();

         // Base bindings all take ItemInfo.upperEdge as their slot.
         final ItemBinding[] array = new ItemBinding[packet.getInput().readByte()];
         for (int i = 0; i < array.length; ++i) {
            final byte byte10 = packet.getInput().readByte();
            final short short6 = packet.getInput().readShort();
            (array[i] = new ItemBinding(byte10, short6)).slot = ItemInfo.upperEdge;
         }
         // base bindings first, followed by the extra ones
         final ItemBinding[] array2 = new ItemBinding[array.length + packet.getInput().readByte()];
         for (int n = 0; n < array.length; ++n) {
            array2[n] = new ItemBinding(array[n].kind, array[n].value, array[n].slot);
         }
         // Each extra binding's slot is the rank of its type, with 4 used when the rank is 0. For
         // example, rank 0 gives slot 4 and rank 2 gives slot 2.
         for (int n4 = 0; n4 < array2.length - array.length; ++n4) {
            final byte byte11 = packet.getInput().readByte();
            final short short7 = packet.getInput().readShort();
            (array2[n4 + array.length] = new ItemBinding(byte11, short7)).slot = ((Item.itemTypes[byte11].rank == 0) ? 4 : Item.itemTypes[byte11].rank);
         }
         final byte extraRows = packet.getInput().readByte();
         final short[] array3 = new short[packet.getInput().readByte()];
         for (int n5 = 0; n5 < array3.length; ++n5) {
            array3[n5] = packet.getInput().readShort();
         }
         mapItem = new MapItem(int1, short1, utf, byte5);
         final Item complexItem = mapItem;
         complexItem.slot = short2;
         complexItem.bindType = byte1;
         complexItem.grade = byte4;
         complexItem.index = int2;
         complexItem.templateId = byte2;
         complexItem.enhanceLevel = byte3;
         // A positive enhanceLevel is added to the name; for example, "Ring" at level 3 becomes
         // "Ring +3".
         if (complexItem.enhanceLevel > 0) {
            complexItem.displayName = new StringBuffer(String.valueOf(complexItem.baseName)).append(" +").append(complexItem.enhanceLevel).toString();
         } else {
            complexItem.displayName = complexItem.baseName;
         }
         complexItem.extraRows = extraRows;
         complexItem.effectIds = array3;
         complexItem.defense = short3;
         complexItem.hasHeader = byte8;
         complexItem.viewMode = byte9;
         // For this one sprite, when the grade arrives as 0, the grade comes from enhanceLevel /
         // 10 and the display mode is set to 1. For example, level 25 gives grade 2.
         if (complexItem.spriteId == 242 && byte4 == 0) {
            complexItem.grade = (byte)(complexItem.enhanceLevel / 10);
            complexItem.displayMode = 1;
         }
         // hp takes the same short that was read first as the item code.
         mapItem.hp = int1;
         mapItem.flagged = byte6;
         if (mapItem.flagged == 1) {
            mapItem.extraType = 1;
         }
         mapItem.rarity = byte7;
         // The base count is passed along, so addInfoLines can tell base bindings from extra ones
         // in the combined array.
         mapItem.addInfoLines(array2, array.length);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return mapItem;
   }

   /**
    * Reads a code, a name and a durability. Every skill item gets the shared
    * ItemDefaults.skillText.
    */
   private static InfoPanel readSkillItem(final Packet packet) {
      InfoPanel isStale = null;
      try {
         final short int1 = packet.getInput().readShort();
         final String utf = packet.getInput().readUTF();
         final short durability = packet.getInput().readShort();
         (isStale = new InfoPanel(int1, utf)).durability = durability;
         isStale.applyText(ItemDefaults.skillText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      
      return isStale;
   }

   public final void updateInventory(final Packet packet) {
      applyInventoryAction(packet, Player2.inventory, (byte)100);
   }

   public final void updateChest(final Packet packet) {
      applyInventoryAction(packet, Player2.bank, (byte)99);
      new StringBuffer("update_Chest size vec = ").append(Player2.bank.size());
   }

   private void updateStorage(final Packet packet) {
      applyInventoryAction(packet, Player2.equipment, (byte)110);
   }

   /**
    * Reads a code, finds the kind 4 inventory item with that code and sets its durability from a
    * second short. When nothing matches, the second short is not read.
    */
   public static void removeItem(final Packet packet) {
      try {
         final short n = packet.getInput().readShort();
         Item item;
         if ((item = Item.findByKindAndCode((byte)4, n, Player2.inventory)) != null) {
            final short int1 = packet.getInput().readShort();
            item.durability = int1;
            // For categories 1 and 2, BattleView also gets the new durability.
            if (item.category == 1 || item.category == 2) {
               BattleView.updateSkill(item);
            }
            // At zero or below the item is removed. This clears the player's food and potion
            // references together, clears Player2.failed if there is room, and empties every
            // action slot holding this code.
            if (int1 <= 0) {
               GameScene.localPlayer.foodItem = null;
               GameScene.localPlayer.potionItem = null;
               Player2.inventory.remove(item);
               if (Player2.failed && Player2.inventory.size() < Player2.crowdLimit) {
                  Player2.failed = false;
               }
               for (int i = 0; i < Player2.actionSlots.length; ++i) {
                  for (int j = 0; j < Player2.actionSlots[i].length; ++j) {
                     final SlotHolder slotHolder;
                     if ((slotHolder = Player2.actionSlots[i][j]).actor != null && slotHolder.actor.code == n) {
                        slotHolder.actor = null;
                     }
                  }
               }
               if (GameCanvas.currentScreen == GameCanvas.mainPanel) {
                  GameCanvas.topMenu.refreshLayout();
               }
            }
         }
      } catch (Exception ex) {}
   }
}
