package game24;

import java.util.Vector;

// Base backend holding a shared item list

public abstract class Component{

	/**
	 * Holds the caller's Vector by reference.
	 */
	private final Vector items;
	
	protected Component(Vector items){
		this.items=items;
	}
}
