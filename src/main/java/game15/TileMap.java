/*
 * Decodes a tile map from a byte array into tile ids and a walkability grid, places map objects
 * into shared layers, draws the visible tiles each frame and searches for grid paths. loadMap must
 * run before loadObjects, render, isWalkable or a path search, because it sizes tileIds, walkable
 * and pathGrid for the current width and height. Item definitions live in the static itemCache,
 * filled by loadItems or loadItem; getItemDef adds a disabled placeholder for an unknown id and
 * requests it by packet. Objects whose definition flag is -1 wait in pending until flushPending
 * places them once enabled. Most state is static and shared; clears nulls it and initialize
 * rebuilds it.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap {
   public static ObjectList sprites;
   public static KeyedTable itemCache;
   /**
    * Six object lists indexed by a definition's flag; objects with flag 6 are never added to any
    * of them.
    */
   public static ObjectList[] layers;
   private static ObjectList pending;
   /**
    * Two bytes per level: entry level*2 is wallStart and entry level*2+1 is wallEnd.
    */
   public static byte[] levelTable;
   public static short[] zoneIds;
   public static short[][] zoneTable;
   public static int[] layerOrder;
   public int zone;
   public int widthTiles;
   public int heightTiles;
   /**
    * Pixel width of the map minus the screen width; isWalkable adds the screen width back, so its
    * bound equals pixelWidth.
    */
   public int offsetX;
   public int offsetY;
   /**
    * Width times height, as set by loadMap; isWalkable compares indexes against it.
    */
   private int tileCount;
   public int viewTilesX;
   public int viewTilesY;
   public int pixelWidth;
   public int pixelHeight;
   public int mapFlags;
   public static int level;
   /**
    * Set to 24, but markArea, flushPending and the player-area blocking in searchPath divide by a
    * literal 24, so changing this value alone desynchronises those tile lookups.
    */
   public static int tileSize;
   private int[] tileIds;
   /**
    * One entry per tile in row-major order (y * widthTiles + x); 1 marks a blocked tile, including
    * tiles covered by objects and tiles marked by markArea.
    */
   public int[] walkable;
   private byte[][] pathGrid;
   private static SpriteHandle tileImage;
   private static SpriteHandle overlayImage;
   public static int spareA;
   public static int spareB;
   public static int spareC;
   public static byte counter;
   public static byte searchMode;
   public static byte spareD;
   public static byte spareE;
   private static String[] names;
   public static String[] labels;
   public static boolean ready;
   private int wallEnd;
   private int wallStart;
   public static int ticks;
   private int nodesVisited;
   private int nodesExpanded;

   static {
      Static.regClass(36);
      initStatics();
   }

   public static void initStatics() {
      // initialize must run before any TileMap is constructed, because the constructor fills the
      // layers array that it creates.
      IntList.add(16);
      initialize();
   }

   public static void initialize() {

      tileSize = 24;
      names = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
      ready = true;
      itemCache = new KeyedTable();
      pending = new ObjectList();
      layers = new ObjectList[6];
      sprites = new ObjectList((byte) 0);
      level = -1;
      layerOrder = new int[]{5, 4, 1, 0};
      spareA = 0;
      spareB = 0;
      spareC = 0;
      counter = 0;
      searchMode = 0;
      ticks = 0;
   }

   /**
    * Each construction puts fresh lists into the shared static layers array, so objects placed by
    * an earlier instance are dropped.
    */
   public TileMap() {
      this.viewTilesX = GameScreen2.screenWidth / tileSize + 1;
      this.viewTilesY = GameScreen2.screenHeight / tileSize + 1;

      for(int i = 0; i < layers.length; i++) {
         layers[i] = new ObjectList();
      }
   }

   public final void loadMap(byte[] data) {
      try {
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         // Layout: signed byte width, height and level index, then width*height tile bytes in
         // row-major order; a width above 127 would read as negative.
         this.widthTiles = dis.readByte();
         this.heightTiles = dis.readByte();
         byte levelIndex = dis.readByte();
         // Level resources and wall bounds are reloaded only when the level index changes, so
         // reloading the same level keeps the cached images.
         if(level != levelIndex) {
            level = levelIndex;
            tileImage = null;
            overlayImage = null;
            this.wallStart = levelTable[level << 1];
            this.wallEnd = levelTable[(level << 1) + 1];
            ImageLoader.load((short)level, (short)20);
            // Levels 11 and 14 set lastTarget to 1 and all others to 0; onTargetChanged runs only
            // when the value actually changes.
            if(level != 11 && level != 14) {
               if(GameplayScreen.lastTarget != 0) {
                  GameplayScreen.lastTarget = 0;
                  ImageLoader2.onTargetChanged();
               }

               GameplayScreen.lastTarget = 0;
            } else {
               if(GameplayScreen.lastTarget != 1) {
                  GameplayScreen.lastTarget = 1;
                  ImageLoader2.onTargetChanged();
               }

               GameplayScreen.lastTarget = 1;
            }
         }

         this.pixelWidth = this.widthTiles * tileSize;
         this.pixelHeight = this.heightTiles * tileSize;
         this.offsetX = this.pixelWidth - GameScreen2.screenWidth;
         this.offsetY = this.pixelHeight - GameScreen2.screenHeight;
         // Follows the local player so they stay centred, with the camera limited by the map's
         // scroll range.
         BaseScreen.sharedCache.follow(this.offsetX, this.offsetY, GameScreen3.localPlayer.x - GameScreen2.centerX, GameScreen3.localPlayer.y - GameScreen2.centerY);
         this.tileIds = new int[this.widthTiles * this.heightTiles];
		 
         this.walkable = new int[this.widthTiles * this.heightTiles];
         this.pathGrid = new byte[this.widthTiles][];

         for(int i = 0; i < this.widthTiles; ++i) {
            this.pathGrid[i] = new byte[this.heightTiles];
         }

         this.tileCount = this.widthTiles * this.heightTiles;

         // For wallStart 5 and wallEnd 9: tile 0 or 9 gives 1 (blocked), tile 3 gives 0 and tile 6
         // gives 2.
         for(int tile = 0; tile < this.widthTiles * this.heightTiles; ++tile) {
            byte tileValue = dis.readByte();
            this.tileIds[tile] = tileValue;
            if(tileValue < this.wallEnd && tileValue != 0) {
               if(tileValue >= this.wallStart) {
                  this.walkable[tile] = 2;
               } else {
                  this.walkable[tile] = 0;
               }
            } else {
               this.walkable[tile] = 1;
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Layout: short count, then per object short definition id and short tile x and y, followed by
    * an optional section of paired length-prefixed strings.
    */
   public final void loadObjects(byte[] data) {
      for(int layer = 0; layer < layers.length; ++layer) {
         layers[layer].clear();
      }
      pending.clear();

      try {
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);

         short count = dis.readShort();
         for(int i = 0; i < count; ++i) {
            Sprite sprite = getItemDef(dis.readShort());
            if(sprite == null) {
               // The coordinates must still be consumed so the next record stays aligned.
               dis.readShort();
               dis.readShort();
            } else {
               short x = dis.readShort();
               short y = dis.readShort();
               // In low-graphics mode only definitions with flag 2, with blocking points or not
               // yet enabled are kept.
               if(!GameMain.isLowGraphic() || sprite.flag == 2 || sprite.points.length > 0 || !sprite.enabled) {
                  GateObject gate = new GateObject(sprite.typeId, sprite.ownerId, sprite.width, sprite.height, sprite.points, sprite.flag);
                  if(sprite.ownerId == 312) {
                     gate.animState = 0;
                     // For owner 312, every fourth record by stream index gets animation state 1
                     // and the rest get 0.
                     if(i % 4 == 0) {
                        gate.animState = 1;
                     }
                  }

                  // Blocking happens before the flag check, so pending objects already block their
                  // tiles.
                  this.markBlocked(x, y, sprite.points);
                  gate.setPosition(x * tileSize, y * tileSize);
                  if(sprite.flag == -1) {
                     pending.add(gate);
                  } else {
                     gate.getInfo();
                     if(sprite.flag != 6) {
                        layers[sprite.flag].add(gate);
                     }
                  }
               }
            }
         }

         short nameCount;
         // In low-graphics mode this trailing section is never read, which is harmless because
         // nothing follows it.
         if(!GameMain.isLowGraphic() && (nameCount = dis.readShort()) > 0) {
            for(int i = 0; i < nameCount; ++i) {
               byte length = dis.readByte();
               String leftEdge = "";

               for(int j = 0; j < length; ++j) {
                  // Each byte is cast to a char, so bytes above 127 sign-extend into chars near
                  // 0xFFFF rather than Latin-1 characters.
                  leftEdge = leftEdge + (char)dis.readByte();
               }

               length = dis.readByte();
               String rightEdge = "";

               for(int j = 0; j < length; ++j) {
                  rightEdge = rightEdge + (char)dis.readByte();
               }

               // The first string of each pair is read only to advance the stream; the second is
               // resolved and added to layer 3.
               layers[3].add(GameScreen3.resolveName(rightEdge));
            }
         }

         for(int layer = 0; layer < layers.length; ++layer) {
            MathUtil.refreshLayer(layers[layer]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void render(Painter g) {
      if(AutoLoginNotice.visible) {
         AutoLoginNotice.drawOverlay(g);
      } else {
         // One extra tile is drawn before the camera and two after the view, clamped to the map;
         // cameraX 100 gives startX 100/24 - 1 = 3.
         int startX = BaseScreen.sharedCache.cameraX / tileSize - 1;
         int startY = BaseScreen.sharedCache.cameraY / tileSize - 1;
         if(startX < 0) {
            startX = 0;
         }

         if(startY < 0) {
            startY = 0;
         }

         int endX = startX + this.viewTilesX + 2;
         int endY = startY + this.viewTilesY + 2;
         if(endX > this.widthTiles) {
            endX = this.widthTiles;
         }

         if(endY > this.heightTiles) {
            endY = this.heightTiles;
         }

         // The overlay sheet is loaded lazily each frame until its image arrives, and never in
         // low-graphics mode.
         if((overlayImage == null || overlayImage.image == null) && !GameMain.lowGraphic) {
            overlayImage = ImageLoader.load((short)level, (short)70);
         }

         if(tileImage != null && tileImage.image != null) {
            for(; startX < endX; ++startX) {
               for(int tile = startY; tile < endY; ++tile) {
                  int tileIndex = tile * this.widthTiles + startX;
                  if(tileIndex < this.tileIds.length) {
                     // Stored values are 1-based, so tile value 0 becomes -1 and the last branch
                     // skips drawing it.
                     int tileId = this.tileIds[tileIndex] - 1;
                     int frameOffset;
                     // The overlay is used on 7 of every 14 frames, alternating between two frame
                     // sets; at frame 30, 30 % 14 = 2 and 30 / 14 = 2 is even, so offset 3
                     // applies.
                     if(!GameMain.lowGraphic && level == 3 && tileId >= 35 && tileId <= 37 && GameMain.frameCounter % 14 < 7) {
                        frameOffset = 0;
                        if(GameMain.frameCounter / 14 % 2 == 0) {
                           frameOffset = 3;
                        }

                        if(overlayImage != null && overlayImage.image != null) {
                           ScaledImage image = overlayImage.image;
                           // Sheets are laid out 10 tiles per column: id 23 gives srcX 2 * 24 = 48
                           // and srcY 3 * 24 = 72.
                           int srcX = (frameOffset + tileId - 35) / 10 * tileSize;
                           int srcY = (frameOffset + tileId - 35) % 10 * tileSize;
                           int width = tileSize;
                           int height = tileSize;
                           int destX = startX * tileSize;
                           byte anchor = 0;
                           g.drawRegion(image, srcX, srcY, width, height, anchor, destX, tile * tileSize, 0);
                        }
                     } else if(!GameMain.lowGraphic && tileId >= this.wallStart - 1 && tileId < this.wallEnd - 1 && GameMain.frameCounter % 14 < 7 && level != 3) {
                        frameOffset = 0;
                        if(GameMain.frameCounter / 14 % 2 == 0) {
                           // The alternate frames sit immediately after the wall range in the
                           // overlay sheet.
                           frameOffset = this.wallEnd - this.wallStart;
                        }

                        if(overlayImage != null && overlayImage.image != null) {
                           ScaledImage image = overlayImage.image;
                           int srcX = (frameOffset + tileId - (this.wallStart - 1)) / 10 * tileSize;
                           int srcY = (frameOffset + tileId - (this.wallStart - 1)) % 10 * tileSize;
                           int width = tileSize;
                           int height = tileSize;
                           int destX = startX * tileSize;
                           byte anchor = 0;
                           g.drawRegion(image, srcX, srcY, width, height, anchor, destX, tile * tileSize, 0);
                        }
                     } else if(tileId >= 0 && tileImage != null && tileImage.image != null) {
                        ScaledImage image = tileImage.image;
                        int srcX = tileId / 10 * tileSize;
                        int srcY = tileId % 10 * tileSize;
                        int width = tileSize;
                        int height = tileSize;
                        int destX = startX * tileSize;
                        byte anchor = 0;
                        g.drawRegion(image, srcX, srcY, width, height, anchor, destX, tile * tileSize, 0);
                     }
                  }
               }
            }

            AutoWalker.drawCursor(g);
         } else {
            // Until the tile sheet arrives, the view is filled with a flat colour and tiles appear
            // on a later frame.
            tileImage = ImageLoader.load((short)level, (short)20);
            g.setColor(0xffebad54);
            g.fillRect(BaseScreen.sharedCache.cameraX, BaseScreen.sharedCache.cameraY, GameScreen2.screenWidth, GameScreen2.screenHeight);
         }

      }
   }

   /**
    * Takes pixel coordinates and returns 1 for any point outside the map; x 50 and y 30 on a
    * 20-tile-wide map read index 1 * 20 + 2 = 22.
    */
   public final int isWalkable(int x, int y) {
      int index;
      return (index = (y / tileSize) * this.widthTiles + x / tileSize) <= this.tileCount && x >= 0 && x < this.offsetX + GameScreen2.screenWidth && y >= 0 && y < this.offsetY + GameScreen2.screenHeight?this.walkable[index]:1;
   }

   /**
    * On a miss, a disabled placeholder is cached and request 98 is sent, so each id is requested
    * once while its placeholder stays cached; ticks jumps to 1000 on the first miss and then
    * counts misses.
    */
   private static Sprite getItemDef(short id) {
      Sprite sprite;
      if((sprite = (Sprite)itemCache.get(String.valueOf(id))) == null) {
         sprite = new Sprite(id);
         sprite.enabled = false;
         itemCache.put(String.valueOf(id), sprite);
         PacketSender2.getInstance().sendByteShortE((byte)98, id);
         if(ticks == 0) {
            ticks = 1000;
         }

         ++ticks;
      }

      return sprite;
   }

   /**
    * Points are tile offsets from (x, y); offsets falling outside the map are skipped, and null
    * points raise an exception that is only printed.
    */
   private void markBlocked(int x, int y, int[][] points) {
      try {
         for(int i = 0; i < points.length; ++i) {
            if(x + points[i][0] >= 0 && x + points[i][0] < this.widthTiles && y + points[i][1] >= 0 && y + points[i][1] < this.heightTiles) {
               this.walkable[(y + points[i][1]) * this.widthTiles + (x + points[i][0])] = 1;
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns counter + 1 without storing it; 127 wraps to -128.
    */
   public static byte nextByte() {
      return (byte)(counter + 1);
   }

   public static boolean isUnitStep(int value) {
      return value == -1 || value == 1;
   }

   /**
    * Failures after the start checks return a zero-filled array longer than maxCost, and that
    * length is what triggers the mode 1 retry, which skips blocking around other players' targets.
    */
   public final short[] findPath(int startX, int startY, int goalX, int goalY, int maxCost, Character2 unit) {
      short[] path = this.searchPath(startX, startY, goalX, goalY, maxCost, unit, 0);
      if(searchMode == 4 && (path == null || path.length > maxCost)) {
         path = this.searchPath(startX, startY, goalX, goalY, maxCost, unit, 1);
      }

      return path;
   }

   // Greedy grid search over the shared session map; cells hold -1 for blocked, 0 for free, >0 for the step cost reached.
   private short[] searchPath(int startX, int startY, int goalX, int goalY, int maxCost, Character2 unit, int mode) {
      // Null when the start is within one tile of the goal or lies off the map.
      if(Character2.rectDistance(startX * tileSize, startY * tileSize, goalX * tileSize, goalY * tileSize) <= tileSize) {
         return null;
      } else if(startX >= 0 && startY >= 0 && startX < this.widthTiles && startY < this.heightTiles) {
         this.nodesVisited = 0;
         this.nodesExpanded = 0;
         int startTileX = startX;
         int startTileY = startY;
         int destTileX = goalX;
         int destTileY = goalY;

         for(int gx = 0; gx < GameMain.sessionManager.pathGrid.length; ++gx) {
            for(int gy = 0; gy < GameMain.sessionManager.pathGrid[gx].length; ++gy) {
               int cellIndex;
               if((cellIndex = gy * GameMain.sessionManager.widthTiles + gx) < GameMain.sessionManager.walkable.length) {
                  // Blocked cells are excluded only for walkMode 0; other units treat every cell
                  // as free.
                  if(unit.walkMode == 0 && (GameMain.sessionManager.walkable[cellIndex] == 1 || GameMain.sessionManager.walkable[cellIndex] == -1)) {
                     GameMain.sessionManager.pathGrid[gx][gy] = -1;
                  } else {
                     GameMain.sessionManager.pathGrid[gx][gy] = 0;
                  }
               }
            }
         }

         if(searchMode == 4 && mode == 0) {
            for(int k = 0; k < GameScreen3.players.size(); ++k) {
               Character2 other;
               // Only players whose target's id equals the player's own id contribute a 90 by 12
               // pixel blocked area around the target's shadow point.
               if((other = (Character2)GameScreen3.players.get(k)) != unit && other.target != null && other.target.id == other.id) {
                  other.target.shadowX = other.target.x - (other.target.facing == 2?other.target.halfWidth - 15:-other.target.halfWidth + 15) - 14;
                  other.target.shadowTimer = 90;
                  other.target.shadowY = other.target.y - 6;
                  other.target.shadowLength = 12;
                  int centerX = other.target.shadowX;
                  int centerY = other.target.shadowY;
                  int areaWidth = other.target.shadowTimer;
                  int areaHeight = other.target.shadowLength;

                  // block every cell the area covers, sampled every 24 pixels and at the far edge
                  int sx = 0;
                  // With a width of 90, samples fall at 0, 24, 48, 72 and 90, so the far edge is
                  // always covered.
                  while(sx <= areaWidth) {
                     int sy = 0;
                     while(sy <= areaHeight) {
                        int rawX = centerX - areaWidth / 2 + sx;
                        int rawY = centerY - areaHeight / 2 + sy;
                        if(sy != areaHeight && sy + 24 > areaHeight) {
                           sy = areaHeight;
                        } else {
                           sy += 24;
                        }

                        if(rawX >= 0 && rawX < this.pixelWidth && rawY >= 0 && rawY < this.pixelHeight) {
                           this.pathGrid[rawX / 24][rawY / 24] = -1;
                        }
                     }

                     if(sx != areaWidth && sx + 24 > areaWidth) {
                        sx = areaWidth;
                     } else {
                        sx += 24;
                     }
                  }
               }
            }
         }

         int curX = startTileX;
         int curY = startTileY;
         short originX = (short)startTileX;
         short originY = (short)startTileY;
         // The start gets label 1 and its neighbours label 2, so labels are step counts plus one.
         GameMain.sessionManager.pathGrid[startTileX][startTileY] = 1;
         short cost = 2;
         int gridW = GameMain.sessionManager.pathGrid.length;
         int gridH = GameMain.sessionManager.pathGrid[0].length;

         int iteration = 0;
         while(++iteration <= 1000) {
            int nextX = -1;
            int nextY = -1;
            // All free neighbours get the current cost; the one with the smallest Manhattan
            // distance to the goal is taken, and ties keep the earlier direction (+x, -x, +y, -y).
            if(curX + 1 < gridW && GameMain.sessionManager.pathGrid[curX + 1][curY] == 0) {
               GameMain.sessionManager.pathGrid[curX + 1][curY] = (byte)cost;
               nextX = curX + 1;
               nextY = curY;
            }

            if(curX - 1 >= 0 && GameMain.sessionManager.pathGrid[curX - 1][curY] == 0) {
               GameMain.sessionManager.pathGrid[curX - 1][curY] = (byte)cost;
               if(nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, destTileX, destTileY) > MathUtil.manhattanDistance(curX - 1, curY, destTileX, destTileY)) {
                  nextX = curX - 1;
                  nextY = curY;
               }
            }

            if(curY + 1 < gridH && GameMain.sessionManager.pathGrid[curX][curY + 1] == 0) {
               GameMain.sessionManager.pathGrid[curX][curY + 1] = (byte)cost;
               if(nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, destTileX, destTileY) > MathUtil.manhattanDistance(curX, curY + 1, destTileX, destTileY)) {
                  nextX = curX;
                  nextY = curY + 1;
               }
            }

            if(curY - 1 >= 0 && GameMain.sessionManager.pathGrid[curX][curY - 1] == 0) {
               GameMain.sessionManager.pathGrid[curX][curY - 1] = (byte)cost;
               if(nextX == -1 || MathUtil.manhattanDistance(nextX, nextY, destTileX, destTileY) > MathUtil.manhattanDistance(curX, curY - 1, destTileX, destTileY)) {
                  nextX = curX;
                  nextY = curY - 1;
               }
            }

            int stalled = -1;
            if(nextX != -1) {
               stalled = 0;
               curX = nextX;
               curY = nextY;
            } else {
               // The 1000 sentinel makes the current estimate huge, so any reached cell with a
               // free neighbour wins the scan below.
               curY = 1000;
               curX = 1000;
            }

            // fall back to any reached cell with a free neighbour that looks cheaper
            for(short gx = 0; gx < gridW; ++gx) {
               for(short gy = 0; gy < gridH; ++gy) {
                  // Label 1, the start, is excluded; cells are compared in scan order against the
                  // best found so far, and a chosen cell resets cost to its own label.
                  if(GameMain.sessionManager.pathGrid[gx][gy] > 1) {
                     byte[][] grid = GameMain.sessionManager.pathGrid;
                     boolean openNeighbour = gx + 1 < grid.length && grid[gx + 1][gy] == 0 || gx - 1 >= 0 && grid[gx - 1][gy] == 0 || gy + 1 < grid[gx].length && grid[gx][gy + 1] == 0 || gy - 1 >= 0 && grid[gx][gy - 1] == 0;
                     if(openNeighbour && GameMain.sessionManager.pathGrid[gx][gy] + MathUtil.manhattanDistance(gx, gy, destTileX, destTileY) < cost + MathUtil.manhattanDistance(curX, curY, destTileX, destTileY)) {
                        curX = gx;
                        curY = gy;
                        cost = (short)GameMain.sessionManager.pathGrid[gx][gy];
                        stalled = 0;
                     }
                  }
               }
            }

            if(curX == destTileX && curY == destTileY) {
               // Labels are stored as bytes, which cannot hold more than 127, so a cost that high
               // is treated as a failure.
               return cost >= 127?new short[maxCost + 1]:this.buildPath(startTileX, startTileY, originX, originY, curX, curY, cost, maxCost);
            }

            if(stalled != 0) {
               return new short[maxCost + 1];
            }

            // The next wave would exceed maxCost, so the search gives up with an array of length
            // maxCost + 1.
            if(++cost > maxCost) {
               return new short[cost];
            }
         }

         return new short[maxCost + 1];
      } else {
         return null;
      }
   }

   // Walks back from the goal along decreasing step costs; each entry packs (x << 8) + y.
   private short[] buildPath(int startTileX, int startTileY, short originX, short originY, int curX, int curY, short pathLength, int maxCost) {
      int step = 0;
      // The goal label equals pathLength, so cost - 1 steps fill entries 0 to cost - 2, and the
      // last slot receives the start.
      short[] path = new short[pathLength];
      byte[][] grid = GameMain.sessionManager.pathGrid;
      int gridW = grid.length;
      int gridH = grid[0].length;

      try {
         while(true) {
            // Tile (5, 3) packs as (5 << 8) + 3 = 1283; path[0] is the goal.
            path[step] = (short)((curX << 8) + curY);
            if(curX + 1 < gridW && grid[curX + 1][curY] == grid[curX][curY] - 1) {
               curX = (short)(curX + 1);
            } else if(curX - 1 >= 0 && grid[curX - 1][curY] == grid[curX][curY] - 1) {
               curX = (short)(curX - 1);
            } else if(curY + 1 < gridH && grid[curX][curY + 1] == grid[curX][curY] - 1) {
               curY = (short)(curY + 1);
            } else if(curY - 1 >= 0 && grid[curX][curY - 1] == grid[curX][curY] - 1) {
               curY = (short)(curY - 1);
            }

            // If no neighbour has the next lower label, the position stays put and step grows
            // until the array index fails, which returns the failure array.
            if(curX == originX && curY == originY) {
               path[pathLength - 1] = (short)((startTileX << 8) + startTileY);
               return path;
            }

            ++step;
         }
      } catch (Exception e) {
         return new short[maxCost + 1];
      }
   }

   /**
    * The area is centred on pixel (x, y) and sampled 13 pixels into each 24-pixel cell; width 48
    * and height 24 at (100, 100) marks tiles (3, 4) and (4, 4), and sizes under 24 mark nothing.
    */
   public final void markArea(int x, int y, int width, int height) {
      for(int tx = 0; tx < width / 24; ++tx) {
         for(int ty = 0; ty < height / 24; ++ty) {
            int px = x - width / 2 + tx * 24 + 13;
            int py = y - height / 2 + ty * 24 + 13;
            if(px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
               this.walkable[py / 24 * this.widthTiles + px / 24] = 1;
            }
         }
      }

   }

   public final boolean isInZone() {
      // zoneIds must be set before this call.
      for(int i = 0; i < zoneIds.length; ++i) {
         if(this.zone == zoneIds[i]) {
            return true;
         }
      }

      return false;
   }

   public static void loadNames(DataInputStream dis, boolean verdataResponse) {
      // A null stream sends request 6 instead of reading.
      if(dis == null) {
         PacketSender2.getInstance().sendByte((byte)6);
      } else {
         try {
            short count = dis.readShort();
            names = new String[count];

            // An exception is ignored silently, leaving the remaining names null.
            for(int i = 0; i < count; ++i) {
               names[i] = dis.readUTF();
            }

            if(verdataResponse) {
               short verdataId = dis.readShort();
               PacketSender2.stateShort8 = verdataId;
               AssetManager.applyVerdata(verdataId, "VerdataNameMap");
            }

            dis.close();
         } catch (Exception e) {
         }

      }
   }

   public static String getName(int id) {
      // Ids past the end give an empty string; negative ids throw.
      return id >= names.length?"":names[id];
   }

   public static void loadItems(DataInputStream dataInput) {
      try {
         short count = dataInput.readShort();

         for(short i = 0; i < count; ++i) {
            short itemType = dataInput.readShort();
            byte itemFlag = dataInput.readByte();
            short owner = dataInput.readShort();
            short width = dataInput.readShort();
            byte pointCount = dataInput.readByte();
            int[][] points = new int[pointCount][];

            for(int j = 0; j < pointCount; ++j) {
               points[j] = new int[2];
               points[j][0] = dataInput.readByte();
               points[j][1] = dataInput.readByte();
            }

            // Definitions are keyed by their position in the stream, not by an id read from it,
            // and this replaces any placeholders under those keys.
            itemCache.put(String.valueOf(i), new Sprite(i, itemType, owner, width, points, itemFlag));
         }

         short verdataId = dataInput.readShort();
         PacketSender2.stateShort11 = verdataId;
         AssetManager.applyVerdata(verdataId, "VerdataItemMap");
         dataInput.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void loadItem(DataInputStream dis) {
      try {
         short itemId = dis.readShort();
         short renderId = dis.readShort();
         byte itemType = dis.readByte();
         short owner = dis.readShort();
         short height = dis.readShort();
         byte pointCount = dis.readByte();
         int[][] points = new int[pointCount][];

         for(int j = 0; j < pointCount; ++j) {
            points[j] = new int[2];
            points[j][0] = dis.readByte();
            points[j][1] = dis.readByte();
         }

         // Stored under the explicit id, this replaces the placeholder that getItemDef cached for
         // it.
         itemCache.put(String.valueOf(itemId), new Sprite(itemId, renderId, owner, height, points, itemType));
         dis.close();
      } catch (Exception e) {
      }

   }

   public final void flushPending() {
	  
      for(int i = 0; i < pending.size(); ++i) {
         GateObject gate = (GateObject)pending.get(i);
         Sprite def = getItemDef(gate.typeId);
         // Definitions still disabled leave the object pending for a later call.
         if(def.enabled) {
            if(!GameMain.isLowGraphic() || def.flag == 2 || def.points.length > 0) {
               GateObject target = new GateObject(gate.typeId, def.ownerId, def.width, def.height, def.points, def.flag);
               // Stored pixel positions are converted back to tiles by dividing by 24.
               this.markBlocked(gate.x / 24, gate.y / 24, def.points);
               target.setPosition(gate.x, gate.y);
               target.getInfo();
               if(def.ownerId == 312) {
                  target.animState = 0;
                  if(i % 4 == 0) {
                     target.animState = 1;
                  }
               }
               if(target.flag != 6) {
                  layers[target.flag].add(target);
               }
            }

            // Enabled entries are removed even when low-graphics filtering skipped them, and i is
            // decremented so the next entry is not skipped; the owner 312 parity uses this
            // shifting index.
            pending.removeAt(i);
            --i;
         }
      }

   }

   /**
    * Wraps 127 to -128.
    */
   public static byte addOne(byte value) {
      return (byte)(value + 1);
   }

   /**
    * After this, initialize must run again before constructing a TileMap or loading data, since
    * the lists and cache are null.
    */
   public static void clears() {
      sprites = null;
      itemCache = null;
      layers = null;
      pending = null;
      levelTable = null;
      zoneIds = null;
      zoneTable = null;
      layerOrder = null;
      level = 0;
      tileSize = 0;
      tileImage = null;
      overlayImage = null;
      spareA = 0;
      spareB = 0;
      spareC = 0;
      counter = 0;
      searchMode = 0;
      spareD = 0;
      spareE = 0;
      names = null;
      labels = null;
      ready = false;
      ticks = 0;
   }
}
