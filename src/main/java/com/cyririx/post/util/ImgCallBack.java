package com.cyririx.post.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 封装图片加载
 */
public interface ImgCallBack {
	/**
	 * 
	 * @param imageView
	 *            图片控件
	 * @param bitmap
	 */
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
