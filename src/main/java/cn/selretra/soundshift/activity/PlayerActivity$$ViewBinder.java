/*
 * Connects the player screen's view fields and click handlers to its inflated layout. bind looks
 * up each required view by id, casts it into the matching field on the target and, for five of the
 * views, attaches a click listener that forwards to a target method. unbind clears the same eleven
 * fields, so bind must run before any field is used and nothing should touch them after unbind.
 */
package cn.selretra.soundshift.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selretra.soundshift.R;
import cn.selretra.soundshift.views.CustomRotateRingView;

/**
 * Generated-style binder that ButterKnife.bind(this) in PlayerActivity.onCreate locates and calls;
 * it writes the package-private fields directly, so those fields must stay non-private.
 */
public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder resolves ids against source, which for an activity is its window content, so
     * setContentView must already have run.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id; the quoted text names the field in
        // that error message.
        view = finder.findRequiredView(source, R.id.shake_the_music, "field 'shakeMusicLabel'");
        target.shakeMusicLabel = finder.castView(view, R.id.shake_the_music, "field 'shakeMusicLabel'");
        view = finder.findRequiredView(source, R.id.played_song_name, "field 'playSongNameLabel'");
        target.playSongNameLabel = finder.castView(view, R.id.played_song_name, "field 'playSongNameLabel'");
        view = finder.findRequiredView(source, R.id.play_pause_control_iv, "field 'playStateImage' and method 'playStateClick'");
        target.playStateImage = finder.castView(view, R.id.play_pause_control_iv, "field 'playStateImage'");
        // The debouncing listener drops further clicks in the same frame, so a rapid double tap on
        // play/pause produces one toggle rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.playStateClick();
            }
        });
        view = finder.findRequiredView(source, R.id.metronome_image, "field 'metronomeImage' and method 'onMetronomeClick'");
        target.metronomeImage = finder.castView(view, R.id.metronome_image, "field 'metronomeImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMetronomeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.right_menu_iv, "field 'rightMenuView' and method 'onRightMenuClick'");
        // rightMenuView is declared as a plain View, so it is assigned without a cast.
        target.rightMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRightMenuClick();
            }
        });
        view = finder.findRequiredView(source, R.id.play_progress, "field 'playProgressBar'");
        target.playProgressBar = finder.castView(view, R.id.play_progress, "field 'playProgressBar'");
        view = finder.findRequiredView(source, R.id.custom_rotate_ring, "field 'rotateRingView'");
        target.rotateRingView = finder.castView(view, R.id.custom_rotate_ring, "field 'rotateRingView'");
        view = finder.findRequiredView(source, R.id.played_time_tv, "field 'playedTimeLabel'");
        target.playedTimeLabel = finder.castView(view, R.id.played_time_tv, "field 'playedTimeLabel'");
        view = finder.findRequiredView(source, R.id.total_play_time_tv, "field 'totalTimeLabel'");
        target.totalTimeLabel = finder.castView(view, R.id.total_play_time_tv, "field 'totalTimeLabel'");
        view = finder.findRequiredView(source, R.id.priview_control_iv, "field 'prevSongImage' and method 'prevSongClick'");
        target.prevSongImage = finder.castView(view, R.id.priview_control_iv, "field 'prevSongImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.prevSongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.next_control_iv, "field 'nextSongImage' and method 'nextSongClick'");
        target.nextSongImage = finder.castView(view, R.id.next_control_iv, "field 'nextSongImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.nextSongClick();
            }
        });
    }

    /**
     * After this, every bound field is null; the activity's own null checks on playedTimeLabel and
     * rotateRingView are what keep late sensor or timer callbacks from failing.
     */
    @Override public void unbind(T target) {
        target.shakeMusicLabel = null;
        target.playSongNameLabel = null;
        target.playStateImage = null;
        target.metronomeImage = null;
        target.rightMenuView = null;
        target.playProgressBar = null;
        target.rotateRingView = null;
        target.playedTimeLabel = null;
        target.totalTimeLabel = null;
        target.prevSongImage = null;
        target.nextSongImage = null;
    }
}
