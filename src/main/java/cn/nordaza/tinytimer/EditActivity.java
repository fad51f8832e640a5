/*
 * Shows the icons in a grid. selectedIndex starts at 0 and marks the highlighted icon, and the
 * click listener updates it and redraws through the shared adapter.
 */
package cn.nordaza.tinytimer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class EditActivity extends Activity {
	private GridView gridView;

	BaseAdapter adapter;
	int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		gridView = (GridView) findViewById(R.id.gridView1);

		selectedIndex = 0;
		adapter = new IconAdapter(this);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
}
