package vn.zenvodor.free.pushupworkout.model;

/**
 * One day of a level's plan. The fragments treat status 1 as done and status 0 as not done.
 */
public class DayLevelModel {
    private int day_no;
    private int level;
    private int status;

    public int getDay_no() {
		return day_no;
	}
	public void setDay_no(int day_no) {
		this.day_no = day_no;
	}
    public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
    public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	}
