/*
 * Turns touch drags over a rectangle into a scroll position. value is the target, kept within
 * 0..maxValue. displayValue is the drawn position and may overshoot while dragging. update follows
 * the pointer's Y, and updateSecondary runs the same logic on X. Calling applySpring afterwards
 * applies fling momentum and eases displayValue toward value.
 */
package unnamed;

public final class Scroller
{

	private int areaWidth;

	public int areaHeight;

	private int areaX;
	private int areaY;

	private int direction;

	public int value;

	public int displayValue;

	public int maxValue = 0;

	private int idleTicks;

	/**
	 * The pointer position at press; -1000 marks it used, so the release cannot count as a tap.
	 */
	private int anchorTick;

	/**
	 * The last three pointer positions, newest at index 0, used to measure fling speed.
	 */
	private int[] recentTicks = new int[3];

	public boolean tracking;

	private boolean hadMomentum;

	private int momentum;

	private int springDelta;

	private int springVelocity;

	public Scroller()
	{
	}

	/**
	 * With zeroFlag, a negative maxValue (content smaller than the area) becomes 0.
	 */
	public Scroller(int x, int y, int width, int height, int maxValue, boolean zeroFlag)
	{
		this.areaX = x;
		this.areaY = y;
		this.areaWidth = width;
		this.areaHeight = height;
		this.maxValue = maxValue;
		if ((zeroFlag) && (this.maxValue < 0))
			this.maxValue = 0;
	}

	public final void update() {
		if (MainCanvas.pointerPressedFlag) {
			// A press inside the area starts tracking; hadMomentum records whether a fling was
			// running, so this press stops it rather than counting as a tap.
			if ((!this.tracking) && (MainCanvas.isTappedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)))
			{
				for (int i = 0; i < this.recentTicks.length; i++)
				{
					this.recentTicks[i] = MainCanvas.pointerY;
				}

				this.anchorTick = (this.recentTicks[0]);
				this.tracking = true;
				this.hadMomentum = (this.momentum != 0);
				this.momentum = 0;
			} else if (this.tracking) {
				this.idleTicks += 1;

				// Holding still at the press point for more than 5 updates cancels the tap.
				if ((this.idleTicks > 5) && (this.anchorTick == this.recentTicks[0]) && (!this.hadMomentum))
					this.anchorTick = -1000;
				int j;
				if (((j = MainCanvas.pointerY - this.recentTicks[0]) != 0) && (this.direction != -1))
					this.direction = -1;
				for (int k = this.recentTicks.length - 1; k > 0; k--)
				{
					this.recentTicks[k] = this.recentTicks[(k - 1)];
				}
				this.recentTicks[0] = MainCanvas.pointerY;
				// value moves against the pointer and is clamped, while displayValue gets the same
				// move unclamped.
				this.value -= j;
				if (this.value < 0)
					this.value = 0;
				if (this.value > this.maxValue)
					this.value = this.maxValue;
				// dragging past the ends moves at half speed
				if ((this.displayValue < 0) || (this.displayValue > this.maxValue)) {
					j /= 2;
				}

				this.displayValue -= j;
			}
		}

		if ((MainCanvas.pointerHandled) && (this.tracking))
		{
			int j = MainCanvas.pointerY - this.recentTicks[0];
			MainCanvas.pointerHandled = false;
			// A release is a tap when the pointer stayed within 20 px of both its last and its
			// press position, no fling was stopped, and a click was flagged; value then snaps to
			// displayValue.
			if ((MathUtil.abs(j) < 20) && (MathUtil.abs(MainCanvas.pointerY - this.anchorTick) < 20) && (!this.hadMomentum) && (MainCanvas.pointerClicked))
			{
				this.momentum = 0;
				this.value = this.displayValue;
				this.anchorTick = -1000;
				this.idleTicks = 0;
			} else if ((this.direction == -1) || (this.idleTicks <= 5)) {
				if ((this.direction == -1) && (!this.hadMomentum)) {
					if (this.displayValue < 0) {
						this.value = 0;
					}
					else if (this.displayValue > this.maxValue)
						this.value = this.maxValue;
					else {
						int i;
						// Sums the last three moves, which equals pointerY minus recentTicks[2]. A
						// total above 10 gives 10, below -10 gives -10, and anything else gives 0,
						// so a slow release starts no fling.
						if ((i = MainCanvas.pointerY - this.recentTicks[0] + (this.recentTicks[0] - this.recentTicks[1]) + (this.recentTicks[1] - this.recentTicks[2])) > 10)
							i = 10;
						else if (i < -10)
							i = -10;
						else
							i = 0;
						// A fast release sets the momentum to -1000 or 1000.
						this.momentum = -i * 100;
					}
				}
			} else
				this.idleTicks = 0;

			this.tracking = false;
			this.idleTicks = 0;
			MainCanvas.pointerHandled = false;
		}
	}

	public final void updateSecondary()
	{
		if (MainCanvas.pointerPressedFlag) {
			if ((!this.tracking) && (MainCanvas.isTappedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)))
			{
				for (int i = 0; i < this.recentTicks.length; i++)
				{
					this.recentTicks[i] = MainCanvas.pointerX;
				}

				this.anchorTick = (this.recentTicks[0]);
				this.tracking = true;
				this.hadMomentum = (this.momentum != 0);
				this.momentum = 0;
			} else if (this.tracking) {
				this.idleTicks += 1;

				if ((this.idleTicks > 5) && (this.anchorTick == this.recentTicks[0]) && (!this.hadMomentum))
					this.anchorTick = -1000;
				int j;
				if (((j = MainCanvas.pointerX - this.recentTicks[0]) != 0) && (this.direction != -1))
					this.direction = -1;
				for (int k = this.recentTicks.length - 1; k > 0; k--)
				{
					this.recentTicks[k] = this.recentTicks[(k - 1)];
				}
				this.recentTicks[0] = MainCanvas.pointerX;
				this.value -= j;
				if (this.value < 0)
					this.value = 0;
				if (this.value > this.maxValue)
					this.value = this.maxValue;
				if ((this.displayValue < 0) || (this.displayValue > this.maxValue)) {
					j /= 2;
				}

				this.displayValue -= j;
			}
		}

		if ((MainCanvas.pointerHandled) && (this.tracking))
		{
			int j = MainCanvas.pointerX - this.recentTicks[0];
			MainCanvas.pointerHandled = false;
			if ((MathUtil.abs(j) < 20) && (MathUtil.abs(MainCanvas.pointerX - this.anchorTick) < 20) && (!this.hadMomentum) && (MainCanvas.pointerClicked))
			{
				this.momentum = 0;
				this.value = this.displayValue;
				this.anchorTick = -1000;
				this.idleTicks = 0;
			} else if ((this.direction == -1) || (this.idleTicks <= 5)) {
				if ((this.direction == -1) && (!this.hadMomentum)) {
					if (this.displayValue < 0) {
						this.value = 0;
					}
					else if (this.displayValue > this.maxValue)
						this.value = this.maxValue;
					else {
						int i;
						if ((i = MainCanvas.pointerX - this.recentTicks[0] + (this.recentTicks[0] - this.recentTicks[1]) + (this.recentTicks[1] - this.recentTicks[2])) > 10)
							i = 10;
						else if (i < -10)
							i = -10;
						else
							i = 0;
						this.momentum = -i * 100;
					}
				}
			} else
				this.idleTicks = 0;

			this.tracking = false;
			this.idleTicks = 0;
			MainCanvas.pointerHandled = false;
		}
	}

	/**
	 * Momentum is in hundredths of a pixel per call. Starting at 1000, value moves 10, then 9,
	 * then 8, and so on, as momentum keeps 90% each call, until it falls below 100 and is cleared.
	 */
	public final void applySpring()
	{
		if ((this.momentum != 0) && (!this.tracking)) {
			this.value += this.momentum / 100;
			if (this.value < 0)
				this.value = 0;
			else if (this.value > this.maxValue)
				this.value = this.maxValue;
			else
				this.displayValue = this.value;
			this.momentum = (this.momentum * 9 / 10);
			if ((this.momentum < 100) && (this.momentum > -100)) {
				this.momentum = 0;
			}

		}

		// ease the displayed value toward the target in fixed point (4 fractional bits)
		if ((this.displayValue != this.value) && (!this.tracking))
		{
			// Scales the gap by 4 into sixteenths, so each step covers about a quarter of the
			// distance; a gap of 100 moves 25, then the remaining 75 moves 18 and carries 12.
			this.springDelta = (this.value - this.displayValue << 2);
			this.springVelocity += this.springDelta;
			this.displayValue += this.springVelocity >> 4;
			this.springVelocity &= 15;
		}
	}

	/**
	 * Only the target changes, so applySpring later eases displayValue toward it.
	 */
	public final void setValue(int paramInt)
	{
		if (paramInt < 0) {
			paramInt = 0;
		}
		if (paramInt > this.maxValue) {
			paramInt = this.maxValue;
		}

		this.value = paramInt;
	}
}
