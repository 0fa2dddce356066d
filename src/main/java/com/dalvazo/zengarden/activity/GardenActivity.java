package com.dalvazo.zengarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.ZenShakeListener;
import com.dalvazo.zengarden.file.ZenFileManager;
import com.dalvazo.zengarden.object.GardenDesign;
import com.dalvazo.zengarden.object.ZenObject;
import com.dalvazo.zengarden.tool.ZenTool;
import com.dalvazo.zengarden.view.ObjectView;
import com.dalvazo.zengarden.view.SandView;
import com.dalvazo.zengarden.view.SaveDialog;

/*
 * GardenActivity is the main activity users begin with when starting the application.
 * GardenActivity has a primary SandView, which handles the main
 * user interaction. A secondary ObjectView sits on top, in a RelativeLayout.
 * FUTURE: consider reducing number of "top level" views
 */

public class GardenActivity extends ZenGardenActivity {
	
	// local constants
	private static final String TAG = "GardenActivity";
	
	// intent request codes
	private static final int INTENT_CHANGE_TOOL = 1;
	private static final int INTENT_PLACE_OBJECT = 2;
	private static final int INTENT_SELECT_DESIGN = 3;
	
	// menu constants (top level menu)
	private static final int MENU_QUIT 						= Menu.FIRST + 0;
	private static final int MENU_SETTINGS 					= Menu.FIRST + 1;
	private static final int MENU_DESIGN					= Menu.FIRST + 2;
	private static final int MENU_OBJECTS					= Menu.FIRST + 10;
	private static final int MENU_TOOLS						= Menu.FIRST + 11;
	
	// menu constants (saveas submenu)
	private static final int MENU_SAVEAS_GALLERY 			= Menu.FIRST + 20;
	private static final int MENU_SAVEAS_DESIGN				= Menu.FIRST + 21;
	
	// message handler constants
	public static final int MSG_HIDESCALEBAR				= 2;
	private static final int MSG_SPLASHTIMEOUT				= 1;
	public static final int MSG_SHOWSCALEBAR				= 3;
	
	// time to display the splash screen (in ms)
	private static final int SPLASH_TIMEOUT 				= 4000;
	
	// view members
	private ObjectView mObjectView;
	private SandView mSandView;
	private RelativeLayout mOpenIcons;
	
	// UI members
	private SubMenu saveAsSubMenu;
	
	// data members
	private GardenDesign mDesign;
	
	// shake sensor
	private ZenShakeListener mShakeListener = null;
	
	// scale bar elements
	private Handler scaleBarHandler;
	private LinearLayout mScaleBar;
	private Button mScaleDoneButton;
	private SeekBar mScaleSeekBar;
	private ZenObject mScaleObject;
	
	// save dialog
	private SaveDialog saveDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // disable window title, set content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        // create the custom views
        mSandView = new SandView(this,mPrefs);
        // The object view is handed the sand view here, so the sand view has to be built first.
        mObjectView = new ObjectView(this,mPrefs,mSandView);
        
        // load design
        loadDesign(mPrefs.getLastGardenOption());
        mSandView.setDesign(mDesign);
        mObjectView.setDesign(mDesign);

        // get the relative layout and insert the custom views in the stack at positions 0 and 1
        // (on bottom)
        RelativeLayout frame = (RelativeLayout) findViewById(R.id.garden);
        // Index 0 puts the sand view at the very bottom of the layout, under everything declared
        // in the layout file.
        frame.addView(mSandView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Index 1 stacks the object view directly above the sand, so placed objects draw over the
        // sand but under the icons, the splash and the scale bar.
        frame.addView(mObjectView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // define how the splash screen is handled (timer)
        Handler splashHandler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		switch(msg.what) {
        		case MSG_SPLASHTIMEOUT:
        			View splashView = findViewById(R.id.splash);
        			splashView.setVisibility(View.GONE);
        			break;
        		}
        		super.handleMessage(msg);
        	}
        };
        
        // set the process
        Message splashTimeoutMessage = new Message();
        splashTimeoutMessage.what = MSG_SPLASHTIMEOUT;
        // The splash view is hidden once, 4000 ms after creation, when this message arrives.
        splashHandler.sendMessageDelayed(splashTimeoutMessage, SPLASH_TIMEOUT);      
      
        // scale bar elements
        mOpenIcons = (RelativeLayout) findViewById(R.id.open_icons);
        mScaleBar = (LinearLayout) findViewById(R.id.scale_bar);
        mScaleDoneButton = (Button) findViewById(R.id.scale_set_button);
        mScaleSeekBar = (SeekBar) findViewById(R.id.scale_seekbar);
        
        // set message handler for scale bar
        scaleBarHandler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) { 	
        		switch (msg.what) {
        		// hide scale bar, show icons (user has selected set)
        		case MSG_HIDESCALEBAR:
        			mOpenIcons.setVisibility(View.VISIBLE);
        			mScaleBar.setVisibility(View.INVISIBLE);     			
        			// Sand drawing stays off while the scale bar is shown, so touches during
        			// scaling don't mark the sand. This turns it back on.
        			mObjectView.enableSandDraw();        			
        			break;
        		// show scale bar, hide icons
        		case MSG_SHOWSCALEBAR:
        			mObjectView.disableSandDraw();
        			// arg1 must be a valid index into the design's object list, or get() throws.
        			mScaleObject = mDesign.getObjects().get(msg.arg1);
        			mOpenIcons.setVisibility(View.INVISIBLE);
        			mScaleBar.setVisibility(View.VISIBLE);
        			// seek bar starts at a scale of 25 percent
        			int startProgress = mScaleObject.getScale() - 25;
        			mScaleSeekBar.setProgress(startProgress);
        			// The listener is attached after the progress is set, so a listener newly
        			// attached here isn't invoked for the starting value.
        			mScaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarChangeListener());
        			break;	
        		}
        		super.handleMessage(msg);
        	}};
        	
        	// pass the handler to the object view
        	mObjectView.setScaleHandler(scaleBarHandler);
        	
        	// define interaction for done button
        	mScaleDoneButton.setOnClickListener(scaleDoneListener);
        	
        	// accelerometer shake listener
        	mShakeListener = new ZenShakeListener(this,mSandView);
        	
        	// attach icon listeners
        	attachIconListeners();
        	
        	// ensure full screen
           	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
	   
    }
   
    // OnClickListener for scale "Done" button
    private OnClickListener scaleDoneListener = new OnClickListener() {
    	public void onClick(View v) {
        	// hide scale bar
        	Message closeScaleBarMessage = new Message();
        	closeScaleBarMessage.what = GardenActivity.MSG_HIDESCALEBAR;
        	scaleBarHandler.sendMessage(closeScaleBarMessage);
    }};
   
    // OnseekBarChangeListener for scaleSeekBar
    private class ScaleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    	public void onProgressChanged(SeekBar sb,int progress,boolean fromUser) {
    		// This is the inverse of the offset used when the bar opens. For example, progress 75
    		// sets a scale of 100.
    		mScaleObject.setScale(getResources(), progress + 25);
    		mObjectView.invalidate();
    	}   	
    	public void onStartTrackingTouch(SeekBar sb) {} 
    	public void onStopTrackingTouch(SeekBar sb) {}
    };
    
    private void loadDesign(long layoutId) {
    	// load from database
    	mDesign = GardenDesign.loadFromDb(this, mApp.getDbAdapter(), layoutId);
    	
        // pass design to views
        mObjectView.setDesign(mDesign);
        mSandView.setDesign(mDesign);
    }

    // lifecycle method overrides
    
    @Override
    public void onResume() {
    
    	// always call the superclass first
    	super.onResume();
    	
    	// show or hide the selector icons per preference
    	if(mPrefs.showIcons()) {
    		showIcons();
    	}
    	else {
    		hideIcons();
    	}
	    	
    	// start accelerometer
    	mShakeListener.start();
    }
    
    @Override
    public void onPause() {
    	// always call superclass first
    	super.onPause();
    	
    	mShakeListener.stop();
    }
    
    @Override
    protected void onDestroy() {
    	// always call superclass first
    	super.onDestroy();
       	
    	// call the application specific onDestroy()
    	mApp.onDestroyMainActivity();
    }
    
    // accessor methods
   
    public SandView getSandView() { return mSandView;}
    public ObjectView getObjectView() { return mObjectView;}
    
    // lifecycle helper methods
    
    private void attachIconListeners() {
    	
    	// grab tool and object open icons
    	ImageView toolOpener = (ImageView) findViewById(R.id.tools_open);
    	toolOpener.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
		    	// launch tool selector activity
		    	Intent i = new Intent(mApp,SelectorActivity.class);
		    	// Each selector type is paired with its own request code, which onActivityResult
		    	// switches on.
		    	i.putExtra(SelectorActivity.SELECTOR_TYPE_EXTRA, SelectorActivity.TOOL_SELECTOR);
		    	startActivityForResult(i,INTENT_CHANGE_TOOL);
    	}});
    	
    	ImageView objectOpener = (ImageView) findViewById(R.id.object_open);
    	objectOpener.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// launch object selector activty
    			Intent i = new Intent(mApp,SelectorActivity.class);
    			i.putExtra(SelectorActivity.SELECTOR_TYPE_EXTRA, SelectorActivity.OBJECT_SELECTOR);
    			startActivityForResult(i,INTENT_PLACE_OBJECT);
    	}});
 
    	
    }
    
    private void showIcons() {
    	ImageView toolOpener = (ImageView) findViewById(R.id.tools_open);
    	ImageView objectOpener = (ImageView) findViewById(R.id.object_open);
    	toolOpener.setVisibility(View.VISIBLE);
    	objectOpener.setVisibility(View.VISIBLE);
    	// ImageView.setAlpha takes 0 to 255, so 119 draws the icons a little under half opaque.
    	toolOpener.setAlpha(ICON_ALPHA);
    	objectOpener.setAlpha(ICON_ALPHA);

    }
    
    private void hideIcons() {
    	ImageView toolOpener = (ImageView) findViewById(R.id.tools_open);
    	ImageView objectOpener = (ImageView) findViewById(R.id.object_open);
    	toolOpener.setVisibility(View.INVISIBLE);
    	objectOpener.setVisibility(View.INVISIBLE);

    }
    /**
     * This is the opacity for the selector icons when they are shown.
     */
    private static final int ICON_ALPHA = 119;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// only process if resultCode returned OK
    	if(resultCode == RESULT_OK) {
    		switch(requestCode) {
    		case INTENT_CHANGE_TOOL:
    			// update drawing tool
    			mSandView.changeTool(data.getIntExtra(SelectorActivity.SELECTOR_RESPONSE_EXTRA, ZenTool.TOOL_TYPE_RAKE));
    			break;
    		case INTENT_PLACE_OBJECT:
    			// load new object and add to design
    			long objectId = data.getLongExtra(SelectorActivity.SELECTOR_RESPONSE_EXTRA, -1);
    			mDesign.addObject(ZenObject.loadFromDatabase(this, mApp.getDbAdapter(), objectId));
    			// redraw objectview
    			mObjectView.invalidate();
    			break;
    		case INTENT_SELECT_DESIGN:
    			// use long format for full range of IDs
    			long designId = data.getLongExtra(SelectorActivity.SELECTOR_RESPONSE_EXTRA, 1);
    			// load prescribed design from the database
    			loadDesign(designId);
    			// update preferences and save
    			mPrefs.setLastGardenOption(designId);
    			break;
    		}
    	} // end if
    }
    
    /// menu stuff
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
    	menu.add(0,MENU_DESIGN,0,R.string.menu_design).setIcon(android.R.drawable.ic_menu_gallery);
    	// The submenu uses item id 0, which matches no case in onOptionsItemSelected. Choosing it
    	// only opens the submenu.
    	saveAsSubMenu = menu.addSubMenu(0,0,0,R.string.submenu_saveas).setIcon(android.R.drawable.ic_menu_set_as);
    	saveAsSubMenu.getItem().setEnabled(true);
    	
    	// Group 2 holds the Objects and Tools entries, which duplicate the on-screen icons.
    	// onPrepareOptionsMenu shows them only when the icons are hidden.
    	menu.add(2,MENU_OBJECTS,0,R.string.menu_objects).setIcon(R.drawable.object_menu_icon);
		menu.add(2,MENU_TOOLS,0,R.string.menu_tools).setIcon(R.drawable.tools_menu_icon);
    	menu.add(0,MENU_SETTINGS,0,R.string.menu_settings).setIcon(android.R.drawable.ic_menu_manage);
    	menu.add(0,MENU_QUIT,0,R.string.menu_quit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	
    	saveAsSubMenu.add(0,MENU_SAVEAS_GALLERY,0,R.string.submenu_saveas_gallery).setEnabled(true);
    	saveAsSubMenu.add(0,MENU_SAVEAS_DESIGN,0,R.string.submenu_saveas_design).setEnabled(true);
    	saveAsSubMenu.setHeaderIcon(android.R.drawable.ic_menu_set_as);
    	return result;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	// hide the appropriate menu items (toggled by setting)
    	// TODO: Streamline by calling hidemenu / showmenu methods
    	
    	if(mPrefs.showIcons()) {
    		// Visibility is recomputed each time the menu opens, so a change to the icon setting
    		// takes effect without rebuilding the menu.
    		menu.setGroupVisible(1, true);
    		menu.setGroupVisible(2, false);
    	}
    	else {
    		menu.setGroupVisible(1, false);
    		menu.setGroupVisible(2, true);
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    	
    } 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returning false for unknown ids lets the framework handle them.
    	boolean result = true;
    	
    	switch(item.getItemId()) {
    	    
	    case MENU_QUIT:
	    	finish();
	    	break;
	    case MENU_SETTINGS:
			// launch settings activity
			Intent i = new Intent(mApp,SettingsActivity.class);
			startActivity(i);
			break;
	    case MENU_DESIGN:
	    	// launch design selector activity
	    	Intent j = new Intent(mApp,SelectorActivity.class);
	    	j.putExtra(SelectorActivity.SELECTOR_TYPE_EXTRA, SelectorActivity.DESIGN_SELECTOR);
	    	startActivityForResult(j,INTENT_SELECT_DESIGN);
	    	break;
	    case MENU_TOOLS:
	    	Intent k = new Intent(mApp,SelectorActivity.class);
	    	k.putExtra(SelectorActivity.SELECTOR_TYPE_EXTRA, SelectorActivity.TOOL_SELECTOR);
	    	startActivityForResult(k,INTENT_CHANGE_TOOL);
	    	break;
		case MENU_OBJECTS:
			Intent l = new Intent(mApp,SelectorActivity.class);
			l.putExtra(SelectorActivity.SELECTOR_TYPE_EXTRA, SelectorActivity.OBJECT_SELECTOR);
			startActivityForResult(l,INTENT_PLACE_OBJECT);
			break;
	    case MENU_SAVEAS_GALLERY:
			ZenFileManager zenFileMgr = new ZenFileManager(this);
			zenFileMgr.saveToGallery(); //save to gallery
	    	break;
	    case MENU_SAVEAS_DESIGN: 
	    	
	    	saveDialog = new SaveDialog(this);
		    saveDialog.show();
		    
		    // The fields are looked up after show(), once the dialog's content view exists.
		    EditText name = (EditText)saveDialog.findViewById(R.id.name_edit);
		    EditText desc = (EditText)saveDialog.findViewById(R.id.desc_edit);
		    Button saveButton = (Button)saveDialog.findViewById(R.id.save_dialog_save_button);
		    
		    saveButton.setOnClickListener(new OnClickListener() {
		      public void onClick(View v) {
		       	 // If saving fails, the dialog stays open so the user can try again.
		       	 if(mDesign.saveToDb(name.getText().toString(),desc.getText().toString())) {
		        	 saveDialog.dismiss();
		        	 // successfully saved design to db, set preference to design id;
		        	 mPrefs.setLastGardenOption(mDesign.getId());
		        	 // create toast
		        	 Toast.makeText(GardenActivity.this.mApp,name.getText().toString() + " - " + mApp.getResources().getString(R.string.save_design_success), Toast.LENGTH_SHORT).show();
		         }
		    }
		  });
	    	    	
	    	break;
	    default:
	    	result = false;
	    } // end switch
    return result;
    } // end method

    
    public void doShake(float xIntensity, float yIntensity) {
    	
    	// shake the design
    	mDesign.shake(xIntensity, yIntensity);

    	// erase lines in proportion to the stronger shake axis
    	float maxIntensity = Math.max(Math.abs(xIntensity), Math.abs(yIntensity));
    	int fullErase = 255;
    	// The erase intensity scales linearly with the stronger axis up to 255, which clears all
    	// lines. An intensity of 0.5 gives 127, and intensities above 1 ask for more than 255.
    	int eraseIntensity = (int) (fullErase * maxIntensity);
    	mSandView.eraseLines(eraseIntensity);
    	
    	// redraw the objects
    	mObjectView.invalidate();
    	}
}
