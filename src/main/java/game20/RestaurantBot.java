package game20;

/**
 * Shared static state for automatically restocking three foods: it checks the inventory, walks to
 * a shop NPC, picks menu options and sends purchase requests. There is one copy of this state for
 * the whole client.
 */
public final class RestaurantBot {
   public static boolean active;
   public static boolean changed;
   public static boolean ordering;
   public static int lastMapId;
   public static int targetMapId;
   private static long lastActionTime;
   private static long lastTickTime;
   private static long pendingStartTime;
   private static boolean needSoup;
   private static boolean needCola;
   private static boolean needGrilledChicken;
   public static boolean useSoup;
   public static boolean useCola;
   public static boolean useGrilledChicken;
   private static boolean pendingVillage;
   private static boolean pendingLocation;
   private static boolean pendingRestaurant;
   public static int minItemCount;

   static {
      Static.regClass(34);
      cinitclone();
   }

   /**
    * Soup and cola are on by default and grilled chicken is off, with a restock threshold of 300.
    * Map ids start at -1, so the first pass sees the current map as changed unless its id is also
    * -1.
    */
   public static void setDefaults() {
      active = false;
      changed = false;
      ordering = false;
      lastMapId = -1;
      targetMapId = -1;
      needSoup = false;
      needCola = false;
      needGrilledChicken = false;
      useSoup = true;
      useCola = true;
      useGrilledChicken = false;
      pendingVillage = false;
      pendingLocation = false;
      pendingRestaurant = false;
      minItemCount = 300;
   }

   /**
    * Called from the static initializer, so the defaults are in place before any other member is
    * used.
    */
   public static void cinitclone() {
      IdRegistry.register(13);
      setDefaults();
   }

   /**
    * Any exception is swallowed, so a failing pass has no effect beyond waiting for the next
    * throttled pass.
    */
   public static void runAutoOrder() {
      try {
         // This is a throttle: a call made 2000 ms or less after the previous pass does nothing.
         if (System.currentTimeMillis() - lastTickTime <= 2000L) {
            return;
         }

         // The timestamp is taken before any work, so a pass that returns early or throws still
         // uses up its 2000 ms slot.
         lastTickTime = System.currentTimeMillis();
         // Nothing below runs unless frozen > 0 and flagA != 4. Otherwise only autoRevive is set.
         if (WorldScene.localPlayer.frozen > 0 && WorldScene.localPlayer.flagA != 4) {
            if (lastMapId != MainCanvas.mapInfo.mapId) {
               changed = true;
            } else {
               changed = false;
            }

            // Map 191 is let through here even when isReady() is false.
            if ((MainCanvas.mapInfo.isReady() || MainCanvas.mapInfo.mapId == 191) && lastMapId != MainCanvas.mapInfo.mapId) {
               boolean movedToRestaurant = false;
               // Each wanted food counts as needed until some inventory stack with that exact name
               // holds at least minItemCount. With the default 300, a stack of 299 still triggers
               // an order.
               if (ordering) {
                  boolean needSoupFlag = useSoup;
                  boolean needColaFlag = useCola;
                  boolean needChickenFlag = useGrilledChicken;

                  // only order what the inventory does not already hold enough of
                  for (int i = 0; i < Hero.inventory.size(); ++i) {
                     Item item;
                     if ((item = (Item) Hero.inventory.get(i)) != null) {
                        if (item.baseName.equals("Súp baratie") && item.count >= minItemCount) {
                           needSoupFlag = false;
                        }

                        if (item.baseName.equals("Cola") && item.count >= minItemCount) {
                           needColaFlag = false;
                        }

                        if (item.baseName.equals("Gà nướng") && item.count >= minItemCount) {
                           needChickenFlag = false;
                        }
                     }
                  }

                  needSoup = needSoupFlag;
                  needCola = needColaFlag;
                  needGrilledChicken = needChickenFlag;
                  // Only the first entity with state 1 and type 2 is used. pendingRestaurant tells
                  // handleRestaurantArrival to choose the "Quán ăn" option.
                  if (needSoup || needCola || needGrilledChicken) {
                     for (int j = 0; j < WorldScene.entities.size(); ++j) {
                        Character character;
                        if ((character = (Character) WorldScene.entities.get(j)) != null && character.state == 1 && character.type == 2) {
                           Navigator.moveTo(character.posX, character.posY);
                           pendingRestaurant = true;
                           Packet2.getInstance().sendShortWithLeader(character.id);
                           movedToRestaurant = true;
                           break;
                        }
                     }
                  }
               }

               if (movedToRestaurant) {
                  // This opens the 500 ms window that handleRestaurantArrival and consumeItems
                  // both check.
                  lastActionTime = System.currentTimeMillis();
                  return;
               }

               boolean movedToSpawn = false;
               // The player is placed on the tile labelled with the previous map's name only when
               // the current map id is exactly one higher, e.g. 12 after 11.
               if (MainCanvas.mapInfo.mapId - lastMapId == 1) {
                  for (int j = 0; j < WorldMap.tileSet.size(); ++j) {
                     Mover character;
                     if (WorldMap.getName(lastMapId).equals((character = (Mover) WorldMap.tileSet.get(j)).label)) {
                        WorldScene.localPlayer.posX = character.x;
                        WorldScene.localPlayer.posY = character.y;
                        Hero.setAutoMode(false);
                        if (WorldScene.localPlayer.shots == -1) {
                           WorldScene.localPlayer.shots = 0;
                        }

                        movedToSpawn = true;
                        break;
                     }
                  }
               }

               // Otherwise the first "Dịch chuyển" NPC is used. Both the village and location
               // choices are armed with a fresh 500 ms window.
               if (!movedToSpawn) {
                  for (int j = 0; j < WorldScene.entities.size(); ++j) {
                     Character character;
                     if ((character = (Character) WorldScene.entities.get(j)) != null && character.type == 2 && character.text.equals("Dịch chuyển")) {
                        Navigator.moveTo(character.posX, character.posY);
                        character.onSpawn();
                        break;
                     }
                  }

                  pendingVillage = true;
                  pendingLocation = true;
                  pendingStartTime = System.currentTimeMillis();
               }

               return;
            }

            // The map changed but is not ready, and it is not 191: the only step is repositioning
            // onto the matching tile.
            if (lastMapId != MainCanvas.mapInfo.mapId) {
               for (int j = 0; j < WorldMap.tileSet.size(); ++j) {
                  Mover character;
                  if (WorldMap.getName(lastMapId).equals((character = (Mover) WorldMap.tileSet.get(j)).label)) {
                     WorldScene.localPlayer.posX = character.x;
                     WorldScene.localPlayer.posY = character.y;
                     Hero.setAutoMode(false);
                     if (WorldScene.localPlayer.shots == -1) {
                        WorldScene.localPlayer.shots = 0;
                     }
                     break;
                  }
               }

               return;
            }

            // on the right map but in the wrong zone: switch zone if a zone NPC is present
            if (WorldMap.shift != targetMapId) {
               boolean zoneNpcFound = false;

               for (int j = 0; j < WorldScene.entities.size(); ++j) {
                  Character character;
                  if ((character = (Character) WorldScene.entities.get(j)) != null && character.type == 2 && character.zoneText.equals("Chuyển khu")) {
                     zoneNpcFound = true;
                     break;
                  }
               }

               if (zoneNpcFound) {
                  // targetMapId is cast to a byte, so values outside -128..127 wrap around.
                  Packet2.getInstance().sendByteAndZero((byte) targetMapId);
               }
            }
         } else {
            AutoPlayer.autoRevive = true;
         }
      } catch (Exception e) {
      }

   }

   /**
    * Responds to an option list in sharedBuffer by sending the index of the matching label. A
    * pending flag is cleared only when its label is found. After 500 ms the flag stays set but is
    * ignored until a new timestamp is set.
    */
   public static void handleRestaurantArrival() {
      if (MainCanvas.worldScene.sharedBuffer != null && MainCanvas.worldScene.sharedBuffer.size() != 0) {
         ActionButton button;
         int i;
         if (active && pendingLocation && System.currentTimeMillis() - pendingStartTime < 500L) {
            for (i = 0; i < MainCanvas.worldScene.sharedBuffer.size(); ++i) {
               if ((button = (ActionButton) MainCanvas.worldScene.sharedBuffer.get(i)) != null && button.label.equals(WorldMap.getName(lastMapId))) {
                  Packet2.getInstance().sendShortByteByte((short) MainCanvas.worldScene.followOption, (byte) MainCanvas.worldScene.walkOption, (byte) i);
                  pendingLocation = false;
                  break;
               }
            }
         }

         // This window is measured from lastActionTime, not pendingStartTime.
         if (active && pendingRestaurant && System.currentTimeMillis() - lastActionTime < 500L) {
            for (i = 0; i < MainCanvas.worldScene.sharedBuffer.size(); ++i) {
               if ((button = (ActionButton) MainCanvas.worldScene.sharedBuffer.get(i)) != null && button.label.equals("Quán ăn")) {
                  Packet2.getInstance().sendShortByteByte((short) MainCanvas.worldScene.followOption, (byte) MainCanvas.worldScene.walkOption, (byte) i);
                  pendingRestaurant = false;
                  return;
               }
            }
         }

      }
   }

   public static void handleVillageArrival() {
      if (MainCanvas.worldScene.sharedBuffer != null && MainCanvas.worldScene.sharedBuffer.size() != 0) {
         ActionButton button;
         int i;
         if (active && pendingVillage && System.currentTimeMillis() - pendingStartTime < 500L) {
            for (i = 0; i < MainCanvas.worldScene.sharedBuffer.size(); ++i) {
               if ((button = (ActionButton) MainCanvas.worldScene.sharedBuffer.get(i)) != null && button.label.equals("Trong Làng")) {
                  Packet2.getInstance().sendShortByteByte((short) MainCanvas.worldScene.followOption, (byte) MainCanvas.worldScene.walkOption, (byte) i);
                  pendingVillage = false;
                  return;
               }
            }
         }

      }
   }

   /**
    * Acts only on the "Quán ăn" list with extra == 0, and only within 500 ms of lastActionTime. An
    * item must match spriteId, extra, tier and the name prefix all together.
    */
   public static void consumeItems(String category, ObjectList items, int extra) {
      int i;
      Item item;
      if (active && ordering && System.currentTimeMillis() - lastActionTime < 500L && category.equals("Quán ăn") && extra == 0
            && (needSoup || needCola || needGrilledChicken)) {
         // buys the first needed item found in the shop list, then stops
         for (i = 0; i < items.size(); ++i) {
            if ((item = (Item2) items.get(i)) != null) {
               if (item.spriteId == 65 && item.extra == 80 && item.tier == 0 && item.baseName.startsWith("Súp baratie") && needSoup) {
                  // The identical request goes out five times. Clearing only this food's flag
                  // leaves any other needed food for a later list in the same window.
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  needSoup = false;
                  return;
               }

               if (item.spriteId == 5 && item.extra == 40 && item.tier == 0 && item.baseName.startsWith("Cola") && needCola) {
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  needCola = false;
                  return;
               }

               if (item.spriteId == 3 && item.extra == 50 && item.tier == 0 && item.baseName.startsWith("Gà nướng") && needGrilledChicken) {
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  Packet2.getInstance().sendByteTwoShortsByte((byte) 0, item.itemId, (short) 20, (byte) 4);
                  needGrilledChicken = false;
                  return;
               }
            }
         }
      }

   }

   /**
    * Unlike setDefaults, this zeroes everything: map ids become 0, all foods are off and the
    * threshold is 0. With a threshold of 0, any stack of a food counts as enough.
    */
   public static void clears() {
      active = false;
      changed = false;
      ordering = false;
      lastMapId = 0;
      targetMapId = 0;
      lastActionTime = 0L;
      lastTickTime = 0L;
      pendingStartTime = 0L;
      needSoup = false;
      needCola = false;
      needGrilledChicken = false;
      useSoup = false;
      useCola = false;
      useGrilledChicken = false;
      pendingVillage = false;
      pendingLocation = false;
      pendingRestaurant = false;
      minItemCount = 0;
   }
}
