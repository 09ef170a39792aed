/*
 * Draws a map figure either through the inherited drawSprite (renderType 1) or by cycling the rows
 * of a vertical sprite strip looked up by its action id (renderType 0). state14 chooses the extras
 * and how the figure reacts when chosen: a marker above the head for states 1 and 98, a text label
 * for 99, a cycling item image for 98, and a different packet or screen in onSpawn. setAction must
 * run with a nonzero frame count before a renderType 0 draw, because draw divides the strip height
 * by that count. onReset is the per-tick update and adds a vertical bob through wander in path
 * mode 4.
 */
package game18;

public final class Character extends Actor {
    private byte renderType;
    private byte animOffset;
    private int animPeriod = 7;
    private int spriteY = 0;
    private int spriteX = 0;
    private int tableIndex;
    public byte state14 = 0;
    private short action;
    private byte frameCount;
    private int tagOffset;
    private byte overlayMode;
    private byte headIconId = -1;
    private int attackTimer;
    /**
     * Each row is read by column: column 0 is compared with action, columns 1 and 2 offset the
     * overlay position, column 3 times 3 picks its base frame, and column 4 scales a one-pixel
     * bob.
     */
    private static int[][] animTable;

    static {
        // Registers the class and fills animTable; clears() empties the table, so cinitclone must
        // run again before the table is read.
        Static.regClass(0);
        cinitclone();
    }

    public static void initTable() {
        animTable = new int[][]{{1, 8, -19, 0, 1}, {2, 2, -24, 1, 1}, {3, 8, -21, 1, 1}, {36, 10, -22, 3, 1}, {35, -10, -23, 4, 1}, {34, 5, -20, 0, 1}, {33, -1, -22, 1, 1}, {32, -7, -25, 1, 1}, {29, 6, -19, 3, 1}, {28, 8, -24, 4, 1}, {27, -8, -17, 2, 0}, {22, 4, -25, 0, 1}, {21, 10, -20, 1, 1}, {20, 8, -22, 1, 1}, {19, -8, -12, 2, 0}, {18, 8, -20, 0, 1}, {17, 0, -10, 2, 0}, {16, 8, -24, 3, 1}, {15, -8, -17, 2, 0}, {14, 10, -21, 4, 1}, {13, -12, -17, 2, 0}, {12, 10, -25, 1, 1}, {11, -2, -23, 1, 1}, {10, -8, -17, 2, 0}, {9, -2, -19, 1, 1}, {37, 7, -27, 3, 1}, {38, 4, -25, 4, 1}, {39, 6, -27, 1, 1}, {60, 16, -10, 2, 0}, {59, 6, -22, 0, 1}, {58, 6, -22, 3, 1}};
    }

    public static void cinitclone() {
        Class229.add(26);
        initTable();
    }

    private int lastFrameTick = 0;
    private int frameIndex = 0;

    /**
     * Every figure starts at 100 of 100 hp, state 0 and kind 2, and blocks its tile region using
     * variantData and effectData. animOffset is a random phase added to the tick count when a
     * frame is chosen, so figures that share an action do not change frames together.
     */
    public Character(String userName, String userTitle, short userId, short xPos, short yPos, byte variantData, byte effectData, byte sourceTable) {
        name = userName;
        title = userTitle;
        id = userId;
        x = xPos;
        y = yPos;
        kind = 2;
        renderType = sourceTable;
        hp = 100;
        maxHp = 100;
        attackTimer = 0;
        state = 0;
        MainCanvas.tileMap.markRegionBlocked(xPos, yPos, variantData, effectData);
        animOffset = (byte) Trig.randomBelow(7);
        nameColor = 5;
        verticalAccel = 4;
        computeNameWidth();
    }

    /**
     * Only the listed ids change the draw offsets; any other id keeps spriteX, spriteY and
     * tagOffset as an earlier call left them, while animPeriod goes back to 7 unless id 66 raises
     * it to 12.
     */
    public final void setAction(byte actionId, byte frameCount2) {
        action = actionId;
        frameCount = frameCount2;
        animPeriod = 7;
        if (actionId == 36) {
            spriteY = 12;
        } else if (actionId == 18) {
            spriteY = 18;
        } else if (actionId == 30) {
            spriteX = -8;
            spriteY = 3;
        } else if (actionId == 31) {
            spriteX = -10;
            spriteY = 13;
        } else if (actionId == 66) {
            tagOffset = 3;
            animPeriod = 12;
        } else if (actionId == 68) {
            spriteY = 6;
        }
    }

    public final void draw(Canvas2D g) {
        if (state14 == 1 || state14 == 98) {
            // wander keeps verticalSpeed between -54 and 4, so verticalSpeed / 10 moves the marker
            // by up to 5 pixels.
            g.drawImage(Actor.sprite, x + 1, y - 3 - verticalSpeed / 10 + tagOffset, 3);
        }
        if (renderType == 1) {
            drawSprite(g, 0);
        } else if (renderType == 0) {
            SpriteFrame sfi = SpriteCache.getSprite(action, SpriteCache.sprites5000, (short) 5000);
            if (sfi.image != null) {
                // A width of 0 means not yet measured; the first draw measures once, e.g. a
                // 96-pixel strip with frameCount 4 gives 24-pixel frames.
                if (width == 0) {
                    height = ScalableImage.getScaledHeight(sfi.image.image) / frameCount;
                    width = ScalableImage.getScaledWidth(sfi.image.image);
                }
                // The row is (animOffset + tickCounter / animPeriod) % frameCount: offset 3, tick
                // 70, period 7 and 4 frames give 13 % 4 = 1, so the cut starts at y = height. The
                // negative bob value trims up to 5 rows from the height.
                g.drawRegion(sfi.image, 0, ((animOffset + MainCanvas.tickCounter / animPeriod) % frameCount) * height, width, height + verticalSpeed / 10, 0, x, y, 33);
            }
            if (state14 == 99) {
                int offspt = 0;
                if (TileMap.pathMode == 4) {
                    offspt = 3;
                }
                Fonts.labelFont.drawText(g, new StringBuffer().append(TileMap.nextFrame()).toString(), x, y - 22 - verticalSpeed / 10 - offspt, 2);
            } else if (state14 == 98 && GameScene.tooltipState != null) {
                SpriteFrame iso = GameItem.loadLargeImage(GameScene.tooltipState.parentCode);
                if (iso != null && iso.image != null) {
                    int oset = 0;
                    // The item hops 2 pixels on odd animation steps, matching the body's frame
                    // parity.
                    if ((animOffset + MainCanvas.tickCounter / animPeriod) % 2 == 1) {
                        oset = -2;
                    }
                    // A frameCount of -1 means the frame data is not loaded, so load() runs before
                    // the count is tested.
                    if (iso.frameCount == -1) {
                        iso.load();
                    }
                    // Single-frame images are drawn whole; strips are cut into square frames of
                    // frameWidth stacked vertically, and each figure keeps its own frameIndex and
                    // lastFrameTick.
                    if (iso.frameCount <= 1) {
                        g.drawImage(iso.image, x + oset + 2, y - 52, 3);
                    } else {
                        int loopWait = 3;
                        if (frameIndex >= iso.frameCount - 1) {
                            loopWait = 15;
                        }
                        // abs keeps frames advancing even if tickCounter falls below
                        // lastFrameTick; a frame holds for more than 3 ticks, the one at
                        // iso.frameCount - 1 for more than 15.
                        if (Trig.abs(MainCanvas.tickCounter - lastFrameTick) > loopWait) {
                            frameIndex++;
                            if (frameIndex >= iso.frameCount) {
                                frameIndex = 0;
                            }
                            lastFrameTick = MainCanvas.tickCounter;
                        }
                        g.drawRegion(iso.image, 0, frameIndex * iso.frameWidth, iso.frameWidth, iso.frameWidth, 0, x + oset + 2, y - 52, 3);
                    }
                }
            }
            // overlay placed by the animation table row chosen for the current action
            if (overlayMode > 0) {
                if (overlayMode == 1) {
                    PanelRenderer.textureSlot99.drawFrame(0 + animTable[tableIndex][3] * 3, x + animTable[tableIndex][1],
                            y + animTable[tableIndex][2] - 3
                            + (animOffset + MainCanvas.tickCounter / 7) % 2 * animTable[tableIndex][4], 0, 24, g);
                }
                if (overlayMode == 2) {
                    PanelRenderer.textureSlot99.drawFrame(1 + MainCanvas.tickCounter / 4 % 2 + animTable[tableIndex][3] * 3,
                            x + animTable[tableIndex][1],
                            y + animTable[tableIndex][2] - 3
                            + (animOffset + MainCanvas.tickCounter / 7) % 2 * animTable[tableIndex][4], 0, 24, g);
                }
            }
            // The 1-pixel mark moves right one pixel per unit of progressValue from x - 43 and is
            // not drawn once the value reaches 87.
            if (id == -993 && GameScene.localPlayer.progressVisible) {
                PanelRenderer.textureSlot118.drawFrame(2, x, y - height - 30, 0, 3, g);
                g.setColor(-16711822);
                g.fillRect(x + 20, y - height - 30 - 3, 3, 7);
                g.setColor(-196864);
                if (GameScene.localPlayer.progressValue < 87) {
                    g.fillRect(x - 43 + GameScene.localPlayer.progressValue, y - height - 30 - 3, 1, 7);
                }
            }
        }
        // States 98 and 99 show their own label or image in place of the name tag.
        if (state14 != 99 && state14 != 98) {
            renderNameTag(g, nameColor, 0);
        }
    }

    /**
     * Draws nothing when GameScene.isDisabled((byte) 0) holds, in states 98 and 99, or for the
     * current target unless drawMode is nonzero. drawMode 1 uses glow text; any other value uses
     * styled text.
     */
    public final void renderNameTag(Canvas2D g, byte titleId, int drawMode) {
        if (GameScene.isDisabled((byte) 0)) {
            return;
        }
        if (GameScene.target == null || GameScene.target != this || drawMode != 0) {
            if (state14 != 99 && state14 != 98) {
                int yOffset = 0;
                if (state == 4) {
                    yOffset = 5;
                }
                int top = y - jumpHeight - height - 18 + yOffset;
                // Wider names get a stretched plate: 4-pixel caps and 40-pixel middle tiles, the
                // last cut to (nameBaseWidth - 8) % 40. With width 100 the tiles are centred at x
                // - 26 and x + 14, a 12-pixel piece at x + 40, and the caps at x ± 48, so the
                // plate spans x - 50 to x + 50.
                if (nameBaseWidth > 51) {
                    g.drawRegion(PanelRenderer.iconSprite22, 0, 2, 4, 13, 0, x - nameBaseWidth / 2 + 2, top + 6, 3);
                    g.drawRegion(PanelRenderer.iconSprite22, 47, 2, 4, 13, 0, x + nameBaseWidth / 2 - 2, top + 6, 3);
                    int boxNum = (nameBaseWidth - 8) / 40;
                    for (int i = 0; i <= (nameBaseWidth - 8) / 40; i++) {
                        if (i == boxNum) {
                            g.drawRegion(PanelRenderer.iconSprite22, 4, 2, (nameBaseWidth - 8) % 40, 13, 0, (x - nameBaseWidth / 2 + 4 + 20 + (i * 40)) - 20 + (((nameBaseWidth - 8) % 40) / 2), top + 6, 3);
                        } else {
                            g.drawRegion(PanelRenderer.iconSprite22, 4, 2, 40, 13, 0, x - nameBaseWidth / 2 + 4 + 20 + (i * 40), top + 6, 3);
                        }
                    }
                } else {
                    g.drawRegion(PanelRenderer.iconSprite22, 0, 2, 51, 13, 0, x, top + 6, 3);
                }
                int topIconDraw = x;
                if (topIconId > 0) {
                    topIconDraw -= 10;
                }
                if (headIconId >= 0) {
                    PanelRenderer.textureSlot88.drawFrame(headIconId, topIconDraw, y - height - 30, 0, 3, g);
                    topIconDraw += 20;
                } else {
                    topIconDraw = x;
                }
                // The top icon blinks, showing for 12 of every 14 ticks.
                if (topIconId > 0 && MainCanvas.tickCounter % 14 < 12) {
                    PanelRenderer.textureSlot69.drawFrame(topIconId, topIconDraw, y - height - 31, 0, 3, g);
                }
                if (drawMode == 1) {
                    PanelRenderer.drawGlowText(g, name, x, top, 2, titleId, 7);
                } else {
                    PanelRenderer.drawStringStyled(g, name, x, top, 2, titleId);
                }
                drawOverlay(g);
            }
        }
    }

    /**
     * Draws a portrait only in state 1. renderType 1 draws the equipment layers 38 pixels lower;
     * otherwise at most an 18 by 18 piece is cut from row spriteY, centred by width and shifted by
     * spriteX, e.g. width 30 starts at spriteX + 6.
     */
    public final void drawBase(Canvas2D g, int csX, int csY, int cX) {
        if (state14 == 1) {
            if (renderType == 1) {
                Actor.drawEquipLayers(g, headItem, weaponItem, shieldItem, csX, csY + 38, cX);
                return;
            }
            SpriteFrame sfi = SpriteCache.getSprite(action, SpriteCache.sprites5000, (short) 5000);
            if (sfi.image != null) {
                if (width == 0) {
                    height = ScalableImage.getScaledHeight(sfi.image.image) / frameCount;
                    width = ScalableImage.getScaledWidth(sfi.image.image);
                }
                int cY = 18;
                int cW = 18;
                if (18 > height) {
                    cY = height;
                }
                if (18 > width) {
                    cW = width;
                }
                g.drawRegion(sfi.image, spriteX + ((width / 2) - (cW / 2)), spriteY, cW, cY, 0, csX, csY, 3);
            }
        }
    }

    /**
     * Moves verticalSpeed by 4 per call. A new direction is drawn when Trig.randomBelow(40)
     * returns 0, and the checks reverse the push past 0 going up or -50 going down, which keeps
     * speed between -54 and 4. id -119 never moves.
     */
    public final void wander() {
        if (id == -119) {
            return;
        }
        if (Trig.randomBelow(40) == 0) {
            if (Trig.randomBelow(2) == 0) {
                verticalAccel = 4;
            } else {
                verticalAccel = -4;
            }
        }
        if (verticalSpeed > 0 && verticalAccel > 0) {
            verticalAccel = -4;
        } else if (verticalSpeed < -50 && verticalAccel < 0) {
            verticalAccel = 4;
        }
        verticalSpeed += verticalAccel;
    }

    @Override
    public final void onReset() {
        playAnimation();
        updateSpeech(speechTimer);
        if (TileMap.pathMode == 4) {
            wander();
        }
        // As the current target in state 99, this figure sends a packet on every tick count
        // divisible by 100.
        if (GameScene.target != null && GameScene.target == this && state14 == 99 && MainCanvas.tickCounter % 100 == 0) {
            OutgoingPackets.getInstance().sendEmptyThree();
        }
    }

    /**
     * In state 98 with a tooltip item, a matching display item code sends this figure's id;
     * otherwise a DialogPanel opens with the item's stats. Without a tooltip item nothing happens.
     * States 1 and 2 open the popup, and any other state sends the id.
     */
    @Override
    public final void onSpawn() {
        if (state14 == 98) {
            if (GameScene.tooltipState != null) {
                if (GameScene.localPlayer.displayItem != null) {
                    new StringBuffer("vao day 222222222 clan=").append(GameScene.localPlayer.displayItem.code).append("  ").append(GameScene.tooltipState.code);
                }
                if (GameScene.localPlayer.displayItem != null && GameScene.localPlayer.displayItem.code == GameScene.tooltipState.code) {
                    OutgoingPackets.getInstance().sendShortWithPos(id);
                    return;
                }
                DialogPanel pInfo = new DialogPanel();
                pInfo.showStats(GameScene.tooltipState);
                MainCanvas.setScreen(pInfo);
                return;
            }
        } else {
            if (state14 != 2 && state14 != 1) {
                OutgoingPackets.getInstance().sendShortWithPos(id);
                return;
            }
            showPopup();
        }
    }

    @Override
    public final Button getTargetCommand() {
        return GameScene.cancelEntry;
    }

    @Override
    public final void onSpawnHook() {
        // Chooses the figure at once only when at most one nearby target is listed.
        if (MapScreen.nearbyTargets.size() <= 1) {
            onInt(2);
            MapScreen.listTimer = 0;
        }
    }

    @Override
    public final void onInt(int param) {
        if (param == 2) {
            onSpawn();
        }
    }

    /**
     * Reports state14, not the kind field set to 2.
     */
    @Override
    public final int getKind() {
        return state14;
    }

    @Override
    public final void onDeath() {
        if (overlayMode == 1 || overlayMode == 2) {
            for (int i = 0; i < animTable.length; i++) {
                if (action == animTable[i][0]) {
                    tableIndex = i;
                    return;
                }
            }
        }
    }

    public static void clears() {
        animTable = null;
    }
}
