package unnamed;

public final class AnimatedSprite
        extends WorldObject {

    private TileMap frames;
    /**
     * number of loops played during current loop cycle (loopMode == 0)
     */
    private int loopCount = 0;

    private boolean playing = true;


    private int loopMode;


    private int loopLimit;


    private long lastFrameTime;

    /**
     * extra random check in loopMode 4 is skipped while negative
     */
    private int chainStart = -1;

    /**
     * random range of the extra check in loopMode 4
     */
    private int chainRange = -1;


    private int idleTicks;


    static {
        Static.regClass(23);
        initClass();
    }

    public static void clearStatics() {
    }


    public static void noop() {
    }

    public static void initClass() {
        Loader.addValue(106);
        noop();
    }

    public AnimatedSprite(String sprite) {
        type = 1;

        // Expects at least eight semicolon-separated fields. Fields 2 and 3 are in tiles and
        // scaled to pixels, while 4 and 5 are already pixels. A missing or non-numeric field
        // throws.
        String[] parts = Fonts.split(sprite, ";");
        objectId = Short.parseShort(parts[0]);
        spriteId = Short.parseShort(parts[1]);

        posX = Integer.parseInt(parts[2]) * GameMap.tileSize;
        posY = Integer.parseInt(parts[3]) * GameMap.tileSize;
        offsetX = Integer.parseInt(parts[4]);
        offsetY = Integer.parseInt(parts[5]);

        loopMode = Integer.parseInt(parts[6]);
        loopLimit = Integer.parseInt(parts[7]);

        bodyWidth = 70;
        bodyHeight = 70;
        sortKey = posY;

        frames = loadFrames(spriteId);
        lastFrameTime = MainCanvas.lastFrameTime;
        playing = true;
    }

    /**
     * Draws the parts of the current animation frame.
     *
     * @param g The painter to draw on.
     */
    public final void drawWidgets(Painter g) {
        if (frames == null || frames.palette == null) {
            return;
        }
        // Nothing is drawn while loop modes 0 or 2 have paused playback.
        if (playing) {
            FiveByteRecord r;
            short index = frames.indices[frameIndex];
            for (int i = 0, count = frames.groups[index]
                    .parts.length; i < count; i++) {
                // Parts with no matching record are skipped.
                if ((r = (FiveByteRecord) frames.records.get(frames.groups[index]
                        .parts[i].spriteName + "")) != null) {
                    g.drawRegion(frames.palette,
                            r.second, r.third, r.fourth, r.fifth, 0,
                            posX + offsetX + frames.groups[index]
                            .parts[i].offsetX,
                            posY + offsetY + frames.groups[index].parts[i].offsetY, 0);

                }
            }
        }
    }

    /*=== Game logic ===================================================*/
    /**
     * Advances the animation by one frame, handling the end of the frame sequence according to the loop mode.
     */
    public final void update() {
        if (frames != null && frames.palette != null) {
            // handle loop mode if last frame reached
            if (frameIndex >= frames.indices.length - 1) {
                switch (loopMode) {
                    case 0: // limited loops; restart but halt loop animation
                        // Counts updates spent on the last frame with drawing off. With loopLimit
                        // 3 the sprite stays hidden for two updates and restarts on the third.
                        loopCount++;
                        playing = false;
                        if (loopCount >= loopLimit) {
                            loopCount = 0;
                            playing = true;
                            frameIndex = 0;
                        }
                        break;
                    case 1: // loop forever
                        frameIndex = 0;
                        break;
                    case 2: // timed restart and loop
                        // Drawing stays off until the clock difference, divided by 1000 with
                        // truncation, exceeds loopLimit. With loopLimit 2 that needs at least
                        // 3000, and it is checked only when frameCounter is a multiple of 5.
                        playing = false;
                        if (MainCanvas.frameCounter % 5 == 0) {
                            if (((MainCanvas.lastFrameTime - lastFrameTime) / 1000) > loopLimit) {
                                lastFrameTime = MainCanvas.lastFrameTime;
                                frameIndex = 0;
                                playing = true;
                            }
                        }
                        break;
                    case 3: // show final frame
                        // frameIndex is left on the last frame, so that frame keeps being drawn.
                        break;
                    case 4: // random restart
                        // Restarts with a chance of 1 in loopLimit per update. A loopLimit of 1 or
                        // less restarts every time.
                        if (MathUtil.randomBelow(loopLimit) == 0) {
                            frameIndex = 0;
                            if (chainStart >= 0 && MathUtil.randomBelow(chainRange) == 0 && overlapsView()) {
                                break;
                            }
                        }
                        break;
                }
            } else {
                frameIndex++;
            }
        } else {
            // Reached while frames or their palette are null. Every 51st call re-reads the cache,
            // because parseFrames caches a new TileMap rather than filling the placeholder this
            // sprite holds.
            idleTicks++;
            // periodically retry loading frames while they are missing
            if (idleTicks > 50) {
                idleTicks = 0;
                frames = loadFrames(spriteId);
            }
        }
    }

    /**
     * Return the cached frames for the sprite with the supplied identifier,
     * caching a placeholder and requesting the sprite if necessary.
     *
     * @param sprite The identifier of the sprite.
     * @return The frames for the sprite identifier.
     */
    private static TileMap loadFrames(short sprite) {
        TileMap result;
        if ((result = (TileMap) TileMap.cache.get(
                String.valueOf(sprite))) == null) {
            result = new TileMap();
            MessageSender.getInstance().sendStageId(sprite);
            // The placeholder stays cached, so later misses for this sprite reuse it and send no
            // new request. This lasts until parseFrames stores the real frames under the same
            // decimal key.
            TileMap.cache.put(sprite + "", result);
        }
        return result;
    }


    public static TileMap parseFrames(byte[] buffer) {
        TileMap tileMap = null;
        try {
            final java.io.InputStream is = new java.io.ByteArrayInputStream(buffer);
            java.io.DataInputStream data = new java.io.DataInputStream(is);

            // Layout is the sprite id, the metadata length, the metadata bytes, then all remaining
            // bytes as image data. Any failure returns null and leaves the cache unchanged.
            short spriteId = data.readShort();
            byte[] metaData = new byte[data.readShort()];
            data.read(metaData);
            java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(metaData);
            java.io.DataInputStream metaDis = new java.io.DataInputStream(bais);

            byte[] imageData = new byte[data.available()];
            data.read(imageData);
            tileMap = new TileMap(metaDis, imageData);
            TileMap.cache.put(spriteId + "", tileMap);
        } catch (Exception e) {
        }
        return tileMap;
    }
}
