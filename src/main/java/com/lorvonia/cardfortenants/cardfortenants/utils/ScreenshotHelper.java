/*
 * Renders a view to a bitmap and stretches it to a fixed 945 by 1417 pixels. The result is written
 * as a JPEG into a folder on external storage, and the media scanner is asked to index it. A short
 * self-closing dialog reports the outcome. saveViewAsImage feeds saveBitmap, and both report
 * through showResultDialog. That dialog casts its Context to Activity, so every entry point needs
 * an Activity context.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {

    public static void saveViewAsImage(Context context, View view){

        // Turning on the drawing cache lets getDrawingCache return the view's current pixels for
        // the bitmap below.
        view.setDrawingCacheEnabled(true);
        Bitmap sourceBitmap = Bitmap.createBitmap(view.getDrawingCache());

        // 按照新尺寸创建一个输出Bitmap
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();
        int targetWidth = 945;
        int targetHeight = 1417;
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept. A 1080 by 1920
        // view gives widthScale 945/1080 = 0.875 and heightScale 1417/1920 ≈ 0.738.
        final float widthScale = targetWidth / (float)srcWidth;
        final float heightScale = targetHeight / (float)srcHeight;
        matrix.postScale(widthScale, heightScale);	// 设置缩放比例
        // The filter flag true smooths the resampled pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        if (outputBitmap != null){
            // saveBitmap shows its own success or failure dialog.
            saveBitmap(context, outputBitmap);
            view.setDrawingCacheEnabled(false);
        }else{
            showResultDialog(context, true, "保存失败，请检查相册权限", false);
        }
    }



    public static void saveBitmap(Context context, Bitmap bitmap) {
        // Files go into a folder named nfcb at the external storage root. If mkdir fails, the
        // failure surfaces as an IOException when the stream opens, which shows the failure
        // dialog.
        File file = new File(Environment.getExternalStorageDirectory(), "nfcb");
        if (!file.exists()) {
            file.mkdir();
        }
        FileOutputStream outStream = null;
        // Millisecond timestamps name the files, e.g. a time of 123456789 ms gives 123456789.jpg,
        // so saves made in different milliseconds never collide.
        String fileName = System.currentTimeMillis()+".jpg";
        File f = new File(file, fileName);
        try {
            // A write failure shows the failure dialog instead of the scan broadcast and "保存成功";
            // the stream is closed either way.
            outStream = new FileOutputStream(f);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            showResultDialog(context, true, "保存失败，请检查相册权限", false);
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.toString())));
        showResultDialog(context,true,"保存成功",true);

    }

    /**
     * isShowImage false hides the icon entirely; when shown, isSuccess picks the smile or the fail
     * icon.
     */
    public static void showResultDialog(final Context context, boolean isShowImage, String str_des, boolean isSuccess) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View DialogView = factory.inflate(R.layout.dialog_fail_pay, null);
        ImageView img = (ImageView) DialogView.findViewById(R.id.img);
        if (!isShowImage) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            if (isSuccess) {
                img.setImageResource(R.drawable.ic_success_little_smile);
            } else {
                img.setImageResource(R.drawable.ic_fail_little);
            }
        }
        TextView msg = (TextView) DialogView.findViewById(R.id.tx_msg);
        msg.setText(str_des);


        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Zero spacing lets the inflated layout fill the dialog. Dim 0 leaves the screen behind
        // undimmed, and window alpha 0.83 makes the dialog slightly see-through.
        dialog.setView(DialogView, 0, 0, 0, 0);
        Window window = dialog.getWindow();
        dialog.getWindow().setDimAmount(0f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.83f;
        window.setAttributes(lp);
        dialog.show();
        Activity activity = (Activity) context;
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        // The size is set as fractions of the default display after show(). On a 1080 by 1920
        // display the dialog becomes 918 by 384 pixels.
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.2);   //高度设置为屏幕的0.2
        p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);     //设置生效


        // Fades the dialog window's view; the dialog itself has no alpha.
        ObjectAnimator anim = ObjectAnimator.ofFloat(dialog.getWindow().getDecorView(), "alpha", 1f, 0f);
        // The fade runs from fully opaque to transparent over two seconds, and the listener
        // dismisses the dialog when it ends, so each dialog closes itself.
        anim.setDuration(2000);
        // 启动动画
        anim.start();
        // Adding the listener right after start still catches the end, because the animation
        // advances on later frames.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


}
