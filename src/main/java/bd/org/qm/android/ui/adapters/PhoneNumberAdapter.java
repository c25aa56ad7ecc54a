/*
 * Backs a list of phone and landline numbers that can either be dialled or picked for sharing.
 * Each row shows one PhoneNumber with an icon chosen by its type. A tap on the card dials the
 * number in normal mode; in share mode the tap toggles a checkbox whose listener writes the choice
 * back into the model's isShareAble flag. The share string methods then read those flags to build
 * text from the chosen numbers.
 */
package bd.org.qm.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import bd.org.qm.android.R;
import bd.org.qm.android.models.QuantumAddress;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
    
    private static final String TAG = "PhoneNumberAdapter";
    /**
     * Holds every mobile number first, then every landline, in the order the constructor adds
     * them; getShareString relies on this order for its commas.
     */
    public List<PhoneNumber> phoneNumberList = new ArrayList<>();
    /**
     * Controls both the checkbox visibility in getView and what a card tap does; setShareMode
     * changes it and redraws all rows.
     */
    public boolean SHARE_MODE_ON;
    private Context context;
    
    public enum NumberType {
        TEL,
        PHONE
    }
    
    /**
     * Every number starts out shareable. The context is stored only inside the loops, but getView
     * runs only when the list has entries, and then a loop has already set it.
     */
    public PhoneNumberAdapter(Context context, String[] phoneNumbers, String[] telNumbers) {
        SHARE_MODE_ON = false;
        for (int i = 0; i < phoneNumbers.length; i++) {
            PhoneNumber phoneNumber = new PhoneNumber(phoneNumbers[i], true, NumberType.PHONE);
            phoneNumberList.add(phoneNumber);
            this.context = context;
        }
        for (int i = 0; i < telNumbers.length; i++) {
            PhoneNumber phoneNumber = new PhoneNumber(telNumbers[i], true, NumberType.TEL);
            phoneNumberList.add(phoneNumber);
            this.context = context;
        }
    }
    
    /**
     * Example: "017,018" becomes ["017", "018"] and "017" becomes ["017"]; null, an empty string
     * or the text "null" in any case gives an empty array, and parts are not trimmed.
     */
    public static String[] splitNumberList(String numbers) {
        
        if (!TextUtils.isEmpty(numbers) && !numbers.equalsIgnoreCase("null")) {
            
            if(numbers.contains(","))
            return numbers.split(",");
            else
                return new String[]{numbers};
            
        }
        
        return new String[0];
    }
    
    public void setShareMode(boolean shareMode) {
        this.SHARE_MODE_ON = shareMode;
        this.notifyDataSetChanged();
    }
    
    /**
     * Puts a "Mobile" heading line in front only when at least one number is selected; otherwise
     * only the result of getShareString is returned, which is empty in that case.
     */
    public String getShareStringWithDetail() {
        String appendString = "";
        if (getShareAblePhoneNumberCount() > 0) {
            appendString = "\nMobile";
        }
        return appendString + getShareString();
    }
    
    
    public int getShareAblePhoneNumberCount() {
        int count = 0;
        for (PhoneNumber phoneNumber : phoneNumberList) {
            if (phoneNumber.isShareAble) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Each selected number is added on its own line, after passing through
     * QuantumAddress.getEnglishNumber.
     */
    public String getShareString() {
        
        String result = "";
        
        int remaining = this.phoneNumberList.size();
        
        for (PhoneNumber phoneNumber : this.phoneNumberList) {
            if (phoneNumber.isShareAble) {
                
                result += "\n" + QuantumAddress.getEnglishNumber(phoneNumber.number);
                // Whether a comma follows depends on whether any list entry, selected or not,
                // comes after this one. Example: three selected numbers A, B and C give
                // "\nA,\nB,\nC".
                if (remaining > 1) {
                    result += ",";
                }
            }
            remaining--;
        }
        
        return result;
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number already filled in; it does not place the call.
     */
    public static void openPhone(Context context, PhoneNumber phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + QuantumAddress.getEnglishNumber(phoneNumber.number)));
        context.startActivity(intent);
    }
    
    @Override
    public int getCount() {
        return phoneNumberList.size();
    }
    
    @Override
    public PhoneNumber getItem(int i) {
        return phoneNumberList.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused as is, so every field below is set again for each position.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_phone_number, null);
        }
        
        PhoneNumber phoneNumber = getItem(position);
        
        TextView phoneNumberTextView = convertView.findViewById(R.id.id_phoneNumber_textView_phone);
        phoneNumberTextView.setText(QuantumAddress.getEnglishNumber(phoneNumber.number));
        
        ImageView img = convertView.findViewById(R.id.phone_icon);
        if (phoneNumber.type == NumberType.TEL) {
            img.setImageResource(R.drawable.ic_telephone);
        } else {
            img.setImageResource(R.drawable.ic_baseline_local_phone_24);
        }
        
        
        CheckBox checkBox = convertView.findViewById(R.id.id_phoneNumber_checkBox_phone);
        // A recycled row still holds the listener of the number it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(phoneNumber.isShareAble);
        // Writes the new check state straight into the model, so the choice survives scrolling and
        // is seen by getShareString.
        checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            phoneNumber.isShareAble = buttonView.isChecked();
        }));
        
        CardView group = convertView.findViewById(R.id.item_phoneNumber_card_view_main);
        // In share mode, performClick toggles the checkbox and runs its listener, so tapping the
        // card has the same effect as tapping the box.
        group.setOnClickListener((v) -> {
            if (SHARE_MODE_ON) {
                checkBox.performClick();
            } else {
                
                PhoneNumberAdapter.openPhone(v.getContext(), phoneNumber);
            }
        });
        
        if (SHARE_MODE_ON) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * A mutable row model; isShareAble is changed in place by the row checkbox.
     */
    public static class PhoneNumber {
        public String number;
        public boolean isShareAble;
        public NumberType type;
        
        public PhoneNumber(String number, boolean isShareAble, NumberType type) {
            this.number = number;
            this.isShareAble = isShareAble;
            this.type = type;
        }
    }
}
