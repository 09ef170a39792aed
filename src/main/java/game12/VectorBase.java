/*
 * Keeps the Vector supplied by each subclass in a final field.
 */
package game12;

import java.util.Vector;

/**
 * 持有一组数据的模型基类。
 */
public abstract class VectorBase {

	private final Vector items;
	
	protected VectorBase(Vector items) {
		this.items = items;
	}
}
