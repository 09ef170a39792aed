/*
 * Represents a map character whose look and behaviour come from its type, render mode and state8
 * code. The constructor places it, registers two rule bytes for its starting tile with
 * GameCanvas.ruleSet and picks a random animation phase. setType then fixes per-type sprite
 * offsets and the frame period. Each frame, clearState updates timers and, in path mode 4, calls
 * bob. drawOverlay and renderLabel draw the body, extras for the current state, an effect placed
 * through animTable, and the name plate. Frame size is measured once from the first sheet that
 * loads, and both drawing and label placement use it.
 */
package game14;

public final class Avatar extends Character {
    /**
     * In drawOverlay, 1 draws through renderBody, 0 cuts frames from the type's sheet, and any
     * other value draws only the marker and label; renderSprite treats every value except 1 like
     * 0.
     */
    private byte renderMode;

    
    /**
     * Random phase from TrigMath.randomBelow(7), added to the frame step so that characters of one
     * type start on different frames.
     */
    private byte animOffset;

    
    /**
     * Game frames per sheet frame: 7 by default, 12 for type 66; each setType call resets it
     * before applying type rules.
     */
    private int animPeriod = 7;

    
    /**
     * Source y of the crop drawn by renderSprite; setType sets it only for some types and never
     * resets it, so it keeps an earlier value for other types.
     */
    private int spriteY = 0;

    
    /**
     * Horizontal shift of renderSprite's crop away from the sheet's centre; like spriteY, it is
     * only ever set, never reset.
     */
    private int spriteX = 0;

    
    /**
     * Row of animTable found by findAnimRow; it stays 0, or at its last match, when no row has
     * this type.
     */
    private int animRow;

    
    /**
     * Mode code read across the class: 1 shows the marker and enables renderSprite, 98 shows the
     * clan icon and opens the clan shop, 99 shows step text, and both 98 and 99 hide the name
     * plate.
     */
    public byte state8 = 0;

    
    // rows: sprite type, x offset, y offset, effect row, bob factor
    private static int[][] animTable;

    
    /**
     * Frame count at which frameIndex last advanced in the clan icon animation.
     */
    private int lastMoveTick = 0;

    
    /**
     * Current frame of a multi-frame clan icon, wrapped back to 0 when it reaches sf.scale.
     */
    private int frameIndex = 0;

    static {
        // Runs when the class loads, so animTable exists before any instance can call findAnimRow
        // or draw an effect.
        Static.regClass(0);
        cinitclone();
    }

    
    /**
     * findAnimRow matches column 0 to the type; drawOverlay adds columns 1 and 2 to the position,
     * uses column 3 times 3 as the effect base index, and multiplies the two-step vertical nudge
     * by column 4.
     */
    public static void initTable() {
        animTable = new int[][]{
                new int[]{1, 8, -19, 0, 1},
                new int[]{2, 2, -24, 1, 1},
                new int[]{3, 8, -21, 1, 1},
                new int[]{36, 10, -22, 3, 1},
                new int[]{35, -10, -23, 4, 1},
                new int[]{34, 5, -20, 0, 1},
                new int[]{33, -1, -22, 1, 1},
                new int[]{32, -7, -25, 1, 1},
                new int[]{29, 6, -19, 3, 1},
                new int[]{28, 8, -24, 4, 1},
                new int[]{27, -8, -17, 2, 0},
                new int[]{22, 4, -25, 0, 1},
                new int[]{21, 10, -20, 1, 1},
                new int[]{20, 8, -22, 1, 1},
                new int[]{19, -8, -12, 2, 0},
                new int[]{18, 8, -20, 0, 1},
                new int[]{17, 0, -10, 2, 0},
                new int[]{16, 8, -24, 3, 1},
                new int[]{15, -8, -17, 2, 0},
                new int[]{14, 10, -21, 4, 1},
                new int[]{13, -12, -17, 2, 0},
                new int[]{12, 10, -25, 1, 1},
                new int[]{11, -2, -23, 1, 1},
                new int[]{10, -8, -17, 2, 0},
                new int[]{9, -2, -19, 1, 1},
                new int[]{37, 7, -27, 3, 1},
                new int[]{38, 4, -25, 4, 1},
                new int[]{39, 6, -27, 1, 1},
                new int[]{60, 16, -10, 2, 0},
                new int[]{59, 6, -22, 0, 1},
                new int[]{58, 6, -22, 3, 1}
        };
    }

    
    /**
     * clears sets animTable to null, so calling this again rebuilds it.
     */
    public static void cinitclone() {
        Loader.add(26);
        initTable();
    }

    
    /**
     * Starts with hp 0, both maxima at 100, kind 2 and bobStep 4; initDefaults runs last, after
     * every field here is set.
     */
    public Avatar(String charName, String charTitle, short charType, short posXValue, short posYValue, byte ruleA, byte ruleB, byte mode) {
        name = charName;
        title = charTitle;
        typeId = charType;
        posX = posXValue;
        posY = posYValue;
        kind = 2;
        renderMode = mode;
        maxHp = 100;
        maxMp = 100;
        hp = 0;
        state = 0;
        // The rule pair is keyed by the starting tile coordinates passed in, not by the object.
        GameCanvas.ruleSet.setRule(posXValue, posYValue, ruleA, ruleB);
        animOffset = (byte) TrigMath.randomBelow(7);
        labelStyle = 5;
        bobStep = 4;
        initDefaults();
    }

    
    /**
     * subtype is the number of frames stacked vertically in the sheet and is used as a divisor and
     * modulus when drawing, so it must be non-zero before any sheet drawing happens.
     */
    public final void setType(byte newType, byte newSubtype) {
        type = newType;
        subtype = newSubtype;
        animPeriod = 7;
        if (type == 36) {
            spriteY = 12;
            return;
        }
        if (type == 18) {
            spriteY = 18;
            return;
        }
        if (type == 30) {
            spriteX = -8;
            spriteY = 3;
            return;
        }
        if (type == 31) {
            spriteX = -10;
            spriteY = 13;
            return;
        }
        if (type == 66) {
            tagOffset = 3;
            animPeriod = 12;
            return;
        }
        if (type == 68) {
            spriteY = 6;
            return;
        }
    }

    
    public final void drawOverlay(Painter painter) {
        SpriteFrame sf;
        if (state8 == 1 || state8 == 98) {
            // bobOffset ranges from -52 to 4 under bob, so bobOffset / 10 shifts the marker by 0
            // to 5 pixels.
            painter.drawImage(markerImage, posX + 1, posY - 3 - bobOffset / 10 + tagOffset, 3);
        }
        if (renderMode == 1) {
            renderBody(painter, 0);
        } else if (renderMode == 0) {
            SpriteFrame sf2 = SpriteLoader.getFrame(type, SpriteLoader.spriteTable, (short) 5000);
            if (sf2.image != null) {
                // frameWidth 0 means not yet measured. Example: a 24-by-96 sheet with subtype 4
                // gives 24-by-24 frames.
                if (frameWidth == 0) {
                    frameHeight = SpriteImage.unscaledHeight(sf2.image.image) / subtype;
                    frameWidth = SpriteImage.unscaledWidth(sf2.image.image);
                }
                // Source row is ((frameCount / animPeriod) + animOffset) % subtype times
                // frameHeight. Example: period 7, offset 3, frameCount 70 and 4 frames give (10 +
                // 3) % 4 = 1, the second frame. Adding bobOffset / 10 shortens the drawn height by
                // up to 5 pixels while bobbing.
                painter.drawRegion(sf2.image, 0, ((GameCanvas.frameCount / animPeriod) + animOffset) % subtype * frameHeight, frameWidth, frameHeight + (bobOffset / 10), 0, posX, posY, 33);
            }
            if (state8 == 99) {
                int nMin = 0;
                // Path mode 4 is also when bob runs, and the text is lifted 3 more pixels there.
                if (TileMap.pathMode == 4) {
                    nMin = 3;
                }
                Fonts.smallFont.drawText(painter, new StringBuffer().append(TileMap.isUnitStep(TileMap.frame)).toString(), posX, (posY - 22) - (bobOffset / 10) - nMin, 2);
            } else if (state8 == 98) {
                if (GameScene2.clanInfo != null && (sf = Item2.findSlot(GameScene2.clanInfo.slotId)) != null && sf.image != null) {
                    int nMin2 = 0;
                    // On every other animation step the icon shifts 2 pixels left, giving a
                    // two-position nudge.
                    if ((0 + ((GameCanvas.frameCount / animPeriod) + animOffset)) % 2 == 1) {
                        nMin2 = -2;
                    }
                    // scale -1 means the icon's frame count is not known yet. At 1 or less the
                    // icon is drawn whole; otherwise it is a vertical strip of square frames, each
                    // sf.frameWidth high.
                    if (sf.scale == -1) {
                        sf.refreshScale();
                    }
                    if (sf.scale <= 1) {
                        painter.drawImage(sf.image, (posX + nMin2) + 2, posY - 52, 3);
                    } else {
                        // A frame advances once more than 3 game frames have passed, or more than
                        // 15 on the last frame, so the strip pauses before looping; absValue also
                        // treats a drop in frameCount as elapsed time.
                        int nMin3 = 3;
                        if (frameIndex >= sf.scale - 1) {
                            nMin3 = 15;
                        }
                        if (TrigMath.absValue(GameCanvas.frameCount - lastMoveTick) > nMin3) {
                            frameIndex++;
                            if (frameIndex >= sf.scale) {
                                frameIndex = 0;
                            }
                            lastMoveTick = GameCanvas.frameCount;
                        }
                        painter.drawRegion(sf.image, 0, frameIndex * sf.frameWidth, sf.frameWidth, sf.frameWidth, 0, (posX + nMin2) + 2, posY - 52, 3);
                    }
                }
            }
            // Mode 1 draws effect index animTable[row][3] * 3; mode 2 alternates between the next
            // two indices every 4 frames. Example: row {36, 10, -22, 3, 1} in mode 2 draws index
            // 10 or 11 at posX + 10 and posY - 25, moving to posY - 24 on odd steps.
            if (overlayMode > 0) {
                Painter painter2 = painter;
                if (overlayMode == 1) {
                    WidgetRenderer.resource99.drawEffect(0 + (animTable[this.animRow][3] * 3), this.posX + animTable[this.animRow][1], (this.posY + animTable[this.animRow][2]) - 3 + (((this.animOffset + (GameCanvas.frameCount / 7)) % 2) * animTable[this.animRow][4]), 0, 24, painter2);
                }
                if (this.overlayMode == 2) {
                    WidgetRenderer.resource99.drawEffect(1 + (GameCanvas.frameCount / 4 % 2) + (animTable[this.animRow][3] * 3), this.posX + animTable[this.animRow][1], (this.posY + animTable[this.animRow][2]) - 3 + (((this.animOffset + (GameCanvas.frameCount / 7)) % 2) * animTable[this.animRow][4]), 0, 24, painter2);
                }
            }
            // Only typeId -993 shows this recharge gauge: a fixed mark at posX + 20 and a
            // one-pixel tick at posX - 43 + rechargeCount, drawn while the count is below 87.
            if (typeId == -993 && GameScene2.session.rechargeActive) {
                WidgetRenderer.resource118.drawEffect(2, posX, (posY - frameHeight) - 30, 0, 3, painter);
                painter.setColor(-16711822);
                painter.fillRect(posX + 20, ((posY - frameHeight) - 30) - 3, 3, 7);
                painter.setColor(-196864);
                if (GameScene2.session.rechargeCount < 87) {
                    painter.fillRect(((posX - 43) + GameScene2.session.rechargeCount) - 0, ((posY - frameHeight) - 30) - 3, 1, 7);
                }
            }
        }
        if (state8 != 99 && state8 != 98) {
            renderLabel(painter, labelStyle, 0);
        }
    }

    
    /**
     * Returns without drawing when effect 0 is disabled, when this is the current target and flag
     * is 0, or in states 98 and 99. Flag 1 switches to outlined text. The plate sits 18 pixels
     * above the frame top, 5 lower when state is 4.
     */
    public final void renderLabel(Painter painter, byte style, int flag) {
        if (GameScene2.isEffectDisabled((byte) 0)) {
            return;
        }
        if (GameScene2.target != null && GameScene2.target == this && flag == 0) {
            return;
        }
        if (state8 == 99 || state8 == 98) {
            return;
        }
        int nY = 0;
        if (state == 4) {
            nY = 5;
        }
        int nTop = ((posY - labelOffset) - frameHeight) - 18 + nY;
        // name plate: left cap, right cap and tiled middle for long names
        if (nameWidth > 51) {
            painter.drawRegion(WidgetRenderer.cachedSprite22, 0, 2, 4, 13, 0, (posX - (nameWidth / 2)) + 2, nTop + 6, 3);
            painter.drawRegion(WidgetRenderer.cachedSprite22, 47, 2, 4, 13, 0, (posX + (nameWidth / 2)) - 2, nTop + 6, 3);
            // The middle is tiled from 40-pixel pieces, and the last piece is the remainder.
            // Example: nameWidth 100 gives (100 - 8) / 40 = 2 full pieces, then a 12-pixel piece
            // centred right after them at posX + 40.
            int nIndex = (nameWidth - 8) / 40;
            for (int i = 0; i <= (nameWidth - 8) / 40; i++) {
                if (i == nIndex) {
                    painter.drawRegion(WidgetRenderer.cachedSprite22, 4, 2, (nameWidth - 8) % 40, 13, 0, (posX - (nameWidth / 2)) + 4 + 20 + (i * 40) - 20 + (((nameWidth - 8) % 40) / 2), nTop + 6, 3);
                } else {
                    painter.drawRegion(WidgetRenderer.cachedSprite22, 4, 2, 40, 13, 0, (posX - (nameWidth / 2)) + 4 + 20 + (i * 40), nTop + 6, 3);
                }
            }
        } else {
            // Short names use one fixed 51-pixel plate centred on posX.
            painter.drawRegion(WidgetRenderer.cachedSprite22, 0, 2, 51, 13, 0, posX, nTop + 6, 3);
        }
        int nX = posX;
        // The badge starts 10 pixels left when a secondary badge exists, and the secondary badge
        // goes 20 pixels right of it. Without a main badge, x goes back to posX.
        if (secondaryBadge > 0) {
            nX -= 10;
        }
        if (badgeId >= 0) {
            Painter painter2 = painter;
            WidgetRenderer.resource88.drawEffect(this.badgeId, nX, (this.posY - this.frameHeight) - 30, 0, 3, painter2);
            nX += 20;
        } else {
            nX = posX;
        }
        // The secondary badge blinks, hidden 2 frames out of every 14.
        if (secondaryBadge > 0 && GameCanvas.frameCount % 14 < 12) {
            Painter painter3 = painter;
            WidgetRenderer.resource69.drawEffect(this.secondaryBadge, nX, (this.posY - this.frameHeight) - 31, 0, 3, painter3);
        }
        if (flag == 1) {
            WidgetRenderer.drawOutlinedText(painter, name, posX, nTop, 2, style, 7);
        } else {
            WidgetRenderer.drawShadowedTextStyled(painter, name, posX, nTop, 2, style);
        }
        drawStatus(painter);
    }

    
    /**
     * Draws only in state 1. The crop is at most 18 by 18 pixels, taken from the first frame's top
     * centre shifted by spriteX and spriteY, and drawn at (x, y). Render mode 1 instead draws the
     * full sprite 38 pixels lower.
     */
    public final void renderSprite(Painter painter, int x, int y, int scale) {
        if (state8 != 1) {
            return;
        }
        if (renderMode == 1) {
            drawSprite(painter, spriteSet, spriteDx, spriteDy, x, y + 38, scale);
        } else {
            SpriteFrame sf = SpriteLoader.getFrame(type, SpriteLoader.spriteTable, (short) 5000);
            if (sf.image != null) {
                if (frameWidth == 0) {
                    frameHeight = SpriteImage.unscaledHeight(sf.image.image) / subtype;
                    frameWidth = SpriteImage.unscaledWidth(sf.image.image);
                }
                int nMin = 18;
                int nMin2 = 18;
                if (18 > frameHeight) {
                    nMin2 = frameHeight;
                }
                if (18 > frameWidth) {
                    nMin = frameWidth;
                }
                painter.drawRegion(sf.image, (frameWidth / 2) - (nMin / 2) + spriteX, spriteY, nMin, nMin2, 0, x, y, 3);
            }
        }
    }

    
    /**
     * Moves bobOffset by bobStep, which is 4 or -4. Each call has a 1 in 40 chance of picking a
     * random direction, and the bounds checks keep the offset within -52 to 4. typeId -119 never
     * bobs.
     */
    public final void bob() {
        if (typeId == -119) {
            return;
        }
        if (TrigMath.randomBelow(40) == 0) {
            if (TrigMath.randomBelow(2) == 0) {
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
     * Per-frame update; while this is the target in state 99, it also sends a packet every 100th
     * frame.
     */
    public final void clearState() {
        updateState();
        tickTimer(timer);
        if (TileMap.pathMode == 4) {
            bob();
        }
        if (GameScene2.target != null && GameScene2.target == this && state8 == 99 && GameCanvas.frameCount % 100 == 0) {
            PacketSender2.getInstance().sendEmptyD();
        }
    }

    
    /**
     * In state 98, the clan shop opens unless the player's guild id equals the shown clan's, in
     * which case typeId is sent as in every state except 1 and 2. State 98 with no clanInfo does
     * nothing.
     */
    public final void interact() {
        if (state8 == 98) {
            if (!(GameScene2.clanInfo == null)) {
                if (GameScene2.session.guild != null) {
                    new StringBuffer("vao day 222222222 clan=").append(GameScene2.session.guild.clanId).append("  ").append(GameScene2.clanInfo.clanId);
                }
                if (GameScene2.session.guild == null || GameScene2.session.guild.clanId != GameScene2.clanInfo.clanId) {
                    MessageBox mb = new MessageBox();
                    mb.openShop(GameScene2.clanInfo);
                    GameCanvas.setPopup(mb);
                    return;
                }
                PacketSender2.getInstance().sendShortWithSelf(typeId);
                return;
            }
        } else if (state8 == 2 || state8 == 1) {
            openDetails();
        } else {
            PacketSender2.getInstance().sendShortWithSelf(typeId);
        }
    }

    
    public final Button getPanel() {
        return GameScene2.lockButton;
    }

    
    /**
     * Acts only when the menu list has one entry or none, and then resets listTimer.
     */
    public final void tryInteract() {
        if (GameScreen.menuList.size() <= 1) {
            handleAction(2);
            GameScreen.listTimer = 0;
        }
    }

    
    /**
     * Only action 2 is handled; other actions do nothing.
     */
    public final void handleAction(int action) {
        if (action == 2) {
            interact();
        }
    }

    
    public final int getState() {
        return state8;
    }

    
    /**
     * Searches only in overlay modes 1 and 2, and the first matching row wins. drawOverlay reads
     * animRow, so it is current only after this runs for the present type.
     */
    public final void findAnimRow() {
        if (overlayMode == 1 || overlayMode == 2) {
            for (int i = 0; i < animTable.length; i++) {
                if (type == animTable[i][0]) {
                    animRow = i;
                    return;
                }
            }
        }
    }

    
    /**
     * animTable stays null until initTable runs again, and findAnimRow and the overlay effects
     * need it rebuilt first.
     */
    public static void clears() {
        animTable = null;
    }
}
