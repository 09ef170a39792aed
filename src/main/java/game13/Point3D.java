/*
 * Holds three int coordinates. The constructor stores its arguments in rotated order.
 */
package game13;

public final class Point3D
{
	public int coordA;
	public int coordB;
	public int coordC;

	public Point3D(int a, int b, int c)
	{
		coordC = a;
		coordA = b;
		coordB = c;
	}
}
