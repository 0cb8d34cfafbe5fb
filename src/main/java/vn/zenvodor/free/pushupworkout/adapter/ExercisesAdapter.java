/*
 * Lists ExerciseModel items, one row each with the exercise's full name and an icon found by
 * resource name from its ex_id. Rows are inflated only when none is recycled and carry a
 * ViewHolder in their tag. The list given to the constructor is read on each call, and the adapter
 * has no click handling of its own.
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
import vn.zenvodor.free.pushupworkout.model.ExerciseModel;

public class ExercisesAdapter extends BaseAdapter {
	
	private Context context;
    private final List<ExerciseModel> listExercises;
    LayoutInflater inflater;	
    public DisplayImageOptions displayImageOptions;
    
    private static class ViewHolder {
        public ImageView imIcon;
        public MyCustomTextView tvName;
        
    }
	
	public ExercisesAdapter(Context context, List<ExerciseModel> listExercises) {
	     this.context = context;
	     this.listExercises = listExercises;
	     inflater = LayoutInflater.from(context);
	}
	
    @Override
    public int getCount() {
		// A null list gives zero rows; getItem likewise returns null instead of touching it.
		return (listExercises != null)?listExercises.size() : 0;
    }

    @Override
    public ExerciseModel getItem(int position) {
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
		final ExerciseModel exercise =  getItem(position); //model for this position
		
		if (v == null){
		   holder = new ViewHolder();
		   v = inflater.inflate(R.layout.item_exercises, null);
		   
		   holder.tvName = (MyCustomTextView)v.findViewById(R.id.exerciseName);
		   holder.imIcon = (ImageView)v.findViewById(R.id.exerciseIcon);
		   
		   v.setTag(holder);
		}
		else{
		    holder = (ViewHolder)v.getTag();
		}
		// ex_id 12 looks up the drawable "ab_12"; every exercise needs such a drawable, since a
		// missing name yields id 0 and getDrawable throws Resources.NotFoundException.
		String nameImage = "ab_"+exercise.getEx_id();
		int resId = context.getResources().getIdentifier(nameImage, "drawable", MyApplication.getAppContext().getPackageName());
		holder.imIcon.setImageDrawable(context.getResources().getDrawable(resId));
		holder.tvName.setText(exercise.getFull_name());
		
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
