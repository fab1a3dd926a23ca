/*
 * Shows a puzzle layout that arranges a list of image paths by a template and sizes it to a
 * centred square. initViews fills the path list and template settings, then initView passes them
 * to the model layout. initView also waits for the first pre-draw to read the parent's measured
 * size, which adjustContentLayout turns into the model's size. A picked image replaces the path at
 * imageIndex. A back press first clears the selection highlight before leaving the screen.
 */
package com.draralia.teacher.module.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.puzzle.ImageUriResolver;
import com.draralia.teacher.view.puzzle.PuzzleLinearLayout;
import com.draralia.teacher.view.puzzle.PuzzleModelLayout;
import com.draralia.teacher.view.puzzle.TemplateEntity;
import com.draralia.teacher.view.puzzle.TemplateFactory;
import com.draralia.teacher.view.puzzle.TemplateType;

import java.util.ArrayList;

public class PuzzleActivity extends BaseActivity {
    static {
        String jigsawPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Jigsaw";
    }

    private static final float aspectRatio = 1.0f;

    private PuzzleModelLayout modelLayout;
    private RelativeLayout modelAreaParent;
    private int layoutWidth, layoutHeight;
    private TemplateType templateType;
    private int photoCount;
    private int imageIndex;

    private ArrayList<String> imagePaths;

    /**
     * Does nothing until the parent has been measured. With aspectRatio 1.0 the result is the
     * largest centred square. A 1080 by 1500 parent gives 1080/1500 = 0.72, which is less than 1,
     * so height becomes 1080. A 1200 by 800 parent gives 1.5, so width becomes 800.
     */
    private void adjustContentLayout() {
        if (layoutWidth != 0 && layoutHeight != 0) {
            int width = layoutWidth;
            int height = layoutHeight;
            if (aspectRatio > (float)layoutWidth / layoutHeight) {
                height = (int)(width / aspectRatio);
            } else {
                width = (int)(height * aspectRatio);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            modelLayout.setLayoutParams(params);

            // The content size is passed on as well as the layout params, so the model layout
            // knows the square it must fill.
            modelLayout.setContentSize(width, height);
        }
    }


    private void initView() {
        PuzzleLinearLayout rootLayout = (PuzzleLinearLayout) findViewById(R.id.root_layout);
        // A change in selection on the root layout turns off the model layout's selected
        // highlight.
        rootLayout.setOnSelectedStateChangedListener(new PuzzleLinearLayout.OnSelectedStateChangedListener() {
            @Override
            public void onSelectedStateChanged() {
                modelLayout.setShowSelectedState(false);
            }
        });

        modelLayout = (PuzzleModelLayout)findViewById(R.id.single_model_area);

        TemplateEntity templateEntity = TemplateFactory.createTemplate(this, templateType, photoCount);
        modelLayout.setImagePathList(imagePaths);
        modelLayout.setTemplateEntity(templateEntity);

        modelAreaParent = (RelativeLayout)findViewById(R.id.model_area_parent);
        // Measured sizes are only valid after layout, so they are read just before the first draw.
        // The listener removes itself so this runs once, and returning true lets that draw go
        // ahead.
        modelAreaParent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                modelAreaParent.getViewTreeObserver().removeOnPreDrawListener(this);
                layoutWidth = modelAreaParent.getMeasuredWidth();
                layoutHeight = modelAreaParent.getMeasuredHeight();
                adjustContentLayout();
                return true;
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The paths and template fields must be set before initView, which hands them to the model
        // layout.
        imagePaths = new ArrayList<>();
        imagePaths.add(0, "/storage/emulated/0/temporary_file.jpg");
        imagePaths.add(1, "/storage/emulated/0/shareImageFile.jpg");

        templateType = TemplateType.TWO_PHOTO;
        photoCount = 4;

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 1000 is handled; other codes, and any result other than OK, are
        // ignored.
        switch(requestCode) {
            case 1000:
                String path = ImageUriResolver.getPath(this, data.getData());
                // Inserting at imageIndex and then removing the next element replaces that entry
                // in place. With imageIndex 0 and [a, b], the list becomes [p, a, b] and then [p,
                // b].
                imagePaths.add(imageIndex, path);
                imagePaths.remove(imageIndex + 1 );
                modelLayout.replaceImage(path);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only clears the highlight; a second one leaves the screen.
        if (modelLayout.getShowSelectedState()) {
            modelLayout.setShowSelectedState(false);
        } else {
            super.onBackPressed();
        }
    }
}
