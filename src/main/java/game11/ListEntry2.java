/*
 * Holds three integer coordinates given to the constructor.
 */
package game11;

public final class ListEntry2 {

	public int posX;
	public int posY;
	public int posZ;
	
	public ListEntry2( int posX, int posY, int posZ ) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
	}
}
