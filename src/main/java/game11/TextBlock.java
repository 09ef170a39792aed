/*
 * Reveals wrapped text a few characters at a time. init wraps the text at a width capped to the
 * screen and restarts the reveal; each advanceChar uncovers two more characters; nextPage first
 * completes the reveal and then rewinds it; draw shows finished lines plus the partial current
 * one. init must run before nextPage or draw, since lines is set only there.
 */
package game11;

public final class TextBlock {

	private String[] lines;
	private boolean active;
	private int startX;
	private int width;
	private int left, top;
	private int lineIndex, charIndex;
	private Fonts renderer;
	
	public TextBlock() {
		active = false;
	}
	
	public final void init( String text, int x, int y, int lineWidth, Fonts renderer ) {
		this.renderer = renderer;
		left = x;
		top = y;
		width = lineWidth;
		
		if( width > Screen.screenWidth - 10 )
			width = Screen.screenWidth - 10;
		
		lines = renderer.wrap( text, width );
		startX = left;
		active = true;
		charIndex = 0;
		lineIndex = 0;
	}
	
	/**
	 * Returns false when it only completes the reveal and true when the text was already complete
	 * and is rewound.
	 */
	public final boolean nextPage() {
		if( lineIndex < lines.length ) {
			lineIndex = lines.length;
			charIndex = 0;
			return false;
		}
		
		lineIndex = 0;
		charIndex = 0;
		return true;
	}
	
	public final void advanceChar() {
		if( active && lineIndex < lines.length ) {
			charIndex += 2;
			
			// Moving on once the index passes the end keeps charIndex below the line length, which
			// the substring in draw relies on.
			if( charIndex >= lines[ lineIndex ].length() ) {
				charIndex = 0;
				lineIndex++;
			}
		}
	}
	
	public final void draw( Graphics2 graphics, int align ) {
		int y = top;
		
		// Align 2 anchors each line at the block's horizontal middle; any other value draws from
		// the left edge.
		if( align == 2 ) {
			for( int i = 0; i < lineIndex; i++ )
				renderer.drawText( graphics, lines[ i ], startX + width / 2, y + i * GameState2.lineHeight, 2 );
			
			if( lineIndex < lines.length )
				renderer.drawText( graphics, lines[ lineIndex ].substring( 0, charIndex ), startX + width / 2, y + lineIndex * GameState2.lineHeight, 2 );
			return;
		}
		
		for( int i = 0; i < lineIndex; i++ )
			renderer.drawText( graphics, lines[ i ], startX, y + i * GameState2.lineHeight, 0 );
		
		if( lineIndex < lines.length )
			renderer.drawText( graphics, lines[ lineIndex ].substring( 0, charIndex ), startX, y + lineIndex * GameState2.lineHeight, 0 );
	}
}
