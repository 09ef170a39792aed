/*
 * Stores the countdown state for one status type in Player2.statusMap and draws it. The drawing is
 * an icon frame chosen from the fraction of duration left, the remaining seconds as text, and a
 * light box briefly after the time runs out.
 */
package game13;

public final class BuffIcon {

	// ====== Fields ======
	public byte type;
	public int remaining = 0;
	public int duration;
	public long startTime;

	public final void draw(GfxContext g, int x, int y, int size) {
		 Animation imgInfo = PanelPainter.buffIconsLarge;
		if (size > 32) {
			size = 32;
		}
		if ( size <= 24) {
			imgInfo =  PanelPainter.buffIconsSmall;
		}
		if (this.duration > 0) {
			if (this.remaining > 0) {
				// lvl rises from 0 toward 4 as remaining falls; e.g. duration 10000 and remaining
				// 7000 give 7000/2000 = 3, so lvl 1.
				int lvl =4 - (int) this.remaining / (int) (this.duration / 5);
				if (lvl >= 0 && lvl <= 5) {
					g.drawRegion(imgInfo.sprite, imgInfo.frameWidth / 2 - size / 2,
							(imgInfo.frameWidth / 2 - size / 2) + lvl * imgInfo.frameHeight,
							size, size, 0,
							x, y, 0);
				}
				int s;
				// Under one second it shows tenths, e.g. 450 ms shows "0.4".
				String text = ((s = this.remaining / 1000) == 0 ? "0." + (this.remaining % 1000) / 100
						: String.valueOf(s));
				Fonts.numberFont.drawString(g, text, x + size / 2, y + size / 2 - 5, 2);
				return;
			}
			// From -149 to 0 ms, a pale filled box replaces the icon.
			if (this.remaining > -150) {
				g.setColor(0xffeeeecc);
				g.fillRect(x + 1, y + 1, size - 2, size - 2);
				return;
			}
		}

	}

	public BuffIcon() {
	}

	// ====== Gameplay/utility methods ======

	public final boolean isExpired() {
		// Expired once remaining reaches -100 or below.
		if (this.remaining > -100) {
			return false;
		}
		return true;
	}

	// ====== Static helpers and hooks ======

	public static BuffIcon getIcon(int type) {
		BuffIcon b;
		if ((b = (BuffIcon) Player2.statusMap.get(String.valueOf(type))) == null) {
			 b = new BuffIcon();
			b.remaining = -150;
			b.duration = 0;
			b.startTime = GameScreen3.lastClockMillis;
			Player2.statusMap.put(String.valueOf(type), b);
		}
		return b;
	}

}
