/*
 * Shows addresses as an expandable list in which each group row is a summary (title, email, phone)
 * and its single child is a detail panel with description, geo location, email and phone numbers.
 * A search filters the stored base list by title or email. The detail panel has a share mode: the
 * share button first switches the panel and its phone list into selection mode, and a second press
 * builds text from the ticked parts and opens a share chooser. The close button leaves share mode.
 * Outside share mode, the location and email cards open a map or an email instead.
 */
package bd.org.qm.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import bd.org.qm.android.R;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.ui.AddressDetailViewHolder;
import bd.org.qm.android.ui.AnimatedExpandableListView;
import bd.org.qm.commons.MailHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExpandableAddressAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private static final String TAG = "ExpandableAddressAdapter";

    private Context context;
    private List<QuantumAddress> addressList;
    /**
     * Holds the caller's own list, reversed in place by the constructor; addressList is copied
     * before the reverse, so it keeps the order it was given.
     */
    private final List<QuantumAddress> base;

    public ExpandableAddressAdapter(@NonNull Context context, List<QuantumAddress> list) {
        this.context = context;
        this.addressList = new ArrayList<>(list);
        this.base = list;
        // Example: a passed list [A,B,C] gives addressList [A,B,C] and base [C,B,A], and the
        // caller's list now reads [C,B,A].
        Collections.reverse(base);
    }

    /**
     * Only the shown list is emptied; base is kept, so a later openSearch brings the entries back.
     */
    public void clear() {
        addressList.clear();
        notifyDataSetChanged();
    }

    public void openSearch(String s) {
        // An empty query restores every entry; reversing a copy of the reversed base gives back
        // the original order, for example base [C,B,A] shows [A,B,C].
        if (s.equals("")) {
            addressList = new ArrayList<>(base);
            Collections.reverse(addressList);
            notifyDataSetChanged();
            return;
        }
        List<QuantumAddress> temp = new ArrayList<>();
        for (QuantumAddress address : base) {
            if (contains(address, s))
                temp.add(address);
        }
        // Matches are collected while walking the reversed base, so reversing them puts them back
        // in original order.
        Collections.reverse(temp);
        addressList = temp;
        notifyDataSetChanged();
    }

    private boolean contains(QuantumAddress address, String s) {
        // Case-insensitive substring test on title or email; an empty or null field never matches.
        boolean titleMatches = TextUtils.isEmpty(address.getTitle()) ? false : address.getTitle().toLowerCase().contains(s.toLowerCase());
        boolean emailMatches = TextUtils.isEmpty(address.getEmail()) ? false : address.getEmail().toLowerCase().contains(s.toLowerCase());
        return titleMatches || emailMatches;
    }


    void shareAddress(Context context, String contents) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Share Address");
        share.putExtra(Intent.EXTRA_TEXT, contents);
        context.startActivity(Intent.createChooser(share, "Share"));
    }

    void openGeoLocation(Context context, QuantumAddress address) {
        // Expects "latitude,longitude", with spaces removed first; fewer than two parts opens
        // nothing. Example: "23.8, 90.4" becomes a geo URI centred on 23.8,90.4 at zoom 18 with a
        // pin labelled by the title.
        String[] geoLoc = address.getGeoLocation().replace(" ", "").split(",");
        if (geoLoc.length < 2) return;
        String longitude = geoLoc[1], latitude = geoLoc[0];
        String name = address.getTitle();
        String geoStr = String.format(Locale.ENGLISH, "geo:%s,%s?z=%d&q=%s,%S (%s)",
                latitude, longitude,
                18, latitude, longitude,
                name);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoStr));
        context.startActivity(intent);
    }


    void openEmail(QuantumAddress address) {
        String subject = address.getTitle(), email = address.getEmail(), message = "", attachment = "";
        MailHelper.sendEmail(context, subject, email, message, attachment);
    }

    Drawable getDrawable(View view, int resId) {
        return ResourcesCompat.getDrawable(view.getContext().getResources(), resId, view.getContext().getTheme());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is inflated only when convertView is null; every field and visibility is
        // set on each call, so a reused view never keeps values from another address.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_address_summery, null);
        }

        QuantumAddress address = getGroup(groupPosition);
        TextView textView_title = convertView.findViewById(R.id.exp_group_textView_title);
        TextView textView_phone = convertView.findViewById(R.id.exp_group_textView_phone);
        TextView textView_mail = convertView.findViewById(R.id.exp_group_textView_mail);

        textView_title.setText(address.getTitle());
        textView_mail.setText(address.getEmail());
        textView_phone.setText(address.getMobile());

        LinearLayout layout_phone = convertView.findViewById(R.id.layout_exp_group_linear_layout_phone);
        layout_phone.setVisibility(TextUtils.isEmpty(address.getMobile()) ? View.GONE : View.VISIBLE);
        LinearLayout layout_mail = convertView.findViewById(R.id.layout_exp_group_linear_layout_mail);
        layout_mail.setVisibility(TextUtils.isEmpty(address.getEmail()) ? View.GONE : View.VISIBLE);


        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final QuantumAddress address = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_address_detail, null);
        }
        // A new holder is created on every child build and stored on the model, so the listeners
        // below read the share-mode state of the latest holder for this address.
        address.addressDetailViewHolder = new AddressDetailViewHolder(convertView);
        TextView description = convertView.findViewById(R.id.exp_item_textView_des);
        // In share mode a tap on the description toggles its checkbox instead of doing nothing.
        description.setOnClickListener(v -> {
            if (address.addressDetailViewHolder.SHARE_MODE_ON)
                address.addressDetailViewHolder.checkBox_des.performClick();
        });
        description.setText(address.getPlainLocationDescription());
        TextView textView_latlon = convertView.findViewById(R.id.item_textView_geo_loc);
        textView_latlon.setText(address.getGeoLocation());
        TextView textView_email = convertView.findViewById(R.id.item_textView_email);
        textView_email.setText(address.getEmail());
        CardView card_latlon = convertView.findViewById(R.id.item_card_view_geo_loc);
        CardView card_phone = convertView.findViewById(R.id.item_card_view_phone);
        CardView card_mail = convertView.findViewById(R.id.item_card_view_email);
        ListView listView_phones = convertView.findViewById(R.id.item_listView_phones);
        String[] mobile = PhoneNumberAdapter.splitNumberList(address.getMobile());
        String[] telephone = PhoneNumberAdapter.splitNumberList(address.getTelephone());
        // The number of phone rows is the mobile count plus the telephone count; when it is 0 the
        // phone card is hidden below.
        int size = mobile.length + telephone.length;
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(context, mobile, telephone);
        listView_phones.setAdapter(adapter);
        int heightDP = 60;
        // Each phone row gets 60dp, and the list view is given a fixed height that fits every
        // number. Example: 3 numbers on a 2.0 density screen give 120px per row and a height of
        // 360px.
        int heightGroup = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP, context.getResources().getDisplayMetrics());
        listView_phones.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * heightGroup));
        listView_phones.invalidate();
        LinearLayout layout_des = convertView.findViewById(R.id.item_card_view_layout_des);
        layout_des.setVisibility(TextUtils.isEmpty(address.getDescription()) ? View.GONE : View.VISIBLE);
        card_latlon.setVisibility(TextUtils.isEmpty(address.getGeoLocation()) ? View.GONE : View.VISIBLE);
        card_mail.setVisibility(TextUtils.isEmpty(address.getEmail()) ? View.GONE : View.VISIBLE);
        card_phone.setVisibility(size == 0 ? View.GONE : View.VISIBLE);

        card_latlon.setOnClickListener(v -> {
            // In share mode the location and email cards only toggle their checkboxes; otherwise
            // they open the map or the email.
            if (address.addressDetailViewHolder.SHARE_MODE_ON) {
                address.addressDetailViewHolder.checkBox_location.performClick();
            } else {
                openGeoLocation(v.getContext(), address);
            }
        });
        card_mail.setOnClickListener(v -> {
            if (address.addressDetailViewHolder.SHARE_MODE_ON) {
                address.addressDetailViewHolder.checkBox_mail.performClick();
            } else {
                openEmail(address);
            }
        });


        RelativeLayout share_close_layout = convertView.findViewById(R.id.layout_exp_item_layout_share_close);
        ImageButton share_open = convertView.findViewById(R.id.layout_exp_item_imageButton_share_open);
        share_open.setOnClickListener(v -> {

            // The button works in two steps: the first tap turns on share mode and swaps the icon
            // to send, and the second tap shares.
            if (address.addressDetailViewHolder.SHARE_MODE_ON) {
                try {
                    // Description, email and location are added only when non-empty and ticked;
                    // phone text is added whenever a mobile number exists, and the phone adapter
                    // decides what that text contains.
                    String shareStr = "Quantum Foundation" + "\n" + address.getTitle();
                    if (!TextUtils.isEmpty(address.getDescription()) && address.addressDetailViewHolder.checkBox_des.isChecked()) {
                        shareStr = shareStr + "\n" + "\n" + address.getPlainLocationDescription() + "\n" + "\n";
                    }

                    if (!TextUtils.isEmpty(address.getMobile())) {
                        shareStr += adapter.getShareStringWithDetail();
                    }
                    if (!TextUtils.isEmpty(address.getEmail()) && address.addressDetailViewHolder.checkBox_mail.isChecked()) {
                        shareStr += ("\n" + "Email : " + address.getEmail());
                    }
                    if (!TextUtils.isEmpty(address.getGeoLocation()) && address.addressDetailViewHolder.checkBox_location.isChecked()) {
                        shareStr += ("\n" + "Geo Location : " + address.getGeoLocation());
                    }
                    shareAddress(v.getContext(), shareStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Drawable drawable = getDrawable(v, R.drawable.ic_baseline_send_24);
                ((ImageButton) v).setImageDrawable(drawable);
                share_close_layout.setVisibility(View.VISIBLE);
                address.addressDetailViewHolder.setShareMode(true);

                adapter.setShareMode(true);
            }

        });

        ImageButton shareClose = convertView.findViewById(R.id.layout_exp_item_imageButton_share_close);
        shareClose.setOnClickListener(v -> {
            share_open.setImageDrawable(getDrawable(v, R.drawable.ic_baseline_share_24));
            share_close_layout.setVisibility(View.GONE);
            address.addressDetailViewHolder.setShareMode(false);

            adapter.setShareMode(false);
        });

        // Each rebuild of the child view resets the close bar, the icon and the phone list to
        // non-share state, so reopening a group starts outside share mode.
        share_close_layout.setVisibility(View.GONE);
        share_open.setImageDrawable(getDrawable(convertView, R.drawable.ic_baseline_share_24));
        adapter.setShareMode(false);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return addressList.size();
    }

    @Override
    public QuantumAddress getGroup(int groupPosition) {
        return addressList.get(groupPosition);
    }

    @Override
    public QuantumAddress getChild(int groupPosition, int childPosition) {
        // Returns the group's own address; with getRealChildrenCount fixed at 1, each group has
        // exactly one detail child.
        return addressList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions that change when the list is filtered, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the detail panel handles taps through its own listeners.
        return false;
    }
}
