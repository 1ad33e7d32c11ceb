/*
 * Finds each bound view of ContactDetailActivity under a root view and assigns it to the matching
 * field, and wires back_iv and remark_ll to back() and remark(). Utils.findRequiredView throws
 * when an id is not found, naming the field or method in the message. unbind undoes all of it, and
 * a second call throws.
 */
package com.garsavan.spap_meeting.ui.contact.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  private ContactDetailActivity target;

  private View backIv;

  private View remarkLl;

  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // Uses the window's decor view as root, so the views must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'mMoreIv'", ImageView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mRemarkNameTv = Utils.findRequiredViewAsType(source, R.id.remark_name_tv, "field 'mRemarkNameTv'", TextView.class);
    target.mRemarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'mRemarkTv'", TextView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mMobileTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
    target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'mCompanyTv'", TextView.class);
    target.mDialogBgIv = Utils.findRequiredViewAsType(source, R.id.dialog_bg_iv, "field 'mDialogBgIv'", ImageView.class);
    // backIv and remarkLl are kept so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIv = view;
    // DebouncingOnClickListener ignores a click that comes right after a previous one, so a double
    // tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_ll, "method 'remark'");
    remarkLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a repeated unbind hits the IllegalStateException instead of
    // clearing again.
    ContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmitTv = null;
    target.mMoreIv = null;
    target.mAvatarIv = null;
    target.mRemarkNameTv = null;
    target.mRemarkTv = null;
    target.mNickNameTv = null;
    target.mMobileTv = null;
    target.mSexTv = null;
    target.mCompanyTv = null;
    target.mDialogBgIv = null;

    backIv.setOnClickListener(null);
    backIv = null;
    remarkLl.setOnClickListener(null);
    remarkLl = null;
  }
}
