/*
 * Loads a tile map from bytes (width, height, region, then one tile id per cell), sorts each tile
 * into a walkability code, places placed-object definitions into six shared render layers, draws
 * the visible tiles with two-frame animation, and finds grid paths with a greedy best-first
 * search. Most state is static and shared by every instance: layers, itemMap, dynamicLayer,
 * regionId and tileSize, which initStatics sets up from the static initializer before any
 * constructor runs. loadMap must run before loadObjects, markArea or getWalkable, because it
 * allocates the walkable and pathGrid arrays they write. The path search reads and writes the grid
 * of the map held in GameCanvas.loginScreen.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap {
	public static ObjectList tileSet;
	public static KeyValueStore itemMap;
	/**
	 * Six render layers, indexed by a definition's layer value 0 to 5; each constructor replaces
	 * every slot with an empty list.
	 */
	public static ObjectList[] layers;
	/**
	 * Objects whose definition has layer -1; refreshDynamic moves them into a real layer once
	 * their definition is active.
	 */
	private static ObjectList dynamicLayer;
	/**
	 * Pairs of limits per region: tileFlags[region*2] is the lower limit and tileFlags[region*2+1]
	 * the upper limit that loadMap uses to classify tiles.
	 */
	public static byte[] tileFlags;
	public static short[] specialIds;
	public static short[][] tileGroups;
	public static int[] defaultLayerIds;
	public int tileId;
	public int widthTiles;
	public int heightTiles;
	public int viewOffsetX;
	public int viewOffsetY;
	private int tileCount;
	public int viewTilesX;
	public int viewTilesY;
	public int pixelWidth;
	public int pixelHeight;
	public int spareCounter;
	public static int regionId;
	public static int tileSize;
	/**
	 * Tile ids stored one-based in row-major order (y * widthTiles + x); 0 is an empty cell.
	 */
	private int[] tileIds;
	/**
	 * Per-cell codes in the same order as tileIds: 1 for blocked cells (tile 0, tile at or above
	 * upperLimit, or marked by markBlocked or markArea), 2 for tiles in [lowerLimit, upperLimit),
	 * 0 otherwise.
	 */
	public int[] walkable;
	/**
	 * Search grid indexed [x][y], unlike walkable; during a search -1 is blocked, 0 is unvisited
	 * and values from 1 up hold the step at which a cell was reached.
	 */
	private byte[][] pathGrid;
	private static SpriteInfo groundImages;
	private static SpriteInfo overlayImages;
	public static int menuState;
	public static int menuIndex;
	public static int menuCount;
	public static byte cycleCounter;
	public static byte pathMode;
	public static byte flagA;
	public static byte flagB;
	private static String[] verdataNames;
	public static String[] unitNames;
	public static boolean ready;
	private int upperLimit;
	private int lowerLimit;
	public static int loadCounter;
	private int visitedCount;
	private int expandedCount;

	static {
		// Registration comes first, then the statics are built, so tileSize and layers are set
		// before any instance exists.
		Static.regClass(36);
		cinitclone();
	}

	public TileMap() {
		// Tiles that fit across the screen plus one for a partly shown column; for example a
		// 240-pixel screen with 24-pixel tiles gives 11.
		this.viewTilesX = GameScreen.screenWidth / tileSize + 1;
		this.viewTilesY = GameScreen.screenHeight / tileSize + 1;

		for (int i = 0; i < layers.length; ++i) {
			layers[i] = new ObjectList();
		}

	}

	/**
	 * Reads signed bytes: width, height and region id, then widthTiles*heightTiles tile ids. A
	 * stream that ends early is caught and printed, and the remaining cells keep their zero
	 * values.
	 */
	public final void loadMap(byte[] data) {
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteStream);
			this.widthTiles = input.readByte();
			this.heightTiles = input.readByte();
			byte newRegion = input.readByte();
			// Limits and sprite caches change only on a region change, so maps loaded one after
			// another in the same region reuse the earlier limits.
			if (regionId != newRegion) {
				regionId = newRegion;
				groundImages = null;
				overlayImages = null;
				this.lowerLimit = tileFlags[regionId * 2];
				this.upperLimit = tileFlags[regionId * 2 + 1];
				SpriteCache.loadSprite((short) regionId, (short) 20);
				int previousKey;
				// Regions 11 and 14 set RenderState.lastKey to 1 and every other region sets it to
				// 0; ImageLoader.reload runs only when that value actually changes.
				if (regionId == 11 || regionId == 14) {
					previousKey = RenderState.lastKey;
					RenderState.lastKey = 1;
					if (previousKey != 1) {
						RenderState.lastKey = 1;
						ImageLoader.reload();
					}

					RenderState.lastKey = 1;
				} else {
					previousKey = RenderState.lastKey;
					RenderState.lastKey = 0;
					if (previousKey != 0) {
						RenderState.lastKey = 0;
						ImageLoader.reload();
					}

					RenderState.lastKey = 0;
				}
			}

			this.pixelWidth = this.widthTiles * tileSize;
			this.pixelHeight = this.heightTiles * tileSize;
			// The largest scroll offset, for example 40 tiles * 24 = 960 pixels minus a 240-pixel
			// screen gives 720; getWalkable adds screen size back to get the map's pixel edge.
			this.viewOffsetX = this.pixelWidth - GameScreen.screenWidth;
			this.viewOffsetY = this.pixelHeight - GameScreen.screenHeight;
			Screen2.sharedResource.focusOn(this.viewOffsetX, this.viewOffsetY, GameScreen2.localPlayer.x - GameScreen.centerX, GameScreen2.localPlayer.y - GameScreen.centerY);
			this.tileIds = new int[this.widthTiles * this.heightTiles];
			this.walkable = new int[this.widthTiles * this.heightTiles];
			this.pathGrid = new byte[this.widthTiles][];

			int i;
			for (i = 0; i < this.widthTiles; ++i) {
				this.pathGrid[i] = new byte[this.heightTiles];
			}

			this.tileCount = this.widthTiles * this.heightTiles;

			for (i = 0; i < this.widthTiles * this.heightTiles; ++i) {
				byte tile = input.readByte();
				this.tileIds[i] = tile;
				// With lowerLimit 30 and upperLimit 40, tile 45 or 0 gives 1, tile 35 gives 2 and
				// tile 10 gives 0.
				if (tile >= this.upperLimit || tile == 0) {
					this.walkable[i] = 1;
				} else if (tile >= this.lowerLimit) {
					this.walkable[i] = 2;
				} else {
					this.walkable[i] = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears all layers and the waiting list, then reads a short count of objects (short id, short
	 * tile x, short tile y each) and, when not in low graphics, a short count of text nodes that
	 * go to layer 3.
	 */
	public final void loadObjects(byte[] data) {
		for (int i = 0; i < layers.length; ++i) {
			layers[i].clear();
		}
		dynamicLayer.clear();

		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteStream);
			short count = input.readShort();

			Collider itemDef;
			for (int i = 0; i < count; ++i) {
				itemDef = getItemDef(input.readShort());
				if (itemDef == null) {
					input.readShort();
					input.readShort();
				} else {
					short tileX = input.readShort();
					short tileY = input.readShort();
					// In low graphics an object is kept only if its definition is on layer 2, has
					// blocking offsets, or is inactive.
					if (!GameCanvas.isLowGraphics() || itemDef.layer == 2 || itemDef.frames.length > 0 || !itemDef.active) {
						GateObject gate = new GateObject(itemDef.typeId, itemDef.targetId, itemDef.width, itemDef.height, itemDef.frames, itemDef.layer);
						// Objects with targetId 312 get animState 1 when their index in the stream
						// is a multiple of four (0, 4, 8, ...) and 0 otherwise.
						if (itemDef.targetId == 312) {
							gate.animState = 0;
							if (i % 4 == 0) {
								gate.animState = 1;
							}
						}

						// Blocking is applied before the layer check, so layer 6 objects still
						// block tiles even though they are not stored in any list.
						this.markBlocked(tileX, tileY, itemDef.frames);
						gate.setPosition(tileX * tileSize, tileY * tileSize);
						if (itemDef.layer == -1) {
							dynamicLayer.add(gate);
						} else {
							gate.getTemplate();
							// layers has slots 0 to 5 only, so index 6 must not reach the add.
							if (itemDef.layer != 6) {
								layers[itemDef.layer].add(gate);
							}
						}
					}
				}
			}

			if (!GameCanvas.isLowGraphics()) {
				count = input.readShort();
				if (count > 0) {
					for (int i = 0; i < count; ++i) {
						// Both strings are length-prefixed by one byte and read one byte per
						// character; only the second one builds the node.
						String label = "";
						int j = 0;
						byte length = input.readByte();

						for (j = 0; j < length; ++j) {
							label = String.valueOf((new StringBuffer(String.valueOf(label))).append((char) input.readByte()));
						}

						length = input.readByte();

						String nodeText = "";
						for (j = 0; j < length; ++j) {
							nodeText = String.valueOf((new StringBuffer(String.valueOf(nodeText))).append((char) input.readByte()));
						}

						layers[3].add(GameScreen2.createNodeFromString(nodeText));
					}
				}
			}

			// Sorting runs once after every object and node has been added, so each layer is drawn
			// in priority order.
			for (int i = 0; i < layers.length; ++i) {
				TrigMath.sortByPriority(layers[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the login overlay is visible it is drawn instead of the map.
	 */
	public final void drawTiles(ScaledGraphics g) {
		if (AutoLoginHelper.visible) {
			AutoLoginHelper.drawOverlay(g);
		} else {
			// Visible range starts one tile before the camera and spans viewTilesX + 2 tiles,
			// clamped to the map; a camera x of 100 gives columns 3 to 16 with 11 view tiles.
			int tileX = Screen2.sharedResource.x / tileSize - 1;
			int startY = Screen2.sharedResource.y / tileSize - 1;
			int endX;
			int endY;
			if (tileX < 0) {
				tileX = 0;
			}

			if (startY < 0) {
				startY = 0;
			}

			endX = tileX + this.viewTilesX + 2;
			endY = startY + this.viewTilesY + 2;
			if (endX > this.widthTiles) {
				endX = this.widthTiles;
			}

			if (endY > this.heightTiles) {
				endY = this.heightTiles;
			}

			// The overlay sheet is requested only in normal graphics, and a missing ground sheet
			// fills the view with a solid colour for that frame instead of drawing tiles.
			if (overlayImages == null || overlayImages.image == null) {
				if (!GameCanvas.lowGraphics) {
					overlayImages = SpriteCache.loadSprite((short) regionId, (short) 70);
				}
			}

			if (groundImages == null || groundImages.image == null) {
				groundImages = SpriteCache.loadSprite((short) regionId, (short) 20);
				g.setColor(-1331884);
				g.fillRect(Screen2.sharedResource.x, Screen2.sharedResource.y, GameScreen.screenWidth, GameScreen.screenHeight);
			} else {
				while (tileX < endX) {
					for (int tileY = startY; tileY < endY; ++tileY) {
						int index;
						if ((index = tileY * this.widthTiles + tileX) < this.tileIds.length) {
							// Subtracting one turns stored ids into sheet indices, so empty cells
							// become -1 and are skipped by the tile >= 0 test.
							int tile = this.tileIds[index] - 1;
							// Sheets are laid out in columns of ten tiles: source x is index / 10
							// * tileSize and source y is index % 10 * tileSize. During frames 7 to
							// 13 of each 14-frame cycle these tiles fall through to the ground
							// sheet. With frameOffset 3, tile 36 becomes index 4, read from x 0
							// and y 96.
							if (!GameCanvas.lowGraphics && regionId == 3 && tile >= 35 && tile <= 37 && GameCanvas.frameCount % 14 < 7) {
								// animated tiles of region 3 alternate between two frames
								byte frameOffset = 0;
								if (GameCanvas.frameCount / 14 % 2 == 0) {
									frameOffset = 3;
								}

								if (overlayImages != null && overlayImages.image != null) {
									g.drawRegion(overlayImages.image, (frameOffset + tile - 35) / 10 * tileSize, (frameOffset + tile - 35) % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
								}
							} else if (!GameCanvas.lowGraphics && tile >= this.lowerLimit - 1 && tile < this.upperLimit - 1 && GameCanvas.frameCount % 14 < 7 && regionId != 3) {
								int frameOffset = 0;
								if (GameCanvas.frameCount / 14 % 2 == 0) {
									frameOffset = this.upperLimit - this.lowerLimit;
								}

								if (overlayImages != null && overlayImages.image != null) {
									g.drawRegion(overlayImages.image, (frameOffset + tile - (this.lowerLimit - 1)) / 10 * tileSize, (frameOffset + tile - (this.lowerLimit - 1)) % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
								}
							} else if (tile >= 0 && groundImages != null && groundImages.image != null) {
								g.drawRegion(groundImages.image, tile / 10 * tileSize, tile % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
							}
						}
					}

					++tileX;
				}

				TargetAssist.drawCursor(g);
			}
		}
	}

	/**
	 * Takes pixel coordinates; any point outside the map returns 1, the blocked code. For example
	 * x 50, y 30 on a 40-tile-wide map reads index 1 * 40 + 2 = 42.
	 */
	public final int getWalkable(int x, int y) {
		int result = 1;
		int index;
		if ((index = y / tileSize * this.widthTiles + x / tileSize) <= this.tileCount && x >= 0 && x < this.viewOffsetX + GameScreen.screenWidth && y >= 0 && y < this.viewOffsetY + GameScreen.screenHeight) {
			result = this.walkable[index];
		}

		return result;
	}

	/**
	 * Definitions are keyed by the id's decimal string. A miss stores an inactive placeholder so
	 * repeats of the same id send request 98 only once; loadCounter jumps to 1000 on the first
	 * miss and counts up from there.
	 */
	private static Collider getItemDef(short id) {
		Collider itemDef;
		if ((itemDef = (Collider) itemMap.get(String.valueOf(id))) == null) {
			itemDef = new Collider(id);
			itemDef.active = false;
			itemMap.put(String.valueOf(id), itemDef);
			Samples.getInstance().sendByteShortC((byte) 98, id);
			if (loadCounter == 0) {
				loadCounter = 1000;
			}

			++loadCounter;
		}

		return itemDef;
	}

	/**
	 * Each offset pair is [dx, dy] in tiles relative to the object; cells outside the map are
	 * skipped, and an exception leaves earlier writes in place.
	 */
	private void markBlocked(int tileX, int tileY, int[][] offsets) {
		try {
			for (int i = 0; i < offsets.length; ++i) {
				if (tileX + offsets[i][0] >= 0 && tileX + offsets[i][0] < this.widthTiles && tileY + offsets[i][1] >= 0 && tileY + offsets[i][1] < this.heightTiles) {
					this.walkable[(tileY + offsets[i][1]) * this.widthTiles + (tileX + offsets[i][0])] = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte nextCycle() {
		// Returns the next counter value wrapped to a byte without storing it; 127 gives -128.
		return (byte) (cycleCounter + 1);
	}

	public static boolean isUnitStep(int step) {
		if (step != -1 && step != 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * In pathMode 4 the first attempt treats mounted entities as obstacles; if that gives no path
	 * or one longer than maxLength, a second attempt runs without them. Failures come back as
	 * arrays longer than maxLength, not null.
	 */
	public final short[] findPath(int startX, int startY, int targetX, int targetY, int maxLength, Actor actor) {
		short[] path = this.findPathInternal(startX, startY, targetX, targetY, maxLength, actor, 0);
		if (pathMode == 4 && (path == null || path.length > maxLength)) {
			path = this.findPathInternal(startX, startY, targetX, targetY, maxLength, actor, 1);
		}

		return path;
	}

	private short[] findPathInternal(int startX, int startY, int targetX, int targetY, int maxLength, Actor actor, int attempt) {
		// Coordinates are in tiles. Null means either the start lies within one tile of the target
		// or the start is outside the map.
		if (Actor.rectDistance(startX * tileSize, startY * tileSize, targetX * tileSize, targetY * tileSize) <= tileSize) {
			return null;
		} else if (startX >= 0 && startY >= 0 && startX < this.widthTiles && startY < this.heightTiles) {
			this.visitedCount = this.expandedCount = 0;
			int fromX = startX;
			int fromY = startY;
			int toX = targetX;
			int toY = targetY;

			// reset the shared search grid: blocked cells -1, free cells 0
			for (int gx = 0; gx < GameCanvas.loginScreen.pathGrid.length; ++gx) {
				for (int gy = 0; gy < GameCanvas.loginScreen.pathGrid[gx].length; ++gy) {
					int cell = (gy + 0) * GameCanvas.loginScreen.widthTiles + (gx + 0);
					if (cell < GameCanvas.loginScreen.walkable.length) {
						// Only walkMode 0 respects blocked cells; any other walk mode clears the
						// whole grid. The cell formula converts the [x][y] grid to walkable's
						// row-major index.
						if (actor.walkMode == 0 && (GameCanvas.loginScreen.walkable[cell] == 1 || GameCanvas.loginScreen.walkable[cell] == -1)) {
							GameCanvas.loginScreen.pathGrid[gx][gy] = -1;
						} else {
							GameCanvas.loginScreen.pathGrid[gx][gy] = 0;
						}
					}
				}
			}

			if (pathMode == 4 && attempt == 0) {
				for (int e = 0; e < GameScreen2.entities.size(); ++e) {
					Actor other;
					if ((other = (Actor) GameScreen2.entities.get(e)) != actor && other.mount != null && other.mount.id == other.id) {
						Mount mount;
						(mount = other.mount).floatX = mount.x - (mount.facing == 2 ? mount.halfWidth - 15 : -mount.halfWidth + 15) - 14;
						mount.floatLife = 90;
						mount.floatY = mount.y - 6;
						mount.floatSpeed = 12;
						int areaX = other.mount.floatX;
						int areaY = other.mount.floatY;
						int areaWidth = other.mount.floatLife;
						int areaHeight = other.mount.floatSpeed;

						// block every tile the mount's area covers, sampled every 24 pixels up to the far edge
						int col = 0;
						// Samples every 24 pixels and always includes the far edge; a width of 90
						// samples columns 0, 24, 48, 72 and 90, and a height of 12 samples rows 0
						// and 12.
						while (col <= areaWidth) {
							int row = 0;
							while (row <= areaHeight) {
								int px = areaX - areaWidth / 2 + col;
								int py = areaY - areaHeight / 2 + row;
								if (row != areaHeight && row + 24 > areaHeight) {
									row = areaHeight;
								} else {
									row += 24;
								}

								if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
									// Pixel to cell uses a fixed 24, matching the tileSize that
									// initStatics sets.
									this.pathGrid[px / 24][py / 24] = -1;
								}
							}

							if (col != areaWidth && col + 24 > areaWidth) {
								col = areaWidth;
							} else {
								col += 24;
							}
						}
					}
				}
			}

			int curX = fromX;
			int curY = fromY;
			short originX = (short) fromX;
			short originY = (short) fromY;
			// The start holds 1 and steps count up from 2, so each cell's value is one more than
			// the cell it was reached from, which the walk back relies on.
			GameCanvas.loginScreen.pathGrid[fromX][fromY] = 1;
			short step = 2;
			int gridWidth = GameCanvas.loginScreen.pathGrid.length;
			int gridHeight = GameCanvas.loginScreen.pathGrid[0].length;
			int iterations = 0;

			while (true) {
				++iterations;
				// Caps the search at 1000 rounds and reports failure with a length of maxLength +
				// 1.
				if (iterations > 1000) {
					return new short[maxLength + 1];
				}

				// mark free neighbours with the current step and pick the one closest to the target
				int bestX = -1;
				int bestY = -1;
				if (curX + 1 < gridWidth && GameCanvas.loginScreen.pathGrid[curX + 1][curY] == 0) {
					GameCanvas.loginScreen.pathGrid[curX + 1][curY] = (byte) step;
					bestX = curX + 1;
					bestY = curY;
				}

				if (curX - 1 >= 0 && GameCanvas.loginScreen.pathGrid[curX - 1][curY] == 0) {
					GameCanvas.loginScreen.pathGrid[curX - 1][curY] = (byte) step;
					if (bestX == -1 || TrigMath.manhattanDistance(bestX, bestY, toX, toY) > TrigMath.manhattanDistance(curX - 1, curY, toX, toY)) {
						bestX = curX - 1;
						bestY = curY;
					}
				}

				if (curY + 1 < gridHeight && GameCanvas.loginScreen.pathGrid[curX][curY + 1] == 0) {
					GameCanvas.loginScreen.pathGrid[curX][curY + 1] = (byte) step;
					if (bestX == -1 || TrigMath.manhattanDistance(bestX, bestY, toX, toY) > TrigMath.manhattanDistance(curX, curY + 1, toX, toY)) {
						bestX = curX;
						bestY = curY + 1;
					}
				}

				if (curY - 1 >= 0 && GameCanvas.loginScreen.pathGrid[curX][curY - 1] == 0) {
					GameCanvas.loginScreen.pathGrid[curX][curY - 1] = (byte) step;
					if (bestX == -1 || TrigMath.manhattanDistance(bestX, bestY, toX, toY) > TrigMath.manhattanDistance(curX, curY - 1, toX, toY)) {
						bestX = curX;
						bestY = curY - 1;
					}
				}

				int stuck;
				if (bestX != -1) {
					stuck = 0;
					curX = bestX;
					curY = bestY;
				} else {
					stuck = 1;
					// With no free neighbour the current cell is moved to 1000,1000, whose huge
					// distance lets any frontier cell in the scan below replace it.
					curY = 1000;
					curX = 1000;
				}

				// a visited cell on the frontier with a better estimate replaces the current cell
				for (short sx = 0; sx < gridWidth; ++sx) {
					for (short sy = 0; sy < gridHeight; ++sy) {
						if (GameCanvas.loginScreen.pathGrid[sx][sy] > 1) {
							byte[][] grid = GameCanvas.loginScreen.pathGrid;
							boolean hasFreeNeighbour = false;
							if (sx + 1 < grid.length && grid[sx + 1][sy] == 0) {
								hasFreeNeighbour = true;
							} else if (sx - 1 >= 0 && grid[sx - 1][sy] == 0) {
								hasFreeNeighbour = true;
							} else if (sy + 1 < grid[sx].length && grid[sx][sy + 1] == 0) {
								hasFreeNeighbour = true;
							} else if (sy - 1 >= 0 && grid[sx][sy - 1] == 0) {
								hasFreeNeighbour = true;
							}

							if (hasFreeNeighbour && GameCanvas.loginScreen.pathGrid[sx][sy] + TrigMath.manhattanDistance(sx, sy, toX, toY) < step + TrigMath.manhattanDistance(curX, curY, toX, toY)) {
								curX = sx;
								curY = sy;
								step = (short) GameCanvas.loginScreen.pathGrid[sx][sy];
								stuck = 0;
							}
						}
					}
				}

				if (curX == toX && curY == toY) {
					break;
				}

				if (stuck != 0) {
					return new short[maxLength + 1];
				}

				// Returning an array of length step (greater than maxLength) signals that the path
				// was too long.
				++step;
				if (step > maxLength) {
					return new short[step];
				}
			}

			// Grid cells are bytes, so step values of 127 or more wrap when stored and the trail
			// could not be followed back.
			if (step >= 127) {
				return new short[maxLength + 1];
			} else {
				// walk back from the target along decreasing step values; cells are packed as (x << 8) + y
				int index = 0;
				short[] path = new short[step];

				try {
					while (true) {
						path[index] = (short) ((curX << 8) + curY);
						if (curX + 1 < gridWidth && GameCanvas.loginScreen.pathGrid[curX + 1][curY] == GameCanvas.loginScreen.pathGrid[curX][curY] - 1) {
							curX = (short) (curX + 1);
						} else if (curX - 1 >= 0 && GameCanvas.loginScreen.pathGrid[curX - 1][curY] == GameCanvas.loginScreen.pathGrid[curX][curY] - 1) {
							curX = (short) (curX - 1);
						} else if (curY + 1 < gridHeight && GameCanvas.loginScreen.pathGrid[curX][curY + 1] == GameCanvas.loginScreen.pathGrid[curX][curY] - 1) {
							curY = (short) (curY + 1);
						} else if (curY - 1 >= 0 && GameCanvas.loginScreen.pathGrid[curX][curY - 1] == GameCanvas.loginScreen.pathGrid[curX][curY] - 1) {
							curY = (short) (curY - 1);
						}

						if (curX != originX || curY != originY) {
							++index;
							continue;
						}

						// The last slot is always set to the start, even if the walk filled fewer
						// slots.
						path[step - 1] = (short) ((fromX << 8) + fromY);
						break;
					}

					return path;
				} catch (Exception e) {
					return new short[maxLength + 1];
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Takes pixel coordinates and marks cells walkable code 1 on a 24-pixel lattice starting 13
	 * pixels in from the area's corner. Widths are floored, so 50 gives two columns; a centre of
	 * 100 with width 48 samples x 89 and 113.
	 */
	public final void markArea(int centerX, int centerY, int width, int height) {
		for (int col = 0; col < width / 24; ++col) {
			for (int row = 0; row < height / 24; ++row) {
				int px = centerX - width / 2 + col * 24 + 13;
				int py = centerY - height / 2 + row * 24 + 13;
				if (px >= 0 && px < this.pixelWidth && py >= 0 && py < this.pixelHeight) {
					this.walkable[py / 24 * this.widthTiles + px / 24] = 1;
				}
			}
		}

	}

	public final boolean isSpecialTile() {
		for (int i = 0; i < specialIds.length; ++i) {
			if (this.tileId == specialIds[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null stream sends request 6 instead. Otherwise it reads a short count of UTF strings and,
	 * when register is set, a short id stored as "VerdataNameMap". Errors are ignored, so a short
	 * read leaves nulls in the array.
	 */
	public static void loadNames(DataInputStream input, boolean register) {
		if (input == null) {
			Samples.getInstance().sendByteByTarget((byte) 6);
		} else {
			try {
				short count;
				verdataNames = new String[count = input.readShort()];

				for (int i = 0; i < count; ++i) {
					verdataNames[i] = input.readUTF();
				}

				if (register) {
					Samples.lastBoxId = input.readShort();
					ResourceLoader.register(Samples.lastBoxId, "VerdataNameMap");
				}

				input.close();
			} catch (Exception ignored) {
			}

		}
	}

	public static String getName(int index) {
		// Indexes at or past the end give an empty string.
		return index >= verdataNames.length ? "" : verdataNames[index];
	}

	/**
	 * Entry ids are their positions 0 to count-1. Each record has a short target, a byte layer, a
	 * short width and height, and a byte count of [dx, dy] byte pairs. Each put replaces any
	 * placeholder stored under the same key.
	 */
	public static void loadItems(DataInputStream input) {
		try {
			short count = input.readShort();

			for (short i = 0; i < count; ++i) {
				short targetId = input.readShort();
				byte layer = input.readByte();
				short width = input.readShort();
				short height = input.readShort();
				byte frameCount;
				int[][] frames = new int[frameCount = input.readByte()][];

				for (int j = 0; j < frameCount; ++j) {
					frames[j] = new int[2];
					frames[j][0] = input.readByte();
					frames[j][1] = input.readByte();
				}

				itemMap.put(String.valueOf(i), new Collider(i, targetId, width, height, frames, layer));
			}

			Samples.lastItemId = input.readShort();
			ResourceLoader.register(Samples.lastItemId, "VerdataItemMap");
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one record in the loadItems layout, preceded by its own short type id, and stores it
	 * over any placeholder for that id; read errors are dropped.
	 */
	public static void loadItem(DataInputStream input) {
		try {
			short typeId = input.readShort();
			short targetId = input.readShort();
			byte layer = input.readByte();
			short width = input.readShort();
			short height = input.readShort();
			byte frameCount;
			int[][] frames = new int[frameCount = input.readByte()][];

			for (int i = 0; i < frameCount; ++i) {
				frames[i] = new int[2];
				frames[i][0] = input.readByte();
				frames[i][1] = input.readByte();
			}

			itemMap.put(String.valueOf(typeId), new Collider(typeId, targetId, width, height, frames, layer));
			input.close();
		} catch (Exception ignored) {
		}

	}

	/**
	 * Waiting objects whose definition is now active are rebuilt at the same pixel position, block
	 * their tiles and join their layer. They then leave the list even if low graphics skipped
	 * spawning them, and decrementing i keeps the next entry from being skipped after a removal.
	 */
	public final void refreshDynamic() {
		for (int i = 0; i < dynamicLayer.size(); ++i) {
			GateObject gateObject;
			Collider par;
			if ((par = getItemDef((gateObject = (GateObject) dynamicLayer.get(i)).typeId)).active) {
				if (!GameCanvas.isLowGraphics() || par.layer == 2 || par.frames.length > 0) {
					GateObject spawned = new GateObject(gateObject.typeId, par.targetId, par.width, par.height, par.frames, par.layer);
					this.markBlocked(gateObject.x / 24, gateObject.y / 24, par.frames);
					spawned.setPosition(gateObject.x, gateObject.y);
					spawned.getTemplate();
					if (par.targetId == 312) {
						spawned.animState = 0;
						if (i % 4 == 0) {
							spawned.animState = 1;
						}
					}

					if (spawned.layer != 6) {
						layers[spawned.layer].add(spawned);
					}
				}

				dynamicLayer.removeAt(i);
				--i;
			}
		}

	}

	public static byte increment(byte value) {
		return (byte) (value + 1);
	}

	/**
	 * After this, initStatics must run again before a map is constructed, since the constructor
	 * divides by tileSize and loops over layers.
	 */
	public static void clears() {
		tileSet = null;
		itemMap = null;
		layers = null;
		dynamicLayer = null;
		tileFlags = null;
		specialIds = null;
		tileGroups = null;
		defaultLayerIds = null;
		tileSize = 0;
		regionId = 0;
		groundImages = null;
		overlayImages = null;
		menuState = 0;
		menuIndex = 0;
		menuCount = 0;
		cycleCounter = 0;
		pathMode = 0;
		flagA = 0;
		flagB = 0;
		verdataNames = null;
		unitNames = null;
		ready = false;
		loadCounter = 0;
	}

	public static void initStatics() {
		tileSet = new ObjectList((byte) 0);
		itemMap = new KeyValueStore();
		layers = new ObjectList[6];
		dynamicLayer = new ObjectList();
		defaultLayerIds = new int[]{5, 4, 1, 0};
		// A region of -1 makes the first loadMap take the region-change branch and read its
		// limits.
		regionId = -1;
		tileSize = 24;
		menuState = 0;
		menuIndex = 0;
		menuCount = 0;
		cycleCounter = 0;
		pathMode = 0;
		verdataNames = new String[]{"aa", "bb", "cc", "dd", "ee", "ff"};
		ready = true;
		loadCounter = 0;
	}

	public static void cinitclone() {
		IntCollector.add(16);
		initStatics();
	}
}
