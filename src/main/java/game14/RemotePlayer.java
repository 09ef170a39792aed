/*
 * Represents another player on the map: it sets up size, spawn and animation tables, draws the
 * body, status icons and relation icon, and runs the per-frame update. clearState advances
 * movement and AI and takes MoveTask objects from moveQueue one at a time. It calls seek on the
 * current task when the character is within arriveDistance of its goal and drops the task once it
 * is done. drawBody measures frame height and width from the loaded image when they are unset, and
 * setType forces this by zeroing width. The menu and action methods route taps either to casting
 * or to a communication menu.
 */
package game14;

public final class RemotePlayer extends Monster3 {

    /**
     * Position, goal and spawn all start at (x, y), so the character begins at rest on its spawn
     * point, on a random start frame within spriteSequence.
     */
    public RemotePlayer(short spriteId, byte linkedId, String name, int x, int y) {
        new ObjectList((byte) 0);
        this.nFrame = 52;
        // pathMode 4 uses size 4x3 with width 100, and other modes use 7x7 with width 26; nFrame
        // starts at 52 in both.
        if (TileMap.pathMode == 4) {
            this.setSize(4, 3);
            this.width = 100;
        } else {
            this.setSize(7, 7);
            this.width = 26;
        }
        // linkedId becomes kind and spriteId becomes typeId; sendState branches on kind, and
        // clearState sends typeId to the server.
        this.kind = linkedId;
        this.name = name;
        this.typeId = spriteId;
        this.posX = x;
        this.posY = y;
        this.goalX = x;
        this.goalY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.flipState = 0;
        this.frameIndex = TrigMath.randomBelow(spriteSequence.length);
        this.state = 0;
        this.iconType = 5;
        this.refreshFrames();
    }

    /**
     * Selects the frame table and frame count for an animation type. Zeroing width makes drawBody
     * re-measure frame size from the sprite image on its next call. Types 17 and 19 also reset
     * effectIndex to 0, and every unlisted type uses five frames of walkFramesA.
     */
    public final void setType(byte v) {
        this.width = 0;
        this.animType = v;
        switch (v) {
            case 1: // '\001'
                this.frameCount = 7;
                this.frames = Monster2.walkFramesB;
                break;
            case 4: // '\004'
                this.frameCount = 7;
                this.frames = Monster2.attackFramesC;
                break;
            case 2: // '\002'
                this.frameCount = 8;
                this.frames = Monster2.attackFramesB;
                break;
            case 19: // '\023'
                this.frameCount = 2;
                this.frames = Monster2.trapFrames;
                this.effectIndex = 0;
                break;
            case 13: // '\r'
                this.frameCount = 9;
                this.frames = Creature.idleFrames;
                break;
            case 17: // '\021'
                this.frameCount = 4;
                this.frames = Monster2.summonFrames;
                this.effectIndex = 0;
                break;
            case 3: // '\003'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
            case 14: // '\016'
            case 15: // '\017'
            case 16: // '\020'
            case 18: // '\022'
            default:
                this.frameCount = 5;
                this.frames = Monster2.walkFramesA;
                break;
            case 0: // '\0'
                this.frameCount = 5;
                this.frames = Monster2.walkFramesC;
                break;
        }
        new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.animType);
    }

    /**
     * Draws nothing for offline players. In the special state outside state 4 it draws the combat
     * bar.
     */
    public final void drawOverlay(Painter g) {
        if (!this.online) {
            return;
        }
        // Icon 4 marks a name found among the ChatMessage entries of LocalPlayer.inventory. Icon 6
        // marks a typeId listed in allyIds and, being checked second, wins over 4. Otherwise
        // iconType is kept.
        byte icon = this.iconType;
        if (LocalPlayer.inventory.size() > 0) {
            for (int i = 0; i < LocalPlayer.inventory.size(); i++) {
                if (((ChatMessage) LocalPlayer.inventory.get(i)).name.compareTo(this.name) == 0) {
                    icon = 4;
                    break;
                }
            }
        }
        if (LocalPlayer.allyIds.length > 0) {
            for (int i = 0; i < LocalPlayer.allyIds.length; i++) {
                if (this.typeId == LocalPlayer.allyIds[i]) {
                    icon = 6;
                }
            }
        }
        // In the special state, state 4 shows either the name marker with its label or, when
        // showBar is set, the face and a bar.
        if (this.isSpecialState()) {
            if (this.state == 4) {
                if (!this.showBar) {
                    g.drawImage(this.nameMarker, this.labelX + 1, this.labelY, 3);
                    this.drawLabel(g, this.labelX, this.labelY - this.labelOffset);
                } else {
                    if (TileMap.pathMode != 4) {
                        this.drawFace(g, this.posX);
                    }
                    // The bar width grows by one pixel per 10 of barFill; e.g. cellWidth 20 and
                    // barFill 150 draw a 33 px slice. The source column moves to the next barSheet
                    // cell every five frameIndex steps.
                    g.drawRegion(WidgetRenderer.barSheet.image, 0, this.frameIndex / 5 % WidgetRenderer.barSheet.cellCount * WidgetRenderer.barSheet.cellWidth, WidgetRenderer.barSheet.cellY, (WidgetRenderer.barSheet.cellWidth - 2) + (this.barFill / 10), 0, this.posX - 4, this.posY - this.yOffset, 36);
                }
            } else {
                this.drawCombatBar(g, 0);
            }
        } else {
            // Animation type 19 in state 4 draws its effect and a frame from the fire sprite set,
            // and type 19 always leaves yOffset at 0.
            if (this.animType == 19) {
                if (this.state == 4) {
                    if (this.effectIndex >= 0) {
                        this.drawEffect(g, this.posX, 0, this.effectIndex);
                    }
                    SpriteFrame frame;
                    if ((frame = SpriteLoader.loadFrame(this.spriteId, SpriteLoader.fireImages, (short) 1000)) != null && frame.image != null) {
                        g.drawRegion(frame.image, 0, this.frames[this.state][this.frameIndex] * this.nFrame, this.width, this.nFrame, this.flipMode == 2 ? 2 : 0, this.posX, this.posY - this.yOffset, 33);
                    }
                }
                this.yOffset = 0;
            }
            // The body is skipped in state 4.
            if (this.state != 4) {
                this.drawBody(g);
            }
        }
        // The relation icon is drawn last, on top of the body.
        this.drawIcon(g, icon, 0);
    }

    /**
     * Same as drawOverlay, except the state-4 marker case draws no label and the special case
     * outside state 4 uses drawIdle.
     */
    public final void drawOverlayAgain(Painter g) {
        if (!this.online) {
            return;
        }
        byte icon = this.iconType;
        if (LocalPlayer.inventory.size() > 0) {
            for (int i = 0; i < LocalPlayer.inventory.size(); i++) {
                if (((ChatMessage) LocalPlayer.inventory.get(i)).name.compareTo(this.name) == 0) {
                    icon = 4;
                    break;
                }
            }
        }
        if (LocalPlayer.allyIds.length > 0) {
            for (int i = 0; i < LocalPlayer.allyIds.length; i++) {
                if (this.typeId == LocalPlayer.allyIds[i]) {
                    icon = 6;
                }
            }
        }
        if (this.isSpecialState()) {
            if (this.state == 4) {
                if (!this.showBar) {
                    g.drawImage(this.nameMarker, this.labelX + 1, this.labelY, 3);
                } else {
                    if (TileMap.pathMode != 4) {
                        this.drawFace(g, this.posX);
                    }
                    g.drawRegion(WidgetRenderer.barSheet.image, 0, this.frameIndex / 5 % WidgetRenderer.barSheet.cellCount * WidgetRenderer.barSheet.cellWidth, WidgetRenderer.barSheet.cellY, (WidgetRenderer.barSheet.cellWidth - 2) + (this.barFill / 10), 0, this.posX - 4, this.posY - this.yOffset, 36);
                }
            } else {
                this.drawIdle(g);
            }
        } else {
            if (this.animType == 19) {
                if (this.state == 4) {
                    if (this.effectIndex >= 0) {
                        this.drawEffect(g, this.posX, 0, this.effectIndex);
                    }
                    SpriteFrame frame;
                    if ((frame = SpriteLoader.loadFrame(this.spriteId, SpriteLoader.fireImages, (short) 1000)) != null && frame.image != null) {
                        g.drawRegion(frame.image, 0, this.frames[this.state][this.frameIndex] * this.nFrame, this.width, this.nFrame, this.flipMode == 2 ? 2 : 0, this.posX, this.posY - this.yOffset, 33);
                    }
                }
                this.yOffset = 0;
            }
            if (this.state != 4) {
                this.drawBody(g);
            }
        }
        this.drawIcon(g, icon, 0);
    }

    @Override
    public final void drawName(Painter g) {
        // Draws the name marker and the marker sprite, both anchored at the character's position.
        g.drawImage(this.nameMarker, this.posX, this.posY, 3);
        g.drawImage(WidgetRenderer.markerSprite, this.posX, this.posY, 33);
    }

    /**
     * Draws the body sprite with its shadow and status icons, or hands drawing over to the linked
     * character.
     */
    private void drawBody(Painter g) {
        if (this.frames == null) {
            return;
        }
        SpriteFrame frame;
        frame = SpriteLoader.loadFrame(this.spriteId, SpriteLoader.fireImages, (short) 1000);
        int frameState = this.state;
        // In pathMode 4 or with AI on, a linked character in state 1 uses the state-0 frames.
        if ((TileMap.pathMode == 4 || this.aiMode != 0) && this.linked != null && this.state == 1) {
            frameState = 0;
        }
        // Clamps state and frame index into the frame table so a type change cannot index past it.
        if (frameState > this.frames.length - 1) {
            frameState = 0;
        }
        if (this.frameIndex > this.frames[frameState].length - 1) {
            this.frameIndex = 0;
        }
        Painter canvas = g;
        // Sprite id 999 gets no shadow.
        if (this.spriteId != 999) {
            canvas.drawImage(WidgetRenderer.shadowSprite, this.posX, this.posY - 3, 3);
        }
        if (frame != null && frame.image != null) {
            // Frame height is the image height divided by frameCount; e.g. a 260 px tall sheet
            // with 5 frames gives nFrame 52, and width is the full image width.
            if (this.width <= 0 || this.nFrame <= 0) {
                this.nFrame = SpriteImage.unscaledHeight(frame.image.image) / this.frameCount;
                this.width = SpriteImage.unscaledWidth(frame.image.image);
            }
            int drawY = this.posY - this.yOffset;
            // A linked character with the same typeId is drawn in place of this one, with its
            // status, badge and extra layers, and this body and its status icons are skipped.
            if ((TileMap.pathMode == 4 || this.aiMode != 0) && this.linked != null && this.linked.typeId == this.typeId) {
                this.linked.drawBody(g);
                this.linked.drawStatus(g);
                this.linked.drawBadge(g);
                this.linked.drawExtra(g);
                return;
            }
            // The source row offset is the frame number times nFrame.
            g.drawRegion(frame.image, 0, this.frames[frameState][this.frameIndex] * this.nFrame, this.width, this.nFrame, this.facing, this.posX, drawY, 33);
            // statusEffect 1 puts icon 0 on the left, 2 puts icon 1 on the right, and 3 puts both;
            // 4 puts icon 2 on the left, on the right and above the head.
            if (this.statusEffect > 0) {
                if (this.statusEffect == 1 || this.statusEffect == 3) {
                    WidgetRenderer.statusIcons.drawFrameAt(0, this.posX - 20, drawY - this.nFrame / 2 - 5, 0, 3, g);
                }
                if (this.statusEffect == 2 || this.statusEffect == 3) {
                    WidgetRenderer.statusIcons.drawFrameAt(1, this.posX + 20, drawY - this.nFrame / 2 - 5, 0, 3, g);
                }
                if (this.statusEffect == 4) {
                    WidgetRenderer.statusIcons.drawFrameAt(2, this.posX - 20, drawY - this.nFrame / 2 - 5, 0, 3, g);
                    WidgetRenderer.statusIcons.drawFrameAt(2, this.posX + 20, drawY - this.nFrame / 2 - 5, 0, 3, g);
                    WidgetRenderer.statusIcons.drawFrameAt(2, this.posX, drawY - this.nFrame / 2 - 20, 0, 3, g);
                }
            }
        }
    }

    /**
     * Per-frame update; in state 4 it only ticks the effect when special, skipping movement and
     * tasks.
     */
    @Override
    public final void clearState() {
        if (this.state == 4) {
            if (this.isSpecialState()) {
                this.tickEffect();
            }
        } else {
            // With AI on, it runs the behavior and then the timers, unless the behavior left state
            // 5.
            if (this.aiMode != 0) {
                this.runBehavior();
                if (this.state != 5) {
                    this.updateTimers();
                }
            }
            this.checkTimeout();
            if (TileMap.pathMode == 3) {
                this.think();
            }
            // An offline player is requested from the server by typeId at most once every 10
            // seconds, checked on every twentieth frame.
            if (!this.online && GameCanvas.frameCount % 20 == 0 && (GameCanvas.lastFrameTime - this.lastSeen) / 1000L > 10L) {
                this.lastSeen = GameCanvas.lastFrameTime;
                PacketSender2.getInstance().sendShort(this.typeId);
            }
            if (this.isSpecialState()) {
                this.tickEffect();
            } else {
                this.updateState(false);
                this.updateMovement();
                if (this.state != 2) {
                    this.updateFacing();
                }
            }
            // Tasks start one at a time: the head of moveQueue becomes current, movement resets,
            // and then it is removed from the queue.
            if (this.currentMove == null && this.moveQueue.size() > 0) {
                this.currentMove = (MoveTask) this.moveQueue.get(0);
                this.startMove();
                this.resetMovement();
                this.moveQueue.removeAt(0);
            }
            if (this.currentMove != null) {
                // A done task is dropped this frame. Otherwise seek runs only once the character
                // is within arriveDistance of its goal on both axes, which is how MoveTask learns
                // it arrived.
                if (this.currentMove.done) {
                    this.currentMove = null;
                } else if (TrigMath.absValue(this.posX - this.goalX) < this.arriveDistance && TrigMath.absValue(this.posY - this.goalY) < this.arriveDistance) {
                    this.faceTarget();
                    this.currentMove.seek();
                }
            }
            // When the character is not occupied and neither goal nor spawn collides, it snaps
            // back to spawn with zero step and state 0, keeping state 4; this returns before
            // super.clearState.
            if (!Character.isOccupied(this) && !Character.collidesAt(this.goalX, this.goalY, this.width, this.nFrame) && !Character.collidesAt(this.spawnX, this.spawnY, this.width, this.nFrame)) {
                this.goalX = this.spawnX;
                this.goalY = this.spawnY;
                this.posX = this.goalX;
                this.posY = this.goalY;
                this.stepX = 0;
                this.stepY = 0;
                if (this.state != 4) {
                    this.state = 0;
                }
                return;
            }
            // Without AI and outside state 2, the path is advanced and the terrain at the next
            // step position is applied.
            if (this.aiMode == 0 && this.state != 2) {
                this.updatePath();
                this.applyTerrain(GameCanvas.ruleSet.walkableAt(this.posX + this.stepX, this.posY + this.stepY));
            }
        }
        super.clearState();
    }

    /**
     * Opens the interaction for this player: kind 2 gets the special menu, commandType 0 builds
     * the communicate menu, and 1 and 2 show fixed notices.
     */
    public final void sendState() {
        if (this.kind == 2) {
            this.openSpecialMenu();
            return;
        }
        if (this.commandType == 0) {
            GameScene2.selectedEntity = GameScene2.target;
            // Menu order is optional name entry, item, bank (world type 0 only), trade, inventory,
            // equip, chat, invite, link or unlink depending on guilds, and close last.
            ObjectList list = new ObjectList();
            // The name entry is shown prefilled with PacketHandlers.lastName only when flags is
            // non-negative.
            if (PacketHandlers.flags >= 0) {
                GameCanvas.gameState.nameEntry.value = PacketHandlers.lastName;
                list.add(GameCanvas.gameState.nameEntry);
            }
            list.add(GameCanvas.gameState.itemMenu);
            if (GameCanvas.worldType == 0) {
                list.add(GameCanvas.gameState.bankMenu);
            }
            list.add(GameCanvas.gameState.tradeMenu);
            list.add(GameCanvas.gameState.inventoryMenu);
            list.add(GameCanvas.gameState.equipMenu);
            int n = GameScene2.pendingTab;
            list.add(GameCanvas.gameState.chatMenu);
            list.add(GameCanvas.gameState.inviteMenu);
            // Link appears only when the session has a guild and this player has none, and unlink
            // only in the reverse case; neither appears when both or neither have one.
            if (this.guildRef == null && GameScene2.session.guildRef != null) {
                list.add(GameCanvas.gameState.linkMenu);
            }
            if (this.guildRef != null && GameScene2.session.guildRef == null) {
                list.add(GameCanvas.gameState.unlinkMenu);
            }
            list.add(GameCanvas.gameState.closeMenu);
            GameCanvas.menuControllerAlt.showList(list, 2, TextResources.Communicate);
        } else if (this.commandType == 1) {
            notice(TextResources.SupporterMessage);
        } else if (this.commandType == 2) {
            notice(TextResources.IAmCourier);
        }
    }

    /**
     * Default tap: auto-casts slots at this player when the session can attack it; the
     * pointer-moved flag is cleared either way.
     */
    @Override
    public final void defaultAction() {
        if (GameScene2.session.canAttack(this)) {
            GameCanvas.pointerMoved = false;
            GameScene2.session.autoCastSlots();
        } else {
            GameCanvas.pointerMoved = false;
        }
    }

    /**
     * When the session cannot attack, or the rule set reports the current id, only choice 2 does
     * anything, opening sendState; otherwise n selects the slot to cast.
     */
    @Override
    public final void action(int n) {
        if (!GameScene2.session.canAttack(this) || GameCanvas.ruleSet.containsCurrentId()) {
            if (n == 2) {
                this.sendState();
            }
        } else {
            GameScene2.session.castSlotAt(n);
        }
    }
}
