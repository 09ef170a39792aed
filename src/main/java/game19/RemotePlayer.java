/*
 * Another player's character on the map, built on Vehicle. The constructor pins position, goal and
 * home to the spawn point and sizes the hit box by path mode, and setAppearance chooses frame
 * count and table. Each tick, reset animates, takes the next queued PathTask from slotsBuffs,
 * calls approach at the goal, and snaps home when all spot checks fail. drawPanel and refreshPanel
 * paint the sprite with a name hue taken from the contact and ally lists. onSpawn and handleAction
 * answer taps by opening a menu, showing a label or using a skill.
 */
package game19;

public final class RemotePlayer extends Vehicle {
    public RemotePlayer(short id, byte type, String name, int x, int y) {
        new ObjectList((byte) 0);
        hitHeight = 52;
        if (MapRegion.pathMode == 4) {
            setHitBox(4, 3);
            hitWidth = 100;
        } else {
            setHitBox(7, 7);
            hitWidth = 26;
        }
        this.type = type;
        this.name = name;
        this.id = id;
        this.x = x;
        this.y = y;
        targetX = x;
        targetY = y;
        homeX = x;
        homeY = y;
        idleFlag = 0;
        // Starts at a random index below standFrames.length, so players spawned together animate
        // out of phase.
        stateTicks = MathUtil.randomBelow(standFrames.length);
        state = 0;
        defaultColor = 5;
        measureName();
    }

    /**
     * appearance is kept in flag, which the draw methods test for 19. Unlisted values get 5 frames
     * from type3Frames. hitWidth is zeroed so drawSprite recomputes both sizes from the image.
     */
    public final void setAppearance(byte appearance) {
        hitWidth = 0;
        flag = appearance;
        switch (appearance) {

            case 0:
                frameCount = 5;
                frameTable = Monster3.type0Frames;
                break;

            case 1:
                frameCount = 7;
                frameTable = Monster3.type1Frames;
                break;

            case 4:
                frameCount = 7;
                frameTable = Monster3.type4Frames;
                break;

            case 2:
                frameCount = 8;
                frameTable = Monster3.altFrames;
                break;

            case 17:
                frameCount = 4;
                frameTable = Monster3.altFrames2;
                // Appearances 17 and 19 also reset effectOffset to 0, which the flag 19 death
                // drawing reads.
                effectOffset = 0;
                break;

            case 19:
                frameCount = 2;
                frameTable = Monster3.type19Frames;
                effectOffset = 0;
                break;

            case 13:
                frameCount = 9;
                frameTable = Creature2.stepTable;
                break;

            default:
                frameCount = 5;
                frameTable = Monster3.type3Frames;
                break;
        }
        new StringBuffer("other_player ").append(name).append(" nFrame ").append(
                frameCount).append(" type ").append(flag);
    }

    public final void drawPanel(ScreenGraphics g) {
        if (!visible) {
            return;
        }
        // Hue starts at defaultColor (5 from the constructor). A name found in Hero.queuedItems
        // makes it 4, and an id in Hero.allyIds makes it 6, which wins because it is checked last.
        byte hue = defaultColor;
        if (Hero.queuedItems.size() > 0) {
            for (int k = 0; k < Hero.queuedItems
                    .size(); k++) {
                if (((Contact) Hero.queuedItems.get(k))
                        .name.compareTo(name) == 0) {
                    hue = 4;
                    break;
                }
            }
        }
        if (Hero.allyIds.length > 0) {
            for (int m = 0; m < Hero.allyIds.length; m++) {
                if (id == Hero.allyIds[m]) {
                    hue = 6;
                }
            }
        }
        // A targetable player in state 4 shows the sheet image and shadow until fadeDone, then the
        // death animation. Its frame advances every 5 ticks: stateTicks 23 with 4 frames gives
        // (23/5)%4 = 0.
        if (canBeTargeted()) {
            if (state
                    == 4) {
                if (!fadeDone) {
                    g.drawImage(Character.sheet,
                            drawX + 1, drawY, 3);

                    drawShadow(g, drawX,
                            drawY - drawOffset);
                } else {
                    if (MapRegion.pathMode != 4) {
                        drawAt(g, x);
                    }
                    g.drawRegion(UiRenderer.deathAnimation
                            .image, 0, (stateTicks / 5) % UiRenderer.deathAnimation.frameCount
                            * UiRenderer.deathAnimation.frameWidth, UiRenderer.deathAnimation.rowY,
                            UiRenderer.deathAnimation.frameWidth - 2 + (verticalSpeed / 10), 0, x - 4,
                            y - jumpHeight, 36);
                }
            }
            else {
                drawAll(g, 0);
            }
        } else {
            // Appearance 19 in state 4 adds a frame from the cache slot, mirrored when moveDir is
            // 2, and jumpHeight is cleared.
            if (flag == 19) {
                if (state == 4) {
                    if (effectOffset >= 0) {
                        drawAtOffset(g, x, 0, effectOffset);
                    }
                    SpriteSlot effectSlot;
                    if (((effectSlot = SpriteCache.getSlot(guildId, SpriteCache.defaultKind, (short) 1000))
                            != null) && (effectSlot.sprite != null)) {
                        g.drawRegion(effectSlot.sprite,
                                0, frameTable[state][stateTicks] * hitHeight, hitWidth, hitHeight,
                                (moveDir == 2) ? 2 : 0, x, y - jumpHeight, 33);
                    }
                }
                jumpHeight = 0;
            }

            if (state != 4) {
                drawSprite(g);
            }
        }
        // The name is drawn last, over the sprite, in the chosen hue.
        drawWithColor(g, hue, 0);
    }

    /**
     * Same hue rules and branches as drawPanel, but without the shadow while fading, and with
     * drawBasic for a live targetable player.
     */
    public final void refreshPanel(ScreenGraphics g) {
        if (!visible) {
            return;
        }
        byte hue = defaultColor;
        if (Hero.queuedItems.size() > 0) {
            for (int k = 0; k < Hero.queuedItems
                    .size(); k++) {
                if (((Contact) Hero.queuedItems.get(k))
                        .name.compareTo(name) == 0) {
                    hue = 4;
                    break;
                }
            }
        }
        if (Hero.allyIds.length > 0) {
            for (int m = 0; m < Hero.allyIds.length; m++) {
                if (id == Hero.allyIds[m]) {
                    hue = 6;
                }
            }
        }
        if (canBeTargeted()) {
            if (state
                    == 4) {
                if (!fadeDone) {
                    g.drawImage(Character.sheet,
                            drawX + 1, drawY, 3);
                } else {
                    if (MapRegion.pathMode != 4) {
                        drawAt(g, x);
                    }
                    g.drawRegion(UiRenderer.deathAnimation
                            .image, 0, (stateTicks / 5) % UiRenderer.deathAnimation.frameCount
                            * UiRenderer.deathAnimation.frameWidth, UiRenderer.deathAnimation.rowY,
                            UiRenderer.deathAnimation.frameWidth - 2 + (verticalSpeed / 10), 0, x - 4,
                            y - jumpHeight, 36);
                }
            }
            else {
                drawBasic(g);
            }
        } else {
            if (flag == 19) {
                if (state == 4) {
                    if (effectOffset >= 0) {
                        drawAtOffset(g, x, 0, effectOffset);
                    }
                    SpriteSlot effectSlot;
                    if (((effectSlot = SpriteCache.getSlot(guildId, SpriteCache.defaultKind, (short) 1000))
                            != null) && (effectSlot.sprite != null)) {
                        g.drawRegion(effectSlot.sprite,
                                0, frameTable[state][stateTicks] * hitHeight, hitWidth, hitHeight,
                                (moveDir == 2) ? 2 : 0, x, y - jumpHeight, 33);
                    }
                }
                jumpHeight = 0;
            }

            if (state != 4) {
                drawSprite(g);
            }
        }
        drawWithColor(g, hue, 0);
    }

    public final void drawMarker(ScreenGraphics g) {
        g.drawImage(Character.sheet, x, y, 3);
        g.drawImage(UiRenderer.markerImage, x, y, 33);
    }

    /**
     * Draws the body frame and any emote icons; without a frame table, nothing is drawn.
     */
    private void drawSprite(ScreenGraphics g) {
        if (frameTable == null) {
            return;
        }
        SpriteSlot slot = SpriteCache.getSlot(guildId, SpriteCache.defaultKind, (short) 1000);

        int animState;
        // Mounted (path mode 4 or riding) in state 1, row 0 of the frame table is used.
        if (((MapRegion.pathMode == 4) || (riding != 0)) && (mount != null) &&
                (state == 1)) {
            animState = 0;
        } else {
            animState = state;
        }
        // An out-of-range state or tick is reset to 0, so the lookup stays inside the table.
        if (animState > frameTable.length - 1) {
            animState = 0;
        }
        if (stateTicks > frameTable[animState].length - 1) {
            stateTicks = 0;
        }
        // No shadow for guildId 999.
        if (guildId != 999) {
            g.drawImage(UiRenderer.shadowImage, x, y - 3, 3);
        }
        if (slot.sprite != null) {
            // Sizes come from the image: one column wide, with its height split by frameCount. For
            // example, height 280 with 7 frames gives hitHeight 40.
            if ((hitWidth <= 0) || (hitHeight <= 0)) {
                hitHeight = (GameImage.scaledHeight(slot.sprite.image) / frameCount);
                hitWidth = GameImage.scaledWidth(slot.sprite.image);
            }
            int drawSy = (y - jumpHeight);
            // When the mount's id equals this player's id, the mount draws body, status, effects
            // and bubbles in place of this sprite.
            if (((MapRegion.pathMode == 4) || (riding != 0)) && (mount != null) &&
                    (mount.id == id)) {
                mount.drawBody(g);
                mount.drawStatus(g);
                mount.drawEffects(g);
                mount.drawBubbles(g);

            } else {
                g.drawRegion(slot.sprite, 0, frameTable[animState][stateTicks] * hitHeight,
                        hitWidth, hitHeight, facing, x, drawSy, 33);
                // speechIcon 1 draws icon 0 at left, 2 draws icon 1 at right, 3 draws both, and 4
                // draws icon 2 at left, right and above. The row sits half a frame height plus 5
                // above drawSy.
                if (speechIcon > 0) {
                    if ((speechIcon == 1) || (speechIcon == 3))
                        UiRenderer.emoteIcons.drawIcon(0, x - 20,
                                drawSy - (hitHeight / 2) - 5, 0, 3, g);
                    if ((speechIcon == 2) || (speechIcon == 3))
                        UiRenderer.emoteIcons.drawIcon(1, x + 20,
                                drawSy - (hitHeight / 2) - 5, 0, 3, g);
                    if (speechIcon == 4) {
                        UiRenderer.emoteIcons.drawIcon(2, x - 20,
                                drawSy - (hitHeight / 2) - 5, 0, 3, g);
                        UiRenderer.emoteIcons.drawIcon(2, x + 20,
                                drawSy - (hitHeight / 2) - 5, 0, 3, g);
                        UiRenderer.emoteIcons.drawIcon(2, x,
                                (drawSy - (hitHeight / 2)) - 20, 0, 3, g);
                    }
                }
            }
        }
    }

    /**
     * Per-tick update: in state 4 only a targetable player animates. Otherwise movement, queued
     * tasks and position checks run before the superclass reset.
     */
    public final void reset() {
        if (state == 4) {
            if (canBeTargeted()) {
                updateAnim();
            }
        } else {
            if (riding != 0) {
                onRemoved();
                if (state != 5) {
                    stepTowardTarget();
                }
            }
            checkTimeout();
            if (MapRegion.pathMode == 3) {
                updateAi();
            }
            // While hidden, on every 20th frame, once more than 10 whole seconds have passed since
            // lastSeenTime, the id is sent. For example, 10999 ms gives 10, which does not count,
            // and 11000 gives 11.
            if ((!visible) && (GameMain.frameCounter % 20 == 0) &&
                    (GameMain.lastTickMillis - lastSeenTime) /
                            1000L > 10L) {
                lastSeenTime = GameMain.lastTickMillis;
                PacketSender2.getInstance().sendInt(id);
            }
            if (canBeTargeted()) {
                updateAnim();
            } else {
                advanceFrame(false);
                updateFacing();
                if (state != 2) {
                    updateFall();
                }
            }
            // One PathTask runs at a time; when none is active, the first queued one is taken and
            // removed from slotsBuffs.
            if ((pathTask == null) && (slotsBuffs.size() > 0)) {
                pathTask = ((PathTask) slotsBuffs.get(0));
                clearTarget();
                loadSpawnPoint();
                slotsBuffs.removeAt(0);
            }
            // A done task is dropped. Otherwise approach runs only once the player is within
            // moveStep of its goal on both axes, because approach sets the next goal or attacks.
            if (pathTask != null) {
                if (pathTask.done) {
                    pathTask = null;
                } else if ((MathUtil.abs(x - targetX) < moveStep) &&
                        (MathUtil.abs(y - targetY) < moveStep)) {
                    checkSpawnDistance();
                    pathTask.approach();
                }
            }
            // When all three checks are false, the player is put back at home with no motion, and
            // the superclass reset is skipped this tick.
            if ((Character.isBlocked(this)) ||
                    (Character.isBlockedRect(targetX, targetY, hitWidth, hitHeight)) ||
                    (Character.isBlockedRect(homeX, homeY, hitWidth, hitHeight))) {
                // Otherwise, when not riding and not in state 2, home is updated and the walk flag
                // at the next step is applied.
                if ((riding == 0) && (state != 2)) {
                    updateHome();
                    applyWalkFlag(GameMain.worldMap.getWalkFlag(x + dx, y + dy));
                }
            } else {
                targetX = homeX;
                targetY = homeY;
                x = targetX;
                y = targetY;
                dx = 0;
                dy = 0;
                if (state != 4) {
                    state = 0;
                }
                return;
            }
        }
        super.reset();
    }

    /**
     * Tap response: type 2 shows speech, actionMode 0 opens the interaction menu, and actionModes
     * 1 and 2 show a label.
     */
    public final void onSpawn() {
        if (type == 2) {
            showSpeech();
        } else {
            if (actionMode == 0) {
                GameView.selectedEntity = GameView.targetEntity;
                ObjectList menu = new ObjectList();
                // The spellbook entry appears only when cachedMode is 0 or more, relabelled with
                // the cached name first.
                if (PacketHandlers.cachedMode >= 0) {
                    GameMain.hud.menuSpellbook.label = PacketHandlers.cachedName;
                    menu.add(GameMain.hud.menuSpellbook);
                }
                menu.add(GameMain.hud.menuHome);
                if (GameMain.serverMode == 0) {
                    menu.add(GameMain.hud.menuReport);
                }
                menu.add(GameMain.hud.menuFollow);
                menu.add(GameMain.hud.menuUnequip);
                menu.add(GameMain.hud.menuLogout);
                int option = GameView.pendingAction;
                menu.add(GameMain.hud.menuSound);
                menu.add(GameMain.hud.menuFriends);
                // The privacy or account entry appears only when one side has a clan tag and the
                // other does not.
                if ((clanTag == null) && (GameView.localPlayer.clanTag != null)) {
                    menu.add(GameMain.hud.menuPrivacy);
                }
                if ((clanTag != null) && (GameView.localPlayer.clanTag == null)) {
                    menu.add(GameMain.hud.menuAccount);
                }
                menu.add(GameMain.hud.menuEffects);
                GameMain.backupMenu.openMenu(menu, 2, GameStrings.communicateLabel);
                return;
            }
            if (actionMode == 1) {
                showText(GameStrings.supportPersonLabel);
            } else if (actionMode == 2) {
                showText(GameStrings.deliveryPersonLabel);
            }
        }
    }

    /**
     * Clears pointerReleased in both cases; a hostile player also triggers the local player's auto
     * skills.
     */
    public final void clearTarget2() {
        if (GameView.localPlayer.isHostile(this)) {
            GameMain.pointerReleased = false;
            GameView.localPlayer.tryAutoSkills();
        } else {
            GameMain.pointerReleased = false;
        }
    }

    /**
     * On a hostile player with the map unlocked, action is used as a skill slot; otherwise action
     * 2 opens onSpawn.
     */
    public final void handleAction(int action) {
        if (GameView.localPlayer.isHostile(this) && !GameMain.worldMap.isLocked()) {
            GameView.localPlayer.useSkillSlot(action);
            return;
        }
        if (action == 2) {
            onSpawn();
        }
    }
}
