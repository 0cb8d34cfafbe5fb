/*
 * Lists the workout levels named in the R.array.levels string array, each with a star icon and a
 * level number counting from 1. The list is static, so the first adapter constructed builds it
 * from its context's resources, and every later instance shows those same items. getView inflates
 * a fresh row on each call and ignores convertView.
 */
package vn.zenvodor.free.pushupworkout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.zenvodor.free.pushupworkout.R;

public class ListLevelAdapter extends BaseAdapter implements View.OnClickListener {
    
    private Context context;
    /**
     * Shared by all instances and built at most once, so the names keep the language of the
     * resources used at that first build.
     */
    private static ArrayList<LevelItem> listLevel = null;
    LayoutInflater inflater;
    
    public ListLevelAdapter(Context c) {
	context = c;
	
	inflater = LayoutInflater.from(context);
	if (listLevel == null) {
	    initLevelList();
	}
    }
    
    private void initLevelList() {
	listLevel = new ArrayList<LevelItem>();
	String[] arrayLevelString = context.getResources().getStringArray(R.array.levels);
	int index = 0;
	for (String string : arrayLevelString) {
	    LevelItem item = new LevelItem();
	    item.name = string;
	    // Entries pair up by index: 0 and 1 get star_1, 2 and 3 star_2, 4 and 5 star_3; an entry
	    // past the sixth keeps idIcon 0, which getView passes to getDrawable, throwing
	    // Resources.NotFoundException.
	    if(index == 0 || index ==1){
		item.idIcon = R.drawable.star_1;
	    }
	    if(index == 2 || index ==3){
		item.idIcon = R.drawable.star_2;
	    }
	    if(index == 4 || index ==5){
		item.idIcon = R.drawable.star_3;
	    }
	    // Level is one-based: the third entry (index 2) gets level 3 and star_2.
	    item.setLevel(index+1);
	    listLevel.add(item);
	    index++;
	}
    }
    
    @Override
    public int getCount() {
	return listLevel.size();
    }
    
    @Override
    public LevelItem getItem(int position) {
	return listLevel.get(position);
    }
    
    @Override
    public long getItemId(int position) {
	return position;
    }
    
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
	LevelItem levelItem = listLevel.get(position);
	// A new row is inflated for every position, so no view is recycled and nothing needs resetting
	// between binds.
	View v = inflater.inflate(R.layout.item_level, null);
	
	TextView txtName = (TextView) v.findViewById(R.id.levelName);
	txtName.setText(levelItem.getName());
	
	ImageView levelIcon = (ImageView) v.findViewById(R.id.levelIcon);
	levelIcon.setImageDrawable(context.getResources().getDrawable(levelItem.getIdIcon()));
	
	return v;
    }
    
    public class LevelItem {
	private String name;
	private int idIcon;
	private int level;
	
	public String getName() {
	    return name;
	}
	
	public void setName(String name) {
	    this.name = name;
	}
	
	public int getIdIcon() {
	    return idIcon;
	}
	
	public void setIdIcon(int idIcon) {
	    this.idIcon = idIcon;
	}

	public int getLevel() {
	    return level;
	}

	public void setLevel(int level) {
	    this.level = level;
	}
	
    }
    
    @Override
    public void onClick(View v) {
	
    }
}
