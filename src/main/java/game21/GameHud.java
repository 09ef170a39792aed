package game21;

import java.util.Random;

public final class GameHud {
   public static long delay;
   public static short[] packetBuffer;
   public static boolean bufferReady;
   public static AutoMenu screens;
   private static long lastSendTime;
   private static long lastPingTime;
   private static int lastX;
   private static int lastY;
   public static boolean safeMode;
   public static boolean useFixedPos;
   public static boolean useDefaultPos;
   public static boolean autoJump;
   private static long autoJumpTime;
   public static int fixedX;
   public static int fixedY;
   public static int[] titleCodes;
   public static ObjectList config;

   static {
      Static.regClass(59);
      initClass();
   }

   public static void initDefaults() {
      delay = 15L;
      screens = new AutoMenu();
      safeMode = false;
      useFixedPos = false;
      useDefaultPos = true;
      autoJump = false;
      titleCodes = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
      config = new ObjectList();
   }

   public static void initClass() {
      Loader.load(7);
      initDefaults();
   }

   public static boolean isOnline() {
      return false;
   }

   public static void sendPosition(int posX, int posY) {
         if (posX != lastX || posY != lastY) {
            if (System.currentTimeMillis() - lastSendTime > 235L) {
               writePosition(posX, posY);
               lastSendTime = System.currentTimeMillis();
            }
         }
   }

   private static void writePosition(int posX, int posY) {
      MessageSender.getInstance().sendMode((byte)1);

      try {
         MessageSender.getInstance().outbound.stream().writeShort(posX);
         MessageSender.getInstance().outbound.stream().writeShort(posY);
         lastX = posX;
         lastY = posY;
         lastPingTime = System.currentTimeMillis();
      } catch (Exception e) {
         e.printStackTrace();
      }

      MessageSender.getInstance().flush();
   }

   public static void updatePosition(PlayerUnit player) {
      int dist;
      if ((dist = Character.distanceBetween(player.previousX, player.previousY, player.posX, player.posY)) > 50 || player.sequence > 20 || (dist != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
         player.previousX = player.posX;
         player.previousY = player.posY;
         if (player.sequence > 20) {
            player.sequence = -1;
         }

         if (player.pendingAction == 0) {
            player.pendingAction = -1;
         }

         if (PlayerUnit.cinematicStarted && !player.isStunned() && MapRegion.pathMode != 3 && player.idleState == 0) {
            sendPosition(player.posX, player.posY);
         }
      }

      if (System.currentTimeMillis() - lastPingTime > 15000L) {
         writePosition(player.posX, player.posY);
      }

   }

   public static void tick() {
      int i;
      if (MainCanvas.frameCounter % 50 == 0 && System.currentTimeMillis() - Position.lastTick > 5000L) {
         Position.lastTick = System.currentTimeMillis();
         if (Position.loaded && MainCanvas.listScreen.screenId != 304) {
            MessageSender.getInstance().sendShortTwoBytes((short)-48, (byte)0, (byte)1);
         }

         if (Position.ready && MainCanvas.listScreen.screenId != 302) {
            MessageSender.getInstance().sendShortTwoBytes((short)-48, (byte)0, (byte)4);
         }
      }

      if (packetBuffer != null && bufferReady) {
         BattleScreen.localPlayer.applyEquipment(packetBuffer);
         BattleScreen.localPlayer.updateBody();
      }

      AutoMenu.tickAutoOpen();
      BossFinder.searchBoss();
      if (useFixedPos && !useDefaultPos) {
         for(i = 0; i < BattleScreen.entities.size(); ++i) {
            Character character;
            if ((character = (Character)BattleScreen.entities.get(i)) != null && character.state != 4 && !character.hidden && character.movementLevel > 0 && !character.isAlive() && character.type == 1) {
               character.posX = fixedX;
               character.displayX = fixedX;
               character.targetX = fixedX;
               character.posY = fixedY;
               character.displayY = fixedY;
               character.targetY = fixedY;
            }
         }
      }

      if (!useFixedPos && useDefaultPos) {
         for(i = 0; i < BattleScreen.entities.size(); ++i) {
            Character character;
            if ((character = (Character)BattleScreen.entities.get(i)) != null && character.state != 4 && !character.hidden && character.movementLevel > 0 && !character.isAlive() && character.type == 1) {
               character.posX = character.homeX;
               character.displayX = character.homeX;
               character.targetX = character.homeX;
               character.posY = character.homeY;
               character.displayY = character.homeY;
               character.targetY = character.homeY;
            }
         }
      }

      if (BattleScreen.localPlayer.state == 4 && autoJump) {
         if (autoJumpTime <= 0L) {
            Random r;
            autoJumpTime = System.currentTimeMillis() + (long)(r = new Random()).nextInt(1000) + 1500L;
         }

         if (autoJumpTime > 0L && System.currentTimeMillis() - autoJumpTime > 0L) {
            MessageSender.getInstance().sendByteCode6((byte)1);
            autoJumpTime = 0L;
         }
      } else {
         autoJumpTime = -1L;
      }

      if (AutoPlayer.enabled) {
         if (MainCanvas.frameCounter % 5 == 0) {
            AutoPlayer.update();
         }

         if (AutoPlayer.mapChanged) {
            return;
         }
      }

      AutoQuestController.tick();
      if (AutoQuestController.enabled && AutoQuestController.questActive) {
         return;
      }

      TargetPicker.tryMove();
   }

   public static Widget createSettingScreen() {
      Widget widget;
      (widget = new Widget("Setting", 2, 0, screens)).setSprite(MainMenu2.itemIcons[MainMenu2.menuTable[3][1]]);
      return widget;
   }

   /**
    * Vẽ tiêu đề và danh sách nhiệm vụ auto (mỗi mục 1 dòng).
    */
   public static void drawInventory(Painter p) {
      String TITLE = intsToString(titleCodes);
      int x      = 0;
      int endY   = 80;
      int lineH  = 3;
      PanelRenderer.drawOutlinedText(p, "Kho Báu Hải Tặc", GameCanvas.screenWidth / 2, 0,
        2, 0, 7);
      AutoLoginHelper.drawHint(p);

      // Overlay trạng thái auto quest (chỉ hiện khi auto bật)
      if (!AutoQuestController.enabled) return;
      int py = 100;
      int PX = 5;
      // Báo hết bánh mì
      if (PlayerUnit.unusedShortC < 3) {
        MapLocation bm = AutoQuestController.findQuest(1);
        if (bm == null) {
          Fonts.regularFont.drawText(p, "Hết bánh mì", PX, py, 0);
          return;
        }
      }
      MapLocation kb = AutoQuestController.findQuest(1);
      if (kb != null) {
        Fonts.regularFont.drawText(p, kb.title, PX, py, 0); py += 10;
        for (int i = 0; i < kb.menu.size(); i++) {
          ItemInfo sub = (ItemInfo) kb.menu.get(i);
          String line = sub.label + " " + sub.frameCount + "/" + sub.originY;
          Fonts.regularFont.drawText(p, line, PX, py, 0);
          py += 10;
        }
      }
  }

   public static void drawHud(Painter p) {
      int bottomY = GameCanvas.screenHeight - 11;
      int x       = 1;
      Fonts.regularFont.drawText(p, BattleScreen.localPlayer.posX + "/" + BattleScreen.localPlayer.posY + "Phạmvi:" + TargetPicker.range, x, bottomY, 0);
      int y = 90;
      int f = MainCanvas.frameCounter % 12;

      if (TargetPicker.enabled) {
         if (f < 3) {
            Fonts.dimFont.drawText(p, "Tàn sát " + MapRegion.getName(TargetPicker.reserved5), x, y, 0);
         } else {
            Fonts.highlightFont.drawText(p, "Tàn sát " + MapRegion.getName(TargetPicker.reserved5), x, y, 0);
         }
         y += 10;
      }

      if (Position.ready) {
         if (f < 3) {
            Fonts.dimFont.drawText(p, "Auto vào liên tầng", x, y, 0);
         } else {
            Fonts.highlightFont.drawText(p, "Auto vào liên tầng", x, y, 0);
         }
         y += 10;
      }

      if (Position.loaded) {
         if (f < 3) {
            Fonts.dimFont.drawText(p, "Auto vào Timeskip", x, y, 0);
         } else {
            Fonts.highlightFont.drawText(p, "Auto vào Timeskip", x, y, 0);
         }
      }

   }

   public static String intsToString(int[] codes) {
      String s = "";

      for(int i = 0; i < codes.length; ++i) {
         s += (char)codes[i];
      }

      return new String(s);
   }

   public static int getSafeModeCode() {
      return !safeMode ? 2 : 0;
   }

   public static void checkCloseClick() {
      if (MainCanvas.isPointerInArea(MainGameScreen.hudButtonX - 6, MainGameScreen.hudButtonY - 35 - 6, 34, 34) && MainCanvas.pointerTapped) {
         MainCanvas.pointerTapped = false;
         AutoMenu.showMainMenu();
      }
   }

   public static void clears() {
      delay = 0L;
      packetBuffer = null;
      bufferReady = false;
      screens = null;
      lastSendTime = 0L;
      lastPingTime = 0L;
      lastX = 0;
      lastY = 0;
      safeMode = false;
      useFixedPos = false;
      useDefaultPos = false;
      autoJump = false;
      autoJumpTime = 0L;
      fixedX = 0;
      fixedY = 0;
      titleCodes = null;
      config = null;
   }
}
