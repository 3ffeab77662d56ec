/*
 * Looks up the four row views of a LocalMusicInfoAdapter.ViewHolder by resource id, casts each to
 * its field's type and stores it in the holder. unbind clears the same four fields.
 */
package cn.selretra.soundshift.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.selretra.soundshift.R;

public class LocalMusicInfoAdapter$ViewHolder$$ViewBinder<T extends LocalMusicInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a row layout missing any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.music_singer_tv, "field 'singerName'");
    target.singerName = finder.castView(view, R.id.music_singer_tv, "field 'singerName'");
    view = finder.findRequiredView(source, R.id.music_duration_tv, "field 'musicDuration'");
    target.musicDuration = finder.castView(view, R.id.music_duration_tv, "field 'musicDuration'");
    view = finder.findRequiredView(source, R.id.music_name_tv, "field 'songName'");
    target.songName = finder.castView(view, R.id.music_name_tv, "field 'songName'");
    view = finder.findRequiredView(source, R.id.singer_avatar_iv, "field 'singerAvatar'");
    target.singerAvatar = finder.castView(view, R.id.singer_avatar_iv, "field 'singerAvatar'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the holder's references to the row's views.
    target.singerName = null;
    target.musicDuration = null;
    target.songName = null;
    target.singerAvatar = null;
  }
}
