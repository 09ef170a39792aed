/*
 * Draws and updates a pet on the map, either in a simple form or as an animated sprite strip whose
 * frame depends on a random phase, a global frame counter and a per-action speed. setAction picks
 * the sprite and the portrait crop, and findTableIndex matches the action to a row of the static
 * effect table. paint uses both to place effect frames, an optional clan logo or number above the
 * pet, and the name plate drawn by drawBody. The state9 value steers drawing and clicks, and reset
 * runs timers and the idle bob.
 */
package game15;

public final class Pet extends Character2 {
    /**
     * Read by paint, drawBody, drawSelected, reset and onClick. 1 shows the marker and portrait,
     * 98 a clan logo and 99 a number, and both 98 and 99 hide the name plate.
     */
    public byte state9 = 0;

    /** 1 draws the simple form, 0 the animated sprite. */
    private byte kind;
    /** Random animation phase offset. */
    private byte phase;
    /** Ticks per animation frame. */
    private int animDivisor = 7;
    /** Source y of the portrait region. */
    private int drawY = 0;
    /** Source x offset of the portrait region. */
    private int offsetX = 0;
    /** Row of frameTable for the current action. */
    private int tableIndex;
    /** Tick of the last clan logo frame change. */
    private int lastTick = 0;
    /** Clan logo animation frame. */
    private int frameIndex = 0;

    static {
        // Registers with Static, then runs cinitclone, which adds 26 to IntList and builds the
        // effect table.
        Static.regClass(0);
        cinitclone();
    }

    private static int[][] frameTable;

    /** Builds the effect table: action id, x offset, y offset, frame group, bob factor. */
    public static void initTable() {
        // findTableIndex searches the rows in order, so the first row with a given action id wins.
        // Column 3 picks a group of three effect frames, and column 4 (0 or 1) says whether the
        // effect bobs by one pixel.
        frameTable = new int[][] {
                {1, 8, -19, 0, 1},
                {2, 2, -24, 1, 1},
                {3, 8, -21, 1, 1},
                {36, 10, -22, 3, 1},
                {35, -10, -23, 4, 1},
                {34, 5, -20, 0, 1},
                {33, -1, -22, 1, 1},
                {32, -7, -25, 1, 1},
                {29, 6, -19, 3, 1},
                {28, 8, -24, 4, 1},
                {27, -8, -17, 2, 0},
                {22, 4, -25, 0, 1},
                {21, 10, -20, 1, 1},
                {20, 8, -22, 1, 1},
                {19, -8, -12, 2, 0},
                {18, 8, -20, 0, 1},
                {17, 0, -10, 2, 0},
                {16, 8, -24, 3, 1},
                {15, -8, -17, 2, 0},
                {14, 10, -21, 4, 1},
                {13, -12, -17, 2, 0},
                {12, 10, -25, 1, 1},
                {11, -2, -23, 1, 1},
                {10, -8, -17, 2, 0},
                {9, -2, -19, 1, 1},
                {37, 7, -27, 3, 1},
                {38, 4, -25, 4, 1},
                {39, 6, -27, 1, 1},
                {60, 16, -10, 2, 0},
                {59, 6, -22, 0, 1},
                {58, 6, -22, 3, 1}
        };
    }

    public static void cinitclone() {
        IntList.add(26);
        initTable();
    }

    /**
     * Starts at full health (100 of 100) in state 0 with a bob step of 4. mode becomes kind, so 1
     * draws the simple form and 0 the sprite.
     */
    public Pet(String name, String clanName, short id, short startX, short startY,
            byte mapType, byte levelId, byte mode) {
        this.name = name;
        this.title = clanName;
        this.id = id;
        this.x = startX;
        this.y = startY;
        this.type = 2;
        this.kind = mode;
        this.hpCurrent = 100;
        this.hpMax = 100;
        this.hitPoints = 0;
        this.state = 0;
        GameMain.sessionManager.placeAt(startX, startY, mapType, levelId);
        // A random phase keeps pets that share an action from animating in lockstep.
        this.phase = (byte) MathUtil.nextBelow(7);
        this.bodyMode = 5;
        this.bobStep = 4;
        this.initState();
    }

    /** Sets action parameters. */
    public final void setAction(byte actionFrame, byte angle) {
        // frameCount is the number of vertical frames in the strip; paint divides the sprite
        // height by it.
        this.actionId = actionFrame;
        this.frameCount = angle;
        animDivisor = 7;
        // drawY and offsetX change only for the actions listed here and otherwise keep their
        // earlier values. animDivisor returns to 7 unless action 66 slows it to 12 ticks per
        // frame.
        if (this.actionId == 36) {
            this.drawY = 12;
        } else if (this.actionId == 18) {
            this.drawY = 18;
        } else if (this.actionId == 30) {
            this.offsetX = -8;
            this.drawY = 3;
        } else if (this.actionId == 31) {
            this.offsetX = -10;
            this.drawY = 13;
        } else if (this.actionId == 66) {
            nameOffsetY = 3;
            animDivisor = 12;
        } else if (this.actionId == 68) {
            this.drawY = 6;
        }
    }

    /** Paints the entity, marker, effects, and UI. */
    public final void paint(Painter g) {
        // The marker follows the bob: at bobOffset -50 it sits 5 pixels lower.
        if (state9 == 1 || state9 == 98) {
            g.drawImage(Character2.markerImage,
                    this.x + 1,
                    this.y - 3 - this.bobOffset / 10 + this.nameOffsetY, 3);
        }
        if (kind == 1) {
            this.drawSimple(g, 0);
        } else if (kind == 0) {
            SpriteHandle slot = ImageLoader.loadSprite(this.actionId, ImageLoader.cache, (short) 5000);
            if (slot.image != null) {
                // The frame size is measured from the loaded image only once, while frameWidth is
                // still 0.
                if (this.frameWidth == 0) {
                    this.frameHeight = ScaledImage.scaledHeight(slot.image.image) / this.frameCount;
                    this.frameWidth = ScaledImage.scaledWidth(slot.image.image);
                }
                // The frame is (phase + frameCounter/animDivisor) % frameCount. Phase 3, counter
                // 50, divisor 7 and 4 frames give (3+7)%4 = 2, so the source starts at
                // 2*frameHeight. The drawn height changes by bobOffset/10.
                g.drawRegion(slot.image,
                        0,
                        ((this.phase + GameMain.frameCounter / this.animDivisor) % this.frameCount) * this.frameHeight,
                        this.frameWidth, this.frameHeight + this.bobOffset / 10,
                        0, this.x, this.y,
                        33);
            }
            if (this.state9 == 99) {
                int yAdjust = 0;
                // On map type 4 the number is drawn 3 pixels higher.
                if (TileMap.mapType == 4) {
                    yAdjust = 3;
                }
                Fonts.nameFont.drawString(g,
                        new StringBuffer().append(TileMap.isUnitStep(TileMap.mapId)).toString(),
                        this.x, this.y - 22 - this.bobOffset / 10 - yAdjust, 2);
            } else if (state9 == 98 && GameScreen3.clanInfo != null) {
                // clan logo above the pet
                SpriteHandle clan = ItemDef.lookupFrame(GameScreen3.clanInfo.clanId);
                if (clan != null && clan.image != null) {
                    int clanFlick = 0;
                    // The logo shifts 2 pixels left on odd animation steps.
                    if ((this.phase + GameMain.frameCounter / this.animDivisor) % 2 == 1) {
                        clanFlick = -2;
                    }
                    // A scale of -1 triggers updateScale before the scale is compared.
                    if (clan.scale == -1) {
                        clan.updateScale();
                    }
                    // A scale of 1 or less draws the whole image; larger values treat the image as
                    // a vertical strip of scale square frames, each width by width.
                    if (clan.scale <= 1) {
                        g.drawImage(clan.image,
                                this.x + clanFlick + 2, this.y - 52, 3);
                    } else {
                        // the last frame is held longer
                        int threshold = this.frameIndex >= clan.scale - 1 ? 15 : 3;
                        // With 4 frames, frames 0 to 2 advance after more than 3 ticks, and frame
                        // 3 is held for more than 15 before wrapping to 0. abs keeps the test
                        // working if frameCounter falls below lastTick.
                        if (MathUtil.abs(GameMain.frameCounter - this.lastTick) > threshold) {
                            this.frameIndex++;
                            if (this.frameIndex >= clan.scale) {
                                this.frameIndex = 0;
                            }
                            this.lastTick = GameMain.frameCounter;
                        }
                        g.drawRegion(clan.image,
                                0,
                                this.frameIndex * clan.width,
                                clan.width, clan.width, 0,
                                this.x + clanFlick + 2, this.y - 52, 3);
                    }
                }
            }

            // tableIndex comes from findTableIndex, which must run after actionId and effectMode
            // are set. Mode 1 draws the first frame of the row's group, and mode 2 alternates the
            // next two frames every 4 ticks. Row {36,10,-22,3,1} in mode 2 draws frame 10 or 11 at
            // x+10, y-25 or y-24.
            if (this.effectMode > 0) {
                if (this.effectMode == 1) {
                    PanelRenderer.effectFrames.drawEffectFrame(0 + frameTable[this.tableIndex][3] * 3,
                            this.x + frameTable[this.tableIndex][1],
                            this.y + frameTable[this.tableIndex][2] - 3
                                    + (this.phase + GameMain.frameCounter / 7) % 2 * frameTable[this.tableIndex][4],
                            0, 24, g);
                }
                if (this.effectMode == 2) {
                    PanelRenderer.effectFrames.drawEffectFrame(
                            1 + GameMain.frameCounter / 4 % 2 + frameTable[this.tableIndex][3] * 3,
                            this.x + frameTable[this.tableIndex][1],
                            this.y + frameTable[this.tableIndex][2] - 3
                                    + (this.phase + GameMain.frameCounter / 7) % 2 * frameTable[this.tableIndex][4],
                            0, 24, g);
                }
            }

            // The second bar's x follows rechargeAmount, at x-43 when the amount is 0, and it is
            // drawn only while the amount is below 87.
            if (this.id == -993 && GameScreen3.localPlayer.rechargeActive) {
                PanelRenderer.chargeIcons.drawFrame(2, this.x, this.y - this.frameHeight - 30, 0, 3, g);
                g.setColor(0xFF00FF72);
                g.fillRect(this.x + 20,
                        this.y - this.frameHeight - 30 - 3,
                        3, 7);
                g.setColor(0xFFFCFF00);
                if (GameScreen3.localPlayer.rechargeAmount < 87) {
                    g.fillRect(this.x - 43 + GameScreen3.localPlayer.rechargeAmount,
                            this.y - this.frameHeight - 30 - 3,
                            1, 7);
                }
            }
        }

        // 98 and 99 skip the name plate here, and drawBody also returns for them.
        if (this.state9 != 99 && this.state9 != 98) {
            this.drawBody(g, this.bodyMode, 0);
        }
    }

    /** Draws the name plate and icon row. */
    public final void drawBody(Painter g, byte colorIdx, int style) {
        // Returns early when isHiddenFor(0) is true, for the current target when style is 0, and
        // for state9 98 or 99.
        if (GameScreen3.isHiddenFor((byte) 0)) {
            return;
        }
        if (GameScreen3.targetPlayer != null
                && GameScreen3.targetPlayer == this && style == 0) {
            return;
        }
        if (this.state9 == 99 || this.state9 == 98) {
            return;
        }

        int stateOffset = 0;
        if (this.state == 4) {
            stateOffset = 5;
        }
        // State 4 moves the name 5 pixels down.
        int nameY = this.y - this.headOffset - this.frameHeight - 18 + stateOffset;
        // Names wider than 51 pixels build the plate from 4-pixel end caps, 40-pixel middle tiles
        // and one cut tile. nameWidth 100 gives (100-8)/40 = 2 full tiles centered at x-26 and
        // x+14, plus a 12-pixel tile at x+40, which fills x-46 to x+46 between the caps.
        if (this.nameWidth > 51) {
            g.drawRegion(PanelRenderer.namePlateImage, 0, 2,
                    4, 13, 0,
                    this.x - this.nameWidth / 2 + 2, nameY + 6, 3);
            g.drawRegion(PanelRenderer.namePlateImage, 47, 2,
                    4, 13, 0,
                    this.x + this.nameWidth / 2 - 2, nameY + 6, 3);
            int count = (this.nameWidth - 8) / 40;
            for (int i = 0; i <= (this.nameWidth - 8) / 40; i++) {
                if (i == count) {
                    g.drawRegion(PanelRenderer.namePlateImage, 4, 2,
                            (this.nameWidth - 8) % 40, 13,
                            0, this.x - this.nameWidth / 2 + 4 + 20 + i * 40 - 20 + (this.nameWidth - 8) % 40 / 2,
                            nameY + 6, 3);
                } else {
                    g.drawRegion(PanelRenderer.namePlateImage, 4, 2, 40, 13,
                            0, this.x - this.nameWidth / 2 + 4 + 20 + i * 40,
                            nameY + 6, 3);
                }
            }
        } else {
            g.drawRegion(PanelRenderer.namePlateImage, 0, 2, 51, 13, 0,
                    this.x, nameY + 6, 3);
        }

        // With a status icon, the buff icon moves 10 pixels left and the status icon sits 20
        // pixels right of it; without a buff icon, the status icon is centered on x.
        int iconCenterX = this.x;
        if (this.statusIcon > 0) {
            iconCenterX -= 10;
        }
        if (this.buffIcon >= 0) {
            PanelRenderer.buffIcons.drawFrame(this.buffIcon,
                    iconCenterX, this.y - this.frameHeight - 30, 0, 3, g);
            iconCenterX += 20;
        } else {
            iconCenterX = this.x;
        }
        // status icon blinks
        if (this.statusIcon > 0 && GameMain.frameCounter % 14 < 12) {
            // Hidden while frameCounter % 14 is 12 or 13.
            PanelRenderer.statusIcons.drawFrame(this.statusIcon,
                    iconCenterX, this.y - this.frameHeight - 31, 0, 3, g);
        }

        // draw name
        if (style == 1) {
            // Style 1 outlines the name; other styles use drawTextStyled with colorIdx.
            PanelRenderer.drawOutlinedText(g, this.name,
                    this.x, nameY, 2, colorIdx, 7);
        } else {
            PanelRenderer.drawTextStyled(g, this.name,
                    this.x, nameY, 2, colorIdx);
        }
        this.drawExtras(g);
    }

    /** Draws the pet's small portrait at the given position. */
    public final void drawSelected(Painter g, int x, int y, int cty) {
        // Only state9 1 gets a portrait.
        if (this.state9 != 1) {
            return;
        }
        if (this.kind == 1) {
            drawIcon(g,
                    this.iconImage,
                    this.iconX, this.iconY, x, y + 38, cty);
        } else {
            SpriteHandle slot = ImageLoader.loadSprite(this.actionId, ImageLoader.cache, (short) 5000);
            if (slot.image != null) {
                if (this.frameWidth == 0) {
                    this.frameHeight = ScaledImage.scaledHeight(slot.image.image) / this.frameCount;
                    this.frameWidth = ScaledImage.scaledWidth(slot.image.image);
                }
                // Crops at most 18 by 18 pixels, centered horizontally, shifted by offsetX and
                // starting at row drawY. A 40-wide frame with offsetX -8 starts at x 40/2-9-8 = 3.
                int iconW = 18;
                int tileH = 18;
                if (tileH > this.frameHeight) {
                    tileH = this.frameHeight;
                }
                if (iconW > this.frameWidth) {
                    iconW = this.frameWidth;
                }
                g.drawRegion(slot.image,
                        this.frameWidth / 2 - iconW / 2 + this.offsetX, this.drawY,
                        iconW, tileH,
                        0, x, y,
                        3);
            }
        }
    }

    /** Idle floating animation. */
    public final void bob() {
        // The pet with id -119 never bobs.
        if (this.id == -119) {
            return;
        }
        // When nextBelow(40) returns 0, a new direction is picked at random. The bounds below
        // override it, so a bob starting at 0 stays between -52 and 4 in steps of 4.
        if (MathUtil.nextBelow(40) == 0) {
            if (MathUtil.nextBelow(2) == 0) {
                this.bobStep = 4;
            } else {
                this.bobStep = -4;
            }
        }
        if (this.bobOffset > 0 && this.bobStep > 0) {
            this.bobStep = -4;
        } else if (this.bobOffset < -50 && this.bobStep < 0) {
            this.bobStep = 4;
        }
        this.bobOffset += this.bobStep;
    }

    /** Per-frame update: timers, pending ticks and bobbing. */
    public final void reset() {
        this.updateTimers();
        this.processTick(this.pendingTicks);
        // Idle bobbing runs only on map type 4.
        if (TileMap.mapType == 4) {
            this.bob();
        }
        // While this pet is the target and state9 is 99, a packet is sent every 100 frames.
        if (GameScreen3.targetPlayer != null
                && GameScreen3.targetPlayer == this
                && this.state9 == 99 && GameMain.frameCounter % 100 == 0) {
            PacketSender2.getInstance().sendEmptyB();
        }
    }

    /** Left-click handler. */
    public final void onClick() {
        // For 98, members of the clan's guild target the pet and others get a clan info popup;
        // nothing happens without clan info.
        if (this.state9 == 98) {
            if (GameScreen3.clanInfo != null) {
                if (GameScreen3.localPlayer.guild != null
                        && GameScreen3.localPlayer.guild.guildId == GameScreen3.clanInfo.guildId) {
                    PacketSender2.getInstance().sendTargetShort(this.id);
                } else {
                    Popup popup = new Popup();
                    popup.openClan(GameScreen3.clanInfo);
                    GameMain.setPopup(popup);
                }
            }
        } else if (this.state9 == 2 || this.state9 == 1) {
            this.sendChatMessage();
        } else {
            PacketSender2.getInstance().sendTargetShort(this.id);
        }
    }

    /** Returns the lock button widget. */
    public final Widget getHudTarget() {
        return GameScreen3.lockButton;
    }

    /** Triggers the click action when at most one target is nearby. */
    public final void checkIdle() {
        if (GameScreen.nearbyTargets.size() <= 1) {
            // handleAction(2) leads to onClick, so the effect depends on state9.
            handleAction(2);
            GameScreen.hudTimer = 0;
        }
    }

    /** Runs the action with the given index; 2 is a click. */
    public final void handleAction(int actionIndex) {
        if (actionIndex == 2) {
            this.onClick();
        }
    }

    /** Returns the pet state. */
    public final int getKind() {
        // Returns state9, not the kind field.
        return this.state9;
    }

    /** Looks up the effect table row for the current action. */
    public final void findTableIndex() {
        // Searches only in effect modes 1 and 2; when no row matches, tableIndex keeps its
        // previous value.
        if (this.effectMode == 1 || this.effectMode == 2) {
            for (int i = 0; i < frameTable.length; i++) {
                if (this.actionId == frameTable[i][0]) {
                    this.tableIndex = i;
                    return;
                }
            }
        }
    }

    /** Releases the static table. */
    public static void clears() {
        // After this, effect drawing and findTableIndex need initTable to run again.
        frameTable = null;
    }
}
