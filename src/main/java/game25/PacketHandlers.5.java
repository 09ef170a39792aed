/*
 * Decodes server packets and applies them to client game state: mob hit points and mana with
 * floating overlays, fight status, the skill id list, visual effects for actor actions, the NPC
 * roster and the item and wheel dialogs. Each handler reads fields from the packet input stream in
 * a fixed order, so a changed field order or width on either side misaligns every later read.
 * Actors come from Mob.findMob and only active ones are touched, and a comparison with
 * GameScreen.session decides whether local-player feedback applies. Every handler catches its own
 * exceptions, so a short packet leaves state partly updated.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {
   /**
    * Pixels subtracted from the y of each floating number; applyHpChange steps it through 0, 10
    * and 20 and then back to 0, so three consecutive overlays stack at different heights.
    */
   private int floatOffset = 0;

   /**
    * Layout read here: short id, byte type, int max hit points, int hit points, int hit point
    * delta, then for any type other than 1 int max mana, int mana and int mana delta.
    */
   public final void applyHpChange(Packet packet) {
      try {
         short mobId = packet.getInputStream().readShort();
         byte mobType = packet.getInputStream().readByte();
         Mob mob;
         // An unknown or inactive mob ends the call before the value fields are read and before
         // floatOffset advances.
         if((mob = Mob.findMob(mobId, mobType)) == null || mob.isInactive()) {
            return;
         }

         // The max is stored at once, so chat items below see the new max together with the new
         // hit points.
         mob.maxHitPoints = packet.getInputStream().readInt();
         int hitPoints = packet.getInputStream().readInt();
         int delta = packet.getInputStream().readInt();
         String deltaText;
         // A positive delta gets an explicit sign, so 15 becomes "+15" and -7 stays "-7"; zero
         // gives null and no overlay.
         if(delta > 0) {
            deltaText = "+" + String.valueOf(delta);
         } else if(delta != 0) {
            deltaText = String.valueOf(delta);
         } else {
            deltaText = null;
         }

         // Overlays appear only for the local player, 12 pixels left of centre and three quarters
         // of the height above posY; with height 52 that is 3 * 13 = 39 pixels up, then
         // floatOffset more.
         if(deltaText != null && mob == GameScreen.session) {
            GameScreen.addOverlay(deltaText, mob.posX - 12, mob.posY - 3 * (mob.height / 4) - this.floatOffset, (byte)3);
         }

         mob.hitPoints = hitPoints;
         // A mob in state 4 that receives positive hit points is deregistered.
         if(mob.state == 4 && mob.hitPoints > 0) {
            mob.deregister();
         }

         // Only type 0 mobs have chat items; each item whose chatId equals the mob id gets the new
         // hit points, max and rangeValue.
         if(mobType == 0) {
            for(int i = 0; i < Player.chatItems.size(); ++i) {
               ChatItem item;
               if((item = (ChatItem)Player.chatItems.get(i)).chatId == mobId && mobType == 0) {
                  item.setPosition(hitPoints, mob.maxHitPoints, mob.rangeValue);
               }
            }
         }

         // The mana fields are read only for types other than 1, so for type 1 the layout ends
         // after the hit point delta.
         if(mobType != 1) {
            mob.maxMana = packet.getInputStream().readInt();
            int mana = packet.getInputStream().readInt();
            delta = packet.getInputStream().readInt();
            if(delta > 0) {
               deltaText = "+" + String.valueOf(delta);
            } else if(delta != 0) {
               deltaText = String.valueOf(delta);
            } else {
               deltaText = null;
            }

            if(deltaText != null && mob == GameScreen.session) {
               // The mana number is drawn 12 pixels right of centre with style 4, next to the hit
               // point number at the same height.
               GameScreen.addOverlay(deltaText, mob.posX + 12, mob.posY - 3 * (mob.height / 4) - this.floatOffset, (byte)4);
            }

            mob.mana = mana;
         }

         // stagger the floating numbers so consecutive ones do not overlap
         this.floatOffset += 10;
         // After the step the offset is 10 or 20 and is kept; a step to 30 exceeds 20 and wraps to
         // 0.
         if(this.floatOffset <= 20) {
            return;
         }

         this.floatOffset = 0;
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Layout: short id, three status bytes, then a short that is discarded, hit type byte and hit
    * amount byte. Only type 0 mobs are looked up.
    */
   public static void updateActorState(Packet packet) {
      try {
         short mobId = packet.getInputStream().readShort();
         byte status = packet.getInputStream().readByte();
         byte subStatus = packet.getInputStream().readByte();
         byte extraStatus = packet.getInputStream().readByte();
         Mob mob;
         if((mob = Mob.findMob(mobId, (byte)0)) == null || mob.isInactive()) {
            return;
         }

         // The old status is kept before being overwritten so the banner below can react to the
         // transition.
         byte previousStatus = mob.status;
         mob.status = status;
         mob.subStatus = subStatus;
         mob.extraStatus = extraStatus;
         if(mob == GameScreen.session) {
            // The chat view shows killBladeLabel unless the new status is 0, in which case
            // disableKillLabel replaces it.
            GameMain.chatPanel.chatView.text = GameText.killBladeLabel;
            if(status == 0) {
               GameMain.chatPanel.chatView.text = GameText.disableKillLabel;
            }

            if(TileMap.modeFlag == 1) {
               // In map mode 1 the new status is sent back to the server with a second byte of 1.
               PacketSender3.getInstance().sendByteByte(status, (byte)1);
            }

            // Leaving status 0 shows disableFightStateLabel, entering status 0 shows
            // fightStateEnabledLabel; any other change shows no banner.
            if(previousStatus == 0) {
               BattleScreen.setBanner(GameText.disableFightStateLabel, Fonts.boldFont);
            } else if(status == 0) {
               BattleScreen.setBanner(GameText.fightStateEnabledLabel, Fonts.boldFont);
            }
         }

         // The short is read only to keep the stream aligned before the hit fields.
         packet.getInputStream().readShort();
         mob.hitType = packet.getInputStream().readByte();
         mob.hitAmount = packet.getInputStream().readByte();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A signed byte count limits the list to 127 ids. A negative count throws before the assignment
    * and leaves the old array in place; a read failure part way leaves the new array with zeros in
    * the unread slots.
    */
   public static void loadShortArray(Packet packet) {
      try {
         byte count;
         Player.skillIds = new short[count = packet.getInputStream().readByte()];

         for(int i = 0; i < count; ++i) {
            Player.skillIds[i] = packet.getInputStream().readShort();
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Every action shares a header of action byte, short mob id, mob type byte and short duration;
    * some actions then read extra fields.
    */
   public static void handleActorAction(Packet packet) {
      try {
         byte action = packet.getInputStream().readByte();
         short mobId = packet.getInputStream().readShort();
         byte mobType = packet.getInputStream().readByte();
         short duration = packet.getInputStream().readShort();
         Mob mob;
         // Actions 16 to 18 work on entities picked by party, so they go on even when the named
         // actor is missing.
         if((mob = Mob.findMob((int)mobId, mobType)) == null || mob.isInactive()) {
            // actions 16-18 work on all entities and do not need the actor
            if(action < 16 || action > 18) {
               return;
            }
         }

         switch(action) {
         case 0:
            // For the local player a hit splat 13 is shown if the last cursor was 13, otherwise
            // splat 19 if rangeValue is 20.
            if(mob == GameScreen.session) {
               if(GameScreen.lastCursor == 13) {
                  GameScreen.addHitSplat(13, 0);
               } else if(GameScreen.session.rangeValue == 20) {
                  GameScreen.addHitSplat(19, 0);
               }

               // Equipped items of kind 3 whose range matches the player's rangeValue get typeCode
               // 4 on each effect whose level equals SkillInfo.rangeStart.
               for(int i = 0; i < Player.equippedItems.size(); ++i) {
                  Item item;
                  if((item = (Item)Player.equippedItems.get(i)).kind == 3 && item.range == GameScreen.session.rangeValue) {
                     for(int j = 0; j < item.effects.size(); ++j) {
                        SkillInfo skill;
                        if((skill = (SkillInfo)item.effects.get(j)).level == SkillInfo.rangeStart) {
                           skill.typeCode = 4;
                        }
                     }
                  }
               }
            }

            int x = mob.posX;
            int y = mob.posY;
            short index = mob.index;
            short kind = mob.kind;
            byte direction = (byte)mob.direction;
            GameScreen.addEffectSized((short)28, 0, x, y, index, kind, direction, mob);
            return;
         case 1:
            // The chat closes only when the actor is the local player and the main or dialog menu
            // is the current screen.
            if(mob == GameScreen.session && (GameMain.screenManager == GameMain.mainMenu || GameMain.screenManager == GameMain.dialogMenu)) {
               GameMain.chatPanel.closeChat();
            }

            mob.playAnimation((byte)3, (short)165, (short)0);
            return;
         case 2:
            // Tile coordinates become pixels at 24 per tile, so tile 5 is pixel 120; the short
            // cast wraps past tile 1365, since 1366 * 24 = 32784 exceeds 32767.
            short newX = (short)(packet.getInputStream().readShort() * 24);
            short newY = (short)(packet.getInputStream().readShort() * 24);
            mob.posX = newX;
            mob.posY = newY;
            mob.playAnimation((byte)3, (short)17, duration);
            return;
         case 3:
            if(mob != null) {
               x = mob.posX;
               y = mob.posY;
               index = mob.index;
               kind = mob.kind;
               direction = (byte)mob.direction;
               GameScreen.addEffectSized((short)46, 0, x, y, index, kind, direction, mob);
               return;
            }
            break;
         case 4:
            // Actions 4 and 5 point their timed effect at a target id and type read from the
            // packet instead of the actor's own index and kind.
            short targetId = packet.getInputStream().readShort();
            byte targetType = packet.getInputStream().readByte();
            GameScreen.addEffectTimed((short)96, 0, mob.posX, mob.posY, targetId, targetType, (byte)mob.direction, mob, duration);
            return;
         case 5:
            targetId = packet.getInputStream().readShort();
            targetType = packet.getInputStream().readByte();
            GameScreen.addEffectTimed((short)97, 0, mob.posX, mob.posY, targetId, targetType, (byte)mob.direction, mob, duration);
            return;
         case 6:
            Mob target;
            // Java evaluates arguments left to right, so the target short is read before its type
            // byte.
            if((target = Mob.findMob((int)packet.getInputStream().readShort(), packet.getInputStream().readByte())) != null) {
               GameScreen.addEffectSized((short)101, 0, target.posX, target.posY, target.index, target.kind, (byte)0, mob);
            }

            // The actor's target is reset whether or not the target was found.
            mob.resetTarget();
            return;
         case 7:
            GameScreen.addEffectSized((short)101, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 8:
            // Actions 8 and 9 read one more byte and pass it as the effect's second argument.
            GameScreen.addEffectSized((short)104, packet.getInputStream().readByte(), mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 9:
            GameScreen.addEffectSized((short)105, packet.getInputStream().readByte(), mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 10:
            GameScreen.addEffectSized((short)106, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 11:
            GameScreen.addEffectBasic((short)115, 0, mob.posX, mob.posY, 0, (byte)0, mob);
            return;
         case 12:
            targetId = packet.getInputStream().readShort();
            targetType = packet.getInputStream().readByte();
            short skillId = packet.getInputStream().readShort();
            // pick the animation frame for the skill
            int frame = 0;
            if(skillId == 180) {
               frame = 0;
            } else if(skillId == 181) {
               frame = 1;
            } else if(skillId == 182) {
               frame = 2;
            } else if(skillId == 193) {
               frame = 3;
            } else if(skillId == 233) {
               frame = 4;
            } else if(skillId == 234) {
               frame = 5;
            } else if(skillId == 235) {
               frame = 6;
            } else if(skillId == 577) {
               frame = 7;
            } else if(skillId == 611) {
               frame = 24;
            }

            (new StringBuffer("con song >>>")).append(skillId).append(" frame ").append(frame);
            GameScreen.addEffectSized((short)127, frame, mob.posX, mob.posY, targetId, targetType, (byte)0, mob);
            return;
         case 13:
            targetId = packet.getInputStream().readShort();
            targetType = packet.getInputStream().readByte();
            skillId = packet.getInputStream().readShort();
            // The failure variant uses frames 10 to 17 for the same skill ids, with 10 as the
            // fallback; 611 keeps frame 24 in both cases.
            int failFrame = 10;
            if(skillId == 180) {
               failFrame = 10;
            } else if(skillId == 181) {
               failFrame = 11;
            } else if(skillId == 182) {
               failFrame = 12;
            } else if(skillId == 193) {
               failFrame = 13;
            } else if(skillId == 233) {
               failFrame = 14;
            } else if(skillId == 234) {
               failFrame = 15;
            } else if(skillId == 235) {
               failFrame = 16;
            } else if(skillId == 577) {
               failFrame = 17;
            } else if(skillId == 611) {
               failFrame = 24;
            }

            (new StringBuffer("con song fali >>>")).append(skillId).append(" frame ").append(failFrame);
            GameScreen.addEffectSized((short)127, failFrame, mob.posX, mob.posY, targetId, targetType, (byte)0, mob);
            return;
         case 14:
            // Actions 14 and 15 reuse the id and type from the header as the effect target.
            GameScreen.addEffectTimed((short)130, 0, mob.posX, mob.posY, mobId, mobType, (byte)0, mob, duration);
            return;
         case 15:
            GameScreen.addEffectTimed((short)131, 0, mob.posX, mob.posY, mobId, mobType, (byte)0, mob, duration);
            return;
         case 16:
            short partyId = packet.getInputStream().readShort();

            for(int i = 0; i < GameScreen.entities.size(); ++i) {
               // Every kind 0 entity outside the given party, including those with no party, gets
               // action 1 and effect 149 for the full duration.
               if((mob = (Mob)GameScreen.entities.get(i)).kind == 0 && (mob.party == null || partyId != mob.party.rangeId)) {
                  mob.setAction((short)1, duration);
                  GameScreen.addEffectTimed((short)149, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob, duration);
               }
            }

            return;
         case 17:
            partyId = packet.getInputStream().readShort();

            for(int i = 0; i < GameScreen.entities.size(); ++i) {
               if((mob = (Mob)GameScreen.entities.get(i)).kind == 0 && (mob.party == null || mob.party.rangeId != partyId)) {
                  GameScreen.addEffectTimed((short)151, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob, duration);
                  // The second effect lasts a tenth of the duration, so 300 gives 30, with integer
                  // division.
                  GameScreen.addEffectTimed((short)150, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob, duration / 10);
               }
            }

            return;
         case 18:
            partyId = packet.getInputStream().readShort();

            for(int i = 0; i < GameScreen.entities.size(); ++i) {
               // The opposite selection of action 16: only members of the given party get effect
               // 151 with variant 1 and action 11.
               if((mob = (Mob)GameScreen.entities.get(i)).kind == 0 && mob.party != null && mob.party.rangeId == partyId) {
                  GameScreen.addEffectTimed((short)151, 1, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob, duration);
                  mob.setAction((short)11, duration);
               }
            }

            return;
         case 19:
            // Effect 80 is placed half the actor's height above its position and has no owner.
            GameScreen.addEffectAbove((short)80, 0, mob.posX, mob.posY - mob.height / 2, (byte)0, null);
            GameScreen.addEffectTimed((short)152, 0, mob.posX, mob.posY, mobId, mobType, (byte)0, mob, duration / 10);
            return;
         case 20:
            // Unlike action 1, actions 20, 23 and 25 close the chat for any actor once the main or
            // dialog menu is showing.
            if(GameMain.screenManager == GameMain.mainMenu || GameMain.screenManager == GameMain.dialogMenu) {
               GameMain.chatPanel.closeChat();
            }

            GameScreen.addEffectSized((short)153, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 21:
            GameScreen.addEffectTimed((short)156, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob, duration);
            return;
         case 22:
            GameScreen.addEffectSized((short)159, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)mob.direction, mob);
            return;
         case 23:
            if(GameMain.screenManager == GameMain.mainMenu || GameMain.screenManager == GameMain.dialogMenu) {
               GameMain.chatPanel.closeChat();
            }

            GameScreen.addEffectSized((short)158, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
            return;
         case 24:
            // The effect sits 2 pixels above the actor's position.
            GameScreen.addEffectSized((short)162, 0, mob.posX, mob.posY - 2, mob.index, mob.kind, (byte)0, mob);
            return;
         case 25:
            if(GameMain.screenManager == GameMain.mainMenu || GameMain.screenManager == GameMain.dialogMenu) {
               GameMain.chatPanel.closeChat();
            }

            GameScreen.addEffectSized((short)178, 0, mob.posX, mob.posY, mob.index, mob.kind, (byte)0, mob);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Entities are purged before the try block, so a failed packet still leaves the screen empty
    * apart from entries added before the failure.
    */
   public static void loadNpcDefinitions(Packet packet) {
      GameScreen.purgeEntities();

      try {
         byte count = packet.getInputStream().readByte();
         boolean requested = false;

         // Per entry: short id, three strings, short x and y, then state, extra flag, direction,
         // variant and appearance bytes, then either sprite and wearing data or two appearance
         // bytes.
         for(int i = 0; i < count; ++i) {
            short id = packet.getInputStream().readShort();
            String name = packet.getInputStream().readUTF();
            String label = packet.getInputStream().readUTF();
            String title = packet.getInputStream().readUTF();
            short x = packet.getInputStream().readShort();
            short y = packet.getInputStream().readShort();
            byte state = packet.getInputStream().readByte();
            byte extraFlag = packet.getInputStream().readByte();
            byte direction = packet.getInputStream().readByte();
            byte variant = packet.getInputStream().readByte();
            byte appearance = packet.getInputStream().readByte();
            PlayerSprite sprite;
            (sprite = new PlayerSprite(name, label, id, x, y, direction, variant, appearance)).state30 = state;
            sprite.title = title;
            sprite.extraFlag = extraFlag;
            // A non-zero appearance switches to head and body sprites with a fixed height of 52
            // and a label offset of 26, or 100 in map mode 4.
            if(appearance != 0) {
               sprite.setHeadSprite(packet.getInputStream().readShort());
               sprite.setBodySprite(packet.getInputStream().readShort());
               sprite.height = 52;
               sprite.labelOffset = 26;
               if(TileMap.modeFlag == 4) {
                  sprite.labelOffset = 100;
               }

               byte slotCount;
               short[] wearing = new short[slotCount = packet.getInputStream().readByte()];

               int slot;
               for(slot = 0; slot < wearing.length; ++slot) {
                  // Slots start at -1, and a slot keeps it unless its flag byte is 1, in which
                  // case a short item id follows.
                  wearing[slot] = -1;
               }

               for(slot = 0; slot < slotCount; ++slot) {
                  if(packet.getInputStream().readByte() == 1) {
                     wearing[slot] = packet.getInputStream().readShort();
                  }
               }

               sprite.setWearing(wearing);
            } else {
               sprite.setAppearance(packet.getInputStream().readByte(), packet.getInputStream().readByte());
            }

            // The sprite is marked in bounds and visible before it joins the screen and gets its
            // render state.
            sprite.outOfBounds = false;
            sprite.visible = true;
            GameScreen.addVisibleEntity(sprite);
            sprite.initRenderState();
            // The requested flag keeps this to one request packet 63 per call, however many
            // entries have state 98.
            if(state == 98 && !requested) {
               PacketSender2 sender = PacketSender3.getInstance();
               sender.newPacket((byte)63);
               sender.send();
               requested = true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The leading byte selects the layout: 0 opens an item list page, 1 opens a shop page, 2
    * selects an item in the current shop, 3 drives the wheel, and any other value is ignored.
    */
   public static void handleTaskPacket(Packet packet) {
      try {
         byte type = packet.getInputStream().readByte();
         ObjectList items;
         short value;
         String name;
         if(type == 0) {
            name = packet.getInputStream().readUTF();
            value = packet.getInputStream().readShort();
            items = new ObjectList();

            for(int i = 0; i < value; ++i) {
               short id = packet.getInputStream().readShort();
               String itemName = packet.getInputStream().readUTF();
               String itemInfo = packet.getInputStream().readUTF();
               short iconId = packet.getInputStream().readShort();
               String description = packet.getInputStream().readUTF();
               Item item = new ItemDefinition(id, iconId, itemName, itemInfo, (short)0);
               byte entryCount = packet.getInputStream().readByte();

               for(int j = 0; j < entryCount; ++j) {
                  item.addRangeEntry(packet.getInputStream().readByte(), packet.getInputStream().readShort(), SkillInfo.rangeHigh);
               }

               // Only a non-empty description becomes an extra line.
               if(!"".equals(description)) {
                  item.addLine(description, (byte)5);
               }

               // Experience shows as a beri price and otherwise weight as a ruby price; an item
               // with both at zero gets no price row.
               if(item.experience > 0) {
                  item.addTextRow(GameText.priceLabel + " " + item.experience + " " + GameText.beriLabel, (byte)5);
               } else if(item.weight > 0) {
                  item.addTextRow(GameText.priceLabel + " " + item.weight + " " + GameText.rubyLabel, (byte)5);
               }

               items.add(item);
            }

            // A fresh ItemPicker replaces the dialog menu; items, selection, side panel and mode
            // are set before updateCurrentPage so it draws the finished state.
            GameMain.dialogMenu = new ItemPicker(HudPanel.originX);
            ObjectList pages = new ObjectList();
            GameMain.dialogMenu.highlighted = true;
            GameMain.inventoryButton.setTabType((byte)1);
            Pet pet;
            (pet = new Pet(name, items, (byte)107, HudPanel.originX)).canAct = false;
            pages.add(pet);
            GameMain.dialogMenu.setItems(pages);
            GameMain.dialogMenu.selectedIndex = 0;
            GameMain.dialogMenu.addPanel(GameMain.chatPanel);
            GameMain.dialogMenu.mode = 1;
            GameMain.dialogMenu.updateCurrentPage();
            return;
         }

         if(type == 1) {
            value = packet.getInputStream().readShort();
            items = new ObjectList();

            int i;
            for(i = 0; i < value; ++i) {
               short id = packet.getInputStream().readShort();
               name = packet.getInputStream().readUTF();
               String itemInfo = packet.getInputStream().readUTF();
               short iconId = packet.getInputStream().readShort();
               Item item = new GroundObject(id, iconId, name, itemInfo);
               // Here the equipped flag byte comes before the entry count; a flag of 1 adds the
               // equipped label and sets slot 1.
               if(packet.getInputStream().readByte() == 1) {
                  item.addTextRow(GameText.equippedLabel, (byte)1);
                  item.slot = 1;
               }

               byte entryCount = packet.getInputStream().readByte();

               for(int j = 0; j < entryCount; ++j) {
                  item.addRangeEntry(packet.getInputStream().readByte(), packet.getInputStream().readShort(), SkillInfo.rangeHigh);
               }

               items.add(item);
            }

            GameMain.dialogMenu = new ItemPicker(HudPanel.originX);
            ObjectList pages = new ObjectList();
            GameMain.dialogMenu.highlighted = true;
            GameMain.leftPanel = new ShopPanel2(GameText.beriShopLabel, items, (byte)6, HudPanel.originX);
            GameMain.leftPanel.initButtons();
            pages.add(GameMain.leftPanel);
            GameMain.dialogMenu.setItems(pages);
            GameMain.dialogMenu.selectedIndex = 0;
            GameMain.dialogMenu.addPanel(GameMain.skillBar);
            GameMain.dialogMenu.mode = 1;
            GameMain.dialogMenu.updateCurrentPage();
            return;
         }

         if(type == 2) {
            value = packet.getInputStream().readShort();
            // GameMain.leftPanel must already hold a panel from a type 1 packet; otherwise the
            // call throws and the catch prints it.
            GameMain.leftPanel.selectItemById(value);
            return;
         }

         if(type != 3) {
            return;
         }

         byte subType;
         if((subType = packet.getInputStream().readByte()) == 0) {
            value = packet.getInputStream().readShort();
            short amount = packet.getInputStream().readShort();
            byte category = packet.getInputStream().readByte();
            short icon = packet.getInputStream().readShort();
            (new StringBuffer("id num cat icon = ")).append(value).append(" , ").append(amount).append(" , ").append(category).append(" , ").append(icon);
            ItemDefinition prize;
            (prize = new ItemDefinition(category, value, amount, false)).subId = icon;
            // Each sub type 0 packet replaces any earlier wheel with a new one holding the prize.
            LuckyWheel2.instance110 = new LuckyWheel2();
            LuckyWheel2.instance110.potion = prize;
            LuckyWheel2.instance110.render(GameMain.chatPanel);
            return;
         }

         if(subType != 1) {
            return;
         }

         // Sub type 1 needs the wheel from an earlier sub type 0 packet; without it the access
         // throws and the catch prints it.
         BattleScreen.noticeEnabled = false;
         LuckyWheel2.instance110.potion.count = packet.getInputStream().readShort();
         short icon = packet.getInputStream().readShort();
         (new StringBuffer("xu hanh trinh con lai = ")).append(LuckyWheel2.instance110.potion.count);
         // An icon of -1 means no reward: the wheel is marked unclaimed and no reward type byte
         // follows.
         if(icon == -1) {
            LuckyWheel2.instance110.claimed = false;
            LuckyWheel2.instance110.phase = 1;
            LuckyWheel2.instance110.timer = 0;
            return;
         }

         byte rewardType = packet.getInputStream().readByte();
         // Otherwise a reward type byte follows and a reward with that icon is stored as claimed;
         // both paths set phase 1 and reset the timer.
         ItemDefinition reward = new ItemDefinition(rewardType, (short)-1, icon, "", (byte)0);
         (new StringBuffer("potionNhan type ")).append(subType).append(" icon ").append(icon);
         LuckyWheel2.instance110.reward = reward;
         LuckyWheel2.instance110.claimed = true;
         LuckyWheel2.instance110.phase = 1;
         LuckyWheel2.instance110.timer = 0;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
