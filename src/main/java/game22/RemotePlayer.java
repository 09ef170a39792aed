/*
 * Represents another player in the world view. The constructor places it at rest at its spawn
 * point, which also becomes the home it can be sent back to, and onEvent swaps its animation table
 * by a type code kept in gender. reset runs animation and periodic id packets, and it takes
 * MonsterAI actions from effects one at a time into the trade field. Each action is stepped only
 * after the current walk ends, and the player jumps home when it, its walk target and its home are
 * all out of view; the parent reset runs after that. drawInfo and drawInfoAlt draw the body with a
 * label style picked from the reserve and ally lists, and the input handlers open a communicate
 * menu or cast on this player.
 */
package game22;

public final class RemotePlayer extends Creature3 {
    public RemotePlayer(short id, byte kind, String name, int x, int y) {
        new ObjectList((byte) 0);
        this.height = 52;
        if (TileMap.pathMode == 4) {
            this.setSpeed(4, 3);
            this.width = 100;
        } else {
            this.setSpeed(7, 7);
            this.width = 26;
        }

        this.kind = kind;
        this.name = name;
        this.id = id;
        this.posX = x;
        this.posY = y;
        // The walk target and home both start at the spawn point, so the player starts at rest and
        // reset has a place to return it to.
        this.targetX = x;
        this.targetY = y;
        this.homeX = x;
        this.homeY = y;
        this.stateCounter = 0;
        // A random starting frame keeps players spawned together from animating in step.
        this.frameIndex = MathUtils.randomBelow(idleFrameList.length);
        this.state = 0;
        // drawInfo uses this label style when the player is neither in the reserve list nor an
        // ally.
        this.defaultLayer = 5;
        this.computeLabelWidth();
    }

    public final void onEvent(byte type) {
        // Zeroing width makes drawSprite recompute both width and height from the new sheet on its
        // next call.
        this.width = 0;
        // gender holds the event type; the draw methods treat 19 as a special case.
        this.gender = type;
        switch(type) {
        case 0:
            this.frameCount = 5;
            this.frameTable = Monster2.walkFramesA;
            break;
        case 1:
            this.frameCount = 7;
            this.frameTable = Monster2.idleFramesB;
            break;
        case 2:
            this.frameCount = 8;
            this.frameTable = Monster2.walkFramesC;
            break;
        case 4:
            this.frameCount = 7;
            this.frameTable = Monster2.attackFramesA;
            break;
        case 13:
            this.frameCount = 9;
            this.frameTable = Creature2.walkSequences;
            break;
        case 17:
            this.frameCount = 4;
            this.frameTable = Monster2.sleepFrames;
            // Types 17 and 19 reset extraOffset to 0. For type 19 this passes drawInfo's
            // extraOffset >= 0 check for the shadow layer.
            this.extraOffset = 0;
            break;
        case 19:
            this.frameCount = 2;
            this.frameTable = Monster2.mushroomFrames;
            this.extraOffset = 0;
            break;
        // Every type without its own case falls back to 5 frames of idleFramesA.
        default:
            this.frameCount = 5;
            this.frameTable = Monster2.idleFramesA;
        }

        (new StringBuffer("other_player ")).append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.gender);
    }

    /**
     * Draws the body and then the name label. Nothing at all is drawn while the player is not
     * interactable.
     */
    public final void drawInfo(Painter pen) {
        if (!interactable) return;

        byte label = this.defaultLayer;

        // A name match in the reserve list selects label style 4. An ally id then overrides it
        // with 6, because the ally check runs second.
        if (Hero.reserve.size() > 0) {
            for (int i = 0; i < Hero.reserve.size(); i++) {
                if (((Message)Hero.reserve.get(i)).name.compareTo(name) == 0) {
                    label = 4;
                    break;
                }
            }
        }
        if (Hero.allies.length > 0) {
            for (int i = 0; i < Hero.allies.length; i++) {
                if (id == Hero.allies[i]) {
                    label = 6;
                }
            }
        }

        if (isSelectable()) {
            // A selectable player in state 4 is drawn as the plain sheet plus sprite when it has
            // no icon, or from the icon sheet otherwise.
            if (state == 4) {
                if (!hasIcon) {
                    pen.drawImage(sheetMain, animX + 1, animY, 3);
                    drawSprite(pen, animX, animY - animZ);
                } else {
                    if (TileMap.pathMode != 4)
                        drawAt(pen, posX);
                    // The icon frame advances every 5 values of frameIndex and wraps at the
                    // sheet's frame count; for example, frameIndex 12 with 2 frames gives row 12 /
                    // 5 % 2 = 0. The drawn height is trimmed by 2 and shifted by bobOffset / 10.
                    pen.drawRegion(GameAssets.iconSheet.image,
                        0,
                        frameIndex / 5 % GameAssets.iconSheet.frameCount * GameAssets.iconSheet.frameHeight,
                        GameAssets.iconSheet.frameWidth,
                        GameAssets.iconSheet.frameHeight - 2 + bobOffset / 10,
                        0, posX - 4, posY - altitude, 36);
                }
            } else {
                drawFull(pen, 0);
            }
        } else {
            // Type 19 in state 4 draws the fire sheet instead of the normal sprite, mirrored when
            // moveDir is 2. Its altitude is cleared on every draw.
            if (gender == 19) {
                if (state == 4) {
                    if (extraOffset >= 0) {
                        drawShadowLayer(pen, posX, 0, extraOffset);
                    }
                    SpriteFrame fireSprite;
                    if ((fireSprite = ImageCache.getFrame(regionId, ImageCache.fireImages, (short) 1000)) != null
                            && fireSprite.image != null) {
                        pen.drawRegion(fireSprite.image,
                            0,
                            frameTable[state][frameIndex] * height,
                            width,
                            height,
                            moveDir == 2 ? 2 : 0,
                            posX, posY - altitude, 33);
                    }
                }
                altitude = 0;
            }

            // State 4 bodies are drawn only by the branches above.
            if (state != 4) {
                drawSprite(pen);
            }
        }
        drawNameAndStatus(pen, label, 0);
    }

    /**
     * Works like drawInfo, with two differences: a selectable state 4 player without an icon gets
     * only the plain sheet, and other selectable states use drawSimple instead of drawFull.
     */
    public final void drawInfoAlt(Painter pen) {
        if (!interactable) return;

        byte label = this.defaultLayer;

        if (Hero.reserve.size() > 0) {
            for (int i = 0; i < Hero.reserve.size(); i++) {
                if (((Message)Hero.reserve.get(i)).name.compareTo(name) == 0) {
                    label = 4;
                    break;
                }
            }
        }
        if (Hero.allies.length > 0) {
            for (int i = 0; i < Hero.allies.length; i++) {
                if (id == Hero.allies[i]) {
                    label = 6;
                }
            }
        }

        if (isSelectable()) {
            if (state == 4) {
                if (!hasIcon) {
                    pen.drawImage(sheetMain, animX + 1, animY, 3);
                } else {
                    if (TileMap.pathMode != 4)
                        drawAt(pen, posX);
                    pen.drawRegion(GameAssets.iconSheet.image,
                        0,
                        frameIndex / 5 % GameAssets.iconSheet.frameCount * GameAssets.iconSheet.frameHeight,
                        GameAssets.iconSheet.frameWidth,
                        GameAssets.iconSheet.frameHeight - 2 + bobOffset / 10,
                        0, posX - 4, posY - altitude, 36);
                }
            } else {
                drawSimple(pen);
            }
        } else {
            if (gender == 19) {
                if (state == 4) {
                    if (extraOffset >= 0) {
                        drawShadowLayer(pen, posX, 0, extraOffset);
                    }
                    SpriteFrame fireSprite;
                    if ((fireSprite = ImageCache.getFrame(regionId, ImageCache.fireImages, (short) 1000)) != null
                            && fireSprite.image != null) {
                        pen.drawRegion(fireSprite.image,
                            0,
                            frameTable[state][frameIndex] * height,
                            width,
                            height,
                            moveDir == 2 ? 2 : 0,
                            posX, posY - altitude, 33);
                    }
                }
                altitude = 0;
            }

            if (state != 4) {
                drawSprite(pen);
            }
        }
        drawNameAndStatus(pen, label, 0);
    }

    public final void drawLabel(Painter pen) {
        pen.drawImage(this.sheetMain, this.posX, this.posY, 3);
        pen.drawImage(GameAssets.overlayImage, this.posX, this.posY, 33);
    }

    /**
     * The sheet is a vertical strip of frames, and the frame table maps a state and frameIndex to
     * a row in that strip.
     */
    private void drawSprite(Painter pen) {
        if (this.frameTable == null) return;

        SpriteFrame fireSprite;
        fireSprite = ImageCache.getFrame(regionId, ImageCache.fireImages, (short) 1000);
        int frameState = this.state;
        // In path mode 4, or while mounted, a player with a mount in state 1 is drawn with the
        // state 0 rows.
        if (TileMap.pathMode == 4 || this.mounted != 0) {
            if (this.mount != null && this.state == 1) {
                frameState = 0;
            }
        }
        // Out-of-range states and frame indexes fall back to 0, so the table is never indexed past
        // its end.
        if (frameState > this.frameTable.length - 1) {
            frameState = 0;
        }
        if (this.frameIndex > this.frameTable[frameState].length - 1) {
            this.frameIndex = 0;
        }

        // Region 999 gets no shadow.
        if (regionId != 999) {
            pen.drawImage(GameAssets.shadowImage, this.posX, this.posY - 3, 3);
        }
        if (fireSprite.image != null) {
            // Size is computed lazily after onEvent zeroes width: one frame is the sheet height
            // divided by frameCount. For example, a 208-high sheet with 4 frames gives height 52.
            if (this.width <= 0 || this.height <= 0) {
                this.height = Picture.scaledHeight(fireSprite.image.image) / this.frameCount;
                this.width = Picture.scaledWidth(fireSprite.image.image);
            }
            int adjY = this.posY - this.altitude;
            // A mounted player is drawn by its mount
            if (TileMap.pathMode == 4 || this.mounted != 0) {
                // When the mount carries this player's id, the mount draws everything, and this
                // player's own frame and status icons are skipped.
                if (this.mount != null && this.mount.id == this.id) {
                    this.mount.drawSprite(pen);
                    this.mount.drawOverlay(pen);
                    this.mount.drawEffects(pen);
                    this.mount.drawExtras(pen);
                    return;
                }
            }
            pen.drawRegion(fireSprite.image, 0, this.frameTable[frameState][this.frameIndex] * this.height, this.width, this.height, this.facing, this.posX, adjY, 33);
            // statusFlags 1 or 3 draws icon 0 on the left, and 2 or 3 draws icon 1 on the right.
            // Flag 4 draws icon 2 on the left, on the right and higher above; any other positive
            // value draws nothing.
            if (this.statusFlags > 0) {
                if (this.statusFlags == 1 || this.statusFlags == 3) {
                    GameAssets.statusIcons.drawFrame(0, this.posX - 20, adjY - this.height / 2 - 5, 0, 3, pen);
                }
                if (this.statusFlags == 2 || this.statusFlags == 3) {
                    GameAssets.statusIcons.drawFrame(1, this.posX + 20, adjY - this.height / 2 - 5, 0, 3, pen);
                }
                if (this.statusFlags == 4) {
                    GameAssets.statusIcons.drawFrame(2, this.posX - 20, adjY - this.height / 2 - 5, 0, 3, pen);
                    GameAssets.statusIcons.drawFrame(2, this.posX + 20, adjY - this.height / 2 - 5, 0, 3, pen);
                    GameAssets.statusIcons.drawFrame(2, this.posX, adjY - this.height / 2 - 20, 0, 3, pen);
                }
            }

        }
    }

    /**
     * Runs one update and then calls the parent reset, except when the player is sent home below,
     * which returns early.
     */
    public final void reset() {
        // In state 4 only the animation runs, and only for a selectable player.
        if (this.state == 4) {
            if (isSelectable()) {
                tickAnimation();
            }
        } else {
            if (this.mounted != 0) {
                onDeath();
                // chooseMove is skipped when onDeath leaves the state at 5.
                if (state != 5) {
                    this.chooseMove();
                }
            }

            this.checkTimeout();

            if (TileMap.pathMode == 3) {
                updateSpawning();
            }

            // A non-interactable player resends its id at most once per window. The check runs on
            // every 20th frame counter and fires once more than 10 whole seconds have passed:
            // 10999 ms gives 10 and waits, while 11000 ms gives 11 and sends.
            if (!interactable && MainCanvas.frameCounter % 20 == 0
                && (MainCanvas.lastTimeMillis - this.lastUpdate) / 1000L > 10L) {
                this.lastUpdate = MainCanvas.lastTimeMillis;
                PacketSender3.getInstance().sendShort(this.id);
            }

            if (isSelectable()) {
                tickAnimation();
            } else {
                advanceFrame(false);
                updateFacing();
                // Knockback is skipped in state 2, and so is the movement further down.
                if (state != 2) {
                    tickKnockback();
                }
            }

            // Queued actions run one at a time, in order: when none is active, the first entry of
            // effects becomes active and is removed from the queue.
            if (trade == null && effects.size() > 0) {
                trade = (MonsterAI)effects.get(0);
                clearTarget();
                loadSpawnPoint();
                effects.removeAt(0);
            }
            if (trade != null) {
                // A finished action is dropped here, and the next one is taken on the following
                // update. An unfinished one steps only once the player is within walkSpeed of its
                // walk target on both axes.
                if (trade.done) {
                    trade = null;
                } else if (MathUtils.abs(this.posX - this.targetX) < this.walkSpeed
                    && MathUtils.abs(this.posY - this.targetY) < this.walkSpeed) {
                    checkSpawnDrift();
                    trade.step();
                }
            }

            // Off screen and far from both target and home: jump back home
            if (!Creature4.isOnScreen(this)
                && !Creature4.isInView(this.targetX, this.targetY, this.width, this.height)
                && !Creature4.isInView(this.homeX, this.homeY, this.width, this.height)) {
                // Using home as both the walk target and the position, with velocity cleared,
                // makes the player reappear standing at home.
                this.targetX = this.homeX;
                this.targetY = this.homeY;
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.velX = 0;
                this.velY = 0;
                if (this.state != 4) {
                    this.state = 0;
                }
                // This return skips super.reset for this update.
                return;
            }

            // An unmounted player outside state 2 moves toward its walk target; the cell tested is
            // the one its current velocity leads into.
            if (this.mounted == 0) {
                if (state != 2) {
                    snapToTarget();
                    handleMoveInput(MainCanvas.friendPanel.cellAt(this.posX + this.velX, this.posY + this.velY));
                }
            }
        }
        super.reset();
    }

    /**
     * Kind 2 opens showPopup. Other kinds act on menuType: 0 builds the communicate menu, 1 and 2
     * show a fixed line of text, and any other value does nothing.
     */
    public final void onSpawn() {
        byte event = this.kind;

        if (event != 2) {
            switch(menuType) {
            case 0:
                WorldScreen.selected = WorldScreen.target;
                ObjectList items = new ObjectList();
                // The reply entry comes first and carries the latest message text; it is added
                // only when PacketHandlers.mode2 is not negative.
                if (PacketHandlers.mode2 >= 0) {
                    MainCanvas.chatBox.replyItem.text = PacketHandlers.message;
                    items.add(MainCanvas.chatBox.replyItem);
                }

                items.add(MainCanvas.chatBox.chatItem);
                // The friend entry appears only when serverRegion is 0.
                if (MainCanvas.serverRegion == 0) {
                    items.add(MainCanvas.chatBox.friendItem);
                }

                items.add(MainCanvas.chatBox.tradeItem);
                items.add(MainCanvas.chatBox.partyItem);
                items.add(MainCanvas.chatBox.profileItem);
                int menuIndex = WorldScreen.menuIndex;
                items.add(MainCanvas.chatBox.duelItem);
                items.add(MainCanvas.chatBox.followItem);
                // Clan invite appears when only the local player has a clan, and clan join when
                // only this player has one. With both or neither, neither entry appears.
                if (this.clan == null && WorldScreen.player.clan != null) {
                    items.add(MainCanvas.chatBox.clanInviteItem);
                }

                if (this.clan != null && WorldScreen.player.clan == null) {
                    items.add(MainCanvas.chatBox.clanJoinItem);
                }

                items.add(MainCanvas.chatBox.ignoreItem);

                MainCanvas.popupMenuSub.open(items, 2, GameTextTable.communicateLabel);
                return;
            case 1:
                say(GameTextTable.supporterSelfText);
                return;
            case 2:
                say(GameTextTable.deliveryPersonText);
                return;
            default:
                return;
            }
        } else {
            showPopup();
        }
    }

    /**
     * pointerClicked is cleared either way; autoCast runs only when the local player can attack
     * this one.
     */
    public final void onSelected() {
        if (WorldScreen.player.canAttack(this)) {
            MainCanvas.pointerClicked = false;
            WorldScreen.player.autoCast();
        } else {
            MainCanvas.pointerClicked = false;
        }
    }

    /**
     * Slot 2 opens the same menu as onSpawn whenever casting is not possible, including when the
     * friend panel is visible.
     */
    public final void onLevel(int slot) {
        if (WorldScreen.player.canAttack(this) && !MainCanvas.friendPanel.isVisible()) {
            WorldScreen.player.castSlot(slot);
        } else if (slot == 2) {
            onSpawn();
        }
    }
}
