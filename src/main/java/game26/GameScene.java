/*
 * Runs a side-scrolling scene on a sloped surface: dcs advances it once per tick and paint draws
 * it, and both switch on fleeing to a variant whose slope runs the other way. Shared static lists
 * hold the animated objects, coins, enemies, reward particles and surface targets. The scroll
 * values dxx and dfp tie the tiles, targets and enemies to one slope of 10 px per 48 px. dda must
 * build the lists before either runs, and clears nulls them, so dda has to run again before the
 * next paint or tick. Chosen moves and the timer timeout are sent as byte pairs.
 */
package game26;

public final class GameScene {

    /**
     * Eight images loaded lazily by loadSprites on the first paint or drawEnemy that finds this
     * null; clears resets it, so the next paint reloads them.
     */
    public static ImageHolder[] dsprites;

    /**
     * Animated objects stepped by updateObjs; drawn from sprite 0, or from sprite 7 while fleeing.
     */
    public static ObjectList dobjs;

    /**
     * Coins stepped by updateCois and drawn only while attacking.
     */
    public static ObjectList dcois;

    /**
     * Enemies added by dask or by the random spawner in dcs, and dropped once scrolled past the
     * left edge.
     */
    public static ObjectList denemys;

    /**
     * Short-lived particles spawned near the session in phases 1 and 11, removed after one pass
     * through di.
     */
    public static ObjectList drewards;

    /**
     * Surface sparkles spawned on the slope, removed after one pass through di.
     */
    public static ObjectList dtargets;

    public static int dsw;

    /**
     * Base y of the sloped surface; tiles, targets and idle coins are placed relative to it.
     */
    public static int dd1;

    /**
     * Scroll position, lowered by dp every tick; only its remainder modulo 48 shifts the tiles.
     */
    private static int dxx;

    /**
     * Vertical scroll taken as 5/24 of dxx, so 48 px of horizontal scroll give 10 px of vertical;
     * paint uses it modulo 10.
     */
    private static int dfp;

    /**
     * Timer length, compared against lastTimeMillis minus dst, so it uses the same clock units.
     */
    public static int dtime;

    /**
     * Number of coming paint calls to skip; restart sets it to 5.
     */
    private static int dfz;

    /**
     * Ticks to wait before the timeout pair may be sent again.
     */
    public static int dtm;

    /**
     * Timer start on the lastTimeMillis clock.
     */
    public static long dst;

    /**
     * Base for enemy spawn y, four fifths of the screen height taken per whole fifth.
     */
    public static int ddd;

    /**
     * One third of the screen width, used in the enemy spawn y offset.
     */
    public static int ddd2;

    /**
     * Pixels scrolled per tick; targets and enemies move left by the same amount.
     */
    public static int dp;

    /**
     * Row sequence into sprite 6 for bursts; every animation that steps frameIndex ends or stops
     * once the index reaches its length of 5.
     */
    private static int[] di;

    /**
     * Switches both paint and dcs to the flee variant with the reversed slope.
     */
    public static boolean fleeing;

    /**
     * Y of the move icon row, 20 px above the screen bottom; the timer bar sits 20 px higher.
     */
    public static int barY;

    /**
     * Cooldown ticks after a random enemy spawn in dcs.
     */
    private static int ps;

    static {
        // Runs once when the class is first used, so the lists exist before any paint or tick.
        Static.regClass(21);
        cinitclone();
    }

    public static void dda() {
        dobjs = new ObjectList((byte) 0);
        dcois = new ObjectList((byte) 0);
        denemys = new ObjectList((byte) 0);
        drewards = new ObjectList((byte) 0);
        dtargets = new ObjectList((byte) 0);
        dfz = 0;
        dtm = 0;
        // The height is divided into fifths first: a height of 322 gives 322/5 = 64, and 64 << 2 =
        // 256.
        ddd = LoopCanvas.screenHeight / 5 << 2;
        ddd2 = LoopCanvas.screenWidth / 3;
        dp = 6;
        di = new int[]{2, 0, 1, 2, 3};
        fleeing = false;
        barY = LoopCanvas.screenHeight - 20;
        ps = 0;
    }

    public static void cinitclone() {
        InitProgress.step(89);
        dda();
    }

    /**
     * Stores the session mode; mode 1 also spawns one enemy at the session's lane just beyond the
     * right edge, and mode 2 moves the player to phase 2 with its wait counter cleared.
     */
    public static void dask(byte b) {
        GameScene2.session.mode = b;
        if (b == 1) {
            int i = GameScene2.session.lane;
            MoveData s = new MoveData();
            s.lane = i;
            s.x = LoopCanvas.screenWidth + 48;
            // Y rises with the lane and drops by 10 for each 48-px column between ddd2 and the
            // right edge: width 240, height 320 and lane 2 give 256 - 48 + 48 - 3*10 = 226.
            s.y = (ddd - 48 + ((i * 24) - (((LoopCanvas.screenWidth - ddd2) / 48) * 10)));
            // Frame 0 or 1 selects sprite 3 or 4 in drawEnemy.
            s.frame = MathUtil.nextIntBelow(2);
            denemys.add(s);
            return;
        }
        if (b == 2) {
            Player.phase = 2;
            GameScene2.session.waitTicks = 0;
        }
    }

    /**
     * Draws one frame: overlay, slope tiles, objects, coins, targets and the session, and in the
     * normal variant also enemies on both sides of the session, reward particles, the timer bar
     * with move icons and the pointer control.
     */
    public static void paint(GraphicsWrapper graphicsWrapper) {
        // After restart, the next five calls draw nothing.
        if (dfz > 0) {
            dfz--;
            return;
        }
        int i3;
        if (fleeing) {
            GraphicsWrapper g = graphicsWrapper;
            if (PirateGame.overlay != null) {
                PirateGame.overlay.render(g);
            }
            if (dsprites == null) {
                loadSprites();
            }
            // One column more on each side than fits the width covers the partial columns exposed
            // by the scroll offset; a width of 240 gives 7.
            int i4 = (LoopCanvas.screenWidth / 48) + 2;
            // dxx only decreases, so the Java remainder runs from 0 down to -47: the strip slides
            // left, then jumps back by one column.
            int i5 = 0 + (dxx % 48);
            // Because dfp is dxx scaled by 5/24, both remainders return to 0 together every 48 px,
            // which keeps the 10-px step per column aligned.
            int i6 = dd1 + (dfp % 10);
            for (int i7 = 0; i7 < i4; i7++) {
                // While fleeing, each column sits 10 px lower than the one to its left, the
                // reverse of the normal slope.
                g.drawRegion(dsprites[2], 0, 0, 48, 128, 2, i5 + (i7 * 48), (i6 - 128) + (i7 * 10), 0);
            }
            int k = 0;
            for (int i9 = 0; i9 < i4; i9++) {
                // k moves on for every tile drawn, so the source x cycles through three 24-px
                // offsets and neighbouring tiles differ.
                g.drawRegion(dsprites[5], (k % 3) * 24, 0, 48, 24, 0, i5 + (i9 * 48), (i6 + (i9 * 10)) - 6, 0);
                // Stacks 24-px tiles below the top one until they pass the bottom of the screen.
                for (int i11 = 0; i11 <= (((LoopCanvas.screenHeight - i6) + (i9 * 10)) + 6) / 24; i11++) {
                    k++;
                    g.drawRegion(dsprites[5], (k % 3) * 24, 0, 48, 24, 0, i5 + (i9 * 48), ((i6 + (i9 * 10)) - 6) + ((i11 + 1) * 24), 0);
                }
                k++;
            }
            for (int i12 = 0; i12 < dobjs.size(); i12++) {
                MoveData e = (MoveData) dobjs.get(i12);
                g.drawRegion(dsprites[7], 0, e.frame * 24, 24, 24, 0, i5 + e.x, (i6 + e.y) - 24, 0);
            }
            for (int i13 = 0; i13 < dcois.size(); i13++) {
                MoveData c = (MoveData) dcois.get(i13);
                if (c.attacking) {
                    g.drawRegion(dsprites[7], 0, c.frame * 24, 24, 24, 0, c.offsetX + c.x + c.bobX, c.offsetY + c.y + c.bobY, 0);
                }
            }
            for (int i14 = 0; i14 < dtargets.size(); i14++) {
                MoveData aw = (MoveData) dtargets.get(i14);
                g.drawRegion(dsprites[6], 0, di[aw.frameIndex] * 48, 48, 48, 0, aw.x + aw.offsetX, (aw.y + aw.offsetY) - 3, 33);
            }
            // In the flee variant the session is drawn last, over everything else.
            GameScene2.session.renderWithFleeMode(g);
            return;
        }
        if (dsprites == null) {
            loadSprites();
        }
        if (PirateGame.overlay != null) {
            PirateGame.overlay.render(graphicsWrapper);
        }
        int i15 = (LoopCanvas.screenWidth / 48) + 2;
        int i16 = 0 + (dxx % 48);
        int i17 = dd1 + (dfp % 10);
        for (int i18 = 0; i18 < i15; i18++) {
            // In the normal variant each column steps 10 px higher to the right, matching the
            // slope formulas for targets and enemies in dcs.
            graphicsWrapper.drawImage(dsprites[2], i16 + (i18 * 48), (i17 - 128) - (i18 * 10), 0);
        }
        int k = 0;
        for (int i20 = 0; i20 < i15; i20++) {
            graphicsWrapper.drawRegion(dsprites[5], (k % 3) * 24, 0, 48, 24, 0, i16 + (i20 * 48), (i17 - (i20 * 10)) - 6, 0);
            for (int i22 = 0; i22 <= (((LoopCanvas.screenHeight - i17) + (i20 * 10)) + 6) / 24; i22++) {
                k++;
                graphicsWrapper.drawRegion(dsprites[5], (k % 3) * 24, 0, 48, 24, 0, i16 + (i20 * 48), ((i17 - (i20 * 10)) - 6) + ((i22 + 1) * 24), 0);
            }
            k++;
        }
        for (int i23 = 0; i23 < dobjs.size(); i23++) {
            MoveData e2 = (MoveData) dobjs.get(i23);
            graphicsWrapper.drawRegion(dsprites[0], 0, e2.frame * 24, 24, 24, 0, i16 + e2.x, (i17 + e2.y) - 24, 0);
        }
        for (int i24 = 0; i24 < dcois.size(); i24++) {
            MoveData c2 = (MoveData) dcois.get(i24);
            if (c2.attacking) {
                graphicsWrapper.drawRegion(dsprites[1], 0, c2.frame * 24, 24, 24, 0, c2.offsetX + c2.x + c2.bobX, c2.offsetY + c2.y + c2.bobY, 0);
            }
        }
        // enemies on rows behind the player are drawn before the player
        for (int i25 = 0; i25 < denemys.size(); i25++) {
            MoveData s2 = (MoveData) denemys.get(i25);
            if (s2.lane < GameScene2.session.row) {
                drawEnemy(graphicsWrapper, s2);
            }
        }
        for (int i26 = 0; i26 < dtargets.size(); i26++) {
            MoveData aw2 = (MoveData) dtargets.get(i26);
            graphicsWrapper.drawRegion(dsprites[6], 0, di[aw2.frameIndex] * 48, 48, 48, 0, aw2.x + aw2.offsetX, (aw2.y + aw2.offsetY) - 3, 33);
        }
        GameScene2.session.renderWithFleeMode(graphicsWrapper);
        // Enemies on the session's row or nearer are drawn after it, so they cover it.
        for (int i27 = 0; i27 < denemys.size(); i27++) {
            MoveData s3 = (MoveData) denemys.get(i27);
            if (s3.lane >= GameScene2.session.row) {
                drawEnemy(graphicsWrapper, s3);
            }
        }
        for (int i28 = 0; i28 < drewards.size(); i28++) {
            MoveData s4 = (MoveData) drewards.get(i28);
            // Reward particles use their own position with no offsets.
            graphicsWrapper.drawRegion(dsprites[6], 0, di[s4.frameIndex] * 48, 48, 48, 0, s4.x, s4.y, 33);
        }
        // The timer bar and move icons appear only when cachedEntries holds a move set.
        if (PacketHandler.cachedEntries != null) {
            graphicsWrapper.setColor(0);
            graphicsWrapper.drawRect((LoopCanvas.centerX - 40) - 1, (barY - 20) - 1, 81, 8);
            // Remaining time is the duration minus the time elapsed since dst: dtime 10000, dst
            // 1000 and lastTimeMillis 4000 give 7000. A negative value is clamped to 0 only when
            // fleeTicks is 1.
            int i29 = (int) (dtime - (PirateGame.lastTimeMillis - dst));
            if (i29 <= 0 && GameScene2.session.fleeTicks == 1) {
                i29 = 0;
            }
            PlayScreen.drawTimerBar(graphicsWrapper, (byte) 1, i29, dtime, LoopCanvas.centerX - 40, barY - 20, 0, 7, 80, 4, false, 0, false, 0);
            int i30 = barY;
            GraphicsWrapper g2 = graphicsWrapper;
            ImageHolder[] imageHolderArr = PacketHandler.cachedEntries;
            // Starts half the row left of centre: 5 icons with cellSize 20 put their centres from
            // centerX-40 to centerX+40 in 20-px steps.
            int i31 = LoopCanvas.centerX - ((imageHolderArr.length / 2) * PlayScreen.cellSize);
            int length = imageHolderArr.length;
            for (int i32 = 0; i32 < length; i32++) {
                // The first cell takes its frame from source x 0, the last from 2*cellSize and the
                // rest from cellSize; a single icon takes source x 0.
                if (i32 == 0) {
                    i3 = 0;
                } else if (i32 == length - 1) {
                    i3 = PlayScreen.cellSize * 2;
                } else {
                    i3 = PlayScreen.cellSize;
                }
                int i33 = PlayScreen.cellSize;
                g2.drawRegion(InterfaceDrawer.uiSprite22, i3, 0, i33, i33, 0, (i31 + (i32 * PlayScreen.cellSize)) - (PlayScreen.cellSize / 2), i30 - (PlayScreen.cellSize / 2), 0);
                g2.drawImage(PacketHandler.cachedEntries[i32], i31 + (i32 * PlayScreen.cellSize), i30, 3);
                // Cells up to Player.unusedM get the overlay; dcs raises unusedM each time a move
                // is sent, so the marks advance along the row.
                if (i32 <= Player.unusedM) {
                    int i34 = PlayScreen.cellSize;
                    g2.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, i34, i34, 0, (i31 + (i32 * PlayScreen.cellSize)) - (PlayScreen.cellSize / 2), i30 - (PlayScreen.cellSize / 2), 0);
                }
            }
        }
        // On pointer devices the direction control is drawn at the selected spot, and the slot for
        // the tapped direction is highlighted while handleTap's timer runs.
        if (PirateGame.pointerEvents) {
            graphicsWrapper.drawImage(PlayScreen.moveImages[0], PlayScreen.selectedX, PlayScreen.selectedY, 3);
            for (int i35 = 0; i35 < 4; i35++) {
                if (PlayScreen.highlightTimer > 0 && GameScene2.hudRenderer.directions[i35] == PlayScreen.selectedTarget) {
                    PlayScreen.drawSlot(graphicsWrapper, i35);
                }
            }
        }
    }

    /**
     * Draws the enemy body from sprite 3 or 4, then an effect from sprite 6 that alternates rows 2
     * and 3 every three frames, and while attacking the di burst shifted 3 px right per step.
     */
    private static void drawEnemy(GraphicsWrapper graphicsWrapper, MoveData moveData) {
        if (dsprites == null) {
            loadSprites();
        }
        graphicsWrapper.drawImage(dsprites[3 + moveData.frame], moveData.x + moveData.offsetX, moveData.y + moveData.offsetY + 10, 33);
        graphicsWrapper.drawRegion(dsprites[6], 0, (2 + ((PirateGame.frameCounter / 3) % 2)) * 48, 48, 48, 0, ((moveData.x + moveData.offsetX) - 24) + 6, moveData.y + moveData.offsetY + 14, 33);
        if (moveData.attacking) {
            graphicsWrapper.drawRegion(dsprites[6], 0, di[moveData.frameIndex] * 48, 48, 48, 0, (moveData.x + moveData.offsetX) - 24 + (moveData.frameIndex * 3), moveData.y + moveData.offsetY + 14, 33);
        }
    }

    // slot 5 is a separate background tile, the others are numbered images
    private static void loadSprites() {
        dsprites = new ImageHolder[8];
        for (int i = 0; i < dsprites.length; i++) {
            if (i == 5) {
                dsprites[i] = ImageHolder.load("/bg/b03.png");
            } else {
                // The other slots load numbered files; slot 3, for example, loads
                // /bg/redline3.png.
                dsprites[i] = ImageHolder.load(new StringBuffer("/bg/redline").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Advances the scene one tick: scrolling, object and coin animation, spawning and removal,
     * then either the session's flee movement or the enemy, input and timer handling.
     */
    public static void dcs() {
        if (fleeing) {
            if (PirateGame.overlay != null) {
                PirateGame.overlay.tick();
            }
            // The flee variant keeps dfp the same sign as dxx, so the slope runs the other way:
            // when dxx reaches -48, dfp is -10.
            dfp = ((dxx -= dp) * 5) / 24;
            updateObjs();
            updateCois();
            // About one tick in ten adds a target on the flee slope; x 120 gives y = dd1 + 25.
            if (MathUtil.nextIntBelow(10) == 0) {
                MoveData aw = new MoveData();
                aw.x = 0 + MathUtil.nextIntBelow(LoopCanvas.screenWidth);
                aw.y = dd1 + ((aw.x / 24) * 5);
                dtargets.add(aw);
            }
            for (int i = 0; i < dtargets.size(); i++) {
                MoveData aw = (MoveData) dtargets.get(i);
                aw.offsetX -= dp;
                aw.offsetY = (aw.offsetX * 5) / 24;
                if (PirateGame.frameCounter % 2 == 0) {
                    aw.frameIndex++;
                }
                // Removed after five advances, about ten ticks; i steps back because removal
                // shifts the next element into this index.
                if (aw.frameIndex >= di.length) {
                    dtargets.remove(aw);
                    i--;
                }
            }
            Session session = GameScene2.session;
            // The session drifts right 3 px a tick, and on every tenth frame, with a 1 in 4
            // chance, toggles between level movement and a 1-px downward drift.
            session.velocityX = 3;
            if (PirateGame.frameCounter % 10 == 0 && MathUtil.nextIntBelow(4) == 0) {
                if (session.velocityY == 0) {
                    session.velocityY = 1;
                } else {
                    session.velocityY = 0;
                }
            }
            session.y += session.velocityY;
            session.x += session.velocityX;
            if (session.wake != null) {
                session.wake.setPosition(session.x, session.y, 0, (byte) session.direction);
            }
            if (session.velocityY != 0 && session.wake != null) {
                session.wake.markDrift();
            }
            if (PirateGame.frameCounter % 8 == 0 && session.wake != null) {
                session.wake.spawnSplash(session.x, session.y, -1, (byte) session.direction, -3);
            }
            if (session.wake != null && MathUtil.nextIntBelow(4) == 0) {
                // The random splash uses direction 2 when the session faces 0, and 0 otherwise.
                session.wake.spawnSplash(session.x, session.y, 0, (byte) (session.direction == 0 ? 2 : 0), -3);
            }
            if (PirateGame.frameCounter % 6 == 0 && session.wake != null) {
                session.wake.spawnSplash(session.x, session.y, 2, (byte) session.direction, -3);
            }
            if (session.wake != null) {
                session.wake.endFrame();
            }
            session.updateAnimation();
            session.applyState(session.state);
            // In phase 12, once the session is within 50 px of the right edge, the end pair is
            // sent; moving to phase 22 stops it from being sent again.
            if (Player.phase == 12 && session.x > LoopCanvas.screenWidth - 50) {
                PacketSender2.getInstance().sendBytePair2((byte) 2, (byte) 0);
                Player.phase = 22;
            }
            return;
        }
        if (PirateGame.overlay != null) {
            PirateGame.overlay.tick();
        }
        if (PlayScreen.highlightTimer > 0) {
            PlayScreen.highlightTimer--;
        }
        // The normal variant negates the slope: when dxx reaches -48, dfp is 10.
        dfp = (-((dxx -= dp) * 5)) / 24;
        updateObjs();
        updateCois();
        for (int i3 = 0; i3 < drewards.size(); i3++) {
            MoveData s = (MoveData) drewards.get(i3);
            s.step();
            if (PirateGame.frameCounter % 2 == 0) {
                s.frameIndex++;
            }
            if (s.frameIndex >= di.length) {
                drewards.remove(s);
                i3--;
            }
        }
        for (int i4 = 0; i4 < dtargets.size(); i4++) {
            MoveData aw = (MoveData) dtargets.get(i4);
            aw.offsetX -= dp;
            aw.offsetY = ((-aw.offsetX) * 5) / 24;
            if (PirateGame.frameCounter % 2 == 0) {
                aw.frameIndex++;
            }
            if (aw.frameIndex >= di.length) {
                dtargets.remove(aw);
                i4--;
            }
        }
        // After a spawn the 70-tick cooldown runs down first; after that, each tick has a 1 in 80
        // chance of a spawn while the player is in phase 0.
        if (ps > 0) {
            ps--;
        } else if (MathUtil.nextIntBelow(80) == 0 && Player.phase == 0) {
            ps = 70;
            int i5 = GameScene2.session.lane;
            MoveData s2 = new MoveData();
            s2.lane = i5;
            s2.x = LoopCanvas.screenWidth + 48;
            s2.y = (ddd - 48 + ((i5 * 24) - (((LoopCanvas.screenWidth - ddd2) / 48) * 10)));
            s2.frame = MathUtil.nextIntBelow(2);
            denemys.add(s2);
        }
        for (int i6 = 0; i6 < denemys.size(); i6++) {
            MoveData s3 = (MoveData) denemys.get(i6);
            s3.offsetX -= dp;
            // Offset y follows the scroll at 5/24, so enemies climb the slope as they move left.
            s3.offsetY = ((-s3.offsetX) * 5) / 24;
            // An attack steps through di every third frame and stops at its end; an idle enemy
            // starts a new one with a 1 in 4 chance each tick.
            if (s3.attacking) {
                if (PirateGame.frameCounter % 3 == 0) {
                    s3.frameIndex++;
                    if (s3.frameIndex >= di.length) {
                        s3.attacking = false;
                    }
                }
            } else if (MathUtil.nextIntBelow(4) == 0) {
                s3.frameIndex = 0;
                s3.attacking = true;
            }
            // Enemies start at x = width + 48, so this removes one when x plus its offset falls
            // below -24, fully past the left edge.
            if (s3.offsetX < (-(LoopCanvas.screenWidth + 72))) {
                denemys.remove(s3);
                i6--;
            }
        }
        GameScene2.session.updateStatus2();
        // Only the first held move group, checked in the order 1, 2, 3, 0, is sent per tick;
        // releasing it prevents a repeat, and unusedM advances the icon marks.
        if (PirateGame.isMoveGroupHeld(1)) {
            PacketSender2.getInstance().sendBytePair2((byte) 0, (byte) 1);
            PirateGame.releaseMoveGroup(1);
            Player.unusedM++;
        } else if (PirateGame.isMoveGroupHeld(2)) {
            PacketSender2.getInstance().sendBytePair2((byte) 0, (byte) 2);
            PirateGame.releaseMoveGroup(2);
            Player.unusedM++;
        } else if (PirateGame.isMoveGroupHeld(3)) {
            PacketSender2.getInstance().sendBytePair2((byte) 0, (byte) 3);
            PirateGame.releaseMoveGroup(3);
            Player.unusedM++;
        } else if (PirateGame.isMoveGroupHeld(0)) {
            PacketSender2.getInstance().sendBytePair2((byte) 0, (byte) 0);
            PirateGame.releaseMoveGroup(0);
            Player.unusedM++;
        }
        // In phases 1 and 11 a reward particle spawns near the session with a 1 in 3 chance and is
        // carried with the session's velocity.
        if ((Player.phase == 1 || Player.phase == 11) && MathUtil.nextIntBelow(3) == 0) {
            MoveData s4 = new MoveData();
            s4.x = GameScene2.session.x + 10 + MathUtil.nonZeroRandom(30);
            s4.y = GameScene2.session.y + 18 + MathUtil.nonZeroRandom(4);
            s4.velocityX = GameScene2.session.velocityX;
            s4.velocityY = GameScene2.session.velocityY;
            drewards.add(s4);
        }
        if (MathUtil.nextIntBelow(10) == 0) {
            MoveData aw2 = new MoveData();
            aw2.x = 0 + MathUtil.nextIntBelow(LoopCanvas.screenWidth);
            aw2.y = dd1 - ((aw2.x / 24) * 5);
            dtargets.add(aw2);
        }
        // The timeout check runs only in mode 0.
        if (GameScene2.session.mode != 0) {
            return;
        }
        if (dtm > 0) {
            dtm--;
        } else if ((dtime - (PirateGame.lastTimeMillis - dst)) <= 0) {
            PacketSender2.getInstance().sendBytePair2((byte) 0, (byte) 10);
            dtm = 40;
        }
    }

    /**
     * Animates coins: an attacking coin advances a frame every third tick and slides left along
     * the slope 3 px a tick; after seven frames it restarts with a 1 in 100 chance and otherwise
     * goes idle. An idle coin starts with a 1 in 100 chance each tick.
     */
    private static void updateCois() {
        for (int i2 = 0; i2 < dcois.size(); i2++) {
            MoveData c = (MoveData) dcois.get(i2);
            c.ticks++;
            // An idle coin with offsetX 0 is put back on the surface line dd1 with no bob.
            if (c.offsetX == 0 && !c.attacking) {
                c.offsetX = 0;
                c.offsetY = dd1;
                c.bobX = 0;
                c.bobY = 0;
            }
            if (c.attacking) {
                if (c.ticks % 3 == 0) {
                    c.frame++;
                }
                c.bobX -= 3;
                // After 8 ticks bobX is -24 and bobY is 5, the same 5/24 slope as the scroll.
                c.bobY = ((-c.bobX) * 5) / 24;
            } else if (MathUtil.nextIntBelow(100) == 0) {
                c.attacking = true;
                c.offsetX = 0;
                c.offsetY = dd1;
                c.bobX = 0;
                c.bobY = 0;
            }
            if (c.frame >= 7) {
                c.frame = 0;
                if (MathUtil.nextIntBelow(100) == 0) {
                    c.attacking = true;
                    c.offsetX = 0;
                    c.offsetY = dd1;
                    c.bobX = 0;
                    c.bobY = 0;
                } else {
                    c.attacking = false;
                }
            }
        }
    }

    /**
     * Animates objects: an idle one starts with a 1 in 5 chance per tick, and an active one
     * advances a frame every third tick, wrapping to 0 at frame 7 and continuing with a 1 in 3
     * chance.
     */
    private static void updateObjs() {
        for (int i = 0; i < dobjs.size(); i++) {
            MoveData e = (MoveData) dobjs.get(i);
            e.ticks++;
            if (e.attacking) {
                if (e.ticks % 3 == 0) {
                    e.frame++;
                }
            } else if (MathUtil.nextIntBelow(5) == 0) {
                e.attacking = true;
            }
            if (e.frame >= 7) {
                e.frame = 0;
                if (MathUtil.nextIntBelow(3) == 0) {
                    e.attacking = true;
                } else {
                    e.attacking = false;
                }
            }
        }
    }

    /**
     * Turns a pointer release inside the control square into a hit on a direction key.
     */
    public static void handleTap() {
        int i;
        // The square is 4 * hitRadius wide and centred on the selected spot.
        if (PirateGame.pointerReleased && PirateGame.wasPressedIn(PlayScreen.selectedX - (PlayScreen.hitRadius * 2), PlayScreen.selectedY - (PlayScreen.hitRadius * 2), PlayScreen.hitRadius << 2, PlayScreen.hitRadius << 2)) {
            int i2 = MathUtil.atan2(PirateGame.pointerX - PlayScreen.selectedX, PirateGame.pointerY - PlayScreen.selectedY);
            // Angles above 45 up to 135 map to index 3, up to 225 to 0, up to 315 to 2, and the
            // rest to 1.
            if (i2 > 45 && i2 <= 135) {
                i = 3;
            } else if (i2 > 135 && i2 <= 225) {
                i = 0;
            } else if (i2 > 225 && i2 <= 315) {
                i = 2;
            } else {
                i = 1;
            }
            PirateGame.clearKeys();
            // Marking the pointer as pressed and not released keeps the same release from being
            // handled again.
            PirateGame.pointerPressed = true;
            PirateGame.pointerReleased = false;
            PlayScreen.selectedTarget = GameScene2.hudRenderer.directions[i];
            // The highlight lasts three ticks, counted down in dcs.
            PlayScreen.highlightTimer = 3;
            // The tap is recorded as a hit on that direction's key, so it goes down the key input
            // path.
            PirateGame.keyHit[PlayScreen.selectedTarget] = true;
        }
    }

    /**
     * Rebuilds the layout, then skips the next five paints.
     */
    public static void restart() {
        PacketHandler.setupLayout(true);
        dfz = 5;
    }

    /**
     * Nulls all lists, the sprites and di; paint and dcs dereference them, so dda must run again
     * before either is called.
     */
    public static void clears() {
        dsprites = null;
        dobjs = null;
        dcois = null;
        denemys = null;
        drewards = null;
        dtargets = null;
        dsw = 0;
        dd1 = 0;
        dxx = 0;
        dfp = 0;
        dtime = 0;
        dfz = 0;
        dtm = 0;
        dst = 0;
        ddd = 0;
        ddd2 = 0;
        dp = 0;
        di = null;
        fleeing = false;
        barY = 0;
        ps = 0;
    }
}
