/*
 * Fills a grid of day cells from DayLevelModel items. Each cell spans the containing AbsListView's
 * width and is MyApplication.getGridItemWidth() high. A day with status 1 shows a tick with its
 * number hidden, and any other status shows the day icon with its number. A tap on the icon goes
 * to the listener set through setClickDayLevelListener, with the day number and level. Cells are
 * recycled through a ViewHolder in each cell's tag, and the bold Roboto face loaded in the
 * constructor is applied once per inflated cell.
 */
package vn.zenvodor.free.pushupworkout.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.model.DayLevelModel;
import vn.zenvodor.free.pushupworkout.tab.ClickDayLevelListener;

public class DailyPlanAdapter extends BaseAdapter {
    
    private Context context;
    private final List<DayLevelModel> listDays;
    LayoutInflater inflater;
    public DisplayImageOptions displayImageOptions;
    /**
     * Loaded once per adapter from the app's assets in the constructor, so getView never reads the
     * font file.
     */
    private Typeface sTypefaceRobotoBold;
    

    private static class ViewHolder {
	public ImageView dayIcon;
	public MyCustomTextView dayNoTv;
    }
    
    private ClickDayLevelListener clickDayLevelListener;
    
    public void setClickDayLevelListener(ClickDayLevelListener clickDayLevelListener) {
	this.clickDayLevelListener = clickDayLevelListener;
    }
    
    public DailyPlanAdapter(Context context, List<DayLevelModel> listDays) {
	this.context = context;
        this.listDays = listDays;
        inflater = LayoutInflater.from(context);
        sTypefaceRobotoBold = Typeface.createFromAsset(MyApplication.getAppContext()
    		.getAssets(), "fonts/Roboto-Bold.ttf");
    }
    
    @Override
    public int getCount() {
	return (listDays != null) ? listDays.size() : 0;
    }
    
    @Override
    public DayLevelModel getItem(int position) {
	return (listDays != null) ? listDays.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
	return position;
    }
    
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
	View v = convertView;
	ViewHolder holder;
	final DayLevelModel dl = getItem(position);
	
	if (v == null) {
	    holder = new ViewHolder();
	    v = inflater.inflate(R.layout.item_dailyplan, null);
	    // Inflating with a null parent leaves the cell without layout params, so they are set
	    // here: width MATCH_PARENT and height from getGridItemWidth.
	    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MyApplication.getGridItemWidth()));
	    holder.dayIcon = (ImageView) v.findViewById(R.id.dayLevelIcon);
	    holder.dayNoTv = (MyCustomTextView) v.findViewById(R.id.dayLevelNoTv);
	    holder.dayNoTv.setTypeface(sTypefaceRobotoBold);
	    
	    v.setTag(holder);
	    
	} else {
	    holder = (ViewHolder) v.getTag();
	}
	// The listener is replaced on each bind so a recycled cell reports the day it shows now, not
	// the one it was inflated for.
	holder.dayIcon.setClickable(true);
	holder.dayIcon.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		arg0.startAnimation(MyApplication.scaleAnim);
		// Both branches write an info log line; with a null listener a tap does nothing else
		// beyond the animation.
		if (clickDayLevelListener != null) {
		    clickDayLevelListener.onClickDay(dl.getDay_no(), dl.getLevel());
		    Log.i("Seven", "hihi");
		} else {
		    Log.i("Seven", "hoho");
		}
	    }
	});
	
	if (dl.getStatus() == 1) {
	    holder.dayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tick));
	    holder.dayNoTv.setVisibility(View.INVISIBLE); 
	} else {
	    holder.dayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_day));
	    holder.dayNoTv.setVisibility(View.VISIBLE); 
	}
	// Set in both branches, even while the number is hidden; day_no 7 gives the text "7".
	holder.dayNoTv.setText(""+dl.getDay_no());
	
	
	return v;
    }
    
    private ViewHolder createViewHolder(View v) {
	ViewHolder holder = new ViewHolder();
	return holder;
    }
    
}
