package vn.zenvodor.free.pushupworkout;

/**
 * App-wide constants.
 */
public class Const {
	/** Turns the app's debug logging on. */
	public static final boolean LOG_ENABLE = false;
}
