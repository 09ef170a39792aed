/*
 * An actor drawn with a name tag whose colour depends on the local friend and ally lists, built on
 * Chaser's movement and state handling. The constructor fixes hitbox and radius from
 * MapRegion.pathMode and puts position, target and home on the spawn point, and onStatus then
 * picks attackPower and a frame table by kind. onUpdate runs the per-frame logic: it takes queued
 * WalkTasks one at a time from statusEffects into scrollTask, snaps back home when the actor, its
 * target and its home are all off screen, and calls Chaser's update last. draw and redraw share
 * the colour rule and the state-4 branches, and onBegin, onChat and onAttack turn taps into
 * attacks, a menu or speech.
 */
package game11;

public final class RemotePlayer extends Chaser {
    /**
     * Picks attackPower and the frame table for a kind, with kind 3 and any unlisted kind sharing
     * the default. Setting radius to 0 makes drawSprite recompute radius and height from the
     * sprite image on the next draw, where height is the image's tile rows divided by attackPower:
     * for kind 1 and 350 rows, height is 50. Kinds 19 and 17 also reset pipIndex to 0, which lets
     * the kind-19 state-4 branch of draw show its shadow variant.
     */
    public void onStatus(byte i) {
        radius = 0;
        kind = i;
        switch (kind) {
        case 0:
            attackPower = 5;
            frameSequences = Monster2.frameSetType0;
            break;
        case 1:
            attackPower = 7;
            frameSequences = Monster2.frameSetType1;
            break;
        case 2:
            attackPower = 8;
            frameSequences = Monster2.frameSetAlt;
            break;
        case 4:
            attackPower = 7;
            frameSequences = Monster2.frameSetType4;
            break;
        case 13:
            attackPower = 9;
            frameSequences = Creature2.walkCosts;
            break;
        case 19:
            attackPower = 2;
            frameSequences = Monster2.frameSetType19;
            pipIndex = 0;
            break;
        case 17:
            attackPower = 4;
            frameSequences = Monster2.frameSetExtra;
            pipIndex = 0;
            break;
        case 3:
        default:
            attackPower = 5;
            frameSequences = Monster2.frameSetType3;
            break;
        }
        new StringBuffer("other_player ").append(name).append(" nFrame ").append(attackPower).append(" type ")
                .append(kind);
    }

    /**
     * In path mode 4 the hitbox is 4 by 3 with radius 100, otherwise 7 by 7 with radius 26. Target
     * and home start on the spawn point as well, so the actor starts idle, and the off-screen
     * reset in onUpdate returns it here. animCounter starts at a random index below standFrames'
     * length.
     */
    public RemotePlayer(short id, byte type, String s, int a1, int b1) {
        new ObjectList((byte) 0);
        height = 52;
        if (MapRegion.pathMode == 4) {
            setHitbox(4, 3);
            radius = 100;
        } else {
            setHitbox(7, 7);
            radius = 26;
        }
        actorType = type;
        name = s;
        playerId = id;
        posX = a1;
        posY = b1;
        targetX = a1;
        targetY = b1;
        homeX = a1;
        homeY = b1;
        defense = 0;
        animCounter = MathUtil.randomInt(standFrames.length);
        state = 0;
        nameColor = 5;
        measureName();
    }

    /**
     * Draws nothing unless visibleToAll. The name colour starts at nameColor (5), becomes 4 when a
     * friend entry's name matches exactly, and becomes 6 when playerId is in Hero2.allies. Because
     * the ally check runs second, an ally who is also a friend gets 6.
     */
    public void draw(Painter g) {
        if (!visibleToAll) {
            return;
        }
        byte b1 = nameColor;
        if (Hero2.friendList.size() > 0) {
            for (int i = 0; i < Hero2.friendList.size(); i++) {
                if (((SocialEntry) Hero2.friendList.get(i)).name.compareTo(name) == 0) {
                    b1 = 4;
                    break;
                }
            }

        }
        if (Hero2.allies.length > 0) {
            for (int i = 0; i < Hero2.allies.length; i++) {
                if (playerId == Hero2.allies[i]) {
                    b1 = 6;
                }
            }

        }
        // For targetable actors in state 4, before launchDone is set the shadow sits at the launch
        // point and the character is raised by launchArc. Afterwards a cachedFontR cell is drawn
        // whose offset advances every 5 ticks and wraps after rows steps: with 4 rows and 10
        // columns, animCounter 12 gives (12/5)%4*10 = 20.
        if (canBeTargeted()) {
            if (state == 4) {
                if (!launchDone) {
                    g.drawImage(Actor.shadowImage, launchX + 1, launchY, 3);
                    drawCharacter(g, launchX, launchY - launchArc);
                } else {
                    if (MapRegion.pathMode != 4) {
                        drawAt(g, posX);
                    }
                    g.drawSpriteRegion(InterfaceDrawer.cachedFontR.frame, 0, (animCounter / 5)
                            % InterfaceDrawer.cachedFontR.rows * InterfaceDrawer.cachedFontR.columns,
                            InterfaceDrawer.cachedFontR.image, InterfaceDrawer.cachedFontR.columns - 2 + bounce / 10, 0,
                            posX - 4, posY - jumpVelocity, 36);
                }
            } else {
                drawFull(g, 0);
            }
        } else {
            // When the actor is not targetable, only kind 19 draws in state 4, passing 2 when
            // moveMode is 2 and 0 otherwise. jumpVelocity is cleared for kind 19 in every state,
            // and state 4 never reaches drawSprite here.
            if (kind == 19) {
                if (state == 4) {
                    if (pipIndex >= 0) {
                        drawShadowVariant(g, posX, 0, pipIndex);
                    }
                    FrameInfo frameinfo;
                    if ((frameinfo = ImageCache.getFrame(spriteId, ImageCache.frameSets,
                            (short) 1000)) != null && frameinfo.frame != null) {
                        g.drawSpriteRegion(frameinfo.frame, 0, frameSequences[state][animCounter] * height, radius,
                                height, moveMode != 2 ? 0 : 2, posX, posY - jumpVelocity, 33);
                    }
                }
                jumpVelocity = 0;
            }
            if (state != 4) {
                drawSprite(g);
            }
        }
        drawNameTag(g, b1, 0);
    }

    /**
     * Follows draw step by step, with two differences: during a launch only the shadow is drawn,
     * and the non-state-4 targetable case uses drawSimple instead of drawFull.
     */
    public void redraw(Painter g) {
        if (!visibleToAll) {
            return;
        }
        byte b1 = nameColor;
        if (Hero2.friendList.size() > 0) {
            for (int i = 0; i < Hero2.friendList.size(); i++) {
                if (((SocialEntry) Hero2.friendList.get(i)).name.compareTo(name) == 0) {
                    b1 = 4;
                    break;
                }
            }

        }
        if (Hero2.allies.length > 0) {
            for (int i = 0; i < Hero2.allies.length; i++) {
                if (playerId == Hero2.allies[i]) {
                    b1 = 6;
                }
            }

        }
        if (canBeTargeted()) {
            if (state == 4) {
                if (!launchDone) {
                    g.drawImage(Actor.shadowImage, launchX + 1, launchY, 3);
                } else {
                    if (MapRegion.pathMode != 4) {
                        drawAt(g, posX);
                    }
                    g.drawSpriteRegion(InterfaceDrawer.cachedFontR.frame, 0, (animCounter / 5)
                            % InterfaceDrawer.cachedFontR.rows * InterfaceDrawer.cachedFontR.columns,
                            InterfaceDrawer.cachedFontR.image, InterfaceDrawer.cachedFontR.columns - 2 + bounce / 10, 0,
                            posX - 4, posY - jumpVelocity, 36);
                }
            } else {
                drawSimple(g);
            }
        } else {
            if (kind == 19) {
                if (state == 4) {
                    if (pipIndex >= 0) {
                        drawShadowVariant(g, posX, 0, pipIndex);
                    }
                    FrameInfo frameinfo;
                    if ((frameinfo = ImageCache.getFrame(spriteId, ImageCache.frameSets,
                            (short) 1000)) != null && frameinfo.frame != null) {
                        g.drawSpriteRegion(frameinfo.frame, 0, frameSequences[state][animCounter] * height, radius,
                                height, moveMode != 2 ? 0 : 2, posX, posY - jumpVelocity, 33);
                    }
                }
                jumpVelocity = 0;
            }
            if (state != 4) {
                drawSprite(g);
            }
        }
        drawNameTag(g, b1, 0);
    }

    /**
     * Draws the shadow and then the header icon, both at the actor's position.
     */
    public void drawLabel(Painter g) {
        g.drawImage(Actor.shadowImage, posX, posY, 3);
        g.drawImage(InterfaceDrawer.headerIconD, posX, posY, 33);
    }

    /**
     * Returns before onStatus has chosen a frame table. If the actor is mounted in path mode 4 or
     * in combat, state 1 falls back to set 0. An out-of-range set also becomes 0, and animCounter
     * wraps to 0 when it runs past the chosen sequence, so a state change cannot index past the
     * table.
     */
    private void drawSprite(Painter g) {
        if (frameSequences == null) {
            return;
        }
        FrameInfo frame = ImageCache.getFrame(spriteId, ImageCache.frameSets, (short) 1000);
        int frameSet = state;

        if ((MapRegion.pathMode == 4 || inCombat != 0) && rideMount != null && state == 1) {
            frameSet = 0;
        }
        if (frameSet > frameSequences.length - 1) {
            frameSet = 0;
        }
        if (animCounter > frameSequences[frameSet].length - 1) {
            animCounter = 0;
        }
        // The search icon is drawn under every sprite except spriteId 999.
        if (spriteId != 999) {
            g.drawImage(InterfaceDrawer.searchIcon, posX, posY - 3, 3);
        }
        if (frame != null && frame.frame != null) {
            if (radius <= 0 || height <= 0) {
                height = TileSheet.tileRows(frame.frame.image) / attackPower;
                radius = TileSheet.tileColumns(frame.frame.image);
            }
            int deltaY = posY - jumpVelocity;
            // When the mount's playerId matches this actor's, the mount's sprite, bubbles, aura
            // and overlays replace this actor's sprite and mood icons.
            if ((MapRegion.pathMode == 4 || inCombat != 0) && rideMount != null
                    && rideMount.playerId == playerId) {
                rideMount.drawSprite(g);
                rideMount.drawBubbles(g);
                rideMount.drawAura(g);
                rideMount.drawOverlays(g);
            } else {
                g.drawSpriteRegion(frame.frame, 0, frameSequences[frameSet][animCounter] * height, radius, height,
                        direction, posX, deltaY, 33);
                // Mood 1 puts icon 0 on the left, mood 2 puts icon 1 on the right and mood 3 shows
                // both. Mood 4 places icon 2 left, right and above. Each icon sits half the sprite
                // height plus 5 above the drawn foot point.
                if (mood > 0) {
                    if (mood == 1 || mood == 3) {
                        InterfaceDrawer.cachedFontAz.drawIcon(0, posX - 20,
                                deltaY - height / 2 - 5, 0, 3, g);
                    }
                    if (mood == 2 || mood == 3) {
                        InterfaceDrawer.cachedFontAz.drawIcon(1, posX + 20,
                                deltaY - height / 2 - 5, 0, 3, g);
                    }
                    if (mood == 4) {
                        InterfaceDrawer.cachedFontAz.drawIcon(2, posX - 20,
                                deltaY - height / 2 - 5, 0, 3, g);
                        InterfaceDrawer.cachedFontAz.drawIcon(2, posX + 20,
                                deltaY - height / 2 - 5, 0, 3, g);
                        InterfaceDrawer.cachedFontAz.drawIcon(2, posX, deltaY - height / 2 - 20, 0, 3, g);
                    }
                }
            }
        }
    }

    /**
     * In state 4 only updateState runs, and only when the actor is targetable. Any other state
     * goes through the full sequence below before Chaser's own update.
     */
    public void onUpdate() {
        if (state == 4) {
            if (canBeTargeted()) {
                updateState();
            }
        } else {
            if (inCombat != 0) {
                onLoad();
                if (state != 5) {
                    chooseMovement();
                }
            }
            abortIfStuck();
            if (MapRegion.pathMode == 3) {
                spawnWhenIdle();
            }
            // While the actor is hidden, playerId is sent at most about once every 10 seconds,
            // checked every 20th frame: with startTime 1000 and lastFrameMillis 12000, 11 s have
            // passed, so it sends and restarts the clock.
            if (!visibleToAll && MainCanvas.frameCounter % 20 == 0
                    && (MainCanvas.lastFrameMillis - startTime) / 1000L > 10L) {
                startTime = MainCanvas.lastFrameMillis;
                CommandSender.getInstance().sendInt(playerId);
            }
            if (canBeTargeted()) {
                updateState();
            } else {
                updateAnimation(false);
                updateFacing();
                if (state != 2) {
                    updateFallSpeed();
                }
            }
            // A queued WalkTask is taken only when none is active, and the current walk is stopped
            // before the task is removed from the queue.
            if (scrollTask == null && statusEffects.size() > 0) {
                scrollTask = (WalkTask) statusEffects.get(0);
                stopAtCurrent();
                loadSpawnPoint();
                statusEffects.removeAt(0);
            }
            if (scrollTask != null) {
                if (scrollTask.done) {
                    scrollTask = null;
                } else if (MathUtil.abs(posX - targetX) < walkSpeed && MathUtil.abs(posY - targetY) < walkSpeed) {
                    warpHome();
                    scrollTask.start();
                }
            }
            // The off-screen reset returns early, so Chaser's onUpdate is skipped for that frame.
            if (!Actor.isVisible(this) && !Actor.isOnScreen(targetX, targetY, radius, height)
                    && !Actor.isOnScreen(homeX, homeY, radius, height)) {
                targetX = homeX;
                targetY = homeY;
                posX = targetX;
                posY = targetY;
                velX = 0;
                velY = 0;
                if (state != 4) {
                    state = 0;
                }
                return;
            }
            // Out of combat and outside state 2, home is refreshed and dodge gets the walkability
            // value of the next position.
            if (inCombat == 0 && state != 2) {
                updateHome();
                dodge(MainCanvas.worldMap.walkableAt(posX + velX, posY + velY));
            }
        }
        super.onUpdate();
    }

    /**
     * Actors of actorType 2 open a menu. For flagB 0 the selected entity becomes the current
     * target NPC and an option list is built. The quantity label is added only for a non-negative
     * server status, the low-config label only in world type 0, and the clan labels only when
     * exactly one of the two players has clan info. flagB values other than 0 to 2 do nothing.
     */
    public void onBegin() {
        if (actorType == 2) {
            showMenu();
            return;
        }
        if (flagB == 0) {
            GameScene.selectedEntity = GameScene.targetNpc;
            ObjectList l = new ObjectList();
            if (ServerPacketHandler.status >= 0) {
                MainCanvas.gameState.quantityLabel.text = ServerPacketHandler.message;
                l.add(MainCanvas.gameState.quantityLabel);
            }
            l.add(MainCanvas.gameState.tradeLabel);
            if (MainCanvas.worldType == 0) {
                l.add(MainCanvas.gameState.lowConfigLabel);
            }
            l.add(MainCanvas.gameState.materialWord);
            l.add(MainCanvas.gameState.enhanceLabel);
            l.add(MainCanvas.gameState.combineMaterialLabel);
            int iSceneTick = GameScene.sceneTick;
            l.add(MainCanvas.gameState.disableSlaughterState);
            l.add(MainCanvas.gameState.tradeInviteLabel);
            if (clanInfo == null && GameScene.localPlayer.clanInfo != null) {
                l.add(MainCanvas.gameState.selfInfoLabel);
            }
            if (clanInfo != null && GameScene.localPlayer.clanInfo == null) {
                l.add(MainCanvas.gameState.exchangeGoodsLabel);
            }
            l.add(MainCanvas.gameState.professionSkillLabel);
            MainCanvas.tutorialPanel.showOptions(l, 2, GameText.communicateLabel);
            return;
        }

        if (flagB == 1) {
            say(GameText.supportPersonText);
            return;
        }
        if (flagB == 2) {
            say(GameText.delivererText);
        }
    }

    /**
     * pointerClicked is cleared in both cases, and hostile actors also trigger the local player's
     * auto-cast.
     */
    public void onChat() {
        if (GameScene.localPlayer.isHostile(this)) {
            MainCanvas.pointerClicked = false;
            GameScene.localPlayer.autoCast();
            return;
        } else {
            MainCanvas.pointerClicked = false;
        }
    }

    /**
     * Against a hostile actor, when worldMap.isValidId is false, the slot is used directly.
     * Otherwise only slot 2 does anything, opening the same interaction as onBegin.
     */
    public void onAttack(int i) {
        if (GameScene.localPlayer.isHostile(this) && !MainCanvas.worldMap.isValidId()) {
            GameScene.localPlayer.useSlot(i);
            return;
        }

        if (i == 2) {
            onBegin();
        }
    }
}
