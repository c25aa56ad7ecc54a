/*
 * Holds the three share checkboxes of an address detail row and switches them together:
 * setShareMode stores the flag and calls updateCheckBoxes, which shows all three when the flag is
 * on and removes them from the layout otherwise.
 */
package bd.org.qm.android.ui;

import android.view.View;
import android.widget.CheckBox;

import bd.org.qm.android.R;

public class AddressDetailViewHolder {

    public View itemView =null;
    public boolean SHARE_MODE_ON = false;

    public CheckBox checkBox_mail= null;
    public  CheckBox checkBox_location= null;
    public CheckBox checkBox_des= null;

    public AddressDetailViewHolder(View itemView) {

        this.itemView = itemView;

        checkBox_mail = itemView.findViewById(R.id.item_checkBox_email);
        checkBox_location = itemView.findViewById(R.id.item_checkBox_location);
        checkBox_des = itemView.findViewById(R.id.item_checkBox_des);
        // The flag starts false, so a new holder begins with every checkbox hidden.
        updateCheckBoxes();

    }

    public void setShareMode(boolean shareMode){
        SHARE_MODE_ON = shareMode;
        updateCheckBoxes();
    }

    public void updateCheckBoxes(){
        // Each checkbox is null-checked, so a layout lacking one of these ids still works; GONE,
        // unlike INVISIBLE, also frees the space the checkbox took.
        if(SHARE_MODE_ON) {

            if (checkBox_des != null) checkBox_des.setVisibility(View.VISIBLE);
            if (checkBox_location != null) checkBox_location.setVisibility(View.VISIBLE);
            if (checkBox_mail != null) checkBox_mail.setVisibility(View.VISIBLE);

        }else{
            if (checkBox_des != null) checkBox_des.setVisibility(View.GONE);
            if (checkBox_location != null) checkBox_location.setVisibility(View.GONE);
            if (checkBox_mail != null) checkBox_mail.setVisibility(View.GONE);
        }
    }
}
