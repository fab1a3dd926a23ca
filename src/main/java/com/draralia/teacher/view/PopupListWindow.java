/*
 * Builds a drop-down PopupWindow whose content is a ListView fed by PopupAdapter from a list of
 * PopupItem text and selection flags. The constructor creates the window, inflates
 * layout_view_count and connects the adapter. Callers then attach an item listener, call showAt to
 * place the window under an anchor view, and call dismiss to close it.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.LogKt;

import java.util.ArrayList;
import java.util.List;

public class PopupListWindow {
    /**
     * Public so callers can reach the adapter, for example to call notifyDataSetChanged after
     * editing the list they passed in.
     */
    public PopupAdapter adapter;
    private PopupWindow popupWindow;
    private ListView listView;

    /**
     * Both offsets stay 0 in this code, so showAsDropDown places the popup directly below the
     * anchor's bottom-left corner.
     */
    private int xOffset = 0;
    private int yOffset = 0;

    public PopupListWindow(Context context, List<PopupItem> popupList) {

        popupWindow = new PopupWindow(context);
        //指定弹窗体尺寸
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch focus, so the back key reaches it while it
        // is shown.
        popupWindow.setFocusable(true);
        // A non-null background, together with focusable, is what lets a touch outside the window
        // dismiss it on Android versions that require a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //填充引用视图定义文件的最外层viewGroup的视窗体
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_view_count,
                null);
        listView = (ListView) popView.findViewById(R.id.lv_pop_list);
        // The adapter keeps the caller's list by reference, so the caller can edit that list and
        // refresh through adapter.
        adapter = new PopupAdapter(context, popupList);
        listView.setAdapter(adapter);
        // Storing the window on the list view lets an item listener reach the popup through the
        // AdapterView parent it receives, for example to dismiss it.
        listView.setTag(popupWindow);
        popupWindow.setContentView(popView);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Width is the anchor's current width times the ratio; a 200px anchor with ratio 2 gives
     * 400px. If the anchor has not been laid out yet, getWidth is 0 and the popup gets zero width.
     */
    public void showAt(View referView, int widthRatios) {
        //设置弹窗体宽度，为widthRatios倍的anchorview宽度
        popupWindow.setWidth(referView.getWidth() * widthRatios);
        //showAsDropDown，popupview相对于view的偏移位置，xoffin，yoffint
        popupWindow.showAsDropDown(referView, xOffset, yOffset);
        popupWindow.update();
    }

    /**
     * Holds one row's text and selection flag; the adapter reads selected directly because it is
     * nested in the same outer class.
     */
    public static class PopupItem {
        private String text;
        private boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to the PopupListWindow that created it.
     */
    public class PopupAdapter extends BaseAdapter {
        private List<PopupItem> items;
        private Context context;

        public PopupAdapter(Context context, List<PopupItem> popuplist) {
            this.context = context;
            // A null list becomes an empty one, so getCount returns 0 and the list stays empty
            // instead of failing on size().
            if (popuplist == null) {
                this.items = new ArrayList<PopupItem>();
            } else {
                this.items = popuplist;
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupViewHolder holder;
            View view = convertView;
            // Uses the view holder pattern: a new row is inflated and its child views are cached
            // in its tag, while a recycled row gets them back from the tag, which avoids
            // findViewById on every bind.
            if (convertView == null) {
                holder = new PopupViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.item_popupview,
                        null);
                holder.selectIcon = (ImageView) view.findViewById(R.id.img_select_by);
                holder.label = (TextView) view.findViewById(R.id.tv_select_by_choice);
                view.setTag(holder);
            } else {
                holder = (PopupViewHolder) view.getTag();
            }
            LogKt.logMessage("popup:" + items.size());
            // Appending "" turns a null text into the string "null" instead of passing null to
            // setText.
            holder.label.setText(items.get(position).getText() + "");
            // Shows the list_select_s icon for a selected item and list_select_n otherwise, for
            // every row that is bound.
            holder.selectIcon.setImageResource(items.get(position).selected ? R.drawable.list_select_s : R.drawable.list_select_n);
            return view;
        }

        public class PopupViewHolder {
            public TextView label;
            public ImageView selectIcon;
        }
    }

}
