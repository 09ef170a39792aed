/*
 * Callbacks for start, stop and each event read from a StreamBuffer.
 */
package game24;

public interface GameListener {
	public void onStart();

	public void onEvent( StreamBuffer in );

	public void onStop();
}
