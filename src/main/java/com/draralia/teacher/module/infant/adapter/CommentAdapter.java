/*
 * Binds interaction records to rows that show either a like or a reply, chosen by the item's kind.
 * Each row also gets the avatar, creation time, operator and photo, whatever its kind. Replies
 * aimed at someone get a prefixed, colored name built as HTML.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.InterationsModel;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<InterationsModel, BaseViewHolder> {

    private Context context;

    public CommentAdapter(int layoutResId, @Nullable List<InterationsModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InterationsModel item) {
        LinearLayout llPrise = (LinearLayout) helper.getView(R.id.ll_prise);
        LinearLayout llReply = (LinearLayout) helper.getView(R.id.ll_replay);
        // Kind 1 shows the like layout and hides the reply layout; every other kind shows the
        // reply layout. Both visibilities are set each time because rows are reused.
        if (item.getKind() == 1) {
            llPrise.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.GONE);
        } else {
            llPrise.setVisibility(View.GONE);
            llReply.setVisibility(View.VISIBLE);
            // An empty or null comment_to shows the plain comment. Otherwise the reply prefix
            // string, the colored target name, a colon and the comment are joined and parsed as
            // HTML. For example, target "A" and comment "ok" give the prefix, then "A" in color,
            // then ": ok".
            if (TextUtils.isEmpty(item.getComment_to())) {
                helper.setText(R.id.tv_end_time, item.getComment());
            } else {
                helper.setText(R.id.tv_end_time, Html.fromHtml(mContext.getResources().getString(R.string.reply) + "<font color='#FF7655'>" + item.getComment_to() + "</font>: " + item.getComment()));
            }
        }

        String avatar = item.getAvatar();
        // An empty avatar sets the default icon directly; otherwise ImageLoader uses the same icon
        // as placeholder and error image, so the view never stays blank.
        if (TextUtils.isEmpty(avatar)) {
            CircleImageView circleImageView = helper.getView(R.id.img_avatar);
            circleImageView.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInsideWithPlaceholders(context, avatar, (CircleImageView) helper.getView(R.id.img_avatar), R.drawable.icon_avatar, R.drawable.icon_avatar);
        }
        helper.setText(R.id.tv_time, item.getCreated_time());
        helper.setText(R.id.tv_title_lease, item.getOperator());
        // The photo is loaded with centerInside, cached on disk for all variants, and shown
        // without animation; it runs for every row, so a reused row's old photo is replaced.
        Glide.with(context)
                .load(item.getPhoto())
                .apply(new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into((ImageView) helper.getView(R.id.iv_photo));
    }

}
