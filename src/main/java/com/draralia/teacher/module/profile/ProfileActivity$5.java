package com.draralia.teacher.module.profile;

import android.view.View;

import com.draralia.teacher.R;

class ProfileActivity$5
  implements View.OnClickListener
{
  ProfileActivity activity;

  ProfileActivity$5(ProfileActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Opens the gallery or the camera depending on the tapped item, then always closes the chooser
   * dialog.
   */
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id != R.id.tv_select_photo)
    {
      if (id == R.id.tv_take_photo) {
        this.activity.takePhoto();
      }
    }
    else {
      this.activity.pickFromGallery();
    }
    this.activity.dialog.cancel();
  }
}
