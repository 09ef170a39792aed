/*
 * Represents another player in the scene: it keeps position, animation and appearance state, draws
 * itself and steps its movement each tick. setType chooses the frame table and clears width, so
 * drawBody re-derives the frame size from the sprite sheet on the next draw. tick runs riding, AI,
 * the invisibility ping and walking, and drains the queue of ChaseBehavior objects, calling pursue
 * whenever the player reaches its target point. Input calls open a command menu or start an
 * attack, depending on whether the local player treats this one as an enemy.
 */
package game16;

public final class RemotePlayer extends MobileUnit {

    /**
     * Hitbox and width depend on path mode 4; position, target and spawn all start at the given
     * point, and the starting frame is picked at random from frameChoices.
     */
    public RemotePlayer(short id, byte type, String name, int x, int y) {
        new ItemList((byte) 0);
        this.height = 52;
        if(TileMap.pathMode == 4) {
            this.setHitbox(4, 3);
            this.width = 100;
        } else {
            this.setHitbox(7, 7);
            this.width = 26;
        }

        this.type = type;
        this.name = name;
        this.id = id;
        this.posX = x;
        this.posY = y;
        this.targetX = x;
        this.targetY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.moveCounter = 0;
        this.frameIndex = MathUtil.nextInt(this.frameChoices.length);
        this.state = 0;
        this.baseLayer = 5;
        this.initAppearance();
    }

    /**
     * Picks the frame count and frame table for each animation type; types not listed get 5 frames
     * from frameSetType3. Width is set to 0 so drawBody recomputes width and height from the
     * sprite sheet.
     */
    public final void setType(byte animType) {
        this.width = 0;
        this.animType = animType;
        switch(animType) {
            case 0:
                this.animFrames = 5;
                this.frameSequence = FrameTables.frameSetType0;
                break;
            case 1:
                this.animFrames = 7;
                this.frameSequence = FrameTables.frameSetType1;
                break;
            case 2:
                this.animFrames = 8;
                this.frameSequence = FrameTables.frameSetShared;
                break;
            case 4:
                this.animFrames = 7;
                this.frameSequence = FrameTables.frameSetType4;
                break;
            case 13:
                this.animFrames = 9;
                this.frameSequence = ExtraFrameTables.walkSteps;
                break;
            case 17:
                this.animFrames = 4;
                this.frameSequence = FrameTables.frameSetSpecial;
                this.effectFrame = 0;
                break;
            case 19:
                this.animFrames = 2;
                this.frameSequence = FrameTables.frameSetType19;
                this.effectFrame = 0;
                break;
            default:
                this.animFrames = 5;
                this.frameSequence = FrameTables.frameSetType3;
        }

        (new StringBuffer()).append("other_player ").append(this.name).append(" nFrame ").append(this.animFrames).append(" type ").append(this.animType);
    }

    /**
     * paintOver follows the same steps, but it draws no name label and uses paintSimple where this
     * uses paintCharacter.
     */
    public final void paint(Painter paint) {
        if(this.visible) {
            // Layer starts at baseLayer, becomes 4 when the name matches a shopItems entry and 6
            // when the id is in friendIds; the friend check runs last, so 6 wins.
            byte layer = this.baseLayer;
            int i;
            if(Player2.shopItems.size() > 0) {
                for(i = 0; i < Player2.shopItems.size(); ++i) {
                    if(((ChatEntry)Player2.shopItems.get(i)).name.compareTo(this.name) == 0) {
                        layer = 4;
                        break;
                    }
                }
            }

            if(Player2.friendIds.length > 0) {
                for(i = 0; i < Player2.friendIds.length; ++i) {
                    if(this.id == Player2.friendIds[i]) {
                        layer = 6;
                    }
                }
            }

            if(this.isAlive()) {
                // In state 4 the body is not drawn: an unhighlighted player shows a shadow and
                // name, a highlighted one a badge (except in path mode 4) and a status effect
                // frame.
                if(this.state == 4) {
                    if(!this.highlighted) {
                        paint.drawImage(Character2.shadowImage, this.drawX + 1, this.drawY, 3);
                        this.drawNameAt(paint, this.drawX, this.drawY - this.labelOffset);
                    } else {
                        if(TileMap.pathMode != 4) {
                            this.drawBadge(paint, this.posX);
                        }

                        // The source row is frameIndex/5 modulo nCol, times nFrame; e.g.
                        // frameIndex 12 with nCol 4 reads row 2·nFrame. The region height grows by
                        // progress/10.
                        paint.drawRegion(ImageLoader.statusEffectImage.image, 0, this.frameIndex / 5 % ImageLoader.statusEffectImage.nCol * ImageLoader.statusEffectImage.nFrame, ImageLoader.statusEffectImage.size, ImageLoader.statusEffectImage.nFrame - 2 + this.progress / 10, 0, this.posX - 4, this.posY - this.verticalSpeed, 36);
                    }
                } else {
                    this.paintCharacter(paint, 0);
                }
            } else {
                // When isAlive() is false, type 19 in state 4 draws a bubble and a sprite frame
                // mirrored when moveDir is 2; verticalSpeed is zeroed for type 19 after drawing.
                if(this.animType == 19) {
                    if(this.state == 4) {
                        if(this.effectFrame >= 0) {
                            this.drawBubble(paint, this.posX, 0, this.effectFrame);
                        }

                        Sprite sprite;
                        if((sprite = SpriteStore.getSprite(this.spriteId, SpriteStore.spriteCache, (short)1000)) != null && sprite.image != null) {
                            paint.drawRegion(sprite.image, 0, this.frameSequence[this.state][this.frameIndex] * this.height, this.width, this.height, this.moveDir == 2?2:0, this.posX, this.posY - this.verticalSpeed, 33);
                        }
                    }

                    this.verticalSpeed = 0;
                }

                if(this.state != 4) {
                    this.drawBody(paint);
                }
            }

            // The layer chosen above is drawn last, over the body.
            this.drawLayer(paint, layer, 0);
        }
    }

    public final void paintOver(Painter paint) {
        if(this.visible) {
            byte layer = this.baseLayer;
            int i;
            if(Player2.shopItems.size() > 0) {
                for(i = 0; i < Player2.shopItems.size(); ++i) {
                    if(((ChatEntry)Player2.shopItems.get(i)).name.compareTo(this.name) == 0) {
                        layer = 4;
                        break;
                    }
                }
            }

            if(Player2.friendIds.length > 0) {
                for(i = 0; i < Player2.friendIds.length; ++i) {
                    if(this.id == Player2.friendIds[i]) {
                        layer = 6;
                    }
                }
            }

            if(this.isAlive()) {
                if(this.state == 4) {
                    if(!this.highlighted) {
                        paint.drawImage(Character2.shadowImage, this.drawX + 1, this.drawY, 3);
                    } else {
                        if(TileMap.pathMode != 4) {
                            this.drawBadge(paint, this.posX);
                        }

                        paint.drawRegion(ImageLoader.statusEffectImage.image, 0, this.frameIndex / 5 % ImageLoader.statusEffectImage.nCol * ImageLoader.statusEffectImage.nFrame, ImageLoader.statusEffectImage.size, ImageLoader.statusEffectImage.nFrame - 2 + this.progress / 10, 0, this.posX - 4, this.posY - this.verticalSpeed, 36);
                    }
                } else {
                    // Uses paintSimple where paint uses paintCharacter.
                    this.paintSimple(paint);
                }
            } else {
                if(this.animType == 19) {
                    if(this.state == 4) {
                        if(this.effectFrame >= 0) {
                            this.drawBubble(paint, this.posX, 0, this.effectFrame);
                        }

                        Sprite sprite;
                        if((sprite = SpriteStore.getSprite(this.spriteId, SpriteStore.spriteCache, (short)1000)) != null && sprite.image != null) {
                            paint.drawRegion(sprite.image, 0, this.frameSequence[this.state][this.frameIndex] * this.height, this.width, this.height, this.moveDir == 2?2:0, this.posX, this.posY - this.verticalSpeed, 33);
                        }
                    }

                    this.verticalSpeed = 0;
                }

                if(this.state != 4) {
                    this.drawBody(paint);
                }
            }

            this.drawLayer(paint, layer, 0);
        }
    }

    /**
     * Draws a shadow and selection ring at the raw position, without the draw offsets used in
     * paint.
     */
    public final void paintHighlight(Painter painter) {
        painter.drawImage(Character2.shadowImage, this.posX, this.posY, 3);
        painter.drawImage(ImageLoader.selectionRing, this.posX, this.posY, 33);
    }

    /**
     * Draws the body frame, or the mount when the mount belongs to this player, plus aura effects;
     * nothing is drawn until a frame table is set.
     */
    private void drawBody(Painter p) {
        if (this.frameSequence == null) {
            return;
        }
        Sprite scaled = SpriteStore.getSprite(this.spriteId, SpriteStore.spriteCache, (short) 1000);
        int renderState = this.state;

        // while mounted, the walking frames are replaced by the standing ones
        if ((TileMap.pathMode == 4 || this.riding != 0) && this.mount != null && this.state == 1) {
            renderState = 0;
        }

        // An out-of-range state falls back to state 0 and an out-of-range frame index restarts at
        // 0, so the table lookup below stays in bounds.
        if (renderState > this.frameSequence.length - 1) {
            renderState = 0;
        }

        if (this.frameIndex > this.frameSequence[renderState].length - 1) {
            this.frameIndex = 0;
        }

        Painter target = p;
        // Sprite id 999 is drawn without a ground shadow.
        if (this.spriteId != 999) {
            target.drawImage(ImageLoader.groundShadow, this.posX, this.posY - 3, 3);
        }

        if (scaled != null && scaled.image != null) {
            // frame size is derived from the sprite sheet once it is known
            if (this.width <= 0 || this.height <= 0) {
                // The sheet holds animFrames frames stacked vertically; e.g. a 260 pixel sheet
                // with 5 frames gives a height of 52.
                this.height = ScaledImage.getScaledHeight(scaled.image.image) / this.animFrames;
                this.width = ScaledImage.getScaledWidth(scaled.image.image);
            }
            int drawY = this.posY - this.verticalSpeed;
            // When this player owns the mount, the mount's four paint layers replace the body and
            // the aura.
            if ((TileMap.pathMode == 4 || this.riding != 0) && this.mount != null && this.mount.id == this.id) {
                this.mount.paintMountBase(p);
                this.mount.paintMountGear(p);
                this.mount.paintMountTack(p);
                this.mount.paintMountTrail(p);
            } else {
                // The source row offset is the frame number from the table times the frame height;
                // facing is passed as the transform.
                p.drawRegion(scaled.image, 0, this.frameSequence[renderState][this.frameIndex] * this.height, this.width, this.height, this.facing, this.posX, drawY, 33);
                // Aura 1 draws effect 0 on the left, 2 draws effect 1 on the right, 3 draws both,
                // and 4 draws effect 2 left, right and above the head.
                if (this.auraType > 0) {
                    if (this.auraType == 1 || this.auraType == 3) {
                        ImageLoader.statusEffectProfession.drawEffect(0, this.posX - 20, drawY - this.height / 2 - 5, 0, 3, p);
                    }

                    if (this.auraType == 2 || this.auraType == 3) {
                        ImageLoader.statusEffectProfession.drawEffect(1, this.posX + 20, drawY - this.height / 2 - 5, 0, 3, p);
                    }

                    if (this.auraType == 4) {
                        ImageLoader.statusEffectProfession.drawEffect(2, this.posX - 20, drawY - this.height / 2 - 5, 0, 3, p);
                        ImageLoader.statusEffectProfession.drawEffect(2, this.posX + 20, drawY - this.height / 2 - 5, 0, 3, p);
                        ImageLoader.statusEffectProfession.drawEffect(2, this.posX, drawY - this.height / 2 - 20, 0, 3, p);
                    }
                }
            }
        }
    }

    /**
     * State 4 only runs tickAlive, and only when isAlive() is true; other states run the full
     * movement update.
     */
    public final void tick() {
        if (this.state == 4) {
            if (this.isAlive()) {
                this.tickAlive();
            }
        } else {
            if (this.riding != 0) {
                this.updateRiding();
                if (this.state != 5) {
                    this.moveAlongPath();
                }
            }

            this.checkTimeout();
            if (TileMap.pathMode == 3) {
                this.updateAi();
            }

            Character2 self = this;
            // an invisible player is queried from the server every 10 seconds at most
            if (!self.visible && GameCanvas2.frameCounter % 20 == 0 && (GameCanvas2.lastTimeMillis - self.lastPingTime) / 1000L > 10L) {
                self.lastPingTime = GameCanvas2.lastTimeMillis;
                PacketSender.getInstance().sendInt(self.id);
            }

            if (this.isAlive()) {
                this.tickAlive();
            } else {
                this.updateMoveState(false);
                this.updateFacing();
                if (this.state != 2) {
                    this.updateFall();
                }
            }

            // A new chase is taken from the queue only when none is active; movement and path
            // state are cleared before it starts.
            if (this.pendingChase == null && this.pendingChases.size() > 0) {
                this.pendingChase = (ChaseBehavior) this.pendingChases.get(0);
                this.stopMovement();
                this.clearPathState();
                this.pendingChases.removeAt(0);
            }

            if (this.pendingChase != null) {
                if (this.pendingChase.done) {
                    this.pendingChase = null;
                } else if (MathUtil.abs(this.posX - this.targetX) < this.walkSpeed && MathUtil.abs(this.posY - this.targetY) < this.walkSpeed) {
                    this.followPath();
                    this.pendingChase.pursue();
                }
            }

            // When the player, its target and its spawn are all out of view, it is reset to spawn
            // and tick returns without calling super.tick.
            if (!Character2.isOnScreen(this) && !Character2.isInView(this.targetX, this.targetY, this.width, this.height) && !Character2.isInView(this.spawnX, this.spawnY, this.width, this.height)) {
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.velX = 0;
                this.velY = 0;
                if (this.state != 4) {
                    this.state = 0;
                }

                return;
            }

            // Walking applies only when not riding and not in state 2; the walk flag is read at
            // the next position, posX+velX and posY+velY.
            if (this.riding == 0 && this.state != 2) {
                this.updateWalk();
                this.applyTile(GameCanvas2.clockPanel.getWalkFlag(this.posX + this.velX, this.posY + this.velY));
            }
        }

        super.tick();
    }

    /**
     * Type 2 hands off to the mount action; otherwise actionMode 0 opens the player menu, 1 and 2
     * show a message, and any other mode does nothing.
     */
    public final void performAction() {
        if(this.type == 2) {
            this.performMountAction();
        } else {
            if(this.actionMode == 0) {
                GameScene2.selectedActor = GameScene2.targetActor;
                ItemList commands = new ItemList();
                // The message command appears, captioned with the last message, only when
                // PacketHandler.cachedKind is 0 or more.
                if(PacketHandler.cachedKind >= 0) {
                    GameCanvas2.messageBox.messageCommand.caption = PacketHandler.message;
                    commands.add(GameCanvas2.messageBox.messageCommand);
                }

                commands.add(GameCanvas2.messageBox.privateChatCommand);
                // Trade is offered only in game mode 0.
                if(GameCanvas2.gameMode == 0) {
                    commands.add(GameCanvas2.messageBox.tradeCommand);
                }

                commands.add(GameCanvas2.messageBox.viewInfoCommand);
                commands.add(GameCanvas2.messageBox.addFriendCommand);
                commands.add(GameCanvas2.messageBox.followCommand);
                int scrollOffset = GameScene2.scrollOffset;
                commands.add(GameCanvas2.messageBox.duelCommand);
                commands.add(GameCanvas2.messageBox.giftCommand);
                // Invite appears when only the local player has a party, join when only this
                // player has one; with both or neither, neither is offered.
                if(this.party == null && GameScene2.playerState.party != null) {
                    commands.add(GameCanvas2.messageBox.inviteToPartyCommand);
                }

                if(this.party != null && GameScene2.playerState.party == null) {
                    commands.add(GameCanvas2.messageBox.joinPartyCommand);
                }

                commands.add(GameCanvas2.messageBox.closeCommand);
                GameCanvas2.popupMenu.show(commands, 2, UiText.playerMenuTitle);
            } else if(this.actionMode == 1) {
                this.showMessage(UiText.busyText);
            } else if(this.actionMode == 2) {
                this.showMessage(UiText.unavailableText);
            }

        }
    }

    /**
     * Clears clickHandled in both cases; an enemy also triggers the local player's auto attack.
     */
    public final void cancelAction() {
        if(GameScene2.playerState.isEnemy(this)) {
            GameCanvas2.clickHandled = false;
            GameScene2.playerState.autoAttack();
        } else {
            GameCanvas2.clickHandled = false;
        }

    }

    /**
     * Against an enemy, while clockPanel.containsId() is false, the slot uses an ability;
     * otherwise only slot 2 opens the menu and other slots are ignored.
     */
    public final void handleInput(int slot) {
        if(GameScene2.playerState.isEnemy(this) && !GameCanvas2.clockPanel.containsId()) {
            GameScene2.playerState.useAbilitySlot(slot);
        } else if(slot == 2) {
            this.performAction();
        }

    }
}
