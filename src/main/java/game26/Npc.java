/*
 * Drives a sprite that follows the character looked up by characterId: reset picks frame tables
 * and offsets by type, update moves it and picks new spots near that character, and render draws
 * the current sheet frame and the character's name. The static frame tables are built by
 * initTables when the class loads and dropped by clears. reset copies references from them, and
 * render indexes them by state and frame.
 */
package game26;

public final class Npc extends Mob
{

  public Npc ( short id, short characterId, short type, byte size )
  {
    this.characterId = characterId;
    reset( id, type, size );
  }

  public final void reset ( short id, short type, byte size )
  {
    this.id = id;
    // The switch keys on the size argument stored here, while the type argument becomes spriteId,
    // the sheet that render looks up.
    this.type = size;
    spriteId = type;
    // A negative frameWidth makes render measure the frame size from the sheet once it has loaded.
    frameHeight = -1;
    frameWidth = -1;
    nameColor = 5;
    target = Character2.findCharacter( characterId, ( byte ) 0 );
    frame = 0;
    walkRange = 10;
    state = 0;
    setRadius( 5, 5 );
    markerRadius = 1;
    spawnOffset = 0;
    // Values not listed leave activeFrames, activeRow and frameCount as they were; frameCount must
    // equal the number of frames stacked in the sheet.
    switch ( this.type )
    {
      case 0:
        activeFrames = idleFrames;
        activeRow = sitFrames;
        frameCount = 9;
        break;
      case 2:
        activeFrames = moveFrames;
        activeRow = moveFrames[ 0 ];
        frameCount = 5;
        break;
      case 3:
      case 5:
        activeFrames = runFrames;
        activeRow = runFrames[ 0 ];
        frameCount = 6;
        setRadius( 3, 3 );
        hoverOffset = 10;
        // A negative markerRadius makes render skip the shadow.
        markerRadius = -1;
        spawnOffset = 10;
        break;
      case 1:
        activeFrames = Monster3.spinFrames;
        activeRow = Monster3.spinFrames[ 0 ];
        frameCount = 9;
        break;
      case 4:
        activeFrames = fallFrames;
        activeRow = fallFrames[ 0 ];
        frameCount = 3;
        hoverOffset = 20;
        spawnOffset = 15;
        break;
      case 21:
        setRadius( 6, 6 );
        activeFrames = flyFrames;
        activeRow = flyFrames[ 0 ];
        // Sprites 55 and 56 use the single swimFrames row as activeRow, with a seven-frame sheet.
        if ( spriteId == 55 || spriteId == 56 )
        {
          frameCount = 7;
          activeRow = swimFrames;
          if ( spriteId == 56 )
          {
            markerRadius = 0;
          }
        }
        else
        {
          frameCount = 5;
        }
    }
    // Placed after the switch, so it uses this type's spawnOffset.
    if ( target != null )
    {
      snapToTarget();
    }
  }

  public final void render ( GraphicsWrapper c )
  {
    ModelRef res = Cache.get( spriteId, Cache.SPRITE_KIND, ( short ) 1000 );

    if ( WorldMap.modeB != 4 && markerRadius >= 0 )
    {
      drawShadow( c, x, -3, markerRadius );
    }
    if ( target == null )
    {
      return;
    }
    if ( WorldMap.modeB == 4 && target.state == 4 )
    {
      return;
    }
    int index = 0;

    // A state beyond the table's rows falls back to row 0, and a frame past the end of its row
    // wraps to 0, so rows of different lengths can share one frame counter.
    if ( ( index = state ) > activeFrames.length - 1 )
    {
      index = 0;
    }
    if ( altFrames && state == 0 )
    {
      if ( frame > activeRow.length - 1 )
      {
        frame = 0;
      }
    }
    else if ( frame > activeFrames[ index ].length - 1 )
    {
      frame = 0;
    }
    if ( res.model != null )
    {
      if ( frameWidth < 0 )
      {
        // Frames are stacked vertically: a sheet 280 scaled pixels tall with frameCount 7 gives a
        // frameHeight of 40.
        frameHeight = ImageHolder.scaledHeight( res.model.image ) / frameCount;
        frameWidth = ImageHolder.scaledWidth( res.model.image );
      }
      if ( altFrames && state == 0 )
      {
        // Table entries are sheet frame numbers; entry 6 with frameHeight 40 reads the region
        // starting at y 240.
        index = activeRow[ frame ];
      }
      else
      {
        index = activeFrames[ index ][ frame ];
      }
      // State 4 hides the sprite but still lets the name be drawn.
      if ( state != 4 )
        c.drawRegion( res.model, 0, index * frameHeight, frameWidth, frameHeight, ( facing == 2 ? 2 : 0 ), x, y - hoverOffset - target.bodyHeight / 10, 33 );
    }
    if ( WorldMap.modeB != 4 )
    {
      InterfaceDrawer.drawOutlinedTextBasic( c, target.name, x, y - hoverOffset - 1 - frameHeight - 10, 2, ( int ) nameColor );
    }
  }

  public final void update ()
  {
    int dist;

    if ( target == null )
    {
      // Until the character is found, the lookup is retried only every 100th frame, and movement
      // and animation are skipped.
      if ( PirateGame.frameCounter % 100 == 0 )
      {
        target = Character2.findCharacter( characterId, ( byte ) 0 );
        if ( target != null )
        {
          snapToTarget();
        }
      }
      return;
    }
    // At the start of an idle cycle, a one-in-six roll selects the alternate row.
    if ( frame == 0 && state == 0 )
    {
      if ( MathUtil.nextIntBelow( 6 ) == 0 )
      {
        altFrames = true;
      }
      else
      {
        altFrames = false;
      }
    }
    x += velocityX;
    y += velocityY;
    advanceFrame( true );
    updateAnimation();
    if ( acquiredTarget == null )
    {
      acquireTarget();
    }
    // An idle Npc reconsiders its destination on every update; in state 1 a new spot is chosen
    // only once it is within 24 units of targetX, targetY.
    if ( state == 0 )
    {
      pickDestination();
    }
    else if ( state == 1 )
    {
      dist = Character2.distance( x, y, targetX, targetY );
      if ( dist <= 24 )
      {
        pickDestination();
      }
    }
    if ( state != 0 && altFrames )
    {
      altFrames = false;
    }
  }

  private void pickDestination ()
  {
    int tile, roll, attempts, x2, y2;
    boolean moving = false;

    if ( target.busy != 0 )
    {
      return;
    }
    if ( WorldMap.modeB == 4 )
    {
      // With modeB 4, the Npc is placed 30 units beside the followed entity (+30 when that
      // entity's facing is 0) and copies its facing; state 1 drops to 0.
      if ( target.follow != null )
      {
        if ( target.follow.facing == 0 )
        {
          x = target.follow.x + 30;
        }
        else
        {
          x = target.follow.x - 30;
        }
        y = target.follow.y + 1;
        cooldown = 5;
        targetX = x;
        targetY = y;
        facing = target.follow.facing;
      }
      if ( state == 1 )
      {
        state = 0;
      }
      return;
    }
    int dist = Character2.distance( x, y, target.x, target.y );

    roll = MathUtil.nextIntBelow( 100 );
    // Beyond 250 calls setRadius(14, 14), beyond 150 calls it with (8, 8), and beyond 100 uses
    // moveSpeed; nearer than that, a move needs a roll below 2, or below 25 when farther than 48.
    // Example: at dist 200 the first check fails and the second passes, giving (8, 8).
    if ( dist > 250 )
    {
      setRadius( 14, 14 );
      moving = true;
    }
    if ( !moving && dist > 150 )
    {
      setRadius( 8, 8 );
      moving = true;
    }
    if ( !moving && dist > 100 )
    {
      setRadius( moveSpeed, moveSpeed );
      moving = true;
    }
    if ( !moving && roll < 2 )
    {
      setRadius( moveSpeed, moveSpeed );
      moving = true;
    }
    if ( !moving && dist > 48 && roll < 25 )
    {
      setRadius( moveSpeed, moveSpeed );
      moving = true;
    }
    // At most 10 candidates are tried; a tile flag of 0 or 2 ends the loop early, and otherwise
    // the tenth candidate is kept whatever its flag.
    attempts = 0;
    if ( moving )
    {
      // pick a random spot near the target, retrying until the tile is walkable
      do
      {
        attempts++;
        x2 = target.x + MathUtil.randomSignedRange( 12, 48 );
        y2 = target.y + MathUtil.randomSignedRange( 12, 24 );
        // In state 1 the vertical offset is fixed: 12 less than the character's y for attempts 1
        // to 4, and 12 more for attempts 5 to 10.
        if ( state == 1 )
        {
          if ( attempts < 5 )
          {
            y2 = target.y - 12;
          }
          else
          {
            y2 = target.y + 12;
          }
        }
        tile = PirateGame.worldMap.getTileFlag( x2, y2 );
      }
      while ( tile != 0 && tile != 2 && attempts < 10 );
      targetX = x2;
      targetY = y2;
    }
  }

  private void snapToTarget ()
  {
    x = target.x;
    // The destination equals the new position, so there is no pending move right after snapping.
    y = target.y - spawnOffset;
    targetX = target.x;
    targetY = target.y - spawnOffset;
    target.targeted = true;
    if ( target == GameScene2.session )
    {
      nameColor = 0;
    }
  }

  public final void setChasing ()
  {
    // States 2 and 4 are left alone, so an ongoing chase or state 4 is not restarted from frame 0.
    if ( state != 2 && state != 4 )
    {
      state = 2;
      frame = 0;
    }
  }

  /**
   * An Npc that is reset after this gets null tables until initTables runs again.
   */
  public static void clears ()
  {
    idleFrames = null;
    moveFrames = null;
    runFrames = null;
    fallFrames = null;
    flyFrames = null;
    sitFrames = null;
    swimFrames = null;
  }
  public static int[][] idleFrames;
  private static int[][] moveFrames;
  private static int[][] runFrames;
  private static int[][] fallFrames;
  public static int[][] flyFrames;
  private static int[] sitFrames;
  public static int[] swimFrames;

  static
  {
    Static.regClass( 45 );
    initStatics();
  }

  public static void initTables ()
  {
    // Each table holds one row per state. Each entry is a sheet frame number, repeated to hold
    // that frame for several steps of the frame counter. Entries stay below the frameCount that
    // reset pairs with the table; for example, idleFrames reaches 8 and is paired with frameCount
    // 9.
    int[][] name =
    {
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
      { 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 },
      { 7, 7, 7, 7, 7, 8, 8, 8 },
      { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
      { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }
    };

    idleFrames = name;
    int[][] name2 =
    {
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
      { 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3 },
      { 1, 1, 4, 4, 4, 4, 4, 4 },
      { 1, 1, 1, 1, 1, 1, 1, 1 },
      { 1, 1, 1, 1, 1, 1, 1, 1 }
    };

    moveFrames = name2;
    int[][] name3 =
    {
      { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
      { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 }
    };

    runFrames = name3;
    int[][] name4 =
    {
      { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
      { 0, 0, 0, 1, 1, 1, 2, 2, 2 }
    };

    fallFrames = name4;
    int[][] name5 =
    {
      { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
      { 2, 2, 3, 3, 4, 4 },
      { 2, 2, 3, 3, 4, 4 },
      { 2, 2, 3, 3, 4, 4 },
      { 2, 2, 3, 3, 4, 4 }
    };

    flyFrames = name5;
    int[] name6 =
    {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2
    };

    sitFrames = name6;
    swimFrames = new int[]
    {
      5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5,
      5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5,
      5, 5, 5, 5, 6, 6, 6, 6, 6, 6
    };
  }

  public static void initStatics ()
  {
    Loader.addValue( 60 );
    initTables();
  }
}
