/*
 * Draws and updates one on-map character whose look depends on kind. Kind 1 uses the inherited
 * layered character drawing. Kind 0 cycles vertical frames of a sprite strip looked up by typeId,
 * and can add a shop badge, an aura placed from the static spriteTable, and a bar. The table is
 * filled at class load and freed by clears, and onPostUpdate must run after typeId and auraType
 * are set so the aura uses the matching row. onCreated, onStateChange and onSpawn turn a selection
 * into a packet or a dialog according to state.
 */
package game20;

public final class Player extends GameCharacter {

	/**
	 * Five ints per row keyed by type id, searched by onPostUpdate and read by the aura drawing in
	 * drawAll; null after clears until initSpriteTable runs again.
	 */
	private static int[][] spriteTable;

	static {
		Static.regClass(0);
		// Runs once at class load, so the table exists before any instance draws an aura.
		cinitclone();
	}

    /**
     * Checked for 1 (marker and weapon), 2, 98 (shop badge, no name plate) and 99 (number label,
     * no name plate); getRace also returns it.
     */
    public byte state = 0;
    /**
     * Frame counter value at the last badge frame change, used to pace multi-frame badges.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;
    private byte kind;
    private byte phase;
    /**
     * Frame counter ticks per strip frame; applyType resets it to 7 and raises it to 12 for typeId
     * 66.
     */
    private int cycleLength = 7;
    /**
     * Source offsets of the clipped window in renderWeapon, set per typeId by applyType.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    /**
     * Row of spriteTable used for the aura; starts at 0 and keeps its last value when onPostUpdate
     * finds no matching row.
     */
    private int spriteIndex;

    /**
     * Calls PaintMap.emptyCache with 26 and then rebuilds the sprite table.
     */
    public static void cinitclone() {
        PaintMap.emptyCache(26);
        initSpriteTable();
    }

    public Player(String name, String title, short uid, short x, short y, byte direction, byte pose, byte kind) {
        this.name = name;
        this.title = title;
        this.uid = uid;
        this.x = x;
        this.y = y;
        this.moveSpeed = 2;
        this.kind = kind;
        hp = 100;
        maxHp = 100;
        this.effectTimer = 0;
        this.poseIndex = 0;
        // Direction and pose go only to the shared tile set and are not kept on this object.
        MainCanvas.tileSet.place(x, y, direction, pose);
        // Random start step from 0 to 6, so characters of the same type do not animate in
        // lockstep.
        phase = (byte) MathUtil.randomBelow(7);
        bodyLayer = 5;
        bobStep = 4;
        computeNameWidth();
    }

    // Each row: type id, x offset, y offset, frame group, bob factor
    public static void initSpriteTable() {
        spriteTable = new int[31][];
        spriteTable[0] = new int[]{1, 8, -19, 0, 1};
        spriteTable[1] = new int[]{2, 2, -24, 1, 1};
        spriteTable[2] = new int[]{3, 8, -21, 1, 1};
        spriteTable[3] = new int[]{36, 10, -22, 3, 1};
        spriteTable[4] = new int[]{35, -10, -23, 4, 1};
        spriteTable[5] = new int[]{34, 5, -20, 0, 1};
        spriteTable[6] = new int[]{33, -1, -22, 1, 1};
        spriteTable[7] = new int[]{32, -7, -25, 1, 1};
        spriteTable[8] = new int[]{29, 6, -19, 3, 1};
        spriteTable[9] = new int[]{28, 8, -24, 4, 1};
        spriteTable[10] = new int[]{27, -8, -17, 2, 0};
        spriteTable[11] = new int[]{22, 4, -25, 0, 1};
        spriteTable[12] = new int[]{21, 10, -20, 1, 1};
        spriteTable[13] = new int[]{20, 8, -22, 1, 1};
        spriteTable[14] = new int[]{19, -8, -12, 2, 0};
        spriteTable[15] = new int[]{18, 8, -20, 0, 1};
        spriteTable[16] = new int[]{17, 0, -10, 2, 0};
        spriteTable[17] = new int[]{16, 8, -24, 3, 1};
        spriteTable[18] = new int[]{15, -8, -17, 2, 0};
        spriteTable[19] = new int[]{14, 10, -21, 4, 1};
        spriteTable[20] = new int[]{13, -12, -17, 2, 0};
        spriteTable[21] = new int[]{12, 10, -25, 1, 1};
        spriteTable[22] = new int[]{11, -2, -23, 1, 1};
        spriteTable[23] = new int[]{10, -8, -17, 2, 0};
        spriteTable[24] = new int[]{9, -2, -19, 1, 1};
        spriteTable[25] = new int[]{37, 7, -27, 3, 1};
        spriteTable[26] = new int[]{38, 4, -25, 4, 1};
        spriteTable[27] = new int[]{39, 6, -27, 1, 1};
        spriteTable[28] = new int[]{60, 16, -10, 2, 0};
        spriteTable[29] = new int[]{59, 6, -22, 0, 1};
        spriteTable[30] = new int[]{58, 6, -22, 3, 1};
    }

    /**
     * Only cycleLength is reset on each call; offsetX, offsetY and iconOffsetY keep earlier values
     * unless the new typeId sets them.
     */
    public final void applyType(byte typeId, byte frameCount) {
        this.typeId = typeId;
        this.frameCount = frameCount;
        cycleLength = 7;
        if (this.typeId == 36) {
            offsetY = 12;
        } else if (this.typeId == 18) {
            offsetY = 18;
        } else if (this.typeId == 30) {
            offsetX = -8;
            offsetY = 3;
        } else if (this.typeId == 31) {
            offsetX = -10;
            offsetY = 13;
        } else if (this.typeId == 66) {
            iconOffsetY = 3;
            cycleLength = 12;
        } else if (this.typeId == 68) {
            offsetY = 6;
        }
    }

    public final void drawAll(Painter painter) {
        int offset;
        // The marker sits above the character in states 1 and 98 and rises one pixel for every ten
        // units of bobOffset.
        if (state == 1 || state == 98) {
            painter.drawImage(GameCharacter.markerImage, x + 1, y - 3 - bobOffset / 10 + iconOffsetY, 3);
        }
        if (kind == 1) {
            drawCharacterSprite(painter, 0);
        } else if (kind == 0) {
            FrameRef frame;
            // Nothing is drawn until the strip sprite has loaded.
            if ((frame = ImageLoader.getFrame(typeId, ImageLoader.spriteCache, (short) 5000)).sprite != null) {
                // Frame size is measured once: the strip height divided by frameCount, so a strip
                // 96 high with 4 frames gives frameHeight 24.
                if (frameWidth == 0) {
                    frameHeight = Picture.heightOf(frame.sprite.image) / frameCount;
                    frameWidth = Picture.widthOf(frame.sprite.image);
                }
                // The frame is (phase + frameCounter / cycleLength) % frameCount; phase 3, counter
                // 50, cycle 7 and 4 frames give (3 + 7) % 4 = 2, so the source y is 2 *
                // frameHeight, and bobOffset / 10 changes the drawn height.
                painter.drawRegion(frame.sprite, 0, (phase + MainCanvas.frameCounter / cycleLength) % frameCount * frameHeight, frameWidth, frameHeight + bobOffset / 10, 0, x, y, 33);
            }
            if (state == 99) {
                offset = 0;
                if (WorldMap.pathMode == 4) {
                    offset = 3;
                }
                // State 99 shows the value of WorldMap.isUnitStep in place of a name, 3 pixels
                // higher when pathMode is 4.
                Fonts.infoFont.drawText(painter, new StringBuffer().append(WorldMap.isUnitStep(WorldMap.shift)).toString(), x, y - 22 - bobOffset / 10 - offset, 2);
            } else {
                FrameRef badge;
                // The badge needs state 98, an open shop and a loaded badge sprite; if any is
                // missing the badge is skipped.
                if (state == 98 && WorldScene.shop != null && (badge = Item2.getBadgeImage(WorldScene.shop.badgeId)) != null && badge.sprite != null) {
                    offset = 0;
                    // On odd animation steps the badge shifts 2 pixels left, so it sways between
                    // two positions.
                    if ((phase + MainCanvas.frameCounter / cycleLength) % 2 == 1) {
                        offset = -2;
                    }
                    // A ratio of -1 means the badge's frame count has not been measured yet.
                    if (badge.ratio == -1) {
                        badge.refreshRatio();
                    }
                    // A ratio of 1 or less is one still image; otherwise the frames are
                    // width-by-width squares stacked vertically.
                    if (badge.ratio <= 1) {
                        painter.drawImage(badge.sprite, x + offset + 2, y - 52, 3);
                    } else {
                        int frameDelay;
                        // The last frame waits more than 15 ticks and the others more than 3, so
                        // the loop pauses before it restarts.
                        if (frameIndex >= badge.ratio - 1) {
                            frameDelay = 15;
                        } else {
                            frameDelay = 3;
                        }
                        // Because of abs, a counter that has dropped below lastFrameTick still
                        // advances the frame once the gap exceeds the delay.
                        if (MathUtil.abs(MainCanvas.frameCounter - lastFrameTick) > frameDelay) {
                            ++frameIndex;
                            if (frameIndex >= badge.ratio) {
                                frameIndex = 0;
                            }
                            lastFrameTick = MainCanvas.frameCounter;
                        }
                        painter.drawRegion(badge.sprite, 0, frameIndex * badge.width, badge.width, badge.width, 0, x + offset + 2, y - 52, 3);
                    }
                }
            }
            if (auraType > 0) {
                Painter g = painter;
                // Type 1 draws frame group * 3 from the row. For row 3 (group 3, offsets 10 and
                // -22, bob factor 1) that is frame 9 at x + 10 and y - 25, or y - 24 on odd steps.
                if (auraType == 1) {
                    PanelRenderer.texture99.drawFrame(0 + spriteTable[this.spriteIndex][3] * 3, this.x + spriteTable[this.spriteIndex][1], this.y + spriteTable[this.spriteIndex][2] - 3 + (this.phase + MainCanvas.frameCounter / 7) % 2 * spriteTable[this.spriteIndex][4], 0, 24, g);
                }
                if (this.auraType == 2) {
                    // Type 2 uses the two frames after the still one and alternates every 4 ticks,
                    // so row 3 gives frames 10 and 11.
                    PanelRenderer.texture99.drawFrame(1 + MainCanvas.frameCounter / 4 % 2 + spriteTable[this.spriteIndex][3] * 3, this.x + spriteTable[this.spriteIndex][1], this.y + spriteTable[this.spriteIndex][2] - 3 + (this.phase + MainCanvas.frameCounter / 7) % 2 * spriteTable[this.spriteIndex][4], 0, 24, g);
                }
            }
            // Only the character with uid -993 draws the local player's bar, and only while hasBar
            // is set.
            if (uid == -993 && WorldScene.localPlayer.hasBar) {
                PanelRenderer.texture118.draw(2, x, y - frameHeight - 30, 0, 3, painter);
                painter.setColor(-16711822);
                // A fixed end mark at x + 20 and a 1-pixel cursor at x - 43 + barValue; barValue
                // 40 puts the cursor at x - 3, and values of 87 or more draw no cursor.
                painter.fillRect(x + 20, y - frameHeight - 30 - 3, 3, 7);
                painter.setColor(-196864);
                if (WorldScene.localPlayer.barValue < 87) {
                    painter.fillRect(x - 43 + WorldScene.localPlayer.barValue, y - frameHeight - 30 - 3, 1, 7);
                }
            }
        }
        // No name plate is drawn in the number-label and shop states.
        if (state != 99 && state != 98) {
            renderBody(painter, bodyLayer, 0);
        }
    }

    /**
     * Draws only in state 1. Kind 1 draws the weapon layers 38 pixels lower. Other kinds draw a
     * window of at most 18 by 18, cut from the strip, centred across it and shifted by offsetX,
     * and starting offsetY down.
     */
    public final void renderWeapon(Painter painter, int drawX, int drawY, int anchor) {
        if (state != 1) {
            return;
        }
        if (kind == 1) {
            drawLayers(painter, weaponImage, weaponSrcX, weaponSrcY, drawX, drawY + 38, anchor);
        } else {
            FrameRef frame;
            if ((frame = ImageLoader.getFrame(typeId, ImageLoader.spriteCache, (short) 5000)).sprite != null) {
                // Same one-time measurement as in drawAll; whichever method runs first sets
                // frameWidth and frameHeight.
                if (frameWidth == 0) {
                    frameHeight = Picture.heightOf(frame.sprite.image) / frameCount;
                    frameWidth = Picture.widthOf(frame.sprite.image);
                }
                int clipHeight = 18;
                int clipWidth = 18;
                // Smaller frames shrink the window so it stays inside the sprite: a frame 14 wide
                // gives clipWidth 14 and a source x of 7 - 7 + offsetX = offsetX.
                if (18 > frameHeight) {
                    clipHeight = frameHeight;
                }
                if (18 > frameWidth) {
                    clipWidth = frameWidth;
                }
                painter.drawRegion(frame.sprite, frameWidth / 2 - clipWidth / 2 + offsetX, offsetY, clipWidth, clipHeight, 0, drawX, drawY, 3);
            }
        }
    }

    /**
     * Draws nothing while WorldScene.isBlocked(0) is true, or in mode 0 for the current target;
     * otherwise it draws the plate, icons, name and info panel.
     */
    public final void renderBody(Painter painter, byte layer, int mode) {
        if (WorldScene.isBlocked((byte) 0)) {
            return;
        }
        if (WorldScene.target != null && WorldScene.target == this && mode == 0) {
            return;
        }
        if (state != 99 && state != 98) {
            int extra = 0;
            if (poseIndex == 4) {
                extra = 5;
            }
            // The plate sits labelGap + 18 above the top of the frame, 5 pixels lower for
            // poseIndex 4.
            int baseY = y - labelGap - frameHeight - 18 + extra;
            // Names wider than 51 get a stretched plate with 4-pixel end caps and 40-pixel middle
            // pieces, the last piece cut to the remainder. For nameWidth 100, (100 - 8) / 40 is 2,
            // so pieces 0 and 1 are full and piece 2 is 12 wide.
            if (nameWidth > 51) {
                painter.drawRegion(PanelRenderer.sprite22, 0, 2, 4, 13, 0, x - nameWidth / 2 + 2, baseY + 6, 3);
                painter.drawRegion(PanelRenderer.sprite22, 47, 2, 4, 13, 0, x + nameWidth / 2 - 2, baseY + 6, 3);
                int lastSeg = (nameWidth - 8) / 40;
                for (int seg = 0; seg <= (nameWidth - 8) / 40; seg++) {
                    if (seg == lastSeg) {
                        painter.drawRegion(PanelRenderer.sprite22, 4, 2, (nameWidth - 8) % 40, 13, 0, x - nameWidth / 2 + 4 + 20 + seg * 40 - 20 + (nameWidth - 8) % 40 / 2, baseY + 6, 3);
                    } else {
                        painter.drawRegion(PanelRenderer.sprite22, 4, 2, 40, 13, 0, x - nameWidth / 2 + 4 + 20 + seg * 40, baseY + 6, 3);
                    }
                }
            } else {
                // Shorter names share one fixed 51-pixel plate centred on x.
                painter.drawRegion(PanelRenderer.sprite22, 0, 2, 51, 13, 0, x, baseY + 6, 3);
            }
            int labelX = x;
            // A status icon moves the row start 10 pixels left. A title icon is drawn there and
            // pushes the status icon 20 pixels right; without a title icon, labelX returns to x.
            if (statusIcon > 0) {
                labelX -= 10;
            }
            if (titleIcon >= 0) {
                int iconX = labelX;
                Painter g = painter;
                PanelRenderer.texture88.draw(this.titleIcon, iconX, this.y - this.frameHeight - 30, 0, 3, g);
                labelX += 20;
            } else {
                labelX = x;
            }
            // The status icon is hidden for 2 of every 14 frames, so it blinks.
            if (statusIcon > 0 && MainCanvas.frameCounter % 14 < 12) {
                int iconX = labelX;
                Painter g = painter;
                PanelRenderer.texture69.draw(this.statusIcon, iconX, this.y - this.frameHeight - 31, 0, 3, g);
            }
            // Mode 1 draws the name with an outline in colour 7; other modes use styled text on
            // the given layer.
            if (mode == 1) {
                PanelRenderer.drawTextWithOutline(painter, name, x, baseY, 2, layer, 7);
            } else {
                PanelRenderer.drawStyledText(painter, name, x, baseY, 2, layer);
            }
            drawInfoPanel(painter);
            return;
        }
    }

    /**
     * Moves bobOffset in steps of 4 and turns back once it passes 0 or -50. About once in 40 calls
     * the direction is picked at random, and the limits override that pick. Skipped for uid -119.
     */
    public final void updateRidingEffects() {
        if (uid == -119) {
            return;
        }
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }
        if (bobOffset > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobOffset < -50 && bobStep < 0) {
            bobStep = 4;
        }
        bobOffset += bobStep;
    }

    /**
     * Animation state comes first, then motion from motionTimer, then bobbing, which happens only
     * when pathMode is 4.
     */
    public final void tick() {
        updateFrameState();
        advanceMotion(motionTimer);
        if (WorldMap.pathMode == 4) {
            updateRidingEffects();
        }
        // While this character is the target in state 99, sendEmptyC goes out once every 100
        // frames.
        if (WorldScene.target != null && WorldScene.target == this && state == 99 && MainCanvas.frameCounter % 100 == 0) {
            PacketSender2.getInstance().sendEmptyC();
        }
    }

    /**
     * After this, auras and onPostUpdate need initSpriteTable or cinitclone to run first.
     */
    public static void clears() {
        spriteTable = null;
    }

    public final void onSpawn() {
        // In state 98 with no shop open, this does nothing.
        if (state == 98) {
            if (WorldScene.shop != null) {
                if (WorldScene.localPlayer.clan != null) {
                    new StringBuffer("vao day 222222222 clan=").append(WorldScene.localPlayer.clan.id).append("  ").append(WorldScene.shop.guildId);
                }
                // If the local player's clan matches the shop's guild, this uid is sent to the
                // server instead of opening the shop dialog.
                if (WorldScene.localPlayer.clan != null && WorldScene.localPlayer.clan.id == WorldScene.shop.guildId) {
                    PacketSender2.getInstance().sendShortWithLeader(uid);
                    return;
                }
                Dialog c;
                (c = new Dialog()).showEntry(WorldScene.shop);
                MainCanvas.showDialog(c);
                return;
            }
        } else {
            // States other than 1 and 2 send this uid; states 1 and 2 open the inherited dialogue.
            if (state != 2 && state != 1) {
                PacketSender2.getInstance().sendShortWithLeader(uid);
                return;
            }
            sendDialogue();
        }
    }
    
    /**
     * Every instance returns the shared WorldScene.defaultOption.
     */
    public final ActionButton getSpeechRequest() {
        return WorldScene.defaultOption;
    }

    public final void onCreated() {
        // Acts only when at most one nearby target is listed; it handles that target like state
        // change 2 and resets the list timer.
        if (BattleScreen.nearbyTargets.size() <= 1) {
            onStateChange(2);
            BattleScreen.listTimer = 0;
        }
    }

    /**
     * Only the value 2 is handled, and it routes to onSpawn.
     */
    public final void onStateChange(int i) {
        if (i == 2) {
            onSpawn();
        }
    }

    /**
     * Returns state; there is no separate race field.
     */
    public final int getRace() {
        return state;
    }

    /**
     * Linear scan for the first row whose type id equals typeId. It runs only for aura types 1 and
     * 2, and spriteIndex is left unchanged when no row matches.
     */
    public final void onPostUpdate() {
        if (auraType == 1 || auraType == 2) {
            for (int i = 0; i < spriteTable.length; i++) {
                if (typeId == spriteTable[i][0]) {
                    spriteIndex = i;
                    return;
                }
            }
        }
    }
}
