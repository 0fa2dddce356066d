package com.dalvazo.zengarden.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DiscretePathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalvazo.zengarden.ZenPreferences;
import com.dalvazo.zengarden.object.GardenDesign;
import com.dalvazo.zengarden.tool.ToolStroke;
import com.dalvazo.zengarden.tool.ZenTool;
import com.dalvazo.zengarden.touch.TouchPoint;

/**
 * The class which displays the sand with drawn lines.
 */
public class SandView extends ZenView {

    private static final String TAG = "SandView";

    /** Minimum movement before a new point is added */
    private static final float TOUCH_TOLERANCE = 2.0f;

    /**
     * The tool used for painting the sand.
     */
    private ZenTool mTool;

    /**
     * Various Paint styles for drawing on canvas and path.
     * fullPaint -- maximum alpha
     * erasePaint -- the paintbrush for removing lines
     * impressionPaint -- for raised lines, current frame
     * impressionSavePaint -- for raised lines, into raked sand
     * displacementPaint/Save -- for displacement
     */
    private static final int DIRTY_EXTRA = 2;

    private final int PAINT_IMPRESSION_COLOR = 0xff888888;
    private final int PAINT_DISPLACEMENT_COLOR = 0xff111111;
    private final int PAINT_ALPHA = 64;
    private final Paint.Style PAINT_DEFAULT_STYLE = Paint.Style.STROKE;
    
    private Paint fullPaint;
    private Paint erasePaint;
    private Paint impressionPaint;
    private Paint impressionSavePaint;
    private Paint displacementPaint;
    private Paint displacementSavePaint;

    /**
     * The most recent touch point
     */
    private TouchPoint currentTouch = null;
    
    /** For keeping track of touches */
    private ToolStroke currentStroke = null;
    
    /** For accessing stroke paths */
    private Path[] pathSet = new Path[2];
    
    /** The bitmap for storing sand */
    private Bitmap sandBitmap = null;
    
    /** The lineBitmap for storing drawing outlines */
    private Bitmap lineBitmap = Bitmap.createBitmap(displayWidth,
        displayHeight,Bitmap.Config.ARGB_8888);
    
    private Canvas lineCanvas = new Canvas();
    
    /** Dirty rectangle to update only what we need to */
    private Rect dirty;
    private RectF dirtyF;
    
    /** Save bounds for a tool, to update just what is necessary */
    private RectF prevToolDirty;
    
    public SandView(Context context, ZenPreferences prefs) {
        super(context, prefs);

        lineCanvas.setBitmap(lineBitmap);
        
        mTool = new ZenTool(context);

        // Some paints to draw on the canvas
        fullPaint = new Paint();
        erasePaint = new Paint();
        
        impressionPaint = new Paint();
        impressionSavePaint = new Paint();
            
        displacementPaint = new Paint();
        displacementSavePaint = new Paint();
        
        configurePaints();
            
        // Initiate an initial state
        currentTouch = new TouchPoint(0, 0, 1.0f, 0);
        // stroke needs another reference to the tool
        currentStroke = new ToolStroke(currentTouch, mTool);
        
        prevToolDirty = new RectF();
        
        dirtyF = new RectF();
        dirty = new Rect();
        

        // Tell the View to maintain focus
        setFocusable(true);
        setFocusableInTouchMode(true);        
    }
        
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDesign != null) {
            mDesign.setCanvasSize(w, h);
            sandBitmap = mDesign.getSandBitmap();
        }
    }
    
    /**
     * Draw the garden design.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(sandBitmap, 0, 0, fullPaint);
        
        // draw the current stroke
        if (currentStroke != null) {
            // The array must hold at least three paths, because index 2 is the erase path.
            pathSet = currentStroke.getRemainingPathSet();
            
            // Draw displacement shadow, impression and erase
            canvas.drawPath(pathSet[1], displacementPaint);
            canvas.drawPath(pathSet[0], impressionPaint);
            // Erasing goes to lineCanvas, not the screen canvas, so the strip under the stroke is
            // cleared from the saved lines every frame.
            lineCanvas.drawPath(pathSet[2], erasePaint);
        }
        canvas.drawBitmap(lineBitmap, 0, 0, fullPaint);
        
        // add the tool
        if (mTool.getState()) {
            canvas.drawBitmap(mTool.getBitmap(), mTool.matrix, fullPaint);
        }
    }

    /**
     * Assign a design and set the sand bitmap to the design.
     * Erase any lines on the screen.
     */
    public void setDesign(GardenDesign design) {
        super.setDesign(design);
        // A design opened after the view is laid out is scaled to it at once.
        if (getWidth() > 0) mDesign.setCanvasSize(getWidth(), getHeight());
        sandBitmap = mDesign.getSandBitmap();
        // 255 clears all saved lines, so nothing from the previous design remains.
        eraseLines(255);
        invalidate();
    }
        
    
    /**
     * Do things when the touch stroke repeats or moves.
     */
    private void doTouchMove() {
        // The tool is rotated to the stroke's direction before it moves, so its drawn bitmap
        // matches the new heading.
        mTool.setRotation(currentStroke.getDirection());
        mTool.moveTool(currentTouch.x, currentTouch.y);

        // The SRC xfermode replaces the pixels under the path instead of blending with them.
        pathSet = currentStroke.popPathSet();
        lineCanvas.drawPath(pathSet[1], displacementSavePaint);
        lineCanvas.drawPath(pathSet[0], impressionSavePaint);
    }
    
    /**
     * Do things when the touch stroke terminates.
     * Could be the end of a drag or a stylus
     * touch up.
     */
    private void doTouchUp() {
        pathSet = currentStroke.popRemainingPathSet();
        lineCanvas.drawPath(pathSet[1], displacementSavePaint);
        lineCanvas.drawPath(pathSet[0], impressionSavePaint);
        
        // erase the tool
        mTool.removeTool();
    }
        
    /**
     * Reduce the alpha value of any drawings.
     *
     * @param intensity the amount by which to remove the lines
     */
    public void eraseLines(final int intensity) {
        // DST_OUT scales existing alpha by (255 - intensity)/255. For example, 64 leaves about 75%
        // opacity.
        lineCanvas.drawColor(Color.argb(intensity,255,255,255),
            PorterDuff.Mode.DST_OUT);
        invalidate();
    }
    
    /**
     * Listens for touch and drag events on the canvas
     */
    public boolean onTouchEvent(MotionEvent event) {
        
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SandView has changed to draw a tool on press
                // down
                currentTouch.set(
                        event.getX(), 
                        event.getY(), 
                        event.getPressure(), 
                        event.getEventTime());
                
                // The stroke and its point object are reused rather than reallocated, which avoids
                // garbage during drawing.
                currentStroke.reset(currentTouch, mTool);
                
                // it's possible that the tool is on, but that the
                // feature is disabled. so don't actually enable the
                // tool unless the option is enabled
                if (mPrefs.isToolEnabled()) {
                    mTool.setTool(currentTouch.x, currentTouch.y);
                }
                // set the dirty bounds for the touch stroke and tool
                dirtyF.set(currentStroke.boundingBox);
                dirtyF.union(mTool.boundingBox);
                dirtyF.round(dirty);
                invalidate(dirty);
                prevToolDirty.set(mTool.boundingBox);
                break;
                
            case MotionEvent.ACTION_UP: // fall through
            case MotionEvent.ACTION_CANCEL:
                currentTouch.set(
                        event.getX(), 
                        event.getY(), 
                        event.getPressure(), 
                        event.getEventTime());

                doTouchUp();
                
                // set the dirty bounds for the touch stroke and tool
                dirtyF.set(currentStroke.boundingBox);
                dirtyF.union(mTool.boundingBox);
                // The tool's previous box is included, so the area it left is repainted.
                dirtyF.union(prevToolDirty);
                dirtyF.round(dirty);
                // since event compression may have occurred, the points
                // involved in interpolation curves may have been
                // deleted.  enlarge the dirty rect to compensate
                enlargeDirty();
                // The whole view is invalidated here, so the enlarged dirty rect is computed but
                // not used in this call.
                invalidate();
                prevToolDirty.set(mTool.boundingBox);
                System.gc();
                break;
            case MotionEvent.ACTION_MOVE:
                // update the current stroke object
                if ( (Math.abs(currentStroke.getLastTouch().x - event.getX()) 
                        < TOUCH_TOLERANCE)  
                        && (Math.abs(currentStroke.getLastTouch().y - event.getY())
                        < TOUCH_TOLERANCE) ) {
                    break;
                }
               
                // if we have a tool with a buffer, copy buffered points
                if (mTool.getType() == ZenTool.TOOL_TYPE_STICK 
                        || mTool.getType() == ZenTool.TOOL_TYPE_NONE) {
                    for(int i = 0; i < event.getHistorySize(); i++) {
                        currentTouch.set(
                                event.getHistoricalX(i), 
                                event.getHistoricalY(i), 
                                event.getHistoricalPressure(i), 
                                event.getHistoricalEventTime(i));
                        // The same TouchPoint is passed each time after set(), so the stored
                        // points can share one object unless addPoint copies them.
                        currentStroke.addPoint(currentTouch);
                    } // end for
                }
                currentTouch.set(
                        event.getX(), 
                        event.getY(), 
                        event.getPressure(), 
                        event.getEventTime());
                
                currentStroke.addPoint(currentTouch);
                
                doTouchMove();
                
                dirtyF.set(currentStroke.boundingBox);
                dirtyF.union(mTool.boundingBox);
                dirtyF.union(prevToolDirty);
                dirtyF.round(dirty);
                // enlarge the rect to compensate for interpolation
                enlargeDirty();
                // The stroke's bounding box is reset after each move, so the next dirty rect
                // covers only the newly added segment.
                invalidate(dirty);
                prevToolDirty.set(mTool.boundingBox);
                // reset for the next bbox
                currentStroke.resetBoundingBox();
                break;
        } // end switch
        
        return true;
    }
    
    /**
     * Sets up the draw paints for use in rendering line art.
     */
    private void configurePaints() {
        // the brush size set by the tool
        int imprSize = mTool.getImpressionSize();
        int displSize = mTool.getDisplacementSize();
        
        erasePaint.setStyle(PAINT_DEFAULT_STYLE);
        // make the stroke width wide enough to cover
        // any displacement and impression offsets
        erasePaint.setStrokeWidth(
                mTool.getDisplacementCount() * displSize
                + mTool.getImpressionCount() * imprSize);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        impressionPaint.setColor(PAINT_IMPRESSION_COLOR);
        impressionPaint.setStyle(PAINT_DEFAULT_STYLE);
        impressionPaint.setStrokeWidth(imprSize);
        impressionPaint.setAlpha(PAINT_ALPHA);
        // hand tools leave no visible lines
        if (mTool.getType() == ZenTool.TOOL_TYPE_SCRAPER 
                || mTool.getType() == ZenTool.TOOL_TYPE_SCRAPER_LARGE) {
            impressionPaint.setAlpha(0);
        }
        LightingColorFilter drawCF 
                = new LightingColorFilter(0xff444444, 0xff000000);
        impressionPaint.setColorFilter(drawCF);
        BlurMaskFilter drawMF 
                = new BlurMaskFilter(0.25f, BlurMaskFilter.Blur.NORMAL);
        impressionPaint.setMaskFilter(drawMF);
        PathEffect drawPE 
                = new DiscretePathEffect(2, 0.5f);
        impressionPaint.setPathEffect(drawPE);
        
        // The save paint copies every impression setting and then only changes the blend mode.
        impressionSavePaint.set(impressionPaint);
        impressionSavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        
        displacementPaint.setColor(PAINT_DISPLACEMENT_COLOR);
        displacementPaint.setStyle(PAINT_DEFAULT_STYLE);
        displacementPaint.setStrokeWidth(displSize);
        displacementPaint.setAlpha(PAINT_ALPHA);
        if (mTool.getType() == ZenTool.TOOL_TYPE_SCRAPER 
                || mTool.getType() == ZenTool.TOOL_TYPE_SCRAPER_LARGE) {
            displacementPaint.setAlpha(0);
        }
        LightingColorFilter stampCF
                = new LightingColorFilter(0xff111111, 0xffBBBBBB);
        displacementPaint.setColorFilter(stampCF);
        BlurMaskFilter stampMF
                = new BlurMaskFilter(0.25f, BlurMaskFilter.Blur.NORMAL);
        displacementPaint.setMaskFilter(stampMF);

        displacementSavePaint.set(displacementPaint);
        displacementSavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    
    /**
     * Pass-through to the ZenTool
     *
     * @param type the type of tool to change to
     */
    public boolean changeTool(int type) {
        boolean changeStatus = mTool.changeTool(type);
        // The paints depend on the tool's sizes and type, so they are rebuilt after every tool
        // change.
        configurePaints();
        return changeStatus;
    }
    
    private void enlargeDirty() {
        // Grows the rect by 2 px on each side. For example, (10,10,20,20) becomes (8,8,22,22).
        dirty.left -= DIRTY_EXTRA;
        dirty.right += DIRTY_EXTRA;
        dirty.top -= DIRTY_EXTRA;
        dirty.bottom += DIRTY_EXTRA;
    }
}
