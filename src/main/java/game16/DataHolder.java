/*
 * Base type that keeps whatever Vector its subclass constructor passes.
 */
package game16;

import java.util.Vector;

public abstract class DataHolder {
	private final Vector items;

	protected DataHolder(Vector items) {
		this.items = items;
	}
}
