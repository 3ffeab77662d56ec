/*
 * Shows MusicInfoModel entries as rows of item_music_info with song name, singer, company and an
 * avatar image. getView recycles rows through a ViewHolder kept as the row's tag and filled by
 * findViewById when the row is first inflated. It then hides each text view whose model value is
 * empty. The avatar is shown only for three specific singer strings, each mapped to its own
 * drawable.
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

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.module.MusicInfoModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MusicInfoAdapter extends BaseAdapter {

	Context context;
	List<MusicInfoModel> musicInfoModels;

	public MusicInfoAdapter(Context context, List<MusicInfoModel> musicInfoModels) {
		this.context = context;
		this.musicInfoModels = musicInfoModels;
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one on the first count, so it reports 0 rows and
		// the field stays non-null from then on.
		if (musicInfoModels == null) {
			musicInfoModels = new ArrayList<MusicInfoModel>();
		}
		return musicInfoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return musicInfoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_music_info, null);
			viewHolder = new ViewHolder();
			// These lookups run once per inflated row; later uses of a recycled row take the
			// holder from its tag.
			viewHolder.singerAvatar = convertView.findViewById(R.id.inner_singer_avatar_iv);
			viewHolder.songName = convertView.findViewById(R.id.inner_music_name_tv);
			viewHolder.singerName = convertView.findViewById(R.id.inner_music_singer_tv);
			viewHolder.companyName = convertView.findViewById(R.id.inner_music_company_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MusicInfoModel m = musicInfoModels.get(position);

		if (!TextUtils.isEmpty(m.getSinger())) {
			viewHolder.singerName.setVisibility(View.VISIBLE);
			viewHolder.singerName.setText(m.getSinger());
		} else {
			// INVISIBLE keeps the view's space in the layout, and setting it explicitly hides text
			// left over from the row's previous use.
			viewHolder.singerName.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(m.getName())) {
			viewHolder.songName.setVisibility(View.VISIBLE);
			viewHolder.songName.setText(m.getName());
		} else {
			viewHolder.songName.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(m.getCompany())) {
			viewHolder.companyName.setVisibility(View.VISIBLE);
			viewHolder.companyName.setText(m.getCompany());
		} else {
			viewHolder.companyName.setVisibility(View.INVISIBLE);
		}
		// A non-empty singer matching none of the three strings is made VISIBLE and then INVISIBLE
		// in the same call, so the image from an earlier row stays set but hidden.
		if (!TextUtils.isEmpty(m.getSinger())) {
			// Setting VISIBLE first undoes an INVISIBLE left by an earlier use of this recycled
			// row.
			viewHolder.singerAvatar.setVisibility(View.VISIBLE);
			if ("金志文".equals(m.getSinger())) {
				viewHolder.singerAvatar.setImageResource(R.drawable.jinzhiwen);
			} else if ("韩春".equals(m.getSinger())) {
				viewHolder.singerAvatar.setImageResource(R.drawable.hancun);
			} else if ("互动音效".equals(m.getSinger())) {
				viewHolder.singerAvatar.setImageResource(R.drawable.hudongyinxiao);
			} else {
				viewHolder.singerAvatar.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.singerAvatar.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * A plain holder cached on each row's tag; getView assigns its fields directly.
	 */
	public static final class ViewHolder {
		ImageView singerAvatar;
		TextView songName;
		TextView singerName;
		TextView companyName;
	}
}
