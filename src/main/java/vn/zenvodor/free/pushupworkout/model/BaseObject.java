/*
 * Marker base type that lets subclasses be serialized under a fixed version id.
 */
package vn.zenvodor.free.pushupworkout.model;

import java.io.Serializable;

public class BaseObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
}
