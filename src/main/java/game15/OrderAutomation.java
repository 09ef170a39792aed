/*
 * Automates a food-ordering and map-transfer routine through static state shared across four entry
 * points. update() runs at most every two seconds and compares lastLocation with the session's
 * current map. Depending on the result, it snaps the player onto a matching sprite, requests a
 * zone switch, walks to a character to open an order, or interacts with the "Dịch chuyển"
 * character. Each action sets pending flags and a timestamp. enterLocation, enterVillage and
 * buyStockedItems act only while those flags are set and within 500 ms of that timestamp, and each
 * clears its flag once it sends a selection.
 */
package game15;

public final class OrderAutomation {
   /**
    * Checked by enterLocation, enterVillage and buyStockedItems; update() itself runs whether or
    * not this is set.
    */
   public static boolean enabled;
   public static boolean locationChanged;
   public static boolean ordering;
   /**
    * Within this class it is assigned only by initDefaults and clears. update() compares it with
    * sessionManager.currentMap and matches its name against sprite labels and minimap widget text.
    */
   public static int lastLocation;
   public static int targetLocation;
   /**
    * lastOrderTime and transferStartTime each open a 500 ms window that the minimap and shop
    * callbacks must fall inside.
    */
   private static long lastOrderTime;
   private static long lastCheckTime;
   private static long transferStartTime;
   /**
    * Recomputed on every ordering pass of update(); buyStockedItems clears each flag once it has
    * sent that item's purchase.
    */
   private static boolean needSoup;
   private static boolean needCola;
   private static boolean needChicken;
   public static boolean soupEnabled;
   public static boolean colaEnabled;
   public static boolean chickenEnabled;
   /**
    * Set by update() and consumed by the minimap callbacks; restaurantPending pairs with
    * lastOrderTime, the other two with transferStartTime.
    */
   private static boolean villagePending;
   private static boolean arrivalPending;
   private static boolean restaurantPending;
   /**
    * An item counts as stocked once any inventory entry with its exact name holds at least this
    * many.
    */
   public static int stockThreshold;

   static {
      Static.regClass(34);
      cinitclone();
   }

   public static void initDefaults() {
      enabled = false;
      locationChanged = false;
      ordering = false;
      lastLocation = -1;
      targetLocation = -1;
      needSoup = false;
      needCola = false;
      needChicken = false;
      soupEnabled = true;
      colaEnabled = true;
      chickenEnabled = false;
      villagePending = false;
      arrivalPending = false;
      restaurantPending = false;
      stockThreshold = 300;
   }

   /**
    * Calls IntList.add(13) and then applies the defaults; the static block reaches here after
    * Static.regClass(34).
    */
   public static void cinitclone() {
      IntList.add(13);
      initDefaults();
   }

   public static void update() {
      // Any exception ends this tick silently. Because lastCheckTime is already updated, the next
      // attempt comes two seconds later.
      try {
         // runs at most once every two seconds
         if (System.currentTimeMillis() - lastCheckTime <= 2000L) {
            return;
         }

         // Stamped before the other checks, so an early return or a thrown exception still counts
         // as this tick's run.
         lastCheckTime = System.currentTimeMillis();
         // When hp is zero or below, or state equals 4, the routine does nothing this tick except
         // set GameHelper.autoActionEnabled.
         if (GameScreen3.localPlayer.hp <= 0 || GameScreen3.localPlayer.state == 4) {
            GameHelper.autoActionEnabled = true;
            return;
         }

         if (lastLocation != GameMain.sessionManager.currentMap) {
            locationChanged = true;
         } else {
            locationChanged = false;
         }

         boolean needsAction = GameMain.sessionManager.isReady() || GameMain.sessionManager.currentMap == 191;
         // This branch covers a changed map that is not ready (so the player is snapped), or an
         // unchanged map (so a zone switch may be needed). The else branch runs only when the map
         // changed and it is ready or equals 191.
         if (!needsAction || lastLocation == GameMain.sessionManager.currentMap) {
            if (lastLocation != GameMain.sessionManager.currentMap) {
               // The first sprite whose label equals the last map's name gives the player's new
               // position, and automatic movement is turned off.
               for (int i = 0; i < TileMap.sprites.size(); i++) {
                  MovingEntity entity = (MovingEntity)TileMap.sprites.get(i);
                  if (TileMap.getName(lastLocation).equals(entity.label)) {
                     GameScreen3.localPlayer.posX = entity.posX;
                     GameScreen3.localPlayer.posY = entity.posY;
                     Player.setAutoMove(false);
                     if (GameScreen3.localPlayer.moveCount == -1) {
                        GameScreen3.localPlayer.moveCount = 0;
                     }
                     break;
                  }
               }
            } else if (lastLocation == GameMain.sessionManager.currentMap && TileMap.currentLocation != targetLocation) {
               boolean hasIcon = false;

               for (int i = 0; i < GameScreen3.players.size(); i++) {
                  Character2 character2 = (Character2)GameScreen3.players.get(i);
                  if (character2 != null && character2.type == 2 && character2.action.equals("Chuyển khu")) {
                     hasIcon = true;
                     break;
                  }
               }

               if (hasIcon) {
                  PacketSender2.getInstance().sendZeroByte((byte)targetLocation);
               }
            }
         } else {
            boolean handled = false;
            if (ordering) {
               boolean wantSoup = soupEnabled;
               boolean wantCola = colaEnabled;
               boolean wantChicken = chickenEnabled;

               // Example: with stockThreshold 300, a "Cola" entry at 320 clears wantCola, while a
               // "Súp baratie" entry at 120 leaves wantSoup true.
               for (int i = 0; i < Player.inventory.size(); i++) {
                  ItemTemplate itemDef = (ItemTemplate)Player.inventory.get(i);
                  if (itemDef != null) {
                     if (itemDef.baseName.equals("Súp baratie") && itemDef.currentCount >= stockThreshold) {
                        wantSoup = false;
                     }

                     if (itemDef.baseName.equals("Cola") && itemDef.currentCount >= stockThreshold) {
                        wantCola = false;
                     }

                     if (itemDef.baseName.equals("Gà nướng") && itemDef.currentCount >= stockThreshold) {
                        wantChicken = false;
                     }
                  }
               }

               needSoup = wantSoup;
               needCola = wantCola;
               needChicken = wantChicken;
               // The first type-2 character with activeFlag 1 is treated as the order target; only
               // that first match is used.
               if (needSoup || needCola || needChicken) {
                  for (int i = 0; i < GameScreen3.players.size(); i++) {
                     Character2 character2 = (Character2)GameScreen3.players.get(i);
                     if (character2 != null && character2.activeFlag == 1 && character2.type == 2) {
                        Navigator.moveTo(character2.x, character2.y);
                        // Raising restaurantPending here lets enterLocation pick the "Quán ăn"
                        // widget during the next 500 ms.
                        restaurantPending = true;
                        PacketSender2.getInstance().sendTargetShort(character2.id);
                        handled = true;
                        break;
                     }
                  }
               }
            }

            if (handled) {
               // Timestamped before returning, so the transfer steps below are skipped on a tick
               // that starts an order.
               lastOrderTime = System.currentTimeMillis();
               return;
            }

            boolean foundExit = false;
            // Snapping to the exit sprite is tried only when the current map number is exactly one
            // above lastLocation, for example 12 after 11.
            if (GameMain.sessionManager.currentMap - lastLocation == 1) {
               for (int i = 0; i < TileMap.sprites.size(); i++) {
                  MovingEntity entity = (MovingEntity)TileMap.sprites.get(i);
                  if (TileMap.getName(lastLocation).equals(entity.label)) {
                     GameScreen3.localPlayer.posX = entity.posX;
                     GameScreen3.localPlayer.posY = entity.posY;
                     Player.setAutoMove(false);
                     // When moveCount was -1, the method resets it and returns at once. Only a
                     // sprite match with any other moveCount sets foundExit.
                     if (GameScreen3.localPlayer.moveCount == -1) {
                        GameScreen3.localPlayer.moveCount = 0;
                        return;
                     }

                     foundExit = true;
                     break;
                  }
               }
            }

            if (foundExit) {
               return;
            }

            // Only the first "Dịch chuyển" character is approached and interacted with.
            for (int i = 0; i < GameScreen3.players.size(); i++) {
               Character2 character2 = (Character2)GameScreen3.players.get(i);
               if (character2 != null && character2.type == 2 && character2.name.equals("Dịch chuyển")) {
                  Navigator.moveTo(character2.x, character2.y);
                  character2.interact();
                  break;
               }
            }

            // These flags and the timestamp are set even when no matching character was found in
            // the loop above.
            arrivalPending = true;
            villagePending = true;
            transferStartTime = System.currentTimeMillis();
         }
      } catch (Exception e) {
      }
   }

   public static void enterLocation() {
      if (GameMain.miniMap.widgets != null && GameMain.miniMap.widgets.size() != 0) {
         int i;
         Widget widget;
         // Both blocks share the same widget list but run independently, so one call can send two
         // selections.
         if (enabled && arrivalPending && System.currentTimeMillis() - transferStartTime < 500L) {
            for (i = 0; i < GameMain.miniMap.widgets.size(); i++) {
               widget = (Widget)GameMain.miniMap.widgets.get(i);
               if (widget != null && widget.text.equals(TileMap.getName(lastLocation))) {
                  // Sends the map column and row together with the index of the widget whose text
                  // matched, cast to a byte.
                  PacketSender2.getInstance().sendShortByteByte((short)GameMain.miniMap.mapCol, (byte)GameMain.miniMap.mapRow, (byte)i);
                  arrivalPending = false;
                  break;
               }
            }
         }

         // This window is opened by the order step in update(), not by the transfer timestamp.
         if (enabled && restaurantPending && System.currentTimeMillis() - lastOrderTime < 500L) {
            for (i = 0; i < GameMain.miniMap.widgets.size(); i++) {
               widget = (Widget)GameMain.miniMap.widgets.get(i);
               if (widget != null && widget.text.equals("Quán ăn")) {
                  PacketSender2.getInstance().sendShortByteByte((short)GameMain.miniMap.mapCol, (byte)GameMain.miniMap.mapRow, (byte)i);
                  restaurantPending = false;
                  break;
               }
            }
         }
      }
   }

   /**
    * Acts only on a widget reading "Trong Làng", within 500 ms of the transfer timestamp set by
    * update().
    */
   public static void enterVillage() {
      if (GameMain.miniMap.widgets != null && GameMain.miniMap.widgets.size() != 0) {
         if (enabled && villagePending && System.currentTimeMillis() - transferStartTime < 500L) {
            for (int i = 0; i < GameMain.miniMap.widgets.size(); i++) {
               Widget widget = (Widget)GameMain.miniMap.widgets.get(i);
               if (widget != null && widget.text.equals("Trong Làng")) {
                  PacketSender2.getInstance().sendShortByteByte((short)GameMain.miniMap.mapCol, (byte)GameMain.miniMap.mapRow, (byte)i);
                  villagePending = false;
                  break;
               }
            }
         }
      }
   }

   public static void buyStockedItems(String chatText, ObjectList stockList, int menuIndex) {
      // Proceeds only for chat text "Quán ăn" at menu index 0, within 500 ms of the order, and
      // while at least one item is still needed.
      if (enabled && ordering && System.currentTimeMillis() - lastOrderTime < 500L && chatText.equals("Quán ăn") && menuIndex == 0 && (needSoup || needCola || needChicken)) {
         for (int i = 0; i < stockList.size(); i++) {
            ItemTemplate stockItem = (ItemDef)stockList.get(i);
            if (stockItem != null) {
               // A stock entry matches only when its item id, extra value, zero minLevel, name
               // prefix and matching need flag all agree.
               if (stockItem.itemId == 65 && stockItem.extra == 80 && stockItem.minLevel == 0 && stockItem.baseName.startsWith("Súp baratie") && needSoup) {
                  // Sends five identical requests with 20 as the short argument for this one item.
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  needSoup = false;
                  // The break means at most one item type is bought per call; any other
                  // still-needed items wait for a later call inside the same window.
                  break;
               }

               if (stockItem.itemId == 5 && stockItem.extra == 40 && stockItem.minLevel == 0 && stockItem.baseName.startsWith("Cola") && needCola) {
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  needCola = false;
                  break;
               }

               if (stockItem.itemId == 3 && stockItem.extra == 50 && stockItem.minLevel == 0 && stockItem.baseName.startsWith("Gà nướng") && needChicken) {
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  PacketSender2.getInstance().sendConditionalItem((byte)0, stockItem.typeId, (short)20, (byte)4);
                  needChicken = false;
                  break;
               }
            }
         }
      }
   }

   /**
    * Resets every field to zero or false, including the three item toggles and stockThreshold. It
    * differs from initDefaults, which sets lastLocation and targetLocation to -1, enables soup and
    * cola, and sets the threshold to 300.
    */
   public static void clears() {
      enabled = false;
      locationChanged = false;
      ordering = false;
      lastLocation = 0;
      targetLocation = 0;
      lastOrderTime = 0L;
      lastCheckTime = 0L;
      transferStartTime = 0L;
      needSoup = false;
      needCola = false;
      needChicken = false;
      soupEnabled = false;
      colaEnabled = false;
      chickenEnabled = false;
      villagePending = false;
      arrivalPending = false;
      restaurantPending = false;
      stockThreshold = 0;
   }
}
