/*
 * Represents another player in the world. It sizes its sprite and body box by pathMode, picks an
 * animation frame map from a state code, and draws itself in two variants. Each tick it takes
 * queued MoveBehaviour objects from moveQueue one at a time, calling seek() whenever the player
 * reaches its walk target. It snaps the player back to spawn when the player, its target and its
 * spawn are all out of view. onSpawn, onCreated and onStateChange decide between using action
 * slots and opening a communication menu.
 */
package game20;

public final class RemotePlayer extends Enemy {

    /**
     * Target and spawn both start at the given position, so the player begins idle at home.
     * pathMode 4 uses a 100-wide sprite and a smaller body box. frameIndex starts at a random
     * frame, spreading players across animation frames.
     */
    public RemotePlayer(short playerId, byte direction, String username, int x, int y) {
        new ObjectList((byte) 0);
        this.spriteHeight = 52;
        if (WorldMap.pathMode == 4) {
            this.setBodyBox(4, 3);
            this.spriteWidth = 100;
        } else {
            this.setBodyBox(7, 7);
            this.spriteWidth = 26;
        }

        this.direction = direction;
        this.name = username;
        this.playerId = playerId;
        this.x = x;
        this.y = y;
        this.targetX = this.x;
        this.targetY = this.y;
        this.spawnX = x;
        this.spawnY = y;
        this.idleCounter = 0;
        this.frameIndex = MathUtil.randomBelow(animFrames.length);
        this.state = 0;
        this.baseLayer = 5;
        this.computeNameWidth();
    }

    /**
     * Stores the argument as stateType and picks a frame count and frame map for it; values not
     * listed get 5 frames and frameMapType13. Zeroing spriteWidth makes drawFrame recompute both
     * frame sizes from the image: an image 260 high with 5 frames gives spriteHeight 52.
     */
    public final void onState(byte playerId) {
        this.spriteWidth = 0;
        this.stateType = playerId;
        switch (this.stateType) {
            case 0:
                this.frameCount = 5;
                this.frameMap = frameMapType0;
                break;
            case 1:
                this.frameCount = 7;
                this.frameMap = frameMapType1;
                break;
            case 2:
                this.frameCount = 8;
                this.frameMap = frameMapType3;
                break;
            case 4:
                this.frameCount = 7;
                this.frameMap = frameMapType4;
                break;
            case 13:
                this.frameCount = 9;
                this.frameMap = Walker.walkFrames;
                break;
            case 17:
                this.frameCount = 4;
                this.frameMap = frameMapType7;
                // States 17 and 19 also reset shieldFrame to 0; the stateType 19 drawing branch
                // reads it.
                this.shieldFrame = 0;
                break;
            case 19:
                this.frameCount = 2;
                this.frameMap = frameMapType19;
                this.shieldFrame = 0;
                break;
            default:
                this.frameCount = 5;
                this.frameMap = frameMapType13;
        }

        new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.stateType);
    }

    /**
     * refreshAll repeats this logic but skips drawBubble and calls drawSimple in place of
     * drawBody.
     */
    public final void drawAll(Painter g) {
        if (!this.active) {
            return;
        }

        // The layer starts at baseLayer, becomes 4 when the name matches a SocialEntry in
        // Hero.stashItemsA, and becomes 6 when playerId is in Hero.allyIds. The ally check runs
        // last, so it wins when both match.
        byte layer = this.baseLayer;
        int i;
        if (Hero.stashItemsA.size() > 0) {
            for (i = 0; i < Hero.stashItemsA.size(); ++i) {
                if (((SocialEntry) Hero.stashItemsA.get(i)).name.compareTo(this.name) == 0) {
                    layer = 4;
                    break;
                }
            }
        }

        if (Hero.allyIds.length > 0) {
            for (i = 0; i < Hero.allyIds.length; ++i) {
                if (this.playerId == Hero.allyIds[i]) {
                    layer = 6;
                }
            }
        }

        // When isVisible() is true, state 4 shows either a shadow and bubble or, with showIcon,
        // the title and an animated icon; other states use drawBody.
        if (this.isVisible()) {

            if (this.state == 4) {
                if (!this.showIcon) {
                    g.drawImage(Character.shadowImage, this.bubbleX + 1, this.bubbleY, 3);
                    this.drawBubble(g, this.bubbleX, this.bubbleY - this.bubbleOffset);
                } else {
                    if (WorldMap.pathMode != 4) {
                        this.drawTitle(g, this.x);
                    }

                    // The icon cell advances once every five frameIndex steps and wraps at the
                    // column count. With 4 columns, frameIndex 23 gives 23 / 5 = 4, which wraps to
                    // cell 0.
                    g.drawRegion(PanelRenderer.iconSheet.picture, 0, this.frameIndex / 5 % PanelRenderer.iconSheet.columns * PanelRenderer.iconSheet.cellWidth, PanelRenderer.iconSheet.cellHeight, PanelRenderer.iconSheet.cellWidth - 2 + this.bounce / 10, 0, this.x - 4, this.y - this.heightOffset, 36);
                }
            } else {
                this.drawBody(g, 0);
            }
        } else {
            // stateType 19 in state 4 draws its shield and sprite frame directly. heightOffset is
            // cleared after every stateType 19 draw.
            if (this.stateType == 19) {
                if (this.state == 4) {
                    if (this.shieldFrame >= 0) {
                        this.drawShield(g, this.x, 0, this.shieldFrame);
                    }

                    FrameRef frame;
                    if ((frame = ImageLoader.getFrame(this.imageId, ImageLoader.frameCache, (short) 1000)) != null && frame.sprite != null) {
                        g.drawRegion(frame.sprite, 0, this.frameMap[this.state][this.frameIndex] * this.spriteHeight, this.spriteWidth, this.spriteHeight, this.flipMode == 2 ? 2 : 0, this.x, this.y - this.heightOffset, 33);
                    }
                }

                this.heightOffset = 0;
            }

            // All states except 4 go through drawFrame.
            if (this.state != 4) {
                this.drawFrame(g);
            }
        }
        this.drawLayer(g, layer, 0);
    }

    /**
     * Same as drawAll, but without the bubble and with drawSimple for the body.
     */
    public final void refreshAll(Painter g) {
        if (!this.active) {
            return;
        }

        byte layer = this.baseLayer;
        if (Hero.stashItemsA.size() > 0) {

            for (int i = 0; i < Hero.stashItemsA.size(); i++) {
                if (((SocialEntry) Hero.stashItemsA.get(i)).name.compareTo(this.name) == 0) {
                    layer = 4;
                    break;
                }
            }
        }

        if (Hero.allyIds.length > 0) {
            for (int i = 0; i < Hero.allyIds.length; i++) {
                if (this.playerId == Hero.allyIds[i]) {
                    layer = 6;
                }
            }
        }

        if (this.isVisible()) {
            if (this.state == 4) {
                if (!this.showIcon) {
                    g.drawImage(Character.shadowImage, this.bubbleX + 1, this.bubbleY, 3);
                } else {
                    if (WorldMap.pathMode != 4) {
                        this.drawTitle(g, this.x);
                    }

                    // Same icon cell stepping as in drawAll: one cell per five frameIndex steps,
                    // wrapping at the column count.
                    g.drawRegion(PanelRenderer.iconSheet.picture, 0, this.frameIndex / 5 % PanelRenderer.iconSheet.columns * PanelRenderer.iconSheet.cellWidth, PanelRenderer.iconSheet.cellHeight, PanelRenderer.iconSheet.cellWidth - 2 + this.bounce / 10, 0, this.x - 4, this.y - this.heightOffset, 36);
                }
            } else {
                this.drawSimple(g);
            }
        } else {

            // Shield and direct frame draw for stateType 19 in state 4, with heightOffset cleared
            // afterwards, exactly as in drawAll.
            if (this.stateType == 19) {
                if (this.state == 4) {
                    if (this.shieldFrame >= 0) {
                        this.drawShield(g, this.x, 0, this.shieldFrame);
                    }

                    FrameRef frame;
                    if ((frame = ImageLoader.getFrame(this.imageId, ImageLoader.frameCache, (short) 1000)) != null && frame.sprite != null) {
                        g.drawRegion(frame.sprite, 0, this.frameMap[this.state][this.frameIndex] * this.spriteHeight, this.spriteWidth, this.spriteHeight, this.flipMode == 2 ? 2 : 0, this.x, this.y - this.heightOffset, 33);
                    }
                }

                this.heightOffset = 0;
            }

            if (this.state != 4) {
                this.drawFrame(g);
            }
        }
        this.drawLayer(g, layer, 0);
    }

    public final void drawLabel(Painter g) {
        g.drawImage(Character.shadowImage, this.x, this.y, 3);
        g.drawImage(PanelRenderer.labelSprite, this.x, this.y, 33);
    }

    /**
     * The source y of a frame is frameMap[state][frameIndex] times spriteHeight. A state or
     * frameIndex that is out of range falls back to 0 instead of failing.
     */
    private void drawFrame(Painter g) {
        if (this.frameMap == null) {
            return;
        }

        FrameRef sprite = ImageLoader.getFrame(this.imageId, ImageLoader.frameCache, (short) 1000);
        int state = this.state;
        // State 1 uses the state 0 row when a mount is set and the player is mounted or pathMode
        // is 4.
        if ((WorldMap.pathMode == 4 || this.mounted != 0) && this.mount != null && this.state == 1) {
            state = 0;
        }

        if (state > this.frameMap.length - 1) {
            state = 0;
        }

        if (this.frameIndex > this.frameMap[state].length - 1) {
            this.frameIndex = 0;
        }

        // imageId 999 skips the ground shadow.
        if (this.imageId != 999) {
            g.drawImage(PanelRenderer.groundShadow, x, y - 3, 3);
        }
        if (sprite.sprite != null) {
            if (this.spriteWidth <= 0 || this.spriteHeight <= 0) {
                this.spriteHeight = Picture.heightOf(sprite.sprite.image) / this.frameCount;
                this.spriteWidth = Picture.widthOf(sprite.sprite.image);
            }

            // The ground shadow has already been drawn when the mount takes over below, and the
            // mount is used only if its playerId matches this player's.
            int y = this.y - this.heightOffset;
            // a mounted player is drawn by its mount
            if ((WorldMap.pathMode == 4 || this.mounted != 0) && this.mount != null && this.mount.playerId == this.playerId) {
                this.mount.drawFrame(g);
                this.mount.drawAccessory(g);
                this.mount.drawOverlay(g);
                this.mount.drawAura(g);
                return;
            }

            g.drawRegion(sprite.sprite, 0, this.frameMap[state][this.frameIndex] * this.spriteHeight, this.spriteWidth, this.spriteHeight, this.flip, this.x, y, 33);
            // overlayType 1 puts one head icon on the left, 2 one on the right, and 3 both. Type 4
            // puts a third icon kind at left, right and above.
            if (this.overlayType > 0) {
                if (this.overlayType == 1 || this.overlayType == 3) {
                    PanelRenderer.headIcons.drawPart(0, this.x - 20, y - this.spriteHeight / 2 - 5, 0, 3, g);
                }

                if (this.overlayType == 2 || this.overlayType == 3) {
                    PanelRenderer.headIcons.drawPart(1, this.x + 20, y - this.spriteHeight / 2 - 5, 0, 3, g);
                }

                if (this.overlayType == 4) {
                    PanelRenderer.headIcons.drawPart(2, this.x - 20, y - this.spriteHeight / 2 - 5, 0, 3, g);
                    PanelRenderer.headIcons.drawPart(2, this.x + 20, y - this.spriteHeight / 2 - 5, 0, 3, g);
                    PanelRenderer.headIcons.drawPart(2, this.x, y - this.spriteHeight / 2 - 20, 0, 3, g);
                }
            }

        }
    }

    /**
     * State 4 only advances its frame when visible. Other states move a mounted player, check
     * timeout, run AI in pathMode 3, ping inactive players, animate, feed the move queue and cull
     * by view.
     */
    public final void tick() {
        if (this.state == 4) {
            if (this.isVisible()) {
                this.updateFrameState();
            }
        } else {
            if (this.mounted != 0) {
                this.onHit();
                if (this.state != 5) {
                    this.moveTowardTarget();
                }
            }

            this.checkTimeout();
            if (WorldMap.pathMode == 3) {
                this.updateAi();
            }

            Character rpc = this;
            // An inactive player is pinged only on every 20th frame, and only when the whole
            // seconds since the last ping exceed 10. So 10999 ms gives 10 and waits, and at least
            // 11000 ms must pass.
            if (!this.active && MainCanvas.frameCounter % 20 == 0 && (MainCanvas.lastTimeMillis - rpc.lastPingTime) / 1000L > 10L) {
                rpc.lastPingTime = MainCanvas.lastTimeMillis;
                PacketSender2.getInstance().sendShort(rpc.playerId);
            }

            if (this.isVisible()) {
                this.updateFrameState();
            } else {
                this.advanceWalkFrame(false);
                this.updateFacing();
                if (this.state != 2) {
                    this.updateKnockback();
                }
            }

            // Only one MoveBehaviour runs at a time: the head is taken, targets and spawn point
            // are reset, and then it is removed from the queue.
            if (this.currentMove == null && this.moveQueue.size() > 0) {
                this.currentMove = (MoveBehaviour) this.moveQueue.get(0);
                this.resetTargets();
                this.loadSpawnPoint();
                this.moveQueue.removeAt(0);
            }

            if (this.currentMove != null) {
                // A finished behaviour is dropped here, so the next one starts on a later tick;
                // otherwise seek() runs once the player is within interactRange of its target on
                // both axes.
                if (this.currentMove.done) {
                    this.currentMove = null;
                } else if (MathUtil.abs(this.x - this.targetX) < this.interactRange && MathUtil.abs(this.y - this.targetY) < this.interactRange) {
                    this.returnToSpawn();
                    this.currentMove.seek();
                }
            }

            // Teleports the player to spawn with offsets cleared, resets state unless it is 4, and
            // returns without calling super.tick().
            if (!Character.isInView(this) && !Character.isInView(this.targetX, this.targetY, this.spriteWidth, this.spriteHeight) && !Character.isInView(this.spawnX, this.spawnY, this.spriteWidth, this.spriteHeight)) {
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
                this.x = this.targetX;
                this.y = this.targetY;
                this.offsetX = 0;
                this.offsetY = 0;
                if (this.state != 4) {
                    this.state = 0;
                }
                return;
            } else {
                // Unmounted players not in state 2 snap to their target and take the cape layer
                // from the tile under their offset position.
                if (this.mounted == 0 && this.state != 2) {
                    this.snapToTarget();
                    this.setCapeLayer(MainCanvas.worldMap.getTileAt(this.x + this.offsetX, this.y + this.offsetY));
                }

            }
        }

        super.tick();
    }

    /**
     * direction 2 sends dialogue instead of a menu. dialogState 0 selects the current target and
     * builds the communication menu, 1 and 2 show fixed speech lines, and other values do nothing.
     */
    public final void onSpawn() {
        if (this.direction == 2) {
            this.sendDialogue();
        } else {
            if (this.dialogState == 0) {
                Character player = this;
                WorldScene.selected = WorldScene.target;
                ObjectList options = new ObjectList();
                // Chat is offered only when PacketHandlers.flags is non-negative, and help only
                // when ipWorldFlag is 0.
                if (PacketHandlers.flags >= 0) {
                    MainCanvas.menu.chatOption.text = PacketHandlers.chatText;
                    options.add(MainCanvas.menu.chatOption);
                }

                options.add(MainCanvas.menu.examineOption);
                if (MainCanvas.ipWorldFlag == 0) {
                    options.add(MainCanvas.menu.helpOption);
                }

                options.add(MainCanvas.menu.equipOption);
                options.add(MainCanvas.menu.questOption);
                options.add(MainCanvas.menu.attackOption);
                int pickCount = WorldScene.pickCount;
                options.add(MainCanvas.menu.settingsOption);
                options.add(MainCanvas.menu.lootOption);
                // Ignore is offered when only the local player has a partner, friend when only
                // this player has one, so at most one of them is added.
                if (player.partner == null && WorldScene.localPlayer.partner != null) {
                    options.add(MainCanvas.menu.ignoreOption);
                }

                if (player.partner != null && WorldScene.localPlayer.partner == null) {
                    options.add(MainCanvas.menu.friendOption);
                }

                options.add(MainCanvas.menu.mineOption);
                MainCanvas.menuPanel.addItem(options, 2, GameText.communicateLabel);
            } else if (this.dialogState == 1) {
                this.showSpeech(GameText.supporterIntro);
            } else if (this.dialogState == 2) {
                this.showSpeech(GameText.courierIntro);
            }

        }
    }

    /**
     * pointerReleased is cleared in both branches; slots are auto-used only when the local player
     * can attack this player.
     */
    public final void onCreated() {
        if (WorldScene.localPlayer.canAttack(this)) {
            MainCanvas.pointerReleased = false;
            WorldScene.localPlayer.autoUseSlots();
        } else {
            MainCanvas.pointerReleased = false;
        }

    }

    /**
     * Attackable players trigger action slot n unless worldMap.containsId() is true; otherwise
     * only n of 2 opens the menu through onSpawn.
     */
    public final void onStateChange(int n) {
        if (WorldScene.localPlayer.canAttack(this) && !MainCanvas.worldMap.containsId()) {
            WorldScene.localPlayer.triggerActionSlot(n);
        } else if (n == 2) {
            this.onSpawn();
        }

    }
}
