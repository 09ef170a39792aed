package game16;

/**
 * Shared static state for automatic travel to targetArea and for restocking food. Every member is
 * static, so all callers see one state.
 */
public final class AutoPlayController {
  public static boolean autoMode;
  public static boolean mapChanged;
  public static boolean orderMode;
  public static int targetArea;
  public static int savedArea;
  private static long lastOrderTime;
  private static long lastCheckTime;
  private static long travelStartTime;
  private static boolean needSoup;
  private static boolean needCola;
  private static boolean needGrill;
  public static boolean soupAvailable;
  public static boolean colaAvailable;
  public static boolean grillAvailable;
  private static boolean awaitingVillage;
  private static boolean awaitingArea;
  private static boolean awaitingRestaurant;
  public static int minStock;

  static {
    Static.regClass(34);
    cinitclone();
  }

  /**
   * Defaults: no target (-1), soup and cola eligible for restocking, grill not, and a restock
   * threshold of 300.
   */
  public static void InitValues() {
    autoMode = false;
    mapChanged = false;
    orderMode = false;
    targetArea = -1;
    savedArea = -1;
    needSoup = false;
    needCola = false;
    needGrill = false;
    soupAvailable = true;
    colaAvailable = true;
    grillAvailable = false;
    awaitingVillage = false;
    awaitingArea = false;
    awaitingRestaurant = false;
    minStock = 300;
  }

  public static void cinitclone() {
    ClassInit.begin(13);
    InitValues();
  }

  /**
   * Does work at most once every 2000 ms; calls in between return at once. Each run performs one
   * action and returns, so travel and ordering advance over several calls. Any exception ends the
   * run silently.
   */
  public static void Tick() {
    try {
      if (java.lang.System.currentTimeMillis() - lastCheckTime > 2000L) {
        lastCheckTime = java.lang.System.currentTimeMillis();
        // While interfaceLocked is zero or less, or state is 4, this only sets autoRespawn and
        // does nothing else.
        if (GameScene2.playerState.interfaceLocked <= 0 || GameScene2.playerState.state == 4) {
          HudManager.autoRespawn = true;
          return;
        }

        if (targetArea != GameScreens.mapInfoWidget.mapId) {
          mapChanged = true;
        } else {
          mapChanged = false;
        }

        // Map id 191 counts as loaded even when the widget is not ready.
        boolean mapLoaded = GameScreens.mapInfoWidget.isReady() || GameScreens.mapInfoWidget.mapId == 191;
        if (mapLoaded && targetArea != GameScreens.mapInfoWidget.mapId) {
          boolean foundNPC = false;
          if (orderMode) {
            // The locals start from the availability flags, so an unavailable food is never
            // ordered. A stack at or above minStock clears the need: with minStock 300, 299 Cola
            // still needs ordering, 300 does not.
            boolean needSoup = AutoPlayController.soupAvailable;
            boolean needCola = AutoPlayController.colaAvailable;
            boolean needGrill = AutoPlayController.grillAvailable;

            for (int i = 0; i < Player2.inventory.size(); i++) {
              Item item = (Item) Player2.inventory.get(i);
              if (item != null) {
                if (item.name.equals("Súp baratie") && item.count >= minStock) {
                  needSoup = false;
                }
                if (item.name.equals("Cola") && item.count >= minStock) {
                  needCola = false;
                }
                if (item.name.equals("Gà nướng") && item.count >= minStock) {
                  needGrill = false;
                }
              }
            }

            // Published to the fields so that PurchaseFood can act on them.
            AutoPlayController.needSoup = needSoup;
            AutoPlayController.needCola = needCola;
            AutoPlayController.needGrill = needGrill;

            if (AutoPlayController.needSoup || AutoPlayController.needCola || AutoPlayController.needGrill) {
              for (int i = 0; i < GameScene2.actors.size(); i++) {
                Character2 ch = (Character2) GameScene2.actors.get(i);
                // Walks to the first active type-2 actor and opens it. lastOrderTime then starts
                // the 500 ms window checked by ProcessAreaArrival and PurchaseFood.
                if (ch != null && ch.active == 1 && ch.type == 2) {
                  QuestAutomation.pathTo(ch.posX, ch.posY);
                  AutoPlayController.awaitingRestaurant = true;
                  PacketSender.getInstance().sendActionByte(ch.id);
                  foundNPC = true;
                  break;
                }
              }
            }
          }

          if (foundNPC) {
            lastOrderTime = java.lang.System.currentTimeMillis();
            return;
          }

          boolean foundMapObject = false;
          // A map object labelled with the target's name is used only when the current map id is
          // exactly one above targetArea.
          if (GameScreens.mapInfoWidget.mapId - targetArea == 1) {
            for (int i = 0; i < TileMap.objectList.size(); i++) {
              MovingSprite obj = (MovingSprite) TileMap.objectList.get(i);
              if (TileMap.getName(targetArea).equals(obj.label)) {
                GameScene2.playerState.posX = obj.posX;
                GameScene2.playerState.posY = obj.posY;
                Player2.setAutoMode(false);
                // A pendingCount of -1 becomes 0; other values are kept.
                if (GameScene2.playerState.pendingCount == -1) {
                  GameScene2.playerState.pendingCount = 0;
                }
                foundMapObject = true;
                break;
              }
            }
          }

          if (foundMapObject) {
            return;
          }

          // Find teleport NPC
          for (int i = 0; i < GameScene2.actors.size(); i++) {
            Character2 ch = (Character2) GameScene2.actors.get(i);
            if (ch != null && ch.type == 2 && ch.name.equals("Dịch chuyển")) {
              QuestAutomation.pathTo(ch.posX, ch.posY);
              ch.interact();
              break;
            }
          }
          // Both waits are set even when no "Dịch chuyển" actor was found. The menu handlers
          // accept choices for 500 ms from here.
          awaitingArea = true;
          awaitingVillage = true;
          travelStartTime = java.lang.System.currentTimeMillis();
          return;
        }

        // Reached only while the map is not loaded. Moves to the target's labelled object if one
        // exists.
        if (targetArea != GameScreens.mapInfoWidget.mapId) {
          // Continue pathing
          for (int i = 0; i < TileMap.objectList.size(); i++) {
            MovingSprite obj = (MovingSprite) TileMap.objectList.get(i);
            if (TileMap.getName(targetArea).equals(obj.label)) {
              GameScene2.playerState.posX = obj.posX;
              GameScene2.playerState.posY = obj.posY;
              Player2.setAutoMode(false);
              if (GameScene2.playerState.pendingCount == -1) {
                GameScene2.playerState.pendingCount = 0;
              }
              return;
            }
          }
          return;
        }

        // On the target map, the saved phase is requested only when a "Chuyển khu" actor is
        // present. savedArea is narrowed to a byte.
        if (targetArea == GameScreens.mapInfoWidget.mapId && TileMap.phase != savedArea) {
          boolean foundTransfer = false;
          for (int i = 0; i < GameScene2.actors.size(); i++) {
            Character2 ch = (Character2) GameScene2.actors.get(i);
            if (ch != null && ch.type == 2 && ch.action.equals("Chuyển khu")) {
              foundTransfer = true;
              break;
            }
          }
          if (foundTransfer) {
            PacketSender.getInstance().sendZeroByte((byte) savedArea);
          }
          return;
        }
      }
    } catch (java.lang.Exception ex) {
    }
  }

  /**
   * Each wait is cleared only when its menu entry is found within 500 ms of its start. A null or
   * empty menu is ignored.
   */
  public static void ProcessAreaArrival() {
    if (GameScreens.selectMenu.entries != null && GameScreens.selectMenu.entries.size() != 0) {
      if (autoMode && awaitingArea && java.lang.System.currentTimeMillis() - travelStartTime < 500L) {
        for (int i = 0; i < GameScreens.selectMenu.entries.size(); i++) {
          Widget w = (Widget) GameScreens.selectMenu.entries.get(i);
          if (w != null && w.text.equals(TileMap.getName(targetArea))) {
            PacketSender.getInstance().sendShortTwoBytes((short) GameScreens.selectMenu.windowId, (byte) GameScreens.selectMenu.windowType, (byte) i);
            awaitingArea = false;
            break;
          }
        }
      }

      if (autoMode && awaitingRestaurant && java.lang.System.currentTimeMillis() - lastOrderTime < 500L) {
        for (int i = 0; i < GameScreens.selectMenu.entries.size(); i++) {
          Widget w = (Widget) GameScreens.selectMenu.entries.get(i);
          if (w != null && w.text.equals("Quán ăn")) {
            PacketSender.getInstance().sendShortTwoBytes((short) GameScreens.selectMenu.windowId, (byte) GameScreens.selectMenu.windowType, (byte) i);
            awaitingRestaurant = false;
            break;
          }
        }
      }
    }
  }

  /**
   * Picks "Trong Làng" within 500 ms of travel start.
   */
  public static void ProcessVillageArrival() {
    if (GameScreens.selectMenu.entries != null && GameScreens.selectMenu.entries.size() != 0) {
      if (autoMode && awaitingVillage && java.lang.System.currentTimeMillis() - travelStartTime < 500L) {
        for (int i = 0; i < GameScreens.selectMenu.entries.size(); i++) {
          Widget w = (Widget) GameScreens.selectMenu.entries.get(i);
          if (w != null && w.text.equals("Trong Làng")) {
            PacketSender.getInstance().sendShortTwoBytes((short) GameScreens.selectMenu.windowId, (byte) GameScreens.selectMenu.windowType, (byte) i);
            awaitingVillage = false;
            break;
          }
        }
      }
    }
  }

  /**
   * Orders at most one food kind per call, in the order soup, cola, grill. This happens only on
   * tab 0 of "Quán ăn" within 500 ms of the last order. The matching item is requested five times,
   * then its need is cleared so the next call moves on.
   */
  public static void PurchaseFood(String shopName, ItemList items, int tab) {
    if (autoMode && orderMode && java.lang.System.currentTimeMillis() - lastOrderTime < 500L && shopName.equals("Quán ăn") && tab == 0 && (AutoPlayController.needSoup || AutoPlayController.needCola || AutoPlayController.needGrill)) {
      for (int i = 0; i < items.size(); i++) {
        Item item = (ItemTemplate) items.get(i);
        if (item != null) {
          if (item.category == 65 && item.quality == 80 && item.flags == 0 && item.name.startsWith("Súp baratie") && AutoPlayController.needSoup) {
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            AutoPlayController.needSoup = false;
            return;
          }
          if (item.category == 5 && item.quality == 40 && item.flags == 0 && item.name.startsWith("Cola") && AutoPlayController.needCola) {
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            AutoPlayController.needCola = false;
            return;
          }
          if (item.category == 3 && item.quality == 50 && item.flags == 0 && item.name.startsWith("Gà nướng") && AutoPlayController.needGrill) {
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            PacketSender.getInstance().sendByteShortsByte((byte) 0, item.id, (short) 20, (byte) 4);
            AutoPlayController.needGrill = false;
            return;
          }
        }
      }
    }
  }

  /**
   * Unlike InitValues, this sets targetArea and savedArea to 0 rather than -1. It also clears
   * every availability flag and sets minStock to 0.
   */
  public static void clears() {
    autoMode = false;
    mapChanged = false;
    orderMode = false;
    targetArea = 0;
    savedArea = 0;
    lastOrderTime = 0L;
    lastCheckTime = 0L;
    travelStartTime = 0L;
    needSoup = false;
    needCola = false;
    needGrill = false;
    soupAvailable = false;
    colaAvailable = false;
    grillAvailable = false;
    awaitingVillage = false;
    awaitingArea = false;
    awaitingRestaurant = false;
    minStock = 0;
  }
}
