/*
 * An in-world figure advanced by reset and painted by drawInfo, with state23 choosing its overlays
 * and what an interaction does. In display mode 0 the body is one frame of a vertical sprite strip
 * found by regionId. setAction must supply the strip's frame count before the first draw, since
 * frame height is derived from it and then cached in width and height. A static table built at
 * class load maps regionId values to emote-bubble offsets, and onUpdate stores the matching row in
 * spriteIndex for drawInfo. Selection runs onSelected, onLevel(2), then onSpawn, which sends the
 * id to the server or opens a popup.
 */
package game22;

public final class Actor extends Creature4 {

    /**
     * In drawInfo, 1 paints through the inherited drawFull, 0 paints the sprite strip, and any
     * other value paints only the name plate; drawWearing also treats 1 separately.
     */
    private byte displayMode;
    /**
     * Random start offset added to the frame counter, so actors sharing one strip are out of step
     * with each other.
     */
    private byte phase;
    /**
     * Frames of MainCanvas.frameCounter per strip frame; setAction resets it to 7 and uses 12 for
     * region 66.
     */
    private int animPeriod;
    /**
     * Crop offsets into the strip, read only by drawWearing; setAction sets them for a few regions
     * and leaves them unchanged for the rest.
     */
    private int offsetY;
    private int offsetX2;
    /**
     * Row of spriteOffsets for the current regionId, found by onUpdate; it keeps 0 or its last
     * value when no row matches.
     */
    private int spriteIndex;
    /**
     * Variant flag: 1 and 98 draw a marker from sheetMain, only 1 enables drawWearing, 98 adds the
     * clan badge, 99 a counter text, and both 98 and 99 hide the name plate; getKind returns it.
     */
    public byte state23;
    /**
     * Rows of five ints: [0] the regionId the row applies to, [1] and [2] x and y offsets of the
     * emote bubble, [3] a frame group multiplied by 3 to pick bubble frames, [4] how many pixels
     * the bubble bobs.
     */
    private static int spriteOffsets[][];
    /**
     * Frame counter value at the last badge frame change, paired with frameIndex10, the badge
     * frame being shown.
     */
    private int lastTick;
    private int frameIndex10;

    /**
     * Copies identity and position into inherited fields with full health (100 of 100), and places
     * a friend-panel slot at the spawn position.
     */
    public Actor(String name, String caption, short id, short posX, short posY, byte gender, byte hatType, byte displayMode)
    {
        animPeriod = 7;
        offsetY = 0;
        offsetX2 = 0;
        state23 = 0;
        lastTick = 0;
        frameIndex10 = 0;
        this.name = name;
        this.caption = caption;
        this.id = id;
        this.posX = (short)posX;
        this.posY = (short)posY;
        kind = 2;
        this.displayMode = displayMode;
        hp = 100;
        hpCap = 100;
        level = 0;
        state = 0;
        MainCanvas.friendPanel.placeSlot(posX, posY, gender, hatType);
        phase = (byte)MathUtils.randomBelow(7);
        nameStyle = 5;
        bobStep = 4;
        computeLabelWidth();
    }

    /**
     * Stores the strip id and its frame count, then sets crop offsets for regions 36, 18, 30, 31
     * and 68, or layer 3 with a slower 12-frame period for region 66.
     */
    public final void setAction(byte action, byte param)
    {
        regionId = action;
        frameCount = param;
        animPeriod = 7;
        if(regionId == 36)
        {
            offsetY = 12;
            return;
        }
        if(regionId == 18)
        {
            offsetY = 18;
            return;
        }
        if(regionId == 30)
        {
            offsetX2 = -8;
            offsetY = 3;
            return;
        }
        if(regionId == 31)
        {
            offsetX2 = -10;
            offsetY = 13;
            return;
        }
        if(regionId == 66)
        {
            layer = 3;
            animPeriod = 12;
            return;
        }
        if(regionId == 68)
            offsetY = 6;
    }

    /**
     * Paints the optional marker, then the body (full drawer or strip), then in strip mode the
     * state 99 counter or state 98 badge, the emote bubble and the lock bar, and last the name
     * plate.
     */
    public final void drawInfo(Painter g)
    {
        // The marker rises with bobOffset/10 and sits lower by layer.
        if(state23 == 1 || state23 == 98)
            g.drawImage(Creature4.sheetMain, posX + 1, posY - 3 - bobOffset / 10 + layer, 3);
        if(displayMode == 1)
            drawFull(g, 0);
        else
        if(displayMode == 0)
        {
            SpriteFrame icon;
            if((icon = ImageCache.get(regionId, ImageCache.entries, (short)5000)).image != null)
            {
                // A zero width means the frame size has not been measured yet; height becomes the
                // strip's scaled height divided by frameCount, so frameCount has to be nonzero
                // here.
                if(width == 0)
                {
                    height = Picture.scaledHeight(icon.image.image) / frameCount;
                    width = Picture.scaledWidth(icon.image.image);
                }
                // Frame index is (phase + frameCounter / animPeriod) % frameCount; with phase 3,
                // frameCounter 50, period 7 and 4 frames that is (3 + 7) % 4 = 2, so the source y
                // is 2 * height. The source height changes by bobOffset/10.
                g.drawRegion(icon.image, 0, ((int)phase + MainCanvas.frameCounter / animPeriod) % (int)frameCount * height, width, height + bobOffset / 10, 0, posX, posY, 33);
            }
            if(state23 == 99)
            {
                int addY = 0;
                // Raised 3 px more in path mode 4, the mode in which reset calls tickMount to bob
                // the actor.
                if(TileMap.pathMode == 4)
                    addY = 3;
                Fonts.defaultFont.drawText(g, (new StringBuffer()).append(TileMap.isPlusMinusOne(TileMap.cycle)).toString(), posX, (posY - 22) - bobOffset / 10 - addY, 2);
            } else
            {
                SpriteFrame iconAnim;
                if(state23 == 98 && WorldScreen.clanInfo != null && (iconAnim = Item2.getIconLarge(WorldScreen.clanInfo.badgeId)) != null && iconAnim.image != null)
                {
                    int offY = 0;
                    // Shifts the badge 2 px left on every other animation step.
                    if((phase + MainCanvas.frameCounter / animPeriod) % 2 == 1)
                        offY = -2;
                    // -1 marks an unmeasured icon; refreshSizeAndRatio fills width and ratio
                    // before they are read below.
                    if(iconAnim.ratio == -1)
                        iconAnim.refreshSizeAndRatio();
                    // ratio is used as the count of square frames stacked in the icon; 1 or less
                    // draws the image whole.
                    if(iconAnim.ratio <= 1)
                    {
                        g.drawImage(iconAnim.image, posX + offY + 2, posY - 52, 3);
                    } else
                    {
                        // Advances one frame once more than 3 frames have passed, or more than 15
                        // on the last frame, so the cycle pauses before wrapping to 0; with ratio
                        // 4, frames 0 to 2 hold 4 ticks each and frame 3 holds 16.
                        int nFrameTick = 3;
                        if(frameIndex10 >= iconAnim.ratio - 1)
                            nFrameTick = 15;
                        if(MathUtils.abs(MainCanvas.frameCounter - lastTick) > nFrameTick)
                        {
                            frameIndex10++;
                            if(frameIndex10 >= iconAnim.ratio)
                                frameIndex10 = 0;
                            lastTick = MainCanvas.frameCounter;
                        }
                        g.drawRegion(iconAnim.image, 0, frameIndex10 * iconAnim.width, iconAnim.width, iconAnim.width, 0, posX + offY + 2, posY - 52, 3);
                    }
                }
            }
            // Bubble placed by the spriteOffsets row from onUpdate: state 1 shows frame [3]*3,
            // state 2 alternates [3]*3+1 and [3]*3+2 every 4 frames, and both bob by [4] px on
            // alternate 7-frame steps. For row {36, 10, -22, 3, 1}, state 2 alternates frames 10
            // and 11 at posX+10, posY-25 or posY-24.
            if(emoteState > 0)
            {
                Painter w = g;
                if(emoteState == 1)
                    InterfaceDrawer.labelSlot99.drawFrame(0 + spriteOffsets[this.spriteIndex][3] * 3, this.posX + spriteOffsets[this.spriteIndex][1], (this.posY + spriteOffsets[this.spriteIndex][2]) - 3 + ((int)this.phase + MainCanvas.frameCounter / 7) % 2 * (int)spriteOffsets[this.spriteIndex][4], 0, 24, w);
                if(this.emoteState == 2)
                    InterfaceDrawer.labelSlot99.drawFrame(1 + MainCanvas.frameCounter / 4 % 2 + spriteOffsets[this.spriteIndex][3] * 3, this.posX + spriteOffsets[this.spriteIndex][1], (this.posY + spriteOffsets[this.spriteIndex][2]) - 3 + ((int)this.phase + MainCanvas.frameCounter / 7) % 2 * (int)spriteOffsets[this.spriteIndex][4], 0, 24, w);
            }
            // Only for id -993 while the player's lock is active: a label above the head, a fixed
            // green mark at posX+20 and a yellow 1-px marker at posX-43+lockProgress, the marker
            // dropped once progress reaches 87.
            if(id == -993 && WorldScreen.player.lockActive)
            {
                InterfaceDrawer.labelSlot118.drawLabel(2, posX, (posY - height) - 30, 0, 3, g);
                g.setColor(0xff00ff72);
                g.fillRect(posX + 20, (posY - height - 30) - 3, 3, 7);
                g.setColor(0xfffcff00);
                if(WorldScreen.player.lockProgress < 87)
                    g.fillRect((posX - 43) + WorldScreen.player.lockProgress, (posY - height - 30) - 3, 1, 7);
            }
        }
        if(state23 != 99 && state23 != 98)
            drawNameAndStatus(g, nameStyle, 0);
    }

    
        /**
         * Returns early when WorldScreen.isHidden(0) is true, or when this actor is the current
         * target and a full plate (nIsJustName 0) is asked for. Otherwise draws the plate
         * background, the top icon and blinking friend icon, the name (shadow text when
         * nIsJustName is 1, styled otherwise), then the overlay.
         */
        public final void drawNameAndStatus(Painter g, byte nameColor, int nIsJustName)
        {
            if(WorldScreen.isHidden((byte)0))
                return;
            if(WorldScreen.target != null && WorldScreen.target == this && nIsJustName == 0)
                return;
            if(state23 != 99 && state23 != 98)
            {
                int addY = 0;
                if(state == 4)
                    addY = 5;
                // The plate sits 18 px above the sprite top after altitude, and 5 px lower in
                // state 4.
                int y = (posY - altitude - height - 18) + addY;
                // Names wider than the 51-px background get 4-px end caps plus 40-px middle tiles,
                // the last tile cut to the remainder; textWidth 100 gives 92 / 40 = 2 full tiles
                // and a 12-px piece as the third.
                if(textWidth > 51)
                {
                    g.drawRegion(InterfaceDrawer.spriteSlot22, 0, 2, 4, 13, 0, (posX - textWidth / 2) + 2, y + 6, 3);
                    g.drawRegion(InterfaceDrawer.spriteSlot22, 47, 2, 4, 13, 0, (posX + textWidth / 2) - 2, y + 6, 3);
                    int nTotal = (textWidth - 8) / 40;
                    for(int i = 0; i <= (textWidth - 8) / 40; i++)
                        if(i == nTotal)
                            g.drawRegion(InterfaceDrawer.spriteSlot22, 4, 2, (textWidth - 8) % 40, 13, 0, (posX - textWidth / 2) + 4 + 20 + i * 40 - 20 + ((textWidth - 8) % 40) / 2, y + 6, 3);
                        else
                            g.drawRegion(InterfaceDrawer.spriteSlot22, 4, 2, 40, 13, 0, (posX - textWidth / 2) + 4 + 20 + i * 40, y + 6, 3);

                } else
                {
                    g.drawRegion(InterfaceDrawer.spriteSlot22, 0, 2, 51, 13, 0, posX, y + 6, 3);
                }
                // With a friend status, the top icon moves 10 px left and the friend icon follows
                // 20 px to its right; without a top icon the friend icon goes back to posX.
                int xFG = posX;
                if(friendStatus > 0)
                    xFG = xFG - 10;
                if(topIconId >= 0)
                {
                    InterfaceDrawer.labelSlot88.drawLabel(topIconId, xFG, posY - height - 30, 0, 3, g);
                    xFG += 20;
                } else
                {
                    xFG = posX;
                }
                // The friend icon is hidden for 2 of every 14 frames, making it blink.
                if(friendStatus > 0 && MainCanvas.frameCounter % 14 < 12)
                    InterfaceDrawer.labelSlot69.drawLabel(friendStatus, xFG, posY - height - 31, 0, 3, g);
                if(nIsJustName == 1)
                    InterfaceDrawer.drawTextShadow8(g, name, posX, y, 2, nameColor, 7);
                else
                    InterfaceDrawer.drawStyledText(g, name, posX, y, 2, nameColor);
                drawOverlay(g);
            }
        }

    
    
    /**
     * Draws only in state 1. Mode 1 delegates to drawWearings 38 px lower; otherwise it crops at
     * most 18 by 18 px from the top of the strip, centred in the frame width and shifted by
     * setAction's offsets. A 40-px wide frame with offsetX2 -8 starts the crop at x 40/2 - 9 - 8 =
     * 3.
     */
    public final void drawWearing(Painter g, int x, int y, int dy)
    {
        if(state23 != 1)
            return;
        if(displayMode == 1)
        {
            drawWearings(g, hatId, shieldId, weaponId, x, y + 38, dy);
            return;
        }
        SpriteFrame icon;
        if((icon = ImageCache.get(regionId, ImageCache.entries, (short)5000)).image == null)
            return;
        // Either drawWearing or drawInfo may measure first; both fill the same cached frame size.
        if(width == 0)
        {
            height = Picture.scaledHeight(icon.image.image) / frameCount;
            width = Picture.scaledWidth(icon.image.image);
        }
        int imgH = 18;
        int imgW = 18;
        if(imgH > height)
            imgH = height;
        if(imgW > width)
            imgW = width;
        g.drawRegion(icon.image, width / 2 - imgW / 2 + offsetX2, offsetY, imgW, imgH, 0, x, y, 3);
    }

    /**
     * Advances the inherited animation and speech, bobs the actor in path mode 4, and while this
     * state 99 actor is the target sends an empty request whenever frameCounter is a multiple of
     * 100.
     */
    public final void reset()
    {
        tickAnimation();
        tickSpeech(moveDelay);
        if(TileMap.pathMode == 4)
            tickMount();
        if(WorldScreen.target != null && WorldScreen.target == this && state23 == 99 && MainCanvas.frameCounter % 100 == 0)
            PacketSender3.getInstance().sendEmpty3();
    }

    /**
     * Id -119 never bobs. About one call in 40 picks a new direction at random; the step is then
     * forced down above 0 and up below -50, so from 0 in steps of 4 bobOffset stays between -52
     * and 4.
     */
    public final void tickMount()
    {
        if(id == -119)
            return;
        if(MathUtils.randomBelow(40) == 0)
            if(MathUtils.randomBelow(2) == 0)
                bobStep = 4;
            else
                bobStep = -4;
        if(bobOffset > 0 && bobStep > 0)
            bobStep = -4;
        else
        if(bobOffset < -50 && bobStep < 0)
            bobStep = 4;
        bobOffset += bobStep;
    }

    /**
     * State 98 needs clan info or nothing happens: a player in the same clan sends the actor id,
     * anyone else gets a popup listing that clan. States 1 and 2 open the inherited popup; all
     * other states send the id.
     */
    public final void onSpawn()
    {
        if(state23 == 98)
        {
            if(WorldScreen.clanInfo != null)
            {
                if(WorldScreen.player.clan != null)
                    (new StringBuffer()).append("vao day 222222222 clan=").append(WorldScreen.player.clan.clanId).append("  ").append(WorldScreen.clanInfo.clanId);
                if(WorldScreen.player.clan != null && WorldScreen.player.clan.clanId == WorldScreen.clanInfo.clanId)
                    PacketSender3.getInstance().sendShortWithPos(id);
                else
                {
                    PopupPanel scrInfoPlayer;
                    (scrInfoPlayer = new PopupPanel()).showListing(WorldScreen.clanInfo);
                    MainCanvas.setScreen(scrInfoPlayer);
                }
                return;
            }
        } else
        {
            if(state23 == 2 || state23 == 1)
            {
                showPopup();
                return;
            }
            PacketSender3.getInstance().sendShortWithPos(id);
        }
    }

    public final ButtonWidget getInfo()
    {
        return WorldScreen.infoButton;
    }

    /**
     * Acts only when at most one nearby player is listed, running the interaction and resetting
     * GameMapScreen.listShowTimer.
     */
    public final void onSelected()
    {
        if(GameMapScreen.nearbyPlayers.size() > 1)
        {
            return;
        } else
        {
            onLevel(2);
            GameMapScreen.listShowTimer = 0;
            return;
        }
    }

    public final void onLevel(int index)
    {
        if(index == 2)
            onSpawn();
    }

    /**
     * Returns state23, not the inherited kind set to 2 in the constructor.
     */
    public final int getKind()
    {
        return (int)state23;
    }

    /**
     * Only for emote states 1 and 2: takes the first row whose [0] equals regionId; with no match
     * spriteIndex keeps its value.
     */
    public final void onUpdate()
    {
        if(emoteState == 1 || emoteState == 2)
        {
            for(int i = 0; i < spriteOffsets.length; i++)
                if(regionId == spriteOffsets[i][0])
                {
                    spriteIndex = i;
                    return;
                }

            return;
        }
    }

    /**
     * Drops the table; onUpdate in an emote state and emote drawing then fail on the null array
     * until initSpriteTable runs again.
     */
    public static void clears()
    {
        spriteOffsets = null;
    }

    /**
     * Builds 31 rows; lookup is by each row's first value, not by its position.
     */
    public static void initSpriteTable()
    {
        int table[][] = new int[31][];
        int r0[] = new int[5];
        r0[0] = 1;
        r0[1] = 8;
        r0[2] = -19;
        r0[3] = 0;
        r0[4] = 1;
        table[0] = r0;
        int r1[] = new int[5];
        r1[0] = 2;
        r1[1] = 2;
        r1[2] = -24;
        r1[3] = 1;
        r1[4] = 1;
        table[1] = r1;
        int r2[] = new int[5];
        r2[0] = 3;
        r2[1] = 8;
        r2[2] = -21;
        r2[3] = 1;
        r2[4] = 1;
        table[2] = r2;
        int r3[] = new int[5];
        r3[0] = 36;
        r3[1] = 10;
        r3[2] = -22;
        r3[3] = 3;
        r3[4] = 1;
        table[3] = r3;
        int r4[] = new int[5];
        r4[0] = 35;
        r4[1] = -10;
        r4[2] = -23;
        r4[3] = 4;
        r4[4] = 1;
        table[4] = r4;
        int r5[] = new int[5];
        r5[0] = 34;
        r5[1] = 5;
        r5[2] = -20;
        r5[3] = 0;
        r5[4] = 1;
        table[5] = r5;
        int r6[] = new int[5];
        r6[0] = 33;
        r6[1] = -1;
        r6[2] = -22;
        r6[3] = 1;
        r6[4] = 1;
        table[6] = r6;
        int r7[] = new int[5];
        r7[0] = 32;
        r7[1] = -7;
        r7[2] = -25;
        r7[3] = 1;
        r7[4] = 1;
        table[7] = r7;
        int r8[] = new int[5];
        r8[0] = 29;
        r8[1] = 6;
        r8[2] = -19;
        r8[3] = 3;
        r8[4] = 1;
        table[8] = r8;
        int r9[] = new int[5];
        r9[0] = 28;
        r9[1] = 8;
        r9[2] = -24;
        r9[3] = 4;
        r9[4] = 1;
        table[9] = r9;
        int r10[] = new int[5];
        r10[0] = 27;
        r10[1] = -8;
        r10[2] = -17;
        r10[3] = 2;
        r10[4] = 0;
        table[10] = r10;
        int r11[] = new int[5];
        r11[0] = 22;
        r11[1] = 4;
        r11[2] = -25;
        r11[3] = 0;
        r11[4] = 1;
        table[11] = r11;
        int r12[] = new int[5];
        r12[0] = 21;
        r12[1] = 10;
        r12[2] = -20;
        r12[3] = 1;
        r12[4] = 1;
        table[12] = r12;
        int r13[] = new int[5];
        r13[0] = 20;
        r13[1] = 8;
        r13[2] = -22;
        r13[3] = 1;
        r13[4] = 1;
        table[13] = r13;
        int r14[] = new int[5];
        r14[0] = 19;
        r14[1] = -8;
        r14[2] = -12;
        r14[3] = 2;
        r14[4] = 0;
        table[14] = r14;
        int r15[] = new int[5];
        r15[0] = 18;
        r15[1] = 8;
        r15[2] = -20;
        r15[3] = 0;
        r15[4] = 1;
        table[15] = r15;
        int r16[] = new int[5];
        r16[0] = 17;
        r16[1] = 0;
        r16[2] = -10;
        r16[3] = 2;
        r16[4] = 0;
        table[16] = r16;
        int r17[] = new int[5];
        r17[0] = 16;
        r17[1] = 8;
        r17[2] = -24;
        r17[3] = 3;
        r17[4] = 1;
        table[17] = r17;
        int r18[] = new int[5];
        r18[0] = 15;
        r18[1] = -8;
        r18[2] = -17;
        r18[3] = 2;
        r18[4] = 0;
        table[18] = r18;
        int r19[] = new int[5];
        r19[0] = 14;
        r19[1] = 10;
        r19[2] = -21;
        r19[3] = 4;
        r19[4] = 1;
        table[19] = r19;
        int r20[] = new int[5];
        r20[0] = 13;
        r20[1] = -12;
        r20[2] = -17;
        r20[3] = 2;
        r20[4] = 0;
        table[20] = r20;
        int r21[] = new int[5];
        r21[0] = 12;
        r21[1] = 10;
        r21[2] = -25;
        r21[3] = 1;
        r21[4] = 1;
        table[21] = r21;
        int r22[] = new int[5];
        r22[0] = 11;
        r22[1] = -2;
        r22[2] = -23;
        r22[3] = 1;
        r22[4] = 1;
        table[22] = r22;
        int r23[] = new int[5];
        r23[0] = 10;
        r23[1] = -8;
        r23[2] = -17;
        r23[3] = 2;
        r23[4] = 0;
        table[23] = r23;
        int r24[] = new int[5];
        r24[0] = 9;
        r24[1] = -2;
        r24[2] = -19;
        r24[3] = 1;
        r24[4] = 1;
        table[24] = r24;
        int r25[] = new int[5];
        r25[0] = 37;
        r25[1] = 7;
        r25[2] = -27;
        r25[3] = 3;
        r25[4] = 1;
        table[25] = r25;
        int r26[] = new int[5];
        r26[0] = 38;
        r26[1] = 4;
        r26[2] = -25;
        r26[3] = 4;
        r26[4] = 1;
        table[26] = r26;
        int r27[] = new int[5];
        r27[0] = 39;
        r27[1] = 6;
        r27[2] = -27;
        r27[3] = 1;
        r27[4] = 1;
        table[27] = r27;
        int r28[] = new int[5];
        r28[0] = 60;
        r28[1] = 16;
        r28[2] = -10;
        r28[3] = 2;
        r28[4] = 0;
        table[28] = r28;
        int r29[] = new int[5];
        r29[0] = 59;
        r29[1] = 6;
        r29[2] = -22;
        r29[3] = 0;
        r29[4] = 1;
        table[29] = r29;
        int r30[] = new int[5];
        r30[0] = 58;
        r30[1] = 6;
        r30[2] = -22;
        r30[3] = 3;
        r30[4] = 1;
        table[30] = r30;
        spriteOffsets = table;
    }

    /**
     * Runs at class load so the table exists before any Actor is updated or drawn.
     */
    static
    {
        Static.regClass(0);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntList.add(26);
        initSpriteTable();
    }
}
