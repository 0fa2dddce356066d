/*
 * Builds a dialog for editing a design's name and description. onCreate blurs whatever lies behind
 * the dialog, sets its title and layout, and widens the window to the full parent width. It then
 * fills the two field labels from string resources and makes the cancel button close the dialog.
 */
package com.dalvazo.zengarden.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvazo.zengarden.R;

/**
 * Simple dialog to modify the name and
 * description of a design
 * 
 */
public class ModifyDialog extends Dialog {

    public ModifyDialog(Context context) {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);

        // Passing the same flag as both value and mask turns blur-behind on while leaving the
        // other window flags as they were.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.setTitle(R.string.modify_dialog_title);
    
        this.setContentView(R.layout.design_modify_dialog);
    
        // The attributes are read, edited and then handed back through setAttributes, which is
        // what applies the new width to the window.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(params);
        
        TextView nameLbl = (TextView) this.findViewById(R.id.name_label);
        nameLbl.setText(R.string.modify_dialog_name_label);
        
        TextView descLbl = (TextView) this.findViewById(R.id.desc_label);
        descLbl.setText(R.string.modify_dialog_desc_label);
        
        Button no = (Button) this.findViewById(R.id.modify_dialog_cancel_button);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ModifyDialog.this.dismiss();
            }
        });
    }
}
