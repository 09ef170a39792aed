/*
 * Decodes server packets from a PacketBuffer and applies them straight to shared static client
 * state: actors in GameScene, menus and panels on MainCanvas, map data in MapRegion, and caches
 * such as Record.cache and EffectLoader.entryCache. Each handler reads fields in a fixed wire
 * order, so any change to the read sequence shifts every later field. Most handlers catch every
 * exception, so a short or malformed packet drops the rest of that handler's work.
 * handleDeferredPacket is the one instance method: it either passes a map-change packet to
 * handleObjectSpawn or parks it in instance fields for later handling.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {
   /**
    * A parked map packet and its already-read map code, set together by handleDeferredPacket; the
    * reader's position is just past that code, so later reading must resume from there.
    */
   public PacketBuffer pendingReader = null;
   public short pendingCode = 0;
   /**
    * Static flag raised whenever a packet is parked; this class never clears it.
    */
   public static boolean awaitingReply;

   /**
    * Action byte 0 spawns or moves a pet actor, 1 flags one for removal, 3 builds the pet bag
    * menu, and 4 selects a slot in it. Actions 0 and 1 fall through to the later checks and return
    * at the action != 4 test.
    */
   public static void handlePetInventory(PacketBuffer reader) {
      try {
         byte action;
         if ((action = reader.getInput().readByte()) == 0) {
            short firstValue = reader.getInput().readShort();
            short actorId = reader.getInput().readShort();
            short secondValue = reader.getInput().readShort();
            byte flag = reader.getInput().readByte();
            Actor actor;
            // No known actor with this id means a new Pet is added; otherwise the existing actor
            // walks to the new position.
            if ((actor = Actor.findPlayerById(actorId)) == null) {
               GameScene.addActor(new Pet(firstValue, actorId, secondValue, flag));
            } else {
               actor.moveTo(firstValue, secondValue, flag);
            }
         } else if (action == 1) {
            // The first short of a removal record is read only to advance past it.
            reader.getInput().readShort();
            Actor actor;
            // Removal only sets a flag here; the actor stays in the scene until other code acts on
            // pendingRemoval.
            if ((actor = Actor.findPlayerById(reader.getInput().readShort())) != null) {
               actor.pendingRemoval = true;
            }
         }

         if (action == 3) {
            short count = reader.getInput().readShort();
            ObjectList pets = new ObjectList();

            // Each pet record is: id, name, description, icon id, type byte, equipped byte, stat
            // count, then one byte-and-short pair per stat.
            for (int i = 0; i < count; i++) {
               short petId = reader.getInput().readShort();
               String name = reader.getInput().readUTF();
               String description = reader.getInput().readUTF();
               short iconId = reader.getInput().readShort();
               byte petType = reader.getInput().readByte();
               new StringBuffer("PET_INVEN ").append(petId).append(" ").append(iconId).append(" ").append(petType);
               Item pet;
               (pet = new Item(petType, petId, iconId, name, (byte)0)).baseName = name;
               pet.description = description;
               // Only the value 1 marks the pet as equipped; any other byte leaves it unequipped.
               if (reader.getInput().readByte() == 1) {
                  pet.addLine(GameText.equippedText, (byte)1);
                  pet.equipped = 1;
               }

               byte statCount = reader.getInput().readByte();

               for (int j = 0; j < statCount; j++) {
                  pet.addStat(reader.getInput().readByte(), reader.getInput().readShort(), ColorTable.statColor);
               }

               pets.add(pet);
            }

            // The bag menu has a single tab, a ShopPanel in mode 7, and it cannot be closed by the
            // player.
            MainCanvas.petMenu = new SelectionMenu(InfoPanel.panelLeft);
            ObjectList tabs = new ObjectList();
            MainCanvas.petMenu.closable = false;
            (MainCanvas.petPanel = new ShopPanel(GameText.petBagTitle, pets, (byte)7, InfoPanel.panelLeft)).initButtons();
            tabs.add(MainCanvas.petPanel);
            MainCanvas.petMenu.addItems(tabs);
            MainCanvas.petMenu.selectedIndex = 0;
            MainCanvas.petMenu.attach(MainCanvas.gameState);
            MainCanvas.petMenu.tabMode = 1;
            MainCanvas.petMenu.syncSelectedItem();
            return;
         }

         if (action != 4) {
            return;
         }

         // Relies on MainCanvas.petPanel having been built by an earlier action 3 packet.
         short slot = reader.getInput().readShort();
         MainCanvas.petPanel.selectSlot(slot);
      } catch (Exception e) {
      }
   }

   /**
    * Reads a dialog id, a title and a byte-counted list of strings, then stores the dialog built
    * from them in MainCanvas.listDialog.
    */
   public static void handleListDialog(PacketBuffer reader) {
      try {
         short dialogId = reader.getInput().readShort();
         String title = reader.getInput().readUTF();
         // The count is a signed byte, so a value above 127 arrives negative and the array
         // allocation throws, which is caught and printed.
         String[] lines = new String[reader.getInput().readByte()];

         for (int i = 0; i < lines.length; i++) {
            lines[i] = reader.getInput().readUTF();
         }

         MainCanvas.listDialog = MainCanvas.createListDialog(lines, title, dialogId);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds the settings panel on each call; a leading byte of 1 replaces its option labels with
    * the stock texts before the panel is shown.
    */
   public static void handleSettingsMenu(PacketBuffer reader) {
      try {
         byte useDefaults = reader.getInput().readByte();
         SettingsScreen.optionList = new OptionList(GameText.optionsTitle, 3, MainCanvas.optionsAnchor);
         (SettingsScreen.panel = new SettingsPanel())
            .setup(GameText.settingsTitle, GameText.okLabel, (short)0, SettingsScreen.optionList, GameText.closeLabel);
         if (useDefaults == 1) {
            SettingsPanel panel = SettingsScreen.panel;
            String[] texts = GameText.settingsOptions;
            if (panel.options != null) {
               // Relabels only as many options as both arrays allow: with 5 options and 3 texts,
               // options 0 to 2 get new labels and options 3 and 4 keep theirs.
               for (int i = 0; i < panel.options.length; i++) {
                  if (i < texts.length) {
                     panel.options[i].setText(texts[i]);
                  }
               }
            }
         }

         MainCanvas.showDialog(SettingsScreen.panel);
      } catch (Exception e) {
      }
   }

   public final void handleDeferredPacket(PacketBuffer reader) {
      try {
         MapRegion map = MainCanvas.worldMap;
         // The current map id is copied to spareCount before the new code is read, so it keeps the
         // map being left.
         map.spareCount = map.currentId;
         short code;
         // some codes are kept back and handled later instead of right away
         if (matchEntry(code = reader.getInput().readShort())) {
            this.pendingCode = code;
            this.pendingReader = reader;
            awaitingReply = true;
            return;
         }

         // Codes that matchEntry rejects are treated as map ids and handled at once.
         handleObjectSpawn(reader, code);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Switches the client to map mapId. Without a cached Record for the map, it sends a request and
    * returns, and the rest of the packet is never read. Otherwise it reads the player position,
    * level values, layer flag, path mode, actions and mode-specific extras in that order.
    */
   public static void handleObjectSpawn(PacketBuffer reader, short mapId) {
      try {
         MainCanvas.friendsScreen.reset();
         GameScene.trimOldObjects();
         Record record;
         if ((record = (Record)Record.cache.get(String.valueOf(mapId))) == null) {
            CommandSender.getInstance().sendShortEight(mapId);
            return;
         }

         MainCanvas.worldMap.currentId = mapId;
         GameHud.hudTitle = "";
         MainCanvas.friendsScreen.pendingMode = reader.getInput().readByte();
         byte phase = reader.getInput().readByte();
         GameScene.localPlayer.pathNodes = null;
         GameScene.localPlayer.posX = reader.getInput().readShort();
         GameScene.localPlayer.posY = reader.getInput().readShort();
         // The target is set to the new position so the player does not walk toward a target left
         // from the old map.
         GameScene.localPlayer.targetX = GameScene.localPlayer.posX;
         GameScene.localPlayer.targetY = GameScene.localPlayer.posY;
         GameScene.localPlayer.levelTarget = reader.getInput().readInt();
         GameScene.localPlayer.baseLevel = reader.getInput().readInt();
         GameScene.localPlayer.levelStart = reader.getInput().readInt();
         GameScene.localPlayer.lastLevel = reader.getInput().readInt();
         byte loadLayers = reader.getInput().readByte();
         // The previous pathMode is checked before the new one overwrites it below: leaving mode 3
         // stops home seeking, and leaving mode 4 restores the default account.
         if (MapRegion.pathMode == 3) {
            GameScene.localPlayer.seekingHome = false;
         } else if (MapRegion.pathMode == 4) {
            Account.applyAccount(Account.defaultAccount);
         }

         // The new path mode is stored here; the 60-tick action timer is armed only in mode 1 on a
         // map that isSpecialMap accepts.
         if ((MapRegion.pathMode = reader.getInput().readByte()) == 1 && isSpecialMap()) {
            GameScene.actionTimer = 60;
         }

         // A layer flag of 1 loads the map's layers and background sprites from the Record, and 0
         // instead runs setup for special modes 5, 8 and 12.
         if (loadLayers == 1) {
            MapRegion.ready = true;
            MainCanvas.worldMap.loadLayers(record.extra);
            MainCanvas.friendsScreen.infoData = record.data;
            MapRegion.backgroundLayer.clear();
            // Maps 157, 159 and 161 get no background sprites: for example, loading map 159 clears
            // backgroundLayer and leaves it empty.
            if (MainCanvas.worldMap.currentId != 157 && MainCanvas.worldMap.currentId != 159 && MainCanvas.worldMap.currentId != 161) {
               for (int i = 0; i < record.buffer.size(); i++) {
                  SpriteState sprite = (SpriteState)record.buffer.get(i);
                  MapRegion.backgroundLayer.add(sprite);
               }
            }
         }

         if (loadLayers == 0) {
            MapRegion.ready = false;
            if (MapRegion.pathMode == 5) {
               layoutScreen(false);
            } else if (MapRegion.pathMode == 8) {
               SkyStage.loadAssets();
            } else if (MapRegion.pathMode == 12) {
               AxeLevel.reset();
            }
         }

         // The Record's kind and flags become the session difficulty and score no matter which
         // layer flag arrived.
         Session.difficulty = record.kind;
         Session.score = record.flags;
         Session.menuOpen = true;
         if (loadLayers == 1) {
            MainCanvas.gameState.setPhase(phase);
         }

         byte actionCode = reader.getInput().readByte();
         byte actionParam = reader.getInput().readByte();
         Session.mode = reader.getInput().readByte();
         // A negative action code, or low-graphics mode, leaves the map with no primary action.
         if (actionCode >= 0 && !MainCanvas.lowGraphic) {
            GameScene.primaryAction = new ActionCode(actionCode, actionParam);
         } else {
            GameScene.primaryAction = null;
         }

         // Mode 3 also carries per-frame offsets, a signed frame count followed by two bytes per
         // frame, so a count of 3 reads 6 bytes, followed by a name string.
         if (MapRegion.pathMode == 3) {
            CommandSender.getInstance().sendByteNine((byte)0);
            Hero2.autoMode = Hero2.defaultMode;
            byte frameCount = reader.getInput().readByte();
            byte rows = frameCount;
            Actor.frameOffsets = new int[frameCount][2];

            for (int i = 0; i < rows; i++) {
               for (int j = 0; j < 2; j++) {
                  Actor.frameOffsets[i][j] = reader.getInput().readByte();
               }
            }

            Hero2.playerName = reader.getInput().readUTF();
         }

         GameHud.hudTitle = record.label;
         // Mode 4 mounts the player with a 4x3 hitbox. On a loaded map in any mode other than 4 or
         // 5, the mount is removed and the 7x7 hitbox restored. When no layers were loaded, the
         // hitbox is left as it was.
         if (MapRegion.pathMode == 4) {
            GameScene.localPlayer.rideMount = new Hero(GameScene.localPlayer.playerId, GameScene.localPlayer.posX, GameScene.localPlayer.posY, (byte)GameScene.localPlayer.direction);
            GameScene.localPlayer.setHitbox(4, 3);
            GameScene.localPlayer.bounceStep = 4;
            if (!MainCanvas.lowGraphic) {
               GameScene.secondaryAction = new ActionCode((byte)4, (byte)0);
            }
         } else if (MapRegion.ready && MapRegion.pathMode != 5) {
            GameScene.localPlayer.rideMount = null;
            GameScene.localPlayer.setHitbox(7, 7);
            GameScene.secondaryAction = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleStateChange(PacketBuffer reader) {
      try {
         GameHud.setSlideMode(reader.getInput().readByte());
      } catch (Exception e) {
      }
   }

   /**
    * Action 0 opens a menu of entries from the packet, and action 1 sets the rarity of one entry
    * already in ListDialog.entries.
    */
   public static void handleOptionsUpdate(PacketBuffer reader) {
      try {
         byte action;
         if ((action = reader.getInput().readByte()) == 0) {
            String title = reader.getInput().readUTF();
            byte count = reader.getInput().readByte();
            ObjectList items = new ObjectList();

            for (int i = 0; i < count; i++) {
               // Java evaluates constructor arguments left to right, so the reads map in wire
               // order to two strings, two ints, a short and a byte.
               items.add(
                  new MenuItem(
                     reader.getInput().readUTF(),
                     reader.getInput().readUTF(),
                     reader.getInput().readInt(),
                     reader.getInput().readInt(),
                     reader.getInput().readShort(),
                     reader.getInput().readByte()
                  )
               );
            }

            MainCanvas.showDialog(MainCanvas.createMenu(title, items));
            return;
         }

         if (action != 1) {
            return;
         }

         byte index = reader.getInput().readByte();
         // An index that is negative or past the end ends the handler with the rarity byte left
         // unread.
         if (ListDialog.entries == null || index < 0 || index >= ListDialog.entries.size()) {
            return;
         }

         ((MenuItem)ListDialog.entries.get(index)).rarity = reader.getInput().readByte();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each entry has a count byte, 2 strings when it is 0 or 2, 4 strings when it is 1 and no
    * strings otherwise (items stays null), then a selected byte.
    */
   public static void handleButtonList(PacketBuffer reader) {
      try {
         ObjectList list = new ObjectList();
         byte count = reader.getInput().readByte();

         for (int i = 0; i < count; i++) {
            Choices choices;
            (choices = new Choices()).count = reader.getInput().readByte();
            if (choices.count != 0 && choices.count != 2) {
               if (choices.count == 1) {
                  choices.items = new String[4];
                  choices.items[0] = reader.getInput().readUTF();
                  choices.items[1] = reader.getInput().readUTF();
                  choices.items[2] = reader.getInput().readUTF();
                  choices.items[3] = reader.getInput().readUTF();
               }
            } else {
               choices.items = new String[2];
               choices.items[0] = reader.getInput().readUTF();
               choices.items[1] = reader.getInput().readUTF();
            }

            choices.selected = reader.getInput().readByte();
            list.add(choices);
            // The dialog is rebuilt and shown once per entry with the list built so far, so the
            // last one holds every entry; a count of 0 shows none.
            MainCanvas.showDialog(MainCanvas.createItemList(list));
         }
      } catch (Exception e) {
      }
   }

   /**
    * Reads a key and a byte-counted set of slots, each a short value plus two colour bytes, and
    * caches them under the key's decimal string, replacing any earlier entry.
    */
   public static void handleStatsUpdate2(PacketBuffer reader) {
      try {
         short key = reader.getInput().readShort();
         byte slotCount = reader.getInput().readByte();
         SlotPool pool = new SlotPool(slotCount);

         for (int i = 0; i < pool.slots.length; i++) {
            pool.slots[i] = new TileInfo();
            pool.slots[i].value = reader.getInput().readShort();
            pool.slots[i].red = reader.getInput().readByte();
            pool.slots[i].green = reader.getInput().readByte();
         }

         EffectLoader.entryCache.put(String.valueOf(key), pool);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sets an actor's bubble colour from a flag byte: 1 gives 6, 2 or 3 give 1, any other value up
    * to 10 (zero and negatives included) gives 4, and above 10 leaves it 0. For example, flag 7
    * gives 4 and flag 12 gives 0.
    */
   public static void handleItemFlags(PacketBuffer reader) {
      try {
         Actor actor;
         if ((actor = Actor.findById(reader.getInput().readShort(), (byte)0)) == null) {
            return;
         }

         // Reset first so a flag above 10 ends with colour 0 rather than the actor's previous
         // colour.
         actor.bubbleColor = 0;
         actor.hoverOffset = reader.getInput().readInt();
         byte flag;
         if ((flag = reader.getInput().readByte()) == 1) {
            actor.bubbleColor = 6;
            return;
         }

         if (flag != 2 && flag != 3) {
            if (flag > 10) {
               return;
            }

            actor.bubbleColor = 4;
            return;
         }

         actor.bubbleColor = 1;
      } catch (Exception e) {
      }
   }

   /**
    * Action 0 asks for confirmation, unless auto-open is enabled, which starts selling instead of
    * showing a prompt. Action 1 shows a list of choices, and action 2 shows plain info text.
    */
   public static void handleDialogOpen(PacketBuffer reader) {
      try {
         byte action = reader.getInput().readByte();
         String text = reader.getInput().readUTF();
         if (action == 0) {
            if (AutoController.autoOpenEnabled) {
               AutoController.startSelling();
               return;
            }

            ObjectList buttons;
            (buttons = new ObjectList()).add(ShopPanel.confirmButton);
            buttons.add(ShopPanel.cancelButton);
            MainCanvas.showPrompt(text, buttons, true);
            return;
         }

         if (action == 1) {
            ObjectList items = new ObjectList();
            byte count = reader.getInput().readByte();

            for (int i = 0; i < count; i++) {
               byte itemType = reader.getInput().readByte();
               String name = reader.getInput().readUTF();
               short itemId = reader.getInput().readShort();
               Item item;
               (item = new Item(itemType, (short)i, itemId, (short)0, (byte)0, (byte)0)).baseName = name;
               items.add(item);
            }

            MessagePanel2 panel;
            (panel = new MessagePanel2()).openChoices(text, items);
            MainCanvas.showPanel(panel);
            return;
         }

         if (action != 2) {
            return;
         }

         // Closes the game screen's state when another screen is in front, then shows the text.
         if (MainCanvas.currentScreen != MainCanvas.gameState) {
            MainCanvas.gameState.close();
         }

         MainCanvas.showInfo(text);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleItemQuantity(PacketBuffer reader) {
      try {
         // The colour byte is read before the null check, so the whole record is consumed even
         // when no actor matches.
         Actor actor = Actor.findById(reader.getInput().readShort(), (byte)2);
         byte color = reader.getInput().readByte();
         if (actor == null) {
            return;
         }

         actor.colorB = color;
         actor.onRespawn();
      } catch (Exception e) {
      }
   }

   /**
    * Records an actor's rank and owner name; the name string is read before the null check, so an
    * unmatched id still consumes the whole record.
    */
   public static void handleItemDrop(PacketBuffer reader) {
      try {
         short itemId = reader.getInput().readShort();
         byte category = reader.getInput().readByte();
         Actor actor = Actor.findById(itemId, category);
         short rank = reader.getInput().readShort();
         String playerName = reader.getInput().readUTF();
         if (actor == null) {
            return;
         }

         actor.rankLevel = rank;
         // A rank of -1 updates rankLevel but keeps the existing maxHp.
         if (rank != -1) {
            actor.maxHp = rank;
         }

         // Stamps the actor with the current frame time.
         actor.lastTick = MainCanvas.lastFrameMillis;
         actor.title = playerName;
         new StringBuffer("item drop id cat ").append(itemId).append(" - ").append(category)
            .append(" namePlayer =").append(playerName).append("!");
      } catch (Exception e) {
      }
   }

   public static void handleItemCooldown(PacketBuffer reader) {
      try {
         Actor actor;
         // The id short is read before the category byte because Java evaluates call arguments
         // left to right; if no actor matches, the slot and value stay unread.
         if ((actor = Actor.findById(reader.getInput().readShort(), reader.getInput().readByte())) == null) {
            return;
         }

         byte slot = reader.getInput().readByte();
         short value = reader.getInput().readShort();
         // Slot 0 changes legs only for the local player's actor; slot 6 changes the hat of any
         // actor.
         if (actor.name == GameScene.localPlayer.name && slot == 0) {
            actor.legsId = value;
         }

         if (slot != 6) {
            return;
         }

         actor.setHat(value);
      } catch (Exception e) {
      }
   }

   /**
    * Action 2 builds the shop bar with six category buttons and a bag panel. Actions 3 and 9 fill
    * one tab with items, and action 8 opens an item grid.
    */
   public static void handleShopUpdate(PacketBuffer reader) {
      try {
         byte action;
         if ((action = reader.getInput().readByte()) == 2) {
            int left;
            // Centres the bar horizontally and clamps at 0: with centerX 120 and panelWidth 150,
            // left is 120 - 140 = -20, which becomes 0.
            if ((left = GameView.centerX - (InfoPanel.panelWidth + 130) / 2) < 0) {
               left = 0;
            }

            MainCanvas.bottomBar = new SelectionMenu(left);
            ObjectList tabs = new ObjectList();
            tabs.add(new ShopButton(GameText.weaponHatLabel, MainCanvas.bottomBar, (byte)0));
            MainCanvas.bottomBar.addItems(tabs);
            tabs.add(new ShopButton(GameText.outfitLabel, MainCanvas.bottomBar, (byte)1));
            tabs.add(new ShopButton(GameText.jewelryLabel, MainCanvas.bottomBar, (byte)2));
            tabs.add(new ShopButton(GameText.materialsTabLabel, MainCanvas.bottomBar, (byte)5));
            tabs.add(new ShopButton(GameText.itemsTabLabel, MainCanvas.bottomBar, (byte)6));
            tabs.add(new ShopButton(GameText.chestLabel, MainCanvas.bottomBar, (byte)3));
            MainCanvas.contextMenu = new ShopPanel(GameText.bagLabel, Hero2.inventory, (byte)5, left);
            MainCanvas.contextMenu.initButtons();
            tabs.add(MainCanvas.contextMenu);
            MainCanvas.bottomBar.selectedIndex = 0;
            MainCanvas.bottomBar.attach(MainCanvas.gameState);
            MainCanvas.bottomBar.syncSelectedItem();
            return;
         }

         if (action == 3) {
            // Tab contents arriving before the bar exists are ignored, and their item data is left
            // unread.
            if (MainCanvas.bottomBar == null) {
               return;
            }

            byte tab = reader.getInput().readByte();
            short count = reader.getInput().readShort();
            ObjectList items = new ObjectList();

            // In action 3 every item is a wearable definition followed by a timer int, a state int
            // and a mode byte.
            for (int i = 0; i < count; i++) {
               Item item = readWearableDefinition(reader);
               item.timer = reader.getInput().readInt();
               item.setState(reader.getInput().readInt());
               item.mode = reader.getInput().readByte();
               items.add(item);
            }

            MainCanvas.bottomBar.setTabContents(tab, items);
            return;
         }

         if (action == 8) {
            byte count;
            // The grid is opened with one zero flag per slot; only the count is read from the
            // packet.
            byte[] flags = new byte[count = reader.getInput().readByte()];

            for (int i = 0; i < count; i++) {
               flags[i] = 0;
            }

            ItemGridMenu grid;
            (grid = new ItemGridMenu()).open(flags, (byte)1);
            MainCanvas.showGrid(grid);
            return;
         }

         if (action != 9) {
            return;
         }

         if (MainCanvas.bottomBar == null) {
            return;
         }

         byte tab = reader.getInput().readByte();
         short count = reader.getInput().readShort();
         ObjectList items = new ObjectList();

         for (int i = 0; i < count; i++) {
            byte itemType;
            Item item;
            // In action 9 each item starts with a type byte: 3 uses the wearable layout, and
            // anything else goes to readItemByType.
            if ((itemType = reader.getInput().readByte()) == 3) {
               item = readWearableDefinition(reader);
            } else {
               item = readItemByType(reader, itemType);
            }
            if (item == null) {
               reader.getInput().readInt();
               reader.getInput().readInt();
               reader.getInput().readByte();
               continue;
            }

            item.timer = reader.getInput().readInt();
            item.setState(reader.getInput().readInt());
            item.mode = reader.getInput().readByte();
            items.add(item);
         }

         MainCanvas.bottomBar.setTabContents(tab, items);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads a spare short, template id and count, then builds an item from the template: type 4
    * from an Item2 template and type 7 from the sprite cache. Any other type consumes those six
    * bytes and returns null, as does any exception.
    */
   private static Item readItemByType(PacketBuffer reader, byte itemType) {
      try {
         short spare = reader.getInput().readShort();
         short templateId = reader.getInput().readShort();
         short count = reader.getInput().readShort();
         Item item = null;
         if (itemType == 4) {
            Item2 template = Item2.getOrCreate(templateId);
            (item = new Item(itemType, template.id, templateId)).spare = spare;
            item.count = count;
            item.baseName = template.baseName;
            item.displayName = template.baseName;
            // A loaded template supplies its text by id, and an item whose text cannot be loaded
            // yet is queued in Item2.pending; an unloaded template falls back to its wrapped
            // description.
            if (template.loaded) {
               if (!item.tryLoadText(template.textId)) {
                  Item2.pending.add(item);
               }
            } else {
               item.addWrappedText(template.description);
            }
         } else if (itemType == 7) {
            // The cache lookup is cast to Npc, so a missing or differently typed entry throws and
            // the method returns null.
            Item template = (Npc)Item.spriteCache.get(String.valueOf(templateId));
            (item = new Item(itemType, template.id, templateId)).spare = spare;
            item.count = count;
            item.baseName = template.baseName;
            item.displayName = template.baseName;
            item.addWrappedText(template.description);
         }

         return item;
      } catch (Exception e) {
         return null;
      }
   }
}
