/*
 * Builds and runs one visual effect picked by a numeric type: the constructor chooses sprites,
 * animation timing and a starting set of Particle2 objects, update advances them, and draw and
 * draw2 render them around an anchor point. Particle positions are relative to the anchor passed
 * to draw, except for type 2054, whose particles are turned into absolute positions on its first
 * draw. Several Particle2 fields take type-specific meanings: frame and duration hold a respawn
 * point, scale holds a lifetime or cycle length in ticks, and spriteWidth picks a sprite, a frame
 * band or a square size. Animation follows Game.frameTick, while expiry compares Game.currentTime
 * with the start set by setLifetime.
 */
package game24;

public final class SpriteEffect {

   /**
    * Selects the branch taken in every switch of the constructor, draw, draw2, update and
    * initParticle.
    */
   public short type;
   public short subType;
   /**
    * Set to -1 by several types in the constructor; for 2017, update flips it between -1 and 0.
    */
   public byte mode;
   public int lifeTime;
   /**
    * Vertical offset added to y by the single-sprite draw cases; set to 5 or 10 in the
    * constructor, or from a character's height by updateYOffset.
    */
   private int offs;
   /**
    * Fill colour of the square particles of types 1019-1023.
    */
   private int color;
   /**
    * Update counter for types 2028, 2032, 2054 and 2059, driving their spawn schedules.
    */
   private int time;
   /**
    * Target particle count for types 1010-1014 and 1019-1023; in update a particle at an index at
    * or past this count is removed instead of recycled when it reaches the top.
    */
   private int particleNum = 0;
   private long startTime;
   /**
    * Number of Game.frameTick steps each animation frame stays on screen.
    */
   private byte aniDelay = 1;

   private Sprite spr;
   private Sprite spr2;
   private Sprite[] sprs;

   public boolean bExpired = false;
   public boolean bActive = false;

   public ObjectList effectList = new ObjectList( ( byte ) 0 );
   private ObjectList particleList = new ObjectList( ( byte ) 0 );

   public short duration;
   public short start;
   public short end;

   /**
    * Frame sequence for types 2042 and 2053, stepped by Game.frameTick / aniDelay.
    */
   private int[] aniType;

   /**
    * Emitter position for type 2054: copied from the last draw anchor and shifted by vec_X in each
    * update.
    */
   private int xa;
   private int ya;
   /**
    * Per-update shift of the 2054 emitter: 0 until time 8, then -25. It is also copied into velY
    * of that effect's spriteWidth 1 particle.
    */
   private int vec_X;
   /**
    * Whether the 2054 particles have already been moved from anchor-relative to absolute
    * positions.
    */
   private boolean bPlaced = false;


   /**
    * Sets per-type sprites and starting particles. aniDelay 6 and 12 particles are defaults that
    * cases override. On low detail, types 1002, 1010-1014, 1019-1023, 2008 and 2010 build half
    * their usual particle count.
    */
   public SpriteEffect( short t_type )
   {
      type = t_type;
      mode = 0;
      aniDelay = 6;
      int num = 12;
      switch ( type )
      {
         case 1002:
            spr = new Sprite( 110, 5, 5 );
            if ( Game.isLowDetail() )
            {
               num = 6;
            }
            for ( int i = 0; i < num; i++ )
            {
               Particle2 par = new Particle2( MathUtil.randomNonZero( 22 ), 8 - MathUtil.randomBelow( 18 ) );
               par.animationIndex = MathUtil.randomBelow( spr.frameCount );
               // The spawn point is saved in frame and duration so that update can put the
               // particle back there after scale ticks.
               par.frame = par.posX;
               par.duration = par.posY;
               par.velX = 0;
               par.velY = -MathUtil.randomRange( 2, 4 );
               par.scale = MathUtil.randomRange( 15, 20 );
               particleList.add( par );
            }
            return;

         case 1003:
            spr = new Sprite( 90, 26, 19 );
            return;

         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014:
            spr = new Sprite( 176, 3, 25, 1 );
            num = 16;
            if ( Game.isLowDetail() )
            {
               num = 8;
            }
            // Kept so that update can tell the particles to recycle from any to drop.
            particleNum = num;
            for ( int k = 0; k < num; k++ )
            {
               Particle2 par2 = new Particle2();
               initParticle( par2 );
               // With velY -5, a particle starting at posY 10 reaches the recycle line at -90
               // after 20 updates (10 - 5 * 20).
               par2.velY = -5;
               particleList.add( par2 );
            }
            return;

         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023:
         {
            // The five types share the same particle motion and differ only in fill colour.
            if ( type == 1019 ) { color = -7886265; }
            else if ( type == 1020 ) { color = -4816733; }
            else if ( type == 1021 ) { color = -1992897; }
            else if ( type == 1022 ) { color = -9466447; }
            else if ( type == 1023 ) { color = -4970203; }

            num = 16;
            if ( Game.isLowDetail() )
            {
               num = 8;
            }
            particleNum = num;
            for ( int k = 0; k < num; k++ )
            {
               Particle2 par2 = new Particle2();
               par2.posX = MathUtil.randomNonZero( 15 );
               par2.posY = 10 - MathUtil.randomBelow( 40 );
               // Here spriteWidth is the side, in pixels, of the square that draw fills for the
               // particle.
               par2.spriteWidth = 1 + MathUtil.randomBelow( 3 );
               // With velY -4, a particle starting at posY 10 reaches the recycle line at -70
               // after 20 updates.
               par2.velY = -4;
               particleList.add( par2 );
            }
         }
         return;

         case 2008:
            spr = new Sprite( 105, 5, 5 );
            num = 16;
            if ( Game.isLowDetail() )
            {
               num = 8;
            }
            for ( int k = 0; k < num; k++ )
            {
               Particle2 par = new Particle2();
               int p = k;
               par.animationIndex = MathUtil.randomBelow( 4 );
               // Columns by k % 8 are -16, -8, -8, 0, 0, 8, 8, 16, so pairs share a column. In
               // each pair the even particle starts at 0 moving by -3 and the odd one starts at
               // -50 moving by +3.
               par.posX = -16 + ( ( ( p % 8 + 1 ) / 2 ) << 3 );
               par.posY = 0;
               if ( p % 2 == 1 )
               {
                  par.posY = -50;
               }
               par.frame = par.posX;
               par.duration = par.posY;
               par.velX = 0;
               if ( p % 2 == 1 )
               {
                  par.velY = 3;
               }
               else
               {
                  par.velY = -3;
               }
               par.scale = 20;
               if ( k >= 8 )
               {
                  // Particles 8-15 repeat the columns half a cycle later: they start at -25 with
                  // tickCount 10 of 20. Their saved respawn point is still the 0 or -50 stored
                  // above.
                  par.posY = -25;
                  par.tickCount = par.scale / 2;
               }
               particleList.add( par );
            }
            return;

         case 2010:
            spr = new Sprite( 105, 5, 5 );
            spr2 = new Sprite( 110, 5, 5 );
            num = 16;
            if ( Game.isLowDetail() )
            {
               num = 8;
            }
            for ( int k = 0; k < num; k++ )
            {
               Particle2 par = new Particle2();
               int p = k;
               // Columns by k are -16, -16, -8, -8, -8, -8, 0, 0, 0, 0, 8, 8, 8, 8, 16, 16. With
               // the low-detail count of 8, only -16, -8 and 0 are used.
               par.posX = -16 + ( ( ( p / 2 + 1 ) / 2 ) << 3 );
               par.posY = 0;
               if ( p % 2 == 1 )
               {
                  // spriteWidth picks the sprite in draw: 1 for spr2, 0 for spr.
                  par.spriteWidth = 1;
                  par.posY = -50;
                  par.animationIndex = MathUtil.randomBelow( spr2.frameCount );
               }
               else
               {
                  par.spriteWidth = 0;
                  par.animationIndex = MathUtil.randomBelow( spr.frameCount );
               }
               par.frame = par.posX;
               par.duration = par.posY;
               par.velX = 0;
               if ( p % 2 == 1 )
               {
                  par.velY = 5;
               }
               else
               {
                  par.velY = -5;
               }
               par.scale = 10;
               particleList.add( par );
            }
            return;

         case 2017:
            aniDelay = 2;
            offs = 5;
            spr = new Sprite( 180, 32, 63 );
            return;

         case 2018:
         case 2019:
         case 2020:
            mode = -1;
            aniDelay = 3;
            spr = new Sprite( 203, 33, 24 );
            return;

         case 2028:
            spr = new Sprite( 249, 42, 19 );
            mode = -1;
            return;

         case 2032:
            spr = new Sprite( 248, 40, 15 );
            mode = -1;
            return;

         case 2035:
            spr = new Sprite( 308, 43, 30 );
            aniDelay = 2;
            mode = -1;
            return;

         case 2042:
            spr = new Sprite( 250, 57, 57 );
            aniDelay = 4;
            // The sequence 0, 1, 2, 1 plays the frames forward and back.
            aniType = new int[ 4 ];
            aniType[ 0 ] = 0;
            aniType[ 1 ] = 1;
            aniType[ 2 ] = 2;
            aniType[ 3 ] = 1;
            offs = 10;
            return;

         case 2053:
            // Each entry of aniType names a sprite here. draw shows frame 0 and draw2 shows frame
            // 1 of the sprite current at that tick.
            sprs = new Sprite[] { new Sprite( 360, 32, 40 ), new Sprite( 361, 32, 40 ),
                                  new Sprite( 362, 32, 40 ), new Sprite( 363, 32, 40 ),
                                  new Sprite( 364, 32, 40 ), new Sprite( 365, 32, 40 ) };
            aniDelay = 2;
            mode = -1;
            aniType = new int[ 6 ];
            aniType[ 0 ] = 0;
            aniType[ 1 ] = 1;
            aniType[ 2 ] = 2;
            aniType[ 3 ] = 3;
            aniType[ 4 ] = 4;
            aniType[ 5 ] = 5;
            return;

         case 2054:
            // The first particles are spawned while xa and ya are still 0, so they start near 0, 0
            // until draw shifts them onto the anchor.
            spr = new Sprite( LoadedImage.loadResource( "/eff/n2.png" ), 66, 15, 55 );
            spr2 = new Sprite( LoadedImage.loadResource( "/eff/n3.png" ), 67, 3, 25 );
            spawnParticles();
            return;

         case 2057:
            // No sprite or particles are set up. Only the expiry check in update acts for this
            // type.
            return;

         case 2059:
            spr = new Sprite( 401, 46, 21 );
            mode = -1;
            // Nothing follows the switch, so break here ends the constructor just as return does
            // in the other cases.
            break;

         case 2067:
            spr = new Sprite( 425, 5 );
            aniDelay = 3;
            mode = -1;
            return;

         case 2070:
            spr = new Sprite( 424, 3 );
            aniDelay = 3;
            mode = -1;
            return;

         default:
            break;
      }
   }


   /**
    * Adds ten particles scattered around the emitter point xa, ya. spriteWidth 0 makes draw use
    * spr2, starting each particle at a random frame. scale is its lifetime, checked in update.
    */
   private void spawnParticles()
   {
      for ( int k = 0; k < 10; k++ )
      {
         Particle2 par = new Particle2( xa + MathUtil.randomNonZero( 20 ), ya - MathUtil.randomBelow( 30 ) + 10 );
         par.velY = -2 - MathUtil.randomBelow( 4 );
         par.spriteWidth = 0;
         par.animationIndex = MathUtil.randomBelow( spr2.frameCount );
         par.scale = MathUtil.randomRange( 12, 20 );
         particleList.add( par );
      }
   }


   /**
    * Marks the current Game.currentTime as the start. Update flags bExpired once more than i has
    * passed, so a start of 1000 with i 500 expires on the first update after 1500.
    */
   public final void setLifetime( int i )
   {
      startTime = Game.currentTime;
      lifeTime = i;
   }


   /**
    * For types 1003 and 2053, lifts the sprite by half the character's height less 5: a height of
    * 40 gives offs -15.
    */
   public final void updateYOffset( Character c )
   {
      switch ( type )
      {
         case 1002:
            offs = 0;
            return;

         case 1003:
            offs = -c.height / 2 + 5;
            return;

         case 2053:
            offs = -c.height / 2 + 5;
            break;

         default:
            break;
      }
   }


   /**
    * Draws the effect around x, y; for 2028, 2032, 2053 and 2059 this is one part, and draw2 draws
    * the rest.
    */
   public final void draw( Painter g, int x, int y )
   {
      switch ( type )
      {
         case 1002:
         case 2008:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               // Each particle starts on its own random frame and advances with its own tickCount,
               // wrapping at frameCount.
               spr.drawFrame( ( par2.animationIndex + par2.tickCount ) % spr.frameCount, x + par2.posX, y + par2.posY, 0, 3, g );
            }
            return;

         case 1003:
            // With aniDelay 6, the frame changes every 6 ticks, so frameTick 25 shows frame 4
            // modulo frameCount.
            spr.drawFrame( Game.frameTick / aniDelay % spr.frameCount, x, y + offs, 0, 3, g );
            return;

         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               // spriteWidth selects a band of five entries (set per type in initParticle), and
               // animationIndex picks one inside it.
               spr.drawAni( par2.animationIndex + par2.spriteWidth * 5, x + par2.posX, y + par2.posY, 0, 3, g );
            }
            return;

         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023:
            g.setColor( color );
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               g.fillRect( x + par2.posX, y + par2.posY, par2.spriteWidth, par2.spriteWidth );
            }
            return;

         case 2010:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( par2.spriteWidth == 0 )
               {
                  spr.drawFrame( ( par2.animationIndex + par2.tickCount ) % spr.frameCount, x + par2.posX, y + par2.posY, 0, 3, g );
               }
               else
               {
                  spr2.drawFrame( ( par2.animationIndex + par2.tickCount ) % spr2.frameCount, x + par2.posX, y + par2.posY, 0, 3, g );
               }
            }
            return;

         case 2017:
         {
            // one extra slot past the last frame leaves the sprite hidden
            int frame = Game.frameTick / aniDelay % ( spr.frameCount + 1 );
            // Example: with 4 frames and aniDelay 2, frameTicks 8 and 9 give slot 4, and nothing
            // is drawn.
            if ( frame < spr.frameCount )
            {
               spr.drawFrame( frame, x, y + offs, 0, 33, g );
               return;
            }
         }
         break;

         case 2018:
            // Types 2018, 2020 and 2019 split a 24-tick cycle into thirds (ticks 0-7, 8-15 and
            // 16-23). Each shows its own pair of frames (0-1, 2-3 or 4-5), switching every
            // aniDelay ticks.
            if ( Game.frameTick % 24 < 8 )
            {
               spr.drawFrame( Game.frameTick / aniDelay % 2, x, y + offs, 0, 3, g );
               return;
            }
            break;

         case 2019:
            if ( Game.frameTick % 24 >= 16 )
            {
               spr.drawFrame( 4 + Game.frameTick / aniDelay % 2, x, y + offs, 0, 3, g );
               return;
            }
            break;

         case 2020:
            if ( Game.frameTick % 24 >= 8 && Game.frameTick % 24 < 16 )
            {
               spr.drawFrame( 2 + Game.frameTick / aniDelay % 2, x, y + offs, 0, 3, g );
               return;
            }
            break;

         case 2028:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               // Draws the top 10 rows of frame row animationIndex. With anchor 33, horizontal
               // centre and bottom in LCDUI terms, this slice ends at posY - 6. That is where the
               // 9-row slice drawn by draw2 begins, since it ends at posY + 3.
               if ( spr.getImage() != null )
               {
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight, spr.frameWidth, 10, 0,
                                x + par2.posX, y + par2.posY - 9 + 3, 33 );
               }
            }
            return;

         case 2032:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( spr.getImage() != null )
               {
                  // Same split as 2028, but with an 8-row top slice ending at posY - 4 and draw2's
                  // 7-row slice below it.
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight, spr.frameWidth, 8, 0,
                                x + par2.posX, y + par2.posY - 7 + 3, 33 );
               }
            }
            return;

         case 2035:
         case 2067:
         case 2070:
            spr.drawFrame( Game.frameTick / aniDelay % spr.frameCount, x, y + offs,
                           0, 3, g );
            return;

         case 2042:
         {
            // With aniDelay 4, ticks 0-3 show frame 0, 4-7 frame 1, 8-11 frame 2 and 12-15 frame 1
            // again, then the cycle repeats.
            int frame = Game.frameTick / aniDelay % aniType.length;
            spr.drawFrame( aniType[ frame ], x, y + offs, 0, 33, g );
         }
         return;

         case 2053:
         {
            int frame = Game.frameTick / aniDelay % aniType.length;
            sprs[ aniType[ frame ] ].drawFrame( 0, x, y + offs, 0, 3, g );
         }
         return;

         case 2054:
            if ( !bPlaced )
            {
               // Particles spawned before the first draw were placed around 0, 0.
               for ( int i = 0; i < particleList.size(); i++ )
               {
                  Particle2 par2 = ( Particle2 ) particleList.get( i );
                  par2.posX += x;
                  par2.posY += y;
               }
               bPlaced = true;
            }
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( par2.spriteWidth == 1 )
               {
                  // The single spriteWidth 1 particle added by update animates through spr once
                  // every 2 ticks from its own tickCount.
                  spr.drawAni( par2.tickCount / 2 % spr.frameCount, par2.posX, par2.posY, 0, 33, g );
               }
               else if ( par2.spriteWidth == 0 )
               {
                  spr2.drawAni( ( par2.animationIndex + par2.tickCount / 2 ) % spr2.frameCount, par2.posX, par2.posY, 0, 3, g );
               }
            }
            // Remembered so that update can spawn new particles and shift the emitter from where
            // the effect was last drawn.
            xa = x;
            ya = y;
            return;

         case 2059:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( spr.getImage() != null )
               {
                  // For 2059, the top 10 rows end at posY - 6, and draw2 adds 11 rows below ending
                  // at posY + 5.
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight, spr.frameWidth, 10, 0,
                                x + par2.posX, y + par2.posY - 6, 33 );
               }
            }
            break;

         default:
            break;
      }
   }

   /**
    * Draws the second part of the split types: the lower rows of each 2028, 2032 and 2059 frame,
    * and frame 1 of the current 2053 sprite.
    */
   public final void draw2( Painter g, int x, int y )
   {
      switch ( type )
      {
         case 2028:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( spr.getImage() != null )
               {
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight + 10, spr.frameWidth, 9, 0,
                                x + par2.posX, y + par2.posY + 3, 33 );
               }
            }
            return;

         case 2032:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( spr.getImage() != null )
               {
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight + 8, spr.frameWidth, 7, 0,
                                x + par2.posX, y + par2.posY + 3, 33 );
               }
            }
            return;

         case 2053:
         {
            int frame = Game.frameTick / aniDelay % aniType.length;
            sprs[ aniType[ frame ] ].drawFrame( 1, x, y + offs, 0, 3, g );
         }
         return;

         case 2059:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( spr.getImage() != null )
               {
                  g.drawRegion( spr.getImage(), 0, par2.animationIndex * spr.frameHeight + 10, spr.frameWidth, 11, 0,
                                x + par2.posX, y + par2.posY + 5, 33 );
               }
            }
            break;

         default:
            break;
      }
   }


   /**
    * Advances one step for the current type, then flags bExpired once the lifetime set by
    * setLifetime has passed.
    */
   public final void update()
   {
      switch ( type )
      {
         case 1002:
         case 2008:
         case 2010:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par = ( Particle2 ) particleList.get( i );
               par.step();
               // Here scale is a cycle length: once tickCount reaches it, the particle restarts
               // from the spawn point saved in frame and duration.
               if ( par.tickCount >= par.scale )
               {
                  par.tickCount = 0;
                  par.posX = par.frame;
                  par.posY = par.duration;
               }
            }
            break;

         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               par2.posX += par2.velX;
               par2.posY += par2.velY;
               // Removing a particle shifts later ones down, so i is stepped back to avoid
               // skipping the one now at i.
               if ( par2.posY <= -90 )
               {
                  // checking the number of particles
                  if ( i >= particleNum )
                  {
                     particleList.remove( i );
                     i--;
                  }
                  else
                  {
                     initParticle( par2 );
                  }
               }
            }
            break;

         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023:
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               par2.posX += par2.velX;
               par2.posY += par2.velY;
               if ( par2.posY <= -70 )
               {
                  // checking the number of particles
                  if ( i >= particleNum )
                  {
                     particleList.remove( i );
                     i--;
                  }
                  else
                  {
                     par2.posX = MathUtil.randomNonZero( 15 );
                     par2.posY = 10 - MathUtil.randomBelow( 40 );
                     par2.spriteWidth = 1 + MathUtil.randomBelow( 3 );
                  }
               }
            }
            break;

         case 2017:
            // The extra hidden slot past the last frame is when draw shows nothing. mode flips on
            // each update that falls in that slot.
            if ( Game.frameTick / aniDelay % ( spr.frameCount + 1 ) == spr.frameCount )
            {
               if ( mode != -1 )
               {
                  mode = -1;
               }
               else
               {
                  mode = 0;
               }
            }
            break;

         case 2028:
         case 2032:
            // Each live spriteWidth 1 particle ages by one and is removed after scale updates.
            // Every 12 updates, six particles are added at even times, each one higher (posY 4
            // down to -26) and shorter-lived (scale 8 down to 3). For example, one added at time
            // 12 with scale 8 is removed at time 20.
            time++;
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( par2.spriteWidth == 1 )
               {
                  par2.tickCount++;
                  if ( par2.tickCount >= par2.scale )
                  {
                     // Removal is by object, and i is stepped back so the particle shifted into
                     // slot i is not skipped.
                     particleList.remove( par2 );
                     i--;
                  }
               }
            }
            if ( time % 12 == 0 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 0;
               par2.spriteWidth = 1;
               par2.scale = 8;
               particleList.add( par2 );
            }
            else if ( time % 12 == 2 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = -2;
               par2.animationIndex = 0;
               par2.spriteWidth = 1;
               par2.scale = 7;
               particleList.add( par2 );
            }
            else if ( time % 12 == 4 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = -8;
               par2.animationIndex = 1;
               par2.spriteWidth = 1;
               par2.scale = 6;
               particleList.add( par2 );
            }
            else if ( time % 12 == 6 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = -14;
               par2.animationIndex = 2;
               par2.spriteWidth = 1;
               par2.scale = 5;
               particleList.add( par2 );
            }
            else if ( time % 12 == 8 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = -20;
               par2.animationIndex = 3;
               par2.spriteWidth = 1;
               par2.scale = 4;
               particleList.add( par2 );
            }
            else if ( time % 12 == 10 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = -26;
               par2.animationIndex = 3;
               par2.spriteWidth = 1;
               par2.scale = 3;
               particleList.add( par2 );
            }
            break;

         case 2054:
            time++;
            // A burst of ten particles is added every fifth frameTick, whatever time is.
            if ( Game.frameTick % 5 == 0 )
            {
               spawnParticles();
            }
            // The shift comes before the time 8 check, so the emitter first moves by -25 at time
            // 9.
            xa += vec_X;
            if ( time == 6 )
            {
               // The single spriteWidth 1 particle is added at time 6 and removed after 10 ticks.
               // From time 8, it takes velY -25 through vec_X.
               Particle2 par2 = new Particle2( xa, ya );
               par2.velY = 0;
               par2.spriteWidth = 1;
               par2.animationIndex = 0;
               par2.scale = 10;
               particleList.add( par2 );
            }
            if ( time == 8 )
            {
               vec_X = -25;
            }
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par = ( Particle2 ) particleList.get( i );
               par.step();
               if ( par.spriteWidth == 1 )
               {
                  par.velY = vec_X;
               }
               if ( par.tickCount >= par.scale )
               {
                  particleList.remove( par );
                  i--;
               }
            }
            // At times 2, 5 and 8, four extra particles are added with the same pattern as
            // spawnParticles.
            if ( time < 10 && time % 3 == 2 )
            {
               for ( int l = 0; l < 4; l++ )
               {
                  Particle2 par = new Particle2( xa + MathUtil.randomNonZero( 20 ), ya - MathUtil.randomBelow( 30 ) + 10 );
                  par.velY = -2 - MathUtil.randomBelow( 4 );
                  par.spriteWidth = 0;
                  par.animationIndex = MathUtil.randomBelow( spr2.frameCount );
                  par.scale = MathUtil.randomRange( 12, 20 );
                  particleList.add( par );
               }
            }
            break;

         case 2059:
            // Same schedule as 2028 and 2032, but every new particle starts at posY 4.
            time++;
            for ( int i = 0; i < particleList.size(); i++ )
            {
               Particle2 par2 = ( Particle2 ) particleList.get( i );
               if ( par2.spriteWidth == 1 )
               {
                  par2.tickCount++;
                  if ( par2.tickCount >= par2.scale )
                  {
                     particleList.remove( par2 );
                     i--;
                  }
               }
            }
            if ( time % 12 == 0 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 0;
               par2.spriteWidth = 1;
               par2.scale = 8;
               particleList.add( par2 );
            }
            else if ( time % 12 == 2 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 0;
               par2.spriteWidth = 1;
               par2.scale = 7;
               particleList.add( par2 );
            }
            else if ( time % 12 == 4 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 1;
               par2.spriteWidth = 1;
               par2.scale = 6;
               particleList.add( par2 );
            }
            else if ( time % 12 == 6 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 2;
               par2.spriteWidth = 1;
               par2.scale = 5;
               particleList.add( par2 );
            }
            else if ( time % 12 == 8 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 3;
               par2.spriteWidth = 1;
               par2.scale = 4;
               particleList.add( par2 );
            }
            else if ( time % 12 == 10 )
            {
               Particle2 par2 = new Particle2();
               par2.posY = 4;
               par2.animationIndex = 3;
               par2.spriteWidth = 1;
               par2.scale = 3;
               particleList.add( par2 );
            }
            break;

         default:
            break;
      }
      // This runs for every type, including ones with no case. With setLifetime never called,
      // startTime and lifeTime stay 0, so the effect expires once currentTime is above 0.
      if ( Game.currentTime - startTime > lifeTime )
      {
         bExpired = true;
      }
   }


   /**
    * Places a 1010-1014 particle at a fresh random spot and frame near the anchor, keeping its
    * velocity. The per-type spriteWidth (1010→0, 1011→1, 1012→3, 1013→2, 1014→4) moves draw's
    * frame index to spriteWidth * 5 plus animationIndex.
    */
   private Particle2 initParticle( Particle2 par )
   {
      par.animationIndex = MathUtil.randomBelow( 5 );
      par.posX = MathUtil.randomNonZero( 15 );
      par.posY = 10 - MathUtil.randomBelow( 40 );
      if ( type == 1010 )
      {
         par.spriteWidth = 0;
      }
      else if ( type == 1011 )
      {
         par.spriteWidth = 1;
      }
      else if ( type == 1012 )
      {
         par.spriteWidth = 3;
      }
      else if ( type == 1013 )
      {
         par.spriteWidth = 2;
      }
      else if ( type == 1014 )
      {
         par.spriteWidth = 4;
      }
      return par;
   }
}
