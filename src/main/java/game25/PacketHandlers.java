/*
 * Turns dialog and menu choices into outgoing packets or local changes, and parses incoming server
 * packets into shared game state. onRelease dispatches on a command id: some cases send a reply
 * through PacketSender3 and close dialogs, some open class-choice menus whose widgets call back
 * with a second command id, and some copy one row of a frame table into the first three player
 * slots. readResponse reads a map code and either starts a level transition found in
 * TileMap.tileIds or calls loadGameState. loadGameState reads a long, fixed field order and stores
 * a SharedData record. Once that has run, checkRecords queues action records.
 */
package game25;

import java.io.EOFException;

public final class PacketHandlers extends InterfacePanel {
   public static byte mode;
   public static int counter;
   private static short dialogId;
   private static short lastCode;
   private static boolean awaitingReply;
   public static short lastSequence;
   private static short selectedSlotA;
   private static short selectedSlotB;
   private static short bonusValue;
   private static byte[] buffer;
   public static byte flags;
   public static int delayTicks;
   public static String mapName;
   /**
    * Each frame table has five rows, one per class choice (style 0 to 4 from the class menus), and
    * three values per row, copied into player slots 0 to 2.
    */
   private short[][] faceFrames = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
   private short[][] hairFrames = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
   private short[][] equipFrames = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
   private short[][] weaponFrames = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
   public Packet pendingSource = null;
   public short pendingCode = 0;
   private int floatOffset = 0;
   public static GameImage[] panels;

   /**
    * Restores every static field to its start value, with -1 marking "none" for ids, slots, delay
    * and mode, and an empty map name.
    */
   public static void resetDefaults() {
      awaitingReply = false;
      lastCode = 0;
      dialogId = -1;
      bonusValue = 0;
      counter = 0;
      lastSequence = -1;
      selectedSlotA = -1;
      selectedSlotB = -1;
      flags = 0;
      delayTicks = -1;
      mode = -1;
      mapName = "";
   }

   /**
    * Registers 31 with IntRegistry before resetting the statics; the static initializer calls it
    * when the class loads.
    */
   public static void cinitclone() {
      IntRegistry.add(31);
      resetDefaults();
   }

   /**
    * cmdId picks the action and style carries the chosen value: a dialog answer, an option index,
    * a toggle index or a class index, depending on the case.
    */
   public final void onRelease(int cmdId, int style) {
      switch(cmdId) {
      case 0:
         // Sends the open dialog id with the answer narrowed to a byte, then closes every dialog
         // whatever the answer.
         PacketSender3.getInstance().sendShortByte(dialogId, (byte)style);
         GameMain.closeAllDialogs();
         break;
      case 1:
         // A style of 0 sends nothing, but the dialogs still close.
         if (style != 0) {
            PacketSender3.getInstance().sendByteShortByteB((byte)2, bonusValue, (byte)style);
         }

         GameMain.closeAllDialogs();
         break;
      case 2:
      default:
         break;
      case 3:
         // menuPage is incremented before the test. With three texts and menuPage 0 it becomes 1,
         // and 1 >= 2 is false, so text 1 is shown with a "next" widget whose command is 3 again.
         // The next press makes it 2, and the last text is shown with no options, which ends the
         // paging.
         if (++Mob.menuPage >= Mob.menuTexts.length - 1) {
            GameMain.tipPanel.showText((Vector)null, Mob.menuTexts[Mob.menuTexts.length - 1], style, (byte)2, true, 2, false);
         } else {
            Vector nextOption;
            (nextOption = new Vector()).add(new Widget(GameText.nextLabel, 3, style, this));
            GameMain.tipPanel.showText(nextOption, Mob.menuTexts[Mob.menuPage], style, (byte)2, true, 2, false);
         }
         break;
      case 4:
         PacketSender3.getInstance().sendByteShortShort((byte)3, selectedSlotA, selectedSlotB);
         GameMain.closeAllDialogs();
         break;
      case 5:
         // Each style flips one GameScreen flag; a style outside 0 to 7 changes nothing.
         switch(style) {
         case 0:
            GameScreen.paused = !GameScreen.paused;
            break;
         case 1:
            GameScreen.allowPrayer = !GameScreen.allowPrayer;
            break;
         case 2:
            GameScreen.allowChat = !GameScreen.allowChat;
            break;
         case 3:
            GameScreen.allowAll = !GameScreen.allowAll;
            break;
         case 4:
            GameScreen.blockNpcs = !GameScreen.blockNpcs;
            break;
         case 5:
            GameScreen.blockSpells = !GameScreen.blockSpells;
            break;
         case 6:
            GameScreen.blockItems = !GameScreen.blockItems;
            break;
         case 7:
            GameScreen.blockMisc = !GameScreen.blockMisc;
         }
         break;
      case 6:
         // The offset stays -1 unless the subMenu is the current screen manager, in which case its
         // floatOffset is narrowed to a byte.
         byte subMenuOffset = -1;
         if (GameMain.screenManager == GameMain.subMenu) {
            subMenuOffset = (byte)GameMain.subMenu.floatOffset;
         }

         PacketSender3.getInstance().sendFiveC((byte)1, subMenuOffset, (short)style, (byte)0, (short)1);
         break;
      case 7:
         Vector equipOptions = new Vector();

         // Builds five widgets labelled from jobNames[1] to jobNames[5], skipping index 0. Each
         // widget index becomes the style for command 8, so the chosen class selects the
         // equipFrames row.
         for(int i = 0; i < 5; ++i) {
            equipOptions.add(new Widget(GameText.jobNames[i + 1], 8, i, this));
         }

         GameMain.tipPanel.open(equipOptions, 2, "Select Class");
         break;
      case 8:
         // Writes at most three slots: the break at i == 2 stops after slot 2, and with fewer
         // slots fewer are written. A style outside 0 to 4 throws ArrayIndexOutOfBoundsException.
         for(int i = 0; i < Player.slots.size(); ++i) {
            ((InventoryItem)Player.slots.get(i)).level9 = this.equipFrames[style][i];
            if (i == 2) {
               break;
            }
         }
         break;
      case 9:
         // Same class menu as case 7, but its widgets call back with command 10, which uses
         // weaponFrames.
         Vector weaponOptions = new Vector();

         for(int i = 0; i < 5; ++i) {
            weaponOptions.add(new Widget(GameText.jobNames[i + 1], 10, i, this));
         }

         GameMain.tipPanel.open(weaponOptions, 2, "Select Class");
         break;
      case 10:
         for(int i = 0; i < Player.slots.size(); ++i) {
            ((InventoryItem)Player.slots.get(i)).level9 = this.weaponFrames[style][i];
            if (i == 2) {
               break;
            }
         }
         break;
      case 11:
         PacketSender3.getInstance().sendByteShortByteD((byte)5, (short)style, (byte)0);
         break;
      case 12:
         // Like case 1 but uses a four-argument sender with a trailing zero byte; a style of 0
         // again sends nothing before closing.
         if (style != 0) {
            PacketSender3.getInstance().sendByteShortByteByte((byte)2, bonusValue, (byte)style, (byte)0);
         }

         GameMain.closeAllDialogs();
         break;
      case 13:
         // Sends bonusValue with a zero choice and then closes, with no style check.
         PacketSender3.getInstance().sendByteShortByteByte((byte)2, bonusValue, (byte)0, (byte)0);
         GameMain.closeAllDialogs();
         break;
      case 14:
         Vector faceOptions = new Vector();

         // Face menu: widgets call back with command 16, and the hair menu below uses command 17,
         // so each table is paired with its own menu.
         for(int i = 0; i < 5; ++i) {
            faceOptions.add(new Widget(GameText.jobNames[i + 1], 16, i, this));
         }

         GameMain.tipPanel.open(faceOptions, 2, "Select Class");
         break;
      case 15:
         Vector hairOptions = new Vector();

         for(int i = 0; i < 5; ++i) {
            hairOptions.add(new Widget(GameText.jobNames[i + 1], 17, i, this));
         }

         GameMain.tipPanel.open(hairOptions, 2, "Select Class");
         break;
      case 16:
         for(int i = 0; i < Player.slots.size(); ++i) {
            ((InventoryItem)Player.slots.get(i)).level9 = this.faceFrames[style][i];
            if (i == 2) {
               break;
            }
         }
         break;
      case 17:
         for(int i = 0; i < Player.slots.size(); ++i) {
            ((InventoryItem)Player.slots.get(i)).level9 = this.hairFrames[style][i];
            if (i == 2) {
               break;
            }
         }
         break;
      case 18:
         // Sends bonusValue with two zero bytes through the upgrade sender, then closes all
         // dialogs.
         PacketSender3.getInstance().sendUpgradeDial((byte)2, bonusValue, (byte)0, (byte)0);
         GameMain.closeAllDialogs();
      }

   }

   /**
    * First logs two tokens from the trade screen and empties LevelMapScreen.levels, then reads a
    * count byte and that many player records. A count of zero shows the trade screen; any other
    * count enters the level map. Any read error is printed, and the list keeps the players read up
    * to that point.
    */
   public static void readEntities(Packet packet) {
      try {
         Logger.log(GameMain.tradeScreen.pendingSource.getToken(), GameMain.tradeScreen.pendingCode.getToken());
         LevelMapScreen.levels.clear();
         byte count = packet.getInputStream().readByte();

         for(int i = 0; i < count; ++i) {
            short playerId = packet.getInputStream().readShort();
            String playerName = packet.getInputStream().readUTF();
            Mob player;
            (player = new RemotePlayer(playerId, (byte)0, playerName, 0, 0)).kind = packet.getInputStream().readByte();
            player.stat = packet.getInputStream().readShort();
            player.setHead(packet.getInputStream().readShort());
            player.setHair(packet.getInputStream().readShort());
            short modelId;
            // A negative model id means no definition; otherwise a fresh EntityDef gets the id and
            // a weight of 10.
            if ((modelId = packet.getInputStream().readShort()) >= 0) {
               player.definition = new EntityDef();
               player.definition.modelId = modelId;
               player.definition.weight = 10;
            }

            byte wornCount;
            // Every worn slot starts at -1, so a slot whose flag byte is not 1 stays empty. A
            // negative count byte throws NegativeArraySizeException, which the catch below prints.
            short[] worn = new short[wornCount = packet.getInputStream().readByte()];

            for(int j = 0; j < worn.length; ++j) {
               worn[j] = -1;
            }

            for(int j = 0; j < wornCount; ++j) {
               if (packet.getInputStream().readByte() == 1) {
                  worn[j] = packet.getInputStream().readShort();
               }
            }

            player.setWearing(worn);
            player.timerFlag = packet.getInputStream().readByte();
            // The int timer is only present in the stream when the flag byte is nonzero, so
            // reading it unconditionally would shift every later field.
            if (player.timerFlag != 0) {
               player.timer = packet.getInputStream().readInt();
            }

            LevelMapScreen.levels.add(player);
         }

         if (count == 0) {
            MenuScreen.getInstance().show(GameMain.tradeScreen);
         } else {
            LevelMapScreen.getInstance().onEnter();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Copies the current map id into spare before reading the code, so checkTrigger matches against
    * the map being left. A matched code stores the packet and code for later and clears
    * awaitingReply; otherwise the state loads at once.
    */
   public final void readResponse(Packet packet) {
      try {
         TileMap map = GameMain.friendList;
         map.spare = map.currentId;
         short code;
         if (checkTrigger(code = packet.getInputStream().readShort())) {
            this.pendingCode = code;
            this.pendingSource = packet;
            awaitingReply = false;
         } else {
            loadGameState(packet, code);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Each tileIds row holds the source map, the code, the target level plus one, and two more
    * values passed to enterLevel. The first row matching both map and code wins and returns true;
    * a null table returns false.
    */
   private static boolean checkTrigger(int code) {
      if (TileMap.tileIds != null) {
         for(int i = 0; i < TileMap.tileIds.length; ++i) {
            if (TileMap.tileIds[i][1] == code && TileMap.tileIds[i][0] == GameMain.friendList.spare) {
               GameScreen.session.enterLevel((byte)(TileMap.tileIds[i][2] - 1), (int)TileMap.tileIds[i][3], (int)TileMap.tileIds[i][4]);
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Fields must be read in exactly this order: tab, chat tab, position, four stat ints, map-data
    * flag, mode, optional map block, mode and score, weather, difficulty, an optional mode-3 block
    * and the banner text.
    */
   public static void loadGameState(Packet packet, short mapId) {
      try {
         GameMain.auctionScreen.clearState();
         GameScreen.clearEntities();
         SharedData record = new SharedData();
         GameMain.friendList.currentId = mapId;
         BattleScreen.bannerText = "";
         GameMain.auctionScreen.selectedTab = packet.getInputStream().readByte();
         byte chatTab = packet.getInputStream().readByte();
         GameScreen.session.pendingMessage = null;
         GameScreen.session.posX = packet.getInputStream().readShort();
         GameScreen.session.posY = packet.getInputStream().readShort();
         Mob session = GameScreen.session;
         // The previous position is set equal to the new one.
         session.prevX = session.posX;
         session = GameScreen.session;
         session.prevY = session.posY;
         GameScreen.session.health = packet.getInputStream().readInt();
         GameScreen.session.maxHealth = packet.getInputStream().readInt();
         GameScreen.session.energy = packet.getInputStream().readInt();
         GameScreen.session.maxEnergy = packet.getInputStream().readInt();
         byte hasMapData = packet.getInputStream().readByte();
         // The mode test here still sees the previous map's modeFlag, because the new one is only
         // read on the next step.
         if (TileMap.modeFlag == 3) {
            GameScreen.session.won = false;
         } else if (TileMap.modeFlag == 4) {
            Logger.log(Logger.instanceName);
         }

         // Stores the new mode; mode 1 on one of the special maps starts a focus timer of 60.
         if ((TileMap.modeFlag = packet.getInputStream().readByte()) == 1 && isSpecialMap()) {
            GameScreen.focusTimer = 60;
         }

         if (hasMapData == 1) {
            TileMap.ready = true;
            int levelLength = packet.getInputStream().readInt();
            byte[] levelData = null;
            if (levelLength > 0) {
               // A length larger than the unread bytes throws EOFException before any allocation,
               // and the catch then sends sendCharInfo.
               if (levelLength > packet.getInputStream().available()) {
                  throw new EOFException();
               }

               levelData = new byte[levelLength];
               packet.getInputStream().read(levelData);
            }

            record.extra = levelData;
            // levelData is null when the length is zero or negative, and loadLevel receives it as
            // is.
            GameMain.friendList.loadLevel(levelData);
            int extraLength = packet.getInputStream().readInt();
            byte[] extraData = null;
            if (extraLength > 0) {
               if (extraLength > packet.getInputStream().available()) {
                  throw new EOFException();
               }

               extraData = new byte[extraLength];
               packet.getInputStream().read(extraData);
            }

            record.data = extraData;
            GameMain.auctionScreen.extraData = extraData;
            TileMap.overlay.clear();
            // A negative count byte skips the marker loop entirely.
            byte markerCount = packet.getInputStream().readByte();
            record.buffer.clear();

            for(int i = 0; i < markerCount; ++i) {
               MovingSprite marker;
               (marker = new MovingSprite()).label = packet.getInputStream().readUTF();
               marker.x = packet.getInputStream().readShort();
               marker.y = packet.getInputStream().readShort();
               record.buffer.add(marker);
               // Maps 158 to 166 (even ids) send markers above the bottom band upward: y moves up
               // 10 and velocityY is -1. Because && binds tighter than ||, the next test skips
               // every marker on maps 157 to 165 (odd ids), but on maps 167 to 176 and 190 only
               // those with y <= 72.
               if ((GameMain.friendList.currentId == 158 || GameMain.friendList.currentId == 160 || GameMain.friendList.currentId == 162 || GameMain.friendList.currentId == 164 || GameMain.friendList.currentId == 166) && marker.y < GameMain.friendList.height * TileMap.tileSize - 115) {
                  marker.y -= 10;
                  marker.frame = 2;
                  marker.age = 2;
                  marker.ticksLeft = marker.x;
                  marker.maxSpeed = marker.y + 10;
                  marker.velocityY = -1;
               } else if (GameMain.friendList.currentId == 157 || GameMain.friendList.currentId == 159 || GameMain.friendList.currentId == 161 || GameMain.friendList.currentId == 163 || GameMain.friendList.currentId == 165 || (GameMain.friendList.currentId >= 167 && GameMain.friendList.currentId <= 176 || GameMain.friendList.currentId == 190) && marker.y <= 72) {
                  // such markers are kept in the record but not shown on the overlay
                  continue;
               } else if (marker.x < 115) {
                  marker.frame = 0;
                  marker.ticksLeft = marker.x - 8;
                  marker.maxSpeed = marker.y - 18;
                  marker.age = 0;
                  marker.velocityX = -1;
               } else if (marker.x > GameMain.friendList.width * TileMap.tileSize - 115) {
                  marker.frame = 1;
                  marker.age = 1;
                  marker.ticksLeft = marker.x + 8;
                  marker.maxSpeed = marker.y - 18;
                  marker.velocityX = 1;
               } else if (marker.y > GameMain.friendList.height * TileMap.tileSize - 115 || GameMain.friendList.currentId == 191) {
                  marker.frame = 3;
                  marker.age = 2;
                  marker.ticksLeft = marker.x;
                  marker.maxSpeed = marker.y - 20;
                  marker.velocityY = 1;
               } else {
                  marker.y -= 10;
                  marker.frame = 2;
                  marker.age = 2;
                  marker.ticksLeft = marker.x;
                  marker.maxSpeed = marker.y + 10;
                  marker.velocityY = -1;
               }

               TileMap.overlay.add(marker);
            }
         }

         // Without map data the map is marked not ready, and modes 5, 8 and 12 each reset their
         // own scene.
         if (hasMapData == 0) {
            TileMap.ready = false;
            if (TileMap.modeFlag == 5) {
               initLayout(false);
            } else if (TileMap.modeFlag == 8) {
               SkyStage.loadLevel();
            } else if (TileMap.modeFlag == 12) {
               AxeLevel.reset();
            }
         }

         // Mode and score are read whether or not map data came. Setting levelDone lets
         // checkRecords start queueing records.
         GameScreen2.mode = packet.getInputStream().readByte();
         GameScreen2.score = packet.getInputStream().readShort();
         record.flag = GameScreen2.mode;
         record.count = GameScreen2.score;
         GameScreen2.levelDone = true;
         if (hasMapData == 1) {
            // The chat tab read earlier is applied only when map data was present.
            GameMain.chatPanel.setVisibleTab(chatTab);
         }

         byte weatherType = packet.getInputStream().readByte();
         byte weatherLevel = packet.getInputStream().readByte();
         GameScreen2.difficulty = packet.getInputStream().readByte();
         // A negative weather type or low graphics leaves no weather object.
         if (weatherType >= 0 && !GameMain.lowGraphic) {
            GameScreen.weather = new Cursor(weatherType, weatherLevel);
         } else {
            GameScreen.weather = null;
         }

         // Only mode 3 carries this block: it sends a toggle, saves the background, reads
         // pointCount pairs of bytes into pointTable, and reads the map title.
         if (TileMap.modeFlag == 3) {
            PacketSender3.getInstance().sendToggle((byte)0);
            Player.savedBackground = Player.backgroundImage;
            byte pointCount = packet.getInputStream().readByte();
            Mob.pointTable = new int[pointCount][2];

            for(int i = 0; i < pointCount; ++i) {
               for(int j = 0; j < 2; ++j) {
                  Mob.pointTable[i][j] = packet.getInputStream().readByte();
               }
            }

            Player.mapTitle = packet.getInputStream().readUTF();
         }

         BattleScreen.bannerText = packet.getInputStream().readUTF();
         record.label = BattleScreen.bannerText;
         // The record is stored under the map id as a string.
         SharedData.instance.put(String.valueOf(mapId), record);
         // Mode 4 puts the session into a unit at its current position and adds fog unless
         // graphics are low. Ready maps outside modes 5 and 8 drop the unit and fog; in other
         // cases both are left unchanged.
         if (TileMap.modeFlag == 4) {
            GameScreen.session.unitBounds = new Unit(GameScreen.session.index, GameScreen.session.posX, GameScreen.session.posY, (byte)GameScreen.session.facing);
            GameScreen.session.setState(4, 3);
            GameScreen.session.moveMode = 4;
            if (!GameMain.lowGraphic) {
               GameScreen.fog = new Cursor((byte)4, (byte)0);
            }
         } else if (TileMap.ready && TileMap.modeFlag != 5 && TileMap.modeFlag != 8) {
            GameScreen.session.unitBounds = null;
            GameScreen.session.setState(7, 7);
            GameScreen.fog = null;
         }
      } catch (Exception e) {
         // Any failure, including the length checks above, asks the server for character info;
         // fields already read stay applied.
         PacketSender3.getInstance().sendCharInfo();
         e.printStackTrace();
      }

   }

   /**
    * True only for the seven listed map ids.
    */
   private static boolean isSpecialMap() {
      return GameMain.friendList.currentId == 58 || GameMain.friendList.currentId == 59 || GameMain.friendList.currentId == 109 || GameMain.friendList.currentId == 119 || GameMain.friendList.currentId == 120 || GameMain.friendList.currentId == 121 || GameMain.friendList.currentId == 123;
   }

   /**
    * Sets up the lane scene. With a screen height of 320, rising gives spawnBaseX = 64 * 3 = 192
    * and posY 212. Otherwise / binds tighter than <<, so spawnBaseX = 64 << 2 = 256 and the
    * session starts one spacing in from the left.
    */
   public static void initLayout(boolean rising) {
      RedlineScene.setPhase((byte)0);
      GameMain.auctionScreen.extraData = null;
      BaseScreen.cameraOffset.x = 0;
      BaseScreen.cameraOffset.y = 0;
      RedlineScene.spawnSpacing = LoopCanvas.screenWidth / 3;
      if (rising) {
         RedlineScene.inGame = true;
         RedlineScene.spawnBaseX = LoopCanvas.screenHeight / 5 * 3;
         RedlineScene.scrollSpeed = 8;
         GameScreen.session.posX = 0;
         GameScreen.session.posY = RedlineScene.spawnBaseX + 20;
      } else {
         RedlineScene.inGame = false;
         RedlineScene.spawnBaseX = LoopCanvas.screenHeight / 5 << 2;
         RedlineScene.scrollSpeed = 6;
         GameScreen.session.posX = RedlineScene.spawnSpacing;
         GameScreen.session.posY = RedlineScene.spawnBaseX;
      }

      GameScreen.session.enabledFlag = 2;
      GameScreen.session.facing = 2;
      GameScreen.session.unitBounds = new Unit(GameScreen.session.index, GameScreen.session.posX, GameScreen.session.posY, (byte)GameScreen.session.facing);
      GameScreen.session.unitBounds.setRange(GameScreen.session.hudRect, GameScreen.session.areaSize);
      Player.currentLane = false;
      Player.bossPhase = 0;
      GameScreen.session.lastLane = 2;
      GameScreen.session.currentLane = 2;
      RedlineScene.timer = 0;
      // groundY sits 40 above spawnBaseX, and the tile row counts below depend on it, so it must
      // be set before the sprite loops run.
      RedlineScene.groundY = RedlineScene.spawnBaseX - 40;
      RedlineScene.leftSprites.clear();
      RedlineScene.middleSprites.clear();
      RedlineScene.enemies.clear();
      RedlineScene.bullets.clear();
      RedlineScene.coins.clear();
      // Edge sprites cover the screen width in 24-pixel columns plus four extra, with y sloping 5
      // per column, downward when rising and upward otherwise.
      int edgeCount = LoopCanvas.screenWidth / 24 + 4;

      for(int column = 0; column < edgeCount; ++column) {
         MovingSprite edge;
         (edge = new MovingSprite()).x = column * 24;
         if (rising) {
            edge.y = column * 5;
         } else {
            edge.y = -(column * 5);
         }

         edge.damage = MathUtil.randomInt(7);
         RedlineScene.leftSprites.add(edge);
      }

      for(int column = 0; column < LoopCanvas.screenWidth / 24 + 2; ++column) {
         // The row count grows with the column. Example: height 320 and groundY 216 give (104 + 0
         // + 6) / 24 = 4 at column 0, so with the inclusive bound that column gets five tiles.
         for(int row = 0; row <= (LoopCanvas.screenHeight - RedlineScene.groundY + column * 10 + 6) / 24; ++row) {
            MovingSprite tile;
            (tile = new MovingSprite()).x = column * 24;
            if (rising) {
               tile.y = column * 5 - 6 + row * 24;
            } else {
               tile.y = -column * 5 - 6 + row * 24;
            }

            tile.damage = MathUtil.randomInt(7);
            // A tile is marked dead when randomInt(10) returns 0.
            if (MathUtil.randomInt(10) == 0) {
               tile.dead = true;
            }

            RedlineScene.middleSprites.add(tile);
         }
      }

   }

   /**
    * Records are ignored until loadGameState has set levelDone. Each record is a byte and three
    * shorts, read until the stream is empty.
    */
   public static void checkRecords(Packet packet) {
      try {
         if (!GameScreen2.levelDone) {
            return;
         }

         while(packet.getInputStream().available() > 0) {
            byte kind = packet.getInputStream().readByte();
            short first = packet.getInputStream().readShort();
            short second = packet.getInputStream().readShort();
            short third = packet.getInputStream().readShort();
            // Records are still consumed past the cap, but one is only added while the queue holds
            // 50 or fewer, so it can reach 51. A truncated last record throws, and the catch
            // prints it.
            if (GameScreen.pendingActions.size() <= 50) {
               ItemEntry entry = new ItemEntry(kind, first, second, third);
               GameScreen.pendingActions.add(entry);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static {
      // Registers 88 with Static before cinitclone sets the defaults.
      Static.regClass(88);
      cinitclone();
   }
}
