/*
 * Decodes server packets read through packet.getInput() and writes the results into shared static
 * state: the upgrade, alchemy and item-list screens, the stats panel, the item board, character
 * fields, map-screen state, the chat panel and several caches. Each handler reads its fields in a
 * fixed wire order, and most pick a branch from a leading action byte. Some actions rely on an
 * earlier one having created a screen singleton: action 21 needs the UpgradePanel from action 20,
 * actions 17 and 19 need the AlchemyStation from action 13, and action 12 needs the ItemListScreen
 * from action 8. Exceptions are caught inside each handler; some are printed and the rest are
 * dropped silently. handleDamageEvent is the only instance method, because it keeps popupOffset
 * across calls.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

// Handlers that decode incoming server packets and update inventory, stats, chat, quest, effect and entity state.
public final class PacketHandlers extends InterfaceDrawer {
   /**
    * Vertical lift for damage popups, added in handleDamageEvent; across events that find a
    * character it cycles 0, 10, 20, 0, because it is raised by 10 and reset once it passes 20.
    */
   private int popupOffset = 0;
   /**
    * Set to 30 each time an item definition arrives on stream type 98.
    */
   public static int refreshCountdown;

   /**
    * Dispatches on the first byte. Actions 20, 21, 14, 15 and 16 drive the upgrade panel; 13, 17
    * and 19 drive the alchemy station; 8 to 12 drive the item-list screen, with 9 and 10 filling
    * and clearing UpgradePanel.items. Any other action is ignored.
    */
   public static void handleInventoryPacket(Packet packet) {
      try {
         byte action;
         if((action = packet.getInput().readByte()) == 20) {
            try {
               String heading = packet.getInput().readUTF();
               byte count;
               // One slot more than the count: for a count of 3 the array has length 4, the loop
               // fills indices 0 to 2, and the item read after the stats goes into index 3.
               Item[] items = new Item[(count = packet.getInput().readByte()) + 1];

               for(int i = 0; i < count; ++i) {
                  short itemId = packet.getInput().readShort();
                  short amount = packet.getInput().readShort();
                  byte kind = packet.getInput().readByte();
                  short value = packet.getInput().readShort();
                  Item item;
                  (item = new Item(kind, value, itemId)).amount = amount;
                  items[i] = item;
                  Item template;
                  // The icon comes from a matching entry in Player.allEntities; when none matches,
                  // the item keeps the iconId its constructor gave it.
                  if((template = Item.findByKindAndId(kind, itemId, Player.allEntities)) != null) {
                     item.iconId = template.iconId;
                  }
               }

               // Trailer after the item list: three stat values, then the extra item as id, icon,
               // kind and value (icon is second here, unlike in the loop), then the stat kind.
               int firstStat = packet.getInput().readInt();
               short secondStat = packet.getInput().readShort();
               int thirdStat = packet.getInput().readInt();
               short lastItemId = packet.getInput().readShort();
               short lastIconId = packet.getInput().readShort();
               byte lastKind = packet.getInput().readByte();
               short lastValue = packet.getInput().readShort();
               byte statKind = packet.getInput().readByte();
               Item lastItem;
               (lastItem = new Item(lastKind, lastValue, lastItemId)).iconId = lastIconId;
               items[items.length - 1] = lastItem;
               // Each action 20 builds a new panel, replacing any earlier one, so actions 21, 14
               // and 9 then work on this instance and its item array.
               UpgradePanel.instance = new UpgradePanel((byte)20, count);
               UpgradePanel.setStats(statKind, firstStat, secondStat, thirdStat);
               UpgradePanel panel = UpgradePanel.instance;
               Item[] slotItems = items;
               UpgradePanel target = panel;
               UpgradePanel.items = slotItems;
               target.scrollBar = 0;
               UpgradePanel.instance.heading = heading;
               UpgradePanel.instance.open(Game.surface);
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         // Needs UpgradePanel.instance from an earlier action 20. A result of 1 sets state 1; any
         // other value sets 2, whereas the alchemy and item-list results use 3 for that case.
         if(action == 21) {
            byte result = packet.getInput().readByte();
            String message = packet.getInput().readUTF();
            UpgradePanel.instance.message = message;
            if(result == 1) {
               UpgradePanel.instance.resultState = 1;
               return;
            }

            UpgradePanel.instance.resultState = 2;
            return;
         }

         if(action == 13) {
            (AlchemyStation.instance = new AlchemyStation((byte)8)).openWith(Game.surface);
            return;
         }

         // Fills one upgrade slot. The tier is taken from the template only for kind 3; every
         // other kind is forced to 5. If no template matches, nothing changes. An out-of-range
         // slot throws and the outer catch handles it.
         if(action == 14) {
            byte slot = packet.getInput().readByte();
            short itemId = packet.getInput().readShort();
            byte kind = packet.getInput().readByte();
            short value = packet.getInput().readShort();
            Item template;
            if((template = Item.findByKindAndId(kind, itemId, Player.allEntities)) != null) {
               byte tier = template.tier;
               if(kind != 3) {
                  tier = 5;
               }

               Item item = new Item(kind, template.defId, template.rawDef, value, tier, template.itemTier);
               UpgradePanel.items[slot] = item;
               return;
            }

            return;
         }

         // Nulls every slot but keeps the array and its length, so later slot writes still fit.
         if(action == 15) {
            for(int i = 0; i < UpgradePanel.items.length; ++i) {
               UpgradePanel.items[i] = null;
            }

            return;
         }

         if(action == 16) {
            Game.showMessage(packet.getInput().readUTF());
            return;
         }

         if(action == 17) {
            byte result = packet.getInput().readByte();
            String message = packet.getInput().readUTF();
            AlchemyStation.instance.message = message;
            if(result == 1) {
               AlchemyStation.instance.resultState = 1;
               return;
            }

            AlchemyStation.instance.resultState = 3;
            return;
         }

         if(action == 19) {
            // The byte is stored as it arrives, with no range check.
            byte percent = packet.getInput().readByte();
            AlchemyStation.instance.percent4 = percent;
            return;
         }

         if(action == 8) {
            (ItemListScreen.instance = new ItemListScreen()).initSlots();
            ItemListScreen.instance.drawWidgets(Game.surface);
            return;
         }

         // Kind 104 is looked up through Item3.findById and always gets tier 0. Other kinds follow
         // the same template and tier rule as action 14.
         if(action == 9) {
            byte slot = packet.getInput().readByte();
            short itemId = packet.getInput().readShort();
            byte kind = packet.getInput().readByte();
            short value = packet.getInput().readShort();
            if(kind == 104) {
               Item template = Item3.findById(itemId);
               Item item = new Item(kind, template.defId, template.rawDef, value, (byte)0, template.itemTier);
               UpgradePanel.items[slot] = item;
               return;
            }

            Item template;
            if((template = Item.findByKindAndId(kind, itemId, Player.allEntities)) != null) {
               byte tier = template.tier;
               if(kind != 3) {
                  tier = 5;
               }

               Item item = new Item(kind, template.defId, template.rawDef, value, tier, template.itemTier);
               UpgradePanel.items[slot] = item;
               return;
            }

            return;
         }

         if(action == 10) {
            for(int i = 0; i < UpgradePanel.items.length; ++i) {
               UpgradePanel.items[i] = null;
            }

            return;
         }

         if(action == 11) {
            Game.showMessage(packet.getInput().readUTF());
            return;
         }

         // Any action not matched above ends here without reading further.
         if(action != 12) {
            return;
         }

         byte result = packet.getInput().readByte();
         String message = packet.getInput().readUTF();
         ItemListScreen.instance.message = message;
         if(result == 1) {
            ItemListScreen.instance.resultState = 1;
            return;
         }

         ItemListScreen.instance.resultState = 3;
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * Action 2 stores a count-prefixed byte list, creating the panel and running init only when it
    * is missing. Action 3 runs init on an existing panel as well and then shows it. Action 1
    * closes the current panel. Errors are dropped without printing.
    */
   public static void handleBytePacket(Packet packet) {
      try {
         byte action = packet.getInput().readByte();
         if(action == 2) {
            if(Game.statsPanel == null) {
               (Game.statsPanel = new StatsPanel()).init();
            }

            byte count;
            byte[] values = new byte[count = packet.getInput().readByte()];

            for(int i = 0; i < count; ++i) {
               values[i] = packet.getInput().readByte();
            }

            Game.statsPanel.setValues(values);
            return;
         }

         if(action == 3) {
            if(Game.statsPanel == null) {
               Game.statsPanel = new StatsPanel();
            }

            Game.statsPanel.init();
            Game.showPanel(Game.statsPanel);
            return;
         }

         if(action != 1) {
            return;
         }

         Game.closePanel();
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * The leading board type is used only when the board is created; an existing board keeps its
    * own type.
    */
   public static void handleShortArrayPacket(Packet packet) {
      try {
         byte boardType = packet.getInput().readByte();
         byte action;
         if((action = packet.getInput().readByte()) == 2) {
            if(Game.itemBoard == null) {
               (Game.itemBoard = new ItemBoardScreen(boardType)).setSlots((short[][])null);
            }

            byte count;
            // Each entry is a short id followed by a byte amount, so both arrays share the same
            // count.
            short[] itemIds = new short[count = packet.getInput().readByte()];
            byte[] amounts = new byte[count];

            for(int i = 0; i < count; ++i) {
               itemIds[i] = packet.getInput().readShort();
               amounts[i] = packet.getInput().readByte();
            }

            Game.itemBoard.loadItems(itemIds, amounts);
            return;
         }

         if(action == 3) {
            if(Game.itemBoard == null) {
               Game.itemBoard = new ItemBoardScreen(boardType);
            }

            short rowCount;
            // Rows may differ in length. Each row has its own short length prefix, followed by
            // that many shorts.
            short[][] slots = new short[rowCount = packet.getInput().readShort()][];

            for(int i = 0; i < rowCount; ++i) {
               short rowLength = packet.getInput().readShort();
               slots[i] = new short[rowLength];

               for(int j = 0; j < rowLength; ++j) {
                  slots[i][j] = packet.getInput().readShort();
               }
            }

            Game.itemBoard.setSlots(slots);
            Game.showPanel(Game.itemBoard);
            return;
         }

         if(action != 1) {
            return;
         }

         Game.closePanel();
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * If Character.find returns null, the assignment throws and the catch drops the rest of the
    * packet.
    */
   public static void handleEntityTimer(Packet packet) {
      try {
         short id = packet.getInput().readShort();
         byte category = packet.getInput().readByte();
         Character character;
         (character = Character.find((int)id, category)).timerValue = packet.getInput().readShort();
         character.statusFlag = packet.getInput().readByte();
         // Records when this timer value arrived, in milliseconds.
         character.timerDuration = System.currentTimeMillis();
         new StringBuffer("id ").append(id).append(" cat ").append(category).append(" time ")
               .append(character.timerValue).append(" state").append(character.statusFlag);
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * Reads a type byte, copies every remaining byte that the packet stream reports as available
    * into a new buffer, and hands the loader its own DataInputStream. Types 4, 1, 98, 97 and 96
    * are handled; any other type is ignored.
    */
   public static void handleStreamPacket(Packet packet) {
      try {
         byte type = packet.getInput().readByte();
         byte[] data = new byte[packet.getInput().available()];
         packet.getInput().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(stream);
         if(type == 4) {
            Item2.loadItems(input);
            Item2.refreshItems();
            return;
         }

         if(type == 1) {
            IconDefinition.readDefinition(input);
            return;
         }

         if(type == 98) {
            TileMap.loadItemDef(input);
            refreshCountdown = 30;
            // Each type-98 packet lowers the pending-load count by exactly one.
            TileMap.pendingLoads--;
            return;
         }

         if(type == 97) {
            EventHolder.loadEvents(input);
            return;
         }

         if(type != 96) {
            return;
         }

         // The key byte is turned into its decimal text, so key 7 is stored under "7". Expired
         // quests are then pruned.
         byte key = input.readByte();
         String text = input.readUTF();
         Item.messageLog.put(String.valueOf(key), text);
         Quest.removeExpired();
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static void handleTextPacket(Packet packet) {
      try {
         // The text is stored before the outgoing message with code -84 is allocated and flushed,
         // so it is already in place when that message is sent.
         Game.pendingText = packet.getInput().readUTF();
         MessageSender sender;
         (sender = SenderRegistry.getInstance()).allocate((byte)-84);
         sender.flush();
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * The second field is always read into Player.unused3 before dispatch. Action 0 rebuilds the
    * position list, 1 updates one entry's y, 2 refreshes the skill list panel.
    */
   public static void handleListPacket(Packet packet) {
      try {
         byte action = packet.getInput().readByte();
         Player.unused3 = packet.getInput().readShort();
         if(action == 0) {
            Player.entitiesD.clear();
            ObjectList list = new ObjectList();
            byte count = packet.getInput().readByte();

            for(int i = 0; i < count; ++i) {
               short id = packet.getInput().readShort();
               // A UTF string sits between the id and the two coordinates; it is read only to skip
               // it.
               packet.getInput().readUTF();
               list.add(new Position3(id, packet.getInput().readShort(), packet.getInput().readShort()));
            }

            Player.entitiesD = list;
            return;
         }

         if(action == 1) {
            short id = packet.getInput().readShort();
            if(Player.entitiesD != null) {
               // The id is compared with the x field. Each matching entry consumes one more short
               // from the packet, so two matches read two shorts and no match reads none.
               for(int i = 0; i < Player.entitiesD.size(); ++i) {
                  Position3 position;
                  if((position = (Position3)Player.entitiesD.get(i)).x == id) {
                     position.y = packet.getInput().readShort();
                  }
               }

               return;
            }

            return;
         }

         if(action != 2) {
            return;
         }

         SkillListPanel.getInstance().updateScrollBar();
         SkillListPanel.getInstance().drawWidgets(Game.surface);
         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * Mode 4 sets the session's overlay effect and never touches the save-slot screen. Any other
    * mode first makes sure that screen exists. Mode 5 updates its start button, and every other
    * value, unknown ones included, goes to setMode.
    */
   public static void handleCounterPacket(Packet packet) {
      try {
         byte mode;
         if((mode = packet.getInput().readByte()) == 4) {
            GameScene.session.overlayEffect = packet.getInput().readInt();
            return;
         }

         if(SaveSlotScreen.instance == null) {
            SaveSlotScreen.instance = new SaveSlotScreen();
         }

         if(mode == 5) {
            int value = packet.getInput().readInt();
            SaveSlotScreen.instance.updateStartButton(value);
            return;
         }

         SaveSlotScreen.instance.setMode(mode);
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static void handleSlotDefinition(Packet packet) {
      try {
         byte action;
         // Action 0 stores a Quest in a trigger slot and action 1 clears one. An out-of-range slot
         // throws and is printed by the catch.
         if((action = packet.getInput().readByte()) == 0) {
            byte slot = packet.getInput().readByte();
            short first = packet.getInput().readShort();
            short second = packet.getInput().readShort();
            byte kind = packet.getInput().readByte();
            String text = packet.getInput().readUTF();
            short third = packet.getInput().readShort();
            short fourth = packet.getInput().readShort();
            short fifth = packet.getInput().readShort();
            // The wire order is third, fourth, fifth, but the constructor gets fourth before
            // third.
            Quest quest = new Quest(kind, first, second, text, fourth, third, fifth);
            Player.triggers[slot] = quest;
         }

         // Once action 0 is done, this check returns, because 0 is not 1.
         if(action != 1) {
            return;
         }

         byte slot = packet.getInput().readByte();
         Player.triggers[slot] = null;
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   public static void refreshChatPanel() {
      // The mode is set before the log is opened, so the panel shows the log in mode 1.
      Game.chatPanel.setMode(1);
      Game.chatPanel.openWith(Game.chatLog);
   }

   /**
    * Action 0 sets PvP stage values, 1 sets character tactics, 2 queues a tactic chat bubble, 3
    * sets the map box rectangle, 4 sets the flash mode. Other actions read nothing more.
    */
   public static void handleUiPacket(Packet packet) {
      try {
         byte action;
         if((action = packet.getInput().readByte()) == 0) {
            byte count = packet.getInput().readByte();

            for(int i = 0; i < count; ++i) {
               // The bound check sits inside the loop, so values past the table are still read and
               // dropped, which keeps the stream aligned.
               if(i < MapScreen.pvpStages.length) {
                  MapScreen.pvpStages[i][1] = (short)packet.getInput().readByte();
               }
            }
         } else if(action == 1) {
            byte count = packet.getInput().readByte();

            for(int i = 0; i < count; ++i) {
               short id = packet.getInput().readShort();
               byte tactic = packet.getInput().readByte();
               Character character;
               // A tactic byte for an unknown character is still read, and the loop moves on to
               // the next entry.
               if((character = Character.find(id, (byte)1)) != null) {
                  character.tacticId = tactic;
               }
            }
         } else if(action == 2) {
            byte tacticIndex = packet.getInput().readByte();
            byte bubbleType = packet.getInput().readByte();
            String sender = packet.getInput().readUTF();
            // The bubble text is the sender name, a colon, then the tactic name; for example "Ann:
            // " followed by tacticNames[2]. It goes to the front of the effect queue.
            ChatBubble bubble = new ChatBubble(new StringBuffer(String.valueOf(sender)).append(": ")
                  .append(GameTexts.tacticNames[tacticIndex]).toString(), bubbleType);
            MapScreen.effectQueue.addFirst(bubble);
         } else if(action == 3) {
            MapScreen.boxX = packet.getInput().readShort();
            MapScreen.boxY = packet.getInput().readShort();
            MapScreen.boxWidth = packet.getInput().readShort();
            MapScreen.boxHeight = packet.getInput().readShort();
         } else if(action == 4) {
            MapScreen.flashMode = packet.getInput().readByte();
         }
      } catch (Exception e) {
         return;
      }
   }

   /**
    * Packets are queued only while GameScene2.running is set; otherwise they are dropped.
    */
   public static void handleQueuedPacket(Packet packet) {
      try {
         if(!GameScene2.running) {
            return;
         }

         // drop an old update when the queue grows too long while lagging
         if(Game.lagging && GameScene.incomingUpdates.size() > 20) {
            // Index 0 is kept. Only one entry is removed per call, so while lagging the queue
            // holds at 21 after each add. Without lag the queue has no limit here.
            GameScene.incomingUpdates.removeAt(1);
         }

         GameScene.incomingUpdates.add(packet);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   public static void setDefaultMode() {
      Player.scriptState = 6;
   }

   /**
    * Stops when the character is missing or the message index is outside the suggestion table.
    * Otherwise the formatted text becomes the character's notice, and only kind-0 characters also
    * post "name: notice" to the chat panel.
    */
   public static void handleNameUpdate(Packet packet) {
      try {
         short id = packet.getInput().readShort();
         byte category = packet.getInput().readByte();
         byte messageIndex = packet.getInput().readByte();
         Character character;
         if((character = Character.find((int)id, category)) == null || messageIndex < 0
               || messageIndex >= GameTexts.crewSuggestionMessages.length) {
            return;
         }

         String notice = TextUtil.format(GameTexts.crewSuggestionMessages[messageIndex]);
         character.notice = notice;
         if(character.kind != 0) {
            return;
         }

         Game.chatPanel.addMessage(GameTexts.incomingMessagesLabel, "",
               new StringBuffer(String.valueOf(character.name)).append(": ").append(notice).toString(), (byte)1, false);
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static void handleNamePacket(Packet packet) {
      try {
         short id = packet.getInput().readShort();
         String name = packet.getInput().readUTF();
         // The name is cached under the id's decimal text, so id 42 becomes "42", and then it is
         // applied to the matching item.
         Item2.itemCache.put(String.valueOf(id), name);
         Item2.updateItemName(id, name);
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static void handleEntityStats(Packet packet) {
      try {
         Character character;
         // Looks only in category 0. If no character is found, the hp fields are left unread.
         if((character = Character.find(packet.getInput().readShort(), (byte)0)) == null) {
            return;
         }

         character.hpFraction = packet.getInput().readByte();
         character.hpCurrent = packet.getInput().readShort();
         character.hpMax = packet.getInput().readShort();
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   /**
    * The rest of the packet is read only when the character is found and not free; otherwise the
    * method returns with those fields unread. The hp block is always present. The shield block
    * follows only for categories other than 1.
    */
   public final void handleDamageEvent(Packet packet) {
      try {
         short id = packet.getInput().readShort();
         byte category = packet.getInput().readByte();
         Character character;
         if((character = Character.find((int)id, category)) != null && !character.isFree()) {
            byte bubbleFlag = packet.getInput().readByte();
            character.hp = packet.getInput().readInt();
            int hpTimer = packet.getInput().readInt();
            int hpDelta;
            if((hpDelta = packet.getInput().readInt()) != 0) {
               // Positive deltas get a "+" prefix and negative ones already carry "-" from
               // String.valueOf, so 15 becomes "+15" and -15 stays "-15".
               String label = String.valueOf(hpDelta);
               if(hpDelta > 0) {
                  label = "+".concat(String.valueOf(hpDelta));
               }

               character.damageTimer = hpTimer;
               if(bubbleFlag == 1) {
                  GameScene.addBubble(hpDelta, 0, character.posX, character.posY - character.height, (byte)20);
               } else {
                  // The popup sits 12 pixels left of the character, three quarters of its height
                  // above its base, and the offset higher again. A height of 42 gives 42/4*3 = 30,
                  // because the integer division runs first.
                  GameScene.addTextPopup(label, character.posX - 12, character.posY - character.height / 4 * 3 - this.popupOffset, (byte)3);
               }
            }

            // When the delta is zero, damageTimer still holds its earlier value, so this sprite
            // update can be driven by an earlier hit.
            if(character.state == 4 && character.damageTimer > 0) {
               character.updateSprite();
            }

            for(int i = 0; i < Player.deadList.size(); ++i) {
               SocialEntry entry;
               // Only category-0 packets update the list, and only the first entry whose key
               // matches the id.
               if((entry = (SocialEntry)Player.deadList.get(i)).key == id && category == 0) {
                  entry.setPlacement(hpTimer, character.hp, character.shieldMax);
                  break;
               }
            }

            if(category != 1) {
               character.shield = packet.getInput().readInt();
               int shieldTimer = packet.getInput().readInt();
               int shieldDelta;
               if((shieldDelta = packet.getInput().readInt()) != 0) {
                  String label = String.valueOf(shieldDelta);
                  if(shieldDelta > 0) {
                     label = "+".concat(String.valueOf(shieldDelta));
                  }

                  character.healAmount = shieldTimer;
                  // Shield popups sit 12 pixels right of the character with style 4, so they do
                  // not overlap the hp popup on the left.
                  GameScene.addTextPopup(label, character.posX + 12, character.posY - character.height / 4 * 3 - this.popupOffset, (byte)4);
               }
            }

            // stagger successive popups vertically
            this.popupOffset += 10;
            if(this.popupOffset > 20) {
               this.popupOffset = 0;
               return;
            }

            // The offset changes only for packets whose character was found.
            return;
         }

         return;
      } catch (Exception e) {
         return;
      }
   }

   /**
    * The source block comes first: its visual effect is added unless the type is 11, and when the
    * source is the local session a PvP event and a timed floating text are added as well. The
    * target block is always read after that, even when the source is missing, and the switch then
    * applies the effect for the type.
    */
   public static void handleEffectPacket(Packet packet) {
      try {
         byte effectType = packet.getInput().readByte();
         short duration = packet.getInput().readShort();
         short sourceId = packet.getInput().readShort();
         byte sourceCategory = packet.getInput().readByte();
         // A byte that is read only to skip it.
         packet.getInput().readByte();
         int sourceValue = packet.getInput().readInt();
         Character source;
         if((source = Character.find((int)sourceId, sourceCategory)) != null && effectType != 11) {
            GameScene.addEffectSimple((short)143, effectType, source.posX, source.posY - 50, (byte)0, source);
            if(source == GameScene.session) {
               Item pvpItem;
               // The event id is the effect type plus 400, so type 5 gives 405. The floating text
               // lasts duration seconds, converted to milliseconds.
               MapScreen.addPvpEvent(pvpItem = new MapObject2((short)(effectType + 400), effectType, 1500));
               Player.addFloatingText(pvpItem.effectId, duration * 1000, true, (byte)0);
            }
         }

         short targetId = packet.getInput().readShort();
         byte targetCategory = packet.getInput().readByte();
         byte spriteIndex = packet.getInput().readByte();
         int targetValue = packet.getInput().readInt();
         Character target = Character.find((int)targetId, targetCategory);
         // Each case acts only when its entity was found. Types 7, 12 and above, and negative
         // types, do nothing.
         switch(effectType) {
         case 0:
            if(source != null) {
               Flag flag = new Flag(source, (short)11, (short)sourceValue);
               source.buffs.add(flag);
               return;
            }
            break;
         case 1:
            if(source != null) {
               GameScene.addBubble(sourceValue, 0, source.posX, source.posY - source.height, (byte)21);
               return;
            }
            break;
         case 2:
         case 10:
            if(target != null) {
               // Types 2 and 10 both swap the target's sprite, using the sprite index and value
               // read from the target block.
               target.updateSprite2(spriteIndex, (short)targetValue);
               return;
            }
            break;
         case 3:
            if(target != null) {
               // Both target bubbles show the negated value; type 3 uses style 22 and type 4 uses
               // style 21.
               GameScene.addBubble(-targetValue, 0, target.posX, target.posY - target.height, (byte)22);
               return;
            }
            break;
         case 4:
            if(target != null) {
               GameScene.addBubble(-targetValue, 0, target.posX, target.posY - target.height, (byte)21);
               return;
            }
            break;
         case 5:
            if(source != null) {
               Flag flag = new Flag(source, (short)12, (short)sourceValue);
               source.buffs.add(flag);
               return;
            }
            break;
         case 6:
            if(source != null) {
               GameScene.addBubble(sourceValue, 0, source.posX, source.posY - source.height, (byte)21);
               return;
            }
            break;
         case 8:
         case 9:
            // Only the local player's own effect clears cooldowns; other sources leave
            // Player.effects untouched.
            if(source != null && source == GameScene.session) {
               // reset the remaining time of every cooldown icon of kind 1
               Enumeration keys = Player.effects.keys();
               while(keys.hasMoreElements()) {
                  String key = (String)keys.nextElement();
                  CooldownIcon icon;
                  if((icon = (CooldownIcon)Player.effects.get(key)).kind == 1) {
                     icon.remaining = 0;
                  }
               }
               return;
            }
            break;
         case 11:
            if(source != null) {
               GameScene.addBubble(sourceValue, 0, source.posX, source.posY - source.height, (byte)21);
               return;
            }
            break;
         default:
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
