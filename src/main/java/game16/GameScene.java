/*
 * Drives a scrolling scene in which every method is static and shares this class's fields. The
 * boolean running selects one of two modes, and both draw and update branch on it. Each update
 * lowers scrollX by scrollSpeed and sets scrollY to 5/24 of it, so the ground moves 10 px
 * vertically for each 48 px tile column. Update also moves, animates, spawns and removes the
 * MovingSprite entries in the five lists, and draw paints the tiles, then those lists, then the
 * HUD. initStatics runs from the static initializer and creates the lists. After clears has nulled
 * them, initStatics must run again before draw or update.
 */
package game16;

public final class GameScene
{
    /**
     * Eight images that loadTiles fills the first time any draw path finds this null; clears
     * resets it to null, so the next draw loads them again.
     */
    public static ScaledImage[] tiles;
    /**
     * The five lists below hold MovingSprite objects, which draw and update cast back; bullets and
     * enemies are only drawn and moved when running is false.
     */
    public static ItemList birds;
    public static ItemList coins;
    public static ItemList enemies;
    public static ItemList bullets;
    public static ItemList pipes;
    public static int score;
    /**
     * Vertical origin of the sloped ground; this class only ever assigns it 0, in clears.
     */
    public static int baseY;
    /**
     * Only decreases, by scrollSpeed per update, until clears resets it; draw uses scrollX % 48,
     * which in Java is 0 or negative, so the tile offset stays in -47..0 (scrollX -50 gives -2).
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Together with startTime, gives the remaining time as timeLeft - (GameCanvas2.lastTimeMillis
     * - startTime).
     */
    public static int timeLeft;
    /**
     * While positive, draw paints nothing and counts it down; restart sets it to 5.
     */
    private static int pauseFrames;
    /**
     * Spaces out the time-up packet so it is resent at most once per 40 updates while mode stays
     * 0.
     */
    public static int respawnDelay;
    public static long startTime;
    /**
     * Computed as (screenHeight / 5) << 2, because shift binds looser than division; a height of
     * 320 gives 64 << 2 = 256.
     */
    public static int groundLevel;
    public static int rowHeight;
    public static int scrollSpeed;
    /**
     * Maps an animation step to a 48-px row of tiles[6]; its length of 5 also sets how many steps
     * a pipe or bullet lives.
     */
    private static int[] frameIndices;
    public static boolean running;
    public static int screenBottom;
    /**
     * Blocks random enemy spawns for 70 updates after each spawn.
     */
    private static int spawnCooldown;
    
    public GameScene()
    {
    }
    
    /**
     * Rebuilds empty lists and derived sizes from the current GameCanvas screen size, so it must
     * run after that size is known; for a 240x320 screen, rowHeight is 80 and screenBottom is 300.
     */
    public static void initStatics() {
        GameScene.birds = new ItemList((byte)0);
        GameScene.coins = new ItemList((byte)0);
        GameScene.enemies = new ItemList((byte)0);
        GameScene.bullets = new ItemList((byte)0);
        GameScene.pipes = new ItemList((byte)0);
        GameScene.pauseFrames = 0;
        GameScene.respawnDelay = 0;
        GameScene.groundLevel = GameCanvas.screenHeight / 5 << 2;
        GameScene.rowHeight = GameCanvas.screenWidth / 3;
        GameScene.scrollSpeed = 6;
        GameScene.frameIndices = new int[] {2, 0, 1, 2, 3};
        GameScene.running = false;
        GameScene.screenBottom = GameCanvas.screenHeight - 20;
        GameScene.spawnCooldown = 0;
    }
    
    public static void cinitclone() {
        // Runs Loader.addValue(89) before the fields are initialised; the static initializer calls
        // this method once when the class loads.
        Loader.addValue(89);
        initStatics();
    }
    
    /**
     * Stores the mode on the player. Mode 1 also queues one enemy, and mode 2 sets Player2.stage
     * to 2 and clears the player's waitTicks; any other value only sets the mode.
     */
    public static void setState(final byte state) {
        GameScene2.playerState.mode = state;
        if (state == 1) {
            final MovingSprite s = new MovingSprite();
            s.lane = GameScene2.playerState.laneIndex;
            // Starts 48 px past the right edge, so the enemy scrolls in from off screen.
            s.posX = GameCanvas.screenWidth + 48;
            // Places the enemy on the player's lane, 24 px lower per lane; with groundLevel 256,
            // lane 1, width 240 and rowHeight 80, this gives 256 - 48 + 24 - (160 / 48) * 10 =
            // 202.
            s.posY = GameScene.groundLevel - 48 + s.lane * 24 - (GameCanvas.screenWidth - GameScene.rowHeight) / 48 * 10;
            // drawEnemy shows tiles[3 + frame] as the enemy body.
            s.frame = MathUtil.nextInt(2);
            GameScene.enemies.add(s);
        }
        else if (state == 2) {
            Player2.stage = 2;
            GameScene2.playerState.waitTicks = 0;
        }
    }
    
    //
    // Performs the game scene rendering.
    //
    public static void draw(final Painter painter) {
        // Skipping the whole frame here leaves whatever was painted before on screen for the
        // paused frames.
        if (GameScene.pauseFrames > 0) {
            --GameScene.pauseFrames;
            return;
        }
        // The running mode draws birds and coins from tiles[7], adds no enemies, bullets or HUD,
        // and steps each column 10 px down; the other mode steps columns up, matching the opposite
        // sign of scrollY in update.
        if (GameScene.running) {
            final Painter painter2 = painter;
            if (GameCanvas2.leftPanel != null) {
                GameCanvas2.leftPanel.draw(painter2);
            }
            if (GameScene.tiles == null) {
                loadTiles();
            }
            // Two extra columns beyond the screen width cover the gap left by the scroll offset; a
            // width of 240 gives 7 columns.
            final int _porCol = GameCanvas.screenWidth / 48 + 2;
            final int _x = 0 + GameScene.scrollX % 48;
            final int _y = GameScene.baseY + GameScene.scrollY % 10;
            for (int i = 0; i < _porCol; ++i) {
                painter2.drawRegion(GameScene.tiles[2], 0, 0, 48, 128, 2, _x + i * 48, _y - 128 + i * 10, 0);
            }
            int _shiftX;
            // k keeps counting across every column, so the source x offset cycles through 0, 24
            // and 48 without restarting at each column.
            for (int k = _shiftX = 0; _shiftX < _porCol; ++_shiftX) {
                painter2.drawRegion(GameScene.tiles[5], k % 3 * 24, 0, 48, 24, 0, _x + _shiftX * 48, _y + _shiftX * 10 - 6, 0);
                // Adds rows until the column reaches the screen bottom; with height 320, _y 200
                // and column 2, (320 - 200 + 20 + 6) / 24 = 6, so the loop draws 7 more rows.
                for (int n = 0; n <= (GameCanvas.screenHeight - _y + _shiftX * 10 + 6) / 24; ++n) {
                    painter2.drawRegion(GameScene.tiles[5], ++k % 3 * 24, 0, 48, 24, 0, _x + _shiftX * 48, _y + _shiftX * 10 - 6 + (n + 1) * 24, 0);
                }
                ++k;
            }
            for (int n2 = 0; n2 < GameScene.birds.size(); ++n2) {
                final MovingSprite movingSprite = (MovingSprite)GameScene.birds.get(n2);
                // Birds add the scroll offset _x, so they move with the ground tiles; coins and
                // pipes use their own offsets instead.
                painter2.drawRegion(GameScene.tiles[7], 0, movingSprite.frame * 24, 24, 24, 0, _x + movingSprite.posX, _y + movingSprite.posY - 24, 0);
            }
            for (int n3 = 0; n3 < GameScene.coins.size(); ++n3) {
                final MovingSprite movingSprite2;
                // A coin is only visible while dirty, that is, while updateCoins is playing its
                // animation.
                if ((movingSprite2 = (MovingSprite)GameScene.coins.get(n3)).dirty) {
                    painter2.drawRegion(GameScene.tiles[7], 0, movingSprite2.frame * 24, 24, 24, 0, movingSprite2.accelerationX + movingSprite2.posX + movingSprite2.shiftX, movingSprite2.accelerationY + movingSprite2.posY + movingSprite2.shiftY, 0);
                }
            }
            for (int n4 = 0; n4 < GameScene.pipes.size(); ++n4) {
                final MovingSprite movingSprite3 = (MovingSprite)GameScene.pipes.get(n4);
                // update removes a pipe as soon as frameIndex reaches frameIndices.length, which
                // keeps this lookup in range.
                painter2.drawRegion(GameScene.tiles[6], 0, GameScene.frameIndices[movingSprite3.frameIndex] * 48, 48, 48, 0, movingSprite3.posX + movingSprite3.accelerationX, movingSprite3.posY + movingSprite3.accelerationY - 3, 33);
            }
            GameScene2.playerState.paint(painter2);
            return;
        }
        if (GameScene.tiles == null) {
            loadTiles();
        }
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.draw(painter);
        }
        final int _porCol2 = GameCanvas.screenWidth / 48 + 2;
        final int _x2 = 0 + GameScene.scrollX % 48;
        final int _y2 = GameScene.baseY + GameScene.scrollY % 10;
        for (int k2 = 0; k2 < _porCol2; ++k2) {
            // Each ground column is drawn 10 px higher than the one to its left, the slope that
            // update's scrollY and the 5/24 sprite offsets follow.
            painter.drawImage(GameScene.tiles[2], _x2 + k2 * 48, _y2 - 128 - k2 * 10, 0);
        }
        int j = 0;
        for (int k2 = 0; k2 < _porCol2; ++k2) {
            painter.drawRegion(GameScene.tiles[5], j % 3 * 24, 0, 48, 24, 0, _x2 + k2 * 48, _y2 - k2 * 10 - 6, 0);
            for (int l2 = 0; l2 <= (GameCanvas.screenHeight - _y2 + k2 * 10 + 6) / 24; ++l2) {
                painter.drawRegion(GameScene.tiles[5], ++j % 3 * 24, 0, 48, 24, 0, _x2 + k2 * 48, _y2 - k2 * 10 - 6 + (l2 + 1) * 24, 0);
            }
            ++j;
        }
        for (int l2 = 0; l2 < GameScene.birds.size(); ++l2) {
            final MovingSprite movingSprite4 = (MovingSprite)GameScene.birds.get(l2);
            painter.drawRegion(GameScene.tiles[0], 0, movingSprite4.frame * 24, 24, 24, 0, _x2 + movingSprite4.posX, _y2 + movingSprite4.posY - 24, 0);
        }
        for (int l2 = 0; l2 < GameScene.coins.size(); ++l2) {
            final MovingSprite movingSprite5;
            if ((movingSprite5 = (MovingSprite)GameScene.coins.get(l2)).dirty) {
                painter.drawRegion(GameScene.tiles[1], 0, movingSprite5.frame * 24, 24, 24, 0, movingSprite5.accelerationX + movingSprite5.posX + movingSprite5.shiftX, movingSprite5.accelerationY + movingSprite5.posY + movingSprite5.shiftY, 0);
            }
        }
        // enemies in lanes behind the player are drawn before it
        for (int l2 = 0; l2 < GameScene.enemies.size(); ++l2) {
            final MovingSprite movingSprite6;
            if ((movingSprite6 = (MovingSprite)GameScene.enemies.get(l2)).lane < GameScene2.playerState.laneTarget) {
                drawEnemy(painter, movingSprite6);
            }
        }
        for (int l2 = 0; l2 < GameScene.pipes.size(); ++l2) {
            final MovingSprite movingSprite7 = (MovingSprite)GameScene.pipes.get(l2);
            painter.drawRegion(GameScene.tiles[6], 0, GameScene.frameIndices[movingSprite7.frameIndex] * 48, 48, 48, 0, movingSprite7.posX + movingSprite7.accelerationX, movingSprite7.posY + movingSprite7.accelerationY - 3, 33);
        }
        // The player is painted between the two enemy passes, so enemies in lanes at or beyond
        // laneTarget overlap it.
        GameScene2.playerState.paint(painter);
        for (int l2 = 0; l2 < GameScene.enemies.size(); ++l2) {
            final MovingSprite movingSprite8;
            if ((movingSprite8 = (MovingSprite)GameScene.enemies.get(l2)).lane >= GameScene2.playerState.laneTarget) {
                drawEnemy(painter, movingSprite8);
            }
        }
        for (int l2 = 0; l2 < GameScene.bullets.size(); ++l2) {
            final MovingSprite movingSprite9 = (MovingSprite)GameScene.bullets.get(l2);
            painter.drawRegion(GameScene.tiles[6], 0, GameScene.frameIndices[movingSprite9.frameIndex] * 48, 48, 48, 0, movingSprite9.posX, movingSprite9.posY, 33);
        }
        
        // The timer bar and the slot row appear only once PacketHandler has cached slot images.
        if (PacketHandler.cachedSlots != null) {
            painter.setColor(0);
            // A dark backing one pixel larger than the 80-px card drawn below it, on the left and
            // top.
            painter.fillRect(GameCanvas.centerX - 40 - 1, GameScene.screenBottom - 20 - 1, 81, 8);
            
            int left;
            // Elapsed time is taken from the remaining time; the value is clamped to 0 only when
            // soundTimer is 1, so otherwise a negative value reaches drawPlayerCard.
            if ((left = (int)(GameScene.timeLeft - (GameCanvas2.lastTimeMillis - GameScene.startTime))) <= 0 && GameScene2.playerState.soundTimer == 1) {
                left = 0;
            }
            Hud.drawPlayerCard(painter, (byte)1, left, GameScene.timeLeft, GameCanvas.centerX - 40, GameScene.screenBottom - 20, 0, 7, 80, 4, false, 0, false, 0);
            
            final Painter painter3 = painter;
            // Centres the slot row; 5 slots with cellSize 16 and centerX 120 start at 88, which
            // puts slot 2 at 120.
            final int n8 = GameCanvas.centerX - (PacketHandler.cachedSlots.length / 2) * Hud.cellSize;
            for (int n9 = PacketHandler.cachedSlots.length, n10 = 0; n10 < n9; ++n10) {
                // first and last slots use the end-cap frames
                int n11;
                // With a single slot, the first-slot case wins and source offset 0 is used.
                if ((n11 = n10) == 0) {
                    n11 = 0;
                }
                else if (n11 == n9 - 1) {
                    n11 = Hud.cellSize << 1;
                }
                else {
                    n11 = Hud.cellSize;
                }
                final ScaledImage movePositions = Draw.movePositions;
                final int cellSize = Hud.cellSize;
                // The frame is offset up and left by half a cell so that it surrounds the slot
                // image drawn at the slot's point.
                painter3.drawRegion(movePositions, n11, 0, cellSize, cellSize, 0, n8 + n10 * Hud.cellSize - Hud.cellSize / 2, GameScene.screenBottom - Hud.cellSize / 2, 0);
                painter3.drawImage(PacketHandler.cachedSlots[n10], n8 + n10 * Hud.cellSize, GameScene.screenBottom, 3);
                // Marks every slot up to waypointY, which update raises by one for each direction
                // key it sends.
                if (n10 <= Player2.waypointY) {
                    final ScaledImage selectIcon = Draw.selectIcon;
                    final int cellSize2 = Hud.cellSize;
                    painter3.drawRegion(selectIcon, 0, 0, cellSize2, cellSize2, 0, n8 + n10 * Hud.cellSize - Hud.cellSize / 2, GameScene.screenBottom - Hud.cellSize / 2, 0);
                }
            }
        }
        if (GameCanvas2.hasPointerEvents) {
            painter.drawImage(Hud.moveImages[0], Hud.pivotX, Hud.pivotY, 3);
            for (int n12 = 0; n12 < 4; ++n12) {
                // Highlights the pad direction whose key onTouch last set, for as long as
                // targetTimer stays positive.
                if (Hud.targetTimer > 0 && GameScene2.hudRenderer.directionKeys[n12] == Hud.targetId) {
                    Hud.drawMoveDirection(painter, n12);
                }
            }
        }
    }
    /**
     * Draws an enemy in up to three layers: its body, a mount frame that alternates every 3
     * frames, and, while dirty, an overlay that follows frameIndices and moves 3 px right per
     * step.
     */
    private static void drawEnemy(final Painter painter, final MovingSprite s) {
        if (GameScene.tiles == null) {
            loadTiles();
        }
        painter.drawImage(GameScene.tiles[3 + s.frame], s.posX + s.accelerationX, s.posY + s.accelerationY + 10, 33);
        // frameCounter / 3 % 2 selects row 2 for counter values 0 to 2, row 3 for 3 to 5, and so
        // on.
        painter.drawRegion(GameScene.tiles[6], 0, (2 + GameCanvas2.frameCounter / 3 % 2) * 48, 48, 48, 0, s.posX + s.accelerationX - 24 + 6, s.posY + s.accelerationY + 14, 33);
        if (s.dirty) {
            painter.drawRegion(GameScene.tiles[6], 0, GameScene.frameIndices[s.frameIndex] * 48, 48, 48, 0, s.posX + s.accelerationX - 24 + s.frameIndex * 3, s.posY + s.accelerationY + 14, 33);
        }
    }
    
    /**
     * Index 5 comes from a separate background file, and every other index i comes from its own
     * numbered file.
     */
    private static void loadTiles() {
        GameScene.tiles = new ScaledImage[8];
        for (int i = 0; i < GameScene.tiles.length; ++i) {
            if (i == 5) {
                GameScene.tiles[i] = ScaledImage.loadScaled("/bg/b03.png");
            }
            else {
                GameScene.tiles[i] = ScaledImage.loadScaled("/bg/redline" + i + ".png");
            }
        }
    }
    
    //
    //Performs an update of the game scene.
    //
    public static void update() {
        // Running mode, in which the player advances on its own across the screen.
        if (GameScene.running) {
            if (GameCanvas2.leftPanel != null) {
                GameCanvas2.leftPanel.update();
            }
            // scrollX drops first and scrollY follows it along the slope; scrollX -48 gives
            // scrollY -10, the same 10 px per 48 px that draw uses between columns.
            GameScene.scrollY = (GameScene.scrollX -= GameScene.scrollSpeed) * 5 / 24;

            updateBirds();
            updateCoins();

            
            // About one update in ten adds a pipe at a random x, with its y placed on the ground
            // slope, 5 px per 24 px of x.
            if (MathUtil.nextInt(10) == 0) {
                final MovingSprite s2 = new MovingSprite();
                s2.posX = 0 + MathUtil.nextInt(GameCanvas.screenWidth);
                s2.posY = GameScene.baseY + s2.posX / 24 * 5;
                GameScene.pipes.add(s2);
            }
            int i = 0;
            // After a removal the index is stepped back, so the element that moves into this slot
            // is not skipped.
            while (i < GameScene.pipes.size()) {
                final MovingSprite s3 = (MovingSprite)GameScene.pipes.get(i);
                final MovingSprite movingSprite = s3;
                movingSprite.accelerationX -= GameScene.scrollSpeed;
                final MovingSprite movingSprite2 = s3;
                // Keeps the pipe on the slope as it scrolls: an x offset of -24 gives a y offset
                // of -5.
                movingSprite2.accelerationY = s3.accelerationX * 5 / 24;
                // The step advances on even frames only, so a pipe lives about 10 frames before
                // removal.
                if (GameCanvas2.frameCounter % 2 == 0) {
                    final MovingSprite movingSprite3 = s3;
                    ++movingSprite3.frameIndex;
                }
                if (s3.frameIndex >= GameScene.frameIndices.length) {
                    GameScene.pipes.remove(s3);
                    --i;
                }
                ++i;
            }
            final Character2 bird;
            (bird = GameScene2.playerState).velX = 3;
            if (GameCanvas2.frameCounter % 10 == 0 && MathUtil.nextInt(4) == 0) {
                if (bird.velY == 0) {
                    bird.velY = 1;
                }
                else {
                    bird.velY = 0;
                }
            }
            final Character2 bird2 = bird;
            bird2.posY += bird.velY;
            final Character2 bird3 = bird;
            bird3.posX += bird.velX;
            // Each mount call is guarded separately because the player may have no mount.
            if (bird.mount != null) {
                bird.mount.emit(bird.posX, bird.posY, 0, (byte)bird.facing);
            }
            if (bird.velY != 0 && bird.mount != null) {
                bird.mount.offsetToTarget();
            }
            if (GameCanvas2.frameCounter % 8 == 0 && bird.mount != null) {
                bird.mount.emit(bird.posX, bird.posY, -1, (byte)bird.facing, -3);
            }
            if (MathUtil.nextInt(4) == 0 && bird.mount != null) {
                bird.mount.emit(bird.posX, bird.posY, 0, (byte)((bird.facing != 0) ? 0 : 2), -3);
            }
            if (GameCanvas2.frameCounter % 6 == 0 && bird.mount != null) {
                bird.mount.emit(bird.posX, bird.posY, 2, (byte)bird.facing, -3);
            }
            if (bird.mount != null) {
                bird.mount.snapToTarget();
            }
            bird.updateStance();
            bird.checkBlocked(bird.blockedState);
            
            // The packet is sent once the player passes within 50 px of the right edge; moving
            // stage to 22 stops it being sent again.
            if (Player2.stage == 12 && bird.posX > GameCanvas.screenWidth - 50) {
                PacketSender.getInstance().sendBytePairAlt((byte)2, (byte)0);
                Player2.stage = 22;
            }
        }
        else {
            if (GameCanvas2.leftPanel != null) {
                GameCanvas2.leftPanel.update();
            }
            // targetTimer is decremented only in this mode, which ends the direction highlight
            // that onTouch starts.
            if (Hud.targetTimer > 0) {
                --Hud.targetTimer;
            }
            // Negated relative to running mode, so scrollY rises as scrollX falls; scrollX -48
            // gives scrollY 10.
            GameScene.scrollY = -(GameScene.scrollX -= GameScene.scrollSpeed) * 5 / 24;

            updateBirds();
            updateCoins();
            
            int i = 0;
            // Bullets move by their own velocity through step() and are removed after five
            // animation steps, counting back the index as the pipe loop does.
            while (i < GameScene.bullets.size()) {
                final MovingSprite s4 = (MovingSprite)GameScene.bullets.get(i);
                s4.step();
                if (GameCanvas2.frameCounter % 2 == 0) {
                    final MovingSprite movingSprite4 = s4;
                    ++movingSprite4.frameIndex;
                }
                if (s4.frameIndex >= GameScene.frameIndices.length) {
                    GameScene.bullets.remove(s4);
                    --i;
                }
                ++i;
            }
            int j = 0;

            while (j < GameScene.pipes.size()) {
                final MovingSprite s5 = (MovingSprite)GameScene.pipes.get(j);
                final MovingSprite movingSprite5 = s5;
                movingSprite5.accelerationX -= GameScene.scrollSpeed;
                final MovingSprite movingSprite6 = s5;
                movingSprite6.accelerationY = -(s5.accelerationX * 5) / 24;
                if (GameCanvas2.frameCounter % 2 == 0) {
                    final MovingSprite movingSprite7 = s5;
                    ++movingSprite7.frameIndex;
                }
                if (s5.frameIndex >= GameScene.frameIndices.length) {
                    GameScene.pipes.remove(s5);
                    --j;
                }
                ++j;
            }
            
            // At most one enemy spawns per 71 updates, each with a 1-in-80 chance, and only while
            // Player2.stage is 0.
            if (GameScene.spawnCooldown > 0) {
                --GameScene.spawnCooldown;
            }
            else if (MathUtil.nextInt(80) == 0 && Player2.stage == 0) {
                GameScene.spawnCooldown = 70;
                final MovingSprite s6 = new MovingSprite();
                s6.lane = GameScene2.playerState.laneIndex;
                s6.posX = GameCanvas.screenWidth + 48;
                s6.posY = GameScene.groundLevel - 48 + s6.lane * 24 - (GameCanvas.screenWidth - GameScene.rowHeight) / 48 * 10;
                s6.frame = MathUtil.nextInt(2);
                GameScene.enemies.add(s6);
            }

            for (int k = 0; k < GameScene.enemies.size(); ++k) {
                final MovingSprite s7 = (MovingSprite)GameScene.enemies.get(k);
                final MovingSprite movingSprite8 = s7;
                movingSprite8.accelerationX -= GameScene.scrollSpeed;
                final MovingSprite movingSprite9 = s7;
                movingSprite9.accelerationY = -(s7.accelerationX * 5) / 24;
                // While dirty, the overlay steps every third frame and stops after the last entry;
                // an idle enemy restarts it with a one-in-four chance each update.
                if (s7.dirty) {
                    if (GameCanvas2.frameCounter % 3 == 0) {
                        final MovingSprite movingSprite10 = s7;
                        ++movingSprite10.frameIndex;
                        if (s7.frameIndex >= GameScene.frameIndices.length) {
                            s7.dirty = false;
                        }
                    }
                }
                else if (MathUtil.nextInt(4) == 0) {
                    s7.frameIndex = 0;
                    s7.dirty = true;
                }
                // An enemy spawned at screenWidth + 48 is dropped once it is 24 px past the left
                // edge; for a width of 240 that means an offset below -312, reached after 53
                // updates at speed 6.
                if (s7.accelerationX < -(GameCanvas.screenWidth + 72)) {
                    GameScene.enemies.remove(s7);
                    --k;
                }
            }
            GameScene2.playerState.tick();
            // Only one direction is sent per update, checked in the order 1, 2, 3, 0, and clearing
            // the key stops the same press from being sent again.
            if (GameCanvas2.isDirectionKeyHeld(1)) {
                PacketSender.getInstance().sendBytePairAlt((byte)0, (byte)1);
                GameCanvas2.clearDirectionKeys(1);
                ++Player2.waypointY;
            }
            else if (GameCanvas2.isDirectionKeyHeld(2)) {
                PacketSender.getInstance().sendBytePairAlt((byte)0, (byte)2);
                GameCanvas2.clearDirectionKeys(2);
                ++Player2.waypointY;
            }
            else if (GameCanvas2.isDirectionKeyHeld(3)) {
                PacketSender.getInstance().sendBytePairAlt((byte)0, (byte)3);
                GameCanvas2.clearDirectionKeys(3);
                ++Player2.waypointY;
            }
            else if (GameCanvas2.isDirectionKeyHeld(0)) {
                PacketSender.getInstance().sendBytePairAlt((byte)0, (byte)0);
                GameCanvas2.clearDirectionKeys(0);
                ++Player2.waypointY;
            }
            
            // In stages 1 and 11, bullets appear near the player and inherit its velocity, so they
            // trail along with it.
            if ((Player2.stage == 1 || Player2.stage == 11) && MathUtil.nextInt(3) == 0) {
                final MovingSprite s8 = new MovingSprite();
                s8.posX = GameScene2.playerState.posX + 10 + MathUtil.nextNonZero(30);
                s8.posY = GameScene2.playerState.posY + 18 + MathUtil.nextNonZero(4);
                s8.velocityX = GameScene2.playerState.velX;
                s8.velocityY = GameScene2.playerState.velY;
                GameScene.bullets.add(s8);
            }
            
            if (MathUtil.nextInt(10) == 0) {
                final MovingSprite s9 = new MovingSprite();
                s9.posX = 0 + MathUtil.nextInt(GameCanvas.screenWidth);
                // Uses the opposite slope to running mode, matching the negated scrollY.
                s9.posY = GameScene.baseY - s9.posX / 24 * 5;
                GameScene.pipes.add(s9);
            }
            // Once the time has run out in mode 0, the time-up packet is sent and the check then
            // waits 40 updates before it can send again.
            if (GameScene2.playerState.mode == 0) {
                if (GameScene.respawnDelay > 0) {
                    --GameScene.respawnDelay;
                    return;
                }
                if (GameScene.timeLeft - (GameCanvas2.lastTimeMillis - GameScene.startTime) <= 0L) {
                    PacketSender.getInstance().sendBytePairAlt((byte)0, (byte)10);
                    GameScene.respawnDelay = 40;
                }
            }
        }
    }
    
    /**
     * Animates the coins. On its first tick a coin's offsets are reset and its y is anchored to
     * baseY. An idle coin starts its animation with a 1-in-100 chance. An active coin advances one
     * frame every 3 ticks and drifts 3 px left per tick along the slope.
     */
    private static void updateCoins() {
        for (int i = 0; i < GameScene.coins.size(); ++i) {
            final MovingSprite coin = (MovingSprite)GameScene.coins.get(i);
            final MovingSprite movingSprite = coin;
            ++movingSprite.ticks;
            if (coin.ticks == 1) {
                final MovingSprite movingSprite2 = coin;
                movingSprite2.shiftY = 0;
                coin.shiftX = 0;
                coin.accelerationX = 0;
                coin.accelerationY = GameScene.baseY;
            }
            if (coin.dirty) {
                if (coin.ticks % 3 == 0) {
                    final MovingSprite movingSprite3 = coin;
                    ++movingSprite3.frame;
                }
                final MovingSprite movingSprite4 = coin;
                movingSprite4.shiftX -= 3;
                final MovingSprite movingSprite5 = coin;
                // Follows the slope: shiftX -24 gives shiftY 5.
                movingSprite5.shiftY = -(coin.shiftX * 5) / 24;
            }
            else if (MathUtil.nextInt(100) == 0) {
                coin.dirty = true;
                final MovingSprite movingSprite6 = coin;
                movingSprite6.shiftY = 0;
                coin.shiftX = 0;
                coin.accelerationX = 0;
                coin.accelerationY = GameScene.baseY;
            }
            // After frame 6 the animation rewinds, and with a 1-in-100 chance it replays at once
            // from reset offsets; otherwise it goes idle.
            if (coin.frame >= 7) {
                coin.frame = 0;
                if (MathUtil.nextInt(100) == 0) {
                    coin.dirty = true;
                    final MovingSprite movingSprite7 = coin;
                    movingSprite7.shiftY = 0;
                    coin.shiftX = 0;
                    coin.accelerationX = 0;
                    coin.accelerationY = GameScene.baseY;
                }
                else {
                    coin.dirty = false;
                }
            }
        }
    }
    
    /**
     * Animates the birds in place. An idle bird starts with a 1-in-5 chance per update, advances a
     * frame every 3 ticks, and after frame 6 replays with a 1-in-3 chance.
     */
    private static void updateBirds() {
        for (int i = 0; i < GameScene.birds.size(); ++i) {
            final MovingSprite bird = (MovingSprite)GameScene.birds.get(i);
            final MovingSprite movingSprite = bird;
            ++movingSprite.ticks;
            if (bird.dirty) {
                if (bird.ticks % 3 == 0) {
                    final MovingSprite movingSprite2 = bird;
                    ++movingSprite2.frame;
                }
            }
            else if (MathUtil.nextInt(5) == 0) {
                bird.dirty = true;
            }
            if (bird.frame >= 7) {
                bird.frame = 0;
                if (MathUtil.nextInt(3) == 0) {
                    bird.dirty = true;
                }
                else {
                    bird.dirty = false;
                }
            }
        }
    }
    
    public static void onTouch() {
        // A tap counts only if the press began inside a square 4 * pivotRadius wide centred on the
        // pad pivot.
        if (GameCanvas2.pointerClicked && GameCanvas2.isPressStartInside(Hud.pivotX - 2 * Hud.pivotRadius, Hud.pivotY - 2 * Hud.pivotRadius, Hud.pivotRadius << 2, Hud.pivotRadius << 2)) {
            int n;
            // The angle from the pivot is split into four 90-degree sectors, each mapped to a pad
            // index; angles above 315 or at most 45 fall to index 1.
            if ((n = MathUtil.angle(GameCanvas2.pointerX - Hud.pivotX, GameCanvas2.pointerY - Hud.pivotY)) > 45 && n <= 135) {
                n = 3;
            }
            else if (n > 135 && n <= 225) {
                n = 0;
            }
            else if (n > 225 && n <= 315) {
                n = 2;
            }
            else {
                n = 1;
            }
            // Held keys are cleared first, so only the tapped direction stays held.
            GameCanvas2.clearHeldKeys();
            GameCanvas2.pointerPressed = true;
            GameCanvas2.pointerClicked = false;
            Hud.targetId = GameScene2.hudRenderer.directionKeys[n];
            // Keeps the direction highlighted for 3 non-running updates.
            Hud.targetTimer = 3;
            GameCanvas2.keyHeld[Hud.targetId] = true;
        }
    }
    
    public static void restart() {
        PacketHandler.setupLayout(true);
        // Blanks drawing for 5 frames while the new layout takes effect.
        GameScene.pauseFrames = 5;
    }
    
    public static void clears() {
        // Lists and tables become null, so initStatics must run again before draw or update.
        GameScene.tiles = null;
        GameScene.birds = null;
        GameScene.coins = null;
        GameScene.enemies = null;
        GameScene.bullets = null;
        GameScene.pipes = null;
        GameScene.score = 0;
        GameScene.baseY = 0;
        GameScene.scrollX = 0;
        GameScene.scrollY = 0;
        GameScene.timeLeft = 0;
        GameScene.pauseFrames = 0;
        GameScene.respawnDelay = 0;
        GameScene.startTime = 0L;
        GameScene.groundLevel = 0;
        GameScene.rowHeight = 0;
        GameScene.scrollSpeed = 0;
        GameScene.frameIndices = null;
        GameScene.running = false;
        GameScene.screenBottom = 0;
        GameScene.spawnCooldown = 0;
    }
    
    static {
        // Registers the class with Static before the fields are initialised; the two calls run
        // once, when the class loads.
        Static.regClass(21);
        cinitclone();
    }
}
