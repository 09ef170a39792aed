package game16;

public final class Shaker
{
	public int offset;
 
 
	private int velocity;
	private boolean moving = false;

	public final void advance()
	{
		if (offset == 0) {
			if (MathUtil.nextInt(50) == 0) {
				velocity = -MathUtil.nextInt(2, 4);
				moving = true;
			}
		} else if (offset > 0) {
			velocity = offset = 0;
			moving = false;
		}

		if (moving || offset != 0) {
			offset += velocity;
		}
		velocity++;
	}

	
	
	


	// === Field Descriptions ===
	// offset  → Current displacement; 0 means at rest
	// moving  → Whether a jump has been started
	// velocity → Current change of offset per step (negative = up, grows by one each step)

	// === Method Descriptions ===
	// advance():
	//   → When at rest (offset=0), randomly starts a jump with a random start speed.
	//   → Moves offset by velocity and stops once offset goes above 0.
	
}
