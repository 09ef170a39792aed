/*
 * start sets the timing. Empty text finishes at once, type 10 holds still for 70 updates, text
 * narrower than the screen holds still for 150, and wider text scrolls 2 per update. update
 * advances time and position, finishes past the duration or once x exceeds textWidth plus screen
 * width, and lowers fade by 10 down to 0.
 */
package game21;

// Scrolling text banner
public final class SpeechBubble {
	public String text;
	public byte   type;
	public boolean finished   = false;
	public boolean scrolling  = true;
	public short   offsetX    = -1;
	public Fonts   font       = Fonts.defaultFont;
	public int   elapsed;
	private int   duration;
	public int     x;
	public int     fade;
	private int    textWidth;
	private int    speed;
	public SpeechBubble(String text, byte type) {
		this.elapsed   = 0;
		this.text     = text;
		this.type     = type;
	}
	public final void start(Fonts fonts) {
		if (text == null || text.length() == 0) {
			finished = true;
			return;
		}
		elapsed  = 0;
		finished = false;
		resolveFont(fonts);
		if (type == 10) {
			speed      = 0;
			duration = 70;
			x          = MainGameScreen.screenWidth / 2;
			return;
		}
		textWidth = font.width(text);
		if (offsetX >= 0) textWidth += 30;
		x = 0;
		duration = 500;
		fade           = 25;
		// E.g. width 300 on a 240 screen scrolls from x 0 and finishes after 271 updates, when x
		// reaches 542.
		if (textWidth < MainGameScreen.screenWidth) {
			speed      = 0;
			duration = 150;
			x          = MainGameScreen.screenWidth / 2 + textWidth / 2;
		} else {
			speed = 2;
		}
	}
	public final void resolveFont(Fonts fonts) {
		if (fonts != null)  { font = fonts;               return; }
		switch (type) {
		case 10: font = Fonts.defaultFont; return;
		case 0:  font = Fonts.defaultFont;     return;
		case 5:  font = Fonts.mediumFont;      break;
		case 1:  font = Fonts.mediumFont;      return;
		case 2:  font = Fonts.smallFont;    return;
		}
	}
	public final void update() {
		if (scrolling) {
			elapsed++;
			x += speed;
		}
		if (elapsed > duration || x > textWidth + MainGameScreen.screenWidth) {
			finished = true;
			return;
		}
		if (fade > 0) {
			fade -= 10;
			if (fade < 0) fade = 0;
			return;
		}
	}
}
