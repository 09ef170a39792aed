/*
 * Turns button presses in menus and dialogs into network commands, local toggles or follow-up
 * menus, and reads server packets into client state. Scene packets go through handleMessage, which
 * either holds the packet back when a trigger row matches or passes it to loadScene. loadScene
 * reads, in a fixed order, player stats, map bytes, edge particles, weather, path points and a
 * title, then caches what it read per tile. loadEntries rebuilds the unit list, setupLayout builds
 * the lane strips for path mode 5, and readUpdates queues effect records. Most state is static and
 * shared with the panels and the player object.
 */
package unnamed;

import java.io.EOFException;

final public class BankState extends Draw {

   /**
    * Five rows by three columns: the row is the role picked in a Select Class menu (button value
    * 0–4) and the column is the shop slot; case 16 writes these as image ids.
    */
   private short[][] slotValuesA = {
                          {33, 35, 37},
                          {15, 29, 122},
                          {44, 48, 50},
                          {51, 53, 55},
                          {58, 66, 68}};
   /**
    * Same five-by-three layout, written to shop items by case 17.
    */
   private short[][] slotValuesB = {
                          {83, 84, 85},
                          {86, 87, 123},
                          {124, 125, 12},
                          {52, 63, 56},
                          {126, 127, 69}};
   /**
    * Same five-by-three layout, written to shop items by case 8.
    */
   private short[][] slotValuesC = {
                          {180, 181, 182},
                          {183, 184, 185},
                          {186, 187, 188},
                          {189, 190, 191},
                          {192, 193, 194}};
   /**
    * Same five-by-three layout, written to shop items by case 10.
    */
   private short[][] slotValuesD = {
                          {212, 213, 214},
                          {215, 216, 217},
                          {218, 219, 220},
                          {221, 222, 223},
                          {224, 225, 226}};

   public Packet lastConnection = null; // packet held back while a trigger is pending
   public short pendingCode = 0; // scene id held back while a trigger is pending
   /**
    * Cleared when handleMessage holds a packet back and again by resetFields.
    */
   public static boolean hasPending;

   private static short cursorIndex;
   /**
    * Sent together with the pressed child in case 0; -1 after reset.
    */
   private static short dialogId;
   private int scrollOffset = 0;
   /**
    * Passed as the target value in cases 1, 12, 13 and 18.
    */
   private static short lastReadValue;
   public static int lastObjectY;
   private static byte[] mapData;

   public static short activeSlot;
   public static Image2[] options;
   /**
    * Sent with secondaryChoice in case 4; both are -1 after reset.
    */
   private static short cameraY;
   private static short secondaryChoice;
   public static byte mode;
   public static int cooldown;
   public static byte flags;
   public static String message;

   static {
      // Runs once at class load; initStatics then puts every static field back to its default.
      Static.regClass(88);
      initStatics();
   }

   /**
    * buttonId is the id a Button was built with, and childIndex is the value it carries. Cases 7,
    * 9, 14 and 15 open role menus whose buttons call back here as 8, 10, 16 and 17, passing the
    * role 0–4 as childIndex. That value picks a row of the slot tables. Ids with no case, such as
    * 2, do nothing.
    */
   public final void onRelease(int buttonId, int childIndex) {
      switch(buttonId) {
         case 0:
            Network.getInstance().sendShortByte(dialogId, (byte)childIndex);
            GameState2.closeDialogs();
            break;
         case 1: {
            byte actionType = (byte)2;
            // Child 0 sends nothing, but the dialog still closes.
            if(childIndex != 0) {
               Network.getInstance().sendEquipSlot(actionType, lastReadValue, (byte)childIndex);
            }
            GameState2.closeDialogs();
            break;
         }
         case 3: {
            Actor2.speechIndex++;
            if(Actor2.speechIndex >= Actor2.speechLines.length-1) {
               // Last line: shown without buttons
               GameState2.partyMenu.openPrompt((ObjectList)null, Actor2.speechLines[Actor2.speechLines.length-1], childIndex, (byte)2, true, 2, false);
            } else {
               // Show next line of dialog
               ObjectList buttons = new ObjectList();
               // The button comes back here as id 3 with the same childIndex, so each press loops
               // to the next line.
               buttons.add(new Button(Strings.textReceive, 3, childIndex, this));
               GameState2.partyMenu.openPrompt(buttons, Actor2.speechLines[Actor2.speechIndex], childIndex, (byte)2, true, 2, false);
            }
            break;
         }
         case 4:
            Network.getInstance().sendByteTwoShorts((byte)3, cameraY, secondaryChoice);
            GameState2.closeDialogs();
            break;
         case 5:
            // Each child 0–7 flips one toggle; any other child changes nothing.
            switch(childIndex) {
               case 0:
                  GameState3.toggle0 = !GameState3.toggle0;
                  break;
               case 1:
                  GameState3.toggle1 = !GameState3.toggle1;
                  break;
               case 2:
                  GameState3.toggle2 = !GameState3.toggle2;
                  break;
               case 3:
                  GameState3.toggle3 = !GameState3.toggle3;
                  break;
               case 4:
                  GameState3.toggle4 = !GameState3.toggle4;
                  break;
               case 5:
                  GameState3.toggle5 = !GameState3.toggle5;
                  break;
               case 6:
                  GameState3.toggle6 = !GameState3.toggle6;
                  break;
               case 7:
                  GameState3.toggle7 = !GameState3.toggle7;
            }
            break;
         case 6: {
            // -1 unless subMenuB is the main screen; its scroll offset is then cast to a byte.
            byte scroll = -1;
            if (GameState2.mainScreen == GameState2.subMenuB) {
               scroll = (byte)GameState2.subMenuB.scrollOffset;
            }
            Network.getInstance().sendTradeRequest((byte)1, scroll, (short)childIndex, (byte)0, (short)1);
            break;
         }
         case 7: {
            ObjectList buttons = new ObjectList();
            // Roles are read from index 1 to 5, so element 0 of arrayCombatRoles is never offered.
            // The button value is role 0–4, which matches the table rows.
            for (int role = 0; role < 5; role++) {
               buttons.add(new Button(Strings.arrayCombatRoles[role + 1], 8, role, this));
            }
            GameState2.partyMenu.openMenu(buttons, 2, "Select Class");
            break;
         }
         case 8: {
            // Stops after slot 2, so at most three shop items change, one per table column. For
            // example, with role 1 and four items, items 0–2 get slotValuesC[1][0..2] and item 3
            // keeps its image.
            for (int slot = 0; slot < Player.shopList.size(); slot++) {
               ((Item3) Player.shopList.get(slot)).imageId = this.slotValuesC[childIndex][slot];
               if(slot == 2) {
                  break;
               }
            }
            break;
         }
         case 9: {
            ObjectList buttons = new ObjectList();
            for (int role = 0; role < 5; role++) {
               buttons.add(new Button(Strings.arrayCombatRoles[role + 1], 10, role, this));
            }
            GameState2.partyMenu.openMenu(buttons, 2, "Select Class");
            break;
         }
         case 10: {
            for (int slot = 0; slot < Player.shopList.size(); slot++) {
               ((Item3) Player.shopList.get(slot)).imageId = this.slotValuesD[childIndex][slot];
               if(slot == 2) {
                  break;
               }
            }
            break;
         }
         case 11:
            Network.getInstance().sendDeal((byte)5, (short)childIndex, (byte)0);
            break;
         case 12:
            // Same pattern as case 1, but with sendSlotCommand.
            if (childIndex != 0) {
               Network.getInstance().sendSlotCommand((byte)2, lastReadValue, (byte)childIndex, (byte)0);
            }
            GameState2.closeDialogs();
            break;
         case 13:
            // Always sends child 0, whatever was pressed.
            Network.getInstance().sendSlotCommand((byte)2, lastReadValue, (byte)0, (byte)0);
            GameState2.closeDialogs();
            break;
         case 14: {
            ObjectList buttons = new ObjectList();
            for (int role = 0; role < 5; role++) {
               buttons.add(new Button(Strings.arrayCombatRoles[role + 1], 16, role, this));
            }
            GameState2.partyMenu.openMenu(buttons, 2, "Select Class");
            break;
         }
         case 15: {
            ObjectList buttons = new ObjectList();
            for (int role = 0; role < 5; role++) {
               buttons.add(new Button(Strings.arrayCombatRoles[role + 1], 17, role, this));
            }
            GameState2.partyMenu.openMenu(buttons, 2, "Select Class");
            break;
         }
         case 16: {
            for (int slot = 0; slot < Player.shopList.size(); slot++) {
               ((Item3) Player.shopList.get(slot)).imageId = this.slotValuesA[childIndex][slot];
               if(slot == 2) {
                  break;
               }
            }
            break;
         }
         case 17: {
            for (int slot = 0; slot < Player.shopList.size(); slot++) {
               ((Item3) Player.shopList.get(slot)).imageId = this.slotValuesB[childIndex][slot];
               if(slot == 2) {
                  break;
               }
            }
            break;
         }
         case 18: {
            byte actionTypeA = (byte)2;
            Network.getInstance().sendActorAction(actionTypeA, lastReadValue, (byte)0, (byte)0);
            GameState2.closeDialogs();
            break;
         }
         default:
            break;
      }
   }

   /**
    * -1 marks ids and choices as unset; message starts empty, not null.
    */
   public static void resetFields() {
      hasPending = false;
      cursorIndex = 0;
      dialogId = -1;
      lastReadValue = (short)0;
      lastObjectY = 0;
      activeSlot = -1;
      cameraY = -1;
      secondaryChoice = -1;
      mode = (byte)0;
      cooldown = -1;
      flags = -1;
      message = "";
   }

   public static void initStatics() {
      Loader.addValue(31);
      resetFields();
   }

   /**
    * Record per unit: short id, UTF name, byte rank, short level, short group, short role, short
    * definition (negative means none), byte part count, then for each part a flag byte (1 means a
    * short follows), a byte timer type, and an int timer value only when the type is nonzero. If
    * any read fails, the stack trace is printed, the list stays partly filled and no screen change
    * happens.
    */
   public static void loadEntries(Packet packet) {
      try {
         // Stores the friends panel values before the unit list is cleared and refilled.
         DataStore.save(GameState2.friendsPanel.leftButton8.getValue(), GameState2.friendsPanel.rightButton8.getValue());
         ClientVersion.units.clear();
         // The count is a signed byte. A negative count reads no units, but since it is not 0 it
         // still calls enter().
         byte count = packet.getInput().readByte();  
         for (int i = 0; i < count; i++) {
            short entityId = packet.getInput().readShort();  
            String name = packet.getInput().readUTF();
            Actor2 loaded = new ItemDef2(entityId, (byte) 0, name, 0, 0);  
            loaded.rank = packet.getInput().readByte();
            loaded.level = packet.getInput().readShort();
            loaded.setGroupId(packet.getInput().readShort());
            loaded.setRoleId(packet.getInput().readShort());
            short definitionId;
            if((definitionId = packet.getInput().readShort()) >= 0) {
               loaded.npcDef = new GameState();
               loaded.npcDef.variant = definitionId;
               loaded.npcDef.typeId = 10;
            }
            // Slots start at -1, so only flagged ones get an id. For example, three parts with
            // flags 1,0,1 give [a, -1, b].
            short[] parts = new short[packet.getInput().readByte()];  
            for (int i2 = 0; i2 < parts.length; i2++) {
               parts[i2] = -1;
            }
            for (int i2 = 0; i2 < parts.length; i2++) {
               if (packet.getInput().readByte() == 1) {
                  parts[i2] = packet.getInput().readShort();
               }
            }
            loaded.setEquipment(parts);
            loaded.timerType = packet.getInput().readByte();
            if (loaded.timerType != 0) {  
               loaded.timerValue = packet.getInput().readInt();
            }
            ClientVersion.units.add(loaded);
         }
         if(count == 0) {
            ScreenManager.getInstance().activateFrom(GameState2.friendsPanel);
         } else {
            ClientVersion.getInstance().enter();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void handleMessage(Packet packet) {
      try {
         // Copies the current tile into tickCounter before the new id is read, so trigger rows are
         // matched against the tile being left.
         GameState2.questPanel.tickCounter = GameState2.questPanel.tileId;
         short tileId;
         // On a match, the packet and tile are stored and no scene loads now; otherwise the rest
         // of the packet is read at once.
         if (isTriggerMatched(tileId = packet.getInput().readShort())) {
            pendingCode = tileId;
            lastConnection = packet;
            hasPending = false;
         } else {
            loadScene(packet, tileId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Scans trigger rows of the form [from tile, target tile, state+1, a, b]. The first row that
    * matches sets the local player's state and returns true. A null table, or no matching row,
    * returns false.
    */
   private static boolean isTriggerMatched(int targetTileId) {
      if (Config.extraTiles != null) {
         for(int i = 0; i < Config.extraTiles.length; ++i) {
            if (Config.extraTiles[i][1] == targetTileId && Config.extraTiles[i][0] == GameState2.questPanel.tickCounter) {
               GameState3.localPlayer.setState((byte)(Config.extraTiles[i][2] - 1),
                                                (int)Config.extraTiles[i][3],
                                                (int)Config.extraTiles[i][4]);
               return true;
            }
         }
         return false;
      } else {
         return false;
      }
   }

   /**
    * Fields must be read in this exact order. On any failure a status message is sent and the
    * stack trace printed. Whatever was applied before the failure stays, and no cache entry is
    * added for this tile.
    */
   public static void loadScene(Packet packet, short tileKey) {
      try {
         GameState2.tradePanel.enableMenus();
         GameState3.clearWorld();
         ItemTemplate2 assets = new ItemTemplate2();
         GameState2.questPanel.tileId = tileKey;
         Hud.title = "";
         GameState2.tradePanel.title = packet.getInput().readByte();  
         byte commandId = packet.getInput().readByte();  
         GameState3.localPlayer.pendingText = null;
         GameState3.localPlayer.posX = packet.getInput().readShort();
         GameState3.localPlayer.posY = packet.getInput().readShort();
         // Target equals position, so the player starts standing still.
         GameState3.localPlayer.targetX = GameState3.localPlayer.posX;
         GameState3.localPlayer.targetY = GameState3.localPlayer.posY;
         GameState3.localPlayer.maxHp = packet.getInput().readInt();
         GameState3.localPlayer.hp = packet.getInput().readInt();
         GameState3.localPlayer.maxMp = packet.getInput().readInt();
         GameState3.localPlayer.mp = packet.getInput().readInt();
         byte mapFlag = packet.getInput().readByte();
         // Here pathMode still holds the previous scene's mode. Leaving mode 3 clears searched,
         // and leaving mode 4 flushes the cache store, before the new mode is read.
         if (Config.pathMode == 3) {
            GameState3.localPlayer.searched = false;
         } else if (Config.pathMode == 4) {
            DataStore.flush(DataStore.cacheStore);
         }
         Config.pathMode = packet.getInput().readByte();
         // The restart timer starts only when the new mode is 1 and the tile is in the
         // isSpecialMode list, which already sees the new tileId.
         if (Config.pathMode == 1 && isSpecialMode()) {
            GameState3.restartTimer = 60;
         }
         // Flag 1 means a map section follows: map bytes, override bytes, then particles.
         if (mapFlag == 1) {    //Read the map
            Config.ready = true;
            // Length-prefixed. A length of zero or less leaves the array null. A length beyond the
            // bytes available throws EOFException before allocating, which ends in the catch
            // block.
            int mapLen = packet.getInput().readInt();  
            byte[] map = null;
            if (mapLen > 0) {  
               if (mapLen > packet.getInput().available()) {
                  throw new EOFException();
               }
               map = new byte[mapLen];
               packet.getInput().read(map);
            }
            assets.header = map;     
            GameState2.questPanel.loadMap(map);
            mapLen = packet.getInput().readInt();  
            byte[] override = null;
            if (mapLen > 0) {  
               if (mapLen > packet.getInput().available()) {
                  throw new EOFException();
               }
               override = new byte[mapLen];
               packet.getInput().read(override);
            }
            assets.data = override;      
            GameState2.tradePanel.displayTop = override;
            // Every particle goes into assets.buffer, but skipped ones never reach the pool.
            Config.pool.clear();
            byte particleCount = packet.getInput().readByte();
            assets.buffer.clear();  
            for (int i = 0; i < particleCount; i++) {
               Particle particle = new Particle();
               particle.label = packet.getInput().readUTF();
               particle.x = packet.getInput().readShort();
               particle.y = packet.getInput().readShort();
               assets.buffer.add(particle);
               // Tiles 158–166 (even) with y above a 115-pixel bottom band: the particle is raised
               // 10 pixels and moves up, with accelY at its old y.
               if ((GameState2.questPanel.tileId == 158 || GameState2.questPanel.tileId == 160 
                  || GameState2.questPanel.tileId == 162 || GameState2.questPanel.tileId == 164 
                  || GameState2.questPanel.tileId == 166) 
                  && particle.y < GameState2.questPanel.mapHeight * Config.tileSize - 115) {
                  particle.y -= 10;
                  particle.frameCount = 2;
                  particle.stepCount = 2;
                  particle.accelX = particle.x;
                  particle.accelY = particle.y + 10;
                  particle.velocityY = -1;
               } else if (GameState2.questPanel.tileId == 157 || GameState2.questPanel.tileId == 159 
                          || GameState2.questPanel.tileId == 161 || GameState2.questPanel.tileId == 163 
                          || GameState2.questPanel.tileId == 165 || (GameState2.questPanel.tileId >= 167 
                          && GameState2.questPanel.tileId <= 176 || GameState2.questPanel.tileId == 190) 
                          && particle.y <= 72) {
                  // Skipped: not added to the pool
                  continue;
               } else if (particle.x < 115) {
                  // Left band, x below 115: frame 0, moves left, anchor at 8 left of and 18 above
                  // the particle.
                  particle.frameCount = 0;
                  particle.accelX = particle.x - 8;
                  particle.accelY = particle.y - 18;
                  particle.stepCount = 0;
                  particle.velocityX = -1;
               } else if (particle.x > GameState2.questPanel.mapWidth * Config.tileSize - 115) {
                  particle.frameCount = 1;
                  particle.stepCount = 1;
                  particle.accelX = particle.x + 8;
                  particle.accelY = particle.y - 18;
                  particle.velocityX = 1;
               } else if (particle.y > GameState2.questPanel.mapHeight * Config.tileSize - 115 || GameState2.questPanel.tileId == 191) {
                  particle.frameCount = 3;
                  particle.stepCount = 2;
                  particle.accelX = particle.x;
                  particle.accelY = particle.y - 20;
                  particle.velocityY = 1;
               } else {
                  // The default case matches the first branch: raised 10 pixels and moving up.
                  particle.y -= 10;
                  particle.frameCount = 2;
                  particle.stepCount = 2;
                  particle.accelX = particle.x;
                  particle.accelY = particle.y + 10;
                  particle.velocityY = -1;
               }

               Config.pool.add(particle);
            }
         }

         // Flag 0 means no map. Mode 5 builds the falling lane layout, mode 8 loads music and mode
         // 12 resets effects. A flag other than 0 or 1 takes neither block.
         if (mapFlag == 0) {
            Config.ready = false;
            if (Config.pathMode == 5) {
               setupLayout(false);
            } else if (Config.pathMode == 8) {
               Music.loadAssets();
            } else if (Config.pathMode == 12) {
               Effects.reset();
            }
         }

         Config4.pendingAction = packet.getInput().readByte();
         Config4.pendingLevel = packet.getInput().readShort();
         assets.flags = Config4.pendingAction;       
         assets.count = Config4.pendingLevel;       
         // running lets readUpdates start queuing effects.
         Config4.running = true;
         if (mapFlag == 1) {
            // The command byte was read earlier but is only applied when a map was loaded.
            GameState2.chatPanel.handleCommand(commandId);
         }

         byte kind = packet.getInput().readByte();  
         byte level = packet.getInput().readByte();  
         Config4.mode = packet.getInput().readByte();   
         // level and mode are read even when no weather is made, which keeps the stream aligned. A
         // negative kind or low graphics clears the weather.
         if (kind >= 0 && !GameState2.lowGraphic) {
            GameState3.weatherA = new CommandInfo(kind, level);
         } else {
            GameState3.weatherA = null;
         }

         // Path mode 3 adds a point count followed by two signed bytes per point, then a UTF chat
         // log.
         if (Config.pathMode == 3) {
            Network.getInstance().sendMode((byte)0);
            Player.autoMoveMode = Player.autoMoveDefault;
            byte pathCount = packet.getInput().readByte();
            Actor2.pathPoints = new int[pathCount][2];
            for (int point = 0; point < pathCount; point++) {  
               for (int axis = 0; axis < 2; axis++) {  
                  Actor2.pathPoints[point][axis] = (int)packet.getInput().readByte();  
               }
            }
            Player.chatLog = packet.getInput().readUTF();
         }
         Hud.title = packet.getInput().readUTF();
         assets.label = Hud.title;
         // Cached under the tile id as a string, only after every field has been read.
         ItemTemplate2.cache.put(String.valueOf(tileKey), assets);
         // Mode 4 puts the player on a mount. A loaded map with a mode other than 5 or 8 removes
         // the mount. With no map, the mount set by setupLayout is left in place.
         if (Config.pathMode == 4) {
            GameState3.localPlayer.mount = new Rect(GameState3.localPlayer.id, GameState3.localPlayer.posX, GameState3.localPlayer.posY, (byte)GameState3.localPlayer.facing);
            GameState3.localPlayer.setAnimation(4, 3);
            GameState3.localPlayer.animState = 4;
            if (!GameState2.lowGraphic) {
               GameState3.weatherB = new CommandInfo((byte)4, (byte)0);
            }
         } else if (Config.ready && Config.pathMode != 5 && Config.pathMode != 8) {
            GameState3.localPlayer.mount = null;
            GameState3.localPlayer.setAnimation(7, 7);
            GameState3.weatherB = null;
         }

      } catch (Exception e) {
         Network.getInstance().sendStatusInfo();
         e.printStackTrace();
      }

   }

   /**
    * Fixed tile list, read from questPanel.tileId, which loadScene has already set.
    */
   private static boolean isSpecialMode() {
      return GameState2.questPanel.tileId == 58 || GameState2.questPanel.tileId == 59 
             || GameState2.questPanel.tileId == 109 || GameState2.questPanel.tileId == 119 
             || GameState2.questPanel.tileId == 120 || GameState2.questPanel.tileId == 121 
             || GameState2.questPanel.tileId == 123;
   }

   /**
    * Division runs before scaling. For a screen height of 320, rising gives 320/5*3 = 192 and
    * falling gives 64<<2 = 256. baseY is then 40 less.
    */
   public static void setupLayout(boolean rising) {
      HudState.setMode((byte)0);
      GameState2.tradePanel.displayTop = null;
      Camera.cachedSprites.offsetX = 0;
      Camera.cachedSprites.offsetY = 0;
      HudState.spawnRange = Screen.screenWidth / 3;
      if (rising) {
         HudState.active = true;
         HudState.spawnBaseX = Screen.screenHeight / 5 * 3;
         HudState.scrollSpeed = 8;
         GameState3.localPlayer.posX = 0;
         GameState3.localPlayer.posY = HudState.spawnBaseX + 20;
      } else {
         HudState.active = false;
         HudState.spawnBaseX = Screen.screenHeight / 5 << 2;
         HudState.scrollSpeed = 6;
         GameState3.localPlayer.posX = HudState.spawnRange;
         GameState3.localPlayer.posY = HudState.spawnBaseX;
      }

      GameState3.localPlayer.speed = 2;
      GameState3.localPlayer.facing = 2;
      GameState3.localPlayer.mount = new Rect(GameState3.localPlayer.id, GameState3.localPlayer.posX, GameState3.localPlayer.posY, (byte)GameState3.localPlayer.facing);
      GameState3.localPlayer.mount.setParts(GameState3.localPlayer.parts, GameState3.localPlayer.partMode);
      Player.laneFlip = false;
      Player.phase = 0;
      GameState3.localPlayer.laneCurrent = 2;
      GameState3.localPlayer.laneTarget = 2;
      HudState.screenWidthCopy = 0;
      HudState.baseY = HudState.spawnBaseX - 40;
      HudState.leftPieces.clear();
      HudState.rightPieces.clear();
      HudState.fallingPieces.clear();
      HudState.bonusPieces.clear();
      HudState.dropPieces.clear();

      int column;
      // One piece every 24 pixels, with four extra columns so the strip runs past the screen edge.
      // y shifts 5 per column: down when rising, up when falling.
      for (column = 0; column < Screen.screenWidth / 24 + 4; ++column) {
         Particle piece = new Particle();
         piece.x = column * 24;
         if (rising) {
            piece.y = column * 5;
         } else {
            piece.y = -(column * 5);
         }
         // Variant from randomBelow(7).
         piece.width = RandomUtil.randomBelow(7);

         HudState.leftPieces.add(piece);
      }

      for (column = 0; column < Screen.screenWidth / 24 + 2; ++column) {
         // Row count per column. For a 320-pixel screen with baseY 216, column 0 gets (104+6)/24 =
         // 4, so rows 0–4. Column 10 gets (104+100+6)/24 = 8, so nine rows.
         for (int row = 0; row <= (Screen.screenHeight - HudState.baseY + column * 10 + 6) / 24; ++row) {
            Particle piece = new Particle();
            piece.x = column * 24;
            if (rising) {
               piece.y = column * 5 - 6 + row * 24;
            } else {
               piece.y = -column * 5 - 6 + row * 24;
            }

            piece.width = RandomUtil.randomBelow(7);
            // The piece is flipped when randomBelow(10) returns 0.
            if (RandomUtil.randomBelow(10) == 0) {
               piece.flipped = true;
            }

            HudState.rightPieces.add(piece);
         }
      }

   }

   /**
    * Ignored until loadScene has set running. Each record is one byte and three shorts, read until
    * no bytes remain.
    */
   public static void readUpdates(Packet packet) {
      try {
         if (!Config4.running) {
            return;
         }
         while (packet.getInput().available() > 0) {
            byte kind = packet.getInput().readByte();
            short first = packet.getInput().readShort();
            short second = packet.getInput().readShort();
            short third = packet.getInput().readShort();
            // The check is against size ≤ 50, so the queue can reach 51. Later records are still
            // read, so the stream stays consumed, but they are dropped.
            if (GameState3.pendingSounds.size() <= 50) {
               final Effect4 effect = new Effect4(kind, first, second, third);
               GameState3.pendingSounds.add(effect);
            }
         }

      } catch (Exception e) {
         // A partial record at the end throws here and ends the loop; effects queued before it
         // stay.
         e.printStackTrace();
      }
   }

}
