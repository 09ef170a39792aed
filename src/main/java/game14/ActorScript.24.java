/*
 * Scripted combat animations and hit results for an actor, driven by the inherited step counter
 * `steps` and, in some routines, by `tickCount`. playFrame advances the scene: it places `target`
 * beside `target2` and spawns effects at fixed steps, and it ends the script once `steps` reaches
 * `maxSteps`. Each draw routine is a separate visual variant: it picks sprite frames and offsets
 * from step ranges and reads the shared `projectiles` and `particles` lists and the saved anchor
 * coordinates. The static side takes lists of ObjectInfo results. applyEffect copies new values
 * into matching entries already held in `effect`. applyDamage lowers hit points, shows damage
 * numbers, runs each entry's command codes through applyEffectCommands, and kills targets whose
 * hit points reach zero.
 */
package game14;

public final class ActorScript extends SteeringAgent {
    /**
     * Base x for drawEffects, which draws from it in place of the live `x`.
     */
    private int savedX;
    /**
     * Two {dx, dy} pairs that drawSideEffect adds to x/y: row 0 is used for steps 11–12, row 1 for
     * steps 13–17.
     */
    private int[][] offsets;
    /**
     * Second character that playFrame places `target` against and anchors spawned effects on; its
     * actionTimer is reset when the script ends.
     */
    private Character target2;
    /**
     * Holds Particle objects in some routines and MovingSprite objects in others, so each draw
     * routine casts to its own type and assumes the list holds only that type.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    /**
     * Anchor point for the beam rectangles in drawHealthBars and the body frames in
     * drawBodyFrames; drawTrail also draws imageEast here, 5 px lower.
     */
    private int savedX2;
    private int savedY2;

    private void playFrame() {
        // The script stops either when its step budget runs out or when isActorGone(3) reports the
        // actor is gone; only in the first case are target.busy and target2.actionTimer released,
        // and onStart() runs in both cases before returning.
        if (steps >= maxSteps || isActorGone(3)) {
            if (!isActorGone(3)) {
                target.busy = false;
                target2.actionTimer = 0;
            }
            onStart();
            return;
        }
        // At step 1 the target moves 30 px away from target2 along `active`, at the same y. For
        // example, with active = 1 and target2 at x = 200, the target lands at 170.
        if (steps == 1) {
            target.worldX = target2.worldX - active * 30;
            target.worldY = target2.worldY;
        }
        // Steps 7, 10 and 13 each spawn a pair of effects: effect 36 near the target, two-thirds
        // of its height up and corrected for elevation, and effect 25 on target2 with a random
        // vertical jitter from TrigMath.randomInt(10).
        if (steps == 7 || steps == 10 || steps == 13) {
            setMovementMode(0, target2);
            int param = 1;
            // param ends up 1 only when tickCount is 218 at step 7 or 13; step 10 always uses 0.
            if (tickCount != 218 || steps == 10) {
                param = 0;
            }
            GameScene2.spawnEffect((short) 36, param, target.worldX + (active * 25), target.worldY - target.elevation - ((target.height / 3) << 1) + 10, facing, previousTarget);
            int param1 = 0;
            if (tickCount == 186) {
                param1 = 4;
            }
            GameScene2.spawnEffect((short) 25, param1, (target2.worldX - (active * 5)), (target2.worldY - target2.height / 2) + TrigMath.randomInt(10), facing, previousTarget);
            // Step 10 adds extra effects: 108 always, plus 119 with variant 1 when tickCount is
            // 186 or variant 4 when it is 218; the 218 case sits 5 px closer to the target (20
            // instead of 25).
            if (steps == 10) {
                GameScene2.spawnEffect((short) 108, 7, (target.worldX + (active * 25)), target.worldY - target.elevation - ((target.height / 3) << 1) + 10, facing, previousTarget);
                if (tickCount == 186) {
                    GameScene2.spawnEffect((short) 119, 1, (target.worldX + (active * 25)), target.worldY - target.height / 2 + 2, facing, previousTarget);
                }
                if (tickCount == 218) {
                    GameScene2.spawnEffect((short) 119, 4, (target.worldX + (active * 20)), target.worldY - target.height / 2 + 2, facing, previousTarget);
                }
            }
        }
    }

    private void drawBodyFrames(Painter c) {
        // Steps 15–20 give frames (steps-11)/3, so 15→1, 18→2, 20→3. Steps 25–30 give
        // (steps-25)/3, so frames 0–1, drawn 10 px lower. Outside these ranges nothing is drawn.
        if (steps >= 15 && steps <= 20) {
            imageNorth.paint((steps - 11) / 3, (this.target.worldX + this.savedX2), (this.target.worldY + this.savedY2), this.facing, 3, c);
        } else if (steps >= 25 && steps <= 30) {
            imageNorth.paint((steps - 25) / 3, (this.target.worldX + this.savedX2), (this.target.worldY + this.savedY2) + 10, this.facing, 3, c);
        }
    }

    private void drawSideEffect(Painter c) {
        if (steps > 10 && steps < 18) {
            int i = x + offsets[1][0];
            int j = y + offsets[1][1];
            int k = 1;
            // The window covers steps 11–17: steps 11–12 draw frame 0 at offsets[0], and steps
            // 13–17 draw frame 1 at offsets[1].
            if (steps < 13) {
                i = x + offsets[0][0];
                j = y + offsets[0][1];
                k = 0;
            }
            imageNorth.paint(k, i, j, facing, 3, c);
        }
    }

    private void drawEffects(Painter c) {
        if (steps < maxSteps) {
            int i = savedX;
            // The frame rises as steps/2 for steps 0–3 and holds at 2 for steps 4–16; above 16 it
            // falls as 22-steps, so 17→5, 18→4 and 21→1.
            int j = steps / 2;
            if (steps > 16) {
                j = 22 - steps;
                if (steps > 20) {
                    // Above step 20 x shifts by two headings and at steps 19–20 by one. Steps
                    // 10–12 also shift by one heading, set further below.
                    i = savedX + (targetHeading << 1);
                } else if (steps > 18) {
                    i = savedX + targetHeading;
                }
            } else if (steps >= 4) {
                j = 2;
            }
            // Frame 2 is always drawn as frame 3, so the hold phase for steps 4–16, and step 20,
            // show frame 3.
            if (j == 2) {
                j = 3;
            }
            if (steps >= 10 && steps <= 12) {
                i = savedX + targetHeading;
            }
            imageNorth.paint(j, i, y, facing, 3, c);
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            imageEast.paint(0, eff.positionX, eff.positionY, facing, 3, c);
        }
        for (int _i = 0; _i < particles.size(); _i++) {
            Particle eff = (Particle) particles.get(_i);
            // Each particle cycles imageSouth by its own tick count, so particles created at
            // different times stay out of phase.
            imageSouth.paint(eff.ticks % imageSouth.frames, eff.positionX, eff.positionY, facing, 3, c);
        }
    }

    /**
     * Same frame schedule as drawEffects, but based at the live `x`, without the remap of frame 2
     * to 3, and drawing projectiles through drawFrame with their lifetime instead of a fixed frame
     * 0.
     */
    private void drawTargetEffects(Painter c) {
        if (steps < maxSteps) {
            int i = x;
            int j = steps / 2;
            if (steps > 16) {
                j = 22 - steps;
                if (steps > 20) {
                    i = x + (targetHeading << 1);
                } else if (steps > 18) {
                    i = x + targetHeading;
                }
            } else if (steps >= 4) {
                j = 2;
            }
            if (steps >= 10 && steps <= 12) {
                i = x + targetHeading;
            }
            imageNorth.paint(j, i, y, facing, 3, c);
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            drawFrame(c, imageEast, eff.lifetime, eff.positionX, eff.positionY);
        }
    }

    private void drawHealthBars(Painter c) {
        // i is a vertical nudge and j a beam extension: before step 28, j = 0; at step 28, j = 5
        // and i = -6; after it, j = 10 and i = 0.
        int i = 0;
        int j = 5;
        if (steps == 28) {
            i = -6;
        } else if (steps > 28) {
            i = 0;
            j = 10;
        } else {
            j = 0;
        }
        for (int _i = 0; _i < projectiles.size(); _i++) {
            Particle eff = (Particle) projectiles.get(_i);
            // Each projectile draws a three-layer beam of 14, 12 and 8 px height centred on
            // savedY2, running from the anchor to the projectile. With facing 2 it starts j px
            // behind savedX2 and runs rightward; otherwise its right edge sits j px past savedX2.
            // For example, a projectile 50 px away at step 30 gives width 60.
            if (facing == 2) {
                c.setColor(0xFFF37A18);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 7), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 14);
                c.setColor(0xFFF3EB0B);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 6), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 12);
                c.setColor(0xFFFDFDFD);
                c.fillRect((this.savedX2 - j), (this.savedY2 - 4), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 8);
            } else {
                c.setColor(0xFFF37A18);
                c.fillRect((this.savedX2 - TrigMath.absValue(eff.positionX - this.savedX2)), (this.savedY2 - 7), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 14);
                c.setColor(0xFFF3EB0B);
                c.fillRect((this.savedX2 - TrigMath.absValue(eff.positionX - this.savedX2)), (this.savedY2 - 6), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 12);
                c.setColor(0xFFFDFDFD);
                c.fillRect((this.savedX2 - TrigMath.absValue(eff.positionX - this.savedX2)), (this.savedY2 - 4), (TrigMath.absValue(eff.positionX - this.savedX2) + j), 8);
            }
            imageWest.paint(0, eff.positionX, eff.positionY, facing, 3, c);
        }
        // Between steps 9 and 41 a sprite is drawn 38 px below y, shifted by j, with j mirrored
        // when facing is 2. It shows frame 2 before step 16, frame 1 at steps 16–17, and frame 0
        // afterwards.
        if ((steps > 8) && (steps < 42)) {
            if (facing == 2) {
                j = -j;
            }
            int IndexDir = 0;
            if (steps < 16) {
                IndexDir = 2;
            } else if ((steps == 16) || (steps == 17)) {
                IndexDir = 1;
            }
            imageEast.paint(IndexDir, (this.x + j), ((this.y + 38) + i), facing, 33, c);
        }
        if ((steps >= 18) && (steps <= 20)) {
            imageSouth.paint((steps % imageSouth.frames), savedX2, savedY2, facing, 3, c);
        }
        if (steps < 12) {
            // Steps 2–9 alternate frames 1 and 2 every two steps (4→1, 6→2); steps 0–1 and 10–11
            // show frame 0. The block after step 40 repeats this until step 46.
            int IndexDir = 1 + (steps / 2) % 2;
            if ((this.steps < 2) || (this.steps > 9)) {
                IndexDir = 0;
            }
            imageNorth.paint(IndexDir, this.x, this.y, facing, 17, c);
        }
        if ((steps > 40)) {
            int IndexDir = 1 + (steps / 2) % 2;
            if ((this.steps > 46)) {
                IndexDir = 0;
            }
            imageNorth.paint(IndexDir, this.x, this.y, facing, 17, c);
        }
    }

    private void drawMarkers(Painter c) {
        for (int i = 0; i < particles.size(); i++) {
            MovingSprite sprite;
            // A marker with frameCount below 3 counts down imageSouth frames 2, 1, 0. After that
            // the target's own body is drawn at the marker's position, forming an afterimage.
            if ((((sprite = (MovingSprite) particles.get(i)).frameCount) < 3)) {
                imageSouth.paint((2 - sprite.frameCount), sprite.posX, sprite.posY, this.facing, 33, c);
            } else {
                this.target.drawBody(c, sprite.posX, sprite.posY, this.target.bodyFrame, this.target.faceDir, true);
            }
            int offsetX = -20;
            if ((this.facing == 2)) {
                offsetX = 20;
            }
            // After step 20 each marker also gets an animated imageNorth sprite 20 px ahead (−20
            // unless facing is 2) and half the target's height up.
            if ((this.steps > 20)) {
                this.imageNorth.paint((this.steps / this.speedScale % this.imageNorth.frames), (sprite.posX + offsetX), (sprite.posY - this.target.height / 2), this.facing, 3, c);
            }
        }
        if (steps > 20) {
            imageNorth.paint((steps / speedScale % imageNorth.frames), x, y, facing, 3, c);
        }
    }

    private void drawProjectiles(Painter c) {
        if (target != null) {
            if (steps == 1) {
                imageEast.paint(0, this.x, this.y + this.target.height / 2, this.facing, 33, c);
            }
            // A 16 px offset is mirrored to -16 for facing 0; it is drawn over steps 9–11 and
            // 26–32.
            if (((steps >= 9) && (steps <= 11)) || ((steps > 25) && (steps < 33))) {
                int offsetX = 16;
                if ((this.facing == 0)) {
                    offsetX = -16;
                }
                imageNorth.paint(2, this.target.worldX + offsetX, this.target.worldY - this.target.height / 2 + 2, this.facing, 3, c);
            }
        }
        // Each range advances one frame every two steps: steps 12–15 show imageEast frames 0, 0,
        // 1, 1, and steps 17–20 show imageSouth frames likewise.
        if ((steps >= 12) && (steps <= 15)) {
            imageEast.paint(((steps - 12) / 2), this.x, this.y, this.facing, 3, c);
        }
        if ((steps >= 17) && (steps <= 20)) {
            imageSouth.paint(((steps - 17) / 2), this.x, this.y, this.facing, 3, c);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite sprite = (MovingSprite) projectiles.get(i);
            // Projectiles advance one imageEast frame every two of their own frames.
            imageEast.paint((sprite.frameCount / 2), sprite.posX, sprite.posY, this.facing, 33, c);
        }
    }

    private void drawSpecialEffects(Painter c) {
        if (target != null) {
            // Drawn over steps 2–3 and 17–21; unlike drawProjectiles, the height is corrected for
            // the target's elevation.
            if (((steps >= 2) && (steps <= 3)) || ((steps > 16) && (steps < 22))) {
                int offsetX = 16;
                if ((facing == 0)) {
                    offsetX = -16;
                }
                imageNorth.paint(2, this.target.worldX + offsetX, this.target.worldY - this.target.height / 2 + 2 - this.target.elevation, this.facing, 3, c);
            }
        }
        if ((steps >= 3) && (steps <= 6)) {
            imageEast.paint(((steps - 12) / 2), this.x, this.y, this.facing, 3, c);
        }
        if ((steps >= 8) && (steps <= 11)) {
            imageSouth.paint(((steps - 17) / 2), this.x, this.y, this.facing, 3, c);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite sprite = (MovingSprite) projectiles.get(i);
            imageEast.paint((sprite.frameCount / 2), sprite.posX, sprite.posY, this.facing, 33, c);
        }
        // Particles are drawn only when tickCount is 213 or 272, each using its fadeLimit as the
        // imageWest frame.
        if ((tickCount == 213) || (tickCount == 272)) {
            for (int j = 0; j < this.particles.size(); j++) {
                MovingSprite sprite = (MovingSprite) this.particles.get(j);
                this.imageWest.paint(sprite.fadeLimit, sprite.posX, sprite.posY, this.facing, 33, c);
            }
        }
    }

    private void drawTrail(Painter c) {
        if ((steps >= 4) && (steps < maxSteps)) {
            // Starts at step 4, so the animation begins from frame 0 and advances once every
            // speedScale steps; the sprite trails one heading behind x.
            imageNorth.paint(((steps - 4) / speedScale % imageNorth.frames), x - targetHeading, y, facing, 3, c);
        }
        MovingSprite sprite;
        // tickCount 49/50 selects a Particle-based drawing of projectiles; 220/293 selects a
        // MovingSprite drawing of particles with three sprite sets; every other value uses a
        // simpler two-set drawing of particles.
        if ((tickCount != 49) && (tickCount != 50)) {
            if ((tickCount != 220) && (tickCount != 293)) {
                // The imageEast loop at the anchor skips the first two steps and the last one, and
                // is skipped when imageEast is null.
                if ((steps > 1) && (steps < (maxSteps - 1)) && (imageEast != null)) {
                    this.imageEast.paint(((steps / 2) % imageEast.frames), (savedX2), (savedY2 + 5), facing, 33, c);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    if (((sprite = (MovingSprite) this.particles.get(i)).frameCount) == 0) {
                        this.imageSouth.paint(sprite.frameCount, sprite.posX, sprite.posY, this.facing, 3, c);
                    } else {
                        this.imageWest.paint(sprite.frameCount, sprite.posX, sprite.posY, this.facing, 3, c);
                    }
                }
            } else {
                if ((steps > 1) && (steps < (maxSteps - 1)) && (imageEast != null)) {
                    this.imageEast.paint(((steps / 2) % imageEast.frames), (savedX2), (savedY2 + 5), facing, 33, c);
                }
                for (int i = 0; i < this.particles.size(); i++) {
                    if (((sprite = (MovingSprite) this.particles.get(i)).frameCount) == 0) {
                        // Particles still at frameCount 0 show their fadeLimit frame, nudged 5 px
                        // along `active` and 4 px down. Later particles use imageWest when
                        // fadeLimit is 0 and imageIdle otherwise.
                        this.imageSouth.paint(sprite.fadeLimit, (sprite.posX + this.active * 5), (sprite.posY + 4), this.facing, 3, c);
                    } else if (sprite.fadeLimit == 0) {
                        this.imageWest.paint(sprite.frameCount, sprite.posX, sprite.posY, this.facing, 3, c);
                    } else {
                        this.imageIdle.paint(sprite.frameCount, sprite.posX, sprite.posY, this.facing, 3, c);
                    }
                }
            }
        } else {
            for (int k = 0; k < projectiles.size(); k++) {
                Particle eff = (Particle) projectiles.get(k);
                if (imageEast != null) {
                    imageEast.paint(eff.ticks % imageEast.frames, eff.positionX, eff.positionY, facing, 3, c);
                }
                // The imageSouth frame is offset by the particle's lifetime, so particles with
                // different lifetimes show different frames on the same tick.
                imageSouth.paint((eff.ticks + eff.lifetime) % imageSouth.frames, eff.positionX, eff.positionY, facing, 3, c);
            }
        }
    }

    private void drawCasting(Painter c) {
        int i = 2;
        // speedScale is written here as a side effect, and drawMarkers and drawTrail read the same
        // field. Up to step 40 the animation loops two frames, one every 4 steps (step 12 → 12/4 %
        // 2 = 1); after step 40 it loops all frames, one every 2 steps.
        this.speedScale = 4;
        if ((this.steps > 40)) {
            i = this.imageNorth.frames;
            this.speedScale = 2;
        }
        this.imageNorth.paint((this.steps / this.speedScale % i), this.target.worldX, this.target.worldY - this.target.height / 2, this.facing, 3, c);
    }

    private void drawOverlays(Painter c) {
        int i = 3;
        // Up to step 20 only the first three frames loop, one every 2 steps; after that the whole
        // strip loops.
        if ((this.steps > 20)) {
            i = this.imageNorth.frames;
        }
        this.imageNorth.paint((this.steps / 2 % i), this.target.worldX, this.target.worldY, this.facing, 3, c);
        for (int j = 0; j < this.projectiles.size(); j++) {
            MovingSprite sprite = (MovingSprite) this.projectiles.get(j);
            // Each projectile is painted four times at the same point with facing values 0, 2, 1
            // and 3 and modes 40, 36, 24 and 0. Its frame is fadeLimit plus a toggle every three
            // frameCount ticks.
            this.imageEast.paint((sprite.fadeLimit + ((sprite.frameCount / 3) % 2)), sprite.posX, sprite.posY, 0, 40, c);
            this.imageEast.paint((sprite.fadeLimit + ((sprite.frameCount / 3) % 2)), sprite.posX, sprite.posY, 2, 36, c);
            this.imageEast.paint((sprite.fadeLimit + ((sprite.frameCount / 3) % 2)), sprite.posX, sprite.posY, 1, 24, c);
            this.imageEast.paint((sprite.fadeLimit + ((sprite.frameCount / 3) % 2)), sprite.posX, sprite.posY, 3, 0, c);
        }
    }

    public final void applyEffect(ObjectList effects) {
        // Walks the inherited `effect` list and, for each entry, takes the first incoming entry
        // with the same itemId. It copies posX and direction from it and replaces the three path
        // arrays with fresh copies, then breaks to the next old entry; entries with no match are
        // left unchanged.
        for (int j = 0; j < effect.size(); j++) {
            ObjectInfo eff_old;
            if ((eff_old = (ObjectInfo) effect.get(j)) != null) {
                for (int i = 0; i < effects.size(); i++) {
                    ObjectInfo eff_new;
                    if ((eff_new = (ObjectInfo) effects.get(i)) != null && eff_old.itemId == eff_new.itemId) {
                        // In debug mode the value is logged before it is overwritten, so the
                        // message shows the old posX.
                        if (GameScene2.debugMode) {
                            GameCanvas.loginScreen.addMessage(TextResources.AdminTest, "+DAM: ", new StringBuffer().append(eff_old.posX).toString(), (byte) 1, false);
                        }
                        eff_old.posX = eff_new.posX;
                        eff_old.direction = eff_new.direction;
                        // All three arrays are sized from eff_new.pathXs.length, so the incoming
                        // pathYs and pathSteps must be at least that long or the copy loop throws.
                        eff_old.pathXs = new int[eff_new.pathXs.length];
                        eff_old.pathYs = new int[eff_new.pathXs.length];
                        eff_old.pathSteps = new int[eff_new.pathXs.length];
                        for (int l1 = 0; l1 < eff_old.pathXs.length; l1++) {
                            eff_old.pathXs[l1] = eff_new.pathXs[l1];
                            eff_old.pathYs[l1] = eff_new.pathYs[l1];
                            eff_old.pathSteps[l1] = eff_new.pathSteps[l1];
                        }
                        break;
                    }
                }
            }
        }
    }

    public static void applyDamage(ObjectList effects, Character attacker, boolean flag) {
        for (int i = 0; i < effects.size(); i++) {
            ObjectInfo eff;
            Character trg;
            // An entry whose character can no longer be found is removed, and the index steps back
            // so the next entry, now at the same index, is not skipped.
            if ((trg = Character.find((int) (eff = (ObjectInfo) effects.get(i)).itemId, eff.kind)) == null) {
                effects.remove(eff);
                i--;
            } else if (trg.state != 4) {
                if (((eff.posY) < (trg.hp))) {
                    trg.hp = (eff.posY);
                }
                if (flag) {
                    boolean flag2 = applyEffectCommands(eff, trg, attacker, attacker);
                    // Display style: 15 by default, 13 when the player attacks, and 14 with the
                    // number negated when the attacker's kind is 1. It becomes 16 if a 1010
                    // command showed its effect, and 17 whenever posX is 0.
                    int l2 = 15;
                    int i3 = eff.posX;
                    if (attacker == GameScene2.player) {
                        l2 = 13;
                    }
                    if (attacker.kind == 1) {
                        l2 = 14;
                        i3 = -i3;
                    }
                    if ((attacker == GameScene2.player) && (GameScene2.debugMode)) {
                        GameCanvas.loginScreen.addMessage(TextResources.AdminTest, "+DAM: ", new StringBuffer().append(eff.posX).toString(), (byte) 1, false);
                    }
                    // Numbers are shown when the player is attacker or target, or for any hit when
                    // low-graphics mode is off.
                    if ((attacker == GameScene2.player) || (trg == GameScene2.player) || (!(GameCanvas.lowGraphic))) {
                        if ((eff.posX) == 0) {
                            GameScene2.showDamage(i3, eff.direction, trg.worldX, trg.worldY - trg.height, (byte) 17);
                        } else {
                            if ((flag2)) {
                                l2 = 16;
                            }
                            GameScene2.showDamage(i3, eff.direction, trg.worldX, trg.worldY - trg.height, (byte) l2);
                        }
                    }
                    // Death is checked only when the flag is set, after the commands have run.
                    if (trg.hp <= 0) {
                        trg.die(attacker);
                    }
                }
            }
        }
    }

    // Runs each command code of the effect on the target; true once a code 1010 effect was shown.
    private static boolean applyEffectCommands(ObjectInfo effect, Character origin, Character attacker, Character source) {
        // Any null among effect, origin or attacker yields false with no commands run; source is
        // passed on to spawned effects without a check.
        if ((effect == null) || (origin == null) || (attacker == null)) {
            return false;
        }
        boolean state = false;
        // pathXs holds command codes and the matching pathSteps entry holds a value; only the
        // status codes use pathSteps.
        for (int i = 0; i < effect.pathXs.length; i++) {
            switch (effect.pathXs[i]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 16:
                case 17: {
                    // Status codes 1–10 and 15–17 become a status on the target, with the
                    // pathSteps entry as its value.
                    origin.addStatus((short) effect.pathXs[i], (short) effect.pathSteps[i]);
                    break;
                }
                case 12: {
                    GameScene2.showText(new StringBuffer().append(String.valueOf(effect.posX)).append(TextResources.StandardSuffix).toString(), origin.worldX, origin.worldY - origin.height, (byte) 11);
                    break;
                }
                case 1010: {
                    // A 1010 command shows effect 20 only when posX exceeds 1; otherwise the
                    // method returns false at once, so later commands are skipped and any earlier
                    // true is lost.
                    if ((effect.posX) > 1) {
                        GameScene2.spawnEffect((short) 20, 0, origin.worldX, origin.worldY - origin.height / 2, (byte) origin.faceDir, source);
                        state = true;
                    } else {
                        return false;
                    }
                    break;
                }
                case 1013: {
                    GameScene2.spawnEffect((short) 21, 0, origin.worldX, origin.worldY - origin.height / 2, (byte) origin.faceDir, source);
                    break;
                }
                case 1014: {
                    GameScene2.spawnLinkedEffect((short) 23, 0, origin.worldX, origin.worldY - origin.height / 2, attacker.worldX, attacker.worldY - attacker.height / 2, (byte) origin.faceDir, source);
                    break;
                }
                case 1021:
                case 1022: {
                    // Codes 1021 and 1022 share effect 22, with variant 1 for 1021 and 0 for 1022,
                    // and link it to the attacker by charId and kind instead of by position.
                    GameScene2.spawnLinkedEffect((short) 22, (byte) (effect.pathXs[i] == 1021 ? 1 : 0), origin.worldX, origin.worldY - origin.height / 2, attacker.charId, attacker.kind, (byte) attacker.faceDir, source);
                    break;
                }
                default:
                    break;
            }
        }
        return state;
    }
}
