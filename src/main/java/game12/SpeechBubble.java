/*
 * Shows one message line that is either centred for a fixed time or scrolled across a panel of
 * width BattleScreen.panelWidth. layout sets its position, speed and lifetime; advance moves it
 * and sets expired.
 */
package game12;

public final class SpeechBubble {

	public String text;
	public boolean expired = false;
	public boolean scrolling = true;
	public short ownerId = -1;
	public Fonts font = Fonts.defaultFont;
	public int age = 0;
	public int x;
	public int fade;
	/** 文字宽度 */
	private int textWidth;
	private int speed;
	private int duration;
	public byte kind;

	public SpeechBubble(String text, byte type) {
		this.text = text;
		this.kind = type;
	}

	public final void layout(Fonts font) {
		if (text == null || text.length() == 0) {
			this.expired = true;
			return;
		}
		this.age = 0;
		this.expired = false;

		this.chooseFont(font);

		if (this.kind == 10) {
			this.speed = 0;
			this.duration = 70;
			this.x = BattleScreen.panelWidth / 2;
			return;
		}
		// Text narrower than the panel is centred for 150 ticks: width 100 on a 240 panel gives x
		// = 170. Wider text scrolls 2 per call until age passes 500 or x passes textWidth +
		// panelWidth.
		this.textWidth = this.font.measureText(this.text);
		if (this.ownerId >= 0) {
			this.textWidth += 30;
		}
		this.x = 0;
		this.duration = 500;
		this.fade = 25;

		if (this.textWidth < BattleScreen.panelWidth) {
			this.speed = 0;
			this.duration = 150;
			this.x = BattleScreen.panelWidth / 2 + this.textWidth / 2;
		} else {
			this.speed = 2;
		}
	}

	public final void chooseFont(Fonts font) {
		if (font != null) {
			this.font = font;
			return;
		}
		switch (this.kind) {
			case 0:
				this.font = Fonts.defaultFont;
				return;
			case 1:
				this.font = Fonts.mediumFont;
				return;
			case 5:
				this.font = Fonts.mediumFont;
				break;
			case 2:
				this.font = Fonts.largeFont;
				return;
			default:
				if (this.kind != 10) {
					break;
				}
				this.font = Fonts.defaultFont;
		}
	}

	public final void advance() {
		if (this.scrolling) {
			++this.age;
			this.x = this.x + this.speed;
		}
		if (this.age > this.duration
			|| this.x > this.textWidth + BattleScreen.panelWidth) {
			this.expired = true;
			return;
		}
		// fade drops by 10 per call and stops at 0: 25, 15, 5, 0.
		if (this.fade > 0) {
			this.fade = this.fade - 10;
			if (this.fade < 0) {
				this.fade = 0;
			}
		}
	}
}
