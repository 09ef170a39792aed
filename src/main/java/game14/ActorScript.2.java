/*
 * Builds one running skill effect from its skill id. begin() checks that the caster and the second
 * target are present and alive. It sets the facing sign and may drop effects cast by others under
 * low graphics. It then picks a setup branch by skillId; each branch sets the lifetime, sprites,
 * speed, position, frame sequences and spawned sub-effects, directly or through a shared initSkill
 * helper. After setup, casts by the player shove or flag nearby monsters, and non-instant effects
 * apply damage to their targets. The inherited fields (x, y, dir, dirSign, lifeTime, sprite1 to
 * sprite5, source, caster, targets) are the state that this setup fills for the rest of the
 * effect's run.
 */
package game14;

public final class ActorScript extends SteeringAgent {
   /**
    * Rows of three ints, set only by skills 245/251 and 249/252. Each has twelve rows whose first
    * value runs 0, 1, 2, 3 in groups of three rows. Elements that are never assigned stay 0 by
    * Java array defaults.
    */
   private int[][] burstOffsets;
   /**
    * Set only by skill 23, to that skill's lifetime before it is raised to its minimum, so it
    * keeps 3 while lifeTime becomes 5.
    */
   private int savedLifeTime;
   /**
    * Set to true in begin() for every cast by the player, and for other casters only when
    * TrigMath.randomBelow(3) returns 0. Nothing in begin() resets it to false.
    */
   private boolean highlight;
   /**
    * Second character of the cast. It must be non-null and alive for begin() to do anything, and
    * several branches read its position directly.
    */
   private Character target2;
   /**
    * MovingSprite markers, one per target resolved in skills 400 and 402. Skill 402 allocates a
    * new list before filling it.
    */
   private ObjectList hitMarks;
   /**
    * Read only by skill 10027, which treats every entry as a Particle and spawns one sub-effect
    * per entry.
    */
   private ObjectList dropList;
   /**
    * Pool of horizontal offsets that skill 10028 adds to the target's x for each projectile it
    * spawns.
    */
   private short[] spreadOffsets;
   /**
    * Saved x position: skill 167 copies the effect's own start, while 219, 291 and 292 copy the
    * caster's position.
    */
   private int savedX2;
   /**
    * Saved y position, paired with savedX2; skills 169/237 and 10028 set it to a fixed 240
    * instead.
    */
   private int savedY2;
   /**
    * Only input to pickVariant for skill -1.
    */
   private int presetValue;

   /**
    * Returns false without touching any state when either character is missing or dead. It also
    * returns false, after setting finished, when a non-instant effect is left with no targets
    * after damage. It returns true when the effect was set up, including effects dropped early by
    * finish() under low graphics and the instant skills that return before the damage step.
    */
   public final boolean begin() {
      if (caster != null && target2 != null && !caster.isDead() && !target2.isDead()) {
         // The player's own casts are always highlighted; for other casters this is a one-in-three
         // roll.
         if (caster == GameScene2.player || TrigMath.randomBelow(3) == 0) {
            highlight = true;
         }
         // Set before the switch because many branches pass source to spawnEffect, so sub-effects
         // are attributed to the caster.
         source = caster;
         dirSign = -1;
         // With low graphics, effects cast by others are dropped when far away or when too many are running
         if (Settings.lowGraphics && caster != GameScene2.player) {
            // Measured from the player to the caster, not to the effect. For example, a player at
            // (0, 0) and a caster at (150, 0) exceed 120, so the effect ends at once.
            if (Character.distance(GameScene2.player.posX, GameScene2.player.posY, caster.posX,
                    caster.posY) > 120) {
               // finish() is followed by return true, so a dropped effect skips setup, the monster
               // push and damage, yet still counts as started.
               finish();
               return true;
            }
            // Checked only after the distance test; with 31 or more effects already in the scene
            // list, a non-player effect is dropped the same way.
            if (GameScene2.effectList.size() > 30) {
               finish();
               return true;
            }
         }
         // dirSign stays -1 for every dir except 2. Branches that later change dir do not update
         // it unless they recompute it, as skill 200 does.
         if (dir == 2) {
            dirSign = 1;
         }
         // Several ids share one setup branch. Branches that only set lifeTime leave the sprites
         // and speed at whatever the instance already holds; ids with no case fall to default and
         // still reach the push and damage steps.
         switch (skillId) {
            case -1:
               // The only branch that loads images by path and uses so large a speed. Both sprites
               // come from the same image and frame size.
               lifeTime = 60;
               sprite1 = new EffectSprite(GameCanvas.loadImage("/eff/n1.png"), 14, 15);
               sprite2 = new EffectSprite(GameCanvas.loadImage("/eff/n1.png"), 14, 15);
               speed = 16000;
               setupDefault();
               // Assigned after setupDefault(), so any variant that call sets is replaced by the
               // one derived from presetValue.
               variant = pickVariant(presetValue);
               break;
            case 0:
               initSkill0();
               break;
            case 1:
            case 37:
               initSkill1();
               break;
            case 2:
            case 228:
            case 259:
            case 260:
            case 261:
               initSkill2();
               break;
            case 3:
            case 229:
            case 262:
            case 263:
            case 264:
               initSkill3();
               break;
            case 4:
            case 230:
               initSkill4();
               break;
            case 5:
            case 231:
               initSkill5();
               break;
            case 6:
            case 232:
               initSkill6();
               break;
            case 7:
               initSkill7();
               break;
            case 9:
            case 53:
            case 163:
               initSkill9();
               break;
            case 10:
            case 234:
               initSkill10();
               break;
            case 11:
               // Skill 139 calls the same helper after setting lifeTime to 20 instead of 15.
               lifeTime = 15;
               initSkill11();
               break;
            case 12:
            case 49:
            case 50:
            case 188:
            case 220:
            case 293:
               initSkill12();
               break;
            case 13:
            case 258:
               initSkill13();
               break;
            case 14:
            case 44:
               // Skills 14 and 44 only get a lifetime of 9; everything else is left as the
               // instance already holds it.
               lifeTime = 9;
               break;
            case 15:
            case 38:
               initSkill15();
               break;
            case 16:
            case 51:
               initSkill16();
               break;
            case 17:
               // Instant skills return from inside the switch, so they skip both the player push
               // and applyDamage. The caster's anchor is pinned to where it stands at cast time.
               instant = true;
               dir = (byte) caster.dir;
               y = caster.posY;
               caster.anchorX = caster.posX;
               caster.anchorY = caster.posY;
               sprite1 = new EffectSprite(101, 40, 47);
               lifeTime = 20;
               return true;
            case 18:
               initSkill18();
               break;
            case 19:
               initSkill19();
               break;
            case 20:
               lifeTime = 24;
               drawLayer = -1;
               sprite1 = new EffectSprite(171, 153, 84, 100, 54);
               // The sub-effect spawns at half the caster's height, and only afterwards is the
               // effect's own y moved 20 below the caster's feet.
               GameScene2.spawnEffect((short) 30, 0, x, caster.posY - caster.height / 2, 600, dir,
                       source);
               y = caster.posY + 20;
               break;
            case 21:
            case 33:
            case 176:
               lifeTime = 8;
               break;
            case 22:
            case 98:
               initSkill22();
               break;
            case 23:
               {
                  // The lifetime of 3 is kept in savedLifeTime and then raised to the floor of 5
                  // further down, so this branch always ends with lifeTime 5 and savedLifeTime 3.
                  lifeTime = 3;
                  sprite1 = new EffectSprite(20, 10, 10);
                  speed = 18;
                  y -= 5;
                  // Uses dir == 0 rather than dirSign: dir 0 moves 10 left, any other dir moves 10
                  // right.
                  if (dir == 0) {
                     x -= 10;
                  } else {
                     x += 10;
                  }
                  // The velocity is computed after the 5-up and 10-sideways shift, so it aims from
                  // the shifted start point at (destX, destY).
                  setVelocity(destX - x, destY - y, null);
                  // Sub-effect 3 appears at the shifted start point, not at the caster.
                  GameScene2.spawnEffect((short) 3, 0, x, y, dir, source);
                  savedLifeTime = lifeTime;
                  if (lifeTime < 5) {
                     lifeTime = 5;
                  }
                  break;
               }
            case 24:
            case 80:
               lifeTime = 14;
               break;
            case 25:
            case 235:
               initSkill25();
               break;
            case 26:
            case 236:
               // The four arguments are passed through unchanged; this branch then fixes a
               // 20-frame lifetime and puts y at the caster's feet.
               setTimedRandomValue(10, 5, 10, true);
               lifeTime = 20;
               sprite1 = new EffectSprite(99, 32, 32);
               y = caster.posY;
               if (highlight) {}
               break;
            case 27:
               initSkill27();
               break;
            case 28:
               initSkill28();
               break;
            case 29:
               initSkill29();
               break;
            case 30:
               initSkill30();
               break;
            case 31:
            case 55:
            case 56:
            case 191:
            case 223:
            case 313:
               initSkill31();
               break;
            case 32:
               initSkill32();
               break;
            case 34:
            case 35:
               initSkill34();
               break;
            case 36:
               initSkill36();
               break;
            case 39:
               initSkill39();
               break;
            case 40:
               initSkill40();
               break;
            case 41:
               initSkill41();
               break;
            case 42:
               lifeTime = 15;
               initSkill42();
               break;
            case 43:
               lifeTime = 20;
               initSkill42();
               break;
            case 45:
               initSkill45();
               break;
            case 46:
               // Anchors the caster in place, clears any locked target, spawns one sub-effect and
               // returns as an instant one-frame effect.
               caster.anchorX = caster.posX;
               caster.anchorY = caster.posY;
               if (caster.lockedTarget != null) {
                  caster.lockedTarget = null;
               }
               GameScene2.spawnEffect((short) 85, 0, x, y, 500, dir, source);
               instant = true;
               lifeTime = 1;
               return true;
            case 47:
            case 48:
               initSkill47();
               break;
            case 52:
            case 189:
            case 221:
            case 311:
               initSkill52();
               break;
            case 54:
               initSkill54();
               break;
            case 57:
            case 64:
            case 66:
            case 206:
            case 207:
               initSkill57();
               break;
            case 58:
               initSkill58();
               break;
            case 59:
            case 60:
               initSkill59();
               break;
            case 61:
               initSkill61();
               break;
            case 62:
               initSkill62();
               break;
            case 63:
            case 190:
            case 222:
            case 312:
               initSkill63();
               break;
            case 65:
            case 70:
            case 107:
               initSkill65();
               break;
            case 67:
            case 68:
            case 69:
            case 194:
            case 226:
               initSkill67();
               break;
            case 71:
            case 145:
            case 146:
            case 147:
            case 148:
               initSkill71();
               break;
            case 72:
            case 92:
               initSkill72();
               break;
            case 73:
            case 74:
               initSkill73();
               break;
            case 75:
               initSkill75();
               break;
            case 76:
               initSkill76();
               break;
            case 77:
               initSkill77();
               break;
            case 78:
               lifeTime = 6;
               break;
            case 79:
               lifeTime = 8;
               break;
            case 81:
            case 143:
            case 149:
               initSkill81();
               break;
            case 82:
            case 144:
               initSkill82();
               break;
            case 83:
               lifeTime = 16;
               // Normalises dir to 0 or 2 from the caster's facing; any non-zero caster dir
               // becomes 2. dirSign keeps the value computed earlier from the old dir.
               if (caster.dir == 0) {
                  dir = 0;
                  break;
               }
               dir = 2;
               break;
            case 84:
            case 181:
            case 213:
            case 272:
               initSkill84();
               break;
            case 85:
            case 182:
            case 214:
            case 273:
               initSkill85();
               break;
            case 86:
            case 183:
            case 215:
               initSkill86();
               break;
            case 87:
            case 184:
            case 216:
               initSkill87();
               break;
            case 88:
               // The sub-effect is placed 30 above the effect's y.
               GameScene2.spawnEffect((short) 30, 0, x, y - 30, 300, dir, source);
               lifeTime = 8;
               break;
            case 89:
               initSkill89();
               break;
            case 90:
            case 91:
               lifeTime = 1;
               break;
            case 93:
               // Only the vertical destination is taken from the target; destX stays as the
               // instance holds it.
               destY = target2.posY;
               lifeTime = 32;
               sprite1 = new EffectSprite(8, 40, 47, 40, 47);
               break;
            case 94:
               initSkill94();
               break;
            case 95:
               initSkill95();
               break;
            case 96:
               initSkill96();
               break;
            case 97:
               initSkill97();
               break;
            case 99:
               initSkill99();
               break;
            case 100:
               initSkill100();
               break;
            case 101:
               initSkill101();
               break;
            case 102:
               initSkill102();
               break;
            case 103:
               initSkill103();
               break;
            case 104:
               initSkill104();
               break;
            case 105:
               initSkill105();
               break;
            case 106:
               initSkill106();
               break;
            case 108:
               initSkill108();
               break;
            case 109:
               initSkill109();
               break;
            case 110:
               initSkill110();
               break;
            case 111:
               initSkill111();
               break;
            case 112:
               drawMode = 2;
               sprite1 = new EffectSprite(140, 70, 70);
               if (dir == 0) {
                  x -= 20;
               } else {
                  x += 20;
               }
               lifeTime = 15;
               break;
            case 113:
            case 150:
            case 151:
            case 152:
            case 153:
               initSkill113();
               break;
            case 114:
               initSkill114();
               break;
            case 115:
               initSkill115();
               break;
            case 116:
               initSkill116();
               break;
            case 117:
               initSkill117();
               break;
            case 118:
               initSkill118();
               break;
            case 119:
               initSkill119();
               break;
            case 120:
               initSkill120();
               break;
            case 121:
               initSkill121();
               break;
            case 122:
               initSkill122();
               break;
            case 123:
            case 185:
            case 217:
            case 283:
               initSkill123();
               break;
            case 124:
            case 186:
            case 218:
               initSkill124();
               break;
            case 125:
            case 187:
               initSkill125();
               break;
            case 126:
            case 192:
               initSkill126();
               break;
            case 127:
            case 193:
            case 225:
            case 302:
               initSkill127();
               break;
            case 128:
               lifeTime = 10;
               break;
            case 129:
            case 130:
               lifeTime = 16;
               break;
            case 131:
               lifeTime = 6;
               break;
            case 132:
               lifeTime = 10;
               break;
            case 133:
               sprite1 = new EffectSprite(193, 25, 15);
               sprite2 = new EffectSprite(68, 28, 44);
               lifeTime = 15;
               speed = 18;
               break;
            case 134:
            case 135:
               sprite1 = new EffectSprite(193, 25, 15);
               sprite2 = new EffectSprite(68, 28, 44);
               sprite3 = new EffectSprite(194, 48, 34, 1);
               // Skills 134 and 135 share every setting except sprite4, which only 135 gets.
               if (skillId == 135) {
                  sprite4 = new EffectSprite(30, 38, 38);
               }
               lifeTime = 20;
               speed = 18;
               break;
            case 136:
               sprite1 = new EffectSprite(183, 20, 54);
               sprite2 = new EffectSprite(8, 40, 47, 40, 47);
               lifeTime = 15;
               y = caster.posY;
               break;
            case 137:
            case 138:
               sprite1 = new EffectSprite(183, 20, 54);
               sprite2 = new EffectSprite(8, 40, 47, 40, 47);
               lifeTime = 20;
               y = caster.posY;
               break;
            case 139:
               lifeTime = 20;
               initSkill11();
               break;
            case 140:
               lifeTime = 40;
               initSkill140();
               break;
            case 141:
               initSkill141();
               break;
            case 142:
               initSkill142();
               break;
            case 154:
               initSkill154();
               break;
            case 155:
               initSkill155();
               break;
            case 156:
               lifeTime = 33;
               break;
            case 157:
               initSkill157();
               break;
            case 158:
            case 177:
               initSkill158();
               break;
            case 159:
               initSkill159();
               break;
            case 160:
               initSkill160();
               break;
            case 161:
               initSkill161();
               break;
            case 162:
               initSkill162();
               break;
            case 164:
            case 227:
               // Skills 164 and 227 share one helper.
               initSkill164();
               break;
            case 165:
               instant = true;
               dir = (byte) caster.dir;
               // Spawns sub-effect 85 twice at the same spot before anchoring the caster, then
               // returns as instant like skill 17, with a 40-frame lifetime.
               GameScene2.spawnEffect((short) 85, 0, x, y, 900, dir, source);
               GameScene2.spawnEffect((short) 85, 0, x, y, 900, dir, source);
               y = caster.posY;
               caster.anchorX = caster.posX;
               caster.anchorY = caster.posY;
               sprite1 = new EffectSprite(101, 40, 47);
               lifeTime = 40;
               return true;
            case 166:
               instant = true;
               dir = (byte) caster.dir;
               y = caster.posY;
               caster.anchorX = caster.posX;
               caster.anchorY = caster.posY;
               sprite1 = new EffectSprite(101, 40, 47);
               lifeTime = 20;
               return true;
            case 167:
               sprite1 = new EffectSprite(152, 25, 21);
               sprite2 = new EffectSprite(201, 64, 50, 45, 35);
               sprite3 = new EffectSprite(217, 39, 18);
               sprite4 = new EffectSprite(92, 64, 126, 45, 89, 1);
               sprite5 = new EffectSprite(218, 64, 64);
               // Starts from the caster at 10 below its feet; that start is kept in
               // savedX2/savedY2 for later frames, and drawLayer -1 is set.
               x = caster.posX;
               y = caster.posY + 10;
               lifeTime = 30;
               savedX2 = x;
               savedY2 = y;
               drawLayer = -1;
               break;
            case 168:
               lifeTime = 10;
               sprite1 = new EffectSprite(255, 42, 50, 3);
               y = caster.posY;
               break;
            case 169:
            case 237:
               sprite1 = new EffectSprite(240, 30, 73, 1);
               sprite2 = new EffectSprite(241, 40, 27, 2);
               sprite3 = new EffectSprite(104, 30, 30);
               sprite4 = new EffectSprite(242, 49, 28, 2);
               sprite5 = new EffectSprite(243, 36, 39);
               lifeTime = 33;
               // Centred on the target rather than the caster. savedY2 is given the fixed value
               // 240, which skill 10028 also uses.
               x = target2.posX;
               y = target2.posY;
               savedY2 = 240;
               break;
            case 170:
            case 238:
               sprite1 = new EffectSprite(244, 20, 37, 3);
               sprite2 = new EffectSprite(152, 25, 21);
               sprite5 = new EffectSprite(243, 36, 39);
               sprite3 = new EffectSprite(240, 30, 73, 1);
               sprite4 = new EffectSprite(241, 40, 27, 2);
               lifeTime = 43;
               speed = 30;
               if (highlight) {}
               break;
            case 171:
            case 239:
               // Also centred on the second target, with four sprites and speed 16.
               y = target2.posY;
               x = target2.posX;
               sprite1 = new EffectSprite(118, 62, 64, 47, 48);
               sprite2 = new EffectSprite(174, 40, 40);
               sprite3 = new EffectSprite(247, 49, 28);
               sprite4 = new EffectSprite(254, 30, 40);
               speed = 16;
               lifeTime = 24;
               break;
            case 172:
            case 240:
               lifeTime = 24;
               sprite1 = new EffectSprite(254, 30, 40);
               if (highlight) {}
               break;
            case 173:
               lifeTime = 8;
               sprite1 = new EffectSprite(257, 15, 51);
               sprite2 = new EffectSprite(3, 30, 50);
               speed = 12;
               // dirSign turns the 30-pixel shift into +30 when dir is 2 and -30 otherwise.
               x += dirSign * 30;
               break;
            case 174:
               lifeTime = 12;
               sprite1 = new EffectSprite(219, 47, 7);
               speed = 7;
               break;
            case 175:
               drawLayer = -1;
               lifeTime = 8;
               sprite1 = new EffectSprite(258, 35, 28);
               break;
            case 178:
               sprite1 = new EffectSprite(266, 80, 100, 64, 80, 2);
               sprite2 = new EffectSprite(201, 64, 50, 45, 35);
               lifeTime = 35;
               GameScene2.spawnEffect((short) 30, 0, x, caster.posY - caster.height, 200, dir, source);
               // The sub-effect is spawned at the unshifted x; only then is the effect moved 15
               // pixels opposite its facing and put at the caster's feet.
               x -= dirSign * 15;
               y = caster.posY;
               speed = 10;
               variant = -1;
               break;
            case 179:
            case 241:
               lifeTime = 26;
               // Scans the caster's item options for id 2037. The first match picks the four
               // alternate sprites and variant 1, and break ends the scan, so duplicate matches
               // change nothing.
               if (caster.itemOptions != null) {
                  for (int i = 0; i < caster.itemOptions.size(); i++) {
                     if (((ItemOption) caster.itemOptions.get(i)).optionId == 2037) {
                        sprite1 = new EffectSprite(267, 46, 53);
                        sprite2 = new EffectSprite(270, 80, 47);
                        sprite3 = new EffectSprite(271, 130, 80, 3);
                        sprite4 = new EffectSprite(272, 50, 24);
                        if (skillId == 241) {
                           sprite5 = new EffectSprite(224, 22, 28);
                        }
                        variant = 1;
                        break;
                     }
                  }
               }
               // Works as a fallback only because nothing earlier in this branch assigns sprite1.
               // With no options list or no match, the default pair and variant 0 are used.
               if (sprite1 == null) {
                  sprite1 = new EffectSprite(10, 40, 47);
                  sprite2 = new EffectSprite(260, 54, 54, 1);
                  variant = 0;
               }
               // Skill 241 is marked enhanced on both paths, but only the option path gives it
               // sprite5.
               if (skillId == 241) {
                  enhanced = 1;
               }
               break;
            case 180:
            case 212:
               lifeTime = 20;
               // Same 0-or-2 normalisation as skill 83; skill 212 additionally gets sprite1.
               if (caster.dir == 0) {
                  dir = 0;
               } else {
                  dir = 2;
               }
               if (skillId == 212) {
                  sprite1 = new EffectSprite(61, 24, 30);
               }
               break;
            case 195:
               sprite1 = new EffectSprite(238, 30, 73);
               sprite2 = new EffectSprite(195, 40, 27);
               lifeTime = 20;
               // x - dirSign * 20 puts the sub-effect 20 pixels behind the facing side, 5 above
               // the caster's mid-height.
               GameScene2.spawnEffect((short) 30, 0, x - dirSign * 20, caster.posY - caster.height / 2 - 5,
                       300, dir, source);
               break;
            case 196:
               sprite1 = new EffectSprite(225, 24, 32);
               sprite2 = new EffectSprite(286, 50, 100);
               sprite3 = new EffectSprite(98, 78, 70);
               GameScene2.spawnEffect((short) 30, 0, x, caster.posY - caster.height / 2, 800, dir,
                       source);
               lifeTime = 25;
               break;
            case 197:
               sprite1 = new EffectSprite(287, 76, 27);
               lifeTime = 8;
               x += dirSign * 20;
               y -= 10;
               break;
            case 198:
               sprite1 = new EffectSprite(288, 30, 30);
               lifeTime = 20;
               speed = 12;
               x += dirSign * 25;
               break;
            case 199:
               sprite1 = new EffectSprite(291, 47, 48);
               lifeTime = 16;
               // source was set to caster above, so this is the caster's foot line.
               y = source.posY;
               break;
            case 200:
               // The only branch that recomputes dirSign, because it replaces dir with the
               // caster's facing after the earlier computation. For example, a caster with dir 2
               // gives dirSign 1 and moves x 30 to the right.
               dir = (byte) caster.dir;
               dirSign = -1;
               if (dir == 2) {
                  dirSign = 1;
               }
               sprite1 = new EffectSprite(292, 78, 24);
               sprite2 = new EffectSprite(293, 50, 14);
               lifeTime = 16;
               speed = 10;
               // The caster is made immobile while this effect starts.
               caster.movable = false;
               x += dirSign * 30;
               y -= 5;
               // Spawned after the 30-forward and 5-up shift, so the sub-effect appears at the
               // effect's new position.
               GameScene2.spawnEffect((short) 30, 0, x, y, 800, dir, source);
               break;
            case 201:
               lifeTime = 16;
               speed = 10;
               // The sub-effect uses the original y; y is moved to the caster's feet only after
               // the spawn.
               GameScene2.spawnEffect((short) 30, 0, x, y, 400, dir, source);
               y = caster.posY;
               break;
            case 202:
               sprite1 = new EffectSprite(295, 34, 24);
               speed = 12;
               // Placed 10 above the top of the caster, since posY minus height is the caster's
               // top edge.
               GameScene2.spawnEffect((short) 30, 0, x, caster.posY - caster.height - 10, 400, dir,
                       source);
               lifeTime = 16;
               break;
            case 203:
               sprite1 = new EffectSprite(296, 36, 63);
               lifeTime = 16;
               y = source.posY;
               break;
            case 204:
               lifeTime = 26;
               sprite2 = new EffectSprite(297, 83, 47);
               sprite3 = new EffectSprite(272, 50, 24);
               break;
            case 205:
               sprite1 = new EffectSprite(224, 22, 28);
               sprite2 = new EffectSprite(32, 45, 45);
               lifeTime = 60;
               break;
            case 208:
               initSkill208();
               break;
            case 209:
            case 242:
               initSkill209();
               break;
            case 210:
            case 243:
               initSkill210();
               break;
            case 211:
            case 244:
               initSkill211();
               break;
            case 219:
               {
                  sprite1 = new EffectSprite(323, 92, 64);
                  sprite2 = new EffectSprite(183, 20, 54);
                  lifeTime = 26;
                  GameScene2.spawnEffect((short) 30, 0, x + dirSign * 15, y, 200, dir, source);
                  // Twenty-two frames. Indices 5 and 6 are never assigned and stay 0 by array
                  // defaults, so the sequence reads -1 five times, then 0, 0, 1, 1, -1, 2, 2, 2
                  // and onward.
                  int[] frames = new int[22];
                  frames[0] = -1;
                  frames[1] = -1;
                  frames[2] = -1;
                  frames[3] = -1;
                  frames[4] = -1;
                  frames[7] = 1;
                  frames[8] = 1;
                  frames[9] = -1;
                  frames[10] = 2;
                  frames[11] = 2;
                  frames[12] = 2;
                  frames[13] = 4;
                  frames[14] = 4;
                  frames[15] = 5;
                  frames[16] = 5;
                  frames[17] = -1;
                  frames[18] = 6;
                  frames[19] = 6;
                  frames[20] = 7;
                  frames[21] = -1;
                  frameSequence = frames;
                  // The caster's position at cast time, kept for later frames.
                  savedX2 = caster.posX;
                  savedY2 = caster.posY;
                  break;
               }
            case 224:
            case 301:
               initSkill224();
               break;
            case 233:
               sprite1 = new EffectSprite(107, 50, 54);
               lifeTime = 20;
               break;
            case 245:
            case 251:
               {
                  sprite1 = new EffectSprite(357, 100, 100, 2);
                  sprite2 = new EffectSprite(358, 51, 22);
                  lifeTime = 22;
                  x += dirSign * 30;
                  // Twelve rows of three values; rows not filled by literals keep zeros. For
                  // example, row 3 is {1, 0, -15} and row 9 is {3, 0, 0}.
                  int[][] offsets = new int[12][];
                  offsets[0] = new int[3];
                  int[] row1 = new int[3];
                  row1[1] = 10;
                  offsets[1] = row1;
                  int[] row2 = new int[3];
                  row2[1] = 25;
                  offsets[2] = row2;
                  int[] row3 = new int[3];
                  row3[0] = 1;
                  row3[2] = -15;
                  offsets[3] = row3;
                  offsets[4] = new int[]{1, 10, -5};
                  offsets[5] = new int[]{1, 20, 5};
                  int[] row4 = new int[3];
                  row4[0] = 2;
                  row4[1] = 10;
                  offsets[6] = row4;
                  offsets[7] = new int[]{2, 15, 5};
                  offsets[8] = new int[]{2, 30, 15};
                  int[] row5 = new int[3];
                  row5[0] = 3;
                  offsets[9] = row5;
                  int[] row6 = new int[3];
                  row6[0] = 3;
                  row6[1] = 10;
                  offsets[10] = row6;
                  int[] row7 = new int[3];
                  row7[0] = 3;
                  row7[1] = 30;
                  offsets[11] = row7;
                  burstOffsets = offsets;
                  break;
               }
            case 246:
            case 253:
               sprite1 = new EffectSprite(351, 35, 62);
               sprite2 = new EffectSprite(354, 40, 47);
               lifeTime = 26;
               GameScene2.spawnEffect((short) 30, 0, x, y, 400, dir, source);
               break;
            case 247:
            case 254:
               // The effect starts 8 below the caster's top edge.
               y = caster.posY - caster.height + 8;
               sprite1 = new EffectSprite(352, 52, 15);
               sprite2 = new EffectSprite(353, 9, 7);
               sprite3 = new EffectSprite(355, 9, 10);
               sprite4 = new EffectSprite(224, 22, 28);
               lifeTime = 24;
               GameScene2.spawnEffect((short) 30, 0, x, y, 400, dir, source);
               speed = 140;
               // dirSign << 5 equals dirSign * 32. A caster standing within 32 pixels of the
               // target is pushed 32 pixels opposite its facing; with dirSign 1, posX 100 becomes
               // 68. The sub-effect above was already spawned before this move.
               if (TrigMath.absValue(caster.posX - target2.posX) < 32) {
                  caster.posX -= dirSign << 5;
               }
               break;
            case 248:
            case 255:
               initSkill248();
               break;
            case 249:
            case 252:
               {
                  sprite1 = new EffectSprite(357, 100, 100, 2);
                  sprite2 = new EffectSprite(359, 64, 64);
                  sprite3 = new EffectSprite(183, 20, 54);
                  lifeTime = 22;
                  x += dirSign * 30;
                  // Same layout as skills 245/251 except the larger second values in rows 2, 5, 8
                  // and 11 (35 and 40 instead of 25, 20 and 30), with a third sprite added.
                  int[][] offsets = new int[12][];
                  offsets[0] = new int[3];
                  int[] row1 = new int[3];
                  row1[1] = 10;
                  offsets[1] = row1;
                  int[] row2 = new int[3];
                  row2[1] = 35;
                  offsets[2] = row2;
                  int[] row3 = new int[3];
                  row3[0] = 1;
                  row3[2] = -15;
                  offsets[3] = row3;
                  offsets[4] = new int[]{1, 10, -5};
                  offsets[5] = new int[]{1, 30, 5};
                  int[] row4 = new int[3];
                  row4[0] = 2;
                  row4[1] = 10;
                  offsets[6] = row4;
                  offsets[7] = new int[]{2, 15, 5};
                  offsets[8] = new int[]{2, 40, 15};
                  int[] row5 = new int[3];
                  row5[0] = 3;
                  offsets[9] = row5;
                  int[] row6 = new int[3];
                  row6[0] = 3;
                  row6[1] = 10;
                  offsets[10] = row6;
                  int[] row7 = new int[3];
                  row7[0] = 3;
                  row7[1] = 40;
                  offsets[11] = row7;
                  burstOffsets = offsets;
                  break;
               }
            case 250:
               initSkill250();
               break;
            case 266:
               initSkill266();
               break;
            case 267:
               initSkill267();
               break;
            case 268:
            case 269:
               initSkill268();
               break;
            case 270:
               drawMode = 2;
               sprite1 = new EffectSprite(427, 4);
               // Same sideways shift rule as skill 112: dir 0 moves left, any other dir moves
               // right.
               if (dir == 0) {
                  x -= 20;
               } else {
                  x += 20;
               }
               lifeTime = 15;
               break;
            case 271:
               lifeTime = 15;
               if (caster.dir == 0) {
                  dir = 0;
               } else {
                  dir = 2;
               }
               sprite1 = new EffectSprite(61, 24, 30);
               break;
            case 274:
            case 275:
               lifeTime = 15;
               sprite1 = new EffectSprite(431, 2);
               break;
            case 276:
            case 277:
               initSkill276();
               break;
            case 278:
            case 279:
               initSkill278();
               break;
            case 280:
               {
                  // The two sprites are built from images loaded by path, like skill -1, rather
                  // than by numeric id.
                  sprite1 = new EffectSprite(GameCanvas.loadImage("/eff/khungthanh.png"), 1);
                  sprite2 = new EffectSprite(GameCanvas.loadImage("/eff/ball.png"), 4);
                  x = caster.posX;
                  y = caster.posY;
                  // The destination is 200 to the right and 30 above the caster. The velocity aims
                  // at it minus a random extra rise from randomBelow(20), so each cast climbs a
                  // little differently.
                  destX = x + 200;
                  destY = y - 30;
                  stepX = 5;
                  stepY = -1;
                  speed = 10;
                  setVelocity(destX - x, destY - y - TrigMath.randomBelow(20), null);
                  lifeTime = 40;
                  // The caster is turned to face 2 whatever its previous facing.
                  caster.faceDir = 2;
                  break;
               }
            case 281:
               initSkill281();
               break;
            case 282:
               lifeTime = 34;
               speed = 12;
               sprite1 = new EffectSprite(413, 91, 73);
               GameScene2.spawnEffect((short) 30, 0, x, y, 300, dir, source);
               sprite2 = new EffectSprite(415, 3);
               break;
            case 291:
               sprite1 = new EffectSprite(323, 92, 64);
               sprite2 = new EffectSprite(183, 20, 54);
               lifeTime = 18;
               GameScene2.spawnEffect((short) 30, 0, x + dirSign * 15, y, 200, dir, source);
               // Twenty fixed frames alternating 4 and 5, ending with 6, 6, 6, -1; the lifetime
               // here is 18 rather than 26.
               frameSequence = new int[]{4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6, 6, 6, -1};
               savedX2 = caster.posX;
               savedY2 = caster.posY;
               break;
            case 292:
               {
                  sprite1 = new EffectSprite(323, 92, 64);
                  sprite2 = new EffectSprite(183, 20, 54);
                  lifeTime = 26;
                  GameScene2.spawnEffect((short) 30, 0, x + dirSign * 15, y, 200, dir, source);
                  // Twenty-six frames. Indices 14 to 19 are never assigned and stay 0, so the
                  // sequence goes 4/5 pairs, 6, 6, six zeros, then six 1s.
                  int[] frames = new int[26];
                  frames[0] = 4;
                  frames[1] = 4;
                  frames[2] = 5;
                  frames[3] = 5;
                  frames[4] = 4;
                  frames[5] = 4;
                  frames[6] = 5;
                  frames[7] = 5;
                  frames[8] = 4;
                  frames[9] = 4;
                  frames[10] = 5;
                  frames[11] = 5;
                  frames[12] = 6;
                  frames[13] = 6;
                  frames[20] = 1;
                  frames[21] = 1;
                  frames[22] = 1;
                  frames[23] = 1;
                  frames[24] = 1;
                  frames[25] = 1;
                  frameSequence = frames;
                  savedX2 = caster.posX;
                  savedY2 = caster.posY;
                  break;
               }
            case 303:
               initSkill303();
               break;
            case 400:
               // Each non-null target that findByType resolves gets a death mark, sub-effect 112
               // and a marker in hitMarks. TileMap.lastX is re-rolled between 6 and 20 on every
               // hit, so the last hit's roll is the one kept.
               for (int i = 0; i < targets.size(); i++) {
                  ObjectInfo info;
                  Character hit;
                  if ((info = (ObjectInfo) targets.get(i)) != null
                          && (hit = Character.findByType((int) info.itemId, info.kind)) != null) {
                     GameScene2.addDeathMark((short) 2, hit.posX, hit.posY);
                     TileMap.lastX = TrigMath.randomRange(6, 20);
                     GameScene2.spawnEffect((short) 112, 0, hit.posX, hit.posY, dir, source);
                     hitMarks.add(new MovingSprite(hit.posX, hit.posY));
                  }
               }
               break;
            case 401:
               // Skills 401 and 403 differ only in the death mark kind (4 and 8). finish() is
               // called here but the branch breaks instead of returning, so the push and damage
               // steps below still run.
               drawLayer = 1;
               x = target2.posX;
               y = target2.posY;
               GameScene2.addDeathMark((short) 4, x, y);
               GameScene2.spawnEffect((short) 63, 0, x, y, dir, source);
               GameScene2.spawnEffect((short) 110, 0, x, y, dir, source);
               TileMap.lastX = TrigMath.randomRange(1, 5);
               finish();
               break;
            case 402:
               // A new list replaces any previous hitMarks before the same per-target loop as
               // skill 400 fills it.
               hitMarks = new ObjectList();
               for (int i = 0; i < targets.size(); i++) {
                  ObjectInfo info;
                  Character hit;
                  if ((info = (ObjectInfo) targets.get(i)) != null
                          && (hit = Character.findByType((int) info.itemId, info.kind)) != null) {
                     GameScene2.addDeathMark((short) 2, hit.posX, hit.posY);
                     TileMap.lastX = TrigMath.randomRange(6, 20);
                     GameScene2.spawnEffect((short) 112, 0, hit.posX, hit.posY, dir, source);
                     hitMarks.add(new MovingSprite(hit.posX, hit.posY));
                  }
               }
               // frameCount is set before the sprite is built because it is passed into the
               // EffectSprite constructor.
               frameCount = 4;
               sprite1 = new EffectSprite(32, 45, 45, (byte) 5, frameCount);
               lifeTime = 30;
               speed = 12;
               y = caster.posY;
               break;
            case 403:
               drawLayer = 1;
               x = target2.posX;
               y = target2.posY;
               GameScene2.addDeathMark((short) 8, x, y);
               GameScene2.spawnEffect((short) 63, 0, x, y, dir, source);
               GameScene2.spawnEffect((short) 110, 0, x, y, dir, source);
               TileMap.lastX = TrigMath.randomRange(1, 5);
               finish();
               break;
            case 10001:
               sprite1 = new EffectSprite(173, 70, 42, 50, 30);
               sprite2 = new EffectSprite(172, 60, 43);
               x = caster.posX;
               // For a caster with posY 200 and height 60, y becomes 170, half-way up the body;
               // the later caster-anchored branches use the same rule.
               y = caster.posY - caster.height / 2;
               drawLayer = -1;
               break;
            case 10002:
               sprite1 = new EffectSprite(76, 32, 70);
               sprite2 = new EffectSprite(129, 40, 80);
               x = caster.posX;
               y = caster.posY;
               lifeTime = 22;
               break;
            case 10003:
               sprite1 = new EffectSprite(77, 64, 75, 43, 50);
               x = caster.posX;
               // A quarter of the height instead of a half: with posY 200 and height 60, y is 185.
               y = caster.posY - caster.height / 4;
               break;
            case 10004:
               sprite1 = new EffectSprite(174, 40, 40);
               sprite2 = new EffectSprite(26, 40, 40);
               x = caster.posX;
               y = caster.posY;
               lifeTime = 30;
               break;
            case 10005:
               // These branches turn the caster to the effect's dir before positioning on it.
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               break;
            case 10006:
            case 10011:
               sprite2 = new EffectSprite(172, 60, 43);
               drawLayer = -1;
               break;
            case 10007:
               sprite1 = new EffectSprite(118, 62, 64, 47, 48);
               sprite2 = new EffectSprite(173, 70, 42, 50, 30);
               break;
            case 10008:
               drawLayer = -1;
               sprite1 = new EffectSprite(175, 13, 11);
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               break;
            case 10009:
               caster.faceDir = dir;
               lifeTime = 30;
               break;
            case 10010:
            case 10013:
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               sprite1 = new EffectSprite(178, 70, 65);
               drawMode = 2;
               break;
            case 10012:
               initSkill10012();
               break;
            case 10015:
               initSkill10015();
               break;
            case 10017:
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 4;
               sprite1 = new EffectSprite(180, 32, 63);
               drawMode = 3;
               break;
            case 10018:
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY;
               sprite1 = new EffectSprite(8, 40, 47, 40, 47);
               break;
            case 10019:
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY;
               lifeTime = 8;
               break;
            case 10020:
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               sprite1 = new EffectSprite(189, 37, 62);
               drawMode = 3;
               drawLayer = -1;
               break;
            case 10021:
            case 10022:
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               sprite1 = new EffectSprite(181, 47, 63, 38, 51);
               drawMode = 3;
               drawLayer = -1;
               break;
            case 10023:
               lifeTime = 4;
               break;
            case 10024:
               // resetState() runs first, so the facing, position, sprites and draw settings
               // assigned after it are the ones kept.
               resetState();
               caster.faceDir = dir;
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               sprite1 = new EffectSprite(181, 47, 63, 38, 51);
               sprite2 = new EffectSprite(172, 60, 43);
               drawMode = 3;
               drawLayer = -1;
               break;
            case 10025:
               // Reset before the facing is set and before the helper runs, in the same order as
               // skill 10024.
               resetState();
               caster.faceDir = dir;
               initSkill10025();
               break;
            case 10026:
               x = caster.posX;
               y = caster.posY - caster.height / 2;
               sprite1 = new EffectSprite(182, 56, 80, 40, 57);
               drawMode = 2;
               drawLayer = -1;
               break;
            case 10027:
               // Every entry of dropList must be a Particle. Each one spawns sub-effect 22 thirty
               // pixels above it, carrying the caster's id, type and facing.
               for (int i = 0; i < dropList.size(); i++) {
                  Particle particle = (Particle) dropList.get(i);
                  GameScene2.spawnEffect((short) 22, 0, particle.positionX, particle.positionY - 30, caster.id,
                          caster.type, (byte) caster.faceDir, source);
               }
               lifeTime = 10;
               break;
            case 10028:
               sprite4 = new EffectSprite(242, 49, 28, 2);
               lifeTime = 33;
               // Centred on the second target, and savedY2 takes the same fixed 240 as skills
               // 169/237.
               x = target2.posX;
               y = target2.posY;
               savedY2 = 240;
               // Each non-null target gets three projectiles. Each starts 200 above the target,
               // nudged by randomSigned(-10, 10), with x shifted by an entry drawn from
               // spreadOffsets through randomBelow(spreadOffsets.length - 1).
               for (int i = 0; i < targets.size(); i++) {
                  ObjectInfo info;
                  if ((info = (ObjectInfo) targets.get(i)) != null) {
                     GameScene2.spawnProjectile(caster, info,
                             x + spreadOffsets[TrigMath.randomBelow(spreadOffsets.length - 1)],
                             y - 200 + TrigMath.randomSigned(-10, 10));
                     GameScene2.spawnProjectile(caster, info,
                             x + spreadOffsets[TrigMath.randomBelow(spreadOffsets.length - 1)],
                             y - 200 + TrigMath.randomSigned(-10, 10));
                     GameScene2.spawnProjectile(caster, info,
                             x + spreadOffsets[TrigMath.randomBelow(spreadOffsets.length - 1)],
                             y - 200 + TrigMath.randomSigned(-10, 10));
                  }
               }
               // One impact sub-effect 10 below the target point after all projectiles are queued.
               GameScene2.spawnEffect((short) 112, 0, x, y + 10, dir, source);
               break;
            case 10030:
               initSkill10030();
               break;
            // Unknown ids keep whatever the instance already holds and still reach the push and
            // damage steps below.
            default:
               break;
         }
         // Player casts push nearby monsters away, or just mark them as moving
         if (caster == GameScene2.player) {
            for (int i = 0; i < targets.size(); i++) {
               ObjectInfo info;
               if ((info = (ObjectInfo) targets.get(i)) != null) {
                  // With weatherOn equal to 1, targets are only flagged as moving and never
                  // shoved.
                  if (GameScene2.weatherOn == 1) {
                     Character hit;
                     if ((hit = Character.findByType((int) info.itemId, info.kind)) != null) {
                        hit.isMoving = true;
                     }
                  } else {
                     Character hit;
                     int distance;
                     // Only characters of type 1 standing less than 32 pixels away horizontally
                     // are shoved.
                     if ((hit = Character.findByType((int) info.itemId, info.kind)) != null && hit.type == 1
                             && (distance = TrigMath.absValue(caster.posX - hit.posX)) < 32) {
                        // The shift is dirSign * (distance - 22), which changes sign at 22. With
                        // dirSign 1, distance 30 moves the monster 8 right, while distance 10
                        // moves it 12 left.
                        hit.posX += dirSign * (distance - 32 + 10);
                        // The knock-back speed shrinks with distance: distance 10 gives (54 - 10)
                        // / 2 = 22 and distance 30 gives 12, signed by dirSign.
                        hit.velocity = (54 - distance) / 2 * dirSign;
                        // A monster that is not in state 4 or 2 and has positive inputDirection is
                        // switched to state 3 with timers reset. Otherwise the velocity just set
                        // is cancelled and priority cleared, so the monster keeps only the
                        // position shift.
                        if (hit.state != 4 && hit.state != 2 && hit.inputDirection > 0) {
                           hit.state = 3;
                           hit.environment = 0;
                           hit.resetTimers();
                        } else {
                           hit.velocity = 0;
                           hit.priority = 0;
                        }
                     }
                  }
               }
            }
         }
         if (!instant) {
            // Damage is applied before the emptiness check, so every branch's setup and
            // sub-effects have already run even when the effect ends here.
            applyDamage(targets, caster, false);
            // An empty target list marks the effect finished, and begin() then reports false.
            if (targets.size() == 0) {
               finished = true;
               return false;
            }
         }
         return true;
      }
      // Reached only when the caster or the second target is missing or dead; no field has been
      // changed.
      return false;
   }
}
