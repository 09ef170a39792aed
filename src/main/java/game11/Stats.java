/*
 * Counts a timer down in whole seconds against GameState2.lastFrameMillis and renders it as text.
 * setSeconds starts the count and records the reference time; tick must be called regularly to
 * subtract elapsed seconds; draw, drawClock and format turn the value into minutes and seconds, or
 * hours and minutes, with a blinking separator.
 */
package game11;

public final class Stats {
	
	public int seconds;
	private long lastTick;
	public String label;
	public byte mode;
	public int offsetX, offsetY;
	
	public Stats() {
		seconds = 0;
		lastTick = 0;
		label = "";
		mode = 0;
		offsetX = 0;
		offsetY = 0;
	}
	
	public final void setSeconds( int seconds ) {
		this.seconds = seconds;
		this.lastTick = GameState2.lastFrameMillis;
	}
	
	public final void tick() {
		if( seconds > 0 ) {
			if( GameState2.lastFrameMillis - lastTick > 2000 ) {
				// After a stall longer than two seconds, all whole seconds are taken at once: 3500
				// ms gives gap 3 and leaves 500 ms pending on lastTick.
				short gap = (short) ((GameState2.lastFrameMillis - lastTick) / 1000);
				seconds -= gap;
				lastTick += gap * 1000;
			} if( GameState2.lastFrameMillis - lastTick > 1000 ) {
				seconds--;
				lastTick += 1000;
			}
		}
	}
	
	public final void draw( Graphics2 graphics, Fonts renderer, int posX, int posY ) {
		// Zero or negative counts are shown as 00:00.
		int s = 0;
		if( seconds > 0 )
			s = seconds;
		renderer.drawText( graphics, format( s ), posX, posY, 2 );
	}
	
	public final void drawClock( Graphics2 graphics, Fonts renderer, int posX, int posY ) {
		if( seconds >= 3600 ) {
			String s = "";
			int minutes = seconds / 60;
			int hours = minutes / 60;
			minutes %= 60;
			
			if( hours < 10 ) s = s.concat( "0" + hours);
			else s = s.concat( String.valueOf( hours ) );
			
			renderer.drawText( graphics, s, posX, posY, 0 );
			
			posX += renderer.measure( s );
			
			// The colon shows on 20 of every 25 frames, so it blinks.
			if( GameState2.frameCounter % 25 < 20 ) {
				renderer.drawText( graphics, ":", posX + 1, posY, 0 );
			}
			
			posX += 4;
			String minutesText;
			if( minutes < 10 ) minutesText = "0" + minutes;
			else minutesText = String.valueOf( minutes );
			
			renderer.drawText( graphics, minutesText, posX, posY, 0 );
			
			return;
		}
		
		renderer.drawText( graphics, format( seconds ), posX, posY, 0 );
	}
	
	/**
	 * s = 125 gives "02:05" and s = 3725 gives "1:02", hours unpadded, with the colon swapped for
	 * a space on 5 of every 25 frames.
	 */
	public static String format( int s ) {
		String s1 = "";
		String s2 = "";
		
		if( s >= 3600 ) {
			int m = s / 60;
			s1 += m / 60;
			
			if( GameState2.frameCounter % 25 < 20 ) s2 = s1.concat( ":" );
			else s2 = s1.concat( " " );
			
			if( m % 60 < 10 ) s2 = s2.concat( "0" + (m%60));
			else s2 = s2.concat( String.valueOf( m%60));
		} else {
			if( s < 60 ) s1 += "00";
			else if( s < 600 ) s1 += "0" + s / 60;
			else s1 += s / 60;
			
			if( s % 60 < 10 ) s2 = s1.concat( ":0" + (s%60));
			else s2 = s1.concat( ":" + (s%60));
		}
		
		return s2;
	}
}
