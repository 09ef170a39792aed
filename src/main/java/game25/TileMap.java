/*
 * Holds one tile level decoded from byte arrays and derives a walkability code per cell from the
 * raw tile value and two per-level thresholds. It places object sprites, described by entries in a
 * shared item table, onto six layer lists, draws the visible tiles with animated overlay frames,
 * and runs a grid path search. The item table, thresholds, tile size, current level and image
 * sheets are static and shared by every instance. loadItemTable or loadSingleItem fill itemTable
 * before loadObjects looks items up. loadLevel must run before loadObjects, because markBlocked
 * writes into the walkable array that loadLevel sizes.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TileMap
{
  public static ObjectList overlay_imgs;

  /**
   * Keyed by String.valueOf of the item id, so lookups must convert a short id the same way.
   */
  public static ObjectMap itemTable;

  /**
   * Six layers indexed by an entry's state31 value, each sorted by MathUtil.sortNodes after
   * loading; layer 3 also receives the NPCs read by loadObjects.
   */
  public static ObjectList[] otherImages;
  /**
   * Sprites whose item entry has state31 equal to -1; flushPending places them once their entry is
   * active.
   */
  private static ObjectList pendingSprites;
  /**
   * Two bytes per level: index level*2 is the low threshold and level*2+1 the high one, so level 3
   * reads indices 6 and 7.
   */
  public static byte[] thresholds;
  public static short[] checkIds;
  public static short[][] tileIds;
  public static int[] cycleOrder;
  public int currentId;
  public int width;
  public int height;
  public int offsetX;
  public int offsetY;
  /**
   * Equals width*height after loadLevel; walkableAt uses it as its index bound.
   */
  private int tileCount;
  /**
   * Whole tiles that fit across the screen plus one partly shown tile; a 240-pixel-wide screen
   * gives 240/24+1 = 11.
   */
  public int viewTilesX;
  public int viewTilesY;
  public int pixelWidth;
  public int pixelHeight;
  public int spare;
  public static int currentLevel;
  /**
   * Edge length of one square tile in pixels; findPathSearch and Unkcellcheck use a literal 24 for
   * the same cell size.
   */
  public static int tileSize;
  /**
   * Raw tile byte per cell in row-major order, index y*width+x.
   */
  private int[] tileTypes;
  /**
   * Per-cell code in the same row-major order: 0, 1 or 2 from loadLevel, with 1 also written by
   * markBlocked and Unkcellcheck; path search treats 1 and -1 as blocked.
   */
  public int[] walkable;
  /**
   * Indexed [x][y], unlike the row-major arrays: -1 blocked, 0 unvisited, and any positive value
   * is the search step count from the start cell.
   */
  private byte[][] pathGrid;
  private static SpriteFrame tileSheet;
  private static SpriteFrame overlaySheet;

  public static int flagA;
  public static int flagB;
  public static int flagC;
  public static byte counterA;
  public static byte modeFlag;
  public static byte counterB;
  public static byte counterC;
  private static String[] nameTable;
  public static String[] labels;
  public static boolean ready;
  private int thresholdHigh;
  private int thresholdLow;
  public static int tickCounter;
  private int searchNodes;
  private int searchDepth;

  static
  {
    Static.regClass(36);
    cinitclone();
  }

  /**
   * Resets every static to its starting value; clears nulls them, so this must run again before a
   * TileMap is built or loaded after clears.
   */
  public static void initStatics()
  {
    overlay_imgs = new ObjectList((byte) 0);
    itemTable = new ObjectMap();
    otherImages = new ObjectList[6];
    pendingSprites = new ObjectList();
    cycleOrder = new int[] { 5, 4, 1, 0 };
    currentLevel = -1;
    tileSize = 24;
    flagA = 0;
    flagB = 0;
    flagC = 0;
    counterA = 0;
    modeFlag = 0;
    nameTable = new String[] { "aa", "bb", "cc", "dd", "ee", "ff" };
    ready = true;
    tickCounter = 0;
  }

  public static void cinitclone()
  {
    Bootstrap.prepare(16);
    initStatics();
  }

  /**
   * Needs tileSize to be non-zero and otherImages to be allocated, so it fails after clears until
   * initStatics runs again.
   */
  public TileMap()
  {
    viewTilesX = (LoopCanvas.screenWidth / tileSize + 1);
    viewTilesY = (LoopCanvas.screenHeight / tileSize + 1);
    // The layer lists are static, so each new instance replaces the lists that any earlier
    // instance filled.
    for (int i = 0; i < otherImages.length; i++)
    {
      otherImages[i] = new ObjectList();
    }
  }

  /**
   * Reads a width byte, a height byte and a level byte, then width*height tile bytes in row-major
   * order. Any exception is printed and the arrays are left as far as they were filled.
   */
  public final void loadLevel(byte[] paramArrayOfByte)
  {
    try
    {
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);

      this.width = localDataInputStream.readByte();
      this.height = localDataInputStream.readByte();
      
      byte b = localDataInputStream.readByte();
      // Sheets and thresholds change only when the level id differs from the last one loaded;
      // clearing both sheets makes drawMap fetch them again for the new level.
      if (currentLevel != b)
      {
        currentLevel = b;
         
        tileSheet = null;
        overlaySheet = null;
        this.thresholdLow = thresholds[(currentLevel << 1)];
        this.thresholdHigh = thresholds[((currentLevel << 1) + 1)];
        // Requests the same frame that drawMap later stores as tileSheet; the returned value is
        // not kept here.
        ImageCache.loadFrame((short) currentLevel, (short) 20);
        // Levels 11 and 14 set GameScreen2.lives to 1 and every other level sets it to 0;
        // reloadImages runs only when the value actually changes.
        if((currentLevel==11) || (currentLevel==14)) {
        	
        	if(GameScreen2.lives!=1) {
        		GameScreen2.lives = 1;
        		ImageLoader.reloadImages();
        	}
        	GameScreen2.lives = 1;
        } else {
        	
        	if(GameScreen2.lives!=0) {
        		GameScreen2.lives = 0;
        		ImageLoader.reloadImages();
        	} 
        	GameScreen2.lives = 0;
        	
        }
        
      }
      
      // offsetX and offsetY are how far the map extends past one screen; a 30-tile width gives 720
      // pixels, and on a 240-pixel screen offsetX is 480.
      this.pixelWidth = (this.width * tileSize);
      this.pixelHeight = (this.height * tileSize);
      this.offsetX = (this.pixelWidth - LoopCanvas.screenWidth);
      this.offsetY = (this.pixelHeight - LoopCanvas.screenHeight);

      // Passes the scroll limits and the session position shifted by the screen center, so the
      // camera aims the session position at the middle of the screen.
      BaseScreen.camera.centerOn(this.offsetX, this.offsetY, 
        GameScreen.session.posX - LoopCanvas.centerX, 
        GameScreen.session.posY - LoopCanvas.centerY);

      this.tileTypes = new int[this.width * this.height];
      this.walkable = new int[this.width * this.height];
      // Allocated [x][y] with one column of height bytes per x.
      this.pathGrid = new byte[this.width][];
      for (int i = 0; i < this.width; i++)
      {
        this.pathGrid[i] = new byte[this.height];
      }
      this.tileCount = (this.width * this.height);
      // A tile of 0 or at least thresholdHigh gets code 1, one in [thresholdLow, thresholdHigh)
      // gets code 2, and anything lower gets 0. With low 20 and high 30: 25 gives 2, 35 gives 1, 0
      // gives 1 and 10 gives 0. Bytes are signed, so raw values above 127 read as negative and
      // fall to 0.
      for (int i = 0; i < this.width * this.height; i++)
      {
        byte b2 = localDataInputStream.readByte();

        this.tileTypes[i] = b2;
        if ((b2 >= this.thresholdHigh) || (b2 == 0))
        {
          this.walkable[i] = 1;
        }
        else if (b2 >= this.thresholdLow)
        {
          this.walkable[i] = 2;
        }
        else
        {
          this.walkable[i] = 0;
        }
      }

    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * The byte array holds a short count, then for each entry a short item id and short tile x and
   * y. The layers and pending list are emptied first, so objects from the previous level do not
   * remain.
   */
  public final void loadObjects(byte[] paramArrayOfByte)
  {
    for (int i = 0; i < otherImages.length; i++)
    {
      otherImages[i].clear();
    }
    pendingSprites.clear();
    
    try
    {
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      
      short s = localDataInputStream.readShort();
      for (int j = 0; j < s; j++)
      {
        MapSprite localMapSprite;
        // Both coordinates are still read in this branch so the stream stays aligned with the next
        // entry.
        if ((localMapSprite = lookupItem(localDataInputStream.readShort())) == null)
        {
          localDataInputStream.readShort();
          localDataInputStream.readShort();
        }
        else
        {
        	short unk = localDataInputStream.readShort();
        	short posY = localDataInputStream.readShort();
          // The empty statement skips the entry in low graphic mode when it is active, its state31
          // is not 2 and it has no frame offsets; every other entry is placed.
          if ((GameMain.isLowGraphicMode()) && (localMapSprite.state31 != 2) && (localMapSprite.frames.length == 0) && localMapSprite.active);
          else
          {
            PortalGate localObject = new PortalGate(localMapSprite.spriteId, localMapSprite.targetId, localMapSprite.sizeX, localMapSprite.sizeY, localMapSprite.frames, localMapSprite.state31);
            
            // For item 312 the entry position j chooses the effect: positions 0, 4, 8 and so on
            // get effectMode 1, and the rest get 0.
            if (localMapSprite.targetId == 312) {
            	((PortalGate)localObject).effectMode=0;
            	if((j%4)==0)
            	((PortalGate)localObject).effectMode=1;
            }
            // Coordinates are in tiles: markBlocked uses them directly, while setLocation takes
            // pixels, so (3, 2) becomes (72, 48).
            markBlocked(unk, posY, localMapSprite.frames);
            ((Unit)localObject).setLocation(unk * tileSize, posY * tileSize);
            
            // state31 of -1 defers the sprite to flushPending; 0 to 5 selects a layer after
            // getSprite runs; any other value places the sprite in no layer.
            if (localMapSprite.state31 == -1)
            {
              pendingSprites.add(localObject);
            }
            else
            {
              localObject.getSprite();
              
              if ((localMapSprite.state31 >= 0) && (localMapSprite.state31 < otherImages.length)) {
            	  otherImages[localMapSprite.state31].add(localObject);
              }
            }
          }
        }
      }
      short s2;
      // The NPC count is read only outside low graphic mode, so in that mode the rest of the
      // stream is ignored. Each name is a length byte followed by that many single-byte
      // characters.
      if ((!GameMain.isLowGraphicMode()) && ((s2 = localDataInputStream.readShort()) > 0))
      {
        for (int k = 0; k < s2; k++)
        {
          byte b1 = localDataInputStream.readByte();
          String str1 = "";
          for (int l = 0; l < b1; l++)
          {
            str1 = str1 + (char) localDataInputStream.readByte();
          }
          b1 = localDataInputStream.readByte();
          String str2 = "";
          for (int i1 = 0; i1 < b1; i1++)
          {
            str2 = str2 + (char) localDataInputStream.readByte();
          }
          // The second string names the unit that GameScreen.createUnit builds, and the result
          // goes to layer 3.
          Npc npc = GameScreen.createUnit(str2);
          
          otherImages[3].add(npc);

        }
      }
      // Layers are sorted only after NPCs are added, so they take part in the same ordering.
      for (int m = 0; m < otherImages.length; m++)
        MathUtil.sortNodes(otherImages[m]);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Draws only the marker while AutoLoginPrompt is visible. Otherwise it draws the tiles under the
   * camera, or fills the screen with a colour until tileSheet has loaded.
   */
  public final void drawMap(Painter paramCanvas)
  {
	  
    if (AutoLoginPrompt.visible) {
      AutoLoginPrompt.drawMarker(paramCanvas);
      return;
    }
    // The visible range starts one tile before the camera and spans the view plus a two-tile
    // margin, clamped to the map. With cameraX 100: 100/24-1 = 3, and the end is 3+11+2 = 16
    // unless the width is smaller.
    int i = BaseScreen.camera.cameraX / tileSize - 1; byte b = 2;
        int j = BaseScreen.camera.cameraY / tileSize - 1; byte b1 = 2;
    if (i < 0) {
      i = 0;
    }
    if (j < 0) {
      j = 0;
    }
    int k = i + this.viewTilesX + b;
    int m = j + this.viewTilesY + b1;
    if (k > this.width) {
      k = this.width;
    }
    if (m > this.height) {
      m = this.height;
    }
    // The overlay sheet is fetched lazily and never in low graphic mode, so the animated branches
    // below draw nothing for a cell while it is missing.
    if ((overlaySheet == null) || (overlaySheet.image == null)) {
    	if(!GameMain.lowGraphic) 
      overlaySheet = ImageCache.loadFrame((short) currentLevel, (short) 70); 
    }
    if ((tileSheet != null) && (tileSheet.image != null)) { 
      for (int n = i; n < k; n++) {
        for (int i1 = j; i1 < m; i1++) {
          int i2;
          if ((i2 = i1 * this.width + n) < this.tileTypes.length) {
            // Tile values are 1-based in the sheet, so a raw 0 becomes -1 and the last branch
            // leaves that cell undrawn.
            int i3 = this.tileTypes[i2] - 1;
            // On level 3, tiles with sheet index 35 to 37 come from the overlay sheet during the
            // first 7 of every 14 frames, shifted by 3 on every other 14-frame cycle. Index 36
            // with a shift of 3 gives overlay index 4. In frames 7 to 13 the condition fails and
            // the ordinary tile is drawn by the last branch.
            if ((!GameMain.lowGraphic) && (currentLevel == 3) && (i3 >= 35) && (i3 <= 37) && (GameMain.frameCounter % 14 < 7)) {
              int i4 = 0;
              if (GameMain.frameCounter / 14 % 2 == 0) {
                i4 = 3;
              }
              if ((overlaySheet != null) && (overlaySheet.image != null)) {
                GameImage localImage = overlaySheet.image;
                // The quotient by 10 gives the first source offset and the remainder gives the
                // second, each scaled by tileSize; overlay index 4 gives 0 and 96.
                int i5 = (i4 + i3 - 35) / 10 * tileSize;
                int i6 = (i4 + i3 - 35) % 10 * tileSize;
                paramCanvas.drawRegion(localImage, i5, i6, tileSize, tileSize, 0, n * tileSize, i1 * tileSize, 0);
              }
            } else if ((!GameMain.lowGraphic) && (i3 >= this.thresholdLow - 1) && (i3 < this.thresholdHigh - 1) && (GameMain.frameCounter % 14 < 7) && (currentLevel != 3)) {
              int i5 = 0;
              if (GameMain.frameCounter / 14 % 2 == 0) {
                i5 = this.thresholdHigh - this.thresholdLow;
              }
              if ((overlaySheet != null) && (overlaySheet.image != null)) {
                GameImage localImage = overlaySheet.image;
                int i7 = (i5 + i3 - (this.thresholdLow - 1)) / 10 * tileSize;
                int i8 = (i5 + i3 - (this.thresholdLow - 1)) % 10 * tileSize;
                paramCanvas.drawRegion(localImage, i7, i8, tileSize, tileSize, 0, n * tileSize, i1 * tileSize, 0);
              }
            }
            else if ((i3 >= 0) && (tileSheet != null) && (tileSheet.image != null)) 
            {
              GameImage localImage = tileSheet.image;
              // Same layout as the overlay: sheet index 23 gives offsets 48 and 72.
              int i5 = i3 / 10 * tileSize;
              int i6 = i3 % 10 * tileSize;
              paramCanvas.drawRegion(localImage, i5, i6, tileSize, tileSize, 0, n * tileSize, i1 * tileSize, 0);
            }
          }
        }
      }
      CursorAssist.drawRadius(paramCanvas);

    }
    else
    {
      // Requests the sheet and paints a solid rectangle over the view; the tiles appear on a later
      // frame once the image is present.
      tileSheet = ImageCache.loadFrame((short) currentLevel, (short) 20);

      paramCanvas.setColor(-1331884);
      paramCanvas.fillRect(BaseScreen.camera.cameraX, BaseScreen.camera.cameraY, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
    }
  }

  /**
   * Takes pixel coordinates and returns the cell's walkable code, or 1 when the point lies outside
   * the map. offsetX+screenWidth equals pixelWidth. With width 30, the point (50, 30) maps to
   * 30/24*30 + 50/24 = 32.
   */
  public final int walkableAt(int paramInt1, int paramInt2)
  {
    int i = paramInt2 / tileSize * this.width + paramInt1 / tileSize;
    if ((i > this.tileCount) || (paramInt1 < 0) || (paramInt1 >= this.offsetX + LoopCanvas.screenWidth) || (paramInt2 < 0) || (paramInt2 >= this.offsetY + LoopCanvas.screenHeight))
    {
      return 1;
    }
    return this.walkable[i];
  }

  /**
   * Returns the table entry for the id. An unknown id gets an inactive placeholder that is stored,
   * so later lookups neither miss nor send a request again. A request packet with type 98 carries
   * the id. tickCounter jumps to 1000 on the first miss and then rises by one per miss, so two
   * misses from zero leave 1002.
   */
  private static MapSprite lookupItem(short paramShort)
  {
    MapSprite localObject;
    if((localObject = (MapSprite)itemTable.get(String.valueOf(paramShort))) == null)
    {
      // unknown item: register a placeholder and request its data
      localObject = new MapSprite(paramShort);
      localObject.active = false;
      itemTable.put(String.valueOf(paramShort), localObject);
      PacketSender3.getInstance().sendByteShortD((byte)98, paramShort);
      if(tickCounter == 0)
        tickCounter = 1000;
      tickCounter++;
    }
    return localObject;
  }
  /**
   * Each frame pair is a tile offset from (x, y); cells inside the map get code 1, and offsets
   * that land outside are ignored. At (5, 4) with offset (1, -1), cell (6, 3) at index 3*width+6
   * is blocked.
   */
  private void markBlocked(int paramInt1, int paramInt2, int[][] paramArrayOfInt)
  {
    try {
    for (int i = 0; i < paramArrayOfInt.length; i++)
    {
      if ((paramInt1 + paramArrayOfInt[i][0] >= 0) && (paramInt1 + paramArrayOfInt[i][0] < this.width) && (paramInt2 + paramArrayOfInt[i][1] >= 0) && (paramInt2 + paramArrayOfInt[i][1] < this.height))
      {
        this.walkable[((paramInt2 + paramArrayOfInt[i][1]) * this.width + (paramInt1 + paramArrayOfInt[i][0]))] = 1;
      }
    }
    } catch (Exception lkj) {
    	lkj.printStackTrace();
    }
  }

  public static byte nextModeByte()
  {
    // Computes counterA+1 without storing it; 127 wraps to -128 through the byte cast.
    byte i = (byte)(counterA + 1);

    return i;
  }

  public static boolean isUnitStep(int paramInt)
  {
    return (paramInt == -1) || (paramInt == 1);
  }

  /**
   * A failed search returns an array of length maxLen+1, so a null or longer result triggers the
   * retry. The retry, in mode 4 only, skips the pass that blocks cells around other units.
   */
  public final short[] findPath(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, Mob paramWalker)
  {
    short[] arrayOfShort = findPathSearch(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramWalker, 0);
    if ((modeFlag == 4) && ((arrayOfShort == null) || (arrayOfShort.length > paramInt5))) {
      arrayOfShort = findPathSearch(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramWalker, 1);
    }
    return arrayOfShort;
  }

  /**
   * Takes start tile, target tile and maximum step count. Returns null when start and target are
   * within one tile's distance or the start lies off the map. Otherwise it returns cells packed as
   * (x<<8)+y, ordered from the target back to the start, or a zero-filled array longer than the
   * limit on failure. It works on the grid of the TileMap held in GameMain.friendList.
   */
  private short[] findPathSearch(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, Mob paramWalker, int currstep)
  {
    if (Mob.distance(paramInt1 * tileSize, paramInt2 * tileSize, paramInt3 * tileSize, paramInt4 * tileSize) <= tileSize)
    {
    	return null;
    }
    if ((paramInt1 < 0) || (paramInt2 < 0) || (paramInt1 >= width) || (paramInt2 >= height))
    {
      return null;
    }
    this.searchNodes = 0;
    this.searchDepth = 0;
    
    int k = paramInt1;
    int m = paramInt2;
    int n = paramInt3;
    int i1 = paramInt4;
    // -1 marks blocked cells, 0 free cells
    for (int i2 = 0; i2 < GameMain.friendList.pathGrid.length; i2++)
    {
      for (int i4 = 0; i4 < GameMain.friendList.pathGrid[i2].length; i4++)
      {
        int j;
        if ((j = (i4 + 0) * GameMain.friendList.width + (i2 + 0)) >= GameMain.friendList.walkable.length) continue;
        
        if ((paramWalker.ignoresBlocking == 0) && (
          (GameMain.friendList.walkable[j] == 1) || (GameMain.friendList.walkable[j] == -1)))
        {
          GameMain.friendList.pathGrid[i2][i4] = -1;
        }
        else {
          GameMain.friendList.pathGrid[i2][i4] = 0;
        }
      }
    }
    // First pass in mode 4 only: for each other entity that owns its unit, sets a 90 by 12 pixel
    // bar around the unit and marks the cells under it as blocked.
    if ((modeFlag == 4) && (currstep == 0))
    {
      // block the area in front of every other unit
      for (int whois = 0; whois < GameScreen.entities.size(); whois++)
      {
        Mob other;
        if (((other = (Mob)GameScreen.entities.get(whois)) != paramWalker) &&
          (other.unit != null) && (other.unit.index == other.index))
        {
          Unit me;
          // The bar is shifted by halfSize-15 one way when facing is 2, and the other way
          // otherwise; with halfSize 30 and facing 2, barX is posX-29.
          int size = (me = other.unit).halfSize - 15;
          if (me.facing != 2) {
            size = -me.halfSize + 15;
          }
          me.barX = (me.posX - size - 14);
          me.barTimer = 90;
          me.barY = (me.posY - 6);
          me.barHeight = 12;

          int i5 = other.unit.barX;
          int i6 = other.unit.barY;
          int i7 = other.unit.barTimer;
          int i8 = other.unit.barHeight;
          int j1 = 0;
          // Samples the bar every 24 pixels and then snaps to the far edge. Across 90 pixels the
          // offsets are 0, 24, 48, 72 and 90; down 12 pixels they are 0 and 12. Both are measured
          // from the bar's top-left corner at centre minus half the size.
          while (j1 <= i7) {
            int j2 = 0;
            while (j2 <= i8) {
              int px = i5 - i7 / 2 + j1;
              int py = i6 - i8 / 2 + j2;
              if ((j2 != i8) && (j2 + 24 > i8)) {
                j2 = i8;
              } else {
                j2 += 24;
              }
              if ((px >= 0) && (px < pixelWidth) && (py >= 0) && (py < pixelHeight))
              {
                pathGrid[(px / 24)][(py / 24)] = -1;
              }
            }
            if ((j1 != i7) && (j1 + 24 > i7)) {
              j1 = i7;
            } else {
              j1 += 24;
            }
          }
        }
      }
    }
    int i3 = k;
    int i7 = m;
    short i8 = (short) paramInt1;
    short i9 = (short) paramInt2;
    short c = 2;
    
    // The start gets step 1, and neighbours are numbered upward from 2; the values are bytes, so
    // counts of 127 or more are treated as failure when the target is reached.
    GameMain.friendList.pathGrid[paramInt1][paramInt2] = 1;

    int i10 = GameMain.friendList.pathGrid.length;
    int i11 = GameMain.friendList.pathGrid[0].length;
    int i12 = 0;
    // flood outward from the start, preferring cells closer to the target
    while (++i12 <= 1000)
    {
      int i14 = -1; int i15 = -1;
      if ((i3 + 1 < i10) && (GameMain.friendList.pathGrid[(i3 + 1)][i7] == 0))
      {
        GameMain.friendList.pathGrid[(i3 + 1)][i7] = (byte)c;
        i14 = i3 + 1; i15 = i7;
      }
      if ((i3 - 1 >= 0) && (GameMain.friendList.pathGrid[(i3 - 1)][i7] == 0))
      {
        GameMain.friendList.pathGrid[(i3 - 1)][i7] = (byte)c;
        if ((i14 == -1) || (MathUtil.manhattanDistance(i14, i15, n, i1) > MathUtil.manhattanDistance(i3 - 1, i7, n, i1)))
        {
          i14 = i3 - 1; i15 = i7;
        }
      }
      if ((i7 + 1 < i11) && (GameMain.friendList.pathGrid[i3][(i7 + 1)] == 0))
      {
        GameMain.friendList.pathGrid[i3][(i7 + 1)] = (byte)c;
        if ((i14 == -1) || (MathUtil.manhattanDistance(i14, i15, n, i1) > MathUtil.manhattanDistance(i3, i7 + 1, n, i1)))
        {
          i14 = i3; i15 = i7 + 1;
        }
      }
      if ((i7 - 1 >= 0) && (GameMain.friendList.pathGrid[i3][(i7 - 1)] == 0))
      {
        GameMain.friendList.pathGrid[i3][(i7 - 1)] = (byte)c;
        if ((i14 == -1) || (MathUtil.manhattanDistance(i14, i15, n, i1) > MathUtil.manhattanDistance(i3, i7 - 1, n, i1)))
        {
          i14 = i3; i15 = i7 - 1;
        }
      }
      boolean bool = true;
      if (i14 != -1)
      {
        bool = false;
        i3 = i14; i7 = i15;
      }
      else
      {
        i7 = 1000; i3 = 1000;
      }
      // Scans the whole grid for reached cells with a free neighbour and jumps to the one whose
      // step plus distance to the target beats the current cell, taking its step as c. If no
      // neighbour and no frontier cell was found, bool stays true and the search fails.
      for (short m1 = 0; m1 < i10; m1++) {
        for (short m2 = 0; m2 < i11; m2++) {
          if (GameMain.friendList.pathGrid[m1][m2] > 1) {
            byte[][] tmpTernaryOp = GameMain.friendList.pathGrid;
            int i13 = 0;
            if ((m1 + 1 < tmpTernaryOp.length) && (tmpTernaryOp[(m1 + 1)][m2] == 0)) {
              i13 = 1;
            } else {
              if ((m1 - 1 >= 0) && (tmpTernaryOp[(m1 - 1)][m2] == 0)) {
                i13 = 1;
              } else {
                if ((m2 + 1 < tmpTernaryOp[m1].length) && (tmpTernaryOp[m1][(m2 + 1)] == 0)) {
                  i13 = 1;
                } else
                  if ((m2 - 1 >= 0) && (tmpTernaryOp[m1][(m2 - 1)] == 0)) {
                    i13 = 1;
                  }
              }
            }
            if ((i13 != 0) && (GameMain.friendList.pathGrid[m1][m2] + MathUtil.manhattanDistance(m1, m2, n, i1) < c + MathUtil.manhattanDistance(i3, i7, n, i1)))
            {
              i3 = m1; i7 = m2; c = (short)GameMain.friendList.pathGrid[m1][m2]; bool = false;
            }
          }
        }
      }
      // On reaching the target, the array gets c entries and is filled by stepping to a neighbour
      // whose value is one lower, checked in the order +x, -x, +y, -y. The start goes in the last
      // slot. Cell (5, 3) is stored as 5*256+3 = 1283. An index error while walking back returns
      // the failure array.
      if ((i3 == n) && (i7 == i1)) {
        if (c >= 127) {
          return new short[paramInt5 + 1];
        }
        int i17 = 0;
        short[] i18 = new short[c];
        try {
          // walk back from the target to the start
          for (;;)
          {
            i18[i17] = (short)((i3 << 8) + i7);

            if ((i3 + 1 < i10) && (GameMain.friendList.pathGrid[(i3 + 1)][i7] == GameMain.friendList.pathGrid[i3][i7] - 1))
            {
              i3 = (short)(i3 + 1);
            } else {
              if ((i3 - 1 >= 0) && (GameMain.friendList.pathGrid[(i3 - 1)][i7] == GameMain.friendList.pathGrid[i3][i7] - 1))
              {
                i3 = (short)(i3 - 1);
              } else {
                if ((i7 + 1 < i11) && (GameMain.friendList.pathGrid[i3][(i7 + 1)] == GameMain.friendList.pathGrid[i3][i7] - 1))
                {
                  i7 = (short)(i7 + 1);
                } else if ((i7 - 1 >= 0) && (GameMain.friendList.pathGrid[i3][(i7 - 1)] == GameMain.friendList.pathGrid[i3][i7] - 1))
                {
                  i7 = (short)(i7 - 1);
                }
              }
            }
            if ((i3 == i8) && (i7 == i9)) {
              i18[c - 1] = (short)((k << 8) + m);
              return i18;
            }
            i17++;
          }
        }
        catch (Exception localException)
        {
          return new short[paramInt5 + 1];
        }
      }
      if (bool)
      {
        return new short[paramInt5 + 1];
      }
      // c rises by one per pass; once it passes the limit, the returned array has length maxLen+1,
      // the same failure length findPath tests for.
      if (++c > paramInt5)
      {
        return new short[c];
      }
    }
    return new short[paramInt5 + 1];
  }

  /**
   * Blocks the cells under a pixel rectangle of the given size centred on (x, y), sampling every
   * 24 pixels at 13 pixels into each cell. A 48 by 24 rectangle at (100, 100) samples (89, 101)
   * and (113, 101), so cells (3, 4) and (4, 4) get code 1.
   */
  public final void Unkcellcheck(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    for (int i = 0; i < paramInt3 / 24; i++) {
      for (int j = 0; j < paramInt4 / 24; j++) {
        int k = paramInt1 - paramInt3 / 2 + i * 24 + 13;
        int m = paramInt2 - paramInt4 / 2 + j * 24 + 13;
        if ((k < 0) || (k >= this.pixelWidth) || (m < 0) || (m >= this.pixelHeight))
          continue;
        this.walkable[(m / 24 * this.width + k / 24)] = 1;
      }
    }
  }

  public final boolean matchesCurrentId()
  {
    // Linear scan of checkIds for currentId.
    for (int i = 0; i < checkIds.length; i++) {
      if (currentId == checkIds[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * A null stream only sends a mode-6 request. Otherwise it reads a short count and that many UTF
   * strings, then, when the flag is set, a short that is stored in PacketSender3.lastItemId and
   * logged. Errors are swallowed, leaving the new table with null entries past the failure point.
   */
  public static void loadNameTable(DataInputStream paramDataInputStream, boolean paramBoolean)
  {
    if (paramDataInputStream == null) {
      PacketSender3.getInstance().sendMode((byte)6);
      return;
    }
    try
    {
      short s = paramDataInputStream.readShort();
      nameTable = new String[s];
      
      for (int i = 0; i < s; i++)
      {
        nameTable[i] = paramDataInputStream.readUTF();
      }
      if (paramBoolean)
      {
        PacketSender3.lastItemId = paramDataInputStream.readShort();
        Logger.logVerdata(PacketSender3.lastItemId, "VerdataNameMap");
      }
      paramDataInputStream.close(); return;
    }
    catch (Exception localException)
    {
    }
  }

  public static String getName(int paramInt)
  {
    // Indexes past the end return an empty string; a negative index still throws.
    if (paramInt >= nameTable.length) {
      return "";
    }
    return nameTable[paramInt];
  }
  
  /**
   * Entry ids are the positions in the stream, not read values. Each entry is a short sprite, a
   * byte passed as the last MapSprite argument, a short sizeX and sizeY, then a count byte and
   * that many signed byte pairs used by markBlocked as tile offsets. A trailing short is stored in
   * PacketSender3.lastLevel.
   */
  public static void loadItemTable(DataInputStream paramDataInputStream)
  {
    try
    {
      DataInputStream localDataInputStream = paramDataInputStream;
      short s = localDataInputStream.readShort();
      for (short i = 0; i < s; i = (short)(i + 1))
      {
        short sprite = localDataInputStream.readShort();
        byte unknown = localDataInputStream.readByte();
        short sizeX = localDataInputStream.readShort();
        short sizeY = localDataInputStream.readShort();
        byte b = localDataInputStream.readByte();
        int[][] arrayOfInt = new int[b][];
        for (int j = 0; j < b; j++)
        {
          arrayOfInt[j] = new int[2];
          arrayOfInt[j][0] = localDataInputStream.readByte();
          arrayOfInt[j][1] = localDataInputStream.readByte();
        }
        itemTable.put(String.valueOf(i), new MapSprite(i, sprite, sizeX, sizeY, arrayOfInt, unknown));
      }
      PacketSender3.lastLevel = localDataInputStream.readShort();
      Logger.logVerdata(PacketSender3.lastLevel, "VerdataItemMap");
      paramDataInputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }  
  
   /**
    * Same entry layout as loadItemTable, preceded by an explicit short id. The entry replaces
    * whatever was stored under that id, including a placeholder from lookupItem. Errors are
    * swallowed silently.
    */
   public static void loadSingleItem(DataInputStream paramDataInputStream)
  {
    try
    {
      DataInputStream localDataInputStream = paramDataInputStream;
        short i = localDataInputStream.readShort();
        short sprite = localDataInputStream.readShort();
        byte unknown = localDataInputStream.readByte();
        short sizeX = localDataInputStream.readShort();
        short sizeY = localDataInputStream.readShort();
        byte b = localDataInputStream.readByte();
        int[][] arrayOfInt = new int[b][];
        for (int j = 0; j < b; j++)
        {
          arrayOfInt[j] = new int[2];
          arrayOfInt[j][0] = localDataInputStream.readByte();
          arrayOfInt[j][1] = localDataInputStream.readByte();
        }
        itemTable.put(String.valueOf(i), new MapSprite(i, sprite, sizeX, sizeY, arrayOfInt, unknown));
      
        paramDataInputStream.close();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Each pending sprite whose entry is active is rebuilt from that entry at its stored pixel
   * position and removed from the list. Entries skipped by the low-graphic check are removed
   * without being placed, and inactive ones stay pending for a later call.
   */
  public final void flushPending() {
    for (int i = 0; i < pendingSprites.size(); i++)
    {
    	PortalGate localObject;
      
      localObject = (PortalGate)pendingSprites.get(i);
      MapSprite localMapSprite;
      if ((localMapSprite = lookupItem(localObject.spriteId)).active)
      {
        if ((!GameMain.isLowGraphicMode()) || (localMapSprite.state31 == 2) || (localMapSprite.frames.length > 0))
        {
          PortalGate localObject2 = new PortalGate(localObject.spriteId, localMapSprite.targetId, localMapSprite.sizeX, localMapSprite.sizeY, localMapSprite.frames, localMapSprite.state31);
          markBlocked(localObject.posX / 24, localObject.posY / 24, localMapSprite.frames);
          localObject2.setLocation(localObject.posX, localObject.posY);

          localObject2.getSprite();
          if (localMapSprite.targetId == 312) {
        	  localObject2.effectMode=0;
        	if((i%4)==0)
        		localObject2.effectMode=1;
          }
          if ((localObject2.state31 >= 0) && (localObject2.state31 < otherImages.length))
            otherImages[localObject2.state31].add(localObject2);
        }
        // Stepping i back after the removal revisits the element that shifted into this slot.
        pendingSprites.removeAt(i);
        i--;
      }
    }
  }

  public static byte incrementByte(byte paramByte)
  {
    // Wraps from 127 to -128 through the byte cast.
    return (byte)(paramByte + 1);
  }
  /**
   * Drops every static reference and zeroes the counters and tileSize; initStatics must run before
   * any TileMap is constructed or loaded again.
   */
  public static void clears() {
    overlay_imgs=null;
    itemTable=null;
    otherImages=null;
    pendingSprites=null;
    thresholds=null;
    checkIds=null;
    tileIds=null;
    cycleOrder=null;
    currentLevel=0;
    tileSize=0;
    tileSheet=null;
    overlaySheet=null;
    flagA=0;
    flagB=0;
    flagC=0;
    counterA=0;
    modeFlag=0;
    counterB=0;
    counterC=0;
    nameTable=null;
    labels=null;
    ready=false; 
    tickCounter=0;
  }
}
