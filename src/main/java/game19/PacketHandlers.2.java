/*
 * Decodes incoming server packets on the client: image payloads go into sprite caches, character
 * records update the matching Character, and a data command whose first byte picks a sub-command
 * loads, stores or applies one block of game data. Each handler reads fields from the packet's
 * stream in a fixed order that must match how the sender wrote them. A missing field or a short
 * payload makes a read throw, and each public handler catches that exception instead of passing it
 * on. The handlers share static state held by other classes, such as MapRegion, GameView and Hero.
 * The character-list sub-command runs readCharList, which calls readCharEntry once per record and
 * numbers the accepted records through cachedX.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandlers extends UiRenderer {
   /**
    * Running count of the entries readCharList has accepted so far. It is reset to 0 at the start
    * of each list and copied into each entry's cooldown before it is incremented.
    */
   private static short cachedX;

   /**
    * Reads a signed short id and treats every remaining byte as the encoded image. The id's range
    * then picks the cache that stores the decoded image, wrapped in a SpriteSlot.
    */
   public static void handleChatPacket(Packet packet) {
      try {
         short id = packet.getInputStream().readShort();
         // available() is taken as the image length, so the image must be the last thing in the
         // packet.
         byte[] data = new byte[packet.getInputStream().available()];
         packet.getInputStream().read(data);
         // Runs on every packet, before any image is decoded or stored.
         SpriteCache.ensureLoaded();
         GameImage image = GameImage.loadFromBytes(data);
         // the id range picks the sprite cache; most ranges key the sprite by its offset in the range
         if (id >= 26000) {
            // The char literals in these subtractions are promoted to int, so the key is built
            // from a number and not from a character. At this branch, an id's offset from 26000 is
            // added to the literal's code value and stored in sprites10000.
            SpriteCache.sprites10000.put(new StringBuffer().append("").append(id - 26000 + '\u2710').toString(), new SpriteSlot(image));
         } else if (id >= 25000) {
            SpriteCache.sprites25000.put(new StringBuffer().append("").append(id - '\u61a8').toString(), new SpriteSlot(image));
         } else if (id >= 24000) {
            SpriteCache.sprites24000.put(new StringBuffer().append("").append(id - '\u5dc0').toString(), new SpriteSlot(image));
         } else if (id >= 23000) {
            SpriteCache.sprites23000.put(new StringBuffer().append("").append(id - '\u59d8').toString(), new SpriteSlot(image));
         } else if (id >= 22000) {
            SpriteCache.sprites22000.put(new StringBuffer().append("").append(id - '\u55f0').toString(), new SpriteSlot(image));
         } else if (id >= 21000) {
            // Unlike its neighbours, this branch keys the sprite by the full id and not by an
            // offset.
            SpriteCache.sprites4000.put(String.valueOf(id), new SpriteSlot(image));
         } else if (id >= 20000) {
            SpriteCache.sprites20000.put(new StringBuffer().append("").append(id - 20000).toString(), new SpriteSlot(image));
         } else if (id >= 10000) {
            SpriteCache.sprites10000.put(new StringBuffer().append("").append(id - '\u2710').toString(), new SpriteSlot(image));
         } else if (id >= 9000) {
            SpriteCache.sprites9000.put(new StringBuffer().append("").append(id - '\u2328').toString(), new SpriteSlot(image));
         } else if (id >= 8000) {
            SpriteCache.sprites8000.put(new StringBuffer().append("").append(id - 8000).toString(), new SpriteSlot(image));
         } else if (id >= 7000) {
            SpriteCache.sprites7000.put(new StringBuffer().append("").append(id - 7000).toString(), new SpriteSlot(image));
         } else if (id >= 6500) {
            SpriteCache.sprites6500.put(new StringBuffer().append("").append(id - 6500).toString(), new SpriteSlot(image));
         } else if (id >= 6000) {
            SpriteCache.sprites6000.put(new StringBuffer().append("").append(id - 6000).toString(), new SpriteSlot(image));
         } else if (id >= 5000) {
            SpriteCache.sprites5000.put(new StringBuffer().append("").append(id - 5000).toString(), new SpriteSlot(image));
         } else if (id >= 4500) {
            SpriteCache.sprites4500.put(new StringBuffer().append("").append(id - 4500).toString(), new SpriteSlot(image));
         } else if (id >= 4000) {
            SpriteCache.sprites4000.put(new StringBuffer().append("").append(id - 4000).toString(), new SpriteSlot(image));
         } else if (id >= 3000) {
            SpriteCache.sprites3000.put(new StringBuffer().append("").append(id - 3000).toString(), new SpriteSlot(image));
         } else if (id >= 2000) {
            SpriteCache.sprites2000.put(new StringBuffer().append("").append(id - 2000).toString(), new SpriteSlot(image));
         } else if (id >= 1000) {
            SpriteCache.sprites1000.put(new StringBuffer().append("").append(id - 1000).toString(), new SpriteSlot(image));
         } else {
            // Ids below 1000 are stored under the id itself. readShort is signed, so a wire value
            // above 32767 also arrives negative and lands here.
            SpriteCache.sprites0.put(String.valueOf(id), new SpriteSlot(image));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A smaller variant of the image packet with a leading kind byte. Only kind 7 is stored, under
    * the raw id in sprites10000. For any other kind the image is still decoded and then dropped.
    */
   public static void handleShortChat(Packet packet) {
      try {
         byte kind = packet.getInputStream().readByte();
         short id = packet.getInputStream().readShort();
         byte[] data = new byte[packet.getInputStream().available()];
         packet.getInputStream().read(data);
         SpriteCache.ensureLoaded();
         GameImage image = GameImage.loadFromBytes(data);
         if (kind == 7) {
            SpriteCache.sprites10000.put(String.valueOf(id), new SpriteSlot(image));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Applies a character-info record to an existing character, found by id and category. If no
    * character matches, the rest of the packet is left unread and nothing changes. The layout
    * after the common header depends on playerType: types 2 and 3 carry guild, direction and owner
    * fields, while other types carry action, NPC text and an optional extra byte. Four trailing
    * equipment ids may be absent.
    */
   public static void handleCharInfo(Packet packet) {
      try {
         short charId = packet.getInputStream().readShort();
         byte category = packet.getInputStream().readByte();
         Character character;
         if ((character = Character.findById((int)charId, category)) != null) {
            // playerType is held in a local and assigned only after name is read, but the wire
            // order is the order of the reads.
            byte playerType = packet.getInputStream().readByte();
            character.frameIndex = packet.getInputStream().readByte();
            character.frameStep = packet.getInputStream().readByte();
            byte actionId = packet.getInputStream().readByte();
            character.team = packet.getInputStream().readByte();
            character.name = packet.getInputStream().readUTF();
            character.playerType = playerType;
            character.levelNumber = packet.getInputStream().readShort();
            character.hpBarFrame = packet.getInputStream().readInt();
            (new StringBuffer(String.valueOf(GameView.localPlayer.name))).append("char info name=").append(character.name).append(" maxhp=").append(character.hpBarFrame).append(" cat ").append(category).append(" typePlayer ").append(character.playerType);
            character.maxHp = packet.getInputStream().readInt();
            character.subType = packet.getInputStream().readShort();
            character.energy = packet.getInputStream().readInt();
            character.extraFlag = packet.getInputStream().readByte();
            if (character.playerType == 1) {
               // Type 1 gets colour 4 here. The branch for types 2 and 3 sets its own colour
               // further down.
               character.defaultColor = 4;
            }

            // A non-positive maxHp marks the character as finished: its target is cleared and
            // fadeDone is set. Any positive value resets state to 0.
            if (character.maxHp <= 0) {
               character.setTargetEntity((Character)null);
               character.fadeDone = true;
            } else {
               character.state = 0;
            }

            if (character.playerType != 2 && character.playerType != 3) {
               // In path mode 4 the character rides a new Creature created at its current position
               // and facing, with a 4x3 hit box, width 100 and gravity 4. In any other mode the
               // mount is dropped and the standard 7x7 box with width 26 is used.
               if (MapRegion.pathMode == 4) {
                  character.mount = new Creature(character.id, character.x, character.y, (byte)character.facing);
                  character.setHitBox(4, 3);
                  character.hitWidth = 100;
                  character.gravity = 4;
               } else {
                  character.mount = null;
                  character.setHitBox(7, 7);
                  character.hitWidth = 26;
               }

               character.actionCode = packet.getInputStream().readByte();
               // One byte is read and discarded so that the optional fields after it stay aligned.
               packet.getInputStream().readByte();
               // Only category 2 records carry the two extra strings: a description and chat text.
               if (category == 2) {
                  character.description = packet.getInputStream().readUTF();
                  character.chatText = packet.getInputStream().readUTF();
                  (new StringBuffer("NPC name ")).append(character.description).append(" chat ").append(character.chatText);
               }

               // The extra byte is optional: it is read only when the packet still has data left.
               if (packet.getInputStream().available() > 0) {
                  character.extraByte = packet.getInputStream().readByte();
               }

               if (MapRegion.pathMode == 3) {
                  // In path mode 3 the character id is echoed back to the server, and the name is
                  // measured again because it may have changed above.
                  PacketSender2.getInstance().sendShortOp5(charId);
                  character.measureName();
               }

               if (GameView.sceneMode == 1) {
                  // In scene mode 1, team slots are renumbered after each update. The new
                  // character becomes the focus only if the scene is dirty and nothing is focused
                  // yet.
                  assignCharSlots();
                  if (GameView.sceneDirty && GameView.focusEntity == null) {
                     GameView.focusEntity = character;
                  }
               }
            } else {
               // For types 2 and 3, action 3 is turned into -1 before it reaches handleAction
               // below.
               if (actionId == 3) {
                  actionId = -1;
               }

               character.defaultColor = 4;
               if (character.playerType == 3) {
                  character.defaultColor = 2;
               }

               character.guildId = packet.getInputStream().readShort();
               byte moveDir = packet.getInputStream().readByte();
               short ownerId = packet.getInputStream().readShort();
               // This frame index overwrites the one read near the top of the record.
               byte frameIndex = packet.getInputStream().readByte();
               character.setHitBox(2, 2);
               character.frameIndex = frameIndex;
               character.ownerId = ownerId;
               character.setMoveDir(moveDir);
               if (MapRegion.pathMode == 4) {
                  character.mount = new Creature(character.id, character.x, character.y, (byte)character.facing);
                  character.gravity = 4;
               }
            }

            // Runs for every record that matched a character, whatever its type. The character is
            // made visible, the action is applied, and then the mount is updated.
            character.visible = true;
            character.handleAction(actionId);
            character.updateMount();

            // Each equipment id is read on its own, and a failed read falls back to -1. A record
            // that ends early after its main fields is still applied, and every slot not present
            // is set to -1.
            short weaponId;
            try {
               weaponId = packet.getInputStream().readShort();
            } catch (Exception e) {
               weaponId = -1;
            }

            character.setWeaponId(weaponId);

            short shieldId;
            try {
               shieldId = packet.getInputStream().readShort();
            } catch (Exception e) {
               shieldId = -1;
            }

            character.setShieldId(shieldId);

            short emblemId;
            try {
               emblemId = packet.getInputStream().readShort();
            } catch (Exception e) {
               emblemId = -1;
            }

            character.setEmblemId(emblemId);

            short staffId;
            try {
               staffId = packet.getInputStream().readShort();
            } catch (Exception e) {
               staffId = -1;
            }

            character.setStaffId(staffId);
            (new StringBuffer("char_info name = ")).append(character.name).append(" bay : ").append(weaponId).append(" ").append(shieldId).append(" ").append(emblemId).append(" ").append(staffId);
            // Returning here skips the outer catch. A record with no matching character simply
            // falls through to the end.
            return;
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Numbers team-1 and team-2 entities separately, in list order, starting from 0. Other teams
    * keep their old teamIndex. For example, teams [1, 2, 1, 0, 2] get indices 0, 0, 1, unchanged,
    * 1. Every item in GameView.entities is cast to Character.
    */
   private static void assignCharSlots() {
      byte teamOneIndex = 0;
      byte teamTwoIndex = 0;

      for(int i = 0; i < GameView.entities.size(); ++i) {
         Character character;
         if ((character = (Character)GameView.entities.get(i)).team == 1) {
            character.teamIndex = teamOneIndex;
            ++teamOneIndex;
         } else if (character.team == 2) {
            character.teamIndex = teamTwoIndex;
            ++teamTwoIndex;
         }
      }

   }

   /**
    * Handles a character leaving the view, with an action code that picks the exit animation. A
    * packet that has only the id is ignored, and so is one about the local player.
    */
   public static void handleCharAction(Packet packet) {
      try {
         short charId = packet.getInputStream().readShort();
         if (packet.getInputStream().available() == 0) {
            return;
         }

         byte action = packet.getInputStream().readByte();
         if (charId == GameView.localPlayer.id) {
            return;
         }

         Character character;
         // leftScreen makes this run at most once per character. A repeat packet finds the flag
         // set and does nothing.
         if ((character = Character.findById(charId, (byte)0)) != null && !character.leftScreen) {
            character.leftScreen = true;
            // With low graphics, the departure is completed at once through markPendingDone and no
            // effect or pending action is set.
            if (GameMain.lowGraphics) {
               GameView.markPendingDone(charId);
               return;
            }

            switch(action) {
            case 1:
               character.pendingAction = 8;
               if (GameView.debugMode) {
                  GameView.spawnEffect((short)31, 0, character.x, character.y, (byte)character.facing, null);
               }
               break;
            case 2:
               // A character within 100 pixels of either map edge walks off that edge instead of
               // playing an effect. For example, with a pixelWidth of 800, x = 750 is above 700,
               // so targetX becomes 800 and pendingAction becomes 10.
               if (character.x < 100) {
                  character.pendingAction = 10;
                  character.targetX = 0;
                  return;
               }

               if (character.x > GameMain.worldMap.pixelWidth - 100) {
                  character.pendingAction = 10;
                  character.targetX = GameMain.worldMap.pixelWidth;
                  return;
               }

               GameView.spawnEffect((short)80, 0, character.x, character.y - character.hitHeight / 2, (byte)character.facing, null);
               break;
            case 3:
               // For types other than 2 and 3, the code looks for a UI-layer creature with the
               // same id. If one is found and an extraTables row has column 0 equal to the current
               // map id, the effect is sent from column 2 minus 1, using that creature's x and
               // column 4.
               if (character.playerType != 2 && character.playerType != 3) {
                  for(int i = 0; i < GameView.uiLayers.size(); ++i) {
                     Character other;
                     if ((other = (Creature)GameView.uiLayers.get(i)).id == character.id) {
                        for(int j = 0; j < MapRegion.extraTables.length; ++j) {
                           if (MapRegion.extraTables[j][0] == GameMain.worldMap.currentId) {
                              character.pendingAction = 80;
                              character.sendEffect((byte)(MapRegion.extraTables[j][2] - 1), other.x, MapRegion.extraTables[j][4]);
                              return;
                           }
                        }
                        // A matching layer with no table row for this map ends the search. Control
                        // then falls to the default effect at mid-height.
                        break;
                     }
                  }

                  GameView.spawnEffect((short)80, 0, character.x, character.y - character.hitHeight / 2, (byte)character.facing, null);
               } else {
                  // Types 2 and 3 only set pendingAction 80, with no visual effect.
                  character.pendingAction = 80;
               }
               break;
            default:
               GameView.spawnEffect((short)80, 0, character.x, character.y - character.hitHeight / 2, (byte)character.facing, null);
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The first byte selects a sub-command, and the rest of the packet is that sub-command's
    * payload. Sub-commands that load tables read the whole remainder, parse it, and then save the
    * raw bytes under a fixed name. Because the save comes after the parse, a payload that fails to
    * parse is never stored. Errors from these loaders are either printed or ignored, depending on
    * the case. Any other error is swallowed by the outer catch, which also leaves later fields of
    * the packet unread.
    */
   public final void handleDataCommand(Packet packet) {
      try {
         byte count;
         byte mode;
         switch(packet.getInputStream().readByte()) {
         case 2:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               Item.loadTable(input, true);
               ConfigLoader.saveData(data, "dataAttri");
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 3:
            readCharList(packet);
            break;
         case 4:
            count = packet.getInputStream().readByte();
            // Counts are signed bytes. A count above 127 on the wire reads as negative, and the
            // array allocation then throws into the outer catch.
            MapRegion.terrainInfo = new byte[count];

            for(int i = 0; i < count; ++i) {
               MapRegion.terrainInfo[i] = packet.getInputStream().readByte();
            }
            break;
         case 5:
            // Sub-commands 5 and 23 share the same loader.
            loadCharPartData(packet);
            break;
         case 6:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               MapRegion.loadNames(input, true);
               ConfigLoader.saveData(data, "dataNameMap");
            } catch (Exception e) {
            }
            break;
         case 7:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               Quest.loadFromStream(input, true);
               ConfigLoader.saveData(data, "dataNamePotionquest");
            } catch (Exception e) {
            }
            break;
         case 8:
            // Three shorts in a fixed order set the shop pricing fields.
            ShopTab.pricePerLevel = packet.getInputStream().readShort();
            ShopTab.maxPrice = packet.getInputStream().readShort();
            ShopTab.unitPrice = packet.getInputStream().readShort();
            break;
         case 9:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               MapRegion.loadDefinitions(input);
               ConfigLoader.saveData(data, "dataItemMap");
            } catch (Exception e) {
            }
            break;
         case 10:
            count = packet.getInputStream().readByte();
            MapRegion.excludedIds = new short[count];

            for(int i = 0; i < count; ++i) {
               MapRegion.excludedIds[i] = packet.getInputStream().readShort();
            }
            break;
         case 11:
            count = packet.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               // Java evaluates constructor arguments from left to right, so each record is read
               // in the order byte, UTF string, byte, byte, int, short, byte. Each item is keyed
               // by its typeId written as a decimal string.
               Item item = new Turret(packet.getInputStream().readByte(), packet.getInputStream().readUTF(), packet.getInputStream().readByte(), packet.getInputStream().readByte(), packet.getInputStream().readInt(), packet.getInputStream().readShort(), packet.getInputStream().readByte());
               Item.descCache.put((new StringBuffer()).append(item.typeId).toString(), item);
            }

            // Set once after all records are cached, even when the count is 0.
            PacketSender2.isSending = true;
            break;
         case 12:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               SaveRecord.load(input, true);
               ConfigLoader.saveData(data, "dataUpgradeSave");
            } catch (Exception e) {
            }
            break;
         case 13:
            count = packet.getInputStream().readByte();
            MapRegion.extraTables = new short[count][];

            for(int i = 0; i < count; ++i) {
               // Every row has exactly six shorts. handleCharAction reads columns 0, 2 and 4 of
               // these rows.
               MapRegion.extraTables[i] = new short[6];

               for(int j = 0; j < MapRegion.extraTables[i].length; ++j) {
                  MapRegion.extraTables[i][j] = packet.getInputStream().readShort();
               }
            }
            break;
         case 14:
         case 16:
         case 20:
         case 24:
         // Cases 14, 16, 20, 24 and any unknown code consume nothing further and change no state.
         default:
            break;
         case 15:
            try {
               byte[] data = new byte[packet.getInputStream().available()];
               packet.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               DataInputStream input = new DataInputStream(stream);
               ItemDef.loadDefinitions(input, true);
               ConfigLoader.saveData(data, "dataMon");
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 17:
            // Stores the difference between the server's long time value and the last local tick.
            // For example, 1,000,500 minus 1,000,000 gives a frameTime of 500.
            GameMain.frameTime = packet.getInputStream().readLong() - GameMain.lastTickMillis;
            break;
         case 18:
            loadPotionDataWithClan(packet, (byte)8);
            break;
         case 19:
            // Two length-prefixed short tables arrive back to back, the bonus table first and then
            // the cost table.
            count = packet.getInputStream().readByte();
            CraftWindow.bonusTable = new short[count];

            for(int i = 0; i < count; ++i) {
               CraftWindow.bonusTable[i] = packet.getInputStream().readShort();
            }

            count = packet.getInputStream().readByte();
            CraftWindow.costTable = new short[count];

            for(int i = 0; i < count; ++i) {
               CraftWindow.costTable[i] = packet.getInputStream().readShort();
            }
            break;
         case 21:
            // A byte of 0 puts the menu at y = 0, and any other value puts it at 12. The bottom
            // buttons are laid out again in both branches, before the status area is laid out.
            if (packet.getInputStream().readByte() == 0) {
               GameView.menuY = 0;
               PlayScreen.layoutBottomButtons();
            } else {
               GameView.menuY = 12;
               PlayScreen.layoutBottomButtons();
            }

            PlayScreen.layoutStatus();
            break;
         case 22:
            mode = packet.getInputStream().readByte();
            // Each mode changes a single flag and leaves the other two as they were. Mode 0 clears
            // debugMode, while modes 1 and 2 set their flags. Any other mode changes nothing.
            if (mode == 1) {
               GameView.ambientEnabled = true;
            } else if (mode == 0) {
               GameView.debugMode = false;
            } else if (mode == 2) {
               GameView.lowDetail = true;
            }
            break;
         case 23:
            loadCharPartData(packet);
            break;
         case 25:
            loadPotionDataWithClan(packet, (byte)4);
            break;
         case 26:
            // The waiting flag is set before the icon strings are read, so it is set even if
            // reading fails. Each icon is keyed by its position in the packet as a decimal string.
            PacketSender2.isWaiting = true;
            count = packet.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               String icon = packet.getInputStream().readUTF();
               Item.iconCache.put(String.valueOf(i), icon);
            }
            break;
         case 27:
            // Only the value 1 sets the flag; any other byte clears it.
            if (packet.getInputStream().readByte() == 1) {
               GameView.unused = true;
            } else {
               GameView.unused = false;
            }
            break;
         case 28:
            // Sub-commands 28 and 29 are handled the same way: as a default-kind potion list.
            loadPotionDataDefault(packet);
            break;
         case 29:
            loadPotionDataDefault(packet);
            break;
         case 30:
            count = packet.getInputStream().readByte();
            // The status-effect name array is replaced outright with a new array whose size comes
            // from the packet.
            GameStrings.statusEffectNames = new String[count];

            for(int i = 0; i < count; ++i) {
               GameStrings.statusEffectNames[i] = packet.getInputStream().readUTF();
            }
         }

      } catch (Exception e) {
      }
   }

   /**
    * Parses the rest of the packet as character-part data and, if that succeeds, stores the raw
    * bytes. Every failure is ignored.
    */
   private static void loadCharPartData(Packet packet) {
      try {
         byte[] data = new byte[packet.getInputStream().available()];
         packet.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(stream);
         VersionLoader.loadVersionData(input);
         ConfigLoader.saveData(data, "dataCharPart");
      } catch (Exception e) {
      }
   }

   /**
    * Parses the rest of the packet as a list of the given kind. The raw bytes are saved only for
    * kind 4, under the potion name, and for kind 8, under the clan potion name. Any other kind is
    * parsed but not saved.
    */
   private static void loadPotionDataWithClan(Packet packet, byte kind) {
      try {
         byte[] data = new byte[packet.getInputStream().available()];
         packet.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(stream);
         Item2.loadList(input, true, kind);
         if (kind == 4) {
            ConfigLoader.saveData(data, "dataPotion");
         }

         if (kind == 8) {
            ConfigLoader.saveData(data, "dataPotionClan");
         }
      } catch (Exception e) {
      }
   }

   /**
    * Does the same as loadPotionDataWithClan with kind 4: it parses a kind-4 list and saves it
    * under the potion name.
    */
   private static void loadPotionDataDefault(Packet packet) {
      try {
         byte[] data = new byte[packet.getInputStream().available()];
         packet.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         DataInputStream input = new DataInputStream(stream);
         Item2.loadList(input, true, (byte)4);
         ConfigLoader.saveData(data, "dataPotion");
      } catch (Exception e) {
      }
   }

   /**
    * Rebuilds Hero.list from a count followed by that many records. Each accepted entry gets its
    * arrival position in cooldown before the list is sorted. A record that comes back null is
    * skipped, and the numbering does not advance for it, so accepted entries get 0, 1, 2 and so on
    * with no gaps.
    */
   private static void readCharList(Packet packet) {
      try {
         cachedX = 0;
         Hero.list.clear();
         byte count = packet.getInputStream().readByte();

         Structure entry;
         for(byte i = 0; i < count; ++i) {
            if ((entry = readCharEntry(packet)) != null) {
               entry.cooldown = cachedX;
               Hero.list.add(entry);
               ++cachedX;
            }
         }

         // The list is sorted before the reply is sent and before the quick slots are rebuilt, so
         // both of those see the sorted order.
         Hero.list = Item.sortItems(Hero.list);
         PacketSender2.getInstance().sendByteByteString((byte)0, (byte)0, null);
         Hero.drawText = false;

         for(int i = 0; i < Hero.list.size(); ++i) {
            // drawText is set if any entry has equipSlot -1 and either its type is not 3 or 6, or
            // readyCount is below explosionRadius. The loop stops at the first such entry.
            if ((entry = (Structure)Hero.list.get(i)).equipSlot == -1 && (entry.type != 3 && entry.type != 6 || PlayerState.readyCount < Hero.explosionRadius)) {
               Hero.drawText = true;
               break;
            }
         }

         Hero.rebuildQuickSlots();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads one character record in a fixed wire order. It returns null only if a read fails before
    * the Structure is built. A failure after that point returns the entry as filled in so far.
    */
   private static Structure readCharEntry(Packet packet) {
      Structure entry = null;

      try {
         // Arguments are evaluated from left to right: three shorts, two bytes, a UTF string and
         // two shorts, in that order.
         Structure created = entry = new Structure(packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readByte(), packet.getInputStream().readByte(), packet.getInputStream().readUTF(), packet.getInputStream().readShort(), packet.getInputStream().readShort());
         byte statByte = packet.getInputStream().readByte();
         short statShort = packet.getInputStream().readShort();
         int statInt = packet.getInputStream().readInt();
         short statShort2 = packet.getInputStream().readShort();
         int statInt2 = packet.getInputStream().readInt();
         // One byte between the stat fields and the setStats string is read and thrown away.
         packet.getInputStream().readByte();
         created.setStats(statByte, statShort, statInt, statShort2, statInt2, packet.getInputStream().readUTF(), packet.getInputStream().readByte(), packet.getInputStream().readShort(), packet.getInputStream().readByte());
         // Effects are cleared before the counted list of (byte, short) pairs is added.
         entry.effects.clear();
         byte effectCount = packet.getInputStream().readByte();

         for(int i = 0; i < effectCount; ++i) {
            ActionDef effect = new ActionDef(packet.getInputStream().readByte(), packet.getInputStream().readShort());
            entry.effects.add(effect);
         }

         entry.ammo = packet.getInputStream().readByte();
         // A positive ammo value is followed by two shorts that are read only to keep the stream
         // aligned.
         if (entry.ammo > 0) {
            packet.getInputStream().readShort();
            packet.getInputStream().readShort();
         }

         entry.rareness = packet.getInputStream().readByte();
         entry.groupId = packet.getInputStream().readByte();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return entry;
   }
}
