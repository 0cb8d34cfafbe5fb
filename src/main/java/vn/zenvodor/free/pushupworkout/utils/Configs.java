package vn.zenvodor.free.pushupworkout.utils;

/**
 * Build settings. This is the free edition, so the pro levels and the ad-free mode stay locked.
 */
public class Configs {
	public static final boolean isPro = false;
}
