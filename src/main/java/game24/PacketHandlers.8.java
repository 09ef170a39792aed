/*
 * Decodes server packets into client game state, with one static handler per message and one
 * instance handler for window updates. Each handler reads its fields from the packet input in a
 * fixed order and writes them into the session character, scene globals, menus or the upgrade and
 * travel panels. Reading order is the wire format, so reordering or skipping a read shifts every
 * later field. Failures are caught inside each handler and either printed or dropped, so a short
 * packet can leave state partly updated. The window-update handler passes the instance as the
 * listener for the buttons it builds.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {
   /**
    * Holds the fourth field of the most recent action-1 window update and is overwritten by each
    * such packet.
    */
   private static short bonusValue;

   /**
    * Proceeds only when the leading status byte is 0, then registers a kind-3 social entry
    * labelled with the duel invite text.
    */
   public static void onNotice(Packet packet) {
      try {
         if (packet.getInput().readByte() != 0) {
            return;
         }

         short entryId = packet.getInput().readShort();
         String name = packet.getInput().readUTF();
         short value = packet.getInput().readShort();
         byte extra = 0;
         // The trailing byte is optional: when the packet ends after the value, extra stays 0, so
         // both the shorter and the longer layout parse.
         if (packet.getInput().available() > 0) {
            extra = packet.getInput().readByte();
         }

         SocialEntry.addOrUpdate(entryId, (byte)3, name, GameTexts.duelInviteLabel, value, extra);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The fields are caster flag, effect id, caster id and type, extra, caster effect, lifetime,
    * then target type and count, a per-target block, and finally a part-replacement marker.
    */
   public static void onAppearanceUpdate(Packet packet) {
      try {
         byte casterFlag = packet.getInput().readByte();
         short effectId = packet.getInput().readShort();
         short casterId = packet.getInput().readShort();
         byte casterType = packet.getInput().readByte();
         short extra = packet.getInput().readShort();
         short casterEffect = packet.getInput().readShort();
         int lifetime = packet.getInput().readInt();
         byte targetType = packet.getInput().readByte();
         byte targetCount = packet.getInput().readByte();
         Character caster;
         // The caster effect is skipped when the flag is not 1, when the caster cannot be found,
         // or when the caster is the local session character.
         if (casterFlag == 1 && (caster = Character.findCharacter(casterId, casterType)) != null && caster != GameScene.session) {
            caster.applyEffect((byte)1, casterEffect, (short)0);
         }

         SpriteEffect effect;
         (effect = new SpriteEffect(effectId)).setLifetime(lifetime);
         effect.extra = extra;
         ObjectList targets = new ObjectList();

         // Each target id is always read. A binding block follows only for the local session
         // character, so the stream layout depends on which ids resolve.
         for(int i = 0; i < targetCount; ++i) {
            Character target;
            if ((target = Character.findCharacter(packet.getInput().readShort(), targetType)) != null) {
               targets.add(target);
               if (target == GameScene.session) {
                  byte bindingCount = packet.getInput().readByte();

                  // Each binding is read as a byte followed by a short and is appended to the
                  // shared effect's extra list.
                  for(int j = 0; j < bindingCount; ++j) {
                     KeyBinding binding = new KeyBinding(packet.getInput().readByte(), packet.getInput().readShort());
                     effect.extraList.add(binding);
                  }
               }

               // Effect 2057 replaces any skill effect 3 already on the target with a fresh one
               if (effect.type == 2057) {
                  int duration = effect.lifetime;

                  // After removeAt, j is decremented so the element that shifted into slot j is
                  // still checked. For example, with skill ids [3,3,5] both 3s are removed and the
                  // loop stops after 5 is examined.
                  for(int j = 0; j < target.skillEffects.size(); ++j) {
                     SkillEffect skillEffect;
                     if ((skillEffect = (SkillEffect)target.skillEffects.get(j)) != null && skillEffect.skillId == 3) {
                        target.skillEffects.removeAt(j);
                        --j;
                     }
                  }

                  // The replacement skill effect lasts as long as the lifetime read from this
                  // packet.
                  SkillEffect skillEffect = new SkillEffect((short)3, duration);
                  target.skillEffects.add(skillEffect);
               }

               target.addSpriteEffect(effect);
            }
         }

         // A marker of 3 is followed by head, body and leg ids. Each collected target is then
         // refreshed so it redraws with the replaced parts.
         if (packet.getInput().readByte() == 3) {
            short head = packet.getInput().readShort();
            short body = packet.getInput().readShort();
            short leg = packet.getInput().readShort();
            effect.partsReplaced = true;
            effect.headReplace = head;
            effect.bodyReplace = body;
            effect.legReplace = leg;
            new StringBuffer("head=").append(head).append("  body=").append(body).append("  leg=").append(leg);

            for(int i = 0; i < targets.size(); ++i) {
               ((Character)targets.get(i)).refresh();
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Resets the load step and world state before reading the spawn fields, then marks the scene as
    * running and applies the layer last.
    */
   public static void onPlayerLoad(Packet packet) {
      try {
         GameScene2.loadStep = 0;
         Game.gameScene2.activate();
         // The region id is copied into pendingCount before resetWorld runs.
         Game.tileMap.pendingCount = Game.tileMap.regionId;
         GameScene.resetWorld();
         Game.gameScene2.cursorMode = packet.getInput().readByte();
         byte layer = packet.getInput().readByte();
         GameScene.session.announcement = null;
         GameScene.session.posX = packet.getInput().readShort();
         GameScene.session.posY = packet.getInput().readShort();
         GameScene.session.maxHp = packet.getInput().readInt();
         GameScene.session.hp = packet.getInput().readInt();
         GameScene.session.maxMp = packet.getInput().readInt();
         GameScene.session.mp = packet.getInput().readInt();
         GameScene2.mode = packet.getInput().readByte();
         GameScene2.level = packet.getInput().readShort();
         GameScene2.running = true;
         // Because any exception is dropped silently, a truncated packet leaves the session with
         // only the fields read before the failure.
         Game.graphics.setLayer(layer);
      } catch (Exception e) {
      }
   }

   /**
    * Replaces the part ids of the type-0 character with an array sized by the count byte, then
    * fills it with the same number of shorts.
    */
   public static void onItemSlots(Packet packet) {
      try {
         short characterId = packet.getInput().readShort();
         byte count = packet.getInput().readByte();
         Character character;
         (character = Character.findCharacter(characterId, (byte)0)).partIds = new short[count];

         for(int i = 0; i < count; ++i) {
            character.partIds[i] = packet.getInput().readShort();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Copies a length-prefixed byte block and opens it in a new list menu in mode 0.
    */
   public static void onRawData(Packet packet) {
      try {
         byte length;
         // The length is read as a signed byte, so at most 127 bytes are copied.
         byte[] data = new byte[length = packet.getInput().readByte()];

         for(int i = 0; i < length; ++i) {
            data[i] = packet.getInput().readByte();
         }

         ListMenu menu;
         (menu = new ListMenu()).open(data, (byte)0);
         Game.showMenu(menu);
      } catch (Exception e) {
      }
   }

   /**
    * Only status 0 continues. The level selection is reset to its first entry and its buttons are
    * rebuilt before the message is shown.
    */
   public static void onLoadScreen(Packet packet) {
      try {
         if (packet.getInput().readByte() != 0) {
            return;
         }

         String message = packet.getInput().readUTF();
         Game.levelSelect.selectedIndex = 0;
         Game.levelSelect.rebuildButtons();
         Game.showMessage(message);
      } catch (Exception e) {
      }
   }

   /**
    * Every entry in the levels list whose species matches consumes its own timer byte, plus an int
    * when that byte is nonzero. The packet therefore carries one block per match, in list order.
    */
   public static void onUpdateItemValue(Packet packet) {
      try {
         short speciesId = packet.getInput().readShort();

         for(int i = 0; i < LevelSelectScreen.levels.size(); ++i) {
            Character character;
            if ((character = (Character)LevelSelectScreen.levels.get(i)).speciesId == speciesId) {
               character.hasTimer = packet.getInput().readByte();
               if (character.hasTimer != 0) {
                  character.timerValue = packet.getInput().readInt();
               } else {
                  // With no timer flag, the value is cleared to zero rather than left stale.
                  character.timerValue = 0L;
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Only a kind-1 character lying horizontally outside the visible band from viewX to viewX plus
    * the screen width has its hp zeroed and its target cleared. Characters on screen are left
    * untouched.
    */
   public static void onRemoveObject(Packet packet) {
      try {
         Character character;
         if ((character = Character.findCharacter(packet.getInput().readShort(), (byte)1)) != null && (character.posX < MenuScreen.cache.viewX || character.posX > MenuScreen.cache.viewX + GameScreen.screenWidth)) {
            character.hp = 0;
            character.setTarget((Character)null);
         }
      } catch (Exception e) {
      }
   }

   public static void onShowStatChange(Packet packet) {
      try {
         short targetId = packet.getInput().readShort();
         byte kind = packet.getInput().readByte();
         short current = packet.getInput().readShort();
         short required = packet.getInput().readShort();
         Fonts font = Fonts.defaultFont;
         // The highlight font is chosen once progress reaches the requirement, so 5/5 is
         // highlighted and 4/5 is not.
         if (current >= required) {
            font = Fonts.highlightFont;
         }

         // Kind 1 labels the notice with the mob template title. Kind 5 uses the key-code entry
         // only when the id indexes inside that array, and any other kind shows nothing.
         if (kind == 1) {
            IconDefinition template = Mob.getTemplate(targetId);
            MapScreen.setNotice((new StringBuffer(String.valueOf(GameTexts.killLabel))).append(" ").append(template.title).append(": ").append(current).append("/").append(required).toString(), font);
         } else if (kind == 5 && targetId < ControlConfig.keyCodes.length) {
            MapScreen.setNotice((new StringBuffer(String.valueOf(GameTexts.gatherLabel))).append(" ").append(ControlConfig.keyCodes[targetId]).append(": ").append(current).append("/").append(required).toString(), font);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void onActionEffect(Packet packet) {
      try {
         short characterId = packet.getInput().readShort();
         byte characterType = packet.getInput().readByte();
         short x = packet.getInput().readShort();
         short y = packet.getInput().readShort();
         Character character;
         // Nothing is drawn when the character is unknown or isFree reports true. Otherwise effect
         // 56 plays at the given point with the character's facing.
         if ((character = Character.findCharacter(characterId, characterType)) == null || character.isFree()) {
            return;
         }

         GameScene.addEffectTyped((short)56, 0, x, y, characterId, characterType, (byte)character.facing, character);
      } catch (Exception e) {
      }
   }

   /**
    * Character id and type are read first. The handler returns before reading further when the
    * character is missing or free, then reads skill id, range and priority, which decide the
    * branch.
    */
   public static void onSkillAction(Packet packet) {
      try {
         short characterId = packet.getInput().readShort();
         byte characterType = packet.getInput().readByte();
         ObjectList sources = new ObjectList();
         ObjectList points = new ObjectList();
         Character character;
         if ((character = Character.findCharacter(characterId, characterType)) == null || character.isFree()) {
            return;
         }

         short skillId = packet.getInput().readShort();
         MapObject source = new MapObject(character.speciesId, character.kind);
         short range = packet.getInput().readShort();
         byte priority = packet.getInput().readByte();
         switch(skillId) {
         // Skill 10014 plays effect 69 anchored to the character, with no coordinates and nothing
         // more read.
         case 10014:
            GameScene.addEffectTyped((short)69, 0, 0, 0, characterId, characterType, (byte)character.facing, character);
            return;
         case 10016: {
            // two values the client does not use
            packet.getInput().readShort();
            packet.getInput().readShort();
            // For skill 10016, each of the count points plays effect 70 at its own x and y.
            byte count = packet.getInput().readByte();

            for(int i = 0; i < count; ++i) {
               Particle particle = new Particle(packet.getInput().readShort(), packet.getInput().readShort());
               GameScene.addEffectTyped((short)70, 0, particle.x, particle.y, characterId, characterType, (byte)character.facing, character);
            }
            return;
         }
         default: {
            // Only priorities 0 and 2 are kept. Any other value, for example 1, becomes 0.
            if (priority != 0 && priority != 2) {
               priority = 0;
            }

            ActionEvent action;
            (action = new ActionEvent((short)-1, skillId)).setTargetOffset((byte)2, (short)0, range);
            short targetX = packet.getInput().readShort();
            short targetY = packet.getInput().readShort();
            byte count = packet.getInput().readByte();

            for(int i = 0; i < count; ++i) {
               points.add(new Particle(packet.getInput().readShort(), packet.getInput().readShort()));
            }

            action.posX = targetX;
            action.posY = targetY;
            action.targets = points;
            action.priority = priority;
            // The single source wraps the character's species and kind and is passed with the
            // action.
            sources.add(source);
            character.applyAction(action, sources);
            break;
         }
         }
      } catch (Exception e) {
      }
   }

   /**
    * The fields are id, type, new hp, new max hp, effect id and effect parameter. All six are read
    * before the lookup, so the stream stays aligned even when the character is missing.
    */
   public static void onHpUpdate(Packet packet) {
      try {
         short characterId = packet.getInput().readShort();
         byte characterType = packet.getInput().readByte();
         int newHp = packet.getInput().readInt();
         int newMaxHp = packet.getInput().readInt();
         short effectId = packet.getInput().readShort();
         short effectParam = packet.getInput().readShort();
         Character character;
         if ((character = Character.findCharacter(characterId, characterType)) == null || character.isFree()) {
            return;
         }

         character.maxHp = newMaxHp;
         new StringBuffer("add hp eff name=").append(character.name).append(" maxhp=").append(character.maxHp);
         // The popup text is the signed change computed against the old hp. Going from 100 to 80
         // gives "-20", and going from 80 to 100 takes the branch below and gives "+20".
         String text = new StringBuffer().append(newHp - character.hp).toString();
         if (newHp > character.hp) {
            text = new StringBuffer("+").append(newHp - character.hp).toString();
         }

         // No popup appears when hp is unchanged. It is placed three quarters of the height above
         // the position using integer division, so a height of 50 gives 12*3 = 36.
         if (newHp - character.hp != 0) {
            GameScene.addTextPopup(text, character.posX, character.posY - character.height / 4 * 3, (byte)3);
         }

         // hp is overwritten only after the delta has been computed, because the popup depends on
         // the old value.
         character.hp = newHp;
         if (effectId != -1) {
            character.showEffect(effectId, effectParam);
         }

         // When the update concerns the local session character, its current position is handed to
         // the message sender.
         if (character == GameScene.session) {
            MessageSender.getInstance();
            MessageSender.setCoordinates((short)character.posX, (short)character.posY);
         }

         new StringBuffer("nhan update HP=").append(newHp).append("  ").append(newMaxHp).append(" ideff = ").append(effectId);
      } catch (Exception e) {
      }
   }

   public static void onResourceData(Packet packet) {
      try {
         // The tick count rises once per resource packet. Everything after the name is the
         // payload, which is queued for later loading.
         Timing.tickCount++;
         String name = packet.getInput().readUTF();
         byte[] data = new byte[packet.getInput().available()];
         packet.getInput().read(data);
         PacketSender.delayedQueue.enqueue(new ResourceEntry(name, data));
      } catch (Exception e) {
      }
   }

   public static void onServerMessage(Packet packet) {
      try {
         String name = packet.getInput().readUTF();

         // When the name equals an entry of the folder-name array, the entry that follows it is
         // shown instead. The next short sets the progress.
         for(int i = 0; i < GameTexts.resourceFolderNames.length; ++i) {
            if (name.compareTo(GameTexts.resourceFolderNames[i]) == 0) {
               name = GameTexts.resourceFolderNames[i + 1];
               break;
            }
         }

         Timing.showMessage((new StringBuffer(String.valueOf(GameTexts.loadingPrefix))).append(name).toString());
         Timing.setProgress(packet.getInput().readShort());
      } catch (Exception e) {
      }
   }

   /**
    * Switches loading to phase 3 and takes the first queued resource as the current source before
    * resetting the loading screen. This handler reads no packet.
    */
   public static void onEnterGame() {
      try {
         Timing.showMessage(GameTexts.loadingDataMessage);
         Timing.phase = 3;
         Timing.currentSource = PacketSender.delayedQueue.dequeue();
         Game.loadingScreen.reset();
      } catch (Exception e) {
      }
   }

   public static void onSetQuickSlots(Packet packet) {
      try {
         byte count;
         // A count of zero or less turns pvp off and clears the selection and target without
         // reading slots.
         if ((count = packet.getInput().readByte()) <= 0) {
            MapScreen.pvpActive = false;
            Player.targetA = -1;
            MapScreen.selectedIndex = -1;
            return;
         }

         MapScreen.pvpActive = true;
         Player.targetA = -1;
         // Quick slots are replaced by a new array of count shorts, and a 30-frame countdown
         // starts.
         Player.quickSlots = new short[count];

         for(int i = 0; i < count; ++i) {
            Player.quickSlots[i] = packet.getInput().readShort();
         }

         MapScreen.countdownFrames = 30;
         MapScreen.selectedIndex = -1;
      } catch (Exception e) {
      }
   }

   /**
    * Builds a standalone character that is not placed in the world and shows it in a shop panel.
    * The classId field is set from one short, then setClassId receives the next short.
    */
   public static void onPlayerInfo(Packet packet) {
      try {
         Character character;
         (character = new Character()).name = packet.getInput().readUTF();
         character.maxHp = packet.getInput().readInt();
         character.maxMp = packet.getInput().readInt();
         character.hp = packet.getInput().readInt();
         character.mp = packet.getInput().readInt();
         character.level = packet.getInput().readShort();
         character.classId = packet.getInput().readShort();
         character.setClassId(packet.getInput().readShort());
         character.setRank(packet.getInput().readShort());
         short templateType;
         // The template block, made of parent id and formatted name, is present only when the type
         // short is non-negative.
         if ((templateType = packet.getInput().readShort()) >= 0) {
            character.template = new EntityTemplate();
            character.template.typeId = templateType;
            character.template.parentId = packet.getInput().readShort();
            String templateName = TextUtil.formatText(packet.getInput().readUTF());
            character.template.name = templateName;
         }

         byte slotCount = packet.getInput().readByte();
         // Every slot starts at -1, so slots not marked as worn keep -1 when passed to
         // setEquipment.
         short[] wornIds = new short[slotCount];
         for(int i = 0; i < wornIds.length; ++i) {
            wornIds[i] = -1;
         }

         for(int i = 0; i < slotCount; ++i) {
            byte isWorn;
            if ((isWorn = packet.getInput().readByte()) == 1) {
               EquipmentEntry entry = readEquipmentEntry(packet);
               // Worn entries are keyed by the slot index as a string, and each entry is followed
               // by the worn item id.
               character.equipmentMap.put(String.valueOf(i), entry);
               wornIds[i] = packet.getInput().readShort();
            }

            new StringBuffer("isWear ").append(isWorn).append(" mWear ").append(i).append(" = ").append(wornIds[i]);
         }

         character.setEquipment(wornIds);
         byte weaponFlag = packet.getInput().readByte();
         // The weapon id is always read to keep alignment, but it is stored only when the flag is
         // 0.
         short weaponId = packet.getInput().readShort();
         if (weaponFlag == 0) {
            character.weaponId = weaponId;
         }

         character.fullSetId = packet.getInput().readByte();
         new StringBuffer("fullset = ").append(character.fullSetId);
         Game.showShop(new ShopPanel3(character));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void onMapData(Packet packet) {
      try {
         // All remaining bytes form the sprite set payload.
         byte[] data = new byte[packet.getInput().available()];
         packet.getInput().read(data);
         SpriteAnimation.parseSpriteSet(data);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void onGoldUpdate(Packet packet) {
      try {
         // The int is stored as the session cooldown.
         GameScene.session.cooldown = packet.getInput().readInt();
      } catch (Exception e) {
      }
   }

   public static void onMusicControl(Packet packet) {
      // While the game is paused or a reset is pending, the packet is ignored without being read.
      if (!Game.paused && !GameScene2.resetPending) {
         try {
            byte kind = packet.getInput().readByte();
            byte value = packet.getInput().readByte();
            // A negative kind clears the overlay effect and stops there.
            if (kind < 0) {
               GameScene.overlayEffect = null;
               return;
            }

            GameScene.overlayEffect = new Effect2(kind, value);
            // Kind 9 shrinks any open dialog and sets resetPending, which makes later calls return
            // at once while it stays set. Kind 8 grows the dialog, and kind 1 clears its content.
            if (kind == 9) {
               if (Game.dialog != null) {
                  Game.dialog.shrinkWidth();
               }
               GameScene2.resetPending = true;
            } else if (kind == 8) {
               if (Game.dialog != null) {
                  Game.dialog.growWidth();
               }
            } else if (kind == 1 && Game.dialog != null) {
               Game.dialog.clearContent();
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * This handler is an instance method because the buttons it builds report back to this object.
    * Any action other than 7 creates the upgrade panel only if it is absent.
    */
   public final void onWindowUpdate(Packet packet) {
      try {
         byte action;
         if ((action = packet.getInput().readByte()) != 7 && UpgradePanel2.upgradePanel == null) {
            UpgradePanel2.upgradePanel = new UpgradePanel2((byte)5, -1);
         }

         if (action == 0) {
            Game.showMessage(packet.getInput().readUTF());
         } else if (action == 1) {
            String message = packet.getInput().readUTF();
            int firstValue = packet.getInput().readInt();
            short secondValue = packet.getInput().readShort();
            bonusValue = packet.getInput().readShort();
            ObjectList buttons = new ObjectList();
            // Reward buttons appear only for positive values, using ids 1 and 2 and icon columns 0
            // and 1. A close button with id 0 is always added last.
            if (firstValue > 0) {
               ActionButton button;
               (button = new ActionButton(new StringBuffer(String.valueOf(firstValue)).toString(), 1, 1, this)).setIconOffsets(InterfaceDrawer.icon80, 1, 0, 0);
               buttons.add(button);
            }

            if (secondValue > 0) {
               ActionButton button;
               (button = new ActionButton(new StringBuffer(String.valueOf(secondValue)).toString(), 1, 2, this)).setIconOffsets(InterfaceDrawer.icon80, 1, 1, 0);
               buttons.add(button);
            }

            buttons.add(new ActionButton(GameTexts.closeLabel, 1, 0, this));
            Game.showDialog(message, buttons, false);
         } else if (action == 2) {
            String label = packet.getInput().readUTF();
            UpgradePanel2.upgradePanel.label = label;
            UpgradePanel2.upgradePanel.state = 1;
         } else if (action == 3) {
            String label = packet.getInput().readUTF();
            UpgradePanel2.upgradePanel.label = label;
            UpgradePanel2.upgradePanel.state = 2;
         } else if (action == 4) {
            Item found;
            // The kind-3 item is looked up among the player's entities and copied into slot 0 with
            // quantity 1, and then the recipe is applied. selectItem runs even when the lookup
            // fails.
            if ((found = Item.findByKindAndId((byte)3, packet.getInput().readShort(), Player.allEntities)) != null) {
               Item slotItem = new Item((byte)3, found.itemId, found.imageId, (short)1, found.variant, found.level);
               UpgradePanel2.slotItems[0] = slotItem;
               UpgradePanel2.upgradePanel.applyRecipe();
            }

            UpgradePanel2.upgradePanel.selectItem();
         } else if (action == 5) {
            byte present = packet.getInput().readByte();
            short itemId = packet.getInput().readShort();
            if (present == 0) {
               UpgradePanel2.slotItems[1] = null;
               UpgradePanel2.bonusDivisor = 1;
            } else {
               Item found;
               if ((found = Item.findByKindAndId((byte)7, itemId, Player.allEntities)) != null) {
                  // A tier-4 item sets the divisor to 10 and a tier-2 item sets it to 20. Any
                  // other tier keeps the previous divisor.
                  if (found.tier == 4) {
                     UpgradePanel2.bonusDivisor = 10;
                  } else if (found.tier == 2) {
                     UpgradePanel2.bonusDivisor = 20;
                  }

                  Item slotItem = new Item((byte)7, found.itemId, found.imageId, (short)1, found.variant, found.level);
                  UpgradePanel2.slotItems[1] = slotItem;
               }
            }

            UpgradePanel2.upgradePanel.selectItem();
         } else if (action == 6) {
            byte present = packet.getInput().readByte();
            short itemId = packet.getInput().readShort();
            // Slot 2 follows the same rules as slot 1 but does not touch the divisor.
            if (present == 0) {
               UpgradePanel2.slotItems[2] = null;
            } else {
               Item found;
               if ((found = Item.findByKindAndId((byte)7, itemId, Player.allEntities)) != null) {
                  Item slotItem = new Item((byte)7, found.itemId, found.imageId, (short)1, found.variant, found.level);
                  UpgradePanel2.slotItems[2] = slotItem;
               }
            }

            UpgradePanel2.upgradePanel.selectItem();
         } else if (action == 7) {
            (UpgradePanel2.upgradePanel = new UpgradePanel2((byte)5, -1)).drawWidgets(Game.graphics);
         } else if (action == 15) {
            // The travel panel is created lazily on action 15. Actions 16 and 17 pass their code
            // and destination to the existing instance.
            if (TravelPanel.instance == null) {
               TravelPanel.instance = new TravelPanel();
            }

            TravelPanel.instance.drawWidgets(Game.graphics);
         } else if (action == 16 || action == 17) {
            String destination = packet.getInput().readUTF();
            TravelPanel.instance.begin(action, destination);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
