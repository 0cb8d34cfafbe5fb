/*
 * Plain data holder for one exercise, filled and read through its getters and setters.
 * OtherTabsTest expects each Exercises row to show full_name and the icon drawable named
 * ab_<ex_id>.
 */
package vn.zenvodor.free.pushupworkout.model;

/**
 * One exercise. The image name gives its drawables, e.g. "Push Up" gives push_up, push_up1 up to
 * push_up<count_images>.
 */
public class ExerciseModel {
    private int ex_id;
    private String name;
    /**
     * The full name is the text of the exercise's list row, for example "Knee Push Ups".
     */
    private String full_name;
    private String image;
    private int count_images;
    private String videoId;

    public int getEx_id() {
		return ex_id;
	}
	public void setEx_id(int ex_id) {
		this.ex_id = ex_id;
	}
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
    public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
    public int getCount_images() {
		return count_images;
	}
	public void setCount_images(int count_images) {
		this.count_images = count_images;
	}
    public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	}
