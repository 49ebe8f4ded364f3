package com.beltetra.android.tripeak;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the six puzzles in Puzzle.init order; the chosen one goes back as the result code, 1 to 6.
 */
public class ModeListActivity extends ListActivity {
	/**
	 * IMAGES and NAMES must keep the same length and order. Row i shows IMAGES[i] with NAMES[i],
	 * and that order fixes the result code.
	 */
	private static final int[] IMAGES = { R.drawable.tripeaks, R.drawable.bone, R.drawable.trilines,
			R.drawable.caterpillar, R.drawable.pyramid, R.drawable.mirror };
	private static final int[] NAMES = { R.string.tripeaks, R.string.bone, R.string.trilines,
			R.string.caterpillar, R.string.pyramid, R.string.mirror };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < IMAGES.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", IMAGES[i]);
			map.put("name", getString(NAMES[i]));
			items.add(map);
		}
		// The keys "image" and "name" map, in the same order, to img_pre and text in listitem.
		setListAdapter(new SimpleAdapter(this, items, R.layout.listitem,
				new String[] { "image", "name" }, new int[] { R.id.img_pre, R.id.text }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The mode is the row position plus one; Back leaves the result at 0.
		setResult(position + 1);
		finish();
	}
}
