/*
 * Draws the timed phases of several skill effects, runs a grab sequence, and applies hit results
 * to characters. Most draw routines pick a sprite frame and position from stepCount, and some
 * choose a variant by tickCounter. They read the shared shots and particles lists and the baseX,
 * anchorOffsets and savedX/savedY coordinates; drawStartEffect also sets speedMultiplier, which
 * drawProjectiles, drawAttackLayers and drawBlast read. updateGrab places the owner beside the
 * target and plays hit effects at fixed steps, then releases the grab and calls finish.
 * setListener merges fresh hit data into listener by id, and applyDamage turns a hit list into
 * lowered hit points, scripts, effects and damage numbers through applyEffect.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Horizontal origin that drawEffectLayers uses in place of x; startY steps are added to it at
     * later steps.
     */
    private int baseX;
    /**
     * Rows of x/y offsets from x,y; drawMarkers reads rows 0 and 1, so at least two rows with two
     * values each must exist.
     */
    private int[][] anchorOffsets;
    private Character2 target;
    /**
     * Holds Particle objects for some effects and MovingEntity objects for others; each draw
     * routine casts entries to the type it expects, so the list contents must match the routine
     * that draws them.
     */
    private ObjectList shots;
    private ObjectList particles;
    /**
     * A drawing anchor: drawOwnerEffect adds it to the owner's position, while drawBars,
     * drawAttackLayers and the east layer of drawBars use it as an absolute point.
     */
    private int savedX;
    private int savedY;

    /**
     * While stepCount is below maxAttempts and status 3 is absent, this only positions the owner
     * and plays effects, then returns; once either condition fails it releases the grab (unless
     * status 3 is set) and calls finish.
     */
    private void updateGrab() {
        if (stepCount < maxAttempts && !hasStatus(3)) {
            if (stepCount == 1) {
                // On step 1 the owner is placed 30 pixels in front of the target along priority:
                // with priority 1 and target.x 200, owner.x becomes 170 at the target's y.
                owner.x = target.x - priority * 30;
                owner.y = target.y;
            }
            // Three hit beats at steps 7, 10 and 13; only step 10 adds the extra effects below.
            if (stepCount == 7 || stepCount == 10 || stepCount == 13) {
                faceTarget(0, target);
                int hitVariant = 1;
                // hitVariant stays 1 only when tickCounter is 218 and the beat is step 7 or 13;
                // every other case uses variant 0.
                if (tickCounter != 218 || stepCount == 10) {
                    hitVariant = 0;
                }
                // The effect sits 25 pixels ahead of the owner, about two thirds of body height
                // up: bodyHeight 60 gives 60/3<<1 = 40, so y = owner.y - labelOffset - 40 + 10.
                GameScreen3.playEffectOn((short) 36, hitVariant, owner.x + priority * 25,
                        owner.y - owner.labelOffset - (owner.bodyHeight / 3 << 1) + 10, direction, caster);
                int impactVariant = 0;
                if (tickCounter == 186) {
                    impactVariant = 4;
                }
                // The impact lands 5 pixels in front of the target's center, with vertical jitter
                // from MathUtil.randomInt(10).
                GameScreen3.playEffectOn((short) 25, impactVariant, target.x - priority * 5,
                        target.y - target.bodyHeight / 2 + MathUtil.randomInt(10), direction, caster);
                if (stepCount == 10) {
                    GameScreen3.playEffectOn((short) 108, 7, owner.x + priority * 25,
                            owner.y - owner.labelOffset - (owner.bodyHeight / 3 << 1) + 10, direction, caster);
                    if (tickCounter == 186) {
                        GameScreen3.playEffectOn((short) 119, 1, owner.x + priority * 25,
                                owner.y - owner.bodyHeight / 2 + 2, direction, caster);
                    }
                    if (tickCounter == 218) {
                        GameScreen3.playEffectOn((short) 119, 4, owner.x + priority * 20,
                                owner.y - owner.bodyHeight / 2 + 2, direction, caster);
                    }
                }
            }
            return;
        }
        // With status 3 set, grabbed and grabTimer are left unchanged; finish runs in both cases.
        if (!hasStatus(3)) {
            owner.grabbed = false;
            target.grabTimer = 0;
        }
        finish();
    }

    /**
     * Draws two short bursts at the saved offset from the owner, steps 15 to 20 and steps 25 to
     * 30, the second 10 pixels lower.
     */
    private void drawOwnerEffect(Painter g) {
        if (stepCount >= 15 && stepCount <= 20) {
            // (stepCount - 11) / 3 gives frames 1 to 3 here (15→1, 18→2, 20→3), so frame 0 is
            // skipped; the second burst starts at 0 (25→0, 28→1, 30→1).
            northSprite.drawFrame((stepCount - 11) / 3, owner.x + savedX, owner.y + savedY, direction, 3, g);
            return;
        }
        if (stepCount >= 25 && stepCount <= 30) {
            northSprite.drawFrame((stepCount - 25) / 3, owner.x + savedX, owner.y + savedY + 10, direction, 3, g);
        }
    }

    /**
     * Between steps 11 and 17 draws one marker: anchor row 0 with frame 0 on steps 11 and 12,
     * anchor row 1 with frame 1 on steps 13 to 17.
     */
    private void drawMarkers(Painter g) {
        if (stepCount > 10 && stepCount < 18) {
            int dx = x + anchorOffsets[1][0];
            int dy = y + anchorOffsets[1][1];
            int frame = 1;
            if (stepCount < 13) {
                dx = x + anchorOffsets[0][0];
                dy = y + anchorOffsets[0][1];
                frame = 0;
            }
            northSprite.drawFrame(frame, dx, dy, direction, 3, g);
        }
    }

    private void drawEffectLayers(Painter g) {
        if (stepCount < maxAttempts) {
            int i = this.baseX;
            // Frame schedule: steps 0–3 give 0,0,1,1; steps 4–16 hold a fixed frame; from step 17
            // the frame counts down as 22 - stepCount (17→5, 19→3, 22→0).
            int dy = stepCount / 2;
            if (stepCount > 16) {
                dy = 22 - stepCount;
                if (stepCount > 20) {
                    // Past step 20 the layer shifts by two startY steps, on steps 19–20 by one.
                    i = this.baseX + (startY << 1);
                } else if (stepCount > 18) {
                    i = this.baseX + startY;
                }
            } else if (stepCount >= 4) {
                dy = 2;
            }
            // Frame 2 is never shown here: the held frame for steps 4–16 and the value 2 at step
            // 20 are both drawn as frame 3.
            if (dy == 2) {
                dy = 3;
            }
            // Steps 10 to 12 also shift by one startY, overriding the earlier choice of i.
            if (stepCount >= 10 && stepCount <= 12) {
                i = this.baseX + startY;
            }
            northSprite.drawFrame(dy, i, y, direction, 3, g);
        }
        for (int dy = 0; dy < shots.size(); dy++) {
            Particle shot = (Particle) shots.get(dy);
            southSprite.drawFrame(0, shot.x, shot.y, direction, 3, g);
        }
        for (int dy = 0; dy < particles.size(); dy++) {
            Particle shot = (Particle) particles.get(dy);
            // Each particle cycles frames with its own ticks, wrapped by the east sprite's frame
            // count.
            eastSprite.drawFrame(shot.ticks % eastSprite.frameCount, shot.x, shot.y, direction, 3, g);
        }
    }

    /**
     * Same schedule as drawEffectLayers but anchored at x instead of baseX and without remapping
     * frame 2, so frame 2 shows on steps 4–16 and step 20; shots are drawn with their lifetime
     * passed to drawSprite.
     */
    private void drawHitLayers(Painter g) {
        if (stepCount < maxAttempts) {
            int i = x;
            int dx = stepCount / 2;
            if (stepCount > 16) {
                dx = 22 - stepCount;
                if (stepCount > 20) {
                    i = x + (startY << 1);
                } else if (stepCount > 18) {
                    i = x + startY;
                }
            } else if (stepCount >= 4) {
                dx = 2;
            }
            if (stepCount >= 10 && stepCount <= 12) {
                i = x + startY;
            }
            northSprite.drawFrame(dx, i, y, direction, 3, g);
        }
        for (int dx = 0; dx < shots.size(); dx++) {
            Particle shot = (Particle) shots.get(dx);
            drawSprite(g, southSprite, shot.lifetime, shot.x, shot.y);
        }
    }

    private void drawBars(Painter g) {
        // Bar offsets by step: before 28 xOff 0 and yOff 0; at 28 xOff 5 and yOff -6; after 28
        // xOff 10 and yOff 0.
        int yOff = 0;
        int xOff = 5;
        if (stepCount == 28) {
            yOff = -6;
        } else if (stepCount > 28) {
            yOff = 0;
            xOff = 10;
        } else {
            xOff = 0;
        }
        for (int dx2 = 0; dx2 < shots.size(); dx2++) {
            Particle shot = (Particle) shots.get(dx2);
            // Three nested rectangles, 14, 12 and 8 pixels tall and centered on savedY, span from
            // savedX to the shot plus xOff. With direction 2 the extra length lies before savedX:
            // savedX 100, shot.x 160, xOff 10 gives x 90, width 70. Otherwise it lies past savedX:
            // x 40, width 70, ending at 110.
            if (direction == 2) {
                g.setColor(-820712);
                g.fillRect(savedX - xOff, savedY - 7, MathUtil.abs(shot.x - savedX) + xOff, 14);
                g.setColor(-791797);
                g.fillRect(savedX - xOff, savedY - 6, MathUtil.abs(shot.x - savedX) + xOff, 12);
                g.setColor(0xFFFDFDFD);
                g.fillRect(savedX - xOff, savedY - 4, MathUtil.abs(shot.x - savedX) + xOff, 8);
            } else {
                g.setColor(-820712);
                g.fillRect(savedX - MathUtil.abs(shot.x - savedX), savedY - 7,
                        MathUtil.abs(shot.x - savedX) + xOff, 14);
                g.setColor(-791797);
                g.fillRect(savedX - MathUtil.abs(shot.x - savedX), savedY - 6,
                        MathUtil.abs(shot.x - savedX) + xOff, 12);
                g.setColor(0xFFFDFDFD);
                g.fillRect(savedX - MathUtil.abs(shot.x - savedX), savedY - 4,
                        MathUtil.abs(shot.x - savedX) + xOff, 8);
            }
            westSprite.drawFrame(0, shot.x, shot.y, direction, 3, g);
        }
        // Steps 9 to 41 draw the southSprite layer below the caster; xOff is mirrored for
        // direction 2, and the frame is 2 before step 16, 1 on steps 16 and 17, 0 afterwards.
        if (stepCount > 8 && stepCount < 42) {
            if (direction == 2) {
                xOff = -xOff;
            }
            int frame = 0;
            if (stepCount < 16) {
                frame = 2;
            } else if (stepCount == 16 || stepCount == 17) {
                frame = 1;
            }
            southSprite.drawFrame(frame, x + xOff, y + 38 + yOff, direction, 33, g);
        }
        if (stepCount >= 18 && stepCount <= 20) {
            eastSprite.drawFrame(stepCount % eastSprite.frameCount, savedX, savedY, direction, 3, g);
        }
        if (stepCount < 12) {
            // Steps 2 to 9 alternate every two steps: 2–3 give frame 2, 4–5 frame 1, 6–7 frame 2,
            // 8–9 frame 1; steps 0, 1, 10 and 11 use frame 0.
            int frame = 1 + stepCount / 2 % 2;
            if (stepCount < 2 || stepCount > 9) {
                frame = 0;
            }
            northSprite.drawFrame(frame, x, y, direction, 17, g);
        }
        if (stepCount > 40) {
            // The same alternation returns on steps 41 to 46, and from step 47 frame 0 is held.
            int frame = 1 + stepCount / 2 % 2;
            if (stepCount > 46) {
                frame = 0;
            }
            northSprite.drawFrame(frame, x, y, direction, 17, g);
        }
    }

    private void drawProjectiles(Painter g) {
        for (int yOff = 0; yOff < particles.size(); yOff++) {
            MovingEntity entity = (MovingEntity) particles.get(yOff);
            // An entity's first three steps play eastSprite frames 2, 1, 0 in reverse; later steps
            // draw the owner's character at the entity's position.
            if (entity.stepCount < 3) {
                eastSprite.drawFrame(2 - entity.stepCount, entity.posX, entity.posY, direction, 33, g);
            } else {
                owner.drawCharacter(g, entity.posX, entity.posY, owner.spriteSet, owner.effectKind, true);
            }
            // The trailing layer sits 20 pixels to one side of the entity, flipped to +20 for
            // direction 2.
            int dx = -20;
            if (direction == 2) {
                dx = 20;
            }
            if (stepCount > 20) {
                // This layer and the one at x,y start after step 20, advancing one frame every
                // speedMultiplier steps and wrapping at northSprite's frame count.
                northSprite.drawFrame(stepCount / speedMultiplier % northSprite.frameCount, entity.posX + dx,
                        entity.posY - owner.bodyHeight / 2, direction, 3, g);
            }
        }
        if (stepCount > 20) {
            northSprite.drawFrame(stepCount / speedMultiplier % northSprite.frameCount, x, y, direction, 3, g);
        }
    }

    private void drawAuras(Painter g) {
        // The owner-based layers are skipped when owner is null; the layers drawn at x,y still
        // run.
        if (owner != null) {
            if (stepCount == 1) {
                southSprite.drawFrame(0, x, y + owner.bodyHeight / 2, direction, 33, g);
            }
            // Steps 9–11 and 26–32 draw frame 2 at the owner's mid-body, 16 pixels to the side, or
            // -16 for direction 0.
            if (stepCount >= 9 && stepCount <= 11 || stepCount > 25 && stepCount < 33) {
                int yOff = 16;
                if (direction == 0) {
                    yOff = -16;
                }
                northSprite.drawFrame(2, owner.x + yOff, owner.y - owner.bodyHeight / 2 + 2, direction, 3, g);
            }
        }
        // Steps 12–15 show southSprite frames 0,0,1,1, and steps 17–20 show eastSprite frames
        // 0,0,1,1 by the same halving.
        if (stepCount >= 12 && stepCount <= 15) {
            southSprite.drawFrame((stepCount - 12) / 2, x, y, direction, 3, g);
        }
        if (stepCount >= 17 && stepCount <= 20) {
            eastSprite.drawFrame((stepCount - 17) / 2, x, y, direction, 3, g);
        }
        for (int yOff = 0; yOff < shots.size(); yOff++) {
            MovingEntity entity = (MovingEntity) shots.get(yOff);
            southSprite.drawFrame(entity.stepCount / 2, entity.posX, entity.posY, direction, 33, g);
        }
    }

    private void drawHealthEffects(Painter g) {
        // Like drawAuras, but the owner layer shows on steps 2–3 and 17–21 and is raised by
        // labelOffset.
        if (owner != null && (stepCount >= 2 && stepCount <= 3 || stepCount > 16 && stepCount < 22)) {
            int yOff = 16;
            if (direction == 0) {
                yOff = -16;
            }
            northSprite.drawFrame(2, owner.x + yOff, owner.y - owner.bodyHeight / 2 + 2 - owner.labelOffset,
                    direction, 3, g);
        }
        if (stepCount >= 3 && stepCount <= 6) {
            southSprite.drawFrame((stepCount - 3) / 2, x, y, direction, 3, g);
        }
        if (stepCount >= 8 && stepCount <= 11) {
            eastSprite.drawFrame((stepCount - 8) / 2, x, y, direction, 3, g);
        }
        for (int yOff = 0; yOff < shots.size(); yOff++) {
            MovingEntity entity = (MovingEntity) shots.get(yOff);
            southSprite.drawFrame(entity.stepCount / 2, entity.posX, entity.posY, direction, 33, g);
        }
        // Particles are drawn only for tickCounter 213 or 272, using each entity's ammo value as
        // its frame.
        if (tickCounter == 213 || tickCounter == 272) {
            for (int yOff = 0; yOff < particles.size(); yOff++) {
                MovingEntity entity = (MovingEntity) particles.get(yOff);
                westSprite.drawFrame(entity.ammo, entity.posX, entity.posY, direction, 33, g);
            }
        }
    }

    private void drawAttackLayers(Painter g) {
        // From step 4 the main layer is drawn startY to the left of x, with frames starting at 0
        // on step 4.
        if (stepCount >= 4 && stepCount < maxAttempts) {
            northSprite.drawFrame((stepCount - 4) / speedMultiplier % northSprite.frameCount, x - startY, y,
                    direction, 3, g);
        }
        // tickCounter selects the layout: 49 or 50 draw shots as Particle objects with two stacked
        // frames; 220 or 293, and every other value, draw particles as MovingEntity objects.
        if (tickCounter == 49 || tickCounter == 50) {
            for (int dx = 0; dx < shots.size(); dx++) {
                Particle shot = (Particle) shots.get(dx);
                if (southSprite != null) {
                    southSprite.drawFrame(shot.ticks % southSprite.frameCount, shot.x, shot.y, direction, 3, g);
                }
                eastSprite.drawFrame((shot.ticks + shot.lifetime) % eastSprite.frameCount, shot.x, shot.y,
                        direction, 3, g);
            }
        } else if (tickCounter == 220 || tickCounter == 293) {
            // The savedX/savedY layer skips the first two steps and the last one, running from
            // step 2 to maxAttempts - 2, and only when southSprite exists.
            if (stepCount > 1 && stepCount < maxAttempts - 1 && southSprite != null) {
                southSprite.drawFrame(stepCount / 2 % southSprite.frameCount, savedX, savedY + 5, direction, 33, g);
            }
            for (int dx = 0; dx < particles.size(); dx++) {
                MovingEntity entity;
                // An entity at step 0 shows its ammo frame shifted 5 pixels along priority; after
                // that the frame follows its step, on westSprite when ammo is 0 and on idleSprite
                // otherwise.
                if ((entity = (MovingEntity) particles.get(dx)).stepCount == 0) {
                    eastSprite.drawFrame(entity.ammo, entity.posX + priority * 5, entity.posY + 4, direction, 3, g);
                } else if (entity.ammo == 0) {
                    westSprite.drawFrame(entity.stepCount, entity.posX, entity.posY, direction, 3, g);
                } else {
                    idleSprite.drawFrame(entity.stepCount, entity.posX, entity.posY, direction, 3, g);
                }
            }
        } else {
            if (stepCount > 1 && stepCount < maxAttempts - 1 && southSprite != null) {
                southSprite.drawFrame(stepCount / 2 % southSprite.frameCount, savedX, savedY + 5, direction, 33, g);
            }
            for (int dx = 0; dx < particles.size(); dx++) {
                MovingEntity entity;
                if ((entity = (MovingEntity) particles.get(dx)).stepCount == 0) {
                    eastSprite.drawFrame(entity.stepCount, entity.posX, entity.posY, direction, 3, g);
                } else {
                    westSprite.drawFrame(entity.stepCount, entity.posX, entity.posY, direction, 3, g);
                }
            }
        }
    }

    private void drawStartEffect(Painter g) {
        int yBase = 2;
        // speedMultiplier is shared state: setting it here also changes the frame rate in
        // drawProjectiles, drawAttackLayers and drawBlast. Up to step 40 frames 0–1 alternate
        // every 4 steps (step 20 → 20/4 % 2 = 1); after step 40 all frames cycle every 2 steps.
        speedMultiplier = 4;
        if (stepCount > 40) {
            yBase = northSprite.frameCount;
            speedMultiplier = 2;
        }
        northSprite.drawFrame(stepCount / speedMultiplier % yBase, owner.x, owner.y - owner.bodyHeight / 2,
                direction, 3, g);
    }

    private void drawBlast(Painter g) {
        // The first 21 steps cycle frames 0–2 every two steps, then all of northSprite's frames.
        int yOff = 3;
        if (stepCount > 20) {
            yOff = northSprite.frameCount;
        }
        northSprite.drawFrame(stepCount / 2 % yOff, owner.x, owner.y, direction, 3, g);
        for (int dx = 0; dx < shots.size(); dx++) {
            MovingEntity entity = (MovingEntity) shots.get(dx);
            // Each shot is drawn four times, once for each direction value 0 to 3 with its own
            // last argument; the frame is ammo plus 0 or 1, toggling every three steps.
            southSprite.drawFrame(entity.ammo + entity.stepCount / 3 % 2, entity.posX, entity.posY, 0, 40, g);
            southSprite.drawFrame(entity.ammo + entity.stepCount / 3 % 2, entity.posX, entity.posY, 2, 36, g);
            southSprite.drawFrame(entity.ammo + entity.stepCount / 3 % 2, entity.posX, entity.posY, 1, 24, g);
            southSprite.drawFrame(entity.ammo + entity.stepCount / 3 % 2, entity.posX, entity.posY, 3, 0, g);
        }
    }

    /**
     * For each non-null entry in listener, finds the first entry in list with the same id and
     * copies its posX, layer and point arrays into it; entries with no match keep their old data.
     */
    public final void setListener(ObjectList list) {
        for (int dx = 0; dx < listener.size(); dx++) {
            RenderData data1;
            if ((data1 = (RenderData) listener.get(dx)) != null) {
                for (int yOff = 0; yOff < list.size(); yOff++) {
                    RenderData data2;
                    if ((data2 = (RenderData) list.get(yOff)) != null && data1.id == data2.id) {
                        // The log line shows the old posX, because it is written before the copy.
                        if (GameScreen3.showDamageNumbers) {
                            GameMain.loginScene.addLogLine(GameStrings.adminTestLabel, "+DAM: ",
                                    new StringBuffer().append(data1.posX).toString(), (byte) 1, false);
                        }
                        data1.posX = data2.posX;
                        data1.layer = data2.layer;
                        // New arrays are allocated, so data1 does not share arrays with data2; all
                        // three are sized by data2.pointsA, so data2.pointsB and pointsC must be
                        // at least that long.
                        data1.pointsA = new int[data2.pointsA.length];
                        data1.pointsB = new int[data2.pointsA.length];
                        data1.pointsC = new int[data2.pointsA.length];
                        for (int dx3 = 0; dx3 < data1.pointsA.length; dx3++) {
                            data1.pointsA[dx3] = data2.pointsA[dx3];
                            data1.pointsB[dx3] = data2.pointsB[dx3];
                            data1.pointsC[dx3] = data2.pointsC[dx3];
                        }
                        break;
                    }
                }
            }
        }
    }

    public static void applyDamage(ObjectList hitList, Character2 owner, boolean includeEffect) {
        for (int dx = 0; dx < hitList.size(); dx++) {
            RenderData hit;
            Character2 target;
            if ((target = Character2.findByType((int) (hit = (RenderData) hitList.get(dx)).id, hit.type)) == null) {
                // the target is gone: drop its entry and revisit this index
                hitList.remove(hit);
                dx--;
            } else if (target.state != 4) {
                // hit.posY is the target's new hit point value and can only lower it: 50 with posY
                // 35 becomes 35, while posY 60 leaves 50.
                if (hit.posY < target.hitPoints) {
                    target.hitPoints = hit.posY;
                }
                if (includeEffect) {
                    // applyEffect runs first; its result only matters below when the amount is
                    // nonzero.
                    boolean boosted = applyEffect(hit, target, owner, owner);
                    // Message type: 15 by default, 13 when the local player dealt the hit, 14
                    // (with a negated amount) when owner.type is 1, 16 when boosted, 17 when posX
                    // is 0.
                    int messageType = 15;
                    int amount = hit.posX;
                    if (owner == GameScreen3.localPlayer) {
                        messageType = 13;
                    }
                    if (owner.type == 1) {
                        messageType = 14;
                        amount = -amount;
                    }
                    if (owner == GameScreen3.localPlayer && GameScreen3.showDamageNumbers) {
                        GameMain.loginScene.addLogLine(GameStrings.adminTestLabel, "+DAM: ",
                                new StringBuffer().append(hit.posX).toString(), (byte) 1, false);
                    }
                    // With low graphics on, numbers appear only for hits involving the local
                    // player.
                    if (owner == GameScreen3.localPlayer || target == GameScreen3.localPlayer || !GameMain.lowGraphic) {
                        if (hit.posX == 0) {
                            GameScreen3.showDamage(amount, hit.layer, target.x, target.y - target.bodyHeight, (byte) 17);
                        } else {
                            if (boosted) {
                                messageType = 16;
                            }
                            GameScreen3.showDamage(amount, hit.layer, target.x, target.y - target.bodyHeight,
                                    (byte) messageType);
                        }
                    }
                    // onAttacked fires only on the includeEffect path, once hit points reach 0 or
                    // below.
                    if (target.hitPoints <= 0) {
                        target.onAttacked(owner);
                    }
                }
            }
        }
    }

    /**
     * Walks every effect code in pointsA. Codes 1–10 and 15–17 add a script with the matching
     * pointsC value. The 1000-range codes play effects on the target, with 1014 linked from
     * source. It returns true only when a 1010 code ran with posX above 1. A 1010 code with posX
     * of 1 or less returns false at once and skips all later codes.
     */
    private static boolean applyEffect(RenderData effect, Character2 target, Character2 source, Character2 owner) {
        if (effect != null && target != null && source != null) {
            boolean triggered = false;
            for (int n3 = 0; n3 < effect.pointsA.length; n3++) {
                switch (effect.pointsA[n3]) {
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
                    case 17:
                        target.addScript((short) effect.pointsA[n3], (short) effect.pointsC[n3]);
                        break;
                    case 12:
                        GameScreen3.showFloatingText(new StringBuffer(String.valueOf(effect.posX))
                                .append(GameStrings.standardSuffix).toString(), target.x,
                                target.y - target.bodyHeight, (byte) 11);
                        break;
                    case 1010:
                        if (effect.posX <= 1) {
                            return false;
                        }
                        GameScreen3.playEffectOn((short) 20, 0, target.x, target.y - target.bodyHeight / 2,
                                (byte) target.effectKind, owner);
                        triggered = true;
                        break;
                    case 1013:
                        GameScreen3.playEffectOn((short) 21, 0, target.x, target.y - target.bodyHeight / 2,
                                (byte) target.effectKind, owner);
                        break;
                    case 1014:
                        GameScreen3.playLinkedEffect((short) 23, 0, target.x, target.y - target.bodyHeight / 2,
                                source.x, source.y - source.bodyHeight / 2, (byte) target.effectKind, owner);
                        break;
                    case 1021:
                    case 1022:
                        // Code 1021 plays variant 1 and 1022 plays variant 0, tied to the source's
                        // id and type.
                        GameScreen3.playTargetedEffect((short) 22, (byte) (effect.pointsA[n3] == 1021 ? 1 : 0),
                                target.x, target.y - target.bodyHeight / 2, source.id, source.type,
                                (byte) source.effectKind, owner);
                        break;
                    default:
                        break;
                }
            }
            return triggered;
        }
        // A null effect, target or source does nothing and reports no boost.
        return false;
    }
}
