/*
 * Wires PersonalActivity to its layout for ButterKnife. The constructor looks up the four display
 * views and stores them in the activity's public fields. It then attaches click listeners to five
 * rows that forward to onBack, updateHead, updateNickName, updateCompany and updateSex. Each
 * clickable view is also kept in a field here so unbind can detach its listener. unbind clears the
 * activity's fields and this object's references, and a second call throws.
 */
package com.garsavan.spap_meeting.ui.mine.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  private View view2131296326;

  private View view2131296998;

  private View view2131296999;

  private View view2131296997;

  private View view2131297001;

  /**
   * Uses the window's decor view as the lookup root, so any id inside the activity's content can
   * be found.
   */
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the id is missing or the view has
    // another type, so layout and field declarations must agree.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
    target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'mCompanyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
    view2131296326 = view;
    // The debouncing listener ignores a click that follows another too quickly, which keeps a
    // double tap from running the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_head_ll, "method 'updateHead'");
    view2131296998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_nickname_ll, "method 'updateNickName'");
    view2131296999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_company_ll, "method 'updateCompany'");
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_sex_ll, "method 'updateSex'");
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSex();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeated call is caught here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.mSexTv = null;
    target.mCompanyTv = null;

    // Removing the listener drops the anonymous class, and with it the captured activity reference
    // held by the view.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296998.setOnClickListener(null);
    view2131296998 = null;
    view2131296999.setOnClickListener(null);
    view2131296999 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
  }
}
