/*
 * Automates combat for the player character in World.health: while enabled, each updateTarget call
 * picks an enemy near a cursor point and fires the next usable skill slot at it. All state is
 * static. The static initializer applies defaults through reset, clears zeroes everything, and
 * drawIndicator draws the cursor circle. isValidTarget decides what counts as a target, and
 * routeCovers and isTargetable reuse it.
 */
package game24;

public final class TargetAssist {
   public static boolean enabled;
   public static long lastActionMillis;
   public static int cursorX;
   public static int cursorY;
   public static int radius;
   public static int delay;
   public static int hits;
   private static int cooldownMillis;

   static {
      Static.regClass(51);
      cinitclone();
   }

   /**
    * Defaults are a 250-unit radius and an 800 ms gap between actions; clears sets both to 0, so
    * reset is needed again afterwards.
    */
   public static void reset() {
      enabled = false;
      radius = 250;
      cooldownMillis = 800;
   }

   public static void cinitclone() {
      IntegerRegistry.register(6);
      reset();
   }

   public static void updateTarget() {
      // Skips everything unless enabled, the player is alive and outside state 4, and the game is
      // not flagged dead.
      if(enabled && World.health.state != 4 && World.health.health > 0 && !GameState.dead) {
         boolean hasEnemy = false;

         // Gives up early when no faction-1 entity is alive, not invulnerable, not free and not
         // hidden, so nothing is fired and no path is started.
         for(int index = 0; index < World.entities.size(); ++index) {
            Character entity;
            if(!hasEnemy && (entity = (Character)World.entities.get(index)) != null && entity.faction == 1 && entity.state != 4 && entity.health > 0 && !entity.invulnerable && !entity.isFree() && !entity.hidden) {
               hasEnemy = true;
            }
         }

         if(!hasEnemy) {
            return;
         }

         Character target = World.currentTarget;
         // A player farther than radius from the clamped cursor walks back toward it and drops
         // both targets, unless the last and current targets both exist and are the same.
         if(Character.distance(World.health.posX, World.health.posY, cursorClampX(), cursorY) > radius && (World.health.lastTarget == null || World.currentTarget == null || World.health.lastTarget != World.currentTarget)) {
            QuestAutomation.pathTo(cursorClampX(), cursorY);
            World.currentTarget = null;
            World.health.lastTarget = null;
            return;
         }

         // A missing or invalid current target is replaced by the nearest valid entity, measured
         // from the player.
         if(!isValidTarget(target)) {
            Character nearest = null;
            int bestDistance = Integer.MAX_VALUE;

            for(int index = 0; index < World.entities.size(); ++index) {
               Character entity;
               if(isValidTarget(entity = (Character)World.entities.get(index)) && Character.distance(World.health.posX, World.health.posY, entity.posX, entity.posY) < bestDistance) {
                  nearest = entity;
                  bestDistance = Character.distance(World.health.posX, World.health.posY, entity.posX, entity.posY);
               }
            }

            if(nearest != null) {
               target = nearest;
            }
         }

         // Prefer the nearest valid target that the active quest still needs
         Npc quest;
         if(QuestAutomation.enabled && (quest = QuestAutomation.findQuestByType(1)) != null && !routeCovers(target, quest)) {
            int bestDistance = Integer.MAX_VALUE;
            Character nearest = null;

            for(int index = 0; index < World.entities.size(); ++index) {
               Character entity;
               if(isValidTarget(entity = (Character)World.entities.get(index)) && routeCovers(entity, quest) && Character.distance(World.health.posX, World.health.posY, entity.posX, entity.posY) < bestDistance) {
                  nearest = entity;
                  bestDistance = Character.distance(World.health.posX, World.health.posY, entity.posX, entity.posY);
               }
            }

            if(nearest != null) {
               target = nearest;
            }
         }

         // Fires at most once per cooldownMillis; with 800 ms, nothing happens until more than 800
         // ms after lastActionMillis.
         if(isValidTarget(target) && System.currentTimeMillis() - lastActionMillis > cooldownMillis) {
            World.currentTarget = target;
            int slotCount = GameState.slots[0].length;
            int step = 0;

            // Try the slots in turn, starting after the last one used, and fire the first usable one
            while(true) {
               if(step < slotCount) {
                  // Round robin: with 4 slots and nextSlot 2 the order is 2, 3, 0, 1, and firing
                  // slot 3 stores 4, so the next scan starts at 4 % 4 = 0. In reversed mode only
                  // slot nextSlot % slotCount is tried, nextSlot is taken from AttackMode.getMode,
                  // and an unusable slot ends the scan.
                  int slotIndex = (step + GameState.nextSlot) % slotCount;
                  if(AttackMode.reversed) {
                     slotIndex = GameState.nextSlot % slotCount;
                     GameState.nextSlot = AttackMode.getMode();
                  }

                  SkillSlot slot;
                  SkillData skill;
                  // A slot is skipped when empty, when its icon cooldown has not expired, when it
                  // has no skill data, when its skill has category 2, or when its scaled cost
                  // exceeds the player's mana.
                  if((slot = GameState.slots[GameState.weaponSet][slotIndex]).item == null || !CooldownIcon.forId(slot.item.iconId).isExpired() || (skill = SkillData.findById(slot.item.itemId)) == null || skill.category == 2 || GameState.scaleCost(skill.damage) > World.health.mana) {
                     if(AttackMode.reversed) {
                        break;
                     }

                     ++step;
                     continue;
                  }

                  World.currentTarget.sendCommand(slotIndex);
                  lastActionMillis = System.currentTimeMillis();
                  if(!AttackMode.reversed) {
                     GameState.nextSlot = slotIndex + 1;
                  }
               }

               return;
            }
         }

      }
   }

   public static void onTick() {
   }

   /**
    * Valid means alive, faction 1, not in state 4 and not invulnerable, and either within radius
    * of the clamped cursor or the player's last target.
    */
   private static boolean isValidTarget(Character candidate) {
      if(candidate == null) {
         return false;
      } else if(candidate.state != 4 && candidate.faction == 1 && !candidate.invulnerable && candidate.health > 0) {
         return Character.distance(cursorClampX(), cursorY, candidate.posX, candidate.posY) >= radius && candidate != World.health.lastTarget?false:true;
      } else {
         return false;
      }
   }

   public static boolean isTargetable(Character candidate) {
      // With the assist off, every candidate counts as targetable, null included.
      return !enabled?true:isValidTarget(candidate);
   }

   /**
    * True when some quest action labelled with the target's name has duration below posY and the
    * target is valid.
    */
   private static boolean routeCovers(Character target, Npc quest) {
      if(target != null && quest != null) {
         ControlConfig action;
         for(int index = 0; index < quest.actions.size(); ++index) {
            if((action = (ControlConfig)quest.actions.get(index)) != null && quest != null && target != null && action.duration < action.posY && action.label.equals(target.name) && isValidTarget(target)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static void drawIndicator(Painter painter) {
      // Draws only while enabled, with both cursor coordinates nonzero and the circle narrower
      // than the canvas: a ring 3 pixels outside radius and an 8-pixel marker at the clamped
      // cursor.
      if(enabled && cursorX != 0 && cursorY != 0 && radius << 1 < Game.canvas.width) {
         painter.setColor(0);
         painter.graphics.drawArc(cursorClampX() - radius - 3, cursorY - radius - 3, 6 + (radius << 1), 6 + (radius << 1), 0, 360);
         painter.graphics.drawArc(cursorClampX() - 4, cursorY - 4, 8, 8, 0, 360);
      }
   }

   public static void onStop() {
   }

   /**
    * Moves the player character to the point; cursorX and cursorY are left unchanged.
    */
   public static void setCursor(int x, int y) {
      World.health.posX = x;
      World.health.posY = y;
   }

   // Keeps the cursor at least 200 pixels away from the left and right canvas edges
   private static int cursorClampX() {
      // On an 800-pixel canvas, 100 becomes 200, 700 becomes 600 and 450 stays.
      return cursorX < 200?200:(cursorX > Game.canvas.width - 200?Game.canvas.width - 200:cursorX);
   }

   public static void clears() {
      enabled = false;
      lastActionMillis = 0L;
      cursorX = 0;
      cursorY = 0;
      radius = 0;
      delay = 0;
      hits = 0;
      cooldownMillis = 0;
   }
}
