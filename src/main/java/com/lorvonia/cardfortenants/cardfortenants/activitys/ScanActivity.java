/*
 * Hosts a QR scanning fragment with a custom camera layout and returns the scan outcome to the
 * caller through setResult. Both outcomes use RESULT_OK: result_type 1 carries the decoded text
 * and 2 carries an empty string, so the caller must check result_type. A tap on re_diandeng
 * switches the torch of the camera held by CameraManager and swaps the icon. The back view and the
 * back key close with a slide transition.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.CaptureFragment;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.CameraManager;
import com.lorvonia.cardfortenants.cardfortenants.z_xing.QrCodeHelper;

public class ScanActivity extends AppCompatActivity {

    private CaptureFragment captureFragment;

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.re_diandeng)
    RelativeLayout reDiandeng;

    @Bind(R.id.img_shou_dian)
    ImageView img_shou_dian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        // The back view's click is wired here by hand, since the binder only stores it as a field.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
            }
        });
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        QrCodeHelper.setCameraLayout(captureFragment, R.layout.my_camera);
        captureFragment.setScanCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * Holds the torch state as this screen last set it; it starts false, so the first tap turns
     * the light on.
     */
    private boolean flashOn = false;

    @OnClick(R.id.re_diandeng)
    public void onClick() {
        if (!flashOn) {
            setTorch(true);
            img_shou_dian.setImageResource(R.drawable.ic_scan_shoudian_open);
            flashOn = true;
        } else {
            flashOn = true;
            setTorch(false);
            img_shou_dian.setImageResource(R.drawable.ic_scan_diandeng);
            flashOn = false;
        }

    }

    /**
     * Acts on whatever camera CameraManager currently holds. When none is open, nothing changes,
     * though onClick still flips the icon and flag.
     */
    public static void setTorch(boolean newSetting) {
        if (newSetting) {
            Camera mCamera = CameraManager.get().getCamera();
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera
                        .getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        } else {
            Camera mCamera = CameraManager.get().getCamera();
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera
                        .getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }

        }

    }

    /**
     * Created along with the activity, so it already exists when onCreate passes it to the
     * fragment. Each branch puts its result in the intent and finishes the activity.
     */
    QrCodeHelper.ScanCallback scanCallback = new QrCodeHelper.ScanCallback() {

        @Override
        public void onScanSuccess(Bitmap bmp, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onScanFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the back view, with the event still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
