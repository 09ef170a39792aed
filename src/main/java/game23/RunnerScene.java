/*
 * Runs a scrolling scene on a sloped track as static state. Each frame, update advances the scroll
 * and animates, spawns and prunes sprites in five ObjectLists. Draw then renders the ground tiles,
 * those sprites and the local player, and outside special mode it also draws a timer bar, a slot
 * row and a touch pad. inSpecialMode switches both methods to a variant where the slope runs the
 * other way, the player walks right on its own, and obstacles, pickups and the HUD are left out.
 * Sprites reuse health and damage as their scroll displacement along the slope. The lists are
 * built by initialize during static initialization and set to null by clears.
 */
package game23;

public final class RunnerScene {

    static {
        Static.regClass(21);
        cinitclone();
    }

    /**
     * Eight images, loaded on first use: 5 is the ground texture, 2 the tall strip above the
     * ground, 3 and 4 obstacle bodies, 6 an animation sheet, 0 and 1 the particle images in normal
     * mode, and 7 both particle kinds in special mode.
     */
    public static LoadedImage[] tiles;
    public static ObjectList sparks;
    public static ObjectList fadingItems;
    public static ObjectList obstacles;
    public static ObjectList pickups;
    public static ObjectList hazards;
    public static int reserved;
    /**
     * Ground line y at the left edge, from which ground tiles and hazards are placed along a slope
     * of 5 pixels per 24.
     */
    public static int baseY;
    /**
     * Only ever decreases, by scrollSpeed per update, and is used modulo 48, so at the default
     * speed of 6 the ground pattern repeats every 8 updates.
     */
    private static int scrollOffset;
    /**
     * Vertical scroll derived from scrollOffset at the track slope of 5/24 (10 pixels per 48-pixel
     * tile); for example, scrollOffset -48 gives 10 in normal mode and -10 in special mode.
     */
    private static int bobOffset;
    /**
     * Round length, compared against GameCanvas.lastTimeMillis minus startTime.
     */
    public static int timerLimit;
    /**
     * Number of draw calls still to be skipped, set by pauseBriefly.
     */
    private static int skipFrames;
    public static int messageCooldown;
    public static long startTime;
    public static int spawnBaseY;
    public static int spawnSpacing;
    public static int scrollSpeed;
    /**
     * Animation row sequence, indexed by a sprite's alpha; sprites are removed, or stop cycling,
     * once alpha reaches the array's length of 5.
     */
    private static int[] frameCycle;
    public static boolean inSpecialMode;
    public static int floorY;
    /**
     * Updates left before another obstacle may spawn at random.
     */
    private static int spawnDelay;

    public static void initialize() {
        sparks = new ObjectList((byte) 0);
        fadingItems = new ObjectList((byte) 0);
        obstacles = new ObjectList((byte) 0);
        pickups = new ObjectList((byte) 0);
        hazards = new ObjectList((byte) 0);
        skipFrames = 0;
        messageCooldown = 0;
        // Shifting (h / 5) left by 2 gives four fifths of the height, rounded down to a multiple
        // of 4; a height of 320 gives 256.
        spawnBaseY = (GameScreen.screenHeight / 5) << 2;
        spawnSpacing = GameScreen.screenWidth / 3;
        scrollSpeed = 6;
        // Slot 1 keeps its default 0, so the sequence is 2, 0, 1, 2, 3.
        int[] cycle = new int[5];
        cycle[0] = 2;
        cycle[2] = 1;
        cycle[3] = 2;
        cycle[4] = 3;
        frameCycle = cycle;
        inSpecialMode = false;
        floorY = GameScreen.screenHeight - 20;
        spawnDelay = 0;
    }

    public static void cinitclone() {
        ClassInit.ensure(89);
        initialize();
    }

    /**
     * Records the player's phase. Phase 1 also spawns an obstacle at once in the player's lane,
     * and phase 2 sets Player2.state to 2 and resets the jump timer.
     */
    public static void setPhase(byte phase) {
        GameScreen2.localPlayer.phase = phase;
        if (phase == 1) {
            Sprite sprite;
            (sprite = new Sprite()).scaleX = GameScreen2.localPlayer.lane;
            sprite.x = GameScreen.screenWidth + 48;
            // Y moves 24 pixels per lane and is raised to follow the slope; on a 240 by 320
            // screen, lane 1 gives 256 - 48 + 24 - (160 / 48) * 10 = 202.
            sprite.y = spawnBaseY - 48 + (sprite.scaleX * 24) -
                    (((GameScreen.screenWidth - spawnSpacing) / 48) * 10);
            // The frame selects the body image tiles[3 + frame] in drawCharacter.
            sprite.frame = TrigMath.randomBelow(2);
            obstacles.add(sprite);
        } else if (phase == 2) {
            Player2.state = 2;
            GameScreen2.localPlayer.jumpTimer = 0;
        }
    }

    public static void draw(ScaledGraphics g) {
        // While skipFrames is positive, each call only counts it down and draws nothing, so
        // pauseBriefly hides five frames.
        if (skipFrames > 0) {
            skipFrames--;
            return;
        }
        // Special mode follows the normal path with the slope reversed (+col*10 instead of
        // -col*10) and tiles[7] for both particle kinds, and it leaves out obstacles, pickups and
        // the HUD.
        if (inSpecialMode) {
            ScaledGraphics canvas = g;
            if (GameCanvas.shopView != null) {
                GameCanvas.shopView.draw(canvas);
            }
            if (tiles == null) {
                loadImages();
            }
            // Two extra columns cover the partial tiles at the edges; a 240-wide screen draws 7.
            int count = GameScreen.screenWidth / 48 + 2;
            // scrollOffset is never positive, so the remainder lies between -47 and 0, and the
            // ground slides left and then snaps back one tile width.
            int offsetX = 0 + (scrollOffset % 48);
            int offsetY = baseY + (bobOffset % 10);
            for (int col = 0; col < count; col++) {
                canvas.drawRegion(tiles[2],
                        0, 0, 48, 128, 2, offsetX + col * 48, offsetY - 128 + col * 10, 0);
            }
            // tile advances for every strip, so successive strips take source x 0, 24 and 48 in
            // turn, which varies the texture.
            int tile = 0;
            for (int row = 0; row < count; row++) {
                canvas.drawRegion(tiles[5],
                        (tile % 3) * 24, 0, 48, 24, 0, offsetX + row * 48, offsetY + row * 10 - 6, 0);
                for (int segment = 0; segment <= (GameScreen.screenHeight - offsetY + row * 10 + 6) / 24; segment++) {
                    tile++;
                    canvas.drawRegion(tiles[5],
                            (tile % 3) * 24, 0, 48, 24, 0, offsetX + row * 48,
                            offsetY + row * 10 - 6 + (segment + 1) * 24, 0);
                }
                tile++;
            }
            for (int i = 0; i < sparks.size(); i++) {
                Sprite spark = (Sprite) sparks.get(i);
                canvas.drawRegion(tiles[7],
                        0, spark.frame * 24, 24, 24, 0, offsetX + spark.x, offsetY + spark.y - 24, 0);
            }
            for (int i = 0; i < fadingItems.size(); i++) {
                Sprite item = (Sprite) fadingItems.get(i);
                if (item.flipped) {
                    canvas.drawRegion(tiles[7],
                            0, item.frame * 24, 24, 24, 0,
                            item.health + item.x + item.speedX, item.damage + item.y + item.speedY, 0);
                }
            }
            for (int i = 0; i < hazards.size(); i++) {
                Sprite hazard = (Sprite) hazards.get(i);
                canvas.drawRegion(tiles[6],
                        0, frameCycle[hazard.alpha] * 48, 48, 48, 0,
                        hazard.x + hazard.health, (hazard.y + hazard.damage) - 3, 33);
            }
            GameScreen2.localPlayer.draw(canvas);
            return;
        }
        if (tiles == null) {
            loadImages();
        }
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.draw(g);
        }
        int count = GameScreen.screenWidth / 48 + 2;
        int offsetX = 0 + (scrollOffset % 48);
        int offsetY = baseY + (bobOffset % 10);
        for (int col = 0; col < count; col++) {
            g.drawImage(tiles[2], offsetX + col * 48, offsetY - 128 - col * 10, 0);
        }
        int tile = 0;
        for (int row = 0; row < count; row++) {
            g.drawRegion(tiles[5],
                    (tile % 3) * 24, 0, 48, 24, 0, offsetX + row * 48, offsetY - row * 10 - 6, 0);
            // Adds 24-pixel strips under the top one down past the screen bottom; the bound is the
            // height below the strip top divided by 24, and the inclusive test covers the
            // remainder.
            for (int segment = 0; segment <= (GameScreen.screenHeight - offsetY + row * 10 + 6) / 24; segment++) {
                tile++;
                g.drawRegion(tiles[5],
                        (tile % 3) * 24, 0, 48, 24, 0, offsetX + row * 48,
                        offsetY - row * 10 - 6 + (segment + 1) * 24, 0);
            }
            tile++;
        }
        // Sparks are offset by the scrolled ground position, so they move with the ground.
        for (int i = 0; i < sparks.size(); i++) {
            Sprite spark = (Sprite) sparks.get(i);
            g.drawRegion(tiles[0],
                    0, spark.frame * 24, 24, 24, 0, offsetX + spark.x, offsetY + spark.y - 24, 0);
        }
        for (int i = 0; i < fadingItems.size(); i++) {
            Sprite item = (Sprite) fadingItems.get(i);
            // Fading items appear only while flipped, at their health/damage origin plus the drift
            // held in speedX and speedY.
            if (item.flipped) {
                g.drawRegion(tiles[1],
                        0, item.frame * 24, 24, 24, 0,
                        item.health + item.x + item.speedX, item.damage + item.y + item.speedY, 0);
            }
        }
        // obstacles behind the player's lane are drawn before the player, the rest after
        for (int i = 0; i < obstacles.size(); i++) {
            Sprite obstacle = (Sprite) obstacles.get(i);
            if (obstacle.scaleX < GameScreen2.localPlayer.frontLine) {
                drawCharacter(g, obstacle);
            }
        }
        for (int i = 0; i < hazards.size(); i++) {
            Sprite hazard = (Sprite) hazards.get(i);
            // Hazards sit at their spawn point plus the scroll displacement in health and damage;
            // alpha chooses the sheet row through frameCycle, and update removes them before alpha
            // runs past it.
            g.drawRegion(tiles[6],
                    0, frameCycle[hazard.alpha] * 48, 48, 48, 0,
                    hazard.x + hazard.health, (hazard.y + hazard.damage) - 3, 33);
        }
        GameScreen2.localPlayer.draw(g);
        for (int i = 0; i < obstacles.size(); i++) {
            Sprite obstacle = (Sprite) obstacles.get(i);
            if (obstacle.scaleX >= GameScreen2.localPlayer.frontLine) {
                drawCharacter(g, obstacle);
            }
        }
        for (int i = 0; i < pickups.size(); i++) {
            Sprite pickup = (Sprite) pickups.get(i);
            g.drawRegion(tiles[6],
                    0, frameCycle[pickup.alpha] * 48, 48, 48, 0,
                    pickup.x, pickup.y, 33);
        }
        if (PacketHandlers.slots != null) {
            g.setColor(0);
            g.drawRect(GameScreen.centerX - 40 - 1, floorY - 20 - 1, 81, 8);
            int timeLeft;
            // The remaining time is clamped to zero only when autoMode is 1; otherwise a negative
            // value is passed on to drawTimerBar.
            if ((timeLeft = (int) (timerLimit - (GameCanvas.lastTimeMillis - startTime))) <= 0 &&
                    GameScreen2.localPlayer.autoMode == 1)
                timeLeft = 0;
            PvpScreen.drawTimerBar(g, (byte) 1, timeLeft, timerLimit,
                    GameScreen.centerX - 40, floorY - 20, 0, 7, 80, 4, false, 0, false, 0);
            ScaledGraphics canvas = g;
            // Centres the row: 5 slots of 24 pixels around centerX 120 start at 72, giving slot
            // centres 72, 96, 120, 144 and 168.
            int startX = GameScreen.centerX - ((PacketHandlers.slots.length / 2) * PvpScreen.cellSize);
            int length = PacketHandlers.slots.length;
            for (int index = 0; index < length; index++) {
                int slot = index;
                int slotWidth = PvpScreen.cellSize;
                // Source x picks the left cap for the first slot, the right cap (two cells in) for
                // the last slot and the middle piece otherwise; a single slot uses the left cap.
                if (slot == 0)
                    slotWidth = 0;
                else if (slot == length - 1)
                    slotWidth = PvpScreen.cellSize << 1;
                LoadedImage slotBackground = PanelRenderer.slotBackground;
                int cell = PvpScreen.cellSize;
                canvas.drawRegion(slotBackground, slotWidth, 0, cell, cell, 0,
                        startX + index * PvpScreen.cellSize - (PvpScreen.cellSize / 2),
                        floorY - (PvpScreen.cellSize / 2), 0);
                canvas.drawImage(PacketHandlers.slots[index],
                        startX + index * PvpScreen.cellSize, floorY, 3);
                // Marks every slot up to pressCount, so the first slot is already marked before
                // any key is pressed.
                if (slot <= Player2.pressCount) {
                    LoadedImage slotMark = PanelRenderer.slotMark;
                    int cellB = PvpScreen.cellSize;
                    canvas.drawRegion(slotMark, 0, 0, cellB, cellB, 0,
                            startX + index * PvpScreen.cellSize - (PvpScreen.cellSize / 2),
                            floorY - (PvpScreen.cellSize / 2), 0);
                }
            }
        }
        // Draws the touch pad icon and highlights the chosen direction while selectTimer is still
        // counting down.
        if (GameCanvas.touchEnabled) {
            g.drawImage(PvpScreen.moveImages[0], PvpScreen.iconX, PvpScreen.iconY, 3);
            for (int row = 0; row < 4; row++) {
                if (PvpScreen.selectTimer > 0 && GameScreen2.hud.slotKeys[row] == PvpScreen.selectedSlot) {
                    PvpScreen.drawSelection(g, row);
                }
            }
        }
    }

    /**
     * Draws an obstacle in three layers: its body image; an overlay that switches between sheet
     * rows 2 and 3 every 3 frames; and, while flipped, a second overlay that follows frameCycle
     * and moves 3 pixels right per step.
     */
    private static void drawCharacter(ScaledGraphics g, Sprite sprite) {
        if (tiles == null) {
            loadImages();
        }
        g.drawImage(tiles[3 + sprite.frame],
                sprite.x + sprite.health,
                sprite.y + sprite.damage + 10, 33);
        g.drawRegion(tiles[6],
                0, (2 + GameCanvas.frameCount / 3 % 2) * 48, 48, 48, 0,
                sprite.x + sprite.health - 24 + 6,
                sprite.y + sprite.damage + 14, 33);
        if (sprite.flipped) {
            g.drawRegion(tiles[6],
                    0, frameCycle[sprite.alpha] * 48, 48, 48, 0,
                    sprite.x + sprite.health - 24 + (sprite.alpha * 3),
                    sprite.y + sprite.damage + 14, 33);
        }
    }

    /**
     * Fills all eight slots; slot 5 comes from a different file than the numbered images.
     */
    private static void loadImages() {
        tiles = new LoadedImage[8];
        for (int i = 0; i < tiles.length; i++) {
            if (i == 5) {
                tiles[i] = LoadedImage.loadResource("/bg/b03.png");
            } else {
                tiles[i] = LoadedImage.loadResource("/bg/redline" + i + ".png");
            }
        }
    }

    /**
     * Advances the scene by one frame. Each list that steps alpha is pruned, or stops cycling, in
     * the same pass, so draw never indexes frameCycle past its end.
     */
    public static void update() {
        if (inSpecialMode) {
            if (GameCanvas.shopView != null) {
                GameCanvas.shopView.update();
            }
            // Here bobOffset keeps the sign of scrollOffset (never positive), the reverse of
            // normal mode, to match tiles drawn 10 pixels lower per column.
            bobOffset = ((scrollOffset -= scrollSpeed) * 5) / 24;
            updateSparks();
            updateFadingItems();
            // A hazard placed on the slope at y = baseY + (x / 24) * 5; for example, x 96 gives
            // baseY + 20.
            if (TrigMath.randomBelow(10) == 0) {
                Sprite sprite;
                (sprite = new Sprite()).x = 0 + TrigMath.randomBelow(GameScreen.screenWidth);
                sprite.y = baseY + (sprite.x / 24) * 5;
                hazards.add(sprite);
            }
            for (int i = 0; i < hazards.size(); i++) {
                Sprite hazard = (Sprite) hazards.get(i);
                Sprite s = hazard;
                hazard.health -= scrollSpeed;
                s.damage = (hazard.health * 5) / 24;
                if (GameCanvas.frameCount % 2 == 0) {
                    s.alpha++;
                }
                if (s.alpha >= frameCycle.length) {
                    hazards.remove(s);
                    // Removal shifts later elements down, so the index steps back to visit the
                    // element that moved into this slot.
                    i--;
                }
            }
            // The player walks right 3 pixels per update, and on every tenth frame dy may switch
            // between 0 and 1.
            Character2 player;
            (player = GameScreen2.localPlayer).dx = 3;
            if (GameCanvas.frameCount % 10 == 0 && TrigMath.randomBelow(4) == 0) {
                if (player.dy == 0) {
                    player.dy = 1;
                } else {
                    player.dy = 0;
                }
            }
            player.y += player.dy;
            player.x += player.dx;
            if (player.mount != null) {
                player.mount.animate(player.x, player.y, 0, (byte) player.facing);
            }
            if (player.dy != 0 && player.mount != null) {
                player.mount.offsetToDestination();
            }
            if (GameCanvas.frameCount % 8 == 0 && player.mount != null) {
                player.mount
                        .animate(player.x, player.y, -1, (byte) player.facing, -3);
            }
            if (TrigMath.randomBelow(4) == 0 && player.mount != null) {
                player.mount
                        .animate(player.x, player.y, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
            }
            if (GameCanvas.frameCount % 6 == 0 && player.mount != null) {
                player.mount.animate(player.x, player.y, 2, (byte) player.facing, -3);
            }
            if (player.mount != null) {
                player.mount.moveToDestination();
            }
            player.updateBlink();
            player.applyWearingDiff(player.wearing);
            // When the player in state 12 comes within 50 pixels of the right edge, a message is
            // sent and the state moves to 22, so the message goes out once.
            if (Player2.state == 12 && player.x > GameScreen.screenWidth - 50) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 2, (byte) 0);
                Player2.state = 22;
            }
            return;
        }
        if (GameCanvas.shopView != null) {
            GameCanvas.shopView.update();
        }
        // Counts down the 3-update highlight set by handleTouch.
        if (PvpScreen.selectTimer > 0) {
            PvpScreen.selectTimer--;
        }
        bobOffset = -((((scrollOffset -= scrollSpeed) * 5) / 24));
        updateSparks();
        updateFadingItems();
        for (int i = 0; i < pickups.size(); i++) {
            Sprite pickup = (Sprite) pickups.get(i);
            pickup.step();
            if (GameCanvas.frameCount % 2 == 0) {
                pickup.alpha++;
            }
            if (pickup.alpha >= frameCycle.length) {
                pickups.remove(pickup);
                i--;
            }
        }
        for (int i = 0; i < hazards.size(); i++) {
            Sprite hazard = (Sprite) hazards.get(i);
            Sprite s = hazard;
            hazard.health -= scrollSpeed;
            s.damage = -((s.health * 5) / 24);
            if (GameCanvas.frameCount % 2 == 0) {
                s.alpha++;
            }
            if (s.alpha >= frameCycle.length) {
                hazards.remove(s);
                i--;
            }
        }
        // After a spawn, 70 updates must pass before another random spawn, and spawning also
        // requires Player2.state 0.
        if (spawnDelay > 0) {
            spawnDelay--;
        } else if (TrigMath.randomBelow(80) == 0 && Player2.state == (byte) 0) {
            spawnDelay = 70;
            Sprite sprite;
            (sprite = new Sprite()).scaleX = GameScreen2.localPlayer.lane;
            sprite.x = GameScreen.screenWidth + 48;
            sprite.y = spawnBaseY - 48 + (sprite.scaleX * 24) -
                    (((GameScreen.screenWidth - spawnSpacing) / 48) * 10);
            sprite.frame = TrigMath.randomBelow(2);
            obstacles.add(sprite);
        }
        for (int i = 0; i < obstacles.size(); i++) {
            Sprite obstacle = (Sprite) obstacles.get(i);
            Sprite s = obstacle;
            obstacle.health -= scrollSpeed;
            // damage follows health along the slope at 5/24; health -48 gives damage 10.
            s.damage = -((s.health * 5) / 24);
            // Flipped obstacles step their overlay every third frame until alpha reaches 5, and
            // idle ones restart it when randomBelow(4) gives 0.
            if (s.flipped) {
                if (GameCanvas.frameCount % 3 == 0) {
                    s.alpha++;
                    if (s.alpha >= frameCycle.length) {
                        s.flipped = false;
                    }
                }
            } else if (TrigMath.randomBelow(4) == 0) {
                s.alpha = 0;
                s.flipped = true;
            }
            // Obstacles start at x = screenWidth + 48, so this drops them once x + health falls
            // below -24; on a 240-wide screen that is health below -312, reached on the 53rd
            // update at speed 6.
            if (s.health < -(GameScreen.screenWidth + 72)) {
                obstacles.remove(s);
                i--;
            }
        }
        GameScreen2.localPlayer.updateMovement();
        // Only one direction is handled per update, checked in the order 1, 2, 3, 0. Releasing the
        // key makes a held key send only once, and pressCount drives the slot marks in draw.
        if (GameCanvas.isMoveKeyDown(1)) {
            GameMessageSender.getInstance().sendTwoBytes((byte) 0, (byte) 1);
            GameCanvas.releaseMoveKey(1);
            Player2.pressCount++;
        } else if (GameCanvas.isMoveKeyDown(2)) {
            GameMessageSender.getInstance().sendTwoBytes((byte) 0, (byte) 2);
            GameCanvas.releaseMoveKey(2);
            Player2.pressCount++;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            GameMessageSender.getInstance().sendTwoBytes((byte) 0, (byte) 3);
            GameCanvas.releaseMoveKey(3);
            Player2.pressCount++;
        } else if (GameCanvas.isMoveKeyDown(0)) {
            GameMessageSender.getInstance().sendTwoBytes((byte) 0, (byte) 0);
            GameCanvas.releaseMoveKey(0);
            Player2.pressCount++;
        }
        // In states 1 and 11, pickups spawn near the player and take its dx and dy as their
        // velocity.
        if ((Player2.state == 1 || Player2.state == 11) && TrigMath.randomBelow(3) == 0) {
            Sprite sprite;
            (sprite = new Sprite()).x = GameScreen2.localPlayer.x + 10 + TrigMath.randomSignedInRange(30);
            sprite.y = GameScreen2.localPlayer.y + 18 + TrigMath.randomSignedInRange(4);
            sprite.velocityX = GameScreen2.localPlayer.dx;
            sprite.velocityY = GameScreen2.localPlayer.dy;
            pickups.add(sprite);
        }
        if (TrigMath.randomBelow(10) == 0) {
            Sprite sprite;
            (sprite = new Sprite()).x = 0 + TrigMath.randomBelow(GameScreen.screenWidth);
            sprite.y = baseY - ((sprite.x / 24) * 5);
            hazards.add(sprite);
        }
        // While the player is in phase 0 and time has run out, the timeout message is resent after
        // each 40-update cooldown, which is once every 41 updates.
        if (GameScreen2.localPlayer.phase == (byte) 0) {
            if (messageCooldown > 0) {
                messageCooldown--;
                return;
            }
            if (timerLimit - (GameCanvas.lastTimeMillis - startTime) <= 0L) {
                GameMessageSender.getInstance().sendTwoBytes((byte) 0, (byte) 10);
                messageCooldown = 40;
            }
        }
    }

    /**
     * Animates fading items. An idle item starts a run when randomBelow(100) gives 0, restarting
     * at offset 0 on baseY. A running item advances a frame every third tick and moves 3 pixels
     * further left each update along the slope.
     */
    private static void updateFadingItems() {
        for (int i = 0; i < fadingItems.size(); i++) {
            Sprite item = (Sprite) fadingItems.get(i);
            Sprite s = item;
            item.age++;
            // An item with no offset that is not running is put back on the ground line.
            if (s.health == 0 && !s.flipped) {
                s.health = 0;
                s.damage = baseY;
                s.speedX = 0;
                s.speedY = 0;
            }
            if (s.flipped) {
                if (s.age % 3 == 0) {
                    s.frame++;
                }
                s.speedX -= 3;
                // speedY follows the slope; speedX -24 gives speedY 5.
                s.speedY = -((s.speedX * 5) / 24);
            } else if (TrigMath.randomBelow(100) == 0) {
                s.flipped = true;
                s.health = 0;
                s.damage = baseY;
                s.speedX = 0;
                s.speedY = 0;
            }
            // After seven frames (0 to 6) the run ends, and if randomBelow(100) gives 0 another
            // run starts at once from the start point.
            if (s.frame >= 7) {
                s.frame = 0;
                if (TrigMath.randomBelow(100) == 0) {
                    s.flipped = true;
                    s.health = 0;
                    s.damage = baseY;
                    s.speedX = 0;
                    s.speedY = 0;
                } else {
                    s.flipped = false;
                }
            }
        }
    }

    /**
     * Uses the same cycle as fading items but without movement: idle sparks start when
     * randomBelow(5) gives 0, and after seven frames they repeat at once when randomBelow(3) gives
     * 0.
     */
    private static void updateSparks() {
        for (int i = 0; i < sparks.size(); i++) {
            Sprite spark = (Sprite) sparks.get(i);
            Sprite s = spark;
            spark.age++;
            if (s.flipped) {
                if (s.age % 3 == 0) {
                    s.frame++;
                }
            } else if (TrigMath.randomBelow(5) == 0) {
                s.flipped = true;
            }
            if (s.frame >= 7) {
                s.frame = 0;
                if (TrigMath.randomBelow(3) == 0) {
                    s.flipped = true;
                } else {
                    s.flipped = false;
                }
            }
        }
    }

    /**
     * Turns a press inside a square four icon sizes wide, centred on the pad icon, into one
     * direction key press.
     */
    public static void handleTouch() {
        if (GameCanvas.pressActive && GameCanvas.isPressInside(
                PvpScreen.iconX - 2 * PvpScreen.iconSize,
                PvpScreen.iconY - 2 * PvpScreen.iconSize,
                PvpScreen.iconSize << 2, PvpScreen.iconSize << 2)) {
            int dir;
            int angle;
            // Angles above 45 up to 135 give 3, up to 225 give 0 and up to 315 give 2; anything
            // else, including 0 to 45, gives 1.
            if ((angle = TrigMath.atan2(
                    GameCanvas.pointerX - PvpScreen.iconX, GameCanvas.pointerY - PvpScreen.iconY)) > 45 &&
                    angle <= 135) {
                dir = 3;
            } else if (angle > 135 && angle <= 225) {
                dir = 0;
            } else if (angle > 225 && angle <= 315) {
                dir = 2;
            } else {
                dir = 1;
            }
            // Clearing the keys and pressActive makes one touch fire once; keyTyped is then set
            // for the slot key mapped to that direction, which stays highlighted for 3 updates.
            GameCanvas.clearKeys();
            GameCanvas.releaseActive = true;
            GameCanvas.pressActive = false;
            PvpScreen.selectedSlot = GameScreen2.hud.slotKeys[dir];
            PvpScreen.selectTimer = 3;
            GameCanvas.keyTyped[PvpScreen.selectedSlot] = true;
        }
    }

    /**
     * Rebuilds the layout, then hides the next five draws.
     */
    public static void pauseBriefly() {
        PacketHandlers.setupLayout(true);
        skipFrames = 5;
    }

    /**
     * Sets every image and list to null and zeroes the counters, so initialize must run again
     * before update or draw, which read the lists.
     */
    public static void clears() {
        tiles = null;
        sparks = null;
        fadingItems = null;
        obstacles = null;
        pickups = null;
        hazards = null;
        reserved = 0;
        baseY = 0;
        scrollOffset = 0;
        bobOffset = 0;
        timerLimit = 0;
        skipFrames = 0;
        messageCooldown = 0;
        startTime = 0L;
        spawnBaseY = 0;
        spawnSpacing = 0;
        scrollSpeed = 0;
        frameCycle = null;
        inSpecialMode = false;
        floorY = 0;
        spawnDelay = 0;
    }
}
