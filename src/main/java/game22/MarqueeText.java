/*
 * Holds horizontal scroll state for text wider than a threshold: start measures the text and sets
 * the scroll range, and advance, called each frame, moves offset back and forth between roughly
 * -10 and maxOffset.
 */
package game22;

public final class MarqueeText {
	public MarqueeText(int threshold) {
		this.maxOffset = 0;
		this.speed = 2;
		this.running = false;
		this.reversed = false;
		this.threshold = threshold;
	}

	public final void start(String text, Fonts font) {
		int width = font.measure(text);
		this.offset = 0;
		this.tick = 0;
		this.reversed = false;
		if(width > this.threshold) {
			// Example: threshold 100 and width 150 give maxOffset 70, which scrolls 20 pixels past
			// the end of the text.
			this.maxOffset = width - this.threshold + 20;
			this.running = true;
		} else {
			this.running = false;
		}
	}

	public final void advance() {
		if(this.running) {
			++this.tick;
			// The first 10 ticks hold the text still before scrolling begins.
			if(this.tick > 10) {
				if(!this.reversed) {
					this.offset += this.speed;
				} else {
					this.offset -= this.speed;
				}
			}

			// Direction flips once offset passes either bound, so it can overshoot by up to speed
			// before it turns back.
			if(this.offset > this.maxOffset || this.offset < -10) {
				this.reversed = !this.reversed;
			}
		} else {
			this.offset = 0;
			this.tick = 0;
		}

	}

	public int offset;
	public int threshold;
	public int maxOffset = 0;
	public int speed = 2;
	public int tick;
	public boolean running = false;
	private boolean reversed = false;
}
