/*
 * Shows portfolio templates as square cover cards. On any screen other than
 * ChooseTemplateActivity, a "create" header row is placed at position 0. The view type picks one
 * of the two layouts, and binding fills the header or a template card to match. A card's cover URL
 * gets the server base URL put in front when relative, and its marker dot shows only under a
 * BaseActivity context for templates that ask for it.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.Template;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.portfolio.ChooseTemplateActivity;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.imageview.RatioImageView;

public class TemplateAdapter extends BaseGRecyclerAdapter {
    private Context context;

    public TemplateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getLayoutIds() {
        // Type 0 uses the template card layout and type 1 the header layout, in that order.
        return new int[]{R.layout.item_portfolio_template, R.layout.item_portfolio_header};
    }

    // position 0 is the "create" header, except on the template chooser screen
    @Override
    public int getItemType(int position) {
        if(context instanceof ChooseTemplateActivity) {
            return 0;
        }else{
            if (position == 0) return 1;
            else return 0;
        }
    }

    @Override
    public void onBindItemView(GRecyclerViewHolder holder, int position) {
        int type = getItemType(position);

        // The item at position 0 still goes through the Template cast even when the header branch
        // ignores it.
        Template t = (Template) getItem(position);
        if (type != 1) {
            RatioImageView iv = (RatioImageView) holder.findView(R.id.imageView);
            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            ImageView point=(ImageView) holder.findView(R.id.iv_point);
            // Selected state, which a TextView needs for marquee scrolling of a long title.
            tvTitle.setSelected(true);
            iv.setRatio(1, 1);

            // The dot shows only when both hold, and is hidden with GONE otherwise so a recycled
            // card never keeps a stale dot.
            if(context instanceof BaseActivity && t.isPointVisible()){
                point.setVisibility(View.VISIBLE);
            }else{
                point.setVisibility(View.GONE);
            }

            // The cover is loaded only when a cover URL exists. A relative cover path gets the
            // base URL prepended, using the same "http" substring test as the avatars.
            if (!TextUtils.isEmpty(t.getCover_url())) {
                StringBuilder templateUrl = new StringBuilder(t.getCover_url());
                if (!templateUrl.toString().contains("http"))
                    templateUrl.insert(0, AppPaths.baseUrl);
                ImageLoader.loadThumbnailCenterCrop(context, templateUrl.toString(), iv);
            } else {
                // The image is cleared so a recycled card does not keep another template's cover.
                iv.setImageDrawable(null);
            }
            tvTitle.setText(t.getName());
        } else {
            TextView tv = (TextView) holder.findView(R.id.tv_title);
            tv.setText(R.string.create);
        }
    }
}
