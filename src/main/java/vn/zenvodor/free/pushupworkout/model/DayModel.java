/*
 * Mutable holder for one exercise row of a workout day: the day number, level, exercise id and
 * counts, an attached ExerciseModel, and a status flag that the fragments read and write.
 */
package vn.zenvodor.free.pushupworkout.model;

public class DayModel{
    private int day_no;
    private int count_ex;
    private int ex_id;
    private int level;
    private int no_ex;
    private ExerciseModel ex;
    /**
     * In the fragments, 0 means not yet done and 1 means done, and setStatus(1) is how a row is
     * ticked off in memory.
     */
    private int status;
	
    public int getCount_ex() {
		return count_ex;
	}
	public void setCount_ex(int count_ex) {
		this.count_ex = count_ex;
	}
	public int getDay_no() {
		return day_no;
	}
	public void setDay_no(int day_no) {
		this.day_no = day_no;
	}
    public int getEx_id() {
		return ex_id;
	}
	public void setEx_id(int ex_id) {
		this.ex_id = ex_id;
	}
    public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
    public int getNo_ex() {
		return no_ex;
	}
	public void setNo_ex(int no_ex) {
		this.no_ex = no_ex;
	}
    public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ExerciseModel getEx() {
		return ex;
	}
	public void setEx(ExerciseModel ex) {
		this.ex = ex;
	}
	}
