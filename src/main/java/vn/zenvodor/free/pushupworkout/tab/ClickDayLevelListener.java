/*
 * Callback through which an adapter reports a tap on a day cell of a level.
 */
package vn.zenvodor.free.pushupworkout.tab;

public interface ClickDayLevelListener {
	public void onClickDay(int dayNo, int level);
}
