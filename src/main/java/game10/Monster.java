/*
 * Draws and drives a non-player world entity whose look depends on role (airborne or
 * sprite-sheet), on an action sprite and on the state2 code. For state2 98 and 99 it shows a team
 * sprite or a number instead of a name plate. A static table maps action ids to an overlay frame
 * and offset; findSpriteIndex picks its row, and drawAllSlots uses that row when stage is 1 or 2.
 * setAction sets the frame count, the animation period and the crop offsets that drawAllSlots and
 * drawWeapon read. onTick moves the entity and bobs it, and onClick/checkIdle decide between
 * opening a popup, interacting and sending the entity id to the server.
 */
package game10;

public final class Monster extends Player3 {

    /**
     * 1 draws through drawAirborne or drawSpriteFrame; 0 uses the monster sprite sheet. Any other
     * value skips the sprite entirely.
     */
    private byte role;
    /**
     * Random phase in 0..6, added to the tick-based frame counter so that monsters do not animate
     * in lockstep.
     */
    private byte offset;
    /**
     * Ticks per animation frame; it is 7 by default and 12 for action 66.
     */
    private int period;
    /**
     * Crop origin inside the sprite used by drawWeapon. Only some actions set it, so other actions
     * keep the values of the previous action.
     */
    private int yOffset;
    private int xOffset;
    /**
     * Row of spriteTable chosen by findSpriteIndex; it stays 0 until a row matches.
     */
    private int frameIndex;
    /**
     * Display mode: 1 and 98 show the marker image; 1 and 2 make clicks call interact; 98 shows a
     * team sprite; 99 shows a number and pings the server while targeted. Both 98 and 99 hide the
     * name plate.
     */
    public byte state2;
    // Per-action overlay: action id, x offset, y offset, frame group, bob factor
    private static int[][] spriteTable;
    private int lastTick;
    private int frame2;


    /**
     * Releases the table. initSpriteTable must run again before drawAllSlots or findSpriteIndex
     * touch it.
     */
    public static void clears() {
        spriteTable = null;
    }

    static {
        Static.regClass(0);
        cinitclone();
    }

    public static void initSpriteTable() {
        int[][] table = new int[31][];
        table[0] = new int[]{1, 8, -19, 0, 1};
        table[1] = new int[]{2, 2, -24, 1, 1};
        table[2] = new int[]{3, 8, -21, 1, 1};
        table[3] = new int[]{36, 10, -22, 3, 1};
        table[4] = new int[]{35, -10, -23, 4, 1};
        table[5] = new int[]{34, 5, -20, 0, 1};
        table[6] = new int[]{33, -1, -22, 1, 1};
        table[7] = new int[]{32, -7, -25, 1, 1};
        table[8] = new int[]{29, 6, -19, 3, 1};
        table[9] = new int[]{28, 8, -24, 4, 1};
        table[10] = new int[]{27, -8, -17, 2, 0};
        table[11] = new int[]{22, 4, -25, 0, 1};
        table[12] = new int[]{21, 10, -20, 1, 1};
        table[13] = new int[]{20, 8, -22, 1, 1};
        table[14] = new int[]{19, -8, -12, 2, 0};
        table[15] = new int[]{18, 8, -20, 0, 1};
        table[16] = new int[]{17, 0, -10, 2, 0};
        table[17] = new int[]{16, 8, -24, 3, 1};
        table[18] = new int[]{15, -8, -17, 2, 0};
        table[19] = new int[]{14, 10, -21, 4, 1};
        table[20] = new int[]{13, -12, -17, 2, 0};
        table[21] = new int[]{12, 10, -25, 1, 1};
        table[22] = new int[]{11, -2, -23, 1, 1};
        table[23] = new int[]{10, -8, -17, 2, 0};
        table[24] = new int[]{9, -2, -19, 1, 1};
        table[25] = new int[]{37, 7, -27, 3, 1};
        table[26] = new int[]{38, 4, -25, 4, 1};
        table[27] = new int[]{39, 6, -27, 1, 1};
        table[28] = new int[]{60, 16, -10, 2, 0};
        table[29] = new int[]{59, 6, -22, 0, 1};
        table[30] = new int[]{58, 6, -22, 3, 1};
        spriteTable = table;
    }

    /**
     * Adds 26 to IntList, then fills spriteTable.
     */
    public static void cinitclone() {
        IntList.addValue(26);
        initSpriteTable();
    }

    /**
     * The kind and state parameters only go to setSpawn. The entity itself always gets kind 2,
     * state 0 and full 100 hp.
     */
    public Monster(String name, String title, short id, short x, short y, byte kind, byte state, byte role) {
        period = 7;
        yOffset = 0;
        xOffset = 0;
        state2 = 0;
        lastTick = 0;
        frame2 = 0;
        this.name = name;
        this.title = title;
        this.id = id;
        this.x = x;
        this.y = y;
        this.kind = 2;
        this.role = role;
        hp = 100;
        maxHp = 100;
        xp = 0;
        this.state = 0;
        GameCanvas.worldScreen.setSpawn(x, y, kind, state);
        // Random per-instance phase offset; see the offset field.
        offset = (byte) MathUtil.randomBelow(7);
        slotMode = 5;
        bobStep = 4;
        initDefaults();
    }

    /**
     * actionParam is the number of vertical frames in the sheet, because drawAllSlots divides the
     * sheet height by it and takes frame numbers modulo it.
     */
    public final void setAction(byte action, byte actionParam) {
        this.action = action;
        this.actionParam = actionParam;
        // The period is reset first, so only action 66 ends up slower.
        period = 7;
        if (this.action == 36) {
            yOffset = 12;
            return;
        }
        if (this.action == 18) {
            yOffset = 18;
            return;
        }
        if (this.action == 30) {
            xOffset = -8;
            yOffset = 3;
            return;
        }
        if (this.action == 31) {
            xOffset = -10;
            yOffset = 13;
            return;
        }
        if (this.action == 66) {
            labelOffset = 3;
            period = 12;
            return;
        }
        if (this.action == 68) {
            yOffset = 6;
        }
    }

    /**
     * Layers: marker, then body sprite, then status text or team badge, then stage overlay, then
     * poison bar, then name plate. The name plate is skipped for state2 98 and 99.
     */
    public final void drawAllSlots(ScreenGraphics g) {
        if (state2 == 1 || state2 == 98) {
            g.drawImage(Player3.markerImage, (x + 1), y - 3 - bobOffset / 10 + labelOffset, 3);
        }
        SpriteRef spriteRef;
        if (role == 1) {
            drawAirborne(g, 0);
        } else if (role == 0) {
            if ((spriteRef = SpriteLoader.lookup(action, SpriteLoader.monsterSprites, (short) 5000)).sprite != null) {
                // A spriteWidth of 0 means the sheet has not been measured yet; the frame height
                // is cached once as sheet height / frame count.
                if (spriteWidth == 0) {
                    height = ScaledImage.scaledHeight(spriteRef.sprite.image) / actionParam;
                    spriteWidth = ScaledImage.scaledWidth(spriteRef.sprite.image);
                }
                // Frame = (offset + tick/period) % frames. Example: offset 3, tick 70, period 7
                // gives 13 % 4 = 1, so the source y is one frame height. bobOffset/10 (about
                // -5..0) trims the drawn height.
                g.drawRegion(spriteRef.sprite, 0, (offset + GameCanvas.tickCounter / period) % actionParam * height, spriteWidth, height + bobOffset / 10, 0, x, y, 33);
            }
            if (state2 == 99) {
                int pad = 0;
                if (MapRegion.pathMode == 4) {
                    pad = 3;
                }
                Fonts.infoFont.drawText(g, MapRegion.isUnitStep(MapRegion.lastCode) + "", x, (y - 22 - bobOffset / 10) - pad, 2);
            } else {
                SpriteRef targetSprite;
                // The badge is drawn only when a tutorial with a matching team sprite exists.
                if (state2 == 98 && GameScene.tutorial != null && (targetSprite = Item2.lookupSecondary(GameScene.tutorial.teamId)) != null && targetSprite.sprite != null) {
                    int pad = 0;
                    // The badge shifts 2 px left on odd animation phases, giving a small wobble.
                    if ((offset + GameCanvas.tickCounter / period) % 2 == 1) {
                        pad = -2;
                    }
                    // A frame count of -1 marks frames that have not been computed, so they are
                    // refreshed before use.
                    if (targetSprite.frameCount == -1) {
                        targetSprite.refreshFrames();
                    }
                    if (targetSprite.frameCount <= 1) {
                        g.drawImage(targetSprite.sprite, x + pad + 2, y - 52, 3);
                    } else {
                        int threshold;
                        // Frames advance once more than 3 ticks have passed, but the last frame
                        // waits 15 ticks before wrapping to 0. Frames are width×width squares
                        // stacked vertically.
                        if (frame2 >= targetSprite.frameCount - 1) {
                            threshold = 15;
                        } else {
                            threshold = 3;
                        }
                        if (MathUtil.abs(GameCanvas.tickCounter - lastTick) > threshold) {
                            frame2++;
                            if (frame2 >= targetSprite.frameCount) {
                                frame2 = 0;
                            }
                            lastTick = GameCanvas.tickCounter;
                        }
                        g.drawRegion(targetSprite.sprite, 0, frame2 * targetSprite.width, targetSprite.width, targetSprite.width, 0, x + pad + 2, y - 52, 3);
                    }
                }
            }
            // The overlay uses the spriteTable row: column 3 picks a group of three frames. Stage
            // 1 uses the group's first frame and stage 2 alternates between the other two every 4
            // ticks.
            if (stage > 0) {
                ScreenGraphics g2 = g;
                if (stage == 1) {
                    // The position is the entity position plus the row's x and y offsets, minus 3,
                    // plus the row's bob factor on odd phases. Example: row 3 (action 36) draws
                    // frame 9 at x+10, y-25 or y-24.
                    BoardPainter.font99.drawFrame(0 + this.spriteTable[this.frameIndex][3] * 3, this.x + this.spriteTable[this.frameIndex][1], (this.y + this.spriteTable[this.frameIndex][2] - 3 + (this.offset + GameCanvas.tickCounter / 7) % 2 * this.spriteTable[this.frameIndex][4]), 0, 24, g2);
                }
                if (this.stage == 2) {
                    BoardPainter.font99.drawFrame(1 + GameCanvas.tickCounter / 4 % 2 + this.spriteTable[this.frameIndex][3] * 3, this.x + this.spriteTable[this.frameIndex][1], (this.y + this.spriteTable[this.frameIndex][2] - 3 + (this.offset + GameCanvas.tickCounter / 7) % 2 * this.spriteTable[this.frameIndex][4]), 0, 24, g2);
                }
            }
            // Only the entity with id -993 shows the local player's poison bar, and only while
            // that player is poisoned.
            if (id == -993 && GameScene.localPlayer.poisoned) {
                BoardPainter.font118.drawSprite(2, x, ((y - height - 30)), 0, 3, g);
                g.setColor(-16711822);
                g.fillRect(x + 20, ((y - height - 30)) - 3, 3, 7);
                g.setColor(-196864);
                // The moving mark is drawn at x-43+poisonBar and is omitted once poisonBar reaches
                // 87.
                if (GameScene.localPlayer.poisonBar < 87) {
                    g.fillRect((x - 43 + GameScene.localPlayer.poisonBar), ((y - height - 30)) - 3, 1, 7);
                }
            }
        }
        if (state2 != 99 && state2 != 98) {
            drawBody(g, slotMode, 0);
        }
    }

    /**
     * Draws the name plate with optional buff and status icons; color is the text colour and
     * outline chooses outlined or shadowed text.
     */
    public final void drawBody(ScreenGraphics g, byte color, int outline) {
        if (GameScene.isLayerHidden((byte) 0)) {
            return;
        }
        // When this entity is the current target, the call with outline 0 returns early, so only a
        // call with outline 1 draws its plate.
        if (GameScene.targetEntity != null && GameScene.targetEntity == this && outline == 0) {
            return;
        }
        if (state2 == 99 || state2 == 98) {
            return;
        }
        int extra = 0;
        // State 4 lowers the label by 5 px.
        if (state == 4) {
            extra = 5;
        }
        int labelY = y - airHeight - height - 18 + extra;
        // Plates wider than 51 px are built from two 4 px end caps plus 40 px middle tiles, and
        // the last tile is cut to the remainder.
        if (nameWidth > 51) {
            g.drawRegion(BoardPainter.image22, 0, 2, 4, 13, 0, (x - nameWidth / 2 + 2), labelY + 6, 3);
            g.drawRegion(BoardPainter.image22, 47, 2, 4, 13, 0, (x + nameWidth / 2 - 2), labelY + 6, 3);
            // Example: nameWidth 100 leaves 92 px of middle, which is 2 full tiles plus one tile
            // of 12 px at seg 2. A zero remainder draws a zero-width last tile.
            int fullSegments = (nameWidth - 8) / 40;
            for (int seg2 = 0; seg2 <= (nameWidth - 8) / 40; seg2++) {
                if (seg2 == fullSegments) {
                    g.drawRegion(BoardPainter.image22, 4, 2, (nameWidth - 8) % 40, 13, 0, (x - nameWidth / 2 + 4 + 20 + seg2 * 40 - 20 + (nameWidth - 8) % 40 / 2), labelY + 6, 3);
                } else {
                    g.drawRegion(BoardPainter.image22, 4, 2, 40, 13, 0, (x - nameWidth / 2 + 4 + 20 + seg2 * 40), labelY + 6, 3);
                }
            }
        } else {
            // Names up to 51 px use the whole 51 px plate centred on x.
            g.drawRegion(BoardPainter.image22, 0, 2, 51, 13, 0, x, labelY + 6, 3);
        }
        int labelX = x;
        // The status icon pulls the buff icon 10 px left, and the status icon then sits 20 px to
        // the right of the buff. Without a buff, the status icon is centred on x.
        if (statusIcon > 0) {
            labelX -= 10;
        }
        if (buffIcon >= 0) {
            BoardPainter.font88.drawSprite(buffIcon, ((labelX)), ((y - height - 30)), 0, 3, g);
            labelX += 20;
        } else {
            labelX = x;
        }
        // The status icon blinks: it is visible for 12 of every 14 ticks.
        if (statusIcon > 0 && GameCanvas.tickCounter % 14 < 12) {
            BoardPainter.font69.drawSprite(statusIcon, labelX, y - height - 31, 0, 3, g);
        }
        if (outline == 1) {
            BoardPainter.drawOutlinedText(g, name, x, labelY, 2, color, 7);
        } else {
            BoardPainter.drawShadowTextStyled(g, name, x, labelY, 2, color);
        }
        drawNameTag(g);
    }

    /**
     * Draws nothing unless state2 is 1. Role 0 draws a crop of the current action sprite.
     */
    public final void drawWeapon(ScreenGraphics g, int x, int y, int bodyAction) {
        if (state2 != 1) {
            return;
        }
        SpriteRef spriteRef;
        
        if (role == 1) {
            drawSpriteFrame(g, weaponImage, weaponFrameX, weaponFrameY, x, y + 38, bodyAction);
        } else if ((spriteRef = SpriteLoader.lookup(action, SpriteLoader.monsterSprites, (short) 5000)).sprite != null) {
            if (spriteWidth == 0) {
                height = ScaledImage.scaledHeight(spriteRef.sprite.image) / actionParam;
                spriteWidth = ScaledImage.scaledWidth(spriteRef.sprite.image);
            }
            // The crop is at most 18×18 and shrinks to the frame size for smaller sprites.
            int drawHeight = 18;
            int drawWidth = 18;
            if (18 > height) {
                drawHeight = height;
            }
            if (18 > spriteWidth) {
                drawWidth = spriteWidth;
            }
            // The crop is centred horizontally in the sheet and shifted by the action's xOffset;
            // it starts at yOffset, so it samples the part chosen by setAction.
            g.drawRegion(spriteRef.sprite, spriteWidth / 2 - drawWidth / 2 + xOffset, yOffset, drawWidth, drawHeight, 0, x, y, 3);
        }
    }

    /**
     * Moves bobOffset by ±4 each call, keeping it roughly between -54 and +4. The entity with id
     * -119 never bobs.
     */
    public final void animateBob() {
        if (id == -119) {
            return;
        }
        // Each call has a 1-in-40 chance of picking a random direction.
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }
        // The direction reverses at the limits: above 0 it heads down and below -50 it heads up.
        if (bobOffset > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobOffset < -50 && bobStep < 0) {
            bobStep = 4;
        }
        bobOffset += bobStep;
    }

    /**
     * Movement and the code lookup run every tick; bobbing runs only when pathMode is 4.
     */
    public final void onTick() {
        updateMovement();
        findByCode(code);
        if (MapRegion.pathMode == 4) {
            animateBob();
        }
        // The remaining logic runs only for the entity that is currently targeted.
        if (GameScene.targetEntity == null || GameScene.targetEntity != this) {
            return;
        }
        // A targeted state2 99 entity sends an empty packet every 100 ticks.
        if (state2 == 99 && GameCanvas.tickCounter % 100 == 0) {
            PacketSender.getInstance().sendEmptyC();
        }
    }

    /**
     * state2 98 with a tutorial opens the tutorial's record popup unless the local player is in
     * the same clan, in which case the id is sent. state2 1 or 2 interacts. Every other state
     * sends the id.
     */
    public final void onClick() {
        if (state2 == 98) {
            if (GameScene.tutorial != null) {
                if (GameScene.localPlayer.clan != null) {
                    new StringBuffer("vao day 222222222 clan=").append(GameScene.localPlayer.clan.clanId).append("  ").append(GameScene.tutorial.clanId);
                }
                if (GameScene.localPlayer.clan == null || GameScene.localPlayer.clan.clanId != GameScene.tutorial.clanId) {
                    PopupDialog popup;
                    (popup = new PopupDialog()).openRecord(GameScene.tutorial);
                    GameCanvas.setOverlay(popup);
                    return;
                }
                PacketSender.getInstance().sendShortAndPosition(id);
                return;
            }
            return;
        }
        if (state2 == 2 || state2 == 1) {
            interact();
            return;
        }
        PacketSender.getInstance().sendShortAndPosition(id);
    }

    public final MenuItem2 getCursor() {
        return GameScene.defaultButton;
    }

    /**
     * Auto-activates this entity when at most one nearby target remains, and restarts the list
     * timer.
     */
    public final void checkIdle() {
        if (BattleView.nearbyTargets.size() <= 1) {
            handleEvent(2);
            BattleView.listTimer = 0;
        }
    }

    /**
     * Only event type 2 does anything; it behaves exactly like a click.
     */
    public final void handleEvent(int eventType) {
        if (eventType == 2) {
            onClick();
        }
    }

    public final int getState() {
        return state2;
    }

    /**
     * Leaves frameIndex unchanged outside stages 1 and 2 or when no row has this action id.
     */
    public final void findSpriteIndex() {
        if (stage != 1 && stage != 2) {
            return;
        }
        // Linear search for the first row whose column 0 equals the action. Example: action 36
        // matches row 3.
        for (int i = 0; i < spriteTable.length; i++) {
            if (action != spriteTable[i][0]) {
                continue;
            }
            frameIndex = i;
            return;
        }
    }

}
