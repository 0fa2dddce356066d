package com.dalvazo.zengarden.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.widget.Toast;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.activity.GardenActivity;
import com.dalvazo.zengarden.view.ObjectView;
import com.dalvazo.zengarden.view.SandView;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the combined sand and object views as a JPEG in the shared image store, then asks the
 * media scanner to index the file. The instance is its own scanner client, so only one scan can be
 * pending per instance at a time.
 */
public class ZenFileManager implements MediaScannerConnection.MediaScannerConnectionClient {

    private static final String TAG = "ZenFileManager";
    private MediaScannerConnection mConnection;
    private Context activityContext;
    private Activity parentActivity;
    private SandView mSandView;
    private ObjectView mObjectView;
    private Bitmap outputBitmap;
    private String savedImgPath;
    private String imgDisplayName;
    private String imgMimeType;
    private String imgDescription;
    
    public ZenFileManager(GardenActivity gardenActivity) {
        mSandView = gardenActivity.getSandView();
        mObjectView = gardenActivity.getObjectView();
        activityContext = gardenActivity;
        parentActivity = gardenActivity;
        // The connection is built once and reused for every save. Each save's connect is paired
        // with the disconnect in onScanCompleted.
        mConnection = new MediaScannerConnection(activityContext, this);
    }
    
    public void saveToGallery() {
        
        imgDisplayName = activityContext.getResources().getString(R.string.app_name);
        imgMimeType = "image/jpeg";
        imgDescription = activityContext.getResources().getString(R.string.save_description_default);
       
        // Draw the sand and objects to the bitmap
        drawViewsToBitmap();

        // The drawing must happen before this call, because the record is only an empty entry
        // until saveImageToUri writes the bytes into it.
        Uri newUri = insertNewImageRecord();
        
        // Try to save the image and inform the user
        if(newUri != null && saveImageToUri(newUri, outputBitmap)) {
            Toast.makeText(activityContext, R.string.save_successful, Toast.LENGTH_SHORT).show();
        }
        else 
        {
            // The dialog cannot be cancelled by touching outside it, so the user must press the
            // button to dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setMessage(R.string.save_failed)
                   .setCancelable(false)
                   .setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
                       }
                   });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    
    /**
     * Inserts a new image record at the MediaStore content provider
     * @return The new image's URI if successful, or null otherwise
     */
    private Uri insertNewImageRecord() {
        
        ContentValues insertVals = new ContentValues();
        insertVals.put(ImageColumns.DISPLAY_NAME, imgDisplayName);
        insertVals.put(ImageColumns.DESCRIPTION, imgDescription);
        insertVals.put(ImageColumns.MIME_TYPE, imgMimeType);
        // The MediaStore date columns are defined in seconds.
        insertVals.put(ImageColumns.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000)); 

        Uri newUri = null;
        // Any failure from the provider is turned into a null return, which the caller reports as
        // a failed save.
        try {
            newUri = activityContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertVals);
        } catch (Exception ex) {
        }
        
        return newUri;
    }
    
    /**
     * Takes a Uri and image and saves the image to the Uri
     * @param saveUri The Uri where the image should be saved
     * @param image The image to be saved
     * @return Whether the save was successful or not
     */
    private boolean saveImageToUri(Uri saveUri, Bitmap image) {
        
        boolean successfulSave = true;
        
        // Only an IOException marks the save as failed. Any other exception, including one thrown
        // by the rescan, propagates to the caller.
        try {
            
            // Open output stream at the given Uri position
            OutputStream imageStream = activityContext.getContentResolver().openOutputStream(saveUri);
            
            // Compress the image and store it to the output stream
            image.compress(Bitmap.CompressFormat.JPEG, 50, imageStream);
            
            // Close the stream
            imageStream.close();
            
            // Trigger the media scanner so the image shows in Gallery and other apps,
            // which uses the MediaScannerConnectionClient methods
            issueRescan(saveUri);
            
        } catch (IOException ioex) {
            successfulSave = false;
        }
       
        return successfulSave;
    }
    
    /**
     * Stores the individual Views to the outputBitmap
     */
    private void drawViewsToBitmap() {
        
        // The output size follows the sand view alone. Objects drawn beyond its bounds are
        // clipped.
        outputBitmap = Bitmap.createBitmap(mSandView.getWidth(), mSandView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas outputCanvas = new Canvas();
        outputCanvas.setBitmap(outputBitmap);
        
        // Order sets the layering: sand first, then objects on top.
        mSandView.draw(outputCanvas);
        mObjectView.draw(outputCanvas);
    }
    
    /** ------- MEDIA SCANNER CODE BEGINS HERE -------- **/
    
    /**
     * Starts and executes the MediaScanner routine
     * @param file The URI to the file to scan
     */
    private void issueRescan(Uri file) {
        
        // Get the real path from the URI
        String dataColumn = MediaStore.Images.ImageColumns.DATA;
        String[] projection = { dataColumn };
        Cursor cursor = parentActivity.managedQuery(file, projection, null, null, null);
        // If the column is missing, no path is stored and no scan is started, but the save still
        // counts as successful.
        int index = cursor.getColumnIndex(dataColumn);
        if (index >= 0) {
            
            cursor.moveToFirst();
            savedImgPath = cursor.getString(index);
            
            // Send the file for scanning
            mConnection.connect();
            
        }
    }
    
    // Code from the MediaScannerConnectionClient subclass interface
    @Override
    public void onMediaScannerConnected() {
       // This scans the path stored by the most recent issueRescan. A null mime type lets the
       // scanner work out the type itself.
       mConnection.scanFile(savedImgPath, null);
    }
    
    // Code from the MediaScannerConnectionClient subclass interface
    @Override
    public void onScanCompleted(String path, Uri uri) {
       // Disconnecting here means the next save can call connect again.
       mConnection.disconnect();
    }

}
