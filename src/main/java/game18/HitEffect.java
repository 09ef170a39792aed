package game18;

/**
 * A timed status on an actor, held in its timers list. type indexes UiText.statusEffectNames
 * (1 stun, 5 confused, 8 tangle ...). life counts down one per step, and arrived is set once it
 * runs out. Layer -1 draws behind the body, any other layer in front.
 */
public final class HitEffect extends SteeringAgent {
   public short type;
   public byte layer = 0;
   private Actor actor;
   private int offsetX;

   public HitEffect(Actor actor, short type, short duration) {
      this.actor = actor;
      this.type = type;
      this.life = duration;
   }

   public final int remainingTime() {
      return this.life;
   }

   /**
    * Type-15 statuses share one row over the head; the actor spreads them with -7, 0 and 7.
    */
   public final void setValue(int offsetX) {
      this.offsetX = offsetX;
   }

   public final void step() {
      ++this.stepCounter;
      if (--this.life <= 0) {
         this.arrived = true;
      }
   }

   /**
    * The status name over the head of the actor. A type outside statusEffectNames draws nothing.
    */
   public final void draw(Canvas2D painter) {
      if (this.type >= 0 && UiText.statusEffectNames != null && this.type < UiText.statusEffectNames.length) {
         Fonts.statusFont.drawText(painter, UiText.statusEffectNames[this.type], this.actor.x + this.offsetX,
               this.actor.y - this.actor.height - 12, 2);
      }
   }

   /**
    * A bar under the name that shortens as the time runs out (at most 16 px).
    */
   public final void drawOverlay(Canvas2D painter) {
      painter.setColor(0xFFFFFF);
      painter.fillRect(this.actor.x + this.offsetX - 8, this.actor.y - this.actor.height - 2, Math.min(16, this.life), 1);
   }
}
