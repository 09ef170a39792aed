package game18;

/**
 * Carries the hits of one action from its caster to the target and lands them there. A hit is a
 * MovementData: target id and kind, the damage in gridX and the hp left in gridY. Landing sets
 * the target's hp, shows the damage over it and starts its death once no hp is left.
 */
public final class BossStage extends SteeringAgent {
   private short skillId;
   private ObjectList hits;
   private int delay;

   public BossStage() {
   }

   /**
    * Flies from the caster to the actor of the first hit, after delay steps.
    */
   public BossStage(short id, int delay, Actor caster, ObjectList hits) {
      this.skillId = id;
      this.delay = delay;
      this.anchorEntity = caster;
      this.hits = hits;
      this.posX = caster.x;
      this.posY = caster.y - caster.height / 2;
      this.speed = 16;
      MovementData hit;
      if (hits != null && hits.size() > 0) {
         this.targetEntity = Actor.findActorAt((hit = (MovementData) hits.get(0)).itemId, hit.kind);
      }
   }

   /**
    * Lands the hits where the caster stands after delay steps and stays there life steps.
    */
   public BossStage(int id, Actor caster, ObjectList hits, int life, int delay) {
      this((short) id, delay, caster, hits);
      this.targetEntity = null;
      this.life = life;
   }

   /**
    * Plays the action at (x, y) for duration steps; its hits are landed by whoever carries them.
    */
   public BossStage(Action action, Actor caster, int x, int y, int duration) {
      this.skillId = action.id;
      this.anchorEntity = caster;
      this.posX = x;
      this.posY = y;
      this.life = duration;
   }

   public final void attach(ObjectList list) {
      this.hits = list;
   }

   public final void step() {
      ++this.stepCounter;
      if (this.delay > 0) {
         --this.delay;
         return;
      }
      if (this.targetEntity != null) {
         int dx = this.targetEntity.x - this.posX;
         int dy = this.targetEntity.y - this.targetEntity.height / 2 - this.posY;
         // Still further than one step away: move one step along the line.
         if (Trig.abs(dx) > this.speed || Trig.abs(dy) > this.speed) {
            int dist = Trig.abs(dx) > Trig.abs(dy) ? Trig.abs(dx) : Trig.abs(dy);
            this.posX += dx * this.speed / dist;
            this.posY += dy * this.speed / dist;
            return;
         }
         this.posX += dx;
         this.posY += dy;
      }
      if (this.hits != null) {
         applyDamage(this.hits, this.anchorEntity, true);
         this.hits = null;
      }
      if (--this.life <= 0) {
         this.arrived = true;
      }
   }

   public final void paint(Canvas2D canvas) {
      if (this.delay == 0) {
         canvas.setColor(0xFFFF80);
         canvas.fillRect(this.posX - 2, this.posY - 2, 4, 4);
      }
   }

   /**
    * Lands hits now unless a body already carries them (landNow false), which lands them on
    * arrival.
    */
   public static void applyDamage(ObjectList hits, Actor caster, boolean landNow) {
      if (!landNow) {
         return;
      }
      for (int i = 0; i < hits.size(); i++) {
         MovementData hit;
         Actor target;
         if ((target = Actor.findActorAt((hit = (MovementData) hits.get(i)).itemId, hit.kind)) != null) {
            if (hit.gridX > 0) {
               // The damage shows negated, so 120 reads -120.
               GameScene.queueBox(-hit.gridX, 0, target.x, target.y - target.height, (byte) 21);
            }
            target.hp = hit.gridY;
            if (target.hp <= 0) {
               target.startDying(caster);
            }
         }
      }
   }
}
