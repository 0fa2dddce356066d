/*
 * Shows a picker in one of three modes, chosen by an int extra (tools, objects or saved designs),
 * and returns the picked value to the caller in a result Intent. onCreate builds the list or grid
 * and its adapter for the mode, and onItemClick turns a tap into the response extra and finishes.
 * Picking an object takes two levels: with no category extra it lists categories, and a tap starts
 * another instance of this activity for that category, whose result onActivityResult passes
 * straight back. In design mode a long press opens a dialog to rename or delete the design, then
 * requeries the list's cursor.
 */
package com.dalvazo.zengarden.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.tool.ZenTool;
import com.dalvazo.zengarden.view.ModifyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectorActivity extends ZenGardenActivity 
	implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = "SelectorActivity";
	
	/**
	 * Intent extra key holding TOOL_SELECTOR, OBJECT_SELECTOR or DESIGN_SELECTOR; when it is
	 * absent the selector opens in tool mode.
	 */
	public static final String SELECTOR_TYPE_EXTRA = "SelectorType";
	
	public static final int TOOL_SELECTOR = 1;
	
	public static final int OBJECT_SELECTOR = 2;
	
	public static final int DESIGN_SELECTOR = 3;
	
	/**
	 * Long category id extra for object mode; when it is absent or -1 the category list is shown
	 * instead of objects.
	 */
	public static final String SELECTOR_OBJECT_CATEGORY_EXTRA = "SelectorCategory";
	
	/**
	 * Result extra key: an int tool type in tool mode, and a long row id in object and design
	 * modes.
	 */
	public static final String SELECTOR_RESPONSE_EXTRA = "SelectorResponse";
	
	/**
	 * Request code for the nested category-to-object selection started from onItemClick.
	 */
	private static final int INTENT_SELECT_OBJECT = 1;
	
	/**
	 * Tool maps from ZenTool, holding resource ids under icon, name and desc plus a "type" value;
	 * kept so onItemClick can map a position back to its type. Only set in tool mode.
	 */
	private ArrayList<HashMap<String,Integer>> mTools = null;
	
	private SelectorAdapter mAdapter;
	
	/**
	 * Read once in onCreate and used again by both click handlers to decide what a tap means.
	 */
	private int selectorType;
	
	/**
	 * Category id from the intent; -1 marks the category-list level. Only read in object mode.
	 */
	private long selectedCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		selectorType = intent.getIntExtra(SELECTOR_TYPE_EXTRA, TOOL_SELECTOR);
		
		// Blurs the window behind, so the selector appears over the previous screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		switch (selectorType) {
		case TOOL_SELECTOR:
			setContentView(R.layout.tool_selector);
			ListView lv = (ListView)findViewById(R.id.tool_selector_list);
			lv.setOnItemClickListener(this);
			TextView title = (TextView)findViewById(R.id.tool_selector_title);
			mTools = ZenTool.getToolList();
			mAdapter = new SelectorAdapter(this, R.layout.selector_item, mTools);
			lv.setAdapter(mAdapter);
			title.setText(R.string.selector_title_tool);
			
			break;
		case OBJECT_SELECTOR:
			selectedCategory = intent.getLongExtra(SELECTOR_OBJECT_CATEGORY_EXTRA, -1);
			setContentView(R.layout.object_selector);
			ListView objectSelectorList = (ListView)findViewById(R.id.object_selector_list);
			GridView objectSelectorGrid = (GridView)findViewById(R.id.object_selector_grid);
			TextView objectSelectorTitle = (TextView)findViewById(R.id.object_selector_title);
			ZenObjectCategoryCursorAdapter objectCategoryNamesAdapter;
			ZenObjectCursorAdapter objectAdapter;
			// First level: list the categories in the ListView and hide the grid. Second level:
			// show the chosen category's objects as images in the grid and hide the list.
			if (selectedCategory == -1) {
				Cursor cur = mApp.getDbAdapter().getCategoryListCursor(selectedCategory);
				// A managed cursor follows the activity lifecycle, so it is deactivated and
				// requeried with the activity and closed when the activity is destroyed.
				startManagingCursor(cur);
				objectCategoryNamesAdapter = new ZenObjectCategoryCursorAdapter(this, cur);
				objectSelectorList.setAdapter(objectCategoryNamesAdapter);
				objectSelectorList.setOnItemClickListener(this);
				objectSelectorTitle.setText(R.string.selector_title_object_category);
				objectSelectorGrid.setVisibility(View.GONE);
			} else {
				Cursor cur = mApp.getDbAdapter().getObjectListCursor(selectedCategory);
				startManagingCursor(cur);
				objectAdapter = new ZenObjectCursorAdapter(this, cur);
				objectSelectorGrid.setAdapter(objectAdapter);
				objectSelectorGrid.setOnItemClickListener(this);
				objectSelectorTitle.setText(R.string.selector_title_object);
				objectSelectorList.setVisibility(View.GONE);
			}
			break;
		case DESIGN_SELECTOR:
			// Designs reuse the object layout but show only its list, with a header added above
			// the rows.
			setContentView(R.layout.object_selector);
			ListView designSelectorList = (ListView)findViewById(R.id.object_selector_list);
			GridView designSelectorGrid = (GridView)findViewById(R.id.object_selector_grid);
			TextView subTitle = new TextView(this);
			subTitle.setText(R.string.selector_subtitle_design);
			subTitle.setPadding(8, 2, 0, 2);
			subTitle.setTextSize(12);
			// The header must be added before setAdapter, and it shifts positions by one; the
			// long-click handler relies on the adapter then being a HeaderViewListAdapter. The
			// header is not selectable, so tapping it picks no design.
			designSelectorList.addHeaderView(subTitle, null, false);
			TextView designSelectorTitle = (TextView)findViewById(R.id.object_selector_title);
			ZenDesignCursorAdapter designAdapter;
			
			Cursor designCur = mApp.getDbAdapter().getDesignListCursor();
			startManagingCursor(designCur);
			designAdapter = new ZenDesignCursorAdapter(this, designCur);
			designSelectorList.setAdapter(designAdapter);
			designSelectorList.setOnItemClickListener(this);
			designSelectorList.setOnItemLongClickListener(this);
			designSelectorTitle.setText(R.string.selector_title_design);
			designSelectorGrid.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent response = new Intent();
		switch (selectorType) {
		case TOOL_SELECTOR:
			// Position indexes mTools directly because the tool list has no header; for example,
			// position 2 gives the "type" of the third map.
			int toolType = mTools.get(position).get("type").intValue();
			response.putExtra(SELECTOR_RESPONSE_EXTRA, toolType);
			break;
		case DESIGN_SELECTOR:
			// The id comes from the wrapped cursor adapter, so the header's offset of one position
			// does not change it.
			response.putExtra(SELECTOR_RESPONSE_EXTRA, id);
			break;
		case OBJECT_SELECTOR:
			if (selectedCategory == -1) {
				Intent i = new Intent(getApplicationContext(), SelectorActivity.class);
				i.putExtra(SELECTOR_TYPE_EXTRA, OBJECT_SELECTOR);
				// The category's row id becomes the child's category extra, which opens the child
				// at the object level.
				i.putExtra(SELECTOR_OBJECT_CATEGORY_EXTRA, id);
				startActivityForResult(i, INTENT_SELECT_OBJECT);
				// Returns without setResult or finish, so this activity stays under the child.
				return;
			} else {
				response.putExtra(SELECTOR_RESPONSE_EXTRA, id);
			}
			break;
		}
		
		setResult(RESULT_OK, response);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_SELECT_OBJECT:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		boolean consumed = false;
		
		switch (selectorType) {
		case DESIGN_SELECTOR:
			long layoutId = id;
			
			Cursor c = mApp.getDbAdapter().getLayoutCursor(layoutId);
			// A design id with no matching row: close the cursor and report the press as handled
			// without opening a dialog.
			if (!c.moveToFirst()) {
				c.close();
				consumed = true;
				break;
			}
			// Unwraps to reach the list's own cursor, which the button handlers requery after each
			// edit.
			HeaderViewListAdapter ha = (HeaderViewListAdapter)parent.getAdapter();
			CursorAdapter adapter = (CursorAdapter)ha.getWrappedAdapter();
			final Cursor cur = adapter.getCursor();
			
			// Read before c is closed below; origName is still used in the delete toast after the
			// row is gone.
			final String origName = c.getString(c.getColumnIndexOrThrow("name"));
			final String origDesc = c.getString(c.getColumnIndexOrThrow("desc"));
			
			final ModifyDialog modifyDialog = new ModifyDialog(this);
			modifyDialog.show();
			final EditText name = (EditText) modifyDialog.findViewById(R.id.name_edit);
			final EditText desc = (EditText) modifyDialog.findViewById(R.id.desc_edit);
			Button updateButton = (Button) modifyDialog.findViewById(R.id.modify_dialog_update_button);
			Button deleteButton = (Button) modifyDialog.findViewById(R.id.modify_dialog_delete_button);
			
			name.setText(origName);
			desc.setText(origDesc);
			
			// Delete is disabled when at most one design remains, or when the design's type equals
			// "delivered" in any letter case.
			if (mApp.getDbAdapter().getLayoutCount() <= 1 || c.getString(c.getColumnIndexOrThrow("type")).equalsIgnoreCase("delivered")) {
				deleteButton.setEnabled(false);
			}
			// Closed here, since the listeners use only the values already captured.
			c.close();
			
			updateButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String newName = name.getText().toString();
					String newDesc = desc.getText().toString();
					// layoutId is captured from the enclosing method, and the requery at the end
					// reloads the list so the new name shows.
					mApp.getDbAdapter().updateLayout(layoutId, newName, newDesc);
					String updated = mApp.getResources().getString(R.string.updated_string);
					modifyDialog.dismiss();
					Toast.makeText(SelectorActivity.this, updated + ": " + newName, Toast.LENGTH_SHORT).show();
					cur.requery();
				}
			});
			
			deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the saved last-garden option first when it points at this design, so
					// the preference does not keep a deleted id.
					if (mPrefs.getLastGardenOption() == layoutId) {
						mPrefs.clearLastGardenOption();
					}
					mApp.getDbAdapter().deleteLayout(layoutId);
					String deleted = mApp.getResources().getString(R.string.deleted_string);
					modifyDialog.dismiss();
					Toast.makeText(SelectorActivity.this, deleted + ": " + origName, Toast.LENGTH_SHORT).show();
					cur.requery();
				}
			});
			consumed = true;
			break;
		}
		return consumed;
	}
	
	/**
	 * Array adapter for the tool list that draws each map's icon, name and description through a
	 * recycled view holder; the map values are resource ids, not text.
	 */
	private static class SelectorAdapter extends ArrayAdapter<HashMap<String, Integer>> {
		
		private LayoutInflater mInflater;
		
		private ArrayList<HashMap<String, Integer>> objects;
		
		public SelectorAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Integer>> objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			this.objects = objects;
		}
		
		/**
		 * Holds the row's child views in the view's tag, so a recycled row skips findViewById.
		 */
		static class ViewHolder {
			ImageView icon;
			TextView name;
			TextView desc;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			
			// Only a new row is inflated and given a holder; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.selector_item, null);
				
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
				holder.name = (TextView)convertView.findViewById(R.id.item_name);
				holder.desc = (TextView)convertView.findViewById(R.id.item_desc);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			HashMap<String, Integer> objDetails = objects.get(position);
			
			// A missing key changes how that field shows: no icon keeps its space (INVISIBLE), no
			// desc removes the field (GONE), and no name shows empty text.
			if(objDetails != null) {
				if(holder.icon != null && objDetails.containsKey("icon")) {
					holder.icon.setImageResource(objDetails.get("icon").intValue());
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.INVISIBLE);
				}
				if(holder.name != null && objDetails.containsKey("name")) {
					holder.name.setText(objDetails.get("name").intValue());
				} else {
					holder.name.setText("");
				}
				if(holder.desc != null && objDetails.containsKey("desc")) {
					holder.desc.setText(objDetails.get("desc").intValue());
					holder.desc.setVisibility(View.VISIBLE);
				} else {
					holder.desc.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
	}

	/**
	 * Binds category rows into the shared item layout. Column indexes are found once in the
	 * constructor, which throws if the cursor lacks a name, desc or resource column.
	 */
	private static class ZenObjectCategoryCursorAdapter extends CursorAdapter {
		private int mNameIndex;
		private int mDescIndex;
		private int mImgResourceNameIndex;
		private LayoutInflater mInflater;
		
		public ZenObjectCategoryCursorAdapter(Context context, Cursor c) {
			super(context, c);
			mNameIndex = c.getColumnIndexOrThrow("name");
			mDescIndex = c.getColumnIndexOrThrow("desc");
			mImgResourceNameIndex = c.getColumnIndexOrThrow("resource");
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView icon = (ImageView)view.findViewById(R.id.item_icon);
			TextView name = (TextView)view.findViewById(R.id.item_name);
			TextView desc = (TextView)view.findViewById(R.id.item_desc);
			Resources r = context.getResources();
			
			// The "resource" column holds a drawable name that is resolved at runtime to an id in
			// this package; getIdentifier returns 0 when no drawable has that name.
			icon.setImageResource(r.getIdentifier(cursor.getString(mImgResourceNameIndex), "drawable", context.getPackageName()));
			name.setText(cursor.getString(mNameIndex));
			desc.setText(cursor.getString(mDescIndex));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.selector_item, null);
		}
	}
	
	/**
	 * Shows each object of one category as a bare image in the grid; every cell is an ImageView
	 * with no text.
	 */
	private static class ZenObjectCursorAdapter extends CursorAdapter {
		
		private int mImgResourceNameIndex;
		
		public ZenObjectCursorAdapter(Context context, Cursor c) {
			super(context, c);
			mImgResourceNameIndex = c.getColumnIndexOrThrow("resource");
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView icon = (ImageView)view;
			Resources r = context.getResources();
			
			int imgResId = r.getIdentifier(cursor.getString(mImgResourceNameIndex), "drawable", context.getPackageName());

			// Decodes the bitmap at its resource size; the CENTER_INSIDE scaling set in newView
			// shrinks it to fit the cell.
			Bitmap origBitmap = BitmapFactory.decodeResource(r, imgResId);
			
			icon.setImageBitmap(origBitmap);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ImageView newView = new ImageView(context);
			// Each grid cell is 60 by 60 pixels, and the padding is taken from inside that size.
			newView.setLayoutParams(new GridView.LayoutParams(60,60));
			newView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			newView.setPadding(5, 10, 5, 10);
			return newView;
		}
	}

	/**
	 * Binds design rows into the selector_item layout with the icon hidden, so only the name and
	 * description show.
	 */
	private static class ZenDesignCursorAdapter extends CursorAdapter {
		
		private int mNameIndex;
		private int mDescIndex;
		private LayoutInflater mInflater;
		
		public ZenDesignCursorAdapter(Context context, Cursor c) {
			super(context, c);
			mNameIndex = c.getColumnIndexOrThrow("name");
			mDescIndex = c.getColumnIndexOrThrow("desc");
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView icon = (ImageView)view.findViewById(R.id.item_icon);
			TextView name = (TextView)view.findViewById(R.id.item_name);
			TextView desc = (TextView)view.findViewById(R.id.item_desc);
			icon.setVisibility(View.GONE);
			name.setText(cursor.getString(mNameIndex));
			desc.setText(cursor.getString(mDescIndex));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.selector_item, null);
		}
		
	}
}
