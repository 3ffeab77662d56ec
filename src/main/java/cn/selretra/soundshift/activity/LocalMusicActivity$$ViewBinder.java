/*
 * Binds LocalMusicActivity's scanning layout, empty-result view and music list from a ButterKnife
 * finder, and forwards list item clicks to OnMusicItemClick. unbind clears the three fields.
 */
package cn.selretra.soundshift.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.selretra.soundshift.R;

public class LocalMusicActivity$$ViewBinder<T extends cn.selretra.soundshift.activity.LocalMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_music_result_v, "field 'scanNoResultView'");
    // Stored without castView because the field is a plain View.
    target.scanNoResultView = view;
    view = finder.findRequiredView(source, R.id.local_music_list, "field 'localMusicListView' and method 'OnMusicItemClick'");
    target.localMusicListView = finder.castView(view, R.id.local_music_list, "field 'localMusicListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.OnMusicItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.scan_local_music_layout, "field 'scanLocalMusicLayout'");
    target.scanLocalMusicLayout = finder.castView(view, R.id.scan_local_music_layout, "field 'scanLocalMusicLayout'");
  }

  @Override public void unbind(T target) {
    // The item click listener stays on the list after unbind.
    target.scanNoResultView = null;
    target.localMusicListView = null;
    target.scanLocalMusicLayout = null;
  }
}
