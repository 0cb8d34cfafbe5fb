/*
 * Callback through which an adapter reports a tap on one exercise of a day and level.
 */
package vn.zenvodor.free.pushupworkout.tab;

public interface ClickDailyExerciseListener {
	public void onClickDailyExercise(int dayNo, int level, int ex_id);
}
