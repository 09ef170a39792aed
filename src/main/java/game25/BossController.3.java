/*
 * Configures this controller for several boss effects around the Mob in target9, with one private
 * setup method per effect. Each method sets sprites, position, velocity and maxSteps on the
 * inherited SteeringBody fields. Some methods also queue MovingSprite entries in particles. gait
 * keeps an X position taken before the body is shifted.
 */
package game25;

public final class BossController extends SteeringBody{

	private byte mode = 0;
	
	private ObjectList particles = new ObjectList();
	
	private int fillCount = 0;
	
	private int fillLimit = 0;
	
	private int duration;
	
	private Mob target9;
	
	private int[][] frameTable2;
	
	private int[] palette;
	
	/**
	 * Puts target9 in state 2 and attaches a Controller to it. Player.initialized is cleared only
	 * when the target is the session. The body is then moved up and left and set rising at velY -2
	 * for 190 steps.
	 */
	private void setupFallEffect() {
		
		GameScreen.initRain();
		
		EffectData effect = new EffectData( (short)9999, (short)265 );
		
		target9.state = 2;
		
		target9.fogEnabled = new Controller( effect, target9, null );
		
		if( target9 == GameScreen.session ){
		
			Player.initialized = false;
		
		}
		
		headSprite = new Sprite( 396, 20, 20 );
		bodySprite = new Sprite( 393, 110, 110 );
		leftSprite = new Sprite( 394, 126, 41 );
		rightSprite = new Sprite( 395, 69, 32 );
		
		lastTimeMs = GameMain.lastTimeMillis;
		
		maxSteps = 190;
		
		// This has to run before posX -= 30, so gait still holds the original X.
		gait = posX;
		
		originY = posY + 24;
		
		posX -= 30;
		
		posY -= 60;
		
		velY = -2;
		
		velX = 0;
		
		GameScreen.addEffectOfKind( (short)163, 0, target9.posX, target9.posY, target9.pendingEffects, target9.kind, ( byte ) 0, target9 );
		
	}
	
	/**
	 * Picks one of the four rows at random. fillLimit keeps the row index and duration keeps the
	 * row length, so maxSteps becomes 25 plus that length; for example, row 1 with 8 entries gives
	 * 33.
	 */
	private void setupRandomPiece() {
	
		headSprite = new Sprite( 388, 8, 7, 4 );
		
		bodySprite = new Sprite( 389, 11, 11, 2 );
		
		attempts = MathUtil.randomInt( 2 );
		
		// on/off patterns, one row per shape
		frameTable2 = new int[][] {
			{ 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1 },
			{ 1, 1, 1, 1, 0, 1, 0, 1 },
			{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 },
			{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 }
		};
		
		posX = target9.posX + MathUtil.randomNonZero( 10 );
		
		posY = ( target9.posY - ( target9.height / 2 ) ) - MathUtil.randomInt( 10 );
		
		velY = -2;
		
		velX = MathUtil.randomNonZero( 3 );
		
		fillCount = -3 + MathUtil.randomInt( 6 );
		
		fillLimit = MathUtil.randomInt( frameTable2.length );
		
		duration = frameTable2[ fillLimit ].length;
		
		maxSteps = 25 + frameTable2[ fillLimit ].length;
		
		// spawnBlocks uses the opposite test, clearing turnCounter unless randomInt(5) returns 0.
		if( MathUtil.randomInt( 5 ) == 0 ){
			
			turnCounter = -1;
		
		}
		
	}

	/**
	 * Adds four particles placed 10 units apart going down the target. Their horizontal velocity
	 * and frame follow target9.facing.
	 */
	private void spawnBlocks() {
		
		headSprite = new Sprite( 388, 8, 7, 4 );
		
		for( int i = 0 ; i < 4 ; ++i ){
			
			MovingSprite particle = new MovingSprite();
			
			particle.x = target9.posX + MathUtil.randomNonZero( 5 );
			
			particle.y = target9.posY  - target9.height + 3 + ( i * 10 ) + MathUtil.randomNonZero( 3 ) + ( GameMain.frameCounter % 5 ) * 3;
			
			particle.velocityX	=	- ( 2 + MathUtil.randomInt( 2 ) );
			
			particle.frame = 0;
			
			if( target9.facing == 0 ){
				
				particle.velocityX	=	2 + MathUtil.randomInt( 2 );
				
				particle.frame = 2;
				
			}
			
			// Shifting left by 2 moves each particle four velocity steps ahead; velocityX -3 moves
			// x by -12.
			particle.x += particle.velocityX << 2;
			
			if( MathUtil.randomInt( 4 ) == 0 ){
			
				particle.damage	=	MathUtil.randomInt( 4 );
				
			}else{
			
				particle.damage	=	2 + MathUtil.randomInt( 2 );
				
			}
			
			particle.velocityY  =	-1;
			
			particles.add( particle );
			
		}
		
		maxSteps = 17;
		
		if( MathUtil.randomInt( 5 ) != 0 ){
		
			turnCounter = -1;
		
		}
		
	}
	
	private void buildRing( ) {
		
		palette = new int[] { -1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841 };
		
		scale = 40;
		
		maxSteps = 20;
		
		turnCounter = -1;
		
		int angle = 270;
		
		MovingSprite particle;
		
		// five particles spaced 72 degrees apart on a circle around the origin
		for( int i = 0 ; i < 5 ; ++i ){
			
			particle = new MovingSprite();
			
			// Here frame holds the particle's angle.
			particle.frame = angle;
			
			// The cos and sin results are multiplied by scale and divided by 1000, so they are
			// used as thousandths. With scale 40, each point lands about 40 units from (posX,
			// posY).
			particle.x = ( ( MathUtil.cos( MathUtil.normalizeAngle( particle.frame ) ) * scale ) / 1000  ) + posX;
			
			particle.y = ( ( MathUtil.sin( MathUtil.normalizeAngle( particle.frame ) ) * scale ) / 1000  ) + posY;
			
			particles.add( particle );
			
			angle += 72;
			
		}
		
		// headSprite is replaced only when frameCounter is exactly 155.
		if( frameCounter == 155 ) {
		
			headSprite	=	new Sprite( 220, 9, 9, 4 );
		
		}
		
	}
	
	private void setupShapeTable() {
		
		// phase is -1 only when facing is 2. It mirrors velX to ±12 and moves the start point 24
		// units against that direction.
		phase = 1;
		
		if( facing == 2 ){
			
			phase = -1;
			
		}
		
		headSprite = new Sprite( 274, 23, 74, 3 );
		
		attempts = 0;
		
		velX = 12 * phase;
		
		gait = posX;
		
		posX -=  24 * phase;
		
		maxSteps = 20;
		
		if( mode == 1 ){
		
			bodySprite = new Sprite( 273, 24, 24, 4 );
			
			attempts = 1;
			
		}
		
		// attempts is 1 only when mode is 1. That case selects the second table, whose values
		// reach 4.
		if( attempts == 0 ){
		
			this.pathSteps = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
			
			return;
			
		}
		
		this.pathSteps = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
		
	}

}
