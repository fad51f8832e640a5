/*
 * Records the tapped grid position as the selection and tells the adapter to redraw, so the
 * highlight moves.
 */
package cn.nordaza.tinytimer;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final EditActivity activity;
	
	GridItemClickListener(EditActivity act)
	{
		activity=act;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedIndex=position;
		activity.adapter.notifyDataSetChanged();
	}
	
}
