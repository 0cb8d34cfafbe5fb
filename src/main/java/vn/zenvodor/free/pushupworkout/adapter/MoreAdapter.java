/*
 * Builds the menu of extra actions from the R.array.mores string array and pairs each entry with
 * an icon by its position. The list is static and built by the first adapter constructed, which
 * leaves out the sixth entry when Configs.isPro is true. getView inflates a new row on each call
 * with the item's name and icon.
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
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class MoreAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Built once for all instances, so Configs.isPro is read only at that first build; a later
	 * change to it does not add or remove the sixth item.
	 */
	private static ArrayList<MoreItem> moreList = null;
	LayoutInflater inflater;

	public MoreAdapter(Context c) {
		context = c;
		
		inflater = LayoutInflater.from(context);
		if (moreList == null) {
			initMoreList();
		}
	}

	private void initMoreList() {
		moreList = new ArrayList<MoreItem>();
		String[] arrayMoreString = context.getResources().getStringArray(R.array.mores);
		int index = 0;
		for (String string : arrayMoreString) {
			MoreItem item = new MoreItem();
			item.name = string;
			// Indexes 0 to 5 get fixed icons; any later entry keeps idIcon 0, which getView would
			// hand to getDrawable.
			switch (index) {
			case 0:
				item.idIcon = R.drawable.ic_inf;
				break;
			case 1:
				item.idIcon = R.drawable.ic_email;
				break;
			case 2:
				item.idIcon = R.drawable.ic_more;
				break;
			case 3:
				item.idIcon = R.drawable.ic_rating;
				break;
			case 4:
				item.idIcon = R.drawable.ic_share;
				break;
			case 5:
				item.idIcon = R.drawable.ic_upgrade;
				break;

			default:
				break;
			}
			// Adds every item except index 5 when pro; with six strings and isPro true the list
			// holds five items, at positions 0 to 4 matching their array indexes.
			if(!Configs.isPro || index != 5)
			 moreList.add(item);
			index++;
		}
	}

	@Override
	public int getCount() {
		return moreList.size();
	}

	@Override
	public MoreItem getItem(int position) {
		return moreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreItem moreItem = moreList.get(position);
		View v = inflater.inflate(R.layout.item_more, null);

		TextView txtName = (TextView) v.findViewById(R.id.moreName);
		txtName.setText(moreItem.getName());

		ImageView moreIcon = (ImageView) v.findViewById(R.id.moreIcon);
		moreIcon.setImageDrawable(context.getResources().getDrawable(moreItem.getIdIcon()));

		return v;
	}

	public class MoreItem {
		private String name;
		private int idIcon;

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

	}
}
