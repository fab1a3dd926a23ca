/*
 * Connects ProfileActivity's views and click handling for ButterKnife. The constructor looks up
 * each view by id under a root view, assigns it to the activity's field, and routes nine clickable
 * views to ProfileActivity.onClick through debouncing listeners. It keeps references to those nine
 * views only so that unbind can detach their listeners. unbind also nulls the activity's fields
 * and may run just once.
 */
package com.draralia.teacher.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ProfileActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null while the bindings are live. unbind clears it and uses that to reject a second call.
   */
  private ProfileActivity target;
  /**
   * These nine view references exist so unbind can remove listeners. Rows such as avatar and email
   * have no activity field and are held only here.
   */
  private View viewLogout;
  private View viewModifyPassword;
  private View viewAvatar;
  private View viewEmail;
  private View viewBindingPhone;
  private View viewFirstName;
  private View viewLastName;
  private View viewSwitch;
  private View viewNickname;
  
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target)
  {
    // Uses the window's decor view as the root, so lookups search the whole window. The content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // description string goes into that error message.
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'textEmail'", TextView.class);
    target.textLastName = Utils.findRequiredViewAsType(source, R.id.text_last_name, "field 'textLastName'", TextView.class);
    target.textFirstName = Utils.findRequiredViewAsType(source, R.id.text_first_name, "field 'textFirstName'", TextView.class);
    target.iv_oc_code = Utils.findRequiredViewAsType(source, R.id.iv_oc_code, "field 'iv_oc_code'", ImageView.class);
    target.textModifyPassword = Utils.findRequiredViewAsType(source, R.id.text_modify_password, "field 'textModifyPassword'", CustomerTextView.class);
    // Views that both fill a field and take clicks are looked up once, cast to the field type,
    // stored for unbind, and then given a listener.
    View view = Utils.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onClick'");
    target.rlModifyPassword = Utils.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'", LinearLayout.class);
    this.viewModifyPassword = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks until the main thread re-enables them
    // after the previous click, which keeps rapid repeated taps from all reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.textNickname = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNickname'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onClick'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    this.viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tv_mobile_phone = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'tv_mobile_phone'", CustomerTextView.class);
    target.btn_bind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btn_bind'", TextView.class);
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", CustomerTextView.class);
    target.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    // The avatar, email, name, phone, switch and logout rows have no field in the activity, only a
    // click listener, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    this.viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email, "method 'onClick'");
    this.viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_last_name, "method 'onClick'");
    this.viewLastName = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_first_name, "method 'onClick'");
    this.viewFirstName = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_binding_phone, "method 'onClick'");
    this.viewBindingPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch, "method 'onClick'");
    this.viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    this.viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  /**
   * Nulls every bound field so the activity stops holding its views. A second call throws
   * IllegalStateException because target is already null. Subclasses that override this must call
   * it.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    ProfileActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.textUsername = null;
      target.imgAvatar = null;
      target.textEmail = null;
      target.textLastName = null;
      target.textFirstName = null;
      target.iv_oc_code = null;
      target.textModifyPassword = null;
      target.rlModifyPassword = null;
      target.textNickname = null;
      target.rlNickname = null;
      target.tv_mobile_phone = null;
      target.btn_bind = null;
      target.tv_upload = null;
      target.tv_new_message = null;
      // Removing each listener drops the reference from the view back to the activity before the
      // stored view is cleared.
      this.viewModifyPassword.setOnClickListener(null);
      this.viewModifyPassword = null;
      this.viewNickname.setOnClickListener(null);
      this.viewNickname = null;
      this.viewAvatar.setOnClickListener(null);
      this.viewAvatar = null;
      this.viewEmail.setOnClickListener(null);
      this.viewEmail = null;
      this.viewLastName.setOnClickListener(null);
      this.viewLastName = null;
      this.viewFirstName.setOnClickListener(null);
      this.viewFirstName = null;
      this.viewBindingPhone.setOnClickListener(null);
      this.viewBindingPhone = null;
      this.viewSwitch.setOnClickListener(null);
      this.viewSwitch = null;
      this.viewLogout.setOnClickListener(null);
      this.viewLogout = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
