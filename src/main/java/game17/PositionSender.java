package game17;

import java.util.Random;

public final class PositionSender {

      public static long lastTimerValue;
      public static short[] pendingData;
      public static boolean hasPendingData;
      public static AutoFeatures uiState;
      private static long lastSendTime;
      private static long lastReportTime;
      private static int lastSentX;
      private static int lastSentY;
      public static boolean compactMode;
      public static boolean useTargetPosition;
      public static boolean useDefaultPosition;
      public static boolean autoActionEnabled;
      private static long autoActionDeadline;
      public static int targetX;
      public static int targetY;
      public static int[] titleChars;
      public static ObjectList state;

      static {
            Static.regClass(59);
            cinitclone();
      }

      public static void initDefaults() {
            lastTimerValue = 15L;
            uiState = new AutoFeatures();
            compactMode = false;
            useTargetPosition = false;
            useDefaultPosition = true;
            autoActionEnabled = false;
            titleChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49};
            state = new ObjectList();
      }

      public static void cinitclone() {
            Loader.addValue(7);
            PositionSender.initDefaults();
      }

      public static boolean isEnabled() {
            return false;
      }

      public static void sendPosition(int x, int y) {
            if(x == lastSentX && y == lastSentY) {
                  return;
            }

            if(System.currentTimeMillis() - lastSendTime > 235) {
                  writePosition(x, y);
                  lastSendTime = System.currentTimeMillis();
            }
      }

      private static void writePosition(int x, int y) {
            Network.getInstance().beginMessage((byte) 1);

            try {
                  Network.getInstance().connection.sendPacket().writeShort(x);
                  Network.getInstance().connection.sendPacket().writeShort(y);
                  lastSentX = x;
                  lastSentY = y;
                  lastReportTime = System.currentTimeMillis();
            } catch(Exception ex) {
                  ex.printStackTrace();
            }

            Network.getInstance().endMessage();
      }

      public static void updatePlayerPosition(Player2 player) {
            int delta = Player3.computeDelta(player.lastX, player.lastY, player.x, player.y);

            if(delta > 50 || player.waitTicks > 20 || (delta != 0 && System.currentTimeMillis() - lastSendTime > 235)) {
                  player.lastX = player.x;
                  player.lastY = player.y;

                  if(player.waitTicks > 20) {
                        player.waitTicks = -1;
                  }

                  if(player.actionCode == 0) {
                        player.actionCode = -1;
                  }

                  if(Player2.startSet && !player.isStunned() && MapRegion.pathMode != 3 && player.stateFlag == 0) {
                        sendPosition(player.x, player.y);
                  }
            }

            // periodic report even when standing still
            if(System.currentTimeMillis() - lastReportTime > 15000) {
                  writePosition(player.x, player.y);
            }
      }

      public static void tick() {
            if(GameState2.frameCounter % 50 == 0 && System.currentTimeMillis() - FrameCell.lastTime > 5000) {
                  FrameCell.lastTime = System.currentTimeMillis();

                  if(FrameCell.hasPosition && GameState2.localPlayer.mapId != 304) {
                        Network.getInstance().sendCommand((short) -48, (byte) 0, (byte) 1);
                  }

                  if(FrameCell.isMoving && GameState2.localPlayer.mapId != 302) {
                        Network.getInstance().sendCommand((short) -48, (byte) 0, (byte) 4);
                  }
            }

            if(pendingData != null && hasPendingData) {
                  GameState3.gameState.setPath(pendingData);
                  GameState3.gameState.refresh();
            }

            AutoFeatures.updateAutoOpen();
            AutoLoginHelper.resetState();

            if(useTargetPosition && !useDefaultPosition) {
                  for(int i = 0; i < GameState3.players.size(); ++i) {
                        Player3 player = (Player3) GameState3.players.get(i);

                        if(player != null && player.state != 4 && !player.hidden && player.hp > 0 && !player.isCollidable() && player.type == 1) {
                              player.x = targetX;
                              player.renderX = targetX;
                              player.logicX = targetX;
                              player.y = targetY;
                              player.renderY = targetY;
                              player.logicY = targetY;
                        }
                  }
            }

            if(!useTargetPosition && useDefaultPosition) {
                  for(int i = 0; i < GameState3.players.size(); ++i) {
                        Player3 player = (Player3) GameState3.players.get(i);

                        if(player != null && player.state != 4 && !player.hidden && player.hp > 0 && !player.isCollidable() && player.type == 1) {
                              player.x = player.originX;
                              player.renderX = player.originX;
                              player.logicX = player.originX;
                              player.y = player.originY;
                              player.renderY = player.originY;
                              player.logicY = player.originY;
                        }
                  }
            }

            if(GameState3.gameState.state == 4 && autoActionEnabled) {
                  // wait a random 1.5 to 2.5 seconds before sending the request
                  if(autoActionDeadline <= 0L) {
                        Random random = new Random();
                        autoActionDeadline = System.currentTimeMillis() + random.nextInt(1000) + 1500L;
                  }

                  if(autoActionDeadline > 0L && System.currentTimeMillis() - autoActionDeadline > 0L) {
                        Network.getInstance().sendRequest((byte) 1);
                        autoActionDeadline = 0L;
                  }
            } else {
                  autoActionDeadline = -1L;
            }

            if(AutoFeeder.enabled) {
                  if(GameState2.frameCounter % 5 == 0) {
                        AutoFeeder.updateAutoFeed();
                  }

                  if(AutoFeeder.mapChanged) {
                        return;
                  }
            }

            Navigator.tick();

            if(Navigator.enabled && Navigator.questActive) {
                  return;
            }

            AttackFeature.updateAutoWalk();
      }

      public static Button createSettingsMenu() {
            Button btnSettings = new Button("Setting", 2, 0, uiState);
            btnSettings.setImage(Resources.sprites[Resources.itemTypes[3][1]]);
            return btnSettings;
      }

      public static void drawStatusPanel(Graphics2 g) {
            String title = toStringFromCodes(titleChars);
            Draw.drawOutlinedText(g, "Kho Báu Hải Tặc" , Screen.screenWidth / 2, 0, 2, 0, 7);
            BossFinder.drawHint(g);

            if(Navigator.enabled) {
                  int rowY = 100;
                  if (Player2.bonusA < 3 && Navigator.findQuest(1) == null) {
                        Fonts.font.drawText(g, "Hết bánh mì", 5, 100, 0);
                        return;
                  }

                  Quest2 activeQuest = Navigator.findQuest(1);
                  if (activeQuest != null) {
                        Fonts.font.drawText(g, activeQuest.title, 5, 100, 0);
                        rowY += 10;

                        for (int i = 0; i < activeQuest.panel.size(); ++i) {
                              StatusNames record = (StatusNames) activeQuest.panel.get(i);
                              Fonts.font.drawText(g, new StringBuffer(String.valueOf(record.label)).append(" ").append(record.extra).append("/").append(record.top).toString(), 5, rowY, 0);
                              rowY += 10;
                        }
                  }
            }
      }

      public static void drawInfoPanel(Graphics2 g) {
            int bottomY = Screen.screenHeight - 11;
            Fonts.font.drawText(g, new StringBuffer(String.valueOf(GameState3.gameState.x)).append("/").append(GameState3.gameState.y).append("Phạmvi:").append(AttackFeature.range).toString(), 1, bottomY, 0);
            int lineY = 90;

            if(AttackFeature.enabled) {
                  // blink: alternate fonts by frame
                  if(GameState2.frameCounter % 12 < 3) {
                        Fonts.blinkFont.drawText(g, new StringBuffer("Tàn sát ").append(MapRegion.getName(AttackFeature.markerOffset)).toString(), 1, 90, 0);

                  } else {
                        Fonts.altFont.drawText(g, new StringBuffer("Tàn sát ").append(MapRegion.getName(AttackFeature.markerOffset)).toString(), 1, 90, 0);
                  }

                  lineY += 10;
            }

            if(FrameCell.isMoving) {

                  if(GameState2.frameCounter % 12 < 3) {
                        Fonts.blinkFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
                  } else {
                        Fonts.altFont.drawText(g, "Auto vào liên tầng", 1, lineY, 0);
                  }

                  lineY += 10;
            }

            if(FrameCell.hasPosition) {

                  if(GameState2.frameCounter % 12 < 3) {
                        Fonts.blinkFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
                  } else {
                        Fonts.altFont.drawText(g, "Auto vào Timeskip", 1, lineY, 0);
                  }
            }
      }

      public static String toStringFromCodes(int[] codes) {
            String result = "";

            for(int i = 0; i < codes.length; ++i) {
                  result = new StringBuffer(String.valueOf(result)).append((char) codes[i]).toString();
            }

            return new String(result);
      }

      public static int getLayerIndex() {
            return compactMode ? 0 : 2;
      }

      public static void handleIconClick() {
            if(GameState2.isPointerIn(Hud.toggleX - 6, Hud.toggleY - 41, 34, 34) && GameState2.pointerTapped) {
                  GameState2.pointerTapped = false;
                  AutoFeatures.showAutoMenu();
            }
      }

      public static void clears() {
            lastTimerValue = 0L;
            pendingData = null;
            hasPendingData = false;
            uiState = null;
            lastSendTime = 0L;
            lastReportTime = 0L;
            lastSentX = 0;
            lastSentY = 0;
            compactMode = false;
            useTargetPosition = false;
            useDefaultPosition = false;
            autoActionEnabled = false;
            autoActionDeadline = 0L;
            targetX = 0;
            targetY = 0;
            titleChars = null;
            state = null;
      }
}
