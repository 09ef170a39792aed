/*
 * Drives a non-player actor: the constructor marks its footprint on the world map and picks a
 * random animation phase, and each frame draw renders it from a sprite sheet when moveType is 0 or
 * through the shared actor renderer when moveType is 1. The state5 value picks the extras. States
 * 1 and 98 add a shadow, 99 shows a formatted step counter, 98 shows the selected item's rare
 * image, and 98 and 99 hide the name tag. A static spriteTable gives per-sprite emblem offsets,
 * and onRespawn must set tableIndex from it before draw reads emblem rows. Interaction flows from
 * onChat through onAttack to onBegin, which sends a request, opens an item panel or shows a menu,
 * depending on state5.
 */
package game11;

public final class Creature extends Actor {
    /**
     * Picks the draw path: 1 uses the actor part renderer, 0 uses the sprite sheet, and any other
     * value draws only the shadow and the name tag.
     */
    private byte moveType;
    /**
     * Set once from MathUtil.random(7) and added to the frame-derived step, so creatures with the
     * same sprite do not animate in lockstep.
     */
    private byte phaseOffset;
    /**
     * Ticks per animation step, because the frame counter is divided by it. Sprite 66 slows this
     * to 12.
     */
    private int animPeriod = 7;
    /**
     * Source y used by renderSprite's cropped icon, set per sprite in applyParams.
     */
    private int spriteY = 0;
    private int spriteX = 0;
    /**
     * Row of spriteTable for this sprite, set by onRespawn. It keeps its previous value, 0 at
     * first, when no row matches.
     */
    private int tableIndex;
    /**
     * Returned by getKind. The values 1, 2, 98 and 99 change both the drawing and what onBegin
     * does.
     */
    public byte state5 = 0;
    /**
     * Shared by all creatures. It is null after clears(), so it must be rebuilt before emblems
     * draw or onRespawn searches it.
     */
    private static int[][] spriteTable;
    /**
     * Frame counter value at the last animFrame advance, pacing the multi-frame item image in
     * state 98.
     */
    private int lastMoveTick = 0;
    private int animFrame = 0;

    static {
        Static.regClass(0);
        // Runs on class load, so the table exists before the first creature draws.
        cinitclone();
    }

    // Rows: sprite id, x offset, y offset, emblem frame group, bob factor.
    public static void initSpriteTable() {
        // Replaces any earlier table. onRespawn searches column 0 linearly, so the first matching
        // row wins; a bob factor of 0 keeps that emblem still.
        spriteTable = new int[][]{
                { 1, 8, -19, 0, 1 },
                { 2, 2, -24, 1, 1 },
                { 3, 8, -21, 1, 1 },
                { 36, 10, -22, 3, 1 },
                { 35, -10, -23, 4, 1 },
                { 34, 5, -20, 0, 1 },
                { 33, -1, -22, 1, 1 },
                { 32, -7, -25, 1, 1 },
                { 29, 6, -19, 3, 1 },
                { 28, 8, -24, 4, 1 },
                { 27, -8, -17, 2, 0 },
                { 22, 4, -25, 0, 1 },
                { 21, 10, -20, 1, 1 },
                { 20, 8, -22, 1, 1 },
                { 19, -8, -12, 2, 0 },
                { 18, 8, -20, 0, 1 },
                { 17, 0, -10, 2, 0 },
                { 16, 8, -24, 3, 1 },
                { 15, -8, -17, 2, 0 },
                { 14, 10, -21, 4, 1 },
                { 13, -12, -17, 2, 0 },
                { 12, 10, -25, 1, 1 },
                { 11, -2, -23, 1, 1 },
                { 10, -8, -17, 2, 0 },
                { 9, -2, -19, 1, 1 },
                { 37, 7, -27, 3, 1 },
                { 38, 4, -25, 4, 1 },
                { 39, 6, -27, 1, 1 },
                { 60, 16, -10, 2, 0 },
                { 59, 6, -22, 0, 1 },
                { 58, 6, -22, 3, 1 }
        };
    }

    public static void cinitclone() {
        Loader.load(26);
        initSpriteTable();
    }

    /**
     * Stores the identity and position, registers an areaWidth by areaHeight footprint on the
     * world map, and starts bounceStep at 4 so the bounce counter first rises.
     */
    public Creature(String name, String description, short playerId, short posX,
            short posY, byte areaWidth, byte areaHeight, byte moveType) {
        this.name = name;
        this.description = description;
        this.playerId = playerId;
        this.posX = posX;
        this.posY = posY;
        actorType = 2;
        this.moveType = moveType;
        baseLevel = 100;
        levelTarget = 100;
        sleepTimer = 0;
        state = 0;
        // Needs MainCanvas.worldMap to exist whenever a creature is built.
        MainCanvas.worldMap.markArea(posX, posY, areaWidth, areaHeight);
        phaseOffset = (byte) MathUtil.random(7);
        nameColor = 5;
        bounceStep = 4;
        measureName();
    }

    /**
     * attackPower is used as the number of animation frames stacked in the sheet, so it must be
     * nonzero before draw or renderSprite. Only the matching case writes spriteX and spriteY, and
     * neither is reset here, so a later call keeps any offset it does not overwrite.
     */
    public final void applyParams(byte spriteIdIn, byte attackPowerIn) {
        spriteId = spriteIdIn;
        attackPower = attackPowerIn;
        animPeriod = 7;
        if (spriteId == 36) {
            spriteY = 12;
        } else if (spriteId == 18) {
            spriteY = 18;
        } else if (spriteId == 30) {
            spriteX = -8;
            spriteY = 3;
        } else if (spriteId == 31) {
            spriteX = -10;
            spriteY = 13;
        } else if (spriteId == 66) {
            // Sprite 66 also moves the shadow 3 pixels along y through badgeLevel and uses the
            // slower 12-tick animation.
            badgeLevel = 3;
            animPeriod = 12;
        } else if (spriteId == 68) {
            spriteY = 6;
        }
    }

    public final void draw(Painter g) {
        // The shadow follows a tenth of bounce; for example, bounce -40 adds 4 to its y.
        if (state5 == 1 || state5 == 98) {
            g.drawImage(
                    Actor.shadowImage,
                    posX + 1,
                    posY - 3 - bounce / 10 + badgeLevel,
                    3);
        }
        if (moveType == 1) {
            drawDefault(g, 0);
        } else if (moveType == 0) {
            FrameInfo frameInfo;
            // The frame is looked up on every draw. If it has no image yet, the body is skipped
            // but the overlays below still draw.
            if ((frameInfo = ImageCache.getFrame(
                    spriteId,
                    ImageCache.frameTable,
                    (short) 5000)).frame != null) {
                // Frame size is cached on the first successful draw, and radius 0 means not yet
                // measured. height is the sheet's tileRows split into attackPower frames, e.g. 96
                // / 4 = 24, and radius is its tileColumns.
                if (radius == 0) {
                    height = TileSheet.tileRows(frameInfo.frame.image)
                            / attackPower;
                    radius = TileSheet.tileColumns(frameInfo.frame.image);
                }
                // Frame row = (phaseOffset + frameCounter / animPeriod) % attackPower. For
                // example, phase 3, counter 70, period 7 and 4 frames give (3 + 10) % 4 = 1, so
                // the source y is height. The drawn height grows by bounce / 10.
                g.drawSheetRegion(
                        frameInfo.frame, 0,
                        (phaseOffset
                                + MainCanvas.frameCounter / animPeriod)
                                % attackPower * height,
                        radius, height + bounce / 10,
                        0,
                        posX, posY,
                        33);
            }
            // State 99 draws MapRegion.stepIndex above the sprite, 3 pixels higher when pathMode
            // is 4.
            if (state5 == 99) {
                int i = 0;
                if ((MapRegion.pathMode == 4)) {
                    i = 3;
                }
                Fonts.labelFont.drawString(g,
                        new StringBuffer()
                                .append(MapRegion.format(MapRegion.stepIndex))
                                .toString(),
                        posX,
                        posY - 22 - bounce / 10 - i,
                        2);
            } else if (state5 == 98) {
                FrameInfo imageData;
                // Needs a selected item whose rare image has a frame; otherwise nothing is drawn
                // for state 98.
                if (GameScene.selectedItem != null && (imageData = Item2.findRare(
                        GameScene.selectedItem.itemId)) != null && imageData.frame != null) {
                    int i = 0;
                    // Odd animation steps shift the image 2 pixels left, giving a two-step wobble.
                    if ((phaseOffset
                            + MainCanvas.frameCounter / animPeriod)
                            % 2 == 1) {
                        i = -2;
                    }
                    // scale -1 marks it as not yet computed, so refreshScale fills it before it is
                    // read.
                    if (imageData.scale == -1) {
                        imageData.refreshScale();
                    }
                    // scale is the frame count. With 1 or fewer frames the whole image is drawn
                    // with no cycling.
                    if (imageData.scale <= 1) {
                        g.drawImage(
                                imageData.frame,
                                posX + i + 2,
                                posY - 52, 3);
                    } else {
                        int i1;
                        // The last frame is held longest: it advances after more than 15 ticks,
                        // and every other frame after more than 3, wrapping to 0. With scale 4,
                        // frames 0 to 2 last about 4 ticks each and frame 3 about 16.
                        if (animFrame >= imageData.scale - 1) {
                            i1 = 15;
                        } else {
                            i1 = 3;
                        }
                        // absValue keeps the wait working even if frameCounter drops below
                        // lastMoveTick.
                        if (MathUtil
                                .absValue(MainCanvas.frameCounter - lastMoveTick)
                                > i1) {
                            animFrame++;
                            if (animFrame >= imageData.scale) {
                                animFrame = 0;
                            }
                            lastMoveTick = MainCanvas.frameCounter;
                        }
                        // Frames are squares of side width, stacked down the sheet, so frame n
                        // starts at y = n * width.
                        g.drawSheetRegion(
                                imageData.frame, 0,
                                animFrame * imageData.width,
                                imageData.width, imageData.width, 0,
                                posX + i + 2,
                                posY - 52, 3);
                    }
                }
            }
            // Uses spriteTable row tableIndex. Column 3 times 3 picks the frame group, columns 1
            // and 2 offset it, and column 4 scales a 0-or-1 bob that toggles every 7 ticks. Mode 1
            // shows the group's first frame, and mode 2 alternates the next two every 4 ticks; for
            // group 3 that is frame 9, then frames 10 and 11.
            if (emblemMode > 0) {
                Painter painter = g;
                if (emblemMode == 1) {
                    InterfaceDrawer.emblemSheet.drawFrame(
                            0 + spriteTable[this.tableIndex][3] * 3,
                            this.posX + spriteTable[this.tableIndex][1],
                            this.posY + spriteTable[this.tableIndex][2]
                                    - 3 + (this.phaseOffset
                                            + MainCanvas.frameCounter
                                                    / 7)
                                            % 2
                                            * spriteTable[this.tableIndex][4],
                            0, 24, painter);
                }
                if (this.emblemMode == 2) {
                    InterfaceDrawer.emblemSheet.drawFrame(
                            1
                                    + MainCanvas.frameCounter / 4
                                            % 2
                                    + spriteTable[this.tableIndex][3]
                                            * 3,
                            this.posX + spriteTable[this.tableIndex][1],
                            this.posY + spriteTable[this.tableIndex][2]
                                    - 3 + (this.phaseOffset
                                            + MainCanvas.frameCounter
                                                    / 7)
                                            % 2
                                            * spriteTable[this.tableIndex][4],
                            0, 24, painter);
                }
            }
            // Applies only for playerId -993 while the local player's showAuraBar is set. The tick
            // sits at posX - 43 + auraValue, e.g. posX - 3 for 40, and is skipped once auraValue
            // reaches 87.
            if (playerId == -993) {
                if (GameScene.localPlayer.showAuraBar) {
                    InterfaceDrawer.auraSheet.drawGlyph(2,
                            posX,
                            posY - height - 30, 0, 3, g);
                    g.setColor(-16711822);
                    g.fillRect(
                            posX + 20,
                            posY - height - 30 - 3, 3, 7);
                    g.setColor(-196864);
                    if (GameScene.localPlayer.auraValue < 87) {
                        g.fillRect(posX - 43
                                + GameScene.localPlayer.auraValue,
                                posY - height - 30 - 3, 1, 7);
                    }
                }
            }
        }
        // States 99 and 98 never get a name tag here; drawNameTag repeats the check for direct
        // callers.
        if (state5 == 99 || state5 == 98) {
            return;
        }
        drawNameTag(g, nameColor, 0);
    }

    /**
     * With flag 0, the tag is skipped for the current target and uses plain shadow text; with flag
     * 1, it also draws for the target, in styled text. The health bar is drawn only when the tag
     * is.
     */
    public final void drawNameTag(Painter g, byte color, int flag) {
        if (GameScene.isSuppressed((byte) 0)) {
            return;
        }
        if (GameScene.targetNpc != null
                && GameScene.targetNpc == this && flag == 0) {
            return;
        }
        if (state5 == 99 || state5 == 98) {
            return;
        }
        int extraY = 0;
        if (state == 4) {
            extraY = 5;
        }
        // The label rises with jumpVelocity and sits 18 pixels above the cached frame height, or
        // 13 when state is 4.
        int labelY = posY - jumpVelocity - height - 18 + extraY;
        // Names wider than 51 get a stretched background: 4-pixel caps from source x 0 and 47, and
        // a middle of 40-pixel tiles ending in a partial tile of (nameWidth - 8) % 40. For
        // nameWidth 100 that is 92 / 40 = 2 full tiles plus a 12-pixel one. A remainder of 0
        // leaves a zero-width last tile.
        if (nameWidth > 51) {
            g.drawImageRegion(InterfaceDrawer.unlockIcon,
                    0, 2, 4, 13, 0,
                    posX - nameWidth / 2 + 2,
                    labelY + 6, 3);
            g.drawImageRegion(InterfaceDrawer.unlockIcon,
                    47, 2, 4, 13, 0,
                    posX + nameWidth / 2 - 2,
                    labelY + 6, 3);
            int segments = (nameWidth - 8) / 40;
            for (int segment = 0; segment <= (nameWidth - 8) / 40; segment++) {
                if (segment == segments) {
                    g.drawImageRegion(
                            InterfaceDrawer.unlockIcon,
                            4, 2,
                            (nameWidth - 8) % 40, 13, 0,
                            posX - nameWidth / 2 + 4 + 20 + segment * 40 - 20
                                    + (nameWidth - 8)
                                            % 40 / 2,
                            labelY + 6, 3);
                } else {
                    g.drawImageRegion(
                            InterfaceDrawer.unlockIcon,
                            4, 2, 40, 13, 0,
                            posX - nameWidth / 2 + 4 + 20
                                    + segment * 40,
                            labelY + 6, 3);
                }
            }
        } else {
            // Short names use the single 51-wide background piece at posX.
            g.drawImageRegion(InterfaceDrawer.unlockIcon,
            0, 2, 51, 13, 0, posX, labelY + 6, 3);
        }
        int nameX = posX;
        if (clanStatus > 0) {
            nameX -= 10;
        }
        // The flag glyph sits at nameX, and the clan glyph goes 20 to its right, so with both
        // shown they are at posX - 10 and posX + 10. Without a flag, nameX goes back to posX and
        // the clan offset is dropped. The name text itself always stays at posX.
        if (flagIcon >= 0) {
            int iconX = nameX;
            Painter painter2 = g;
            InterfaceDrawer.flagSheet.drawGlyph(
                    this.flagIcon,
                    iconX,
                    this.posY - this.height - 30, 0, 3,
                    painter2);
            nameX += 20;
        } else {
            nameX = posX;
        }
        // The clan glyph blinks, shown for 12 of every 14 frames.
        if (clanStatus > 0
                && MainCanvas.frameCounter
                        % 14 < 12) {
            int iconX = nameX;
            Painter painter2 = g;
            InterfaceDrawer.clanSheet.drawGlyph(
                    this.clanStatus, iconX,
                    this.posY - this.height - 31, 0, 3,
                    painter2);
        }
        if (flag == 1) {
            InterfaceDrawer.drawShadowTextStyled(
                    g, name, posX, labelY, 2,
                    color, 7);
        } else {
            InterfaceDrawer.drawShadowTextFont(g, name,
                    posX, labelY, 2, color);
        }
        drawHealthBar(g);
    }

    /**
     * Draws a portrait at (x, y) only for state5 1. moveType 1 uses actor parts shifted down 38;
     * otherwise the frame size is cached as in draw and up to 18 by 18 is cropped, centred on the
     * sprite's width plus spriteX, starting at spriteY.
     */
    public final void renderSprite(Painter g, int x, int y, int z) {
        if (state5 != 1) {
            return;
        }
        if (moveType == 1) {
            Actor.drawPart(g, hatId, weaponId, capeId, x, y + 38, z);
            return;
        }
        FrameInfo frameInfo;
        if ((frameInfo = ImageCache.getFrame(
                spriteId, ImageCache.frameTable, (short) 5000)).frame != null) {
            if (radius == 0) {
                height = TileSheet.tileRows(frameInfo.frame.image)
                        / attackPower;
                radius = TileSheet.tileColumns(frameInfo.frame.image);
            }
            int iconW = 18;
            int iconH = 18;
            // The crop shrinks to the frame size when the frame is smaller than 18.
            if (18 > height) {
                iconW = height;
            }
            if (18 > radius) {
                iconH = radius;
            }
            g.drawSheetRegion(
                    frameInfo.frame,
                    radius / 2 - iconH / 2 + spriteX,
                    spriteY, iconH, iconW, 0, x, y, 3);
        }
    }

    /**
     * Moves bounce by 4 per call. When MathUtil.random(40) returns 0, it picks a random direction,
     * then it reverses above 0 or below -50, so bounce stays roughly within -54 to 4.
     */
    public final void updateBubbles() {
        if (playerId == -119) {
            return;
        }
        if (MathUtil.random(40) == 0) {
            if (MathUtil.random(2) == 0) {
                bounceStep = 4;
            } else {
                bounceStep = -4;
            }
        }
        // The bound checks run after the random pick, so they override it.
        if (bounce > 0 && bounceStep > 0) {
            bounceStep = -4;
        } else if (bounce < -50 && bounceStep < 0) {
            bounceStep = 4;
        }
        bounce += bounceStep;
    }

    /**
     * Updates state and speech first, and bounce only when pathMode is 4. While this creature is
     * the target in state 99, it sends an empty request every 100 frames.
     */
    public final void onUpdate() {
        updateState();
        updateSpeech(moveRange);
        if (MapRegion.pathMode == 4) {
            updateBubbles();
        }
        if (GameScene.targetNpc != null
                && GameScene.targetNpc == this
                && state5 == 99
                && MainCanvas.frameCounter % 100 == 0) {
            CommandSender.getInstance().sendEmptyRequest();
        }
    }

    /**
     * In state 98 with a selected item, it sends the playerId request when the local clan id
     * equals the item's sortKey and otherwise opens that item's panel. State 98 with no item does
     * nothing. States 1 and 2 show the menu, and any other state sends the request directly.
     */
    public final void onBegin() {
        if (state5 == 98) {
            if (GameScene.selectedItem != null) {
                if (GameScene.localPlayer.clanInfo != null) {
                    new StringBuffer("vao day 222222222 clan=").append(
                            GameScene.localPlayer.clanInfo.clanId).append(
                            "  ").append(
                            GameScene.selectedItem.sortKey);
                }
                if (GameScene.localPlayer.clanInfo != null
                        && GameScene.localPlayer.clanInfo.clanId == GameScene.selectedItem.sortKey) {
                    CommandSender.getInstance().sendShortWithLevel(playerId);
                } else {
                    MessagePanel2 panel;
                    (panel = new MessagePanel2()).openItemPanel(
                            GameScene.selectedItem);
                    MainCanvas.showPanel(panel);
                }
            }
        } else if (state5 == 2 || state5 == 1) {
            showMenu();
        } else {
            CommandSender.getInstance().sendShortWithLevel(playerId);
        }
    }

    public final Button getOwnerInfo() {
        return GameScene.contextButton;
    }

    public final void onChat() {
        // Acts only when at most one target is nearby, then resets the list timer.
        if (GameHud.nearbyTargets.size() <= 1) {
            onAttack(2);
            GameHud.listTimer = 0;
        }
    }

    public final void onAttack(int attackType) {
        // Only attackType 2 has an effect.
        if (attackType == 2) {
            onBegin();
        }
    }

    public final int getKind() {
        return state5;
    }

    public final void onRespawn() {
        // Searches only while an emblem is shown. With no match, tableIndex keeps its previous
        // row.
        if (emblemMode == 1 || emblemMode == 2) {
            for (int i = 0; i < spriteTable.length; i++) {
                if (spriteId == spriteTable[i][0]) {
                    tableIndex = i;
                    return;
                }
            }
        }
        return;
    }

    public static void clears() {
        // After this, initSpriteTable must run again before emblems draw or onRespawn searches.
        spriteTable = null;
    }
}
