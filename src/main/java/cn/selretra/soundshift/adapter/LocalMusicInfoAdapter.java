/*
 * Shows a list of LocalMusicInfoModel entries as rows of item_local_music_info. getView reuses a
 * recycled row's ViewHolder, which is kept as the row's tag and filled by ButterKnife when the row
 * is created. It then writes the singer, the song name and the formatted duration from the model
 * at that position. The list is kept as passed, not copied.
 */
package cn.selretra.soundshift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.module.LocalMusicInfoModel;
import cn.selretra.soundshift.utils.TimeUtils;

import java.util.List;

/**
 * 本地音乐
 *
 */
@SuppressLint("InflateParams")
public class LocalMusicInfoAdapter extends BaseAdapter {

	Context context;
	List<LocalMusicInfoModel> localModels;

	public LocalMusicInfoAdapter(Context context, List<LocalMusicInfoModel> localModels) {
		this.context = context;
		this.localModels = localModels;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so no positions are requested from it.
		return localModels == null ? 0 : localModels.size();
	}

	@Override
	public Object getItem(int position) {
		return localModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available; otherwise the tag set on creation
		// holds the holder, which avoids repeating the view lookups.
		if (convertView == null) {
			// Inflating with a null parent ignores the layout root's params; the class-level lint
			// suppression covers this.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_local_music_info, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LocalMusicInfoModel m = localModels.get(position);

		// An empty singer or the literal "<unknown>" falls back to the fixed unknown-singer label.
		if (!TextUtils.isEmpty(m.getSinger()) && !"<unknown>".equals(m.getSinger())) {
			viewHolder.singerName.setVisibility(View.VISIBLE);
			viewHolder.singerName.setText(m.getSinger());
		} else {
			// Both branches set VISIBLE, so a recycled row always shows a singer label.
			viewHolder.singerName.setVisibility(View.VISIBLE);
			viewHolder.singerName.setText("未知歌手");
		}
		if (!TextUtils.isEmpty(m.getName())) {
			viewHolder.songName.setVisibility(View.VISIBLE);
			viewHolder.songName.setText(m.getName());
		} else {
			viewHolder.songName.setVisibility(View.VISIBLE);
			viewHolder.songName.setText("未知歌名");
		}
		// The duration is formatted by TimeUtils.secToString. singerAvatar is never set here, so
		// it keeps whatever the layout defines.
		viewHolder.musicDuration.setText(TimeUtils.secToString(m.getDuration()));

		return convertView;
	}

	public static final class ViewHolder {
		@Bind(R.id.music_singer_tv)
		TextView singerName;
		@Bind(R.id.music_duration_tv)
		TextView musicDuration;
		@Bind(R.id.music_name_tv)
		TextView songName;
		@Bind(R.id.singer_avatar_iv)
		ImageView singerAvatar;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
