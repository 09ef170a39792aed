package game25;

import java.util.Random;

public final class MainHud {
  public static long refreshInterval;

  public static short[] tileData;

  public static boolean tileDataLoaded;

  public static AutoChestController settings;

  private static long lastSendTime;

  private static long lastFullSyncTime;

  private static int lastSentX;

  private static int lastSentY;

  public static boolean altLayout;

  public static boolean useFixedPosition;

  public static boolean useDefaultPosition;

  public static boolean autoRetryEnabled;

  private static long autoRetryTime;

  public static int fixedX;

  public static int fixedY;

  public static int[] encodedText;

  public static ObjectList overlay;

  static {
    Static.regClass(59);
    cinitclone();
  }

  public static void initFields() {
    refreshInterval = 15L;
    settings = new AutoChestController();
    altLayout = false;
    useFixedPosition = false;
    useDefaultPosition = true;
    autoRetryEnabled = false;
    encodedText = new int[] {
      80, 84, 75, 32, 77, 79, 68, 32,
      118, 51, 46, 49, 
    };
    overlay = new ObjectList();
  }

  public static void cinitclone() {
    IntRegistry.add(7);
    initFields();
  }

  public static boolean isOfflineMode() {
    return false;
  }

  // Sends the position only when it changed and at most once every 235 ms.
  public static void syncPosition(int x, int y) {
    if (x != lastSentX || y != lastSentY) {
      if (System.currentTimeMillis() - lastSendTime > 235L) {
        sendPosition(x, y);
        lastSendTime = System.currentTimeMillis();
      } 
    } 
  }

  private static void sendPosition(int x, int y) {
    PacketSender3.getInstance().sendActionCode((byte)1);
    try {
      PacketSender3.getInstance().sender.getPacket().writeShort(x);
      PacketSender3.getInstance().sender.getPacket().writeShort(y);
      lastSentX = x;
      lastSentY = y;
      lastFullSyncTime = System.currentTimeMillis();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    PacketSender3.getInstance().flushPacket();
  }

  public static void updatePosition(Player player) {
    int moved;
    if ((moved = Mob.distance(player.prevX, player.prevY, player.posX, player.posY)) > 50 || player.idleTicks > 20 || (
      moved != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
      player.prevX = player.posX;
      player.prevY = player.posY;
      if (player.idleTicks > 20)
        player.idleTicks = -1; 
      if (player.targetId == 0)
        player.targetId = -1; 
      if (Player.initialized && !player.isBusy() && TileMap.modeFlag != 3 && player.moveState == 0)
        syncPosition(player.posX, player.posY); 
    } 
    if (System.currentTimeMillis() - lastFullSyncTime > 15000L)
      sendPosition(player.posX, player.posY); 
  }

  public static void updateFrame() {
    if (GameMain.frameCounter % 50 == 0 && System.currentTimeMillis() - Location.lastTime > 5000L) {
      Location.lastTime = System.currentTimeMillis();
      if (Location.loaded && GameMain.friendList.currentId != 304)
        PacketSender3.getInstance().sendRequest((short)-48, (byte)0, (byte)1); 
      if (Location.dirty && GameMain.friendList.currentId != 302)
        PacketSender3.getInstance().sendRequest((short)-48, (byte)0, (byte)4); 
    } 
    if (tileData != null && tileDataLoaded) {
      GameScreen.session.setLook(tileData);
      GameScreen.session.refreshLook();
    } 
    AutoChestController.update();
    BossTargeter.findBoss();
    if (useFixedPosition && !useDefaultPosition)
      for (int i = 0; i < GameScreen.entities.size(); i++) {
        Mob c;
        if ((c = (Mob)GameScreen.entities.get(i)) != null && 
          c.state != 4 && !c.hidden && c.healthPoints > 0 && 
          !c.isInactive() && c.kind == 1) {
          c.posX = fixedX;
          c.targetX = fixedX;
          c.homeX = fixedX;
          c.posY = fixedY;
          c.targetY = fixedY;
          c.homeY = fixedY;
        } 
      }  
    if (!useFixedPosition && useDefaultPosition)
      for (int i = 0; i < GameScreen.entities.size(); i++) {
        Mob c;
        if ((c = (Mob)GameScreen.entities.get(i)) != null && 
          c.state != 4 && !c.hidden && c.healthPoints > 0 && 
          !c.isInactive() && c.kind == 1) {
          c.posX = c.defaultX;
          c.targetX = c.defaultX;
          c.homeX = c.defaultX;
          c.posY = c.defaultY;
          c.targetY = c.defaultY;
          c.homeY = c.defaultY;
        } 
      }  
    if (GameScreen.session.state == 4 && autoRetryEnabled) {
      // Schedule the retry after a random delay of 1.5 to 2.5 seconds.
      if (autoRetryTime <= 0L) {
        Random random = new Random();
        autoRetryTime = System.currentTimeMillis() + random.nextInt(1000) + 1500L;
      } 
      if (autoRetryTime > 0L && System.currentTimeMillis() - autoRetryTime > 0L) {
        PacketSender3.getInstance().sendFlag((byte)1);
        autoRetryTime = 0L;
      } 
    } else {
      autoRetryTime = -1L;
    } 
    if (AutoController.enabled) {
      if (GameMain.frameCounter % 5 == 0)
        AutoController.tick(); 
      if (AutoController.switchNeeded)
        return; 
    } 
    QuestAutoRunner.update();
    if (QuestAutoRunner.enabled && QuestAutoRunner.attacking)
      return; 
    CursorAssist.update();
  }

  public static Widget createSettingsPanel() {
    Widget panel;
    (panel = new Widget("Setting", 2, 0, settings)).setSprite(MenuScreen2.sprites[MenuScreen2.layoutTable[3][1]]);
    return panel;
  }

  public static void drawOverlay(Painter painter) {
    String text = decodeChars(encodedText);
    int index = 0;
    int y = 80;
    int slotCount = 3;
    String textCopy = text;
    Painter target = painter;
    InterfacePanel.drawTitle(painter, "Kho B\u00e1u H\u1ea3i T\u1eb7c", LoopCanvas.screenWidth / 2, 0, 2, 0, 7);
    AutoLoginPrompt.drawHint(painter);
    if (QuestAutoRunner.enabled) {
      int textY = 100;
      if (Player.soupCount < 3 && QuestAutoRunner.findNpc(1) == null) {
        Fonts.smallFont.drawString(painter, "H\u1ebft b\u00e1nh m\u00ec", 5, 100, 0);
        return;
      } 
      LocationEntry entry;
      if ((entry = QuestAutoRunner.findNpc(1)) != null) {
        Fonts.smallFont.drawString(painter, entry.label, 5, 100, 0);
        textY += 10;
        for (int i = 0; i < entry.menu.size(); i++) {
          CodeEntry code = (CodeEntry)entry.menu.get(i);
          Fonts.smallFont.drawString(painter, new StringBuffer(String.valueOf(code.label)).append(" ").append(code.duration).append("/").append(code.offsetY).toString(), 5, textY, 0);
          textY += 10;
        } 
      } 
    } 
  }

  public static void drawStatus(Painter painter) {
    int y = LoopCanvas.screenHeight - 11;
    Fonts.smallFont.drawString(painter, new StringBuffer(String.valueOf(GameScreen.session.posX)).append("/").append(GameScreen.session.posY).append("Ph\u1ea1mvi:").append(CursorAssist.assistRadius).toString(), 1, y, 0);
    int rowY = 90;
    // Active indicators blink by switching fonts every few frames.
    if (CursorAssist.enabled) {
      if (GameMain.frameCounter % 12 < 3) {
        Fonts.highlightFont.drawString(painter, new StringBuffer("T\u00e0n s\u00e1t ").append(TileMap.getName(CursorAssist.lastKey)).toString(), 1, 90, 0);
      } else {
        Fonts.altFont.drawString(painter, new StringBuffer("T\u00e0n s\u00e1t ").append(TileMap.getName(CursorAssist.lastKey)).toString(), 1, 90, 0);
      } 
      rowY += 10;
    } 
    if (Location.dirty) {
      if (GameMain.frameCounter % 12 < 3) {
        Fonts.highlightFont.drawString(painter, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, rowY, 0);
      } else {
        Fonts.altFont.drawString(painter, "Auto v\u00e0o li\u00ean t\u1ea7ng", 1, rowY, 0);
      } 
      rowY += 10;
    } 
    if (Location.loaded) {
      if (GameMain.frameCounter % 12 < 3) {
        Fonts.highlightFont.drawString(painter, "Auto v\u00e0o Timeskip", 1, rowY, 0);
        return;
      } 
      Fonts.altFont.drawString(painter, "Auto v\u00e0o Timeskip", 1, rowY, 0);
    } 
  }

  public static String decodeChars(int[] codes) {
    String text = "";
    for (int i = 0; i < codes.length; i++)
      text = new StringBuffer(String.valueOf(text)).append((char)codes[i]).toString(); 
    return new String(text);
  }

  public static int getLayoutMode() {
    if (altLayout)
      return 0; 
    return 2;
  }

  public static void handleMenuButton() {
    if (GameMain.isPointerInside(BattleScreen.toggleX - 6, BattleScreen.toggleY - 35 - 6, 34, 34) && GameMain.pointerClicked) {
      GameMain.pointerClicked = false;
      AutoChestController.showMainMenu();
    } 
  }

  public static void clears() {
    refreshInterval = 0L;
    tileData = null;
    tileDataLoaded = false;
    settings = null;
    lastSendTime = 0L;
    lastFullSyncTime = 0L;
    lastSentX = 0;
    lastSentY = 0;
    altLayout = false;
    useFixedPosition = false;
    useDefaultPosition = false;
    autoRetryEnabled = false;
    autoRetryTime = 0L;
    fixedX = 0;
    fixedY = 0;
    encodedText = null;
    overlay = null;
  }
}
