/*
 * Counts seconds down against Game.currentTime and draws what remains as clock text. setSeconds
 * stamps the start, tick is polled to take off elapsed whole seconds, and paintShort, paintLong
 * and format build the text, switching to hours and minutes from 3600 seconds up. Both paint
 * methods show a negative count as zero.
 */
package game24;

public final class CountdownTimer {
	public int    seconds  = 0;
	private long  lastTick = 0L;
	public String label    = "";
	public byte   mode     = 0;
	public int    offsetX  = 0;
	public int    offsetY  = 0;

	/**
	 * Restamping lastTick means the first decrement comes only once more than a full second has
	 * passed after this call.
	 */
	public final void setSeconds( int seconds ) {
		this.seconds = seconds;
		this.lastTick = Game.currentTime;
	}

	public final void tick() {
		if ( this.seconds > 0 ) {
			// A gap over two seconds is taken in one step: with lastTick 1000 and currentTime
			// 4500, skip is 3, seconds drops by 3 and lastTick becomes 4000, so the 500 ms left
			// over is not counted by the check below.
			if ( Game.currentTime - this.lastTick > 2000L ) {
				short skip = (short) ( ( Game.currentTime - this.lastTick ) / 1000L );
				this.seconds -= skip;
				this.lastTick += skip * 1000;
			}

			// The comparison is strict, so a gap of exactly 1000 ms waits for the next call.
			if ( Game.currentTime - this.lastTick > 1000L ) {
				this.seconds--;
				this.lastTick += 1000L;
			}
		}
	}

	public final void paintShort( Painter g, Fonts font, int x, int y ) {
		int displaySeconds = 0;

		if ( this.seconds > 0 ) {
			displaySeconds = this.seconds;
		}

		String timeStr = format( displaySeconds );
		font.drawString( g, timeStr, x, y, 2 );
	}

	public final void paintLong( Painter g, Fonts font, int x, int y ) {
		String timeStr;

		// For example, 3725 seconds gives 62 minutes in total, so the hours are "01" and the
		// minutes "02".
		if ( this.seconds >= 3600 ) {
			int totalMinutes = this.seconds / 60;
			int hours = totalMinutes / 60;
			int minutes = totalMinutes % 60;

			if ( hours < 10 ) {
				timeStr = new StringBuffer().append( "0" ).
				          append( hours ). // $JAVA2CS:TOKEN=+
				          toString();
			} else {
				timeStr = String.valueOf( hours );
			}

			font.drawString( g, timeStr, x, y, 0 );
			int widthOffset = font.stringWidth( timeStr );

			// The colon shows on 20 of every 25 frames. The minutes are always drawn at the same
			// offset after the hours, so the text does not shift while the colon blinks.
			if ( Game.frameTick % 25 < 20 ) {
				font.drawString( g, ":", x + widthOffset + 1, y, 0 );
			}

			timeStr = "";

			if ( minutes < 10 ) {
				timeStr = new StringBuffer().append( timeStr ).
				          append( "0" ).
				          append( minutes ). // $JAVA2CS:TOKEN=+
				          toString();
			} else {
				timeStr = new StringBuffer().append( timeStr ).
				          append( minutes ). // $JAVA2CS:TOKEN=+
				          toString();
			}

			font.drawString( g, timeStr, x + widthOffset + 4, y, 0 );
		} else {
			timeStr = format( this.seconds > 0 ? this.seconds : 0 );
			font.drawString( g, timeStr, x, y, 0 );
		}
	}

	/**
	 * From one hour up, builds "H:MM" with unpadded hours and a space in place of the colon on 5
	 * of every 25 frames; below that, builds "MM:SS": 30 gives "00:30", 75 gives "01:15" and 605
	 * gives "10:05".
	 */
	public static String format( int seconds ) {
		String result = "";
		int minutes;

		if ( seconds >= 3600 ) {
			minutes = seconds / 60;
			result = new StringBuffer().append( result ).
			         append( minutes / 60 ). // $JAVA2CS:TOKEN=+
			         toString();

			if ( Game.frameTick % 25 < 20 ) {
				result = new StringBuffer().append( result ).
				         append( ":" ).
				         toString();
			} else {
				result = new StringBuffer().append( result ).
				         append( " " ).
				         toString();
			}

			if ( minutes % 60 < 10 ) {
				result = new StringBuffer().append( result ).
				         append( "0" ).
				         append( minutes % 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			} else {
				result = new StringBuffer().append( result ).
				         append( minutes % 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			}
		} else {
			if ( seconds < 60 ) {
				result = new StringBuffer().append( result ).
				         append( "00" ).
				         toString();
			} else if ( seconds < 600 ) {
				result = new StringBuffer().append( result ).
				         append( "0" ).
				         append( seconds / 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			} else {
				result = new StringBuffer().append( result ).
				         append( seconds / 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			}

			if ( seconds % 60 < 10 ) {
				result = new StringBuffer().append( result ).
				         append( ":0" ).
				         append( seconds % 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			} else {
				result = new StringBuffer().append( result ).
				         append( ":" ).
				         append( seconds % 60 ). // $JAVA2CS:TOKEN=+
				         toString();
			}
		}

		return result;
	}
}
