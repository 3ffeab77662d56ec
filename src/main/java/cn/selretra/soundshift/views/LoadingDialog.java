package cn.selretra.soundshift.views;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.selretra.soundshift.R;

/**
 * 加载中对话框，图标持续旋转
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading);
        ImageView rotateImage = findViewById(R.id.iv_loading_rotate);
        rotateImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.base_progress_rotate));
    }
}
