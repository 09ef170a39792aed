/*
 * Automates food restocking and travel through static state shared by a throttled tick and several
 * menu handlers. update() runs at most every 2 seconds. It first checks whether the hero is dead.
 * When the hero is on a blocked map or map 191 away from targetMap, it compares inventory stacks
 * with stockThreshold and may click a shop actor; otherwise it heads for the target through an
 * exit sprite or a teleporter actor. On the target map it asks for the targetArea zone. update()
 * arms one-shot pending flags and stamps a time, and clickPendingEntries(), clickVillageEntry()
 * and buyFromMenu() act only within 500 ms of that stamp.
 */
package game18;

public final class MealBot {
   public static boolean enabled = false;
   public static boolean mapChangePending = false;
   public static boolean shopping = false;
   /**
    * -1 marks no target map; resetDefaults restores -1, while clears() sets 0 instead.
    */
   public static int targetMap = -1;
   public static int targetArea = -1;
   /**
    * Stamped when update() clicks a shop actor; clickPendingEntries and buyFromMenu act only
    * within 500 ms of it.
    */
   private static long lastActionTime = 0L;
   /**
    * Throttles update() so its body runs at most once every 2000 ms.
    */
   private static long lastTickTime = 0L;
   /**
    * Stamped when travel starts; the map-select and village-entry clicks happen only within 500 ms
    * of it.
    */
   private static long travelStartTime = 0L;
   /**
    * The need flags are recomputed on each shopping pass from the enabled toggles and inventory,
    * and each is cleared once its purchase requests are sent.
    */
   private static boolean needSoup = false;
   private static boolean needCola = false;
   private static boolean needGrilledChicken = false;
   public static boolean soupEnabled = true;
   public static boolean colaEnabled = true;
   public static boolean grilledChickenEnabled = false;
   /**
    * One-shot requests set by update() and cleared by the menu handler that clicks the matching
    * button.
    */
   private static boolean pendingVillageEntry = false;
   private static boolean pendingMapSelect = false;
   private static boolean pendingRestaurantEntry = false;
   /**
    * A stack at or above this size counts as stocked; for example 350 colas against 300 means no
    * cola is bought.
    */
   public static int stockThreshold = 300;

   /**
    * Restores the startup configuration but leaves the three timestamps untouched, unlike
    * clears().
    */
   public static void resetDefaults() {
      enabled = false;
      mapChangePending = false;
      shopping = false;
      targetMap = -1;
      targetArea = -1;
      needSoup = false;
      needCola = false;
      needGrilledChicken = false;
      soupEnabled = true;
      colaEnabled = true;
      grilledChickenEnabled = false;
      pendingVillageEntry = false;
      pendingMapSelect = false;
      pendingRestaurantEntry = false;
      stockThreshold = 300;
   }

   /**
    * Runs from the static initializer, so every field holds its default from class load onward.
    */
   public static void cinitclone() {
      Class229.add(13);
      resetDefaults();
   }

   static {
      Static.regClass(34);
      cinitclone();
   }

   public static void update() {
      // Any exception in the pass is swallowed, so a missing scene or map only skips this tick.
      try {
         if (System.currentTimeMillis() - lastTickTime > 2000L) {
            lastTickTime = System.currentTimeMillis();
            // When the hero is dead or in state 4, control passes to HudOverlay.autoReturn and
            // nothing else runs this tick.
            if (GameScene.localPlayer.hp <= 0 || GameScene.localPlayer.state == 4) {
               HudOverlay.autoReturn = true;
               return;
            }

            // Recomputed on every pass, so mapChangePending reflects only the latest comparison.
            if (targetMap != MainCanvas.tileMap.currentId) {
               mapChangePending = true;
            } else {
               mapChangePending = false;
            }

            // Shopping and teleport travel start only from a blocked map or map 191, and only
            // while away from the target.
            if ((MainCanvas.tileMap.isBlockedId() || MainCanvas.tileMap.currentId == 191) && targetMap != MainCanvas.tileMap.currentId) {
               boolean clickedShop = false;
               if (shopping) {
                  // Starts from the user toggles and drops any item already stocked; soup enabled
                  // with 320 soup and threshold 300 gives needSoup false.
                  boolean soup = soupEnabled;
                  boolean cola = colaEnabled;
                  boolean chicken = grilledChickenEnabled;

                  for(int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
                     Item item;
                     if ((item = (Item)HeroUnit.playerUnits.get(i)) != null) {
                        if (item.baseName.equals("Súp baratie") && item.stack >= stockThreshold) {
                           soup = false;
                        }

                        if (item.baseName.equals("Cola") && item.stack >= stockThreshold) {
                           cola = false;
                        }

                        if (item.baseName.equals("Gà nướng") && item.stack >= stockThreshold) {
                           chicken = false;
                        }
                     }
                  }

                  needSoup = soup;
                  needCola = cola;
                  needGrilledChicken = chicken;
                  // Only the first actor with mode 1 and kind 2 is used: the hero moves to it,
                  // restaurant entry is armed, and a packet carries the actor's id.
                  if (needSoup || needCola || needGrilledChicken) {
                     for(int i = 0; i < GameScene.entities.size(); ++i) {
                        Actor actor;
                        if ((actor = (Actor)GameScene.entities.get(i)) != null && actor.mode == 1 && actor.kind == 2) {
                           AutoAttack.moveHeroTo(actor.x, actor.y);
                           pendingRestaurantEntry = true;
                           OutgoingPackets.getInstance().sendShortWithPos(actor.id);
                           clickedShop = true;
                           break;
                        }
                     }
                  }
               }

               // A shop click ends the tick, and the lastActionTime stamp opens the 500 ms window
               // for the menu handlers.
               if (clickedShop) {
                  lastActionTime = System.currentTimeMillis();
                  return;
               }

               boolean clickedTeleport = false;
               // Target map is directly adjacent: walk to its exit instead of teleporting
               if (MainCanvas.tileMap.currentId - targetMap == 1) {
                  // Applies only when the current id is exactly one above the target. The hero is
                  // placed straight onto the exit sprite whose label equals the target map's name,
                  // with auto mode switched off.
                  for(int i = 0; i < TileMap.mainSprites.size(); ++i) {
                     MovingEntity entry = (MovingEntity)TileMap.mainSprites.get(i);
                     if (TileMap.getName(targetMap).equals(entry.label)) {
                        GameScene.localPlayer.x = entry.posX;
                        GameScene.localPlayer.y = entry.posY;
                        HeroUnit.setAutoMode(false);
                        // An idleTicks3 of -1 is reset to 0; any other value is left as is.
                        if (GameScene.localPlayer.idleTicks3 == -1) {
                           GameScene.localPlayer.idleTicks3 = 0;
                        }

                        clickedTeleport = true;
                        break;
                     }
                  }
               }

               if (clickedTeleport) {
                  return;
               }

               // Otherwise the hero walks to the first kind-2 actor named "Dịch chuyển" and
               // triggers its onSpawn.
               for(int i = 0; i < GameScene.entities.size(); ++i) {
                  Actor actor;
                  if ((actor = (Actor)GameScene.entities.get(i)) != null && actor.kind == 2 && actor.name.equals("Dịch chuyển")) {
                     AutoAttack.moveHeroTo(actor.x, actor.y);
                     actor.onSpawn();
                     break;
                  }
               }

               // Both travel menus are armed and the clock is stamped even when no teleporter
               // actor was found.
               pendingMapSelect = true;
               pendingVillageEntry = true;
               travelStartTime = System.currentTimeMillis();
               return;
            }

            // Off target on an ordinary map, the hero jumps to the exit sprite named for the
            // target if one exists; no other step runs this tick.
            if (targetMap != MainCanvas.tileMap.currentId) {
               for(int i = 0; i < TileMap.mainSprites.size(); ++i) {
                  MovingEntity entry = (MovingEntity)TileMap.mainSprites.get(i);
                  if (TileMap.getName(targetMap).equals(entry.label)) {
                     GameScene.localPlayer.x = entry.posX;
                     GameScene.localPlayer.y = entry.posY;
                     HeroUnit.setAutoMode(false);
                     if (GameScene.localPlayer.idleTicks3 == -1) {
                        GameScene.localPlayer.idleTicks3 = 0;
                        return;
                     }

                     return;
                  }
               }

               return;
            }

            // A matching map with a wrong zone (frameCounter differs from targetArea) sends the
            // zone request only when a kind-2 actor titled "Chuyển khu" is present.
            if (targetMap == MainCanvas.tileMap.currentId && TileMap.frameCounter != targetArea) {
               boolean hasAction = false;

               for(int i = 0; i < GameScene.entities.size(); ++i) {
                  Actor actor;
                  if ((actor = (Actor)GameScene.entities.get(i)) != null && actor.kind == 2 && actor.title.equals("Chuyển khu")) {
                     hasAction = true;
                     break;
                  }
               }

               if (hasAction) {
                  OutgoingPackets.getInstance().sendByteZero((byte)targetArea);
                  return;
               }
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Handles the open secondary menu. The button named after targetMap is picked within 500 ms of
    * travelStartTime, and "Quán ăn" within 500 ms of lastActionTime. Each pick sends the menu's
    * actionCode, actionParam and the button's index, then clears its flag so it fires once.
    */
   public static void clickPendingEntries() {
      if (MainCanvas.secondaryListMenu.items != null && MainCanvas.secondaryListMenu.items.size() != 0) {
         if (enabled && pendingMapSelect && System.currentTimeMillis() - travelStartTime < 500L) {
            for(int i = 0; i < MainCanvas.secondaryListMenu.items.size(); ++i) {
               Button button;
               if ((button = (Button)MainCanvas.secondaryListMenu.items.get(i)) != null && button.label.equals(TileMap.getName(targetMap))) {
                  OutgoingPackets.getInstance().sendShortTwoBytes((short)MainCanvas.secondaryListMenu.actionCode, (byte)MainCanvas.secondaryListMenu.actionParam, (byte)i);
                  pendingMapSelect = false;
                  break;
               }
            }
         }

         if (enabled && pendingRestaurantEntry && System.currentTimeMillis() - lastActionTime < 500L) {
            for(int i = 0; i < MainCanvas.secondaryListMenu.items.size(); ++i) {
               Button button;
               if ((button = (Button)MainCanvas.secondaryListMenu.items.get(i)) != null && button.label.equals("Quán ăn")) {
                  OutgoingPackets.getInstance().sendShortTwoBytes((short)MainCanvas.secondaryListMenu.actionCode, (byte)MainCanvas.secondaryListMenu.actionParam, (byte)i);
                  pendingRestaurantEntry = false;
                  break;
               }
            }
         }

      }
   }

   /**
    * Does the same for the "Trong Làng" button, also timed from travelStartTime, and clears
    * pendingVillageEntry after one click.
    */
   public static void clickVillageEntry() {
      if (MainCanvas.secondaryListMenu.items != null && MainCanvas.secondaryListMenu.items.size() != 0) {
         if (enabled && pendingVillageEntry && System.currentTimeMillis() - travelStartTime < 500L) {
            for(int i = 0; i < MainCanvas.secondaryListMenu.items.size(); ++i) {
               Button button;
               if ((button = (Button)MainCanvas.secondaryListMenu.items.get(i)) != null && button.label.equals("Trong Làng")) {
                  OutgoingPackets.getInstance().sendShortTwoBytes((short)MainCanvas.secondaryListMenu.actionCode, (byte)MainCanvas.secondaryListMenu.actionParam, (byte)i);
                  pendingVillageEntry = false;
                  break;
               }
            }
         }

      }
   }

   /**
    * Buys only for the "Quán ăn" menu at index 0, with shopping on, and within 500 ms of the shop
    * click. An item must match id, cost, rarity 0 and name prefix while its need flag is set.
    */
   public static void buyFromMenu(String name, ObjectList menu, int index) {
      if (enabled && shopping && System.currentTimeMillis() - lastActionTime < 500L && name.equals("Quán ăn") && index == 0) {
         if (needSoup || needCola || needGrilledChicken) {
            for(int i = 0; i < menu.size(); ++i) {
               Item item;
               if ((item = (GameItem)menu.get(i)) != null) {
                  // Each matching item is bought with five purchase requests of 20
                  if (item.id == 65 && item.cost == 80 && item.rarity == 0 && item.baseName.startsWith("Súp baratie") && needSoup) {
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     needSoup = false;
                     break;
                  }

                  // Each match ends the loop, so one call buys one item type; needing soup and
                  // cola buys whichever appears first in the menu and leaves the other flag for a
                  // later call.
                  if (item.id == 5 && item.cost == 40 && item.rarity == 0 && item.baseName.startsWith("Cola") && needCola) {
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     needCola = false;
                     break;
                  }

                  if (item.id == 3 && item.cost == 50 && item.rarity == 0 && item.baseName.startsWith("Gà nướng") && needGrilledChicken) {
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     OutgoingPackets.getInstance().sendByteTwoShortsByte((byte)0, item.code, (short)20, (byte)4);
                     needGrilledChicken = false;
                     break;
                  }
               }
            }

         }
      }
   }

   /**
    * Zeroes every field, timestamps included. Unlike resetDefaults, it turns off all three toggles
    * and sets targetMap, targetArea and stockThreshold to 0.
    */
   public static void clears() {
      enabled = false;
      mapChangePending = false;
      shopping = false;
      targetMap = 0;
      targetArea = 0;
      lastActionTime = 0L;
      lastTickTime = 0L;
      travelStartTime = 0L;
      needSoup = false;
      needCola = false;
      needGrilledChicken = false;
      soupEnabled = false;
      colaEnabled = false;
      grilledChickenEnabled = false;
      pendingVillageEntry = false;
      pendingMapSelect = false;
      pendingRestaurantEntry = false;
      stockThreshold = 0;
   }
}
