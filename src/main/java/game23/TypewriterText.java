/*
 * Reveals word-wrapped text two characters per revealChar call, one line after another. draw shows
 * finished lines whole and the current line up to charIndex, centred on the box when align is 2
 * and left-aligned otherwise. setText must be called first, since it builds lines and turns on
 * revealing.
 */
package game23;

public final class TypewriterText {
	private String[] lines;
	private int charIndex;
	private int lineIndex;
	private int width;

	private boolean active = false;
	private int startX;
	private int x;
	private int y;
	private Fonts font;

	public void setText(String text, int x, int y, int width, Fonts font) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		// The width is capped at screenWidth - 10 before wrapping.
		if(this.width > GameScreen.screenWidth - 10) this.width = GameScreen.screenWidth - 10;
		lines = font.wrap(text, this.width);
		this.startX = this.x;
		this.active = true;
		this.charIndex = 0;
		this.lineIndex = 0;
	}

	
	/**
	 * The first call while revealing jumps to show every line and returns false. The next call
	 * rewinds to the start and returns true.
	 */
	public boolean advanceLine() {
		if(lineIndex < lines.length) {
			lineIndex = lines.length;
			charIndex = 0;
			return false;
		} else {
			lineIndex = 0;
			charIndex = 0;
			return true;
		}
	}
	public void revealChar() {
		if(!active) return;
		if(lineIndex < lines.length) {
				// For example, a 5-character line shows 2 and then 4 characters. When charIndex
				// reaches 6 the line is finished, so substring never goes past its length.
				charIndex+=2;
			if(charIndex >= lines[lineIndex].length()) {
				charIndex = 0;
				lineIndex++;
			}
		}
	}

	public void draw(ScaledGraphics g, int align) {
		int drawY = y;
		if(align == 2) {
			for(int i = 0; i < lineIndex; i++) {
				font.drawString(g, lines[i], startX + width / 2, drawY + i * GameCanvas.lineHeight, 2);
			}
			if(lineIndex < lines.length) {
				font.drawString(g, lines[lineIndex].substring(0, charIndex), startX + width / 2, drawY + lineIndex * GameCanvas.lineHeight, 2);
			}
		} else {
			for(int i = 0; i < lineIndex; i++) {
				font.drawString(g, lines[i], startX, drawY + i * GameCanvas.lineHeight, 0);
			}
			if(lineIndex < lines.length) {
				font.drawString(g, lines[lineIndex].substring(0, charIndex), startX, drawY + lineIndex * GameCanvas.lineHeight, 0);
			}			
		}

	}
}
