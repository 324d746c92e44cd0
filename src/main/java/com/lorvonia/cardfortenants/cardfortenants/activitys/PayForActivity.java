/*
 * Shows the merchant's receiving QR code. onCreate binds the views and requests the code, and
 * onSuccess parses the JSON reply, draws the code into imgScan, sets the window to full brightness
 * and shows the stored short name. Tapping tv_second_step saves lin_img_content as an image. On
 * Android M and later it first asks for storage write permission, and onRequestPermissionsResult
 * saves on grant or shows a fading failure dialog on refusal. The back arrow and the back key both
 * close the screen with the same slide transition.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.ScreenshotHelper;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.QrCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayForActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.tv_second_step)
    TextView tvSecondStep;
    @Bind(R.id.img_scan)
    ImageView imgScan;
    @Bind(R.id.lin_img_content)
    LinearLayout lin_img_content;
    @Bind(R.id.activity_pay_for)
    RelativeLayout activityPayFor;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    private final int pageMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for);
        ButterKnife.bind(this);
        setText(tvFirstStep, "收款二维码");
        AppUtils.setupStatusBar(this, activityPayFor, R.color.white, R.color.black);
        //加载二维码
        loadQrCode();

    }

    /**
     * 调整屏幕亮度
     *
     * @param act
     * @param brightness
     */
    private void setWindowBrightness(Activity act, int brightness) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // Converts the 0–255 scale to the window's 0–1 fraction: 255 gives 1.0 (full) and 128
        // gives about 0.50. The override applies only to this activity's window.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        act.getWindow().setAttributes(lp);
    }

    /**
     * 获取二维码
     */
    private void loadQrCode() {
        ParamBuilder paramBuilder = ParamBuilder.create();
        paramBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        // The endpoint path is also passed as the request tag, which is the value onSuccess and
        // its switch compare against.
        ApiClient.request("/api/user/getQrCode/", "/api/user/getQrCode/", this, paramBuilder, PayForActivity.this);

    }

    @Override
    public void onSuccess(String tag, String message) {
        // Only the QR code tag is handled; a reply under any other tag is ignored.
        switch (tag) {
            case "/api/user/getQrCode/":

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    //商户信息
                    if (!jsonObject.isNull("Data")) {
                        JSONObject merchant = jsonObject.getJSONObject("Data");

                        //商户二维码
                        if (!merchant.isNull("qrcode")) {
                            // The bitmap is square, with both sides taken from one dimension
                            // resource in pixels and truncated to int. When "qrcode" is absent,
                            // this block is skipped but the user name below is still filled in.
                            String meirchantQrCode = merchant.getString("qrcode");
                            //加载二维码
                            Bitmap qrBitmap = QrCodeHelper.createQrCode(meirchantQrCode,
                                    (int) getResources().getDimension(R.dimen.dimen_payfor_scan_img),
                                    (int) getResources().getDimension(R.dimen.dimen_payfor_scan_img)
                                    , null);
                            imgScan.setImageBitmap(qrBitmap);
                            //将屏幕亮度调节到最亮
                            setWindowBrightness(this, 255);
                        }
                        tvUserName.setText(TenantPrefs.getString(this, "UserModel_shortName"));
                        // Names of 10 or more characters get their text size set to 26 (sp, the
                        // unit setTextSize(float) uses). Shorter names keep the layout's size.
                        if (tvUserName.getText().length() >= 10) {
                            tvUserName.setTextSize(26f);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the screen stays without a code.
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(String tag, int errorNo, String message) {
        // Only error number 106 produces a toast; every other error passes silently.
        if (errorNo == 106) {
            showToast("获取二维码失败");
        }
    }

    @OnClick({R.id.img_back, R.id.tv_second_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            case R.id.tv_second_step:
                // From Android M on, the save waits for the permission answer under request code
                // 1. Earlier versions grant storage permission at install, so the view is saved at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    ScreenshotHelper.saveViewAsImage(this, lin_img_content);
                }
                break;
        }
    }

    /**
     * 权限回调方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.info("权限", "同意权限");
                    ScreenshotHelper.saveViewAsImage(this, lin_img_content);
                } else {
                    Logger.info("权限", "拒绝权限");
                    // Shows the image in its failure form, since isSuccessImg is false.
                    showPayResultDialog(PayForActivity.this, true, "保存失败，请检查相册权限", false);
                }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide transition as img_back, and the event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示扫码页面Dialog
     *
     * @param context
     * @param isShowImg     是否显示图片
     * @param ews
     * @param isSuccessImg  true代表成功的感叹号  false代表失败的感叹号
     */
    @Override
    public void showPayResultDialog(final Context context, boolean isShowImg, String ews, boolean isSuccessImg) {
        // Builds an undecorated toast-like dialog that fades out by itself. The view gets the fail
        // or success icon, or none, plus the message, and is shown borderless, undimmed and
        // slightly transparent. It is sized against the display, then faded from opaque to
        // invisible over 2 s and dismissed when the fade ends.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_fail_pay, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
        if (!isShowImg) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (isSuccessImg) {
                imageView.setImageResource(R.drawable.ic_success_little_smile);
            } else {
                imageView.setImageResource(R.drawable.ic_fail_little);
            }
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tx_msg);
        textView.setText(ews);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        final AlertDialog dialog2 = dialog.create();
        // Zero spacing on all sides makes the inflated view fill the dialog without the builder's
        // default padding.
        dialog2.setView(inflate, 0, 0, 0, 0);
        Window window = dialog2.getWindow();
        // A dim amount of 0 leaves the screen behind the dialog undarkened, and the alpha below
        // makes the dialog window itself 83% opaque.
        dialog2.getWindow().setDimAmount(0f);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置透明值0-1f
        lp.alpha = 0.83f;
        window.setAttributes(lp);

        dialog2.show();

        // The context must be an Activity; any other context makes this cast throw.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lpp = dialog2.getWindow().getAttributes();
        // Size is set after show() so it overrides the dialog's shown layout. For example, a
        // 1080×1920 display gives height 384 and width 918.
        lpp.height = (int) (display.getHeight() * 0.2);
        lpp.width = (int) (display.getWidth() * 0.85);
        dialog2.getWindow().setAttributes(lpp);
        //创建透明度动画：淡出对话框窗口的视图
        ObjectAnimator animator = ObjectAnimator.ofFloat(dialog2.getWindow().getDecorView(), "alpha", 1f, 0f);
        animator.setDuration(2000);
        animator.start();
        // The listener is attached just after start(), which still works because the fade finishes
        // on later frames. Its end callback is what dismisses the dialog.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dialog2.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }
}
