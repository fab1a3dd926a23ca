/*
 * A RelativeLayout that inflates the item_disease_child layout into itself and hands out its title
 * text view and icon image view so callers can fill them in.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;

public class DiseaseChildView extends RelativeLayout {

    private TextView title;
    private ImageView ivIcon;

    public DiseaseChildView(Context context) {
        super(context);
        inflate(context, R.layout.item_disease_child, this);
        title = (TextView) findViewById(R.id.tvTitle);
        ivIcon = (ImageView) findViewById(R.id.ivSelect);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Only replaces the stored reference; the inflated icon stays in the layout, and getIvIcon
     * then returns the new view.
     */
    public void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public void setTitle(int id) {
        title.setText(id);
    }

    /**
     * After this, setTitle(String) and setTitle(int) write to the given view rather than the
     * inflated one.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public void setTitle(String title) { this.title.setText(title); }
}
