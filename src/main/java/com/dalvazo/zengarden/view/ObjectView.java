/*
 * Draws the design's placed objects over the sand and decides, for each touch gesture, whether it
 * belongs to an object or to the SandView underneath. A down event looks up the object at the
 * touch point, and if there is none the whole gesture is forwarded to the sand view. Otherwise a
 * delayed handler message opens an action menu on a long press. Drags shift movable objects, while
 * locked objects let the touch fall through to the sand. Menu choices edit the design and redraw
 * this view.
 */
package com.dalvazo.zengarden.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.ZenPreferences;
import com.dalvazo.zengarden.activity.GardenActivity;
import com.dalvazo.zengarden.object.Coordinates;
import com.dalvazo.zengarden.object.GardenDesign;
import com.dalvazo.zengarden.object.ZenObject;

import java.util.Iterator;

/**
 * The class which displays object that have been placed.
 */
public class ObjectView extends ZenView {

    private static final String TAG = "ObjectView";

    /**
     * Object selection specifics.
     */
    private ZenObject mTouchedObject = null;
    
    /**
     * Movement in pixels, on either axis, that a drag must reach before the object shifts or the
     * pending long press is cancelled.
     */
    private static final float TOUCH_TOLERANCE = 10.0f;
    private static final long TAP_PRESS_DELAY = ViewConfiguration.getTapTimeout();
    private static final long LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout();
    private static final int LONG_PRESS_MSG = 1;
    /**
     * Set when the long-press message fires; while it is true, move and up events neither shift
     * the object nor cancel anything.
     */
    private boolean isLongPress;
    /**
     * Position of the last event that was acted on; a move within TOUCH_TOLERANCE returns before
     * these are updated, so small moves add up until they reach the tolerance.
     */
    private float mX, mY;

    /**
     * Receives the show-scale-bar message for Resize, so it must be set through setScaleHandler
     * before that option can be chosen.
     */
    private Handler scaleBarHandler = null;
    
    /** Store a copy of the SandView */
    private final SandView mSandView;
    
    /** true to disable sand drawing */
    private boolean sandDrawOff = false;
    
    public ObjectView(Context context, ZenPreferences prefs, SandView view) {
        super(context, prefs);
        mSandView = view;
    }

    public void setScaleHandler(Handler handler) {
        scaleBarHandler = handler;
    }

    /**
     * Fires unless a move past the tolerance, an up or cancel, or a new down removed the message
     * first.
     */
    private Handler mLongPressHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case LONG_PRESS_MSG: {
                    isLongPress = true;
                    launchObjectMenu();
                    break;
                }
            }
        }
    };
    
    /**
     * The position of each label in items is the selectedOption value the click listener switches
     * on, so the array and the switch must keep the same order.
     */
    protected void launchObjectMenu() {
        CharSequence items[];
        
        // if movable, present option to lock it
        // if locked present option to unlock it
        CharSequence lockOrUnlock;
        if (mTouchedObject.isMovable()) {
            lockOrUnlock = getResources().getText(R.string.object_actionmenu_lock_label);
        } else {
            lockOrUnlock = getResources().getText(R.string.object_actionmenu_unlock_label);
        }
        
        items = new CharSequence[6];
        items[0] = getResources().getText(R.string.object_actionmenu_resize_label);
        items[1] = getResources().getText(R.string.object_actionmenu_flip_label);
        items[2] = lockOrUnlock;
        items[3] = getResources().getText(R.string.object_actionmenu_delete_label);
        items[4] = getResources().getText(R.string.object_actionmenu_duplicate_label);
        items[5] = getResources().getText(R.string.object_actionmenu_cancel_label);

        int MAX_ICON_HEIGHT = 45;
        int width = mTouchedObject.getBitmap().getWidth();
        int height = mTouchedObject.getBitmap().getHeight();
        // Icons taller than 45 pixels are scaled down with the aspect ratio kept; a 90 wide, 120
        // high bitmap becomes 33 by 45, because the integer division drops the fraction of 33.75.
        if (height > MAX_ICON_HEIGHT) {
            width = (width * MAX_ICON_HEIGHT) / height; 
            height = MAX_ICON_HEIGHT;
        }
        
        Bitmap tmpIcon = Bitmap.createScaledBitmap(mTouchedObject.getBitmap(), 
                width, height, false);
    
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setTitle(R.string.object_actionmenu_title);
        builder.setIcon(new BitmapDrawable(tmpIcon));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedOption) {
                // Every action addresses the object at the last index of the design's list rather
                // than mTouchedObject itself.
                int objectIndex = mDesign.numObjects() - 1;
                Message m;
                ZenObject obj;
                switch (selectedOption) {
                    case 0: // RESIZE
                        // Set scale object index before sending message to display slider
                        m = new Message();
                        m.what = GardenActivity.MSG_SHOWSCALEBAR;
                        m.arg1 = objectIndex;
                        // handleMessage is called directly, so the scale bar handler runs at once
                        // on this thread instead of going through its message queue.
                        scaleBarHandler.handleMessage(m);
                        break;
                    case 1: // FLIP
                        obj = mDesign.getObjects().get(objectIndex);
                        obj.flipH();
                        ObjectView.this.invalidate();
                        break;
                    case 2: // LOCK
                        obj = mDesign.getObjects().get(objectIndex);
                        // Toggles between movable and locked, matching the Lock or Unlock label
                        // chosen when the menu was built.
                        obj.setMovable(!obj.isMovable());
                        break;
                    case 3: // DELETE
                        mDesign.removeObject(objectIndex);
                        ObjectView.this.invalidate();
                        break;
                    case 4:  // DUPLICATE
                        mDesign.duplicateObject(objectIndex);
                        ObjectView.this.invalidate();
                        break;
                    default: // CANCEL
                        break;
                }
                dialog.dismiss();
                // Clearing the touched object after any choice, Cancel included, makes later moves
                // and ups go to the sand until the next down finds an object.
                ObjectView.this.mTouchedObject = null;
            }
        });
    
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Draw the garden design.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw the bitmap of the sand, object or decorations that
        // have been previously added
        Paint fullPaint = new Paint();
        Bitmap shadowBitmap;
        Bitmap objectBitmap;
        
        // Objects are painted in list order, so later entries cover earlier ones, and each shadow
        // is drawn first at the same coordinates so the object sits on top of it.
        Iterator<ZenObject> i = mDesign.getObjects().iterator();
        while (i.hasNext()) {
            ZenObject obj = i.next();
            if (obj != null) {
                shadowBitmap = obj.getShadowBitmap();
                objectBitmap = obj.getBitmap();
                if (shadowBitmap != null) {
                    canvas.drawBitmap(shadowBitmap, 
                            obj.getCoordinates().getX(), obj.getCoordinates().getY(), fullPaint);
                }
                canvas.drawBitmap(objectBitmap, 
                        obj.getCoordinates().getX(), obj.getCoordinates().getY(), fullPaint);
            }
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        // if no object is touched, pass the events to the sandView
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedObject = mDesign.findObject(new Coordinates(x, y));
                if (mTouchedObject == null) {
                    return passOnTouch(event);
                }
                // else...
                isLongPress = false;
                mLongPressHandler.removeMessages(LONG_PRESS_MSG);
                // Due after the tap timeout plus the long-press timeout, counted from the down
                // time; with timeouts of 100 and 500 ms it fires 600 ms after the finger went
                // down. Any earlier message is removed first so only one is pending.
                mLongPressHandler.sendEmptyMessageAtTime(
                        LONG_PRESS_MSG, event.getDownTime() + TAP_PRESS_DELAY + LONG_PRESS_DELAY);
                mDesign.popObject(mTouchedObject);
                // A locked object still lets the sand view see the down, so drawing can start
                // underneath it.
                if (!mTouchedObject.isMovable()) {
                    passOnTouch(event);
                    
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedObject == null) {
                    return passOnTouch(event);
                }
                // else...
                if (!isLongPress) {
                    float dx = x - mX;
                    float dy = y - mY;
                    // Both offsets must stay under the tolerance for the event to be ignored.
                    // Returning here skips the mX and mY update, so three 4-pixel moves to the
                    // right shift the object by 12 pixels on the third move.
                    if (Math.abs(dx) < TOUCH_TOLERANCE
                            && Math.abs(dy) < TOUCH_TOLERANCE) {
                        return true;
                    }

                    // A drag past the tolerance cancels the pending long press.
                    mLongPressHandler.removeMessages(LONG_PRESS_MSG);
                    if (!mTouchedObject.isMovable()) {
                        passOnTouch(event);
                    } else {
                        mTouchedObject.shift(dx, dy);
                        this.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // fall through, same as cancel
            case MotionEvent.ACTION_CANCEL:
                if (mTouchedObject == null) {
                    return passOnTouch(event);
                }
                // else...
                if (!isLongPress) {
                    float dx = x - mX;
                    float dy = y - mY;

                    // The offset since the last handled event is applied on up and cancel too, so
                    // movement that never reached the tolerance is not lost.
                    mLongPressHandler.removeMessages(LONG_PRESS_MSG);
                    if (!mTouchedObject.isMovable()) {
                        passOnTouch(event);
                    } else {
                        mTouchedObject.shift(dx, dy);
                        // Only a movable object is cleared here; a locked one stays set until a
                        // later down or a menu choice replaces it.
                        mTouchedObject = null;
                        this.invalidate();
                    }
                }
                break;
        }

        // The early returns above skip this step, so events forwarded to the sand never move the
        // reference position.
        mX = x;
        mY = y;
        
        return true;
    }

    /**
     * Passes the MotionEvent to the sand view
     * 
     * @return the SandView's result if sand drawing is enabled,
     *  otherwise true
     */
    private boolean passOnTouch(MotionEvent event) {
        // When sand drawing is off or there is no sand view, the event is reported as consumed
        // without being forwarded.
        return ( (mSandView != null && !sandDrawOff) ?
                mSandView.onTouchEvent(event) : true );
    }
    
    /**
     * Place the active object onto the canvas
     */
    public void placeObject(int resourceId) {
        // The new object is added to the design and the view redrawn so it shows at once.
        mDesign.addObject(new ZenObject(getResources(), resourceId));
        invalidate();
    }
    
    /**
     * The design has changed.  Add objects back to the
     * canvas to reflect design and redraw.
     */
    public void setDesign(GardenDesign design) {
        super.setDesign(design);
        invalidate();
    }
    
    /**
     * These two switch whether passOnTouch forwards events to the sand view.
     */
    public void enableSandDraw() {
        sandDrawOff = false;
    }
    
    public void disableSandDraw() {
        sandDrawOff = true;
    }
}
