/*
 * Supplies the grid with one text label per icon name. Each name is drawn as its FontAwesome
 * glyph, and the entry at the activity's selectedIndex is colored blue.
 */
package cn.nordaza.tinytimer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.FontAwesome;

class IconAdapter extends BaseAdapter {
	final EditActivity activity;
	
	IconAdapter(EditActivity act)
	{
		activity=act;
	}
	
	@Override
	public int getCount() {
		// Five names give five cells.
		return IconNames.getIcons().length;
	}
	
	@Override
	public Object getItem(int position) {
		return IconNames.getIcons()[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Typeface and size are set only when a label is created; the icon text on every call.
		TextView label = (TextView) convertView;
		if (label == null) {
			label = new TextView(activity);
			label.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			label.setTypeface(FontAwesome.getFont(activity));
			label.setTextSize(50);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		// getUnicode turns a name such as the first entry into the glyph text that the FontAwesome
		// typeface draws.
		label.setText(FontAwesome
				.getUnicode((String) getItem(position)));
		
		// The color is set on every call because a recycled label keeps whatever color it last
		// had.
		if (position == activity.selectedIndex) {
			label.setTextColor(Color.BLUE);
		} else {
			label.setTextColor(Color.BLACK);
		}
		
		return label;
	}
}
