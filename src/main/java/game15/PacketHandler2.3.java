package game15;

/**
 * Static packet handlers for the client: each reads fields from the packet's input stream in a
 * fixed order that must match the sender, then updates characters, the local player or popups.
 * Most catch every exception, so a short or malformed packet stops that handler partway and leaves
 * earlier changes in place.
 */
public final class PacketHandler2 extends PanelRenderer {
   /**
    * Holds the id read at the start of the last dialog packet that got past the fight-selector
    * check; it is static, so every instance shares the same last value.
    */
   private static short dialogId;

   /**
    * Builds a monster from the packet and adds it to the world, replacing any type-1 character
    * that already uses the same entity id.
    */
   public static void handleSpawn(PacketBuffer packet) {
      try {
         // While gameplay is inactive the whole packet is ignored, unread.
         if (!GameplayScreen.active) {
            return;
         }

         short entityId = packet.getInputStream().readShort();
         short monsterType = packet.getInputStream().readShort();
         Character2 existing;
         // The old entity is only flagged as removed, before the new one is created, so a respawn
         // does not leave two live entities with one id.
         if ((existing = Character2.findByType(entityId, (byte)1)) != null) {
            existing.removed = true;
         }

         Character2 monster;
         // Java evaluates arguments left to right, so the two inline shorts come straight after
         // monsterType in the stream. If create returns null, the rest of the packet is left
         // unread.
         if ((monster = Monster.create(entityId, packet.getInputStream().readShort(), packet.getInputStream().readShort(), monsterType)) != null) {
            monster.rank = packet.getInputStream().readShort();
            monster.hp = packet.getInputStream().readInt();
            monster.xp = packet.getInputStream().readInt();
            short actionId = packet.getInputStream().readShort();
            // The action gets -1 as its first value and the id from the packet as its second.
            monster.action = new CharacterAction((short)-1, actionId);
            monster.level = packet.getInputStream().readShort();
            monster.stance = packet.getInputStream().readByte();
            monster.online = true;
            // The bounty byte is optional: a packet that ends after the stance byte is still
            // accepted, and bounty keeps its default.
            if (packet.getInputStream().available() > 0) {
               monster.bounty = packet.getInputStream().readByte();
               if (monster.bounty > 0) {
                  // For example, name "Wolf" with bounty 3 becomes "Wolf" + tierSuffix + "3".
                  // refreshLabel runs afterwards so the shown label uses the new name.
                  monster.name = monster.name + GameStrings.tierSuffix + monster.bounty;
                  monster.refreshLabel();
               }
            }

            // The entity is added only after every field is set, so it enters the world fully
            // populated.
            GameScreen3.addEntity(monster);
            // The effect is spawned only when effectLevel is positive, at the monster's position
            // and tagged with its id, type and effect variant.
            if (monster.effectLevel > 0) {
               GameScreen3.spawnEffect((short)32, 0, monster.x, monster.y, monster.id, monster.type, (byte)monster.effectVariant, (Animation)null);
            }

            // A monster that arrives busy with hp at or below zero is flagged, and hpLast is
            // zeroed.
            if (monster.isBusy() && monster.hp <= 0) {
               monster.flagged = true;
               monster.hpLast = 0L;
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The packet is not parsed here; it is marked with ack 1 and queued whole for GameScreen3 to
    * process later.
    */
   public static void handleAck(PacketBuffer packet) {
      try {
         if (!GameplayScreen.active) {
            return;
         }

         // In low-graphics mode the queue is capped. With 21 entries, the one at index 1 is
         // removed and the new packet is added, so the size stays at 21. Index 0 is never dropped
         // by this step.
         if (GameMain.lowGraphic && GameScreen3.packetQueue.size() > 20) {
            GameScreen3.packetQueue.removeAt(1);
         }

         packet.ack = 1;
         GameScreen3.packetQueue.add(packet);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleEntityRemove(PacketBuffer packet) {
      try {
         Monster monster;
         // The id is looked up as type 1 and cast to Monster; any exception, including a failed
         // cast, is swallowed by the empty catch below.
         if ((monster = (Monster)Character2.findByType(packet.getInputStream().readShort(), (byte)1)) != null && !monster.canMove()) {
            // In state 4, a negative level returns at once, leaving the queued action, target and
            // owner untouched. Otherwise reset11 runs before the clean-up.
            if (monster.state == 4) {
               if (monster.level < 0) {
                  return;
               }

               monster.reset11();
            }

            // endAction runs only when a death effect is attached.
            if (monster.deathEffect != null) {
               monster.endAction();
            }

            monster.hasQueuedAction = false;
            monster.target = null;
            monster.owner = null;
         }
      } catch (Exception e) {
      }
   }

   /**
    * Reads killer id and type, victim id and type, and the killer's power. Both lookups happen
    * before anything is changed.
    */
   public static void handleTargetChange(PacketBuffer packet) {
      try {
         short killerId = packet.getInputStream().readShort();
         byte killerType = packet.getInputStream().readByte();
         short victimId = packet.getInputStream().readShort();
         byte victimType = packet.getInputStream().readByte();
         short killerPower = packet.getInputStream().readShort();
         Character2 victim = Character2.findByType(victimId, victimType);
         Character2 killer = Character2.findByType(killerId, killerType);
         // Power is copied only to a type-0 killer that exists and for which canMove returns
         // false, the same guard every handler here uses.
         if (killerType == 0 && killer != null && !killer.canMove()) {
            killer.power = killerPower;
         }

         // hp is forced to 0 only while it is still positive, so a repeated packet for an
         // already-dead victim does not call onAttacked again.
         if (victim != null && !victim.canMove() && victim.hp > 0) {
            victim.hp = 0;
            victim.onAttacked(killer);
            if (victim == GameScreen3.localPlayer || victim.type == 0 && MathUtil.nextBelow(3) == 0) {
               if (victim.kind == 4) {
                  return;
               }

               return;
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleHealthUpdate(PacketBuffer packet) {
      try {
         Character2 character;
         // The id short is read before the type byte because arguments are evaluated left to
         // right. The body then overwrites xp and mp from two ints and calls reset11.
         if ((character = Character2.findByType((int)packet.getInputStream().readShort(), packet.getInputStream().readByte())) != null && !character.canMove()) {
            character.xp = packet.getInputStream().readInt();
            character.mp = packet.getInputStream().readInt();
            character.reset11();
         }
      } catch (Exception e) {
      }
   }

   public static void handleXpGain(PacketBuffer packet) {
      try {
         Character2 character;
         if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte)0)) != null && !character.canMove()) {
            // The short is read in both branches, so the stream stays aligned. Rank-100 characters
            // store it in lastDamage and all others store it in damage.
            if (character.rank == 100) {
               character.lastDamage = packet.getInputStream().readShort();
            } else {
               character.damage = packet.getInputStream().readShort();
            }

            int xp = packet.getInputStream().readInt();
            // With low graphics on, only the local player's gain is drawn. A gain of 250 shows
            // "250xp" at the character's height above its position, in style 1.
            if (!GameMain.lowGraphic || character == GameScreen3.localPlayer) {
               GameScreen3.addFloatingText(xp + "xp" + "", character.x, character.y - character.height, (byte)1);
            }

            // The chat echo is written only for the local player, and only while showXp is set.
            if (character == GameScreen3.localPlayer && GameScreen3.showXp) {
               GameMain.loginScene.addChatLine(GameStrings.adminTestLabel, "+Xp: ", xp + "", (byte)1, false);
            }

         }
      } catch (Exception e) {
      }
   }

   /**
    * Works like handleXpGain but has no leading short, and it draws the floating text in style 24
    * with a "+XpSkill: " chat prefix.
    */
   public static void handleSkillXpGain(PacketBuffer packet) {
      try {
         Character2 character;
         if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte)0)) != null && !character.canMove()) {
            int xp = packet.getInputStream().readInt();
            if (!GameMain.lowGraphic || character == GameScreen3.localPlayer) {
               GameScreen3.addFloatingText(xp + "xp" + "", character.x, character.y - character.height, (byte)24);
            }

            if (character == GameScreen3.localPlayer && GameScreen3.showXp) {
               GameMain.loginScene.addChatLine(GameStrings.adminTestLabel, "+XpSkill: ", xp + "", (byte)1, false);
            }

         }
      } catch (Exception e) {
      }
   }

   public static void handleServerCoords(PacketBuffer packet) {
      try {
         // If the second read fails, mapOriginX already holds the new value and mapOriginY keeps
         // the old one.
         TileMap.mapOriginX = packet.getInputStream().readInt();
         TileMap.mapOriginY = packet.getInputStream().readInt();
      } catch (Exception e) {
      }
   }

   public static void handleLoginInfo(PacketBuffer packet) {
      try {
         // The reset block runs only when no local player exists yet. Later login packets skip it
         // and only refresh the fields read further down.
         if (GameScreen3.localPlayer == null) {
            GameScreen3.localPlayer = new Player();
            // The world is loaded from the current map data and layout dimensions before the new
            // player is added to the player list.
            AssetManager.loadWorld(GameMain.worldScene.mapData.getDimensions(), GameMain.worldScene.mapLayout.getDimensions());
            GameScreen3.players.add(GameScreen3.localPlayer);
            GameMain.loginScene.messages.clear();
            Player.upgrades.clear();
            Player.pending = new short[0];
            GameMain.mainMenu.selectedIndex = 0;
            GameMain.mainMenu.updateBase();
            GameMain.mainMenu.panel.reset12();

            // Queued banners, notices and a pending dialog are dropped, so nothing left from
            // before shows for the new player.
            GameScreen.bannerQueue.clear();
            GameScreen.noticeQueue.clear();
            GameScreen.pendingNoticeMid = null;
            GameScreen.pendingNoticeBottom = null;
            GameScreen.pendingNoticeTop = null;
            GameScreen.pendingDialog = null;
            SaveSlotMenu.instance = null;

            TileMap.itemCache.clear();
            TileMap.ticks = 0;
            Player.charms.clear();
            Player.stash.clear();
            Player.inventory.clear();
            Player.pendingList.clear();
            Player.savedIds = null;
            Player.spareLevel = 0;
            Player.hidden = false;
            Player.timeBank = 0L;
            ItemPanel.slotButton3.queueText(0);
            ItemPanel.slotButton2.queueText(0);
            ItemPanel.slotButton1.queueText(0);
            ItemPanel.slotButton4.queueText(0);
            TileMap.mapState = 0;
            GameScreen3.pendingAction = -1;
            GameScreen3.actionTarget = null;

            GameMain.loginScene.addChatLine(GameStrings.inboxLabel, "", GameStrings.notificationLabel, (byte)1, false);
            GameMain.loginScene.setTab(0);
            GameMain.loginScene.clearAll();
            GameScreen3.readyPlayerCount = 0;
            SelectionScreen.initialized = false;
            Player.autoAttack = true;
            Player.autoUseEnabled = true;
            Player.autoTarget = 1;
            Player.autoMode = 0;
            Player.prevDir = -1;

            // Each element is nulled in place, so the rewards array keeps its length.
            for(int i = 0; i < Player.rewards.length; ++i) {
               Player.rewards[i] = null;
            }

            GameScreen3.localPlayer.pendingTrade = null;
            GameMain.hintPanel = null;
            AudioOptionsMenu.slots = null;
            ItemListScreen2.instance37 = null;
            Player.setAutoMove(false);
            // Ten requests are sent, each with first byte 0 and a null string, carrying second
            // bytes 1, 8, 2 to 7, 9 and 10 in that order.
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)1, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)8, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)2, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)3, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)4, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)5, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)6, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)7, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)9, (String)null);
            PacketSender2.getInstance().sendByteByteString((byte)0, (byte)10, (String)null);
            if (Player.powerActive == 1) {
               GameScreen.addNotice(GameStrings.autoReviveOnMessage, Fonts.defaultFont);
            }
         }

         // Every login packet, first or not, reads this fixed sequence onto the local player and
         // Player's static fields.
         GameScreen3.localPlayer.id = packet.getInputStream().readShort();
         GameScreen3.localPlayer.name = packet.getInputStream().readUTF();
         AssetManager.storeName(GameScreen3.localPlayer.name);
         GameScreen3.localPlayer.xp = packet.getInputStream().readInt();
         GameScreen3.localPlayer.mp = packet.getInputStream().readInt();
         GameScreen3.localPlayer.hp = packet.getInputStream().readInt();
         GameScreen3.localPlayer.maxHp = packet.getInputStream().readInt();
         GameScreen3.localPlayer.rank = packet.getInputStream().readShort();
         GameScreen3.localPlayer.damage = packet.getInputStream().readShort();
         GameScreen3.localPlayer.bounty = packet.getInputStream().readShort();
         GameScreen3.localPlayer.lastDamage = packet.getInputStream().readShort();
         GameScreen3.localPlayer.gold = packet.getInputStream().readInt();
         GameScreen3.localPlayer.kind = packet.getInputStream().readByte();
         GameScreen3.localPlayer.online = true;
         GameScreen3.localPlayer.power = packet.getInputStream().readInt();
         Player.fadeRate = packet.getInputStream().readShort();
         GameScreen3.localPlayer.mode = packet.getInputStream().readByte();
         // This byte is read and discarded only to keep the following fields aligned.
         packet.getInputStream().readByte();
         Player.tier = packet.getInputStream().readByte();
         GameScreen3.localPlayer.shakeY = packet.getInputStream().readByte();
         // bonusBase is reset before the stacks are parsed. It stays 0 unless a stack of type 25
         // appears below.
         Player.bonusBase = 0;
         // The quest block sits between the byte above and maxRange. readQuests catches its own
         // exceptions, so if it fails partway, the reads below start wherever it stopped.
         readQuests(packet);
         Player.maxRange = packet.getInputStream().readShort();
         // One count byte sizes both arrays. All states are read first, then all levels. A
         // negative count throws and is caught at the end.
         Player.hotkeyState = new byte[packet.getInputStream().readByte()];
         Player.hotkeyLevel = new byte[Player.hotkeyState.length];

         int i;
         for(i = 0; i < Player.hotkeyState.length; ++i) {
            Player.hotkeyState[i] = packet.getInputStream().readByte();
         }

         for(i = 0; i < Player.hotkeyLevel.length; ++i) {
            Player.hotkeyLevel[i] = packet.getInputStream().readByte();
         }

         // The stack list is rebuilt from scratch on every login packet.
         GameScreen3.localPlayer.stacks.clear();
         byte stackCount = packet.getInputStream().readByte();

         for(int s = 0; s < stackCount; ++s) {
            ItemStack stack;
            // Every stack is read as a type byte and a count int. Only types up to 4 or from 10
            // are kept in the list, but types 5 to 9 still feed the layout and bonus checks below.
            if ((stack = new ItemStack(packet.getInputStream().readByte(), packet.getInputStream().readInt())).type <= 4 || stack.type >= 10) {
               GameScreen3.localPlayer.stacks.add(stack);
            }

            // layouts[0] lists stack types and layouts[1] receives their counts at the same index.
            // If layouts[0][2] equals the type, layouts[1][2] gets the count, and a later stack of
            // the same type overwrites it.
            for(int j = 0; j < Player.layouts[0].length; ++j) {
               if (stack.type == Player.layouts[0][j]) {
                  Player.layouts[1][j] = stack.count;
               }
            }

            if (stack.type == 25) {
               Player.bonusBase = (short)stack.count;
            }
         }

         // updateBonus is called only after every stack has been seen, so it uses the final
         // bonusBase.
         Player.updateBonus();
         Player.names[0] = ItemTemplate.formatValue(Player.layouts[1][0], (byte)0);
         Player.names[1] = ItemTemplate.formatValue(Player.layouts[1][1], (byte)1);
         // The value is base plus base times layouts[1][3] over 1000, in integer math. Base 200
         // with 150 gives 200 + 30000/1000 = 230.
         Player.names[2] = "" + (Player.layouts[1][2] + Player.layouts[1][2] * Player.layouts[1][3] / 1000);
         // Index 3 is skipped because it serves only as the multiplier above, so names[3] to
         // names[5] come from layouts[1][4] to layouts[1][6].
         Player.names[3] = ItemTemplate.formatValue(Player.layouts[1][4], (byte)1);
         Player.names[4] = ItemTemplate.formatValue(Player.layouts[1][5], (byte)1);
         Player.names[5] = ItemTemplate.formatValue(Player.layouts[1][6], (byte)1);

         short stanceId;
         // Each trailing id is read in its own try, so a packet that stops early passes -1 for the
         // missing ids instead of aborting the handler.
         try {
            stanceId = packet.getInputStream().readShort();
         } catch (Exception e) {
            stanceId = -1;
         }

         GameScreen3.localPlayer.setStance(stanceId);

         short weaponId;
         try {
            weaponId = packet.getInputStream().readShort();
         } catch (Exception e) {
            weaponId = -1;
         }

         GameScreen3.localPlayer.setWeaponId(weaponId);

         short armorId;
         try {
            armorId = packet.getInputStream().readShort();
         } catch (Exception e) {
            armorId = -1;
         }

         GameScreen3.localPlayer.setArmorId(armorId);

         short shoeId;
         try {
            shoeId = packet.getInputStream().readShort();
         } catch (Exception e) {
            shoeId = -1;
         }

         GameScreen3.localPlayer.setShoeId(shoeId);
         // Debug text; built but never used.
         (new StringBuffer("Main_char_Info name = ")).append(GameScreen3.localPlayer.name).append(" bay : ").append(stanceId).append(" ").append(weaponId).append(" ").append(armorId).append(" ").append(shoeId);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Parses a count byte, then for each quest a title, two shorts, a reward count byte and (byte,
    * int) reward pairs. TroopPanel.setData is reached only if the whole block parses.
    */
   public static void readQuests(PacketBuffer packet) {
      try {
         byte count;
         ImageLoader2[] quests = new ImageLoader2[count = packet.getInputStream().readByte()];

         for(int i = 0; i < count; ++i) {
            String title = packet.getInputStream().readUTF();
            short first = packet.getInputStream().readShort();
            short second = packet.getInputStream().readShort();
            ItemStack[] rewards = new ItemStack[packet.getInputStream().readByte()];

            for(int j = 0; j < rewards.length; ++j) {
               rewards[j] = new ItemStack(packet.getInputStream().readByte(), packet.getInputStream().readInt());
            }

            // The constructor takes the two shorts before the title, which is not the order in the
            // stream.
            quests[i] = new ImageLoader2(first, second, title, rewards);
         }

         TroopPanel.setData(quests);
      } catch (Exception e) {
      }
   }

   /**
    * This is an instance method because each option widget is given this object as its last
    * argument. While the fight selector is the current screen, both popups are cleared and the
    * packet is not read.
    */
   public final void handleDialog2(PacketBuffer packet) {
      if (GameMain.currentScreen == GameMain.fightSelector) {
         GameMain.popup = null;
         GameMain.subPopup = null;
      } else {
         try {
            // dialogId is stored before the other reads, so it holds the new id even if later
            // parsing fails.
            dialogId = packet.getInputStream().readShort();
            byte dialogType = packet.getInputStream().readByte();
            String text = packet.getInputStream().readUTF();
            String title = packet.getInputStream().readUTF();
            ObjectList options = new ObjectList();
            byte optionCount = packet.getInputStream().readByte();

            // Each option is a label, an action id and an icon id. A negative icon id means the
            // option gets no icon; otherwise the icon is wrapped in an ItemTemplate of type 100.
            for(int i = 0; i < optionCount; ++i) {
               String label = packet.getInputStream().readUTF();
               byte actionId = packet.getInputStream().readByte();
               Widget option = new Widget(label, 0, actionId, this);
               byte iconId = packet.getInputStream().readByte();
               if (iconId >= 0) {
                  option.setIcon(new ItemTemplate((byte)100, iconId, (short)0));
               }

               options.add(option);
            }

            // Types 0 and 2 show the option popup with true and false respectively. Type 1 shows a
            // banner of title and text and ignores the options. Type 3 reads one more int for a
            // select list, type 4 builds an item menu, and any other type shows nothing.
            if (dialogType == 0) {
               GameMain.showPopup(title, options, true);
            } else if (dialogType == 1) {
               FixedBannerPopup banner;
               (banner = new FixedBannerPopup()).open(title, text);
               GameMain.setPopup(banner);
            } else if (dialogType == 2) {
               GameMain.showPopup(title, options, false);
            } else {
               ItemMenu menu;
               if (dialogType == 3) {
                  GameMain.showSelectList(title, false, packet.getInputStream().readInt(), options);
               } else {
                  Projectile[] entries;
                  if (dialogType == 4) {
                     // Each entry is a type byte, a name, an item id, an extra int and a variant
                     // byte. Its index in the array becomes the Projectile's id, and its position
                     // is 0, 0.
                     entries = new Projectile[packet.getInputStream().readByte()];

                     for(int i = 0; i < entries.length; ++i) {
                        byte entryType = packet.getInputStream().readByte();
                        String entryName = packet.getInputStream().readUTF();
                        short entryItemId = packet.getInputStream().readShort();
                        int entryExtra = packet.getInputStream().readInt();
                        byte entryVariant = packet.getInputStream().readByte();
                        entries[i] = new Projectile((short)i, entryType, entryName, 0, 0, entryItemId, entryVariant);
                        entries[i].extra = entryExtra;
                     }

                     // The options become the menu's components only after setup, then
                     // layoutChildren(-2, false) positions them.
                     menu = new ItemMenu();
                     ((ItemMenu)menu).setup((byte)1, text, title, entries, (short)-1);
                     menu.components = options;
                     menu.layoutChildren(-2, false);
                     GameMain.setPopup(menu);
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Reads a list of item records, then a source id and type and an owner id, which decide where
    * the dropped items appear.
    */
   public static void handleInventoryLayout(PacketBuffer packet) {
      try {
         ObjectList items = new ObjectList();
         byte count = packet.getInputStream().readByte();

         for(int i = 0; i < count; ++i) {
            short typeId = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            short itemId = packet.getInputStream().readShort();
            byte variant = packet.getInputStream().readByte();
            String name = packet.getInputStream().readUTF();
            ItemTemplate item;
            (item = new ItemTemplate(type, typeId, itemId, name, (byte)0)).variant = variant;
            items.add(item);
         }

         short sourceId = packet.getInputStream().readShort();
         byte sourceType = packet.getInputStream().readByte();
         short ownerId = packet.getInputStream().readShort();
         // 456, 240 is used only when neither the source nor a type-0 owner is found.
         int x = 456;
         int y = 240;
         Character2 source;
         if ((source = Character2.findByType((int)sourceId, sourceType)) != null) {
            x = source.x;
            y = source.y;
         } else if ((source = Character2.findByType(ownerId, (byte)0)) != null) {
            x = source.x;
            y = source.y;
         }

         int angleStep;
         int radius;
         Projectile drop;
         // Three or fewer items are all placed at the source point, with no spread target.
         if (items.size() <= 3) {
            for(int i = 0; i < items.size(); ++i) {
               ItemTemplate item;
               drop = new Projectile(((ItemTemplate)(item = (ItemTemplate)items.get(i))).typeId, item.type, item.baseName, x, y, item.itemId, item.variant);
               GameScreen3.addEntity(drop);
            }

         } else {
            // Drops spread in rings that widen as more items are placed.
            radius = 40;
            // The first 8 items use step 45 (8 × 45 = 360), items 8 to 19 use step 30 (12 × 30 =
            // 360), and items 20 to 35 use step 22. Each ring starts at a random offset below its
            // step.
            angleStep = 45;
            int angle = MathUtil.nextBelow(45);

            for(int i = 0; i < items.size(); ++i) {
               if (i == 8) {
                  radius = 60;
                  angleStep = 30;
                  angle = MathUtil.nextBelow(30);
               } else if (i == 20) {
                  radius = 80;
                  angleStep = 22;
                  angle = MathUtil.nextBelow(22);
               } else if (i == 36) {
                  radius = 100;
                  angleStep = 15;
                  angle = MathUtil.nextBelow(15);
               }

               // The trig value is multiplied by the radius before the division by 1000, so
               // integer division does not discard the fraction first.
               int targetX = x + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
               int targetY = y + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
               ItemTemplate item;
               // Each drop starts at the source point and carries its ring position as its target.
               drop = new Projectile(((ItemTemplate)(item = (ItemTemplate)items.get(i))).typeId, item.type, item.baseName, x, y, item.itemId, item.variant, targetX, targetY);
               GameScreen3.addEntity(drop);
               angle += angleStep;
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads a projectile id and type and a target id. The target is always looked up as type 0.
    */
   public static void handleHit(PacketBuffer packet) {
      try {
         short projectileId = packet.getInputStream().readShort();
         byte projectileType = packet.getInputStream().readByte();
         short targetId = packet.getInputStream().readShort();
         Projectile projectile;
         if ((projectile = (Projectile)Character2.findByType((int)projectileId, projectileType)) != null && !projectile.canMove()) {
            Character2 target;
            if ((target = Character2.findByType(targetId, (byte)0)) != null && !target.canMove()) {
               // For the local player, handleTrigger(false) runs only while pendingAction is 9,
               // and refreshStep(8) always runs.
               if (target == GameScreen3.localPlayer) {
                  if (GameScreen3.pendingAction == 9) {
                     TutorialHint.handleTrigger(false);
                  }

                  TutorialHint.refreshStep(8);
               }

               if (!GameMain.lowGraphic || target == GameScreen3.localPlayer) {
                  // Type 4 with subtype 5 shows icon text with icon80. Types other than 3 or 4, or
                  // subtype 0 or below, use style 5. Otherwise the style is the negated subtype,
                  // so subtype 2 gives style -2.
                  if (projectile.type == 4 && projectile.subType == 5) {
                     GameScreen3.addFloatingIconText(projectile.name, target.x, target.y - target.height / 2, (byte)10, PanelRenderer.icon80, 0);
                  } else if (projectile.type != 3 && projectile.type != 4 || projectile.subType <= 0) {
                     GameScreen3.addFloatingText(projectile.name, target.x, target.y - target.height / 2, (byte)5);
                  } else {
                     GameScreen3.addFloatingText(projectile.name, target.x, target.y - target.height / 2, (byte)(-projectile.subType));
                  }
               }

               projectile.target = target;
               // Searches zones in state 1 for a kind-2 glyph matching slotKey whose cellSize is
               // below top. Because the test is best.type >= entry.type, a later entry of equal or
               // lower type replaces best, and a type-1 match ends the search.
               if (target == GameScreen3.localPlayer && projectileType == 5) {
                  short slotKey = projectile.slotKey;
                  ActionEntry best = null;
                  boolean found = false;

                  int i;
                  int j;
                  ActionEntry entry;
                  for(i = 0; i < Player.zones.size() && !found; ++i) {
                     if ((entry = (ActionEntry)Player.zones.get(i)).state == 1 && (best == null || best.type >= entry.type)) {
                        for(j = 0; j < entry.textBuffer.size(); ++j) {
                           Glyph glyph;
                           if ((glyph = (Glyph)entry.textBuffer.get(j)).kind == 2 && glyph.left == slotKey && glyph.cellSize < glyph.top) {
                              best = entry;
                              if (entry.type == 1) {
                                 found = true;
                              }
                              break;
                           }
                        }
                     }
                  }

                  if (best != null) {
                     // Only the first matching glyph in best is incremented, by one, and the
                     // method then returns.
                     for(i = 0; i < best.textBuffer.size(); ++i) {
                        Glyph glyph;
                        if ((glyph = (Glyph)best.textBuffer.get(i)).kind == 2 && glyph.left == slotKey && glyph.cellSize < glyph.top) {
                           ++glyph.cellSize;
                           return;
                        }
                     }

                  }
               }

            } else {
               // If the target is missing, or canMove returns true for it, the projectile is
               // flagged as removed instead.
               projectile.removed = true;
            }
         }
      } catch (Exception e) {
      }
   }
}
