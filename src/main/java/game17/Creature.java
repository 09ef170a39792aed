/*
 * Draws and drives one on-map actor. It draws either through the inherited body drawing (kind 1)
 * or from a sprite sheet taken from ImageCache (kind 0), with each frame picked from the global
 * frame counter plus a random per-instance phase. state12 picks extra behaviour: 1 and 98 draw a
 * marker, 99 shows a number above the sprite, and 98 shows an effect thumbnail and opens a dialog
 * on click. Both 98 and 99 hide the nameplate. A static table, built at class load and released by
 * clears(), holds per-animation overlay offsets; resolveFrameIndex must run after animId and
 * overlayType are set and before paint draws an overlay.
 */
package game17;

public final class Creature extends Player3 {
    /**
     * Picks how paint draws the body: 1 uses the inherited drawing, 0 uses the sprite sheet, and
     * any other value draws no body.
     */
    private byte kind;
    /**
     * Random 0..6, added to the frame number so that creatures sharing an animation do not step in
     * lockstep.
     */
    private byte phase;
    /**
     * Game frames per sheet frame: 7 by default, 12 for animation 66; setType resets it on every
     * call.
     */
    private int frameDivisor = 7;
    /**
     * Top row of the source region that drawSprite crops; setType sets it only for some animation
     * ids.
     */
    private int drawY = 0;
    /**
     * Horizontal shift of the drawSprite crop, set by setType for animations 30 and 31.
     */
    private int offsetX = 0;
    /**
     * Row of frameOffsets picked by resolveFrameIndex; stays 0 (the first row) when no row
     * matches.
     */
    private int frameIndex;
    /**
     * Mode byte read by paint, drawNameplate, drawSprite, onClick and getKind.
     */
    public byte state12 = 0;
    private static int[][] frameOffsets;
    /**
     * Frame counter value at the last step of the multi-frame effect thumbnail.
     */
    private int lastTick = 0;
    /**
     * Current frame of the effect thumbnail; it wraps to 0 after the last frame.
     */
    private int frameStep = 0;

    static {
        // Runs once when the class loads, so the frame table exists before any overlay is painted.
        Static.regClass(0);
        cinitclone();
    }

    // Each row: animation id, x offset, y offset, overlay frame row, bob factor.
    public static void buildFrameTable() {
        // Column 0 ids are all distinct, so the linear scan in resolveFrameIndex finds at most one
        // row. Every row with bob factor 0 has overlay row 2, and paint multiplies the overlay row
        // by 3 to reach its first frame.
        int[][] iArr = new int[31][];
        iArr[0] = new int[]{1, 8, -19, 0, 1};
        iArr[1] = new int[]{2, 2, -24, 1, 1};
        iArr[2] = new int[]{3, 8, -21, 1, 1};
        iArr[3] = new int[]{36, 10, -22, 3, 1};
        iArr[4] = new int[]{35, -10, -23, 4, 1};
        iArr[5] = new int[]{34, 5, -20, 0, 1};
        iArr[6] = new int[]{33, -1, -22, 1, 1};
        iArr[7] = new int[]{32, -7, -25, 1, 1};
        iArr[8] = new int[]{29, 6, -19, 3, 1};
        iArr[9] = new int[]{28, 8, -24, 4, 1};
        iArr[10] = new int[]{27, -8, -17, 2, 0};
        iArr[11] = new int[]{22, 4, -25, 0, 1};
        iArr[12] = new int[]{21, 10, -20, 1, 1};
        iArr[13] = new int[]{20, 8, -22, 1, 1};
        iArr[14] = new int[]{19, -8, -12, 2, 0};
        iArr[15] = new int[]{18, 8, -20, 0, 1};
        iArr[16] = new int[]{17, 0, -10, 2, 0};
        iArr[17] = new int[]{16, 8, -24, 3, 1};
        iArr[18] = new int[]{15, -8, -17, 2, 0};
        iArr[19] = new int[]{14, 10, -21, 4, 1};
        iArr[20] = new int[]{13, -12, -17, 2, 0};
        iArr[21] = new int[]{12, 10, -25, 1, 1};
        iArr[22] = new int[]{11, -2, -23, 1, 1};
        iArr[23] = new int[]{10, -8, -17, 2, 0};
        iArr[24] = new int[]{9, -2, -19, 1, 1};
        iArr[25] = new int[]{37, 7, -27, 3, 1};
        iArr[26] = new int[]{38, 4, -25, 4, 1};
        iArr[27] = new int[]{39, 6, -27, 1, 1};
        iArr[28] = new int[]{60, 16, -10, 2, 0};
        iArr[29] = new int[]{59, 6, -22, 0, 1};
        iArr[30] = new int[]{58, 6, -22, 3, 1};
        // The static field is assigned only after every row is filled.
        frameOffsets = iArr;
    }

    /**
     * Can also be called after clears() to rebuild the table.
     */
    public static void cinitclone() {
        Loader.addValue(26);
        buildFrameTable();
    }

    /**
     * Starts at full health (100 of 100) as type 2 and spawns a sprite-layer entry at the given
     * coordinates; b3 becomes kind. animId and sheetFrames are not set here, so call setType
     * before paint draws a kind 0 sprite: if sheetFrames is zero, the divisions in paint throw
     * ArithmeticException.
     */
    public Creature(String str, String str2, short s, short s2, short s3, byte b, byte b2, byte b3) {
        this.name = str;
        this.label = str2;
        this.id = s;
        this.x = s2;
        this.y = s3;
        this.type = 2;
        this.kind = b3;
        this.maxHealth = 100;
        this.health = 100;
        this.rank = 0;
        this.state = 0;
        GameCanvas2.spriteLayer.spawn(s2, s3, b, b2);
        this.phase = (byte) MathUtil.randomBelow(7);
        this.nameStyle = 5;
        this.bobSpeed = 4;
        initStats();
    }

    /**
     * Adjusts the drawSprite crop and the animation speed for particular animations; 36, 18, 30
     * and 31 return early. For example, animId 66 gets markerOffset 3, which lowers the marker,
     * and frameDivisor 12, so its sheet advances every 12 ticks instead of 7.
     */
    public final void setType(byte b, byte b2) {
        this.animId = b;
        this.sheetFrames = b2;
        this.frameDivisor = 7;
        if (this.animId == 36) {
            this.drawY = 12;
            return;
        }
        if (this.animId == 18) {
            this.drawY = 18;
            return;
        }
        if (this.animId == 30) {
            this.offsetX = -8;
            this.drawY = 3;
            return;
        }
        if (this.animId == 31) {
            this.offsetX = -10;
            this.drawY = 13;
            return;
        }
        if (this.animId == 66) {
            this.markerOffset = 3;
            this.frameDivisor = 12;
        } else if (this.animId == 68) {
            this.drawY = 6;
        }
    }

    public final void paint(GraphicsWrapper graphicsWrapper) {
        AnimationFrame lookup;
        // The marker moves by bobOffset/10, so it follows the bob; bobOffset -50 draws it 5 px
        // lower.
        if (this.state12 == 1 || this.state12 == 98) {
            graphicsWrapper.drawImage(Player3.markerImage, this.x + 1, (this.y - 3) - (this.bobOffset / 10) + this.markerOffset, 3);
        }
        if (this.kind == 1) {
            drawBody(graphicsWrapper, 0);
        } else if (this.kind == 0) {
            AnimationFrame lookup2 = ImageCache.lookup(this.animId, ImageCache.entries, (short) 5000);
            if (lookup2.image != null) {
                // spriteWidth 0 means the sheet has not been measured yet; frame height is the
                // image height split evenly across sheetFrames.
                if (this.spriteWidth == 0) {
                    this.height = Picture.getScaledHeight(lookup2.image.image) / this.sheetFrames;
                    this.spriteWidth = Picture.getScaledWidth(lookup2.image.image);
                }
                // Source row = ((phase + frameCounter / frameDivisor) % sheetFrames) * height. For
                // example, phase 3, counter 70, divisor 7 and 4 frames give (3 + 10) % 4 = 1, so
                // rows start at height. A negative bobOffset shortens the drawn region.
                graphicsWrapper.drawRegion(lookup2.image, 0, ((this.phase + (GameCanvas2.frameCounter / this.frameDivisor)) % this.sheetFrames) * this.height, this.spriteWidth, this.height + (this.bobOffset / 10), 0, this.x, this.y, 33);
            }
            if (this.state12 == 99) {
                int i = 0;
                // In path mode 4 the label is lifted 3 px further.
                if (MapRegion.pathMode == 4) {
                    i = 3;
                }
                Fonts.defaultFont.drawText(graphicsWrapper, new StringBuffer().append(MapRegion.isUnitDelta(MapRegion.cycleIndex)).toString(), this.x, ((this.y - 22) - (this.bobOffset / 10)) - i, 2);
            } else if (this.state12 == 98 && GameScreen.screenEffect != null && (lookup = Consumable.lookupThumb(GameScreen.screenEffect.effectIcon)) != null && lookup.image != null) {
                int i2 = 0;
                // On odd animation steps the thumbnail shifts 2 px left, so it jiggles in time
                // with the sprite.
                if ((this.phase + (GameCanvas2.frameCounter / this.frameDivisor)) % 2 == 1) {
                    i2 = -2;
                }
                // -1 means the frame count has not been computed; it is computed once and then
                // reused.
                if (lookup.frameCount == -1) {
                    lookup.computeFrameCount();
                }
                if (lookup.frameCount <= 1) {
                    graphicsWrapper.drawImage(lookup.image, this.x + i2 + 2, this.y - 52, 3);
                } else {
                    // The last frame is held for more than 15 ticks and the others for more than
                    // 3. Using abs means a counter that jumped backwards still advances the frame.
                    // For example, with 4 frames at step 3, the thumbnail waits more than 15 ticks
                    // and then wraps to 0.
                    int i3 = this.frameStep >= lookup.frameCount - 1 ? 15 : 3;
                    if (MathUtil.abs(GameCanvas2.frameCounter - this.lastTick) > i3) {
                        this.frameStep++;
                        if (this.frameStep >= lookup.frameCount) {
                            this.frameStep = 0;
                        }
                        this.lastTick = GameCanvas2.frameCounter;
                    }
                    // Thumbnail frames are stacked vertically, and each is a square width by
                    // width.
                    graphicsWrapper.drawRegion(lookup.image, 0, this.frameStep * lookup.width, lookup.width, lookup.width, 0, (this.x + i2) + 2, this.y - 52, 3);
                }
            }
            // Overlay group = table row column 3 times 3. Type 1 draws the group's first frame;
            // type 2 alternates its next two frames every 4 ticks. The y position bobs by column 4
            // pixels on a fixed 7-tick beat, independent of frameDivisor.
            if (this.overlayType > 0) {
                if (this.overlayType == 1) {
                    PanelRenderer.font99.drawFrame(0 + (frameOffsets[this.frameIndex][3] * 3), this.x + frameOffsets[this.frameIndex][1], ((this.y + frameOffsets[this.frameIndex][2]) - 3) + (((this.phase + (GameCanvas2.frameCounter / 7)) % 2) * frameOffsets[this.frameIndex][4]), 0, 24, graphicsWrapper);
                }
                if (this.overlayType == 2) {
                    PanelRenderer.font99.drawFrame(1 + ((GameCanvas2.frameCounter / 4) % 2) + (frameOffsets[this.frameIndex][3] * 3), this.x + frameOffsets[this.frameIndex][1], ((this.y + frameOffsets[this.frameIndex][2]) - 3) + (((this.phase + (GameCanvas2.frameCounter / 7)) % 2) * frameOffsets[this.frameIndex][4]), 0, 24, graphicsWrapper);
                }
            }
            if (this.id == -993 && GameScreen.gameState.showPoison) {
                PanelRenderer.font118.drawIcon(2, this.x, (this.y - this.height) - 30, 0, 3, graphicsWrapper);
                graphicsWrapper.setColor(-16711822);
                graphicsWrapper.fillRect(this.x + 20, ((this.y - this.height) - 30) - 3, 3, 7);
                graphicsWrapper.setColor(-196864);
                // The timer marker starts 43 px left of x, moves 1 px per timer unit, and is drawn
                // only while the timer is below 87.
                if (GameScreen.gameState.poisonTimer < 87) {
                    graphicsWrapper.fillRect((this.x - 43) + GameScreen.gameState.poisonTimer, ((this.y - this.height) - 30) - 3, 1, 7);
                }
            }
        }
        if (this.state12 == 99 || this.state12 == 98) {
            return;
        }
        drawNameplate(graphicsWrapper, this.nameStyle, 0);
    }

    /**
     * i selects the text style: 1 draws outlined text and anything else draws shadowed text. With
     * i 0, the plate is skipped for the current target player. The plate sits above the sprite, 5
     * px lower in state 4.
     */
    public final void drawNameplate(GraphicsWrapper graphicsWrapper, byte b, int i) {
        int i2;
        if (GameScreen.isActionBlocked((byte) 0)) {
            return;
        }
        if (GameScreen.targetPlayer != null && GameScreen.targetPlayer == this && i == 0) {
            return;
        }
        if (this.state12 == 99 || this.state12 == 98) {
            return;
        }
        int i3 = 0;
        if (this.state == 4) {
            i3 = 5;
        }
        int i4 = ((this.y - this.nameOffset) - this.height) - 18;
        int i5 = i4 + i3;
        // Names wider than 51 px get a stretched plate: 4 px end caps and 40 px middle tiles, with
        // the last tile cut to the remainder. For example, nameWidth 100 gives (100-8)/40 = 2, so
        // full tiles span x-46..x-6 and x-6..x+34, a 12 px tile spans x+34..x+46, and the caps
        // close each end.
        if (this.nameWidth > 51) {
            graphicsWrapper.drawRegion(PanelRenderer.image22, 0, 2, 4, 13, 0, (this.x - (this.nameWidth / 2)) + 2, i5 + 6, 3);
            graphicsWrapper.drawRegion(PanelRenderer.image22, 47, 2, 4, 13, 0, (this.x + (this.nameWidth / 2)) - 2, i5 + 6, 3);
            int lastSegment = (this.nameWidth - 8) / 40;
            for (int i6 = 0; i6 <= (this.nameWidth - 8) / 40; i6++) {
                if (i6 == lastSegment) {
                    graphicsWrapper.drawRegion(PanelRenderer.image22, 4, 2, (this.nameWidth - 8) % 40, 13, 0, ((((this.x - (this.nameWidth / 2)) + 4) + 20) + (i6 * 40)) - 20 + (((this.nameWidth - 8) % 40) / 2), i5 + 6, 3);
                } else {
                    graphicsWrapper.drawRegion(PanelRenderer.image22, 4, 2, 40, 13, 0, ((this.x - (this.nameWidth / 2)) + 4 + 20) + (i6 * 40), i5 + 6, 3);
                }
            }
        } else {
            graphicsWrapper.drawRegion(PanelRenderer.image22, 0, 2, 51, 13, 0, this.x, i5 + 6, 3);
        }
        int i7 = this.x;
        // A badge pushes the icon 10 px left; the badge then sits 20 px right of the icon, or at x
        // when there is no icon.
        if (this.badgeIndex > 0) {
            i7 -= 10;
        }
        if (this.iconIndex >= 0) {
            PanelRenderer.font88.drawIcon(this.iconIndex, i7, (this.y - this.height) - 30, 0, 3, graphicsWrapper);
            i2 = i7 + 20;
        } else {
            i2 = this.x;
        }
        // The badge blinks off for 2 of every 14 ticks.
        if (this.badgeIndex > 0 && GameCanvas2.frameCounter % 14 < 12) {
            PanelRenderer.font69.drawIcon(this.badgeIndex, i2, (this.y - this.height) - 31, 0, 3, graphicsWrapper);
        }
        if (i == 1) {
            PanelRenderer.drawOutlinedText(graphicsWrapper, this.name, this.x, i5, 2, b, 7);
        } else {
            PanelRenderer.drawShadowTextColored(graphicsWrapper, this.name, this.x, i5, 2, b);
        }
        drawStatus(graphicsWrapper);
    }

    /**
     * Draws a small portrait at (i, i2), only in state12 1. It crops at most 18x18 from the first
     * sheet frame area, starting at drawY and centred horizontally plus offsetX.
     */
    public final void drawSprite(GraphicsWrapper graphicsWrapper, int i, int i2, int i3) {
        int i4;
        int i5;
        if (this.state12 != 1) {
            return;
        }
        if (this.kind == 1) {
            Player3.drawOverlayFrame(graphicsWrapper, this.sheetId, this.frameX, this.frameY, i, i2 + 38, i3);
            return;
        }
        AnimationFrame lookup2 = ImageCache.lookup(this.animId, ImageCache.entries, (short) 5000);
        if (lookup2.image != null) {
            if (this.spriteWidth == 0) {
                this.height = Picture.getScaledHeight(lookup2.image.image) / this.sheetFrames;
                this.spriteWidth = Picture.getScaledWidth(lookup2.image.image);
            }
            // For example, a 24x12 sprite gives a crop 18 wide and 12 high, taken from source x
            // 12-9+offsetX = 3+offsetX.
            if (18 > this.height) {
                i5 = 18;
                i4 = this.height;
            } else {
                i4 = 18;
                i5 = 18;
            }
            if (18 > this.spriteWidth) {
                i5 = this.spriteWidth;
            }
            graphicsWrapper.drawRegion(lookup2.image, (this.spriteWidth / 2) - (i5 / 2) + this.offsetX, this.drawY, i5, i4, 0, i, i2, 3);
        }
    }

    /**
     * Moves bobOffset 4 at a time. Id -119 never bobs. A 1-in-40 roll picks a random direction,
     * then the bounds override it, so an offset starting at 0 stays within -54..4.
     */
    public final void bob() {
        if (this.id == -119) {
            return;
        }
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                this.bobSpeed = 4;
            } else {
                this.bobSpeed = -4;
            }
        }
        if (this.bobOffset > 0 && this.bobSpeed > 0) {
            this.bobSpeed = -4;
        } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
            this.bobSpeed = 4;
        }
        this.bobOffset += this.bobSpeed;
    }

    /**
     * Bobbing happens only in path mode 4. While this creature is the target in state 99, an empty
     * packet is sent every 100 frames.
     */
    public final void update() {
        tickTimers();
        processAction(this.pendingEvent);
        if (MapRegion.pathMode == 4) {
            bob();
        }
        if (GameScreen.targetPlayer != null && GameScreen.targetPlayer == this && this.state12 == 99 && GameCanvas2.frameCounter % 100 == 0) {
            PacketSender3.getInstance().sendEmpty();
        }
    }

    /**
     * In state 98 with no effect, nothing happens. When the player has no clan info or a clan id
     * other than the effect's, a dialog shows the effect; a matching clan falls through and sends
     * this id. States 1 and 2 call onInteract instead, and every other state sends the id.
     */
    public final void onClick() {
        if (this.state12 == 98) {
            if (GameScreen.screenEffect == null) {
                return;
            }
            if (GameScreen.gameState.clanInfo != null) {
                new StringBuffer("vao day 222222222 clan=").append(GameScreen.gameState.clanInfo.clanId).append("  ").append(GameScreen.screenEffect.clanId);
            }
            if (GameScreen.gameState.clanInfo == null || GameScreen.gameState.clanInfo.clanId != GameScreen.screenEffect.clanId) {
                Dialog dialog = new Dialog();
                dialog.addEffect(GameScreen.screenEffect);
                GameCanvas2.setOverlay(dialog);
                return;
            }
        } else {
            if (this.state12 == 2 || this.state12 == 1) {
                onInteract();
                return;
            }
        }
        PacketSender3.getInstance().sendShortWithCoords(this.id);
    }

    public final Widget getPanel() {
        return GameScreen.menuReset;
    }

    /**
     * Acts only when at most one player is nearby: it runs the click action and resets the HUD
     * timer.
     */
    public final void tryAutoOpen() {
        if (PvpScreen.nearbyPlayers.size() <= 1) {
            handleEvent(2);
            PvpScreen.hudTimer = 0;
        }
    }

    /**
     * Only event 2 does anything: it runs onClick.
     */
    public final void handleEvent(int i) {
        switch (i) {
            case 2:
                onClick();
                return;
            default:
                return;
        }
    }

    /**
     * Returns the mode byte state12, not the kind field.
     */
    public final int getKind() {
        return this.state12;
    }

    /**
     * Only overlay types 1 and 2 look up a row; when no row matches, frameIndex keeps its previous
     * value.
     */
    public final void resolveFrameIndex() {
        if (this.overlayType == 1 || this.overlayType == 2) {
            for (int i = 0; i < frameOffsets.length; i++) {
                if (this.animId == frameOffsets[i][0]) {
                    this.frameIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * After this call, resolveFrameIndex and overlay painting need cinitclone to rebuild the table
     * first.
     */
    public static void clears() {
        frameOffsets = null;
    }
}
