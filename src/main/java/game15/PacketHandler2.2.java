/*
 * Decodes the server's secondary message family by reading fields from a PacketBuffer's input
 * stream in a fixed order and writing the results into shared static state: image sets, map
 * tables, shop and workshop tables, item definitions and HUD flags. The instance entry point
 * handlePacket2 reads one sub-command byte and dispatches to a case or a private helper. The
 * public static handlers decode image uploads, character info and per-character state changes
 * directly. Most blob payloads are parsed first and only then stored through AssetManager.save.
 * Every handler catches its own exceptions, so a short or malformed packet stops decoding without
 * propagating.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * All members except handlePacket2 are static, and they write only to static fields of other
 * classes and to entryCounter.
 */
public final class PacketHandler2 extends PanelRenderer {
   /**
    * Holds the next index to give an entry in handleEntryList. It is reset to zero at the start of
    * every list and counts only the entries that decoded.
    */
   private static short entryCounter;

   /**
    * The payload is a short image id followed by raw image bytes filling the rest of the stream.
    * The id's range picks the target set and the key within it.
    */
   public static void handleSpawnList(PacketBuffer buffer) {
      try {
         short imageId = buffer.getInputStream().readShort();
         byte[] data = new byte[buffer.getInputStream().available()];
         buffer.getInputStream().read(data);
         // Clears the loader cache before the new image is decoded and stored.
         ImageLoader.clearCache();
         ScaledImage image = ScaledImage.fromBytes(data);
         // The id range selects which image set receives the image.
         if(imageId >= 26000) {
            ImageLoader.imageSet13.put((new StringBuffer()).append(imageId - 26000 + 10000).toString(), new SpriteHandle(image));
         } else if(imageId >= 25000) {
            ImageLoader.imageSet17.put((new StringBuffer()).append(imageId - 25000).toString(), new SpriteHandle(image));
         } else if(imageId >= 24000) {
            ImageLoader.imageSet16.put((new StringBuffer()).append(imageId - 24000).toString(), new SpriteHandle(image));
         } else if(imageId >= 23000) {
            ImageLoader.imageSet15.put((new StringBuffer()).append(imageId - 23000).toString(), new SpriteHandle(image));
         } else if(imageId >= 22000) {
            ImageLoader.imageSet10.put((new StringBuffer()).append(imageId - 22000).toString(), new SpriteHandle(image));
         } else if(imageId >= 21000) {
            // Unlike the other ranges, this one keys by the raw id. It therefore cannot clash with
            // the 4000 range's keys of 0 to 499 in the same set.
            ImageLoader.imageSet4.put(String.valueOf(imageId), new SpriteHandle(image));
         } else if(imageId >= 20000) {
            ImageLoader.imageSet14.put((new StringBuffer()).append(imageId - 20000).toString(), new SpriteHandle(image));
         } else if(imageId >= 10000) {
            ImageLoader.imageSet13.put((new StringBuffer()).append(imageId - 10000).toString(), new SpriteHandle(image));
         } else if(imageId >= 9000) {
            ImageLoader.imageSet12.put((new StringBuffer()).append(imageId - 9000).toString(), new SpriteHandle(image));
         } else if(imageId >= 8000) {
            ImageLoader.imageSet11.put((new StringBuffer()).append(imageId - 8000).toString(), new SpriteHandle(image));
         } else if(imageId >= 7000) {
            ImageLoader.imageSet9.put((new StringBuffer()).append(imageId - 7000).toString(), new SpriteHandle(image));
         } else if(imageId >= 6500) {
            ImageLoader.imageSet8.put((new StringBuffer()).append(imageId - 6500).toString(), new SpriteHandle(image));
         } else if(imageId >= 6000) {
            ImageLoader.imageSet7.put((new StringBuffer()).append(imageId - 6000).toString(), new SpriteHandle(image));
         } else if(imageId >= 5000) {
            ImageLoader.imageSet6.put((new StringBuffer()).append(imageId - 5000).toString(), new SpriteHandle(image));
         } else if(imageId >= 4500) {
            ImageLoader.imageSet5.put((new StringBuffer()).append(imageId - 4500).toString(), new SpriteHandle(image));
         } else if(imageId >= 4000) {
            ImageLoader.imageSet4.put((new StringBuffer()).append(imageId - 4000).toString(), new SpriteHandle(image));
         } else if(imageId >= 3000) {
            ImageLoader.imageSet2.put((new StringBuffer()).append(imageId - 3000).toString(), new SpriteHandle(image));
         } else if(imageId >= 2000) {
            ImageLoader.imageSet3.put((new StringBuffer()).append(imageId - 2000).toString(), new SpriteHandle(image));
         } else if(imageId >= 1000) {
            ImageLoader.imageSet1.put((new StringBuffer()).append(imageId - 1000).toString(), new SpriteHandle(image));
         } else {
            ImageLoader.imageSet0.put(String.valueOf(imageId), new SpriteHandle(image));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The payload has a kind byte, a short id, and image bytes in the rest of the stream. The image
    * is always decoded and the cache cleared, but it is stored only when kind is 7.
    */
   public static void handleFlaggedEntity(PacketBuffer buffer) {
      try {
         byte kind = buffer.getInputStream().readByte();
         short imageId = buffer.getInputStream().readShort();
         byte[] data = new byte[buffer.getInputStream().available()];
         buffer.getInputStream().read(data);
         ImageLoader.clearCache();
         ScaledImage image = ScaledImage.fromBytes(data);
         byte type = kind;
         ScaledImage loaded = image;
         if(type == 7) {
            // Stored under the raw id, with no range offset, in the same set used by the 10000 and
            // 26000 ranges of handleSpawnList.
            ImageLoader.imageSet13.put(String.valueOf(imageId), new SpriteHandle(loaded));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Looks up an existing character by id and category, then overwrites its fields from the
    * stream. If no character matches, the rest of the packet is left unread. Field order must
    * match the sender exactly, because every read consumes the next bytes.
    */
   public static void handleCharInfo(PacketBuffer buffer) {
      try {
         short charId = buffer.getInputStream().readShort();
         byte category = buffer.getInputStream().readByte();
         Character2 entity;
         if((entity = Character2.findByType((int)charId, category)) != null) {
            // playerType is held in a local here and assigned after the name. This keeps the read
            // order while letting later branches test entity.playerType.
            byte playerType = buffer.getInputStream().readByte();
            entity.frameType = buffer.getInputStream().readByte();
            entity.hairStyle = buffer.getInputStream().readByte();
            byte mode = buffer.getInputStream().readByte();
            entity.side = buffer.getInputStream().readByte();
            entity.name = buffer.getInputStream().readUTF();
            entity.playerType = playerType;
            entity.rank = buffer.getInputStream().readShort();
            entity.maxHp = buffer.getInputStream().readInt();
            (new StringBuffer(String.valueOf(GameScreen3.localPlayer.name))).append("char info name=").append(entity.name).append(" maxhp=").append(entity.maxHp).append(" cat ").append(category).append(" typePlayer ").append(entity.playerType);
            entity.hp = buffer.getInputStream().readInt();
            entity.mp = buffer.getInputStream().readShort();
            entity.power = buffer.getInputStream().readInt();
            entity.faceFlag = buffer.getInputStream().readByte();
            if(entity.playerType == 1) {
               entity.renderMode = 4;
            }

            // A character with zero or negative hp is marked dead after onAttacked is called with
            // no attacker. Otherwise its state is reset to 0.
            if(entity.hp <= 0) {
               entity.onAttacked((Character2)null);
               entity.dead = true;
            } else {
               entity.state = 0;
            }

            // Types 2 and 3 follow a different wire layout: pose, move type, extra pose and frame
            // type. All other types send a sequence byte, one ignored byte, optional NPC strings
            // and an optional tag.
            if(entity.playerType != 2 && entity.playerType != 3) {
               // When TileMap.mode is 4, a Character is built at the entity's position and
               // direction with sprite size 100. In any other mode, the attached character is
               // cleared and sprite size 26 is used.
               if(TileMap.mode == 4) {
                  entity.character = new Character(entity.id, entity.x, entity.y, (byte)entity.direction);
                  entity.setAction(4, 3);
                  entity.spriteSize = 100;
                  entity.spriteType = 4;
               } else {
                  entity.character = null;
                  entity.setAction(7, 7);
                  entity.spriteSize = 26;
               }

               entity.sequence = buffer.getInputStream().readByte();
               // This byte is read only to keep the stream aligned with the sender's layout.
               buffer.getInputStream().readByte();
               if(category == 2) {
                  entity.npcName = buffer.getInputStream().readUTF();
                  entity.chatText = buffer.getInputStream().readUTF();
                  (new StringBuffer("NPC name ")).append(entity.npcName).append(" chat ").append(entity.chatText);
               }

               // The tag byte is optional and is read only if bytes remain after the fields above.
               if(buffer.getInputStream().available() > 0) {
                  entity.tag = buffer.getInputStream().readByte();
               }

               // In map mode 3, the character id is sent straight back and the look is randomized.
               if(TileMap.mode == 3) {
                  PacketSender2.getInstance().sendShortOnly(charId);
                  entity.randomizeLook();
               }

               if(GameScreen3.viewMode == 1) {
                  // When viewMode is 1, indices are renumbered after every character-info packet.
                  // This happens before the entity may become the spectate target, but only if no
                  // target has been chosen yet.
                  assignSlotIndices();
                  if(GameScreen3.spectateEnabled && GameScreen3.spectateTarget == null) {
                     GameScreen3.spectateTarget = entity;
                  }
               }
            } else {
               // A mode of 3 for these types is turned into -1 before setMode is called further
               // down.
               if(mode == 3) {
                  mode = -1;
               }

               entity.renderMode = 4;
               // Type 2 keeps render mode 4, while type 3 is switched to 2.
               if(entity.playerType == 3) {
                  entity.renderMode = 2;
               }

               entity.pose = buffer.getInputStream().readShort();
               byte moveType = buffer.getInputStream().readByte();
               short extraPose = buffer.getInputStream().readShort();
               byte frameType = buffer.getInputStream().readByte();
               entity.setAction(2, 2);
               entity.frameType = frameType;
               entity.extraPose = extraPose;
               entity.setMoveType(moveType);
               if(TileMap.mode == 4) {
                  entity.character = new Character(entity.id, entity.x, entity.y, (byte)entity.direction);
                  entity.spriteType = 4;
               }
            }

            // Both branches join here, and the entity is flagged ready before its mode and
            // appearance are applied.
            entity.ready = true;
            entity.setMode(mode);
            entity.refreshAppearance();

            short stance;
            // The four trailing shorts (stance, head, weapon, shield) are optional, and each one
            // falls back to -1 if its read throws. Once the stream runs out, every later read also
            // fails, so a packet ending after the stance yields -1 for head, weapon and shield.
            try {
               stance = buffer.getInputStream().readShort();
            } catch (Exception e) {
               stance = -1;
            }

            entity.setStance(stance);

            short head;
            try {
               head = buffer.getInputStream().readShort();
            } catch (Exception e) {
               head = -1;
            }

            entity.setHead(head);

            short weapon;
            try {
               weapon = buffer.getInputStream().readShort();
            } catch (Exception e) {
               weapon = -1;
            }

            entity.setWeapon(weapon);

            short shield;
            try {
               shield = buffer.getInputStream().readShort();
            } catch (Exception e) {
               shield = -1;
            }

            entity.setShield(shield);
            (new StringBuffer("char_info name = ")).append(entity.name).append(" bay : ").append(stance).append(" ").append(head).append(" ").append(weapon).append(" ").append(shield);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Gives each player a position within its side by keeping a separate running counter for side 1
    * and side 2. Players on any other side are left unchanged. For example, sides 1, 2, 1, 0 get
    * indices 0, 0, 1 and an untouched value.
    */
   private static void assignSlotIndices() {
      byte firstSideIndex = 0;
      byte secondSideIndex = 0;

      for(int i = 0; i < GameScreen3.players.size(); ++i) {
         Character2 player;
         if((player = (Character2)GameScreen3.players.get(i)).side == 1) {
            player.sideIndex = firstSideIndex;
            ++firstSideIndex;
         } else if(player.side == 2) {
            player.sideIndex = secondSideIndex;
            ++secondSideIndex;
         }
      }

   }

   /**
    * Reads a character id and, if more bytes follow, an action byte. The local player, unknown ids
    * and characters already marked handled are all ignored. This means each character reacts to at
    * most one such update while its handled flag stays set.
    */
   public static void handleStateUpdate(PacketBuffer buffer) {
      try {
         short charId = buffer.getInputStream().readShort();
         // A packet holding only the id ends here without changing anything.
         if(buffer.getInputStream().available() == 0) {
            return;
         }

         byte action = buffer.getInputStream().readByte();
         if(charId == GameScreen3.localPlayer.id) {
            return;
         }

         Character2 target;
         if((target = Character2.findByType(charId, (byte)0)) == null || target.handled) {
            return;
         }

         target.handled = true;
         // In low-graphics mode, the player is removed outright and no effect is played.
         if(GameMain.lowGraphic) {
            GameScreen3.removePlayer(charId);
            return;
         }

         switch(action) {
         // Any action value other than 1, 2 or 3 spawns effect 80 at half the sprite height above
         // the character's position.
         default:
            GameScreen3.spawnEffect((short)80, 0, target.x, target.y - target.spriteHeight / 2, (byte)target.direction, (Character2)null);
            return;
         case 1:
            target.pendingEffect = 8;
            // bannerOn is cleared by sub-command 22 with flag 0 in handlePacket2.
            if(GameScreen3.bannerOn) {
               GameScreen3.spawnEffect((short)31, 0, target.x, target.y, (byte)target.direction, (Character2)null);
            }
            return;
         case 2:
            // Characters within 100 pixels of either map edge get pending effect 10 and a target
            // at that edge, not the effect. For example, with mapWidth 1000 and x 950, targetX
            // becomes 1000.
            if(target.x < 100) {
               target.pendingEffect = 10;
               target.targetX = 0;
               return;
            }

            if(target.x > GameMain.sessionManager.mapWidth - 100) {
               target.pendingEffect = 10;
               target.targetX = GameMain.sessionManager.mapWidth;
               return;
            }

            GameScreen3.spawnEffect((short)80, 0, target.x, target.y - target.spriteHeight / 2, (byte)target.direction, (Character2)null);
            return;
         case 3:
            if(target.playerType != 2 && target.playerType != 3) {
               // For ordinary player types, finds the overlay with the same id. It then finds the
               // zoneTable row whose column 0 equals the session's zone id. Movement starts with
               // direction column 2 minus 1, the overlay's x, and column 4.
               for(int i = 0; i < GameScreen3.overlays.size(); ++i) {
                  Character2 overlay;
                  if((overlay = (Character)GameScreen3.overlays.get(i)).id == target.id) {
                     for(int zone = 0; zone < TileMap.zoneTable.length; ++zone) {
                        if(TileMap.zoneTable[zone][0] == GameMain.sessionManager.zoneId) {
                           target.pendingEffect = 80;
                           target.startMove((byte)(TileMap.zoneTable[zone][2] - 1), overlay.x, TileMap.zoneTable[zone][4]);
                           return;
                        }
                     }
                     // If the matching overlay is found but no zone row matches, the search stops
                     // and control falls through to the fallback effect below.
                     break;
                  }
               }

               GameScreen3.spawnEffect((short)80, 0, target.x, target.y - target.spriteHeight / 2, (byte)target.direction, (Character2)null);
               return;
            }

            // Types 2 and 3 only get the pending effect and never start a move.
            target.pendingEffect = 80;
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The first byte selects the sub-command, and each case consumes the rest of the buffer in its
    * own layout. The outer catch discards any failure silently, including a failed sub-command
    * read.
    */
   public final void handlePacket2(PacketBuffer buffer) {
      try {
         switch(buffer.getInputStream().readByte()) {
         case 2:
            try {
               // The rest of the stream is treated as one blob. Because the save comes after the
               // parse in the same try, a parse failure keeps the bytes from being stored.
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               ItemTemplate.loadTemplates(new DataInputStream(stream), true);
               AssetManager.save(data, "dataAttri");
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 3:
            handleEntryList(buffer);
            break;
         case 4:
            byte count;
            // A count-prefixed byte table. The count is a signed byte, so a value of 128 or more
            // reads as negative, and the array allocation throws into the silent outer catch.
            TileMap.levelTable = new byte[count = buffer.getInputStream().readByte()];

            for(int i = 0; i < count; ++i) {
               TileMap.levelTable[i] = buffer.getInputStream().readByte();
            }
            break;
         case 5:
         case 23:
            handleDataCharPart(buffer);
            break;
         case 6:
            try {
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               // This case and cases 7, 9 and 12 follow the same parse-then-save pattern. They
               // differ from case 2 in that they drop errors without printing them.
               TileMap.loadNames(new DataInputStream(stream), true);
               AssetManager.save(data, "dataNameMap");
               break;
            } catch (Exception e) {
               break;
            }
         case 7:
            try {
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               ActionEntry.loadNames(new DataInputStream(stream), true);
               AssetManager.save(data, "dataNamePotionquest");
               break;
            } catch (Exception e) {
               break;
            }
         case 8:
            ShopPanel.unitPriceMultiplier = buffer.getInputStream().readShort();
            ShopPanel.maxPrice = buffer.getInputStream().readShort();
            ShopPanel.unitPrice = buffer.getInputStream().readShort();
            break;
         case 9:
            try {
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               TileMap.loadItems(new DataInputStream(stream));
               AssetManager.save(data, "dataItemMap");
               break;
            } catch (Exception e) {
               break;
            }
         case 10:
            // count is reused from the declaration in case 4. This is legal because a switch's
            // cases share one scope, and it is assigned before use here.
            TileMap.zoneIds = new short[count = buffer.getInputStream().readByte()];

            for(int i = 0; i < count; ++i) {
               TileMap.zoneIds[i] = buffer.getInputStream().readShort();
            }
            break;
         case 11:
            count = buffer.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               // The constructor's arguments are read left to right, and Java evaluates them in
               // that order. The field order of each record therefore matches the argument order.
               ItemTemplate prop = new Prop(buffer.getInputStream().readByte(), buffer.getInputStream().readUTF(), buffer.getInputStream().readByte(), buffer.getInputStream().readByte(), buffer.getInputStream().readInt(), buffer.getInputStream().readShort(), buffer.getInputStream().readByte());
               // Props are keyed by the decimal string of their typeId. A repeated typeId replaces
               // the earlier prop.
               ItemTemplate.lookupB.put((new StringBuffer()).append(prop.typeId).toString(), prop);
            }

            PacketSender2.isLoading = true;
            break;
         case 12:
            try {
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               Frame.loadFrames(new DataInputStream(stream), true);
               AssetManager.save(data, "dataUpgradeSave");
               break;
            } catch (Exception e) {
               break;
            }
         case 13:
            // Each zone row is exactly six shorts. handleStateUpdate reads columns 0, 2 and 4 of
            // these rows.
            TileMap.zoneTable = new short[count = buffer.getInputStream().readByte()][];

            for(int i = 0; i < count; ++i) {
               TileMap.zoneTable[i] = new short[6];

               for(int j = 0; j < TileMap.zoneTable[i].length; ++j) {
                  TileMap.zoneTable[i][j] = buffer.getInputStream().readShort();
               }
            }
            break;
         case 14:
         case 16:
         case 20:
         case 24:
         default:
            break;
         case 15:
            try {
               byte[] data = new byte[buffer.getInputStream().available()];
               buffer.getInputStream().read(data);
               ByteArrayInputStream stream = new ByteArrayInputStream(data);
               ItemDef2.readItems(new DataInputStream(stream), true);
               AssetManager.save(data, "dataMon");
               break;
            } catch (Exception e) {
               e.printStackTrace();
               break;
            }
         case 17:
            // Stores the difference between the server time received and lastTickMillis. For
            // example, a received 5000 with lastTickMillis 1200 gives 3800.
            GameMain.lastFrameMillis = buffer.getInputStream().readLong() - (long)GameMain.lastTickMillis;
            break;
         case 18:
            // Sub-command 18 loads definitions of kind 8, and 25 loads kind 4. The helper picks
            // the save name from the kind.
            handlePotionClanData(buffer, (byte)8);
            break;
         case 19:
            byte tableSize;
            // Two count-prefixed short tables sent back to back. The second count is read only
            // after the first table has been fully consumed.
            Workshop.costTable = new short[tableSize = buffer.getInputStream().readByte()];

            for(int i = 0; i < tableSize; ++i) {
               Workshop.costTable[i] = buffer.getInputStream().readShort();
            }

            Workshop.timeTable = new short[tableSize = buffer.getInputStream().readByte()];

            for(int i = 0; i < tableSize; ++i) {
               Workshop.timeTable[i] = buffer.getInputStream().readShort();
            }
            break;
         case 21:
            // A byte of 0 sets transition 0, and any other value sets 12. Either way the top HUD
            // is laid out before the full HUD.
            if(buffer.getInputStream().readByte() == 0) {
               GameScreen3.transition = 0;
               GameScreen.layoutHudTop();
            } else {
               GameScreen3.transition = 12;
               GameScreen.layoutHudTop();
            }

            GameScreen.layoutHud();
            break;
         case 22:
            byte flag;
            // Each flag value touches a different field: 1 turns ranking on, 0 turns the banner
            // off, and 2 turns hints on. Any other value changes nothing.
            if((flag = buffer.getInputStream().readByte()) == 1) {
               GameScreen3.rankingOn = true;
               break;
            }

            if(flag == 0) {
               GameScreen3.bannerOn = false;
               break;
            }

            if(flag == 2) {
               GameScreen3.hintOn = true;
               break;
            }
            break;
         case 25:
            handlePotionClanData(buffer, (byte)4);
            break;
         case 26:
            // The ready flag is set before the names are read, so it stays set even if a read
            // below fails. Names are keyed "0", "1" and so on by position.
            PacketSender2.isReady = true;
            byte nameCount = buffer.getInputStream().readByte();

            for(int i = 0; i < nameCount; ++i) {
               String text = buffer.getInputStream().readUTF();
               ItemTemplate.lookupD.put(String.valueOf(i), text);
            }
            break;
         case 27:
            if(buffer.getInputStream().readByte() == 1) {
               GameScreen3.cutsceneOn = true;
            } else {
               GameScreen3.cutsceneOn = false;
            }
            break;
         case 28:
            // Sub-commands 28 and 29 both load kind-4 definitions and save them as "dataPotion".
            handleDataPotion(buffer);
            break;
         case 29:
            handleDataPotion(buffer);
            break;
         case 30:
            byte effectCount;
            // The array is replaced before its strings are read. If a read fails, the remaining
            // slots stay null.
            GameStrings.statusEffectNames = new String[effectCount = buffer.getInputStream().readByte()];

            for(int i = 0; i < effectCount; ++i) {
               GameStrings.statusEffectNames[i] = buffer.getInputStream().readUTF();
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Parses the whole remaining payload as version data and saves the same bytes as
    * "dataCharPart". Errors are dropped silently.
    */
   private static void handleDataCharPart(PacketBuffer buffer) {
      try {
         byte[] data = new byte[buffer.getInputStream().available()];
         buffer.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         ResourceLoader.loadVersionData(new DataInputStream(stream));
         AssetManager.save(data, "dataCharPart");
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Always parses the blob with the given kind but saves only for kinds 4 and 8, under separate
    * names. Any other kind is parsed and not stored.
    */
   private static void handlePotionClanData(PacketBuffer buffer, byte kind) {
      try {
         byte[] data = new byte[buffer.getInputStream().available()];
         buffer.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         ItemDef.loadDefs(new DataInputStream(stream), true, kind);
         if(kind == 4) {
            AssetManager.save(data, "dataPotion");
         }

         if(kind != 8) {
            return;
         }

         AssetManager.save(data, "dataPotionClan");
      } catch (Exception e) {
         ;
      }

   }

   private static void handleDataPotion(PacketBuffer buffer) {
      try {
         byte[] data = new byte[buffer.getInputStream().available()];
         buffer.getInputStream().read(data);
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         ItemDef.loadDefs(new DataInputStream(stream), true, (byte)4);
         AssetManager.save(data, "dataPotion");
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Rebuilds the shop list from a count-prefixed run of entries. Each entry that decodes gets the
    * next sequential index in durability, and an entry that fails is skipped without using up an
    * index. For example, three entries where the second fails get indices 0 and 1.
    */
   private static void handleEntryList(PacketBuffer buffer) {
      try {
         entryCounter = 0;
         Player.shopList.clear();
         byte count = buffer.getInputStream().readByte();

         for(int i = 0; i < count; ++i) {
            ItemTemplate entry;
            if((entry = readEntry(buffer)) != null) {
               entry.durability = entryCounter;
               Player.shopList.add(entry);
               entryCounter++;
            }
         }

         // The indices are given out before sorting, so each one records the entry's position as
         // received and not its sorted position.
         Player.shopList = ItemTemplate.sortItems(Player.shopList);
         // After the list is stored, an empty byte array is sent with two zero bytes.
         PacketSender2.getInstance().sendByteArray((byte)0, (byte)0, (byte[])null);
         Player.locked = false;

         for(int i = 0; i < Player.shopList.size(); ++i) {
            Gear gear;
            // The list is locked on the first gear with no equip slot unless its kind is 3 or 6. A
            // kind 3 or 6 gear with no equip slot still locks the list when readyCount is below
            // the player's tier.
            if((gear = (Gear)Player.shopList.get(i)).equipSlot == -1 && (gear.kind != 3 && gear.kind != 6 || ItemListScreen.readyCount < Player.tier)) {
               Player.locked = true;
               break;
            }
         }

         // Quick slots are rebuilt from the final list, whether or not it was locked.
         Player.rebuildQuickSlots();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns null only if a read fails before the Gear is built. After that, a failure returns the
    * partly filled gear, and handleEntryList still adds it.
    */
   private static Gear readEntry(PacketBuffer buffer) {
      Gear gear = null;

      try {
         Gear created = gear = new Gear(buffer.getInputStream().readShort(), buffer.getInputStream().readShort(), buffer.getInputStream().readShort(), buffer.getInputStream().readByte(), buffer.getInputStream().readByte(), buffer.getInputStream().readUTF(), buffer.getInputStream().readShort(), buffer.getInputStream().readShort());
         byte byteStat = buffer.getInputStream().readByte();
         short shortStat = buffer.getInputStream().readShort();
         int intStat = buffer.getInputStream().readInt();
         short shortStat2 = buffer.getInputStream().readShort();
         int intStat2 = buffer.getInputStream().readInt();
         // One byte here is skipped.
         buffer.getInputStream().readByte();
         created.setStats(byteStat, shortStat, intStat, shortStat2, intStat2, buffer.getInputStream().readUTF(), buffer.getInputStream().readByte(), buffer.getInputStream().readShort(), buffer.getInputStream().readByte());
         // The effect list is cleared before it is refilled, so it holds only the effects read
         // from this record.
         gear.effects8.clear();
         byte effectCount = buffer.getInputStream().readByte();

         for(int i = 0; i < effectCount; ++i) {
            ItemStack effect = new ItemStack(buffer.getInputStream().readByte(), buffer.getInputStream().readShort());
            gear.effects8.add(effect);
         }

         gear.unusedCount = buffer.getInputStream().readByte();
         // Two extra shorts follow only when this count is positive, and they are read just to
         // keep the stream aligned.
         if(gear.unusedCount > 0) {
            buffer.getInputStream().readShort();
            buffer.getInputStream().readShort();
         }

         gear.level = buffer.getInputStream().readByte();
         gear.rarity = buffer.getInputStream().readByte();
         return gear;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return gear;
   }
}
