/*
 * Loads, draws and searches the current level's tile grid. loadMap reads the grid size, a level id
 * and one tile byte per cell, and sorts each cell into a walkable code. loadObjects, which must
 * follow it because it writes into the same walkable array, places object definitions from the
 * shared tileCache into the static layers and blocks their hitbox cells. Definitions not yet known
 * are requested from the server, and their objects wait in pendingLayer until processPending finds
 * them active. drawMap renders only the cells around the dialog's viewport origin, and findPath
 * runs a greedy grid search that returns packed cell coordinates.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// Tile map of the current level: tiles, walkability, placed objects and path finding
public final class MapRegion {
	public static ObjectList backgroundLayer;
	public static KeyValueTable tileCache;
	public static ObjectList[] layers;
	private static ObjectList pendingLayer;
	/**
	 * Two bytes per level, read at currentLevel*2: the first tile id of the animated range, then
	 * the id just past it.
	 */
	public static byte[] levelData;
	public static short[] validIds;
	public static short[][] blockTable;
	public static int[] layerOrder;
	/**
	 * Compared against validIds by isValidId.
	 */
	public int currentId;
	public int sizeX, sizeY;
	/**
	 * Largest scroll offset in pixels, the map size minus the screen size; walkableAt adds the
	 * screen size back to get the map edge.
	 */
	public int viewX, viewY;
	private int tileCount;
	/**
	 * Tiles needed to cover the screen, plus one for a partly shown tile; for example 240 / 24 + 1
	 * = 11.
	 */
	public int visibleTilesX, visibleTilesY;
	public int pixelWidth, pixelHeight;
	public int spareCount;
	public static int currentLevel;
	public static int tileSize;
	/**
	 * Row-major: the cell at column c and row r is at r * sizeX + c.
	 */
	private int[] tileIds;
	public int[] walkable;
	/**
	 * Scratch grid indexed [x][y] that findPathInternal refills on every search; -1 is blocked, 0
	 * is open, and higher values are the step at which a cell was reached.
	 */
	private byte[][] blockGrid;
	private static FrameInfo baseTexture;
	private static FrameInfo overlayTexture;
	public static int loadedCount;
	public static int loadCounter;
	public static int loadStage;
	public static byte stepIndex;
	/**
	 * Value 4 turns on mount-zone blocking and the retry without it in findPath.
	 */
	public static byte pathMode;
	public static byte flagA;
	public static byte flagB;
	private static String[] nameTable;
	public static String[] nameList;
	public static boolean ready;
	private int maxType, minType;
	/**
	 * Set to 1000 on the first unknown definition, then raised by one for each unknown id.
	 */
	public static int frameTimer;
	private int searchCount, searchSteps;

	/**
	 * Restores all static state. currentLevel starts at -1, so the first loadMap treats its level
	 * as new and loads its textures, unless the level byte itself is -1.
	 */
	public static void resetDefaults() {
		MapRegion.backgroundLayer = new ObjectList((byte) 0);
		MapRegion.tileCache = new KeyValueTable();
		MapRegion.layers = new ObjectList[6];
		MapRegion.pendingLayer = new ObjectList();
		MapRegion.layerOrder = new int[] { 5, 4, 1, 0 };
		MapRegion.currentLevel = -1;
		MapRegion.tileSize = 24;
		MapRegion.loadedCount = 0;
		MapRegion.loadCounter = 0;
		MapRegion.loadStage = 0;
		MapRegion.stepIndex = 0;
		MapRegion.pathMode = 0;
		MapRegion.nameTable = new String[] { "aa", "bb", "cc", "dd", "ee", "ff" };
		MapRegion.ready = true;
		MapRegion.frameTimer = 0;
	}

	static {
		// Class loading runs resetDefaults through cinitclone, so the static lists and tile size
		// exist before any instance is built.
		Static.regClass(36);
		cinitclone();
	}

	public static void cinitclone() {
		IntList.add(16);
		resetDefaults();
	}

	/**
	 * Depends on static state: after clears, tileSize is 0 and layers is null, so resetDefaults
	 * must run first. It also replaces all six layer lists, which drops any objects they held.
	 */
	public MapRegion() {
		this.visibleTilesX = GameView.screenWidth / MapRegion.tileSize + 1;
		this.visibleTilesY = GameView.screenHeight / MapRegion.tileSize + 1;
		for (int i = 0; i < layers.length; i++) {
			layers[i] = new ObjectList();
		}
	}

	/**
	 * Expects sizeX, sizeY and the level id as signed bytes, followed by sizeX*sizeY tile bytes in
	 * row-major order. A read failure is printed, and the arrays are left partly filled.
	 */
	public final void loadMap(final byte[] mapdata) {

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(mapdata);
			DataInputStream datainputstream = new DataInputStream(bais);

			this.sizeX = datainputstream.readByte();
			this.sizeY = datainputstream.readByte();
			byte levelID = datainputstream.readByte();

			// Textures, the animated range and the music mode change only when the level id
			// changes. Levels 11 and 14 use music mode 1 and the rest use 0, and reloadMusic runs
			// only if the mode actually changes.
			if (MapRegion.currentLevel != levelID) {
				MapRegion.currentLevel = levelID;
				MapRegion.baseTexture = null;
				MapRegion.overlayTexture = null;
				this.minType = levelData[MapRegion.currentLevel << 1];
				this.maxType = levelData[(MapRegion.currentLevel << 1) + 1];

				ImageCache.getImage((short) MapRegion.currentLevel,
						(short) 20);
				if (MapRegion.currentLevel != 11
						&& MapRegion.currentLevel != 14) {
					if (Session.currentLevel != 0) {
						Session.currentLevel = 0;
						Level.reloadMusic();
					}

					Session.currentLevel = 0;
				} else {
					if (Session.currentLevel != 1) {
						Session.currentLevel = 1;
						Level.reloadMusic();
					}

					Session.currentLevel = 1;
				}
			}

			this.pixelWidth = this.sizeX * MapRegion.tileSize;
			this.pixelHeight = this.sizeY * MapRegion.tileSize;
			// Example: 40 tiles * 24 = 960 pixels wide on a 240-pixel screen gives viewX = 720.
			this.viewX = this.pixelWidth - GameView.screenWidth;
			this.viewY = this.pixelHeight - GameView.screenHeight;
			BaseScreen2.pendingDialog.setViewport(viewX, viewY,
					GameScene.localPlayer.posX - GameView.centerX,
					GameScene.localPlayer.posY - GameView.centerY);
			this.tileIds = new int[this.sizeX * this.sizeY];
			this.walkable = new int[this.sizeX * this.sizeY];
			this.blockGrid = new byte[this.sizeX][];
			for (int i = 0; i < this.sizeX; i++) {
				this.blockGrid[i] = new byte[this.sizeY];
			}
			this.tileCount = this.sizeX * this.sizeY;

			// walkable: 0 = free, 1 = blocked, 2 = tile in the animated range
			for (int i = 0; i < this.sizeX * this.sizeY; i++) {
				byte tempInt = datainputstream.readByte();
				this.tileIds[i] = tempInt;
				// With minType 10 and maxType 20, tile 0 gives 1, tile 5 gives 0, tile 12 gives 2,
				// and tile 20 or above gives 1. A tile byte above 127 reads as negative and is
				// classed 0.
				if (tempInt != 0 && tempInt < this.maxType) {
					if (tempInt >= this.minType) {
						this.walkable[i] = 2;
					} else {
						this.walkable[i] = 0;
					}
				} else {
					this.walkable[i] = 1;
				}

			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Expects a short object count, then a short definition id, tile x and tile y for each object.
	 * After that, unless graphics are low, comes a short overlay count with two length-prefixed
	 * byte strings for each overlay.
	 */
	public final void loadObjects(final byte[] objdata) {
		// Layers and pendingLayer are cleared of entries from earlier loads.
		for (int i = 0; i < layers.length; i++) {
			layers[i].clear();
		}
		MapRegion.pendingLayer.clear();

		try {

			ByteArrayInputStream bais = new ByteArrayInputStream(objdata);
			DataInputStream datainputstream = new DataInputStream(bais);

			short counter = datainputstream.readShort(), x, y;

			for (int i = 0; i < counter; i++) {

				GateObject gobj;

				Entity def;

				// getItemDef returns a placeholder for unknown ids, so the coordinates are read on
				// both branches to keep the stream aligned.
				if ((def = getItemDef(datainputstream.readShort())) == null) {
					datainputstream.readShort();
					datainputstream.readShort();
				} else {

					x = datainputstream.readShort();
					y = datainputstream.readShort();

					// In low graphics, only objects of variant 2, objects with hitboxes and
					// inactive placeholders are kept.
					if (!MainCanvas.isLowGraphic() || def.variant == 2 || def.hitBoxes.length > 0
							|| !def.active) {
						gobj = new GateObject(def.sourceId, def.templateId,
								def.drawOffsetX, def.jumpVelocity, def.hitBoxes,
								def.variant);

						// Every fourth object in the stream index order gets animState 1, so
						// objects with template 312 do not all animate in step.
						if (def.templateId == 312) {
							gobj.animState = 0;
							if (i % 4 == 0) {
								gobj.animState = 1;
							}
						}

						// Blocking takes tile coordinates, while the position is stored in pixels.
						this.markBlocked(x, y, def.hitBoxes);
						gobj.setPosition(x * MapRegion.tileSize, y * MapRegion.tileSize);
						// Variant -1 objects wait in pendingLayer for processPending. Variant 6
						// objects still block their cells but join no layer.
						if (def.variant == -1) {
							MapRegion.pendingLayer.add(gobj);
						} else {
							gobj.getTemplate();
							if (def.variant != 6) {
								MapRegion.layers[def.variant].add(gobj);
							}
						}
					}
				}
			}

			String dat = "";
			if (!MainCanvas.isLowGraphic()) {
				if ((counter = datainputstream.readShort()) > 0) {

					for (int i = 0; i < counter; i++) {

						// The first string is read only to advance the stream; the second builds
						// an overlay in layer 3.
						int l = datainputstream.readByte();
						dat = "";
						for (int k = 0; k < l; k++) {
							dat += (char) datainputstream.readByte();
						}
						l = datainputstream.readByte();
						String dat2 = "";
						for (int k = 0; k < l; k++) {
							dat2 += (char) datainputstream.readByte();
						}
						MapRegion.layers[3].add(GameScene.createOverlay(dat2));

					}
				}
			}

			// Runs once every layer has been filled.
			for (int i = 0; i < MapRegion.layers.length; i++) {
				MathUtil.refreshList(MapRegion.layers[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void drawMap(Painter g) {

		if (AutoLoginHelper.autoLoginActive) {
			AutoLoginHelper.drawOverlay(g);
			return;
		}

		// Draws from one cell before the viewport origin to two past the visible count, clamped to
		// the map. Example: originX 100 gives 100/24 - 1 = 3 as the first column and 3 + 11 + 2 =
		// 16 as the end.
		int tempX = BaseScreen2.pendingDialog.originX / MapRegion.tileSize - 1;
		int tempY = BaseScreen2.pendingDialog.originY / MapRegion.tileSize - 1;
		if (tempX < 0) {
			tempX = 0;
		}
		if (tempY < 0) {
			tempY = 0;
		}
		int endX = tempX + this.visibleTilesX + 2;
		int endY = tempY + this.visibleTilesY + 2;

		if (endX > this.sizeX) {
			endX = this.sizeX;
		}
		if (endY > this.sizeY) {
			endY = this.sizeY;
		}

		if (MapRegion.overlayTexture == null
				|| (MapRegion.overlayTexture.frame == null)) {
			if (!MainCanvas.lowGraphic) {
				MapRegion.overlayTexture = ImageCache.getImage(
						(short) MapRegion.currentLevel, (short) 70);
			}
		}

		// The base texture is requested again on every frame until it has a frame.
		if (MapRegion.baseTexture == null
				|| (MapRegion.baseTexture.frame == null)) {
			// tiles not loaded yet: request them and fill the view with a plain colour
			MapRegion.baseTexture = ImageCache.getImage(
					(short) MapRegion.currentLevel, (short) 20);
			g.setColor(0xffebad54);
			g.fillRect(BaseScreen2.pendingDialog.originX,
					BaseScreen2.pendingDialog.originY, GameView.screenWidth, GameView.screenHeight);
		} else {

			for (int col = tempX; col < endX; ++col) {
				for (int row = tempY; row < endY; ++row) {
					int idx = row * this.sizeX + col;
					if (idx >= this.tileIds.length)
						continue;

					// Tile id 0 becomes -1 and is skipped by every branch, so that cell is left
					// empty.
					int tileType = this.tileIds[idx] - 1;

					// Animated tiles use the overlay only in the first 7 of every 14 frames and
					// fall back to the base tile the rest of the time. If the overlay is missing
					// during those 7 frames, the cell is not drawn at all.
					if (!MainCanvas.lowGraphic
							&& MapRegion.currentLevel == 3
							&& tileType >= 35
							&& tileType <= 37
							&& MainCanvas.frameCounter % 14 < 7) {
						// On even 14-frame periods the source index moves forward by 3 to the
						// second animation frame.
						int frameOffset = 0;
						int anim = MainCanvas.frameCounter / 14 % 2;
						if (anim == 0) {
							frameOffset = 3;
						}
						if ((MapRegion.overlayTexture != null)
								&& (MapRegion.overlayTexture.frame != null)) {
							g.drawTile(
									MapRegion.overlayTexture.frame,
									(frameOffset + tileType - 35)
											/ 10
											* MapRegion.tileSize,
									(frameOffset + tileType - 35)
											% 10
											* MapRegion.tileSize,
									MapRegion.tileSize,
									MapRegion.tileSize, 0, col
											* MapRegion.tileSize, row
											* MapRegion.tileSize,
									0);
						}
					} else if (!MainCanvas.lowGraphic
							&& tileType >= this.minType - 1
							&& tileType < this.maxType - 1
							&& MainCanvas.frameCounter % 14 < 7
							&& MapRegion.currentLevel != 3) {
						int frameOffset = 0;
						int anim = MainCanvas.frameCounter / 14 % 2;
						if (anim == 0) {
							// The second frame sits one range-length further on. For example, with
							// minType 10 and maxType 14, tile id 12 gives index 11 - 9 = 2, or 6
							// on even periods.
							frameOffset = this.maxType - this.minType;
						}
						if ((MapRegion.overlayTexture != null)
								&& (MapRegion.overlayTexture.frame != null)) {
							g.drawTile(
									MapRegion.overlayTexture.frame,
									(frameOffset + tileType
											- (this.minType - 1))
											/ 10 * MapRegion.tileSize,
									(frameOffset + tileType
											- (this.minType - 1)) % 10
											* MapRegion.tileSize,
									MapRegion.tileSize, MapRegion.tileSize, 0,
									col * MapRegion.tileSize, row
											* MapRegion.tileSize,
									0);
						}
					} else if (tileType >= 0) {
						if ((MapRegion.baseTexture != null)
								&& (MapRegion.baseTexture.frame != null)) {
							// The sheet holds 10 tiles per column: source x comes from type / 10
							// and source y from type % 10. For example, type 23 is taken from (48,
							// 72).
							g.drawTile(MapRegion.baseTexture.frame, tileType
									/ 10 * MapRegion.tileSize, tileType % 10
									* MapRegion.tileSize, MapRegion.tileSize,
									MapRegion.tileSize, 0, col
											* MapRegion.tileSize, row
											* MapRegion.tileSize,
									0);
						}
					}
				}
			}

			AutoRoute.drawRange(g);
		}

	}

	/**
	 * Takes pixel coordinates and returns the walkable code, treating anything off the map as
	 * blocked (1). viewX + screenWidth equals pixelWidth.
	 */
	public final int walkableAt(int x, int y) {

		int idx = y / MapRegion.tileSize * this.sizeX + x / MapRegion.tileSize;

		if (idx > this.tileCount) {
			return 1;
		}
		if (x < 0 || !(x < this.viewX + GameView.screenWidth)) {
			return 1;
		}
		if (y < 0 || !(y < this.viewY + GameView.screenHeight)) {
			return 1;
		}
		return this.walkable[idx];
	}

	// unknown ids get a placeholder definition and are requested from the server
	private static Entity getItemDef(short id) {
		Entity item = null;
		if ((item = (Entity) MapRegion.tileCache.get(String
				.valueOf(id))) == null) {

			item = new Entity(id);

			item.active = false;

			tileCache.put(String.valueOf(id), item);

			CommandSender.getInstance().sendByteShortFive(
					(byte) 98, id);

			if (MapRegion.frameTimer == 0) {
				MapRegion.frameTimer = 1000;
			}

			MapRegion.frameTimer++;

		}
		return item;
	}

	/**
	 * Hitbox entries are tile offsets from (x, y), and offsets falling outside the map are
	 * ignored. For example, x = 5, y = 7 with box (1, -1) blocks cell (6, 6). An exception, such
	 * as walkable still being null, is printed.
	 */
	private void markBlocked(int x, int y, int[][] hitBoxes) {

		try {
			for (int j = 0; j < hitBoxes.length; j++) {
				if (x + hitBoxes[j][0] >= 0
						&& x + hitBoxes[j][0] < this.sizeX
						&& y + hitBoxes[j][1] >= 0
						&& y + hitBoxes[j][1] < this.sizeY) {

					this.walkable[(y + hitBoxes[j][1]) * this.sizeX
							+ (x + hitBoxes[j][0])] = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns stepIndex + 1 without storing it.
	 */
	public static byte nextStep() {
		return MapRegion.nextByte(MapRegion.stepIndex);
	}

	public static boolean isUnitStep(int dir) {
		return dir == -1 || dir == 1;
	}

	/**
	 * A failed search returns an array of length maxDist + 1, so result.length > maxDist means
	 * failure. In mode 4 the second try, mode 1, leaves out the mount zones.
	 */
	public final short[] findPath(int startX, int startY, int endX, int endY,
			int maxDist, Actor entity) {
		short[] result = this.findPathInternal(startX, startY, endX, endY,
				maxDist, entity, 0);

		if (MapRegion.pathMode == 4 && (result == null || result.length > maxDist)) {
			result = this.findPathInternal(startX, startY, endX, endY,
					maxDist, entity, 1);
		}

		return result;
	}

	private short[] findPathInternal(int startX, int startY, int endX, int endY,
			int maxDist, Actor entity, int mode) {
		// Returns null when start and goal are within one tile of each other, or when the start
		// lies outside the grid.
		if (Actor.distanceBetween(startX * MapRegion.tileSize,
				startY * MapRegion.tileSize, endX * MapRegion.tileSize,
				endY * MapRegion.tileSize) <= MapRegion.tileSize) {
			return null;
		}
		if (startX < 0 || startY < 0 || startX >= this.sizeX
				|| startY >= this.sizeY) {
			return null;
		}

		this.searchCount = 0;
		this.searchSteps = 0;
		int sx = startX;
		int sy = startY;
		int tx = endX;
		int ty = endY;

		for (int tempX = 0; tempX < MainCanvas.worldMap.blockGrid.length; tempX++) {
			for (int tempY = 0; tempY < MainCanvas.worldMap.blockGrid[tempX].length; tempY++) {
				int idx = (tempY + 0) * MainCanvas.worldMap.sizeX
						+ (tempX + 0);
				if (idx < MainCanvas.worldMap.walkable.length) {
					// Outside combat, cells coded 1 or -1 are blocked. In combat every cell is
					// open, and code 2 cells are always open.
					if (entity.inCombat == 0
							&& (MainCanvas.worldMap.walkable[idx] == 1 || 
							MainCanvas.worldMap.walkable[idx] == -1)) {
						MainCanvas.worldMap.blockGrid[tempX][tempY] = -1;
					} else {
						MainCanvas.worldMap.blockGrid[tempX][tempY] = 0;
					}
				}
			}
		}

		// in this mode the areas occupied by other players' mounts are blocked too
		if (MapRegion.pathMode == 4 && mode == 0) {
			for (int i = 0; i < GameScene.entities.size(); i++) {
				Actor other = (Actor) GameScene.entities.get(i);
				if (other == entity || other.rideMount == null
						|| other.rideMount.playerId != other.playerId) {
					continue;
				}
				// Writes the mount's float fields as a side effect. The zone is 90 by 12 pixels
				// centred on floatX and floatY.
				Hero mount = other.rideMount;
				mount.floatX = mount.posX
						- (mount.moveMode == 2 ? mount.sideOffset - 15
								: -mount.sideOffset + 15) - 14;
				mount.floatTime = 90;
				mount.floatY = mount.posY - 6;
				mount.floatSpeed = 12;
				int zoneX = other.rideMount.floatX;
				int zoneY = other.rideMount.floatY;
				int zoneXRange = other.rideMount.floatTime;
				int zoneYRange = other.rideMount.floatSpeed;
				// steps of 24 pixels, always visiting the far edge of the zone
				for (int dx = 0; dx <= zoneXRange;) {
					for (int dy = 0; dy <= zoneYRange;) {
						int checkX = zoneX - zoneXRange / 2 + dx;
						int checkY = zoneY - zoneYRange / 2 + dy;
						if (dy != zoneYRange && dy + 24 > zoneYRange) {
							dy = zoneYRange;
						} else {
							dy += 24;
						}
						if (checkX >= 0 && checkX < this.pixelWidth && checkY >= 0
								&& checkY < this.pixelHeight) {
							this.blockGrid[checkX / 24][checkY / 24] = -1;
						}
					}
					if (dx != zoneXRange && dx + 24 > zoneXRange) {
						dx = zoneXRange;
					} else {
						dx += 24;
					}
				}
			}
		}

		int currentX = sx;
		int currentY = sy;
		short bestX = (short) sx;
		short bestY = (short) sy;
		// The start cell holds 1, and bestScore is the step number written into newly opened
		// neighbours. Cells are bytes, so a step above 127 would wrap.
		MainCanvas.worldMap.blockGrid[sx][sy] = 1;
		short bestScore = 2;
		int gridW = MainCanvas.worldMap.blockGrid.length;
		int gridH = MainCanvas.worldMap.blockGrid[0].length;

		// grid cells hold the step number at which they were reached
		int loopCount;
		for (loopCount = 0; ++loopCount <= 1000;) {
			int nextX = -1;
			int nextY = -1;
			// Opens every free neighbour of the current cell and moves to the one whose heuristic
			// to the goal is lowest.
			if (currentX + 1 < gridW && MainCanvas.worldMap.blockGrid[currentX + 1][currentY] == 0) {
				MainCanvas.worldMap.blockGrid[currentX + 1][currentY] = (byte) bestScore;
				nextX = currentX + 1;
				nextY = currentY;
			}
			if (currentX - 1 >= 0 && MainCanvas.worldMap.blockGrid[currentX - 1][currentY] == 0) {
				MainCanvas.worldMap.blockGrid[currentX - 1][currentY] = (byte) bestScore;
				if (nextX == -1
						|| MathUtil.heuristic(nextX, nextY, tx, ty) > MathUtil
								.heuristic(currentX - 1, currentY, tx, ty)) {
					nextX = currentX - 1;
					nextY = currentY;
				}
			}
			if (currentY + 1 < gridH && MainCanvas.worldMap.blockGrid[currentX][currentY + 1] == 0) {
				MainCanvas.worldMap.blockGrid[currentX][currentY + 1] = (byte) bestScore;
				if (nextX == -1
						|| MathUtil.heuristic(nextX, nextY, tx, ty) > MathUtil
								.heuristic(currentX, currentY + 1, tx, ty)) {
					nextX = currentX;
					nextY = currentY + 1;
				}
			}
			if (currentY - 1 >= 0 && MainCanvas.worldMap.blockGrid[currentX][currentY - 1] == 0) {
				MainCanvas.worldMap.blockGrid[currentX][currentY - 1] = (byte) bestScore;
				if (nextX == -1
						|| MathUtil.heuristic(nextX, nextY, tx, ty) > MathUtil
								.heuristic(currentX, currentY - 1, tx, ty)) {
					nextX = currentX;
					nextY = currentY - 1;
				}
			}
			boolean stuck = true;
			if (nextX != -1) {
				stuck = false;
				currentX = nextX;
				currentY = nextY;
			} else {
				// A placeholder cell off the grid. If the following scan finds no frontier cell
				// either, stuck stays true and the search fails.
				currentX = 1000;
				currentY = 1000;
			}

			// Scans every reached cell that still has an open neighbour. If its step plus
			// heuristic beats the chosen cell's, the search moves there and takes that cell's step
			// as bestScore.
			for (short x = 0; x < gridW; x++) {
				for (short y = 0; y < gridH; y++) {
					if (MainCanvas.worldMap.blockGrid[x][y] > 1) {
						byte[][] bg = MainCanvas.worldMap.blockGrid;
						boolean hasOpen = false;
						if (x + 1 < bg.length && bg[x + 1][y] == 0) {
							hasOpen = true;
						} else if (x - 1 >= 0 && bg[x - 1][y] == 0) {
							hasOpen = true;
						} else if (y + 1 < bg[x].length && bg[x][y + 1] == 0) {
							hasOpen = true;
						} else if (y - 1 >= 0 && bg[x][y - 1] == 0) {
							hasOpen = true;
						}
						if (hasOpen
								&& (bg[x][y]
										+ MathUtil.heuristic(x, y, tx, ty)) < 
										(bestScore + MathUtil.heuristic(currentX, currentY,
														tx, ty))) {
							currentX = x;
							currentY = y;
							bestScore = bg[x][y];
							stuck = false;
						}
					}
				}
			}

			if (currentX == tx && currentY == ty) {
				// A step count of 127 or more cannot be traced back through the byte grid, so it
				// is returned as a failure.
				if (bestScore >= 127) {
					return new short[maxDist + 1];
				}

				// walk back along decreasing step numbers to the start
				int k = 0;
				short[] path = new short[bestScore];
				try {
					for (;;) {
						// Cells are packed as (x << 8) + y; for example, cell (5, 3) gives 1283.
						// path[0] is the goal, and each step moves to a neighbour holding a step
						// number one lower.
						path[k] = (short) ((currentX << 8) + currentY);
						if (currentX + 1 < gridW && MainCanvas.worldMap.blockGrid[currentX + 1][currentY] == 
								MainCanvas.worldMap.blockGrid[currentX][currentY] - 1) {
							currentX++;
						} else if (currentX - 1 >= 0 && MainCanvas.worldMap.blockGrid[currentX - 1][currentY] == 
								MainCanvas.worldMap.blockGrid[currentX][currentY] - 1) {
							currentX--;
						} else if (currentY + 1 < gridH && MainCanvas.worldMap.blockGrid[currentX][currentY + 1] == 
								MainCanvas.worldMap.blockGrid[currentX][currentY] - 1) {
							currentY++;
						} else if (currentY - 1 >= 0 && MainCanvas.worldMap.blockGrid[currentX][currentY - 1] == 
								MainCanvas.worldMap.blockGrid[currentX][currentY] - 1) {
							currentY--;
						}
						if (currentX != bestX || currentY != bestY) {
							k++;
						} else {
							break;
						}
					}
					// The last slot always holds the start cell. If an index goes out of range,
					// the catch returns the failure array.
					path[bestScore - 1] = (short) ((sx << 8) + sy);
					return path;
				} catch (Exception e) {
					return new short[maxDist + 1];
				}
			}

			if (stuck) {
				return new short[maxDist + 1];
			}
			// Going past maxDist returns a zero-filled array of length maxDist + 1, the same
			// length that signals failure elsewhere.
			if (++bestScore > maxDist) {
				return new short[bestScore];
			}
		}

		return new short[maxDist + 1];
	}

	/**
	 * Blocks cells sampled every 24 pixels across a w by h box centred at (x, y), offset 13 pixels
	 * into each cell. For example, w = 50 samples two columns, at x - 12 and x + 12.
	 */
	public final void markArea(int x, int y, int w, int h) {
		for (int tx = 0; tx < w / 24; tx++) {
			for (int ty = 0; ty < h / 24; ty++) {
				int px = x - w / 2 + tx * 24 + 13;
				int py = y - h / 2 + ty * 24 + 13;
				if (px >= 0 && px < this.pixelWidth && py >= 0
						&& py < this.pixelHeight) {
					this.walkable[py / 24 * this.sizeX + px / 24] = 1;
				}
			}
		}
	}

	/**
	 * A linear scan; validIds must be non-null.
	 */
	public final boolean isValidId() {
		for (int i = 0; i < MapRegion.validIds.length; i++) {
			if (this.currentId == MapRegion.validIds[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null stream sends request 6 instead of reading. Otherwise the names replace nameTable, and
	 * with flag set a version short is stored under the VerdataNameMap key. On a read error the
	 * method returns silently, and the new table may hold nulls.
	 */
	public static void loadNames(DataInputStream datainputstream, boolean flag) {
		if (datainputstream == null) {
			CommandSender.getInstance().sendByteAlt(
					(byte) 6);
		} else {
			try {
				short val = datainputstream.readShort();
				MapRegion.nameTable = new String[val];
				for (int i = 0; i < val; i++) {
					MapRegion.nameTable[i] = datainputstream.readUTF();
				}
				if (flag) {
					CommandSender.slot8 = datainputstream.readShort();
					Account.setCount(CommandSender.slot8, "VerdataNameMap");
				}
				datainputstream.close();
			} catch (Exception e) {
				return;
			}
			return;
		}
	}

	public static String getName(int sid) {
		// Ids past the end return an empty string. A negative id throws.
		if (sid >= MapRegion.nameTable.length) {
			return "";
		}
		return MapRegion.nameTable[sid];
	}

	/**
	 * Each record is keyed by its position i in the stream, not by an id it contains. Records hold
	 * a short, a byte, two shorts, then a byte count of signed byte pairs for hitboxes. A version
	 * short stored under VerdataItemMap closes the stream.
	 */
	public static void loadItems(DataInputStream datainputstream) {
		short size;
		try {
			size = datainputstream.readShort();
			for (short i = 0; i < size; i++) {
				short dat = datainputstream.readShort();
				byte slot5 = datainputstream.readByte();
				short x = datainputstream.readShort(),
						y = datainputstream.readShort();

				byte hl = datainputstream.readByte();
				int[][] hitBoxes = new int[hl][];
				for (int j = 0; j < hl; j++) {
					hitBoxes[j] = new int[2];
					hitBoxes[j][0] = datainputstream.readByte();
					hitBoxes[j][1] = datainputstream.readByte();
				}

				MapRegion.tileCache.put(String.valueOf(i), new Entity(i, dat,
						x, y, hitBoxes, slot5));
			}

			CommandSender.slot11 = datainputstream.readShort();
			Account.setCount(CommandSender.slot11, "VerdataItemMap");

			datainputstream.close();

		} catch (Exception ioexception) {
			ioexception.printStackTrace();
		}
	}

	/**
	 * Reads one record in the same layout as loadItems, but keyed by its own leading id. This is
	 * how a definition requested by getItemDef can arrive; read errors are ignored.
	 */
	public static void loadItem(DataInputStream datainputstream) {
		try {

			short id = datainputstream.readShort(), slot1 = datainputstream
					.readShort();
			byte slot5 = datainputstream.readByte();
			short posx = datainputstream.readShort(), posy = datainputstream
					.readShort();

			byte edx = datainputstream.readByte();

			int[][] coll;
			coll = new int[edx][];

			for (int i = 0; i < edx; i++) {
				coll[i] = new int[2];
				coll[i][0] = datainputstream.readByte();
				coll[i][1] = datainputstream.readByte();
			}

			MapRegion.tileCache.put(
					String.valueOf(id),
					new Entity(id, slot1, posx, posy, coll, slot5));

			datainputstream.close();

		} catch (Exception exception) {
			// ignored
		}
	}

	// places pending objects whose definitions have arrived meanwhile
	public final void processPending() {
		for (int i = 0; i < MapRegion.pendingLayer.size(); i++) {
			GateObject gobj = (GateObject) MapRegion.pendingLayer.get(i);

			Entity item;
			// Entries whose definitions are still inactive stay parked. In low graphics, active
			// entries without hitboxes and not of variant 2 are removed without being placed.
			if ((item = getItemDef(gobj.sourceId)).active) {
				if (!MainCanvas.isLowGraphic() || item.variant == 2
						|| item.hitBoxes.length > 0) {
					GateObject objnew = new GateObject(gobj.sourceId,
							item.templateId, item.drawOffsetX,
							item.jumpVelocity, item.hitBoxes, item.variant);
					// Parked positions are stored in pixels, so they are divided back to tiles
					// before blocking.
					this.markBlocked(gobj.posX / 24, gobj.posY
							/ 24, item.hitBoxes);
					objnew.setPosition(gobj.posX, gobj.posY);
					objnew.getTemplate();
					if (item.templateId == 312) {
						objnew.animState = 0;
						if (i % 4 == 0) {
							objnew.animState = 1;
						}
					}
					if (objnew.variant != 6) {
						MapRegion.layers[objnew.variant].add(objnew);
					}
				}
				MapRegion.pendingLayer.remove(i);
				// Steps back so that the entry moved into slot i by the removal is not skipped.
				i--;
			}

		}

	}

	/**
	 * Wraps from 127 to -128.
	 */
	public static byte nextByte(byte b) {
		return (byte) (b + 1);
	}

	/**
	 * Drops all static state. resetDefaults must run before any new instance is built or any
	 * objects are loaded.
	 */
	public static void clears() {
		backgroundLayer = null;
		tileCache = null;
		layers = null;
		pendingLayer = null;
		levelData = null;
		validIds = null;
		blockTable = null;
		layerOrder = null;
		currentLevel = 0;
		tileSize = 0;
		baseTexture = null;
		overlayTexture = null;
		loadedCount = 0;
		loadCounter = 0;
		loadStage = 0;
		stepIndex = 0;
		pathMode = 0;
		flagA = 0;
		flagB = 0;
		nameTable = null;
		nameList = null;
		ready = false;
		frameTimer = 0;
	}

}
