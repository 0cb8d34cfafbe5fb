/*
 * Shows one row per DayModel of a day's plan, and reuses inflated rows through a ViewHolder kept
 * in each row's tag. getView binds each row from the list passed to the constructor. An exercise
 * row shows a count with the exercise name and an icon looked up by ex_id. A tap on that icon goes
 * to the listener set through setClickDailyExerciseListener, with the day number, level and
 * exercise id. A row with ex_id 0 shows "Rest Day", and binding it writes status 1 for that day
 * and level through DatabaseHelper, then calls MyNotificationManager.
 */
package vn.zenvodor.free.pushupworkout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.DayModel;
import vn.zenvodor.free.pushupworkout.tab.ClickDailyExerciseListener;
import vn.zenvodor.free.pushupworkout.utils.MyNotificationManager;

public class DailyExercisesAdapter extends BaseAdapter {
	
	private Context context;
    private final List<DayModel> listExercises;
    LayoutInflater inflater;
    public DisplayImageOptions displayImageOptions;
    
    private static class ViewHolder {
        public ImageView imIcon, imArrow;
        public MyCustomTextView tvName;
        
    }
    /**
     * May stay null; an icon tap then only plays the scale animation.
     */
    private ClickDailyExerciseListener clickDailyExerciseListener;
    
    public void setClickDailyExerciseListener(
	    ClickDailyExerciseListener clickDailyExerciseListener) {
	this.clickDailyExerciseListener = clickDailyExerciseListener;
    }

	
	public DailyExercisesAdapter(Context context, List<DayModel> listExercises) {
	     this.context = context;
	     this.listExercises = listExercises;
	     inflater = LayoutInflater.from(context);
	}
	
	
    @Override
    public int getCount() {
		// A null list gives zero rows, so getView is never asked to bind one.
		return (listExercises != null)?listExercises.size() : 0;
    }

    @Override
    public DayModel getItem(int position) {
		return (listExercises != null)?listExercises.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,final ViewGroup parent) {
    	View v = convertView;
		ViewHolder holder; 
		final DayModel exercise =  getItem(position); //model for this position
		
		// Rows are inflated only when the list has none to recycle; the holder kept in the tag
		// saves the findViewById lookups on later binds.
		if (v == null){
		   holder = new ViewHolder();
		   v = inflater.inflate(R.layout.item_daily_exercises, null);
		   
		   holder.tvName = (MyCustomTextView)v.findViewById(R.id.dailyExName);
		   holder.imIcon = (ImageView)v.findViewById(R.id.dailyExIcon);
		   holder.imArrow = (ImageView)v.findViewById(R.id.dailyExArrow);
		   v.setTag(holder);
		}
		else{
		    holder = (ViewHolder)v.getTag();
		}
		
		// Replaced on every bind so a recycled row ticks the exercise it shows now.
		holder.imIcon.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
			arg0.startAnimation(MyApplication.scaleAnim);
			if (clickDailyExerciseListener != null) {
			    clickDailyExerciseListener.onClickDailyExercise(exercise.getDay_no(), exercise.getLevel(), exercise.getEx_id());
			}
		    }
		});
		
		// Visibility is reset on each bind because a recycled row may last have shown a rest day,
		// which hides both images.
		holder.imIcon.setVisibility(View.VISIBLE);
		holder.imArrow.setVisibility(View.VISIBLE);
		
		// An ex_id of 0 marks a rest day.
		if (exercise.getEx_id() != 0) {
		    String label = exercise.getCount_ex() + " " + exercise.getEx().getName();
		    holder.tvName.setText(label);
		    
		    // For ex_id 4 the drawable looked up is "ab_4"; getIdentifier returns 0 when no
		    // drawable has that name, and getDrawable then throws Resources.NotFoundException.
		    String nameImage = "ab_"+exercise.getEx_id();
		    int resId = context.getResources().getIdentifier(nameImage, "drawable", MyApplication.getAppContext().getPackageName());
		    holder.imIcon.setImageDrawable(context.getResources().getDrawable(resId));
		    
		} else {
		    // INVISIBLE keeps the images' space in the layout and stops them getting taps, so a
		    // rest-day row never reaches the listener.
		    holder.imIcon.setVisibility(View.INVISIBLE);
		    holder.imArrow.setVisibility(View.INVISIBLE);
		    holder.tvName.setText("Rest Day");
		    // Runs on every bind of a rest-day row, each time scrolling brings it into view, with
		    // a new DatabaseHelper and the same status value of 1.
		    DatabaseHelper db = new DatabaseHelper(context);
		    db.updateStatusDayLevel(exercise.getDay_no(), exercise.getLevel(), 1);
		    MyNotificationManager.getInstant().updateForDailyExerciseComplete();
		}
		
		
		return v;

    }

    /**
     * Returns a new, empty ViewHolder without reading v; getView fills its holders inline.
     */
    private ViewHolder createViewHolder(View v){
		ViewHolder holder = new ViewHolder();
		return holder;
    }
    
}
