/*
 * Decodes server packets and applies them to the client's shared static state: the friend and
 * relic lists, chat logs, character equipment, stored records, the gear inventory with its quick
 * slots, list panels, floating text, cached data versions and item menus. Each public handler
 * reads its fields from pkg.getInputStream() in a fixed order, changes state such as
 * Player.friends, Player.gears, Player.relics or GameScreen3.localPlayer, and then refreshes or
 * attaches the affected screen or popup. Nearly every handler catches any exception, so a
 * truncated or malformed packet keeps whatever changes were made before the read that failed. The
 * private read helpers each decode one list entry and are shared by handleRelicList and
 * handleListPanel.
 */
package game15;

public final class PacketHandler2 extends PanelRenderer {

   // Slot number given to the next gear that is not yet in the list.
   private static short nextGearSlot;

   /**
    * The first byte selects the action: 5 replaces the whole list, 1 adds or updates one friend, 2
    * removes one, 3 clears the list, and 0 and 7 show a request popup without touching the list.
    */
   public static void handleFriendList(PacketBuffer pkg) {
      try {
         // The size is kept so that the shop refresh at the end runs only when the list length
         // changed. For example, with 4 friends, action 2 leaves 3, and 3 != 4 triggers the
         // refresh. An action 1 that updates an existing id keeps the size at 4 and skips the
         // refresh.
         int oldCount = Player.friends.size();
         byte action;
         if((action = pkg.getInputStream().readByte()) == 5) {
            Player.friends.clear();
            // The count is a signed byte, so at most 127 entries arrive. A negative count skips
            // the loop and leaves the list empty.
            byte count = pkg.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               short id = pkg.getInputStream().readShort();
               ChatEntry entry;
               (entry = new ChatEntry(id)).setValues(pkg.getInputStream().readUTF(), pkg.getInputStream().readShort(), pkg.getInputStream().readByte(), pkg.getInputStream().readByte());
               Player.friends.add(entry);
            }

            // Once the list is rebuilt, any friend whose id matches a loaded player of type 0 gets
            // that player's grid position copied in.
            for(int i = 0; i < GameScreen3.players.size(); ++i) {
               Character2 player = (Character2)GameScreen3.players.get(i);

               for(int j = 0; j < Player.friends.size(); ++j) {
                  ChatEntry entry;
                  if((entry = (ChatEntry)Player.friends.get(j)).entryId == player.id && player.type == 0) {
                     entry.setPosition(player.gridX, player.gridY, player.gridZ);
                  }
               }
            }
         } else if(action == 1) {
            short id;
            ChatEntry entry;
            // findById reuses an existing entry with this id, so an update never adds a duplicate.
            // Only an unknown id appends a new entry.
            if((entry = ChatEntry.findById(id = pkg.getInputStream().readShort(), Player.friends)) == null) {
               entry = new ChatEntry(id);
               Player.friends.add(entry);
            }

            entry.setValues(pkg.getInputStream().readUTF(), pkg.getInputStream().readShort(), pkg.getInputStream().readByte(), pkg.getInputStream().readByte());

            for(int i = 0; i < GameScreen3.players.size(); ++i) {
               Character2 player = (Character2)GameScreen3.players.get(i);
               if(id == player.id && player.type == 0) {
                  entry.setPosition(player.gridX, player.gridY, player.gridZ);
               }
            }
         } else if(action == 2) {
            ChatEntry entry;
            if((entry = ChatEntry.findById(pkg.getInputStream().readShort(), Player.friends)) != null) {
               Player.friends.remove(entry);
            }
         } else if(action == 3) {
            Player.friends.clear();
         } else if(action == 0) {
            // Actions 0 and 7 both read an id and then a name. They differ only in the request
            // kind passed (1 versus 5) and the text shown.
            ChatEntry.showRequest(pkg.getInputStream().readShort(), (byte)1, pkg.getInputStream().readUTF(), GameStrings.friendRequestText, 0, 0);
         } else if(action == 7) {
            ChatEntry.showRequest(pkg.getInputStream().readShort(), (byte)5, pkg.getInputStream().readUTF(), GameStrings.friendInviteText, 0, 0);
         }

         // This is an identity check against the ShopPanel3 singleton, so the refresh happens only
         // while that panel is the current screen.
         if(Player.friends.size() != oldCount && GameMain.currentScreen == ShopPanel3.getInstance()) {
            ShopPanel3.getInstance().refresh();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The character is looked up by id and type. If it is unknown, the handler returns before
    * reading the text. Any found character gets the formatted text as chatText, but only type 0
    * characters also get a line in the local chat log, prefixed with their name.
    */
   public static void handleCharacterChat(PacketBuffer pkg) {
      try {
         Character2 character;
         if((character = Character2.findByType((int)pkg.getInputStream().readShort(), pkg.getInputStream().readByte())) == null) {
            return;
         }

         String text = TextFormatter.format(pkg.getInputStream().readUTF());
         character.chatText = text;
         if(character.type != 0) {
            return;
         }

         GameMain.loginScene.addMessage(GameStrings.localChannel, "", character.name + ": " + text, (byte)1, false);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Messages whose formatted text is null or only whitespace are dropped. Otherwise the channel
    * name picks the prefix and style passed to addMessage.
    */
   public static void handleChannelMessage(PacketBuffer pkg) {
      try {
         String channel = pkg.getInputStream().readUTF();
         String text;
         if((text = TextFormatter.format(pkg.getInputStream().readUTF())) != null && text.trim().length() != 0) {
            if(channel.compareTo(GameStrings.localChannel) == 0) {
               // The local channel prefixes the fixed sender label. Server, notice, event and clan
               // messages use no prefix and style 1, while party and group use style 0. Any other
               // channel takes the three-argument overload with the channel name as prefix; for
               // example, channel "X" with text "hi" gives the prefix "X: ".
               GameMain.loginScene.addMessage(channel, GameStrings.localSenderLabel + ": ", text, (byte)1, false);
            } else if(channel.compareTo(GameStrings.serverChannel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)1, false);
            } else if(channel.compareTo(GameStrings.noticeChannel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)1, false);
            } else if(channel.compareTo(GameStrings.eventChannel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)1, false);
            } else if(channel.compareTo(GameStrings.clanChannel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)1, false);
            } else if(channel.compareTo(GameStrings.partyChannel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)0, false);
            } else if(channel.compareTo(GameStrings.groupLabel) == 0) {
               GameMain.loginScene.addMessage(channel, "", text, (byte)0, false);
            } else {
               GameMain.loginScene.addMessage(channel, channel + ": ", text);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * The packet holds the character id and type, the hat and face ids, a slot count, then for each
    * slot a flag byte, an optional equip item and a short part id, and finally up to four stance
    * shorts.
    */
   public static void handleCharacterWearing(PacketBuffer pkg) {
      try {
         short charId = pkg.getInputStream().readShort();
         byte charType = pkg.getInputStream().readByte();
         Character2 character;
         if((character = Character2.findByType((int)charId, charType)) != null) {
            String name = character.name;
            character.setHatId(pkg.getInputStream().readShort());
            character.setFaceId(pkg.getInputStream().readShort());
            byte count;
            // The count is a signed byte. A negative value throws when the array is created, and
            // the catch at the end stops the handler there.
            short[] wearing = new short[count = pkg.getInputStream().readByte()];

            for(int i = 0; i < count; ++i) {
               wearing[i] = -1;
            }

            for(int i = 0; i < count; ++i) {
               // readByte is evaluated first, so the flag byte is consumed for every slot.
               // readEquipItem runs only when the flag is 1 and this character is the local
               // player.
               if(pkg.getInputStream().readByte() == 1 && character == GameScreen3.localPlayer) {
                  ItemTemplate template = readEquipItem(pkg);
                  // Equipment is keyed by the slot index as a string; for example, slot 3 is
                  // stored under "3".
                  GameScreen3.localPlayer.equipmentMap.put(String.valueOf(i), template);
                  // A template with displayMode 1 sets the local player's visibleProjectileCount
                  // to its level.
                  if(template.displayMode == 1) {
                     GameScreen3.localPlayer.visibleProjectileCount = template.level;
                  }
               }

               wearing[i] = pkg.getInputStream().readShort();
            }

            // Characters of type 1 receive the part ids through setWearingDelta, and all other
            // types through setWearing.
            if(charType == 1) {
               character.setWearingDelta(wearing);
            } else {
               character.setWearing(wearing);
            }

            // For the local player, every item panel of the open sub menu is hidden, a pending
            // action is flagged, and all loadouts are rebuilt, before the stance values are read.
            if(character == GameScreen3.localPlayer) {
               if(GameMain.currentScreen == GameMain.subMenu) {
                  for(int i = 0; i < GameMain.subMenu.panels.size(); ++i) {
                     ((ItemPanel)GameMain.subMenu.panels.get(i)).onHide();
                  }
               }

               MenuScreen.actionPending = true;
               Loadout.refreshAll(false);
            }

            // The stance values are optional at the end of the packet.
            short stance;
            // Each of the four stance reads falls back to -1 if it throws, so a packet that ends
            // after the slots still applies -1 for the missing values.
            try {
               stance = pkg.getInputStream().readShort();
            } catch (Exception e) {
               stance = -1;
            }

            character.setStance(stance);

            short stanceB;
            try {
               stanceB = pkg.getInputStream().readShort();
            } catch (Exception e) {
               stanceB = -1;
            }

            character.setStanceB(stanceB);

            short stanceC;
            try {
               stanceC = pkg.getInputStream().readShort();
            } catch (Exception e) {
               stanceC = -1;
            }

            character.setStanceC(stanceC);

            short stanceD;
            try {
               stanceD = pkg.getInputStream().readShort();
            } catch (Exception e) {
               stanceD = -1;
            }

            character.setStanceD(stanceD);
            (new StringBuffer("charWearing name = ")).append(character.name).append(" bay : ").append(stance).append(" ").append(stanceB).append(" ").append(stanceC).append(" ").append(stanceD);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The packet holds a record id byte, then a signed short length, then that many bytes. A length
    * of zero or below passes null to saveRecord, and the largest possible record is 32767 bytes.
    */
   public static void handleSaveData(PacketBuffer pkg) {
      try {
         byte recordId = pkg.getInputStream().readByte();
         short length = pkg.getInputStream().readShort();
         byte[] data = null;
         if(length > 0) {
            data = new byte[length];

            for(int i = 0; i < data.length; ++i) {
               data[i] = pkg.getInputStream().readByte();
            }
         }

         AssetManager assetManager = GameMain.assetManager;
         AssetManager.saveRecord(recordId, data);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Actions 0 and 1 read a full gear entry: 0 opens a trade popup for it, and 1 inserts or
    * replaces it in Player.gears and may auto-place it or show a notice. Action 2 updates one
    * gear's statusValue. Action 3 removes a gear and clears every quick slot that points to it.
    */
   public static void handleGearUpdate(PacketBuffer pkg) {
      try {
         byte action;
         if((action = pkg.getInputStream().readByte()) == 0 || action == 1) {
            Gear gear;
            // If readEntry yields no gear, the handler stops before any popup, list or alert
            // change.
            if((gear = readEntry(pkg)) == null) {
               return;
            }

            if(action == 0) {
               Popup popup;
               (popup = new Popup()).openTrade(gear);
               GameMain.setPopup(popup);
            } else if(action == 1) {
               ItemTemplate existing;
               // A gear whose itemId already exists keeps the old slot number and replaces the old
               // entry at the same index. A new gear takes nextGearSlot; for example, with the
               // counter at 7, the gear gets slot 7 and the counter becomes 8.
               if((existing = Gear.findById(gear.itemId)) != null) {
                  gear.slot = existing.slot;
                  Player.gears.set(gear, Player.gears.indexOf(existing));
               } else {
                  gear.slot = nextGearSlot;
                  ++nextGearSlot;
                  Player.gears.add(gear);
               }

               // The sorted result is assigned back to Player.gears, so any index found before
               // this point is stale afterwards.
               Player.gears = ItemTemplate.sortItems(Player.gears);
            }

            if(action == 1) {
               // A kind 1 gear with count 1 goes into the first empty slot of the active slot set,
               // and the placed flag stops the loop after one placement. With a count above 1, a
               // notice floats above the local player, showing the gear icon only if its image has
               // loaded.
               if(gear.kind == 1) {
                  if(gear.count == 1) {
                     boolean placed = false;

                     for(int i = 0; i < Player.skillBar[0].length && !placed; ++i) {
                        if(Player.skillBar[Player.slotSet][i].widget == null) {
                           QuickSlotItem slotItem;
                           (slotItem = new QuickSlotItem(gear.itemId, (short)-1)).slot = gear.slot;
                           slotItem.iconId = gear.iconId;
                           slotItem.rare = gear.kind == 2;
                           Player.setSlot(i, slotItem, null);
                           placed = true;
                        }
                     }
                  } else if(gear.count > 1) {
                     SpriteHandle sprite = Gear.loadIcon(gear.iconId);
                     TileSprite icon = null;
                     if(sprite != null && sprite.image != null) {
                        // The tile sprite is sized to the scaled dimensions of the loaded image.
                        icon = new TileSprite(sprite.image, ScaledImage.scaledWidth(sprite.image.image), ScaledImage.scaledHeight(sprite.image.image));
                     }

                     GameScreen3.showFloatingNotice(GameStrings.itemReceivedText, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y - GameScreen3.localPlayer.labelOffset, (byte)2, icon, 0);
                  }
               }

               // The quick slots are rebuilt after every action 1, whether or not a slot was
               // filled.
               Player.rebuildQuickSlots();
            }

            // When the alert is already set, it is recomputed over all gears. It stays true only
            // if some gear has count -1 and either is not kind 3 or
            // ItemListScreen.visibleItemCount is below Player.tier. When it is not set, only this
            // gear's count of -1 can raise it. This runs for both action 0 and action 1.
            if(Player.gearAlert) {
               Player.gearAlert = false;

               for(int i = 0; i < Player.gears.size(); ++i) {
                  Gear other;
                  if((other = (Gear)Player.gears.get(i)).count == -1
                        && (other.kind != 3 || ItemListScreen.visibleItemCount < Player.tier)) {
                     Player.gearAlert = true;
                     break;
                  }
               }
            } else if(gear.count == -1) {
               Player.gearAlert = true;
            }
         }

         Gear updated;
         // The item id is read first. For an unknown id, the status short that follows is left
         // unread.
         if(action == 2 && (updated = Gear.findById(pkg.getInputStream().readShort())) != null) {
            updated.statusValue = pkg.getInputStream().readShort();
         }

         if(action == 3) {
            short itemId;
            Gear removed = Gear.findById(itemId = pkg.getInputStream().readShort());

            // Every slot set is scanned, not only the active one, so no quick slot keeps a widget
            // for the removed item id.
            for(int i = 0; i < Player.skillBar.length; ++i) {
               for(int j = 0; j < Player.skillBar[i].length; ++j) {
                  SlotHolder holder;
                  if((holder = Player.skillBar[i][j]).widget != null && holder.widget.itemId == itemId) {
                     holder.widget = null;
                  }
               }
            }

            Player.gears.remove(removed);
            Player.rebuildQuickSlots();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Action 0 shows a request popup with kind 0. Action 1 removes the first relic with a matching
    * int id. Action 2 replaces the whole list and hands it to SelectionScreen. Action 3 appends
    * one entry. Any other action returns without reading more.
    */
   public static void handleRelicList(PacketBuffer pkg) {
      try {
         byte action;
         if((action = pkg.getInputStream().readByte()) == 0) {
            ChatEntry.showRequest(pkg.getInputStream().readShort(), (byte)0, pkg.getInputStream().readUTF(), GameStrings.relicRequestText, 0, 0);
            return;
         }

         if(action == 1) {
            int entryId = pkg.getInputStream().readInt();

            for(int i = 0; i < Player.relics.size(); ++i) {
               ChatEntry entry;
               if((entry = (ChatEntry)Player.relics.get(i)).entryId == entryId) {
                  // The method returns right after the removal, so the index shift caused by
                  // remove never reaches the loop.
                  Player.relics.remove(entry);
                  return;
               }
            }

            return;
         }

         if(action == 2) {
            ObjectList list = new ObjectList();
            byte count = pkg.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               ChatEntry entry;
               // An entry is dropped only when readCharacter returns null, which happens only if
               // its id could not be read.
               if((entry = readCharacter(pkg)) != null) {
                  list.add(entry);
               }
            }

            Player.relics = list;
            SelectionScreen.listReceived = true;
            SelectionScreen.getInstance().relicList = Player.relics;
            SelectionScreen.getInstance().refresh();
            // The selection screen is attached to the HUD unless noticeSent is set. The flag is
            // cleared either way, so it suppresses the attach for one list only.
            if(!SpamSettingsPanel.noticeSent) {
               SelectionScreen.getInstance().attachTo(GameMain.hud);
            }

            SpamSettingsPanel.noticeSent = false;
            return;
         }

         ChatEntry entry;
         if(action != 3 || (entry = readCharacter(pkg)) == null) {
            return;
         }

         Player.relics.add(entry);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * kind decides both the entry decoder and the panel built. Kind 2 builds an ItemPanel2 and kind
    * 9 builds a PageBrowser; every other kind builds a LevelPanel. The two static instances start
    * hidden.
    */
   public static void handleListPanel(PacketBuffer pkg) {
      try {
         byte kind = pkg.getInputStream().readByte();
         String title = pkg.getInputStream().readUTF();
         byte mode = pkg.getInputStream().readByte();
         ObjectList list = new ObjectList();
         byte count = pkg.getInputStream().readByte();

         for(int i = 0; i < count; ++i) {
            ChatEntry entry;
            // isSpecialKind is tested before kind 9, so a kind it accepts always uses the simple
            // decoder.
            if(LevelPanel.isSpecialKind(kind)) {
               entry = readSimpleCharacter(pkg);
            } else if(kind == 9) {
               entry = readCharacterWithStats(pkg);
            } else {
               entry = readCharacter(pkg);
            }

            if(entry != null) {
               list.add(entry);
            }
         }

         if(kind == 2) {
            (ItemPanel2.instance = new ItemPanel2(kind, list, title)).attachTo(GameMain.hud);
            ItemPanel2.instance.visible = false;
            return;
         }

         if(kind == 9) {
            (new PageBrowser(list)).attachTo(GameMain.hud);
            return;
         }

         (LevelPanel.instance = new LevelPanel(kind, list, title, mode)).attachTo(GameMain.hud);
         LevelPanel.instance.visible = false;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The layout is: int id, title UTF, slot, cropX, cropY and cropWidth shorts, state byte,
    * subtitle UTF, priority short. An entry titled with the local player's name is marked hidden.
    * On failure, the partly filled entry is still returned, so it is null only if the id read
    * failed.
    */
   private static ChatEntry readCharacter(PacketBuffer pkg) {
      ChatEntry entry = null;

      try {
         int id = pkg.getInputStream().readInt();
         entry = new ChatEntry(id);
         entry.title = pkg.getInputStream().readUTF();
         if(entry.title.compareTo(GameScreen3.localPlayer.name) == 0) {
            entry.hidden = true;
         }

         entry.slot = pkg.getInputStream().readShort();
         entry.cropX = pkg.getInputStream().readShort();
         entry.cropY = pkg.getInputStream().readShort();
         entry.cropWidth = pkg.getInputStream().readShort();
         entry.state = pkg.getInputStream().readByte();
         entry.subtitle = pkg.getInputStream().readUTF();
         entry.priority = pkg.getInputStream().readShort();
         return entry;
      } catch (Exception e) {
         e.printStackTrace();
         return entry;
      }
   }

   /**
    * The layout is: int id, title UTF, six part-id shorts for hat, face, body, arm, leg and
    * weapon, then expireTime and startTime ints. These fill a new Character2 owner; hat and face
    * go through setters, the rest are assigned directly. A failed read returns whatever was filled
    * so far.
    */
   private static ChatEntry readCharacterWithStats(PacketBuffer pkg) {
      ChatEntry entry = null;

      try {
         int id = pkg.getInputStream().readInt();
         entry = new ChatEntry(id);
         entry.title = pkg.getInputStream().readUTF();
         if(entry.title.compareTo(GameScreen3.localPlayer.name) == 0) {
            entry.hidden = true;
         }

         short hatId = pkg.getInputStream().readShort();
         short faceId = pkg.getInputStream().readShort();
         short bodyId = pkg.getInputStream().readShort();
         short armId = pkg.getInputStream().readShort();
         short legId = pkg.getInputStream().readShort();
         short weaponId = pkg.getInputStream().readShort();
         entry.owner = new Character2();
         entry.owner.setHatId(hatId);
         entry.owner.setFaceId(faceId);
         entry.owner.bodyId = bodyId;
         entry.owner.armId = armId;
         entry.owner.legId = legId;
         entry.owner.weaponId = weaponId;
         entry.owner.expireTime = pkg.getInputStream().readInt();
         entry.owner.startTime = pkg.getInputStream().readInt();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * Unlike the other decoders, this one reads a short id, formats the title through TextFormatter
    * and never marks an entry hidden.
    */
   private static ChatEntry readSimpleCharacter(PacketBuffer pkg) {
      ChatEntry entry = null;

      try {
         short id = pkg.getInputStream().readShort();
         entry = new ChatEntry(id);
         entry.title = TextFormatter.format(pkg.getInputStream().readUTF());
         entry.subtitle = pkg.getInputStream().readUTF();
         entry.nickColor = pkg.getInputStream().readShort();
         entry.priority = pkg.getInputStream().readShort();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }

   /**
    * Style 0 selects a normal font and style 1 an outline font. Any other style passes null to
    * selectFont. A trailing priority short is read if present, and every error is dropped
    * silently.
    */
   public static void handleFloatingText(PacketBuffer pkg) {
      try {
         byte style = pkg.getInputStream().readByte();
         String text = TextFormatter.format(pkg.getInputStream().readUTF());
         byte fontId = pkg.getInputStream().readByte();
         FloatingText floatingText = new FloatingText(text, style);
         Fonts font = null;
         if(style == 0) {
            font = PanelRenderer.getFont(fontId);
         }

         if(style == 1) {
            font = PanelRenderer.getOutlineFont(fontId);
         }

         floatingText.selectFont(font);

         // The priority is optional at the end of the packet.
         try {
            floatingText.priority = pkg.getInputStream().readShort();
         } catch (Exception e) {
         }

         GameScreen.addFloatingText(floatingText);
      } catch (Exception e) {
      }

   }

   /**
    * Each server version short is compared with the cached one in PacketSender2. A mismatch sends
    * that data type's request byte, and a match loads the stored copy through AssetManager. The
    * read order is fixed: mon, potion, attri, one discarded short, name map, name potion quest,
    * another discarded short, image save, upgrade, potion clan.
    */
   public static void handleDataVersions(PacketBuffer pkg) {
      try {
         short monVersion = pkg.getInputStream().readShort();
         short potionVersion = pkg.getInputStream().readShort();
         // In low graphic mode the mon and potion versions are still consumed but neither
         // requested nor loaded, and GameplayScreen.ready is set instead.
         if(!GameMain.lowGraphic) {
            if(monVersion != PacketSender2.monVersion) {
               PacketSender2.getInstance().sendByte((byte)15);
            } else {
               ItemDef2.load(AssetManager.readData("dataMon"), false);
            }

            if(potionVersion != PacketSender2.potionVersion) {
               PacketSender2.getInstance().sendByte((byte)28);
            } else {
               ItemDef.load(AssetManager.readData("dataPotion"), false, (byte)4);
            }
         } else {
            GameplayScreen.ready = true;
         }

         if(pkg.getInputStream().readShort() != PacketSender2.attriVersion) {
            PacketSender2.getInstance().sendByte((byte)2);
         } else {
            ItemTemplate.loadTemplates(AssetManager.readData("dataAttri"), false);
         }

         // This value is read only to keep the stream aligned for the fields that follow.
         pkg.getInputStream().readShort();
         if(pkg.getInputStream().readShort() != PacketSender2.nameMapVersion) {
            PacketSender2.getInstance().sendByte((byte)6);
         } else {
            TileMap.loadNames(AssetManager.readData("dataNameMap"), false);
         }

         if(pkg.getInputStream().readShort() != PacketSender2.namePotionQuestVersion) {
            PacketSender2.getInstance().sendByte((byte)7);
         } else {
            ActionEntry.load(AssetManager.readData("dataNamePotionquest"), false);
         }

         pkg.getInputStream().readShort();
         short imageVersion;
         // The image version triggers no request. The TextFormatter cache is cleared unless no
         // version was stored yet, and then the new version is saved. For example, a stored -1
         // with server 3 saves 3 without clearing, while a stored 3 with server 4 clears and saves
         // 4.
         if((imageVersion = pkg.getInputStream().readShort()) != PacketSender2.imageSaveVersion) {
            if(PacketSender2.imageSaveVersion != -1) {
               TextFormatter.clearCache();
            }

            PacketSender2.imageSaveVersion = imageVersion;
            AssetManager.saveVersion(imageVersion, "VerdataImageSave");
         }

         if(pkg.getInputStream().readShort() != PacketSender2.upgradeVersion) {
            PacketSender2.getInstance().sendByte((byte)12);
         } else {
            Frame.loadFrames(AssetManager.readData("dataUpgradeSave"), false);
         }

         if(pkg.getInputStream().readShort() != PacketSender2.potionClanVersion) {
            PacketSender2.getInstance().sendByte((byte)29);
         } else {
            ItemDef.load(AssetManager.readData("dataPotionClan"), false, (byte)8);
         }

         // After all checks the world is marked loaded and popups close. The world scene is laid
         // out again with its current left and right selections, or the map scene runs
         // loadFirstLogin(true); other screens get nothing more.
         WorldScene.loaded = true;
         GameMain.closeAllPopups();
         if(GameMain.currentScreen == GameMain.worldScene) {
            WorldScene worldScene = GameMain.worldScene;
            WorldScene.layout(false, (byte)0, GameMain.worldScene.leftPanel.getSelection(), GameMain.worldScene.rightPanel.getSelection());
            return;
         }

         if(GameMain.currentScreen != GameMain.mapScene) {
            return;
         }

         LoginScreen.loadFirstLogin(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Only menu type 21 carries an anchor id; every other type keeps -1. Types 23 and 24 spawn a
    * projectile at the local player carrying the items as subItems, differing only in icon 325
    * versus 326. Type 22 becomes the tooltip. All other types open a popup.
    */
   public static void handleItemMenu(PacketBuffer pkg) {
      try {
         byte menuType = pkg.getInputStream().readByte();
         short anchorId = -1;
         if(menuType == 21) {
            anchorId = pkg.getInputStream().readShort();
         }

         boolean pending = GameScreen3.pendingFlag;
         String title = pkg.getInputStream().readUTF();
         String text = pkg.getInputStream().readUTF();
         byte count;
         Projectile[] items = new Projectile[count = pkg.getInputStream().readByte()];

         for(int i = 0; i < count; ++i) {
            byte kind = pkg.getInputStream().readByte();
            String name = pkg.getInputStream().readUTF();
            short iconId = pkg.getInputStream().readShort();
            int extra = pkg.getInputStream().readInt();
            byte flag = pkg.getInputStream().readByte();
            // Each item's id is its position in the packet; for example, the third item gets id 2.
            // All items are created at position 0, 0.
            items[i] = new Projectile((short)i, kind, name, 0, 0, iconId, flag);
            items[i].extra = extra;
         }

         ItemMenu itemMenu = new ItemMenu();
         if(menuType == 23) {
            Projectile projectile;
            (projectile = new Projectile((short)-1, (byte)4, GameStrings.selectMenuTitle, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, (short)325, (byte)4)).subItems = items;
            GameScreen3.spawnProjectile(projectile);
            return;
         }

         if(menuType == 24) {
            Projectile projectile;
            (projectile = new Projectile((short)-1, (byte)4, GameStrings.selectMenuTitle, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y, (short)326, (byte)4)).subItems = items;
            GameScreen3.spawnProjectile(projectile);
            return;
         }

         if(menuType == 22) {
            itemMenu.setupAnchored(menuType, title, text, items, anchorId, GameScreen3.localPlayer);
            GameMain.tooltip = itemMenu;
            return;
         }

         // The open count is decreased for every remaining menu type, even when autoOpenChest
         // suppresses the popup.
         AutoMenu.decreaseOpenCount();
         if(!AutoMenu.autoOpenChest) {
            itemMenu.setup(menuType, title, text, items, anchorId);
            GameMain.setPopup(itemMenu);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
