/*
 * Wires the About screen's four share views from a ButterKnife finder into an AboutActivity, and
 * routes taps on the two share icons to its click methods. unbind clears the same four fields.
 */
package cn.selretra.soundshift.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selretra.soundshift.R;

public class AboutActivity$$ViewBinder<T extends cn.selretra.soundshift.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is absent from the source, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.wx_share_pyq_iv, "field 'wxSharePyqIv' and method 'wxSharePyqClick'");
    target.wxSharePyqIv = finder.castView(view, R.id.wx_share_pyq_iv, "field 'wxSharePyqIv'");
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap starts one share.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.wxSharePyqClick();
        }
      });
    view = finder.findRequiredView(source, R.id.wx_share_pyq_layout, "field 'wxSharePyqLayout'");
    target.wxSharePyqLayout = finder.castView(view, R.id.wx_share_pyq_layout, "field 'wxSharePyqLayout'");
    view = finder.findRequiredView(source, R.id.wx_share_friend_iv, "field 'wxShareFriendIv' and method 'wxShareFriendClick'");
    target.wxShareFriendIv = finder.castView(view, R.id.wx_share_friend_iv, "field 'wxShareFriendIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.wxShareFriendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.wx_share_friend_layout, "field 'wxShareFriendLayout'");
    target.wxShareFriendLayout = finder.castView(view, R.id.wx_share_friend_layout, "field 'wxShareFriendLayout'");
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.wxSharePyqIv = null;
    target.wxSharePyqLayout = null;
    target.wxShareFriendIv = null;
    target.wxShareFriendLayout = null;
  }
}
