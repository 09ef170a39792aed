package game12;

public final class SpringScroller {
	public int currX;// 当前容器的x坐标   
	public int currY;// 当前容器的y坐标   
	public int finalX;// 最终容器的x坐标   
	public int finalY;// 最终容器的y坐标   
	public int maxX;// 当前X轴的最大值   
	public int maxY;// 当前Y轴的最大值
	private int accelX;
	private int velocityX;
	private int accelY;
	private int velocityY;
	
	/**  
	 * @param w 容器最大宽度  
	 * @param h 容器最大高度  
	 * @param x 容器初始x坐标  
	 * @param y 容器初始y坐标  
	 */
	public final void initBounds(int w, int h, int x, int y) {
		maxX = w;
		maxY = h;
		if (maxY < 0) {
			maxY = 0;
		}
		if (maxX < 0) {
			maxX = 0;
		}
		if (x > w) {
			x = w;
		}
		if (x < 0) {
			x = 0;
		}
		if (y > h) {
			y = h;
		}
		if (y < 0) {
			y = 0;
		}
		currX = x;
		currY = y;
		finalX = x;
		finalY = y;
	}
	
	/**  
	 * 设置容器的当前坐标以及最终坐标  
	 * @param x 容器当前x坐标  
	 * @param y 容器当前y坐标  
	 * @param canpullDown 为false时y最小可到-50，否则最小为0  
	 */
	public final void setCurrentPosition(int x, int y, boolean canpullDown) {
		if (x < 0) {
			x = 0;
		}
		if (x > maxX) {
			x = maxX;
		}
		if (canpullDown){
			if (y < 0){
				y = 0;
			}
		}else{
			if (y < -50){ 
				y = -50;
			}
		}
		
		if (y > maxY) {
			y = maxY;
		}
		currX = x;
		currY = y;
		finalX = x;
		finalY = y;
	}
	
	/**  
	 * 设置容器的最终坐标  
	 * @param x 最终容器的x坐标  
	 * @param y 最终容器的y坐标  
	 */
	public final void setFinalPosition(int x, int y) {
		finalX = x;
		finalY = y;
	}
	
	/**  
	 * 计算动画的偏移量  
	 */
	public final void computeScrollOffset() {
		if (currX != finalX) {
			// Shift binds looser than minus, so this is twice the gap in 1/16 units: from 0 toward
			// 100, velocity 200 moves 12, leaving 8.
			accelX = finalX - currX << 1;
			velocityX += accelX;
			currX += velocityX >> 4;
			// Carries the sub-pixel remainder (0..15) into the next frame; shift and mask
			// recombine exactly, even when negative.
			velocityX &= 0xf;
			if (currX < 0) {
				currX = 0;
			}
			if (currX > maxX) {
				currX = maxX;
			}
		}
		if (currY != finalY) {
			accelY = finalY - currY << 1;
			velocityY += accelY;
			currY += velocityY >> 4;
			velocityY &= 0xf;
			// Only the upper bound applies, so a negative pull-down Y survives.
			if (currY > maxY) {
				currY = maxY;
			}
		}
	}
}
