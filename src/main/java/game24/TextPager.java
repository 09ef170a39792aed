/*
 * Reveals word-wrapped text in typewriter style. start wraps the text to a width capped at the
 * screen width minus 10 and must run first, because it creates lines. tick then reveals two more
 * characters of the current line per call. paint draws the finished lines whole plus the revealed
 * part of the current line, centred when alignment is 2 and left-aligned otherwise.
 */
package game24;

public final class TextPager {
	private boolean active = false;
	private int     startX;
	private int     startY;
	private String[] lines;
	private int lineIndex;
	private int charIndex;
	private int textX;
	private int maxWidth;
	private Fonts   renderer;

	public final void start( String text, int x, int y, int width, Fonts font ) {
		this.renderer = font;
		this.startX = x;
		this.startY = y;
		this.maxWidth = width;

		if ( this.maxWidth > GameScreen.screenWidth - 10 ) {
			this.maxWidth = GameScreen.screenWidth - 10;
		}

		this.lines = font.wrapText( text, this.maxWidth );
		this.textX = this.startX;
		this.active = true;
		this.charIndex = 0;
		this.lineIndex = 0;
	}

	/**
	 * While text is still being revealed, this call shows all of it and returns false. A call
	 * after that rewinds to the start and returns true.
	 */
	public final boolean nextPage() {
		if ( this.lineIndex < this.lines.length ) {
			this.lineIndex = this.lines.length;
			this.charIndex = 0;
			return false;
		}

		this.lineIndex = 0;
		this.charIndex = 0;
		return true;
	}

	public final void tick() {
		if ( this.active && this.lineIndex < this.lines.length ) {
			this.charIndex += 2;

			// Moving to the next line at zero keeps charIndex inside the line for paint's
			// substring.
			if ( this.charIndex >= this.lines[ this.lineIndex ].length() ) {
				this.charIndex = 0;
				this.lineIndex++;
			}
		}
	}

	public final void paint( Painter g, int alignment ) {
		int y = this.startY;

		if ( alignment == 2 ) {
			for ( int i = 0; i < this.lineIndex; i++ ) {
				this.renderer.drawString( g, this.lines[ i ], this.textX + this.maxWidth / 2, y + i * Game.lineHeight, 2 );
			}

			if ( this.lineIndex < this.lines.length ) {
				this.renderer.drawString( g, this.lines[ this.lineIndex ].substring( 0, this.charIndex ), this.textX + this.maxWidth / 2, y + this.lineIndex * Game.lineHeight, 2 );
			}
		} else {
			for ( int i = 0; i < this.lineIndex; i++ ) {
				this.renderer.drawString( g, this.lines[ i ], this.textX, y + i * Game.lineHeight, 0 );
			}

			if ( this.lineIndex < this.lines.length ) {
				this.renderer.drawString( g, this.lines[ this.lineIndex ].substring( 0, this.charIndex ), this.textX, y + this.lineIndex * Game.lineHeight, 0 );
			}
		}
	}
}
