/*
 * Per-tick routines for a boss's attack phases. Each routine reads the inherited stepCount, acts
 * on the exact step values it cares about, and calls onStart once its phase is over, usually when
 * stepCount reaches maxAttempts or an isTargetGone check succeeds. The routines move the owner and
 * target, add short-lived helper entries to the shots and particles lists, and emit visuals
 * through GameScreen3.spawnEffect. Horizontal offsets are mirrored by testing direction against 0
 * or 2. Both lists and spawnIndex persist between ticks, so a phase sees whatever an earlier phase
 * left in them.
 */
package game15;

/** Boss attack-phase behaviours (updateXxx methods). */
public final class BossPatterns extends Steering {

    /**
     * Cursor into listener for the barrage and volley phases; each aimed shot consumes one entry,
     * and random fire starts once the cursor passes the end.
     */
    private int spawnIndex;
    /**
     * Character that the sweep, flip and jump phases lift, turn or hit.
     */
    private Character2 target;
    /**
     * Short-lived helpers that age each tick and are removed after a fixed number of increments:
     * rising Particles in the sweep, trail MovingEntities in the flip and jump.
     */
    private ObjectList shots;
    /**
     * Secondary emitters or afterimages. In the barrage and volley each entry fires its own copy
     * of every shot.
     */
    private ObjectList particles;
    /**
     * Per-tick lift amount for the target in the sweep; it starts at 12 and drops by 2 each tick.
     */
    private int frameCount;

    /**
     * Grab-and-throw phase: it lifts the target over steps 1 to 6, pins owner and target at fixed
     * heights after that, strikes at steps 8 and 12, and then steps the queued particles in turn.
     * When the phase ends, the owner's motion and invulnerability are reset only if the
     * isTargetGone(1) check is false.
     */
    private void updateSweep() {
        Particle particle;
        if (stepCount >= maxAttempts || isTargetGone(3)) {
            if (!isTargetGone(1)) {
                owner.velX = 0;
                owner.jumpHeight = 0;
                owner.invulnerable = false;
            }
            onStart();
            return;
        }
        // Each sweep particle drifts until its ticks reach originY + 1, then rises at 4 per tick.
        // Six ticks later it is removed, and i is stepped back so the scan stays on the same slot.
        for (int i = 0; i < shots.size(); i++) {
            particle = (Particle) shots.get(i);
            particle.step();
            if (particle.ticks == particle.originY + 1) {
                particle.velocityX = 0;
                particle.velocityY = -4;
            }
            if (particle.ticks > particle.originY + 7) {
                shots.remove(particle);
                i--;
            }
        }
        // Steps 1 to 14 handle the lift and pin. stepCount 0 does nothing here because frameCount
        // is only set at step 1.
        if (stepCount <= 14) {
            if (stepCount == 1) {
                frameCount = 12;
            }
            // the target is lifted by a decelerating amount during the first ticks
            if (stepCount > 0 && stepCount <= 6) {
                // frameCount runs 12, 10, 8, 6, 4, 2 over steps 1 to 6, so the target rises by 42
                // in total before step 7 sets its height to 45 directly.
                target.jumpHeight += frameCount;
                frameCount -= 2;
            }
            
            // From step 7 the owner is snapped onto the target's row at height 40, just below the
            // target's 45, and the lift counter is cleared. Steps 2 to 6 only turn the target.
            if (stepCount > 6) {
                frameCount = 0;
                applyTurn(-1, target);
                owner.y = target.y;
                owner.velX = 0;
                owner.jumpHeight = 40;
                target.jumpHeight = 45;
            } 
            else if (stepCount == 4) {
                applyTurn(-1, target);
            }
            else if (stepCount >= 2) {
                applyTurn(-1, target);
            }
        }
        // Two hits, at steps 8 and 12. The target gets effect 10 at its body centre, and the owner
        // gets effect 108 at its chest, 20 px ahead toward its facing.
        if (stepCount == 8 || stepCount == 12) {
            maybeSetPitch(5, 5, 10, true);
            applyTurn(1, target);
            int offsetX = 20;
            if (direction == 0) {
                offsetX = -20;
            }
            GameScreen3.spawnEffect((short) 10, (byte)0, target.x, target.y - target.jumpHeight - (target.bodyHeight / 2), direction, targetEntity);
            GameScreen3.spawnEffect((short) 108, (byte)2, owner.x + offsetX, owner.y - owner.jumpHeight - (owner.bodyHeight / 2) - 10 + 5, direction, targetEntity);
        }
        // On the first step a single particle is created, sized by fitSize from the vertical gap
        // between target and boss, and placed on the target. Effect 170 plays 5 px from the
        // owner's feet.
        if (stepCount == 1) {
            particle = fitSize(0, target.y - y, new Particle());
            particle.x = target.x;
            particle.y = target.y;
            shots.add(particle);
            int offsetX = direction == 0 ? 5 : -5;
            GameScreen3.spawnEffect((short) 170, (byte)0, owner.x + offsetX, owner.y + 22, direction, targetEntity);
        }
        for (int i = 0; i < particles.size(); i++) {
            // Particle i only starts stepping after step 8 + 4*i: particle 0 after step 8,
            // particle 1 after step 12, and so on.
            if (stepCount > 8 + (i << 2)) {
                particle = (Particle) particles.get(i);
                particle.step();
            }
        }
    }

    /**
     * Gunfire phase. It adds three emitters at steps 5, 10 and 15, then fires on every third step
     * from 18 on (18, 21, 24...). It ends once stepCount reaches maxAttempts with shots empty, or
     * at once when the isTargetGone(1) check succeeds.
     */
    private void updateBarrage() {
        if ((stepCount >= maxAttempts && shots.size() == 0) || isTargetGone(1)) {
            onStart();
            return;
        }
        // The emitters sit 30 px ahead, then 35 px above and 35 px below the owner. The sign flips
        // when direction is 2.
        if (stepCount == 5) {
            int offsetX = 30;
            if (direction == 2) {
                offsetX = -offsetX;
            }
            MovingEntity entity = new MovingEntity(owner.x + offsetX, owner.y);
            particles.add(entity);
        }
        if (stepCount == 10) {
            int offsetX = -10;
            if (direction == 2) {
                offsetX = -offsetX;
            }
            MovingEntity entity = new MovingEntity(owner.x + offsetX, owner.y - 35);
            particles.add(entity);
        }
        if (stepCount == 15) {
            int offsetX = -10;
            if (direction == 2) {
                offsetX = -offsetX;
            }
            MovingEntity entity = new MovingEntity(owner.x + offsetX, owner.y + 35);
            particles.add(entity);
        }
        if (stepCount >= 18) {
            if (stepCount % 3 == 0) {
                // After every listener entry has been aimed at once, the boss sprays random shots.
                // When tickCounter is 182 they use effect kind 3 instead of 0.
                if (spawnIndex >= listener.size()) {
                    // no targets left: fire randomly scattered shots
                    int muzzleX = 12;
                    if (direction == 0) {
                        muzzleX = -muzzleX;
                    }
                    int effectKind = 0;
                    if (tickCounter == 182) {
                        effectKind = 3;
                    }
                    if (MathUtil.nextBelow(3) == 0) {
                        // The muzzle sits at owner.y - jumpHeight - 2*(bodyHeight/3) + 10. With
                        // bodyHeight 60 that is 30 above the lifted position. The aim point is
                        // pushed 120*priority sideways and jittered up to 20 horizontally and 80
                        // vertically. Each emitter fires only when MathUtil.nextBelow(3) returns
                        // 0.
                        int aimX = owner.x + muzzleX + (priority * 120) + MathUtil.randomNonZeroSigned(20);
                        int aimY = owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10 - owner.bodyHeight / 2 + MathUtil.randomNonZeroSigned(80);
                        GameScreen3.spawnEffect((short) 13, (byte)effectKind, owner.x + muzzleX, owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10, aimX, aimY, direction, targetEntity);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingEntity entity = (MovingEntity) particles.get(i);
                        if (MathUtil.nextBelow(3) == 0) {
                            int sideOffset = -20;
                            if (direction == 2) {
                                sideOffset = -sideOffset;
                            }
                            int aimX = entity.posX + muzzleX + sideOffset + (priority * 120) + MathUtil.randomNonZeroSigned(20);
                            int aimY = entity.posY - owner.bodyHeight / 2 + MathUtil.randomNonZeroSigned(80);
                            GameScreen3.spawnEffect((short) 13, (byte)effectKind, entity.posX + muzzleX + sideOffset, entity.posY - owner.bodyHeight / 2, aimX, aimY, direction, targetEntity);
                        }
                    }
                } else {
                    // The cursor advances even when the entry is null or no character matches, so
                    // such an entry costs a firing step without a shot.
                    RenderData renderData = (RenderData) listener.get(spawnIndex);
                    spawnIndex++;
                    Character2 victim;
                    if (renderData != null && (victim = Character2.findByType((int) renderData.id, renderData.type)) != null) {
                        // Facing for the aimed shot is 2 when the victim is to the boss's right,
                        // otherwise 0. The owner and every emitter then fire at that victim's id
                        // and type with kind 2, or kind 3 when tickCounter is 182.
                        byte facing = 0;
                        if (owner.x < victim.x) {
                            facing = 2;
                        }
                        int muzzleX = 12;
                        if (direction == 0) {
                            muzzleX = -muzzleX;
                        }
                        int effectKind = 2;
                        if (tickCounter == 182) {
                            effectKind = 3;
                        }
                        GameScreen3.spawnEffect((short) 13, (byte)effectKind, owner.x + muzzleX, owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10, victim.id, victim.type, facing, targetEntity);
                        for (int i = 0; i < particles.size(); i++) {
                            MovingEntity entity = (MovingEntity) particles.get(i);
                            int sideOffset = -20;
                            if (direction == 2) {
                                sideOffset = -sideOffset;
                            }
                            GameScreen3.spawnEffect((short) 13, (byte)effectKind, entity.posX + muzzleX + sideOffset, entity.posY - owner.bodyHeight / 2, victim.id, victim.type, facing, targetEntity);
                        }
                    }
                }
            }
            maybeSetPitch(15, 5, 10, true);
        }
        // Emitters age every tick but are never removed in this phase.
        for (int i = 0; i < particles.size(); i++) {
            ((MovingEntity) particles.get(i)).stepCount++;
        }
        // A shots entry is dropped on its third increment. The phase cannot end while one remains,
        // because of the shots.size() check at the top.
        for (int i = 0; i < shots.size(); i++) {
            MovingEntity entity = (MovingEntity) shots.get(i);
            entity.stepCount++;
            if (entity.stepCount >= 3) {
                shots.remove(entity);
                i--;
            }
        }
    }

    /**
     * Airborne variant of the barrage. The boss rises and recoils for four steps, hovers at height
     * 60 until maxAttempts - 3, then drops. Emitters appear at steps 5, 10 and 15, and firing on
     * every third step from 18 mirrors the barrage with effect kinds 4 or 5.
     */
    private void updateVolley() {
        if ((stepCount >= maxAttempts && shots.size() == 0) || isTargetGone(1)) {
            onStart();
            return;
        }
        // Rise: the height gains 20, 17, 14, 11 over steps 0 to 3, and horizontal speed is
        // -(priority*7).
        if (stepCount < 4) {
            owner.velX = -(priority * 7);
            owner.jumpHeight += 20 - stepCount * 3;
        } else if (stepCount < maxAttempts - 3) {
            owner.jumpHeight = 60;
            owner.velX = 0;
        } else {
            // Descent: the height is divided by 3 each tick and snapped to 0 once it is at most
            // 10. From 60 that gives 20, then 6, then 0.
            if (owner.jumpHeight <= 10) {
                owner.jumpHeight = 0;
            }
            if (owner.jumpHeight != 0) {
                owner.jumpHeight /= 3;
            }
        }
        if (stepCount == 5) {
            int offsetX = 40;
            if (direction == 2) {
                offsetX = -offsetX;
            }
            MovingEntity entity = new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight);
            particles.add(entity);
        }
        // When tickCounter is 273 the extra emitters come in pairs, at plus or minus 45 and then
        // plus or minus 90 vertically. Otherwise one emitter is added 45 above and one 45 below.
        if (tickCounter == 273) {
            if (stepCount == 10) {
                int offsetX = 15;
                if (direction == 2) {
                    offsetX = -offsetX;
                }
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight - 45));
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight + 45));
            }
            if (stepCount == 15) {
                int offsetX = 40;
                if (direction == 2) {
                    offsetX = -offsetX;
                }
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight - 90));
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight + 90));
            }
        } else {
            if (stepCount == 10) {
                int offsetX = 15;
                if (direction == 2) {
                    offsetX = -offsetX;
                }
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight - 45));
            }
            if (stepCount == 15) {
                int offsetX = 15;
                if (direction == 2) {
                    offsetX = -offsetX;
                }
                particles.add(new MovingEntity(owner.x + offsetX, owner.y - owner.jumpHeight + 45));
            }
        }
        if (stepCount >= 18) {
            if (stepCount % 3 == 0) {
                if (spawnIndex >= listener.size()) {
                    // With GameMain.lowGraphic set, the random spray is skipped entirely. Aimed
                    // shots at listener targets still fire.
                    if (!GameMain.lowGraphic) {
                        int muzzleX = 12;
                        if (direction == 0) {
                            muzzleX = -muzzleX;
                        }
                        int effectKind = 4;
                        if (tickCounter == 273) {
                            effectKind = 5;
                        }
                        if (MathUtil.nextBelow(3) == 0) {
                            int aimX = owner.x + muzzleX + (priority * 120) + MathUtil.randomNonZeroSigned(20);
                            int aimY = owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10 - owner.bodyHeight / 2 + MathUtil.randomNonZeroSigned(80);
                            GameScreen3.spawnEffect((short) 13, (byte)effectKind, owner.x + muzzleX, owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10, aimX, aimY, direction, targetEntity);
                        }
                        for (int i = 0; i < particles.size(); i++) {
                            MovingEntity entity = (MovingEntity) particles.get(i);
                            if (MathUtil.nextBelow(3) == 0) {
                                int sideOffset = -20;
                                if (direction == 2) {
                                    sideOffset = -sideOffset;
                                }
                                int aimX = entity.posX + muzzleX + sideOffset + (priority * 120) + MathUtil.randomNonZeroSigned(20);
                                int aimY = entity.posY - owner.bodyHeight / 2 + MathUtil.randomNonZeroSigned(80);
                                GameScreen3.spawnEffect((short) 13, (byte)effectKind, entity.posX + muzzleX + sideOffset, entity.posY - owner.bodyHeight / 2, aimX, aimY, direction, targetEntity);
                            }
                        }
                    }
                } else {
                    RenderData renderData = (RenderData) listener.get(spawnIndex);
                    spawnIndex++;
                    Character2 victim;
                    if (renderData != null && (victim = Character2.findByType((int) renderData.id, renderData.type)) != null) {
                        byte facing = 0;
                        if (owner.x < victim.x) {
                            facing = 2;
                        }
                        int muzzleX = 12;
                        if (direction == 0) {
                            muzzleX = -muzzleX;
                        }
                        int effectKind = 4;
                        if (tickCounter == 273) {
                            effectKind = 5;
                        }
                        GameScreen3.spawnEffect((short) 13, effectKind, owner.x + muzzleX, owner.y - owner.jumpHeight - ((owner.bodyHeight / 3) << 1) + 10, victim.id, victim.type, facing, targetEntity);
                        for (int i = 0; i < particles.size(); i++) {
                            MovingEntity entity = (MovingEntity) particles.get(i);
                            int sideOffset = -20;
                            if (direction == 2) {
                                sideOffset = -sideOffset;
                            }
                            GameScreen3.spawnEffect((short) 13, (byte)effectKind, entity.posX + muzzleX + sideOffset, entity.posY - owner.bodyHeight / 2, victim.id, victim.type, facing, targetEntity);
                        }
                    }
                }
            }
            maybeSetPitch(15, 5, 10, true);
        }
        // Same ageing as the barrage: emitters only count up, and shots entries go after three
        // increments.
        for (int i = 0; i < particles.size(); i++) {
            MovingEntity entity = (MovingEntity) particles.get(i);
            entity.stepCount++;
        }
        for (int i = 0; i < shots.size(); i++) {
            MovingEntity entity = (MovingEntity) shots.get(i);
            entity.stepCount++;
            if (entity.stepCount >= 3) {
                shots.remove(entity);
                i--;
            }
        }
    }

    /**
     * Blink-behind attack. Steps 12 to 20 are invulnerable, and step 16 teleports the owner 220 px
     * toward its facing and reverses it. Steps 21 to 26 dash and leave trails, and the hit lands
     * at step 29.
     */
    private void updateFlip() {
        if (stepCount >= maxAttempts || isTargetGone(1)) {
            onStart();
            // When the owner is the local player, ending the phase also turns the follow camera
            // back on.
            if (owner == GameScreen3.localPlayer) {
                GameScreen3.setFollowCamera(true);
            }
            return;
        }
        // Player.homeSaved is cleared for the local player during the invulnerable window and set
        // again once the dash stops at step 27.
        if (stepCount >= 12 && stepCount <= 20) {
            owner.invulnerable = true;
            if (owner == GameScreen3.localPlayer) {
                Player.homeSaved = false;
            }
        } else {
            owner.invulnerable = false;
        }
        // jump to the other side of the target and turn around
        if (stepCount == 16) {
            int jumpDistance = 220;
            if (direction == 0) {
                jumpDistance = -jumpDistance;
            }
            // The field x is synced with the moved owner, and direction flips between 0 and 2 so
            // the owner now faces back toward where it came from.
            owner.x += jumpDistance;
            x = owner.x;
            direction = (byte) (direction == 0 ? 2 : 0);
            owner.facing = direction;
        }
        if (stepCount == 12) {
            // Step 12 opens the move: setIdleTicks(-10, target) is applied and effect 0 plays 20
            // px ahead of the owner.
            Steering.setIdleTicks(-10, target);
            int offsetX = 20;
            if (direction == 0) {
                offsetX = -offsetX;
            }
            GameScreen3.spawnEffect((short) 0, (byte)0, owner.x + offsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
        }
        if (stepCount == 29) {
            maybeSetPitch(5, 5, 10, true);
            applyTurn(2, target);
            int offsetX = 20;
            if (direction == 0) {
                offsetX = -offsetX;
            }
            if (!isTargetGone(2)) {
                GameScreen3.spawnEffect((short) 8, (byte)0, target.x, target.y - target.bodyHeight / 2, direction, targetEntity);
            }
            GameScreen3.spawnEffect((short) 0, (byte)0, owner.x + offsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
        }
        // Once past step 20 the method always returns here, so the trail ageing below runs every
        // remaining tick.
        if (stepCount > 20) {
            if (stepCount < 27) {
                if (direction == 0) {
                    // Unary minus binds before the shift, so the velocity is -4*speed or +4*speed
                    // depending on facing.
                    owner.velX = -owner.speed << 2;
                } else {
                    owner.velX = owner.speed << 2;
                }
                // Trails drop every even step, or every step when tickCounter is 35. Each is
                // placed half a tick's movement behind the owner.
                if (stepCount % 2 == 0 || tickCounter == 35) {
                    MovingEntity trail = new MovingEntity(owner.x - owner.velX / 2, owner.y);
                    shots.add(trail);
                }
            } else {
                if (owner == GameScreen3.localPlayer) {
                    Player.homeSaved = true;
                }
                owner.velX = 0;
            }
            for (int i = 0; i < shots.size(); i++) {
                MovingEntity entity = (MovingEntity) shots.get(i);
                entity.stepCount++;
                // Trails last six increments, since stepCount / 2 first reaches 3 at 6.
                if (entity.stepCount / 2 >= 3) {
                    shots.remove(entity);
                    i--;
                }
            }
            return;
        }
    }

    /**
     * Faster form of the flip: invulnerable for steps 4 to 11, teleport at 7, dash over steps 12
     * to 17, hit at 20. Some tickCounter values add slashes, a finisher at step 22 and
     * afterimages.
     */
    private void updateJump() {
        // When tickCounter is 213, the phase runs past maxAttempts until every afterimage in
        // particles has expired.
        if ((stepCount >= maxAttempts && (tickCounter != 213 || tickCounter == 272 || particles.size() == 0)) || isTargetGone(1)) {
            onStart();
            if (owner == GameScreen3.localPlayer) {
                GameScreen3.setFollowCamera(true);
            }
            return;
        }
        if (stepCount >= 4 && stepCount <= 11) {
            owner.invulnerable = true;
            if (owner == GameScreen3.localPlayer) {
                Player.homeSaved = false;
            }
        } else {
            owner.invulnerable = false;
        }
        // jump to the other side of the target and turn around
        if (stepCount == 7) {
            // Same 220 px teleport and 0/2 facing swap as the flip, but seven steps into the
            // phase.
            int jumpDistance = 220;
            if (direction == 0) {
                jumpDistance = -jumpDistance;
            }
            owner.x += jumpDistance;
            x = owner.x;
            direction = (byte) (direction == 0 ? 2 : 0);
            owner.facing = direction;
        }
        if (stepCount == 3) {
            Steering.setIdleTicks(-10, target);
            int offsetX = 20;
            if (direction == 0) {
                offsetX = -offsetX;
            }
            GameScreen3.spawnEffect((short) 0, (byte)0, owner.x + offsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
        }
        // The hit spawns effects 8 and 108 on the target, with 108 using kind 3 when tickCounter
        // is 272 and 5 otherwise. Effect 119 adds a slash of kind 0, 3 or 4 for tickCounter 181,
        // 213 or 272.
        if (stepCount == 20) {
            maybeSetPitch(5, 5, 10, true);
            applyTurn(2, target);
            int offsetX = 20;
            if (direction == 0) {
                offsetX = -offsetX;
            }
            if (!isTargetGone(2)) {
                GameScreen3.spawnEffect((short) 8, (byte)0, target.x, target.y - target.bodyHeight / 2, direction, targetEntity);
                int hitKind = 5;
                if (tickCounter == 272) {
                    hitKind = 3;
                }
                GameScreen3.spawnEffect((short) 108, (byte)hitKind, target.x, target.y - target.bodyHeight / 2, direction, targetEntity);
            }
            if (!isTargetGone(1)) {
                GameScreen3.spawnEffect((short) 0, (byte)0, owner.x + offsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
                // The slash is only spawned for these three tickCounter values. Any other value
                // gets no slash.
                if (tickCounter == 181 || tickCounter == 213 || tickCounter == 272) {
                    int slashOffsetX = 10;
                    if (direction == 0) {
                        slashOffsetX = -slashOffsetX;
                    }
                    int slashKind = 0;
                    if (tickCounter == 213) {
                        slashKind = 3;
                    } else if (tickCounter == 272) {
                        slashKind = 4;
                    }
                    GameScreen3.spawnEffect((short) 119, (byte)slashKind, owner.x + slashOffsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
                }
            }
        }
        if (stepCount == 22) {
            if (tickCounter == 272) {
                int offsetX = 10;
                if (direction == 0) {
                    offsetX = -offsetX;
                }
                GameScreen3.spawnEffect((short) 173, (byte)0, owner.x + offsetX, owner.y - owner.bodyHeight / 2 + 2, direction, targetEntity);
            }
        }
        // Dash section: it returns every tick after step 11, and ages trails and afterimages as it
        // goes.
        if (stepCount > 11) {
            if (stepCount < 18) {
                if (direction == 0) {
                    owner.velX = -owner.speed << 2;
                } else {
                    owner.velX = owner.speed << 2;
                }
                if (stepCount % 2 == 0 || tickCounter == 35) {
                    MovingEntity trail = new MovingEntity(owner.x - owner.velX / 2, owner.y);
                    shots.add(trail);
                }
                if (!isTargetGone(1)) {
                    GameScreen3.spawnEffect((short) 109, (byte)0, owner.x, owner.y + 5, direction, targetEntity);
                }
                if (tickCounter == 213 || tickCounter == 272) {
                    MovingEntity afterimage = new MovingEntity(owner.x, owner.y + 2);
                    // The afterimage frame follows the dash progress: steps 12 and 13 use frame 0,
                    // steps 14 and 15 frame 1, and steps 16 and 17 frame 2. It is clamped to the
                    // last frame of a shorter animation.
                    afterimage.ammo = (stepCount - 12) / 2;
                    if (afterimage.ammo >= animation.frames) {
                        afterimage.ammo = animation.frames - 1;
                    }
                    particles.add(afterimage);
                }
            } else {
                if (owner == GameScreen3.localPlayer) {
                    Player.homeSaved = true;
                }
                owner.velX = 0;
            }
            for ( int i= 0; i < shots.size();i++) {
                MovingEntity entity = (MovingEntity) shots.get(i);
                entity.stepCount++;
                if (entity.stepCount / 2 >= 3) {
                    shots.remove(entity);
                    i--;
                }
            }
            // Afterimages are only aged for tickCounter 213 or 272, the same cases that create
            // them. They are removed on their fifth increment.
            if (tickCounter == 213 || tickCounter == 272) {
                for (int i = 0; i < particles.size(); i++) {
                    MovingEntity entity = (MovingEntity) particles.get(i);
                    entity.stepCount++;
                    if (entity.stepCount >= 5) {
                        particles.removeAt(i);
                        i--;
                    }
                }
            }
            return;
        }
    }

    /**
     * Lunge and recoil. The owner moves at velocityX for steps 0 and 1, at -velocityX for steps 2
     * to 4, and then stops. An impact effect plays at minDistance, maxDistance when stepCount
     * equals maxAttempts.
     */
    private void updateFinalStrike() {
        // Horizontal motion is only driven while the isTargetGone(1) check is false.
        if (!isTargetGone(1)) {
            if (stepCount < 2) {
                owner.velX = velocityX;
            } else if (stepCount < 5) {
                owner.velX = -velocityX;
            } else {
                owner.velX = 0;
            }
        }
        if (stepCount == maxAttempts) {
            if (!isTargetGone(1)) {
                owner.velX = 0;
            }
            if (tickCounter == 144) {
                // minDistance and maxDistance are used as the impact point, jittered by up to 5
                // and 10 for tickCounter 144 and by up to 15 on both axes otherwise.
                GameScreen3.spawnEffect((short) 11, (byte)0, minDistance + MathUtil.randomNonZeroSigned(5), maxDistance + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                applyTurn(0, target);
            } else {
                GameScreen3.spawnEffect((short) 1, (byte)0, minDistance + MathUtil.randomNonZeroSigned(15), maxDistance + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
            }
            // The phase ends right after the impact only when maxAttempts is at least 4.
            if (maxAttempts >= 4) {
                if (!isTargetGone(1)) {
                    owner.velX = 0;
                }
                onStart();
            }
        }
        // With maxAttempts below 4 the phase lasts until step 4. For example, maxAttempts 3 gives
        // the impact at step 3 and the end at step 4.
        if (maxAttempts < 4 && stepCount == 4) {
            if (!isTargetGone(1)) {
                owner.velX = 0;
            }
            onStart();
        }
    }

    /**
     * Step-and-return move. The owner moves at stepDx for steps 0 and 1 and at -stepDx after that,
     * until stepCount reaches maxAttempts. Then an impact effect chosen by tickCounter plays and
     * the phase ends.
     */
    private void updateRetreat() {
        if (!isTargetGone(1)) {
            if (stepCount < 2) {
                owner.velX = stepDx;
            } else {
                owner.velX = -stepDx;
            }
        }
        // Unlike the final strike, this uses >= so a tick that skips past maxAttempts still ends
        // the phase.
        if (stepCount >= maxAttempts) {
            if (!isTargetGone(1)) {
                owner.velX = 0;
            }
            // tickCounter 149 gives effect 8 and 143 gives effect 11, both with small jitter and a
            // target turn. Any other value gives effect 1 with jitter up to 15 and no turn.
            if (tickCounter == 149) {
                GameScreen3.spawnEffect((short) 8, (byte)0, minDistance + MathUtil.randomNonZeroSigned(5), maxDistance + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                applyTurn(0, target);
            } else if (tickCounter == 143) {
                GameScreen3.spawnEffect((short) 11, (byte)0, minDistance + MathUtil.randomNonZeroSigned(5), maxDistance + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                applyTurn(0, target);
            } else {
                GameScreen3.spawnEffect((short) 1, (byte)0, minDistance + MathUtil.randomNonZeroSigned(15), maxDistance + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
            }
            onStart();
        }
    }

    /**
     * Collapse phase. At step 7 a dust effect appears, and from then on stepDy is held at 6. At
     * maxAttempts, effects 52 and 8 hit every character found from listener, and then the phase
     * ends.
     */
    private void updateCollapse() {
        if (stepCount == 7) {
            // The effect is 15 px toward the facing side of the boss's own x, not the owner's, at
            // y + 20.
            int effectX = x;
            if (direction == 0) {
                effectX -= 15;
            } else {
                effectX += 15;
            }
            GameScreen3.spawnEffect((short) 89, (byte)0, effectX, y + 20, direction, targetEntity);
        }
        if (stepCount >= 7) {
            stepDy = 6;
        }
        if (stepCount >= maxAttempts) {
            maybeSetPitch(3, 5, 10, false);
            // This scans the whole listener from index 0 and ignores spawnIndex, so entries
            // already used by the barrage or volley are struck again.
            for (int i = 0; i < listener.size(); i++) {
                RenderData renderData = (RenderData) listener.get(i);
                Character2 victim;
                if (renderData != null && (victim = Character2.findByType((int) renderData.id, renderData.type)) != null) {
                    GameScreen3.spawnEffect((short) 52, (byte)0, victim.x, victim.y + 10, direction, targetEntity);
                    GameScreen3.spawnEffect((short) 8, (byte)0, victim.x, victim.y - victim.bodyHeight / 2, direction, targetEntity);
                }
            }
            onStart();
            return;
        }
    }
}
