/*
 * Stacks an inflated layout holding a MyNewImageView and a ProgressBar inside a RelativeLayout.
 * The image setters and isReady forward to the inner image view, while setLoading only shows or
 * hides the progress bar. The constructor looks up both views, so it must finish before any
 * forwarding method runs.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bratevel.mobileforyouyue.reader.R;

public final class LoadingImageView extends RelativeLayout{
    private MyNewImageView imageView;
    private ProgressBar progressBar;

    public void setImageIndex(int imageIndex) {
        imageView.setImageIndex(imageIndex);
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setBitmap(bitmap);
    }

    public void setImageData(OrderList imageData) {
        imageView.setImageData(imageData);
    }


    public LoadingImageView(Context context) {
        super(context);
        // Inflated with a null root, so no parent layout params apply. The next line then adds the
        // view filling this layout in both directions.
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_imge, null);
        this.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = (MyNewImageView) inflate.findViewById(R.id.fg_mynewimge);
        progressBar = (ProgressBar)inflate.findViewById(R.id.fg_loading_bar);
    }

    public void setLoading(boolean showLoading){
        if (showLoading){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    public boolean isReady(){
        return imageView.isReady();
    }

    public MyNewImageView getImageView() {
        return imageView;
    }
}
