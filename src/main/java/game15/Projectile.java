/*
 * A world item that either pops out in a random arc (first constructor, mode 0) or flies straight
 * toward a given point (second constructor, mode 1); both constructors clamp the start 48 pixels
 * inside the map. reset is the per-tick step. It runs the initial movement while delayTicks is
 * positive; then, when followTarget or returnTarget is set, it computes a straight path, flies it
 * for a fixed number of ticks and marks the item removed. paint and drawAt pick the sprite by
 * type, detect vertically stacked animation frames on first use, and draw labels or a charge
 * countdown. explode either opens a reward menu or reports the item over the network and starts a
 * hit flash.
 */
package game15;

public final class Projectile extends Character2
{
  private long spawnTime;
  /**
   * Counts ticks of the straight flight started in reset; the flight ends when it reaches
   * travelDuration, which is segments + 1.
   */
  private int travelTicks;
  private int delayTicks;
  private int travelDuration;
  private int flashTicks;
  private byte mode;
  public byte variant;
  public int extra;
  private boolean moving;
  /**
   * Set once a returnTarget flight starts; x is then in screen space, and paint adds the scroll
   * offset back through drawAt.
   */
  private boolean drawOnly = false;
  
  public static SpriteHandle specialSprite;
  private TileSprite animation = null;
  
  private boolean spriteLoaded = false;
  
  public Projectile(short id, byte type, String name, int x, int y, short spriteId, byte font) {
    this.id = id;
    this.type = type;
    this.name = name;
    
    // Keeps the item at least 48 pixels inside each map edge; on a 640-wide map, x 10 becomes 48
    // and x 620 becomes 592.
    if (x < 48) {
      x = 48;
    }
    if (x > GameMain.sessionManager.mapWidth - 48) {
      x = GameMain.sessionManager.mapWidth - 48;
    }
    if (y < 48) {
      y = 48;
    }
    if (y > GameMain.sessionManager.mapHeight - 48) {
      y = GameMain.sessionManager.mapHeight - 48;
    }
    
    this.x = x;
    this.y = y;
    fontId = font;
    cachedHeight = (this.cachedWidth = -1);
    // Random sideways speed and upward kick. Gravity in reset then adds 2 per tick to velY for the
    // delayTicks ticks of the arc.
    velX = MathUtil.randomSignedRange(1, 5);
    velY = -MathUtil.randomRange(3, 10);
    
    delayTicks = MathUtil.randomRange(5, 12);
    
    stepDivisor = 16;
    bobStep = 4;
    yOffset = 0;
    
    itemId = spriteId;
    
    // Type 4 items with sprite 10 or 286 get a 20-pixel yOffset, which only shifts the
    // panelImage20 drawn beneath them; paint also gives them no name label.
    if ((this.type == 4) && ((spriteId == 10) || (spriteId == 286))) {
      yOffset = 20;
    }
    
    spawnTime = GameMain.lastTickMillis;
    lifeSeconds = 60;
    
    hitFlash = false;
    mode = 0;
  }
  
  public Projectile(short id, byte type, String name, int x, int y, short spriteId, byte font, int targetX, int targetY) {
    this.id = id;
    this.type = type;
    this.name = name;
    
    if (x < 48) {
      x = 48;
    }
    if (x > GameMain.sessionManager.mapWidth - 48) {
      x = GameMain.sessionManager.mapWidth - 48;
    }
    if (y < 48) {
      y = 48;
    }
    if (y > GameMain.sessionManager.mapHeight - 48) {
      y = GameMain.sessionManager.mapHeight - 48;
    }
    
    this.x = x;
    this.y = y;
    itemId = spriteId;
    fontId = font;
    
    cachedHeight = (this.cachedWidth = -1);
    
    stepDivisor = 8;
    spawnTime = GameMain.lastTickMillis;
    lifeSeconds = 60;
    hitFlash = false;
    
    mode = 1;
    // Zero deltas become 1 so the path has a direction. The distance divided by stepDivisor 8
    // gives the tick count, and each tick moves by the integer quotient. With 5 segments and dx
    // 42, the item steps 8 per tick and ends 2 short.
    int dy = targetY - y;
    int dx = targetX - x;
    if (dy == 0) {
      dy = 1;
    }
    if (dx == 0) {
      dx = 1;
    }
    int segments = Character2.distanceTo(dx, dy) / stepDivisor;
    
    if (segments == 0) {
      segments = 1;
    }
    
    int stepX = dx / segments;
    int stepY = dy / segments;
    if (MathUtil.abs(stepX) > MathUtil.abs(dx)) {
      stepX = dx;
    }
    if (MathUtil.abs(stepY) > MathUtil.abs(dy)) {
      stepY = dy;
    }
    
    // In mode 1, delayTicks is the flight length, and reset moves without gravity for that many
    // ticks.
    delayTicks = segments;
    velX = stepX;
    velY = stepY;
  }
  
  public final void paint(Painter g) {
    if (drawOnly) {
      drawAt(g, BaseScreen.sharedCache.offsetX + x, y);
      return;
    }
    
    SpriteHandle pack = pickSprite();
    // loadSprite runs once, on the first frame whose sprite is available.
    if (!spriteLoaded) {
      loadSprite(pack);
    }
    if ((pack != null) && (pack.image != null)) {
      // Negative means not measured yet; both constructors start the sizes at -1.
      if (cachedWidth < 0) {
        cachedWidth = ScaledImage.scaledWidth(pack.image.image);
      }
      if (cachedHeight < 0) {
        cachedHeight = ScaledImage.scaledHeight(pack.image.image);
      }
      int y_off = y;
      // panelImage20 appears under the item only after its initial movement ends, shifted by
      // bobAmount / 10, a fixed 4 and yOffset.
      if (delayTicks <= 0) {
        g.drawImage(PanelRenderer.panelImage20, x, y_off - bobAmount / 10 - 4 + yOffset, 33);
      }
      
      if (animation != null) {
        // The animation advances one tile every 3 frames and wraps at frameCount.
        int frame = GameMain.frameCounter / 3 % animation.frameCount;
        animation.drawTile(frame > animation.frameCount - 1 ? 0 : frame, x, y_off, 0, 3, g);
      } else if (bobAmount / 10 != 0) {
        g.drawRegion(pack.image, 0, 0, cachedWidth, cachedHeight + bobAmount / 10, 0, x, y_off, 33);
      }
      else {
        g.drawImage(pack.image, x, y_off, 33);
      }
    }
    
    // In display mode 1, type 3 items draw their name in their own font and others use font 0; in
    // other modes only a remaining charge count is shown.
    if (GameScreen.displayMode == 1) {
      if (!((type == 4) && ((itemId == 10) || (itemId == 286)))) {
        drawLabel(g, type == 3 ? fontId : 0, 0);
      }
    }
    else if (charges > 0) {
      PanelRenderer.drawOutlinedText(g, new StringBuffer("( ").append(charges).append(" )").toString(), 
        x, y - nameOffset - cachedHeight - 18, 2, 6, 7);
    }
  }
  
  public final void drawAt(Painter g, int x, int y)
  {
    SpriteHandle pack;
    if (((pack = pickSprite()) != null) && (pack.image != null)) {
      if (!spriteLoaded) {
        loadSprite(pack);
      }
      
      if (animation != null) {
        int frame = GameMain.frameCounter / 3 % animation.frameCount;
        animation.drawTile(frame > animation.frameCount - 1 ? 0 : frame, x, y, 0, 3, g);
      }
      else {
        if (cachedHeight == 0) {
          cachedHeight = ScaledImage.scaledHeight(pack.image.image);
        }
        
        g.drawImage(pack.image, x, y, 3);
      }
    }
  }
  
  // Sprites at least twice as tall as wide are treated as square animation frames
  private void loadSprite(SpriteHandle pack) {
    if ((pack != null) && (pack.image != null)) {
      int size = ScaledImage.scaledWidth(pack.image.image);
      // A sprite 32 wide and 128 tall gives 64 >= 32, so it becomes 32x32 tiles; one 32x48 gives
      // 24 and stays a single image.
      if (ScaledImage.scaledHeight(pack.image.image) / 2 >= size) {
        animation = new TileSprite(pack.image, size, size);
      }
      spriteLoaded = true;
      // An animation frame is square, so its height equals the width; a single sprite keeps its own height.
      cachedHeight = animation != null ? size : ScaledImage.scaledHeight(pack.image.image);
    }
  }
  
  public final void drawLabel(Painter g, byte font, int pass)
  {
    // Nothing is drawn while GameScreen3.isHidden(0) is true.
    if (GameScreen3.isHidden((byte)0)) {
      return;
    }
    
    if (pass == 0) {
      // Labels stack upward from the sprite top: the name sits 18 pixels above it, the charges 28
      // and the title 38.
      PanelRenderer.getFont(font).drawShadowText(g, name, x, y - nameOffset - cachedHeight - 18, 2);
    }
    
    if (charges > 0) {
      PanelRenderer.drawOutlinedText(g, new StringBuffer("( ").append(charges).append(" )").toString(), 
        x, y - nameOffset - cachedHeight - 28, 2, 6, 7);
      PanelRenderer.drawOutlinedText(g, title, x, y - nameOffset - cachedHeight - 38, 2, 5, 7);
    }
  }
  
  private SpriteHandle pickSprite()
  {
    // A negative itemId, or a type not listed, yields null, and the item then draws no sprite.
    // Each listed type reads its own ImageLoader table with its own id base, while type 99 uses
    // the shared static specialSprite.
    if (itemId < 0) {
      return null;
    }
    
    switch (type)
    {
    case 99: 
      return specialSprite;
    case 3: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeThreeImages, (short)3000);
    case 4: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeFourImages, (short)2000);
    case 5: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeFiveImages, (short)6000);
    case 7: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeSevenImages, (short)6500);
    
    case 109: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeOneOhNineImages, (short)23000);
    case 105: 
      return ImageLoader.lookupSprite(itemId, ImageLoader.typeOneOhFiveImages, (short)20000);
    }
    
    return null;
  }
  
  public final void drawNameplate(Painter g, int x, int y)
  {
    PanelRenderer.drawTextStyled(g, name, x + 48, y, 1, fontId);
  }
  
  /**
   * Per-tick update despite its name; it does nothing once the item is removed.
   */
  public final void reset()
  {
    if (removed) {
      return;
    }
    
    if (delayTicks > 0) {
      x += velX;
      y += velY;
      if (mode == 0) {
        // Gravity applies only to the mode-0 arc.
        velY += 2;
      }
      delayTicks -= 1;
    }
    
    // Fires on every tick while delayTicks stays 0 during phase 8, not just once.
    if ((delayTicks == 0) && (GameScreen3.phase == 8)) {
      TutorialHint.handleTrigger(false);
    }
    
    if (moving) {
      travelTicks += 1;
      x += velX;
      y += velY;
      
      if (travelTicks >= travelDuration) {
        removed = true;
      }
    } else if (delayTicks <= 0)
    {

      // After the arc, paths use 8-pixel segments, as mode 1 does from the start.
      if (delayTicks == 0) {
        stepDivisor = 8;
      }
      int dx;
      int dy;
      int segments;
      // Aims at the followed object's y minus half its cached height.
      if (followTarget != null) {
        targetX = followTarget.x;
        targetY = (followTarget.y - followTarget.cachedHeight / 2);
        
        dx = targetX - x;
        
        if ((dy = targetY - y) == 0) {
          dy = 1;
        }
        
        if (dx == 0) {
          dx = 1;
        }
        
        if ((segments = Character2.distanceTo(dx, dy) / stepDivisor) == 0) {
          segments = 1;
        }
        
        velX = (dx / segments);
        velY = (dy / segments);
        
        if (MathUtil.abs(velX) > MathUtil.abs(dx)) {
          velX = dx;
        }
        if (MathUtil.abs(velY) > MathUtil.abs(dy)) {
          velY = dy;
        }
        
        travelTicks = 0;
        // One tick beyond the segment count before the item is marked removed.
        travelDuration = (segments + 1);
        delayTicks = 0;
        moving = true;
      }
      
      // The return flight aims at a fixed screen point chosen by the returnTarget's side, at y 60.
      // x is moved into screen space first, and drawOnly tells paint to add the scroll back.
      if (returnTarget != null) {
        if (returnTarget.side == 0) {
          targetX = (GameScreen2.centerX - 40);
        }
        else {
          targetX = (GameScreen2.centerX + 100);
        }
        
        targetY = 60;
        x -= BaseScreen.sharedCache.offsetX;
        
        dx = targetX - x;
        
        if ((dy = targetY - y) == 0) {
          dy = 1;
        }
        
        if (dx == 0) {
          dx = 1;
        }
        
        if ((segments = Character2.distanceTo(dx, dy) / stepDivisor) == 0) {
          segments = 1;
        }
        
        velX = (dx / segments);
        velY = (dy / segments);
        
        if (MathUtil.abs(velX) > MathUtil.abs(dx)) {
          velX = dx;
        }
        if (MathUtil.abs(velY) > MathUtil.abs(dy)) {
          velY = dy;
        }
        
        travelTicks = 0;
        travelDuration = (segments + 1);
        delayTicks = 0;
        moving = true;
        drawOnly = true;
      }
    }
    
    if (hitFlash) {
      flashTicks += 1;
      // The flash lasts 41 ticks after explode starts it.
      if (flashTicks > 40) {
        hitFlash = false;
        flashTicks = 0;
      }
    }
    
    // Removed once lifeSeconds (60) seconds of GameMain.lastTickMillis have passed since spawn.
    if ((GameMain.lastTickMillis - spawnTime) / 1000L >= lifeSeconds) {
      removed = true;
    }
    
    if (TileMap.gameMode == 4) {
      updateWobble();
    }
    
    // Counts charges down once per second. Advancing lastSecondTick by 1000, rather than setting
    // it to now, keeps the cadence even when a tick comes late.
    if ((charges > 0) && (GameMain.lastTickMillis - lastSecondTick > 1000L)) {
      charges -= 1;
      lastSecondTick += 1000L;
    }
  }
  
  /**
   * Each tick has a 1-in-40 chance of picking a random direction, and the step reverses at the
   * limits, so bobAmount stays between -54 and 4. For example, from -50 a step of -4 reaches -54
   * and then turns back up.
   */
  public final void updateWobble() { if (MathUtil.nextBelow(40) == 0) {
      if (MathUtil.nextBelow(2) == 0) {
        bobStep = 4;
      } else
        bobStep = -4;
    }
    if ((bobAmount > 0) && (bobStep > 0)) {
      bobStep = -4;
    } else if ((bobAmount < -50) && (bobStep < 0)) {
      bobStep = 4;
    }
    bobAmount += bobStep;
  }
  
  public final void destroy()
  {
    explode(2);
  }
  


  public final void explode(int action)
  {
    if (removed) {
      return;
    }
    
    // Items with an empty title and a menu open an ItemMenu reward panel and vanish locally, with
    // no network message.
    if ((title == "") && (menuItems != null)) {
      ItemMenu panel;
      (panel = new ItemMenu()).setup((byte)1, name, GameStrings.rewardLabel, menuItems, (short)-1);
      
      GameMain.openItemMenu(panel);
      
      removed = true;
      return;
    }
    

    // Otherwise the id and type are sent through Network and the hit flash starts.
    Network.getInstance().sendShortByteB(id, type);
    hitFlash = true;
  }
  
  public static void clears()
  {
    specialSprite = null;
  }
  
  static {
    Static.regClass(49);
    cinitclone();
  }
  
  public Projectile() {}
  
  public static void initStatics() {}
  
  public static void cinitclone() { IntList.add(127);
    initStatics();
  }
}
