/*
 * Represents another player on screen. It picks animation frame tables by action type, draws the
 * character with a name-based overlay, and advances movement, queued chase behaviors and server
 * sync on each update. onShow takes ChaseBehavior objects off pendingBehaviors one at a time and
 * calls approach when the character reaches its target point. renderIfVisible and renderIfShown
 * both choose an overlay from Player2's notice and target lists and then draw through drawSprite
 * or inherited helpers. drawSprite derives the frame size from the loaded sheet when none is set,
 * and setType forces this again by resetting spriteWidth.
 */
package game23;

public final class RemotePlayer extends Creature2
{
    /**
     * Selects frameCount and frames for the action type; any type not listed uses 5 frames of
     * moveFramesA. spriteWidth is zeroed so drawSprite recomputes the frame size from the sheet
     * for the new frame count. Types 19 and 17 also reset effectOffset to 0.
     */
    public final void setType(byte newType)
    {
        this.spriteWidth = 0;
        this.actionType = newType;
        switch (newType)
        {
        
        default:
            this.frameCount = 5;
            this.frames = Monster2.moveFramesA;
            break;
        case 1:
            this.frameCount = 7;
            this.frames = Monster2.moveFramesB;
            break;
        case 0:
            this.frameCount = 5;
            this.frames = Monster2.idleFrames4;
            break;
        case 19:
            this.frameCount = 2;
            this.frames = Monster2.dropFrames;
            this.effectOffset = 0;
            break;
        case 17:
            this.frameCount = 4;
            this.frames = Monster2.lookFrames;
            this.effectOffset = 0;
            break;
        case 13:
            this.frameCount = 9;
            this.frames = Character.idleFrames5;
            break;
        case 2:
            this.frameCount = 8;
            this.frames = Monster2.hitFrames;
            break;
        case 4:
            this.frameCount = 7;
            this.frames = Monster2.deathFrames;
            break;
        }

        new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.actionType);
    }

    /**
     * Draws the character with its overlay. A notice whose title equals the name sets overlay 4,
     * and an id in Player2.targetIds then sets 6, which wins because it is checked last.
     */
    public final void renderIfVisible(ScaledGraphics g)
    {
        if (!this.visible)
        {
            return;
        }
        byte overlay = this.overlayId;
        if (Player2.noticeList.size() > 0)
        {
            for (int i = 0; i < Player2.noticeList.size(); i++)
            {
                if (((Notice)Player2.noticeList.get(i)).title.compareTo(this.name) == 0)
                {
                    overlay = 4;
                    break;
                }
            }
        }

        if (Player2.targetIds.length > 0)
        {
            for (int i = 0; i < Player2.targetIds.length; i++)
            {
                if (this.id == Player2.targetIds[i])
                {
                    overlay = 6;
                }
            }
        }

        if (this.isAlive())
        {
            // In state 4 while isAlive holds, the character is drawn at its shadow position lifted
            // by shadowOffset. With usingItem it is drawn as a textFormat85 frame instead; that
            // frame's source offset advances every 5 frame ticks, wrapping at frameCols, and its
            // drawn size grows with verticalSpeed / 10.
            if (this.state == 4)
            {
                if (!this.usingItem)
                {
                    g.drawImage(Character2.shadowImage, this.shadowX + 1, this.shadowY, 3);
                    drawSpriteAt(g, this.shadowX, this.shadowY - this.shadowOffset);
                }
                else
                {
                    if (TileMap.pathMode != 4)
                    {
                        drawShadow(g, this.x);
                    }
                    g.drawRegion(PanelRenderer.textFormat85.image, 0, this.frameIndex / 5 % PanelRenderer.textFormat85.frameCols * PanelRenderer.textFormat85.frameWidth, PanelRenderer.textFormat85.frameHeight, PanelRenderer.textFormat85.frameWidth - 2 + this.verticalSpeed / 10, 0, this.x - 4, this.y - this.jumpHeight, 36);
                }
            }
            else
            {
                drawFrame(g, 0);
            }
        }
        else
        {
            // Action type 19 in state 4 draws its effect (when effectOffset is not negative) and
            // its fire-sheet frame; jumpHeight is zeroed for type 19 in any state.
            if (this.actionType == 19)
            {
                if (this.state == 4)
                {
                    if (this.effectOffset >= 0)
                    {
                        drawEffectAt(g, this.x, 0, this.effectOffset);
                    }
                    SpriteInfo sprite;
                    if ((sprite = SpriteCache.getSprite(this.spriteId, SpriteCache.fireImages, (short)1000)) != null && sprite.image != null)
                    {
                        g.drawRegion(sprite.image, 0, this.frames[this.state][this.frameIndex] * this.bodyHeight, this.spriteWidth, this.bodyHeight, this.flipMode != 2 ? 0 : 2, this.x, this.y - this.jumpHeight, 33);
                    }
                }

                this.jumpHeight = 0;
            }
            if (this.state != 4)
            {
                this.drawSprite(g);
            }
        }
        // The overlay is drawn last, on top of the body.
        drawOverlay(g, overlay, 0);
    }

    /**
     * Uses the same overlay choice and states as renderIfVisible, with two differences: in alive
     * state 4 without usingItem only the shadow is drawn, and other alive states use drawIdle
     * instead of drawFrame.
     */
    public final void renderIfShown(ScaledGraphics g)
    {
        if (!this.visible)
        {
            return;
        }
        byte overlay = this.overlayId;
        if (Player2.noticeList.size() > 0)
        {
            for (int i = 0; i < Player2.noticeList.size(); i++)
            {
                if (((Notice)Player2.noticeList.get(i)).title.compareTo(this.name) == 0)
                {
                    overlay = 4;
                    break;
                }
            }
        }

        if (Player2.targetIds.length > 0)
        {
            for (int i = 0; i < Player2.targetIds.length; i++)
            {
                if (this.id == Player2.targetIds[i])
                {
                    overlay = 6;
                }
            }
        }

        if (this.isAlive())
        {
            if (this.state == 4)
            {
                if (!this.usingItem)
                {
                    g.drawImage(Character2.shadowImage, this.shadowX + 1, this.shadowY, 3);
                }
                else
                {
                    if (TileMap.pathMode != 4)
                    {
                        drawShadow(g, this.x);
                    }
                    g.drawRegion(PanelRenderer.textFormat85.image, 0, this.frameIndex / 5 % PanelRenderer.textFormat85.frameCols * PanelRenderer.textFormat85.frameWidth, PanelRenderer.textFormat85.frameHeight, PanelRenderer.textFormat85.frameWidth - 2 + this.verticalSpeed / 10, 0, this.x - 4, this.y - this.jumpHeight, 36);
                }
            }
            else
            {
                drawIdle(g);
            }
        }
        else
        {
            if (this.actionType == 19)
            {
                if (this.state == 4)
                {
                    if (this.effectOffset >= 0)
                    {
                        drawEffectAt(g, this.x, 0, this.effectOffset);
                    }
                    SpriteInfo sprite;
                    if ((sprite = SpriteCache.getSprite(this.spriteId, SpriteCache.fireImages, (short)1000)) != null && sprite.image != null)
                    {
                        g.drawRegion(sprite.image, 0, this.frames[this.state][this.frameIndex] * this.bodyHeight, this.spriteWidth, this.bodyHeight, this.flipMode != 2 ? 0 : 2, this.x, this.y - this.jumpHeight, 33);
                    }
                }

                this.jumpHeight = 0;
            }
            if (this.state != 4)
            {
                this.drawSprite(g);
            }
        }
        drawOverlay(g, overlay, 0);
    }

    /**
     * Draws the shadow and sprite46 at the character's position, with no animation.
     */
    public final void draw(ScaledGraphics g)
    {
        g.drawImage(Character2.shadowImage, this.x, this.y, 3);
        g.drawImage(PanelRenderer.sprite46, this.x, this.y, 33);
    }

    /**
     * Draws the current animation frame. The row is the state, reset to 0 when out of range, and
     * frameIndex wraps to 0 when past that row's length, so values left over after setType cannot
     * index outside frames.
     */
    private void drawSprite(ScaledGraphics g)
    {
        if (this.frames == null)
        {
            return;
        }
        SpriteInfo sprite = SpriteCache.getSprite(this.spriteId, SpriteCache.fireImages, (short)1000);
        int row = this.state;
        // A mounted character (pathMode 4 or mountFlag set) in state 1 uses row 0.
        if ((TileMap.pathMode == 4 || this.mountFlag != 0) && this.mount != null && this.state == 1)
        {
            row = 0;
        }
        if (row > this.frames.length - 1)
        {
            row = 0;
        }
        if (this.frameIndex > this.frames[row].length - 1)
        {
            this.frameIndex = 0;
        }
        ScaledGraphics graphics = g;
        // The sprite20 marker under the feet is skipped for spriteId 999.
        if (this.spriteId != 999)
        {
            graphics.drawImage(PanelRenderer.sprite20, this.x, this.y - 3, 3);
        }
        if (sprite.image != null)
        {
            // Frame size is derived lazily from the loaded sheet
            if (this.spriteWidth <= 0 || this.bodyHeight <= 0)
            {
                // Frames are stacked vertically; for example, a sheet 364 tall with frameCount 7
                // gives a bodyHeight of 52.
                this.bodyHeight = LoadedImage.scaledHeight(sprite.image.image) / this.frameCount;
                this.spriteWidth = LoadedImage.scaledWidth(sprite.image.image);
            }
            int drawY = this.y - this.jumpHeight;
            // When the mount belongs to this character, only the mount's four parts are drawn, and
            // the rider's frame and icons are skipped.
            if ((TileMap.pathMode == 4 || this.mountFlag != 0) && this.mount != null && this.mount.id == this.id)
            {
                this.mount.drawBody(g);
                this.mount.drawHead(g);
                this.mount.drawLegs(g);
                this.mount.drawTail(g);
                return;
            }
            g.drawRegion(sprite.image, 0, this.frames[row][this.frameIndex] * this.bodyHeight, this.spriteWidth, this.bodyHeight, this.facing, this.x, drawY, 33);
            // unusedByte picks icons placed half a body above the frame: 1 on the left, 2 on the
            // right, 3 on both sides, and 4 shows icon 2 on both sides plus one higher in the
            // middle.
            if (this.unusedByte > 0)
            {
                if (this.unusedByte == 1 || this.unusedByte == 3)
                {
                    PanelRenderer.textFormat119.drawIcon(0, this.x - 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                }
                if (this.unusedByte == 2 || this.unusedByte == 3)
                {
                    PanelRenderer.textFormat119.drawIcon(1, this.x + 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                }
                if (this.unusedByte == 4)
                {
                    PanelRenderer.textFormat119.drawIcon(2, this.x - 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                    PanelRenderer.textFormat119.drawIcon(2, this.x + 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                    PanelRenderer.textFormat119.drawIcon(2, this.x, drawY - this.bodyHeight / 2 - 20, 0, 3, g);
                }
            }
        }
    }

    /**
     * In state 4, only updateAlive runs (when isAlive holds) before the inherited onShow; every
     * other state runs the full update below.
     */
    public final void onShow()
    {
        if (this.state == 4)
        {
            if (this.isAlive())
            {
                this.updateAlive();
            }
        }
        else
        {
            if (this.mountFlag != 0)
            {
                this.updateBehavior();
                if (this.state != 5)
                {
                    this.stepTowardTarget();
                }
            }
            this.checkStuck();
            if (TileMap.pathMode == 3)
            {
                updateSpawning();
            }
            // A hidden character asks the server about itself by id, checking only every 20th
            // frame and only after more than 10 whole seconds, that is 11000 ms or more, since the
            // last request.
            if (!this.visible && GameCanvas.frameCount % 20 == 0 && (GameCanvas.lastTimeMillis - this.lastSyncTime) / 1000L > 10L)
            {
                this.lastSyncTime = GameCanvas.lastTimeMillis;
                GameMessageSender.getInstance().sendInt(this.id);
            }
            if (this.isAlive())
            {
                this.updateAlive();
            }
            else
            {
                this.updateAnimation(false);
                this.updateMovement();
                if (this.state != 2)
                {
                    this.decayJump();
                }
            }
            // Behaviors run one at a time in queue order; starting one clears the current target
            // and reloads the spawn point before it leaves the queue.
            if (this.behavior == null && this.pendingBehaviors.size() > 0)
            {
                this.behavior = (ChaseBehavior)this.pendingBehaviors.get(0);
                this.clearTarget();
                this.loadSpawnPoint();
                this.pendingBehaviors.removeAt(0);
            }
            // approach is called only once the character is within moveSpeed of targetX and
            // targetY on both axes, so each ChaseBehavior step waits for the previous move to
            // finish.
            if (this.behavior != null)
            {
                if (this.behavior.finished)
                {
                    this.behavior = null;
                }
                else if (TrigMath.abs(this.x - this.targetX) < this.moveSpeed && TrigMath.abs(this.y - this.targetY) < this.moveSpeed)
                {
                    this.snapBackToSpawn();
                    this.behavior.approach();
                }
            }
            // When none of the three occupancy checks holds, the character is snapped back to its
            // spawn point and stopped, and the method returns without calling the inherited
            // onShow.
            if (Character2.isOccupied(this) || Character2.isAreaOccupied(this.targetX, this.targetY, this.spriteWidth, this.bodyHeight) || Character2.isAreaOccupied(this.spawnX, this.spawnY, this.spriteWidth, this.bodyHeight))
            {
                // Otherwise, unless mounted or in state 2, it settles at its target and records
                // the walkable value one step ahead.
                if (this.mountFlag == 0 && this.state != 2)
                {
                    this.settleAtTarget();
                    this.setLeftHand(GameCanvas.loginScreen.getWalkable(this.x + this.dx, this.y + this.dy));
                }
            }
            else
            {
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
                this.x = this.targetX;
                this.y = this.targetY;
                this.dx = 0;
                this.dy = 0;
                if (this.state != 4)
                {
                    this.state = 0;
                }
                return;
            }
        }
        super.onShow();
    }

    /**
     * Type 2 uses the alternate status. Action mode 0 opens the interaction menu for the current
     * target, showing items in the order added; the group, environment, home and help entries are
     * added only under their conditions. Modes 1 and 2 show a persona message, and other modes do
     * nothing.
     */
    public final void sendStatus()
    {
        if (this.type == 2)
        {
            sendAlternateStatus();
            return;
        }
        if (this.actionMode == 0)
        {
            GameScreen2.menuTarget = GameScreen2.target;
            ObjectList options = new ObjectList();
            if (PacketHandlers.flags >= 0)
            {
                GameCanvas.stateManager.menuGroup.text = PacketHandlers.lastText;
                options.add(GameCanvas.stateManager.menuGroup);
            }
            options.add(GameCanvas.stateManager.menuAbout);
            if (GameCanvas.serverRegion == 0)
            {
                options.add(GameCanvas.stateManager.menuEnvironment);
            }
            options.add(GameCanvas.stateManager.menuPrayer);
            options.add(GameCanvas.stateManager.menuIgnore);
            options.add(GameCanvas.stateManager.menuSound);
            int scrollDelta = GameScreen2.lastScrollDelta;
            options.add(GameCanvas.stateManager.menuAccount);
            options.add(GameCanvas.stateManager.menuMinimapPin);
            // Home appears only when the local player has a crew and this player has none; help
            // appears only in the reverse case.
            if (this.crew == null && GameScreen2.localPlayer.crew != null)
            {
                options.add(GameCanvas.stateManager.menuHome);
            }
            if (this.crew != null && GameScreen2.localPlayer.crew == null)
            {
                options.add(GameCanvas.stateManager.menuHelp);
            }
            options.add(GameCanvas.stateManager.menuZoom);
            GameCanvas.tipBox.showOptions(options, 2, GameText.communicateLabel);
            return;
        }
        if (this.actionMode == 1)
        {
            say(GameText.supportPersonaMsg);
        }
        else if (this.actionMode == 2)
        {
            say(GameText.deliveryPersonaMsg);
            return;
        }
    }

    /**
     * releaseActive is cleared in both cases; the selection is reset only when this player is the
     * local player's current target.
     */
    public final void deselect()
    {
        if (GameScreen2.localPlayer.isCurrentTarget(this))
        {
            GameCanvas.releaseActive = false;
            GameScreen2.localPlayer.resetSelection();
            return;
        }
        GameCanvas.releaseActive = false;
    }

    /**
     * Commands go to the local player while this is its current target and the login screen is not
     * busy; otherwise only command 2 has an effect, opening sendStatus.
     */
    public final void handleAction(int command)
    {
        if (GameScreen2.localPlayer.isCurrentTarget(this) && !GameCanvas.loginScreen.isBusy())
        {
            GameScreen2.localPlayer.handleCommand(command);
            return;
        }
        if (command == 2)
        {
            sendStatus();
        }
    }

    /**
     * Position, move target and spawn point all start at (x, y), so onShow sees the character as
     * already arrived. Size and spriteWidth depend on whether pathMode is 4. The random frameIndex
     * starts instances at different idle frames, and overlayId 5 is the default overlay.
     */
    public RemotePlayer(short id, byte type, String name, int x, int y)
    {
        new ObjectList((byte)0);
        this.bodyHeight = 52;
        if (TileMap.pathMode == 4)
        {
            this.setSize(4, 3);
            this.spriteWidth = 100;
        }
        else
        {
            this.setSize(7, 7);
            this.spriteWidth = 26;
        }
        this.type = type;
        this.name = name;
        this.id = id;
        this.x = x;
        this.y = y;
        this.targetX = x;
        this.targetY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.pendingFlag = 0;
        this.frameIndex = TrigMath.randomBelow(this.idleFrames.length);
        this.state = 0;
        this.overlayId = 5;
        this.computeNameWidth();
    }
}
